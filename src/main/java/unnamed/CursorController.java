package unnamed;

import javax.microedition.lcdui.Graphics;

/** One running animation of a SpriteLayer: its frame, the time spent on it and where it is drawn. */
public class CursorController {

	private SpriteLayer layer;

	private int animation;

	private int frame;

	private int elapsed;

	private int x;

	private int y;

	public void setLayer(SpriteLayer layer) {
		this.layer = layer;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
		setFrame(0);
	}

	/** Goes to a frame (an index in the current animation) and starts its time afresh. */
	public void setFrame(int frame) {
		this.frame = frame;
		elapsed = 0;
	}

	public int getFrame() {
		return frame;
	}

	public int getFrameCount() {
		return layer.animations[animation].length;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	/** Moves on by the time passed; the animation stops on its last frame. */
	public void advance(int millis) {
		int last = getFrameCount() - 1;
		for (elapsed += millis; frame < last && elapsed >= layer.frameTimes[animation]; frame++) {
			elapsed -= layer.frameTimes[animation];
		}
	}

	public void paint(Graphics g) {
		layer.draw(g, layer.animations[animation][frame], x, y, 0);
	}
}
