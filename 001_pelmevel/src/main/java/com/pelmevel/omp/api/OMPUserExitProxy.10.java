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
 * Proxy for each user exit interface listed here. Every method follows the same pattern: save
 * state, call either the configured flow or the implementation held in actualInstance, then
 * release the lock, restore state and record statistics in finally.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl implements OMPConfirmRefundDistributionUE, OMPDetermineBestMultiStopTransferUE, OMPGetCarrierServiceOptionsForOrderingUE, OMPGetInvoiceNoUE, OMPGetSurroundingNodeListUE, OMPProcessRoutingExternallyUE, YFSBeforeChangeOrderUE, YFSBeforeCloseReceiptUE, YFSBeforeCreateOrderUE, YFSBeforeReceiveOrderUE, YFSBeforeSendPOToWMSUE, YFSBeforeSendReturnReleaseToDCSUE, YFSBeforeSendShipAdviceToWMSUE, YFSBeforeSplitLineUE, YFSCanOrderBeProcessedUE, YFSCheckOrderBeforeProcessingUE, YFSCollectionCreditCardUE, YFSCollectionCustomerAccountUE, YFSCollectionOthersUE, YFSCollectionStoredValueCardUE, YFSConfirmAssignmentsUE, YFSDetermineChainedOrderForConsolidationUE, YFSDetermineDateForPricingUE, YFSDetermineDerivedOrderForConsolidationUE, YFSGenerateWorkOrderUE, YFSGetAvailabilityCorrectionsForItemListUE, YFSGetAvailabilityCorrectionsUE, YFSGetDeliveryLeadTimeUE, YFSGetDistanceUE, YFSGetExternalAvailabilityUE, YFSGetExternalInventoryForItemListUE, YFSGetExternalInventoryUE, YFSGetExternalPriceListForOrderingUE, YFSGetExternalPricesForItemListUE, YFSGetFundsAvailableUE, YFSGetHeaderChargesForAllocationUE, YFSGetHeaderChargesForShipmentUE, YFSGetInvoiceNoUE, YFSGetInvoicePricingQtyUE, YFSGetItemNodeCostForSourcingUE, YFSGetItemSubstitutesOverrideUE, YFSGetLineChargesForAllocationUE, YFSGetLineChargesForShipmentUE, YFSGetMonitoringCalendarForOrderUE, YFSGetOpportunityIDUE, YFSGetOrderNoUE, YFSGetOverallStatusUE, YFSGetOverriddenOveragePercentageUE, YFSGetPromotionsForItemListUE, YFSGetReceiptNoUE, YFSGetSupplierExportInfoUE, YFSGetTagListForOrderingUE, YFSOrderRepricingUE, YFSProcessOrderHoldTypeUE, YFSRecalculateHeaderTaxUE, YFSRecalculateLineTaxUE, YFSReshipOrderLinesUE, YFSShouldOrderMonitorAlertBeRaisedUE, YFSValidateInvokedCollectionUE, YFSValidateReshipUE, YFSVerifyOrderConfirmationUE, YFSVerifyOrderUE, YCPBeforeCreateNegotiationUE, YCPGetNegotiationNoUE{

    // One log category shared by all proxied exits. Per-exit timers are told apart by the
    // userExitName key passed to beginTimer and endTimer.
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);

    
	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE#getOpportunityID(com.pelmevel.yfs.japi.YFSEnvironment, org.w3c.dom.Document)
	 */
	@Override
	public Document getOpportunityID(YFSEnvironment oEnv, Document oDoc) throws YFSUserExitException
	{

        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE";
        // Runs before the try, so if preserveStatePreUE throws, the finally block does not run.
        // The returned value must be passed back to restoreStatePostUE at the end.
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             // Taken as the first step in the try, so a failure in handleLimitedInvocation still
             // gets a measured duration in the finally block.
             startTime  = System.currentTimeMillis();
             // Called before the exit is registered and timed, so a rejection here is neither
             // logged as a UE call nor timed by cat.
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             // The guard avoids building the argument dump when verbose logging is off. The "UE:"
             // prefixed name is used only in this message.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             // A flow path takes the input document and returns the output. The rollback flag
             // below is changed only on the direct implementation path.
             if (useFlow) {
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
                // The cast requires actualInstance to implement this exit's interface. A
                // ClassCastException is a RuntimeException and goes through the second catch.
                outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOpportunityIDUE)actualInstance).getOpportunityID(oEnv, oDoc);
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             }
    
             // Output is serialised only when verbose is on. It is logged before being returned,
             // so the caller receives the same object.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
            // With handleException set, the exception is wrapped by getUserExitException.
            // Otherwise the original is rethrown unchanged.
            if(handleException){
                 throw getUserExitException(e);
            }
            throw e;
         }
         catch(RuntimeException e)
         {
             // Unchecked exceptions get the same treatment. With handleException set they surface
             // as the exit's exception type. Checked exceptions other than YFSUserExitException
             // cannot reach here.
             if(handleException){
                 throw getUserExitException(e);
             }
             throw e;
         }
        finally{
         endTime = System.currentTimeMillis();
         // The lock is released before state is restored from orderlock. Keep this order when
         // editing. It runs on success and on failure alike.
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // Adds elapsed wall-clock milliseconds to the "Invocations" statistic. For example, start
         // 1000 and end 1250 add 250.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         // Must come after setType so the collector sees the final type for this call.
         oCtx.notifyCollector();
    	}
    }








	/* (non-Javadoc)
	 * @see com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE#getOrderNo(com.pelmevel.yfs.japi.YFSEnvironment, java.util.Map)
	 */
	@Override
	public String getOrderNo(YFSEnvironment oEnv, Map mapAttributes) throws YFSUserExitException
	{

        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE";
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "java.util.Map"}, new Object[]{oEnv, mapAttributes}));
                // Disabled ROLLBACK only if RetryCustomCode is disabled
                if (!YFCDeadLockConfig.isRetryCustomCodeEnabled())
                    ((YFSContext)oEnv).setRollbackSafe(false);
             // This exit returns a String and has no flow branch. It always calls actualInstance,
             // whatever useFlow holds.
             String outDoc = ((com.pelmevel.yfs.japi.ue.YFSGetOrderNoUE)actualInstance).getOrderNo(oEnv, mapAttributes);
    
             // The order number is logged through the same getString helper used for documents.
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose("Output from UserExit " + userExitName + " is :" + getString(outDoc));
             return outDoc;
        }
        catch(YFSUserExitException e)
        {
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
         endTime = System.currentTimeMillis();
         // Same cleanup order as the other exits: lock release, then state restore, then timer and
         // registry removal.
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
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

        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOverallStatusUE";
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             if (useFlow) {
                // Flow output replaces the implementation's output completely. Rollback safety is
                // not touched on this path.
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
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
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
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

        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetOverriddenOveragePercentageUE";
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             if (useFlow) {
                // Same flow or implementation choice as the other Document exits. Only the direct
                // call affects rollback safety.
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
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
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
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

        long startTime  = 0L;
        long endTime    = 0L;
        String userExitName = "com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE";
        String ueName= "UE:com.pelmevel.yfs.japi.ue.YFSGetPromotionsForItemListUE";
        Object orderlock = preserveStatePreUE(oEnv, userExitName);
     
        try{
             startTime  = System.currentTimeMillis();
             handleLimitedInvocation(oEnv, userExitName);
             YFCLogRegistry.add("UE",userExitName);
             cat.beginTimer(userExitName);
             if (YFCLogUtil.isVerboseEnabled()) cat.verbose(getString(ueName, new String[]{"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"}, new Object[]{oEnv, oDoc}));
             Document outDoc;
             if (useFlow) {
                // The item list document goes to the flow unchanged when useFlow is set.
                outDoc = invokeFlow(oEnv, oDoc);
             } else {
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
         endTime = System.currentTimeMillis();
         releaseLock(oEnv);
         YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
         restoreStatePostUE(oEnv, orderlock);
         cat.endTimer(userExitName);
         YFCLogRegistry.remove("UE",userExitName);
         // The elapsed time accumulates under this exit's own statistics context, keyed by its
         // full interface name.
         oCtx.addToStatistic("Invocations", endTime - startTime);
         //placed check for Agents
         if("AGENTS".equals(YFCLogRegistry.getCurrentGroup()))
                oCtx.setType("AGENT");
         else
    		oCtx.setType("API");         
         oCtx.notifyCollector();
    	}
    }








}
