/*
 * Pairs an integer result code with a readable message and supplies the known codes and their
 * texts as constants. An instance can be built with any code and description, and each can be
 * changed later on its own. autoDespriction replaces only the description, choosing the text from
 * the code passed in.
 */
package com.landicorp.landi_tms_send;

public class L_ResultCode {
	/**
	 * TRANS_SUCCESS is 0, and every other code here is a failure or cancel outcome; each has a
	 * matching message constant except 17 and 18.
	 */
	public static final int TRANS_SUCCESS = 0;
	/**
	 * Codes 1 and 2 and their messages are protected, so only this package and subclasses can name
	 * them, yet autoDespriction still maps them.
	 */
	protected static final int TRANS_ERROR_NOT_OVER = 1;
	protected static final int TRANS_ERROR_ALREADY_OVER = 2;
	public static final int TRANS_RECV_ERROR_HAS_NOISE = 3;
	public static final int TRANS_RECV_ERROR_MALLOC_MEMORY = 4;
	public static final int TRANS_ERROR_TIMEOUT = 5;
	public static final int TRANS_DECODE_ERROR_BYTEFORMAT = 6;
	public static final int TRANS_DECODE_ERROR_FRAMEFORMAT = 7;
	public static final int TRANS_ERROR_UNKNOWN = 8;
	public static final int TRANS_ERROR_TRACK_FAILED = 9;
	public static final int TRANS_ERROR_RECORD_FAILED = 10;
	public static final int TRANS_EXCHANGE_ERROR_STATE = 11;
	public static final int TRANS_ERROR_USER_CANCEL_SUCCESS = 12;
	public static final int TRANS_ERROR_USER_CANCEL_FAILED = 13;
	public static final int TRANS_ERROR_DATA_TIMEOUT = 14;
	/**
	 * The numbering has gaps: 15, 16 and 19 have no constant here.
	 */
	public static final int TRANS_ERROR_REPEAT = 17;
	public static final int TRANS_ERROR_SUBFRAME = 18;
	/**
	 * 20 is the value the exchange thread places in msg.arg1 when a write fails.
	 */
	public static final int TRANS_ERROR_BLUETOOTH_DISCONNECTED = 20;

	protected static final String TRANS_ERROR_NOT_OVER_MESSAGE = "Parse the wave data isn't over!";
	protected static final String TRANS_ERROR_ALREADY_OVER_MESSAGE = "Parse the wave data is already over!";
	public static final String TRANS_RECV_ERROR_HAS_NOISE_MESSAGE = "Failed to decode audio waveform, prompt send command again.";
	public static final String TRANS_RECV_ERROR_MALLOC_MEMORY_MESSAGE = "Not enough memory, call closeAudioResource and open device again.";
	/**
	 * The texts for codes 5 and 14 are identical, so the description alone cannot tell these two
	 * timeouts apart.
	 */
	public static final String TRANS_ERROR_TIMEOUT_MESSAGE = "Timeout,prompt check the device is power on. ";
	public static final String TRANS_DECODE_ERROR_BYTEFORMAT_MESSAGE = "Byte format error, prompt send command again.";
	public static final String TRANS_DECODE_ERROR_FRAMEFORMAT_MESSAGE = "Frame format error, prompt send command again.";
	public static final String TRANS_ERROR_UNKNOWN_MESSAGE = "Unknown Error, call closeResource and open device again.";
	public static final String TRANS_ERROR_TRACK_FAILED_MESSAGE = "AudioTrack write data error, you must call openDevice again.";
	public static final String TRANS_ERROR_RECORD_FAILED_MESSAGE = "AudioRecord read data error, you must call openDevice again.";
	public static final String TRANS_EXCHANGE_ERROR_STATE_MESSAGE = "Exchage state error,prompt send command again.";
	public static final String TRANS_ERROR_USER_CANCEL_SUCCESS_MESSAGE = "Cancel success.";
	public static final String TRANS_ERROR_USER_CANCEL_FAILED_MESSAGE = "Cancel failed.";
	public static final String TRANS_ERROR_DATA_TIMEOUT_MESSAGE = "Timeout,prompt check the device is power on. ";
	public static final String TRANS_ERROR_BLUETOOTH_DISCONNECTED_MESSAGE = "Bluetooth channel disconnected";
	public static final String TRANS_SUCCESS_MESSAGE = "Success.";
	private int Code;
	private String CodeDespriction;

