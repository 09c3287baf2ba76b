/*
 * Binds a list of LastEarnModal records to list_earn rows, showing a label chosen from the item's
 * uniqid code, the gold amount with a plus sign, and a relative time label. The time label comes
 * from the difference between the item's time and tarih, both parsed as "yyyy-MM-dd HH:mm:ss".
 * setMovieList replaces the list and redraws every row, and a null list counts as empty. A
 * timestamp that fails to parse causes a NullPointerException at requireNonNull.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.LastEarnModal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class LastEarnAdapter extends RecyclerView.Adapter<LastEarnAdapter.MyviewHolder> {
    Context context;
    /**
     * May be null. getItemCount then returns 0, so binding never reads from it.
     */
    List<LastEarnModal> movieList;

    public LastEarnAdapter(Context context, List<LastEarnModal> movies) {
        this.context = context;
        movieList = movies;
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws all rows.
     */
    public void setMovieList(List<LastEarnModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_earn, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        LastEarnModal listItem = movieList.get(position);

        // The layout's colour comes back on every bind; only type "7" below turns it red.
        holder.name.setTextColor(ContextCompat.getColor(context, R.color.shop_text));
        // Switches on the code as a string, so "07" or " 7" do not match "7". A null uniqid throws
        // NullPointerException here.
        switch (listItem.getUniqid()) {
            case "1":
                holder.name.setText(context.getString(R.string.an1));
                break;
            case "2":
                holder.name.setText(context.getString(R.string.an2));
                break;
            case "3":
                holder.name.setText(context.getString(R.string.an3));
                break;
            case "4":
                holder.name.setText(context.getString(R.string.an4));
                break;
            case "5":
                holder.name.setText(context.getString(R.string.an16));
                break;
            case "6":
                holder.name.setText(context.getString(R.string.game2));
                break;
            case "7":
                holder.name.setText(context.getString(R.string.gcgift));
                // Only type "7" sets the red text colour; every bind resets it above, so a
                // recycled row that once showed type 7 does not keep it.
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            case "8":
                holder.name.setText(context.getString(R.string.gsd19));
                break;
            case "10":
                holder.name.setText(context.getString(R.string.poolzz));
                break;

            case "11":
                holder.name.setText(context.getString(R.string.stask2s));
                break;
            case"12":
                holder.name.setText(context.getString(R.string.scratch1));
                break;
            case "15":
                holder.name.setText(context.getString(R.string.coupon));
                break;

            case "20":
                holder.name.setText(context.getString(R.string.lucky));
                break;

            // Catches every code not listed, including "9", "13" and "14", and shows the an5 text.
            default:
                holder.name.setText(context.getString(R.string.an5));


        }


        // Always prefixes "+", whatever value getGolds returns.
        holder.golds.setText("+" + listItem.getGolds());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date olusturuldu = null, tarih = null;
        try {
            olusturuldu = simpleDateFormat.parse(listItem.getTime());
            tarih = simpleDateFormat.parse(listItem.getTarih());

        } catch (ParseException e) {
            // On a parse failure the dates remain null, and requireNonNull below throws instead of
            // showing a label.
            e.printStackTrace();
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(Objects.requireNonNull(olusturuldu));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(Objects.requireNonNull(tarih));

        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        // Positive when tarih is after the item's time. Negative values land in the seconds branch
        // as negative numbers.
        long diff = milliseconds2 - milliseconds1;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        // 30 days in ms (2,592,000,000) exceeds the int range, so 1000L keeps this product in
        // long.
        long diffmonth = diff / (30 * 24 * 60 * 60 * 1000L);
        // Leftover days after whole 30-day months. For example, 70 days gives diffmonth 2 and 70 -
        // 60 = 10 days.
        long diffmonthday = ((diff / (24 * 60 * 60 * 1000)) - 30 * diffmonth);
        long s = diff / 1000;


        // Chooses the first unit whose limit exceeds diff. For example, 7,200,000 ms (2 h) passes
        // the 86,400,000 test and shows "2" hours.
        if (diff < 60 * 1000) {
            holder.date.setText(s + " " + context.getString(R.string.sz1));
        } else if (diff < 60 * 60 * 1000) {

            holder.date.setText(diffMinutes + " " + context.getString(R.string.sz2));
        } else if (diff < 24 * 60 * 60 * 1000) {
            holder.date.setText(diffHours + " " + context.getString(R.string.sz3));
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            holder.date.setText(diffDays + " " + context.getString(R.string.sz4));
        } else {

            // Past 30 days both parts are shown. A 31-day diff reads "1 <months>, 1 <days>".
            holder.date.setText(diffmonth + " " + context.getString(R.string.sz5) + ", " + diffmonthday + " " + context.getString(R.string.sz4));
        }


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
        /**
         * Caches the row's child views so that each bind only sets text and colour.
         */
        TextView name, name2, date, golds,nametag,name2tag;
        RelativeLayout cardView;


        public MyviewHolder(View view) {
            super(view);
            nametag = view.findViewById(R.id.nametag);
            name2tag = view.findViewById(R.id.name2tag);

            name = view.findViewById(R.id.name);
            name2 = view.findViewById(R.id.name2);
            date = view.findViewById(R.id.date);
            golds = view.findViewById(R.id.golds);

            cardView = view.findViewById(R.id.cardView);

        }
    }
}
