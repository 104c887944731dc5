/*
 * Unchecked exception for frame parsing that can carry an integer error type, which stays 0 unless
 * setErrorType is called after construction.
 */
package com.landicorp.landi_tms_send;

public class L_FrameParseException extends RuntimeException {
	private static final long serialVersionUID = -1972772397310692462L;

	private int errorType;

	public L_FrameParseException() {
		super();
	}

	public L_FrameParseException(String msg) {
		super(msg);
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}
}
