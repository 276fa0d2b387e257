/*
 * Reads a scale weight reply and builds the request for one. parse first runs the base parser and
 * then examines mDataLength bytes taken from mParseStartIndex. It sets mStatus from two marker
 * bytes and mWeight from a 13-byte text field.
 */
package com.starmicronics.starioextension;

class ApsWeightParserImpl extends BaseScaleWeightParser {
	@Override
	public IPeripheralCommandParser.ParseResult parse(byte[] receivedCommands, int length) {
		IPeripheralCommandParser.ParseResult result = super.parse(receivedCommands, length);
		if (result != IPeripheralCommandParser.ParseResult.Success) {
			return result;
		}

		// Shorter frames fail, while longer ones pass but only bytes 0 to 19 are read.
		if (mDataLength < 20) {
			return IPeripheralCommandParser.ParseResult.Failure;
		}
		byte[] commands = new byte[mDataLength];
		System.arraycopy(receivedCommands, mParseStartIndex, commands, 0, mDataLength);
		if (commands[0] != 0x0A || commands[19] != 0x0D) {
			return IPeripheralCommandParser.ParseResult.Failure;
		}
		int i = 0;
		byte[] buffer = new byte[13];
		// A 'Z' at byte 1 wins over an 'M' at byte 4 when both are present.
		if (commands[1] == 0x5A) {
			mStatus = IScaleWeightParser.DisplayedWeightStatus.Zero;
		} else if (commands[4] == 0x4D) {
			mStatus = IScaleWeightParser.DisplayedWeightStatus.Motion;
		} else {
			mStatus = IScaleWeightParser.DisplayedWeightStatus.NotInMotion;
		}
		// Keeps bytes 0x21 to 0x7F from positions 6 to 18, so spaces, control bytes and negative
		// (high) bytes are dropped; for example " 12.34 kg" yields "12.34kg".
		for (int j = 6; j < 19; ++j) {
			if (0x21 <= commands[j] && commands[j] <= 0x7F) {
				buffer[i++] = commands[j];
			}
		}
		mWeight = new String(buffer, 0, i);
		return IPeripheralCommandParser.ParseResult.Success;
	}

	@Override
	public byte[] createSendCommands() {
		byte[] apsCommands = super.createSendCommands();
		ApsBuilderImpl builder = new ApsBuilderImpl();
		builder.appendWeightRequest();
		byte[] sendCommands = builder.getPassThroughCommands();
		// Base commands come first, followed by the wrapped weight request.
		byte[] mergeCommands = new byte[apsCommands.length + sendCommands.length];
		System.arraycopy(apsCommands, 0, mergeCommands, 0, apsCommands.length);
		System.arraycopy(sendCommands, 0, mergeCommands, apsCommands.length, sendCommands.length);
		return mergeCommands;
	}
}
