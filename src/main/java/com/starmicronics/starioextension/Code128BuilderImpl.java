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

    Code128BuilderImpl(int printerDpi) {
        super(printerDpi);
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
                            code.add((byte) ((int) (barcodeContent[i] / 10) + 0x30));
                            code.add((byte) ((int) (barcodeContent[i] % 10) + 0x30));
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
                append('\u0000', "");
                append('\u0001', "");
                append('\u0002', "");
                append('\u0003', "");
                append('\u0004', "");
                append('\u0005', "");
                append('\u0006', "");
                append('\u0007', "");
                append('\b', "");
                append('\t', "");
                append('\n', "");
                append('\u000b', "");
                append('\f', "");
                append('\r', "");
                append('\u000e', "");
                append('\u000f', "");
                append('\u0010', "");
                append('\u0011', "");
                append('\u0012', "");
                append('\u0013', "");
                append('\u0014', "");
                append('\u0015', "");
                append('\u0016', "");
                append('\u0017', "");
                append('\u0018', "");
                append('\u0019', "");
                append('\u001a', "");
                append('\u001b', "");
                append('\u001c', "");
                append('\u001d', "");
                append('\u001e', "");
                append('\u001f', "");
                append(' ', "");
                append('!', "");
                append('\"', "");
                append('#', "");
                append('$', "");
                append('%', "");
                append('&', "");
                append('\'', "");
                append('(', "");
                append(')', "");
                append('*', "");
                append('+', "");
                append(',', "");
                append('-', "");
                append('.', "");
                append('/', "");
                append('0', "");
                append('1', "");
                append('2', "");
                append('3', "");
                append('4', "");
                append('5', "");
                append('6', "");
                append('7', "");
                append('8', "");
                append('9', "");
                append(':', "");
                append(';', "");
                append('<', "");
                append('=', "");
                append('>', "");
                append('?', "");
                append('@', "");
                append('A', "");
                append('B', "");
                append('C', "");
                append('D', "");
                append('E', "");
                append('F', "");
                append('G', "");
                append('H', "");
                append('I', "");
                append('J', "");
                append('K', "");
                append('L', "");
                append('M', "");
                append('N', "");
                append('O', "");
                append('P', "");
                append('Q', "");
                append('R', "");
                append('S', "");
                append('T', "");
                append('U', "");
                append('V', "");
                append('W', "");
                append('X', "");
                append('Y', "");
                append('Z', "");
                append('[', "");
                append('\\', "");
                append(']', "");
                append('^', "");
                append('_', "");
                append('`', "");
                append('a', "");
                append('b', "");
                append('c', "");
                append('d', "");
                append('e', "");
                append('f', "");
                append('g', "");
                append('h', "");
                append('i', "");
                append('j', "");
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
