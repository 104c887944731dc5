/*
 * Mutable holder for card details from EMV processing: track 2, expiry, PAN sequence number and
 * PAN, all strings set and read through plain accessors; EMVProcessListener receives it on
 * success.
 */
package com.newland.qianhai.mpos.pboc;

public class MPosEMVProcessResult {
	private String track2;
	private String expireData;
	private String panSerial;
	private String pan;
	
	public String getExpireData() {
		return expireData;
	}
	public String getPan() {
		return pan;
	}
	public String getPanSerial() {
		return panSerial;
	}
	public String getTrack2() {
		return track2;
	}
	public void setExpireData(String expireData) {
		this.expireData = expireData;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	@Override
	public String toString() {
		// Lists track2, expireData and panSerial; pan is left out of the text.
		return "MPosEMVProcessResult [track2=" + track2 + ", expireData="
				+ expireData + ", panSerial=" + panSerial + "]";
	}
	
	
}
