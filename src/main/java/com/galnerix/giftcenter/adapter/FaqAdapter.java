/*
 * Shows FAQ entries in a RecyclerView, where each FaqModal's type decides the row kind. Type 0
 * rows are question cards whose answer stays hidden until the card is tapped. A tap shows or hides
 * the answer and flips the arrow icon. Type 1 rows are headings that bind only their title. The
 * list is held by reference, so a caller that edits it must call Notify to redraw.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.FaqModal;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.Mybindview> {

    /**
     * Used only to inflate row layouts.
     */
    Context context;
    List<FaqModal> list;

    public FaqAdapter(Context context, List<FaqModal> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Rebinds every row. Binding collapses each answer, so any expanded card closes after this
     * call.
     */
    public void Notify() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Mybindview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType is the model's type as returned by getItemViewType. A 0 gets the question card
        // layout, and any other value gets the title layout.
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.list_faq, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_faq_title, parent, false);
        }
        return new Mybindview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Mybindview holder, int position) {
    // Heading rows need only their text, so the answer, arrow and click handling are skipped.
    if (list.get(position).getType()==1){
        holder.tittle.setText(list.get(position).getTittle());
    }
    else {
        FaqModal model=list.get(position);
        holder.help.setText(model.getHelp());
        holder.tittle.setText(model.getTittle());
        // A recycled holder may still show the answer from an earlier row, so both the arrow and
        // the answer's visibility are reset here.
        holder.image.setImageResource(R.drawable.arrow_down);
        holder.view.setVisibility(View.GONE);
        // The expanded state lives only in the answer view's visibility, not in the model, so
        // scrolling a card away and back shows it collapsed again.
        holder.cardView.setOnClickListener(view -> {
            if (holder.view.getVisibility()==View.VISIBLE){
                holder.view.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.arrow_down);
            }else {
                // The transition is started before the visibility change so the card animates as
                // it grows. Collapsing has no transition and closes at once.
                TransitionManager.beginDelayedTransition(holder.cardView, new AutoTransition());
                holder.view.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.arrow_up);

            }

        });

    }
    }

    @Override
    public int getItemViewType(int position) {
        // The model's int type is passed straight through as the view type.
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Views are found by id once per inflated row. Binds then reuse these fields instead of
     * searching the layout again.
     */
    public static class Mybindview extends RecyclerView.ViewHolder {

        TextView help, tittle;
        ImageView image;
        LinearLayout view;
        CardView cardView;

        public Mybindview(@NonNull View itemView) {
            super(itemView);

            help = itemView.findViewById(R.id.help);
            tittle = itemView.findViewById(R.id.tittle);
            image = itemView.findViewById(R.id.image);
            view = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.cardView);

        }
    }
}
