package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: frames and animations built of sprites. */
public class SpriteLayer {
	public void setSprites(Sprite[] sprites) {
	}

	public void draw(Graphics g, int frame, int x, int y, int flags) {
	}
}
