/*
 * Gives the milliseconds between the last two update calls; reset starts measuring from now with
 * zero elapsed.
 */
package unnamed;

/**
 * Measures the time between two updates.
 */
public class GameClock {

	private long last = System.currentTimeMillis();

	private int elapsed;

	public void update() {
		long now = System.currentTimeMillis();
		elapsed = (int) (now - last);
		last = now;
	}

	public int getElapsed() {
		return elapsed;
	}

	public void reset() {
		last = System.currentTimeMillis();
		elapsed = 0;
	}
}
