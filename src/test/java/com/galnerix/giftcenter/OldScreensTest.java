/*
 * Drives the older shop, inventory, invite, offers and phone screens through Robolectric against a
 * fresh in-process backend per test. Each test signs in, builds a screen, then polls the main
 * looper until the screen shows what the backend answered. The checks read the result in two
 * places: the views on screen, and the server's own user records. setUp must run before any screen
 * is built, because it resets the app's static caches and points the base URLs at the new server.
 */
package com.galnerix.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.squareup.picasso.PicassoProvider;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import phoneverify.PhoneVerification;

/** The older version's screens against the backend and offer-wall stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * Replaced for every test by setUp and stopped in tearDown, so no user record or balance
     * carries over between tests.
     */
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Registers Picasso's content provider by hand, because Robolectric does not create
        // providers on its own and the screens load images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Stops this test's server; the next test starts its own on a new address.
        server.stop();
    }

    /** Idles the main looper until the screen shows what is awaited (the AsyncTasks answer on it). */
    private static void until(BooleanSupplier shown) throws InterruptedException {
        // Checks the condition after each looper idle and sleeps 20 ms between tries, for up to 5
        // s; on timeout the final assert checks once more and fails with "timed out".
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) return;
        }
        assertTrue("timed out", shown.getAsBoolean());
    }

    /** Signs in and stores the profile the hub keeps in the prefs. */
    private String signIn(String token) throws Exception {
        String userId = TestBackend.signIn(token);
        // Uses the same prefs file that TestBackend.signIn wrote "user_id" to; commit() writes at
        // once, so the activity built next already reads the username.
        app.getSharedPreferences("giftcenter", 0).edit()
                .putString("username", server.user(userId).username).putString("pimage", "null").commit();
        return userId;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The adapter count needs no layout, so rows can be polled before any row view exists.
        return list.getAdapter().getItemCount();
    }

    private static String firstTitle(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the list has no child views; a 1000 by 1000 layout
        // makes row 0 exist as child 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void magazaShowsGoldPaysOutAndRefusesWithTooLittle() throws Exception {
        String userId = signIn("magaza-token");
        // The balance is set straight on the server's record before the screen loads, so the first
        // request already returns 20000.
        server.user(userId).golds = 20000;
        Magaza magaza = Robolectric.buildActivity(Magaza.class).setup().get();
        // The balance is shown with a grouping separator, so 20000 appears as "20,000".
        until(() -> text(magaza, R.id.totalcoin).equals("20,000"));

        magaza.findViewById(R.id.pubg60).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("PUBG 60 UC", text(confirm, R.id.username));
        confirm.findViewById(R.id.ok).performClick();
        until(() -> magaza.getString(R.string.ödendi).equals(ShadowToast.getTextOfLatestToast()));
        // The first payout costs 20000 − 16650 = 3350, and the screen reloads the new balance.
        until(() -> text(magaza, R.id.totalcoin).equals("16,650"));
        assertEquals(16650, server.user(userId).golds);

        magaza.findViewById(R.id.steam5).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal reuses the dialog's username text view for its message, and no request
        // changes the balance.
        assertEquals(magaza.getString(R.string.yeterlidegil), text(refused, R.id.username));
        assertEquals(16650, server.user(userId).golds);

        // an amount with a plus sign reaches the server as it is
        magaza.findViewById(R.id.free110).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The second payout costs 16650 − 13150 = 3500.
        until(() -> text(magaza, R.id.totalcoin).equals("13,150"));
        Envanter envanter = Robolectric.buildActivity(Envanter.class).setup().get();
        // Both payouts made above show up on the inventory screen. The first row is the later one,
        // and its title keeps the plus sign.
        until(() -> rows(envanter) == 2);
        assertEquals("FREE FIRE 110+10 Diamonds", firstTitle(envanter));
    }

    @Test
    public void envanterListsThePayouts() throws Exception {
        signIn("seed:1"); // Ayla has one payout waiting
        Envanter envanter = Robolectric.buildActivity(Envanter.class).setup().get();
        until(() -> rows(envanter) == 1);
        assertEquals("STEAM $5", firstTitle(envanter));
        // Once rows are loaded, the empty-list view stays hidden.
        assertEquals(View.GONE, envanter.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void envanterAndInviteTellWhenTheServerCannotBeReached() throws Exception {
        signIn("seed:1");
        // The socket binds a free port and closes at the end of the try block, so the URL points
        // at a port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constant.BASE_URL = "https://127.0.0.1:" + closed.getLocalPort() + "/GiftCenter/";
        }
        Envanter envanter = Robolectric.buildActivity(Envanter.class).setup().get();
        until(() -> envanter.findViewById(R.id.nodata).getVisibility() == View.GONE);
        // A failed load still leaves the empty-list view hidden, and a retry toast is shown
        // instead.
        assertEquals(envanter.getString(R.string.error_tryagain), ShadowToast.getTextOfLatestToast());
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        until(() -> invite.findViewById(R.id.nodata).getVisibility() == View.GONE);
        // One toast comes from each screen's failed load.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void inviteListsInvitesAndCopiesTheLink() throws Exception {
        String userId = signIn("invite-token");
        String friend = server.userIdForToken("friend-token");
        // Linking the friend's record to this user makes the friend the one row on the invite
        // list.
        server.user(friend).referrer = userId;
        Invite invite = Robolectric.buildActivity(Invite.class).setup().get();
        until(() -> rows(invite) == 1);
        RecyclerView list = invite.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(server.user(friend).username, ((TextView) list.getChildAt(0).findViewById(R.id.alttitle2)).getText().toString());

        // Tapping the code copies a referral link that ends with this user's id.
        invite.findViewById(R.id.code).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://giftcenter.example/ref?ref=" + userId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.invite).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(invite).getNextStartedActivity().getAction());
        // getNextStartedActivity takes each started intent off the queue, so null here means the
        // tap started exactly one chooser.
        assertNull(shadowOf(invite).getNextStartedActivity()); // one share sheet per tap
    }

    @Test
    public void offersListsOffersForTheCountryAndReloadsOnChange() throws Exception {
        signIn("offers-token");
        Offers offers = Robolectric.buildActivity(Offers.class).setup().get();
        // Waiting for the first load to be answered keeps its reply from being counted as the US
        // or DE result.
        TestBackend.idle(); // the first load, for the picker's default country
        CountryCodePicker ccp = offers.findViewById(R.id.ccp);
        ccp.setCountryForNameCode("US");
        until(() -> rows(offers) == 2);
        ccp.setCountryForNameCode("DE");
        // Changing the country reloads the list: two offers for US, then one for DE.
        until(() -> rows(offers) == 1);
        assertEquals("Puzzle Quest", firstTitle(offers));
    }

    @Test
    public void phoneNumberIsVerifiedWithTheSentCode() {
        PhoneMainActivity phone = Robolectric.buildActivity(PhoneMainActivity.class).setup().get();
        phone.findViewById(R.id.signup).performClick();
        // With no number entered, the screen shows a toast and stays open.
        assertEquals(phone.getString(R.string.entertel), ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        ((CountryCodePicker) phone.findViewById(R.id.ccp)).setCountryForNameCode("TR");
        ((EditText) phone.findViewById(R.id.phone)).setText("5551234567");
        phone.findViewById(R.id.signup).performClick();
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The picker's dial code for TR is joined to the typed number: "+90" + "5551234567".
        assertEquals("+905551234567", next.getStringExtra("mobile"));

        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
        EditText code = verify.findViewById(R.id.code);
        code.setText("x");
        verify.findViewById(R.id.verify).performClick();
        // A wrong code shows a toast and does not finish the screen.
        assertEquals(verify.getString(R.string.wrongcode), ShadowToast.getTextOfLatestToast());
        code.setText(PhoneVerification.sentCode("+905551234567"));
        verify.findViewById(R.id.verify).performClick();
        assertTrue(verify.isFinishing());
        // The right code finishes the screen and stores the number where the app reads it.
        assertEquals("+905551234567", Constant.PHONE_NUMBER);
    }
}
