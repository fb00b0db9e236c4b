package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.struct.OMPChargeTransactionParentMappingStruct;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.omp.business.payment.struct.OMPRemainderForDynamicMapping;
import com.pelmevel.omp.business.payment.validation.OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappablePayment;
import com.pelmevel.shared.omp.payment.OMPDistributionMatchingHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.ue.OMPModifyChargeTransactionRequestMappingUE;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Maps charge transactions (authorizations, then charges) to groupings (invoices, charge
 * transaction requests, pre-settlement, remainder) by exact match first and best match second.
 * Amounts that cannot be mapped are carried as skipped amounts on the groupings. One instance
 * keeps the keys returned by the user exit in its lists, and those lists are never cleared.
 */
public class OMPPaymentTransactionDynamicDistributor implements IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> {

    /**
     * Iteration cap used when the configured or computed bound cannot be used. It is also used
     * when the computed bound is no larger than the lower bound.
     */
    private static final int DEFAULT_MAX_ITERATIONS = 50000;
    private static final YFCLogCategory logger = YFCLogCategory.instance(OMPPaymentTransactionDynamicDistributor.class);
    private final YFSRequestCollection rcInstance;
    private final boolean processOrderPaymentsMode;
    private int maxIterations;
    private int warnIterations;
    /**
     * Keys matched by getMatchingEntry while the user exit output is read. They are later compared
     * against the groupings that already held mappings.
     */
    private List<String> invoicesFromUE = new ArrayList<String>();
    private List<String> chargeTransactionsFromUE = new ArrayList<String>();
    private List<String> chargeTransactionRequestsFromUE = new ArrayList<String>();

    public OMPPaymentTransactionDynamicDistributor() {
        this.rcInstance = new YFSRequestCollection();
        this.processOrderPaymentsMode = false;
    }

    /**
     * The request collection passed in is shared with the caller and is not copied. createOnline
     * becomes the order payments processing mode for every struct this instance creates.
     */
    OMPPaymentTransactionDynamicDistributor(YFSRequestCollection requestCollectionInstance, boolean createOnline) {
        this.rcInstance = requestCollectionInstance;
        this.processOrderPaymentsMode = createOnline;
    }

    /**
     * Caps the number of loop iterations at twice the order total in minor units, limited by the
     * configured upper bound. For example, a total of 123.45 gives 24690 iterations, and a total
     * of 400.00 gives 80000, which is capped to 50000. The warning threshold is half the cap plus
     * 2, so a cap of 50000 warns at iteration 25002.
     */
    private void calcMaxIterations(YFS_Order_Header oOrder) {
        // This is Integer.MAX_VALUE. Staying below it keeps the cast to int from overflowing.
        final double ABSOLUTE_MAX = 2147483647D;
        int upperBound = DEFAULT_MAX_ITERATIONS;
        int lowerBound = 10;
        int doubleOrderTotal;

        try {
            if (!YFCCommon.isVoid(YFSSystem.getProperty("yfs.payment.dynamicDistribution.upperBound"))) {
                upperBound = Integer.parseInt(YFSSystem.getProperty("yfs.payment.dynamicDistribution.upperBound"));
            }

            // Math.abs makes a negative order total give a positive cap.
            double totalMax = Math.abs(YFCDoubleUtils.roundOff((oOrder.getTotal_Amount() * 2 * 100), 0));
            if (YFCDoubleUtils.lessThan(totalMax, ABSOLUTE_MAX)) {
                doubleOrderTotal = (int) totalMax;
                if (doubleOrderTotal < upperBound) {
                    maxIterations = doubleOrderTotal;
                } else {
                    maxIterations = upperBound;
                }
            } else {
                maxIterations = upperBound;
            }
        } catch (Exception ex) {
            maxIterations = DEFAULT_MAX_ITERATIONS;
        }

        // The lower bound is parsed outside the try block, so a non-numeric value here throws out
        // of initialization.
        if (!YFCCommon.isVoid(YFSSystem.getProperty("yfs.payment.dynamicDistribution.lowerBound"))) {
            lowerBound = Integer.parseInt(YFSSystem.getProperty("yfs.payment.dynamicDistribution.lowerBound"));
        }
        // A tiny order total such as 0.05 gives 10 iterations, which is not above the default
        // lower bound of 10, so the default of 50000 is used instead.
        if (maxIterations <= lowerBound) {
            maxIterations = DEFAULT_MAX_ITERATIONS;
        }
        // Integer division, for example 24690 / 2 + 2 = 12347.
        warnIterations = maxIterations / 2 + 2;
        if (logger.isVerboseEnabled()) {
            logger.verbose("Maximum iterations before throwing exception, " + maxIterations);
        }
    }

    @Override
    public IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> initializeDistributor(YFSContext oCtx,
                                                                                                          YFS_Order_Header oOrder,
                                                                                                          YFSChargeSummary<YFS_Order_Header> orderSummary,
                                                                                                          boolean createOnline) {
        return initializeDistributor(oCtx, oOrder, orderSummary, createOnline, null);
    }

    /**
     * Builds a new mapping struct, or re-initializes previousData when one is given. The iterators
     * are then positioned and the iteration cap is computed for this order.
     */
    @Override
    public IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> initializeDistributor(YFSContext oCtx,
                                                                                                          YFS_Order_Header oOrder,
                                                                                                          YFSChargeSummary<YFS_Order_Header> orderSummary,
                                                                                                          boolean createOnline,
                                                                                                          IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousData) {
        logger.beginTimer("initializeDistributor");
        try {
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mappingStruct;
            // With previousData, registration and sorting are not repeated. reinit() is expected
            // to restore the already registered entities.
            if (YFCCommon.isVoid(previousData)) {
                logger.debug("Creating the mapping struct.  Beginning registration and sorting of entities.");
                mappingStruct = new OMPChargeTransactionParentMappingStruct(oCtx, rcInstance, orderSummary, processOrderPaymentsMode);
                registerEntities(oOrder, mappingStruct);
                logger.debug("Running final sorting and grouping logic on registered entries...");
                mappingStruct.prepareForDistribution();
                logger.debug("initialize the iterators to their initial state...");
            } else {
                mappingStruct = previousData;
                mappingStruct.reinit();
            }

            // Both "next" calls move the helpers onto their first lists. The distribution loops
            // assume this has already happened.
            mappingStruct.getNextChargeTranHelper();
            mappingStruct.getNextGroupingHelper();
            // The cap is recomputed on every initialization. The limits therefore follow the
            // current order total even when the struct is reused.
            calcMaxIterations(oOrder);
            return mappingStruct;
        } finally {
            logger.endTimer("initializeDistributor");
        }
    }

    /**
     * Register all of the entities on the order with the appropriate helper class
     * so that they are sorted and prepared for the distribution process.
     *
     * @param oOrder
     * @param mappingStruct
     */
    private void registerEntities(YFS_Order_Header oOrder, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> mappingStruct) {
        logger.beginTimer("registerEntities");
        try {
            List<YFS_Charge_Transaction> returnInvChargeTranRecords = new ArrayList<YFS_Charge_Transaction>();

            logger.debug("Registering Invoices...");
            for (YFS_Order_Invoice oInv : oOrder.getOrderInvoiceList()) {
                mappingStruct.registerMappableGrouping(oInv);
            }

            logger.debug("Registering Charge Transaction Requests...");
            for (YFS_Charge_Transaction_Request oCtr : oOrder.getChargeTransactionRequestList()) {
                mappingStruct.registerMappableGrouping(oCtr);
            }

            logger.debug("Registering Payment Methods...");
            for (YFS_Payment oPayment : oOrder.getPaymentMethodList()) {
                mappingStruct.registerMappablePayment(oPayment);
            }

            logger.debug("Registering Charge Transactions...");
            for (YFS_Charge_Transaction oChargeTran : oOrder.getChargeTransactionDetailList()) {
                mappingStruct.registerChargeTransaction(oChargeTran);
                // Every charge transaction feeds the tracked book amount. Best match and exact
                // match later use it to limit how much a charge transaction request may take.
                mappingStruct.registerTrackedBookAmount(oChargeTran);
                if (YFCCommon.equals(oChargeTran.getCharge_Type(), "RETURN")) {
                    returnInvChargeTranRecords.add(oChargeTran);
                }
            }

            if (!returnInvChargeTranRecords.isEmpty()) {
                logger.debug("Registering Return Invoices from return orders...");
                // History orders read invoices from the history table, so the return invoice
                // lookup must use the same home.
                YFS_Order_InvoiceDBHome order_InvoiceDBHome = oOrder.isHistory() ? YFS_Order_Invoice_HDBHome.getInstance() : YFS_Order_InvoiceDBHome.getInstance();
                for (YFS_Charge_Transaction returnChargeTran : returnInvChargeTranRecords) {
                    // The invoice is selected by the key on the RETURN charge transaction. If two
                    // RETURN transactions share an invoice key, that invoice is registered twice.
                    YFS_Order_Invoice retInv = order_InvoiceDBHome.selectWithPK(mappingStruct.getContext(), returnChargeTran.getOrder_Invoice_Key());
                    // Return invoices come from other orders, so they must be initialized against
                    // this order's root summary before they can be mapped.
                    retInv.initInvoiceForMapping(mappingStruct.getRootSummary());
                    mappingStruct.registerMappableGrouping(retInv);
                }
            }
        } finally {
            logger.endTimer("registerEntities");
        }
    }

    /**
     * A parent struct only delegates to its children, and each child is distributed independently
     * with the same previousData. Only a struct with no children runs the loops.
     */
    @Override
    public void distribute(YFSContext oEnv, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                           boolean createOnline, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousData) {

        List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState.getChildStructs();
        if (!YFCCommon.isVoid(childStructs)) {
            logger.beginTimer("distributeParent");
            try {
                for (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> data : childStructs) {
                    distribute(oEnv, data, createOnline, previousData);
                }
            } finally {
                logger.endTimer("distributeParent");
            }
            return;
        }

        logger.beginTimer("dynamicDistributeChargeTransactions");
        try {
            logger.debug("BEFORE PAYMENT DYNAMIC DISTRIBUTION");
            financialState.logResults();
            int iterationCounter = 0;
            // Each pass runs exact match, then best match, and spreads any unmappable amount after
            // each step. The pass repeats until either the grouping lists or the charge
            // transaction lists run out. logLoopMessages throws once the pass count reaches
            // maxIterations.
            while (!financialState.isEitherHelperComplete()) {
                logLoopMessages("Main Loop", ++iterationCounter, financialState);

                distributeExactMatch(financialState);
                distributeUnmappableIfNecessary(financialState);
                distributeBestMatch(financialState);
                distributeUnmappableIfNecessary(financialState);
            }

            double markedUnusable = 0;
            // Groupings ran out before charge transactions did. The leftover charge transaction
            // lists are drained so their authorizations are marked unusable.
            if (!financialState.getCurrentChargeTranHelper().done()) {
                logger.verbose("Charge Transactions not complete; marking any more auths that exist as unusable.");
            }
            while (!financialState.getCurrentChargeTranHelper().done()) {
                // Closed authorizations are handled by markRemainingAuthorizationsUnusable. Open
                // authorizations are handled in the loop below with no limit.
                markedUnusable = markRemainingAuthorizationsUnusable(financialState, markedUnusable, financialState.getCurrentChargeTranHelper());
                logger.verbose("Any Open Auths Remaining should be reduced.");
                for (YFS_Charge_Transaction noMatch : financialState.getCurrentChargeTranHelper().getList()) {
                    if (YFCDoubleUtils.equal(noMatch.getUnMappedAmount(), 0D)) {
                        continue;
                    }
                    if (OMPChargeTransactionHelper.isAuthorization(noMatch) && OMPChargeTransactionHelper.isOpen(noMatch)) {
                        setUnmappableAmount(financialState, noMatch, null);
                    }
                }
                financialState.getNextChargeTranHelper();
                if (logger.isVerboseEnabled()) {
                    logger.verbose("Running Unusable Total: " + markedUnusable);
                }
            }
            logger.debug("Dynamic Distribution Over.  Grouping ran out? " + financialState.getCurrentGroupingHelper().done() + ", Charge Tran ran out? " + financialState.getCurrentChargeTranHelper().done());
        } finally {
            logger.debug(" AFTER PAYMENT DYNAMIC DISTRIBUTION");
            financialState.logResults();
            // The unmappable amount is working state only. It is cleared even when a loop throws,
            // so the next distribution on this struct starts from zero.
            financialState.clearUnmappableAmount();
            logger.endTimer("dynamicDistributeChargeTransactions");
        }
    }

