package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ScreenTest {

    @Test
    public void launcherFromTheManifestShowsTheLoginForm() throws Exception {
        Activity activity = LaunchScreen.launch();
        assertTrue(activity instanceof Login_Activity);
        assertTrue(activity.findViewById(R.id.loginemailtextid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.loginpasswordtextid) instanceof EditText);
        assertEquals("Login", text(activity.findViewById(R.id.logingobutttonid)));
        assertTrue(activity.findViewById(R.id.logingobutttonid) instanceof Button);
    }
}
