/*
 * Menu screen that opens one of three spin games. On creation it shows a blocking loading dialog,
 * posts the session credentials to the user-data endpoint, and fills the coin and balance labels
 * from the JSON reply. Either the reply or a network error dismisses that dialog. If the country
 * check fails, a notice is shown whose buttons both close the screen. A medium-rectangle ad view
 * is then added to the root layout.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.startapp.sdk.ads.banner.Mrec;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Spin_Task extends AppCompatActivity {


    SessionManager session;
    ProgressDialog loadingDialog;
    AppConfig appConfig;
    TextView usdView,coinView;


    /**
     * Both buttons finish the activity. Because the alert is cancelable, dismissing it with back
     * or an outside touch runs neither listener and leaves the screen open.
     */
    public void showAlert(String mesg){

        AlertDialog.Builder ab=new AlertDialog.Builder(this);
        ab.setIcon(R.drawable.bell_ic);
        ab.setMessage(" "+mesg);
        ab.setTitle("  Notice !");
        ab.setCancelable(true);

        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Spin_Task.this.finish();
            }
        });
        ab.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Spin_Task.this.finish();
            }
        });
        ab.show();
    }

    /**
     * The View parameter gives the signature a layout click binding needs; it is not read.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin__task);

        session =new SessionManager(this);
        appConfig=new AppConfig();

         usdView=findViewById(R.id.usdid);
        coinView=findViewById(R.id.cointextid);


        // Not cancelable, so the user cannot close it; only loadUserData's response or error
        // callback dismisses it.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        // The request is asynchronous, so the country check below runs before any reply arrives.
        loadUserData();
        if (!appConfig.isCountryAllowed(this)) {
            String m="This Offer Not Available on your Country . Used Vpn For Play Spin.";
            showAlert(m);
        }

        // mainLayout must be a RelativeLayout for the placement rules below to take effect.
        RelativeLayout layout = findViewById(R.id.mainLayout);

        Mrec mrec = new Mrec(this);
        RelativeLayout.LayoutParams mrecParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mrecParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mrecParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


// Add the Mrec to the layout, centered horizontally at the bottom
        layout.addView(mrec, mrecParameters);


    }

    /**
     * Each spin method opens its game with the same slide transition; overridePendingTransition
     * must come right after startActivity to apply to that launch.
     */
    public void spin1(View view) {
        startActivity(new Intent(this,Spin1.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }
    public void spin2(View view) {
        startActivity(new Intent(this,Spin2.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }
    public void spin3(View view) {
        startActivity(new Intent(this,Spin3.class));
        overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
    }


    /**
     * Posts email and password as form fields. When the reply has error false, 'poin' goes to the
     * coin label and 'bdt' to the balance label. When error is true, the labels stay unchanged.
     * Malformed JSON or a missing key is only logged.
     */
    public void loadUserData() {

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
                                coinView.setText(jObj.getString("poin"));

                                usdView.setText(jObj.getString("bdt"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // The toast shows the VolleyError's string form, which is the only feedback on a
                // failed request.
                Toast.makeText(Spin_Task.this, error + "", Toast.LENGTH_SHORT).show();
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
        // 50,000 ms timeout with one retry; with multiplier 1.0, Volley raises the retry's timeout
        // to 50,000 + 50,000 × 1.0 = 100,000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(stringRequest);
    }





}
