package com.pelmevel.ycp.pm.ui.backend;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules' filters of the document types a rule set screen offers.
 */
public class YCPRuleSetExtender {

	/** Removes from the output's master data the document types that do not fit the input. */
	public interface RuleSetExtender {

		/**
		 * Changes the output in place; nothing is returned.
		 */
		public void filterAssociatedDocumentTypes(YFCElement assocDocInputElem, YFCDocument assocDocOutDoc);
	}

	/**
	 * Add order is run order: each extender sees the output as the ones before it left it.
	 */
	private static final List<RuleSetExtender> extenders = new CopyOnWriteArrayList<RuleSetExtender>();

	public static void addExtender(RuleSetExtender extender) {
		extenders.add(extender);
	}

	static void filterAssociatedDocumentTypes(YFCElement input, YFCDocument output) {
		// With no extenders the output is returned unchanged.
		for (RuleSetExtender extender : extenders) {
			extender.filterAssociatedDocumentTypes(input, output);
		}
	}
}
