/*
 * Drives the running game from the main menu and checks its puzzle rules against the game's own
 * fields, writing selections straight into the inherited game instead of reaching them by keys.
 * Tests run in name order and each ends back at the main menu, so the found flags and mode scores
 * one test leaves behind are where the next one starts. solve is the shared route through a
 * puzzle, and line and picture turn cell sets into 100-character strings so that a whole grid
 * compares in one assertion.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules a puzzle rests on: matching, marking, the lock, the time limits, the scores and what comes after a summary. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PuzzleRulesTest extends GameDriver.FromMainMenu {

	/** Finds the words from..to-1 by setting the selection the select key sets; sets the clock before the last. */
	static void solve(int from, int to, int seconds) throws Exception {
		// Four ints per word (start column, start row, end column, end row), 1-based as the minus
		// one in test a shows; word w sits at 4w..4w+3.
		int[] c = PuzzleScreen.board.wordCoords;
		for (int w = from; w < to; w++) {
			// Only the last word gets the clock reset, so the time used at completion is about the
			// given seconds however long earlier words took; with 30, test c expects under 40.
			if (w == to - 1) {
				PuzzleScreen.minutes = 0;
				PuzzleScreen.seconds = seconds;
			}
			game.startCol = c[4 * w];
			game.startRow = c[4 * w + 1];
			game.endCol = c[4 * w + 2];
			game.endRow = c[4 * w + 3];
			PuzzleScreen.secondSelected = true;
			PuzzleScreen.firstSelected = true;
			// pathId counts the words found, so word w must bring it to w + 1, and effects[0] must
			// be idle before the next selection is written, all within 5000 ms.
			final int found = w + 1;
			GameDriver.waitUntil("word " + w + " is found", 5000,
					() -> PuzzleScreen.pathId == found && !PuzzleScreen.instance.effects[0].active);
			// c.length / 4 - 2 is the second-to-last word held, e.g. 6 for 32 ints; after it the
			// game reaches state 10 and takes a key before the last word.
			if (w == c.length / 4 - 2) {
				GameDriver.waitState(10);
				GameDriver.press(-5);
				GameDriver.waitState(3);
			}
		}
	}

	/** Cells from (x1, y1) to (x2, y2), 0-based, as a 10x10 picture. */
	static String line(int x1, int y1, int x2, int y2) {
		char[] cells = new char[100];
		java.util.Arrays.fill(cells, '.');
		// dx and dy are each -1, 0 or 1 and the loop takes the longer span + 1 steps, so straight
		// and 45-degree lines come out whole: line(0, 0, 9, 9) marks 0, 11, ..., 99.
		int dx = Integer.signum(x2 - x1);
		int dy = Integer.signum(y2 - y1);
		for (int i = 0; i <= Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)); i++) {
			cells[(y1 + i * dy) * 10 + x1 + i * dx] = '#';
		}
		return new String(cells);
	}

	/**
	 * Row-major like line: index 23 reads marked[2][3], row 2, column 3.
	 */
	static String picture(boolean[][] marked) {
		char[] cells = new char[100];
		for (int i = 0; i < 100; i++) {
			cells[i] = marked[i / 10][i % 10] ? '#' : '.';
		}
		return new String(cells);
	}

	@Test
	public void a_matchingAndMarkingInAllEightDirections() throws Exception {
		GameDriver.openPuzzle(0);
		GameDriver.press(-6);
		GameDriver.waitState(2);
		PuzzleScreen s = PuzzleScreen.instance;
		// Four 1-based lines: both diagonals, a column going down and a row going left; words
		// holds them twice, so words 4..7 repeat 0..3.
		int[] lines = {1, 1, 10, 10, 10, 1, 1, 10, 5, 3, 5, 10, 10, 6, 2, 6};
		int[] words = new int[32];
		System.arraycopy(lines, 0, words, 0, 16);
		System.arraycopy(lines, 0, words, 16, 16);
		PuzzleScreen.board.wordCoords = words;
		game.foundWords = new boolean[8];
		game.startCol = 1;
		game.startRow = 1;
		game.endCol = 10;
		// The end stops one row short of (10, 10).
		game.endRow = 9;
		assertFalse("a near miss", s.isMatchingPath());
		// Rounds 0..3 find words 0..3 forwards, rounds 4..7 find the copies 4..7 backwards (round
		// 5 selects (1, 10) to (10, 1)), and rounds 8..11 match nothing since both copies are
		// found.
		for (int n = 0; n < 12; n++) {
			int w = 4 * (n % 4);
			boolean back = n >= 4 && n < 8;
			game.startCol = lines[w + (back ? 2 : 0)];
			game.startRow = lines[w + (back ? 3 : 1)];
			game.endCol = lines[w + (back ? 0 : 2)];
			game.endRow = lines[w + (back ? 1 : 3)];
			assertEquals("selection " + n + ", found once", n < 8, s.isMatchingPath());
			assertEquals(n >= 4, game.foundWords[n % 4 + 4]);
		}
		for (int n = 0; n < 8; n++) {
			int w = 4 * (n % 4);
			// Coordinates turn 0-based; for n >= 4 the ends swap, so the eight paths cover all
			// eight directions.
			int x1 = lines[w + (n < 4 ? 0 : 2)] - 1;
			int y1 = lines[w + (n < 4 ? 1 : 3)] - 1;
			int x2 = lines[w + (n < 4 ? 2 : 0)] - 1;
			int y2 = lines[w + (n < 4 ? 3 : 1)] - 1;
			s.hintCells = new boolean[10][10];
			PuzzleScreen.pathCells = new boolean[10][10];
			PuzzleScreen.pathId = n + 1;
			// markPath and markHint take row before column; the end cell's cellStamp must hold the
			// pathId set above, e.g. 3 for n = 2.
			s.markPath(y1, x1, y2, x2);
			s.markHint(y1, x1, y2, x2);
			assertEquals("path " + n, line(x1, y1, x2, y2), picture(PuzzleScreen.pathCells));
			assertEquals("hint " + n, line(x1, y1, x2, y2), picture(s.hintCells));
			assertEquals(n + 1, PuzzleScreen.cellStamp[y2][x2]);
		}
		GameDriver.press(-1);
		GameDriver.press(-5);
		GameDriver.pressToMenu(-6, 0);
	}

	@Test
	public void b_aPuzzleOpensWhenTheOneBeforeIsSolved() throws Exception {
		for (int i = 0; i < 7; i++) {
			game.markFound(i, "Intermediate");
		}
		GameDriver.toPuzzleList(1);
		MenuScreen m = game.menuScreen;
		// cursorRow + puzzleOffset is the index in the whole list; indexes 0..6 are solved, so 7
		// is first.
		assertEquals("on puzzle 8, the first unsolved", 7, m.cursorRow + m.puzzleOffset);
		GameDriver.press(-2);
		assertEquals("puzzle 9 is locked", 7, m.cursorRow + m.puzzleOffset);
		game.markFound(7, "Intermediate");
		// With index 7 solved, two presses stop at 8, the next unsolved one.
		GameDriver.press(-2);
		GameDriver.press(-2);
		assertEquals(8, m.cursorRow + m.puzzleOffset);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		assertEquals(8, game.menuSelection);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void c_timeLimitsAndScoresOfEachMode() throws Exception {
		// Per mode: time limit in seconds, points per second left, and level bonus.
		int[] limits = {120, 200, 240};
		int[] multipliers = {2, 4, 5};
		int[] bonuses = {100, 300, 500};
		for (int mode = 0; mode < 3; mode++) {
			GameDriver.openPuzzle(mode);
			// Two seconds short of the limit, e.g. 118 becomes 1:58 for mode 0; elapsedSeconds
			// must stop at exactly the limit.
			PuzzleScreen.minutes = (limits[mode] - 2) / 60;
			PuzzleScreen.seconds = (limits[mode] - 2) % 60;
			GameDriver.waitState(5);
			assertEquals(limits[mode], game.elapsedSeconds);
			GameDriver.press(-6);
			GameDriver.waitState(3);
			int score = game.modeScores[mode];
			solve(0, PuzzleScreen.board.entryCount, 30);
			GameDriver.waitState(6);
			// Mode 1 done in 32 seconds leaves 168: time bonus 672, level total 972, added to both
			// the mode score and the saved scores.
			int left = limits[mode] - game.elapsedSeconds;
			assertTrue(left > limits[mode] - 40);
			assertEquals(bonuses[mode], game.levelBonus);
			assertEquals(left * multipliers[mode], game.timeBonus);
			assertEquals(bonuses[mode] + left * multipliers[mode], game.levelTotal);
			assertEquals(score + game.levelTotal, game.modeScores[mode]);
			assertEquals(score + game.levelTotal, GameState.progress.scores[mode]);
			if (mode < 2) {
				GameDriver.pressToMenu(-7, 0);
			}
		}
		game.modeScores[2] = 20000;
		GameDriver.press(-5);
		GameDriver.waitState(8);
		GameDriver.press(-5);
		assertEquals("an unlicensed copy ends on game over", 8, GameState.state);
		GameDriver.pressToMenu(-7, 0);
	}

	@Test
	public void d_continueGoesToTheNextSolvedOrListOrGameOver() throws Exception {
		GameDriver.openPuzzle(0);
		int puzzle = game.menuSelection;
		int score = game.modeScores[0];
		// Marking the next puzzle solved first makes the summary's key lead to state 9 with that
		// puzzle selected.
		game.markFound(puzzle + 1, "Elementary");
		solve(0, PuzzleScreen.board.entryCount, 30);
		GameDriver.waitState(6);
		GameDriver.press(-5);
		GameDriver.waitState(9);
		assertEquals(puzzle + 1, game.menuSelection);
		GameDriver.pressToMenu(-7, 4);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		assertEquals(puzzle + 2, game.menuSelection);
		game.markFound(puzzle + 3, "Elementary");
		solve(0, PuzzleScreen.board.entryCount, 30);
		GameDriver.waitState(6);
		GameDriver.press(-5);
		GameDriver.waitState(9);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		assertEquals("how-to-play was seen: Continue starts the solved puzzle", puzzle + 3, game.menuSelection);
		solve(0, PuzzleScreen.board.entryCount, 30);
		GameDriver.waitState(6);
		// 29 is the last of 30 Elementary puzzles, so the key leads to the list, from number 1,
		// cursor on the first unsolved.
		game.menuSelection = 29;
		GameDriver.pressToMenu(-5, 4);
		assertEquals(1, game.menuScreen.firstNumber);
		assertEquals(puzzle + 4, game.menuScreen.cursorRow + game.menuScreen.puzzleOffset);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		// Every flag is set before the last word, so this completion is of a puzzle already marked
		// solved.
		solve(0, PuzzleScreen.board.entryCount - 1, 30);
		for (int i = 0; i < 30; i++) {
			game.markFound(i, "Elementary");
		}
		score = game.modeScores[0];
		solve(PuzzleScreen.board.entryCount - 1, PuzzleScreen.board.entryCount, 30);
		GameDriver.waitState(6);
		assertEquals("a solved puzzle scores nothing", score, game.modeScores[0]);
		GameDriver.press(-5);
		GameDriver.waitState(8);
		GameDriver.pressToMenu(-7, 0);
	}

	@Test
	public void e_backOnTheModeEndScreenOffersTheSolvedPuzzleAgain() throws Exception {
		GameDriver.openPuzzle(1);
		int puzzle = game.menuSelection;
		solve(0, PuzzleScreen.board.entryCount, 30);
		GameDriver.waitState(6);
		game.modeScores[1] = PuzzleScreen.instance.targetScore;
		GameDriver.press(-5);
		GameDriver.waitState(8);
		// Restored in finally, so later tests still see it true even if an assertion here fails.
		PuzzleCanvas.invalidLicense = false;
		try {
			GameDriver.pressToMenu(-7, 19);
			assertEquals("the already-solved title", 72, game.menuScreen.menuManager.menuStates[19].titleId);
			assertEquals("the puzzle screen stays on the mode end", 8, GameState.state);
			assertEquals(puzzle, game.menuSelection);
			GameDriver.press(-5);
			GameDriver.waitState(3);
			assertEquals("Continue replays the solved puzzle", puzzle, game.menuSelection);
		} finally {
			PuzzleCanvas.invalidLicense = true;
		}
		GameDriver.timeUpToMainMenu();
	}
}
