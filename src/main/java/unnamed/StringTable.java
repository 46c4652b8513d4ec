package unnamed;

/** SKELETON: the game's strings by id. */
public class StringTable {
	public String get(int id) {
		return "S" + id;
	}
}
