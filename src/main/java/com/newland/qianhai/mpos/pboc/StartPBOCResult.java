/*
 * Holds the result of starting PBOC: IC card field data and encrypted PIN data as byte arrays,
 * stored and returned by reference.
 */
package com.newland.qianhai.mpos.pboc;

public class StartPBOCResult {
	// IC卡数据域信息
	private byte[] ICCardData;
	
	// IC卡加密PIN数据域信息
	private byte[] pwdData;

	public byte[] getICCardData() {
		return ICCardData;
	}

	public byte[] getPwdData() {
		return pwdData;
	}

	public void setICCardData(byte[] cardData) {
		ICCardData = cardData;
	}

	public void setPwdData(byte[] pwdData) {
		this.pwdData = pwdData;
	}

	
}
