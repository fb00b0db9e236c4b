package com.pelmevel.omp.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.ue.YCPUEDefaultImpl;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateNegotiationUE;
import com.pelmevel.ycp.japi.ue.YCPGetNegotiationNoUE;
import com.pelmevel.yfc.dblayer.YFCDeadLockConfig;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE;
import com.pelmevel.yfs.japi.ue.OMPDetermineBestMultiStopTransferUE;
import com.pelmevel.yfs.japi.ue.OMPGetCarrierServiceOptionsForOrderingUE;
import com.pelmevel.yfs.japi.ue.OMPGetInvoiceNoUE;
import com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE;
import com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE;
import com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE;
import com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE;
import com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE;
import com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE;
import com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE;
import com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE;
import com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;
import com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE;
import com.pelmevel.yfs.japi.ue.YFSGetDistanceUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE;
import com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE;
import com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE;
import com.pelmevel.yfs.japi.ue.YFSGetItemNodeCostForSourcingUE;
import com.pelmevel.yfs.japi.ue.YFSGetItemSubstitutesOverrideUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE;
import com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE;
import com.pelmevel.yfs.japi.ue.YFSGetMonitoringCalendarForOrderUE;
import com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE;
import com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE;
import com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE;
import com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE;
import com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE;
import com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE;
import com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE;
import com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE;
import com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE;
import com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE;
import com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE;
import com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE;
import com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE;
import com.pelmevel.yfs.japi.ue.YFSValidateReshipUE;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderUE;

import org.w3c.dom.Document;

