/*
 * Static helpers for order create and change processing. They check requested modification types
 * for an order, a line or a release against status rules and then hold types, and throw a
 * YFCException with detail attributes when a check fails. They also merge References input into
 * grouped Reference elements holding up to 15 name/value pairs, and link order lines into a
 * dependency tree with cycle detection. Other helpers pick the charge transaction type and payment
 * status, reset charges and taxes to their invoiced amounts on cancellation, and prefetch items
 * into the item cache for large orders. The three validate methods follow one sequence: copy and
 * filter the mod types, ask YSCStatusModification for a disallowed map, run doHoldTypesCheck only
 * when that map is empty, and otherwise throw through throwModCheckFailError.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.struct.YCMItemCacheStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and the class holds no instance fields; the only shared state is the two
 * lookup collections filled by the static initializers below.
 */
public class YFSManageOrderUtils implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents {

	/**
	 * Logger used for the debug traces and for the begin/end timers around tree building and item
	 * prefetching.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrderUtils.class);

	/**
	 * Action values compared with getAction() of headers and lines: CREATE in getTransactionId and
	 * getChargeTransactionType, REMOVE in addModifiedOrDeletedLineForOutput and the ADD_LINE
	 * status filter, SPLIT in orderLineIsBeingSplit.
	 */
	public static String YFS_ACTION_CREATE = "CREATE";
	public static String YFS_ACTION_CANCEL = "CANCEL";
	public static String YFS_ACTION_BACKORDER = "BACKORDER";
	public static String YFS_ACTION_MODIFY = "MODIFY";
	public static String YFS_ACTION_REMOVE = "REMOVE";
	public static String YFS_ACTION_SPLIT_LINE = "SPLIT";
	public static String YFS_ACTION_SHORT = "SHORT";
	public static String YFS_ACTION_NOT_SHORT = "NOT_SHORT";
	public static String YFS_ACTION_DELETE = "DELETE";
	public static String YFS_ACTION_REPRICE = "REPRICE";

	/**
	 * Checks the header's pending mod types against the statuses of the whole order, then against
	 * active holds. It returns quietly when nothing is pending, and throws when a mod type is
	 * disallowed.
	 */
	public static void validateOrderHeaderChangesBasedOnStatus(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		// An internal application flag on the header bypasses all header-level status and hold
		// validation.
		if (oOrder.getModTypeSet() == null || oOrder.getModTypeSet().size() <= 0) {
			return;
		} else if (oOrder.getBooleanInternalAppFlag()) {
			return;
		}
		cat.debug("*****************INSIDE Order Validation based on status******************");

		// When this system property is "Y", a single status starting with "9000" that has a
		// positive quantity is enough to skip the rest of the header validation.
		String suppressModTypeValidation = YFSSystem
				.getProperty("yfs.suppressModTypeValidationForCancelledOrders");
		if (YFCCommon.compareStrings(suppressModTypeValidation, "Y") == 0) {
			List colStatus = oOrder.getStatusCollection();
			Iterator iter = colStatus.iterator();
			while (iter.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter
						.next();
				if (oStatus.getStatus().startsWith("9000")
						&& YFCDoubleUtils
								.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
					cat
							.debug("Skipping the ModType validation as suppressModTypeValidationForCancelledOrders is set to Y");
					return;
				}
			}
		}

		// The work is done on a copy, so removing mod types below leaves the order's own mod type
		// set untouched.
		Collection localSet = new HashSet();
		localSet.addAll(oOrder.getModTypeSet());

		// EXCHANGE_TYPE is dropped only for an exchange order whose ExchangeType had no previous
		// value, that is, when the type is set for the first time.
		if (oOrder.isExchangeOrder()
				&& YFCCommon.isVoid(oOrder.getOldValue("ExchangeType")))
			filterModType(localSet, "EXCHANGE_TYPE");

		// These mod types are removed before the header-level status check, so they are never
		// rejected or hold-checked here.
		filterModType(localSet, "CANCEL");
		filterModType(localSet, "REMOVE");
		filterModType(localSet, "SPLIT_LINE");
		filterModType(localSet, "REMOVE_QUANTITY");

		// ADD_LINE is taken out of the general check. getRemainingDisAllowedModTypesForOrder
		// evaluates it on its own, with extra rules about "9000" statuses.
		Collection colRemainingModTypes = new HashSet();
		if (localSet.remove("ADD_LINE")) {
			colRemainingModTypes.add("ADD_LINE");
		}

		Map colDisAllowedModTypes = YSCStatusModification
				.areModificationsValidForApplicableGroupsByEnterprise(oEnv,
						localSet, "ORDER", oOrder.getEnterprise_Key(), oOrder
								.getDocument_Type(), "ORDER_FULFILLMENT",
						oOrder.getStatusCollection(), oOrder
								.getBooleanOverrideFlag(), oOrder
								.getEligibleGroupMapByEnterprise());

		// The ADD_LINE result is merged into the map returned by the group check, so one map
		// describes every rejected mod type.
		colDisAllowedModTypes.putAll(getRemainingDisAllowedModTypesForOrder(
				oEnv, colRemainingModTypes, "ORDER",
				"ORDER_FULFILLMENT", oOrder));
		// ADD_LINE is put back so that the hold-type check sees the full set of requested mod
		// types.
		localSet.addAll(colRemainingModTypes);
		colRemainingModTypes.clear();
		// The hold check runs only after the status check has passed. doHoldTypesCheck throws by
		// itself when a hold blocks a mod type.
		if (colDisAllowedModTypes.size() <= 0) {
			doHoldTypesCheck(oEnv, oOrder, null, null, localSet, "ORDER",
					oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT");
		}
		if (colDisAllowedModTypes.size() > 0)
			throwModCheckFailError(oEnv, oOrder, null, null,
					colDisAllowedModTypes, "ORDER", oOrder.getEnterprise_Key(),
					oOrder.getDocument_Type(), oOrder.getBooleanOverrideFlag());
	}

	/**
	 * For each mod type that fails the status check, builds the list of statuses to report. It
	 * keeps statuses whose allow value is "02", but skips "9000" statuses on lines being removed
	 * or cancelled. Any other "9000" status is reported only when isOrderCancelled is true. A
	 * failing mod type is put into the map even when its list is empty, and
	 * appendStatusInException then reports that no status allows it.
	 */
	private static Map getRemainingDisAllowedModTypesForOrder(YFSContext oEnv,
			Collection colModTypes, String sModLevel,
			String sBaseProcessType, YFS_Order_Header oOrder) {

		// The process type key is resolved once from the document type and the base process type,
		// and reused for every mod type.
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv,
				oOrder.getDocument_Type(), sBaseProcessType);
		Map colDisAllowedModTypes = new HashMap();
		Iterator oIter = colModTypes.iterator();
		while (oIter.hasNext()) {
			String sModType = (String) oIter.next();
			boolean bIsValid = YSCStatusModification
					.isModificationValidForStatusListForApplicableGroupsByEnterprise(
							oEnv, sModType, sModLevel, oOrder
									.getEnterprise_Key(), sProcessTypeKey,
							oOrder.getStatusCollection(), oOrder
									.getBooleanOverrideFlag(), oOrder
									.getEligibleGroupMapByEnterprise());
			boolean bOrderCancelled = isOrderCancelled(oEnv, oOrder
					.getStatusCollection());
			if (!bIsValid) {
				List disAllowedStatusList = new ArrayList();
				Iterator itr = oOrder.getStatusCollection().iterator();
				while (itr.hasNext()) {
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
							.next();
					// The first part excludes "9000" statuses whose line action is REMOVE or
					// CANCEL. The second part keeps only statuses whose allow value is "02".
					if (!(oStatus.getStatus().startsWith("9000")
							&& oStatus.getOrderLine() != null && (YFCUtils
							.equals("REMOVE", oStatus.getOrderLine()
									.getAction()) || YFCUtils.equals("CANCEL",
							oStatus.getOrderLine().getAction())))
							&& YFCCommon.equals(oStatus.getAllowValue(),
									"02")) {
						if (oStatus.getStatus().startsWith("9000")) {
							if (bOrderCancelled) {
								disAllowedStatusList.add(oStatus);
							}
						} else {
							disAllowedStatusList.add(oStatus);
						}
					}
				}
				colDisAllowedModTypes.put(sModType, disAllowedStatusList);
			}
		}
		return colDisAllowedModTypes;
	}

