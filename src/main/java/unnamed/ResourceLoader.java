package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's resources by id ((file << 10) | entry): images and sprite sheets
 * are /res/id.png, tables, text, levels and sounds the raw file /res/id. Sheets are
 * kept while a group of assets loads and dropped by finishLoading / release.
 */
public class ResourceLoader {

	private static Hashtable sheets = new Hashtable();

	public static Image getImage(int id) {
		try {
			return Image.createImage("/res/" + id + ".png");
		} catch (IOException e) {
			throw new RuntimeException("image " + id + ": " + e);
		}
	}

	private static Image getSheet(int id) {
		Integer key = new Integer(id);
		Image sheet = (Image) sheets.get(key);
		if (sheet == null) {
			sheet = getImage(id);
			sheets.put(key, sheet);
		}
		return sheet;
	}

	/** A sprite set: the sheet /res/id.png cut by the table /res/id (short count, then x, y, w, h each). */
	public static Sprite[] loadSprites(int id) {
		return cutSprites(id, getSheet(id));
	}

	/** The sprite set with its sheet's colours replaced by the palette's pairs. */
	public static Sprite[] loadRecoloredSprites(int id, int[] palette) {
		Image sheet = getSheet(id);
		int w = sheet.getWidth();
		int h = sheet.getHeight();
		int[] rgb = new int[w * h];
		sheet.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++) {
			for (int p = 0; p < palette.length; p += 2) {
				if (rgb[i] == palette[p]) {
					rgb[i] = palette[p + 1];
					break;
				}
			}
		}
		return cutSprites(id, Image.createRGBImage(rgb, w, h, true));
	}

	private static Sprite[] cutSprites(int id, Image sheet) {
		try {
			DataInputStream in = openStream(id);
			Sprite[] sprites = new Sprite[in.readShort()];
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = new Sprite(sheet, in.readShort(), in.readShort(), in.readShort(), in.readShort());
			}
			in.close();
			return sprites;
		} catch (IOException e) {
			throw new RuntimeException("sprites " + id + ": " + e);
		}
	}

	/** Colour pairs (from, to) as ARGB: /res/id is a short count, then the pairs as ints. */
	public static int[] loadPalette(int id) {
		try {
			DataInputStream in = openStream(id);
			int[] palette = new int[in.readShort() * 2];
			for (int i = 0; i < palette.length; i++) {
				palette[i] = in.readInt();
			}
			in.close();
			return palette;
		} catch (IOException e) {
			throw new RuntimeException("palette " + id + ": " + e);
		}
	}

	/**
	 * A sprite layer /res/id: short frame count, per frame a short part count and per part
	 * short sprite, dx, dy; then short animation count, per animation short frame time (ms),
	 * short length and the frame indices as shorts. Its sprites come by setSprites.
	 */
	public static SpriteLayer loadSpriteLayer(int id) {
		try {
			DataInputStream in = openStream(id);
			SpriteLayer layer = new SpriteLayer();
			layer.frames = new short[in.readShort()][];
			for (int i = 0; i < layer.frames.length; i++) {
				short[] parts = layer.frames[i] = new short[in.readShort() * 3];
				for (int p = 0; p < parts.length; p++) {
					parts[p] = in.readShort();
				}
			}
			int count = in.readShort();
			layer.animations = new short[count][];
			layer.frameTimes = new short[count];
			for (int i = 0; i < count; i++) {
				layer.frameTimes[i] = in.readShort();
				short[] frames = layer.animations[i] = new short[in.readShort()];
				for (int f = 0; f < frames.length; f++) {
					frames[f] = in.readShort();
				}
			}
			in.close();
			return layer;
		} catch (IOException e) {
			throw new RuntimeException("sprite layer " + id + ": " + e);
		}
	}

	public static DataInputStream openStream(int id) {
		return new DataInputStream(ResourceLoader.class.getResourceAsStream("/res/" + id));
	}

	public static void finishLoading() {
		sheets.clear();
	}

	public static void release() {
		sheets.clear();
	}
}
