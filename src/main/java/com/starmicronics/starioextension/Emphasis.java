/*
 * Switches bold emphasis on or off. In Star mode this is ESC 'E' or ESC 'F'. In ESC/POS mode it is
 * ESC 'E' followed by 1 or 0.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;

class Emphasis {
  static void appendStar(List<byte[]> commandList, boolean value) {
    // Both Boolean keys are present, so unboxing the lookup result cannot fail for a primitive
    // boolean.
    byte flag = new HashMap<Boolean, Byte>() {{
      put(false, (byte) 'F');
      put(true, (byte) 'E');
    }}.get(value);

    commandList.add(new byte[]{0x1b, flag});
  }

  static void appendEscPos(List<byte[]> commandList, boolean value) {
    byte flag = new HashMap<Boolean, Byte>() {{
        put(false, (byte) 0);
        put(true, (byte) 1);
    }}.get(value);

    commandList.add(new byte[]{0x1b, 0x45, flag});
  }

  static void appendStarGraphic(List<byte[]> commandList, boolean value) {
  }
}
