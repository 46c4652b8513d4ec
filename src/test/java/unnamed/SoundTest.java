package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

/** The five effects start through SoundPlayerImpl with sound on, none with sound off. */
public class SoundTest {

	@BeforeClass
	public static void startGame() throws Exception {
		GameDriver.start();
		GameDriver.toMainMenu();
	}

	private static SoundPlayerImpl player() throws Exception {
		// effectPlayer is private, so it is read by reflection.
		Field f = PuzzleCanvas.class.getDeclaredField("effectPlayer");
		f.setAccessible(true);
		return (SoundPlayerImpl) f.get(PuzzleCanvas.instance);
	}

	/** The effect last started (-1 none), forgotten for the next step. */
	private static int last() throws Exception {
		// Resetting to -1 means each call reports only what was started since the previous call.
		int[] started = player().lastStarted;
		int effect = started[0];
		started[0] = -1;
		return effect;
	}

	/** Main menu, Options, then its sound item (at least once) until sound is `on`; returns the effect the last switch started. */
	private static int switchSound(boolean on) throws Exception {
		GameDriver.choose(0, 99);
		int effect;
		// The item may need more than one press before soundEnabled matches, so it repeats.
		do {
			GameDriver.waitForKeys(20);
			// Drops any effect started on the way into Options, so the effect comes from the press
			// alone.
			last();
			GameDriver.press(-5);
			effect = last();
		} while (PuzzleCanvas.soundEnabled != on);
		GameDriver.waitForKeys(20);
		GameDriver.pressToMenu(-7, 0);
		return effect;
	}

	/**
	 * From the main menu: plays the first unsolved Elementary puzzle, then lets the next one's time run
	 * out, and back to the main menu. Returns the effects started by the first picked cell, the solved
	 * puzzle, the time up and the main menu.
	 */
	private static int[] playPuzzle() throws Exception {
		GameDriver.openPuzzle(0);
		int[] effects = new int[4];
		int[] c = PuzzleScreen.board.wordCoords;
		last();
		GameDriver.pick(c[0], c[1]);
		effects[0] = last();
		GameDriver.pickWordEnds(2);
		GameDriver.waitState(6);
		effects[1] = last();
		GameDriver.press(-5);
		GameDriver.waitState(3);
		last();
		PuzzleScreen.minutes = 2;
		GameDriver.waitState(5);
		effects[2] = last();
		GameDriver.pressToMenu(-7, 0);
		effects[3] = last();
		return effects;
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
		// The assertions come after this, so the game is back on the main menu, which switchSound
		// expects, even when one fails.
		GameDriver.pressToMenu(-5, 0);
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
