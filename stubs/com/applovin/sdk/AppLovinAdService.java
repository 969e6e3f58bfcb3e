// Stand-in for the AppLovin SDK's ad service: an ad loads once the SDK has been started.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sdk.initialized) {
                listener.adReceived(new AppLovinAd());
            } else {
                listener.failedToReceiveAd(-1);
            }
        });
    }
}
