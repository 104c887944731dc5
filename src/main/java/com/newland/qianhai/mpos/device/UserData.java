/*
 * Mutable holder for the current merchant, batch and trace numbers plus raw taximeter bytes,
 * filled by setters and read through getters; GetTaximeterDataListener receives it on success.
 */
package com.newland.qianhai.mpos.device;

public class UserData {
	//当前商户号
	private String merchantNo;
	//当前批次号
	private String batchNo;
	//当前流水号
	private String traceNo;
	//当前计价器数据
	private byte[] taximeterData;
	public String getBatchNo() {
		return batchNo;
	}
	public String getMerchantNo() {
		return merchantNo;
	}
	/**
	 * Returns the array itself, so edits by the caller show through this object.
	 */
	public byte[] getTaximeterData() {
		return taximeterData;
	}
	public String getTraceNo() {
		return traceNo;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}
	public void setTaximeterData(byte[] taximeterData) {
		this.taximeterData = taximeterData;
	}
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}
	
	
}