    /**
     * Replaces the system mapping with the one returned by the
     * modifyChargeTransactionRequestMapping user exit. This only happens when the user exit is
     * flagged as required and a best match or more than one exact match was found. Otherwise
     * financialState is returned unchanged.
     */
    @Override
    public IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> getCustomDistribution(YFSContext oEnv,
                                                                                                          IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                                                                          boolean createOnline,
                                                                                                          IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> previousData) {
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> tmpFinancialState = null;
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> localStruct = null;

        // For a parent struct, the user exit sees and edits the consolidated struct, not the
        // individual children.
        if (financialState instanceof OMPChargeTransactionParentMappingStruct) {
            localStruct = ((OMPChargeTransactionParentMappingStruct) financialState).getConsolidatedStruct();
        } else {
            localStruct = financialState;
        }

        try {
            //if modifyCTRMappingUEReqd is false then skip calling UE
            if (localStruct.isModifyCTRMappingUEReqd() && localStruct.foundBestMatchOrManyExactMatches()) {
                YFCDocument outDoc = callUserExit(oEnv, localStruct);
                logger.debug("modifyChargeTransactionRequestMapping UE is called.");
                if (null != outDoc) {
                    logger.debug("outXml:" + outDoc.toString());
                }
                //flag is set to false so that subsequent calls to UE are prevented
                localStruct.setModifyCTRMappingUEReqd(false);
                // The system mapping is thrown away only when the output is a Mapping element and
                // KeepExistingMapping is not true.
                if (!YFCCommon.isVoid(outDoc) && YFCCommon.equals(outDoc.getDocumentElement().getTagName(), "Mapping") &&
                        !outDoc.getDocumentElement().getBooleanAttribute("KeepExistingMapping")) {

                    YFS_Order_Header oOrderHeader = localStruct.getOrderHeader();

                    // invalidate the loaded payment lists of the order so that they are read again
                    oOrderHeader.setChargeTransactionDetailListLoaded(false);
                    oOrderHeader.setPaymentMethodListLoaded(false);
                    oOrderHeader.setChargeTransactionRequestListLoaded(false);
                    oOrderHeader.setOrderInvoiceListLoaded(false);

                    // The old struct is kept. Its groupings are checked against the keys returned
                    // by the user exit, and its unmappable amount is cleared in finally.
                    tmpFinancialState = localStruct;

                    YFSRequestCollection oRC = (YFSRequestCollection) localStruct.get_rcInstance();
                    YFSChargeSummary<YFS_Order_Header> chargeSummary = oRC.getDataForRequestCollection(oEnv, oOrderHeader);

                    if (!YFCCommon.isVoid(chargeSummary)) {
                        // remove old mapping using current mode, then create new distributor based on current mode
                        oRC.resetRequestCollectionInstance();
                        if (YFCCommon.equals(oOrderHeader.getAttribute("requestCollectionFlow"), "Y")) {
                            //Reversal of expired auth should be done before the new mapping is created.
                            //only do this if the payment rule requires both auth and charge
                            logger.debug("requestCollectionFlow : Y");
                            YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
                            // Reversals for expired authorizations are created only when the
                            // payment rule requires both an authorization and a charge.
                            if (YFSPaymentCommon.requiresAuth(oPaymentRule) && YFSPaymentCommon.requiresCharge(oPaymentRule)) {
                                chargeSummary.getReverseAuthManager().createReverseAuthorizationsForExpiredAuthorizations(oEnv);
                            }
                        } else if (YFCCommon.equals(oOrderHeader.getAttribute("processOrderPaymentsFlow"), "Y")) {
                            logger.debug("processOrderPaymentsFlow : Y");
                            oRC.ranLogic = true;
                            oRC.closeRecsForOrder(oEnv, oOrderHeader);
                            oRC.resetChargeCollectionDates(oEnv, oOrderHeader, chargeSummary);
                        }
                        // A fresh distributor is created and run in user exit mode. Only the user
                        // exit mode flag is turned off after distributeCredit; the rest of the new
                        // state is kept for readMappingFromUE.
                        IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> distributor = oRC.getDynamicDistributor(createOnline);
                        financialState = distributor.initializeDistributor(oEnv, oOrderHeader, chargeSummary, createOnline, previousData);
                        financialState.setUEMode(true);
                        oRC.distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, true);
                        financialState.setUEMode(false);

                        if (financialState instanceof OMPChargeTransactionParentMappingStruct) {
                            readMappingFromUE(((OMPChargeTransactionParentMappingStruct) financialState).getConsolidatedStruct(), outDoc, tmpFinancialState);
                        } else {
                            readMappingFromUE(financialState, outDoc, tmpFinancialState);
                        }
                    }
                } else {
                    logger.debug("Continuing with system mapping. Either UE is not implemented or no new mapping from it.");
                }
            }
        } finally {
            // Runs even if the user exit or the remapping throws, so the old struct never keeps an
            // unmappable amount.
            if (!YFCCommon.isVoid(tmpFinancialState)) {
                logger.debug("before UE");
                tmpFinancialState.logResults();
                tmpFinancialState.clearUnmappableAmount();
                logger.debug("after UE");
            }
        }

