package game;

/**
 * runs the game's repaint loop on its own thread
 */
public class RepaintLoop implements Runnable
{
    private Game game;

    public RepaintLoop(Game game)
    {
        this.game = game;
    }

    public void run()
    {
        game.run();
    }
}
