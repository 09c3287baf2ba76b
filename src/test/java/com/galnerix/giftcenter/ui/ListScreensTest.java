/*
 * Drives the list screens, the user profile, the own-tasks offers, the offer wall WebView and the
 * intro under Robolectric, against a backend server that setUp starts and tearDown stops for each
 * test. Tests sign in through TestBackend, open a screen with start, then read rows through row,
 * which forces a RecyclerView layout so view holders exist, and find views with text or byText.
 * Background answers are awaited with TestBackend.idle and by idling the main looper. Some tests
 * bind adapters directly into one holder to check that a reused row is fully reset.
 */
package com.galnerix.giftcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.TestBackend;
import com.galnerix.giftcenter.adapter.LastBuysAdapter;
import com.galnerix.giftcenter.adapter.LastEarnAdapter;
import com.galnerix.giftcenter.adapter.MobiAdapter;
import com.galnerix.giftcenter.adapter.TopMAdapter;
import com.galnerix.giftcenter.modals.LastBuysModal;
import com.galnerix.giftcenter.modals.LastEarnModal;
import com.galnerix.giftcenter.modals.Offer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** The list screens, the offer wall page and the intro. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * A new server for each test, so fixture changes made by one test do not reach the next; one
     * test also builds an image URL from its offersUrl.
     */
    BackendServer server;

    @Before
    public void setUp() {
        // Picasso.get takes its context from this provider, and Robolectric only creates it when
        // asked, so it must exist before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Points the given intent at type, changing that intent in place, then runs the activity
     * through create, start and resume, and waits on TestBackend.idle so the screen's first
     * requests have been answered before the caller asserts.
     */
    static <T extends Activity> T start(Class<T> type, Intent extras) {
        T a = Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        TestBackend.idle();
        return a;
    }

    /** The row at pos laid out, as the user sees it. */
    static View row(Activity a, int listId, int pos) {
        RecyclerView rv = a.findViewById(listId);
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // pass findViewHolderForAdapterPosition returns null and reading itemView throws. The
        // fixed 480 by 4000 pixel size leaves room for the first rows of every list used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that tests a view before its children and visits children in index order,
     * returning the first TextView whose text equals s, or null when nothing matches.
     */
    static View byText(View v, String s) {
        // contentEquals compares characters only, so a label stored as styled text still matches a
        // plain String.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void topListShowsMonthlyAndWeeklyLeadersAndCountdown() {
        // The controller is kept so the test can later take the activity through pause, stop and
        // destroy.
        ActivityController<TopList> c = Robolectric.buildActivity(TopList.class).setup();
        TestBackend.idle();
        TopList a = c.get();
        // The countdown reads as a number, a space and more text, for example "3 days".
        assertTrue(text(a.getWindow().getDecorView(), R.id.time).matches("\\d+ .+"));
        // The first leader is checked at adapter position 1; row 0 is checked only for its visible
        // view being hidden.
        View first = row(a, R.id.recyle, 1);
        assertEquals("Ayla", text(first, R.id.name));
        assertEquals("+8,000", text(first, R.id.coins_add));
        assertEquals(View.GONE, row(a, R.id.recyle, 0).findViewById(R.id.visible).getVisibility());

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab starts another request, so the backend is drained again before
        // the rows are read.
        TestBackend.idle();
        assertEquals(View.GONE, row(a, R.id.recyle, 1).findViewById(R.id.coins_add).getVisibility());
        assertEquals("Ayla", text(row(a, R.id.recyle, 1), R.id.name));

        // the countdown ends with the screen
        c.pause().stop().destroy();
        // After destroy the label is emptied and the clock is moved on one second; a tick still
        // scheduled would write the time back, so text that stays empty shows that nothing is left
        // scheduled.
        TextView time = a.findViewById(R.id.time);
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void userProfileFromChatLoadsProfileInventoryAndTasks() throws Exception {
        // Signing in comes before start because the profile requests are sent while the screen is
        // being set up.
        TestBackend.signIn("profile-token");
        // With FROM set to chat the screen fetches gold and inventory from the server; only the
        // id, picture and name come from extras.
        UserProfile a = start(UserProfile.class, new Intent().putExtra("FROM", "chat")
                .putExtra("USER_ID", "1").putExtra("IMG_URL", "null").putExtra("USERNAME", "Ayla"));
        assertEquals("Ayla", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("48,200", ((TextView) a.findViewById(R.id.coins)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyle).getVisibility());
        View item = row(a, R.id.recyle, 0);
        assertEquals("60 UC", text(item, R.id.iname));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The 400 ms idle lets work the tab change posts with a delay run before the backend is
        // drained for its answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestBackend.idle();
        assertEquals("1200", text(row(a, R.id.recyle, 0), R.id.golds));
    }

    @Test
    public void userProfileFromChatTakesATapWhenTheServerIsUnreachable() throws Exception {
        TestBackend.signIn("profile-token");
        // Binding port 0 takes a free port, and closing the socket at once leaves a local port
        // where nothing listens, so every request to BASE_URL is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseActivity.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        UserProfile a = start(UserProfile.class, new Intent().putExtra("FROM", "chat")
                .putExtra("USER_ID", "1").putExtra("IMG_URL", "null").putExtra("USERNAME", "Ayla"));
        // The failed profile load surfaces as this toast.
        assertEquals("error!", ShadowToast.getTextOfLatestToast());

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Even after the failed load the tab still reacts to a tap and shows the progress bar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bar).getVisibility());
    }

    @Test
    public void userProfileFromAListTakesTheExtras() throws Exception {
        TestBackend.signIn("profile-token");
        // With FROM set to normal the screen reads gold and joining time from the extras instead
        // of the server; GOLDS "2300" is shown grouped as "2,300".
        UserProfile a = start(UserProfile.class, new Intent().putExtra("FROM", "normal").putExtra("USER_ID", "5")
                .putExtra("IMG_URL", "null").putExtra("USERNAME", "Ece").putExtra("GOLDS", "2300")
                .putExtra("REFS", "0").putExtra("TIME", "3 days since joining").putExtra("TOTAL_G", "0"));
        assertEquals("2,300", ((TextView) a.findViewById(R.id.coins)).getText().toString());
        assertEquals("3 days since joining", ((TextView) a.findViewById(R.id.time)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout).getVisibility());
    }

    @Test
    public void listsShowsEachOfTheSixFeeds() throws Exception {
        TestBackend.signIn("seed:1");
        // Each row holds the ID extra, the expected title, then the first row's expected name and
        // golds text; a null skips that check.
        String[][] feeds = {
                {"last_bonus", "Last bonuses", "Ayla", "+240"},
                {"last_coupons", "Last coupons", "Deniz", "+100"},
                {"last_invites", "Last invites", "Ayla", null},
                {"last_bonus_user", "My bonuses", "%20 BONUS", "+240"},
                {"last_buys", "Last buys", "bought 60 UC", null},
                {"last_earns", "My earnings", "Task", "+1200"}};
        for (String[] f : feeds) {
            Lists a = start(Lists.class, new Intent().putExtra("ID", f[0]));
            assertEquals(f[1], ((TextView) a.findViewById(R.id.text)).getText().toString());
            // The feed id is the failure message, so a failing check names its feed; both views
            // must be gone once a feed has loaded with rows.
            assertEquals(f[0], View.GONE, a.findViewById(R.id.pr).getVisibility());
            assertEquals(f[0], View.GONE, a.findViewById(R.id.layout).getVisibility());
            View first = row(a, R.id.recyle, 0);
            if (f[2] != null) assertEquals(f[0], f[2], text(first, R.id.name));
            if (f[3] != null) assertEquals(f[0], f[3], text(first, R.id.golds));
            // Only the buys feed has a username view on its rows.
            if (f[0].equals("last_buys")) assertEquals("Ayla", text(first, R.id.username));
        }
    }

    @Test
    public void listsShowsTheEmptyLayoutForAnEmptyAnswer() throws Exception {
        // For this token the earnings answer is an empty list, which must switch the screen to the
        // empty layout.
        TestBackend.signIn("new-user-token");
        Lists a = start(Lists.class, new Intent().putExtra("ID", "last_earns"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyle).getVisibility());
    }

    @Test
    public void ownTasksShowsTheOffersForTheCountryButNotTheDoneOnes() throws Exception {
        TestBackend.signIn("seed:1");
        OwnTasksActivity a = start(OwnTasksActivity.class, new Intent());
        // The offers arrive through an extra hop on the main looper, so it is idled again after
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        View first = row(a, R.id.recyle10, 0);
        assertEquals("Word Master", text(first, R.id.tittle));
        assertEquals("+300", text(first, R.id.counter));
        // The single remaining item shows that offers the user has already done are left out.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyle10)).getAdapter().getItemCount());

        // a done offer bound twice before its removal runs (the cached list, then the fresh one) goes once
        MobiAdapter adapter = (MobiAdapter) ((RecyclerView) a.findViewById(R.id.recyle10)).getAdapter();
        adapter.setMovieList(new Gson().fromJson("[{\"offer_id\":\"501\"},{\"offer_id\":\"502\",\"amount\":300}]",
                new TypeToken<List<Offer>>() { }.getType()));
        MobiAdapter.MyviewHolder holder = adapter.createViewHolder(a.findViewById(R.id.recyle10), 0);
        // Binding position 0 twice before idling queues the removal of done offer 501 twice; a
        // count of 1 afterwards means the second removal did not take 502 with it.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());

        // an offer whose id is only part of a done one's ("50" of "501") stays
        adapter.setMovieList(new Gson().fromJson("[{\"offer_id\":\"50\",\"amount\":300}]",
                new TypeToken<List<Offer>>() { }.getType()));
        // With 501 done, offer 50 is bound and stays, so the done check compares whole ids rather
        // than prefixes.
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void reusedRowsShowTheirOwnColourAndPicture() throws Exception {
        TestBackend.signIn("seed:1");
        // The plain name colour, to compare with after a reused holder has been bound to a
        // highlighted row.
        int plain = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.shop_text);

        TopList top = start(TopList.class, new Intent());
        RecyclerView topList = top.findViewById(R.id.recyle);
        TopMAdapter topAdapter = (TopMAdapter) topList.getAdapter();
        // One holder bound to several positions in turn imitates RecyclerView reusing a row: each
        // bind must undo what the bind before it set.
        TopMAdapter.MyviewHolder topHolder = topAdapter.createViewHolder(topList, 0);
        topAdapter.bindViewHolder(topHolder, 1);
        assertEquals("Ayla", text(topHolder.itemView, R.id.name)); // the signed-in user, in red
        assertEquals(ContextCompat.getColor(top, R.color.red), ((TextView) topHolder.itemView.findViewById(R.id.name)).getCurrentTextColor());
        // Position 1 turned the name red; position 2, bound into the same holder, must bring back
        // the plain colour.
        topAdapter.bindViewHolder(topHolder, 2);
        assertEquals(plain, ((TextView) topHolder.itemView.findViewById(R.id.name)).getCurrentTextColor());

        Lists earns = start(Lists.class, new Intent().putExtra("ID", "last_earns"));
        RecyclerView earnList = earns.findViewById(R.id.recyle);
        LastEarnAdapter earnAdapter = (LastEarnAdapter) earnList.getAdapter();
        String times = "\"time\":\"2026-01-01 10:00:00\",\"tarih\":\"2026-01-01 10:05:00\"";
        earnAdapter.setMovieList(new Gson().fromJson("[{\"uniqid\":\"7\",\"golds\":\"50\"," + times
                + "},{\"uniqid\":\"1\",\"golds\":\"50\"," + times + "}]", new TypeToken<List<LastEarnModal>>() { }.getType()));
        LastEarnAdapter.MyviewHolder earnHolder = earnAdapter.createViewHolder(earnList, 0);
        // The holder, bound to both earn rows in turn, must end with the plain name colour.
        earnAdapter.bindViewHolder(earnHolder, 0);
        earnAdapter.bindViewHolder(earnHolder, 1);
        assertEquals(plain, ((TextView) earnHolder.itemView.findViewById(R.id.name)).getCurrentTextColor());

        Lists buys = start(Lists.class, new Intent().putExtra("ID", "last_buys"));
        RecyclerView buyList = buys.findViewById(R.id.recyle);
        LastBuysAdapter buyAdapter = (LastBuysAdapter) buyList.getAdapter();
        // The first buy points at a real image on the test server and the second has the string
        // "null"; the second bind must show the letter drawable, not the picture requested for the
        // first.
        buyAdapter.setMovieList(new Gson().fromJson("[{\"username\":\"Bora\",\"status\":\"0\",\"url\":\"" + server.offersUrl()
                + "/img/reused.png\"," + times + "},{\"username\":\"Ayla\",\"status\":\"0\",\"url\":\"null\"," + times + "}]",
                new TypeToken<List<LastBuysModal>>() { }.getType()));
        LastBuysAdapter.MyviewHolder buyHolder = buyAdapter.createViewHolder(buyList, 0);
        buyAdapter.bindViewHolder(buyHolder, 0);
        buyAdapter.bindViewHolder(buyHolder, 1);
        // Picasso fetches on its own threads, so about one second of real time (40 waits of 25 ms)
        // is given while the main looper runs, letting a late image for the first row arrive if it
        // were going to replace the drawable.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(((ImageView) buyHolder.itemView.findViewById(R.id.image)).getDrawable() instanceof TextDrawable);
    }

    @Test
    public void webviewLoadsTheWallForThisUserAndAdId() throws Exception {
        // signIn returns the user id that the wall URL has to carry.
        String id = TestBackend.signIn("wall-token");
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The advertising id is read from the preferences file the app stores it in, so the test
        // compares against whatever id the app saved.
        String ad = a.getSharedPreferences("ad_info_stand_in", 0).getString("advertising_id", null);
        String url = shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows the whole query.
        assertTrue(url, url.contains("u=" + id + "&a=" + ad));
        assertNotNull(BitmapFactory.decodeResource(a.getResources(), 2130837573));
    }

    @Test
    public void introHasFourSlidesAndDoneFinishes() {
        Intro a = Robolectric.buildActivity(Intro.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Three NEXT taps move from the first slide to the fourth; two seconds of looper time
        // after each lets the page change finish before the next lookup.
        for (int i = 0; i < 3; i++) {
            byText(root, "NEXT").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertEquals(View.VISIBLE, byText(root, "DONE").getVisibility());
        // byText returns null unless a view with the ii4 text exists, so this passes only when the
        // fourth slide's text is on screen.
        assertEquals(a.getString(R.string.ii4), ((TextView) byText(root, a.getString(R.string.ii4))).getText().toString());
        byText(root, "DONE").performClick();
        assertTrue(a.isFinishing());
    }
}
