/*
 * Plain offer data filled through setters. id and bilet can be set, but no getter returns them.
 * title, alttitle, offerurl, coinsbtn, url and ceviriurl can be written and read back.
 */
package com.galnerix.giftcenter.custom;

public class Dataoffers {
    /**
     * Every field is a string, so any number or link is kept as text and unset ones stay null.
     */
    private String id, title, alttitle, bilet, offerurl, coinsbtn, url, ceviriurl;

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAlttitle() { return alttitle; }
    public void setAlttitle(String alttitle) { this.alttitle = alttitle; }

    public void setBilet(String bilet) { this.bilet = bilet; }

    public String getOfferurl() { return offerurl; }
    public void setOfferurl(String offerurl) { this.offerurl = offerurl; }

    public String getCoinsbtn() { return coinsbtn; }
    public void setCoinsbtn(String coinsbtn) { this.coinsbtn = coinsbtn; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getCeviriurl() { return ceviriurl; }
    public void setCeviriurl(String ceviriurl) { this.ceviriurl = ceviriurl; }
}
