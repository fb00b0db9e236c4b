package com.pelmevel.yfc.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The exception of the application. It holds a list of errors, each with a code, a description,
 * related information and attributes; the last one is the current error, which the setters and
 * getters work on. Wrapping a YFCException keeps its errors ahead of the new one. The message is
 * the error XML:
 * <pre>
 * &lt;Errors&gt;
 *   &lt;Error ErrorCode="" ErrorDescription="" ErrorRelatedMoreInfo=""&gt;
 *     &lt;Attribute Name="" Value=""/&gt;
 *     &lt;Stack&gt;...&lt;/Stack&gt;
 *   &lt;/Error&gt;
 * &lt;/Errors&gt;
 * </pre>
 */
public class YFCException extends RuntimeException {

	/**
	 * Oldest error first; the last one is the current error that the setters change.
	 */
	private final List<YFCErrorDetails> errors = new ArrayList<YFCErrorDetails>();

	public YFCException() {
		super();
	}

	public YFCException(String sErrorCode) {
		super();
		// The description stays null.
		addError(new YFCErrorDetails(sErrorCode, null));
	}

	public YFCException(String sErrorCode, String sErrorDescription) {
		super();
		YFCErrorDetails oError = new YFCErrorDetails();
		oError.setError(sErrorCode, sErrorDescription);
		addError(oError);
	}

	public YFCException(YFCErrorDetails oError) {
		super();
		addError(oError);
	}

	/**
	 * A YFCException passes on its errors; any other exception becomes one error coded with its
	 * class name and described by its message.
	 */
	public YFCException(Throwable e) {
		super(e);
		if (e instanceof YFCException) {
			// The same detail objects are shared. Setting an attribute here also changes the last
			// error of the wrapped exception.
			errors.addAll(((YFCException) e).errors);
		} else if (e != null) {
			YFCErrorDetails oError = new YFCErrorDetails();
			oError.setError(e.getClass().getName(), e.getMessage());
			addError(oError);
		}
	}

	public YFCException(Throwable e, String sErrorCode) {
		this(e, sErrorCode, null);
	}

	/**
	 * The errors of a wrapped YFCException come first; the new error is described by the given
	 * description, else by the message of a wrapped exception of another kind.
	 */
	public YFCException(Throwable e, String sErrorCode, String sErrorDescription) {
		super(e);
		String sDescription = sErrorDescription;
		if (e instanceof YFCException) {
			errors.addAll(((YFCException) e).errors);
		} else if (e != null && sDescription == null) {
			sDescription = e.getMessage();
		}
		YFCErrorDetails oError = new YFCErrorDetails();
		oError.setError(sErrorCode, sDescription);
		addError(oError);
	}

	public YFCException addError(YFCErrorDetails oError) {
		if (oError != null)
			errors.add(oError);
		return this;
	}

	private YFCErrorDetails getLastError() {
		if (errors.isEmpty())
			errors.add(new YFCErrorDetails());
		return errors.get(errors.size() - 1);
	}

	public String getLastErrorCode() {
		// The emptiness check comes first so that reading never adds an error.
		return errors.isEmpty() ? null : getLastError().getErrorCode();
	}

	public String getAttribute(String sName) {
		return errors.isEmpty() ? null : getLastError().getAttribute(sName);
	}

	public void setAttribute(String sName, String sValue) {
		getLastError().setAttribute(sName, sValue);
	}

	public void setAttributes(Map attributes) {
		if (attributes == null)
			return;
		for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			// Keys go through String.valueOf, so a null key becomes the name "null".
			setAttribute(String.valueOf(entry.getKey()), entry.getValue() == null ? null : entry.getValue().toString());
		}
	}

	public void setErrorDescription(String sErrorDescription) {
		// Goes through setAttribute, which stores it in the description field, not as a plain
		// attribute.
		getLastError().setAttribute(YFCErrorDetails.ERROR_DESCRIPTION, sErrorDescription);
	}

	public YFCDocument getXML() {
		YFCDocument oDoc = YFCDocument.createDocument("Errors");
		YFCElement eErrors = oDoc.getDocumentElement();
		for (int i = 0; i < errors.size(); i++) {
			YFCErrorDetails oError = errors.get(i);
			YFCElement eError = eErrors.createChild("Error");
			Map<String, String> attributes = oError.getAttributes();
			for (Iterator<Map.Entry<String, String>> j = attributes.entrySet().iterator(); j.hasNext();) {
				Map.Entry<String, String> entry = j.next();
				String sName = entry.getKey();
				// First pass: the three reserved names become attributes of the Error element.
				if (YFCErrorDetails.ERROR_CODE.equals(sName) || YFCErrorDetails.ERROR_DESCRIPTION.equals(sName)
						|| YFCErrorDetails.ERROR_RELATED_MORE_INFO.equals(sName))
					eError.setAttribute(sName, entry.getValue());
			}
			// Second pass writes every entry, the reserved three included, as Attribute children
			// too.
			for (Iterator<Map.Entry<String, String>> j = attributes.entrySet().iterator(); j.hasNext();) {
				Map.Entry<String, String> entry = j.next();
				YFCElement eAttribute = eError.createChild("Attribute");
				eAttribute.setAttribute("Name", entry.getKey());
				// A null value is written as an empty string.
				eAttribute.setAttribute("Value", entry.getValue() == null ? "" : entry.getValue());
			}
			// Only the last error carries a stack, and it is this exception's own.
			if (i == errors.size() - 1)
				eError.createChild("Stack").setNodeValue(getStackText());
		}
		return oDoc;
	}

	public String getXMLErrorBuf() {
		return getXML().getString();
	}

	/**
	 * The error XML; built from the stack frames directly, since the usual trace printing asks
	 * for this message.
	 */
	@Override
	public String getMessage() {
		return getXMLErrorBuf();
	}

	private String getStackText() {
		StringBuilder sb = new StringBuilder(getClass().getName());
		StackTraceElement[] frames = getStackTrace();
		for (int i = 0; i < frames.length; i++)
			sb.append("\n\tat ").append(frames[i]);
		Throwable cause = getCause();
		// A wrapped YFCException already contributed its errors, so only a cause of another kind
		// is named.
		if (cause != null && !(cause instanceof YFCException))
			sb.append("\nCaused by: ").append(cause);
		return sb.toString();
	}

	/**
	 * There is no message catalog, so an error code stands for its own description.
	 */
	public static String getDescription(YFCLocale oLocale, String sErrorCode) {
		return sErrorCode;
	}

	public static void throwException(YFCException e) {
		// Rethrows the given exception as it is, without wrapping.
		throw e;
	}
}
