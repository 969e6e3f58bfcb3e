/*
 * Runs a scratch-card screen. On creation it shows a loading dialog and asks the server for the
 * user's balance and scratch status. It also picks a random reward of 10, 13 or 16 coins and a
 * random card face with eight slot images, and starts loading interstitial ads. Scratching the
 * card off calls onScratchComplete, which posts the reward through submitPoints; a successful post
 * calls loadScratchData again, so the balances and the wait dialog follow the server's new answer.
 * The shared loading dialog is dismissed by the first user-data reply, a network error or a
 * displayed StartApp ad, and leaving the screen first tries to show the AppLovin interstitial held
 * in appLovinAd.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ScratchListener, so the scratch card reports start, progress and completion back
 * to this activity; only completion is acted on.
 */
public class Scratch extends AppCompatActivity implements ScratchListener {
    TextView pointsText;
    ImageView slotImage1, slotImage2, slotImage3, slotImage4,
            slotImage5, slotImage6, slotImage7, slotImage8;
    TextView coinText, usdText;
    /**
     * Reward as text, set once in onCreate; it is shown on the card and is also the points value
     * sent when the card is completed.
     */
    String coinAmountText;

    SessionManager session;
    AppConfig apiConfig;
    ScratchCardLayout scratchCard;
    /**
     * One non-cancelable loader shared by the user-data request, the points request and the
     * StartApp display listener, any of which may dismiss it.
     */
    ProgressDialog loadingDialog;

    int cardIndex = 0;
    int coinAmount = 0;

    private StartAppAd startAppAd ;
    /**
     * Filled asynchronously by the load listener in onCreate and null until an ad arrives;
     * showAppLovinAd passes whatever it holds at the moment it is called.
     */
    private AppLovinAd appLovinAd;
    private static final Integer[] cardDrawables = {R.drawable.card_one, R.drawable.card_two, R.drawable.card_three, R.drawable.card_four};
    int cardsLeft;

    /**
     * Click handler taking a View: it requests the AppLovin interstitial and then calls finish
     * straight away, not from an ad callback.
     */
    public void back(View view){
        showAppLovinAd();
        finish();
    }

