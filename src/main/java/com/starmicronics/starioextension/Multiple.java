/*
 * Builds character-size commands for several printer command sets. Each method clamps width and
 * height to its own range, makes them zero-based and appends the bytes to the shared command list.
 * The graphic variant appends nothing.
 */
package com.starmicronics.starioextension;

import java.util.List;

class Multiple {

    static void appendStar(List<byte[]> commands, int width, int height) {
        if (width < 1) {
            width = 1;
        }
        if (width > 6) {
            width = 6;
        }
        if (height < 1) {
            height = 1;
        }
        if (height > 6) {
            height = 6;
        }

        // Counts become zero-based, so the clamped range 1..6 is sent as 0..5.
        width  -= 1;
        height -= 1;

        commands.add(new byte[]{0x1b, 0x57, (byte) width, 0x1b, 0x68, (byte) height});
    }

    static void appendEscPos(List<byte[]> commands, int width, int height) {
        if (width < 1) {
            width = 1;
        }
        if (width > 8) {
            width = 8;
        }
        if (height < 1) {
            height = 1;
        }
        if (height > 8) {
            height = 8;
        }

        width  -= 1;
        height -= 1;

        // Width goes in the high nibble and height in the low one. For example, width 3 and height
        // 2 become 2 and 1, giving n = 0x21.
        byte n = (byte) ((width << 4) | height);

        commands.add(new byte[]{0x1d, 0x21, n});
    }

    static void appendStarDotImpact(List<byte[]> commands, int width, int height) {
        if (width < 1) {
            width = 1;
        }
        if (width > 2) {
            width = 2;
        }
        if (height < 1) {
            height = 1;
        }
        if (height > 2) {
            height = 2;
        }

        width  -= 1;
        height -= 1;

        commands.add(new byte[]{0x1b, 0x57, (byte) width, 0x1b, 0x68, (byte) height});

        byte n = 0x00;

        // After the decrement, height 0 means a single-height request, which sends n = 1. Height 1
        // leaves n at 0.
        if (height == 0) {
            n = 0x01;
        }

        commands.add(new byte[]{0x1b, 0x78, n});
    }

    static void appendStarGraphic(List<byte[]> commands, int width, int height) {
        // Do nothing.
    }
}
