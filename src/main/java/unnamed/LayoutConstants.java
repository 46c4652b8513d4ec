package unnamed;

import javax.microedition.lcdui.Graphics;

/** The menus of a screen (MenuScreen's or PuzzleScreen's): their items, targets, titles, soft keys and selection, and their drawing. */
public class LayoutConstants {
	/** Where a prompt's wrapped text (PuzzleCanvas.gridView) is drawn. */
	public static int textY;
	public MenuState[] menuStates;
	/** The current menu's items, row by row (action: the label's string id). */
	public MenuItem[] menuItems;
	/** The text box of the help, about and how-to-play menus. */
	public Layout textBox = new Layout();
	/** Frames drawn since setDelay, up to its limit: MenuScreen takes keys from 20 on. */
	public int idleTicks;
	/** Frames left, after a menu is set, before the options menu takes keys. */
	public int repeatDelay;
	private GameState state;
	private int slotCount;
	private int topIndex;
	private int repeatTicks;
	private int idleLimit = 25;

	/** One menu: its selection and what addMenuItems set. */
	public static class MenuState {
		public int selectedItem;
		int[] targets;
		int count;
		int titleId = -1;
		int nextMenu = -1;
		int backMenu = -1;
		int leftKey = -1;
		int rightKey = -1;

		public void reset() {
			selectedItem = 0;
		}
	}

	public static class MenuItem {
		public int action = -1;
	}

	public LayoutConstants(GameState state) {
		this.state = state;
		// Six visible rows and 25 menus, ids 0 to 24.
		setup(6, 25);
	}

	/** Room for the given visible rows and menus. */
	public void setup(int slots, int menus) {
		menuStates = new MenuState[menus];
		for (int i = 0; i < menus; i++) {
			menuStates[i] = new MenuState();
		}
		menuItems = new MenuItem[0];
		// Only ever grows: rows that already exist keep their MenuItem.
		ensureCapacity(slots);
		slotCount = slots;
	}

	public void setSlotCount(int n) {
		slotCount = n;
	}

	public void setTopIndex(int n) {
		topIndex = n;
	}

	public void ensureCapacity(int n) {
		if (menuItems.length < n) {
			MenuItem[] items = new MenuItem[n];
			System.arraycopy(menuItems, 0, items, 0, menuItems.length);
			// New slots get their own MenuItem so that no row is null.
			for (int i = menuItems.length; i < n; i++) {
				items[i] = new MenuItem();
			}
			menuItems = items;
		}
	}

	/** The screen's menus are shown: keys wait 20 frames (idleTicks counts up to idle), a menu set later waits repeat frames. */
	public void setDelay(int repeat, int idle) {
		repeatTicks = repeat;
		idleLimit = idle;
		idleTicks = 0;
	}

	/** Sets a menu up: item string ids and the menu each opens (-1 none), or for a menu without items nextMenu; backMenu is the right soft key's. */
	public void addMenuItems(int id, int[] items, int[] targets, int titleId, int unused, int count, int nextMenu, int backMenu, int leftSoftKey, int rightSoftKey) {
		MenuState m = menuStates[id];
		m.targets = targets;
		m.count = count;
		m.titleId = titleId;
		m.nextMenu = nextMenu;
		m.backMenu = backMenu;
		m.leftKey = leftSoftKey;
		m.rightKey = rightSoftKey;
		// Restarts the key wait every time a menu is set. The items argument is not kept here;
		// addMenuLabels puts the labels in.
		repeatDelay = repeatTicks;
	}

	/** Makes the menu's items the current rows. */
	public void addMenuLabels(int id, int[] items, int count) {
		for (int i = 0; i < count; i++) {
			// menuItems must already have room for count rows (ensureCapacity).
			menuItems[i].action = items[i];
		}
	}

	public boolean hasTarget(int id) {
		return getTarget(id) != -1;
	}

	/** The menu the selected item opens, or for a menu without items its next menu. */
	public int getTarget(int id) {
		MenuState m = menuStates[id];
		// With items, targets is indexed by the selection, so it needs count entries.
		return m.count > 0 ? m.targets[m.selectedItem] : m.nextMenu;
	}

	public boolean hasBackMenu(int id) {
		return menuStates[id].backMenu != -1;
	}

	/** Where the right soft key goes. */
	public int getBackMenu(int id) {
		return menuStates[id].backMenu;
	}

	public void scrollUp(int id) {
		move(menuStates[id], -1);
	}

	public void scrollDown(int id) {
		move(menuStates[id], 1);
	}

	/** Moves the selection, wrapping round the ends. */
	private void move(MenuState m, int step) {
		if (m.count > 0) {
			// Adding count keeps the result non-negative: at item 0 of 5, going up gives (0 - 1 +
			// 5) % 5 = 4.
			m.selectedItem = (m.selectedItem + step + m.count) % m.count;
		}
	}

