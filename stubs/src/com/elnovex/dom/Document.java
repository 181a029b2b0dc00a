/*
 * Stand-in for the pen SDK's note document (DOM; the engine is not available): an empty document.
 */
package com.elnovex.dom;

public class Document {
}
