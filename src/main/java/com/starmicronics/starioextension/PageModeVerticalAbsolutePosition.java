package com.starmicronics.starioextension;

import java.util.List;

class PageModeVerticalAbsolutePosition {

    static void appendStar(List<byte[]> commands, int position) {
        // For example, position 300 sends nL = 44 and nH = 1.
        commands.add(new byte[]{0x1b, 0x1d, 0x50, 0x34, (byte) (position % 256), (byte) (position / 256)}); // ESC GS P 4 nL nH
    }

    static void appendEscPos(List<byte[]> commands, int position) {
        commands.add(new byte[]{0x1d, 0x24, (byte) (position % 256), (byte) (position / 256)}); // GS $ nL nH
    }

    static void appendStarDotImpact(List<byte[]> commands, int position) {
        // Do nothing.
    }

    static void appendStarGraphic(List<byte[]> commands, int position) {
        // Do nothing.
    }
}
