/*
 * Builds a character-set selection command for a given InternationalType and appends it to a
 * caller-owned byte list, with one method per command dialect. Each emitting method builds a
 * three-byte array, 0x1B and 0x52 followed by a code looked up from a table that is rebuilt on
 * every call. The dialect tables differ, so the same type can yield different codes. Types mapped
 * to 0x00 send the same bytes as USA. The graphic variant appends nothing.
 */
package com.starmicronics.starioextension;

import java.util.HashMap;
import java.util.List;

class International {
    /**
     * Every listed type gets its own code here. France to Ireland run 0x01 to 0x0E, and Legal
     * alone sits outside that run at 0x40. A type absent from the map, or null, makes get return
     * null, and unboxing it into the byte array throws NullPointerException before anything is
     * added.
     */
    static void appendStar(List<byte[]> byteList, ICommandBuilder.InternationalType international) {
        byte[] header = { 0x1B, 0x52, new HashMap<ICommandBuilder.InternationalType, Byte>() {{
            put(ICommandBuilder.InternationalType.USA,         (byte) 0x00);
            put(ICommandBuilder.InternationalType.France,      (byte) 0x01);
            put(ICommandBuilder.InternationalType.Germany,     (byte) 0x02);
            put(ICommandBuilder.InternationalType.UK,          (byte) 0x03);
            put(ICommandBuilder.InternationalType.Denmark,     (byte) 0x04);
            put(ICommandBuilder.InternationalType.Sweden,      (byte) 0x05);
            put(ICommandBuilder.InternationalType.Italy,       (byte) 0x06);
            put(ICommandBuilder.InternationalType.Spain,       (byte) 0x07);
            put(ICommandBuilder.InternationalType.Japan,       (byte) 0x08);
            put(ICommandBuilder.InternationalType.Norway,      (byte) 0x09);
            put(ICommandBuilder.InternationalType.Denmark2,    (byte) 0x0A);
            put(ICommandBuilder.InternationalType.Spain2,      (byte) 0x0B);
            put(ICommandBuilder.InternationalType.LatinAmerica,(byte) 0x0C);
            put(ICommandBuilder.InternationalType.Korea,       (byte) 0x0D);
            put(ICommandBuilder.InternationalType.Ireland,     (byte) 0x0E);
            put(ICommandBuilder.InternationalType.Legal,       (byte) 0x40);
        }}.get(international) };

        byteList.add(header);
    }

    /**
     * Same command bytes as appendStar, but Ireland and Legal fall back to 0x00. For example,
     * Ireland emits 0x1B 0x52 0x00, identical to USA.
     */
    static void appendEscPos(List<byte[]> byteList, ICommandBuilder.InternationalType international) {
        byte[] header = { 0x1B, 0x52, new HashMap<ICommandBuilder.InternationalType, Byte>() {{
            put(ICommandBuilder.InternationalType.USA,         (byte) 0x00);
            put(ICommandBuilder.InternationalType.France,      (byte) 0x01);
            put(ICommandBuilder.InternationalType.Germany,     (byte) 0x02);
            put(ICommandBuilder.InternationalType.UK,          (byte) 0x03);
            put(ICommandBuilder.InternationalType.Denmark,     (byte) 0x04);
            put(ICommandBuilder.InternationalType.Sweden,      (byte) 0x05);
            put(ICommandBuilder.InternationalType.Italy,       (byte) 0x06);
            put(ICommandBuilder.InternationalType.Spain,       (byte) 0x07);
            put(ICommandBuilder.InternationalType.Japan,       (byte) 0x08);
            put(ICommandBuilder.InternationalType.Norway,      (byte) 0x09);
            put(ICommandBuilder.InternationalType.Denmark2,    (byte) 0x0A);
            put(ICommandBuilder.InternationalType.Spain2,      (byte) 0x0B);
            put(ICommandBuilder.InternationalType.LatinAmerica,(byte) 0x0C);
            put(ICommandBuilder.InternationalType.Korea,       (byte) 0x0D);
            put(ICommandBuilder.InternationalType.Ireland,     (byte) 0x00);
            put(ICommandBuilder.InternationalType.Legal,       (byte) 0x00);
        }}.get(international)};

        byteList.add(header);
    }

    /**
     * This table keeps fewer distinct codes. Denmark, Spain2, LatinAmerica, Korea, Ireland and
     * Legal all map to 0x00 and so send the USA bytes, while Sweden still sends 0x05 and Denmark2
     * still sends 0x0A.
     */
    static void appendEscPosMobile(List<byte[]> byteList, ICommandBuilder.InternationalType international) {
        byte[] header = { 0x1B, 0x52, new HashMap<ICommandBuilder.InternationalType, Byte>() {{
            put(ICommandBuilder.InternationalType.USA,         (byte) 0x00);
            put(ICommandBuilder.InternationalType.France,      (byte) 0x01);
            put(ICommandBuilder.InternationalType.Germany,     (byte) 0x02);
            put(ICommandBuilder.InternationalType.UK,          (byte) 0x03);
            put(ICommandBuilder.InternationalType.Denmark,     (byte) 0x00);
            put(ICommandBuilder.InternationalType.Sweden,      (byte) 0x05);
            put(ICommandBuilder.InternationalType.Italy,       (byte) 0x06);
            put(ICommandBuilder.InternationalType.Spain,       (byte) 0x07);
            put(ICommandBuilder.InternationalType.Japan,       (byte) 0x08);
            put(ICommandBuilder.InternationalType.Norway,      (byte) 0x09);
            put(ICommandBuilder.InternationalType.Denmark2,    (byte) 0x0A);
            put(ICommandBuilder.InternationalType.Spain2,      (byte) 0x00);
            put(ICommandBuilder.InternationalType.LatinAmerica,(byte) 0x00);
            put(ICommandBuilder.InternationalType.Korea,       (byte) 0x00);
            put(ICommandBuilder.InternationalType.Ireland,     (byte) 0x00);
            put(ICommandBuilder.InternationalType.Legal,       (byte) 0x00);
        }}.get(international)};

        byteList.add(header);
    }

    /**
     * Graphic output gets no character-set command, so the list is left unchanged.
     */
    static void appendStarGraphic(List<byte[]> byteList, ICommandBuilder.InternationalType international) {
        // Do nothing.
    }
}
