/*
 * Selects font A or B in each printer dialect. Star sends ESC RS 'F' with 0 or 1, ESC/POS sends
 * ESC 'M' with 0 or 1, and dot impact uses a one-letter command, ESC 'M' for A and ESC 'P' for B.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;

class FontStyle {
    static void appendStar(List<byte[]> commandList, ICommandBuilder.FontStyleType value) {
        // A null or unmapped style makes get return null, and unboxing it into a byte throws
        // NullPointerException before the list is changed.
        byte type = new HashMap<ICommandBuilder.FontStyleType, Byte>() {
            {
                put(ICommandBuilder.FontStyleType.A, (byte) 0);
                put(ICommandBuilder.FontStyleType.B, (byte) 1);
            }
        }.get(value);

        commandList.add(new byte[]{0x1b, 0x1e, 0x46, type});
    }

    static void appendEscPos(List<byte[]> commandList, ICommandBuilder.FontStyleType value) {
        byte type = new HashMap<ICommandBuilder.FontStyleType, Byte>() {
            {
                put(ICommandBuilder.FontStyleType.A, (byte) 0);
                put(ICommandBuilder.FontStyleType.B, (byte) 1);
            }
        }.get(value);

        commandList.add(new byte[]{0x1b, 0x4d, type});
    }

    /**
     * The letter itself is the command here, not a parameter, so the array holds two bytes instead
     * of three or four.
     */
    static void appendStarDotImpact(List<byte[]> commandList, ICommandBuilder.FontStyleType value) {
        byte type = new HashMap<ICommandBuilder.FontStyleType, Byte>() {
            {
                put(ICommandBuilder.FontStyleType.A, (byte) 'M');
                put(ICommandBuilder.FontStyleType.B, (byte) 'P');
            }
        }.get(value);

        commandList.add(new byte[]{0x1b, type});
    }

    static void appendEscPosMobile(List<byte[]> commandList, ICommandBuilder.FontStyleType value) {

    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.FontStyleType value) {

    }
}
