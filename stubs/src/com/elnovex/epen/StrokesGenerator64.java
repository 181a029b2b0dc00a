/*
 * Stand-in for the pen SDK's native stroke outline generator, 64-bit build: the same Java outline as
 * StrokesGenerator32.
 */
package com.elnovex.epen;

class StrokesGenerator64 extends StrokesGenerator32 {

    StrokesGenerator64(float width, int pentip, float precision) {
        super(width, pentip, precision);
    }
}
