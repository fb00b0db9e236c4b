package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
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
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.holdtype.YCPHoldTypeModification;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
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
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.struct.YCMItemCacheStruct;

/** *
 * Responsibility - Encapsulate other util methods used while managing orders.
 * 
 */

public class YFSManageOrderUtils implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents {

  /**
   * Used for the debug traces in the validation methods and for the timer around
   * prefetchItemsForLines.
   */
  private static YFCLogCategory cat = YFCLogCategory
      .instance(YFSManageOrderUtils.class);
	
    /**
     * Action codes compared with getAction() of headers and lines: CREATE selects the create
     * transaction and the CREATE_ORDER charge type, SPLIT marks a line split, and REMOVE sends a
     * line to the deleted-line output.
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
     * Returns normally when the header changes pass; otherwise throws, with YFS10137 or YFS85_0020
     * when statuses disallow a type, or OMP11036 when a hold type does. Status failures are
     * checked first, so a hold error is only possible when every status allows the change.
     */
    public static void validateOrderHeaderChangesBasedOnStatus(
            YFSContext oEnv, YFS_Order_Header oOrder) {
		
		// With no recorded modification types there is nothing to judge; a change carrying the
		// internal app flag skips header validation completely.
		if (oOrder.getModTypeSet() == null || oOrder.getModTypeSet().size() <= 0
				|| oOrder.getBooleanInternalAppFlag())
		    return;

		cat.debug("*****************INSIDE Order Validation based on status******************");

		// The checks work on a copy, so the removals below leave the set held by the order
		// untouched.
		Collection localSet = new HashSet();
		localSet.addAll(oOrder.getModTypeSet());
		// EXCHANGE_TYPE is not judged for an exchange order whose old ExchangeType value is void,
		// that is, when the exchange type is being set for the first time.
		if (oOrder.isExchangeOrder()
				&& YFCCommon.isVoid((Object) oOrder.getOldValue("ExchangeType"))) {
			filterModType(localSet, "EXCHANGE_TYPE");
		}
		// These types are removed here, so header statuses and holds never reject them in this
		// method.
		filterModType(localSet, "CANCEL");
		filterModType(localSet, "SHORT");
		filterModType(localSet, "REMOVE");
		filterModType(localSet, "SPLIT_LINE");
		filterModType(localSet, "REMOVE_QUANTITY");

		Collection colRemainingModTypes = new HashSet();
		// ADD_LINE is taken out of the general status check and judged by
		// getRemainingDisAllowedModTypesForOrder. That check ignores 9000 statuses of removed or
		// cancelled lines and counts other 9000 statuses only when the whole order is cancelled.
		if (localSet.contains("ADD_LINE")) {
		    filterModType(localSet, "ADD_LINE");
		    colRemainingModTypes.add("ADD_LINE");
		}
		Map colDisAllowedModTypes = YSCStatusModification
				.areModificationsValid(oEnv, localSet, "ORDER",
						oOrder.getEnterprise_Key(),
						oOrder.getDocument_Type(), "ORDER_FULFILLMENT",
						oOrder.getStatusCollection(), oOrder
								.getBooleanOverrideFlag());
	
        // ADD_LINE was removed from localSet before areModificationsValid ran, so its entry can be
        // merged without replacing a key from that result.
        colDisAllowedModTypes
                .putAll(getRemainingDisAllowedModTypesForOrder(
                        oEnv, colRemainingModTypes, "ORDER", oOrder
                                .getEnterprise_Key(), oOrder.getDocument_Type(),
                        "ORDER_FULFILLMENT", oOrder.getStatusCollection(), oOrder
                                .getBooleanOverrideFlag()));

		// ADD_LINE goes back into the set so that holds can still reject adding lines, even though
		// statuses were judged separately for it.
		localSet.addAll(colRemainingModTypes); //because for throwing hold type
		// exceptions
        colRemainingModTypes.clear();

		// doHoldTypesCheck throws on its own when a hold blocks a type; it runs only when statuses
		// raised nothing, so the two errors never compete.
		if (colDisAllowedModTypes.size() <= 0) {
			doHoldTypesCheck(oEnv, oOrder, null, null, localSet,
					"ORDER", oOrder.getEnterprise_Key(), oOrder
							.getDocument_Type(), "ORDER_FULFILLMENT");
		}
		// Any disallowed type leads to a thrown exception; throwModCheckFailError never returns.
		if (colDisAllowedModTypes.size() > 0) {
		    throwModCheckFailError(oEnv, oOrder, null, null,
		            colDisAllowedModTypes, "ORDER", oOrder
		                    .getEnterprise_Key(), oOrder.getDocument_Type(), oOrder
		                    .getBooleanOverrideFlag());
		}
	}

    // Returns, per mod type that is not valid for the given statuses, the list of statuses that disallow it.
    private static Map getRemainingDisAllowedModTypesForOrder(
            YFSContext oEnv, Collection colModTypes,
            String sModLevel, String sEnterpriseCode, String sDocumentType,
            String sBaseProcessType, List colStatus,
            boolean bIsOverrideMode) {
        // The process type key is resolved once and then used for every modification type in the
        // loop.
        String sProcessTypeKey = YCPStatusModification.getProcessType(
                oEnv, sDocumentType, sBaseProcessType);
        Map colDisAllowedModTypes = new HashMap();
        Iterator oIter = colModTypes.iterator();
        while (oIter.hasNext()) {
            String sModType = (String) oIter.next();
            // Validity is judged over the whole status list; the filtering below only decides
            // which statuses are reported.
            boolean bIsValid = YCPStatusModification.isModificationValidForStatusList(
                    oEnv, sModType, sModLevel, sEnterpriseCode, sProcessTypeKey,
                    colStatus, bIsOverrideMode);

            // True when no status outside 9000 still holds a positive quantity; see
            // isOrderCancelled.
            boolean bOrderCancelled = isOrderCancelled(oEnv, colStatus);

            // Collects the statuses whose AllowValue is "02". For example, with statuses 1100
            // (allow 02), 9000 of a cancelled line and 9000 (allow 02) of a live line in an order
            // that still has open quantity, ADD_LINE maps to [1100] only.
            if (!bIsValid) {
                List disAllowedStatusList = new ArrayList();
                Iterator itr = colStatus.iterator();
                while (itr.hasNext()) {
                    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr.next();
                    //statuses 9000 of removed or cancelled lines are ignored; other 9000 statuses count only if the whole order is cancelled
                    if (oStatus.getStatus().startsWith("9000") && oStatus.getOrderLine() != null && (YFCUtils.equals("REMOVE", oStatus.getOrderLine().getAction()) || YFCUtils.equals("CANCEL", oStatus.getOrderLine().getAction()))) {
                        // 9000 statuses of lines whose action is REMOVE or CANCEL never block the
                        // modification.
                        continue;
                    } else if (YFCCommon.equals(oStatus.getAllowValue(), "02")) {
                        if (oStatus.getStatus().startsWith("9000")) {
                            if(bOrderCancelled)
                            	disAllowedStatusList.add(oStatus);
                        } else {
                            disAllowedStatusList.add(oStatus);
                        }
                    }
                }
                // An invalid type is reported only when at least one status remains after
                // filtering; an empty list leaves the type out of the map, so it passes this
                // check.
                if (disAllowedStatusList.size() > 0) {
                    colDisAllowedModTypes.put(sModType, disAllowedStatusList);
                }
            }
        }
        return colDisAllowedModTypes;        
    }
    
