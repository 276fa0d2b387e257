/*
 * Turns barcode content and print settings into printer command byte arrays, which are appended in
 * order to a list the caller supplies. There are append methods for several command styles. The
 * Star path sends a six-byte header, the data and a closing byte. The graphic path sends a bitmap
 * from an IBarcodeBuilder row by row. The two EscPos paths send setting commands followed by a
 * length-prefixed print command. Code128 and Code93 content in a brace-escaped form is first
 * rewritten by private converters, which walk the input with a CodeSetState machine and return
 * null on input they reject. No state is kept between calls, and each lookup table is built afresh
 * on every call.
 */
package com.starmicronics.starioextension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods, so calls may come in any order. Each call adds its arrays to the end
 * of the list it is given.
 */
class Barcode {

    /**
     * Adds a header, the data and a closing RS byte. A null barcodeData adds nothing at all, not
     * even the RS. For Code128 and Code93 the data is rewritten first. If that rewrite returns
     * null, the header and data are skipped and only the RS byte is added.
     */
    static void appendStar(List<byte[]> builder, byte[] barcodeData, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {

        if(barcodeData == null) {
            return;
        }

        // Gives the third header byte for each symbology. For any key not in this map, get returns
        // null, and the unboxing at the lookup below throws NullPointerException before anything
        // is added to the list.
        Map<ICommandBuilder.BarcodeSymbology, Byte> StarDotImpactBarcodeSymbologyMap = new HashMap<ICommandBuilder.BarcodeSymbology, Byte>() {
            {
                put(ICommandBuilder.BarcodeSymbology.UPCE,   (byte) 0x30);
                put(ICommandBuilder.BarcodeSymbology.UPCA,   (byte) 0x31);
                put(ICommandBuilder.BarcodeSymbology.JAN8,   (byte) 0x32);
                put(ICommandBuilder.BarcodeSymbology.JAN13,  (byte) 0x33);
                put(ICommandBuilder.BarcodeSymbology.Code39, (byte) 0x34);
                put(ICommandBuilder.BarcodeSymbology.ITF,    (byte) 0x35);
                put(ICommandBuilder.BarcodeSymbology.Code128,(byte) 0x36);
                put(ICommandBuilder.BarcodeSymbology.Code93, (byte) 0x37);
                put(ICommandBuilder.BarcodeSymbology.NW7,    (byte) 0x38);
            }
        };

        // Maps Mode1 to Mode9 onto the consecutive bytes 0x31 to 0x39, one per mode.
        Map<ICommandBuilder.BarcodeWidth, Byte> widthMap = new HashMap<ICommandBuilder.BarcodeWidth, Byte>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, (byte) 0x31);
                put(ICommandBuilder.BarcodeWidth.Mode2, (byte) 0x32);
                put(ICommandBuilder.BarcodeWidth.Mode3, (byte) 0x33);
                put(ICommandBuilder.BarcodeWidth.Mode4, (byte) 0x34);
                put(ICommandBuilder.BarcodeWidth.Mode5, (byte) 0x35);
                put(ICommandBuilder.BarcodeWidth.Mode6, (byte) 0x36);
                put(ICommandBuilder.BarcodeWidth.Mode7, (byte) 0x37);
                put(ICommandBuilder.BarcodeWidth.Mode8, (byte) 0x38);
                put(ICommandBuilder.BarcodeWidth.Mode9, (byte) 0x39);
            }
        };

        // Both Boolean keys are present, so this lookup can never return null.
        Map<Boolean, Byte> HRIMap = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x31);
                put(true,  (byte) 0x32);
            }
        };

        // Clamps height to 1..255 so the single-byte cast in the header keeps the value. For
        // example, 0 becomes 1 and 400 becomes 255. A height of 200 is sent as 0xC8, which is
        // negative as a Java byte but has the same bits.
        if (height < 1) {
            height = 1;
        }

        if (height > 255) {
            height = 255;
        }

        // All three lookups unbox to byte, so a null or unmapped symbology, width or hri key
        // throws here.
        byte symbologyByte = StarDotImpactBarcodeSymbologyMap.get(symbology);
        byte hriByte = HRIMap.get(hri);
        byte widthByte = widthMap.get(width);

        byte[] header;
        byte[] data;

        // Only these two symbologies have their data rewritten. All others send the caller's bytes
        // unchanged.
        if ((symbology == ICommandBuilder.BarcodeSymbology.Code128) || (symbology == ICommandBuilder.BarcodeSymbology.Code93)) {

            byte[] convertedData;

            if (symbology == ICommandBuilder.BarcodeSymbology.Code128) {
                convertedData = convertCode128StarToEscPos(barcodeData);
            } else {
                convertedData = convertCode93StarToEscPos(barcodeData);
            }

            // A null result means the converter rejected the input.
            if (convertedData != null) {
                header = new byte[] {
                        0x1b, 0x62,
                        symbologyByte,
                        hriByte,
                        widthByte,
                        (byte)height
                };
                data = convertedData;
            } else {
                header = null;
                data = null;
            }
        } else {
            header = new byte[] {
                    0x1b, 0x62,
                    symbologyByte,
                    hriByte,
                    widthByte,
                    (byte)height
            };
            data = barcodeData;
        }

        // In the unconverted case, data is the caller's own array reference, added as a separate
        // element after the header.
        if (header != null) {
            builder.add(header);
            builder.add(data);
        }

        builder.add(new byte[] {0x1e}); // RS: end of the barcode data
    }

    /**
     * Sends the barcode as a bitmap. The factory picks a builder for the symbology and alignment.
     * createImage must be called before getBarcodeImage, getWidth and getHriImage are read. A null
     * barcodeData or a null image adds nothing. Height is not clamped here, so zero or less adds
     * no barcode rows.
     */
    static void appendStarGraphic(List<byte[]> builder, byte[] barcodeData, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri, int alignment) {

        if(barcodeData == null) {
            return;
        }

        IBarcodeBuilder barcodeBuilder = IBarcodeBuilder.Factory.createBarcodeImageBuilder(symbology, alignment);

        barcodeBuilder.createImage(barcodeData, width);

        byte[] barcode = barcodeBuilder.getBarcodeImage();

        if (barcode == null) {
            return;
        }

        // linebreak is rounded up to whole bytes. For example, 100 gives 13 and 8 gives 1.
        int linebreak = barcodeBuilder.getWidth();

        int nLBytePerLineRegardSpace = (linebreak + 7) / 8;

        // Each row is a 0x62 byte followed by the byte count as low byte then high byte. For
        // example, 13 gives 13, 0 and 300 gives 44, 1. The same barcode array is added once per
        // row, height times.
        for (int i=0; i<height; i++) {
            builder.add(new byte[] {
                    0x62,
                    (byte)(nLBytePerLineRegardSpace % 256),
                    (byte)(nLBytePerLineRegardSpace / 256)
            });
            builder.add(barcode);
        }

        // HRI rows are only sent when hri is set. If getHriImage returns null, the method returns
        // after the barcode rows have already been added.
        if (hri) {
            byte[] hriImage  = barcodeBuilder.getHriImage();

            if (hriImage == null) {
                return;
            }

            builder.add(new byte[] {0x1b, 0x2a, 0x72, 0x59, 0x30, 0x30, 0x34, 0x00}); // ESC * r Y 004 NUL

            // Sends IBarcodeBuilder.HRI_HEIGHT rows, each a slice of nLBytePerLineRegardSpace
            // bytes. Row i covers bytes i*n up to (i+1)*n, so with n = 13, row 2 is bytes 26 to
            // 38. If hriImage is shorter, copyOfRange pads the missing bytes with zero, and it
            // throws if a row starts past the end of the array.
            for (int i=0; i<IBarcodeBuilder.HRI_HEIGHT; i++ ) {
                builder.add(new byte[]{
                        0x62,
                        (byte)(nLBytePerLineRegardSpace % 256),
                        (byte)(nLBytePerLineRegardSpace / 256)
                });
                builder.add(Arrays.copyOfRange(hriImage, i * nLBytePerLineRegardSpace, (i + 1) * nLBytePerLineRegardSpace));
            }
            builder.add(new byte[] {0x1b, 0x2a, 0x72, 0x59, 0x30, 0x30, 0x38, 0x00}); // ESC * r Y 008 NUL
        }
    }

    static void appendStarDotImpact(List<byte[]> builder, byte[] barcodeData, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {
        // do nothing
    }

    /**
     * Sends HRI, height, width and then the print command with symbology and a one-byte length,
     * all in one array, followed by the raw data. Unlike appendStar, there is no rewrite for
     * Code128 or Code93, and nothing is added after the data.
     */
    static void appendEscPos(List<byte[]> builder, byte[] barcodeData, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {

        if(barcodeData == null) {
            return;
        }

        // This table uses different symbology codes from the Star table.
        Map<ICommandBuilder.BarcodeSymbology, Byte> reflectionBarcodeSymbologyToByteMap = new HashMap<ICommandBuilder.BarcodeSymbology, Byte>() {
            {
                put(ICommandBuilder.BarcodeSymbology.UPCE,   (byte)0x42);
                put(ICommandBuilder.BarcodeSymbology.UPCA,   (byte)0x41);
                put(ICommandBuilder.BarcodeSymbology.JAN8,   (byte)0x44);
                put(ICommandBuilder.BarcodeSymbology.JAN13,  (byte)0x43);
                put(ICommandBuilder.BarcodeSymbology.Code39, (byte)0x45);
                put(ICommandBuilder.BarcodeSymbology.ITF,    (byte)0x46);
                put(ICommandBuilder.BarcodeSymbology.Code128,(byte)0x49);
                put(ICommandBuilder.BarcodeSymbology.Code93, (byte)0x48);
                put(ICommandBuilder.BarcodeSymbology.NW7,    (byte)0x47);
            }
        };

        // The nine modes fold onto three values. Mode1, 4 and 7 give 0x02; Mode2, 5 and 8 give
        // 0x03; Mode3, 6 and 9 give 0x04.
        Map<ICommandBuilder.BarcodeWidth, Byte> reflectionBarcodeWidthToByteMap = new HashMap<ICommandBuilder.BarcodeWidth, Byte>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode2, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode3, (byte) 0x04);
                put(ICommandBuilder.BarcodeWidth.Mode4, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode5, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode6, (byte) 0x04);
                put(ICommandBuilder.BarcodeWidth.Mode7, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode8, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode9, (byte) 0x04);
            }
        };

        // Note that false maps to 0x30 and true to 0x32, not consecutive values.
        Map<Boolean, Byte> reflectionHriToCodeTable  = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x30);
                put(true,  (byte) 0x32);
            }
        };

        // Clamps height to 1..255, the same as appendStar, so it fits one byte.
        if (height < 1) {
            height = 1;
        }

        if (height > 255) {
            height = 255;
        }

        byte hriByte  = reflectionHriToCodeTable.get(hri);
        byte heightByte = (byte)height;
        byte widthByte = reflectionBarcodeWidthToByteMap.get(width);
        byte symbologyByte  = reflectionBarcodeSymbologyToByteMap.get(symbology);
        // The length is written as a single byte, so only its low eight bits are sent. For
        // example, 300 data bytes give a length byte of 44.
        byte dataLenByte = (byte)barcodeData.length;

        byte[] commands = {
                0x1d, 0x48, hriByte, 0x1d, 0x68, heightByte, 0x1d, 0x77, widthByte, 0x1d, 0x6b, symbologyByte, dataLenByte
        };

        builder.add(commands);
        builder.add(barcodeData);
    }

    /**
     * Adds the HRI, height and width settings as one array, then a print command with its data,
     * then a closing LF. Code128 data goes through the mobile converter. If that converter returns
     * null, the settings and the LF are still added, but no print command or data is added. All
     * other symbologies send the caller's bytes as they are.
     */
    static void appendEscPosMobile(List<byte[]> builder, byte[] barcodeData, ICommandBuilder.BarcodeSymbology symbology, ICommandBuilder.BarcodeWidth width, int height, boolean hri) {

        if(barcodeData == null) {
            return;
        }

        Map<ICommandBuilder.BarcodeSymbology, Byte> reflectionBarcodeSymbologyToByteMap = new HashMap<ICommandBuilder.BarcodeSymbology, Byte>() {
            {
                put(ICommandBuilder.BarcodeSymbology.UPCE,   (byte)0x42);
                put(ICommandBuilder.BarcodeSymbology.UPCA,   (byte)0x41);
                put(ICommandBuilder.BarcodeSymbology.JAN8,   (byte)0x44);
                put(ICommandBuilder.BarcodeSymbology.JAN13,  (byte)0x43);
                put(ICommandBuilder.BarcodeSymbology.Code39, (byte)0x45);
                put(ICommandBuilder.BarcodeSymbology.ITF,    (byte)0x46);
                put(ICommandBuilder.BarcodeSymbology.Code128,(byte)0x49);
                put(ICommandBuilder.BarcodeSymbology.Code93, (byte)0x48);
                put(ICommandBuilder.BarcodeSymbology.NW7,    (byte)0x47);
            }
        };

        Map<ICommandBuilder.BarcodeWidth, Byte> reflectionBarcodeWidthToByteMap = new HashMap<ICommandBuilder.BarcodeWidth, Byte>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode2, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode3, (byte) 0x04);
                put(ICommandBuilder.BarcodeWidth.Mode4, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode5, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode6, (byte) 0x04);
                put(ICommandBuilder.BarcodeWidth.Mode7, (byte) 0x02);
                put(ICommandBuilder.BarcodeWidth.Mode8, (byte) 0x03);
                put(ICommandBuilder.BarcodeWidth.Mode9, (byte) 0x04);
            }
        };

        // Unlike appendEscPos, the HRI flag is sent as 0x00 or 0x01.
        Map<Boolean, Byte> reflectionHriToCodeTable  = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x00);
                put(true,  (byte) 0x01);
            }
        };

        if (height < 1) {
            height = 1;
        }

        if (height > 255) {
            height = 255;
        }

        byte hriByte  = reflectionHriToCodeTable.get(hri);
        byte heightByte = (byte)height;
        byte widthByte = reflectionBarcodeWidthToByteMap.get(width);
        byte symbologyByte  = reflectionBarcodeSymbologyToByteMap.get(symbology);

        byte[] commands = {
                0x1d, 0x48, hriByte, 0x1d, 0x68, heightByte, 0x1d, 0x77, widthByte
        };

        builder.add(commands);

        if (symbology == ICommandBuilder.BarcodeSymbology.Code128) {

            byte[] convertedData = convertCode128StarToEscPosMobile(barcodeData);

            if (convertedData != null) {
                // The length comes from the converted data, which can be longer than the source.
                // In set C, each source byte expands to two digits.
                builder.add(new byte[] {0x1d, 0x6b, symbologyByte, (byte)convertedData.length});
                builder.add(convertedData);
            }
        } else {
            builder.add(new byte[] {0x1d, 0x6b, symbologyByte, (byte)barcodeData.length});
            builder.add(barcodeData);
        }

        builder.add(new byte[] {0x0a}); // LF: print the symbol
    }

    /**
     * A, B and C are the active code set. ShiftA and ShiftB mean the next single character is read
     * in set A or set B. After that character, ShiftA returns to B and ShiftB returns to A. ShiftA
     * is entered only from B, and ShiftB only from A.
     */
    private enum CodeSetState {
        A,
        B,
        C,
        ShiftA,
        ShiftB
    }
    /**
     * The input must start with '{' followed by A, B or C, which picks the starting set. After
     * that, a '{' begins a two-byte escape that switches set, shifts for one character, or inserts
     * a function code. Any input this code does not accept makes the method return null. For
     * example, "{B12{C" followed by byte 34 yields '1' and '2' copied in set B, then the switch to
     * C, then 34 as "34", giving "1234".
     */
    private static byte[] convertCode128StarToEscPos(byte[] source) {

        // At least two bytes are needed: the leading '{' and the start set letter.
        if (source.length <= 1) {
            return null;
        }

        if (source[0] != (byte)'{') {
            return null;
        }

        CodeSetState state = CodeSetState.B;

        switch ((char)source[1]) {
            case 'A':
                state = CodeSetState.A;
                break;
            case 'B':
                state = CodeSetState.B;
                break;
            case 'C':
                state = CodeSetState.C;
                break;
            default:
                return null;
        }

        List<Byte> barcodeDataList = new ArrayList<>();

        for (int i=2; i<source.length; i++) {
            // An escape uses the '{' and the byte after it, because i is advanced here as well as
            // by the loop. A lone '{' at the very end returns null.
            if (source[i] == (byte)'{') {
                i++;
                if (source.length > i) {
                    switch (state) {
                        // Because state is reset to B before falling into case A, an escape such
                        // as "{C" while shifted still takes effect: the A branch overwrites state
                        // with C.
                        case ShiftA:
                            // a shift lasts for one character, the escape is read as code set A
                            state = CodeSetState.B;
                            if (source[i] == (byte)'S') {
                                return null;
                            }
                        case A:
                            switch ((char)source[i]) {
                                case 'B':
                                    state = CodeSetState.B;
                                    break;
                                case 'C':
                                    state = CodeSetState.C;
                                    break;
                                case 'S':
                                    state = CodeSetState.ShiftB;
                                    break;
                                // Function codes 1 to 4 become '%' followed by the same digit. For
                                // example, "{2" becomes "%2".
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                    barcodeDataList.add((byte)'%');
                                    barcodeDataList.add(source[i]);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case ShiftB:
                            // a shift lasts for one character, the escape is read as code set B
                            state = CodeSetState.A;
                            if (source[i] == (byte)'S') {
                                return null;
                            }
                        case B:
                            switch ((char)source[i]) {
                                case 'A':
                                    state = CodeSetState.A;
                                    break;
                                case 'C':
                                    state = CodeSetState.C;
                                    break;
                                case 'S':
                                    state = CodeSetState.ShiftA;
                                    break;
                                // Only set B turns "{{" into a literal '{'. In sets A and C, "{{"
                                // returns null.
                                case '{':
                                    barcodeDataList.add((byte)'{');
                                    break;
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                    barcodeDataList.add((byte)'%');
                                    barcodeDataList.add(source[i]);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case C:
                            switch ((char)source[i]) {
                                case 'A':
                                    state = CodeSetState.A;
                                    break;
                                case 'B':
                                    state = CodeSetState.B;
                                    break;
                                // Set C accepts only function code 1, which is written as "%1".
                                case '1':
                                    barcodeDataList.add((byte)'%');
                                    barcodeDataList.add((byte)'1');
                                    break;
                                default:
                                    return null;
                            }
                            break;
                    }

                }
                else {
                    return null;
                }
            }
            else {
                // A byte that is not '{' is data, read under the current set.
                switch (state) {
                    case ShiftA:
                        // a shift lasts for one character, the data is read as code set A
                        state = CodeSetState.B;
                    case A:
                        // A literal '%' becomes "%0", which keeps it apart from the "%1" to "%4"
                        // function pairs.
                        if (source[i] == (byte)0x25) {
                            barcodeDataList.add((byte)0x25);
                            barcodeDataList.add((byte)0x30);
                        } else if (source[i] >= (byte)0x00 && source[i] <= (byte)0x1F) {
                            barcodeDataList.add((byte)0x25);
                            barcodeDataList.add((byte)(source[i] + (byte)0x40));
                        } else if (source[i] >= (byte)0x20 && source[i] <= (byte)0x5F) {
                            barcodeDataList.add(source[i]);
                        } else {
                            return null;
                        }
                        break;
                    case ShiftB:
                        // a shift lasts for one character, the data is read as code set B
                        state = CodeSetState.A;
                    case B:
                        if (source[i] == (byte)0x25) {
                            barcodeDataList.add((byte)0x25);
                            barcodeDataList.add((byte)0x30);
                        } else if (source[i] == (byte)0x7F) {
                            barcodeDataList.add((byte)0x25);
                            barcodeDataList.add((byte)0x35);
                        } else if (source[i] >= (byte)0x20 && source[i] <= (byte)0x7E) {
                            barcodeDataList.add(source[i]);
                        } else {
                            return null;
                        }
                        break;
                    case C:
                        // In set C, each source byte is a value from 0 to 99, not an ASCII digit.
                        // It becomes two ASCII digits: 7 gives "07" and 42 gives "42".
                        if (source[i] >= (byte)0x00 && source[i] <= (byte)0x63) {
                            barcodeDataList.add((byte)((byte) 0x30 + (source[i] / 10)));
                            barcodeDataList.add((byte)((byte) 0x30 + (source[i] % 10)));
                        } else {
                            return null;
                        }
                        break;
                }
            }
        }

        // Unboxes the list into the byte array that is returned.
        byte[] result = new byte[barcodeDataList.size()];
        for (int i = 0; i < barcodeDataList.size(); i++) {
            result[i] = barcodeDataList.get(i);
        }

        return result;
    }
    /**
     * Uses the same input grammar and set rules as convertCode128StarToEscPos, but the output
     * differs. Function codes 1 to 4 become the single bytes 0xC1 to 0xC4, and data in sets A and
     * B is copied without '%' escaping. For example, "{A" followed by 0x0D yields 0x0D unchanged.
     */
    private static byte[] convertCode128StarToEscPosMobile(byte[] source) {

        if (source.length <= 1) {
            return null;
        }

        if (source[0] != (byte)'{') {
            return null;
        }

        CodeSetState state = CodeSetState.B;

        switch ((char)source[1]) {
            case 'A':
                state = CodeSetState.A;
                break;
            case 'B':
                state = CodeSetState.B;
                break;
            case 'C':
                state = CodeSetState.C;
                break;
            default:
                return null;
        }

        List<Byte> barcodeDataList = new ArrayList<>();

        for (int i=2; i<source.length; i++) {
            if (source[i] == (byte)'{') {
                i++;
                if (source.length > i) {
                    switch (state) {
                        case ShiftA:
                            // a shift lasts for one character, the escape is read as code set A
                            state = CodeSetState.B;
                            if (source[i] == (byte)'S') {
                                return null;
                            }
                        case A:
                            switch ((char)source[i]) {
                                case 'B':
                                    state = CodeSetState.B;
                                    break;
                                case 'C':
                                    state = CodeSetState.C;
                                    break;
                                case 'S':
                                    state = CodeSetState.ShiftB;
                                    break;
                                case '1':
                                    barcodeDataList.add((byte)0xC1);
                                    break;
                                case '2':
                                    barcodeDataList.add((byte)0xC2);
                                    break;
                                case '3':
                                    barcodeDataList.add((byte)0xC3);
                                    break;
                                case '4':
                                    barcodeDataList.add((byte)0xC4);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case ShiftB:
                            // a shift lasts for one character, the escape is read as code set B
                            state = CodeSetState.A;
                            if (source[i] == (byte)'S') {
                                return null;
                            }
                        case B:
                            switch ((char)source[i]) {
                                case 'A':
                                    state = CodeSetState.A;
                                    break;
                                case 'C':
                                    state = CodeSetState.C;
                                    break;
                                case 'S':
                                    state = CodeSetState.ShiftA;
                                    break;
                                case '{':
                                    barcodeDataList.add((byte)'{');
                                    break;
                                case '1':
                                    barcodeDataList.add((byte)0xC1);
                                    break;
                                case '2':
                                    barcodeDataList.add((byte)0xC2);
                                    break;
                                case '3':
                                    barcodeDataList.add((byte)0xC3);
                                    break;
                                case '4':
                                    barcodeDataList.add((byte)0xC4);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case C:
                            switch ((char)source[i]) {
                                case 'A':
                                    state = CodeSetState.A;
                                    break;
                                case 'B':
                                    state = CodeSetState.B;
                                    break;
                                case '1':
                                    barcodeDataList.add((byte)0xC1);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                    }

                }
                else {
                    return null;
                }
            }
            else {
                switch (state) {
                    case ShiftA:
                        // a shift lasts for one character, the data is read as code set A
                        state = CodeSetState.B;
                    case A:
                        // Set A copies 0x00 to 0x5F as they are. Any other byte, including every
                        // byte 0x80 and up, returns null.
                        if (source[i] >= (byte)0x00 && source[i] <= (byte)0x5F) {
                            barcodeDataList.add(source[i]);
                        }
                        else {
                            return null;
                        }
                        break;
                    case ShiftB:
                        // a shift lasts for one character, the data is read as code set B
                        state = CodeSetState.A;
                    case B:
                        // Set B accepts only 0x20 to 0x7E here. DEL returns null, unlike in the
                        // other converter.
                        if (source[i] >= (byte)0x20 && source[i] <= (byte)0x7E) {
                            barcodeDataList.add(source[i]);
                        }
                        else {
                            return null;
                        }
                        break;
                    case C:
                        // Set C still expands each value from 0 to 99 into two ASCII digits, for
                        // example 5 gives "05".
                        if (source[i] >= (byte)0x00 && source[i] <= (byte)0x63) {
                            barcodeDataList.add((byte)((byte) 0x30 + (source[i] / 10)));
                            barcodeDataList.add((byte)((byte) 0x30 + (source[i] % 10)));
                        }
                        else {
                            return null;
                        }
                        break;
                }
            }
        }

        byte[] result = new byte[barcodeDataList.size()];
        for (int i = 0; i < barcodeDataList.size(); i++) {
            result[i] = barcodeDataList.get(i);
        }

        return result;
    }

    /**
     * Never returns null. '%' becomes "%0", DEL becomes "%5", and control bytes become '%' plus
     * the byte + 0x40. Every other byte is copied unchanged, including 0x80 to 0xFF, which are
     * negative as Java bytes and so miss the control range test. For example, 'A', 0x09, 'B' gives
     * 'A', '%', 'I', 'B'. An empty source gives an empty array, so appendStar still sends its
     * header.
     */
    private static byte[] convertCode93StarToEscPos(byte[] source) {
        List<Byte> barcodeDataList = new ArrayList<>();

        for (int i=0; i<source.length; i++) {
            if (source[i] == (byte)0x25) {
                barcodeDataList.add((byte)0x25);
                barcodeDataList.add((byte)0x30);
            }
            else if (source[i] == (byte)0x7F) {
                barcodeDataList.add((byte)0x25);
                barcodeDataList.add((byte)0x35);
            }
            else if (source[i] >= (byte)0x00 && source[i] <= (byte)0x1F) {
                barcodeDataList.add((byte)0x25);
                barcodeDataList.add((byte)(source[i] + (byte)0x40));
            }
            else {
                barcodeDataList.add(source[i]);
            }
        }

        byte[] result = new byte[barcodeDataList.size()];
        for (int i=0; i<barcodeDataList.size(); i++) {
            result[i] = barcodeDataList.get(i);
        }

        return result;
    }
}
