/*
 * Runs the signed-in hub screen. Each time it resumes, it silently signs in with Google and loads
 * the profile for that ID token. It writes the profile into the "giftcenter" prefs and the static
 * fields of BaseActivity, then redraws the gold. Drawer taps, chat results and goal results all go
 * through navigate(), which either swaps a fragment into R.id.frameContainer or starts another
 * screen. The stored "golds" value is shared by onCreate, onAddGold, the goal result and
 * getProfile, so each of them draws from the same prefs entry.
 */
package com.galnerix.giftcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnerix.giftcenter.adapter.BonusAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.fragments.chatroomsfrag;
import com.galnerix.giftcenter.fragments.helpfrag;
import com.galnerix.giftcenter.fragments.luckywheel;
import com.galnerix.giftcenter.fragments.poolfrag;
import com.galnerix.giftcenter.fragments.prodsfrag;
import com.galnerix.giftcenter.fragments.profilefrag;
import com.galnerix.giftcenter.fragments.shopfrag;
import com.galnerix.giftcenter.fragments.taskfrag;
import com.galnerix.giftcenter.interfaces.MainInterface;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.ui.Intro;
import com.galnerix.giftcenter.ui.Lists;
import com.galnerix.giftcenter.ui.Login;
import com.galnerix.giftcenter.ui.OwnTasksActivity;
import com.galnerix.giftcenter.ui.Scratch_Activity;
import com.galnerix.giftcenter.ui.SelectGoalActivity;
import com.galnerix.giftcenter.ui.TopList;
import com.galnerix.giftcenter.ui.WebviewActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hub: loads the
 * signed-in profile into the "giftcenter" prefs, shows the gold (and the chosen goal against it), hosts
 * the fragments in R.id.frameContainer and offers a drawer to each fragment and to each screen nothing
 * else opens.
 */
public class MainActivity extends BaseActivity implements MainInterface, shopfrag.OnMyFragmentListener, luckywheel.OnMyFragmentListener {

