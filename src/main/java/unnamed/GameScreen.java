/*
 * Runs the start-up sequence as a state machine keyed on the static byte state: timed splash
 * screens (0 and 6), a timed intro (1), a curtain transition (4) that then jumps to nextState, a
 * sliding scene with soft keys (3), the animated title layout (2) and a HUD view (5). paintFrame
 * dispatches on state, advancing timers and offsets as it draws, and handleKey moves between
 * states on key codes once gameState.inputEnabled is set. Most state changes are followed by
 * onStateChange and loadImages, which fetches the images the new state needs from ResourceLoader.
 * Animation steps are paced by GameState.animTimer against frameInterval, and the timed screens by
 * GameState.stateTimer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.WordHuntMIDlet;

public class GameScreen extends BaseCanvas {
    GameState gameState;

    PuzzleCanvas controller;

    /**
     * Milliseconds accumulated in the current timed state (0, 1 or 6); compared with
     * stateDuration.
     */
    int stateTime;
    /**
     * 4000 ms per timed screen; at the 70 ms frame delay set in the constructor that is roughly 57
     * frames.
     */
    int stateDuration = 4000;
    /**
     * Static, so it is shared by every instance; the values handled here are 0 to 6.
     */
    public static byte state;

    Image leftCurtain;
    Image rightCurtain;
    Image lowerBanner;
    Image chainTile;
    Image middleBanner;
    Image footerImage;
    Image introImage;
    Image splashImage;
    Image headerImage;
    Image sceneImage;

    /**
     * Set to minus the scene image width so the image starts just off the left edge; sceneOffset
     * is added until the image is centred.
     */
    int sceneX;
    int sceneOffset;

    /**
     * State that updateCurtain enters once the transition (state 4) finishes; set together with
     * transitionType just before switching to 4.
     */
    public static byte nextState;
    /**
     * Selects what drawTransition paints behind the curtains: 1 the intro image, 3 the scene
     * image.
     */
    public static byte transitionType;

    /**
     * Milliseconds since the last animation step, shared by every animation in this class, so a
     * step that resets it also restarts the count the next check in that frame sees.
     */
    int animElapsed;
    /**
     * How far the curtains have moved in from the edges; updateCurtain leaves it at its final
     * value, so callers set it to 0 before entering state 4 or 2.
     */
    int curtainOffset;
    int bannerSlideOffset;
    int tile1DropOffset;
    int tile2DropOffset;
    int tile3DropOffset;
    int tile4DropOffset;
    /**
     * 0 while the title pieces are still sliding and dropping in, 1 once the fourth tile has
     * landed; nothing in this class sets it back to 0.
     */
    int curtainPhase = 0;
    /**
     * Step in the 8-step tile jiggle cycle, wrapped to 0 on reaching 8.
     */
    int shakeFrame = 0;
    int footerOffset = 0;
    int textOffset = 0;

    /**
     * Picks the first state from the start-up flags: 0 if showSplash, 6 if only showSecondSplash,
     * otherwise the intro 1; the game loop is set to a capped 70 ms frame delay.
     */
    public GameScreen() {
        controller = PuzzleCanvas.instance;
        GameLoop.capFrameRate = true;
        GameLoop.frameDelay = 70L;
        stateTime = 0;
        gameState = this.getGameState();
        if (WordHuntMIDlet.showSplash) {
            state = 0;
        } else if (!WordHuntMIDlet.showSplash && WordHuntMIDlet.showSecondSplash) {
            state = 6;
        } else {
            state = 1;
        }
    }

    /**
     * Keys are ignored until gameState.inputEnabled is set, which this class does only at the end
     * of the title animation and once the scene subtitle is in place; only states 2 and 3 react.
     */
    protected void handleKey(int keyCode) {
        if (!gameState.inputEnabled) {
            return;
        }
        switch (state) {
            case 2:
                switch (keyCode) {
                    // Key 21 on the title leaves this screen for screen 1 and records screenType
                    // 1.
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
                    // Key 27 turns sound on, clears the timers and curtain offset, and drops
                    // sceneImage so a later visit to state 3 fetches it again and replays its
                    // slide-in; after the title images load, sound 0 plays.
                    case 27: {
                        GameState.soundOption = 6;
                        PuzzleCanvas.soundEnabled = true;
                        stateTime = 0;
                        animElapsed = 0;
                        curtainOffset = 0;
                        sceneImage = null;
                        state = 2;
                        onStateChange(false);
                        loadImages(false);
                        controller.playSound((byte)0);
                        break;
                    }
                    // Key 29 takes the same path with sound off, also drops introImage, and plays
                    // no sound.
                    case 29: {
                        PuzzleCanvas.soundEnabled = false;
                        GameState.soundOption = 7;
                        stateTime = 0;
                        animElapsed = 0;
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

    /**
     * Called with false after each state switch in this class; its body does nothing here.
     */
    public void onStateChange(boolean paused) {
    }

    /**
     * Restarts stateTimer, then, unless resumed is true, loads the images the current state needs,
     * fetching most only while their field is still null and ending each branch with
     * ResourceLoader.finishLoading.
     */
    public void loadImages(boolean resumed) {
        GameState.stateTimer.reset();
        if (!resumed) {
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
                        if (this.lowerBanner == null) {
                            this.lowerBanner = ResourceLoader.getImage(3073);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3076);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3079);
                        }
                        if (this.middleBanner == null) {
                            this.middleBanner = ResourceLoader.getImage(3082);
                            break;
                        }
                        break;
                    }
                    case 1: {
                        if (this.lowerBanner == null) {
                            this.lowerBanner = ResourceLoader.getImage(3074);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3077);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3080);
                        }
                        if (this.middleBanner == null) {
                            this.middleBanner = ResourceLoader.getImage(3083);
                        }
                        break;
                    }
                    case 2: {
                        if (this.lowerBanner == null) {
                            this.lowerBanner = ResourceLoader.getImage(3075);
                        }
                        if (this.leftCurtain == null) {
                            this.leftCurtain = ResourceLoader.getImage(3078);
                        }
                        if (this.rightCurtain == null) {
                            this.rightCurtain = ResourceLoader.getImage(3081);
                        }
                        if (this.middleBanner == null) {
                            this.middleBanner = ResourceLoader.getImage(3084);
                            break;
                        }
                        break;
                    }
                }
                // The tile strip and footer are the same for every variant.
                if (this.chainTile == null) {
                    this.chainTile = ResourceLoader.getImage(3085);
                }
                if (this.footerImage == null) {
                    this.footerImage = ResourceLoader.getImage(3072);
                }
                ResourceLoader.finishLoading();
            }
            // Scene state picks sceneImage by variantIndex the same way; its start position and
            // both slide offsets are reset only when the image is freshly fetched, so a visit with
            // sceneImage still set resumes where it was.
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
                    // A 100 px wide image starts at x = -100.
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

    /**
     * Draws state 5: background layer 0 on both sides, the grid view at LayoutConstants.textY
     * after the large font is set, and soft key 27.
     */
    public void drawHud(Graphics g) {
        // The controller builds the layers on first use.
        if (PuzzleCanvas.backgroundLayers == null) {
            controller.loadBackgroundLayers();
        }
        // Centres the layer vertically, clamped to 0 so a layer taller than the screen is pinned
        // to the top instead of pushed above it.
        int curtainY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
        if (curtainY < 0) {
            curtainY = 0;
        }
        PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.centerX - PuzzleCanvas.backgroundLayers[0].width, curtainY, 0);
        PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.screenWidth, curtainY, 2);
        controller.textRenderer.setFont(PuzzleCanvas.fontLarge);
        PuzzleCanvas.gridView.draw(g, 0, LayoutConstants.textY, 17);
        this.gameState.drawSoftKeys(27, -1, g);
    }

    /**
     * Animates the title layout. In phase 0 the curtains close from both edges, the lower banner
     * slides in from the left and the middle banner from the right, and four tiles drop one after
     * another; in phase 1 everything is drawn settled, the footer rises, the tiles jiggle and the
     * prompt blinks. Input is disabled at the start of every call and enabled again only at the
     * end of phase 1.
     */
    public void drawCurtains(Graphics g) {
        this.gameState.inputEnabled = false;
        int leftCurtainStartX = 0 - PuzzleCanvas.backgroundLayers[0].width;
        int rightCurtainStartX = PuzzleCanvas.screenWidth;
        int curtainY = PuzzleCanvas.centerY - (this.leftCurtain.getHeight() >> 1);
        if (curtainY < 0) {
            curtainY = 0;
        }
        int middleBannerStartX = PuzzleCanvas.screenWidth;
        int middleBannerY = PuzzleCanvas.centerY - (this.middleBanner.getHeight() >> 1);
        int lowerBannerStartX = 0 - this.lowerBanner.getWidth();
        // The subtraction is evaluated before the shift, so half of (middleBannerY - footer height
        // - soft key bar - lower banner height) is added below the middle banner; e.g. 140, 20, 16
        // and 30 with a 40 px banner give 140 + 40 + 37 = 217.
        int lowerBannerY = middleBannerY + this.middleBanner.getHeight() + (middleBannerY - this.footerImage.getHeight() - GameState.softKeyBarHeight - this.lowerBanner.getHeight() >> 1);
        int tileW = GameState.tileSize;
        int tileH = GameState.tileSize;
        // The chain tile image is a strip of four tileSize frames; tile1X centres the whole strip
        // and each later tile sits one tileSize further right.
        int tile1X = PuzzleCanvas.centerX - (this.chainTile.getWidth() >> 1);
        int tile1StartY = 0 - tileH;
        int tile2X = tile1X + tileW;
        int tile2StartY = 0 - tileW;
        int tile3X = tile1X + tileW * 2;
        int tile3StartY = 0 - tileW;
        int tile4X = tile1X + tileW * 3;
        int tile4StartY = 0 - tileW;
        // The two staggered rows span one tile plus a quarter tile.
        int rowsHeight = tileW + (tileW >> 2);
        // Half the space above the middle banner that is left after the header (only when
        // showSplash) and the rows; e.g. tileW 24, middleBannerY 140, no header: (140 - 30) >> 1 =
        // 55.
        int rowsMargin = middleBannerY - (WordHuntMIDlet.showSplash ? this.headerImage.getHeight() : 0) - rowsHeight >> 1;
        // Continuing that example, upperRowY = 140 - 55 - 6 - 24 + 5 = 60 and lowerRowY = 66, so
        // the upper row sits a quarter tile above the lower.
        int upperRowY = middleBannerY - rowsMargin - (tileW >> 2) - tileW + 5;
        int lowerRowY = middleBannerY - rowsMargin - tileW + 5;
        if (this.curtainPhase == 0) {
            // Curtains step in by a quarter of their width per interval until curtainOffset
            // reaches centerX; e.g. 80 px curtains with centerX 120 take six 20 px steps.
            if (this.curtainOffset < PuzzleCanvas.centerX) {
                GameState.animTimer.update();
                this.animElapsed += GameState.animTimer.getElapsed();
                if (this.animElapsed > GameState.frameInterval) {
                    this.animElapsed = 0;
                    this.curtainOffset += this.leftCurtain.getWidth() / 4;
                }
            }
            g.drawImage(this.leftCurtain, leftCurtainStartX + this.curtainOffset, curtainY, 20);
            g.drawImage(this.rightCurtain, rightCurtainStartX - this.curtainOffset, curtainY, 20);
            // Banners advance 20 px per interval; once a banner passes its centred x it is drawn
            // pinned there.
            GameState.animTimer.update();
            this.animElapsed += GameState.animTimer.getElapsed();
            if (this.animElapsed > GameState.frameInterval) {
                this.animElapsed = 0;
                this.bannerSlideOffset += 20;
            }
            if (lowerBannerStartX + this.bannerSlideOffset <= PuzzleCanvas.centerX - (this.lowerBanner.getWidth() >> 1)) {
                g.drawImage(this.lowerBanner, lowerBannerStartX + this.bannerSlideOffset, lowerBannerY, 20);
            } else {
                g.drawImage(this.lowerBanner, PuzzleCanvas.centerX - (this.lowerBanner.getWidth() >> 1), lowerBannerY, 20);
            }
            if (middleBannerStartX - this.bannerSlideOffset >= PuzzleCanvas.centerX - (this.middleBanner.getWidth() >> 1)) {
                g.drawImage(this.middleBanner, middleBannerStartX - this.bannerSlideOffset, middleBannerY, 20);
            } else {
                g.drawImage(this.middleBanner, PuzzleCanvas.centerX - (this.middleBanner.getWidth() >> 1), middleBannerY, 20);
            }
            // Tile 1 falls 10 px per frame, not paced by the timer, to the lower row. Each tile is
            // clipped to a tileW square and the strip is drawn shifted left by its index times
            // tileW, so only that frame shows.
            if (tile1StartY + this.tile1DropOffset < lowerRowY) {
                g.setClip(tile1X, tile1StartY + this.tile1DropOffset, tileW, tileW);
                g.drawImage(this.chainTile, tile1X, tile1StartY + this.tile1DropOffset, 20);
                this.tile1DropOffset += 10;
            } else {
                g.setClip(tile1X, lowerRowY, tileW, tileW);
                g.drawImage(this.chainTile, tile1X, lowerRowY, 20);
            }
            // A tile starts falling only after the previous one has dropped more than one tile
            // height, so the tiles cascade into lower, upper, lower, upper rows.
            if (this.tile1DropOffset > tileW) {
                if (tile2StartY + this.tile2DropOffset < upperRowY) {
                    g.setClip(tile2X, tile2StartY + this.tile2DropOffset, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, tile2StartY + this.tile2DropOffset, 20);
                    this.tile2DropOffset += 10;
                } else {
                    g.setClip(tile2X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, upperRowY, 20);
                }
            }
            if (this.tile2DropOffset > tileW) {
                if (tile3StartY + this.tile3DropOffset < lowerRowY) {
                    g.setClip(tile3X, tile3StartY + this.tile3DropOffset, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, tile3StartY + this.tile3DropOffset, 20);
                    this.tile3DropOffset += 10;
                } else {
                    g.setClip(tile3X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, lowerRowY, 20);
                }
            }
            if (this.tile3DropOffset > tileW) {
                if (tile4StartY + this.tile4DropOffset < upperRowY) {
                    g.setClip(tile4X, tile4StartY + this.tile4DropOffset, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, tile4StartY + this.tile4DropOffset, 20);
                    this.tile4DropOffset += 10;
                } else {
                    g.setClip(tile4X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, upperRowY, 20);
                    // The fourth tile landing ends phase 0.
                    this.curtainPhase = 1;
                }
            }
        } else {
            // Phase 1: the curtains meet at the centre and the banners sit in their final places.
            g.drawImage(this.leftCurtain, PuzzleCanvas.centerX - this.leftCurtain.getWidth(), curtainY, 20);
            g.drawImage(this.rightCurtain, PuzzleCanvas.centerX, curtainY, 20);
            g.drawImage(this.lowerBanner, PuzzleCanvas.centerX - (this.lowerBanner.getWidth() >> 1), lowerBannerY, 20);
            g.drawImage(this.middleBanner, PuzzleCanvas.centerX - (this.middleBanner.getWidth() >> 1), middleBannerY, 20);
            // The footer rises a quarter of its height per frame until fully on screen, e.g. a 20
            // px footer at offsets 0, 5, 10, 15 and then fixed; a black bar is filled under it
            // first.
            if (PuzzleCanvas.screenHeight - this.footerOffset > PuzzleCanvas.screenHeight - this.footerImage.getHeight()) {
                g.setColor(0);
                g.fillRect(0, PuzzleCanvas.screenHeight - this.footerOffset, PuzzleCanvas.screenWidth, this.footerImage.getHeight());
                g.drawImage(this.footerImage, PuzzleCanvas.centerX - (this.footerImage.getWidth() >> 1), PuzzleCanvas.screenHeight - this.footerOffset, 20);
                this.footerOffset += this.footerImage.getHeight() >> 2;
            } else {
                g.setColor(0);
                g.fillRect(0, PuzzleCanvas.screenHeight - this.footerImage.getHeight(), PuzzleCanvas.screenWidth, this.footerImage.getHeight());
                g.drawImage(this.footerImage, PuzzleCanvas.centerX - (this.footerImage.getWidth() >> 1), PuzzleCanvas.screenHeight - this.footerImage.getHeight(), 20);
            }
            // shakeFrame advances once per interval through 0 to 7.
            GameState.animTimer.update();
            this.animElapsed += GameState.animTimer.getElapsed();
            if (this.animElapsed > GameState.frameInterval) {
                this.animElapsed = 0;
                ++this.shakeFrame;
                if (this.shakeFrame >= 8) {
                    this.shakeFrame = 0;
                }
            }
            // Each step moves all four tiles by one shared offset, tracing a 2 px square loop:
            // (0,0), (-1,0), (-2,0), (-2,-1), (-2,-2), (-1,-2), (0,-2), (0,-1).
            switch (this.shakeFrame) {
                case 0: {
                    g.setClip(tile1X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X, lowerRowY, 20);
                    g.setClip(tile2X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, upperRowY, 20);
                    g.setClip(tile3X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, lowerRowY, 20);
                    g.setClip(tile4X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, upperRowY, 20);
                    break;
                }
                case 1: {
                    g.setClip(tile1X - 1, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X - 1, lowerRowY, 20);
                    g.setClip(tile2X - 1, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW - 1, upperRowY, 20);
                    g.setClip(tile3X - 1, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2 - 1, lowerRowY, 20);
                    g.setClip(tile4X - 1, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3 - 1, upperRowY, 20);
                    break;
                }
                case 2: {
                    g.setClip(tile1X - 2, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X - 2, lowerRowY, 20);
                    g.setClip(tile2X - 2, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW - 2, upperRowY, 20);
                    g.setClip(tile3X - 2, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2 - 2, lowerRowY, 20);
                    g.setClip(tile4X - 2, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3 - 2, upperRowY, 20);
                    break;
                }
                case 3: {
                    g.setClip(tile1X - 2, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X - 2, lowerRowY - 1, 20);
                    g.setClip(tile2X - 2, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW - 2, upperRowY - 1, 20);
                    g.setClip(tile3X - 2, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2 - 2, lowerRowY - 1, 20);
                    g.setClip(tile4X - 2, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3 - 2, upperRowY - 1, 20);
                    break;
                }
                case 4: {
                    g.setClip(tile1X - 2, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X - 2, lowerRowY - 2, 20);
                    g.setClip(tile2X - 2, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW - 2, upperRowY - 2, 20);
                    g.setClip(tile3X - 2, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2 - 2, lowerRowY - 2, 20);
                    g.setClip(tile4X - 2, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3 - 2, upperRowY - 2, 20);
                    break;
                }
                case 5: {
                    g.setClip(tile1X - 1, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X - 1, lowerRowY - 2, 20);
                    g.setClip(tile2X - 1, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW - 1, upperRowY - 2, 20);
                    g.setClip(tile3X - 1, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2 - 1, lowerRowY - 2, 20);
                    g.setClip(tile4X - 1, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3 - 1, upperRowY - 2, 20);
                    break;
                }
                case 6: {
                    g.setClip(tile1X, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X, lowerRowY - 2, 20);
                    g.setClip(tile2X, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, upperRowY - 2, 20);
                    g.setClip(tile3X, lowerRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, lowerRowY - 2, 20);
                    g.setClip(tile4X, upperRowY - 2, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, upperRowY - 2, 20);
                    break;
                }
                case 7: {
                    g.setClip(tile1X, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X, lowerRowY - 1, 20);
                    g.setClip(tile2X, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, upperRowY - 1, 20);
                    g.setClip(tile3X, lowerRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, lowerRowY - 1, 20);
                    g.setClip(tile4X, upperRowY - 1, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, upperRowY - 1, 20);
                    break;
                }
                case 8: {
                    g.setClip(tile1X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile1X, lowerRowY, 20);
                    g.setClip(tile2X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile2X - tileW, upperRowY, 20);
                    g.setClip(tile3X, lowerRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile3X - tileW * 2, lowerRowY, 20);
                    g.setClip(tile4X, upperRowY, tileW, tileW);
                    g.drawImage(this.chainTile, tile4X - tileW * 3, upperRowY, 20);
                }
            }
            if (WordHuntMIDlet.showSplash && this.shakeFrame >= 8) {
                g.drawImage(null, tile1StartY, tile2StartY, tile3StartY);
            }
            // Tile drawing leaves the clip at the last tile's square, so the clip is widened to
            // the full screen before the header is drawn.
            if (WordHuntMIDlet.showSplash) {
                g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.headerImage, 0, 0, 20);
            }
            // Prompt string 4 is centred by its measured width and placed two footer heights above
            // the bottom edge.
            int textW = controller.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(4));
            // blink the prompt: visible during the second half of each period
            if (GameState.blinkCounter >= GameState.blinkPeriod >> 1) {
                controller.textRenderer.setFont(PuzzleCanvas.largeFontOutline);
                g.setClip(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(4), PuzzleCanvas.centerX - (textW >> 1), PuzzleCanvas.screenHeight - (this.footerImage.getHeight() << 1), 20);
            }
            // blinkCounter runs 0 to blinkPeriod inclusive, then wraps; with a period of 10 the
            // prompt shows on counts 5 to 10, 6 of every 11 frames.
            if (GameState.blinkCounter < GameState.blinkPeriod) {
                ++GameState.blinkCounter;
            } else {
                GameState.blinkCounter = 0;
            }
            // Keys are accepted from here on, after the layout has settled.
            this.gameState.inputEnabled = true;
        }
    }

    /**
     * Paints the transition: a white screen with the image picked by transitionType centred on it
     * (anchor 3 is horizontal and vertical centre), then background layer 0 moving in from both
     * sides by curtainOffset. The right layer starts one layer width past the screen edge; this
     * method only reads the offset, which updateCurtain advances.
     */
    public void drawTransition(Graphics g) {
        int leftCurtainStartX = 0 - PuzzleCanvas.backgroundLayers[0].width;
        int rightCurtainStartX = PuzzleCanvas.screenWidth + PuzzleCanvas.backgroundLayers[0].width;
        int curtainY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
        if (curtainY < 0) {
            curtainY = 0;
        }
        switch (GameScreen.transitionType) {
            case 1: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.introImage, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
            case 2: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(null, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
            case 3: {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.sceneImage, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
        }
        PuzzleCanvas.backgroundLayers[0].draw(g, leftCurtainStartX + this.curtainOffset, curtainY, 0);
        PuzzleCanvas.backgroundLayers[0].draw(g, rightCurtainStartX - this.curtainOffset, curtainY, 2);
    }

    /**
     * Steps curtainOffset by a quarter of the background layer width per interval; once it reaches
     * centerX it switches to nextState, zeroes stateTime and loads that state's images.
     */
    public void updateCurtain() {
        if (this.curtainOffset < PuzzleCanvas.centerX) {
            GameState.animTimer.update();
            this.animElapsed += GameState.animTimer.getElapsed();
            if (this.animElapsed > GameState.frameInterval) {
                this.animElapsed = 0;
                this.curtainOffset += PuzzleCanvas.backgroundLayers[0].width / 4;
            }
        } else {
            GameScreen.state = GameScreen.nextState;
            this.stateTime = 0;
            this.onStateChange(false);
            this.loadImages(false);
        }
    }

    /**
     * The timed states (0, 1, 6) add stateTimer's elapsed time to stateTime and leave once it
     * reaches stateDuration; a reading above 1000 ms adds nothing, so a single long stall does not
     * end the screen early. The frame that leaves a timed state returns without drawing.
     */
    public void paintFrame(Graphics g) {
        switch (GameScreen.state) {
            case 0: {
                GameState.stateTimer.update();
                if (GameState.stateTimer.getElapsed() > 1000) {
                    this.stateTime += 0;
                } else {
                    this.stateTime += GameState.stateTimer.getElapsed();
                }
                // Splash 0 moves to 6 if showSecondSplash, else to the intro 1; splashImage is
                // dropped first because state 6 fetches its own image only when that field is
                // null.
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
                g.drawImage(this.splashImage, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
            case 1: {
                GameState.stateTimer.update();
                if (GameState.stateTimer.getElapsed() > 1000) {
                    this.stateTime += 0;
                } else {
                    this.stateTime += GameState.stateTimer.getElapsed();
                }
                // The intro hands over to the transition (state 4) with the intro image behind the
                // curtains and state 3 queued; animElapsed and curtainOffset are zeroed so the
                // curtains start from the edges, and images load only when updateCurtain reaches
                // state 3.
                if (this.stateTime >= this.stateDuration) {
                    this.animElapsed = 0;
                    this.curtainOffset = 0;
                    GameScreen.state = 4;
                    GameScreen.nextState = 3;
                    GameScreen.transitionType = 1;
                    return;
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                g.drawImage(this.introImage, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
            // The white fill is drawn under the title layout every frame.
            case 2: {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, PuzzleCanvas.screenWidth, PuzzleCanvas.screenHeight);
                this.drawCurtains(g);
                break;
            }
            case 3: {
                this.gameState.inputEnabled = false;
                // The scene image moves right a quarter of its width per interval until its left
                // edge reaches the centred x; e.g. 80 px wide with centerX 120, from -80 in 20 px
                // steps to 80.
                if (this.sceneX + this.sceneOffset < PuzzleCanvas.centerX - (this.sceneImage.getWidth() >> 1)) {
                    GameState.animTimer.update();
                    this.animElapsed += GameState.animTimer.getElapsed();
                    if (this.animElapsed > GameState.frameInterval) {
                        this.animElapsed = 0;
                        this.sceneOffset += this.sceneImage.getWidth() >> 2;
                    }
                }
                int curtainY = PuzzleCanvas.centerY - (PuzzleCanvas.backgroundLayers[0].height >> 1);
                if (curtainY < 0) {
                    curtainY = 0;
                }
                PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.centerX - PuzzleCanvas.backgroundLayers[0].width, curtainY, 0);
                PuzzleCanvas.backgroundLayers[0].draw(g, PuzzleCanvas.screenWidth, curtainY, 2);
                // The image and subtitle are centred as one block of image height plus two line
                // gaps, with the subtitle one gap below the image.
                int sceneY = PuzzleCanvas.centerY - (this.sceneImage.getHeight() + (controller.getLineGap() << 1) >> 1);
                int subtitleY = sceneY + this.sceneImage.getHeight() + controller.getLineGap();
                g.drawImage(this.sceneImage, this.sceneX + this.sceneOffset, sceneY, 20);
                controller.textRenderer.setFont(PuzzleCanvas.fontLarge);
                int subtitleW = controller.textRenderer.stringWidth(PuzzleCanvas.stringTable.get(5));
                int targetX = PuzzleCanvas.centerX - (subtitleW >> 1);
                // Subtitle string 5 enters from one text width beyond the right edge, moving left
                // a quarter of its width per frame until it would reach its centred x; input is
                // enabled only once it is drawn there.
                if (PuzzleCanvas.screenWidth + subtitleW - this.textOffset > targetX) {
                    controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(5), PuzzleCanvas.screenWidth + subtitleW - this.textOffset, subtitleY, 20);
                    this.textOffset += subtitleW >> 2;
                } else {
                    controller.textRenderer.drawString(g, PuzzleCanvas.stringTable.get(5), targetX, subtitleY, 20);
                    this.gameState.inputEnabled = true;
                }
                this.gameState.drawSoftKeys(2, 3, g);
                break;
            }
            // updateCurtain may switch state, but this frame is still painted as the transition.
            case 4: {
                this.updateCurtain();
                this.drawTransition(g);
                break;
            }
            // The second splash always continues to the intro 1.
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
                g.drawImage(this.splashImage, PuzzleCanvas.centerX, PuzzleCanvas.centerY, 3);
                break;
            }
            case 5: {
                this.drawHud(g);
                break;
            }
        }
    }
}
