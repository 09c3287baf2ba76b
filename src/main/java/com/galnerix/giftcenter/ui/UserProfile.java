/*
 * Shows a user's profile header and two lists, envanter and tasks, for the USER_ID from the
 * starting Intent. When the FROM extra is "chat", the values REFS, TIME, GOLDS and TOTAL_G are
 * fetched with getuserprofile; otherwise they come from extras. In both cases initIt runs only
 * after they are set. initIt fills the header, tries a silent Google sign-in and loads the
 * envanter list. Both tabs share one RecyclerView: a tab change shows the bar and, 400 ms later,
 * attaches that tab's adapter and fetches its data, and each callback then shows either the list
 * or the empty-state layout.
 */
package com.galnerix.giftcenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.TopMAdapter;
import com.galnerix.giftcenter.adapter.UserEnvanterAdapter;
import com.galnerix.giftcenter.adapter.UserTasksAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.modals.UserEnvanterModal;
import com.galnerix.giftcenter.modals.UserTasksModal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfile extends AppCompatActivity {

    /**
     * These header views are looked up in initIt, so they stay null until it runs.
     */
    TextView name,time,golds,refs;
    ImageView image;
    RecyclerView recyclerView;
    UserEnvanterAdapter userEnvanterAdapter;
    UserTasksAdapter userTasksAdapter;
    List<UserEnvanterModal> envanterList;
    List<UserTasksModal> tasksList;
    /**
     * The count strings start empty and are set from extras or from the profile response before
     * initIt reads them.
     */
    String REFS = "";
    TabLayout tabLayout;
    ProgressBar bar;
    SharedPreferences pref;
    LinearLayout linearLayout;
    String TIME = "";
    String GOLDS = "";
    String USER_ID = "";
    String TOTAL_G = "";
    String IMG_URL = "";
    String USERNAME = "";
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Google ID token, set asynchronously when the silent sign-in in initIt succeeds.
     */
    String token;
    String struserid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        struserid = pref.getString("user_id","");
        envanterList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(UserProfile.this);
        recyclerView.setLayoutManager(mLayoutManager);
        userEnvanterAdapter = new UserEnvanterAdapter(UserProfile.this,envanterList);
        recyclerView.setAdapter(userEnvanterAdapter);

        // Built here but attached to the RecyclerView only when tab 1 is chosen.
        userTasksAdapter = new UserTasksAdapter(UserProfile.this,tasksList);
        linearLayout = findViewById(R.id.layout);
        bar = findViewById(R.id.bar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());


        Intent intent = getIntent();
        String from = intent.getStringExtra("FROM");
        USER_ID=intent.getStringExtra("USER_ID");
        IMG_URL = intent.getStringExtra("IMG_URL");
        USERNAME = intent.getStringExtra("USERNAME");


        // The FROM extra must be present, because equals is called on it. "chat" senders pass only
        // USER_ID, IMG_URL and USERNAME, so the counts are requested from the server.
        if (from.equals("chat")){
            ApiClient.create().getuserprofile(USER_ID).enqueue(new Callback<ProfilModal>() {
                @Override
                public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                    if (response.body()!=null){
                        ProfilModal p = response.body();
                        REFS = p.getRefs();
                        TIME = p.getTime();
                        GOLDS = p.getGolds();
                        TOTAL_G = p.getTgorev();
                        // If the call fails or returns no body, initIt never runs, so the header
                        // stays unfilled and no list is loaded.
                        initIt();
                    }

                }

                @Override
                public void onFailure(Call<ProfilModal> call, Throwable t) {
                    Toast.makeText(UserProfile.this, "error!", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            // Other senders pass each count as a string extra, so no request is made.
            REFS=intent.getStringExtra("REFS");
            GOLDS = intent.getStringExtra("GOLDS");
            TIME = intent.getStringExtra("TIME");
            TOTAL_G = intent.getStringExtra("TOTAL_G");
            initIt();

        }

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()){
                    case 0:
                        bar.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        // The adapter swap and the fetch wait 400 ms on the main thread while the
                        // bar shows. Switching tabs quickly queues both runnables, and they then
                        // run in the order posted.
                        new Handler().postDelayed(() -> {
                            // Each adapter keeps its own list, so swapping only changes which one
                            // the shared RecyclerView draws.
                            recyclerView.setAdapter(userEnvanterAdapter);
                            getdata(USER_ID);
                        },400);
                        break;
                    case 1:
                        bar.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        new Handler().postDelayed(() -> {
                            recyclerView.setAdapter(userTasksAdapter);
                            gettasks(USER_ID);
                        },400);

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
     * Fills the header from the fields set in onCreate and starts the first envanter load. It
     * reads TOTAL_G, GOLDS, REFS, IMG_URL and USERNAME directly, so they must be non-null.
     */
    private void initIt(){
        TextView tg = findViewById(R.id.totalg);
        // TOTAL_G must parse as an int; its displayed format comes from MainActivity.decimal.
        tg.setText(MainActivity.decimal(Integer.parseInt(TOTAL_G)));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(UserProfile.this,gso);
        // On success only the ID token is kept. On failure the client signs out and Login is
        // started, while this activity stays on the back stack.
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        task.addOnSuccessListener(this, googleSignInAccount -> token= googleSignInAccount.getIdToken()).addOnFailureListener(this, e -> {
            mGoogleSignInClient.signOut();
            startActivity(new Intent(getApplicationContext(), Login.class));
        });
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        golds = findViewById(R.id.coins);
        refs = findViewById(R.id.refs);
        image = findViewById(R.id.imageView);


        time.setText(TIME);
        name.setText(USERNAME);

        // Only values of three or more characters go through parseInt and MainActivity.decimal;
        // shorter ones are shown as they are. Example: "7" is shown as "7", while "1500" is passed
        // to decimal as 1500.
        if (GOLDS.length()>2){
            golds.setText(MainActivity.decimal(Integer.parseInt(GOLDS)));
        }else {
            golds.setText(GOLDS);
        }

        if (REFS.length()>2){
            refs.setText(MainActivity.decimal(Integer.parseInt(REFS)));
        }else {
            refs.setText(REFS);
        }

        Picasso.get().load(IMG_URL).transform(new TopMAdapter.CircleTransform()).into(image);

        // The literal string "null" marks a user with no image. In that case a round drawable
        // shows the upper-cased first character of USERNAME, so "ayse" gives "A", on a color
        // picked at random that may differ between visits. USERNAME must not be empty for
        // charAt(0).
        if (!IMG_URL.equals("null")){

            Picasso.get().load(IMG_URL).transform(new TopMAdapter.CircleTransform()).into(image);
        }else {
            char f=USERNAME.charAt(0);
            ColorGenerator generator = ColorGenerator.DEFAULT;
            int color = generator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(f).toUpperCase(), color);
            image.setImageDrawable(drawable);

        }

        // The tab listener does not run for the tab shown first, so tab 0's data is loaded here.
        getdata(USER_ID);
    }

    /**
     * Requests the envanter list for u_id. A null body leaves the bar showing, and an empty list
     * shows the empty-state layout.
     */
    private void getdata(String u_id){
        ApiClient.getClient().create(RetrofitAPI.class).quserenvanter(u_id).enqueue(new Callback<List<UserEnvanterModal>>() {
            @Override
            public void onResponse(Call<List<UserEnvanterModal>> call, Response<List<UserEnvanterModal>> response) {

                if (response.body()!=null){
                    if (response.body().isEmpty()) {

                        recyclerView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        bar.setVisibility(View.GONE);

                    }else {

                        // The field is replaced by the response list, which the adapter then takes
                        // through setMovieList.
                        envanterList = response.body();
                        bar.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        userEnvanterAdapter.setMovieList(envanterList);

                    }
                }
            }

            @Override
            public void onFailure(Call<List<UserEnvanterModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
                Toast.makeText(UserProfile.this, "error!", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Requests the tasks for userid. Unlike getdata, it hides the bar as soon as any non-null body
     * arrives, before the empty check.
     */
    private void gettasks(String userid){
        ApiClient.getClient().create(RetrofitAPI.class).getusertasks(userid).enqueue(new Callback<List<UserTasksModal>>() {
            @Override
            public void onResponse(Call<List<UserTasksModal>> call, Response<List<UserTasksModal>> response) {
                if (response.body()!=null){

                    bar.setVisibility(View.GONE);
                    if (!response.body().isEmpty()){
                        tasksList=response.body();
                        userTasksAdapter.setMovieList(tasksList);
                        recyclerView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onFailure(Call<List<UserTasksModal>> call, Throwable t) {
                // Failures show a generic toast and hide only the bar, so the list and the empty
                // layout stay hidden from the tab change.
                bar.setVisibility(View.GONE);
                Toast.makeText(UserProfile.this, "error!", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
