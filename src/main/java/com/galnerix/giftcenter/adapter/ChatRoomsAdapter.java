/*
 * Fills a list view with list_room rows, each showing a room's image loaded by Picasso, its title
 * and its alternate title, all read from the list field by position.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.interfaces.chatInterface;
import com.galnerix.giftcenter.modals.ChatRoomsModal;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows chat rooms; tapping the open control passes the room's key and title to
 * chatInterface.onStart.
 */
public class ChatRoomsAdapter extends ArrayAdapter<ChatRoomsModal> {

    private List<ChatRoomsModal> list;
    private final Context context;
    private chatInterface chatInterface;

    public ChatRoomsAdapter(Context context, ArrayList<ChatRoomsModal> list, chatInterface chatInterface) {
        // Layout id 0 is passed because getView inflates list_room itself and never uses
        // ArrayAdapter's own row layout.
        super(context, 0, list);
        this.context = context;
        this.list = list;
        this.chatInterface = chatInterface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View listItem = LayoutInflater.from(getContext()).inflate(R.layout.list_room, parent, false);

        TextView title = listItem.findViewById(R.id.title);
        TextView alt_title = listItem.findViewById(R.id.alt_title);

        ImageView image = listItem.findViewById(R.id.image);

        Picasso.get().load(list.get(position).getImage()).into(image);

        title.setText(list.get(position).getTitle());
        alt_title.setText(list.get(position).getAlt_title());

        // The lambda captures position and reads the list again when the open control is tapped,
        // so it passes whatever item sits at that index at click time.
        listItem.findViewById(R.id.open).setOnClickListener(view -> chatInterface.onStart(list.get(position).getKey(), list.get(position).getTitle()));

        return listItem;
    }
}
