package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** Issue 7: the five effects start through SoundPlayerImpl with sound on, none with sound off. */
public class SoundTest {

	@BeforeClass
	public static void startGame() throws Exception {
		GameDriver.start();
		GameDriver.toMainMenu();
	}

	private static SoundPlayerImpl player() throws Exception {
		Field f = PuzzleCanvas.class.getDeclaredField("effectPlayer");
		f.setAccessible(true);
		return (SoundPlayerImpl) f.get(PuzzleCanvas.instance);
	}

	/** The effect last started (-1 none), forgotten for the next step. */
	private static int last() throws Exception {
		int[] started = player().lastStarted;
		int effect = started[0];
		started[0] = -1;
		return effect;
	}

	/** Main menu, Options, then its sound item (at least once) until sound is `on`; returns the effect the last switch started. */
	private static int switchSound(boolean on) throws Exception {
		choose(2);
		GameDriver.waitForMenu(20);
		int effect;
		do {
			waitForOptions();
			last();
			GameDriver.press(-5);
			effect = last();
		} while (PuzzleCanvas.soundEnabled != on);
		waitForOptions();
		GameDriver.press(-7);
		GameDriver.waitForMenu(0);
		return effect;
	}

	/**
	 * From the main menu: plays the first unsolved Elementary puzzle, then lets the next one's time run
	 * out, and back to the main menu. Returns the effects started by the first picked cell, the solved
	 * puzzle, the time up and the main menu.
	 */
	private static int[] playPuzzle() throws Exception {
		choose(0);
		GameDriver.waitForMenu(2);
		GameDriver.press(-5);
		GameDriver.waitForMenu(3);
		GameDriver.press(-5);
		GameDriver.waitForMenu(4);
		GameDriver.press(-5);
		if (MenuScreen.currMenu == 5) {
			GameDriver.press(-5);
		}
		waitForState(3);
		int[] effects = new int[4];
		effects[0] = solve();
		waitForState(6);
		effects[1] = last();
		GameDriver.press(-5);
		waitForState(3);
		last();
		PuzzleScreen.minutes = 2;
		waitForState(5);
		effects[2] = last();
		GameDriver.press(-7);
		GameDriver.waitForMenu(0);
		effects[3] = last();
		return effects;
	}

	private static void waitForOptions() throws Exception {
		GameDriver.waitUntil("the options take keys", 5000, new GameDriver.Condition() {
			public boolean holds() {
				return PuzzleCanvas.instance.introScreen.menuManager.repeatDelay <= 0 && GameState.delayTicks <= 0;
			}
		});
	}

	/** Moves the current menu's selection to `item` with the arrow keys and selects it. */
	private static void choose(int item) throws Exception {
		for (int i = 0; i < 6 && PuzzleCanvas.instance.introScreen.menuManager.menuStates[MenuScreen.currMenu].selectedItem != item; i++) {
			GameDriver.press(-1);
		}
		GameDriver.press(-5);
	}

	private static void waitForState(final int state) throws Exception {
		GameDriver.waitUntil("puzzle state " + state, 10000, new GameDriver.Condition() {
			public boolean holds() {
				return PuzzleCanvas.instance.screenManager.getCurrentScreen() == 2 && GameState.state == state;
			}
		});
	}

	/** Picks both end cells of every word with the arrow keys and select; returns the effect the first pick started. */
	private static int solve() throws Exception {
		PuzzleCanvas game = PuzzleCanvas.instance;
		int[] c = PuzzleScreen.board.wordCoords;
		int picked = -2;
		last();
		for (int i = 0; i < c.length; i += 2) {
			while (game.initialLevel != c[i]) {
				GameDriver.press((c[i] - game.initialLevel + 10) % 10 < 5 ? -4 : -3);
			}
			while (game.initialStep != c[i + 1]) {
				GameDriver.press((c[i + 1] - game.initialStep + 10) % 10 < 5 ? -2 : -1);
			}
			GameDriver.press(-5);
			if (picked == -2) {
				picked = last();
			}
			GameDriver.waitUntil("the found word's effect ends", 10000, new GameDriver.Condition() {
				public boolean holds() {
					return !PuzzleScreen.instance.effects[0].active;
				}
			});
		}
		return picked;
	}

	@Test
	public void soundOnStartsEachEffect() throws Exception {
		assertEquals("switched on", 1, switchSound(true));
		assertEquals("main menu", 0, last());
		assertArrayEquals(new int[] {2, 3, 4, 0}, playPuzzle());
		// the phone hides the game: the player starts nothing until the game is shown again
		PuzzleCanvas game = PuzzleCanvas.instance;
		game.onEvent(1);
		player().play(0, (byte) 3);
		int hidden = last();
		game.onEvent(2);
		player().play(0, (byte) 3);
		int shown = last();
		GameDriver.press(-5);
		GameDriver.waitForMenu(0);
		assertEquals("hidden", -1, hidden);
		assertEquals("shown", 3, shown);
	}

	@Test
	public void soundOffStartsNothing() throws Exception {
		assertEquals("switched off", -1, switchSound(false));
		assertEquals("main menu", -1, last());
		assertArrayEquals(new int[] {-1, -1, -1, -1}, playPuzzle());
	}
}
