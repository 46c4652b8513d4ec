package unnamed;

/**
 * One slot of the found-word effect.
 */
public class Cursor {

	public boolean active;

	public int x;

	public int y;

	public CursorController sprite = new CursorController();
}
