/*
 * Static helpers for hex text and transaction amounts. They turn byte ranges into lower-case hex,
 * turn hex text back into bytes or characters through charToByte, and turn decimal amount strings
 * into two-decimal or twelve-digit cent form.
 */
package com.landicorp.mpos.util;

/**
 * 
 * 字符串与其他数据转换类<br/>
 */
public class StringUtil
{
    
    public static String bytesToHexString(byte[] src, int count)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null. count is not checked against src.length, so a larger
        // count throws ArrayIndexOutOfBoundsException.
        if (src == null || src.length <= 0)
        {
            return null;
        }
        for (int i = 0; i < count; i++)
        {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    public static String bytesToHexString(byte[] src, int start, int end)
    {
        StringBuilder stringBuilder = new StringBuilder("");
        // start is inclusive and end is exclusive, and either index past the array length returns
        // null. For example, start 1 and end 3 on {0A 0B 0C} give "0b0c".
        if (src == null || src.length < start || src.length < end)
        {
            return null;
        }
        for (int i = start; i < end; i++)
        {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2)
            {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    public static byte charToByte(char c)
    {
        // A character's position in the upper-case digit string is its value. Any other character,
        // lower-case included, gives -1, which is why the callers below upper-case their input
        // first.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
    
    /**
     * 格式化交易金额，若最后小数点后没有数值，则补“0”；若没有小数，则补“.00"
     * @param amount 原金额
     * @return 格式化后的金额
     */
    public static String formatTransAmount(String amount)
    {
        int index = amount.indexOf(".");
        if (index == -1)
        {
            amount = amount + ".00";
        }
        else
        {
            // Pads to two decimals: "12" becomes "12.00" and "12.5" becomes "12.50". Longer
            // fractions are left unchanged.
            if (amount.substring(index + 1).length() == 1)
            {
                amount = amount + "0";
            }
        }
        return amount;
    }
    
    /**
     * 先格式化交易金额，然后去掉小数点，若12位不够，在前面多加“0”，最后返回12位元，精确到分的金额
     * @param amount
     * @return
     */
    public static String formatTransAmountToFen(String amount)
    {
        String temp1 = new String();
        String temp2 = new String();
        String zeros = new String();
        
        int index = amount.indexOf(".");
        if (index == -1)
        {
            amount = amount + ".00";
            int idx = amount.indexOf(".");
            temp1 = amount.substring(0, idx);
            temp2 = amount.substring(idx + 1);
            amount = temp1 + temp2;
        }
        else
        {
            if (amount.substring(index + 1).length() == 1)
            {
                amount = amount + "0";
            }
            else if (amount.substring(index + 1).length() == 0)
            {
                // A trailing point with no digits, as in "12.", gets "00", so the result still
                // counts cents: "1200".
                amount = amount + "00";
            }
            temp1 = amount.substring(0, index);
            temp2 = amount.substring(index + 1);
            amount = temp1 + temp2;
        }

        // The bound comes from the final digit string, so "12.5" becomes "1250" and then
        // "000000001250". Strings that are already 12 digits or longer are returned without
        // padding.
        for (int i = 0; i < 12 - amount.length(); i++)
        {
            zeros += "0";
        }
        amount = zeros + amount;
        
        return amount;
    }
    
    public static byte[] hexStringToBytes(String hex)
    {
        if (hex == null || hex.equals(""))
        {
            return null;
        }
        else
        {
            hex = hex.toUpperCase();
            // A final unpaired character is dropped, because the length rounds down.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            
            for (int i = 0; i < length; ++i)
            {
                int pos = i * 2;
                bytes[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
            }
            
            return bytes;
        }
    }
    
    public static String hexStringToChars(String hex)
    {
        if (hex == null || hex.equals(""))
        {
            return null;
        }
        else
        {
            hex = hex.toUpperCase();
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            StringBuffer buffer = new StringBuffer();
            
            for (int i = 0; i < length; ++i)
            {
                int pos = i * 2;
                buffer.append((char) (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1])));
            }
            
            return buffer.toString();
        }
    }
    
}
