// Stand-in for AdMob (not the real SDK). loadAd() marks the ad loaded at once
// (onAdLoaded). show() (once per load) calls onAdOpened() and shows an AlertDialog
// titled "Advertisement": "Visit" calls onAdLeftApplication() (the user leaves through
// the ad), "Close" just closes; the dialog closing calls onAdClosed().
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { this.context = context; }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { this.listener = listener; }
    public boolean isLoaded() { return loaded; }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        final AdListener l = listener;
        if (l != null) l.onAdOpened();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Advertisement")
                .setPositiveButton("Visit", (d, which) -> {
                    if (l != null) l.onAdLeftApplication();
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (l != null) l.onAdClosed();
        });
        dialog.show();
    }
}
