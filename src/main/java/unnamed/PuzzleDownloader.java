/*
 * Downloads ten more puzzles on a background thread: it asks the server for the mode's next batch,
 * stores the answer as one record, then adds ten to that mode's downloaded count and saves
 * progress. Callers reset it, run it and poll finished; only then are succeeded and statusMessage
 * final.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

/**
 * Fetches the next ten puzzles of the chosen mode from the JAD's Puzzle-Server
 * (?mode=0|1|2&have=downloaded so far; an empty answer: none left) and stores the answer
 * as one record for Board.loadSaved.
 */
public class PuzzleDownloader implements Runnable {
	public boolean finished;
	public boolean succeeded;
	public String statusMessage = "";

	private PuzzleCanvas canvas;

	public PuzzleDownloader(PuzzleCanvas canvas) {
		this.canvas = canvas;
	}

	public void reset() {
		finished = false;
		succeeded = false;
		statusMessage = "";
	}

	public void run() {
		int mode = MenuScreen.modeIndex;
		// levelCounts starts at -1, so the first request sends have=0; after one batch it is 9 and
		// have becomes 10.
		int have = GameState.progress.levelCounts[mode] + 1;
		try {
			HttpConnection http = (HttpConnection) Connector.open(canvas.midlet.getAppProperty("Puzzle-Server")
					+ "?mode=" + mode + "&have=" + have);
			InputStream in = null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				if (http.getResponseCode() != HttpConnection.HTTP_OK) {
					throw new IOException("HTTP " + http.getResponseCode());
				}
				in = http.openInputStream();
				byte[] buffer = new byte[512];
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
			} finally {
				if (in != null) {
					in.close();
				}
				http.close();
			}
			byte[] puzzles = body.toByteArray();
			if (puzzles.length == 0) {
				statusMessage = "Puzzles not available";
			} else {
				RecordStore store = RecordStore.openRecordStore("puzzles" + canvas.modeName, true);
				// Record have / 10 + 1 matches Board.loadSaved: have 0 goes to record 1, have 10
				// to record 2.
				int id = have / 10 + 1;
				try {
					if (id < store.getNextRecordID()) {
						store.setRecord(id, puzzles, 0, puzzles.length);
					} else {
						store.addRecord(puzzles, 0, puzzles.length);
					}
				} finally {
					store.closeRecordStore();
				}
				GameState.progress.levelCounts[mode] += 10;
				GameState.progress.save();
				succeeded = true;
			}
		} catch (Exception e) {
			statusMessage = e.toString();
		}
		// Reached after success, an empty answer or any caught exception.
		finished = true;
	}
}
