/*
 * Plain row data for past payouts, filled through setters. MyCustomBuy shows title, alttitle and
 * dttime. id has a setter but no getter, so nothing can read it back.
 */
package com.galnerix.giftcenter.custom;

public class DataRefferal {
    /**
     * All strings; unset fields stay null and show as empty text.
     */
    private String id, title, tittle2, alttitle, alttitle2, dttime, url;

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getTittle2() { return tittle2; }
    public void setTittle2(String tittle2) { this.tittle2 = tittle2; }

    public String getAlttitle() { return alttitle; }
    public void setAlttitle(String alttitle) { this.alttitle = alttitle; }

    public String getAlttitle2() { return alttitle2; }
    public void setAlttitle2(String alttitle2) { this.alttitle2 = alttitle2; }

    public String getDttime() { return dttime; }
    public void setDttime(String dttime) { this.dttime = dttime; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
