/*
 * Finds a scale weight response in a read buffer and records where its payload lies, for status
 * and weight to be filled from it; createReceiveCommands requests that response and
 * createSendCommands clears it.
 */
package com.starmicronics.starioextension;

class BaseScaleWeightParser implements IScaleWeightParser {

    private static final int HEADER_LENGTH            = 6;

    protected DisplayedWeightStatus mStatus        = DisplayedWeightStatus.Invalid;
    protected String mWeight        = "";
    protected int mParseStartIndex;
    protected int mDataLength;

    @Override
    public DisplayedWeightStatus getStatus() { return mStatus; }

    @Override
    public String getWeight() { return mWeight; }

    @Override
    public ParseResult parse(byte[] readBuffer, int readSize) {
        if (readSize < HEADER_LENGTH){ return ParseResult.Invalid;}

        // The bound stops at readSize - 6 so that counter + 5, the last header byte read, stays
        // inside the received data; the first match wins.
        for (int counter = 0; counter <= readSize - HEADER_LENGTH; counter++) {
            // ESC GS B 'R'
            if ((readBuffer[counter] == 0x1B) &&            // ESC
                    (readBuffer[counter+1] == 0x1D) &&            // GS
                    (readBuffer[counter+2] == 0x42) &&            // 'B'
                    (readBuffer[counter+3] == 0x52)) {            // 'R'

                // LL RL
                int length = (readBuffer[counter+4] & 0xff) + (readBuffer[counter+5] & 0xff) * 256;
                // Length is little-endian: LL 0x0A and RL 0x01 give 10 + 256 = 266. A zero length
                // or a payload running past readSize returns Failure, which differs from Invalid
                // for a missing header.
                if (length == 0 || (counter + HEADER_LENGTH + length > readSize)){ return ParseResult.Failure; }

                // Only offsets are stored here; status and weight stay as they were.
                mParseStartIndex = counter + HEADER_LENGTH;
                mDataLength = length;

                return ParseResult.Success;
            }
        }

        return ParseResult.Invalid;
    }

    @Override
    public byte[] createSendCommands() { return new byte[]{0x1b, 0x1d, 0x42, 0x43};} // ESC GS B 'C': clear the received data

    @Override
    public byte[] createReceiveCommands() { return new byte[]{0x1b, 0x1d, 0x42, 0x52};} // ESC GS B 'R': return the received data
}
