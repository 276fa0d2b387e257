/*
 * Stand-in for the printer port and the printer behind it (a device that is not part of this
 * project). Only "BT:" ports open. Each port name has one printer, whose Bluetooth settings are
 * kept for as long as the program runs, and which answers both command sets that the Bluetooth
 * managers send: ESC FS & R/S/W (read, set and store a setting) and, after "///", AT commands
 * ("AT*XXX?" reads, "AT*XXX=value,1" writes, "AT*ADDM" returns to data mode). Other bytes are print
 * data and get no answer. readPort returns what is waiting, and 0 when nothing is.
 */
package com.starmicronics.stario;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StarIOPort {
    private static final Map<String, Printer> printers = new HashMap<String, Printer>();

    private final Printer printer;

    private StarIOPort(Printer printer) {
        this.printer = printer;
    }

    /**
     * Only portName is used here, and portSettings and timeoutMillis are ignored. The real StarIO
     * getPort uses them to set up and time out the connection, and it also opens TCP: and USB:
     * ports.
     */
    public static synchronized StarIOPort getPort(String portName, String portSettings, int timeoutMillis) throws StarIOPortException {
        if (portName == null || !portName.startsWith("BT:")) {
            throw new StarIOPortException("Cannot open port " + portName);
        }
        Printer printer = printers.get(portName);
        if (printer == null) {
            printer = new Printer(portName);
            printers.put(portName, printer);
        }
        return new StarIOPort(printer);
    }

    /**
     * Here releasing only discards unread answers, and the printer and its settings stay in the
     * map. The real releasePort closes the connection.
     */
    public static void releasePort(StarIOPort port) throws StarIOPortException {
        if (port != null) {
            synchronized (port.printer) {
                port.printer.answers.reset();
            }
        }
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
        synchronized (printer) {
            printer.receive(java.util.Arrays.copyOfRange(data, offset, offset + size));
        }
    }

    public int readPort(byte[] data, int offset, int size) throws StarIOPortException {
        synchronized (printer) {
            byte[] waiting = printer.answers.toByteArray();
            int count = Math.min(size, waiting.length);
            System.arraycopy(waiting, 0, data, offset, count);
            printer.answers.reset();
            printer.answers.write(waiting, count, waiting.length - count);
            return count;
        }
    }

    private static final class Printer {
        private static final byte ESC = 0x1b, FS = 0x1c;

        /** ESC FS & settings, by the setting's number: PIN, name, security, iOS name, auto connect, BLE name, discovery, diagnostic mode. */
        final Map<Byte, byte[]> settings = new HashMap<Byte, byte[]>();
        /** AT settings, by command name, holding the parameters without the trailing store flag. */
        final Map<String, String> atSettings = new LinkedHashMap<String, String>();
        final ByteArrayOutputStream answers = new ByteArrayOutputStream();
        boolean commandMode = false;

        Printer(String portName) {
            settings.put((byte) '1', "1234".getBytes());
            settings.put((byte) '2', "Printer".getBytes());
            settings.put((byte) '3', new byte[]{0x31});
            settings.put((byte) '4', "Printer".getBytes());
            settings.put((byte) '5', new byte[]{0x31});
            settings.put((byte) '6', "Printer".getBytes());
            settings.put((byte) '9', new byte[]{0x30});
            settings.put((byte) ':', new byte[]{0x31});

            atSettings.put("AILBA", String.format("0012F3%06X", portName.hashCode() & 0xffffff));
            atSettings.put("AGLN", "\"Printer\"");
            atSettings.put("ADIPS", "\"Printer\",0,0");
            atSettings.put("ADDCP", "255");
            atSettings.put("ADNRP", "0");
            atSettings.put("ADWDRP", "0,000000000000,0,0,\"\"");
            atSettings.put("AGSM", "4");
            atSettings.put("AGPM", "2");
            atSettings.put("AGFP", "\"1234\"");
        }

        void receive(byte[] data) {
            if (commandMode) {
                for (String line : new String(data).split("\r")) {
                    if (line.startsWith("AT")) {
                        answerAt(line.substring(2));
                    }
                }
                return;
            }
            for (int i = 0; i < data.length; ) {
                if (data.length - i >= 3 && data[i] == '/' && data[i + 1] == '/' && data[i + 2] == '/') {
                    commandMode = true;
                    receive(java.util.Arrays.copyOfRange(data, i + 3, data.length));
                    return;
                }
                if (data.length - i >= 4 && data[i] == ESC && data[i + 1] == FS && data[i + 2] == '&') {
                    i = answerSetting(data, i);
                } else {
                    i++;
                }
            }
        }

        /** Answers one ESC FS & command at index i, and returns the index after it. */
        private int answerSetting(byte[] data, int i) {
            byte kind = data[i + 3];
            if (kind == 'W') {
                answers.write(new byte[]{ESC, FS, '&', '0'}, 0, 4);
                return i + 4;
            }
            if (kind == 'R' && i + 4 < data.length) {
                byte[] value = settings.get(data[i + 4]);
                answers.write(data, i, 5);
                if (value != null) {
                    answers.write(value, 0, value.length);
                }
                answers.write(0);
                return i + 5;
            }
            if (kind == 'S' && i + 6 < data.length) {
                int length = (data[i + 5] & 0xff) + (data[i + 6] & 0xff) * 256;
                int end = Math.min(data.length, i + 7 + length);
                byte status = '2';
                if (settings.containsKey(data[i + 4])) {
                    settings.put(data[i + 4], java.util.Arrays.copyOfRange(data, i + 7, end));
                    status = '0';
                }
                answers.write(new byte[]{ESC, FS, '&', status}, 0, 4);
                return end;
            }
            return i + 4;
        }

        private void answerAt(String command) {
            String reply = null;
            if (command.equals("*ADDM")) {
                commandMode = false;
                reply = "";
            } else if (command.startsWith("*") && command.endsWith("?")) {
                String name = command.substring(1, command.length() - 1);
                if (atSettings.containsKey(name)) {
                    reply = "\r\n*" + name + ":" + atSettings.get(name) + "\r\n";
                }
            } else if (command.startsWith("*") && command.contains("=")) {
                String name = command.substring(1, command.indexOf('='));
                String value = command.substring(command.indexOf('=') + 1);
                int storeFlag = value.lastIndexOf(',');
                if (atSettings.containsKey(name) && !name.equals("AILBA") && storeFlag > 0) {
                    atSettings.put(name, value.substring(0, storeFlag));
                    reply = "";
                }
            }
            byte[] answer = (reply == null ? "\r\nERROR\r\n" : reply + "\r\nOK\r\n").getBytes();
            answers.write(answer, 0, answer.length);
        }
    }
}
