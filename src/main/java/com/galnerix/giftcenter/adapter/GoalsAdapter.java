/*
 * Lists goals in two row kinds chosen by the model's string type. Rows of type "0" are selectable
 * items showing name and price. Other rows show a shop image loaded with Picasso and the shop
 * name. Tapping an item row records its position in last, rebinds the old and new selected rows so
 * only the new one shows its buy area, and reports the item to goalInterface. setList swaps the
 * whole list but keeps last, so the same position stays selected.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.GoalModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.HolderBinder> {


    Context context;
    List<GoalModel> list;
    com.galnerix.giftcenter.interfaces.goalInterface goalInterface;
    /**
     * Position of the selected item row. The start value 9999 matches no position in a list
     * shorter than 10000 rows, so no buy area shows at first.
     */
    int last=9999;

    public GoalsAdapter(Context context, com.galnerix.giftcenter.interfaces.goalInterface goalInterface, List<GoalModel> list) {
        this.context = context;
        this.goalInterface = goalInterface;
        this.list = list;
    }

    @NonNull
    @Override
    public HolderBinder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type 0 inflates the item layout, and 1 inflates the shop layout.
        if (viewType == 0) {

            view = LayoutInflater.from(context).inflate(R.layout.list_goals, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_goal, parent, false);

        }
        return new HolderBinder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderBinder holder, int position) {
        // Captured for the click lambda, so the callback reports this row's data.
        GoalModel model = list.get(position);
        if (list.get(position).getType().equals("0")) {
            holder.name.setText(list.get(position).getName());
            holder.price.setText(list.get(position).getPrice());

            // Both branches set visibility because holders are recycled. A holder that last showed
            // a selected row must hide its buy area for an unselected one.
            if (last==position){
                holder.buyit.setVisibility(View.VISIBLE);
            }
            else {
                holder.buyit.setVisibility(View.GONE);
            }

            // For example, with row 2 selected, tapping row 5 sets previous to 2 and last to 5.
            // Both rows then rebind, so row 2 hides its buy area and row 5 shows it.
            holder.cardView.setOnClickListener(view -> {
                int previous=last;
                last=position;
                notifyItemChanged(previous);
                notifyItemChanged(last);
                // The second argument joins shop and item names with one space, such as shop "A"
                // and item "B" giving "A B".
                goalInterface.selectGoal(model.getImage(), model.getShop_name() + " " + model.getName(), model.getLi_id(), model.getShop_id(),model.getPrice());
            });
        } else {
            // Shop rows show only the image loaded from its URL and the shop name.
            Picasso.get()
                    .load(list.get(position).getImage())
                    .into(holder.image);

            holder.name.setText(list.get(position).getShop_name());

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "0" gives view type 0. Every other type string gives 1.
        if (list.get(position).getType().equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The new list is stored by reference and not copied.
     */
    public void setList(List<GoalModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Item rows use name, price, card and buy area. Shop rows use name and image.
     */
    public static class HolderBinder extends RecyclerView.ViewHolder {

        TextView name, price;
        ImageView image;
        CardView cardView;
        RelativeLayout buyit;


        public HolderBinder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.cardView);
            buyit =itemView.findViewById(R.id.buyit);

        }
    }
}
