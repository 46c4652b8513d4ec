package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Frames built of sprites (each part a sprite index and an offset) and animations
 * (the frames shown in turn, each for a set time), read by ResourceLoader.loadSpriteLayer.
 */
public class SpriteLayer {

	private Sprite[] sprites;

	/** Per frame: sprite index, dx, dy of each part. */
	short[][] frames;

	/** Per animation: its frames in order. */
	short[][] animations;

	/** Per animation: how long each frame shows, in milliseconds. */
	short[] frameTimes;

	public void setSprites(Sprite[] sprites) {
		this.sprites = sprites;
	}

	/** Draws a frame at x, y; flags mirror (2) or flip (1) the frame about that anchor, as Sprite.draw does. */
	public void draw(Graphics g, int frame, int x, int y, int flags) {
		short[] parts = frames[frame];
		for (int i = 0; i < parts.length; i += 3) {
			int px = (flags & 2) != 0 ? x - parts[i + 1] : x + parts[i + 1];
			int py = (flags & 1) != 0 ? y - parts[i + 2] : y + parts[i + 2];
			sprites[parts[i]].draw(g, px, py, flags);
		}
	}
}
