/*
 * Appends a command that prints a stored logo, chosen by number and drawn at one of four sizes, in
 * four dialect forms. Every emitting method first raises the number to at least 1 and caps it at
 * 255. It then encodes the number as one byte, or as a two-character key in appendStarPRNT. The
 * size tables are rebuilt on each call, and a LogoSize missing from one makes get return null,
 * which throws on unboxing into the byte array. The graphic variant appends nothing.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Logo {
    static void appendStar(List<byte[]> byteList, ICommandBuilder.LogoSize logoSize, int number) {
        Map<ICommandBuilder.LogoSize, Byte> logoSizeMap = new HashMap<ICommandBuilder.LogoSize, Byte>() {{
            put(ICommandBuilder.LogoSize.Normal,               (byte)0x30);
            put(ICommandBuilder.LogoSize.DoubleWidth,          (byte)0x31);
            put(ICommandBuilder.LogoSize.DoubleHeight,         (byte)0x32);
            put(ICommandBuilder.LogoSize.DoubleWidthDoubleHeight, (byte)0x33);
        }};

        int n1 = number;

        if (n1 < 1) {
            n1 = 1;
        }

        // Five bytes: 0x1B 0x1C 0x70, the number, then the size code 0x30 to 0x33.
        byte[] header = { 0x1B, 0x1C, 0x70, n1 > 255 ? (byte)255 : (byte)n1, logoSizeMap.get(logoSize) };

        byteList.add(header);
    }

    static void appendStarPRNT(List<byte[]> byteList, ICommandBuilder.LogoSize logoSize, int number) {
        // Width and height factors are looked up separately. DoubleWidth gives width 2 and height
        // 1, and DoubleHeight gives width 1 and height 2.
        Map<ICommandBuilder.LogoSize, Byte> logoSizeWidthMap = new HashMap<ICommandBuilder.LogoSize, Byte>() {{
            put(ICommandBuilder.LogoSize.Normal,          (byte)0x01);
            put(ICommandBuilder.LogoSize.DoubleWidth,     (byte)0x02);
            put(ICommandBuilder.LogoSize.DoubleHeight,    (byte)0x01);
            put(ICommandBuilder.LogoSize.DoubleWidthDoubleHeight, (byte)0x02);
        }};

        Map<ICommandBuilder.LogoSize, Byte> logoSizeHeightMap = new HashMap<ICommandBuilder.LogoSize, Byte>() {{
            put(ICommandBuilder.LogoSize.Normal,          (byte)0x01);
            put(ICommandBuilder.LogoSize.DoubleWidth,     (byte)0x01);
            put(ICommandBuilder.LogoSize.DoubleHeight,    (byte)0x02);
            put(ICommandBuilder.LogoSize.DoubleWidthDoubleHeight, (byte)0x02);
        }};

        int n1 = number;

        if (n1 < 1) {
            n1 = 1;
        }

        if (n1 > 255) {
            n1 = 255;
        }

        // Logo key as two characters: decimal digits below 100, otherwise base 95 from ' '.
        int n2 = (n1 < 100) ? ('0' + n1 / 10) : (' ' + (n1 - 100) / 95);
        // Examples: 7 gives '0','7' and 42 gives '4','2'. 100 gives two spaces. 255 gives '!'
        // (155/95 = 1) followed by a backslash (155%95 = 60, 32 + 60 = 92).
        int n3 = (n1 < 100) ? ('0' + n1 % 10) : (' ' + (n1 - 100) % 95);

        // The 0x06 0x00 pair equals the count of the six bytes after it: '0', 'E', the two key
        // bytes, width and height.
        byte[] header = {
                0x1B, 0x1D, '(', 'L', 0x06, 0x00, '0', 'E', (byte)n2, (byte)n3,
                logoSizeWidthMap .get(logoSize),
                logoSizeHeightMap.get(logoSize)
        };

        byteList.add(header);
    }

    static void appendEscPos(List<byte[]> byteList, ICommandBuilder.LogoSize logoSize, int number) {
        Map<ICommandBuilder.LogoSize, Byte> logoSizeMap = new HashMap<ICommandBuilder.LogoSize, Byte>() {{
            put(ICommandBuilder.LogoSize.Normal,               (byte)0x30);
            put(ICommandBuilder.LogoSize.DoubleWidth,          (byte)0x31);
            put(ICommandBuilder.LogoSize.DoubleHeight,         (byte)0x32);
            put(ICommandBuilder.LogoSize.DoubleWidthDoubleHeight, (byte)0x33);
        }};

        int n1 = number;

        if (n1 < 1) {
            n1 = 1;
        }

        // Same number and size encoding as appendStar, without the leading 0x1B.
        byte[] header = { 0x1C, 0x70, n1 > 255 ? (byte)255 : (byte)n1, logoSizeMap.get(logoSize) };

        byteList.add(header);
    }

    static void appendEscPosMobile(List<byte[]> byteList, ICommandBuilder.LogoSize logoSize, int number) {
        int n1 = number;

        if (n1 < 1) {
            n1 = 1;
        }

        if (n1 > 255) {
            n1 = 255;
        }

        // Shifts the 1 to 255 range down to 0 to 254, so number 1 sends 0x00. logoSize is not
        // used, and the command ends with 0x0A.
        n1--;

        byte[] header = { 0x1B, 'f', n1 > 255 ? (byte)255 : (byte)n1, 0x0A };

        byteList.add(header);
    }

    static void appendStarGraphic(List<byte[]> byteList, ICommandBuilder.LogoSize logoSize, int number) {
        // Do nothing.
    }
}
