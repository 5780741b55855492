/*
 * runs a full-screen colour-matching shooting game on one canvas. a grid of coloured balls,
 * indexed by column and row, hangs from the top, and a ball fired straight up from the gun settles
 * in the cell under the first ball it meets. a joined group of four or more balls of one colour is
 * cleared, together with everything below it in each of its columns. screenState picks what paint
 * draws and how the key and pointer handlers react, and paint also moves every animation and the
 * shot, so the game advances one step per repaint. pointerPressed only sets pressed-look flags,
 * while pointerReleased clears them and carries out the action, and level scores and the unlocked
 * level are kept through LiquidDB.
 */
package game;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import smapps.ApplicationMidlet;
import smapps.CommanFunctions;
import smapps.ConfigValue;
import smapps.Constants;

public class Game extends Canvas implements AdsObserver, Runnable
{
    /**
     * used here only for platformRequest on the level-select screen.
     */
    private MIDlet midlet;
    private Image background;
    private Image bigBarSelect;
    private Image newGame;
    private Image exit;
    /**
     * colour c is drawn from row c - 1. loadImages fills rows 0 to 7 with frames 0 to 4, so
     * colours 1 to 8 have pictures and rows 8 and 9 stay empty.
     */
    private Image[][] ballImages;
    private Image[] blastImages;
    private Image gameOver;
    private Image gameOverSelect;
    private Image stage;
    private Image stage1;
    private Image touchSelect;
    private Image touch1;
    private Image gun;
    private Image scoreIcon;
    private Image ballSprite;
    private Image downImg;
    private Image bubble;
    private Image bubble1;
    private Image fontStrip;
    private Image[] soundImages;
    private Image[] backImages;
    private Image[] backButtons;
    private Image backSelect;
    private Image backImg;
    private Image splash;
    private Image smallBg;
    private int currentLevel;
    private int screenWidth = 240;
    int screenHeight = 320;
    private int levelScore;
    /**
     * backPressed, touchSelected, gameOverSelected and stageSelected are pressed-look flags.
     * pointerPressed sets one to 1 over its button, paint draws the pressed picture while it is 1,
     * and pointerReleased sets all of them back to 0.
     */
    private int backPressed = 0;
    /**
     * the highlighted main-menu entry, from 1 to 5. the up and down keys wrap it at both ends.
     */
    private int menuSelection = 0;
    /**
     * soundToggle and soundMuted are always set together. 0 means sound on, and 1 makes playSound
     * stop both players instead of starting one.
     */
    private int soundToggle = 0;
    /**
     * while this is 1, a shot in flight never lands, because paint calls placeBall only when it is
     * 0. the back actions set it to 1, and startLevel, showLevelIntro and the first menu entry set
     * it back to 0.
     */
    private int resetFlag = 0;
    private int touchSelected = 0;
    private int gameOverSelected = 0;
    private int stageSelected = 0;
    public boolean is_run = false;
    public Random mRand = new Random();
    private int canvasWidth;
    private int canvasHeight;
    /**
     * the screens are 2 play, 3 game over, 4 stage cleared, 5 level intro, 6 score table, 7 and 8
     * a background with a back button, 10 level select and 11 the final congratulation. state 1 is
     * handed to the main canvas by paint.
     */
    private int screenState = 10;
    private int startWidth;
    private int startHeight;
    private int marginX;
    private int marginY;
    private int topAddHeight;
    /**
     * balls[column][row]. colour 0 marks an empty cell and colours 1 and up are balls. blast,
     * visited and animation hold the per-cell effect and search state.
     */
    private Ball[][] balls;
    /**
     * one floating score per cell. it is shown while its y is above 0, and y 0 is the idle state.
     */
    private Score[][] ballScores;
    /**
     * one falling copy per cell for balls knocked out from below a cleared group. it is active
     * while its y is below canvasHeight.
     */
    private Score[][] flyingBalls;
    /**
     * ten bubbles drawn behind the grid. value picks between the two bubble pictures.
     */
    private Score[] bubbles;
    private int ballW = 25;
    private int ballH = 25;
    /**
     * 0 while the shot waits at the gun and 1 while it climbs. aimShooter sets it and
     * prepareShooter clears it.
     */
    private int shooting = 0;
    /**
     * the shot in flight or waiting at the gun. its value field counts animation frames.
     */
    private Score shooter;
    /**
     * holds the queued colour that becomes the shooter's colour on the next reload.
     */
    private Score nextShooter;
    /**
     * one entry per occupied cell, filled by rebuildColorPool. prepareShooter picks the next
     * queued colour from its first colorPoolSize entries.
     */
    private byte[] colorPool = new byte[Constant.rows * Constant.columns];
    private byte colorPoolSize;
    /**
     * counts the neighbour steps taken by the last fillColor pass, so it ends at group size minus
     * one.
     */
    private int chainCount = 0;
    /**
     * boardX and boardY are the screen position of cell 0,0. the constructor moves boardY below
     * the top banner, and mygamereset puts boardX at 0.
     */
    private int boardX = 50;
    private int boardY = 50;
    /**
     * counts painted frames. ball animations, shooter frames and animTick step on every fourth
     * frame.
     */
    private int frameCount = 0;
    private int animTick = 0;
    private int unused = 0;
    /**
     * the x of the gun picture on the play screen. the arrow keys move it and touches snap it.
     */
    private int shooterX;
    public Player[] soundplay;
    private int soundMuted;
    private TimerPuzzle timer = new TimerPuzzle();
    /**
     * seconds since timer.resetTime, capped at 8. it stays at 8 once reached.
     */
    private int loadSeconds;
    /**
     * while true, run skips repaint. any key press or touch sets it back to false.
     */
    public volatile boolean threadstop = false;
    private Image[] levelImages;
    /**
     * the highest unlocked level as a 0-based index. it is read from LiquidDB at start-up and
     * after each cleared level, and levels 0 to maxLevel can be opened.
     */
    private int maxLevel = 10;
    /**
     * the highlighted level-select icon, counted from 1. 0 means nothing is highlighted, which is
     * what pointerReleased leaves behind.
     */
    public int levelmenu;
    private Image levelPanel;
    private Image circle;
    private Image congSelect;
    public LiquidDB db;
    private Image level1;
    /**
     * a frame counter that makes the level number on the intro screen blink.
     */
    private int introTimer;
    private Image[] stageImages;
    private Image stage22;
    /**
     * selects the score table page. 1 lists levels 1 to 5 and 2 lists levels 6 to 10.
     */
    private int scoreTab = 1;
    private Image[] arrowImages;
    /**
     * topAdSelected and bottomAdSelected are set by key codes -1 and -2 and cleared by -3 and -4.
     * paint draws a band behind the selected banner, and -5 opens its URL.
     */
    private boolean topAdSelected;
    private boolean bottomAdSelected;
    public static Image topAdd;
    public static Image bottomAdd;
    public static String topAddURL = "";
    public static String bottomAddURL = "";
    /**
     * space kept under the bottom bar for the bottom banner. the constructor sets it to adHeight +
     * 2.
     */
    private int bottomAdMargin = 40;
    public GetAds getAds = null;
    /**
     * the banner height, taken as 10 percent of the screen height by
     * CommanFunctions.getPercentage.
     */
    int adHeight;
    /**
     * starts at 1 so that the first delivery goes to the top banner.
     */
    private int adCount = 1;
    private static int bottomAdOffset;

    /**
     * order matters here. images are loaded before mygamereset reads ballImages. the saved level
     * is read before anything draws the level grid. Constant.columns is set before mygamereset sizes the
     * board arrays
     */
    public Game(MIDlet midlet)
    {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        startWidth = getWidth();
        startHeight = getHeight();
        loadImages();
        menuSelection = 1;
        DBCheck();
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // the grid has one column per 24 pixels of screen width, so a 240 pixel wide screen gets
        // 10 columns. this must be set before mygamereset allocates balls, ballScores and
        // flyingBalls.
        Constant.columns = screenWidth / 24;

        getAds = new GetAds(ApplicationMidlet.midlet, ConfigValue.SmIdint, screenWidth, screenHeight, ConfigValue.OnOffPath,
                this);
        timer.resetTime();
        // on screens at least 128 wide the bundled banners are loaded and scaled to the width
        // minus 40 by adHeight. the board and the bottom bar are then moved to clear them. if
        // getPercentage gives 32 on a 320 high screen, boardY and bottomAdMargin both become 34.
        if (screenWidth >= 128) {
            try {
                adHeight = CommanFunctions.getPercentage(screenHeight, 10);
                topAdd = Image.createImage("/topadd.png");
                topAdd = CommanFunctions.scale(topAdd, screenWidth - 40, adHeight);

                bottomAdd = Image.createImage("/bottamad.png");
                bottomAdd = CommanFunctions.scale(bottomAdd, screenWidth - 40, adHeight);
                boardY = adHeight + 2;
                bottomAdMargin = adHeight + 2;

            } catch (IOException ex) {
                // an IOException stops the banner loading part way. if it comes from the first
                // banner, boardY keeps its starting value of 50 and bottomAdMargin keeps 40.
                ex.printStackTrace();
            }
        }

        topAddHeight = (topAdd != null) ? topAdd.getHeight() : 0;
        marginX = (startWidth * 20) / 100;
        marginY = topAddHeight + ((startWidth * 10) / 100);

        startAds();
        // the repaint thread starts before mygamereset builds the grid arrays. for the first eight
        // seconds paint draws only the splash and the top banner, and it reads none of those
        // arrays.
        new Thread(new RepaintLoop(this)).start();
        mygamereset();
    }

    private void startAds()
    {
        // when isRFWP matches pasString, ignoring case, banners are fetched through getAds.
        // otherwise AdsAfterSplash asks for them after the splash
        if (ApplicationMidlet.isRFWP.equalsIgnoreCase(ApplicationMidlet.pasString)) {
            getAds.getAdsBannerInThread(false);
        }
        else {
            new Thread(new AdsAfterSplash(this)).start();
        }
    }

