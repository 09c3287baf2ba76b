/*
 * Shows the signed-in user's coin balance and lets them trade coins for listed rewards through a
 * server. onCreate shows the cached balance from Constant.TOTALC, then either starts LoadUserInfo
 * with the Google account's email and id or opens Login. A successful LoadUserInfo response
 * updates the balance and attaches a click handler to each reward tile; a click refreshes the
 * balance, compares it with the tile's price and opens checkout or notenough. Confirming checkout
 * runs LongOperation2, whose success reloads the balance again. Both tasks post form-encoded
 * bodies over HTTPS validated against one certificate loaded from res/raw.
 */
package com.galnerix.giftcenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.galnerix.giftcenter.ui.Login;
import com.galnerix.giftcenter.ui.TopList;
import com.galnerix.giftcenter.ui.UserProfile;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import static android.content.ContentValues.TAG;

/**
 * Fields are shared by onCreate, the two AsyncTask inner classes and the dialog builders. Those
 * inner classes read and write these fields from their main-thread callbacks, so the values seen
 * by a click handler are whatever the last completed callback left.
 */
public class Magaza extends AppCompatActivity
{
    DrawerLayout drawerLayout;

    /**
     * Private preferences file "giftcenter"; it supplies the user id, username, avatar value and
     * the profile extras passed to UserProfile.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;

    /**
     * Built in onCreate with the default sign-in options plus email; the account itself is read
     * through GoogleSignIn.getLastSignedInAccount rather than through this client.
     */
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Google account id and email, set in onCreate only when an account is signed in, otherwise
     * left null; both are sent with every balance load and every withdrawal.
     */
    String id;
    String email;
    /**
     * Server-side user id from preferences key "user_id", with the empty string as default; it is
     * the first parameter of every withdrawal.
     */
    String struserid;
    String mail;
    String diller;
    String username;
    String mail2;
    /**
     * Assigned R.string.onaybekle in the same successful branch of LoadUserInfo.onPostExecute that
     * attaches the tile handlers, so it already has a value whenever checkout can be reached from
     * a tile.
     */
    String message2;
    ImageView pimage;
    /**
     * Greeting label: R.string.giris2 followed by the stored username.
     */
    TextView loglog;
    /**
     * Balance label; written from the cached Constant.TOTALC in onCreate and again from each
     * successful server response, each time with grouping separators.
     */
    TextView coins;
    String user2;
    public Boolean satın;
    String amount;
    /**
     * Bound to the two player id inputs of the boxedit dialog each time its confirm button is
     * pressed; the two entries must match before a withdrawal is sent.
     */
    EditText playerid1;
    EditText playerid2;
    TextView bilet2 ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        pimage = findViewById(R.id.pimage);
        loglog = findViewById(R.id.loglog);


        // The connectivity check does not stop onCreate; when offline the blocking dialog from
        // shownonet is shown while the rest of the screen still loads.
        Boolean internet = isInternetAvailable(Magaza.this);

        if(internet == false)


        {
            shownonet(Magaza.this);
        }

        coins =  findViewById(R.id.totalcoin);
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        // Constant.TOTALC must hold a decimal integer string within int range here, or parseInt
        // throws and the activity fails to start. For example "19500" is shown as 19,500 when the
        // default locale uses a comma as grouping separator.
        String  yourFormattedString = formatter.format(Integer.parseInt(Constant.TOTALC));
        coins.setText(yourFormattedString);
        drawerLayout = findViewById(R.id.drawer_layout);

        // The same file is read again later: by the avatar and greeting code below and by the
        // profile entry of the bottom bar.
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        struserid = pref.getString("user_id", "");
        diller = pref.getString("dil", "");
        mail = pref.getString("Email", "");
        edit = pref.edit();

        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        // getLastSignedInAccount is read twice and the inner null check guards the second read.
        // With no account, Login is started but this activity is not finished, so the rest of
        // onCreate still runs and the tiles never get handlers.
        if (GoogleSignIn.getLastSignedInAccount(this) != null)
        {
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);

