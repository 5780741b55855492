package game;

/**
 * something that moves on the screen: a shot, a bubble, a falling ball or a score pop-up. a and b
 * are x and y, c the colour, d the speed, e the frame or the points shown
 */
public class Score
{
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    public Score(int x, int y)
    {
        a(x, y);
    }

    public void a(int x, int y)
    {
        a = x;
        b = y;
    }
}
