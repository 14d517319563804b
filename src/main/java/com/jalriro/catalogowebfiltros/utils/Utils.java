/*
 * Static helpers shared by the app: decrypt checks an HMAC-SHA256 tag and then AES-CBC decrypts a
 * value with the key in encKey, using secureEquals and hexStringToByteArray for the tag check,
 * while the other methods make random strings and report connectivity through context. Both fields
 * are static and must be set before decrypt or isOnline runs.
 */
package com.jalriro.catalogowebfiltros.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    public static Context context;
    public static String encKey;

    public static String decrypt(String ivGen, String valueGen, String mac) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(encKey.getBytes("UTF-8"), "AES");
        byte[] iv = ivGen.getBytes("UTF-8");

        byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);

        byte[] valueBytes = valueGen.getBytes("UTF-8");
        valueBytes = Base64.decode(valueBytes, Base64.DEFAULT);

        SecretKeySpec authKey = new SecretKeySpec(encKey.getBytes(), "HmacSHA256");

        Mac mac256 = Mac.getInstance("HmacSHA256");
        mac256.init(authKey);
        // The tag is computed over the Base64 text of iv and value, not their decoded bytes, and
        // compared with the hex mac; a mismatch returns null before any decryption.
        mac256.update(ivGen.getBytes("UTF-8"));
        byte[] calcMac = mac256.doFinal(valueGen.getBytes("UTF-8"));
        boolean macTrue = secureEquals(calcMac, hexStringToByteArray(mac));
        if (!macTrue) return null;

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(ivBytes));
        byte[] original = cipher.doFinal(valueBytes);

        // el valor descifrado viene serializado: se toma el texto tras la primera comilla
        // y se descartan los dos ultimos caracteres
        int start = 0;
        // Example: plaintext k"abc"; has its first quote at index 1, so start becomes 2 and the
        // copy stops two bytes before the end, giving abc.
        while(original[start] != (byte)0x22)
            start++;
        start++;
        return new String(Arrays.copyOfRange(original, start, original.length-2));
    }


    private static boolean secureEquals(byte[] a, byte[] b) {
        int aLen = a.length;
        int bLen = b.length;
        // Unequal lengths already make diff nonzero, and the loop runs over every byte of a
        // instead of stopping at the first difference.
        int diff = aLen ^ bLen;
        for (int i = 0; i < aLen; i++) {
            diff |= a[i] ^ b[i % bLen];
        }
        return diff == 0;
    }

    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Two hex digits make one byte: "0aff" gives 0x0a and 0xff.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String generateRandomString() {

        // chars allowed in range
        String allowedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "1234567890";
        String temp = "";

        // length of the random string
        for (int i = 0; i < 32; i++) {
            // Each of the 32 characters is drawn from the 62 allowed ones.
            temp += allowedChars.charAt(new SecureRandom().nextInt(allowedChars.length()));
        }
        return temp;
    }

    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) Utils.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
