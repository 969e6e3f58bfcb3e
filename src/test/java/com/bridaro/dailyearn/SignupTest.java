/*
 * Drives the sign-up form. filled opens a fresh Singup_Activity, sets the four fields and the
 * terms box, and presses register. Each invalid input gets its own error text, and valid input
 * opens a refer dialog. That dialog can be closed, skipped to register without a code, or
 * submitted with a code the backend must recognise; a recognised code credits its owner with a
 * join, refer credit and points. Before each test a fixed ANDROID_ID is written to the secure
 * settings.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends ScreenTest {

    @Before
    public void deviceHasAnId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /**
     * A new activity each call, and the register click happens before return, so callers
     * immediately see either field errors or the refer dialog.
     */
    static Singup_Activity filled(String name, String email, String password, String confirm, boolean terms) {
        Singup_Activity activity = Robolectric.setupActivity(Singup_Activity.class);
        activity.nameInput.setText(name);
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.confirmInput.setText(confirm);
        activity.termsCheckBox.setChecked(terms);
        activity.registerButton.performClick();
        return activity;
    }

    /**
     * Only valid fields with accepted terms open the refer dialog, which is taken as the latest
     * dialog shown.
     */
    static Dialog referDialog(String email) {
        filled("Nila", email, "secret1", "secret1", true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachFieldIsCheckedBeforeTheReferDialog() {
        // Each case breaks one rule in turn: empty name, empty email, five-character password,
        // empty confirm, five-character confirm, then a mismatch. The error lands on the field
        // that rule checks.
        assertEquals(" Entry your name", filled("", "a@b.c", "secret1", "secret1", true).nameInput.getError().toString());
        assertEquals(" Entry your Email  ", filled("Nila", "", "secret1", "secret1", true).emailInput.getError().toString());
        assertEquals(" At last 6 digit password  ", filled("Nila", "a@b.c", "12345", "12345", true).passwordInput.getError().toString());
        assertEquals(" Entry confrim password ", filled("Nila", "a@b.c", "secret1", "", true).confirmInput.getError().toString());
        assertEquals(" At last 6 digit password ", filled("Nila", "a@b.c", "secret1", "12345", true).confirmInput.getError().toString());
        assertEquals(" Password not match ", filled("Nila", "a@b.c", "secret1", "secret2", true).confirmInput.getError().toString());
        // With terms unchecked only a toast appears, and assertNull confirms that no dialog was
        // shown at any point in this test.
        filled("Nila", "a@b.c", "secret1", "secret1", false);
        assertEquals(" Accept Terms And Condition.।", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void skipRegistersWithoutReferCodeAndOpensLogin() throws Exception {
        // Sets the live backend address before any activity is created.
        url();
        Dialog dialog = referDialog("nila@example.com");
        // Closing the dialog dismisses it without registering, so the same email can be filled in
        // again.
        dialog.findViewById(R.id.closid).performClick();
        assertFalse(dialog.isShowing());
        Singup_Activity activity = filled("Nila", "nila@example.com", "secret1", "secret1", true);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.skipid).performClick();
        waitFor(() -> " Account create Successful  ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Login_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The new account then logs in through a direct POST, and the reply reports no error.
        assertEquals("{\"error\":false}", post("login", "email", "nila@example.com", "password", "secret1"));

        offline();
        Singup_Activity unreachable = filled("Nila", "off@example.com", "secret1", "secret1", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.skipid).performClick();
        // Offline, skip still shows the loading dialog, which closes once the request fails.
        waitFor(() -> !unreachable.loadingDialog.isShowing());
    }

    @Test
    public void submitNeedsAKnownReferCodeAndCreditsItsOwner() throws Exception {
        url();
        String owner = registeredUser("Owner");
        // The owner's refer_code is read from the user data the backend returns.
        String code = new JSONObject(userData(owner)).getString("refer_code");

        Dialog dialog = referDialog("joiner@example.com");
        dialog.findViewById(R.id.submitid).performClick();
        // Submitting an empty code marks the refer input before any request is made.
        assertEquals(" Entry your Refer Code  ", ((EditText) dialog.findViewById(R.id.referinput)).getError().toString());

        ((EditText) dialog.findViewById(R.id.referinput)).setText("0");
        // The backend answers the code "0" with an error, shown in an alert titled " Oops... !"
        // that carries the backend's message.
        dialog.findViewById(R.id.submitid).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && " Oops... !".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unknown refer code", shadowOf(oops).getMessage().toString());

        // The same email registers on this second attempt once it is given the owner's code.
        dialog = referDialog("joiner@example.com");
        ((EditText) dialog.findViewById(R.id.referinput)).setText(code);
        dialog.findViewById(R.id.submitid).performClick();
        waitFor(() -> " Account create Successful  ".equals(ShadowToast.getTextOfLatestToast()));
        // The owner now shows one referral join, 100 refer credit and 100 points.
        JSONObject credited = new JSONObject(userData(owner));
        assertEquals("1", credited.getString("t_referral_join"));
        assertEquals("100", credited.getString("t_refer_cradit"));
        assertEquals("100", credited.getString("poin"));
    }
}
