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
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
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
 * User exit proxy methods that forward calls to the wrapped exit instance, with
 * logging, timing, statistics and state handling around each call.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE,
        OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE,
        OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE,
        YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE,
        YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE,
        YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE,
        YFSCollectionStoredValueCardUE, YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE,
        YFSDetermineDateForPricingUE, YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE,
        YFSGetAvailabilityCorrectionsForItemListUE, YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE,
        YFSGetDistanceUE, YFSGetExternalAvailabilityUE, YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE,
        YFSGetExternalPriceListForOrderingUE, YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE,
        YFSGetHeaderChargesForAllocationUE, YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE,
        YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE, YFSGetItemSubstitutesOverrideUE,
        YFSGetLineChargesForAllocationUE, YFSGetLineChargesForShipmentUE, YFSGetMonitoringCalendarForOrderUE,
        YFSGetOpportunityIDUE, YFSGetOrderNoUE, YFSGetOverallStatusUE, YFSGetOverriddenOveragePercentageUE,
        YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE, YFSGetTagListForOrderingUE,
        YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE, YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE,
        YFSReshipOrderLinesUE, YFSShouldOrderMonitorAlertBeRaisedUE, YFSValidateInvokedCollectionUE,
        YFSValidateReshipUE, YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE, YCPBeforeCreateNegotiationUE,
        YCPGetNegotiationNoUE {
    // One log category is shared by all proxy methods; timers are keyed by the full user exit
    // interface name.
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

    // Forwards to the wrapped exit or the configured flow, with state preserved, invocation limits
    // enforced, verbose logging of input and output, timing and statistics. The finally block runs
    // the same cleanup whether the call succeeds or throws.
    @Override
    public Document getItemNodeCostForSourcing(YFSEnvironment env, Document doc) throws YFSUserExitException {
        // The fully qualified interface name is the key for the invocation limit, state
        // preservation, the log registry, the timer and the statistics context, so it must match
        // the implemented interface exactly.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetItemNodeCostForSourcingUE";
        String ueName = "UE:" + userExitName;
        // State is captured before the try so the finally block can always restore it. An
        // exception thrown here skips the finally, so no lock release or statistics happen for
        // that call.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // This runs inside the try, so an exception from the invocation limit check still
            // reaches the finally. There the lock is released, state restored and the call counted
            // in statistics.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            // Arguments and output are only turned into strings when verbose logging is on, so
            // normal calls avoid that cost.
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            // When useFlow is set, the input goes to the configured flow and actualInstance is not
            // called at all.
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((YFSGetItemNodeCostForSourcingUE) this.actualInstance)
                        .getItemNodeCostForSourcing(env, doc);
                // Only the direct call clears the rollback-safe flag; the flow path leaves it as
                // it was. Once false, the environment is marked so that a deadlock retry does not
                // re-run this custom code, unless custom code retry is enabled in the deadlock
                // config.
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            // With handleException set, both checked and runtime failures are rethrown as a
            // YFSUserExitException built by getUserExitException. Otherwise the original exception
            // is rethrown unchanged.
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } finally {
            // The end time is read first, so the recorded duration leaves out the cleanup below.
            // Example: start 1000 ms and end 1045 ms records 45 under Invocations, however long
            // the cleanup takes.
            long endTime = System.currentTimeMillis();
            // The lock is released before state is restored and before the log registry entry is
            // removed. This happens on every exit path, including exceptions.
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", endTime - startTime);
            // A call is counted as AGENT only when the current log group is exactly AGENTS. Any
            // other group, or none, counts as API.
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            // The collector is notified once per invocation, after the duration and type are both
            // set.
            oCtx.notifyCollector();
        }
    }

    // Same wrapper as getItemNodeCostForSourcing, keyed by YFSGetItemSubstitutesOverrideUE.
    // Without a flow, the rollback-safe flag is cleared only after the exit returns normally.
    @Override
    public Document getItemSubstitutesOverride(YFSEnvironment env, Document doc) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetItemSubstitutesOverrideUE";
        String ueName = "UE:" + userExitName;
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((YFSGetItemSubstitutesOverrideUE) this.actualInstance)
                        .getItemSubstitutesOverride(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    // Line charge exits take typed input and output, not Documents, so they always call
    // actualInstance directly and can never be routed to a flow.
    @Override
    public YFSExtnOutputLineChargesShipment getLineChargesForAllocation(YFSEnvironment env,
            YFSExtnInputLineChargesShipment input) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE";
        String ueName = "UE:" + userExitName;
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment",
                        "com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment" };
                Object[] args = { env, input };
                cat.verbose(getString(ueName, ptypes, args));
            }
            // Unlike the Document-based exits, this exit has no flow path, and the rollback-safe
            // flag is cleared before the exit runs, not after. So it stays cleared even when the
            // exit throws. Keep this order if the call changes.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                ((YFSContext) env).setRollbackSafe(false);
            }
            // This path never checks useFlow. The cast assumes actualInstance implements
            // YFSGetLineChargesForAllocationUE; any other type gives a ClassCastException, which
            // is handled like any other RuntimeException below.
            YFSExtnOutputLineChargesShipment out = ((YFSGetLineChargesForAllocationUE) this.actualInstance)
                    .getLineChargesForAllocation(env, input);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    // Same shape as getLineChargesForAllocation, keyed by YFSGetLineChargesForShipmentUE.
    @Override
    public YFSExtnOutputLineChargesShipment getLineChargesForShipment(YFSEnvironment env,
            YFSExtnInputLineChargesShipment input) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE";
        String ueName = "UE:" + userExitName;
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment",
                        "com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment" };
                Object[] args = { env, input };
                cat.verbose(getString(ueName, ptypes, args));
            }
            // The flag is cleared before the call, so a failing exit still leaves the environment
            // marked as not rollback-safe. The Document-based exits clear it only after a normal
            // return.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                ((YFSContext) env).setRollbackSafe(false);
            }
            // This path never checks useFlow. The cast assumes actualInstance implements
            // YFSGetLineChargesForShipmentUE; any other type gives a ClassCastException, handled
            // below.
            YFSExtnOutputLineChargesShipment out = ((YFSGetLineChargesForShipmentUE) this.actualInstance)
                    .getLineChargesForShipment(env, input);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    // Same wrapper as getItemNodeCostForSourcing, keyed by YFSGetMonitoringCalendarForOrderUE.
    @Override
    public Document getMonitoringCalendarForOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetMonitoringCalendarForOrderUE";
        String ueName = "UE:" + userExitName;
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                out = ((YFSGetMonitoringCalendarForOrderUE) this.actualInstance)
                        .getMonitoringCalendarForOrder(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } catch (RuntimeException e) {
            if (this.handleException) {
                throw getUserExitException(e);
            }
            throw e;
        } finally {
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

}
