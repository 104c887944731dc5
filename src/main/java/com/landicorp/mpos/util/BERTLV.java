/*
 * Holds one BER-TLV element as its raw tag bytes, its encoded length bytes and its value bytes,
 * and keeps the decoded value length alongside them. Each constructor checks that the encoded
 * length matches the value size. It encodes the length with TlvUtils.makeLength or decodes it with
 * TlvUtils.readLength, and a length parse failure becomes an IllegalArgumentException.
 * toBERTLVByteArray writes the three parts back out in order. The getters return the stored arrays
 * themselves, so changing a returned array changes this element.
 */
package com.landicorp.mpos.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BERTLV
{
    
    /**
     * Tag字节数组
     */
    private byte[]                  tagBytes;
    
    /**
     * Value值的长度，就像 "1234567890" 中只有5个字节，表示为"05"
     */
    private int                     length;
    
    /**
     * 原始的编码后的长度，就像 "1234567890" 中的 "05"
     */
    private byte[]                  rawEncodedLengthBytes;
    
    /**
     * Value字节数组
     */
    private byte[]                  valueBytes;
    
    /**
     * 构造函数
     * 
     * @param tag Tag的16进制表示
     * @param valueBytes value字节数组
     */
    public BERTLV(String tag, byte[] valueBytes)
    {
        // The tag text must be an even number of hex digits, so "9F02" becomes the two bytes 9F
        // 02. An odd length or any non-hex character gives null, which is rejected just below.
        this.tagBytes = ByteUtils.hexString2ByteArray(tag);
        if (this.tagBytes == null)
        {
            throw new IllegalArgumentException("wrong tag : " + tag);
        }
        this.length = valueBytes.length;
        // The encoded length is built from the value size. A six-byte value gives length 6 and raw
        // length bytes {06}, and a 300-byte value gives {82 01 2C}.
        this.rawEncodedLengthBytes = TlvUtils.makeLength(valueBytes.length);
        this.valueBytes = valueBytes;
    }
    
    /**
     * 构造函数
     * 
     * @param tagBytes Tag字节数组
     * @param length value字节数组的长度
     * @param rawEncodedLengthBytes 原始编码后的长度
     * @param valueBytes value字节数组
     */
    public BERTLV(byte[] tagBytes, final int length, byte[] rawEncodedLengthBytes, byte[] valueBytes)
    {
        // Both checks must pass: the stated length must equal the value size, and the raw length
        // bytes must decode to that same number. This way a caller cannot build an element whose
        // three parts disagree.
        if(length != valueBytes.length){
            throw new IllegalArgumentException("length != bytes.length");
        }
        try
        {
            int stands = TlvUtils.readLength(new ByteArrayInputStream(rawEncodedLengthBytes));
            if(stands != length){
                throw new IllegalArgumentException("length != the length rawEncodedLengthBytes stands for");                
            }
        }
        catch (TlvUtils.TLVParseException e)
        {
            // A truncated length such as {82 01} ends up here as an unchecked
            // IllegalArgumentException rather than the checked parse exception.
            throw new IllegalArgumentException("rawEncodedLengthBytes is wrong");
        }
        
        this.tagBytes = tagBytes;
        this.rawEncodedLengthBytes = rawEncodedLengthBytes;
        this.valueBytes = valueBytes;
        this.length = length;
    }
    
    /**
     * 构造函数
     * 
     * @param tagBytes Tag字节数组
     * @param rawEncodedLengthBytes 原始编码后的长度
     * @param valueBytes value字节数组
     */
    public BERTLV(byte[] tagBytes, byte[] rawEncodedLengthBytes, byte[] valueBytes)
    {
        this.tagBytes = tagBytes;
        this.rawEncodedLengthBytes = rawEncodedLengthBytes;
        this.valueBytes = valueBytes;
        
        try
        {
            // The value length is derived from the raw length bytes instead of being passed in.
            // For example, {81 C8} decodes to 200, and the value array must then be exactly that
            // long.
            this.length = TlvUtils.readLength(new ByteArrayInputStream(rawEncodedLengthBytes));
            if(valueBytes.length != this.length){
                throw new IllegalArgumentException("the length rawEncodedLengthBytes stands for != valueBytes.length");
            }
        }
        catch (TlvUtils.TLVParseException e)
        {
            throw new IllegalArgumentException("rawEncodedLengthBytes is wrong");
        }
    }
    
    /**
     * 获取Value值的长度，就像 "1234567890" 中只有5个字节，表示为"05"
     * @return
     */
    public int getLength()
    {
        return this.length;
    }
    
    /**
     * 获取原始编码后的长度字节数组
     * @return
     */
    public byte[] getRawEncodedLengthBytes()
    {
        return rawEncodedLengthBytes;
    }
    
    /**
     * 获取整个TLV字节数组的长度，包括：tag、length、value
     * @return
     */
    public int getTLVLength()
    {
        // Gives the total encoded size. Tag 9F02, length {06} and six value bytes give 2 + 1 + 6 =
        // 9.
        return tagBytes.length + rawEncodedLengthBytes.length + valueBytes.length;
    }
    
    /**
     * 获取Tag字节数组
     * @return tag字节数组
     */
    public byte[] getTagBytes()
    {
        return tagBytes;
    }
    
    /**
     * 获取Value字节数组
     * @return
     */
    public byte[] getValueBytes()
    {
        return valueBytes;
    }
    
    /**
     * 返回二进制的TLV字符串
     * @return BER-TLV字节数组
     */
    public byte[] toBERTLVByteArray()
    {
        // The buffer is sized to the exact total up front so it never grows. The parts are written
        // tag, then length, then value, which is the order parsing expects.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(tagBytes.length + rawEncodedLengthBytes.length
                + valueBytes.length);
        bos.write(tagBytes, 0, tagBytes.length);
        bos.write(rawEncodedLengthBytes, 0, rawEncodedLengthBytes.length);
        bos.write(valueBytes, 0, valueBytes.length);
        return bos.toByteArray();
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("BER-TLV[");
        // The tag, raw length and value are each shown as lower-case hex from
        // ByteUtils.byteArray2HexString.
        sb.append(ByteUtils.byteArray2HexString(this.tagBytes));
        sb.append(", ");
        sb.append(ByteUtils.byteArray2HexString(this.rawEncodedLengthBytes));
        sb.append("), ");
        sb.append(ByteUtils.byteArray2HexString(this.valueBytes));
        sb.append("]");
        
        return sb.toString();
    }
    
}
