/*
 * Turns a byte string into a Code 93 bar pattern and a human-readable line for the base barcode
 * builder. createImage runs three steps. createBarcodeData maps each 7-bit character to one or two
 * symbol values, frames them with 47 and adds two weighted mod-47 check values.
 * createElementString swaps each value for a nine-character '1'/'0' pattern from sElements. The
 * pattern and a module width picked from the BarcodeWidth go to createBarcodeImage, then the input
 * framed by 128 goes to createHriImage. If either helper returns null on a lookup miss,
 * createImage stops without calling either image method.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no instance fields: sElements is a shared static table, and the character map is built
 * inside createBarcodeData on each call.
 */
class Code93BuilderImpl extends IBarcodeBuilder {
    /**
     * Default passed to SparseIntArray.get so a missing key can be detected; no mapped code is
     * negative, so -1 cannot be mistaken for a real entry.
     */
    private static final int NONEXISTENT_CODE_VALUE = -1;

    Code93BuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] data, ICommandBuilder.BarcodeWidth width) {
        if (data == null) {
            return;
        }

        // Null when any byte is outside 0x00-0x7F. Because of that check, every byte copied into
        // hriData below is non-negative.
        byte[] barcodeData = createBarcodeData(data);
        if (barcodeData == null) {
            return;
        }

        String elementString = createElementString(barcodeData);
        if (null == elementString) {
            return;
        }

        // Two extra slots frame the input with 128 at each end; for example, data "AB" gives {128,
        // 65, 66, 128}.
        int[] hriData = new int[data.length + 2];

        hriData[0] = 128;
        for (int i = 0; i < data.length; ++i) {
            hriData[i + 1] = data[i];
        }
        hriData[hriData.length - 1] = 128;

        // Mode1 to Mode5 give module widths 2 to 6, and Mode6 to Mode9 all give 1; the map is an
        // anonymous HashMap subclass rebuilt on every call.
        int barWidth = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{
            put(ICommandBuilder.BarcodeWidth.Mode1, 2);
            put(ICommandBuilder.BarcodeWidth.Mode2, 3);
            put(ICommandBuilder.BarcodeWidth.Mode3, 4);
            put(ICommandBuilder.BarcodeWidth.Mode4, 5);
            put(ICommandBuilder.BarcodeWidth.Mode5, 6);
            put(ICommandBuilder.BarcodeWidth.Mode6, 1);
            put(ICommandBuilder.BarcodeWidth.Mode7, 1);
            put(ICommandBuilder.BarcodeWidth.Mode8, 1);
            put(ICommandBuilder.BarcodeWidth.Mode9, 1);
        }}.get(width);
        // Both image helpers are inherited from IBarcodeBuilder; the bar pattern is handed over
        // before the HRI data.
        createBarcodeImage(elementString, barWidth);

        createHriImage(hriData);
    }

    /**
     * Pattern table keyed by symbol value 0x00 to 0x2F, each entry nine '1'/'0' characters; 0x2F
     * (47) is the value createBarcodeData puts at both ends of the sequence. Keys are appended in
     * ascending order, the order SparseArray.append handles without re-sorting.
     */
    private static final SparseArray<String> sElements = new SparseArray<String>() {
        {
            append(0x0000, "100010100");
            append(0x0001, "101001000");
            append(0x0002, "101000100");
            append(0x0003, "101000010");
            append(0x0004, "100101000");
            append(0x0005, "100100100");
            append(0x0006, "100100010");
            append(0x0007, "101010000");
            append(0x0008, "100010010");
            append(0x0009, "100001010");
            append(0x000A, "110101000");
            append(0x000B, "110100100");
            append(0x000C, "110100010");
            append(0x000D, "110010100");
            append(0x000E, "110010010");
            append(0x000F, "110001010");
            append(0x0010, "101101000");
            append(0x0011, "101100100");
            append(0x0012, "101100010");
            append(0x0013, "100110100");
            append(0x0014, "100011010");
            append(0x0015, "101011000");
            append(0x0016, "101001100");
            append(0x0017, "101000110");
            append(0x0018, "100101100");
            append(0x0019, "100010110");
            append(0x001A, "110110100");
            append(0x001B, "110110010");
            append(0x001C, "110101100");
            append(0x001D, "110100110");
            append(0x001E, "110010110");
            append(0x001F, "110011010");
            append(0x0020, "101101100");
            append(0x0021, "101100110");
            append(0x0022, "100110110");
            append(0x0023, "100111010");
            append(0x0024, "100101110");
            append(0x0025, "111010100");
            append(0x0026, "111010010");
            append(0x0027, "111001010");
            append(0x0028, "101101110");
            append(0x0029, "101110110");
            append(0x002A, "110101110");
            append(0x002B, "100100110");
            append(0x002C, "111011010");
            append(0x002D, "111010110");
            append(0x002E, "100110010");
            append(0x002F, "101011110");
        }
    };

    /**
     * Joins one nine-character pattern per value and then a single "1", so n values give 9n + 1
     * characters; the five values built for "A" give 46. Returns null on the first value with no
     * entry and discards what was built.
     */
    private static String createElementString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        // Each byte widens to int for the lookup, so a negative byte would find no key.
        for (int byteItem : data) {
            String elementString = sElements.get(byteItem);
            if (elementString == null) {
                return null;
            }

            builder.append(elementString);
        }
        // Added once, after the pattern of the closing 47.
        builder.append("1");

        return builder.toString();
    }

    /**
     * Returns the framed value sequence: 47, the values for each input byte, two check values,
     * then 47. Null input, or any byte with no map entry, gives null; bytes above 0x7F are
     * negative as Java bytes and so match no key.
     */
    private byte[] createBarcodeData(byte[] data) {
        if (null == data) {
            return null;
        }

        // Maps each byte 0x00 to 0x7F to a code: codes under 100 become one symbol value, larger
        // codes become two. Keys are added in ascending order, as SparseIntArray.append expects.
        SparseIntArray map = new SparseIntArray() {
            {
                append((byte) '\0', 0x114E);
                append((byte) '\1', 0x10D6);
                append((byte) '\2', 0x10D7);
                append((byte) '\3', 0x10D8);
                append((byte) '\4', 0x10D9);
                append((byte) '\5', 0x10DA);
                append((byte) '\6', 0x10DB);
                append((byte) '\7', 0x10DC);
                append((byte) '\b', 0x10DD);
                append((byte) '\t', 0x10DE);
                append((byte) '\n', 0x10DF);
                append((byte) '\013', 0x10E0);
                append((byte) '\f', 0x10E1);
                append((byte) '\r', 0x10E2);
                append((byte) '\016', 0x10E3);
                append((byte) '\017', 0x10E4);
                append((byte) '\020', 0x10E5);
                append((byte) '\021', 0x10E6);
                append((byte) '\022', 0x10E7);
                append((byte) '\023', 0x10E8);
                append((byte) '\024', 0x10E9);
                append((byte) '\025', 0x10EA);
                append((byte) '\026', 0x10EB);
                append((byte) '\027', 0x10EC);
                append((byte) '\030', 0x10ED);
                append((byte) '\031', 0x10EE);
                append((byte) '\032', 0x10EF);
                append((byte) '\033', 0x113A);
                append((byte) '\034', 0x113B);
                append((byte) '\035', 0x113C);
                append((byte) '\036', 0x113D);
                append((byte) '\037', 0x113E);
                append((byte) ' ', 0x26);
                append((byte) '!', 0x119e);
                append((byte) '\"', 0x119f);
                append((byte) '#', 0x11a0);
                append((byte) '$', 0x27);
                append((byte) '%', 0x2a);
                append((byte) '&', 0x11a3);
                append((byte) '\'', 0x11a4);
                append((byte) '(', 0x11a5);
                append((byte) ')', 0x11a6);
                append((byte) '*', 0x11a7);
                append((byte) '+', 0x29);
                append((byte) ',', 0x11a9);
                append((byte) '-', 0x24);
                append((byte) '.', 0x25);
                append((byte) '/', 0x28);
                append((byte) '0', 0x00);
                append((byte) '1', 0x01);
                append((byte) '2', 0x02);
                append((byte) '3', 0x03);
                append((byte) '4', 0x04);
                append((byte) '5', 0x05);
                append((byte) '6', 0x06);
                append((byte) '7', 0x07);
                append((byte) '8', 0x08);
                append((byte) '9', 0x09);
                append((byte) ':', 0x11b7);
                append((byte) ';', 0x113f);
                append((byte) '<', 0x1140);
                append((byte) '=', 0x1141);
                append((byte) '>', 0x1142);
                append((byte) '?', 0x1143);
                append((byte) '@', 0x114f);
                append((byte) 'A', 0x0a);
                append((byte) 'B', 0x0b);
                append((byte) 'C', 0x0c);
                append((byte) 'D', 0x0d);
                append((byte) 'E', 0x0e);
                append((byte) 'F', 0x0f);
                append((byte) 'G', 0x10);
                append((byte) 'H', 0x11);
                append((byte) 'I', 0x12);
                append((byte) 'J', 0x13);
                append((byte) 'K', 0x14);
                append((byte) 'L', 0x15);
                append((byte) 'M', 0x16);
                append((byte) 'N', 0x17);
                append((byte) 'O', 0x18);
                append((byte) 'P', 0x19);
                append((byte) 'Q', 0x1a);
                append((byte) 'R', 0x1b);
                append((byte) 'S', 0x1c);
                append((byte) 'T', 0x1d);
                append((byte) 'U', 0x1e);
                append((byte) 'V', 0x1f);
                append((byte) 'W', 0x20);
                append((byte) 'X', 0x21);
                append((byte) 'Y', 0x22);
                append((byte) 'Z', 0x23);
                append((byte) '[', 0x1144);
                append((byte) '\\', 0x1145);
                append((byte) ']', 0x1146);
                append((byte) '^', 0x1147);
                append((byte) '_', 0x1148);
                append((byte) '`', 0x1150);
                append((byte) 'a', 0x1202);
                append((byte) 'b', 0x1203);
                append((byte) 'c', 0x1204);
                append((byte) 'd', 0x1205);
                append((byte) 'e', 0x1206);
                append((byte) 'f', 0x1207);
                append((byte) 'g', 0x1208);
                append((byte) 'h', 0x1209);
                append((byte) 'i', 0x120a);
                append((byte) 'j', 0x120b);
                append((byte) 'k', 0x120c);
                append((byte) 'l', 0x120d);
                append((byte) 'm', 0x120e);
                append((byte) 'n', 0x120f);
                append((byte) 'o', 0x1210);
                append((byte) 'p', 0x1211);
                append((byte) 'q', 0x1212);
                append((byte) 'r', 0x1213);
                append((byte) 's', 0x1214);
                append((byte) 't', 0x1215);
                append((byte) 'u', 0x1216);
                append((byte) 'v', 0x1217);
                append((byte) 'w', 0x1218);
                append((byte) 'x', 0x1219);
                append((byte) 'y', 0x121a);
                append((byte) 'z', 0x121b);
                append((byte) '{', 0x1149);
                append((byte) '|', 0x114a);
                append((byte) '}', 0x114b);
                append((byte) '~', 0x114c);
                append((byte) '\177', 0x114d);
            }
        };

        List<Byte> list = new ArrayList<>();
        // The leading 47 sits at index 0 and is left out of both check sums, whose loops start at
        // 1.
        list.add((byte) 47);
        for (byte newValue : data) {
            int code = map.get(newValue, NONEXISTENT_CODE_VALUE);
            if (code == NONEXISTENT_CODE_VALUE) {
                return null;
            }

            // A code of 100 or more splits into code / 100 followed by code % 100; for example,
            // 'a' maps to 0x1202 = 4610 and adds 46 then 10, while 'A' maps to 10 and adds just
            // 10.
            if (100 <= code) {
                list.add((byte) (code / 100));
            }
            list.add((byte) (code % 100));
        }

        // First check value: the weight ((size - i - 1) % 20) + 1 is 1 for the last value and
        // counts up toward the front, restarting after 20, and the sum is then taken mod 47. For
        // "A" the list is [47, 10], so the sum is 10 * 1 and the check value is 10.
        int value = 0;
        for (int i = 1; i < list.size(); ++i) {
            value += list.get(i) * (((list.size() - i - 1) % 20) + 1);
        }
        value = value % 47;

        list.add((byte) value);

        // Check second character
        value = 0;
        // The second check value also covers the first one and uses weights that cycle every 15.
        // For "A" the list is [47, 10, 10], so 10 * 2 + 10 * 1 = 30, and the finished sequence is
        // [47, 10, 10, 30, 47].
        for (int i = 1; i < list.size(); ++i) {
            value += list.get(i) * (((list.size() - i - 1) % 15) + 1);
        }

        value = value % 47;

        list.add((byte) value);
        list.add((byte) 47);

        // Each entry lies between 0 and 99, so the narrowing into the byte array keeps every value
        // unchanged.
        byte[] barcodeData = new byte[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            barcodeData[i] = list.get(i);
        }

        return barcodeData;
    }
}
