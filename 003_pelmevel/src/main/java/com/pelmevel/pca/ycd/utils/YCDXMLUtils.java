package com.pelmevel.pca.ycd.utils;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * XML helpers of the store application.
 */
public class YCDXMLUtils {

	/**
	 * Removes from the output every child element that the template does not ask for, at every
	 * level, so the output holds only what the caller's template names.
	 */
	public static void removeExtraEntities(YFCElement eOutput, YFCElement eTemplate) {
		// A null on either side leaves the output as it is.
		if (eOutput == null || eTemplate == null) {
			return;
		}
		for (YFCElement eChild : eOutput.getChildren()) {
			// Children are matched by tag name only; attributes are never touched here.
			YFCElement eTemplateChild = eTemplate.getChildElement(eChild.getTagName());
			if (eTemplateChild == null) {
				eOutput.removeChild(eChild);
			} else {
				removeExtraEntities(eChild, eTemplateChild);
			}
		}
	}
}
