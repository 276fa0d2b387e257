package com.starmicronics.starioextension;

import java.util.List;

class EndPageMode {
	static void appendStar(List<byte[]> commandList) {
		commandList.add(new byte[] {0x1b, 0x1d, 0x50, 0x37}); // ESC GS P 7: print and return to standard mode
	}

	static void appendEscPos(List<byte[]> commandList) {
		commandList.add(new byte[] {0x0c}); // FF: print and return to standard mode
	}

	static void appendStarDotImpact(List<byte[]> commandList) {

	}

	static void appendStarGraphic(List<byte[]> commandList) {

	}
}
