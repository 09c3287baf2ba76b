/*
 * Carries a profile as plain String and Integer fields with accessors, built in Java through the
 * two-argument constructor or filled by a JSON reader. No field has SerializedName, so with Gson
 * each JSON key must equal the Java field name exactly, underscores included, as in next_game or
 * pool_golds. No field has Expose either, so a Gson instance that requires Expose would leave
 * every field null.
 */
package com.galnerix.giftcenter.modals;

public class ProfilModal {

    /**
     * code, error, next_game, last_taken, tic, z and s expose only getters, so they change only
     * through deserialization or reflection and stay null on instances built with the constructor.
     */
    private String code;

    private String error;

    private String next_game;

    private String last_taken;

    private String tic;

    private String x;

    private String z;

    private String s;

    private String locked;

    private String pool_golds;

    private String approved;

    private String ticket;

    public String getLast_taken() {
        return last_taken;
    }

    public String getNext_game() {
        return next_game;
    }

    public String getTic() {
        return tic;
    }

    public String getError() {
        return error;
    }

    public String getCode() {
        return code;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getZ() {
        return z;
    }



    public String getS() {
        return s;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getPool_golds() {
        return pool_golds;
    }

    public void setPool_golds(String pool_golds) {
        this.pool_golds = pool_golds;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getApproved() {
        return approved;
    }

    public void setApproved(String approved) {
        this.approved = approved;
    }

    /**
     * email and goid are the only fields the constructor assigns; every other field starts null.
     */
    private String email;
    private String goid;



    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRefgold() {
        return refgold;
    }

    public void setRefgold(String refgold) {
        this.refgold = refgold;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getLast_collect() {
        return last_collect;
    }

    public void setLast_collect(String last_collect) {
        this.last_collect = last_collect;
    }

    public String getDay_last() {
        return day_last;
    }

    public void setDay_last(String day_last) {
        this.day_last = day_last;
    }

    /**
     * Java allows fields to be declared after the accessors that use them, and name-based JSON
     * mapping ignores declaration order.
     */
    private String statu;

    private String username;
    private String refgold;
    private String reward;
    private String last_collect;
    private String day_last;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    /**
     * user_id is an Integer rather than a String, so getUser_id can return null, and unboxing that
     * null into an int throws NullPointerException.
     */
    private Integer user_id;

    /**
     * The parameters come as goid, then email, while the fields are declared email first; both are
     * Strings, so swapped arguments still compile. Without a no-argument constructor or a
     * registered InstanceCreator, Gson allocates instances without calling this constructor.
     */
    public ProfilModal(String goid, String email) {
        this.email = email;
        this.goid = goid;

    }



    public String getGoid() {
        return goid;
    }

    public void setGoid(String goid) {
        this.goid = goid;
    }



    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }


    public String getRefs() {
        return refs;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }

    public String getTgorev() {
        return tgorev;
    }

    public void setTgorev(String tgorev) {
        this.tgorev = tgorev;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    /**
     * These values, golds and refs included, are kept as text; callers parse them and must handle
     * null when a key is missing.
     */
    private String golds;

    private String refs;

    private String tgorev;

    private String time;

    private String url;

    private String tarih;

}
