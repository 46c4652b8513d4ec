package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.WordHuntMIDlet;

public class GameScreen extends BaseCanvas {
    GameState gameLogic;

    PuzzleCanvas controller;

    int stateTime;
    int stateDuration = 4000;
    public static byte state;

    Image leftCurtain;
    Image rightCurtain;
    Image topBanner;
    Image chainTile;
    Image bottomBanner;
    Image bannerImage;
    Image introImage;
    Image splashImage;
    Image headerImage;
    Image sceneImage;

    int sceneX;
    int sceneOffset;

    public static byte nextState;
    public static byte transitionType;

    int frameCounter;
    int curtainOffset;
    int topBannerOffset;
    int leftTileOffset;
    int rightTileOffset;
    int innerLeftTileOffset;
    int innerRightTileOffset;
    int curtainPhase = 0;
    int shakeFrame = 0;
    int bannerOffset = 0;
    int textOffset = 0;

    public GameScreen() {
        controller = PuzzleCanvas.instance;
        GameLoop.capFrameRate = true;
        GameLoop.frameDelay = 70L;
        stateTime = 0;
        gameLogic = (GameState)this.getGameState();
        if (WordHuntMIDlet.showSplash) {
            state = 0;
        } else if (!WordHuntMIDlet.showSplash && WordHuntMIDlet.showSecondSplash) {
            state = 6;
        } else {
            state = 1;
        }
    }

    protected void handleKey(int keyCode) {
        if (!gameLogic.inputEnabled) {
            return;
        }
        switch (state) {
            case 2:
                switch (keyCode) {
                    case 21: {
                        switchScreen(1, true);
                        GameState.screenType = 1;
                        return;
                    }
                    default:
                        return;
                }
            case 3:
                switch (keyCode) {
                    case 27: {
                        GameState.soundOption = 6;
                        PuzzleCanvas.soundEnabled = true;
                        stateTime = 0;
                        frameCounter = 0;
                        curtainOffset = 0;
                        sceneImage = null;
                        state = 2;
                        onStateChange(false);
                        loadImages(false);
                        controller.playSound((byte)0);
                        break;
                    }
                    case 29: {
                        PuzzleCanvas.soundEnabled = false;
                        GameState.soundOption = 7;
                        stateTime = 0;
                        frameCounter = 0;
                        curtainOffset = 0;
                        sceneImage = null;
                        introImage = null;
                        state = 2;
                        onStateChange(false);
                        loadImages(false);
                        break;
                    }
                    default:
                        return;
                }
                return;
        }
    }

    public void onStateChange(boolean restore) {
    }

