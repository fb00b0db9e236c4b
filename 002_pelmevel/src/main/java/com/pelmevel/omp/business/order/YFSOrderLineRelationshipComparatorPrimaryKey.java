/*
 * Orders order line relationship records by their primary key string. A void key counts as the
 * empty string, and the result is reduced to -1, 0 or 1.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;

public class YFSOrderLineRelationshipComparatorPrimaryKey implements Comparator {
	public int compare(Object p1, Object p2) {
		String arg1PrimaryKey = "";
		String arg2PrimaryKey = "";
		YFS_Order_Line_Relationship oOrderLineRel1 = null;
		YFS_Order_Line_Relationship oOrderLineRel2 = null;
		oOrderLineRel1 = (YFS_Order_Line_Relationship) p1;
		oOrderLineRel2 = (YFS_Order_Line_Relationship) p2;
		arg1PrimaryKey = oOrderLineRel1.getPrimaryKey();
		// Every void key becomes the same empty string, so two records with no key compare as
		// equal (0).
		if (YFCCommon.isStringVoid(arg1PrimaryKey))
			arg1PrimaryKey = "";
		arg2PrimaryKey = oOrderLineRel2.getPrimaryKey();
		if (YFCCommon.isStringVoid(arg2PrimaryKey))
			arg2PrimaryKey = "";
		// compareStrings runs on the normalised keys, and only its sign is kept: less than zero
		// gives -1 and zero gives 0.
		if (YFCUtils.compareStrings(arg1PrimaryKey, arg2PrimaryKey) < 0)
			return -1;
		else if (YFCUtils.compareStrings(arg1PrimaryKey, arg2PrimaryKey) == 0)
			return 0;
		else
			return 1;
	}
}
