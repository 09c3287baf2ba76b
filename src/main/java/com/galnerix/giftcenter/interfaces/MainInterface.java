package com.galnerix.giftcenter.interfaces;

/** Written from its callers (it was missing). */
public interface MainInterface {
    void startChat(String key, String title);
}
