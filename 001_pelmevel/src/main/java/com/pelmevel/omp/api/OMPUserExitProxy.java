/*
 * Routes each user exit call through one wrapper that forwards it either to a configured flow or
 * to the Java implementation held in actualInstance. The fields useFlow, actualInstance and
 * handleException, and the helper methods, are not declared here, so they come from
 * YCPUEDefaultImpl. Every method runs the same sequence: preserveStatePreUE before the try, then
 * handleLimitedInvocation, a "UE" log registry entry and a timer, an optional verbose dump of the
 * arguments, the delegated call, and an optional dump of the result. A YFSUserExitException or
 * RuntimeException is either rethrown or swapped for the result of getUserExitException, depending
 * on handleException. Once preserveStatePreUE has returned, the finally block releases the lock,
 * restores the preserved state, closes the timer and registry entry, and records the elapsed
 * milliseconds under the exit's name as an AGENT or API statistic.
 */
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
import com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSExtnSupplierExportInputInfoStruct;
import com.pelmevel.yfs.japi.YFSExtnSupplierExportOutputInfoStruct;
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

import java.util.Map;

import org.w3c.dom.Document;

/**
 * One instance can stand in for any of the listed user exit interfaces. Each method hard-codes the
 * name of the interface it serves. Casting actualInstance to that interface decides which
 * implementation method runs, so the configured instance only needs to implement the interfaces
 * that are actually invoked on this proxy.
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

	// One logger shared by every instance and every method. Its timers are opened and closed by
	// the userExitName string, so beginTimer and endTimer in a method must receive the same name,
	// as each method here does through a single local variable.
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	/**
	 * @return Document
	 * @throws YFSUserExitException
	 */
	@Override
	public Document confirmRefundDistribution(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// The interface's simple name is appended to a fixed package prefix, giving
		// "com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE". That one string goes to
		// handleLimitedInvocation, the log registry, the timer and the statistics context, so all
		// four see the same name.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPConfirmRefundDistributionUE.class.getSimpleName();
		// The "UE:" prefix is used only as the label for the verbose argument dump, e.g.
		// "UE:com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE".
		String ueName = "UE:" + userExitName;
		// This call sits before the try, so if it throws, none of the cleanup in finally runs.
		// Once it returns, the object it gave is passed back to restoreStatePostUE in finally,
		// whether the exit succeeds or fails.
		Object state = preserveStatePreUE(env, userExitName);
		// The start time is read after state preservation, so the recorded duration does not
		// include it.
		long startTime = System.currentTimeMillis();
		try {
			// This call is inside the try, so an exception it raises goes through the same
			// rethrow-or-wrap rules below, and finally still releases the lock and restores state.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The argument dump is built only when verbose logging is on. ptypes names each
			// parameter type in declaration order and args holds the matching values, so both
			// arrays must keep the same length and order.
			if (YFCLogUtil.isVerboseEnabled()) {
				String[] ptypes = new String[] {
						"com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" };
				Object[] args = new Object[] { env, doc };
				cat.verbose(OMPUserExitProxy.this.getString(ueName, ptypes,
						args));
			}
			Document out;
			// useFlow chooses between running the configured flow with the same environment and
			// document and calling the Java implementation directly. In the flow branch the
			// rollback flag is left untouched.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// If actualInstance does not implement this interface, the cast throws
				// ClassCastException. That is a RuntimeException, so it is handled by the second
				// catch below.
				out = ((OMPConfirmRefundDistributionUE) this.actualInstance)
						.confirmRefundDistribution(env, doc);
				// This runs only after the Java exit returns normally and only while deadlock
				// retry of custom code is off; it then calls setRollbackSafe(false). env must be a
				// YFSContext or this cast throws. If the exit throws, the line is not reached.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			// The result is logged only on a normal return. A failing exit leaves no output line,
			// only the exception.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :"
						+ this.getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// With handleException set, the value returned by getUserExitException is thrown in
			// place of e; otherwise e propagates unchanged. Throwables outside these two catch
			// types, such as Errors, are not caught and go straight through finally.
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
			// endTime is read first, so the duration covers the work inside try but not the
			// cleanup steps that follow.
			long endTime = System.currentTimeMillis();
			// The lock is released on every exit path from the try: normal return, rethrown
			// exception or wrapped exception.
			releaseLock(env);
			// The statistics context is fetched by the same userExitName before state is restored;
			// it is only filled and notified after the timer and registry entry are closed.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Adds one sample to the "Invocations" statistic. For example, a start at 1000 and an
			// end at 1250 add 250 ms.
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			// The group is read after this method's "UE" registry entry has been removed, so it
			// reflects the caller's group. "AGENTS" gives type AGENT; any other value, including
			// null (the literal's equals returns false), gives API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			// The collector is notified only after the sample and type are both set, so changing
			// this order would report a sample without its type.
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
		// The method is named determineBestMultiStopTransferRoute, but the exit name comes from
		// the interface, so statistics and timers use
		// "com.pelmevel.yfs.japi.ue.OMPDetermineBestMultiStopTransferUE" without "Route".
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPDetermineBestMultiStopTransferUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		// The preserved state is handed back to restoreStatePostUE in finally; nothing else reads
		// it in this method.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check comes before the registry entry and timer, and, like them, sits
			// inside the try so that finally still runs when it throws.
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
			// Flow mode passes env and doc to invokeFlow and returns its document as is. The Java
			// branch casts actualInstance to the OMP interface.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// Only this branch touches the rollback flag, and only after the call below
				// completes without an exception.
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
			// Both catch blocks apply the same rule, so a checked user exit failure and an
			// unchecked one leave this method in the same form when handleException is set.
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
			// Cleanup runs in a fixed order: time, lock, statistics lookup, state restore, timer,
			// registry, sample, type, notify.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// The sample is wall-clock milliseconds from System.currentTimeMillis, so it can be 0
			// for fast calls. A backward system clock step can make it negative.
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			// The current group decides whether this call is counted as agent work or API work.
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
		// Gives "com.pelmevel.yfs.japi.ue.OMPGetCarrierServiceOptionsForOrderingUE". Because the
		// prefix is fixed text, moving the interface to another package would not change the
		// package part of the name.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetCarrierServiceOptionsForOrderingUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		// preserveStatePreUE and restoreStatePostUE form a pair around the whole call. The object
		// passed between them is opaque to this method.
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
			// A configured flow replaces the Java exit completely; the two are never both called
			// for one invocation.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The return value of the Java exit is passed straight back to the caller without
				// changes.
				out = ((OMPGetCarrierServiceOptionsForOrderingUE) this.actualInstance)
						.getCarrierServiceOptionsForOrdering(env, doc);
				// Skipped when deadlock retry of custom code is enabled. In that case the context
				// keeps whatever rollback-safe setting it had before.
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
			// Exceptions raised by handleLimitedInvocation, by the flow, by the exit or by either
			// cast all pass through here or the catch below.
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
			// The lock is released even when preserveStatePreUE's counterpart restore comes later.
			// releaseLock always precedes restoreStatePostUE in every method of this class.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// One sample per call, whether the call succeeded or failed, so failure durations are
			// counted too.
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
		// This Document overload is recorded under the OMPGetInvoiceNoUE name. The four-String
		// getInvoiceNo further down uses the YFSGetInvoiceNoUE name, so the two overloads are
		// counted under different statistics names.
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetInvoiceNoUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check receives the OMP name, so it is evaluated separately from the YFS
			// getInvoiceNo overload.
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
			// In flow mode the invoice number document comes from invokeFlow. Otherwise it comes
			// from the OMP interface's getInvoiceNo.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((OMPGetInvoiceNoUE) this.actualInstance).getInvoiceNo(
						env, doc);
				// Placed after the call, so a Java exit that throws leaves the context's
				// rollback-safe setting as it was.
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
			// When handleException is false, the original exception object, with its own stack
			// trace, reaches the caller.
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
			// endTime comes before releaseLock, so lock release time is not part of the recorded
			// duration.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Failed calls add a sample as well, because this line sits in finally.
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
		// Gives "com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE".
		String userExitName = "com.pelmevel.yfs.japi.ue."
				+ OMPGetSurroundingNodeListUE.class.getSimpleName();
		String ueName = "UE:" + userExitName;
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try, so a refusal from the limit check still goes through finally.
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
			// Flow and Java paths both return a Document. Only the Java path can clear the
			// rollback-safe flag.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The cast targets OMPGetSurroundingNodeListUE. A configured instance lacking it
				// fails here with a ClassCastException handled by the catch below.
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
			// The rethrow is chosen per call from the current value of handleException.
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
			// Cleanup sequence as in confirmRefundDistribution; changing the order changes what
			// the duration covers and which group decides the type.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", (endTime - startTime));
			// The group test uses the literal's equals, so a missing group does not throw and
			// counts as API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
					oCtx.setType("AGENT");
			} else {
					oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same steps as the methods above, but the exit name is written out as a literal rather than
	// built from getSimpleName. The work sits in an inner try whose catches rethrow, while the
	// outer try holds only the finally.
	@Override
	public Document processRoutingExternally(YFSEnvironment env, Document doc) throws YFSUserExitException {

		// Literal exit name; it must match the interface's full name by hand, since nothing here
		// derives it.
		String userExitName = "com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE";
		// Label for the verbose argument dump, formed from the same name with "UE:" in front.
		String ueName = "UE:com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE";

		// Taken before both tries. If this call throws, the outer finally is never entered.
		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			// Declared outside the inner try so the return after it can use the value. Every inner
			// path either assigns out or throws, which satisfies definite assignment.
			Document out;

			try {
				// An exception here is caught by the inner catches below and then passes through
				// the outer finally.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				// Flow mode hands env and doc to invokeFlow; otherwise the Java exit runs and may
				// clear the rollback-safe flag afterward.
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// The actualInstance field is read without "this." but is the same inherited
					// field used by the methods above.
					out = ((OMPProcessRoutingExternallyUE) actualInstance).processRoutingExternally(env, doc);
					// Runs only after processRoutingExternally returns and only while deadlock
					// retry of custom code is off.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				// The concatenation is parenthesised differently from other methods, but the
				// logged text has the same form.
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// The if has no else. The throw inside it ends the block, so the throw e on the
				// next line runs only when handleException is false.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			// The return sits after the inner try. The outer finally runs after the return value
			// is fixed and cannot change it.
			return out;
		} finally {
			// endTime is taken first, so the lock release and the logging cleanup are not included
			// in the sample.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The statistic type follows the caller's group, read after this exit's registry entry
			// is removed.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document beforeChangeOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {

		// Literal exit name for the change order hook. Statistics, timer, registry and limit check
		// all use this string.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE";

		// The preserved state object is restored in the outer finally below.
		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				// First statement inside the inner try, so its exceptions are handled by the
				// catches at the end of that try.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				// When a flow is configured, invokeFlow replaces the Java beforeChangeOrder.
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// The Java exit's returned document replaces the input for the caller; this
					// method does not merge the two.
					out = ((YFSBeforeChangeOrderUE) actualInstance).beforeChangeOrder(env, doc);
					// Applies only on the Java path and only after a normal return.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// When handleException is set, the wrapped form from getUserExitException is
				// thrown. The plain throw e runs only when it is not set.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			// Reached only when the inner try finished without an exception.
			return out;
		} finally {
			// Cleanup as in processRoutingExternally.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// One sample per call, added after the registry entry is removed.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document beforeCloseReceipt(YFSEnvironment env, Document doc) throws YFSUserExitException {

		// Literal exit name for the close receipt hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE";

		// The preserve/restore pair surrounds the whole call, including a failing limit check.
		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				// The limit check runs before any logging, so a refused call produces no argument
				// dump.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				// Flow output and Java output are returned the same way.
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// The cast to YFSBeforeCloseReceiptUE is the only place the interface type is
					// needed.
					out = ((YFSBeforeCloseReceiptUE) actualInstance).beforeCloseReceipt(env, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// Same rethrow rule as in all methods of this class: wrap when handleException is
				// set, otherwise pass through.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			return out;
		} finally {
			long endTime = System.currentTimeMillis();
			// The lock is released before state is restored, matching the other methods.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// "AGENTS" gives type AGENT; anything else gives API.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document beforeCreateOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {

		// Same literal name as the String overload below, so both overloads pass the same name to
		// the limit check and to YFCStatisticsContextFactory.getContext.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				// The limit check receives the shared name, so calls through either overload are
				// checked under it.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				// Only this Document overload offers the flow path.
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// Resolved to the Document overload of beforeCreateOrder on the interface by
					// the argument types.
					out = ((YFSBeforeCreateOrderUE) actualInstance).beforeCreateOrder(env, doc);
					// Cleared after the call, unlike in the String overload, where it is cleared
					// before.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// Both catches follow the same wrap-or-rethrow rule.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			return out;
		} finally {
			long endTime = System.currentTimeMillis();
			// The lock is released on both success and failure paths.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Type chosen from the caller's group after this exit's registry entry is removed.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// String variant of the same exit. It has no flow branch, since invokeFlow is used here only
	// with documents, so the Java implementation always runs.
	@Override
	public String beforeCreateOrder(YFSEnvironment env, String xml) throws YFSUserExitException {

		// Identical name to the Document overload, so statistics for both variants land in the
		// context fetched by that name.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			// The result is a String, and it is returned to the caller unchanged.
			String out;

			try {
				// Inside the inner try, so a refusal still reaches the outer finally.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					// The second parameter type is listed as java.lang.String, to match the xml
					// argument.
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String" },
							new Object[] { env, xml }));
				}
				// Cleared before the call here, so the context is marked not rollback-safe even if
				// the String exit then throws. This happens only while deadlock retry of custom
				// code is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
				// The String overload of the interface method is chosen by the xml argument type.
				out = ((YFSBeforeCreateOrderUE) actualInstance).beforeCreateOrder(env, xml);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// The same wrap-or-rethrow rule as the Document overload.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			// Reached only when the inner try completed normally.
			return out;
		} finally {
			long endTime = System.currentTimeMillis();
			// Cleanup is identical to the Document overload, including the shared statistics name.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Type chosen by the caller's group.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same flow as confirmRefundDistribution, written with fully qualified type names; the names
	// change nothing at run time.
	@Override
	public org.w3c.dom.Document beforeReceiveOrder(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		// Literal exit name for the receive order hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE";
		// The preserved state is handed back in finally.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try, so its failure is wrapped or rethrown like any exit failure.
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The verbose check is repeated before the output log, so both dumps follow the
			// current log level at the time each is written.
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// The flow branch leaves the rollback flag untouched.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The Java exit runs only when no flow is configured.
				out = ((YFSBeforeReceiveOrderUE) actualInstance).beforeReceiveOrder(env, doc);
				// Runs after a normal return of beforeReceiveOrder, and only while deadlock retry
				// of custom code is off.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Wrap when handleException is set; otherwise rethrow e.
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
			// endTime is taken before any cleanup.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The caller's group decides AGENT versus API.
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public org.w3c.dom.Document beforeSendPOToWMS(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		// Literal exit name for the purchase order send hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE";
		// The preserve/restore pair keys on env, so env must be the same object at both ends, as
		// it is here.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Its exceptions are handled by the catches of this try.
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// Flow result or Java result, never both.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The document returned here goes back to the caller as is.
				out = ((YFSBeforeSendPOToWMSUE) actualInstance).beforeSendPOToWMS(env, doc);
				// Skipped on the flow path and when the exit throws.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Same wrapping rule as the other methods.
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
			// Lock release happens before state restore.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Type set after the "UE" entry is removed.
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public org.w3c.dom.Document beforeSendReturnReleaseToDCS(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
		// Literal exit name for the return release hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE";
		// If this throws, no cleanup runs, because the try has not started yet.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check comes before registry and timer setup.
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// When useFlow is set, the Java instance is not consulted at all.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// Cast and call; a ClassCastException here is treated like any other
				// RuntimeException.
				out = ((YFSBeforeSendReturnReleaseToDCSUE) actualInstance).beforeSendReturnReleaseToDCS(env, doc);
				// This runs only after a normal return from the exit and only while custom-code
				// retry is off.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Rethrow or wrap, per handleException.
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
			// Cleanup order as in the other methods.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			// Adds the elapsed milliseconds as one sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public org.w3c.dom.Document beforeSendShipAdviceToWMS(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
		// Literal exit name for the ship advice hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE";
		// The object returned here is the only link to restoreStatePostUE in finally.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try, so finally covers it.
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// The flow gets the same env and doc that the Java exit would get.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// Java exit path.
				out = ((YFSBeforeSendShipAdviceToWMSUE) actualInstance).beforeSendShipAdviceToWMS(env, doc);
				// Only on the Java path after a normal return.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Same two-way rule for both exception kinds.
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
			// endTime is taken before cleanup, so cleanup is not included in the sample.
			long endTime = System.currentTimeMillis();
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// AGENT for the "AGENTS" group, API otherwise.
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	@Override
	public org.w3c.dom.Document beforeSplitLine(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		// Literal exit name for the split line hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE";
		// The preserved state is restored in finally.
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// First step inside the try.
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// Flow or Java; only Java may clear the rollback flag.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The document returned by beforeSplitLine is passed straight through.
				out = ((YFSBeforeSplitLineUE) actualInstance).beforeSplitLine(env, doc);
				// Placed after the call; a throwing exit leaves the flag as it was.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Same wrap-or-rethrow rule.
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
			// The lock is released before the state restore.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The group check follows registry removal.
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// There is no flow branch: the Java exit is always called and its boolean is returned
	// directly.
	public boolean canOrderBeProcessed(YFSEnvironment env, String orderHeaderKey, Map infoMap)	throws YFSUserExitException {
		// The label is declared before the name it is built from, as a literal of its own; both
		// must be kept in step by hand.
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE";
		// Keyed by localUserExitName; the same variable is used for every later step.
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check runs inside the try, so its exceptions are wrapped or rethrown like
			// the exit's.
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				// Three parameter types, matching the three values in args, including the Map.
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String", "java.util.Map" };
				Object[] args = new Object[] { env, orderHeaderKey, infoMap };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Cleared before the exit runs, so the context is marked not rollback-safe even if the
			// exit throws. This applies only while deadlock retry of custom code is off.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// The interface method receives the order header key and the info map unchanged.
			boolean result = ((YFSCanOrderBeProcessedUE)actualInstance).canOrderBeProcessed(env, orderHeaderKey, infoMap);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(String.valueOf(result)));
			return result;
		} catch (YFSUserExitException ex) {
			// With handleException set, getUserExitException's result is thrown; otherwise the
			// original.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // endTime is taken before the lock is released.
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // One sample per call, including failed ones.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   // AGENT when the current group is "AGENTS", API otherwise.
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// This is a boolean check like canOrderBeProcessed, with a document input and no flow branch.
	public boolean checkOrderBeforeProcessing(YFSEnvironment env, Document inDoc)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE";
		// The preserve/restore pair surrounds the whole check.
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check is inside the try.
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				// Two parameter types to match env and inDoc.
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
				Object[] args = new Object[] { env, inDoc };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Cleared before the check runs; only while deadlock retry of custom code is off.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// The check's boolean is returned unchanged.
			boolean result = ((YFSCheckOrderBeforeProcessingUE)actualInstance).checkOrderBeforeProcessing(env, inDoc);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(String.valueOf(result)));
			return result;
		} catch (YFSUserExitException ex) {
			// Same rethrow rule.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // Cleanup begins by reading the end time.
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // Duration sample recorded under the check's name.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Payment collection proxy. The input and output are structs, not documents, so there is no
	// flow branch and the Java exit always runs.
	public YFSExtnPaymentCollectionOutputStruct collectionCreditCard(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE";
		// The preserved state is returned to restoreStatePostUE in finally.
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try; failures follow the catch rules.
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				// The second type name is the full name of the collection input struct.
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Cleared before the collection call, so a throwing exit still leaves the context
			// marked, while custom-code retry is off.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// The output struct from the implementation is returned unchanged.
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionCreditCardUE)actualInstance).collectionCreditCard(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
			// Wrap or rethrow, per handleException.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // endTime is read before cleanup.
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // Sample for this collection call.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same shape as collectionCreditCard, for the customer account variant.
	public YFSExtnPaymentCollectionOutputStruct collectionCustomerAccount(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE";
		// Paired with restoreStatePostUE below.
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			// The limit check is keyed by the customer account name.
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Cleared before the call, while deadlock retry of custom code is off.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// The struct passes through unchanged.
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionCustomerAccountUE)actualInstance).collectionCustomerAccount(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
			// Same rule for both exception kinds.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // Cleanup order as in the other methods.
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // Duration sample recorded under the customer account name.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same shape again, for the collectionOthers variant.
	public YFSExtnPaymentCollectionOutputStruct collectionOthers(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE";
		// The preserved state is handed back in finally.
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Cleared before the call.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// The output struct is returned unchanged.
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionOthersUE)actualInstance).collectionOthers(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
			// Wrap or rethrow.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // End time first.
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // Sample under the collectionOthers name.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

    @Override
    public YFSExtnPaymentCollectionOutputStruct collectionStoredValueCard(YFSEnvironment env,
			YFSExtnPaymentCollectionInputStruct input) throws YFSUserExitException {
    	// Stored value card variant. The name is a literal and the label is derived from it, so
    	// only this literal needs editing.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE";
            // Produces "UE:com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE".
            String ueName = "UE:" + userExitName;
            // Declared before the try; it is assigned on the only path that returns.
            YFSExtnPaymentCollectionOutputStruct out;
    		// Taken before the try; if this throws, finally is skipped.
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
    		// Inside the try, ahead of registry and timer setup.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  // Array initializers give the same two-element layout as the other methods.
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
			// Cleared before the call, so the context is marked even when the stored value card
			// exit throws, while custom-code retry is off.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
              ((YFSContext)env).setRollbackSafe(false);
			// There is no flow branch; the struct from the Java exit is returned as is.
			out = ((YFSCollectionStoredValueCardUE) actualInstance).collectionStoredValueCard(env, input);
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                // Logged only on a normal return.
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // The if/else form keeps the same wrap-or-rethrow rule.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // endTime is taken before the lock is released.
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // One sample per call.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  // AGENT or API from the caller's group.
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    @Override
    public Document confirmAssignments(YFSEnvironment env, Document input) throws YFSUserExitException {
    	// Literal exit name for the assignment confirmation hook.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE";
            String ueName = "UE:" + userExitName;
            // Declared before the try and assigned in both branches of the useFlow check.
            Document out;
    		// The preserved state is restored in finally.
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
    		// The limit check is inside the try.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "org.w3c.dom.Document"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
	          // This one has a flow branch, unlike the struct-based collection methods above it.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				// Java exit path; the flag is cleared only after it returns.
				out = ((YFSConfirmAssignmentsUE) actualInstance).confirmAssignments(env, input);
				// Skipped when custom-code retry is enabled.
				if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
	              ((YFSContext)env).setRollbackSafe(false);
			}
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // Same two-way rule.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // Cleanup begins with the end time.
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Sample recorded under the assignment confirmation name.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    @Override
    public Document determineChainedOrderForConsolidation(YFSEnvironment env, Document input)
			throws YFSUserExitException {
    	// Literal exit name for the chained order consolidation hook.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		// The preserve/restore pair brackets the call.
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
    		// Inside the try.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "org.w3c.dom.Document"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
	          // Flow or Java exit.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				// The Java exit's document goes back unchanged.
				out = ((YFSDetermineChainedOrderForConsolidationUE) actualInstance).determineChainedOrderForConsolidation(env, input);
				// Only after a normal return.
				if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
	              ((YFSContext)env).setRollbackSafe(false);
			}
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // Wrap or rethrow.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // End time first.
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Duration sample.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    @Override
    public Document determineDateForPricing(YFSEnvironment env, Document input) throws YFSUserExitException {
    	// Literal exit name for the pricing date hook.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		// The preserved state is restored in finally.
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
    		// The limit check is inside the try.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "org.w3c.dom.Document"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
	          // Flow or Java; only Java may clear the flag.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				// The document from determineDateForPricing is returned as is.
				out = ((YFSDetermineDateForPricingUE) actualInstance).determineDateForPricing(env, input);
				if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
	              ((YFSContext)env).setRollbackSafe(false);
			}
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // Same rule.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // End time before cleanup.
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  // AGENT or API from the caller's group.
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    @Override
    public Document determineDerivedOrderForConsolidation(YFSEnvironment env, Document input)
			throws YFSUserExitException {
    	// Literal exit name for the derived order consolidation hook.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		// Paired with restoreStatePostUE.
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
    		// Inside the try.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "org.w3c.dom.Document"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
	          // Flow or Java exit.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				// The Java exit's document is passed straight back.
				out = ((YFSDetermineDerivedOrderForConsolidationUE) actualInstance).determineDerivedOrderForConsolidation(env, input);
				if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
	              ((YFSContext)env).setRollbackSafe(false);
			}
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // Wrap or rethrow.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // Cleanup order as in the other methods.
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // One sample per call.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}

	// The method name generateWorkOrders is plural, while the interface and exit name are
	// YFSGenerateWorkOrderUE; statistics use the singular interface name.
	public Document generateWorkOrders(YFSEnvironment env, Document doc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE";
		// final only stops reassignment; the object is still restored in finally.
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try, so a refused call still runs finally.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				// Arrays are filled by index; index 0 is the environment type and index 1 the
				// document type, matching args.
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			// Flow or Java exit.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The Java exit's result is returned unchanged.
				out = ((YFSGenerateWorkOrderUE) actualInstance).generateWorkOrders(env, doc);
				// Placed after the call; a throwing exit leaves the flag untouched.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// The throw in the if ends the block; the next line runs only when handleException is
			// false.
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();		
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);		
			// One sample per call.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			oCtx.notifyCollector();
		}
	}

	public Document getAvailabilityCorrectionsForItemList(YFSEnvironment env, Document doc)
			throws YFSUserExitException {
		// Literal exit name for the item-list availability correction hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE";
		// The preserved state is restored in finally.
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);

			if (YFCLogUtil.isVerboseEnabled()) {
				// Parameter types in declaration order.
				String[] ptypes = new String[2];
				ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
				ptypes[1] = "org.w3c.dom.Document";
				Object[] args = new Object[2];
				args[0] = env;
				args[1] = doc;
				cat.verbose(getString(ueName, ptypes, args));
			}
			Document out;
			// Flow or Java exit.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The Java exit's document goes back unchanged.
				out = ((YFSGetAvailabilityCorrectionsForItemListUE) actualInstance).getAvailabilityCorrectionsForItemList(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Wrap or rethrow.
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();		
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);		
			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			oCtx.notifyCollector();
		}
	}

	public Document getAvailabilityCorrections(YFSEnvironment env, Document doc) throws YFSUserExitException {
		// Literal exit name for the single availability correction hook, distinct from the
		// item-list variant above.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE";
		// Paired with restoreStatePostUE.
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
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
			// Flow or Java.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The document is returned as is.
				out = ((YFSGetAvailabilityCorrectionsUE) actualInstance).getAvailabilityCorrections(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Same rule.
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// Cleanup begins.
			long endTime = System.currentTimeMillis();		
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);		
			// One sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			oCtx.notifyCollector();
		}
	}

	public Document getDeliveryLeadTime(YFSEnvironment env, Document doc) throws YFSUserExitException {
		// Literal exit name for the delivery lead time hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE";
		// The preserved state is restored in finally.
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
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
			// Flow or Java exit.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The Java exit's document is passed through.
				out = ((YFSGetDeliveryLeadTimeUE) actualInstance).getDeliveryLeadTime(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Wrap or rethrow.
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();		
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);		
			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			oCtx.notifyCollector();
		}
	}

	public Document getDistance(YFSEnvironment env, Document doc) throws YFSUserExitException {
		// Literal exit name for the distance hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetDistanceUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetDistanceUE";
		// The preserve/restore pair brackets the call.
		final Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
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
			// Flow or Java.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// The document is returned unchanged.
				out = ((YFSGetDistanceUE) actualInstance).getDistance(env, doc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) env).setRollbackSafe(false);

			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// Same rule.
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} catch (RuntimeException e) {			
			if (handleException)
				throw getUserExitException(e);
			throw e;
		} finally {
			// Cleanup begins.
			long endTime = System.currentTimeMillis();		
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);		
			// One sample per call.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}

			oCtx.notifyCollector();
		}
	}

	@Override
	public Document getExternalAvailability(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		// final names; the label is a separate literal and must match the name by hand.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE";

		// Declared before the try and assigned in both flow branches before the return.
		Document out;

		// Taken before the try; if it throws, finally does not run.
		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// The flow result is returned with no rollback flag change.
				out = invokeFlow(env, inputDoc);
			} else {
				// Java exit path.
				out = ((YFSGetExternalAvailabilityUE) actualInstance).getExternalAvailability(env, inputDoc);
				// Only after a normal return and only while custom-code retry is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
			// The throw in the if ends the block; the plain rethrow runs only when handleException
			// is false.
			if (handleException) {
				throw getUserExitException(e);
			}
			throw e;
		} catch (RuntimeException ex) {
			if (handleException) {
				throw getUserExitException(ex);
			}
			throw ex;
		} finally {
			// endTime is final and taken before cleanup.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// Duration sample; the type is set on the next lines.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	@Override
	public Document getExternalInventoryForItemList(YFSEnvironment env, Document inputDoc)
			throws YFSUserExitException {
		// Literal exit name for the item-list external inventory hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE";

		// Assigned in both branches before use.
		Document out;

		// The preserved state is restored in finally.
		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// Flow path; the rollback flag is untouched.
				out = invokeFlow(env, inputDoc);
			} else {
				// Java exit path.
				out = ((YFSGetExternalInventoryForItemListUE) actualInstance).getExternalInventoryForItemList(env,
						inputDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
			// Wrap or rethrow.
			if (handleException) {
				throw getUserExitException(e);
			}
			throw e;
		} catch (RuntimeException ex) {
			if (handleException) {
				throw getUserExitException(ex);
			}
			throw ex;
		} finally {
			// End time first.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// One sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	@Override
	public Document getExternalInventory(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		// Literal exit name for the single external inventory hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE";

		// Assigned in both branches.
		Document out;

		// Paired with restoreStatePostUE.
		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// Flow path.
				out = invokeFlow(env, inputDoc);
			} else {
				// Java path; its document is returned as is.
				out = ((YFSGetExternalInventoryUE) actualInstance).getExternalInventory(env, inputDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
			// Same rule.
			if (handleException) {
				throw getUserExitException(e);
			}
			throw e;
		} catch (RuntimeException ex) {
			if (handleException) {
				throw getUserExitException(ex);
			}
			throw ex;
		} finally {
			// End time first.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	@Override
	public Document getExternalPriceListForOrdering(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		// Literal exit name for the external price list hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE";

		Document out;

		// The preserved state is restored in finally.
		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// Flow path.
				out = invokeFlow(env, inputDoc);
			} else {
				// Java path.
				out = ((YFSGetExternalPriceListForOrderingUE) actualInstance).getExternalPriceListForOrdering(env,
						inputDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
			// Wrap or rethrow.
			if (handleException) {
				throw getUserExitException(e);
			}
			throw e;
		} catch (RuntimeException ex) {
			if (handleException) {
				throw getUserExitException(ex);
			}
			throw ex;
		} finally {
			// Cleanup begins.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// One sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	@Override
	public Document getExternalPricesForItemList(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		// Literal exit name for the item-list external prices hook.
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE";

		Document out;

		// Paired with restoreStatePostUE.
		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// Inside the try.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// Flow path.
				out = invokeFlow(env, inputDoc);
			} else {
				// Java path; the document passes straight back.
				out = ((YFSGetExternalPricesForItemListUE) actualInstance).getExternalPricesForItemList(env, inputDoc);
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
			// Same rule.
			if (handleException) {
				throw getUserExitException(e);
			}
			throw e;
		} catch (RuntimeException ex) {
			if (handleException) {
				throw getUserExitException(ex);
			}
			throw ex;
		} finally {
			// End time first.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

    @Override
    public Document getFundsAvailable(YFSEnvironment env, Document inXML) throws YFSUserExitException {

        // Literal exit name for the funds availability hook.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE";
        // Despite its name, this variable is only the "UE:" label for the argument dump.
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE";

        // key holds the preserved state until restoreStatePostUE(env, key) in finally.
        Object key = preserveStatePreUE(env,userExitName);

        // The start time is read after preservation.
        long perfStartTime = System.currentTimeMillis();

        try{

          // Inside the try.
          handleLimitedInvocation(env,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            // C-style array declarations; same two-entry layout as the other methods.
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"};
            Object objVal[] = {env, inXML};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }

          // The null initializer is always overwritten by one of the two branches before the
          // return.
          Document outDoc = null;

          // Flow or Java exit.
          if (useFlow){
            outDoc = invokeFlow(env, inXML);
          }else{
            // Java path; its document is returned unchanged.
            outDoc =((YFSGetFundsAvailableUE)actualInstance).getFundsAvailable(env,inXML);
            // Only after a normal return.
            if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
              ((YFSContext)env).setRollbackSafe(false);
            }
          }

          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(outDoc));
          }
          return outDoc;


        } catch(YFSUserExitException e){
          // Wrap or rethrow.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }

        } catch(RuntimeException e){
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // End time before cleanup.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(env);

          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);

          restoreStatePostUE(env,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          // One sample per call.
          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }


    @Override
    public com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment getHeaderChargesForAllocation(com.pelmevel.yfs.japi.YFSEnvironment arg0, com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment arg1)
              throws YFSUserExitException {

        // Literal exit name for the allocation header charges hook.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE";

        // arg0 is the environment and is used for preservation, lock release and restoration.
        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          // Inside the try.
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            // The second type is the header charge input struct.
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // Cleared before the call, so a throwing exit still leaves the context marked, while
          // custom-code retry is off. There is no flow branch for struct input.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          // The output struct is returned unchanged.
          YFSExtnOutputHeaderChargesShipment ret =  ((YFSGetHeaderChargesForAllocationUE)actualInstance).getHeaderChargesForAllocation(arg0,arg1);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
          // Wrap or rethrow.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } catch(RuntimeException e){
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // End time first.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          // Duration sample.
          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }

    @Override
    public com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment getHeaderChargesForShipment(com.pelmevel.yfs.japi.YFSEnvironment arg0, com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment arg1)
              throws YFSUserExitException {

        // Literal exit name for the shipment header charges hook. It takes the same input type as
        // the allocation variant but is counted separately.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE";

        // Paired with restoreStatePostUE(arg0, key).
        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          // Inside the try.
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // Cleared before the call, while custom-code retry is off.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          // The struct passes through unchanged.
          YFSExtnOutputHeaderChargesShipment ret =  ((YFSGetHeaderChargesForShipmentUE)actualInstance).getHeaderChargesForShipment(arg0,arg1);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
          // Same rule.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } catch(RuntimeException e){
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // End time first.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          // One sample.
          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }

    @Override
    public String getInvoiceNo(YFSEnvironment arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3) throws YFSUserExitException {
        // Literal exit name for the String-based invoice number hook, separate from the OMP
        // Document overload.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE";

        // key is restored in finally.
        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          // Inside the try.
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            // Four entries: the environment and three String parameters, in order.
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String", "java.lang.String", "java.lang.String"};
            Object objVal[] = {arg0, arg1, arg2, arg3};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // Cleared before the call; there is no flow branch for String input.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          // The invoice number String is returned as produced.
          java.lang.String ret =  ((YFSGetInvoiceNoUE)actualInstance).getInvoiceNo(arg0,arg1,arg2,arg3);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
          // Wrap or rethrow.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } catch(RuntimeException e){
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // End time first.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          // Duration sample.
          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }


    @Override
    public org.w3c.dom.Document getInvoicePricingQty(YFSEnvironment arg0, org.w3c.dom.Document arg1) throws YFSUserExitException {

        // Literal exit name for the invoice pricing quantity hook.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE";

        // key is restored in finally.
        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          // Inside the try.
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }

          // The null initializer is overwritten in both branches.
          org.w3c.dom.Document ret = null;


          // Flow or Java exit.
          if (useFlow){
            ret = invokeFlow(arg0,arg1);
          }else{
            // Java path.
            ret =  ((YFSGetInvoicePricingQtyUE)actualInstance).getInvoicePricingQty(arg0,arg1);
            // Only after a normal return.
            if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
              ((YFSContext)arg0).setRollbackSafe(false);
            }
          }
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
          // Same rule.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } catch(RuntimeException e){
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // End time first.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);

          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);

          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          // One sample.
          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }

    @Override
    public Document getItemNodeCostForSourcing(YFSEnvironment env, Document doc) throws YFSUserExitException {
        // Literal exit name for the sourcing cost hook. The label below is derived from it.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetItemNodeCostForSourcingUE";
        String ueName = "UE:" + userExitName;
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // Inside the try.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            // "this." changes nothing; it is the same inherited useFlow field.
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Java path.
                out = ((YFSGetItemNodeCostForSourcingUE) this.actualInstance)
                        .getItemNodeCostForSourcing(env, doc);
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                    ((YFSContext) env).setRollbackSafe(false);
                }
            }
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            // Wrap or rethrow.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Duration sample.
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    @Override
    public Document getItemSubstitutesOverride(YFSEnvironment env, Document doc) throws YFSUserExitException {
        // Literal exit name for the item substitutes hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetItemSubstitutesOverrideUE";
        String ueName = "UE:" + userExitName;
        // Paired with restoreStatePostUE.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // Inside the try.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            // Flow or Java.
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Java path; its document is returned unchanged.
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
            // Same rule.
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
            // Cleanup begins.
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // One sample.
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    @Override
    public YFSExtnOutputLineChargesShipment getLineChargesForAllocation(YFSEnvironment env,
            YFSExtnInputLineChargesShipment input) throws YFSUserExitException {
        // Literal exit name for the allocation line charges hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE";
        String ueName = "UE:" + userExitName;
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // Inside the try.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment",
                        "com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment" };
                Object[] args = { env, input };
                cat.verbose(getString(ueName, ptypes, args));
            }
            // Cleared before the call; struct input has no flow branch.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                ((YFSContext) env).setRollbackSafe(false);
            }
            // The output struct passes through.
            YFSExtnOutputLineChargesShipment out = ((YFSGetLineChargesForAllocationUE) this.actualInstance)
                    .getLineChargesForAllocation(env, input);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            // Wrap or rethrow.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Duration sample.
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    @Override
    public YFSExtnOutputLineChargesShipment getLineChargesForShipment(YFSEnvironment env,
            YFSExtnInputLineChargesShipment input) throws YFSUserExitException {
        // Literal exit name for the shipment line charges hook, counted separately from the
        // allocation variant.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE";
        String ueName = "UE:" + userExitName;
        // Paired with restoreStatePostUE.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // Inside the try.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment",
                        "com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment" };
                Object[] args = { env, input };
                cat.verbose(getString(ueName, ptypes, args));
            }
            // Cleared before the call.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                ((YFSContext) env).setRollbackSafe(false);
            }
            // The struct is returned unchanged.
            YFSExtnOutputLineChargesShipment out = ((YFSGetLineChargesForShipmentUE) this.actualInstance)
                    .getLineChargesForShipment(env, input);
            if (YFCLogUtil.isVerboseEnabled()) {
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
            }
            return out;
        } catch (YFSUserExitException e) {
            // Same rule.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // One sample.
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

    @Override
    public Document getMonitoringCalendarForOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {
        // Literal exit name for the monitoring calendar hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetMonitoringCalendarForOrderUE";
        String ueName = "UE:" + userExitName;
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(env, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            // Inside the try.
            handleLimitedInvocation(env, userExitName);
            YFCLogRegistry.add("UE", userExitName);
            cat.beginTimer(userExitName);
            if (YFCLogUtil.isVerboseEnabled()) {
                String[] ptypes = { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
                Object[] args = { env, doc };
                cat.verbose(getString(ueName, ptypes, args));
            }
            Document out;
            // Flow or Java.
            if (this.useFlow) {
                out = invokeFlow(env, doc);
            } else {
                // Java path.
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
            // Wrap or rethrow.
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
            // Cleanup begins.
            long endTime = System.currentTimeMillis();
            releaseLock(env);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(env, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Duration sample.
            oCtx.addToStatistic("Invocations", endTime - startTime);
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
                oCtx.setType("AGENT");
            } else {
                oCtx.setType("API");
            }
            oCtx.notifyCollector();
        }
    }

	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE#getOpportunityID(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	@Override
	public Document getOpportunityID(YFSEnvironment oEnv, Document oDoc) throws YFSUserExitException
	{

        // Starts at 0 but is set as the first statement of the try. Since preserveStatePreUE runs
        // before the try, finally never sees the 0.
        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE";
        // orderlock holds the preserved state until restoreStatePostUE in finally.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // The start time is read inside the try, so the duration covers the limit check
             // onward.
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             // The one-line dump has the same two-parameter layout as the other Document methods.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             // Flow or Java exit.
             if (useFlow) {
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
                // The interface is named in full here; this is the same type as the import.
                outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE)actualInstance).getOpportunityID(oEnv, oDoc);
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             }
    
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // The throw in the if ends the block; the plain rethrow runs only when handleException
            // is false.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         // Assigned in finally, so it is set on every path.
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // One sample per call.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }








	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE#getOrderNo(com.pelmevel.yfs.japi.YFSEnvironment, java.util.Map)
	 */
	@Override
	public String getOrderNo(YFSEnvironment oEnv, Map mapAttributes) throws YFSUserExitException
	{

        // Set inside the try before anything else, as in getOpportunityID.
        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE";
        // orderlock is restored in finally.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // The start time is read inside the try.
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             // The attribute map is dumped with type java.util.Map. The rollback flag is then
             // cleared before the call, because there is no flow branch for Map input.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "java.util.Map"}, new Object[]{oEnv, mapAttributes}));
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             // The order number String from the Java exit is returned unchanged.
             String outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE)actualInstance).getOrderNo(oEnv, mapAttributes);
    
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // Wrap or rethrow.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         // End time in finally.
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // Duration sample.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }








	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE#getOverallStatus(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	@Override
	public Document getOverallStatus(YFSEnvironment oEnv, Document oDoc) throws YFSUserExitException
	{

        // Set as the first statement in the try.
        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE";
        // orderlock is restored in finally.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // Start time.
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             // Two-parameter dump.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             // Flow or Java.
             if (useFlow) {
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
                // Java path; the flag comment below applies only here.
                outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE)actualInstance).getOverallStatus(oEnv, oDoc);
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             }
    
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // Same rule.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         // End time.
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // One sample.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }








	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE#getOverriddenOveragePercentage(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	@Override
	public Document getOverriddenOveragePercentage(YFSEnvironment oEnv, Document oDoc) throws YFSUserExitException
	{

        // Set as the first statement in the try.
        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE";
        // orderlock is restored in finally.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // Start time.
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             // Flow or Java.
             if (useFlow) {
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
                // The Java exit's document is returned unchanged.
                outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE)actualInstance).getOverriddenOveragePercentage(oEnv, oDoc);
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             }
    
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // Wrap or rethrow.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         // End time.
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // Duration sample.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }








	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE#getPromotionsForItemList(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	@Override
	public Document getPromotionsForItemList(YFSEnvironment oEnv, Document oDoc) throws YFSUserExitException
	{

        // Set as the first statement in the try.
        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE";
        // orderlock is restored in finally.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // Start time.
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             // Flow or Java.
             if (useFlow) {
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
                // Java path.
                outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE)actualInstance).getPromotionsForItemList(oEnv, oDoc);
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             }
    
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // Same rule.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         // End time.
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // One sample.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }

	@Override
	public String getReceiptNo(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		// Literal exit name for the receipt number hook. The work sits in an inner try inside an
		// outer try that only holds the finally.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE";
		// preserveRet is restored in the outer finally.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				// Inside the inner try.
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					// Index-filled arrays with the environment type first and the document type
					// second.
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "org.w3c.dom.Document";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = doc;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				// Cleared before the call; the result is a String, so there is no flow branch.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) (yfsenv)).setRollbackSafe(false);
				// The receipt number is returned as produced.
				String retVal = ((YFSGetReceiptNoUE) actualInstance).getReceiptNo(yfsenv, doc);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
				// Wrap or rethrow.
				if (handleException)
					throw getUserExitException(ue);
				else
					throw ue;
			} catch (RuntimeException re) {
				if (handleException)
					throw getUserExitException(re);
				else
					throw re;
			}
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	@Override
	public YFSExtnSupplierExportOutputInfoStruct getSupplierExportInfo(YFSEnvironment yfsenv, YFSExtnSupplierExportInputInfoStruct inStruct) throws YFSUserExitException {
		// Literal exit name for the supplier export hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE";
		// preserveRet is restored in finally.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				// Inside the inner try.
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					// The second type is the supplier export input struct.
					ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnSupplierExportInputInfoStruct";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = inStruct;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				// Cleared before the call; struct input has no flow branch.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) (yfsenv)).setRollbackSafe(false);
				// The output struct is returned unchanged.
				YFSExtnSupplierExportOutputInfoStruct retVal = ((YFSGetSupplierExportInfoUE) actualInstance).getSupplierExportInfo(yfsenv, inStruct);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
				// Same rule.
				if (handleException)
					throw getUserExitException(ue);
				else
					throw ue;
			} catch (RuntimeException re) {
				if (handleException)
					throw getUserExitException(re);
				else
					throw re;
			}
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// One sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document getTagListForOrdering(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		// Literal exit name for the ordering tag list hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE";
		// preserveRet is restored in finally.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				// Inside the inner try.
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "org.w3c.dom.Document";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = doc;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				Document retVal;
				// Flow or Java.
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					// Java path.
					retVal = ((YFSGetTagListForOrderingUE) actualInstance).getTagListForOrdering(yfsenv, doc);
					// Only after a normal return.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
				// Wrap or rethrow.
				if (handleException)
					throw getUserExitException(ue);
				else
					throw ue;
			} catch (RuntimeException re) {
				if (handleException)
					throw getUserExitException(re);
				else
					throw re;
			}
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document orderReprice(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		// The method is orderReprice, but the exit name comes from YFSOrderRepricingUE.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE";
		// preserveRet is restored in finally.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				// Inside the inner try.
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "org.w3c.dom.Document";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = doc;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				Document retVal;
				// Flow or Java.
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					// Java path; its document is returned unchanged.
					retVal = ((YFSOrderRepricingUE) actualInstance).orderReprice(yfsenv, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
				// Same rule.
				if (handleException)
					throw getUserExitException(ue);
				else
					throw ue;
			} catch (RuntimeException re) {
				if (handleException)
					throw getUserExitException(re);
				else
					throw re;
			}
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// One sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document processOrderHoldType(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		// Literal exit name for the hold type hook.
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE";
		// preserveRet is restored in finally.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				// Inside the inner try.
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "org.w3c.dom.Document";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = doc;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				Document retVal;
				// Flow or Java.
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					// Java path.
					retVal = ((YFSProcessOrderHoldTypeUE) actualInstance).processOrderHoldType(yfsenv, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
				// Wrap or rethrow.
				if (handleException)
					throw getUserExitException(ue);
				else
					throw ue;
			} catch (RuntimeException re) {
				if (handleException)
					throw getUserExitException(re);
				else
					throw re;
			}
		} finally {
			// End time first.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Duration sample.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

    /** Proxy method for UE signature: public com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE.recalculateHeaderTax(com.pelmevel.yfs.japi.YFSEnvironment,com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public YFSExtnTaxCalculationOutStruct recalculateHeaderTax(YFSEnvironment environment, YFSExtnHeaderTaxCalculationInputStruct input) throws YFSUserExitException {
        // Literal exit name for the header tax hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE";
        // The preserved state is restored in the outer finally.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // Inside the inner try.
                handleLimitedInvocation(environment, userExitName);
                YFCLogRegistry.add("UE", userExitName);
                cat.beginTimer(userExitName);
                if (YFCLogUtil.isVerboseEnabled()) {
                    String[] ptypes = new String[2];
                    ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                    ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct";
                    Object[] args = new Object[2];
                    args[0] = environment;
                    args[1] = input;
                    cat.verbose(getString(ueName, ptypes, args));
                }
                // Cleared before the call; tax structs have no flow branch.
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // The tax output struct from the Java exit is returned.
                YFSExtnTaxCalculationOutStruct out = ((YFSRecalculateHeaderTaxUE) actualInstance).recalculateHeaderTax(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnTaxCalculationOutStruct) out;
            } catch (YFSUserExitException e) {
                // Same rule.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // One sample.
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

    /** Proxy method for UE signature: public com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE.recalculateLineTax(com.pelmevel.yfs.japi.YFSEnvironment,com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct) throws com.pelmevel.yfs.japi.YFSUserExitException */
    @Override
    public YFSExtnTaxCalculationOutStruct recalculateLineTax(YFSEnvironment environment, YFSExtnLineTaxCalculationInputStruct input) throws YFSUserExitException {
        // Literal exit name for the line tax hook, counted separately from the header tax hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE";
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // Inside the inner try.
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
                // Cleared before the call.
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // Line tax output struct.
                YFSExtnTaxCalculationOutStruct out = ((YFSRecalculateLineTaxUE) actualInstance).recalculateLineTax(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnTaxCalculationOutStruct) out;
            } catch (YFSUserExitException e) {
                // Wrap or rethrow.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Duration sample.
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
        // Literal exit name for the reship lines hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE";
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // Inside the inner try.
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
                // The null initializer is replaced in both branches.
                Document out = null;
                if (useFlow)
                    out = (Document) invokeFlow(environment, input);
                else {
                    // Java path; the flow path is on the line above.
                    out = ((YFSReshipOrderLinesUE) actualInstance).reshipOrderLines(environment, input);
                    // Only after a normal return.
                    if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    	((YFSContext)environment).setRollbackSafe(false);
                }
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (Document) out;
            } catch (YFSUserExitException e) {
                // Same rule.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // One sample.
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
        // Literal exit name for the monitor alert hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE";
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // Inside the inner try.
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
                // Replaced in both branches.
                Document out = null;
                if (useFlow)
                    out = (Document) invokeFlow(environment, input);
                else {
                    // Java path.
                    out = ((YFSShouldOrderMonitorAlertBeRaisedUE) actualInstance).shouldOrderMonitorAlertBeRaised(environment, input);
                    if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    	((YFSContext)environment).setRollbackSafe(false);
                }
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (Document) out;
            } catch (YFSUserExitException e) {
                // Wrap or rethrow.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // Duration sample.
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
        // Literal exit name for the invoked collection validation hook.
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE";
        String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE";
        // The preserved state is restored in finally.
        Object state = preserveStatePreUE(environment, userExitName);
        long startTime = System.currentTimeMillis();
        try {
            try {
                // Inside the inner try.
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
                // Cleared before the call; struct input has no flow branch.
                if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                	((YFSContext)environment).setRollbackSafe(false);
                // The output struct is returned unchanged.
                YFSExtnPaymentCollectionOutputStruct out = ((YFSValidateInvokedCollectionUE) actualInstance).validateInvokedCollection(environment, input);
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
                }
                return (YFSExtnPaymentCollectionOutputStruct) out;
            } catch (YFSUserExitException e) {
                // Same rule.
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
            // End time first.
            long endTime = System.currentTimeMillis();
            releaseLock(environment);
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
            restoreStatePostUE(environment, state);
            cat.endTimer(userExitName);
            YFCLogRegistry.remove("UE", userExitName);
            // One sample.
            oCtx.addToStatistic("Invocations", (endTime - startTime));
            if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
            else
                oCtx.setType("API");
            oCtx.notifyCollector();
        }
    }

@Override
public Document validateReship(YFSEnvironment env, Document doc) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.yfs.japi.ue.YFSValidateReshipUE";
    // Label derived from the literal name above, giving
    // "UE:com.pelmevel.yfs.japi.ue.YFSValidateReshipUE".
    String ueName = "UE:" + userExitName;
    
    // Taken before both tries; if it throws, nothing in finally runs.
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    // Starts at 0 and is overwritten in finally before use.
    long endTime =0;

    try {
        try {
            // Inside the inner try.
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
                // Index-filled type names for env and doc.
                String[] ptypes = new String[2];
                ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                ptypes[1] = "org.w3c.dom.Document";

                Object[] args = new Object[2];
                args[0] = env; 
                args[1] = doc; 

                cat.verbose(getString(ueName, ptypes, args));
            }

          // Invoke the actual business logic
          Document out;
          // Flow or Java exit.
          if(useFlow){
              out = invokeFlow(env, doc);  
          }else{
              // Java path.
              out = ((YFSValidateReshipUE) actualInstance).validateReship(env, doc);	
              // Only after validateReship returns and while custom-code retry is off.
              if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                  ((YFSContext)env).setRollbackSafe(false);	
              }
          }       
          // Log return value
          if (YFCLogUtil.isVerboseEnabled()) {
              cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
          }
          return out;
        } catch (YFSUserExitException e) {
            // Wrap or rethrow.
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
        }
    } finally {
        // End time in finally.
        endTime = System.currentTimeMillis();
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // Duration sample.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        if(("AGENTS".equals(YFCLogRegistry.getCurrentGroup())))
        { 
        	oCtx.setType("AGENT");        	
        }
        else
        {
        	oCtx.setType("API");
        }
        oCtx.notifyCollector();
    }
}



