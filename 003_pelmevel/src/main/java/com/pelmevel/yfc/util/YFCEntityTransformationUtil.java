package com.pelmevel.yfc.util;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Rewrites attribute values of an entity by the Column rules of a Columns element:
 * &lt;Column Name="" Match="" Replace=""/&gt;.
 */
public class YFCEntityTransformationUtil {

	/**
	 * Replaces Match by Replace in each named attribute.
	 */
	public static void transform(YFCEntity entity, YFCElement eColumns) {
		apply(entity, eColumns, false);
	}

	/**
	 * Undoes transform: replaces Replace by Match.
	 */
	public static void reverseTransform(YFCEntity entity, YFCElement eColumns) {
		apply(entity, eColumns, true);
	}

	private static void apply(YFCEntity entity, YFCElement eColumns, boolean bReverse) {
		for (YFCElement eColumn : eColumns.getChildren("Column")) {
			String sName = eColumn.getAttribute("Name");
			Object value = entity.getValue(sName);
			// Absent attributes and values that are not strings are left alone.
			if (!(value instanceof String))
				continue;
			// Reversing swaps the roles of Match and Replace in the same rule.
			String sMatch = eColumn.getAttribute(bReverse ? "Replace" : "Match");
			String sReplace = eColumn.getAttribute(bReverse ? "Match" : "Replace");
			String sNewValue = (String) YFCTransformationUtil.transformObject(sMatch, sReplace, null, (String) value);
			// The entity is written only when the text actually changes.
			if (!sNewValue.equals(value))
				entity.setAttrForXMLName(sName, sNewValue);
		}
	}
}
