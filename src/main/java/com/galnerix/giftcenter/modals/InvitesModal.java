package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invite: the invited user (the bonus feeds' row) and the one who invited.
 */
public class InvitesModal extends BonusModal {

    /**
     * The inviter's name; all other fields come from BonusModal's row for the invited user.
     */
    @SerializedName("username2")
    @Expose
    private String username2;

    public String getUsername2() {
        return username2;
    }
}
