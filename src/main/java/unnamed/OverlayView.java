package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling box of text (help, about, how to play, already solved) in the small black
 * font, wrapped to the menu text box (GameState.listLeft from both sides, less padding).
 */
public class OverlayView {

	private final PuzzleCanvas canvas;

	private String[] lines = new String[0];

	private int topLine;

	private int maxLines;

	public OverlayView(PuzzleCanvas canvas) {
		this.canvas = canvas;
	}

	/** Wraps the text and shows it from its first line, maxLines lines at a time. */
	public void setText(String text, int maxLines) {
		TextRenderer renderer = canvas.textRenderer;
		renderer.setFont(PuzzleCanvas.fontSmall);
		// Both margins come off the width: 240 - (12 + 6) * 2 = 204 px.
		lines = renderer.wrap(text, PuzzleCanvas.screenWidth - ((GameState.listLeft + GameState.padding) << 1));
		this.maxLines = maxLines;
		// New text always starts at its first line.
		topLine = 0;
	}

	public void setTextId(int id, int maxLines) {
		setText(PuzzleCanvas.stringTable.get(id), maxLines);
	}

	/** Moves the text one line, up towards its start or down towards its end. */
	public void scroll(boolean up) {
		if (up && topLine > 0) {
			topLine--;
		} else if (!up && topLine < lines.length - maxLines) {
			topLine++;
		}
	}

	public void clear() {
		lines = new String[0];
		topLine = 0;
	}

	/** Draws the visible lines from y down, GameState.lineHeight apart. */
	public void paint(Graphics g, int y) {
		TextRenderer renderer = canvas.textRenderer;
		renderer.setFont(PuzzleCanvas.fontSmall);
		for (int i = topLine; i < lines.length && i < topLine + maxLines; i++) {
			renderer.drawString(g, lines[i], GameState.listLeft + GameState.padding, y, Graphics.TOP | Graphics.LEFT);
			y += GameState.lineHeight;
		}
	}
}
