package com.pelmevel.shared.dbi;

import java.util.Iterator;

/**
 * The concrete common code row that YFS_Common_CodeBase makes: one value of one code type, with
 * its named attributes.
 */
public class YFS_Common_CodeImpl extends YFS_Common_Code {

	/**
	 * The attribute of this code with the given name, or null.
	 */
	public YFS_Common_Code_Attribute getCommonCodeAttribute(String sName) {
		// A linear scan in list order: the first attribute with a matching name wins, so when
		// names repeat the later ones are never returned.
		for (Iterator<YFS_Common_Code_Attribute> iter = getCommon_Code_AttributeList().iterator(); iter.hasNext();) {
			YFS_Common_Code_Attribute oAttr = iter.next();
			if (equals(oAttr.getName(), sName)) {
				return oAttr;
			}
		}
		return null;
	}
}
