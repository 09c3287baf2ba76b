/*
 * Runs a scratch card whose outcome depends on the user's stored ticket count ("tic" in the
 * "giftcenter" preferences). Once more than 45% is scratched the card is fully revealed. With at
 * least 25 tickets, the reveal sends a scratch request to the server; with fewer, control goes
 * straight to the host activity's wonClick and CallBP. The server reply can overwrite the stored
 * count. Code "0" shows a win dialog with the gold amount and deducts 25 tickets; any other
 * non-empty code shows a different dialog; no code calls wonClick directly. The field tic is
 * shared by the reveal listener and the network callback, and all writes go through one
 * preferences editor.
 */
package com.galnerix.giftcenter.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cooltechworks.views.ScratchImageView;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.ui.Scratch_Activity;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Scratch card screen; it needs a "token" argument and the hosting Scratch_Activity, passed into
 * the constructor or, when the framework recreates it, taken in onAttach.
 */
public class scratchfragment extends Fragment {
    /**
     * token is the user token passed to the server call. tic is the ticket count as a string, read
     * when the view is created and updated from server replies.
     */
    String token,tic;
    Scratch_Activity scratch_activity;
    SharedPreferences pref;
    /**
     * One editor is created per view and reused for every write; each write is followed by commit,
     * which saves synchronously.
     */
    SharedPreferences.Editor edit;

    /**
     * Recreation by the framework uses the no-argument constructor; onAttach then takes the host.
     */
    public scratchfragment() {
    }

    public scratchfragment(Scratch_Activity scratch_activity) {
        this.scratch_activity = scratch_activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host passed to the constructor is kept. Otherwise the attaching context is cast, which
        // throws ClassCastException if it is not a Scratch_Activity.
        if (scratch_activity == null) {
            scratch_activity = (Scratch_Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scratch, container, false);
        // requireNonNull throws if the fragment was given no arguments bundle. A bundle without
        // "token" yields null here.
        token = Objects.requireNonNull(getArguments()).getString("token");

        pref = requireContext().getSharedPreferences("giftcenter", Context.MODE_PRIVATE);
        edit = pref.edit();

        // The default "0" sends a user with no stored count into the low-ticket branch of the
        // reveal check.
        tic = pref.getString("tic","0");

        ScratchImageView scratchImageView = view.findViewById(R.id.idScratchCardIv);
        scratchImageView.setRevealListener(new ScratchImageView.IRevealListener() {
            @Override
            public void onRevealed(ScratchImageView iv) {
                // The empty and "null" checks come first so parseInt is never reached with those
                // strings, on which it would throw. For example, "30" triggers the server call,
                // while "24" goes to wonClick and CallBP.
                if (!tic.isEmpty() && !tic.equals("null") && Integer.parseInt(tic) >= 25){
                    getdata(token);
                }else {
                    scratch_activity.wonClick(getView());
                    scratch_activity.CallBP(getContext());
                }

            }

            @Override
            public void onRevealPercentChangedListener(ScratchImageView siv, float percent) {

                // percent is a fraction of the card area, so 0.45 means 45% scratched; past that
                // point reveal() clears the rest of the card.
                if (percent > 0.45 ){
                    siv.reveal();
                }

            }
        });

        return view;
    }



    /**
     * Shows a blocking progress dialog while the scratch request for the given token is in flight.
     * The dialog is dismissed in both the response and the failure callback.
     */
    public void getdata(String user_token){
        ProgressDialog pr = new ProgressDialog(requireContext());
        pr.setCancelable(false);
        pr.setCanceledOnTouchOutside(false);
        pr.setMessage(getString(R.string.collect3));
        pr.show();
        RetrofitAPI retrofit = ApiClient.getClient().create(RetrofitAPI.class);
        retrofit.scratch(user_token).enqueue(new Callback<ProfilModal>() {
            @Override
            public void onResponse(@NonNull Call<ProfilModal> call, @NonNull Response<ProfilModal> response) {

                ProfilModal profilModal = response.body();
                // The dialog is closed before the body is checked, so an error response with no
                // body just closes it and nothing else happens.
                pr.dismiss();
                if (profilModal != null){

                    // A server-sent ticket count replaces both the in-memory value and the stored
                    // one.
                    if (profilModal.getTic() != null && !profilModal.getTic().isEmpty() ){
                        edit.putString("tic",profilModal.getTic());
                        edit.commit();
                        // Updating the field here matters because the deduction below is computed
                        // from tic. If the server sends "30", the shown and stored count becomes
                        // "5".
                        tic = profilModal.getTic();
                    }
                    // Nothing more to show once the fragment has left its activity.
                    if (!isAdded()) return;

                    if (profilModal.getCode() != null && !profilModal.getCode().isEmpty() ){
                        // Code "0" is the winning outcome; only this branch uses the gold amount
                        // and deducts tickets.
                        if (profilModal.getCode().equals("0")){
                            String g = profilModal.getGolds();
                            final Dialog dialogloading = new Dialog(requireContext());
                            dialogloading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialogloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogloading.setContentView(R.layout.dialog_won);
                            dialogloading.setCancelable(false);
                            dialogloading.setCanceledOnTouchOutside(false);

                            // The tickets view belongs to the host activity's layout, so it is
                            // looked up on the activity, not on this fragment's view.
                            TextView tickkets = requireActivity().findViewById(R.id.tickets);
                            tickkets.setText(String.valueOf(Integer.parseInt(tic) - 25));
                            // The deducted count is stored, but the field tic keeps the value it
                            // had before the deduction.
                            edit.putString("tic",String.valueOf(Integer.parseInt(tic) - 25));
                            edit.commit();

                            ((TextView)dialogloading.findViewById(R.id.text)).setText(getString(R.string.gsd22, g));

                            // Closing the dialog first hands control back to the host's wonClick,
                            // then dismisses the dialog.
                            dialogloading.findViewById(R.id.close).setOnClickListener(v -> {
                                scratch_activity.wonClick(getView());
                                dialogloading.dismiss();
                            });


                            dialogloading.show();
                        }else {

                            // Any non-"0" code shows the same dialog layout with the gsd21
                            // message. Tickets are left untouched in this branch.
                            final Dialog dialogloading = new Dialog(requireContext());
                            dialogloading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialogloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogloading.setContentView(R.layout.dialog_won);
                            dialogloading.setCancelable(false);
                            dialogloading.setCanceledOnTouchOutside(false);


                            ((TextView)dialogloading.findViewById(R.id.text)).setText(getString(R.string.gsd21));


                            dialogloading.findViewById(R.id.close).setOnClickListener(v -> {
                                scratch_activity.wonClick(getView());
                                dialogloading.dismiss();
                            });


                            dialogloading.show();


                        }
                    }else {
                        // A reply with no code skips any dialog and goes straight back to the
                        // host.
                        scratch_activity.wonClick(getView());
                    }





                }



            }
            @Override
            public void onFailure(@NonNull Call<ProfilModal> call, @NonNull Throwable t) {
                pr.dismiss();
                // No toast once the fragment was detached before the failure arrived.
                if (isAdded()) Toast.makeText(requireContext(), "error", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
