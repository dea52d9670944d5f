// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the calls the app makes.
// It reaches no ad network: each request is filled with a blank placeholder ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Fills the request with a blank ad and reports onAdLoaded later on the main thread. */
    public void loadAd(AdRequest request) {
        // The Ads SDK throws IllegalStateException when loadAd comes before setAdUnitId; this stub
        // checks nothing and would log a null id instead.
        Log.i("Ads", "loadAd " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Uses up the loaded ad; onAdClosed goes later to the listener set by then. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("Ads", "show " + adUnitId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
