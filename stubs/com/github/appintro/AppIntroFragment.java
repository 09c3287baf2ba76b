// Stand-in for the AppIntro library's slide (com.github.appintro): title, image and description
// on a coloured page, built in code.
package com.github.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class AppIntroFragment extends Fragment {
    static final String TAG_TITLE = "appintro_title";
    static final String TAG_IMAGE = "appintro_image";
    static final String TAG_DESCRIPTION = "appintro_description";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_COLOR = "color";

    public AppIntroFragment() {
    }

    public static AppIntroFragment createInstance(CharSequence title, CharSequence description,
                                                  int imageDrawable, int backgroundColorRes) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, imageDrawable);
        args.putInt(ARG_COLOR, backgroundColorRes);
        AppIntroFragment f = new AppIntroFragment();
        f.setArguments(args);
        return f;
    }

    /** The slide's background colour (ARGB). */
    int backgroundColor(android.content.Context context) {
        return ContextCompat.getColor(context, requireArguments().getInt(ARG_COLOR));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * dp);

        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(pad, pad, pad, (int) (72 * dp));
        // With the host's colour transitions on, the host paints the (blended) colour instead.
        if (!(getActivity() instanceof AppIntro2 && ((AppIntro2) getActivity()).colorTransitionsEnabled())) {
            page.setBackgroundColor(backgroundColor(requireContext()));
        }

        TextView title = new TextView(requireContext());
        title.setTag(TAG_TITLE);
        title.setText(args.getCharSequence(ARG_TITLE));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        title.setGravity(Gravity.CENTER);
        page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(requireContext());
        image.setTag(TAG_IMAGE);
        image.setImageResource(args.getInt(ARG_IMAGE));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(0, pad, 0, pad);
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView description = new TextView(requireContext());
        description.setTag(TAG_DESCRIPTION);
        description.setText(args.getCharSequence(ARG_DESCRIPTION));
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        description.setGravity(Gravity.CENTER);
        page.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return page;
    }
}
