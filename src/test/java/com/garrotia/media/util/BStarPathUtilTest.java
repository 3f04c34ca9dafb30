/*
 * Tests path search through BStarPathExample.path, which turns string rows into start and end
 * tiles and a blocked-tile check. Each test builds a small map and checks the path's endpoints or
 * length, or that no path is returned.
 */
package com.garrotia.media.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BStarPathUtilTest {

	/** Finds a path across the map from 'S' to 'E', where '#' is blocked. */
	private static List<Point> path(BStarPathUtil.Stepper stepper, int longest, boolean partial, String... map) {
		return BStarPathExample.path(Arrays.asList(map), stepper, longest, partial);
	}

	@Test
	public void findsShortestPathAroundWall() {
		String[] map = {
			"....#.....",
			"....#.....",
			"S...#....E",
			"....#.....",
			"..........",
		};
		List<Point> path = path(new BStarPathUtil.Stepper(), 100, false, map);
		assertEquals(new Point(0, 2), path.get(0));
		assertEquals(new Point(9, 2), path.get(path.size() - 1));
		for (int i = 1; i < path.size(); i++) {
			Point a = path.get(i - 1), b = path.get(i);
			assertEquals(1, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
			assertNotEquals('#', map[b.y].charAt(b.x));
		}
		// The wall blocks x=4 in rows 0 to 3, so the route dips to row 4: 9 steps across, 2 down
		// and 2 up make 13 steps, or 14 tiles with the start.
		assertEquals(14, path.size());
	}

	@Test
	public void unreachableDestinationGivesNullOrNearestTile() {
		String[] map = {
			"S..#..",
			"...#.E",
		};
		assertNull(path(new BStarPathUtil.Stepper(), 100, false, map));
		// E sits behind a full wall, so a partial search is expected to end at (2,1), which is 3
		// tiles from E at (5,1).
		List<Point> partial = path(new BStarPathUtil.Stepper(), 100, true, map);
		assertEquals(new Point(0, 0), partial.get(0));
		assertEquals(new Point(2, 1), partial.get(partial.size() - 1));
	}

	@Test
	public void longestBoundsThePath() {
		String[] map = {
			"S...",
			"...E",
		};
		// Reaching E at (3,1) takes 4 steps, so a limit of 3 gives null while 4 gives 5 tiles.
		assertNull(path(new BStarPathUtil.Stepper(), 3, false, map));
		assertEquals(5, path(new BStarPathUtil.Stepper(), 4, false, map).size());
	}

	@Test
	public void callersStepperTakesDiagonalsButCutsNoCorner() {
		BStarPathUtil.Stepper diagonal = new BStarPathUtil.Stepper() {
			@Override
			public void considerSteps(int x, int y) {
				super.considerSteps(x, y);
				considerStep(x - 1, y - 1);
				considerStep(x + 1, y - 1);
				considerStep(x - 1, y + 1);
				considerStep(x + 1, y + 1);
			}
		};
		// Three diagonal steps cross the 4x4 map, giving 4 tiles.
		assertEquals(4, path(diagonal, 100, false, "S...", "....", "....", "...E").size());
		// The path must not step diagonally past the wall at (1,0), so it goes down first.
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, 1), new Point(1, 1)),
			path(diagonal, 100, false, "S#", ".E"));
	}

}
