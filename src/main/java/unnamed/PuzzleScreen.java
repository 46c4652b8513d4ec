/*
 * Runs the play screen of a word-search game on a 10×10 letter grid: it loads a puzzle into the
 * shared Board, lets the player mark a start and an end cell with a cursor, matches that pair
 * against the puzzle's word coordinates, and animates, times and scores found words. paintFrame
 * calls updateGame, which advances whatever GameState.state selects, then paint, which draws that
 * state's screen. handleKey routes keys per state to cursor moves, handleSelect or handleBack,
 * which move between levels, the summary, the word list and menus. Found-word data lives in static
 * arrays and in PuzzleCanvas, so a level start must reset both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor publishes itself in the static instance field and replaces the static board; the
 * other statics (menu, background, selection flags, found-word arrays, pathId, seconds and
 * minutes) keep whatever values they held, so they are shared with any code that reads them.
 */
public class PuzzleScreen extends BaseCanvas {

    /**
     * PuzzleCanvas singleton captured at construction; it holds the 1-based cursor row and column,
     * the selection endpoints, foundWords, scores, time limits and elapsedSeconds that this screen
     * reads and writes.
     */
    PuzzleCanvas game;
    /**
     * Taken from getGameState() in the constructor; within this class it is used to draw the
     * soft-key labels.
     */
    GameState gameState;
    public static PuzzleScreen instance;
    /**
     * Grid shared through a static field; the constructor creates it and startLevel refills its
     * letters, word coordinates, entries and entryCount for each level.
     */
    public static Board board;
    public static LayoutConstants menu;                 // menu object
    /**
     * Which in-game menu state 2 shows and that handleSelect and handleKey branch on; showMenu
     * copies the old value into prevMenuIndex before replacing it.
     */
    int menuIndex;                // current menu
    int prevMenuIndex;            // previous menu
    public static int loadTick;
    int loadPercent;
    int levelStart = 2;
    int boardRows = 10;
    int boardCols = 10;
    public static Image background;    // main background image
    /**
     * Scratch screen position of the cell being drawn, recomputed for every cell in paintBoard.
     */
    int cellX = 0;
    int cellY = 0;
    /**
     * Set by the first press of key 21 during play, when the cursor cell becomes the anchor; while
     * set, paintGame draws a line from the anchor to the cursor.
     */
    public static boolean firstSelected = false;
    /**
     * Set by the second press of key 21; the next updateGame sees both flags, calls
     * checkSelection, and that clears both whatever the outcome.
     */
    public static boolean secondSelected = false;
    /**
     * Result of the latest isMatchingPath call; reset to false at each level start.
     */
    boolean pathFound = false;
    // cells taken by found words
    public static boolean[][] pathCells = new boolean[10][10];
    // id of the found word that took the cell (1..n)
    public static int[][] cellStamp = new int[10][10];
    /**
     * Number of words found in this level, starting at 0; each find increments it before markPath,
     * so it is also the stamp stored in cellStamp for the newest word. The level counts as solved
     * when it equals board.entryCount.
     */
    public static int pathId = 0;
    /**
     * Cells to shade in the hint colour; applyHints sets them, startLevel clears them on a full
     * reset, and updateGame wipes them every frame while hints are disabled.
     */
    public boolean[][] hintCells = new boolean[10][10];
    public int hintCount = 0;
    /**
     * Raised by key 3 only when hints are enabled and lowered again by applyHints, so one press
     * lights the cells once.
     */
    boolean hintRequested = false;
    /**
     * Source of per-frame elapsed time for the level timer; reset wherever a level is started or
     * restarted.
     */
    public GameClock clock;              // game timer
    /**
     * Milliseconds carried toward the next whole second; seconds and minutes are static and roll
     * over at 60, and all three are zeroed wherever a level is started or restarted.
     */
    int milliseconds;               // timer counters
    public static int seconds;
    public static int minutes;
    public int bonusMultiplier = 2;
    public int pointsBase = 100;
    /**
     * Compared with the current mode's score after each summary; reaching it leads to state 8, and
     * handleSelect and handleBack in state 8 can double it.
     */
    public int targetScore = 20000;    // score needed to end the current mode
    /**
     * Counted up by updateGame in state 10 until GameState.pauseLength, then play resumes; key 21
     * jumps it straight to the limit.
     */
    int pauseFrames = 0;                // pause timer after the next-to-last word
    /**
     * One slot per cell of a found word; a straight line on the 10×10 grid covers at most ten
     * cells, so eleven slots suffice. effects[0] acts as the busy flag: while it is active the
     * timer stops, the cursor is hidden and keys outside state 2 are ignored.
     */
    Cursor[] effects;            // effects pool
    /**
     * Frame counter for the end-of-level sequence: paintBoard starts it when a finishing effect
     * ends with one word or no words left, then advances it toward GameState.endDelayFrames.
     */
    public int delayFrames;
    public Image timeUpImage;            // image of the time-up screen
    Layout panel;
    int levelFrame = 0;
    int lastFrame = 0;
    public boolean levelComplete = false;        // flag for complete level
    /**
     * Value of delayFrames when the last word's effects finished; completion fires endDelayFrames
     * frames later, after which it returns to 0.
     */
    public int delayStart = 0;
    /**
     * Cursor blink phase cycling 0..5: phases 0 to 2 draw the closed cursor sprite and 3 to 5 the
     * open one.
     */
    int animFrame;
    boolean scrollable = false;                    // word list needs scrolling
    int visibleRows = 0;            // number of shown words
    int rowCount;    // number of words inside level
    /**
     * Row metrics filled by computeListLayout: rowGap is half a text line, listHeight the space
     * given to rows, listContentHeight the space all rows would need.
     */
    int rowHeight;
    int rowGap;
    int listHeight;
    int listContentHeight;
    int scrollRow = 0;    // first shown row
    int scrollStep;    // margin for the scroll arrows
    Image gameOverImage;

    /**
     * Allocates per-screen objects; the board is created here, but no level is loaded until
     * handleLoading reaches startLevel.
     */
    public PuzzleScreen() {
        this.game = PuzzleCanvas.instance;
        GameLoop.active = true;
        gameState = getGameState();
        instance = this;
        panel = new Layout();
        // Inset by padding on every side: on a 240×320 screen with padding 8 the panel starts at
        // 8,8 with size 224×304.
        panel.setBounds(GameState.padding, GameState.padding, PuzzleCanvas.screenWidth - (GameState.padding << 1), PuzzleCanvas.screenHeight - (GameState.padding << 1));
        clock = new GameClock();
        board = new Board();
        effects = new Cursor[11];
        // Each Cursor slot is created once and reused for every found word; resetEffects and
        // loadEffectSprites reconfigure them.
        for (int i = 0; i < 11; i++) {
            effects[i] = new Cursor();
        }
        delayFrames = 0;
    }

    /**
     * With resumed false, resets the loading counter and returns both menu indexes to the root
     * menu. With resumed true while a level is being played (state 3), switches to the in-game
     * menu (state 2) and shows menu 0 with its selection reset.
     */
    public void loadImages(boolean resumed) {
        if (!resumed) {
            loadTick = 0;
            GameState.needsRedraw = true;
            prevMenuIndex = 0;
            menuIndex = 0;
        } else if (GameState.state == 3) {
            GameState.needsRedraw = true;
            GameState.state = 2;
            showMenu(0, true);
        }
    }

    public void onStateChange(boolean paused) {
    }

    /**
     * updateGame runs before paint, so each frame draws the state it has just advanced; during
     * loading handleLoading therefore sees GameState.loadProgress before paintLoading increments
     * it.
     */
    public void paintFrame(Graphics g) {
        updateGame();
        paint(g);
    }

    /**
     * Performs one loading step per frame, keyed on the progress value that paintLoading
     * increments: 1 builds the menu, 2 loads cursor sprites and themed images, 3 zeroes the timer
     * and starts the chosen level. Other values do nothing here; paintLoading switches to play
     * once progress reaches 25.
     */
    public void handleLoading() {
        if (GameState.loadProgress == 1) {
            // The menu object must exist before showMenu(0, true) fills it two lines below.
            menu = new LayoutConstants(gameState);
            menu.setup(6, 4);
            showMenu(0, true);
            loadTick = 0;
        } else if (GameState.loadProgress == 2) {
            PuzzleCanvas.instance.loadCursorSprites();
            loadLevelImages();
        } else if (GameState.loadProgress == 3) {
            GameState.needsRedraw = false;
            GameState.screenType = 2;
            milliseconds = 0;
            seconds = 0;
            minutes = 0;
            // Loads and starts the level the menu selected; false means all per-level state is
            // reset.
            startLevel(game.menuSelection, false);
        }
    }

    /**
     * Maps the mode name to the resource holding that mode's letter grids; an unrecognised name
     * yields 0. The word coordinates come from the companion id returned by getWordsResourceId.
     */
    public int getLettersResourceId() {
        int resourceId = 0;
        if (game.modeName.equals("Elementary")) {
            resourceId = 31745;
        } else if (game.modeName.equals("Intermediate")) {
            resourceId = 33793;
        } else if (game.modeName.equals("Expert")) {
            resourceId = 32769;
        }
        return resourceId;
    }

    /**
     * Same mode-name mapping as getLettersResourceId but for the resource of word coordinates; any
     * other name yields 0.
     */
    public int getWordsResourceId() {
        int resourceId = 0;
        if (game.modeName.equals("Elementary")) {
            resourceId = 31744;
        } else if (game.modeName.equals("Intermediate")) {
            resourceId = 33792;
        } else if (game.modeName.equals("Expert")) {
            resourceId = 32768;
        }
        return resourceId;
    }

    /**
     * Advances game logic once per frame according to GameState.state: state 1 performs a loading
     * step, state 3 runs selection checks, hints, the marquee and the timer, and state 10 counts
     * down the pause. Other states change only through key handlers and paint code.
     */
    public void updateGame() {
        switch (GameState.state) {
            case 1:
                handleLoading();
                return;
            case 3:
                // Drops a hint request made while hints were being turned off, so applyHints below
                // does not run.
                if (!GameState.hintsEnabled) {
                    hintRequested = false;
                }

                // Both endpoints are set by key 21; checkSelection resolves the pair and clears
                // the flags, and sound 2 plays whether or not the pair matched a word.
                if (firstSelected && secondSelected) {
                    checkSelection();
                    game.playSound((byte) 2);
                }

                if (hintRequested) {
                    applyHints();
                }

                // With hints disabled the shading is wiped every frame, so cells lit earlier
                // disappear as soon as hints are turned off.
                if (!GameState.hintsEnabled) {
                    for (int hy = 0; hy < 10; hy++) {
                        for (int hx = 0; hx < 10; hx++) {
                            hintCells[hy][hx] = false;
                        }
                    }
                    hintCount = 0;
                }

                // Keeps the marquee's leading entry in step with paintMarquee, which shifts
                // scrollOffset left by one pixel per paint.
                if (board.entries != null) {
                    if (board.scrollIndex >= board.entries.length) {
                        board.scrollIndex = 0;
                    }
                    // Once the leading entry has scrolled fully off, its width plus scrollGap are
                    // added back and the next entry leads. Example: width 40, gap 10, an offset
                    // reaching −41 becomes 9 with the following entry first. The index wraps to 0
                    // past the last entry.
                    if (board.scrollOffset < -measureText(board.entries[board.scrollIndex], 0)) {
                        board.scrollOffset += measureText(board.entries[board.scrollIndex], 0);
                        board.scrollOffset += board.scrollGap;
                        board.scrollIndex++;
                    }
                    if (board.scrollIndex >= board.entries.length) {
                        board.scrollIndex = 0;
                    }
                }

                // level timer runs while no effect plays
                if (!effects[0].active) {
                    if (GameState.state != 10) {
                        // Stops the clock once every word is found, which freezes elapsedSeconds
                        // for the time bonus computed in paintBoard.
                        if (pathId != board.entryCount) {
                            clock.update();
                            int elapsed = clock.getElapsed();
                            // Elapsed time is treated as milliseconds; a gap above 300, such as
                            // after a stall, counts as only 30, so the level clock cannot jump by
                            // whole seconds at once.
                            if (elapsed > 300) {
                                elapsed = 30;
                            }
                            milliseconds += elapsed;
                            // Carries whole seconds: 980 plus 30 gives 1010, which becomes 10 with
                            // one more second. Only one second is carried per frame, which the 300
                            // clamp keeps sufficient.
                            if (milliseconds > 999) {
                                milliseconds -= 1000;
                                ++seconds;
                                if (seconds > 59) {
                                    seconds -= 60;
                                    ++minutes;
                                    // Past 59 minutes all three counters return to zero.
                                    if (minutes > 59) {
                                        milliseconds = 0;
                                        seconds = 0;
                                        minutes = 0;
                                    }
                                }
                            }
                            // elapsedSeconds is the value the status bar, time bonus, summary and
                            // records use.
                            game.elapsedSeconds = minutes * 60 + seconds;
                        }
                    }
                }
                // Ends play with state 5 and sound 4 once the mode's limit is met; modeIndex here
                // is whatever paintStatusBar last set from modeName.
                if (game.menuScreen.modeIndex == 0) {
                    // Whole minutes are compared with the limit divided by 60: a 180-second limit
                    // triggers at 3:00, while a 150-second limit triggers at 2:00, since 150 / 60
                    // is 2.
                    if (minutes >= game.elementaryTimeLimit / 60) {
                        GameState.state = 5;
                        game.playSound((byte) 4);
                        return;
                    }
                } else if (game.menuScreen.modeIndex == game.modeIntermediate) {
                    // This branch compares the minute and second counters separately with the
                    // fixed values 3 and 20 rather than with a limit field.
                    if (minutes >= 3 && seconds >= 20) {
                        GameState.state = 5;
                        game.playSound((byte) 4);
                        return;
                    }
                } else if (game.menuScreen.modeIndex == game.modeExpert) {
                    if (minutes >= game.expertTimeLimit / 60) {
                        GameState.state = 5;
                        game.playSound((byte) 4);
                    }
                }
                break;
            // After GameState.pauseLength frames in state 10, play returns to state 3 and the
            // counter is cleared for the next time.
            case 10:
                if (++pauseFrames >= GameState.pauseLength) {
                    GameState.state = 3;
                    pauseFrames = 0;
                }
                break;
        }
    }

