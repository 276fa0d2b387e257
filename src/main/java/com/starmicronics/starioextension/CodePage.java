/*
 * Adds to a list of command chunks one byte array that selects a character code page, with the
 * argument byte n taken from a per-method table keyed by CodePageType. appendStar and
 * appendStarDotImpact emit the four bytes 0x1b 0x1d 0x74 n and share one table except for Blank.
 * appendEscPos and appendEscPosMobile emit the three bytes 0x1b 0x74 n from two different tables,
 * and appendStarGraphic adds nothing. The methods are static and keep no state, so the position of
 * the command within the list depends only on when the caller invokes them.
 */
package com.starmicronics.starioextension;

import com.starmicronics.starioextension.ICommandBuilder.CodePageType;

import java.util.HashMap;
import java.util.List;

class CodePage {
    /**
     * Looks up n for codePage and adds {0x1b, 0x1d, 0x74, n}; for example, CP437 gives {0x1b,
     * 0x1d, 0x74, 0x01}. A codePage with no entry, including null, makes get return null, and
     * unboxing that into byte throws before anything is added.
     */
    static void appendStar(List<byte[]> builder, CodePageType codePage) {
        // The table is an anonymous HashMap subclass filled in its initializer and built again on
        // every call.
        byte codePageValue = new HashMap<CodePageType, Byte>() {{
            put(CodePageType.CP437, (byte) 0x01);
            put(CodePageType.CP737, (byte) 0x0f);
            put(CodePageType.CP772, (byte) 0x13);
            put(CodePageType.CP774, (byte) 0x14);
            put(CodePageType.CP851, (byte) 0x10);
            put(CodePageType.CP852, (byte) 0x05);
            put(CodePageType.CP855, (byte) 0x0b);
            put(CodePageType.CP857, (byte) 0x0c);
            put(CodePageType.CP858, (byte) 0x04);
            put(CodePageType.CP860, (byte) 0x06);
            put(CodePageType.CP861, (byte) 0x07);
            put(CodePageType.CP862, (byte) 0x0d);
            put(CodePageType.CP863, (byte) 0x08);
            put(CodePageType.CP864, (byte) 0x0e);
            put(CodePageType.CP865, (byte) 0x09);
            put(CodePageType.CP866, (byte) 0x0a);
            put(CodePageType.CP869, (byte) 0x11);
            put(CodePageType.CP874, (byte) 0x15);
            put(CodePageType.CP928, (byte) 0x12);
            put(CodePageType.CP932, (byte) 0x02);
            put(CodePageType.CP998, (byte) 0x00);
            // CP999 and CP1252 share 0x20 here, so both produce the same command.
            put(CodePageType.CP999, (byte) 0x20);
            put(CodePageType.CP1001, (byte) 0x48);
            put(CodePageType.CP1250, (byte) 0x21);
            put(CodePageType.CP1251, (byte) 0x22);
            put(CodePageType.CP1252, (byte) 0x20);
            put(CodePageType.CP2001, (byte) 0x49);
            put(CodePageType.CP3001, (byte) 0x4a);
            put(CodePageType.CP3002, (byte) 0x4b);
            put(CodePageType.CP3011, (byte) 0x4c);
            put(CodePageType.CP3012, (byte) 0x4d);
            put(CodePageType.CP3021, (byte) 0x4e);
            put(CodePageType.CP3041, (byte) 0x4f);
            put(CodePageType.CP3840, (byte) 0x40);
            put(CodePageType.CP3841, (byte) 0x41);
            put(CodePageType.CP3843, (byte) 0x42);
            put(CodePageType.CP3844, (byte) 0x43);
            put(CodePageType.CP3845, (byte) 0x44);
            put(CodePageType.CP3846, (byte) 0x45);
            put(CodePageType.CP3847, (byte) 0x46);
            put(CodePageType.CP3848, (byte) 0x47);
            // (byte) 0x80 and (byte) 0xff are held as -128 and -1, but they go into the array as
            // the raw bytes 0x80 and 0xff.
            put(CodePageType.UTF8, (byte) 0x80);
            put(CodePageType.Blank, (byte) 0xff);
        }}.get(codePage);

        // A new array is created on each call, and the list keeps the reference.
        byte[] internationalCode = {0x1b, 0x1d, 0x74, codePageValue};
        builder.add(internationalCode);
    }

    /**
     * The empty body leaves the list unchanged and never reads codePage, so even an unmapped or
     * null value does not throw.
     */
    static void appendStarGraphic(List<byte[]> builder, CodePageType codePage) { /* Don't support codePage. */ }

