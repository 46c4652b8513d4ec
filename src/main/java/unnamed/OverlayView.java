package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: a scrolling text box. */
public class OverlayView {
	public OverlayView(PuzzleCanvas canvas) {
	}

	public void setText(String text, int maxLines) {
	}

	public void setTextId(int id, int maxLines) {
	}

	public void scroll(boolean up) {
	}

	public void clear() {
	}

	public void paint(Graphics g, int y) {
	}
}
