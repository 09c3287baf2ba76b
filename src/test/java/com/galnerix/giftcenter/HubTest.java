/*
 * Exercises MainActivity, the hub, and every page and screen its navigation drawer reaches, using
 * a BackendServer started fresh for each test through TestBackend and Robolectric for the UI.
 * signIn creates the user for a token, edits its server record (golds, tic) and starts the hub;
 * tests then open drawer items with open and read views with text and row. The assertions check
 * both the UI and the server's record. Waiting happens two ways: TestBackend.idle for backend
 * answers and frames, a 100 ms looper advance, for UI timing. Robolectric does not launch started
 * activities, so tests build them from recorded intents and hand results back with receiveResult.
 */
package com.galnerix.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.cooltechworks.views.ScratchImageView;
import com.galnerix.giftcenter.adapter.FaqAdapter;
import com.galnerix.giftcenter.adapter.PoolsAdapter;
import com.galnerix.giftcenter.fragments.chatroomsfrag;
import com.galnerix.giftcenter.fragments.envanterfrag;
import com.galnerix.giftcenter.fragments.helpfrag;
import com.galnerix.giftcenter.fragments.luckywheel;
import com.galnerix.giftcenter.fragments.poolfrag;
import com.galnerix.giftcenter.fragments.prodsfrag;
import com.galnerix.giftcenter.fragments.profilefrag;
import com.galnerix.giftcenter.fragments.shopfrag;
import com.galnerix.giftcenter.fragments.taskfrag;
import com.galnerix.giftcenter.modals.PoolsModal;
import com.galnerix.giftcenter.ui.Intro;
import com.galnerix.giftcenter.ui.Lists;
import com.galnerix.giftcenter.ui.OwnTasksActivity;
import com.galnerix.giftcenter.ui.Scratch_Activity;
import com.galnerix.giftcenter.ui.SelectGoalActivity;
import com.galnerix.giftcenter.ui.TopList;
import com.galnerix.giftcenter.ui.WebviewActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The hub and what its drawer opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    private BackendServer server;
    /**
     * Set by signIn and, in the goal test, replaced by a fresh build, so the helpers always act on
     * the latest hub.
     */
    private MainActivity hub;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A new server for each test keeps users and pools from carrying over between tests.
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, starts the hub and waits for its profile; returns the user's live record. */
    private BackendServer.User signIn(String token, int golds, int tic) throws Exception {
        // TestBackend.signIn returns the user id for the token, and server.user returns the record
        // the server itself answers from, so golds and tic set here before the hub starts are what
        // its profile request receives.
        BackendServer.User u = server.user(TestBackend.signIn(token));
        u.golds = golds;
        u.tic = tic;
        // setup alone is not enough: the profile answer arrives only after TestBackend.idle.
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.idle();
        return u;
    }

    /** Picks a drawer item; waits for the stand-in when the page asks it something. */
    private Fragment open(int item, boolean asks) {
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Only pages that query the backend need the backend idled before the frames run.
        if (asks) TestBackend.idle();
        frames();
        // Returns the fragment now in frameContainer so the caller can check it against the
        // expected page.
        return hub.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private static void frames() {
        // Advancing the clock 100 ms also runs delayed posts such as layout passes and short
        // animations, which idle alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * prodsfrag holds its tabs as child fragments; the first child of the given class is returned,
     * and the test fails if there is none.
     */
    private static <T extends Fragment> T tab(Fragment prods, Class<T> type) {
        for (Fragment f : prods.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so the
     * position must already be on screen after frames.
     */
    private static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hubLoadsProfileShowsGoldAndReachesEveryPage() throws Exception {
        BackendServer.User u = signIn("tok-hub", 12345, 20);

        // 12345 gold set on the server shows as "12,345", grouped by thousands.
        assertEquals("12,345", text(hub.findViewById(android.R.id.content), R.id.gold));
        SharedPreferences p = hub.getSharedPreferences("giftcenter", 0);
        assertEquals(u.username, p.getString("username", null));
        assertEquals(u.email, p.getString("email", null));
        // tic set to 20 on the server comes back as the string "20", and ng stores the server's
        // nextGame.
        assertEquals("20", p.getString("tic", null));
        assertEquals(String.valueOf(u.nextGame), p.getString("ng", null));

        int[] items = {R.id.nav_tasks, R.id.nav_shop, R.id.nav_envanter, R.id.nav_wheel, R.id.nav_pool, R.id.nav_chat,
                R.id.nav_profile, R.id.nav_help};
        // pages[i] belongs to items[i]; the shop and inventory items both land on prodsfrag and
        // are told apart by the tag checked below.
        Class<?>[] pages = {taskfrag.class, prodsfrag.class, prodsfrag.class, luckywheel.class, poolfrag.class,
                chatroomsfrag.class, profilefrag.class, helpfrag.class};
        for (int i = 0; i < items.length; i++) {
            // i < 3 || i == 4 marks tasks, shop, inventory and pool as the pages that wait for the
            // backend; wheel, chat, profile and help do not.
            assertEquals(pages[i], open(items[i], i < 3 || i == 4).getClass());
        }
        // The inventory item shows prodsfrag under the tag "envanter", which is how one class
        // serves both drawer items.
        assertEquals("envanter", open(R.id.nav_envanter, true).getTag());

        int[] screens = {R.id.nav_scratch, R.id.nav_toplist, R.id.nav_owntasks, R.id.nav_webview, R.id.nav_goal, R.id.nav_intro,
                R.id.nav_last_bonus, R.id.nav_last_invites, R.id.nav_last_bonus_user, R.id.nav_last_coupons,
                R.id.nav_last_buys, R.id.nav_last_earns};
        Class<?>[] targets = {Scratch_Activity.class, TopList.class, OwnTasksActivity.class, WebviewActivity.class,
                SelectGoalActivity.class, Intro.class, Lists.class, Lists.class, Lists.class, Lists.class, Lists.class, Lists.class};
        // ids[i] is the ID extra expected for screens[i]: null for the first six screens, and for
        // the six Lists items the key naming which feed to show.
        String[] ids = {null, null, null, null, null, null, "last_bonus", "last_invites", "last_bonus_user", "last_coupons",
                "last_buys", "last_earns"};
        // Clearing drops the intents recorded earlier, so each getNextStartedActivity returns the
        // one the current drawer item started.
        shadowOf(hub).clearNextStartedActivities();
        for (int i = 0; i < screens.length; i++) {
            ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(screens[i], 0);
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            assertEquals(ids[i], next.getStringExtra("ID"));
        }

        // startChat is called directly instead of going through the rooms page; it must put both
        // the key and the title extras on the intent.
        hub.startChat("room1", "Lounge");
        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("room1", chat.getStringExtra("key"));
        assertEquals("Lounge", chat.getStringExtra("title"));
        // the chat's "needs gold" answer (item 1) leads to the tasks page
        shadowOf(hub).receiveResult(chat, Activity.RESULT_OK, new Intent().putExtra("item", 1));
        // receiveResult passes the result to the hub's result handling, and idling lets the
        // resulting fragment transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(taskfrag.class, hub.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getClass());
    }

    @Test
    public void chosenGoalShowsUnderTheBarWithTheGoldAgainstItsPrice() throws Exception {
        signIn("tok-goal", 12000, 20);
        // Before any goal has been chosen, the goal bar stays hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.goal).getVisibility());

        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_goal, 0);
        // nav_goal starts SelectGoalActivity for a result, so the intent is taken from the
        // for-result queue and later handed back through receiveResult.
        Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
        SelectGoalActivity select = Robolectric.buildActivity(SelectGoalActivity.class, asked).setup().get();
        TestBackend.idle();
        frames();
        // Clicking the card at position 1 selects that goal, and ok returns the choice as a result
        // code and intent.
        row(select.findViewById(android.R.id.content), R.id.recyle, 1).findViewById(R.id.cardView).performClick();
        select.findViewById(R.id.ok).performClick();
        // Both the code and the intent come from the select activity, exactly as a real return
        // would deliver them.
        shadowOf(hub).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals(View.VISIBLE, hub.findViewById(R.id.goal).getVisibility());
        // The user's 12,000 gold set against the chosen goal's 19,500 price, both grouped by
        // thousands.
        assertEquals("12,000 / 19,500", text(hub.findViewById(R.id.goal), R.id.goal_gold));
        // a goal kept from before shows again when the hub starts
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fresh hub shows the goal without a new selection, so the choice is kept across hub
        // instances.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.goal).getVisibility());
        assertEquals("Steam Steam $5", text(hub.findViewById(R.id.goal), R.id.goal_name));
    }

    @Test
    public void shopTabListsProductsAndTheGoldPackAnswersUnpaid() throws Exception {
        BackendServer.User u = signIn("tok-shop", 500, 20);
        // The shop tab is a child fragment of the prodsfrag page.
        shopfrag shop = tab(open(R.id.nav_shop, true), shopfrag.class);

        assertEquals("Steam", text(row(shop.getView(), R.id.recyle, 0), R.id.name));
        // The server offers three products; only row 0 is checked by name.
        assertEquals(3, ((RecyclerView) shop.getView().findViewById(R.id.recyle)).getAdapter().getItemCount());
        // The label under the list starts with the localized buy word followed by a space.
        assertTrue(text(shop.getView(), R.id.text).startsWith(hub.getString(R.string.buy) + " "));
        shop.getView().findViewById(R.id.go).performClick();
        frames();

        // Tapping go for the gold pack credits nothing: the server still has 500 gold and the hub
        // shows "500".
        assertEquals(500, u.golds);
        assertEquals("500", text(hub.findViewById(android.R.id.content), R.id.gold));
    }

    @Test
    public void inventoryTabShowsTheUsersCodes() throws Exception {
        // This token's user has 31050 gold, 40 tickets and at least one code on the server.
        signIn("seed:2", 31050, 40);
        envanterfrag inv = tab(open(R.id.nav_envanter, true), envanterfrag.class);

        assertEquals("PLAY-7Q2M-X4KD", text(row(inv.getView(), R.id.recyle, 0), R.id.code));
    }

    @Test
    public void emptyInventoryShowsTheEmptyState() throws Exception {
        signIn("tok-empty", 0, 20);
        envanterfrag inv = tab(open(R.id.nav_envanter, true), envanterfrag.class);

        // The empty state shows the placeholder layout and hides the list.
        assertEquals(View.VISIBLE, inv.getView().findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, inv.getView().findViewById(R.id.recyle).getVisibility());
    }

    @Test
    public void wheelSpinStopsOnServersIndexAndUpdatesGoldAndTickets() throws Exception {
        BackendServer.User u = signIn("tok-wheel", 1000, 20);
        Fragment wheel = open(R.id.nav_wheel, false);

        wheel.getView().findViewById(R.id.spin).performClick();
        TestBackend.idle();
        // Five seconds of looper time lets the wheel animation finish before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // One spin costs 10 tickets: 20 becomes 10 on the server and "10" on the page.
        assertEquals(10, u.tic);
        // Only growth is checked, because the exact prize depends on the index the server picks.
        assertTrue(u.golds > 1000);
        assertEquals("10", text(wheel.getView(), R.id.ticket));
        // The hub's gold label uses the same MainActivity.decimal format.
        assertEquals(MainActivity.decimal(u.golds), text(hub.findViewById(android.R.id.content), R.id.gold));
    }

    @Test
    public void wheelWithoutTicketsOpensTheBuyDialog() throws Exception {
        // 5 tickets is below the 10 one spin costs.
        BackendServer.User u = signIn("tok-wheel0", 1000, 5);
        Fragment wheel = open(R.id.nav_wheel, false);

        wheel.getView().findViewById(R.id.spin).performClick();
        frames();

        assertBuyDialog();
        // Neither the tickets nor the spin count change on the server, so the spin never reached
        // it.
        assertEquals(5, u.tic);
        assertEquals(0, u.spins);
    }

    @Test
    public void wheelCreditsTheCurrentSpinWhenTheServerFails() throws Exception {
        signIn("tok-wheel-off", 1000, 200);
        // The locally stored ng is set to "5" before the first spin, which still goes through the
        // server.
        hub.getSharedPreferences("giftcenter", 0).edit().putString("ng", "5").commit();
        Fragment wheel = open(R.id.nav_wheel, false);
        wheel.getView().findViewById(R.id.spin).performClick();
        TestBackend.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // next is the server's nextGame after the first spin, the index the following spin will
        // land on.
        int next = server.user(server.userIdForToken("tok-wheel-off")).nextGame;

        // a x10 spin while the server cannot be reached: the wheel's own segment is credited
        BaseActivity.BASE_URL = "http://127.0.0.1:1/";
        wheel.getView().findViewById(R.id.x10).performClick();
        wheel.getView().findViewById(R.id.spin).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // x10 holds the prize of each segment for an x10 spin, indexed by next; for next 6, golds
        // becomes 1005 + 1000 = "2005".
        int[] x10 = {100, 150, 350, 100, 200, 50, 1000, 150, 350, 750, 50, 1500};
        assertEquals(String.valueOf(1005 + x10[next]), hub.getSharedPreferences("giftcenter", 0).getString("golds", null));
        // 200 tickets minus 10 for the first spin and 100 for the x10 spin leaves 90.
        assertEquals("90", text(wheel.getView(), R.id.ticket));
    }

    /**
     * Signs in with 0 gold and the given tickets, starts the scratch screen from the drawer's
     * recorded intent, and reveals the card, which starts the ticket check.
     */
    private Scratch_Activity scratchCard(String token, int tic) throws Exception {
        signIn(token, 0, tic);
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_scratch, 0);
        Scratch_Activity card = Robolectric.buildActivity(Scratch_Activity.class, shadowOf(hub).getNextStartedActivity())
                .setup().get();
        frames();
        ((ScratchImageView) card.findViewById(R.id.idScratchCardIv)).reveal();
        return card;
    }

    @Test
    public void scratchWithTicketsAsksTheServerAndShowsTheResult() throws Exception {
        // 30 tickets become 5 on the server, so one card costs 25.
        scratchCard("tok-scratch", 30);
        TestBackend.idle();

        BackendServer.User u = server.user(server.userIdForToken("tok-scratch"));
        assertEquals(5, u.tic);
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        Context c = won.getContext();
        // The dialog text depends on the prize: gsd22 with the amount when gold was won, gsd21
        // otherwise.
        String expected = u.golds > 0 ? c.getString(R.string.gsd22, String.valueOf(u.golds)) : c.getString(R.string.gsd21);
        assertEquals(expected, ((TextView) won.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void scratchCardOutlivesRecreationAndKeepsTheServersTicketCount() throws Exception {
        signIn("tok-scratch-re", 0, 30);
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_scratch, 0);
        ActivityController<Scratch_Activity> card = Robolectric.buildActivity(Scratch_Activity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        frames();
        // recreate happens before reveal, so the card's request comes from the new instance.
        card.recreate();
        frames();
        // the server has fewer tickets than the app knew: it answers the count and no prize code
        server.user(server.userIdForToken("tok-scratch-re")).tic = 10;
        ((ScratchImageView) card.get().findViewById(R.id.idScratchCardIv)).reveal();
        TestBackend.idle();

        // The app stores the server's count of "10" in preferences in place of the 30 it had.
        assertEquals("10", hub.getSharedPreferences("giftcenter", 0).getString("tic", null));
    }

    @Test
    public void scratchWithFewTicketsOpensTheBuyDialog() throws Exception {
        // 10 tickets is below the 25 a card costs, so no request is made and the server keeps 10.
        scratchCard("tok-scratch0", 10);
        frames();

        assertBuyDialog();
        assertEquals(10, server.user(server.userIdForToken("tok-scratch0")).tic);
    }

    /**
     * The buy dialog is recognised by having both a buy button and a price view.
     */
    private static void assertBuyDialog() {
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertNotNull(buy.findViewById(R.id.buy));
        assertNotNull(buy.findViewById(R.id.price));
    }

    @Test
    public void poolShowsTotalAndLastPools() throws Exception {
        signIn("tok-pool", 0, 20);
        Fragment pool = open(R.id.nav_pool, true);

        // The pool total is shown as the raw string "125000", with no thousands grouping.
        assertEquals("125000", text(pool.getView(), R.id.total_pool));
        assertEquals(View.GONE, pool.getView().findViewById(R.id.progress).getVisibility());
        assertTrue(((RecyclerView) pool.getView().findViewById(R.id.recyle)).getAdapter().getItemCount() > 0);

        // a row still loading a picture, reused for a user without one, keeps the letter avatar
        RecyclerView list = pool.getView().findViewById(R.id.recyle);
        PoolsAdapter adapter = (PoolsAdapter) list.getAdapter();
        // A JSON fragment giving both rows the same time fields.
        String times = "\"time\":\"2026-01-01 10:00:00\",\"tarih\":\"2026-01-01 10:05:00\"";
        // Row 0 points to an image served by the test server, while row 1 has the text "null" as
        // its url.
        adapter.setMovieList(new Gson().fromJson("[{\"username\":\"Bora\",\"url\":\"" + server.offersUrl()
                + "/img/reused.png\"," + times + "},{\"username\":\"Ayla\",\"url\":\"null\"," + times + "}]",
                new TypeToken<List<PoolsModal>>() { }.getType()));
        // One holder is bound to row 0 and then to row 1, so the image load started for row 0 is
        // still running when the holder shows row 1, the way recycling works.
        PoolsAdapter.MyviewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // 40 rounds of 25 ms real sleep plus looper frames give Picasso's background load time to
        // finish and deliver.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            frames();
        }
        // The drawable must still be the letter avatar, so the late image did not overwrite the
        // reused row.
        assertTrue(((ImageView) holder.itemView.findViewById(R.id.image)).getDrawable() instanceof TextDrawable);
    }

    @Test
    public void emptyPoolListShowsTheEmptyState() throws Exception {
        // Pools are cleared before sign-in so the page's first request already gets an empty list.
        server.clearPools();
        signIn("tok-pool0", 0, 20);
        Fragment pool = open(R.id.nav_pool, true);

        assertEquals(View.VISIBLE, pool.getView().findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, pool.getView().findViewById(R.id.recyle).getVisibility());
    }

    @Test
    public void profileShowsTheUserAndCopiesTheId() throws Exception {
        BackendServer.User u = signIn("tok-prof", 0, 20);
        Fragment profile = open(R.id.nav_profile, false);

        assertEquals(u.username, text(profile.getView(), R.id.username));
        assertEquals(u.email, text(profile.getView(), R.id.email));
        // copy puts the numeric user id on the clipboard as text and shows the copied toast.
        profile.getView().findViewById(R.id.copy).performClick();

        ClipboardManager clip = (ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(u.id), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(hub.getString(R.string.copyed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpQuestionExpands() throws Exception {
        signIn("tok-help", 0, 20);
        Fragment help = open(R.id.nav_help, false);
        // Position 1 holds a question row whose answer view starts hidden.
        View question = row(help.getView(), R.id.recyle, 1);

        assertEquals(View.GONE, question.findViewById(R.id.view).getVisibility());
        // Tapping the row opens it and shows the help_1_1_1 text.
        question.performClick();
        assertEquals(View.VISIBLE, question.findViewById(R.id.view).getVisibility());
        assertEquals(hub.getString(R.string.help_1_1_1), text(question, R.id.help));

        // the open card's row reused for the next question shows that one closed
        RecyclerView list = help.getView().findViewById(R.id.recyle);
        ((FaqAdapter) list.getAdapter()).bindViewHolder((FaqAdapter.Mybindview) list.findViewHolderForAdapterPosition(1), 2);
        // Binding position 2 into the same holder must hide the answer again, so an open state
        // does not stay with the reused holder.
        assertEquals(View.GONE, question.findViewById(R.id.view).getVisibility());
    }
}
