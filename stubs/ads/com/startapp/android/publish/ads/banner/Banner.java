package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the StartApp banner view, which is not rebuilt here: an empty view that loads and
 * shows no ad.
 */
public class Banner extends FrameLayout {
    public Banner(Activity activity) {
        super(activity);
    }
}
