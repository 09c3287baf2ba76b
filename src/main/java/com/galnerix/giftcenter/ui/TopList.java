/*
 * Fetches ranked lists from the server into one RecyclerView with two tabs, and runs a countdown
 * from a server value. onCreate binds a single TopMAdapter, starts gettime, and loads tab 0
 * through topm; after that, only tab changes call topm or topw. Each tab change first shows the
 * progress bar and hides both the list and the empty-state layout, and the matching callback then
 * reveals one of them. The timer made by gettime is stored so onDestroy can cancel it.
 */
package com.galnerix.giftcenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.TopMAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.modals.TopModal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopList extends BaseActivity {

    /**
     * Null until gettime gets a non-null body, which is why onDestroy checks it first.
     */
    CountDownTimer countDownTimer;
    TextView time;
    RecyclerView recyclerView;
    TopMAdapter topMAdapter;
    /**
     * Starts empty and is replaced, not filled, by each successful fetch; the adapter gets the new
     * list through setMovieList.
     */
    List<TopModal> movieList;
    TabLayout tabLayout;
    LinearLayout linearLayout;
    ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_list);
        time = findViewById(R.id.time);
        gettime();

        movieList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(TopList.this);
        recyclerView.setLayoutManager(mLayoutManager);
        topMAdapter = new TopMAdapter(TopList.this,movieList);
        recyclerView.setAdapter(topMAdapter);
        linearLayout = findViewById(R.id.layout);
        bar = findViewById(R.id.bar);
        // The tab listener added below reacts only to later tab changes, so the data for the tab
        // shown first is requested here. Reselecting a tab does nothing, since onTabReselected is
        // empty.
        topm();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Hiding the list before the request keeps rows from the other tab off screen
                // while the new one loads.
                switch (tab.getPosition()){
                    case 0:
                        bar.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        topm();
                        break;
                    case 1:
                        bar.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        topw();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Asks the server for a ProfilModal whose getZ() is the remaining time in seconds, then counts
     * it down, redrawing the time text every 100 ms. A failed call leaves the text as it is.
     */
    public void gettime() {
        ApiClient.getClient().create(RetrofitAPI.class).givs().enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                if (response.body() != null){
                    ProfilModal h = response.body();
                    // 1 gün = 86400000
                    //1 Saat = 3600000
                    //1 Dakika = 60000
                    countDownTimer = new CountDownTimer(Integer.parseInt(h.getZ())*1000L, 100) {
                        public void onTick(long millisUntilFinished) {
                            long seconds = millisUntilFinished / 1000 % 60;
                            long minutes = millisUntilFinished / (60 * 1000) % 60;
                            long hours   = millisUntilFinished / (60 * 60 * 1000) % 24;
                            long days    = millisUntilFinished / (24 * 60 * 60 * 1000);

                            // Branches go from the smallest unit to the largest, and their bounds
                            // are inclusive. Example: 3,725,000 ms is above one hour, so the third
                            // branch shows hours 1 and minutes 62 % 60 = 2. 90,061,000 ms is above
                            // one day, giving days 1 and hours 25 % 24 = 1.
                            if (millisUntilFinished<=(60000)){

                                time.setText(seconds +" " +getString(R.string.k20));

                            }else if (millisUntilFinished<=(60*60*1000)){

                                time.setText(minutes +" "+getString(R.string.k21) +seconds+" "+getString(R.string.k20));

                            }else if (millisUntilFinished<=(24*60*60*1000)){

                                time.setText(hours +" "+ getString(R.string.k23) +minutes+" "+getString(R.string.k22));

                            }else {

                                time.setText(days +" " + getString(R.string.k25) +hours+" "+getString(R.string.k24));
                            }



                        }

                        // Nothing runs at the end, so the text keeps the last value drawn by
                        // onTick.
                        public void onFinish() {}
                    };
                    countDownTimer.start();
                }
            }

            @Override
            public void onFailure(Call<ProfilModal> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the second tab. A null body, which Retrofit gives for an error status, leaves the
     * progress bar showing and changes nothing else.
     */
    public void topw(){
        ApiClient.getClient().create(RetrofitAPI.class).topw().enqueue(new Callback<List<TopModal>>(){

            @Override
            public void onResponse(Call<List<TopModal>> call, Response<List<TopModal>> response) {

                if (response.body()!=null){
                    if (response.body().isEmpty()) {

                        recyclerView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.GONE);

                    }else {

                        movieList = response.body();
                        bar.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // topw passes 0 and topm passes 1 as the second argument to the same
                        // adapter.
                        topMAdapter.setMovieList(movieList,0);

                    }
                }


            }

            @Override
            public void onFailure(Call<List<TopModal>> call, Throwable t) {
                // Only the bar is hidden here. The list and the empty layout stay hidden from the
                // tab change, so the screen shows just the toast.
                bar.setVisibility(View.GONE);
                Toast.makeText(TopList.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Loads the first tab, both at start and on each later selection of tab 0, with the same
     * visibility handling as topw.
     */
    public void topm(){
        ApiClient.create().topm().enqueue(new Callback<List<TopModal>>() {
            @Override
            public void onResponse(Call<List<TopModal>> call, Response<List<TopModal>> response) {
                if (response.body()!=null){
                    if (response.body().isEmpty()) {

                        recyclerView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.GONE);

                    }else {

                        movieList = response.body();
                        bar.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        topMAdapter.setMovieList(movieList,1);

                    }
                }

            }

            @Override
            public void onFailure(Call<List<TopModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                Toast.makeText(TopList.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick calls, which would otherwise keep writing into this activity's
        // views after it is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
    }
}
