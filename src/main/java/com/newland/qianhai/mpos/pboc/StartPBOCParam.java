/*
 * Collects the settings for starting a PBOC transaction: time, date, transaction type, amounts as
 * left-zero-padded strings, which card kinds to refuse, and whether to force online. Setters store
 * values as given without format checks. The instance initializer sets the four flags before any
 * constructor body runs.
 */
package com.newland.qianhai.mpos.pboc;

/**
 * PBOC启动参数
 *
 */
public class StartPBOCParam {
	
	/**
	 * 交易时间
	 * 格式：HHMMSS
	 * 可空（为空时后台会自动采用当前系统时间）
	 */
	private String time;

	/**
	 * 交易日期
	 * 格式：YYYYMMDD
	 * 可空（为空时后台会自动采用当前系统日期）
	 */
	private String date;

	/**
	 * 交易类型
	 * 参照ISO8583
	 * 启动IC交易时非空
	 */
	private Byte transactionType;

	/**
	 * 授权金额
	 * 格式：左补零字符串
	 * 启动IC交易时非空
	 */
	private String authorizedAmount;

	/**
	 * 其他金额
	 * 格式：左补零字符串
	 * 为空默认为零
	 */
	private String otherAmount;	
	
	/**
	 * 是否禁止交易磁条卡
	 * 默认false
	 */
	private boolean forbidMagicCard;
	
	/**
	 * 是否禁止交易接触式IC卡
	 * 默认false
	 */
	private boolean forbidContactCard;
	
	/**
	 * 是否禁止交易非接触式IC卡
	 * 默认false
	 */
	private boolean forbidContactlessCard;

	/**
	 * 是否强制联机交易
	 * 默认true
	 */
	private boolean forceOnline;

	

	public String getAuthorizedAmount() {
		return authorizedAmount;
	}

	public String getDate() {
		return date;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Boxed Byte, null until set; unboxing it into a byte while it is null throws
	 * NullPointerException.
	 */
	public Byte getTransactionType() {
		return transactionType;
	}

	public boolean isForbidContactCard() {
		return forbidContactCard;
	}

	public boolean isForbidContactlessCard() {
		return forbidContactlessCard;
	}

	public boolean isForbidMagicCard() {
		return forbidMagicCard;
	}

	public boolean isForceOnline() {
		return forceOnline;
	}

	/**
	 * Stored as given with no padding added here, so a caller passing "100" gets "100" back rather
	 * than a zero-padded value.
	 */
	public void setAuthorizedAmount(String authorizedAmount) {
		this.authorizedAmount = authorizedAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setForbidContactCard(boolean forbidContactCard) {
		this.forbidContactCard = forbidContactCard;
	}

	public void setForbidContactlessCard(boolean forbidContactlessCard) {
		this.forbidContactlessCard = forbidContactlessCard;
	}

	public void setForbidMagicCard(boolean forbidMagicCard) {
		this.forbidMagicCard = forbidMagicCard;
	}

	public void setForceOnline(boolean forceOnline) {
		this.forceOnline = forceOnline;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransactionType(Byte transactionType) {
		this.transactionType = transactionType;
	}

	{
		// Runs on every construction. forceOnline must be set here because Java's default for
		// boolean is false, while the three forbid flags only repeat that default.
		forbidMagicCard = false;
		forbidContactCard = false;
		forbidContactlessCard = false;
		forceOnline = true;
	}

}
