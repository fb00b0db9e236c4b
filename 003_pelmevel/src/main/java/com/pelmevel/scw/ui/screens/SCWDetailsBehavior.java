package com.pelmevel.scw.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * The behaviour of the warehouse set-up detail screens.
 */
public class SCWDetailsBehavior extends YCPDetailsBehavior {

	/**
	 * Gives the record the prefix and postfix (Prefix, Postfix attributes) its id is built with:
	 * empty ones when it has none.
	 */
	public void setPreAndPostfixes(YFCElement elem) {
		// Only a missing attribute is set; one already present, even empty, keeps its value.
		if (!elem.hasAttribute("Prefix")) {
			elem.setAttribute("Prefix", "");
		}
		if (!elem.hasAttribute("Postfix")) {
			elem.setAttribute("Postfix", "");
		}
	}
}
