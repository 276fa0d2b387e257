/*
 * Appends an invert on/off command to a byte list. The Star form is 0x1B then 0x34 for on or 0x35
 * for off, the ESC/POS form is 0x1D 0x42 then 0x01 or 0x00, and the graphic variant adds nothing.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;

class Invert {
    static void appendStar(List<byte[]> byteList, boolean on) {
        byte[] header = { 0x1B, new HashMap<Boolean, Byte>() {{
            put(false, (byte) 0x35);
            put(true,  (byte) 0x34);
        }}.get(on) };

        byteList.add(header);
    }

    static void appendEscPos(List<byte[]> byteList, boolean on) {
        byte[] header = { 0x1D, 0x42, new HashMap<Boolean, Byte>() {{
            put(false, (byte) 0x00);
            put(true,  (byte) 0x01);
        }}.get(on) };

        byteList.add(header);
    }

    static void appendStarGraphic(List<byte[]> byteList, boolean on) {
        // Do nothing.
    }
}
