package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp interstitial and return ads, which are not rebuilt here: it loads and
 * shows no ad.
 */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /** Shows the return ad when the user goes back; here there is none. */
    public static void onBackPressed(Context context) {
    }

    public void loadAd() {
    }

    /** Returns whether an ad was shown: never, here. */
    public boolean showAd() {
        return false;
    }
}
