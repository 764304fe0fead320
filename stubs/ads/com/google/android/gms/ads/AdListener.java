/*
 * Plain stand-in for the ads SDK's ad listener (ad services are not rebuilt). The interstitial
 * never loads, so onAdClosed is never called and navigation goes straight on.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
