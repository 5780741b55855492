package game;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import smapps.ApplicationMidlet;

/**
 * the phone the tests play on: the MIDlet started once in MicroEmulator's Headless, keys and taps
 * sent through the emulator's display as a player's are, and the game's fields read where
 * nothing else shows them
 */
final class Phone
{
    private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";
    /** the links handed to platformRequest, in order */
    static final Vector<String> requests = new Vector<String>();
    /** the screen as it was during the splash */
    static Image splash;
    private static boolean started;

    static synchronized Game game() throws Exception
    {
        if (!started) {
            started = true;
            Message.addListener((level, title, text, throwable) -> {
                if (text.startsWith(REQUEST)) {
                    requests.add(text.substring(REQUEST.length()));
                }
            });
            Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320",
                    "smapps.ApplicationMidlet" });
            waitForSplash(null);
        }
        return ApplicationMidlet.midlet.game;
    }

    /** starts the MIDlet anew after it has ended, as the phone's launcher does */
    static Game startAgain() throws Exception
    {
        ApplicationMidlet before = ApplicationMidlet.midlet;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        waitForSplash(before);
        return ApplicationMidlet.midlet.game;
    }

    private static void waitForSplash(final ApplicationMidlet before) throws Exception
    {
        waitFor(() -> ApplicationMidlet.midlet != before && ApplicationMidlet.midlet.game != null);
        splash = screen();
        waitFor(() -> get("loadSeconds") == 8);
        settle();
    }

    static Object current()
    {
        return Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess(ApplicationMidlet.midlet).getDisplayAccess();
    }

    /** runs the work in turn with the phone's events and frames, and waits for it */
    static void serially(Runnable work) throws InterruptedException
    {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(ApplicationMidlet.midlet).callSerially(() -> {
            work.run();
            done.countDown();
        });
        done.await(5, TimeUnit.SECONDS);
    }

    /** waits until the events sent so far have been handled */
    static void settle() throws InterruptedException
    {
        serially(() -> {
        });
    }

    static void key(int keyCode) throws InterruptedException
    {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    static void action(int gameAction) throws InterruptedException
    {
        key(ApplicationMidlet.midlet.game.getKeyCode(gameAction));
    }

    static void tap(int x, int y) throws InterruptedException
    {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    /** paints one frame off screen, in turn with the phone's own frames */
    static Image screen() throws InterruptedException
    {
        final Image image = Image.createImage(240, 320);
        serially(() -> ApplicationMidlet.midlet.game.paint(image.getGraphics()));
        return image;
    }

    static int pixel(Image image, int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static Object field(String name)
    {
        return field(name, null);
    }

    /** sets the field when a value is given, and returns what it holds */
    static Object field(String name, Object value)
    {
        try {
            Field field = Game.class.getDeclaredField(name);
            field.setAccessible(true);
            if (value != null) {
                field.set(ApplicationMidlet.midlet.game, value);
            }
            return field.get(ApplicationMidlet.midlet.game);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int get(String name)
    {
        return ((Integer) field(name)).intValue();
    }

    static int ball(int x, int y)
    {
        return ((Ball[][]) field("balls"))[x][y].color;
    }

    /** every board dealt from now on is filled with one colour */
    static void deal(final int colour)
    {
        ApplicationMidlet.midlet.game.mRand = new Random() {
            public int nextInt()
            {
                return colour - 1;
            }
        };
    }

    /** opens the highlighted level, dealt in one colour, and starts play */
    static void play(int colour) throws InterruptedException
    {
        deal(colour);
        action(Canvas.FIRE);
        action(Canvas.FIRE);
    }

    /** fires a ball of the colour from where the gun stands and waits for it to land */
    static void shoot(int colour) throws InterruptedException
    {
        ((Score) field("shooter")).color = colour;
        action(Canvas.FIRE);
        waitFor(() -> get("shooting") == 0);
    }

    /**
     * back to the level grid with only level 1 open and no scores kept, as on a first run
     */
    static Game reset() throws Exception
    {
        Game game = game();
        if (MIDletBridge.getMIDletContext(ApplicationMidlet.midlet) == null) {
            game = startAgain();
        }
        int fire = game.getKeyCode(Canvas.FIRE);
        if (get("screenState") == 11) {
            // the tenth level's end hands over to the main canvas (state 1), whose first choice
            // is the level grid
            game.keyPressed(fire);
            game.keyPressed(fire);
        }
        ApplicationMidlet.midlet.showGame();
        settle();
        if (get("screenState") != 10) {
            key(-7);
        }
        game.levelmenu = 1;
        for (int level = 1; level <= 10; level++) {
            game.db.Updat_Score(0, level);
        }
        open(0);
        return game;
    }

    /** levels up to and including the index are open */
    static void open(int level)
    {
        Game game = ApplicationMidlet.midlet.game;
        game.db.Updat_Level("" + level);
        game.DBCheck();
    }
}
