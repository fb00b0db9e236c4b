/*
 * One-method check that getLocaleCode uses to pick the closest existing locale code.
 */
package com.pelmevel.ysc.business.locale;

public interface YSCLocaleCodeChecker {

	/**
	 * Called with progressively shorter codes, e.g. en_US_POSIX, en_US, then en; true stops the
	 * search.
	 */
	public abstract boolean doesLocaleExist(String sLocale);

}
