/*
 * Settings for the screens: backend endpoint URLs, ad and app identifiers, quiz and spin numbers,
 * and a country check based on the device locale.
 */
package com.bridaro.dailyearn;

import android.content.Context;

public class AppConfig {

    // The backend's address: the system property "dailyearn.backend", else the stand-in on this machine.
    String baseUrl = System.getProperty("dailyearn.backend", "http://localhost:8080/");

    /**
     * These are built once at construction from baseUrl, which must end in a slash because each
     * path is appended to it as is.
     */
    String loginUrl = baseUrl + "login";
    String registerUrl = baseUrl + "register";
    String userDataUrl = baseUrl + "user_data";
    String pointsUrl = baseUrl + "points";
    String leaderboardUrl = baseUrl + "leaderboard";
    String withdrawUrl = baseUrl + "withdraw";

    String fcmAppId = "dailyearn-app";
    String fbInterstitialId = "dailyearn-interstitial";
    String unityGameId = "dailyearn-game";

    int quizLimit = 10;
    int quizDelaySeconds = 10;
    int maxSpins = 5;
    int spinDelaySeconds = 20;

    /**
     * Any other country is allowed, and so is a locale with no country.
     */
    public boolean isCountryAllowed(Context context) {
        return !new SessionManager(context).getLocation().equals("Bangladesh");
    }
}
