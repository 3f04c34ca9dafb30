package com.garrotia.media.util;

public class MathUtil {

	/** Returns the straight-line distance between the two given tile coordinates. */
	public static float distance(int x0, int y0, int x1, int y1) {
		int dx = x1 - x0, dy = y1 - y0;
		// From (0,0) to (3,4), sqrt(9 + 16) gives 5.0.
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

}
