package game;

/**
 * the board size in columns and rows. Game sizes colorPool from these defaults, then sets columns
 * to the screen width / 24 before the board arrays are built
 */
public class Constant
{
    public static int columns = 10;
    public static int rows = 10;
}
