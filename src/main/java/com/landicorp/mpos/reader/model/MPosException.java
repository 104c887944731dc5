/*
 * Checked exception carrying an integer error code and a description. Every constructor looks up
 * the description with MPosResultCode.getDescription for that code, so the description always
 * follows the code and is set once.
 */
package com.landicorp.mpos.reader.model;

public class MPosException extends Exception {

    private static final long serialVersionUID = -2911941436114870685L;
    private int errorCode;
    private String description;

    public MPosException(int _errorCode) {
        // The code-only form passes an empty message to Exception, so getMessage gives "" and the
        // details are in getErrorCode and getDescription.
        super("");
        this.errorCode = _errorCode;
        this.description = MPosResultCode.getDescription(this.errorCode);
    }

    public MPosException(int _errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = _errorCode;
        this.description = MPosResultCode.getDescription(this.errorCode);
    }

    public MPosException(int _errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = _errorCode;
        this.description = MPosResultCode.getDescription(this.errorCode);
    }

    public MPosException(int _errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = _errorCode;
        this.description = MPosResultCode.getDescription(this.errorCode);
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
