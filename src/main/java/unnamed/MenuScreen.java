/*
 * Drives the game's menu pages: showMenu registers each page's items and destination page ids with
 * the LayoutConstants manager, paintFrame draws the current page, and handleKey turns key codes
 * into cursor moves, scrolling, handleAction (forward) or handleBack (return). Which page is live
 * is kept in the static currMenu. Beside it sit a set of list-navigation fields (menuId,
 * cursorRow, listOffset, puzzleOffset, firstNumber, visibleRows) that the level-group list and the
 * puzzle list share and that are stashed per page in savedDifficulty and savedCursor. Puzzle
 * downloads run on their own thread through the static downloader. paintFrame polls its finished
 * flag to move from page 13 to a success or failure page.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

import main.WordHuntMIDlet;

public class MenuScreen extends BaseCanvas {
    /**
     * Taken from getGameState() in the constructor; used here only to draw the soft-key labels at
     * the bottom of the custom-painted pages.
     */
    GameState gameState;
    /**
     * Id of the page being shown. It is static so other classes can read it. Pages are entered
     * either through showMenu, which rebuilds the layout, or by assigning this field directly, as
     * the list pages 3 and 4 and the download result pages are.
     */
    public static int currMenu;
    /**
     * Written by showMenu with the old currMenu just before switching. Page 6 reads it to stop
     * effects only when it was reached from the main menu.
     */
    int prevMenu;
    PuzzleCanvas app;
    /**
     * First puzzle number of each group of ten, drawn on page 3 as "n - n+9". Rebuilt as i*10+1
     * when the group count changes, so the entries stay 1, 11, 21, and so on.
     */
    int[] levelNumbers = {1, 11, 21, 31, 41, 51, 61, 71, 81, 91};
    /**
     * Index into levelNumbers of the top row drawn on page 3. It ranges from 0 to
     * levelNumbers.length - visibleRows.
     */
    public int listOffset = 0;
    /**
     * Scroll offset inside a ten-puzzle group on page 4. Five rows are drawn, so it stays between
     * 0 and 5.
     */
    public int puzzleOffset = 0;
    /**
     * On page 4, the 1-based number of the group's first puzzle. The zero-based puzzle index of a
     * row is firstNumber + row + puzzleOffset - 1. After a puzzle is chosen it holds that puzzle's
     * 1-based number.
     */
    public int firstNumber = 1;
    public int pendingCount;
    /**
     * Difficulty picked on page 2: 0, 1 or 2. It indexes GameState.progress.levelCounts and
     * chooses which found-flag array is grown after a download.
     */
    public static int modeIndex = 0;
    /**
     * Rows drawn and navigable in the current list. It comes from countEntries, is capped at
     * levelNumbers.length on page 3, and paintWordList forces it to 5.
     */
    public int visibleRows;
    /**
     * Section of menuText used for row labels. It is also the slot in savedDifficulty and
     * savedCursor used when a list page is saved or restored.
     */
    public int menuId;
    public int cursorRow;
    /**
     * Table from loadMenuText, indexed [section][line]. Unused slots hold null, which countEntries
     * relies on.
     */
    public String[][] menuText;
    /**
     * Per-menuId stash restored by handleBack. From page 2 it holds modeIndex; from pages 3 and 4
     * it holds firstNumber. Its 25 slots cover ids 0 to 24.
     */
    public int[] savedDifficulty = new int[25];
    public int[] savedCursor = new int[25];
    /**
     * Set when page 11's item 59 is chosen. Page 2's action then starts a download instead of
     * opening the level list. Cleared by page 1's item 37 and after a successful download.
     */
    public static boolean downloadRequested;
    public static Layout infoPanel = new Layout();
    String menuFileName = "menu.txt";
    /**
     * Difficulty whose stats page 10 shows. The left and right keys wrap it through 0, 1, 2.
     */
    int statsTab = 0;
    /**
     * Sum of GameState.progress.scores over the three difficulties, recomputed each time the stats
     * page is opened from the main menu.
     */
    public int totalScore;
    public Thread downloadThread;
    /**
     * Shared between the download thread and paintFrame, which reads its finished, succeeded and
     * statusMessage fields each frame while page 13 is shown.
     */
    public static PuzzleDownloader downloader;
    /**
     * Id of the extra main-menu entry, picked from the exact text of
     * WordHuntMIDlet.moreGamesLabel. handleAction treats ids 66, 67 and 68 alike by starting a
     * PlatformLinkTask thread.
     */
    public static int moreGamesId;
    /**
     * Holds the page items, per-page selection states, the shared text box and the idle and repeat
     * timers that handleKey checks.
     */
    public LayoutConstants menuManager;
    /**
     * Stats arrays for page 10, one entry per difficulty. They start as {8, 8, 8}. Opening stats
     * from the main menu points the first three at the GameState.progress arrays and fills
     * averageTimes in place.
     */
    int[] solvedCounts;
    int[] scores;
    int[] bestTimes;
    int[] averageTimes;
    /**
     * Two four-key sequences matched on page 7. Each code array has an input buffer of the same
     * length that holds the last keys pressed. In handleKey's terms the on code is up, right,
     * down, left and the off code is up, left, down, right.
     */
    int[] hintsOnCode;
    int[] hintsOnInput;
    int[] hintsOffCode;
    int[] hintsOffInput;


    /**
     * Sets up frame pacing, the layout manager, the menu text table and the downloader. It also
     * resolves moreGamesId, which is assigned only when WordHuntMIDlet.showGetMoreGames is true.
     */
    public MenuScreen() {
        this.gameState = getGameState();

        // Frame delay of 70 ms with the rate cap on, for as long as this screen runs the GameLoop.
        GameLoop.frameDelay = 70L;
        GameLoop.capFrameRate = true;
        this.app = PuzzleCanvas.instance;

        // Clears the remembered selection before any page is built. loadImages later copies
        // GameState.currentItem into the current page's selection.
        GameState.currentItem = 0;
        this.menuManager = new LayoutConstants(this.gameState);
        // Resource 10240 holds the menu text. loadMenuText returns null if it cannot be read, and
        // countEntries and paintWordList index this table directly.
        this.menuText = loadMenuText(10240);
        downloader = new PuzzleDownloader(this.app);
        downloadRequested = false;
        // Matching is exact on two spellings of each label. Any other text, including other
        // capitalisations, falls to id 66.
        if (WordHuntMIDlet.showGetMoreGames) {
            if (WordHuntMIDlet.moreGamesLabel.equals("MORE NORTHWIND GAMES") || WordHuntMIDlet.moreGamesLabel.equals("More Northwind Games")) {
                moreGamesId = 67;
            } else if (WordHuntMIDlet.moreGamesLabel.equals("MORE GAMES") || WordHuntMIDlet.moreGamesLabel.equals("More Games")) {
                moreGamesId = 68;
            } else {
                moreGamesId = 66;
            }
        }

        // Starting values kept until the player opens stats from the main menu.
        this.solvedCounts = new int[]{8, 8, 8};
        this.scores = new int[]{8, 8, 8};
        this.bestTimes = new int[]{8, 8, 8};
        this.averageTimes = new int[]{8, 8, 8};

        this.hintsOnCode = new int[]{1, 5, 6, 2};
        // Input buffers start filled with zeros. Since no code contains 0, at least four keys must
        // be pressed before a match.
        this.hintsOnInput = new int[this.hintsOnCode.length];
        this.hintsOffCode = new int[]{1, 2, 6, 5};
        this.hintsOffInput = new int[this.hintsOffCode.length];
    }

    /**
     * Reads the resource twice. The first pass only sizes the table; the second fills it. Lines
     * end at '\n', '%' starts a new section and skips the byte after it, and '~' ends the data.
     * Blank lines are dropped and each entry is trimmed. Any exception makes the whole result
     * null.
     */
    public String[][] loadMenuText(int resourceId) {
        try {
            DataInputStream in = ResourceLoader.openStream(resourceId);
            StringBuffer stringBuffer = new StringBuffer();

            // First pass: count sections ('%') and the longest section to size the table.
            int sectionCount = 1;
            int entryCount = 0;
            int maxEntryCount = 0;

            char ch;
            // Every '\n' counts as an entry here, blank or not. The second pass skips blank lines,
            // so this count can only over-size a section.
            while ((ch = (char) in.read()) != '~') {
                if (ch == '%') {
                    sectionCount++;
                    entryCount = 0;

                    // Skips the byte that follows the section marker. The second pass does the
                    // same, so both passes see identical sections.
                    in.read();
                } else if (ch == '\n') {
                    entryCount++;
                    if (entryCount > maxEntryCount) {
                        maxEntryCount = entryCount;

                        // For sections after the first, a new maximum is stored one below the
                        // newline count. Example: the first section has 3 lines, so the maximum is
                        // 3. The second section reaches 4 newlines, which beats 3 and is stored as
                        // 3; at 5 it is stored as 4. The table is then 4 wide.
                        if (sectionCount > 1) {
                            maxEntryCount--;
                        }
                    }
                }
            }

            // Rows are sections and columns are the widest section. Shorter sections leave
            // trailing null slots.
            String[][] data = new String[sectionCount][maxEntryCount];

            // A DataInputStream cannot rewind, so the stream is closed and opened again for the
            // fill pass.
            in.close();
            // Second pass: fill the table line by line.
            in = ResourceLoader.openStream(resourceId);
            int row = 0;
            entryCount = 0;

            while ((ch = (char) in.read()) != '~') {
                switch (ch) {
                    case '\n':
                        // An empty buffer means a blank line, which is skipped so it takes no
                        // slot. Each section's entries are therefore packed from slot 0 with no
                        // null gaps.
                        if (stringBuffer.length() > 0) {
                            data[row][entryCount] = stringBuffer.toString().trim();
                            entryCount++;
                            stringBuffer.delete(0, stringBuffer.length());
                        }
                        break;
                    case '%':
                        row++;
                        entryCount = 0;
                        // Moves to the next row and restarts the column. Any text buffered before
                        // the '%' without a closing newline stays in the buffer and is joined to
                        // the next line.
                        in.read();
                        break;
                    default:
                        stringBuffer.append(ch);
                }
            }

            in.close();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counts non-null slots in one section. Because loadMenuText packs entries from slot 0, this
     * equals the number of non-blank lines in that section. An id beyond the table throws.
     */
    public int countEntries(int screenId) {
        int count = 0;
        for (int i = 0; i < this.menuText[screenId].length; i++) {
            if (this.menuText[screenId][i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Makes id the current page and rebuilds its layout. It records prevMenu, resets slot count
     * and scroll position, optionally resets the page's selection, and registers the page's items
     * with addMenuItems and addMenuLabels. In each item list, the entry at the same position in
     * targets is passed with it, and those values match page ids handled here, such as 20, 7 and
     * 8. Both transition flags are cleared at the end.
     */
    void showMenu(int id, boolean resetSelection) {
        System.out.println(new StringBuffer("curr_menu=").append(id).append(" showGetMoreGames=").append(WordHuntMIDlet.showGetMoreGames).toString());

        // While the cursor is visible, both delay counters restart at 25 ticks. On page 20,
        // handleKey ignores keys until delayTicks reaches 0.
        if (!GameState.hideCursor) {
            GameState.delayTicks = 25;
            GameState.defaultDelayTicks = 25;
        }

        // -1 stands for the main menu with a fresh selection. currMenu is zeroed first, so
        // prevMenu also ends up 0.
        if (id == -1) {
            this.prevMenu = 0;
            id = 0;
            currMenu = 0;
            resetSelection = true;
        }

        this.prevMenu = currMenu;
        currMenu = id;

        this.menuManager.setSlotCount(6);
        this.menuManager.setTopIndex(0);
        if (resetSelection) {
            // Only the target page's selection is reset. handleAction passes target != currMenu,
            // so rebuilding the same page keeps the cursor where it was.
            this.menuManager.menuStates[id].reset();
        }

        // Six slots are reserved first. Each case that registers items calls ensureCapacity again
        // with its own item count.
        this.menuManager.ensureCapacity(6);

        switch (id) {
            case 0:
                // The main menu has six items with the more-games entry in second place, or five
                // without it. With an invalid license the first item's target is 2 instead of 1,
                // so page 1 and its two choices are skipped.
                if (WordHuntMIDlet.showGetMoreGames) {
                    GameState.showStatus = true;
                    GameState.hideCursor = false;
                    GameState.delayTicks = GameState.defaultDelayTicks;
                    int[] items = new int[]{8, moreGamesId, 99, 56, 12, 79};
                    if (PuzzleCanvas.invalidLicense) {
                        int[] targets = new int[]{2, -1, 20, 7, 8, -1};
                        int length = items.length;
                        this.menuManager.ensureCapacity(length);
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, -1, 0, 93);
                        this.menuManager.addMenuLabels(id, items, length);
                    } else {
                        int[] targets = new int[]{1, -1, 20, 7, 8, -1};
                        int length = items.length;
                        this.menuManager.ensureCapacity(length);
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, -1, 0, 93);
                        this.menuManager.addMenuLabels(id, items, length);
                    }
                } else {
                    GameState.showStatus = true;
                    GameState.hideCursor = false;
                    GameState.delayTicks = GameState.defaultDelayTicks;
                    int[] items = new int[]{8, 99, 56, 12, 79};
                    if (PuzzleCanvas.invalidLicense) {
                        int[] targets = new int[]{2, 20, 7, 8, -1};
                        int length = items.length;
                        this.menuManager.ensureCapacity(length);
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, -1, 0, 93);
                        this.menuManager.addMenuLabels(id, items, length);
                    } else {
                        int[] targets = new int[]{1, 20, 7, 8, -1};
                        int length = items.length;
                        this.menuManager.ensureCapacity(length);
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, -1, 0, 93);
                        this.menuManager.addMenuLabels(id, items, length);
                    }
                }

                // Entering the main menu always stops effects and plays sound 0, whichever list
                // was built.
                this.app.stopEffects();
                this.app.playSound((byte) 0);
                break;
            case 1: {
                // Marks that the difficulty page was reached by way of page 1. Page 11 sets this
                // to 1, and case 2 reads it.
                PuzzleCanvas.startupTicks = 0;
                GameState.hideCursor = false;
                this.app.stopEffects();
                int[] items = new int[]{37, 38};
                int[] targets = new int[]{2, 11};
                int length = items.length;
                this.menuManager.ensureCapacity(length);
                this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 0, 0, 1);
                this.menuManager.addMenuLabels(id, items, length);
                break;
            }
            case 2: {
                this.app.stopEffects();
                int[] items = new int[]{40, 41, 42};
                int[] targets = new int[]{-1, -1, -1};
                int length = items.length;
                this.menuManager.ensureCapacity(length);
                // The eighth addMenuItems argument follows the route in: 0 when an invalid license
                // skipped page 1, 1 after page 1, and 11 after page 11. It is the same position
                // where other pages pass the page that opened them, such as 20 for page 21 and 4
                // for page 19.
                if (PuzzleCanvas.startupTicks == 0) {
                    if (PuzzleCanvas.invalidLicense) {
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 0, 0, 1);
                    } else {
                        this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 1, 0, 1);
                    }
                } else {
                    this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 11, 0, 1);
                }

                this.menuManager.addMenuLabels(id, items, length);
                break;
            }
            case 6: {
                if (this.prevMenu == 0) {
                    this.app.stopEffects();
                }
                // The only item's id is the current soundOption, 6 or 7. handleAction flips
                // soundOption, and its target of 6 rebuilds this page, so the shown label follows
                // the setting.
                int[] items = new int[]{GameState.soundOption};
                int[] targets = new int[]{6};
                int length = items.length;
                this.menuManager.ensureCapacity(length);
                this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 0, 0, 1);
                this.menuManager.addMenuLabels(id, items, length);
                break;
            }
            case 7: {
                GameState.hideCursor = false;
                this.app.stopEffects();
                this.menuManager.textBox.reset();
                // The text box takes the list margins on the left and both vertical margins off
                // the screen size. Page 8 and the prompts for pages 5 and 19 use the same bounds.
                this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                // Lines that fit in the box after top and bottom padding. Example: height 200,
                // padding 5 and lineHeight 19 give (200 - 10) / 19 = 10 lines. The overlay view is
                // given this limit with the text.
                int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                String text = PuzzleCanvas.stringTable.get(20);
                this.app.overlayView.setText(text, maxLines);
                // A text page has no item list: null arrays and a count of 0. Up and down keys on
                // page 7 scroll the overlay text instead of a menu.
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, 56, -1, 0, -1, 0, -1, 1);
                break;
            }
            case 8: {
                GameState.hideCursor = false;
                this.app.stopEffects();
                this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                // Joins WordHuntMIDlet.aboutText with strings 23 (followed by the version text),
                // 24 and 25, separated by blank lines.
                String aboutText = new StringBuffer(String.valueOf(WordHuntMIDlet.aboutText)).append("\n").append("\n").append(PuzzleCanvas.stringTable.get(23)).append("1.0.1").append("\n").append("\n").append(PuzzleCanvas.stringTable.get(24)).append("\n").append("\n").append(PuzzleCanvas.stringTable.get(25)).toString();
                int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                System.out.println(new StringBuffer("maxLines=").append(maxLines).toString());
                this.app.overlayView.setText(aboutText, maxLines);
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, 12, -1, 0, -1, 0, -1, 1);
                break;
            }
            case 9:
                GameState.hideCursor = false;
                this.app.stopEffects();
                // Page 9 has no items. Its action calls PuzzleCanvas.destroy(), and its back key
                // reloads game images and returns to the main menu. handleBack sets its text
                // before showing it.
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, -1, -1, 0, -1, -1, 2, 3);
                break;
            case 10:
                this.app.stopEffects();
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, 79, -1, 0, -1, 0, -1, 1);
                break;
            case 11: {
                // Marks the route through page 11, so page 2 registers 11 as its origin.
                PuzzleCanvas.startupTicks = 1;
                // Without extra levels only item 59 is offered. Otherwise item 61 is added with
                // page 12 as its target.
                if (!WordHuntMIDlet.hasExtraLevels) {
                    int[] items = new int[]{59};
                    int[] targets = new int[]{2};
                    int length = items.length;
                    this.menuManager.ensureCapacity(length);
                    this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 1, 0, 1);
                    this.menuManager.addMenuLabels(id, items, length);
                    break;
                }
                int[] items = new int[]{59, 61};
                int[] targets = new int[]{2, 12};
                int length = items.length;
                this.menuManager.ensureCapacity(length);
                this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 1, 0, 1);
                this.menuManager.addMenuLabels(id, items, length);
                break;
            }
            case 12: {
                this.app.stopEffects();
                this.menuManager.textBox.reset();
                // top and height are set by hand before setBounds, and maxLines below is computed
                // from whatever height the box has after setBounds.
                this.menuManager.textBox.top = 100;
                this.menuManager.textBox.height = PuzzleCanvas.screenHeight - this.menuManager.textBox.top;
                this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                this.app.overlayView.setTextId(58, maxLines);
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, 61, -1, 0, -1, 11, -1, 1);
                break;
            }
            case 20: {
                // Settings page: the sound toggle item (its id is the current soundOption), item
                // 86 leading to page 23 and item 17 leading to page 21.
                int[] items = new int[]{GameState.soundOption, 86, 17};
                int[] targets = new int[]{20, 23, 21};
                int length = items.length;
                this.menuManager.ensureCapacity(length);
                this.menuManager.addMenuItems(id, items, targets, -1, -1, length, -1, 0, 0, 1);
                this.menuManager.addMenuLabels(id, items, length);
                // Effects stop only while showStatus is set. It is turned on by the main menu and
                // off when sound is switched on from this page.
                if (GameState.showStatus) {
                    this.app.stopEffects();
                }
                break;
            }
            case 21: {
                PuzzleCanvas.gridView.setText(this.app.textRenderer, PuzzleCanvas.stringTable.get(102), PuzzleCanvas.screenWidth);
                int height = PuzzleCanvas.gridView.getHeight();
                // Shift binds looser than subtraction, so the whole free height is halved.
                // Example: a 320-pixel screen, padding 10 and a 60-pixel text give (320 - 10 - 60)
                // >> 1 = 125.
                LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - height >> 1;
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, -1, -1, 0, 20, 20, 2, 3);
                break;
            }
            case 22: {
                PuzzleCanvas.gridView.setText(this.app.textRenderer, PuzzleCanvas.stringTable.get(101), PuzzleCanvas.screenWidth);
                int height = PuzzleCanvas.gridView.getHeight();
                LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - height >> 1;
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, -1, -1, 0, 13, 2, 2, 3);
                break;
            }
            case 23:
                // The preview starts at the theme in use. Clearing themeImage makes loadThemeImage
                // load the picture again instead of keeping the old one.
                PuzzleCanvas.themeChoice = PuzzleCanvas.variantIndex;
                PuzzleCanvas.themeImage = null;
                this.app.loadThemeImage();
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, 85, -1, -1, -1, 20, 0, 1);
                break;
            case 24: {
                PuzzleCanvas.gridView.setText(this.app.textRenderer, PuzzleCanvas.stringTable.get(101), PuzzleCanvas.screenWidth);
                int height = PuzzleCanvas.gridView.getHeight();
                LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - height >> 1;
                this.menuManager.addMenuItems(id, (int[]) null, (int[]) null, -1, -1, 0, -1, 0, 2, 3);
                break;
            }
            default:
                break;
        }

        // Both transition flags are cleared after every page build, whichever case ran.
        GameState.transitionEnd = false;
        GameState.transitionStart = false;
    }


    /**
     * Paints page 3, the groups of ten puzzles, as "first - last" rows. It shows visibleRows rows
     * starting at listOffset, draws a highlight bar behind cursorRow, and draws up and down arrows
     * when groups lie beyond the selection.
     */
    public void paintLevelList(Graphics g) {
        int titleId = 43;
        this.app.drawBackground(g);
        this.app.drawHeaderText(g, titleId);

        this.app.textRenderer.setFont(PuzzleCanvas.fontLarge);

        int rows = this.visibleRows;
        int lineHeight = this.app.textRenderer.getHeight();
        // Rows are separated by half a line height. Example: 5 rows at height 20 give 5*20 + 4*10
        // = 140 pixels.
        int gap = lineHeight >> 1;
        int listHeight = rows * lineHeight + (rows - 1) * gap;

        // The height is kept even so the halving below splits the space evenly.
        if (listHeight % 2 != 0) {
            listHeight--;
        }

        int top = this.app.headerImage.getHeight() + (lineHeight << 1);
        int listTop = top + (PuzzleCanvas.screenHeight - top - (lineHeight << 1) - listHeight >> 1);
        int y = listTop;

        for (int row = 0; row < this.visibleRows; ++row) {
            // Width of the row label, used to centre it on PuzzleCanvas.centerX. The label is
            // built the same way in each branch below.
            int textWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.levelNumbers[this.listOffset + row]).append(" ").append("-").append(" ").append(this.levelNumbers[this.listOffset + row] + 9).toString());
            int textX = PuzzleCanvas.centerX - (textWidth >> 1);

            if (row == this.cursorRow) {
                this.app.textRenderer.setFont(PuzzleCanvas.fontSelected);
                // The bar width comes from string 11 in the selected font, not from the row text,
                // so every highlight is the same width. It is rounded up to even so it centres
                // exactly.
                int barWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(11));
                if (barWidth % 2 != 0) {
                    ++barWidth;
                }

                int barX = PuzzleCanvas.centerX - (barWidth >> 1);
                // Vertical lift of the bar relative to the text. It is made even by rounding down.
                int barOffset = GameState.selectBaseline - (this.app.textRenderer.charWidth('R') >> 1);
                if (barOffset % 2 != 0) {
                    --barOffset;
                }

                // Left cap tile, then middle tiles repeated from barX until they cover barWidth
                // (the last one may run past it), then the right cap at barX + barWidth.
                PuzzleCanvas.backgroundTiles[0].draw(g, barX - PuzzleCanvas.backgroundTiles[0].width, y - barOffset, 0);

                for (int tileX = 0; tileX < barWidth; tileX += PuzzleCanvas.backgroundTiles[1].width) {
                    PuzzleCanvas.backgroundTiles[1].draw(g, barX + tileX, y - barOffset, 0);
                }

                PuzzleCanvas.backgroundTiles[2].draw(g, barX + barWidth, y - barOffset, 0);

                this.app.textRenderer.drawString(g, new StringBuffer().append(this.levelNumbers[this.listOffset + row]).append(" ").append("-").append(" ").append(this.levelNumbers[this.listOffset + row] + 9).toString(), textX, y, 20);
            } else {
                this.app.textRenderer.setFont(PuzzleCanvas.fontLarge);
                // Both branches draw the same string in the large font.
                if (row > 0 || this.listOffset != 0) {
                    this.app.textRenderer.drawString(g, new StringBuffer().append(this.levelNumbers[this.listOffset + row]).append(" ").append("-").append(" ").append(this.levelNumbers[this.listOffset + row] + 9).toString(), textX, y, 20);
                } else {
                    this.app.textRenderer.drawString(g, new StringBuffer().append(this.levelNumbers[this.listOffset + row]).append(" ").append("-").append(" ").append(this.levelNumbers[this.listOffset + row] + 9).toString(), textX, y, 20);
                }
            }

            // Arrows sit 10 pixels from the list on screens up to 320 pixels high, and 30 pixels
            // on taller ones.
            int arrowGap;
            if (PuzzleCanvas.screenHeight <= 320) {
                arrowGap = 10;
            } else {
                arrowGap = 30;
            }

            // Arrows are computed and drawn inside the row loop, at the same place each time, so
            // the result does not change with the row.
            int upX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);
            int upY = listTop - arrowGap - 3;
            int downY = listTop + listHeight + arrowGap;
            int downX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);

            // The up arrow shows unless the first group overall is selected. The down arrow shows
            // unless the last entry of levelNumbers is selected.
            if (this.cursorRow + this.listOffset > 0) {
                g.setColor(0);
                // Six one-pixel rows 11, 9, 7, 5, 3 and 1 wide, each shifted one pixel in, stack
                // into an 11-pixel triangle pointing up. The down arrow repeats them downward.
                g.fillRect(upX, upY, 11, 1);
                g.fillRect(upX + 1, upY - 1, 9, 1);
                g.fillRect(upX + 2, upY - 2, 7, 1);
                g.fillRect(upX + 3, upY - 3, 5, 1);
                g.fillRect(upX + 4, upY - 4, 3, 1);
                g.fillRect(upX + 5, upY - 5, 1, 1);
            }
            if (this.cursorRow + this.listOffset < this.levelNumbers.length - 1) {
                g.setColor(0);
                g.fillRect(downX, downY, 11, 1);
                g.fillRect(downX + 1, downY + 1, 9, 1);
                g.fillRect(downX + 2, downY + 2, 7, 1);
                g.fillRect(downX + 3, downY + 3, 5, 1);
                g.fillRect(downX + 4, downY + 4, 3, 1);
                g.fillRect(downX + 5, downY + 5, 1, 1);
            }

            y += lineHeight + gap;
        }

        this.gameState.drawSoftKeys(0, 1, g);
    }


    /**
     * Draws the wrapped message held in PuzzleCanvas.gridView at the textY that the page set up.
     * Anchor 17 is horizontal centre with top edge in MIDP Graphics, while 20 used elsewhere is
     * left with top.
     */
    public void paintTitle(Graphics g) {
        this.app.drawBackground(g);
        this.app.textRenderer.setFont(PuzzleCanvas.largeFontOutline);
        PuzzleCanvas.gridView.draw(g, 0, LayoutConstants.textY, 17);
        this.gameState.drawSoftKeys(2, 3, g);
    }

    public void paintSplash(Graphics g) {
        // The picture is loaded once per variantIndex 0 to 2 and kept in app.panelImage. Any other
        // value leaves it null, and nothing is drawn.
        if (this.app.panelImage == null) {
            switch (PuzzleCanvas.variantIndex) {
                case 0:
                    this.app.panelImage = ResourceLoader.getImage(9216);
                    break;
                case 1:
                    this.app.panelImage = ResourceLoader.getImage(9217);
                    break;
                case 2:
                    this.app.panelImage = ResourceLoader.getImage(9218);
                    break;
                default:
                    break;
            }
        }

        if (this.app.panelImage != null) {
            this.app.drawBackground(g);

            int imageX = PuzzleCanvas.centerX - (this.app.panelImage.getWidth() >> 1);
            // The image is centred on screen, then raised one text line to make room for the two
            // lines under it.
            int imageY = PuzzleCanvas.centerY - (this.app.panelImage.getHeight() >> 1) - this.app.textRenderer.getHeight();
            g.drawImage(this.app.panelImage, imageX, imageY, 20);

            this.app.textRenderer.setFont(PuzzleCanvas.fontHeader);
            int textWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(93).toUpperCase());
            // Uppercased string 93 sits two header-font lines above the image.
            this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(93).toUpperCase(), PuzzleCanvas.centerX - (textWidth >> 1), imageY - (this.app.textRenderer.getHeight() << 1), 20);

            this.app.textRenderer.setFont(PuzzleCanvas.largeFontOutline);
            textWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(106));
            // String 106 starts one line height below the image bottom and string 107 two line
            // heights below it, so the two lines sit one under the other.
            this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(106), PuzzleCanvas.centerX - (textWidth >> 1), imageY + this.app.panelImage.getHeight() + (this.app.textRenderer.getHeight() << 1) - this.app.textRenderer.getHeight(), 20);

            textWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(107));
            this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(107), PuzzleCanvas.centerX - (textWidth >> 1), imageY + this.app.panelImage.getHeight() + (this.app.textRenderer.getHeight() << 1), 20);
        }
    }

    /**
     * Paints page 10: the title of the difficulty chosen by statsTab between two arrowheads, then
     * a panel with five label-value rows (solved, score, best time, average time, total score).
     * Average time shows " - " when it is 0.
     */
    public void paintStats(Graphics g) {
        GameState.hideCursor = false;
        int titleId = 79;

        this.app.drawBackground(g);
        this.app.drawHeaderText(g, titleId);

        int headerHeight = this.app.headerImage.getHeight();
        int contentTop = headerHeight + (GameState.spacing << 1);

        this.app.textRenderer.setFont(PuzzleCanvas.fontHeader);

        // One title per tab, from strings 40, 41 and 42, uppercased and centred half a spacing
        // below the first spacing under the header.
        switch (this.statsTab) {
            case 0: {
                int tabWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(40).toUpperCase());
                this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(40).toUpperCase(), PuzzleCanvas.centerX - (tabWidth >> 1), headerHeight + GameState.spacing + (GameState.spacing >> 1), 20);
                break;
            }
            case 1: {
                int tabWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(41).toUpperCase());
                this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(41).toUpperCase(), PuzzleCanvas.centerX - (tabWidth >> 1), headerHeight + GameState.spacing + (GameState.spacing >> 1), 20);
                break;
            }
            case 2: {
                int tabWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(42).toUpperCase());
                this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(42).toUpperCase(), PuzzleCanvas.centerX - (tabWidth >> 1), headerHeight + GameState.spacing + (GameState.spacing >> 1), 20);
                break;
            }
            default:
                break;
        }

        // Left and right arrows around the tab title, spaced by the widest title.
        int tabWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(41).toUpperCase());
        int bracketGap = GameState.bracketGap;
        int leftX = PuzzleCanvas.centerX - (tabWidth >> 1) - bracketGap;
        // Arrow tips sit 6 pixels below the title's top, on the same line for both sides.
        int leftY = headerHeight + GameState.spacing + (GameState.spacing >> 1) + 6;
        int rightY = headerHeight + GameState.spacing + (GameState.spacing >> 1) + 6;
        int rightX = PuzzleCanvas.centerX - (tabWidth >> 1) + (tabWidth + bracketGap) - 6;

        g.setColor(0);
        // Six one-pixel columns 11, 9, 7, 5, 3 and 1 high, each one pixel further left, make a
        // left-pointing triangle. The right arrow mirrors it.
        g.fillRect(leftX, leftY - 5, 1, 11);
        g.fillRect(leftX - 1, leftY - 4, 1, 9);
        g.fillRect(leftX - 2, leftY - 3, 1, 7);
        g.fillRect(leftX - 3, leftY - 2, 1, 5);
        g.fillRect(leftX - 4, leftY - 1, 1, 3);
        g.fillRect(leftX - 5, leftY, 1, 1);

        g.setColor(0);
        g.fillRect(rightX + 6, rightY, 1, 1);
        g.fillRect(rightX + 5, rightY - 1, 1, 3);
        g.fillRect(rightX + 4, rightY - 2, 1, 5);
        g.fillRect(rightX + 3, rightY - 3, 1, 7);
        g.fillRect(rightX + 2, rightY - 4, 1, 9);
        g.fillRect(rightX + 1, rightY - 5, 1, 11);

        this.app.textRenderer.setFont(PuzzleCanvas.fontSmall);

        // The panel is centred in the space under the title by the height of
        // PuzzleCanvas.panelImage, then lifted 45 pixels.
        int boxY = contentTop + (PuzzleCanvas.screenHeight - contentTop - PuzzleCanvas.panelImage.getHeight() >> 1) - 45;

        this.app.difficultyLevel = 0;

        // Starts 88 pixels left of centre, which centres a 176-pixel panel. The position is
        // clamped to 0 on narrow screens.
        int boxX = PuzzleCanvas.centerX - 88;

        if (boxX < 0) {
            boxX = 0;
        }

        this.app.panelLayer.draw(g, 0, boxX, boxY, 0);
        // The first row is centred on a 12-pixel band starting 7 pixels into the panel. Later rows
        // follow every 16 pixels.
        int rowY = boxY + 7 + (6 - (this.app.textRenderer.getHeight() >> 1));
        int labelX = boxX + 5;

        this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(50).toUpperCase(), labelX, rowY, 20);

        int valueWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.solvedCounts[this.statsTab]).toString());
        // Values are centred at boxX + 176 - 88 + 44 = boxX + 132, the middle of the panel's right
        // half, whatever their width.
        this.app.textRenderer.drawString(g, new StringBuffer().append(this.solvedCounts[this.statsTab]).toString(), boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);

        rowY += 16;

        valueWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.scores[this.statsTab]).toString());
        this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(51).toUpperCase(), labelX, rowY, 20);
        this.app.textRenderer.drawString(g, new StringBuffer().append(this.scores[this.statsTab]).toString(), boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);

        rowY += 16;

        this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(52).toUpperCase(), labelX, rowY, 20);
        valueWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.bestTimes[this.statsTab]).toString());
        this.app.textRenderer.drawString(g, new StringBuffer().append(this.bestTimes[this.statsTab]).toString(), boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);

        rowY += 16;

        this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(53).toUpperCase(), labelX, rowY, 20);
        // A zero average covers a difficulty with no solved puzzles, which handleAction stores as
        // 0 to avoid dividing by zero.
        if (this.averageTimes[this.statsTab] == 0) {
            valueWidth = this.app.textRenderer.stringWidth(" - ");
            this.app.textRenderer.drawString(g, " - ", boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);
        } else {
            valueWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.averageTimes[this.statsTab]).toString());
            this.app.textRenderer.drawString(g, new StringBuffer().append(this.averageTimes[this.statsTab]).toString(), boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);
        }

        rowY += 16;

        valueWidth = this.app.textRenderer.stringWidth(new StringBuffer().append(this.totalScore).toString());
        this.app.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(54).toUpperCase(), labelX, rowY, 20);
        this.app.textRenderer.drawString(g, new StringBuffer().append(this.totalScore).toString(), boxX + 176 - 88 + (44 - (valueWidth >> 1)), rowY, 20);
    }


    /**
     * Paints page 4, five puzzles of the chosen group. Each row is the menuText label of section
     * menuId plus its puzzle number. A solved puzzle gets a tick image, and a puzzle whose
     * predecessor is unsolved gets a lock image. The selection bar and the arrows follow the same
     * layout as paintLevelList.
     */
    public void paintWordList(Graphics g) {
        // Both mark images are loaded on first use. handleAction and handleBack null them when the
        // list is left, so they are reloaded next time.
        if (this.app.solvedMarkImage == null) {
            this.app.solvedMarkImage = ResourceLoader.getImage(45057);
        }
        if (this.app.lockedMarkImage == null) {
            this.app.lockedMarkImage = ResourceLoader.getImage(45056);
        }

        int titleId = 44;
        this.app.drawBackground(g);
        this.app.drawHeaderText(g, titleId);

        this.app.textRenderer.setFont(PuzzleCanvas.fontLarge);

        // The puzzle list always shows five rows, whatever visibleRows was before.
        this.visibleRows = 5;
        int rows = this.visibleRows;
        int lineHeight = this.app.textRenderer.getHeight();
        int gap = lineHeight >> 1;
        int listHeight = rows * lineHeight + (rows - 1) * gap;

        if (listHeight % 2 != 0) {
            listHeight--;
        }

        int top = this.app.headerImage.getHeight() + (lineHeight << 1);
        int listTop = top + (PuzzleCanvas.screenHeight - top - (lineHeight << 1) - listHeight >> 1);
        int y = listTop;

        for (int row = 0; row < this.visibleRows; ++row) {
            // Centring width is measured from string 45 and the number, while the text drawn below
            // uses the menuText label, so the two must be about the same length to look centred.
            int textWidth = this.app.textRenderer.stringWidth(new StringBuffer(String.valueOf(PuzzleCanvas.stringTable.get(45).toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString());
            int textX = PuzzleCanvas.centerX - (textWidth >> 1);

            if (row == this.cursorRow) {
                this.app.textRenderer.setFont(PuzzleCanvas.fontSelected);
                int barWidth = this.app.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(11).toUpperCase());
                if (barWidth % 2 != 0) {
                    ++barWidth;
                }

                int barX = PuzzleCanvas.centerX - (barWidth >> 1);
                int barOffset = GameState.selectBaseline - (this.app.textRenderer.charWidth('R') >> 1);
                if (barOffset % 2 != 0) {
                    --barOffset;
                }

                PuzzleCanvas.backgroundTiles[0].draw(g, barX - PuzzleCanvas.backgroundTiles[0].width, y - barOffset, 0);

                for (int tileX = 0; tileX < barWidth; tileX += PuzzleCanvas.backgroundTiles[1].width) {
                    PuzzleCanvas.backgroundTiles[1].draw(g, barX + tileX, y - barOffset, 0);
                }

                PuzzleCanvas.backgroundTiles[2].draw(g, barX + barWidth, y - barOffset, 0);
            } else {
                this.app.textRenderer.setFont(PuzzleCanvas.fontLarge);

                // Draws only spaces. Row text is drawn for every row further down.
                this.app.textRenderer.drawString(g, "   ", textX - 20, y, 20);
            }

            // Zero-based index used by isFound. Example: firstNumber 11, row 2 and puzzleOffset 3
            // show puzzle 16 and test index 15.
            int puzzleIndex = this.firstNumber + row - 1 + this.puzzleOffset;
            if (this.app.isFound(puzzleIndex, this.app.modeName)) {
                if (this.firstNumber > 10) {
                    // The mark sits one and a half image widths left of the text: 2w - w/2. Both
                    // firstNumber branches draw the same thing.
                    g.drawImage(this.app.solvedMarkImage, textX - ((this.app.solvedMarkImage.getWidth() << 1) - (this.app.solvedMarkImage.getWidth() >> 1)), y, 20);

                    this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
                } else {
                    g.drawImage(this.app.solvedMarkImage, textX - ((this.app.solvedMarkImage.getWidth() << 1) - (this.app.solvedMarkImage.getWidth() >> 1)), y, 20);

                    this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
                }
            } else if (row != 0 && !this.app.isFound(puzzleIndex - 1, this.app.modeName)) {
                if (this.firstNumber > 10) {
                    g.drawImage(this.app.lockedMarkImage, textX - ((this.app.lockedMarkImage.getWidth() << 1) - (this.app.lockedMarkImage.getWidth() >> 1)), y - (this.app.lockedMarkImage.getHeight() >> 3), 20);

                    this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
                } else {
                    g.drawImage(this.app.lockedMarkImage, textX - ((this.app.lockedMarkImage.getWidth() << 1) - (this.app.lockedMarkImage.getWidth() >> 1)), y - (this.app.lockedMarkImage.getHeight() >> 3), 20);

                    this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
                }
            } else if (this.firstNumber > 10) {
                this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
            } else {
                this.app.textRenderer.drawString(g, new StringBuffer(String.valueOf(this.menuText[this.menuId][row].toUpperCase())).append(" ").append(this.firstNumber + row + this.puzzleOffset).toString(), textX, y, 20);
            }

            y += lineHeight + gap;
        }

        // Zero-based index of the selected puzzle, used to decide whether the down arrow shows.
        int selectedIndex = this.firstNumber + this.cursorRow - 1 + this.puzzleOffset;

        int arrowGap;
        if (PuzzleCanvas.screenHeight <= 320) {
            arrowGap = 10;
        } else {
            arrowGap = 30;
        }

        int upX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);
        int upY = listTop - arrowGap - 3;
        int downY = listTop + listHeight + arrowGap;
        int downX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);

        if (this.cursorRow + this.puzzleOffset > 0) {
            g.setColor(0);
            g.fillRect(upX, upY, 11, 1);
            g.fillRect(upX + 1, upY - 1, 9, 1);
            g.fillRect(upX + 2, upY - 2, 7, 1);
            g.fillRect(upX + 3, upY - 3, 5, 1);
            g.fillRect(upX + 4, upY - 4, 3, 1);
            g.fillRect(upX + 5, upY - 5, 1, 1);
        }
        // The down arrow only shows once the selected puzzle is solved.
        if (this.cursorRow + this.puzzleOffset < 9 && this.app.isFound(selectedIndex, this.app.modeName)) {
            g.setColor(0);
            g.fillRect(downX, downY, 11, 1);
            g.fillRect(downX + 1, downY + 1, 9, 1);
            g.fillRect(downX + 2, downY + 2, 7, 1);
            g.fillRect(downX + 3, downY + 3, 5, 1);
            g.fillRect(downX + 4, downY + 4, 3, 1);
            g.fillRect(downX + 5, downY + 5, 1, 1);
        }

        this.gameState.drawSoftKeys(0, 1, g);
    }


    public void onStateChange(boolean paused) {
    }

    /**
     * On a fresh start (not a resume) the current page is rebuilt without a selection reset, then
     * its selected item is restored from GameState.currentItem.
     */
    public void loadImages(boolean resumed) {
        if (!resumed) {
            this.menuManager.setDelay(6, 25);
            showMenu(currMenu, false);
            this.menuManager.menuStates[currMenu].selectedItem = GameState.currentItem;
        }
    }

    /**
     * Clears to cyan, lets the manager draw the current page, and while page 13 is shown checks
     * whether the download has finished. Success moves to page 14. On failure, the status text
     * "Puzzles not available" leads to page 17 with string 78 centred, and any other status leads
     * to page 15. These switches set currMenu and menuId directly, without showMenu.
     */
    public void paintFrame(Graphics g) {
        g.setColor(0, 255, 255);
        g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
        this.menuManager.drawMenu(g, currMenu);
        if (currMenu == 13 && downloader.finished) {
            if (downloader.succeeded) {
                System.out.println("PUZZLE_DOWNLOADED partyyyyyyyyy");
                this.menuId = 14;
                currMenu = 14;
            } else {
                System.out.println("DOWNLOAD_FAILED_SCREEN :((((( :'((((( :(((())))");
                if (downloader.statusMessage.equals("Puzzles not available")) {
                    PuzzleCanvas.gridView.setText(this.app.textRenderer, PuzzleCanvas.stringTable.get(78), PuzzleCanvas.screenWidth);
                    int height = PuzzleCanvas.gridView.getHeight();
                    LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - height >> 1;
                    this.menuId = 17;
                    currMenu = 17;
                } else {
                    this.menuId = 15;
                    currMenu = 15;
                }
            }
        }
    }

    /**
     * Keeps the last four keys in a shift buffer: the oldest is dropped, the new one is appended,
     * and the whole buffer is compared with hintsOnCode. On a match, hints are turned on,
     * idleTicks is zeroed and both buffers are dropped, to be recreated as zeros on the next key.
     */
    public void matchHintsOnCode(int keyCode) {
        if (this.hintsOnInput == null) {
            this.hintsOnInput = new int[this.hintsOnCode.length];
        }

        for (int i = 0; i < this.hintsOnCode.length - 1; i++) {
            this.hintsOnInput[i] = this.hintsOnInput[i + 1];
        }

        this.hintsOnInput[this.hintsOnCode.length - 1] = keyCode;

        boolean matched = true;

        for (int i = 0; i < this.hintsOnCode.length; i++) {
            if (this.hintsOnCode[i] != this.hintsOnInput[i]) {
                matched = false;
            }
        }

        if (matched) {
            GameState.hintsEnabled = true;
            // Zeroing idleTicks makes handleKey ignore keys until it counts back to 20, so the
            // code's last key is not also handled as a move.
            this.menuManager.idleTicks = 0;
            this.hintsOffInput = null;
            this.hintsOnInput = null;
        }
    }

    /**
     * Same shift-and-compare as matchHintsOnCode, against hintsOffCode, and a match turns hints
     * off. Both buffers are dropped either way, so progress on the other code is lost too.
     */
    public void matchHintsOffCode(int keyCode) {
        if (this.hintsOffInput == null) {
            this.hintsOffInput = new int[this.hintsOffCode.length];
        }

        for (int i = 0; i < this.hintsOffCode.length - 1; i++) {
            this.hintsOffInput[i] = this.hintsOffInput[i + 1];
        }

        this.hintsOffInput[this.hintsOffCode.length - 1] = keyCode;

        boolean matched = true;

        for (int i = 0; i < this.hintsOffCode.length; i++) {
            if (this.hintsOffCode[i] != this.hintsOffInput[i]) {
                matched = false;
            }
        }

        if (matched) {
            GameState.hintsEnabled = false;
            this.menuManager.idleTicks = 0;
            this.hintsOffInput = null;
            this.hintsOnInput = null;
        }
    }

    /**
     * Maps key codes to navigation. 1 and 18 move up, 6 and 24 move down, 2 and 20 go left, 5 and
     * 22 go right, 21 selects except on pages 9, 18, 21, 22 and 24, 27 always selects, and 29 goes
     * back. Keys are ignored until the manager's idleTicks reaches 20.
     */
    protected void handleKey(int keyCode) {
        if (this.menuManager.idleTicks < 20) {
            return;
        }

        // The hint codes are only watched on page 7. Those keys are still handled normally below,
        // so they also scroll the text.
        if (currMenu == 7) {
            matchHintsOnCode(keyCode);
            matchHintsOffCode(keyCode);
        }

        // Every page but 20 handles keys at once. Page 20 waits until both the manager's repeat
        // delay and GameState.delayTicks are at or below 0.
        if (this.menuManager.repeatDelay <= 0 && GameState.delayTicks <= 0 || currMenu != 20) {
            switch (keyCode) {
                case 1:
                case 18:
                    switch (currMenu) {
                        case 3:
                            // On page 3 the cursor moves inside the visible rows. At the top row
                            // the list scrolls by one group instead, stopping at the first group.
                            if (this.cursorRow > 0) {
                                --this.cursorRow;
                            } else {
                                this.cursorRow = 0;
                                if (this.listOffset > 0) {
                                    --this.listOffset;
                                }
                            }
                            break;
                        case 4:
                            if (this.cursorRow > 0) {
                                --this.cursorRow;
                            } else {
                                this.cursorRow = 0;
                                if (this.puzzleOffset > 0) {
                                    --this.puzzleOffset;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The text pages 5, 7, 8 and 12 scroll the overlay text. The others also call
                    // the manager's scrollUp, including the list pages 3 and 4.
                    if (currMenu != 7 && currMenu != 8 && currMenu != 5 && currMenu != 12) {
                        this.menuManager.scrollUp(currMenu);
                    } else {
                        this.app.overlayView.scroll(true);
                    }
                    break;
                case 2:
                case 20:
                    switch (currMenu) {
                        case 10:
                            // Stats tabs wrap: left from tab 0 goes to 2. The early return skips
                            // any scrolling.
                            if (this.statsTab > 0) {
                                --this.statsTab;
                            } else {
                                this.statsTab = 2;
                            }
                            return;
                        case 23:
                            // Theme choice is clamped to 0 and above, not wrapped. The preview is
                            // reloaded even when it did not change.
                            if (PuzzleCanvas.themeChoice > 0) {
                                --PuzzleCanvas.themeChoice;
                            } else {
                                PuzzleCanvas.themeChoice = 0;
                            }

                            this.app.loadThemeImage();
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                case 22:
                    switch (currMenu) {
                        case 10:
                            if (this.statsTab < 2) {
                                ++this.statsTab;
                            } else {
                                this.statsTab = 0;
                            }
                            return;
                        case 23:
                            // Right stops at themeCount - 1.
                            if (PuzzleCanvas.themeChoice < this.app.themeCount - 1) {
                                ++PuzzleCanvas.themeChoice;
                            } else {
                                PuzzleCanvas.themeChoice = this.app.themeCount - 1;
                            }

                            this.app.loadThemeImage();
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                case 24:
                    switch (currMenu) {
                        case 3:
                            // At the bottom row, page 3 scrolls until the last group is on screen:
                            // listOffset at most levelNumbers.length - visibleRows.
                            if (this.cursorRow < this.visibleRows - 1) {
                                ++this.cursorRow;
                            } else {
                                this.cursorRow = this.visibleRows - 1;
                                if (this.listOffset < this.levelNumbers.length - this.visibleRows) {
                                    ++this.listOffset;
                                }
                            }
                            break;
                        case 4:
                            // Page 4 blocks moving down past an unsolved puzzle. The check uses
                            // the selected puzzle's zero-based index and returns before any
                            // scrolling.
                            this.app.menuSelection = this.firstNumber + this.cursorRow + this.puzzleOffset - 1;
                            if (!this.app.isFound(this.app.menuSelection, this.app.modeName)) {
                                return;
                            }
                            if (this.cursorRow < this.visibleRows - 1) {
                                ++this.cursorRow;
                            } else {
                                this.cursorRow = this.visibleRows - 1;
                                // Five rows plus an offset of at most 5 cover a group of ten
                                // puzzles.
                                if (this.puzzleOffset < 5) {
                                    ++this.puzzleOffset;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    if (currMenu != 7 && currMenu != 8 && currMenu != 5 && currMenu != 12) {
                        this.menuManager.scrollDown(currMenu);
                    } else {
                        this.app.overlayView.scroll(false);
                    }
                    break;
                case 21:
                    if (currMenu != 9 && currMenu != 21 && currMenu != 22 && currMenu != 24 && currMenu != 18) {
                        this.handleAction();
                    }
                    break;
                case 27:
                    this.handleAction();
                    break;
                case 29:
                    this.handleBack();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Goes back one step. Pages 9, 0, 15, 3, 17, 18, 4, 5 and 19 have their own handling, and the
     * rest use the manager's registered back page. Returning to page 4 from 5 or 19 puts the
     * cursor on the first unsolved puzzle of the group.
     */
    void handleBack() {
        if (currMenu == 9) {
            this.app.panelImage = null;
            this.app.loadGameImages();
            currMenu = 0;
            this.showMenu(currMenu, false);
        } else if (currMenu == 0) {
            PuzzleCanvas.gridView.setText(this.app.textRenderer, PuzzleCanvas.stringTable.get(19), PuzzleCanvas.screenWidth);
            int height = PuzzleCanvas.gridView.getHeight();

            LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - height >> 1;
            currMenu = 9;
            this.showMenu(currMenu, false);
        } else if (currMenu == 15) {
            // Progress is cleared on this route before returning to the main menu list through
            // switchScreen(1, true).
            GameState.progress.clear();

            this.cursorRow = 1;
            this.menuId = 0;
            currMenu = 0;
            this.visibleRows = this.countEntries(this.menuId);
            GameState.currentItem = 0;
            this.switchScreen(1, true);
        } else if (currMenu == 3) {
            // Returns to the difficulty list and restores the mode and cursor saved in slot 2 when
            // page 2's action opened the level list.
            this.menuId = 2;
            currMenu = 2;
            this.visibleRows = this.countEntries(this.menuId);
            this.switchScreen(1, true);
            this.visibleRows = this.countEntries(this.menuId);
            this.listOffset = 0;
            modeIndex = this.savedDifficulty[this.menuId];
            this.cursorRow = this.savedCursor[this.menuId];
        } else if (currMenu == 17) {
            this.menuId = 0;
            currMenu = 0;
            this.visibleRows = this.countEntries(this.menuId);
            this.listOffset = 0;
            GameState.currentItem = 0;
            this.switchScreen(1, true);
        } else if (currMenu == 18) {
            this.menuId = 0;
            currMenu = 0;
            this.visibleRows = this.countEntries(this.menuId);
            GameState.currentItem = 0;
            this.switchScreen(1, true);
        } else if (currMenu == 4) {
            this.app.lockedMarkImage = null;

            this.menuId = 3;
            currMenu = 3;
            this.visibleRows = this.countEntries(this.menuId);
            this.listOffset = 0;
            // The group list cannot show more rows than there are groups.
            if (this.visibleRows > this.levelNumbers.length) {
                this.visibleRows = this.levelNumbers.length;
            }

            // The page-3 cursor and firstNumber come back from slot 3, where handleAction saved
            // them when a group was opened.
            this.cursorRow = this.savedCursor[this.menuId];
            this.firstNumber = this.savedDifficulty[this.menuId];
        } else if (currMenu == 5) {
            this.menuId = 4;
            currMenu = 4;
            this.visibleRows = this.countEntries(this.menuId);
            // The saved values are overwritten just below, except firstNumber, which is the group
            // start saved when a puzzle was picked.
            this.cursorRow = this.savedCursor[this.menuId];
            this.firstNumber = this.savedDifficulty[this.menuId];

            // Find the first unsolved puzzle in this group.
            int i;

            // Counts solved puzzles from the start of the group, stopping at the first unsolved
            // one or after ten.
            for (i = 0; i < 10 && this.app.isFound(this.firstNumber + i - 1, this.app.modeName); i++) {
            }

            // Places that first unsolved puzzle on screen. Fewer than 5 solved puts the cursor on
            // it with no scroll. All 10 solved shows the last puzzle (row 4, offset 5). Otherwise
            // the cursor stays on row 4 and the list scrolls, e.g. 7 solved gives offset 3 and row
            // 4, which is index 7, the eighth puzzle.
            if (i < 5) {
                this.cursorRow = i;
                this.puzzleOffset = 0;
            } else if (i == 10) {
                this.cursorRow = 4;
                this.puzzleOffset = 5;
            } else {
                this.cursorRow = 4;
                this.puzzleOffset = i - 4;
            }
        } else if (currMenu == 19) {
            this.menuId = 4;
            currMenu = 4;
            this.visibleRows = this.countEntries(this.menuId);
            this.cursorRow = this.savedCursor[this.menuId];
            this.firstNumber = this.savedDifficulty[this.menuId];

            int i;

            for (i = 0; i < 10 && this.app.isFound(this.firstNumber + i - 1, this.app.modeName); i++) {
            }
            if (i < 5) {
                this.cursorRow = i;
                this.puzzleOffset = 0;
            } else if (i == 10) {
                this.cursorRow = 4;
                this.puzzleOffset = 5;
            } else {
                this.cursorRow = 4;
                this.puzzleOffset = i - 4;
            }
            System.out.println(new StringBuffer("selectedMenu :").append(this.cursorRow).append(" puzzleListIndex:").append(this.puzzleOffset).toString());
        } else if (this.menuManager.hasBackMenu(currMenu)) {
            if (currMenu == 10) {
                this.app.unloadPanelSprites();
            }
            this.showMenu(this.menuManager.getBackMenu(currMenu), false);
        }
    }


    /**
     * Recomputes the group starts and gives the current difficulty's found-flag array room for 10
     * more puzzles. The new tail is zero, meaning unfound. Group count is elementaryPuzzleCount /
     * 10 + (levelCounts[modeIndex] + 1) / 10; e.g. 100 and 19 give 10 + 2 = 12 groups, 1 to 111.
     */
    public void rebuildLevelList() {
        int[] numbers = new int[this.app.elementaryPuzzleCount / 10 + (GameState.progress.levelCounts[modeIndex] + 1) / 10];
        for (int i = 0; i < numbers.length; ++i) {
            numbers[i] = i * 10 + 1;
        }
        if (modeIndex == 0) {
            byte[] flags = new byte[this.app.elementaryFound.length + 10];
            System.arraycopy(this.app.elementaryFound, 0, flags, 0, this.app.elementaryFound.length);
            this.app.elementaryFound = flags;
        } else if (modeIndex == 1) {
            byte[] flags = new byte[this.app.intermediateFound.length + 10];
            System.arraycopy(this.app.intermediateFound, 0, flags, 0, this.app.intermediateFound.length);
            this.app.intermediateFound = flags;
        } else if (modeIndex == 2) {
            byte[] flags = new byte[this.app.expertFound.length + 10];
            System.arraycopy(this.app.expertFound, 0, flags, 0, this.app.expertFound.length);
            this.app.expertFound = flags;
        }
        this.levelNumbers = numbers;
    }

    /**
     * Runs the select action of the current page, usually chosen by the action id of the selected
     * item. Unless a case returns or starts the game (screenChanged), it ends by moving to the
     * current page's registered target, if it has one.
     */
    void handleAction() {
        boolean screenChanged = false;
        switch (currMenu) {
            case 0:
                // Action ids -1 and -2 do nothing on the main menu apart from the target move at
                // the end.
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action != -1 && this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action != -2) {
                    if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 13) {
                        GameState.musicOn = false;
                    }
                    if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 66 || this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 68 || this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 67) {
                        new Thread(new PlatformLinkTask(this)).start();
                    }
                    if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 79) {
                        this.app.unloadPanelSprites();
                        this.app.loadPanelSprites();
                        currMenu = 10;
                        // Stats reuse the progress arrays themselves, not copies. Averages are
                        // integer quotients: a total of 125 over 4 solved shows 31.
                        this.solvedCounts = GameState.progress.solvedCounts;
                        this.scores = GameState.progress.scores;
                        this.bestTimes = GameState.progress.bestTimes;
                        this.totalScore = 0;
                        for (int i = 0; i < 3; ++i) {
                            this.totalScore += GameState.progress.scores[i];
                            if (this.solvedCounts[i] != 0) {
                                this.averageTimes[i] = GameState.progress.totalTimes[i] / this.solvedCounts[i];
                            } else {
                                this.averageTimes[i] = 0;
                            }
                        }
                        this.showMenu(currMenu, false);
                    }
                    // Starting play sets screenChanged, so the target move at the end is skipped.
                    if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 9) {
                        GameState.needsRedraw = false;
                        this.app.stopEffects();
                        screenChanged = true;
                        GameState.state = 1;
                        this.switchScreen(2, true);
                        GameState.loadProgress = 0;
                        GameState.screenType = 2;
                    }
                }
                break;
            case 1:
                // Item 37 resets the list position and the download flag and selects the first
                // difficulty. The move itself comes from its target, page 2.
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 37) {
                    this.visibleRows = this.countEntries(this.menuId);
                    this.listOffset = 0;
                    downloadRequested = false;
                    modeIndex = 0;
                }
                break;
            case 2:
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 40) {
                    this.app.modeName = "Elementary";
                    modeIndex = 0;
                } else if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 41) {
                    this.app.modeName = "Intermediate";
                    modeIndex = 1;
                } else if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 42) {
                    this.app.modeName = "Expert";
                    modeIndex = 2;
                }

                // Outside the download route this opens the level list directly: it saves mode and
                // cursor in the current slot, rebuilds levelNumbers only if the group count
                // changed (the found flags are not grown here), and caps visibleRows at the number
                // of groups.
                if (!downloadRequested) {
                    this.savedDifficulty[this.menuId] = modeIndex;
                    this.savedCursor[this.menuId] = this.cursorRow;
                    int groupCount = this.app.elementaryPuzzleCount / 10 + (GameState.progress.levelCounts[modeIndex] + 1) / 10;

                    if (groupCount != this.levelNumbers.length) {
                        int[] numbers = new int[groupCount];
                        for (int i = 0; i < numbers.length; ++i) {
                            numbers[i] = i * 10 + 1;
                        }
                        this.levelNumbers = numbers;
                    }

                    this.menuId = 3;
                    currMenu = 3;
                    this.visibleRows = this.countEntries(this.menuId);
                    if (this.visibleRows > this.levelNumbers.length) {
                        this.visibleRows = this.levelNumbers.length;
                    }
                    this.firstNumber = 0;
                    this.cursorRow = 0;
                    break;
                }

                // Download route: a fresh thread runs the reset downloader, and page 13 waits
                // while paintFrame polls for the result. The return skips the target move.
                downloader.reset();
                this.downloadThread = new Thread(downloader);
                this.downloadThread.start();
                this.menuId = 13;
                currMenu = 13;
                this.showMenu(currMenu, false);
                return;
            case 3: {
                this.menuId = 4;
                currMenu = 4;
                // The page-3 state is saved in slot 4, since menuId is already 4. handleBack from
                // page 4 restores firstNumber from there.
                this.savedDifficulty[this.menuId] = this.firstNumber;
                this.savedCursor[this.menuId] = this.cursorRow;
                // firstNumber becomes the start of the selected group, and the cursor is then
                // placed on its first unsolved puzzle, as in handleBack.
                this.firstNumber = this.levelNumbers[this.listOffset + this.cursorRow];
                this.visibleRows = this.countEntries(this.menuId);

                int solved;

                for (solved = 0; solved < 10 && this.app.isFound(this.firstNumber + solved - 1, this.app.modeName); solved++) {
                }

                if (solved < 5) {
                    this.cursorRow = solved;
                    this.puzzleOffset = 0;
                } else if (solved == 10) {
                    this.cursorRow = 4;
                    this.puzzleOffset = 5;
                } else {
                    this.cursorRow = 4;
                    this.puzzleOffset = solved - 4;
                }
                break;
            }
            case 4: {
                this.app.lockedMarkImage = null;
                // Zero-based index of the selected puzzle. A scrolled list refuses a puzzle whose
                // predecessor is unsolved.
                this.app.menuSelection = this.firstNumber + this.cursorRow + this.puzzleOffset - 1;
                if (this.puzzleOffset != 0 && !this.app.isFound(this.app.menuSelection - 1, this.app.modeName)) {
                    return;
                }
                this.app.solvedMarkImage = null;

                this.savedDifficulty[this.menuId] = this.firstNumber;
                this.savedCursor[this.menuId] = this.cursorRow;
                // firstNumber now holds the chosen puzzle's 1-based number, so firstNumber - 1 is
                // its index for isFound.
                this.firstNumber = this.firstNumber + this.cursorRow + this.puzzleOffset;
                this.app.stopEffects();
                if (this.app.isFound(this.firstNumber - 1, this.app.modeName)) {
                    // A solved puzzle opens prompt page 19 with string 71. Page 19's action goes
                    // on to the tutorial check or the game.
                    currMenu = 19;
                    this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                    String text = PuzzleCanvas.stringTable.get(71);
                    int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                    this.app.overlayView.setText(text, maxLines);
                    this.menuManager.addMenuItems(currMenu, (int[]) null, (int[]) null, 72, -1, 0, -1, 4, 27, 1);
                    break;
                }
                // The first unsolved pick opens the tutorial text (page 5) while tutorialSeen is
                // false. Page 5's action sets it and starts the game.
                if (!GameState.tutorialSeen) {
                    currMenu = 5;
                    this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                    String text = PuzzleCanvas.stringTable.get(47);
                    int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                    this.app.overlayView.setText(text, maxLines);
                    this.menuManager.addMenuItems(currMenu, (int[]) null, (int[]) null, 46, -1, 0, -1, 4, 27, 1);
                    break;
                }
                GameState.needsRedraw = false;
                GameState.state = 1;
                this.switchScreen(2, true);
                GameState.loadProgress = 0;
                GameState.screenType = 2;
                break;
            }
            case 5:
                GameState.tutorialSeen = true;
                GameState.needsRedraw = false;
                screenChanged = true;
                GameState.state = 1;
                this.switchScreen(2, true);
                GameState.loadProgress = 0;
                GameState.screenType = 2;
                break;
            case 6:
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action != -1 && this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action != -2) {
                    switch (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action) {
                        // Flips the sound option between 6 and 7. Turning sound on also plays
                        // sound 1, and the target move rebuilds page 6 with the new label.
                        case 6:
                            GameState.soundOption = 7;
                            PuzzleCanvas.soundEnabled = false;
                            this.app.stopEffects();
                            break;
                        case 7:
                            GameState.soundOption = 6;
                            PuzzleCanvas.soundEnabled = true;
                            this.app.stopEffects();
                            this.app.playSound((byte) 1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 9:
                PuzzleCanvas.destroy();
                break;
            case 11:
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 59) {
                    downloadRequested = true;
                }
                break;
            case 14: {
                downloadRequested = false;
                // Run after a successful download. It does the same rebuild as rebuildLevelList,
                // then scrolls so the newest group is selected. Example: 12 groups and 5 rows give
                // listOffset 7 and cursor 4, which is group 11 starting at 111.
                int[] numbers = new int[this.app.elementaryPuzzleCount / 10 + (GameState.progress.levelCounts[modeIndex] + 1) / 10];
                for (int i = 0; i < numbers.length; ++i) {
                    numbers[i] = i * 10 + 1;
                }
                if (modeIndex == 0) {
                    byte[] flags = new byte[this.app.elementaryFound.length + 10];
                    System.arraycopy(this.app.elementaryFound, 0, flags, 0, this.app.elementaryFound.length);
                    this.app.elementaryFound = flags;
                } else if (modeIndex == 1) {
                    byte[] flags = new byte[this.app.intermediateFound.length + 10];
                    System.arraycopy(this.app.intermediateFound, 0, flags, 0, this.app.intermediateFound.length);
                    this.app.intermediateFound = flags;
                } else if (modeIndex == 2) {
                    byte[] flags = new byte[this.app.expertFound.length + 10];
                    System.arraycopy(this.app.expertFound, 0, flags, 0, this.app.expertFound.length);
                    this.app.expertFound = flags;
                }
                this.levelNumbers = numbers;
                this.menuId = 3;
                currMenu = 3;
                this.visibleRows = this.countEntries(this.menuId);
                if (this.visibleRows > this.levelNumbers.length) {
                    this.visibleRows = this.levelNumbers.length;
                }
                this.cursorRow = this.visibleRows - 1;
                this.listOffset = this.levelNumbers.length - this.visibleRows;
                this.firstNumber = this.savedDifficulty[this.menuId];
                break;
            }
            // Starts another download on a fresh thread and returns to the waiting page 13.
            case 18:
                downloader.reset();
                this.downloadThread = new Thread(downloader);
                this.downloadThread.start();
                this.menuId = 13;
                currMenu = 13;
                this.showMenu(currMenu, false);
                return;
            case 19: {
                if (!GameState.tutorialSeen) {
                    currMenu = 5;
                    this.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop, PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                    String text = PuzzleCanvas.stringTable.get(47);
                    int maxLines = (this.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                    this.app.overlayView.setText(text, maxLines);
                    this.menuManager.addMenuItems(currMenu, (int[]) null, (int[]) null, 46, -1, 0, -1, -1, 27, 1);
                    break;
                }
                GameState.needsRedraw = false;
                GameState.state = 1;
                this.switchScreen(2, true);
                GameState.loadProgress = 0;
                GameState.screenType = 2;
                break;
            }
            case 20:
                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 6) {
                    // Both branches hide the cursor, so showMenu stops resetting the delay
                    // counters. Turning sound on also clears showStatus, so page 20 stops halting
                    // effects when rebuilt.
                    GameState.hideCursor = true;
                    GameState.soundOption = 7;
                    PuzzleCanvas.soundEnabled = false;
                    this.app.stopEffects();
                }

                if (this.menuManager.menuItems[this.menuManager.menuStates[currMenu].selectedItem].action == 7) {
                    GameState.hideCursor = true;
                    GameState.soundOption = 6;
                    PuzzleCanvas.soundEnabled = true;
                    this.app.stopEffects();
                    this.app.playSound((byte) 1);
                    GameState.showStatus = false;
                }
                break;
            case 21:
                this.app.storedScore = 0;
                this.app.storedTime = 0;
                this.app.storedCount = 0;
                // Resets stored progress and per-mode scores, returns to settings and shows the
                // tutorial again on the next puzzle. The return skips the target move.
                GameState.progress.reset();
                for (short mode = 0; mode < GameState.skillCount; ++mode) {
                    this.app.modeScores[mode] = 0;
                }
                currMenu = 20;
                this.showMenu(currMenu, false);
                GameState.needsRedraw = true;
                GameState.tutorialSeen = false;
                return;
            case 22:
                downloader.reset();
                this.downloadThread = new Thread(downloader);
                this.downloadThread.start();
                break;
            case 23:
                // Applies the previewed theme, saves progress and reloads game images and HUD
                // sprites before returning to settings.
                PuzzleCanvas.variantIndex = PuzzleCanvas.themeChoice;
                GameState.progress.save();
                this.app.unloadGameImages();
                this.app.loadGameImages();
                this.app.loadHudSprites();
                currMenu = 20;
                this.showMenu(currMenu, false);
                GameState.needsRedraw = true;
                return;
            case 24:
                new Thread(new PlatformLinkTask(this)).start();
                currMenu = 0;
                this.showMenu(currMenu, false);
                break;
            default:
                break;
        }

        // Moves to the page's registered target. The selection is reset only when the target is a
        // different page.
        if (!screenChanged && this.menuManager.hasTarget(currMenu)) {
            int target = this.menuManager.getTarget(currMenu);
            this.showMenu(target, target != currMenu);
        }
    }
}
