/*
 * Stand-in for the printer port (a device that is not part of this project).
 */
package com.starmicronics.stario;

public class StarIOPort {
    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis) throws StarIOPortException {
        throw new StarIOPortException("Cannot open port " + portName);
    }

    public static void releasePort(StarIOPort port) throws StarIOPortException {
    }

    public void writePort(byte[] data, int offset, int size) throws StarIOPortException {
    }

    public int readPort(byte[] data, int offset, int size) throws StarIOPortException {
        return 0;
    }
}
