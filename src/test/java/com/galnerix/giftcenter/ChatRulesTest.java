/*
 * Drives ChatActivity under Robolectric against the Firebase Realtime Database to check who may
 * post and how reports lead to bans. Each test seeds database nodes (banned, mod, reports, room
 * messages) and the giftcenter preferences, opens the activity with open, acts through its views,
 * and reads the database back with read. A nanoTime-based id goes into every user id and the room
 * name, so tests sharing the database never see each other's data. All waiting is done by idling
 * the main looper, which each helper does after its step.
 */
package com.galnerix.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerix.giftcenter.modals.Message;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat's rules: gold, bans, moderators, reports. Each test uses its own room and users. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own id, room and user
     * ids.
     */
    private final String id = String.valueOf(System.nanoTime());
    private final String room = "room" + id;
    private final FirebaseDatabase db = FirebaseDatabase.getInstance();

    @Before
    public void setUp() {
        // Robolectric makes manifest providers only when asked; Picasso.get() needs its provider
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * commit writes synchronously, so the user, name, image and tgold values are stored before the
     * activity is built; tgold is the figure the gold rule checks (49 is blocked, 500 passes).
     */
    private ChatActivity open(String userId, String tgold) {
        RuntimeEnvironment.getApplication().getSharedPreferences("giftcenter", 0).edit()
                .putString("user_id", userId).putString("username", "Ann").putString("tgold", tgold)
                .putString("image", "file:///avatar.png").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("key", room).putExtra("title", "Lounge");
        // setup runs create, start and resume; the idle that follows delivers pending database
        // callbacks so the room's state is loaded before the test acts.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /**
     * Types the text, taps send, then idles so any dialog or database write caused by the send is
     * done before the assertions.
     */
    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.text_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-slot array lets the anonymous listener hand out its snapshot; it stays null if the
     * listener has not fired once the looper is idle, and onCancelled leaves it null too.
     */
    private DataSnapshot read(Query query) {
        DataSnapshot[] out = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return out[0];
    }

    /**
     * Fails the test if the latest dialog is not showing, and otherwise returns the text of its
     * R.id.text view.
     */
    private String dialogText(ChatActivity chat) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void underFiftyGoldGetsTheNeedsGoldDialogAndItLeadsToTasks() {
        // 49 gold is one below the 50 the chat requires for writing.
        ChatActivity chat = open("u" + id, "49");
        send(chat, "hello");
        assertEquals(chat.getString(R.string.needgold_by), dialogText(chat));
        // The room's messages node must not exist at all, meaning the blocked message was never
        // pushed.
        assertFalse(read(db.getReference("rooms").child(room).child("messages")).exists());

        View okey = ShadowDialog.getLatestDialog().findViewById(R.id.okey);
        assertEquals(View.VISIBLE, okey.getVisibility());
        okey.performClick();
        // Tapping okey finishes the chat with RESULT_OK and item 1, the answer that HubTest shows
        // leads to the tasks page.
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        assertEquals(1, shadowOf(chat).getResultIntent().getIntExtra("item", -1));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void bannedUserGetsTheBannedDialog() {
        // The ban is pushed before open so the activity sees it on load; with 500 gold the gold
        // rule passes, which leaves the ban as the only reason for the dialog.
        db.getReference("banned").push().setValue(new ChatActivity.UserID("u" + id, "9999"));
        ChatActivity chat = open("u" + id, "500");
        send(chat, "hello");
        assertEquals(chat.getString(R.string.banned_by), dialogText(chat));
        assertFalse(read(db.getReference("rooms").child(room).child("messages")).exists());
    }

    @Test
    public void moderatorIsNotHeldByBanOrGold() {
        // The same user is banned, a moderator and has 0 gold; because the message still posts,
        // moderator status outranks both the ban and the gold rule.
        db.getReference("banned").push().setValue(new ChatActivity.UserID("m" + id, "9999"));
        db.getReference("mod").push().setValue(new ChatActivity.UserID("m" + id, "1"));
        ChatActivity chat = open("m" + id, "0");
        send(chat, "rules");
        ListView list = chat.findViewById(R.id.chatListView);
        // The room is new, so exactly one row means the moderator's message was posted.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("rules", ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void reportOverThreeReportsBansTheUser() {
        String spammer = "s" + id;
        // Two messages from two different users, so a report against each one can be checked
        // separately.
        db.getReference("rooms").child(room).child("messages").push().setValue(new Message("spam", spammer,
                "10:00", "Spammer", "file:///s.png", true, "null", "null", "null", false, true, "null", "60", true));
        String other = "t" + id;
        db.getReference("rooms").child(room).child("messages").push().setValue(new Message("more spam", other,
                "10:01", "Other", "file:///t.png", true, "null", "null", "null", false, true, "null", "60", true));
        // Four earlier reports with distinct reporter ids already sit against the spammer; the
        // report made through the UI becomes the fifth.
        for (int i = 0; i < 4; i++) {
            db.getReference("reports").push().setValue(new ChatActivity.UserID(spammer, "r" + i + id));
        }
        ChatActivity chat = open("u" + id, "500");
        ListView list = chat.findViewById(R.id.chatListView);
        // Position 0 holds the spammer's message, the first one pushed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.report).getVisibility());
        row.findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the fifth report the spammer appears under banned, and the count of 5 shows the
        // new report was added as its own entry.
        assertTrue(read(db.getReference("banned").orderByChild("user_id").equalTo(spammer)).exists());
        assertEquals(5, read(db.getReference("reports").orderByChild("user_id").equalTo(spammer)).getChildrenCount());

        // the same user reporting another user is a new report
        list.getAdapter().getView(1, null, list).findViewById(R.id.report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting by the other user's id gives 1, so this user's earlier report against the
        // spammer did not stop the new one from being stored.
        assertEquals(1, read(db.getReference("reports").orderByChild("user_id").equalTo(other)).getChildrenCount());
    }
}
