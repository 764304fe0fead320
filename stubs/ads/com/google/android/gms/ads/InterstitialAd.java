/*
 * Plain stand-in for the ads SDK's interstitial (ad services are not rebuilt). It never loads, so
 * isLoaded is always false, show does nothing and navigation goes straight on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