@Override
public void verifyOrderConfirmation(YFSEnvironment env, Document doc) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE";
    // Label for the verbose dump, built from the literal name above.
    String ueName = "UE:" + userExitName;
    
    // The preserved state is restored in finally.
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
          // Inside the try, so a refused call still runs finally.
          handleLimitedInvocation(env, userExitName);
        // Set log registry info pre-UE
        YFCLogRegistry.add("UE", userExitName);

        // Begin time logging
        cat.beginTimer(userExitName);

        // Log parameter values
        if ((YFCLogUtil.isVerboseEnabled())) {
            // Two parameter types for env and doc.
            String[] ptypes = new String[2];
            ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
            ptypes[1] = "org.w3c.dom.Document";

            Object[] args = new Object[2];
            args[0] = env; 
            args[1] = doc; 

            cat.verbose(getString(ueName, ptypes, args));
        }

        // Invoke the actual business logic
        if(useFlow){
            // The method returns void, so whatever the flow returns is discarded. The rollback
            // flag is not touched on this path.
            invokeFlow(env, doc);  
        }else{
            // On the Java path the flag is cleared before the call, so it stays cleared even if
            // verifyOrderConfirmation throws, while custom-code retry is off.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
              ((YFSContext)env).setRollbackSafe(false);	
            }
            ((YFSVerifyOrderConfirmationUE) actualInstance).verifyOrderConfirmation(env, doc);
        }       
    } catch (YFSUserExitException e) {
        // Same rule.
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
        // End time.
        endTime = System.currentTimeMillis();
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // One sample, including for failures.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        if(("AGENTS".equals(YFCLogRegistry.getCurrentGroup())))
        { 
            oCtx.setType("AGENT");         
        }
        else
        {
            oCtx.setType("API");
        }
        oCtx.notifyCollector();
    }
}



