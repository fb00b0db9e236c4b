/*
 * Indexes the children of a locale list element by their LocaleCode attribute, so that existence
 * checks and element lookups are plain map reads. The map is filled once in the constructor and
 * only read afterwards.
 */
package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCMSearchIndexConfigurationLocaleChecker implements YSCLocaleCodeChecker {

	private static YFCLogCategory LOG = YFCLogCategory.instance(YCMSearchIndexConfigurationLocaleChecker.class);

	Map<String, YFCElement> mapLocaleToElement = new HashMap<String, YFCElement>();

	public YCMSearchIndexConfigurationLocaleChecker(YFCElement elemLocaleList) {
		Iterator i = elemLocaleList.getChildren();

		while (i.hasNext()) {
			YFCElement elemLocale = (YFCElement)i.next();
			// A later child with the same LocaleCode replaces the earlier one in the map.
			mapLocaleToElement.put(elemLocale.getAttribute("LocaleCode"), elemLocale);
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("Available locales: " + mapLocaleToElement.keySet());
		}
	}


	public boolean doesLocaleExist(String locale) {
		return mapLocaleToElement.containsKey(locale);
	}

	/**
	 * Gives null for a locale code that was not in the list.
	 */
	public YFCElement getElementForLocale(String sLocale) {
		return mapLocaleToElement.get(sLocale);
	}

}
