/*
 * Screen that lists the signed-in user's payout records. onCreate requires a Google account,
 * otherwise it sends the user to Login. It then builds a random 16-digit session key and encrypts
 * it with Constant.KEY, encrypts the user id, e-mail and Google id with that session key, and runs
 * LongOperation. LongOperation POSTs these values over TLS, trusting only a certificate bundled as
 * a raw resource. onPostExecute parses the JSON reply into the adapter's list and labels each
 * record with its age. Drawer and bottom-navigation handlers move between this and other screens.
 */
package com.galnerix.giftcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galnerix.giftcenter.custom.DataRefferal;
import com.galnerix.giftcenter.custom.MyCustomBuy;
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
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class Envanter extends AppCompatActivity {
    DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    MyCustomBuy adapter;
    /**
     * The list handed to MyCustomBuy; onPostExecute clears and refills it, then notifies the
     * adapter.
     */
    ArrayList<DataRefferal> contactList = new ArrayList<>();

    String userId;
    ProgressBar nodata;
    TextView loglog, coins;
    ImageView pimage;

    GoogleSignInClient mGoogleSignInClient;
    String email;
    String id;
    /**
     * Random per-screen key; generated in onCreate and used as the AES key for the id, e-mail and
     * user id.
     */
    String sessionKey;
    SharedPreferences pref;
    SharedPreferences.Editor edit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_envanter);

        pimage = findViewById(R.id.pimage);
        loglog = findViewById(R.id.loglog);
        coins = findViewById(R.id.totalcoin);
        DecimalFormat fr = new DecimalFormat("###,###,###");
        // Groups digits in the default locale, so "1234567" shows as 1,234,567 in an English
        // locale; a non-numeric TOTALC throws NumberFormatException.
        coins.setText(fr.format(Integer.parseInt(Constant.TOTALC)));


        // Configure Google Sign-In with an e-mail request
        GoogleSignInOptions mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);

        // Without a signed-in Google account the screen cannot build its request, so it switches
        // to Login instead.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null) {
                email = account.getEmail();
                id = account.getId();
            }
        } else {
            startActivity(new Intent(getApplicationContext(), Login.class));
            finish();
            // Return stops the rest of onCreate from running with null email and id.
            return;
        }
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();
        // Empty string when no user id has been saved; it is still encrypted and sent.
        userId = pref.getString("user_id", "");

        drawerLayout = findViewById(R.id.drawer_layout);
        adapter = new MyCustomBuy(contactList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodata = findViewById(R.id.nodata);


        // nextDouble is in [0,1), so mult ranges from 0 up to just under 100000000000000. Adding
        // the base gives a 16-digit number from 5200000000000000 to 5299999999999999. For example,
        // rand 0.5 gives mult 50000000000000 and the key 5250000000000000. Always having 16 digits
        // makes the key a valid 16-byte AES-128 key for Encryptor.
        double rand = new SecureRandom().nextDouble();
        final long mult = (long) (rand * 100000000000000D);
        long baseNumber = 5200000000000000L;
        sessionKey = String.valueOf(baseNumber + mult);
        // Only the session key is encrypted with the app-wide Constant.KEY; the three user values
        // are encrypted with the session key itself.
        final String encSessionKey = Encryptor.encrypt(sessionKey, Constant.KEY);
        final String encId = Encryptor.encrypt(id, sessionKey);
        final String encEmail = Encryptor.encrypt(email, sessionKey);


        final String encUserId = Encryptor.encrypt(userId, sessionKey);


        // The argument order fixes which form field each value goes in: params[0] to params[3] in
        // doInBackground.
        new LongOperation().execute(encUserId, encEmail, encSessionKey, encId);
        // A stored value of the text "null" means no profile picture. The first letter of the
        // username is then drawn as a round avatar, which requires a non-empty username.
        if (String.valueOf(pref.getString("pimage", "")).equals("null")) {
            String username = pref.getString("username", "");
            String firstLetter = String.valueOf(username.charAt(0));
            TextDrawable drawable = TextDrawable.builder().buildRound(firstLetter.toUpperCase(), -416706);
            pimage.setImageDrawable(drawable);
        } else {
            Picasso.get().load(pref.getString("pimage", "")).transform(new MainActivity.CircleTransform()).into(pimage);
        }

        loglog.setText(getString(R.string.giris2) + pref.getString("username", ""));

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);

        // Returning true marks the item as selected; any item not matched here falls through to
        // false.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        overridePendingTransition(0, 0);
                        return true;

                    case R.id.profil:
                        // Passes the stored profile fields as extras, with "0" or "" as defaults
                        // when a preference is missing.
                        startActivity(new Intent(getApplicationContext(), UserProfile.class).putExtra("FROM", "normal").putExtra("USER_ID", pref.getString("user_id", ""))
                                .putExtra("USERNAME", pref.getString("username", "")).putExtra("IMG_URL", pref.getString("image", "null")).putExtra("GOLDS", pref.getString("golds", "0"))
                                .putExtra("REFS", pref.getString("refs", "0")).putExtra("TIME", pref.getString("time", "")).putExtra("TOTAL_G", pref.getString("tgold", "0")));
                        overridePendingTransition(0, 0);
                        return true;

                    case R.id.davet:
                        startActivity(new Intent(getApplicationContext(),Invite.class));
                        overridePendingTransition(0, 0);
                        return true;
                }


                return false;
            }
        });
    }

    public void ClickMenu(View view) {
        //open
        MainActivity.openDrawer(drawerLayout);
    }

    /**
     * Only closes the drawer and stays on this screen.
     */
    public void envanter(View view) {
        MainActivity.closeDrawer(drawerLayout);
    }

    public void top100(View view) {
        //redirect
        MainActivity.redirectActivity(this, TopList.class);
    }

    public void ClickHome(View view) {
        //redirect
        MainActivity.redirectActivity(this, MainActivity.class);
    }

    public void instagram(View view) {
        Uri uri = Uri.parse(getString(R.string.instalink));
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(likeIng);
    }

    public void ClickAboutUs(View view) {
        MainActivity.redirectActivity(this, Magaza.class);
    }

    /**
     * Back always goes to MainActivity and finishes this screen, rather than returning to whatever
     * screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
        finish();
    }


    /**
     * Closing the drawer on pause means it is shut when the user comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //close drawer
        MainActivity.closeDrawer(drawerLayout);
    }



    /**
     * Joins pairs as name=value with '&' between them, so [a=1, b=2] gives "a=1&b=2" and an empty
     * list gives "". Nothing is URL-encoded, so values must already be safe for a form body; this
     * is why Encryptor swaps '+' for '-'.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (NameValuePair pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(pair.getName());
            result.append("=");
            result.append(pair.getValue());

        }
        return result.toString();
    }

    /**
     * Runs the POST off the main thread and handles the reply on it. doInBackground returns null
     * on any exception, and onPostExecute then takes its error path.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private String responseStr = null;
        @Override
        protected String doInBackground(String... params) {
            HttpsURLConnection conn = null;
            try {
                // Builds a trust store holding only the certificate from the raw resource. This
                // connection therefore accepts only a server chain that validates against it.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                //"ca" sizin sertifikanız olacak
                InputStream caInput = getResources().openRawResource(R.raw.asd);
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    caInput.close();
                }
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // keystore e kendi sertifikamızı alıyor.
                keyStore.load(null, null);
                // Loading the store with null creates it empty, so this is its single trusted
                // entry.
                keyStore.setCertificateEntry("ca", ca);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                //keystore i bizim ssl context olarak ayarlıyoruz
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
                String link = Constant.BASE_URL+Constant.ENVANTER;
                URL url = new URL(link);
                conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // The custom socket factory applies to this connection only; other HTTPS
                // connections keep the default trust.
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // Send request
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                pairs.add(new BasicNameValuePair("Fyfs2POx8KSeQdMqiaX", params[0]));
                pairs.add(new BasicNameValuePair("C0fs6MPObDmKqNRldkS", params[1]));
                pairs.add(new BasicNameValuePair("3kGOKnjIcZ2tW7B8VbA", params[2]));
                pairs.add(new BasicNameValuePair("lfbsdDSLFBdlfjkb", params[3]));
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(getQuery(pairs));
                wr.flush();
                wr.close();

                BufferedInputStream bis;
                // For status codes of 400 or more the body comes from the error stream, so an
                // error reply is still read and handed to onPostExecute.
                if (conn.getResponseCode() >= 400) {
                    bis = new BufferedInputStream(conn.getErrorStream());
                } else {
                    bis = new BufferedInputStream(conn.getInputStream());
                }
                //Get Response
                BufferedReader rd = new BufferedReader(new InputStreamReader(bis));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                    // readLine drops line breaks, so each line is followed by '\r'; JSON parsing
                    // treats it as whitespace.
                    response.append('\r');
                }
                rd.close();
                responseStr = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(conn != null)
                    conn.disconnect();
            }
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Clearing first means the list never keeps records from an earlier reply.
                contactList.clear();
                // A null result from a failed request makes this throw, which leads to the error
                // toast below.
                JSONObject json = new JSONObject(result);
                // This server message hides both the list and the progress view, leaving the
                // screen blank without a toast.
                if (json.getString("message").equals("Some Error Occured")) {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                } else {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray dataArray = json.getJSONArray("Data");
                    for (int w = 0; w < dataArray.length(); ++w) {
                        JSONObject jsonobject = dataArray.getJSONObject(w);
                        String id = jsonobject.getString("payout_id");
                        String payment = jsonobject.getString("payment");
                        String type = jsonobject.getString("type");
                        String message = jsonobject.getString("msgdata");
                        String buydt = jsonobject.getString("time");
                        String nowdt = jsonobject.getString("tarih");

                        DataRefferal eventContact = new DataRefferal();
                        eventContact.setId(id);
                        // Title joins type and amount with a space, for example "card 50".
                        eventContact.setTitle(type + " " + payment);
                        eventContact.setAlttitle(message);

                        // Both timestamps are parsed with the same pattern and default time zone,
                        // so their difference is the record's age as of the server's "tarih"
                        // value.
                        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        Date date2 = null;
                        try {
                            date = dates.parse(buydt);
                            date2 = dates.parse(nowdt);
                        } catch (ParseException ex) {
                            // After a parse failure the date stays null. cal1.setTime then throws,
                            // and the outer catch shows the error toast, ending the loop early.
                            ex.printStackTrace();
                        }
                        //getTimeInMils
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(date);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(date2);
                        long milis1 = cal1.getTimeInMillis();
                        long milis2 = cal2.getTimeInMillis();

                        // Every unit is derived from this one difference by integer division, so
                        // values round down; for example, 90000 ms gives 1 minute.
                        long diffMillis = milis2 - milis1;
                        long diffHours = diffMillis / (60 * 60 * 1000);
                        long diffMinutes = diffMillis / (60 * 1000);
                        long diffSecond = diffMillis / 1000;
                        long millisPerDay = 86400000;
                        long diffDays = diffMillis / millisPerDay;
                        // Months are fixed 30-day blocks. Forty days gives diffMonths 1 and
                        // restDays 10, shown as one month and ten days.
                        long millisPerMonth = 1000L * 60L * 60L * 24L * 30L;
                        long diffMonths = diffMillis / millisPerMonth;
                        long restDays = remainder(diffDays,30);
                        // Chooses the largest unit that fits: under a minute shows seconds, under
                        // an hour minutes, under a day hours, under 30 days days, and anything
                        // longer shows months plus leftover days.
                        if (diffMillis < 60000) {
                            eventContact.setDttime(diffSecond + " " + getString(R.string.saniye));
                        } else if (diffMillis < 3600000) {
                            eventContact.setDttime(diffMinutes + " " + getString(R.string.dakika));
                        } else if (diffMillis < millisPerDay) {
                            eventContact.setDttime(diffHours + " " + getString(R.string.saat));
                        } else if (diffMillis < millisPerDay * 30) {
                            eventContact.setDttime(diffDays + " " + getString(R.string.gün));
                        }else {
                            eventContact.setDttime(diffMonths + " " + getString(R.string.ay1) + ", " + restDays + " " + getString(R.string.gün));
                        }
                        contactList.add(eventContact);
                    }
                    // Called only after the whole array has been processed, so the list is redrawn
                    // once.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, whether a null reply, malformed JSON or a missing key, hides the
                // progress view and shows a retry toast.
                nodata.setVisibility(View.GONE);
                Toast.makeText(Envanter.this, getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
            }

        }
    }

    // remainder of dividend divided by divisor, computed without the modulo operator
    long remainder(long dividend, long divisor) {
        // For remainder(40, 30): quotient 1, multiple 30, result 10. With a negative dividend,
        // Java division rounds toward zero, so (-40, 30) gives -10, the same as the % operator.
        long quotient = dividend/divisor;
        long multiple = quotient*divisor;
        return dividend - multiple ;
    }

}
