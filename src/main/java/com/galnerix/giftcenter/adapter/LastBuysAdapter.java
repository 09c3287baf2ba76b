/*
 * Binds a list of LastBuysModal records to list_lastbuys rows, showing the username, a formatted
 * name, a status icon, an avatar (a remote image or a round letter badge) and a relative time
 * label built from two "yyyy-MM-dd HH:mm:ss" timestamps. Tapping a row's card opens UserProfile,
 * passing user fields plus a "TIME" extra built the same way from the user's time to tarih and
 * ending with the joined text. setMovieList swaps in a new list and redraws every row, and
 * getItemCount treats a null list as empty. A timestamp that fails to parse ends in a
 * NullPointerException at requireNonNull.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.LastBuysModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class LastBuysAdapter extends RecyclerView.Adapter<LastBuysAdapter.MyviewHolder> {
    Context context;
    /**
     * May be null. getItemCount then reports 0, so onBindViewHolder is never reached with a null
     * list.
     */
    List<LastBuysModal> movieList;


    public LastBuysAdapter(Context context, List<LastBuysModal> movies) {
        this.context = context;
        movieList = movies;
    }

    /**
     * Keeps the given reference rather than copying it, then redraws every row because no finer
     * change event is sent.
     */
    public void setMovieList(List<LastBuysModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_lastbuys, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        LastBuysModal listItem = movieList.get(position);
        holder.username.setText(listItem.getUsername());
        holder.name.setText(context.getString(R.string.an15,listItem.getName()));

        // Only status "1" shows the pending icon. Every other value, such as "0" or "2", shows the
        // done icon.
        if (movieList.get(position).getStatus().equals("1")){
            holder.status.setImageDrawable(context.getDrawable(R.drawable.ic_pending));
        }else{
            holder.status.setImageDrawable(context.getDrawable(R.drawable.ic_done));
        }


        // A missing image comes through as the literal text "null", not a Java null, so only that
        // string selects the letter badge.
        if (!listItem.getUrl().equals("null")) {
            Picasso.get()
                    .load(listItem.getUrl())
                    .transform(new TopMAdapter.CircleTransform())
                    .into(holder.image);
        } else {
            // A pending load from this holder's earlier row is cancelled so it cannot replace the
            // letter badge.
            Picasso.get().cancelRequest(holder.image);
            // Uses the first character of the username, so an empty username throws
            // StringIndexOutOfBoundsException.
            char c = listItem.getUsername().charAt(0);
            ColorGenerator generator = ColorGenerator.DEFAULT;
            // A new random colour is picked on each bind, so the same user's badge can change
            // colour when the row is scrolled away and back.
            int color = generator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(c).toUpperCase(), color);
            holder.image.setImageDrawable(drawable);
        }

        //USER PRO
        holder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserProfile.class);
            intent.putExtra("FROM", "normal");
            intent.putExtra("USERNAME", listItem.getUsername());
            intent.putExtra("REFS", listItem.getRefs());
            intent.putExtra("GOLDS", listItem.getGolds());
            intent.putExtra("IMG_URL", listItem.getUrl());
            intent.putExtra("USER_ID", listItem.getUserId());
            intent.putExtra("TOTAL_F", listItem.getTotal_f());
            intent.putExtra("TOTAL_G", listItem.getTotal_g());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date time = null, tarih = null;
            try {
                time = simpleDateFormat.parse(listItem.getUserTime());
                tarih = simpleDateFormat.parse(listItem.getTarih());

            } catch (ParseException e) {
                // On a parse failure the date stays null, and requireNonNull below throws, so the
                // profile screen is not opened.
                e.printStackTrace();
            }

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(Objects.requireNonNull(time));
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(Objects.requireNonNull(tarih));

            long milliseconds1 = calendar1.getTimeInMillis();
            long milliseconds2 = calendar2.getTimeInMillis();
            // Positive when tarih is later than the user's time. A negative value falls into the
            // first branch below and shows negative seconds.
            long diff = milliseconds2 - milliseconds1;
            long diffMinutes = diff / (60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // The L suffix is required: 30 days is 2,592,000,000 ms, which overflows int (max
            // 2,147,483,647). The smaller divisors fit in int.
            long diffmonth = diff / (30 * 24 * 60 * 60 * 1000L);
            // Days left after whole 30-day months. For example, 45 days gives diffmonth 1 and
            // diffmonthday 45 - 30 = 15.
            long diffmonthday = ((diff / (24 * 60 * 60 * 1000)) - 30 * diffmonth);
            long s = diff / 1000;


            // Picks the largest unit that fits. For example, a diff of 90,000 ms fails the 60,000
            // test but passes the 3,600,000 test, giving "1" minutes.
            if (diff < 60 * 1000) {
                intent.putExtra("TIME", s + " " + context.getString(R.string.sz1) + " " + context.getString(R.string.joined));
            } else if (diff < 60 * 60 * 1000) {

                intent.putExtra("TIME", diffMinutes + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
            } else if (diff < 24 * 60 * 60 * 1000) {

                intent.putExtra("TIME", diffHours + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
            } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
                intent.putExtra("TIME", diffDays + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            } else {

                // Months are counted as 30 days each. A 45-day diff shows "1 <months>, 15 <days>"
                // followed by the joined text.
                intent.putExtra("TIME", diffmonth + " " + context.getString(R.string.sz5) + ", " + diffmonthday + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            }


            context.startActivity(intent);

        });

        // The row's own label measures from the item's time to tarih, unlike the click handler,
        // which starts from the user's time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date olusturuldu = null, tarih = null;
        try {
            olusturuldu = simpleDateFormat.parse(movieList.get(position).getTime());
            tarih = simpleDateFormat.parse(movieList.get(position).getTarih());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(Objects.requireNonNull(olusturuldu));
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(Objects.requireNonNull(tarih));

        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        long diff = milliseconds2 - milliseconds1;
        long diffMinutes = diff / (60 * 1000);
        long diffHours = diff / (60 * 60 * 1000);
        long diffDays = diff / (24 * 60 * 60 * 1000);
        long diffmonth = diff / (30 * 24 * 60 * 60 * 1000L);
        long diffmonthday = ((diff / (24 * 60 * 60 * 1000)) - 30 * diffmonth);
        long s = diff / 1000;


        // Uses the same thresholds as the click handler but without the joined suffix. For
        // example, 183,600,000 ms (2 days 3 hours) is under 30 days, so it shows "2" days.
        if (diff < 60 * 1000) {

            holder.date.setText(s + " " + context.getString(R.string.sz1));
        } else if (diff < 60 * 60 * 1000) {

            holder.date.setText(diffMinutes + " " + context.getString(R.string.sz2));
        } else if (diff < 24 * 60 * 60 * 1000) {

            holder.date.setText(diffHours + " " + context.getString(R.string.sz3));
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {

            holder.date.setText(diffDays + " " + context.getString(R.string.sz4));
        } else {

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

    /**
     * Looks up each child view once per inflated row, so binding only sets content. cardView is
     * the click target.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        TextView name, username, date;
        ImageView image, status;
        CardView cardView;

        public MyviewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            username = view.findViewById(R.id.username);
            date = view.findViewById(R.id.date);
            image = view.findViewById(R.id.image);
            status = view.findViewById(R.id.status);
            cardView = view.findViewById(R.id.cardView);

        }
    }
}
