// Stand-in for the StartApp SDK's interstitial: once loaded it can be shown, as a plain full-screen
// dialog (the word "Ad" and a "Close" button) that is displayed at once and hidden when Close is
// pressed; an ad that was never loaded is not displayed. Listeners hear on the main thread.
package com.startapp.sdk.adsbase;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    private final Context context;
    private boolean loaded;

    public StartAppAd(Context context) {
        this.context = context;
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
                Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView word = new TextView(context);
                word.setText("Ad");
                layout.addView(word);
                Button close = new Button(context);
                close.setText("Close");
                close.setOnClickListener(view -> {
                    dialog.dismiss();
                    listener.adHidden(this);
                });
                layout.addView(close);
                dialog.setContentView(layout);
                dialog.setCancelable(false);
                dialog.show();
                listener.adDisplayed(this);
            } else {
                listener.adNotDisplayed(this);
            }
        });
        return loaded;
    }
}
