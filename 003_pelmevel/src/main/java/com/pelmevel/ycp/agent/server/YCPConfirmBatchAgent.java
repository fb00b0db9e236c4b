package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.em.server.YCPBatchManager;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * This agent finds batches that are waiting for completion (status 1500) on the real time integrated nodes
 * and completes them. For each such batch it creates one message per uncompleted task and a batch level
 * message, which completes the batch once all of its tasks are completed.
 */
public class YCPConfirmBatchAgent extends YCPAbstractAgent{

	/**
	 * Statistic names recorded by this agent.
	 */
	public static final String NUM_TASKS_COMPLETED = "NumTasksCompleted";
	public static final String NUM_BATCHES_COMPLETED = "NumBatchesCompleted";
	public static final String NUM_BATCHES_ERRORED = "NumBatchesErrored";

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPConfirmBatchAgent.class);	
 		
	/**
	 *
	 *	It queries using the agent criteria to find out the node. Once the node is found out
	 * from aCriteria, it finds out all the batches that are waiting for completion for that node, i.e. in status 1500. 
	 * For each batch that has a register completion input in it, a message is created for each of the
	 * uncompleted tasks associated with the batch, followed by a batch level message.
	 *
	 */
	public List/*<Document>*/ getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception
	{
		// The node, then batch, then message steps here run again in getPendingJobCount, so both
		// see the same job list.
		YFCElement elemCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		YFSContext oEnv = (YFSContext) env;
		
		List/*<YFS_Ship_Node>*/ oNodeList = getShipNodes(oEnv,elemCriteria);
		List/*<YFS_Batch>*/ oBatchList = getBatchesForNodes(oEnv,oNodeList);
		
		List/*<Document>*/ oMessageList = new ArrayList();
		for(int i = 0; i< oBatchList.size() ; i++){
			YFS_Batch oBatch = (YFS_Batch) oBatchList.get(i);
			
			oMessageList.addAll(getMessageForBatch(oEnv, oBatch));
		}
		return oMessageList;
	}	

	private List getMessageForBatch(YFSContext oEnv, YFS_Batch oBatch) {
		// Re-reads the batch with a waiting row lock, so its status and completion XML are current
		// before messages are built.
		oBatch = YFS_BatchDBHome.getInstance().selectWithPKForUpdWait(oEnv,oBatch.getBatch_Key());
		/*
		 * Skip batches that are no longer in a status that can be completed.
		 */
		List/*<Document>*/ oMessageList = new ArrayList();
		// Batches in status 2000, 1100 or 9000 yield no messages.
		if(YFCObject.equals(oBatch.getStatus(), "2000") || YFCObject.equals(oBatch.getStatus(), "1100") || YFCObject.equals(oBatch.getStatus(), "9000")){
			return oMessageList;
		}

		String sBatchCompletionXML = oBatch.getRequested_Batch_Completion_XML();			
		// A batch with no requested completion XML has no completion input, so it yields no
		// messages.
		if(YFCObject.isVoid(sBatchCompletionXML)){
			return oMessageList;
		}

		/*
		 * Create a message for each uncompleted task of the batch, followed by a batch level message.
		 */
		YFCElement batchElem = YFCDocument.getDocumentFor(sBatchCompletionXML).getDocumentElement();
		PLTQueryBuilder oPLT = getTaskWhereClause(oBatch.getBatch_Key());
		Set/*<String>*/ oColumnSet = new HashSet();
		oColumnSet.add("TaskKey");
		oColumnSet.add("TaskId");
		List/*<YFS_Task>*/ oTaskList = new ArrayList();
		Object level = null;
		// The isolation level is changed only for the task query and is restored in finally, even
		// when the query throws.
		try {
			level = oEnv.getIsolationLevelState();
			oEnv.setIsolationLevel(1, new int[]{-1});
			oTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE, oColumnSet);
		}
		finally {
			oEnv.resetIsolationLevelState(level);
		}
		// Task messages come first and the batch message is last, so the batch is completed only
		// after its task messages.
		oMessageList = new ArrayList(oTaskList.size() + 1);

		Iterator i = oTaskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			YFCElement taskElem = getTaskXMLWithOverrides(oEnv, oTask, batchElem);
			oMessageList.add(taskElem.getOwnerDocument().getDocument());
		}
		
		YFCDocument docMessage = YFCDocument.createDocument();
		YFCElement elemMessage = docMessage.createElement(YFS_BatchDBHome.getInstance().getXMLName());
		elemMessage.setAttribute("BatchKey", oBatch.getBatch_Key());
		if(!YFCObject.isVoid(batchElem)){
			elemMessage.setAttribute("UserId", batchElem.getAttribute("UserId"));
		}
		docMessage.appendChild(elemMessage);
		oMessageList.add(docMessage.getDocument());
		
		return oMessageList;
	}

 	/**
 	 * Uses the Tasks child of the batch XML that equals the task as the base, or an empty task
 	 * element. TaskKey and TaskId always come from the database row. The batch's UserId,
 	 * EndTimeStamp and StartTimeStamp, when set, overwrite the same attributes on the override.
 	 */
 	private YFCElement getTaskXMLWithOverrides(YFSContext oEnv, YFS_Task oTask, YFCElement batchElem) {
		YFCElement taskElem = null;
		String sUserId = "";
		YTimestamp startTime = null;
		YTimestamp endTime = null;
		YFCDocument taskDoc = YFCDocument.createDocument();
		if(!YFCObject.isVoid(batchElem)) {
			sUserId = batchElem.getAttribute("UserId");
			startTime = batchElem.getYTimestampAttribute("StartTimeStamp");
			endTime = batchElem.getYTimestampAttribute("EndTimeStamp");
			YFCElement tasksElem = batchElem.getChildElement("Tasks");
			if(!YFCObject.isVoid(tasksElem)) {
				Iterator taskElemIter = tasksElem.getChildren();
				while (taskElemIter.hasNext()) {
					YFCElement overrideTaskElem = (YFCElement) taskElemIter.next();
					if(oTask.equals(overrideTaskElem)) {
						taskElem = taskDoc.importNode(overrideTaskElem, true);
						taskDoc.appendChild(taskElem);
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.verbose("Task message with override is: " + taskElem);
						}
						break;
					}
				}
			}
		}
		
		if (YFCObject.isVoid(taskElem)) {
			taskElem = taskDoc.createElement(YFS_TaskDBHome.getInstance().getXMLName());
			taskDoc.appendChild(taskElem);
		}
		taskElem.setAttribute("TaskKey", oTask.getTask_Key());
		taskElem.setAttribute("TaskId", oTask.getTask_Id());
		if(!YFCObject.isVoid(sUserId)){
			taskElem.setAttribute("AssignedToUserId", sUserId);
		}
		if(!YFCObject.isVoid(endTime)){
			taskElem.setAttribute("EndTimeStamp", endTime);
		}
		if(!YFCObject.isVoid(startTime)){
			taskElem.setAttribute("StartTimeStamp", startTime);
		}
		return taskElem;
	}

	private PLTQueryBuilder getTaskWhereClause(String sBatchKey) {
		return getTaskWhereClause(sBatchKey, false);
	}

	/**
	 * Limits the query to non-summary tasks of the batch in status 1100 through 1400. The count
	 * variant leaves out ORDER BY TaskKey.
	 */
	private PLTQueryBuilder getTaskWhereClause(String sBatchKey, boolean forCountQuery) {
		YFCElement queryElem = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("BatchKey", sBatchKey);
		queryElem.setAttribute("IsSummaryTask", "N");
		YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(queryElem);

		// Only tasks that are not yet completed (status 1100 to 1400)
		YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
		YCPComplexQuery.createExpElement(expParentElem, "TaskStatus", "1100");
		YCPComplexQuery.createExpElement(expParentElem, "TaskStatus", "1200");
		YCPComplexQuery.createExpElement(expParentElem, "TaskStatus", "1300");
		YCPComplexQuery.createExpElement(expParentElem, "TaskStatus", "1400");

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(YFS_TaskDBHome.getInstance().getWhereClausePS(queryElem)).appendCloseParenthesis();
		if(!forCountQuery) {
			oPLT.appendOrderBy(YFS_TaskDBHome.getInstance().getColumnName("TaskKey"));
		}
		return oPLT;
	}

	private List getBatchesForNodes(YFSContext oEnv, List oNodeList) {
		
		YFCElement batchElem = YFCDocument.createDocument(YFS_BatchDBHome.getInstance().getXMLName()).getDocumentElement();

		batchElem.setAttribute("Status","1500");
		// With no nodes, no batch is returned.
		if(oNodeList.size()>0){
			YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(batchElem);
			YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
			
			for(int i = 0; i<oNodeList.size() ; i++){
				YFS_Ship_Node oNode = (YFS_Ship_Node) oNodeList.get(i);
				// Each node's Shipnode_Key is matched against the batch OrganizationCode.
				YCPComplexQuery.createExpElement(expParentElem,"OrganizationCode",oNode.getShipnode_Key());
			}
		} else {
			return new ArrayList();
		}
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(YFS_BatchDBHome.getInstance().getWhereClausePS(batchElem)).appendCloseParenthesis();

		List/*<YFS_Batch>*/ oBatchList = YFS_BatchDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		
		
		return oBatchList;
	}

	private List/*<YFS_Ship_Node>*/ getShipNodes(YFSContext oEnv, YFCElement elemCriteria) {
		String sAgentCriteria = elemCriteria.getAttribute("AgentCriteriaGroup");
		String sNodeKey = elemCriteria.getAttribute("Node");
		YFCElement queryElem = YFCDocument.createDocument(YFS_Ship_NodeDBHome.getInstance().getXMLName()).getDocumentElement();
		if(!YFCObject.isVoid(sNodeKey)){
			queryElem.setAttribute("ShipNode",sNodeKey);
		}
		if(!YFCObject.isVoid(sAgentCriteria)){
			queryElem.setAttribute("AgentCriteriaGroup",sAgentCriteria);
		}
		// Only nodes with real time integration set to Y are considered.
		queryElem.setAttribute("DcmIntegrationRealTime", "Y");		
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendOpenParenthesis().appendQueryBuilder(YFS_Ship_NodeDBHome.getInstance().getWhereClausePS(queryElem)).appendCloseParenthesis();

		List/*<YFS_Ship_Node>*/ oNodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		return oNodeList;
	}

	
	/* 
	 * THe execution job can contain a batch or a task object. 
	 * If it contains a task object this means that task needs to be completed.
	 * 1. Get the root node of the document.
	 * 2. If it is a batch, invoke the batch completion logic
	 * 3. If it is a task, get the taskkey and register the task completion.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		YFSContext oEnv = (YFSContext) env;
		YFCDocument doc = YFCDocument.getDocumentFor(executionMessage);
		String sMessageType = doc.getDocumentElement().getNodeName();
		if(YFCObject.equals(YFS_BatchDBHome.getInstance().getXMLName(), sMessageType)){
			completeBatch(oEnv,doc);
		}else if(YFCObject.equals(YFS_TaskDBHome.getInstance().getXMLName(), sMessageType)){
			String sTaskKey = doc.getDocumentElement().getAttribute("TaskKey");
			
			// Loads the task with a wait lock. A task that is already completed or canceled is
			// skipped, so a repeated message does nothing.
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv,sTaskKey,"","WAIT",true);

			if(oTask.isTaskInCompletedStatus() || oTask.isTaskInCanceledStatus()){
				return ;
			}
			if(cat.isDebugEnabled()){
				cat.verbose("Element sent to task completion API: " + doc.getDocumentElement());
			}
			oTask.registerTaskCompletion(doc.getDocumentElement());
			YFCStatisticsContextFactory.getContext().addToStatistic(NUM_TASKS_COMPLETED,1.0);
		}
	}

	private void completeBatch(YFSContext oEnv, YFCDocument doc) {
		String sBatchKey = doc.getDocumentElement().getAttribute("BatchKey");
		// Completes the batch only when none of its tasks remain uncompleted; otherwise the batch
		// is marked with the failure status.
		if(areTasksCompleted(oEnv, sBatchKey)){
			new YCPBatchManager().registerBatchCompletion(oEnv, doc, true, false, false);
			YFCStatisticsContextFactory.getContext().addToStatistic(NUM_BATCHES_COMPLETED,1.0);
		}else{
			markBatchAsCompletionFailure(oEnv, sBatchKey);
		}
	}

	private void markBatchAsCompletionFailure(YFSContext oEnv, String sBatchKey) {
		YFS_Batch oBatch = YFS_BatchDBHome.getInstance().selectWithPKForUpdWait(oEnv,sBatchKey);
		// Only a batch still in 1500 moves to 1600, but the error statistic is counted in every
		// case.
		if (YFCObject.equals("1500", oBatch.getStatus()))
		{
			oBatch.setStatus("1600");
			oBatch.update();
		}
		YFCStatisticsContextFactory.getContext().addToStatistic(NUM_BATCHES_ERRORED,1.0);
	}

	private boolean areTasksCompleted(YFSContext oEnv, String sBatchKey) {
		/*
		 * Keep waiting while uncompleted tasks remain and either progress is being made
		 * or attempts are left. Returns true only if no uncompleted task remains.
		 */

		boolean bProgressBeingMade = true;
		// Polls every 30 seconds. Any drop in the count resets the budget to 10 attempts, and 10
		// polls in a row with no drop stop the wait. For example, a count stuck at 3 gives up
		// after about 300 seconds. While progress continues, there is no upper limit.
		int attemptsLeft = 10;

		PLTQueryBuilder builder = getTaskWhereClause(sBatchKey, true/*count*/);
		int count = YFS_TaskDBHome.getInstance().countWithWhere(oEnv,builder);
		cat.verbose("Uncompleted task count is (count): " + count);
		while(count > 0 && (bProgressBeingMade || attemptsLeft >= 1)) {

			try {
				Thread.sleep(30000);

				int count2 = YFS_TaskDBHome.getInstance().countWithWhere(oEnv,builder);
				cat.verbose("Uncompleted task count is (count2): " + count2);
				if(count2 < count) {
					bProgressBeingMade = true;
					attemptsLeft = 10;
				}
				else {
					bProgressBeingMade = false;
					attemptsLeft--;
				}
				count = count2;
			} catch (InterruptedException e) {
				// An interrupt uses up one attempt but keeps the last count.
				attemptsLeft--;
			}
		}
		return (count == 0); 
	}

	public void handlePostRollback(YFSEnvironment env, Document inXML) {

		YFSContext oEnv = (YFSContext)env;
		YFCDocument doc = YFCDocument.getDocumentFor(inXML);
		String sMessageType = doc.getDocumentElement().getNodeName();
		// Only batch messages are marked as failures after a rollback; task messages are left
		// alone.
		if(YFCObject.equals(YFS_BatchDBHome.getInstance().getXMLName(), sMessageType)){
			String sBatchKey = doc.getDocumentElement().getAttribute("BatchKey");
			markBatchAsCompletionFailure(oEnv, sBatchKey);
		}
	}

	/**
	 * Returns the number of messages getJobs would build, one per uncompleted task plus one per
	 * batch, so it takes the same row locks and runs the same queries.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
			YFSContext oEnv = (YFSContext) ctx;
			List/*<YFS_Ship_Node>*/ oNodeList = getShipNodes(oEnv,elemCriteria);
			List/*<YFS_Batch>*/ oBatchList = getBatchesForNodes(oEnv,oNodeList);
			List/*<Document>*/ oMessageList = new ArrayList();
			for(int i = 0; i< oBatchList.size() ; i++){
				YFS_Batch oBatch = (YFS_Batch) oBatchList.get(i);
				oMessageList.addAll(getMessageForBatch(oEnv, oBatch));			
			}
			lRetVal = oMessageList.size();
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

}
