/*
 * Drives the login screen under Robolectric. One test checks that the manifest launcher is
 * Login_Activity with two inputs and a go button; the others fill the form through typed. Backend
 * cases register an account first, then idle the main looper while the request runs. They then
 * read the stored session, the next started activity, the field errors or the alert shown. The
 * offline step points later screens at a port with no listener, so a connection-failure toast
 * appears instead.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends ScreenTest {

    @Test
    public void launcherFromTheManifestShowsTheLoginForm() throws Exception {
        Activity activity = LaunchScreen.launch();
        assertTrue(activity instanceof Login_Activity);
        assertTrue(activity.findViewById(R.id.loginemailtextid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.loginpasswordtextid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.logingobutttonid) instanceof Button);
    }

    /**
     * Each call builds a fresh activity, so calls within one test share no field state. The click
     * happens before return, so callers see the outcome of validation at once.
     */
    static Login_Activity typed(String email, String password) {
        Login_Activity activity = Robolectric.setupActivity(Login_Activity.class);
        activity.emailInput.setText(email);
        activity.passwordInput.setText(password);
        activity.findViewById(R.id.logingobutttonid).performClick();
        return activity;
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensHome() throws Exception {
        // registeredUser creates the account with the password secret1, which is why that exact
        // password is typed here and then found in the session.
        String email = registeredUser("Rana");
        Login_Activity activity = typed(email, "secret1");
        waitFor(activity::isFinishing);
        assertEquals(email, activity.session.getEmail());
        assertEquals("secret1", activity.session.getPassword());
        assertEquals(Home_Menu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreMarkedBeforeAnythingIsSent() {
        Login_Activity activity = typed("", "x");
        assertEquals(" Entry your Email ", activity.emailInput.getError().toString());
        activity = typed("a@example.com", "");
        assertEquals("Entry your Password", activity.passwordInput.getError().toString());
        // The progress dialog stays hidden because validation stops the login before any request
        // is made.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessageAndLetsTheUserRetry() throws Exception {
        Login_Activity activity = typed(registeredUser("Mita"), "wrong1");
        assertTrue(activity.progressDialog.isShowing());
        // The request completes off the main thread, so this idles the looper until some alert
        // other than the progress dialog is the latest one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(" Oops... !", shadowOf(oops).getTitle().toString());
        assertEquals("Wrong password", shadowOf(oops).getMessage().toString());
        // Dismissing the error leaves the activity open and the progress dialog closed, so the
        // user can try again.
        oops.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.isFinishing());

        // After offline the address no longer answers, so the progress dialog closes and a toast
        // naming NoConnectionError appears.
        offline();
        Login_Activity unreachable = typed("a@example.com", "secret1");
        waitFor(() -> !unreachable.progressDialog.isShowing());
        waitForFailureToast();
    }

    @Test
    public void newAccountOpensSignUp() {
        Login_Activity activity = Robolectric.setupActivity(Login_Activity.class);
        // The click handler is called directly with a null view.
        activity.newacc(null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Singup_Activity.class.getName(), next.getComponent().getClassName());
    }
}