@Override
public void verifyOrder(YFSEnvironment env, Map inputMap) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.yfs.japi.ue.YFSVerifyOrderUE";
    // Label for the verbose dump.
    String ueName = "UE:" + userExitName;
    
    // The preserved state is restored in finally.
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
          // Inside the try.
          handleLimitedInvocation(env, userExitName);
        // Set log registry info pre-UE
        YFCLogRegistry.add("UE", userExitName);

        // Begin time logging
        cat.beginTimer(userExitName);

        // Log parameter values
        if ((YFCLogUtil.isVerboseEnabled())) {
            // The second type is java.util.Map, matching inputMap. After the dump the flag is
            // cleared and then the void Java exit runs, with no flow branch for Map input.
            String[] ptypes = new String[2];
            ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
            ptypes[1] = "java.util.Map";

            Object[] args = new Object[2];
            args[0] = env; 
            args[1] = inputMap; 

            cat.verbose(getString(ueName, ptypes, args));
        }

        // Invoke the actual business logic
        if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
          ((YFSContext)env).setRollbackSafe(false);	
        }
        ((YFSVerifyOrderUE) actualInstance).verifyOrder(env, inputMap);
    } catch (YFSUserExitException e) {
        // Wrap or rethrow.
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
        // End time.
        endTime = System.currentTimeMillis();
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // Duration sample.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        if(("AGENTS".equals(YFCLogRegistry.getCurrentGroup())))
        { 
            oCtx.setType("AGENT");         
        }
        else
        {
            oCtx.setType("API");
        }
        oCtx.notifyCollector();
    }
}