    /**
     * deliveries alternate between the two banner slots by adCount. an odd count fills the top
     * banner and an even count the bottom banner. element 0 must be the Image and element 1 the
     * click URL. a null vector or one shorter than two changes no banner but still advances
     * adCount. any exception skips the increment, so the next delivery goes to the same slot.
     */
    public void adsReceived(Vector v)
    {
        try {
            System.out.println("adsReceived " + v);
            if (v != null) {
                if (v.size() >= 2) {
                    if ((adCount % 2) != 0) {

                        topAdd = (Image) v.elementAt(0);
                        // on screens up to 320 high, a delivered banner taller than adHeight is
                        // scaled down to adHeight and keeps its own width.
                        if (screenHeight <= 320) {
                            if (topAdd.getHeight() > adHeight) {
                                topAdd = CommanFunctions.scale(topAdd, topAdd.getWidth(), adHeight);
                            }
                        }
                        topAddURL = (String) v.elementAt(1);
                        System.out.println("topAddURL recive " + topAddURL);
                    } else {

                        bottomAdd = (Image) v.elementAt(0);
                        if (screenHeight <= 320) {
                            if (bottomAdd.getHeight() > adHeight) {
                                bottomAdd = CommanFunctions.scale(bottomAdd, bottomAdd.getWidth(), adHeight);
                            }
                        }
                        bottomAddURL = (String) v.elementAt(1);
                        System.out.println("bottomAddURL recive " + bottomAddURL);
                    }
                }
            }
            repaint();
            adCount += 1;
        } catch (Exception e) {
        }
    }

    /**
     * delivery errors are ignored, so whichever banners are current stay on screen.
     */
    public void adsReceivedError(int setStatus)
    {
    }

    /**
     * a READ_db result of 0 is treated as a first run. the store is seeded with "1", a level of
     * "0" and a score record, so on a new install only level 0 is unlocked. maxLevel is then read
     * back on every start.
     */
    public void DBCheck()
    {
        db = new LiquidDB();
        if (db.READ_db() == 0) {
            db.INSERT_db("1");
            db.INSERT_LEVEL("0");
            db.writeScore();
        }
        maxLevel = db.READ_LEVEL();
    }

    /**
     * allocates new grid and effect arrays and deals a fresh board for currentLevel. it runs once
     * from the constructor and again on every back path that abandons a level. ball sizes come
     * from the first colour image, so loadImages must already have run. screenState is set here
     * only when currentLevel is 0 or below, and the callers set the state they need afterwards.
     */
    public void mygamereset()
    {
        long t = System.currentTimeMillis();
        int x;
        canvasWidth = screenWidth;
        canvasHeight = screenHeight;
        shooter = new Score(canvasWidth / 2, canvasHeight);
        nextShooter = new Score(canvasWidth / 2, canvasHeight);
        // the first queued colour comes from the clock. t mod 3 plus one gives 1, 2 or 3, so a t
        // that leaves remainder 2 queues colour 3.
        nextShooter.color = (int) (t % 3) + 1;
        if (currentLevel <= 0) {
            screenState = 0;
        }
        // cells are placed ballW + 1 apart, so the step between cells equals the image size. with
        // 25 pixel images the columns start at 0, 25, 50 and so on.
        ballW = ballImages[0][0].getWidth() - 1;
        ballH = ballImages[0][0].getHeight() - 1;
        boardX = 0;
        balls = new Ball[Constant.columns][Constant.rows];
        ballScores = new Score[Constant.columns][Constant.rows];
        flyingBalls = new Score[Constant.columns][Constant.rows];
        // bubble i starts at x (i + 1) * 20 and rises (i + 1) * 20 pixels a frame until paint
        // first respawns it. its sprite alternates by the parity of i + 1.
        bubbles = new Score[10];
        int i = 0;
        while (i < 10) {
            bubbles[i] = new Score((i + 1) * 20, canvasWidth + (i * 10));
            bubbles[i].speed = (i + 1) * 20;
            bubbles[i].value = (i + 1) % 2;
            i++;
        }
        // the level table. rows 0 to fullRows inclusive are filled, with colours 1 to colourCount.
        // level 0 fills 3 rows in 4 colours, and levels 8 and 9 fill 8 rows in 8 colours. any
        // other level keeps the defaults of 4 rows and 4 colours.
        int fullRows = 3;
        int colourCount = 4;
        switch (currentLevel) {
            case 0:
                fullRows = 2;
                colourCount = 4;
                break;
            case 1:
                fullRows = 3;
                colourCount = 5;
                break;
            case 2:
                fullRows = 4;
                colourCount = 5;
                break;
            case 3:
                fullRows = 4;
                colourCount = 6;
                break;
            case 4:
                fullRows = 5;
                colourCount = 6;
                break;
            case 5:
                fullRows = 5;
                colourCount = 7;
                break;
            case 6:
                fullRows = 6;
                colourCount = 7;
                break;
            case 7:
                fullRows = 6;
                colourCount = 8;
                break;
            case 8:
            case 9:
                fullRows = 7;
                colourCount = 8;
                break;
        }
        for (x = 0; x < Constant.columns; x++) {
            balls[x] = new Ball[Constant.rows];
            ballScores[x] = new Score[Constant.rows];
            flyingBalls[x] = new Score[Constant.rows];
            for (int y1 = 0; y1 < Constant.rows; y1++) {
                ballScores[x][y1] = new Score(0, 0);
                flyingBalls[x][y1] = new Score(canvasWidth, canvasHeight);
                mRand.nextInt();
                // rows below fullRows are left empty. with fullRows 2, rows 0, 1 and 2 get balls
                // and row 3 onward is empty.
                if (y1 > fullRows) {
                    balls[x][y1] = new Ball(0);
                } else {
                    // colours are taken from the decimal digits of the current time
                    int digit = (int) (t % 10);
                    t = t / 10;
                    // when fewer than two digits remain, the clock is read again so the dealing
                    // does not run into leading zeros. for example, a t ending in 4827 with 4
                    // colours deals colour 4 from digit 7, then colour 3 from 2, then colour 1
                    // from 8.
                    if (t < 10) {
                        t = System.currentTimeMillis();
                    }
                    balls[x][y1] = new Ball((digit % colourCount) + 1);
                }
                balls[x][y1].animation = abs(mRand.nextInt() % 100);
            }
        }
        // prepareShooter draws the queued colour from colorPool, so the pool must reflect the new
        // board before it runs.
        rebuildColorPool();
        levelScore = 0;
        shooter.x = canvasWidth / 2;
        prepareShooter();
    }

    /**
     * deals a new board for currentLevel into the existing arrays and goes straight to play. it is
     * used to retry after a game over and to start the next stage. the arrays must already exist
     * from mygamereset. prepareShooter runs last and can still move screenState to game over or
     * cleared if the dealt board qualifies.
     */
    private void startLevel()
    {
        screenState = 2;
        // the gun starts five sprite widths from the left, which is x 125 with a 25 pixel sprite.
        shooterX = ballSprite.getWidth() * 5;
        resetFlag = 0;
        levelScore = 0;
        // the same level table as in mygamereset.
        int fullRows = 3;
        int colourCount = 4;
        switch (currentLevel) {
            case 0:
                fullRows = 2;
                colourCount = 4;
                break;
            case 1:
                fullRows = 3;
                colourCount = 5;
                break;
            case 2:
                fullRows = 4;
                colourCount = 5;
                break;
            case 3:
                fullRows = 4;
                colourCount = 6;
                break;
            case 4:
                fullRows = 5;
                colourCount = 6;
                break;
            case 5:
                fullRows = 5;
                colourCount = 7;
                break;
            case 6:
                fullRows = 6;
                colourCount = 7;
                break;
            case 7:
                fullRows = 6;
                colourCount = 8;
                break;
            case 8:
            case 9:
                fullRows = 7;
                colourCount = 8;
                break;
        }
        for (int x = 0; x < Constant.columns; x++) {
            for (int y = 0; y < Constant.rows; y++) {
                // puts every effect back to its idle position, with scores at y 0 and falling
                // copies at canvasHeight, so nothing left from the previous board is drawn.
                ballScores[x][y].moveTo(0, 0);
                flyingBalls[x][y].moveTo(canvasWidth, canvasHeight);
                int rnd = abs(mRand.nextInt());
                if (y > fullRows) {
                    balls[x][y].color = 0;
                } else {
                    // rnd mod colourCount plus one gives a colour from 1 to colourCount. for
                    // example, rnd 23 with 5 colours gives colour 4.
                    balls[x][y].color = (rnd % colourCount) + 1;
                }
                balls[x][y].animation = abs(mRand.nextInt() % 100);
            }
        }
        rebuildColorPool();
        shooter.x = canvasWidth / 2;
        prepareShooter();
    }

    /**
     * deals a board exactly as startLevel does, but enters the intro screen. paint shows the level
     * number there until FIRE, or a tap on the intro panel, switches to play.
     */
    private void showLevelIntro()
    {
        screenState = 5;
        shooterX = ballSprite.getWidth() * 5;
        resetFlag = 0;
        levelScore = 0;
        // the same level table as in mygamereset.
        int fullRows = 3;
        int colourCount = 4;
        switch (currentLevel) {
            case 0:
                fullRows = 2;
                colourCount = 4;
                break;
            case 1:
                fullRows = 3;
                colourCount = 5;
                break;
            case 2:
                fullRows = 4;
                colourCount = 5;
                break;
            case 3:
                fullRows = 4;
                colourCount = 6;
                break;
            case 4:
                fullRows = 5;
                colourCount = 6;
                break;
            case 5:
                fullRows = 5;
                colourCount = 7;
                break;
            case 6:
                fullRows = 6;
                colourCount = 7;
                break;
            case 7:
                fullRows = 6;
                colourCount = 8;
                break;
            case 8:
            case 9:
                fullRows = 7;
                colourCount = 8;
                break;
        }
        for (int x = 0; x < Constant.columns; x++) {
            for (int y = 0; y < Constant.rows; y++) {
                ballScores[x][y].moveTo(0, 0);
                flyingBalls[x][y].moveTo(canvasWidth, canvasHeight);
                int rnd = abs(mRand.nextInt());
                if (y > fullRows) {
                    balls[x][y].color = 0;
                } else {
                    balls[x][y].color = (rnd % colourCount) + 1;
                }
                balls[x][y].animation = abs(mRand.nextInt() % 100);
            }
        }
        rebuildColorPool();
        shooter.x = canvasWidth / 2;
        prepareShooter();
    }

