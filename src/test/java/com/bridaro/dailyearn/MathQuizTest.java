/*
 * Exercises the math quiz screen. quiz() publishes the backend address, opens Math_Quiz and waits
 * for its progress dialog to close; answer types into the field and presses submit. A correct sum
 * opens a win dialog, and its button starts a countdown. Once the looper idles through that
 * countdown, 10 points are credited both on screen and in the account. Other cases cover empty and
 * wrong answers, an unreachable backend on the bonus path, and the quiz limit, where the count
 * resets and a waiting dialog with a timer appears.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MathQuizTest extends ScreenTest {

    static Math_Quiz quiz() throws Exception {
        // The address must be set before the activity is built, so the screen reads the live
        // backend rather than an offline port left by an earlier step.
        url();
        Math_Quiz activity = Robolectric.setupActivity(Math_Quiz.class);
        waitFor(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    static void answer(Math_Quiz activity, String answer) {
        activity.answerInput.setText(answer);
        activity.submitButton.performClick();
    }

    @Test
    public void rightSumWinsTenPointsAfterTheCountdown() throws Exception {
        String email = signedInUser("Quiz");
        Math_Quiz activity = quiz();
        assertEquals("0/10", text(activity.quizCounter));
        // The operands are read back from the activity, so the right answer is whatever the screen
        // generated; operands 3 and 4, for example, give "7".
        answer(activity, String.valueOf(activity.firstOperand + activity.secondOperand));
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals(" Congratulation \n you win 10 Point", text(win.findViewById(R.id.text1)));
        win.findViewById(R.id.doubleid).performClick();
        assertFalse(win.isShowing());
        // Advances the looper clock by ten seconds so the countdown's callbacks run without real
        // waiting.
        idleFor(10);
        assertEquals("You Got 10 Poin", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text(activity, R.id.cointextid).equals("10"));
        assertEquals("1/10", text(activity.quizCounter));
        assertEquals("10", new JSONObject(userData(email)).getString("poin"));
        // Live threads are counted before a second quiz opens and compared afterwards, so a quiz
        // that leaves an extra thread running fails the test.
        int threads = Thread.activeCount();
        quiz();
        assertEquals(threads, Thread.activeCount());
    }

    @Test
    public void emptyAndWrongAnswersWinNothing() throws Exception {
        signedInUser("Wrong");
        Math_Quiz activity = quiz();
        answer(activity, "");
        assertEquals(" Entry your Result ", activity.answerInput.getError().toString());
        answer(activity, String.valueOf(activity.firstOperand + activity.secondOperand + 1));
        assertEquals("Please try again !", ShadowToast.getTextOfLatestToast());
        // A wrong answer shows no new dialog, so the latest dialog is still the progress one.
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());

        offline();
        Math_Quiz unreachable = Robolectric.setupActivity(Math_Quiz.class);
        waitFor(() -> !unreachable.progressDialog.isShowing());
        // With the backend unreachable, the bonus dialog's button still shows the progress dialog,
        // which closes once the request fails.
        unreachable.bonusButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doubleid).performClick();
        assertTrue(unreachable.progressDialog.isShowing());
        waitFor(() -> !unreachable.progressDialog.isShowing());
    }

    @Test
    public void atTheLimitOnlyTheBonusRemainsThenTheQuizWaits() throws Exception {
        String email = signedInUser("Limit");
        Math_Quiz activity = quiz();
        // Adding the configured limit to the saved count puts the quiz at its limit. A right
        // answer then only reveals the bonus button and hides submit.
        activity.session.addQuizCount(activity.config.quizLimit);
        answer(activity, String.valueOf(activity.firstOperand + activity.secondOperand));
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.bonusButton.getVisibility());
        assertEquals(View.GONE, activity.submitButton.getVisibility());

        activity.bonusButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doubleid).performClick();
        // Claiming the bonus resets the saved quiz count to zero before the waiting dialog
        // appears.
        assertEquals(0, activity.session.getQuizCount());
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.timer) != null);
        Dialog waiter = ShadowDialog.getLatestDialog();
        assertTrue(text(waiter.findViewById(R.id.timer)).endsWith(" Left"));

        // Twenty idle seconds let the bonus complete. The coin text then equals the session's
        // bonus points, and closing the waiting dialog finishes the activity.
        idleFor(20);
        waitFor(() -> text(activity, R.id.cointextid).equals(activity.session.getBonusPoints()));
        waiter.findViewById(R.id.closid).performClick();
        assertFalse(waiter.isShowing());
        assertTrue(activity.isFinishing());
    }
}