	/**
	 * Returns true unless some status that does not start with "9000" has a quantity above zero.
	 * An empty list therefore yields true. For example, statuses 9000 qty 2 and 3200 qty 0 give
	 * true, while adding 1100 qty 1 gives false.
	 */
	private static boolean isOrderCancelled(YFSContext env, List colStatus) {
		boolean bOrderCancelled = true;
		Iterator iter = colStatus.iterator();
		while (iter.hasNext()) {

			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter
					.next();
			if (!oStatus.getStatus().startsWith("9000")
					&& YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),
							0.0)) {
				bOrderCancelled = false;
				break;
			}
		}
		return bOrderCancelled;
	}

	/**
	 * Maps a mod type to the attributes that do not count against ignoring it on recommended quote
	 * lines. Under OTHERS, LineType and the two CannotComplete dates are excused; under PRICE,
	 * IsLinePriceForInformationOnly is excused. The key used is the mod type resolved at runtime
	 * for an attribute, so an attribute mapped to a different mod type finds no entry and gets a
	 * null set.
	 */
	private static HashMap<String, Set> mapModTypesAndAttriutesToIgnoreForRecommendedLines = new HashMap<String, Set>();

	static {
		Set set = new HashSet();

		set.add("LineType");
		set.add("CannotCompleteAfterDate");
		set.add("CannotCompleteBeforeDate");
		mapModTypesAndAttriutesToIgnoreForRecommendedLines.put(
				"OTHERS", set);

		set = new HashSet();
		set.add("IsLinePriceForInformationOnly");
		mapModTypesAndAttriutesToIgnoreForRecommendedLines.put(
				"PRICE", set);
	}

	/**
	 * Attributes whose mod types are checked for filtering once the LineType mod type has been
	 * found ignorable.
	 */
	private static List<String> listRecommendedLinesFilterAttribute = new ArrayList<String>();

	static {
		listRecommendedLinesFilterAttribute.add("IsLinePriceForInformationOnly");
	}

	/**
	 * Sorts a line into one of the header's output lists. REMOVE lines go to the deleted list,
	 * whatever bResetObject is. Otherwise new records go to the new list, and changed existing
	 * lines go to the modified list. An unchanged existing line is added to no list.
	 */
	public static void addModifiedOrDeletedLineForOutput(
			YFS_Order_Header oOrderHeader, YFS_Order_Line obj,
			boolean bResetObject) {
		if (!bResetObject
				&& YFCUtils.equals(obj.getAction(), YFS_ACTION_REMOVE)) {
			oOrderHeader.addDeletedLineForOutput(obj);
			return;
		} else if (bResetObject
				&& YFCUtils.equals(obj.getAction(), YFS_ACTION_REMOVE)) {
			oOrderHeader.addDeletedLineForOutput(obj);
			return;
		} else if (obj.isNewRecord()) {
			oOrderHeader.addNewLineForOutput(obj);
			return;
		} else if (obj.hasOrderLineChanged()) {
			oOrderHeader.addModifiedLineForOutput(obj);
			return;
		}

	}

	/**
	 * Line-level counterpart of the header validation. It checks the line's mod types against the
	 * line's statuses, or against the statuses of one release when the line is being added to a
	 * release. It then runs the pipeline and hold checks, and throws on the first failure found.
	 */
	public static void validateOrderLineChangesBasedOnStatus(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		// The set is created before the early returns because the internal-flag branch fills it
		// with at most CHANGE_APPOINTMENT.
		Collection localSet = new HashSet();

		if (oOrderLine.getModTypeSet() == null
				|| oOrderLine.getModTypeSet().size() <= 0) {
			// Under the internal application flag, only CHANGE_APPOINTMENT is validated, and only
			// when every line status is at or below the configured Max_Allowed_Status. A single
			// status above it ends validation silently.
			return;
		} else if (oOrder.getBooleanInternalAppFlag()) {
			// Code added for CHANGE_APPOINTMENT.
			// For CHANGE_APPOINTMENT we wish to do framework processing.
			Iterator i = oOrderLine.getModTypeSet().iterator();
			while (i.hasNext()) {
				String sModType = (String) i.next();
				if (YFCUtils.equals(sModType, "CHANGE_APPOINTMENT")) {
					localSet.add(sModType);
					break;
				}
			}
			if (localSet.size() <= 0) {
				return;
			}
			List lstStatus = oOrderLine.getStatusCollection();
			// Loads the configured CHANGE_APPOINTMENT modification type for the ORDER_LINE level,
			// to read its maximum allowed status.
			YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
					.getStatusModificationType(oEnv,
							"CHANGE_APPOINTMENT",
							"ORDER_LINE", oOrder.getDocument_Type(),
							"ORDER_FULFILLMENT");
			Iterator it = lstStatus.iterator();
			while (it.hasNext()) {

				YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it
						.next();
				String sOrderLineStatus = oSt.getStatus();
				// compareStrings below 1 means the status sorts at or before the maximum as a
				// string. With a maximum of "3200", status "1100" continues the loop, while "3700"
				// returns.
				if (YFCUtils.compareStrings(sOrderLineStatus,
						oStatusModificationType.getMax_Allowed_Status()) < 1) {
					continue;
				} else {
					return;
				}
			}
		} else {
			// Without the internal flag, every pending line mod type is validated.
			localSet.addAll(oOrderLine.getModTypeSet());
		}
		cat
				.debug("*****************INSIDE Order Line Validation based on status******************");

		List releaseLineStatusList = null;

		// Cancel, short, remove, split and unschedule requests are excluded from line-level status
		// and hold validation.
		filterModType(localSet, "CANCEL");
		filterModType(localSet, "SHORT");
		filterModType(localSet, "REMOVE");
		filterModType(localSet, "SPLIT_LINE");
		filterModType(localSet, "UNSCHEDULE");

		// When the order rule is "Y" and the line is a PICK line, requested-ship-date changes are
		// not validated here.
		if ("Y"
				.equalsIgnoreCase(oOrder
						.getOrderRule(oEnv, "KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES"))
				&& YFCCommon.equals(oOrderLine.getDelivery_Method(),
						"PICK"))
			filterModType(localSet, "REQ_SHIP_DATE");
		// For quote lines in the recommended status range, skip the mod type
		// of a line type change, and of the other listed attributes as well.
		if (oOrder.isQuote()
				&& requiresRecommendedLineSpecialProcessing(oOrderLine)) {
			// The LineType attribute is resolved to its configured mod type. The follow-up
			// attributes are examined only when that mod type is ignorable.
			String attrib = "LineType";
			String modType = YSCStatusModification.getModTypeForAttrName(oEnv,
					attrib, "ORDER_LINE", oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT");
			if (ignoreModTypeForRecommendedLines(oEnv, oOrder, oOrderLine,
					modType, oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT", attrib,
					mapModTypesAndAttriutesToIgnoreForRecommendedLines
							.get(modType))) {
				filterModType(localSet, modType);
				for (Iterator<String> it = listRecommendedLinesFilterAttribute
						.iterator(); it.hasNext();) {
					attrib = it.next();
					modType = YSCStatusModification.getModTypeForAttrName(oEnv,
							attrib, "ORDER_LINE", oOrder.getDocument_Type(),
							"ORDER_FULFILLMENT");
					if (ignoreModTypeForRecommendedLines(oEnv, oOrder,
							oOrderLine, modType, oOrder.getDocument_Type(),
							"ORDER_FULFILLMENT", attrib,
							mapModTypesAndAttriutesToIgnoreForRecommendedLines
									.get(modType))) {
						filterModType(localSet, modType);
					}
				}
			}
		}

		// see if the input is against a release

		String sModLevel = "ORDER_LINE";
		// The level defaults to ORDER_LINE and changes to ORDER_RELEASE_LINE below when a target
		// release key is present. The same level is later used by the hold check and the error.
		Map colDisAllowedModTypes = null;
		String sAddToOrderReleaseKey = oOrderLine
				.getAdd_To_Order_Release_Key();

		if (cat.isDebugEnabled()) {
			cat.debug("validate order line : line key = "
					+ oOrderLine.getOrder_Line_Key());
			cat.debug("validate order line : release key = "
					+ sAddToOrderReleaseKey);
		}

		// With a target release, only that release's status records for the line are checked,
		// rather than all of the line's statuses.
		if (!YFCUtils.isVoid(sAddToOrderReleaseKey)) {
			cat.debug(" $$$$ inside release list");
			sModLevel = "ORDER_RELEASE_LINE";
			releaseLineStatusList = oOrderLine
					.getReleaseLineStatusList(sAddToOrderReleaseKey);
			colDisAllowedModTypes = YSCStatusModification
					.areModificationsValidForApplicableGroupsByEnterprise(
					oEnv,
					localSet,
					"ORDER_RELEASE_LINE",
					oOrder.getEnterprise_Key(),
					oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT",
					releaseLineStatusList,
					oOrder.getBooleanOverrideFlag(),
					oOrder.getEligibleGroupMapByEnterprise());
		} else {
			colDisAllowedModTypes = YSCStatusModification
					.areModificationsValidForApplicableGroupsByEnterprise(
							oEnv,
							localSet,
							"ORDER_LINE",
							oOrder.getEnterprise_Key(),
							oOrder.getDocument_Type(),
							"ORDER_FULFILLMENT",
							oOrderLine.getStatusCollection(),
							oOrder.getBooleanOverrideFlag(),
							oOrder.getEligibleGroupMapByEnterprise());
		}

		// doAdditionalCheckForPipelineMod throws when CHANGE_PIPELINE passed the group check but
		// the line has a status outside its extra rule. This happens before the group result is
		// reported.
		if (!oOrder.getBooleanOverrideFlag()) {
			// OOB logic is not sufficient for pipeline input,
			// Need to add additional check.
			doAdditionalCheckForPipelineMod(oEnv, oOrder, oOrderLine, localSet);
		}

		// The hold check runs only when no mod type was disallowed by status.
		if (colDisAllowedModTypes.size() <= 0) {
			doHoldTypesCheck(oEnv, oOrder, oOrderLine, null, localSet, sModLevel,
					oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT");
		}
		if (colDisAllowedModTypes.size() > 0)
			throwModCheckFailError(oEnv, oOrder, oOrderLine, null,
					colDisAllowedModTypes, sModLevel, oOrder.getEnterprise_Key(),
					oOrder.getDocument_Type(), oOrder.getBooleanOverrideFlag());
	}

	/**
	 * Returns true as soon as one line of the order has a status in the recommended range, and
	 * false for an order without lines.
	 */
	public static boolean requiresRecommendedLineSpecialProcessing(
			YFS_Order_Header oOrderHeader) {
		for (Iterator<YFS_Order_Line> i = oOrderHeader.getOrderLineList()
				.iterator(); i.hasNext();) {
			if (requiresRecommendedLineSpecialProcessing(i.next())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if any status of the order line is in the range of 1500 to 1600.
	 */
	private static boolean requiresRecommendedLineSpecialProcessing(
			YFS_Order_Line oOrderLine) {
		// The flag is OR-ed over every status without stopping early, and compared as strings. For
		// example, "1500.10" falls in the range because it sorts at or after "1500" and before
		// "1600", while "1600" does not.
		boolean requiresRecommendedLineSpecialProcessing = false;
		for (Iterator<YCPStatusBase> oIter = oOrderLine.getStatusCollection()
				.iterator(); oIter.hasNext();) {
			YCPStatusBase oStatusBase = oIter.next();
			String status = oStatusBase.getStatus();
			requiresRecommendedLineSpecialProcessing |= YFCCommon.compareStrings(status, "1500") >= 0
					&& YFCCommon.compareStrings(status, "1600") < 0;

		}
		return requiresRecommendedLineSpecialProcessing;

	}

	/**
	 * Returns true if specified modType has to be ignored in the given order
	 * line.
	 */
	public static boolean ignoreModTypeForRecommendedLines(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, String modType,
			String sDocumentType, String sBaseProcessType, String attrib,
			Set setAttributesToIgnore) {
		boolean ignoreModTypeForRecommendedLines = false;
		String sProcessTypeKey = YCPStatusModification.getProcessType(oEnv,
				sDocumentType, sBaseProcessType);
		// The map goes from attribute name to mod type for the resolved process type key. Several
		// attributes can share one mod type.
		Map<String, String> oMap = oOrderLine.getAttrModTypeMap(oEnv,
				sProcessTypeKey);
		int counter = 0;
		for (Iterator i = oMap.keySet().iterator(); i.hasNext();) {
			String sAttrName = (String) i.next();
			String sModType = (String) oMap.get(sAttrName);
			if (YFCObject.equals(sModType, modType)) {
				if (!YFCObject.equals(sAttrName, attrib)
						&& !(setAttributesToIgnore != null && setAttributesToIgnore
								.contains(sAttrName))
						&& oOrderLine.hasAttributeChanged("", sAttrName)) {
					counter++;
				} else if (YFCObject.equals(sAttrName, attrib)
						&& oOrderLine.hasAttributeChanged("", attrib)) {
					// a line type change is only ignored when the old line
					// type is the one for recommended lines
					if (!YFCObject.equals(sAttrName, "LineType")
							|| YFCObject.equals(oOrderLine
									.getOldValue("LineType"), oOrder
									.getLineTypeForRecommendedLines())) {
						ignoreModTypeForRecommendedLines = true;
					}
				}
			}
		}
		if (counter > 0) {
			ignoreModTypeForRecommendedLines = false;
		}
		return ignoreModTypeForRecommendedLines;
	}

	/**
	 * Release-level validation. The release's own mod types are checked, unfiltered, against the
	 * release statuses, with the same early exits, hold check and error path as the header method.
	 */
	public static void validateOrderReleaseChangesBasedOnStatus(
			YFSContext oEnv, YFS_Order_Release oOrderRelease) {

		if (oOrderRelease.getModTypeSet() == null
				|| oOrderRelease.getModTypeSet().size() <= 0) {
			return;
		} else if (oOrderRelease.getOrderHeader().getBooleanInternalAppFlag()) {
			return;
		}

		cat
				.debug("*****************INSIDE Order Validation based on status******************");
		Map colDisAllowedModTypes = YSCStatusModification
				.areModificationsValidForApplicableGroupsByEnterprise(oEnv,
						oOrderRelease.getModTypeSet(),
						"ORDER_RELEASE",
						oOrderRelease.getEnterprise_Key(),
						oOrderRelease.getOrderHeader().getDocument_Type(),
						"ORDER_FULFILLMENT",
						oOrderRelease.getStatusCollection(),
						oOrderRelease.getBooleanOverrideFlag(),
						oOrderRelease.getOrderHeader()
								.getEligibleGroupMapByEnterprise());
		if (colDisAllowedModTypes.size() <= 0) {
			doHoldTypesCheck(oEnv, oOrderRelease.getOrderHeader(), null,
					oOrderRelease, oOrderRelease.getModTypeSet(),
					"ORDER_RELEASE", oOrderRelease.getEnterprise_Key(),
					oOrderRelease.getOrderHeader().getDocument_Type(),
					"ORDER_FULFILLMENT");
		}
		if (colDisAllowedModTypes.size() > 0)
			throwModCheckFailError(oEnv, oOrderRelease.getOrderHeader(), null,
					oOrderRelease, colDisAllowedModTypes, "ORDER_RELEASE",
					oOrderRelease.getEnterprise_Key(), oOrderRelease
							.getOrderHeader().getDocument_Type(), oOrderRelease
							.getBooleanOverrideFlag());

	}

	/**
	 * For a CANCEL request against a status starting with "3600", fills the data buffer with the
	 * header key and a localized message and returns error code YFS10137. In every other case it
	 * returns null and leaves the buffer unchanged.
	 */
	private static String specificValidation(YFSContext oEnv,
			YFS_Order_Release_Status oSts, String sModificationType,
			YFCDataBuf oDataBuf) {
		if (oSts.getStatus().startsWith("3600")
				&& YFCUtils.equals(sModificationType, "CANCEL")) {
			oDataBuf.append("HEADER_KEY", oSts.getOrder_Header_Key());
			oDataBuf
					.append(
							"More_Info",
							YFSSystem
									.getString(
											oEnv.getYFCLocale(),
											"Packed_orders_can_not_be_canceled._Retry_after_unpacking_the_order..1"));
			return "YFS10137";
		}
		return null;
	}

	/**
	 * Returns the status records that have no release key, keeping their order. A null input
	 * returns null, and an input with no unreleased records returns an empty list.
	 */
	static List getUnReleasedStatusList(List colStatus) {
		if (colStatus == null)
			return null;
		List colFromStatus = new ArrayList();
		YFS_Order_Release_Status oFromStatus = null;
		for (int i = 0; i < colStatus.size(); i++) {
			oFromStatus = (YFS_Order_Release_Status) colStatus.get(i);
			if (YFCUtils.isVoid(oFromStatus.getOrder_Release_Key())) {
				colFromStatus.add(oFromStatus);
			}
		}
		return colFromStatus;
	}

	/**
	 * An explicit transaction ID on the header wins. Otherwise the create transaction is used for
	 * a CREATE action, and the order-change transaction for any other action.
	 */
	public static String getTransactionId(YFSContext oEnv, YFS_Order_Header oOrder)

	{
		String sTransactionId = null;

		if (!YFCUtils.isVoid(oOrder.getTransactionId())) {
			return oOrder.getTransactionId();
		} else if (YFCUtils.equals(oOrder.getAction(), YFS_ACTION_CREATE))
			sTransactionId = oOrder.getCreateTransactionId(oEnv);
		else
			sTransactionId = oOrder.getOrderChangeTransactionId(oEnv);
		return sTransactionId;
	}

	/**
	 * Returns null for a null or empty input. Otherwise it returns every record whose release key
	 * matches, scanning the whole list, which may give an empty list.
	 */
	public static List getReleaseStatusDetails(List colOrderStatus,
			String sReleaseKey) {
		List colReleaseStatus = new ArrayList();
		if (colOrderStatus == null || colOrderStatus.size() <= 0)
			return null;
		boolean bOnceFound = false;
		for (Iterator i = colOrderStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
			if (YFCUtils.equals(cobj.getOrder_Release_Key(), sReleaseKey)) {
				colReleaseStatus.add(cobj);
				bOnceFound = true;
			}
		}
		return colReleaseStatus;
	}

	/**
	 * Returns null for a null or empty input. The scan stops at the first non-matching record
	 * after a match, so it relies on a line's records being adjacent. For keys L1,L2,L1 with
	 * sLineKey L1, only the first record is returned.
	 */
	static List getLineStatusDetails(List colOrderStatus, String sLineKey) {
		List colLineStatus = new ArrayList();
		if (colOrderStatus == null || colOrderStatus.size() <= 0)
			return null;
		boolean bOnceFound = false;
		for (Iterator i = colOrderStatus.iterator(); i.hasNext();) {
			YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
			if (YFCUtils.equals(cobj.getOrder_Line_Key(), sLineKey)) {
				colLineStatus.add(cobj);
				bOnceFound = true;
			} else if (bOnceFound)
				break;
		}
		return colLineStatus;
	}

	/**
	 * Returns 0.0 whatever carrier, service and addresses are passed.
	 */
	public static double getTransitTime(YFSContext oEnv, String sCarrier,
			String sServiceCode, YFS_Person_Info oFromPI, YFS_Person_Info oToPI) {
		return 0.0D;
	}

	/**
	 * Returns 0.0 whatever addresses are passed.
	 */
	public static double getDistance(YFSContext oEnv,
			YFS_Person_Info oFromPI,
			YFS_Person_Info oToPI) {
		return 0.0D;
	}

	/**
	 * Looks up an opportunity only when the element has no OpportunityKey. The lookup uses the
	 * child element named sRootName as key values. A missing child, or an element that has a key,
	 * yields null; getOpportunityWithKey covers the keyed case.
	 */
	public static YFS_Opportunity getOpportunity(YFSContext oEnv,
			YFCElement element, String sRootName) {
		if (YFCObject.isVoid(element.getAttribute("OpportunityKey"))) {
			YFCElement eOpportunity = element.getChildElement(sRootName);
			if (eOpportunity == null) {
				return null;
			}
			return YFS_OpportunityDBHome.getInstance().selectWithKey(oEnv,
					eOpportunity);
		}
		return null;
	}

	/**
	 * Selects by the OpportunityKey attribute. It throws OMP90_0010 with that key when no row is
	 * found, and returns null when the attribute is void.
	 */
	public static YFS_Opportunity getOpportunityWithKey(YFSContext oEnv,
			YFCElement element) {
		if (!YFCObject.isVoid(element.getAttribute("OpportunityKey"))) {

			YFS_Opportunity oOpportunity = YFS_OpportunityDBHome.getInstance()
					.selectWithPK(oEnv, element.getAttribute("OpportunityKey"));

			if (YFCObject.isVoid(oOpportunity)) {

				YFCException ex = new YFCException("OMP90_0010");
				ex.setAttribute("OpportunityKey", element
						.getAttribute("OpportunityKey"));
				throw ex;
			}
			return oOpportunity;
		}
		return null;
	}

	/**
	 * Rebuilds the reference data. The input References child is replaced by a new element named
	 * sRootName, which first gets the stored rows from dbList and then each input Reference. Each
	 * input Reference must have a Name (else YFS10387) and a Name unique within the input (else
	 * YFS10465). A name already present updates its value in place; a new name is appended.
	 * Without a References child, the element is left untouched.
	 */
	public static void setReferences(YFCElement element,
			String sRootName, List dbList) {
		YFCElement refRoot = element.getChildElement("References");
		if (refRoot == null)
			return;
		// The input Reference list is captured before References is removed, so the loop still
		// iterates it after detaching.
		YFCNodeList refList = refRoot.getElementsByTagName("Reference");
		element.removeChild(refRoot);
		YFCElement newRefRoot = element.createChild(sRootName);
		if (dbList != null) {
			appendListToXML(dbList, newRefRoot);
		}
		for (int i = 0; i < refList.getLength(); i++) {
			YFCElement ele = (YFCElement) refList.item(i);
			String name = ele.getAttribute("Name");
			ele.getAttribute("Value");
			// A missing Name fails the whole call. The exception carries the grandparent node name
			// when one exists.
			if (YFCUtils.isVoid(name)) {
				YFCException ex = new YFCException("YFS10387");
				YFCNode eParent = ele.getParentNode();
				if (eParent != null) {
					eParent = eParent.getParentNode();
				}
				if (eParent != null) {
					ex.setAttribute("ParentNode", eParent.getNodeName());
				}
				throw ex;
			}
			// Duplicate input names are rejected before any value is applied.
			validateInputReferenceList(refList, name);

			if (!resetValue(ele, newRefRoot)){
				appendFromXMLToNewXML(ele, newRefRoot);
			}
		}
	}

	/**
	 * Places a new name/value pair in the last Reference element when its Count is below 15, using
	 * slot Count+1, and then raises Count. For example, Count 3 writes Name4/Value4 and sets Count
	 * to 4. Otherwise it creates a new Reference with Name1/Value1, Count 1 and Sequence equal to
	 * the number of existing elements plus one, so with none present Sequence is 1.
	 */
	private static void appendFromXMLToNewXML(YFCElement fromReference,
			YFCElement root) {
		String name = fromReference.getAttribute("Name");
		String value = fromReference.getAttribute("Value");
		YFCNodeList refList = root.getElementsByTagName("Reference");
		// The number of existing Reference elements before any addition becomes the base for the
		// new element's Sequence.
		int iSeq = 0;
		if (refList != null) {
			iSeq = refList.getLength();
		}

		boolean bAdded = false;
		int count = 0;
		getLastReference(refList);
		if (refList != null && refList.getLength() > 0) {
			YFCElement ele = (YFCElement) refList.item(refList.getLength() - 1);
			count = ele.getIntAttribute("Count");
			if (count < 15) {
				bAdded = true;
				if (count == 1) {
					ele.setAttribute("Name2", name);
					ele.setAttribute("Value2", value);
				}
				if (count == 2) {
					ele.setAttribute("Name3", name);
					ele.setAttribute("Value3", value);
				}
				if (count == 3) {
					ele.setAttribute("Name4", name);
					ele.setAttribute("Value4", value);
				}
				if (count == 4) {
					ele.setAttribute("Name5", name);
					ele.setAttribute("Value5", value);
				}
				if (count == 5) {
					ele.setAttribute("Name6", name);
					ele.setAttribute("Value6", value);
				}
				if (count == 6) {
					ele.setAttribute("Name7", name);
					ele.setAttribute("Value7", value);
				}
				if (count == 7) {
					ele.setAttribute("Name8", name);
					ele.setAttribute("Value8", value);
				}
				if (count == 8) {
					ele.setAttribute("Name9", name);
					ele.setAttribute("Value9", value);
				}
				if (count == 9) {
					ele.setAttribute("Name10", name);
					ele.setAttribute("Value10", value);
				}
				if (count == 10) {
					ele.setAttribute("Name11", name);
					ele.setAttribute("Value11", value);
				}
				if (count == 11) {
					ele.setAttribute("Name12", name);
					ele.setAttribute("Value12", value);
				}
				if (count == 12) {
					ele.setAttribute("Name13", name);
					ele.setAttribute("Value13", value);
				}
				if (count == 13) {
					ele.setAttribute("Name14", name);
					ele.setAttribute("Value14", value);
				}
				if (count == 14) {
					ele.setAttribute("Name15", name);
					ele.setAttribute("Value15", value);
				}
				if (bAdded) {
					count++;
					ele.setAttribute("Count", count);
				}
			}
		}

		if (!bAdded) {
			YFCElement ele = root.createChild("Reference");
			ele.setAttribute("Name1", name);
			ele.setAttribute("Value1", value);
			ele.setAttribute("Count", 1L);
			iSeq++;
			ele.setAttribute("Sequence", iSeq);
		}
	}

	/**
	 * Writes one Reference element per stored row, with Sequence numbered from 1. Each non-void
	 * Field_NameN is copied with its value into slot N, and Count is set to the number of slots
	 * copied. For example, a row with names in fields 1 and 2 gives Count 2.
	 */
	private static void appendListToXML(List dbList, YFCElement root) {
		int iSeq = 1;
		for (Iterator i = dbList.iterator(); i.hasNext();) {
			YFS_Reference_Table o = (YFS_Reference_Table) i.next();
			int count = 0;
			YFCElement ele = root.createChild("Reference");
			ele.setAttribute("Sequence", iSeq++);
			if (!YFCUtils.isVoid(o.getField_Name1())) {
				count++;
				ele.setAttribute("Name1", o.getField_Name1());
				ele.setAttribute("Value1", o.getField_Value1());
			}
			if (!YFCUtils.isVoid(o.getField_Name2())) {
				count++;
				ele.setAttribute("Name2", o.getField_Name2());
				ele.setAttribute("Value2", o.getField_Value2());
			}
			if (!YFCUtils.isVoid(o.getField_Name3())) {
				count++;
				ele.setAttribute("Name3", o.getField_Name3());
				ele.setAttribute("Value3", o.getField_Value3());
			}
			if (!YFCUtils.isVoid(o.getField_Name4())) {
				count++;
				ele.setAttribute("Name4", o.getField_Name4());
				ele.setAttribute("Value4", o.getField_Value4());
			}
			if (!YFCUtils.isVoid(o.getField_Name5())) {
				count++;
				ele.setAttribute("Name5", o.getField_Name5());
				ele.setAttribute("Value5", o.getField_Value5());
			}
			if (!YFCUtils.isVoid(o.getField_Name6())) {
				count++;
				ele.setAttribute("Name6", o.getField_Name6());
				ele.setAttribute("Value6", o.getField_Value6());
			}
			if (!YFCUtils.isVoid(o.getField_Name7())) {
				count++;
				ele.setAttribute("Name7", o.getField_Name7());
				ele.setAttribute("Value7", o.getField_Value7());
			}
			if (!YFCUtils.isVoid(o.getField_Name8())) {
				count++;
				ele.setAttribute("Name8", o.getField_Name8());
				ele.setAttribute("Value8", o.getField_Value8());
			}
			if (!YFCUtils.isVoid(o.getField_Name9())) {
				count++;
				ele.setAttribute("Name9", o.getField_Name9());
				ele.setAttribute("Value9", o.getField_Value9());
			}
			if (!YFCUtils.isVoid(o.getField_Name10())) {
				count++;
				ele.setAttribute("Name10", o.getField_Name10());
				ele.setAttribute("Value10", o.getField_Value10());
			}
			if (!YFCUtils.isVoid(o.getField_Name11())) {
				count++;
				ele.setAttribute("Name11", o.getField_Name11());
				ele.setAttribute("Value11", o.getField_Value11());
			}
			if (!YFCUtils.isVoid(o.getField_Name12())) {
				count++;
				ele.setAttribute("Name12", o.getField_Name12());
				ele.setAttribute("Value12", o.getField_Value12());
			}
			if (!YFCUtils.isVoid(o.getField_Name13())) {
				count++;
				ele.setAttribute("Name13", o.getField_Name13());
				ele.setAttribute("Value13", o.getField_Value13());
			}
			if (!YFCUtils.isVoid(o.getField_Name14())) {
				count++;
				ele.setAttribute("Name14", o.getField_Name14());
				ele.setAttribute("Value14", o.getField_Value14());
			}
			if (!YFCUtils.isVoid(o.getField_Name15())) {
				count++;
				ele.setAttribute("Name15", o.getField_Name15());
				ele.setAttribute("Value15", o.getField_Value15());
			}
			ele.setAttribute("Count", count);
		}
	}

	/**
	 * Returns the first Reference whose Count is below 15, scanning from the start, or null when
	 * every element is full or the list is empty.
	 */
	private static YFCElement getLastReference(YFCNodeList refList) {
		YFCElement ele = null;
		for (int i = 0; i < refList.getLength(); i++) {
			ele = (YFCElement) refList.item(i);
			int count = ele.getIntAttribute("Count");
			if (count < 15) {
				return ele;
			}
		}
		return null;
	}

	/**
	 * Searches every Reference element, slots 1 to 15, for a slot whose name equals the input
	 * Name. It overwrites that slot's value and returns true. It returns false when no slot
	 * matches, so the caller appends the pair instead.
	 */
	private static boolean resetValue(YFCElement newReference, YFCElement root) {
		String name = newReference.getAttribute("Name");
		String value = newReference.getAttribute("Value");
		YFCNodeList refList = root.getElementsByTagName("Reference");
		for (int i = 0; i < refList.getLength(); i++) {
			YFCElement ele = (YFCElement) refList.item(i);
			if (YFCUtils.equals(ele.getAttribute("Name1"), name)) {
				ele.setAttribute("Value1", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name2"), name)) {
				ele.setAttribute("Value2", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name3"), name)) {
				ele.setAttribute("Value3", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name4"), name)) {
				ele.setAttribute("Value4", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name5"), name)) {
				ele.setAttribute("Value5", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name6"), name)) {
				ele.setAttribute("Value6", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name7"), name)) {
				ele.setAttribute("Value7", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name8"), name)) {
				ele.setAttribute("Value8", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name9"), name)) {
				ele.setAttribute("Value9", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name10"), name)) {
				ele.setAttribute("Value10", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name11"), name)) {
				ele.setAttribute("Value11", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name12"), name)) {
				ele.setAttribute("Value12", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name13"), name)) {
				ele.setAttribute("Value13", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name14"), name)) {
				ele.setAttribute("Value14", value);
				return true;
			}
			if (YFCUtils.equals(ele.getAttribute("Name15"), name)) {
				ele.setAttribute("Value15", value);
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws YFS10465 when sInputName appears a second time in the input list. The first
	 * occurrence only sets bExist. For names A, B, A, checking A throws at the third element.
	 * Because the caller runs this once per element, the list is scanned in full for each name.
	 */
	private static void validateInputReferenceList(YFCNodeList refList,
			String sInputName) {
		boolean bExist = false;
		for (int i = 0; i < refList.getLength(); i++) {
			YFCElement ele = (YFCElement) refList.item(i);
			String name = ele.getAttribute("Name");
			if (YFCUtils.equals(name, sInputName) && bExist) {
				YFCException ex = new YFCException("YFS10465");
				YFCNode eParent = ele.getParentNode();
				if (eParent != null) {
					eParent = eParent.getParentNode();
				}
				if (eParent != null)
					ex.setAttribute("ParentNode", eParent.getNodeName());
				ex.setAttribute("Name", name);
				throw ex;
			}
			if (YFCUtils.equals(name, sInputName)) {
				bExist = true;
			}
		}
	}

	/**
	 * Builds the dependency tree in two passes. The first pass resolves each line's dependent-on
	 * key and creates a node keyed by the line key, generating the key if needed. The second pass
	 * attaches each node to its parent's node, or to oRoot when it has no dependency. Since every
	 * node exists before linking, a child may come before its parent in colLines. It returns the
	 * key-to-node map.
	 */
	public static Map makeOrderLineNodeTree(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSOrderLineTreeNode oRoot,

			Collection<YFS_Order_Line> colLines) {

		cat.beginTimer("makeOrderLineNodeTree");

		Map mapLines = new HashMap();
		YFS_Order_Line oOrderLine = null;
		YFSOrderLineTreeNode oNode = null;
		for (Iterator i = colLines.iterator(); i.hasNext();) {
			oOrderLine = (YFS_Order_Line) i.next();
			setDependentOnLineKey(oEnv, oOrderHeader, oOrderLine);
			oNode = new YFSOrderLineTreeNode();
			oNode.setOrderLine(oOrderLine);
			mapLines.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oNode);
		}

		for (Iterator i = colLines.iterator(); i.hasNext();) {
			oOrderLine = (YFS_Order_Line) i.next();
			// The key read here was generated in the first pass when needed, so it matches the map
			// key.
			oNode = (YFSOrderLineTreeNode) mapLines.get(
							oOrderLine.getOrder_Line_Key());
			if (!YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key())) {

				YFSOrderLineTreeNode oParentNode = (YFSOrderLineTreeNode) mapLines
						.get(oOrderLine.getDependent_On_Line_Key());
				// The parent must be one of the lines passed in. A dependency on any other line
				// throws YFS10444 with the line identifiers.
				if (oParentNode == null) {

					YFCException ex = new YFCException("YFS10444");
					ex.setAttribute("OrderHeaderKey", oOrderLine
							.getOrder_Header_Key());
					ex.setAttribute("DependentOnLineKey", oOrderLine
							.getDependent_On_Line_Key());
					ex.setAttribute("OrderLineKey", oOrderLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
							.getSub_Line_No()));
					throw ex;
				}
				if (isThereCircularDependency(oParentNode, oNode)) {
					throwCircularDependencyError(oOrderHeader, oOrderLine);
				}
				oParentNode.addChild(oNode);
			} else {
				oRoot.addChild(oNode);
			}
		}

		cat.endTimer("makeOrderLineNodeTree");

		return mapLines;
	}

	/**
	 * Returns true when the child is the prospective parent itself, or appears on that parent's
	 * chain of ancestors through getParent. Linking in either case would close a loop. For
	 * example, a line depending on itself fails the first test.
	 */
	private static boolean isThereCircularDependency(
			YFSOrderLineTreeNode oParentNode, YFSOrderLineTreeNode oChildNode) {
		if (oParentNode == oChildNode) {
			return true;
		}
		YFSOrderLineTreeNode oNode = oParentNode;
		while (oNode.getParent() != null) {
			if (oNode.getParent() == oChildNode) {
				return true;
			}
			oNode = (YFSOrderLineTreeNode) oNode.getParent();
		}
		return false;
	}

	private static void throwCircularDependencyError(YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		YFCException ex = new YFCException("YFS10446");
		ex.setAttribute("OrderNo", oOrder.getOrder_No());
		ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
		ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
		ex.setAttribute("DependentOnLineKey", oLine
				.getDependent_On_Line_Key());
		ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oLine
				.getDependent_On_Prime_Line_No()));
		ex.setAttribute("DependentOnSubLineNo", String.valueOf(oLine
				.getDependent_On_Sub_Line_No()));
		ex.setAttribute("DependentOnTransactionalLineId", oLine
				.getDependent_On_Transactional_Line_Id());
		throw ex;
	}

	/**
	 * Fills Dependent_On_Line_Key when the key is void but a dependent prime or sub line number is
	 * set, or whenever a dependent transactional line ID is given. In the second case an existing
	 * key is replaced. The parent is looked up by prime/sub line number first, then by
	 * transactional line ID among the header's lines. YFS10444 is thrown when neither finds it.
	 */
	private static void setDependentOnLineKey(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		if ((YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key())
				&& ((oOrderLine.getDependent_On_Prime_Line_No() != 0L) || (oOrderLine
						.getDependent_On_Sub_Line_No() != 0L)))
				|| !YFCCommon.isVoid(oOrderLine
						.getDependent_On_Transactional_Line_Id())) {
			YFS_Order_Line oParentLine = null;
			if ((oOrderLine.getDependent_On_Prime_Line_No() != 0L)
					|| (oOrderLine.getDependent_On_Sub_Line_No() != 0L))
				oParentLine = oOrderHeader.getOrderLine(oEnv, "", oOrderLine
						.getDependent_On_Prime_Line_No(), oOrderLine
						.getDependent_On_Sub_Line_No());
			if (oParentLine == null) {
				oParentLine = oOrderHeader
						.getOrderLineFromTransactionId(oOrderLine
								.getDependent_On_Transactional_Line_Id(),
								oOrderHeader.getOrderLineList());
			}
			if (oParentLine == null) {
				YFCException ex = new YFCException("YFS10444");
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrderHeader
						.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
				ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oOrderLine
						.getDependent_On_Prime_Line_No()));
				ex.setAttribute("DependentOnSubLineNo", String.valueOf(oOrderLine
						.getDependent_On_Sub_Line_No()));
				throw ex;
			}

			// Generating the parent's key if needed lets a new parent line be referenced before it
			// is saved.
			oOrderLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());
		}
	}

	/**
	 * CREATE_ORDER for a new order and SPLIT_LINE when any line is being split. Otherwise the
	 * result depends on the lines and on the sign of the total price change.
	 */
	public static String getChargeTransactionType(YFSContext oEnv,
			YFS_Order_Header oOrder, double dTotalPriceChange) {
		String sChargeTransactionType = "";
		if (YFCUtils.equals(oOrder.getAction(), YFS_ACTION_CREATE)) {
			sChargeTransactionType = "CREATE_ORDER";
		} else if (orderLineIsBeingSplit(oEnv, oOrder)) {
			sChargeTransactionType = "SPLIT_LINE";
		} else {
			sChargeTransactionType = findAddCancelOrPriceChange(oEnv, oOrder,
					dTotalPriceChange);
		}
		return sChargeTransactionType;
	}

	private static boolean orderLineIsBeingSplit(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		boolean bSplit = false;
		List lineList = oOrder.getOrderLineList();
		if (lineList != null && lineList.size() > 0) {
			for (Iterator i = lineList.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (YFCUtils.equals(oLine.getAction(), YFS_ACTION_SPLIT_LINE)) {
					bSplit = true;
					break;
				}
			}
		}
		return bSplit;
	}

	/**
	 * Cancellation is tested first and needs a negative total change; addition needs a positive
	 * one. When both happened, a change of -5 gives CANCEL and +5 gives ADDITION. A zero change,
	 * or an order without lines, gives CHANGE_PRICE.
	 */
	private static String findAddCancelOrPriceChange(YFSContext oEnv,
			YFS_Order_Header oOrder, double dTotalPriceChange) {
		boolean bAdd = false;
		boolean bCancel = false;
		String sChargeTransactionType = "CHANGE_PRICE";
		List lineList = oOrder.getOrderLineList();
		if (lineList != null && lineList.size() > 0) {
			bAdd = hasAdditionHappened(lineList);
			bCancel = hasCancelHappened(lineList);
			if (bCancel
					&& YFCDoubleUtils.lessThan(dTotalPriceChange, 0.0D)) {
				sChargeTransactionType = "CANCEL";
			} else if (bAdd && YFCDoubleUtils.greaterThan(dTotalPriceChange, 0.0D)) {
				sChargeTransactionType = "ADDITION";
			}
		}
		return sChargeTransactionType;
	}

	/**
	 * A line counts as added when its ordered quantity changed, or it is new, and its changed
	 * quantity is above zero.
	 */
	private static boolean hasAdditionHappened(List lineList) {
		boolean bAdd = false;
		for (Iterator i = lineList.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			if ((oLine.hasAttributeChanged("", "OrderedQty") || oLine
					.isNewRecord())

					&& YFCDoubleUtils.greaterThan(oLine.getChangedQty(""), 0.0D)) {
				bAdd = true;
				break;
			}
		}
		return bAdd;
	}

	/**
	 * A line counts as cancelled under the same change test, with a changed quantity below zero.
	 */
	private static boolean hasCancelHappened(List lineList) {
		boolean bCancel = false;
		for (Iterator i = lineList.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			double dChangedQty = oLine.getChangedQty("");
			if ((oLine.hasAttributeChanged("", "OrderedQty") || oLine
					.isNewRecord())

					&& YFCDoubleUtils.lessThan(dChangedQty, 0.0D)) {
				bCancel = true;
				break;
			}
		}
		return bCancel;
	}

	/**
	 * Resolves a payment exception only when the payment status actually changed. It picks
	 * INCOMPLETE_PAYMENT_INFORMATION when the old status was AWAIT_PAY_INFO, and CHARGE_FAILED
	 * when it was FAILED_AUTH or FAILED_CHARGE. Any other old status resolves nothing.
	 */
	public static void resolvePaymentExceptionIfReqd(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		String sToPaymentStatus = oOrderHeader.getPayment_Status();
		String sFromPaymentStatus = (String) oOrderHeader
				.getOldValue("PaymentStatus");
		String exceptionType = null;
		if (YFCUtils.equals(sFromPaymentStatus, sToPaymentStatus))
			return;
		if (YFCUtils.equals(sFromPaymentStatus, "AWAIT_PAY_INFO"))
			exceptionType = "INCOMPLETE_PAYMENT_INFORMATION";
		if (YFCUtils.equals(sFromPaymentStatus, "FAILED_AUTH")
				|| YFCUtils.equals(sFromPaymentStatus, "FAILED_CHARGE"))
			exceptionType = "CHARGE_FAILED";
		if (!YFCUtils.isVoid(exceptionType))
			YFSPaymentCommon.resolvePaymentException(oEnv, oOrderHeader,
					exceptionType);
	}

	/**
	 * Same as the four-argument form with forceReset false.
	 */
	public static void setPaymentStatusOfOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, boolean bIsOrderRepricingReqd) {
		setPaymentStatusOfOrder(oEnv, oOrderHeader, false,
				bIsOrderRepricingReqd);
	}

	/**
	 * Sets the header payment status step by step. It is NOT_APPLICABLE when no payment update is
	 * required. On return documents it becomes AUTHORIZED on repricing or from AWAIT_AUTH. HOLD is
	 * left as is. Incomplete payment data gives AWAIT_PAY_INFO. A zero or negative total becomes
	 * AUTHORIZED only on repricing. A forced reset, a price increase, a new order or a confirming
	 * draft leads to AWAIT_PAY_INFO without payment methods, and otherwise to AWAIT_AUTH.
	 */
	public static void setPaymentStatusOfOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, boolean forceReset,
			boolean bIsOrderRepricingReqd) {
		if (!oOrderHeader.paymentUpdateRequired(oEnv)) {
			oOrderHeader
					.setPayment_Status("NOT_APPLICABLE");
			return;
		}

		if (oOrderHeader.getDocument().isReturnDocument()) {
			if (bIsOrderRepricingReqd
					|| YFCCommon
							.equals(
									oOrderHeader.getPayment_Status(),
									"AWAIT_AUTH")) {
				oOrderHeader
						.setPayment_Status("AUTHORIZED");
				// The authorization expiration is set to the current database date together with
				// AUTHORIZED.
				oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
			}
			return;
		}
		if (YFCUtils.equals("HOLD", oOrderHeader
				.getPayment_Status()))
			return;
		if (oOrderHeader.isIncompletePaymentStatus(oEnv)) {
			oOrderHeader.setPayment_Status("AWAIT_PAY_INFO");
			updateRecreateAuths(oEnv, oOrderHeader);
		} else if (oOrderHeader.getTotal_Amount() <= 0.0) {
			if (bIsOrderRepricingReqd) {
				oOrderHeader.setPayment_Status("AUTHORIZED");
				oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
			}

		} else if ((forceReset)
				|| (hasOrderPriceIncreased(oOrderHeader))
				|| (oOrderHeader.isNewRecord())
				|| (oOrderHeader.draftBeingConfirmed())) {
			// The recreate-authorization marker is updated before the status is reset, and uses
			// the same price and new-record tests.
			updateRecreateAuths(oEnv, oOrderHeader);
			List col = oOrderHeader.getPaymentMethodList();
			if (col == null || col.size() == 0) {
				oOrderHeader.setPayment_Status("AWAIT_PAY_INFO");
			} else {
				// A draft order being confirmed keeps its payment status if it
				// is authorized and the authorization has not expired yet.
				if (!(oOrderHeader.draftBeingConfirmed() && YFCCommon.equals(
						oOrderHeader.getPayment_Status(), "AUTHORIZED") && YFCDateUtils
						.GT(oOrderHeader.getAuthorization_Expiration_Date(),
								oEnv.getDBDate(), true))) {
					oOrderHeader.setPayment_Status("AWAIT_AUTH");
				}
			}
		}
	}

	/**
	 * Sets the Recreate_Authorizations marker, only for non-draft orders that need payment updates
	 * and only when the payment rule both requires authorization before schedule and postpones
	 * reauthorization. An already set marker is kept. New orders and confirming drafts get "S",
	 * price increases get "Y", and anything else returns. A confirming draft is then raised to "Y"
	 * if it has a standalone PS or DS service line with a promised appointment start.
	 */
	private static void updateRecreateAuths(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if ((oOrderHeader.paymentUpdateRequired(oEnv))
				&& (oOrderHeader.getDraft_Order_Flag().equals("N"))) {

			YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(
					oEnv, oOrderHeader);

			/*
			 * Only needed when the payment rule requires authorization before
			 * schedule and postpones reauthorization.
			 */
			if ((!YFCCommon.equals(oPaymentRule
					.getAuth_Required_Before_Schedule(), "Y"))
					|| (!YFCCommon.equals(oPaymentRule
							.getPostpone_Reauthorization(), "Y"))) {
				return;
			} else if (oOrderHeader.isRecreateAuthorizationsSet()) {
				// already set, skip further processing
				return;
			} else if ((oOrderHeader.isNewRecord())
					|| (oOrderHeader.draftBeingConfirmed())) {
				oOrderHeader.setRecreate_Authorizations("S");
			} else if (hasOrderPriceIncreased(oOrderHeader)) {
				oOrderHeader
						.setRecreate_Authorizations("Y");
			} else {
				return;
			}

			/*
			 * A confirmed draft with a standalone PS or DS service line that
			 * has a promised appointment needs the authorizations recreated.
			 */
			if (oOrderHeader.draftBeingConfirmed()) {
				Iterator iterator = oOrderHeader.getOrderLineList().iterator();
				while (iterator.hasNext()) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line) iterator
							.next();
					if (YFCCommon.equals(oOrderLine.getIs_Standalone_Service(),
							"Y")
							&& (YFCCommon.equals("PS", oOrderLine
									.getItem_Group_Code()) || YFCCommon.equals(
									"DS", oOrderLine
											.getItem_Group_Code()))
							&& !YFCCommon.isVoid(oOrderLine
									.getPromised_Appt_Start_Date())) {
						oOrderHeader.setRecreate_Authorizations("Y");
						break;
					}
				}
			}
		} else {
			// Don't update
			return;
		}

	}

	/**
	 * Compares the current total with the old TotalAmount value. Old 100 and new 120 gives true. A
	 * missing old value gives false.
	 */
	private static boolean hasOrderPriceIncreased(YFS_Order_Header oOrderHeader) {
		Double dOldTotal = (Double) oOrderHeader
				.getOldValue("", "TotalAmount");
		if (dOldTotal != null) {
			double dTotalPriceChange = oOrderHeader.getTotal_Amount()
					- dOldTotal.doubleValue();
			if (YFCDoubleUtils.greaterThan(dTotalPriceChange, 0.0D)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the current total minus the old TotalAmount, or 0 when no old value is recorded. For
	 * example, old 100 and new 80 gives -20.
	 */
	private static double getOrderPriceDelta(YFS_Order_Header oOrderHeader) {
		Double dOldTotal = (Double) oOrderHeader
				.getOldValue("", "TotalAmount");
		if (dOldTotal != null) {
			return oOrderHeader.getTotal_Amount() - dOldTotal.doubleValue();
		}

		return 0;
	}

	/**
	 * Uses the tolerant double comparison, so only a delta that differs from zero by more than its
	 * tolerance counts as a change.
	 */
	public static boolean hasOrderPriceChanged(YFS_Order_Header oOrderHeader) {
		return !YFCDoubleUtils.equals(getOrderPriceDelta(oOrderHeader),
				0.0);

	}

	/**
	 * This method removes the mod type from the collection.
	 */
	@Deprecated
	private static void filterModType(Collection localSet, String sModType) {
		localSet.remove(sModType);
	}

	/**
	 * True only when the line list is loaded, not empty, and every line's invoiced pricing
	 * quantity equals its actual pricing quantity. The first mismatch ends the loop with false,
	 * and an empty list gives false.
	 */
	public static boolean isCloseOrderReqd(YFSContext oEnv, YFS_Order_Header oOrder) {
		boolean bRequired = false;
		if (oOrder.isOrderLineListLoaded()) {
			List lineList = oOrder.getOrderLineList();
			if (lineList != null) {
				for (Iterator i = lineList.iterator(); i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					if (YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(),
							oLine.getActual_Pricing_Quantity())) {
						bRequired = true;
					} else {
						bRequired = false;
						break;
					}
				}
			}
		}
		return bRequired;

	}

	/**
	 * True when at least one line has an invoiced pricing quantity above zero. This loads the line
	 * list without checking whether it is already loaded.
	 */
	public static boolean isOrderHasInvoicedQty(YFSContext oEnv, YFS_Order_Header oOrder) {
		boolean bInvoiced = false;
		List lineList = oOrder.getOrderLineList();
		if (lineList != null) {
			for (Iterator i = lineList.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (YFCDoubleUtils.greaterThan(oLine.getInvoiced_Pricing_Quantity(), 0.0)) {
					bInvoiced = true;
					break;
				}
			}
		}
		return bInvoiced;

	}

	/**
	 * Lines are adjusted before the header, so line totals are fixed before header taxes are
	 * reapplied to line prorates.
	 */
	public static void doChargesAdjustmentForCancellation(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		doLineAdjustmentForCancellation(oEnv, oOrder);
		doHeaderAdjustmentForCancellation(oEnv, oOrder);

	}

	/**
	 * Brings header charges and taxes back to their invoiced amounts. When the system rule is "Y",
	 * a charge or tax differs from its invoiced amount, and the order is not a draft, an
	 * adjustment invoice is created first. This must happen before the reset, because afterwards
	 * every amount equals its invoiced amount and hasAnyChargeChanged would find nothing.
	 */
	public static void doHeaderAdjustmentForCancellation(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		String sInvoiceOpenHdrCHgTax = YFSRuleManager.getSystemRules(oEnv,
				oDataBuf, "ORDER", "INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE");

		if (YFCCommon.equals(sInvoiceOpenHdrCHgTax, "Y") && 
				hasAnyChargeChanged(oEnv, oOrder)) {
			if (!YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")) {
				YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv, oOrder, true);
			}
		}

		boolean bAnyChargeChanged = false;

		List colCharge = oOrder.getCharges(oEnv, false);
		YFS_Header_Charges oCharge = null;
		if (colCharge != null) {
			for (int i = 0; i < colCharge.size(); i++) {
				oCharge = (YFS_Header_Charges) colCharge.get(i);
				if (!YFCDoubleUtils.equals(
						oCharge.getCharge(), oCharge.getInvoicedCharge())) {
					bAnyChargeChanged = true;
					oCharge.setCharge(oCharge.getInvoicedCharge());
				}
			}
		}

		List colTax = oOrder.getTaxes(oEnv, false);
		YFS_Tax_Breakup oTax = null;
		boolean bAnyTaxChanged = false;
		if (colTax != null) {
			for (int i = 0; i < colTax.size(); i++) {
				oTax = (YFS_Tax_Breakup) colTax.get(i);
				if (!YFCDoubleUtils.equals(oTax.getTax(), oTax.getInvoiced_Tax())) {
					bAnyTaxChanged = true;
					oTax.setTax(oTax.getInvoiced_Tax());
				}
			}
		}

		/*
		 * Fix propagation of changes to header level taxes to line level tax
		 * prorates.
		 */
		if (bAnyTaxChanged) {
			// Reapplies the reset header taxes to the line-level tax prorates before the totals
			// are recomputed.
			oOrder.applyNewTaxes(oEnv);// Applies these new taxes to the line
			// level tax prorates.
		}

		// Call fixChargeTotal to apply the changes to taxes and/or charges on
		// the order.
		if (bAnyChargeChanged || bAnyTaxChanged) {
			// The flag passed is true when only charges changed, and false when taxes were reset
			// too.
			oOrder.fixHeaderChargeTotal(oEnv, !bAnyTaxChanged);
		}

	}

	/**
	 * Per-line version of the header reset. Each line's charges are set to the invoiced charge per
	 * line, and its taxes to the invoiced tax. Taxes are left alone on lines flagged as price
	 * information only. Totals are fixed only for lines where something changed.
	 */
	public static void doLineAdjustmentForCancellation(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		List lineList = oOrder.getOrderLineList();
		Iterator itr = (Iterator)lineList.iterator();
		
		while(itr.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
			
			List colCharge = oOrderLine.getLineChargeList();
			YFS_Line_Charges oCharge = null;
			boolean bAnyChargeChanged = false;
			if (colCharge != null) {
				for (int i = 0; i < colCharge.size(); i++) {
					oCharge = (YFS_Line_Charges) colCharge.get(i);
					if (!YFCDoubleUtils.equals(
							oCharge.getChargeperline(), oCharge.getInvoiced_Charge_Per_Line())) {
						bAnyChargeChanged = true;
						oCharge.setChargeperline(oCharge.getInvoiced_Charge_Per_Line());
					}
				}
			}

			List colTax = oOrderLine.getTaxes(oEnv, false);
			YFS_Tax_Breakup oTax = null;
			boolean bAnyTaxChanged = false;
			if (colTax != null) {
				for (int i = 0; i < colTax.size(); i++) {
					oTax = (YFS_Tax_Breakup) colTax.get(i);
					if (!YFCDoubleUtils.equals(oTax.getTax(), oTax.getInvoiced_Tax())&&!YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(),"Y")) {
						bAnyTaxChanged = true;
						oTax.setTax(oTax.getInvoiced_Tax());
					}
				}
			}

			if (bAnyTaxChanged) {
				oOrderLine.applyNewTaxes(oEnv);
			}

			if (bAnyChargeChanged || bAnyTaxChanged) {
				oOrderLine.fixLineChargeTotal(oEnv, !bAnyTaxChanged);
			}
		}
	}

	/**
	 * Returns true on the first header charge that differs from its invoiced charge, or on the
	 * first non-zero tax that differs from its invoiced tax. For example, tax 3 with invoiced 0
	 * counts, while tax 0 with invoiced 3 does not.
	 */
	private static boolean hasAnyChargeChanged(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		List colCharge = oOrder.getCharges(oEnv, false);
		YFS_Header_Charges oCharge = null;
		if (colCharge != null) {
			for (int i = 0; i < colCharge.size(); i++) {
				oCharge = (YFS_Header_Charges) colCharge.get(i);
				if (!YFCDoubleUtils.equals(oCharge.getCharge(), oCharge.getInvoicedCharge())) {
					return true;
				}
			}
		}

		List colTax = oOrder.getTaxes(oEnv, false);
		YFS_Tax_Breakup oTax = null;
		if (colTax != null) {
			for (int i = 0; i < colTax.size(); i++) {
				oTax = (YFS_Tax_Breakup) colTax.get(i);
				if (!YFCDoubleUtils.equals(
						oTax.getTax(),0.0) // a zero tax does not count as changed
						&& !YFCDoubleUtils.equals(
								oTax.getTax(),oTax.getInvoiced_Tax())) { 
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Chooses which entity's changed attributes are listed, based on the modification level. Both
	 * ORDER_LINE and ORDER_RELEASE_LINE use the line, and an unknown level adds nothing.
	 */
	private static void setErrorInfoForChangedAttributesList(YFSContext oEnv,
			String sModType, String sModLevel, YFCException ex,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
			YFS_Order_Release oOrderRelease) {
		if (YFCUtils.equals(sModLevel, "ORDER")) {
			setChangedAttrsInException(oEnv, sModLevel, oOrder, null, null, ex);
		} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE"))
			setChangedAttrsInException(oEnv, sModLevel, null, null,
					oOrderRelease, ex);
		else if ((YFCUtils.equals(sModLevel, "ORDER_RELEASE_LINE"))
				|| (YFCUtils.equals(sModLevel, "ORDER_LINE"))) {
			setChangedAttrsInException(oEnv, sModLevel, null, oOrderLine, null,
					ex);
		}
	}

	/**
	 * This method adds the changed attributes to the exception.
	 */
	private static void setChangedAttrsInException(YFSContext oEnv,
			String sModLevel, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFS_Order_Release oRelease,
			YFCException ex) {
		String sAttrList = "";
		YFCEntity obj = null;
		if (YFCUtils.equals(sModLevel, "ORDER"))
			obj = oOrder;
		else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE"))
			obj = oRelease;
		else {
			obj = oOrderLine;
		}
		if (!obj.isNewRecord()) {
			String[] changedAttrs = obj.getChangedAttributes();
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				String name = changedAttrs[i];
				if ((!obj.hasAttributeChanged("", name))
						|| YFCUtils.equals(name, "SPLIT_QTY")
						|| YFCUtils.equals(name, "TranDiscrepancyQty")
						|| YFCUtils
								.equals(name, "ActualPricingQty")) {
					continue;
				}
				if ((obj.getOldValue(name) != null)
						&& YFCCommon.equals(obj.getOldValue(name), obj
								.getValue(name))) {
					continue;
				}
				if (YFCUtils.equals(sModLevel, "ORDER")) {
					if (!oOrder.isVirtualAttribute(name)) {
						modTypeName = oOrder.getModTypeName(name);
					} else {
						continue;
					}
				} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE")) {
					if (!oRelease.isVirtualAttribute(name)) {
						modTypeName = oRelease.getModTypeName(name);
					} else {
						continue;
					}
				} else {
					if (YFCUtils.equals(sModLevel, "ORDER_LINE")) {
						if (!oOrderLine.isVirtualAttribute(name)) {
							modTypeName = oOrderLine.getModTypeName(name);
						} else {
							continue;
						}
					}
				}
				if (YFCUtils.equals(modTypeName, "OTHERS")) {
					cat.debug("adding attribute name to Exception ");
					if (!YFCUtils.isVoid(sAttrList))
						sAttrList = sAttrList + ",";
					sAttrList = sAttrList + name;
				}
			}
		}

		if (!YFCUtils.isVoid(sAttrList))
			ex.setAttribute("Changed Attributes", sAttrList);
	}

	/**
	 * Collects the effective holds, for the line at line levels or for the whole order at ORDER
	 * and ORDER_RELEASE. It asks which of the mod types they block and throws OMP11036 if any are
	 * blocked. Every map entry writes the same attribute names, so the exception ends up with the
	 * values of the last entry iterated. OTHERS also adds the changed attribute list.
	 */
	public static void doHoldTypesCheck(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease,
			Collection colModTypes, String sModLevel, String sEnterpriseCode,
			String sDocumentType, String sBaseProcessType) {
		List holdTypeList = null;
		/*
		 * We are here means ModType validation has passed. Now it is time to
		 * check for HoldType
		 */
		if (!(YFCCommon.equals(sModLevel, "ORDER"))
				&& !(YFCCommon.equals(sModLevel, "ORDER_RELEASE")))
			holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(
					oOrder, oOrderLine);
		else
			holdTypeList = YFSOrderHoldTypeUtils
					.getAllEffectiveHoldTypeList(oOrder);

		Map disallowedMods = YCPHoldTypeModification
				.areModificationsAllowed(oEnv, colModTypes, sModLevel,
						sEnterpriseCode, sDocumentType, sBaseProcessType,
						holdTypeList);
		if (disallowedMods.size() > 0) {
			YFCException ex = new YFCException("OMP11036");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("ModificationLevel", sModLevel);
			ex.setAttribute("ProcessType", YSCStatusModification.getProcessType(oEnv,
					oOrder.getDocument_Type(),
					"ORDER_FULFILLMENT"));
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			if (oOrderRelease != null) {
				ex.setAttribute("OrderReleaseKey", oOrderRelease
						.getOrder_Release_Key());
				ex.setAttribute("ReleaseNo", String.valueOf(oOrderRelease
						.getRelease_No()));
			}
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
						.getSub_Line_No()));
			}
			for (Iterator i = disallowedMods.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				String sModType = (String) entry.getKey();
				YFS_Hold_Type oHoldType = (YFS_Hold_Type) entry.getValue();
				ex.setAttribute("ModificationType", sModType);
				ex.setAttribute("HoldType", oHoldType.getHold_Type());
				ex.setAttribute("HoldTypeDescription", oHoldType
						.getHold_Type_Description());
				ex.setAttribute("ModificationType", sModType);
				if (YFCUtils.equals(sModType, "OTHERS"))
					setErrorInfoForChangedAttributesList(oEnv, sModType,
							sModLevel, ex, oOrder, oOrderLine, oOrderRelease);
			}
			throw ex;
		}
	}

	/**
	 * Always throws. The code is YFS85_0020 when the header carries YFS_PEND_CHANGE_CANCELLATION
	 * "Y", otherwise YFS10137. The exception is filled with order identifiers, level, process
	 * type, override flag, and release and line identifiers when they are given. Each disallowed
	 * mod type adds its statuses.
	 */
	public static void throwModCheckFailError(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
			YFS_Order_Release oOrderRelease, Map colDisAllowedModTypes,
			String sModLevel, String sEnterpriseCode, String sDocumentType,
			boolean bOverride) {

		String sErrorCode = "YFS10137";
		if ("Y".equalsIgnoreCase((String)oOrder
				.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
			sErrorCode = "YFS85_0020";
		}

		YFCException ex = new YFCException(sErrorCode);
		ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		ex.setAttribute("OrderNo", oOrder.getOrder_No());
		ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		ex.setAttribute("ModificationLevel", sModLevel);
		ex.setAttribute("ProcessType", YSCStatusModification.getProcessType(oEnv,
				oOrder.getDocument_Type(),
				"ORDER_FULFILLMENT"));
		ex.setAttribute("DocumentType", oOrder.getDocument_Type());
		if (bOverride)
			ex.setAttribute("Override", "Y");
		else
			ex.setAttribute("Override", "N");
		if (oOrderRelease != null) {
			ex.setAttribute("OrderReleaseKey", oOrderRelease
					.getOrder_Release_Key());
			ex.setAttribute("ReleaseNo", String.valueOf(oOrderRelease
					.getRelease_No()));
		}
		if (oOrderLine != null) {
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine
					.getSub_Line_No()));
		}
		appendStatusInException(oEnv, ex, oOrder, oOrderLine, oOrderRelease, sModLevel,
				colDisAllowedModTypes,
				bOverride);
		throw ex;
	}
	
	/**
	 * Joins the status codes with " ,", so statuses 1100 and 3200 give "1100 ,3200". An empty list
	 * gives "".
	 */
	private static String getStatusString(List colStatus) {
		String statuses = "";
		Iterator itr = colStatus.iterator();
		while (itr.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr.next();
			if (!YFCCommon.isVoid(statuses)) {
				statuses += " ,";
			}
			statuses += oStatus.getStatus();
		}
		return statuses;
	}

	/**
	 * Writes one attribute per disallowed mod type, named ModificationType, then
	 * ModificationType_1, ModificationType_2 and so on, in map iteration order. The message lists
	 * the blocking statuses, using "status" or "statuses" by count. An empty list yields the
	 * message that no status allows it.
	 */
	public static void appendStatusInException(YFSContext oEnv, YFCException ex,
			YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine,
			YFS_Order_Release oOrderRelease,
			String sModLevel,
			Map colDisAllowedModTypes,
			boolean bOverride) {
		int j = 0;
		for (Iterator i = colDisAllowedModTypes.keySet().iterator(); i.hasNext();) {
			String sModType = (String) i.next();
			List colStatus = (List)colDisAllowedModTypes.get(sModType);
			String modTypeEx = "ModificationType";
			if (j > 0) {
				modTypeEx = modTypeEx + "_" + j;
			}
			if (colStatus.size() > 0) {
				String statuses = getStatusString(colStatus);
				String statusEx = "status";
				if (colStatus.size() > 1) {
					statusEx += "es";
				}
				
				ex.setAttribute(modTypeEx,
						   sModType + " is disallowed due to the entity being in the following " +
						   statusEx + "- " + statuses);
			}
			else {
				ex.setAttribute(modTypeEx,
						    sModType + " is disallowed because none of the statuses are set to 'allow'");
			}
			if (YFCUtils.equals(sModType, "OTHERS"))
				setErrorInfoForChangedAttributesList(oEnv, sModType,
						sModLevel, ex, oOrder, oOrderLine, oOrderRelease);
			j++;
		}

	}

	/**
	 * Applies an extra CHANGE_PIPELINE rule, only without the override flag and only when that mod
	 * type is requested. When the group check already rejects it, this returns and the caller
	 * reports that failure. Otherwise any line status that does not start with "1400" and whose
	 * allow value is not "01" makes it throw through throwModCheckFailError.
	 */
	private static void doAdditionalCheckForPipelineMod(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
			Collection localSet) {
		// if override flag is on, veto check
		if (oOrder.getBooleanOverrideFlag()) {
			return;
		}

		// OMP logic involves grouped type check, this will not work for single
		// modtype and single group check.

		// should handle only if mod type exists in the localSet
		if (localSet.contains("CHANGE_PIPELINE")) {
			// if base status type forces already disallowed, we need to return.
			boolean b = YSCStatusModification
					.isModificationValidForStatusListForApplicableGroupsByEnterprise(
							oEnv, "CHANGE_PIPELINE", "ORDER_LINE",
							oOrder.getEnterprise_Key(), oOrder
									.getDocument_Type(),
							"ORDER_FULFILLMENT", oOrderLine
									.getStatusCollection(), oOrder
									.getBooleanOverrideFlag(), oOrder
									.getEligibleGroupMapByEnterprise());
			if (!b) {
				return;
			}

			List colNotAllowedStatus = new ArrayList();
			Iterator itr = oOrderLine.getStatusCollection().iterator();
			while (itr.hasNext()) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr
						.next();
				if (!(oStatus.getStatus().startsWith("1400") || YFCObject
						.equals(oStatus.getAllowValue(), "01"))) {
					colNotAllowedStatus.add(oStatus);
				}

			}
			if (colNotAllowedStatus.size() > 0) {
				Map colDisAllowedModTypes = new HashMap();
				colDisAllowedModTypes.put("CHANGE_PIPELINE",
						colNotAllowedStatus);
				throwModCheckFailError(oEnv, oOrder, oOrderLine, null,
						colDisAllowedModTypes, "ORDER_LINE", oOrder
								.getEnterprise_Key(), oOrder.getDocument_Type(),
						oOrder.getBooleanOverrideFlag());
			}
		}

	}

	/**
	 * Release consolidation check that returns a result instead of throwing. It returns true under
	 * the internal flag. It returns false when ADD_LINE is disallowed at ORDER_RELEASE level by
	 * status, or by the effective holds of the order header, and true otherwise.
	 */
	public static boolean validateOrderReleaseConsolidationChangesBasedOnStatus(
			YFSContext oEnv, YFS_Order_Release oOrderRelease) {

		if (oOrderRelease.getOrderHeader().getBooleanInternalAppFlag()) {
			return true;
		}
		Set modTypeSet = new HashSet();
		modTypeSet.add("ADD_LINE");
		cat
				.debug("*****************INSIDE Order Consolidation  Validation based on status******************");

		Map colDisAllowedModTypes = YSCStatusModification
				.areModificationsValidForApplicableGroupsByEnterprise(oEnv,
						modTypeSet,
						"ORDER_RELEASE",
						oOrderRelease.getEnterprise_Key(),
						oOrderRelease.getOrderHeader().getDocument_Type(),
						"ORDER_FULFILLMENT",
						oOrderRelease.getStatusCollection(),
						oOrderRelease.getBooleanOverrideFlag(),
						oOrderRelease.getOrderHeader()
								.getEligibleGroupMapByEnterprise());

		if (colDisAllowedModTypes.size() <= 0) {
			List holdTypeList = YFSOrderHoldTypeUtils
					.getEffectiveHoldTypeList(oEnv, oOrderRelease
							.getOrderHeader());
			Map disallowedMods = YCPHoldTypeModification
					.areModificationsAllowed(oEnv, modTypeSet,
							"ORDER_RELEASE", oOrderRelease
									.getEnterprise_Key(), oOrderRelease
									.getOrderHeader().getDocument_Type(),
							"ORDER_FULFILLMENT", holdTypeList);
			if (disallowedMods.size() > 0)
				return false;
		}
		if (colDisAllowedModTypes.size() > 0)
			return false;
		return true;

	}

	/**
	 * True only when the line list is loaded, not empty, and every line's ordered quantity is
	 * zero. The first non-zero line ends the loop with false.
	 */
	public static boolean isOrderCancelReqd(YFSContext oEnv, YFS_Order_Header oOrder) {
		boolean bRequired = false;
		if (oOrder.isOrderLineListLoaded()) {
			List lineList = oOrder.getOrderLineList();
			if (lineList != null) {
				for (Iterator i = lineList.iterator(); i.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					if (YFCDoubleUtils.equals(oLine.getOrdered_Qty(),
							0.0)) {
						bRequired = true;
					} else {
						bRequired = false;
						break;
					}
				}
			}
		}
		return bRequired;

	}

	/**
	 * This method validates the template and also returns the template document
	 * element, caller is supposed to invoke this method every time fresh(or
	 * modified) template is required.
	 */
	public static YFCElement getOrderDocumentTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTemplateName) {
		// A void template name throws OMP92_0002 before any lookup.
		if (YFCCommon.isVoid(sTemplateName)) {
			YFCException ex = new YFCException("OMP92_0002");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}

		YFCDocument template = oOrder
				.getDocumentTemplate(sTemplateName);
		// A missing template or root element throws YFS10379. A root that is not an OrderLine
		// element throws YFS10013 with the expected and received names.
		if (template == null || template.getDocumentElement() == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		}
		YFCElement root = template.getDocumentElement();
		// 1 is the element node type
		if (root.getNodeType() != 1
				|| !YFCUtils.equals(
						YFSBusinessCommon.getNodeName(root),
						"OrderLine")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("Expected Root YFCNode", "OrderLine");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
			throw ex;
		}
		return root;
	}
	
	/**
	 * Null-safe delegate: a null order gives false.
	 */
	public static boolean hasBeenLargeOrder( YFS_Order_Header oOrder ) {
		return null == oOrder ? false : oOrder.hasBeenLargeOrder();
	}
	
	/**
	 * Null-safe delegate: a null order gives false.
	 */
	public static boolean isBecomingLargeOrder( YFS_Order_Header oOrder ) {
		return null == oOrder ? false : oOrder.isBecomingLargeOrder();
	}

	/**
	 * Null-safe delegate: a null order gives false.
	 */
	public static boolean isLargeOrder( YFS_Order_Header oOrder ) {
		return null == oOrder ? false : oOrder.isLargeOrder();
	}
	
	/**
	 * Only when the element count reaches the order's large order size, a cache struct is created
	 * for each line element with an Item child that has an ItemID. It uses that ID and
	 * UnitOfMeasure, with " " as the default. All structs are sent in one populateItemList call
	 * under the enterprise's catalog organization, so later item lookups can be served from the
	 * cache.
	 */
	public static void prefetchItemsForLineElements(YFS_Order_Header oOrder, YFCIterable<YFCElement> listChildren) {
		if ( listChildren.getTotalCount() >= oOrder.getLargeOrderSize() ) {
			cat.beginTimer("prefetchItemsForLineElements");
			YFSContext ctx = (YFSContext)oOrder.getDBContext();
			Map<String, Collection<YCMItemCacheStruct>> mapItemIDtoStructs = new HashMap<String, Collection<YCMItemCacheStruct>>(); 
			Collection<YCMItemCacheStruct> colItemStructs = new ArrayList<YCMItemCacheStruct>();
			for ( Iterator iterator = listChildren.iterator(); iterator.hasNext(); ) {
				YFCNode elemOrderLine = (YFCNode)iterator.next();
				YFCElement elemItem = ((YFCElement)elemOrderLine).getChildElement( "Item" );
				if ( elemItem != null && !YFCCommon.isVoid(elemItem.getAttribute("ItemID"))) {
					Collection<YCMItemCacheStruct> colStructs = mapItemIDtoStructs.get(elemItem.getAttribute("ItemID"));
					if ( null == colStructs ) {
						colStructs = new ArrayList<YCMItemCacheStruct>(listChildren.getTotalCount())	;
					}
					YCMItemCacheStruct struct = null;
					for ( YCMItemCacheStruct otherStruct: colStructs ) {
						if ( YFCCommon.equals(otherStruct.sUOM, elemItem.getAttribute("UnitOfMeasure", " ")) ) {
							struct = otherStruct;
							break;
						}
					}
					if ( null == struct ) {
						struct = new YCMItemCacheStruct(elemItem.getAttribute("ItemID"),elemItem.getAttribute("UnitOfMeasure", " "), true);
						colItemStructs.add(struct);
						colStructs.add(struct);
					}
				}
			}

			// now populate the item cache.
			String sCatalogOrganizationCode = YCMFactory.getInstance().getCache(ctx).getCatalogOrganizationCode(ctx, oOrder.getEnterprise_Code());

			YCMFactory.getInstance().getCache(ctx).populateItemList(ctx, sCatalogOrganizationCode, colItemStructs);
			cat.endTimer("prefetchItemsForLineElements");			
		}
	}
	
	/**
	 * For a large order, a cache struct is queued for each line whose item details are not loaded,
	 * remembering which line it came from. All structs are loaded in one populateItemList call.
	 * Each line then receives the cached item, or a new empty YFS_Item when the cache found none,
	 * so no line is left with unloaded details.
	 */
	public static void prefetchItemsForLines(YFS_Order_Header oOrder, Collection<YFS_Order_Line> colOrderLines) {
		if ( colOrderLines.size() > 0 && isLargeOrder(oOrder)  ) {
			cat.beginTimer("prefetchItemsForLines");
			YFSContext ctx = (YFSContext)oOrder.getDBContext();
			Map<String, Collection<YCMItemCacheStruct>> mapItemIDtoStructs = new HashMap<String, Collection<YCMItemCacheStruct>>(); 
			Map<YFS_Order_Line,YCMItemCacheStruct> mapLineToStruct = new HashMap<YFS_Order_Line,YCMItemCacheStruct>();
			Collection<YCMItemCacheStruct> colItemStructs = new ArrayList<YCMItemCacheStruct>(colOrderLines.size());
			for(YFS_Order_Line oOrderLine : colOrderLines) {
				if ( !oOrderLine.isItemDetailsLoaded() ) {
					Collection<YCMItemCacheStruct> colStructs = mapItemIDtoStructs.get(oOrderLine.getItem_Id());
					if ( null == colStructs ) {
						colStructs = new ArrayList<YCMItemCacheStruct>();
					}
					YCMItemCacheStruct struct = null;
					for ( YCMItemCacheStruct otherStruct: colStructs ) {
						if ( YFCCommon.equals(otherStruct.sUOM, oOrderLine.getUom()) ) {
							struct = otherStruct;
							break;
						}
					}
					if ( null == struct ) {
						struct = new YCMItemCacheStruct(oOrderLine.getItem_Id(),oOrderLine.getUom(),true);
						colItemStructs.add(struct);
						colStructs.add(struct);
					}
					mapLineToStruct.put(oOrderLine,struct);				
				}
			}

			// now populate the item cache.
			String sCatalogOrganizationCode = YCMFactory.getInstance().getCache(ctx).getCatalogOrganizationCode(ctx, oOrder.getEnterprise_Code());
			YCMFactory.getInstance().getCache(ctx).populateItemList(ctx, sCatalogOrganizationCode, colItemStructs);
			
			for ( Map.Entry<YFS_Order_Line, YCMItemCacheStruct> entry: mapLineToStruct.entrySet() ) {
				if (null == entry.getValue().oItem) {
					entry.getKey().setItemDetail(YFS_Item.newInstance(ctx));
				} else {
					entry.getKey().setItemDetail(entry.getValue().oItem);
				}
			}
			cat.endTimer("prefetchItemsForLines");						
		}
	}

	/**
	 * True when the order is large now or has been large before.
	 */
	public static boolean shouldHandlePricingMaxModTS( YFS_Order_Header oOrderHeader ) {	
		return isLargeOrder(oOrderHeader) || hasBeenLargeOrder(oOrderHeader);
	}

}
