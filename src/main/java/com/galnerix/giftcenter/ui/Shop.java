/*
 * Shows one product and lets the user buy one of its options. onCreate fills the header from the
 * intent extras, with the HEX colour going both to the card and to the list adapter. It then
 * starts a silent Google sign-in to get an ID token and loads the option list for the ID extra
 * asynchronously. The adapter is given this activity as its shopInterface: buyId stores the chosen
 * ids and reveals the buy card, and tapping the card calls buyit. buyit sends the ids, the token
 * and the stored user id, then handles the answer.
 */
package com.galnerix.giftcenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.ShopListAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.interfaces.shopInterface;
import com.galnerix.giftcenter.modals.ShopBuyModal;
import com.galnerix.giftcenter.modals.ShopListModal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One product of the shop (started by shopfrag for result 2324): its denominations from
 * getshoplist.php; the chosen one is bought with qshop.php. Bought -> RESULT_OK, too little
 * gold -> 2131.
 */
public class Shop extends BaseActivity implements shopInterface {

    RecyclerView recyclerView;
    ShopListAdapter shopListAdapter;
    List<ShopListModal> movieList;
    ProgressBar bar;
    CardView buy;
    TextView buytext, desc;
    SharedPreferences pref;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * token is filled only by the sign-in success listener; buyit sends whatever value it holds
     * when the card is tapped.
     */
    String token;
    String struserid;
    /**
     * These hold the ids from the last buyId call and stay null until the first one.
     */
    String sel_id, sel_prod_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // The same "giftcenter" preferences file the rest of the app uses; when user_id is
        // missing, struserid is "" and that empty string is what gets sent.
        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        struserid = pref.getString("user_id", "");

        Intent intent = getIntent();
        String id = intent.getStringExtra("ID");
        // HEX must be a colour Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; a
        // missing or malformed value throws and onCreate fails.
        String hex = intent.getStringExtra("HEX");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("PROD_NAME"));
        // Going back this way never calls setResult, so the caller receives RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(view -> super.onBackPressed());

        CardView crd = findViewById(R.id.crd);
        crd.setCardBackgroundColor(Color.parseColor(hex));
        ImageView image = findViewById(R.id.image);
        Picasso.get().load(intent.getStringExtra("IMG")).into(image);
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra("PROD_NAME"));
        ((TextView) findViewById(R.id.use)).setText(intent.getStringExtra("PROD_USE"));
        ((TextView) findViewById(R.id.info)).setText(intent.getStringExtra("INFO"));

        bar = findViewById(R.id.bar);
        buy = findViewById(R.id.buy);
        buytext = findViewById(R.id.buytext);
        desc = findViewById(R.id.desc);

        // The list starts empty and goes to the adapter at once; the response later replaces it
        // through setMovieList.
        movieList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyle);
        recyclerView.setLayoutManager(new LinearLayoutManager(Shop.this));
        shopListAdapter = new ShopListAdapter(Shop.this, movieList, this, hex);
        recyclerView.setAdapter(shopListAdapter);

        // requestIdToken with the web client id makes the signed-in account carry the ID token
        // that the purchase request sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Silent sign-in shows no UI. If it fails, the account is signed out and the login screen
        // is started, but this activity is not finished and stays underneath.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener(this, account -> token = account.getIdToken())
                .addOnFailureListener(this, e -> {
                    mGoogleSignInClient.signOut();
                    startActivity(new Intent(getApplicationContext(), Login.class));
                });

        // Retrofit runs the request off the main thread and on Android delivers onResponse and
        // onFailure on the main thread, which is why these callbacks can touch views directly.
        ApiClient.getClient().create(RetrofitAPI.class).getMovielist(id).enqueue(new Callback<List<ShopListModal>>() {
            @Override
            public void onResponse(Call<List<ShopListModal>> call, Response<List<ShopListModal>> response) {
                // When the body is null, for example after an HTTP error, nothing in this block
                // runs, so the list stays empty and the progress bar stays shown.
                if (response.body() != null) {
                    movieList = response.body();
                    shopListAdapter.setMovieList(movieList);
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ShopListModal>> call, Throwable t) {
                bar.setVisibility(View.GONE);
            }
        });

        // The lambda reads sel_prod_id and sel_id when the card is tapped, not when the listener
        // is set, so it always uses the latest selection.
        buy.setOnClickListener(view -> buyit(sel_prod_id, sel_id));
    }

    @Override
    public void buyId(String id, String prod_id, String li_name, String price, String li_stock, String typo, String en, String tr) {
        sel_id = id;
        sel_prod_id = prod_id;
        // Integer.parseInt throws NumberFormatException when price is not a whole number, for
        // example "12.5" or "".
        buytext.setText(getString(R.string.buy) + " " + li_name + " - " + MainActivity.decimal(Integer.parseInt(price)) + " " + getString(R.string.gold));
        // Only the language code "tr" picks the tr text; every other locale gets en.
        desc.setText(Locale.getDefault().getLanguage().equals("tr") ? tr : en);
        buy.setVisibility(View.VISIBLE);
    }

    private void buyit(String prod_id, String id) {
        // A dialog that cannot be cancelled blocks further taps, including a second purchase,
        // until the answer or a failure dismisses it.
        ProgressDialog pr = new ProgressDialog(Shop.this);
        pr.setCancelable(false);
        pr.setCanceledOnTouchOutside(false);
        pr.setMessage(getString(R.string.collect3));
        pr.show();

        // qgetshop takes the product id first, then the option id, the token and the user id;
        // buyit's own parameters are in that same order.
        ApiClient.create().qgetshop(prod_id, id, token, struserid).enqueue(new Callback<ShopBuyModal>() {
            @Override
            public void onResponse(Call<ShopBuyModal> call, Response<ShopBuyModal> response) {
                pr.dismiss();
                ShopBuyModal shopBuyModal = response.body();
                // A null body covers HTTP errors and empty answers; only the error toast is shown,
                // so the screen stays open for another try.
                if (shopBuyModal == null) {
                    Toast.makeText(Shop.this, getString(R.string.shop_error), Toast.LENGTH_SHORT).show();
                } else if (shopBuyModal.getStatu().equals("true")) {
                    // setResult has to come before finish, because a result set after finish no
                    // longer reaches the caller.
                    setResult(RESULT_OK);
                    finish();
                } else if (shopBuyModal.getStatu().equals("false")) {
                    Toast.makeText(Shop.this, getString(R.string.shop_nogold), Toast.LENGTH_SHORT).show();
                    setResult(2131);
                    finish();
                } else {
                    // Any statu other than exactly "true" or "false" shows the error toast and
                    // keeps the screen open with the selection unchanged.
                    Toast.makeText(Shop.this, getString(R.string.shop_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ShopBuyModal> call, Throwable t) {
                // A network failure, such as no connection, only dismisses the dialog and shows
                // the error toast; the selection stays for a retry.
                pr.dismiss();
                Toast.makeText(Shop.this, getString(R.string.shop_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
