/*
 * Provides triple-DES helpers: padded ECB encryption and decryption, random key generation,
 * expansion of hex key strings to triple length, and an 8-byte MAC. The encrypt and decrypt
 * methods build a fresh key through toKey and a fresh Cipher on every call, so no state is shared
 * between calls. calculateMac first has ansix99 chain every block except the last through encrypt,
 * then encrypts that final chained block once more.
 */
package com.landicorp.mpos.util;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DESedeCoder
{
    public static final String          KEY_ALGORITHM    = "DESede";
    
    /**
     * With PKCS5Padding, doFinal always appends a padding block, so an 8-byte input encrypts to 16
     * bytes and a 16-byte input to 24.
     */
    public static final String          CIPHER_ALGORITHM = "DESede/ECB/PKCS5Padding";
    
    private static final String           DEBUG_TAG               = "DESedeCoder";
    
    /**
     * ANSI X.99填充
     * 
     * @param data 填充数据
     * @param key MAC密钥
     * @return 返回填充并逐组加密异或后的数据（最后一组待加密）
     */
    private static byte[] ansix99(byte[] data, byte[] key)
    {
        byte[] ret = null;
        byte[] in = data;
        // A null data array throws NullPointerException here, outside the try block, rather than
        // returning null.
        int i = in.length;// 原字符数字
        // Rounds the length up to a multiple of 8, for example 13 bytes gives ((12 / 8) + 1) * 8 =
        // 16. An empty array gives 8, because -1 / 8 is 0 in Java, so one all-zero block is
        // processed.
        int n = (((i - 1) / 8) + 1) * 8;// 填充后字符数，8的整数倍，不足补0
        byte[] a = new byte[n];
        byte[] c = new byte[8];
        
        try
        {
            System.arraycopy(in, 0, a, 0, i);
            
            for (int j = i; j < n; j++)// 不足补0
            {
                a[j] = 0;
            }
            
            System.arraycopy(a, 0, c, 0, 8);// 取第一组8个字节
            
            for (int k = 8; k < n; k += 8)
            {
                // encrypt returns 16 bytes for this 8-byte block. Only the first 8 are kept, which
                // in ECB mode equal the block's own ciphertext, so the padding block is dropped.
                System.arraycopy(encrypt(c, key), 0, c, 0, 8);// 每组先加密再与下一组异或
                for (int kk = 0; kk < 8; kk++) // Ansi x9.9标准 MAC算法
                {
                    c[kk] = (byte) (c[kk] ^ a[k + kk]);
                }
            }
            // The result is the last block XORed with the running chain but not yet encrypted; on
            // any exception, such as an invalid key, the method returns null instead.
            ret = c;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ret;
    }
    
    /************************************************
     * @功能 计算MAC
     * 
     * @param data MAC数据
     * @param key MAC密钥
     * @return 返回数据，类型是字节数组
     ***********************************************/
    public static byte[] calculateMac(final byte[] data, final byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException
    {
        byte[] in = ansix99(data, key);
        byte[] mac = new byte[8];
        // The final encryption completes the chain. Its first 8 bytes form the MAC, and the
        // trailing padding block is ignored.
        byte[] out = encrypt(in, key);
        System.arraycopy(out, 0, mac, 0, 8);
        Log.d(DEBUG_TAG, "MAC:" + ByteUtils.byte2hex(mac));
        return mac;
    }
    
    /**
     * 转换TDES密钥
     * 
     * @param str
     * @return
     */
    public static String convertTDesKey(String str)
    {
        String dKey = new String();
        String tempKey = new String();
        
        // A 16-character key is repeated three times. A 32-character key gets its first 16
        // characters appended, so a two-part key A+B becomes A+B+A. Every accepted case yields 48
        // characters.
        if (str.length() == 16)
        {
            dKey += str;

            tempKey = str;
            dKey += tempKey;
            dKey += tempKey;
        }
        else if (str.length() == 32)
        {
            dKey += str;

            tempKey = str;
            dKey += tempKey.substring(0, 16);
        }
        else if (str.length() == 48)
        {
            dKey = str;
        }
        
        // Any length other than 16, 32 or 48 returns an empty string; a null argument throws
        // NullPointerException.
        return dKey;
    }
    
    /************************************************
     * @功能 3DES解密
     * 
     * @param data 待解密数据
     * @param key 密钥
     * @return 返回数据，类型是字节数组
     ***********************************************/
    public static byte[] decrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // 生成密钥
        Key keyObj = toKey(key);
        
        // 根据给定的密钥创建一个密码器
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        
        // Each call gets a new Cipher and key, so concurrent callers share no cipher state.
        cipher.init(Cipher.DECRYPT_MODE, keyObj);
        
        // The input must be a multiple of 8 bytes with valid PKCS5 padding, or doFinal throws
        // IllegalBlockSizeException or BadPaddingException; the padding is stripped from the
        // result.
        return cipher.doFinal(data);
    }
    
    /************************************************
     * @功能 3DES加密
     * 
     * @param data 待加密数据
     * @param key 密钥
     * @return 返回数据，类型是字节数组
     ***********************************************/
    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // 生成密钥
        Key keyObj = toKey(key);
        
        // 根据给定的密钥创建一个密码器
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keyObj);
        
        return cipher.doFinal(data);
    }
    
    /************************************************
     * @功能 生成密钥
     * 
     * @return 返回数据，类型是字节数组
     ***********************************************/
    public static byte[] initkey() throws NoSuchAlgorithmException
    {
        
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM);
        
        // 初始化此密钥生成器，使其具有确定的密钥大小
        keyGenerator.init(168);
        // 生成一个密钥
        SecretKey secretKey = keyGenerator.generateKey();
        
        // A 168-bit DESede key encodes to 24 bytes, including the DES parity bits, which matches
        // what toKey expects.
        return secretKey.getEncoded();
    }
    
    /************************************************
     * @功能 转换密钥
     * 
     * @param key 密钥
     * @return 返回数据，类型是Key对象
     ***********************************************/
    public static Key toKey(byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
    {
        // DESedeKeySpec needs at least 24 bytes and uses only the first 24; a shorter array throws
        // InvalidKeyException.
        DESedeKeySpec dks = new DESedeKeySpec(key);

        // 实例化密钥工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        
        // 生成密钥
        SecretKey secretKey = keyFactory.generateSecret(dks);
        
        return secretKey;
    }
}
