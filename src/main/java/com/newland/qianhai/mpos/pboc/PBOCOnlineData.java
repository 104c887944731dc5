/*
 * Holds the online data and the authorization response code as byte arrays. The fields are public,
 * so callers can bypass the accessors, which return the same arrays.
 */
package com.newland.qianhai.mpos.pboc;

public class PBOCOnlineData {
	public byte[] onlineData;
	public byte[] authRespCode;
	
	/**
	 * 授权响应码
	 * @return
	 */
	public byte[] getAuthRespCode() {
		return authRespCode;
	}
	
	
	/**
	 * 联机数据
	 * @return
	 */
	public byte[] getOnlineData() {
		return onlineData;
	}
	
	public void setAuthRespCode(byte[] authRespCode) {
		this.authRespCode = authRespCode;
	}
	
	public void setOnlineData(byte[] onlineData) {
		this.onlineData = onlineData;
	}
	
	
}
