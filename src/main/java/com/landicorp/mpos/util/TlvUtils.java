/*
 * Encodes and decodes BER-TLV data. For parsing, getNextTLV reads from a ByteArrayInputStream: it
 * calls readTag, then readLength, then rewinds to copy the raw length bytes and the value into a
 * BERTLV. parseTLV repeats this until TLVParseException signals that too few bytes remain.
 * Encoding goes the other way, through makeLength and BERTLV.toBERTLVByteArray, with makeTlvHex
 * joining the elements. The stream position is the only state shared between calls, and each read
 * leaves it at the start of the next element.
 */
package com.landicorp.mpos.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * 对象BER-TLV编码的解析和封装
 */
public class TlvUtils
{
    private static final String DEBUG_TAG = "TLVUtils";
    
    /**
     * 获取下一个TLV对象
     * 
     * @param is Tag输入字节流
     * @return BERTLV对象
     */
    public static BERTLV getNextTLV(ByteArrayInputStream is) throws TLVParseException
    {
        // Two bytes make the smallest element, one tag byte plus one length byte; fewer ends
        // parsing.
        if (is.available() < 2)
        {
            throw new TLVParseException("");
        }
        
        // 读tag
        byte[] tag = readTag(is);
        
        // 记录此处流的位置
        is.mark(0);
        
        // 长度字段的起始位置
        final int startPosition = is.available();
        
        // 读取长度
        int length = readLength(is);
        
        // 长度字段的结束位置
        final int endPosition = is.available();
        
        // Value长度不能为负，也不能超过剩余的数据
        if (length < 0 || length > endPosition)
        {
            // A length larger than the bytes left, as in a truncated message, stops parsing here
            // rather than producing a short value.
            throw new TLVParseException("Error parsing LENGTH. Length=" + length + ", available bytes=" + endPosition);
        }
        
        // 重置
        is.reset();
        
        // 原始的length字节数组
        byte[] rawEncodedLengthBytes = new byte[startPosition - endPosition];
        // After reset returns to the mark just past the tag, startPosition - endPosition is the
        // size of the length field, such as 3 for {82 01 2C}. Re-reading those bytes keeps their
        // original encoding.
        is.read(rawEncodedLengthBytes, 0, rawEncodedLengthBytes.length);
        
        // value字节数组
        byte[] value = new byte[length];
        // The range check above ensures length bytes remain, so the value is read in full and the
        // stream is left at the next element.
        is.read(value, 0, length);
        
        // This constructor decodes the raw length bytes again and checks them against both length
        // and the value size.
        return new BERTLV(tag, length, rawEncodedLengthBytes, value);
    }
    
    /**
     * 对Length编码
     * 
     * @param length Length的长度
     * @return 编码后的Length字节数组
     */
    public static byte[] makeLength(int length)
    {
        byte[] retLengthBytes = null;
        
        // Length小于或等于127的，直接用一个字节表示
        if (length < 128)
        {
            // Short form: values from 0 to 127 fit in a single byte, so 6 becomes {06}.
            retLengthBytes = new byte[1];
            retLengthBytes[0] = (byte) length;
        }
        else
        {
            // Length大于等于128的，首字节最高位置1，其余位表示后续长度字节的个数
            String strLengthHex = Integer.toHexString(length);
            // Pads the hex to whole bytes. 300 is "12c", padded to "012c", which gives {01 2C}.
            // The result is {82 01 2C}, with 0x80 | 2 as the count byte.
            if (strLengthHex.length() % 2 != 0)
            {
                strLengthHex = "0" + strLengthHex;
            }
            byte[] lengthHex = ByteUtils.hexString2ByteArray(strLengthHex);
            retLengthBytes = new byte[lengthHex.length + 1];
            retLengthBytes[0] = (byte) (0x80 | (byte) lengthHex.length);
            System.arraycopy(lengthHex, 0, retLengthBytes, 1, lengthHex.length);
        }
        
        return retLengthBytes;
    }
    
