package com.bridaro.dailyearn;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

public class YourAppClass extends Application {

    private static YourAppClass instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Starts the ad SDK once for the whole app; the screens then take it from their context.
    public static void init() {
        AppLovinSdk.initializeSdk(instance);
    }
}
