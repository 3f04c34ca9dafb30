package com.garrotia.media.util;

import java.awt.Point;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Finds a path across a text map, as a game would: '#' is a blocked tile, 'S' the start, 'E' the
 * destination, any other character walkable. Usage: BStarPathExample MAPFILE [partial]
 */
public class BStarPathExample {

	public static void main(String[] args) throws Exception {
		// Partial results are asked for only when the second argument is exactly "partial".
		boolean partial = args.length > 1 && args[1].equals("partial");
		List<Point> path = path(Files.readAllLines(Paths.get(args[0])), new BStarPathUtil.Stepper(), 1000, partial);
		if (path == null) {
			System.out.println("no path");
			return;
		}
		for (Point p : path) {
			System.out.println(p.x + "," + p.y);
		}
	}

	/** Finds a path across the map's rows from 'S' to 'E' with the given stepper. */
	static List<Point> path(List<String> rows, BStarPathUtil.Stepper stepper, int longest, boolean partial) {
		int ax = 0, ay = 0, bx = 0, by = 0;
		for (int y = 0; y < rows.size(); y++) {
			String row = rows.get(y);
			// A marker in a later row overrides an earlier one, and a missing marker leaves that
			// coordinate at 0,0.
			if (row.indexOf('S') >= 0) {
				ax = row.indexOf('S');
				ay = y;
			}
			if (row.indexOf('E') >= 0) {
				bx = row.indexOf('E');
				by = y;
			}
		}
		// Rows may differ in length, so each bound is checked against the row itself.
		BStarPathUtil.TraversalPred pred = (trav, x, y) ->
			y >= 0 && y < rows.size() && x >= 0 && x < rows.get(y).length() && rows.get(y).charAt(x) != '#';
		return BStarPathUtil.getPath(pred, stepper, null, longest, ax, ay, bx, by, partial);
	}

}
