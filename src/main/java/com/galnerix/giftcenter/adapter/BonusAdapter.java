/*
 * Binds BonusModal records into list_last rows for a RecyclerView, showing the user name, a
 * "+"-prefixed gold amount, an avatar and a date line. The date line depends on the type given to
 * setMovieList: 1 shows a coupon label with the raw time, and any other value turns the span from
 * getTime to getTarih into a count of seconds, minutes, hours, days, or months and days. Tapping a
 * row opens UserProfile with the user's fields and a joined-age string built the same way from
 * getUtime to getTarih. Avatars are loaded by Picasso through CircleTransform, or drawn as a round
 * letter when the URL is the text "null".
 */
package com.galnerix.giftcenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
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
import com.galnerix.giftcenter.modals.BonusModal;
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

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.MyviewHolder> {

    /**
     * Read on every bind and by getItemCount. It may be null, and then the adapter reports no
     * rows. setMovieList replaces it as a whole.
     */
    List<BonusModal> movieList;
    Context context;
    /**
     * Chooses the date line format in onBindViewHolder. It stays 0 until setMovieList sets it, so
     * rows bound after only the constructor use the relative-time branch.
     */
    int type;

    public BonusAdapter(Context context, List<BonusModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    /**
     * Swaps the list and the display mode together. notifyDataSetChanged is needed because a new
     * type changes how rows that are already bound should look, not just which items exist.
     */
    public void setMovieList(List<BonusModal> movieList, int type) {
        this.movieList = movieList;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding a recycled row does no
     * findViewById calls.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardView;
        TextView nametag, name2tag, name, name2, date, golds;
        ImageView image;

        public MyviewHolder(View view) {
            super(view);

            nametag = view.findViewById(R.id.nametag);
            name2tag = view.findViewById(R.id.name2tag);
            name = view.findViewById(R.id.name);
            name2 = view.findViewById(R.id.name2);
            date = view.findViewById(R.id.date);
            golds = view.findViewById(R.id.golds);
            image = view.findViewById(R.id.image);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only so the row gets its layout params. Passing false for attach
        // leaves adding the view to RecyclerView, which requires that.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_last, viewGroup, false);
        return new MyviewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder viewHolder, int i) {

        BonusModal model = movieList.get(i);

        viewHolder.name.setText(model.getUsername());

        viewHolder.golds.setText("+" + model.getGolds());

        // Coupon mode shows the raw getTime string after the label, and getTarih is not read at
        // all.
        if (type == 1){
            viewHolder.date.setText(context.getResources().getString(R.string.coupon) + " : " + model.getTime());
        }else {

            String dateStart = model.getTime();
            String dateStop = model.getTarih();

            // Both strings must match this pattern exactly, for example "2023-01-05 14:30:00". A
            // new formatter is created on every bind.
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

            // If either string failed to parse, the catch only prints the trace and leaves d1 or
            // d2 null, so requireNonNull throws NullPointerException here and binding stops.
            calendar1.setTime(Objects.requireNonNull(d1));

            calendar2.setTime(Objects.requireNonNull(d2));

            long milliseconds1 = calendar1.getTimeInMillis();
            long milliseconds2 = calendar2.getTimeInMillis();
            // Positive when getTarih is later than getTime. A negative span is below every
            // threshold, so it lands in the seconds branch with a negative count.
            long diff = milliseconds2 - milliseconds1;
            long minutes = diff / (60 * 1000);
            long seconds = diff / (1000);
            long hours = diff / (60 * 60 * 1000);
            long days = diff / (24 * 60 * 60 * 1000);
            // The L makes this product a long. Thirty days is 2,592,000,000 ms, which is past the
            // int maximum of 2,147,483,647, while the one-day value of 86,400,000 still fits in an
            // int.
            long months = diff / (30 * 24 * 60 * 60 * 1000L);
            // Months are taken as flat 30-day blocks. For a 45-day span, months is 1 and rem is 45
            // - 30 = 15.
            long rem = days - (months * 30);

            // The first threshold the span falls under picks the unit. For example, 90 minutes is
            // 5,400,000 ms, which is not under 3,600,000 but is under 86,400,000, so the row shows
            // "1" with sz3.
            if (diff < (60 * 1000)) {
                viewHolder.date.setText(seconds + " " + context.getString(R.string.sz1));
            } else if (diff < (60 * 60 * 1000)) {
                viewHolder.date.setText(minutes + " " + context.getString(R.string.sz2));
            } else if (diff < (24 * 60 * 60 * 1000)) {
                viewHolder.date.setText(hours + " " + context.getString(R.string.sz3));
            } else if (diff < (30 * 24 * 60 * 60 * 1000L)) {
                viewHolder.date.setText(days + " " + context.getString(R.string.sz4));
            } else {
                // A span of 45 days reaches this branch and shows "1 sz5, 15 sz4".
                viewHolder.date.setText(months + " " + context.getString(R.string.sz5) + ", " + rem + " " + context.getString(R.string.sz4));
            }

        }

        // The span is computed again at click time, this time from getUtime rather than getTime.
        // The same parse failure rule applies, so an unparseable date throws on tap instead of
        // opening the profile.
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

            String dateStart = model.getUtime();
            String dateStop = model.getTarih();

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

            calendar1.setTime(Objects.requireNonNull(d1));

            calendar2.setTime(Objects.requireNonNull(d2));

            long milliseconds1 = calendar1.getTimeInMillis();
            long milliseconds2 = calendar2.getTimeInMillis();
            long diff = milliseconds2 - milliseconds1;
            long minutes = diff / (60 * 1000);
            long seconds = diff / 1000;
            long hours = diff / (60 * 60 * 1000);
            long days = diff / (24 * 60 * 60 * 1000);
            long months = diff / (30 * 24 * 60 * 60 * 1000L);
            long rem = days - (months * 30);

            // Uses the same thresholds as the row's date line, with the joined string added after
            // the unit.
            if (diff < (60 * 1000)) {
                intent.putExtra("TIME", seconds + " " + context.getString(R.string.sz1) + " " +  context.getString(R.string.joined));
            } else if (diff < (60 * 60 * 1000)) {
                intent.putExtra("TIME", minutes + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
            } else if (diff < (24 * 60 * 60 * 1000)) {
                intent.putExtra("TIME", hours + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
            } else if (diff < (30 * 24 * 60 * 60 * 1000L)) {
                intent.putExtra("TIME", days + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            } else {
                intent.putExtra("TIME", months + " " + context.getString(R.string.sz5) + ", " + rem + " "  + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
            }

            // The intent is started only after every extra, including TIME, has been set.
            startActivityChecked(context, intent);

        });

        // Only the exact text "null" selects the letter avatar. Any other value, including an
        // empty string, is handed to Picasso.
        if (!model.getUrl().equals("null")) {
            Picasso.get().load(model.getUrl()).transform(new CircleTransform()).into(viewHolder.image);
        } else {
            // The first character of the user name becomes the avatar letter, so an empty name
            // throws StringIndexOutOfBoundsException.
            String letter = model.getUsername().charAt(0) + "";

            ColorGenerator generator = ColorGenerator.DEFAULT;
            // A random palette color is picked on each bind, so the same user's avatar can change
            // color when the row is rebound.
            int color = generator.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(letter.toUpperCase(), color);

            viewHolder.image.setImageDrawable(drawable);

        }

    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so RecyclerView never calls onBindViewHolder against it.
        if (movieList != null)
            return movieList.size();
        else
            return 0;
    }

    /**
     * Logs a fixed debug line, then starts the intent with the given context. A null intent is
     * ignored without error.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Picasso transformation that crops the center square of the image and paints it as an
     * antialiased circle on a new bitmap of the same size.
     */
    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // The crop is the largest centered square. For a 200x100 source, size is 100, x is
            // (200 - 100) / 2 = 50 and y is 0.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers the whole bitmap. The
            // source is recycled only when a separate copy was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP on both axes repeats the edge pixels. The circle never extends past the
            // square, so no clamped pixels show.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // The center and radius are both half the side, so the circle touches all four edges
            // of the square.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square's pixels are already painted into bitmap, so the square can be released
            // and only the circular result goes back to Picasso.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart in its cache. It is
            // constant, so every CircleTransform result for the same image shares one entry.
            return "circle";
        }
    }

}
