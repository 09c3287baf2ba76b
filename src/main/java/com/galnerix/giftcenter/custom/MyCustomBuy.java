/*
 * Shows a list of DataRefferal items in buy_data rows. Each holder finds its three text views
 * once. Binding copies the item's title, alttitle and dttime into them. The other fields of
 * DataRefferal are not shown.
 */
package com.galnerix.giftcenter.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;

import java.util.List;

/** Envanter's rows: one past payout each (product, message, how long ago). */
public class MyCustomBuy extends RecyclerView.Adapter<MyCustomBuy.MyViewHolder> {

    /**
     * Held by reference, not copied; changes to the list appear only after the adapter is
     * notified.
     */
    private List<DataRefferal> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, alttitle, ddtime;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            alttitle = view.findViewById(R.id.alttitle);
            ddtime = view.findViewById(R.id.ddtime);
        }
    }

    public MyCustomBuy(List<DataRefferal> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_data, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding only sets the text, so a recycled row keeps no value from its earlier item.
        DataRefferal item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.alttitle.setText(item.getAlttitle());
        holder.ddtime.setText(item.getDttime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
