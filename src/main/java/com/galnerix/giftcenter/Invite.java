/*
 * Shows the signed-in user's referral screen: a coin total, an avatar, a personal referral link,
 * and a list of referral entries fetched from the server. onCreate reads the user id, username and
 * avatar from the "giftcenter" shared preferences, wires up the views and click handlers, then
 * starts LongOperation with the user id. That task posts the id over HTTPS using a trust store
 * built from one bundled certificate, and returns the raw reply body. onPostExecute parses that
 * reply on the main thread into DataRefferal rows in contactList, the same list the RecyclerView
 * adapter displays.
 */
package com.galnerix.giftcenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galnerix.giftcenter.custom.DataRefferal;
import com.squareup.picasso.Picasso;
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

public class Invite extends AppCompatActivity {
    ImageView pimage;
    private RecyclerView recyclerView;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * The adapter holds this same list instance, so onPostExecute clears and refills it in place
     * and then notifies the adapter instead of replacing it.
     */
    ArrayList<DataRefferal> contactList = new ArrayList<DataRefferal>();
    MyCustomBaseAdapterRefferal adapter;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * struserid falls back to an empty string when no id is stored; it feeds both the referral
     * link and the request body.
     */
    String struserid,mail;
    DrawerLayout drawerLayout;
    ProgressBar nodata;
    TextView loglog;
    String sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite);
        loglog = findViewById(R.id.loglog);
        pimage = findViewById(R.id.pimage);
        final TextView totalcoin = findViewById(R.id.totalcoin);
        final TextView code = findViewById(R.id.code);
        DecimalFormat format = new DecimalFormat("###,###,###");
        // Constant.TOTALC must hold integer text within int range or parseInt throws; the pattern
        // adds grouping separators, so "1234567" shows as "1,234,567" in a locale that groups with
        // commas.
        totalcoin.setText(format.format(Integer.parseInt(Constant.TOTALC)));
        drawerLayout = findViewById(R.id.drawer_layout);
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();
        struserid = pref.getString("user_id", "");
        mail = pref.getString("Email","");
        // The stored text is compared with the literal "null"; a missing preference reads as ""
        // and takes the Picasso branch instead.
        if (String.valueOf(pref.getString("pimage","")).equals("null")){
            // charAt(0) needs a non-empty stored username.
            char first =pref.getString("username","").charAt(0);
            ColorGenerator.DEFAULT.getRandomColor();
            // The badge shows the upper-cased first letter of the username, so "mike" shows as
            // "M".
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(first).toUpperCase(), -416706);
            pimage.setImageDrawable(drawable);}
        else {
            // The loaded image is cropped by MainActivity.CircleTransform so it matches the round
            // letter badge.
            Picasso.get().load(pref.getString("pimage","")).transform(new MainActivity.CircleTransform()).into(pimage);
        }

        code.setText("https://giftcenter.example/ref?ref=" + struserid);
        loglog.setText(getString(R.string.giris2)+pref.getString("username",""));

        // The copied text is read back from the view, so the clipboard always receives exactly the
        // link on screen.
        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClipboard  = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String text = code.getText().toString();
                myClip = ClipData.newPlainText("Ref link",text);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), getString(R.string.kopyalandı), Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter must exist before the task starts, because onPostExecute notifies it.
        adapter = new MyCustomBaseAdapterRefferal(contactList);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodata = findViewById(R.id.nodata);

        // Started only after nodata, recyclerView and adapter are assigned, since onPostExecute
        // touches all three.
        new LongOperation().execute(struserid);



        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Marks this screen's tab as current; the davet case below returns true without starting
        // anything, so reselecting it leaves the user here.
        bottomNavigationView.setSelectedItemId(R.id.davet);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        // Zero animations make the tab switch instant.
                        overridePendingTransition(0,0);
                        return true;

                    case R.id.profil:
                        // Passes the profile fields from preferences as extras, using "0", "null"
                        // or "" when a key is missing.
                        startActivity(new Intent(getApplicationContext(), UserProfile.class).putExtra("FROM", "normal").putExtra("USER_ID", pref.getString("user_id", ""))
                                .putExtra("USERNAME", pref.getString("username", "")).putExtra("IMG_URL", pref.getString("image", "null")).putExtra("GOLDS", pref.getString("golds", "0"))
                                .putExtra("REFS", pref.getString("refs", "0")).putExtra("TIME", pref.getString("time", "")).putExtra("TOTAL_G", pref.getString("tgold", "0")));
                        overridePendingTransition(0,0);
                        return true;

                    case R.id.davet:
                        return true;
                }

                return false;
            }
        });

        Button invite = findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try { Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Gift Center");
                    // The message is a newline, the share text resource, a newline, then the
                    // referral link built the same way as the one on screen.
                    String shareMessage = "\n"+ getString(R.string.paylaştext) +"\n";
                    shareMessage = shareMessage   + "https://giftcenter.example/ref?ref=" +  struserid +"\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // Any exception while building or launching the chooser is caught, so the tap
                    // produces neither a crash nor a message.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.nerede)));}catch(Exception e) {
                }




            }
        });
    }
    /**
     * Opens the navigation drawer through MainActivity's shared helper.
     */
    public void ClickMenu (View view){
        MainActivity.openDrawer(drawerLayout);
    }


    /**
     * Drawer entries delegate to MainActivity.redirectActivity with this activity as the source.
     */
    public void envanter (View view){
        MainActivity.redirectActivity(this, Envanter.class);
    }


    public void top100 (View view){
        MainActivity.redirectActivity(this, TopList.class);
    }


    public void ClickHome (View view){
        MainActivity.redirectActivity(this, MainActivity.class);
    }
    public void instagram (View view){
        // The target address comes from a string resource and is opened by whichever app handles
        // ACTION_VIEW for it.
        String url = getString(R.string.instalink);
        Uri uri = Uri.parse(url);

        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(likeIng);

    }

    public void ClickAboutUs (View view){
        MainActivity.redirectActivity(this, Magaza.class);
    }
    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity without animation, and finish() keeps this screen off
        // the back stack.
        startActivity(new Intent(getApplicationContext(),  MainActivity.class));
        overridePendingTransition( 0, 0 );
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed on pause so it is not still open when the user comes back.
        MainActivity.closeDrawer(drawerLayout);
    }
    /**
     * Joins the pairs as name=value with "&" between them and none before the first; [(user_id,
     * 42)] gives "user_id=42", [(a, 1), (b, 2)] gives "a=1&b=2", and an empty list gives "". Names
     * and values are appended exactly as given.
     */
    private String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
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
            result.append(pair.getValue());
        }

        return result.toString();
    }


    /**
     * Takes the user id as its only parameter and returns the reply body, or null if any step
     * fails.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        /**
         * Stays null unless the whole request and read succeed, because any exception skips the
         * assignment.
         */
        private String responseStr = null;


        @Override
        protected String doInBackground(String... params) {
            HttpsURLConnection urlConnection = null;
            try {

                CertificateFactory cf = null;
                cf = CertificateFactory.getInstance("X.509");

                // Only the certificate in this raw resource goes into the trust store, so the
                // connection accepts only servers whose chain it validates.
                InputStream caInput = getResources().openRawResource(R.raw.asd);
                Certificate ca = null;
                try {
                    ca = cf.generateCertificate(caInput);
                    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                } finally {
                    caInput.close();
                }

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null arguments creates an empty key store; it must be loaded before
                // setCertificateEntry or that call throws.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is sent; the null random source
                // selects the default.
                context.init(null, tmf.getTrustManagers(), null);

                String url = (Constant.BASE_URL + Constant.GECMISAC);

                urlConnection = (HttpsURLConnection) new URL(url).openConnection();

                urlConnection.setRequestMethod("POST");

                // The socket factory has to be set before getOutputStream below, because that call
                // opens the connection.
                urlConnection.setSSLSocketFactory(context.getSocketFactory());
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // params[0] is the user id passed to execute in onCreate.
                nameValuePairs.add(new BasicNameValuePair("user_id", (params[0])));
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // writeBytes keeps only the low eight bits of each char, which leaves ASCII text
                // such as a numeric id unchanged.
                wr.writeBytes(getQuery(nameValuePairs));
                wr.flush();
                wr.close();

                BufferedInputStream in = null;

                // Status 400 or above is read from getErrorStream, because getInputStream throws
                // for those codes, so an error body still reaches onPostExecute.
                int http_status_code = urlConnection.getResponseCode();

                if (http_status_code >= 400) {

                    in = new BufferedInputStream(urlConnection.getErrorStream());

                } else {
                    in = new BufferedInputStream(urlConnection.getInputStream());

                }
                BufferedReader r = new BufferedReader(new InputStreamReader(in));
                StringBuffer response = new StringBuffer();
                String line;
                while ((line = r.readLine()) != null) {
                    response.append(line);
                    // readLine strips line endings; the appended '\r' is whitespace to the JSON
                    // parser, so parsing is unaffected.
                    response.append('\r');
                }
                r.close();

                responseStr = response.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnecting in finally releases the connection on success and on failure
                // alike.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return responseStr;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Clearing first means rows from an earlier run are never duplicated.
                contactList.clear();
                // A null result, from a failed request, makes this constructor throw; the outer
                // catch then leaves the list empty, hides the spinner and tells the user.
                JSONObject jObj = new JSONObject(result);
                // Only this exact message text selects the empty state; a missing "message" key
                // throws and goes to the outer catch.
                if (jObj.getString("message").equals("Some Error Occured")) {
                    nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Every entry needs all six string keys read below; a missing one throws
                    // JSONException and goes to the outer catch.
                    JSONArray Data = jObj.getJSONArray("Data");
                    for (int i = 0; i < Data.length(); i++) {
                        JSONObject DataObject = Data.getJSONObject(i);

                        String promohistory_id = DataObject.getString("promohistory_id");
                        String uad = DataObject.getString("username");
                        String uad2 = DataObject.getString("username2");
                        String url = DataObject.getString("url");
                        String time = DataObject.getString("time");

                        String tarih = DataObject.getString("tarih");
                        DataRefferal contact = new DataRefferal();
                        Date timeDate = null;
                        Date tarihDate = null;

                        // Both stamps are parsed with the same pattern and the device's default
                        // time zone, so their difference is not shifted by the zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            timeDate = format.parse(time);
                            tarihDate = format.parse(tarih);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar firstDate = Calendar.getInstance();
                        firstDate.setTime(timeDate);
                        Calendar secondDate = Calendar.getInstance();
                        secondDate.setTime(tarihDate);
                        //gün hesabı
                        long diff = secondDate.getTimeInMillis() - firstDate.getTimeInMillis();

                        // Integer division truncates each unit, so 150000 ms gives 2 minutes, 150
                        // seconds and 0 hours.
                        long diffMin = diff / (60 * 1000);
                        long diffSec = diff / 1000;
                        long diffH = diff / (60 * 60 * 1000);
                        long diffD = diff / (24 * 60 * 60 * 1000);


                        contact.setUrl(url);
                        contact.setId(promohistory_id);
                        // The second title and subtitle are fixed resource strings; only the id,
                        // url and the two usernames vary per row.
                        contact.setTittle2(getString(R.string.altin50));
                        contact.setTitle(uad);
                        contact.setAlttitle2(uad2);
                        contact.setAlttitle(getString(R.string.davet1));
                        // Picks the largest unit whose threshold has been passed: 150000 ms shows
                        // diffMin as 2 with the minute label, and 90000000 ms (25 hours) shows
                        // diffD as 1 with the day label. A negative diff falls into the seconds
                        // branch.
                        if (diff < 60000) {
                            String saniye = getString(R.string.saniye);
                            contact.setDttime(String.valueOf(diffSec)+" "+saniye);
                        } else if (diff < 3600000) {
                            String dk = getString(R.string.dakika);
                            contact.setDttime(String.valueOf(diffMin)+" "+dk);
                        } else if (diff < 86400000) {
                            String saat = getString(R.string.saat);
                            contact.setDttime(String.valueOf(diffH)+" "+saat);
                        } else{
                            String gun = getString(R.string.gün);
                            contact.setDttime(String.valueOf(diffD)+" "+gun);

                        }
                        contactList.add(contact);

                    }
                    // The adapter is notified once, after every row has been added.
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // On any failure the nodata view is hidden and a toast is shown; the list view
                // keeps its current visibility.
                nodata.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
            }


        }

        /**
         * Progress is never published, so this override does nothing.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