@Override
public Document beforeCreateNegotiation(YFSEnvironment env, Document doc) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.ycp.japi.ue.YCPBeforeCreateNegotiationUE";
    // Built from a name in the ycp package rather than yfs, giving
    // "UE:com.pelmevel.ycp.japi.ue.YCPBeforeCreateNegotiationUE".
    String ueName = "UE:" + userExitName;
    
    // The preserved state is restored in finally.
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
        try {
            // Inside the inner try.
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
                String[] ptypes = new String[2];
                // The environment is still typed as the yfs YFSEnvironment even though the exit
                // lives in the ycp package.
                ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                ptypes[1] = "org.w3c.dom.Document";

                Object[] args = new Object[2];
                args[0] = env; 
                args[1] = doc; 

                cat.verbose(getString(ueName, ptypes, args));
            }

          // Invoke the actual business logic
          Document out;
          // Flow or Java exit.
          if(useFlow){
              out = invokeFlow(env, doc);  
          }else{
              // Java path.
              out = ((YCPBeforeCreateNegotiationUE) actualInstance).beforeCreateNegotiation(env, doc);	
              // Only after a normal return.
              if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                  ((YFSContext)env).setRollbackSafe(false);	
              }
          }       
          // Log return value
          if (YFCLogUtil.isVerboseEnabled()) {
              cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
          }
          return out;
        } catch (YFSUserExitException e) {
            // Same rule.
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
        }
    } finally {
        // End time.
        endTime = System.currentTimeMillis();
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // One sample.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        if(("AGENTS".equals(YFCLogRegistry.getCurrentGroup())))
        { 
            oCtx.setType("AGENT");         
        }
        else
        {
            oCtx.setType("API");
        }
        oCtx.notifyCollector();
    }
}



