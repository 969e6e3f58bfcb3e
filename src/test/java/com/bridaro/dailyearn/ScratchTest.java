/*
 * Tests the scratch card screen. scratch() publishes the backend address, opens Scratch, closes
 * the ad that appears and waits for the coin balance to be filled in. scratchDown simulates a
 * finger with raw touch events. Partial scratching pays nothing, while scratching the whole card
 * shows the win toast and credits the account once, even when the card is scratched again. Further
 * tests cover the news bonus dialog and a waiting dialog that replaces the card after ten earlier
 * scratch payments.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScratchTest extends ScreenTest {

    static Scratch scratch() throws Exception {
        url();
        Scratch activity = Robolectric.setupActivity(Scratch.class);
        closeAd();
        waitFor(() -> !text(activity, R.id.cointextid).isEmpty());
        return activity;
    }

    // A finger zig-zags over the card from the top down to the given share of its height.
    static void scratchDown(View card, float share) {
        // Every event uses time 0 and meta state 0; one ACTION_DOWN, a series of moves and one
        // ACTION_UP form a single stroke.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Each 15-pixel step makes two moves: across to the right edge at y, then back to the left
        // edge at y + 7. For a 300-pixel card with share 0.4, y runs 0, 15, … 120, which is nine
        // steps.
        for (int y = 0; y <= card.getHeight() * share; y += 15) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y + 7, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void scratchingTheCardOffPaysTheCoinsUnderIt() throws Exception {
        String email = signedInUser("Scratcher");
        Scratch activity = scratch();
        assertEquals(activity.coinAmountText + " \n Coins !", text(activity.pointsText));
        scratchDown(activity.scratchCard, 0.4f);
        // After 40% is scratched the account still holds 0 points, so a partial scratch credits
        // nothing.
        assertEquals("0", new JSONObject(userData(email)).getString("poin"));
        scratchDown(activity.scratchCard, 1);
        assertEquals("You Won " + activity.coinAmountText + " Coin ", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(activity, R.id.cointextid).equals(activity.coinAmountText));
        // A second full scratch leaves the balance at one payment.
        scratchDown(activity.scratchCard, 1);
        assertEquals(activity.coinAmountText, new JSONObject(userData(email)).getString("poin"));

        offline();
        Scratch unreachable = Robolectric.setupActivity(Scratch.class);
        closeAd();
        // Offline, the failure toast appears while loading; scratching still shows the win toast
        // first, then the failure toast from the payment request.
        waitForFailureToast();
        scratchDown(unreachable.scratchCard, 1);
        assertEquals("You Won " + unreachable.coinAmountText + " Coin ", ShadowToast.getTextOfLatestToast());
        waitForFailureToast();
    }

    @Test
    public void newsBonusStartsTheNewsWait() throws Exception {
        String email = signedInUser("News");
        Scratch activity = scratch();
        AlertDialog news = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Get Bonus !", shadowOf(news).getTitle().toString());
        news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lambda wraps the checked exceptions from userData and JSON parsing, because
        // BooleanSupplier cannot throw them.
        waitFor(() -> {
            try {
                return !new JSONObject(userData(email)).getString("news").equals("Claim");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(activity.isFinishing());
    }

    @Test
    public void afterItsClaimsTheScratchWaitsAndCloses() throws Exception {
        String email = signedInUser("Waiter");
        // Ten scratch payments are posted straight to the backend, so the screen opens with a
        // waiting dialog instead of a playable card.
        for (int i = 0; i < 10; i++) {
            post("points", "email", email, "password", "secret1", "points", "10", "way", "scratch");
        }
        Scratch activity = scratch();
        Dialog waiter = topDialog();
        // topDialog returns the last dialog still showing, which here must be the waiting dialog
        // and not the loading one.
        assertNotEquals(activity.loadingDialog, waiter);
        assertTrue(text(waiter.findViewById(R.id.timer)).endsWith(" Left"));
        waiter.findViewById(R.id.closid).performClick();
        assertTrue(activity.isFinishing());
    }
}
