/*
 * Room data whose field names must match the stored keys, since there are no annotations. The key
 * is set afterwards through the only setter.
 */
package com.galnerix.giftcenter.modals;

/** One room under "room_names". */
public class ChatRoomsModal {

    private String image;
    private String title;
    private String alt_title;
    private String key;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getAlt_title() {
        return alt_title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
