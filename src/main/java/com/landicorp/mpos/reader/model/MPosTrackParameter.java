/*
 * Collects optional track-read settings and packs each one that is set into a BER-TLV entry
 * through toTLVs. Fields that are not set are simply left out.
 */
package com.landicorp.mpos.reader.model;

import com.landicorp.mpos.reader.MPosPackTLVInterface;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class MPosTrackParameter implements MPosPackTLVInterface {
	private static final String DEBUG_TAG = "MPosTrackParameter";
	/**
	 * Fields are boxed and start as null, which toTLVs reads as "not set". Storing any value, even
	 * zero, makes its tag appear.
	 */
	private Byte manufacturerCode = null;
	private Byte panCache = null;
	private byte[] random = null;
	private Byte timeout = null;
	private Byte trackKeyIndex = null;

	public Byte getManufacturerCode() {
		return manufacturerCode;
	}

	public Byte getPanCache() {
		return panCache;
	}

	public byte[] getRandom() {
		return random;
	}

	public Byte getTimeout() {
		return timeout;
	}

	public Byte getTrackKeyIndex() {
		return trackKeyIndex;
	}

	public void setManufacturerCode(Byte manufacturerCode) {
		this.manufacturerCode = manufacturerCode;
	}

	public void setPanCache(Byte panCache) {
		this.panCache = panCache;
	}

	public void setRandom(byte[] random) {
		this.random = random;
	}

	public void setTimeout(Byte timeout) {
		this.timeout = timeout;
	}

	public void setTrackKeyIndex(Byte trackKeyIndex) {
		this.trackKeyIndex = trackKeyIndex;
	}

	@Override
	public List<BERTLV> toTLVs() {

		// Output order is FF1C, FF40, FF44, FF06, FF1B, whatever order the setters were called in.
		// Example: with only timeout 30 and panCache 1 set, the list is [FF06 {0x1E}, FF1B
		// {0x01}].
		List<BERTLV> tlvlist = new ArrayList<>();
		if (this.getManufacturerCode() != null) {
			tlvlist.add(new BERTLV("FF1C", new byte[]{this.getManufacturerCode()}));
		}
		if (this.getRandom() != null) {
			// Unlike the one-byte tags, FF40 takes the whole array given to setRandom, handed to
			// BERTLV without copying here.
			tlvlist.add(new BERTLV("FF40", this.getRandom()));
		}
		if (this.getTrackKeyIndex() != null) {
			tlvlist.add(new BERTLV("FF44", new byte[]{this.getTrackKeyIndex()}));
		}
		if (this.getTimeout() != null) {
			tlvlist.add(new BERTLV("FF06", new byte[]{this.getTimeout()}));
		}
		if (this.getPanCache() != null) {
			tlvlist.add(new BERTLV("FF1B", new byte[]{this.getPanCache()}));
		}
		return tlvlist;
	}
}
