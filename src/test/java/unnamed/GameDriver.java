package unnamed;

import java.lang.reflect.Method;

/**
 * Starts the real MIDlet in MicroEmulator (headless, 240x320, in-memory record store)
 * on a thread of the test's JVM and drives it with key presses.
 */
final class GameDriver {

	interface Condition {
		boolean holds();
	}

	private GameDriver() {
	}

	static void start() throws Exception {
		start("wordhunt.jad", "memory");
	}

	static void start(final String jad, final String rms) throws Exception {
		Thread emulator = new Thread(new Runnable() {
			public void run() {
				org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--rms", rms,
						"--resizableDevice", "240", "320", "main.WordHuntMIDlet", "--propertiesjad", jad});
			}
		});
		emulator.setDaemon(true);
		emulator.start();
		waitUntil("the game has loaded", 30000, new Condition() {
			public boolean holds() {
				return GameState.gameRunning;
			}
		});
	}

	/** Presses and releases a MicroEmulator key code, then lets a few frames run. */
	static void press(int keyCode) throws Exception {
		Method pressed = BaseCanvas2.class.getDeclaredMethod("keyPressed", new Class[] {int.class});
		Method released = BaseCanvas2.class.getDeclaredMethod("keyReleased", new Class[] {int.class});
		pressed.setAccessible(true);
		released.setAccessible(true);
		pressed.invoke(PuzzleCanvas.instance, new Object[] {Integer.valueOf(keyCode)});
		released.invoke(PuzzleCanvas.instance, new Object[] {Integer.valueOf(keyCode)});
		Thread.sleep(250);
	}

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
		waitUntil("menu " + id + " takes keys", 10000, new Condition() {
			public boolean holds() {
				PuzzleCanvas game = PuzzleCanvas.instance;
				return game.screenManager.getCurrentScreen() == 1 && MenuScreen.currMenu == id
						&& game.introScreen.menuManager.idleTicks >= 20;
			}
		});
	}

	/** From the intro: sound on at the sound question, then select at the title. */
	static void toMainMenu() throws Exception {
		waitUntil("the sound question takes keys", 30000, new Condition() {
			public boolean holds() {
				return GameScreen.state == 3 && PuzzleCanvas.instance.gameScene.inputEnabled;
			}
		});
		press(-6);
		waitUntil("the title takes keys", 20000, new Condition() {
			public boolean holds() {
				return GameScreen.state == 2 && PuzzleCanvas.instance.gameScene.inputEnabled;
			}
		});
		press(-5);
		waitForMenu(0);
	}
}
