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

	public GameState gameScene;

	private boolean gameStarted;

	private boolean loadPending;

	private boolean pauseEnabled;

	private boolean paused;

	public static boolean interruptedWhileLoading;

	public static Sprite[] fontLarge;

	public static Sprite[] largeFontOutline;

	public static Sprite[] smallFontSheet;

	public static Sprite[] fontTitle;

	public static Sprite[] fontTitleOutline;

	public static Sprite[] bgSprite;

	public static Sprite[] backgroundTiles;

	public static Sprite[] buttonSprite;

	public static Sprite[] iconSprites;

	public static Sprite[] tileSprites;

	public static Sprite[] tileSprites2;

	public static Sprite[] hudSprites;

	public static Sprite[] backgroundLayers;

	public static Sprite[] buttonIcons;

	public static Sprite[] soundDataA;

	public static Sprite[] soundDataB;

	public static Sprite[] C_Xpos;

	public SpriteLayer cursorSprite;

	public CursorController cursorController;

	public Sprite[] arrowSprites;

	public SpriteLayer arrowSpriteSet;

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
	public int lowHeightLimit = 120;
	public int midHeightLimit = 200;
	public int highHeightLimit = 240;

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

	public int currentMode;
	public int elementaryCount;
	public int selectedTotal;
	public int intermediateCount;
	public int pageIndex;
	public boolean gridReady;
	public int storedScore;
	public int storedTime;
	public int storedCount;

	public Image titleImage;
	public Image headerImage;
	public Image footerImage;
	public Image iconImage;
	public static Image headerImage1;
	public static int currentLevelIndex = 0;
	public static Image levelImage1;

	public int noOfLevels = 3;
	public static int variantIndex = 0;

	public MenuScreen introScreen;
	public Layout menuRect1;

	public String modeName = "Elementary";
	public String str1 = "Elementary";
	public int initialLevel = 1;
	public int initialStep = 1;

	public int levPuzzleNum1 = 0;
	public int levPuzzleNum2 = 0;
	public int levPuzzleNum3 = 0;

	public MIDlet midlet;

	public byte boolArr[];
	public byte medboolArr[];
	public byte hardboolArr[];

	public int puzzle1Length;
	public int puzzle2Length;
	public int puzzle3Length;

	public int foundWordNos;
	public boolean wordfound;

	public int startCol;
	public int startRow;
	public int endCol;
	public int endRow;

	public boolean selectedCells[];

	public static boolean invalidLicense = false;
	public static int startupTicks = 0;
	public int selectedIndex = 0;

	GameTimer gameTimer;

	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_LARGE);

	int animationCounter;
	int animationTick = 0;

	public PuzzleCanvas(MIDlet midLet) {
		super(midLet);
		PuzzleCanvas.instance = this;
		midlet = midLet;
		String app = midLet.getAppProperty("NO_OF_PUZZLES");
		if (app.equals("1")) {
			levPuzzleNum1 = 10;
			levPuzzleNum2 = 10;
			levPuzzleNum3 = 10;
		}
		if (app.equals("2")) {
			levPuzzleNum1 = 20;
			levPuzzleNum2 = 20;
			levPuzzleNum3 = 20;
		}
		if (app.equals("3")) {
			levPuzzleNum1 = 30;
			levPuzzleNum2 = 30;
			levPuzzleNum3 = 30;
		}

		boolArr = new byte[levPuzzleNum1];
		medboolArr = new byte[levPuzzleNum2];
		hardboolArr = new byte[levPuzzleNum3];

		puzzle1Length = boolArr.length;
		puzzle2Length = medboolArr.length;
		puzzle3Length = hardboolArr.length;

		isLoading = true;
		GameState.gameState = 0;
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
		if (PuzzleCanvas.headerImage1 == null) {
			switch (variantIndex) {
				case 0:
					PuzzleCanvas.headerImage1 = ResourceLoader.getImage(34816);
					break;
				case 1:
					PuzzleCanvas.headerImage1 = ResourceLoader.getImage(34817);
					break;
				case 2:
					PuzzleCanvas.headerImage1 = ResourceLoader.getImage(34818);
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
		PuzzleCanvas.headerImage1 = null;
		PuzzleCanvas.buttonSprite = null;
		unloadHeaderImage();
		unloadBackgroundLayers();
		unloadHudSprites();
		unloadWordSprites();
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
		PuzzleCanvas.smallFontSheet = ResourceLoader.loadSprites(17409);
		PuzzleCanvas.fontTitle = ResourceLoader.loadSprites(26624);
		PuzzleCanvas.fontTitleOutline = ResourceLoader.loadRecoloredSprites(26624, ResourceLoader.loadPalette(26626));
		PuzzleCanvas.bgSprite = ResourceLoader.loadSprites(25600);
	}

	public void unloadHeaderImage() {
		headerImage = null;
	}

	public void loadWordSprites() {
		if (arrowSprites == null) {
			switch (variantIndex) {
				case 0:
					arrowSprites = ResourceLoader.loadSprites(29699);
					break;
				case 1:
					arrowSprites = ResourceLoader.loadSprites(29700);
					break;
				case 2:
					arrowSprites = ResourceLoader.loadSprites(29701);
					break;
			}
		}
		if (arrowSpriteSet == null) {
			switch (variantIndex) {
				case 0:
					arrowSpriteSet = ResourceLoader.loadSpriteLayer(29696);
					break;
				case 1:
					arrowSpriteSet = ResourceLoader.loadSpriteLayer(29697);
					break;
				case 2:
					arrowSpriteSet = ResourceLoader.loadSpriteLayer(29698);
					break;
			}
			arrowSpriteSet.setSprites(arrowSprites);
		}
	}

	public void unloadWordSprites() {
		arrowSprites = null;
		arrowSpriteSet = null;
	}

	public void loadCursorSprites() {
		if (cursorController == null) {
			cursorController = new CursorController();
		}
		if (PuzzleCanvas.C_Xpos == null) {
			PuzzleCanvas.C_Xpos = ResourceLoader.loadSprites(2049);
			cursorSprite = ResourceLoader.loadSpriteLayer(2048);
			cursorSprite.setSprites(PuzzleCanvas.C_Xpos);
			cursorController.setLayer(cursorSprite);
			cursorController.setFrame(0);
		}
		if (PuzzleCanvas.soundDataA == null) {
			PuzzleCanvas.soundDataA = ResourceLoader.loadSprites(40960);
		}
		if (PuzzleCanvas.soundDataB == null) {
			PuzzleCanvas.soundDataB = ResourceLoader.loadSprites(47104);
		}
		switch (variantIndex) {
			case 0:
				tileSprites = ResourceLoader.loadSprites(35840);
				tileSprites2 = ResourceLoader.loadSprites(38912);
				buttonSprite = ResourceLoader.loadSprites(8192);
				iconSprites = ResourceLoader.loadSprites(20480);
				break;
			case 1:
				tileSprites = ResourceLoader.loadSprites(35841);
				tileSprites2 = ResourceLoader.loadSprites(38913);
				buttonSprite = ResourceLoader.loadSprites(37888);
				iconSprites = ResourceLoader.loadSprites(39936);
				break;
			case 2:
				tileSprites = ResourceLoader.loadSprites(35842);
				tileSprites2 = ResourceLoader.loadSprites(38914);
				buttonSprite = ResourceLoader.loadSprites(37889);
				iconSprites = ResourceLoader.loadSprites(39937);
				break;
		}
		loadWordSprites();
	}

	public void unloadGame() {
		PuzzleCanvas.tileSprites = null;
		PuzzleCanvas.iconSprites = null;
		PuzzleCanvas.C_Xpos = null;
		cursorSprite = null;
		PuzzleCanvas.tileSprites2 = null;
		PuzzleCanvas.soundDataA = null;
		PuzzleCanvas.soundDataB = null;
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

		if (GameState.gameState == 4) {
			pauseEnabled = true;
			paused = false;
			gameScene = new GameState();
			screenManager = new ScreenManager();
			screenManager.setGameState(3, gameScene);
			introScreen = new MenuScreen();
		}

		if (GameState.gameState == 5) {
			loadFonts();
		}

		if (GameState.gameState == 6) {
			textRenderer = new TextRenderer();
			textRenderer.setFont(fontTitle);
			GameState.smallFontHeight = (byte) textRenderer.getHeight();
			textRenderer.setFont(bgSprite);
			GameState.bgSpriteHeight = (byte) textRenderer.getHeight();
			textRenderer.setFont(fontLarge);
			GameState.largeFontHeight = (byte) textRenderer.getHeight();
		}

		if (GameState.gameState == 7) {
			gridView = new GridView(this);
			gameScene.init();
			overlayView = new OverlayView(this);
		}

		if (GameState.gameState == 8) {
			initSounds();
			gameTimer = new GameTimer();
			gameTimer.active = true;
			gameTimer.looping = true;
			gameTimer.interval = 70L;
		}

		if (GameState.gameState >= 9) {
			if (GameState.gameState < 23) {
				if (GameState.gameState == 9) {
					screenManager.addScreen(0, new GameScreen(), gameTimer);
					screenManager.addScreen(1, this.introScreen, null);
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

		if (GameState.gameState == 24) {
			for (int i = 0; i < GameState.skillCount; i++) {
				modeScores[i] = GameState.progress.foundCounts[i];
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

			if (GameState.gameState < 100)
			{
				GameState.gameState++;
			}

			loadStage = (GameState.gameState * 100 / 25);
			if (loadStage >= 100)
			{
				loadStage = 100;
			}

			g.setColor(0x000000);
			g.setFont(smallFont);

			int startX = getWidth();
			int startY = getHeight();
			int tw     = smallFont.stringWidth("LOADING...");
			int th     = smallFont.getHeight();

			int animSpeed = 10;
			int frame = (GameState.gameState % animSpeed);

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

			if (GameState.gameState >= 25) {
				isLoading = false;
			}
		}
	}

	public void drawDotsText(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(bgSprite);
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
						centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 2:
			case 3:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " .",
						centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 4:
			case 5:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . .",
						centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 6:
			case 7:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase() + " . . .",
						centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
			case 8:
			case 9:
			{
				textRenderer.drawString(g, stringTable.get(63).toUpperCase()+" . . . .",
						centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
						Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
	}

	public void drawTextScreen62(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(bgSprite);
		int width1 = textRenderer.stringWidth(stringTable.get(62).toUpperCase().toString());

		textRenderer.drawString(g, stringTable.get(62).toUpperCase(),
				centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameScene.drawSoftKeys(-1, 33, g);
	}

	public void drawMenuHeader(Graphics g) {
		drawBackground(g);
		textRenderer.setFont(bgSprite);
		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);
		gameScene.drawSoftKeys(-1, 33, g);
	}

	public void drawTitleTiles(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(largeFontOutline);

		gridView.draw(g, 0,
				LayoutConstants.textY,
				Graphics.HCENTER | Graphics.TOP);

		gameScene.drawSoftKeys(2, 3, g);
	}

	public void drawTextScreen64(Graphics g) {
		drawBackground(g);

		textRenderer.setFont(bgSprite);
		int width1 = textRenderer.stringWidth(stringTable.get(64).toUpperCase().toString());

		textRenderer.drawString(g, stringTable.get(64).toUpperCase(),
				centerX - (width1 >> 1), centerY - (GameState.bgSpriteHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		gameScene.drawSoftKeys(27, -1, g);
	}

	public void loadLevelImage() {
		switch (currentLevelIndex) {
			case 0:
				levelImage1 = ResourceLoader.getImage(28672);
				break;
			case 1:
				levelImage1 = ResourceLoader.getImage(28673);
				break;
			case 2:
				levelImage1 = ResourceLoader.getImage(28674);
				break;
		}
	}

	public void unloadLevelImage() {
		levelImage1 = null;
	}

	public void drawLevelSelect(Graphics g) {
		if(levelImage1 == null)
		{
			loadLevelImage();
		}

		int nextY = 0;

		drawBackground(g);
		drawHeaderText(g, 85);
		int upperY = 0;
		int struppY = headerImage.getHeight() + GameState.bgSpriteHeight + GameState.largeFontHeight;

		textRenderer.setFont(largeFontOutline);
		switch (currentLevelIndex) {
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
		int strlPy = (centerX) - (levelImage1.getWidth() >> 1);
		int right = (nextY >> 1) - (levelImage1.getHeight() >> 1);
		int struppY2 = struppY + right;

		int strCornerXY = GameState.framePadding;
		menuRect1 = new Layout();

		menuRect1.setBounds((strlPy - strCornerXY),
				(struppY2 - strCornerXY),
				(levelImage1.getWidth() + (strCornerXY << 1)),
				(levelImage1.getHeight() + (strCornerXY << 1)));

		drawSelectionBox(g, menuRect1, 0x414141);
		g.drawImage(levelImage1, strlPy, struppY2, Graphics.TOP | Graphics.LEFT);

		if (currentLevelIndex > 0) {
			buttonIcons[4].draw(g, menuRect1.x
					- (buttonIcons[4].width << 1),
					struppY2 + (levelImage1.getHeight() >> 1), 0);
		}
		if (currentLevelIndex != (noOfLevels - 1)) {
			buttonIcons[6].draw(g, menuRect1.x
					+ menuRect1.width + buttonIcons[4].width,
					struppY2 + (levelImage1.getHeight() >> 1),
					0);
		}

		gameScene.drawSoftKeys(0, 1, g);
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
		textRenderer.setFont(bgSprite);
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
			if (boolArr[wordNo] == 0) {
				return false;
			} else
				return true;
		} else if (wordLevel.equals("Intermediate")) {
			if (medboolArr[wordNo] == 0) {
				return false;
			} else
				return true;
		} else if (wordLevel.equals("Expert")) {
			if (hardboolArr[wordNo] == 0) {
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
			if (boolArr[wordNo] == 0) {
				boolArr[wordNo] = 1;

			}
		} else if (wordLevel.equals("Intermediate")) {
			if (medboolArr[wordNo] == 0) {
				medboolArr[wordNo] = 1;

			}
		} else if (wordLevel.equals("Expert")) {
			if (hardboolArr[wordNo] == 0) {
				hardboolArr[wordNo] = 1;

			}
		}

		return false;
	}
	
	public int getModeOffset(String wordLevel){
		int arrOffet=0;
		if (wordLevel.equals("Elementary")) {
			arrOffet = levPuzzleNum1 + GameState.progress.levelCounts[0]+1;
		} else if (wordLevel.equals("Intermediate")) {
			arrOffet = levPuzzleNum2 + GameState.progress.levelCounts[1]+1;
		} else if (wordLevel.equals("Expert")) {
			arrOffet = levPuzzleNum3 + GameState.progress.levelCounts[2]+1;
		}
		return arrOffet;
	}
	
	public boolean isModeComplete(String wordLevel)
	{
		boolean isComplete=true;
		byte wordsFound[]=null;
		if (wordLevel.equals("Elementary")) {
			wordsFound=boolArr;
		} else if (wordLevel.equals("Intermediate")) {
			wordsFound=medboolArr;
		} else if (wordLevel.equals("Expert")) {
			wordsFound=hardboolArr;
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
