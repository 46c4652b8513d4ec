/*
 * Plays puzzles through GameDriver's key presses and checks board data, cursor movement,
 * selection, the clock, scoring and the in-game menus in the running game. The tests run in name
 * order, each starting on the main menu and returning there through time-up or a quit. Some depend
 * on earlier ones: a_ marks Expert puzzle 0 found and passes the how-to-play text, so later tests
 * skip that text. The GameState.state values used here are 1 loading, 2 pause menu, 3 playing, 5
 * time up, 6 summary, 7 word list and 10 the last-word prompt.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** By keys: choosing and playing puzzles, time-up, word list, summary, pause menu, hints. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest extends GameDriver.FromMainMenu {

	/** Selects cell (x1, y1) then (x2, y2), 1-based, with keys. */
	static void select(int x1, int y1, int x2, int y2) throws Exception {
		GameDriver.pick(x1, y1);
		GameDriver.pick(x2, y2);
	}

	@Test
	public void a_choiceWalksTheMenusBothWays() throws Exception {
		// Select on menu 0 opens mode menu 2; two downs choose the third mode, Expert, whose menu
		// 3 lists three groups of ten puzzles.
		GameDriver.pressToMenu(-5, 2);
		GameDriver.press(-2);
		GameDriver.press(-2);
		GameDriver.pressToMenu(-5, 3);
		assertEquals("Expert", game.modeName);
		assertEquals("[1, 11, 21]", Arrays.toString(game.menuScreen.levelNumbers));
		GameDriver.pressToMenu(-5, 4);
		assertEquals(1, game.menuScreen.firstNumber);
		GameDriver.press(-2);
		// Puzzle 2 is locked while puzzle 1 is unsolved, so down leaves the cursor on row 0.
		assertEquals("puzzle 2 is locked", 0, game.menuScreen.cursorRow);
		// Because the how-to-play text has not been seen, select shows it as menu 5; four backs
		// then return through menus 4, 3 and 2 to 0.
		GameDriver.pressToMenu(-5, 5);
		for (int menu : new int[] {4, 3, 2, 0}) {
			GameDriver.pressToMenu(-7, menu);
		}
		// With puzzle 0 found, the list's cursor starts on puzzle 1 the next time the list opens.
		game.markFound(0, "Expert");
		GameDriver.pressToMenu(-5, 2);
		// Up reaches Expert again, as the cursor check on the Expert list below confirms.
		GameDriver.press(-1);
		GameDriver.pressToMenu(-5, 3);
		GameDriver.pressToMenu(-5, 4);
		assertEquals("the cursor starts on the first unsolved puzzle", 1, game.menuScreen.cursorRow);
		// Select on the solved puzzle in row 0 opens menu 19 instead of the puzzle. Back returns
		// to the list; the second time, select on menu 19 goes on to menu 5.
		GameDriver.press(-1);
		GameDriver.pressToMenu(-5, 19);
		GameDriver.pressToMenu(-7, 4);
		GameDriver.press(-1);
		GameDriver.pressToMenu(-5, 19);
		GameDriver.pressToMenu(-5, 5);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		assertTrue(GameState.tutorialSeen);
		// The puzzle being played is index 0, the solved one chosen from row 0.
		assertEquals(0, game.menuSelection);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void b_boardShowsTheLevelData() throws Exception {
		GameState.tutorialSeen = true;
		GameDriver.toPuzzleList(0);
		GameDriver.press(-5);
		// Waiting for loadProgress above 3 while in state 1 shows that loading counts up rather
		// than jumping straight to play.
		GameDriver.waitUntil("loading counts up", 5000, () -> GameState.state == 1 && GameState.loadProgress > 3);
		GameDriver.waitState(3);
		Board b = PuzzleScreen.board;
		byte[] letters = new byte[100];
		// Resource 31745 starts with this puzzle's 100 letters, row by row.
		DataInputStream in = ResourceLoader.openStream(31745);
		in.readFully(letters);
		for (int i = 0; i < 100; i++) {
			assertEquals(String.valueOf((char) letters[i]), b.letterGrid[i / 10][i % 10]);
		}
		int[] c = b.wordCoords;
		assertEquals(7, b.entryCount);
		for (int w = 0; w < b.entryCount; w++) {
			String word = b.entries[w];
			// A word's length is its longest axis span plus one, and its first and last letters
			// sit at its 1-based start and end cells, given as column then row.
			assertEquals(Math.max(Math.abs(c[4 * w + 2] - c[4 * w]), Math.abs(c[4 * w + 3] - c[4 * w + 1])) + 1, word.length());
			assertEquals(b.letterGrid[c[4 * w + 1] - 1][c[4 * w] - 1], word.substring(0, 1));
			assertEquals(b.letterGrid[c[4 * w + 3] - 1][c[4 * w + 2] - 1], word.substring(word.length() - 1));
		}
		// The word marquee moves on its own within 300 ms, with no key pressed.
		int offset = b.scrollOffset;
		Thread.sleep(300);
		assertTrue("the marquee scrolls", b.scrollOffset != offset);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void c_selectionFindsWordsBothWaysOnce() throws Exception {
		GameDriver.openPuzzle(0);
		// Each row gives a key, then the expected 0-based cursor column and row. Up from row 0
		// wraps to 9 and left from column 0 wraps to 9; the digit keys 2, 4, 6 and 8 move the
		// cursor like the arrows and wrap the same way.
		int[][] keys = {{-1, 0, 9}, {-3, 9, 9}, {'6', 0, 9}, {'8', 0, 0}, {'4', 9, 0}, {'6', 0, 0}, {'2', 0, 9}, {-2, 0, 0}};
		for (int[] k : keys) {
			GameDriver.press(k[0]);
			assertEquals(k[1], PuzzleScreen.board.cursorX);
			assertEquals(k[2], PuzzleScreen.board.cursorY);
		}
		int[] c = PuzzleScreen.board.wordCoords;
		// Cells (1,1) and (2,2) form no word on this board, so nothing is found and neither cell
		// is marked.
		select(1, 1, 2, 2);
		assertEquals("a wrong selection finds nothing", 0, PuzzleScreen.pathId);
		assertFalse(PuzzleScreen.pathCells[0][0] || PuzzleScreen.pathCells[1][1]);
		int diagonal = 0;
		// Finds the first word whose start and end differ in both column and row, i.e. a diagonal.
		while (c[4 * diagonal] == c[4 * diagonal + 2] || c[4 * diagonal + 1] == c[4 * diagonal + 3]) {
			diagonal++;
		}
		int[] words = {0, diagonal, 1};
		for (int n = 0; n < 3; n++) {
			int w = 4 * words[n];
			if (n == 1) {
				// Selecting the diagonal from its end to its start shows that a reversed selection
				// is accepted.
				select(c[w + 2], c[w + 3], c[w], c[w + 1]);
			} else {
				select(c[w], c[w + 1], c[w + 2], c[w + 3]);
			}
			// pathId counts found words, and each found word stamps both of its end cells with its
			// number.
			assertEquals(n + 1, PuzzleScreen.pathId);
			assertTrue(game.foundWords[words[n]]);
			for (int k = 0; k < 2; k++) {
				int x = c[w + 2 * k] - 1;
				int y = c[w + 2 * k + 1] - 1;
				assertTrue(PuzzleScreen.pathCells[y][x]);
				assertEquals(n + 1, PuzzleScreen.cellStamp[y][x]);
			}
		}
		// Finding word 0 again, reversed, must not count it a second time.
		select(c[2], c[3], c[0], c[1]);
		assertEquals("a word is counted once", 3, PuzzleScreen.pathId);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void d_timeRunsOutThenRetryOrBack() throws Exception {
		GameDriver.openPuzzle(1);
		int puzzle = game.menuSelection;
		GameDriver.waitUntil("the clock runs", 3000, () -> game.elapsedSeconds >= 1);
		// 3:17 is 197 seconds, so time runs out a few seconds later, with elapsedSeconds at 200.
		PuzzleScreen.seconds = 17;
		PuzzleScreen.minutes = 3;
		GameDriver.waitState(5);
		assertEquals(200, game.elapsedSeconds);
		// On time-up, -6 retries the same puzzle with a fresh clock and no words found.
		GameDriver.press(-6);
		GameDriver.waitState(3);
		assertEquals(puzzle, game.menuSelection);
		assertTrue(game.elapsedSeconds < 2);
		assertEquals(0, PuzzleScreen.pathId);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void e_wordListStrikesFoundWordsAndScrolls() throws Exception {
		GameDriver.openPuzzle(2);
		Board b = PuzzleScreen.board;
		select(b.wordCoords[0], b.wordCoords[1], b.wordCoords[2], b.wordCoords[3]);
		GameDriver.press(-7);
		GameDriver.waitState(7);
		PuzzleScreen s = PuzzleScreen.instance;
		assertTrue("found words are struck through", game.foundWords[0] && !game.foundWords[1]);
		// With ten visible rows, down does nothing while every word fits.
		assertEquals("ten words fit", 10, s.visibleRows);
		GameDriver.press(-2);
		assertEquals(0, s.scrollRow);
		GameDriver.press(-7);
		GameDriver.waitState(3);
		GameDriver.press(-6);
		GameDriver.waitState(2);
		// Twenty-five entries, copied from the first ten, overflow the list; foundWords is resized
		// to match, and select on the pause menu resumes play before the list reopens.
		String[] words = new String[25];
		for (int i = 0; i < words.length; i++) {
			words[i] = b.entries[i % 10];
		}
		game.foundWords = new boolean[25];
		b.entries = words;
		b.entryCount = 25;
		GameDriver.press(-5);
		GameDriver.press(-7);
		GameDriver.waitState(7);
		assertTrue("25 words do not fit", s.scrollable && s.visibleRows < 25);
		// Thirty downs run into the end, where the last visible row is entry 25; one up then moves
		// back a single row.
		for (int i = 0; i < 30; i++) {
			GameDriver.press(-2);
		}
		assertEquals(25 - s.visibleRows, s.scrollRow);
		GameDriver.press(-1);
		assertEquals(24 - s.visibleRows, s.scrollRow);
		GameDriver.press(-7);
		GameDriver.waitState(3);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void f_lastWordPromptThenSummaryAndNextPuzzle() throws Exception {
		GameDriver.openPuzzle(0);
		int puzzle = game.menuSelection;
		int score = game.modeScores[0];
		int[] c = PuzzleScreen.board.wordCoords;
		// There are four coordinates per word. Finding all but the last word brings up the
		// last-word prompt (state 10), which select dismisses.
		int n = c.length / 4;
		for (int w = 0; w < n - 1; w++) {
			select(c[4 * w], c[4 * w + 1], c[4 * w + 2], c[4 * w + 3]);
		}
		GameDriver.waitState(10);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		// Setting seconds to 40 puts t between 40 and 59, so the time bonus is (120 - t) * 2: at t
		// = 50 it is 140, and with the level bonus of 100 the total is 240.
		PuzzleScreen.seconds = 40;
		select(c[4 * n - 4], c[4 * n - 3], c[4 * n - 2], c[4 * n - 1]);
		GameDriver.waitState(6);
		int t = game.elapsedSeconds;
		assertTrue(t >= 40 && t < 60);
		assertEquals(100, game.levelBonus);
		assertEquals((120 - t) * 2, game.timeBonus);
		assertEquals(100 + (120 - t) * 2, game.levelTotal);
		assertEquals(score + game.levelTotal, game.modeScores[0]);
		// The menu's total score is the sum of the three mode scores.
		assertEquals(game.modeScores[0] + game.modeScores[1] + game.modeScores[2], game.menuScreen.totalScore);
		assertTrue(game.isFound(puzzle, "Elementary"));
		GameDriver.press(-5);
		GameDriver.waitState(3);
		// Select on the summary plays the next puzzle from the start, with nothing found.
		assertEquals(puzzle + 1, game.menuSelection);
		assertEquals(0, PuzzleScreen.pathId);
		GameDriver.timeUpToMainMenu();
	}

	@Test
	public void g_pauseMenuResumesSwitchesSoundThemeHelpAndQuits() throws Exception {
		GameDriver.openPuzzle(0);
		// -6 opens the pause menu (state 2), and select resumes play.
		GameDriver.press(-6);
		GameDriver.waitState(2);
		GameDriver.press(-5);
		GameDriver.waitState(3);
		// Pausing again, the second item toggles sound off and then back on, with soundOption set
		// to 7 while it is off.
		GameDriver.press(-6);
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertFalse(PuzzleCanvas.soundEnabled);
		assertEquals(7, GameState.soundOption);
		GameDriver.press(-5);
		assertTrue(PuzzleCanvas.soundEnabled);
		PuzzleScreen s = PuzzleScreen.instance;
		Object art = PuzzleScreen.background;
		Object panel = game.panelLayer;
		// The third item opens the theme choice (menuIndex 1). Right and select apply theme 1,
		// which replaces both the puzzle background and the summary panel with new objects.
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(1, s.menuIndex);
		GameDriver.press(-4);
		GameDriver.press(-5);
		assertEquals(0, s.menuIndex);
		assertEquals(1, PuzzleCanvas.variantIndex);
		assertNotSame(art, PuzzleScreen.background);
		assertNotSame("the summary's panel of the new theme", panel, game.panelLayer);
		// The next item opens the help (menuIndex 2); down scrolls it one line and back returns to
		// the pause menu.
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(2, s.menuIndex);
		Field top = OverlayView.class.getDeclaredField("topLine");
		top.setAccessible(true);
		GameDriver.press(-2);
		assertEquals("the help scrolls", 1, top.getInt(game.overlayView));
		GameDriver.press(-7);
		assertEquals(0, s.menuIndex);
		// The next item opens menuIndex 3. Back returns to the pause menu with the same item still
		// selected, select reopens it, and -6 confirms, ending on the main menu.
		GameDriver.press(-2);
		GameDriver.press(-5);
		assertEquals(3, s.menuIndex);
		GameDriver.press(-7);
		assertEquals(0, s.menuIndex);
		GameDriver.press(-5);
		assertEquals(3, s.menuIndex);
		GameDriver.pressToMenu(-6, 0);
	}

	@Test
	public void h_hintsMarkEveryWordAndSkip() throws Exception {
		GameDriver.openPuzzle(0);
		int puzzle = game.menuSelection;
		// '*' marks hints only while hints are enabled; with them off, no cell is marked.
		GameDriver.press('*');
		assertEquals("hints are off", Arrays.deepToString(new boolean[10][10]), Arrays.deepToString(PuzzleScreen.instance.hintCells));
		GameState.hintsEnabled = true;
		GameDriver.press('*');
		boolean[][] words = new boolean[10][10];
		int[] c = PuzzleScreen.board.wordCoords;
		for (int w = 0; w < c.length; w += 4) {
			// Marks every cell of each word by stepping from its start toward its end by the sign
			// of each axis difference; on a horizontal word the row step is 0.
			for (int i = 0; i <= Math.max(Math.abs(c[w + 2] - c[w]), Math.abs(c[w + 3] - c[w + 1])); i++) {
				words[c[w + 1] - 1 + i * Integer.signum(c[w + 3] - c[w + 1])][c[w] - 1 + i * Integer.signum(c[w + 2] - c[w])] = true;
			}
		}
		assertEquals("every word's cells and no others", Arrays.deepToString(words),
				Arrays.deepToString(PuzzleScreen.instance.hintCells));
		PuzzleScreen.seconds = 50;
		// '#' skips to the next puzzle and counts the current one as found.
		GameDriver.press('#');
		assertEquals(puzzle + 1, game.menuSelection);
		assertTrue(game.isFound(puzzle, "Elementary"));
		assertTrue("the next puzzle's clock starts again", game.elapsedSeconds < 2);
		// Hints are turned off again for the tests that follow.
		GameState.hintsEnabled = false;
		GameDriver.timeUpToMainMenu();
	}
}
