/*
 * Appends the printer reset command ESC @. The Star, ESC/POS and mobile dialects produce the same
 * two bytes, and the type argument does not change the output.
 */
package com.starmicronics.starioextension;

import java.util.List;

class Initialization {
    static void appendStar(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{0x1b, 0x40}); // ESC @
    }

    static void appendEscPos(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{0x1b, 0x40}); // ESC @
    }

    static void appendEscPosMobile(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
        commandList.add(new byte[]{0x1b, 0x40}); // ESC @
    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.InitializationType value) {
    }
}
