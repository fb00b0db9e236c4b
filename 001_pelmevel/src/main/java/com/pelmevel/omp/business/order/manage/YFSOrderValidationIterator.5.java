package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Overrides the line, end-of-lines and header hooks of YFSOrderIterator to reprice lines and
 * enforce order validation rules; each hook returns null.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

    /**
     * Iterator method: reprices the line when a price-relevant attribute changed and sets the
     * segment details on new lines
     *
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     * @param parentRetVal
     * @return
     */
    @Override
    protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template)
    {
        cat.debug("<----------------- begin finishOrderLineActions -------------------------->");
        boolean bIsPriceLockedActive; // default is false

        // Repricing needs both a pricing requirement on the line and at least one of these
        // changes. The draft confirmation check is reached only when all the earlier changes are
        // false.
        if ((OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, oOrderLine)) && (
        (oOrderHeader.priceAttrChanged()) || //sent in a price attribute change
                (oOrderLine.priceAttrChanged()) || //sent in price attribute change for price
                (oOrderLine.isQuantityCanceled()) ||
                (oOrderLine.isQuantityAdded("")) ||
                (draftConfirmationNeedsReprice(oEnv, oOrderHeader)) || //call function to see if draft order is being confirmed and needs to be re-priced
                (oOrderLine.hasAttributeChanged("", "ItemID")) ||
                (oOrderLine.hasAttributeChanged("", "UnitOfMeasure"))
        )) {

            cat.debug("<-------------- before calling YFSPrice.determinePriceForLine ------------->");
            /**
             * A line with Is_Price_Locked set is not repriced
             */

            bIsPriceLockedActive = false;

            // Only the exact value Y locks the price; null or any other value leaves the line open
            // to repricing.
            if (YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y")) {
                bIsPriceLockedActive = true;
            }

            if (bIsPriceLockedActive == false) {
                cat.debug("<-------------- before calling YFSPrice.determinePriceForLine ------------->");
                // lines received as components are not repriced

                if (!YFCCommon.equals(oOrderLine.getReceived_As_Components(), "Y")) {
                    // only repriced here when the deprecated pricing engine is in use
                    if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
                        // Reached only for unlocked lines not received as components, and only
                        // with the deprecated pricing engine in use; otherwise no pricing is done
                        // here.
                        YFSPrice.determinePriceForLine(oEnv, oOrderHeader, oOrderLine);
                    }
                }
            }
        }

        cat.debug("morgan@@@ oOrderLine.getAction() : " + oOrderLine.getAction());
        cat.debug("morgan@@@ oOrderHeader.getAction() : " + oOrderHeader.getAction());

        if (oOrderLine.isNewRecord()) {
            // Segment and segment type are set only for new lines on orders without a chain type.
            if (YFCCommon.isVoid(oOrderHeader.getChain_Type())) {
                YFSOrderLineValidator.getInstance().validateAndSetSegmentAndSegmentType(oEnv, oOrderLine, oOrderHeader);
            }
        }

        cat.debug("<----------------- end finishOrderLineActions -------------------------->");
        return null;
    }

    /**
     * Revalidates the order line charges and taxes and applies the changed charges and taxes
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     * @param bRevalidateCharges whether line awards, charges and taxes are revalidated
     */
    public void finishOrderLineRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, boolean bRevalidateCharges)
    {
        cat.debug("<----------------- begin finishOrderLineRepricingActions -------------------------->");
        boolean lineTaxRecomputaionRequiredFlag = false;
        // The SHIPTO mod type is added only for existing lines whose ShipToKey attribute itself
        // changed. Tax recalculation is needed when both addresses exist and a compared field
        // differs, or when there was no old address but there is a current one; with no current
        // address the flag stays false.
        if (oOrderLine.hasShipToKeyChanged()) {
            if ((!oOrderLine.isNewRecord()) && oOrderLine.hasAttributeChanged("", "ShipToKey")) {
                oOrderLine.addModType("SHIPTO");
            }
            String sOldShipToKey = (String) oOrderLine.getOldValue("ShipToKey");
            YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey, YFS_Order_Line.getTableCode());
            YFS_Person_Info currentPersonInfo = oOrderLine.getShipTo(oEnv, false);
            if ((!YFCCommon.isVoid(oldPersonInfo)) && (!YFCCommon.isVoid(currentPersonInfo))) {
                lineTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo, currentPersonInfo);
            } else if (YFCCommon.isVoid(oldPersonInfo) && (!YFCCommon.isVoid(currentPersonInfo))) {
                lineTaxRecomputaionRequiredFlag = true;
            }
        }

        /*
       * need to recalculate entitlement details considering item/UOM change
       */
        if (oOrderLine.hasAttributeChanged("", "ItemID") || oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine.isNewRecord()) {
            YFSOrderLineValidator.getInstance().validatePricingEntitlementDetails(oEnv, oOrderHeader, oOrderLine, false);

        }

        // Awards are processed before charges and charges before taxes, each called without
        // pass-through or parent values.
        if (bRevalidateCharges) {
            iteratorLineAwardActions(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
            iteratorLineCharges(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
            iteratorLineTaxes(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
        }

        /* Price changes on an existing, not cancelled line with no remaining quantity are rejected
       * unless the internal app flag is set or price changes after invoicing are allowed
       */

        if (((oOrderLine.priceAttrChanged())
                || (oOrderLine.chargesChanged())
                || hasOptionPriceChanged(oOrderLine)
                || (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly"))
        ) && (!oOrderHeader.getBooleanInternalAppFlag()) && (!oOrderHeader.isPriceChangePostInvoiceAllowed()) && (oOrderLine.getRemainingQty() <= 0.0d) && (!oOrderLine.hasAttributeChanged("", "OrderedQty"))
                && !oOrderLine.isNewRecord() && !isOrderLineCancelled(oOrderLine)) {
            // Rejected only when every condition holds: a price, charge, option price or info-only
            // flag change on an existing line that is not cancelled, has no remaining quantity and
            // keeps its ordered quantity, with neither the internal app flag nor post-invoice
            // price changes set. A line with remaining quantity 0 and a new unit price fails here;
            // the same change sent with a new ordered quantity passes.
            YFCException ex = new YFCException("OMP79_0020");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        } else {
            if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
                oOrderLine.fixPriceInfoFlagChange(oOrderHeader);
            }
            if ((oOrderLine.chargesChanged())
                    || (!YFCDoubleUtils.equals(oOrderLine.getChangedQty(""), 0.0d))
                    || (oOrderLine.hasAttributeChanged("", "ActualPricingQty"))
                    || hasOptionPriceChanged(oOrderLine)
                    || lineTaxRecomputaionRequiredFlag
                    || (oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))) {
                // Taxes are recomputed from the new charges only when the caller sent no tax
                // changes. An InvoicedQuantity change alone turns recomputation off; together with
                // an ActualPricingQty change it turns it on, even when taxes were sent.
                boolean bRecomputeTax = !oOrderLine.taxesChanged();

                if (oOrderLine.hasAttributeChanged("", "ActualPricingQty") && oOrderLine.hasAttributeChanged("", "InvoicedQuantity")) {
                    // if invoiced_qty changed as well as actual_pricing_qty, recompute the tax as well
                    bRecomputeTax = true;
                } else if (oOrderLine.hasAttributeChanged("", "InvoicedQuantity")) {
                    bRecomputeTax = false;
                }
                oOrderLine.applyNewCharges(oEnv, bRecomputeTax);
            }

            if (oOrderLine.taxesChanged()) {
                oOrderLine.applyNewTaxes(oEnv);
            }

            if (oOrderLine.taxesChanged() || oOrderLine.chargesChanged() || oOrderLine.priceAttrChanged() || oOrderLine.isQuantityCanceled() || oOrderLine.isQuantityAdded("") || oOrderLine.hasAttributeChanged("", "InvoicedQuantity")
                    || oOrderLine.hasAttributeChanged("", "SettledQuantity")) {
                // Pre-settlement runs for any change that affects the line amount or the invoiced
                // or settled quantities.
                YFSPreSettlementHandler.processLinePreSettlement(oEnv, oOrderHeader, oOrderLine);
            }

            // Lines with zero ordered quantity skip the status check here; endOrderLines runs the
            // same check again for changed existing lines.
            if ((!oOrderLine.isNewRecord()) && (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0d))) {
                YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
            }
            cat.debug("<----------------- end finishOrderLineRepricingActions -------------------------->");
        }
    }

    /**
     * Returns true if no line status other than 9000 or 1400 holds a positive quantity
     *
     * @param oOrderLine
     * @return
     */
    private boolean isOrderLineCancelled(YFS_Order_Line oOrderLine) {
        // True when every status holding a positive quantity is 9000 or 1400. Statuses with zero
        // quantity are ignored, and an empty status list gives true. Example: 9000 with 5 and 1100
        // with 0 gives true; adding 1100 with 1 gives false.
        List colStatus = oOrderLine.getStatusCollection();
        boolean isCancelled = true;
        for (Iterator it = colStatus.iterator(); it.hasNext(); ) {
            YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
            // A prefix match, so sub-statuses such as 9000.100 count as the base status.
            if (!(oSt.getStatus().startsWith("9000") || oSt.getStatus().startsWith("1400")) && YFCDoubleUtils.greaterThan(oSt.getQuantity(), 0d)) {
                isCancelled = false;
            }

        }
        return isCancelled;
    }

    /**
     * Method to check whether tax should be recomputed i.e. any address fields that impact tax is changed
     *
     * @param old
     * @param current
     * @return
     */
    protected boolean shouldTaxbeRecalculated(YFS_Person_Info old, YFS_Person_Info current) {
        // Any difference in these eleven fields, including the preferred ship address value,
        // counts as a change that needs tax recalculation.
        if ((YFCCommon.equals(old.getAddress_Line1(), current.getAddress_Line1()))
                && (YFCCommon.equals(old.getAddress_Line2(), current.getAddress_Line2()))
                && (YFCCommon.equals(old.getAddress_Line3(), current.getAddress_Line3()))
                && (YFCCommon.equals(old.getAddress_Line4(), current.getAddress_Line4()))
                && (YFCCommon.equals(old.getAddress_Line5(), current.getAddress_Line5()))
                && (YFCCommon.equals(old.getAddress_Line6(), current.getAddress_Line6())) && (YFCCommon.equals(old.getCountry(), current.getCountry())) && (YFCCommon.equals(old.getZip_Code(), current.getZip_Code()))
                && (YFCCommon.equals(old.getState(), current.getState())) && (YFCCommon.equals(old.getCity(), current.getCity()))
                && (YFCCommon.equals(old.getPreferred_Ship_Address(), current.getPreferred_Ship_Address()))) {
            // No change in addresses
            return false;
        } else {
            return true;
        }
    }

    /**
     * Iterator method: Logic that applies after processing the order lines in the extension order object
     *
     * @param oEnv
     * @param oOrderHeader
     * @param parentRetVal
     * @return
     */
    @Override
    protected Object endOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.debug("<----------------- begin endOrderLines -------------------------->");
        /* Analyze the entire order graph and set some attributes on the
       * participating lines
       */
        AnalyzeGraphAndSetLineAttributes(oEnv, oOrderHeader);

        // List to keep track of Transactional Line Ids
        List colTransactionalLineId = new ArrayList();

        // Only new or changed lines take part, so the duplicate Transactional_Line_Id check
        // compares these lines with each other, not with unchanged lines of the order. Two new
        // lines both sent with T1 fail with OMP10077 on the second one.
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            if (oOrderLine.isNewRecord() || oOrderLine.hasObjectChanged()) {
                if (!(oOrderLine.isNewRecord())) {

                    // Existing lines are validated against their status while they keep a positive
                    // ordered quantity, or when a CHANGE_PIPELINE mod type is set, even at zero
                    // quantity.
                    if (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0d) || oOrderLine.getModTypeSet().contains("CHANGE_PIPELINE")) {
                        YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
                    }
                }

                // the allocate date is set for new lines and when the earliest
                // ship date or earliest delivery date changes

                if ((oOrderLine.isNewRecord()) || (oOrderLine.hasAttributeChanged("", "EarliestShipDate")) || (oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate"))) {
                    oOrderLine.setAllocateDate();
                }

                if (!YFCCommon.isVoid(oOrderLine.getTransactional_Line_Id())) {
                    if (colTransactionalLineId.contains(oOrderLine.getTransactional_Line_Id())) {
                        YFCException ex = new YFCException("OMP10077");
                        ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                        ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                        ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                        throw ex;
                    } else {
                        colTransactionalLineId.add(oOrderLine.getTransactional_Line_Id());
                    }
                }
                handleAnswerSets(oEnv, oOrderHeader, oOrderLine);
            }
        }

        // Runs over all lines of the order, not only the new or changed ones.
        synchFlaggedWorkOrders(oOrderHeader);

        //checks if line.Ship_Node and Scheduled status have not been set at the same time for single node order
        checkIfNodeChangedForScheduledLines(oEnv, oOrderHeader);

        cat.debug("{{{{{{{{{{{{{{{before validateCircularDependency }}}}}}}}}}}}}}}}}}}}}");
        cat.debug("<----------------- end endOrderLines -------------------------->");
        return null;
    }

    /**
     * Retains the answer sets when the ship to key changes and the line retains answer sets,
     * and copies the answer set address from the customer when the ship to id changes
     *
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    private void handleAnswerSets(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        String sOldShipTo = oLine.getOldShipToKey();
        String sShipTo = (oLine.getShipToAddress() == null) ? null : oLine.getShipToAddress().getPerson_Info_Key();

        cat.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: " + sOldShipTo);
        cat.debug("%%%%%%%%%% NEW PERSON INFO SHIP TO KEY: " + sShipTo);

        // Answer sets are retained only when ShipToKey changed and Retain_Answer_Sets is exactly
        // Y. sShipTo is null when the line has no ship-to address.
        if (oLine.hasAttributeChanged("", "ShipToKey") && YFCCommon.equals("Y", oLine.getRetain_Answer_Sets())) {
            cat.debug("RETAIN ANSWER SET for orderLine is on && SHIPTO has changed");
            OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, sShipTo);
        }

        YFS_Customer oCustomer = oLine.getCustomer();
        // Copying from the customer depends only on a ShipToID change, not on the retain flag.
        if (oLine.hasAttributeChanged("", "ShipToID")) {
            OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(oEnv, oOrder, oCustomer, sShipTo);
        }
    }

    private void synchFlaggedWorkOrders(YFS_Order_Header oOrderHeader) {
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            // Lines without a current work order are skipped. The flag is only ever set here,
            // never cleared.
            if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
                continue;
            }
            YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();
            /* Flag the work order when an answers change requires a capacity update
           */

            if (oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
                oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            }

        }
    }

    /**
     * Verifies if line ship node and scheduled status not changed at order order line level
     * @param oEnv
     * @param oOrderHeader
     */
    private void checkIfNodeChangedForScheduledLines(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        boolean bSingleNode = oOrderHeader.isLineShipFromSingleNode(oEnv);
        // The check applies only to orders that ship lines from a single node. An existing
        // scheduled line whose ShipNode changed fails with OMP11039_55SP1 unless
        // NodeChangedBySchedule is set on it.
        if (!bSingleNode) return;
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            if ((!oOrderLine.isNewRecord()) && oOrderLine.hasAttributeChanged("", "ShipNode") && oOrderLine.isScheduled(oEnv) && YFCCommon.isVoid((Object) oOrderLine.getAttribute("NodeChangedBySchedule"))) {
                YFCException ex = new YFCException("OMP11039_55SP1");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("ShipLineFromSingleNode", String.valueOf(bSingleNode));
                ex.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
                ex.setAttribute("OldShipNode", (String) oOrderLine.getOldValue("", "ShipNode"));
                throw ex;
            }
        }
    }

    /**
     * Analyzes the order graphs, checks for circular dependencies and sets the
     * completion dates, wait flags and bundle quantities on the lines
     *
     * @param oEnv
     * @param oOrderHeader
     */
    private void AnalyzeGraphAndSetLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        cat.debug("  ---------- entered AnalyzeGraphAndSetLineAttributes method -----------");
        YFSOrderGraph graph;
        // Relationship cycles are checked only when line relationships changed. The dependency
        // graph is always built, and every node gets its dates and wait flag before its own cycle
        // check.
        if (oOrderHeader.isOrderLineRelationshipChanged()) {
            YFSOrderRelGraph oGraph = YFSOrderGraphUtil.getOrderRelGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderRelGraph());
            Collection oRelNodeList = oGraph.getNodes();
            for (Iterator i = oRelNodeList.iterator(); i.hasNext(); ) {
                YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
                YFS_Order_Line oLine = oNode.getOrderLine();
                YFSOrderLineValidator.getInstance().checkOrderRelCircularDependency(oEnv, oLine, oGraph);
            }
        }
        graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null, true);
        Collection oNodeList = graph.getNodes();
        for (Iterator i = oNodeList.iterator(); i.hasNext(); ) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
            YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv, oLine, oNode);
            YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
        }
        // Bundle quantities are set only after every node of the graph has been processed.
        setBundleQuantities(oEnv, oOrderHeader, graph);
        cat.debug(" ---------- end AnalyzeGraphAndSetLineAttributes method ------------");
    }

    /**
     * Verifies the order level integrity rules
     *
     * @param oEnv
     * @param oOrderHeader
     * @param template
     * @return
     */
    @Override
    protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {
        cat.debug("<----------------- begin finishOrderHeaderActions -------------------------->");
        //check if number of items in an order exceeds the configured limit
        validateOrderQuantityLimit(oOrderHeader, false);
        /*retrieve and save currency conversion rate*/
        if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
            // The conversion rate is set only for new orders or drafts being confirmed; later
            // changes to a confirmed order get no new rate here.
            YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);
        }

        cat.debug("Doing checks for ReturnByGiftRecipient");
        if (oOrderHeader.isReturn() && YFCCommon.equals("Y", oOrderHeader.getReturn_By_Gift_Recipient())) {
            cat.debug("Doing ship to check");
            YFSOrderValidator.getInstance().validateShipToForReturnByGiftRecipient(oEnv, oOrderHeader);
        }

        // New orders skip the status-based header validation.
        if (!oOrderHeader.isNewRecord()) {
            YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);
        }

        if (oOrderHeader.isNewRecord()) {
            // A new order starts with no mod types and no pending adjustment invoice.
            oOrderHeader.setModTypeSet(null);
            oOrderHeader.setAdjustment_Invoice_Pending("N");
        }

        // Date dependency analysis runs for every order, after all the header checks above.
        analyzeDependencyOnDateChange(oEnv, oOrderHeader);
        cat.debug("<----------------- end finishOrderHeaderActions -------------------------->");

        return null;
    }

}
