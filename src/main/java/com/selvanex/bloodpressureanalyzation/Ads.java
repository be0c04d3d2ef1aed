package com.selvanex.bloodpressureanalyzation;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AudienceNetworkAds;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * The ad calls of every screen: an interstitial loaded once, shown when a screen opens, a banner
 * at the bottom of each screen, and the return ad when the user goes back.
 */
public class Ads {
    private static final String BANNER = "banner";
    private static StartAppAd interstitial;

    public static void initAds(Activity activity) {
        AudienceNetworkAds.initialize(activity);
        interstitial = new StartAppAd(activity);
        interstitial.loadAd();
    }

    public static void showInterstitial(Activity activity) {
        if (interstitial != null) {
            interstitial.showAd();
        }
    }

    public static void showBanner(Activity activity) {
        Banner banner = new Banner(activity);
        banner.setTag(BANNER);
        activity.addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static void destroyBanner(Activity activity) {
        View banner = activity.getWindow().getDecorView().findViewWithTag(BANNER);
        if (banner != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void showReturnInterstitial(Activity activity) {
        StartAppAd.onBackPressed(activity);
    }
}
