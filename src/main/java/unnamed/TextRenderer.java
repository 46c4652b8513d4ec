package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** Draws text with a bitmap font: 84 glyph sprites in the order of PuzzleScreen.charIndex. */
public class TextRenderer {

	private Sprite[] font;

	public void setFont(Sprite[] font) {
		this.font = font;
	}

	public int getHeight() {
		return font[83].height;
	}

	public int charWidth(char c) {
		return font[PuzzleScreen.charIndex(c)].width;
	}

	public int charHeight(char c) {
		return font[PuzzleScreen.charIndex(c)].height;
	}

	public int stringWidth(String s) {
		return substringWidth(s, 0, s.length());
	}

	public int substringWidth(String s, int offset, int length) {
		int width = 0;
		for (int i = offset; i < offset + length; i++) {
			width += charWidth(s.charAt(i));
		}
		return width;
	}

	public int stringHeight(String s) {
		return getHeight();
	}

	/** Draws one line from its top; with HCENTER x is its middle, else its left edge. */
	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(s) >> 1;
		}
		for (int i = 0; i < s.length(); i++) {
			Sprite glyph = font[PuzzleScreen.charIndex(s.charAt(i))];
			glyph.draw(g, x, y, 0);
			x += glyph.width;
		}
	}

	/** Splits text into lines no wider than width in the current font, at spaces and at '\n'. */
	public String[] wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		int lastSpace = -1;
		for (int i = 0; i <= text.length(); i++) {
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c == ' ' || c == '\n') {
				if (lastSpace >= start && substringWidth(text, start, i - start) > width) {
					lines.addElement(text.substring(start, lastSpace));
					start = lastSpace + 1;
				}
				if (c == '\n') {
					lines.addElement(text.substring(start, i));
					start = i + 1;
				}
				lastSpace = i;
			}
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
