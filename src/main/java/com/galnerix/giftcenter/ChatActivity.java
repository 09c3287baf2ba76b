/*
 * Runs one chat room on Firebase Realtime Database. It shows the newest 50 messages of the room
 * whose key arrives in the launching intent, sends text with an optional quoted reply and an
 * optional item picked from a bottom sheet, and handles the moderation callbacks that the list
 * adapter raises. Startup is asynchronous: onCreate reads cached profile values and starts a
 * silent Google sign-in, then isMod queries the "mod" node, and only its result calls initAll,
 * which builds the adapter, attaches the message listener and wires the input and send buttons.
 * Before pushing a Message, sending checks "banned" for the current user and the cached gold
 * balance.
 */
package com.galnerix.giftcenter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galnerix.giftcenter.adapter.AdapterChat;
import com.galnerix.giftcenter.interfaces.chatInterface;
import com.galnerix.giftcenter.modals.Message;
import com.galnerix.giftcenter.ui.Login;
import com.galnerix.giftcenter.utils.AdManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Passed to AdapterChat as its chatInterface, so row actions in the list call back into
 * reportUser, onBanUser, onDeleteMessage and the other overrides below.
 */
public class ChatActivity extends AppCompatActivity implements chatInterface {

    /**
     * dbRef is the room's messages location, and banned and report are top-level nodes. All three
     * are assigned only in initAll, so the moderation callbacks that push to them rely on initAll
     * having run.
     */
    private DatabaseReference dbRef, banned, report;
    /**
     * Kept so that a repeated initAll and onDestroy can detach the earlier value listener instead
     * of leaving it attached.
     */
    private ValueEventListener chatListener;

    private FloatingActionButton btn_more,go_bottom;
    private AdapterChat AdapterChat;
    private FloatingActionButton floatingActionButton;
    /**
     * Shared with AdapterChat, which is built on this same list. It is cleared and refilled on
     * every snapshot, so adapter positions follow the snapshot's key order.
     */
    private final ArrayList<Message> chatLists = new ArrayList<>();
    private EditText inputChat;
    SharedPreferences pref;
    TextView text,user;
    LinearLayout add;
    selectAdapter selectAdapter;

    /**
     * isdone turns true on the first message snapshot, and firebaseAuthWithGoogle reads it to skip
     * a second isMod/initAll round.
     */
    boolean isdone=false;
    /**
     * isScroll is true while the last row is visible, and only then does a new snapshot
     * auto-scroll. isMod holds the result of the "mod" lookup and lifts the cooldown, ban and gold
     * checks on send.
     */
    boolean isScroll=true,isMod =false;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * from_name, from_text and from_id hold the reply target set by onAdd, or the string "null".
     * selected is the bottom-sheet index chosen in selectAdapter, and more is the value actually
     * sent with a message.
     */
    String struserid, username, tgold,img,more,selected,from_name,from_text,from_id;
    private ListView listView;
    private FirebaseDatabase db;
    private FirebaseAuth mAuth;
    TextView more_text;
    LinearLayout more_add;
    ImageView more_image;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mAuth = FirebaseAuth.getInstance();
        // The sign-in result is delivered after onCreate returns, so the views and preference
        // fields assigned below are in place when firebaseAuthWithGoogle runs.
        GetToken();
        Toolbar myToolbar = findViewById(R.id.toolbar);
        text=findViewById(R.id.text);
        add=findViewById(R.id.add);
        user=findViewById(R.id.user);
        more_image=findViewById(R.id.more_image);
        more_add=findViewById(R.id.more_add);
        more_text=findViewById(R.id.more_text);
        findViewById(R.id.cancel).setOnClickListener(v->
                add.setVisibility(View.GONE));

        findViewById(R.id.cancel2).setOnClickListener(v->
                more_add.setVisibility(View.GONE));

