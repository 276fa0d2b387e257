package com.starmicronics.starioextension;

import java.util.List;

class EndDocument {
	static void appendStarGraphic(List<byte[]> commandList) {
		commandList.add(new byte[] { });
	}

	static void appendEscPos(List<byte[]> commandList) {

	}

	static void appendStar(List<byte[]> commandList) {

	}
}
