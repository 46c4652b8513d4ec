package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.WordHuntMIDlet;

public class PuzzleCanvas extends BaseCanvas2 {
	
	private SoundPlayer effectPlayer;
	
	public TextRenderer textRenderer;

	public ScreenManager screenManager;

	public GameState gameState;

	private boolean gameStarted;

	private boolean loadPending;

	private boolean pauseEnabled;

	private boolean paused;

	public static boolean interruptedWhileLoading;

	public static Sprite[] fontLarge;

	public static Sprite[] largeFontOutline;

	public static Sprite[] fontSelected;

	public static Sprite[] fontSmall;

	public static Sprite[] fontSmallOutline;

	public static Sprite[] fontHeader;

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

	int loadStage;

	boolean isLoading;

	public static PuzzleCanvas instance;

	public static boolean soundEnabled;

	public OverlayView overlayView;

	public static int keyPressed;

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
	public static int themeChoice = 0;
	public static Image themeImage;

	public int themeCount = 3;
	public static int variantIndex = 0;

	public MenuScreen menuScreen;
	public Layout menuRect1;

	public String modeName = "Elementary";
	public String str1 = "Elementary";
	public int cursorCol = 1;
	public int cursorRow = 1;

	public int elementaryPuzzleCount = 0;
	public int intermediatePuzzleCount = 0;
	public int expertPuzzleCount = 0;

	public MIDlet midlet;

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

	public static boolean invalidLicense = false;
	public static int startupTicks = 0;
	public int selectedIndex = 0;

	GameTimer gameTimer;

	public static Font loadingFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	int animationCounter;
	int animationTick = 0;

	public PuzzleCanvas(MIDlet midLet) {
		super(midLet);
		PuzzleCanvas.instance = this;
		midlet = midLet;
		String app = midLet.getAppProperty("NO_OF_PUZZLES");
		if (app.equals("1")) {
			elementaryPuzzleCount = 10;
			intermediatePuzzleCount = 10;
			expertPuzzleCount = 10;
		}
		if (app.equals("2")) {
			elementaryPuzzleCount = 20;
			intermediatePuzzleCount = 20;
			expertPuzzleCount = 20;
		}
		if (app.equals("3")) {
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

		isLoading = true;
		GameState.loadStep = 0;
		PuzzleCanvas.interruptedWhileLoading = false;

		if (PuzzleCanvas.backgroundTiles == null) {
			PuzzleCanvas.backgroundTiles = ResourceLoader.loadSprites(18432);
		}
		GameState.spaceY = PuzzleCanvas.backgroundTiles[1].height;

		// round the tile height up to an even value
		if (GameState.spaceY % 2 != 0) {
			++GameState.spaceY;
		}

		PuzzleCanvas.backgroundTiles = null;
		GameState.spaceX = GameState.spaceY >> 1;
	}

	public static PuzzleCanvas getInstance() {
		return instance;
	}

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

	public void unloadGame() {
		PuzzleCanvas.tileSprites = null;
		PuzzleCanvas.iconSprites = null;
		PuzzleCanvas.effectSheet = null;
		effectLayer = null;
		PuzzleCanvas.boardFrameSprites = null;
		PuzzleCanvas.wordMarkSprites = null;
		PuzzleCanvas.cursorSprites = null;
	}

	public void onEvent(int state) {
		if (state == 0) {
			PuzzleCanvas.screenWidth = this.getScreenWidth();
			PuzzleCanvas.screenHeight = this.getScreenHeight();
			PuzzleCanvas.centerX = PuzzleCanvas.screenWidth >> 1;
			PuzzleCanvas.centerY = PuzzleCanvas.screenHeight >> 1;
		} else if (state == 1) {
			if (effectPlayer != null)
			{
				effectPlayer.stop(-1);
				effectPlayer.setEnabled(false);
			}
			if (!isLoading && GameState.runMode != 1) {
				screenManager.pause();
			}
			if (pauseEnabled && !isLoading && GameState.runMode != 1) {
				paused = true;
				if (screenManager.getCurrentScreen() == 2) {
					paused = false;
				}
			}
			if ("NOKIA".equals("NOKIA") && isLoading) {
				PuzzleCanvas.interruptedWhileLoading = true;
			}
		} else if (state == 2) {
			this.resumeCanvas();
			if (!paused && !isLoading && GameState.runMode != 1) {
				screenManager.resume();
			}
		} else if (state == 5) {
			if (effectPlayer != null)
			{
				effectPlayer.setEnabled(true);
			}
			logCurrentMenu();
		}
		super.onEvent(state);
	}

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
			screenManager.setGameState(3, gameState);
			menuScreen = new MenuScreen();
		}

