/*
 * Flattens a list of command chunks into one array. createByteArray sizes the array with
 * calcNumberOfBytes, then copies each chunk in list order, so an empty list gives an empty array.
 */
package com.starmicronics.starioextension;

import java.util.List;

class ListUtil {
    static int calcNumberOfBytes(List<byte[]> byteList) {
        int length = 0;

        for (byte[] bytes : byteList) {
            length += bytes.length;
        }

        return length;
    }

    static byte[] createByteArray(List<byte[]> byteList) {
        int length = calcNumberOfBytes(byteList);

        byte[] combinedByte = new byte[length];

        int index = 0;

        for (byte[] bytes : byteList) {
            System.arraycopy(bytes, 0, combinedByte, index, bytes.length);

            index += bytes.length;
        }

        return combinedByte;
    }
}
