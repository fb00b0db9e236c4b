/*
 * Creates and updates mappings between a charge transaction and a grouping (a charge transaction
 * request, an invoice or a presettlement), and links invoices and presettlements to charge
 * transaction requests (CTRs). Every creation path ends in manageChargeTranMap, which reuses a
 * mapping already held in the charge's list for the same grouping or builds a new one, then sets
 * its keys, object references, tracking-list entries and request amount, and finally recomputes
 * the processed amount in both cases. mapAndLinkInvoiceAndCtr creates such a mapping and then
 * searches for a CTR for the invoice or presettlement in up to three passes. When a link is made,
 * the CTR's existing mappings are moved onto the invoice. Any grouping that lost its CTR, and any
 * presettled group that was linked to that CTR, is linked again through the same search.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.omp.customdb.YFS_Charge_Transaction_Request_MapImpl;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OMPChargeTransactionMappingCommon {

    /**
     * Invoice types that mapInvoiceToChargeTransactionRequest checks for; an invoice whose type is
     * not listed is never linked, and IN_STORE is listed but rejected as soon as the per-type
     * search starts.
     */
    private static final String[] CTR_INVOICE_TYPES = { "ORDER", "SHIPMENT", "RETURN", "IN_STORE" };

    private final static YFCLogCategory logger = YFCLogCategory.instance(OMPChargeTransactionMappingCommon.class);

    /**
     * Builds a non-forCharging mapping with no amount cap and no distributor data, using the
     * supplied context and summary rather than looking them up.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            YFSContext oCtx, IOMPChargeSummary<G> summary, boolean transactionalRecord, G group,
            YFS_Charge_Transaction charge) {
        return createMapping(oCtx, summary, transactionalRecord, group, charge, null);
    }

    private static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            YFSContext oCtx, IOMPChargeSummary<G> summary, boolean transactionalRecord, G group,
            YFS_Charge_Transaction charge, Double maxLimit) {
        return createMapping(oCtx, summary, null, transactionalRecord, group, charge, maxLimit, false);
    }

    private static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            YFSContext oCtx, IOMPChargeSummary<G> summary, IOMPChargeTransactionDistributorData<?> oData,
            boolean transactionalRecord, G group, YFS_Charge_Transaction charge, Double maxLimit, boolean forCharging) {
        return manageChargeTranMap(oCtx, summary, oData, transactionalRecord, null, charge, group, maxLimit, forCharging);
    }

    /**
     * A void group or charge falls back to the one already held by the mapping. The request amount
     * of an existing mapping is not recomputed here; only its object references and processed
     * amount are refreshed.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map updateMapping(
            YFSContext oCtx, IOMPChargeSummary<G> summary, boolean transactionalRecord,
            YFS_Charge_Transaction_Request_Map mapping, G group, YFS_Charge_Transaction charge) {
        if (YFCCommon.isVoid(group)) {
            group = mapping.getMappedGroup();
        }
        if (YFCCommon.isVoid(charge)) {
            charge = mapping.getChargeTransactionDetail();
        }
        return manageChargeTranMap(oCtx, summary, null, transactionalRecord, mapping, charge, group, null, false);
    }

    /**
     * Same as the four-argument form with forCharging false, so the tracked book amount can cap
     * the request.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            IOMPChargeTransactionDistributorData<?> oData, G group, YFS_Charge_Transaction charge) {
        return createMapping(oData, group, charge, false);
    }

    /**
     * Chooses the distributor data, derives an optional cap on the request amount from it, and
     * builds a transactional mapping whose summary comes from that data's root summary.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            IOMPChargeTransactionDistributorData<?> data, G group, YFS_Charge_Transaction charge, boolean forCharging) {
        IOMPChargeTransactionDistributorData<?> oData;
        if (!YFCCommon.isVoid(data.getChildStructs())) {
            // with child data, use the first one for in-person charges and the second one otherwise
            if (charge.isInPerson()) {
                oData = (IOMPChargeTransactionDistributorData) data.getChildStructs().get(0);
            } else {
                oData = (IOMPChargeTransactionDistributorData) data.getChildStructs().get(1);
            }
        } else {
            oData = data;
        }

        // An unmappable amount of zero means no cap. Example: unmappable 50 and tracked book 30
        // gives a cap of 30; unmappable 0 and tracked book 30 gives 30; unmappable 0 and tracked
        // book 0 or below leaves the cap null.
        Double maxLimit = (YFCDoubleUtils.equals(oData.getUnmappableAmount(), 0.0d) ? null : oData.getUnmappableAmount());
        // Limit by the tracked book amount unless mapping for charging.
        if (!forCharging && oData.getTrackedBookAmount() != null) {
            // if maxLimit is not null, then min with it
            if (maxLimit != null) {
                maxLimit = YFCDoubleUtils.min(maxLimit, oData.getTrackedBookAmount());
            }
            // if maxLimit is null and the tracked book amount is greater than 0, then set maxLimit
            else if (oData.getTrackedBookAmount() > 0) {
                maxLimit = oData.getTrackedBookAmount();
            }
        }

        // An invoice grouping that is already linked gets no maxLimit
        if (!YFCCommon.isVoid(group) && !YFCCommon.isObjectVoid(group.getLinkedGrouping())) {
            // This check comes after the tracked-book step, so for a linked invoice it discards
            // any cap computed above.
            if (group.isGroupTypeInvoice()) {
                maxLimit = null;
            }
        }

        return createMapping(oData, group, charge, forCharging, maxLimit);
    }

    private static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map createMapping(
            IOMPChargeTransactionDistributorData<?> oData, G group, YFS_Charge_Transaction charge, boolean forCharging,
            Double maxLimit) {
        // Always creates a transactional record, and passes maxLimit through unchanged, so callers
        // that reach this path directly skip the child-struct choice and the cap derivation.
        return createMapping(oData.getContext(), oData.getRootSummary().getChargeSummaryForGrouping(group), oData, true,
                group, charge, maxLimit, forCharging);
    }

    /**
     * Looks up the group's charge summary from the root summary and treats the mapping as
     * transactional.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map updateMapping(
            IOMPChargeTransactionDistributorData<?> oData, YFS_Charge_Transaction_Request_Map mapping, G group,
            YFS_Charge_Transaction charge) {
        return updateMapping(oData.getContext(), oData.getRootSummary().getChargeSummaryForGrouping(group), true, mapping,
                group, charge);
    }

    private static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map manageChargeTranMap(
            YFSContext oCtx, IOMPChargeSummary<G> summary, IOMPChargeTransactionDistributorData<?> oData,
            boolean transactionalRecord, YFS_Charge_Transaction_Request_Map mapping, YFS_Charge_Transaction charge, G group,
            Double maxLimit, boolean forCharging) {
        return manageChargeTranMap(oCtx, summary, oData, transactionalRecord, mapping, charge, group, maxLimit, forCharging,
                null);
    }

    /**
     * Charge and group must not be null, since both are dereferenced before any check. maxLimit
     * and forCharging only shape the request amount of a newly built mapping. A mapping in the
     * charge's list for an equal group takes priority over the mapping passed in.
     */
    public static <G extends IOMPChargeTransactionMappableGrouping> YFS_Charge_Transaction_Request_Map manageChargeTranMap(
            YFSContext oCtx, IOMPChargeSummary<G> summary, IOMPChargeTransactionDistributorData<?> oData,
            boolean transactionalRecord, YFS_Charge_Transaction_Request_Map mapping, YFS_Charge_Transaction charge, G group,
            Double maxLimit, boolean forCharging, Double dReqAmt) {
        YFS_Charge_Transaction_Request_Map authMapping = null;
        // The same flag feeds the charge's unmapped amount in both the request and processed
        // amount calculations, so they agree on how debit-to-debit distribution is counted.
        boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(oCtx, charge.getOrder());

        // check that there wasn't a pre-existing map in memory.
        List<YFS_Charge_Transaction_Request_Map> chargeTransactionRequestMappingList = charge
                .getChargeTransactionRequestMappingList();
        // A mapping found here replaces the mapping argument, so a second call for the same charge
        // and group returns the same object rather than a duplicate.
        for (YFS_Charge_Transaction_Request_Map map : chargeTransactionRequestMappingList) {
            if (group.equals(map.getMappedGroup())) {
                mapping = map;
                break;
            }
        }
        // New mappings get keys, listeners and list entries before the request amount is set,
        // because the charge's unmapped amount is computed against this mapping.
        if (YFCCommon.isVoid(mapping)) {
            mapping = getMapObj(oCtx, transactionalRecord);
            setKeys(mapping, group, charge);
            setObjects(mapping, group, charge);
            addMappingToTrackingLists(summary, mapping, charge, group, transactionalRecord);
            setRequestAmount(oData, mapping, group, charge, maxLimit, forCharging, preventDebitToDebitDist);
        } else {
            // Only references are refreshed for an existing mapping, keeping its stored keys and
            // request amount.
            setObjects(mapping, group, charge);
        }
        // Runs for new and existing mappings alike, so the processed amount always reflects the
        // current group, charge and request amount.
        setProcessedAmount(mapping, group, charge, forCharging, preventDebitToDebitDist);
        return mapping;
    }

    /**
     * Transactional mappings are built through the custom implementation class; others come from
     * the standard factory.
     */
    private static YFS_Charge_Transaction_Request_Map getMapObj(YFSContext oCtx, boolean transactionalRecord) {
        YFS_Charge_Transaction_Request_Map mapping;
        if (transactionalRecord) {
            mapping = new YFS_Charge_Transaction_Request_MapImpl(oCtx, true); // transactional
        } else {
            mapping = YFS_Charge_Transaction_Request_Map.newInstance(oCtx); // non-transactional
        }
        return mapping;
    }

    /**
     * The grouping key goes into the CTR key column or the invoice key column by group type; any
     * other group type, such as a presettlement, sets no grouping key here.
     */
    private static void setKeys(YFS_Charge_Transaction_Request_Map mapping, IOMPChargeTransactionMappableGrouping group,
            YFS_Charge_Transaction charge) {
        // assign the object's keys to the new mapping
        if (YFCCommon.equals(group.getGroupType(),
                IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)) {
            mapping.setCharge_Tran_Request_Key(group.getPrimaryKey());
        } else if (group.isGroupTypeInvoice()) {
            mapping.setOrder_Invoice_Key(group.getPrimaryKey());
        }
        // A charge with a void primary key leaves the charge key unset on the mapping.
        if (!YFCCommon.isVoid(charge.getPrimaryKey())) {
            mapping.setCharge_Transaction_Key(charge.getPrimaryKey());
        }
    }

    /**
     * Also called for reused mappings so they point at the charge and group of the current call.
     */
    private static void setObjects(YFS_Charge_Transaction_Request_Map mapping, IOMPChargeTransactionMappableGrouping group,
            YFS_Charge_Transaction charge) {
        mapping.setChargeTransactionDetail(charge);
        mapping.setMappedGroup(group);
    }

    private static <G extends IOMPChargeTransactionMappableGrouping> void addMappingToTrackingLists(
            IOMPChargeSummary<G> summary, YFS_Charge_Transaction_Request_Map mapping, YFS_Charge_Transaction charge, G group,
            boolean transactionalRecord) {
        // The summary listens for property changes on the mapping and records the charge; with a
        // null summary the mapping is only added to the lists below.
        if (summary != null) {
            mapping.addPropertyChangeListener(summary);
            summary.registerChargeTransaction(charge);
        }

        // add mapping to the charge's and the grouping's mapping lists (even for non-transactional mappings)
        charge.addChargeTransactionRequestMapping(mapping);
        group.addChargeTransactionRequestMapping(mapping);

        if (YFCCommon.equals(group.getGroupType(),
                IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)) {
            // Only a list that is already loaded is updated; an unloaded list is left alone.
            if (group.isMappedChargeTransactionsListLoaded()) {
                // keep the group's loaded list of mapped charges up to date
                group.getMappedChargeTransactions().add(charge);
            }
        }
    }

    /**
     * The request is the smallest of the group's remaining amount (taken as a magnitude), the
     * charge's unmapped amount and the cap, then made negative for a negative charge. Example:
     * group remaining -80 gives 80, unmapped 50, cap 30 gives 30; a charge request amount of -100
     * stores -30.
     */
    private static void setRequestAmount(IOMPChargeTransactionDistributorData<?> oData,
            YFS_Charge_Transaction_Request_Map mapping, IOMPChargeTransactionMappableGrouping group,
            YFS_Charge_Transaction charge, Double maxLimit, boolean forCharging, boolean preventDebitToDebitDist) {
        double remainingCTAmount = Math.abs(group.getRemainingRequiredChargeTranMapAmount(forCharging));
        double request = YFCDoubleUtils.min(remainingCTAmount, charge.getUnMappedAmount(mapping, preventDebitToDebitDist));
        if (!YFCCommon.isVoid(maxLimit)) {
            request = YFCDoubleUtils.min(request, maxLimit.doubleValue());
        }
        // A zero request is only logged; the mapping is still stored with 0.
        if (YFCDoubleUtils.equals(request, 0.0d) && mapping.isTransactional()) {
            logger.warn(
                    " - 0 - :A Transactional Charge Transaction Request Mapping was created for 0.  This could potentially lead to problems later.");
        }
        // The sign follows the charge's bucket value or request amount, not the group's remaining
        // amount, which was made absolute above.
        if (YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCorrectBucketValue(charge), 0.0d)
                || YFCDoubleUtils.lessThan(charge.getRequest_Amount(), 0.0d)) {
            request = -request;
        }

        mapping.setRequest_Amount(request);
    }

    /**
     * Repeats the calculation in setRequestAmount without changing the mapping; bMapTransactional
     * only decides whether a zero result is logged. The two must be changed together.
     */
    public static double getRequestAmtForMapping(YFS_Charge_Transaction_Request_Map mapping,
            IOMPChargeTransactionMappableGrouping group, YFS_Charge_Transaction charge, Double maxLimit, boolean forCharging,
            boolean preventDebitToDebitDist, boolean bMapTransactional) {
        double request = YFCDoubleUtils.min(Math.abs(group.getRemainingRequiredChargeTranMapAmount(forCharging)),
                charge.getUnMappedAmount(mapping, preventDebitToDebitDist));
        if (!YFCCommon.isVoid(maxLimit)) {
            request = YFCDoubleUtils.min(request, maxLimit.doubleValue());
        }
        if (YFCDoubleUtils.equals(request, 0.0d) && bMapTransactional) {
            logger.warn(
                    " - 0 - :A Transactional Charge Transaction Request Mapping was created for 0.  This could potentially lead to problems later.");
        }
        if (YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCorrectBucketValue(charge), 0.0d)
                || YFCDoubleUtils.lessThan(charge.getRequest_Amount(), 0.0d)) {
            request = -request;
        }

        return request;
    }

    /**
     * A charge that is not open gets a processed amount capped by its request amount, the group's
     * remaining amount, the charge's unmapped amount and the charge's processed bucket. The
     * comparison is done on magnitudes, and the sign of the request amount is applied afterwards.
     */
    private static void setProcessedAmount(YFS_Charge_Transaction_Request_Map mapping,
            IOMPChargeTransactionMappableGrouping group, YFS_Charge_Transaction charge, boolean forCharging,
            boolean preventDebitToDebitDist) {
        double processedAmount;
        if (!YFCCommon.isVoid(charge) && !OMPChargeTransactionHelper.isOpen(charge)) {
            boolean bReqAmntNegative = false;
            double dRequestedAmnt = (bReqAmntNegative ? -mapping.getRequest_Amount() : mapping.getRequest_Amount());
            // A negative request amount is flipped to its magnitude and remembered, so that all
            // four values are compared as positive numbers.
            if (YFCDoubleUtils.lessThan(dRequestedAmnt, 0)) {
                bReqAmntNegative = true;
                dRequestedAmnt = -dRequestedAmnt;
            }

            double dGroupRemainingAmnt = Math.abs(group.getRemainingRequiredChargeTranMapAmount(forCharging));
            if (!YFCCommon.isVoid(mapping.getProcessed_Amount())) {
                // Adds back what this mapping has already processed, because it is part of what
                // the group has used up. Example: request -40, group remaining 25, processed -10
                // gives 25 + 10 = 35.
                dGroupRemainingAmnt += (bReqAmntNegative ? -mapping.getProcessed_Amount() : mapping.getProcessed_Amount());
            }
            double dChargeUnmappedAmnt = charge.getUnMappedAmount(mapping, preventDebitToDebitDist);
            // the processed bucket of the charge also caps the processed amount
            double dChargeProcessBucket = Math.abs(charge.getProcessedBucketAmount());

            if (logger.isVerboseEnabled()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Setting processed amount for [").append(mapping.toString());
                stringBuilder.append("], min of:");
                stringBuilder.append(": Map requestedAmount ").append(dRequestedAmnt);
                stringBuilder.append(": Group remainingAmount ").append(dGroupRemainingAmnt);
                stringBuilder.append(": Charge unmappedAmount ").append(dChargeUnmappedAmnt);
                stringBuilder.append(": Charge processedAmount ").append(dChargeProcessBucket);
                logger.verbose(stringBuilder.toString());
            }

            // Processed amount is the request amount that fits within the group's remaining amount,
            // the charge's unmapped amount and the charge's processed bucket
            processedAmount = YFCDoubleUtils.min(YFCDoubleUtils.min(dRequestedAmnt, dGroupRemainingAmnt),
                    YFCDoubleUtils.min(dChargeUnmappedAmnt, dChargeProcessBucket));
            // Continuing the example with unmapped 50 and processed bucket 60, the minimum is 35,
            // stored as -35 because the request was negative.
            mapping.setProcessed_Amount(bReqAmntNegative ? -processedAmount : processedAmount);
        } else {
            logger.verbose("OPEN charge or no charge, setting processed amount to 0");
            // An open charge has no processed amount, so the mapping is reset to zero even if it
            // held a value before.
            mapping.setProcessed_Amount(0d);
        }
    }

    /**
     * Same as the forCharging variant with forCharging false.
     */
    public static YFS_Charge_Transaction_Request_Map mapAndLinkInvoiceAndCtr(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            IOMPChargeTransactionMappableGrouping oGrouping, YFS_Charge_Transaction oChargeTran) {
        return mapAndLinkInvoiceAndCtr(financialState, oGrouping, oChargeTran, false);
    }

    /**
     * The mapping is created before linking, so the first search pass can match a CTR against this
     * mapping's bucket value.
     */
    public static YFS_Charge_Transaction_Request_Map mapAndLinkInvoiceAndCtr(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            IOMPChargeTransactionMappableGrouping oGrouping, YFS_Charge_Transaction oChargeTran, boolean forCharging) {
        YFS_Charge_Transaction_Request_Map oMapping = createMapping(financialState, oGrouping, oChargeTran, forCharging);
        mapInvoiceToChargeTransactionRequest(financialState, oMapping);
        return oMapping;
    }

    /**
     * Uses the given cap as-is, without the child-struct choice or the cap derivation from the
     * distributor data.
     */
    public static YFS_Charge_Transaction_Request_Map mapAndLinkInvoiceAndCtr(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            IOMPChargeTransactionMappableGrouping oGrouping, YFS_Charge_Transaction oChargeTran, Double maxLimit) {
        YFS_Charge_Transaction_Request_Map oMapping = createMapping(financialState, oGrouping, oChargeTran, false, maxLimit);
        mapInvoiceToChargeTransactionRequest(financialState, oMapping);
        return oMapping;
    }

    private static void mapInvoiceToChargeTransactionRequest(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            YFS_Charge_Transaction_Request_Map oMapping) {
        // Links using the grouping the mapping points to, which for a new mapping is the group it
        // was created for.
        IOMPChargeTransactionMappableGrouping oInv = oMapping.getMappedGroup();
        mapInvoiceToChargeTransactionRequest(financialState, oMapping, oInv);
    }

    /**
     * oMapping may be null; the first search pass is then skipped and only the amount-based passes
     * run.
     */
    static void mapInvoiceToChargeTransactionRequest(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            YFS_Charge_Transaction_Request_Map oMapping, IOMPChargeTransactionMappableGrouping oInv) {
        // Only invoices and presettlements are linked; any other group type returns without
        // change.
        if (!oInv.isGroupTypeInvoice() && !IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence.PreSettlement
                .equals(oInv.getGroupType())) {
            // invoices and presettlements only
            return;
        }
        if (doneMakingLink(oInv)) {
            return;
        }

        // We can not link an invoice to a negative value CTR.
        if (YFCDoubleUtils.lessThan(oInv.getTotalRequiredChargeTranMapAmount(), 0.0d)) {
            return;
        }

        logger.beginTimer("mapInvoiceToChargeTransactionRequest");
        try {
            // All CTRs are taken, linked ones included, because the second pass may take over a
            // CTR linked to a grouping of a different amount.
            List<IOMPChargeTransactionMappableGrouping> allChargeTransactionRequests = getAllMappableCtrs(financialState,
                    false);
            if (allChargeTransactionRequests.isEmpty()) {
                logger.verbose("No unmapped CTRs found");
                return; // no CTRs
            }
            switch (oInv.getGroupType()) {
            case Invoice:
            case NegativeInvoice:
                // At most one listed type equals the invoice's type, so the search runs once or
                // not at all; the cast requires invoice groups to be YFS_Order_Invoice objects.
                for (String invoiceType : CTR_INVOICE_TYPES) {
                    if (YFCCommon.equals(invoiceType, ((YFS_Order_Invoice) oInv).getInvoice_Type())) {
                        mapInvoiceToChargeTransactionRequest(financialState, oMapping, oInv, allChargeTransactionRequests,
                                invoiceType);
                    }
                }
                break;
            case PreSettlement:
                // A presettlement passes a null type, which the search treats as the presettlement
                // case.
                mapInvoiceToChargeTransactionRequest(financialState, oMapping, oInv, allChargeTransactionRequests, null);
                break;
            default:
                break;
            }
        } finally {
            // In finally so the timer ends on the early return for an empty CTR list as well.
            logger.endTimer("mapInvoiceToChargeTransactionRequest");
        }
    }

    /**
     * Returns a modifiable copy of all mappable CTR objects. If onlyUnlinked is true then CTRs that are already linked
     * are removed from the list.
     */
    public static List<IOMPChargeTransactionMappableGrouping> getAllMappableCtrs(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, boolean onlyUnlinked) {

        // Copied into a new list so that removing entries never changes the financial state's own
        // list.
        List<IOMPChargeTransactionMappableGrouping> allChargeTransactionRequests = new ArrayList<IOMPChargeTransactionMappableGrouping>();
        allChargeTransactionRequests.addAll(financialState.getAllChargeTransactionRequests());

        if (onlyUnlinked) {
            for (Iterator itr = allChargeTransactionRequests.iterator(); itr.hasNext();) {
                IOMPChargeTransactionMappableGrouping ctr = (IOMPChargeTransactionMappableGrouping) itr.next();

                // Any CTR with a linked grouping is removed here, so with onlyUnlinked true the
                // result holds only unlinked CTRs.
                if (!YFCCommon.isObjectVoid(ctr.getLinkedGrouping())) {
                    itr.remove();
                    continue;
                }
                if (!YFCCommon.isObjectVoid(ctr.getLinkedGrouping())
                        && YFCDoubleUtils.equals(ctr.getLinkedGrouping().getTotalRequiredChargeTranMapAmount(),
                                ctr.getTotalRequiredChargeTranMapAmount())) {
                    itr.remove();
                }
            }
        }
        return allChargeTransactionRequests;
    }

    private static void mapInvoiceToChargeTransactionRequest(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            YFS_Charge_Transaction_Request_Map oMapping, IOMPChargeTransactionMappableGrouping oInv,
            List<IOMPChargeTransactionMappableGrouping> allChargeTransactionRequests, String invoiceType) {

        // We do not map in store invoices to CTRs.
        if (YFCObject.equals("IN_STORE", invoiceType)) {
            logger.verbose("Do not map In Store invoices to CTRs.");
            return;
        }

        // A null type marks a presettlement; it only changes what is logged.
        if (YFCCommon.isVoid(invoiceType)) {
            logger.verbose("Presettlement, mapping to existing CTR");
        } else {
            if (logger.isVerboseEnabled()) {
                logger.verbose("Invoice of type " + invoiceType + ", mapping to existing CTR");
            }
        }
        // if oMapping is NULL, the invoice/presettlement only needs to be linked to a CTR.

        // Attempt to find an unlinked CTR whose remaining amount equals the amount of the mapping.
        if (!YFCCommon.isVoid(oMapping)) {
            logger.verbose("attempting to find CTR that was for the amount of this mapping");
            // First pass: an unlinked CTR whose remaining amount equals this mapping's bucket
            // value.
            for (IOMPChargeTransactionMappableGrouping ctr : allChargeTransactionRequests) {
                if (YFCCommon.isObjectVoid(ctr.getLinkedGrouping())
                        && YFCDoubleUtils.equals(ctr.getRemainingRequiredChargeTranMapAmount(),
                                oMapping.getCorrectBucketValue())) {
                    makeLinksBetweenInvoiceAndCtr(financialState, oInv, ctr);
                    // An invoice stops at the first link, while a presettlement keeps linking
                    // every other match in this pass.
                    if (oInv.isGroupTypeInvoice()) {
                        break;
                    }
                }
            }
        }
        if (doneMakingLink(oInv)) {
            return;
        }

        // Next, attempt to find a CTR that was the same amount as the invoice/presettlement
        // even if the CTR is already linked, unless its linked grouping has that same amount.
        logger.verbose(
                "attempting to find CTR that was for the amount of this invoice/Presettlement even if CTR is already linked");
        // Second pass: a CTR with the same total as the invoice or presettlement. A CTR is skipped
        // when it is already linked to a grouping of that same total. Example: invoice 100, CTR A
        // of 100 linked to a grouping of 100 is skipped; CTR B of 100 linked to a grouping of 60
        // is taken, and the 60 grouping is linked again afterwards.
        for (IOMPChargeTransactionMappableGrouping ctr : allChargeTransactionRequests) {
            if (!(!YFCCommon.isObjectVoid(ctr.getLinkedGrouping()) && YFCDoubleUtils
                    .equals(ctr.getLinkedGrouping().getTotalRequiredChargeTranMapAmount(), oInv.getTotalRequiredChargeTranMapAmount()))
                    && YFCDoubleUtils.equals(ctr.getTotalRequiredChargeTranMapAmount(), oInv.getTotalRequiredChargeTranMapAmount())) {
                makeLinksBetweenInvoiceAndCtr(financialState, oInv, ctr);
                if (oInv.isGroupTypeInvoice()) {
                    break;
                }
            }
        }
        if (doneMakingLink(oInv)) {
            return;
        }

        // Finally, grab the first CTR we find that hasn't been linked yet.
        logger.verbose("attempting to find CTR that hasn't been linked yet.");
        // Last pass: unlinked CTRs in list order, whatever their amount.
        for (IOMPChargeTransactionMappableGrouping ctr : allChargeTransactionRequests) {
            if (YFCCommon.isObjectVoid(ctr.getLinkedGrouping())) {
                makeLinksBetweenInvoiceAndCtr(financialState, oInv, ctr);
                // A presettlement may take several CTRs here, until doneMakingLink reports that
                // the linked CTR totals equal its required total.
                if (doneMakingLink(oInv)) {
                    break;
                }
            }
        }
        if (doneMakingLink(oInv)) {
            return;
        }

        logger.verbose("No CTR found");
    }

    private static boolean doneMakingLink(IOMPChargeTransactionMappableGrouping oInv) {
        // Any grouping with a linked grouping counts as done.
        boolean complete = !YFCCommon.isObjectVoid(oInv.getLinkedGrouping());

        // An unlinked presettled group is done once the total of its CTR links equals its required
        // total. Example: required 150 with CTRs of 100 and 50 linked gives 150, so it is done.
        if (!complete && !oInv.isGroupTypeInvoice() && oInv instanceof OMPPreSettledMappingGroup) {
            OMPPreSettledMappingGroup presettledGroup = (OMPPreSettledMappingGroup) oInv;
            double presettledMappedAmount = presettledGroup.getTotalRequiredChargeTranMapAmount();
            complete = YFCDoubleUtils.equals(presettledGroup.getCtrLinkedTotal(null), presettledMappedAmount);
        }

        return complete;
    }

    @SuppressWarnings("unchecked")
    private static void makeLinksBetweenInvoiceAndCtr(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            IOMPChargeTransactionMappableGrouping oInvOrPresettled, IOMPChargeTransactionMappableGrouping ctr) {
        logger.verbose("Linking Invoice/Presettlement " + oInvOrPresettled.getPrimaryKey() + " to CTR " + ctr.getPrimaryKey());
        // The CTR's own summary is fetched first so its book amount can be cleared once its
        // mappings move to the invoice.
        IOMPChargeSummary<IOMPChargeTransactionMappableGrouping> tmp = ((YFSChargeSummary) financialState.getRootSummary())
                .getChargeSummaryForGrouping(ctr);
        YFSChargeSummary<IOMPChargeTransactionMappableGrouping> ctrSummary = (YFSChargeSummary<IOMPChargeTransactionMappableGrouping>) tmp;

        IOMPChargeTransactionMappableGrouping oldinv = null;
        if (!YFCCommon.isObjectVoid(ctr.getLinkedGrouping())) {// CTR is already linked to existing invoice / presettlement,
                                                               // we'll remove the link and set the old invoice / presettlement
                                                               // to be redistributed
            oldinv = ctr.getLinkedGrouping();
            // A CTR taken from another grouping has that link undone first, and that grouping is
            // kept in oldinv to be linked again at the end.
            financialState.registerTrackedBookAmount(ctr, false);
            oldinv.linkToGrouping(null);
        }
        if (oInvOrPresettled.isGroupTypeInvoice()) {
            Map<String, OMPPreSettledMappingGroup> preSettledGroupMap = ((YFSChargeSummary) financialState.getRootSummary())
                    .getPreSettledGroup();
            // The array is sized from the presettled group map, or 1 when the map is void; groups
            // that are not linked to this CTR leave a null slot.
            int count = (YFCCommon.isVoid(preSettledGroupMap) ? 1 : preSettledGroupMap.size());

            OMPPreSettledMappingGroup rerunPresettledLink[] = new OMPPreSettledMappingGroup[count];

            int i = 0;
            for (OMPPreSettledMappingGroup group : (YFCCommon.isVoid(preSettledGroupMap)
                    ? new ArrayList<OMPPreSettledMappingGroup>() : preSettledGroupMap.values())) {
                // Must be collected before the links below change, since it records which
                // presettled groups had values linked to this CTR.
                if (!YFCCommon.isVoid(group)) {
                    // remember the presettled groups linked to this CTR so their links can be rerun
                    rerunPresettledLink[i++] = (YFCCommon.isVoid(group.getCtrLinkedValues(ctr))) ? null : group;
                }
            }

            // CTR being mapped to invoice. Re-map all charge mappings to be mapped to the invoice.
            oInvOrPresettled.linkToGrouping(ctr);
            // Links run both ways, so the invoice and the CTR each report the other as their
            // linked grouping.
            ctr.linkToGrouping(oInvOrPresettled);

            oInvOrPresettled.getRemainingRequiredChargeTranMapAmount();

            List<YFS_Charge_Transaction_Request_Map> ctrmList = ctr.getChargeTransactionRequestMapList();
            // Each mapping of the CTR loses its CTR key and reference and is removed from both the
            // CTR's list and the charge's list. A mapping to the invoice is then made with the old
            // bucket value as its cap.
            for (Iterator<YFS_Charge_Transaction_Request_Map> itr = ctrmList.iterator(); itr.hasNext();) {
                YFS_Charge_Transaction_Request_Map map = itr.next();

                map.setCharge_Tran_Request_Key("");
                map.setChargeTransactionRequest(null);
                map.setMappedGroup(oInvOrPresettled);
                itr.remove();
                map.getChargeTransactionDetail().getChargeTransactionRequestMappingList().remove(map);
                // Because the old mapping was just removed from the charge's list, this builds a
                // new mapping unless the charge already holds one for the invoice, in which case
                // that mapping is reused and only its processed amount is recomputed.
                createMapping(financialState, oInvOrPresettled, map.getChargeTransactionDetail(), false,
                        Double.valueOf(map.getCorrectBucketValue()));
            }

            financialState.registerTrackedBookAmount(ctr, true);// ctr has been removed from book amount
            // The CTR's book amount is zeroed after its mappings have moved to the invoice.
            ctrSummary.setBookAmount(0d);

            // Rerun pre-settlement CTR mapping now that CTR has been linked to invoice
            for (OMPPreSettledMappingGroup group : rerunPresettledLink) {
                // Presettled groups that were linked to this CTR are searched again with no
                // mapping and only the CTRs that are now unlinked.
                if (!YFCCommon.isVoid(group)) {
                    mapInvoiceToChargeTransactionRequest(financialState, null, group, getAllMappableCtrs(financialState, true),
                            null);
                }
            }
        } else {// Presettlement is being linked to CTR
            // A presettlement only links both ways; its CTR's mappings and book amount stay as
            // they are.
            oInvOrPresettled.linkToGrouping(ctr);
            ctr.linkToGrouping(oInvOrPresettled);
        }

        // Runs after the new links exist, so the displaced grouping is offered only CTRs that are
        // unlinked when the list is built, and the CTR just taken is not among them.
        if (!YFCCommon.isVoid(oldinv)) {
            // The old invoice / presettlement lost its CTR and needs to be linked to another unlinked CTR.
            mapInvoiceToChargeTransactionRequest(financialState, null, oldinv, getAllMappableCtrs(financialState, true), null);
        }
    }

}