/*
 * Proxies user exit calls, wrapping each call with logging, statistics,
 * state handling and exception translation.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE, OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE, OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE, YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE, YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE, YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE, YFSCollectionStoredValueCardUE, YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE, YFSDetermineDateForPricingUE, YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE, YFSGetAvailabilityCorrectionsForItemListUE, YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE, YFSGetDistanceUE, YFSGetExternalAvailabilityUE, YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE, YFSGetExternalPriceListForOrderingUE, YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE, YFSGetHeaderChargesForAllocationUE, YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE, YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE, YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE, YFSGetLineChargesForShipmentUE, YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE, YFSGetOrderNoUE, YFSGetOverallStatusUE, YFSGetOverriddenOveragePercentageUE, YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE, YFSGetTagListForOrderingUE, YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE, YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE, YFSReshipOrderLinesUE, YFSShouldOrderMonitorAlertBeRaisedUE, YFSValidateInvokedCollectionUE, YFSValidateReshipUE, YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE, YCPBeforeCreateNegotiationUE, YCPGetNegotiationNoUE {
    // One logger is shared by every proxied exit. The timers on it are keyed by the exit's
    // interface name.
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

    /** Proxy method for UE signature: public com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE.recalculateHeaderTax(com.pelmevel.yfs.japi.YFSEnvironment,com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public YFSExtnTaxCalculationOutStruct recalculateHeaderTax(YFSEnvironment environment, YFSExtnHeaderTaxCalculationInputStruct input) throws YFSUserExitException {
        // The plain interface name keys the state, lock, timer, log registry and statistics. The
        // "UE:" prefixed form below is used only in verbose log text.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE";
        // State is captured outside the try so the finally block always has a value to restore.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // This runs inside the try so that an exception it throws gets the same
                // translation and the same finally cleanup as one from the exit itself.
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                // Parameter type names and arguments are only assembled when verbose logging is
                // on, so the normal path builds no arrays.
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // Rollback-safe is cleared before the custom tax code runs, so even if it throws,
                // the context is already marked as not safe to roll back and retry. This is
                // skipped only when deadlock retry is allowed to cover custom code.
                YFSExtnTaxCalculationOutStruct out = ((YFSRecalculateHeaderTaxUE) actualInstance).recalculateHeaderTax(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnTaxCalculationOutStruct) out;
            } catch (YFSUserExitException e) {
                // With handleException set, a YFSUserExitException is wrapped through
                // getUserExitException. Otherwise the same instance is rethrown unchanged.
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (YFSUserExitException) e;
            } catch (RuntimeException e) {
                // Runtime exceptions follow the same rule. Errors are not caught here and reach
                // the caller untranslated, though the finally cleanup still runs.
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (RuntimeException) e;
            }
        } finally {
            // End time is read first so the recorded duration covers the exit and its setup but
            // not this cleanup. For example, start 1000 and end 1250 add 250 ms under
            // "Invocations".
            long endTime = System.currentTimeMillis();
            // The lock is released on every path, including when handleLimitedInvocation or the
            // exit itself throws.
            releaseLock(environment);
            // The statistics context is fetched before the environment state is restored. Keep
            // that order if restoreStatePostUE might throw, since the timer and registry cleanup
            // below would then also be skipped.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            // This restores what preserveStatePreUE captured before the try. If that capture
            // throws, no finally block runs, so nothing is restored or released.
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            // Removed even when the exit failed before registering it in the log registry, for
            // example when handleLimitedInvocation throws first.
            YFCLogRegistry.remove("UE", userExitName);
            // Each call adds one duration sample, whether it returned normally or threw.
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            // Statistics are tagged AGENT only when the current log group is exactly "AGENTS". Any
            // other group, including none, is tagged API.
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            // The collector is notified once per call, after the type has been set.
            oCtx.notifyCollector();
        }
    }

    /** Proxy method for UE signature: public com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE.recalculateLineTax(com.pelmevel.yfs.japi.YFSEnvironment,com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public YFSExtnTaxCalculationOutStruct recalculateLineTax(YFSEnvironment environment, YFSExtnLineTaxCalculationInputStruct input) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE";
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // Rollback-safe is cleared before the call here too, matching the header tax proxy
                // and unlike the Document-based proxies below.
                YFSExtnTaxCalculationOutStruct out = ((YFSRecalculateLineTaxUE) actualInstance).recalculateLineTax(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnTaxCalculationOutStruct) out;
            } catch (YFSUserExitException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (YFSUserExitException) e;
            } catch (RuntimeException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (RuntimeException) e;
            }
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Durations come from System.currentTimeMillis, so a wall-clock adjustment during a
            // call can skew a sample or even make it negative.
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

    /** Proxy method for UE signature: public org.w3c.dom.Document com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE.reshipOrderLines(com.pelmevel.yfs.japi.YFSEnvironment,org.w3c.dom.Document) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public Document reshipOrderLines(YFSEnvironment environment, Document input) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE";
        // The Document-based proxy follows the same capture, restore and release pattern as the
        // struct-based ones.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "org.w3c.dom.Document";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                Document out = null;
                // With useFlow set, the configured flow runs instead of actualInstance, and its
                // result is cast to Document. A null result passes through as null.
                if (useFlow)
                    out = (Document) invokeFlow(environment, input);
                else {
                    out = ((YFSReshipOrderLinesUE) actualInstance).reshipOrderLines(environment, input);
                    // In the Document-based exits the flag is cleared only after the custom
                    // implementation returns, and only on the non-flow branch. A throw from the
                    // custom code or a flow invocation leaves the flag as it was.
                    if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    	((YFSContext)environment).setRollbackSafe(false);
                }
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                // The cast only restates the declared type, so no conversion happens.
                return (Document) out;
            } catch (YFSUserExitException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (YFSUserExitException) e;
            } catch (RuntimeException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (RuntimeException) e;
            }
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

    /** Proxy method for UE signature: public org.w3c.dom.Document com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE.shouldOrderMonitorAlertBeRaised(com.pelmevel.yfs.japi.YFSEnvironment,org.w3c.dom.Document) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public Document shouldOrderMonitorAlertBeRaised(YFSEnvironment environment, Document input) throws YFSUserExitException {
        // The monitor alert exit shares the reship pattern, where the flow branch never touches
        // the rollback-safe flag.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE";
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "org.w3c.dom.Document";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                // Out starts as null, so on the flow path a null flow result is logged and
                // returned as null.
                Document out = null;
                if (useFlow)
                    out = (Document) invokeFlow(environment, input);
                else {
                    // The alert decision comes only from actualInstance or the flow. This proxy
                    // adds nothing to the returned Document.
                    out = ((YFSShouldOrderMonitorAlertBeRaisedUE) actualInstance).shouldOrderMonitorAlertBeRaised(environment, input);
                    if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    	((YFSContext)environment).setRollbackSafe(false);
                }
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (Document) out;
            } catch (YFSUserExitException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (YFSUserExitException) e;
            } catch (RuntimeException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (RuntimeException) e;
            }
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

    /** Proxy method for UE signature: public com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE.validateInvokedCollection(com.pelmevel.yfs.japi.YFSEnvironment,com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public YFSExtnPaymentCollectionOutputStruct validateInvokedCollection(YFSEnvironment environment, YFSExtnPaymentCollectionInputStruct input) throws YFSUserExitException {
        // Only the exit name differs from the other proxies. The rollback flag, exception handling
        // and statistics follow the struct-based pattern.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE";
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // Rollback-safe is cleared before the payment validation call, so a failure inside
                // it is never treated as safe to retry.
                YFSExtnPaymentCollectionOutputStruct out = ((YFSValidateInvokedCollectionUE) actualInstance).validateInvokedCollection(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnPaymentCollectionOutputStruct) out;
            } catch (YFSUserExitException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (YFSUserExitException) e;
            } catch (RuntimeException e) {
                if (handleException)
                    throw getUserExitException(e);
                else
                    throw (RuntimeException) e;
            }
        } finally {
            // Cleanup order matches the other proxies. Changing it in one proxy makes that exit's
            // timing and state handling differ from the rest.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

}
