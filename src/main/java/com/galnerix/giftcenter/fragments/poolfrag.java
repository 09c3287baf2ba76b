/*
 * Shows two help entries and a list of past pools fetched once from the server, with the total
 * pool read from BaseActivity.POOL. onCreateView sets up both lists, then queues the request. The
 * callback either fills the adapter, shows the empty-state layout, or reports a network failure.
 */
package com.galnerix.giftcenter.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.FaqAdapter;
import com.galnerix.giftcenter.adapter.PoolsAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.api.RetrofitAPI;
import com.galnerix.giftcenter.modals.FaqModal;
import com.galnerix.giftcenter.modals.PoolsModal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class poolfrag extends Fragment  {

    List<PoolsModal> movieList;
    RecyclerView recyclerView;
    PoolsAdapter poolsAdapter;
    TextView pool;
    ProgressBar bar;
    LinearLayout layout;



    public  View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pool, container, false);

        ArrayList<FaqModal> faq_text = new ArrayList<>();


        faq_text.add(new FaqModal(requireContext().getResources().getString(R.string.pool_help_1),
                requireContext().getResources().getString(R.string.pool_help_2)));
        faq_text.add(new FaqModal(requireContext().getResources().getString(R.string.help_pool_3),
                requireContext().getResources().getString(R.string.help_pool_4)));


        RecyclerView r_h = view.findViewById(R.id.help);

        FaqAdapter faqAdapter = new FaqAdapter(getContext(),faq_text);


        r_h.setLayoutManager(new LinearLayoutManager(getContext()));

        r_h.setAdapter(faqAdapter);

        // The adapter starts on an empty list; results arrive later through setMovieList.
        movieList = new ArrayList<PoolsModal>();
        recyclerView = view.findViewById(R.id.recyle);

        RecyclerView.LayoutManager rcLayout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(rcLayout);

        poolsAdapter = new PoolsAdapter(getActivity(), movieList);
        recyclerView.setAdapter(poolsAdapter);

        pool = view.findViewById(R.id.total_pool);

        // The static total is read once, when the view is created, and is not refreshed by the
        // request.
        pool.setText(BaseActivity.POOL);
        bar = view.findViewById(R.id.progress);
        layout = view.findViewById(R.id.layout);

        ApiClient.getClient().create(RetrofitAPI.class).lastpools().enqueue(new Callback<List<PoolsModal>>() {
            @Override
            public void onResponse(Call<List<PoolsModal>> call, Response<List<PoolsModal>> response) {


                // A null body, as from an unsuccessful HTTP response, changes no views.
                if (response.body() != null) {

                    // An empty list hides both the progress bar and the list, then shows the
                    // empty-state layout.
                    if(response.body().isEmpty()){
                        bar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);


                    }else {
                        // The list field is replaced by the response list, and the adapter is
                        // handed that same list.
                        movieList = response.body();
                        Log.d("TAG", "Response = " + movieList);
                        poolsAdapter.setMovieList(movieList);
                        bar.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onFailure(Call<List<PoolsModal>> call, Throwable t) {
                Log.d("TAG", "Response = " + t.toString());
                bar.setVisibility(View.GONE);
                // The context check avoids a toast once the fragment is no longer attached when
                // the failure arrives.
                if (getContext() != null) Toast.makeText(getContext(), getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }


}
