package com.pelmevel.yfs.japi;

/**
 * Raised by a user exit. It is checked, as the user exit interfaces declare it; the caller reads
 * its error code and description.
 */
public class YFSUserExitException extends Exception {

	private String sErrorCode;
	private String sErrorDescription;

	public YFSUserExitException() {
		super();
	}

	/**
	 * The description also becomes the message; the error code stays null until set.
	 */
	public YFSUserExitException(String sErrorDescription) {
		super(sErrorDescription);
		this.sErrorDescription = sErrorDescription;
	}

	public String getErrorCode() {
		return sErrorCode;
	}

	public void setErrorCode(String sErrorCode) {
		this.sErrorCode = sErrorCode;
	}

	public String getErrorDescription() {
		return sErrorDescription;
	}

	public void setErrorDescription(String sErrorDescription) {
		this.sErrorDescription = sErrorDescription;
	}

	/**
	 * The error description, else the error code.
	 */
	@Override
	public String getMessage() {
		// With neither the description nor the code set, the message is null.
		return sErrorDescription != null ? sErrorDescription : sErrorCode;
	}
}
