/*
 * Stand-in for AdMob's InterstitialAd: no ad service is reached. Loading always succeeds, on the
 * main thread after the call, so a listener set after loadAd still hears of it; show() uses the
 * ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This displays nothing, unlike AdMob; it only clears loaded.
     */
    public void show() {
        loaded = false;
    }
}
