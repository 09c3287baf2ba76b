/*
 * Runs a twelve-segment prize wheel that spends locally stored tickets for gold, and sells more
 * tickets through in-app billing. onCreateView reads the ticket count and the next target segment
 * from SharedPreferences and gets an ID token by silent Google sign-in. It also builds the wheel
 * with the base prize table. A spin rotates the wheel to the stored target index and posts the
 * spin to the server, whose reply supplies the next target and the gold won. When the wheel stops,
 * its listener credits gold, deducts tickets, saves both and tells the host through
 * OnMyFragmentListener. Buying goes from CallBP's dialog to BillingConnector, then
 * onProductsPurchased, then setCredit, which stores the server's returned value as the ticket
 * count.
 */
package com.galnerix.giftcenter.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.FaqAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.FaqModal;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.ui.Login;
import com.safedk.android.utils.Logger;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.BillingEventListener;
import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class luckywheel extends Fragment {
    /**
     * isAdd is false while the spin request is in flight and isSpin is false while the wheel
     * turns; a new spin starts only when both are true.
     */
    Boolean isAdd = true;
    Boolean isSpin = true;
    /**
     * True once a server reply has set wonGold for the current spin; if still false when the wheel
     * stops, the local prize table value at the landed index is used instead.
     */
    Boolean isDone = false;
    /**
     * Prize per segment, indexed like the wheel segments; replaced whenever x1 or x10 rebuilds the
     * wheel.
     */
    int[] golds;
    private GoogleSignInClient mGoogleSignInClient;
    String token;
    /**
     * Parsed with Integer.parseInt in the stop listener, so it must always hold integer text.
     */
    String wonGold = "0";
    int COLOR1 = 0xFF5B5EA6;
    int COLOR2 = 0xFF8285D3;
    /**
     * Set in onAttach and cleared to null in onDetach.
     */
    OnMyFragmentListener listener;

    /**
     * Target segment index as text, loaded from preference "ng" and replaced by the server's code
     * after each answered spin; an empty value blocks spinning.
     */
    String next_game = "";
    TextView ticket;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Ticket count as text, mirrored in preference "tic"; parsed as an integer both before a spin
     * and when it ends.
     */
    String tic;
    String trans;
    /**
     * Selected multiplier, "1" or "10"; spin_l copies it at spin start, so the deduction matches
     * the spin that ran even if the user switches mode mid-rotation.
     */
    String spin_c = "1";
    int spin_l = 1;
    BillingConnector billingConnector;
    /**
     * Formatted price of the first fetched product; stays null until onProductsFetched runs.
     */
    String price_t;
    RelativeLayout x1,x10;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lucky_wheel, container, false);

        ArrayList<FaqModal> faq_text = new ArrayList<>();


        faq_text.add(new FaqModal(requireContext().getResources().getString(R.string.help_scratch_3),
                requireContext().getResources().getString(R.string.help_scratch_4)));

        RecyclerView r_h = view.findViewById(R.id.help);

        FaqAdapter faqAdapter = new FaqAdapter(getContext(),faq_text);

        x1 = view.findViewById(R.id.x1);
        x10 = view.findViewById(R.id.x10);
        TextView spin = view.findViewById(R.id.stext);

        // Selects single mode: the cost label becomes 10 and the wheel is rebuilt with the base
        // prize table.
        x1.setOnClickListener(view1 -> {
            spin_c = "1";
            spin.setText("10");
            x1.setBackground(getResources().getDrawable(R.drawable.select_two));
            x10.setBackground(getResources().getDrawable(R.drawable.select_one));

            LuckyWheelView luckyWheelView = view.findViewById(R.id.luckyWheel);
            luckyWheelView.setTouchEnabled(false);
            golds = new int[]{10, 15, 35, 10, 20, 5, 100, 15, 35, 75,5, 150};
            List<LuckyItem> data = new ArrayList<>();
            // Colours alternate by index, so even segments get COLOR1 and odd ones COLOR2.
            boolean color_k = true;
            for (int i = 0; i < 12; i++) {

                LuckyItem luckyItem = new LuckyItem();
                if (color_k) {
                    luckyItem.color = COLOR1;
                    color_k = false;
                } else {
                    luckyItem.color = COLOR2;
                    color_k = true;
                }
                luckyItem.topText = String.valueOf(golds[i]);

                data.add(luckyItem);
            }
            luckyWheelView.setData(data);

            luckyWheelView.setRound(2);

        });

        // Selects the tenfold mode: the cost label becomes 100 and each prize is ten times its
        // base value, so segment 6 goes from 100 to 1000.
        x10.setOnClickListener(view1 -> {
            spin_c = "10";
            spin.setText("100");
            x10.setBackground(getResources().getDrawable(R.drawable.select_two));
            x1.setBackground(getResources().getDrawable(R.drawable.select_one));

            LuckyWheelView luckyWheelView = view.findViewById(R.id.luckyWheel);
            luckyWheelView.setTouchEnabled(false);
            golds = new int[]{100, 150, 350, 100, 200, 50, 1000, 150, 350, 750,50, 1500};
            List<LuckyItem> data = new ArrayList<>();
            boolean color_k = true;
            for (int i = 0; i < 12; i++) {

                LuckyItem luckyItem = new LuckyItem();
                if (color_k) {
                    luckyItem.color = COLOR1;
                    color_k = false;
                } else {
                    luckyItem.color = COLOR2;
                    color_k = true;
                }
                luckyItem.topText = String.valueOf(golds[i]);

                data.add(luckyItem);
            }
            luckyWheelView.setData(data);

            luckyWheelView.setRound(2);

        });


        r_h.setLayoutManager(new LinearLayoutManager(getContext()));

        r_h.setAdapter(faqAdapter);
        ticket = view.findViewById(R.id.ticket);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        // token stays null until this succeeds; both the spin request and setCredit send it.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener((Activity) requireContext(), googleSignInAccount -> token = googleSignInAccount.getIdToken())
                .addOnFailureListener((Activity) requireContext(), e -> {
                    // A failed silent sign-in signs the client out, then opens the Login screen.
                    mGoogleSignInClient.signOut();
                    launchActivity(this,new Intent(getContext(), Login.class));
                });

        // Holds the keys "ng", "tic" and "golds" that this fragment reads and rewrites.
        pref = requireContext().getSharedPreferences("giftcenter", Context.MODE_PRIVATE);
        next_game = pref.getString("ng", "");
        tic = pref.getString("tic", "0");
        ticket.setText(tic);
        edit = pref.edit();
        //Ürün ID's
        List<String> productIds = new ArrayList<>();
        productIds.add("100_ticket");

        // The ticket product is registered as consumable with auto-acknowledge and auto-consume,
        // so it can be bought repeatedly.
        billingConnector = new BillingConnector(getContext(), getString(R.string.licance_key))
                .setConsumableIds(productIds)
                .autoAcknowledge()
                .autoConsume()
                .enableLogging()
                .connect();

        billingConnector.setBillingEventListener(new BillingEventListener() {
            @Override
            public void onProductsFetched(@NonNull List<ProductInfo> productDetails) {

                // Only the first product is read; one id is requested.
                price_t = productDetails.get(0).getOneTimePurchaseOfferFormattedPrice();


            }

            @Override
            public void onPurchasedProductsFetched(@NonNull ProductType productType, @NonNull List<PurchaseInfo> purchases) {

            }

            @Override
            public void onProductsPurchased(@NonNull List<PurchaseInfo> purchasedProducts) {
                // For each purchase, the receipt fields go to the server, and consumption is
                // requested right after that call is queued, without waiting for its reply.
                for (PurchaseInfo i : purchasedProducts) {

                    String purchaseToken = i.getPurchaseToken();
                    String sg = i.getSignature();
                    String oID = i.getOrderId();
                    String oj = i.getOriginalJson();
                    String qnt = String.valueOf(i.getQuantity());
                    setCredit(token, oID, purchaseToken, "100_ticket", sg,oj,qnt);


                    billingConnector.consumePurchase(i);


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
                // Every listed error type ends in the same break, so billing errors cause no
                // visible effect.
                switch (response.getErrorType()) {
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


        // The initial wheel uses the base table, matching the default multiplier of "1".
        LuckyWheelView luckyWheelView = view.findViewById(R.id.luckyWheel);
        luckyWheelView.setTouchEnabled(false);
        golds = new int[]{10, 15, 35, 10, 20, 5, 100, 15, 35, 75,5, 150};
        List<LuckyItem> data = new ArrayList<>();
        boolean color_k = true;
        for (int i = 0; i < 12; i++) {

            LuckyItem luckyItem = new LuckyItem();
            if (color_k) {
                luckyItem.color = COLOR1;
                color_k = false;
            } else {
                luckyItem.color = COLOR2;
                color_k = true;
            }
            luckyItem.topText = String.valueOf(golds[i]);

            data.add(luckyItem);
        }
        luckyWheelView.setData(data);

        luckyWheelView.setRound(2);


        view.findViewById(R.id.spin).setOnClickListener(view1 -> {

            // A spin costs ten tickets per selected multiplier
            if(Integer.parseInt(tic)>=Integer.parseInt(spin_c) * 10) {

                // Taps are ignored while a spin or its request is still outstanding.
                if (isAdd && isSpin) {


                    spin_l = Integer.parseInt(spin_c);
                    // A fresh random identifier for each spin is sent with the request.
                    trans = UUID.randomUUID().toString();

                    isSpin = false;
                    isAdd = false;
                    isDone = false;
                    // The animation starts at once toward the stored index; the server's answer
                    // only decides the next target and the credited gold.
                    if (!next_game.equals("")) {
                        int index = Integer.parseInt(next_game);
                        luckyWheelView.startLuckyWheelWithTargetIndex(index);

                        // Sends the token, current target index, spin identifier and multiplier.
                        ApiClient.getClient().create(RetrofitAPI.class).luckywheel(token,next_game,trans,spin_c).enqueue(new Callback<ProfilModal>() {
                            @Override
                            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {

                                ProfilModal profilModal = response.body();
                                // Any reply, even without a body, re-enables spinning on the
                                // request side.
                                isAdd = true;

                                if (profilModal != null) {
                                // A code of "50" keeps the old target and leaves isDone false, so
                                // the local table value is credited; any other code becomes the
                                // next target index, and its golds become the prize.
                                if(!profilModal.getCode().equals("50")) {
                                    String golds = profilModal.getGolds();
                                    String code = profilModal.getCode();
                                    edit.putString("ng", code);
                                    next_game = code;
                                    edit.commit();
                                    wonGold = golds;
                                    isDone = true;
                                }

                                }
                            }

                            @Override
                            public void onFailure(Call<ProfilModal> call, Throwable t) {

                                // On failure only isAdd is restored; isDone stays false, so the
                                // stop listener credits the local table value.
                                isAdd = true;
                            }
                        });
                    } else {
                        // With no stored target, both flags are restored at once and nothing is
                        // deducted.
                        isSpin = true;
                        isAdd = true;
                        Toast.makeText(requireContext(), "ERROR! Refresh the page!", Toast.LENGTH_SHORT).show();
                    }

                }
            }else{
                CallBP(getContext());
            }
        });

        // When the wheel stops, credit the won gold (server value if it answered) and deduct the tickets
        luckyWheelView.setLuckyRoundItemSelectedListener(index -> {

            // Whichever finishes first decides the prize: a server reply before the stop wins,
            // otherwise the table value is used, e.g. index 6 in x10 mode credits 1000.
            if (!isDone) {
                wonGold = String.valueOf(golds[index]);
            }

            // Re-enables spinning on the wheel side; isAdd must also be true before the next spin.
            isDone= true;
            isSpin = true;

            Toast.makeText(getContext(), requireContext().getString(R.string.gsd22, wonGold), Toast.LENGTH_SHORT).show();

            String golds = pref.getString("golds", "0");
            // Example: stored golds "200" plus won "35" gives 235; tickets "50" with spin_l 1
            // gives 40.
            int tot_g = Integer.parseInt(wonGold) + Integer.parseInt(golds);
            int tot_tic = Integer.parseInt(tic) - (spin_l*10);
            tic = String.valueOf(tot_tic);
            edit.putString("golds", String.valueOf(tot_g));
            edit.putString("tic", String.valueOf(tot_tic));
            edit.commit();
            ticket.setText(String.valueOf(tot_tic));
            // listener is null after onDetach, so this call assumes the fragment is still
            // attached.
            listener.onChangeGold(tot_g);

        });


        return view;


    }

    /**
     * The host Activity must implement this to receive the new gold total after each spin.
     */
    public interface OnMyFragmentListener{
        void onChangeGold(int golds);
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the interface throws, with the context's
        // text as the message.
        if(context instanceof OnMyFragmentListener){

            listener = (OnMyFragmentListener) context;
        }else{
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows a dialog that cannot be cancelled by tapping outside or pressing back, with the ticket
     * price filled in when billing is ready. Buy starts the purchase of "100_ticket" and closes
     * the dialog; if billing is not ready, Buy does nothing and the dialog stays open until Close
     * is tapped.
     */
    public void CallBP(Context context){
        Dialog dialog = new Dialog(context);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must run before setContentView, as the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_scratch);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView pr = dialog.findViewById(R.id.price);

        if(billingConnector.isReady()){

            pr.setText(price_t);
        }

        dialog.findViewById(R.id.buy).setOnClickListener(view ->{

            if(billingConnector.isReady()) {

                billingConnector.purchase(getActivity(), "100_ticket");

                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(view ->{

            dialog.dismiss();
        });

        dialog.show();

    }

    /**
     * Receives the order id as p_name and the purchase token as t_d. A progress dialog blocks the
     * screen until a reply or failure. A code other than "1" is stored as the new ticket count in
     * preferences, the label and tic; "1" or a missing code leaves the tickets unchanged.
     */
    private void setCredit(String auth,String p_name,String t_d,String sku,String signature,String oj , String qantity){

        ProgressDialog pr = new ProgressDialog(getContext());
        pr.setCancelable(false);
        pr.setCanceledOnTouchOutside(false);
        pr.setMessage(getString(R.string.collect3));
        pr.show();
        ApiClient.getClient().create(RetrofitAPI.class).setcredit(auth,p_name,t_d,sku,signature,oj,qantity).enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(Call<ProfilModal> call, Response<ProfilModal> response) {
                ProfilModal profilModal = response.body();

                if(profilModal!=null){

                    if(profilModal.getCode()!=null) {

                        if(!profilModal.getCode().equals("1")) {

                            edit.putString("tic",profilModal.getCode());
                            edit.commit();
                            ticket.setText(profilModal.getCode());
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
     * A null intent is ignored; otherwise a fixed message is logged and the activity is started
     * from the given fragment.
     */
    public static void launchActivity(luckywheel fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/fragments/luckywheel;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
