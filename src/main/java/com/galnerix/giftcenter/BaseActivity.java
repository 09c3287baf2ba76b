package com.galnerix.giftcenter;

import androidx.appcompat.app.AppCompatActivity;

import com.galnerix.giftcenter.modals.Offer;
import com.galnerix.giftcenter.modals.ShopModal;

import java.util.List;

/**
 * Base of the list screens. Holds the backend address and the lists the screens cache between visits.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * ApiClient reads this on every build, so a new value reaches only clients built after the
     * change.
     */
    public static String BASE_URL = Constant.BASE_URL;

    public static List<Offer> OFFERS2;

    public static List<ShopModal> SHOPS;

    public static String USER_ID;

    public static String POOL;
}
