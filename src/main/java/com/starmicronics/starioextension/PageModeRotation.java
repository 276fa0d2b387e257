package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PageModeRotation {

    static void appendStar(List<byte[]> commands, ICommandBuilder.BitmapConverterRotation rotation) {
        @SuppressWarnings("serial")
        Map<ICommandBuilder.BitmapConverterRotation, Byte> parameters = new HashMap<ICommandBuilder.BitmapConverterRotation, Byte>() {{
            put(ICommandBuilder.BitmapConverterRotation.Normal,   (byte) 0x30);
            put(ICommandBuilder.BitmapConverterRotation.Left90,   (byte) 0x31);
            put(ICommandBuilder.BitmapConverterRotation.Rotate180,(byte) 0x32);
            put(ICommandBuilder.BitmapConverterRotation.Right90,  (byte) 0x33);
        }};

        // The parameter depends only on the rotation, so the same rotation always produces the
        // same command bytes.
        byte n = parameters.get(rotation);

        // The whole command, including its parameter, is added as one array so it stays contiguous
        // in the command list.
        commands.add(new byte[]{0x1b, 0x1d, 0x50, 0x32, n}); // ESC GS P 2 n
    }

    static void appendEscPos(List<byte[]> commands, ICommandBuilder.BitmapConverterRotation rotation) {
        @SuppressWarnings("serial")
        Map<ICommandBuilder.BitmapConverterRotation, Byte> parameters = new HashMap<ICommandBuilder.BitmapConverterRotation, Byte>() {{
            // These values match the star table, so both command sets share one numbering of
            // rotations.
            put(ICommandBuilder.BitmapConverterRotation.Normal,   (byte) 0x30);
            put(ICommandBuilder.BitmapConverterRotation.Left90,   (byte) 0x31);
            put(ICommandBuilder.BitmapConverterRotation.Rotate180,(byte) 0x32);
            put(ICommandBuilder.BitmapConverterRotation.Right90,  (byte) 0x33);
        }};

        byte n = parameters.get(rotation);

        // The ESC/POS form is shorter, but it carries the same parameter byte as the star form.
        commands.add(new byte[]{0x1b, 0x54, n}); // ESC T n
    }

    static void appendStarDotImpact(List<byte[]> commands, ICommandBuilder.BitmapConverterRotation rotation) {
        // Do nothing.
    }

    static void appendStarGraphic(List<byte[]> commands, ICommandBuilder.BitmapConverterRotation rotation) {
        // Do nothing.
    }
}
