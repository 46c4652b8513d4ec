package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The state the screens share: the loading step, the screens' states, the saved
 * progress, the settings, the clocks and the layout numbers worked out once the
 * screen size and the fonts are known (init).
 */
public class GameState {

	// loading and running
	public static int loadStep;
	public static int runMode;
	public static boolean gameRunning;

	// the screens' shared state
	public static int screenType;
	public static int state;
	public static int loadProgress;
	public static boolean needsRedraw;
	public static int currentItem;
	public static boolean hideCursor;
	public static boolean showStatus;
	public static int delayTicks;
	public static int defaultDelayTicks = 25;
	public static boolean transitionStart;
	public static boolean transitionEnd;

	// settings and progress
	public static GameData progress;
	public static int soundOption = 6;
	public static boolean musicOn = true;
	public static boolean tutorialSeen;
	public static boolean hintsEnabled;
	public static boolean swapSoftKeys;
	public static int skillCount = 3;

	// clocks
	public static GameClock animTimer = new GameClock();
	public static GameClock stateTimer = new GameClock();
	public static GameClock timer = new GameClock();
	public static int frameInterval = 50;
	public static int blinkCounter;
	public static int blinkPeriod = 12;
	public static int pauseLength = 30;
	public static int endDelayFrames = 8;

	// font heights, set while loading
	public static byte smallFontHeight;
	public static byte headerFontHeight;
	public static byte largeFontHeight;
	public static int spaceX;
	public static int spaceY;

	// layout numbers
	public static int padding;
	public static int spacing;
	public static int lineHeight;
	public static int listLeft;
	public static int listTop;
	public static int softKeyBarHeight;
	public static int tileSize = 32;
	public static int arrowWidth = 11;
	public static int bracketGap = 14;
	public static int selectBaseline;
	public static int framePadding = 5;
	public static int cursorOffset = 4;
	public static int footerHeight;
	public static int barLeftInset = 4;
	public static int barTopInset = 3;
	public static int barCapHeight = 1;
	public static int barSegHeight = 2;
	public static int textX;
	public static int textY;
	public static int textHeight;

	public boolean inputEnabled = true;

	public void init() {
		// A fresh StringTable is made on every init.
		PuzzleCanvas.stringTable = new StringTable();
		padding = 6;
		// Font heights must be set before init, since several layout numbers are taken from them.
		spacing = headerFontHeight;
		// Small font height plus a 3 px gap, the line step OverlayView uses.
		lineHeight = smallFontHeight + 3;
		listLeft = 12;
		listTop = 48;
		softKeyBarHeight = headerFontHeight + 4;
		selectBaseline = 6;
		footerHeight = 20;
		textX = 8;
		textY = 2;
		textHeight = 16;
	}

	/** Draws the soft key labels (string ids, -1 for none) in the bottom corners. */
	public void drawSoftKeys(int leftId, int rightId, Graphics g) {
		// With swapped soft keys, each label follows its key to the other corner.
		if (swapSoftKeys) {
			int id = leftId;
			leftId = rightId;
			rightId = id;
		}
		TextRenderer renderer = PuzzleCanvas.instance.textRenderer;
		renderer.setFont(PuzzleCanvas.fontHeader);
		int y = PuzzleCanvas.screenHeight - renderer.getHeight() - 2;
		// Resets the clip to the whole screen so that a clip left by earlier drawing cannot hide
		// the labels.
		g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
		// An id of -1 draws no label.
		if (leftId != -1) {
			renderer.drawString(g, PuzzleCanvas.stringTable.get(leftId).toUpperCase(), 2, y, Graphics.TOP | Graphics.LEFT);
		}
		if (rightId != -1) {
			String label = PuzzleCanvas.stringTable.get(rightId).toUpperCase();
			// Right-aligned by width, 2 px from the edge, while still anchored TOP|LEFT.
			renderer.drawString(g, label, PuzzleCanvas.screenWidth - 2 - renderer.stringWidth(label), y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
