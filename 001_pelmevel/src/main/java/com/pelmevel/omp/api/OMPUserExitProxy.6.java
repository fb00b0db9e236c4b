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
 * Proxy that forwards user exit calls either to a configured flow or to the actual
 * user exit implementation, wrapping each call with logging, timing, state handling
 * and statistics.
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

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	// Wraps the configured generateWorkOrders implementation or flow with invocation limits,
	// logging, timing, state save and restore, and statistics. The three methods below follow the
	// same steps, so a change to one usually belongs in all four.
	public Document generateWorkOrders(YFSEnvironment env, Document doc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE";
		// Runs before the try block, so the finally block can always hand this value back to
		// restoreStatePostUE. If this call throws, none of the cleanup in finally runs.
		final Object state = preserveStatePreUE(env, userExitName);
		// Taken before handleLimitedInvocation, so the recorded duration also covers that check
		// and the verbose logging, not just the user exit call.
		long startTime = System.currentTimeMillis();
		try {
			// Called inside the try so that an exception it throws still passes through the
			// handleException wrapping and the finally cleanup.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			// The guard keeps the argument arrays and document rendering from being built when
			// verbose logging is off. The arrays pair each declared parameter type with its value
			// by index, so both must stay the same length.
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			// When useFlow is set, the configured flow receives the same environment and document
			// instead of actualInstance, and the rollback flag below is left unchanged.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSGenerateWorkOrderUE) actualInstance).generateWorkOrders(env, doc);
				// Only reached after the custom implementation returns normally. Unless deadlock
				// retry of custom code is enabled, the context is marked not rollback safe after
				// the custom code has run. A throwing implementation skips this line. The cast
				// assumes env is a YFSContext; any other type throws ClassCastException, which the
				// RuntimeException handler below then processes.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// Read first, so the statistic leaves out the cleanup time below. For example, a start
			// at 1000 ms and an end at 1250 ms adds 250 to "Invocations".
			long endTime = System.currentTimeMillis();		
			// Runs on success and on every exception path, so the lock is released even when the
			// user exit or flow fails.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			// Restores whatever preserveStatePreUE captured for this call, on every exit path,
			// before the timer is stopped and the registry entry removed.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			// Undoes the add made at the start of the try. Keep the name identical, or the "UE"
			// entry will not match.
			YFCLogRegistry.remove("UE", userExitName);		
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The statistic is tagged AGENT only when the current log group is exactly "AGENTS".
			// Any other group, including none, is tagged API.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			// Called last, after the duration and type are set, so the collector is notified with
			// the complete statistic.
			oCtx.notifyCollector();
		}
	}

	// Same wrapper steps as generateWorkOrders, delegating to
	// getAvailabilityCorrectionsForItemList.
	public Document getAvailabilityCorrectionsForItemList(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE";
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSGetAvailabilityCorrectionsForItemListUE) actualInstance).getAvailabilityCorrectionsForItemList(env, doc);
				// The rollback flag is cleared only on the direct implementation path, never after
				// a flow.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// The end time is read before cleanup, so only the call itself is measured.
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

	// Same wrapper steps as generateWorkOrders, delegating to getAvailabilityCorrections.
	public Document getAvailabilityCorrections(YFSEnvironment env, Document doc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE";
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSGetAvailabilityCorrectionsUE) actualInstance).getAvailabilityCorrections(env, doc);
				// As above, custom code that returns normally marks the context not rollback safe
				// unless retry is enabled.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// Cleanup and statistics run whether the call returned or threw.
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

	// Same wrapper steps as generateWorkOrders, delegating to getDeliveryLeadTime.
	public Document getDeliveryLeadTime(YFSEnvironment env, Document doc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE";
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSGetDeliveryLeadTimeUE) actualInstance).getDeliveryLeadTime(env, doc);
				// The context is marked not rollback safe only after the custom implementation
				// returns normally.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// Duration excludes the cleanup that follows.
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

	// Same wrapper steps as generateWorkOrders, delegating to getDistance.
	public Document getDistance(YFSEnvironment env, Document doc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetDistanceUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetDistanceUE";
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The result of the implementation is returned as is, after optional verbose
				// logging.
				out = ((YFSGetDistanceUE) actualInstance).getDistance(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// The lock release, state restore and statistics below run on every exit path.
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
