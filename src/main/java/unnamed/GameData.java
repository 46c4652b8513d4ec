package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved progress, statistics and settings: record 1 of the store "progress" holds, per
 * mode, levelCounts, foundCounts, puzzleCounts, totalPoints and solvedCounts (ints, array by
 * array), then sound on, theme and how-to-play seen (bytes), then each mode's found flags
 * (a short length and the flags).
 */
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

	private int[][] arrays() {
		return new int[][] {levelCounts, foundCounts, puzzleCounts, totalPoints, solvedCounts};
	}

	private static byte[] read() throws Exception {
		RecordStore store = RecordStore.openRecordStore("progress", true);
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
				for (int a = 0; a < arrays.length; a++) {
					for (int m = 0; m < 3; m++) {
						arrays[a][m] = in.readInt();
					}
				}
				PuzzleCanvas.soundEnabled = in.readBoolean();
				GameState.soundOption = PuzzleCanvas.soundEnabled ? 6 : 7;
				PuzzleCanvas.variantIndex = in.readByte();
				GameState.tutorialSeen = in.readBoolean();
				PuzzleCanvas game = PuzzleCanvas.instance;
				game.boolArr = new byte[in.readShort()];
				in.readFully(game.boolArr);
				game.medboolArr = new byte[in.readShort()];
				in.readFully(game.medboolArr);
				game.hardboolArr = new byte[in.readShort()];
				in.readFully(game.hardboolArr);
			}
		} catch (Exception e) {
			System.out.println("load: " + e);
		}
		fitFlags();
	}

	/** Sizes the found flags to the built-in plus the downloaded puzzles of each mode. */
	private void fitFlags() {
		PuzzleCanvas game = PuzzleCanvas.instance;
		game.boolArr = fit(game.boolArr, game.levPuzzleNum1 + levelCounts[0] + 1);
		game.medboolArr = fit(game.medboolArr, game.levPuzzleNum2 + levelCounts[1] + 1);
		game.hardboolArr = fit(game.hardboolArr, game.levPuzzleNum3 + levelCounts[2] + 1);
	}

	private static byte[] fit(byte[] flags, int length) {
		byte[] fitted = new byte[length];
		System.arraycopy(flags, 0, fitted, 0, Math.min(flags.length, length));
		return fitted;
	}

	public void save() {
		PuzzleCanvas game = PuzzleCanvas.instance;
		System.arraycopy(game.modeScores, 0, foundCounts, 0, 3);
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
			byte[][] flags = {game.boolArr, game.medboolArr, game.hardboolArr};
			for (int m = 0; m < 3; m++) {
				out.writeShort(flags[m].length);
				out.write(flags[m]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("progress", true);
			try {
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
			foundCounts[m] = puzzleCounts[m] = totalPoints[m] = solvedCounts[m] = game.modeScores[m] = 0;
		}
		game.boolArr = new byte[game.boolArr.length];
		game.medboolArr = new byte[game.medboolArr.length];
		game.hardboolArr = new byte[game.hardboolArr.length];
		GameState.tutorialSeen = false;
		save();
	}

	/** After a failed download: the downloaded counts and the found flags go back to what is saved. */
	public void clear() {
		try {
			byte[] data = read();
			DataInputStream in = data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
			for (int m = 0; m < 3; m++) {
				levelCounts[m] = in == null ? -1 : in.readInt();
			}
		} catch (Exception e) {
			System.out.println("clear: " + e);
		}
		fitFlags();
	}
}
