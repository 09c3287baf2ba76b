/*
 * Row actions a chat list sends to its host. AdapterChat calls onAdd, onClick, onDeleteMessage,
 * onDeleteMessageUser, reportUser and onBanUser.
 */
package com.galnerix.giftcenter.interfaces;

public interface chatInterface {
    void onDeleteMessage(String id, boolean visible);
    void onDeleteMessageUser(String id, boolean user_visible);
    void onClick(int position);
    void onStart(String key, String title);
    void reportUser(String id, String mod);
    void onRemove(int position);
    void onBanUser(String id, String mod);
    void onAdd(String name, String text, String id);
}