    /**
     * Same lookup-then-add steps as appendStar, but emits the three bytes {0x1b, 0x74, n}; for
     * example, CP858 gives {0x1b, 0x74, 0x13}. An unmapped or null codePage throws on unboxing, as
     * in appendStar.
     */
    static void appendEscPos(List<byte[]> builder, CodePageType codePage) {
        byte codePageValue = new HashMap<CodePageType, Byte>() {{
            // Many types map to 0x00, the same n as CP437, so they send exactly the CP437 command;
            // only Blank uses 0xff, and CP999 and CP1252 both use 0x10.
            put(CodePageType.CP437, (byte) 0x00);
            put(CodePageType.CP737, (byte) 0x00);
            put(CodePageType.CP772, (byte) 0x00);
            put(CodePageType.CP774, (byte) 0x00);
            put(CodePageType.CP851, (byte) 0x00);
            put(CodePageType.CP852, (byte) 0x12);
            put(CodePageType.CP855, (byte) 0x00);
            put(CodePageType.CP857, (byte) 0x00);
            put(CodePageType.CP858, (byte) 0x13);
            put(CodePageType.CP860, (byte) 0x03);
            put(CodePageType.CP861, (byte) 0x00);
            put(CodePageType.CP862, (byte) 0x00);
            put(CodePageType.CP863, (byte) 0x04);
            put(CodePageType.CP864, (byte) 0x00);
            put(CodePageType.CP865, (byte) 0x05);
            put(CodePageType.CP866, (byte) 0x11);
            put(CodePageType.CP869, (byte) 0x00);
            put(CodePageType.CP874, (byte) 0x00);
            put(CodePageType.CP928, (byte) 0x00);
            put(CodePageType.CP932, (byte) 0x01);
            put(CodePageType.CP998, (byte) 0x00);
            put(CodePageType.CP999, (byte) 0x10);
            put(CodePageType.CP1001, (byte) 0x00);
            put(CodePageType.CP1250, (byte) 0x00);
            put(CodePageType.CP1251, (byte) 0x00);
            put(CodePageType.CP1252, (byte) 0x10);
            put(CodePageType.CP2001, (byte) 0x00);
            put(CodePageType.CP3001, (byte) 0x00);
            put(CodePageType.CP3002, (byte) 0x00);
            put(CodePageType.CP3011, (byte) 0x00);
            put(CodePageType.CP3012, (byte) 0x00);
            put(CodePageType.CP3021, (byte) 0x00);
            put(CodePageType.CP3041, (byte) 0x00);
            put(CodePageType.CP3840, (byte) 0x00);
            put(CodePageType.CP3841, (byte) 0x00);
            put(CodePageType.CP3843, (byte) 0x00);
            put(CodePageType.CP3844, (byte) 0x00);
            put(CodePageType.CP3845, (byte) 0x00);
            put(CodePageType.CP3846, (byte) 0x00);
            put(CodePageType.CP3847, (byte) 0x00);
            put(CodePageType.CP3848, (byte) 0x00);
            put(CodePageType.UTF8, (byte) 0x00);
            put(CodePageType.Blank, (byte) 0xff);
        }}.get(codePage);

        byte[] internationalCode = {0x1b, 0x74, codePageValue};
        builder.add(internationalCode);
    }

    /**
     * Emits the same three-byte form as appendEscPos but from its own table; for example, CP737
     * gives {0x1b, 0x74, 0x0d} here, where appendEscPos gives 0x00.
     */
    static void appendEscPosMobile(List<byte[]> builder, CodePageType codePage) {
        byte codePageValue = new HashMap<CodePageType, Byte>() {{
            put(CodePageType.CP437, (byte) 0x00);
            put(CodePageType.CP737, (byte) 0x0d);
            put(CodePageType.CP772, (byte) 0x0e);
            put(CodePageType.CP774, (byte) 0x0f);
            put(CodePageType.CP851, (byte) 0x00);
            put(CodePageType.CP852, (byte) 0x06);
            put(CodePageType.CP855, (byte) 0x09);
            put(CodePageType.CP857, (byte) 0x0a);
            put(CodePageType.CP858, (byte) 0x02);
            put(CodePageType.CP860, (byte) 0x03);
            put(CodePageType.CP861, (byte) 0x07);
            put(CodePageType.CP862, (byte) 0x0b);
            put(CodePageType.CP863, (byte) 0x04);
            put(CodePageType.CP864, (byte) 0x0c);
            put(CodePageType.CP865, (byte) 0x05);
            put(CodePageType.CP866, (byte) 0x08);
            put(CodePageType.CP869, (byte) 0x00);
            put(CodePageType.CP874, (byte) 0x10);
            put(CodePageType.CP928, (byte) 0x00);
            put(CodePageType.CP932, (byte) 0x01);
            put(CodePageType.CP998, (byte) 0x00);
            put(CodePageType.CP999, (byte) 0x11);
            put(CodePageType.CP1001, (byte) 0x00);
            put(CodePageType.CP1250, (byte) 0x00);
            put(CodePageType.CP1251, (byte) 0x00);
            put(CodePageType.CP1252, (byte) 0x11);
            put(CodePageType.CP2001, (byte) 0x00);
            put(CodePageType.CP3001, (byte) 0x00);
            put(CodePageType.CP3002, (byte) 0x00);
            put(CodePageType.CP3011, (byte) 0x00);
            put(CodePageType.CP3012, (byte) 0x00);
            put(CodePageType.CP3021, (byte) 0x00);
            put(CodePageType.CP3041, (byte) 0x00);
            put(CodePageType.CP3840, (byte) 0x00);
            put(CodePageType.CP3841, (byte) 0x00);
            put(CodePageType.CP3843, (byte) 0x00);
            put(CodePageType.CP3844, (byte) 0x00);
            put(CodePageType.CP3845, (byte) 0x00);
            put(CodePageType.CP3846, (byte) 0x00);
            put(CodePageType.CP3847, (byte) 0x00);
            put(CodePageType.CP3848, (byte) 0x00);
            put(CodePageType.UTF8, (byte) 0x00);
            // Blank maps to 0x00 here, unlike the 0xff in appendEscPos, so Blank sends the same
            // command as CP437.
            put(CodePageType.Blank, (byte) 0x00);
        }}.get(codePage);

        byte[] internationalCode = {0x1b, 0x74, codePageValue};
        builder.add(internationalCode);
    }

