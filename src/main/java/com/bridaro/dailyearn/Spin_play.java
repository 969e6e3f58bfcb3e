/*
 * Spin-wheel game that pays points through a server. Each play press animates the wheel. When the
 * animation ends, the session spin count chooses between a win dialog (below the limit) and a
 * cooldown (at or over it). The cooldown resets the count and shows one of two bonus dialogs in
 * turn. Wins and bonuses are claimed through a countdown and then claimPoints, whose success calls
 * loadSpinState to refresh the balance and to unlock or lock the play button from the server's
 * answer. One countDownTimer field is shared by all these timers.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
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
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Spin_play extends AppCompatActivity {

    /**
     * Created and loaded at the end of onCreate; showAd, showInterstitial's fallback and the bonus
     * dialog all call it, so none may run before then.
     */
    private StartAppAd startAppAd;

    ImageView wheelView;
    /**
     * rotation is the end angle of the last spin in degrees. lastRotation is that angle modulo 360
     * and becomes the next start, so the wheel continues from where it visibly stopped.
     */
    int rotation=0,lastRotation=0;
    Random random;
    Button playButton;
    TextView balanceView,spinCountView;
    AppConfig appConfig;
    SessionManager session;
    ProgressDialog loadingDialog;
    /**
     * Set false when the limit is reached; while false, loadSpinState locks the button without
     * showing the waiting dialog.
     */
    boolean canSpin=true;



    /**
     * Shows an interstitial and lets the activity close, then cancels any running countdown so its
     * onFinish, and the claim inside it, never fires.
     */
    @Override
    public void onBackPressed() {
        showInterstitial();
        super.onBackPressed();

        if (countDownTimer !=null){
            countDownTimer.cancel();

            countDownTimer =null;
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The StartApp SDK is initialised before the StartAppAd created at the end of onCreate
        // uses it.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_spin_play);

        appConfig=new AppConfig();
        session=new SessionManager(this);
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable. It is dismissed by any reply or error of loadSpinState or claimPoints,
        // or when a StartApp ad is displayed.
        loadingDialog.show();


        balanceView =findViewById(R.id.btvid);
        spinCountView =findViewById(R.id.spinong);
        playButton =findViewById(R.id.playbtnid);
        wheelView =findViewById(R.id.wheeel);



        // Asynchronous: the button state it sets arrives after the click listener below is already
        // attached.
        loadSpinState();

        UnityAds.initialize(this, appConfig.unityGameId);

        // Shows the locally stored session count, not a server value.
        spinCountView.setText("Spin " +spinCount()+"/"+appConfig.maxSpins);
        if (!appConfig.isCountryAllowed(this)) {

            showNoticeDialog();
        }
        random = new Random();


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // rotation is always between 720 and 4319 degrees, at least two full turns.
                // Example: a previous rotation of 1000 gives lastRotation 280; if nextInt returns
                // 500, rotation becomes 1220 and the wheel turns 940 degrees.
                lastRotation=rotation%360;
                rotation = random.nextInt(3600)+720;
                // Both pivots are 0.5 relative to the view, so the wheel turns about its own
                // centre.
                RotateAnimation rotateAnimation = new RotateAnimation(lastRotation, rotation,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(3600);
                // Keeps the wheel at its final angle after the animation; without it the image
                // would snap back to its resting position.
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The count rises only when the win dialog's double button is pressed, so
                        // this check runs after the spin and sees only spins already counted.
                        if (spinCount() >= appConfig.maxSpins) {


                            // At or over maxSpins, no win dialog appears; the cooldown and a bonus
                            // dialog replace it.
                            scheduleNextSpin();
                            canSpin=false;

                        } else {

                            session.setSpinValue(session.getSpinValue());
                            showWinDialog();
                            showAd();

                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                wheelView.startAnimation(rotateAnimation);

            }
        });
        // showAd is called directly after loadAd, before any load callback.
        startAppAd=new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();

        }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds and shows a rating dialog with threshold 3.0 and a store link built from the package
     * name; the form-submit listener is empty, so feedback text is not used here.
     */
    public void rating(View view) {
        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.icon(getDrawable(R.drawable.review_ic));
        builder.threshold(3.0f);
        builder.title(getString(R.string.rate_dialog_title));
        builder.titleTextColor(R.color.black);
        builder.positiveButtonText(getString(R.string.rate_dialog_cancel));
        builder.negativeButtonText(getString(R.string.rate_dialog_no));
        builder.positiveButtonTextColor(R.color.colorPrimaryDark);
        builder.negativeButtonTextColor(R.color.grey_500);
        builder.formTitle(getString(R.string.rate_dialog_suggest));
        builder.formHint(getString(R.string.rate_dialog_suggestion));
        builder.formSubmitText(getString(R.string.rate_dialog_submit));
        builder.formCancelText(getString(R.string.rate_form_cancel));
        builder.playstoreUrl("http://play.google.com/store/apps/details?id=" + getPackageName());
        builder.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
            @Override
            public void onFormSubmitted(String s) {

            }
        });

        Dialog dialog = builder.build();

        dialog.show();
    }
    /**
     * Shares a plain-text store link for this package through a system chooser.
     */
    public void sharea(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT,"Download this APP From : " +
                "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(share, "Share Now"));
    }


    /**
     * Shared by the win, bonus and cooldown timers. Each new start overwrites the reference, so
     * onBackPressed and adHidden can only cancel the most recent timer; earlier ones keep running
     * to their onFinish.
     */
    CountDownTimer countDownTimer ;
    /**
     * Full-screen, non-cancelable dialog shown after a spin below the limit. The double button
     * advances the A/B/C state, raises the spin count by one, and starts a 20-second countdown on
     * the play button that ends in a 'spinplay' claim. The close button only dismisses, so nothing
     * is counted or claimed. Returns the shown dialog.
     */
    protected Dialog showWinDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.win_layout);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cycle A -> B -> C -> A; an ad is shown when leaving A
                if (session.getDoubleState().equals("A")){
                    session.setDoubleState("B");
                    showAd();
                }else
                    if (session.getDoubleState().equals("B")){
                    session.setDoubleState("C");
 }else{
                    session.setDoubleState("A");

                }

                // Only this button raises the spin count; the close path leaves it unchanged.
                session.addSpinCount(1);


                dialog.dismiss();

                // Locked until the countdown ends, so no new spin can start while this claim is
                // pending.
                playButton.setClickable(false);

                // 20,000 ms with 1,000 ms ticks; the label shows whole seconds left, rounded down
                // by the integer division.
                countDownTimer = new CountDownTimer(20000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        playButton.setText("Remaining " +millisUntilFinished/1000);

                    }

                    @Override
                    public void onFinish() {

                        showAd();
                        playButton.setClickable(true);
                        // The stored value is parsed and turned back into text, so "5" is sent as
                        // "5.0". A non-numeric value throws NumberFormatException here.
                        String points=String.valueOf((Double.parseDouble(session.getSpinPoints())));
                        claimPoints(points,"spinplay");
                        playButton.setText("Play Spin");
                        // Reads the session count directly, so it includes the spin just counted
                        // by the double button.
                        spinCountView.setText("Spin " +(session.getSpinCount()) +"/"+appConfig.maxSpins);


                    }
                }.start();

            }
        });

        dialog.findViewById(R.id.closeid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();





            }
        });
        // Set before the double button raises the count, so the label shows the count without this
        // spin.
        spinCountView.setText("Spin " +(spinCount()) +"/"+appConfig.maxSpins);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }


    /**
     * One of the two alternating bonus dialogs. Its button shows a StartApp ad and starts a
     * one-minute bonus timer. When the ad is closed, the activity finishes and any timer still
     * running is claimed at once.
     */
    protected void showBonusAdDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bonus1);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button=dialog.findViewById(R.id.getbonus);

        // The bonus amount is shown with the same currency sign as the balance label.
        button.setText("Get "+session.getBonusAmount()+"\u09F3 Bonus");
        dialog.findViewById(R.id.getbonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                startAppAd.showAd();


                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adDisplayed(Ad ad) {
                        // Dismissed as soon as the ad appears.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void adHidden(Ad ad) {

                        // finish only schedules the close, so the timer handling below still runs.
                        Spin_play.this.finish();


                        // Closed before the bonus countdown ends: the bonus is claimed now.
                        if (countDownTimer !=null){
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                            countDownTimer =null;
                        }

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });

                // 5 × 12,000 = 60,000 ms, one minute; the ticks do nothing.
                countDownTimer = new CountDownTimer(5*12000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {



                    }

                    @Override
                    public void onFinish() {

                        // Cleared before claiming, so a later adHidden finds no timer and does not
                        // claim the bonus a second time.
                        countDownTimer =null;
                        claimPoints(session.getBonusAmount(),"Bonus1");

                    }
                }.start();

            }
        });



        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Same layout and label as showBonusAdDialog, but the ad goes through showAd and there is no
     * ad-close path. The bonus is claimed only when the one-minute countdown ends, so if
     * onBackPressed cancels this timer first, no claim is sent.
     */
    protected void showBonusDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.bonus1);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button=dialog.findViewById(R.id.getbonus);
        button.setText("Get "+session.getBonusAmount()+"\u09F3 Bonus");
        dialog.findViewById(R.id.getbonus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                showAd();

                countDownTimer = new CountDownTimer(5*12000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {



                    }

                    @Override
                    public void onFinish() {

                        claimPoints(session.getBonusAmount(),"Bonus1");

                    }
                }.start();

            }
        });


        dialog.setCancelable(false);
        dialog.show();
    }




    // The count that holds this game at its limit; Spin1, Spin2 and Spin3 keep their own.
    protected int spinCount() {
        return session.getSpinCount();
    }

    /**
     * Adds the negative of the current count, which brings it to zero; for example, a count of 10
     * gets -10 added.
     */
    protected void resetSpinCount() {
        session.addSpinCount(-session.getSpinCount());
    }

    /**
     * Runs when the limit is reached. It starts a 4-second timer that resets the count and claims
     * "00" with way 'spinplayc', shows the bonus dialog chosen by the A/B state, and locks the
     * play button. A bonus timer started later replaces this one in countDownTimer, but this timer
     * still fires.
     */
    public void scheduleNextSpin(){

        countDownTimer = new CountDownTimer(4000*1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {



            }

            @Override
            public void onFinish() {
                resetSpinCount();
                // When this claim succeeds, loadSpinState runs and decides from the server reply
                // whether the button unlocks.
                claimPoints("00","spinplayc");
                spinCountView.setText("Spin " + (spinCount()) +"/"+appConfig.maxSpins);




            }
        }.start();

        // Alternate between the two bonus dialogs
        if (session.getBonusState().equals("A")){

            showBonusAdDialog();
            // The state flips after the dialog is shown, so the next time the limit is reached the
            // other dialog appears.
            session.setBonusState("B");

        }else{
            showBonusDialog();
            session.setBonusState("A");

        }


        // Stays locked until a 'Claim' reply in loadSpinState or the end of a win countdown makes
        // it clickable.
        playButton.setClickable(false);
    }


    /**
     * Fetches user data and shows 'bdt' as the balance. When 'last_sp_clm1' equals "Claim", the
     * button is unlocked and shown. Any other value is shown as waiting text: the button is locked
     * and, while canSpin is true, a waiting dialog displays that value followed by " Left".
     */
    public void loadSpinState() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.userDataUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissed before parsing, so a JSONException still clears the
                            // blocking dialog.
                            loadingDialog.dismiss();

                            JSONObject jObj = new JSONObject(response);
                            boolean error = jObj.getBoolean("error");

                            if (!error) {

                                balanceView.setText(jObj.getString("bdt")+"  \u09F3");


                                if (jObj.getString("last_sp_clm1").equals("Claim")) {


                                    playButton.setText(" Play Spin " );
                                    playButton.setClickable(true);
                                    playButton.setVisibility(View.VISIBLE);

                                } else {
                                    playButton.setClickable(false);
                                    if (canSpin){

                                        // A new waiting dialog is created on every qualifying
                                        // reply; it is not cancelable, so only its close button
                                        // dismisses it.
                                        final Dialog dialog = new Dialog(Spin_play.this);
                                        dialog.setContentView(R.layout.waiter_layout);
                                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                        dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;

                                        TextView textView=dialog.findViewById(R.id.timer);

                                        textView.setText(jObj.getString("last_sp_clm1")+" Left");


                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                // Closing the waiting dialog also shows an
                                                // interstitial.
                                                showInterstitial();



                                                dialog.dismiss();



                                            }
                                        });

                                        dialog.setCancelable(false);

                                        dialog.show();

                                    }



                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Spin_play.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                map.put("email", session.getEmail());
                map.put("password", session.getPassword());

                return map;
            }
        };
        RequestQueue queue =  YourAppClass.requestQueue();
        // Same policy as the other requests here: one retry, with the timeout rising from 50,000
        // to 100,000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }


    /**
     * Shown from onCreate when the country check fails. Unlike the notice in Spin_Task, both
     * buttons only dismiss the dialog and the screen stays open.
     */
    public void showNoticeDialog() {

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setIcon(R.drawable.notic_ic);
        ab.setMessage("স্পিনের কাজ করতে ভিপিএন কানেক্ট করে US,UK থেকে কাজ করুন । না হলে পেমেন্ট পাবেন না । ");
        ab.setTitle("  Notice !");
        ab.setCancelable(true);

        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        ab.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        ab.show();
    }


    /**
     * Calls showAd twice: first without a listener, then with one whose only effect is to dismiss
     * the loading dialog when an ad is displayed.
     */
    protected void showAd() {

        startAppAd.showAd();


        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adDisplayed(Ad ad) {
                loadingDialog.dismiss();
            }

            @Override
            public void adHidden(Ad ad) {


            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {

            }
        });

    }

    /**
     * Shows a Unity ad when one is ready. Otherwise it falls back to StartApp and initialises
     * Unity Ads again, so a later call may find an ad ready.
     */
    public void showInterstitial() {
        if (UnityAds.isReady()) {
            UnityAds.show(this);
        }else {
            startAppAd.showAd();
            UnityAds.initialize(this,appConfig.unityGameId);
        }
    }



    /**
     * Posts email, password, points, the way tag, the session location and FCM_APP_ID to the
     * points endpoint. When the reply has error false, it calls loadSpinState to refresh balance
     * and button; error true leaves the screen unchanged; a network failure shows a toast. Points
     * are sent exactly as passed in: "00" from the cooldown, the bonus amount, or the reformatted
     * spin points.
     */
    void claimPoints(String points,String way) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, appConfig.pointsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            loadingDialog.dismiss();

                            JSONObject jObj = new JSONObject(response);

                            boolean error = jObj.getBoolean("error");

                            if (!error) {

                                // This reload is the path by which a successful claim can unlock
                                // the play button again.
                                loadSpinState();


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Spin_play.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                map.put("email", session.getEmail());
                map.put("points", points);
                map.put("way",way);
                map.put("locationa", session.getLocation());
                map.put("FCM_APP_ID",appConfig.fcmAppId);
                map.put("password", session.getPassword());

                return map;
            }
        };
        RequestQueue queue =  YourAppClass.requestQueue();
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }


}
