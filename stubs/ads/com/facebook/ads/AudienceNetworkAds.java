package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK, which is not rebuilt here: initialising it does
 * nothing, so the app runs without ads.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
