package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: a prompt wrapped to a width. */
public class GridView {
	public GridView(PuzzleCanvas canvas) {
	}

	public void setText(TextRenderer renderer, String text, int width) {
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public void draw(Graphics g, int x, int y, int anchor) {
	}
}
