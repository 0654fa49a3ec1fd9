/*
 * Turns passwords into hex digests for the request forms; any failure, not only null input, comes
 * back as null instead of an exception.
 */
package com.garreria.kerkrteacher.media;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password digests as the server takes them. encrypt gives the MD5 of the text in lower-case hex;
 * hmacEncrypt gives the HMAC-SHA1 of that MD5 under the app's key, so the server can make the
 * second form from the first. Both give null when the text is null.
 */
public class EncryptUtil {

    private static final String HMAC_KEY = "kerkrteacher";

    public static String encrypt(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String hmacEncrypt(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(HMAC_KEY.getBytes("UTF-8"), "HmacSHA1"));
            // A null from encrypt makes getBytes throw, and the catch turns that into null.
            return toHex(mac.doFinal(encrypt(text).getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff makes each byte 0..255 and %02x pads it to two digits, e.g. -1
            // gives "ff" and 10 gives "0a", so a 16-byte MD5 gives 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
