/*
 * Stand-in for the ad library's observer interface, so that the game builds and runs without
 * the ad service. It is not the real library.
 */
package com.sm.adslib;

import java.util.Vector;

public interface AdsObserver
{
    /** a banner: element 0 its Image, element 1 its link */
    void adsReceived(Vector v);

    void adsReceivedError(int status);
}
