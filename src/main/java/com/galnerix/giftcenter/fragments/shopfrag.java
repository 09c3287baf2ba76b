/*
 * Runs the shop tab: a two-column grid of shop items, an in-app purchase of one consumable gold
 * pack, and navigation to item details. Items come from the server and are cached in
 * BaseActivity.SHOPS, so a later visit shows the cached list at once. Google silent sign-in
 * supplies the id token. A completed purchase is sent with that token to the server by setCredit;
 * on success, the host activity is told through OnMyFragmentListener. Item taps arrive via
 * startShop.start, which opens the Shop activity for a result; onActivityResult then swaps in
 * another fragment. The host must implement OnMyFragmentListener before attach. A purchase sends
 * whatever token holds at that moment, which stays null until silent sign-in succeeds.
 */
package com.galnerix.giftcenter.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.ShopAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.interfaces.startShop;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.modals.ShopModal;
import com.galnerix.giftcenter.ui.Login;
import com.galnerix.giftcenter.ui.Shop;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.enums.ErrorType;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class shopfrag extends Fragment implements startShop {
    RecyclerView recyclerView;
    ShopAdapter shopAdapter;
    /**
     * Starts empty for the adapter and is replaced by the server's list when it arrives.
     */
    List<ShopModal> movieList;
    String token;

    BillingConnector billingConnector;
    private GoogleSignInClient mGoogleSignInClient;
    String price_t;



    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    OnMyFragmentListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_shop, container, false);

        movieList = new ArrayList<>();
        recyclerView = mView.findViewById(R.id.recyle);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        shopAdapter = new ShopAdapter(getActivity(), movieList, this);
        recyclerView.setAdapter(shopAdapter);
        // The cached list from an earlier visit fills the grid before the network reply comes
        // back.
        if (BaseActivity.SHOPS != null){
            shopAdapter.setMovieList(BaseActivity.SHOPS);
        }

        //google-----------------------------------------------------------------------------
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        // The Activity-scoped listeners are tied to the activity's lifecycle under the Play
        // services Tasks API. If silent sign-in fails, the user is signed out and sent to the
        // Login screen.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener((Activity) requireContext(), googleSignInAccount -> token = googleSignInAccount.getIdToken())
                .addOnFailureListener((Activity) requireContext(), e -> {
                    mGoogleSignInClient.signOut();
                    Intent back = new Intent(getContext(), Login.class);
                    startActivity(back);
                });

        List<String> list = new ArrayList<>();
        // This product id is the only consumable registered. The same id is used for the purchase
        // call and in setCredit.
        list.add("2000_golds");

        billingConnector = new BillingConnector(getContext(), getString(R.string.licance_key))
                .setConsumableIds(list)
                .autoAcknowledge()
                .autoConsume()
                .enableLogging()
                .connect();

        billingConnector.setBillingEventListener(new BillingEventListener() {
            @Override
            public void onProductsFetched(@NonNull List<ProductInfo> productDetails) {
                // Only the first fetched product is read; with one registered id, that is the gold
                // pack. An empty list would throw here.
                price_t = productDetails.get(0).getOneTimePurchaseOfferFormattedPrice();
                TextView price = mView.findViewById(R.id.text);
                CardView buy = mView.findViewById(R.id.go);
                // The price label is filled only when the connector is ready. The buy button gets
                // its click listener either way.
                if (billingConnector.isReady()){
                    price.setText(getText(R.string.buy) + " " + price_t);
                }
                buy.setOnClickListener(v -> {
                    billingConnector.purchase(getActivity(), "2000_golds");
                });
            }
            @Override
            public void onPurchasedProductsFetched(@NonNull ProductType productType, @NonNull List<PurchaseInfo> list) {}
            @Override
            public void onProductsPurchased(@NonNull List<PurchaseInfo> purchases) {

                // Each purchase is reported to the server separately and then consumed, so the
                // same pack can be bought again.
                for (PurchaseInfo pr:purchases) {
                    String notificationId = pr.getPurchaseToken();
                    String signature = pr.getSignature();
                    String orderid = pr.getOrderId();
                    String jjson = pr.getOriginalJson();
                    String jquanty = String.valueOf(pr.getQuantity());
                    setCredit(token,orderid,notificationId,"2000_golds",signature,jjson,jquanty);
                    billingConnector.consumePurchase(pr);

                }

            }

            @Override
            public void onPurchaseAcknowledged(@NonNull PurchaseInfo purchase) {

            }

            @Override
            public void onPurchaseConsumed(@NonNull PurchaseInfo purchase) {

            }

            @Override
            public void onBillingError(@NonNull BillingConnector billingConnector, @NonNull BillingResponse billingResponse) {
                // billing errors are not handled
                switch (billingResponse.getErrorType()) {
                    case CLIENT_NOT_READY:
                    case CLIENT_DISCONNECTED:
                    case PRODUCT_NOT_EXIST:
                    case CONSUME_ERROR:
                    case CONSUME_WARNING:
                    case ACKNOWLEDGE_ERROR:
                    case ACKNOWLEDGE_WARNING:
                    case FETCH_PURCHASED_PRODUCTS_ERROR:
                    case BILLING_ERROR:
                    case USER_CANCELED:
                    case SERVICE_UNAVAILABLE:
                    case BILLING_UNAVAILABLE:
                    case ITEM_UNAVAILABLE:
                    case DEVELOPER_ERROR:
                    case ERROR:
                    case ITEM_ALREADY_OWNED:
                    case ITEM_NOT_OWNED:
                        break;
                }

            }
        });


        // Fetches the shop item list for the grid.
        ApiClient.getClient().create(RetrofitAPI.class).getMovies().enqueue(new Callback<List<ShopModal>>() {
            @Override
            public void onResponse(@NonNull Call<List<ShopModal>> call, @NonNull Response<List<ShopModal>> response) {
                // The body is null on an error response; the cached list then stays shown.
                if (response.body() == null) return;
                // On success, the adapter and the shared cache in BaseActivity.SHOPS both get the
                // new list.
                movieList = response.body();
                shopAdapter.setMovieList(movieList);
                BaseActivity.SHOPS = movieList;
            }
            @Override
            public void onFailure(@NonNull Call<List<ShopModal>> call, @NonNull Throwable t) {
                // getContext is null once the fragment is detached, so no toast is shown in that
                // case.
                if (getContext() != null) Toast.makeText(getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            }

        });


        return mView;
    }

    /**
     * Passes the tapped item's fields to the Shop activity as extras. Request code 2324 is matched
     * again in onActivityResult.
     */
    @Override
    public void start(String image, String imageb, String id, String prod_url, String prod_name, String prod_use, String info) {
        Intent intent = new Intent(getContext(), Shop.class);
        intent.putExtra("IMG",image);
        intent.putExtra("HEX",imageb);
        intent.putExtra("ID",id);
        intent.putExtra("PROD_URL",prod_url);
        intent.putExtra("PROD_NAME",prod_name);
        intent.putExtra("PROD_USE",prod_use);
        intent.putExtra("INFO",info);
        startActivityForResult(intent, 2324);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2324) {
            // RESULT_OK switches to the inventory fragment tagged "envanter".
            if (resultCode == Activity.RESULT_OK){
                FragmentTransaction bottom = requireActivity().getSupportFragmentManager().beginTransaction();
                bottom.replace(R.id.frameContainer, new prodsfrag(),"envanter");
                bottom.commit();

            }

            // 2131 is a custom result code from the Shop activity. It switches to the task
            // fragment, which, unlike the inventory fragment, is added without a tag.
            if (resultCode == 2131){

                FragmentTransaction bottom = requireActivity().getSupportFragmentManager().beginTransaction();
                bottom.replace(R.id.frameContainer, new taskfrag());
                bottom.commit();

            }


        }
    }


    /**
     * Sends the purchase details to the server with the user's id token and a blocking progress
     * dialog. On a successful HTTP response, the host is credited with quantity times 2000 golds;
     * for example, quantity "2" gives 4000.
     */
    private void setCredit(String token, String purchase_id, String notid, String product_id,String signatured,String jsond,String quanty) {
        ProgressDialog pr = new ProgressDialog(getContext());
        pr.setCancelable(false);
        pr.setCanceledOnTouchOutside(false);
        pr.setMessage(getString(R.string.collect3));
        pr.show();

        Call<ProfilModal> resp = ApiClient.create().setcreditgold(token,purchase_id,notid,product_id,signatured,jsond,quanty);
        resp.enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                // listener is null after onDetach, so a reply that arrives after detach credits
                // nothing locally.
                if (response.isSuccessful() && listener != null) {
                    listener.onAddGold(Integer.parseInt(quanty) * 2000);
                }
                // The dialog is dismissed in both callbacks, so it never stays open after the call
                // ends.
                pr.dismiss();
            }
            @Override
            public void onFailure(Call<ProfilModal> call, Throwable t) {
                pr.dismiss();
            }
        });
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnMyFragmentListener throws a
        // RuntimeException carrying the context's text, so the fragment cannot be shown there.
        if (context instanceof OnMyFragmentListener) {
            listener = (OnMyFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host activity to receive the number of golds added by a confirmed
     * purchase.
     */
    public interface OnMyFragmentListener {
        void onAddGold(int golds);
    }
}
