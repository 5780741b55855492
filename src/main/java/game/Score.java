package game;

/**
 * something that moves on the screen: a shot, a bubble, a falling ball or a score pop-up. value
 * is the animation frame, or the points a pop-up shows
 */
public class Score
{
    public int x;
    public int y;
    public int color;
    public int speed;
    public int value;

    public Score(int x, int y)
    {
        moveTo(x, y);
    }

    public void moveTo(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
