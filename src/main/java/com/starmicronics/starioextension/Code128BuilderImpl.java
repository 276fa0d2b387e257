package com.starmicronics.starioextension;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Code128BuilderImpl extends IBarcodeBuilder {

    // ShiftA / ShiftB: one character in the other code set, then back
    private enum CodeSetState {
        A,
        B,
        C,
        ShiftA,
        ShiftB,
    }

    Code128BuilderImpl(int position) {
        super(position);
    }

    @Override
    public void createImage(byte[] barcodeData, ICommandBuilder.BarcodeWidth barcodeWidth) {
        if (barcodeData == null) return;

        final byte[] barcodeBytes = createBarcodeData(barcodeData);
        if (barcodeBytes == null) return;
        String elementsString = createElementString(barcodeBytes);
        if (elementsString == null) return;

        final Map<ICommandBuilder.BarcodeWidth, Integer> primaryMap = new HashMap<ICommandBuilder.BarcodeWidth, Integer>() {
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

        createBarcodeImage(elementsString, primaryMap.get(barcodeWidth));

        int[] textDataBytes = createHriData(barcodeData);
        createHriImage(textDataBytes);
    }

    private static byte[] createBarcodeData(byte[] barcodeContent) {
        if (barcodeContent.length <= 1) return null;
        if (barcodeContent[0] != '{') return null;

        CodeSetState characterSet;

        switch (barcodeContent[1]) {
            case 'A':
                characterSet = CodeSetState.A;
                break;
            case 'B':
                characterSet = CodeSetState.B;
                break;
            case 'C':
                characterSet = CodeSetState.C;
                break;
            default:
                return null;
        }

        List<Byte> code = new ArrayList<>();
        code.add(
                new HashMap<CodeSetState, Byte>() {
                    {
                        put(CodeSetState.A, (byte) 103);
                        put(CodeSetState.B, (byte) 104);
                        put(CodeSetState.C, (byte) 105);
                    }
                }.get(characterSet)
        );

        for (int i = 2; i < barcodeContent.length; i++) {
            switch (barcodeContent[i]) {
                case '{':
                    i++;
                    if (barcodeContent.length <= i) return null;
                    switch (characterSet) {
                        case ShiftB:
                            characterSet = CodeSetState.A;
                            if (barcodeContent[i] == 0x53) return null;
                        case B:
                            switch (barcodeContent[i]) {
                                case 0x41:
                                    characterSet = CodeSetState.A;
                                    code.add((byte) 101);
                                    break;
                                case 0x43:
                                    characterSet = CodeSetState.C;
                                    code.add((byte) 99);
                                    break;
                                case 0x53:
                                    characterSet = CodeSetState.ShiftA;
                                    code.add((byte) 98);
                                    break;
                                case '{':
                                    code.add((byte) 91);
                                    break;
                                case '1':
                                    code.add((byte) 102);
                                    break;
                                case '2':
                                    code.add((byte) 97);
                                    break;
                                case '3':
                                    code.add((byte) 96);
                                    break;
                                case '4':
                                    code.add((byte) 100);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case C:
                            switch (barcodeContent[i]) {
                                case '1':
                                    code.add((byte) 102);
                                    break;
                                case 0x41:
                                    characterSet = CodeSetState.A;
                                    code.add((byte) 101);
                                    break;
                                case 0x42:
                                    characterSet = CodeSetState.B;
                                    code.add((byte) 100);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                        case ShiftA:
                            characterSet = CodeSetState.B;
                            if (barcodeContent[i] == 0x53) return null;
                        case A:
                        default:
                            switch (barcodeContent[i]) {
                                case 0x42:
                                    characterSet = CodeSetState.B;
                                    code.add((byte) 100);
                                    break;
                                case 0x43:
                                    characterSet = CodeSetState.C;
                                    code.add((byte) 99);
                                    break;
                                case 0x53:
                                    characterSet = CodeSetState.ShiftB;
                                    code.add((byte) 98);
                                    break;
                                case '1':
                                    code.add((byte) 102);
                                    break;
                                case '2':
                                    code.add((byte) 97);
                                    break;
                                case '3':
                                    code.add((byte) 96);
                                    break;
                                case '4':
                                    code.add((byte) 101);
                                    break;
                                default:
                                    return null;
                            }
                            break;
                    }
                    break;
                default:
                    switch (characterSet) {
                        case A:
                            if (barcodeContent[i] < 0) return null;
                            if (barcodeContent[i] <= 31) {
                                code.add((byte) (barcodeContent[i] + 64));
                            } else {
                                if (barcodeContent[i] < 32) return null;
                                if (barcodeContent[i] > 95) return null;
                                code.add((byte) (barcodeContent[i] - 32));
                            }
                            break;
                        case B:
                            if (barcodeContent[i] < 32) return null;
                            if (barcodeContent[i] > 127) return null;
                            code.add((byte) (barcodeContent[i] - 32));
                            break;
                        case C:
                            if (barcodeContent[i] < 0) return null;
                            if (barcodeContent[i] > 99) return null;
                            code.add(barcodeContent[i]);
                            break;
                        case ShiftA:
                            characterSet = CodeSetState.B;
                            if (barcodeContent[i] < 0) return null;
                            if (barcodeContent[i] <= 31) {
                                code.add((byte) (barcodeContent[i] + 64));
                            } else {
                                if (barcodeContent[i] < 32) return null;
                                if (barcodeContent[i] > 95) return null;
                                code.add((byte) (barcodeContent[i] - 32));
                            }
                            break;
                        case ShiftB:
                            characterSet = CodeSetState.A;
                            if (barcodeContent[i] < 32) return null;
                            if (barcodeContent[i] > 127) return null;
                            code.add((byte) (barcodeContent[i] - 32));
                            break;
                    }
                    break;
            }
        }

        int checkDigit = code.get(0);
        for (int i = 1; i < code.size(); i++) {
            checkDigit += code.get(i) * i;
        }
        checkDigit %= 103;

        code.add((byte) checkDigit);
        code.add((byte) 106);

        byte output[] = new byte[code.size()];
        for (int i = 0; i < code.size(); i++) {
            output[i] = code.get(i);
        }

        return output;
    }

    private static int[] createHriData(byte[] barcodeContent) {
        if (barcodeContent.length <= 1) return null;

        CodeSetState characterSet = CodeSetState.B;
        switch (barcodeContent[1]) {
            case 'A':
                characterSet = CodeSetState.A;
                break;
            case 'B':
                break;
            case 'C':
                characterSet = CodeSetState.C;
                break;
        }

        List<Byte> code = new ArrayList<>();

        for (int i = 2; i < barcodeContent.length; i++) {
            switch (barcodeContent[i]) {
                case '{':
                    i++;
                    switch (characterSet) {
                        case ShiftB:
                            characterSet = CodeSetState.A;
                        case B:
                            switch (barcodeContent[i]) {
                                case 'A':
                                    characterSet = CodeSetState.A;
                                    break;
                                case 'C':
                                    characterSet = CodeSetState.C;
                                    break;
                                case 'S':
                                    characterSet = CodeSetState.ShiftA;
                                    break;
                                case '{':
                                    code.add((byte) '{');
                                    break;
                                case '1':
                                    code.add((byte) 0x81);
                                    break;
                                case '2':
                                    code.add((byte) 0x82);
                                    break;
                                case '3':
                                    code.add((byte) 0x83);
                                    break;
                                case '4':
                                    code.add((byte) 0x84);
                                    break;
                            }
                            break;
                        case C:
                            if (barcodeContent[i] == '1') {
                                code.add((byte) 0x81);
                            } else if (barcodeContent[i] == 0x42) {
                                characterSet = CodeSetState.B;
                            } else if (barcodeContent[i] == 0x41) {
                                characterSet = CodeSetState.A;
                            }
                            break;
                        case ShiftA:
                            characterSet = CodeSetState.B;
                        case A:
                        default:
                            switch (barcodeContent[i]) {
                                case 'B':
                                    characterSet = CodeSetState.B;
                                    break;
                                case 'C':
                                    characterSet = CodeSetState.C;
                                    break;
                                case 'S':
                                    characterSet = CodeSetState.ShiftB;
                                    break;
                                case '1':
                                    code.add((byte) 0x81);
                                    break;
                                case '2':
                                    code.add((byte) 0x82);
                                    break;
                                case '3':
                                    code.add((byte) 0x83);
                                    break;
                                case '4':
                                    code.add((byte) 0x84);
                                    break;
                            }
                            break;
                    }
                    break;
                default:
                    switch (characterSet) {
                        case ShiftA:
                            characterSet = CodeSetState.B;
                            code.add(barcodeContent[i]);
                            break;
                        case ShiftB:
                            characterSet = CodeSetState.A;
                        case A:
                        case B:
                            code.add(barcodeContent[i]);
                            break;
                        case C:
                            code.add((byte) (barcodeContent[i] / 10 + 0x30));
                            code.add((byte) (barcodeContent[i] % 10 + 0x30));
                            break;
                    }
                    break;
            }
        }

        int[] output = new int[code.size()];
        for (int i = 0; i < code.size(); i++) {
            output[i] = code.get(i);
        }

        return output;
    }

    private static String createElementString(byte[] barcodeContent) {
        SparseArray<String> codeList = new SparseArray<String>() {
            {
                append('\u0000', "11011001100");
                append('\u0001', "11001101100");
                append('\u0002', "11001100110");
                append('\u0003', "10010011000");
                append('\u0004', "10010001100");
                append('\u0005', "10001001100");
                append('\u0006', "10011001000");
                append('\u0007', "10011000100");
                append('\b', "10001100100");
                append('\t', "11001001000");
                append('\n', "11001000100");
                append('\u000b', "11000100100");
                append('\f', "10110011100");
                append('\r', "10011011100");
                append('\u000e', "10011001110");
                append('\u000f', "10111001100");
                append('\u0010', "10011101100");
                append('\u0011', "10011100110");
                append('\u0012', "11001110010");
                append('\u0013', "11001011100");
                append('\u0014', "11001001110");
                append('\u0015', "11011100100");
                append('\u0016', "11001110100");
                append('\u0017', "11101101110");
                append('\u0018', "11101001100");
                append('\u0019', "11100101100");
                append('\u001a', "11100100110");
                append('\u001b', "11101100100");
                append('\u001c', "11100110100");
                append('\u001d', "11100110010");
                append('\u001e', "11011011000");
                append('\u001f', "11011000110");
                append(' ', "11000110110");
                append('!', "10100011000");
                append('\"', "10001011000");
                append('#', "10001000110");
                append('$', "10110001000");
                append('%', "10001101000");
                append('&', "10001100010");
                append('\'', "11010001000");
                append('(', "11000101000");
                append(')', "11000100010");
                append('*', "10110111000");
                append('+', "10110001110");
                append(',', "10001101110");
                append('-', "10111011000");
                append('.', "10111000110");
                append('/', "10001110110");
                append('0', "11101110110");
                append('1', "11010001110");
                append('2', "11000101110");
                append('3', "11011101000");
                append('4', "11011100010");
                append('5', "11011101110");
                append('6', "11101011000");
                append('7', "11101000110");
                append('8', "11100010110");
                append('9', "11101101000");
                append(':', "11101100010");
                append(';', "11100011010");
                append('<', "11101111010");
                append('=', "11001000010");
                append('>', "11110001010");
                append('?', "10100110000");
                append('@', "10100001100");
                append('A', "10010110000");
                append('B', "10010000110");
                append('C', "10000101100");
                append('D', "10000100110");
                append('E', "10110010000");
                append('F', "10110000100");
                append('G', "10011010000");
                append('H', "10011000010");
                append('I', "10000110100");
                append('J', "10000110010");
                append('K', "11000010010");
                append('L', "11001010000");
                append('M', "11110111010");
                append('N', "11000010100");
                append('O', "10001111010");
                append('P', "10100111100");
                append('Q', "10010111100");
                append('R', "10010011110");
                append('S', "10111100100");
                append('T', "10011110100");
                append('U', "10011110010");
                append('V', "11110100100");
                append('W', "11110010100");
                append('X', "11110010010");
                append('Y', "11011011110");
                append('Z', "11011110110");
                append('[', "11110110110");
                append('\\', "10101111000");
                append(']', "10100011110");
                append('^', "10001011110");
                append('_', "10111101000");
                append('`', "10111100010");
                append('a', "11110101000");
                append('b', "11110100010");
                append('c', "10111011110");
                append('d', "10111101110");
                append('e', "11101011110");
                append('f', "11110101110");
                append('g', "11010000100");
                append('h', "11010010000");
                append('i', "11010011100");
                append('j', "11000111010");
            }
        };

        StringBuilder elementsString = new StringBuilder();

        for (byte aBarcodeContent : barcodeContent) {
            String element = codeList.get(aBarcodeContent);
            if (element == null) return null;
            elementsString.append(element);
        }

        elementsString.append("11");

        return elementsString.toString();
    }
}
