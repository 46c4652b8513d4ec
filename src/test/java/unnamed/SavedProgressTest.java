/*
 * Checks that saved progress survives a restart: a first session plays in a child JVM, then this
 * JVM starts the game again with the same user.home, so both open the same record store. The child
 * prints its Elementary score, which setup parses into firstRunScore for the tests to compare.
 * Tests run in name order: the restored progress and settings, then a reset from the options, then
 * GameData load, save and clear against missing or hand-built "progress" records.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * GameData in a file record store: a first run of the game in a child JVM saves, this JVM
 * is the second run with the same user.home; then reset, then the record layout's error paths.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SavedProgressTest {

	/**
	 * Set once in setup from the child's output.
	 */
	private static int firstRunScore;

	/** The first run: sound off and theme 1 in the options, solve Elementary 1, back to the menu, exit. */
	public static class FirstRun {
		/**
		 * The exit status tells the parent whether play finished; a failure's stack trace reaches
		 * the merged output the parent shows.
		 */
		public static void main(String[] args) {
			try {
				play();
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
			}
			System.exit(0);
		}

		private static void play() throws Exception {
			GameDriver.start("wordhunt.jad", "file");
			GameDriver.toMainMenu();
			GameDriver.choose(0, 99);
			GameDriver.choose(20, 6);
			GameDriver.choose(20, 86);
			GameDriver.waitForKeys(23);
			GameDriver.press(-4);
			GameDriver.press(-5);
			GameDriver.waitForKeys(20);
			GameDriver.press(-7);
			GameDriver.openPuzzle(0);
			PuzzleCanvas game = PuzzleCanvas.instance;
			GameDriver.pickWordEnds(0);
			GameDriver.waitState(6);
			// The parent finds this line by regex, so its wording must stay as is.
			System.out.println("FIRST RUN SCORE " + game.modeScores[0]);
			GameDriver.pressToMenu(-7, 0);
			GameDriver.pressToMenu(-7, 9);
			GameDriver.press(-6);
			Thread.sleep(1000);
		}
	}

	@BeforeClass
	public static void firstRunThenStartAgain() throws Exception {
		// A fresh home means no store from an earlier run is read.
		File home = Files.createTempDirectory("wordhunt-home").toFile();
		Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), FirstRun.class.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream in = child.getInputStream();
		// Reading to end of stream before waitFor keeps the child from blocking on a full pipe.
		for (int n; (n = in.read()) >= 0; ) {
			output.write(n);
		}
		assertTrue(child.waitFor(120, TimeUnit.SECONDS));
		Matcher score = Pattern.compile("FIRST RUN SCORE (\\d+)").matcher(output.toString());
		assertTrue("the first run solved its puzzle:\n" + output, child.exitValue() == 0 && score.find());
		firstRunScore = Integer.parseInt(score.group(1));
		// Must come before start so this run opens the store the child wrote.
		System.setProperty("user.home", home.getPath());
		GameDriver.start("wordhunt.jad", "file");
	}

	@Test
	public void progressScoresAndSettingsSurviveARestart() throws Exception {
		PuzzleCanvas game = PuzzleCanvas.instance;
		GameData saved = GameState.progress;
		assertEquals("sound as saved, until the sound question", 7, GameState.soundOption);
		assertEquals(1, PuzzleCanvas.variantIndex);
		assertTrue(GameState.tutorialSeen);
		assertTrue("puzzle 1 has its tick", game.isFound(0, "Elementary"));
		assertFalse(game.isFound(1, "Elementary"));
		assertTrue(firstRunScore > 0);
		assertArrayEquals(new int[] {firstRunScore, 0, 0}, game.modeScores);
		assertArrayEquals(new int[] {1, 0, 0}, saved.solvedCounts);
		// With one solve the best time and the total time are the same value.
		assertTrue("one solve: best time = total time", saved.bestTimes[0] > 0 && saved.bestTimes[0] == saved.totalTimes[0]);
		// The same -1 per mode that load leaves when no store exists, as the last test shows.
		assertArrayEquals(new int[] {-1, -1, -1}, saved.levelCounts);

		GameDriver.toMainMenu();
		GameDriver.choose(0, 79);
		GameDriver.waitForMenu(10);
		assertEquals(firstRunScore, game.menuScreen.totalScore);
		assertEquals(1, game.menuScreen.solvedCounts[0]);
		// The average of a single solve is that solve's time.
		assertEquals(saved.bestTimes[0], game.menuScreen.averageTimes[0]);
		GameDriver.press(-7);
		GameDriver.toPuzzleList(0);
		assertEquals("puzzle 2 is the next one open", 1, game.menuScreen.cursorRow);
	}

	@Test
	public void resetClearsTheSavedProgress() throws Exception {
		PuzzleCanvas game = PuzzleCanvas.instance;
		// Run alone, the game is still on screen 0 where start leaves it.
		if (game.screenManager.getCurrentScreen() == 0) {
			GameDriver.toMainMenu();
		}
		GameDriver.backToMainMenu();
		GameDriver.choose(0, 99);
		GameDriver.choose(20, 17);
		GameDriver.waitForKeys(21);
		GameDriver.press(-6);
		GameDriver.waitForKeys(20);
		assertArrayEquals(new int[3], game.modeScores);
		// what the next start reads
		GameState.progress.load();
		GameData saved = GameState.progress;
		assertFalse(game.isFound(0, "Elementary"));
		assertFalse(GameState.tutorialSeen);
		for (int[] counts : new int[][] {saved.scores, saved.solvedCounts, saved.bestTimes, saved.totalTimes}) {
			assertArrayEquals(new int[3], counts);
		}
		// The theme survives the reset while scores, counts and flags are cleared.
		assertEquals("the theme stays", 1, PuzzleCanvas.variantIndex);
	}

	@Test
	public void storeLayoutErrorPaths() throws Exception {
		PuzzleCanvas game = PuzzleCanvas.instance;
		GameData data = new GameData();
		// no store yet: the defaults stay, the flags fit the built-in puzzles; saves keep one record
		RecordStore.deleteRecordStore("progress");
		// Too short on purpose: load must size it to 30 even with no store.
		game.elementaryFound = new byte[5];
		data.load();
		assertEquals(-1, data.levelCounts[0]);
		assertEquals(30, game.elementaryFound.length);
		data.save();
		// The second save replaces the record instead of adding one.
		data.save();
		RecordStore store = RecordStore.openRecordStore("progress", false);
		assertEquals(1, store.getNumRecords());

		// an older save (10 puzzles a mode, ten Intermediate ones downloaded, Expert flags too long)
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The first three ints load as levelCounts and the next three as scores; the three bytes
		// after them load as sound on, theme 2 and tutorial seen.
		int[] ints = {-1, 9, -1, 700, 0, 0, 40, 0, 0, 40, 0, 0, 1, 0, 0};
		for (int value : ints) {
			out.writeInt(value);
		}
		out.write(new byte[] {1, 2, 1});
		// Each list has its first and last flag set; Elementary is padded to 30, Intermediate
		// becomes 40 and Expert is cut to 30.
		int[] lengths = {10, 10, 45};
		for (int m = 0; m < 3; m++) {
			byte[] flags = new byte[lengths[m]];
			flags[0] = 1;
			flags[lengths[m] - 1] = 1;
			out.writeShort(flags.length);
			out.write(flags);
		}
		// RMS record ids start at 1, so this overwrites the record the saves wrote.
		store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();
		data.load();
		assertArrayEquals(new int[] {-1, 9, -1}, data.levelCounts);
		assertArrayEquals(new int[] {700, 0, 0}, data.scores);
		assertTrue(PuzzleCanvas.soundEnabled && PuzzleCanvas.variantIndex == 2 && GameState.tutorialSeen);
		assertEquals(30, game.elementaryFound.length);
		assertEquals(40, game.intermediateFound.length);
		assertEquals(30, game.expertFound.length);
		assertTrue(game.isFound(0, "Elementary") && game.isFound(9, "Intermediate") && !game.isFound(10, "Elementary"));

		// a failed download: the downloaded counts and the flags go back to the saved ones
		data.levelCounts[1] = 19;
		game.intermediateFound = new byte[50];
		data.clear();
		assertEquals(9, data.levelCounts[1]);
		assertEquals(40, game.intermediateFound.length);
		RecordStore.deleteRecordStore("progress");
		data.clear();
		assertEquals(-1, data.levelCounts[1]);
		assertEquals(30, game.intermediateFound.length);
	}
}
