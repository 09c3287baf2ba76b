/*
 * Carries one chat message: its text and sender (user_id, username, img), three from_ values, and
 * flags for user visibility, moderator, visibility and gold. All fourteen stored values go through
 * one constructor in a fixed order, and the tests pass the text "null" for the from_ and more
 * values they do not use. key is not a constructor argument; it is attached afterwards through
 * setKey.
 */
package com.galnerix.giftcenter.modals;

/** One chat message as ChatActivity stores it under "rooms/KEY/messages". */
public class Message {

    private String text;
    private String user_id;
    private String time;
    private String username;
    private String img;
    private boolean user_visible;
    private String from_name;
    private String from_text;
    private String from_id;
    private boolean mod;
    private boolean visible;
    private String more;
    private String tgold;
    private boolean gold;
    /**
     * transient keeps key out of Java serialization; it is null until setKey is called.
     */
    private transient String key;

    /**
     * The order is strict and four booleans (user_visible, mod, visible, gold) sit among the
     * strings, so two swapped arguments of the same type still compile and silently store the
     * wrong values.
     */
    public Message(String text, String user_id, String time, String username, String img, boolean user_visible,
                   String from_name, String from_text, String from_id, boolean mod, boolean visible,
                   String more, String tgold, boolean gold) {
        this.text = text;
        this.user_id = user_id;
        this.time = time;
        this.username = username;
        this.img = img;
        this.user_visible = user_visible;
        this.from_name = from_name;
        this.from_text = from_text;
        this.from_id = from_id;
        this.mod = mod;
        this.visible = visible;
        this.more = more;
        this.tgold = tgold;
        this.gold = gold;
    }

    public String getText() {
        return text;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public boolean isUser_visible() {
        return user_visible;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_text() {
        return from_text;
    }

    public boolean isMod() {
        return mod;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getMore() {
        return more;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
