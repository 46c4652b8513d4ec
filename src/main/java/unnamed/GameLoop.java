package unnamed;

/**
 * Frame timing of the canvas loop.
 */
public class GameLoop {

	public static boolean capFrameRate = true;

	public static long frameDelay = 70L;

	public static boolean active;
}
