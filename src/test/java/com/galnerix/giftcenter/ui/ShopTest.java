/*
 * Walks a purchase from the hub: buySteam5 opens MainActivity, picks the shop entry in the
 * navigation drawer, taps the first product, keeps the intent the hub starts Shop with for a
 * result, runs Shop from it, selects the first denomination and taps Buy. Each test first sets the
 * signed-in user's gold on the backend's user record, then checks the result Shop finishes with
 * and the gold left on the server. Two tests feed that result back to the hub and check which
 * fragment it shows; the last one starts Shop directly.
 */
package com.galnerix.giftcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.Constant;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.TestBackend;
import com.galnerix.giftcenter.fragments.envanterfrag;
import com.galnerix.giftcenter.fragments.prodsfrag;
import com.galnerix.giftcenter.fragments.shopfrag;
import com.galnerix.giftcenter.fragments.taskfrag;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The shop tab opens Shop for a product; buying a denomination ends it as shopfrag expects. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Set by buySteam5 and read by the tests: hub and main let a test deliver Shop's result,
     * shopIntent is the request that result answers, and user is the backend record whose golds
     * are set and checked.
     */
    BackendServer server;
    ActivityController<MainActivity> hub;
    MainActivity main;
    Intent shopIntent;
    BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
        user = server.user(TestBackend.signIn("shop-token"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Drains the backend, then gives the main looper 50 ms so callbacks posted from the answers
     * have run.
     */
    public static void settle() {
        TestBackend.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lays the list out and returns the row view at pos. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Returns the first child fragment of type; the product and inventory lists live in child
     * fragments, so a miss fails with the missing type's name.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Hub -> drawer: shop tab -> first product (Steam) -> its first denomination (Steam $5, 19,500 gold) -> Buy. */
    private Shop buySteam5() {
        hub = Robolectric.buildActivity(MainActivity.class).setup();
        main = hub.get();
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_shop, 0);
        settle();
        Fragment prods = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        RecyclerView products = child(prods, shopfrag.class).getView().findViewById(R.id.recyle);
        row(products, 0).performClick();
        // The intent is kept so the test can later deliver Shop's result to the hub against the
        // same request.
        shopIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Shop.class.getName(), shopIntent.getComponent().getClassName());

        Shop shop = Robolectric.buildActivity(Shop.class, shopIntent).setup().get();
        settle();
        assertEquals("Steam", ((TextView) shop.findViewById(R.id.name)).getText().toString());
        View steam5 = row((RecyclerView) shop.findViewById(R.id.recyle), 0);
        // The 19500 price is shown with a grouping separator.
        assertEquals("19,500", ((TextView) steam5.findViewById(R.id.price)).getText().toString());
        // Tapping the card selects the denomination; Buy then acts on that selection.
        steam5.findViewById(R.id.cardview).performClick();
        shop.findViewById(R.id.buy).performClick();
        settle();
        // Shop finishes whether the purchase succeeds or fails for lack of gold.
        assertTrue(shop.isFinishing());
        return shop;
    }

    @Test
    public void buyWithEnoughGoldEndsOkAndTheItemIsInTheInventoryTab() {
        // 20000 gold less the 19500 price leaves 500, checked on the server's record.
        user.golds = 20000;
        Shop shop = buySteam5();
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals(500, user.golds);

        // The result is delivered while the hub is paused, as when Shop is on top of it, so the
        // resume that follows runs like a real return.
        hub.pause();
        shadowOf(main).receiveResult(shopIntent, Activity.RESULT_OK, null);
        hub.resume();
        settle();
        // back in front, the hub loads the profile again: its gold and the older screens' gold follow the purchase
        assertEquals("500", ((TextView) main.findViewById(R.id.gold)).getText().toString());
        assertEquals("500", Constant.TOTALC);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        assertTrue(shown instanceof prodsfrag);
        // The inventory page is prodsfrag under the tag "envanter"; its child envanterfrag lists
        // the one item just bought.
        assertEquals("envanter", shown.getTag());
        settle();
        RecyclerView items = child(shown, envanterfrag.class).getView().findViewById(R.id.recyle);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Steam $5", ((TextView) row(items, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void buyWithTooLittleGoldLandsOnTheTasksPage() {
        // 19499 is one gold short of the 19500 price, so the server must refuse and leave the
        // balance untouched.
        user.golds = 19499;
        Shop shop = buySteam5();
        assertEquals(2131, shadowOf(shop).getResultCode());
        assertEquals(shop.getString(R.string.shop_nogold), ShadowToast.getTextOfLatestToast());
        assertEquals(19499, user.golds);

        // Delivering code 2131 to the hub must switch its container to taskfrag.
        shadowOf(main).receiveResult(shopIntent, 2131, null);
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof taskfrag);
    }

    @Test
    public void soldOutDenominationIsRefusedAndShopStaysOpen() {
        user.golds = 100000;
        // Shop is started directly with the product ID, colour and name extras the hub would pass.
        Intent intent = new Intent().putExtra("ID", "2").putExtra("HEX", "#0F9D58").putExtra("PROD_NAME", "Google Play");
        Shop shop = Robolectric.buildActivity(Shop.class, intent).setup().get();
        settle();
        // With 100000 gold the refusal can only come from the stock.
        row((RecyclerView) shop.findViewById(R.id.recyle), 1).performClick(); // Google Play $10, none in stock
        shop.findViewById(R.id.buy).performClick();
        settle();
        assertFalse(shop.isFinishing());
        assertEquals(shop.getString(R.string.shop_error), ShadowToast.getTextOfLatestToast());
        assertEquals(100000, user.golds);
    }
}
