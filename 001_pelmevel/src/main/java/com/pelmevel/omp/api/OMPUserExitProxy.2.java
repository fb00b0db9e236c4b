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
 * Single proxy that implements every listed user-exit interface. Each method casts actualInstance
 * to that method's own interface. If the configured instance lacks it, the ClassCastException is a
 * RuntimeException and goes through the same catch-and-wrap path as any other failure.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE,
		OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE,
		OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE,
		YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE,
		YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE,
		YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE, YFSCollectionStoredValueCardUE,
		YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE, YFSDetermineDateForPricingUE,
		YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE, YFSGetAvailabilityCorrectionsForItemListUE,
		YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE, YFSGetDistanceUE, YFSGetExternalAvailabilityUE,
		YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE, YFSGetExternalPriceListForOrderingUE,
		YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE, YFSGetHeaderChargesForAllocationUE,
		YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE, YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE,
		YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE, YFSGetLineChargesForShipmentUE,
		YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE, YFSGetOrderNoUE, YFSGetOverallStatusUE,
		YFSGetOverriddenOveragePercentageUE, YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE,
		YFSGetSupplierExportInfoUE, YFSGetTagListForOrderingUE, YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE,
		YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE, YFSReshipOrderLinesUE, YFSShouldOrderMonitorAlertBeRaisedUE,
		YFSValidateInvokedCollectionUE, YFSValidateReshipUE, YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE,
		YCPBeforeCreateNegotiationUE, YCPGetNegotiationNoUE {

	// One logger is shared by all proxy methods. Per-exit timers inside it are keyed by the exit
	// name.
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	@Override
	public Document processRoutingExternally(YFSEnvironment env, Document doc) throws YFSUserExitException {

		// Fully qualified interface name. It is the key for the log registry, the timer and the
		// statistics context, so all three must use the same string.
		String userExitName = "com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE";
		// The "UE:"-prefixed form is used only to label the verbose input log.
		String ueName = "UE:com.pelmevel.yfs.japi.ue.OMPProcessRoutingExternallyUE";

		// State is saved outside the try. If saving fails, none of the cleanup in finally runs,
		// because nothing has been set up yet.
		Object state = preserveStatePreUE(env, userExitName);

		// The timer starts before the invocation-limit check, so the recorded time includes that
		// check as well as the user exit.
		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				// Runs before any logging registration. If it throws, the finally block still
				// removes a registry entry and ends a timer that were never added or started here.
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				// The input is formatted only when verbose logging is on, so the document is not
				// serialized otherwise.
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				// With useFlow the request goes to invokeFlow, and the rollback-safe flag is left
				// untouched. Only direct custom code clears it.
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// actualInstance must implement OMPProcessRoutingExternallyUE here.
					out = ((OMPProcessRoutingExternallyUE) actualInstance).processRoutingExternally(env, doc);
					// The flag is cleared only after the custom code returns normally. If it
					// throws, the flag keeps its earlier value. Once cleared, the context is no
					// longer treated as safe to roll back and retry, unless retrying custom code
					// is enabled.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				// The output is logged only on normal return. An exception skips this line.
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
				// With handleException set, both checked and runtime failures are converted by
				// getUserExitException. Otherwise the original exception propagates unchanged.
				if (handleException)
					throw getUserExitException(e);
				throw e;
			} catch (RuntimeException e) {
				if (handleException)
					throw getUserExitException(e);
				throw e;
			}
			// Every path that reaches this return has assigned out, either from the flow or from
			// the custom code.
			return out;
		} finally {
			// endTime is taken first, so the recorded duration excludes the cleanup steps below,
			// such as lock release and state restore.
			long endTime = System.currentTimeMillis();
			// The lock is released on every exit, including exceptions from the limit check or the
			// user exit itself.
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			// Restores what preserveStatePreUE saved at entry. It must stay paired with that call,
			// in this finally block, so the environment is reset even after a failure.
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Every call, successful or failed, adds one sample to the "Invocations" statistic.
			// The sample is the elapsed milliseconds, for example 1500 - 1200 = 300.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Calls made while the current log group is "AGENTS" are reported as AGENT. Any other
			// group, including none, is reported as API.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			// Statistics are pushed to the collector on every exit, after the type has been set.
			oCtx.notifyCollector();
		}
	}

	@Override
	public Document beforeChangeOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {

		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// actualInstance must implement YFSBeforeChangeOrderUE here.
					out = ((YFSBeforeChangeOrderUE) actualInstance).beforeChangeOrder(env, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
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
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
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

		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// actualInstance must implement YFSBeforeCloseReceiptUE here.
					out = ((YFSBeforeCloseReceiptUE) actualInstance).beforeCloseReceipt(env, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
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
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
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
	public Document beforeCreateOrder(YFSEnvironment env, Document doc) throws YFSUserExitException {

		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			Document out;

			try {
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" },
							new Object[] { env, doc }));
				}
				if (useFlow) {
					out = invokeFlow(env, doc);
				} else {
					// actualInstance must implement YFSBeforeCreateOrderUE here.
					out = ((YFSBeforeCreateOrderUE) actualInstance).beforeCreateOrder(env, doc);
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
						((YFSContext) env).setRollbackSafe(false);
					}
				}
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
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
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

	// String overload of beforeCreateOrder. It shares the same exit name, and therefore the same
	// statistics key, as the Document overload.
	@Override
	public String beforeCreateOrder(YFSEnvironment env, String xml) throws YFSUserExitException {

		String userExitName = "com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSBeforeCreateOrderUE";

		Object state = preserveStatePreUE(env, userExitName);

		long startTime = System.currentTimeMillis();
		try {
			String out;

			try {
				handleLimitedInvocation(env, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(getString(ueName,
							new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String" },
							new Object[] { env, xml }));
				}
				// Unlike the Document overloads, this String overload clears the rollback-safe
				// flag before the call, not after it. The flag is therefore cleared even when the
				// custom code throws. Moving it below the call would leave a failed invocation
				// marked as rollback-safe.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
				// This overload has no useFlow branch, so it always calls actualInstance directly,
				// even when a flow is configured.
				out = ((YFSBeforeCreateOrderUE) actualInstance).beforeCreateOrder(env, xml);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose("Output from UserExit " + (userExitName + " is :" + getString(out)));
			} catch (YFSUserExitException e) {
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
			releaseLock(env);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else {
				oCtx.setType("API");
			}
			oCtx.notifyCollector();
		}
	}

}
