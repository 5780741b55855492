package smapps;

import javax.microedition.lcdui.Image;

public class CommanFunctions
{
    /**
     * percent of value, rounded down. e.g. 10 percent of 320 is 32
     */
    public static int getPercentage(int value, int percent)
    {
        return (value * percent) / 100;
    }

    /**
     * resamples the image to width x height, each pixel taken from the nearest source pixel, alpha
     * included
     */
    public static Image scale(Image source, int width, int height)
    {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] in = new int[sourceWidth * sourceHeight];
        source.getRGB(in, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }
}