    /**
     * Prepares a level for play. With isNewLevel false, every selection, cursor, stamp, hint and
     * bonus value is reset and the board is centred; letters then come from built-in resources
     * when menuSelection is below the mode's built-in count, or from saved data otherwise. Finally
     * each four-number group of wordCoords becomes one entry word.
     */
    public void startLevel(int level, boolean isNewLevel) {
        pathFound = false;
        // entryCount, levelTotal and timeBonus reset even when isNewLevel is true; entryCount is
        // rebuilt by the loop at the end.
        PuzzleScreen.board.entryCount = 0;
        game.levelTotal = 0;
        game.timeBonus = 0;
        if (!isNewLevel) {
            pathId = 0;    // number of found words in current level
            game.startRow = 0;
            game.startCol = 0;
            game.endRow = 0;
            game.endCol = 0;
            firstSelected = false;
            secondSelected = false;
            board.selX = 0;
            board.selY = 0;
            cellX = 0;
            cellY = 0;
            // Selection endpoints use 1-based rows and columns with 0 meaning unset, while
            // board.cursorX/Y are 0-based; the cursor therefore starts at row 1, column 1, which
            // is board cell 0,0.
            game.cursorCol = 1;
            game.cursorRow = 1;
            // Centres the 10-cell grid; the subtraction happens before the shift, so on a 240-wide
            // screen with 20-pixel cells originX is (240 − 200) >> 1 = 20.
            board.originX = PuzzleCanvas.screenWidth - (board.cellW * 10) >> 1;
            board.originY = PuzzleCanvas.screenHeight - (board.cellH * 10) >> 1;

            // boardX/boardY place the frame, fills, marks and effects, while originX/originY place
            // letters, selection lines and the cursor; both pairs start equal here.
            board.boardX = board.originX;
            board.boardY = board.originY;
            board.cursorX = 0;    // start cursor location
            board.cursorY = 0;
            hintCount = 0;    // number of highlighted cells
            game.levelBonus = 0;
            game.elapsedSeconds = 0;
        }
        // Clears hint, path and stamp arrays only for a full reset; with isNewLevel true the loops
        // run but change nothing.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if (!isNewLevel) {
                    hintCells[i][j] = false;
                    pathCells[i][j] = false;
                    cellStamp[i][j] = 0;
                }
            }
        }

        // Any exception thrown while reading the puzzle is caught and only printed, so the code
        // after it runs with whatever the board then holds.
        try {
            int builtInCount = 0;
            if (game.modeName.equals("Elementary")) {
                builtInCount = game.elementaryPuzzleCount;
            } else if (game.modeName.equals("Intermediate")) {
                builtInCount = game.intermediatePuzzleCount;
            } else if (game.modeName.equals("Expert")) {
                builtInCount = game.expertPuzzleCount;
            }

            // menuSelection, not the level argument, decides between built-in letters and a saved
            // puzzle.
            if (game.menuSelection < builtInCount) {
                board.loadLetters(game.menuSelection, getLettersResourceId());
                board.loadPuzzleCount(getWordsResourceId());
            } else {
                board.loadSaved(game.menuSelection, game.modeName);
            }
        } catch (Exception e) {
            System.out.println("Exception in ingame");
        }

        // The built-in count is worked out again because the copy inside the try block is out of
        // scope here.
        int builtInCount = 0;
        if (game.modeName.equals("Elementary")) {
            builtInCount = game.elementaryPuzzleCount;
        } else if (game.modeName.equals("Intermediate")) {
            builtInCount = game.intermediatePuzzleCount;
        } else if (game.modeName.equals("Expert")) {
            builtInCount = game.expertPuzzleCount;
        }

        if (game.menuSelection >= builtInCount) {
            int letterIndex = 0;
            // Saved puzzles store 100 letters in one flat array, copied row by row, so
            // letterFlat[y * 10 + x] lands in letterGrid[y][x]; index 23 goes to row 2, column 3.
            // This branch leaves wordCoords as it stood.
            for (int y = 0; y < 10; y++) {
                for (int x = 0; x < 10; x++) {
                    board.letterGrid[y][x] = board.letterFlat[letterIndex];
                    letterIndex++;
                }
            }
        } else {
            // Built-in puzzles get their word coordinates from the words resource for the given
            // level.
            board.wordCoords = board.buildCoords(getWordsResourceId(), level);
        }
        StringBuffer buffer = new StringBuffer();
        // wordCoords holds x1, y1, x2, y2 per word with 1-based values, so 32 numbers give 8
        // entries and 8 foundWords flags, all false.
        board.entries = new String[board.wordCoords.length / 4];
        game.foundWords = new boolean[board.entries.length];
        for (int i = 0; i < board.wordCoords.length; i += 4) {
            board.wordX1 = board.wordCoords[i];
            board.wordY1 = board.wordCoords[i + 1];
            board.wordX2 = board.wordCoords[i + 2];
            board.wordY2 = board.wordCoords[i + 3];
            String word = board.formatWord(board.wordX1, board.wordY1, board.wordX2, board.wordY2);
            // entriesText collects each word as <B>word| and is reassigned on every pass, so after
            // the loop it holds all words in coordinate order.
            buffer.append("<B>" + word + "|");
            board.entries[i / 4] = word;
            board.entriesText = buffer.toString().trim();
            board.entryCount++;
        }
    }

    /**
     * Updates saved statistics for the current mode after a first-time solve: solved count plus
     * one, score copied from modeScores, best time replaced when lower or still 0, and elapsed
     * time added to the total.
     */
    public void recordScore() // after a solved level
    {
        int modeIndex = 0;

        if (game.modeName.equals("Elementary")) {
            modeIndex = 0;
        } else if (game.modeName.equals("Intermediate")) {
            modeIndex = 1;
        } else if (game.modeName.equals("Expert")) {
            modeIndex = 2;
        }
        GameState.progress.solvedCounts[modeIndex]++;
        GameState.progress.scores[modeIndex] = game.modeScores[modeIndex];

        // A stored best of 0 is read as no record yet, so the first solve always sets it, for
        // example 95 seconds; a later 120 leaves 95 in place.
        if ((GameState.progress.bestTimes[modeIndex] > game.elapsedSeconds) || (GameState.progress.bestTimes[modeIndex] == 0)) {
            GameState.progress.bestTimes[modeIndex] = game.elapsedSeconds;
        }
        GameState.progress.totalTimes[modeIndex] += game.elapsedSeconds;
    }

    /**
     * Returns all eleven effect slots to inactive at 0,0 on frame 0, so no slot from the previous
     * word keeps animating.
     */
    public void resetEffects() {
        for (int i = 0; i < 11; i++) {
            effects[i].active = false;
            effects[i].x = 0;
            effects[i].y = 0;
            effects[i].sprite.setX(effects[i].x);
            effects[i].sprite.setY(effects[i].y);
            effects[i].sprite.setFrame(0);
        }
    }

    /**
     * Resolves the two picked endpoints. Both flags clear whatever the result; on a match the
     * effect sprites are set up, pathId grows, the word's cells are marked and stamped, the
     * endpoints are zeroed, and one effect starts on each stamped cell.
     */
    public void checkSelection() {
        if (firstSelected && secondSelected) {
            pathFound = isMatchingPath();
            firstSelected = false;
            secondSelected = false;
            if (pathFound) {
                // Called before pathId increases, so the animation chosen in loadEffectSprites
                // follows the count of words found before this one.
                loadEffectSprites();
                resetEffects();
                PuzzleScreen.pathId++;
                // Endpoints are 1-based rows and columns, so one is subtracted before indexing the
                // 0-based arrays; markPath takes row, column order.
                markPath(game.startRow - 1, game.startCol - 1, game.endRow - 1, game.endCol - 1);
                game.startCol = 0;
                game.endCol = 0;
                game.startRow = 0;
                game.endRow = 0;
                int effectIndex = 0;
                // Scans row by row for cells carrying the new stamp. A cell shared with an earlier
                // word now holds this word's stamp, so it shows this word's mark from then on;
                // effectIndex stays at most ten since one straight word covers at most ten cells.
                for (int y = 0; y < 10; ++y) {
                    for (int x = 0; x < 10; ++x) {
                        if (PuzzleScreen.cellStamp[y][x] == PuzzleScreen.pathId) {
                            // start an effect on every cell of the found word
                            effects[effectIndex].active = true;
                            effects[effectIndex].x = board.boardX + x * board.cellW;
                            effects[effectIndex].y = board.boardY + y * board.cellH;
                            effects[effectIndex].sprite.setFrame(0);
                            effects[effectIndex].sprite.setX(effects[effectIndex].x);
                            effects[effectIndex].sprite.setY(effects[effectIndex].y);
                            effectIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lights every cell of every puzzle word, found or not, when a request is pending. wordCoords
     * are 1-based x, y pairs, so each is reduced by one and passed to markHint in row, column
     * order.
     */
    public void applyHints() {
        if (hintRequested) {
            hintRequested = false;
            for (int i = 0; i < board.wordCoords.length; i += 4) {
                board.wordX1 = board.wordCoords[i];
                board.wordY1 = board.wordCoords[i + 1];
                board.wordX2 = board.wordCoords[i + 2];
                board.wordY2 = board.wordCoords[i + 3];
                // highlight all cells of the word
                markHint(board.wordY1 - 1, board.wordX1 - 1, board.wordY2 - 1, board.wordX2 - 1);
            }
        }
    }

    /**
     * Sets hintCells along a straight line between two 0-based cells given as row, column. Each
     * case walks from the end with the smaller row or column to the other; diagonal walks count
     * rows only, so the ends must be exactly diagonal. Example: (2,1) to (4,3) lights (2,1), (3,2)
     * and (4,3).
     */
    public void markHint(int y1, int x1, int y2, int x2) {
        // horizontal
        if (y1 == y2) {
            if (x1 < x2) {
                for (int x = x1; x <= x2; x++) {
                    hintCells[y1][x] = true;
                }
            } else {
                for (int x = x2; x <= x1; x++) {
                    hintCells[y1][x] = true;
                }
            }
        } // vertical
        else if (x1 == x2) {
            if (y1 < y2) {
                for (int y = y1; y <= y2; y++) {
                    hintCells[y][x1] = true;
                }
            } else {
                for (int y = y2; y <= y1; y++) {
                    hintCells[y][x1] = true;
                }
            }
        } // diagonal down-right
        else if (y1 < y2 && x1 < x2) {
            int y = y1;
            int x = x1;
            while (y <= y2) {
                hintCells[y][x] = true;
                x++;
                y++;
            }
        } // diagonal up-left
        else if (y2 < y1 && x2 < x1) {
            // Same diagonal given with the ends swapped: the walk starts from the second end,
            // which has the smaller row.
            int y = y2;
            int x = x2;
            while (y <= y1) {
                hintCells[y][x] = true;
                x++;
                y++;
            }
        } // diagonal down-left
        else if (y2 > y1 && x1 > x2) {
            // Down-left line: starting at the first end the column falls by one as the row rises,
            // so (1,5) to (3,3) lights (1,5), (2,4) and (3,3).
            int y = y1;
            int x = x1;
            while (y <= y2) {
                hintCells[y][x] = true;
                x--;
                y++;
            }
        } // diagonal up-right
        else if (y1 > y2 && x2 > x1) {
            // Up-right line given from the lower end: the walk starts at the second end, whose row
            // is smaller, moving left as it goes down, so (3,3) to (1,5) lights (1,5), (2,4) and
            // (3,3).
            int y = y2;
            int x = x2;
            while (y <= y1) {
                hintCells[y][x] = true;
                x--;
                y++;
            }
        }
    }

    /**
     * Same walk as markHint, but it sets pathCells and writes the current pathId into cellStamp,
     * overwriting any stamp an earlier word left in a shared cell. pathId must already be
     * incremented, as checkSelection does.
     */
    public void markPath(int y1, int x1, int y2, int x2) {
        // horizontal
        if (y1 == y2) {
            if (x1 < x2) {
                for (int i = x1; i <= x2; i++) {
                    pathCells[y1][i] = true;
                    cellStamp[y1][i] = pathId;
                }
            } else {
                for (int i = x2; i <= x1; i++) {
                    pathCells[y1][i] = true;
                    cellStamp[y1][i] = pathId;
                }
            }
        } // vertical
        else if (x1 == x2) {
            if (y1 < y2) {
                for (int i = y1; i <= y2; i++) {
                    pathCells[i][x1] = true;
                    cellStamp[i][x1] = pathId;
                }
            } else {
                for (int i = y2; i <= y1; i++) {
                    pathCells[i][x1] = true;
                    cellStamp[i][x1] = pathId;
                }
            }
        } // diagonal
        else if (y1 < y2 && x1 < x2) {
            int x = x1;
            int y = y1;
            while (y <= y2) {
                pathCells[y][x] = true;
                cellStamp[y][x] = pathId;
                x++;
                y++;
            }
        } // diagonal
        else if (y2 < y1 && x2 < x1) {
            int x = x2;
            int y = y2;
            while (y <= y1) {
                pathCells[y][x] = true;
                cellStamp[y][x] = pathId;
                x++;
                y++;
            }
        } // diagonal
        else if (y2 > y1 && x1 > x2) {
            int x = x1;
            int y = y1;
            while (y <= y2) {
                pathCells[y][x] = true;
                cellStamp[y][x] = pathId;
                x--;
                y++;
            }
        } // diagonal
        else if (y1 > y2 && x2 > x1) {
            int x = x2;
            int y = y2;
            while (y <= y1) {
                pathCells[y][x] = true;
                cellStamp[y][x] = pathId;
                x--;
                y++;
            }
        }
    }

    /**
     * Looks for an unfound word whose stored endpoints equal the selection in either direction; a
     * hit sets its foundWords flag and returns true. An already found word, or a pair that is not
     * some word's endpoints, returns false, so a partial span never counts. board.wordX1..wordY2
     * are overwritten as scratch.
     */
    public boolean isMatchingPath() {
        for (int i = 0; i < board.wordCoords.length; i += 4) {
            board.wordX1 = board.wordCoords[i];
            board.wordY1 = board.wordCoords[i + 1];
            board.wordX2 = board.wordCoords[i + 2];
            board.wordY2 = board.wordCoords[i + 3];
            // In wordCoords x is the column and y the row, so x1 pairs with startCol and y1 with
            // startRow; the second half accepts a word picked from its last letter back to its
            // first.
            boolean match = (board.wordX1 == game.startCol && board.wordY1 == game.startRow && board.wordX2 == game.endCol && board.wordY2 == game.endRow) || (board.wordX1 == game.endCol && board.wordY1 == game.endRow && board.wordX2 == game.startCol && board.wordY2 == game.startRow);
            // When the same endpoints belong to two entries, the first unfound one takes the find.
            if (match && !game.foundWords[i / 4]) {
                game.foundWords[i / 4] = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the loading text on white and drives progress: each paint adds one to
     * GameState.loadProgress until the percentage reaches 100, then switches to play (state 3).
     */
    public void paintLoading(Graphics g) {
        g.setColor(0xffffff); // white background
        g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);

        // Progress counts frames against 25: a value of 5 gives 20 per cent, and 25 or more gives
        // 100.
        loadPercent = (GameState.loadProgress * 100) / 25;

        if (loadPercent >= 100) {
            loadPercent = 100;
        }

        g.setColor(0x0);
        g.setFont(PuzzleCanvas.loadingFont);

        int screenWidth = PuzzleCanvas.screenWidth;
        int screenHeight = PuzzleCanvas.screenHeight;

        // The width of the longest variant is used for every variant, so the text keeps the same
        // start x while dots are added.
        int stringWidth = PuzzleCanvas.loadingFont.stringWidth("LOADING...");
        int stringHeight = PuzzleCanvas.loadingFont.getHeight();
        // Progress modulo 10 picks the number of dots: 0–1 none, 2–4 one, 5–7 two, 8–9 three.
        int loadingAnimation = GameState.loadProgress % 10;
        if (loadingAnimation >= 0 && loadingAnimation < 2) {
            g.drawString("LOADING", (screenWidth - stringWidth >> 1), (screenHeight - stringHeight >> 1), Graphics.TOP | Graphics.LEFT);
        } else if (loadingAnimation >= 2 && loadingAnimation < 5) {
            g.drawString("LOADING.", (screenWidth - stringWidth >> 1), (screenHeight - stringHeight >> 1), Graphics.TOP | Graphics.LEFT);
        } else if (loadingAnimation >= 5 && loadingAnimation < 8) {
            g.drawString("LOADING..", (screenWidth - stringWidth >> 1), (screenHeight - stringHeight >> 1), Graphics.TOP | Graphics.LEFT);
        } else if (loadingAnimation >= 8 && loadingAnimation <= 10) {
            g.drawString("LOADING...", (screenWidth - stringWidth >> 1), (screenHeight - stringHeight >> 1), Graphics.TOP | Graphics.LEFT);
        }

        if (loadPercent < 100) {
            ++GameState.loadProgress;
        } else {
            GameState.state = 3; // change state
        }
    }

    /**
     * Loads the shared effect sheet and layer once, then gives every slot the layer and an
     * animation picked from pathId; pathId values 9 to 12 map to animations 1 to 4, and any other
     * value is used as the animation number directly.
     */
    public void loadEffectSprites() {
        // The sheet and layer are cached on PuzzleCanvas, so later finds only reassign animations.
        if (PuzzleCanvas.effectSheet == null) {
            PuzzleCanvas.effectSheet = ResourceLoader.loadSprites(2049); // shared sheet
        }
        if (game.effectLayer == null) {
            game.effectLayer = ResourceLoader.loadSpriteLayer(2048); // shared data
            game.effectLayer.setSprites(PuzzleCanvas.effectSheet); // inject shared image
        }
        int i;

        // give everyone their own sprite
        for (i = 0; i < 11; i++) {
            effects[i].sprite.setLayer(game.effectLayer); // shared image + data
            if (pathId == 9) {
                effects[i].sprite.setAnimation(1);
            } else if (pathId == 10) {
                effects[i].sprite.setAnimation(2);
            } else if (pathId == 11) {
                effects[i].sprite.setAnimation(3);
            } else if (pathId == 12) {
                effects[i].sprite.setAnimation(4);
            } else {
                effects[i].sprite.setAnimation(pathId);
            }
            effects[i].sprite.setFrame(0);
        }
    }

    /**
     * Draws the frame, the white cell area, hint shading, found-word marks, centred letters and
     * running effects, and also runs the end-of-level logic: completion with scoring and saving
     * when all words are found, or the pause prompt when one word remains.
     */
    public void paintBoard(Graphics g) {
        g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);

        g.setColor(0x00FFFFFF);
        // corner is the left-edge sprite's width and serves as the tiling step for all four edges;
        // border is the top-edge sprite's height.
        int corner = PuzzleCanvas.boardFrameSprites[3].width;
        int border = PuzzleCanvas.boardFrameSprites[1].height;
        int boardSize = board.cellW * 10;
        // Corner pieces sit at the four corners of the cell area, pulled up and left by
        // GameState.cursorOffset.
        PuzzleCanvas.boardFrameSprites[0].draw(g, board.boardX - GameState.cursorOffset, board.boardY - GameState.cursorOffset, 0);
        PuzzleCanvas.boardFrameSprites[2].draw(g, board.boardX + boardSize - GameState.cursorOffset, board.boardY - GameState.cursorOffset, 0);
        PuzzleCanvas.boardFrameSprites[5].draw(g, board.boardX - GameState.cursorOffset, board.boardY + boardSize - GameState.cursorOffset, 0);
        PuzzleCanvas.boardFrameSprites[7].draw(g, board.boardX + boardSize - GameState.cursorOffset, board.boardY + boardSize - GameState.cursorOffset, 0);
        // Edges are tiled until one corner width short of the far side; the four draws after the
        // loop place one more piece flush with the far end to close any gap.
        int limit = boardSize - PuzzleCanvas.boardFrameSprites[0].width;

        int x;
        for (x = 0; x < limit; x += corner) {
            PuzzleCanvas.boardFrameSprites[1].draw(g, board.boardX + x, board.boardY - GameState.cursorOffset, 0);
            PuzzleCanvas.boardFrameSprites[6].draw(g, board.boardX + x, board.boardY + boardSize - GameState.cursorOffset, 0);
            PuzzleCanvas.boardFrameSprites[3].draw(g, board.boardX - GameState.cursorOffset, board.boardY + x, 0);
            PuzzleCanvas.boardFrameSprites[4].draw(g, board.boardX + boardSize - GameState.cursorOffset, board.boardY + x, 0);
        }
        PuzzleCanvas.boardFrameSprites[1].draw(g, board.boardX + boardSize - corner, board.boardY - GameState.cursorOffset, 0);
        PuzzleCanvas.boardFrameSprites[6].draw(g, board.boardX + boardSize - corner, board.boardY + boardSize - GameState.cursorOffset, 0);
        PuzzleCanvas.boardFrameSprites[3].draw(g, board.boardX - GameState.cursorOffset, board.boardY + boardSize - border, 0);
        PuzzleCanvas.boardFrameSprites[4].draw(g, board.boardX + boardSize - GameState.cursorOffset, board.boardY + boardSize - border, 0);

        // The white fill is one pixel larger than the grid in each direction.
        g.fillRect(board.boardX, board.boardY, board.cellW * 10 + 1, board.cellH * 10 + 1);

        game.textRenderer.setFont(PuzzleCanvas.fontLarge);

        for (int y = 0; y < 10; ++y) {

            for (x = 0; x < 10; ++x) {
                // Letters are positioned from originX/originY while shading, marks and effects use
                // boardX/boardY.
                cellX = board.originX + x * board.cellW;
                cellY = board.originY + y * board.cellH;
                // hinted cell
                if (hintCells[y][x]) {
                    g.setColor(0x2ca2de);
                    g.fillRect(board.boardX + x * board.cellW, board.boardY + y * board.cellH,
                            board.cellW, board.cellH);
                }

                // mark of the word that took the cell
                if (PuzzleScreen.cellStamp[y][x] == 1 && pathId > 1 || PuzzleScreen.cellStamp[y][x] == 1
                        && !effects[0].active) {
                    // Stamps 1 to 8 use word-mark sprites 0 to 7. A stamp from an earlier word
                    // (pathId above it) always shows; the newest word's mark appears only once
                    // effects[0] has finished, so the mark follows the find animation.
                    PuzzleCanvas.wordMarkSprites[0].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 2 && pathId > 2 || PuzzleScreen.cellStamp[y][x] == 2
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[1].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 3 && pathId > 3 || PuzzleScreen.cellStamp[y][x] == 3
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[2].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 4 && pathId > 4 || PuzzleScreen.cellStamp[y][x] == 4
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[3].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 5 && pathId > 5 || PuzzleScreen.cellStamp[y][x] == 5
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[4].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 6 && pathId > 6 || PuzzleScreen.cellStamp[y][x] == 6
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[5].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 7 && pathId > 7 || PuzzleScreen.cellStamp[y][x] == 7
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[6].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 8 && pathId > 8 || PuzzleScreen.cellStamp[y][x] == 8
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[7].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }

                // Stamps 9 to 12 reuse sprites 0 to 3; a stamp above 12 draws no mark.
                if (PuzzleScreen.cellStamp[y][x] == 9 && pathId > 9 || PuzzleScreen.cellStamp[y][x] == 9
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[0].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 10 && pathId > 10 || PuzzleScreen.cellStamp[y][x] == 10
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[1].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 11 && pathId > 11 || PuzzleScreen.cellStamp[y][x] == 11
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[2].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                if (PuzzleScreen.cellStamp[y][x] == 12 && pathId > 12 || PuzzleScreen.cellStamp[y][x] == 12
                        && !effects[0].active) {
                    PuzzleCanvas.wordMarkSprites[3].draw(g, board.boardX + x * board.cellW, board.boardY + y * board.cellH, 0);
                }
                // Text width and height are rounded up to even numbers so halving is exact; a
                // 9-pixel glyph counts as 10 and is shifted left by 5 from the cell centre.
                int letterW = game.textRenderer.stringWidth(board.letterGrid[y][x]);    // center text in cell
                if (letterW % 2 != 0) {
                    letterW = letterW + 1;
                }

                int letterH = game.textRenderer.stringHeight(board.letterGrid[y][x]);
                if (letterH % 2 != 0) {
                    letterH = letterH + 1;
                }

                int textX;
                // Built-in puzzles below elementaryPuzzleCount are nudged one pixel left of
                // centre, others one pixel right.
                if (game.menuSelection < game.elementaryPuzzleCount) {
                    textX = (board.cellW >> 1) - (letterW >> 1) - 1;
                } else {
                    textX = (board.cellW >> 1) - (letterW >> 1) + 1;
                }
                int textY = (board.cellH >> 1) - (letterH >> 1);

                game.textRenderer.drawString(g, board.letterGrid[y][x], cellX + textX, cellY + textY, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Each active effect advances by 30 per paint and is drawn only on frames other than 0;
        // reaching its last frame ends it and rewinds it.
        for (int i = 0; i < 11; i++) {
            if (effects[i].active) {
                effects[i].sprite.advance(30);
                if (effects[i].sprite.getFrame() != 0) {
                    effects[i].sprite.paint(g);
                }
                if (effects[i].sprite.getFrame() == effects[i].sprite.getFrameCount() - 1) {
                    effects[i].active = false;
                    effects[i].sprite.setFrame(0);
                    // Because slot 0 is processed first, this holds as soon as effect 0 has ended;
                    // it starts the end sequence only when no words, or one word, remain.
                    if (pathId == board.entryCount && !effects[0].active || pathId == board.entryCount - 1 && !effects[0].active) {
                        ++delayFrames;
                    }
                }
            }
        }

        // All words found: wait endDelayFrames paints after the last effects end, then complete
        // the level unless time already ran out (state 5).
        if (pathId == board.entryCount) {
            if (delayFrames > 0) {
                if (!effects[0].active && delayStart == 0) {
                    delayStart = delayFrames;
                }
                // Example: delayStart 1 and endDelayFrames 20 complete the level when delayFrames
                // reaches 21.
                if (delayFrames >= delayStart + GameState.endDelayFrames) {
                    levelComplete = true;
                    delayStart = 0;
                }
                ++delayFrames;

                if (levelComplete && GameState.state != 5) {
                    levelComplete = false;
                    game.stopEffects();
                    GameState.state = 6;
                    GameState.needsRedraw = true;

                    // The level bonus is set whether or not the puzzle was solved before, but it
                    // only enters levelTotal below for a first-time solve.
                    switch (game.menuScreen.modeIndex) {
                        case 0:
                            game.levelBonus = game.bonusScore1;
                            break;
                        case 1:
                            game.levelBonus = game.bonusScore2;
                            break;
                        case 2:
                            game.levelBonus = game.bonusScore3;
                            break;
                    }
                    // Only a puzzle not yet marked found earns the time bonus, raises the mode
                    // score and updates statistics; a replay leaves levelTotal at 0.
                    if (!game.isFound(game.menuSelection, game.modeName)) {
                        if (game.modeName.equals("Elementary")) {
                            game.menuScreen.modeIndex = 0;
                        } else if (game.modeName.equals("Intermediate")) {
                            game.menuScreen.modeIndex = 1;
                        } else if (game.modeName.equals("Expert")) {
                            game.menuScreen.modeIndex = 2;
                        }
                        switch (game.menuScreen.modeIndex) {
                            case 0:
                                // Time bonus is seconds left times the mode's rate: a 300-second
                                // limit, 120 seconds used and rate 10 give 1800.
                                game.timeBonus += (game.elementaryTimeLimit - game.elapsedSeconds) * game.timeBonusLow;
                                break;
                            case 1:
                                game.timeBonus += (game.intermediateTimeLimit - game.elapsedSeconds) * game.timeBonusMid;
                                break;
                            case 2:
                                game.timeBonus += (game.expertTimeLimit - game.elapsedSeconds) * game.timeBonusHigh;
                                break;
                        }
                        // levelTotal combines both bonuses, e.g. 500 + 1800 = 2300, and
                        // previousScore keeps the mode score from before it is added.
                        game.levelTotal += game.levelBonus + game.timeBonus;
                        game.previousScore = game.modeScores[game.menuScreen.modeIndex];
                        game.modeScores[game.menuScreen.modeIndex] += game.levelTotal;
                        recordScore();
                    }

                    delayFrames = 0;
                    game.playSound((byte) 3);
                    // The puzzle is marked found and progress saved even for a replay; totalScore
                    // is then summed from the three saved per-mode scores.
                    game.markFound(game.menuSelection, game.modeName);
                    game.saveProgress();
                    game.menuScreen.totalScore = 0;
                    for (int i = 0; i < 3; i++) {
                        game.menuScreen.totalScore += GameState.progress.scores[i];
                    }
                }
            }
        } else if (pathId == board.entryCount - 1) {
            // One word left: once the end sequence has started, the prompt from string 80 is shown
            // in state 10; the check passes after endDelayFrames paints or as soon as effect 0 is
            // idle, and delayFrames is cleared for the final word.
            if (delayFrames > 0 && GameState.state != 5) {
                ++delayFrames;
                if (delayFrames > GameState.endDelayFrames || !effects[0].active) {
                    // last word left
                    game.textRenderer.setFont(PuzzleCanvas.fontLarge);
                    PuzzleCanvas.gridView.setText(game.textRenderer, PuzzleCanvas.stringTable.get(80), PuzzleCanvas.screenWidth >> 1);
                    GameState.state = 10;
                    delayFrames = 0;
                }
            }
        }
    }

    /**
     * Paints the play screen in layers: backdrop, board, selection, status bar, cursor and soft
     * keys, each drawn over the earlier ones.
     */
    public void paintGame(Graphics g) {
        g.setColor(0x5695ea);
        g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);

        g.drawImage(
                background, PuzzleCanvas.centerX - (background.getWidth() >> 1), PuzzleCanvas.centerY
                        - (background.getHeight() >> 1), Graphics.TOP | Graphics.LEFT
        );

        paintBoard(g);

        if (firstSelected) {
            // draw line from first selected cell to current cursor position
            int x1 = board.originX + board.selX * board.cellW;
            int y1 = board.originY + board.selY * board.cellH;
            // The line joins the centres of the anchored cell and the cursor cell, both taken from
            // 0-based board positions.
            int x2 = board.originX + board.cursorX * board.cellW;
            int y2 = board.originY + board.cursorY * board.cellH;

            g.setColor(0x000000);
            g.drawLine(x1 + (board.cellW >> 1), y1 + (board.cellH >> 1),
                    x2 + (board.cellW >> 1), y2 + (board.cellH >> 1));

            // The same cursor sprite is drawn at the four corners of the anchored cell with
            // transform arguments 0, 2, 1 and 3.
            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2
                    + 0].draw(g, x1, y1, 0);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2
                    + 0].draw(g, x1 + board.cellW, y1, 2);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2
                    + 0].draw(g, x1, y1 + board.cellH, 1);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2
                    + 0].draw(g, x1 + board.cellW, y1 + board.cellH, 3);
        }

        paintStatusBar(g);

        // The cursor is hidden while effect 0 plays.
        if (!effects[0].active) {
            paintPlayerCursor(g);
        }

        // After the last word only one soft-key label is drawn; in state 10 and during effects
        // none are.
        if (pathId == board.entryCount && GameState.state != 10 && !effects[0].active) {
            gameState.drawSoftKeys(74, -1, g);
            return;
        }
        if (GameState.state != 10 && !effects[0].active) {
            gameState.drawSoftKeys(74, 81, g);
        }
    }

    /**
     * Draws the blinking cursor at the 0-based board cursor cell. The sprite index is variantIndex
     * * 2 for the closed frame and one more for the open frame.
     */
    public void paintPlayerCursor(Graphics g) {
        int screenX = board.originX + board.cursorX * board.cellW;
        int screenY = board.originY + board.cursorY * board.cellH;
        if (animFrame <= 2) {
            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2
                    + 0].draw(g, screenX, screenY, 0);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    0].draw(g, screenX + board.cellW, screenY, 2);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    0].draw(g, screenX, screenY + board.cellH, 1);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    0].draw(g, screenX + board.cellW, screenY + board.cellH, 3);
        }
        if (animFrame > 2 && animFrame <= 5) {
            // open cursor frame
            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    1].draw(g, screenX, screenY, 0);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    1].draw(g, screenX + board.cellW, screenY, 2);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    1].draw(g, screenX, screenY + board.cellH, 1);

            PuzzleCanvas.cursorSprites[PuzzleCanvas.variantIndex * 2 +
                    1].draw(g, screenX + board.cellW, screenY + board.cellH, 3);
        }
        // animFrame counts 0 to 5 and then resets, a six-paint blink; in state 10 it stops
        // advancing below 5.
        if (animFrame < 5) {
            if (GameState.state != 10) {
                ++animFrame;
                return;
            }
        } else {
            animFrame = 0;
        }
    }

    /**
     * Sizes the word list for state 7: rows get half a text line of gap, four text lines are kept
     * out of the list height, and if all rows do not fit, arrow margins are cut from the height
     * and the list scrolls.
     */
    public void computeListLayout() {
        scrollRow = 0;
        rowCount = board.entryCount; // word count
        rowHeight = game.textRenderer.getHeight();
        rowGap = rowHeight >> 1;

        if (PuzzleCanvas.screenHeight <= 320) {
            scrollStep = 10;
        } else {
            scrollStep = 30;
        }
        // Example: a 320-pixel screen with 16-pixel text gives gap 8 and listHeight 320 − 64 =
        // 256; twelve words need 12 × 24 = 288, so listHeight drops by 4 × 10 to 216 and nine rows
        // show.
        listHeight = PuzzleCanvas.screenHeight - (rowHeight << 2);

        if (listHeight % 2 != 0)
            --listHeight; // Make it even
        listContentHeight = rowCount * (rowHeight + rowGap);
        if (listContentHeight > listHeight) { // Need scrolling.
            listHeight -= (scrollStep << 2); // margin for the arrows
            scrollable = true;
            visibleRows = listHeight / (rowHeight + rowGap);
        } else {
            // No scrolling necessary
            visibleRows = rowCount;
        }
    }

    /**
     * Draws the word list: title string 81 upper-cased, the visible window of entries with found
     * words struck through, up and down arrows when more rows lie above or below, and one soft-key
     * label.
     */
    public void paintWordList(Graphics g) {
        g.drawImage(background, PuzzleCanvas.centerX - (background.getWidth() >> 1), PuzzleCanvas.centerY - (background.getHeight() >> 1),
                Graphics.TOP | Graphics.LEFT);

        int y;

        game.textRenderer.setFont(PuzzleCanvas.fontHeader);

        int tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(81).toUpperCase());

        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(81).toUpperCase(), PuzzleCanvas.centerX - (tWidth >> 1), rowHeight >> 1, Graphics.TOP | Graphics.LEFT);

        // A short list is centred by its content height, a scrolling list by its window height;
        // both start half a row lower.
        if (listContentHeight < listHeight) {
            y = ((PuzzleCanvas.screenHeight - listContentHeight) >> 1) + (rowHeight >> 1);
        } else {
            y = ((PuzzleCanvas.screenHeight - listHeight) >> 1) + (rowHeight >> 1);
        }

        // Draws visibleRows entries from scrollRow; handleKey keeps scrollRow within 0 and
        // rowCount − visibleRows.
        for (int i = scrollRow; i < scrollRow + visibleRows; ++i) {
            if (game.foundWords[i]) {
                game.textRenderer.setFont(PuzzleCanvas.fontSmallOutline);
            } else {
                game.textRenderer.setFont(PuzzleCanvas.fontSmall);
            }

            game.textRenderer.drawString(g, board.entries[i], PuzzleCanvas.centerX, y, Graphics.HCENTER | Graphics.TOP);

            if (game.foundWords[i]) {
                // strike out found words
                game.textRenderer.setFont(PuzzleCanvas.fontSmallOutline);
                g.setColor(0);

                int textWidth = game.textRenderer.stringWidth(board.entries[i]);
                // The strike line spans the measured word width centred on the screen, at half
                // text height.
                int x1 = PuzzleCanvas.screenWidth - textWidth >> 1;
                int x2 = x1 + textWidth;
                int strikeY = y + (game.textRenderer.getHeight() >> 1);
                g.drawLine(x1, strikeY, x2, strikeY);
            }
            y += rowHeight + rowGap;
        }

        if (scrollable) {
            int arrowX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);
            // The up arrow's base sits scrollStep above the window top and the down arrow's base
            // scrollStep below its bottom.
            int upArrowY = (PuzzleCanvas.screenHeight - listHeight >> 1) - scrollStep;
            int downArrowY = (PuzzleCanvas.screenHeight - listHeight >> 1) + listHeight + scrollStep;
            int downArrowX = PuzzleCanvas.centerX - (GameState.arrowWidth >> 1);
            boolean canScrollUp = scrollRow > 0;
            boolean canScrollDown = scrollRow < rowCount - visibleRows;

            if (canScrollUp) {
                g.setColor(0x000000);
                // Each arrow is six one-pixel rows narrowing by two pixels per row from 11 to 1,
                // forming a triangle that points away from the list.
                g.fillRect(arrowX, upArrowY, 11, 1);
                g.fillRect(arrowX + 1, upArrowY - 1, 9, 1);
                g.fillRect(arrowX + 2, upArrowY - 2, 7, 1);
                g.fillRect(arrowX + 3, upArrowY - 3, 5, 1);
                g.fillRect(arrowX + 4, upArrowY - 4, 3, 1);
                g.fillRect(arrowX + 5, upArrowY - 5, 1, 1);
            }

            if (canScrollDown) {
                g.setColor(0x000000);
                g.fillRect(downArrowX, downArrowY, 11, 1);
                g.fillRect(downArrowX + 1, downArrowY + 1, 9, 1);
                g.fillRect(downArrowX + 2, downArrowY + 2, 7, 1);
                g.fillRect(downArrowX + 3, downArrowY + 3, 5, 1);
                g.fillRect(downArrowX + 4, downArrowY + 4, 3, 1);
                g.fillRect(downArrowX + 5, downArrowY + 5, 1, 1);
            }
        }

        gameState.drawSoftKeys(-1, 1, g);
    }

    /**
     * Draws the top bar (time bar, remaining-time text, level number) and the bottom bar with the
     * scrolling word marquee. It also sets menuScreen.modeIndex from modeName on every paint, the
     * value updateGame's time-limit check reads.
     */
    public void paintStatusBar(Graphics g) {
        int i;
        int w;
        int endSize;
        int segmentY;
        int remainingWidth;

        // time bar background
        PuzzleCanvas.iconSprites[3].draw(g, PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 0);
        // Tiles the time-bar track in steps of sprite 4's width after the left cap, stopping short
        // of the right end; one more tile and the end cap are then placed flush at the right.
        for (i = 0,
                     endSize = PuzzleCanvas.screenWidth - ((PuzzleCanvas.iconSprites[5].width << 1) + (PuzzleCanvas.iconSprites[0].width - (GameState.barLeftInset - PuzzleCanvas.iconSprites[3].width)));
             i < endSize; i += PuzzleCanvas.iconSprites[4].width) {
            PuzzleCanvas.iconSprites[4].draw(g, PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset + i,
                    PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 0);
        }

        PuzzleCanvas.iconSprites[4].draw(g, PuzzleCanvas.screenWidth - (PuzzleCanvas.iconSprites[5].width << 1) -
                        PuzzleCanvas.iconSprites[4].width,
                PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 0);

        PuzzleCanvas.iconSprites[5].draw(g, PuzzleCanvas.screenWidth - (PuzzleCanvas.iconSprites[5].width << 1),
                PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 0);

        // w is the full bar width; remainingWidth scales it by the fraction of time left, e.g. w
        // 200 with 75 of 300 seconds used gives 200 × 225 / 300 = 150.
        w = PuzzleCanvas.screenWidth -
                ((PuzzleCanvas.iconSprites[5].width << 1) + (PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset));
        remainingWidth = 0;

        if (game.modeName.equals("Elementary")) {
            game.menuScreen.modeIndex = 0;
        } else if (game.modeName.equals("Intermediate")) {
            game.menuScreen.modeIndex = 1;
        } else if (game.modeName.equals("Expert")) {
            game.menuScreen.modeIndex = 2;
        }
        if (game.menuScreen.modeIndex == 0) {
            remainingWidth = (w * (game.elementaryTimeLimit - game.elapsedSeconds)) / game.elementaryTimeLimit;
        } else if (game.menuScreen.modeIndex == game.modeIntermediate) {
            remainingWidth = (w * (game.intermediateTimeLimit - game.elapsedSeconds)) / game.intermediateTimeLimit;
        } else if (game.menuScreen.modeIndex == game.modeExpert) {
            remainingWidth = (w * (game.expertTimeLimit - game.elapsedSeconds)) / game.expertTimeLimit;
        }

        // remaining time bar
        switch (PuzzleCanvas.variantIndex) {

            // Each theme fills the bar with five horizontal bands: a cap band, three middle bands
            // of barSegHeight, and the cap colour again; segmentY tracks the running offset.
            case 0:
                g.setColor(0x1E3D);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset,
                        remainingWidth, GameState.barCapHeight);
                segmentY = GameState.barCapHeight;
                g.setColor(0xa5e6);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0x91a9);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0x6EDFF);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0x1E3D);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barCapHeight);
                break;

            case 1:
                g.setColor(0x343904);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset,
                        remainingWidth, GameState.barCapHeight);
                segmentY = GameState.barCapHeight;
                g.setColor(0xe0c704);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0xa97900);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0xffa806);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0x343904);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barCapHeight);
                break;

            case 2:
                g.setColor(0xe2005);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset,
                        remainingWidth, GameState.barCapHeight);
                segmentY = GameState.barCapHeight;
                g.setColor(0x69ab1c);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0x597513);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0xafcc39);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barSegHeight);
                segmentY += GameState.barSegHeight;
                g.setColor(0xe2005);
                g.fillRect(PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset,
                        PuzzleCanvas.iconSprites[1].height + GameState.barTopInset + segmentY,
                        remainingWidth, GameState.barCapHeight);
                break;
        }

        // The bar's end piece is drawn at the current length, twice with transforms 0 and 2.
        PuzzleCanvas.iconSprites[6].draw(g, PuzzleCanvas.iconSprites[0].width - GameState.barLeftInset +
                        remainingWidth,
                PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 0);

        PuzzleCanvas.iconSprites[6].draw(g, PuzzleCanvas.iconSprites[0].width -
                        GameState.barLeftInset + remainingWidth,
                PuzzleCanvas.iconSprites[1].height + GameState.barTopInset, 2);

        // Draw left end
        PuzzleCanvas.iconSprites[0].draw(g, 0, 0, 0);

        // Draw center background
        w = PuzzleCanvas.screenWidth - PuzzleCanvas.iconSprites[0].width;
        // The header is the left piece, tiles of sprite 1 to the screen edge, then the right piece
        // placed at the right edge.
        for (i = 0; i < w; i += PuzzleCanvas.iconSprites[1].width) {
            PuzzleCanvas.iconSprites[1].draw(g, PuzzleCanvas.iconSprites[0].width + i, 0, 0);
        }

        // Draw right end
        PuzzleCanvas.iconSprites[2].draw(g, PuzzleCanvas.screenWidth - PuzzleCanvas.iconSprites[2].width, 0, 0);

        int halfCharHeight;
        game.textRenderer.setFont(PuzzleCanvas.fontHeader);

        // Remaining seconds are shown after string 90 for whichever mode modeIndex names.
        if (game.menuScreen.modeIndex == 0) {
            game.textRenderer.drawString(g,
                    PuzzleCanvas.stringTable.get(90) + "  " + (game.elementaryTimeLimit - game.elapsedSeconds),
                    GameState.textX, GameState.textY + ((GameState.textHeight >> 1) - (game.textRenderer.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
        }
        if (game.menuScreen.modeIndex == game.modeIntermediate) {
            game.textRenderer.drawString(g,
                    PuzzleCanvas.stringTable.get(90) + "  " + (game.intermediateTimeLimit - game.elapsedSeconds),
                    GameState.textX, GameState.textY + ((GameState.textHeight >> 1) - (game.textRenderer.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
        }
        if (game.menuScreen.modeIndex == game.modeExpert) {
            game.textRenderer.drawString(g,
                    PuzzleCanvas.stringTable.get(90) + "  " + (game.expertTimeLimit - game.elapsedSeconds),
                    GameState.textX, GameState.textY + ((GameState.textHeight >> 1) - (game.textRenderer.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
        }

        // Half the height of 'R', rounded up to even, centres the level label against the right
        // header piece's height; the label shows the 1-based level number.
        halfCharHeight = game.textRenderer.charHeight('R') >> 1;
        if (halfCharHeight % 2 != 0)
            ++halfCharHeight;
        game.textRenderer.drawString(g,
                PuzzleCanvas.stringTable.get(45) + (game.menuSelection + 1),
                PuzzleCanvas.centerX, (PuzzleCanvas.iconSprites[2].height >> 1) - halfCharHeight, Graphics.TOP | Graphics.LEFT);

        // Footer: the end tile at both sides, the right one drawn at screenWidth with transform 2,
        // and middle tiles between them.
        PuzzleCanvas.tileSprites[0].draw(g, 0, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, 0);

        for (i = PuzzleCanvas.tileSprites[0].width; i < PuzzleCanvas.screenWidth - PuzzleCanvas.tileSprites[0].width * 2; i += PuzzleCanvas.tileSprites[0].width) {
            PuzzleCanvas.tileSprites[1].draw(g, i, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[1].height, 0);
        }
        PuzzleCanvas.tileSprites[1].draw(g, PuzzleCanvas.screenWidth - (PuzzleCanvas.tileSprites[1].width << 1), PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[1].height, 0);

        PuzzleCanvas.tileSprites[0].draw(g, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, 2);

        // The marquee is drawn across the whole footer, so the clipped fills and redraws below
        // repaint half a tile at each end over it and the text seems to slide under the end
        // pieces.
        g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
        paintMarquee(g);

        // Paint the end tiles over the marquee
        switch (PuzzleCanvas.variantIndex) {
            case 0:
                // Fill colour per theme for the repainted end areas.
                g.setColor(0x2ca2de);
                break;
            case 1:
                g.setColor(0xd9c62c);
                break;
            case 2:
                g.setColor(0x86da2c);
                break;
        }

        g.fillRect(PuzzleCanvas.screenWidth - (PuzzleCanvas.tileSprites[0].width >> 1), PuzzleCanvas.screenHeight -
                PuzzleCanvas.tileSprites[0].height, PuzzleCanvas.tileSprites[0].width >> 1, PuzzleCanvas.tileSprites[0].height);

        // The clip confines the redraw to the right half-tile; it is restored to the full screen
        // afterwards.
        g.setClip(PuzzleCanvas.screenWidth - (PuzzleCanvas.tileSprites[0].width >> 1), PuzzleCanvas.screenHeight -
                PuzzleCanvas.tileSprites[0].height, PuzzleCanvas.tileSprites[0].width >> 1, PuzzleCanvas.tileSprites[0].height);
        PuzzleCanvas.tileSprites[0].draw(g, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, 2);

        g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);

        // Same repaint for the left half-tile.
        g.fillRect(0, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, PuzzleCanvas.tileSprites[0].width >> 1, PuzzleCanvas.tileSprites[0].height);
        g.setClip(0, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, PuzzleCanvas.tileSprites[0].width >> 1, PuzzleCanvas.tileSprites[0].height);
        PuzzleCanvas.tileSprites[0].draw(g, 0, PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height, 0);
        g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
    }

    /**
     * Time-up overlay drawn over the frozen play screen: the image loads on first use, string 108
     * goes below it, and handleSelect clears the image again when the level restarts.
     */
    public void paintTimeUp(Graphics g) {
        if (timeUpImage == null) {
            timeUpImage = ResourceLoader.getImage(46080);
        }
        g.drawImage(background, PuzzleCanvas.screenWidth - background.getWidth() >> 1, PuzzleCanvas.screenHeight - background.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(timeUpImage, PuzzleCanvas.centerX, (PuzzleCanvas.screenHeight - (game.textRenderer.getHeight() << 1)) >> 1, Graphics.HCENTER | Graphics.VCENTER);

        int tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(108));

        // space below the time-up image
        int space = PuzzleCanvas.screenHeight - (PuzzleCanvas.centerY + (timeUpImage.getHeight() >> 1) + (GameState.padding >> 1));
        // y is the start of that space moved up by one and a half paddings; the text then sits
        // (space − padding) / 2 below y.
        int y = PuzzleCanvas.screenHeight - space - (GameState.padding + (GameState.padding >> 1));

        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(108), PuzzleCanvas.centerX - (tWidth >> 1), y + (space - GameState.padding >> 1), Graphics.TOP | Graphics.LEFT);

        gameState.drawSoftKeys(100, 33, g);
    }

    /**
     * Draws the state-10 prompt: a themed frame sized to the wrapped text from gridView plus
     * padding on each side, then the text one text line below the frame top; paintBoard set that
     * text.
     */
    public void paintPrompt(Graphics g) {
        int backgroundHeight = (GameState.padding << 1) + PuzzleCanvas.gridView.getHeight();
        int backgroundY = PuzzleCanvas.centerY - (backgroundHeight >> 1);
        int backgroundWidth = PuzzleCanvas.gridView.getWidth() + (GameState.padding << 1);

        // variantIndex 0, 1 and 2 pick panel styles A, C and B respectively.
        if (PuzzleCanvas.variantIndex == 0) {
            game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantA);
        } else if (PuzzleCanvas.variantIndex == 1) {
            game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantC);
        } else if (PuzzleCanvas.variantIndex == 2) {
            game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantB);
        }

        game.textRenderer.setFont(PuzzleCanvas.fontLarge);
        PuzzleCanvas.gridView.draw(g, (PuzzleCanvas.screenWidth - PuzzleCanvas.gridView.getWidth() >> 1), backgroundY + game.textRenderer.getHeight(), Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * When invalidLicense is false, shows a framed three-line message: string 70 above, 82 in the
     * middle, 83 below. When it is true, shows the game-over image between two mirrored HUD
     * sprites with one soft key.
     */
    public void paintModeComplete(Graphics g) {
        if (!PuzzleCanvas.invalidLicense) {
            game.textRenderer.setFont(PuzzleCanvas.fontLarge);

            // Frame height is (spacing + 2 × padding) × 2, since + binds tighter than <<; the
            // width fits string 83 plus padding on both sides.
            int backgroundHeight = GameState.spacing + (GameState.padding << 1) << 1;
            int backgroundWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(83)) + (GameState.padding << 1);

            if (PuzzleCanvas.variantIndex == 0) {
                game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantA);
            } else if (PuzzleCanvas.variantIndex == 1) {
                game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantC);
            } else if (PuzzleCanvas.variantIndex == 2) {
                game.drawFrame(g, backgroundWidth, backgroundHeight, PanelStyle.panelVariantB);
            }

            int y = PuzzleCanvas.centerY - (game.textRenderer.getHeight() >> 1);
            int textHeight = game.textRenderer.getHeight();
            int tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(82));
            game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(82), PuzzleCanvas.centerX - (tWidth >> 1), y, Graphics.TOP | Graphics.LEFT);
            game.textRenderer.setFont(PuzzleCanvas.fontHeader);
            tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(70));
            game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(70), PuzzleCanvas.centerX - (tWidth >> 1), y - ((game.textRenderer.getHeight() >> 1) + textHeight), Graphics.TOP | Graphics.LEFT);
            game.textRenderer.setFont(PuzzleCanvas.fontLarge);
            tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(83));
            game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(83), PuzzleCanvas.centerX - (tWidth >> 1), y + (textHeight + (game.textRenderer.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);

            gameState.drawSoftKeys(48, 27, g);
            return;
        }

        // Loaded on first use and kept in the field.
        if (gameOverImage == null) {
            gameOverImage = ResourceLoader.getImage(48128);
        }

        PuzzleCanvas.hudSprites[0].draw(g, PuzzleCanvas.centerX - PuzzleCanvas.hudSprites[0].width, PuzzleCanvas.centerY - (PuzzleCanvas.hudSprites[0].height >> 1), 0);
        PuzzleCanvas.hudSprites[0].draw(g, PuzzleCanvas.centerX + PuzzleCanvas.hudSprites[0].width, PuzzleCanvas.centerY - (PuzzleCanvas.hudSprites[0].height >> 1), 2);

        g.drawImage(gameOverImage, PuzzleCanvas.centerX, (PuzzleCanvas.screenHeight - (game.textRenderer.getHeight() << 1)) >> 1, Graphics.HCENTER | Graphics.VCENTER);

        gameState.drawSoftKeys(-1, 33, g);
    }

    /**
     * Draws the level summary: title with the level number, then five label and value rows 16
     * pixels apart on a 176-pixel panel, with values centred in its right 88-pixel column: time,
     * level bonus, time bonus, level total and overall total.
     */
    public void paintSummary(Graphics g) {
        game.drawBackground(g);
        game.drawHeaderText(g, 84);

        int headerHeight = game.headerImage.getHeight();
        int panelHeaderHeight = headerHeight + (GameState.spacing << 1);

        game.textRenderer.setFont(PuzzleCanvas.fontHeader);
        int tWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(57).toUpperCase()) + game.textRenderer.stringWidth("  " + (game.menuSelection + 1));

        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(57).toUpperCase() + "  " + (game.menuSelection + 1), PuzzleCanvas.centerX - (tWidth >> 1), headerHeight + GameState.spacing + (GameState.spacing >> 1), Graphics.TOP | Graphics.LEFT);
        game.textRenderer.setFont(PuzzleCanvas.fontSmall);

        // The panel is centred in the space below the header, then raised by 45 pixels.
        int panelY = panelHeaderHeight + (PuzzleCanvas.screenHeight - panelHeaderHeight - PuzzleCanvas.panelImage.getHeight() >> 1) - 45;
        game.difficultyLevel = 0;

        int panelWidth = 176;
        int panelX = PuzzleCanvas.centerX - (panelWidth >> 1);
        if (panelX < 0)
            panelX = 0;
        int columnWidth = 88;
        int rowStep = 16;
        int labelInset = 5;
        int textWidth;

        game.panelLayer.draw(g, 0, panelX, panelY, 0);

        // The first row is vertically centred on a point 13 pixels below the panel top.
        int rowY = panelY + 7 + (6 - (game.textRenderer.getHeight() >> 1));
        int textX = panelX + labelInset;

        // time
        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(92).toUpperCase(), textX, rowY, Graphics.TOP | Graphics.LEFT);
        textWidth = game.textRenderer.stringWidth(" " + game.elapsedSeconds) + game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(105));
        // Value x is panelX + 176 − 88 + 44 − width / 2; with panelX 32 and a 30-pixel value that
        // is 32 + 132 − 15 = 149.
        game.textRenderer.drawString(g, game.elapsedSeconds + " " + PuzzleCanvas.stringTable.get(105), panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                rowY, Graphics.TOP | Graphics.LEFT);

        rowY = rowY + rowStep;

        textWidth = game.textRenderer.stringWidth(String.valueOf(game.levelBonus));
        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(96).toUpperCase(), textX, rowY, Graphics.TOP | Graphics.LEFT);
        game.textRenderer.drawString(g, String.valueOf(game.levelBonus), panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                rowY, Graphics.TOP | Graphics.LEFT);

        rowY = rowY + rowStep;

        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(98).toUpperCase(), textX, rowY, Graphics.TOP | Graphics.LEFT);

        if (game.modeName.equals("Elementary")) {
            game.menuScreen.modeIndex = 0;
        } else if (game.modeName.equals("Intermediate")) {
            game.menuScreen.modeIndex = 1;
        } else if (game.modeName.equals("Expert")) {
            game.menuScreen.modeIndex = 2;
        }

        // A zero bonus, as for a replayed puzzle, prints just 0; otherwise the breakdown seconds
        // left x rate = bonus is shown, e.g. 180 x 10 = 1800.
        if (game.timeBonus == 0) {
            textWidth = game.textRenderer.stringWidth("0");
            game.textRenderer.drawString(g, "0",
                    panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                    rowY, Graphics.TOP | Graphics.LEFT);
        } else {
            switch (game.menuScreen.modeIndex) {
                case 0:
                    textWidth = game.textRenderer.stringWidth((game.elementaryTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusLow + " = " + game.timeBonus);
                    game.textRenderer.drawString(g,
                            (game.elementaryTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusLow + " = " + game.timeBonus,
                            panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                            rowY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    textWidth = game.textRenderer.stringWidth((game.intermediateTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusMid + " = " + game.timeBonus);
                    game.textRenderer.drawString(g,
                            (game.intermediateTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusMid + " = " + game.timeBonus,
                            panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                            rowY, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    textWidth = game.textRenderer.stringWidth((game.expertTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusHigh + " = " + game.timeBonus);
                    game.textRenderer.drawString(g,
                            (game.expertTimeLimit - game.elapsedSeconds) + " x " + game.timeBonusHigh + " = " + game.timeBonus,
                            panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1),
                            rowY, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }

        rowY = rowY + rowStep;

        textWidth = game.textRenderer.stringWidth(String.valueOf(game.levelTotal));
        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(30).toUpperCase(), textX, rowY, Graphics.TOP | Graphics.LEFT);
        game.textRenderer.drawString(g, String.valueOf(game.levelTotal),
                panelX + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1), rowY, Graphics.TOP | Graphics.LEFT);

        rowY = rowY + rowStep;

        textWidth = game.textRenderer.stringWidth(String.valueOf(game.menuScreen.totalScore));
        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(54).toUpperCase(), textX, rowY, Graphics.TOP | Graphics.LEFT);
        game.textRenderer.drawString(g, String.valueOf(game.menuScreen.totalScore), panelX
                + panelWidth - columnWidth + (columnWidth >> 1) - (textWidth >> 1), rowY, Graphics.TOP | Graphics.LEFT);

        gameState.drawSoftKeys(27, 33, g);
    }

    /**
     * Shown in state 9 when the next level is already solved: header string 72, then message 71
     * wrapped into the menu's text box.
     */
    public void paintAlreadySolved(Graphics g) {
        game.drawBackground(g);
        menu.textBox.setBounds(GameState.listLeft, GameState.listTop,
                PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
        game.textRenderer.setFont(PuzzleCanvas.fontHeader);
        int textWidth = game.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(72).toUpperCase());
        int textX = (PuzzleCanvas.centerX - (textWidth >> 1));
        int textY = menu.textBox.y;
        game.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(72).toUpperCase(), textX, textY, Graphics.TOP | Graphics.LEFT);

        String message = PuzzleCanvas.stringTable.get(71);
        // The rows argument is the box width less two paddings, divided by the line height.
        int rows = (menu.textBox.width - (GameState.padding << 1)) / GameState.lineHeight;
        game.overlayView.setText(message, rows);
        game.overlayView.paint(g, menu.textBox.y + (GameState.padding << 1));
        g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
        gameState.drawSoftKeys(27, 1, g);
    }

    // scrolling word list at the bottom of the screen
    public void paintMarquee(Graphics g) {
        // Draws seven entries per paint, starting one pixel further left each time; updateGame
        // drops the leading entry once it has scrolled off.
        board.marqueeCount = 7;
        board.scrollOffset--;
        board.marqueeX = board.scrollOffset;
        board.marqueeIndex = board.scrollIndex;
        game.textRenderer.setFont(PuzzleCanvas.fontSmall);
        int y = PuzzleCanvas.screenHeight - PuzzleCanvas.tileSprites[0].height + ((GameState.footerHeight >> 1) - (game.textRenderer.charHeight('R') >> 1));
        for (int i = 0; i < board.marqueeCount; i++) {
            // The index wraps past the last entry, so a short list repeats within the seven slots.
            if (board.marqueeIndex >= board.entries.length) {
                board.marqueeIndex = 0;
            }
            if (!game.foundWords[board.marqueeIndex]) {
                game.textRenderer.setFont(PuzzleCanvas.fontSmall);
                game.textRenderer.drawString(g, board.entries[board.marqueeIndex], board.marqueeX, y, Graphics.TOP | Graphics.LEFT);
            } else {
                game.textRenderer.setFont(PuzzleCanvas.fontSmallOutline);
                game.textRenderer.drawString(g, board.entries[board.marqueeIndex], board.marqueeX, y, Graphics.TOP | Graphics.LEFT);
            }
            // The next entry starts after the measured width plus scrollGap.
            board.marqueeX = board.marqueeX + measureText(board.entries[board.marqueeIndex], 0) + board.scrollGap;
            board.marqueeIndex++;
        }
    }

    /**
     * Returns the drawn width of label in the current renderer font. charIndex never returns a
     * negative value, so any non-empty label gets its full substringWidth and an empty label gets
     * 0.
     */
    public int measureText(String label, int i) {
        int length = 0;
        for (int index = 0; index < label.length(); index++) {
            int letterIndex = charIndex(label.charAt(index));
            if (letterIndex >= 0) {
                length = game.textRenderer.substringWidth(
                        label,
                        0,
                        label.length()
                );
            }
        }
        return length;
    }

    /**
     * Maps a character to a glyph index; a character matching nothing gets 83, the same as a
     * space. Later checks override earlier ones: '(' to '9' map from 0, 'a' to 'z' from 18 ('c' is
     * 20), '@' to '[' from 44 ('A' is 45), then single characters such as '@', ':' and '?' take
     * their own values.
     */
    public static int charIndex(char literal) {
        int letterIndex = 83;
        if (literal >= 40 && literal <= '9') {
            letterIndex = literal - 40;
        }
        if (literal >= 'a' && literal <= 'z') {
            letterIndex = literal - 'a' + 18;
        }
        if (literal >= '@' && literal <= '[') {
            letterIndex = literal - '@' + 44;
        }
        if (literal == '@') {
            letterIndex = 71;
        }
        if (literal == '`') {
            letterIndex = 72;
        }
        if (literal == ':') {
            letterIndex = 73;
        }
        if (literal == ';') {
            letterIndex = 76;
        }
        if (literal == '\'') {
            letterIndex = 77;
        }
        if (literal == '"') {
            letterIndex = 78;
        }
        if (literal == '_') {
            letterIndex = 79;
        }
        if (literal == '&') {
            letterIndex = 80;
        }
        if (literal == '!') {
            letterIndex = 81;
        }
        if (literal == '%') {
            letterIndex = 82;
        }
        if (literal == ' ') {
            letterIndex = 83;
        }
        if (literal == '$') {
            letterIndex = 75;
        }
        if (literal == '#') {
            letterIndex = 74;
        }

        if (literal == '?') {
            letterIndex = 44;
        }

        return letterIndex;
    }

    /**
     * releaseImages clears background first, so the null checks always pass and the theme's
     * background is reloaded along with the panel image the summary layout uses.
     */
    public void loadLevelImages() {
        releaseImages();
        switch (PuzzleCanvas.variantIndex) {
            case 0:
                if (background == null) {
                    background = ResourceLoader.getImage(21504);
                }
                PuzzleCanvas.panelImage = ResourceLoader.getImage(34816);
                break;
            case 1:
                if (background == null) {
                    background = ResourceLoader.getImage(22528);
                }
                PuzzleCanvas.panelImage = ResourceLoader.getImage(34817);
                break;
            case 2:
                if (background == null) {
                    background = ResourceLoader.getImage(23552);
                }
                PuzzleCanvas.panelImage = ResourceLoader.getImage(34818);
                break;
        }
    }

    public void releaseImages() {
        background = null;
    }

    /**
     * Dispatches on GameState.state: 1 loading, 2 in-game menu over a plain fill, 3 play, 5 play
     * with the time-up overlay, 6 summary, 7 word list, 8 mode-complete screen, 9 already-solved
     * notice, 10 play with the prompt. Other values draw nothing.
     */
    public void paint(Graphics g) {
        switch (GameState.state) {
            case 1:
                paintLoading(g);
                return;
            case 2:
                g.setColor(0x5695ea);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                menu.drawMenu(g, menuIndex);
                break;
            case 3:
                paintGame(g);
                break;
            case 5:
                paintGame(g);
                paintTimeUp(g);
                break;
            case 6:
                paintSummary(g);
                break;
            case 7:
                paintWordList(g);
                break;
            case 8:
                paintModeComplete(g);
                break;
            case 9:
                paintAlreadySolved(g);
                break;
            case 10:
                paintGame(g);
                paintPrompt(g);
                break;
        }
    }

    /**
     * Switches the in-game menu to menuId and rebuilds its items; reset clears that menu's saved
     * selection. Menu 0 lists five items, menu 1 previews themes, menu 2 shows scrolling text id
     * 20, and menu 3 shows string 32.
     */
    public void showMenu(int menuId, boolean reset) // change menu to id
    {
        // -1 means return to the root: it forces menu 0 with a reset.
        if (menuId == -1) {
            prevMenuIndex = 0;
            menuId = 0;
            menuIndex = 0;
            reset = true;
        }

        prevMenuIndex = menuIndex;
        menuIndex = menuId;

        menu.setSlotCount(6);
        menu.setTopIndex(0);
        if (reset) {
            menu.menuStates[menuId].reset();
        }

        menu.ensureCapacity(5);
        switch (menuId) {
            case 0: {
                // Item ids for menu 0; the second is the current sound option, the value
                // handleSelect toggles between 6 and 7, so that label follows the sound state.
                // targets lead items 2, 3 and 4 to menus 1, 2 and 3; item 0 is −1 and item 1 stays
                // 0.
                int[] items = {16, GameState.soundOption, 86, 56, 18};
                int[] targets = new int[5];
                targets[0] = -1;
                targets[2] = 1;
                targets[3] = 2;
                targets[4] = 3;
                int count = items.length;

                menu.addMenuItems(menuId, items, targets, -1, -1, count, -1, -1, 0, -1);
                menu.addMenuLabels(menuId, items, count);
                return;
            }

            case 1:
                // Starts the theme preview from the theme in use; left and right keys in handleKey
                // then step themeChoice.
                PuzzleCanvas.themeChoice = PuzzleCanvas.variantIndex;
                PuzzleCanvas.themeImage = null;
                game.loadThemeImage();
                menu.addMenuItems(menuId, null, null, 85, -1, -1, -1, 0, 0, 1);
                return;

            case 2: {
                menu.textBox.setBounds(GameState.listLeft, GameState.listTop,
                        PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                // The rows argument is the text box width less two paddings, divided by the line
                // height.
                int rows = (menu.textBox.width - (GameState.padding << 1)) / GameState.lineHeight;
                game.overlayView.setTextId(20, rows);
                menu.addMenuItems(menuId, null, null, 56, -1, 0, -1, 0, -1, 1);
                break;
            }

            case 3: {
                PuzzleCanvas.gridView.setText(game.textRenderer, PuzzleCanvas.stringTable.get(32), PuzzleCanvas.screenWidth);
                int textHeight = PuzzleCanvas.gridView.getHeight();
                // Vertically centres the wrapped text within the screen less one padding.
                LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - textHeight >> 1;
                menu.addMenuItems(menuId, null, null, -1, -1, 0, -1, 0, 2, 3);
                return;
            }
        }
    }

    /**
     * Acts on the select key for the current state: menu actions in state 2, replaying after
     * time-up in 5, moving on from the summary in 6, leaving the mode-complete screen in 8,
     * leaving the already-solved notice in 9, and ending the prompt in 10.
     */
    public void handleSelect() {
        switch (GameState.state) {
            case 2:
                switch (menuIndex) {
                    case 0:
                        // Actions −1 and −2 do nothing here.
                        if (menu.menuItems[menu.menuStates[menuIndex].selectedItem].action != -1 && menu.menuItems[menu.menuStates[menuIndex].selectedItem].action != -2) {
                            switch (menu.menuItems[menu.menuStates[menuIndex].selectedItem].action) {
                                // Action 6 switches sound off and stores 7 as the option; action 7
                                // switches it on, stores 6 and plays sound 1; both save settings.
                                case 6:
                                    GameState.soundOption = 7;
                                    PuzzleCanvas.soundEnabled = false;
                                    game.saveSettings();
                                    break;

                                case 7:
                                    GameState.soundOption = 6;
                                    PuzzleCanvas.soundEnabled = true;
                                    game.saveSettings();
                                    game.playSound((byte) 1);
                                    break;

                                // Action 16 resumes play.
                                case 16:
                                    GameState.state = 3;
                                    GameState.needsRedraw = false;
                                    break;
                            }
                        }
                        break;

                    case 1:
                        // Applies the previewed theme, saves it, then reloads all theme-dependent
                        // images, sprites and fonts before returning to menu 0.
                        PuzzleCanvas.variantIndex = PuzzleCanvas.themeChoice;
                        GameState.progress.save();
                        game.unloadGameImages();
                        loadLevelImages();
                        game.loadCursorSprites();
                        game.loadGameImages();
                        game.loadHeaderImage();
                        game.loadBackgroundTiles();
                        game.loadCursorSprites();
                        game.loadHudSprites();
                        game.loadCursorSprites();
                        game.loadFonts();
                        game.loadPanelSprites();

                        // default state
                        menuIndex = 0;
                        showMenu(menuIndex, false);

                        GameState.needsRedraw = true;
                        return;

                    // Quits to the outer menu screen, unloading game data and the background.
                    case 3:
                        PuzzleCanvas.instance.unloadGame();
                        releaseImages();
                        GameState.screenType = 1;
                        MenuScreen.currMenu = 0;
                        game.menuScreen.listOffset = 0;
                        switchScreen(1, true);
                        break;
                }
                // Items with a target open that menu; opening a different menu resets its
                // selection.
                if (menu.hasTarget(menuIndex)) {
                    int nextMenu = menu.getTarget(menuIndex);
                    showMenu(nextMenu, nextMenu != menuIndex);
                    return;
                }
                break;

            // Time-up: replays the same puzzle from scratch with the marquee rewound, selections
            // cleared and the clock at zero.
            case 5: {
                timeUpImage = null;
                board.scrollOffset = 40;
                board.marqueeIndex = 0;
                board.scrollIndex = 0;

                for (int y = 0; y < 10; ++y) {
                    for (int x = 0; x < 10; ++x) {
                        hintCells[y][x] = false;
                        pathCells[y][x] = false;
                    }
                }
                firstSelected = false;
                secondSelected = false;
                startLevel(game.menuSelection, false);

                clock.reset();
                milliseconds = 0;
                seconds = 0;
                minutes = 0;

                GameState.state = 3;
                GameState.needsRedraw = false;
                return;
            }

            // Moves on from the summary. Reaching targetScore shows the mode-complete screen;
            // otherwise menuSelection advances and the outcome depends on whether the mode is
            // complete, the end of the list is passed, or the next puzzle is already solved;
            // failing all those, the next level starts at once.
            case 6: {
                game.stopEffects();
                GameState.progress.save();

                if (game.modeScores[game.menuScreen.modeIndex] >= targetScore) {
                    GameState.state = 8;
                    return;
                }
                game.menuSelection = game.menuSelection + 1;
                int levelCount = game.getPuzzleCount(game.modeName);
                // A complete mode shows message 34 on outer menu 18, or state 8 when
                // invalidLicense is true.
                if (game.isModeComplete(game.modeName)) {
                    if (!PuzzleCanvas.invalidLicense) {
                        GameState.screenType = 1;
                        MenuScreen.currMenu = 18;
                        game.menuScreen.menuId = 18;
                        PuzzleCanvas.gridView.setText(game.textRenderer, PuzzleCanvas.stringTable.get(34), PuzzleCanvas.screenWidth);
                        int textHeight = PuzzleCanvas.gridView.getHeight();
                        LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - textHeight >> 1;
                        switchScreen(1, true);
                        return;
                    }
                    GameState.state = 8;
                    return;
                }
                // Past the last level with invalidLicense false, message 34 is shown; otherwise
                // the level list opens on the page of the first unsolved level.
                if (game.menuSelection > levelCount - 1) {
                    if (!PuzzleCanvas.invalidLicense) {
                        GameState.screenType = 1;
                        MenuScreen.currMenu = 18;
                        game.menuScreen.menuId = 18;
                        PuzzleCanvas.gridView.setText(game.textRenderer, PuzzleCanvas.stringTable.get(34), PuzzleCanvas.screenWidth);
                        int textHeight = PuzzleCanvas.gridView.getHeight();
                        LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - textHeight >> 1;
                        switchScreen(1, true);
                        return;
                    }
                    GameState.needsRedraw = true;
                    GameState.screenType = 1;
                    game.menuScreen.menuId = 4;
                    MenuScreen.currMenu = 4;
                    game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
                    game.menuScreen.cursorRow = 0;
                    game.menuScreen.firstNumber = 1;
                    int i;
                    // count the solved levels from the start
                    for (i = 0; i < levelCount && game.isFound(game.menuScreen.firstNumber + i - 1, game.modeName); i++) {
                    }
                    // i counts solved levels from the first; firstNumber is the first level on its
                    // page of ten, so i = 23 gives page 21 and position 3. Positions 0–4 become
                    // the cursor row with no offset; higher ones hold the cursor on row 4 and
                    // offset the list, so position 7 gives offset 3.
                    game.menuScreen.firstNumber = i / 10 * 10 + 1;
                    int indexOnPage = i % 10;
                    if (indexOnPage < 5) {
                        game.menuScreen.cursorRow = indexOnPage;
                        game.menuScreen.puzzleOffset = 0;
                    } else if (indexOnPage == 10) {
                        game.menuScreen.cursorRow = 4;
                        game.menuScreen.puzzleOffset = 5;
                    } else {
                        game.menuScreen.cursorRow = 4;
                        game.menuScreen.puzzleOffset = indexOnPage - 4;
                    }
                    switchScreen(1, true);
                    return;
                }

                // An already solved next level shows the notice in state 9 instead of starting.
                if (game.isFound(game.menuSelection, game.modeName)) {
                    GameState.needsRedraw = true;
                    GameState.state = 9;
                    return;
                }
                GameState.needsRedraw = false;
                game.gridReady = false;
                // Built-in letters are reloaded here only for indexes below board.puzzleCount;
                // startLevel also loads built-in letters itself.
                if (game.menuSelection < board.puzzleCount) {
                    board.loadLetters(game.menuSelection, getLettersResourceId());
                    board.loadPuzzleCount(getWordsResourceId());
                }

                startLevel(game.menuSelection, false);

                clock.reset();
                milliseconds = 0;
                seconds = 0;
                minutes = 0;
                GameState.state = 3;
                return;
            }

            // With invalidLicense false, doubles targetScore and opens outer menu 2 with its info
            // panel visible; otherwise the key does nothing.
            case 8:
                if (!PuzzleCanvas.invalidLicense) {
                    targetScore *= 2;
                    game.menuScreen.cursorRow = 0;
                    MenuScreen.downloadRequested = true;
                    GameState.screenType = 1;
                    MenuScreen.currMenu = 2;
                    switchScreen(1, true);
                    game.menuScreen.menuId = 2;
                    game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
                    MenuScreen.infoPanel.visible = true;
                    return;
                }
                break;

            // While GameState.tutorialSeen is false, saves the list page and cursor and shows
            // message 47 on outer menu 5; otherwise restarts loading (state 1, progress 0) and
            // switches to screen 2.
            case 9:
                if (!GameState.tutorialSeen) {
                    game.overlayView.clear();

                    game.menuScreen.savedDifficulty[game.menuScreen.menuId] = game.menuScreen.firstNumber;
                    game.menuScreen.savedCursor[game.menuScreen.menuId] = game.menuScreen.cursorRow;

                    GameState.screenType = 1;
                    MenuScreen.currMenu = 5;
                    switchScreen(1, true);

                    game.menuScreen.menuManager.textBox.reset();
                    game.menuScreen.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop,
                            PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));

                    String message = PuzzleCanvas.stringTable.get(47);

                    int rows = (game.menuScreen.menuManager.textBox.width - (GameState.padding << 1)) / GameState.lineHeight;
                    game.overlayView.setText(message, rows);
                    game.menuScreen.menuManager.addMenuItems(MenuScreen.currMenu, null, null, -1, -1, 0, -1, 4, 27, 1);
                    return;
                }
                GameState.needsRedraw = false;
                GameState.state = 1;
                switchScreen(2, true);
                GameState.loadProgress = 0;
                GameState.screenType = 2;
                return;

            // Ends the prompt at once.
            case 10:
                GameState.state = 3;
                return;
        }
    }

    /**
     * Acts on the back key for the current state: play opens the word list, the list returns to
     * play, time-up and summary return to the outer main menu, the already-solved notice returns
     * to the level list, state 8 advances through the mode, and in the in-game menu it moves to
     * the parent menu.
     */
    void handleBack() {
        if (GameState.state == 3) {
            // No word list once every word is found.
            if (pathId == board.entryCount) {
                return;
            }
            // The layout is recomputed each time the list opens, starting at the top.
            computeListLayout();

            GameState.state = 7;
        } else if (GameState.state == 7) {
            GameState.state = 3;
        } else if (GameState.state == 5 || GameState.state == 6) {
            if (timeUpImage != null) {
                timeUpImage = null;
            } // Release image.
            if (background != null) {
                background = null;
            }
            game.unloadGame();
            game.stopEffects();

            GameState.screenType = 1;
            MenuScreen.currMenu = 0;
            game.menuScreen.menuId = 0;
            game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
            game.menuScreen.cursorRow = game.menuScreen.savedCursor[game.menuScreen.menuId];
            game.menuScreen.firstNumber = game.menuScreen.savedDifficulty[game.menuScreen.menuId];
            game.menuScreen.listOffset = 0;
            switchScreen(1, true);
        } else if (GameState.state == 9) {
            GameState.needsRedraw = true;
            GameState.screenType = 1;
            game.menuScreen.menuId = 4;
            MenuScreen.currMenu = 4;
            game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
            game.menuScreen.cursorRow = game.menuScreen.savedCursor[game.menuScreen.menuId];
            game.menuScreen.firstNumber = game.menuScreen.savedDifficulty[game.menuScreen.menuId];
            int i;
            // count the solved levels on the current page
            for (i = 0; i < 10 && game.isFound(game.menuScreen.firstNumber + i - 1, game.modeName); i++) {
            }
            // i counts solved levels from the start of the saved page, up to 10. Examples: i = 3
            // puts the cursor on row 3; i = 7 gives row 4 with offset 3; all ten solved gives row
            // 4 with offset 5.
            if (i < 5) {
                game.menuScreen.cursorRow = i;
                game.menuScreen.puzzleOffset = 0;
            } else if (i == 10) {
                game.menuScreen.cursorRow = 4;
                game.menuScreen.puzzleOffset = 5;
            } else {
                game.menuScreen.cursorRow = 4;
                game.menuScreen.puzzleOffset = i - 4;
            }
            switchScreen(1, true);
        } else if (GameState.state == 8) {
            if (PuzzleCanvas.invalidLicense) {
                game.unloadGame();
                game.stopEffects();
                GameState.screenType = 1;
                MenuScreen.currMenu = 0;
                game.menuScreen.menuId = 0;
                game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
                game.menuScreen.cursorRow = game.menuScreen.savedCursor[game.menuScreen.menuId];
                game.menuScreen.firstNumber = game.menuScreen.savedDifficulty[game.menuScreen.menuId];
                game.menuScreen.listOffset = 0;
                switchScreen(1, true);
                return;
            }
            // Already solved: saves settings and shows message 71 on outer menu 19.
            if (game.isFound(game.menuSelection, game.modeName)) {
                game.saveSettings();
                GameState.screenType = 1;
                MenuScreen.currMenu = 19;
                game.menuScreen.menuId = 19;
                game.menuScreen.visibleRows = game.menuScreen.countEntries(game.menuScreen.menuId);
                game.menuScreen.cursorRow = game.menuScreen.savedCursor[game.menuScreen.menuId];
                game.menuScreen.firstNumber = game.menuScreen.savedDifficulty[game.menuScreen.menuId];
                game.menuScreen.menuManager.textBox.setBounds(GameState.listLeft, GameState.listTop,
                        PuzzleCanvas.screenWidth - GameState.listLeft, PuzzleCanvas.screenHeight - (GameState.listTop << 1));
                int rows = (game.menuScreen.menuManager.textBox.height - (GameState.padding << 1)) / GameState.lineHeight;
                game.overlayView.setText(PuzzleCanvas.stringTable.get(71), rows);
                game.menuScreen.menuManager.addMenuItems(MenuScreen.currMenu, null, null, 72, -1, 0, -1, 4, 27, 1);
                switchScreen(1, true);
                return;
            } else {
                // First solve: records statistics and doubles targetScore; the puzzle is then
                // marked found and the next level chosen.
                recordScore();
                targetScore *= 2;
            }

            game.markFound(game.menuSelection, game.modeName);
            game.menuSelection = game.menuSelection + 1; // shift to next level
            int levelCount = game.getPuzzleCount(game.modeName);

            if (game.isModeComplete(game.modeName)) {
                GameState.screenType = 1;
                MenuScreen.currMenu = 18;
                game.menuScreen.menuId = 18;
                PuzzleCanvas.gridView.setText(game.textRenderer, PuzzleCanvas.stringTable.get(34), PuzzleCanvas.screenWidth);
                int textHeight = PuzzleCanvas.gridView.getHeight();
                LayoutConstants.textY = PuzzleCanvas.screenHeight - GameState.padding - textHeight >> 1;
                switchScreen(1, true);
                return;
            }

            // Past the last level wraps to the first; a solved target then shows the state-9
            // notice.
            if (game.menuSelection > levelCount - 1) {
                game.menuSelection = 0;
            }

            if (game.isFound(game.menuSelection, game.modeName)) {
                GameState.state = 9;
                return;
            }
            game.gridReady = false;
            if (game.menuSelection < board.puzzleCount) {
                board.loadLetters(game.menuSelection, getLettersResourceId());
                board.loadPuzzleCount(getWordsResourceId());
            }
            startLevel(game.menuSelection, false);
            clock.reset();
            milliseconds = 0;
            seconds = 0;
            minutes = 0;
            GameState.state = 3;
            GameState.needsRedraw = false;
        } else if (menu.hasBackMenu(menuIndex)) {
            // Otherwise, inside the in-game menu, goes to the parent menu when one is defined.
            showMenu(menu.getBackMenu(menuIndex), false);
        }
    }

    /**
     * Routes key codes per state. Cursor keys keep two cursor forms in step: game.cursorRow/Col
     * run 1..10 and board.cursorX/Y 0..9, both wrapping from one edge to the other.
     */
    protected void handleKey(int keyCode) {
        // Keys are dropped while effect 0 plays, except in the in-game menu (state 2); in state 10
        // only key 21 gets through.
        if (effects[0].active && GameState.state != 2 || GameState.state == 10 && keyCode != 21) {
            return;
        }
        switch (GameState.state) {
            // In state 1, keys step the theme preview within 0 and themeCount − 1, and key 29 sets
            // state 0.
            case 1:
                switch (keyCode) {
                    case 2:
                    case 20:
                        if (PuzzleCanvas.themeChoice > 0) {
                            PuzzleCanvas.themeChoice--;
                        } else {
                            PuzzleCanvas.themeChoice = 0;
                        }
                        game.loadThemeImage();
                        return;
                    case 5:
                    case 22:
                        if (PuzzleCanvas.themeChoice < game.themeCount - 1) {
                            PuzzleCanvas.themeChoice++;
                        } else {
                            PuzzleCanvas.themeChoice = game.themeCount - 1;
                        }
                        game.loadThemeImage();
                        return;
                    case 29:
                        GameState.needsRedraw = true;
                        GameState.state = 0;
                        break;
                }
                return;

            case 2:
                switch (keyCode) {
                    case 1:
                    case 18:
                        // On menu 2, up and down scroll the text instead of moving the selection.
                        if (menuIndex == 2) {
                            game.overlayView.scroll(true);
                            return;
                        }
                        menu.scrollUp(menuIndex);
                        return;
                    case 2:
                    case 20:
                        if (menuIndex == 1) {
                            if (PuzzleCanvas.themeChoice > 0) {
                                PuzzleCanvas.themeChoice--;
                            } else {
                                PuzzleCanvas.themeChoice = 0;
                            }
                            game.loadThemeImage();
                        }
                        return;
                    case 5:
                    case 22:
                        if (menuIndex == 1) {
                            if (PuzzleCanvas.themeChoice < game.themeCount - 1) {
                                PuzzleCanvas.themeChoice++;
                            } else {
                                PuzzleCanvas.themeChoice = game.themeCount - 1;
                            }
                            game.loadThemeImage();
                        }
                        return;
                    case 6:
                    case 24:
                        if (menuIndex == 2) {
                            game.overlayView.scroll(false);
                            return;
                        }
                        menu.scrollDown(menuIndex);
                        return;
                    // Key 21 selects except on menu 3; key 27 selects on any menu.
                    case 21:
                        if (menuIndex != 3) {
                            handleSelect();
                        }
                        return;
                    case 27:
                        handleSelect();
                        return;
                    case 29:
                        handleBack();
                        break;
                }
                return;

            case 3:
                switch (keyCode) {
                    case 1:
                    case 18:
                        // Row 1 up wraps to row 10 and board row 0 to 9; both forms must change
                        // together since selections copy the 1-based form for matching and drawing
                        // uses the 0-based one.
                        if (game.cursorRow > 1) {
                            game.cursorRow--;
                        } else {
                            game.cursorRow = 10;
                        }

                        if (PuzzleScreen.board.cursorY > 0) {
                            PuzzleScreen.board.cursorY--;
                        } else {
                            PuzzleScreen.board.cursorY = 9;
                        }
                        return;

                    case 2:
                    case 20:
                        if (game.cursorCol > 1) {
                            game.cursorCol--;
                        } else {
                            game.cursorCol = 10;
                        }

                        if (PuzzleScreen.board.cursorX > 0) {
                            PuzzleScreen.board.cursorX--;
                        } else {
                            PuzzleScreen.board.cursorX = 9;
                        }
                        return;

                    // Key 3 requests hints only when hints are enabled; otherwise it falls through
                    // to the break.
                    case 3:
                        if (GameState.hintsEnabled) {
                            hintRequested = true;
                            return;
                        }
                        break;

                    case 5:
                    case 22:
                        if (game.cursorCol < 10) {
                            game.cursorCol++;
                        } else {
                            game.cursorCol = 1;
                        }

                        if (PuzzleScreen.board.cursorX < 9) {
                            PuzzleScreen.board.cursorX++;
                        } else {
                            PuzzleScreen.board.cursorX = 0;
                        }
                        return;

                    case 6:
                    case 24:
                        if (game.cursorRow < 10) {
                            game.cursorRow++;
                        } else {
                            game.cursorRow = 1;
                        }

                        if (PuzzleScreen.board.cursorY < 9) {
                            PuzzleScreen.board.cursorY++;
                        } else {
                            PuzzleScreen.board.cursorY = 0;
                        }
                        return;

                    case 10: {
                        // skip to the next level when hints are enabled
                        int levelCount = game.getPuzzleCount(game.modeName);
                        // Key 10 with hints enabled marks the current level found and starts the
                        // next, unless this is the last level.
                        if (GameState.hintsEnabled && game.menuSelection < levelCount - 1) {
                            game.markFound(game.menuSelection, game.modeName);
                            game.menuSelection = game.menuSelection + 1;
                            startLevel(game.menuSelection, false);
                            clock.reset();
                            milliseconds = 0;
                            seconds = 0;
                            minutes = 0;
                            GameState.state = 3;
                            GameState.needsRedraw = false;
                            return;
                        }
                        break;
                    }

                    case 21:
                        // First press anchors the selection at the cursor in both coordinate forms
                        // and plays sound 2.
                        if (!PuzzleScreen.firstSelected) {
                            PuzzleScreen.firstSelected = true;
                            game.playSound((byte) 2);
                            PuzzleScreen.board.selX = PuzzleScreen.board.cursorX;
                            PuzzleScreen.board.selY = PuzzleScreen.board.cursorY;
                            game.startRow = game.cursorRow;
                            game.startCol = game.cursorCol;
                            return;
                        }

                        // Second press records the end; updateGame then checks the pair. Further
                        // presses do nothing until checkSelection clears both flags.
                        if (PuzzleScreen.firstSelected
                                && !PuzzleScreen.secondSelected) {
                            PuzzleScreen.secondSelected = true;
                            game.endRow = game.cursorRow;
                            game.endCol = game.cursorCol;
                        }
                        break;

                    // Key 27 opens the in-game menu and saves settings.
                    case 27:
                        GameState.needsRedraw = true;
                        GameState.state = 2;
                        game.saveSettings();
                        return;

                    case 29:
                        handleBack();
                        return;
                }
                break;

            case 5:
                switch (keyCode) {
                    case 8:
                    case 27:
                        handleSelect();
                        return;
                    case 29:
                        handleBack();
                        break;
                }
                return;

            case 6:
            case 8:
            case 9:
                switch (keyCode) {
                    case 8:
                    case 21:
                    case 27:
                        handleSelect();
                        return;
                    case 29:
                        handleBack();
                        break;
                }
                return;

            case 7:
                switch (keyCode) {
                    case 1:
                    case 18:
                        // Scrolling applies only when the list scrolls and stays within 0 and
                        // rowCount − visibleRows.
                        if (scrollable) {
                            if (scrollRow > 0) {
                                --scrollRow;
                            } else {
                                scrollRow = 0;
                            }
                        }
                        return;

                    case 6:
                    case 24:
                        if (scrollable) {
                            if (scrollRow < rowCount - visibleRows) {
                                ++scrollRow;
                            } else {
                                scrollRow = rowCount - visibleRows;
                            }
                        }
                        return;
                    case 21:
                        return;
                    case 27:
                        return;
                    case 29:
                        handleBack();
                        break;
                }
                return;

            case 10:
                switch (keyCode) {
                    // Skips the rest of the pause: updateGame ends state 10 on its next call.
                    case 21:
                        pauseFrames = GameState.pauseLength;
                        break;
                }
                return;
        }
    }
}
