/*
 * Fills a leaderboard list of TopModal entries and places native ads into it. getItemViewType
 * marks position 0 as a header ad type and every twentieth position as an ad, and all other
 * positions are content rows. Both ad types inflate ad_card_view and are filled by createNativeAd.
 * Content rows show the username (in red for the user id stored in the "giftcenter" preferences),
 * an optional bonus from addTop, the counter text, a formatted total and an avatar. A tap opens
 * UserProfile with the same extras TaskAdapter sends, and the who value given to setMovieList
 * decides whether the bonus text is shown.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.TopModal;
import com.galnerix.giftcenter.ui.UserProfile;
import com.galnerix.giftcenter.utils.AdClass;
import com.galnerix.giftcenter.utils.AdViewHolder;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class TopMAdapter extends RecyclerView.Adapter<TopMAdapter.MyviewHolder> {
    /**
     * Spacing of ad rows: positions 20, 40, 60 and so on become AD rows.
     */
    private static final int LIST_AD_DELTA = 20;
    private static final int AD = 1;
    /**
     * Besides these two, the literal 99 returned for position 0 is a third view type, which
     * onBindViewHolder treats like AD.
     */
    private static final int CONTENT = 0;
    Context context;
    /**
     * pref and struserid are overwritten on every content bind.
     */
    SharedPreferences pref;
    String struserid;
    /**
     * Set only through setMovieList. It stays 0 after the constructor, so the bonus text is hidden
     * until a list is given with who equal to 1.
     */
    int who;


    List<TopModal> movieList;

    public TopMAdapter(Context context, List<TopModal> movieList) {
        this.context = context;
        this.movieList = movieList;
    }
    /**
     * Replaces the list and the display mode together and rebinds all rows, so ad rows request ads
     * again.
     */
    public void setMovieList(List<TopModal> movieList, int who) {
        this.movieList = movieList;
        this.who = who;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // 99 and AD both inflate the same ad layout. Only CONTENT gets the list layout, so any
        // other type also becomes an ad row.
        if(viewType == 99) {
            //Its a Header View
            view = LayoutInflater.from(context).inflate(R.layout.ad_card_view, parent, false);
        } else if(viewType == CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.list, parent, false);
        }
        else
        {
            view = LayoutInflater.from(context).inflate(R.layout.ad_card_view, parent, false);

        }

        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {

        // The holder class is shared by both row kinds, so binding branches on the view type of
        // the position.
        if (getItemViewType(position) == CONTENT) {
            // Reads the list at the adapter position itself, so list indexes 0, 20, 40 and so on
            // fall on ad rows and are not shown as content.
            final TopModal modal = movieList.get(position);

            // An absent "user_id" gives "", which matches no entry with a non-empty id.
            pref = context.getSharedPreferences("giftcenter", Context.MODE_PRIVATE);
            struserid = pref.getString("user_id", "");
            // Highlights the current user's row in red; other rows get the layout's colour back,
            // so a recycled view does not keep red for another user.
            if (struserid.equals(modal.getUserId())) {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.red));

            } else {
                holder.name.setTextColor(ContextCompat.getColor(context, R.color.shop_text));
            }

            holder.name.setText(modal.getUsername());
            // The bonus follows the position, not the entry. With who 1, positions 1, 2 and 3 show
            // "+8,000", "+4,000" and "+2,950", and every later content position shows "+150".
            // Setting visibility in both branches keeps recycled rows correct.
            if (who==1) {
                holder.add.setVisibility(View.VISIBLE);
                holder.add.setText(addTop(position));
            }else {
                holder.add.setVisibility(View.GONE);

            }
            holder.cardView.setOnClickListener(view -> {
                Intent intent = new Intent(context, UserProfile.class);
                // Matches the extras and keys of TaskAdapter's profile intent, except that the
                // start time here comes from getTime().
                intent.putExtra("FROM", "normal");
                intent.putExtra("USERNAME", modal.getUsername());
                intent.putExtra("REFS", modal.getRefs());
                intent.putExtra("GOLDS", modal.getGolds());
                intent.putExtra("IMG_URL", modal.getUrl());
                intent.putExtra("USER_ID", modal.getUserId());
                intent.putExtra("TOTAL_F", modal.getTotal_f());
                intent.putExtra("TOTAL_G", modal.getTotal_g());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                Date d2 = null;

                try {
                    // Reads the entry bound to this row, even if setMovieList changed the list
                    // meanwhile.
                    d1 = sdf.parse(modal.getTime());
                    d2 = sdf.parse(modal.getTarih());
                } catch (ParseException e) {
                    // A failed parse leaves the Date null, so requireNonNull throws when the row
                    // is tapped, not when it is bound.
                    e.printStackTrace();
                }

// Get msec from each, and subtract.
                Calendar calL = Calendar.getInstance();
                calL.setTime(Objects.requireNonNull(d1));

                Calendar calR = Calendar.getInstance();
                calR.setTime(Objects.requireNonNull(d2));

                // For example, 5,000,000 ms is at least an hour but under a day. That gives 83
                // minutes and 1 hour, so the text is "1" plus sz3 plus joined.
                long diff = calR.getTimeInMillis() - calL.getTimeInMillis();

                long minutes = (diff/ 1000) / 60;
                long seconds = diff / 1000;
                long hours = minutes / 60;
                long diffD = diff / (24 * 60 * 60 * 1000);
                long diffM = diff / (30L * 24 * 60 * 60 * 1000);
                // Leftover days after 30-day months: 65 days gives diffM 2 and diffMD 5.
                long diffMD = diffD-diffM*30;

                if (diff < 60000) { //1 dk
                    intent.putExtra("TIME", seconds + " " + context.getString(R.string.sz1) + " " + context.getString(R.string.joined));
                } else if (diff < 3600000){

                    intent.putExtra("TIME", minutes + " " + context.getString(R.string.sz2) + " " + context.getString(R.string.joined));
                } else if (diff < 3600000 * 24) {

                    intent.putExtra("TIME", hours + " " + context.getString(R.string.sz3) + " " + context.getString(R.string.joined));
                }
                else if (diff < 3600000L * 24 * 30) {

                    intent.putExtra("TIME", diffD + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
                } else {
                    intent.putExtra("TIME", diffM + " " + context.getString(R.string.sz5) + ", " + diffMD + " " + context.getString(R.string.sz4) + " " + context.getString(R.string.joined));
                }
                startActivityChecked(context, intent);
            });
            // The counter shows the entry's getId() string as it is; it is not computed from
            // position.
            holder.counter.setText(modal.getId());
            // getTotal_e() must parse as an int before MainActivity.decimal formats it.
            holder.total.setText(MainActivity.decimal(Integer.parseInt(modal.getTotal_e())));
            if (!modal.getUrl().equals("null")){
                Picasso.get().load(modal.getUrl()).transform(new CircleTransform()).into(holder.image);
            } else {
                    // charAt(0) needs a non-empty username on this path, and the colour is picked
                    // again on every bind.
                    char firstChar = modal.getUsername().charAt(0);

                    // generate random color
                    int color = ColorGenerator.DEFAULT.getRandomColor();

                    // generate image with color and text
                    TextDrawable drawable = TextDrawable.builder()
                            .buildRound(String.valueOf(firstChar).toUpperCase(), color);

                    holder.image.setImageDrawable(drawable);

            }
        } else {
            // Wraps the row's view in a new AdViewHolder on each bind and passes the
            // holder.visible container, which is shown once an ad arrives.
            AdViewHolder adViewHolder = new AdViewHolder(holder.itemView);
            createNativeAd(adViewHolder, holder.visible);
        }

    }

    /**
     * The same centre-crop circle as TaskAdapter.CircleTransform. Both report the key "circle", so
     * Picasso treats their cached results for a URL as interchangeable.
     */
    public static class CircleTransform implements Transformation
    {

        @Override
        public Bitmap transform(Bitmap source)
        {
            // For example, a 300x400 image gives size 300, x 0 and y 50.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

            if (squaredBitmap != source)
            {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key()
        {
            return "circle";
        }
    }
    /**
     * Maps a 1-based rank to a fixed bonus label. Zero, negatives and anything above 3 get "+150".
     */
    public String addTop(int top) {
        String add = "";
        if (top==1){
            add="+8,000";
        } else if (top==2){
            add ="+4,000";
        } else if (top==3){
            add ="+2,950";
        }
        else {
            add="+150";
        }
        return add;
    }

    @Override
    public int getItemCount() {
        if (movieList != null) {
            return movieList.size();
        } else {
            return 0;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Checked before the modulo test, because 0 % 20 is also 0 and would otherwise make
        // position 0 an AD row.
        if (position == 0) {
            return 99;
        }
        if (position > 0 && position % LIST_AD_DELTA == 0) {
            return AD;
        }
        return CONTENT;
    }
    /**
     * Runs on every ad-row bind. It initializes MobileAds, then in the completion callback builds
     * an AdLoader for the fixed ad unit and requests two native ads.
     */
    private void createNativeAd(AdViewHolder adViewHolder, View view) {
        AdClass adClass =  new AdClass();
        MobileAds.initialize(context, initializationStatus -> {
            AdLoader adLoader =
                    new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                            .forNativeAd(
                                    nativeAd -> {
                                        // The loader calls this for each ad it returns, so with
                                        // two requested the same holder can receive a second ad
                                        // after the first.
                                        adViewHolder.setNativeAd(nativeAd);
                                        // The container is shown only after an ad has been set, so
                                        // a row whose load fails keeps its layout's initial
                                        // visibility.
                                        view.setVisibility(View.VISIBLE);

                                    })
                            .withAdListener(
                                    new AdListener()
                                    {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError ad)
                                        {
                                            new CountDownTimer(10000, 1000) {

                                                @Override
                                                public void onTick(long l) {

                                                }

                                                @Override
                                                public void onFinish() {

                                                }
                                            }.start();
                                        }
                                    })
                            .withNativeAdOptions(new NativeAdOptions.Builder().build())
                            .build();

            int numberOfAdsToLoad = 2;
            adLoader.loadAds(new AdRequest.Builder().build(), numberOfAdsToLoad);
            adClass.setAdLoader(adLoader);

        });

    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivityChecked(Context context, Intent intent) {
        // Logged before the null check, so the line appears even when no activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Shared by content and ad rows. The lookups run against whichever layout was inflated, and
     * fields whose ids that layout lacks stay null.
     */
    public static class MyviewHolder extends RecyclerView.ViewHolder {

        TextView name, add, total, counter;
        ImageView image;
        RelativeLayout visible, cardView;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            add=itemView.findViewById(R.id.coins_add);
            total=itemView.findViewById(R.id.coins);
            counter=itemView.findViewById(R.id.counter);
            image=itemView.findViewById(R.id.image);
            visible=itemView.findViewById(R.id.visible);
            cardView=itemView.findViewById(R.id.cardView);
        }
    }
}
