/*
 * Checks MainActivity's static game rules directly, without clicking: each test builds the static
 * board lists with emptyBoard, calls one rule method, and compares the result with a plain
 * reference computed here, a neighbour count or a breadth-first flood, or with fixed numbers.
 * Seeded Random makes the random boards repeat from run to run.
 */
package com.RenneNix.minesweeper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The game rules: bomb placement, hints, flood fill, the win check and the time format.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Index 0 is empty so a mode number 1 to 3 picks its rows and columns directly.
	 */
	static final int[][] SIZES = {{}, {MainActivity.countRowsBeginner, MainActivity.countColsBeginner},
			{MainActivity.countRowsAmateur, MainActivity.countColsAmateur}, {MainActivity.countRowsPro, MainActivity.countColsPro}};

	static void emptyBoard(int cells) {
		// Replaces both static lists with fresh zero-filled lists of the given size, so no board
		// state carries over from another test.
		MainActivity.alGameField = new ArrayList<Integer>(Collections.nCopies(cells, 0));
		MainActivity.alGameFieldStatus = new ArrayList<Integer>(Collections.nCopies(cells, 0));
	}

	/** Bombs around cell (r, c), counted the plain way. */
	static int around(int mode, int r, int c) {
		int rows = SIZES[mode][0], cols = SIZES[mode][1], n = 0;
		for (int i = r - 1; i <= r + 1; i++) {
			for (int j = c - 1; j <= c + 1; j++) {
				// Cells off the board and the cell itself are skipped; position (i, j) maps to
				// index i * cols + j.
				if (i >= 0 && i < rows && j >= 0 && j < cols && (i != r || j != c)
						&& MainActivity.alGameField.get(i * cols + j) == 9) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void bombsAreExactCountOfDistinctCells() {
		// Each pair is bombs, cells; the last asks for 150 bombs on 100 cells and expects exactly
		// 100, so a surplus just fills the board.
		int[][] cases = {{16, 100}, {26, 225}, {38, 320}, {100, 100}, {150, 100}};
		for (int[] c : cases) {
			emptyBoard(c[1]);
			MainActivity.setBombInGameField(c[0], c[1]);
			assertEquals(Math.min(c[0], c[1]), Collections.frequency(MainActivity.alGameField, 9));
		}
	}

	@Test
	public void hintsCountNeighboursOnEveryEdgeAndCorner() {
		Random random = new Random(1);
		for (int mode = 1; mode <= 3; mode++) {
			int rows = SIZES[mode][0], cols = SIZES[mode][1];
			for (int round = 0; round < 20; round++) {
				emptyBoard(rows * cols);
				for (int i = 0; i < rows * cols; i++) {
					// About a third of the cells become bombs, which puts bombs on edges and
					// corners in every round.
					MainActivity.alGameField.set(i, random.nextInt(3) == 0 ? 9 : 0);
				}
				ArrayList<Integer> expected = new ArrayList<Integer>();
				for (int i = 0; i < rows * cols; i++) {
					// Bomb cells keep 9; every other cell expects its neighbour count.
					expected.add(MainActivity.alGameField.get(i) == 9 ? 9 : around(mode, i / cols, i % cols));
				}
				MainActivity.setHintInGameField(mode);
				assertEquals(expected, MainActivity.alGameField);
			}
		}
	}

	@Test
	public void floodOpensConnectedEmptyAreaAndItsBorder() {
		Random random = new Random(2);
		for (int mode = 1; mode <= 3; mode++) {
			int rows = SIZES[mode][0], cols = SIZES[mode][1];
			for (int round = 0; round < 10; round++) {
				emptyBoard(rows * cols);
				// One bomb per eight cells, for example 12 on Beginner's 100.
				MainActivity.setBombInGameField(rows * cols / 8, rows * cols);
				MainActivity.setHintInGameField(mode);
				// The flood starts at the first cell with no bomb neighbours.
				int start = MainActivity.alGameField.indexOf(0);
				// expected: every empty cell reached from start, and each neighbour of those
				boolean[] open = new boolean[rows * cols];
				ArrayList<Integer> queue = new ArrayList<Integer>();
				queue.add(start);
				open[start] = true;
				while (!queue.isEmpty()) {
					int k = queue.remove(0);
					// Numbered cells are opened but do not spread further.
					if (MainActivity.alGameField.get(k) != 0) {
						continue;
					}
					for (int i = k / cols - 1; i <= k / cols + 1; i++) {
						for (int j = k % cols - 1; j <= k % cols + 1; j++) {
							if (i >= 0 && i < rows && j >= 0 && j < cols && !open[i * cols + j]) {
								open[i * cols + j] = true;
								queue.add(i * cols + j);
							}
						}
					}
				}
				// The start cell is marked open here before openEmptyCell runs, since the expected
				// set includes it.
				MainActivity.alGameFieldStatus.set(start, 1);
				MainActivity.openEmptyCell(mode, start);
				for (int i = 0; i < rows * cols; i++) {
					assertEquals("mode " + mode + " cell " + i, open[i] ? 1 : 0, (int) MainActivity.alGameFieldStatus.get(i));
				}
			}
		}
	}

	@Test
	public void winNeedsEverySafeCellOpenAndNoLoss() {
		emptyBoard(100);
		MainActivity.setBombInGameField(16, 100);
		MainActivity.flagGameOver = 0;
		for (int i = 0; i < 100; i++) {
			if (MainActivity.alGameField.get(i) != 9) {
				MainActivity.alGameFieldStatus.set(i, 1);
			} else {
				MainActivity.alGameFieldStatus.set(i, 2);
			}
		}
		// Every safe cell open, bombs flagged and flagGameOver at 0 counts as a win; a lost game
		// or one closed safe cell does not.
		assertEquals(1, MainActivity.getCheckGameWin());
		MainActivity.flagGameOver = 1;
		assertEquals(0, MainActivity.getCheckGameWin());
		MainActivity.flagGameOver = 0;
		MainActivity.alGameFieldStatus.set(MainActivity.alGameField.indexOf(0), 0);
		assertEquals(0, MainActivity.getCheckGameWin());
	}

	@Test
	public void timesShowAsHoursMinutesSeconds() {
		// Milliseconds are cut down to whole seconds: 999 shows 00:00:00 and 59999 shows 00:00:59,
		// while 39540000 ms is 10 h 59 min.
		assertEquals("00:00:00", new UserInformation("1", "a", "999").result);
		assertEquals("00:00:59", new UserInformation("1", "a", "59999").result);
		assertEquals("01:02:05", new UserInformation("1", "a", "3725000").result);
		assertEquals("10:59:00", new UserInformation("1", "a", "39540000").result);
	}
}