	/** Draws a menu and counts the key delays down by a frame. */
	public void drawMenu(Graphics g, int id) {
		// idleTicks stops at idleLimit. A limit below 20 would never reach the 20 that MenuScreen
		// waits for.
		if (idleTicks < idleLimit) {
			idleTicks++;
		}
		if (repeatDelay > 0) {
			repeatDelay--;
		}
		// The shared GameState.delayTicks also counts down here, once per drawn menu frame.
		if (GameState.delayTicks > 0) {
			GameState.delayTicks--;
		}
		PuzzleCanvas app = PuzzleCanvas.instance;
		MenuScreen screen = app.menuScreen;
		MenuState m = menuStates[id];
		// On PuzzleScreen's menus only ids 1 and 3 are drawn their own way; the others take the
		// generic layout below.
		if (this == PuzzleScreen.menu) {
			if (id == 1) {
				app.drawThemeSelect(g);
				return;
			} else if (id == 3) {
				app.drawTitleTiles(g);
				return;
			}
		} else {
			switch (id) {
				case 3:
					screen.paintLevelList(g);
					return;
				case 4:
					screen.paintWordList(g);
					return;
				case 9:
					screen.paintSplash(g);
					// Splash and stats draw their own content but still show the menu's soft keys.
					state.drawSoftKeys(m.leftKey, m.rightKey, g);
					return;
				case 10:
					screen.paintStats(g);
					state.drawSoftKeys(m.leftKey, m.rightKey, g);
					return;
				case 13:
					app.drawDownloading(g);
					return;
				case 14:
					app.drawDownloadComplete(g);
					return;
				case 15:
					app.drawDownloadFailed(g);
					return;
				case 17:
					app.drawMenuHeader(g);
					return;
				case 18:
					app.drawTitleTiles(g);
					return;
				case 21:
				case 22:
				case 24:
					screen.paintTitle(g);
					return;
				case 23:
					app.drawThemeSelect(g);
					return;
			}
		}
		app.drawBackground(g);
		if (m.titleId != -1) {
			app.drawHeaderText(g, m.titleId);
		}
		if (m.count > 0) {
			drawList(g, app, m);
		} else {
			// the other menus without items are the text boxes
			app.overlayView.paint(g, textBox.y + (GameState.padding << 1));
		}
		state.drawSoftKeys(m.leftKey, m.rightKey, g);
	}

	/** The visible rows centred on the screen, the selected one on the selection bar. */
	private void drawList(Graphics g, PuzzleCanvas app, MenuState m) {
		TextRenderer r = app.textRenderer;
		r.setFont(PuzzleCanvas.fontLarge);
		int lineHeight = r.getHeight();
		int rows = Math.min(m.count, slotCount);
		// Scrolls just enough to keep the selection visible: with 6 rows, top 0 and item 8
		// selected, top becomes 3.
		if (m.selectedItem < topIndex) {
			topIndex = m.selectedItem;
		} else if (m.selectedItem >= topIndex + rows) {
			topIndex = m.selectedItem - rows + 1;
		}
		// Centres the rows and their half-line gaps. For example, 320 high with 4 rows of 20 px:
		// 80 + 30 = 110, and (320 - 110) >> 1 = 105.
		int y = PuzzleCanvas.screenHeight - rows * lineHeight - (rows - 1) * (lineHeight >> 1) >> 1;
		for (int i = topIndex; i < topIndex + rows; i++) {
			String label = PuzzleCanvas.stringTable.get(menuItems[i].action).toUpperCase();
			if (i == m.selectedItem) {
				r.setFont(PuzzleCanvas.fontSelected);
				Sprite[] bar = PuzzleCanvas.backgroundTiles;
				// At least as wide as string 11, then rounded up to even (41 becomes 42) so that
				// half the width is exact.
				int barWidth = Math.max(r.stringWidth(PuzzleCanvas.stringTable.get(11)), r.stringWidth(label)) + 1 & ~1;
				int barX = PuzzleCanvas.centerX - (barWidth >> 1);
				// The bar is raised by selectBaseline less half an 'R' width, made even: 6 - 3 = 3
				// becomes 2.
				int barY = y - (GameState.selectBaseline - (r.charWidth('R') >> 1) & ~1);
				// The caps sit outside the bar. The middle tile repeats from barX and may run past
				// barWidth when the width is not a multiple of the tile.
				bar[0].draw(g, barX - bar[0].width, barY, 0);
				for (int x = 0; x < barWidth; x += bar[1].width) {
					bar[1].draw(g, barX + x, barY, 0);
				}
				bar[2].draw(g, barX + barWidth, barY, 0);
			} else {
				r.setFont(PuzzleCanvas.fontLarge);
			}
			r.drawString(g, label, PuzzleCanvas.centerX - (r.stringWidth(label) >> 1), y, Graphics.TOP | Graphics.LEFT);
			// Rows are one and a half lines apart.
			y += lineHeight + (lineHeight >> 1);
		}
	}
}
