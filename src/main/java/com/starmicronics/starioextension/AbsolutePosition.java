/*
 * Appends a position command to a shared list of byte arrays, in one of two printer command
 * layouts.
 */
package com.starmicronics.starioextension;

import java.util.List;

class AbsolutePosition {
    static void appendStar(List<byte[]> commands, int n) {
        // Clamps to 0..1024 and splits it low byte first, so 300 becomes bytes 44, 1.
        int v = n < 0 ? 0 : n > 1024 ? 1024 : n;
        commands.add(new byte[] { 27, 29, 65, (byte)(v % 256), (byte)(v / 256) });
    }

    static void appendEscPos(List<byte[]> commands, int n) {
        int v = n < 0 ? 0 : n > 1024 ? 1024 : n;
        commands.add(new byte[] { 27, 36, (byte)(v % 256), (byte)(v / 256) });
    }

    static void appendStarGraphic(List<byte[]> commands, int n) {
    }
}