    public void loadImages(boolean lowMemory) {
        GameState.stateTimer.reset();
        if (!lowMemory) {
            if (state == 1) {
                if (this.introImage == null) {
                    this.introImage = ResourceLoader.getImage(1024);
                }
                ResourceLoader.finishLoading();
            } else if (state == 0) {
                if (this.splashImage == null) {
                    this.splashImage = ResourceLoader.getImage(11264);
                }
                ResourceLoader.finishLoading();
            } else if (state == 6) {
                if (this.splashImage == null) {
                    this.splashImage = ResourceLoader.getImage(54272);
                }
                ResourceLoader.finishLoading();
            } else if (state == 2) {
                this.headerImage = ResourceLoader.getImage(11265);
                switch (PuzzleCanvas.variantIndex) {
                    case 0: {
                        if (this.topBanner == null) {
                            this.topBanner = ResourceLoader.getImage(3073);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3076);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3079);
                        }
                        if (this.bottomBanner == null) {
                            this.bottomBanner = ResourceLoader.getImage(3082);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.topBanner == null) {
                            this.topBanner = ResourceLoader.getImage(3074);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3077);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3080);
                        }
                        if (this.bottomBanner == null) {
                            this.bottomBanner = ResourceLoader.getImage(3083);
                        }
                        break;
                    }
                    case 2: {
                        if (this.topBanner == null) {
                            this.topBanner = ResourceLoader.getImage(3075);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3078);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3081);
                        }
                        if (this.bottomBanner == null) {
                            this.bottomBanner = ResourceLoader.getImage(3084);
                            break;
                        }
                        break;
                    }
                }
                if (this.chainTile == null) {
                    this.chainTile = ResourceLoader.getImage(3085);
                }
                if (this.bannerImage == null) {
                    this.bannerImage = ResourceLoader.getImage(3072);
                }
                ResourceLoader.finishLoading();
            }
            if (state == 3) {
                if (this.sceneImage == null) {
                    switch (PuzzleCanvas.variantIndex) {
                        case 0: {
                            this.sceneImage = ResourceLoader.getImage(12288);
                            break;
                        }
                        case 1: {
                            this.sceneImage = ResourceLoader.getImage(12289);
                            break;
                        }
                        case 2: {
                            this.sceneImage = ResourceLoader.getImage(12290);
                            break;
                        }
                    }
                    this.sceneX = 0 - this.sceneImage.getWidth();
                    this.sceneOffset = 0;
                    this.textOffset = 0;
                }
                ResourceLoader.finishLoading();
            }
        }
    }

    public void destroy() {
    }

    public void drawHud(Graphics g) {
        if (PuzzleCanvas.backgroundLayers == null) {
            controller.loadBackgroundLayers();
        }
        int panelY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
        if (panelY < 0) {
            panelY = 0;
        }
        PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.centerX - PuzzleCanvas.backgroundLayers[0].width, panelY, 0);
        PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.screenWidth, panelY, 2);
        controller.textRenderer.setFont(PuzzleCanvas.fontLarge);
        PuzzleCanvas.gridView.draw(g, 0, LayoutConstants.textY, 17);
        this.gameLogic.drawSoftKeys(27, -1, g);
    }

    public void drawCurtains(Graphics g) {
        this.gameLogic.inputEnabled = false;
        int panelLeftX = 0 - PuzzleCanvas.backgroundLayers[0].width;
        int panelRightX = PuzzleCanvas.screenWidth;
        int panelY = PuzzleCanvas.centerY - (this.leftCurtain.getHeight() >> 1);
        if (panelY < 0) {
            panelY = 0;
        }
        int panelRightBase = PuzzleCanvas.screenWidth;
        int bottomBannerY = PuzzleCanvas.centerY - (this.bottomBanner.getHeight() >> 1);
        int defaultX = 0 - this.topBanner.getWidth();
        int defaultY = 0;
        int bannerY = bottomBannerY + this.bottomBanner.getHeight() + (bottomBannerY - this.bannerImage.getHeight() - GameState.softKeyBarHeight - this.topBanner.getHeight() >> 1);
        int tileW = GameState.tileSize;
        int tileH = GameState.tileSize;
        int innerBaseX = PuzzleCanvas.centerX - (this.chainTile.getWidth() >> 1);
        int sourceY1 = 0 - tileH;
        int offset2X = innerBaseX + tileW;
        int sourceY2 = 0 - tileW;
        int offset3X = innerBaseX + tileW * 2;
        int sourceY3 = 0 - tileW;
        int offset4X = innerBaseX + tileW * 3;
        int sourceY4 = 0 - tileW;
        int offset1Y = 0;
        int offset2Y = 0;
        int edgeGap = tileW + (tileW >> 2);
        int stackGap = bottomBannerY - (WordHuntMIDlet.showSplash ? this.headerImage.getHeight() : 0) - edgeGap >> 1;
        int lowerRowY = bottomBannerY - stackGap - (tileW >> 2) - tileW + 5;
        int upperRowY = bottomBannerY - stackGap - tileW + 5;
        if (this.curtainPhase == 0) {
            if (this.curtainOffset < PuzzleCanvas.centerX) {
                GameState.animTimer.update();
                this.frameCounter += GameState.animTimer.getElapsed();
                if (this.frameCounter > GameState.frameInterval) {
                    this.frameCounter = 0;
                    this.curtainOffset += this.leftCurtain.getWidth() / 4;
                }
            }
            g.drawImage(this.leftCurtain, panelLeftX + this.curtainOffset, panelY, 20);
            g.drawImage(this.rightCurtain, panelRightX - this.curtainOffset, panelY, 20);
            GameState.animTimer.update();
            this.frameCounter += GameState.animTimer.getElapsed();
            if (this.frameCounter > GameState.frameInterval) {
                this.frameCounter = 0;
                this.topBannerOffset += 20;
            }
            if (defaultX + this.topBannerOffset <= PuzzleCanvas.centerX - (this.topBanner.getWidth() >> 1)) {
                g.drawImage(this.topBanner, defaultX + this.topBannerOffset, bannerY, 20);
            } else {
                g.drawImage(this.topBanner, PuzzleCanvas.centerX - (this.topBanner.getWidth() >> 1), bannerY, 20);
            }
            if (panelRightBase - this.topBannerOffset >= PuzzleCanvas.centerX - (this.bottomBanner.getWidth() >> 1)) {
                g.drawImage(this.bottomBanner, panelRightBase - this.topBannerOffset, bottomBannerY, 20);
            } else {
                g.drawImage(this.bottomBanner, PuzzleCanvas.centerX - (this.bottomBanner.getWidth() >> 1), bottomBannerY, 20);
            }
            if (sourceY1 + this.leftTileOffset < upperRowY) {
                g.setClip(innerBaseX, sourceY1 + this.leftTileOffset, tileW, tileW);
                g.drawImage(this.chainTile, innerBaseX, sourceY1 + this.leftTileOffset, 20);
                this.leftTileOffset += 10;
            } else {
                g.setClip(innerBaseX, upperRowY, tileW, tileW);
                g.drawImage(this.chainTile, innerBaseX, upperRowY, 20);
            }
            if (this.leftTileOffset > tileW) {
                if (sourceY2 + this.rightTileOffset < lowerRowY) {
                    g.setClip(offset2X, sourceY2 + this.rightTileOffset, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, sourceY2 + this.rightTileOffset, 20);
                    this.rightTileOffset += 10;
                } else {
                    g.setClip(offset2X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, lowerRowY, 20);
                }
            }
            if (this.rightTileOffset > tileW) {
                if (sourceY3 + this.innerLeftTileOffset < upperRowY) {
                    g.setClip(offset3X, sourceY3 + this.innerLeftTileOffset, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, sourceY3 + this.innerLeftTileOffset, 20);
                    this.innerLeftTileOffset += 10;
                } else {
                    g.setClip(offset3X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, upperRowY, 20);
                }
            }
            if (this.innerLeftTileOffset > tileW) {
                if (sourceY4 + this.innerRightTileOffset < lowerRowY) {
                    g.setClip(offset4X, sourceY4 + this.innerRightTileOffset, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, sourceY4 + this.innerRightTileOffset, 20);
                    this.innerRightTileOffset += 10;
                } else {
                    g.setClip(offset4X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, lowerRowY, 20);
                    this.curtainPhase = 1;
                }
            }
        } else {
            g.drawImage(this.leftCurtain, PuzzleCanvas.centerX - this.leftCurtain.getWidth(), panelY, 20);
            g.drawImage(this.rightCurtain, PuzzleCanvas.centerX, panelY, 20);
            g.drawImage(this.topBanner, PuzzleCanvas.centerX - (this.topBanner.getWidth() >> 1), bannerY, 20);
            g.drawImage(this.bottomBanner, PuzzleCanvas.centerX - (this.bottomBanner.getWidth() >> 1), bottomBannerY, 20);
            if (PuzzleCanvas.screenHeight - this.bannerOffset > PuzzleCanvas.screenHeight - this.bannerImage.getHeight()) {
                g.setColor(0);
                g.fillRect(0, PuzzleCanvas.screenHeight - this.bannerOffset, PuzzleCanvas.screenWidth, this.bannerImage.getHeight());
                g.drawImage(this.bannerImage, PuzzleCanvas.centerX - (this.bannerImage.getWidth() >> 1), PuzzleCanvas.screenHeight - this.bannerOffset, 20);
                this.bannerOffset += this.bannerImage.getHeight() >> 2;
            } else {
                g.setColor(0);
                g.fillRect(0, PuzzleCanvas.screenHeight - this.bannerImage.getHeight(), PuzzleCanvas.screenWidth, this.bannerImage.getHeight());
                g.drawImage(this.bannerImage, PuzzleCanvas.centerX - (this.bannerImage.getWidth() >> 1), PuzzleCanvas.screenHeight - this.bannerImage.getHeight(), 20);
            }
            GameState.animTimer.update();
            this.frameCounter += GameState.animTimer.getElapsed();
            if (this.frameCounter > GameState.frameInterval) {
                this.frameCounter = 0;
                ++this.shakeFrame;
                if (this.shakeFrame >= 8) {
                    this.shakeFrame = 0;
                }
            }
            switch (this.shakeFrame) {
                case 0: {
                    g.setClip(innerBaseX, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX, upperRowY, 20);
                    g.setClip(offset2X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, lowerRowY, 20);
                    g.setClip(offset3X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, upperRowY, 20);
                    g.setClip(offset4X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, lowerRowY, 20);
                    break;
                }
                case 1: {
                    g.setClip(innerBaseX - 1, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX - 1, upperRowY, 20);
                    g.setClip(offset2X - 1, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW - 1, lowerRowY, 20);
                    g.setClip(offset3X - 1, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2 - 1, upperRowY, 20);
                    g.setClip(offset4X - 1, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3 - 1, lowerRowY, 20);
                    break;
                }
                case 2: {
                    g.setClip(innerBaseX - 2, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX - 2, upperRowY, 20);
                    g.setClip(offset2X - 2, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW - 2, lowerRowY, 20);
                    g.setClip(offset3X - 2, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2 - 2, upperRowY, 20);
                    g.setClip(offset4X - 2, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3 - 2, lowerRowY, 20);
                    break;
                }
                case 3: {
                    g.setClip(innerBaseX - 2, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX - 2, upperRowY - 1, 20);
                    g.setClip(offset2X - 2, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW - 2, lowerRowY - 1, 20);
                    g.setClip(offset3X - 2, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2 - 2, upperRowY - 1, 20);
                    g.setClip(offset4X - 2, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3 - 2, lowerRowY - 1, 20);
                    break;
                }
                case 4: {
                    g.setClip(innerBaseX - 2, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX - 2, upperRowY - 2, 20);
                    g.setClip(offset2X - 2, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW - 2, lowerRowY - 2, 20);
                    g.setClip(offset3X - 2, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2 - 2, upperRowY - 2, 20);
                    g.setClip(offset4X - 2, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3 - 2, lowerRowY - 2, 20);
                    break;
                }
                case 5: {
                    g.setClip(innerBaseX - 1, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX - 1, upperRowY - 2, 20);
                    g.setClip(offset2X - 1, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW - 1, lowerRowY - 2, 20);
                    g.setClip(offset3X - 1, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2 - 1, upperRowY - 2, 20);
                    g.setClip(offset4X - 1, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3 - 1, lowerRowY - 2, 20);
                    break;
                }
                case 6: {
                    g.setClip(innerBaseX, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX, upperRowY - 2, 20);
                    g.setClip(offset2X, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, lowerRowY - 2, 20);
                    g.setClip(offset3X, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, upperRowY - 2, 20);
                    g.setClip(offset4X, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, lowerRowY - 2, 20);
                    break;
                }
                case 7: {
                    g.setClip(innerBaseX, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX, upperRowY - 1, 20);
                    g.setClip(offset2X, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, lowerRowY - 1, 20);
                    g.setClip(offset3X, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, upperRowY - 1, 20);
                    g.setClip(offset4X, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, lowerRowY - 1, 20);
                    break;
                }
                case 8: {
                    g.setClip(innerBaseX, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, innerBaseX, upperRowY, 20);
                    g.setClip(offset2X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset2X - tileW, lowerRowY, 20);
                    g.setClip(offset3X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset3X - tileW * 2, upperRowY, 20);
                    g.setClip(offset4X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, offset4X - tileW * 3, lowerRowY, 20);
                }
            }
            if (WordHuntMIDlet.showSplash && this.shakeFrame >= 8) {
                g.drawImage(null, sourceY1, sourceY2, sourceY3);
            }
            if (WordHuntMIDlet.showSplash) {
                g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.headerImage, 0, 0, 20);
            }
            int textW = controller.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(4).toString());
            // blink the prompt: visible during the second half of each period
            if (GameState.blinkCounter >= GameState.blinkPeriod >> 1) {
                controller.textRenderer.setFont(PuzzleCanvas.largeFontOutline);
                g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(4), PuzzleCanvas.centerX - (textW >> 1), PuzzleCanvas.screenHeight - (this.bannerImage.getHeight() << 1), 20);
            }
            if (GameState.blinkCounter < GameState.blinkPeriod) {
                ++GameState.blinkCounter;
            } else {
                GameState.blinkCounter = 0;
            }
            this.gameLogic.inputEnabled = true;
        }
    }

    public void drawTransition(Graphics g) {
        int panelLeftX = 0 - PuzzleCanvas.backgroundLayers[0].width;
        int panelRightX = PuzzleCanvas.screenWidth + PuzzleCanvas.backgroundLayers[0].width;
        int panelY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
        if (panelY < 0) {
            panelY = 0;
        }
        switch (GameScreen.transitionType) {
            case 1: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.introImage, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
            case 2: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(null, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
            case 3: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.sceneImage, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
        }
        PuzzleCanvas.backgroundLayers[0].draw(g, panelLeftX + this.curtainOffset, panelY, 0);
        PuzzleCanvas.backgroundLayers[0].draw(g, panelRightX - this.curtainOffset, panelY, 2);
    }

    public void updateCurtain() {
        if (this.curtainOffset < PuzzleCanvas.centerX) {
            GameState.animTimer.update();
            this.frameCounter += GameState.animTimer.getElapsed();
            if (this.frameCounter > GameState.frameInterval) {
                this.frameCounter = 0;
                this.curtainOffset += PuzzleCanvas.backgroundLayers[0].width / 4;
            }
        } else {
            GameScreen.state = GameScreen.nextState;
            this.stateTime = 0;
            this.onStateChange(false);
            this.loadImages(false);
        }
    }

    public void paintFrame(Graphics g) {
        switch (GameScreen.state) {
            case 0: {
                GameState.stateTimer.update();
                if (GameState.stateTimer.getElapsed() > 1000) {
                    this.stateTime += 0;
                } else {
                    this.stateTime += GameState.stateTimer.getElapsed();
                }
                if (this.stateTime >= this.stateDuration) {
                    this.stateTime = 0;
                    if (WordHuntMIDlet.showSecondSplash) {
                        GameScreen.state = 6;
                    } else {
                        GameScreen.state = 1;
                    }
                    this.splashImage = null;
                    this.onStateChange(false);
                    this.loadImages(false);
                    return;
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.splashImage, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
            case 1: {
                GameState.stateTimer.update();
                if (GameState.stateTimer.getElapsed() > 1000) {
                    this.stateTime += 0;
                } else {
                    this.stateTime += GameState.stateTimer.getElapsed();
                }
                if (this.stateTime >= this.stateDuration) {
                    this.frameCounter = 0;
                    this.curtainOffset = 0;
                    GameScreen.state = 4;
                    GameScreen.nextState = 3;
                    GameScreen.transitionType = 1;
                    return;
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.introImage, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
            case 2: {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                this.drawCurtains(g);
                break;
            }
            case 3: {
                this.gameLogic.inputEnabled = false;
                if (this.sceneX + this.sceneOffset < PuzzleCanvas.centerX - (this.sceneImage.getWidth() >> 1)) {
                    GameState.animTimer.update();
                    this.frameCounter += GameState.animTimer.getElapsed();
                    if (this.frameCounter > GameState.frameInterval) {
                        this.frameCounter = 0;
                        this.sceneOffset += this.sceneImage.getWidth() >> 2;
                    }
                }
                int panelY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
                if (panelY < 0) {
                    panelY = 0;
                }
                PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.centerX - PuzzleCanvas.backgroundLayers[0].width, panelY, 0);
                PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.screenWidth, panelY, 2);
                int sceneY = PuzzleCanvas.centerY - (this.sceneImage.getHeight() + (((BaseCanvas2) controller).getLineGap() << 1) >> 1);
                int subtitleY = sceneY + this.sceneImage.getHeight() + ((BaseCanvas2) controller).getLineGap();
                g.drawImage(this.sceneImage, this.sceneX + this.sceneOffset, sceneY, 20);
                controller.textRenderer.setFont(PuzzleCanvas.fontLarge);
                int subtitleW = controller.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(5).toString());
                int targetX = PuzzleCanvas.centerX - (subtitleW >> 1);
                if (PuzzleCanvas.screenWidth + subtitleW - this.textOffset > targetX) {
                    controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(5), PuzzleCanvas.screenWidth + subtitleW - this.textOffset, subtitleY, 20);
                    this.textOffset += subtitleW >> 2;
                } else {
                    controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(5), targetX, subtitleY, 20);
                    this.gameLogic.inputEnabled = true;
                }
                this.gameLogic.drawSoftKeys(2, 3, g);
                break;
            }
            case 4: {
                this.updateCurtain();
                this.drawTransition(g);
                break;
            }
            case 6: {
                GameState.stateTimer.update();
                if (GameState.stateTimer.getElapsed() > 1000) {
                    this.stateTime += 0;
                } else {
                    this.stateTime += GameState.stateTimer.getElapsed();
                }
                if (this.stateTime >= this.stateDuration) {
                    this.stateTime = 0;
                    GameScreen.state = 1;
                    this.onStateChange(false);
                    this.loadImages(false);
                    return;
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.splashImage, PuzzleCanvas.screenWidth >> 1, PuzzleCanvas.screenHeight >> 1, 3);
                break;
            }
            case 5: {
                this.drawHud(g);
                break;
            }
        }
    }
}
