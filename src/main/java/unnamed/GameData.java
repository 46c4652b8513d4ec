package unnamed;

/** SKELETON: saved progress, statistics and settings (RMS). */
public class GameData {
	public int[] levelCounts = {-1, -1, -1};
	public int[] foundCounts = new int[3];
	public int[] puzzleCounts = new int[3];
	public int[] totalPoints = new int[3];
	public int[] solvedCounts = new int[3];

	private static GameData instance;

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}

	public void load() {
	}

	public void save() {
	}

	public void reset() {
	}

	public void clear() {
	}
}
