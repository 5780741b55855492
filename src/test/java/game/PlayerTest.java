/*
 * plays the game as a player would, through the shared Phone: each test starts from reset on the
 * level grid, then sends keys and taps and checks the screen state, the board, the kept scores,
 * the links handed to the phone and painted pixels. all tests share one running MIDlet, so a test
 * that ends it or leaves another screen current relies on the next reset to bring the game back.
 * the screen states as the asserts use them: 10 level grid, 5 level intro, 2 play, 3 lost, 4
 * cleared, 11 after the tenth level.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import com.sm.adslib.AdsObserver;
import com.sm.adslib.GetAds;

import smapps.ApplicationMidlet;

/**
 * one test for each thing a player does with the game, played through the running MIDlet
 */
public class PlayerTest
{
    private Game game;

    @Before
    public void toLevelGrid() throws Exception
    {
        game = reset();
    }

    @Test
    public void startShowsTheSplashThenTheLevelGrid() throws Exception
    {
        assertEquals("Please Wait band", 0xffffff, pixel(splash, 5, 165));
        assertSame(game, current());
        assertEquals(10, get("screenState"));
        assertEquals(1, game.levelmenu);
        assertEquals("level 1 highlighted", 0xfac828, pixel(screen(), 62, 95));
        assertEquals("level 2 locked", 0x6e6e6e, pixel(screen(), 142, 95));

        // a phone that draws no frame during second 8, hidden or paused, still leaves the splash
        waitFor(() -> ((TimerPuzzle) field("timer")).elapsedSeconds() >= 9);
        // set on the phone's own thread between frames, so the game sees 7 seconds counted while
        // its timer already reads 9 or more.
        serially(() -> field("loadSeconds", 7));
        assertEquals("level 2 locked", 0x6e6e6e, pixel(screen(), 142, 95));

        // a phone narrower than 128 pixels has no ad slots, and the game still starts on it
        J2SEDeviceDisplay phone = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        Rectangle full = phone.getDisplayRectangle();
        // what building the narrow Game changes in shared state is saved here and put back in
        // finally: the top banner, the column count (on 120 pixels it becomes 120 / 24 = 5) and
        // the sound clips.
        Image top = Game.topAdd;
        int columns = Constant.columns;
        int clips = Speaker.clips.size();
        Game.topAdd = null;
        phone.setDisplayRectangle(new Rectangle(0, 0, 120, 160));
        try {
            Game narrow = new Game(ApplicationMidlet.midlet);
            assertEquals(120, narrow.getWidth());
            // the banners it asks for after its splash would take the shared slots
            narrow.getAds = new GetAds(ApplicationMidlet.midlet, 0, 120, 160, "", new AdsObserver() {
                public void adsReceived(Vector v)
                {
                }

                public void adsReceivedError(int status)
                {
                }
            });
        } finally {
            phone.setDisplayRectangle(full);
            Game.topAdd = top;
            Constant.columns = columns;
            // the sounds the tests listen for stay those of the game on the screen
            Speaker.clips.setSize(clips);
        }
    }

    @Test
    public void levelGridMovesOpensAndLeaves() throws Exception
    {
        // RIGHT moves the highlight onto level 2 even though it is locked; only opening it is
        // refused.
        action(Canvas.RIGHT);
        assertEquals(2, game.levelmenu);
        action(Canvas.LEFT);
        action(Canvas.FIRE);
        assertEquals("level 1 intro", 5, get("screenState"));
        key(-7);
        // 80, 80 lies in the first grid cell, which holds level 1.
        tap(80, 80);
        assertEquals("a tap opens level 1", 5, get("screenState"));
        key(-7);
        // -6 on the grid hands a store link to the phone, and -7 leaves the grid for the main
        // canvas.
        key(-6);
        // waitFor gives up without failing after 400 polls of 50 ms, 20 seconds, so the assert
        // after it is what reports a miss.
        waitFor(() -> requests.size() > 0 && requests.lastElement().startsWith("http://store"));
        assertTrue(requests.lastElement().startsWith("http://store"));
        key(-7);
        waitFor(() -> current() == ApplicationMidlet.midlet.mainCanvas);
        assertSame(ApplicationMidlet.midlet.mainCanvas, current());
    }

    @Test
    public void introStartsPlayOrGoesBack() throws Exception
    {
        action(Canvas.FIRE);
        assertEquals(5, get("screenState"));
        boolean shown = false;
        boolean hidden = false;
        // samples up to 400 painted frames until both the lit and the dark phase of the blink have
        // been seen.
        for (int i = 0; i < 400 && !(shown && hidden); i++) {
            // the level number's first digit sits under the intro panel
            if (pixel(screen(), 152, 202) == 0xe6e6e6) {
                shown = true;
            } else {
                hidden = true;
            }
        }
        assertTrue("the level number blinks", shown && hidden);
        action(Canvas.FIRE);
        assertEquals(2, get("screenState"));
        // -7 leaves play for the grid, FIRE reopens the intro, and -7 from the intro goes back to
        // the grid as well.
        key(-7);
        action(Canvas.FIRE);
        key(-7);
        assertEquals(10, get("screenState"));
        action(Canvas.FIRE);
        tap(120, 160);
        assertEquals(2, get("screenState"));
    }

    /** the two sounds the game made, g1 and g2, are the last two clips the speaker gave out */
    private static Object sound(int n)
    {
        return Speaker.clips.get(Speaker.clips.size() - 2 + n);
    }

