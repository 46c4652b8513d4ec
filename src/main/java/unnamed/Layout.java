/*
 * Holds a rectangle's position and size plus a top offset and a visibility flag; reset zeroes all
 * of them except visible.
 */
package unnamed;

/**
 * A rectangle on the screen.
 */
public class Layout {

	public int x;

	public int y;

	public int width;

	public int height;

	public int top;

	public boolean visible;

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void reset() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		top = 0;
	}
}
