package com.starmicronics.starioextension;

class ScaleConnectParserImpl implements IPeripheralConnectParser {

    private boolean mIsConnected = false;

    public boolean isConnected() {
        return mIsConnected;
    }

    public IPeripheralCommandParser.ParseResult parse(byte[] data, int dataSize) {
        // Fewer than five bytes cannot hold the header plus its status byte.
        if (dataSize < 5) {
            return IPeripheralCommandParser.ParseResult.Invalid;
        }

        // The loop stops at dataSize - 5 so that i + 4 stays within dataSize. Only the first
        // matching header counts.
        for (int i = 0; i<=(dataSize - 5); i++) {
            if (data[i] == 0x1b && data[i+1] == 0x1e && data[i+2] == 0x42 && data[i+3] == 0x51) {
                // The state changes only on a match. An Invalid result leaves the previous value
                // in place.
                mIsConnected = (data[i+4] & 0x02) == 0x02;

                return IPeripheralCommandParser.ParseResult.Success;
            }
        }

        return IPeripheralCommandParser.ParseResult.Invalid;
    }

    public byte[] createSendCommands() {
        return new byte[]{0x1b, 0x1d, 0x42, 0x51}; // ESC GS B 'Q'
    }

    public byte[] createReceiveCommands() {
        return null;
    }

}
