/*
 * Drives the main menu, and the menus it opens, with simulated key presses in a single emulator
 * session, reading game state directly and through reflection on private fields. The tests run in
 * name order, and each one starts and ends on menu 0. After each test, backToMainMenu presses back
 * out of any other menu, so a failed test does not strand the next one. Some tests set progress
 * figures by hand before opening a screen, then compare what the screen computed against them. The
 * last test answers yes to the exit prompt, which ends the MIDlet, so it must stay last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import main.WordHuntMIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's jobs; each test starts and ends on the main menu, the exit test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {

	/**
	 * These are the MicroEmulator key codes that GameDriver sends; YES and BACK are the two soft
	 * keys, BACK being the right one that timeUpToMainMenu uses.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, YES = -6, BACK = -7;

	@BeforeClass
	public static void startGame() throws Exception {
		GameDriver.start();
		GameDriver.toMainMenu();
	}

	/** After a failure, the right soft key leads back from the menu screen's other menus. */
	@After
	public void backToMainMenu() throws Exception {
		// Presses back at most four times, two seconds apart so that menus which hold back keys
		// will take them. It stops as soon as the main menu shows, another screen is current, or
		// the MIDlet has ended after the exit test.
		for (int i = 0; i < 4 && MenuScreen.currMenu != 0 && game().screenManager.getCurrentScreen() == 1
				&& org.microemu.MIDletBridge.getCurrentMIDlet() == WordHuntMIDlet.getInstance(); i++) {
			Thread.sleep(2000);
			keys(BACK);
		}
	}

	private static PuzzleCanvas game() {
		return PuzzleCanvas.instance;
	}

	private static LayoutConstants menus() {
		return game().menuScreen.menuManager;
	}

	/**
	 * Reads a private field declared on type, which may be a superclass of the owner's class.
	 */
	private static Object get(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The phone hides the game, then shows it again. */
	private static void pauseByThePhone() throws Exception {
		// Calling the canvas's hide and show callbacks in turn, with a pause after each, acts as
		// the phone taking the screen away and giving it back.
		String[] names = {"hideNotify", "showNotify"};
		for (int i = 0; i < 2; i++) {
			Method m = BaseCanvas2.class.getDeclaredMethod(names[i]);
			m.setAccessible(true);
			m.invoke(game());
			Thread.sleep(250);
		}
	}

	/** From the main menu: moves the selection to the item with the keys (and selects it). */
	private static void moveTo(int item) throws Exception {
		GameDriver.waitForMenu(0);
		// The main menu has six items and wraps around, so at most six downs reach any item from
		// any start; the assert catches a miss.
		for (int i = 0; i < 6 && menus().menuStates[0].selectedItem != item; i++) {
			keys(DOWN);
		}
		assertEquals(item, menus().menuStates[0].selectedItem);
	}

	private static void keys(int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			GameDriver.press(codes[i]);
		}
	}

	private static void open(int item) throws Exception {
		moveTo(item);
		keys(SELECT);
	}

	private static int topLine() throws Exception {
		return ((Integer) get(game().overlayView, OverlayView.class, "topLine")).intValue();
	}

	/** The text box's wrapped lines, joined by single spaces. */
	private static String boxText() throws Exception {
		String[] lines = (String[]) get(game().overlayView, OverlayView.class, "lines");
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			b.append(lines[i]).append(' ');
		}
		// Collapsing runs of whitespace lets the result be compared with the source string however
		// the text was broken into lines.
		return b.toString().replaceAll("\\s+", " ");
	}

	@Test
	public void aMenuTargetsAndBackPaths() throws Exception {
		// These are the menus opened by each main menu item, in item order. Item 1 opens no menu
		// and stays on 0, so no back is pressed after it.
		int[] targets = {2, 0, 20, 7, 8, 10};
		keys(UP);
		assertEquals("up from the first item wraps to the last", 5, menus().menuStates[0].selectedItem);
		for (int item = 0; item < targets.length; item++) {
			open(item);
			assertEquals("item " + item, targets[item], MenuScreen.currMenu);
			if (targets[item] == 20) {
				// Menu 20 holds keys back for a while after it opens, so a back pressed too early
				// would be lost.
				GameDriver.waitForKeys(20);
			}
			if (item != 1) {
				keys(BACK);
			}
			assertEquals("back from item " + item, 0, MenuScreen.currMenu);
			// Back leaves the main menu's selection on the item that was opened.
			assertEquals(item, menus().menuStates[0].selectedItem);
		}
		moveTo(0);
	}

	@Test
	public void bHelpScrollsAndItsKeySequencesTurnHintsOnAndOff() throws Exception {
		open(3);
		assertEquals(7, MenuScreen.currMenu);
		// Menu 7 shows string 20 of the string table, compared with whitespace collapsed on both
		// sides.
		assertEquals(PuzzleCanvas.stringTable.get(20).replaceAll("\\s+", " ").trim(), boxText().trim());
		int lines = ((String[]) get(game().overlayView, OverlayView.class, "lines")).length;
		int rows = ((Integer) get(game().overlayView, OverlayView.class, "maxLines")).intValue();
		// The scroll limits checked below only mean something if the help text is longer than the
		// box.
		assertTrue("help needs scrolling: " + lines + " lines, " + rows + " rows", lines > rows);
		keys(UP);
		assertEquals("no scrolling above the start", 0, topLine());
		// Presses two more downs than the scroll range needs, so the last ones test the stop at
		// the end.
		for (int i = 0; i < lines - rows + 2; i++) {
			keys(DOWN);
		}
		assertEquals("no scrolling past the end", lines - rows, topLine());
		GameState.hintsEnabled = false;
		// In the help menu, up, right, down, left turns hints on and up, left, down, right turns
		// them off; waitForMenu between the two lets the menu take keys again.
		keys(UP, RIGHT, DOWN, LEFT);
		assertTrue(GameState.hintsEnabled);
		GameDriver.waitForMenu(7);
		keys(UP, LEFT, DOWN, RIGHT);
		assertFalse(GameState.hintsEnabled);
		GameDriver.waitForMenu(7);
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);
	}

	@Test
	public void cKeySequenceRules() throws Exception {
		MenuScreen menu = game().menuScreen;
		GameState.hintsEnabled = false;
		// The codes are MIDP game actions (UP 1, LEFT 2, RIGHT 5, DOWN 6), so the on sequence is
		// 1, 5, 6, 2 and the off sequence is 1, 2, 6, 5. This feed starts the on sequence as 1, 5
		// and as 1, 5, 6, both broken off, so neither matcher completes. The 2 that follows then
		// completes 1, 5, 6, 2.
		int[] keys = {1, 5, 2, 6, 1, 5, 6};
		for (int i = 0; i < keys.length; i++) {
			menu.matchHintsOnCode(keys[i]);
			menu.matchHintsOffCode(keys[i]);
		}
		assertFalse("no sequence is complete yet", GameState.hintsEnabled);
		menu.matchHintsOnCode(2);
		assertTrue("the last four keys make sequence one", GameState.hintsEnabled);
		menu.matchHintsOffCode(1);
		menu.matchHintsOffCode(2);
		menu.matchHintsOffCode(6);
		menu.matchHintsOffCode(5);
		assertFalse(GameState.hintsEnabled);
		GameDriver.waitForMenu(0);
		keys(UP, RIGHT, DOWN, LEFT);
		// Outside the help menu the main menu does not feed the matchers, so hints stay off.
		assertFalse("the sequences count in the help menu only", GameState.hintsEnabled);
	}

	@Test
	public void dAboutShowsTheJadTextVersionAndCredits() throws Exception {
		open(4);
		assertEquals(8, MenuScreen.currMenu);
		String text = boxText();
		// The version comes from the JAD property, and each part only has to appear somewhere in
		// the box text.
		String version = WordHuntMIDlet.getInstance().getAppProperty("MIDlet-Version");
		String[] parts = {WordHuntMIDlet.aboutText, PuzzleCanvas.stringTable.get(23) + version,
				PuzzleCanvas.stringTable.get(24), PuzzleCanvas.stringTable.get(25)};
		for (int i = 0; i < parts.length; i++) {
			assertTrue(parts[i], text.indexOf(parts[i].replaceAll("\\s+", " ").trim()) >= 0);
		}
		keys(DOWN, UP);
		assertEquals(0, topLine());
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);
	}

	@Test
	public void eStatisticsShowEachModesFiguresAndTheTotal() throws Exception {
		GameData data = GameState.progress;
		// Rows hold solved counts, scores, best times and total times; columns are the three
		// modes, with mode 1 left at zero throughout.
		int[][] saved = {{3, 0, 5}, {120, 0, 300}, {40, 0, 25}, {150, 0, 200}};
		int[][] into = {data.solvedCounts, data.scores, data.bestTimes, data.totalTimes};
		for (int i = 0; i < 4; i++) {
			System.arraycopy(saved[i], 0, into[i], 0, 3);
		}
		open(5);
		MenuScreen menu = game().menuScreen;
		assertEquals(10, MenuScreen.currMenu);
		assertNotNull("the panel sprites are loaded", game().panelLayer);
		// The total is the sum of the three mode scores: 120 + 0 + 300 = 420.
		assertEquals(420, menu.totalScore);
		// Each average is total time over solved count: 150 / 3 = 50 and 200 / 5 = 40. Mode 1,
		// with nothing solved, shows 0.
		int[] averageTimes = {50, 0, 40};
		// The tab starts on 0, so three rights visit tabs 1, 2 and then 0 again.
		int[] tabs = {1, 2, 0};
		for (int i = 0; i < tabs.length; i++) {
			keys(RIGHT);
			int tab = menu.statsTab;
			assertEquals(tabs[i], tab);
			assertEquals(saved[0][tab], menu.solvedCounts[tab]);
			assertEquals(saved[1][tab], menu.scores[tab]);
			assertEquals(saved[2][tab], menu.bestTimes[tab]);
			assertEquals(averageTimes[tab], menu.averageTimes[tab]);
		}
		keys(LEFT);
		assertEquals("left from the first tab wraps to the last", 2, menu.statsTab);
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);
		assertSame("back unloads the panel sprites", null, game().panelLayer);
	}

	private static boolean samePixels(Image a, int id) {
		Image b = ResourceLoader.getImage(id);
		// Compares pixels over the reference image's size, and also requires the two images to
		// have the same width.
		int w = b.getWidth(), h = b.getHeight();
		int[] pa = new int[w * h], pb = new int[w * h];
		a.getRGB(pa, 0, w, 0, 0, w, h);
		b.getRGB(pb, 0, w, 0, 0, w, h);
		return a.getWidth() == w && Arrays.equals(pa, pb);
	}

	@Test
	public void fOptionsSoundThemeAndReset() throws Exception {
		open(2);
		GameDriver.waitForKeys(20);
		// Two passes toggle sound one way and then back, so the setting ends as it began.
		// soundOption and the item's label action become 6 when sound turns on and 7 when it turns
		// off.
		for (int i = 0; i < 2; i++) {
			boolean wasOn = PuzzleCanvas.soundEnabled;
			SoundPlayerImpl player = (SoundPlayerImpl) get(game(), PuzzleCanvas.class, "effectPlayer");
			// Clearing channel 0's record shows whether this toggle started an effect; only
			// turning sound on should start effect 1.
			player.lastStarted[0] = -1;
			keys(SELECT);
			assertEquals(!wasOn, PuzzleCanvas.soundEnabled);
			assertEquals(wasOn ? 7 : 6, GameState.soundOption);
			assertEquals("the label follows", GameState.soundOption, menus().menuItems[0].action);
			assertEquals("turning sound on plays the select effect", wasOn ? -1 : 1, player.lastStarted[0]);
			GameDriver.waitForKeys(20);
		}
		// The second options item opens theme menu 23, where left and right move the preview
		// through themes 0 to 2 without passing either end.
		keys(DOWN, SELECT);
		assertEquals(23, MenuScreen.currMenu);
		assertEquals(0, PuzzleCanvas.variantIndex);
		keys(LEFT);
		assertEquals("no theme before the first", 0, PuzzleCanvas.themeChoice);
		int[] moves = {RIGHT, RIGHT, RIGHT, LEFT}, previews = {1, 2, 2, 1};
		for (int i = 0; i < moves.length; i++) {
			keys(moves[i]);
			assertEquals(previews[i], PuzzleCanvas.themeChoice);
			// Each preview image is resource 28672 plus the theme number.
			assertTrue(samePixels(PuzzleCanvas.themeImage, 28672 + previews[i]));
		}
		keys(BACK);
		assertEquals(20, MenuScreen.currMenu);
		assertEquals("back does not apply the theme", 0, PuzzleCanvas.variantIndex);
		GameDriver.waitForKeys(20);
		// Select reopens the theme menu, two rights reach theme 2, and select applies it.
		keys(SELECT, RIGHT, RIGHT, SELECT);
		assertEquals(20, MenuScreen.currMenu);
		assertEquals(2, PuzzleCanvas.variantIndex);
		assertTrue("the theme's art is loaded", samePixels(PuzzleCanvas.panelImage, 34818));
		Method read = GameData.class.getDeclaredMethod("read");
		read.setAccessible(true);
		// The saved record holds 15 ints in bytes 0 to 59 and the sound flag in byte 60, so the
		// theme is byte 61.
		assertEquals("the theme is saved (after 15 ints and the sound flag)", 2, ((byte[]) read.invoke(null))[61]);

		GameData data = GameState.progress;
		// Progress is set by hand so that the reset has something to clear.
		data.solvedCounts[0] = data.bestTimes[1] = data.totalTimes[2] = 7;
		game().modeScores[1] = data.scores[1] = 90;
		game().elementaryFound[0] = 1;
		GameState.tutorialSeen = true;
		GameDriver.waitForKeys(20);
		keys(DOWN, SELECT);
		assertEquals(21, MenuScreen.currMenu);
		keys(SELECT);
		assertEquals("select is no answer to the reset prompt", 21, MenuScreen.currMenu);
		keys(BACK);
		assertEquals(20, MenuScreen.currMenu);
		assertTrue("no keeps the progress", game().isFound(0, "Elementary"));
		GameDriver.waitForKeys(20);
		// Select opens the reset prompt again, and YES confirms it.
		keys(SELECT, YES);
		assertEquals(20, MenuScreen.currMenu);
		assertFalse(game().isFound(0, "Elementary"));
		assertFalse(GameState.tutorialSeen);
		int[][] cleared = {data.solvedCounts, data.scores, data.bestTimes, data.totalTimes, game().modeScores};
		for (int i = 0; i < cleared.length; i++) {
			// Each cleared array must equal three zeros.
			assertTrue(Arrays.equals(new int[3], cleared[i]));
		}
		GameDriver.waitForKeys(20);
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);
	}

	@Test
	public void gMoreGamesHandsTheLinkToThePhone() throws Exception {
		final StringBuffer messages = new StringBuffer();
		// MicroEmulator reports the phone being asked to open a link as a message; the listener
		// collects the message texts so the link URL can be found among them.
		org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				messages.append(text).append('\n');
			}
		});
		assertEquals(68, menus().menuItems[1].action);
		open(1);
		GameDriver.waitUntil("the phone is asked to open the link", 5000,
				() -> messages.toString().indexOf("URL: " + WordHuntMIDlet.linkUrl) >= 0);
		assertEquals(0, MenuScreen.currMenu);
		String[] labels = {"MORE NORTHWIND GAMES", "Anything else", "More Games"};
		int[] ids = {67, 66, 68};
		// Building a MenuScreen derives moreGamesId from WordHuntMIDlet.moreGamesLabel: the first
		// label gives 67, "More Games" gives 68, and other text gives 66. The loop ends on the
		// label that gives 68, the id the menu had before.
		for (int i = 0; i < labels.length; i++) {
			WordHuntMIDlet.moreGamesLabel = labels[i];
			new MenuScreen();
			assertEquals(labels[i], ids[i], MenuScreen.moreGamesId);
		}
	}

	private static boolean paused() throws Exception {
		return ((Boolean) get(game(), PuzzleCanvas.class, "paused")).booleanValue();
	}

	@Test
	public void hSystemPauseWaitsForSelectThenGoesOn() throws Exception {
		open(2);
		GameDriver.waitForKeys(20);
		// Moves the options selection to item 1 before the pause, to check that the pause keeps
		// it.
		keys(DOWN);
		pauseByThePhone();
		assertTrue("the paused screen shows", paused());
		// Down while paused must not end the pause.
		keys(DOWN);
		assertTrue("only select ends the pause", paused());
		keys(SELECT);
		assertFalse(paused());
		assertEquals(20, MenuScreen.currMenu);
		assertEquals("the menu is where it was", 1, menus().menuStates[20].selectedItem);
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);

		moveTo(0);
		// During a puzzle the pause works differently: once shown again, the game opens its own
		// pause menu (state 2) instead of the paused screen.
		GameDriver.openPuzzle(0);
		keys(DOWN);
		int row = PuzzleScreen.board.cursorY, puzzle = game().menuSelection;
		pauseByThePhone();
		assertFalse(paused());
		assertEquals("coming back opens the pause menu", 2, GameState.state);
		keys(SELECT);
		assertEquals("resume plays on", 3, GameState.state);
		assertEquals(row, PuzzleScreen.board.cursorY);
		assertEquals(puzzle, game().menuSelection);
		// YES opens the pause menu again, up moves to the item that quits, select asks, and YES
		// confirms, returning to the main menu.
		keys(YES, UP, SELECT, YES);
		GameDriver.waitForMenu(0);
	}

	@Test
	public void zExitPromptNoKeepsTheMenuWorkingYesEndsTheMidlet() throws Exception {
		// The MIDlet must still be the running one, since only this test's last step ends it.
		assertSame(WordHuntMIDlet.getInstance(), org.microemu.MIDletBridge.getCurrentMIDlet());
		moveTo(0);
		// Back on the main menu opens the exit prompt, menu 9.
		keys(BACK);
		assertEquals(9, MenuScreen.currMenu);
		keys(SELECT);
		assertEquals("select is no answer to the exit prompt", 9, MenuScreen.currMenu);
		keys(BACK);
		assertEquals(0, MenuScreen.currMenu);
		assertNotNull("no gives the statistics their picture back", PuzzleCanvas.panelImage);
		java.io.PrintStream err = System.err;
		java.io.ByteArrayOutputStream painted = new java.io.ByteArrayOutputStream();
		// System.err is captured while the statistics screen opens and paints, so any exception
		// printed during painting can be found in it.
		System.setErr(new java.io.PrintStream(painted, true));
		try {
			open(5);
			assertEquals(10, MenuScreen.currMenu);
			Thread.sleep(500);
		} finally {
			System.setErr(err);
		}
		assertEquals("the statistics paint", -1, painted.toString().indexOf("Exception"));
		// Two backs: the first goes from statistics to the main menu, the second from the main
		// menu to the exit prompt.
		keys(BACK, BACK);
		assertEquals(9, MenuScreen.currMenu);
		// YES ends the MIDlet, after which the bridge reports a different current MIDlet or none.
		keys(YES);
		GameDriver.waitUntil("the MIDlet has ended", 5000,
				() -> org.microemu.MIDletBridge.getCurrentMIDlet() != WordHuntMIDlet.getInstance());
	}
}
