// Stand-in for the AppIntro library's page transformer choice (com.github.appintro).
package com.github.appintro;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class AppIntroPageTransformerType {
    abstract ViewPager.PageTransformer transformer();

    /** Title, image and description of a slide move at their own speed while the page scrolls. */
    public static class Parallax extends AppIntroPageTransformerType {
        private final double titleFactor;
        private final double imageFactor;
        private final double descriptionFactor;

        public Parallax(double titleParallaxFactor, double imageParallaxFactor,
                        double descriptionParallaxFactor) {
            titleFactor = titleParallaxFactor;
            imageFactor = imageParallaxFactor;
            descriptionFactor = descriptionParallaxFactor;
        }

        @Override
        ViewPager.PageTransformer transformer() {
            return (page, position) -> {
                float shift = position * page.getWidth();
                move(page, AppIntroFragment.TAG_TITLE, shift, titleFactor);
                move(page, AppIntroFragment.TAG_IMAGE, shift, imageFactor);
                move(page, AppIntroFragment.TAG_DESCRIPTION, shift, descriptionFactor);
            };
        }

        private static void move(View page, String tag, float shift, double factor) {
            View v = page.findViewWithTag(tag);
            if (v != null) {
                v.setTranslationX((float) (shift * factor));
            }
        }
    }
}
