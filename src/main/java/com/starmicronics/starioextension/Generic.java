/*
 * Adds raw caller bytes to the command list without changing them.
 */
package com.starmicronics.starioextension;

import java.util.List;

class Generic {
    static void append(List<byte[]> commandList, byte d) {
        commandList.add(new byte[]{d});
    }

    static void append(List<byte[]> commandList, byte[] d) {
        // A null array is skipped silently, so passing null does not fail.
        if (d == null) {
            return;
        }

        // The caller's array is stored by reference, so changes the caller makes to it later show
        // up in the list.
        commandList.add(d);
    }
}
