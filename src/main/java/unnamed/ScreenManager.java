/*
 * setGameState must run first to size the arrays, then addScreen fills their slots by id. Key,
 * paint and pause calls all go to the current screen, so they need a showScreen before them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Holds the game's screens (0 intro, 1 menus, 2 puzzle) and the state they share,
 * and hands keys and frames to the one shown.
 */
public class ScreenManager {

	private BaseCanvas[] screens;

	private GameTimer[] timers;

	private GameState gameState;

	private int current = -1;

	public void setGameState(int screenCount, GameState state) {
		screens = new BaseCanvas[screenCount];
		timers = new GameTimer[screenCount];
		gameState = state;
	}

	public GameState getGameState() {
		return gameState;
	}

	public void addScreen(int id, BaseCanvas screen, GameTimer timer) {
		screens[id] = screen;
		timers[id] = timer;
	}

	public void showScreen(int id, boolean reset) {
		// The leaving screen is told it is paused; on the first switch current is -1, so no screen
		// is told.
		if (current >= 0) {
			screens[current].onStateChange(true);
		}
		current = id;
		if (timers[id] != null && timers[id].active) {
			GameLoop.frameDelay = timers[id].interval;
		}
		// A reset of true gives loadImages(false), a fresh show, while false treats the switch as
		// a return.
		screens[id].loadImages(!reset);
	}

	public int getCurrentScreen() {
		return current;
	}

	public void keyPressed(int key) {
		screens[current].handleKey(key);
	}

	public void keyReleased(int key) {
		screens[current].keyReleased(key);
	}

	public void paint(Graphics g) {
		screens[current].paintFrame(g);
	}

	public void pause() {
		screens[current].onStateChange(true);
	}

	public void resume() {
		screens[current].onStateChange(false);
		screens[current].loadImages(true);
	}
}
