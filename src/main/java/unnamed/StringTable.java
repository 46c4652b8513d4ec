package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/** The game's strings by id, from /res/13312: a short count, then each string as UTF (readUTF). */
public class StringTable {

	private final String[] strings;

	public StringTable() {
		try {
			DataInputStream in = ResourceLoader.openStream(13312);
			strings = new String[in.readShort()];
			for (int i = 0; i < strings.length; i++) {
				strings[i] = in.readUTF();
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("strings: " + e);
		}
	}

	public String get(int id) {
		return strings[id];
	}
}
