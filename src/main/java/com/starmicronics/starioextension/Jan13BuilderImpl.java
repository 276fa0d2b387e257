/*
 * Draws a 13-digit barcode from ASCII digits through the IBarcodeBuilder superclass. createImage
 * accepts 12 or 13 bytes and builds a 13-byte array whose last byte comes from
 * CheckDigit.calcModulus10Weight3 over the first 12. It turns that array into a module string with
 * createElementString and hands the string to createBarcodeImage with a module width for the
 * BarcodeWidth. All 13 bytes then go to createHriImage as ints. Null input, a wrong length or a
 * non-digit in positions 2 to 13 ends the call with nothing drawn.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;

class Jan13BuilderImpl extends IBarcodeBuilder {
    Jan13BuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] data, ICommandBuilder.BarcodeWidth barcodeWidth) {
        if (data == null) {
            return;
        }

        // Any other length, including zero, returns without drawing. A 13th byte passes this check
        // but is not copied below.
        if (data.length != 12 && data.length != 13) {
            return;
        }

        byte[] newData = new byte[13];

        // The check digit is always recalculated from the first 12 digits.
        System.arraycopy(data, 0, newData, 0, 12);
        newData[12] = CheckDigit.calcModulus10Weight3(data, 12);

        data = newData;

        String elementString = createElementString(data);

        if (elementString == null) {
            return;
        }

        // Only one width is passed per mode. Mode1 to Mode5 map to 2 through 6, and Mode6 to Mode9
        // all map to 1.
        createBarcodeImage(
            elementString,
            new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {{ put(ICommandBuilder.BarcodeWidth.Mode1, 2); put(ICommandBuilder.BarcodeWidth.Mode2, 3); put(ICommandBuilder.BarcodeWidth.Mode3, 4); put(ICommandBuilder.BarcodeWidth.Mode4, 5); put(ICommandBuilder.BarcodeWidth.Mode5, 6); put(ICommandBuilder.BarcodeWidth.Mode6, 1); put(ICommandBuilder.BarcodeWidth.Mode7, 1); put(ICommandBuilder.BarcodeWidth.Mode8, 1); put(ICommandBuilder.BarcodeWidth.Mode9, 1); }}.get(barcodeWidth)
        );

        int[] sourceData = new int[13];

        for (int i = 0; i < sourceData.length; i++) {
            sourceData[i] = data[i];
        }

        createHriImage(sourceData);
    }

    /**
     * Produces 95 flags: 3 start, six 7-flag left digits, 5 centre, six 7-flag right digits and 3
     * end. Returns null if any of bytes 1 to 12 is not an ASCII digit.
     */
    private static String createElementString(byte[] data) {
        // Parity pattern of the left half, selected by the first digit.
        SparseIntArray first = new SparseIntArray() {{
            append(0x30,  0);
            append(0x31, 11);
            append(0x32, 13);
            append(0x33, 14);
            append(0x34, 19);
            append(0x35, 25);
            append(0x36, 28);
            append(0x37, 21);
            append(0x38, 22);
            append(0x39, 26);
        }};

        SparseArray<String> odd = new SparseArray<String>() {{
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

        SparseArray<String> even = new SparseArray<String>() {{
            append(0x30, "0100111");
            append(0x31, "0110011");
            append(0x32, "0011011");
            append(0x33, "0100001");
            append(0x34, "0011101");
            append(0x35, "0111001");
            append(0x36, "0000101");
            append(0x37, "0010001");
            append(0x38, "0001001");
            append(0x39, "0010111");
        }};

        SparseArray<String> alt = new SparseArray<String>() {{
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

        // A first byte missing from the table gets SparseIntArray's default of 0, which means
        // all-odd parity. The first digit is never drawn as bars itself, only through this parity
        // choice.
        int n = first.get(data[0]);

        for (int i = 1; i < 7; i++) {
            String value;
            // Bit 0x20 is tested and then n shifts left, so bits 5 down to 0 choose the table for
            // digits 2 to 7; a clear bit picks odd and a set bit picks even. Example: first digit
            // '1' gives 11, binary 001011, which reads odd, odd, even, odd, even, even.
            if ((n & 0x20) == 0) {
                value = odd.get(data[i]);
            } else {
                value = even.get(data[i]);
            }
            if (value == null) {
                return null;
            }
            bundler.append(value);
            n = n << 1;
        }

        bundler.append("01010");

        // The right half always uses alt, whatever the first digit is.
        for (int i = 7; i < 13; i++) {
            String value = alt.get(data[i]);
            if (value == null) {
                return null;
            }
            bundler.append(value);
        }

        bundler.append("101");

        return bundler.toString();
    }
}
