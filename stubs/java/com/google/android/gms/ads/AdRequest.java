package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest, a service this build does not include: an empty request that
 * AdView.loadAd accepts.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
