package smapps;

import game.Game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * the MIDlet. it makes the main canvas and the game, and shows the game
 */
public class ApplicationMidlet extends MIDlet
{
    public static ApplicationMidlet midlet;
    /** the RFWP attribute of the MIDlet, "" when it has none */
    public static String isRFWP = "";
    public static String pasString = "true";
    public MainCanvas mainCanvas;
    public Game game;

    /**
     * a resume after pauseApp keeps the game as it was
     */
    protected void startApp()
    {
        if (game != null) {
            return;
        }
        midlet = this;
        String rfwp = getAppProperty("RFWP");
        if (rfwp != null) {
            isRFWP = rfwp;
        }
        mainCanvas = new MainCanvas(this);
        game = new Game(this);
        showGame();
    }

    /**
     * the game stops repainting until the next key or touch
     */
    protected void pauseApp()
    {
        game.threadstop = true;
    }

    protected void destroyApp(boolean unconditional)
    {
    }

    public void showGame()
    {
        Display.getDisplay(this).setCurrent(game);
    }

    public void callMainCanvas()
    {
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    public void midpStop()
    {
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * hands the link to the phone. a failure is ignored
     */
    public void iOpenUrl(String url)
    {
        try {
            platformRequest(url);
        } catch (Exception e) {
        }
    }
}
