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
import com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment;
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
 * User exit entry points for funds availability, header charges and invoice
 * numbering/pricing. Each entry point wraps the call to the user exit with logging,
 * timing, limited-invocation checks, exception mapping and statistics collection.
 */
public class OMPUserExitProxy extends YCPUEDefaultImpl
    implements OMPConfirmRefundDistributionUE,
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

    // One log category is shared by every entry point. Timers are keyed by the user exit name, so
    // beginTimer and endTimer must use the same string.
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPUserExitProxy.class);


    // Runs YFSGetFundsAvailableUE through either a configured flow or actualInstance, with state
    // preservation, logging, timing, exception mapping and statistics around it. Returns whatever
    // the flow or user exit returns, including null.
    @Override
    public Document getFundsAvailable(YFSEnvironment env, Document inXML) throws YFSUserExitException {

        // This name keys the state save, the invocation check, the log registry entry, the timer
        // and the statistics context. All of them must use the same value.
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetFundsAvailableUE";

        // Called outside the try, so if saving state fails, none of the finally cleanup runs. Once
        // it returns, the key is always handed back to restoreStatePostUE, whatever happens next.
        Object key = preserveStatePreUE(env,userExitName);

        long perfStartTime = System.currentTimeMillis();

        try{

          // Inside the try, so an exception from the invocation check is mapped like a user exit
          // failure and the finally block still runs. In that case the finally block also removes
          // a registry entry and ends a timer that were never started.
          handleLimitedInvocation(env,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          // The argument dump is built only when verbose logging is on, so the inputs are not
          // serialised on the normal path.
          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"};
            Object objVal[] = {env, inXML};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }

          Document outDoc = null;

          // When a flow is configured it runs in place of actualInstance, and this branch leaves
          // the rollback-safe flag untouched; only the direct call below clears it.
          if (useFlow){
            outDoc = invokeFlow(env, inXML);
          }else{
            outDoc =((YFSGetFundsAvailableUE)actualInstance).getFundsAvailable(env,inXML);
            // The flag is cleared only after the custom code returns normally. If it throws, the
            // flag keeps its earlier value. Unless retry of custom code is enabled, a successful
            // call leaves the context marked as not rollback-safe.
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
          // With handleException set, the exception is passed through getUserExitException before
          // it is thrown. Otherwise the original exception is rethrown unchanged. Errors are not
          // caught here and reach the caller unmapped, after the finally block.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }

        } catch(RuntimeException e){
          // Unchecked failures from the custom code or a flow follow the same rule as
          // YFSUserExitException, so callers may see a YFSUserExitException where the custom code
          // threw a RuntimeException.
          if(handleException){
            throw getUserExitException(e);
          }else{
            throw e;
          }
        } finally{

          // The end time is taken before releaseLock and state restore, so the recorded duration
          // leaves out cleanup. It still covers the limited-invocation check, verbose logging and
          // the flow or user exit call. For example, a start at 1000 ms and an end at 1042 ms adds
          // 42 to "Invocations".
          long perfEndTime = System.currentTimeMillis();
          releaseLock(env);

          // The statistics context is looked up by user exit name, so all calls to one exit add to
          // the same counters.
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);

          restoreStatePostUE(env,key);

          // The timer is ended and the registry entry removed after state is restored. This
          // undoes, in reverse order, what was set up inside the try.
          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          // Calls made while the current log group is "AGENTS" are counted as AGENT. Every other
          // group, including none, is counted as API.
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }


    // Wraps YFSGetHeaderChargesForAllocationUE. It always calls actualInstance directly, because
    // this exit has no flow alternative.
    @Override
    public com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment getHeaderChargesForAllocation(com.pelmevel.yfs.japi.YFSEnvironment arg0, com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment arg1)
              throws YFSUserExitException {

        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForAllocationUE";

        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // Unlike getFundsAvailable, this exit has no flow path, and the flag is cleared before
          // the custom code runs. It stays cleared even if the call throws.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          YFSExtnOutputHeaderChargesShipment ret =  ((YFSGetHeaderChargesForAllocationUE)actualInstance).getHeaderChargesForAllocation(arg0,arg1);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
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

          // Same cleanup order as getFundsAvailable: end time first, then lock release, statistics
          // lookup, state restore, timer and registry.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }

    // Wraps YFSGetHeaderChargesForShipmentUE with the same sequence as
    // getHeaderChargesForAllocation, including clearing the rollback-safe flag before the call.
    @Override
    public com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment getHeaderChargesForShipment(com.pelmevel.yfs.japi.YFSEnvironment arg0, com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment arg1)
              throws YFSUserExitException {

        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetHeaderChargesForShipmentUE";

        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // As in getHeaderChargesForAllocation, the flag is cleared before the call, so a failing
          // user exit still leaves the context marked as not rollback-safe.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          YFSExtnOutputHeaderChargesShipment ret =  ((YFSGetHeaderChargesForShipmentUE)actualInstance).getHeaderChargesForShipment(arg0,arg1);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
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

          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }

    // Wraps YFSGetInvoiceNoUE. The three string arguments are passed through and logged as they
    // are, and the returned invoice number may be null.
    @Override
    public String getInvoiceNo(YFSEnvironment arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3) throws YFSUserExitException {
        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetInvoiceNoUE";

        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "java.lang.String", "java.lang.String", "java.lang.String"};
            Object objVal[] = {arg0, arg1, arg2, arg3};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }



          // Cleared before the call, as for the header charge exits. There is no flow alternative
          // for invoice numbering.
          if(!YFCDeadLockConfig.isRetryCustomCodeEnabled()){
            ((YFSContext)arg0).setRollbackSafe(false);
          }

          java.lang.String ret =  ((YFSGetInvoiceNoUE)actualInstance).getInvoiceNo(arg0,arg1,arg2,arg3);
          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Output from UserExit " + userExitName + " is :" +
                        getString(ret));
          }
          return ret;

        } catch(YFSUserExitException e){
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

          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);
          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);
          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }


    // Wraps YFSGetInvoicePricingQtyUE. As with getFundsAvailable, a configured flow replaces the
    // direct call.
    @Override
    public org.w3c.dom.Document getInvoicePricingQty(YFSEnvironment arg0, org.w3c.dom.Document arg1) throws YFSUserExitException {

        String userExitName="com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE";
        String overridingMethodName = "UE:com.pelmevel.yfs.japi.ue.YFSGetInvoicePricingQtyUE";

        Object key = preserveStatePreUE(arg0,userExitName);
        long perfStartTime = System.currentTimeMillis();

        try{
          handleLimitedInvocation(arg0,userExitName);

          YFCLogRegistry.add("UE",userExitName);
          cat.beginTimer(userExitName);

          if (YFCLogUtil.isVerboseEnabled()){
            String strNames[] = {"com.pelmevel.yfs.japi.YFSEnvironment", "org.w3c.dom.Document"};
            Object objVal[] = {arg0, arg1};
            cat.verbose(getString(overridingMethodName, strNames, objVal));
          }

          org.w3c.dom.Document ret = null;


          // Same order as getFundsAvailable: the flow path keeps the rollback-safe flag, and the
          // direct path clears it only after a normal return.
          if (useFlow){
            ret = invokeFlow(arg0,arg1);
          }else{
            ret =  ((YFSGetInvoicePricingQtyUE)actualInstance).getInvoicePricingQty(arg0,arg1);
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

          // Cleanup runs on success and on failure alike, so the lock is released and statistics
          // are sent even when the exit throws.
          long perfEndTime = System.currentTimeMillis();
          releaseLock(arg0);

          YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext(userExitName);

          restoreStatePostUE(arg0,key);

          cat.endTimer(userExitName);
          YFCLogRegistry.remove("UE",userExitName);

          oCtx.addToStatistic("Invocations", perfEndTime - perfStartTime);
          if("AGENTS".equals(YFCLogRegistry.getCurrentGroup())){
            oCtx.setType("AGENT");
          }else{
            oCtx.setType("API");
          }
          oCtx.notifyCollector();
        }
    }


}