    /**
     * Application context kept in a static field so the static isVPNConnected can reach system
     * services; until the first onCreate it is null and that check returns false.
     */
    static Context context;
    DrawerLayout drawerLayout;
    TextView gold;
    /**
     * The one "giftcenter" prefs file and its single editor; every write here ends in commit(), so
     * the value is on disk before the next line reads it back.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Built in onCreate and used in onResume, which always runs after onCreate, so it is set
     * before silentSignIn is called.
     */
    GoogleSignInClient mGoogleSignInClient;
    /** Where the chat's shortcuts (R.array.chat, in its order) and its "needs gold" answer lead. */
    static final int[] CHAT_ITEMS = {R.id.nav_webview, R.id.nav_tasks, R.id.nav_profile, R.id.nav_owntasks,
            R.id.nav_envanter, R.id.nav_shop, R.id.nav_pool};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_main);
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();

        drawerLayout = findViewById(R.id.drawer_layout);
        gold = findViewById(R.id.gold);
        // Shows the gold cached by the last profile load right away, before the network answers;
        // with nothing stored yet it parses "0".
        showGold(Integer.parseInt(pref.getString("golds", "0")));
        findViewById(R.id.menu).setOnClickListener(v -> openDrawer(drawerLayout));
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Each drawer pick goes through navigate, then the drawer closes; returning true marks the
        // item as selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            navigate(item.getItemId());
            closeDrawer(drawerLayout);
            return true;
        });

        // Asking for an ID token with the web client id is what gives silentSignIn an account
        // whose getIdToken() the profile call sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Only on a first start; after recreation the fragment manager brings back the shown
        // fragment, and adding taskfrag again would replace it.
        if (savedInstanceState == null) {
            replaceFrag(new taskfrag(), null);
        }
    }

    /** Loads the profile again whenever the hub comes to the front, so its gold follows the other screens. */
    @Override
    protected void onResume() {
        super.onResume();
        // On success the fresh ID token feeds getProfile; on failure the account is signed out,
        // Login opens and the hub finishes, so Back does not return to it.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener(this, account -> getProfile(account.getIdToken()))
                .addOnFailureListener(this, e -> {
                    mGoogleSignInClient.signOut();
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    finish();
                });
    }

    /** Writes the profile into the prefs keys the screens read and shows the gold. */
    private void getProfile(String token) {
        // The call is queued; Retrofit on Android runs these callbacks on the main thread, so they
        // may touch the views.
        ApiClient.create().qgetprofil(token).enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                ProfilModal p = response.body();
                // A body without user_id counts as no profile: nothing is written and the prefs
                // keep the values of the last good load.
                if (p != null && p.getUser_id() != null) {
                    // Static copies for screens that read the user id and pool gold without the
                    // prefs.
                    BaseActivity.USER_ID = String.valueOf(p.getUser_id());
                    BaseActivity.POOL = p.getPool_golds();
                    edit.putString("username", p.getUsername());
                    edit.putString("email", p.getEmail());
                    edit.putString("time", p.getTime());
                    edit.putString("image", p.getUrl());
                    edit.putString("pimage", p.getUrl()); // the older screens read it under this name
                    edit.putString("golds", p.getGolds());
                    edit.putString("tgold", p.getTgorev());
                    edit.putString("tic", p.getTic());
                    edit.putString("ng", p.getNext_game());
                    edit.putString("refs", p.getRefs());
                    edit.commit();
                    Constant.TOTALC = p.getGolds(); // the older screens show the gold from it
                    // Redraws from the fresh value; the goal panel, if any, updates with it.
                    showGold(Integer.parseInt(p.getGolds()));
                }
            }

            // A failed load changes nothing, so the cached gold shown in onCreate stays on screen.
            @Override
            public void onFailure(Call<ProfilModal> call, Throwable t) {
            }
        });
    }

    /**
     * Maps a drawer item id to its target. Fragment items replace the content area, and the shop
     * and inventory share prodsfrag, told apart only by the tags "shop" and "envanter". The list
     * items open Lists with an "ID" extra naming the list. Goal selection uses request code 2 for
     * onActivityResult. An id that matches no branch does nothing. The chat result reuses this
     * method through CHAT_ITEMS.
     */
    private void navigate(int id) {
        if (id == R.id.nav_tasks) {
            replaceFrag(new taskfrag(), null);
        } else if (id == R.id.nav_shop) {
            replaceFrag(new prodsfrag(), "shop");
        } else if (id == R.id.nav_envanter) {
            replaceFrag(new prodsfrag(), "envanter");
        } else if (id == R.id.nav_wheel) {
            replaceFrag(new luckywheel(), null);
        } else if (id == R.id.nav_pool) {
            replaceFrag(new poolfrag(), null);
        } else if (id == R.id.nav_chat) {
            replaceFrag(new chatroomsfrag(this), null);
        } else if (id == R.id.nav_profile) {
            replaceFrag(new profilefrag(), null);
        } else if (id == R.id.nav_help) {
            replaceFrag(new helpfrag(), null);
        } else if (id == R.id.nav_scratch) {
            startActivity(new Intent(this, Scratch_Activity.class));
        } else if (id == R.id.nav_toplist) {
            startActivity(new Intent(this, TopList.class));
        } else if (id == R.id.nav_last_bonus) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_bonus"));
        } else if (id == R.id.nav_last_invites) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_invites"));
        } else if (id == R.id.nav_last_bonus_user) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_bonus_user"));
        } else if (id == R.id.nav_last_coupons) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_coupons"));
        } else if (id == R.id.nav_last_buys) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_buys"));
        } else if (id == R.id.nav_last_earns) {
            startActivity(new Intent(this, Lists.class).putExtra("ID", "last_earns"));
        } else if (id == R.id.nav_owntasks) {
            startActivity(new Intent(this, OwnTasksActivity.class));
        } else if (id == R.id.nav_webview) {
            startActivity(new Intent(this, WebviewActivity.class));
        } else if (id == R.id.nav_goal) {
            startActivityForResult(new Intent(this, SelectGoalActivity.class), 2);
        } else if (id == R.id.nav_intro) {
            startActivity(new Intent(this, Intro.class));
        }
    }

    /**
     * Replaces whatever fills frameContainer; the tag lets code find the fragment later by tag.
     * Nothing goes on the back stack, so Back leaves the activity instead of returning to the
     * previous fragment.
     */
    void replaceFrag(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameContainer, fragment, tag);
        ft.commit();
    }

    /**
     * Called through MainInterface by the chat rooms fragment; request code 1 routes the chat's
     * answer to the first branch of onActivityResult.
     */
    @Override
    public void startChat(String key, String title) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chat answers with an index into CHAT_ITEMS. For example, "item" 5 gives
        // R.id.nav_shop, which shows prodsfrag tagged "shop". Without the extra the default 1
        // gives nav_tasks.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            navigate(CHAT_ITEMS[data.getIntExtra("item", 1)]);
        } else if (requestCode == 2 && resultCode == 2554 && data != null) {
            edit.putString("goal_name", data.getStringExtra("name")).putString("goal_image", data.getStringExtra("image"))
                    .putString("goal_price", data.getStringExtra("price")).commit();
            showGold(Integer.parseInt(pref.getString("golds", "0")));
        }
    }

    /**
     * Adds a change to the stored gold and keeps the sum. For example, a stored "1200" plus 50
     * writes "1250" and shows "1,250". It is called through the fragment listener interfaces this
     * class implements.
     */
    @Override
    public void onAddGold(int golds) {
        int total = Integer.parseInt(pref.getString("golds", "0")) + golds;
        edit.putString("golds", String.valueOf(total));
        edit.commit();
        showGold(total);
    }

    /**
     * Only redraws; the stored "golds" stays as it was until the next profile load or onAddGold.
     */
    @Override
    public void onChangeGold(int golds) {
        showGold(golds);
    }

    /** Shows the gold and, once a goal is chosen (SelectGoalActivity), the gold against the goal's price. */
    private void showGold(int golds) {
        // Grouped by thousands through decimal().
        gold.setText(decimal(golds));
        String price = pref.getString("goal_price", null);
        // With no goal chosen, the goal views are left as the layout has them.
        if (price == null) return;
        findViewById(R.id.goal).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.goal_name)).setText(pref.getString("goal_name", ""));
        ((TextView) findViewById(R.id.goal_gold)).setText(decimal(golds) + " / " + decimal(Integer.parseInt(price)));
        ProgressBar bar = findViewById(R.id.goal_bar);
        // The price is the bar's maximum and the gold its progress. For example, price 5000 and
        // gold 1250 give a quarter-full bar and "1,250 / 5,000"; ProgressBar clamps progress above
        // the maximum.
        bar.setMax(Integer.parseInt(price));
        bar.setProgress(golds);
        // Shows the goal drawable as a placeholder until the image loads.
        Picasso.get().load(pref.getString("goal_image", null)).placeholder(R.drawable.goal).into((ImageView) findViewById(R.id.goal_image));
    }

    /**
     * Groups digits by three with the default locale's separator, e.g. 1234567 gives "1,234,567"
     * in an English locale; a new formatter each call, since DecimalFormat is not thread-safe.
     */
    public static String decimal(int value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(value);
    }

    /**
     * True as soon as any network reports VPN transport; networks with null capabilities are
     * skipped.
     */
    public static boolean isVPNConnected() {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
        }
        return false;
    }

    public static void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * Closes only when the start-side drawer is open, so calling it on a closed drawer is
     * harmless.
     */
    public static void closeDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Starts the screen with FLAG_ACTIVITY_NEW_TASK and leaves the calling activity running.
     */
    public static void redirectActivity(Activity activity, Class aClass) {
        Intent intent = new Intent(activity, aClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** The round crop the adapters already have, under the name the other screens use. */
    public static class CircleTransform extends BonusAdapter.CircleTransform {
    }
}
