/*
 * Fixed byte codes for the three data types, read back with toByte.
 */
package com.landicorp.mpos.reader.model;

public enum DataType {
	TEXT((byte) 0), QRCODE((byte) 1), ELEC_SIGN_CACHE((byte) 2);
	private byte value;

	private DataType(byte _val) {
		this.value = _val;
	}

	public byte toByte() {
		return value;
	}
}
