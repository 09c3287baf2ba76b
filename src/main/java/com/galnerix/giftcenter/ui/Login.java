/*
 * Signs the user in with Google and registers the device with the backend. onCreate builds the
 * sign-in client, starts the FCM token fetch and opens the Google account chooser at once. The
 * chosen account flows through onActivityResult and handleSignInResult into qLogin, which posts
 * the ID token, FCM token, ANDROID_ID and a device description. On a "true" status it opens
 * MainActivity, saves user_id to the shared "giftcenter" preferences and then reports the install
 * referrer. A rejected or empty answer signs out of Google so the next attempt shows the account
 * chooser again.
 */
package com.galnerix.giftcenter.ui;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.an.deviceinfo.device.model.Device;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.LoginModal;
import com.galnerix.giftcenter.modals.ProfilModal;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends AppCompatActivity {
    GoogleSignInClient mGoogleSignInClient;
    ProgressDialog pr;
    /**
     * Request code passed to startActivityForResult in signIn and matched again in
     * onActivityResult.
     */
    int RC_SIGN_IN = 0;
    InstallReferrerClient referrerClient;
    /**
     * Filled from the install referrer only after a successful login, then sent to the backend
     * with the ID token.
     */
    String refrer = "";
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Set asynchronously by the FCM callback in onCreate; qLogin receives whatever value it holds
     * at that moment, which is null if the token task has not finished or has failed.
     */
    String refreshedToken ;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The "giftcenter" file is shared with other screens that read "user_id".
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();

        CardView register = findViewById(R.id.register);
        CardView help = findViewById(R.id.help);
        TextView terms = findViewById(R.id.terms);
        TextView privacy = findViewById(R.id.privacy);
        // The register card restarts the same Google flow that onCreate launches automatically,
        // for example after the chooser was dismissed.
        register.setOnClickListener(v -> signIn());



        help.setOnClickListener(v->{
            Intent intent =new Intent(getApplicationContext(),Helpdesk.class);
            startActivity(intent);
        });

        privacy.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://vendor.example/Privacy-Policy/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        terms.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://vendor.example/Term-Conditions/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
        referrerClient = InstallReferrerClient.newBuilder(this).build();

        // Only a successful task stores the token; a failed task leaves refreshedToken null, and
        // that null is what the login request carries.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            // Get new FCM registration token
             refreshedToken = task.getResult();

        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
         // Launches sign-in right away, so the chooser appears without any tap;
         // mGoogleSignInClient must be assigned before this call.
         signIn();

    }


    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // finishAffinity closes every activity in this task, not only the login screen.
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.exit2), Toast.LENGTH_SHORT).show();

        new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce=false, 2000);
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // Reads the account from the result Intent; a cancelled or failed chooser surfaces as
            // an ApiException in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);
        }
    }

    private void handleSignInResult( Task<GoogleSignInAccount> completedTask) {
        try {
            // Throws ApiException when sign-in did not succeed; the catch below then does nothing,
            // so no dialog is shown and no request is sent.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // The ID token exists because gso requested it with the default web client ID.
                String  idToken = account.getIdToken();
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                pr = new ProgressDialog(Login.this);
                // The dialog cannot be dismissed by the user; only the backend's login answer
                // or a failed request dismisses it.
                pr.setCancelable(false);
                pr.setCanceledOnTouchOutside(false);
                pr.setMessage(getString(R.string.loading2));
                pr.show();
                // The progress dialog must exist before this call, because every backend answer
                // path dismisses pr.
                qLogin(idToken,refreshedToken,android_id);
            }
        } catch (ApiException e) {

        }
    }

    private void qLogin(String idToken, String refreshedToken, String android_id) {
        // Each device field is kept only if it is non-empty, otherwise set to null, so an empty
        // value and a missing value are treated the same.
        Device device=new Device(Login.this);
        String osversion;
        if(device.getOsVersion()!=null&&!device.getOsVersion().isEmpty()){
            osversion=device.getOsVersion();
        }else {osversion=null;}
        String brand;
        if(device.getManufacturer()!=null&&!device.getManufacturer().isEmpty()){
            brand=device.getManufacturer();
        }else {brand=null;}
        String model;
        if(device.getModel()!=null&&!device.getModel().isEmpty()){
            model=device.getModel();
        }else {model=null;}
        String fingerprint;
        if(device.getFingerprint()!=null&&!device.getFingerprint().isEmpty()){
            fingerprint=device.getFingerprint();
        }else {fingerprint=null;}
        String androidos;
        if(device.getDevice()!=null&&!device.getDevice().isEmpty()){
            androidos=device.getDevice();
        }else {androidos=null;}
        // String concatenation turns a null field into the text "null": an OS version "13" with an
        // empty device name gives "13,null," followed by model, brand and fingerprint.
        String hardwareInfo=osversion+","+androidos+","+model+","+brand+","+fingerprint;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseActivity.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
        // Sends the Google ID token, the FCM token, ANDROID_ID and the comma-joined device
        // description in that order.
        retrofit2.Call<LoginModal> call = retrofitAPI.qlogin(idToken,refreshedToken,android_id,hardwareInfo);
        call.enqueue(new Callback<LoginModal>() {
            @Override
            public void onResponse( retrofit2.Call<LoginModal> call,  Response<LoginModal> response) {
                final LoginModal main= response.body();
                if(main!=null){
                    // The status is compared as the text "true", not as a boolean.
                    if(main.getStatu().equals("true")){
                        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        pr.dismiss();
                        main.getUser_id();
                        // Stored as text; other screens read it back with
                        // pref.getString("user_id", ""), and commit writes it synchronously.
                        edit.putString("user_id",String.valueOf(main.getUser_id()));
                        edit.commit();
                        // The referrer is reported only after a successful login, because the
                        // follow-up request identifies the user by the same ID token.
                        referrerClient.startConnection(new InstallReferrerStateListener() {
                            @Override
                            public void onInstallReferrerSetupFinished(int responseCode) {
                                switch (responseCode) {
                                    // Only the OK response is handled; other setup codes skip the
                                    // referrer request.
                                    case InstallReferrerClient.InstallReferrerResponse.OK:
                                        // Connection established
                                        ReferrerDetails response = null;
                                        try {
                                            response = referrerClient.getInstallReferrer();

                                            refrer =  response.getInstallReferrer();
                                            Retrofit retrofit = new Retrofit.Builder()
                                                    .baseUrl(BaseActivity.BASE_URL)
                                                    .addConverterFactory(GsonConverterFactory.create())
                                                    .build();
                                            RetrofitAPI retrofitAPI = retrofit.create(RetrofitAPI.class);
                                            // Posts the ID token with the install referrer string;
                                            // both the response and any failure are ignored.
                                            retrofit2.Call<ProfilModal> call = retrofitAPI.qsetref(idToken,refrer);
                                            call.enqueue(new Callback<ProfilModal>() {
                                                @Override
                                                public void onResponse(retrofit2.Call<ProfilModal> call, Response<ProfilModal> response) {

                                                }
                                                @Override
                                                public void onFailure(retrofit2.Call<ProfilModal> call, Throwable t) {
                                                }
                                            });
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                        // Closes the referrer service binding once the referrer
                                        // has been read, whether or not the read threw.
                                        referrerClient.endConnection();
                                        break;
                                }
                            }
                            @Override
                            public void onInstallReferrerServiceDisconnected() {

                            }
                        });

                    }else {
                        pr.dismiss();
                        Toast.makeText(Login.this, "ERROR! Try Again!", Toast.LENGTH_SHORT).show();
                        // Clearing the cached Google account makes the next signIn show the
                        // chooser instead of silently reusing the same account.
                        mGoogleSignInClient.signOut();
                        return;
                    }}
                else {
                    pr.dismiss();
                    Toast.makeText(Login.this, "ERROR! Try Again!", Toast.LENGTH_SHORT).show();
                    mGoogleSignInClient.signOut();
                }
            }
            @Override
            public void onFailure( retrofit2.Call<LoginModal> call,  Throwable t) {
                // On a transport failure the Google account stays signed in, unlike the rejected
                // and empty-body cases.
                pr.dismiss();
                Toast.makeText(Login.this, "ERROR! Try Again!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
