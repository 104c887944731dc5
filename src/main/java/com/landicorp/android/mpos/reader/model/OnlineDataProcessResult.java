package com.landicorp.android.mpos.reader.model;

/**
 * 联机处理结果
 *
 */
public class OnlineDataProcessResult {
	/**
	 * The meaning of each option decides which other fields a caller may rely on.
	 */
	public enum OnlineDataProcessOption {
		DENIAL,//拒绝	输入密码取消
		/**
		 * Only on APPROVE is the authorisation response code meant to be valid.
		 */
		APPROVE,//允许	输入密码成功	authRespCode有效
		IC_TRADE_FAILED,//ic卡交易失败--返回签名的时候
	}

	private OnlineDataProcessOption onlineDataProcessOption = null; //联机处理结果
	/**
	 * Stays null until set, so callers must check before reading it.
	 */
	private byte[] icCardData = null; //ic卡数据，例如55域 id:0x71 0x72

	/**
	 * 获取ic卡数据
	 * @return ic卡数据数据
	 */
	public byte[] getICCardData() {
		return icCardData;
	}

	/**
	 * 获取联机处理结果
	 * @return 联机处理结果
	 */
	public OnlineDataProcessOption getOnlineDataProcessOption() {
		return onlineDataProcessOption;
	}

	public void setICCardData(byte[] icCardData) {
		this.icCardData = icCardData;
	}

	public void setOnlineDataProcessOption(OnlineDataProcessOption onlineDataProcessOption) {
		this.onlineDataProcessOption = onlineDataProcessOption;
	}
}
