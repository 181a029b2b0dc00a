/*
 * Stand-in for the pen SDK's ink content (not available): a group of ink strokes (handed to input listeners; the symbol keys have none).
 */
package com.elnovex.pennable.content.ink;

public class Strokes {
}
