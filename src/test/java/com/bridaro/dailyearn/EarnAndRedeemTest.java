/*
 * Runs the captcha, ad and redeem screens under Robolectric against the ScreenTest backend. It
 * checks the shown balance, toasts, field errors and the earnings the backend recorded, which are
 * listed as "way points".
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The captcha, watch-ads and redeem screens.
public class EarnAndRedeemTest extends ScreenTest {

    @Test
    public void typingTheShownCodeEarnsPoints() throws Exception {
        String email = signedInUser("Captcha");
        url();
        Chaptach_Play activity = Robolectric.setupActivity(Chaptach_Play.class);
        // Typing the code the activity generated makes the answer match.
        activity.answerInput.setText(activity.code);
        activity.submit(null);
        // The reply comes back asynchronously, so the balance is polled until it shows 5.
        waitFor(() -> text(activity, R.id.cointextid).equals("5"));
        assertEquals("You Got 5 Point", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("captcha 5"), backend.earnings(email));
    }

    @Test
    public void aWrongOrEmptyCodeEarnsNothing() throws Exception {
        String email = signedInUser("Guess");
        url();
        Chaptach_Play activity = Robolectric.setupActivity(Chaptach_Play.class);
        // Submitting with nothing typed only sets the field error.
        activity.submit(null);
        assertEquals(" Entry the code ", activity.answerInput.getError().toString());
        String shown = activity.code;
        // Appending a digit gives seven digits, which a six-digit code can never equal.
        activity.answerInput.setText(shown + "1");
        activity.submit(null);
        assertEquals("Please try again !", ShadowToast.getTextOfLatestToast());
        // A wrong answer still replaces the code and clears the input.
        assertEquals(activity.code, text(activity.codeText));
        assertEquals("", activity.answerInput.getText().toString());
        assertEquals(Collections.emptyList(), backend.earnings(email));
    }

    @Test
    public void aClosedAdEarnsPoints() throws Exception {
        String email = signedInUser("Watcher");
        url();
        Watchads activity = Robolectric.setupActivity(Watchads.class);
        activity.watch(null);
        // Waits until the ad is up; nothing may be earned before it is closed.
        waitFor(() -> adClose() != null);
        assertEquals(Collections.emptyList(), backend.earnings(email));
        closeAd();
        waitFor(() -> text(activity, R.id.cointextid).equals("5"));
        assertEquals(Collections.singletonList("watch_ads 5"), backend.earnings(email));
    }

    /**
     * Fills both fields and submits, then returns the activity so its field errors and views can
     * be checked.
     */
    static Withdrow withdraw(String number, String amount) {
        Withdrow activity = Robolectric.setupActivity(Withdrow.class);
        activity.numberInput.setText(number);
        activity.amountInput.setText(amount);
        activity.withdraw(null);
        return activity;
    }

    @Test
    public void withdrawingLowersTheBalance() throws Exception {
        String email = signedInUser("Payee");
        // Records 9098 spinplay points and a coinconvert entry before the screen opens.
        post("points", "email", email, "password", "secret1", "points", "9098", "way", "spinplay");
        post("points", "email", email, "password", "secret1", "points", "0", "way", "coinconvert");
        url();
        Withdrow activity = withdraw("01811223344", "75");
        // Waits on the prefix, then asserts the whole text, so extra digits still fail.
        waitFor(() -> text(activity, R.id.usdid).startsWith("15.98"));
        assertEquals("15.98", text(activity, R.id.usdid));
        assertEquals("Withdraw of 75 to 01811223344 requested", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawNeedsBothFieldsAndEnoughBalance() throws Exception {
        signedInUser("Poor");
        url();
        assertEquals(" Entry your account number ", withdraw("", "60").numberInput.getError().toString());
        assertEquals(" Entry the amount ", withdraw("01700000000", "").amountInput.getError().toString());
        Withdrow activity = withdraw("01700000000", "60");
        // The backend refuses 60 from a zero balance, and the money view stays at 0.
        waitFor(() -> "Your balance is too low for this withdraw".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(activity, R.id.usdid));
    }
}
