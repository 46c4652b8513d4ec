package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved progress, statistics and settings: record 1 of the store "progress" holds, per
 * mode, levelCounts, scores, bestTimes, totalTimes and solvedCounts (ints, array by
 * array), then sound on, theme and how-to-play seen (bytes), then each mode's found flags
 * (a short length and the flags).
 */
public class GameData {
	/**
	 * Downloaded puzzles less one, per mode: -1 for none, 9 after one batch of ten.
	 */
	public int[] levelCounts = {-1, -1, -1};
	public int[] scores = new int[3];
	public int[] bestTimes = new int[3];
	public int[] totalTimes = new int[3];
	public int[] solvedCounts = new int[3];

	private static GameData instance;

	public static GameData getInstance() {
		if (instance == null) {
			instance = new GameData();
		}
		return instance;
	}

	private int[][] arrays() {
		return new int[][] {levelCounts, scores, bestTimes, totalTimes, solvedCounts};
	}

	private static byte[] read() throws Exception {
		RecordStore store = RecordStore.openRecordStore("progress", true);
		// The store is created if it is missing. With no record, nothing is saved yet and the
		// result is null.
		byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
		store.closeRecordStore();
		return data;
	}

	/** Restores everything saved; keeps the defaults when nothing is saved yet. */
	public void load() {
		try {
			byte[] data = read();
			if (data != null) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
				int[][] arrays = arrays();
				// Must read in the order save writes: array by array, mode by mode.
				for (int a = 0; a < arrays.length; a++) {
					for (int m = 0; m < 3; m++) {
						arrays[a][m] = in.readInt();
					}
				}
				PuzzleCanvas.soundEnabled = in.readBoolean();
				// Kept in step with soundEnabled: 6 when on, 7 when off.
				GameState.soundOption = PuzzleCanvas.soundEnabled ? 6 : 7;
				PuzzleCanvas.variantIndex = in.readByte();
				GameState.tutorialSeen = in.readBoolean();
				PuzzleCanvas game = PuzzleCanvas.instance;
				game.elementaryFound = new byte[in.readShort()];
				in.readFully(game.elementaryFound);
				game.intermediateFound = new byte[in.readShort()];
				in.readFully(game.intermediateFound);
				game.expertFound = new byte[in.readShort()];
				in.readFully(game.expertFound);
			}
		} catch (Exception e) {
			System.out.println("load: " + e);
		}
		// Runs even when nothing was read, so the flags always match the mode's puzzle count.
		fitFlags();
	}

	/** Sizes the found flags to the built-in plus the downloaded puzzles of each mode. */
	private void fitFlags() {
		PuzzleCanvas game = PuzzleCanvas.instance;
		// For example, 30 built-in puzzles and levelCounts 9 give 30 + 9 + 1 = 40 flags.
		game.elementaryFound = fit(game.elementaryFound, game.elementaryPuzzleCount + levelCounts[0] + 1);
		game.intermediateFound = fit(game.intermediateFound, game.intermediatePuzzleCount + levelCounts[1] + 1);
		game.expertFound = fit(game.expertFound, game.expertPuzzleCount + levelCounts[2] + 1);
	}

	private static byte[] fit(byte[] flags, int length) {
		byte[] fitted = new byte[length];
		// Longer flags are cut and shorter ones padded with zeros, so extra puzzles start unfound.
		System.arraycopy(flags, 0, fitted, 0, Math.min(flags.length, length));
		return fitted;
	}

	public void save() {
		PuzzleCanvas game = PuzzleCanvas.instance;
		// The in-game scores are copied into scores before they are written.
		System.arraycopy(game.modeScores, 0, scores, 0, 3);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int[][] arrays = arrays();
			for (int a = 0; a < arrays.length; a++) {
				for (int m = 0; m < 3; m++) {
					out.writeInt(arrays[a][m]);
				}
			}
			out.writeBoolean(PuzzleCanvas.soundEnabled);
			out.writeByte(PuzzleCanvas.variantIndex);
			out.writeBoolean(GameState.tutorialSeen);
			byte[][] flags = {game.elementaryFound, game.intermediateFound, game.expertFound};
			for (int m = 0; m < 3; m++) {
				// Each length is written so that load knows how many flags to read back.
				out.writeShort(flags[m].length);
				out.write(flags[m]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("progress", true);
			try {
				// There is only one record: it is added the first time and overwritten as record 1
				// after that.
				if (store.getNumRecords() == 0) {
					store.addRecord(data, 0, data.length);
				} else {
					store.setRecord(1, data, 0, data.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			System.out.println("save: " + e);
		}
	}

	/** Clears scores, statistics, found puzzles and the how-to-play flag; downloads stay. */
	public void reset() {
		PuzzleCanvas game = PuzzleCanvas.instance;
		for (int m = 0; m < 3; m++) {
			scores[m] = bestTimes[m] = totalTimes[m] = solvedCounts[m] = game.modeScores[m] = 0;
		}
		// Same lengths, all flags cleared.
		game.elementaryFound = new byte[game.elementaryFound.length];
		game.intermediateFound = new byte[game.intermediateFound.length];
		game.expertFound = new byte[game.expertFound.length];
		GameState.tutorialSeen = false;
		save();
	}

	/** After a failed download: the downloaded counts and the found flags go back to what is saved. */
	public void clear() {
		try {
			byte[] data = read();
			DataInputStream in = data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
			for (int m = 0; m < 3; m++) {
				// Only the first three ints, levelCounts, are read back. The other figures in
				// memory stay as they are. With no record, every count is -1.
				levelCounts[m] = in == null ? -1 : in.readInt();
			}
		} catch (Exception e) {
			System.out.println("clear: " + e);
		}
		fitFlags();
	}
}