        return financialState;
    }

    /**
     * Reads the output of the modifyChargeTransactionRequestMapping UE and creates
     * the CTR mapping using it.
     *
     * @param financialState
     * @param outDoc
     * @param tmpFinancialState
     */
    private void readMappingFromUE(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, YFCDocument outDoc, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> tmpFinancialState) {
        logger.beginTimer("readMappingFromUE");
        YFCElement tmpNode;
        YFCElement eOut = outDoc.getDocumentElement();

        if (!YFCCommon.isVoid(eOut)) {
            boolean preventDebitToDebit = YFSPaymentCommon.preventDebitToDebitDist(financialState.getContext(), financialState.getOrderHeader());
            if (logger.isDebugEnabled()) {
                logger.debug("preventDebitToDebit : " + preventDebitToDebit);
            }

            //Presettled should be handled first, before Invoices and CTR
            tmpNode = eOut.getChildElement("PresettledAmount");
            // The presettled grouping is passed as a one-element list, because recreateMapping
            // takes the first element for the Presettled type.
            List<IOMPChargeTransactionMappableGrouping> presettledGroupList = new ArrayList<IOMPChargeTransactionMappableGrouping>();
            presettledGroupList.add(financialState.getPresettledGroup());
            recreateMapping(tmpNode, financialState, presettledGroupList, preventDebitToDebit, "Presettled");

            YFCElement remainderElem = null;
            List<IOMPChargeTransactionMappableGrouping> remainderGroupList = new ArrayList<IOMPChargeTransactionMappableGrouping>();

            Iterator i = eOut.getChildren();
            while (i.hasNext()) {
                tmpNode = (YFCElement) i.next();
                if (!YFCCommon.isVoid(tmpNode)) {
                    String tagName = tmpNode.getTagName();
                    if (YFCCommon.equals("InvoiceList", tagName)) {
                        Iterator itr = tmpNode.getChildren("OrderInvoice").iterator();
                        while (itr.hasNext()) {
                            tmpNode = (YFCElement) itr.next();
                            recreateMapping(tmpNode, financialState, financialState.getAllPositiveInvoices(), preventDebitToDebit, "OrderInvoiceKey");
                        }
                    } else if (YFCCommon.equals("NegativeInvoiceList", tagName)) {
                        Iterator itr = tmpNode.getChildren("OrderInvoice").iterator();
                        while (itr.hasNext()) {
                            tmpNode = (YFCElement) itr.next();
                            recreateMapping(tmpNode, financialState, financialState.getAllNegativeInvoices(), preventDebitToDebit, "OrderInvoiceKey");
                        }
                    } else if (YFCCommon.equals("PresettledAmount", tagName)) {
                        continue;
                    } else if (YFCCommon.equals("ChargeTransactionRequestList", tagName)) {
                        Iterator itr = tmpNode.getChildren("ChargeTransactionRequest").iterator();
                        while (itr.hasNext()) {
                            tmpNode = (YFCElement) itr.next();
                            recreateMapping(tmpNode, financialState, financialState.getAllChargeTransactionRequests(), preventDebitToDebit, "ChargeTransactionRequestKey");
                        }
                    } else if (YFCCommon.equals("OrderRemainder", tagName)) {
                        // Only the last OrderRemainder element is kept. It is mapped after every
                        // invoice and charge transaction request.
                        remainderElem = tmpNode;
                    }
                }
            }
            //verify that the objects passed in in the XML are in the input collection as well
            validateMappableGroupsPassedFromUE(tmpFinancialState.getAllPositiveInvoices(), invoicesFromUE, "OrderInvoiceKey");
            if (preventDebitToDebit) {
                validateMappableGroupsPassedFromUE(tmpFinancialState.getAllNegativeInvoices(), invoicesFromUE, "OrderInvoiceKey");
            }
            validateMappableGroupsPassedFromUE(tmpFinancialState.getAllChargeTransactionRequests(), chargeTransactionRequestsFromUE,
                    "ChargeTransactionRequestKey");
            //If the original order remainder group is null then creating the grouping with the parent struct.
            IOMPChargeTransactionMappableGrouping orderRemainderGrp = financialState.getNoCTRGroup();
            // If the struct has no remainder grouping, one is built here with the validator's
            // in-person flag and filter. A null remainder element still maps nothing.
            if (YFCCommon.isVoid(orderRemainderGrp)) {
                orderRemainderGrp = new OMPRemainderForDynamicMapping((YFSChargeSummary) financialState.getRootSummary(),
                        financialState.getValidator().isInPerson(), financialState.getValidator().getFilterString());
            }
            remainderGroupList.add(orderRemainderGrp);
            recreateMapping(remainderElem, financialState, remainderGroupList, preventDebitToDebit, "Remainder");

            //All the mapping is done now. Determine the amount of the authorizations that's unmappable.
            computeUnusableAmount(financialState);
        }
        logger.endTimer("readMappingFromUE");
    }

    /**
     * Whatever authorization amount is left unmapped after the user exit mapping is marked
     * unusable in full, because no limit is passed.
     */
    private void computeUnusableAmount(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("computeUnusableAmount");
        for (YFS_Charge_Transaction noMatch : financialState.getAuthorizationList()) {
            if (YFCDoubleUtils.equals(noMatch.getUnMappedAmount(), 0D)) {
                continue;
            }

            if (OMPChargeTransactionHelper.isAuthorization(noMatch)) {
                setUnmappableAmount(financialState, noMatch, null);
            }
        }
        logger.endTimer("computeUnusableAmount");
    }

    /**
     * Takes the list of objects from the XML created from the UE and
     * verifies that it is within the input collection. This is for the scenario
     * where the input collection has Invoices of size xyz and presents the same
     * number to UE, but UE ignores one of them altogether.
     *
     * @param inputList  - List of all child groupings from the parent in the rich finstructure
     * @param outputList - List of entities sent to UE
     * @param type       - Type of the group
     */
    private void validateMappableGroupsPassedFromUE(List inputList, List outputList, String type) {
        logger.beginTimer("validateMappableGroupsPassedFromUE");
        if (logger.isDebugEnabled()) {
            logger.debug("inputList : " + inputList);
            logger.debug("outputList : " + outputList);
        }
        String itrKey = null;
        IOMPChargeTransactionMappableGrouping grp = null;
        YFS_Charge_Transaction chargeTran = null;
        for (Object item : inputList) {
            //Ignoring the groupings that are not mapped prior to calling the custom distribution logic here
            if (item instanceof IOMPChargeTransactionMappableGrouping) {
                grp = (IOMPChargeTransactionMappableGrouping) item;
                // An empty mapped charge transaction list means the grouping had no system
                // mapping, so the user exit may leave it out.
                if (grp.getMappedChargeTransactions().size() <= 0) {
                    continue;
                } else {
                    itrKey = ((IOMPChargeTransactionMappableGrouping) item).getPrimaryKey();
                }
            } else if (YFCCommon.equals(type, "ChargeTransaction")) {
                chargeTran = (YFS_Charge_Transaction) item;
                //Ignore the charge transactions that are not mapped at all
                if (YFCCommon.equals(chargeTran.getRequest_Amount(), chargeTran.getUnMappedAmount())) {
                    continue;
                } else {
                    itrKey = ((YFS_Charge_Transaction) item).getCharge_Transaction_Key();
                }
            }

            if (!outputList.contains(itrKey)) {
                YFCException ex = new YFCException("OMP85_0070");
                ex.setAttribute(type, itrKey);
                throw ex;
            }
        }
        logger.endTimer("validateMappableGroupsPassedFromUE");
    }

    /**
     * Maps a grouping to CTR and charge transactions
     *
     * @param elem
     * @param financialState
     * @param list
     * @param preventDebitToDebit
     * @param sType
     */
    private void recreateMapping(YFCElement elem, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                 List<IOMPChargeTransactionMappableGrouping> list, boolean preventDebitToDebit, String sType) {
        logger.beginTimer("recreateMapping");
        if (logger.isDebugEnabled()) {
            logger.debug("Creating mapping for element : " + elem);
            logger.debug("GroupType : " + sType);
        }
        if (!YFCCommon.isVoid(elem) && !YFCCommon.isVoid(sType)) {
            String sKey = null;
            IOMPChargeTransactionMappableGrouping grp = null;

            if (sType.equals("Remainder") || sType.equals("Presettled")) {
                // For Remainder and Presettled there is no key attribute; the first list element
                // is the grouping.
                grp = list.get(0);
            } else {
                sKey = elem.getAttribute(sType);
                grp = (IOMPChargeTransactionMappableGrouping) getMatchingEntry(sKey, list, sType);
            }

            // BlindCreationAmount replaces the grouping's mutable skipped amount. A zero or
            // missing value keeps the current skipped amount. The skipped amount counts toward the
            // total.
            double dBlindCreationAmt = elem.getDoubleAttribute("BlindCreationAmount", 0.0);
            if (YFCDoubleUtils.greaterThan(dBlindCreationAmt, 0.0)) {
                grp.setSkippedAmount(dBlindCreationAmt, IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE);
            }
            double totalAmt = grp.getSkippedAmount();

            YFCElement ctrElem = null;
            IOMPChargeTransactionMappableGrouping ctrGrp = null;

            //This validation is for preventing mapping of CTR to more than one Invoice/Presettled
            if (grp.getGroupType().equals(OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)) {
                ctrGrp = grp;
                if (!YFCCommon.isVoid(financialState.getPresettledGroup())) {
                    //Adding the amount mapped to presettled so that the total amount for the CTR is validated with the right value
                    double dPresettledMappedTotal = ((OMPPreSettledMappingGroup) financialState.getPresettledGroup()).getCtrLinkedTotal(ctrGrp);
                    totalAmt += dPresettledMappedTotal;
                    if (logger.isDebugEnabled()) {
                        logger.debug("PresettledMappedTotal : " + dPresettledMappedTotal);
                    }
                }
            }

            // For presettled, each listed charge transaction request is linked with its own
            // PresettledMappedTotal, and each request total is checked on its own.
            if (grp.getGroupType().equals(OMPPaymentChargeTransactionCollectorSequence.PreSettlement)) {
                totalAmt += mapGrpToCTRAndChargeTranList(elem, financialState, preventDebitToDebit, sKey, grp, null);
                YFCElement ctrListElem = elem.getChildElement("ChargeTransactionRequestList");
                if (!YFCCommon.isVoid(ctrListElem)) {
                    double dPresettledMappedTotal = 0;
                    Iterator j = ctrListElem.getChildren("ChargeTransactionRequest");
                    while (j.hasNext()) {
                        ctrElem = (YFCElement) j.next();
                        ctrGrp = getCTRGroupObj(financialState, ctrElem, ctrGrp, grp.getPrimaryKey());

                        dPresettledMappedTotal = ctrElem.getDoubleAttribute("PresettledMappedTotal", 0.0);
                        // A PresettledMappedTotal above the request's required amount throws
                        // OMP85_0072.
                        validateGrpTotal(ctrGrp, dPresettledMappedTotal);
                        ((OMPPreSettledMappingGroup) grp).linkToGrouping(ctrGrp, dPresettledMappedTotal);
                        ctrGrp.linkToGrouping(grp);
                        logger.debug("CTR : " + ctrGrp.getPrimaryKey() + " is linked to Presettled for amount : " + dPresettledMappedTotal);
                    }
                }
            } else {
                if (grp.isGroupTypeInvoice()) {
                    ctrElem = elem.getChildElement("ChargeTransactionRequest");
                    // An invoice takes at most one ChargeTransactionRequest child. Without one,
                    // ctrGrp stays null and the invoice is not linked.
                    ctrGrp = getCTRGroupObj(financialState, ctrElem, ctrGrp, grp.getPrimaryKey());
                    if (!YFCCommon.isVoid(ctrGrp) && logger.isDebugEnabled()) {
                        logger.debug("CTR : " + ctrGrp.getPrimaryKey() + " will be linked to the invoice.");
                    }
                }
                totalAmt += mapGrpToCTRAndChargeTranList(elem, financialState, preventDebitToDebit, sKey, grp, ctrGrp);
            }
            // The check is skipped when the required amount is zero or negative, so negative
            // groupings are never rejected here.
            validateGrpTotal(grp, totalAmt);
        }
        logger.endTimer("recreateMapping");
    }

    /**
     * Validates that the total mapped amount does not exceed the total required map amount
     *
     * @param grp
     * @param totalAmtMapped
     */
    private void validateGrpTotal(IOMPChargeTransactionMappableGrouping grp, double totalAmtMapped) {
        logger.beginTimer("validateGrpTotal");
        double dGrpTotalReqdMapAmount = grp.getTotalRequiredChargeTranMapAmount();
        if (YFCDoubleUtils.greaterThan(dGrpTotalReqdMapAmount, 0.0) && YFCDoubleUtils.greaterThan(totalAmtMapped, dGrpTotalReqdMapAmount)) {
            YFCException ex = new YFCException("OMP85_0072");
            ex.setAttribute("GroupKey", grp.getPrimaryKey());
            ex.setAttribute("GroupType", grp.getGroupType().toString());
            ex.setAttribute("totalAmtFromUE", String.valueOf(totalAmtMapped));
            ex.setAttribute("ActualAmount", String.valueOf(dGrpTotalReqdMapAmount));
            throw ex;
        }
        logger.endTimer("validateGrpTotal");
    }

    /**
     * Maps a list of charge transaction with a given grouping
     *
     * @param elem
     * @param financialState
     * @param preventDebitToDebit
     * @param sKey
     * @param grp
     * @param ctrGrp
     * @return total amount mapped from the UE output
     */
    private double mapGrpToCTRAndChargeTranList(YFCElement elem, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                boolean preventDebitToDebit, String sKey, IOMPChargeTransactionMappableGrouping grp,
                                                IOMPChargeTransactionMappableGrouping ctrGrp) {
        logger.beginTimer("mapGrpToCTRAndChargeTranList");
        YFCElement chgTranListElem = elem.getChildElement("ChargeTransactionList");
        if (logger.isDebugEnabled()) {
            logger.debug("mapping chgTranList : " + chgTranListElem);
        }
        double totalAmt = 0;
        YFCElement chgTranElem = null;
        YFS_Charge_Transaction chgTranObj = null;
        Iterator<YFCElement> j;
        String chgTranKey;
        // The firmly mapped list is taken from the request collection's map itself, and matched
        // keys are removed from that list.
        List colCharges = (List) ((YFSRequestCollection) financialState.get_rcInstance()).getInvoiceChargeTranListMap().get(grp.getPrimaryKey());
        if (logger.isDebugEnabled()) {
            logger.debug("firmly mapped Charges : " + colCharges);
        }
        //Link the group to ctr if the group type is Invoice or PreSettlement so that the charge tran mapping validation is correct.
        if (!YFCCommon.isVoid(ctrGrp) && (grp.isGroupTypeInvoice() || grp.getGroupType().equals(OMPPaymentChargeTransactionCollectorSequence.PreSettlement))) {
            grp.linkToGrouping(ctrGrp);
            ctrGrp.linkToGrouping(grp);
            if (grp.isGroupTypeInvoice()) {
                ((YFSChargeSummary) financialState.getRootSummary()).getChargeSummaryForGrouping(ctrGrp).setBookAmount(0.0);
            }
        }

        if (!YFCCommon.isVoid(chgTranListElem)) {
            j = chgTranListElem.getChildren("ChargeTransaction");
            while (j.hasNext()) {
                chgTranElem = (YFCElement) j.next();
                chgTranKey = chgTranElem.getAttribute("ChargeTransactionKey");
                // A key that does not belong to this order's charge transactions throws
                // OMP85_0075.
                chgTranObj = (YFS_Charge_Transaction) getMatchingEntry(chgTranKey, financialState.getOrderHeader().getChargeTransactionDetailList(), "ChargeTransaction");
                //Mapping total is required to check that the group total amount matches the mapping
                totalAmt += chgTranElem.getDoubleAttribute("MappedAmount");

                //Firmly mapped charges are already mapped; only the other charges need a new mapping
                if (!YFCCommon.isVoid(colCharges) && colCharges.contains(chgTranKey)) {
                    colCharges.remove(chgTranKey);
                } else {
                    logger.debug("mapping chargeTran : " + chgTranKey + "for amount : " + chgTranElem.getDoubleAttribute("MappedAmount"));
                    mapChargeTranAndGroup(financialState, preventDebitToDebit, grp, sKey, chgTranElem, chgTranObj);
                }
            }
        }

        //All firmly mapped charges of an invoice must be in the charge tran list returned from UE
        if (grp.isGroupTypeInvoice()) {
            if (!YFCCommon.isVoid(colCharges) && colCharges.size() > 0) {
                YFCException ex = new YFCException("OMP85_0073");
                ex.setAttribute("MissingChargeTransactionKeys", colCharges.toString());
                ex.setAttribute("OrderInvoiceKey", grp.getPrimaryKey());
                throw ex;
            }
        }
        logger.endTimer("mapGrpToCTRAndChargeTranList");
        return totalAmt;
    }

    /**
     * Gets the CTR group object
     *
     * @param financialState
     * @param ctrElem
     * @param ctrGrp
     * @param grpKey
     * @return the CTR grouping named in ctrElem, or ctrGrp if there is no element
     */
    private IOMPChargeTransactionMappableGrouping getCTRGroupObj(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                                 YFCElement ctrElem, IOMPChargeTransactionMappableGrouping ctrGrp, String grpKey) {
        // With a null element, the passed ctrGrp is returned unchanged. A request already linked
        // to a different grouping throws OMP85_0071. Relinking to the same grouping key is
        // allowed.
        if (!YFCCommon.isVoid(ctrElem)) {
            String ctrKey = ctrElem.getAttribute("ChargeTransactionRequestKey");
            // An unknown request key throws OMP85_0075 inside getMatchingEntry, so ctrGrp is
            // non-null on the next line.
            ctrGrp = (IOMPChargeTransactionMappableGrouping) getMatchingEntry(ctrKey, OMPChargeTransactionMappingCommon.getAllMappableCtrs(financialState, false),
                    "ChargeTransactionRequestKey");

            IOMPChargeTransactionMappableGrouping linkedGrp = ctrGrp.getLinkedGrouping();
            if (!YFCCommon.isVoid(ctrGrp) && !YFCCommon.isVoid(linkedGrp) && !YFCCommon.equals(grpKey, linkedGrp.getPrimaryKey())) {
                YFCException ex = new YFCException("OMP85_0071");
                ex.setAttribute("ChargeTransactionRequestKey", ctrKey);
                ex.setAttribute("AlreadyMappedTo", linkedGrp.getPrimaryKey());
                ex.setAttribute("RemappingTo", grpKey);
                throw ex;
            }
        }
        return ctrGrp;
    }

    /**
     * Links the charge transaction to the respective group
     *
     * @param financialState
     * @param preventDebitToDebit
     * @param grp
     * @param grpKey
     * @param chgTranElem
     * @param chgTranObj
     */
    private void mapChargeTranAndGroup(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, boolean preventDebitToDebit, IOMPChargeTransactionMappableGrouping grp, String grpKey, YFCElement chgTranElem, YFS_Charge_Transaction chgTranObj) {
        logger.beginTimer("mapChargeTranAndGroup");

        // maxLimit stays null in both the validation and the mapping, so only the computed request
        // amount limits the user exit amount.
        Double dMappedAmtFromUE = chgTranElem.getDoubleAttribute("MappedAmount");
        Double maxLimit = null;

        //Ensure the amount mapped by the UE does not exceed the amount that can be mapped
        validateMappedAmount(grp, grpKey, chgTranObj, maxLimit, dMappedAmtFromUE, preventDebitToDebit);

        OMPChargeTransactionMappingCommon.manageChargeTranMap(financialState.getContext(),
                ((YFSChargeSummary)
                        financialState.getRootSummary()).getChargeSummaryForGrouping(grp),
                financialState, !YFSPaymentCommon.isBCModeForCtrs(),
                null, chgTranObj, grp, maxLimit,
                false, dMappedAmtFromUE);
        logger.endTimer("mapChargeTranAndGroup");
    }

    /**
     * Perform validation of the amount mapped to make sure it is valid.
     *
     * @param group
     * @param grpKey
     * @param charge
     * @param maxLimit
     * @param d
     * @param preventDebitToDebitDist
     */
    private void validateMappedAmount(final IOMPChargeTransactionMappableGrouping group,
                                      final String grpKey, final YFS_Charge_Transaction charge, final Double maxLimit, Double d, boolean preventDebitToDebitDist) {
        logger.beginTimer("validateMappedAmount");
        double limit = OMPChargeTransactionMappingCommon.getRequestAmtForMapping(null, group, charge, maxLimit, false, preventDebitToDebitDist, !YFSPaymentCommon.isBCModeForCtrs());

        // Equal amounts pass; only a strictly larger user exit amount is rejected.
        if (YFCDoubleUtils.greaterThan(d, limit)) {
            YFCException ex = new YFCException("OMP85_0074");
            ex.setAttribute("GroupKey", grpKey);
            ex.setAttribute("ChargeTransactionKey", charge.getCharge_Transaction_Key());
            ex.setAttribute("UE_MappedAmt", String.valueOf(d));
            ex.setAttribute("Limit", String.valueOf(limit));
            throw ex;

        }
        logger.endTimer("validateMappedAmount");
    }

    /**
     * Finds the entry of the given type in the list whose key matches and records
     * the key as passed from the UE.
     *
     * @param key
     * @param list
     * @param type
     * @return the matching entry; an exception is thrown if there is none
     */
    private Object getMatchingEntry(String key, List list, String type) {
        logger.beginTimer("getMatchingEntry");
        Object matchingItem = null;

        if (!YFCCommon.isVoid(key)) {
            String itrKey = null;
            for (Object item : list) {
                if (YFCCommon.equals(type, "OrderInvoiceKey")) {
                    itrKey = (((IOMPChargeTransactionMappableGrouping) item).getPrimaryKey());
                    if (!YFCCommon.isVoid(itrKey) && key.equals(itrKey)) {
                        matchingItem = item;
                        // Add the key to the list so that it can be used at the end for validation.
                        invoicesFromUE.add(itrKey);
                        break;
                    }
                } else if (YFCCommon.equals(type, "ChargeTransaction")) {
                    itrKey = (((YFS_Charge_Transaction) item).getCharge_Transaction_Key());
                    if (!YFCCommon.isVoid(itrKey) && key.equals(itrKey)) {
                        matchingItem = item;
                        //Add the key to the list so that it can be used at the end for validation.
                        chargeTransactionsFromUE.add(itrKey);
                        break;
                    }
                } else if (YFCCommon.equals(type, "ChargeTransactionRequestKey")) {
                    itrKey = (((YFS_Charge_Transaction_Request) item).getCharge_Tran_Request_Key());
                    if (!YFCCommon.isVoid(itrKey) && key.equals(itrKey)) {
                        matchingItem = item;
                        //Add the key to the list so that it can be used at the end for validation.
                        chargeTransactionRequestsFromUE.add(itrKey);
                        break;
                    }
                } else if (YFCCommon.isVoid(type)) {
                    matchingItem = item;
                }
            }
        }

        if (YFCCommon.isVoid(matchingItem)) {
            YFCException ex = new YFCException("OMP85_0075");
            ex.setAttribute("Key", key);
            throw ex;
        }
        logger.endTimer("getMatchingEntry");
        return matchingItem;
    }

    /**
     * Calls the UE to determine the custom mapping if it is implemented.
     *
     * @param oEnv
     * @param financialState
     **/
    private YFCDocument callUserExit(YFSContext oEnv, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("callUserExit");
        YFCDocument outDoc = null;
        OMPModifyChargeTransactionRequestMappingUE ue
                = (OMPModifyChargeTransactionRequestMappingUE) oEnv.getUserExit("yfs.ue.modifyChargeTransactionRequestMapping.class");
        if (!YFCCommon.isVoid(ue)) {
            YFCDocument sInTemplateXML
                    = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.modifyChargeTransactionRequestMapping.class");
            YFCDocument inDoc = financialState.getXml(oEnv, sInTemplateXML.getDocumentElement());
            if (logger.isDebugEnabled()) {
                logger.debug("UE inXml: " + inDoc.toString());
            }
            try {
                outDoc = YFCDocument.getDocumentFor(ue.modifyChargeTransactionRequestMapping(oEnv, inDoc.getDocument()));
            } catch (Exception yfcEx) {
                throw new YFCException(yfcEx);
            }
            logger.debug("Returning the output document after calling the UE");
        } else {
            logger.debug("Using system defined CTR mappings as OMPModifyChargeTransactionRequestMappingUE is not implemented.");
        }

        logger.endTimer("callUserExit");
        return outDoc;
    }

    /**
     * Look through all of the authorizations and groupings and map any
     * amounts that are exact matches. If (and when) on an outer while loop this method
     * is called multiple times, it will have to reset the helpers to their marks.
     */
    private void distributeExactMatch(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("distributeExactMatch");
        try {
            int iterationCounter = 0;

            if (YFCDoubleUtils.greaterThan(financialState.getUnmappableAmount(), 0D)) {
                logger.verbose(financialState.getUnmappableAmount() + " is unmappable based on the current financial state.  we will avoid mapping this amount.");
            }
            OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> trackedGroupingHelper;
            trackedGroupingHelper = financialState.getCurrentGroupingHelper();
            double totalRequiredForGroupingList = getCurrentGroupingListTotal(trackedGroupingHelper);

            // Ends only through SHOULD_BREAK. logLoopMessages throws after maxIterations.
            for (; ; ) {
                logLoopMessages("Exact Match", ++iterationCounter, financialState);

                LoopControl result = doListStateValidationsForExactMatch(financialState);
                if (LoopControl.SHOULD_BREAK.equals(result)) {
                    return;
                } else if (LoopControl.SHOULD_CONTINUE.equals(result)) {
                    continue;
                }

                // The running total belongs to one grouping list. It is recomputed whenever the
                // helper has moved to another list.
                if (!trackedGroupingHelper.equals(financialState.getCurrentGroupingHelper())) {
                    trackedGroupingHelper = financialState.getCurrentGroupingHelper();
                    totalRequiredForGroupingList = getCurrentGroupingListTotal(trackedGroupingHelper);
                }

                IOMPChargeTransactionMappableGrouping currentGrouping = trackedGroupingHelper.getCurrent();

                double remainingRequiredAmount = getBookTrackedRemainingRequiredMapAmount(currentGrouping, financialState);
                double totalExcludingThis = totalRequiredForGroupingList - remainingRequiredAmount;
                if (YFCDoubleUtils.lessThan(totalExcludingThis, financialState.getUnmappableAmount())) {
                    double toSkip = setSkippedAmount(financialState, currentGrouping, totalExcludingThis);
                    // A fully skipped invoice still needs a request link, or it would have no
                    // mappings at all.
                    if (YFCDoubleUtils.equal(getBookTrackedRemainingRequiredMapAmount(currentGrouping, financialState), 0D)) {
                        linkSkippedInvoiceToCtr(financialState, currentGrouping);
                    }
                    totalRequiredForGroupingList -= toSkip;
                    continue;
                }

                YFS_Charge_Transaction_Request_Map mapping = compareForExactMatch(financialState);
                // Must run even for a null mapping (it returns early then) and before the next
                // match, because later amounts are capped by the tracked book amount.
                registerChargeTranMapForTrackedBook(mapping, financialState);
                if (!YFCCommon.isVoid(mapping)) {
                    totalRequiredForGroupingList -= mapping.getCurrentValue();
                    if (financialState.isModifyCTRMappingUEReqd()) {
                        checkForMoreThanOneExactMatch(financialState, mapping);
                    }
                }
            }
        } finally {
            logger.endTimer("distributeExactMatch");
        }
    }

    /**
     * This method compares the correctBucketValue, which is the amount for which a mapping was created
     * with the requested amount for other CTRs/Invoices for the current charge transaction. This method
     * gets invoked only when setModifyCTRMappingUEReqd is true to prevent unnecessary processing.
     *
     * @param financialState
     * @param oMapping
     */
    private void checkForMoreThanOneExactMatch(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                               YFS_Charge_Transaction_Request_Map oMapping) {
        logger.beginTimer("checkForMoreThanOneExactMatch");
        if (financialState.isModifyCTRMappingUEReqd() && !financialState.foundBestMatchOrManyExactMatches()) {
            IOMPChargeTransactionMappableGrouping oInv = oMapping.getMappedGroup();

            String sMappedCTRKey = oMapping.getCharge_Tran_Request_Key();

            if (!YFCCommon.isVoid(oInv) && (oInv.isGroupTypeInvoice() || OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(oInv.getGroupType()))) {
                logger.verbose("attempting to find another CTR with the same amount of this mapping");
                for (IOMPChargeTransactionMappableGrouping ctr : financialState.getAllChargeTransactionRequests()) {
                    if (!YFCCommon.equals(sMappedCTRKey, ctr.getKey())) {
                        // Requests already linked to an invoice are not counted as a second match.
                        if (YFCCommon.isObjectVoid(ctr.getLinkedGrouping()) && YFCDoubleUtils.equals(ctr.getRemainingRequiredChargeTranMapAmount(), oMapping.getCorrectBucketValue())) {
                            financialState.setExistsBestMatchOrManyExactMatches(true);
                            logger.verbose("another exact match is found. setting the modifyCTRmappingUEReqd flag");
                            break;
                        }
                    }
                }

                if (!financialState.foundBestMatchOrManyExactMatches()) {
                    logger.verbose("attempting to find another Invoice with the same amount of this mapping");
                    List<IOMPChargeTransactionMappableGrouping> invList = financialState.getCurrentGroupingHelper().getList();
                    for (IOMPChargeTransactionMappableGrouping tmpGrp : invList) {
                        if (tmpGrp.isGroupTypeInvoice()) {
                            if (!YFCCommon.equals(tmpGrp.getKey(), oInv.getKey()) && Math.abs(tmpGrp.getRemainingRequiredChargeTranMapAmount()) == oMapping.getCorrectBucketValue()) {
                                financialState.setExistsBestMatchOrManyExactMatches(true);
                                logger.verbose("another exact match is found. setting the modifyCTRmappingUEReqd flag");
                                break;
                            }
                        }
                    }
                }
            }
        }
        logger.endTimer("checkForMoreThanOneExactMatch");
    }

    /**
     * Return the amount to be used on the current group, but maybe reducing it based on whether or not the
     * group has gone down under the total book amount. If it has, we should reduce the amount to use for
     * the grouping to the book amount.
     *
     * @param currentGrouping  The current grouping we're looking at
     * @param financialState   Current financial state
     * @return                    Amount to use for the grouping
     */
    public double getBookTrackedRemainingRequiredMapAmount(IOMPChargeTransactionMappableGrouping currentGrouping, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        double remAmt = currentGrouping.getRemainingRequiredChargeTranMapAmount();
        if (YFCCommon.equals(currentGrouping.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)
                && financialState.getTrackedBookAmount() != null) {
            remAmt = YFCDoubleUtils.min(remAmt, financialState.getTrackedBookAmount());
        }
        return remAmt;
    }

    /**
     * If the mapped group is not an invoice, remove the mapped amount from the tracked book amount.
     *
     * @param mapping        Mapping just created (charge tran -> group) for this request
     * @param financialState Current financial state
     */
    private void registerChargeTranMapForTrackedBook(YFS_Charge_Transaction_Request_Map mapping, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        if (YFCCommon.isVoid(mapping)) {
            return;
        }

        IOMPChargeTransactionMappableGrouping oGroup = mapping.getMappedGroup();

        if (null == oGroup || !oGroup.isGroupTypeInvoice()) {
            financialState.addTrackedBookAmount(-mapping.getCurrentValue());
        }
    }

    /**
     * The first pass allows only charge transactions at least as large as the grouping. When the
     * groupings run out, one more pass over the same list allows smaller ones. When nothing
     * matches even then, the leftover authorizations are marked unusable and the payments' extra
     * is skipped on the groupings.
     */
    private void distributeBestMatch(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("distributeBestMatch");
        String loopName = "Best Match";
        try {
            if (financialState.isEitherHelperComplete()) {
                return;
            }

            int iterationCounter = 0;
            double unmappableAmountToMap = 0;
            // Charges (the non-authorization list) may always be smaller. Authorizations must
            // first try for a covering amount.
            boolean allowSmaller = !financialState.isCurrentChargeTranListForAuths();
            if ("Y".equalsIgnoreCase(YFSSystem.getProperty("yfs.splitCTRWithSeqOnlyAndAllowSmallerBestMatch"))) {
                logger.debug("splitCTRWithSeqOnlyAndAllowSmallerBestMatch is set to true, CTR would be split only with seq and not by amount");
                // With this property, smaller matches are also allowed when the current grouping
                // is a charge transaction request. A request can then be split by sequence instead
                // of by a larger authorization.
                allowSmaller = checkIfMappingGroupIsCTR(financialState, allowSmaller);
            }

            while (true) {
                logLoopMessages(loopName, ++iterationCounter, financialState);

                OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper = financialState.getCurrentGroupingHelper();
                OMPDistributionMatchingHelper<YFS_Charge_Transaction> oChargeTranHelper = financialState.getCurrentChargeTranHelper();

                IOMPChargeTransactionMappableGrouping oGrouping = oGroupingHelper.getCurrent();

                if (YFCCommon.isVoid(oGrouping)) {
                    if (!allowSmaller) {
                        allowSmaller = true;
                        oGroupingHelper.reset();
                    } else {
                        /* Break out - we've reached the end of the groupings.  We can't
                         * mark anything else as unmappable until the distributeUnmappable logic runs.
                         */
                        financialState.getNextGroupingHelper();
                        break;
                    }
                    continue;
                } else {
                    if (YFCDoubleUtils.equal(getBookTrackedRemainingRequiredMapAmount(oGrouping, financialState), 0D)) {
                        if (logger.isVerboseEnabled()) {
                            logger.verbose("Nothing left to map on this grouping. " + oGrouping.getPrimaryKey());
                        }
                        oGroupingHelper.next();
                        continue;
                    }
                }

                // Throws when the grouping's remaining amount has grown beyond its total, which is
                // checked every 1000 iterations.
                validateNoInfiniteLoop(oGrouping, loopName, iterationCounter, financialState);

                YFS_Charge_Transaction bestMatch = getBestMatchingChargeTran(financialState, allowSmaller);
                if (!YFCCommon.isVoid(bestMatch)) {
                    // Any best match on an invoice or request means the mapping was a choice, so
                    // the user exit is asked when it is required.
                    if (financialState.isModifyCTRMappingUEReqd() && (oGrouping.isGroupTypeInvoice() ||
                            OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(oGrouping.getGroupType()))) {
                        logger.verbose("best match is found. setting the flag setExistsBestMatchOrManyExactMatches");
                        //when this flag is re-checked later, the UE is invoked to decide the mapping
                        financialState.setExistsBestMatchOrManyExactMatches(true);
                    }
                    YFS_Charge_Transaction_Request_Map oMapping = mapGroupAndChargeTran(financialState, oGrouping, bestMatch, false);
                    registerChargeTranMapForTrackedBook(oMapping, financialState);
                    if (!YFCDoubleUtils.equal(bestMatch.getUnMappedAmount(), 0D)) {
                        if (logger.isVerboseEnabled()) {
                            logger.verbose("Amount remaining for charge transaction: " + bestMatch.getUnMappedAmount());
                        }
                        // For authorizations, a leftover that cannot be reused becomes unusable. A
                        // reusable leftover triggers a resort so the next best match sees the
                        // reduced amount in order.
                        if (!financialState.isCurrentChargeTranListForAuths() || canRemainderBeUsed(bestMatch)) {
                            if (financialState.isCurrentChargeTranListForAuths()) {
                                financialState.resortCurrentChargeTransactions();
                            }
                        } else {
                            logger.verbose("Setting the remainder of the authorization as unusable.");
                            unmappableAmountToMap += setUnmappableAmount(financialState, bestMatch, null);
                        }
                    }
                    if (YFCDoubleUtils.equal(getBookTrackedRemainingRequiredMapAmount(oGrouping, financialState), 0D)) {
                        logger.verbose("Amount remaining for group: 0.  Getting Next...");
                        oGroupingHelper.next();
                    }
                } else {
                    // On the strict pass, a grouping with no covering charge transaction is passed
                    // over. When the list ends, the smaller pass restarts from the top.
                    if (!allowSmaller) {
                        oGroupingHelper.next(); // skip the current group
                        if (!YFCCommon.isVoid(oGroupingHelper.getCurrent())) {
                            continue;
                        } else {
                            allowSmaller = true;
                            oGroupingHelper.reset();
                        }
                        continue;
                    }

                    /* With this current set of lists, there is nothing more mappable.
                     * Mark the remaining authorizations of this list as unusable and
                     * use the extra available on the payments.
                     */
                    unmappableAmountToMap = markRemainingAuthorizationsUnusable(financialState, unmappableAmountToMap,
                            oChargeTranHelper);
                    distributeExtraPaymentBestMatch(financialState, oGroupingHelper);
                    allowSmaller = false;
                    break;
                }
            }
            // The unmappable total is collected during the loop and handed to the state only once,
            // after the loop ends.
            financialState.addUnmappableAmount(unmappableAmountToMap);
        } finally {
            logger.endTimer("distributeBestMatch");
        }
    }

    /**
     * Returns true when smaller matches are already allowed, or when the current grouping is a
     * charge transaction request.
     */
    private boolean checkIfMappingGroupIsCTR(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, boolean allowSmaller) {
        if (allowSmaller) {
            return true;
        }
        OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper = financialState.getCurrentGroupingHelper();
        IOMPChargeTransactionMappableGrouping oGrouping = oGroupingHelper.getCurrent();
        if (!YFCCommon.isVoid(oGrouping) && YFCCommon.equals(oGrouping.getGroupType(),
                OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest)) {
            //enable allow smaller only if the group is ctr
            return true;
        }
        return allowSmaller;
    }

    /**
     * Spends the payment list's extra as mutable skipped amounts, grouping by grouping from the
     * top, until the extra is gone or the list ends. Each grouping takes at most its remaining
     * amount. For example, remaining amounts of 20 and 50 with an extra of 30 skip 20, then 10.
     */
    private void distributeExtraPaymentBestMatch(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                 OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper) {
        logger.beginTimer("distributeExtraBestMatch");
        try {
            oGroupingHelper.reset();

            while (isExtraForPaymentMethod(financialState) && !YFCCommon.isVoid(oGroupingHelper.getCurrent())) {
                if (!YFCDoubleUtils.equal(oGroupingHelper.getCurrent().getRemainingRequiredChargeTranMapAmount(), 0.0)) {
                    double minExtra = YFCDoubleUtils.min(oGroupingHelper.getCurrent().getRemainingRequiredChargeTranMapAmount(),
                            financialState.getExtraAvailableForCurrentPaymentList());
                    oGroupingHelper.getCurrent().setSkippedAmount(
                            oGroupingHelper.getCurrent().getSkippedAmount(IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE) + minExtra);
                    financialState.markExtraAsUsed(minExtra);
                } else {
                    // Groupings that are fully covered are linked to a request before moving on.
                    linkSkippedInvoiceToCtr(financialState, oGroupingHelper.getCurrent());
                    oGroupingHelper.next();
                }
            }
        } finally {
            logger.endTimer("distributeExtraBestMatch");
        }
    }

    private void validateNoInfiniteLoop(IOMPChargeTransactionMappableGrouping oGrouping, String loopName, int iterationCounter,
                                        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        if (logger.isVerboseEnabled()) {
            logger.verbose("Amount remaining for group: " + oGrouping.getRemainingRequiredChargeTranMapAmount());
        }
        //Every 1000 iterations, check that the remaining amount of the group has not grown beyond its total amount
        if (iterationCounter % 1000 == 0 && YFCDoubleUtils.greaterThan(Math.abs(oGrouping.getRemainingRequiredChargeTranMapAmount()),
                Math.abs(oGrouping.getTotalRequiredChargeTranMapAmount()))) {
            logger.error("During " + loopName + " on iteration " + iterationCounter + ", too many mappings detected.  There is most likely an infinite loop, bailing out.");
            String headerKey = null;
            if (!YFCCommon.isVoid(financialState.getOrderHeader())) {
                headerKey = financialState.getOrderHeader().getOrder_Header_Key();
                logger.error("Order Header : " + headerKey);
            }
            throwInfiniteLoopDetectedException(loopName, iterationCounter, headerKey);
        }
    }

    /**
     * Marks closed authorizations in the list as unusable, only while the current list is
     * authorizations. The total is capped at the current groupings' remaining total minus the
     * payments' extra, so no more is skipped than the groupings can absorb. For example, groupings
     * needing 100 with an extra of 20 give a cap of 80, and auths of 50 and 50 then add 50 and 30.
     * An open or finished grouping list means there is no cap.
     */
    private double markRemainingAuthorizationsUnusable(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                       double unmappableAmountToMap,
                                                       OMPDistributionMatchingHelper<YFS_Charge_Transaction> oChargeTranHelper) {
        logger.verbose("Nothing left that's mappable on this group of Charge Transactions.");
        if(financialState.isCurrentChargeTranListForAuths()) {
            Double currentGroupingListTotal = null;
            if(!financialState.getCurrentGroupingHelper().done()) {
                currentGroupingListTotal = getCurrentGroupingListTotalNonNegative(financialState.getCurrentGroupingHelper());
                currentGroupingListTotal = currentGroupingListTotal - financialState.getExtraAvailableForCurrentPaymentList();
            }
            logger.verbose("Any Auths Remaining should be marked as unusable.");
            for (YFS_Charge_Transaction noMatch : oChargeTranHelper.getList()) {
                // The cap is used up, so no more authorizations are marked.
                if (currentGroupingListTotal != null && YFCDoubleUtils.equal(currentGroupingListTotal, 0.0)) {
                    break;
                }
                if (YFCDoubleUtils.equal(noMatch.getUnMappedAmount(), 0D)) {
                    continue;
                }
                if (!OMPChargeTransactionHelper.isOpen(noMatch)) {
                    double delta = setUnmappableAmount(financialState, noMatch, currentGroupingListTotal);
                    unmappableAmountToMap += delta;
                    if (currentGroupingListTotal != null) {
                        currentGroupingListTotal = currentGroupingListTotal - YFCDoubleUtils.min(delta, currentGroupingListTotal);
                    }
                }
            }
        }
        return unmappableAmountToMap;
    }

    /**
     * Look through each grouping and set any unmappable amounts set via setUnmappableAmount onto
     * each grouping as skipped amounts.  This is called after each Match logic if an Unmappable Amount exists.
     */
    private void distributeUnmappableAmount(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("distributeUnmappableAmount");
        int iterationCounter = 0;
        try {
            while (YFCDoubleUtils.greaterThan(financialState.getUnmappableAmount(), 0D) && !financialState.getCurrentGroupingHelper().done()) {
                logLoopMessages("Unmappable", ++iterationCounter, financialState);

                OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper = financialState.getCurrentGroupingHelper();
                IOMPChargeTransactionMappableGrouping oGrouping = oGroupingHelper.getCurrent();

                if (YFCDoubleUtils.equal(financialState.getUnmappableAmount(), 0D)) {
                    break;
                }

                if (YFCCommon.isVoid(oGrouping)) {
                    OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> nextGroupingHelper = financialState.getNextGroupingHelper();
                    double currentGroupingTotal = getCurrentGroupingListTotalNonNegative(nextGroupingHelper);
                    if (YFCDoubleUtils.lessThan(currentGroupingTotal, financialState.getUnmappableAmount()) &&
                            YFCDoubleUtils.greaterThan(currentGroupingTotal, 0D)) {
                        logger.verbose("Continuing distributeUnmappableAmount because the next grouping is still less than the unmappable amount");
                        continue;
                    }
                    break;
                } else {
                    if (YFCDoubleUtils.equal(oGrouping.getRemainingRequiredChargeTranMapAmount(), 0D)) {
                        if (logger.isVerboseEnabled()) {
                            logger.verbose("Nothing left to map on this grouping. " + oGrouping.getPrimaryKey());
                        }
                        oGroupingHelper.next();
                        continue;
                    }
                }

                if (YFCCommon.equals(oGrouping.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.NegativeInvoice)) {
                    // Negative invoices are passed over and never receive a skipped amount.
                    oGroupingHelper.next(); // negative invoices should not be skipped
                } else {
                    setSkippedAmount(financialState, oGrouping);
                }

                // An invoice fully covered by skipping is linked to a request so it still ends up
                // with request mappings.
                if (oGrouping.isGroupTypeInvoice() && YFCDoubleUtils.equal(oGrouping.getRemainingRequiredChargeTranMapAmount(), 0D)) {
                    linkSkippedInvoiceToCtr(financialState, oGrouping);
                }

                if (logger.isVerboseEnabled()) {
                    logger.verbose("Remaining unmappable amount: " + financialState.getUnmappableAmount());
                }
            }
        } finally {
            if (logger.isVerboseEnabled()) {
                logger.verbose("Final remaining unmappable amount: " + financialState.getUnmappableAmount());
            }
            logger.endTimer("distributeUnmappableAmount");
        }
    }

    /**
     * Links an invoice that has been completely skipped and is not linked yet to a CTR,
     * and adds the mappings of that CTR to the invoice.
     *
     * @param financialState
     * @param oGrouping
     */
    private void linkSkippedInvoiceToCtr(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
            IOMPChargeTransactionMappableGrouping oGrouping) {
        if (oGrouping.isGroupTypeInvoice() && YFCCommon.isObjectVoid(oGrouping.getLinkedGrouping())) {
            logger.verbose("Invoice completely skipped, linking to a CTR");
            OMPChargeTransactionMappingCommon.mapInvoiceToChargeTransactionRequest(financialState, null, oGrouping);
            IOMPChargeTransactionMappableGrouping linkedCtr = oGrouping.getLinkedGrouping();
            if (!YFCCommon.isVoid(linkedCtr)) {
                for (YFS_Charge_Transaction_Request_Map map : linkedCtr.getChargeTransactionRequestMapList()) {
                    oGrouping.addChargeTransactionRequestMapping(map);
                }
            }
        }
    }

    /**
     * See setSkippedAmount(financialState, oGrouping, 0D)
     *
     * @param financialState
     * @param oGrouping
     * @return Total amount to skip for the given grouping
     */
    private double setSkippedAmount(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                    IOMPChargeTransactionMappableGrouping oGrouping) {
        return setSkippedAmount(financialState, oGrouping, 0D);
    }

    /**
     * Skips the unmappable amount, less addtionalEquivilentGroupings, on the grouping as far as the
     * grouping's remaining amount allows. The pending transfer-in amount is skipped as fixed first,
     * the rest as mutable. The skipped amount is removed from the unmappable amount of the financial state.
     *
     * @param financialState
     * @param oGrouping
     * @param addtionalEquivilentGroupings
     * @return Total amount to skip for the given grouping
     */
    private double setSkippedAmount(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                    IOMPChargeTransactionMappableGrouping oGrouping, double addtionalEquivilentGroupings) {
        double toMapFixedAmount;
        // A negative first argument, when the equivalent groupings exceed the unmappable amount,
        // gives a negative skip. The caller only calls this when the first argument is positive.
        double toMapAmount = YFCDoubleUtils.min(financialState.getUnmappableAmount() - addtionalEquivilentGroupings,
                oGrouping.getRemainingRequiredChargeTranMapAmount());
        if (logger.isVerboseEnabled()) {
            logger.verbose("Skipping " + toMapAmount + "on grouping " + oGrouping.getPrimaryKey());
        }

        toMapFixedAmount = 0D;
        if (YFCDoubleUtils.greaterThan(financialState.getPendingTransferInAmount(), 0D)) {
            toMapFixedAmount = YFCDoubleUtils.min(financialState.getPendingTransferInAmount(), toMapAmount);
            toMapAmount -= toMapFixedAmount;
            oGrouping.setSkippedAmount(toMapFixedAmount + oGrouping.getSkippedAmount(
                    IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED),
                    IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.FIXED);
            financialState.addUnmappableAmount(-toMapFixedAmount);
            financialState.reducePendingTransferInAmount(toMapFixedAmount);
        }

        if (!YFCDoubleUtils.equal(toMapAmount, 0.0)) {
            oGrouping.setSkippedAmount(toMapAmount + oGrouping.getSkippedAmount(
                    IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE));
            financialState.addUnmappableAmount(-toMapAmount);
        }

        return toMapAmount + toMapFixedAmount;
    }

    /**
     * The helpers are always reset afterwards, so the next match step starts from the top of its
     * lists unless either helper is complete.
     */
    private void distributeUnmappableIfNecessary(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        if (logger.isVerboseEnabled()) {
            logger.verbose("unmappable auths after Match: " + financialState.getUnmappableAmount());
        }
        if (YFCDoubleUtils.greaterThan(financialState.getUnmappableAmount(), 0D)) {
            resetHelpers(financialState);
            distributeUnmappableAmount(financialState);
        }
        resetHelpers(financialState);
    }

    /**
     * Marks the unmapped amount of the charge transaction as unusable. If a limit is passed, the
     * remainder can be used and the charge transaction already has an unusable amount, the minimum
     * of the unmapped amount and the limit is used.
     *
     * @param financialState
     * @param ctranWithUnusable Charge Transaction with the possible unmappable amount
     * @param limit             Upper limit for the unusable amount, may be null
     * @return total marked as unusable that has to be skipped
     */
    private double setUnmappableAmount(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                       YFS_Charge_Transaction ctranWithUnusable, Double limit) {
        double tmp = ctranWithUnusable.getUnMappedAmount();

        // The limit applies only to reusable authorizations that already carry an unusable amount.
        // Otherwise the whole unmapped amount becomes unusable.
        if (limit != null && canRemainderBeUsed(ctranWithUnusable) && YFCDoubleUtils.greaterThan(ctranWithUnusable.getUnusable_Amount(), 0D)) {
            tmp = YFCDoubleUtils.min(tmp, limit);
        }

        // The attribute is "Y" only while the unusable amount is set, and "N" afterwards.
        ctranWithUnusable.setAttribute("IsUnusuableForDynamicDistribtion", "Y");

        ctranWithUnusable.setUnusable_Amount(tmp);

        ctranWithUnusable.setAttribute("IsUnusuableForDynamicDistribtion", "N");

        List<IOMPChargeTransactionMappableGrouping> groupingList = financialState.getCurrentGroupingHelper().getList();
        //If there are no groups in the list then nothing has to be skipped
        if (YFCCommon.isVoid(groupingList) || groupingList.isEmpty()) {
            return 0D;
        }

        IOMPChargeTransactionMappableGrouping grouping = groupingList.get(0);

        // Only closed authorizations in an authorization list are returned as amounts to skip, and
        // only when the first grouping qualifies. Everything else is marked unusable without being
        // skipped.
        if (!OMPChargeTransactionHelper.isOpen(ctranWithUnusable) && financialState.isCurrentChargeTranListForAuths() &&
                shouldSkipUnmappableAmount(ctranWithUnusable, grouping)) {
            return tmp;
        }

        return 0D;
    }

    /**
     * The unusable amount is skipped if the grouping is an invoice or a pre-settlement, or if the
     * payment configuration reverses the excess of the authorization.
     *
     * @param ctranWithUnusable Candidate tran for skipping
     * @param grouping The grouping we are potentially skipping it for
     * @return true if the unusable amount should be skipped
     */
    private boolean shouldSkipUnmappableAmount(YFS_Charge_Transaction ctranWithUnusable,
                                               IOMPChargeTransactionMappableGrouping grouping) {
        IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(ctranWithUnusable);

        return (YFCCommon.equals(grouping.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.Invoice)) ||
                (YFCCommon.equals(grouping.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.PreSettlement)) ||
                (!YFCCommon.isVoid(pConf) && YFCCommon.equals(pConf.getAuth_Reversal_Strategy(), "REVERSE_EXCESS"));
    }

    /**
     * An auth can be used partially if the same authorization may be used multiple times, charge
     * consolidation is allowed or partial reversal is supported. Otherwise it can be used partially if
     * authorizations may exceed the settlement request and either the current grouping is an invoice
     * or the auth reversal strategy is NO_REVERSE.
     *
     * @param oGroupingHelper Tracking helper for groupings
     * @param pConf           Payment Configuration with the auth usage mode
     * @return true if a charge transaction could potentially make multiple matches
     */
    private boolean canUseAuthPartially(OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper, IOMPPaymentConfiguration pConf) {
        // The last clause groups as (current grouping is an invoice, or the strategy is
        // NO_REVERSE) and allowing authorizations to exceed the settlement request is Y. Either
        // half alone is not enough.
        return YFCCommon.equals(pConf.getUse_Same_Authorization_Mutliple_Times(), "Y") ||
                YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y") ||
                YFSPaymentCommon.isPartialReversalSupported(pConf) ||
                (oGroupingHelper.getCurrent().isGroupTypeInvoice() || YFCCommon.equals(pConf.getAuth_Reversal_Strategy(), "NO_REVERSE")) &&
                        YFCCommon.equals(pConf.getAllow_Authorizations_To_Exceed_Settlement_Request(), "Y");
    }

    /**
     * The remainder of an auth can be used again if the same authorization may be used multiple
     * times or charge consolidation is allowed.
     *
     * @param oChrgTran Charge Transaction that cannot match any current groups, and has a remainder
     * @return true if a charge transaction can be re-used, even if only because it was partially used
     */
    private boolean canRemainderBeUsed(YFS_Charge_Transaction oChrgTran) {
        IOMPPaymentConfiguration pConf = OMPChargeTransactionHelper.getPaymentConfiguration(oChrgTran);
        return YFCCommon.equals(pConf.getUse_Same_Authorization_Mutliple_Times(), "Y") ||
                YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y");
    }

    /**
     * Given the current iterator states, see if there is an exact match here that can be mapped.
     * If so, then return it.  If a match was made, then the comparison wasn't skipped, so we should
     * indicate that to the grouping and charge trans helpers as well, so that if we call this
     * method again, the matching process will start where it left off before and the next set
     * of comparisons will occur, instead of starting at the beginning.
     *
     * @param financialState
     * @return the mapping created, or null if
     * there is no match for the current reference
     */
    private YFS_Charge_Transaction_Request_Map compareForExactMatch(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        IOMPChargeTransactionMappableGrouping oGrouping = financialState.getCurrentGroupingHelper().getCurrent();
        YFS_Charge_Transaction oChargeTran = financialState.getCurrentChargeTranHelper().getCurrent();
        double remainingCTAmount = Math.abs(getBookTrackedRemainingRequiredMapAmount(oGrouping, financialState));

        if (YFCDoubleUtils.equal(remainingCTAmount, oChargeTran.getUnMappedAmount())) {
            // An exact match on a partly mapped invoice or request counts as a choice, so it also
            // triggers the user exit.
            if (financialState.isModifyCTRMappingUEReqd() && !financialState.foundBestMatchOrManyExactMatches() &&
                    (oGrouping.isGroupTypeInvoice() ||
                            OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(oGrouping.getGroupType())) &&
                    !YFCDoubleUtils.equals(Math.abs(oGrouping.getRemainingRequiredChargeTranMapAmount()),
                            oGrouping.getTotalRequiredChargeTranMapAmount())) {
                financialState.setExistsBestMatchOrManyExactMatches(true);
            }
            YFS_Charge_Transaction_Request_Map mapping = mapGroupAndChargeTran(financialState, oGrouping, oChargeTran, true);
            return mapping;
        } else {
            // Compared against the current value, not the unmapped amount.
            if (YFCDoubleUtils.lessThan(remainingCTAmount, OMPChargeTransactionHelper.getCurrentValue(oChargeTran))) {
                financialState.getCurrentChargeTranHelper().setSkippedEntry();
            } else {
                if (YFCDoubleUtils.equal(financialState.getExtraAvailableForCurrentPaymentList(), remainingCTAmount)) {
                    // the extra available on the payments covers the grouping exactly, so skip it on the group
                    oGrouping.setSkippedAmount(oGrouping.getSkippedAmount(
                            IOMPChargeTransactionMappableGrouping.OMPMappableGroupSkippedAmount.MUTABLE) + financialState.getExtraAvailableForCurrentPaymentList());
                    financialState.markExtraAsUsed(financialState.getExtraAvailableForCurrentPaymentList());
                    financialState.getCurrentGroupingHelper().next();
                } else {
                    financialState.getCurrentGroupingHelper().setSkippedEntry();
                }
            }
        }
        return null;
    }

    /**
     * Creates a mapping between the grouping and the charge transaction.
     *
     * @param financialState
     * @param oGrouping      Grouping being mapped
     * @param oChargeTran    Charge transaction that matches the group
     * @param exactMatch     true if the grouping and charge transaction match exactly
     * @return The new mapping
     */
    private YFS_Charge_Transaction_Request_Map mapGroupAndChargeTran(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                                     IOMPChargeTransactionMappableGrouping oGrouping, YFS_Charge_Transaction oChargeTran, boolean exactMatch) {
        logger.verbose("Creating a mapping between group " + oGrouping.getPrimaryKey()
                + " and ct " + oChargeTran.getPrimaryKey());

        YFS_Charge_Transaction_Request_Map oMapping = OMPChargeTransactionMappingCommon
                .mapAndLinkInvoiceAndCtr(financialState, oGrouping, oChargeTran);

        if (financialState.getValidator() instanceof OMPChargeTransactionDynamicMappingInPersonCreditsToNotInPersonDebitsValidator) {
            YFSChargeSummary.BucketNames bucket = YFSChargeSummary.BucketNames.DEBIT;
            if (oGrouping.getGroupType().equals(OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest) || oGrouping.getGroupType().equals(OMPPaymentChargeTransactionCollectorSequence.DeltaChargeTransactionRequest)) {
                bucket = YFSChargeSummary.BucketNames.BOOK;
            }
            ((YFSChargeSummary) financialState.getRootSummary()).addInPersonChargeDistributedToNotInPerson(bucket, oMapping.getCorrectBucketValue());
        }

        if (exactMatch) {
            //If this is an exact match both the grouping and the charge tran are used up, so move on to the next ones
            financialState.getCurrentGroupingHelper().next();
            financialState.getCurrentChargeTranHelper().next();
        }

        return oMapping;
    }

    enum LoopControl {
        DO_LOGIC, DO_PAYMENT_EXTRA_LOGIC, SHOULD_CONTINUE, SHOULD_BREAK
    }

    /**
     * Checks the state of the grouping and charge tran helpers before an exact match comparison
     * and moves them on where needed.
     *
     * @param financialState
     */
    private LoopControl doListStateValidationsForExactMatch(
            IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.beginTimer("doListStateValidationsForExactMatch");
        try {
            LoopControl flag = LoopControl.DO_LOGIC;

            OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> oGroupingHelper = financialState.getCurrentGroupingHelper();
            OMPDistributionMatchingHelper<YFS_Charge_Transaction> oChargeTranHelper = financialState.getCurrentChargeTranHelper();

            IOMPChargeTransactionMappableGrouping oGrouping = oGroupingHelper.getCurrent();
            YFS_Charge_Transaction oChargeTran = oChargeTranHelper.getCurrent();

            // if it's the end of the current charge trans, then there won't be anything to map
            // (also there will be an exception if we try to call any methods on it)

            boolean isChargeTranHelperReset = false;
            // Even with the charge transactions used up, a positive first invoice or presettled
            // grouping gets one more grouping list when debit-to-debit distribution is prevented,
            // so that negative invoices can still be mapped.
            if (oChargeTranHelper.done() && !oGroupingHelper.done() && !oGroupingHelper.getList().isEmpty()) {

                IOMPChargeTransactionMappableGrouping grp = oGroupingHelper.getList().get(0); // safe to get index 0 - list should not be empty
                if ((YFCCommon.equals(grp.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.PreSettlement) || grp.isGroupTypeInvoice())
                        && YFCDoubleUtils.greaterThan(grp.getTotalRequiredChargeTranMapAmount(), 0) &&
                        YFSPaymentCommon.preventDebitToDebitDist(financialState.getContext(),
                                financialState.getOrderHeader())) {
                    logger.verbose("We should be done, but it's possible we have negative invoices to map - giving it a shot.");
                    financialState.getNextGroupingHelper();
                    return LoopControl.SHOULD_CONTINUE;
                } else if (financialState.isEitherHelperComplete()) {
                    return LoopControl.SHOULD_BREAK;
                }

            } else if (financialState.isEitherHelperComplete()) {
                return LoopControl.SHOULD_BREAK;
            }

            if (YFCCommon.isVoid(oGrouping)) {
                // A skipped grouping at the end of a list hands over to best match instead of
                // advancing, so the skipped grouping is not lost.
                if (oGroupingHelper.isSkippedEntry()) {
                    //You could at this point say something slightly more abstract, like,
                    //if you ran the exact match starting from mark and you skipped an entity
                    //then time to move to best match.
                    logger.verbose("Ending exact match: we reached the end of the groups and we previously skipped one.");
                    flag = LoopControl.SHOULD_BREAK;
                } else {
                    logger.verbose("Getting next list of groups for exact match: we reached the end of the groups"
                            + " and we didn't skip one, so it's ok to keep going onto the next.");
                    financialState.getNextGroupingHelper();
                    oChargeTranHelper.reset();
                    isChargeTranHelperReset = true;
                    flag = LoopControl.SHOULD_CONTINUE;
                }
            } else if (OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest.equals(oGrouping.getGroupType()) &&
                    !YFCCommon.isObjectVoid(oGrouping.getLinkedGrouping())) {
                logger.verbose("Charge Transaction Request linked to an invoice.  Skip it."
                        + oGrouping.getPrimaryKey() + " <==> " + oGrouping.getLinkedGrouping().getPrimaryKey());
                oGroupingHelper.next();
                flag = LoopControl.SHOULD_CONTINUE;
            } else if (YFCDoubleUtils.equal(oGrouping.getRemainingRequiredChargeTranMapAmount(), 0D)) {
                if (logger.isVerboseEnabled()) {
                    logger.verbose("Nothing left to map on this grouping." + oGrouping.getPrimaryKey());
                }
                oGroupingHelper.next();
                flag = LoopControl.SHOULD_CONTINUE;
            } else {
                //Going to the next grouping if the invoice total is negative and the current charge trans are authorizations
                if (oGrouping.isGroupTypeInvoice() && YFCDoubleUtils.lessThan(oGrouping.getTotalRequiredChargeTranMapAmount(), 0.0)
                        && financialState.isCurrentChargeTranListForAuths()) {
                    financialState.getNextGroupingHelper();
                    oChargeTranHelper.reset();
                    isChargeTranHelperReset = true;
                    flag = LoopControl.SHOULD_CONTINUE;
                }
            }

            if (YFCCommon.isVoid(oChargeTran)) {
                // When the charge transaction helper was just reset in this call, a null current
                // entry is not treated as the end of the list.
                if (!isChargeTranHelperReset) {
                    if (oChargeTranHelper.isSkippedEntry()) {
                        //You could at this point say something slightly more abstract, like,
                        //if you ran the exact match starting from mark and you skipped an entity
                        //then time to move to best match.
                        logger.verbose("Ending exact match: we reached the end of the charge trans and we previously skipped one.");
                        flag = LoopControl.SHOULD_BREAK;
                    } else if (!YFCCommon.isVoid(oGrouping) && oGrouping.isGroupTypeInvoice() && YFCDoubleUtils.lessThan(oGrouping.getTotalRequiredChargeTranMapAmount(), 0.0)) {
                        //Go to the next grouping if the charge trans are all processed and negative amounts are in the grouping helper list.
                        logger.verbose("Done with Negative Invoices.");
                        financialState.getNextGroupingHelper();
                        flag = LoopControl.SHOULD_CONTINUE;
                    } else {
                        logger.verbose("Getting next list of charge trans for exact match: we reached the end of them"
                                + " and we didn't skip one, so it's ok to keep going onto the next.");
                        // Extra left on the payments when an authorization list ends becomes
                        // unmappable, so that it is later skipped on groupings.
                        if (financialState.isCurrentChargeTranListForAuths() && isExtraForPaymentMethod(financialState)) {
                            financialState.addUnmappableAmount(financialState.getExtraAvailableForCurrentPaymentList());
                            financialState.markExtraAsUsed(financialState.getExtraAvailableForCurrentPaymentList());
                        }
                        financialState.getNextChargeTranHelper();
                        oGroupingHelper.reset();
                        flag = LoopControl.SHOULD_CONTINUE;
                    }
                }
            } else if (YFCDoubleUtils.equal(oChargeTran.getUnMappedAmount(), 0D)
                    && !LoopControl.SHOULD_BREAK.equals(flag) && !isChargeTranHelperReset) {
                logger.verbose("Nothing left to map on this charge tran, getting the next one." + oChargeTran.getPrimaryKey());
                oChargeTranHelper.next();
                flag = LoopControl.SHOULD_CONTINUE;
            }

            return flag;
        } finally {
            logger.endTimer("doListStateValidationsForExactMatch");
        }
    }

    private boolean isExtraForPaymentMethod(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        return YFCDoubleUtils.greaterThan(financialState.getExtraAvailableForCurrentPaymentList(), 0D);
    }


    /**
     * When invoice collections are created, resets that mode once the current grouping is no
     * longer an invoice; otherwise open charge transactions are skipped.
     *
     * @param financialState
     */
    private LoopControl doInvoiceCollectionValidationsForExactMatch(IOMPChargeTransactionDistributorData<?> financialState) {
        LoopControl flag = LoopControl.DO_LOGIC;
        if (financialState.isCreateInvoiceCollections()) {
            if (!financialState.getCurrentGroupingHelper().getCurrent().isGroupTypeInvoice()) {
                financialState.resetCreateInvoiceCollections();
            } else if (OMPChargeTransactionHelper.isOpen(financialState.getCurrentChargeTranHelper().getCurrent())) {
                financialState.getCurrentChargeTranHelper().setSkippedEntry();
                flag = LoopControl.SHOULD_CONTINUE;
            }
        }
        return flag;
    }

    /**
     * In short, using the "other" bucket of charge transactions, what is the best
     * match to the grouping?  "Best" is defined as "If I can use an exact amount
     * of this, then I should.  But if I can't, find the smallest amount I can use.
     * If there isn't one larger than the grouping, then use a smaller one if allowed"
     * <p>
     * Note: this method is not side-effect free. as it iterates through the charge transactions list,
     * charge transactions that have resolved will be skipped (the iterator state will be updated).
     *
     * @param financialState
     * @param allowSmaller   the flag indicating whether to return an entity with unmappedAmount
     *                       smaller than the requested amount, if no authorizations with unmappedAmount larger than
     *                       requested amount exist in the collection
     * @return the best matching auth or null if none exists.
     */
    private YFS_Charge_Transaction getBestMatchingChargeTran(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, boolean allowSmaller) {
        logger.beginTimer("getBestMatchingChargeTran");
        try {
            IOMPChargeTransactionMappableGrouping oGrouping = financialState.getCurrentGroupingHelper().getCurrent();
            List<YFS_Charge_Transaction> oChargeTranList = financialState.getCurrentChargeTranHelper().getList();

            if (YFCCommon.isVoid(oChargeTranList) || YFCCommon.isVoid(oGrouping) || oChargeTranList.isEmpty()) {
                return null;
            }

            //It means that all CR are mapped and now looking only for debit to be mapped so pick the first one in the debit list
            if (!financialState.isCurrentChargeTranListForAuths()) {
                return getBestMatchingCharge(financialState);
            }

            return getBestMatchingAuth(financialState, allowSmaller, oGrouping, oChargeTranList);
        } finally {
            logger.endTimer("getBestMatchingChargeTran");
        }

    }

    /**
     * Prefers an exact amount, then the smallest covering amount that may be used partially or is
     * open. The scan stops at the first smaller entry, so entries after it are never looked at.
     * That smaller entry is returned only when nothing was found before it and smaller matches are
     * allowed.
     */
    private YFS_Charge_Transaction getBestMatchingAuth(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
                                                       boolean allowSmaller, IOMPChargeTransactionMappableGrouping oGrouping, List<YFS_Charge_Transaction> oChargeTranList) {
        if (logger.isVerboseEnabled()) {
            logger.verbose("Charge Transactions to search through: " + oChargeTranList.size());
        }
        YFS_Charge_Transaction bestMatch = null;
        double bestMatchValue = Double.MAX_VALUE;
        boolean foundSmaller = false;

        for (YFS_Charge_Transaction oChargeTran : oChargeTranList) {
            double value = oChargeTran.getUnMappedAmount();

            //skip transactions with 0 unmapped amount
            if (YFCDoubleUtils.equal(value, 0D)) {
                continue;
            }
            if (YFCDoubleUtils.equal(value, getBookTrackedRemainingRequiredMapAmount(oGrouping, financialState))) {
                if (YFCDoubleUtils.greaterThan(bestMatchValue, value)) {
                    bestMatch = oChargeTran;
                    bestMatchValue = value;
                }
                continue;
            } else if (YFCDoubleUtils.greaterThanEqualTo(value, getBookTrackedRemainingRequiredMapAmount(oGrouping, financialState))) {
                IOMPPaymentConfiguration paymentConfiguration = OMPChargeTransactionHelper.getPaymentConfiguration(oChargeTran);
                if (canUseAuthPartially(financialState.getCurrentGroupingHelper(), paymentConfiguration) || OMPChargeTransactionHelper.isOpen(oChargeTran)) {
                    if (YFCDoubleUtils.greaterThan(bestMatchValue, value)) {
                        bestMatch = oChargeTran;
                        bestMatchValue = value;
                    }
                    continue;
                }
                logger.verbose("Can't use this auth partially.  Skipping...");
            } else {
                //found a charge transaction smaller than the required amount
                foundSmaller = true;
                if (YFCCommon.isVoid(bestMatch)) {
                    if (allowSmaller) {
                        bestMatch = oChargeTran;
                        bestMatchValue = value;
                        logger.verbose("No Charge Transactions remaining greater than the requested amount; returning "
                                + bestMatch.getPrimaryKey() + ";" + bestMatchValue);
                    }
                } else {
                    if (logger.isVerboseEnabled()) {
                        logger.verbose("A Charge Transaction with smallest amount greater than the requested amount found; returning "
                                + bestMatch.getPrimaryKey() + ";" + value);
                    }
                }
                break;
            }
        }

        if (logger.isVerboseEnabled()) {
            if (YFCCommon.isVoid(bestMatch)) {
                logger.verbose("No usable Charge Transaction found");
            } else {
                if (foundSmaller) {
                    logger.verbose("The last Charge Transactions found was the smallest amount greater than the requested amount; returning "
                            + bestMatch.getPrimaryKey() + ";" + OMPChargeTransactionHelper.getCurrentValue(bestMatch));
                }
            }
        }

        return bestMatch;
    }

    private YFS_Charge_Transaction getBestMatchingCharge(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        logger.verbose("Finding Best Match For Charge - The first one in the list");
        // Moves the charge helper past fully mapped charges, so the helper itself advances here.
        YFS_Charge_Transaction currentCharge = (YFS_Charge_Transaction) financialState.getCurrentChargeTranHelper().getCurrent();
        // skip the charges that are already fully mapped
        while ((!YFCCommon.isVoid(currentCharge)) && (YFCDoubleUtils.equal(currentCharge.getUnMappedAmount(), 0D))) {
            currentCharge = (YFS_Charge_Transaction) financialState.getCurrentChargeTranHelper().next();
        }

        return currentCharge;
    }

    private void resetHelpers(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        if (!financialState.isEitherHelperComplete()) {
            logger.debug("Resetting the current lists for the next Distribution Sub-Iteration");
            financialState.getCurrentGroupingHelper().reset();
            financialState.getCurrentChargeTranHelper().reset();
        }
    }

    /**
     * @return Returns the sum of all unmapped amounts for the current list of groupings, at least 0
     */
    private double getCurrentGroupingListTotal(
            OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> trackedGroupingHelper) {
        double totalRequiredForGroupingList = 0D;
        if (!trackedGroupingHelper.done()) {
            for (IOMPChargeTransactionMappableGrouping oGroup : trackedGroupingHelper.getList()) {
                totalRequiredForGroupingList += oGroup.getRemainingRequiredChargeTranMapAmount();
            }
        }
        if (logger.isVerboseEnabled()) {
            logger.verbose("Total required mapping for this list of groupings: " + totalRequiredForGroupingList);
        }
        return YFCDoubleUtils.max(0, totalRequiredForGroupingList);
    }

    /**
     * @return Returns the sum of all unmapped amounts for the current list of groupings; if the list
     * contains a negative invoice, then 0 is returned
     */
    private double getCurrentGroupingListTotalNonNegative(
            OMPDistributionMatchingHelper<IOMPChargeTransactionMappableGrouping> groupingHelper) {
        if (!YFCCommon.isVoid(groupingHelper) && !groupingHelper.done()) {
            for (IOMPChargeTransactionMappableGrouping oGroup : groupingHelper.getList()) {
                if (YFCCommon.equals(oGroup.getGroupType(), OMPPaymentChargeTransactionCollectorSequence.NegativeInvoice)) {
                    return 0;
                }
            }
            return getCurrentGroupingListTotal(groupingHelper);
        }
        return 0;
    }

    private void logLoopMessages(String loopName, int currentIteration,
                                 IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        if (logger.isDebugEnabled()) {
            logger.debug("Beginning Loop " + loopName + ", iteration " + currentIteration);
        }

        // The warning is logged exactly once, at the threshold. The exception comes at
        // maxIterations. Each loop keeps its own counter, and both thresholds apply to all loops.
        if (currentIteration == warnIterations) {
            logger.warn("Number of " + loopName + " iterations (" + currentIteration + ") has exceed the warning threshold.");
        } else if (currentIteration >= maxIterations) {
            String headerKey = null;
            if (!YFCCommon.isVoid(financialState.getOrderHeader())) {
                headerKey = financialState.getOrderHeader().getOrder_Header_Key();
                logger.error("Order Header : " + headerKey);
            }

            logger.error("Number of " + loopName + " iterations (" + currentIteration + ") has exceed the final threshold.  There is most likely an infinite loop, bailing out.");
            throwInfiniteLoopDetectedException(loopName, currentIteration, headerKey);
        }
    }

    private void throwInfiniteLoopDetectedException(String loopName, int currentIteration, String headerKey) {
        YFCException ex = new YFCException("YFS10000", "Infinite Loop Detected in Dynamic Distribution " + loopName);
        ex.setAttribute("CurrentIteration", Integer.toString(currentIteration));
        ex.setAttribute("MaxIterations", Integer.toString(maxIterations));
        ex.setAttribute("WarnedAtIteration", Integer.toString(warnIterations));
        ex.setAttribute("OrderHeaderKey", headerKey);
        throw ex;
    }

    @SuppressWarnings("unused")
    //Not actively used
    private void addUnmappableAmountAgainstPaymentLimitChange(IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState) {
        double p = 0D, g = 0D, c = 0D, unmappableAmt = 0D;
        boolean unlimitedPaymentFound = false;

        if (financialState.getCurrentPaymentList() == null) {
            return;
        }

        // Loop through payments to find total remaining payment overhead
        for (IOMPChargeTransactionMappablePayment payment : financialState.getCurrentPaymentList()) {
            YFS_Payment pmt = (YFS_Payment) payment;
            if (YFCCommon.equals(pmt.getUnlimited_Charges(), "Y")) {
                unlimitedPaymentFound = true;
                break;
            } else {
                p += (pmt.getMax_Charge_Limit() - pmt.getUsedAmount());
            }
        }

        if (p == 0D && !unlimitedPaymentFound) {
            return;
        }

        // Find total unmapped amount needed from currently listed groupings
        if (!financialState.getCurrentGroupingHelper().done() && !financialState.getCurrentChargeTranHelper().done()) {
            g = getCurrentGroupingListTotalNonNegative(financialState.getCurrentGroupingHelper());
            c = financialState.getUnmappableAmount();
        }

        double amountToMap = YFCDoubleUtils.max(0, g - c);

        if (unlimitedPaymentFound) {
            unmappableAmt = amountToMap;
        } else {
            if (YFCDoubleUtils.greaterThan(amountToMap, 0D) && financialState.moreGroupings()) {
                unmappableAmt = YFCDoubleUtils.max(0, YFCDoubleUtils.min(p, amountToMap));
            }
        }

        if (YFCDoubleUtils.greaterThan(unmappableAmt, 0D)) {
            logger.debug("Unmappable amount added - " + unmappableAmt);
        }

        financialState.addUnmappableAmount(unmappableAmt);
    }
}
