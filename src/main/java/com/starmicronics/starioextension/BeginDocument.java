package com.starmicronics.starioextension;

import java.util.List;

class BeginDocument {
    static void appendStar(List<byte[]> commands) {
        commands.add(new byte[]{});
    }

    static void appendStarGraphic(List<byte[]> commands) {
        commands.add(new byte[]{});
    }

    static void appendEscPos(List<byte[]> commands) {
        commands.add(new byte[]{});
        commands.add(new byte[]{});
        commands.add(new byte[]{});
    }

    static void appendEscPosMobile(List<byte[]> commands) {
        commands.add(new byte[]{});
        commands.add(new byte[]{});
    }
}
