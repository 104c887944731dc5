/*
 * Collects the inputs for starting a QPBOC transaction and packs the set ones into BER-TLV items.
 * toTLVs emits one item per non-null field in a fixed order: user data DF03, trade type 9C, trade
 * amount 9F02, other amount 9F03, date 9A, time 9F21, and finally the PAN under FF03. User data is
 * passed as raw bytes. The amount, date, time and PAN strings go through
 * StringUtil.hexStringToBytes.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MPosQPBOCStartTradeParameter implements MPosPackTLVInterface {
	private String pan;
	private String tradeAmount;
	private String otherAmount;
	private byte[] userData;
	/**
	 * Unlike the EMV start parameters, this setter takes a boxed Byte, so passing null clears the
	 * trade type and drops tag 9C.
	 */
	private Byte tradeType;
	private String date;
	private String time;

	public String getDate() {
		return date;
	}

	public String getOtherAmount() {
		return otherAmount;
	}

	public String getPan() {
		return pan;
	}

	public String getTime() {
		return time;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public Byte getTradeType() {
		return tradeType;
	}

	public byte[] getUserData() {
		return userData;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public void setTradeType(Byte tradeType) {
		this.tradeType = tradeType;
	}

	public void setUserData(byte[] userData) {
		this.userData = userData;
	}

	public List<BERTLV> toTLVs() {
		List<BERTLV> _list = new ArrayList<BERTLV>();
		if (getUserData() != null)
			_list.add(new BERTLV("DF03", getUserData()));
		if (getTradeType() != null) {
			_list.add(new BERTLV("9C", new byte[] { getTradeType().byteValue() }));
		}
		if (getTradeAmount() != null) {
			String tradeAmount = getTradeAmount();
			_list.add(new BERTLV("9F02", StringUtil.hexStringToBytes(tradeAmount)));
		}
		if (getOtherAmount() != null) {
			String otherAmount = getOtherAmount();
			_list.add(new BERTLV("9F03", StringUtil.hexStringToBytes(otherAmount)));
		}

		if (getDate() != null)
			_list.add(new BERTLV("9A", StringUtil.hexStringToBytes(getDate())));

		if (getTime() != null) {
			_list.add(new BERTLV("9F21", StringUtil.hexStringToBytes(getTime())));
		}
		// The PAN is converted with hexStringToBytes like the amounts, so it must be given as the
		// digit string the reader expects, not as raw bytes.
		if (getPan() != null)
			_list.add(new BERTLV("FF03", StringUtil.hexStringToBytes(getPan())));
		return _list;
	}
}
