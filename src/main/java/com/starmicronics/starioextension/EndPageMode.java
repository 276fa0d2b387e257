package com.starmicronics.starioextension;

import java.util.List;

class EndPageMode {
	static void appendStar(List<byte[]> commandList) {
		commandList.add(new byte[] { });
	}

	static void appendEscPos(List<byte[]> commandList) {
		commandList.add(new byte[] { });
	}

	static void appendStarDotImpact(List<byte[]> commandList) {

	}

	static void appendStarGraphic(List<byte[]> commandList) {

	}
}