    /**
     * Starts from true and turns false at the first status that does not start with 9000 and has a
     * quantity above zero. An empty list therefore counts as cancelled. For example, [9000 qty 5,
     * 1100 qty 0] gives true and [1100 qty 2] gives false.
     */
    private static boolean isOrderCancelled(YFSContext env, List colStatus) {
        boolean bOrderCancelled = true;
        Iterator iter = colStatus.iterator();
        while (iter.hasNext()) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
            if (!oStatus.getStatus().startsWith("9000") && YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
                bOrderCancelled =  false;
                break;
            }
        }
        return bOrderCancelled;
    }
	
    
    /**
     * Maps a modification type to attribute names that do not count as other changes when
     * ignoreModTypeForRecommendedLines decides whether to drop that type. A type with no entry
     * yields null, which exempts no attribute.
     */
    private static HashMap<String, Set> mapModTypesAndAttriutesToIgnoreForRecommendedLines = new HashMap<String, Set>();
    /**
     * Attributes whose modification type is also dropped once a recommended line's LineType change
     * qualifies.
     */
    private static List<String> listRecommendedLinesFilterAttribute;

    static {
        // Mod Types to ignore for Recommended Lines
        HashSet set = new HashSet();
        // Changes to these attributes, which belong to the OTHERS type, do not stop a LineType
        // change from being ignored.
        set.add("LineType");
        set.add("CannotCompleteAfterDate");
        set.add("CannotCompleteBeforeDate");
        mapModTypesAndAttriutesToIgnoreForRecommendedLines.put("OTHERS", set);
        set = new HashSet();
        // Under PRICE, only IsLinePriceForInformationOnly is exempt.
        set.add("IsLinePriceForInformationOnly");
        mapModTypesAndAttriutesToIgnoreForRecommendedLines.put("PRICE", set);

        // Mod Type to always ignore for Recommended Lines even if you are changing other attributes
        listRecommendedLinesFilterAttribute = new ArrayList();
        listRecommendedLinesFilterAttribute.add("IsLinePriceForInformationOnly");
    }
    
    /**
     * Returns normally when the line changes pass; otherwise throws from the pipeline check, the
     * hold check or throwModCheckFailError. The modification level is ORDER_RELEASE_LINE when the
     * line is being added to a release, and ORDER_LINE otherwise.
     */
    public static void validateOrderLineChangesBasedOnStatus(
            YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine) {

        Collection localSet = new HashSet();

        if (oOrderLine.getModTypeSet() != null
                && oOrderLine.getModTypeSet().size() > 0) {
            // For internal app changes only CHANGE_APPOINTMENT is judged; all other recorded types
            // are ignored.
            if (oOrder.getBooleanInternalAppFlag()) { //only appointment changes are validated
                //here.
                Iterator i = oOrderLine.getModTypeSet().iterator();
                while (i.hasNext()) {
                    String sModType = (String) i.next();
                    if (YFCUtils.equals(sModType, "CHANGE_APPOINTMENT")) {
                        localSet.add(sModType);
                        break;
                    }
                }
                // Without a CHANGE_APPOINTMENT change an internal update needs no validation.
                if (localSet.size() <= 0)
                    return;
                List lstStatus = oOrderLine.getStatusCollection();
                // The status modification type gives the maximum allowed status for appointment
                // changes at line level.
                YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification.getStatusModificationType(
                        oEnv, "CHANGE_APPOINTMENT", "ORDER_LINE", oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
                Iterator it = lstStatus.iterator();
                while (it.hasNext()) {
                    YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
                    String sOrderLineStatus = oSt.getStatus();
                    // If any line status compares greater than that maximum, the method returns
                    // without any validation; an equal status continues to the checks.
                    if (YFCUtils.compareStrings(sOrderLineStatus, oStatusModificationType.getMax_Allowed_Status()) >= 1) {
                        return;
                    }
                }
            } else {
                // Outside internal changes every recorded type is judged, on a copy.
                localSet.addAll(oOrderLine.getModTypeSet());
            }
        } else
            return;

        cat.debug("*****************INSIDE Order Line Validation based on status******************");
        List releaseLineStatusList = null;

        // Removed so that line statuses and holds never reject them here; unlike the header check,
        // UNSCHEDULE is also dropped.
        filterModType(localSet, "CANCEL");
        filterModType(localSet, "SHORT");
        filterModType(localSet, "REMOVE");
        filterModType(localSet, "SPLIT_LINE");
        filterModType(localSet, "UNSCHEDULE");
        YFCDataBuf oDataBuf;
        oDataBuf = new YFCDataBuf();

        oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Code());
        oDataBuf.append("DocumentType", oOrder.getDocument_Type());
        // When this enterprise and document type rule is "Y" (in any case) and the line's delivery
        // method is PICK, requested ship date changes are not judged.
        if ("Y".equalsIgnoreCase(YFSRuleManager.getSystemRules(
                oEnv, oDataBuf, "ORDER", "KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES"))) {
            if (YFCCommon.equals(oOrderLine.getDelivery_Method(), "PICK")) {
                filterModType(localSet, "REQ_SHIP_DATE");
            }
        }
		//If there is an Order line of line type with recommended and,
		//some order/order line edit is being done, then these modtypes must not be considered for the above type of line
        if (oOrder.isQuote() && requiresRecommendedLineSpecialProcessing(oOrderLine)) {

            // Only quote lines with a status from 1500 up to but not including 1600 reach here.
            // The type behind LineType is dropped when ignoreModTypeForRecommendedLines agrees,
            // and only then is each filter attribute tested the same way.
            String attrib = "LineType";
            String modType = YSCStatusModification.getModTypeForAttrName(oEnv,
                    attrib, "ORDER_LINE", oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
            if (ignoreModTypeForRecommendedLines(oEnv, oOrder, oOrderLine,
                    modType, oOrder.getDocument_Type(), "ORDER_FULFILLMENT", attrib,
                    mapModTypesAndAttriutesToIgnoreForRecommendedLines.get(modType))) {
                filterModType(localSet, modType);
                Iterator<String> it = listRecommendedLinesFilterAttribute.iterator();
                while (it.hasNext()) {
                    attrib = it.next();
                    modType = YSCStatusModification.getModTypeForAttrName(oEnv,
                            attrib, "ORDER_LINE", oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
                    if (ignoreModTypeForRecommendedLines(oEnv, oOrder,
                            oOrderLine, modType, oOrder.getDocument_Type(),
                            "ORDER_FULFILLMENT", attrib,
                            mapModTypesAndAttriutesToIgnoreForRecommendedLines.get(modType))) {
                        filterModType(localSet, modType);
                    }
                }
            }
        }

        // The level and status list switch to the release line when AddToOrderReleaseKey is set,
        // so only statuses within that release are judged.
        String sModLevel = "ORDER_LINE";
        Map colDisAllowedModTypes = null; //mod type -> disallowing statuses
        String sAddToOrderReleaseKey = oOrderLine.getAdd_To_Order_Release_Key();
        cat.debug("validate order line : line key = "
                + oOrderLine.getOrder_Line_Key());
        cat.debug("validate order line : release key = "
                + sAddToOrderReleaseKey);
        if (!YFCUtils.isVoid(sAddToOrderReleaseKey)) {
            cat.debug(" $$$$ inside release list");
            sModLevel = "ORDER_RELEASE_LINE";
            // Only the statuses of this line that belong to the target release are passed.
            releaseLineStatusList = oOrderLine.getReleaseLineStatusList(sAddToOrderReleaseKey);
            colDisAllowedModTypes = YSCStatusModification.areModificationsValid(
                    oEnv,
                    localSet,
                    "ORDER_RELEASE_LINE",
                    oOrder.getEnterprise_Key(),
                    oOrder.getDocument_Type(),
                    "ORDER_FULFILLMENT",
                    releaseLineStatusList,
                    oOrder.getBooleanOverrideFlag());
        } else {
            colDisAllowedModTypes = YSCStatusModification.areModificationsValid(
                    oEnv, localSet, "ORDER_LINE", oOrder.getEnterprise_Key(),
                    oOrder.getDocument_Type(), "ORDER_FULFILLMENT", oOrderLine
                            .getStatusCollection(), oOrder
                            .getBooleanOverrideFlag());
        }

        // The pipeline check runs before holds and status errors and can throw by itself.
        if (!oOrder.getBooleanOverrideFlag()) {
            doAdditionalCheckForPipelineMod(oEnv, oOrder, oOrderLine, localSet);
        }
        // the above service api checks for statuses not allowed. hold types
        // are checked only when the statuses allow the modifications.
        if (colDisAllowedModTypes.size() <= 0)
            doHoldTypesCheck(oEnv, oOrder, oOrderLine, null, localSet,
                    sModLevel, oOrder.getEnterprise_Key(), oOrder
                            .getDocument_Type(), "ORDER_FULFILLMENT");

        // Status errors are thrown after the hold check, which was skipped because the map is not
        // empty.
        if (colDisAllowedModTypes.size() > 0) {
            throwModCheckFailError(oEnv, oOrder, oOrderLine, null,
                    colDisAllowedModTypes, sModLevel, oOrder
                            .getEnterprise_Key(), oOrder.getDocument_Type(),
                            oOrder.getBooleanOverrideFlag());
        }

    }
    
    /**
     * True as soon as any line of the order has a status in the 1500 range; see the line overload.
     */
    public static boolean requiresRecommendedLineSpecialProcessing(YFS_Order_Header oOrderHeader) {
        Iterator<YFS_Order_Line> i = oOrderHeader.getOrderLineList().iterator();
        while (i.hasNext())
            if (requiresRecommendedLineSpecialProcessing((YFS_Order_Line) i.next()))
                return true;
        return false;
    }
    
    /**
     * Uses string comparison, so "1500.10" is at least "1500" and below "1600" and counts, while
     * "1600" does not. The loop does not stop at the first match, but the result is the same.
     */
    private static boolean requiresRecommendedLineSpecialProcessing(YFS_Order_Line oOrderLine) {
        boolean requiresRecommendedLineSpecialProcessing = false;
        Iterator<YCPStatusBase> oIter = oOrderLine.getStatusCollection().iterator();
        while (oIter.hasNext()) {
            YCPStatusBase oStatusBase = (YCPStatusBase) oIter.next();
            String status = oStatusBase.getStatus();
            if (YFCCommon.compareStrings(status, "1500") >= 0 && YFCCommon.compareStrings(status, "1600") < 0)
                requiresRecommendedLineSpecialProcessing = true;
        }
        return requiresRecommendedLineSpecialProcessing;
    }

    /**
     * Scans the line's attribute-to-type map for entries of modType. Another changed attribute of
     * the same type that is not in setAttributesToIgnore raises the counter, and any such count
     * forces false. For the attribute itself, a change yields true. When it is LineType, the
     * change yields true only if its old value equals the order's recommended line type. Example:
     * LineType changed from the recommended type, plus a CannotCompleteAfterDate change, gives
     * true; an extra change to some other OTHERS attribute gives false.
     */
    public static boolean ignoreModTypeForRecommendedLines(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, String modType, String sDocumentType,
            String sBaseProcessType, String attrib, Set setAttributesToIgnore) {
        boolean ignoreModTypeForRecommendedLines = false;
        String sProcessTypeKey = YCPStatusModification.getProcessType(
                oEnv, sDocumentType, sBaseProcessType);
        // The map is keyed by attribute name, with the modification type as value, for the
        // resolved process type.
        Map<String, String> oMap = oOrderLine.getAttrModTypeMap(oEnv,
                sProcessTypeKey);
        int counter = 0;
        Iterator i = oMap.keySet().iterator();
        while (i.hasNext()) {
            String sAttrName = (String) i.next();
            String sModType = (String) oMap.get(sAttrName);
            if (YFCObject.equals(sModType, modType)) {
                if (!YFCObject.equals(sAttrName, attrib)) {
                    // Attributes that did not really change, or that are exempt, do not hold back
                    // the ignore decision.
                    if ((setAttributesToIgnore == null || !setAttributesToIgnore.contains(sAttrName))
                            && oOrderLine.hasAttributeChanged("", sAttrName)) //count other attributes of same modType that have changed.
                        counter++;
                    continue;
                }
                // Here sAttrName equals attrib, so this reads the change on the attribute being
                // tested.
                if (oOrderLine.hasAttributeChanged("", attrib)) {
                    if (!YFCObject.equals(sAttrName, "LineType")) { //Check required only when "LineType" is changed.
                        ignoreModTypeForRecommendedLines = true;
                    } else if (YFCObject.equals((Object) oOrderLine.getOldValue("LineType"), (Object) oOrder.getLineTypeForRecommendedLines())) {
                            ignoreModTypeForRecommendedLines =  true;
                    }
                }
            }
        }
        // One real change to another attribute of the same type means the type must still be
        // judged.
        if (counter > 0)
            ignoreModTypeForRecommendedLines = false;
        return ignoreModTypeForRecommendedLines;
    }

    /**
     * Same pattern as the header check, but the release's full type set is judged with no
     * filtering, along with the release's own override flag; internal app changes are skipped.
     */
    public static void validateOrderReleaseChangesBasedOnStatus(
            YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		
        if (oOrderRelease.getModTypeSet() != null
                && oOrderRelease.getModTypeSet().size() > 0
                && !oOrderRelease.getOrderHeader().getBooleanInternalAppFlag()) {
            cat
                    .debug("*****************INSIDE Order Validation based on status******************");
            Map colDisAllowedModTypes = YSCStatusModification
                    .areModificationsValid(oEnv,
                            oOrderRelease.getModTypeSet(),
                            "ORDER_RELEASE", oOrderRelease
                                    .getEnterprise_Key(),
                            oOrderRelease.getOrderHeader().getDocument_Type(),
                            "ORDER_FULFILLMENT", oOrderRelease
                                    .getStatusCollection(), oOrderRelease
                                    .getBooleanOverrideFlag());
            // Holds are checked only when statuses allow everything; a hold failure throws from
            // doHoldTypesCheck.
            if (colDisAllowedModTypes.size() <= 0) {
                doHoldTypesCheck(oEnv, oOrderRelease.getOrderHeader(), null,
                        oOrderRelease, oOrderRelease.getModTypeSet(),
                        "ORDER_RELEASE", oOrderRelease.getEnterprise_Key(),
                        oOrderRelease.getOrderHeader().getDocument_Type(),
                        "ORDER_FULFILLMENT");
            }
            if (colDisAllowedModTypes.size() > 0) {
                throwModCheckFailError(oEnv, oOrderRelease.getOrderHeader(),
                        null, oOrderRelease, colDisAllowedModTypes,
                        "ORDER_RELEASE", oOrderRelease.getEnterprise_Key(),
                        oOrderRelease.getOrderHeader().getDocument_Type(),
                        oOrderRelease.getBooleanOverrideFlag());
            }
        }
	}
    
    /**
     * Returns YFS10137 and writes the header key and a localized message into oDataBuf when the
     * status starts with 3600 and the type is CANCEL. Otherwise it returns null and leaves
     * oDataBuf unchanged.
     */
    private static String specificValidation(YFSContext oEnv,
            YFS_Order_Release_Status oSts, String sModificationType, YFCDataBuf oDataBuf) {
        if (oSts.getStatus().startsWith("3600")
                && YFCUtils.equals(sModificationType, "CANCEL")) {
            oDataBuf.append("HEADER_KEY", oSts.getOrder_Header_Key());
            oDataBuf.append("More_Info", YFSSystem.getString(
                            oEnv.getYFCLocale(), "Packed_orders_can_not_be_canceled._Retry_after_unpacking_the_order..1"));
            return "YFS10137";
        } else {
            return null;
        }
    }
	
	/**
	 * Null input gives null; otherwise a new list of the statuses that have a void release key.
	 */
	static List getUnReleasedStatusList(List colStatus) {

		if (colStatus == null)
			return null;

		List colFromStatus = new ArrayList();
		YFS_Order_Release_Status oFromStatus = null;

		for (int i = 0; i < colStatus.size(); i++) {
			oFromStatus = (YFS_Order_Release_Status) colStatus
					.get(i);
			if (YFCUtils.isVoid(oFromStatus.getOrder_Release_Key()))
				colFromStatus.add(oFromStatus);
		}

		return colFromStatus;

	}

	/**
	 * A transaction id already set on the order wins. Otherwise a CREATE action selects the create
	 * transaction and every other action selects the change transaction.
	 */
	public static String getTransactionId(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sTransactionId = null;
		if (!YFCUtils.isVoid(oOrder.getTransactionId()))
			return oOrder.getTransactionId();
		if (YFCUtils.equals(oOrder.getAction(), YFS_ACTION_CREATE))
			sTransactionId = oOrder.getCreateTransactionId(oEnv);
		else
			sTransactionId = oOrder.getOrderChangeTransactionId(oEnv);
		return sTransactionId;
	}

	/**
	 * Returns all statuses whose release key equals sReleaseKey, scanning the whole list. Null or
	 * empty input gives null, while no match gives an empty list.
	 */
	public static List getReleaseStatusDetails(
			List colOrderStatus, String sReleaseKey) {
		List colReleaseStatus = new ArrayList();
		if (colOrderStatus != null && colOrderStatus.size() > 0) {
				boolean bOnceFound = false;
				Iterator i = colOrderStatus.iterator();
				while (i.hasNext()) {
						YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
						if (YFCUtils.equals(cobj.getOrder_Release_Key(), sReleaseKey)) {
								colReleaseStatus.add(cobj);
								bOnceFound = true;
						}
				}
				return colReleaseStatus;
		}
		return null;
	}

	/**
	 * Stops at the first non-matching status after a match, so it relies on the statuses of one
	 * line being adjacent; matches after a gap are not collected. Null or empty input gives null.
	 */
	static List getLineStatusDetails(List colOrderStatus,
			String sLineKey) {
	    List colLineStatus = new ArrayList();
	    if (colOrderStatus != null && colOrderStatus.size() > 0) {
	        boolean bOnceFound = false;
	        Iterator i = colOrderStatus.iterator();
	        while (i.hasNext()) {
	            YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
	            if (YFCUtils.equals(cobj.getOrder_Line_Key(), sLineKey)) {
	                colLineStatus.add(cobj);
	                bOnceFound = true;
	            } else if (bOnceFound)
	                break;
	        }
	        return colLineStatus;
	    } else {
	        return null;
	    }
	}

	public static double getTransitTime(YFSContext oEnv,
			String sCarrier, String sServiceCode,
			YFS_Person_Info oFromPI,
			YFS_Person_Info oToPI) {
		return 0;
	}

	public static double getDistance(YFSContext oEnv,
			YFS_Person_Info oFromPI,
			YFS_Person_Info oToPI) {
		return 0;
	}

	/**
	 * Works only when the element has no OpportunityKey: it reads the child named sRootName and
	 * selects the opportunity through it. It gives null when a key is present or the child is
	 * absent.
	 */
	public static YFS_Opportunity getOpportunity(
			YFSContext oEnv, YFCElement element, String sRootName) {
		if (YFCObject.isVoid(element.getAttribute("OpportunityKey"))) {
			YFCElement eOpportunity = element.getChildElement(sRootName);
			if (eOpportunity == null)
				return null;
			else
				return YFS_OpportunityDBHome.getInstance().selectWithKey(
						oEnv, eOpportunity);
		}
		return null;
	}

	/**
	 * Loads by primary key when OpportunityKey is set and throws OMP90_0010 carrying that key if
	 * no row is found. A void key gives null.
	 */
	public static YFS_Opportunity getOpportunityWithKey(
			YFSContext oEnv, YFCElement element) {
		if (!YFCObject.isVoid(element.getAttribute("OpportunityKey"))) {

			YFS_Opportunity oOpportunity = YFS_OpportunityDBHome
					.getInstance().selectWithPK(oEnv,
							element.getAttribute("OpportunityKey"));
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
	 * Replaces the References child with a new element named sRootName. Stored rows are written
	 * first as Reference elements, then each input Reference is merged in: a name that already
	 * exists gets its value replaced, and a new name goes into a free slot. A missing Name throws
	 * YFS10387, and a repeated Name throws YFS10465.
	 */
	public static void setReferences(YFCElement element, String sRootName,
			List dbList) {
		YFCElement refRoot = element.getChildElement("References");
		if (refRoot == null)
			return;
		YFCNodeList refList = refRoot.getElementsByTagName("Reference");
		// The node list was taken before the removal, so the loop still walks the input
		// references.
		element.removeChild(refRoot);
		YFCElement newRefRoot = element.createChild(sRootName);

		if (dbList != null)
			appendListToXML(dbList, newRefRoot);
		for (int i = 0; i < refList.getLength(); i++) {
			YFCElement ele = (YFCElement) refList.item(i);
			String name = ele.getAttribute("Name");
			ele.getAttribute("Value");
			if (YFCUtils.isVoid(name)) {
				YFCException ex = new YFCException(
						"YFS10387");
				// The error names the grandparent of the Reference, the element that owns the
				// References block.
				YFCNode eParent = ele.getParentNode();
				if (eParent != null)
					eParent = eParent.getParentNode();
				if (eParent != null)
					ex.setAttribute("ParentNode", eParent.getNodeName());
				throw ex;
			}

			// Each reference rescans the full list, so a repeated name fails when its first
			// occurrence is processed.
			validateInputReferenceList(refList, name);

			// Updating an existing name takes priority; only unknown names use a new slot.
			if (!resetValue(ele, newRefRoot))
				appendFromXMLToNewXML(ele, newRefRoot);

		}

	}

	/**
	 * Packs the pair into the last Reference element when its Count is below 15, writing slot
	 * Count+1 and raising Count. Otherwise it creates a Reference with Name1/Value1, Count 1 and a
	 * Sequence one past the number of existing elements. Example: last element Count 3 gets
	 * Name4/Value4 and Count 4; with two full elements, the new one gets Sequence 3.
	 */
	private static void appendFromXMLToNewXML(YFCElement fromReference,
			YFCElement root) {
		String name = fromReference.getAttribute("Name");
		String value = fromReference.getAttribute("Value");

		YFCNodeList refList = root.getElementsByTagName("Reference");
		int iSeq = 0;
		if (refList != null)
			iSeq = refList.getLength();
		boolean bAdded = false;
		int count = 0;
		getLastReference(refList);
		if (refList != null && refList.getLength() > 0) {
			YFCElement ele = (YFCElement) refList.item(refList
					.getLength() - 1);
			count = ele.getIntAttribute("Count");
			// Exactly one of the slot branches below matches for a count from 1 to 14.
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
		// Reached when there is no Reference yet or the last one is full with 15 pairs.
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
	 * Writes one Reference per stored row, numbering Sequence from 1. Each non-void Field_NameN is
	 * copied into NameN/ValueN, so slot numbers follow the stored fields, and Count is the number
	 * of names copied.
	 */
	private static void appendListToXML(List dbList, YFCElement root) {
		int iSeq = 1;
		Iterator i = dbList.iterator();
		while (i.hasNext()) {
			YFS_Reference_Table o = (YFS_Reference_Table) i
					.next();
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
	 * Returns the first Reference, in document order, whose Count is under 15, or null if all are
	 * full.
	 */
	private static YFCElement getLastReference(
			YFCNodeList refList) {
		YFCElement ele = null;
		for (int i = 0; i < refList.getLength(); i++) {
			ele = (YFCElement) refList.item(i);
			int count = ele.getIntAttribute("Count");
			if (count < 15)
				return ele;
		}
		return null;
	}

	/**
	 * Searches every Reference and its slots 1 to 15 in order. The first slot whose name matches
	 * gets the new value and the method returns true; false means the name is new.
	 */
	private static boolean resetValue(YFCElement newReference,
			YFCElement root) {

		String name = newReference.getAttribute("Name");
		String value = newReference.getAttribute("Value");
		YFCNodeList refList = root
				.getElementsByTagName("Reference");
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
	 * Throws YFS10465 with the name and the owning node name when sInputName appears on more than
	 * one input Reference.
	 */
	private static void validateInputReferenceList(YFCNodeList refList,
			String sInputName) {
		boolean bExist = false;
		for (int i = 0; i < refList.getLength(); i++) {
			YFCElement ele = (YFCElement) refList.item(i);
			String name = ele.getAttribute("Name");
			if (YFCUtils.equals(name, sInputName)) {
				if (bExist) {
					YFCException ex = new YFCException(
							"YFS10465");
					YFCNode eParent = ele.getParentNode();
					if (eParent != null)
						eParent = eParent.getParentNode();
					if (eParent != null)
						ex.setAttribute("ParentNode", eParent.getNodeName());
					ex.setAttribute("Name", name);
					throw ex;
				}
				bExist = true;
			}
		}
	}
    
    /**
     * Works in two passes, because a line may depend on one listed after it. The first pass
     * resolves each line's dependent-on key and creates a node keyed by line key, generating keys
     * where needed. The second pass attaches each node under its parent, or under oRoot when it
     * depends on nothing. It returns the key-to-node map.
     */
    public static Map makeOrderLineNodeTree(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFSOrderLineTreeNode oRoot) {
        List colLines = oOrderHeader.getOrderLineList();
        Map mapLines = new HashMap();
        for (int i = 0; i < colLines.size(); i++) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
            setDependentOnLineKey(oEnv, oOrderHeader, oOrderLine);
            YFSOrderLineTreeNode oNode = new YFSOrderLineTreeNode();
            oNode.setOrderLine(oOrderLine);
            mapLines.put(oOrderLine.getOrderLineKeyGenerateIfReq(), oNode);
        }

        for (int i = 0; i < colLines.size(); i++) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) colLines.get(i);
            // The plain key getter works here because the first pass already generated any missing
            // key.
            YFSOrderLineTreeNode oNode = (YFSOrderLineTreeNode) mapLines.get(oOrderLine.getOrder_Line_Key());

            if (!YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key())) {
                YFSOrderLineTreeNode oParentNode = (YFSOrderLineTreeNode) mapLines.get(oOrderLine.getDependent_On_Line_Key());
                // A dependent-on key that names no line of this order throws YFS10444 with the
                // line's identifiers.
                if (oParentNode == null) {
                    YFCException ex = new YFCException("YFS10444");
                    ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
                    ex.setAttribute("DependentOnLineKey", oOrderLine.getDependent_On_Line_Key());
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    throw ex;
                }
                // Checked before linking, so a cycle is never built into the tree.
                if (isThereCircularDependency(oParentNode, oNode)) {
                    throwCircularDependencyError(oOrderHeader, oOrderLine);
                }
                oParentNode.addChild(oNode);
            } else
                oRoot.addChild(oNode);
        }
        return mapLines;
    }

    /**
     * True when the parent is the child itself, or when the child is already among the parent's
     * ancestors. Example: once line A hangs under B, attaching B under A walks up from A, finds B,
     * and reports a cycle.
     */
    private static boolean isThereCircularDependency(
            YFSOrderLineTreeNode oParentNode,
            YFSOrderLineTreeNode oChildNode) {
        if (oParentNode == oChildNode) {
            return true;
        } else {
            YFSOrderLineTreeNode oNode = oParentNode;
            while (oNode.getParent() != null) {
                if (oNode.getParent() == oChildNode)
                    return true;
                oNode = (YFSOrderLineTreeNode) oNode.getParent();
            }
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
        ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
        ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oLine.getDependent_On_Prime_Line_No()));
        ex.setAttribute("DependentOnSubLineNo", String.valueOf(oLine.getDependent_On_Sub_Line_No()));
        ex.setAttribute("DependentOnTransactionalLineId", oLine.getDependent_On_Transactional_Line_Id());
        throw ex;
    }

    /**
     * Runs when the key is void but a dependent prime or sub line number is set, or whenever a
     * dependent transactional line id is set, even if a key already exists. It looks up the parent
     * by line numbers, then by transactional id. It stores the parent's key, generating it if
     * needed, or throws YFS10444 when neither lookup finds the parent.
     */
    private static void setDependentOnLineKey(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        if ((YFCUtils.isVoid(oOrderLine.getDependent_On_Line_Key())
                && (oOrderLine.getDependent_On_Prime_Line_No() != 0 ||
                        oOrderLine.getDependent_On_Sub_Line_No() != 0))
                        || !YFCCommon.isVoid(oOrderLine.getDependent_On_Transactional_Line_Id())) {
            YFS_Order_Line oParentLine = oOrderHeader.getOrderLine(oEnv, "",
                    oOrderLine.getDependent_On_Prime_Line_No(),
                    oOrderLine.getDependent_On_Sub_Line_No());
            if (oParentLine == null)
                oParentLine = oOrderHeader.getOrderLineFromTransactionId(oOrderLine.getDependent_On_Transactional_Line_Id(),
                        oOrderHeader.getOrderLineList());
            if (oParentLine == null){
                YFCException ex = new YFCException("YFS10444");
                ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oOrderLine.getDependent_On_Prime_Line_No()));
                ex.setAttribute("DependentOnSubLineNo", String.valueOf(oOrderLine.getDependent_On_Sub_Line_No()));
                throw ex;
            }else
                oOrderLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());
        }

    }

    /**
     * Tested in order: a CREATE action gives CREATE_ORDER, any line being split gives SPLIT_LINE,
     * and otherwise the line quantity changes and total price change decide.
     */
    public static String getChargeTransactionType(YFSContext oEnv,
            YFS_Order_Header oOrder, double dTotalPriceChange) {
        String sChargeTransactionType = "";
        if (YFCUtils.equals(oOrder.getAction(), YFS_ACTION_CREATE))
            sChargeTransactionType = "CREATE_ORDER";
        else if (orderLineIsBeingSplit(oEnv, oOrder))
            sChargeTransactionType = "SPLIT_LINE";
        else
            sChargeTransactionType = findAddCancelOrPriceChange(oEnv, oOrder, dTotalPriceChange);

        return sChargeTransactionType;
    }

    private static boolean orderLineIsBeingSplit(YFSContext oEnv,
            YFS_Order_Header oOrder) {
        boolean bSplit = false;
        List lineList = oOrder.getOrderLineList();
        if (lineList != null && lineList.size() > 0) {
            Iterator i = lineList.iterator();
            while (i.hasNext()) {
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
     * Cancel is tested first. Example: a line quantity cut by 2 with a total change of -30 gives
     * CANCEL; an added quantity with +10 gives ADDITION. A cancel with +5, or no line changes,
     * gives CHANGE_PRICE.
     */
    private static String findAddCancelOrPriceChange(
            YFSContext oEnv, YFS_Order_Header oOrder, double dTotalPriceChange) {
        boolean bAdd = false;
        boolean bCancel = false;
        String sChargeTransactionType = "CHANGE_PRICE";

        List lineList = oOrder.getOrderLineList();
        if (lineList != null && lineList.size() > 0) {
            bAdd = hasAdditionHappened(lineList);
            bCancel = hasCancelHappened(lineList);
            if (bCancel && YFCDoubleUtils.lessThan(dTotalPriceChange, 0.0))
                sChargeTransactionType = "CANCEL";
            else if (bAdd && YFCDoubleUtils.greaterThan(dTotalPriceChange, 0.0))
                sChargeTransactionType = "ADDITION";
        }

        return sChargeTransactionType;
    }

    /**
     * True when any new line, or any line whose OrderedQty changed, has a changed quantity above
     * zero.
     */
    private static boolean hasAdditionHappened(List lineList) {
        boolean bAdd = false;
        Iterator i = lineList.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            if ((oLine.hasAttributeChanged("", "OrderedQty") || oLine.isNewRecord())
                    && YFCDoubleUtils.greaterThan(oLine.getChangedQty(""), 0.0)) {
                bAdd = true;
                break;
            }
        }
        return bAdd;
    }

    /**
     * True when any new line, or any line whose OrderedQty changed, has a changed quantity below
     * zero.
     */
    private static boolean hasCancelHappened(List lineList) {
        boolean bCancel = false;
        Iterator i = lineList.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oLine = (YFS_Order_Line) i.next();
            double dChangedQty = oLine.getChangedQty("");
            if ((oLine.hasAttributeChanged("", "OrderedQty") || oLine.isNewRecord())
                    && YFCDoubleUtils.lessThan(dChangedQty, 0.0)) {
                bCancel = true;
                break;
            }
        }
        return bCancel;
    }

   /**
    * Acts only when the payment status changed. Leaving AWAIT_PAY_INFO resolves
    * INCOMPLETE_PAYMENT_INFORMATION, and leaving FAILED_AUTH or FAILED_CHARGE resolves
    * CHARGE_FAILED; other transitions resolve nothing.
    */
   public static void resolvePaymentExceptionIfReqd(YFSContext oEnv,
		YFS_Order_Header oOrderHeader) {
	String sToPaymentStatus = oOrderHeader.getPayment_Status();
	String sFromPaymentStatus = (String) oOrderHeader.getOldValue("PaymentStatus");
	String exceptionType = null;

	if (!YFCUtils.equals(sFromPaymentStatus, sToPaymentStatus)) {
	    if (YFCUtils.equals(sFromPaymentStatus, "AWAIT_PAY_INFO"))
		exceptionType = "INCOMPLETE_PAYMENT_INFORMATION";
	    if (YFCUtils.equals(sFromPaymentStatus, "FAILED_AUTH")
		    || YFCUtils.equals(sFromPaymentStatus, "FAILED_CHARGE"))
		exceptionType = "CHARGE_FAILED";
	    if (!YFCUtils.isVoid(exceptionType)) {
		YFSPaymentCommon.resolvePaymentException(oEnv, oOrderHeader,
			exceptionType);
	    }
	}
    }

	public static void setPaymentStatusOfOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		// Delegates with forceReset false.
		setPaymentStatusOfOrder(oEnv, oOrderHeader, false);
	}

	/**
	 * Checked in order: no payment update needed gives NOT_APPLICABLE; a return document gives
	 * AUTHORIZED; HOLD is kept; incomplete payment info gives AWAIT_PAY_INFO. A total of zero or
	 * less gives AUTHORIZED expiring now. A forced reset, price increase, new order or draft
	 * confirmation gives AWAIT_PAY_INFO with no payment methods, else AWAIT_AUTH. Example: an
	 * existing order rising from 100 to 120 with a card becomes AWAIT_AUTH; an unchanged total
	 * leaves the status as it is.
	 */
	public static void setPaymentStatusOfOrder(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, boolean forceReset) {
		if (!oOrderHeader.paymentUpdateRequired(oEnv)) {
			oOrderHeader.setPayment_Status("NOT_APPLICABLE");
			return;
		}
		
		// return documents are always authorized
		if (oOrderHeader.getDocument().isReturnDocument()) {
			oOrderHeader.setPayment_Status("AUTHORIZED");
			return;
		}
		
		if (YFCUtils.equals("HOLD", oOrderHeader.getPayment_Status())) {
		    return;
		}		
		
		if (oOrderHeader.isIncompletePaymentStatus(oEnv)) {
			oOrderHeader.setPayment_Status("AWAIT_PAY_INFO");
			updateRecreateAuths(oEnv, oOrderHeader);
			return;
		}

		if (oOrderHeader.getTotal_Amount() <= 0) {
			oOrderHeader.setPayment_Status("AUTHORIZED");
			oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
		} else if (forceReset || hasOrderPriceIncreased(oOrderHeader)
				|| oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {

			// Authorization recreation is flagged before the status is decided, using the same
			// price and new-record tests.
			updateRecreateAuths(oEnv, oOrderHeader);

		    List col = oOrderHeader.getPaymentMethodList();
			if (col == null || col.size() == 0)
				oOrderHeader.setPayment_Status("AWAIT_PAY_INFO");
			else {
			    // A confirming draft that is AUTHORIZED with an expiration after the current
			    // database date keeps its status; every other case moves to AWAIT_AUTH.
			    if (!oOrderHeader.draftBeingConfirmed() || !YFCCommon.equals(oOrderHeader.getPayment_Status(), "AUTHORIZED") || !YFCDateUtils.GT(oOrderHeader.getAuthorization_Expiration_Date(), oEnv.getDBDate(), true))
			        	oOrderHeader.setPayment_Status("AWAIT_AUTH");
			}
		}
	}

	/**
	 * Same order of checks as the three-argument version, except that a return document becomes
	 * AUTHORIZED only when repricing is required or it awaits authorization. A total of zero or
	 * less becomes AUTHORIZED only when repricing is required, and otherwise keeps its status.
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
     * Acts only for orders needing a payment update whose draft flag is "N", under a payment rule
     * that requires authorization before schedule and postpones reauthorization, and only when the
     * flag is not yet set. A new order or confirming draft gets "S", and a price increase gets
     * "Y". A confirming draft is then changed to "Y" if some line is a standalone service of item
     * group PS or DS with a promised appointment start date.
     */
    private static void updateRecreateAuths(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        if (oOrderHeader.paymentUpdateRequired(oEnv) && oOrderHeader.getDraft_Order_Flag().equals("N")) {
            YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
            if (YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "Y")
                    && YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(), "Y")
                    && !oOrderHeader.isRecreateAuthorizationsSet()) {
                if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
                    oOrderHeader.setRecreate_Authorizations("S");
                } else if (hasOrderPriceIncreased(oOrderHeader)) {
                    oOrderHeader.setRecreate_Authorizations("Y");
                }
				if (oOrderHeader.draftBeingConfirmed()) {
					Iterator lineIter = oOrderHeader.getOrderLineList().iterator();
					YFS_Order_Line oOrderLine;
					// The loop skips lines until one meets all three conditions; running out of
					// lines returns and leaves the earlier value.
					do {
						if (!lineIter.hasNext())
							return;
						oOrderLine = (YFS_Order_Line) lineIter.next();
					} while (!YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y")
							|| (!YFCCommon.equals("PS", oOrderLine.getItem_Group_Code()))
									&& !YFCCommon.equals(
											"DS",
											oOrderLine.getItem_Group_Code())
							|| YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date()));
					oOrderHeader.setRecreate_Authorizations("Y");
				}
            }
        }
    }
        
    /**
     * No recorded old TotalAmount counts as no increase. Example: an old total of 80 and a new
     * total of 100 give true.
     */
    private static boolean hasOrderPriceIncreased(YFS_Order_Header oOrderHeader) {
        Double dOldTotal = (Double) oOrderHeader.getOldValue("", "TotalAmount");
        if (dOldTotal != null) {
            double dTotalPriceChange = oOrderHeader.getTotal_Amount()
            - dOldTotal;
            if (YFCDoubleUtils.greaterThan(dTotalPriceChange, 0.0))
                return true;
        }
        return false;
    }
    
    /**
     * The change is new total minus old total, or 0 when no old value was recorded.
     */
    private static double getOrderPriceDelta(YFS_Order_Header oOrderHeader) {
        Double dOldTotal = (Double) oOrderHeader.getOldValue("", "TotalAmount");
        if (dOldTotal != null) {
            return oOrderHeader.getTotal_Amount() - dOldTotal;
        }
        return 0.0;
    }

    /**
     * Uses the tolerant double comparison, so an order with no recorded old total reports no
     * change.
     */
    public static boolean hasOrderPriceChanged(YFS_Order_Header oOrderHeader) {
        return !YFCDoubleUtils.equals(getOrderPriceDelta(oOrderHeader), 0.0);
    }

	private static void filterModType(Collection localSet, String sModType) {
		localSet.remove(sModType);
	}

	/**
	 * True only when the line list is loaded, has at least one line, and every line's invoiced
	 * pricing quantity equals its actual pricing quantity. An empty or unloaded list gives false.
	 */
	public static boolean isCloseOrderReqd(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		boolean bRequired = false;
		if (oOrder.isOrderLineListLoaded()) {
			List lineList = oOrder.getOrderLineList();
			if (lineList != null) {
				Iterator i = lineList.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					if (!YFCDoubleUtils.equals(oLine.getInvoiced_Pricing_Quantity(), oLine
							.getActual_Pricing_Quantity())) {
						bRequired = false;
						break;
					}
					bRequired = true;
				}
			}
		}

		return bRequired;
	}

	/**
	 * True when any line has invoiced pricing quantity above zero; it loads the line list if
	 * needed.
	 */
	public static boolean isOrderHasInvoicedQty(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		boolean bInvoiced = false;
		List lineList = oOrder.getOrderLineList();
		if (lineList != null) {
			Iterator i = lineList.iterator();
			while (i.hasNext()) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				if (YFCDoubleUtils.greaterThan(oLine
						.getInvoiced_Pricing_Quantity(), 0.0)) {
					bInvoiced = true;
					break;
				}
			}
		}
		return bInvoiced;
	}

	/**
	 * Lines are adjusted before the header.
	 */
	public static void doChargesAdjustmentForCancellation(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		doLineAdjustmentForCancellation(oEnv, oOrder);
		doHeaderAdjustmentForCancellation(oEnv, oOrder);
	}

	/**
	 * When the enterprise rule INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE is "Y" and a header charge
	 * or tax differs from its invoiced amount, an adjustment invoice is created first. This must
	 * happen before the reset below, which erases those differences. Each header charge and tax is
	 * then set to its invoiced amount, and the totals are recomputed.
	 */
	public static void doHeaderAdjustmentForCancellation(
			YFSContext oEnv, YFS_Order_Header oOrder) {
	    
	    YFCDataBuf oDataBuf  = new YFCDataBuf();
	    oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        
	    String sInvoiceOpenHdrCHgTax = YFSRuleManager.getSystemRules(oEnv,oDataBuf,"ORDER","INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE");
	    if ( YFCCommon.equals(sInvoiceOpenHdrCHgTax, "Y") &&   hasAnyChargeChanged(oEnv, oOrder) ){
	        YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv,oOrder,true );
	    }	    
	    
        boolean bAnyChargeChanged = false;
        List colCharge = oOrder.getCharges(oEnv, false);
        YFS_Header_Charges oCharge = null;
        if (colCharge != null) {
            for (int i = 0; i < colCharge.size(); i++) {
                oCharge = (YFS_Header_Charges) colCharge
                        .get(i);
                if (!YFCDoubleUtils.equals(oCharge.getCharge(), oCharge
                        .getInvoicedCharge())
                         ) {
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
				if (!YFCDoubleUtils.equals(oTax.getTax(), oTax
						.getInvoiced_Tax()) ){					       
					bAnyTaxChanged = true;
					oTax.setTax(oTax.getInvoiced_Tax());

                }
            }
        }
        if (bAnyTaxChanged) {
			// New tax amounts are applied before the totals are fixed.
			oOrder.applyNewTaxes(oEnv);
        }
        if (bAnyChargeChanged || bAnyTaxChanged) {
			// The second argument is true only when no tax changed.
			oOrder.fixHeaderChargeTotal(oEnv, !bAnyTaxChanged);
        }

        
	}

	/**
	 * For every line, charges per line and taxes are set back to their invoiced amounts, and line
	 * totals are recomputed when something changed. Taxes of price-info-only lines are left as
	 * they are, but their charges are still reset.
	 */
	public static void doLineAdjustmentForCancellation(
			YFSContext oEnv, YFS_Order_Header oOrder) {
		YFS_Order_Line oOrderLine;
		List lineList = oOrder.getOrderLineList();
		Iterator itr = lineList.iterator();
		while (itr.hasNext()) {
			oOrderLine = (YFS_Order_Line) itr.next();

			List colCharge = oOrderLine.getLineChargeList();
			YFS_Line_Charges oCharge = null;
			boolean bAnyChargeChanged = false;
			if (colCharge != null) {
				for (int i = 0; i < colCharge.size(); i++) {
					oCharge = (YFS_Line_Charges) colCharge.get(i);
					if (!YFCDoubleUtils.equals(oCharge.getChargeperline(), oCharge
							.getInvoiced_Charge_Per_Line()) ) {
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

					if (!YFCDoubleUtils.equals(oTax.getTax(), oTax
							.getInvoiced_Tax()) && !YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(), "Y") ) {
					    bAnyTaxChanged = true;
					    oTax.setTax(oTax.getInvoiced_Tax());

					}
				}
			}
			if (bAnyTaxChanged) {
				oOrderLine.applyNewTaxes(oEnv);
			}
			if (bAnyChargeChanged || bAnyTaxChanged) {
				oOrderLine
						.fixLineChargeTotal(oEnv, !bAnyTaxChanged);
			}
			

		}
	}
	
	/**
	 * True at the first header charge, or first non-zero header tax, that differs from its
	 * invoiced amount.
	 */
	private static boolean hasAnyChargeChanged(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		List colCharge = oOrder.getCharges(oEnv, false);
		YFS_Header_Charges oCharge = null;
		if (colCharge != null) {
			for (int i = 0; i < colCharge.size(); i++) {
				oCharge = (YFS_Header_Charges) colCharge
						.get(i);
				if (!YFCDoubleUtils.equals(oCharge.getCharge(), oCharge
						.getInvoicedCharge())) {
					return true;

				}
			}
		}

		List colTax = oOrder.getTaxes(oEnv, false);
		YFS_Tax_Breakup oTax = null;
		if (colTax != null) {
			for (int i = 0; i < colTax.size(); i++) {
				oTax = (YFS_Tax_Breakup) colTax.get(i);
				// if tax is zero, pricing engine might not have attempted to apply tax
				// so it should not be considered as difference in taxes 
				if (YFCDoubleUtils.equals(oTax.getTax(), 0.0)) {
					continue;
				}
				if (!YFCDoubleUtils.equals(oTax.getTax(), oTax
						.getInvoiced_Tax())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Picks the entity for the level: header for ORDER, release for ORDER_RELEASE, and the line
	 * for ORDER_LINE or ORDER_RELEASE_LINE.
	 */
	private static void setErrorInfoForChangedAttributesList(
			YFSContext oEnv, String sModType, String sModLevel,
			YFCException ex, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine,
			YFS_Order_Release oOrderRelease) {

		if (YFCUtils.equals(sModLevel, "ORDER")) {

			setChangedAttrsInException(oEnv, sModLevel, oOrder, null, null, ex);

		} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE")) {
			setChangedAttrsInException(oEnv, sModLevel, null, null,
					oOrderRelease, ex);

		} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE_LINE")
				|| YFCUtils.equals(sModLevel, "ORDER_LINE")) {
			setChangedAttrsInException(oEnv, sModLevel, null, oOrderLine, null, ex);
		}

	}

	/**
	 * Only for existing records: it collects changed attributes whose value really differs,
	 * leaving out SPLIT_QTY, TranDiscrepancyQty, ActualPricingQty and virtual attributes. It keeps
	 * those whose type is OTHERS and sets the comma-joined names as "Changed Attributes".
	 */
	private static void setChangedAttrsInException(YFSContext oEnv,
			String sModLevel, YFS_Order_Header oOrder,
			YFS_Order_Line oOrderLine, YFS_Order_Release oRelease,
			YFCException ex) {
		String sAttrList = "";
		YFCEntity obj = null;

		if (YFCUtils.equals(sModLevel, "ORDER")) {
			obj = oOrder;
		} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE")) {
			obj = oRelease;
		} else {
			obj = oOrderLine;
		}

		if (!obj.isNewRecord()) {
			String[] changedAttrs = obj.getChangedAttributes();
			String name;
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				name = changedAttrs[i];

				//check if this getChangedAttributes() has had
				//any actual change in value or is just a re-set of the value
				// that already was set.
				if (obj.hasAttributeChanged("", name) && !YFCUtils.equals(
						name,
						"SPLIT_QTY")
						&& !YFCUtils.equals(
								name,
								"TranDiscrepancyQty")
						&& !YFCUtils.equals(
								name,
								"ActualPricingQty")
						&& (obj.getOldValue(name) == null || !YFCCommon
								.equals(obj.getOldValue(name), obj
										.getValue(name)))

				) {
					if (YFCUtils.equals(sModLevel, "ORDER")) {
						if (oOrder.isVirtualAttribute(name))
							continue;
						modTypeName = oOrder.getModTypeName(name);
					} else if (YFCUtils.equals(sModLevel, "ORDER_RELEASE")) {
						if (oRelease.isVirtualAttribute(name))
							continue;
						modTypeName = oRelease.getModTypeName(name);
					} else if (YFCUtils.equals(sModLevel, "ORDER_LINE")) {
						if(oOrderLine.isVirtualAttribute(name))
							continue;
						modTypeName = oOrderLine.getModTypeName(name);
						}

					// Only OTHERS attributes are listed, since other types already name what
					// changed.
					if (YFCUtils.equals(modTypeName, "OTHERS")) {
						cat.debug("adding attribute name to Exception ");
						if (!YFCUtils.isVoid(sAttrList))
							sAttrList = sAttrList + ",";
						sAttrList = sAttrList + name;

					}
				}
			}

		}
        // The attribute is set only when at least one name was collected.
        if (!YFCUtils.isVoid(sAttrList))
            ex.setAttribute("Changed Attributes", sAttrList);
	}

    /**
     * ORDER and ORDER_RELEASE levels use every effective hold on the order, while line levels use
     * the holds effective for that line. Any type a hold disallows throws OMP11036 with order,
     * level, release and line details. Each map entry rewrites ModificationType and HoldType, so
     * the exception keeps the values of the last entry iterated.
     */
    public static void doHoldTypesCheck(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
            YFS_Order_Release oOrderRelease, Collection colModTypes,
            String sModLevel, String sEnterpriseCode, String sDocumentType,
            String sBaseProcessType) {
		List holdTypeList = null;
		if (YFCCommon.equals(sModLevel, "ORDER")
				|| YFCCommon.equals(sModLevel, "ORDER_RELEASE")) {
			holdTypeList = YFSOrderHoldTypeUtils
					.getAllEffectiveHoldTypeList(oOrder);
		} else {
			holdTypeList = YFSOrderHoldTypeUtils
					.getEffectiveHoldTypeList(oOrder,
							oOrderLine);
		}
		
		Map disallowedMods = YCPHoldTypeModification
				.areModificationsAllowed(oEnv, colModTypes,
						sModLevel, sEnterpriseCode, sDocumentType,
						sBaseProcessType, holdTypeList);

		if (disallowedMods.size() > 0) {
		    YFCException ex = new YFCException("OMP11036");
            ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("ModificationLevel", sModLevel);
            ex.setAttribute("ProcessType", YSCStatusModification.getProcessType(
                    oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            if (oOrderRelease != null) {
                ex.setAttribute("OrderReleaseKey", oOrderRelease
                                .getOrder_Release_Key());
                ex.setAttribute("ReleaseNo", (oOrderRelease.getRelease_No()) + "");
            }
            if (oOrderLine != null) {
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", (oOrderLine.getPrime_Line_No()) + "");
                ex.setAttribute("SubLineNo", (oOrderLine.getSub_Line_No()) + "");
            }

            Iterator i = disallowedMods.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                String sModType = (String) entry.getKey();
                YFS_Hold_Type oHoldType = (YFS_Hold_Type) entry
                        .getValue();
                ex.setAttribute("ModificationType", sModType);
                ex.setAttribute("HoldType", oHoldType.getHold_Type());
                ex.setAttribute("HoldTypeDescription", oHoldType
                        .getHold_Type_Description());
                ex.setAttribute("ModificationType", sModType);

                // An OTHERS failure also lists which attributes changed.
                if (YFCUtils.equals(sModType, "OTHERS")) {
                    setErrorInfoForChangedAttributesList(oEnv, sModType,
                            sModLevel, ex, oOrder, oOrderLine, oOrderRelease);

                }
            }
            throw ex;
        }

    }

    /**
     * Always throws. The error is YFS85_0020 when the order attribute YFS_PEND_CHANGE_CANCELLATION
     * is "Y" and YFS10137 otherwise, and the exception carries identifiers, the override flag and
     * one message per disallowed type.
     */
    public static void throwModCheckFailError(YFSContext oEnv,
            YFS_Order_Header oOrder, YFS_Order_Line oOrderLine,
            YFS_Order_Release oOrderRelease, Map colDisAllowedModTypes,
            String sModLevel, String sEnterpriseCode, String sDocumentType,
            boolean bOverride) {

        String sErrorCode = "YFS10137";
        if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION")))
            sErrorCode = "YFS85_0020";
        YFCException ex = new YFCException(sErrorCode);
        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        ex.setAttribute("OrderNo", oOrder.getOrder_No());
        ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
        ex.setAttribute("ModificationLevel", sModLevel);
        ex.setAttribute("ProcessType", YSCStatusModification.getProcessType(oEnv,
                oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));

        ex.setAttribute("DocumentType", oOrder.getDocument_Type());
        if (bOverride)
            ex.setAttribute("Override", "Y");
        else
            ex.setAttribute("Override", "N");
        if (oOrderRelease != null) {
            ex.setAttribute("OrderReleaseKey", oOrderRelease.getOrder_Release_Key());
            ex.setAttribute("ReleaseNo", (oOrderRelease.getRelease_No()) + "");
        }
        if (oOrderLine != null) {
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", (oOrderLine.getPrime_Line_No()) + "");
            ex.setAttribute("SubLineNo", (oOrderLine.getSub_Line_No()) + "");
        }

        appendStatusInException(oEnv, ex, oOrder, oOrderLine, oOrderRelease,
                sModLevel, colDisAllowedModTypes, bOverride);

        throw ex;
    }
    
    /**
     * Joins the status codes with " ,", for example "1100 ,3200"; an empty list gives an empty
     * string.
     */
    private static String getStatusString(List colStatus) {
        String statuses = "";
        YFS_Order_Release_Status oStatus;
        Iterator itr = colStatus.iterator();
        while (itr.hasNext()) {
            oStatus = (YFS_Order_Release_Status) itr.next();
            if (!YFCCommon.isVoid(statuses))
                statuses = statuses + " ,";
            statuses = statuses + oStatus.getStatus();
        }
		return statuses;
	}

    /**
     * Writes one attribute per disallowed type, named ModificationType, then ModificationType_1,
     * ModificationType_2 and so on in map iteration order. Each states the blocking statuses, with
     * "statuses" when more than one, or says that no status allows the change when the list is
     * empty.
     */
    public static void appendStatusInException(YFSContext oEnv, YFCException ex,
            YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine,
            YFS_Order_Release oOrderRelease, String sModLevel,
            Map colDisAllowedModTypes, boolean bOverride) {
        int j = 0;

        Iterator i = colDisAllowedModTypes.keySet().iterator();
        while (i.hasNext()) {
            String sModType = (String) i.next();
            List colStatus = (List) colDisAllowedModTypes
                    .get(sModType);

            StringBuffer modTypeEx = new StringBuffer("ModificationType");

            if(j>0)
                modTypeEx.append("_"+j);
            
            if (colStatus.size() > 0) {
                String statuses = getStatusString(colStatus);
                StringBuffer statusEx = new StringBuffer("status");
                
                if(colStatus.size()>1)
                    statusEx.append("es");
                
                ex.setAttribute(modTypeEx.toString(), sModType
                        + " is disallowed due to the entity being in the following "+statusEx+"- " + statuses);
            } else {
                ex.setAttribute(modTypeEx .toString(), sModType
                        + " is disallowed because none of the statuses are set to 'allow'");
            }

            if (YFCUtils.equals(sModType, "OTHERS")) {
                setErrorInfoForChangedAttributesList(oEnv, sModType,
                        sModLevel, ex, oOrder, oOrderLine, oOrderRelease);
            }
            j++;
        }

    }

    /**
     * Runs only without override and when CHANGE_PIPELINE is recorded and the status service finds
     * it valid. Every line status whose AllowValue is not "01" is then collected, and any such
     * status throws. So pipeline changes pass only when all statuses are "01".
     */
    private static void doAdditionalCheckForPipelineMod(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, Collection localSet) {
        if (oOrder.getBooleanOverrideFlag())
            return;
        if (localSet.contains("CHANGE_PIPELINE")) {
            boolean b = YSCStatusModification.isModificationValidForStatusList(oEnv,
                    "CHANGE_PIPELINE", "ORDER_LINE", oOrder.getEnterprise_Key(),
                    oOrder.getDocument_Type(), "ORDER_FULFILLMENT", oOrderLine.getStatusCollection(), oOrder.getBooleanOverrideFlag());
            if (!b)
                return;
            List colNotAllowedStatus = new ArrayList();
            Iterator itr = oOrderLine.getStatusCollection().iterator();
            while (itr.hasNext()) {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) itr.next();
                if (!YFCObject.equals(oStatus.getAllowValue(), "01")) {
                    colNotAllowedStatus.add(oStatus);
                }
            }
            if (colNotAllowedStatus.size() > 0) {
                Map colDisAllowedModTypes = new HashMap();
                colDisAllowedModTypes.put("CHANGE_PIPELINE", colNotAllowedStatus);
                throwModCheckFailError(oEnv, oOrder, oOrderLine, null, colDisAllowedModTypes,
                        "ORDER_LINE", oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), oOrder.
                        getBooleanOverrideFlag());
            }
        }
    }

    /**
     * Judges only ADD_LINE at release level and returns the result instead of throwing. Internal
     * app changes return true. A disallowing status or, failing that, a blocking hold on the order
     * returns false.
     */
    public static boolean validateOrderReleaseConsolidationChangesBasedOnStatus(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {
        if(oOrderRelease.getOrderHeader().getBooleanInternalAppFlag())
        {
            return true;
        }
        Set modTypeSet=new HashSet();
        modTypeSet.add("ADD_LINE");
        cat.debug("*****************INSIDE Order Consolidation  Validation based on status******************");

        Map colDisAllowedModTypes = YSCStatusModification.areModificationsValid(oEnv,modTypeSet,"ORDER_RELEASE",oOrderRelease.getEnterprise_Key(),
            oOrderRelease.getOrderHeader().getDocument_Type(), "ORDER_FULFILLMENT", oOrderRelease.getStatusCollection(), oOrderRelease.getBooleanOverrideFlag());

        if(colDisAllowedModTypes.size()<=0)
        {
            List holdTypeList = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oEnv,oOrderRelease.getOrderHeader());

            Map disallowedMods = YCPHoldTypeModification.areModificationsAllowed(oEnv,modTypeSet,
                "ORDER_RELEASE",oOrderRelease.getEnterprise_Key(),oOrderRelease.getOrderHeader().getDocument_Type(),"ORDER_FULFILLMENT",holdTypeList);

            if(disallowedMods.size()>0)
            {
                return false;

            }
        }
        if(colDisAllowedModTypes.size()>0)
        {
            return false;
        }
        return true;
    }

    /**
     * True only when the line list is loaded, has at least one line, and every line's ordered
     * quantity is zero. An empty or unloaded list gives false.
     */
    public static boolean isOrderCancelReqd(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		boolean bRequired = false;
		if (oOrder.isOrderLineListLoaded()) {
			List lineList = oOrder.getOrderLineList();
			if (lineList != null) {
				Iterator i = lineList.iterator();
				while (i.hasNext()) {
					YFS_Order_Line oLine = (YFS_Order_Line) i.next();
					if (!YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0)) {
						bRequired = false;
						break;
					}
					bRequired = true;
				}
			}
		}

		return bRequired;
	}



	/**
	 * A REMOVE action always goes to the deleted output, whatever bResetObject is. Otherwise a new
	 * line goes to the new output and a changed line to the modified output, and an unchanged line
	 * is not added.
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
	 * Runs only for a large order with at least one line. Each line lacking item details is mapped
	 * to a YCMItemCacheStruct for its item and UOM. All structs are then filled by one
	 * populateItemList call for the enterprise's catalog organization.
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
				// A line whose item was not found still gets an empty YFS_Item, so its item
				// details are set either way.
				if (null == entry.getValue().oItem) {
					entry.getKey().setItemDetail(YFS_Item.newInstance(ctx));
				} else {
					entry.getKey().setItemDetail(entry.getValue().oItem);
				}
			}
			cat.endTimer("prefetchItemsForLines");						
		}
	}


	public static boolean isLargeOrder( YFS_Order_Header oOrder ) {
		// A null order is never treated as large.
		return null == oOrder ? false : oOrder.isLargeOrder();
	}
}
