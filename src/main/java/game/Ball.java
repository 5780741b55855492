package game;

/**
 * one board cell: its colour (0 empty, 1 to 8), the blast countdown, the animation counter and
 * the visited mark of the flood fill
 */
public class Ball
{
    public int color;
    public int blast;
    public int animation;
    public boolean visited;

    public Ball(int color)
    {
        this.color = color;
    }
}
