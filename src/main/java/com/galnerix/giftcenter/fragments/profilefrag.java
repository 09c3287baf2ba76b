/*
 * Shows the signed-in user's profile, read from the "giftcenter" shared preferences, and lets the
 * user copy their user id to the clipboard. onCreateView inflates the layout, fills the id, name,
 * email and time views from stored strings, and picks an avatar. The avatar is loaded through
 * Picasso with a circular transform when an "image" value is stored; otherwise it is a round
 * letter drawable.
 */
package com.galnerix.giftcenter.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.TopMAdapter;
import com.squareup.picasso.Picasso;

public class profilefrag extends Fragment {
    TextView username,mail,time,user_id;
    RelativeLayout copy;
    ImageView imageView;
    SharedPreferences pref;
    private ClipboardManager myClipboard;
    private ClipData myClip;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Every value on this screen comes from this private preferences file, so the screen shows
        // only what other screens stored there.
        pref = requireContext().getSharedPreferences("giftcenter", Context.MODE_PRIVATE);

        copy = view.findViewById(R.id.copy);
        copy.setOnClickListener(v -> {
            myClipboard = (ClipboardManager)requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied id falls back to BaseActivity.USER_ID when no "user_id" is stored. The
            // displayed id below falls back to an empty string instead, so the two can differ.
            myClip = ClipData.newPlainText("url", pref.getString("user_id", BaseActivity.USER_ID));
            myClipboard.setPrimaryClip(myClip);

            Toast.makeText(getContext(), getString(R.string.copyed), Toast.LENGTH_SHORT).show();
        });


        user_id = view.findViewById(R.id.id);
        username = view.findViewById(R.id.username);
        mail = view.findViewById(R.id.email);
        time = view.findViewById(R.id.date);
        imageView = view.findViewById(R.id.imageView);


        user_id.setText(pref.getString("user_id",""));
        username.setText(pref.getString("username",""));
        mail.setText(pref.getString("email",""));
        time.setText(pref.getString("time",""));


        // The literal string "null" marks "no image", both as the default for a missing key and as
        // a stored value. Either case takes the letter-avatar branch.
        if (!pref.getString("image","null").equals("null")){
            Picasso.get().load(pref.getString("image","https://cdn.example/app/nullimage.png")).transform(new TopMAdapter.CircleTransform()).into(imageView);
        }else {
            // With no stored username the default "null" is used, so its first character 'n'
            // becomes the letter "N".
            char username_char = pref.getString("username","null").charAt(0);
            // A random colour is picked each time the view is created, so the letter avatar's
            // colour can change between visits.
            int color = ColorGenerator.DEFAULT.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(username_char).toUpperCase(), color);

            imageView.setImageDrawable(drawable);
        }





        return  view;
    }
}