            if (signInAccount != null) {
                email = signInAccount.getEmail();
                id=signInAccount.getId();
                // First balance load; the reward tiles become clickable only when this or a later
                // load returns the message "Successfully".
                new LoadUserInfo().execute(email,id);


            }
        }
        else
        {
            Intent intent = new Intent(getApplicationContext(),Login.class);
            startActivity(intent);
        }


        String pimages = pref.getString("pimage","");

        // A stored value equal to the text "null" selects the letter avatar; any other value,
        // including the empty default when the key is absent, goes to Picasso below.
        if (String.valueOf(pimages).equals("null")){


            String usernames = pref.getString("username","");
            // Uses the first character of the stored username, so this branch needs a non-empty
            // "username" entry; an empty one makes charAt throw.
            char firstChar = usernames.charAt(0);

            ColorGenerator generator = ColorGenerator.DEFAULT;
            generator.getRandomColor();

            // Round drawable showing the upper-cased initial on a fixed color constant.
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(firstChar).toUpperCase(), -416706);

            pimage.setImageDrawable(drawable);}
        else
        {
            // The stored value is loaded by Picasso as an image location and cropped to a circle
            // by MainActivity.CircleTransform before it is set on pimage.
            Picasso.get().load(pref.getString("pimage","")).transform( new MainActivity.CircleTransform()).into(pimage);
        }


        loglog.setText(getString(R.string.giris2) + pref.getString("username",""));


        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Each handled item starts its screen with transitions turned off and returns true; an
        // unhandled item id returns false, so the bar does not mark it as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        overridePendingTransition(0,0);
                        return true;
                    case R.id.profil:
                        // Cached profile values travel as string extras; absent keys default to
                        // "null" for the image, "0" for golds, refs and total, and the empty
                        // string for time.
                        startActivity(new Intent(getApplicationContext(), UserProfile.class).putExtra("FROM", "normal").putExtra("USER_ID", pref.getString("user_id", ""))
                                .putExtra("USERNAME", pref.getString("username", "")).putExtra("IMG_URL", pref.getString("image", "null")).putExtra("GOLDS", pref.getString("golds", "0"))
                                .putExtra("REFS", pref.getString("refs", "0")).putExtra("TIME", pref.getString("time", "")).putExtra("TOTAL_G", pref.getString("tgold", "0")));
                        overridePendingTransition(0,0);
                        return true;


                    case R.id.davet:
                        startActivity(new Intent(getApplicationContext(),Invite.class));
                        overridePendingTransition(0,0);
                        return true;
                }

                return false;
            }
        });




    }
    /**
     * Drawer and navigation handlers take the clicked View as their only parameter and delegate to
     * static helpers on MainActivity with this activity and the target class.
     */
    public void ClickMenu (View view)
    {
        MainActivity.openDrawer(drawerLayout);
    }


    public void envanter (View view)
    {
        MainActivity.redirectActivity(Magaza.this,Envanter.class);
    }

    public void top100 (View view)
    {
        MainActivity.redirectActivity(Magaza.this,TopList.class);
    }


    public void ClickHome (View view)
    {
        MainActivity.redirectActivity(Magaza.this,MainActivity.class);
    }


    public void instagram (View view)
    {

        // Opens the address stored in R.string.instalink with whatever installed app handles
        // ACTION_VIEW for it; with no such app startActivity throws.
        Uri uri = Uri.parse(getString(R.string.instalink));
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(likeIng);
    }





    /**
     * Only closes the drawer; it opens no other screen.
     */
    public void ClickAboutUs (View view)
    {
        MainActivity.closeDrawer(drawerLayout);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Closing the drawer on pause means the screen comes back with the drawer shut.
        MainActivity.closeDrawer(drawerLayout);
    }



    @Override
    public void onBackPressed()
    {
        // Back always goes to MainActivity and finishes this activity, instead of returning to the
        // screen that started it.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        overridePendingTransition(0,0);
        finish();
    }


    /**
     * Loads the account record from BASE_URL + BILGILER. Takes exactly two params, email then id;
     * doInBackground returns the raw body, or null on any failure, and onPostExecute turns it into
     * screen updates and tile handlers.
     */
    private class LoadUserInfo extends AsyncTask<String, Void, String>
    {
        /**
         * Stays null unless the whole request and read succeed, which is the signal onPostExecute
         * gets for a failed load.
         */
        private String responseStr = null;

        protected void onPreExecute()
        {

        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        @Override
        protected String doInBackground(String... params)
        {


            HttpsURLConnection urlConnection = null;
            try
            {

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                // From res/raw/asd
                InputStream caInput = getResources().openRawResource(R.raw.asd);

                Certificate ca = null;

                try
                {
                    // Parses one X.509 certificate from the raw resource; the finally block closes
                    // the resource stream even if parsing throws.
                    ca = cf.generateCertificate(caInput);
                    // Prints the certificate subject to standard output; the cast holds because
                    // the factory was created for X.509.
                    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                }
                finally
                {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // load(null, null) initialises an empty store, so the bundled certificate added
                // next is its only entry.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                // Trust managers built from this store accept only server chains that lead to the
                // bundled certificate.
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // Passing null for key managers and random source makes the context use the
                // platform defaults for both.
                context.init(null, tmf.getTrustManagers(), null);

                // Tell the URLConnection to use a SocketFactory from our SSLContext
                URL url = new URL( Constant.BASE_URL + Constant.BILGILER);


                urlConnection = (HttpsURLConnection)url.openConnection();
                urlConnection.setRequestMethod("POST");
                // The pinned socket factory is set here, before getOutputStream below opens the
                // connection.
                urlConnection.setSSLSocketFactory(context.getSocketFactory());
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);



                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("mail", params[0]));
                nameValuePairs.add(new BasicNameValuePair("id", params[1]));


                // getOutputStream opens the connection and sends the request headers; the body is
                // written as bytes of the already ASCII-safe encoded string.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                wr.writeBytes(getUserInfoQuery(nameValuePairs));
                wr.flush();
                wr.close();

                InputStream in;

                // Status 400 and above is read from the error stream, so the server's error body
                // still reaches onPostExecute as a string.
                if (urlConnection.getResponseCode() >= 400) {
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();

                String line;

                // Lines are joined with '\r' in place of the original line breaks; JSONObject
                // treats that character as whitespace, so parsing is unaffected.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }

                rd.close();
                responseStr = response.toString();

            }
            catch (Exception e)
            {
                // Any failure, including certificate, network or stream errors, is only printed
                // and leaves responseStr null.
                e.printStackTrace();
            }
            finally
            {
                if (urlConnection != null)
                {
                    // disconnect runs on both the success and the failure path once the connection
                    // object exists.
                    urlConnection.disconnect();
                }
            }

            return responseStr;
        }

        @Override
        protected void onPostExecute(String result)
        {

            try {


                JSONObject json = new JSONObject(result);

                String code = json.optString("message");

                // Only the exact message "Successfully" changes the screen; any other non-empty
                // message, or a missing one, is ignored without a toast.
                if (!code.equals("") && code != null)
                {

                    if (code.equals("Successfully"))
                    {


                        // golds must exist under a user_info object and parse as an int; a missing
                        // object or a non-numeric value throws and takes the catch path.
                        String coinnn = json.optJSONObject("user_info").optString("golds");







                        coins = findViewById(R.id.totalcoin);

                        // totalc is final so every click handler below can capture it; each
                        // handler compares against the balance from this response, not from the
                        // refresh that handler starts.
                        final int totalc = Integer.parseInt(coinnn);


                        message2 = getString(R.string.onaybekle);

                        DecimalFormat formatter = new DecimalFormat("###,###,###");
                        String  yourFormattedString = formatter.format(Integer.parseInt(coinnn));

                        coins.setText(yourFormattedString);

                        // Caches the balance as a string so onCreate can show it before the next
                        // load completes.
                        Constant.TOTALC=coinnn;

                        // Each tile is looked up by id on every successful load, and
                        // setOnClickListener replaces any earlier listener, so a tile always
                        // checks the balance from the latest successful response.
                        RelativeLayout pubg60 = findViewById(R.id.pubg60);
                        RelativeLayout pubg325 = findViewById(R.id.pubg325);
                        RelativeLayout pubg660 = findViewById(R.id.pubg660);
                        RelativeLayout free110 = findViewById(R.id.free110);
                        RelativeLayout free220 = findViewById(R.id.free220);
                        RelativeLayout mone = findViewById(R.id.mone);
                        RelativeLayout mtwo = findViewById(R.id.mtwo);
                        RelativeLayout lol = findViewById(R.id.lol);
                        RelativeLayout val = findViewById(R.id.val);
                        RelativeLayout steamone = findViewById(R.id.steamone);
                        RelativeLayout steamtwo = findViewById(R.id.steamtwo);
                        RelativeLayout zula = findViewById(R.id.zula);
                        RelativeLayout googletr25 = findViewById(R.id.googletr25);
                        RelativeLayout google10us = findViewById(R.id.google10us);
                        RelativeLayout steam20 = findViewById(R.id.steam20);


                        RelativeLayout steam5 = findViewById(R.id.steam5);
                        // Handler pattern shared by every tile: offline shows shownonet; otherwise
                        // a refresh starts and, if totalc reaches the price, checkout opens. Here
                        // the price is 19500, so a balance of 19499 opens notenough while 19500
                        // opens checkout.
                        steam5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else
                                {
                                // The refresh runs asynchronously alongside the dialog; its result
                                // updates the label and reattaches the listeners but does not
                                // affect the comparison just below.
                                new LoadUserInfo().execute(email,id);

                                if(totalc >=19500)
                                {
                                    // checkout arguments are the category, the reward amount, the
                                    // price in coins as text and the dialog title; the price text
                                    // is sent as howmuch.
                                    checkout("STEAM","$5","19500","STEAM $5");



                                }
                                else
                                {
                                    notenough();

                                }

                            }}


                        });


                        // Same pattern with a price of 8500 coins.
                        steam20.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 8500) {
                                        checkout("STEAM", "20 TL", "8500", "STEAM 20 TL");


                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });



                        // Same pattern with a price of 10500 coins.
                        googletr25.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 10500) {
                                        // checkout reads its own amount parameter, which shadows
                                        // this field, so the request carries the literal passed on
                                        // the next line.
                                        amount = "25 TL TR";
                                        checkout("GOOGLE PLAY", "25 TL TR", "10500", "GOOGLE PLAY 25 TL TR");


                                    } else {
                                        notenough();

                                    }
                                }
                            }

                        });

                        // Highest price of all tiles: 35000 coins.
                        google10us.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 35000) {
                                        amount = "$10 US";
                                        checkout("GOOGLE PLAY", "$10", "35000", "GOOGLE PLAY $10");


                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });



                        // Price 3350 coins; a balance of exactly 3350 passes because the test is
                        // >=.
                        pubg60.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 3350) {
                                        checkout("PUBG", "60 UC", "3350", "PUBG 60 UC");


                                    } else {
                                        notenough();

                                    }
                                }
                            }


                        });
                        // Price 22650 coins, the second highest.
                        pubg660.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 22650) {
                                        checkout("PUBG", "660 UC", "22650", "PUBG 660 UC");


                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });
                        // Price 12625 coins.
                        pubg325.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 12625) {
                                        checkout("PUBG", "325 UC", "12625", "PUBG 325 UC");


                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });





                        // Price 2700 coins.
                        mone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);

                                    if (totalc >= 2700) {
                                        amount = "16 Diamonds";
                                        checkout("Mobile Legends", "16 Diamonds", "2700", "Mobile Legends 16 Diamonds");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });



                        // Price 4700 coins.
                        mtwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }
                                else {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 4700) {
                                        checkout("Mobile Legends", "44 Diamonds", "4700", "Mobile Legends 44 Diamonds");

                                    } else {
                                        notenough();

                                    }
                                }


                            }


                        });

                        // Price 5700 coins, the same threshold as the next tile.
                        val.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 5700) {
                                        checkout("Valorant", "300 VP", "5700", "Valorant 300 VP");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });


                        // Price 5700 coins.
                        lol.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 5700) {
                                        amount = "400 RP";
                                        checkout("League Of Legends", "400 RP", "5700", "League Of Legends 400 RP");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });
                        // Price 3200 coins.
                        zula.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 3200) {
                                        amount = "3000 Gold";
                                        checkout("ZULA", "3000 Gold", "3200", "ZULA 3000 Gold");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });
                        // Lowest price of all tiles: 1300 coins.
                        steamone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 1300) {
                                        amount = "Gold Key";
                                        checkout("STEAM", "Gold Key", "1300", "STEAM Gold Key");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });

                        // Price 3650 coins.
                        steamtwo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 3650) {
                                        amount = "Diamond Key";
                                        checkout("STEAM", "Diamond Key", "3650", "STEAM Diamond Key");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });

                        // Price 3500 coins.
                        free110.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 3500) {
                                        checkout("FREE FIRE", "110+10 Diamonds", "3500", "FREE FIRE 110+10 Diamonds");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });

                        // Price 7000 coins.
                        free220.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Boolean internet = isInternetAvailable(Magaza.this);

                                if(internet == false)
                                {
                                    shownonet(Magaza.this);
                                }

                                else
                                {


                                    new LoadUserInfo().execute(email, id);


                                    if (totalc >= 7000) {
                                        checkout("FREE FIRE", "210+21 Diamonds", "7000", "FREE FIRE 210+21 Diamonds");

                                    } else {
                                        notenough();

                                    }
                                }

                            }


                        });









                    }



                }
            } catch (Exception e) {
                // Covers a null or non-JSON response, a missing user_info object and a non-numeric
                // golds value; in each case the tiles keep whatever listeners an earlier load
                // attached.
                Toast.makeText(Magaza.this, getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
            }









        }


    }
    /**
     * Builds a form body: names are appended as given, values are UTF-8 URL-encoded, and pairs are
     * joined with '&' with no leading separator. For pairs (mail, "a b") and (id, "7") the result
     * is mail=a+b&id=7; an empty list gives the empty string, and a null value makes encode throw.
     */
    private String getUserInfoQuery(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(pair.getName());
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }





    /**
     * Modal dialog from layout box5 that back and outside touches cannot close. The close button
     * dismisses it and calls finishAffinity, which also finishes the activities below this one in
     * the task; the retry button starts Login and leaves the dialog showing.
     */
    public void shownonet (Context context)
    {

        final Dialog dialog = new Dialog(Magaza.this);
        // The transparent window background lets the layout draw its own shape; FEATURE_NO_TITLE
        // has to be requested before setContentView.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.box5);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView iptal = dialog.findViewById(R.id.iptal);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView username = dialog.findViewById(R.id.username);


        username.setText(getString(R.string.nonet));
        ok.setText(getString(R.string.tryagain));
        iptal.setText(getString(R.string.closeapp));

        dialog.findViewById(R.id.iptal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishAffinity();
                finish();
            }
        });

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getApplicationContext(), Login.class));

            }
        });


        dialog.show();
        // setLayout after show makes the dialog span the screen width while its height follows the
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reports whether the active network is connected: no active network, or one still connecting
     * or disconnected, gives false. A true result says nothing about whether the server can be
     * reached.
     */
    public boolean isInternetAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null)
        {
            Log.d(TAG, "no internet connection");
            return false;
        }
        else
        {
            if(info.isConnected())
            {
                Log.d(TAG, " internet connection available...");
                return true;
            }
            else
            {
                Log.d(TAG, " internet connection");
                return false;
            }

        }
    }


    /**
     * Posts a withdrawal to BASE_URL + WITHDRAW with the same pinned TLS setup as LoadUserInfo.
     * Expects eight params in the order checkout passes them; fewer make the indexing throw inside
     * the try, so the result is null.
     */
    private class LongOperation2 extends AsyncTask<String, Void, String>
    {
        private String responseStr = null;

        protected void onPreExecute()
        {

        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        @Override
        protected String doInBackground(String... params)
        {


            HttpsURLConnection urlConnection = null;
            try
            {

                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                // From res/raw/asd
                InputStream caInput = getResources().openRawResource(R.raw.asd);

                Certificate ca = null;

                try
                {
                    ca = cf.generateCertificate(caInput);
                    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                }
                finally
                {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, tmf.getTrustManagers(), null);

                // Tell the URLConnection to use a SocketFactory from our SSLContext
                URL url = new URL( Constant.BASE_URL + Constant.WITHDRAW);


                urlConnection = (HttpsURLConnection)url.openConnection();
                urlConnection.setRequestMethod("POST");
                // As in LoadUserInfo, the socket factory is set before getOutputStream opens the
                // connection.
                urlConnection.setSSLSocketFactory(context.getSocketFactory());
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);



                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // params map by position: 0 server user id, 1 account id, 2 category, 3 amount
                // text, 4 message2, 5 price in coins, 6 player id, 7 email.
                nameValuePairs.add(new BasicNameValuePair("user_id", params[0]));
                nameValuePairs.add(new BasicNameValuePair("id", params[1]));
                nameValuePairs.add(new BasicNameValuePair("type", params[2]));
                nameValuePairs.add(new BasicNameValuePair("payment", params[3]));
                nameValuePairs.add(new BasicNameValuePair("message2", params[4]));
                nameValuePairs.add(new BasicNameValuePair("howmuch", params[5]));
                nameValuePairs.add(new BasicNameValuePair("player_id", params[6]));
                nameValuePairs.add(new BasicNameValuePair("email", params[7]));




                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());

                // Writes a body with eight pairs in the order added above, each value URL-encoded
                // by getQuery2.
                wr.writeBytes(getQuery2(nameValuePairs));
                wr.flush();
                wr.close();

                InputStream in;

                // Error responses are read from the error stream so onPostExecute still sees the
                // server's message.
                if (urlConnection.getResponseCode() >= 400) {
                    in = new BufferedInputStream(urlConnection.getErrorStream());
                } else {
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }

                BufferedReader rd = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();

                String line;

                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }

                rd.close();
                responseStr = response.toString();

            }
            catch (Exception e)
            {
                // Failures leave responseStr null, which onPostExecute turns into the
                // R.string.shop_error toast.
                e.printStackTrace();
            }
            finally
            {
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
            }

            return responseStr;
        }

        @Override
        protected void onPostExecute(String result)
        {

            try {


                JSONObject jsonobsss = new JSONObject(result);

                String code = jsonobsss.optString("message");

                if (!code.equals("") && code != null)
                {

                    // Only this exact message counts as paid.
                    if (code.equals("ödeme alındı"))
                    {



                      // Reloading the account makes the label, Constant.TOTALC and the tile
                      // listeners take the balance the server now returns.
                      new LoadUserInfo().execute(email,id);

                        Toast.makeText(Magaza.this, getString(R.string.ödendi), Toast.LENGTH_SHORT).show();





                    }



                }
            } catch (Exception e) {
                // Shown for a null or non-JSON body, which is how transport and certificate
                // failures arrive here.
                Toast.makeText(Magaza.this, getString(R.string.shop_error), Toast.LENGTH_SHORT).show();
            }









        }


    }
    /**
     * Same encoding as getUserInfoQuery; for a withdrawal the result holds the eight pairs in the
     * order user_id, id, type, payment, message2, howmuch, player_id, email.
     */
    private String getQuery2(List<NameValuePair> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(pair.getName());
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }
    /**
     * Confirmation dialog from layout box5 titled with settext. Confirm re-checks connectivity and
     * starts LongOperation2 with player id "0"; the iptal and cancel buttons only dismiss. For the
     * 3350-coin tile, howmuch is "3350" and type is the category text.
     */
    private void checkout(String type, String amount, String howmuch, String settext)
    {
        final Dialog dialog = new Dialog(Magaza.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.box5);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView username = dialog.findViewById(R.id.username);
        username.setText(settext);
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setText(getString(R.string.satınal));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean internet = isInternetAvailable(Magaza.this);

                if(internet == false)
                {
                    // Offline, the no-network dialog replaces this one and nothing is sent.
                    shownonet(Magaza.this);
                    dialog.dismiss();
                }
                else {


                    // Dismissing before the request starts means a second tap on the same dialog
                    // cannot send a second withdrawal.
                    dialog.dismiss();
                    Magaza.LongOperation2 reg = new Magaza.LongOperation2();
                    reg.execute(struserid, id, type, amount, message2, howmuch,"0",email);
                }
            }
        });

        TextView iptal = dialog.findViewById(R.id.iptal);
        iptal.setText(getString(R.string.cancel));
        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The layout's third button gets the same dismiss-only action as iptal.
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }




    /**
     * Information dialog from layout box2 showing R.string.yeterlidegil; both ok and cancel only
     * dismiss it and nothing is sent.
     */
    private void notenough()
    {
        final Dialog dialog = new Dialog(Magaza.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.box2);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView username = dialog.findViewById(R.id.username);
        username.setText(getString(R.string.yeterlidegil));
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setText(getString(R.string.ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog.dismiss();

            }
        });

        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Variant of checkout using layout boxedit that asks for a player id twice. The request goes
     * out only when both trimmed entries are equal and non-empty; the player id replaces the "0"
     * that checkout sends.
     */
    private void checkoutedit(String type, String amount, String howmuch)
    {
        final Dialog dialog = new Dialog(Magaza.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.boxedit);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        TextView ok = dialog.findViewById(R.id.ok);
        ok.setText(getString(R.string.satınal));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Boolean internet = isInternetAvailable(Magaza.this);

                if(internet == false)
                {
                    shownonet(Magaza.this);
                    dialog.dismiss();
                }
                else {

                // Inputs are looked up on each tap and stored in the playerid fields.
                playerid1 = dialog.findViewById(R.id.playerid);
                playerid2 = dialog.findViewById(R.id.playerid2);


                String stusername1 = playerid1.getText().toString().trim();
                String stusername2 = playerid2.getText().toString().trim();


                // Trimming happens first, so " 123 " and "123" count as equal and "123" is sent as
                // player_id; different entries show R.string.freeid.
                if (!stusername1.equals(stusername2)) {

                    Toast.makeText(Magaza.this, getString(R.string.freeid), Toast.LENGTH_SHORT).show();

                } else if (!stusername1.equals("")) {
                    dialog.dismiss();
                    Magaza.LongOperation2 reg = new Magaza.LongOperation2();
                    // The dialog stays open on either error toast, so the user can correct the
                    // entries and tap again.
                    reg.execute(struserid, id, type, amount, message2, howmuch,stusername1,email);
                } else {
                    Toast.makeText(Magaza.this, "Enter Player ID", Toast.LENGTH_SHORT).show();

                }

            }}
        });

        TextView iptal = dialog.findViewById(R.id.iptal);
        iptal.setText(getString(R.string.cancel));
        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Same dismiss-only action as iptal.
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }



}
