/*
 * Builds the sound command for a channel and a repeat count and appends it to the caller's list as
 * one 14-byte array; appendStar and appendEscPos produce identical bytes.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Sound {
    static void appendStar(List<byte[]> commandList, ICommandBuilder.SoundChannel channel, int repeat) {
        Map<ICommandBuilder.SoundChannel, Byte> soundMap = new HashMap<ICommandBuilder.SoundChannel, Byte>(){
            {
                put(ICommandBuilder.SoundChannel.No1, (byte)'1');
                put(ICommandBuilder.SoundChannel.No2, (byte)'2');
            }
        };

        // repeat is clamped to 1..20 before it is stored in a single byte, so 0 becomes 1 and 50
        // becomes 20.
        if (repeat < 1) {
            repeat = 1;
        }

        if (repeat > 20) {
            repeat = 20;
        }

        // Only No1 and No2 are in the map. A null channel makes get return null, and unboxing that
        // throws NullPointerException.
        byte p1 = soundMap.get(channel);
        byte p2 = (byte)repeat;

        byte[] command = {
            0x1b, 0x1d, 0x19, 0x11, 0 /* p1 */, 10, 10,
            0x1b, 0x1d, 0x19, 0x12, 0 /* p1 */, 0 /* p2 */, 0
        };

        // Bytes 4 and 11 carry the channel character in both halves of the command, and byte 12
        // carries the repeat count.
        command[4] = p1;
        command[11] = p1;
        command[12] = p2;

        commandList.add(command);
    }

    static void appendStarGraphic(List<byte[]> commandList, ICommandBuilder.SoundChannel channel, int repeat) {

    }

    static void appendEscPos(List<byte[]> commandList, ICommandBuilder.SoundChannel channel, int repeat) {
        Map<ICommandBuilder.SoundChannel, Byte> soundMap = new HashMap<ICommandBuilder.SoundChannel, Byte>(){
            {
                put(ICommandBuilder.SoundChannel.No1, (byte)'1');
                put(ICommandBuilder.SoundChannel.No2, (byte)'2');
            }
        };

        // Uses the same clamp and byte layout as appendStar.
        if (repeat < 1) {
            repeat = 1;
        }

        if (repeat > 20) {
            repeat = 20;
        }

        byte p1 = soundMap.get(channel);
        byte p2 = (byte)repeat;

        byte[] command = {
            0x1b, 0x1d, 0x19, 0x11, 0 /* p1 */, 10, 10,
            0x1b, 0x1d, 0x19, 0x12, 0 /* p1 */, 0 /* p2 */, 0
        };

        command[4] = p1;
        command[11] = p1;
        command[12] = p2;

        commandList.add(command);
   }

    static void appendEscPosMobile(List<byte[]> commandList, ICommandBuilder.SoundChannel channel, int repeat) {

    }
}
