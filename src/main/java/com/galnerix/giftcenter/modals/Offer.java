/*
 * Gson fills one offer from its JSON keys and renames snake_case keys such as offer_url_easy to
 * camelCase fields. Every value except amount is a string, and there are no setters.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer of the offer list.
 */
public class Offer {

    @SerializedName("offer_id")
    @Expose
    private String offerId;

    @SerializedName("offer_name")
    @Expose
    private String offerName;

    @SerializedName("offer_desc")
    @Expose
    private String offerDesc;

    /**
     * amount is a boxed Integer, so it is null when the key is missing or null, and unboxing it to
     * int then throws NullPointerException; a fractional value such as 2.5 makes Gson fail to
     * parse the answer.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("preview_url")
    @Expose
    private String previewUrl;

    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;

    @SerializedName("offer_url_easy")
    @Expose
    private String offerUrlEasy;

    public String getOfferId() {
        return offerId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getOfferUrlEasy() {
        return offerUrlEasy;
    }
}
