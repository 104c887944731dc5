package com.landicorp.android.mpos.reader.model;

/**
 * 输入pin码需要的参数
 *
 */
public class InputPinParameter {
	/**
	 * Amount is a string of fen, zero-padded on the left to 12 digits, so 1.50 yuan is
	 * "000000000150". A null amount means offline PIN entry, so null is a meaningful value here.
	 */
	private String amount;	//金额 字符串，按照分为单位，不足12位前面补0 ，其中amount=null表示脱机PIN
	private String cardNO;	//卡号
	/**
	 * The key index is a single byte.
	 */
	private byte pinkeyIndex; //byte型 pin的主密钥ID

	/**
	 * The unit of timeout is not fixed by this class.
	 */
	private long timeout;	//超时时间

	/**
	 * 获取金额
	 * @return 金额字符串
	 */
	public String getAmount(){return amount;}

	/**
	 * 获取卡号
	 * @return 卡号
	 */
	public String getCardNO(){return cardNO;}

	/**
	 * 获取pin密钥索引
	 * @return 密钥索引
	 */
	public byte getPinkeyIndex(){return pinkeyIndex;}

	/**
	 * 获取操作超时时间
	 * @return 超时时间
	 */
	public long getTimeout(){return timeout;}

	/**
	 * 设置金额
	 * @param amount 金额字符串（单位：分，不足12位前面补0）
	 */
	public void setAmount( String amount){ this.amount=amount; }

	/**
	 * 设置卡号
	 * @param cardNO 卡号
	 */
	public void setCardNO( String cardNO){ this.cardNO=cardNO; }

	/**
	 * 设置pin密钥索引
	 * @param pinkeyIndex 密钥索引
	 */
	public void setPinkeyIndex(byte pinkeyIndex) {this.pinkeyIndex=pinkeyIndex;}

	/**
	 * 设置超时时长
	 * @param timeout 超时时长
	 */
	public void setTimeout(long timeout){ this.timeout=timeout; }
}
