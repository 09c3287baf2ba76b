/*
 * Shows the user's own task offers in a list. The country is picked from the SIM, then the
 * network, then the system locale. Any list cached in BaseActivity.OFFERS2 is shown at once, while
 * the profile value "s" is refreshed into the shared "giftcenter" preferences. When no VPN is
 * connected, the offers are fetched for that country and user, and the result replaces both the
 * visible list and the cache; an empty result swaps the list for a placeholder layout.
 */
package com.galnerix.giftcenter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.MobiAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.Offer;
import com.galnerix.giftcenter.modals.ProfilModal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OwnTasksActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    SharedPreferences pref;
    List<Offer> offerList;
    MobiAdapter mobiAdapter;
    ProgressBar bar;
    String country;
    SharedPreferences.Editor edit;
    String struserid;
    LinearLayout layout;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_tasks);

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String simcountry = telephonyManager.getSimCountryIso();
        layout = findViewById(R.id.layout);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        TelephonyManager manager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        String networkCountryIso = manager.getNetworkCountryIso();
        String osCountry = getResources().getConfiguration().locale.getCountry();
        // The first non-empty source wins: an empty SIM code with network code "in" gives "in".
        // The SIM and network codes come back in lowercase, while the locale country is usually
        // uppercase, so the case of the value sent can differ by source.
        if (!simcountry.isEmpty()) country = simcountry;
        else if (!networkCountryIso.isEmpty()) country = networkCountryIso;
        else country = osCountry;

        bar=findViewById(R.id.progress);
        offerList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyle10);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mobiAdapter=new MobiAdapter(OwnTasksActivity.this,offerList);
        recyclerView.setAdapter(mobiAdapter);
        // OFFERS2 is a static cache filled by an earlier successful fetch, so a reopened screen
        // shows the last offers before the network answers.
        if(BaseActivity.OFFERS2!=null){
            mobiAdapter.setMovieList(BaseActivity.OFFERS2);
        }
        pref = getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();
        // Gives "" when no login has saved user_id; that empty ID is still sent in both requests
        // below.
        struserid = pref.getString("user_id", "");
        RetrofitAPI api = ApiClient.getClient().create(RetrofitAPI.class);
        // Runs independently of the offer request; a non-null profile overwrites "s", while a
        // failure or an empty body leaves the stored value unchanged.
        api.getusero(struserid).enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse( Call<ProfilModal> call,  Response<ProfilModal> response) {
                ProfilModal profilModal = response.body();
                if (profilModal != null) {
                    edit.putString("s", profilModal.getS());
                    edit.commit();
                }

            }

            @Override
            public void onFailure(Call<ProfilModal> call, Throwable t) {

            }
        });
        // Offers are requested only when no VPN is connected; otherwise a toast is shown and the
        // list keeps whatever was cached.
        if (!MainActivity.isVPNConnected()) {
 RetrofitAPI apiInterface = ApiClient.getClient().create(RetrofitAPI.class);
            // Arguments are the API key, the resolved country, the user ID and "9", in the order
            // the getmobi call takes them.
            apiInterface.getmobi("YOUR_API_KEY",country,struserid,"9").enqueue(new Callback<List<Offer>>() {
                @Override
                public void onResponse( Call<List<Offer>> call,  Response<List<Offer>> response) {
                    List<Offer> offers = response.body();
                    // A null body changes nothing, so the progress bar stays visible and the
                    // cached list remains.
                    if (offers != null) {
                        if(!offers.isEmpty()){
                        bar.setVisibility(View.GONE);
                        offerList=response.body();
                        mobiAdapter.setMovieList(offerList);
                        // Caches the fresh list in the shared static field for the next time the
                        // screen opens.
                        BaseActivity.OFFERS2=offerList;
                        }else{
                            bar.setVisibility(View.GONE);
                            // An empty result hides the whole list, including any cached entries,
                            // and shows the placeholder layout instead.
                            recyclerView.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // On a network failure the progress bar is hidden and the cached list, if any,
                // remains shown.
                @Override
                public void onFailure(Call<List<Offer>> call, Throwable t) {
                    bar.setVisibility(View.GONE);
                    Toast.makeText(OwnTasksActivity.this, "error!", Toast.LENGTH_SHORT).show();
                }
            });} else {
            // The VPN check is made once in onCreate; the progress bar is not hidden on this path.
            Toast.makeText(OwnTasksActivity.this, "VPN ! Please close VPN", Toast.LENGTH_SHORT).show();
        }
    }
}
