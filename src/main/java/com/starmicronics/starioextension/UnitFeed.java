/*
 * Encodes a paper feed of a given number of units for several command sets. The Star variants
 * clamp the value to 0 through 255 and queue nothing for zero. The Star graphic variant writes the
 * number as ASCII decimal digits followed by a NUL byte. The ESC/POS variants only raise negative
 * values to zero and then queue the value as a single byte.
 */
package com.starmicronics.starioextension;

import java.util.Arrays;
import java.util.List;

class UnitFeed {
    static void appendStar(List<byte[]> commands, int unit) {
        if (unit < 0) {
            unit = 0;
        }
        if (unit > 255) {
            unit = 255;
        }

        // A feed of zero adds no command, so a zero or negative unit leaves the list unchanged.
        if (unit != 0) {
            commands.add(new byte[] {0x1b, 0x49, (byte) unit});
        }
    }

    static void appendStarGraphic(List<byte[]> commands, int unit) {
        if (unit < 0) {
            unit = 0;
        }
        if (unit > 255) {
            unit = 255;
        }

        if (unit != 0) {
            // Digits are written from index 4, and the array is trimmed so that exactly one zero
            // byte follows the last digit and acts as the terminator.
            byte[] bytes = {0x1b, 0x2a, 0x72, 0x59, 0x00, 0x00, 0x00, 0x00}; // ESC * r Y n NUL
            int len = 8;

            // Worked example: 150 gives the digits '1', '5', '0' at indexes 4 to 6 and length 8;
            // 42 gives '4', '2' and length 7; 7 gives '7' and length 6. Each result keeps one
            // trailing 0x00.
            if (unit >= 100) {
                bytes[4] = (byte) ('0' + (unit / 100));
                bytes[5] = (byte) ('0' + ((unit % 100) / 10));
                bytes[6] = (byte) ('0' + (unit % 10));
            }
            else if (unit >= 10) {
                bytes[4] = (byte) ('0' + (unit / 10));
                bytes[5] = (byte) ('0' + (unit % 10));
                len = 7;
            }
            else {
                bytes[4] = (byte) ('0' + unit);
                len = 6;
            }

            // Arrays.copyOf drops the unused trailing bytes, so only the digits and a single NUL
            // are queued.
            commands.add(Arrays.copyOf(bytes, len));
        }
    }

    static void appendEscPos(List<byte[]> commands, int unit) {
        if (unit < 0) {
            unit = 0;
        }

        // Unlike appendStar, a zero unit is still queued here as a command with a zero parameter.
        commands.add(new byte[] {0x1b, 0x4a, (byte) unit}); // ESC J n
    }

    static void appendEscPosMobile(List<byte[]> commands, int unit) {
        if (unit < 0) {
            unit = 0;
        }

        commands.add(new byte[] {0x1b, 0x4a, (byte) unit}); // ESC J n
    }
}