    @Test
    public void playMovesShootsAndClearsGroups() throws Exception
    {
        // level 1 is dealt in colour 1, and the shot lands at row 3, under the three dealt rows.
        play(1);
        assertEquals(2, get("screenState"));
        action(Canvas.RIGHT);
        // one step moves the gun one 24-pixel column, from column 5 at x 120 to column 6 at x 144.
        assertEquals(144, get("shooterX"));
        action(Canvas.LEFT);
        shoot(2);
        assertEquals("stops under the lowest ball", 2, ball(5, 3));
        // a lone ball of another colour scores nothing and makes sound g2.
        assertEquals(0, get("levelScore"));
        assertSame(sound(1), Speaker.started.lastElement());
        key(-7);
        assertEquals(10, get("screenState"));
        assertEquals("a fresh board", 0, ball(5, 3));

        action(Canvas.FIRE);
        action(Canvas.FIRE);
        shoot(2);
        action(Canvas.LEFT);
        shoot(1);
        // the colour 1 shot in column 4 joins the 30 dealt balls: 31 cleared at 100 each make
        // 3100, and the colour 2 ball at (5,3), left with nothing above it, falls for 200.
        assertEquals("31 balls cleared and one fallen", 3100 + 200, get("levelScore"));
        assertEquals(0, ball(5, 3));
        assertSame(sound(0), Speaker.started.lastElement());
    }

    @Test
    public void aBallInTheLastRowLosesAndATapRetries() throws Exception
    {
        // levels up to index 8 are open and UP wraps from level 1 to 9, which deals eight rows, so
        // the second shot lands in row 9, the last.
        open(8);
        action(Canvas.UP);
        play(1);
        shoot(2);
        assertEquals(2, get("screenState"));
        shoot(3);
        assertEquals(3, get("screenState"));
        // a tap on the lost screen replays the same level: the shots are gone and dealt row 7 is
        // back.
        tap(120, 180);
        assertEquals(2, get("screenState"));
        assertEquals(0, ball(5, 9));
        assertEquals(1, ball(5, 7));
    }

    @Test
    public void clearingKeepsTheScoreAndATapPlaysTheNextLevel() throws Exception
    {
        play(1);
        shoot(1);
        assertEquals(4, get("screenState"));
        assertEquals(3100, game.db.Read_Score(1));
        // the kept limit is a level index, so 1 means level 2 is open.
        assertEquals("level 2 open", 1, game.db.READ_LEVEL());
        tap(120, 190);
        assertEquals(2, get("screenState"));
        assertEquals(1, get("currentLevel"));
        assertEquals("level 2 deals four rows", 1, ball(0, 3));
    }

    @Test
    public void progressSurvivesARestart() throws Exception
    {
        play(1);
        shoot(1);
        // ends the MIDlet and starts it again, so score and open levels come back only from the
        // record store.
        ApplicationMidlet.midlet.midpStop();
        game = startAgain();
        assertEquals(3100, game.db.Read_Score(1));
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        assertEquals("level 2 opens", 5, get("screenState"));
    }

    @Test
    public void mainCanvasPlaysAgainOrExits() throws Exception
    {
        // DOWN then UP moves the highlight away and back to Play, which FIRE then chooses.
        key(-7);
        waitFor(() -> current() == ApplicationMidlet.midlet.mainCanvas);
        action(Canvas.DOWN);
        action(Canvas.UP);
        action(Canvas.FIRE);
        waitFor(() -> current() == game);
        assertSame(game, current());
        key(-7);
        waitFor(() -> current() == ApplicationMidlet.midlet.mainCanvas);
        // no settle after this tap: the MIDlet's display ends with it
        DisplayAccess display = display();
        display.pointerPressed(120, 165);
        display.pointerReleased(120, 165);
        waitFor(() -> MIDletBridge.getMIDletContext(ApplicationMidlet.midlet) == null);
        assertNull("the MIDlet has ended", MIDletBridge.getMIDletContext(ApplicationMidlet.midlet));
    }

    @Test
    public void bannersAreShownAndOpenTheirLinks() throws Exception
    {
        waitFor(() -> get("adCount") == 3);
        assertTrue(Game.topAddURL.endsWith("banner=1"));
        assertTrue(Game.bottomAddURL.endsWith("banner=2"));
        assertEquals(0xdddddd, pixel(screen(), 120, 10));
        assertEquals(0xdddddd, pixel(screen(), 30, 300));
        key(-1);
        // -1 selects the top banner and draws the bar behind it in Constants.selectedAdsColorCode;
        // -5 opens the selected banner's link.
        assertEquals("selected", 0x96c800, pixel(screen(), 5, 10));
        key(-5);
        assertOpens(Game.topAddURL);
        key(-2);
        key(-5);
        assertOpens(Game.bottomAddURL);
        // a tap on a banner opens its link with no selection first.
        tap(120, 10);
        assertOpens(Game.topAddURL);
        tap(30, 300);
        assertOpens(Game.bottomAddURL);
    }

    private static void assertOpens(String url) throws InterruptedException
    {
        // requests is cleared after each match, so the next wait cannot be met by an earlier link.
        waitFor(() -> requests.size() > 0 && requests.lastElement().equals(url));
        assertEquals(url, requests.lastElement());
        requests.clear();
    }

    @Test
    public void pauseStopsFramesUntilTheNextKey() throws Exception
    {
        MIDletBridge.getMIDletAccess(ApplicationMidlet.midlet).pauseApp();
        assertTrue(game.threadstop);
        // the first sleep lets a frame already under way finish; frameCount must then stay put for
        // 300 ms.
        Thread.sleep(200);
        int frames = get("frameCount");
        Thread.sleep(300);
        assertEquals(frames, get("frameCount"));
        // a key press clears threadstop, and frames resume.
        action(Canvas.LEFT);
        waitFor(() -> get("frameCount") > frames);
        assertTrue(get("frameCount") > frames);
    }
}
