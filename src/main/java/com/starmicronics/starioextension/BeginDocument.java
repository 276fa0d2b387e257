package com.starmicronics.starioextension;

import java.util.List;

class BeginDocument {
    static void appendStar(List<byte[]> commands) {
        commands.add(new byte[]{0x1b, 0x1d, 0x03, 0x03, 0x00, 0x00}); // ESC GS ETX 3 0 0: start of document
    }

    static void appendStarGraphic(List<byte[]> commands) {
        commands.add(new byte[]{0x1b, 0x2a, 0x72, 0x41}); // ESC * r A: enter raster mode
    }

    static void appendEscPos(List<byte[]> commands) {
        commands.add(new byte[]{0x1b, 0x53});       // ESC S: standard mode
        commands.add(new byte[]{0x1b, 0x32});       // ESC 2: default line spacing
        commands.add(new byte[]{0x1b, 0x61, 0x30}); // ESC a 0: left justification
    }

    static void appendEscPosMobile(List<byte[]> commands) {
        commands.add(new byte[]{0x1b, 0x53}); // ESC S: standard mode
        commands.add(new byte[]{0x1b, 0x32}); // ESC 2: default line spacing
    }
}