@Override
public String getNegotiationNo(YFSEnvironment env) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.ycp.japi.ue.YCPGetNegotiationNoUE";
    // ycp package name, giving "UE:com.pelmevel.ycp.japi.ue.YCPGetNegotiationNoUE".
    String ueName = "UE:" + userExitName;
    
    // The preserved state is restored in finally.
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
        try {
            // Inside the inner try.
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
                // Only the environment is dumped, because it is the only parameter.
                String[] ptypes = new String[1];
                ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";

                Object[] args = new Object[1];
                args[0] = env; 

                cat.verbose(getString(ueName, ptypes, args));
            }

          // Invoke the actual business logic
          if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
            ((YFSContext)env).setRollbackSafe(false);	
          }
          // The flag was cleared on the lines above, before this call. The negotiation number
          // String is returned unchanged, and there is no flow branch.
          String out = ((YCPGetNegotiationNoUE) actualInstance).getNegotiationNo(env);
          // Log return value
          if (YFCLogUtil.isVerboseEnabled()) {
              cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
          }
          return out;
        } catch (YFSUserExitException e) {
            // Wrap or rethrow.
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
        }
    } finally {
        // End time.
        endTime = System.currentTimeMillis();
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // Duration sample under the ycp exit name.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        if(("AGENTS".equals(YFCLogRegistry.getCurrentGroup())))
        { 
            oCtx.setType("AGENT");         
        }
        else
        {
            oCtx.setType("API");
        }
        oCtx.notifyCollector();
    }
}

}
