/*
 * Shows an offer list for a chosen country, fetched over HTTP and parsed from JSON into Dataoffers
 * rows for a Customofferwall adapter. onCreate reads the user id and coin total, wires up the
 * list, and starts a LongOperation for the picker's current country. Each later country change
 * shows the progress bar and starts another LongOperation. LongOperation sends its request on a
 * background thread, then onPostExecute on the UI thread refills contactList and notifies the
 * adapter. The bottom navigation, the drawer handlers and the back key open other screens with no
 * transition animation.
 */
package com.galnerix.giftcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galnerix.giftcenter.custom.Dataoffers;
import com.hbb20.CountryCodePicker;
import com.galnerix.giftcenter.ui.TopList;
import com.galnerix.giftcenter.ui.UserProfile;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offers extends AppCompatActivity {
    private RecyclerView recyclerView;

    Customofferwall adapter;
    /**
     * Handed to the adapter in onCreate; onPostExecute clears and refills this same instance
     * instead of creating a new list.
     */
    ArrayList < Dataoffers > contactList = new ArrayList< Dataoffers >();
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid;
    int alinanb, verilenb;
    TextView bilet2,coins;
    DrawerLayout drawerLayout;
    String jsonData = "";
    public static String URL = "http://www.offertoro.com/api/?pubid={Your_pubid}&appid={Your_appid}&secretkey={Your_Secret_Key}&country=us&platform=web&format=xml";
    public static String API_HOST = "https://www.ayetstudios.com";
    /**
     * Written on the UI thread before each task starts and read by doInBackground when the request
     * URL is built.
     */
    public static String country;
    public static String OFFERURL = "";
    ProgressBar nodata;
    CountryCodePicker ccp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        // A missing user_id gives an empty string, which then goes into the request as an empty
        // external identifier.
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();
        struserid   = pref.getString("user_id", "");

        coins=findViewById(R.id.totalcoin);
        DecimalFormat myFormatter = new DecimalFormat("###,###,###");
        // Constant.TOTALC must hold an integer string or parseInt throws; 1234567 is shown as
        // "1,234,567", with the default locale's grouping sign.
        coins.setText(myFormatter.format(Integer.parseInt(Constant.TOTALC)));

        adapter = new Customofferwall (contactList);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        nodata=findViewById(R.id.nodata);
        ccp =  findViewById(R.id.ccp);
        // The progress bar stays visible and the list hidden until onPostExecute swaps them back.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                nodata.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);

                    // Codes can come back with a dotted capital I; map them to plain ASCII
                    country=ccp.getSelectedCountryNameCode();
                    // Each test compares the whole two-letter code, so only the codes listed below
                    // are mapped, e.g. "İN" becomes "IN".
                    if(country.equals("İR"))
                        country="IR";
                    if(country.equals("Aİ"))
                        country="AI";
                    if(country.equals("İO"))
                        country="IO";
                    if(country.equals("Bİ"))
                        country="BI";
                    if(country.equals("Fİ"))
                        country="FI";
                    if(country.equals("Cİ"))
                        country="CI";
                    if(country.equals("Gİ"))
                        country="GI";
                    if(country.equals("İS"))
                        country="IS";
                    if(country.equals("İN"))
                        country="IN";
                    if(country.equals("İD"))
                        country="ID";
                    if(country.equals("İQ"))
                        country="IQ";
                    if(country.equals("İE"))
                        country="IE";
                    if(country.equals("İM"))
                        country="IM";
                    if(country.equals("İL"))
                        country="IL";
                    if(country.equals("İT"))
                        country="IT";

                    if(country.equals("Nİ"))
                        country="NI";
                    if(country.equals("Kİ"))
                        country="KI";
                    if(country.equals("Lİ"))
                        country="LI";
                    if(country.equals("Sİ"))
                        country="SI";
                    if(country.equals("Vİ"))
                        country="VI";
                // A new task is started for every country change; each one clears and refills the
                // shared list when it finishes.
                new LongOperation().execute("");

            }
        });
        // The first load maps a dotted capital I to ASCII too, as the listener does.
        country=ccp.getSelectedCountryNameCode().replace("İ", "I");
        // Starts the first load; the drawer and bottom navigation are set up while the request
        // runs.
        new LongOperation().execute("");
