/*
 * Holds the outcome of online processing: IC card field data as bytes, and the decision, which is
 * one of deny, approve or IC transaction failed. PBOCOnlineDataProcessListener receives it.
 */
package com.newland.qianhai.mpos.pboc;

public class OnlineDataProcessResult {
	public enum OnlineDataProcessOption {
		DENIAL,//拒绝交易
		APPROVE,//同意交易
		IC_TRADE_FAILED//IC交易失败
	}
	
	// IC卡数据域信息
	private byte[] ICCardData;
	
	// 后台处理结果
	private OnlineDataProcessOption onlineDataProcessOption;

	public byte[] getICCardData() {
		return ICCardData;
	}

	public OnlineDataProcessOption getOnlineDataProcessOption() {
		return onlineDataProcessOption;
	}

	public void setICCardData(byte[] cardData) {
		ICCardData = cardData;
	}

	public void setOnlineDataProcessOption(
			OnlineDataProcessOption onlineDataProcessOption) {
		this.onlineDataProcessOption = onlineDataProcessOption;
	}
	
	
}
