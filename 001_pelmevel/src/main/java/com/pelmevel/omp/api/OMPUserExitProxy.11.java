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
import com.pelmevel.yfs.japi.YFSExtnSupplierExportInputInfoStruct;
import com.pelmevel.yfs.japi.YFSExtnSupplierExportOutputInfoStruct;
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
 * Proxy methods that forward user exit calls for receipt numbers, supplier export info, tag lists,
 * repricing and order hold types to the wrapped user exit instance, with logging, timing,
 * statistics and error handling.
 */
public class OMPUserExitProxy 
extends YCPUEDefaultImpl
implements 
OMPConfirmRefundDistributionUE, 
OMPDetermineBestMultiStopTransferUE, 
OMPGetCarrierServiceOptionsForOrderingUE, 
OMPGetInvoiceNoUE, 
OMPGetSurroundingNodeListUE, 
OMPProcessRoutingExternallyUE, 
YFSBeforeChangeOrderUE, 
YFSBeforeCloseReceiptUE, 
YFSBeforeCreateOrderUE, 
YFSBeforeReceiveOrderUE, 
YFSBeforeSendPOToWMSUE, 
YFSBeforeSendReturnReleaseToDCSUE, 
YFSBeforeSendShipAdviceToWMSUE, 
YFSBeforeSplitLineUE, 
YFSCanOrderBeProcessedUE, 
YFSCheckOrderBeforeProcessingUE, 
YFSCollectionCreditCardUE, 
YFSCollectionCustomerAccountUE, 
YFSCollectionOthersUE, 
YFSCollectionStoredValueCardUE, 
YFSConfirmAssignmentsUE, 
YFSDetermineChainedOrderForConsolidationUE, 
YFSDetermineDateForPricingUE, 
YFSDetermineDerivedOrderForConsolidationUE, 
YFSGenerateWorkOrderUE, 
YFSGetAvailabilityCorrectionsForItemListUE, 
YFSGetAvailabilityCorrectionsUE, 
YFSGetDeliveryLeadTimeUE, 
YFSGetDistanceUE, 
YFSGetExternalAvailabilityUE, 
YFSGetExternalInventoryForItemListUE, 
YFSGetExternalInventoryUE, 
YFSGetExternalPriceListForOrderingUE, 
YFSGetExternalPricesForItemListUE, 
YFSGetFundsAvailableUE, 
YFSGetHeaderChargesForAllocationUE, 
YFSGetHeaderChargesForShipmentUE, 
YFSGetInvoiceNoUE, 
YFSGetInvoicePricingQtyUE, 
YFSGetItemNodeCostForSourcingUE, 
YFSGetItemSubstitutesOverrideUE, 
YFSGetLineChargesForAllocationUE, 
YFSGetLineChargesForShipmentUE, 
YFSGetMonitoringCalendarForOrderUE, 
YFSGetOpportunityIDUE, 
YFSGetOrderNoUE, 
YFSGetOverallStatusUE, 
YFSGetOverriddenOveragePercentageUE, 
YFSGetPromotionsForItemListUE, 
YFSGetReceiptNoUE, 
YFSGetSupplierExportInfoUE, 
YFSGetTagListForOrderingUE, 
YFSOrderRepricingUE, 
YFSProcessOrderHoldTypeUE, 
YFSRecalculateHeaderTaxUE, 
YFSRecalculateLineTaxUE, 
YFSReshipOrderLinesUE, 
YFSShouldOrderMonitorAlertBeRaisedUE, 
YFSValidateInvokedCollectionUE, 
YFSValidateReshipUE, 
YFSVerifyOrderConfirmationUE, 
YFSVerifyOrderUE,
YCPBeforeCreateNegotiationUE,
YCPGetNegotiationNoUE {
	// A single static log category is shared by all instances. Its timers are keyed by user exit
	// name.
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

	@Override
	public String getReceiptNo(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE";
		// State is captured before the timing and the try block, so if this call throws, the
		// finally block never runs and nothing is restored or released for this invocation.
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		// Wall-clock milliseconds. The interval covers the limit check, logging setup and the exit
		// itself, but not the cleanup in the finally block.
		long startTime = System.currentTimeMillis();
		try {
			try {
				// This check runs inside the try, so any exception it throws gets the same
				// wrapping, lock release, state restore and statistics as a failure in the exit
				// itself.
				handleLimitedInvocation(yfsenv, userExitName);
				// The same userExitName string keys the log registry, the timer and the statistics
				// context. All three must use one value, or the add/remove and begin/end pairs in
				// the finally block will not match.
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					// ptypes and objects are parallel arrays. Entry i of ptypes names the declared
					// type of entry i of objects, so both must keep the same length and order as
					// the method parameters.
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "org.w3c.dom.Document";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = doc;
					// ueName is used only for this verbose trace.
					cat.verbose(getString(ueName, ptypes, objects));
				}
				// Unless deadlock retry is enabled for custom code, the context is marked not
				// rollback-safe before the exit runs. The flag therefore stays set even when the
				// exit throws.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) (yfsenv)).setRollbackSafe(false);
				String retVal = ((YFSGetReceiptNoUE) actualInstance).getReceiptNo(yfsenv, doc);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				// The finally block still runs before this value reaches the caller.
				return retVal;
			} catch (YFSUserExitException ue) {
				// With handleException set, the exception is passed through getUserExitException
				// before being thrown. Otherwise it propagates unchanged. No other checked
				// exception can arise here, so these two catch clauses cover every failure.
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
			// endTime is taken first, so the recorded duration excludes the cleanup below. For
			// example, a start of 1000 and an end of 1250 record 250 ms.
			long endTime = System.currentTimeMillis();
			// Cleanup runs on success and on every exception path. The lock is released before the
			// pre-call state is restored.
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			// Each call adds one elapsed-time sample under "Invocations" for this exit's
			// statistics context.
			oCtx.addToStatistic("Invocations", endTime - startTime);
			// Samples are tagged AGENT when the current log group is "AGENTS", and API for any
			// other group, including null, since the literal is the receiver of equals.
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	// Same wrapper sequence as getReceiptNo, applied to the supplier export struct. The returned
	// struct is passed back as is.
	@Override
	public YFSExtnSupplierExportOutputInfoStruct getSupplierExportInfo(YFSEnvironment yfsenv, YFSExtnSupplierExportInputInfoStruct inStruct) throws YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetSupplierExportInfoUE";
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
				handleLimitedInvocation(yfsenv, userExitName);
				YFCLogRegistry.add("UE", userExitName);
				cat.beginTimer(userExitName);
				if (YFCLogUtil.isVerboseEnabled())
				{
					String ptypes[] = new String[2];
					ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
					ptypes[1] = "com.pelmevel.yfs.japi.YFSExtnSupplierExportInputInfoStruct";
					Object objects[] = new Object[2];
					objects[0] = yfsenv;
					objects[1] = inStruct;
					cat.verbose(getString(ueName, ptypes, objects));
				}
				// Here too the rollback-safe flag is cleared before the exit runs, so a throwing
				// exit still leaves it cleared.
				if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
					((YFSContext) (yfsenv)).setRollbackSafe(false);
				YFSExtnSupplierExportOutputInfoStruct retVal = ((YFSGetSupplierExportInfoUE) actualInstance).getSupplierExportInfo(yfsenv, inStruct);
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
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
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	// Unlike the two methods above, this one can route the call through a flow instead of the
	// wrapped instance.
	@Override
	public Document getTagListForOrdering(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSGetTagListForOrderingUE";
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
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
				// When useFlow is set, invokeFlow handles the document, and the rollback-safe flag
				// is not touched on that path.
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					retVal = ((YFSGetTagListForOrderingUE) actualInstance).getTagListForOrdering(yfsenv, doc);
					// On this path the flag is cleared only after the exit returns normally. If
					// the exit throws, the flag is left as it was.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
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
			// Cleanup here matches getReceiptNo: the timing is taken first, then the lock release,
			// the state restore, the timer end, the registry removal and the statistics.
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	// Same flow-or-instance dispatch and cleanup sequence as getTagListForOrdering, applied to
	// repricing.
	@Override
	public Document orderReprice(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSOrderRepricingUE";
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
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
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					retVal = ((YFSOrderRepricingUE) actualInstance).orderReprice(yfsenv, doc);
					// The flag is cleared only after a normal return from the wrapped instance,
					// and never on the flow path.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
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
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

	// Same flow-or-instance dispatch and cleanup sequence as getTagListForOrdering, applied to
	// hold type processing.
	@Override
	public Document processOrderHoldType(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException {
		String userExitName = "com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE";
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSProcessOrderHoldTypeUE";
		Object preserveRet = preserveStatePreUE(yfsenv, userExitName);
		long startTime = System.currentTimeMillis();
		try {
			try {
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
				if (useFlow)
				{
					retVal = invokeFlow(yfsenv, doc);
				} else
				{
					retVal = ((YFSProcessOrderHoldTypeUE) actualInstance).processOrderHoldType(yfsenv, doc);
					// The flag is cleared only after a normal return from the wrapped instance,
					// and never on the flow path.
					if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
						((YFSContext) (yfsenv)).setRollbackSafe(false);
				} 
				if (YFCLogUtil.isVerboseEnabled())
					cat.verbose((new StringBuilder()).append("Output from UserExit ").append(userExitName).append(" is :").append(getString(retVal)).toString());
				return retVal;
			} catch (YFSUserExitException ue) {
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
			long endTime = System.currentTimeMillis();
			releaseLock(yfsenv);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
			restoreStatePostUE(yfsenv, preserveRet);
			cat.endTimer(userExitName);
			YFCLogRegistry.remove("UE", userExitName);
			oCtx.addToStatistic("Invocations", endTime - startTime);
			if ("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
				oCtx.setType("AGENT");
			else
				oCtx.setType("API");
			oCtx.notifyCollector();
		}
	}

}
