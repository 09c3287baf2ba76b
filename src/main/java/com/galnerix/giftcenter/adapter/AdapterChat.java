/*
 * Builds each chat row from a Message and decides what the viewer may see and do. Whether the row
 * is the viewer's own comes from comparing the viewer id with the sender id. The moderator flag
 * adds the hide and ban actions. Every tap hands the message key or user id to chatInterface,
 * whose host does the work; the adapter itself changes no data.
 */
package com.galnerix.giftcenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galnerix.giftcenter.R;
import com.galnerix.giftcenter.interfaces.chatInterface;
import com.galnerix.giftcenter.modals.Message;
import com.galnerix.giftcenter.ui.UserProfile;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per chat message with the sender's name, image, text and time, the quoted reply, the
 * attached shortcut, and the actions of chatInterface.
 */
public class AdapterChat extends ArrayAdapter<Message> {

    /**
     * The same list handed to ArrayAdapter, so positions index both alike.
     */
    private final ArrayList<Message> list;
    /**
     * The viewer's id; it is compared with each sender's id to mark own messages, and it is sent
     * along as the reporter or moderator in report and ban.
     */
    private final String userId;
    private final chatInterface chatInterface;
    private final boolean isMod;
    /**
     * Indexed by a message's "more" value, in step with the entries of R.array.chat, so one number
     * picks both the icon and the label of the shortcut.
     */
    private final int[] drawables = {R.drawable.ic_piggy, R.drawable.ic_tasks,
            R.drawable.ic_invite, R.drawable.ic_spctask, R.drawable.ic_wallet, R.drawable.ic_shop, R.drawable.ic_pool};

    public AdapterChat(Context context, ArrayList<Message> list, String userId, chatInterface chatInterface, boolean isMod) {
        super(context, 0, list);
        this.list = list;
        this.userId = userId;
        this.chatInterface = chatInterface;
        this.isMod = isMod;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused. Because of that,
        // the reply and shortcut panels only need to be made visible; they start from the layout's
        // default each time.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.list_chat, parent, false);
        Message m = list.get(position);
        boolean own = userId.equals(m.getUser_id());

        TextView name = row.findViewById(R.id.name);
        TextView text = row.findViewById(R.id.text);
        ImageView image = row.findViewById(R.id.image);
        name.setText(m.getUsername());
        if (m.isMod()) {
            name.setTextColor(ContextCompat.getColor(getContext(), R.color.chat_mod));
        }
        ((TextView) row.findViewById(R.id.time)).setText(m.getTime());
        Picasso.get().load(m.getImg()).into(image);

        // a hidden message keeps its place; only moderators and its writer still read it
        if ((m.isVisible() && m.isUser_visible()) || isMod || own) {
            text.setText(m.getText());
        } else {
            text.setText(R.string.chat_hidden);
        }

        LinearLayout reply = row.findViewById(R.id.reply_layout);
        // The sender side may store an absent quote as the text "null", so that counts as no reply
        // as well.
        if (m.getFrom_name() != null && !m.getFrom_name().equals("null")) {
            reply.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.reply_name)).setText(m.getFrom_name());
            ((TextView) row.findViewById(R.id.reply_text)).setText(m.getFrom_text());
        }

        LinearLayout more = row.findViewById(R.id.more_layout);
        // "more" carries the shortcut index as text. For example, "5" shows ic_shop and entry 5 of
        // R.array.chat, and a tap passes 5 to onClick.
        if (m.getMore() != null && !m.getMore().equals("null")) {
            int item = Integer.parseInt(m.getMore());
            more.setVisibility(View.VISIBLE);
            row.findViewById(R.id.more_image).setBackgroundResource(drawables[item]);
            ((TextView) row.findViewById(R.id.more_text)).setText(getContext().getResources().getStringArray(R.array.chat)[item]);
            more.setOnClickListener(v -> chatInterface.onClick(item));
        }

        // One listener opens the sender's profile from both the image and the name, handing over
        // id, image and name so that screen can show them.
        View.OnClickListener profile = v -> {
            Intent intent = new Intent(getContext(), UserProfile.class);
            intent.putExtra("FROM", "chat");
            intent.putExtra("USER_ID", m.getUser_id());
            intent.putExtra("IMG_URL", m.getImg());
            intent.putExtra("USERNAME", m.getUsername());
            getContext().startActivity(intent);
        };
        image.setOnClickListener(profile);
        name.setOnClickListener(profile);

        row.findViewById(R.id.reply).setOnClickListener(v -> chatInterface.onAdd(m.getUsername(), m.getText(), m.getUser_id()));
        TextView delete = row.findViewById(R.id.delete);
        TextView report = row.findViewById(R.id.report);
        TextView ban = row.findViewById(R.id.ban);
        TextView hide = row.findViewById(R.id.hide);
        // Delete is offered only on the viewer's own messages. Its label flips with user_visible,
        // and the current flag is passed so the handler knows which way to switch.
        delete.setVisibility(own ? View.VISIBLE : View.GONE);
        delete.setText(m.isUser_visible() ? R.string.chat_delete : R.string.chat_show);
        delete.setOnClickListener(v -> chatInterface.onDeleteMessageUser(m.getKey(), m.isUser_visible()));
        // Report appears on others' messages only, and ban only for moderators on others'
        // messages.
        report.setVisibility(own ? View.GONE : View.VISIBLE);
        report.setOnClickListener(v -> chatInterface.reportUser(m.getUser_id(), userId));
        ban.setVisibility(isMod && !own ? View.VISIBLE : View.GONE);
        ban.setOnClickListener(v -> chatInterface.onBanUser(m.getUser_id(), userId));
        // Hide shows for moderators on every message, their own included, and toggles the shared
        // isVisible flag.
        hide.setVisibility(isMod ? View.VISIBLE : View.GONE);
        hide.setText(m.isVisible() ? R.string.chat_hide : R.string.chat_show);
        hide.setOnClickListener(v -> chatInterface.onDeleteMessage(m.getKey(), m.isVisible()));
        return row;
    }
}
