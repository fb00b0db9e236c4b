/*
 * Purges task history rows older than the purge-until date together with their status audit rows.
 * When a task's batch has a qualifying status, that batch and its location rows are purged too.
 * getPurgeJobs runs either one query or one query per ship node of an agent criteria group, and
 * turns each task into a message holding only TaskKey. getSpecificSQL builds every one of these
 * filters, and the last message's TaskKey is where the next page resumes. purge reloads the task
 * by key and deletes its dependents before the task itself.
 */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_Status_Audit_HDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchLocationHistoryStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YCPTaskHistoryPurgeAgent extends YCPAbstractPurgeAgent {
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YCPTaskHistoryPurgeAgent.class);



	/**
	 * Returns true unconditionally for this agent.
	 */
	public boolean isPurgeForNetMarket() {
		return true;
	}

	/**
	 * Returns null rather than an empty list when no task qualifies. NumRecordsToBuffer defaults
	 * to 5000, and an explicit 0 is also replaced by 5000, so the limit is never zero.
	 */
	@Override
	public List getPurgeJobs(YFSEnvironment oEnv, Document criteria,
            Document lastMessageCreated) {
        cat.beginTimer("createPurgeMessages");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + YFCLogUtil.toString(criteria) + ":"
                    + YFCLogUtil.toString(lastMessageCreated));
        try {
            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            List colPurge = new ArrayList();
            List oDocList = null;

            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
                    .getDocumentElement();
            int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
            if (iNumTasksToBuffer == 0)
                iNumTasksToBuffer = 5000;

            YFCElement oLastMessageElem = null;
            // Stays empty on the first call, which getSpecificSQL treats as no lower bound on
            // TASK_KEY.
            String oLastTableKey = "";
            if (lastMessageCreated != null) {
                oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
                oLastTableKey = oLastMessageElem.getAttribute("TaskKey");
            }
            String sOrganizationCode = oCritElem.getAttribute("OrganizationCode");
            String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
            // A single query runs when an OrganizationCode is given or no AgentCriteriaGroup is,
            // and an empty organization code then adds no organization filter. Only a group
            // without an organization switches to the per-node loop.
            if(!YFCCommon.isVoid(sOrganizationCode) || YFCCommon.isVoid(sAgentCriteria)){
                	getSpecificSQL((YFSContext)oEnv,oPLT,oLastTableKey,sOrganizationCode);
	                if (cat.isDebugEnabled())
	                    cat.debug("##################SQL:"
	                            + oPLT.getReadableWhereClause());
	
	                YFS_Task_HDBHome.getInstance().listWithWhere((YFSContext) oEnv,
	                        oPLT, colPurge, iNumTasksToBuffer);
            }else{
            	// Ship nodes of the group are read with an Integer.MAX_VALUE limit, and each
            	// node's ship node value serves as the ORGANIZATION_CODE filter.
            	List nodeList = getNodeList((YFSContext)oEnv,sAgentCriteria);
            	Iterator itr = nodeList.iterator();
            	while(itr.hasNext()){
                	YFS_Ship_Node oShipNode = (YFS_Ship_Node)itr.next();
                	// A fresh builder is needed for each node because getSpecificSQL appends to
                	// the builder it is given; reusing one would chain a second WHERE onto the
                	// first.
                	oPLT = new PLTQueryBuilder();
                	getSpecificSQL((YFSContext)oEnv,oPLT,oLastTableKey,oShipNode.getShip_Node());
	                if (cat.isDebugEnabled()){
	                    cat.debug("Creating Message for shipnode:-" + 
	                    		oShipNode.getShipnode_Key());
	                    cat.debug("##################SQL:"
	                            + oPLT.getReadableWhereClause());
	                }
	                // Each node can add up to iNumTasksToBuffer rows, so 3 nodes with a buffer of
	                // 5000 give up to 15000 tasks. Rows are sorted by TASK_KEY only within each
	                // node, and the same last TaskKey bounds every node's query.
	                colPurge.addAll(YFS_Task_HDBHome.getInstance().listWithWhere((YFSContext) oEnv,
	                        oPLT, iNumTasksToBuffer));
            	}
            	
            }
            
            cat.debug("No. of tasks after initial query:"
                    + colPurge.size());
            if (colPurge.size() > 0) {
                oDocList = new ArrayList();
                Iterator i = colPurge.iterator();
                while (i.hasNext()) {
                    YFS_Task oTask = (YFS_Task) i.next();
                    // The message root is named by getApiName() and carries only TaskKey, which
                    // purge uses to reload the task.
                    YFCDocument docOutMessage = YFCDocument.createDocument(getApiName());
                    YFCElement elemOutMessage = docOutMessage.getDocumentElement();
                    elemOutMessage
                            .setAttribute("TaskKey", oTask.getTask_Key());
                    cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
                    cat.debug("********** TASK WILL BE PURGED:"
                            + oTask.getTask_Id());
                    oDocList.add(docOutMessage.getDocument());
                }
            }
            return oDocList;
        } finally {
            cat.endTimer("createPurgeMessages");
        }
    }
    
    private List getNodeList(YFSContext oEnv,String sAgentCriteria) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere( oEnv,oPLT, Integer.MAX_VALUE);
		return nodeList;
	}


    /**
     * Appends WHERE [ORGANIZATION_CODE = org AND] MODIFYTS < purge-until date [AND TASK_KEY > last
     * key] ORDER BY TASK_KEY to the given builder. A void organization or key leaves its part out,
     * and the builder must be empty beforehand.
     */
    private void getSpecificSQL(YFSContext oEnv,
                                PLTQueryBuilder oPLT, String sLastTableKey,
                                String sOrganizationCode) {
        cat.beginTimer("getSpecificSQL");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + oPLT.getReadableWhereClause() + ":" + sLastTableKey);

        YFCDate Tempdate = getPurgeUntilDate(oEnv);


        oPLT.appendWHERE();
        if (!YFCCommon.isVoid(sOrganizationCode)) {
            oPLT.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
            oPLT.appendAND();
        }
        oPLT.appendYDate("MODIFYTS", "<", Tempdate);
        if (!YFCUtils.isVoid(sLastTableKey))
            oPLT.appendAND().appendString("TASK_KEY", ">",sLastTableKey);

        oPLT.appendOrderBy("TASK_KEY");
        cat.endTimer("getSpecificSQL");
    }

    /**
     * Deletes one task named by the message's TaskKey. If no task matches, the call ends without
     * changes.
     */
    public void purge(YFSEnvironment oEnv, Document executionMessage) {
        cat.beginTimer("purge");
        try {

            if (YFCLogManager.verboseEnabled)
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + YFCLogUtil.toString(executionMessage));

            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
                    executionMessage).getDocumentElement();
            String oTableKey = oExecMessageElem
                    .getAttribute("TaskKey");

            PLTQueryBuilder oPLT = new PLTQueryBuilder();
            
        	oPLT.appendWHERE().appendString("TASK_KEY", "=", oTableKey);
        	
            YFS_Task oTask = YFS_Task_HDBHome.getInstance().selectWithWhere((YFSContext) oEnv,oPLT);
            if (oTask == null)
                return;

            // Whether the batch can be purged is decided before anything is deleted, using the
            // batch reached through the task.
            YFS_Batch oBatch = oTask.getBatch();
            boolean bBatchPurgable = false;
            if (oBatch != null) {
                bBatchPurgable = verifyBatchCanBePurged((YFSContext) oEnv, oBatch);
            }
            // PrgCallUE runs before any row of this task is purged.
            PrgCallUE((YFSContext) oEnv, YFS_Task.getTableCode(), oTableKey);
            PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
            oPLT2.appendWHERE().appendString("TASK_KEY", "=", oTask.getTask_Key());
            List auditList = YFS_Task_Status_Audit_HDBHome.getInstance().listWithWhere((YFSContext) oEnv, oPLT2, Integer.MAX_VALUE);
            cat.debug("Going to purge: " + oTask.getTask_Id()

            );
            // Status audit records are purged before the task itself
            purge(oEnv, auditList);
            purge(oEnv, oTask);
            YFCStatisticsContextFactory.getContext().addToStatistic(
                    "NumHistoryTasksPurged", 1.0);
            // The extension point receives an empty location list together with the batch and may
            // fill or replace it. Whatever list the struct holds afterwards is purged before the
            // batch itself.
            if (bBatchPurgable) {
                YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
                        .getInstance();
                List locationList = new ArrayList();

                YCPBatchLocationHistoryStruct oStruct = new YCPBatchLocationHistoryStruct();
                oStruct.setLocationList(locationList);
                oStruct.setOBatch(oBatch);

                epr.invokeExtensions((YFSContext) oEnv,
                        "com.pelmevel.ycp.ep.YFS_Task_H.beforeDelete", oStruct);
                locationList = oStruct.getLocationList();

                purge(oEnv, locationList);
                purge(oEnv, oBatch);
                YFCStatisticsContextFactory.getContext().addToStatistic(
                        "NumHistoryBatchesPurged", 1.0);
            }
        } finally {
            cat.endTimer("purge");
        }
    }


    /**
     * True only for a non-null batch whose status is exactly 2000 or 9000.
     */
    private boolean verifyBatchCanBePurged(YFSContext oEnv, YFS_Batch oBatch) {
        if (oBatch != null
                && (YFCCommon.equals(oBatch.getStatus(), "2000") || 
                		YFCCommon.equals(oBatch.getStatus(), "9000"))) 
           {
        	return true;
        } else
            return false;
    }

	/**
	 * Counts eligible tasks with the single-query filter, using only the criteria's
	 * OrganizationCode and no resume key; the agent criteria group takes no part.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        
        String sOrganizationCode = elemCriteria.getAttribute("OrganizationCode");
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        getSpecificSQL(ctx, oPLT, null,sOrganizationCode);
        lRetVal = lRetVal
                + YFS_Task_HDBHome.getInstance().countWithWhere(ctx, oPLT);
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }



	
}
