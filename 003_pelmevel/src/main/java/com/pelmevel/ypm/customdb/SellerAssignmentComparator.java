/*
 * Sorts seller assignments by where each region key sits in a given region list. Assignments whose
 * region appears earlier come first; those with a void or unlisted region key sort last and count
 * as equal among themselves.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;
import java.util.List;

class SellerAssignmentComparator implements Comparator {

	private List<String> regionList = null;

	public SellerAssignmentComparator(List<String> regionList) {
			this.regionList = regionList;
	}
	
	public int compare(Object o1, Object o2) {
		YPM_Pricelist_Seller_Assignment lPLSA = (YPM_Pricelist_Seller_Assignment) o1;
		YPM_Pricelist_Seller_Assignment rPLSA = (YPM_Pricelist_Seller_Assignment) o2;
		// A void key and a key missing from the list both map to -1. With list [A,B], keys B, X
		// and A give 1, -1 and 0, so they sort as A, B, X.
		int l = YFCCommon.isVoid(lPLSA.getRegion_Key()) ? -1: regionList.indexOf(lPLSA.getRegion_Key());
		int r = YFCCommon.isVoid(rPLSA.getRegion_Key()) ? -1: regionList.indexOf(rPLSA.getRegion_Key());
		if(l == -1 && r == -1) return 0;
		if(l >= 0 && r == -1) return -1;
		if(l == -1 && r >= 0) return 1;
		if(l < r) return -1;
		if(l == r) return 0;
		return 1;
	}
}
