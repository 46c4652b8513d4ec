package unnamed;

/**
 * The frame interval a screen runs at while it is shown.
 */
public class GameTimer {

	public boolean active;

	public boolean looping;

	public long interval;
}
