package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/** SKELETON: loads the game's resources by id ((file << 10) | entry). */
public class ResourceLoader {
	public static Image getImage(int id) {
		return Image.createImage(8, 8);
	}

	public static Sprite[] loadSprites(int id) {
		Sprite[] s = new Sprite[84];
		for (int i = 0; i < s.length; i++) {
			s[i] = new Sprite(Image.createImage(8, 8), 0, 0, 8, 8);
		}
		return s;
	}

	public static Sprite[] loadRecoloredSprites(int id, int[] palette) {
		return loadSprites(id);
	}

	public static int[] loadPalette(int id) {
		return new int[0];
	}

	public static SpriteLayer loadSpriteLayer(int id) {
		return new SpriteLayer();
	}

	public static DataInputStream openStream(int id) {
		return new DataInputStream(ResourceLoader.class.getResourceAsStream("/res/" + id));
	}

	public static void finishLoading() {
	}

	public static void release() {
	}
}
