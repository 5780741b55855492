package game;

/**
 * one board cell. a is the colour (0 empty, 1 to 8), b the blast countdown, c the animation
 * counter and a_2 the visited mark of the flood fill
 */
public class Ball
{
    public int a;
    public int b;
    public int c;
    public boolean a_2;

    public Ball(int color)
    {
        a = color;
    }
}
