/*
 * Fills empty date attributes with sentinel low or high dates, either on an XML element or on a
 * database entity, and strips those sentinels back off an element. Both defaultDate forms write
 * only when the attribute is void. removeDefaultDate undoes the element form.
 */
package com.pelmevel.vas.business.util;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;

public class VASDBDateUtils {
	/**
	 * These are the element-level sentinels. removeDefaultDate compares against exactly these two
	 * values, so changing either one also changes which dates get stripped.
	 */
	protected static final YFCDate HIGH_DATE = new YFCDate("25000101000000");
	protected static final YFCDate LOW_DATE = new YFCDate("19000101000000");
	private static YFCLogCategory cat = YFCLogCategory.instance(VASDBDateUtils.class.getName());

	public static void defaultDate(YFCElement oElem, String sAttributeName, boolean bLowDate) {
		// Only a void attribute is defaulted. An existing value is left as it is.
		if (YFCObject.isVoid(oElem.getAttribute(sAttributeName))) {
			if (bLowDate)
				oElem.setDateAttribute(sAttributeName, LOW_DATE);
			else
				oElem.setDateAttribute(sAttributeName, HIGH_DATE);
		}
	}

	public static void removeDefaultDate(YFCElement elem, String sAttributeName) {
		YFCDate dateVal = elem.getDateAttribute(sAttributeName);
		// The attribute is removed when the date read back is null or equals either sentinel. Any
		// other date stays.
		if (dateVal == null || HIGH_DATE.equals(dateVal) || LOW_DATE.equals(dateVal))
			elem.removeAttribute(sAttributeName);
	}

	/**
	 * Unlike the element form, this uses the library's own YDate or YTimestamp low and high
	 * values, chosen by cDateType, rather than the class constants.
	 */
	public static void defaultDate(YFCEntity oEntity, String sAttributeName, boolean bLowDate, Class cDateType) {
		if (YFCObject.isVoid(oEntity.getAttrForXMLName(sAttributeName))) {
			if (bLowDate) {
				// If cDateType is neither YDate nor YTimestamp, neither branch sets a value.
				if (cDateType.equals(YDate.class))
					oEntity.setAttrForXMLName(sAttributeName, YDate.getLowDate());
				else if (cDateType.equals(YTimestamp.class))
					oEntity.setAttrForXMLName(sAttributeName, YTimestamp.getLowTimestamp());
			} else {
				if (cDateType.equals(YDate.class))
					oEntity.setAttrForXMLName(sAttributeName, YDate.getHighDate());
				else if (cDateType.equals(YTimestamp.class))
					oEntity.setAttrForXMLName(sAttributeName, YTimestamp.getHighTimestamp());
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Defaulted date is: " + oEntity.getAttrForXMLName(sAttributeName).toString());
			}
		}
	}
}
