/*
 * Runs a word-search game on a MIDP canvas. Resources load in numbered steps spread across paint
 * calls; after that, key input and lifecycle events go to a ScreenManager, which holds the game,
 * menu and puzzle screens. While isLoading is set, each paintScreen call runs initialize for the
 * current GameState.loadStep, draws an animated loading text and then advances the step, so later
 * steps use objects built by earlier ones. Sprites and images mostly sit in static fields, and
 * variantIndex (0 to 2) picks between resource IDs; loaders skip fields already set, so switching
 * sets needs the matching unload first. Puzzle progress per mode is kept in three byte arrays
 * addressed by the names "Elementary", "Intermediate" and "Expert".
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.WordHuntMIDlet;

public class PuzzleCanvas extends BaseCanvas2 {
	
	/**
	 * Five-slot effect player created lazily by initSounds; it stays null until then, so onEvent,
	 * stopEffects and playSound each check for null before use.
	 */
	private SoundPlayer effectPlayer;
	
	public TextRenderer textRenderer;

	public ScreenManager screenManager;

	public GameState gameState;

	/**
	 * Set at load step 24; until then updateGame reads no keys and paintScreen draws nothing once
	 * loading has ended.
	 */
	private boolean gameStarted;

	private boolean loadPending;

	/**
	 * Set at load step 4; until then event 1 cannot set paused.
	 */
	private boolean pauseEnabled;

	/**
	 * Set by event 1 and cleared by the 21 or 8 key in handleKeysPressed; while set, paintScreen
	 * draws the pause text instead of the screens and event 2 does not resume the ScreenManager.
	 */
	private boolean paused;

	/**
	 * Set when event 1 arrives while isLoading is still true; the constructor resets it to false.
	 */
	public static boolean interruptedWhileLoading;

	/**
	 * Font sheets filled by loadFonts at load step 5; largeFontOutline and fontSmallOutline are
	 * the large and small sheets recoloured with a palette.
	 */
	public static Sprite[] fontLarge;

	public static Sprite[] largeFontOutline;

	public static Sprite[] fontSelected;

	public static Sprite[] fontSmall;

	public static Sprite[] fontSmallOutline;

	public static Sprite[] fontHeader;

	/**
	 * The sheets from here down are filled by the load methods using the resource ID that
	 * variantIndex selects, and nulled by the unload methods to release them.
	 */
	public static Sprite[] backgroundTiles;

	public static Sprite[] buttonSprite;

	public static Sprite[] iconSprites;

	public static Sprite[] tileSprites;

	public static Sprite[] boardFrameSprites;

	public static Sprite[] hudSprites;

	public static Sprite[] backgroundLayers;

	public static Sprite[] buttonIcons;

	public static Sprite[] wordMarkSprites;

	public static Sprite[] cursorSprites;

	public static Sprite[] effectSheet;

	public SpriteLayer effectLayer;

	public CursorController cursorController;

	public Sprite[] panelSprites;

	public SpriteLayer panelLayer;

	public byte difficultyLevel;

	public static StringTable stringTable;

	public static GridView gridView;

	/**
	 * Loading progress from 0 to 100, derived from loadStep out of 25 steps.
	 */
	int loadPercent;

	/**
	 * True from construction until paintScreen advances loadStep to 25; the guards in onEvent and
	 * handleKeysPressed depend on it because screenManager only exists from step 4.
	 */
	boolean isLoading;

	public static PuzzleCanvas instance;

	public static boolean soundEnabled;

	public OverlayView overlayView;

	/**
	 * Key state from getKeyStates, refreshed on each updateGame while the game runs.
	 */
	public static int keyPressed;

	/**
	 * Screen metrics are set by initialize on every load step and again on event 0; the centre
	 * values are halves rounded down, e.g. a width of 175 gives centerX 87.
	 */
	public static int screenWidth;

	public static int screenHeight;

	public static int centerX;

	public static int centerY;

	public int menuSelection = 0;
	public int elementaryTimeLimit = 120;
	public int intermediateTimeLimit = 200;
	public int expertTimeLimit = 240;

	public int modeElementary = 0;
	public int modeIntermediate = 1;
	public int modeExpert = 2;

	public int maxSkill;
	public int skill1 = 0;
	public int skill2 = 0;
	public int skill3 = 0;

	/**
	 * Filled at load step 24 from GameState.progress.scores, one entry for each of the three mode
	 * indexes 0 to 2.
	 */
	public int[] modeScores = new int[3];

	public int no_of_words_solved = 0;

	public int bonusScore1 = 100;
	public int bonusScore2 = 300;
	public int bonusScore3 = 500;
	public int timeBonusLow = 2;
	public int timeBonusMid = 4;
	public int timeBonusHigh = 5;
	public int hintCount = 0;

	public int elapsedSeconds;
	public int levelBonus;
	public int timeBonus;
	public int levelTotal;
	public int previousScore;
	public boolean gridReady;
	public int storedScore;
	public int storedTime;
	public int storedCount;

	public Image titleImage;
	public Image headerImage;
	public Image solvedMarkImage;
	public Image lockedMarkImage;
	public static Image panelImage;
	/**
	 * Index from 0 to themeCount - 1 that picks the image in loadThemeImage and the name string in
	 * drawThemeSelect.
	 */
	public static int themeChoice = 0;
	public static Image themeImage;

	public int themeCount = 3;
	/**
	 * Selects which of three resource IDs each load method uses; any value outside 0 to 2 leaves
	 * the loaded fields unset.
	 */
	public static int variantIndex = 0;

	public MenuScreen menuScreen;
	public Layout themeImageFrame;

	public String modeName = "Elementary";
	public String str1 = "Elementary";
	public int cursorCol = 1;
	public int cursorRow = 1;

	/**
	 * Set from the NO_OF_PUZZLES property; they stay 0 for any value other than "1", "2" or "3".
	 */
	public int elementaryPuzzleCount = 0;
	public int intermediatePuzzleCount = 0;
	public int expertPuzzleCount = 0;

	public MIDlet midlet;

	/**
	 * One byte per puzzle in each mode: 0 means not yet found, and markFound writes 1.
	 */
	public byte elementaryFound[];
	public byte intermediateFound[];
	public byte expertFound[];

	public int puzzle1Length;
	public int puzzle2Length;
	public int puzzle3Length;

	public int foundWordNos;
	public boolean wordfound;

	public int startCol;
	public int startRow;
	public int endCol;
	public int endRow;

	public boolean foundWords[];

	/**
	 * Set at load step 9 when any of the listed application properties is missing or empty; this
	 * class never sets it back to false.
	 */
	public static boolean invalidLicense = false;
	public static int startupTicks = 0;
	public int selectedIndex = 0;

	/**
	 * Built at load step 8 as an active, looping 70 ms timer and handed to screen 0 at step 9.
	 */
	GameTimer gameTimer;

	/**
	 * A system font is used for the loading text because the bitmap fonts are not loaded until
	 * step 5.
	 */
	public static Font loadingFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * animationCounter cycles from 0 to 9 in drawDownloading; animationTick collects elapsed time
	 * between counter steps.
	 */
	int animationCounter;
	int animationTick = 0;

	/**
	 * Requires the NO_OF_PUZZLES application property: a null value makes the first equals call
	 * throw NullPointerException, and an unmatched value gives all three found arrays length 0.
	 */
	public PuzzleCanvas(MIDlet midLet) {
		super(midLet);
		// Registered first so that getInstance returns this canvas to code that runs later.
		PuzzleCanvas.instance = this;
		midlet = midLet;
		String puzzleCountProperty = midLet.getAppProperty("NO_OF_PUZZLES");
		if (puzzleCountProperty.equals("1")) {
			elementaryPuzzleCount = 10;
			intermediatePuzzleCount = 10;
			expertPuzzleCount = 10;
		}
		if (puzzleCountProperty.equals("2")) {
			elementaryPuzzleCount = 20;
			intermediatePuzzleCount = 20;
			expertPuzzleCount = 20;
		}
		if (puzzleCountProperty.equals("3")) {
			elementaryPuzzleCount = 30;
			intermediatePuzzleCount = 30;
			expertPuzzleCount = 30;
		}

		elementaryFound = new byte[elementaryPuzzleCount];
		intermediateFound = new byte[intermediatePuzzleCount];
		expertFound = new byte[expertPuzzleCount];

		puzzle1Length = elementaryFound.length;
		puzzle2Length = intermediateFound.length;
		puzzle3Length = expertFound.length;

		// Loading restarts at step 0; paintScreen then advances the step once per paint.
		isLoading = true;
		GameState.loadStep = 0;
		PuzzleCanvas.interruptedWhileLoading = false;

		// The first tile sheet is loaded here only to measure tile 1, then released below, so that
		// loadBackgroundTiles will load the sheet for the chosen variant.
		if (PuzzleCanvas.backgroundTiles == null) {
			PuzzleCanvas.backgroundTiles = ResourceLoader.loadSprites(18432);
		}
		GameState.spaceY = PuzzleCanvas.backgroundTiles[1].height;

		// round the tile height up to an even value
		if (GameState.spaceY % 2 != 0) {
			++GameState.spaceY;
		}

		PuzzleCanvas.backgroundTiles = null;
		// spaceX is half of the even spaceY; for example, a tile 15 high gives spaceY 16 and
		// spaceX 8.
		GameState.spaceX = GameState.spaceY >> 1;
	}

	public static PuzzleCanvas getInstance() {
		return instance;
	}

	/**
	 * Loads backgrounds, tiles, panel image, button sheet, button icons, header and HUD in that
	 * order. Every step except buttonIcons skips fields that are already set, and buttonIcons is
	 * replaced on each call. Step 9 calls this right after unloadGameImages.
	 */
	public void loadGameImages() {
		loadBackgroundLayers();
		loadBackgroundTiles();
		if (PuzzleCanvas.panelImage == null) {
			switch (variantIndex) {
				case 0:
					PuzzleCanvas.panelImage = ResourceLoader.getImage(34816);
					break;
				case 1:
					PuzzleCanvas.panelImage = ResourceLoader.getImage(34817);
					break;
				case 2:
					PuzzleCanvas.panelImage = ResourceLoader.getImage(34818);
					break;
			}
		}
		switch (variantIndex) {
			case 0:
				if (PuzzleCanvas.buttonSprite == null) {
					PuzzleCanvas.buttonSprite = ResourceLoader.loadSprites(8192);
				}
				break;
			case 1:
				if (PuzzleCanvas.buttonSprite == null) {
					PuzzleCanvas.buttonSprite = ResourceLoader.loadSprites(37888);
				}
				break;
			case 2:
				if (PuzzleCanvas.buttonSprite == null) {
					PuzzleCanvas.buttonSprite = ResourceLoader.loadSprites(37889);
				}
				break;
		}
		PuzzleCanvas.buttonIcons = ResourceLoader.loadSprites(30720);
		loadHeaderImage();
		loadHudSprites();
	}

	/**
	 * Clears the shared background, panel and button fields and delegates the rest, so the next
	 * loadGameImages picks resources for the current variantIndex; buttonIcons is left alone
	 * because loadGameImages replaces it anyway.
	 */
	public void unloadGameImages() {
		PuzzleCanvas.backgroundLayers = null;
		PuzzleCanvas.backgroundTiles = null;
		PuzzleCanvas.panelImage = null;
		PuzzleCanvas.buttonSprite = null;
		unloadHeaderImage();
		unloadBackgroundLayers();
		unloadHudSprites();
		unloadPanelSprites();
	}

	/**
	 * Loads only when the field is null; the switch maps variantIndex 0, 1 or 2 to its own
	 * resource ID.
	 */
	public void loadBackgroundTiles() {
		if (PuzzleCanvas.backgroundTiles == null) {
			switch (variantIndex) {
				case 0:
					PuzzleCanvas.backgroundTiles = ResourceLoader.loadSprites(18432);
					break;
				case 1:
					PuzzleCanvas.backgroundTiles = ResourceLoader.loadSprites(18433);
					break;
				case 2:
					PuzzleCanvas.backgroundTiles = ResourceLoader.loadSprites(18434);
					break;
			}
		}
	}

	public void unloadBackgroundTiles() {
		PuzzleCanvas.backgroundTiles = null;
	}

	/**
	 * Same null guard and variant switch as the tile loader; drawBackground and
	 * drawHeaderWithBackground read element 0 of this array.
	 */
	public void loadBackgroundLayers() {
		if (PuzzleCanvas.backgroundLayers == null) {
			switch (variantIndex) {
				case 0:
					PuzzleCanvas.backgroundLayers = ResourceLoader.loadSprites(14336);
					break;
				case 1:
					PuzzleCanvas.backgroundLayers = ResourceLoader.loadSprites(14337);
					break;
				case 2:
					PuzzleCanvas.backgroundLayers = ResourceLoader.loadSprites(14338);
					break;
			}
		}
	}

	public void unloadBackgroundLayers() {
		PuzzleCanvas.backgroundLayers = null;
	}

	/**
	 * Loaded once per variant under the same null guard; unloadHudSprites clears it so that a
	 * later call can pick another variant.
	 */
	public void loadHudSprites() {
		if (PuzzleCanvas.hudSprites == null) {
			switch (variantIndex) {
				case 0:
					PuzzleCanvas.hudSprites = ResourceLoader.loadSprites(24576);
					break;
				case 1:
					PuzzleCanvas.hudSprites = ResourceLoader.loadSprites(36864);
					break;
				case 2:
					PuzzleCanvas.hudSprites = ResourceLoader.loadSprites(36865);
					break;
			}
		}
	}

	public void unloadHudSprites() {
		PuzzleCanvas.hudSprites = null;
	}

	/**
	 * Instance field, unlike most images here; drawHeaderText, drawHeader and drawThemeSelect read
	 * its size, so it must be loaded before they run.
	 */
	public void loadHeaderImage() {
		if (headerImage == null) {
			switch (variantIndex) {
				case 0:
					headerImage = ResourceLoader.getImage(14339);
					break;
				case 1:
					headerImage = ResourceLoader.getImage(14340);
					break;
				case 2:
					headerImage = ResourceLoader.getImage(14341);
					break;
			}
		}
	}

	/**
	 * Reloads all fonts on every call with no null check; each outline font reuses its base
	 * sheet's ID with a different palette.
	 */
	public void loadFonts() {
		PuzzleCanvas.fontLarge = ResourceLoader.loadSprites(17408);
		PuzzleCanvas.largeFontOutline = ResourceLoader.loadRecoloredSprites(17408, ResourceLoader.loadPalette(52224));
		PuzzleCanvas.fontSelected = ResourceLoader.loadSprites(17409);
		PuzzleCanvas.fontSmall = ResourceLoader.loadSprites(26624);
		PuzzleCanvas.fontSmallOutline = ResourceLoader.loadRecoloredSprites(26624, ResourceLoader.loadPalette(26626));
		PuzzleCanvas.fontHeader = ResourceLoader.loadSprites(25600);
	}

	public void unloadHeaderImage() {
		headerImage = null;
	}

	/**
	 * The sprites must be loaded before the layer because the new layer receives panelSprites at
	 * once; variantIndex must be 0 to 2 here, since the layer is used right after its switch.
	 */
	public void loadPanelSprites() {
		if (panelSprites == null) {
			switch (variantIndex) {
				case 0:
					panelSprites = ResourceLoader.loadSprites(29699);
					break;
				case 1:
					panelSprites = ResourceLoader.loadSprites(29700);
					break;
				case 2:
					panelSprites = ResourceLoader.loadSprites(29701);
					break;
			}
		}
		if (panelLayer == null) {
			switch (variantIndex) {
				case 0:
					panelLayer = ResourceLoader.loadSpriteLayer(29696);
					break;
				case 1:
					panelLayer = ResourceLoader.loadSpriteLayer(29697);
					break;
				case 2:
					panelLayer = ResourceLoader.loadSpriteLayer(29698);
					break;
			}
			panelLayer.setSprites(panelSprites);
		}
	}

	public void unloadPanelSprites() {
		panelSprites = null;
		panelLayer = null;
	}

	/**
	 * cursorController is kept across calls. The effect sheet and its layer are created together
	 * and attached to the controller at frame 0, so after unloadGame clears effectSheet the next
	 * call builds a fresh layer. The tile, frame, button and icon sheets are reloaded on every
	 * call without a null check, replacing whatever variant was loaded before.
	 */
	public void loadCursorSprites() {
		if (cursorController == null) {
			cursorController = new CursorController();
		}
		if (PuzzleCanvas.effectSheet == null) {
			PuzzleCanvas.effectSheet = ResourceLoader.loadSprites(2049);
			effectLayer = ResourceLoader.loadSpriteLayer(2048);
			effectLayer.setSprites(PuzzleCanvas.effectSheet);
			cursorController.setLayer(effectLayer);
			cursorController.setFrame(0);
		}
		if (PuzzleCanvas.wordMarkSprites == null) {
			PuzzleCanvas.wordMarkSprites = ResourceLoader.loadSprites(40960);
		}
		if (PuzzleCanvas.cursorSprites == null) {
			PuzzleCanvas.cursorSprites = ResourceLoader.loadSprites(47104);
		}
		switch (variantIndex) {
			case 0:
				tileSprites = ResourceLoader.loadSprites(35840);
				boardFrameSprites = ResourceLoader.loadSprites(38912);
				buttonSprite = ResourceLoader.loadSprites(8192);
				iconSprites = ResourceLoader.loadSprites(20480);
				break;
			case 1:
				tileSprites = ResourceLoader.loadSprites(35841);
				boardFrameSprites = ResourceLoader.loadSprites(38913);
				buttonSprite = ResourceLoader.loadSprites(37888);
				iconSprites = ResourceLoader.loadSprites(39936);
				break;
			case 2:
				tileSprites = ResourceLoader.loadSprites(35842);
				boardFrameSprites = ResourceLoader.loadSprites(38914);
				buttonSprite = ResourceLoader.loadSprites(37889);
				iconSprites = ResourceLoader.loadSprites(39937);
				break;
		}
		loadPanelSprites();
	}

	/**
	 * Releases the board sprites; cursorController, buttonSprite and the panel sprites are kept,
	 * and loadCursorSprites restores the rest.
	 */
	public void unloadGame() {
		PuzzleCanvas.tileSprites = null;
		PuzzleCanvas.iconSprites = null;
		PuzzleCanvas.effectSheet = null;
		effectLayer = null;
		PuzzleCanvas.boardFrameSprites = null;
		PuzzleCanvas.wordMarkSprites = null;
		PuzzleCanvas.cursorSprites = null;
	}

	/**
	 * Event 0 refreshes screen metrics, 1 stops effects and pauses, 2 resumes and 5 re-enables
	 * effects; each event is then passed to super.onEvent.
	 */
	public void onEvent(int event) {
		if (event == 0) {
			PuzzleCanvas.screenWidth = this.getScreenWidth();
			PuzzleCanvas.screenHeight = this.getScreenHeight();
			PuzzleCanvas.centerX = PuzzleCanvas.screenWidth >> 1;
			PuzzleCanvas.centerY = PuzzleCanvas.screenHeight >> 1;
		} else if (event == 1) {
			if (effectPlayer != null)
			{
				effectPlayer.stop(-1);
				effectPlayer.setEnabled(false);
			}
			// The isLoading guard keeps screenManager from being used before load step 4 creates
			// it; runMode 1 is left alone as well.
			if (!isLoading && GameState.runMode != 1) {
				screenManager.pause();
			}
			if (pauseEnabled && !isLoading && GameState.runMode != 1) {
				paused = true;
				// Screen 2 is never left showing the pause text, although screenManager.pause has
				// already run for it.
				if (screenManager.getCurrentScreen() == 2) {
					paused = false;
				}
			}
			if ("NOKIA".equals("NOKIA") && isLoading) {
				PuzzleCanvas.interruptedWhileLoading = true;
			}
		} else if (event == 2) {
			this.resumeCanvas();
			// If paused is still set, the screens are resumed later, when the unpause key is
			// pressed in handleKeysPressed.
			if (!paused && !isLoading && GameState.runMode != 1) {
				screenManager.resume();
			}
		} else if (event == 5) {
			if (effectPlayer != null)
			{
				effectPlayer.setEnabled(true);
			}
			logCurrentMenu();
		}
		super.onEvent(event);
	}

	/**
	 * Input is ignored until gameStarted. In runMode 1 the key states are cleared on each update,
	 * so presses made then are not delivered later. Key states are read and processed before
	 * pressed events are sent, then released events.
	 */
	public void updateGame() 
	{
		if (gameStarted) {
			if (GameState.runMode != 1) {
				PuzzleCanvas.keyPressed = this.getKeyStates();
				this.processKeys();
				handleKeysPressed();			
				handleKeysReleased();
			} else {
				this.clearKeys();
			}
		}
	}

	/**
	 * Runs one load step for each call, chosen by GameState.loadStep; steps 0 to 3 and 10 to 23
	 * only refresh screen metrics. Steps depend on earlier ones: 6 needs the fonts from 5, 7 needs
	 * gameState from 4, 9 needs gameTimer from 8 and menuScreen from 4, and 24 needs the progress
	 * loaded at 9.
	 */
	public void initialize() {
		PuzzleCanvas.screenWidth = this.getScreenWidth();
		PuzzleCanvas.screenHeight = this.getScreenHeight();
		PuzzleCanvas.centerX = PuzzleCanvas.screenWidth >> 1;
		PuzzleCanvas.centerY = PuzzleCanvas.screenHeight >> 1;

		if (GameState.loadStep == 4) {
			pauseEnabled = true;
			paused = false;
			gameState = new GameState();
			screenManager = new ScreenManager();
			// gameState is registered with the screen manager under key 3, apart from the screens
			// added at step 9.
			screenManager.setGameState(3, gameState);
			menuScreen = new MenuScreen();
		}

		if (GameState.loadStep == 5) {
			loadFonts();
		}

		if (GameState.loadStep == 6) {
			textRenderer = new TextRenderer();
			textRenderer.setFont(fontSmall);
			// Each setFont switches the one shared renderer, so each font's height is cached in
			// GameState as a byte right after its setFont.
			GameState.smallFontHeight = (byte) textRenderer.getHeight();
			textRenderer.setFont(fontHeader);
			GameState.headerFontHeight = (byte) textRenderer.getHeight();
			textRenderer.setFont(fontLarge);
			GameState.largeFontHeight = (byte) textRenderer.getHeight();
		}

		if (GameState.loadStep == 7) {
			gridView = new GridView(this);
			gameState.init();
			overlayView = new OverlayView(this);
		}

		if (GameState.loadStep == 8) {
			initSounds();
			gameTimer = new GameTimer();
			gameTimer.active = true;
			gameTimer.looping = true;
			gameTimer.interval = 70L;
		}

		// The nested checks only act when the step is exactly 9.
		if (GameState.loadStep >= 9) {
			if (GameState.loadStep < 23) {
				if (GameState.loadStep == 9) {
					screenManager.addScreen(0, new GameScreen(), gameTimer);
					screenManager.addScreen(1, this.menuScreen, null);
					screenManager.addScreen(2, new PuzzleScreen(), null);

					GameState.progress = GameData.getInstance();
					GameState.progress.load();
					
					// Unloading first forces images for the current variantIndex, since each
					// loader skips fields already set.
					unloadGameImages();
					loadGameImages();

					// any missing distribution property marks the licence as invalid
					String DownloadURL=midlet.getAppProperty("DownloadURL");
					String ValidateURL=midlet.getAppProperty("ValidateURL");
					String Item_ID=midlet.getAppProperty("Item_ID");
					String Manufacturer_Name=midlet.getAppProperty("Manufacturer_Name");
					String Price_ID=midlet.getAppProperty("Price_ID");
					String id=midlet.getAppProperty("id");
					String opid=midlet.getAppProperty("opid");
					String server=midlet.getAppProperty("server");

					String sdf=midlet.getAppProperty("x-up-calling-line-id" );
					String sf=midlet.getAppProperty("x-up-subno" );
					// The empty branch is the case where every property is present; only the else
					// branch sets invalidLicense.
					if(!((DownloadURL==null || DownloadURL.equals(""))
						||(ValidateURL==null || ValidateURL.equals(""))
						||(Item_ID==null || Item_ID.equals(""))
						||(Manufacturer_Name==null || Manufacturer_Name.equals(""))
						||(Price_ID==null || Price_ID.equals(""))
						||(id==null || id.equals(""))
						||(opid==null || opid.equals(""))
						||(server==null || server.equals(""))
						||(sdf==null || sdf.equals(""))
						||(sf==null || sf.equals("")))){}
					else
						invalidLicense=true;
				}
			}
		}

		if (GameState.loadStep == 24) {
			// GameState.skillCount must not exceed 3, the length of modeScores.
			for (int i = 0; i < GameState.skillCount; i++) {
				modeScores[i] = GameState.progress.scores[i];
			}
			screenManager.showScreen(0, true);

			// Input starts once gameStarted is set here; paintScreen clears isLoading in this same
			// call, because the step then rises to 25.
			GameState.currentItem = 0;
			this.loadPending = false;
			this.gameStarted = true;
			GameState.gameRunning = true;
		}
	}

	/**
	 * After loading, a white screen with string 4 centred is drawn while paused; otherwise the
	 * screen manager paints once the game has started. During loading, initialize runs before the
	 * step advances, so the paint that sees step 24 starts the game.
	 */
	public void paintScreen(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		if (!isLoading) {
			if (paused) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				textRenderer.setFont(fontLarge);
				textRenderer.drawString(g, stringTable.get(4), screenWidth >> 1, (screenHeight - GameState.largeFontHeight) >> 1,
						Graphics.HCENTER | Graphics.TOP);
			} else if (gameStarted) {
				screenManager.paint(g);
			}
		}
		else
		{
			initialize();
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);

			// The cap keeps the counter bounded, although loading already ends at 25.
			if (GameState.loadStep < 100)
			{
				GameState.loadStep++;
			}

			// For example, step 10 gives 40 percent; anything from step 25 on is clamped to 100.
			loadPercent = (GameState.loadStep * 100 / 25);
			if (loadPercent >= 100)
			{
				loadPercent = 100;
			}

			g.setColor(0x000000);
			g.setFont(loadingFont);

			int canvasWidth = getWidth();
			int canvasHeight = getHeight();
			// The width is measured on the longest text, "LOADING...", so the left edge stays
			// fixed as dots appear.
			int textWidth = loadingFont.stringWidth("LOADING...");
			int textHeight = loadingFont.getHeight();

			int animSpeed = 10;
			// Frame is the step mod 10: 0 to 1 draws no dot, 2 to 4 one, 5 to 7 two and 8 to 9
			// three; step 17 gives frame 7 and "LOADING..".
			int frame = (GameState.loadStep % animSpeed);

			if (frame >= 0 && frame < 2)
			{
				g.drawString("LOADING", (canvasWidth - textWidth) >> 1, (canvasHeight - textHeight) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 2 && frame < 5)
			{
				g.drawString("LOADING.", (canvasWidth - textWidth) >> 1, (canvasHeight - textHeight) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 5 && frame < 8)
			{
				g.drawString("LOADING..", (canvasWidth - textWidth) >> 1, (canvasHeight - textHeight) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 8 && frame <= animSpeed)
			{
				g.drawString("LOADING...", (canvasWidth - textWidth) >> 1, (canvasHeight - textHeight) >> 1, Graphics.TOP | Graphics.LEFT);
			}

			if (GameState.loadStep >= 25) {
				isLoading = false;
			}
		}
	}

	/**
	 * animationTick adds the timer's elapsed time until it passes GameState.frameInterval;
	 * animationCounter then advances and wraps after 9, and each pair of counter values selects
	 * zero to four dots. The x position uses the width without dots, so the text start stays
	 * fixed.
	 */
	public void drawDownloading(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int textWidth = textRenderer.stringWidth(stringTable.get(63).toUpperCase());

		GameState.timer.update();
		animationTick += GameState.timer.getElapsed();
		if (animationTick > GameState.frameInterval)
		{
			animationCounter++;
			animationTick =0;
			if(animationCounter >=10)
			{
				animationCounter = 0;
			}
		}

		switch(animationCounter)
		{
			case 0:
			case 1:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase(),
						centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2:
			case 3:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " .",
						centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 4:
			case 5:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . .",
						centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 6:
			case 7:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . . .",
						centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 8:
			case 9:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase()+" . . . .",
						centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
	}

	/**
	 * Draws string 62 centred on the background with soft keys -1 and 33; unlike drawDownloading
	 * it has no animation state.
	 */
	public void drawDownloadFailed(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int textWidth = textRenderer.stringWidth(stringTable.get(62).toUpperCase());

		textRenderer.drawString(g, stringTable.get(62).toUpperCase(),
				centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameState.drawSoftKeys(-1, 33, g);
	}

	/**
	 * Sets the header font on the shared renderer before gridView draws, centred horizontally at
	 * LayoutConstants.textY.
	 */
	public void drawMenuHeader(Graphics g) {
		drawBackground(g);
		textRenderer.setFont(fontHeader);
		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);
		gameState.drawSoftKeys(-1, 33, g);
	}

	/**
	 * Same as drawMenuHeader but with the large outline font and soft keys 2 and 3.
	 */
	public void drawTitleTiles(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(largeFontOutline);

		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);

		gameState.drawSoftKeys(2, 3, g);
	}

	/**
	 * Draws string 64 centred, with only soft key 27 shown.
	 */
	public void drawDownloadComplete(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int textWidth = textRenderer.stringWidth(stringTable.get(64).toUpperCase());

		textRenderer.drawString(g, stringTable.get(64).toUpperCase(),
				centerX - (textWidth >> 1), centerY - (GameState.headerFontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameState.drawSoftKeys(27, -1, g);
	}

	/**
	 * Replaces themeImage on each call; a themeChoice outside 0 to 2 keeps the previous image.
	 */
	public void loadThemeImage() {
		switch (themeChoice) {
			case 0:
				themeImage = ResourceLoader.getImage(28672);
				break;
			case 1:
				themeImage = ResourceLoader.getImage(28673);
				break;
			case 2:
				themeImage = ResourceLoader.getImage(28674);
				break;
		}
	}

	public void unloadThemeImage() {
		themeImage = null;
	}

	/**
	 * The theme name sits below the header; the image is centred in the space between the name and
	 * the screen bottom. Example: screenHeight 320 and themeNameY 80 give 240 below; an image 100
	 * high gets offset 120 - 50 = 70, so imageY is 150. The frame is rebuilt on each paint, padded
	 * by framePadding on every side.
	 */
	public void drawThemeSelect(Graphics g) {
		if(themeImage == null)
		{
			loadThemeImage();
		}

		int heightBelowName = 0;

		drawBackground(g);
		drawHeaderText(g, 85);
		int themeNameY = headerImage.getHeight() + GameState.headerFontHeight + GameState.largeFontHeight;

		textRenderer.setFont(largeFontOutline);
		switch (themeChoice) {
			case 0: {
				int themeNameWidth = textRenderer.stringWidth(stringTable.get(87).toUpperCase());
				textRenderer.drawString(g, stringTable.get(87).toUpperCase(),
						centerX - (themeNameWidth >> 1), themeNameY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 1: {
				int themeNameWidth = textRenderer.stringWidth(stringTable.get(88).toUpperCase());
				textRenderer.drawString(g, stringTable.get(88).toUpperCase(),
						centerX - (themeNameWidth >> 1), themeNameY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2: {
				int themeNameWidth = textRenderer.stringWidth(stringTable.get(89).toUpperCase());
				textRenderer.drawString(g, stringTable.get(89).toUpperCase(),
						centerX - (themeNameWidth >> 1), themeNameY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}

		heightBelowName = (screenHeight - themeNameY);
		int imageX = (centerX) - (themeImage.getWidth() >> 1);
		int imageOffsetY = (heightBelowName >> 1) - (themeImage.getHeight() >> 1);
		int imageY = themeNameY + imageOffsetY;

		themeImageFrame = new Layout();

		themeImageFrame.setBounds((imageX - GameState.framePadding),
				(imageY - GameState.framePadding),
				(themeImage.getWidth() + (GameState.framePadding << 1)),
				(themeImage.getHeight() + (GameState.framePadding << 1)));

		drawSelectionBox(g, themeImageFrame, 0x414141);
		g.drawImage(themeImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);

		// Arrow icons appear only when a previous or next theme exists; both sit at the image's
		// middle, and the right arrow is offset by the width of icon 4.
		if (themeChoice > 0) {
			buttonIcons[4].draw(g, themeImageFrame.x
					- (buttonIcons[4].width << 1),
					imageY + (themeImage.getHeight() >> 1), 0);
		}
		if (themeChoice != (themeCount - 1)) {
			buttonIcons[6].draw(g, themeImageFrame.x
					+ themeImageFrame.width + buttonIcons[4].width,
					imageY + (themeImage.getHeight() >> 1),
					0);
		}

		gameState.drawSoftKeys(0, 1, g);
	}

	/**
	 * Draws five nested rectangles inset 0, 2, 4, 5 and 6 pixels, centred on screen; colors needs
	 * at least five entries. With width 100 the outer box is 106 wide and the innermost 94.
	 */
	public void drawFrame(Graphics g, int width,
			int height, int[] colors) {
		final int COMPONENT = 6 ;
		int x = ((screenWidth - COMPONENT) - width) >> 1;
		int y = ((screenHeight - COMPONENT) - height) >> 1;
		g.setColor(colors[0]);
		g.fillRect(x, y, width + COMPONENT, height + COMPONENT);
		g.setColor(colors[1]);
		g.fillRect(x + 2, y + 2,
				(width + COMPONENT) - 4, (height + COMPONENT) - 4);
		g.setColor(colors[2]);
		g.fillRect(x + 4, y + 4,
				(width + COMPONENT) - 8, (height + COMPONENT) - 8);
		g.setColor(colors[3]);
		g.fillRect(x + 5, y + 5,
				(width + COMPONENT) - 10, (height + COMPONENT) - 10);
		g.setColor(colors[4]);
		g.fillRect(x + COMPONENT, y + COMPONENT,
				(width + COMPONENT) - (COMPONENT << 1),
				(height + COMPONENT) - (COMPONENT << 1));
	}

	/**
	 * Resets the clip to the whole screen, fills the rectangle, then draws four 5-pixel border
	 * strips; a box narrower than 10 pixels has overlapping strips.
	 */
	public void drawSelectionBox(Graphics g, Layout rect,
			int color) {
		g.setClip(0, 0, screenWidth, screenHeight);
		final int SELOFFSET = 5;
		g.setColor(0xC2CCDF);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(0x002E8A);
		g.fillRect(rect.x, rect.y, rect.width, SELOFFSET);
		g.fillRect(rect.x, rect.y + rect.height - SELOFFSET,
				rect.width, SELOFFSET);
		g.fillRect(rect.x, rect.y, SELOFFSET, rect.height);
		g.fillRect(rect.x + rect.width - SELOFFSET, rect.y,
				SELOFFSET, rect.height);
	}

	/**
	 * startY is clamped at 0, so a tall sheet starts at the top; centerY 160 and height 400 give
	 * -40, which becomes 0. The second copy is drawn one sprite width right of centre with
	 * transform argument 2.
	 */
	public void drawBackground(Graphics g) {
		int startY = centerY - (backgroundLayers[0].height >> 1);

		if (startY < 0) {
			startY = 0;
		}

		backgroundLayers[0].draw(g,
				centerX - backgroundLayers[0].width, startY,
				0);

		backgroundLayers[0].draw(g,
				centerX + backgroundLayers[0].width, startY, 2);
	}

	/**
	 * Draws headerImage centred at the top with the uppercased string directly below it, then
	 * leaves the shared renderer on fontLarge.
	 */
	public void drawHeaderText(Graphics g, int stringId) {
		textRenderer.setFont(fontHeader);
		int textWidth = textRenderer.stringWidth(stringTable.get(stringId).toUpperCase());
		int offsetX = centerX - (textWidth >> 1);

		g.drawImage(headerImage, centerX - (headerImage.getWidth() >> 1),
				0, Graphics.TOP | Graphics.LEFT);

		int textY = headerImage.getHeight();

		textRenderer.drawString(g, stringTable.get(stringId).toUpperCase(),
				offsetX, textY, Graphics.TOP | Graphics.LEFT);

		textRenderer.setFont(fontLarge);
	}

	public void drawHeader(Graphics g) {
		g.drawImage(headerImage, centerX - (headerImage.getWidth() >> 1),
				0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Combines drawBackground and drawHeader without changing the renderer's font.
	 */
	public void drawHeaderWithBackground(Graphics g) {
		int startY = centerY - (backgroundLayers[0].height >> 1);

		if (startY < 0) {
			startY = 0;
		}

		backgroundLayers[0].draw(g,
				centerX - backgroundLayers[0].width, startY,
				0);

		backgroundLayers[0].draw(g,
				centerX + backgroundLayers[0].width, startY, 2);
		g.drawImage(headerImage, centerX - (headerImage.getWidth() >> 1),
				0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * this must be called in every updateGame
	 */
	public void handleKeysPressed() {
		// Presses are forwarded only after loading and outside pause. Codes 27 and 29 are
		// exchanged when GameState.swapSoftKeys is set, and 8 is delivered as 21.
		if (!isLoading && !paused) {

			if (this.isKeyPressed((byte) 27)) {
				int key = 27;
				if (GameState.swapSoftKeys) {
					key = 29;
				}
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 29)) {
				int key = 29;
				if (GameState.swapSoftKeys) {
					key = 27;
				}
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 1)) {
				screenManager.keyPressed(1);
			}
			if (this.isKeyPressed((byte) 6)) {
				screenManager.keyPressed(6);
			}
			if (this.isKeyPressed((byte) 2)) {
				screenManager.keyPressed(2);
			}
			if (this.isKeyPressed((byte) 5)) {
				screenManager.keyPressed(5);
			}
			if (this.isKeyPressed((byte) 16)) {
				screenManager.keyPressed(16);
			}
			if (this.isKeyPressed((byte) 17)) {
				screenManager.keyPressed(17);
			}
			if (this.isKeyPressed((byte) 18)) {
				screenManager.keyPressed(18);
			}
			if (this.isKeyPressed((byte) 19)) {
				screenManager.keyPressed(19);
			}
			if (this.isKeyPressed((byte) 20)) {
				screenManager.keyPressed(20);
			}
			if (this.isKeyPressed((byte) 21) || this.isKeyPressed((byte) 8)) {
				screenManager.keyPressed(21);
			}
			if (this.isKeyPressed((byte) 22)) {
				screenManager.keyPressed(22);
			}
			if (this.isKeyPressed((byte) 23)) {
				screenManager.keyPressed(23);
			}
			if (this.isKeyPressed((byte) 24)) {
				screenManager.keyPressed(24);
			}
			if (this.isKeyPressed((byte) 25)) {
				screenManager.keyPressed(25);
			}
			if (this.isKeyPressed((byte) 3)) {
				screenManager.keyPressed(3);
			}
			if (this.isKeyPressed((byte) 10)) {
				screenManager.keyPressed(10);
			}
			if (this.isKeyPressed((byte) 4)) {
				screenManager.keyPressed(4);
			}
			if (this.isKeyPressed((byte) 26)) {
				screenManager.keyPressed(26);
				// Code 26 also switches the canvas to mode 3 after the screens have seen it.
				this.setCanvasMode(3);
			}
		}
		// While paused, only 21 or 8 is checked; that press clears paused, resumes the screens and
		// logs the menu, and the block above has already skipped it, so the screens never see it.
		if (paused) {
			if (this.isKeyPressed((byte) 21) || this.isKeyPressed((byte) 8)) {
				paused = false;
				screenManager.resume();
				logCurrentMenu();
			}
		}
	}

	/**
	 * Releases are forwarded without the loading and pause checks, using the same 27/29 exchange
	 * and 8-to-21 mapping; codes 3, 10, 4 and 26 are not sent on release.
	 */
	public void handleKeysReleased() 
	{
		if (this.isKeyReleased((byte) 27)) {
			int key = 27;
			if (GameState.swapSoftKeys) {
				key = 29;
			}
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 29)) {
			int key = 29;
			if (GameState.swapSoftKeys) {
				key = 27;
			}
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 1)) {
			screenManager.keyReleased(1);
		}
		if (this.isKeyReleased((byte) 6)) {
			screenManager.keyReleased(6);
		}
		if (this.isKeyReleased((byte) 2)) {
			screenManager.keyReleased(2);
		}
		if (this.isKeyReleased((byte) 5)) {
			screenManager.keyReleased(5);
		}
		if (this.isKeyReleased((byte) 16)) {
			screenManager.keyReleased(16);
		}
		if (this.isKeyReleased((byte) 17)) {
			screenManager.keyReleased(17);
		}
		if (this.isKeyReleased((byte) 18)) {
			screenManager.keyReleased(18);
		}
		if (this.isKeyReleased((byte) 19)) {
			screenManager.keyReleased(19);
		}
		if (this.isKeyReleased((byte) 20)) {
			screenManager.keyReleased(20);
		}
		if (this.isKeyReleased((byte) 21) || this.isKeyReleased((byte) 8)) {
			screenManager.keyReleased(21);
		}
		if (this.isKeyReleased((byte) 22)) {
			screenManager.keyReleased(22);
		}
		if (this.isKeyReleased((byte) 23)) {
			screenManager.keyReleased(23);
		}
		if (this.isKeyReleased((byte) 24)) {
			screenManager.keyReleased(24);
		}
		if (this.isKeyReleased((byte) 25)) {
			screenManager.keyReleased(25);
		}
	}

	public static void destroy() {
		// Goes through the MIDlet's destroyApp with false rather than through this canvas.
		WordHuntMIDlet.getInstance().destroyApp(false);
	}

	/**
	 * this method will return if the puzzle is found or not.
	 * 
	 * @param puzzleIndex
	 * @param mode
	 * @return
	 */
	public boolean isFound(int puzzleIndex, String mode) {

		// Any nonzero byte counts as found; puzzleIndex must be within the mode's array, and an
		// unrecognised mode returns false.
		if (mode.equals("Elementary")) {
			if (elementaryFound[puzzleIndex] == 0) {
				return false;
			} else
				return true;
		} else if (mode.equals("Intermediate")) {
			if (intermediateFound[puzzleIndex] == 0) {
				return false;
			} else
				return true;
		} else if (mode.equals("Expert")) {
			if (expertFound[puzzleIndex] == 0) {
				return false;
			} else
				return true;
		}
		return false;
	}

	/**
	 * marks the puzzle of the given mode as found; always returns false
	 * 
	 * @param puzzleIndex
	 * @param mode
	 * @return
	 */
	public boolean markFound(int puzzleIndex, String mode) {

		// Only entries still at 0 are changed to 1; an unrecognised mode changes nothing.
		if (mode.equals("Elementary")) {
			if (elementaryFound[puzzleIndex] == 0) {
				elementaryFound[puzzleIndex] = 1;

			}
		} else if (mode.equals("Intermediate")) {
			if (intermediateFound[puzzleIndex] == 0) {
				intermediateFound[puzzleIndex] = 1;

			}
		} else if (mode.equals("Expert")) {
			if (expertFound[puzzleIndex] == 0) {
				expertFound[puzzleIndex] = 1;

			}
		}

		return false;
	}
	
	/**
	 * Adds the mode's base count, the stored level count and one; for example, 20 puzzles and
	 * levelCounts 3 give 24, and an unknown mode gives 0.
	 */
	public int getPuzzleCount(String mode){
		int puzzleCount=0;
		if (mode.equals("Elementary")) {
			puzzleCount = elementaryPuzzleCount + GameState.progress.levelCounts[0]+1;
		} else if (mode.equals("Intermediate")) {
			puzzleCount = intermediatePuzzleCount + GameState.progress.levelCounts[1]+1;
		} else if (mode.equals("Expert")) {
			puzzleCount = expertPuzzleCount + GameState.progress.levelCounts[2]+1;
		}
		return puzzleCount;
	}
	
	/**
	 * mode must be one of the three names, because foundFlags is read right after. The loop stops
	 * at the first 0; an empty array (puzzle count 0) gives true.
	 */
	public boolean isModeComplete(String mode)
	{
		boolean isComplete=true;
		byte foundFlags[]=null;
		if (mode.equals("Elementary")) {
			foundFlags=elementaryFound;
		} else if (mode.equals("Intermediate")) {
			foundFlags=intermediateFound;
		} else if (mode.equals("Expert")) {
			foundFlags=expertFound;
		}
		for(int i = 0; i < foundFlags.length;i++)
		{
			if(foundFlags[i]==0)
			{
				isComplete=false;
				break;
			}
		}
		return 	isComplete;
	}

	/**
	 * Each of slots 0 to 4 is loaded only if not already loaded, and ResourceLoader.release runs
	 * afterwards. This runs at load step 8 and lazily from playSound.
	 */
	public void initSounds() {
		if (effectPlayer == null) {
			effectPlayer = new SoundPlayerImpl(this, 5);
		}
		if (!effectPlayer.isLoaded(0)) {
			effectPlayer.load(0, 7168, 1, 1);
		}
		if (!effectPlayer.isLoaded(1)) {
			effectPlayer.load(1, 6144, 1, 1);
		}
		if (!effectPlayer.isLoaded(2)) {
			effectPlayer.load(2, 41984, 1, 1);
		}
		if (!effectPlayer.isLoaded(3)) {
			effectPlayer.load(3, 44032, 1, 1);
		}
		if (!effectPlayer.isLoaded(4)) {
			effectPlayer.load(4, 43008, 1, 1);
		}

		ResourceLoader.release();
	}

	/**
	 * Does nothing while sound is disabled; a request is dropped rather than queued while
	 * isPlaying(0) is true.
	 */
	public void playSound(byte effectNumber) {
		if (PuzzleCanvas.soundEnabled) {
			if (effectPlayer == null) {
				initSounds();
			}
			if (!effectPlayer.isPlaying(0)) {
				effectPlayer.setEnabled(true);
				effectPlayer.play(0, effectNumber);
			}
		}
	}

	public void saveProgress() {
		// GameState.progress is set at load step 9, so saving before then has nothing to write
		// through.
		GameState.progress.save();
	}

	public void saveSettings() {
		saveProgress();
	}

	/**
	 * Has the same effect on the player as event 1 in onEvent.
	 */
	public void stopEffects() {
		if (effectPlayer != null) {
			effectPlayer.stop(-1);
			effectPlayer.setEnabled(false);
		}
	}

	/**
	 * Prints MenuScreen.currMenu only when screen 1 is current, sound is enabled and the game is
	 * not paused.
	 */
	private void logCurrentMenu() {
		if (PuzzleCanvas.soundEnabled && !paused) {
			if (screenManager.getCurrentScreen() == 0) {
				byte screenState = GameScreen.state;
			}
			if (screenManager.getCurrentScreen() == 1) {
				System.out.println("CMenu.current_menu =" + MenuScreen.currMenu);
			}
		}
	}
}
