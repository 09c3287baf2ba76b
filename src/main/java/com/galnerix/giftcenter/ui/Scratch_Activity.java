/*
 * Runs the scratch-ticket screen. It shows a two-item help list and signs in silently with Google
 * to get an ID token, then loads a scratchfragment that carries that token. It also connects to
 * Play billing for two consumable ticket products and shows their prices. Each purchase is sent to
 * the server with the token, and the ticket count the server returns is saved under "tic" in the
 * "giftcenter" preferences and shown. If silent sign-in fails, the user is signed out and sent to
 * Login.
 */
package com.galnerix.giftcenter.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.FaqAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.fragments.scratchfragment;
import com.galnerix.giftcenter.modals.FaqModal;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.safedk.android.utils.Logger;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Scratch_Activity extends AppCompatActivity {


    /**
     * The "giftcenter" preferences hold the ticket count as a string under "tic". The editor is
     * reused by setCredit to write each new count.
     */
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Holds the formatted price of the first fetched product so CallBP can show it. It stays "..."
     * until onProductsFetched runs.
     */
    String price_t="...";

    /**
     * token is the Google ID token and stays null until silent sign-in succeeds. tic mirrors the
     * stored ticket count.
     */
    public String token,tic;

    private GoogleSignInClient mGoogleSignInClient;

    BillingConnector billingConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);


        ArrayList<FaqModal> list=new ArrayList<>();
        list.add(new FaqModal(getResources().getString(R.string.help_scratch_1),getResources().getString(R.string.help_scratch_2)));
        list.add(new FaqModal(getResources().getString(R.string.help_scratch_3),getResources().getString(R.string.help_scratch_4)));


        RecyclerView recyclerView=findViewById(R.id.help);
        FaqAdapter adapter=new FaqAdapter(Scratch_Activity.this,list);
        recyclerView.setLayoutManager(new LinearLayoutManager(Scratch_Activity.this));
        recyclerView.setAdapter(adapter);

        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.scratch1));
        toolbar.setNavigationOnClickListener(view -> {
            super.onBackPressed();
        });



        // Sign-in is asynchronous, so token is still null when the code below runs.
        GetToken();

        // These same id strings are passed to purchase() by the buy, buy2 and dialog buttons.
        List<String> productIds = new ArrayList<>();
        productIds.add("100_ticket");
        productIds.add("500_ticket");



        // The connection opened here is released in onDestroy.
        billingConnector = new BillingConnector(this, getString(R.string.licance_key))
                .setConsumableIds(productIds) //consumable product ids
                .autoAcknowledge() //acknowledge new purchases automatically
                .autoConsume() //consume new purchases automatically
                .enableLogging()
                .connect(); //establish connection to Google Play

        billingConnector.setBillingEventListener(new BillingEventListener() {

            @Override
            public void onProductsFetched(@NonNull List<ProductInfo> productInfoList) {
                TextView textView=findViewById(R.id.price);
                // Index 0 feeds both price_t and the price view, and index 1 feeds price2.
                price_t=productInfoList.get(0).getOneTimePurchaseOfferFormattedPrice();
                textView.setText(getString(R.string.buy)+Objects.requireNonNull(productInfoList).get(0).getOneTimePurchaseOfferFormattedPrice());
                TextView textView2=findViewById(R.id.price2);
                textView2.setText(getString(R.string.buy)+Objects.requireNonNull(productInfoList).get(1).getOneTimePurchaseOfferFormattedPrice());
            }

            @Override
            public void onPurchasedProductsFetched(@NonNull ProductType productType, @NonNull List<PurchaseInfo> purchases) {

            }

            @Override
            public void onProductsPurchased(@NonNull List<PurchaseInfo> purchases) {
                // Each purchase is posted to the server with the current token and then consumed,
                // so the same product can be bought again.
                for (PurchaseInfo purchaseInfo : purchases){
                    String purchaseToken=purchaseInfo.getPurchaseToken();
                    String signature=purchaseInfo.getSignature();
                    String orderId=purchaseInfo.getOrderId();
                    String originalJson=purchaseInfo.getOriginalJson();
                    String quantity=String.valueOf(purchaseInfo.getQuantity());
                    setCredit(token,orderId,purchaseToken,purchaseInfo.getProduct(),signature,originalJson,quantity);
                    billingConnector.consumePurchase(purchaseInfo);
                }
            }

            @Override
            public void onPurchaseAcknowledged(@NonNull PurchaseInfo purchase) {

            }

            @Override
            public void onPurchaseConsumed(@NonNull PurchaseInfo purchase) {

            }

            @Override
            public void onBillingError(@NonNull BillingConnector billingConnector, @NonNull BillingResponse response) {
                // Only USER_CANCELED is matched, and it does nothing. Other error types fall
                // through silently.
                switch (response.getErrorType()) {
                    case USER_CANCELED:

                        break;
                }
            }
        });

        findViewById(R.id.buy).setOnClickListener(view -> {
            // A click is ignored while the billing connection is not ready.
            if (billingConnector.isReady()) {
                billingConnector.purchase(Scratch_Activity.this, "100_ticket"); //one-time purchase
            }
        });

        findViewById(R.id.buy2).setOnClickListener(view -> {
            if (billingConnector.isReady()) {
                billingConnector.purchase(Scratch_Activity.this, "500_ticket"); //one-time purchase
            }
        });




        pref = getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        edit = pref.edit();
        // Falls back to "0" when no count has been stored yet.
        tic=pref.getString("tic","0");
        TextView t=findViewById(R.id.tickets);
        t.setText(tic);

    }

    /**
     * Shows a progress dialog that cannot be dismissed, then posts the purchase fields to the
     * server. The response's code is taken as the new ticket count unless it equals "1". For
     * example, code "150" is stored and shown, while code "1" or a null body leaves the count
     * unchanged. The dialog is dismissed on every response and on network failure.
     */
    private void setCredit(String token,String orderId,String purchaseToken,String productId,String signature
            ,String originalJson,String quantity) {

        ProgressDialog pr=new ProgressDialog(this);
        pr.setCancelable(false);
        pr.setCanceledOnTouchOutside(false);
        pr.setMessage(getString(R.string.collect3));
        pr.show();
        RetrofitAPI retrofitAPI = ApiClient.getClient().create(RetrofitAPI.class);
        retrofitAPI.setcredit(token,orderId,purchaseToken,productId,signature,originalJson,quantity).enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {


                ProfilModal profilModal = response.body();
                if (profilModal!=null){
                    if (profilModal.getCode()!=null){
                        if (!profilModal.getCode().equals("1")){
                            edit.putString("tic",profilModal.getCode());
                            // commit() writes synchronously, so the stored count is updated before
                            // the view changes.
                            edit.commit();
                            TextView t=findViewById(R.id.tickets);
                            t.setText(profilModal.getCode());
                            tic=profilModal.getCode();
                        }
                    }
                }
                pr.dismiss();
            }

            @Override
            public void onFailure(Call<ProfilModal> call, Throwable t) {
                pr.dismiss();
            }
        });


    }


    /**
     * Requests an ID token for the web client id plus the email, then tries silentSignIn without
     * any UI. On success the token is stored and the fragment is loaded with it. On failure the
     * client signs out and Login is opened.
     */
    private void GetToken() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //start task
        mGoogleSignInClient.silentSignIn().addOnSuccessListener(this, new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {

                token = googleSignInAccount.getIdToken();
                // The fragment receives the token through its arguments as well as through the
                // activity reference.
                replaceFragNoAnim(new scratchfragment(Scratch_Activity.this),token);

            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                mGoogleSignInClient.signOut();
                startActivityChecked(Scratch_Activity.this,new Intent(getApplicationContext(), Login.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the billing connection so it does not outlive the activity.
        if (billingConnector!=null){
            billingConnector.release();
        }

    }

    /**
     * Builds a dialog with a transparent background and no title that offers the "100_ticket"
     * product. The dialog cannot be cancelled by back or by an outside touch, so it closes only
     * through close or through buy when billing is ready. The price is filled only if billing is
     * ready; otherwise the layout's own text stays.
     */
    public void CallBP(Context context){
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scratch);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView price=dialog.findViewById(R.id.price);
        if (billingConnector.isReady()){
            price.setText(price_t);
        }

        dialog.findViewById(R.id.buy).setOnClickListener(view -> {

            if (billingConnector.isReady()) {
                billingConnector.purchase(Scratch_Activity.this, "100_ticket"); //one-time purchase
                dialog.dismiss();
            }

        });

        dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());

        // Showing a dialog on a finishing activity would fail, so the dialog is skipped in that
        // case.
        if (!isFinishing()) {
            dialog.show();
        }

    }




    /**
     * Attaches the token under the "token" argument key and swaps the fragment into frameContainer
     * with no animation. commit() runs the swap asynchronously.
     */
    public void replaceFragNoAnim(scratchfragment fragment,String token) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle bundle=new Bundle();
        bundle.putString("token",token);
        fragment.setArguments(bundle);

        ft.replace(R.id.frameContainer, fragment);
        ft.commit();
    }




    /**
     * Returns null until silent sign-in has succeeded.
     */
    public String getToken(){
        return token;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reloads a fresh scratchfragment with the current token.
     */
    public void Rp() {
        replaceFragNoAnim(new scratchfragment(Scratch_Activity.this),token);
    }

    /**
     * Takes a View so it can serve as an XML onClick handler. It does the same reload as Rp.
     */
    public void wonClick(View view) {
        replaceFragNoAnim(new scratchfragment(Scratch_Activity.this),token);
    }


    /**
     * Logs the call, does nothing for a null intent, and otherwise starts the activity.
     */
    public static void startActivityChecked(Scratch_Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/ui/Scratch_Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
