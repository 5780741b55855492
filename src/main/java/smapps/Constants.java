package smapps;

public class Constants
{
    /** the colour of the bar behind a selected banner, 0xRRGGBB */
    public static int selectedAdsColorCode = 0x96c800;
}
