/*
 * Shows surveys from the InBrain SDK as cards with a rating label, coin value and length in
 * minutes. Tapping a card opens that survey in the SDK's native survey screen. The label comes
 * from getName, which maps the name of the survey's conversion level enum to a string resource.
 * setList replaces the list and redraws every row.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.inbrain.sdk.InBrain;
import com.inbrain.sdk.callback.StartSurveysCallback;
import com.inbrain.sdk.model.Survey;

import java.util.List;

public class InbrainAdapter extends RecyclerView.Adapter<InbrainAdapter.HolderView> {

    /**
     * Held by reference. setList replaces it and does not copy it.
     */
    List<Survey> list;
    Context context;

    public InbrainAdapter(List<Survey> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setList(List<Survey> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.list_survey, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderView holder, int position) {
        Survey survey = list.get(position);
        // name() gives the enum constant's name, which getName matches against its cases.
        holder.name.setText(getName(survey.conversionLevel.name()));
        holder.coins.setText(String.valueOf(survey.value));
        // For example, a time of 12 shows as "12 min". The unit text is a fixed literal, not a
        // string resource.
        holder.time.setText(survey.time + " min");
        holder.card.setOnClickListener(view -> {

            // The survey is identified by both its id and its searchId. Both callback methods are
            // empty, so success and failure change nothing in this list.
            InBrain.getInstance().showNativeSurveyWith(context,
                    survey.id, survey.searchId, new StartSurveysCallback() {
                        @Override
                        public void onFail(String s) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Maps the six known level names, VERY_POOR through EXCELLENT, in order to in_1 through in_6.
     * Any other name falls back to in_7.
     */
    private String getName(String s) {
        switch (s) {
            case "VERY_POOR":
                return context.getResources().getString(R.string.in_1);
            case "POOR":
                return context.getResources().getString(R.string.in_2);
            case "FAIR":
                return context.getResources().getString(R.string.in_3);
            case "GOOD":
                return context.getResources().getString(R.string.in_4);
            case "VERY_GOOD":
                return context.getResources().getString(R.string.in_5);
            case "EXCELLENT":
                return context.getResources().getString(R.string.in_6);
            default:
                return context.getResources().getString(R.string.in_7);
        }
    }

    /**
     * The card is looked up under the lowercase id cardview, unlike the other adapters' cardView.
     */
    public static class HolderView extends RecyclerView.ViewHolder {

        TextView name, time, coins;
        CardView card;


        public HolderView(@NonNull View itemView) {
            super(itemView);


            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            coins = itemView.findViewById(R.id.coins);
            card = itemView.findViewById(R.id.cardview);

        }
    }
}
