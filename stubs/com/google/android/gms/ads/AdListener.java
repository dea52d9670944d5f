// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the calls the app makes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
