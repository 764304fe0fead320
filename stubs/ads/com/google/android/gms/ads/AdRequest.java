/*
 * Plain stand-in for the ads SDK's ad request (ad services are not rebuilt); it carries nothing.
 * The interstitial never loads, so navigation goes straight on.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
