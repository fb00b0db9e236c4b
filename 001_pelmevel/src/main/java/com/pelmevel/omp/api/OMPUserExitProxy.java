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

/**
 * Routes every listed user exit through one wrapper that calls either a configured flow or the
 * real implementation held in actualInstance. Each method repeats the same template, so a change
 * to the wrapping logic has to be made in every method to keep them in step.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements
		OMPConfirmRefundDistributionUE,
		OMPDetermineBestMultiStopTransferUE, 
		OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE,
		OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE,
		YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE,
		YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE,
		YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE,
		YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE,
		YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE,
		YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE,
		YFSCollectionOthersUE, YFSCollectionStoredValueCardUE,
		YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE,
		YFSDetermineDateForPricingUE,
		YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE,
		YFSGetAvailabilityCorrectionsForItemListUE,
		YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE,
		YFSGetDistanceUE, YFSGetExternalAvailabilityUE,
		YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE,
		YFSGetExternalPriceListForOrderingUE,
		YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE,
		YFSGetHeaderChargesForAllocationUE,
		YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE,
		YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE,
		YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE,
		YFSGetLineChargesForShipmentUE,
		YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE,
		YFSGetOrderNoUE, YFSGetOverallStatusUE,
		YFSGetOverriddenOveragePercentageUE, YFSGetPromotionsForItemListUE,
		YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE,
		YFSGetTagListForOrderingUE, YFSOrderRepricingUE,
		YFSProcessOrderHoldTypeUE, YFSRecalculateHeaderTaxUE,
		YFSRecalculateLineTaxUE, YFSReshipOrderLinesUE,
		YFSShouldOrderMonitorAlertBeRaisedUE,
		YFSValidateInvokedCollectionUE, YFSValidateReshipUE,
		YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE,YCPBeforeCreateNegotiationUE,YCPGetNegotiationNoUE {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	/**
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document confirmRefundDistribution(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// The name is built from the interface's simple name under the fixed yfs.japi.ue package.
		// It keys the limit check, the log registry, the timer and the statistics, so all of them
		// must stay identical within a call.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPConfirmRefundDistributionUE.class.getSimpleName();
		// The "UE:" prefix is used only in the verbose input log.
		String ueName = "UE:" + userExitName;
		// State is captured before the try block, so the finally block can always restore it. If
		// this call itself throws, no timer, registry entry or statistics are recorded for the
		// invocation.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// This runs inside the try, so a limit violation is converted like any other failure
			// and the finally block still releases the lock and records the call.
			handleLimitedInvocation(env, userExitName);
			// Each add here is paired with the remove in the finally block. The name must match
			// exactly, or the registry entry outlives the call.
			YFCLogRegistry.add("UE", userExitName);
			// Paired with endTimer in the finally block under the same name.
			cat.beginTimer(userExitName);
			// The argument arrays and their string form are built only when verbose logging is on,
			// so that serializing a large document costs nothing otherwise.
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			// In the flow branch actualInstance is not used at all, and the rollback-safe flag
			// stays unchanged.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// actualInstance has to implement this interface, or the cast fails with a
				// ClassCastException. That exception is then handled like any other runtime
				// failure.
				out = ((OMPConfirmRefundDistributionUE) this.actualInstance)
						.confirmRefundDistribution(env, doc);
				// When the exit runs as custom code and custom-code retry is off, the context is
				// marked not rollback-safe. The intent is that work the exit may have done outside
				// the framework is not retried blindly after a deadlock. The flow branch never
				// clears this flag.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			// The output is logged only on success. A null result from the implementation is
			// passed to getString as it is.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// When handleException is set, both checked and runtime failures are converted through
			// getUserExitException. Otherwise the original exception is rethrown unchanged, so
			// callers can see a raw RuntimeException.
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			// Cleanup runs on success and on failure alike. The lock is released before the
			// statistics context is fetched, so statistics work never holds the lock. An exception
			// thrown here replaces any exception from the try block.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			// This undoes preserveStatePreUE from the start of the call. It has to run on every
			// path, or the environment keeps whatever state the user exit left behind.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// The elapsed time covers everything after preserveStatePreUE, including the limit
			// check and logging. Example: a start of 1000 ms and an end of 1250 ms add 250 under
			// "Invocations".
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			// The statistic is labelled AGENT only when the current log group is exactly "AGENTS".
			// Any other group, including none, counts as API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			// The collector is notified only after the type is set, so every reported invocation
			// carries its type.
			oCtx.notifyCollector();
		}
	}

	/**
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document determineBestMultiStopTransferRoute(YFSEnvironment env,
			Document doc) throws YFSUserExitException {
		// Same wrapping as confirmRefundDistribution. The name is keyed to
		// OMPDetermineBestMultiStopTransferUE.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPDetermineBestMultiStopTransferUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((OMPDetermineBestMultiStopTransferUE) this.actualInstance)
						.determineBestMultiStopTransferRoute(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	/**
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document getCarrierServiceOptionsForOrdering(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// Same wrapping as confirmRefundDistribution. The name is keyed to
		// OMPGetCarrierServiceOptionsForOrderingUE.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetCarrierServiceOptionsForOrderingUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((OMPGetCarrierServiceOptionsForOrderingUE) this.actualInstance)
						.getCarrierServiceOptionsForOrdering(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	/**
	 * Standard UE interface method.
	 * 
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document getInvoiceNo(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// Same wrapping as confirmRefundDistribution. The name is keyed to OMPGetInvoiceNoUE.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetInvoiceNoUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((OMPGetInvoiceNoUE) this.actualInstance).getInvoiceNo(
						env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	/**
	 * Standard UE interface method.
	 * 
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document getSurroundingNodeList(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// Same wrapping as confirmRefundDistribution. The name is keyed to
		// OMPGetSurroundingNodeListUE.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetSurroundingNodeListUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((OMPGetSurroundingNodeListUE) this.actualInstance)
						.getSurroundingNodeList(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	

	
}
