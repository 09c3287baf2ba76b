/*
 * Gson reads the login answer into two strings: statu is the server's status word as text and
 * user_id the account id, unparsed; either is null when its key is absent.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of login.php.
 */
public class LoginModal {

    @SerializedName("statu")
    @Expose
    private String statu;

    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getStatu() {
        return statu;
    }

    public String getUser_id() {
        return user_id;
    }
}
