package com.pelmevel.omp.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE;
import com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE;

import org.w3c.dom.Document;

// Each method wraps its user-exit call with logging, timing, statistics and state handling.
public class OMPUserExitProxy extends com.pelmevel.ycp.core.ue.YCPUEDefaultImpl implements
		com.pelmevel.yfs.japi.ue.OMPConfirmRefundDistributionUE,
		com.pelmevel.yfs.japi.ue.OMPDetermineBestMultiStopTransferUE,
		com.pelmevel.yfs.japi.ue.OMPGetCarrierServiceOptionsForOrderingUE,
		com.pelmevel.yfs.japi.ue.OMPGetInvoiceNoUE,
		com.pelmevel.yfs.japi.ue.OMPGetSurroundingNodeListUE,
		com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE,
		com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE,
		com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE,
		com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE,
		com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE,
		com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE,
		com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE,
		com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE,
		com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE,
		com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE,
		com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE,
		com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE,
		com.pelmevel.yfs.japi.ue.YFSGenerateWorkOrderUE,
		com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsForItemListUE,
		com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE,
		com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE,
		com.pelmevel.yfs.japi.ue.YFSGetDistanceUE,
		com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE,
		com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE,
		com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE,
		com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE,
		com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE,
		com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE,
		com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE,
		com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE,
		com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE,
		com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE,
		com.pelmevel.yfs.japi.ue.YFSGetItemNodeCostForSourcingUE,
		com.pelmevel.yfs.japi.ue.YFSGetItemSubstitutesOverrideUE,
		com.pelmevel.yfs.japi.ue.YFSGetLineChargesForAllocationUE,
		com.pelmevel.yfs.japi.ue.YFSGetLineChargesForShipmentUE,
		com.pelmevel.yfs.japi.ue.YFSGetMonitoringCalendarForOrderUE,
		com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE,
		com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE,
		com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE,
		com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE,
		com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE,
		com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE,
		com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE,
		com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE,
		com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE,
		com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE,
		com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE,
		com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE,
		com.pelmevel.yfs.japi.ue.YFSReshipOrderLinesUE,
		com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE,
		com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE,
		com.pelmevel.yfs.japi.ue.YFSValidateReshipUE,
		com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE,
		com.pelmevel.yfs.japi.ue.YFSVerifyOrderUE,
		com.pelmevel.ycp.japi.ue.YCPBeforeCreateNegotiationUE,
		com.pelmevel.ycp.japi.ue.YCPGetNegotiationNoUE {

	// One log category is shared by all user exit methods in this class. Timers and log lines are
	// told apart by the user exit name passed to them.
	private static com.pelmevel.yfc.log.YFCLogCategory cat = com.pelmevel.yfc.log.YFCLogCategory
			.instance(OMPUserExitProxy.class);

	// Every method below follows the same template; only the interface cast, the method called and
	// the name strings differ. A change to one should be made to all of them.
	@Override
	public org.w3c.dom.Document beforeReceiveOrder(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE";
		// ueName carries a "UE:" prefix and is used only in the verbose input message.
		// userExitName is the key for the registry, the timer, the statistics and the state calls.
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE";
		Object state = preserveStatePreUE(env, userExitName);
		// Taken before handleLimitedInvocation, so the time recorded also covers that check and
		// the logging. A call rejected by handleLimitedInvocation is still counted as an
		// invocation.
		long startTime = System.currentTimeMillis();
		try {
			// Runs inside the try, so if it throws, the finally block still releases the lock,
			// restores state and records statistics.
			handleLimitedInvocation(env, userExitName);
			// Registers the user exit name under "UE" for the duration of the call. The matching
			// remove happens in the finally block.
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			// Paired with endTimer in the finally block, which still runs when the call throws.
			cat.beginTimer(userExitName);
			// Guarded so the argument string is built only when verbose logging is on.
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			// useFlow picks a configured flow instead of the Java implementation. In that case
			// actualInstance is not used, so it need not implement this interface.
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				// actualInstance must implement YFSBeforeReceiveOrderUE here, or this cast throws
				// ClassCastException. That exception is then handled by the RuntimeException
				// branch below.
				out = ((YFSBeforeReceiveOrderUE) actualInstance).beforeReceiveOrder(env, doc);
				// When retry of custom code is off, the environment is marked as not rollback-safe
				// after the custom implementation runs. Only the direct call does this; the flow
				// branch leaves the flag as it was.
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				// getString(out) runs only under verbose logging, so the output document is
				// serialized only when it will be logged.
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;
		} catch (YFSUserExitException e) {
			// With handleException set, the checked exception is passed through
			// getUserExitException before it is rethrown. Otherwise the exception from the user
			// exit reaches the caller unchanged.
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} catch (RuntimeException e) {
			// Runtime failures get the same treatment as checked ones. With handleException set,
			// they come out as the result of getUserExitException instead of the raw
			// RuntimeException.
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw e;
			}
		} finally {
			// Measured at the start of the finally block, before cleanup, so lock release and
			// statistics handling are left out of the elapsed time. For example, a start at 1000
			// ms and an end at 1250 ms records 250.
			long endTime = System.currentTimeMillis();
			// Runs before the statistics and state cleanup, so the lock is dropped even when the
			// user exit or the flow threw.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			// Puts back whatever preserveStatePreUE captured before the call. The snapshot is
			// taken outside the try, so a failure in preserveStatePreUE skips this finally block
			// entirely.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			// The statistic is updated on both success and failure, so failed invocations count
			// toward "Invocations" as well.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The statistic is typed "AGENT" only when the current log group is exactly "AGENTS".
			// Any other group, including null, gives "API"; the equals call on the literal avoids
			// a null dereference.
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same wrapper as beforeReceiveOrder, with actualInstance cast to YFSBeforeSendPOToWMSUE.
	@Override
	public org.w3c.dom.Document beforeSendPOToWMS(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendPOToWMSUE";
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSBeforeSendPOToWMSUE) actualInstance).beforeSendPOToWMS(env, doc);
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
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
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same wrapper as beforeReceiveOrder, with actualInstance cast to
	// YFSBeforeSendReturnReleaseToDCSUE.
	@Override
	public org.w3c.dom.Document beforeSendReturnReleaseToDCS(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendReturnReleaseToDCSUE";
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSBeforeSendReturnReleaseToDCSUE) actualInstance).beforeSendReturnReleaseToDCS(env, doc);
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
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
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same wrapper as beforeReceiveOrder, with actualInstance cast to
	// YFSBeforeSendShipAdviceToWMSUE.
	@Override
	public org.w3c.dom.Document beforeSendShipAdviceToWMS(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document doc) throws com.pelmevel.yfs.japi.YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSendShipAdviceToWMSUE";
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSBeforeSendShipAdviceToWMSUE) actualInstance).beforeSendShipAdviceToWMS(env, doc);
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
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
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// Same wrapper as beforeReceiveOrder, with actualInstance cast to YFSBeforeSplitLineUE.
	@Override
	public org.w3c.dom.Document beforeSplitLine(com.pelmevel.yfs.japi.YFSEnvironment env, org.w3c.dom.Document doc)
			throws com.pelmevel.yfs.japi.YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeSplitLineUE";
		Object state = preserveStatePreUE(env, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, doc }));
			}
			Document out;
			if (useFlow) {
				out = invokeFlow(env, doc);
			} else {
				out = ((YFSBeforeSplitLineUE) actualInstance).beforeSplitLine(env, doc);
				if (!com.pelmevel.yfc.dblayer.YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (com.pelmevel.yfc.log.YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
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
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			com.pelmevel.yfc.log.YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(com.pelmevel.yfc.log.YFCLogRegistry.getCurrentGroup())) {
				oCtx.setType("AGENT");
			} else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}
}