		if (GameState.loadStep == 5) {
			loadFonts();
		}

		if (GameState.loadStep == 6) {
			textRenderer = new TextRenderer();
			textRenderer.setFont(fontSmall);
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

		if (GameState.loadStep >= 9) {
			if (GameState.loadStep < 23) {
				if (GameState.loadStep == 9) {
					screenManager.addScreen(0, new GameScreen(), gameTimer);
					screenManager.addScreen(1, this.menuScreen, null);
					screenManager.addScreen(2, new PuzzleScreen(), null);

					GameState.progress = GameData.getInstance();
					GameState.progress.load();
					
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
			for (int i = 0; i < GameState.skillCount; i++) {
				modeScores[i] = GameState.progress.scores[i];
			}
			screenManager.showScreen(0, true);

			GameState.currentItem = 0;
			this.loadPending = false;
			this.gameStarted = true;
			GameState.gameRunning = true;
		}
	}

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

			if (GameState.loadStep < 100)
			{
				GameState.loadStep++;
			}

			loadStage = (GameState.loadStep * 100 / 25);
			if (loadStage >= 100)
			{
				loadStage = 100;
			}

			g.setColor(0x000000);
			g.setFont(loadingFont);

			int startX = getWidth();
			int startY = getHeight();
			int tw     = loadingFont.stringWidth("LOADING...");
			int th     = loadingFont.getHeight();

			int animSpeed = 10;
			int frame = (GameState.loadStep % animSpeed);

			if (frame >= 0 && frame < 2)
			{
				g.drawString("LOADING", (startX - tw) >> 1, (startY - th) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 2 && frame < 5)
			{
				g.drawString("LOADING.", (startX - tw) >> 1, (startY - th) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 5 && frame < 8)
			{
				g.drawString("LOADING..", (startX - tw) >> 1, (startY - th) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			else if (frame >= 8 && frame <= animSpeed)
			{
				g.drawString("LOADING...", (startX - tw) >> 1, (startY - th) >> 1, Graphics.TOP | Graphics.LEFT);
			}

			if (GameState.loadStep >= 25) {
				isLoading = false;
			}
		}
	}

	public void drawDownloading(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int width1 = textRenderer.stringWidth(stringTable.get(63).toUpperCase().toString());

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
						centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2:
			case 3:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " .",
						centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 4:
			case 5:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . .",
						centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 6:
			case 7:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . . .",
						centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 8:
			case 9:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase()+" . . . .",
						centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
	}

	public void drawDownloadFailed(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int width1 = textRenderer.stringWidth(stringTable.get(62).toUpperCase().toString());

		textRenderer.drawString(g, stringTable.get(62).toUpperCase(),
				centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameState.drawSoftKeys(-1, 33, g);
	}

	public void drawMenuHeader(Graphics g) {
		drawBackground(g);
		textRenderer.setFont(fontHeader);
		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);
		gameState.drawSoftKeys(-1, 33, g);
	}

	public void drawTitleTiles(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(largeFontOutline);

		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);

		gameState.drawSoftKeys(2, 3, g);
	}

	public void drawDownloadComplete(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(fontHeader);
		int width1 = textRenderer.stringWidth(stringTable.get(64).toUpperCase().toString());

		textRenderer.drawString(g, stringTable.get(64).toUpperCase(),
				centerX - (width1 >> 1), centerY - (GameState.headerFontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameState.drawSoftKeys(27, -1, g);
	}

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

	public void drawThemeSelect(Graphics g) {
		if(themeImage == null)
		{
			loadThemeImage();
		}

		int nextY = 0;

		drawBackground(g);
		drawHeaderText(g, 85);
		int upperY = 0;
		int struppY = headerImage.getHeight() + GameState.headerFontHeight + GameState.largeFontHeight;

		textRenderer.setFont(largeFontOutline);
		switch (themeChoice) {
			case 0: {
				int strlLvl = textRenderer.stringWidth(stringTable.get(87).toUpperCase().toString());
				textRenderer.drawString(g, stringTable.get(87).toUpperCase(),
						centerX - (strlLvl >> 1), struppY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 1: {
				int strlLvl = textRenderer.stringWidth(stringTable.get(88).toUpperCase().toString());
				textRenderer.drawString(g, stringTable.get(88).toUpperCase(),
						centerX - (strlLvl >> 1), struppY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2: {
				int strlLvl = textRenderer.stringWidth(stringTable.get(89).toUpperCase().toString());
				textRenderer.drawString(g, stringTable.get(89).toUpperCase(),
						centerX - (strlLvl >> 1), struppY,
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}

		nextY = (screenHeight - struppY);
		int strlPy = (centerX) - (themeImage.getWidth() >> 1);
		int right = (nextY >> 1) - (themeImage.getHeight() >> 1);
		int struppY2 = struppY + right;

		int strCornerXY = GameState.framePadding;
		menuRect1 = new Layout();

		menuRect1.setBounds((strlPy - strCornerXY),
				(struppY2 - strCornerXY),
				(themeImage.getWidth() + (strCornerXY << 1)),
				(themeImage.getHeight() + (strCornerXY << 1)));

		drawSelectionBox(g, menuRect1, 0x414141);
		g.drawImage(themeImage, strlPy, struppY2, Graphics.TOP | Graphics.LEFT);

		if (themeChoice > 0) {
			buttonIcons[4].draw(g, menuRect1.x
					- (buttonIcons[4].width << 1),
					struppY2 + (themeImage.getHeight() >> 1), 0);
		}
		if (themeChoice != (themeCount - 1)) {
			buttonIcons[6].draw(g, menuRect1.x
					+ menuRect1.width + buttonIcons[4].width,
					struppY2 + (themeImage.getHeight() >> 1),
					0);
		}

		gameState.drawSoftKeys(0, 1, g);
	}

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

	public void drawSelectionBox(Graphics g, Layout rect,
			int clrId) {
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

	public void drawHeaderText(Graphics g, int strNum) {
		textRenderer.setFont(fontHeader);
		int width1 = textRenderer.stringWidth(stringTable.get(strNum).toUpperCase().toString());
		int offsetX = centerX - (width1 >> 1);

		g.drawImage(headerImage, centerX - (headerImage.getWidth() >> 1),
				0, Graphics.TOP | Graphics.LEFT);

		int startY = 0;
		int startX = startY + headerImage.getHeight();

		textRenderer.drawString(g, stringTable.get(strNum).toUpperCase(),
				offsetX, startX, Graphics.TOP | Graphics.LEFT);

		textRenderer.setFont(fontLarge);
	}

	public void drawHeader(Graphics g) {
		g.drawImage(headerImage, centerX - (headerImage.getWidth() >> 1),
				0, Graphics.TOP | Graphics.LEFT);
	}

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
				int key = 1;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 6)) {
				int key = 6;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 2)) {
				int key = 2;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 5)) {
				int key = 5;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 16)) {
				int key = 16;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 17)) {
				int key = 17;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 18)) {
				int key = 18;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 19)) {
				int key = 19;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 20)) {
				int key = 20;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 21) || this.isKeyPressed((byte) 8)) {
				int key = 21;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 22)) {
				int key = 22;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 23)) {
				int key = 23;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 24)) {
				int key = 24;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 25)) {
				int key = 25;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 3)) {
				int key = 3;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 10)) {
				int key = 10;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 4)) {
				int key = 4;
				screenManager.keyPressed(key);
			}
			if (this.isKeyPressed((byte) 26)) {
				int key = 26;
				screenManager.keyPressed(key);
				this.setCanvasMode(3);
			}
		}
		if (paused) {
			if (this.isKeyPressed((byte) 21) || this.isKeyPressed((byte) 8)) {
				paused = false;
				screenManager.resume();
				logCurrentMenu();
			}
		}
	}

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
			int key = 1;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 6)) {
			int key = 6;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 2)) {
			int key = 2;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 5)) {
			int key = 5;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 16)) {
			int key = 16;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 17)) {
			int key = 17;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 18)) {
			int key = 18;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 19)) {
			int key = 19;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 20)) {
			int key = 20;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 21) || this.isKeyReleased((byte) 8)) {
			int key = 21;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 22)) {
			int key = 22;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 23)) {
			int key = 23;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 24)) {
			int key = 24;
			screenManager.keyReleased(key);
		}
		if (this.isKeyReleased((byte) 25)) {
			int key = 25;
			screenManager.keyReleased(key);
		}
	}

	public static void destroy() {
		WordHuntMIDlet.getInstance().destroyApp(false);
	}

	/**
	 * this method will return if the word is found or not.
	 * 
	 * @param wordNo
	 * @param wordLevel
	 * @return
	 */
	public boolean isFound(int wordNo, String wordLevel) {

		if (wordLevel.equals("Elementary")) {
			if (elementaryFound[wordNo] == 0) {
				return false;
			} else
				return true;
		} else if (wordLevel.equals("Intermediate")) {
			if (intermediateFound[wordNo] == 0) {
				return false;
			} else
				return true;
		} else if (wordLevel.equals("Expert")) {
			if (expertFound[wordNo] == 0) {
				return false;
			} else
				return true;
		}
		return false;
	}

	/**
	 * marks the word of the given level as found; always returns false
	 * 
	 * @param wordNo
	 * @param wordLevel
	 * @return
	 */
	public boolean markFound(int wordNo, String wordLevel) {

		if (wordLevel.equals("Elementary")) {
			if (elementaryFound[wordNo] == 0) {
				elementaryFound[wordNo] = 1;

			}
		} else if (wordLevel.equals("Intermediate")) {
			if (intermediateFound[wordNo] == 0) {
				intermediateFound[wordNo] = 1;

			}
		} else if (wordLevel.equals("Expert")) {
			if (expertFound[wordNo] == 0) {
				expertFound[wordNo] = 1;

			}
		}

		return false;
	}
	
	public int getPuzzleCount(String wordLevel){
		int arrOffet=0;
		if (wordLevel.equals("Elementary")) {
			arrOffet = elementaryPuzzleCount + GameState.progress.levelCounts[0]+1;
		} else if (wordLevel.equals("Intermediate")) {
			arrOffet = intermediatePuzzleCount + GameState.progress.levelCounts[1]+1;
		} else if (wordLevel.equals("Expert")) {
			arrOffet = expertPuzzleCount + GameState.progress.levelCounts[2]+1;
		}
		return arrOffet;
	}
	
	public boolean isModeComplete(String wordLevel)
	{
		boolean isComplete=true;
		byte wordsFound[]=null;
		if (wordLevel.equals("Elementary")) {
			wordsFound=elementaryFound;
		} else if (wordLevel.equals("Intermediate")) {
			wordsFound=intermediateFound;
		} else if (wordLevel.equals("Expert")) {
			wordsFound=expertFound;
		}
		for(int i = 0; i < wordsFound.length;i++)
		{
			if(wordsFound[i]==0)
			{
				isComplete=false;
				break;
			}
		}
		return 	isComplete;
	}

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
		GameState.progress.save();
	}

	public void saveSettings() {
		saveProgress();
	}

	public void stopEffects() {
		if (effectPlayer != null) {
			effectPlayer.stop(-1);
			effectPlayer.setEnabled(false);
		}
	}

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