    // Called by the scratch card once it has been scratched off
    @Override
    public void onScratchComplete(){
        // Uncovers the rest of the card and turns scratching off so this card is not scratched
        // again on this visit.
        scratchCard.revealScratch();
        scratchCard.setScratchEnabled(false);
        // Range check on cardsLeft: below 0 or above 11 only shows a toast and submits nothing,
        // while 0 through 10 awards coinAmountText under the way "scratch".
        if (cardsLeft < 0 || cardsLeft > 11){
            Toast.makeText(this, "No More Card Left....", Toast.LENGTH_SHORT).show();
        }else if (cardsLeft >= 0 && cardsLeft <= 10){
            Toast.makeText(this, "You Won "+coinAmountText+" Coin ", Toast.LENGTH_LONG  ).show();
            // The post is asynchronous; a reply with "error" false reloads the user data, which
            // may then open the wait dialog if the scratch status is no longer "Claim".
            submitPoints(coinAmountText, "scratch");
        }
    }

    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int progress) {

    }

    @Override
    public void onScratchStarted() {

    }

    @Override
    public void onBackPressed() {
        // Requests the interstitial before the default back handling finishes the activity.
        showAppLovinAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        apiConfig = new AppConfig();
        session = new SessionManager(this);
        pointsText = findViewById(R.id.pointid);
        slotImage1 = findViewById(R.id.img1);
        slotImage2 = findViewById(R.id.img2);
        slotImage3 = findViewById(R.id.img3);
        slotImage4 = findViewById(R.id.img4);

        slotImage5 = findViewById(R.id.img5);
        slotImage6 = findViewById(R.id.img6);
        slotImage7 = findViewById(R.id.img7);
        slotImage8 = findViewById(R.id.img8);

        coinText = findViewById(R.id.cointextid);
        usdText = findViewById(R.id.usdid);
        // Shown at once and not cancelable by the user; it stays up until the user-data reply, a
        // network error or a displayed StartApp ad dismisses it.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        // The location stored in the session decides whether a blocking notice appears; its Ok
        // button is the only way out and closes the activity. The rest of onCreate still runs
        // behind the dialog, because show does not block.
        if (session.getLocation().equals("Bangladesh")){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setIcon(R.drawable.bell_ic);
            alertDialogBuilder.setMessage(" এর কাজ বাংলাদেশ থেকে সম্পুর্ন করা যাবে না ।  কাজ করতে একটি ভিপিএন কানেক্ট  করে ইউএসএ বা  ইউকে থেকে কাজ করুন । " );
            alertDialogBuilder.setTitle(" Notice !");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            alertDialogBuilder.show();
        }

        // Started before scratchCard is looked up; the reply is delivered later on the main
        // thread, after onCreate returns, so every view it touches is already set.
        loadScratchData();
        scratchCard = findViewById(R.id.scratchCard);
        scratchCard.setScratchListener(this);
        // Each visit starts with a fully covered card.
        scratchCard.resetScratch();

        if (cardIndex == cardDrawables.length){
            cardIndex = 0;
        }

        // nextInt(3) yields 0, 1 or 2, so the reward is 10, 13 or 16; for example 2 * 3 + 10 = 16.
        coinAmount =  (new Random().nextInt(3) * 3) + 10;
        coinAmountText = String.valueOf(coinAmount);
        pointsText.setText(coinAmountText +" \n Coins !");
        // Picks one of four card faces independently of the reward; each case sets the scratch
        // cover and fills the eight slots with a fixed run of the fourteen images, wrapping back
        // to img1 where a run passes img14.
        switch (new Random().nextInt(4)){
            case 0:
                scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_four));
                Picasso.with(this).load(R.drawable.img1).into(slotImage1);
                Picasso.with(this).load(R.drawable.img2).into(slotImage2);
                Picasso.with(this).load(R.drawable.img3).into(slotImage3);
                Picasso.with(this).load(R.drawable.img4).into(slotImage4);
                Picasso.with(this).load(R.drawable.img5).into(slotImage5);
                Picasso.with(this).load(R.drawable.img6).into(slotImage6);
                Picasso.with(this).load(R.drawable.img7).into(slotImage7);
                Picasso.with(this).load(R.drawable.img8).into(slotImage8);
                break;
            case 1:
                scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_one));
                Picasso.with(this).load(R.drawable.img9).into(slotImage1);
                Picasso.with(this).load(R.drawable.img10).into(slotImage2);
                Picasso.with(this).load(R.drawable.img11).into(slotImage3);
                Picasso.with(this).load(R.drawable.img12).into(slotImage4);
                Picasso.with(this).load(R.drawable.img13).into(slotImage5);
                Picasso.with(this).load(R.drawable.img14).into(slotImage6);
                Picasso.with(this).load(R.drawable.img1).into(slotImage7);
                Picasso.with(this).load(R.drawable.img2).into(slotImage8);

                break;
            case 2:
                scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_two));
                Picasso.with(this).load(R.drawable.img3).into(slotImage1);
                Picasso.with(this).load(R.drawable.img4).into(slotImage2);
                Picasso.with(this).load(R.drawable.img5).into(slotImage3);
                Picasso.with(this).load(R.drawable.img6).into(slotImage4);
                Picasso.with(this).load(R.drawable.img7).into(slotImage5);
                Picasso.with(this).load(R.drawable.img8).into(slotImage6);
                Picasso.with(this).load(R.drawable.img9).into(slotImage7);
                Picasso.with(this).load(R.drawable.img10).into(slotImage8);
                break;
            case 3:
                scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.card_three));
                Picasso.with(this).load(R.drawable.img11).into(slotImage1);
                Picasso.with(this).load(R.drawable.img12).into(slotImage2);
                Picasso.with(this).load(R.drawable.img13).into(slotImage3);
                Picasso.with(this).load(R.drawable.img14).into(slotImage4);
                Picasso.with(this).load(R.drawable.img1).into(slotImage5);
                Picasso.with(this).load(R.drawable.img2).into(slotImage6);
                Picasso.with(this).load(R.drawable.img3).into(slotImage7);
                Picasso.with(this).load(R.drawable.img4).into(slotImage8);
                break;
        }

        // Preloads an AppLovin interstitial; a received ad is kept in appLovinAd for
        // showAppLovinAd, and a failure leaves the field unchanged.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL,new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        } );
        // StartApp is initialised with the id stored in the session, then an ad is loaded and
        // shown here and again inside showStartAppAd, whose listener dismisses the loading dialog
        // once an ad appears.
        StartAppSDK.init(this, session.getStartAppId(), true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(); // load the ad
        startAppAd.showAd(); // show the ad
        showStartAppAd();

    }



    /**
     * Posts the stored email and password to the user-data URL and applies the JSON reply on the
     * main thread. The "poin" and "bdt" strings fill the coin and money views, "news" equal to
     * "Claim" opens the bonus dialog, and any "scratch" value other than "Claim" is shown in a
     * full-screen wait dialog. A reply with "error" true only dismisses the loader.
     */
    public void loadScratchData(){

        StringRequest stringRequest=new StringRequest(Request.Method.POST, apiConfig.userDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("tag","tag2"+response);
                        try {
                            //converting response to json object
                            loadingDialog.dismiss();
                            // The loader is dismissed before parsing, so a malformed reply that
                            // throws JSONException still clears it; the exception is only printed.
                            JSONObject jsonObject = new JSONObject(response);
                            boolean isError = jsonObject.getBoolean("error");
                            if (!isError){
                                coinText.setText(jsonObject.getString("poin"));
                                usdText.setText(jsonObject.getString("bdt"));
                                if (jsonObject.getString("news").equals("Claim")){
                                    showBonusDialog();
                                }
                                // Any value other than "Claim" is treated as remaining wait time
                                // and shown with " Left" appended; the dialog cannot be cancelled,
                                // and its close button ends the activity.
                                if (!jsonObject.getString("scratch").equals("Claim")){
                                    Dialog waitDialog = new Dialog(Scratch.this);
                                    waitDialog.setContentView(R.layout.waiter_layout);
                                    waitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    waitDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                                    TextView timerText = waitDialog.findViewById(R.id.timer);
                                    timerText.setText(jsonObject.getString("scratch") + " Left");
                                    waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    waitDialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            waitDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    waitDialog.setCancelable(false);
                                    waitDialog.show();
                                }
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures dismiss the loader and show the Volley
                        // error's text; there is no retry beyond the policy set below.
                        loadingDialog.dismiss();
                        Toast.makeText(Scratch.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }){
            // Called when Volley builds the request body, so the session's email and password are
            // read at send time.
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", session.getEmail());
                parameters.put("password", session.getPassword());

                //returning parameters
                return parameters;
            }
        };
        //creating a request queue
         RequestQueue requestQueue = YourAppClass.requestQueue();
        //adding the string request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each attempt waits up to 50000 ms before timing out, with Volley's default retry count
        // and backoff multiplier.
        requestQueue.add(stringRequest);
    }

    /**
     * Shows the bonus text stored in the session. Ok submits "00" points under the way "newsplayc"
     * and then shows the AppLovin ad; the submit's successful reply reloads user data, so if the
     * server still reports news as "Claim" this dialog opens again. Not Now only closes the
     * dialog.
     */
    public void showBonusDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.bell_ic);
        alertDialogBuilder.setMessage(" " + session.getNewsMessage() );
        alertDialogBuilder.setTitle(" Get Bonus !");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                submitPoints("00", "newsplayc");
                showAppLovinAd();
            }
        });
        alertDialogBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        // Gravity is applied to the created dialog's window after show, placing the dialog at the
        // bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);


    }

    /**
     * Loads and shows a StartApp ad, then requests another show with a listener. Only adDisplayed
     * acts, dismissing the shared loader, so an ad that appears first hides the loader before the
     * user data arrives.
     */
    protected void showStartAppAd() {
        startAppAd.loadAd(); // load the ad
        startAppAd.showAd(); // show the ad
        startAppAd.showAd(new AdDisplayListener(){

            @Override
            public void adHidden(Ad ad) {
            }

            @Override
            public void adDisplayed(Ad ad) {
                loadingDialog.dismiss();
            }

            @Override
            public void adNotDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {

            }
        });
    }

    /**
     * Creates a fresh interstitial dialog on each call and renders the ad held in appLovinAd; when
     * the dialog reports a load failure, the StartApp path is tried instead.
     */
    protected void showAppLovinAd() {
        AppLovinInterstitialAdDialog interstitialAd =
                AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAd.showAndRender(appLovinAd);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

            }
        });
        interstitialAd.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int i) {
                showStartAppAd();
            }
        });

    }

    /**
     * Posts a points claim with the caller's amount and way string, plus the session credentials
     * and location, the configured FCM app id and a timestamp token. A reply with "error" false
     * calls loadScratchData so the balances refresh.
     */
    private void submitPoints(final String points,  final String way){

        // The token is local time as year-month-day hour:minute:second in the device locale, taken
        // when submitPoints is called rather than when Volley sends the request.
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String token = date.format(new Date());
        StringRequest stringRequest=new StringRequest(Request.Method.POST, apiConfig.pointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            loadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            //if no error in response
                            boolean isError = jsonObject.getBoolean("error");
                            if (!isError){

                                loadScratchData();
                            }

                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(Scratch.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", session.getEmail());
                parameters.put("points", points);
                parameters.put("way", way);
                parameters.put("locationa", session.getLocation());

                parameters.put("FCM_APP_ID", apiConfig.fcmAppId);
                parameters.put("password", session.getPassword());
                parameters.put("token",token);

                //returning parameters
                return parameters;
            }
        };
        //creating a request queue
         RequestQueue requestQueue = YourAppClass.requestQueue();
        //adding the string request to request queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
}
