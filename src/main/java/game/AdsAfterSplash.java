package game;

/**
 * asks for the banners once the 8 second splash is over
 */
public class AdsAfterSplash implements Runnable
{
    private Game game;

    public AdsAfterSplash(Game game)
    {
        this.game = game;
    }

    public void run()
    {
        try {
            Thread.sleep(8000);
        } catch (InterruptedException e) {
            System.out.println("" + e);
        }
        game.getAds.getAdsBannerInThread(false);
    }
}