        myToolbar.setNavigationOnClickListener(v ->super.onBackPressed());
        myToolbar.setTitle(getIntent().getStringExtra("title"));
        pref=getApplicationContext().getSharedPreferences("giftcenter", MODE_PRIVATE);
        // The fallbacks are "1" for the id, "null" for the name and "0" for gold. tgold is later
        // passed to Integer.parseInt, so the stored value has to be a decimal integer string.
        struserid=pref.getString("user_id","1");
        username=pref.getString("username","null");
        tgold=pref.getString("tgold","0");
        img=pref.getString("image","https://media.example/GiftCenter/nullimage.png");
        go_bottom=findViewById(R.id.btn_bottom);
        btn_more=findViewById(R.id.btn_more);
        listView =findViewById(R.id.chatListView);
       inputChat =findViewById(R.id.text_content);
        // Normal transcript mode together with stacking from the bottom keeps the newest rows
        // anchored at the bottom of the list.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        listView.setStackFromBottom(true);
        // First trigger of initAll. firebaseAuthWithGoogle may call it again if no message
        // snapshot has arrived by then.
        isMod(struserid);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Example: with 50 rows and no headers or footers, a last visible position of 49
                // gives 49 >= 49, so auto-scroll is on and the button is hidden. A last visible
                // position of 40 shows the jump-to-bottom button and stops auto-scroll.
                if(listView.getLastVisiblePosition() - listView.getHeaderViewsCount() -
                        listView.getFooterViewsCount() >= AdapterChat.getCount()-1){
                    isScroll=true;
                    go_bottom.setVisibility(View.GONE);
                }else {
                    isScroll=false;
                    go_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        go_bottom.setOnClickListener(view->{
            listView.smoothScrollToPosition(AdapterChat.getCount() - 1);
        });
        floatingActionButton=findViewById(R.id.btn_send);
        // Kept for initAll, which builds every room reference from this instance.
        db=FirebaseDatabase.getInstance();
    }
    /**
     * Value object pushed to "reports" and "banned". Firebase maps its public getters to user_id
     * and mod children, which the orderByChild queries in this class filter on.
     */
    public static class UserID{
        String user_id,mod;
        public String getMod() {
            return mod;
        }
        public String getUser_id() {
            return user_id;
        }
        public UserID(String user_id, String mod) {
            this.user_id = user_id;
            this.mod = mod;

        }
    }

