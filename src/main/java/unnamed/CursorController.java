package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: one running animation of a SpriteLayer. */
public class CursorController {
	public void setLayer(SpriteLayer layer) {
	}

	public void setAnimation(int animation) {
	}

	public void setFrame(int frame) {
	}

	public int getFrame() {
		return 0;
	}

	public int getFrameCount() {
		return 1;
	}

	public void setX(int x) {
	}

	public void setY(int y) {
	}

	public void advance(int millis) {
	}

	public void paint(Graphics g) {
	}
}
