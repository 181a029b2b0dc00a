/*
 * Stand-in for the pen SDK's ink content (not available): the ink a stroke belongs to.
 */
package com.elnovex.pennable.content.ink;

public interface Ink {
}
