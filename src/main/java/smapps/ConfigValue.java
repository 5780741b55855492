package smapps;

/**
 * settings for the ad service: the application's ad id and the address that switches ads on or
 * off
 */
public class ConfigValue
{
    public static int SmIdint = 1001;
    public static String OnOffPath = "http://localhost/ads/onoff";
}