	/**
	 * Both values are stored as given, with no check that the text belongs to the code.
	 */
	public L_ResultCode(int code, String codedespriction) {
		Code = code;
		CodeDespriction = codedespriction;
	}

	/**
	 * Changes only the description and never Code, so the argument may differ from the stored
	 * code. Any code without a case here gets the unknown-error text, including 17 and 18.
	 */
	public void autoDespriction(int code) {
		// Example: autoDespriction(20) sets "Bluetooth channel disconnected", while
		// autoDespriction(16) falls through to the unknown-error text.
		switch (code) {
		case TRANS_ERROR_TRACK_FAILED:
			setCodeDespriction(TRANS_ERROR_TRACK_FAILED_MESSAGE);
			break;
		case TRANS_ERROR_RECORD_FAILED:
			setCodeDespriction(TRANS_ERROR_RECORD_FAILED_MESSAGE);
			break;
		case TRANS_EXCHANGE_ERROR_STATE:
			setCodeDespriction(TRANS_EXCHANGE_ERROR_STATE_MESSAGE);
			break;
		case TRANS_RECV_ERROR_HAS_NOISE:
			setCodeDespriction(TRANS_RECV_ERROR_HAS_NOISE_MESSAGE);
			break;
		case TRANS_RECV_ERROR_MALLOC_MEMORY:
			setCodeDespriction(TRANS_RECV_ERROR_MALLOC_MEMORY_MESSAGE);
			break;
		case TRANS_ERROR_NOT_OVER:
			setCodeDespriction(TRANS_ERROR_NOT_OVER_MESSAGE);
			break;
		case TRANS_ERROR_ALREADY_OVER:
			setCodeDespriction(TRANS_ERROR_ALREADY_OVER_MESSAGE);
			break;
		case TRANS_ERROR_TIMEOUT:
			setCodeDespriction(TRANS_ERROR_TIMEOUT_MESSAGE);
			break;
		case TRANS_DECODE_ERROR_BYTEFORMAT:
			setCodeDespriction(TRANS_DECODE_ERROR_BYTEFORMAT_MESSAGE);
			break;
		case TRANS_DECODE_ERROR_FRAMEFORMAT:
			setCodeDespriction(TRANS_DECODE_ERROR_FRAMEFORMAT_MESSAGE);
			break;
		case TRANS_SUCCESS:
			setCodeDespriction(TRANS_SUCCESS_MESSAGE);
			break;
		case TRANS_ERROR_USER_CANCEL_SUCCESS:
			setCodeDespriction(TRANS_ERROR_USER_CANCEL_SUCCESS_MESSAGE);
			break;
		case TRANS_ERROR_USER_CANCEL_FAILED:
			setCodeDespriction(TRANS_ERROR_USER_CANCEL_FAILED_MESSAGE);
			break;
		case TRANS_ERROR_DATA_TIMEOUT:
			setCodeDespriction(TRANS_ERROR_DATA_TIMEOUT_MESSAGE);
			break;
		case TRANS_ERROR_BLUETOOTH_DISCONNECTED:
			setCodeDespriction(TRANS_ERROR_BLUETOOTH_DISCONNECTED_MESSAGE);
			break;
		default:
			setCodeDespriction(TRANS_ERROR_UNKNOWN_MESSAGE);
			break;
		}
	}

	public int getCode() {
		return Code;
	}

	public String getCodeDespriction() {
		return CodeDespriction;
	}

	/**
	 * Setting the code leaves the description as it was, so call autoDespriction with the new code
	 * to bring the text in line.
	 */
	public void setCode(int code) {
		Code = code;
	}

	/**
	 * Any string, null included, is stored without checks.
	 */
	public void setCodeDespriction(String codedespriction) {
		CodeDespriction = codedespriction;
	}
}
