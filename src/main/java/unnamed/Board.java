package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * One 10x10 puzzle: its letters, its words' end cells, the cursor and selection cells and
 * the word marquee. A built-in puzzle n of a mode is 100 letters at n * 100 in the mode's high
 * resource; its low resource is a puzzle count, then per puzzle a word count and two bytes per
 * word, (x1 << 4 | y1) and (x2 << 4 | y2), 1-based. A downloaded batch of ten puzzles is one
 * record of the store "puzzles" + mode name (record k / 10 + 1 for downloaded puzzle k), each
 * puzzle its 100 letters, word count and word bytes as above.
 */
public class Board {
	public String[][] letterGrid = new String[10][10];
	public String[] letterFlat = new String[100];
	public int[] wordCoords = new int[0];
	public String[] entries;
	public String entriesText;
	public int entryCount;
	public int puzzleCount;
	public int cellW = 22;
	public int cellH = 22;
	public int originX;
	public int originY;
	public int boardX;
	public int boardY;
	public int cursorX;
	public int cursorY;
	public int selX;
	public int selY;
	public int wordX1;
	public int wordY1;
	public int wordX2;
	public int wordY2;
	public int marqueeCount;
	public int marqueeIndex;
	public int marqueeX;
	public int scrollGap = 12;
	public int scrollIndex;
	public int scrollOffset;

	/** The letters of built-in puzzle n of the mode whose letters are the resource highId. */
	public void loadLetters(int n, int highId) {
		// Reads from the start of the resource up to the end of puzzle n, so n = 2 reads 300 bytes
		// and uses bytes 200 to 299.
		byte[] letters = new byte[(n + 1) * 100];
		try {
			DataInputStream in = ResourceLoader.openStream(highId);
			in.readFully(letters);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("puzzle " + n + ": " + e);
		}
		for (int i = 0; i < 100; i++) {
			// Cell i is row i / 10, column i % 10: letterGrid is [row][column], so i = 37 is row
			// 3, column 7.
			letterGrid[i / 10][i % 10] = String.valueOf((char) letters[n * 100 + i]);
		}
	}

	/** How many built-in puzzles the mode's word resource holds. */
	public void loadPuzzleCount(int lowId) {
		try {
			DataInputStream in = ResourceLoader.openStream(lowId);
			puzzleCount = in.readUnsignedByte();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("puzzles " + lowId + ": " + e);
		}
	}

	/** The end cells of built-in puzzle n's words: x1, y1, x2, y2 per word. */
	public int[] buildCoords(int lowId, int n) {
		try {
			DataInputStream in = ResourceLoader.openStream(lowId);
			// Skips the puzzle count byte.
			in.readUnsignedByte();
			for (int i = 0; i < n; i++) {
				// Skips every earlier puzzle's word bytes, two per word after its count byte.
				in.readFully(new byte[in.readUnsignedByte() * 2]);
			}
			byte[] words = new byte[in.readUnsignedByte() * 2];
			in.readFully(words);
			in.close();
			return coords(words, 0, words.length / 2);
		} catch (IOException e) {
			throw new RuntimeException("words " + lowId + ": " + e);
		}
	}

	/** Downloaded puzzle n of the mode into letterFlat and wordCoords. */
	public void loadSaved(int n, String modeName) {
		PuzzleCanvas game = PuzzleCanvas.instance;
		// k counts only the downloaded puzzles, since n numbers the built-in ones first.
		int k = n - (modeName.equals("Elementary") ? game.elementaryPuzzleCount
				: modeName.equals("Intermediate") ? game.intermediatePuzzleCount : game.expertPuzzleCount);
		byte[] batch;
		try {
			RecordStore store = RecordStore.openRecordStore("puzzles" + modeName, false);
			batch = store.getRecord(k / 10 + 1);
			store.closeRecordStore();
		} catch (Exception e) {
			throw new RuntimeException("saved puzzle " + n + ": " + e);
		}
		int off = 0;
		for (int i = k % 10; i > 0; i--) {
			// Each earlier puzzle in the batch takes 100 letters, a count byte and two bytes per
			// word, so a puzzle of 5 words takes 111 bytes.
			off += 101 + batch[off + 100] * 2;
		}
		for (int i = 0; i < 100; i++) {
			letterFlat[i] = String.valueOf((char) batch[off + i]);
		}
		wordCoords = coords(batch, off + 101, batch[off + 100]);
	}

	private static int[] coords(byte[] words, int off, int count) {
		int[] c = new int[count * 4];
		for (int i = 0; i < count * 4; i++) {
			int b = words[off + i / 2];
			// Even i takes the high nibble (x) and odd i the low nibble (y). The & 15 drops the
			// sign the byte carries, so 0xA3 gives x 10, y 3.
			c[i] = (i & 1) == 0 ? b >> 4 & 15 : b & 15;
		}
		return c;
	}

	/** The letters from cell (x1, y1) to cell (x2, y2), 1-based, in any of the 8 directions. */
	public String formatWord(int x1, int y1, int x2, int y2) {
		int dx = x2 > x1 ? 1 : x2 < x1 ? -1 : 0;
		int dy = y2 > y1 ? 1 : y2 < y1 ? -1 : 0;
		StringBuffer word = new StringBuffer();
		// The walk stops only on (x2, y2), so the ends must share a row, a column or an exact
		// diagonal.
		for (int x = x1, y = y1; ; x += dx, y += dy) {
			word.append(letterGrid[y - 1][x - 1]);
			if (x == x2 && y == y2) {
				return word.toString();
			}
		}
	}
}
