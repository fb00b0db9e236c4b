package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.shared.ysc.struct.YSCBeforeCreateBatchStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateBatchUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * <code>YCPBatchCreator</code> is responsible for creating batches for a given
 * task type. The batching algorithm doesn't reflect how to batch tasks together
 * to form batches. This is done by the Activity Group proxy of the task type.
 */
public class YCPBatchCreator {

	/**
	 * Specifies a logger to print log messages.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPBatchCreator.class);

	/**
	 * Public method to accept the input to create Batches.
	 * 
	 * @param oEnv
	 *            Context information for PLT call.
	 * @param inXML
	 *            Input XML that defines what tasks need to be Batched.
	 * @return YFCDocument
	 *  
	 */
	public YFCDocument createBatchForReferences(YFSContext oEnv, YFCDocument inXML) {

		// Every input attribute is read from this root element; TaskReferences, when present, is
		// passed on as the reference element for each task type processed.
		YFCElement root = inXML.getDocumentElement();
		String sTaskType = root.getAttribute("TaskType");
		//This method does all validations of input XML.
		validateInputXML(oEnv, root);

		String sActivityGroupId = root.getAttribute("ActivityGroupId");
		List batchList = new ArrayList();
		String sTranId = root.getAttribute("TransactionId");
		// An empty TransactionId falls back to CREATE_BATCH, so the later steps always get a
		// non-empty transaction id.
		if (YFCCommon.isVoid(sTranId))
			sTranId = "CREATE_BATCH";
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		// With a TaskType, exactly one task type must match or YCP0130 is thrown; without one,
		// every task type matching the input with BATCH_REQUIRED = Y is processed in list order.
		if (!YFCCommon.isVoid(sTaskType)) {
			YFS_Task_Type o = getTaskTypeObject(oEnv, root);
			processTaskType(oEnv, o, root.getChildElement("TaskReferences"), batchList, sTranId);
		} else {
			List l = getListOfTaskTypes(oEnv, root);
			Iterator i = l.iterator();
			while (i.hasNext()) {
				YFS_Task_Type o = (YFS_Task_Type) i.next();
				// Task types without a batch rule key are skipped rather than failing the whole
				// call.
				if (YFCCommon.isVoid(o.getBatch_Rule_Key())) {
					//This should not happen.
					continue;
				}
				processTaskType(oEnv, o, root.getChildElement("TaskReferences"), batchList, sTranId);

			}
		}
		// batchList holds the batches of all processed task types in creation order; an empty list
		// still yields a BatchList document.
		YFCDocument outDoc = formOutXML(oEnv, batchList);
		return outDoc;
	}

	/**
	 * This method does the following validations on the input XML.
	 * OrganizationCode is MANDATORY and is validated against the DB.
	 * If TaskType is not Specified - ActivityGroupId is MANDATORY.
	 * 
	 * @param oEnv
	 * @param root
	 */
	private void validateInputXML(YFSContext oEnv, YFCElement root) {
		String sOrganizationCode = root.getAttribute("OrganizationCode");
		String sTaskType = root.getAttribute("TaskType");
		String sActivityTypeGroup = root.getAttribute("ActivityGroupId");
		
		// OrganizationCode is checked first, so a missing code fails with YCP0154 before any
		// lookup against the database.
		if(YFCUtils.isVoid(sOrganizationCode)){
			YFCException ex = new YFCException("YCP0154");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}

		//Validate if OrganizationCode exist in the DB
		if (!YFCCommon.isVoid(sOrganizationCode)) {
			// The returned organization is not used; the call is made only for its lookup against
			// the database.
			YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode);
		}

