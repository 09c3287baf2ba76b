/*
 * Shows offers as list_task rows and drops any offer whose id appears in the comma-separated "s"
 * preference of the "giftcenter" store. On the first bind it starts a silent Google sign-in,
 * keeping the ID token on success or signing out and opening Login on failure. Each kept row shows
 * the name, description, amount and image, and a tap opens a dialog with details, an optional
 * preview link and an action button. The action button opens the offer URL after filling in
 * [USER_ID] from preferences and [GAID] from the advertising id, which is fetched when the dialog
 * opens. Position-based view types hide the connector views one and two at the ends of the list.
 */
package com.galnerix.giftcenter.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.an.deviceinfo.ads.AdInfo;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.modals.Offer;
import com.galnerix.giftcenter.ui.Login;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class MobiAdapter extends RecyclerView.Adapter<MobiAdapter.MyviewHolder> {
    Context context;
    List<Offer> movieList;
    /**
     * View-type codes used only to choose which of the connector views one/two to hide;
     * onCreateViewHolder inflates the same layout for all of them.
     */
    private static final int FIRST_CELL = 0;
    private static final int DEFAULT_CELL = 1;
    private static final int LAST_CELL = 2;
    SharedPreferences pref;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * token is filled when silent sign-in succeeds. struserid is reread from preferences on each
     * bind of a shown offer.
     */
    String token, struserid;
    /**
     * Stays null until the advertising id callback started by the dialog returns. The field is
     * shared by all rows, so it keeps the last id fetched.
     */
    String GAID = null;

    public MobiAdapter(Context context, List<Offer> movieList) {
        this.context = context;
        this.movieList = movieList;

    }


    public void setMovieList(List<Offer> movieList) {
        this.movieList = movieList;
        notifyDataSetChanged();
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_task, parent, false);
        return new MyviewHolder(itemView);
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with a single item it is FIRST_CELL and LAST_CELL never
        // applies. With three items the types are 0 → FIRST, 1 → DEFAULT, 2 → LAST.
        if (position == 0) return FIRST_CELL;

            // else if last position return last cell
        else if (position == getItemCount() - 1) return LAST_CELL;

            // else any other position return default cell
        else return DEFAULT_CELL;
    }

    @Override
    public void onBindViewHolder(MyviewHolder holder, int position) {
        // A silent sign-in runs on the first bind only. Casting the context to Activity requires
        // this adapter to be built with an Activity context.
        if (mGoogleSignInClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();

            // Creating the client here also acts as the first-bind flag, because the block only
            // runs while the client is still null.
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso);

            Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
            task
                    .addOnSuccessListener((Activity) context, account -> {

                        // Saves the ID token from the signed-in account returned by the silent
                        // sign-in.
                        token = account.getIdToken();

                    })
                    .addOnFailureListener((Activity) context, e -> {
                        // ID token retrieval failed!
                        mGoogleSignInClient.signOut();
                        // If silent sign-in fails, the user is signed out and sent to the login
                        // screen, once per adapter.
                        Intent intent = new Intent(context.getApplicationContext(), Login.class);
                        context.startActivity(intent);
                    });
        }

        // INVISIBLE hides the view but keeps its space, so row height stays the same at both ends
        // of the list.
        if (getItemViewType(position) == FIRST_CELL) {
            holder.one.setVisibility(View.INVISIBLE);


        }

        if (getItemViewType(position) == LAST_CELL) {
            holder.two.setVisibility(View.INVISIBLE);


        }
        // Middle rows set both views back to visible, since a recycled holder may come from an end
        // row where one of them was hidden.
        if (getItemViewType(position) == DEFAULT_CELL) {
            holder.one.setVisibility(View.VISIBLE);
            holder.two.setVisibility(View.VISIBLE);


        }
        Offer listItem = movieList.get(position);
        // "giftcenter" is the shared preference store for both the done-offer list and user_id
        // below.
        pref = context.getSharedPreferences("giftcenter", Context.MODE_PRIVATE);
        // Holds the ids of offers the user has already done, comma-separated. Matching is on whole
        // ids between commas, so an id that is only a substring of a stored value does not match.
        String doneOfferIds = pref.getString("s", "12312312312213");
        // Wrapping both sides in commas makes the match exact. For example, stored "5,12" becomes
        // ",5,12,", so id 12 matches ",12," but id 1 (",1,") does not.
        if (("," + doneOfferIds + ",").contains("," + listItem.getOfferId() + ",")) {
            // The removal is posted because the list cannot change while RecyclerView is binding.
            // The done offer itself is removed when the post runs (the position may have moved by then).
            new Handler().post(() -> {
                // Removes the object by equality rather than by position, then redraws the whole
                // list.
                movieList.remove(listItem);
                notifyDataSetChanged();
            });

        } else {

            holder.name.setText(listItem.getOfferName());
            holder.code.setText(listItem.getOfferDesc());
            // The amount is shown with a "+" prefix; calling toString requires a non-null amount.
            holder.date.setText("+" + listItem.getAmount().toString());
            Picasso.get()
                    .load(listItem.getImageUrl())
                    .fit()
                    .centerCrop()
                    .into(holder.image);


            pref = context.getSharedPreferences("giftcenter", Context.MODE_PRIVATE);
            // Falls back to an empty string when no user_id is stored, which then replaces
            // [USER_ID] with nothing.
            struserid = pref.getString("user_id", "");

            holder.cardView.setOnClickListener(view -> {
                // A new dialog is built on each tap, so its views and listeners belong only to
                // this offer.
                Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_task);
                TextView tittle = dialog.findViewById(R.id.tittle);
                TextView msg = dialog.findViewById(R.id.msg);
                TextView msg2 = dialog.findViewById(R.id.msg2);
                TextView golds = dialog.findViewById(R.id.gold);
                ImageView image = dialog.findViewById(R.id.image);
                CardView button = dialog.findViewById(R.id.button);
                CardView watch = dialog.findViewById(R.id.watch);

                // The preview button is shown only for a URL that is non-empty and not the literal
                // "null"; otherwise the layout's own visibility for it is left as is.
                if (!listItem.getPreviewUrl().equals("") && !listItem.getPreviewUrl().equals("null")) {
                    watch.setVisibility(View.VISIBLE);
                    watch.setOnClickListener(view2 -> {
                        Uri uri = Uri.parse(listItem.getPreviewUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    });
                }
                Picasso.get()
                        .load(listItem.getImageUrl())
                        .fit()
                        .centerCrop()
                        .into(image);

                tittle.setText(listItem.getOfferName());
                msg.setText(listItem.getOfferDesc());
                msg2.setText(listItem.getDisclaimer());


                golds.setText("+" + listItem.getAmount());


                // Fetches the advertising id asynchronously each time the dialog opens and stores
                // it in the shared GAID field.
                AdInfo adInfo = new AdInfo(context);
                adInfo.getAndroidAdId((ctx, adInfo2) -> {
                    GAID = adInfo2.getAdvertisingId();
                });


                button.setOnClickListener(view1 -> {
                    // Taps before the advertising id arrives do nothing, and no message is shown.
                    if (GAID != null) {
                        // Replaces every occurrence of both placeholders. For example,
                        // "a=[USER_ID]&b=[GAID]" with user id 42 becomes "a=42&b=" followed by the
                        // advertising id.
                        Uri uri = Uri.parse(listItem.getOfferUrlEasy()
                                .replace("[USER_ID]", struserid)
                                .replace("[GAID]", GAID));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                });

                // The dialog is shown right away, while the advertising id fetch may still be
                // running.
                dialog.show();



            });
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
        TextView name, code, date;
        ImageView image;
        CardView cardView;
        /**
         * Connector views whose visibility depends on whether the row is first, last or in the
         * middle.
         */
        View one, two;


        public MyviewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tittle);
            code = view.findViewById(R.id.msg);
            date = view.findViewById(R.id.counter);
            image = view.findViewById(R.id.image);
            cardView = view.findViewById(R.id.cardView);
            one = view.findViewById(R.id.one);
            two = view.findViewById(R.id.two);

        }
    }

    /**
     * Returns the MD5 digest of the input's bytes, in the platform default charset, as 32
     * lowercase hex characters. Returns an empty string if the MD5 algorithm is unavailable.
     */
    public static String md5(String input) {
        try {
            // Static getInstance method is called with hashing MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            // digest() method is called to calculate message digest
            // of an input digest() return array of byte
            byte[] messageDigest = md.digest(input.getBytes());

            // Convert byte array into a hex string
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0–255, so byte -1 becomes "ff".
                // Single-digit values such as 10 ("a") are padded to "0a" by the loop below.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
