package game;

/**
 * the board size. a is the number of columns and b the number of rows. Game sizes colorPool from
 * these defaults, then sets a to the screen width / 24 before the board arrays are built
 */
public class Constant
{
    public static int a = 10;
    public static int b = 10;
}
