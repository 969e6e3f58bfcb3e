/*
 * Redeem screen: it checks that an account number and an amount were typed and posts both to the
 * withdraw endpoint with the stored credentials. It then shows the backend's message and reloads
 * the balance when the reply reports no error.
 */
package com.bridaro.dailyearn;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrow extends BalanceActivity {

    EditText numberInput, amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrow);
        numberInput = findViewById(R.id.numberid);
        amountInput = findViewById(R.id.amountid);
        loadBalance();
    }

    public void withdraw(View view) {
        String number = numberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        // The number is checked first, so when both fields are empty only the number field gets
        // the error.
        if (number.isEmpty()) {
            numberInput.setError(" Entry your account number ");
            numberInput.requestFocus();
            return;
        } else if (amount.isEmpty()) {
            amountInput.setError(" Entry the amount ");
            amountInput.requestFocus();
            return;
        }
        // Both values go as the typed strings; whether the amount is valid or covered by the
        // balance is left to the backend.
        Map<String, String> params = new HashMap<>();
        params.put("number", number);
        params.put("amount", amount);
        post(config.withdrawUrl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The message is shown for success and refusal alike.
                    Toast.makeText(Withdrow.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    if (!jsonObject.getBoolean("error")) {
                        loadBalance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
