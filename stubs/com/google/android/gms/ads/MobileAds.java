// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the calls the app makes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Reaches no ad network: answers the listener later on the main thread. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialize");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
