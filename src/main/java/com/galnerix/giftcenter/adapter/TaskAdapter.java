/*
 * Binds each TaskModal to a list_last row showing the username, the points added with a plus sign,
 * the time from the offer timestamp to getTarih() as a number plus a unit string, and an avatar.
 * Avatars come from Picasso through CircleTransform when a URL is present; otherwise the row gets
 * a round letter drawable. Tapping a row builds an Intent for UserProfile with the entry's profile
 * fields and a second elapsed-time string measured from getUserTime(), then launches it through
 * startActivityChecked. setMovieList swaps the backing list and redraws all rows, and getItemCount
 * sizes the list from that same field.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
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
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.TaskModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Has a single view type, so every position inflates and binds the same row layout.
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.MyviewHolder> {

    Context context;
    /**
     * Read by index in onBindViewHolder and sized by getItemCount; a null list counts as zero
     * rows.
     */
    List<TaskModal> movieList;

    public TaskAdapter(Context context, List<TaskModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }
    /**
     * Keeps the given list reference and refreshes every row, since no finer change notification
     * is sent.
     */
    public void setMovieList(List<TaskModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_last, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        final TaskModal modal = movieList.get(position);
        holder.name.setText(modal.getUsername());
        // getPointsAdded() must be an integer string, or Integer.parseInt throws
        // NumberFormatException and the rest of the row is left unbound.
        holder.golds.setText("+"+ MainActivity.decimal(Integer.parseInt(modal.getPointsAdded())));
        // Both timestamps must match this pattern. They are parsed in the same default time zone,
        // so only their difference matters.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        // A parse failure is only printed, and the matching Date stays null. requireNonNull below
        // then throws NullPointerException.
        try {
            d1 = sdf.parse(modal.getOfferDatetime());
            d2 = sdf.parse(modal.getTarih());
        } catch (ParseException e) {
            e.printStackTrace();
        }

// Get msec from each, and subtract.
        Calendar calL = Calendar.getInstance();
        calL.setTime(Objects.requireNonNull(d1));

        Calendar calR = Calendar.getInstance();
        calR.setTime(Objects.requireNonNull(d2));

        // diff is getTarih() minus the offer time in milliseconds. If getTarih() is earlier, diff
        // is negative and falls into the first branch, which shows negative seconds.
        long diff = calR.getTimeInMillis() - calL.getTimeInMillis();

        long minutes = (diff/ 1000) / 60;
        long seconds = diff / 1000;
        long hours = minutes / 60;
        // Days and 30-day months are whole-number divisions, and diffMD holds the days left after
        // whole months. For example, 40 days is 3,456,000,000 ms, which gives diffD 40, diffM 1
        // and diffMD 10.
        long diffD = diff / (24 * 60 * 60 * 1000);
        long diffM = diff / (30L * 24 * 60 * 60 * 1000);
        long diffMD = diffD-diffM*30;

        // The first threshold that diff is below chooses the unit. For example, 90,000 ms is not
        // under 60,000 but is under 3,600,000, so the text is "1" followed by R.string.sz2.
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
            // From 30 days on, the row shows months plus leftover days, so 40 days becomes "1 " +
            // sz5 + ", 10 " + sz4.
            holder.date.setText(diffM + " " + context.getString(R.string.sz5) + ", " + diffMD + " " + context.getString(R.string.sz4));
        }
        // The lambda captures this bind's modal, so a tap always uses the entry that was bound to
        // this row.
        holder.cardView.setOnClickListener(view -> {
            // The extra keys are string literals and TopMAdapter builds the same set. Both places
            // must keep identical spellings.
            Intent intent = new Intent(context, UserProfile.class);
            intent.putExtra("FROM", "normal");
            intent.putExtra("USERNAME", modal.getUsername());
            intent.putExtra("REFS", modal.getRefs());
            intent.putExtra("GOLDS", modal.getGolds());
            intent.putExtra("IMG_URL", modal.getUrl());
            intent.putExtra("USER_ID", modal.getUser_id());
            intent.putExtra("TOTAL_F", modal.getTotal_f());
            intent.putExtra("TOTAL_G", modal.getTotal_g());
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d3 = null;
            Date d4 = null;

            try {
                // This elapsed time runs from getUserTime() to getTarih() and is computed only on
                // tap. It uses the same buckets as the row text, with R.string.joined appended.
                d3 = sdf2.parse(modal.getUserTime());
                d4 = sdf2.parse(modal.getTarih());
            } catch (ParseException e) {
                e.printStackTrace();
            }

// Get msec from each, and subtract.
            Calendar calL2 = Calendar.getInstance();
            calL2.setTime(Objects.requireNonNull(d3));

            Calendar calR2 = Calendar.getInstance();
            calR2.setTime(Objects.requireNonNull(d4));

            long diff2 = calR2.getTimeInMillis() - calL2.getTimeInMillis();

            long minutes2 = (diff2/ 1000) / 60;
            long seconds2 = diff2 / 1000;
            long hours2 = minutes2 / 60;
            long diffD2 = diff2 / (24 * 60 * 60 * 1000);
            long diffM2 = diff2 / (30L * 24 * 60 * 60 * 1000);
            long diffMD2 = diffD2-diffM2*30;

            if (diff2 < 60000) { //1 dk
                intent.putExtra("TIME", seconds2 + " " + context.getString(R.string.sz1) + " " + context.getString(R.string.joined));
            } else if (diff2 < 3600000){

                intent.putExtra("TIME", minutes2 + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
            } else if (diff2 < 3600000 * 24) {

                intent.putExtra("TIME", hours2 + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
            }
            else if (diff2 < 3600000L * 24 * 30) {

                intent.putExtra("TIME", diffD2 + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            } else {
                intent.putExtra("TIME", diffM2 + " " + context.getString(R.string.sz5) + ", " + diffMD2 + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            }
            // Goes through the logging wrapper below instead of calling context.startActivity
            // directly.
            startActivityChecked(context, intent);
        });
        // A missing URL is expected as the literal text "null". Any other value is loaded by
        // Picasso and cropped to a circle.
        if (!modal.getUrl().equals("null")){
            Picasso.get().load(modal.getUrl()).transform(new CircleTransform()).into(holder.image);
        } else {
            if (modal.getUsername().length() > 0) {
                char firstChar = modal.getUsername().charAt(0);

                // generate random color
                int color = ColorGenerator.DEFAULT.getRandomColor();

                // generate image with color and text
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(String.valueOf(firstChar).toUpperCase(), color);

                // getRandomColor runs on every bind, so a user's letter avatar can change colour
                // when the row is rebound.
                holder.image.setImageDrawable(drawable);
            } else {
                // An empty username falls back to the letter G, so charAt(0) is never called on an
                // empty string.
                char letter = 'G';
                int color = ColorGenerator.DEFAULT.getRandomColor();
                TextDrawable drawable = TextDrawable.builder()
                        .buildRound(String.valueOf(letter).toUpperCase(), color);

                holder.image.setImageDrawable(drawable);
            }
        }

    }

    /**
     * A Picasso transformation that centre-crops the image to a square and paints it inside a
     * circle with anti-aliasing. The area outside the circle is left undrawn.
     */
    public static class CircleTransform implements Transformation
    {

        @Override
        public Bitmap transform(Bitmap source)
        {
            // For example, a 200x100 image gives size 100, x 50 and y 0, so the middle 100x100
            // square is kept.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

            // createBitmap can return source itself when the crop covers the whole image. Source
            // is therefore recycled only when a separate copy was made.
            if (squaredBitmap != source)
            {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP only matters beyond the edges. The circle of radius size/2 centred at (r, r)
            // stays inside the square, so no clamped pixels are drawn.
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square copy is no longer needed once drawn, so only the circular bitmap goes
            // back to Picasso.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key()
        {
            // Picasso adds this key to its cache key, so circle-cropped results are stored apart
            // from plain loads of the same URL.
            return "circle";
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

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivityChecked(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Looks up the row's views once when the holder is created so binding does not search the
     * hierarchy again. Ids missing from list_last leave their field null.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {

        TextView name, date, name2, nametag, name2tag, golds;
        ImageView image;
        RelativeLayout cardView;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            nametag=itemView.findViewById(R.id.nametag);
            name2tag=itemView.findViewById(R.id.name2tag);
            name=itemView.findViewById(R.id.name);
            name2=itemView.findViewById(R.id.name2);
            date=itemView.findViewById(R.id.date);
            golds=itemView.findViewById(R.id.golds);
            image=itemView.findViewById(R.id.image);
            cardView=itemView.findViewById(R.id.cardView);
        }
    }
}
