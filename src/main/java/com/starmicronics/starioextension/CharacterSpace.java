/*
 * Appends character-spacing commands to a shared byte-array list. The requested pitch is first
 * clamped to 0..7, and a second width value is derived from it. Each variant emits its own command
 * layout as a single array.
 */
package com.starmicronics.starioextension;

import java.util.List;

class CharacterSpace {
    static void appendStar(List<byte[]> byteList, Integer pitch) {
        // Clamping keeps the value in the range the byte casts expect; for example, 9 becomes 7
        // and -2 becomes 0.
        if (pitch < 0) pitch = 0;
        if (pitch > 7) pitch = 7;

        // Double the pitch, so pitch 3 gives 6.
        int tabWidth = pitch * 2;

        byteList.add(new byte[]{
                0x1b, 0x20, (byte) (int) pitch,
                0x1b, 0x73, 0x00, (byte) tabWidth,
                0x1b, 0x74, 0x00, (byte) (int) pitch
        });
    }

    static void appendEscPos(List<byte[]> byteList, Integer pitch) {
        if (pitch < 0) pitch = 0;
        if (pitch > 7) pitch = 7;

        int tabWidth = pitch * 2;

        byteList.add(new byte[]{
                0x1b, 0x20, (byte) (int) pitch,
                0x1c, 0x53, 0x00, (byte) tabWidth
        });
    }

    static void appendStarDotImpact(List<byte[]> byteList, Integer pitch) {
        if (pitch < 0) pitch = 0;
        if (pitch > 7) pitch = 7;

        int tabWidth = pitch * 2 + 4;

        // The derived width here is doubled pitch plus 4, and the last command takes half of it,
        // so pitch 3 gives 10 and 5.
        byteList.add(new byte[]{
                0x1b, 0x20, (byte) (int) pitch,
                0x1b, 0x73, 0x00, (byte) tabWidth,
                0x1b, 0x74, 0x00, (byte) (tabWidth / 2)
        });
    }

    /**
     * Adds nothing.
     */
    static void appendStarGraphic(List<byte[]> byteList, Integer pitch) {
    }
}
