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
 * Proxy that forwards user exit calls to their implementations, wrapping
 * each call with state handling, logging, statistics and exception
 * translation.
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
	// This single logger, shared by all methods, keys its timers by user exit name. beginTimer and
	// endTimer calls must use the same name.
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	// This method forwards to YFSGetExternalAvailabilityUE. Every forwarding method in this class
	// follows the same sequence: capture state, check limits, log, invoke a flow or the Java
	// implementation, then in finally release the lock, restore state, stop the timer and publish
	// statistics.
	@Override
	public Document getExternalAvailability(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE";

		Document out;

		// State is captured before the try block so the finally block can always restore it, even
		// if the invocation-limit check throws.
		final Object state = preserveStatePreUE(env, userExitName);
		// The start time is taken outside the try block, so the duration recorded in finally also
		// covers the limit check, log registration and any exception path.
		final long startTime = System.currentTimeMillis();
		try {
			// This check sits inside the try block so that a rejection still runs the finally
			// block, which releases the lock and restores the state.
			handleLimitedInvocation(env, userExitName);
			YFCLogRegistry.add("UE", userExitName);
			cat.beginTimer(userExitName);
			// The verbose check avoids building the argument dump when verbose logging is off.
			if (YFCLogUtil.isVerboseEnabled()) {
				// The "UE:"-prefixed name labels the input dump, while the plain interface name
				// keys the timer, the log registry and the statistics.
				cat.verbose(getString(ueName, new String[] { "com.pelmevel.yfs.japi.YFSEnvironment",
						"org.w3c.dom.Document" }, new Object[] { env, inputDoc }));
			}
			/**
			 * If a flow is used, the input document and environment are
			 * passed to the flow. Otherwise, the java implementation is
			 * called.
			 */
			if (useFlow) {
				// In the flow branch, the flow result is returned as is, and the rollback-safe
				// flag is not touched.
				out = invokeFlow(env, inputDoc);
			} else {
				// The cast assumes actualInstance implements this interface. Any other instance
				// throws ClassCastException, which goes through the RuntimeException handler
				// below.
				out = ((YFSGetExternalAvailabilityUE) actualInstance).getExternalAvailability(env, inputDoc);
				// The rollback-safe flag is cleared only after the Java implementation returns
				// normally and only when custom-code retry is disabled. The flow branch and a
				// throwing implementation leave the flag as it was. Moving this call before the
				// implementation call would change which failures still count as safe to retry.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			// The document is returned only after the finally block completes. If any cleanup step
			// throws, that exception replaces this return value.
			return out;

		} catch (YFSUserExitException e) {
			// When handleException is set, the exception is replaced by the one built by
			// getUserExitException. Otherwise the original is rethrown unchanged.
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
			// The end time is read first in finally, so lock release, state restore and statistics
			// work are not counted in the recorded duration.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			// The statistics context is looked up before the state is restored. Keep this order
			// when moving lines, because the lookup and the restore both run against the same
			// thread's environment.
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			// A duration is recorded for every call, including calls that threw, so the statistic
			// counts attempts and not just successes.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The statistic is tagged AGENT only when the current log group is exactly "AGENTS".
			// Every other group, including null, is tagged API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	// This method forwards to YFSGetExternalInventoryForItemListUE using the same wrapping
	// sequence as getExternalAvailability.
	@Override
	public Document getExternalInventoryForItemList(YFSEnvironment env, Document inputDoc)
			throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryForItemListUE";

		Document out;

		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// This check runs inside try so that a rejection still releases the lock and restores
			// state.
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
				out = invokeFlow(env, inputDoc);
			} else {
				out = ((YFSGetExternalInventoryForItemListUE) actualInstance).getExternalInventoryForItemList(env,
						inputDoc);
				// As above, the rollback-safe flag is cleared only after a normal return from the
				// Java implementation when custom-code retry is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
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
			// The end time is taken before cleanup, so cleanup cost is excluded from the
			// statistic.
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The type is AGENT only for the exact group "AGENTS"; any other group, or null, gives
			// API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	// This method forwards to YFSGetExternalInventoryUE using the same wrapping sequence as
	// getExternalAvailability.
	@Override
	public Document getExternalInventory(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalInventoryUE";

		Document out;

		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// This check runs inside try so that a rejection still releases the lock and restores
			// state.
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
				out = invokeFlow(env, inputDoc);
			} else {
				out = ((YFSGetExternalInventoryUE) actualInstance).getExternalInventory(env, inputDoc);
				// The rollback-safe flag is cleared only on the Java path after a normal return,
				// and only when retry is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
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
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The type is AGENT only for the exact group "AGENTS"; any other group, or null, gives
			// API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	// This method forwards to YFSGetExternalPriceListForOrderingUE using the same wrapping
	// sequence as getExternalAvailability.
	@Override
	public Document getExternalPriceListForOrdering(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalPriceListForOrderingUE";

		Document out;

		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// This check runs inside try so that a rejection still releases the lock and restores
			// state.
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
				out = invokeFlow(env, inputDoc);
			} else {
				out = ((YFSGetExternalPriceListForOrderingUE) actualInstance).getExternalPriceListForOrdering(env,
						inputDoc);
				// The rollback-safe flag is cleared only on the Java path after a normal return,
				// and only when retry is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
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
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The type is AGENT only for the exact group "AGENTS"; any other group, or null, gives
			// API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

	// This method forwards to YFSGetExternalPricesForItemListUE using the same wrapping sequence
	// as getExternalAvailability.
	@Override
	public Document getExternalPricesForItemList(YFSEnvironment env, Document inputDoc) throws YFSUserExitException {
		final String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE";
		final String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE";

		Document out;

		final Object state = preserveStatePreUE(env, userExitName);
		final long startTime = System.currentTimeMillis();
		try {
			// This check runs inside try so that a rejection still releases the lock and restores
			// state.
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
				out = invokeFlow(env, inputDoc);
			} else {
				out = ((YFSGetExternalPricesForItemListUE) actualInstance).getExternalPricesForItemList(env, inputDoc);
				// The rollback-safe flag is cleared only on the Java path after a normal return,
				// and only when retry is off.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
					((YFSContext) env).setRollbackSafe(false);
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
			}
			return out;

		} catch (YFSUserExitException e) {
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
			final long endTime = System.currentTimeMillis();
			releaseLock(env);
			
			final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(env, state);
			
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);

			oCtx.addToStatistic("Invocations", endTime - startTime);
			// The type is AGENT only for the exact group "AGENTS"; any other group, or null, gives
			// API.
			if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();

		}

	}

}
