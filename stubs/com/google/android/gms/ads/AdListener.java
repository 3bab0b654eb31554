// Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when a shown ad is closed. */
    public void onAdClosed() {
    }
}
