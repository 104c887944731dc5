/*
 * Holds one record read from a QPBOC transaction flow. Amounts, dates, PAN and currency are plain
 * strings, and the flow and user data are raw byte arrays. Every field starts null and is only
 * stored and returned. Nothing here parses or checks the values.
 */
package com.landicorp.mpos.reader.model;

public class MPosQpbocReadFlowResult {
	private String amount;
	private String postTime;
	private String postDate;
	private String moneyCode;
	private String cardExpireDate;
	private String pan;
	private String panSerial;
	/**
	 * The byte arrays are stored by reference, so a caller that changes an array after setFlowData
	 * or setUserData changes what the getters return.
	 */
	private byte[] flowData;
	private byte[] userData;

	public String getAmount() {
		return amount;
	}

	public String getCardExpireDate() {
		return cardExpireDate;
	}

	public byte[] getFlowData() {
		return flowData;
	}

	public String getMoneyCode() {
		return moneyCode;
	}

	public String getPan() {
		return pan;
	}

	public String getPanSerial() {
		return panSerial;
	}

	public String getPostDate() {
		return postDate;
	}

	public String getPostTime() {
		return postTime;
	}

	public byte[] getUserData() {
		return userData;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardExpireDate(String cardExpireDate) {
		this.cardExpireDate = cardExpireDate;
	}

	public void setFlowData(byte[] flowData) {
		this.flowData = flowData;
	}

	public void setMoneyCode(String moneyCode) {
		this.moneyCode = moneyCode;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setUserData(byte[] userData) {
		this.userData = userData;
	}

}
