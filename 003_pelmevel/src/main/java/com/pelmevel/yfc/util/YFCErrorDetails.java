package com.pelmevel.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One error of a YFCException: its code, description, related information and the attributes
 * that give the context of the error.
 */
public class YFCErrorDetails {

	/**
	 * These three names live in their own fields, never in the attributes map. getAttribute and
	 * setAttribute route them there.
	 */
	static final String ERROR_CODE = "ErrorCode";
	static final String ERROR_DESCRIPTION = "ErrorDescription";
	static final String ERROR_RELATED_MORE_INFO = "ErrorRelatedMoreInfo";

	private String sErrorCode;
	private String sErrorDescription;
	private String sErrorRelatedMoreInfo;
	/**
	 * Insertion order is kept. Setting an existing name again keeps its first position.
	 */
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public YFCErrorDetails() {
	}

	/**
	 * The description stays null until set.
	 */
	public YFCErrorDetails(String sErrorCode, String sErrorRelatedMoreInfo) {
		this.sErrorCode = sErrorCode;
		this.sErrorRelatedMoreInfo = sErrorRelatedMoreInfo;
	}

	public void setError(String sErrorCode, String sErrorDescription) {
		this.sErrorCode = sErrorCode;
		this.sErrorDescription = sErrorDescription;
	}

	String getErrorCode() {
		return sErrorCode;
	}

	/**
	 * The code, description and related information read as the attributes of the same names.
	 */
	String getAttribute(String sName) {
		if (ERROR_CODE.equals(sName))
			return sErrorCode;
		if (ERROR_DESCRIPTION.equals(sName))
			return sErrorDescription;
		if (ERROR_RELATED_MORE_INFO.equals(sName))
			return sErrorRelatedMoreInfo;
		// Null for a name that was never set.
		return attributes.get(sName);
	}

	void setAttribute(String sName, String sValue) {
		if (ERROR_CODE.equals(sName))
			sErrorCode = sValue;
		else if (ERROR_DESCRIPTION.equals(sName))
			sErrorDescription = sValue;
		else if (ERROR_RELATED_MORE_INFO.equals(sName))
			sErrorRelatedMoreInfo = sValue;
		else
			attributes.put(sName, sValue);
	}

	/**
	 * All attributes, the code, description and related information first; absent ones are left
	 * out.
	 */
	Map<String, String> getAttributes() {
		Map<String, String> all = new LinkedHashMap<String, String>();
		// Null fields are left out, so an error holding only a code yields a single entry.
		if (sErrorCode != null)
			all.put(ERROR_CODE, sErrorCode);
		if (sErrorDescription != null)
			all.put(ERROR_DESCRIPTION, sErrorDescription);
		if (sErrorRelatedMoreInfo != null)
			all.put(ERROR_RELATED_MORE_INFO, sErrorRelatedMoreInfo);
		// The map never holds the three reserved names, as setAttribute routes them to the fields.
		// putAll therefore cannot overwrite them.
		all.putAll(attributes);
		return all;
	}
}
