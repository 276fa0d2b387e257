/*
 * Reads a signed byte as an unsigned value from 0 to 255 by masking, so (byte) 0xF0, which is -16,
 * becomes 240.
 */
package com.starmicronics.starioextension;

@SuppressWarnings({"WeakerAccess", "unused"})
class IntCast {
    static int cast(byte b) {
        return b & 0xFF;
    }

    private IntCast() {}
}
