// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a full-screen placeholder, closed with Back.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The ad unit id is ignored here, unlike the SDK, which needs one set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Every load succeeds on the next main-loop turn, unlike the SDK, which fetches over the
        // network and can call onAdFailedToLoad.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // The ad is a plain full-screen Dialog over the given context, unlike the SDK, which opens
        // its own activity.
        Dialog screen = new Dialog(context, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        screen.setOnDismissListener(dialog -> adListener.onAdClosed());
        screen.show();
        adListener.onAdOpened();
    }
}
