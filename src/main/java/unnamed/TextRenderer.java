package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: draws text with a bitmap font (84 glyph sprites, PuzzleScreen.charIndex). */
public class TextRenderer {
	public void setFont(Sprite[] font) {
	}

	public int getHeight() {
		return 10;
	}

	public int charWidth(char c) {
		return 6;
	}

	public int charHeight(char c) {
		return 10;
	}

	public int stringWidth(String s) {
		return 6 * s.length();
	}

	public int substringWidth(String s, int offset, int length) {
		return 6 * length;
	}

	public int stringHeight(String s) {
		return 10;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
	}
}
