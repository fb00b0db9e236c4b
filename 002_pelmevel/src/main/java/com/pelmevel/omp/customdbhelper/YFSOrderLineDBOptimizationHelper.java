/*
 * Static helpers that fill an order line's child collections from records already loaded for the
 * whole order, so that no per-line lookup is needed. Most populate methods cast the order-wide
 * list to SCIndexedEntityList, fetch the entries whose index column equals the line's key, copy
 * them into a new list, link each child back to the line and store the list on the line. Each
 * populate method acts only when bRefresh is set or the line reports that collection as not yet
 * loaded. The other methods look up item classification data through caller-supplied cache maps,
 * build ship and routing constraint attributes, and spread the order's promotions over the order,
 * its lines and their additional line prices.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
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
import com.pelmevel.shared.dbi.YFS_Order_Line_Extension;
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
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderLineDBOptimizationHelper {

	/**
	 * Shared logger used for debug output and for the timers that wrap the promotion and custom
	 * attribute work.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineDBOptimizationHelper.class);

	/**
	 * colHeaderRecord must be an SCIndexedEntityList indexed on LineKey, or the cast below throws
	 * ClassCastException; the line's tax breakups are replaced by the entries whose LineKey equals
	 * its order line key.
	 */
	public static void populateTaxesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		// Without bRefresh, a line whose list is already loaded is left alone, so repeated calls
		// for the same line cost nothing.
		if (bRefresh || !orderLine.isOrderLineTaxBreakupListLoaded()) {
			SCIndexedEntityList taxBreakupList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Tax_Breakup> colTax = new ArrayList<YFS_Tax_Breakup>();

			List lineList = taxBreakupList.getList(
					"LineKey",
					orderLine.getOrder_Line_Key());
			// getList gives null when no record has this key; the line then gets an empty list
			// rather than null.
			if (lineList != null) {
				colTax.addAll(lineList);
			}
			// Each breakup is linked back to this line before the list is stored on the line.
			for (YFS_Tax_Breakup yfs_Tax_Breakup : colTax) {
				yfs_Tax_Breakup.setOrderLine(orderLine);
			}
			orderLine.setOrderLineTaxBreakupList(colTax);
		}

		return;
	}

	/**
	 * Same lookup on the LineKey index as for taxes, but each charge is linked through
	 * setParentObject instead of setOrderLine.
	 */
	public static void populateChargesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isLineChargeListLoaded()) {
			SCIndexedEntityList linesChargesList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Line_Charges> colCharge = new ArrayList<YFS_Line_Charges>();
			List lineList = linesChargesList.getList(
					"LineKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				colCharge.addAll(lineList);
			}
			for (YFS_Line_Charges yfs_Line_Charges : colCharge) {
				yfs_Line_Charges.setParentObject(orderLine);
			}
			orderLine.setLineChargeList(colCharge);
		}

		return;
	}

	/**
	 * Kit lines are looked up by the OrderLineKey index column.
	 */
	public static void populateKitLinesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isKitLineListLoaded()) {
			SCIndexedEntityList orderKitLineList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Kit_Line> colKitLine = new ArrayList<YFS_Order_Kit_Line>();

			List lineList = orderKitLineList.getList(
					"OrderLineKey",
					orderLine.getOrder_Line_Key());

			if (lineList != null) {
				colKitLine.addAll(lineList);
			}
			for (YFS_Order_Kit_Line yfs_Order_Kit_Line : colKitLine) {
				yfs_Order_Kit_Line.setOrderLine(orderLine);
			}
			orderLine.setKitLineList(colKitLine);
		}
	}

	/**
	 * References are matched on TableKey against the order line key; unlike the other collections,
	 * the entries are not linked back to the line.
	 */
	public static void populateReferencesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderLineReferenceListLoaded()) {
			SCIndexedEntityList referenceTableList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Reference_Table> col = new ArrayList<YFS_Reference_Table>();

			List lineList = referenceTableList.getList(
					"TableKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			orderLine.setOrderLineReferenceList(col);
		}
	}

	/**
	 * Instruction details are matched on ReferenceKey against the order line key.
	 */
	public static void populateInstructionsFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderLineInstructionListLoaded()) {
			SCIndexedEntityList instructionDetailList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Instruction_Detail> col = new ArrayList<YFS_Instruction_Detail>();

			List lineList = instructionDetailList.getList(
					"ReferenceKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Instruction_Detail yfs_Instruction_Detail : col) {
				yfs_Instruction_Detail.setOrderLine(orderLine);
			}
			orderLine.setOrderLineInstructionList(col);
		}
	}

	/**
	 * Notes are matched on TableKey against the order line key and then linked back to the line.
	 */
	public static void populateNotesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isNoteListLoaded()) {
			SCIndexedEntityList notesList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Notes> col = new ArrayList<YFS_Notes>();

			List lineList = notesList.getList("TableKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Notes yfs_Notes : col) {
				yfs_Notes.setOrderLine(orderLine);
			}
			orderLine.setNoteList(col);
		}
	}

	/**
	 * Options are looked up on OrderLineKey and linked back to the line.
	 */
	public static void populateOptionsFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderLineOptionListLoaded()) {
			SCIndexedEntityList optionList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Line_Option> col = new ArrayList<YFS_Order_Line_Option>();

			List lineList = optionList.getList(
					"OrderLineKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Order_Line_Option yfs_Order_Line_Option : col) {
				yfs_Order_Line_Option.setOrderLine(orderLine);
			}
			orderLine.setOrderLineOptionList(col);
		}
	}

	/**
	 * Order dates are looked up on OrderLineKey and linked back to the line.
	 */
	public static void populateOrderDatesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderDateListLoaded()) {
			SCIndexedEntityList orderDateList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Date> col = new ArrayList<YFS_Order_Date>();

			List lineList = orderDateList.getList(
					"OrderLineKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Order_Date yfs_Order_Date : col) {
				yfs_Order_Date.setOrderLine(orderLine);
			}
			orderLine.setOrderDateList(col);
		}
	}

	/**
	 * Schedules are looked up on OrderLineKey and linked back to the line.
	 */
	public static void populateScheduleFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isScheduleListLoaded()) {
			SCIndexedEntityList orderScheduleList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Line_Schedule> col = new ArrayList<YFS_Order_Line_Schedule>();

			List lineList = orderScheduleList.getList(
					"OrderLineKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Order_Line_Schedule yfs_Order_Line_Schedule : col) {
				yfs_Order_Line_Schedule.setOrderLine(orderLine);
			}
			orderLine.setScheduleList(col);
		}
	}

	/**
	 * A line holds one requested-tag record, not a list; the indexed result is used directly,
	 * without copying it.
	 */
	public static void populateInvAttRequestedTagFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderLineInvAttRequestLoaded()) {
			SCIndexedEntityList orderRequestedTags = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Line_Req_Tag> orderLineRequestedTag = orderRequestedTags
					.getList("OrderLineKey",
							orderLine.getOrder_Line_Key());
			if (orderLineRequestedTag != null
					&& orderLineRequestedTag.size() > 0) {
				// only the first requested tag of the line is used
				YFS_Order_Line_Req_Tag oOLReqTag = orderLineRequestedTag
						.get(0);
				oOLReqTag.setOrderLine(orderLine);
				orderLine.setOrderLineInvAttRequest(oOLReqTag);
			}

			// Covers the case where no tag matched, so null is stored through the same setter that
			// takes a found tag.
			if (!orderLine.isOrderLineInvAttRequestLoaded()) {
				orderLine.setOrderLineInvAttRequest(null);
			}

		}
	}

	/**
	 * Additional addresses are matched on EntityKey against the order line key.
	 */
	public static void populateAdditionalAddressFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderLineAdditionalAddressListLoaded()) {
			SCIndexedEntityList entityAddressList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Entity_Address> col = new ArrayList<YFS_Entity_Address>();

			List lineList = entityAddressList.getList(
					"EntityKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Entity_Address yfs_Entity_Address : col) {
				yfs_Entity_Address.setOrderLine(orderLine);
			}
			orderLine.setOrderLineAdditionalAddressList(col);
		}
	}

	/**
	 * Gets the order's Ship Constraint Attributes together with the Routing
	 * Guide specific do-not-mix attributes for the line's freight terms.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @return
	 */
	public static List loadShipAndRoutingConstraintAttrList(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		// Ship Constraint Attr List from the order, then routing constraints
		List colShipConstraintAttrListFromOrder = oOrderLine.getOrder()
				.getShipConstraintAttrList();
		// A new list is used so that the routing attributes added below go only into the result
		// and not into the order's own list; the order's list must be non-null, since addAll
		// throws NullPointerException on null.
		List colShipAndRoutingConstraintAttrList = new ArrayList();
		colShipAndRoutingConstraintAttrList
				.addAll(colShipConstraintAttrListFromOrder);
		YDMRtUtils oRtUtils = YDMFactory.getInstance().getRoutingUtils();
		// The line's FOB value is used unless it is void; in that case the order's FOB is used, so
		// a line with an empty FOB inherits the order's freight terms.
		String sFreightTerms = (YFCCommon.isVoid(oOrderLine.getFob())) ? oOrderLine
				.getOrder().getFob() : oOrderLine.getFob();
		// The routing utility appends its do-not-mix attributes to the combined list in place, and
		// that same list object is returned.
		oRtUtils.addRoutingGuideSpecificDoNotMixAttributes(oEnv, oOrderLine
				.getOrder().getEnterprise_Key(), oOrderLine.getOrder()
				.getBuyer_Organization_Code(), oOrderLine.getOrder()
				.getSeller_Organization_Code(), sFreightTerms,
				colShipAndRoutingConstraintAttrList);
		return colShipAndRoutingConstraintAttrList;
	}

	/**
	 * Gets the Classification Values of the line's item for the given
	 * purpose, caching them in the passed map
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @param sPurpose
	 * @param mPurposeClassificationValueMap
	 * @return List
	 */
	public static List getClassificationValues(YFSContext oEnv,
			YFS_Order_Line oOrderLine, String sPurpose,
			Map mPurposeClassificationValueMap) {
		// With a null map, a local one is used, so nothing is cached for the caller and every call
		// does the full lookup.
		if (mPurposeClassificationValueMap == null)
			mPurposeClassificationValueMap = new HashMap();
		// A purpose already in the map returns the cached list without a new item lookup.
		if (mPurposeClassificationValueMap.containsKey(sPurpose)) {
			return (List) mPurposeClassificationValueMap.get(sPurpose);
		}
		// The item is fetched with getItemDetails(false), and the factory resolves its
		// classification values for the given purpose.
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
		YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory
				.getItemClassificationValues(oEnv, sPurpose, oItem);
		// Only a non-empty hierarchy list is cached; a purpose with no values is looked up again
		// on every call.
		if (oClassPurposeStruct != null
				&& oClassPurposeStruct.classificationHierarchyList != null
				&& oClassPurposeStruct.classificationHierarchyList.size() > 0) {
			if(cat.isDebugEnabled()){
			cat.debug("sPurpose: " + sPurpose
					+ "oClassPurposeStruct.classificationHierarchyList: "
					+ oClassPurposeStruct.classificationHierarchyList);
			}
			mPurposeClassificationValueMap.put(sPurpose,
					oClassPurposeStruct.classificationHierarchyList);
		}

		// Gives the cached list, or null when the lookup found no hierarchy values for this
		// purpose.
		return (List) mPurposeClassificationValueMap.get(sPurpose);
	}

	/**
	 * Gets Classification Category Path based on purpose set
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @param sPurpose
	 * @param mPurposeClassCategoryPathMap
	 * @return
	 */
	public static String getClassificationCategoryPath(YFSContext oEnv,
			YFS_Order_Line oOrderLine, String sPurpose,
			Map mPurposeClassCategoryPathMap) {
		// With a null map, a local one is used, so the result is not remembered between calls.
		if (mPurposeClassCategoryPathMap == null)
			mPurposeClassCategoryPathMap = new HashMap();
		// containsKey is used rather than a null check, so a cached null or empty path is still
		// treated as a hit.
		if (mPurposeClassCategoryPathMap.containsKey(sPurpose)) {
			return (String) mPurposeClassCategoryPathMap.get(sPurpose);
		}

		YFS_Item oItem = oOrderLine.getItemDetails(false);
		YCMItemFactory oItemFactory = YCMFactory.getInstance().getItemFactory();
		YCMClassificationPurposeStruct oClassPurposeStruct = oItemFactory
				.getItemClassificationValues(oEnv, sPurpose, oItem);

		if (oClassPurposeStruct != null) {
			if (cat.isDebugEnabled()) {
				cat.debug("sPurpose: " + sPurpose
						+ "oClassPurposeStruct.sCategoryPath: "
						+ oClassPurposeStruct.sCategoryPath);
			}
			// The struct's category path is cached as it is, even when null, so later calls return
			// it without another lookup.
			mPurposeClassCategoryPathMap.put(sPurpose,
					oClassPurposeStruct.sCategoryPath);
		} else {
			// When the factory returns no struct, an empty string is cached; unlike
			// getClassificationValues, the miss is remembered.
			mPurposeClassCategoryPathMap.put(sPurpose, "");
		}

		return (String) mPurposeClassCategoryPathMap.get(sPurpose);
	}

	/**
	 * Hold types are looked up on OrderLineKey and linked back to the line.
	 */
	public static void populateOrderHoldsFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !orderLine.isOrderHoldTypeListLoaded()) {
			SCIndexedEntityList orderHoldTypeList = ((SCIndexedEntityList) colHeaderRecord);
			List<YFS_Order_Hold_Type> col = new ArrayList<YFS_Order_Hold_Type>();

			List lineList = orderHoldTypeList.getList(
					"OrderLineKey",
					orderLine.getOrder_Line_Key());
			if (lineList != null) {
				col.addAll(lineList);
			}
			for (YFS_Order_Hold_Type yfs_Order_Hold_Type : col) {
				yfs_Order_Hold_Type.setOrderLine(orderLine);
			}
			orderLine.setOrderHoldTypeList(col);
		}
	}

	/**
	 * Splits the order's full promotion list three ways, by line key and by additional line price
	 * key, and gives each group to its owner; only lines and additional line prices that are not
	 * new records receive lists.
	 */
	public static void pushPromotionsToOrderLine(YFS_Order_Header oOrder) {

		cat.beginTimer("pushPromotionsToOrderLine");
		List colPromotions = oOrder.getAllPromotionList();

		Map<String, List<YFS_Promotion>> mapLinePromotion = new HashMap<String, List<YFS_Promotion>>();
		Map<String, List<YFS_Promotion>> mapALPPromotion = new HashMap<String, List<YFS_Promotion>>();
		List<YFS_Promotion> listHeaderPromos = new ArrayList<YFS_Promotion>();

		for (Iterator i = colPromotions.iterator(); i.hasNext();) {
			YFS_Promotion oPromo = (YFS_Promotion) i.next();
			oPromo.setOrder(oOrder);

			// A void line key makes the promotion order-level, whatever its additional line price
			// key is.
			if (YFCCommon.isVoid(oPromo.getOrder_Line_Key())) {
				if (cat.isDebugEnabled()) {

					cat.debug("Promotion belongs to order "
							+ oPromo.getPromotion_Id());
				}
				listHeaderPromos.add(oPromo);
			} else if (YFCCommon.isVoid(oPromo
					.getAdditional_Line_Price_Key())) {
				// Promotions with a line key but no additional line price key are grouped per
				// order line key.
				List l = (List) mapLinePromotion.get(oPromo.getOrder_Line_Key());
				if (l == null) {
					l = new ArrayList();
					mapLinePromotion.put(oPromo.getOrder_Line_Key(), l);
				}

				l.add(oPromo);
				if (cat.isDebugEnabled()) {

					cat.debug("Promotion belongs to line ("
							+ oPromo.getOrder_Line_Key() + ") "
							+ oPromo.getPromotion_Id());
				}
			} else {
				// Promotions with both keys are grouped only by additional line price key; the
				// line key plays no part in the grouping.
				List l = (List) mapALPPromotion.get(oPromo
						.getAdditional_Line_Price_Key());
				if (l == null) {
					l = new ArrayList();
					mapALPPromotion.put(oPromo.getAdditional_Line_Price_Key(),
							l);
				}

				l.add(oPromo);
				if (cat.isDebugEnabled()) {

					cat.debug("Promotion belongs to AdditionalLinePrice ("
							+ oPromo.getAdditional_Line_Price_Key() + ") "
							+ oPromo.getPromotion_Id());
				}
			}
		}

		// The order's promotion list is replaced by the order-level promotions only, so line-level
		// and price-level promotions no longer appear on the order itself.
		oOrder.setPromotionList(listHeaderPromos);

		// Attach the grouped promotions to each existing line and its
		// additional line prices
		for (Iterator i = oOrder.getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();

			// New lines get no promotion list here, and their additional line prices are skipped
			// with them.
			if (oLine.isNewRecord()) {
				continue;
			}

			List l = mapLinePromotion.get(oLine.getOrder_Line_Key());
			// A stored line with no promotions still gets an empty list, so callers can iterate
			// without a null check.
			if (l == null) {
				// make this non null
				oLine.setPromotionList(new ArrayList());
			} else {
				oLine.setPromotionList(l);

				for (Iterator j = l.iterator(); j.hasNext();) {
					YFS_Promotion oPromo = (YFS_Promotion) j.next();
					// Each promotion is linked to both the order and the line, so it can reach
					// either one.
					oPromo.setOrder(oOrder);
					oPromo.setOrderLine(oLine);
				}
			}

			// Each stored additional line price of the line gets its own group, looked up by its
			// key, in the same way.
			for (Iterator j = oLine.getAdditional_Line_PriceList().iterator(); j
					.hasNext();) {
				YFS_Additional_Line_Price oALP = (YFS_Additional_Line_Price) j
						.next();

				if (oALP.isNewRecord()) {
					continue;
				}

				List lALP = mapALPPromotion.get(oALP
						.getAdditional_Line_Price_Key());
				// A stored additional line price with no promotions gets an empty list instead of
				// null.
				if (lALP == null) {
					// make this non null
					oALP.setPromotionList(new ArrayList());
				} else {
					oALP.setPromotionList(lALP);

					for (Iterator k = lALP.iterator(); k.hasNext();) {
						YFS_Promotion oPromo = (YFS_Promotion) k.next();
						oPromo.setOrder(oOrder);
						// A price-level promotion is linked to its order, its line and its
						// additional line price.
						oPromo.setOrderLine(oLine);
						oPromo.setAdditional_Line_Price(oALP);
					}
				}
			}
		}

		cat.endTimer("pushPromotionsToOrderLine");
	}

	/**
	 * Column names for indexing order line child tables; the static block below fills it once at
	 * class load with OrderLineKey only.
	 */
	private static Set<String> setChildOrderLineTableColumnsToIndex = new HashSet<String>();
	static {
		setChildOrderLineTableColumnsToIndex
				.add("OrderLineKey");

	}

	/**
	 * Here colHeaderRecord is scanned as a plain List, not an indexed one, and every element must
	 * be a YFS_Order_Line_Extension or the cast fails.
	 */
	public static void populateCustomAttributesFromHeader(YFSContext oEnv,
			YFS_Order_Line orderLine, List colHeaderRecord, boolean bRefresh) {
		// First get dbi object from colHeaderRecord where corr order_line_key
		// matches with this orderLine
		cat.beginTimer("populateCustomAttributesFromHeader");
		if (bRefresh || !orderLine.isCustomAttributesLoaded()) {

			cat.debug("CustomAttributesFromHeader Loading...");

			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Line_Extension oCustomAttributes = (YFS_Order_Line_Extension) colHeaderRecord
						.get(i);
				// The first record whose order line key matches is linked to the line and stored,
				// and the scan stops there, so any later duplicates are ignored.
				if (YFCUtils.equals(orderLine.getOrder_Line_Key(),
						oCustomAttributes.getOrder_Line_Key())) {
					oCustomAttributes.setOrderLine(orderLine);
					orderLine.setCustomAttributes(oCustomAttributes);
					break;
				}
			}
			// Reached when no record matched, storing null through the same setter used for a
			// match.
			if (!orderLine.isCustomAttributesLoaded()) {
				orderLine.setCustomAttributes(null);
			}
		}
		// The timer is closed whether or not the load ran, pairing with beginTimer above.
		cat.endTimer("populateCustomAttributesFromHeader");
	}

}
