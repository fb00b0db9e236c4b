/*
 * Static helpers for copying an element into a new document, validating check digits and detecting
 * test mode; they share no state.
 */
package com.pelmevel.shared.ycp.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

public class YCPUtils {

	public static YFCDocument getNewDocumentFor(YFCElement inElem) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement x = outDoc.importNode(inElem, true);
		outDoc.appendChild(x);
		return outDoc;
	}

	public static void validateCheckDigit(String checkDigit) {
		if (!YFCObject.isVoid(checkDigit)) {
			try {
				long value = Long.parseLong(checkDigit);
				// Accepts whole numbers 0 through 99999: "00042" passes, while "100000" and "-1"
				// fail. Non-numeric text such as "4a" fails through the catch with the same code
				// YCP85_0001.
				if (value < 0 || value > 99999) {
					throw new YFCException("YCP85_0001");
				}
			} catch (NumberFormatException e) {
				YFCException ex = new YFCException("YCP85_0001");
				throw ex;
			}
		}
	}

	public static boolean isTestMode() {
		// Either source turns test mode on; the system property is compared case-insensitively, so
		// "y" counts.
		return YFCConfigurator.getInstance().getBooleanProperty("yfs.cache.testmode", false)
				|| YFCCommon.equalsIgnoreCase(System.getProperty("yfs.cache.testmode", "N"), "Y");
	}
}
