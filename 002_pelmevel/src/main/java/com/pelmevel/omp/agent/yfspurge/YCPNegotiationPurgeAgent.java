/*
 * Purges negotiations named by task queue entries. purge reads TaskQKey from the execution
 * message, loads that task, and then reads the negotiation header from the task's data key. It
 * skips the negotiation when the header is missing or belongs to another enterprise.
 * negotiationPurge first checks lead days; if the negotiation is eligible, it deletes the response
 * and negotiation line child tables in a fixed order and then the header. In every case that
 * reaches negotiationPurge, purge then reports completion on the task, passing a new available
 * date only when nothing was purged.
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
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purges the negotiations referenced by task queue entries, together with their
 * responses and negotiation lines.
 */
public class YCPNegotiationPurgeAgent extends YCPTaskQueuePurgeAgent {
    List _colPipelineStatusStruct = new ArrayList();
    List _colPipeline = new ArrayList();
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPNegotiationPurgeAgent.class);
	
	public void purge(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("purge");
		try{
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(env) + ":" 
					+ YFCLogUtil.toString(executionMessage));
			}
			
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			// TaskQKey identifies the task queue row; the negotiation key itself comes from that
			// row's data key.
			String sMasterKey = oExecMessageElem.getAttribute("TaskQKey");
			YFS_Task_Queue oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK((YFSContext)env, sMasterKey);
			
			// A missing task row ends the call without reading any negotiation or registering
			// completion.
			if (oTaskQueue == null) {
				return;
			}
			
			new YCPNegotiationManager();
			YFS_Negotiation_Hdr oNegotiation = YCPNegotiationManager.readNegotiationHdrWithKey((YFSContext)env, oTaskQueue.getData_Key());
			// A missing header or an enterprise key different from getEnterpriseCode also returns
			// early, leaving the task without a completion call.
			if (oNegotiation == null ||	!YFCUtils.equals(oNegotiation.getEnterprise_Key(), getEnterpriseCode()) ) {
				return;
			}
			
			boolean bPurged = negotiationPurge((YFSContext)env, oNegotiation );			
			// The workflow message data is built from the in-memory header object after
			// negotiationPurge has run, using _colPipelineStatusStruct.
			YFSWorkFlowMessageData oWFMessageData = 
							oNegotiation.makeWFMessageData(_colPipelineStatusStruct);

			if (!bPurged) {
				// The next date the task becomes available is derived from the header's Modifyts,
				// so the task is tried again once lead days allow.
				YFCDate tsNewTaskDate = getAvailableForPurgeDate(oNegotiation.getModifyts());
				YTimestamp tNewTaskDate =YTimestamp.newTimestamp(tsNewTaskDate);
				// Not-purged branch: passes true together with the new timestamp.
				YFSOrderWorkFlowManager.registerOrderProcessCompletion((YFSContext)env, oTaskQueue, true,
				        tNewTaskDate, oWFMessageData, true);
			}
			else {
				// Purged branch: !bPurged is false here and no new date is passed.
				YFSOrderWorkFlowManager.registerOrderProcessCompletion((YFSContext)env, oTaskQueue, !bPurged,
				        null, oWFMessageData, true);
			}			
		} 
		finally{
			cat.endTimer("purge");
		}
		
	}

	/**
	 * Purges the child rows of the negotiation and then the negotiation itself.
	 * Returns false when the negotiation is not yet eligible for purge based on lead days.
	 */
	private boolean negotiationPurge(
			YFSContext oEnv, 
			YFS_Negotiation_Hdr oNegotiation) {
		
		cat.beginTimer("negotiationPurge");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ YFCLogUtil.toString(oNegotiation) );
		try {			
		    
			//check if its elgible to be purged based on Lead days
			//if not return false, so the task gets requeued for later time
			if (!canBePurgedBasedOnLeadDays(oEnv, oNegotiation.getModifyts())) {
			    return false;				
			}
						
			String sMasterKey = oNegotiation.getNegotiation_Hdr_Key();			
			// Called with the header table code and key before any child row is removed.
			PrgCallUE(oEnv,YFS_Negotiation_Hdr.getTableCode(),sMasterKey );
			
			//Delete the Child tables in this order
			purgeResponseLineDtl(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponseLine(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponseHdr(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponse(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeNegotiationLine(oEnv, "Negotiation_Hdr_key", sMasterKey);
			
			// The header is deleted only after all five child tables; the cast selects the
			// single-entity purge overload.
			purge(oEnv, (YFCEntity) oNegotiation);
			
			// Counted once per deleted header, only when a statistics context exists; the early
			// false return skips this.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if(oCtx!=null)
				oCtx.addToStatistic("NumNegotiationsPurged", 1d);

			return true;
		}
		finally {
			cat.endTimer("negotiationPurge");			
		}
	}
	
	private void purgeResponseLineDtl(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseLineDtl");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
    	try {
    		// Integer.MAX_VALUE lets all detail rows for this header load and be purged in one
    		// pass.
    		List colobjChildPurg = YFS_Response_Line_DtlDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
    		purge(oEnv, colobjChildPurg);
    	}
    	finally {
    		cat.endTimer("purgeResponseLineDtl");
    	}
    }
	
	private void purgeResponseLine(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseLine");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Response_LineDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponseLine");
		}
	}
	
	private void purgeResponseHdr(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseHdr");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Response_HdrDBHome.getInstance().listWithWhere(oEnv, 
					getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponseHdr");
		}
	}

	private void purgeResponse(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponse");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_ResponseDBHome.getInstance().listWithWhere(oEnv, 
					getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponse");
		}
	}

	private void purgeNegotiationLine(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeNegotiationLine");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Negotiation_LineDBHome.getInstance().listWithWhere(oEnv,
					getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeNegotiationLine");
		}
	}

	/**
	 * Always true, for every call.
	 */
	public boolean isPurgeForDocumentType() {
		return true;
	}

}
