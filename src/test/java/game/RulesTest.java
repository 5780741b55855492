/*
 * checks the game's rules one at a time through the shared Phone, each test starting from reset on
 * the level grid. boards are dealt in one colour, so each shot's landing cell and each score
 * follow from the dealt rows: level 1 deals three full rows, and shots go up column 5 unless the
 * gun is moved.
 */
package game;

import static game.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import smapps.ApplicationMidlet;
import smapps.CommanFunctions;

/**
 * the rules under what a player does: clearing, losing and winning, the kept scores and levels,
 * the level grid, aiming, the banners and image scaling
 */
public class RulesTest
{
    private Game game;

    @Before
    public void toLevelGrid() throws Exception
    {
        game = reset();
    }

    @Test
    public void fourTouchingBallsClearButThreeDoNot() throws Exception
    {
        play(1);
        shoot(2);
        shoot(2);
        shoot(2);
        // three colour 2 balls in rows 3 to 5 stay, since a group needs four.
        assertEquals(2, ball(5, 5));
        assertEquals(0, get("levelScore"));
        shoot(2);
        for (int y = 3; y <= 6; y++) {
            assertEquals(0, ball(5, y));
        }
        // the fourth fills rows 3 to 6, four balls at 100 each.
        assertEquals(400, get("levelScore"));
    }

    @Test
    public void aBallInTheLastRowLosesAndAnEmptyBoardClears() throws Exception
    {
        open(8);
        action(Canvas.UP);
        play(1);
        shoot(2);
        shoot(3);
        assertEquals(3, get("screenState"));
        // a loss leaves the kept limit at index 8.
        assertEquals("a loss opens nothing", 8, game.db.READ_LEVEL());
        action(Canvas.FIRE);
        assertEquals("retried", 2, get("screenState"));
        assertEquals(0, ball(5, 9));
        shoot(1);
        assertEquals(4, get("screenState"));
        action(Canvas.FIRE);
        // FIRE on the cleared screen plays the next level, index 9, the tenth.
        assertEquals(9, get("currentLevel"));
        shoot(1);
        assertEquals("after the tenth level", 11, get("screenState"));
        action(Canvas.FIRE);
        waitFor(() -> current() == ApplicationMidlet.midlet.mainCanvas);
        // y 150 falls in the Play band, which ends at 160, half the 320-pixel height.
        tap(120, 150);
        screen();
        assertEquals("Play goes back to the level grid", 10, get("screenState"));
        assertSame(game, current());
    }

    @Test
    public void aLowerScoreOrAnEarlierLevelChangesNothingKept() throws Exception
    {
        // the kept 5000 beats the 3100 this clear scores, and the limit at index 2 is already past
        // level 1, so neither is written.
        game.db.Updat_Score(5000, 1);
        open(2);
        play(1);
        shoot(1);
        assertEquals(4, get("screenState"));
        assertEquals(5000, game.db.Read_Score(1));
        assertEquals(2, game.db.READ_LEVEL());
    }

    @Test
    public void aLockedLevelDoesNotOpen() throws Exception
    {
        action(Canvas.RIGHT);
        action(Canvas.FIRE);
        assertEquals(10, get("screenState"));
        tap(160, 80);
        assertEquals(10, get("screenState"));
    }

    @Test
    public void gridArrowsWrapAround() throws Exception
    {
        // each pair is an arrow and the level highlighted after it, from level 1; UP from 1 gives
        // 9 and LEFT gives 10, so both axes wrap.
        int[][] moves = { { Canvas.UP, 9 }, { Canvas.DOWN, 1 }, { Canvas.LEFT, 10 }, { Canvas.RIGHT, 1 },
                { Canvas.RIGHT, 2 }, { Canvas.UP, 10 }, { Canvas.DOWN, 2 } };
        for (int i = 0; i < moves.length; i++) {
            action(moves[i][0]);
            assertEquals("move " + i, moves[i][1], game.levelmenu);
        }
    }

    @Test
    public void aTapAboveTheBarShootsInTheColumnUnderIt() throws Exception
    {
        play(1);
        // y 300 lies in the bottom banner bar, which fires nothing.
        tap(60, 300);
        assertEquals("the bottom bar does not shoot", 0, get("shooting"));
        ((Score) field("shooter")).color = 2;
        // x 60 is in column 60 / 24 = 2, so the gun moves to 2 × 24 = 48 and the ball stops under
        // row 2.
        tap(60, 150);
        waitFor(() -> get("shooting") == 0);
        assertEquals(48, get("shooterX"));
        assertEquals(2, ball(2, 3));
    }

    private static Vector banner(int height, String link)
    {
        Vector v = new Vector();
        v.addElement(Image.createImage(200, height));
        v.addElement(link);
        return v;
    }

    @Test
    public void bannersAlternateSlotsAndTallOnesAreScaledDown() throws Exception
    {
        waitFor(() -> get("adCount") == 3);
        game.adsReceived(banner(100, "first"));
        assertEquals("first", Game.topAddURL);
        // a banner 100 rows tall is scaled to 32 for its slot; one of 20 is kept as it is.
        assertEquals(32, Game.topAdd.getHeight());
        game.adsReceived(banner(20, "second"));
        assertEquals("second", Game.bottomAddURL);
        assertEquals(20, Game.bottomAdd.getHeight());
        // null, a failed delivery, still uses the top slot's turn, so third lands in the bottom
        // slot.
        game.adsReceived(null);
        game.adsReceived(banner(20, "third"));
        assertEquals("a failed delivery still turns the slot", "third", Game.bottomAddURL);
        assertEquals("first", Game.topAddURL);
        // the stand-in's banners back in their slots for the other tests
        game.getAds.getAdsBannerInThread(false);
        waitFor(() -> get("adCount") == 9);
    }

    @Test
    public void scaleKeepsEachPixelInPlace() throws Exception
    {
        int[] source = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0x00000000 };
        Image scaled = CommanFunctions.scale(Image.createRGBImage(source, 2, 2, true), 4, 6);
        int[] rgb = new int[24];
        scaled.getRGB(rgb, 0, 4, 0, 0, 4, 6);
        // 2 × 2 to 4 × 6 takes each output (x, y) from source (x × 2 / 4, y × 2 / 6): (1,1) from
        // (0,0), (3,2) from (1,0), (0,3) from (0,1), and (3,5) from (1,1), the transparent pixel.
        assertEquals(0xffff0000, rgb[1 * 4 + 1]);
        assertEquals(0xff00ff00, rgb[2 * 4 + 3]);
        assertEquals(0xff0000ff, rgb[3 * 4 + 0]);
        assertEquals("alpha kept", 0, rgb[5 * 4 + 3] >>> 24);
    }
}
