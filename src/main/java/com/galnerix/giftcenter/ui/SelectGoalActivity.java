/*
 * Shows goals fetched from the server in a list and lets the user pick one through the
 * goalInterface callback. The choice is returned to the calling activity with result code 2554.
 * The progress bar is hidden only once a non-null list arrives.
 */
package com.galnerix.giftcenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.GoalsAdapter;
import com.galnerix.giftcenter.api.ApiClient;
import com.galnerix.giftcenter.interfaces.goalInterface;
import com.galnerix.giftcenter.modals.GoalModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectGoalActivity extends AppCompatActivity implements goalInterface {

    RecyclerView recyclerView;

    GoalsAdapter goalsAdapter;
    ProgressBar bar;
    /**
     * Starts empty so the adapter can be built before the fetch returns.
     */
    List<GoalModel> list=new ArrayList<>();
    CardView ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goal);

        recyclerView=findViewById(R.id.recyle);
        bar=findViewById(R.id.bar);

        // The activity is passed as the goalInterface that receives selections.
        goalsAdapter=new GoalsAdapter(getApplicationContext(),this,list);
        recyclerView.setAdapter(goalsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        ok=findViewById(R.id.ok);

        ApiClient.create().getShopList().enqueue(new Callback<List<GoalModel>>() {
            @Override
            public void onResponse(Call<List<GoalModel>> call, Response<List<GoalModel>> response) {
                // A null body, such as from an error status, leaves the bar visible. The failure
                // callback also does nothing.
                if (response.body()!=null){
                    list=response.body();
                    bar.setVisibility(View.GONE);

                    goalsAdapter.setList(list);
                }
            }

            @Override
            public void onFailure(Call<List<GoalModel>> call, Throwable t) {

            }
        });



    }

    /**
     * Each selection reveals ok and replaces its listener, so the last goal picked is the one
     * returned. The values go out under the keys image, name, li_id, shop_id and price.
     */
    @Override
    public void selectGoal(String pic, String name, String ali_id, String shop_id,String price) {
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("image",pic);
            returnIntent.putExtra("name",name);
            returnIntent.putExtra("li_id",ali_id);
            returnIntent.putExtra("shop_id",shop_id);
            returnIntent.putExtra("price",price);
            setResult(2554,returnIntent);
            finish();
        });
    }
}