    /**
     * Uses the same four-byte form as appendStar, and its table matches appendStar entry for entry
     * except for Blank.
     */
    static void appendStarDotImpact(List<byte[]> builder, CodePageType codePage) {
        byte codePageValue = new HashMap<CodePageType, Byte>() {{
            put(CodePageType.CP437, (byte) 0x01);
            put(CodePageType.CP737, (byte) 0x0f);
            put(CodePageType.CP772, (byte) 0x13);
            put(CodePageType.CP774, (byte) 0x14);
            put(CodePageType.CP851, (byte) 0x10);
            put(CodePageType.CP852, (byte) 0x05);
            put(CodePageType.CP855, (byte) 0x0b);
            put(CodePageType.CP857, (byte) 0x0c);
            put(CodePageType.CP858, (byte) 0x04);
            put(CodePageType.CP860, (byte) 0x06);
            put(CodePageType.CP861, (byte) 0x07);
            put(CodePageType.CP862, (byte) 0x0d);
            put(CodePageType.CP863, (byte) 0x08);
            put(CodePageType.CP864, (byte) 0x0e);
            put(CodePageType.CP865, (byte) 0x09);
            put(CodePageType.CP866, (byte) 0x0a);
            put(CodePageType.CP869, (byte) 0x11);
            put(CodePageType.CP874, (byte) 0x15);
            put(CodePageType.CP928, (byte) 0x12);
            put(CodePageType.CP932, (byte) 0x02);
            put(CodePageType.CP998, (byte) 0x00);
            put(CodePageType.CP999, (byte) 0x20);
            put(CodePageType.CP1001, (byte) 0x48);
            put(CodePageType.CP1250, (byte) 0x21);
            put(CodePageType.CP1251, (byte) 0x22);
            put(CodePageType.CP1252, (byte) 0x20);
            put(CodePageType.CP2001, (byte) 0x49);
            put(CodePageType.CP3001, (byte) 0x4a);
            put(CodePageType.CP3002, (byte) 0x4b);
            put(CodePageType.CP3011, (byte) 0x4c);
            put(CodePageType.CP3012, (byte) 0x4d);
            put(CodePageType.CP3021, (byte) 0x4e);
            put(CodePageType.CP3041, (byte) 0x4f);
            put(CodePageType.CP3840, (byte) 0x40);
            put(CodePageType.CP3841, (byte) 0x41);
            put(CodePageType.CP3843, (byte) 0x42);
            put(CodePageType.CP3844, (byte) 0x43);
            put(CodePageType.CP3845, (byte) 0x44);
            put(CodePageType.CP3846, (byte) 0x45);
            put(CodePageType.CP3847, (byte) 0x46);
            put(CodePageType.CP3848, (byte) 0x47);
            put(CodePageType.UTF8, (byte) 0x80);
            // Blank is 0x00 here, where appendStar uses 0xff; CP998 also maps to 0x00, so the two
            // send the same command.
            put(CodePageType.Blank, (byte) 0x00);
        }}.get(codePage);

        byte[] internationalCode = {0x1b, 0x1d, 0x74, codePageValue};
        builder.add(internationalCode);
    }
}
