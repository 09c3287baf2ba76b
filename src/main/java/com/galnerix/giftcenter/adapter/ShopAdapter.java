/*
 * Binds ShopModal products into list_shop rows, each showing a name, an id, a Picasso-loaded image
 * and a background colour taken from the product's dex string. Tapping a row passes the product's
 * fields to the startShop callback supplied by the owner, and the adapter itself takes no other
 * action on a selection.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.interfaces.startShop;
import com.galnerix.giftcenter.modals.ShopModal;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.MyviewHolder> {
    List<ShopModal> movieList;
    /**
     * Receives row taps and must be non-null by the time a row is clicked.
     */
    startShop startShop;

    Context context;

    public ShopAdapter(Context context, List<ShopModal> movieList, startShop startShop) {
        this.context = context;
        this.movieList = movieList;
        this.startShop = startShop;
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setMovieList(List<ShopModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_shop, parent, false);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        holder.name.setText(movieList.get(position).getProdName());
        holder.id.setText(movieList.get(position).getProdId());
        Picasso.get().load(movieList.get(position).getProdImg()).into(holder.image);

        // dex must be a colour string that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // anything else throws IllegalArgumentException during the bind. The same colour fills
        // both cards.
        holder.relativeLayout.setCardBackgroundColor(Color.parseColor(movieList.get(position).getDex()));
        holder.crd.setCardBackgroundColor(Color.parseColor(movieList.get(position).getDex()));

        // The lambda reads movieList at the captured position when the row is tapped, so it sees
        // the list as it is at tap time. Arguments go in the order image, colour, id, image again,
        // name, use, info.
        holder.relativeLayout.setOnClickListener(view -> {
            startShop.start(movieList.get(position).getProdImg(),movieList.get(position).getDex(),movieList.get(position).getProdId()
                    ,movieList.get(position).getProdImg(),movieList.get(position).getProdName(),movieList.get(position).getProdUse()
            ,movieList.get(position).getInfo());
        });
    }

    @Override
    public int getItemCount() {
        if (movieList != null) {
            return movieList.size();
        } else {
            return 0;
        }
    }

    public static class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name, id;
        CardView crd;
        ImageView image;
        CardView relativeLayout;


        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            id = itemView.findViewById(R.id.id);
            image = itemView.findViewById(R.id.image);
            crd = itemView.findViewById(R.id.crd);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);

        }
    }
}
