/*
 * Stand-in for AdMob's AdListener: the callbacks that InterstitialAd calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
