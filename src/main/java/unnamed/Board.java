package unnamed;

/** SKELETON: one puzzle. */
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

	public void generatePuzzle(int n, int highId) {
	}

	public void setSeed(int lowId) {
	}

	public int[] buildCoords(int lowId, int n) {
		return new int[0];
	}

	public void loadSaved(int n, String modeName) {
	}

	public String formatWord(int x1, int y1, int x2, int y2) {
		return "";
	}
}
