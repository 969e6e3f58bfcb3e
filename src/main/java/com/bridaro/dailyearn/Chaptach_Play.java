/*
 * Captcha screen: it shows a random six-digit code, and when the typed answer matches, it reports
 * 5 points with way "captcha". Every non-empty submission then shows a new code.
 */
package com.bridaro.dailyearn;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class Chaptach_Play extends BalanceActivity {

    TextView codeText;
    EditText answerInput;
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaptach_play);
        codeText = findViewById(R.id.codeid);
        answerInput = findViewById(R.id.textinput);
        newCode();
        loadBalance();
    }

    void newCode() {
        // nextInt(900000) yields 0 to 899999, so the code runs from 100000 to 999999 and always
        // has six digits; a draw of 0 gives "100000".
        code = String.valueOf(100000 + new Random().nextInt(900000));
        codeText.setText(code);
        answerInput.setText("");
    }

    public void submit(View view) {
        String answer = answerInput.getText().toString().trim();
        // An empty answer returns before newCode, so the same code stays on screen.
        if (answer.isEmpty()) {
            answerInput.setError(" Entry the code ");
            answerInput.requestFocus();
            return;
        }
        if (answer.equals(code)) {
            submitPoints("5", "captcha");
        } else {
            Toast.makeText(this, "Please try again !", Toast.LENGTH_LONG).show();
        }
        newCode();
    }
}
