/*
 * Declares the server endpoints as a Retrofit interface. A client such as
 * ApiClient.getClient().create(RetrofitAPI.class) builds an implementation whose methods each
 * return an unexecuted Call, which is then run with enqueue or execute. Every endpoint is a POST
 * to a script path relative to the client's base URL. Each argument goes into the URL query string
 * through @Query, not into a request body, and the response body is converted into the declared
 * model or list of models.
 */
package com.galnerix.giftcenter.api;

import com.galnerix.giftcenter.modals.BonusModal;
import com.galnerix.giftcenter.modals.DailyModal;
import com.galnerix.giftcenter.modals.EarnsModal;
import com.galnerix.giftcenter.modals.EnvanterModal;
import com.galnerix.giftcenter.modals.GoalModel;
import com.galnerix.giftcenter.modals.InvitesModal;
import com.galnerix.giftcenter.modals.LastBuysModal;
import com.galnerix.giftcenter.modals.LastEarnModal;
import com.galnerix.giftcenter.modals.LoginModal;
import com.galnerix.giftcenter.modals.Offer;
import com.galnerix.giftcenter.modals.PoolsModal;
import com.galnerix.giftcenter.modals.ProfilModal;
import com.galnerix.giftcenter.modals.ShopBuyModal;
import com.galnerix.giftcenter.modals.ShopListModal;
import com.galnerix.giftcenter.modals.ShopModal;
import com.galnerix.giftcenter.modals.StaskModal;
import com.galnerix.giftcenter.modals.TaskModal;
import com.galnerix.giftcenter.modals.TopModal;
import com.galnerix.giftcenter.modals.UserEnvanterModal;
import com.galnerix.giftcenter.modals.UserTasksModal;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitAPI {

    @POST("getshoplist.php")
    Call<List<ShopListModal>> getMovielist (@Query("id") String id
    );

    @POST("qcollectstasks.php")
    Call<ProfilModal> qgetcollectstasks(@Query("token") String token,@Query("id") String id
    );

    @POST("check_coupon.php")
    Call<ProfilModal> check_coupon(@Query("token") String token,@Query("c") String c
    );

    @POST("qleveltasks.php")
    Call<List<StaskModal>> qgetstasks(@Query("token") String token,
                                      @Query("lang") String lang
    );

    @POST("quserearns.php")
    Call<List<EarnsModal>> getearns(
            @Query("token") String token
    );

    @POST("qrefcode.php")
    Call<ProfilModal> qsetref(@Query("token") String token,
                              @Query("pcode") String pcode
    );

    @POST("userprofile.php")
    Call<ProfilModal> getuserprofile(@Query("user_id") String uid
    );

    /**
     * Endpoints with no parameters send a bare POST with no query string, carrying nothing from
     * the caller.
     */
    @POST("lastpools.php")
    Call<List<PoolsModal>> lastpools(
    );

    @POST("topw.php")
    Call<List<TopModal>> topw(
    );

    @POST("follow.php")
    Call<ProfilModal> follow(@Query("token") String token,
                             @Query("user_id") String user_id,
                             @Query("f_user_id") String f_user_id
    );

    @POST("qgetenvanter.php")
    Call<List<EnvanterModal>> qgetenvanter(
            @Query("token") String token
    );

    @POST("topm.php")
    Call<List<TopModal>> topm(
    );

    @POST("getlastbonus.php")
    Call<List<BonusModal>> getlastbonus(
    );

    @POST("getlastcoupons.php")
    Call<List<BonusModal>> getlastcoupons(
    );

    /**
     * The query keys differ from the Java parameter names: spin is sent as r and post_id as id.
     */
    @POST("paket.php")
    Call<ProfilModal> paket(
            @Query("token") String token,
            @Query("r") String spin,
            @Query("id") String post_id
    );

    /**
     * The key spin_c carries the argument named spin; the other three keys match their parameter
     * names.
     */
    @POST("luckywheel_new.php")
    Call<ProfilModal> luckywheel(
            @Query("token") String token,
            @Query("get_game") String get_game,
            @Query("trans") String trans,
            @Query("spin_c") String spin
    );

    @POST("getguncel.php")
    Call<ProfilModal> getguncel(
    );

    @POST("getusero.php")
    Call<ProfilModal> getusero(@Query("user_id") String uid
    );

    @POST("getinvites.php")
    Call<List<InvitesModal>> getinvites(
    );

    @POST("qgetlastearns.php")
    Call<List<LastEarnModal>> qgetlastearn(@Query("token") String token
    );

    @POST("gettime_admob.php")
    Call<ProfilModal> gettime_admob(@Query("token") String token
    );

    @POST("qgettime.php")
    Call<ProfilModal> qgettime(
            @Query("token") String token
    );

    @POST("qprofil.php")
    Call<ProfilModal> qgetprofil(
            @Query("token") String token
    );

    @POST("getshop.php")
    Call<List<ShopModal>> getMovies(
    );
    @POST("getmobi.php")
    Call<List<Offer>> getmobi(
            @Query("token") String token,
            @Query("country") String country,
            @Query("user_id") String user_id,
            @Query("type") String type
    );


    @POST("getshopall.php")
    Call<List<GoalModel>> getShopList(
    );

    @POST("scratch.php")
    Call<ProfilModal> scratch(
            @Query("token") String token
    );

    @POST("setDevice.php")
    Call<ProfilModal> setDevice(@Query("token") String token,
                                @Query("array") String array
    );
    @POST("quserenvanter.php")
    Call<List<UserEnvanterModal>> quserenvanter(@Query("user_id") String uid
    );

    /**
     * The argument named user_id is sent under the key oid, separate from the id key.
     */
    @POST("qshop.php")
    Call<ShopBuyModal> qgetshop(
            @Query("prod_id") String prod_id,
            @Query("id") String id,
            @Query("token") String token,
            @Query("oid") String user_id
    );

    @POST("givs.php")
    Call<ProfilModal> givs(
    );

    @POST("qgetusertasks.php")
    Call<List<UserTasksModal>> getusertasks(
            @Query("user_id") String user_id
    );

    @POST("lasttasks.php")
    Call<List<TaskModal>> gettasks(
    );

    @POST("qsetdailylogin.php")
    Call<DailyModal> qsetdaily(@Query("token") String token
    );

    /**
     * Only the annotations decide the keys sent, and here they are shifted from the parameter
     * names: uid goes out as token, price as orderid, token as otoken, payment as productId, sku
     * as sign, sign as data and amount as total. Callers must pass values in the order of the
     * keys, not by the names.
     */
    @POST("credit.php")
    Call<ProfilModal> setcredit(
            @Query("token") String uid,
            @Query("orderid") String price,
            @Query("otoken") String token,
            @Query("productId") String payment,
            @Query("sign") String sku,
            @Query("data") String sign,
            @Query("total") String amount
    );

    /**
     * Same key-to-parameter mapping as setcredit, posted to a different script.
     */
    @POST("creditgold.php")
    Call<ProfilModal> setcreditgold(
            @Query("token") String uid,
            @Query("orderid") String price,
            @Query("otoken") String token,
            @Query("productId") String payment,
            @Query("sign") String sku,
            @Query("data") String sign,
            @Query("total") String amount
    );

    /**
     * Returns a LoginModal rather than a ProfilModal. The array key, also used by setDevice, is
     * passed as a single string.
     */
    @POST("login.php")
    Call<LoginModal> qlogin(@Query("token") String token,
                            @Query("device_token") String device_token,
                            @Query("device_id") String device_id,
                            @Query("array") String array
    );

    @POST("qlastbuys.php")
    Call<List<LastBuysModal>> qgetlastbuys(
    );
}
