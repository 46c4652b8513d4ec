package unnamed;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Starts the real MIDlet in MicroEmulator (headless, 240x320, in-memory record store)
 * on a thread of the test's JVM and drives it with key presses.
 */
final class GameDriver {

	interface Condition {
		boolean holds();
	}

	/** Base of the test classes whose tests start and end on the main menu: starts the game once, returns there after each test. */
	public abstract static class FromMainMenu {
		static PuzzleCanvas game;

		@BeforeClass
		public static void startGame() throws Exception {
			start();
			toMainMenu();
			game = PuzzleCanvas.instance;
		}

		@After
		public void backToMainMenu() throws Exception {
			GameDriver.backToMainMenu();
		}
	}

	private GameDriver() {
	}

	/** Starts the game with the shipped JAD and an in-memory record store; waits until it has loaded. */
	static void start() throws Exception {
		start("wordhunt.jad", "memory");
	}

	/** Starts the game with this JAD and record store kind ("memory" or "file"); waits until it has loaded. */
	static void start(final String jad, final String rms) throws Exception {
		// The system class loader makes the game's classes and statics the same ones the test
		// reads.
		Thread emulator = new Thread(() -> org.microemu.app.Headless.main(new String[] {"--appclassloader", "system",
				"--rms", rms, "--resizableDevice", "240", "320", "main.WordHuntMIDlet", "--propertiesjad", jad}));
		// A daemon thread, so that the emulator does not keep the JVM alive after the tests.
		emulator.setDaemon(true);
		emulator.start();
		waitUntil("the game has loaded", 30000, () -> GameState.gameRunning);
	}

	/** Presses and releases a MicroEmulator key code, then lets a few frames run. */
	static void press(int keyCode) throws Exception {
		// The methods are looked up on BaseCanvas2, where they are declared; setAccessible lets
		// the test call them.
		Method pressed = BaseCanvas2.class.getDeclaredMethod("keyPressed", new Class[] {int.class});
		Method released = BaseCanvas2.class.getDeclaredMethod("keyReleased", new Class[] {int.class});
		pressed.setAccessible(true);
		released.setAccessible(true);
		// Key events run on the test thread, not on the emulator's event thread.
		pressed.invoke(PuzzleCanvas.instance, new Object[] {Integer.valueOf(keyCode)});
		released.invoke(PuzzleCanvas.instance, new Object[] {Integer.valueOf(keyCode)});
		// 250 ms lets the frames handle this press before the next one.
		Thread.sleep(250);
	}

	/** Presses a key, then waits until menu `id` takes keys. */
	static void pressToMenu(int keyCode, int id) throws Exception {
		press(keyCode);
		waitForMenu(id);
	}

