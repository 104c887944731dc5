/*
 * Byte codes for the three font sizes; setByte can overwrite an entry's code afterwards.
 */
package com.landicorp.mpos.reader.model;

public enum Font {
	NORMAL((byte) 0), ZOME2X2((byte) 1), ZOME3X3((byte) 2);
	private byte value;

	private Font(byte _val) {
		this.value = _val;
	}

	/**
	 * The change applies to the shared enum constant, so every later toByte call anywhere in the
	 * process sees the new byte.
	 */
	public void setByte(byte _val) {
		this.value = _val;
	}

	public byte toByte() {
		return this.value;
	}
}