    @Override
    public void reportUser(String id, String mod) {
       UserID message=new UserID(id,mod);
        // Loads the reports that carry this mod value and pushes a new one only if none of them
        // already has this user_id, so a repeated report for the same pair is not added again.
        FirebaseDatabase.getInstance().getReference().child("reports").orderByChild("mod").equalTo(mod).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
               boolean reported = false;
               for (DataSnapshot mainSnapshot: dataSnapshot.getChildren()) {
                   if(id.equals(mainSnapshot.child("user_id").getValue(String.class))){
                       reported = true;
                   }
               }
               if(!reported){
                   report.push().setValue(message);
               }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        // more than three reports get the user banned
        FirebaseDatabase.getInstance().getReference().child("reports").orderByChild("user_id").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This query runs alongside the one above, so its count may not yet include the
                // report just pushed. More than 3 means four or more stored reports, for example 4
                // reports leads to a ban entry.
                if(dataSnapshot.exists()&&dataSnapshot.getChildrenCount()>3){
                    // The ban entry is written with the fixed mod value "9999" rather than a
                    // caller-supplied one.
                    UserID message=new UserID(id,"9999");
                    FirebaseDatabase.getInstance().getReference().child("banned").orderByChild("user_id").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // Pushes only when the user has no ban entry yet, so the automatic ban
                            // does not stack entries.
                            if(!dataSnapshot.exists()){
                                banned.push().setValue(message);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onBanUser(String id, String mod) {
        UserID message=new UserID(id,mod);
        FirebaseDatabase.getInstance().getReference().child("banned").orderByChild("user_id").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(!dataSnapshot.exists()){
                    banned.push().setValue(message);
                }else {
                    for (DataSnapshot mainSnapshot: dataSnapshot.getChildren()) {
                       mainSnapshot.getRef().removeValue();
                    }
                    }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onDeleteMessage(String id, boolean visible) {
        Map<String, Object> map = new HashMap<>();
        if(visible){
            map.put("visible",false);
        }else {
            map.put("visible",true);
        }
        FirebaseDatabase.getInstance().getReference().child("rooms").child(getIntent().getStringExtra("key")).child("messages").child(id).updateChildren(map);

    }
    @Override
    public void onDeleteMessageUser(String id, boolean user_visible) {
        Map<String, Object> map = new HashMap<>();
        if(user_visible){
            map.put("user_visible",false);
        }else {
            map.put("user_visible",true);
        }
        FirebaseDatabase.getInstance().getReference().child("rooms").child(getIntent().getStringExtra("key")).child("messages").child(id).updateChildren(map);
    }


    @Override
    public void onStart(String key, String title) {

    }


    @Override
    public void onRemove(int position) {
        chatLists.remove(position);
        AdapterChat.notifyDataSetChanged();
    }

    @Override
    public void onAdd(String name,String text1,String id) {
        add.setVisibility(View.VISIBLE);
        user.setText(name);
        text.setText(text1);
        from_id=id;
        from_text=text1;
        from_name=name;
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent();
        intent.putExtra( "item",position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Single-value lookup of the id under "mod". Both outcomes set isMod and call initAll, but a
     * cancelled query only shows a toast, so initAll does not run in that case.
     */
    public void isMod(String id){
        FirebaseDatabase.getInstance().getReference().child("mod").orderByChild("user_id").equalTo(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                isMod = dataSnapshot.exists();
                initAll();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(ChatActivity.this, getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initAll() {
        // A new adapter is created on each call so it receives the current isMod value.
        AdapterChat = new AdapterChat(this,chatLists,struserid,this, isMod);
        listView.setAdapter(AdapterChat);

        if (chatListener != null) {
            dbRef.removeEventListener(chatListener);
        }
        // getRef() on the query returns the plain messages location, so push() in the send handler
        // writes there. The 50-item limit comes from the listener query below.
        dbRef = db.getReference("rooms").child(getIntent().getStringExtra("key")).child("messages").orderByKey().limitToLast(50).getRef();
        banned=db.getReference("banned");
        report=db.getReference("reports");
        // Push keys sort by creation time, so the last 50 by key are the newest 50 messages. The
        // listener fires again after every change, including this client's own sends.
        chatListener = dbRef.limitToLast(50).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
               // Each snapshot replaces the whole list rather than merging into it.
               chatLists.clear();
                isdone =true;
                for (DataSnapshot child : snapshot.getChildren()) {
                    Message chat = child.getValue(Message.class);
                    if(chat!=null){
                        // The snapshot key is stored on the message so later moderation calls can
                        // address it by id.
                        chat.setKey(child.getKey());
                    }
                    chatLists.add(chat);
                }
               AdapterChat.notifyDataSetChanged();
                // Only follows new messages when the user was already at the bottom, so reading
                // older messages is not interrupted.
                if(isScroll){
                    scrollDown();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        inputChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // keep the input at five lines at most
                if (inputChat.getLineCount() > 5) {
                    // With a collapsed cursor the selection start and end are equal, so this
                    // deletes the one character just before the cursor, the one that pushed the
                    // text past the limit. The deletion fires the watcher again.
                    inputChat.getText().delete(inputChat.getSelectionEnd() - 1, inputChat.getSelectionStart());
                }
                // The send button exists only while there is text, so empty sends cannot start.
                if (inputChat.getText().toString().length() >0) {
                    floatingActionButton.setVisibility(View.VISIBLE);
                } else {
                    floatingActionButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Builds a fresh bottom sheet on each tap. The seven icons pair with R.array.chat by
        // index, so that array must not have more than seven entries or binding reads past
        // listIcons.
        btn_more.setOnClickListener(v->{
                    BottomSheetDialog dialog=new BottomSheetDialog(this,R.style.Theme_Design_BottomSheetDialog);
                    View view = LayoutInflater.from(this).inflate(R.layout.bottom_chat,null);
                    RecyclerView recyclerView = view.findViewById(R.id.list);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));

                    int[] drawables={R.drawable.ic_piggy,R.drawable.ic_tasks,
                            R.drawable.ic_invite,R.drawable.ic_spctask,R.drawable.ic_wallet,R.drawable.ic_shop,R.drawable.ic_pool};
                    selectAdapter=new selectAdapter(ChatActivity.this,getResources().getStringArray(R.array.chat),drawables,dialog);
                    recyclerView.setAdapter(selectAdapter);
                    dialog.setContentView(view);
                    dialog.show();
                }

        );

        floatingActionButton.setOnClickListener(v -> {

            AdManager adManager=new AdManager(ChatActivity.this);
            // The interstitial is shown before any validation, on every tap for which isShow
            // reports true.
            if(adManager.isShow()){
                adManager.minterstitialAd.show(ChatActivity.this);
            }
            if (inputChat.getText().length() >= 1) {


                if(!isMod) {
                    // Non-moderators get a 4000 ms send cooldown. The Handler re-enables the
                    // button after the delay.
                    floatingActionButton.setEnabled(false);
                    new Handler().postDelayed(() -> floatingActionButton.setEnabled(true), 4000);
                }
                // If the reply bar is still open, the reply target is kept and the bar is hidden.
                // Otherwise from_* are reset to "null" so a dismissed reply is not attached.
                if(add.getVisibility()==View.VISIBLE){
                    add.setVisibility(View.GONE);
                }else {
                    from_name="null";
                    from_text="null";
                    from_id="null";
                }
                if(more_add.getVisibility()==View.VISIBLE){

                    // The picked index is sent only while its bar is visible, and selected is
                    // reset afterwards, so the pick is used by one message only.
                    more=selected;
                    more_add.setVisibility(View.GONE);
                    selected="null";
                }else {
                    more="null";
                }

                // The ban state is checked when sending. The message is built inside the callback,
                // so the input text is read when the query answers, not when the button was
                // tapped.
                FirebaseDatabase.getInstance().getReference().child("banned").orderByChild("user_id").equalTo(struserid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()&&!isMod){
                            final Dialog dialog = new Dialog(ChatActivity.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_won);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            TextView text = dialog.findViewById(R.id.text);
                            dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
                            text.setText(getString(R.string.banned_by));
                            dialog.show();
                        }else if(Integer.parseInt(tgold)<50&&!isMod){
                            final Dialog dialog = new Dialog(ChatActivity.this);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_won);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.setCancelable(true);
                            TextView text =  dialog.findViewById(R.id.text);
                            CardView okey =  dialog.findViewById(R.id.okey);
                            dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
                            okey.setVisibility(View.VISIBLE);
                            okey.setOnClickListener(view -> onClick(1));
                            text.setText(getString(R.string.needgold_by));
                            dialog.show();
                        }else {
                            long now = System.currentTimeMillis();
                            Date d = new Date(now);
                            // Only hours and minutes are stored, formatted in the device's default
                            // time zone.
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                            String cTime = format.format(d);
                            // !dataSnapshot.exists() is true for every non-moderator who reaches
                            // this branch, because banned non-moderators were stopped above. The
                            // last argument is true from 50 gold up, for example "50" gives 50 >
                            // 49.
                            Message chat = new Message(inputChat.getText().toString(), struserid, cTime,
                                    username,img,!dataSnapshot.exists(),from_name,from_text,from_id, isMod,true,more,tgold,
                                    Integer.parseInt(tgold)>49);

                            dbRef.push().setValue(chat);
                            // Scrolls toward the current last row. The pushed message appears only
                            // when the listener delivers the next snapshot.
                            listView.smoothScrollToPosition(AdapterChat.getCount() - 1);
                            Map<String, Object> map = new HashMap<>();
                            // The preview is built from the text before the input is cleared on
                            // the next line, so this order has to stay.
                            map.put("alt_title", username+": "+inputChat.getText().toString());
                            inputChat.setText("");
                            // Stores the preview as alt_title on the room_names entry for this
                            // room key.
                            FirebaseDatabase.getInstance().getReference().child("room_names").child(getIntent().getStringExtra("key")).updateChildren(map);
                        }
                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        Toast.makeText(ChatActivity.this, getString(R.string.error_tryagain), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the room listener so snapshots stop reaching this destroyed activity.
        if (chatListener != null) {
            dbRef.removeEventListener(chatListener);
        }
    }

    public void scrollDown() {
        // Posted so the selection runs after the list has processed the latest adapter change.
        listView.post(() -> listView.setSelection(AdapterChat.getCount() - 1));
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the Google ID token is passed, with no access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Skips isMod when messages already arrived, which avoids a second initAll
                        // that would rebuild the adapter and listener.
                        if(!isdone) {
                            isMod(struserid);
                        }
                    }
                });
    }

    private void GetToken() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // A failed silent sign-in signs out and opens Login. This activity is not finished, so it
        // stays on the back stack.
        mGoogleSignInClient.silentSignIn().addOnSuccessListener(this, this::firebaseAuthWithGoogle).addOnFailureListener(this, e -> {
            mGoogleSignInClient.signOut();
            startActivity(new Intent(getApplicationContext(), Login.class));
        });
    }
    /**
     * An inner class, so its click handler can write the activity's selected field and the views
     * of the item bar.
     */
    public class selectAdapter extends RecyclerView.Adapter<selectAdapter.MyviewHolder> {
        Context context;
        String[] listItems;
        int[] listIcons;
        BottomSheetDialog dialog;
        public selectAdapter(Context context, String[] list, int[] icons,BottomSheetDialog dialog) {
            this.context = context;
            listItems=list;
            listIcons=icons;
            this.dialog=dialog;
        }
        @NonNull
        @Override
        public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.list_chatitem,parent,false);
            return new MyviewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyviewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.text.setText(listItems[position]);
            holder.image.setBackgroundResource(listIcons[position]);
            holder.select.setOnClickListener(view->{
                // Stores the position as a string. It is sent as more only if more_add is still
                // visible when the next message goes out.
                selected= String.valueOf(position);
                dialog.dismiss();
                more_add.setVisibility(View.VISIBLE);
                more_image.setBackgroundResource(listIcons[position]);
                more_text.setText(listItems[position]);

            });

        }
        @Override
        public int getItemCount() {
            // A null item array gives a count of zero instead of failing.
            int ret = 0;
            if (listItems!=null) {
                ret = listItems.length;
            }
            return ret;
        }
        public class MyviewHolder extends RecyclerView.ViewHolder{
            TextView text;
            ImageView image;
            RelativeLayout select;
            public MyviewHolder(@NonNull View itemView) {
                super(itemView);
                text=itemView.findViewById(R.id.text1);
                image=itemView.findViewById(R.id.image);
                select=itemView.findViewById(R.id.select);
            }
        }
    }
}
