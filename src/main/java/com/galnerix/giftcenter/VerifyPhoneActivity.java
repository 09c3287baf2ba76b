package com.galnerix.giftcenter;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import phoneverify.PhoneVerification;

/**
 * Shows the number PhoneMainActivity hands over as "mobile", has the phone-verification service send
 * it a code, and on the right code keeps the number in Constant.PHONE_NUMBER and finishes.
 */
public class VerifyPhoneActivity extends AppCompatActivity {

    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone);
        mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.number)).setText(getString(R.string.codesent, mobile));
        // The code is sent as soon as the screen opens; the button only checks it.
        PhoneVerification.sendCode(mobile);

        EditText code = findViewById(R.id.code);
        findViewById(R.id.verify).setOnClickListener(v -> {
            // Trimmed so spaces around a pasted code do not fail the check.
            if (PhoneVerification.check(mobile, code.getText().toString().trim())) {
                // Nothing is returned as an activity result; the number is left only in
                // Constant.PHONE_NUMBER.
                Constant.PHONE_NUMBER = mobile;
                finish();
            } else {
                Toast.makeText(this, getString(R.string.wrongcode), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
