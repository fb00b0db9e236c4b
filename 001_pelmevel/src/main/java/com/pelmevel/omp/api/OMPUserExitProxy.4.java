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
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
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
 * User Exit Proxy is the class that wraps instances of user exit implementations to provide 
 * some common capabilities.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements 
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
		YCPGetNegotiationNoUE  {
	
	// Shared logger for every wrapped user exit. Each method below follows one pattern: preserve
	// state, time the call, forward to actualInstance cast to the matching interface, then restore
	// state and publish statistics in finally.
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);
	
	public boolean canOrderBeProcessed(YFSEnvironment env, String orderHeaderKey, Map infoMap)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCanOrderBeProcessedUE";
		// State is captured before the try, so the finally block can always restore it. If
		// preserveStatePreUE itself throws, none of the cleanup in finally runs.
		Object state = preserveStatePreUE(env, localUserExitName);
		// The start time is taken before handleLimitedInvocation. Time spent there, and calls it
		// rejects by throwing, still count toward the "Invocations" statistic.
		long startTime = System.currentTimeMillis();
		try {
			// Any exception thrown here goes through the same catch and finally blocks as one
			// thrown by the user exit. YFCLogRegistry.remove in finally then runs even though add
			// was never reached.
			handleLimitedInvocation(env, localUserExitName);
			// Paired with YFCLogRegistry.remove and cat.endTimer in finally, keyed by the same
			// name. Changing the name in one place leaves a stale registry entry or an open timer.
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			// The guard keeps the argument arrays and the formatted string from being built unless
			// verbose logging is on.
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String", "java.util.Map" };
				Object[] args = new Object[] { env, orderHeaderKey, infoMap };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Unless custom-code retry is enabled, the context is marked not rollback-safe before
			// control passes to custom code. The cast requires env to be a YFSContext; any other
			// YFSEnvironment fails with ClassCastException, which the RuntimeException handler
			// below catches.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			// actualInstance must implement YFSCanOrderBeProcessedUE. Otherwise the cast throws
			// ClassCastException, which is handled like any other RuntimeException.
			boolean result = ((YFSCanOrderBeProcessedUE)actualInstance).canOrderBeProcessed(env, orderHeaderKey, infoMap);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(String.valueOf(result)));
			return result;
		} catch (YFSUserExitException ex) {
			// handleException decides whether the exception is wrapped by getUserExitException or
			// rethrown unchanged. Errors are not caught here, so they propagate without wrapping
			// and only the finally block runs.
			if (handleException) {
				throw getUserExitException(ex);
			} else {
				throw (ex);
			}
		} catch (RuntimeException e) {
			// Unchecked exceptions from the user exit get the same wrap-or-rethrow treatment as
			// YFSUserExitException. With handleException set, callers therefore only see the
			// wrapped form.
			if (handleException) {
				throw getUserExitException(e);
			} else {
				throw (e);
			}
		} finally {
			   // End time is read first in finally, so lock release, state restore and logging
			   // cleanup are not included in the measured duration.
			   long endTime = System.currentTimeMillis();			   
			   // The lock is released on every exit path: normal return, wrapped exception or
			   // rethrown exception.
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   // State is restored after the statistics context is looked up and before the timer
			   // and registry entry are closed. It runs whether or not the user exit succeeded.
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // Adds elapsed milliseconds under "Invocations". For example, a start at 1000 and
			   // an end at 1250 adds 250, including time spent in handleLimitedInvocation.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   // Calls made while the current log group is "AGENTS" are classified as AGENT. Every
			   // other group, including none, is classified as API.
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   // The collector is notified on every call, successful or failed.
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same wrapper pattern as canOrderBeProcessed, forwarding to YFSCheckOrderBeforeProcessingUE
	// with the input document.
	public boolean checkOrderBeforeProcessing(YFSEnvironment env, Document inDoc)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE";
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document" };
				Object[] args = new Object[] { env, inDoc };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Unless custom-code retry is enabled, the context is marked not rollback-safe before
			// the user exit runs.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			boolean result = ((YFSCheckOrderBeforeProcessingUE)actualInstance).checkOrderBeforeProcessing(env, inDoc);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(String.valueOf(result)));
			// The value is returned before finally runs, but cleanup and statistics still complete
			// before the caller receives it.
			return result;
		} catch (YFSUserExitException ex) {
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
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same wrapper pattern, forwarding credit card collection to YFSCollectionCreditCardUE and
	// returning its output struct as is.
	public YFSExtnPaymentCollectionOutputStruct collectionCreditCard(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE";
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Unless custom-code retry is enabled, the context is marked not rollback-safe before
			// payment collection custom code runs.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionCreditCardUE)actualInstance).collectionCreditCard(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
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
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same wrapper pattern, forwarding customer account collection to
	// YFSCollectionCustomerAccountUE.
	public YFSExtnPaymentCollectionOutputStruct collectionCustomerAccount(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE";
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Unless custom-code retry is enabled, the context is marked not rollback-safe before
			// the user exit runs.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionCustomerAccountUE)actualInstance).collectionCustomerAccount(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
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
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}

	// Same wrapper pattern, forwarding collection for other payment types to
	// YFSCollectionOthersUE.
	public YFSExtnPaymentCollectionOutputStruct collectionOthers(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct inStruct)	throws YFSUserExitException {
		String ueName = "UE:com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE";
		String localUserExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE";
		Object state = preserveStatePreUE(env, localUserExitName);
		long startTime = System.currentTimeMillis();
		try {
			handleLimitedInvocation(env, localUserExitName);
			YFCLogRegistry.add("UE",localUserExitName);
			cat.beginTimer(localUserExitName);
			
			if(YFCLogUtil.isVerboseEnabled())
			{
				String[] ptypes = new String[] { "com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct" };
				Object[] args = new Object[] { env, inStruct };
				cat.verbose(getString(ueName, ptypes, args));
			}
			
			
			// Unless custom-code retry is enabled, the context is marked not rollback-safe before
			// the user exit runs.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
			   ((YFSContext)env).setRollbackSafe(false);
			YFSExtnPaymentCollectionOutputStruct result = ((YFSCollectionOthersUE)actualInstance).collectionOthers(env, inStruct);
			
			if( YFCLogUtil.isVerboseEnabled() )
				cat.verbose("Output from UserExit " + localUserExitName + " is :" + getString(result));
			return result;
		} catch (YFSUserExitException ex) {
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
			   long endTime = System.currentTimeMillis();			   
			   releaseLock(env);
			   YFCStatisticsContext oCtx = YFCStatisticsContextFactory
	 				.getContext(localUserExitName);
			   restoreStatePostUE(env, state);
			   
			  
			   cat.endTimer(localUserExitName);
			   YFCLogRegistry.remove("UE", localUserExitName);
			   
			   // The statistic is recorded per user exit name, so each collection type is measured
			   // separately.
			   oCtx.addToStatistic("Invocations", endTime - startTime);
			   if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))	
				 oCtx.setType("AGENT");
			   else			
				 oCtx.setType("API");	
			   oCtx.notifyCollector();		   
		}
		
	}


}
