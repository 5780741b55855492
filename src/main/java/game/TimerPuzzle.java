package game;

/**
 * counts whole seconds from the last resetTime
 */
public class TimerPuzzle
{
    private long startTime = System.currentTimeMillis();

    public void resetTime()
    {
        startTime = System.currentTimeMillis();
    }

    public int elapsedSeconds()
    {
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }
}
