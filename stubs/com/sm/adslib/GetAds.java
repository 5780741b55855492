/*
 * Stand-in for the ad library's banner service. It reaches no server: on request it hands the
 * observer two plain banners, one after the other, each a blank image the width of the screen
 * less 40 and a tenth of its height, with a link made from the ad id and the on/off address.
 */
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds
{
    private int id;
    private int width;
    private int height;
    private String onOffPath;
    private AdsObserver observer;

    public GetAds(MIDlet midlet, int id, int screenWidth, int screenHeight, String onOffPath,
            AdsObserver observer)
    {
        this.id = id;
        this.width = screenWidth - 40;
        this.height = screenHeight / 10;
        this.onOffPath = onOffPath;
        this.observer = observer;
    }

    /**
     * delivers two banners on a thread of its own. the flag is not used by this stand-in
     */
    public void getAdsBannerInThread(boolean flag)
    {
        new Thread(new Runnable() {
            public void run()
            {
                for (int i = 1; i <= 2; i++) {
                    Image banner = Image.createImage(width, height);
                    Graphics g = banner.getGraphics();
                    g.setColor(0xdddddd);
                    g.fillRect(0, 0, width, height);
                    Vector v = new Vector();
                    v.addElement(banner);
                    v.addElement(onOffPath + "?id=" + id + "&banner=" + i);
                    observer.adsReceived(v);
                }
            }
        }).start();
    }
}
