/*
 * Keeps one shared instance that holds the interstitial ad. init creates the ad and starts loading
 * it. Callers check isInterstitialLoaded before they get the ad to show.
 */
package app.portal.core.utility;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows banners and holds the interstitial shown between screens.
 */
public class AdManager {
    private static AdManager instance;
    private Context context;
    private Activity activity;
    private InterstitialAd interstitialAd;

    private AdManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for every later call; contexts passed afterwards are
     * ignored.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public void init() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * False before init has run and until the ad has finished loading.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public void loadBanner(AdView adView) {
        if (adView != null) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
