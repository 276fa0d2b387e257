/*
 * Builds a byte command stream for a 160 by 40 dot customer display and collects each command as a
 * separate byte array in mCommands, in call order. The text control, character set, cursor,
 * contrast and user-defined character methods each append a fixed escape sequence. appendBitmap
 * rescales an image and packs it into column bytes. getCommands concatenates the list as it is,
 * while getPassThroughCommands returns the same bytes behind a six-byte length header and leaves
 * mCommands unchanged, so both can be called on the same builder.
 */
package com.starmicronics.starioextension;

import java.util.ArrayList;
import java.util.List;

class Scd222BuilderImpl implements IDisplayCommandBuilder {
    private static final int WIDTH_DOT = 160;
    private static final int HEIGHT_DOT = 40;
    /**
     * Number of 8-dot vertical bytes per column: (40 + 7) / 8 = 5. The division rounds up, so a
     * height not divisible by 8 still gets a partial byte.
     */
    private static final int HEIGHT_BYTE_BLOCK = (HEIGHT_DOT + 7) / 8;

    /**
     * append stores the caller's array itself here, not a copy.
     */
    private List<byte[]> mCommands = new ArrayList<byte[]>();

    public byte[] getCommands() {
        return ListUtil.createByteArray(mCommands);
    }

    public byte[] getPassThroughCommands() {
        int length = ListUtil.calcNumberOfBytes(mCommands);
        // The payload length is split into a low byte pL and a high byte pH. For 300 bytes, pL =
        // 44 and pH = 1.
        byte pL = (byte)(length % 256);
        byte pH = (byte)(length / 256);
        byte[] headerCommands = new byte[] { 0x1b, 0x1d, 0x42, 0x40, pL, pH };
        // The header is inserted into a copied list, so mCommands never contains it and
        // getCommands is unaffected.
        List<byte[]> passThroughCommands = new ArrayList<byte[]>(mCommands);
        passThroughCommands.add(0, headerCommands);
        return ListUtil.createByteArray(passThroughCommands);
    }

    public void append(byte value) {
        append(new byte[] { value });
    }

    public void append(byte[] value) {
        mCommands.add(value);
    }

    public void appendBackSpace() {
        append((byte)0x08);
    }

    public void appendHorizontalTab() {
        append((byte)0x09);
    }

    public void appendLineFeed() {
        append((byte)0x0a);
    }

    public void appendCarriageReturn() {
        append((byte)0x0d);
    }

    public void appendBitmap(android.graphics.Bitmap bitmap, boolean diffusion) {
        byte[] commands = { 0x1B , ' ' };

        // Output is column-major: each of the 160 columns takes 5 consecutive bytes, 800 bytes in
        // total.
        byte[] bitmapData = new byte[WIDTH_DOT * HEIGHT_BYTE_BLOCK];

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Any other size is stretched to exactly 160 by 40 without filtering, so the aspect ratio
        // is not kept. The converter and the pixel loops below rely on those exact dimensions.
        if (bitmapWidth != WIDTH_DOT || bitmapHeight != HEIGHT_DOT) {
            bitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, WIDTH_DOT, HEIGHT_DOT, false);
        }

        BitmapConverter bitmapConverter = new BitmapConverter(bitmap, diffusion, WIDTH_DOT, false, ICommandBuilder.BitmapConverterRotation.Normal);

        for (int yByteBlockIndex = 0; yByteBlockIndex < HEIGHT_BYTE_BLOCK; yByteBlockIndex++)
        {
            for (int x = 0; x < WIDTH_DOT; x++)
            {
                byte b = 0x00;

                // Eight rows are shifted in from the top, so the first row of the block ends up in
                // the most significant bit. A bit is 1 when the converter reports the pixel as not
                // black.
                for (int index = 0; index < 8; index++)
                {
                    b <<= 1;

                    if (bitmapConverter.isPixelBlack(x, yByteBlockIndex * 8 + index) == false)
                    {
                        b |= 0x01;
                    }
                }

                // Index example: column x = 2, block 1 lands at 5 * 2 + 1 = 11.
                bitmapData[HEIGHT_BYTE_BLOCK * x + yByteBlockIndex] = b;
            }
        }

