/*
 * Wraps the private "session" preferences file: the login flag, email and password, quiz and spin
 * counters, and a few string states with defaults. Counters change only by adding through add, so
 * a reset adds the negative of the current value, as the Spin screens do. Some getters read app
 * string resources or the default locale instead of the preferences.
 */
package com.bridaro.dailyearn;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class SessionManager {

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        // Every instance opens the same "session" file, so values written through one instance are
        // read by any other.
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    private void add(String key, int count) {
        // Read-modify-write starting from 0 when the key is unset: with 3 stored, add(key, -3)
        // leaves 0. An int sum past Integer.MAX_VALUE wraps to a negative number.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + count).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getEmail() {
        // Returns an empty string until an email is saved, and post sends it as is.
        return prefs.getString("email", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    // The device's country, in English.
    public String getLocation() {
        // Not stored: it is read from the default locale on each call, and it is empty when the
        // locale has no country.
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }

    public int getQuizCount() {
        return prefs.getInt("quiz_count", 0);
    }

    public void addQuizCount(int count) {
        add("quiz_count", count);
    }

    public void saveAnswer(String answer) {
        put("answer", answer);
    }

    public int getSpinCount() {
        return prefs.getInt("spin_count", 0);
    }

    public void addSpinCount(int count) {
        add("spin_count", count);
    }

    public int getSpinOneCount() {
        return prefs.getInt("spin_one_count", 0);
    }

    public void saveSpinOneCount(int count) {
        // Adds count to the stored value instead of replacing it, as saveSpinTwoCount does too.
        add("spin_one_count", count);
    }

    public int getSpinTwoCount() {
        return prefs.getInt("spin_two_count", 0);
    }

    public void saveSpinTwoCount(int count) {
        add("spin_two_count", count);
    }

    public int getSpin3Count() {
        return prefs.getInt("spin3_count", 0);
    }

    public void addSpin3Count(int count) {
        add("spin3_count", count);
    }

    public String getSpinValue() {
        return prefs.getString("spin_value", "0");
    }

    public void setSpinValue(String value) {
        put("spin_value", value);
    }

    public String getDoubleState() {
        return prefs.getString("double_state", "A");
    }

    public void setDoubleState(String state) {
        put("double_state", state);
    }

    public String getBonusState() {
        return prefs.getString("bonus_state", "A");
    }

    public void setBonusState(String state) {
        put("bonus_state", state);
    }

    public String getStartAppId() {
        // These getters read string resources, not the preferences, so setters cannot change them.
        return context.getString(R.string.startapp_id);
    }

    public String getConvertNotice() {
        return context.getString(R.string.convert_notice);
    }

    public String getContactLink() {
        return context.getString(R.string.contact_link);
    }

    public String getPrivacyLink() {
        return context.getString(R.string.privacy_link);
    }

    public String getHowToWorkLink() {
        return context.getString(R.string.how_to_work_link);
    }

    public String getBonusPoints() {
        return context.getString(R.string.bonus_points);
    }

    public String getBonusAmount() {
        return context.getString(R.string.bonus_amount);
    }

    public String getSpinPoints() {
        return context.getString(R.string.spin_points);
    }

    public String getNewsMessage() {
        return context.getString(R.string.news_message);
    }
}
