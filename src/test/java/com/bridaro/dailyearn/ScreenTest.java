package com.bridaro.dailyearn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import backend.Backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The screens under Robolectric against the backend stand-in, started in-process on a free port.
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    static Backend backend;
    static int users;

    static synchronized String url() throws IOException {
        if (backend == null) backend = new Backend(0);
        String url = "http://localhost:" + backend.port() + "/";
        System.setProperty("dailyearn.backend", url);
        return url;
    }

    // Points the screens opened next at a port where nothing answers, as when the network is down.
    static void offline() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("dailyearn.backend", "http://localhost:" + socket.getLocalPort() + "/");
        }
    }

    @After
    public void online() throws IOException {
        url();
    }

    // A form POST to the stand-in, as the app sends them; for setting up accounts and checking them.
    static String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String registeredUser(String name) throws IOException {
        String email = name.toLowerCase() + (++users) + "@example.com";
        post("register", "email", email, "password", "secret1", "fcmee", "x", "fname", name, "refer", "1234");
        return email;
    }

    // A new account, signed in on this device as Login_Activity leaves it.
    static String signedInUser(String name) throws IOException {
        String email = registeredUser(name);
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setEmail(email);
        session.setPassword("secret1");
        return email;
    }

    static String userData(String email) throws IOException {
        return post("user_data", "email", email, "password", "secret1");
    }

    // Runs the main looper until the condition holds, while the backend answers on Volley's threads.
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Waits for the toast that tells the user the backend could not be reached.
    static void waitForFailureToast() {
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // The open dialog on top: the last one shown that is still showing.
    static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    // The Close button of the StartApp ad while it is open (the dialog that reads "Ad"), else null.
    static View adClose() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            ArrayList<View> words = new ArrayList<>(), close = new ArrayList<>();
            View window = dialog.getWindow().getDecorView();
            window.findViewsWithText(words, "Ad", View.FIND_VIEWS_WITH_TEXT);
            window.findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && words.stream().anyMatch(word -> text(word).equals("Ad"))) return close.get(0);
        }
        return null;
    }

    // Waits for the StartApp ad to show, then closes it as the user would.
    static void closeAd() {
        waitFor(() -> adClose() != null);
        adClose().performClick();
    }
}