	/** Waits until the condition holds; fails after the timeout, naming `what` it waited for. */
	static void waitUntil(String what, long timeoutMillis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting until " + what);
			}
			Thread.sleep(50);
		}
	}

	/** Waits until menu `id` of the menu screen is shown and takes keys. */
	static void waitForMenu(final int id) throws Exception {
		// Screen 1 is the menu screen. The 20 idle ticks match the wait MenuScreen keeps before it
		// takes keys.
		waitUntil("menu " + id + " takes keys", 10000, () -> PuzzleCanvas.instance.screenManager.getCurrentScreen() == 1
				&& MenuScreen.currMenu == id && PuzzleCanvas.instance.menuScreen.menuManager.idleTicks >= 20);
	}

	/** Waits until menu `id` takes keys, also those a menu holds back for a while after a choice (options, theme). */
	static void waitForKeys(int id) throws Exception {
		waitForMenu(id);
		final LayoutConstants menus = PuzzleCanvas.instance.menuScreen.menuManager;
		// Both delays count down in LayoutConstants.drawMenu.
		waitUntil("the key delay is over", 10000, () -> menus.repeatDelay <= 0 && GameState.delayTicks <= 0);
	}

	/** Selects the item of `menu` whose label is `action` (-1: the one selected) with the down and select keys. */
	static void choose(int menu, int action) throws Exception {
		waitForKeys(menu);
		LayoutConstants items = PuzzleCanvas.instance.menuScreen.menuManager;
		// At most 6 presses down. If the label is not reached, whatever is selected is chosen.
		for (int i = 0; i < 6 && action != -1 && items.menuItems[items.menuStates[menu].selectedItem].action != action; i++) {
			press(-2);
		}
		press(-5);
	}

	/** Waits until the puzzle screen is shown in state `state` and the frame that set it is done. */
	static void waitState(final int state) throws Exception {
		waitUntil("puzzle state " + state, 20000,
				() -> PuzzleCanvas.instance.screenManager.getCurrentScreen() == 2 && GameState.state == state);
		// GameState.state can change partway through a frame. This waits until no thread is inside
		// updateGame or paintScreen, so reads see a finished frame.
		waitUntil("the frame is done", 10000, () -> {
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				for (StackTraceElement call : stack) {
					if (call.getClassName().equals(PuzzleCanvas.class.getName())
							&& (call.getMethodName().equals("updateGame") || call.getMethodName().equals("paintScreen"))) {
						return false;
					}
				}
			}
			return true;
		});
	}

	/** From the intro: sound on at the sound question, then select at the title. */
	static void toMainMenu() throws Exception {
		waitUntil("the sound question takes keys", 30000, () -> GameScreen.state == 3 && PuzzleCanvas.instance.gameState.inputEnabled);
		// The left soft key answers the sound question with sound on.
		press(-6);
		waitUntil("the title takes keys", 20000, () -> GameScreen.state == 2 && PuzzleCanvas.instance.gameState.inputEnabled);
		pressToMenu(-5, 0);
	}

	/** From the main menu: Play, the row of mode 0..2, the first group; waits for its puzzle list. */
	static void toPuzzleList(int mode) throws Exception {
		choose(0, 8);
		choose(2, 40 + mode);
		choose(3, -1);
		waitForMenu(4);
	}

	/** From the puzzle list: plays the puzzle under the cursor, through the how-to-play text if not seen yet. */
	static void playSelected() throws Exception {
		press(-5);
		if (!GameState.tutorialSeen) {
			waitForMenu(5);
			press(-5);
		}
		waitState(3);
	}

	/** From the main menu: plays the first open puzzle of mode 0..2. */
	static void openPuzzle(int mode) throws Exception {
		toPuzzleList(mode);
		playSelected();
	}

	/**
	 * Moves the cursor with the arrow keys to cell (col, row), 1-based, selects it once the puzzle takes
	 * the select key (not during the last-word prompt) and waits for the found word's effect to end.
	 */
	static void pick(int col, int row) throws Exception {
		PuzzleCanvas game = PuzzleCanvas.instance;
		while (game.cursorCol != col) {
			// Takes the shorter way round: from column 9 to column 2, (2 - 9 + 10) % 10 = 3, so
			// three presses right, going round the edge.
			press((col - game.cursorCol + 10) % 10 < 5 ? -4 : -3);
		}
		while (game.cursorRow != row) {
			press((row - game.cursorRow + 10) % 10 < 5 ? -2 : -1);
		}
		// Waits for state 3 so that select is not pressed during the last-word prompt.
		waitState(3);
		press(-5);
		waitUntil("the found word's effect ends", 10000, () -> !PuzzleScreen.instance.effects[0].active);
	}

	/** Picks the end cells of the words on the board, from the cell pair at wordCoords[from] on. */
	static void pickWordEnds(int from) throws Exception {
		int[] c = PuzzleScreen.board.wordCoords;
		// wordCoords holds x1, y1, x2, y2 per word; stepping by 2 from an even index picks each
		// word's start, then its end.
		for (int i = from; i < c.length; i += 2) {
			pick(c[i], c[i + 1]);
		}
	}

	/** Lets the puzzle's time run out, then the right soft key: back to the main menu. */
	static void timeUpToMainMenu() throws Exception {
		// Sets the clock to 5 min 30 s, then waits for state 5.
		PuzzleScreen.seconds = 30;
		PuzzleScreen.minutes = 5;
		waitState(5);
		pressToMenu(-7, 0);
	}

	/** After a failed test: from a puzzle or another menu back to the main menu, so that the next test starts there. */
	static void backToMainMenu() throws Exception {
		if (PuzzleCanvas.instance.screenManager.getCurrentScreen() == 2) {
			// Forces state 3, the state playSelected waits for, so the clock can run out from any
			// puzzle state.
			GameState.state = 3;
			timeUpToMainMenu();
		}
		// At most 6 right soft key presses back towards menu 0.
		for (int i = 0; i < 6 && MenuScreen.currMenu != 0; i++) {
			waitForKeys(MenuScreen.currMenu);
			press(-7);
		}
	}
}
