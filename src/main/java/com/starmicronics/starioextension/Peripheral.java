package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Peripheral {

    static void appendStar(List<byte[]> commands, ICommandBuilder.PeripheralChannel channel, int onTime) {
        @SuppressWarnings("serial")
        Map<ICommandBuilder.PeripheralChannel, Byte> channels = new HashMap<ICommandBuilder.PeripheralChannel, Byte>() {{
            put(ICommandBuilder.PeripheralChannel.No1, (byte) 7);
            put(ICommandBuilder.PeripheralChannel.No2, (byte) 26);
        }};

        // Integer division truncates the time. For example, 200 gives 20, and anything under 10
        // gives 0, which is then raised to 1.
        int n = onTime / 10;

        if (n < 1) {
            n = 1;
        }
        if (n > 127) {
            n = 127;
        }

        // The same clamped value fills both timing bytes.
        commands.add(new byte[]{0x1b, 0x07, (byte) n, (byte) n, channels.get(channel)}); // ESC BEL m m t2
    }

    static void appendStarGraphic(List<byte[]> commands, ICommandBuilder.PeripheralChannel channel, int onTime) {
        @SuppressWarnings("serial")
        Map<ICommandBuilder.PeripheralChannel, Byte> channels = new HashMap<ICommandBuilder.PeripheralChannel, Byte>() {{
            put(ICommandBuilder.PeripheralChannel.No1, (byte) 0x31);
            put(ICommandBuilder.PeripheralChannel.No2, (byte) 0x32);
        }};

        // onTime plays no part here. Only the channel byte varies.
        commands.add(new byte[]{0x1b, 0x2a, 0x72, 0x44, channels.get(channel), 0x00}); // ESC * r D m n
    }

    static void appendEscPos(List<byte[]> commands, ICommandBuilder.PeripheralChannel channel, int onTime) {
        @SuppressWarnings("serial")
        Map<ICommandBuilder.PeripheralChannel, Byte> channels = new HashMap<ICommandBuilder.PeripheralChannel, Byte>() {{
            put(ICommandBuilder.PeripheralChannel.No1, (byte) 0x30);
            put(ICommandBuilder.PeripheralChannel.No2, (byte) 0x31);
        }};

        // For example, 200 gives 100, while 1000 gives 500, which is clamped to 255.
        int n = onTime / 2;

        if (n < 1) {
            n = 1;
        }
        if (n > 255) {
            n = 255;
        }

        commands.add(new byte[]{0x1b, 0x70, channels.get(channel), (byte) n, (byte) n}); // ESC p m t1 t2
    }

    static void appendEscPosMobile(List<byte[]> commands, ICommandBuilder.PeripheralChannel channel, int onTime) {
        // Do nothing.
    }
}
