/*
 * Publishes a negotiation by moving it forward in its workflow and announcing the result. The
 * header row is locked, checked against optional document and entity filters, and checked for a
 * status that the publish transaction can pick up. The negotiation is then moved to the computed
 * drop status, its details are fetched, order and publish events are raised, and task completion
 * is registered. The pickup status list built during verification is shared by the status change
 * and the final workflow message, so verification must run first. The short public entry looks up
 * the header by enterprise and number, then delegates to the full overload.
 */
package com.pelmevel.omp.negotiation.server;

import com.pelmevel.omp.business.YFSNotifyOrderMgmt;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.common.YCPStatusDefns;
import com.pelmevel.ycp.common.YCPTransactionEvents;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields, only the shared static logger, so one instance can serve repeated
 * calls without carrying state between them.
 */
public class YCPPublishNegotiationResults implements YCPConsts, YCPErrors, 
                                                     YCPStatusDefns, YCPTransactionEvents, 
                                                     YCPAPILiterals
{
    /**
     * Shared by all instances; each method opens a named timer on it and closes that timer in a
     * finally block, so the timer is closed even when an exception escapes.
     */
    private static YFCLogCategory cat = 
                       YFCLogCategory.instance(YCPPublishNegotiationResults.class);    

    public YCPPublishNegotiationResults()
    {
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("YCPPublishNegotiationResults- No Parameters");
        }

    }

    /**
     * Resolves the header through YCPNegotiationManager by enterprise code and negotiation number,
     * then publishes it with no task queue and empty document and entity types.
     */
    public void publishNegotiationResults(YFSContext oEnv, 
                    String sEnterpriseCode, String sNegotiationNo, 
                    String sNegotiationHdrKey) 
    {
        cat.beginTimer("publishNegotiationResults");
        if (YFCLogManager.verboseEnabled)
        {
           cat.verbose("Parameters:" + 
                YFCLogUtil.toString(oEnv) + ":" + sEnterpriseCode + ":" + 
                sNegotiationNo + ":" + sNegotiationHdrKey);
        }
        
        try
        {
            String sProcessType = "ORDER_NEGOTIATION";

            // Starts empty and is passed unchanged through the overload into the workflow pickup,
            // drop and completion calls.
            List colPipeline = new ArrayList ();

            YFS_Task_Queue.newInstance(oEnv);

                    YCPNegotiationManager oNegotiationManager = new YCPNegotiationManager();
                    // The key of the header read here is what gets published; the
                    // sNegotiationHdrKey argument is not used for the lookup.
                    YFS_Negotiation_Hdr oNegotiationHdr = 
                          oNegotiationManager.readNegotiationHdr(oEnv,
                                                                 sEnterpriseCode, sNegotiationNo);

                    // Because no task queue is passed, a negotiation with nothing pending for
                    // publish ends in the YCP0014 exception, and no task completion is registered
                    // first.
                    publishNegotiationResults(oEnv , oNegotiationHdr.getNegotiation_Hdr_Key(), sProcessType, colPipeline, null, "", "");
        }
        finally
        {
           cat.endTimer("publishNegotiationResults");
        }
    }

    /**
     * Full publish path, usable with a task queue. It returns quietly on a type mismatch, and
     * throws YCP0014 when the header is missing or the publish transaction has nothing to pick up.
     */
    public void publishNegotiationResults(YFSContext oEnv, 
                                          String sNegotiationHdrKey,
                                          String sProcessType, List colPipeline, YFS_Task_Queue oTaskQueue, 
                                          String sDocumentType, String sEntityType)
    {
        cat.beginTimer("publishNegotiationResults");
        if (YFCLogManager.verboseEnabled)
        {
           cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
                sNegotiationHdrKey + ":" + 
                sProcessType + ":" +  YFCLogUtil.toString(colPipeline) + ":" + 
                YFCLogUtil.toString(oTaskQueue) + ":" + 
                sDocumentType + ":" + 
                sEntityType);
         }

         try
         {
            YFS_Negotiation_Hdr oNegotiationHdr = null;
            // Read the header by its key for update with wait
            oNegotiationHdr =
                            (YFS_Negotiation_Hdr) YFS_Negotiation_HdrDBHome.getInstance().selectWithPKForUpdWait(oEnv, sNegotiationHdrKey);

            // A missing row is reported with the key that was looked up, so the caller can tell
            // which negotiation failed.
            if (oNegotiationHdr == null)
            {
                YFCException yex = new YFCException("YCP0014");
                yex.setAttribute("YCPPublishNegotiationResults", "publishNegotiationResults");
                yex.setAttribute("NegotiationHeaderKey", sNegotiationHdrKey);
                throw yex;
            }
            
            // Do nothing if the negotiation does not match the requested document or entity type
            if ((!YFCUtils.isVoid(sDocumentType)) && (!YFCUtils.equals(oNegotiationHdr.getDocument_Type(), sDocumentType)))
              return;
            // Each filter applies only when given; for example, asking for entity "ORDER" against
            // a header whose entity differs returns here, before any status change or event.
            if ((!YFCUtils.isVoid(sEntityType)) && (!YFCUtils.equals(oNegotiationHdr.getHeader_Entity(), sEntityType)))
              return;
                
            // Filled by verifyNegotiationForPublish and then read by changeNegotiationStatus and
            // makeWFMessageData, so all three work from the same pickup statuses.
            List colPipelineStatusStruct = new ArrayList();
            boolean bContinue = 
            verifyNegotiationForPublish(oEnv, oNegotiationHdr, 
                                        colPipelineStatusStruct, 
                                        colPipeline, oTaskQueue);

            // When a task queue was supplied, verification has already registered its completion
            // before returning false; the exception still reaches the caller.
            if (!bContinue)
            {
                YFCException yex = new YFCException("YCP0014");
                yex.setAttribute("YCPPublishNegotiationResults", "verifyNegotiationForPublish");
                yex.setAttribute("NegotiationHeaderKey", sNegotiationHdrKey);
                throw yex;
            }
        
            // Change the status of the negotiation
            changeNegotiationStatus(oEnv, oNegotiationHdr, colPipelineStatusStruct,
                                 colPipeline);
                
            //call getNegotiationDetails
            YFCDocument negotiationDetailsDoc = callGetNegotiationDetails(oEnv, oNegotiationHdr);
        
            // Make the condition data buf
            YFCDataBuf conditionBuf = oNegotiationHdr.getNegotiationConditionDataBuf(oEnv);

            // The order notification is sent only for the ORDER entity. Its class is loaded by
            // name at run time, and any exception from loading, creating or calling it is wrapped
            // with the negotiation key.
            if ( YFCUtils.equals(oNegotiationHdr.getHeader_Entity(), "ORDER") )
            {
                // raise the event for order if entity is order
                String sNotifyOrderMgmtClassName = "com.pelmevel.omp.business.YFSNotifyOrderMgmt";
                try
                {
                    YFSNotifyOrderMgmt oNotifyOrderMgmt = (YFSNotifyOrderMgmt) Class.forName(sNotifyOrderMgmtClassName).newInstance();
                    // The transaction id is built from the header entity and
                    // "PUBLISH_ORD_NEGOTIATION", the same inputs used in verification and the
                    // status change, so every step refers to one transaction.
                    oNotifyOrderMgmt.handleEvent(oEnv, oNegotiationHdr.getNegotiationTranId( oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION"), 
                            null, conditionBuf, 1, negotiationDetailsDoc.getString(), "", null);
                }
                catch (Exception ee)
                {
                    YFCException yex = new YFCException(ee);
                    yex.setAttribute("YCPPublishNegotiationResults", "publishNegotiationResults");
                    yex.setAttribute("NegotiationHeaderKey", sNegotiationHdrKey);
                    throw yex;
                }
            }
            
            // raise the publish event
			YFSEventManager oEventManager  = new YFSEventManager();
            // The generic publish event is raised for every entity, ORDER included, with the same
            // condition buffer and details document as the order notification.
            oEventManager.raiseEvent(oEnv, conditionBuf, 
                negotiationDetailsDoc,
                oNegotiationHdr.getNegotiationTranId( oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION"), 
                "ON_SUCCESS", " ");

            YFCStatisticsContext oCtx = 
                          YFCStatisticsContextFactory.getContext();

            // No statistics context may be active; the published counter is then skipped instead
            // of failing.
            if (oCtx != null)
            {
                oCtx.addToStatistic("NumNegotiationsPublished", 1.0);
            }
            
            YFSWorkFlowMessageData oWFMessageData = 
                        oNegotiationHdr.makeWFMessageData(colPipelineStatusStruct);

            // Completion uses the pickup statuses from verification and the given task queue,
            // which is null when called from the short entry.
            YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv , oTaskQueue, false, null, oWFMessageData, colPipeline, false);

        }
        finally
        {
           cat.endTimer("publishNegotiationResults");
        }
    }

    /**
     * Asks the workflow for statuses in the negotiation's own pipeline that the publish
     * transaction can pick up. It returns true if any exist; otherwise it closes the given task
     * and returns false.
     */
    private boolean verifyNegotiationForPublish(YFSContext oEnv, 
                    YFS_Negotiation_Hdr oNegotiationHdr, 
                    List colPipelineStatusStruct,
                    List colPipeline, 
                    YFS_Task_Queue oTaskQueue)
    {
        cat.beginTimer("verifyNegotiationForPublish");
         if (YFCLogManager.verboseEnabled)
         {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
                YFCLogUtil.toString(oNegotiationHdr) + ":" + 
                YFCLogUtil.toString(colPipelineStatusStruct) + ":" + 
                YFCLogUtil.toString(colPipeline) + ":" + 
                YFCLogUtil.toString(oTaskQueue));
         }

         try
         {
            //colPipelineKey contains only the negotiation header pipeline key
            List colPipelineKey = new ArrayList();
            // The workflow query takes a list of pipeline keys, so the header's single key is
            // wrapped in a one-element list.
            colPipelineKey.add(oNegotiationHdr.getPipeline_Key());
        
            // fill the caller's list so the statuses are available after this call
            colPipelineStatusStruct.addAll(
                                    YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, colPipeline, 
                                                                       oNegotiationHdr.getNegotiationTranId( oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION")));

            // See if there is a pending publish event for the negotiation pipeline
            if (colPipelineStatusStruct.size() == 0)
            {
                // An empty result means nothing is pending for this transaction. A supplied task
                // is still marked complete, with an empty status list, before false is returned.
                if (oTaskQueue != null)
                {
                    // Mark the task as done
                    YFSWorkFlowMessageData oWFMessageData = oNegotiationHdr.makeWFMessageData(colPipelineStatusStruct);
                    YFSOrderWorkFlowManager.registerOrderProcessCompletion(
                        oEnv, oTaskQueue, false, null, oWFMessageData, colPipeline, false);
                }

                return false;
            }
            else
            {
                return true;
            }
         }
         finally
         {
            cat.endTimer("verifyNegotiationForPublish");
         }
    }

    /**
     * Builds a Negotiation input document from the header's enterprise key, number, entity and
     * entity key. It returns the manager's detail document as is, which becomes the event payload.
     */
    private YFCDocument callGetNegotiationDetails(YFSContext oEnv, 
                                                  YFS_Negotiation_Hdr oNegotiationHdr)
    {
        cat.beginTimer("callGetNegotiationDetails");
         if (YFCLogManager.verboseEnabled)
         {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationHdr));
         }

         try
         {
            // construct input doc and call get negotiation details
            YFCDocument inDoc = 
                          YFCDocument.createDocument("Negotiation");
            YFCElement inDocRoot = inDoc.getDocumentElement();
            // The EnterpriseCode attribute is filled from the header's Enterprise_Key value.
            inDocRoot.setAttribute("EnterpriseCode", 
                                   oNegotiationHdr.getEnterprise_Key());
            inDocRoot.setAttribute("NegotiationNo", 
                                   oNegotiationHdr.getNegotiation_No());
            inDocRoot.setAttribute("HeaderEntity", 
                                   oNegotiationHdr.getHeader_Entity());
            inDocRoot.setAttribute("HeaderEntityKey", 
                                   oNegotiationHdr.getHeader_Entity_Key());

            YCPNegotiationManager oNegotiationManager = new YCPNegotiationManager();

            YFCDocument outDoc = 

            oNegotiationManager.getNegotiationDetails(oEnv, inDoc);
            
            return outDoc;
        }
        finally
        {
            cat.endTimer("callGetNegotiationDetails");
        }
    }

    /**
     * Computes the next status from the current status, the publish transaction id, the "1300"
     * argument, the condition buffer, the pipeline key and the pickup statuses, then stores that
     * drop status.
     */
    private void changeNegotiationStatus(YFSContext oEnv, 
                                         YFS_Negotiation_Hdr oNegotiationHdr,
                                         List colPipelineStatusStruct, 
                                         List colPipeline)
    {
        cat.beginTimer("changeNegotiationStatus");
        if (YFCLogManager.verboseEnabled)
        {
           cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + 
                YFCLogUtil.toString(oNegotiationHdr) + ":" + 
                YFCLogUtil.toString(colPipelineStatusStruct) + ":" + 
                YFCLogUtil.toString(colPipeline));
        }

        try
        {
           YFCDataBuf conditionBuf = oNegotiationHdr.getNegotiationConditionDataBuf(oEnv);
           YFSPipelineStatusStruct oPipelineStatus = null;
           String sTranId = oNegotiationHdr.getNegotiationTranId( oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION");

           // The sDropStatus field is read from the returned structure without a null check, so
           // getDropStatus is expected to return a structure here.
           oPipelineStatus = 
                           YFSWorkFlowManager.getDropStatus(oEnv, oNegotiationHdr.getStatus(), 
                                                            sTranId, "1300", conditionBuf, 
                                                            oNegotiationHdr.getPipeline_Key(), 
                                                            colPipelineStatusStruct, colPipeline);
           callModifyNegotiation(oEnv, oNegotiationHdr, 
                                     oPipelineStatus.sDropStatus);
        }
        finally
        {
           cat.endTimer("changeNegotiationStatus");
        }
    }
    /**
     * Re-reads the header by enterprise, number and key with "WAIT", then sets the status and its
     * date on that fresh copy. The header object passed in is not modified by this code.
     */
    private void callModifyNegotiation(YFSContext oEnv, 
                                       YFS_Negotiation_Hdr oNegotiationHdr,
                                       String sToStatus)
    {
        cat.beginTimer("callModifyNegotiation");
        if (YFCLogManager.verboseEnabled)
        {
            cat.verbose("Parameters:" +                 YFCLogUtil.toString(oEnv) + ":" + 
                YFCLogUtil.toString(oNegotiationHdr) + ":" + 
                sToStatus);
        }

        try
        {
            //read header with header key with wait
            String sEnterpriseCode = 
                               oNegotiationHdr.getEnterprise_Key();
            String sNegotiationNo = 
                               oNegotiationHdr.getNegotiation_No();
            String sNegotiationHdrKey = 
                               oNegotiationHdr.getNegotiation_Hdr_Key();
            YFS_Negotiation_Hdr oNegotiation =
                               YCPNegotiationManager.readNegotiationHdr(
                                   oEnv, 
                                   sEnterpriseCode, 
                                   sNegotiationNo,
                                   sNegotiationHdrKey,
                                   "WAIT");

            //assign to status
            oNegotiation.setStatus(sToStatus);
            // The status date comes from the database clock through the context, not from the
            // local machine's time.
            oNegotiation.setStatus_Date(oEnv.getDBDate());

            //update
            try
            {
                YFS_Negotiation_HdrDBHome.getInstance().update(oEnv, oNegotiation);
            }
            catch (Exception ex)
            {
                // Any update failure is rethrown as YCP0008 with the original exception attached,
                // so the cause is kept.
                YFCException yex = new YFCException(ex, "YCP0008");
                yex.setAttribute("YCPModifyNegotiation", "changeStatus");
                throw yex;
            }
        }
        finally
        {
            cat.endTimer("callModifyNegotiation");
        }
    }
}
