/*
 * Encrypts and decrypts text with Triple DES in CBC mode, PKCS5 padding and an IV built from a
 * fixed string, carrying the ciphertext as Base64 through Base64Util. The key is a time string
 * followed by keyStr. decryptDaily uses the current day (yyyyMMdd) and decryptMinute the current
 * minute (yyyyMMddHHmm); encryptWithTime uses either the caller's timeRandom or the current
 * minute. Both sides therefore have to produce the same time string, in the same time zone, for a
 * decrypt to succeed.
 */
package com.sh.yunrich.huishua.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {

    /**
     * Overwritten by every call with the last key material built; it is static, so it is shared
     * across all callers.
     */
    private static String keyMaterial = "";

    public static String decryptDaily(String bodyStr, String keyStr)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String targetStr = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date();
        String dateString = formatter.format(currentTime);
        keyMaterial = dateString + keyStr;
        // DESedeKeySpec uses the first 24 bytes of the default-charset bytes and throws
        // InvalidKeyException if there are fewer. With the 8-character date, keyStr must therefore
        // supply at least 16 bytes.
        DESedeKeySpec desKey = new DESedeKeySpec(keyMaterial.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec IvParameters = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameters);
        byte[] result = cipher.doFinal(Base64Util.decode(bodyStr));
        targetStr = new String(result, "utf-8");
        return targetStr;
    }

    public static String encryptWithTime(String timeRandom, String bodyStr, String keyStr)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String targetStr = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date currentTime = new Date();
        String dateString = TextUtils.isEmpty(timeRandom) ? formatter.format(currentTime) : timeRandom;
        // With the 12-character minute string, only the first 12 bytes of keyStr reach the key;
        // any further bytes are ignored.
        keyMaterial = dateString + keyStr;

        DESedeKeySpec desKey = new DESedeKeySpec(keyMaterial.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec IvParameters = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameters);
        byte[] result = cipher.doFinal(bodyStr.getBytes("utf-8"));
        // Base64Util.encode inserts a space every 60 characters; Base64Util.decode in the decrypt
        // methods skips them.
        targetStr = Base64Util.encode(result);
        return targetStr;
    }

    public static String decryptMinute(String bodyStr, String keyStr)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String targetStr = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        Date currentTime = new Date();
        String dateString = formatter.format(currentTime);
        keyMaterial = dateString + keyStr;
        DESedeKeySpec desKey = new DESedeKeySpec(keyMaterial.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(desKey);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec IvParameters = new IvParameterSpec("01234567".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameters);
        // Text encrypted in one minute fails to decrypt in the next, usually with
        // BadPaddingException from doFinal.
        byte[] result = cipher.doFinal(Base64Util.decode(bodyStr));
        targetStr = new String(result, "utf-8");
        return targetStr;
    }

}
