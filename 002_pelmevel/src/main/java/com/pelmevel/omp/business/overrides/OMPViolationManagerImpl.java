package com.pelmevel.omp.business.overrides;

import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Transaction_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPViolationManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * OMP specific override to ViolationManager.
 */
public class OMPViolationManagerImpl extends YSCViolationManager implements OMPViolationManager
{
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPViolationManagerImpl.class);

    /**
     * Given an OrderHeader and an OrderHoldType check all TransactionViolation objects for the OrderHeader belonging to the HoldType. If there are no remaining pending violations, then resolve the hold.
     *
     * @param oCtx YFSContext.
     * @param oOrderHeader YFS_Order_Header
     * @param oOrderHold YFS_Order_Hold_Type
     * @param oOrigVioTranInfo YFS_Transaction_Info
     * @param violationIsPending boolean
     *
     * @return YFS_Order_Header
     */
    public YFS_Order_Header checkAndResolveHold(YFSContext oCtx, YFS_Order_Header oOrderHeader, YFS_Order_Hold_Type oOrderHold, YFS_Transaction_Info oOrigVioTranInfo, boolean violationIsPending)
    {
        cat.beginTimer("checkAndResolveHold_Inner");

        try
        {
            PLTQueryBuilder oQuery = new PLTQueryBuilder(YFS_Order_Transaction_InfoDBHome.getInstance());

            oQuery.appendString(YFS_Order_Transaction_InfoDBHome.getInstance().getColumnName("OrderHeaderKey"), "=", oOrderHeader.getOrder_Header_Key());
            oQuery.setCurrentDBHome(YFS_Transaction_InfoDBHome.getInstance());

            List<YFS_Transaction_Info> oTranInfos = YFS_Transaction_InfoDBHome.getInstance().listWithWhere(oCtx, oQuery, Integer.MAX_VALUE);

            // The violation that triggered this check may not be in the database yet, so it is
            // added to make sure its own status is considered.
            if (!oTranInfos.contains(oOrigVioTranInfo))
            {
                oTranInfos.add(oOrigVioTranInfo);
            }

            // When places a hold pending violations are saved into transaction cache.
            // This leads to a scenario where to transaction cache has violations but the database don't have any.
            // Before trying to remove the pending holds we check for pending violations within context.
            // This also makes sure changes within context are reflected during the remove hold process.
            for (YFS_Transaction_Violation tv : getCachedViolations(oCtx, true))
            {
                // Cached violations from other orders are skipped, and a transaction info already
                // in the list is not added twice, so each one is checked only once.
                if (YFCCommon.equals(tv.getTransaction_Info().getAttrForXMLName("OrderHeaderKey"), oOrderHeader.getOrder_Header_Key()) && !oTranInfos.contains(tv.getTransaction_Info()))
                {
                    oTranInfos.add(tv.getTransaction_Info());
                }
            }

            if (cat.isDebugEnabled())
                cat.debug("There are " + oTranInfos.size() + " TransactionInfo records for OrderHeaderKey: " + oOrderHeader.getOrder_Header_Key() + ". Checking their violations for hold removal.");

            // For each YFS_Transaction_Info
            for (YFS_Transaction_Info oTranInfo : oTranInfos)
            {
                // check the transaction cache to see if the transaction info has been modified in the current transaction
                YSCTransactionCache cache = (YSCTransactionCache) oCtx.getTransactionCache("YSC");

                // The cached copy replaces the database copy so that violation status changes made
                // earlier in this transaction decide whether the hold can go.
                YFS_Transaction_Info oCachedTranInfo = (YFS_Transaction_Info) cache.getObjectFromCache(YFS_Transaction_Info.getTableCode(), oTranInfo.getTransaction_Info_ID());

                // if it has, then use the modified object
                if (oCachedTranInfo != null)
                {
                    if (cat.isDebugEnabled())
                    {
                        cat.debug("TransactionInfoID: " + oTranInfo.getTransaction_Info_ID() + " from db has been cached in this transaction. Using cached object to reflect any changes from this transaction.");
                    }

                    oTranInfo = oCachedTranInfo;
                }

                if (cat.isDebugEnabled())
                    cat.debug("There are " + oTranInfo.getTransaction_ViolationList().size() + " Violation records for TransactionInfoID: " + oTranInfo.getTransaction_Info_ID() + ". " + "Checking for hold removal.");

                // For each YFS_Transaction_Violation
                for (Iterator iterator = oTranInfo.getTransaction_ViolationList().iterator(); iterator.hasNext();)
                {
                    YFS_Transaction_Violation tv = (YFS_Transaction_Violation) iterator.next();

                    // Only the violations whose approval can be postponed and
                    // that belong to this hold type need to be checked.
                    if (YFCCommon.equals(tv.getOrder_Approval_Rule().getValidation().getCan_Approval_Be_Postponed(), "Y") && YFCCommon.equals(tv.getHoldType(), oOrderHold.getHold_Type()))
                    {
                        // if the Violation is pending approval or (sys)rejected,
                        // then we can't remove the holdtype
                        if (YSCConstants.YSC_TRANS_PENDAPPROVAL.equals(tv.getStatus()) || YSCConstants.YSC_TRANS_REJECTED.equals(tv.getStatus()) || YSCConstants.YSC_TRANS_SYSREJECTED.equals(tv.getStatus()))
                        {
                            if (cat.isDebugEnabled())
                                cat.debug("Violation with TransactionViolationKey: " + tv.getTransaction_Violation_Key() + " still exists against HoldType: " + oOrderHold.getHold_Type() + " and is pending or (sys)rejected. Cannot remove hold.");

                            // Returning null tells the caller that the hold stays and nothing on
                            // the order was changed; the finally block still stops the timer.
                            return null;
                        }
                    }
                }
            }

            // Otherwise change the status from OPEN to RESOLVED
            if (cat.isDebugEnabled())
                cat.debug("No Violations remain for HoldType: " + oOrderHold.getHold_Type() + " that are pending or (sys)rejected. Resolving hold.");

            // Setting the status to 1300 resolves the hold; it is set together with the resolver
            // and date before the log entry is written, so the log records the resolved state.
            oOrderHold.setStatus("1300");
            oOrderHold.setResolver_User_Id(oCtx.getUserId());
            oOrderHold.setLast_Hold_Type_Date(oCtx.getDBDate());


            oOrderHold.setTransaction_Id(YFSManageOrderUtils.getTransactionId(oCtx, oOrderHeader));

            // The log is written in every case, but it is marked pending when either the violation
            // or the order carries pending changes.
            YFSManageOrderUpdate.updateOrderHoldLog(oCtx, oOrderHold, oOrderHeader, violationIsPending || oOrderHeader.isPendingChangeOnOrder());

            // only update if context is NOT pending and if currentViolation is NOT pending.
            if (!violationIsPending && !oOrderHeader.isPendingChangeOnOrder())
            {
                // The hold row and the header are only written to the database when neither the
                // violation nor the order is pending; otherwise the changes stay in memory.
                YFS_Order_Hold_TypeDBHome.getInstance().update(oCtx, oOrderHold);

                // A new header is not updated here because it is inserted later, along with its
                // holds.
                if (!oOrderHeader.isNewRecord())
                {
                    oOrderHeader.update();
                }
            }
        }
        finally
        {
            cat.endTimer("checkAndResolveHold_Inner");
        }

        return oOrderHeader;
    }

    public void placeHold(YFSContext oCtx, YFS_Transaction_Info oTranInfo, String sDomain)
    {
        cat.beginTimer("placeHold");

        try
        {
            String sOHK = (String) oTranInfo.getAttrForXMLName("OrderHeaderKey");

            if (sOHK != null)
            {
                YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oCtx, sOHK, null, null, null, null, false);

                if (oOrderHeader != null)
                {
                    String sTranId = YFSManageOrderUtils.getTransactionId(oCtx, oOrderHeader);

                    YFS_Validation_Domain oValidationDomain = YFS_Validation_Domain.getValidationDomainWithCallingOrg(oCtx, oOrderHeader.getDocument_Type(), sDomain, oOrderHeader.getEnterprise_Code());

                    // No hold is placed when the order has no validation domain for this document
                    // type and enterprise, or when the hold type is already on the order, so
                    // calling this twice does not add a duplicate hold.
                    if (!YFCCommon.isVoid(oValidationDomain) && null == getOrderHold(oCtx, oOrderHeader, oValidationDomain.getHold_Type()))
                    {
                        putOrderOnHold(oCtx, oOrderHeader, oValidationDomain.getHold_Type(), sTranId);
                    }
                }
            }
        }
        finally
        {
            cat.endTimer("placeHold");
        }
    }

    // Pass the order and it's hold reason code to put the order on hold.
    private static void putOrderOnHold(YFSContext oEnv, YFS_Order_Header oOrderHeader, String holdType, String sTranId)
    {
        cat.beginTimer("putOrderOnHold");

        try
        {
            String sUseOldHold = oOrderHeader.getOrderRule(oEnv, "USE_OLD_HOLD_FUNCTIONALITY");

            // With the order rule set to Y, only the header fields carry the hold; any other
            // value, including null, uses hold type records.
            if (YFCCommon.equals(sUseOldHold, "Y"))
            {
                oOrderHeader.setHold_Reason_Code(holdType);
                oOrderHeader.setHold_Flag("Y");
            }
            else
            // (sUseOldHold is not 'Y')
            {
                setOrderHoldType(oEnv, oOrderHeader, holdType, sTranId);
            }

            // The override flag is set on every path, including the old-style hold path.
            oOrderHeader.setOverride("Y");

            // The header is written only when it already exists and nothing is pending, either in
            // this thread's pending-changes flag or on the order itself.
            if (!oOrderHeader.isNewRecord() && !((Boolean) pendingChanges.get()) && !oOrderHeader.isPendingChangeOnOrder())
            {
                // If we're not inspecting then we need to update the DB
                oOrderHeader.update();
            }
        }
        finally
        {
            cat.endTimer("putOrderOnHold");
        }
    }

    /**
     * This method sets the hold type for the order. In the case of new order only the attribute of the orderHoldType (which will be saved during insert) will be set.
     *
     */
    private static void setOrderHoldType(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sHoldReason, String sTranId)
    {
        cat.beginTimer("setOrderHoldType");

        try
        {
            if (cat.isVerboseEnabled())
                cat.verbose("****************" + sTranId);

            // A blank hold reason leaves the order unchanged: no hold type, no flag and no alert
            // time are set.
            if (YFCCommon.isVoid(sHoldReason))
            {
                return;
            }

            // Get Hold Type information for HoldReasonCode
            YFS_Hold_Type holdType = getHoldType(oEnv, oOrderHeader, sHoldReason);

            // When the reason has no matching hold type, nothing is set and the order is not
            // registered for hold changes.
            if (holdType != null)
            {
                // update the OrderHoldType in case of new orders also
                // this needs to be so since we persist new orderHoldtypes
                // during the after save in the OrderHeader.
                // don't do context processing if the incoming order is a pending order
                YFSOrderHoldTypeUtils.updateOrderHoldType(oEnv, oOrderHeader, holdType, sTranId, (Boolean) pendingChanges.get(), (Boolean) raiseHoldEvent.get());

                // Set Next_Alert_Ts to now
                oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());

                // Even if order hold types aren't used
                // set the hold flag for backwards compatibility
                oOrderHeader.setHold_Flag("Y");
                // With hold type records, the header reason is always SYSTEM; the actual reason is
                // kept in the order hold type.
                oOrderHeader.setHold_Reason_Code("SYSTEM");

                // add this ordr to the list of orders that have anythings to do wit holds
                YFSOrderHoldTypeUtils.registerHoldTypeChanges(oEnv, oOrderHeader);
            }
        }
        finally
        {
            cat.endTimer("setOrderHoldType");
        }
    }

    private static void setHoldFlagForOrder(YFSContext oCtx, YFS_Order_Header oOrderHeader, boolean pendingChanges)
    {
        // Need to set new HoldFlag and Reason based on actual Hold Flag
        String sUseOldHold = oOrderHeader.getOrderRule(oCtx, "USE_OLD_HOLD_FUNCTIONALITY");

        // Under the old hold rule the flag and reason set directly on the header are left as they
        // are.
        if (!YFCCommon.equals(sUseOldHold, "Y"))
        {
            List list = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(oCtx, oOrderHeader);

            if (list.size() > 0)
            {
                oOrderHeader.setHold_Flag("Y");
                oOrderHeader.setHold_Reason_Code("SYSTEM");
            }
            else
            {
                oOrderHeader.setHold_Flag("N");
                // A single space is used rather than null when no effective holds remain.
                oOrderHeader.setHold_Reason_Code(" ");
            }
        }

        // The database is written only when the flag or reason actually changed, which avoids
        // needless updates when the hold state is the same.
        if (!oOrderHeader.isNewRecord() && !oOrderHeader.isPendingChangeOnOrder() && !pendingChanges && (oOrderHeader.hasAttributeChanged("", "HoldFlag") || oOrderHeader.hasAttributeChanged("", "HoldReasonCode")))
        {
            oOrderHeader.update();
        }
    }

    @Override
    public void resolveHolds(YFSContext oCtx, HashSet<YFS_Transaction_Violation> holdViolations, boolean setContext)
    {
        cat.beginTimer("resolveHolds");

        try
        {
            // A null or empty set is a no-op and is not cleared.
            if (holdViolations != null && holdViolations.size() > 0)
            {
                // This set is shared across all violations in this call, so that the resolving
                // method can skip holds it has already handled.
                HashSet<String> alreadyResolved = new HashSet<String>();

                HashMap<YFS_Order_Header, Boolean> changedOrders = new HashMap<YFS_Order_Header, Boolean>();

                // for each of the holds on the transactions
                for (Iterator<YFS_Transaction_Violation> itr = holdViolations.iterator(); itr.hasNext();)
                {
                    YFS_Transaction_Violation tv = (YFS_Transaction_Violation) itr.next();

                    if (setContext)
                    {
                        // This attaches each violation and its related objects to the current
                        // context before they are used.
                        tv.setDBContextRecursive(oCtx);
                    }

                    YFS_Order_Header changedOrder = checkAndResolveHold(oCtx, tv, alreadyResolved);

                    if (changedOrder != null)
                    {
                        // Each changed order is kept once; it is treated as not pending if any of
                        // its violations is not pending, and every kept order gets its hold flag
                        // recomputed below.
                        changedOrders.put(changedOrder, Boolean.FALSE.equals(changedOrders.get(changedOrder)) ? Boolean.FALSE : tv.getPendingChanges());
                    }
                }

                // The hold flags are recomputed only after every violation has been processed, so
                // each order's flag reflects all holds resolved in this call.
                for (Map.Entry<YFS_Order_Header, Boolean> entry : changedOrders.entrySet())
                {
                    setHoldFlagForOrder(oCtx, entry.getKey(), entry.getValue().booleanValue());
                }

                // The caller's set is emptied once the holds are handled, so the same violations
                // are not resolved again.
                holdViolations.clear();
            }
        }
        finally
        {
            cat.endTimer("resolveHolds");
        }
    }
}
