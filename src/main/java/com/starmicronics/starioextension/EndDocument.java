package com.starmicronics.starioextension;

import java.util.List;

class EndDocument {
	static void appendStarGraphic(List<byte[]> commandList) {
		commandList.add(new byte[] {0x1b, 0x2a, 0x72, 0x42}); // ESC * r B: quit raster mode, which performs the EOT mode
	}

	static void appendEscPos(List<byte[]> commandList) {

	}

	static void appendStar(List<byte[]> commandList) {

	}
}
