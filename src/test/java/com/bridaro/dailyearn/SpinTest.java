/*
 * Tests the spin wheel, its three variants and the spin task menu. game() publishes the backend
 * address, opens the given Spin_play type and waits for the loading dialog to close. spin()
 * presses play, idles four seconds of looper time and returns the top showing dialog. Wins are
 * checked in the backend's earnings record, whose entries read as a way and an amount such as
 * "spinplay 10", and in the user's points. Further tests cover the spin limit, where a bonus and
 * an ad pay instead, share and rating, task menu navigation with its banner, and a bn-BD locale
 * that shows a notice and leaves.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.startapp.sdk.ads.banner.Mrec;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpinTest extends ScreenTest {

    /**
     * Generic, so a variant's test gets its own subclass back with its own fields.
     */
    static <T extends Spin_play> T game(Class<T> type) throws Exception {
        url();
        T activity = Robolectric.setupActivity(type);
        waitFor(() -> !activity.loadingDialog.isShowing());
        return activity;
    }

    static Dialog spin(Spin_play activity) {
        activity.playButton.performClick();
        // Four idle seconds let the wheel stop before the dialog is looked up.
        idleFor(4);
        return topDialog();
    }

    @Test
    public void luckySpinWinsAfterTheCountdown() throws Exception {
        String email = signedInUser("Lucky");
        Spin_play activity = game(Spin_play.class);
        assertEquals("0  \u09F3", text(activity.balanceView));
        assertEquals("Spin 0/5", text(activity.spinCountView));
        spin(activity);
        // An ad comes up first after a spin; closing it leaves the win dialog on top.
        closeAd();
        Dialog win = topDialog();
        win.findViewById(R.id.doubleid).performClick();
        assertFalse(win.isShowing());
        // Pressing the win dialog's button stores "B" as the double state in the session.
        assertEquals("B", activity.session.getDoubleState());
        idleFor(1);
        // One second later the play button shows a Remaining countdown. Twenty more seconds end
        // it, raise the count to 1/5 and add a single "spinplay 10" earning.
        assertTrue(text(activity.playButton).startsWith("Remaining "));
        idleFor(20);
        assertEquals("Spin 1/5", text(activity.spinCountView));
        waitFor(() -> backend.earnings(email).equals(Collections.singletonList("spinplay 10")));
        while (adClose() != null) adClose().performClick();

        offline();
        Spin_play unreachable = Robolectric.setupActivity(Spin_play.class);
        waitFor(() -> !unreachable.loadingDialog.isShowing());
        spin(unreachable);
        closeAd();
        topDialog().findViewById(R.id.doubleid).performClick();
        // Clears the toast record so the awaited failure toast must come from this spin's payment,
        // not from the earlier load.
        ShadowToast.reset();
        idleFor(20);
        waitForFailureToast();
    }

    @Test
    public void atTheLimitTheLuckySpinPaysTheBonusThenWaits() throws Exception {
        String email = signedInUser("Bonus");
        Spin_play activity = game(Spin_play.class);
        // Adding maxSpins to the saved count puts the wheel at its limit, with the bonus state
        // preset to "B".
        activity.session.addSpinCount(activity.appConfig.maxSpins);
        activity.session.setBonusState("B");
        Dialog bonus = spin(activity);
        assertEquals("Get " + activity.session.getBonusAmount() + "\u09F3 Bonus", text(bonus.findViewById(R.id.getbonus)));
        // Showing the bonus dialog changes the bonus state from "B" to "A".
        assertEquals("A", activity.session.getBonusState());
        idleFor(4);
        // At the limit a "spinplayc 0" earning is recorded, the saved count resets to 0 and play
        // stays unclickable.
        waitFor(() -> backend.earnings(email).equals(Collections.singletonList("spinplayc 0")));
        assertEquals(0, activity.session.getSpinCount());
        assertFalse(activity.playButton.isClickable());

        // Sixty idle seconds after the bonus button is pressed, "Bonus1 5" is appended to the
        // earnings.
        bonus.findViewById(R.id.getbonus).performClick();
        idleFor(60);
        waitFor(() -> backend.earnings(email).equals(Arrays.asList("spinplayc 0", "Bonus1 5")));

        // A wheel opened afterwards shows the waiting dialog with its timer. Closing that dialog
        // leaves play unclickable.
        Spin_play again = game(Spin_play.class);
        Dialog waiter = ShadowDialog.getLatestDialog();
        assertTrue(text(waiter.findViewById(R.id.timer)).endsWith(" Left"));
        waiter.findViewById(R.id.closid).performClick();
        assertFalse(waiter.isShowing());
        assertFalse(again.playButton.isClickable());
    }

    @Test
    public void luckySpinSharesTheAppAndAsksForARating() throws Exception {
        signedInUser("Share");
        Spin_play activity = game(Spin_play.class);
        // sharea is called with a null view; the send intent arrives wrapped in the started
        // intent's EXTRA_INTENT extra.
        activity.sharea(null);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Download this APP From : http://play.google.com/store/apps/details?id=com.bridaro.dailyearn",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        // rating, also called with a null view, leaves a dialog showing.
        activity.rating(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Shared by the three variant tests. A variant's count text lacks the "Spin " prefix once it
     * has played, and play stays locked for spinDelaySeconds. Each variant pays 10 under the way
     * name passed in, and the base wheel's session count remains 0.
     */
    static void playsAndPaysItsOwnWay(Class<? extends Spin_play> type, String way) throws Exception {
        String email = signedInUser(type.getSimpleName());
        Spin_play activity = game(type);
        assertEquals("Spin 0/5", text(activity.spinCountView));
        spin(activity);
        closeAd();
        Dialog win = topDialog();
        win.findViewById(R.id.doubleid).performClick();
        assertEquals("1/5", text(activity.spinCountView));
        assertEquals(1, activity.spinCount());
        assertFalse(activity.playButton.isClickable());
        // Idling exactly spinDelaySeconds is enough to make play clickable again.
        idleFor(activity.appConfig.spinDelaySeconds);
        assertTrue(activity.playButton.isClickable());
        waitFor(() -> backend.earnings(email).equals(Collections.singletonList(way + " 10")));
        assertEquals("10", new JSONObject(userData(email)).getString("poin"));
        assertEquals(0, activity.session.getSpinCount());
    }

    @Test
    public void spinOnePaysItsWin() throws Exception {
        playsAndPaysItsOwnWay(Spin1.class, "Spin_Play1");
    }

    @Test
    public void spinTwoPaysItsWin() throws Exception {
        playsAndPaysItsOwnWay(Spin2.class, "Spin_Play2");
    }

    @Test
    public void spinThreePaysItsWin() throws Exception {
        playsAndPaysItsOwnWay(Spin3.class, "Spin_Play3");
    }

    @Test
    public void aSpinGameAtItsLimitPaysOnlyTheAdBonus() throws Exception {
        String email = signedInUser("Spin2Limit");
        Spin2 activity = game(Spin2.class);
        // Saving the variant's count at maxSpins makes the spin show a bonus dialog without a
        // double button.
        activity.session.saveSpinTwoCount(activity.appConfig.maxSpins);
        Dialog bonus = spin(activity);
        assertTrue(bonus.findViewById(R.id.doubleid) == null);
        idleFor(4);
        waitFor(() -> backend.earnings(email).equals(Collections.singletonList("spinplayc 0")));
        // Both the variant's count and the base wheel's count are reset to 0.
        assertEquals(0, activity.session.getSpinTwoCount());
        assertEquals(0, activity.session.getSpinCount());

        // The first bonus is an ad: kept open for 60 seconds it pays, and closing it leaves the game.
        bonus.findViewById(R.id.getbonus).performClick();
        idleFor(60);
        waitFor(() -> backend.earnings(email).equals(Arrays.asList("spinplayc 0", "Bonus1 5")));
        assertFalse(activity.isFinishing());
        // Closing the ad after it has paid finishes the activity.
        closeAd();
        assertTrue(activity.isFinishing());

        // Closed sooner, it pays the bonus at once; each ad pays once.
        String second = signedInUser("Spin2Early");
        Spin2 early = game(Spin2.class);
        early.session.saveSpinTwoCount(early.appConfig.maxSpins);
        // The second account starts with the bonus state set to "A".
        early.session.setBonusState("A");
        spin(early).findViewById(R.id.getbonus).performClick();
        closeAd();
        waitFor(() -> backend.earnings(second).contains("Bonus1 5"));
        idleFor(60);
        waitFor(() -> backend.earnings(second).contains("spinplayc 0"));
        assertEquals(2, backend.earnings(second).size());
        // The first account's earnings are untouched by the second account's spin.
        assertEquals(Arrays.asList("spinplayc 0", "Bonus1 5"), backend.earnings(email));
    }

    @Test
    public void spinTasksShowTheBalanceAndBannerAndOpenTheGames() throws Exception {
        String email = signedInUser("Tasks");
        post("points", "email", email, "password", "secret1", "points", "30", "way", "spinplay");
        Spin_Task activity = Robolectric.setupActivity(Spin_Task.class);
        // The balance shows the 30 points posted straight to the backend.
        waitFor(() -> text(activity, R.id.cointextid).equals("30"));
        ViewGroup layout = activity.findViewById(R.id.mainLayout);
        // The banner is the last child of mainLayout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof Mrec);
        // Each handler is called with a null view and starts its own game activity.
        activity.spin1(null);
        assertEquals(Spin1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.spin2(null);
        assertEquals(Spin2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.spin3(null);
        assertEquals(Spin3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        offline();
        Spin_Task unreachable = Robolectric.setupActivity(Spin_Task.class);
        // Offline, the loading dialog still closes once the request fails.
        waitFor(() -> !unreachable.loadingDialog.isShowing());
    }

    @Test
    public void inBangladeshTheSpinsSendTheUserBack() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is swapped to bn-BD and restored in finally, so later tests run under
        // the original locale.
        Locale.setDefault(new Locale("bn", "BD"));
        try {
            Spin_Task activity = Robolectric.setupActivity(Spin_Task.class);
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(" This Offer Not Available on your Country . Used Vpn For Play Spin.", shadowOf(notice).getMessage().toString());
            // Pressing the notice's positive button finishes the activity.
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(activity::isFinishing);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
