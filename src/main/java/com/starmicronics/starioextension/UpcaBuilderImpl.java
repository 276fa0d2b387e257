/*
 * Builds a UPC-A barcode image. It checks the input length, computes the check digit, and converts
 * the twelve digits into a module string of 95 ones and zeros. It then picks a dot scale from the
 * bar-width mode and hands the string and the scale to the inherited createBarcodeImage and
 * createHriImage. Input bytes are character codes, because the pattern tables are keyed by the
 * characters '0' to '9'. If the input has the wrong length or holds a non-digit, no image is
 * built.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

class UpcaBuilderImpl extends IBarcodeBuilder {
    UpcaBuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] data, ICommandBuilder.BarcodeWidth barWidth) {
        if (data == null) {
            return;
        }

        // Both 11 and 12 bytes are accepted, but only the first 11 are used. A twelfth byte that
        // is supplied is replaced by the computed check digit rather than checked against it.
        if (data.length != 11 && data.length != 12) {
            return;
        }

        byte[] digits = new byte[12];
        System.arraycopy(data, 0, digits, 0, 11);
        // The check digit goes in the last slot, so it must also be a character code that
        // rightCodes knows; otherwise createElementString returns null and nothing is drawn.
        digits[11] = CheckDigit.calcModulus10Weight3(data, 11);

        String elements = createElementString(digits);
        if (elements == null) {
            return;
        }

        @SuppressWarnings("serial")
        Map<ICommandBuilder.BarcodeWidth, Integer> scales = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {
            {
                put(ICommandBuilder.BarcodeWidth.Mode1, 2);
                put(ICommandBuilder.BarcodeWidth.Mode2, 3);
                put(ICommandBuilder.BarcodeWidth.Mode3, 4);
                put(ICommandBuilder.BarcodeWidth.Mode4, 5);
                put(ICommandBuilder.BarcodeWidth.Mode5, 6);
                put(ICommandBuilder.BarcodeWidth.Mode6, 1);
                put(ICommandBuilder.BarcodeWidth.Mode7, 1);
                put(ICommandBuilder.BarcodeWidth.Mode8, 1);
                put(ICommandBuilder.BarcodeWidth.Mode9, 1);
            }
        };

        // The map value is unboxed into an int, so a null or unmapped barWidth throws
        // NullPointerException at this point.
        int scale = scales.get(barWidth);

        createBarcodeImage(elements, scale);

        // The text under the bars is built from the 11 input digits only; the computed check digit
        // at index 11 is not included.
        int[] barcodeData = new int[11];

        for (int i = 0; i < 11; i++) {
            barcodeData[i] = digits[i];
        }

        createHriImage(barcodeData);
    }

    /**
     * Returns the UPC-A module string, or null if any byte is not a digit character. The string is
     * made of a start guard of 3 modules, six left digits of 7 modules each, a centre guard of 5,
     * six right digits of 7 each, and an end guard of 3, which adds up to 95.
     */
    private static String createElementString(byte[] data) {
        @SuppressWarnings("serial")
        SparseArray<String> leftCodes = new SparseArray<String>() {
            {
                append('0', "0001101");
                append('1', "0011001");
                append('2', "0010011");
                append('3', "0111101");
                append('4', "0100011");
                append('5', "0110001");
                append('6', "0101111");
                append('7', "0111011");
                append('8', "0110111");
                append('9', "0001011");
            }
        };

        // Each right-hand pattern is the bitwise complement of the left-hand pattern for the same
        // digit; for example, '0' is 0001101 on the left and 1110010 on the right.
        @SuppressWarnings("serial")
        SparseArray<String> rightCodes = new SparseArray<String>() {
            {
                append('0', "1110010");
                append('1', "1100110");
                append('2', "1101100");
                append('3', "1000010");
                append('4', "1011100");
                append('5', "1001110");
                append('6', "1010000");
                append('7', "1000100");
                append('8', "1001000");
                append('9', "1110100");
            }
        };

        StringBuilder builder = new StringBuilder();

        int i;

        builder.append("101");

        for (i = 0; i < 6; i++) {
            // SparseArray.get returns null for a missing key, which is how a byte outside '0' to
            // '9' is detected here and below.
            String s = leftCodes.get(data[i]);
            if (s == null) {
                return null;
            }
            builder.append(s);
        }

        builder.append("01010");

        for (i = 6; i < 12; i++) {
            String s = rightCodes.get(data[i]);
            if (s == null) {
                return null;
            }
            builder.append(s);
        }

        builder.append("101");
        return builder.toString();
    }
}
