package unnamed;

/** SKELETON: fetches ten more puzzles of the chosen mode. */
public class PuzzleDownloader implements Runnable {
	public boolean finished;
	public boolean succeeded;
	public String statusMessage = "";

	public PuzzleDownloader(PuzzleCanvas canvas) {
	}

	public void reset() {
	}

	public void run() {
	}
}
