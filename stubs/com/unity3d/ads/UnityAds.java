// Stand-in for the Unity Ads SDK (not served here): ready once started, and an ad shown is used up.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    private static boolean ready;

    public static void initialize(Context context, String gameId) {
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
    }
}
