/*
 * Binds UserEnvanterModal entries to list_env rows showing two text fields, a status icon, a
 * Picasso image and a relative time from getTime() to getTarih(). The time uses the same unit
 * buckets and string resources as the other adapters. Rows have no click handling, and
 * setMovieList replaces the list and refreshes every row.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.UserEnvanterModal;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UserEnvanterAdapter extends RecyclerView.Adapter<UserEnvanterAdapter.MyviewHolder> {

    Context context;
    List<UserEnvanterModal> movieList;

    public UserEnvanterAdapter(Context context, List<UserEnvanterModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }
    /**
     * Keeps the given reference and redraws all rows at once.
     */
    public void setMovieList(List<UserEnvanterModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_env, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        holder.name.setText(movieList.get(position).getName());
        holder.iname.setText(movieList.get(position).getIname());
        // Only the exact string "1" shows ic_pending; every other status, including an empty one,
        // shows ic_done. getStatus() must not be null, since equals is called on it.
        if (movieList.get(position).getStatus().equals("1")) {
            holder.status.setImageDrawable(context.getDrawable(R.drawable.ic_pending));
        } else {
            holder.status.setImageDrawable(context.getDrawable(R.drawable.ic_done));
        }
        // Loaded with no transformation, so the picture keeps its own shape.
        Picasso.get().load(movieList.get(position).getImgurl()).into(holder.image);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        // A parse failure only prints the stack trace. requireNonNull below then throws, so both
        // strings must follow the pattern.
        try {
            d1 = sdf.parse(movieList.get(position).getTime());
            d2 = sdf.parse(movieList.get(position).getTarih());
        } catch (ParseException e) {
            e.printStackTrace();
        }

// Get msec from each, and subtract.
        Calendar calL = Calendar.getInstance();
        calL.setTime(Objects.requireNonNull(d1));

        Calendar calR = Calendar.getInstance();
        calR.setTime(Objects.requireNonNull(d2));

        // diff is getTarih() minus getTime(). For example, 7,200,000 ms is under a day, so hours
        // is 2 and the row shows "2 " + sz3.
        long diff = calR.getTimeInMillis() - calL.getTimeInMillis();

        long minutes = (diff/ 1000) / 60;
        long seconds = diff / 1000;
        long hours = minutes / 60;
        long diffD = diff / (24 * 60 * 60 * 1000);
        long diffM = diff / (30L * 24 * 60 * 60 * 1000);
        long diffMD = diffD-diffM*30;

        if (diff < 60000) { //1 dk
            holder.date.setText(seconds + " " + context.getString(R.string.sz1));
        } else if (diff < 3600000){

            holder.date.setText(minutes + " " + context.getString(R.string.sz2));
        } else if (diff < 3600000 * 24) {

            holder.date.setText(hours + " " + context.getString(R.string.sz3));
        }
        else if (diff < 3600000L * 24 * 30) {

            holder.date.setText(diffD + " " + context.getString(R.string.sz4));
        } else {
            // From 30 days up, the row shows months and leftover days; for example, 95 days gives
            // diffM 3 and diffMD 5.
            holder.date.setText(diffM + " " + context.getString(R.string.sz5) + ", " + diffMD + " " + context.getString(R.string.sz4));
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the adapter can exist before any data is set.
        if (movieList != null) {
            return movieList.size();
        } else {
            return 0;
        }
    }

    public static class MyviewHolder extends RecyclerView.ViewHolder {

        TextView name, date, iname;
        ImageView image;
        ImageView status;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            iname=itemView.findViewById(R.id.iname);
            date=itemView.findViewById(R.id.date);
            image=itemView.findViewById(R.id.image);
            status=itemView.findViewById(R.id.status);
        }
    }
}
