/*
 * Signs a user in with email and password. attemptLogin trims both fields and rejects an empty
 * one, then login posts them to the login URL. On a reply whose error flag is false, the
 * credentials are stored in SessionManager, the session is marked logged in, and Home_Menu
 * replaces this screen. A refusal from the server shows its message in an alert, and a transport
 * failure shows a toast. A separate handler opens the sign-up screen.
 */
package com.bridaro.dailyearn;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity {

    AppConfig config;
    ProgressDialog progressDialog;
    /**
     * One builder is reused for every failed attempt; each show() builds a new dialog from the
     * builder's current settings.
     */
    AlertDialog.Builder alertBuilder;
    SessionManager session;
    EditText emailInput,passwordInput;

    /**
     * Opens the sign-up screen with slide animations; this screen stays on the back stack beneath
     * it.
     */
    public void newacc(View view){
        startActivity(new Intent(this, Singup_Activity.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionManager(this);
        config= new AppConfig();
        progressDialog= new ProgressDialog(this,R.style.Theme_MyDialog);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertBuilder = new AlertDialog.Builder(this);
        emailInput = findViewById(R.id.loginemailtextid);
        passwordInput=findViewById(R.id.loginpasswordtextid);
        findViewById(R.id.logingobutttonid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

    }


    @Override
    protected void onStart() {
        GoogleSignIn.getLastSignedInAccount(this);
        super.onStart();
    }

    /**
     * Finishing after starting Home_Menu removes the login screen, so Back from the home screen
     * does not return here.
     */
    public void onLoginSuccess() {
        session.setLoggedIn(true);
        startActivity(new Intent(this, Home_Menu.class));
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        finish();
    }


    /**
     * Email is checked first, so at most one field shows an error per tap. Only when both trimmed
     * fields are non-empty is the request queued and the progress dialog shown.
     */
    public void attemptLogin(){

        final String email = emailInput.getText().toString().trim();
        final   String password = passwordInput.getText().toString().trim();

        if (email.isEmpty()) {
            emailInput.setError(" Entry your Email ");
            emailInput.requestFocus();
            return;
        } else  if (password.isEmpty()) {
            passwordInput.setError("Entry your Password");
            passwordInput.requestFocus();
            return;
        }else {
            login(email,password);
            progressDialog.show();
        }


    }


    /**
     * Sends email and password as form fields. The final parameters are captured by getParams and
     * by the success callback, which saves them into the session only when the reply's error flag
     * is false.
     */
    public void login(final String email, final String password){
        StringRequest request=new StringRequest(Request.Method.POST, config.loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject=new JSONObject(response);
                    boolean error=jsonObject.getBoolean("error");
                    if (error==false){
                        progressDialog.dismiss();
                        session.setEmail(email);
                        session.setPassword(password);
                        onLoginSuccess();

                    }else{

                        // A refusal from the server shows the reply's message field in a
                        // non-cancelable alert, whose OK button is handled by OopsDialogListener.
                        progressDialog.dismiss();
                        alertBuilder.setIcon(R.drawable.bell_ic);
                        alertBuilder.setMessage(jsonObject.getString("message"));
                        alertBuilder.setTitle(" Oops... !");
                        alertBuilder.setCancelable(false);
                        alertBuilder.setPositiveButton("ok", new OopsDialogListener(Login_Activity.this));
                        alertBuilder.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }, new Response.ErrorListener() {
            // Transport failures, such as a timeout, no connection or an HTTP error status, close
            // the dialog and toast the VolleyError's text.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Login_Activity.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String> params=new HashMap<>();
                params.put("email",email);
                params.put("password",password);

                return params;
            }
        };
        // No retry policy is set, so Volley's default applies to this request.
        YourAppClass.requestQueue().add(request);
    }
}
