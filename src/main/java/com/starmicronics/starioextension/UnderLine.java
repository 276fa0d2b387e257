/*
 * Encodes underline on or off as an ESC - command, choosing the parameter byte from a small map
 * keyed by the enabled flag. The Star encoding uses 0x31 for on, while both ESC/POS encodings use
 * 0x32. appendEscPos also queues an FS - command with the same parameter, and the mobile variant
 * sends only the ESC form.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UnderLine {
    static void appendStar(List<byte[]> commands, boolean enabled) {
        @SuppressWarnings("serial")
        Map<Boolean, Byte> map = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x30);
                put(true, (byte) 0x31);
            }
        };

        // One three-byte command is queued: ESC, the hyphen code, then 0x30 for off or 0x31 for
        // on.
        commands.add(new byte[] {0x1b, 0x2d, map.get(enabled)});
    }

    static void appendEscPos(List<byte[]> commands, boolean enabled) {
        @SuppressWarnings("serial")
        Map<Boolean, Byte> map = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x30);
                put(true, (byte) 0x32);
            }
        };

        commands.add(new byte[] {0x1b, 0x2d, map.get(enabled)});
        // The same parameter byte is reused with an FS prefix, so each call queues two commands
        // that both turn underline on, or both turn it off.
        commands.add(new byte[] {0x1c, 0x2d, map.get(enabled)});
    }

    static void appendEscPosMobile(List<byte[]> commands, boolean enabled) {
        @SuppressWarnings("serial")
        Map<Boolean, Byte> map = new HashMap<Boolean, Byte>() {
            {
                put(false, (byte) 0x30);
                put(true, (byte) 0x32);
            }
        };

        // Only the ESC form is queued here, without the FS command that appendEscPos adds.
        commands.add(new byte[] {0x1b, 0x2d, map.get(enabled)});
    }

    static void appendStarGraphic(List<byte[]> commands, boolean enabled) {

    }
}
