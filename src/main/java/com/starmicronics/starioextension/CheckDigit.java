/*
 * Computes a modulus-10 check digit over ASCII digits, with weights alternating 3 and 1 from the
 * right, and returns it as an ASCII digit.
 */
package com.starmicronics.starioextension;

class CheckDigit {
    static byte calcModulus10Weight3(byte[] buffer, int length) {
        if (buffer.length < length) {
            throw new IllegalStateException();
        }

        int digit = 0;
        for (int i = length - 1; i >= 0; i--) {
            // The rightmost digit gets weight 3
            if ((i + (length - 1) % 2) % 2 == 0) {
                digit += (buffer[i] - 0x30) * 3;
            } else {
                digit += buffer[i] - 0x30;
            }
        }
        // For example, "123" gives 3*3+2+1*3=14, then 14%10=4 and 10-4=6, so the result is '6'; a
        // sum ending in 0 gives '0'.
        digit %= 10;
        if (digit != 0) {
            digit = 10 - digit;
        }

        return (byte) (digit + 0x30);
    }
}
