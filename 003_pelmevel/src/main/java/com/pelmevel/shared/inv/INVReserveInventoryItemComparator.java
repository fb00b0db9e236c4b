/*
 * Orders YFCElement nodes by a composite text key built from eight attributes. For each element,
 * ItemID, ProductClass, UnitOfMeasure, ShipNode, ShipDate, DemandType, ReservationPool and
 * ReservationPoolType are read, nulls become empty strings, and each value is passed through
 * YFCUtils.RPAD. The values are then joined in that order and the two keys are compared with
 * YFCUtils.compareStrings.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to YFCElement, so passing any other type throws
 * ClassCastException.
 */
public class INVReserveInventoryItemComparator implements Comparator {
	public int compare(Object object1, Object object2) {
		YFCElement element1 = (YFCElement) object1;
		YFCElement element2 = (YFCElement) object2;
		String sItemID = null;
		String sProductClass = null;
		String sUOM = null;
		String sNodeKey = null;
		String sShipDate = null;
		String sDemandType = null;
		String sSegment = null;
		String sSegmentType = null;
		String sItemID1 = null;
		String sProductClass1 = null;
		String sUOM1 = null;
		String sNodeKey1 = null;
		String sShipDate1 = null;
		String sDemandType1 = null;
		String sSegment1 = null;
		String sSegmentType1 = null;
		sItemID = element1.getAttribute("ItemID");
		// A missing attribute becomes an empty string, so absent and empty values compare as equal
		// and RPAD never receives null.
		if (sItemID == null)
			sItemID = "";
		sItemID = YFCUtils.RPAD(sItemID, 40);
		sProductClass = element1.getAttribute("ProductClass");
		if (sProductClass == null)
			sProductClass = "";
		// ProductClass uses width 10 while every other field uses 40; both elements must use the
		// same widths or their keys stop lining up field by field.
		sProductClass = YFCUtils.RPAD(sProductClass, 10);
		sUOM = element1.getAttribute("UnitOfMeasure");
		if (sUOM == null)
			sUOM = "";
		sUOM = YFCUtils.RPAD(sUOM, 40);
		sNodeKey = element1.getAttribute("ShipNode");
		if (sNodeKey == null)
			sNodeKey = "";
		sNodeKey = YFCUtils.RPAD(sNodeKey, 40);
		sShipDate = element1.getAttribute("ShipDate");
		if (sShipDate == null)
			sShipDate = "";
		sShipDate = YFCUtils.RPAD(sShipDate, 40);
		sDemandType = element1.getAttribute("DemandType");
		if (sDemandType == null)
			sDemandType = "";
		sDemandType = YFCUtils.RPAD(sDemandType, 40);
		sSegment = element1.getAttribute("ReservationPool");
		if (sSegment == null)
			sSegment = "";
		sSegment = YFCUtils.RPAD(sSegment, 40);
		sSegmentType = element1.getAttribute("ReservationPoolType");
		if (sSegmentType == null)
			sSegmentType = "";
		sSegmentType = YFCUtils.RPAD(sSegmentType, 40);
		sItemID1 = element2.getAttribute("ItemID");
		if (sItemID1 == null)
			sItemID1 = "";
		sItemID1 = YFCUtils.RPAD(sItemID1, 40);
		sProductClass1 = element2.getAttribute("ProductClass");
		if (sProductClass1 == null)
			sProductClass1 = "";
		sProductClass1 = YFCUtils.RPAD(sProductClass1, 10);
		sUOM1 = element2.getAttribute("UnitOfMeasure");
		if (sUOM1 == null)
			sUOM1 = "";
		sUOM1 = YFCUtils.RPAD(sUOM1, 40);
		sNodeKey1 = element2.getAttribute("ShipNode");
		if (sNodeKey1 == null)
			sNodeKey1 = "";
		sNodeKey1 = YFCUtils.RPAD(sNodeKey1, 40);
		sShipDate1 = element2.getAttribute("ShipDate");
		if (sShipDate1 == null)
			sShipDate1 = "";
		sShipDate1 = YFCUtils.RPAD(sShipDate1, 40);
		sDemandType1 = element2.getAttribute("DemandType");
		if (sDemandType1 == null)
			sDemandType1 = "";
		sDemandType1 = YFCUtils.RPAD(sDemandType1, 40);
		sSegment1 = element2.getAttribute("ReservationPool");
		if (sSegment1 == null)
			sSegment1 = "";
		sSegment1 = YFCUtils.RPAD(sSegment1, 40);
		sSegmentType1 = element2.getAttribute("ReservationPoolType");
		if (sSegmentType1 == null)
			sSegmentType1 = "";
		sSegmentType1 = YFCUtils.RPAD(sSegmentType1, 40);
		// With each field padded to its width, the concatenation order sets the priority: ItemID
		// decides first and ReservationPoolType last, and ShipDate is compared as text rather than
		// as a date.
		String sStr1 = sItemID + sProductClass + sUOM + sNodeKey + sShipDate + sDemandType + sSegment + sSegmentType;
		String sStr2 = sItemID1 + sProductClass1 + sUOM1 + sNodeKey1 + sShipDate1 + sDemandType1 + sSegment1 + sSegmentType1;
		// compareStrings may be called twice on the same pair of keys, and its result is reduced
		// to exactly -1, 0 or 1.
		if (YFCUtils.compareStrings(sStr1, sStr2) < 0)
			return -1;
		else if (YFCUtils.compareStrings(sStr1, sStr2) == 0)
			return 0;
		else {
			return 1;
		}
	}
}
