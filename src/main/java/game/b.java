package game;

/**
 * runs the game's repaint loop on its own thread
 */
public class b implements Runnable
{
    private Game game;

    public b(Game game)
    {
        this.game = game;
    }

    public void run()
    {
        game.run();
    }
}