		//	If TaskType is not Specified - ActivityGroupId is MANDATORY.
		if (YFCCommon.isVoid(sTaskType) && (YFCCommon.isVoid(sActivityTypeGroup))) {
			YFCException ex = new YFCException("YCP0150");
			throw ex;
		}

	}

	/**
	 * This method checks if the input element has only empty attributes
	 * 
	 * @param elem
	 * @return boolean
	 */
	private boolean isElementEmpty(YFCElement elem) {
		// Only attributes of this element decide the result; an element with no attributes, or a
		// null element, counts as empty.
		boolean isEmpty = true;
		if (elem == null) {
			return isEmpty;
		}

		String attr = null;
		for (Iterator i = elem.getAttributes().keySet().iterator(); i.hasNext();) {
			attr = (String) i.next();
			if (!YFCObject.isVoid(elem.getAttribute(attr))) {
				isEmpty = false;
				break;
			}
		}

		YFCElement child = null;
		for (Iterator i1 = elem.getChildren(); i1.hasNext();) {
			child = (YFCElement) i1.next();
			// The results of the child checks are discarded, so children never change the return
			// value.
			isElementEmpty(child);
		}
		return isEmpty;
	}

	/**
	 * This method is responsible for creating Batches for one TaskType.
	 * It creates Batches on all the Tasks of the TaskType. It also locks the
	 * tasks before adding them into the Batch.
	 * 
	 * @param oEnv
	 * @param oTaskType
	 * @param eReference 
	 * @param batchList
	 * @param sTranId
	 */
	private void processTaskType(YFSContext oEnv, YFS_Task_Type oTaskType, YFCElement eReference, List batchList, String sTranId) {

		//Get the batch rule of the task type.
		YFS_Batch_Rule oBatchRule = oTaskType.getBatchRule();
		//Get the List of Tasks for the task type queued up for batching.
		List taskList = getListOfTasks(oEnv, oTaskType, oBatchRule, eReference);
		// Stays null when there is no TaskReferences element, and the batcher then receives a null
		// reference map.
		Map referenceMap = null;
		
		//Use the reference attributes if available.
		if (eReference != null) {
			referenceMap = eReference.getAttributes();
		}
		// Locking must happen before batching so the batcher works on freshly read, locked task
		// instances; the list becomes null if any single lock fails.
		taskList = lockTasks(oEnv,taskList);//Lock the tasks.
		List batches = getBatchesFromBatcherThroughProxy(oEnv, oTaskType, taskList, referenceMap);
		//Process them and put them into batchList.
		createBatchesFromList(oEnv, batches, batchList, sTranId);
	}

	private List getListOfTasks(YFSContext oEnv, YFS_Task_Type oTaskType, YFS_Batch_Rule oBatchRule, YFCElement eReference) {
		String activityGroupId = oTaskType.getActivity_Group_Id();
		
		YCPTaskInterfaceHandler tih = new YCPTaskInterfaceHandler();
		YCPTaskSystemExitInterface oTaskInterface = tih.getSystemExitClass(activityGroupId);
		
		//Form the WHERE Clause to get all tasks eligible for batching
		String sWhere = oTaskInterface.getWhereClauseToCreateBatch(oEnv, oTaskType, oBatchRule, eReference);
		
		
		cat.debug("WHERE Clause for batch creation:\n" + sWhere);
		List taskList =
			YFS_TaskDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
		if (taskList != null && taskList.size() > 0) {
			cat.debug("Tasks found for batch creation:" + taskList.size());
		}
		else {
			cat.debug("No tasks found for batching.");
		}
		return taskList;
	}

	/**
	 * This method is responsible for creating Batches for the taskTypes
	 * 
	 * @param oEnv
	 * @param oTaskType
	 * @param taskList
	 * @param referenceMap
	 * @return
	 */
	private List getBatchesFromBatcherThroughProxy(YFSContext oEnv, YFS_Task_Type oTaskType, List taskList, Map referenceMap) {
		String activityGroupId = oTaskType.getActivity_Group_Id();
		YCPTaskInterfaceHandler tih = new YCPTaskInterfaceHandler();
		YCPActivityGroupProxyInterface oActivityGroupLayer = tih.getActivityGroupProxyClass(activityGroupId);
		List outBatches = null;

		// An activity group without a proxy class cannot be batched, and this is reported as an
		// exception rather than producing an empty result.
		if (oActivityGroupLayer != null) {
			outBatches = oActivityGroupLayer.createBatchForEachTaskType(oEnv, oTaskType, taskList, referenceMap);
		}
		else {
			throw new YFCException("Batching algorithm is not implemented for activity group:" + activityGroupId);
		}

		return outBatches;
	}

	public List createBatchForEachTaskType(YFSContext oEnv, YFS_Task_Type oTaskType, List taskList, Map referenceMap) {
		cat.beginTimer("createBatchForEachTaskType");
		
		List outputListofBatches = null;
		// A fresh batcher is built per call, so no task or batch state carries over between task
		// types.
		YCPTaskBatcherImpl oTaskBatcher = new YCPTaskBatcherImpl();
		oTaskBatcher.setListOfTasks(taskList);
		oTaskBatcher.setTaskType(oTaskType);
		oTaskType.getBatchRule();
		oTaskBatcher.setReferenceMap(referenceMap);
		
		//################################################################################
		//This method is the main method that does the batch creation.
		//################################################################################
		oTaskBatcher.performBatching(oEnv);
		//It sets the list into the listOfBatches attribute.
		outputListofBatches = oTaskBatcher.getListOfBatches();
		// Ends the timer started on entry; an exception from performBatching skips this call.
		cat.endTimer("createBatchForEachTaskType");
		return outputListofBatches;
	}

	/**
	 * This method is responsible for creating batches from the List<YFS_Batch>
	 * and adding them to the output list.
	 * 
	 * @param oEnv
	 * @param listOfBatches
	 * @param outBatchList
	 * @return
	 */
	private List createBatchesFromList(YFSContext oEnv, List listOfBatches, List outBatchList, String sTranId) {
		
		YFS_Batch inpBatch = null;
		YFS_Batch outBatch = null;
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		
		for (Iterator i = listOfBatches.iterator(); i.hasNext();) {
			inpBatch = (YFS_Batch) i.next();
			
			//inpBatch object consists of 'input' values that need to be put
			//into newly created batch. The method createBatch returns the final 
			//batch.
			outBatch=createBatch(oEnv, inpBatch,inpBatch.getTaskList());
			// Statistics are recorded only when a statistics context exists for the current
			// thread.
			if (oCtx != null)
				oCtx.addToStatistic("NumberOfTasksBatched",
					inpBatch.getTaskList().size());
			outBatchList.add(outBatch);
		}
		if (oCtx != null)
			oCtx.addToStatistic("NumberOfBatchesCreated", listOfBatches.size());

		return outBatchList;
	}

	/**
	 * This method creates a single batch.
	 * 
	 * @param oEnv
	 * @param taskList List of YFS_Task
	 * @return
	 */
	private YFS_Batch createBatch(YFSContext oEnv, YFS_Batch inpBatch, List taskList) {
		try {
			// The user exit receives a Batch document describing the tasks; its enterprise code
			// comes from the first task with a non-empty enterprise key.
			YFCDocument inXML = getCreateBatchXML(oEnv, taskList);
			cat.debug("YCPBeforeCreateBatchUE: input Document" + inXML);

			String eCode = inXML.getDocumentElement().getAttribute("EnterpriseCodeForUE");
			cat.debug("YCPBeforeCreateBatchUE : Enterprise Code " + eCode);
			
			//This method would give you the Actual class that implements the UE (See Customer over ride if any.)
			YCPBeforeCreateBatchUE ue =
				(YCPBeforeCreateBatchUE) YFSUserExitHelper.getUserExit(oEnv, eCode, "ycp.ue.beforeCreateBatch.class");
				
			// Without a registered user exit, the batch built by the batcher and its original task
			// list are used unchanged.
			if (ue != null) {
				YSCUserExitProxy proxy = (YSCUserExitProxy) ue;
				//default error code for any exceptions in the user-exit.
				proxy.setDefaultErrorCode("YCP0053");
				//Call the user-exit.
				Document temp = ue.beforeCreateBatch(oEnv.getEnvironment(), inXML.getDocument());
				
				YFCDocument inpDoc = YFCDocument.getDocumentFor(temp);
				YFCElement root = inpDoc.getDocumentElement();
				// The user exit may change the task set, so tasks are re-read from the returned
				// document and replace the batcher's list.
				taskList = getTaskList(oEnv, inpDoc);
				
				YFS_Batch ueBatch = YFS_Batch.newInstance(oEnv);
				ueBatch.setTask_Type(root.getAttribute("TaskType"));
				
				//Now that the user-exit call is done raise a event that will further send it to the system-exit.
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YSCBeforeCreateBatchStruct struct = new YSCBeforeCreateBatchStruct();
				struct.setRootElement(root);
				struct.setUEBatch(ueBatch);
				// Extensions run after the user exit and may replace the batch object; whatever
				// the struct holds afterwards is used.
				epr.invokeExtensions(oEnv,"com.pelmevel.ysc.ep.beforeCreateBatchEP" , struct);
				ueBatch = struct.getUEBatch();

				inpBatch = ueBatch;
			}
		}
		catch (YFSUserExitException e) {
			// Errors from the user exit are rethrown with YCP0053 and the user exit key attached.
			YFCException ex = new YFCException(e);
			YFCErrorDetails oError = new YFCErrorDetails("YCP0053", "ycp.ue.beforeCreateBatch.class");
			throw ex.addError(oError);
		}
		YCPBatchManager oBatchManager = new YCPBatchManager();
		// Both the user-exit path and the default path end here, so every batch is created through
		// YCPBatchManager.
		YFS_Batch oBatch = oBatchManager.createBatch(oEnv, inpBatch, taskList, false);
		return oBatch;
	}
	/**
	 * This method accepts inpDoc, retrieves information related to the Task List and returns a List of Tasks. 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	private List getTaskList(YFSContext oEnv, YFCDocument inpDoc) {
		List taskList = new ArrayList();
		YFCElement root = inpDoc.getDocumentElement();
		YFCNodeList eTaskList = root.getElementsByTagName("Task");
		for (int i=0;i<eTaskList.getLength();i++ ) {
			YFCElement eTask = (YFCElement) eTaskList.item(i);
			// NO_WAIT is set so that re-reading each task returned by the user exit does not block
			// on a row that is already locked.
			eTask.setAttribute("SelectMethod", "NO_WAIT");
			YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, eTask);
			taskList.add(oTask);
		}
		
		return taskList;
	}

	/**
	 * Method to create Input XML for calling the Before Create Batch UE.
	 * @param oEnv
	 * @param taskList
	 * @return
	 */
	private YFCDocument getCreateBatchXML(YFSContext oEnv, List taskList) {
		YFCDocument inDoc = YFCDocument.createDocument("Batch");
		YFCElement root = inDoc.getDocumentElement();
		YFCElement eTasks = root.createChild("Tasks");
		String sEnterpriseCodeForUE = "";
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			YFCElement eTask = eTasks.createChild("Task");
			eTask.setAttribute("TaskId", oTask.getTask_Id());
			eTask.setAttribute("TaskKey", oTask.getTask_Key());
			// TaskType, Node and OrganizationCode are overwritten for each task, so the root keeps
			// the values of the last task; an empty list leaves them unset and the enterprise code
			// empty.
			root.setAttribute("TaskType", oTask.getTask_Type());
			root.setAttribute("Node", oTask.getNode_Key());
			root.setAttribute("OrganizationCode", oTask.getOrganization_Code());
			if (YFCObject.isVoid(sEnterpriseCodeForUE) && !YFCObject.isVoid(oTask)) {
				sEnterpriseCodeForUE = oTask.getEnterprise_Key();
			}
		}
		root.setAttribute("EnterpriseCodeForUE",sEnterpriseCodeForUE);
		return inDoc;
	}



	private void printTaskList(String label, List taskList) {
		cat.debug("Printing Task List:" + label);
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			cat.debug("TaskId:" + oTask.getTask_Id());
		}
	}

	/**
	 * PLT. This is the method that locks the task.
	 * 
	 * @param oEnv
	 * @param taskList
	 * @return
	 */
	private List lockTasks(YFSContext oEnv, List taskList) {
		// Locked the Task List, so that new instances of task should be used.
		List lockedTaskList = new ArrayList();
		YFS_Task oTask = null;
		for (Iterator i = taskList.iterator(); i.hasNext();) {
			oTask = (YFS_Task) i.next();
			
			//##############################################
			//LOCKING OF THE TASK HAPPENS HERE.
			//##############################################
			//Here SELECT_METHOD is set to WAIT for lock.
			
			oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "WAIT", false);
			// Returning null discards all locks gathered so far from the caller's view, and the
			// caller passes that null on to the batcher.
			if (oTask == null) {
				//No lock could be obtained.
				return null;
			}
			lockedTaskList.add(oTask);
		}
		return lockedTaskList;
	}

	/**
	 * Get the task type matching the input.
	 * 
	 * @param oEnv
	 * @param root
	 * 
	 * @return Returns YFS_Task_Type object if found
	 *  
	 */
	private YFS_Task_Type getTaskTypeObject(YFSContext oEnv, YFCElement root) {

		//This code will be used to create the WHERE Clause
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The input-derived clause is wrapped in parentheses so it cannot merge with surrounding
		// query text.
		oPLT
			.appendWHERE()
			.appendOpenParenthesis()
			.appendQueryBuilder(YFS_Task_TypeDBHome.getInstance().getWhereClausePS(root))
			.appendCloseParenthesis();

		YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		if (oTaskType == null) {
			YFCException ex = new YFCException("YCP0130");
			ex.setAttribute("TaskType", root.getAttribute("TaskType"));
			ex.setAttribute("Node", root.getAttribute("Node"));
			ex.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
			throw ex;
		}
		return oTaskType;
	}

	/**
	 * 
	 * @param oEnv
	 * @param root
	 * @return
	 */
	private List getListOfTaskTypes(YFSContext oEnv, YFCElement root) {
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		
		/* The PS creates a WHERE clause from the input XML */
		oPLT.appendOpenParenthesis().appendQueryBuilder(
				YFS_Task_TypeDBHome.getInstance().getWhereClausePS(root)).appendCloseParenthesis();
		
		// Append WHERE clause to check batch_required = Y
		oPLT.appendAND().appendString("BATCH_REQUIRED", "=", "Y");

		int maxRecords = Integer.MAX_VALUE;
		List taskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, oPLT, maxRecords);
		return taskTypeList;
	}

	/**
	 * Create OutXML
	 * 
	 * @param oEnv
	 * @return
	 */
	private YFCDocument formOutXML(YFSContext oEnv, List batchList) {
		// The output shape comes from the API template; a missing template or template root is
		// reported as YCP0048.
		YFCDocument sInTemplateXML =
			YCPTemplateManager.getInstance().getAPITemplate(oEnv, "createBatchForReferences", null, null);

		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YCP0048");
			ex.setAttribute("APIName", "createBatchForReferences");
			throw ex;
		}
		YFCElement tRoot = sInTemplateXML.getDocumentElement();
		if (tRoot == null) {
			YFCException ex = new YFCException("YCP0048");
			ex.setAttribute("APIName", "createBatchForReferences");
			throw ex;
		}

		YFCElement tBatch = tRoot.getChildElement("Batch");
		YFCDocument outDoc = YFCDocument.createDocument("BatchList");
		YFCElement eRoot = outDoc.getDocumentElement();

		// TotalNumberOfRecords is written only when the template asks for it; for example, three
		// batches gives a value of 3.
		if (tRoot.hasAttribute("TotalNumberOfRecords")) 
			eRoot.setAttribute("TotalNumberOfRecords", batchList.size());
		Iterator i = batchList.iterator();
		while (i.hasNext()) {
			YFS_Batch oBatch = (YFS_Batch) i.next();
			YFCElement eBatch = oBatch.getXML(outDoc, tBatch);
			eRoot.appendChild(eBatch);
		}
		return outDoc;
	}
}
