/*
 * Replaces a missing date attribute with the fixed HIGH_DATE and later strips it back out, so a
 * void date and HIGH_DATE map to each other.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

public class YDMDBDateUtils {
	protected static final YFCDate HIGH_DATE = new YFCDate("25000101000000");
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMDBDateUtils.class.getName());
	
	public static void defaultDate(YFCElement element, String attributeName)
	{
		if (YFCObject.isVoid(element.getAttribute(attributeName))) {
			element.setDateAttribute(attributeName, HIGH_DATE);
		}
	}

	public static void removeDefaultDate(YFCElement elem, String attributeName)
	{
		YFCDate dateVal = elem.getDateAttribute(attributeName);
		// A null date or one equal to HIGH_DATE removes the attribute, which undoes defaultDate.
		if (dateVal == null || HIGH_DATE.equals(dateVal)) {
			elem.removeAttribute(attributeName);
		}
	}	
}
