package com.landicorp.android.mpos.reader.model;

/**
 * PBOC联机数据
 *
 */
public class PBOCOnlineData {
	/**
	 * The authorisation response code is two bytes.
	 */
	private byte[] authRespCode;//授权返回码 byte2
	/**
	 * Holds the raw online response data as one byte array, for fields such as 5A, 5F34, 55, 71
	 * and 72.
	 */
	private byte[] onlineData;//联机返回的5A,5F34 55 71 72等字

	/**
	 * 获取授权返回码
	 * @return 授权返回码
	 */
	public byte[] getAuthRespCode() {
		return authRespCode;
	}

	/**
	 * 获取联机返回的5A、5F34、 55、71、72等域的值 byte[]
	 * @return 联机返回的5A、5F34等域的值
	 */
	public byte[] getOnlineData() {
		return onlineData;
	}

	/**
	 * 设置授权返回码
	 * @param authRespCode 授权返回码
	 */
	public void setAuthRespCode(byte[] authRespCode) {
		this.authRespCode = authRespCode;
	}

	/**
	 * 联机返回的5A、5F34、 55、71、72等域的值
	 * @param onlineData 联机返回的5A、5F34等域的值
	 */
	public void setOnlineData(byte[] onlineData) {
		this.onlineData = onlineData;
	}
}
