/*
 * Fixed byte codes for the three text alignments, read back with toByte.
 */
package com.landicorp.mpos.reader.model;

public enum AlignPosition {
	MID((byte) 0), LEFT((byte) 1), RIGHT((byte) 2);
	private byte value;

	private AlignPosition(byte _val) {
		this.value = _val;
	}

	public byte toByte() {
		return this.value;
	}
}
