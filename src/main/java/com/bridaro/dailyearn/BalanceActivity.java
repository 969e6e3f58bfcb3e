/*
 * Base screen for earning and redeeming. onCreate sets up the session and config, post sends form
 * POSTs to the backend with the stored credentials, and loadBalance fills the coin and money views
 * from the user's data. submitPoints reports a reward and, when the backend accepts it, refreshes
 * the balance through loadBalance.
 */
package com.bridaro.dailyearn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// What Chaptach_Play, Watchads and Withdrow share: the balance at the top, back, and the backend.
public class BalanceActivity extends AppCompatActivity {

    /**
     * Both are set only in onCreate, so a subclass must call super.onCreate before it uses post,
     * loadBalance or submitPoints.
     */
    SessionManager session;
    AppConfig config;

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        config = new AppConfig();
    }

    // POSTs the fields with the user's email and password.
    void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        // This writes into the caller's map, so that map must be mutable; any email or password
        // keys the caller set are overwritten.
        params.put("email", session.getEmail());
        params.put("password", session.getPassword());
        YourAppClass.requestQueue().add(new StringRequest(Request.Method.POST, url, listener, null) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the request body.
                return params;
            }
        });
    }

    void loadBalance() {
        post(config.userDataUrl, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply needs both "poin" and "bdt"; if one is missing the exception is
                    // caught, and any view not yet set keeps its old text.
                    JSONObject jsonObject = new JSONObject(response);
                    ((TextView) findViewById(R.id.cointextid)).setText(jsonObject.getString("poin"));
                    ((TextView) findViewById(R.id.usdid)).setText(jsonObject.getString("bdt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void submitPoints(final String points, String way) {
        Map<String, String> params = new HashMap<>();
        params.put("points", points);
        params.put("way", way);
        params.put("locationa", session.getLocation());
        params.put("FCM_APP_ID", config.fcmAppId);
        post(config.pointsUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only an explicit false "error" shows the toast and reloads the balance;
                    // true, or a reply that is not JSON, shows nothing.
                    if (!new JSONObject(response).getBoolean("error")) {
                        Toast.makeText(BalanceActivity.this, "You Got " + points + " Point", Toast.LENGTH_LONG).show();
                        loadBalance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
