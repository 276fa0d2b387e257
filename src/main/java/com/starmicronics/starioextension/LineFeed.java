/*
 * Appends line-feed commands to a byte list: either a single 0x0A, or a multi-line feed whose
 * count is clamped per dialect. The graphic variants add nothing.
 */
package com.starmicronics.starioextension;

import java.util.List;

class LineFeed {
    static void appendStar(List<byte[]> byteList) {
        byteList.add(new byte[] {0x0A}); // LF
    }

    static void appendEscPos(List<byte[]> byteList) {
        byteList.add(new byte[] {0x0A}); // LF
    }

    /**
     * Clamps the count to 0 through 127 and emits nothing for 0. So -3 or 0 add no bytes, and 200
     * sends 127.
     */
    static void appendStar(List<byte[]> byteList, int feeds) {
        int n1 = feeds;

        if (n1 < 0) {
            n1 = 0;
        }

        if (n1 > 127) {
            n1 = 127;
        }

        if (n1 == 0) {
            return;
        }

        byte[] header = { 0x1B, 0x61, (byte) n1 };

        byteList.add(header);
    }

    /**
     * Only negatives are clamped here, so 0 still emits a three-byte command.
     */
    static void appendEscPos(List<byte[]> byteList, int feeds) {
        int n1 = feeds;

        if (n1 < 0) {
            n1 = 0;
        }

        byte[] header = new byte[] {0x1B, 0x64, (byte) n1}; // ESC d n

        byteList.add(header);
    }

    static void appendStarGraphic(List<byte[]> byteList) {
        // Do nothing.
    }

    static void appendStarGraphic(List<byte[]> byteList, int feeds) {
        // Do nothing.
    }
}
