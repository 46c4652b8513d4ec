// A stand-in for the game's puzzle server (the real one is not part of this project), for trying the download.
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * java PuzzleServer.java PORT STOCK: serves GET /puzzles?mode=M&have=H on localhost. M is 0, 1 or 2
 * (Elementary, Intermediate, Expert), H how many the game has downloaded. While H + 10 <= STOCK the
 * answer is ten puzzles, puzzle H .. H + 9 of the mode (the same ones every time), else it is empty
 * (none available). A puzzle is 100 letters 'A'-'Z' row by row, a word count, and per word
 * (x1 << 4 | y1), (x2 << 4 | y2): the 1-based column and row of its first and last letter.
 */
public class PuzzleServer {
	static final String[] WORDS = (
			"BADGER OTTER WALRUS MOOSE BISON PANDA KOALA LEOPARD CHEETAH GORILLA HAMSTER PORCUPINE "
			+ "RIVER LAKE CANYON VALLEY ISLAND GLACIER VOLCANO DESERT JUNGLE MOUNTAIN PRAIRIE WATERFALL "
			+ "BUTTER HONEY SUGAR FLOUR YOGURT CEREAL PICKLE MUSTARD KETCHUP OATMEAL BISCUIT PRETZEL "
			+ "CHESS CARDS PUZZLE MARBLES DOMINO KITE YOYO TEDDY ROBOT SKIPPING HOPSCOTCH TRAMPOLINE "
			+ "CLOCK CHAIR TABLE SOFA LAMP MIRROR CARPET CURTAIN PILLOW BLANKET CUPBOARD BOOKSHELF "
			+ "BRIDGE TUNNEL STREET MARKET MUSEUM STATION HARBOUR TEMPLE PALACE STADIUM HOSPITAL LIGHTHOUSE").split(" ");
	static final int[][] DIRECTIONS = {{1, 0}, {0, 1}, {1, 1}, {1, -1}, {-1, 0}, {0, -1}, {-1, -1}, {-1, 1}};

	public static void main(String[] args) throws Exception {
		int stock = Integer.parseInt(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/puzzles", exchange -> {
			int mode = 0;
			int have = 0;
			String query = exchange.getRequestURI().getQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				if (pair.startsWith("mode=")) {
					mode = Integer.parseInt(pair.substring(5));
				} else if (pair.startsWith("have=")) {
					have = Integer.parseInt(pair.substring(5));
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int n = have; n < have + 10 && have + 10 <= stock; n++) {
				body.write(puzzle(mode, n));
			}
			System.out.println("mode " + mode + " have " + have + ": " + body.size() + " bytes");
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, body.size() == 0 ? -1 : body.size());
			try (OutputStream out = exchange.getResponseBody()) {
				body.writeTo(out);
			}
		});
		server.start();
		System.out.println("puzzle server on localhost:" + args[0] + ", " + stock + " puzzles a mode");
	}

	/** Puzzle n of the mode: 6 + mode .. 8 + mode words, Expert in all 8 directions. */
	static byte[] puzzle(int mode, int n) {
		Random random = new Random(mode * 1000 + n);
		while (true) {
			List<String> words = new ArrayList<>();
			for (String w : WORDS) {
				if (w.length() <= 6 + mode * 2) {
					words.add(w);
				}
			}
			Collections.shuffle(words, random);
			words = words.subList(0, 6 + mode + random.nextInt(3));
			char[][] grid = new char[10][10];
			ByteArrayOutputStream ends = new ByteArrayOutputStream();
			int placed = 0;
			for (String w : words) {
				for (int tries = 0; tries < 300; tries++) {
					int[] d = DIRECTIONS[random.nextInt(2 + mode * 3)];
					int x = random.nextInt(10);
					int y = random.nextInt(10);
					int i = 0;
					for (; i < w.length(); i++) {
						int cx = x + d[0] * i;
						int cy = y + d[1] * i;
						if (cx < 0 || cx > 9 || cy < 0 || cy > 9 || grid[cy][cx] != 0 && grid[cy][cx] != w.charAt(i)) {
							break;
						}
					}
					if (i == w.length()) {
						for (i = 0; i < w.length(); i++) {
							grid[y + d[1] * i][x + d[0] * i] = w.charAt(i);
						}
						int last = w.length() - 1;
						ends.write((x + 1) << 4 | (y + 1));
						ends.write((x + d[0] * last + 1) << 4 | (y + d[1] * last + 1));
						placed++;
						break;
					}
				}
			}
			if (placed < words.size()) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (char[] row : grid) {
				for (char c : row) {
					out.write(c == 0 ? 'A' + random.nextInt(26) : c);
				}
			}
			out.write(placed);
			out.write(ends.toByteArray(), 0, ends.size());
			return out.toByteArray();
		}
	}
}
