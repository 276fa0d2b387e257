/*
 * Turns digit text into a UPC-E barcode image and its human-readable line. createImage first
 * compresses an 11- or 12-digit input into six UPC-E digits plus a check digit
 * (createBarcodeData). It then encodes them as a string of '1' bar and '0' space modules
 * (createElementString), and hands that string and a dots-per-module width to the inherited image
 * builders. Either stage returns null on input it cannot encode, and createImage then returns
 * without drawing anything.
 */
package com.starmicronics.starioextension;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.HashMap;

class UpceBuilderImpl extends IBarcodeBuilder {
    UpceBuilderImpl(int position) {
        super(position);
    }

    /**
     * Draws nothing when content is null, has the wrong length, fits none of the zero-suppression
     * patterns, or holds a non-digit.
     */
    @Override
    public void createImage(byte[] content, ICommandBuilder.BarcodeWidth width) {
        if (content == null) {
            return;
        }

        byte[] barcodeData = createBarcodeData(content);
        if (barcodeData == null) {
            return;
        }

        String elementString = createElementString(barcodeData);
        if (elementString == null) {
            return;
        }

        // Mode1 to Mode5 give 2 to 6 dots per module, and Mode6 to Mode9 all give 1; a width
        // missing from the map makes get return null, and unboxing that into an int throws
        // NullPointerException.
        HashMap<ICommandBuilder.BarcodeWidth, Integer> dotsForWidthMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {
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
        int dotsPerModule = dotsForWidthMap.get(width);
        createBarcodeImage(elementString, dotsPerModule);

        // The human-readable digits are the six compressed bytes passed on as character codes (for
        // '1', the int 49); the check digit is left out.
        int[] digits = new int[6];
        for (int i = 0; i < 6; i++) {
            digits[i] = barcodeData[i];
        }

        createHriImage(digits);
    }

    /**
     * Returns seven ASCII bytes, six UPC-E digits then the check digit, or null when the length is
     * not 11 or 12 or no branch applies; branches are tried in order and the first match wins.
     * Example: "01200000345" has '0' at index 0, zeros at 4 to 7 and content[3] = '0', so the
     * first branch yields "123450" followed by the check digit.
     */
    private static byte[] createBarcodeData(byte[] content) {
        byte[] result = null;

        if (content.length == 11 || content.length == 12) {
            // The check digit in result[6] always comes from CheckDigit; no twelfth input byte is
            // ever copied into the result.
            byte barcodeCheckDigit = CheckDigit.calcModulus10Weight3(content, 11);

            result = new byte[7];

            // Both flags need a leading '0'; the first also needs zeros at indices 4 to 7, the
            // second zeros at 6 to 9.
            boolean isZeroSuppressedFirstSet = content[0] == '0' &&
                                               content[4] == '0' && content[5] == '0' && content[6] == '0' && content[7] == '0';
            boolean isZeroSuppressedLastSet = content[0] == '0' &&
                                              content[6] == '0' && content[7] == '0' && content[8] == '0' && content[9] == '0';

            if (isZeroSuppressedFirstSet && ('0' <= content[3] && content[3] <= '2')) {
                result[0] = content[1];
                result[1] = content[2];
                result[2] = content[8];
                result[3] = content[9];
                result[4] = content[10];
                result[5] = content[3];
                result[6] = barcodeCheckDigit;
            } else if (isZeroSuppressedFirstSet && (content[8] == '0')) {
                result[0] = content[1];
                result[1] = content[2];
                result[2] = content[3];
                result[3] = content[9];
                result[4] = content[10];
                result[5] = '3';
                result[6] = barcodeCheckDigit;
            } else if (isZeroSuppressedLastSet && (content[5] == '0')) {
                result[0] = content[1];
                result[1] = content[2];
                result[2] = content[3];
                result[3] = content[4];
                result[4] = content[10];
                result[5] = '4';
                result[6] = barcodeCheckDigit;
            } else if (isZeroSuppressedLastSet && ('5' <= content[10] && content[10] <= '9')) {
                result[0] = content[1];
                result[1] = content[2];
                result[2] = content[3];
                result[3] = content[4];
                result[4] = content[5];
                result[5] = content[10];
                result[6] = barcodeCheckDigit;
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * Builds "101", six 7-module digit patterns, then "010101": 51 characters in all. Returns null
     * if any of the six digits is not '0' to '9'.
     */
    private static String createElementString(byte[] barcodeData) {
        final SparseIntArray dataParityTableA = new SparseIntArray() {
            {
                append('0', 0x38);
                append('1', 0x34);
                append('2', 0x32);
                append('3', 0x31);
                append('4', 0x2c);
                append('5', 0x26);
                append('6', 0x23);
                append('7', 0x2a);
                append('8', 0x29);
                append('9', 0x25);
            }
        };

        final SparseArray<String> dataPatternTableA = new SparseArray<String>() {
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

        final SparseArray<String> dataPatternTableB = new SparseArray<String>() {
            {
                append('0', "0100111");
                append('1', "0110011");
                append('2', "0011011");
                append('3', "0100001");
                append('4', "0011101");
                append('5', "0111001");
                append('6', "0000101");
                append('7', "0010001");
                append('8', "0001001");
                append('9', "0010111");
            }
        };

        StringBuilder elementString = new StringBuilder();

        // Append start bars
        elementString.append("101");

        // The check digit selects a bit mask; bit 0x20 is tested and the mask shifted left once
        // per digit, so the bits from 0x20 down to 0x01 choose table A (clear) or B (set) for
        // digits 0 to 5 in turn. A key not in the table gives 0, which selects table A for every
        // digit.
        int isParityTableA = dataParityTableA.get(barcodeData[6]);
        String dataBar;
        for (int i = 0; i < 6; ++i) {
            if ((isParityTableA & 0x20 /* 0b100000 */) == 0) {
                dataBar = dataPatternTableA.get(barcodeData[i]);
            } else {
                dataBar = dataPatternTableB.get(barcodeData[i]);
            }

            if (dataBar == null) {
                return null;
            }

            elementString.append(dataBar);
            isParityTableA <<= 1;
        }

        // End bars and end space
        elementString.append("010101");

        return elementString.toString();
    }
}
