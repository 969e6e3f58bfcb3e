/*
 * Drives Home_Menu under Robolectric against the ScreenTest backend. It covers the user's data and
 * the hourly check-in, a blocked account, point conversion including an offline failure, the tiles
 * and drawer links, and the rating dialog. Each case signs a user in, opens the screen through
 * home, which waits for the first load, and then checks views, toasts, dialogs and started
 * intents.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ScreenTest {

    /**
     * The progress dialog closes when the first load ends, so callers start from loaded data.
     */
    static Home_Menu home() throws Exception {
        url();
        Home_Menu activity = Robolectric.setupActivity(Home_Menu.class);
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void showsTheUsersDataAndChecksInHourly() throws Exception {
        String email = signedInUser("Karim");
        Home_Menu activity = home();
        assertEquals("Karim", text(activity, R.id.nameid));
        assertEquals(email, text(activity, R.id.emailid));
        assertEquals("Karim", text(activity.headerName));
        assertEquals("0", text(activity, R.id.cointextid));
        assertEquals("0", text(activity, R.id.usdid));

        // Lets time pass so that the hourly check-in becomes available.
        idleFor(5);
        assertEquals("Checkin Now", text(activity.hourlyText));
        activity.findViewById(R.id.hourlyceking).performClick();
        // The check-in shows an ad; once the ad is closed, the balance reaches 20.
        closeAd();
        waitFor(() -> text(activity, R.id.cointextid).equals("20"));
        assertEquals("Preparing Now", text(activity.hourlyText));
        assertFalse(activity.hourlyCheckButton.isClickable());
        // The backend's "checking" state must have moved away from "Claim" after a check-in.
        assertFalse("Claim".equals(new JSONObject(userData(email)).getString("checking")));
    }

    @Test
    public void blockedAccountIsToldAndLeaves() throws Exception {
        String email = signedInUser("Blocked");
        // Blocks the account on the backend before the screen loads it.
        backend.block(email);
        Home_Menu activity = home();
        // The latest dialog changes from the progress dialog to the block notice.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Block !", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void pointsConvertFromAThousandOn() throws Exception {
        String email = signedInUser("Convert");
        // 999 points is one short of the conversion threshold.
        post("points", "email", email, "password", "secret1", "points", "999", "way", "math_quiz");
        Home_Menu activity = home();
        activity.coinButton.performClick();
        assertEquals("You Need At last 1000 Point For Convert", ShadowToast.getTextOfLatestToast());

        post("points", "email", email, "password", "secret1", "points", "1", "way", "math_quiz");
        // A fresh Home_Menu reloads the user data, which now holds 1000 points.
        Home_Menu enough = home();
        enough.coinButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation text comes from the convert_notice resource.
        assertEquals(enough.session.getConvertNotice(), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Converting 1000 points leaves 0 coins and 10 in money.
        waitFor(() -> text(enough, R.id.usdid).equals("10"));
        assertEquals("0", text(enough, R.id.cointextid));

        offline();
        Home_Menu unreachable = Robolectric.setupActivity(Home_Menu.class);
        waitFor(() -> !unreachable.progressDialog.isShowing());
        // With the backend offline nothing loads, so points is set directly to pass the 1000
        // check.
        unreachable.points = 1000;
        unreachable.coinButton.performClick();
        // Cleared so that the awaited toast is the one the failed request causes.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFailureToast();
        // A failed conversion must still close the progress dialog.
        assertFalse(unreachable.progressDialog.isShowing());
    }

    @Test
    public void tilesAndDrawerOpenTheirScreensAndLinks() throws Exception {
        signedInUser("Tiles");
        Home_Menu activity = home();
        List<String> opened = new ArrayList<>();
        // The tiles' container is the grandparent of the hourly button; the loop skips child 0.
        ViewGroup tiles = (ViewGroup) activity.hourlyCheckButton.getParent().getParent();
        for (int i = 1; i < tiles.getChildCount(); i++) {
            tiles.getChildAt(i).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // "-" marks a tile that started no activity, such as the last one.
            opened.add(next == null ? "-" : next.getComponent().getShortClassName());
        }
        // Eleven clicks from child 1 on, in layout order.
        assertEquals(Arrays.asList(".Math_Quiz", ".Chaptach_Play", ".Leader_Board", ".Spin_play", ".Math_Quiz",
                ".Withdrow", ".Spin_Task", ".Scratch", ".Leader_Board", ".Watchads", "-"), opened);

        int[] links = {R.id.contactus, R.id.telegramgroupid, R.id.privacy, R.id.howtoworkid};
        // The contact and telegram items both open the contact link.
        String[] urls = {activity.session.getContactLink(), activity.session.getContactLink(),
                activity.session.getPrivacyLink(), activity.session.getHowToWorkLink()};
        for (int i = 0; i < links.length; i++) {
            activity.navigationView.getMenu().performIdentifierAction(links[i], 0);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            assertEquals(urls[i], next.getDataString());
        }
        activity.navigationView.getMenu().performIdentifierAction(R.id.invite, 0);
        assertEquals(".Invite_Activity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        activity.navigationView.getMenu().performIdentifierAction(R.id.redeemid, 0);
        assertEquals(".Withdrow", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());

        // Back asks first through an Exit dialog, and its positive button finishes the screen.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Exit !", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    /**
     * Depth-first, pre-order search: it returns the view itself if it matches, else the first
     * match among its descendants, or null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void highRatingOpensTheStoreAndLowOneTheFeedbackForm() throws Exception {
        signedInUser("Rater");
        Home_Menu activity = home();
        activity.navigationView.getMenu().performIdentifierAction(R.id.rateus, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A rating of 4 opens the store listing and closes the dialog.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(4);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.bridaro.dailyearn", store.getDataString());
        assertFalse(dialog.isShowing());

        // Reopens the rating dialog through its click handler.
        activity.ratingus(null);
        dialog = ShadowDialog.getLatestDialog();
        // A rating of 2 keeps the dialog open, with a feedback field and a submit button.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(2);
        EditText feedback = find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals(activity.getString(R.string.rate_dialog_suggestion), feedback.getHint().toString());
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_dialog_submit),
                text(find(dialog.getWindow().getDecorView(), Button.class)));
    }
}
