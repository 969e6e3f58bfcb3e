package com.bridaro.dailyearn;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;

public class YourAppClass extends Application {

    private static YourAppClass instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    // Starts the ad SDK once for the whole app; the screens then take it from their context.
    public static void init() {
        AppLovinSdk.initializeSdk(instance);
    }

    // The one request queue of the app: the screens share its threads instead of starting their own.
    public static RequestQueue requestQueue() {
        if (instance.requestQueue == null) instance.requestQueue = Volley.newRequestQueue(instance);
        return instance.requestQueue;
    }
}
