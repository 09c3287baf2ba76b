/*
 * Shows a live list of chat rooms from the Firebase Realtime Database node room_names in a
 * ListView. onCreateView starts a silent Google sign-in. On success, the Google ID token becomes a
 * Firebase credential, the database handle is set and initAll attaches the rooms listener; on
 * failure, the Google client is signed out and the Login screen starts. The listener stays
 * attached until onDestroyView removes it, and choosing a room reaches onStart, which hands it to
 * the host's MainInterface.startChat.
 */
package com.galnerix.giftcenter.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.adapter.ChatRoomsAdapter;
import com.galnerix.giftcenter.interfaces.MainInterface;
import com.galnerix.giftcenter.interfaces.chatInterface;
import com.galnerix.giftcenter.modals.ChatRoomsModal;
import com.galnerix.giftcenter.ui.Login;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class chatroomsfrag extends Fragment implements chatInterface {

    ListView listview;
    private FirebaseAuth mAuth;
    /**
     * Final and shared with the adapter, so it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<ChatRoomsModal> chatLists = new ArrayList<>();
    ChatRoomsAdapter chatRoomsAdapter;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Needed by onStart; set by the one-argument constructor or taken from the host in onAttach.
     */
    MainInterface mainInterface;
    /**
     * Stays null until a sign-in succeeds; initAll and addRoom both rely on it being set.
     */
    private FirebaseDatabase db;
    private DatabaseReference dbRef;
    private ValueEventListener roomsListener;

    public chatroomsfrag(){}

    /**
     * Sets mainInterface; after the no-argument constructor (recreation), onAttach takes the host.
     */
    public chatroomsfrag(MainInterface mainInterface){
        this.mainInterface = mainInterface;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A value passed to the constructor wins over the host. A host that does not implement
        // MainInterface leaves the field null.
        if (mainInterface == null && context instanceof MainInterface) {
            mainInterface = (MainInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chatrooms, container, false);

        listview = rootView.findViewById(R.id.chatListView);
        mAuth = FirebaseAuth.getInstance();
        // The list is filled only after the asynchronous sign-in completes, so the view is
        // returned empty first.
        GetToken();

        return rootView;
    }

    private void initAll() {
        // requireContext throws if the fragment is no longer attached when the sign-in result
        // arrives.
        chatRoomsAdapter = new ChatRoomsAdapter(requireContext(), chatLists,this);
        listview.setAdapter(chatRoomsAdapter);

        dbRef = db.getReference("room_names");
        // Keeps a live listener on the last 50 rooms until the view is destroyed; each change clears
        // the list and rebuilds it in full.
        roomsListener = dbRef.limitToLast(50).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                chatLists.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Each child is mapped onto ChatRoomsModal and tagged with its database key,
                    // so the row can identify its room.
                    ChatRoomsModal c = ds.getValue(ChatRoomsModal.class);
                    if(c != null)
                    c.setKey(ds.getKey());
                    chatLists.add(c);
                }
                chatRoomsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // roomsListener is null when sign-in never succeeded, so nothing is removed then.
        // Otherwise the listener would keep updating a list whose view is gone.
        if (roomsListener != null) dbRef.removeEventListener(roomsListener);
    }

    @Override
    public void onDeleteMessage(final String id, boolean visible) {
        
    }

    @Override
    public void onDeleteMessageUser(final String id, boolean user_visible) {
        
    }

    @Override
    public void onClick(int position) {

    }

    /**
     * Forwards the room key and title to the host; mainInterface must be non-null by this point.
     */
    @Override
    public void onStart(String key, String title) {
        mainInterface.startChat(key,title);
    }

    @Override
    public void reportUser(String id, String mod) {
        
    }

    @Override
    public void onRemove(int position) {

    }

    @Override
    public void onBanUser(String id, String mod) {
        
    }

    @Override
    public void onAdd(String name, String text, String id) {

    }

    /**
     * Written to Firebase with setValue, which stores the public fields image, title and alt_title
     * as child values of the new room.
     */
    public static class addRooms {
        public String image;
        public String title;
        public String alt_title;

        public addRooms(String image, String title,String alt_title) {
            this.image = image;
            this.title = title;
            this.alt_title= alt_title;
        }

    }


    // Pushes a new room only if no room with the same title exists yet.
    public void addRoom(String img, final String title, String alt_title) {
        addRooms newRooms = new addRooms(img, title, alt_title);
        // Matches the title child exactly. The check runs once and does not stay subscribed.
        Query query =
                FirebaseDatabase.getInstance().getReference().child("room_names").orderByChild("title").equalTo(title);

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    // Uses db, so addRoom must run only after firebaseAuthWithGoogle has set it.
                    // push creates a new, time-ordered child key.
                    db.getReference("room_names").push().setValue(newRooms);
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    private void GetToken() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(requireContext(),gso);
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // Both listeners are bound to the activity, so they are dropped if the activity stops
        // before the task finishes.
        task.addOnSuccessListener(requireActivity(), this::firebaseAuthWithGoogle).addOnFailureListener(requireActivity(), e -> {
            mGoogleSignInClient.signOut();
            startActivityChecked(this, new Intent(requireContext(), Login.class));
        });
    }
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // The sign-in task is started without waiting for its result; the database handle and the
        // listener are set up straight away.
        mAuth.signInWithCredential(credential);
        db = FirebaseDatabase.getInstance();
        initAll();
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the fragment.
     */
    public static void startActivityChecked(chatroomsfrag fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/galnerix/giftcenter/fragments/chatroomsfrag;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
