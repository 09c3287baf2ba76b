/*
 * One screen that shows one of six server-side history lists, chosen by the "ID" string extra.
 * onCreate sets the title, attaches the matching adapter to the single RecyclerView and starts the
 * matching fetch. Four of the fetches call the API straight away, while the earns and history
 * lists first get a Google ID token by silent sign-in and send it with the request. Each Retrofit
 * callback runs on the main thread and toggles three views: the progress bar, the list, and the
 * linear panel shown for empty or failed results. A failed sign-in signs the user out and opens
 * Login, leaving this screen underneath.
 */
package com.galnerix.giftcenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.BonusAdapter;
import com.galnerix.giftcenter.adapter.EarnsAdapter;
import com.galnerix.giftcenter.adapter.InvitesAdapter;
import com.galnerix.giftcenter.adapter.LastBuysAdapter;
import com.galnerix.giftcenter.adapter.LastEarnAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.BonusModal;
import com.galnerix.giftcenter.modals.EarnsModal;
import com.galnerix.giftcenter.modals.InvitesModal;
import com.galnerix.giftcenter.modals.LastBuysModal;
import com.galnerix.giftcenter.modals.LastEarnModal;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Lists extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Each list field starts empty and is replaced by the response body once its fetch succeeds;
     * the adapters are built with these initial lists.
     */
    List<LastEarnModal> lastEarnList;
    List<BonusModal> bonusList;
    List<InvitesModal> invitesList;
    List<EarnsModal> earnsList;
    List<LastBuysModal> lastBuysList;
    LastEarnAdapter lastEarnAdapter;
    /**
     * Shared by the last_bonus and last_coupons cases, which pass it different mode numbers.
     */
    BonusAdapter bonusAdapter;
    InvitesAdapter invitesAdapter;
    EarnsAdapter earnsAdapter;
    LastBuysAdapter lastBuysAdapter;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * ID token from the latest silent sign-in, passed to getearns or gethistory.
     */
    String token;
    /**
     * Panel shown when a list comes back empty or the request fails.
     */
    LinearLayout linear;
    ProgressBar bar;
    TextView text;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    String struserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);
        linear = findViewById(R.id.layout);

        // The same "giftcenter" file must be used by every screen that reads user_id.
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();

        // Holds an empty string when no user id has been stored yet.
        struserid = pref.getString("user_id", "");

        bar = findViewById(R.id.pr);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            super.onBackPressed();
        });

        text = findViewById(R.id.text);
        // Selects which list this screen shows and must match one of the switch cases below.
        String id = getIntent().getStringExtra("ID");
        recyclerView = findViewById(R.id.recyle);

        RecyclerView.LayoutManager eLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(eLayoutManager);
        // All five adapters are created up front, though only the one chosen by the switch is
        // attached to the RecyclerView.
        lastEarnList = new ArrayList<>();
        lastEarnAdapter = new LastEarnAdapter(this, lastEarnList);
        bonusList = new ArrayList<>();
        bonusAdapter = new BonusAdapter(this, bonusList);
        invitesList = new ArrayList<>();
        invitesAdapter = new InvitesAdapter(this, invitesList);
        earnsList = new ArrayList<>();
        earnsAdapter = new EarnsAdapter(this, earnsList);
        lastBuysList = new ArrayList<>();
        lastBuysAdapter = new LastBuysAdapter(this, lastBuysList);

        // Each case sets the title, attaches an adapter and starts one fetch. For example,
        // "last_coupons" uses bonusAdapter and getCoupons, which fills it in mode 1, while
        // "last_bonus" reuses the same adapter in mode 2. An ID that matches no case attaches no
        // adapter and starts no fetch.
        switch (id) {
            case "last_bonus":
                text.setText(getString(R.string.k2));
                recyclerView.setAdapter(bonusAdapter);
                getlastbonus();
                break;
            case "last_invites":
                text.setText(getString(R.string.k1));
                recyclerView.setAdapter(invitesAdapter);
                getlastinvites();
                break;
            case "last_bonus_user":
                text.setText(getString(R.string.k3));
                recyclerView.setAdapter(earnsAdapter);
                getearnstoken();
                break;
            case "last_coupons":
                text.setText(getString(R.string.k223));
                recyclerView.setAdapter(bonusAdapter);
                getCoupons();
                break;
            case "last_buys":
                text.setText(getString(R.string.last_buys));
                recyclerView.setAdapter(lastBuysAdapter);
                getlastbuys();
                break;
            case "last_earns":
                text.setText(getString(R.string.k4));
                recyclerView.setAdapter(lastEarnAdapter);
                gethistorytoken();
                break;
        }
    }

    private void getlastbuys() {
        // The call is asynchronous: enqueue returns at once, and the callback later fills
        // lastBuysAdapter.
        Call<List<LastBuysModal>> apiCall = ApiClient.create().qgetlastbuys();
        apiCall.enqueue(new Callback<List<LastBuysModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<LastBuysModal>> call, @NonNull Response<List<LastBuysModal>> response) {

                // A null body, as Retrofit gives for a non-2xx status, changes no view, so the
                // progress bar keeps its state.
                if (response.body() != null) {
                    if (response.body().isEmpty())

                    {
                        // On an empty result the list and progress bar are hidden and the linear
                        // panel is shown instead.
                        recyclerView.setVisibility(View.GONE);
                        bar.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bar.setVisibility(View.GONE);
                        // The response list replaces the field and is handed to the adapter, which
                        // redraws with it.
                        lastBuysList = response.body();
                        lastBuysAdapter.setMovieList(lastBuysList);
                        recyclerView.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LastBuysModal>> call, Throwable t) {
                // A network or parsing failure hides the progress bar and shows the panel; the
                // list's visibility is left unchanged.
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);

            }
        });
    }

    private void getCoupons() {
        Call<List<BonusModal>> apiCall = ApiClient.getClient().create(RetrofitAPI.class).getlastcoupons();
        apiCall.enqueue(new Callback<List<BonusModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<BonusModal>> call, @NonNull Response<List<BonusModal>> response) {
                if (response.body() != null) {
                    if (response.body().isEmpty())

                    {
                        recyclerView.setVisibility(View.GONE);
                        bar.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bar.setVisibility(View.GONE);
                        bonusList = response.body();
                        // Mode 1 is passed for coupons, while getlastbonus passes 2 to the same
                        // adapter.
                        bonusAdapter.setMovieList(bonusList, 1);
                        recyclerView.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<BonusModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getearnstoken() {
        // requestIdToken with the web client ID makes the account returned by sign-in carry an ID
        // token, which getIdToken reads below.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // silentSignIn reuses an earlier sign-in without showing any UI, and its result arrives on
        // listeners bound to this activity.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener(this, account -> {
                    // The token is kept in the field and passed straight on to getearns.
                    token = account.getIdToken();
                    getearns(token);
                })
                .addOnFailureListener(this, e -> {

                    // Signing out clears the cached account before Login opens; this activity is
                    // not finished and stays on the back stack.
                    mGoogleSignInClient.signOut();

                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    // Here this is the Lists activity, since the lambda is bound to it.
                    startActivityChecked(this, intent);

                });
    }

    private void getlastbonus() {
        Call<List<BonusModal>> apiCall = ApiClient.create().getlastbonus();
        apiCall.enqueue(new Callback<List<BonusModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<BonusModal>> call, @NonNull Response<List<BonusModal>> response) {
                if (response.body() != null) {
                    if (response.body().isEmpty())

                    {
                        recyclerView.setVisibility(View.GONE);
                        bar.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        bar.setVisibility(View.GONE);
                        bonusList = response.body();
                        // Mode 2 is passed for bonuses, while getCoupons passes 1 to the same
                        // adapter.
                        bonusAdapter.setMovieList(bonusList, 2);
                        recyclerView.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<BonusModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
            }
        });
    }

    private void gethistory(String s) {
        // The ID token from silent sign-in is the only argument to this request.
        Call<List<LastEarnModal>> apiCall = ApiClient.getClient().create(RetrofitAPI.class).qgetlastearn(s);
        apiCall.enqueue(new Callback<List<LastEarnModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<LastEarnModal>> call, @NonNull Response<List<LastEarnModal>> response) {
                if (response.body() != null) {
                    if (response.body().isEmpty()) {
                        bar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                    } else {
                        // For a non-empty result the adapter gets the list and the bar is hidden,
                        // while the list and panel keep the visibility they already had.
                        lastEarnList = response.body();
                        lastEarnAdapter.setMovieList(lastEarnList);
                        bar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<LastEarnModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);

            }
        });
    }

    private void getlastinvites() {
        Call<List<InvitesModal>> apiCall = ApiClient.getClient().create(RetrofitAPI.class).getinvites();
        apiCall.enqueue(new Callback<List<InvitesModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<InvitesModal>> call, @NonNull Response<List<InvitesModal>> response) {
                // There is no empty check here, so an empty body still shows the list with no rows
                // and hides the panel.
                if (response.body() != null) {
                    invitesList = response.body();
                    invitesAdapter.setMovieList(invitesList);
                    bar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<InvitesModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
            }
        });

    }

    private void getearns(String s) {
        Call<List<EarnsModal>> apiCall = ApiClient.getClient().create(RetrofitAPI.class).getearns(s);
        apiCall.enqueue(new Callback<List<EarnsModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<EarnsModal>> call, @NonNull Response<List<EarnsModal>> response) {
                if (response.body() != null) {
                    // Mirrors the other fetches with the branches reversed: rows show the list,
                    // and an empty body shows the panel.
                    if (!response.body().isEmpty()) {
                        earnsList = response.body();
                        earnsAdapter.setMovieList(earnsList);
                        bar.setVisibility(View.GONE);
                        linear.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // In the empty case the list's visibility is left unchanged.
                        bar.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<EarnsModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                linear.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Same sign-in flow as getearnstoken, but the token goes to gethistory for the last_earns
     * list.
     */
    private void gethistorytoken() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener(this, account -> {
                    token = account.getIdToken();
                    gethistory(token);
                })
                .addOnFailureListener(this, e -> {

                    // On sign-in failure the cached account is cleared and Login is opened on top
                    // of this screen, which is not finished.
                    mGoogleSignInClient.signOut();

                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivityChecked(this, intent);

                });
    }

    // Logs the call and starts the activity only for a non-null intent.
    public static void startActivityChecked(Lists activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/ui/Lists;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
