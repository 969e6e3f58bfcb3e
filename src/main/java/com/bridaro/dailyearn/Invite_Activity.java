/*
 * Shows the user's referral details. On creation it posts the stored email and password to the
 * same user-data endpoint as the home screen and fills the referral earnings, join count, points,
 * currency value and referral code from the JSON reply. The share button sends a fixed plain-text
 * subject and store link through the system chooser, and back simply finishes the activity.
 */
package com.bridaro.dailyearn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Invite_Activity extends AppCompatActivity {

    TextView usdText, coinText, codeText, referEarningText, referJoinText;

    public void back(View view) {
        finish();
    }
    SessionManager session;
    AppConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        session = new SessionManager(this);
        config = new AppConfig();

        usdText = findViewById(R.id.usdid);
        coinText = findViewById(R.id.cointextid);
        codeText = findViewById(R.id.codeid);
        referEarningText = findViewById(R.id.referid);
        referJoinText = findViewById(R.id.referjoinid);

        loadInviteInfo();
    }

    /**
     * The names run against their contents: shareBody holds the subject, also used as the chooser
     * title, and shareSub holds the shared text.
     */
    public void share(View view) {

        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        String shareBody = "Welio";
        String shareSub = "https://play.google.com/store/apps/details?id=com.bridaro.dailyearn";
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        myIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
        startActivity(Intent.createChooser(myIntent, shareBody));
    }

    /**
     * Unlike the home screen's loader it shows no progress dialog, so the fields keep their layout
     * values until the reply arrives.
     */
    public void loadInviteInfo() {

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, config.userDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with error true leaves every field unchanged.
                    if (!jsonObject.getBoolean("error")) {

                        // The two referral counts are shown with text labels in front, while
                        // points, currency value and code are shown bare.
                        referEarningText.setText("Refer Earning : "+jsonObject.getString("t_refer_cradit"));
                        referJoinText.setText("Refer Join : "+jsonObject.getString("t_referral_join"));
                        coinText.setText(jsonObject.getString("poin"));
                        usdText.setText(jsonObject.getString("bdt"));
                        codeText.setText(jsonObject.getString("refer_code"));

                    }
                } catch (JSONException e) {
                    // JSON failures are only logged, and the fields keep whatever they held.
                    e.printStackTrace();
                } }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the VolleyError's string form as a short toast.
                Toast.makeText(Invite_Activity.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("password", session.getPassword());
                return params;
            }
        };

        RequestQueue requestQueue = YourAppClass.requestQueue();
        // Volley's first attempt waits 50000 ms; the one retry, with multiplier 1.0, waits 100000
        // ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(stringRequest);

    }
}
