/*
 * Maps an alignment position to a code byte (48, 49 or 50 for Left, Center, Right) and appends it
 * to the command list after a prefix that differs per command layout.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;

class Alignment {
    static void appendStar(List<byte[]> commands, ICommandBuilder.AlignmentPosition alignmentPosition) {
        // The table is rebuilt on every call as an anonymous HashMap subclass; a position not in
        // it, or null, returns a null Byte whose unboxing below throws NullPointerException.
        final HashMap<ICommandBuilder.AlignmentPosition, Byte> table = new HashMap<ICommandBuilder.AlignmentPosition, Byte>() {{
            put(ICommandBuilder.AlignmentPosition.Left, (byte)48);
            put(ICommandBuilder.AlignmentPosition.Center, (byte)49);
            put(ICommandBuilder.AlignmentPosition.Right, (byte)50);
        }};

        commands.add(new byte[] { 27, 29, 97, table.get(alignmentPosition) });
    }

    static void appendEscPos(List<byte[]> commands, ICommandBuilder.AlignmentPosition alignmentPosition) {
        final HashMap<ICommandBuilder.AlignmentPosition, Byte> table = new HashMap<ICommandBuilder.AlignmentPosition, Byte>() {{
            put(ICommandBuilder.AlignmentPosition.Left, (byte)48);
            put(ICommandBuilder.AlignmentPosition.Center, (byte)49);
            put(ICommandBuilder.AlignmentPosition.Right, (byte)50);
        }};

        // Uses the same code bytes as the Star layout, but the prefix is one byte shorter.
        commands.add(new byte[] { 27, 97, table.get(alignmentPosition) });
    }

    static void appendStarGraphic(List<byte[]> commands, ICommandBuilder.AlignmentPosition alignmentPosition) {
    }
}
