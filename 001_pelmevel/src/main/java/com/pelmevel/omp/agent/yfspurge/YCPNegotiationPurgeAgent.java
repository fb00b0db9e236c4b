/*
 * Purges negotiations from the live tables, one task queue entry at a time. purge loads the task
 * row named by TaskQKey and reads the negotiation header that the row's data key points to. It
 * skips the task when that header is gone or belongs to another enterprise. negotiationPurge
 * applies the lead-days check to the header's Modifyts and, when the check passes, deletes
 * dependent rows and then the header. purge then registers the task's completion with the order
 * workflow manager, passing a new available date when the purge was deferred and none when it ran.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_ResponseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPTaskQueuePurgeAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class YCPNegotiationPurgeAgent extends YCPTaskQueuePurgeAgent {
    
    /**
     * Both lists go to makeWFMessageData and registerOrderProcessCompletion on every purge call.
     * As instance fields, they are shared by all tasks that the same agent instance handles.
     */
    List _colPipelineStatusStruct = new ArrayList();
    List _colPipeline = new ArrayList();    
    private static YFCLogCategory cat = YFCLogCategory.instance(
            YCPNegotiationPurgeAgent.class );
    

    public void purge(YFSEnvironment env, org.w3c.dom.Document executionMessage) {
        // Start Timer
        cat.beginTimer("purge");
        
        try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:"+
                            YFCLogUtil.toString(env) + ":" +
                            YFCLogUtil.toString(executionMessage));            } 
            
            // Local Variables
            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            // The message names a task queue row, not a negotiation; the negotiation header key is
            // that row's data key.
            String sMasterKey = oExecMessageElem.getAttribute("TaskQKey");
            YFS_Task_Queue oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK((YFSContext) env, sMasterKey);
            
            if (oTaskQueue==null){
                return;
            }
            
            YFS_Negotiation_Hdr oNegotiation;
            YCPNegotiationManager negMgr = new YCPNegotiationManager();
            
            oNegotiation = negMgr.readNegotiationHdrWithKey((YFSContext) env, oTaskQueue.getData_Key());
            
            // A header of another enterprise is skipped just like a missing one. In both cases,
            // and for a missing task row above, the method returns without calling
            // registerOrderProcessCompletion, so the task row is left as it is.
            if ( oNegotiation==null ||  !YFCUtils.equals ( oNegotiation.getEnterprise_Key(), getEnterpriseCode() ) ) {
                return;
            }
            
            boolean bPurged = negotiationPurge((YFSContext) env,oNegotiation);
            
            // Make work flow structure
	    YFSWorkFlowMessageData oWFMessageData = oNegotiation.makeWFMessageData( _colPipelineStatusStruct);
            
            // When negotiationPurge returned false, nothing was deleted. The task is registered
            // with a true flag and a new date that getAvailableForPurgeDate derives from the
            // header's Modifyts.
            if (!bPurged) {
                YFCDate tsNewTaskDate = getAvailableForPurgeDate(oNegotiation.getModifyts());
                YTimestamp tNewTaskDate = YTimestamp.newTimestamp(tsNewTaskDate);
               
               YFSOrderWorkFlowManager.registerOrderProcessCompletion(
                            (YFSContext) env, oTaskQueue, true, tNewTaskDate,  
                            oWFMessageData, _colPipeline, true );
            } else {  
                // On this branch bPurged is true, so !bPurged passes false and no new date is
                // given.
                YFSOrderWorkFlowManager.registerOrderProcessCompletion(
                            (YFSContext) env, oTaskQueue, !bPurged, null,
                            oWFMessageData, _colPipeline, true );     
            }
            
        }
        finally {
   			cat.endTimer("purge");
        }
    }

    /**
     * Returns false without deleting anything when canBePurgedBasedOnLeadDays rejects the header's
     * Modifyts. Otherwise it runs PrgCallUE for the header before any deletion, removes the tables
     * in the order listed below, counts NumNegotiationsPurged when a statistics context exists,
     * and returns true. An exception from any step propagates once the timer ends, so no true
     * result is reported.
     */
    private boolean negotiationPurge( YFSContext oEnv, YFS_Negotiation_Hdr oNegotiation)
    {
    	// Start Timer
  		cat.beginTimer("negotiationPurge");
  		if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:"+
						YFCLogUtil.toString(oEnv) + ":" +
						YFCLogUtil.toString(oNegotiation));
              }

	  	// Local Variables
	  	String sMasterKey;

	  	try {

	  		// Check whether the Negotiation can be purged
	  		if (!canBePurgedBasedOnLeadDays(oEnv,oNegotiation.getModifyts())) {
	  		     return false;
	  		}

	        // Get Master Key
		    sMasterKey = oNegotiation.getNegotiation_Hdr_Key();
		    
		    PrgCallUE(oEnv, YFS_Negotiation_Hdr.getTableCode(), sMasterKey);

		    /*

		     Purge the following in the same order

		     a)YFS_Response_Line_Dtl
		     b)YFS_Response_Line
		     c)YFS_Response_Hdr
		     d)YFS_Response
		     e)YFS_Negotiation_Line
		     f)YFS_Negotiation_Hdr

		   */
		    
		    purgeResponseLineDtl(oEnv, "Negotiation_Hdr_key", sMasterKey);
		    purgeResponseLine(oEnv, "Negotiation_Hdr_key", sMasterKey);
		    purgeResponseHdr(oEnv, "Negotiation_Hdr_key", sMasterKey);
		    purgeResponse(oEnv, "Negotiation_Hdr_key", sMasterKey);
		    purgeNegotiationLine(oEnv, "Negotiation_Hdr_key", sMasterKey);
		    purge(oEnv, oNegotiation);
		   
		    
		    // Update Get Statistics
	  		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
	  		if (oCtx != null) {
				oCtx.addToStatistic("NumNegotiationsPurged",1.0);
	   		}
	  		
		    return true;
		    
	   }
	   
	   finally {
	   		cat.endTimer("negotiationPurge");
	   }
    }
    
    /*
     * Helper Method: Deletes all entries of corresponding table
     */
    private void purgeResponseLineDtl(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseLineDtl");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {
           // Integer.MAX_VALUE as the row limit loads every detail row keyed by
           // Negotiation_Hdr_key for this header into one list, which the inherited list purge
           // removes in a single call.
           colobjChildPurg = YFS_Response_Line_DtlDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseLineDtl");
         }
     }
    
    private void purgeResponseLine(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseLine");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {

           // Same pattern as the detail helper, against the response line table; it runs only
           // after that header's details are removed.
           colobjChildPurg = YFS_Response_LineDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseLine");
         }
     }
    
    private void purgeResponseHdr(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeResponseHdr");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {
           // Same pattern, against the response header table, after response lines.
           colobjChildPurg = YFS_Response_HdrDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeResponseHdr");
         }
     }
    
    private void purgeResponse(YFSContext oEnv, String sColName, String sMasterKey) {
    // Start Timer
    cat.beginTimer("purgeResponse");

    if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
      }

   // Local Variables
   List colobjChildPurg;

   try {

        // Same pattern, against the response table, after response headers.
        colobjChildPurg = YFS_ResponseDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

        purge(oEnv,colobjChildPurg);
   }
     finally {
             cat.endTimer("purgeResponse");
      }
  }
    
    private void purgeNegotiationLine(YFSContext oEnv, String sColName, String sMasterKey) {
       // Start Timer
       cat.beginTimer("purgeNegotiationLine");

       if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sColName + ":" + sMasterKey);
         }

      // Local Variables
      List colobjChildPurg;

      try {

           // Same pattern, against the negotiation line table; these are the last children removed
           // before the header itself.
           colobjChildPurg = YFS_Negotiation_LineDBHome.getInstance().listWithWhere(oEnv,getMasterClausePS(sColName, sMasterKey), Integer.MAX_VALUE);

           purge(oEnv,colobjChildPurg);
      }
        finally {
                cat.endTimer("purgeNegotiationLine");
         }
     }

    /**
     * Returns true for every call.
     */
    public boolean isPurgeForDocumentType() {
        return true;
    }
}
