/*
 * Lists ShopListModal offers from list_items, each with a name tinted by one shared hex colour, an
 * id and a formatted price, and tracks a single selected row. A tap moves the selection and
 * rebinds the old and new rows, so only the selected row shows its buyit panel. The tap also
 * passes the offer's fields to the shopInterface callback.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.interfaces.shopInterface;
import com.galnerix.giftcenter.modals.ShopListModal;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.MyviewHolder> {
    List<ShopListModal> movieList;
    shopInterface shopInterface;
    /**
     * Holds the position of the selected row. 9999 is the starting value, in place before any tap.
     */
    int last = 9999;
    Context context;
    String hex;


    public ShopListAdapter(Context context, List<ShopListModal> movieList, shopInterface shopInterface, String hex) {
        this.context = context;
        this.movieList = movieList;
        this.shopInterface = shopInterface;
        this.hex = hex;
    }

    public void setMovieList(List<ShopListModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_items, parent, false);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        final ShopListModal modal = movieList.get(position);

        holder.name.setText(modal.getLiName());
        holder.id.setText(modal.getId());

        // price must be an integer string, since Integer.parseInt throws NumberFormatException
        // otherwise. MainActivity.decimal formats the parsed value.
        holder.price.setText(MainActivity.decimal (Integer.parseInt(modal.getPrice())));

        holder.name.setTextColor(Color.parseColor(hex));

        // Visibility is set in both branches because holders are recycled, and a holder last bound
        // to the selected row would otherwise keep its buyit panel.
        if(last == position){
            holder.buyit.setVisibility(View.VISIBLE);
        }
        else{
            holder.buyit.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(view -> {

            // The old position is saved before last changes so that both rows can be rebound. With
            // last at 2 and a tap on row 5, rows 2 and 5 are notified, so row 2 hides buyit and
            // row 5 shows it.
            int previous = last;
            last = position;

            notifyItemChanged(previous);
            notifyItemChanged(last);

            shopInterface.buyId(modal.getId(),modal.getProdId(),modal.getLiName(),modal.getPrice() ,modal.getLiStock(),modal.getTypo(),modal.getEn(),modal.getTr());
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
        TextView name, id, price;
        androidx.cardview.widget.CardView cardView;
        RelativeLayout buyit;


        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            id = itemView.findViewById(R.id.id);
            price = itemView.findViewById(R.id.price);
            cardView = itemView.findViewById(R.id.cardview);
            buyit = itemView.findViewById(R.id.buyit);

        }
    }
}
