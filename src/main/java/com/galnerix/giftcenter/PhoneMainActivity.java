/*
 * Collects a phone number and starts VerifyPhoneActivity with it. The picker's dialling code is
 * kept in ccode and refreshed on each country change. On tap, the trimmed number is appended to
 * that code, so "+44" and " 7700 " give "+447700". The result is sent as the "mobile" extra, and
 * this screen then finishes.
 */
package com.galnerix.giftcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;

public class PhoneMainActivity extends Activity {

	private EditText phone;
	CountryCodePicker ccp;
	String ccode;
	Spinner spin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_main);

		ImageView back = findViewById(R.id.back);
		back.setOnClickListener(view -> onBackPressed());

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ccp= findViewById(R.id.ccp);

		// Read once at start so that a number entered without touching the picker still gets the
		// default country's prefix.
		ccode=ccp.getSelectedCountryCodeWithPlus();
		ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
			@Override
			public void onCountrySelected() {
				 ccode=ccp.getSelectedCountryCodeWithPlus();
			}
		});




		phone=findViewById(R.id.phone);
		

		View login = findViewById(R.id.signup);
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Whitespace-only input counts as empty and shows the entertel toast instead.
					if(!phone.getText().toString().trim().equals("")) {

						String phoneNumber= ccode+phone.getText().toString().trim();

						Intent intent=new Intent(PhoneMainActivity.this, VerifyPhoneActivity.class);
						intent.putExtra("mobile",phoneNumber);
						startActivity(intent);
						// Finishing removes this screen, so back from verification does not return
						// here.
						finish();

					} else {
						Toast.makeText(PhoneMainActivity.this, getString(R.string.entertel), Toast.LENGTH_SHORT).show();
					}
				}
		});
		
		
		
	}
}
