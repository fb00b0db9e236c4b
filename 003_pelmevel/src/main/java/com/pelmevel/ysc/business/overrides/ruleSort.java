package com.pelmevel.ysc.business.overrides;

import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;

import java.util.Comparator;

/**
 * Orders the override rules that a validation matched so that a rejecting rule (Is_Override "Z")
 * comes first, then an approving one ("Y"), then the rules that need approval ("X").
 */
class ruleSort implements Comparator<YFS_Order_Approval_Rule> {

	public int compare(YFS_Order_Approval_Rule oFirst, YFS_Order_Approval_Rule oSecond) {
		String sFirst = oFirst.getIs_Override() == null ? "" : oFirst.getIs_Override();
		String sSecond = oSecond.getIs_Override() == null ? "" : oSecond.getIs_Override();
		// Reversed compare gives descending order: "Z", then "Y", then "X"; a null Is_Override
		// reads as "" and sorts last.
		return sSecond.compareTo(sFirst);
	}
}
