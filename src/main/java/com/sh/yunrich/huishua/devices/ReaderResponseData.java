/*
 * Plain holder for one read result: a name and a string value, with optional extra text, a label
 * and raw bytes. The fields are public, so the getters and setters are optional; name has no
 * setter and is set only through its field.
 */
package com.sh.yunrich.huishua.devices;

/**
 * 读卡返回结果信息
 */
public class ReaderResponseData {
    /**
     * 参数名称
     */
    public String name;
    /**
     * 参数值
     */
    public String value;
    public String extra;


    public String label;
    public byte[] bytes;

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
