/*
 * Shared, mutable static settings read across the app. BASE_URL is joined with one of the PHP
 * endpoint names to build a request URL, as Envanter does with ENVANTER. KEY is the AES key that
 * Encryptor uses for the per-request session key, so its byte length must be 16, 24 or 32. The "0"
 * counters hold numeric text; for example, TOTALC is parsed as an int.
 */
package com.galnerix.giftcenter;

public class Constant {
    public static String PHONE_NUMBER = "";
    public static String NAME="0";
    public static String IMAGE="nullimage.png";
    public static String BASE_URL = "https://www.giftapp.example/GiftCenter/";
    public static String GUNCEL = "guncel.php";
    public static String CHECKIDS = "checkid.php";
    public static String PHONE = "phone.php";
    public static String LOGIN = "login.php";
    public static String LOGIN2 = "login2.php";
    public static String BILGILER = "bilgiler.php";
    public static String BILGILER2 = "Sprofil.php";
    public static String GETLASTBUYS = "Slastbuys.php";
    public static String GETTARIH = "gettarih.php";
    public static String ENVANTER = "envanter.php";
    public static String GECMISAC = "Invites.php";
    public static String REF_CODE = "Refcode.php";
    public static String WITHDRAW = "Payout.php";
    public static String LASTBUYERS = "lastbuyers.php";
    public static String SCOREBOARD = "Scoreboard.php";
    public static String ANKETLER = "ON";
    /**
     * Turned into key bytes with String.getBytes(), so a key of any other length makes Cipher.init
     * throw inside Encryptor.
     */
    public static String KEY = "YOUR_AES_KEY_16B";
    public static String VIDEO = "0";
    /**
     * Must stay a plain integer string, because Envanter.onCreate passes it to Integer.parseInt.
     */
    public static String TOTALC = "0";
    public static String REFS = "0";
    public static String REFCODER = "0";
    public static String TIME = "0";
    public static String SAVE = "0";
    public static String TARIH = "tarih";
}
