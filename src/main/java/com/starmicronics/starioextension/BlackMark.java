/*
 * Appends a black-mark setting command to a shared list of command byte arrays. The Star and
 * ESC/POS variants add the same four bytes, and only the last byte depends on the mark type. The
 * mobile, graphic and StarPRNT variants leave the list untouched.
 */
package com.starmicronics.starioextension;

import java.util.List;

class BlackMark {
    /**
     * Adds one four-byte array. The final byte is 1 for Valid, 5 for ValidWithDetection, and 0 for
     * any other type.
     */
    static void appendStar(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
        switch (blackMarkType) {
            case Valid:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x01}); // ESC RS m n
                break;
            case ValidWithDetection:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x05});
                break;
            default:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x00});
                break;
        }
    }

    /**
     * Emits exactly the same bytes as appendStar for every type.
     */
    static void appendEscPos(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
        switch (blackMarkType) {
            case Valid:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x01}); // ESC RS m n
                break;
            case ValidWithDetection:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x05});
                break;
            default:
                byteList.add(new byte[]{0x1b, 0x1e, 0x6d, 0x00});
                break;
        }
    }

    /**
     * Adds nothing for these models.
     */
    static void appendEscPosMobile(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }

    static void appendStarGraphic(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }

    static void appendStarPRNT(List<byte[]> byteList, ICommandBuilder.BlackMarkType blackMarkType) {
    }
}
