/*
 * Appends a line-spacing command for a dot count. The Star form supports only two spacings, while
 * the other forms send the count as one byte after 0x1B 0x33, and the graphic form adds nothing.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.List;

class LineSpace {
    /**
     * Counts above 24 select 0x31, and all others, including negatives, select 0x30. For example,
     * 25 or 100 give 0x31, while 24 gives 0x30.
     */
    static void appendStar(List<byte[]> byteList, int dot) {
        int n1 = dot;

        byte[] header = { 0x1B, 0x7A, new SparseArray<Byte>() {{
            append(24, (byte) 0x30);
            append(32, (byte) 0x31);
        }}.get((n1 > 24) ? 32 : 24) };

        byteList.add(header);
    }

    static void appendEscPos(List<byte[]> byteList, int dot) {
        int n1 = dot;

        if (n1 < 0) {
            n1 = 0;
        }

        byte[] header = {0x1B, 0x33, (byte) n1}; // ESC 3 n

        byteList.add(header);
    }

    /**
     * The mobile and dot-impact variants below emit exactly the same bytes as appendEscPos.
     */
    static void appendEscPosMobile(List<byte[]> byteList, int dot) {
        int n1 = dot;

        if (n1 < 0) {
            n1 = 0;
        }

        byte[] header = {0x1B, 0x33, (byte) n1}; // ESC 3 n

        byteList.add(header);
    }

    static void appendStarDotImpact(List<byte[]> byteList, int dot) {
        int n1 = dot;

        if (n1 < 0) {
            n1 = 0;
        }

        byte[] header = {0x1B, 0x33, (byte) n1}; // ESC 3 n

        byteList.add(header);
    }

    static void appendStarGraphic(List<byte[]> byteList, int dot) {
        // Do nothing.
    }
}
