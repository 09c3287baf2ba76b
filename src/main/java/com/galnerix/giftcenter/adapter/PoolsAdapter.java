/*
 * Binds PoolsModal entries into list_pool rows showing a username, an earnings line, a won amount,
 * an elapsed-time label and an avatar. The label comes from the gap between each entry's time and
 * tarih strings. Tapping a row computes a second gap, from userTime to tarih, and sends it with
 * the profile fields to UserProfile. setMovieList replaces the whole list by reference and redraws
 * every row.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.PoolsModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PoolsAdapter extends RecyclerView.Adapter<PoolsAdapter.MyviewHolder> {
    /**
     * Rows are read by position in onBindViewHolder. The list may be null, and then getItemCount
     * reports zero rows.
     */
    List<PoolsModal> movieList;
    Context context;

    public PoolsAdapter(Context context, List<PoolsModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    /**
     * notifyDataSetChanged redraws every row, since no per-item change is computed.
     */
    public void setMovieList(List<PoolsModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.list_pool, parent, false);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        final PoolsModal model = movieList.get(position);

        holder.username.setText(model.getUsername());
        holder.name.setText(context.getString(R.string.poolssss, model.getUserEarnings()));
        holder.golds.setText("+" + model.getUserWon());

        // Both strings must match yyyy-MM-dd HH:mm:ss and are read in the device's default time
        // zone. Because both use that zone, it drops out of their difference except across a clock
        // shift.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = simpleDateFormat.parse(model.getTime());
            d2 = simpleDateFormat.parse(model.getTarih());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        //in milliseconds
        Calendar calendarStart = Calendar.getInstance();
        // If either string fails to parse, the trace is printed and its Date stays null, so
        // requireNonNull throws a NullPointerException and the bind fails.
        calendarStart.setTime(Objects.requireNonNull(d1));
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(Objects.requireNonNull(d2));

        // Each unit is a truncating division of the same millisecond gap, with months counted as
        // fixed 30-day blocks and d as the leftover days. A 40-day gap (3,456,000,000 ms) gives
        // diffInMonths 1, diffInDays 40 and d 10.
        long diff = calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis();
        long diffMinutes = diff / (60 * 1000);
        long diffSeconds = diff / 1000;
        long diffHours = diff / (60 * 60 * 1000);
        long diffInDays = diff / (1000 * 60 * 60 * 24);
        // The L suffix makes this product a long, because 2,592,000,000 would overflow an int; the
        // smaller divisors above fit in an int.
        long diffInMonths = diff / (1000L * 60 * 60 * 24 * 30);
        long d = diffInDays - (diffInMonths * 30);

        // The first threshold that matches picks the unit: under a minute, under an hour, under a
        // day, then under 30 days. A 90-minute gap (5,400,000 ms) fails the first two tests and
        // shows 1 with the sz3 suffix. A negative gap, with tarih before time, lands in the
        // seconds branch.
        if (diff < 60000) {
            holder.date.setText(diffSeconds + " " + context.getString(R.string.sz1));
        } else if (diff < 60 * 60000) {
            holder.date.setText(diffMinutes + " " + context.getString(R.string.sz2));
        } else if (diff < 60 * 24 * 60000) {
            holder.date.setText(diffHours + " " + context.getString(R.string.sz3));
        } else if (diff < 60L * 24 * 30 * 60000) {
            holder.date.setText(diffInDays + " " + context.getString(R.string.sz4));
        } else {
            // Past 30 days the label pairs whole months with leftover days, so a 40-day gap reads
            // 1 sz5, 10 sz4.
            holder.date.setText(diffInMonths + " " + context.getString(R.string.sz5) +
                    ", " + d + " " + context.getString(R.string.sz4));
        }


        // The listener captures this bind's model, and each rebind replaces it, so a recycled row
        // opens the profile of the row it now shows.
        holder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserProfile.class);
            intent.putExtra("FROM", "normal");
            intent.putExtra("USERNAME", model.getUsername());
            intent.putExtra("REFS", model.getRefs());
            intent.putExtra("GOLDS", model.getGolds());
            intent.putExtra("IMG_URL", model.getUrl());
            intent.putExtra("USER_ID", model.getUserId());
            intent.putExtra("TOTAL_F", model.getTotal_f());
            intent.putExtra("TOTAL_G", model.getTotal_g());

            // This uses the same bucketing as the row label, but measured from userTime to tarih,
            // with the joined string appended, and the result is sent as the TIME extra. A parse
            // failure here throws inside the click handler.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dm1 = null;
            Date dm2 = null;
            try {
                dm1 = simpleDateFormat2.parse(model.getUserTime());
                dm2 = simpleDateFormat2.parse(model.getTarih());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            //in milliseconds
            Calendar cl = Calendar.getInstance();
            cl.setTime(Objects.requireNonNull(dm1));
            Calendar ce = Calendar.getInstance();
            ce.setTime(Objects.requireNonNull(dm2));

            long diff2 = ce.getTimeInMillis() - cl.getTimeInMillis();
            long diffMinutes2 = diff2 / (60 * 1000);
            long diffSeconds2 = diff2 / 1000;
            long diffHours2 = diff2 / (60 * 60 * 1000);
            long diffInDays2 = diff2 / (1000 * 60 * 60 * 24);
            long diffInMonths2 = diff2 / (1000L * 60 * 60 * 24 * 30);
            long nd = diffInDays2 - (diffInMonths2 * 30);

            if (diff2 < 60000) {
                intent.putExtra("TIME",
                        diffSeconds2 + " " + context.getString(R.string.sz1) + " " + context.getString(R.string.joined));
            } else if (diff2 < 60 * 60000) {
                intent.putExtra("TIME",
                        diffMinutes2 + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
            } else if (diff2 < 60 * 24 * 60000) {
                intent.putExtra("TIME",
                        diffHours2 + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
            } else if (diff2 < 60L * 24 * 30 * 60000) {
                intent.putExtra("TIME",
                        diffInDays2 + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            } else {
                intent.putExtra("TIME",
                        diffInMonths2 + " " + context.getString(R.string.sz5) +
                                ", " + nd + " " + context.getString(R.string.sz4)
                                + " " + context.getString(R.string.joined));
            }
            startActivityChecked(context, intent);
        });

        // The literal string "null" marks a row with no image URL. Any other value is loaded
        // through Picasso with TopMAdapter.CircleTransform.
        if (!model.getUrl().equals("null")) {
            Picasso.get().load(model.getUrl()).transform(new TopMAdapter.CircleTransform()).into(holder.image);
        }
        else {
            // A pending load from this holder's earlier row is cancelled so it cannot replace the
            // letter avatar.
            Picasso.get().cancelRequest(holder.image);
            // charAt(0) throws StringIndexOutOfBoundsException on an empty username. The colour is
            // drawn at random on every bind, so a row's letter avatar can change colour when it is
            // rebound.
            char cs =model.getUsername().charAt(0);
            int color = ColorGenerator.DEFAULT.getRandomColor();

            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(cs).toUpperCase(), color);

            holder.image.setImageDrawable(drawable);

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

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityChecked(Context context, Intent intent) {
        // The SafeDK log line is written before the null check, so it appears even when no
        // activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding needs no findViewById
     * calls.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name, username, golds, date;
        RelativeLayout cardView;
        ImageView image;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.username);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            golds = itemView.findViewById(R.id.golds);
            cardView = itemView.findViewById(R.id.cardView);
            image = itemView.findViewById(R.id.image);

        }
    }
}
