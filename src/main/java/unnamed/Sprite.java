/*
 * Draws a rectangle of a shared image with drawRegion. It turns the low two flag bits into a
 * transform and moves the anchor so the frame stays on the side of x and y that the flags mean.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One frame cut from a sprite sheet. Flags: 0 plain, 2 mirrored (drawn left of x),
 * 1 flipped (drawn above y), 3 both.
 */
public class Sprite {

	private final Image image;

	private final int srcX;

	private final int srcY;

	public final int width;

	public final int height;

	public Sprite(Image image, int srcX, int srcY, int width, int height) {
		this.image = image;
		this.srcX = srcX;
		this.srcY = srcY;
		this.width = width;
		this.height = height;
	}

	public void draw(Graphics g, int x, int y, int flags) {
		int transform = 0;
		switch (flags & 3) {
			case 1:
				// A mirror plus a 180-degree rotation is a vertical flip, so the frame is drawn
				// above y.
				transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
				y -= height;
				break;
			case 2:
				transform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
				x -= width;
				break;
			case 3:
				transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
				x -= width;
				y -= height;
				break;
		}
		g.drawRegion(image, srcX, srcY, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
