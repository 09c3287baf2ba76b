/*
 * Starts the help activity under Robolectric and checks, after setup, that the toolbar title is
 * the help1 string and that the help page URL was handed to the WebView.
 */
package com.galnerix.giftcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.galnerix.giftcenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskTest {

    @Test
    public void showsHelpTitleAndLoadsHelpPage() {
        Helpdesk activity = Robolectric.buildActivity(Helpdesk.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.help1), toolbar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.webview);
        // Robolectric's WebView shadow only records the last URL passed to it, so this check needs
        // no network.
        assertEquals("https://www.giftcenter.app/help", shadowOf(webView).getLastLoadedUrl());
    }
}
