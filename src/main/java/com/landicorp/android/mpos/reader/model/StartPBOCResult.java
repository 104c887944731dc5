/*
 * Carries the outcome of a StartPBOC step: an option telling which branch the card took, plus IC
 * card and PIN byte data, each set and read independently.
 */
package com.landicorp.android.mpos.reader.model;

public class StartPBOCResult {
	public enum StartPBOCResultOption {
		APPROVE,//ICC的交易成功  发给后台
		DENIAL,//ICC交易失败 不发给后台
		ONLINE_REQUEST,//需要进行联机交易
		IC_FALL_BACK,//IC不存在，需要报错----返回签名图片的时候
	}

	/**
	 * Stays null until setOption is called.
	 */
	private StartPBOCResultOption option = null; //返回结果
	private byte[] icCardData = null; //ic卡数据，例如55域 id:0x71 0x72
	private byte[] pwdData = null; //密码数据 id:0x99

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getICCardData() {
		return icCardData;
	}

	public StartPBOCResultOption getOption() {
		return option;
	}

	public byte[] getPwdData() {
		return pwdData;
	}

	public void setICCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	public void setOption(StartPBOCResultOption option) {
		this.option = option;
	}

	public void setPwdData(byte[] pwdData) {
		this.pwdData = pwdData;
	}
}
