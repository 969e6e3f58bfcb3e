/*
 * Runs the main screen. On creation it shows a blocking progress dialog and posts the stored email
 * and password to the user-data endpoint. It then fills the name, email, point and currency fields
 * from the JSON reply and keeps the point total in points. Most button handlers only start another
 * activity with the same slide animation, while the drawer sends its items to links, activities or
 * the rating dialog. The hourly check-in and the coin conversion both go through submitPoints,
 * whose successful reply calls loadUserData again, so the display refreshes after every award.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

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
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Home_Menu extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView nameText, emailText, usdText, coinText;
    ImageView menuButton, coinButton, hourlyCheckButton;
    TextView headerName, headerEmail, hourlyText;

    NavigationView navigationView;
    SessionManager session;
    AppConfig config;

    DrawerLayout drawerLayout;
    ProgressDialog progressDialog;
    /**
     * Set only when the preload in onCreate succeeds; it stays null until then and is passed as it
     * is to showAndRender.
     */
    private AppLovinAd loadedAppLovinAd;
    /**
     * Point balance parsed from the latest user-data reply; it stays 0 until the first reply
     * arrives, so showConvertDialog refuses conversion before then.
     */
    double points = 0;
    private StartAppAd startAppAd;
    /**
     * Read by the check-in timer; onCreate sets it to true before any reply can arrive, so a timer
     * armed by loadUserData enables the button when it first finishes.
     */
    private boolean canCheckin = false;

    // Re-checks every 5 seconds until the hourly check-in may be enabled.
    private void startCheckinTimer() {
        // Only onFinish does anything; the 1000 ms ticks are ignored, so the button state changes
        // once, after 5000 ms.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (canCheckin){
                    hourlyCheckButton.setClickable(true);
                    hourlyText.setText("Checkin Now");
                } else {
                    // A fresh timer is started before the view is updated, so the poll repeats
                    // every 5 seconds for as long as canCheckin is false.
                    startCheckinTimer();
                    hourlyCheckButton.setClickable(false);
                    hourlyText.setText("Preparing Now");
                }
            }
        }.start();
    }
    public void addition(View view) {
        startActivity(new Intent(this, Math_Quiz.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    public void chaptcha(View view) {
        startActivity(new Intent(this, Chaptach_Play.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    /**
     * Disables the button first so a second tap cannot submit again while the request is in
     * flight; it stays disabled until a refreshed user-data reply with checking equal to Claim
     * arms the timer again.
     */
    public void hourlyceking(View view) {
        hourlyText.setText("Preparing Now");
        hourlyCheckButton.setClickable(false);
        showStartAppInterstitial();
        showAppLovinInterstitial();
        // Awards 20 points under the way value checking; only a success reply leads to
        // loadUserData, which decides whether the button comes back.
        submitPoints("20" , "checking");
    }
    public void leaderboard(View view) {
        startActivity(new Intent(this, Leader_Board.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    public void luckyspin(View view) {
        startActivity(new Intent(this, Spin_play.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    public void mathquiz(View view) {
        startActivity(new Intent(this, Math_Quiz.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    /**
     * Back never leaves directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home__menu);
        // Runs before loadUserData, which takes its request queue from
        // YourAppClass.requestQueue().
        YourAppClass.init();
        FirebaseAnalytics.getInstance(this);
        session = new SessionManager(this);
        config = new AppConfig();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        nameText = findViewById(R.id.nameid);
        emailText = findViewById(R.id.emailid);
        usdText = findViewById(R.id.usdid);
        coinText = findViewById(R.id.cointextid);
        hourlyCheckButton = findViewById(R.id.hourlyceking);
        hourlyText = findViewById(R.id.hourlytext);

        // The dialog cannot be cancelled, so it stays up until loadUserData's reply or error
        // listener dismisses it.
        progressDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        // The drawer header is a separate view, so its name and email fields are looked up through
        // getHeaderView(0) and not through the activity layout.
        View headerView = navigationView.getHeaderView(0);
        headerName = headerView.findViewById(R.id.textView2);
        headerEmail = headerView.findViewById(R.id.textView3);

        // The reply arrives asynchronously, and every view the reply handler touches is bound
        // above this call.
        loadUserData();

        coinButton = findViewById(R.id.coinid);
        coinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConvertDialog();
            }
        });
        // Set before any reply can arrive, so the first timer armed by loadUserData goes straight
        // to Checkin Now.
        canCheckin = true;
        // Preloads one interstitial into loadedAppLovinAd for the check-in; a failed load is
        // ignored and leaves the field null.
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAppLovinAd = ad;
            }
            @Override
            public void failedToReceiveAd(int errorCode) { }
        });
        // The StartApp id comes from the session; an ad is loaded and shown on every creation of
        // this screen, and startAppAd is reused later by showStartAppInterstitial.
        StartAppSDK.init(this, session.getStartAppId(), true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    public void ratingus(View view) {
        showRateDialog();
    }
    public void redeem(View view) {
        startActivity(new Intent(this, Withdrow.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    public void spinid(View view) {
        startActivity(new Intent(this, Spin_Task.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    public void srcatch(View view) {
        startActivity(new Intent(this, Scratch.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    /**
     * The dialog cannot be cancelled, and its only button finishes the activity, so a blocked user
     * cannot close it and stay on the screen.
     */
    public void showBlockedDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home_Menu.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Sorry ! Your Account Has been Blocked ?");
        builder.setTitle(" Block !");
        builder.setCancelable(false);

        builder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.show();
    }
    public void toplist(View view) {
        startActivity(new Intent(this, Leader_Board.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    /**
     * The dialog can be cancelled, so tapping outside keeps the user here; the negative button
     * opens the rating dialog instead of exiting.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Home_Menu.this);
        builder.setIcon(R.drawable.bell_ic);
        builder.setMessage(" Do you want to you Exit ?");
        builder.setTitle(" Exit !");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        builder.setNegativeButton(
                "Rate us",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showRateDialog();
                    }
                }
        );
        builder.show();
    }
    public void showConvertDialog() {
        // Conversion is offered only from 1000 points up; for example, 999.5 shows the toast and
        // 1000.0 shows the dialog.
        if (points>=1000) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Home_Menu.this);
            builder.setIcon(R.drawable.bell_ic);
            builder.setMessage(session.getConvertNotice());
            builder.setTitle(" Point Convert Notice : ");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    " Convert  ",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Posts 0 points under the way coinconvert, then shows the progress
                            // dialog; the reply arrives later, so submitPoints' reply or error
                            // listener is what dismisses it.
                            submitPoints("0" , "coinconvert");
                            progressDialog.show();
                        }
                    });
            builder.setNegativeButton(
                    " Not Now !",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            builder.show();
        } else {
            showToast("You Need At last 1000 Point For Convert");
        }
    }
    /**
     * Posts the session email and password to config.userDataUrl; Volley delivers the reply on the
     * main thread, so the listener may update views directly.
     */
    public void loadUserData() {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, config.userDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed reply that throws JSONException
                    // still removes the dialog.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with error true changes nothing on screen beyond dismissing the
                    // dialog.
                    if (!jsonObject.getBoolean("error")) {
                        // Any checking value other than Claim disables the button and shows
                        // Preparing Now.
                        if(jsonObject.getString("checking").equals("Claim")) {
                            startCheckinTimer();
                        } else {
                            hourlyCheckButton.setClickable(false);
                            hourlyText.setText("Preparing Now");
                        }
                        nameText.setText(jsonObject.getString("name"));
                        headerName.setText(jsonObject.getString("name"));
                        emailText.setText(jsonObject.getString("email"));
                        headerEmail.setText(jsonObject.getString("email"));
                        coinText.setText(jsonObject.getString("poin"));
                        usdText.setText(jsonObject.getString("bdt"));
                        // The same poin string is shown as text and parsed here; for example, 1500
                        // becomes 1500.0 for the 1000-point check in showConvertDialog.
                        points = Double.parseDouble(jsonObject.getString("poin"));
                        // Any User_Stat other than 1 opens the blocking dialog, after all fields
                        // are already filled.
                        if (!jsonObject.getString("User_Stat").equals("1")) {
                            showBlockedDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // The VolleyError's string form is shown as a long toast.
                showToast(error + "");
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
        // The first attempt waits 50000 ms; with one retry and multiplier 1.0, Volley grows the
        // retry timeout to 50000 + 50000 = 100000 ms, so an unreachable server can keep the dialog
        // up for about 150 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(stringRequest);

    }
    public void watchadsid(View view) {
        startActivity(new Intent(this, Watchads.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }
    /**
     * Uses the StartAppAd created in onCreate, so it depends on onCreate having run; the
     * listener's adDisplayed dismisses the progress dialog.
     */
    protected void showStartAppInterstitial() {
        startAppAd.loadAd();
        startAppAd.showAd();
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {}
            @Override
            public void adDisplayed(Ad ad) {
                progressDialog.dismiss();
            }
            @Override
            public void adClicked(Ad ad) { }
            @Override
            public void adNotDisplayed(Ad ad) { }
        });
    }
    protected void showAppLovinInterstitial() {
        // The dialog is tied to this activity and renders loadedAppLovinAd, the ad preloaded in
        // onCreate.
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAdDialog.showAndRender(loadedAppLovinAd);
        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) { }
            @Override
            public void adHidden(AppLovinAd ad) { }
        });
        // Falls back to StartApp when the AppLovin ad could not be loaded.
        interstitialAdDialog.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) { }
            @Override
            public void failedToReceiveAd(int errorCode) {
                showStartAppInterstitial();
            }
        });
    }
    public void showRateDialog() {
        // With threshold 3 the library sends ratings at or above 3 stars down its positive path to
        // the store URL, and lower ratings to the feedback form, whose submissions the empty
        // listener drops.
        RatingDialog.Builder ratingBuilder = new RatingDialog.Builder(this);
        ratingBuilder.icon(getDrawable(R.drawable.review_ic));
        ratingBuilder.threshold(3f);
        ratingBuilder.title(getString(R.string.rate_dialog_title));
        ratingBuilder.titleTextColor(R.color.black);
        ratingBuilder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        ratingBuilder.negativeButtonText(getString(R.string.rate_dialog_no));
        ratingBuilder.positiveButtonTextColor(R.color.colorPrimaryDark);
        ratingBuilder.negativeButtonTextColor(R.color.grey_500);
        ratingBuilder.formTitle(getString(R.string.rate_dialog_suggest));
        ratingBuilder.formHint(getString(R.string.rate_dialog_suggestion));
        ratingBuilder.formSubmitText(getString(R.string.rate_dialog_submit));
        ratingBuilder.formCancelText(getString(R.string.rate_form_cancel));
        ratingBuilder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        ratingBuilder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String s) { }
        });
        ratingBuilder.build().show();
    }
    public void showToast(String toast) {
        // The empty-string concatenation turns a null argument into the text null instead of
        // passing null to makeText.
        Toast.makeText(this, ""+ toast, Toast.LENGTH_LONG).show();
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // contactus and telegramgroupid both open the contact link from the session; an unmatched
        // item only closes the drawer.
        switch (item.getItemId()){

            case R.id.contactus :
                openLink(session.getContactLink());
                break;
            case R.id.telegramgroupid:
                openLink(session.getContactLink());
                break;
            case R.id.privacy:
                openLink(session.getPrivacyLink());
                break;
            case R.id.howtoworkid:
                openLink(session.getHowToWorkLink());
                break;
            case R.id.invite:
                startActivity(new Intent(this, Invite_Activity.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
            case R.id.rateus:
                showRateDialog();
                break;
            case R.id.redeemid:
                startActivity(new Intent(this, Withdrow.class));
                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                break;
        }
        // Runs for every item, matched or not, so the drawer always closes after a selection;
        // returning true marks the item as selected.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Opens the URL in a viewing app through ACTION_VIEW with the BROWSABLE category;
     * startActivity throws ActivityNotFoundException when no app can handle it.
     */
    public void openLink(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    /**
     * Posts one point award: require is the points value, way names its source, and the request
     * also carries the session credentials, location and FCM app id.
     */
    private void submitPoints(final String require, final String way) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The token is the current local time in yyyy-MM-dd HH:mm:ss, formatted with the device
        // locale and time zone at the moment of the call.
        final String token = dateFormat.format(new Date());

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, config.pointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, which is what hides the dialog shown by the convert
                // button, even when parsing fails.
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getBoolean("error")) {
                        // Only a reply with error false reloads user data; a failed award leaves
                        // the old point display and check-in state.
                        loadUserData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showToast(error + "");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", session.getEmail());
                params.put("points", require);
                params.put("way", way);
                params.put("locationa", session.getLocation());
                params.put("FCM_APP_ID", config.fcmAppId);
                params.put("password", session.getPassword());
                params.put("token", token);
                return params;
            }
        };

        RequestQueue requestQueue = YourAppClass.requestQueue();
        // Same policy as loadUserData: 50000 ms for the first attempt, and one retry at 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(stringRequest);

    }
}
