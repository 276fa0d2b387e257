/*
 * Reads whether a display peripheral is connected, from the reply to the ESC GS B 'A' query that
 * createSendCommands supplies. parse looks for a four-byte header in the reply and takes the
 * connection flag from the byte after it. The result is kept in mIsConnected, which isConnected
 * returns.
 */
package com.starmicronics.starioextension;

class DisplayConnectParserImpl implements IPeripheralConnectParser {
    public boolean isConnected() {
        return mIsConnected;
    }

    public IPeripheralCommandParser.ParseResult parse(byte[] response, int length) {
        // Five bytes is the least a reply can hold: four header bytes plus the status byte.
        if (length < 5) {
            return IPeripheralCommandParser.ParseResult.Invalid;
        }

        boolean isValid = false;

        int responseLength = length - 5;
        // The limit length - 5 keeps i + 4 inside the valid bytes. When length is 5, only i = 0 is
        // tried.
        for (int i = 0; i <= responseLength; i++) {
            if (response[i] != 0x1b ||
                    response[i + 1] != 0x1e ||
                    response[i + 2] != 0x42 ||
                    response[i + 3] != 0x41) {
                continue;
            }

            isValid = true;
            i += 4;
            // Only bit 0x02 of the status byte counts. For example, 0x03 means connected and 0x01
            // means not connected. If no header is found, the value from the previous parse is
            // kept.
            mIsConnected = ((response[i] & 0x02) == 0x02);

            // The first matching header wins, and any later header in the same buffer is ignored.
            break;
        }

        return (isValid ? IPeripheralCommandParser.ParseResult.Success :
                IPeripheralCommandParser.ParseResult.Invalid);
    }

    public byte[] createSendCommands() {
        return new byte[]{0x1b, 0x1d, 0x42, 0x41}; // ESC GS B 'A'
    }

    public byte[] createReceiveCommands() {
        return null;
    }

    private boolean mIsConnected = false;
}
