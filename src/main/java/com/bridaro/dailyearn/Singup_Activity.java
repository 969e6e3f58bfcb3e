/*
 * Collects a new account's name, email and password, checks them on the device, then asks for a
 * referral code in a dialog before posting the registration. onRegisterClicked validates the
 * fields and opens that dialog; its submit and skip buttons call registerAccount and show the
 * loader. The reply either moves to Login_Activity or shows the server's message. The loading
 * dialog and one AlertDialog.Builder are created in onCreate and shared by every registration
 * attempt.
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
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class Singup_Activity extends AppCompatActivity {
    Button registerButton;
    CheckBox termsCheckBox;
    EditText nameInput, emailInput, passwordInput, confirmInput ;
    com.bridaro.dailyearn.AppConfig apiConfig;
    ProgressDialog loadingDialog;
    /**
     * Created once in onCreate and reconfigured with the server message on each failed
     * registration reply before being shown.
     */
    AlertDialog.Builder alertBuilder;



    /**
     * Sends the registration as POST fields email, password, fname, refer and fcmee, where fcmee
     * carries the device's Settings.Secure.ANDROID_ID. The reply's "error" flag decides the
     * outcome. False toasts success, opens Login_Activity with slide animations and closes this
     * screen. True shows the server "message" in a non-cancelable alert whose ok button also
     * closes this screen.
     */
    public void registerAccount(final String email, final String password, final String name, final String refer){
        final String fcmId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, apiConfig.registerUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //converting response to json object
                            loadingDialog.dismiss();
                            // The loader is dismissed before parsing, so a malformed reply still
                            // clears it; the JSONException is only printed and nothing else is
                            // shown to the user.
                            JSONObject jsonObject = new JSONObject(response);
                            //if no error in response
                            boolean isError = jsonObject.getBoolean("error");
                            if (!isError){
                                Toast.makeText(Singup_Activity.this, " Account create Successful  ", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Singup_Activity.this, Login_Activity.class));
                                overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
                                finish();


                            }else {

                                    alertBuilder.setIcon(R.drawable.bell_ic);
                                    alertBuilder.setMessage(jsonObject.getString("message"));
                                    alertBuilder.setTitle(" Oops... !");
                                    alertBuilder.setCancelable(false);
                                    alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });
                                    alertBuilder.show();



                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //displaying the error in toast if occur
                        loadingDialog.dismiss();
                        // Volley failures arrive here once its retries are used up; the error's
                        // text is shown as a toast and the form stays open for another try.
                        Toast.makeText(Singup_Activity.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                //creating parameters for the post request
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("email", email);
                parameters.put("password", password);
                parameters.put("fcmee", fcmId);
                parameters.put("fname", name);
                parameters.put("refer", refer);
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
        // Each attempt may wait up to 50000 ms, with Volley's default retries and backoff, so a
        // slow server keeps the loader on screen for that long.
        requestQueue.add(stringRequest);
    }

    /**
     * Click handler that closes the sign-up screen and returns to the activity beneath it.
     */
    public void login(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);

        apiConfig = new AppConfig();
        alertBuilder = new AlertDialog.Builder(this);
        nameInput = findViewById(R.id.singupusernametextid);
        emailInput = findViewById(R.id.singupemailtextid);
        passwordInput = findViewById(R.id.password1);
        confirmInput = findViewById(R.id.password2);
        termsCheckBox = findViewById(R.id.checkboxid);
        registerButton = findViewById(R.id.registerbuttonid);

        // Non-cancelable loader created here but shown only after a registration request has been
        // queued.
        loadingDialog = new ProgressDialog(this, R.style.Theme_MyDialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading...");
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRegisterClicked();
            }
        });

    }

    /**
     * Checks the trimmed fields in a fixed order and reports only the first failure: empty name,
     * empty email, a password that is empty or shorter than 6 characters, the same two checks for
     * the confirmation, a mismatch, then the terms box. For example, a 5-character password stops
     * at the length check even if the confirmation differs.
     */
    public void onRegisterClicked(){

        String nameEntry = nameInput.getText().toString().trim();
        String emailEntry = emailInput.getText().toString().trim();
        String passwordEntry = passwordInput.getText().toString().trim();
        String confirmEntry = confirmInput.getText().toString().trim();

        if (nameEntry.isEmpty()){
            nameInput.setError(" Entry your name");
            nameInput.requestFocus();
        }
        else if (emailEntry.isEmpty()){
            emailInput.setError(" Entry your Email  ");
            emailInput.requestFocus();
        }else if (passwordEntry.isEmpty()){
            passwordInput.setError(" Entry your password  ");
            passwordInput.requestFocus();
        }else if (passwordEntry.length() < 6){
            passwordInput.setError(" At last 6 digit password  ");
            passwordInput.requestFocus();
        }else if (confirmEntry.isEmpty()){
            confirmInput.setError(" Entry confrim password ");
            confirmInput.requestFocus();
        }else if (confirmEntry.length() < 6){
            confirmInput.setError(" At last 6 digit password ");
            confirmInput.requestFocus();
        }else if (!confirmEntry.equals(passwordEntry)){
            confirmInput.setError(" Password not match ");
            confirmInput.requestFocus();
        } else if (!termsCheckBox.isChecked()){
            Toast.makeText(this, " Accept Terms And Condition.।", Toast.LENGTH_SHORT).show();
        } else {

            // All checks passed; the referral dialog decides the refer value, either the typed
            // code or, on skip, "1234".
            final Dialog referDialog = new Dialog(this);
            referDialog.setContentView(R.layout.refer_input);
            referDialog.getWindow().getAttributes().windowAnimations = R.style.Don_to_up;
            referDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final EditText refePinCode = referDialog.findViewById(R.id.referinput);
            referDialog.findViewById(R.id.submitid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String referPin = refePinCode.getText().toString().trim();
                   if (referPin.isEmpty()){
                        refePinCode.setError(" Entry your Refer Code  ");
                        refePinCode.requestFocus();
                   }else {
                       // Values are read and trimmed again from the inputs at click time.
                       String emailEntry = emailInput.getText().toString().trim();
                       String usernameEntry = nameInput.getText().toString().trim();
                       String passwordEntry2 = passwordInput.getText().toString().trim();
                       registerAccount(emailEntry, passwordEntry2, usernameEntry, referPin);
                       // Shown after the request is queued; the reply arrives later on the main
                       // thread and dismisses it, and the referral dialog is left open.
                       loadingDialog.show();
                   }
                }
            });

            referDialog.findViewById(R.id.skipid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String emailEntry = emailInput.getText().toString().trim();
                    String usernameEntry = nameInput.getText().toString().trim();
                    String passwordEntry2 = passwordInput.getText().toString().trim();
                    // Skip needs no input and registers with the fixed refer value "1234".
                    registerAccount(emailEntry, passwordEntry2, usernameEntry, "1234");
                    loadingDialog.show();
                }
            });
            referDialog.findViewById(R.id.closid).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only hides the dialog; nothing is sent and the form keeps its
                    // values.
                    referDialog.dismiss();
                }
            });
            referDialog.setCancelable(false);
            referDialog.show();

        }
    }
}
