/*
 * Lets the chat rooms list ask its host to open a room.
 */
package com.galnerix.giftcenter.interfaces;

public interface MainInterface {
    void startChat(String key, String title);
}