    /**
     * 制作BER-TLV
     * 
     * @param tlvHt 需要编码的 BER-TLV Hashtable
     * @return BER-TLV字节数组
     */
    public static byte[] makeTlvHex(Hashtable<String, BERTLV> tlvHt)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The output order follows the Hashtable's enumeration, not insertion order; the List
        // overload keeps list order.
        for (Enumeration<BERTLV> e = tlvHt.elements(); e.hasMoreElements();)
        {
            BERTLV bertlv = e.nextElement();
            try
            {
                // The catch is needed because write(byte[]) is declared on OutputStream to throw
                // IOException.
                baos.write(bertlv.toBERTLVByteArray());
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        
        return baos.toByteArray();
    }
    
    /**
     * 制作BER-TLV
     * 
     * @param berTLVs 需要编码的 BER-TLV列表
     * @return BER-TLV字节数组
     */
    public static byte[] makeTlvHex(List<BERTLV> berTLVs)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (BERTLV bertlv : berTLVs)
        {
            try
            {
                baos.write(bertlv.toBERTLVByteArray());
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        
        return baos.toByteArray();
    }
    
    /**
     * 解析某段TLV报文
     * 
     * @param inputBytes 表示BER-TLV数据的字节数组
     * @return BER-TLV Hashtable
     */
    public static Hashtable<String, BERTLV> parseTLV(byte[] inputBytes)
    {
        Hashtable<String, BERTLV> ht = new Hashtable<String, BERTLV>();

        if (inputBytes != null)
        {
            ByteArrayInputStream is = new ByteArrayInputStream(inputBytes);
            
            try
            {
                // The loop ends only through TLVParseException. Trailing bytes too short for a
                // whole element are dropped, and the elements before them are kept.
                while (true)
                {
                    BERTLV tlv = getNextTLV(is);
                    String tagStr = ByteUtils.byteArray2HexString(tlv.getTagBytes());
                    // Keys are upper-case hex tags such as "9F02", because byteArray2HexString
                    // yields lower case. A tag that appears twice keeps its last element.
                    ht.put(tagStr.toUpperCase(), tlv);
                }
            }
            catch (TLVParseException e)
            {
                e.printStackTrace();
                // 剩余数据不足以构成TLV时抛出异常，解析结束
            }
        }
        
        return ht;
    }
    
    /**
     * 根据BER-TLV编码规则将Length从二进制码转为十进制码
     * 
     * @param is 输入流
     * @return Length的十进制码
     */
    public static int readLength(ByteArrayInputStream is) throws TLVParseException
    {
        int len = 0;
        
        int i = is.read();
        if (i == -1)
        {
            throw new TLVParseException("Error parsing LENGTH. Available bytes < 1 . Length=" + is.available());
        }
        
        // 标签应答报文中的Length字段可以用一个字节表示，也可以用两个以上字节表示
        if (i > 127 && i != 0x80)
        {
            // Long form: the low seven bits give the number of length bytes that follow, read
            // big-endian. {82 01 2C} gives cnt 2 and length 0x012C = 300.
            int cnt = i & 0x7f;
            
            int j = 0;
            len = 0;
            while (j < cnt)
            {
                i = is.read();
                if (i == -1)
                {
                    throw new TLVParseException("Error parsing LENGTH. LENGTH is incomplete.");
                }
                
                len = (len << 8) | i;
                
                j++;
            }
        }
        else
        {
            len = i;
        }
        
        return len;
    }
    
    /**
     * 根据BER-TLV编码规则读取Tag
     * 
     * @param is 输入流
     * @return Tag字节数组
     */
    public static byte[] readTag(ByteArrayInputStream is) throws TLVParseException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        if (is.available() < 1)
        {
            throw new TLVParseException("");
        }
        
        // The first byte is written before the multi-byte check, so a single-byte tag such as 5A
        // returns at once.
        byte b = (byte) is.read();
        baos.write(b);
        
        // 标签应答报文中的Tag字段可以用一个字节表示，也可以用两个以上字节表示
        if ((b & 0x1F) == 0x1F)
        {
            // 标签的起始字节的后5位为11111的话，表明多个字节表示标签
            while (true)
            {
                // A first byte whose low five bits are 11111, such as 0x9F, means more tag bytes
                // follow. Each later byte with its top bit set continues the tag, so 9F 02 stops
                // after 02, while 9F 81 01 reads three bytes.
                int i = is.read();
                b = (byte) i;
                // i is tested rather than b, because a real 0xFF byte casts to the same byte value
                // as end of stream.
                if (i == -1)
                {
                    throw new TLVParseException("Error parsing TAG. TAG is incomplete.");
                }
                
                baos.write(b);
                
                // 对于标签的第2个及以后的字节，若最高位为1，则表明后续还有字节
                if (!ByteUtils.isBitSet(b, 8))
                {
                    break;
                }
            }
        }
        
        return baos.toByteArray();
    }
    
    /**
     * 数据不足以构成TLV时抛出
     */
    public static class TLVParseException extends Exception
    {
        /**
         * Thrown both for malformed data and as the normal end-of-input signal that stops
         * parseTLV.
         */
        public TLVParseException(String message)
        {
            super(message);
        }
    }
}
