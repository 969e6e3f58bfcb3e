/*
 * Checks the invite screen's refer code, refer earnings and share intent. It also checks the
 * leaderboard's top three and its list from rank four, against the ScreenTest backend.
 */
package com.bridaro.dailyearn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteAndLeaderboardTest extends ScreenTest {

    @Test
    public void inviteShowsTheReferCodeAndWhatItEarnedAndShares() throws Exception {
        String email = signedInUser("Inviter");
        String code = new JSONObject(userData(email)).getString("refer_code");
        // Registering a friend with the inviter's code should credit the inviter 100 points and
        // one join.
        post("register", "email", "friend" + code + "@example.com", "password", "secret1", "fcmee", "x",
                "fname", "Friend", "refer", code);
        Invite_Activity activity = Robolectric.setupActivity(Invite_Activity.class);
        waitFor(() -> text(activity, R.id.codeid).equals(code));
        assertEquals("Refer Earning : 100", text(activity, R.id.referid));
        assertEquals("Refer Join : 1", text(activity, R.id.referjoinid));
        assertEquals("100", text(activity, R.id.cointextid));

        activity.share(null);
        // The share intent is wrapped in a chooser, so the real intent is the chooser's
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.bridaro.dailyearn",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leaderboardShowsTheTopThreeAndTheListFromRankFour() throws Exception {
        String[] names = {"Top1", "Top2", "Top3", "Top4", "Top5"};
        for (int i = 0; i < names.length; i++) {
            String email = signedInUser(names[i]);
            // i runs from 0 to 4, so Top1 gets 900000 and Top5 gets 899996, which ranks them in
            // name order.
            post("points", "email", email, "password", "secret1", "points", String.valueOf(900000 - i), "way", "spinplay");
        }
        Leader_Board activity = Robolectric.setupActivity(Leader_Board.class);
        // The list fills asynchronously, so the test waits for the adapter and the third podium
        // name.
        waitFor(() -> activity.adapter != null && text(activity, R.id.nameid3).equals("Top3"));
        assertEquals("Top1", text(activity, R.id.nameid1));
        assertEquals("900000", text(activity, R.id.coinid1));
        assertEquals("Top2", text(activity, R.id.nameid2));
        // 899996 is Top5's total, and Top5 is the last user set up.
        assertEquals("899996", text(activity, R.id.cointextid));
        waitFor(() -> activity.recyclerView.getChildCount() > 1);
        // Row 0 of the list is rank 4, so the first three appear only on the podium.
        assertEquals(" # 4", text(activity.recyclerView.getChildAt(0).findViewById(R.id.rankid)));
        assertEquals("Top4", text(activity.recyclerView.getChildAt(0).findViewById(R.id.nameid)));
        assertEquals("Top5", text(activity.recyclerView.getChildAt(1).findViewById(R.id.nameid)));
        assertEquals("899996", text(activity.recyclerView.getChildAt(1).findViewById(R.id.pointid)));

        // Offline, the progress dialog must still close.
        offline();
        Leader_Board unreachable = Robolectric.setupActivity(Leader_Board.class);
        waitFor(() -> !unreachable.progressDialog.isShowing());
    }
}
