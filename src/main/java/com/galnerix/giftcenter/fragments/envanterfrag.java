/*
 * Loads the signed-in user's inventory from the server and shows it in a RecyclerView.
 * onCreateView sets up an empty list and adapter, then runs a silent Google sign-in. The resulting
 * ID token is kept in the token field and passed to getenvanter, which calls qgetenvanter and, on
 * reply, either swaps the adapter's list or shows the empty-state layout. A failed sign-in signs
 * the Google client out and opens Login instead, while every reply or network failure hides the
 * progress bar.
 */
package com.galnerix.giftcenter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.EnvanterAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.EnvanterModal;
import com.galnerix.giftcenter.ui.Login;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class envanterfrag extends Fragment {

    List<EnvanterModal> movieList;
    RecyclerView recyclerView;
    EnvanterAdapter envanterAdapter;
    ProgressBar bar;
    String token;
    LinearLayout layout;
    CardView cardView;
    GoogleSignInClient mGoogleSignInClient;
    public envanterfrag(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_envanter, container, false);
        // Starts empty so the RecyclerView can be attached before any data arrives.
        movieList = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        envanterAdapter  = new EnvanterAdapter(getActivity(),movieList);
        recyclerView.setAdapter(envanterAdapter);
        layout = rootView.findViewById(R.id.layout);
        cardView = rootView.findViewById(R.id.cardView);
        bar = rootView.findViewById(R.id.progress);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(),gso);
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // The casts assume the fragment's context is an Activity. The listeners are scoped to it
        // and dropped if it stops before the task ends.
        task.addOnSuccessListener((Activity) requireContext(), account -> {
            token = account.getIdToken();
            getenvanter(token);
        }).addOnFailureListener((Activity) requireContext(), e -> {
            mGoogleSignInClient.signOut();
            startActivityChecked(this, new Intent(getContext(), Login.class));
        });
        return rootView;
    }
    private void getenvanter( String token) {
            // A new Retrofit implementation is created for each call.
            RetrofitAPI retrofitAPI = ApiClient.getClient().create(RetrofitAPI.class);

            Call<List<EnvanterModal>> call  = retrofitAPI.qgetenvanter(token);

            // Retrofit runs the request off the main thread and delivers both callbacks on
            // Android's main thread, so the views can be touched directly.
            call.enqueue(new Callback<List<EnvanterModal>>() {
                @Override
                public void onResponse(Call<List<EnvanterModal>> call, Response<List<EnvanterModal>> response) {

                        // A null body, as on an HTTP error, hides the progress bar and shows an
                        // error toast.
                        if (response.body()!=null){
                            // An empty list hides the RecyclerView and shows the placeholder
                            // layout in its place; the adapter keeps its empty list.
                            if (response.body().isEmpty()){
                                bar.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                layout.setVisibility(View.VISIBLE);
                            }

                            else {
                                // The response list replaces the adapter's list outright, and
                                // setMovieList redraws every row.
                                movieList = response.body();
                                envanterAdapter.setMovieList(movieList);
                                bar.setVisibility(View.GONE);
                            }
                        } else {
                            bar.setVisibility(View.GONE);
                            // getContext is null once the fragment has been detached, so the toast
                            // is skipped when a reply arrives after the user has left.
                            if (getContext() != null) Toast.makeText(getContext(), "ERROR! Refresh the page!", Toast.LENGTH_SHORT).show();
                        }
                }

            @Override
            public void onFailure(Call<List<EnvanterModal>> call, Throwable t) {
                // Called for network errors or a failure to convert the body. HTTP error statuses
                // do not come here; they reach onResponse.
                bar.setVisibility(View.GONE);
                if (getContext() != null) Toast.makeText(getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Logs the call and starts the intent from this fragment, ignoring a null intent.
     */
    public static void startActivityChecked(envanterfrag fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/fragments/envanterfrag;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
