/*
 * Shows two task lists on the tasks page, each with its own adapter and progress bar. Both
 * adapters start empty so the lists exist before any data. The level tasks wait for a silent
 * Google sign-in, then qgetstasks sends the ID token and the device language. The latest tasks
 * come from gettasks, which needs no token and starts at once, so the two loads run side by side.
 * Each answer with a body replaces its list and hides its bar; on failure or a null body nothing
 * changes and the bar keeps showing.
 */
package com.galnerix.giftcenter.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.StaskAdapter;
import com.galnerix.giftcenter.adapter.TaskAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.StaskModal;
import com.galnerix.giftcenter.modals.TaskModal;
import com.galnerix.giftcenter.ui.Login;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tasks page: the level tasks of the signed-in user (qleveltasks, collected in StaskAdapter)
 * and the latest tasks of all users (lasttasks).
 */
public class taskfrag extends Fragment {

    /**
     * Both lists are replaced whole by the response lists rather than filled in place.
     */
    List<StaskModal> movieList;
    List<TaskModal> movieList2;
    RecyclerView recyclerView, recyclerView2;
    StaskAdapter staskAdapter;
    TaskAdapter taskAdapter;
    ProgressBar bar, bar2;
    /**
     * Set only after silent sign-in succeeds; getstasks is given it as an argument.
     */
    String token;
    GoogleSignInClient mGoogleSignInClient;

    public taskfrag() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task, container, false);

        movieList = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.stasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        staskAdapter = new StaskAdapter(getActivity(), movieList);
        recyclerView.setAdapter(staskAdapter);
        bar = rootView.findViewById(R.id.progress);

        movieList2 = new ArrayList<>();
        recyclerView2 = rootView.findViewById(R.id.recyle);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new TaskAdapter(getActivity(), movieList2);
        recyclerView2.setAdapter(taskAdapter);
        bar2 = rootView.findViewById(R.id.progress2);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), gso);
        // Success hands the fresh ID token to getstasks; failure signs out and opens Login, but
        // the host activity is not finished.
        mGoogleSignInClient.silentSignIn()
                .addOnSuccessListener((Activity) requireContext(), account -> {
                    token = account.getIdToken();
                    getstasks(token);
                })
                .addOnFailureListener((Activity) requireContext(), e -> {
                    mGoogleSignInClient.signOut();
                    startActivity(new Intent(getContext(), Login.class));
                });

        // Started without waiting for sign-in, since gettasks takes no token.
        ApiClient.getClient().create(RetrofitAPI.class).gettasks().enqueue(new Callback<List<TaskModal>>() {
            @Override
            public void onResponse(Call<List<TaskModal>> call, Response<List<TaskModal>> response) {
                // A null body, as for an error status, leaves the list empty and the bar shown.
                if (response.body() != null) {
                    movieList2 = response.body();
                    taskAdapter.setMovieList(movieList2);
                    bar2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<TaskModal>> call, Throwable t) {
            }
        });

        return rootView;
    }

    private void getstasks(String token) {
        // The language is the default locale's lowercase ISO code, e.g. "en" or "tr", so the
        // server can answer in that language.
        ApiClient.getClient().create(RetrofitAPI.class).qgetstasks(token, Locale.getDefault().getLanguage()).enqueue(new Callback<List<StaskModal>>() {
            @Override
            public void onResponse(Call<List<StaskModal>> call, Response<List<StaskModal>> response) {
                if (response.body() != null) {
                    movieList = response.body();
                    staskAdapter.setMovieList(movieList);
                    bar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<StaskModal>> call, Throwable t) {
            }
        });
    }
}
