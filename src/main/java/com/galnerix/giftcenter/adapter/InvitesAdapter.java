/*
 * Shows invite rows with two usernames, a gold amount, an avatar and the time between two
 * timestamps. Tapping a row opens the UserProfile screen. Elapsed time comes from parsing two
 * "yyyy-MM-dd HH:mm:ss" strings, subtracting them and picking the largest unit that fits. The
 * units are seconds, minutes, hours, days, or 30-day months plus leftover days. The calculation
 * runs once at bind time for the row label, using getTime and getTarih. It runs again in the click
 * handler, using getUtime and getTarih, to build the TIME extra sent with the profile fields.
 * Avatars load from a URL through Picasso and CircleTransform, or fall back to a round letter
 * drawable.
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
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.InvitesModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class InvitesAdapter extends RecyclerView.Adapter<InvitesAdapter.MyviewHolder> {

    /**
     * Holds the invite rows. setMovieList swaps the reference and redraws every row.
     */
    List<InvitesModal> movieList;
    Context context;

    public InvitesAdapter(Context context, List<InvitesModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    public void setMovieList(List<InvitesModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_inv, parent, false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        InvitesModal m = movieList.get(position);

        holder.name.setText(m.getUsername());
        holder.name2.setText(m.getUsername2());
        holder.nametag.setText(context.getString(R.string.enp2));
        // The golds value is formatted into the enp3 string resource.
        holder.name2tag.setText(context.getString(R.string.enp3, m.getGolds()));

        // The pattern carries no time zone, so both strings are read in the device's default zone.
        // Only their difference is used, so the zone cancels out except across a daylight-saving
        // change.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date invited = null, refed = null;
        try {
            invited = dateFormat.parse(m.getTime());
            refed = dateFormat.parse(m.getTarih());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar utime = Calendar.getInstance();
        utime.setTime(Objects.requireNonNull(invited));

        Calendar tarih = Calendar.getInstance();
        tarih.setTime(Objects.requireNonNull(refed));

        long difference, sec, minutes, hours, days, month, kalangun;

        // A getTarih later than getTime gives a positive difference.
        difference = tarih.getTimeInMillis() - utime.getTimeInMillis();

        // Integer division truncates. For example, 90_000 ms gives 1 minute and 90 seconds.
        minutes = difference / 60_000;
        sec = difference / 1_000;
        hours = difference / 3_600_000;
        days = difference / (60 * 60 * 1000 * 24);
        // The 30L makes this product a long. The value is 2_592_000_000, which is above the int
        // maximum of 2_147_483_647 and would overflow as an int.
        month = difference / (60 * 60 * 1000 * 24 * 30L);
        // days left over after whole 30-day months
        kalangun = days - (month * 30);
        // The checks run from smallest unit to largest, and the first match wins. For example, 40
        // days is 3_456_000_000 ms, which fails every check. Then month is 1 and kalangun is 10,
        // giving "1 <sz5>, 10 <sz4>".
        if (difference < 60_000) {

            holder.date.setText(sec + " " + context.getString(R.string.sz1));

        } else if (difference < 3_600_000) {

            holder.date.setText(minutes + " " + context.getString(R.string.sz2));


        } else if (difference < 86_400_000) {

            holder.date.setText(hours + " " + context.getString(R.string.sz3));

        } else if (difference < 2_592_000_000L) {

            holder.date.setText(days + " " + context.getString(R.string.sz4));

        } else {

            holder.date.setText(month + " " + context.getString(R.string.sz5) + ", " + kalangun + " " + context.getString(R.string.sz4));


        }

        // A fresh Intent is built on each tap from this row's model, so it carries current data.
        holder.cardView.setOnClickListener(v -> {
            Intent i = new Intent(context, UserProfile.class);
            // FROM is set to "normal" for this entry into the profile screen.
            i.putExtra("FROM", "normal");
            i.putExtra("USERNAME", m.getUsername());
            i.putExtra("REFS", m.getRefs());
            i.putExtra("GOLDS", m.getUgolds());
            i.putExtra("IMG_URL", m.getUrl());
            i.putExtra("USER_ID", m.getUserId());
            i.putExtra("TOTAL_F", m.getTotal_f());
            i.putExtra("TOTAL_G", m.getTotal_g());
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date invitedd = null, refedd = null;
            try {
                invitedd = dateFormat1.parse(m.getUtime());
                refedd = dateFormat1.parse(m.getTarih());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar utimee = Calendar.getInstance();
            utimee.setTime(Objects.requireNonNull(invitedd));

            Calendar tarihh = Calendar.getInstance();
            tarihh.setTime(Objects.requireNonNull(refedd));

            long differencee, secc, minutess, hourss, dayss, monthh, kalangunn;

            // Same arithmetic as the row label, but the start time is getUtime. Each resulting
            // text ends with the joined string.
            differencee = tarihh.getTimeInMillis() - utimee.getTimeInMillis();

            minutess = differencee / 60_000;
            secc = differencee / 1_000;
            hourss = differencee / 3_600_000;
            dayss = differencee / (60 * 60 * 1000 * 24);
            monthh = differencee / (60 * 60 * 1000 * 24 * 30L);
            kalangunn = dayss - (monthh * 30);
            if (differencee < 60_000) {

                i.putExtra("TIME", secc + " " + context.getString(R.string.sz1) + " " + context.getString(R.string.joined));

            } else if (differencee < 3_600_000) {

                i.putExtra("TIME", minutess + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));


            } else if (differencee < 86_400_000) {

                i.putExtra("TIME", hourss + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));


            } else if (differencee < 2_592_000_000L) {

                i.putExtra("TIME", dayss + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));


            } else {
                i.putExtra("TIME", monthh + " " + context.getString(R.string.sz5) + ", " + kalangunn + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));


            }

            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on the Intent, so this context is expected to be an Activity.
            context.startActivity(i);
        });

        // A URL that is empty or the literal text "null" counts as no picture. The uppercased
        // first letter of the username is then drawn on a round badge.
        if (m.getUrl().equals("null") || m.getUrl().equals("")) {
            char c = m.getUsername().charAt(0);

            // The badge color is random on each bind, so a rebound row can change color.
            int color = ColorGenerator.DEFAULT.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(c).toUpperCase(), color);
            holder.image.setImageDrawable(drawable);

        } else {

            // Picasso loads the URL and crops it to a circle before showing it.
            Picasso.get()
                    .load(m.getUrl())
                    .transform(new CircleTransform())
                    .into(holder.image);
        }

    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return movieList != null ? movieList.size() : 0;
    }


    public static class MyviewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardView;
        TextView nametag, name2tag, name, name2, date;
        ImageView image;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            nametag = itemView.findViewById(R.id.nametag);
            name2tag = itemView.findViewById(R.id.name2tag);
            name = itemView.findViewById(R.id.name);
            name2 = itemView.findViewById(R.id.name2);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.image);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Crops the image to a centered square, then paints it through a shader inside a circle, so
     * the corners are left empty. For example, a 200x100 source gives size 100 and x 50, so the
     * middle 100x100 part is kept.
     */
    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the square covers the whole image.
            // The source is recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            // Anti-aliasing smooths the circle's edge.
            paint.setAntiAlias(true);

            float r = size / 2f;
            // The center and radius are both half the side, so the circle touches all four edges.
            canvas.drawCircle(r, r, r, paint);

            // Picasso expects a transformation to recycle any intermediate bitmap it does not
            // return.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so circular results are cached apart from
            // the plain image.
            return "circle";
        }
    }
}
