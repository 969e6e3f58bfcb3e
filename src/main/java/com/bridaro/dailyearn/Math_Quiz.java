/*
 * Runs a paid addition quiz. Each question shows two random numbers, and a correct sum opens a win
 * dialog. Its button shows a StartApp ad and starts a countdown; when the countdown ends, 10
 * points are posted and the local quiz count goes up. Once the count reaches config.quizLimit, the
 * submit button is hidden and a one-time bonus is offered instead. That bonus posts a reset,
 * zeroes the count and, after 20 s, posts the bonus points. loadQuizStatus reads the balance and
 * the server's math_quiz state at start and after every accepted reward post, and blocks the
 * screen while the server reports a wait.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.adview.AppLovinAdView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Math_Quiz extends AppCompatActivity {

    EditText answerInput;
    Button submitButton,bonusButton;
    TextView coinText,usdText;
    TextView firstNumberText,secondNumberText,quizCounter;
    AppConfig config;
    SessionManager session;
    ProgressDialog progressDialog;
    /**
     * Holds the most recently started countdown; each win or bonus tap replaces it with a new one.
     */
    CountDownTimer timer;
    /**
     * Operands of the question on screen; generateQuestion writes them and the submit handler
     * reads them to check the answer.
     */
    int firstOperand,secondOperand;


    private StartAppAd startAppAd ;

    public void back(View view){
        finish();
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set, so no StartApp splash appears when this activity opens.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_math__quiz);


        session = new SessionManager(this);
        config=new AppConfig();
        progressDialog= new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Stays up until loadQuizStatus gets a reply; it is cancelable, so the user can also close
        // it.
        progressDialog.show();

        // Users whose stored location is Bangladesh get a non-cancelable notice, and its only
        // button closes the quiz.
        if(session.getLocation().equals("Bangladesh")){

            final AlertDialog.Builder builder=new AlertDialog.Builder(Math_Quiz.this);
            builder.setIcon(R.drawable.bell_ic);
            builder.setMessage(" \u0995\u09c1\u0987\u099c \u098f\u09b0 \u0995\u09be\u099c \u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6 \u09a5\u09c7\u0995\u09c7 \u09b8\u09ae\u09cd\u09aa\u09c1\u09b0\u09cd\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be \u0964 \u0995\u09c1\u0987\u099c\u09c7\u09b0 \u0995\u09be\u099c \u0995\u09b0\u09a4\u09c7 \u098f\u0995\u099f\u09bf \u09ad\u09bf\u09aa\u09bf\u098f\u09a8 \u0995\u09be\u09a8\u09c7\u0995\u09cd\u099f  \u0995\u09b0\u09c7 \u0987\u0989\u098f\u09b8\u098f \u09ac\u09be  \u0987\u0989\u0995\u09c7 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u099c \u0995\u09b0\u09c1\u09a8 \u0964  ");
            builder.setTitle(" Notice !");
            builder.setCancelable(false );

            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.show();

        }

        // The AppLovin banner in the layout requests its next ad as the screen opens.
        AppLovinAdView adView = findViewById(R.id.applovin_banner);
        adView.loadNextAd();


        // StartApp is initialized with the app id from the session, then an ad is loaded and shown
        // right away; showAd repeats the same load-then-show pair later.
        StartAppSDK.init(this, session.getStartAppId(), true);
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd();
        startAppAd.showAd();

        quizCounter=findViewById(R.id.quizno);
        // Shows progress as count/limit; for example, a stored count of 3 and a limit of 10 read
        // 3/10.
        quizCounter.setText(""+session.getQuizCount()+"/"+config.quizLimit);

        submitButton=findViewById(R.id.submitid);
        bonusButton=findViewById(R.id.bonusid);

        answerInput=findViewById(R.id.textinput);
        firstNumberText=findViewById(R.id.math1);
        secondNumberText=findViewById(R.id.math2);
        coinText=findViewById(R.id.cointextid);
        usdText=findViewById(R.id.usdid);

        loadQuizStatus();

        bonusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBonusDialog();
                // Left unclickable after one tap, so the bonus dialog opens at most once per
                // activity instance.
                bonusButton.setClickable(false);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty answer only sets a field error. Otherwise the typed number is compared
                // with the sum of the two operands; for example, 7 and 12 need 19.
                String answerString = answerInput.getText().toString().trim();

                if (answerString.isEmpty()) {
                    answerInput.setError(" Entry your Result ");
                    answerInput.requestFocus();
                    return;
                }else {
                    int res,answer;
                    res=firstOperand+secondOperand;
                    answer=Integer.parseInt(answerString);

                    if(res==answer){

                                    // An ad is shown on every correct answer, before the limit
                                    // check.
                                    showAd();
                                    int c =session.getQuizCount();
                                    // once the quiz limit is reached only the bonus offer remains
                                    if(c>=config.quizLimit){
                                        bonusButton.setVisibility(View.VISIBLE);
                                        submitButton.setVisibility(View.GONE);
                                    }else {
                                        // Below the limit, a correct answer saves the answer,
                                        // draws a new question and opens the win dialog. The count
                                        // is not raised here but only when that dialog's countdown
                                        // finishes, and the dialog cannot be cancelled, so each
                                        // point needs one completed countdown.
                                        session.saveAnswer(""+answer);
                                        answerInput.setText("");
                                        generateQuestion();
                                        showWinDialog();
                                    }

                    }
                    else{
                        showMessage("Please try again !");
                    }

                }


            }
        });

        generateQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Full-screen, non-cancelable bonus dialog reusing the win layout with its own text; its
     * button starts the reset-and-bonus sequence below.
     */
    protected void showBonusDialog(){

        final Dialog winDialog=new Dialog(this);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        winDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text=winDialog.findViewById(R.id.text1);
        text.setText(" Watch ads and Install the app \n for complete the Bonus offer.");

        winDialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                winDialog.dismiss();
                // Closed later by loadQuizStatus, which runs after each reward post the server
                // accepts, or by submitReward's error listener.
                progressDialog.show();
                winDialog.dismiss();
                // Posts zero points with way add_quizc. It then passes minus the current count to
                // addQuizCount, as addQuizCount(1) is used elsewhere to add one; for example, a
                // count of 10 gets -10 and returns to 0.
                submitReward("0.00","add_quizc");
                session.addQuizCount(-session.getQuizCount() );

               showAd();
                submitButton.setClickable(false);

                // 20000 ms in total with 1000 ms ticks. The ticks do nothing, so only onFinish
                // matters: it posts the session's bonus points with way quiz_play_bonus and shows
                // the progress dialog again.
                timer= new CountDownTimer(20000,1000) {
                    @Override public void onTick(long millisUntilFinished) {}
                    @Override public void onFinish() {
                        submitReward(session.getBonusPoints(),"quiz_play_bonus");
                        progressDialog.show();
                    }
                };
                timer.start();
            }
        });


        winDialog.setCancelable(false);
        winDialog.show();
    }


    /**
     * Fetches balance and quiz state with the session credentials. A math_quiz value other than
     * Claim is treated as remaining wait time and shown as "<value> Left" in a full-screen,
     * non-cancelable dialog that only WaiterCloseListener closes.
     */
    public void loadQuizStatus()
    {
        StringRequest request=new StringRequest(Request.Method.POST, config.userDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing, so a malformed body still closes the dialog.
                    progressDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(response);
                    boolean error=jsonObject.getBoolean("error");
                    if(!error){
                        coinText.setText(jsonObject.getString("poin"));
                        usdText.setText(jsonObject.getString("bdt"));

                       if(!jsonObject.getString("math_quiz").equals("Claim")){

                           final Dialog dialog=new Dialog(Math_Quiz.this);
                           dialog.setContentView(R.layout.waiter_layout);
                           dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                           dialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
                           TextView text=dialog.findViewById(R.id.timer);
                           text.setText(jsonObject.getString("math_quiz") + " Left");
                           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           dialog.findViewById(R.id.closid).setOnClickListener(new WaiterCloseListener(Math_Quiz.this,dialog));
                           dialog.setCancelable(false);
                           dialog.show();


                       }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                showMessage(error + "");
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
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);


    }
     /**
      * nextInt(20) yields 0 to 19 for each operand, so correct answers range from 0 to 38; the
      * counter text is refreshed with every new question.
      */
     protected void generateQuestion(){
         firstOperand = new Random().nextInt( 20 ) ;
         firstNumberText.setText(""+firstOperand);

         secondOperand = new Random().nextInt( 20 ) ;
         secondNumberText.setText(""+secondOperand);
         quizCounter.setText(""+session.getQuizCount()+"/"+config.quizLimit);
     }


    /**
     * Loads a StartApp ad and asks to show it at once, whether or not the load has finished.
     */
    public void showAd(){
        startAppAd.loadAd();
        startAppAd.showAd();
    }

   /**
    * Win dialog: its button shows an ad, locks the submit button and runs a countdown of
    * config.quizDelaySeconds. On finish, submit is unlocked, 10 points are posted with way
    * math_quiz, and the local count rises by one.
    */
   protected void showWinDialog(){

        final Dialog winDialog=new Dialog(this);
        winDialog.setContentView(R.layout.win_layout);
        winDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        winDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
        winDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text=winDialog.findViewById(R.id.text1);
        text.setText(" Congratulation \n you win 10 Point");
         winDialog.findViewById(R.id.doubleid).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 winDialog.dismiss();
                 showAd();
                 submitButton.setClickable(false);
                 timer= new CountDownTimer(config.quizDelaySeconds*1000,1000) {
                     @Override public void onTick(long millisUntilFinished) {


                         // Integer division shows whole seconds; for example, 4500 ms left reads
                         // 4. The label returns to Submit in onFinish.
                         submitButton.setText(""+millisUntilFinished/1000);
                     }
                     @Override
                     public void onFinish() {

                         submitButton.setText(" Submit ");
                         submitButton.setClickable(true);
                         submitReward("10","math_quiz");
                         showMessage("You Got 10 Poin");
                         // Raised right after the reward post is queued; submitReward is
                         // asynchronous, so the count does not wait for the server's answer.
                         session.addQuizCount(1);
                         quizCounter.setText(""+session.getQuizCount()+"/"+config.quizLimit);

                     }
                 };
                 timer.start();
             }
         });

        winDialog.setCancelable(false);
        winDialog.show();
    }