    /**
     * loads and scales all pictures and creates the two sound players. one try block covers every
     * image, so a failed load stops all the loads after it and leaves those fields null. the
     * players have their own inner try, so a sound failure does not stop the image loading.
     */
    private void loadImages()
    {
        try {
            this.background = Image.createImage("/gamebg.png");
            this.background = CommanFunctions.scale(this.background, this.getWidth(), this.getHeight());

            this.fontStrip = Image.createImage("/fontstrip.png");

            // ten colour rows are allocated and rows 0 to 7 are replaced by 8-slot arrays. only
            // slots 0 to 4 receive images, which matches the frame choices animation % 5 and value
            // % 4 in paint.
            this.ballImages = new Image[10][5];
            this.ballImages[0] = new Image[8];
            this.ballImages[1] = new Image[8];
            this.ballImages[2] = new Image[8];
            this.ballImages[3] = new Image[8];
            this.ballImages[4] = new Image[8];
            this.ballImages[5] = new Image[8];
            this.ballImages[6] = new Image[8];
            this.ballImages[7] = new Image[8];

            this.levelPanel = Image.createImage("/lock_Screen.png");
            this.circle = Image.createImage("/circle.png");
            // the level circle and level icons are 21 percent of the width on screens at least 240
            // wide, and 21 percent of the height otherwise. a 240 wide screen gives 50 pixel
            // icons.
            if (startWidth >= 240) {
                this.circle = CommanFunctions.scale(circle, ((startWidth * 21) / 100),
                        ((startWidth * 21) / 100));
            } else {
                this.circle = CommanFunctions.scale(circle, ((startHeight * 21) / 100),
                        ((startHeight * 21) / 100));
            }

            this.congSelect = Image.createImage("/congsalect.png");
            this.level1 = Image.createImage("/level1.png");

            this.stageImages = new Image[2];
            this.stageImages[0] = Image.createImage("/stage1.png");
            this.stageImages[1] = Image.createImage("/stage.png");

            this.levelImages = new Image[2];
            this.levelImages[0] = Image.createImage("/levellock.png");
            if (startWidth >= 240) {
                this.levelImages[0] = CommanFunctions.scale(levelImages[0], ((startWidth * 21) / 100),
                        ((startWidth * 21) / 100));
            } else {
                this.levelImages[0] = CommanFunctions.scale(levelImages[0], ((startHeight * 21) / 100),
                        ((startHeight * 21) / 100));
            }

            this.levelImages[1] = Image.createImage("/levelse.png");
            if (startWidth >= 240) {
                this.levelImages[1] = CommanFunctions.scale(levelImages[1], ((startWidth * 21) / 100),
                        ((startWidth * 21) / 100));
            } else {
                this.levelImages[1] = CommanFunctions.scale(levelImages[1], ((startHeight * 21) / 100),
                        ((startHeight * 21) / 100));
            }

            this.backButtons = new Image[1];
            this.backButtons[0] = Image.createImage("/back.png");

            this.stage22 = Image.createImage("/stage22.png");

            this.arrowImages = new Image[2];
            this.arrowImages[0] = Image.createImage("/down.png");
            this.arrowImages[1] = Image.createImage("/up.png");

            // frame i of colours 1 to 8 is read from the files lettered A to H, as A0i.png through
            // H0i.png.
            int i = 0;
            while (i < 5) {
                this.ballImages[0][i] = Image.createImage("/A0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[1][i] = Image.createImage("/B0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[2][i] = Image.createImage("/C0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[3][i] = Image.createImage("/D0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[4][i] = Image.createImage("/E0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[5][i] = Image.createImage("/F0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[6][i] = Image.createImage("/G0" + i + ".png");
                i++;
            }
            i = 0;
            while (i < 5) {
                this.ballImages[7][i] = Image.createImage("/H0" + i + ".png");
                i++;
            }

            this.smallBg = Image.createImage("/smallbg.PNG");
            // these strips are stretched across the screen width on screens that are not 240 wide,
            // and keep their own height.
            if (this.getWidth() != 240) {
                this.smallBg = CommanFunctions.scale(smallBg, this.getWidth(), smallBg.getHeight());
                System.out.println("  img_smallbg " + smallBg.getWidth());
            }

            this.backSelect = Image.createImage("/back_.png");
            this.backImg = Image.createImage("/back.png");
            this.splash = Image.createImage("/Splash.png");
            if (this.getWidth() != 240) {
                this.splash = CommanFunctions.scale(splash, this.getWidth(), getHeight());
                System.out.println("  img_smallbg " + smallBg.getWidth());
            }
            Image.createImage("/about.png");
            Image.createImage("/about_.png");
            Image.createImage("/help_.png");
            Image.createImage("/help.png");
            this.blastImages = new Image[5];
            this.blastImages[0] = Image.createImage("/blast00.png");
            this.blastImages[1] = Image.createImage("/blast01.png");
            this.blastImages[2] = Image.createImage("/blast02.png");
            this.blastImages[3] = Image.createImage("/blast03.png");
            this.blastImages[4] = Image.createImage("/blast04.png");
            this.bigBarSelect = Image.createImage("/bigbaronselect.png");
            Image.createImage("/bigbar.png");
            Image.createImage("/menu.png");
            this.newGame = Image.createImage("/newgame.png");
            Image.createImage("/new_g.png");
            this.exit = Image.createImage("/exit.png");
            Image.createImage("/exit_.png");
            Image.createImage("/timetaken.png");
            Image.createImage("/high_.png");
            this.gameOver = Image.createImage("/gameover.png");
            this.gameOverSelect = Image.createImage("/gameoverselect.png");
            this.stage = Image.createImage("/stage.png");
            this.stage1 = Image.createImage("/stage1.png");
            this.touchSelect = Image.createImage("/touchsalect.png");
            this.touch1 = Image.createImage("/touch1.png");
            this.gun = Image.createImage("/gun.png");
            this.scoreIcon = Image.createImage("/score.png");
            this.downImg = Image.createImage("/downimg.png");
            if (this.getWidth() != 240) {
                this.downImg = CommanFunctions.scale(downImg, this.getWidth(), downImg.getHeight());
                System.out.println("  Img_mulBall " + downImg.getWidth());
            }
            this.bubble = Image.createImage("/bubble.png");
            this.bubble1 = Image.createImage("/bubble1.png");
            // frame 0 of colour 1. only its width is used, as the step size of the gun.
            this.ballSprite = Image.createImage("/A00.png");
            this.soundImages = new Image[4];
            this.soundImages[0] = Image.createImage("/soundxon.png");
            this.soundImages[1] = Image.createImage("/soundsalect.png");
            this.soundImages[2] = Image.createImage("/soundxoff.png");
            this.soundImages[3] = Image.createImage("/soundoff.png");
            this.backImages = new Image[2];
            this.backImages[0] = Image.createImage("/back_.png");
            this.backImages[1] = Image.createImage("/back.png");
            try {

                // placeBall plays player 0 when a group is cleared and player 1 for a plain
                // landing.
                this.soundplay = new Player[2];
                this.soundplay[0] = Manager.createPlayer(this.getClass().getResourceAsStream("/g1.wav"), "audio/x-wav");
                this.soundplay[1] = Manager.createPlayer(this.getClass().getResourceAsStream("/g2.wav"), "audio/x-wav");
            } catch (Exception e1) {
                System.out.println("h ah ah" + e1);
            }
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * returns v when it is positive and -v otherwise, so 0 gives 0.
     */
    private static int abs(int v)
    {
        if (v > 0) {
            return v;
        }
        return -v;
    }

    /**
     * draws each decimal digit of score as a slice of fontStrip, which is read as ten equal cells
     * for the digits 0 to 9. for example, with a 100 pixel strip, score 305 takes slices at x 30,
     * 0 and 50, each 10 wide, and draws them at x, x + 10 and x + 20.
     */
    private void drawScore(Graphics g, int score, int x, int y)
    {
        String s = "" + score;
        int i = 0;
        while (i < s.length()) {
            char ch = s.charAt(i);
            // a digit ch starts at (ch - '0') tenths of the strip width. a new Image is cut for
            // every digit on every call.
            Image img = Image.createImage(fontStrip, ((ch) - '0') * fontStrip.getWidth() / 10, 0,
                    fontStrip.getWidth() / 10, fontStrip.getHeight(),
                    Sprite.TRANS_NONE);
            g.drawImage(img, x + (i * img.getWidth()), y, 0);
            i++;
        }
    }

    /**
     * draws the current screen and advances the game by one frame. bubbles, ball animation,
     * blasts, floating scores, falling balls and the shot all move here, so their speed follows
     * the repaint rate. after the splash, the grid, falling balls, shot and bottom bar are drawn
     * in every state. states 6, 7, 8, 10 and 11 paint the full background over them, while states
     * 2 to 5 draw their panels on top.
     */
    protected void paint(Graphics g)
    {
        // loadSeconds latches at 8, also when no frame was drawn during second 8. after that the
        // timer is not read again and the game screens are drawn on every frame
        if (loadSeconds != 8) {
            loadSeconds = Math.min(timer.elapsedSeconds(), 8);
        }
        // seconds 0 to 7 show the splash with a loading notice over a white band at mid-screen.
        if (loadSeconds >= 0 && loadSeconds < 8) {
            g.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xffffff);
            g.fillRect(0, screenHeight / 2, screenWidth, 50);
            g.setColor(0);
            g.drawString("Please Wait", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Loading...", screenWidth / 2, (screenHeight / 2 + ApplicationMidlet.midlet.mainCanvas.font
                    .getHeight() + 5),
                    Graphics.TOP | Graphics.HCENTER);
            // during second 1 the state becomes the level select with level 1 highlighted, so that
            // is the first screen shown after the splash.
            if (loadSeconds == 1) {
                screenState = 10;
                levelmenu = 1;
            }
        } else if (loadSeconds == 8) {
            g.drawImage(this.background, 0, 0, 0);

            // bubbles are drawn first so that the grid and the panels cover them.
            for (int i = 0; i < 10; i++) {
                if (bubbles[i].value % 2 == 0) {
                    g.drawImage(bubble, bubbles[i].x, bubbles[i].y, 0);
                } else {
                    g.drawImage(bubble1, bubbles[i].x, bubbles[i].y, 0);
                }
                // bubbles rise by speed pixels a frame. once above -100 they restart at the bottom
                // edge with a random x, a speed of x mod 10 plus one and a sprite picked by x mod 2
                bubbles[i].y -= bubbles[i].speed;
                if (bubbles[i].y < -100) {
                    int u = abs(mRand.nextInt() % canvasWidth);
                    bubbles[i].x = u;
                    bubbles[i].y = canvasHeight;
                    bubbles[i].speed = u % 10 + 1;
                    bubbles[i].value = u % 2;
                }
            }

            frameCount += 1;
            if (frameCount % 4 == 0) {
                animTick += 1;
            }

            for (int x = 0; x < Constant.columns; x++) {
                for (int y = 0; y < Constant.rows; y++) {
                    // animation cycles from 0 to 100, advancing every fourth frame, and the image frame
                    // is animation mod 5. each ball therefore shows frames 0 to 4 of its colour row. the
                    // random start values given when dealing keep the balls out of step
                    if (balls[x][y].animation > 100) {
                        balls[x][y].animation = 0;
                    }
                    if (frameCount % 4 == 0) {
                        balls[x][y].animation += 1;
                    }
                    // an empty cell still shows its blast while the blast counter is above 0.
                    if (balls[x][y].color > 0) {
                        g.drawImage(ballImages[balls[x][y].color - 1][balls[x][y].animation % 5],
                                x * (ballW + 1) + boardX,
                                y * (ballH + 1) + boardY,
                                0);
                    } else if (balls[x][y].blast > 0) {
                        // blast is set to 5 when a cell is cleared. because the counter drops
                        // before drawing, the frames shown are 4, 3, 2, 1 and 0 over five frames,
                        // centred in the cell, and then nothing.
                        balls[x][y].blast -= 1;
                        g.drawImage(blastImages[balls[x][y].blast % 5],
                                (x * (ballW + 1) + boardX) +
                                        ((ballW - blastImages[balls[x][y].blast % 5].getWidth()) / 2),
                                (y * (ballH + 1) + boardY) +
                                        ((ballH - blastImages[balls[x][y].blast % 5].getHeight()) / 2),
                                0);
                    }
                }
            }
            for (int x = 0; x < Constant.columns; x++) {
                for (int y = 0; y < Constant.rows; y++) {
                    // a floating score climbs 25 pixels a frame while its y is above 0. one placed
                    // at y 100 is drawn at 100, 75, 50 and 25 and then stops.
                    if (ballScores[x][y].y > 0) {
                        drawScore(g, ballScores[x][y].value, ballScores[x][y].x, ballScores[x][y].y);
                        ballScores[x][y].y -= 25;
                    }
                    // falling balls start with speed 0 and gain 25 each frame, so they move 0, 25,
                    // 50, 75 ... pixels. a y at or below canvasHeight is the idle state, which is
                    // why every entry is created and reset there
                    if (flyingBalls[x][y].y < canvasHeight) {
                        // a falling copy stores colour minus one, so it indexes the image row
                        // directly. its frame comes from the animation counter of the grid cell it
                        // left.
                        g.drawImage(ballImages[flyingBalls[x][y].color][balls[x][y].animation % 5], flyingBalls[x][y].x,
                                flyingBalls[x][y].y,
                                0);
                        flyingBalls[x][y].y += flyingBalls[x][y].speed;
                        flyingBalls[x][y].speed += 25;
                    }
                }
            }
            // a shot in flight climbs 20 pixels a frame. once it reaches y 0 without landing,
            // prepareShooter reloads the gun and no ball is placed.
            if (shooting == 1) {
                if (shooter.y > 0) {
                    shooter.speed = -20;
                    shooter.y += shooter.speed;
                } else {
                    prepareShooter();
                }
                // the break leaves only the row loop, so the scan goes on with the next column.
                // after a landing, prepareShooter has already moved the shot back to the gun, so
                // later columns no longer overlap it.
                for (int x = 0; x < Constant.columns; x++) {
                    for (int y = 0; y < Constant.rows; y++) {
                        if (balls[x][y].color > 0) {
                            if (overlaps(x * (ballW + 1) + boardX, y * (ballH + 1) + boardY, ballW, ballH, shooter.x,
                                    shooter.y, ballW, ballH) && resetFlag == 0) {
                                placeBall(x, y);
                                break;
                            }
                        }
                    }
                }
                // a shot that reaches the board's top edge without touching a ball is fixed into
                // row 0 of the first column it overlaps. placeBall(x, -1) writes to row y + 1,
                // which is 0.
                if (boardY >= shooter.y) {
                    for (int x = 0; x < Constant.columns; x++) {
                        if (overlaps(x * (ballW + 1) + boardX, 0 * (ballH + 1) + boardY, ballW, ballH, shooter.x,
                                shooter.y, ballW, ballH)) {
                            if (resetFlag == 0) {
                                placeBall(x, -1);
                            }
                            break;
                        }
                    }
                }
            }
            if (shooter.color > 0) {
                // the shooter image uses colour row color - 1 and frame value mod 4
                g.drawImage(ballImages[(shooter.color - 1) % 8][shooter.value % 4], shooter.x, shooter.y, 0);
            }
            // the bottom bar sits directly above the space kept for the bottom banner.
            int totalBottomHeight = (downImg.getHeight() + bottomAdMargin);
            g.drawImage(downImg, 0, canvasHeight - totalBottomHeight, 0);
            // shooter.value steps every frame while the shot flies or has no colour, and every
            // fourth frame otherwise. nextShooter.value follows it.
            if (shooting != 0 || !(shooter.color > 0)
                    || frameCount % 4 == 0) {
                shooter.value += 1;
                nextShooter.value = shooter.value;
            }
            // on the play screen the loaded ball and the gun are drawn at shooterX above the
            // bottom bar, with levelScore next to the score icon at the bottom left.
            if (screenState == 2) {
                g.drawImage(smallBg, 0, (screenHeight - backSelect.getHeight()) + 1, 0);
                g.drawImage(ballImages[(shooter.color - 1) % 8][shooter.value % 4], shooterX,
                        canvasHeight - (totalBottomHeight + gun.getHeight() - 11),
                        Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(gun, shooterX - 2, canvasHeight - (totalBottomHeight + 5),
                        Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(scoreIcon, 0, (canvasHeight -
                        scoreIcon.getHeight()) - 5, 0);
                drawScore(g, levelScore, scoreIcon.getWidth() + 3, (canvasHeight -
                        scoreIcon.getHeight()) - 7);
            }
            // state 1 is handed over to the main canvas from inside paint, and its Play comes back
            // to the level grid
            if (screenState == 1) {
                ApplicationMidlet.midlet.callMainCanvas();
                screenState = 10;
            }
            if (screenState == 8) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(backSelect, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        canvasHeight - backSelect.getHeight(), 0);
                switch (backPressed) {
                    case 1:
                        g.drawImage(backImg, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                                canvasHeight - backSelect.getHeight(), 0);
                        break;
                }
            }
            if (screenState == 7) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(backSelect, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        canvasHeight - backSelect.getHeight(), 0);
                switch (backPressed) {
                    case 1:
                        g.drawImage(backImg, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                                canvasHeight - backSelect.getHeight(), 0);
                        break;
                }
            }
            // the game over panel sits with its bottom at two thirds of the screen height. its
            // pressed picture is drawn over it while gameOverSelected is 1.
            if (screenState == 3) {
                g.drawImage(gameOver, (canvasWidth - gameOver.getWidth()) / 2,
                        ((canvasHeight << 1) / 3) - gameOver.getHeight(), 0);
                switch (gameOverSelected) {
                    case 1:
                        g.drawImage(gameOverSelect, (canvasWidth - gameOver.getWidth()) / 2,
                                ((canvasHeight << 1) / 3) - gameOver.getHeight(), 0);
                        break;
                }
                g.drawImage(smallBg, 0, (screenHeight - backSelect.getHeight()) + 1, 0);
            }
            // the stage cleared panel is centred, and the continue button sits at the same
            // two-thirds line as on the game over screen.
            if (screenState == 4) {
                g.drawImage(stage22, (canvasWidth / 2) - (stage22.getWidth() / 2),
                        (canvasHeight / 2) - (stage22.getHeight() / 2), 0);
                g.drawImage(stage, (canvasWidth - stage.getWidth()) / 2,
                        ((canvasHeight << 1) / 3) - stage.getHeight(), 0);
                switch (stageSelected) {
                    case 1:
                        g.drawImage(stage1, (canvasWidth - stage.getWidth()) / 2,
                                ((canvasHeight << 1) / 3) - stage.getHeight(), 0);
                        break;
                }
                g.drawImage(smallBg, 0, (screenHeight - backSelect.getHeight()) + 1, 0);
            }
            if (screenState == 5) {
                g.drawImage(touchSelect, (canvasWidth - touchSelect.getWidth()) / 2,
                        (canvasHeight - touchSelect.getHeight()) / 2, 0);
                // the level label and number show while introTimer is under 30 and are hidden for
                // the next frames. the counter goes back to 0 at 32, so after the first round the
                // label shows for 29 frames and hides for 3.
                if (introTimer < 30) {
                    g.drawImage(level1, (canvasWidth / 2) - (level1.getWidth() / 2) - 20,
                            canvasHeight / 2 + level1.getHeight() + 20, 0);
                    drawScore(g, currentLevel + 1, ((canvasWidth / 2) - (level1.getWidth() / 2) + (level1.getWidth())),
                            canvasHeight / 2 + level1.getHeight() + 20);
                } else if (introTimer == 32) {
                    introTimer = 0;
                }
                introTimer += 1;
                switch (touchSelected) {
                    case 1:
                        g.drawImage(touch1, (canvasWidth - touchSelect.getWidth()) / 2,
                                (canvasHeight - touchSelect.getHeight()) / 2, 0);
                        break;
                }
                g.drawImage(smallBg, 0, (screenHeight - backSelect.getHeight()) + 1, 0);
            }
            // the score table lists level numbers on the left and the best score from Read_Score
            // for each level on the right, 30 pixels apart. the arrow at the centre marks which
            // page can be reached.
            if (screenState == 6) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(level1, ((canvasWidth / 2) / 2) - (level1.getWidth() / 2), 50, 0);

                g.drawImage(scoreIcon, (canvasWidth / 2) + 10, 50, 0);
                switch (scoreTab) {
                    case 1:
                        for (int i = 1; i <= 5; i++) {
                            drawScore(g, i, (canvasWidth / 2) / 2 - 10, 50 + (i * 30));
                        }
                        for (int i = 1; i <= 5; i++) {
                            drawScore(g, db.Read_Score(i), (canvasWidth / 2) + 10, 50 + (i * 30));
                        }
                        g.drawImage(arrowImages[0], (canvasWidth / 2) - (arrowImages[0].getWidth() / 2),
                                (canvasHeight / 2) + (arrowImages[0].getHeight() * 3), 0);
                        break;
                    case 2:
                        // the second page lists levels 6 to 10 in the same rows. label 10 moves 5
                        // more pixels left to make room for two digits.
                        for (int i = 6; i <= 10; i++) {
                            if (i == 10) {
                                drawScore(g, i, ((canvasWidth / 2) / 2) - 15,
                                        50 + ((i - 5) * 30));
                            } else {
                                drawScore(g, i, (canvasWidth / 2) / 2 - 10,
                                        50 + ((i - 5) * 30));
                            }
                        }
                        for (int i = 6; i <= 10; i++) {
                            drawScore(g, db.Read_Score(i), (canvasWidth / 2) + 10, 50 + ((i - 5) * 30));
                        }
                        g.drawImage(arrowImages[1], (canvasWidth / 2) - (arrowImages[0].getWidth() / 2),
                                (canvasHeight / 2) + (arrowImages[0].getHeight() * 3), 0);
                        break;
                }
                g.drawImage(backSelect, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        canvasHeight - backSelect.getHeight(), 0);
                switch (backPressed) {
                    case 1:
                        g.drawImage(backImg, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                                canvasHeight - backSelect.getHeight(), 0);
                        break;
                }
            }
            if (screenState == 10) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(levelPanel, getWidth() / 2 - levelPanel.getWidth() / 2, getHeight() / 2 - (levelPanel
                        .getHeight() / 2 + 5),
                        0);
                // level i sits at column i mod 2 and row i / 2 of a grid of 80 by 53 pixel cells,
                // which starts 65 and 70 pixels into the panel. level index 5, labelled 6, is at x
                // + 80, y + 106.
                int x = screenWidth / 2 - levelPanel.getWidth() / 2 + 65;
                int y = screenHeight / 2 - levelPanel.getHeight() / 2 + 70;
                for (int i = 0; i < 10; i++) {
                    // index i is unlocked when it is no greater than maxLevel, and only unlocked
                    // icons get a number label.
                    if (maxLevel >= i) {
                        g.drawImage(levelImages[1], x + (i % 2) * 80, y + (53 * (i / 2)),
                                Graphics.HCENTER | Graphics.VCENTER);

                        // levelmenu counts from 1, so levelmenu - 1 finds the highlighted icon.
                        // the two-digit label 10 moves 5 pixels further left.
                        if (levelmenu != 0) {
                            g.drawImage(circle, x + ((levelmenu - 1) % 2) * 80, y + (53 * ((levelmenu - 1) / 2)),
                                    Graphics.HCENTER | Graphics.VCENTER);
                            if ((levelmenu) <= 9) {
                                drawScore(g, ((levelmenu)), x - 5 + ((levelmenu - 1) % 2) * 80 - 2, y - 10 + (53 *
                                        ((levelmenu
                                                - 1) / 2)));
                            } else {
                                drawScore(g, ((levelmenu)), x - 10 + ((levelmenu - 1) % 2) * 80 - 2, y - 10 + (53 *
                                        ((levelmenu
                                                - 1) / 2)));
                            }
                        }
                        if (i < 9) {
                            if ((i + 1) <= 9) {
                                drawScore(g, ((i + 1)), x - 5 + (i % 2) * 80 - 2, y - 10 + (53 * (i / 2)));
                            }
                        } else {
                            drawScore(g, ((i + 1)), x - 5 + (i % 2) * 80 - 2, y - 10 + (53 * (i / 2)));
                        }
                    } else {
                        g.drawImage(levelImages[0], x + (i % 2) * 80, y + (53 * (i / 2)),
                                Graphics.HCENTER | Graphics.VCENTER);
                        // a locked icon still gets the highlight circle when it is the one
                        // selected.
                        if (levelmenu != 0 && levelmenu > i) {
                            g.drawImage(circle, x + ((levelmenu - 1) % 2) * 80, y + (53 * ((levelmenu - 1) / 2)),
                                    Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }
                    g.drawImage(backSelect, canvasWidth - backSelect.getWidth(),
                            canvasHeight - backSelect.getHeight(), 0);
                    switch (backPressed) {
                        case 1:
                            g.drawImage(backImg, canvasWidth - backSelect.getWidth(),
                                    canvasHeight - backSelect.getHeight(), 0);
                            break;
                    }
                }
            }
            // the final screen after the tenth level shows the congratulation panel and a back
            // button that leads to the main canvas.
            if (screenState == 11) {
                g.drawImage(background, 0, 0, 0);
                g.drawImage(congSelect, (screenWidth / 2) - (congSelect.getWidth() / 2),
                        screenHeight / 2 - (congSelect.getHeight() / 2), 0);
                g.drawImage(backSelect, (canvasWidth / 3) + 15,
                        canvasHeight - backSelect.getHeight() - backSelect.getHeight(),
                        0);
                switch (backPressed) {
                    case 1:
                        g.drawImage(backImg, (canvasWidth / 3) + 15,
                                canvasHeight - backSelect.getHeight() - backSelect.getHeight(),
                                0);
                        break;
                }
            }

            // the bottom banner is drawn with offset 0, so its bottom edge is the screen bottom.
            drawBottom(g, 0);

            // the in-level screens 2 to 5 get the back button at the bottom right, where
            // pointerReleased tests for it.
            if (screenState == 2 || screenState == 5 || screenState == 4 || screenState == 3) {
                g.drawImage(backButtons[0], screenWidth - backButtons[0].getWidth(),
                        screenHeight - backButtons[0].getHeight(), 0);
                switch (backPressed) {
                    case 1:
                        g.drawImage(backButtons[0], screenWidth - backButtons[0].getWidth(),
                                screenHeight - backButtons[0].getHeight(),
                                0);
                        break;
                }
            }
        }
        // the top banner is drawn outside the splash check, so it shows on every screen including
        // the splash. its highlight band is drawn under it while keys have it selected.
        if (topAdd != null) {
            if (topAdSelected) {
                g.setColor(Constants.selectedAdsColorCode);
                g.fillRect(0, 0, screenWidth, topAdd.getHeight() + 5);
            }
            g.drawImage(topAdd, (screenWidth / 2), 1, Graphics.TOP | Graphics.HCENTER);
        }

    }

    /**
     * offset is the gap between the bottom ad and the screen bottom. it is kept in bottomAdOffset
     * because pointerPressed hit-tests the ad with the value from the last paint
     */
    public void drawBottom(Graphics g, int offset)
    {
        bottomAdOffset = offset;
        if (bottomAdd != null) {
            // the highlight band spans the full width, 2 pixels above and below the banner.
            if (bottomAdSelected) {
                g.setColor(Constants.selectedAdsColorCode);
                g.fillRect(0, screenHeight - (bottomAdd.getHeight() + offset + 2), screenWidth, bottomAdd
                        .getHeight() + 4);
            }
            g.drawImage(bottomAdd, (screenWidth / 2), screenHeight - offset, Graphics.BOTTOM
                    | Graphics.HCENTER);
            // the back button is drawn again after the banner so that the banner never hides it.
            g.drawImage(backButtons[0], screenWidth - backButtons[0].getWidth(),
                    screenHeight - backButtons[0].getHeight(), 0);
        }
    }

    /**
     * rebuilds colorPool with one entry per occupied cell, so colours are weighted by how many
     * balls of each remain. it also clears every visited mark as a side effect. example: three
     * balls of colour 2 and one of colour 5 give the pool 2, 2, 2, 5 and a size of 4
     */
    private void rebuildColorPool()
    {
        int x, y;
        for (int i = 0; i < Constant.rows * Constant.columns; i++) {
            colorPool[i] = 0;
        }
        colorPoolSize = 0;
        for (x = 0; x < Constant.columns; x++) {
            for (y = 0; y < Constant.rows; y++) {
                if (balls[x][y].color > 0) {
                    colorPool[colorPoolSize++] = (byte) (balls[x][y].color);
                }
                balls[x][y].visited = false;
            }
        }
    }

    /**
     * writes the shot's colour into the cell below row y of column x, where y is -1 for a hit on
     * the top edge. fillColor first runs as a counting pass. a clearing pass follows only for a
     * group of four or more, which means chainCount above 2. while sound is on, player 0 plays for
     * a clear and player 1 for a plain landing, and a failing player is ignored.
     */
    private void placeBall(int x, int y)
    {
        balls[x][y + 1].color = shooter.color;
        chainCount = 0;
        fillColor(x, y + 1, balls[x][y + 1].color, false);
        // this resets every visited mark. without it the second fillColor would return at once on the
        // already visited start cell and clear nothing
        rebuildColorPool();
        // for example, a shot that joins three same-coloured neighbours gives chainCount 3 and
        // clears all four balls, while a shot that joins two gives 2 and only lands.
        if (chainCount > 2) {
            if (soundMuted == 0) {
                try {
                    playSound(0);
                } catch (Exception e) {
                }
            }
            // the clearing pass starts from the same cell with its colour, and it adds to
            // levelScore as it empties cells.
            fillColor(x, y + 1, balls[x][y + 1].color, true);
            // rebuilding after the clear limits the queued colours to those still on the board.
            rebuildColorPool();
        } else {
            if (soundMuted == 0) {
                try {
                    playSound(1);
                } catch (Exception e) {
                }
            }
        }
        // reloads the gun and checks whether the board is now lost or cleared.
        prepareShooter();
    }

    /**
     * flood fill over the four neighbours of a cell. the visited mark lets each cell be
     * entered at most once. chainCount gains one for each neighbour entered, so after a pass it
     * equals the group size minus one. with check false the pass only counts. with check true
     * every cell it enters also empties its own column from that cell downward. visited marks are
     * never cleared here, so rebuildColorPool must run before the next pass
     */
    private boolean fillColor(int x, int y, int color, boolean check)
    {
        if (balls[x][y].visited) {
            return true;
        }
        balls[x][y].visited = true;
        if (check) {
            // the column is emptied from this cell down to the last row. for example, a group cell
            // in row 2 with other colours in rows 3 and 4 clears all three: row 2 scores 100 and
            // turns into a blast, and rows 3 and 4 score 200 each and fall.
            for (int yVal = y; yVal < Constant.rows; yVal++) {
                if (balls[x][yVal].color > 0) {
                    balls[x][yVal].blast = 5;
                    ballScores[x][yVal].x = x * (ballW + 1) + boardX;
                    ballScores[x][yVal].y = yVal * (ballH + 1) + boardY;
                    // the falling copy starts at the cell's screen position with speed zero. it
                    // stores the colour minus one as its image row, clamped at zero
                    if (balls[x][yVal].color != color) {
                        flyingBalls[x][yVal].x = x * (ballW + 1) + boardX;
                        flyingBalls[x][yVal].y = yVal * (ballH + 1) + boardY;
                        flyingBalls[x][yVal].color = balls[x][yVal].color - 1;
                        flyingBalls[x][yVal].speed = 0;
                        if (flyingBalls[x][yVal].color < 0) {
                            flyingBalls[x][yVal].color = 0;
                        }
                        balls[x][yVal].blast = 0;
                        ballScores[x][yVal].value = 200;
                    } else ballScores[x][yVal].value = 100;
                    balls[x][yVal].color = 0;
                    // levelScore gains 100 for each group cell and 200 for each cell knocked out
                    // below it.
                    levelScore += ballScores[x][yVal].value;
                }
            }
        }
        // a neighbour is followed only while it still has the group colour. cells emptied by a
        // clearing pass have colour 0, so the pass does not enter them.
        if (x > 0 && balls[x - 1][y].color == color && balls[x - 1][y].visited == false) {
            fillColor(x - 1, y, color, check);
            chainCount = chainCount + 1;
        }
        if (x < Constant.columns - 1 && balls[x + 1][y].color == color && balls[x + 1][y].visited == false) {
            fillColor(x + 1, y, color, check);
            chainCount = chainCount + 1;
        }
        if (y > 0 && balls[x][y - 1].color == color && balls[x][y - 1].visited == false) {
            fillColor(x, y - 1, color, check);
            chainCount = chainCount + 1;
        }
        if (y < Constant.rows - 1 && balls[x][y + 1].color == color && balls[x][y + 1].visited == false) {
            fillColor(x, y + 1, color, check);
            chainCount = chainCount + 1;
        }
        return true;
    }

    /**
     * puts the shooter back at the gun, moves the queued colour into the shooter and draws a new
     * queued colour from colorPool. it then decides whether the level is lost or cleared. it runs
     * after every landing, when a shot leaves the top, and after a board is dealt by mygamereset,
     * startLevel or showLevelIntro
     */
    private void prepareShooter()
    {
        shooter.speed = shooter.value = 0;
        // the shot is centred on the gun, and the gun is centred at the bottom of the canvas.
        shooter.x = nextShooter.x = (canvasWidth - gun.getWidth()) / 2 + (gun.getWidth() - ballImages[0][0]
                .getWidth()) / 2;
        shooter.y = nextShooter.y = canvasHeight - gun
                .getHeight() + (gun.getHeight() - ballImages[0][0].getHeight()) /
                2;
        shooting = 0;
        // colour 1 is kept only when colorPool is empty. otherwise the queued colour moves into
        // the shooter.
        shooter.color = 1;
        if (colorPoolSize > 0) {
            Random r = new Random();
            // the index is drawn from 0 to 499 and taken mod the pool size. for example, low 16
            // bits of 32768 give 32768 * 500 >> 16 = 250, which with a pool of 4 picks entry 2.
            // because the pool has one entry per ball, common colours come up more often.
            int n = r.nextInt() & 0xffff;
            n *= 500;
            n >>= 16;
            n = abs(n);
            n = n % colorPoolSize;
            shooter.color = nextShooter.color;
            nextShooter.color = colorPool[n];
        }
        boolean hasLeft = false;
        boolean lost = false;
        // the board is lost as soon as any ball is found in the last row. the scan stops there, so
        // hasLeft may miss later balls, but it is not read once lost is true.
        for (int x = 0; x < Constant.columns && !lost; x++) {
            for (int y = 0; y < Constant.rows && !lost; y++) {
                if (balls[x][y].color > 0) {
                    hasLeft = true;
                    if (y == Constant.rows - 1) {
                        lost = true;
                    }
                }
            }
        }
        // a loss is checked before a clear. an empty board leads to the stage cleared screen, or
        // the final screen after index 9, and saves the result.
        if (lost) {
            screenState = 3;
        } else if (!hasLeft) {
            if (currentLevel == 9) {
                screenState = 11;
            } else screenState = 4;
            DB_Update();
        }
    }

    /**
     * keeps the best score for the 1-based level currentLevel + 1, and unlocks the next level when
     * the cleared one was the highest unlocked. for example, with maxLevel 2, clearing index 2
     * writes "3", and maxLevel is read back as 3.
     */
    public void DB_Update()
    {
        if (db.Read_Score(currentLevel + 1) < levelScore) {
            db.Updat_Score(levelScore, currentLevel + 1);
        }
        if (currentLevel >= maxLevel) {
            db.Updat_Level("" + (currentLevel + 1));
        }
        maxLevel = db.READ_LEVEL();
    }

    /**
     * snaps the shot to the column under x and starts it flying. a shot already in flight ignores
     * the call. the result is the left edge of the last column starting at or before x. for
     * example, with 25 pixel cells and boardX 0, x 60 passes the starts 0, 25 and 50, stops at 75,
     * and puts the shot at 50. x past the last start takes the last column.
     */
    private void aimShooter(int x)
    {
        if (shooting == 1) {
            return;
        }
        for (int i = 0; i < Constant.columns; i++) {
            shooting = 1;
            if (x < boardX) {
                shooter.x = boardX;
                return;
            } else if (x < (i * (ballW + 1) + boardX)) {
                shooter.x = (i - 1) * (ballW + 1) + boardX;
                return;
            } else if (i == Constant.columns - 1) {
                shooter.x = i * (ballW + 1) + boardX;
            }
        }
    }

    /**
     * the banner keys are handled first, in every state. the same key is then mapped with
     * getGameAction and handled by screenState, so one key press can act in both switches. any key
     * clears threadstop.
     */
    public void keyPressed(int keyCode)
    {
        if (threadstop) {
            threadstop = false;
        }
        switch (keyCode) {
            case -1: {
                topAdSelected = true;
                bottomAdSelected = false;
                break;
            }
            case -2: {
                topAdSelected = false;
                bottomAdSelected = true;
                break;
            }
            case -3: {
                topAdSelected = false;
                bottomAdSelected = false;
                break;
            }
            case -4: {
                topAdSelected = false;
                bottomAdSelected = false;
                break;
            }
            // -5 opens the URL of whichever banner is selected, and does nothing when neither is.
            case -5: {
                if (topAdSelected) {
                    ApplicationMidlet.midlet.iOpenUrl(topAddURL);
                } else if (bottomAdSelected) {
                    ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
                }
                break;
            }
        }
        int gameCode = getGameAction(keyCode);
        switch (screenState) {
            // in the menu, up and down move through entries 1 to 5 and wrap. FIRE opens the level
            // select, the score table, state 8 or state 7, or stops the application.
            case 1: {
                switch (gameCode) {
                    case UP:
                        if (menuSelection == 1) {
                            menuSelection = 5;
                        } else {
                            menuSelection -= 1;
                        }
                        break;
                    case DOWN:
                        if (menuSelection == 5) {
                            menuSelection = 1;
                        } else {
                            menuSelection += 1;
                        }
                        break;
                    case FIRE:
                        if (menuSelection == 1) {
                            resetFlag = 0;
                            levelmenu = 1;
                            screenState = 10;

                        }
                        if (menuSelection == 2) {
                            scoreTab = 1;
                            screenState = 6;
                        }
                        if (menuSelection == 3) {
                            screenState = 8;
                        }
                        if (menuSelection == 4) {
                            screenState = 7;
                        }
                        if (menuSelection == 5) {
                            ApplicationMidlet.midlet.midpStop();
                            return;
                        }
                        break;
                }
                // key codes -6 and 42 both flip sound on and off.
                if (keyCode == -6) {
                    if (soundToggle == 0) {
                        soundToggle = 1;
                        soundMuted = 1;
                    } else {
                        soundToggle = 0;
                        soundMuted = 0;
                    }
                }
                if (keyCode == 42) {
                    if (soundToggle == 0) {
                        soundToggle = 1;
                        soundMuted = 1;
                    } else {
                        soundToggle = 0;
                        soundMuted = 0;
                    }
                }
                break;
            }
            // the gun moves by one sprite width per key. it stops once it reaches 0 on the left,
            // or once it reaches the canvas width minus a sprite on the right. FIRE aims the shot
            // at the gun's x.
            case 2: {
                switch (gameCode) {
                    case LEFT:
                        if (shooterX > 0) {
                            shooterX -= ballSprite.getWidth();
                        }
                        break;
                    case RIGHT:
                        if (shooterX < canvasWidth - ballSprite.getWidth()) {
                            shooterX += ballSprite.getWidth();
                        }
                        break;
                    case FIRE:
                        aimShooter(shooterX);
                        break;
                }
                // -7 abandons the level. resetFlag 1 keeps a shot in flight from landing, and
                // mygamereset deals a fresh board behind the level select.
                if (keyCode == -7) {
                    shooterX = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                    levelmenu = 1;
                    menuSelection = 1;
                    return;
                }
                break;
            }
            // FIRE on the game over screen deals the same level again and resumes play.
            case 3: {
                switch (gameCode) {
                    case FIRE:
                        startLevel();
                        break;
                }
                if (keyCode == -7) {
                    shooterX = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                    levelmenu = 1;
                    menuSelection = 1;
                    return;
                }
                break;
            }
            // FIRE after a cleared stage goes to the next level, or to the final screen after
            // index 9.
            case 4: {
                switch (gameCode) {
                    case FIRE:
                        if (currentLevel == 9) {
                            screenState = 11;
                        } else {
                            screenState = 2;
                            currentLevel = currentLevel + 1;
                            startLevel();
                        }
                        break;
                }
                if (keyCode == -7) {
                    shooterX = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                    levelmenu = 1;
                    menuSelection = 1;
                    return;
                }
                break;
            }
            // FIRE on the intro screen starts play on the board already dealt by showLevelIntro.
            // -7 returns to the level select without dealing a new board.
            case 5: {
                switch (gameCode) {
                    case FIRE:
                        screenState = 2;
                        break;
                }
                if (keyCode == -7) {
                    screenState = 10;
                    menuSelection = 1;
                    levelmenu = 1;
                    return;
                }
                break;
            }
            // up and down choose the score page, and FIRE or -7 returns to the main canvas.
            case 6: {
                switch (gameCode) {
                    case UP:
                        scoreTab = 1;
                        break;
                    case DOWN:
                        scoreTab = 2;
                        break;
                    case FIRE:
                        ApplicationMidlet.midlet.callMainCanvas();
                        break;
                }
                if (keyCode == -7) {
                    ApplicationMidlet.midlet.callMainCanvas();
                    return;
                }
                break;
            }
            // FIRE or -7 goes to state 1, which paint hands to the main canvas on its next frame.
            case 7: {
                switch (gameCode) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                        break;
                }
                if (keyCode == -7) {
                    screenState = 1;
                    menuSelection = 1;
                    return;
                }
                break;
            }
            case 8: {
                switch (gameCode) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                        break;
                }
                if (keyCode == -7) {
                    screenState = 1;
                    menuSelection = 1;
                    return;
                }
                break;
            }
            // up and down move between rows within one of the two icon columns and wrap. odd
            // labels stay in the left column and even labels in the right. for example, up takes 1
            // to 9 and 4 to 2, and down takes 9 to 1 and 8 to 10. left and right step through 1 to
            // 10 and wrap at the ends.
            case 10: {
                switch (gameCode) {
                    case UP: {
                        if (levelmenu == 1) {
                            levelmenu = 9;
                        } else if (levelmenu == 3 || levelmenu == 5 || levelmenu == 7 || levelmenu == 9) {
                            levelmenu = levelmenu - 2;
                        }
                        if (levelmenu == 2) {
                            levelmenu = 10;
                        } else if (levelmenu == 4 || levelmenu == 6 || levelmenu == 8 || levelmenu == 10) {
                            levelmenu = levelmenu - 2;
                        }
                        break;
                    }
                    case LEFT: {
                        if (levelmenu == 1) {
                            levelmenu = 10;
                        } else levelmenu -= 1;
                        break;
                    }
                    case RIGHT: {
                        if (levelmenu == 10) {
                            levelmenu = 1;
                        } else levelmenu += 1;
                        break;
                    }
                    case DOWN: {
                        if (levelmenu == 9) {
                            levelmenu = 1;
                        } else if (levelmenu == 3 || levelmenu == 5 || levelmenu == 7 || levelmenu == 1) {
                            levelmenu = levelmenu + 2;
                        }
                        if (levelmenu == 10) {
                            levelmenu = 2;
                        } else if (levelmenu == 4 || levelmenu == 6 || levelmenu == 8 || levelmenu == 2) {
                            levelmenu = levelmenu + 2;
                        }
                        break;
                    }
                    case FIRE:
                        // only a highlighted, unlocked level opens: levelmenu - 1 must not exceed maxLevel
                        if (levelmenu > 0 && (levelmenu - 1) <= maxLevel) {
                            currentLevel = (levelmenu) - 1;
                            showLevelIntro();
                        }
                        break;
                }
                // -6 asks the platform to open a fixed URL, and any exception is ignored.
                if (keyCode == -6) {
                    try {
                        midlet.platformRequest("http://store.ovi.com/publisher/Example%20Developer");
                    } catch (Exception e) {
                    }

                }
                if (keyCode == -7) {
                    ApplicationMidlet.midlet.callMainCanvas();
                    return;
                }
                break;
            }
            // FIRE or -7 on the final screen goes to state 1.
            case 11: {
                switch (gameCode) {
                    case FIRE:
                        screenState = 1;
                        menuSelection = 1;
                        break;
                }
                if (keyCode == -7) {
                    screenState = 1;
                    menuSelection = 1;
                }

                break;
            }
        }
    }

    /**
     * a tap on a banner opens its URL on press. after that, each state only marks the touched
     * button as pressed or picks a selection, and the action itself waits for pointerReleased.
     */
    public void pointerPressed(int x, int y)
    {

        if (topAdd != null) {
            if ((y > 1 && y < topAdd.getHeight()) && (x > (screenWidth / 2) - (topAdd
                    .getWidth() / 2) && x < (screenWidth / 2) + (topAdd.getWidth() / 2))) {
                ApplicationMidlet.midlet.iOpenUrl(topAddURL);
            }
        }
        if (bottomAdd != null) {
            // the bottom banner's tap area uses the offset from the last drawBottom and leaves out
            // the back button's width at the right edge.
            if (y > (screenHeight - (bottomAdd.getHeight() + bottomAdOffset)) && y < (screenHeight -
                    bottomAdOffset)
                    && x < (screenWidth - (backSelect.getWidth()))) {
                ApplicationMidlet.midlet.iOpenUrl(bottomAddURL);
            }
        }

        if (check_touch(x, y, 0, 0, getWidth(), getHeight())) {
            if (threadstop) {
                threadstop = false;
            }
        }
        switch (screenState) {
            case 1: {
                // the five menu bars are hit-tested at fixed positions derived from other
                // pictures' sizes, and each one only sets the highlight.
                if (check_touch(x, y, (canvasWidth) / 9 + 6, canvasHeight / 5 - 12, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 1;
                    resetFlag = 0;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 4) + scoreIcon.getHeight() + 3,
                        bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 2;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 2) + exit.getHeight() - newGame
                        .getHeight() - 5,
                        bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 3;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 2) + blastImages[0].getHeight() +
                        exit.getHeight()
                        + newGame.getHeight() - soundImages[0].getHeight() - 6, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 4;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, canvasHeight - gun
                        .getHeight() - 2, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 5;
                }
                // a press on the sound icon only returns, and the toggle happens on release.
                if (check_touch(x, y, 0, canvasHeight - soundImages[0].getHeight(),
                        soundImages[0].getWidth(), soundImages[0].getHeight())) {
                    return;
                }
                break;
            }
            case 2: {
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 3: {

                if (check_touch(x, y, (canvasWidth - gameOver.getWidth()) / 2, ((canvasHeight << 1) / 3) -
                        gameOver.getHeight(),
                        gameOver.getWidth(), gameOver.getHeight())) {
                    gameOverSelected = 1;
                }
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 4: {
                if (check_touch(x, y, (canvasWidth - stage.getWidth()) / 2, ((canvasHeight << 1) / 3) -
                        stage.getHeight(),
                        stage.getWidth(), stage.getHeight())) {
                    stageSelected = 1;
                }
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 5: {

                if (check_touch(x, y, (canvasWidth - touchSelect.getWidth()) / 2, (canvasHeight - touchSelect
                        .getHeight()) / 2,
                        touchSelect.getWidth(), touchSelect.getHeight())) {
                    touchSelected = 1;
                }
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 6: {
                if (check_touch(x, y, (canvasWidth / 2) - (arrowImages[0].getWidth() / 2),
                        (canvasHeight / 2) + (arrowImages[0].getHeight() * 3),
                        arrowImages[0].getWidth(),
                        arrowImages[0].getHeight())) {
                    if (scoreTab == 1) {
                        scoreTab = 2;
                    } else {
                        scoreTab = 1;
                    }
                }
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 7: {
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 8: {
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 10: {

                int x1 = screenWidth / 2 - levelPanel.getWidth() / 2 + 65;
                int y1 = screenHeight / 2 - levelPanel.getHeight() / 2 + 70;

                // any icon within reach is highlighted, locked or not, and the lock check waits
                // until release. the reach is half the locked icon's width plus 2, so 50 pixel
                // icons accept taps within 27 pixels of the centre.
                for (int i = 0; i < 10; i++) {
                    if (withinRadius(x1 + (i % 2) * 80, y1 + (53 * (i / 2)), levelImages[0]
                            .getWidth() / 2, x, y, 2)) {
                        levelmenu = i + 1;
                    }
                }
                if (check_touch(x, y, canvasWidth - backSelect.getWidth(),
                        canvasHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
            case 11: {
                if (check_touch(x, y, (canvasWidth / 3) + 15,
                        canvasHeight - backSelect.getHeight() - backSelect.getHeight(),
                        backSelect.getWidth(),
                        backSelect.getHeight())) {
                    backPressed = 1;
                }
                break;
            }
        }
    }

    /**
     * clears every pressed flag and the level highlight before acting, so highlights last only
     * while the finger is down.
     */
    public void pointerReleased(int x, int y)
    {
        backPressed = 0;
        touchSelected = 0;
        gameOverSelected = 0;
        levelmenu = 0;
        stageSelected = 0;
        switch (screenState) {
            case 1: {
                menuSelection = 0;
                if (check_touch(x, y, (canvasWidth) / 9 + 6, canvasHeight / 5 - 12, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 10;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 4) + scoreIcon.getHeight() + 3,
                        bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    scoreTab = 1;
                    screenState = 6;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 2) + exit.getHeight() - newGame
                        .getHeight() - 5,
                        bigBarSelect.getWidth(), bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 8;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, (canvasHeight / 2) + blastImages[0].getHeight() +
                        exit.getHeight()
                        + newGame.getHeight() - soundImages[0].getHeight() - 6, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    screenState = 7;
                }
                if (check_touch(x, y, (canvasWidth) / 9 + 6, canvasHeight - gun
                        .getHeight() - 2, bigBarSelect.getWidth(),
                        bigBarSelect.getHeight())) {
                    menuSelection = 0;
                    ApplicationMidlet.midlet.midpStop();
                    return;
                }
                if (check_touch(x, y, 0, canvasHeight - soundImages[0].getHeight(),
                        soundImages[0].getWidth(), soundImages[0].getHeight())) {
                    if (soundToggle == 0) {
                        soundToggle = 1;
                        soundMuted = 1;
                    } else {
                        soundToggle = 0;
                        soundMuted = 0;
                    }
                }
                break;
            }
            // releasing on the back button abandons the level as -7 does. releasing anywhere above
            // the back bar aims the shot.
            case 2: {
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    shooterX = 0;
                    backPressed = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                }
                if (check_touch(x, y, 0, 0, splash.getWidth(), splash.getHeight() -
                        backSelect.getHeight() - 2)) {

                    // snap the gun to the 24 pixel column under the touch
                    if (x >= 0 && x <= 23) {
                        shooterX = 0;
                    }
                    if (x >= 24 && x <= 47) {
                        shooterX = 24;
                    }
                    if (x >= 48 && x <= 71) {
                        shooterX = 48;
                    }
                    if (x >= 72 && x <= 95) {
                        shooterX = 72;
                    }
                    if (x >= 96 && x <= 119) {
                        shooterX = 96;
                    }
                    if (x >= 120 && x <= 143) {
                        shooterX = 120;
                    }
                    if (x >= 144 && x <= 167) {
                        shooterX = 144;
                    }
                    if (x >= 168 && x <= 191) {
                        shooterX = 168;
                    }
                    if (x >= 192 && x <= 215) {
                        shooterX = 192;
                    }
                    if (x >= 216 && x <= 239) {
                        shooterX = 216;
                    }
                    if (x >= 240 && x <= 263) {
                        shooterX = 240;
                    }
                    if (x >= 264 && x <= 287) {
                        shooterX = 264;
                    }
                    if (x >= 288 && x <= 311) {
                        shooterX = 288;
                    }
                    if (x >= 312 && x <= 335) {
                        shooterX = 312;
                    }
                    if (x >= 336 && x <= 359) {
                        shooterX = 336;
                    }
                    System.out.println("arr" + shooterX);
                    // shooterX moves only the gun picture, and the shot is aimed from the raw x.
                    // for example, x 130 puts the gun at 120 and, with 25 pixel cells, sends the
                    // shot up column 5 at x 125.
                    aimShooter(x);
                }
                break;
            }
            // releasing on the game over panel deals the level again, and releasing on back
            // abandons it.
            case 3: {
                if (check_touch(x, y, (canvasWidth - gameOver.getWidth()) / 2, ((canvasHeight << 1) / 3) -
                        gameOver.getHeight(),
                        gameOver.getWidth(), gameOver.getHeight())) {
                    gameOverSelected = 1;
                    startLevel();
                }

                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    shooterX = 0;
                    backPressed = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                }
                break;
            }
            // releasing on the continue button advances a level or shows the final screen, and
            // releasing on back abandons the game.
            case 4: {

                if (check_touch(x, y, (canvasWidth - stage.getWidth()) / 2, ((canvasHeight << 1) / 3) -
                        stage.getHeight(),
                        stage.getWidth(), stage.getHeight())) {
                    stageSelected = 1;
                    if (currentLevel == 9) {
                        screenState = 11;
                    } else {
                        screenState = 2;
                        currentLevel = currentLevel + 1;
                        startLevel();
                    }
                }

                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    shooterX = 0;
                    backPressed = 0;
                    resetFlag = 1;
                    mygamereset();
                    screenState = 10;
                }
                break;
            }
            // releasing on the intro panel starts play. releasing on back returns to the level
            // select without dealing a new board.
            case 5: {
                if (check_touch(x, y, (canvasWidth - touchSelect.getWidth()) / 2, (canvasHeight - touchSelect
                        .getHeight()) / 2,
                        touchSelect.getWidth(), touchSelect.getHeight())) {
                    touchSelected = 0;
                    screenState = 2;
                }
                if (check_touch(x, y, screenWidth - backSelect.getWidth(),
                        screenHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    backPressed = 0;
                    screenState = 10;
                }
                break;
            }
            case 6: {
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                }
                break;
            }
            case 7: {
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                }
                break;
            }
            case 8: {
                if (check_touch(x, y, (canvasWidth / 2) - (backSelect.getWidth() / 2),
                        (canvasHeight) - (backSelect.getHeight()),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                }
                break;
            }
            case 10: {

                int x1 = screenWidth / 2 - levelPanel.getWidth() / 2 + 65;
                int y1 = screenHeight / 2 - levelPanel.getHeight() / 2 + 70;

                for (int i = 0; i < 10; i++) {
                    if (withinRadius(x1 + (i % 2) * 80, y1 + (53 * (i / 2)), levelImages[0]
                            .getWidth() / 2, x, y, 2)) {
                        // currentLevel takes the tapped index before the lock check, so a tap on a
                        // locked icon changes currentLevel but does not open the level.
                        currentLevel = i;
                        if (currentLevel <= maxLevel) {
                            showLevelIntro();
                        }
                    }
                }
                if (check_touch(x, y, canvasWidth - backSelect.getWidth(),
                        canvasHeight - backSelect.getHeight(),
                        backSelect.getWidth(), backSelect.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                }
                break;
            }
            case 11: {
                if (check_touch(x, y, (canvasWidth / 3) + 15,
                        canvasHeight - backSelect.getHeight() - backSelect.getHeight(),
                        backSelect.getWidth(),
                        backSelect.getHeight())) {
                    ApplicationMidlet.midlet.callMainCanvas();
                }
                break;
            }
        }
    }

    /**
     * fills the rectangle in the current colour of g.
     */
    public void DrawRactengle(Graphics g, int x, int y, int w, int h)
    {
        g.fillRect(x, y, w, h);
    }

    /**
     * overlap uses strict comparisons, so boxes that only touch do not overlap. for example, a box
     * at 0 with width 24 and one starting at 24 give aRight 24, which is not greater than 24.
     */
    private static boolean overlaps(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh)
    {
        int aRight = ax + aw;
        int aBottom = ay + ah;
        int bRight = bx + bw;
        int bBottom = by + bh;
        if (aRight > bx && aBottom > by && bRight > ax && bBottom > ay) {
            return true;
        }
        return false;
    }

    /**
     * edges are excluded on all sides. for a box at x 10 with width 20, x 11 to 29 hit while 10
     * and 30 miss.
     */
    public boolean check_touch(int x1, int y1, int x2, int y2, int w1, int h1)
    {
    	System.out.println("inside check touch ");
        if (x1 > x2 && x1 < x2 + w1) {
            if (y1 > y2 && y1 < y2 + h1) {
                return true;
            }
        }
        return false;
    }

    /**
     * a hit is any point closer to the centre than r + 2. for example, centre 100,100 with r 25
     * and the point 120,115 gives a distance of 25, which is a hit.
     */
    private static boolean withinRadius(double m_x1, double m_y1, double r, double x, double y, double grace)
    {
        float f = (float) Math.sqrt((m_x1 - x) * (m_x1 - x) + (m_y1 - y) * (m_y1 - y));
        if (f < r + 2) {
            return true;
        }
        return false;
    }

    /**
     * starts player n only while sound is on. while sound is muted, both players are stopped
     * instead. media errors go to the caller, and placeBall ignores them.
     */
    public void playSound(int n) throws javax.microedition.media.MediaException
    {
        if (soundMuted == 0) {
            soundplay[n].start();
        }
        if (soundMuted == 1) {
            soundplay[0].stop();
            soundplay[1].stop();
        }
    }

    /**
     * repaints continuously while threadstop is false, and spins without repainting while it is
     * true. the outer loop restarts the inner one after any exception.
     */
    public void run()
    {
        while (true) {
            try {
                while (true) {

                    if (!threadstop) {
                        Thread.sleep(0);
                        repaint();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}
