/*
 * Binds EarnsModal records into list_earn rows showing a fixed bonus label, a "+"-prefixed gold
 * count and a relative time measured from getTime to getTarih. Tapping a row builds the same
 * UserProfile intent as BonusAdapter, including a joined-age string from getUtime to getTarih, and
 * starts it through startActivityChecked. There is no avatar and no display type, so the date line
 * is always relative.
 */
package com.galnerix.giftcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.EarnsModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.safedk.android.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class EarnsAdapter extends RecyclerView.Adapter<EarnsAdapter.MyviewHolder> {

    /**
     * May be null, and getItemCount then reports zero rows. setMovieList replaces it and redraws
     * every row.
     */
    List<EarnsModal> movieList;
    Context context;

    public EarnsAdapter(Context context, List<EarnsModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    public void setMovieList(List<EarnsModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    /**
     * Holds the row views found once at inflation. Only name, golds, date and cardView are written
     * during binding.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardView;
        TextView nametag, name2tag, name, name2, date, golds;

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

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params without attaching, because RecyclerView adds
        // the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_earn, viewGroup, false);
        return new MyviewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder viewHolder, int i) {

        EarnsModal model = movieList.get(i);

        viewHolder.name.setText("%20 BONUS");

        viewHolder.golds.setText("+" + model.getGolds());

        String dateStart = model.getTime();
        String dateStop = model.getTarih();

        // Both timestamps must match this exact pattern. A mismatch is only printed here, and it
        // surfaces as the NullPointerException thrown by requireNonNull below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        // d1 and d2 are null if parsing failed, so these calls throw and the row is never bound.
        calendar1.setTime(Objects.requireNonNull(d1));

        calendar2.setTime(Objects.requireNonNull(d2));

        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        // Measured as getTarih minus getTime. If getTarih is earlier, the negative value falls
        // into the seconds branch.
        long diff = milliseconds2 - milliseconds1;
        long minutes = diff / (60 * 1000);
        long seconds = diff / 1000;
        long hours = diff / (60 * 60 * 1000);
        long days = diff / (24 * 60 * 60 * 1000);
        // Long arithmetic is needed here: 30 days is 2,592,000,000 ms, which does not fit in an
        // int.
        long months = diff / (30 * 24 * 60 * 60 * 1000L);
        long rem = days - (months * 30);

        // For example, a span of 3 days is 259,200,000 ms. That passes the minute, hour and day
        // limits but is under the 30-day limit, so the row shows "3" with sz4.
        if (diff < (60 * 1000)) {
            viewHolder.date.setText(seconds + " " + context.getString(R.string.sz1));
        } else if (diff < (60 * 60 * 1000)) {
            viewHolder.date.setText(minutes + " " + context.getString(R.string.sz2));
        } else if (diff < (24 * 60 * 60 * 1000)) {
            viewHolder.date.setText(hours + " " + context.getString(R.string.sz3));
        } else if (diff < (30 * 24 * 60 * 60 * 1000L)) {
            viewHolder.date.setText(days + " " + context.getString(R.string.sz4));
        } else {
            viewHolder.date.setText(months + " " + context.getString(R.string.sz5) + ", " + rem + " " + context.getString(R.string.sz4));
        }


        // Everything is recomputed when tapped, using getUtime instead of getTime, so this string
        // can differ from the row's date line.
        viewHolder.cardView.setOnClickListener(v -> {

            Intent intent = new Intent(context, UserProfile.class);

            intent.putExtra("FROM", "normal");
            intent.putExtra("USERNAME", model.getUsername());
            intent.putExtra("REFS", model.getRefs());
            intent.putExtra("GOLDS", model.getUgolds());
            intent.putExtra("IMG_URL", model.getUrl());
            intent.putExtra("USER_ID", model.getUserId());
            intent.putExtra("TOTAL_F", model.getTotal_f());
            intent.putExtra("TOTAL_G", model.getTotal_g());

            String dateStart2 = model.getUtime();
            String dateStop2 = model.getTarih();

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d12 = null;
            Date d22 = null;
            try {
                d12 = format2.parse(dateStart2);
                d22 = format2.parse(dateStop2);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            Calendar calendar12 = Calendar.getInstance();
            Calendar calendar22 = Calendar.getInstance();

            calendar12.setTime(Objects.requireNonNull(d12));

            calendar22.setTime(Objects.requireNonNull(d22));

            long milliseconds12 = calendar12.getTimeInMillis();
            long milliseconds22 = calendar22.getTimeInMillis();
            // Uses the same arithmetic and thresholds as the row. For example, 70 days gives
            // months2 = 2 and rem2 = 70 - 60 = 10.
            long diff2 = milliseconds22 - milliseconds12;
            long minutes2 = diff2 / (60 * 1000);
            long seconds2 = diff2 / 1000;
            long hours2 = diff2 / (60 * 60 * 1000);
            long days2 = diff2 / (24 * 60 * 60 * 1000);
            long months2 = diff2 / (30 * 24 * 60 * 60 * 1000L);
            long rem2 = days2 - (months2 * 30);

            // Each branch appends the joined string to the unit, and the result is sent as the
            // TIME extra.
            if (diff2 < (60 * 1000)) {
                intent.putExtra("TIME", seconds2 + " " + context.getString(R.string.sz1) + " " +  context.getString(R.string.joined));
            } else if (diff2 < (60 * 60 * 1000)) {
                intent.putExtra("TIME", minutes2 + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
            } else if (diff2 < (24 * 60 * 60 * 1000)) {
                intent.putExtra("TIME", hours2 + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
            } else if (diff2 < (30 * 24 * 60 * 60 * 1000L)) {
                intent.putExtra("TIME", days2 + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            } else {
                intent.putExtra("TIME", months2 + " " + context.getString(R.string.sz5) + ", " + rem2 + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            }

            startActivityChecked(context, intent);

        });


    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if (movieList != null)
            return movieList.size();
        else
            return 0;
    }

    /**
     * Logs a fixed debug line, then starts the intent. A null intent is dropped without error.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
