/*
 * Binds a list of Dataoffers items to rows of the offerwall layout for a RecyclerView. Each row
 * shows a title, a subtitle, a coin amount prefixed with '+', and an image loaded by Picasso. The
 * row's main button opens the offer URL through an ACTION_VIEW intent. A second button opens a
 * borderless dialog whose WebView loads the item's other URL. The adapter keeps the list it was
 * given and reads it on every bind and count.
 */
package com.galnerix.giftcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.custom.Dataoffers;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Customofferwall extends RecyclerView.Adapter<Customofferwall.MyViewHolder> {

    /**
     * Caches the row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;
        public TextView title, alttitle, totalcoin, ödül;
        public ImageView url;
        public Button offerurl, ceviriurl;

        public MyViewHolder(View view) {
            super(view);
            ödül = view.findViewById(R.id.ödül);
            offerurl = view.findViewById(R.id.button);
            ceviriurl = view.findViewById(R.id.ceviribtn);
            title = view.findViewById(R.id.title);
            url = view.findViewById(R.id.url);
            alttitle = view.findViewById(R.id.alttitle);
            relativeLayout = view.findViewById(R.id.main1);
        }
    }


    /**
     * Kept by reference: changes a caller makes to this list take effect once the adapter is
     * notified.
     */
    private List<Dataoffers> moviesList;

    public Customofferwall(List<Dataoffers> moviesList) {
        this.moviesList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offerwall, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( final MyViewHolder holder, int position) {
        // Holders are reused, so every field and both listeners are set again on each bind,
        // replacing the previous item's values.
        final Dataoffers movie = moviesList.get(position);
        holder.title.setText(movie.getTitle());
        holder.alttitle.setText(movie.getAlttitle());
        // Shows a coin value of 50 as "+50".
        holder.ödül.setText("+"+movie.getCoinsbtn()+"");

        holder.relativeLayout.findViewById(R.id.main1);
        // Stores the bound item on the row view, so code holding only the view can get back to its
        // Dataoffers.
        holder.relativeLayout.setTag(movie);
        Picasso.get().load(movie.getUrl()).into(holder.url);
        // The listener captures this bind's item, so a reused holder opens the URL of the item it
        // currently shows.
        holder.offerurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(movie.getOfferurl())));
            }
        });
        holder.ceviriurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only when the row sits in an Activity context; any other context type
                // throws ClassCastException here.
                Activity context = ((Activity) v.getContext());
                final Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // requestWindowFeature must come before setContentView on the next line, or the
                // dialog throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.webviewbox);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                WebView webView = dialog.findViewById(R.id.webview);
                // Setting a plain WebViewClient keeps links followed inside this WebView instead
                // of handing them to a browser app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(movie.getCeviriurl());
                webView.getSettings().setJavaScriptEnabled(true);
                TextView cancel = dialog.findViewById(R.id.cancel);
                Button okbutton = dialog.findViewById(R.id.button);

                // The cancel text and the OK button both just dismiss the dialog; they do nothing
                // else.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                okbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, matching the positions that onBindViewHolder indexes.
        return moviesList.size();
    }
}
