// Stand-in for the StartApp SDK's interstitial: once loaded it can be shown, and is displayed and
// closed at once; an ad that was never loaded is not displayed. Listeners hear on the main thread.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean showAd() {
        return loaded;
    }

    public boolean showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded) {
                listener.adDisplayed(this);
                listener.adHidden(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
        return loaded;
    }
}
