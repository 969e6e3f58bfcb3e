/*
 * Shows a leaderboard and the user's own balance. At creation it queues three POST requests. Two
 * go to the same leaderboard URL: one fills the three podium views from the first three topuser
 * entries, and the other fills the RecyclerView with every entry after those. The third sends the
 * session email and password to the user-data URL and shows the coin and usd balance. A
 * non-cancelable progress dialog covers the screen until the user-data or leaderboard-list reply
 * closes it. Meanwhile a Facebook Audience Network interstitial loads and shows itself as soon as
 * it is ready.
 */
package com.bridaro.dailyearn;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Leader_Board extends AppCompatActivity {
    /**
     * Podium slots for the top three ranks, written by loadTopThree from entries 0, 1 and 2 of the
     * topuser array.
     */
    TextView firstName,secondName,thirdName;
    TextView firstCoin,secondCoin,thirdCoin;
    /**
     * The current user's balance, taken from the poin and bdt fields of the user-data reply.
     */
    TextView coinText,usdText;
    RecyclerView recyclerView;
    LeaderAdapter adapter;
    /**
     * Backing list for the adapter; loadLeaderList appends the parsed rows to it and then attaches
     * a new LeaderAdapter over it.
     */
    List<LeaderEntry> items;
    SessionManager session;
    AppConfig config;
    private InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    /**
     * Closes the screen; the View parameter gives it the signature of a click handler.
     */
    public void back(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader__board);
        config=new AppConfig();
        session = new SessionManager(this);

        recyclerView=findViewById(R.id.recylerviewid22);
        // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        firstName=findViewById(R.id.nameid1);
        secondName=findViewById(R.id.nameid2);
        thirdName=findViewById(R.id.nameid3);
        firstCoin=findViewById(R.id.coinid1);
        secondCoin=findViewById(R.id.coinid2);
        thirdCoin=findViewById(R.id.coinid3);
        coinText=findViewById(R.id.cointextid);
        usdText=findViewById(R.id.usdid);

        items=new ArrayList<>();
        // The two leaderboard requests are independent and neither reads the other's result, so
        // the order in which they finish is not fixed.
        loadLeaderList();
        loadTopThree();
        // Built after the requests are queued and shown non-cancelable; it closes only when
        // loadUserStats gets any reply or fails, or when loadLeaderList parses topuser. Dismissing
        // an already dismissed dialog does nothing, so two dismissals are harmless.
        progressDialog= new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
        loadUserStats();
        
        // The SDK is initialized before the interstitial is created. onAdLoaded shows the ad the
        // moment loading ends, and load errors are ignored, so the leaderboard works with or
        // without an ad.
        AudienceNetworkAds.initialize(this);
        interstitialAd=new InterstitialAd(this,config.fbInterstitialId);
        InterstitialAdListener listener1=new InterstitialAdListener() {
            @Override public void onInterstitialDisplayed(Ad ad) {    }
            @Override public void onInterstitialDismissed(Ad ad) { }
            @Override public void onError(Ad ad, AdError adError) { }
            @Override public void onAdLoaded(Ad ad) { interstitialAd.show();  }
            @Override public void onAdClicked(Ad ad) { }
            @Override public void onLoggingImpression(Ad ad) { }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(listener1).withCacheFlags(CacheFlag.ALL).build());
    }

    /**
     * The action-bar home (up) item closes the screen; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the stored session email and password to the user-data URL. The balance views are
     * filled only when the reply's error flag is false; an error reply leaves them unchanged.
     */
    public void loadUserStats()
    {
        StringRequest request=new StringRequest(Request.Method.POST, config.userDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissing before parsing closes the dialog even when the body is not valid
                    // JSON.
                    progressDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(response);
                    boolean error=jsonObject.getBoolean("error");
                    if(!error){

                        coinText.setText(jsonObject.getString("poin"));
                        usdText.setText(jsonObject.getString("bdt"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        })
        {

            @Override
            protected Map<String, String> getParams()  {
                Map<String,String> params=new HashMap<>();
                params.put("email",session.getEmail());
                params.put("password",session.getPassword());
                return params;
            }}            ;


        RequestQueue queue= YourAppClass.requestQueue();
        // 50 s timeout with one retry. Volley adds the current timeout times the 1.0 multiplier to
        // itself, so the retry waits 100 s, and an unreachable server reports an error only after
        // about 150 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);


    }


    /**
     * Fetches the ranked users under topuser and lists every entry from index 3 on. The form
     * carries the stored Name preference, or the text NULL if none is saved, under the key 10st.
     */
    public void loadLeaderList()
    {
        StringRequest request=new StringRequest(Request.Method.POST, config.leaderboardUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("topuser");
                    // Reached only if topuser parsed; a reply without that array leaves the dialog
                    // for loadUserStats to close.
                    progressDialog.dismiss();
                    // the first three users are shown separately, the rest go into the list
                    for(int i=3;i<array.length();i++){

                        // Example: a topuser array of 10 entries gives 7 rows, each labelled with
                        // the server's rank prefixed by " # ". With 3 or fewer entries the loop
                        // does not run, but an empty adapter is still attached.
                        JSONObject object=array.getJSONObject(i);
                        LeaderEntry item=new LeaderEntry( " # "+object.getString("rank"), object.getString("name"), object.getString("poin"));
                        items.add(item);

                    }
                    adapter=new LeaderAdapter(items,getApplicationContext());
                    recyclerView.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the VolleyError's text as a toast, and the list stays
                // empty.
                Toast.makeText(Leader_Board.this, error + "", Toast.LENGTH_SHORT).show();
            }
        })
        {

            @Override
            protected Map<String, String> getParams()  {
                Map<String,String> params=new HashMap<>();
                SharedPreferences sharedPreferences=getSharedPreferences("APPS",MODE_PRIVATE);
                String name=sharedPreferences.getString("Name","NULL");
                params.put("10st",name);

                return params;
            }}            ;


        RequestQueue queue= YourAppClass.requestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);


    }

    /**
     * Sends its own request to the leaderboard URL, with the Name preference under the key 3st,
     * and copies name and poin of entries 0, 1 and 2 into the podium views.
     */
    public void loadTopThree()
    {
        StringRequest request=new StringRequest(Request.Method.POST, config.leaderboardUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("topuser");

                    // An empty array writes nothing. With only one or two entries, getJSONObject
                    // throws at the first missing index and the JSONException is caught, so only
                    // the slots before it are filled.
                    for(int i=0;i<array.length();i++){
                        JSONObject object;
                        object=array.getJSONObject(0);
                        firstName.setText(object.getString("name"));
                        firstCoin.setText(object.getString("poin"));
                        object=array.getJSONObject(1);
                        secondName.setText(object.getString("name"));
                        secondCoin.setText(object.getString("poin"));
                        object=array.getJSONObject(2);
                        thirdName.setText(object.getString("name"));
                        thirdCoin.setText(object.getString("poin"));


                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // Failures are silent, so the podium keeps whatever text it already had.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        })
        {

            @Override
            protected Map<String, String> getParams()  {
                Map<String,String> params=new HashMap<>();
                SharedPreferences sharedPreferences=getSharedPreferences("APPS",MODE_PRIVATE);
                String name=sharedPreferences.getString("Name","NULL");
                params.put("3st",name);

                return params;
            }}            ;


        RequestQueue queue= YourAppClass.requestQueue();
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);


    }

}
