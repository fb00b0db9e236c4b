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

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Proxy implementing many user-exit interfaces. Each method wraps a call with state save and
 * restore, limited-invocation handling, log registry and timer bookkeeping, verbose logging of
 * arguments and results, and per-exit statistics. The call either goes to invokeFlow when useFlow
 * is set, or to actualInstance cast to that method's interface, so actualInstance must implement
 * whichever interface is called, or the cast throws ClassCastException.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE, OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE, OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE, YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE, YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE, YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE, YFSCollectionStoredValueCardUE, YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE, YFSDetermineDateForPricingUE, YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE, YFSGetAvailabilityCorrectionsForItemListUE, YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE, YFSGetDistanceUE, YFSGetExternalAvailabilityUE, YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE, YFSGetExternalPriceListForOrderingUE, YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE, YFSGetHeaderChargesForAllocationUE, YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE, YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE, YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE, YFSGetLineChargesForShipmentUE, YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE, YFSGetOrderNoUE, YFSGetOverallStatusUE, YFSGetOverriddenOveragePercentageUE, YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE, YFSGetTagListForOrderingUE, YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE, YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE, YFSReshipOrderLinesUE, YFSShouldOrderMonitorAlertBeRaisedUE, YFSValidateInvokedCollectionUE, YFSValidateReshipUE, YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE, YCPBeforeCreateNegotiationUE, YCPGetNegotiationNoUE {

private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

@Override
public Document validateReship(YFSEnvironment env, Document doc) throws YFSUserExitException{
    // Variables to be used for logging
    String userExitName = "com.pelmevel.yfs.japi.ue.YFSValidateReshipUE";
    String ueName = "UE:" + userExitName;
    
    // The state is captured before any other step so the finally block can always restore it,
    // including when handleLimitedInvocation throws.
    Object state = preserveStatePreUE(env, userExitName );

    // The start time is taken before handleLimitedInvocation, so the recorded duration includes
    // that step and also counts calls that fail early.
    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
        try {
            // This runs inside the try, so its exceptions are wrapped or rethrown and the finally
            // cleanup still runs.
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
                // The type names match the parameter order of the interface method, index for
                // index, in the args array.
                String[] ptypes = new String[2];
                ptypes[0] = "com.pelmevel.yfs.japi.YFSEnvironment";
                ptypes[1] = "org.w3c.dom.Document";

                Object[] args = new Object[2];
                args[0] = env; 
                args[1] = doc; 

                // getString is built only in verbose mode, to avoid the cost of serializing the
                // arguments otherwise.
                cat.verbose(getString(ueName, ptypes, args));
            }

          // Invoke the actual business logic
          Document out;
          if(useFlow){
              out = invokeFlow(env, doc);  
          }else{
              out = ((YFSValidateReshipUE) actualInstance).validateReship(env, doc);	
              // Rollback-safe is cleared only after custom code returns normally. If retry of
              // custom code is disabled, a later deadlock retry must not replay this call. It is
              // skipped on the flow path and when the exit throws.
              if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
                  ((YFSContext)env).setRollbackSafe(false);	
              }
          }       
          // Log return value
          if (YFCLogUtil.isVerboseEnabled()) {
              // The output is logged before it is returned. If the flow or exit returns null, that
              // null is passed to getString.
              cat.verbose("Output from UserExit " + userExitName + " is :" + getString(out));
          }
          return out;
        } catch (YFSUserExitException e) {
            // When handleException is set, checked exceptions are passed through
            // getUserExitException. Otherwise the original exception propagates unchanged.
            if (handleException) {
                throw getUserExitException(e);
            } else {
                throw e;
            }
        } catch (RuntimeException e) {
            // Runtime exceptions follow the same rule, so with handleException set the caller sees
            // only the type returned by getUserExitException.
            if (handleException) {
                throw getUserExitException(e);
            } else {
                throw e;
            }
        }
    } finally {
        // The end time is taken first, so the lock release and cleanup below are not counted in
        // the duration.
        endTime = System.currentTimeMillis();
            // The lock is released on every exit path, normal or exceptional, before statistics
            // are gathered.
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
        // Each call adds its elapsed milliseconds under "Invocations". For example, a start of
        // 1000 and an end of 1250 adds 250.
        oCtx.addToStatistic("Invocations", endTime - startTime);
        // Calls running in the "AGENTS" log group are tagged AGENT. All others, including a null
        // group, are tagged API.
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
    String ueName = "UE:" + userExitName;
    
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
          handleLimitedInvocation(env, userExitName);
        // Set log registry info pre-UE
        YFCLogRegistry.add("UE", userExitName);

        // Begin time logging
        cat.beginTimer(userExitName);

        // Log parameter values
        if ((YFCLogUtil.isVerboseEnabled())) {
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
            invokeFlow(env, doc);  
        }else{
            // Unlike validateReship, this clears rollback-safe before calling custom code, so the
            // flag is already off even if the exit throws.
            if (!YFCDeadLockConfig.isRetryCustomCodeEnabled()) {
              ((YFSContext)env).setRollbackSafe(false);	
            }
            ((YFSVerifyOrderConfirmationUE) actualInstance).verifyOrderConfirmation(env, doc);
        }       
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
        // As in validateReship, the timing end is captured before the lock is released and the
        // state restored.
        endTime = System.currentTimeMillis();
            // The lock is released even when the exit throws, so a failing exit does not leave the
            // lock held.
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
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
    String ueName = "UE:" + userExitName;
    
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
          handleLimitedInvocation(env, userExitName);
        // Set log registry info pre-UE
        YFCLogRegistry.add("UE", userExitName);

        // Begin time logging
        cat.beginTimer(userExitName);

        // Log parameter values
        if ((YFCLogUtil.isVerboseEnabled())) {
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
        endTime = System.currentTimeMillis();
            // The cleanup order is the same as in the other exits. The statistics type is chosen
            // from the log group current at this point.
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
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
    String ueName = "UE:" + userExitName;
    
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
        try {
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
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
          if(useFlow){
              out = invokeFlow(env, doc);  
          }else{
              out = ((YCPBeforeCreateNegotiationUE) actualInstance).beforeCreateNegotiation(env, doc);	
              // As in validateReship, the flag is cleared only after a normal return from custom
              // code.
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
        endTime = System.currentTimeMillis();
            // The lock is released before statistics are reported, so slow collectors do not
            // extend how long the lock is held.
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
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
    String ueName = "UE:" + userExitName;
    
    Object state = preserveStatePreUE(env, userExitName );

    long startTime = System.currentTimeMillis();
    long endTime =0;

    try {
        try {
            handleLimitedInvocation(env, userExitName);
            // Set log registry info pre-UE
            YFCLogRegistry.add("UE", userExitName);

            // Begin time logging
            cat.beginTimer(userExitName);

            // Log parameter values
            if ((YFCLogUtil.isVerboseEnabled())) {
                // This exit takes only the environment, so just one parameter type and one
                // argument are logged.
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
          String out = ((YCPGetNegotiationNoUE) actualInstance).getNegotiationNo(env);
          // Log return value
          if (YFCLogUtil.isVerboseEnabled()) {
              // The generated number is logged as returned, before being handed back to the
              // caller.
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
        }
    } finally {
        endTime = System.currentTimeMillis();
            // Released on every path, including when getNegotiationNo throws.
            releaseLock(env);
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory
                .getContext(userExitName);
        // Restore state related info post-UE
        restoreStatePostUE(env, state);

        // End time logging
        cat.endTimer(userExitName);
        // Restore log registry info post-UE
        YFCLogRegistry.remove("UE", userExitName);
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
