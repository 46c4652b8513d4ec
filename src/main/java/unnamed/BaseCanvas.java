package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game (intro, menus, puzzle), shown by the ScreenManager.
 */
public abstract class BaseCanvas {

	protected abstract void handleKey(int keyCode);

	/** The screen is shown (false) or comes back after a pause (true). */
	public abstract void loadImages(boolean resumed);

	public abstract void onStateChange(boolean paused);

	public abstract void paintFrame(Graphics g);

	/** The screens act on presses only. */
	public void keyReleased(int keyCode) {
	}

	public GameState getGameState() {
		return PuzzleCanvas.instance.screenManager.getGameState();
	}

	public void switchScreen(int id, boolean reset) {
		PuzzleCanvas.instance.screenManager.showScreen(id, reset);
	}
}
