/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The key is the raw bytes of the given string, so it must be 16, 24 or
 * 32 bytes long. In the Base64 text, '+' is swapped for '-' on encryption and swapped back on
 * decryption. The text can then go unencoded into a form body, where '+' would be read as a space.
 */
package com.galnerix.giftcenter;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Encryptor {

    public static String encrypt(String input, String secretKey){
        // Stays null when any step below throws, since the catch block is empty.
        byte[] encrypted = null;
        try {
            // Create key and cipher
            Key aesKey = new SecretKeySpec(secretKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            encrypted = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
        }
        return new String(Base64.encodeBase64(encrypted)).replace("+","-");
    }

    public static String decrypt(String data, String secretKey) {
        // Reverses the '-' substitution before Base64 decoding; '/' and '=' were never
        // substituted.
        data = data.replace("-","+");
        byte[] decrypted = null;
        try {
            // Create key and cipher
            Key aesKey = new SecretKeySpec(secretKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            // decrypt the text
            decrypted = cipher.doFinal(Base64.decodeBase64(data));
        } catch (Exception e) {
        }
        // Returns null on any failure, such as a wrong key, bad padding or a wrong key length,
        // instead of throwing.
        return decrypted == null ? null : new String(decrypted);
    }


}