drawerLayout= findViewById(R.id.drawer_layout);

        //AYET
        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        // A handled item returns true so it shows as selected; any other id returns false.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.home:
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        overridePendingTransition(0,0);
                        return true;
                    case R.id.profil:
                        // Profile data is passed as extras read from preferences, with defaults
                        // such as "null" for the image and "0" for counts.
                        startActivity(new Intent(getApplicationContext(), UserProfile.class).putExtra("FROM", "normal").putExtra("USER_ID", pref.getString("user_id", ""))
                                .putExtra("USERNAME", pref.getString("username", "")).putExtra("IMG_URL", pref.getString("image", "null")).putExtra("GOLDS", pref.getString("golds", "0"))
                                .putExtra("REFS", pref.getString("refs", "0")).putExtra("TIME", pref.getString("time", "")).putExtra("TOTAL_G", pref.getString("tgold", "0")));
                        overridePendingTransition(0,0);
                        return true;
                    case R.id.davet:
                        startActivity(new Intent(getApplicationContext(), Invite.class));
                        overridePendingTransition(0,0);
                        return true;

                }
                return false;
            }
        });
    }



    public void ClickMenu(View view) {
        //Open Drawer
        MainActivity.openDrawer(drawerLayout);
    }

    public void envanter(View view) {
        MainActivity.closeDrawer(drawerLayout);
    }

    public void top100(View view) {
        //redirect Activity
        MainActivity.redirectActivity(this, TopList.class);
    }

    public void ClickHome(View view) {
        //redirect Activity
        MainActivity.redirectActivity(this, MainActivity.class);
    }

    public void instagram(View view) {
        Uri uri = Uri.parse(getString(R.string.instalink));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void ClickAboutUs(View view) {
        //redirect Activity
        MainActivity.redirectActivity(this,  Magaza.class);
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen rather than returning to the
        // previous one.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Fetches the offers off the UI thread and hands the raw response text to onPostExecute, which
     * parses it on the UI thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        private String responseStr = null;

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected String doInBackground(String... arg0) {

            HttpURLConnection urlConnection = null;
            try {

                // country and the user id are added to the query as they are, with no URL
                // encoding.
                URL url = new URL(API_HOST + "/offers/get/YOUR_PLACEMENT_ID?apiKey=YOUR_API_KEY&countries="+country+"&platform=android&external_identifier="+struserid);

                urlConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput is needed to open the output stream; flushing and closing it at once
                // sends a POST with an empty body.
                urlConnection.setRequestMethod("POST");

                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());

                printout.flush();
                printout.close();

                // Get Response
                BufferedInputStream input;
                // For status codes of 400 and above, the error stream is read, so the error body
                // becomes the result and the JSON parse later decides what is shown.
                if (urlConnection.getResponseCode() >= 400)
                    input = new BufferedInputStream(urlConnection.getErrorStream());
                else
                    input = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuffer response = new StringBuffer();
                String line;
                // readLine strips line ends, and each line is followed by '\r', which the JSON
                // parser treats as whitespace.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append('\r');
                }
                reader.close();

                responseStr = response.toString();



            } catch (Exception e ) {
                e.printStackTrace();

            } finally {

                if(urlConnection != null)
                    urlConnection.disconnect();
            }


            // Stays null when any step above threw, since responseStr is set only after the whole
            // body is read.
            return responseStr;
        }


        @Override
        protected void onPostExecute(String result) {
            try {
                // The old rows are cleared before parsing, so a failed load leaves only what this
                // response supplies.
                contactList.clear();
                nodata.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);


                // A null result makes the JSONObject constructor throw; the catch below tells the
                // user and the list stays empty.
                JSONObject reader = new JSONObject(result);
                // A response without an "offers" array throws here, and nothing is listed.
                JSONArray offerArray  = reader.getJSONArray("offers");
                int rowNumber=1;
                for (int i = 0; i < offerArray.length(); i++) {
                    JSONObject offer = offerArray.getJSONObject(i);
                    // getString throws if the key is absent; non-string values such as numbers
                    // come back as their text form.
                    String name = offer.getString("name");
                    String conversion_instructions_short = offer.getString("conversion_instructions_short");
                    String daily_cap = offer.getString("daily_cap");
                    String icon = offer.getString("icon");
                    String tracking_link= offer.getString("tracking_link");


                    Dataoffers data = new Dataoffers();

                    // Ids count from 1 in response order, so the third offer gets "3".
                    data.setId(String.valueOf(rowNumber));
                    data.setTitle(name);
                    data.setAlttitle(conversion_instructions_short);
                    // daily_cap is stored both as the ticket value and as the button's coin text.
                    data.setBilet(daily_cap);
                    data.setOfferurl(tracking_link);
                    data.setCoinsbtn(daily_cap);
                    data.setUrl(icon);
                    // Builds a translation link into the device language, e.g. "tl=fr" for a
                    // French locale; the text is UTF-8 URL-encoded, so "Install app" becomes
                    // "Install+app".
                    data.setCeviriurl("https://translate.google.com/m?sl=auto&tl=" + Locale.getDefault().getLanguage().trim()+"&q="+URLEncoder.encode(conversion_instructions_short, "UTF-8"));
                    contactList.add(data);
                    rowNumber++;
                }
                // Called when every offer parsed; a missing field in any offer aborts the loop, and
                // the catch below then shows the rows already added.
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // Redraws the list in its cleared or partly filled state before the error toast.
                adapter.notifyDataSetChanged();
                Toast.makeText(Offers.this, getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
