package com.galnerix.giftcenter.fragments;

import static com.galnerix.giftcenter.ui.ShopTest.row;
import static com.galnerix.giftcenter.ui.ShopTest.settle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.TestBackend;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** Job 6: the tasks page lists the level tasks and the latest tasks; a level task pays once. */
@RunWith(RobolectricTestRunner.class)
public class TaskfragTest {

    BackendServer server;
    BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
        user = server.user(TestBackend.signIn("task-token"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void levelTaskIsCollectedOnceThenRefused() {
        user.spins = 1; // "First spin" (10 tickets) is done
        int tic = user.tic;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_tasks, 0);
        settle();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.frameContainer).getView();

        RecyclerView last = page.findViewById(R.id.recyle);
        assertTrue(last.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) row(last, 0).findViewById(R.id.golds)).getText().toString().startsWith("+"));

        View first = row((RecyclerView) page.findViewById(R.id.stasks), 0);
        assertEquals("First spin", ((TextView) first.findViewById(R.id.tittle)).getText().toString());
        assertEquals("1/1", ((TextView) first.findViewById(R.id.pgtext)).getText().toString());

        first.findViewById(R.id.collect).performClick();
        settle();
        assertEquals("10 " + main.getString(R.string.gsd15),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(tic + 10, user.tic);

        first.findViewById(R.id.collect).performClick();
        settle();
        assertEquals(main.getString(R.string.gsd16), ShadowToast.getTextOfLatestToast());
        assertEquals(tic + 10, user.tic);
    }
}
