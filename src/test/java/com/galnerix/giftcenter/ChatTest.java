/*
 * End-to-end Robolectric tests of the chat flow. A user is signed in against BackendServer through
 * TestBackend, a room is pushed to room_names in Firebase, the hub's drawer opens the rooms page,
 * and a tapped room starts ChatActivity. Robolectric does not launch started activities, so each
 * test builds ChatActivity itself from the intent the hub recorded. The first test follows a
 * message from sending to the room list and checks that a destroyed room stops listening; the
 * second checks that the rooms page still opens a room after the hub is recreated.
 */
package com.galnerix.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galnerix.giftcenter.fragments.chatroomsfrag;
import com.galnerix.giftcenter.modals.Message;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** The hub's chat rooms -> a room -> send a message -> it shows in the room and in the list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Each test assigns it by calling TestBackend.start first, and tearDown stops it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds each row through getView and returns the first position whose view with the given id
     * has exactly the given text, or -1 if none does.
     */
    private static int row(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) return i;
        }
        return -1;
    }

    @Test
    public void openRoomSendMessageSeeItInRoomAndList() throws Exception {
        // Picasso.get needs its content provider, which Robolectric creates only when asked.
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
        String userId = TestBackend.signIn("chat-token");
        BackendServer.User user = server.user(userId);
        server.earn(user, "20", 50); // the chat lets a user write with 50 gold earned
        // nanoTime in the title keeps this room unique among rooms left in the same database by
        // earlier runs.
        String title = "Lounge " + System.nanoTime();
        FirebaseDatabase.getInstance().getReference("room_names").push()
                .setValue(new chatroomsfrag.addRooms("file:///room.png", title, "nobody yet"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the hub's startup requests to the backend before the drawer is used.
        TestBackend.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView rooms = main.findViewById(R.id.frameContainer).findViewById(R.id.chatListView);
        // i is the room's position in the list; it is used again later to find the same row's
        // preview text.
        int i = row(rooms, R.id.title, title);
        rooms.getAdapter().getView(i, null, rooms).findViewById(R.id.open).performClick();

        // The click only records the intent, which carries the key and title extras the chat
        // reads.
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, started).setup();
        ChatActivity chat = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
        ((EditText) chat.findViewById(R.id.text_content)).setText("Hello room");
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView messages = chat.findViewById(R.id.chatListView);
        assertEquals(0, row(messages, R.id.text, "Hello room"));
        // The room list, still alive in the hub, now shows the sender's username and the text as
        // that row's preview.
        assertEquals(i, row(rooms, R.id.alt_title, user.username + ": Hello room"));

        // a closed room stops listening to its messages
        controller.destroy();
        // A message pushed straight to the same room after destroy must not reach the old adapter,
        // so its count stays at 1.
        FirebaseDatabase.getInstance().getReference("rooms").child(started.getStringExtra("key")).child("messages").push()
                .setValue(new Message("After", "someone", "10:00", "Someone", "file:///s.png", true, "null", "null", "null", false, true, "null", "60", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.getAdapter().getCount());
    }

    @Test
    public void roomsRecreatedWithTheHubStillOpenARoom() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
        TestBackend.signIn("chat-re-token");
        String title = "Porch " + System.nanoTime();
        FirebaseDatabase.getInstance().getReference("room_names").push()
                .setValue(new chatroomsfrag.addRooms("file:///room.png", title, "nobody yet"));
        // The controller is kept so that recreate can rebuild the activity and its fragments the
        // way a configuration change does.
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.idle();
        ((NavigationView) hub.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        shadowOf(Looper.getMainLooper()).idle();

        hub.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again through hub.get(), because the views found before recreate
        // belong to the destroyed instance.
        ListView rooms = hub.get().findViewById(R.id.frameContainer).findViewById(R.id.chatListView);
        rooms.getAdapter().getView(row(rooms, R.id.title, title), null, rooms).findViewById(R.id.open).performClick();

        // Only the target class is checked: the rooms page of the new instance must still start
        // ChatActivity.
        assertEquals(ChatActivity.class.getName(), shadowOf(hub.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
