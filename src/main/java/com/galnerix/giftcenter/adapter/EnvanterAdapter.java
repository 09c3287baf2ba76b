/*
 * Binds EnvanterModal records into list_envanter cards showing a name, an image, a code line and a
 * relative time. The code line shows the enp1 string when status is "1" and the item's msgdata
 * otherwise. Tapping a card opens a dialog that repeats the name, image and code, with buttons to
 * close it, open the item's use URL, or copy msgdata to the clipboard. The copy only happens when
 * status is "0".
 */
package com.galnerix.giftcenter.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.EnvanterModal;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class EnvanterAdapter extends RecyclerView.Adapter<EnvanterAdapter.MyviewHolder> {

    /**
     * May be null, and getItemCount then reports zero rows. setMovieList swaps it and redraws all
     * rows.
     */
    List<EnvanterModal> movieList;
    Context context;

    public EnvanterAdapter(Context context, List<EnvanterModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }

    public void setMovieList(List<EnvanterModal> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    /**
     * Holds the card's child views, found once per inflated layout.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView name, code, date;
        ImageView image;

        public MyviewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            code = view.findViewById(R.id.code);
            date = view.findViewById(R.id.date);
            image = view.findViewById(R.id.image);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    String text = "TEXT", pass = "PASSWORD";

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Not attached on inflation, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_envanter, viewGroup, false);
        return new MyviewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyviewHolder viewHolder, int i) {

        EnvanterModal model = movieList.get(i);

        viewHolder.name.setText(movieList.get(i).getName());

        // The status is compared as text, so only the exact string "1" hides the code. A null
        // status throws here.
        if (movieList.get(i).getStatus().equals("1")){
            viewHolder.code.setText(context.getString(R.string.enp1));
        }else {

            viewHolder.code.setText(movieList.get(i).getMsgdata());

        }

        // This raw value is replaced further down in the same bind by the relative span, so it
        // never stays on screen after a successful bind.
        viewHolder.date.setText(movieList.get(i).getTime());

        Picasso.get().load(movieList.get(i).getImgurl()).into(viewHolder.image);

        // The listener reads the item bound here, not movieList.get(i) at click time, so replacing
        // the list or shifting positions cannot show a different item or throw.
        viewHolder.cardView.setOnClickListener(v -> {

            Dialog dialog = new Dialog(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestWindowFeature has to run before setContentView, or Android rejects the
            // request. This order also keeps the dialog without a title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);

            TextView name = dialog.findViewById(R.id.name);
            TextView code = dialog.findViewById(R.id.code);
            CardView copy = dialog.findViewById(R.id.copy);
            CardView use = dialog.findViewById(R.id.use);
            ImageView image = dialog.findViewById(R.id.imageView);
            ImageView bt_close = dialog.findViewById(R.id.bt_close);

            Picasso.get().load(model.getImgurl()).into(image);

            name.setText(model.getName());

            // Repeats the row's status rule so the dialog shows the same code line as the card.
            if (model.getStatus().equals("1")){
                code.setText(context.getString(R.string.enp1));
            }else {
                code.setText(model.getMsgdata());
            }


            // Opens the item's use URL with whatever app handles ACTION_VIEW for it. The URL
            // string is parsed without any check.
            use.setOnClickListener(v1 -> startActivityChecked(context, new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUse_url()))));

            bt_close.setOnClickListener(v12 -> dialog.dismiss());

            copy.setOnClickListener(v13 -> {

                // Only status "0" copies. Any other status, including values other than "1" whose
                // msgdata is still displayed, shows the enp1 toast instead.
                if (model.getStatus().equals("0")) {

                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code", model.getMsgdata());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(context, context.getString(R.string.copyed), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.enp1), Toast.LENGTH_SHORT).show();
                }

            });

            dialog.show();
        });

        // The span runs from getTime to getTarih, the same fields shown as raw text above.
        String dateStart = movieList.get(i).getTime();
        String dateStop = movieList.get(i).getTarih();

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

        // A parse failure leaves d1 or d2 null, so requireNonNull throws here and the row's date
        // stays at the raw value.
        calendar1.setTime(Objects.requireNonNull(d1));

        calendar2.setTime(Objects.requireNonNull(d2));

        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        // Negative when getTarih is earlier than getTime, which then shows as a negative count of
        // seconds.
        long diff = milliseconds2 - milliseconds1;
        long minutes = diff / (60 * 1000);
        long seconds = diff / 1000;
        long hours = diff / (60 * 60 * 1000);
        long days = diff / (24 * 60 * 60 * 1000);
        // The long suffix is required because 30 days in milliseconds exceeds the int range.
        long months = diff / (30 * 24 * 60 * 60 * 1000L);
        long rem = days - (months * 30);

        // For example, 45 minutes is 2,700,000 ms. That is not under 60,000 but is under
        // 3,600,000, so the row shows "45" with sz2.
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
     * Logs a fixed debug line, then starts the intent if it is not null. It is used here for the
     * dialog's use button.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
