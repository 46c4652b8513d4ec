/*
 * Starts the game on each startApp call: the first call reads the JAD flags and texts into public
 * static fields and builds the canvas, and later calls only show that same canvas again.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PuzzleCanvas;

/**
 * Word Hunt's MIDlet: reads the game's settings from the JAD and starts the canvas.
 */
public class WordHuntMIDlet extends MIDlet {

	private static WordHuntMIDlet instance;

	public static boolean showSplash;

	public static boolean showSecondSplash;

	public static boolean showGetMoreGames;

	public static boolean hasExtraLevels;

	public static String moreGamesLabel = "";

	public static String linkUrl = "";

	public static String aboutText = "";

	private PuzzleCanvas canvas;

	public WordHuntMIDlet() {
		instance = this;
	}

	public static WordHuntMIDlet getInstance() {
		return instance;
	}

	protected void startApp() {
		if (canvas == null) {
			// Only the exact value "true" turns a flag on, so a missing or other value leaves it
			// off.
			showSplash = "true".equals(getAppProperty("Show-Splash"));
			showSecondSplash = "true".equals(getAppProperty("Show-Second-Splash"));
			showGetMoreGames = "true".equals(getAppProperty("Show-Get-More-Games"));
			hasExtraLevels = "true".equals(getAppProperty("Has-Extra-Levels"));
			moreGamesLabel = property("More-Games-Label");
			linkUrl = property("Link-URL");
			aboutText = property("About-Text");
			canvas = new PuzzleCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	/**
	 * An absent property becomes an empty string, so the text fields are never null.
	 */
	private String property(String name) {
		String value = getAppProperty(name);
		return value == null ? "" : value;
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
