/*
 * Opens the tasks page inside MainActivity against a fresh backend and collects a level task
 * through the real UI. Collecting a task moves tickets on the server's user record, and the tests
 * read that record directly. They check that a task pays once, that a failed or unreachable
 * collect closes the dialog with one toast, and that StaskAdapter rows reused across positions
 * show their own state. StaskAdapter also starts Login once when no account is signed in.
 */
package com.galnerix.giftcenter.fragments;

import static com.galnerix.giftcenter.ui.ShopTest.row;
import static com.galnerix.giftcenter.ui.ShopTest.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.TestBackend;
import com.galnerix.giftcenter.adapter.StaskAdapter;
import com.galnerix.giftcenter.modals.StaskModal;
import com.galnerix.giftcenter.ui.Login;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** The tasks page lists the level tasks and the latest tasks; a level task pays once. */
@RunWith(RobolectricTestRunner.class)
public class TaskfragTest {

    /**
     * Replaced in setUp for every test, so counters set on user never leak into the next test.
     */
    BackendServer server;
    BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
        // The user record is the server's own, so setting spins or reading tic acts on what the
        // server uses.
        user = server.user(TestBackend.signIn("task-token"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void levelTaskIsCollectedOnceThenRefused() {
        // The count of 1 is read back by the page as progress "1/1" on the first level task.
        user.spins = 1; // "First spin" (10 tickets) is done
        int tic = user.tic;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle() runs after each step that starts loading, before any view is read.
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tasks, 0);
        settle();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();

        RecyclerView last = page.findViewById(R.id.recyle);
        assertTrue(last.getAdapter().getItemCount() > 0);
        // The latest-tasks list shows its amounts with a leading plus sign.
        assertTrue(((TextView) row(last, 0).findViewById(R.id.golds)).getText().toString().startsWith("+"));

        View first = row((RecyclerView) page.findViewById(R.id.stasks), 0);
        assertEquals("First spin", ((TextView) first.findViewById(R.id.tittle)).getText().toString());
        assertEquals("1/1", ((TextView) first.findViewById(R.id.pgtext)).getText().toString());

        first.findViewById(R.id.collect).performClick();
        settle();
        // A paid collect shows the ticket amount in an alert and adds the same 10 tickets on the
        // server.
        assertEquals("10 " + main.getString(R.string.gsd15),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(tic + 10, user.tic);

        first.findViewById(R.id.collect).performClick();
        settle();
        // The second tap on the same task is refused with a toast, and the server's ticket count
        // stays the same.
        assertEquals(main.getString(R.string.gsd16), ShadowToast.getTextOfLatestToast());
        assertEquals(tic + 10, user.tic);
    }

    @Test
    public void collectThatFailsClosesTheDialogAndSaysSo() throws Exception {
        user.spins = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tasks, 0);
        settle();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();
        View first = row((RecyclerView) page.findViewById(R.id.stasks), 0);
        int toasts = ShadowToast.shownToastCount();

        // With the server answering status 500, the collect fails.
        server.failWith = 500;
        first.findViewById(R.id.collect).performClick();
        settle();
        // After the failed collect the dialog is closed and exactly one toast is added.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.gsd16), ShadowToast.getTextOfLatestToast());

        // The request now fails in the background, so the loop idles every 20 ms for up to 250
        // rounds, about 5 s, until the dialog closes.
        BaseActivity.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        first.findViewById(R.id.collect).performClick();
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The unreachable server also yields one more toast, making two in all.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void aReusedRowShowsItsOwnTaskAndAFailedSignInGoesToLoginOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drops activities started during setup, so the Login check below counts only those
        // started by binding.
        shadowOf(main).clearNextStartedActivities();
        // Signing out leaves no account, which is what sends the adapter's binding to Login.
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        StaskAdapter adapter = new StaskAdapter(main, new Gson().fromJson(
                "[{\"id\":\"1\",\"level\":\"2\",\"a\":\"true\",\"statu\":\"true\",\"pra\":100,\"ticket\":10},"
                        + "{\"id\":\"2\",\"level\":\"0\",\"a\":\"false\",\"statu\":\"true\",\"pra\":100,\"ticket\":5}]",
                new TypeToken<List<StaskModal>>() { }.getType()));
        // One holder is bound to several positions in turn, as a recycled row would be.
        StaskAdapter.MyviewHolder holder = adapter.createViewHolder(new FrameLayout(main), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // After row 0, binding row 1 hides the level view and resets the button text, so nothing
        // from row 0 is left.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.level).getVisibility());
        assertEquals(main.getString(R.string.task_collect),
                ((TextView) holder.itemView.findViewById(R.id.collect)).getText().toString());
        adapter.bindViewHolder(holder, 0);
        // Binding row 0 again leaves the collect button with no click listener.
        assertFalse(holder.itemView.findViewById(R.id.collect).hasOnClickListeners());

        // Runs posted work so any Login start happens. Three binds still start Login only once, so
        // the second read is null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
