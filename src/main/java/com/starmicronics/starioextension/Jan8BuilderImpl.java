/*
 * Draws an 8-digit barcode from ASCII digits through the IBarcodeBuilder superclass. createImage
 * accepts 7 or 8 bytes, keeps the first 7 and adds a byte from CheckDigit.calcModulus10Weight3. It
 * builds the module string and draws it with a per-mode module width, then hands all 8 bytes to
 * createHriImage. Unlike the 13-digit builder, every digit is drawn as bars and no parity
 * selection is made.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;

class Jan8BuilderImpl extends IBarcodeBuilder {
    Jan8BuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] data, ICommandBuilder.BarcodeWidth barcodeWidth) {
        if (data == null) {
            return;
        }

        // Other lengths, including zero or null-free empty input, return silently. An 8th byte is
        // accepted but replaced by the computed one.
        if (data.length != 7 && data.length != 8) {
            return;
        }

        byte[] newData = new byte[8];

        // The check digit is always recalculated from the first 7 digits.
        System.arraycopy(data, 0, newData, 0, 7);
        newData[7] = CheckDigit.calcModulus10Weight3(data, 7);

        data = newData;

        String elementString = createElementString(data);

        if (elementString == null) {
            return;
        }

        // This is the same width table as the 13-digit builder: Mode1 to Mode5 map to 2 through 6,
        // and the rest map to 1.
        createBarcodeImage(
                elementString,
                new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{ put(ICommandBuilder.BarcodeWidth.Mode1, 2); put(ICommandBuilder.BarcodeWidth.Mode2, 3); put(ICommandBuilder.BarcodeWidth.Mode3, 4); put(ICommandBuilder.BarcodeWidth.Mode4, 5); put(ICommandBuilder.BarcodeWidth.Mode5, 6); put(ICommandBuilder.BarcodeWidth.Mode6, 1); put(ICommandBuilder.BarcodeWidth.Mode7, 1); put(ICommandBuilder.BarcodeWidth.Mode8, 1); put(ICommandBuilder.BarcodeWidth.Mode9, 1); }}.get(barcodeWidth)
        );

        int[] sourceData = new int[8];

        for (int i = 0; i < sourceData.length; i++) {
            sourceData[i] = data[i];
        }

        createHriImage(sourceData);
    }

    /**
     * Produces 67 flags: 3 start, four 7-flag left digits, 5 centre, four 7-flag right digits and
     * 3 end. Returns null if any byte is not an ASCII digit.
     */
    private static String createElementString(byte[] data) {
        SparseArray<String> left = new SparseArray<String>() {{
            append(0x30, "0001101");
            append(0x31, "0011001");
            append(0x32, "0010011");
            append(0x33, "0111101");
            append(0x34, "0100011");
            append(0x35, "0110001");
            append(0x36, "0101111");
            append(0x37, "0111011");
            append(0x38, "0110111");
            append(0x39, "0001011");
        }};

        SparseArray<String> right = new SparseArray<String>() {{
            append(0x30, "1110010");
            append(0x31, "1100110");
            append(0x32, "1101100");
            append(0x33, "1000010");
            append(0x34, "1011100");
            append(0x35, "1001110");
            append(0x36, "1010000");
            append(0x37, "1000100");
            append(0x38, "1001000");
            append(0x39, "1110100");
        }};

        StringBuilder bundler = new StringBuilder();
        bundler.append("101");

        for (int i = 0; i < 4; i++) {
            String value = left.get(data[i]);

            if (value == null) {
                return null;
            }

            bundler.append(value);
        }

        bundler.append("01010");

        // The right half, including the computed byte at index 7, is encoded from the right table.
        for (int i = 4; i < 8; i++) {
            String value = right.get(data[i]);

            if (value == null) {
                return null;
            }

            bundler.append(value);
        }

        bundler.append("101");

        return bundler.toString();
    }
}
