package unnamed;

import javax.microedition.lcdui.Graphics;

/** A prompt wrapped to a width, drawn line by line with the canvas's text renderer and its current font. */
public class GridView {

	private final PuzzleCanvas canvas;

	private String[] lines = new String[0];

	private int width;

	private int height;

	public GridView(PuzzleCanvas canvas) {
		this.canvas = canvas;
	}

	/** Wraps text with the large font the prompts are drawn in to width less a padding on both sides. */
	public void setText(TextRenderer renderer, String text, int width) {
		renderer.setFont(PuzzleCanvas.fontLarge);
		lines = renderer.wrap(text, width - (GameState.padding << 1));
		this.width = 0;
		for (int i = 0; i < lines.length; i++) {
			this.width = Math.max(this.width, renderer.stringWidth(lines[i]));
		}
		height = lines.length * renderer.getHeight();
	}

	/** The widest line. */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Draws the lines from y down: with HCENTER each is centred on the screen (x is a margin kept on both sides), else starts at x. */
	public void draw(Graphics g, int x, int y, int anchor) {
		TextRenderer renderer = canvas.textRenderer;
		for (int i = 0; i < lines.length; i++) {
			int lineX = x;
			if ((anchor & Graphics.HCENTER) != 0) {
				lineX = (PuzzleCanvas.screenWidth - renderer.stringWidth(lines[i])) >> 1;
			}
			renderer.drawString(g, lines[i], lineX, y, Graphics.TOP | Graphics.LEFT);
			y += renderer.getHeight();
		}
	}
}
