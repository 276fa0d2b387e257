/*
 * Collects scale command fragments in call order and returns them either as one flat array or
 * wrapped for pass-through behind a six-byte header that carries the payload length.
 */
package com.starmicronics.starioextension;

import java.util.ArrayList;
import java.util.List;

class ApsBuilderImpl implements IScaleCommandBuilder {
	private List<byte[]> mCommands = new ArrayList<>();

	@Override
	public byte[] getCommands() {
		return ListUtil.createByteArray(mCommands);
	}

	@Override
	public byte[] getPassThroughCommands() {
		final byte[] header = new byte[] {27, 29, 66};
		final byte secondApiCode = 80;
		// The count covers only the unwrapped payload and is split low byte first, so one 'W', CR
		// command gives 2, 0; the two bytes hold at most 65535.
		int count = ListUtil.calcNumberOfBytes(mCommands);
		final byte lengthLsb = (byte)(count % 256);
		final byte lengthMsb = (byte)(count / 256);
		// Inserts the header into a copy, so mCommands is unchanged and repeated calls give the
		// same result.
		List<byte[]> commands = new ArrayList<>(mCommands);
		commands.add(0, new byte[] {header[0], header[1], header[2], secondApiCode, lengthLsb, lengthMsb});
		return ListUtil.createByteArray(commands);
	}

	@Override
	public void append(byte data) {
		append(new byte[]{data});
	}

	@Override
	public void append(byte[] data) {
		mCommands.add(data);
	}

	@Override
	public void appendZeroClear() {
		append(new byte[] {'Z', 0x0d});
	}

	@Override
	public void appendUnitChange() {
		append(new byte[] {'U', 0x0d});
	}

	public void appendWeightRequest() {
		append(new byte[] {'W', 0x0d});
	}
}