        // The two-byte ESC space prefix goes in as its own list entry before the 800 data bytes.
        append(commands);
        append(bitmapData);
    }

    public void appendInternational(InternationalType value) {
        int code = 0;

        // Each listed InternationalType maps to a code from 0 to 13. Any other value leaves code
        // at 0, the same as USA.
        switch (value) {
            case USA:
                code = 0;
                break;
            case France:
                code = 1;
                break;
            case Germany:
                code = 2;
                break;
            case UK:
                code = 3;
                break;
            case Denmark:
                code = 4;
                break;
            case Sweden:
                code = 5;
                break;
            case Italy:
                code = 6;
                break;
            case Spain:
                code = 7;
                break;
            case Japan:
                code = 8;
                break;
            case Norway:
                code = 9;
                break;
            case Denmark2:
                code = 10;
                break;
            case Spain2:
                code = 11;
                break;
            case LatinAmerica:
                code = 12;
                break;
            case Korea:
                code = 13;
                break;
        }

        append(new byte[] { 0x1b, 0x52, (byte)code });
    }

    public void appendCodePage(CodePageType value) {
        // Starting at 48 means any CodePageType not listed below is sent as CP437.
        int code = 48;

        switch (value) {
            case CP437:
                code = 48;
                break;
            case Katakana:
                code = 49;
                break;
            case CP850:
                code = 50;
                break;
            case CP860:
                code = 51;
                break;
            case CP863:
                code = 52;
                break;
            case CP865:
                code = 53;
                break;
            case CP1252:
                code = 54;
                break;
            case CP866:
                code = 55;
                break;
            case CP852:
                code = 56;
                break;
            case CP858:
                code = 57;
                break;
            case Japanese:
                code = 58;
                break;
            case SimplifiedChinese:
                code = 59;
                break;
            case TraditionalChinese:
                code = 60;
                break;
            case Hangul:
                code = 61;
                break;
        }

        append(new byte[] { 0x1b, 0x74, (byte)code });
    }

    public void appendDeleteToEndOfLine() {
        append(new byte[] { 0x1b, '[', '0', 'K' });
    }

    public void appendClearScreen() {
        append(new byte[] { 0x1b, '[', '2', 'J' });
    }

    public void appendHomePosition() {
        append(new byte[] { 0x1b, '[', 'H' });
    }

    public void appendTurnOn(boolean isTurnOn) {
        append(new byte[] { 0x1b, 0x5c, '?', 'L', 'P', (byte)(isTurnOn ? 1 : 0), ';' });
    }

    public void appendSpecifiedPosition(int x, int y) {
        // Coordinates are written as decimal ASCII text, row first: x = 5, y = 2 gives ESC [ 2 ; 5
        // H.
        append(("\u001b[" + y + ";" + x + "H").getBytes());
    }

    public void appendCursorMode(CursorMode value) {
        int code = 0;

        switch (value) {
            case Off:
                code = 0;
                break;
            case Blink:
                code = 1;
                break;
            case On:
                code = 2;
                break;
        }

        append(new byte[] { 0x1b, 0x5c, '?', 'L', 'C', (byte)code, ';' });
    }

    public void appendContrastMode(ContrastMode value) {
        // Unlisted ContrastMode values fall back to 3, the Default code.
        int code = 3;

        switch (value) {
            case Minus3:
                code = 0;
                break;
            case Minus2:
                code = 1;
                break;
            case Minus1:
                code = 2;
                break;
            case Default:
                code = 3;
                break;
            case Plus1:
                code = 4;
                break;
            case Plus2:
                code = 5;
                break;
            case Plus3:
                code = 6;
                break;
        }

        append(new byte[] { 0x1b, 0x5c, '?', 'L', 'D', (byte)code, ';' });
    }

    public void appendUserDefinedCharacter(int startIndex, int endIndex, byte[] characterData) {
        // startIndex and endIndex are cast to byte, so only their low 8 bits are sent.
        append(new byte[] { 0x1b, 0x5c, '?', 'L', 'W', (byte)1, ';', (byte)startIndex, ';', (byte)endIndex, ';' });

        // The pattern is always exactly 16 bytes. Longer data is truncated, shorter data is
        // zero-padded, and null yields 16 zero bytes.
        byte[] data = new byte[16];
        if (characterData != null) {
            if (data.length <= characterData.length) {
                System.arraycopy(characterData, 0, data, 0, data.length);
            }
            else {
                System.arraycopy(characterData, 0, data, 0, characterData.length);
            }
        }

        append(data);
    }

    public void appendUserDefinedDbcsCharacter(int startIndex, int endIndex, byte[] characterData) {
        // endIndex is sent high byte first, the reverse of the pass-through header order, so 300
        // becomes 1 then 44.
        append(new byte[] { 0x1b, 0x5c, '?', 'L', 'W', (byte)2, ';', (byte)startIndex, ';', (byte)(endIndex / 256), (byte)(endIndex % 256), ';' });

        // Follows the same fixed-length rule as the single-byte version, with a 32-byte pattern.
        byte[] data = new byte[32];
        if (characterData != null) {
            if (data.length <= characterData.length) {
                System.arraycopy(characterData, 0, data, 0, data.length);
            }
            else {
                System.arraycopy(characterData, 0, data, 0, characterData.length);
            }
        }

        append(data);
    }
}
