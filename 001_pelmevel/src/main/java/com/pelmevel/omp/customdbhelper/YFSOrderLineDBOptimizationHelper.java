/*
 * Hands child records that were fetched once for a whole order out to single order lines, so each
 * line's lists are filled by filtering in memory rather than by a load per line. Each populate
 * method takes the order's full record list and keeps the records whose key equals the line's
 * order line key. Most of them also link each kept record back to the line, and then store the
 * result on the line. Other methods build a line's ship and routing constraint list and look up
 * item classification data through caller-supplied per-purpose maps. One method splits an order's
 * promotions between the header and its existing lines; no state is shared between calls except
 * the log category and the maps a caller passes in.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMRtUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;

public class YFSOrderLineDBOptimizationHelper {

	/**
	 * Used for debug output and for the begin/end timers around promotion and custom attribute
	 * distribution.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper.class);

	public static void populateTaxesFromHeader(YFSContext oEnv, YFS_Order_Line orderLine,
			List colHeaderRecord, boolean bRefresh) {

		// Work is skipped only when bRefresh is false and the line already reports its tax list
		// loaded; an empty header list still gives the line a new empty list.
		if ((bRefresh) || !orderLine.isOrderLineTaxBreakupListLoaded()) {
			List colTax = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Tax_Breakup oHeaderRecord = (YFS_Tax_Breakup) colHeaderRecord
						.get(i);
				// Non-matching records are skipped, not removed, so the same header list can be
				// passed for every line of the order and each line picks out its own records.
				if (!YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getLine_Key()))
					continue;
				colTax.add(oHeaderRecord);
				oHeaderRecord.setOrderLine(orderLine);
			}
			orderLine.setOrderLineTaxBreakupList(colTax);
		}
	}

	public static void populateChargesFromHeader(YFSContext oEnv, YFS_Order_Line orderLine,
			List colHeaderRecord, boolean bRefresh) {

		// Same filtering as for taxes, but the back link is set through setParentObject instead of
		// setOrderLine.
		if ((bRefresh) || !(orderLine.isLineChargeListLoaded())) {
			List colCharge = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Line_Charges oHeaderRecord = (YFS_Line_Charges) colHeaderRecord
						.get(i);
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getLine_Key())))
					continue;
				oHeaderRecord.setParentObject(orderLine);
				colCharge.add(oHeaderRecord);
			}
			orderLine.setLineChargeList(colCharge);
		}
	}

	public static void populateKitLinesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isKitLineListLoaded())) {
			List colKitLine = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Kit_Line oHeaderRecord = (YFS_Order_Kit_Line) colHeaderRecord
						.get(i);
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getOrder_Line_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				colKitLine.add(oHeaderRecord);
			}
			orderLine.setKitLineList(colKitLine);
		}
	}

	public static void populateReferencesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderLineReferenceListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Reference_Table oHeaderRecord = (YFS_Reference_Table) colHeaderRecord
						.get(i);
				// References match on the table key, and unlike the other lists the kept records
				// are not linked back to the line.
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getTable_Key())))
					continue;
				col.add(oHeaderRecord);
			}
			orderLine.setOrderLineReferenceList(col);
		}
	}

	public static void populateInstructionsFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderLineInstructionListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Instruction_Detail oHeaderRecord = (YFS_Instruction_Detail) colHeaderRecord
						.get(i);
				// Instructions are tied to a line through their reference key rather than an order
				// line key.
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getReference_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				col.add(oHeaderRecord);
			}
			orderLine.setOrderLineInstructionList(col);
		}
	}

	public static void populateNotesFromHeader(YFSContext oEnv, YFS_Order_Line orderLine,
			List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isNoteListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Notes oHeaderRecord = (YFS_Notes) colHeaderRecord.get(i);
				// Notes match on the table key and, unlike references, are linked back to the
				// line.
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getTable_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				col.add(oHeaderRecord);
			}
			orderLine.setNoteList(col);
		}
	}

	public static void populateOptionsFromHeader(YFSContext oEnv, YFS_Order_Line orderLine,
			List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderLineOptionListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Line_Option oHeaderRecord = (YFS_Order_Line_Option) colHeaderRecord
						.get(i);
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getOrder_Line_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				col.add(oHeaderRecord);
			}
			orderLine.setOrderLineOptionList(col);
		}
	}

	public static void populateOrderDatesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderDateListLoaded())) {
			List col = new ArrayList();

			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Date oOrderDate = (YFS_Order_Date) colHeaderRecord.get(i);

				// Order dates with a void line key belong to the order header and are skipped
				// before the key comparison.
				if (YFCCommon.isVoid(oOrderDate.getOrder_Line_Key()))
					continue;

				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oOrderDate.getOrder_Line_Key())))
					continue;
				oOrderDate.setOrderLine(orderLine);
				col.add(oOrderDate);
			}
			orderLine.setOrderDateList(col);
		}
	}

	public static void populateScheduleFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isScheduleListLoaded())) {
			List col = new ArrayList();
			// Tracks whether the block of this line's schedules has started; until it has,
			// non-matching records are skipped rather than ending the loop.
			boolean bLineFound = false;
			// schedules of one line are expected to be contiguous; stop after the line's block
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Line_Schedule oHeaderRecord = (YFS_Order_Line_Schedule) colHeaderRecord
						.get(i);
				if (YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getOrder_Line_Key())) {
					bLineFound = true;
					oHeaderRecord.setOrderLine(orderLine);
					col.add(oHeaderRecord);
				} else if (bLineFound) {
					break;
				}
			}
			orderLine.setScheduleList(col);
		}
	}

	public static void populateInvAttRequestedTagFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		// A line holds at most one requested tag, so the first record with a matching key is set
		// and the loop ends.
		if ((bRefresh) || !(orderLine.isOrderLineInvAttRequestLoaded())) {
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Line_Req_Tag oOLReqTag = (YFS_Order_Line_Req_Tag) colHeaderRecord
						.get(i);
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oOLReqTag.getOrder_Line_Key())))
					continue;
				oOLReqTag.setOrderLine(orderLine);
				orderLine.setOrderLineInvAttRequest(oOLReqTag);
				break;
			}

			// The null is set only when the line still reports no tag loaded, so a match found by
			// the loop is left as it is.
			if (!(orderLine.isOrderLineInvAttRequestLoaded())) {
				orderLine.setOrderLineInvAttRequest((YFS_Order_Line_Req_Tag) null);
			}
		}
	}

	public static void populateAdditionalAddressFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderLineAdditionalAddressListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Entity_Address oHeaderRecord = (YFS_Entity_Address) colHeaderRecord
						.get(i);
				// Additional addresses match on the entity key.
				if (!(YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oHeaderRecord.getEntity_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				col.add(oHeaderRecord);
			}
			orderLine.setOrderLineAdditionalAddressList(col);
		}
	}

	/*
	 * Combines the order's ship constraint attributes with the routing guide
	 * specific do-not-mix attributes for the line's freight terms.
	 */
	public static List loadShipAndRoutingConstraintAttrList(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {

		// The order's own constraint list is copied into a new list, so the routing attributes
		// added below do not change the order's list.
		List colShipConstraintAttrListFromOrder = oOrderLine.getOrder()
				.getShipConstraintAttrList();

		List colShipAndRoutingConstraintAttrList = new ArrayList();
		colShipAndRoutingConstraintAttrList
				.addAll(colShipConstraintAttrListFromOrder);

		YDMRtUtils oRtUtils = YDMFactory.getInstance().getRoutingUtils();
		// Freight terms come from the line's FOB and fall back to the order's FOB when the line
		// value is void.
		String sFreightTerms = (YFCCommon.isVoid(oOrderLine.getFob()) ? oOrderLine
				.getOrder().getFob() : oOrderLine.getFob());
		// The routing utility appends its attributes to the passed list in place, using the
		// order's enterprise, buyer and seller codes.
		oRtUtils.addRoutingGuideSpecificDoNotMixAttributes(oEnv, oOrderLine
				.getOrder().getEnterprise_Key(), oOrderLine.getOrder()
				.getBuyer_Organization_Code(), oOrderLine.getOrder()
				.getSeller_Organization_Code(), sFreightTerms,
				colShipAndRoutingConstraintAttrList);

		return colShipAndRoutingConstraintAttrList;
	}

	public static List getClassificationValues(YFSContext oEnv,
			YFS_Order_Line oOrderLine, String sPurpose,
			Map mPurposeClassificationValueMap) {

		// With a null map a local one is created, so the result is cached only for this call and
		// nothing is kept for the caller.
		if (mPurposeClassificationValueMap == null) {
			mPurposeClassificationValueMap = new HashMap();
		}

		// A purpose already in the map returns its cached list without asking the item factory
		// again.
		if (mPurposeClassificationValueMap.containsKey(sPurpose)) {
			return (List) mPurposeClassificationValueMap.get(sPurpose);
		}

		YFS_Item oItem = oOrderLine.getItemDetails(false);

		YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
		YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory
				.getItemClassificationValues(oEnv, sPurpose, oItem);

		// Only a non-empty hierarchy list is cached. When the struct is null or its list is empty,
		// the map has no entry and the method returns null, and the next call for that purpose
		// queries again.
		if ((oClassPurposeStruct != null)
				&& (oClassPurposeStruct.classificationHierarchyList != null)
				&& (oClassPurposeStruct.classificationHierarchyList.size() > 0)) {
			cat.debug("sPurpose: " + sPurpose
					+ "oClassPurposeStruct.classificationHierarchyList: "
					+ oClassPurposeStruct.classificationHierarchyList);
			mPurposeClassificationValueMap.put(sPurpose,
					oClassPurposeStruct.classificationHierarchyList);
		}
		return (List) mPurposeClassificationValueMap.get(sPurpose);
	}

	public static String getClassificationCategoryPath(YFSContext oEnv,
			YFS_Order_Line oOrderLine, String sPurpose,
			Map mPurposeClassCategoryPathMap) {

		// As above, a null map means nothing is cached beyond this call.
		if (mPurposeClassCategoryPathMap == null) {
			mPurposeClassCategoryPathMap = new HashMap();
		}
		if (mPurposeClassCategoryPathMap.containsKey(sPurpose)) {
			return (String) mPurposeClassCategoryPathMap.get(sPurpose);
		}

		YFS_Item oItem = oOrderLine.getItemDetails(false);
		YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
		YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory
				.getItemClassificationValues(oEnv, sPurpose, oItem);

		// Unlike the classification values, a result is cached for every purpose looked up: the
		// struct's path, which may itself be null, or an empty string when no struct came back.
		// Repeat calls therefore never query twice for the same purpose.
		if (oClassPurposeStruct != null) {
			cat.debug("sPurpose: " + sPurpose
					+ "oClassPurposeStruct.sCategoryPath: "
					+ oClassPurposeStruct.sCategoryPath);
			mPurposeClassCategoryPathMap.put(sPurpose,
					oClassPurposeStruct.sCategoryPath);
		} else {
			mPurposeClassCategoryPathMap.put(sPurpose, "");
		}
		return (String) mPurposeClassCategoryPathMap.get(sPurpose);
	}

	public static void populateOrderHoldsFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {

		if ((bRefresh) || !(orderLine.isOrderHoldTypeListLoaded())) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); ++i) {
				YFS_Order_Hold_Type oHeaderRecord = (YFS_Order_Hold_Type) colHeaderRecord
						.get(i);
				// Holds with a void line key are order-level holds and are never given to a line.
				if (YFCUtils.isVoid(oHeaderRecord.getOrder_Line_Key())
						|| !(YFCUtils.equals(orderLine.getOrder_Line_Key(),
								oHeaderRecord.getOrder_Line_Key())))
					continue;
				oHeaderRecord.setOrderLine(orderLine);
				col.add(oHeaderRecord);
			}
			orderLine.setOrderHoldTypeList(col);
		}
	}

	
	/**
	 * Splits the order's promotions into header promotions and per-line
	 * promotions in a single pass, then assigns them to the existing lines.
	 */
	public static void pushPromotionsToOrderLine(YFS_Order_Header oOrder) {
	 	cat.beginTimer("pushPromotionsToOrderLine");
		
		// Each promotion is linked to the order whether it ends up on the header or on a line.
		List colPromotions = oOrder.getAllPromotionList();
		YFS_Promotion oPromo;
		
		Map<String, List<YFS_Promotion>> mapLinePromotion=new HashMap<String, List<YFS_Promotion>>();
		List<YFS_Promotion> listHeaderPromos=new ArrayList<YFS_Promotion>();
		
		for (Iterator promotionIterator = colPromotions.iterator(); promotionIterator.hasNext();) {
			oPromo = (YFS_Promotion) promotionIterator.next();
			oPromo.setOrder(oOrder);
			
			// A void line key marks a header promotion; any other key files the promotion under
			// that key in the map.
			if (YFCCommon.isVoid(oPromo.getOrder_Line_Key())) {
				
				cat.debug("Promotion belongs to order " +
				oPromo.getPromotion_Id());
				listHeaderPromos.add(oPromo);
			} else {
						
				List linePromotions = mapLinePromotion.get(oPromo.getOrder_Line_Key());
				
				// The list for a line key is created on that key's first promotion. For keys L1,
				// L2, L1 the map ends with L1 holding two promotions and L2 holding one.
				if(linePromotions==null)
				{
					linePromotions=new ArrayList();
					mapLinePromotion.put(oPromo.getOrder_Line_Key(), linePromotions);
				}
				linePromotions.add(oPromo);
				
				cat.debug("Promotion belongs to line (" + oPromo.getOrder_Line_Key() + ") "
						+ oPromo.getPromotion_Id());
			}
		}
		// The order's promotion list is replaced by the header promotions only, so line promotions
		// are reachable just through their lines afterwards.
		oOrder.setPromotionList(listHeaderPromos);
		
		
		Iterator iterator = oOrder.getOrderLineList().iterator();

		YFS_Order_Line oLine;

		while (iterator.hasNext()) {
			oLine = (YFS_Order_Line) iterator.next();
			// New lines are skipped and keep whatever promotion list they already had. Map entries
			// for their keys, or for keys with no matching line, are not assigned anywhere.
			if (oLine.isNewRecord())
				continue;
				
			
				List linePromotions = mapLinePromotion.get(oLine.getOrder_Line_Key());
				
				// An existing line with no promotions still gets an empty list, replacing any
				// earlier value.
				if(linePromotions==null)
				{
					oLine.setPromotionList(new ArrayList());
				}
				else
				{
					oLine.setPromotionList(linePromotions);
					Iterator linePromotionIterator = linePromotions.iterator();
					while(linePromotionIterator.hasNext())
					{
						oPromo = (YFS_Promotion) linePromotionIterator.next();
						oPromo.setOrder(oOrder);
						// Each line promotion is linked both to the order and to the line that now
						// holds it.
						oPromo.setOrderLine(oLine);
					}
				}
			
		}
		cat.endTimer("pushPromotionsToOrderLine");
	}


	public static void populateCustomAttributesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		// First get dbi object from colHeaderRecord where corr order_line_key
		// matches with this orderLine
		cat.beginTimer("populateCustomAttributesFromHeader");
		// As with the requested tag, a line holds one custom attribute record, and the first
		// record whose order line key matches is used.
		if (bRefresh || !orderLine.isCustomAttributesLoaded()) {

			cat.debug("CustomAttributesFromHeader Loading...");

			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Line_Extension oCustomAttributes = (YFS_Order_Line_Extension) colHeaderRecord
						.get(i);
				if (YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oCustomAttributes.getOrder_Line_Key())) {
					oCustomAttributes.setOrderLine(orderLine);
					orderLine.setCustomAttributes(oCustomAttributes);
					break;
				}
			}
			// Null is set only when no record was found and the line still reports nothing loaded.
			// The end timer below runs whether or not loading happened.
			if (!orderLine.isCustomAttributesLoaded()) {
				orderLine.setCustomAttributes(null);
			}
		}
		cat.endTimer("populateCustomAttributesFromHeader");
	}
}
