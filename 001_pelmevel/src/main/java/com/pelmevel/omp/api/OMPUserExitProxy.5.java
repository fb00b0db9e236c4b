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

import org.w3c.dom.Document;

/*
 * Proxy for user exits: each entry point wraps a call to the underlying user exit
 * instance with logging, statistics, lock release and state handling.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE,
    OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE,OMPGetInvoiceNoUE, 
	OMPGetSurroundingNodeListUE,OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, 
	YFSBeforeCloseReceiptUE, YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, 
	YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE, YFSBeforeSendShipAdviceToWMSUE, 
	YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE, 
	YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE, 
	YFSCollectionStoredValueCardUE,YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE, 
	YFSDetermineDateForPricingUE, YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE, 
	YFSGetAvailabilityCorrectionsForItemListUE, YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE, 
	YFSGetDistanceUE, YFSGetExternalAvailabilityUE,YFSGetExternalInventoryForItemListUE, 
	YFSGetExternalInventoryUE, YFSGetExternalPriceListForOrderingUE, 
	YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE, YFSGetHeaderChargesForAllocationUE,
	YFSGetHeaderChargesForShipmentUE,YFSGetInvoiceNoUE, YFSGetInvoicePricingQtyUE, 
	YFSGetItemNodeCostForSourcingUE, YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE, 
	YFSGetLineChargesForShipmentUE,YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE, 
	YFSGetOrderNoUE, YFSGetOverallStatusUE, YFSGetOverriddenOveragePercentageUE, 
	YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE, 
	YFSGetTagListForOrderingUE, YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE, 
	YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE,YFSReshipOrderLinesUE, 
	YFSShouldOrderMonitorAlertBeRaisedUE, YFSValidateInvokedCollectionUE, YFSValidateReshipUE, 
	YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE, YCPBeforeCreateNegotiationUE,
	YCPGetNegotiationNoUE
	{

    // Shared logger for all entry points; timers and verbose output are keyed by the full user
    // exit interface name rather than by this class.
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

    // Wraps the stored value card collection user exit. Unlike the Document-based entry points, it
    // has no flow path: it always calls the Java instance.
    @Override
    public YFSExtnPaymentCollectionOutputStruct collectionStoredValueCard(YFSEnvironment env,
			YFSExtnPaymentCollectionInputStruct input) throws YFSUserExitException {
    	// This fully qualified name keys the limited-invocation check, the log registry entry, the
    	// timer and the statistics context, so it must match the implemented interface exactly.
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE";
            // The "UE:" prefix appears only in the verbose input log; the output log and all
            // bookkeeping use the bare name.
            String ueName = "UE:" + userExitName;
            YFSExtnPaymentCollectionOutputStruct out;
    		// State is captured before the try block. If this call throws, the finally block never
    		// runs, so nothing is restored, released or counted.
    		Object state = preserveStatePreUE(env, userExitName);
            // The start time is taken before the limited-invocation check, so the recorded
            // duration includes that check and the logging setup.
            long startTime = System.currentTimeMillis();
    		try{
    		// The invocation limit is checked inside the try, so a failure here still releases the
    		// lock, restores state and records a statistic.
    		handleLimitedInvocation(env, userExitName);
    		//Registering the UE name in the log registry.
    		YFCLogRegistry.add("UE", userExitName);
    		//Beginning the timer log.
    		cat.beginTimer(userExitName);
	    	//verbose logging
			if( YFCLogUtil.isVerboseEnabled() ) {
	    	  // Type names are listed in parameter order and must line up with the args array
	    	  // below.
	    	  String[] ptypes = {"com.pelmevel.yfs.japi.YFSEnvironment",
	                 "com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct"};
	          Object[] args = {env, input};
	          cat.verbose(getString(ueName, ptypes, args));
			}
			// Here rollback-safe is cleared before the user exit runs. The context is therefore
			// already marked even if the exit throws. This is only skipped when the deadlock
			// configuration enables retrying custom code.
			if(!YFCDeadLockConfig.isRetryCustomCodeEnabled())
              ((YFSContext)env).setRollbackSafe(false);
			// The cast fails with a ClassCastException if actualInstance does not implement this
			// interface. That exception is then handled by the RuntimeException branch below.
			out = ((YFSCollectionStoredValueCardUE) actualInstance).collectionStoredValueCard(env, input);
    		// verbose logging
            if(YFCLogUtil.isVerboseEnabled())
            {
                // The output is only converted to a string when verbose logging is on, which keeps
                // large structures from being serialised on every call.
                cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out) );
            }
    	  	return out;
    	  }catch(YFSUserExitException e) {
    		  // With handleException set, user exit failures are rewrapped by
    		  // getUserExitException; otherwise the original exception propagates unchanged.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
    	  }catch(RuntimeException e) {
    		  // Unchecked exceptions from custom code get the same treatment, so callers may
    		  // receive a YFSUserExitException in place of a RuntimeException.
    		  if(handleException)
    		      throw getUserExitException(e);
    		  else
    		      throw e;
          } finally {
        	  // The end time is read first, so lock release and the cleanup below are not counted
        	  // in the invocation duration.
        	  long endTime = System.currentTimeMillis();
        	  // The lock is released on every exit path, including exceptions, before state is
        	  // restored.
        	  releaseLock(env);
			  // The context is fetched by user exit name, so statistics for every call to this
			  // exit accumulate in one place.
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  // This restores exactly what preserveStatePreUE captured for this call, undoing
        	  // changes the user exit made.
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  // Removing the registry entry here pairs with the add in the try block; it runs even
        	  // when the add was never reached.
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Each call adds one "Invocations" sample in milliseconds. For example, a start of
        	  // 1000 and an end of 1250 records 250.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  // The statistic is classed as AGENT only when the current log group is exactly
        	  // "AGENTS"; every other group, including null, counts as API.
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  // Collectors are notified even when the user exit failed, so failed calls also
        	  // appear in the statistics.
        	  oCtx.notifyCollector();
          }
	}
    
    // Wraps the confirm assignments user exit. The call either runs a configured flow or calls the
    // Java instance.
    @Override
    public Document confirmAssignments(YFSEnvironment env, Document input) throws YFSUserExitException {
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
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
	          // When useFlow is set, the input goes to invokeFlow and actualInstance is not used.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				out = ((YFSConfirmAssignmentsUE) actualInstance).confirmAssignments(env, input);
				// Rollback-safe is cleared only after the Java user exit returns normally. A flow
				// call, or an exit that throws, leaves the flag as it was.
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
        	  long endTime = System.currentTimeMillis();
        	  // The lock is released even when the flow or user exit threw.
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  // The statistic is classed as AGENT only for the exact "AGENTS" group; anything else
        	  // counts as API.
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    // Wraps the chained order consolidation user exit, using either the flow path or the Java
    // instance.
    @Override
    public Document determineChainedOrderForConsolidation(YFSEnvironment env, Document input)
			throws YFSUserExitException {
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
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
	          // The flow path bypasses actualInstance and leaves the rollback-safe flag untouched.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				out = ((YFSDetermineChainedOrderForConsolidationUE) actualInstance).determineChainedOrderForConsolidation(env, input);
				// This runs only after the Java user exit returns normally.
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
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Each call records one duration sample whether it succeeded or failed.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    // Wraps the pricing date user exit, using either the flow path or the Java instance.
    @Override
    public Document determineDateForPricing(YFSEnvironment env, Document input) throws YFSUserExitException {
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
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
	          // The flow path bypasses actualInstance and leaves the rollback-safe flag untouched.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				out = ((YFSDetermineDateForPricingUE) actualInstance).determineDateForPricing(env, input);
				// This runs only after the Java user exit returns normally.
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
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Each call records one duration sample whether it succeeded or failed.
        	  oCtx.addToStatistic("Invocations", (endTime - startTime));
        	  if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())) {
        	      oCtx.setType("AGENT");
        	  } else {
        	      oCtx.setType("API");
        	  }
        	  oCtx.notifyCollector();
          }
	}
    
    // Wraps the derived order consolidation user exit, using either the flow path or the Java
    // instance.
    @Override
    public Document determineDerivedOrderForConsolidation(YFSEnvironment env, Document input)
			throws YFSUserExitException {
    	String userExitName = "com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE";
            String ueName = "UE:" + userExitName;
            Document out;
    		Object state = preserveStatePreUE(env, userExitName);
            long startTime = System.currentTimeMillis();
    		try{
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
	          // The flow path bypasses actualInstance and leaves the rollback-safe flag untouched.
	          if (useFlow) {
	        	  out = invokeFlow(env, input);
	          }else {
				out = ((YFSDetermineDerivedOrderForConsolidationUE) actualInstance).determineDerivedOrderForConsolidation(env, input);
				// This runs only after the Java user exit returns normally.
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
        	  long endTime = System.currentTimeMillis();
        	  releaseLock(env);
			  YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
        	  restoreStatePostUE(env, state);
        	  cat.endTimer(userExitName);
        	  YFCLogRegistry.remove("UE", userExitName);
        	  // Each call records one duration sample whether it succeeded or failed.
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
