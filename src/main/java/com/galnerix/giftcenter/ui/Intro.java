package com.galnerix.giftcenter.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro2;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.AppIntroPageTransformerType;
import com.galnerix.giftcenter.R;

/**
 * Four-slide first-run intro that cannot be skipped or left with the system back button.
 */
public class Intro extends AppIntro2 {

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState The last saved instance state of the Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Slides must be added after super.onCreate, which sets up the pager they go into.
        super.onCreate(savedInstanceState);
        // Adding our fragments.
        addSlide(AppIntroFragment.createInstance(getBaseContext().getString(R.string.ii1), getBaseContext().getString(R.string.i1), R.drawable.best, R.color.icolor1));
        // Titles come from the ii* strings and bodies from the i* strings, paired by number.
        addSlide(AppIntroFragment.createInstance(getBaseContext().getString(R.string.ii2), getBaseContext().getString(R.string.i2), R.drawable.think, R.color.color2));
        addSlide(AppIntroFragment.createInstance(getBaseContext().getString(R.string.ii3), getBaseContext().getString(R.string.i3), R.drawable.choose, android.R.color.holo_green_light));
        addSlide(AppIntroFragment.createInstance(getBaseContext().getString(R.string.ii4), getBaseContext().getString(R.string.i4), R.drawable.think2, R.color.bronze));

        // Use the Parallax PageTransformer.
        setTransformer(new AppIntroPageTransformerType.Parallax(
                1.0,
                -1.0,
                3.0));
        // Make sure you don't show the status bar (full screen).
        showStatusBar(false);

        // Set the scrolling speed.
        setScrollDurationFactor(2);

        // Animate the color transition between slides.
        setColorTransitionsEnabled(true);

        // Lock the system back button.
        setSystemBackButtonLocked(true);

        // Enable the wizard mode.
        setWizardMode(true);

        // Sets whether the user should be able to skip the intro at any point.
        setSkipButtonEnabled(false);
        // Immersive mode also hides the navigation bar, on top of the hidden status bar.
        setImmersiveMode();
        setIndicatorEnabled(true);

        // With skip and back both disabled, the Done button on the last slide is the only way out.
        setButtonsEnabled(true);


    }
    @Override
    protected void onSkipPressed(@Nullable Fragment currentFragment) {
        // Skip is disabled above, so this runs only if that setting changes.
        super.onSkipPressed(currentFragment);
        // Decide what to do when the user clicks on "Skip"
        finish();
    }
    @Override
    protected void onDonePressed(@Nullable Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Decide what to do when the user clicks on "Done"
        finish();
    }
}
