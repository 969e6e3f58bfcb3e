/*
 * Ad screen: it preloads an ad, shows it on tap, and reports 5 points with way "watch_ads" once
 * the user closes it.
 */
package com.bridaro.dailyearn;

import android.os.Bundle;
import android.view.View;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class Watchads extends BalanceActivity {

    private StartAppAd startAppAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watchads);
        // The SDK is started before the ad object is built and loaded.
        StartAppSDK.init(this, session.getStartAppId(), true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        loadBalance();
    }

    public void watch(View view) {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                // Points come only on close; adNotDisplayed earns nothing.
                submitPoints("5", "watch_ads");
                // Loads the next ad so that a later tap has one ready.
                startAppAd.loadAd();
            }
            @Override
            public void adDisplayed(Ad ad) { }
            @Override
            public void adClicked(Ad ad) { }
            @Override
            public void adNotDisplayed(Ad ad) { }
        });
    }
}