/**
 * Long toast; adding the empty string turns a null message into the text null.
 */
public void showMessage(String msg){
    Toast.makeText(this,""+msg, Toast.LENGTH_LONG).show();
}

    /**
     * Posts rwd points tagged with way, together with the credentials, location, config.fcmAppId
     * and a timestamp under token. A reply whose error flag is false triggers loadQuizStatus to
     * refresh the balance and wait state.
     */
    private void submitReward(String rwd,String way) {
        // Formatted once when the request is built, using the device's default locale and time
        // zone, so any Volley retry resends the same token.
        String tx_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        StringRequest request=new StringRequest(Request.Method.POST, config.pointsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject=new JSONObject(response);
                    boolean error=jsonObject.getBoolean("error");
                    if (error==false){

                        loadQuizStatus();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes any progress dialog left open by the bonus flow and
                // shows the error as a toast.
                progressDialog.dismiss();
                showMessage(error + "");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("email",session.getEmail());
                params.put("points",rwd);
                params.put("way",way);
                params.put("locationa",session.getLocation());
                params.put("FCM_APP_ID",config.fcmAppId);
                params.put("password",session.getPassword());
                params.put("token",tx_time);

                return params;
            }
        };

        RequestQueue queue= YourAppClass.requestQueue();
        // Same policy as loadQuizStatus: a 50 s first attempt and one retry that waits 100 s.
        request.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));
        queue.add(request);

    }
}
