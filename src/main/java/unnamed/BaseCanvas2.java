/*
 * Drives the game from a thread started on the first showNotify. Each pass runs updateGame, forces
 * an immediate repaint that paintScreen draws, then sleeps out the rest of the frame delay. Key
 * events from the UI thread collect into pending bitmasks under the object lock. processKeys
 * copies them into the per-frame pressed and released masks that isKeyPressed and isKeyReleased
 * read, while heldKeys tracks the keys that are down right now.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas: runs the frame loop (updateGame, then paintScreen), keeps the
 * key states of each frame and tells the game what the phone does with it (onEvent:
 * 0 size known, 1 hidden, 2 shown, 5 resumed).
 */
public abstract class BaseCanvas2 extends Canvas implements Runnable {

	private final MIDlet owner;

	private Thread loop;

	private boolean hidden;

	private int canvasMode;

	private int heldKeys;

	private int pendingPressed;

	private int pendingReleased;

	private int pressedKeys;

	private int releasedKeys;

	public BaseCanvas2(MIDlet owner) {
		this.owner = owner;
		setFullScreenMode(true);
	}

	public abstract void updateGame();

	public abstract void paintScreen(Graphics g);

	public void run() {
		while (loop == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			// While hidden, the loop keeps running but skips update and painting, so the game
			// stands still.
			if (!hidden) {
				updateGame();
				repaint();
				serviceRepaints();
			}
			// Sleeps out the remainder of the frame: with the cap at 70 ms and 25 ms spent it
			// waits 45 ms, and an overrun or the uncapped mode still sleeps 1 ms.
			long wait = (GameLoop.capFrameRate ? GameLoop.frameDelay : 1) - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		paintScreen(g);
	}

	protected void showNotify() {
		// Only the first showNotify reports the size (0) and starts the thread; later ones report
		// shown (2).
		if (loop == null) {
			onEvent(0);
			loop = new Thread(this);
			loop.start();
		} else {
			onEvent(2);
		}
	}

	protected void hideNotify() {
		onEvent(1);
	}

	protected void sizeChanged(int w, int h) {
		onEvent(0);
	}

	public void onEvent(int event) {
		if (event == 1) {
			hidden = true;
		} else if (event == 2) {
			hidden = false;
		}
	}

	public void resumeCanvas() {
		clearKeys();
		onEvent(5);
	}

	public void setCanvasMode(int mode) {
		canvasMode = mode;
	}

	public int getScreenWidth() {
		return getWidth();
	}

	public int getScreenHeight() {
		return getHeight();
	}

	public int getLineGap() {
		return Font.getDefaultFont().getHeight() >> 1;
	}

	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		return owner.platformRequest(url);
	}

	protected synchronized void keyPressed(int keyCode) {
		// Each game key sets bit 1 << key, so codes up to 29 fit in one int; unmapped keys (0) are
		// dropped.
		int key = toGameKey(keyCode);
		if (key > 0) {
			pendingPressed |= 1 << key;
			heldKeys |= 1 << key;
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		int key = toGameKey(keyCode);
		if (key > 0) {
			pendingReleased |= 1 << key;
			heldKeys &= ~(1 << key);
		}
	}

	/** Game key codes: 1 up, 6 down, 2 left, 5 right, 8 fire, 16+n digit n, 3 '*', 10 '#', 26 clear, 27/29 soft keys. */
	private int toGameKey(int keyCode) {
		switch (keyCode) {
			case -6:
				return 27;
			case -7:
				return 29;
			case -5:
				return 8;
			case -8:
				return 26;
			case '*':
				return 3;
			case '#':
				return 10;
		}
		// Digits map to 16 to 25, so '7' becomes 23.
		if (keyCode >= '0' && keyCode <= '9') {
			return 16 + keyCode - '0';
		}
		// getGameAction throws for a code that is not a key, and such a code falls through to 0.
		try {
			int action = getGameAction(keyCode);
			if (action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE) {
				return action;
			}
		} catch (IllegalArgumentException e) {
		}
		return 0;
	}

	/** Latches the keys pressed and released since the last frame for this frame. */
	public synchronized void processKeys() {
		pressedKeys = pendingPressed;
		releasedKeys = pendingReleased;
		pendingPressed = 0;
		pendingReleased = 0;
	}

	public synchronized int getKeyStates() {
		return heldKeys;
	}

	public synchronized void clearKeys() {
		heldKeys = 0;
		pendingPressed = 0;
		pendingReleased = 0;
		pressedKeys = 0;
		releasedKeys = 0;
	}

	public boolean isKeyPressed(byte key) {
		return (pressedKeys & (1 << key)) != 0;
	}

	public boolean isKeyReleased(byte key) {
		return (releasedKeys & (1 << key)) != 0;
	}
}
