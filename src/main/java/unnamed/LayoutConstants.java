package unnamed;

import javax.microedition.lcdui.Graphics;

/** SKELETON: the menu model and renderer. */
public class LayoutConstants {
	public static int textY;
	public MenuState[] menuStates;
	public MenuItem[] menuItems;
	public Layout cursor = new Layout();
	public int idleTicks;
	public int repeatDelay;

	public static class MenuState {
		public int selectedItem;

		public void reset() {
			selectedItem = 0;
		}
	}

	public static class MenuItem {
		public int action;
	}

	public LayoutConstants(GameState state) {
		setup(6, 25);
	}

	public void setup(int slots, int menus) {
		menuStates = new MenuState[menus];
		for (int i = 0; i < menus; i++) {
			menuStates[i] = new MenuState();
		}
		menuItems = new MenuItem[slots];
		for (int i = 0; i < slots; i++) {
			menuItems[i] = new MenuItem();
		}
	}

	public void setSlotCount(int n) {
	}

	public void setTopIndex(int n) {
	}

	public void ensureCapacity(int n) {
	}

	public void setDelay(int repeat, int idle) {
	}

	public void addMenuItems(int id, int[] items, int[] targets, int titleId, int unused, int count, int nextMenu, int backMenu, int leftSoftKey, int rightSoftKey) {
	}

	public void addMenuLabels(int id, int[] items, int count) {
	}

	public boolean hasTarget(int id) {
		return false;
	}

	public int getTarget(int id) {
		return -1;
	}

	public boolean hasNext(int id) {
		return false;
	}

	public int nextMenu(int id) {
		return -1;
	}

	public void scrollUp(int id) {
	}

	public void scrollDown(int id) {
	}

	public void drawMenu(Graphics g, int id) {
	}
}
