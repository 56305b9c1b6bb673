// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it serves no ad.
// loadAd loads nothing, so the listener is never told of an ad and show is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
