/*
 * Checks a reply for the barcode reader connection state, returning Success at the first ESC RS B
 * '1' header and keeping its flag for isConnected.
 */
package com.starmicronics.starioextension;

class BcrConnectParserImpl implements IPeripheralConnectParser {
    private boolean mIsConnected = false;

    @Override
    public boolean isConnected() { return this.mIsConnected; }

    public ParseResult parse(byte[] readBuffer, int readSize) {
        if (readSize < 5){ return ParseResult.Invalid;}
        
        for (int counter = 0; counter <= readSize - 5; counter++) {
            // ESC RS B '1'
            if ((readBuffer[counter] == 0x1B) &&          // ESC
                    (readBuffer[counter+1] == 0x1E) &&          // RS
                    (readBuffer[counter+2] == 0x42) &&          // 'B'
                    (readBuffer[counter+3] == 0x31)) {          // '1'

                // Bit 0x02 of the byte after the header is the flag: 0x06 means connected, 0x04
                // not. A buffer with no match leaves the previous value.
                mIsConnected = (readBuffer[counter+4] & 0x02) == 0x02;
                
                return IPeripheralCommandParser.ParseResult.Success;
            }
        }
        
        return IPeripheralCommandParser.ParseResult.Invalid;
    }
    
    public byte[] createSendCommands() {return new byte[]{0x1b, 0x1d, 0x42, 0x31};} // ESC GS B '1'

    public byte[] createReceiveCommands() {
        return null;
    }
}
