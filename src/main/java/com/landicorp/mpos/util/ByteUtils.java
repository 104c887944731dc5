/*
 * Static helpers that convert between byte arrays, hex text, packed BCD digits, bit flags and
 * big-endian integers. Hex decoding goes through hexChar2Byte, whose -1 result lets
 * hexString2ByteArray reject bad input by returning null. ASCII_To_BCD and asc_to_bcd pack digit
 * characters two per byte, and bcd2Str unpacks them again. No method keeps state; each works only
 * on its arguments.
 */
package com.landicorp.mpos.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteUtils
{
    private static final String           DEBUG_TAG               = "ByteUtils";
    
    /**
     * BCD字节数组拼接
     * 
     * @param in 每个字节对应数字的一个字符
     * @param len 字符个数，每两个字符拼成一个BCD字节
     * @return 长度为(len+1)/2的BCD字节数组
     */
    public static byte[] ASCII_To_BCD(final byte[] in, final int len)
    {
        // An odd count rounds up, so len=5 still gives 3 bytes.
        byte[] out = new byte[(len + 1) / 2]; // 如：123456,此时len=6，out.length = 3
        int j = 0;
        for (int i = 0; i < (len + 1) / 2; i++)
        {
            // The first character of each pair becomes the high nibble once it is shifted below.
            // Reading in[j] assumes in holds at least len bytes.
            out[i] = ByteUtils.asc_to_bcd(in[j++]);
            byte low;
            if (j >= len)
            {
                // 奇数长度时最后半字节补0
                low = 0;
            }
            else
            {
                low = ByteUtils.asc_to_bcd(in[j++]);
            }
            // Combines the pair: '3' and '4' give (3 << 4) + 4 = 0x34. For "12345" the whole
            // result is 12 34 50, with the last half-byte set to 0.
            out[i] = (byte) (low + (out[i] << 4));
        }
        return out;
    }
    
    
    public static byte[] amountVarAsc2Bcd(byte[] varAscBytes){
        // Amounts are limited to 12 digit characters, which pack into six BCD bytes.
        if(varAscBytes == null || varAscBytes.length > 12){
            throw new IllegalArgumentException("Wrong varAscBytes");
        }
        byte[] ascBytes  = new byte[12];
        // Right-aligns the digits and fills the front with '0' characters. So "1234" becomes
        // "000000001234", which packs to 00 00 00 00 12 34.
        System.arraycopy(varAscBytes, 0, ascBytes, ascBytes.length - varAscBytes.length, varAscBytes.length);
        if(varAscBytes.length < ascBytes.length){
            Arrays.fill(ascBytes, 0, ascBytes.length - varAscBytes.length, (byte)'0');
        }
        byte[] bcdBytes = ASCII_To_BCD(ascBytes, ascBytes.length);
        return bcdBytes;
    }
    
    /**
     * ASCII字符串转为BCD后再转为字符串
     * 
     * @param str
     * @return
     */
    public static String asc2Bcd(String str)
    {
        
        // Packs and then unpacks at once, so the net effect is to normalise the text to upper-case
        // hex digits and pad an odd length with '0'. For example, "12a" becomes "12A0". It uses
        // the default-charset bytes, so the input is expected to be ASCII.
        byte[] x = ByteUtils.ASCII_To_BCD(str.getBytes(), str.length());
        
        str = ByteUtils.bcd2Str(x);
        
        return str;
    }
    
    /**
     * ASCII字节转换为BCD
     * 字节-->数值
     * 
     * @param ascii
     * @return
     */
    private static byte asc_to_bcd(byte ascii)
    {
        // Digits map to 0-9, and A-F or a-f map to 10-15. Any other character still gets ascii -
        // 0x30, so every branch replaces this starting value.
        byte bcd = '0';
        
        if ((ascii >= '0') && (ascii <= '9'))
            bcd = (byte) (ascii - 0x30);
        else if ((ascii >= 'A') && (ascii <= 'F'))
        {
            bcd = (byte) (ascii - 0x41 + 10);
        }
        else if ((ascii >= 'a') && (ascii <= 'f'))
        {
            bcd = (byte) (ascii - 0x61 + 10);
        }
        else
        {
            bcd = (byte) (ascii - 0x30);
        }
        
        return bcd;
    }
    
    /**
     * BCD字节数组转换为String
     * 
     * @param bytes
     * @return
     */
    private static String bcd2Str(byte[] bytes)
    {
        char temp[] = new char[bytes.length * 2], val;
        
        for (int i = 0; i < bytes.length; i++)
        {
            // The high nibble is written first. Values above 9 print as 'A'-'F', so the byte 0x3C
            // becomes "3C".
            val = (char) (((bytes[i] & 0xf0) >> 4) & 0x0f);
            temp[i * 2] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
            
            val = (char) (bytes[i] & 0x0f);
            temp[i * 2 + 1] = (char) (val > 9 ? val + 'A' - 10 : val + '0');
        }
        return new String(temp);
    }
    
    /**
     * boolean数组转成int类型
     * 
     * @param booleans
     * @return
     */
    public static int booleanArray2i(final boolean[] booleans)
    {
        int I = 0;
        final int popCount = booleans.length;
        for (int i = 0; i < booleans.length; i++)
        {
            if (booleans[i] == true)
            {
                // Index 0 is the most significant bit. {true, false, true} adds 2^2 and 2^0, for a
                // result of 5.
                I += Math.pow(2, popCount - i - 1);
            }
        }
        return I;
    }
    
    /**
     * 字节数组转换为整型
     * 
     * @param b 4个字节的字节数组
     * @return
     */
    public static int byte2Int(byte[] b)
    {
        int sum = 0;
        for (int i = 0; i < b.length; i++)
        {
            // Reads big-endian, with b[0] shifted by 24 bits, so {00 00 01 2C} gives 300. A
            // shorter array fills the high bytes first, so {01 2C} gives 0x012C0000.
            sum += ((b[i] & 0xFF) << ((3 - i) * 8));
        }
        return sum;
    }
    
    /**
     * 字节数组转大写16进制
     * 
     * @param b
     * @return
     */
    public static String byte2hex(byte[] b)
    {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++)
        {
            // Masking with 0xFF stops negative bytes from expanding to eight hex digits. Single
            // digits are padded with '0' below, and the whole result is upper-cased at the end.
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
            {
                hs = hs + "0" + stmp;
            }
            else
            {
                hs = hs + stmp;
            }
            if (n < b.length - 1)
                hs = hs + "";
        }
        return hs.toUpperCase();
    }
    
    /**
     * 字节数组转换为16进制字符串
     * 
     * @param b2 字节列表
     * @return 16进制的字符串
     */
    public static String byteArray2HexString(java.util.List<Byte> b2)
    {
        // Unboxes the list into an array; a null element throws NullPointerException here.
        byte[] b = new byte[b2.size()];
        for (int i = 0; i < b2.size(); i++)
            b[i] = b2.get(i);
        return byteArray2HexString(b);
    }
    
    /**
     * 字节数组转换为16进制字符串
     * 
     * @param b 字节数组
     * @return 16进制的字符串
     */
    public static String byteArray2HexString(byte[] b)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++)
        {
            // Always two lower-case digits per byte, even for negative bytes, because the
            // formatter prints a byte's unsigned value: -1 becomes "ff".
            sb.append(String.format("%02x", b[i]));
        }
        return sb.toString();
    }
    
    /**
     * 字节数组转换为16进制字符串(每个字节后面有一空格)
     * 
     * @param array 字节数组
     * @return 16进制的字符串
     */
    public static String byteArray2HexStringWithSpace(byte[] array)
    {
        StringBuilder ret = new StringBuilder();
        for (byte b : array)
        {
            String str = Integer.toHexString(b & 0xFF);
            if (str.length() < 2)
            {
                str = "0" + str;
            }
            // Every byte, including the last, is followed by a space, so {01 AB} yields "01 ab ".
            ret.append(str).append(" ");
        }
        return ret.toString();
    }
    
    /**
     * 比较2个字节序列在指定长度下是否相同
     * 
     * @param b1
     * @param b2
     * @param len
     * @return 相同返回0，否则返回1
     */
    public static int bytecmp(byte[] b1, byte[] b2, int len)
    {
        int ret = 0;
        // Only the first len positions are compared, so arrays of different lengths can still
        // match. Both arrays must hold at least len bytes.
        for (int i = 0; i < len; i++)
        {
            if (b1[i] != b2[i])
            {
                ret = 1;
                break;
            }
        }
        return ret;
    }
    
    /**
     * 截取字节数组并转换为BCD字符串
     * 
     * @param b 字节数组
     * @param b_nOffset 起始地址
     * @param b_nLength 结束地址(包含)
     * @return 返回BCD字符串，字符串长度为(b_nLength-b_nOffset+1)*2
     */
    public static String getBCDString(byte[] b, int b_nOffset, int b_nLength)
    {
        // b_nLength is an inclusive end index, not a count. Offset 2 and end 4 copy three bytes
        // and give six hex characters.
        byte[] c = new byte[b_nLength - b_nOffset + 1];
        System.arraycopy(b, b_nOffset, c, 0, c.length);
        return byteArray2HexString(c);
    }
    
    /**
     * 按位取值，数组下标0对应最高位
     * 
     * @param b 字节
     * @return
     */
    public static boolean[] getBooleanArray(byte b)
    {
        boolean[] array = new boolean[8];
        for (int i = 7; i >= 0; i--)
        {
            // Filling from index 7 down while shifting right puts the lowest bit last, so 0x81
            // gives true at indexes 0 and 7. The arithmetic shift of a negative byte does not
            // matter, because only bit 0 is read on each of the eight passes.
            array[i] = (b & 1) == 1;
            b = (byte) (b >> 1);
        }
        return array;
    }
    
    /**
     * 截取字节数组并转换为HexString字符串 (每个字节后面有一空格)
     * 
     * @param b 字节数组
     * @param b_nOffset 起始地址
     * @param b_nLength 结束地址(包含)
     * @return HexString字符串
     */
    public static String getHexString(byte[] b, int b_nOffset, int b_nLength)
    {
        byte[] c = new byte[b_nLength - b_nOffset + 1];
        System.arraycopy(b, b_nOffset, c, 0, c.length);
        return byteArray2HexStringWithSpace(c);
        
    }
    
    /**
     * 字符串转换为字节(一个十六进制字符)
     * 
     * @param hex 16进制字符串(两个字母为一组)
     * @return 字节序列
     */
    public static byte[] hex2byte(String hex)
    {
        byte[] ret = null;
        ret = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++)
        {
            // There are no checks here. A non-hex pair throws NumberFormatException, and a
            // trailing odd character is ignored.
            int flag = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            ret[i] = (byte) flag;
        }
        return ret;
    }
    
    /**
     * 转换十六进制字符的方法
     * 
     * @param char1
     * @return
     */
    public static byte hexChar2Byte(char char1)
    {
        byte byte1;
        if ((char1 <= '9') && (char1 >= '0'))
        {
            byte1 = (byte) (char1 - '0');
            return byte1;
        }
        else if ((char1 <= 'f') && (char1 >= 'a'))
        {
            byte1 = (byte) ((char1 - 'a') + 10);
            return byte1;
        }
        else if ((char1 <= 'F') && (char1 >= 'A'))
        {
            byte1 = (byte) ((char1 - 'A') + 10);
        }
        else
        {
            // Any character outside 0-9, a-f and A-F returns -1, which hexString2ByteArray treats
            // as a rejection.
            byte1 = -1;
        }
        return byte1;
    }
    
    /**
     * 十六进制字符转成字节数组
     * 
     * @param hex
     * @return
     */
    public static byte[] hexString2ByteArray(String hex)

    {
        if (hex == null)
        {
            return null;
        }
        
        // Null or odd-length input returns null instead of throwing. An empty string passes and
        // yields an empty array.
        if (hex.length() % 2 != 0)
        {
            return null;
        }
        
        byte[] ab = null;
        ab = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++)
        {
            char c1 = hex.charAt(i * 2);
            char c2 = hex.charAt((i * 2) + 1);
            
            byte b1 = hexChar2Byte(c1);
            byte b2 = hexChar2Byte(c2);

            if ((b1 < 0) || (b2 < 0))
            {
                return null;
            }

            // The high digit is shifted into the top nibble: 'F' and 'F' give 240 + 15 = 255,
            // which is stored as the byte -1.
            ab[i] = (byte) ((b1 << 4) + b2);

        }
        return ab;
        
    }
    
    /**
     * 十六进制字符转成字节列表
     * 
     * @param hex
     * @return
     */
    public static List<Byte> hexString2ByteList(String hex)

    {
        // The input must decode cleanly, because the result of hexString2ByteArray is used here
        // without a null check.
        byte[] ab = hexString2ByteArray(hex);
        List<Byte> lab = new ArrayList<Byte>();
        for (int i = 0; i < ab.length; i++)
        {
            lab.add(ab[i]);
        }
        return lab;
        
    }
    
    public static boolean isBitSet(byte data, int bitPos)
    {
        // Positions run from 1 at the least significant bit to 8 at the most significant.
        // TlvUtils.readTag uses position 8 to test a tag byte's continuation bit.
        if (bitPos < 1 || bitPos > 8)
        {
            throw new IllegalArgumentException("parameter 'bitPos' must be between 1 and 8. bitPos=" + bitPos);
        }
        
        if (((data >> (bitPos - 1)) & 1) != 1)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * 把int数据转成byte数组
     * 
     * @param iSource 源数据
     * @param iArrayLen 数组长度
     * @return
     */
    public static byte[] toByteArray(int iSource, int iArrayLen)
    {
        byte[] bLocalArr = new byte[iArrayLen];
        // Writes the low bytes of iSource big-endian into the end of the array, so
        // toByteArray(300, 2) gives {01 2C}. A length above 4 leaves leading zero bytes, and a
        // length below 4 keeps only the lowest bytes.
        for (int i = 0; (i < 4) && (i < iArrayLen); i++)
        {
            bLocalArr[iArrayLen - 1 - i] = (byte) (iSource >> 8 * i & 0xFF);
        }
        return bLocalArr;
    }
}
