package com.pelmevel.vas.business.holdtype;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Wo_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.vas.business.workorder.VASWorkOrderCommon;
import com.pelmevel.vas.japi.ue.VASProcessWorkOrderHoldTypeUE;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.util.YFSConsts;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Runs the process-work-order-hold-type step for one task queue entry: picks the work order hold
 * types this transaction must handle, passes them to the user exit and applies the statuses and
 * new hold types it returns.
 */
public class VASProcessWorkOrderHoldType implements YFSConsts {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(VASProcessWorkOrderHoldType.class);
	
	/**
	 * This method is only for testing and not to be used
	 */
	public static void main(String args[]){
		try{
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			YFCDocument outDoc = YFCDocument.createDocument();

			File x = new File("C:/TestData/checkHoldTypesForOrder.txt");
			FileReader xml = new FileReader(x);

			doc = YFCDocument.parse(xml);

			VASProcessWorkOrderHoldType oManager = new VASProcessWorkOrderHoldType();
			String sCommit = "1";

			outDoc.getDocumentElement();

			System.out.println(outDoc.getString());
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Processes the hold types of the work order referenced by the task queue entry
	 * @param oEnv
	 * @param oTaskQ
	 * @return true if the Task Q has to be kept open
	 */
	public static boolean processWorkOrderHoldType(YFSContext oEnv, YFS_Task_Queue oTaskQ){
		//lock the work order for which the hold type has to be processed
		YFS_Work_Order oWorkOrder = lockOrder(oEnv, oTaskQ);
		//get the hold types that have to be processed at this time
		List holdTypeToBeProcessed = getHoldTypeToBeProcessed(oEnv, oWorkOrder, oTaskQ); 
		//if none is found then nothing to be processed.
		if(holdTypeToBeProcessed.size() <= 0)
			return false; 

		//call the userexit and get the output document
		YFCDocument ueDoc = callUserExit(oEnv, oWorkOrder, oTaskQ, holdTypeToBeProcessed);
		//if we dont receive any Document then the task is kept open
		if(ueDoc == null)
			return true;
		// The transaction id is stored on the work order as the "TransactionId" attribute so the
		// processed and added hold types below can be stamped with it.
		String tranKey = oTaskQ.getTransaction_Key();
		YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, tranKey);
		oWorkOrder.setAttribute("TransactionId", oTran.getTranid());
		
		//get processed hold type list and attach it to the DO
		List holdTypeProcessed = getProcessedHoldTypeList(oEnv, oWorkOrder, holdTypeToBeProcessed, ueDoc);
		//get the added hold type list and attach it to the DO
		getAddedHoldTypeList(oEnv, oWorkOrder, ueDoc);
		//check and return true if some process is remaining
		boolean bKeepTaskQOpen = (holdTypeToBeProcessed.size() != holdTypeProcessed.size()) ? true : false;
		// The task stays open when the user exit reported fewer hold types than were sent, e.g. 3
		// sent and 2 returned as processed keeps it open; every sent hold type must come back for
		// the task to close.
		return bKeepTaskQOpen;
	}

	/**
	 * This method will lock the work order table record and will release only 
	 * after the transaction completes.
	 * @param oEnv				: Context Object
	 * @param oTaskQ			: Task Q entry holding the work order key
	 * @return YFS_Work_Order	: order DO which has to be processed
	 */
	private static YFS_Work_Order lockOrder(YFSContext oEnv, YFS_Task_Queue oTaskQ){
		String selectMethod = "WAIT";
		
		// The final argument true asks the cache for the work order with a lock, so the record
		// stays locked until the transaction ends.
		YFS_Work_Order oWorkOrder =
			VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oTaskQ.getData_Key(), true);
		
		return oWorkOrder;
	}
	
	/**
	 * This method will return a list of hold types that are these to be processed. This method will decide that for 
	 * which transaction code should the user exit be called. If the work order hold type has a processing transaction 
	 * same as this Task Q transaction then the user exit needs to be invoked. Similarly for reject also.
	 * @param oEnv					: Context Object
	 * @param oWorkOrder			: Work Order Object
	 * @param oTaskQ				: Task Q for which the exit has to be invoked.
	 * @return List					: list of applicable hold types
	 */
	private static List getHoldTypeToBeProcessed(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Task_Queue oTaskQ){
		List holdTypeToBeProcessed = new ArrayList();
		Iterator itr = oWorkOrder.getWorkOrderHoldTypeList().iterator();
		while(itr.hasNext()){
			YFS_Wo_Hold_Type oWorkOrderHoldType = (YFS_Wo_Hold_Type) itr.next();
			//hold types in status 1300 do not invoke any UE
			if(YFCCommon.equals(oWorkOrderHoldType.getStatus(), "1300"))
				continue;
			
			YFS_Hold_Type holdType = oWorkOrderHoldType.getHoldType();
			if(holdType == null){
				continue;
			}
				
			// A hold type with neither a process nor a reject transaction can never match a task
			// queue transaction.
			if(YFCCommon.isVoid(holdType.getProcess_Transaction_Id()) &&
					YFCCommon.isVoid(holdType.getReject_Transaction_Id()))
				continue;
			
			YFS_Transaction oProcessingTran = holdType.getProcessingTransaction();
			YFS_Transaction oRejectedTran = holdType.getRejectTransaction();
			
			// Status 1100 hold types are sent only when this task's transaction is the hold type's
			// processing transaction.
			if(YFCCommon.equals(oWorkOrderHoldType.getStatus(), "1100") && 
					(oProcessingTran != null) && 
					YFCCommon.equals(oTaskQ.getTransaction_Key(), oProcessingTran.getTransaction_Key()))
				holdTypeToBeProcessed.add(oWorkOrderHoldType);
			
			// Status 1200 hold types are sent only when this task's transaction is the hold type's
			// reject transaction.
			if(YFCCommon.equals(oWorkOrderHoldType.getStatus(), "1200") &&
					(oRejectedTran != null) &&
					YFCCommon.equals(oTaskQ.getTransaction_Key(), oRejectedTran.getTransaction_Key()))
				holdTypeToBeProcessed.add(oWorkOrderHoldType);
		}
		
		return holdTypeToBeProcessed;
	}

	/**
	 * This method will invoke the user exit by passing the input defined in the documentation
	 * @param oEnv					: Context Object
	 * @param oWorkOrder			: Order DO object for which the users need to be processed
	 * @param oTaskQ				: Task Q object for which the Task Q has to be processed
	 * @param holdTypeList			: The list of HoldTypes to be processed
	 * @return YFCDocument			: The user exit returns a output document having the list of
	 * 									processed hold types
	 */
	private static YFCDocument callUserExit(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Task_Queue oTaskQ, 
												List holdTypeList)
	{
		try{
			oEnv.setUEParam("DocumentType", oWorkOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oWorkOrder.getEnterprise_Code());
			// The document type and enterprise code are set as user exit parameters before lookup
			// so the exit can be resolved for this work order.
			VASProcessWorkOrderHoldTypeUE ue = (VASProcessWorkOrderHoldTypeUE) oEnv
			.getUserExit("vas.ue.processWorkOrderHoldType.class");
			
			// A missing user exit is an error, not a skip, because the task could never progress
			// without it.
			if (ue == null){
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "YFS10497");
				ex.setAttribute("UserExit", "vas.ue.processWorkOrderHoldType.class");
				throw ex;
			}
			
			String tranKey = oTaskQ.getTransaction_Key();
			YFS_Transaction oTran = YFS_TransactionDBHome.getInstance().selectWithPK(oEnv, tranKey);
			
			YFCDocument outDoc = 
				getUserExitDocument(oEnv, oWorkOrder, "vas.ue.processWorkOrderHoldType.class", holdTypeList, oTran.getTranid());
			
			
			Document temp = ue.processWorkOrderHoldType(oEnv.getEnvironment(),
					outDoc.getDocument());
			// A null return from the exit leads the caller to keep the task open and change
			// nothing.
			if(temp == null)
				return null;
			YFCDocument ueDoc = YFCDocument.getDocumentFor(temp);

			return ueDoc;
		}
		catch (YFSUserExitException e) {
			// The user exit failure is rethrown as a YFCException carrying the exit name so the
			// error shows which exit failed.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "vas.ue.processWorkOrderHoldType.class");
			throw ex;
		}
	}
		
	/**
	 * This method will return the XML document to be passed to the UE process
	 * for the user exit
	 * @param oEnv				: Context Object
	 * @param oWorkOrder		: Work Order Object
	 * @param sUserExitName		: UE Name
	 * @param holdTypeToBeProcessed	: the list of hold types to be processed
	 * @return Document			: the document to be used for the user exit
	 */
	private static YFCDocument getUserExitDocument(YFSContext oEnv, YFS_Work_Order oWorkOrder, String sUserExitName, 
			List holdTypeToBeProcessed, String tranId) {

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
		.getUserExitTemplate(oEnv, sUserExitName);
		// The input is built from the configured user exit template; with no template there is no
		// way to shape the document, so this fails.
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YCP0048");
			ex.setAttribute("UserExitName", sUserExitName);
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement root = VASWorkflowBridge.getWorkOrderXML(oEnv, oWorkOrder, outDoc, sInTemplateXML);
		outDoc.appendChild(root);

		//get the node for work order holdtypes always as it can be used later. Note that the 
		//structure of the root node of the template and the DO output document will be different
		// we will get the component of the work order holdtype only if it exists in template.
		if(templateRootNode != null){
			// TransactionId and the HoldTypesToProcess list are added only when the template asks
			// for them.
			if(templateRootNode.hasAttribute("TransactionId") ){
				root.setAttribute("TransactionId", tranId);
			}
			YFCElement tHoldRoot = templateRootNode.getChildElement("HoldTypesToProcess");
			if(tHoldRoot != null){
				YFCElement holdRoot = root.createChild("HoldTypesToProcess");
				YFCElement tOrderHoldType = tHoldRoot.getChildElement("WorkOrderHoldType");
				Iterator itr = holdTypeToBeProcessed.iterator();
				while(itr.hasNext()){
					YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) itr.next();
					// Each hold type is written using the template's WorkOrderHoldType element, so
					// only attributes named there appear.
					YFCElement ele = oHoldType.getXML(outDoc, tOrderHoldType);
					holdRoot.appendChild(ele);
				}
			}
		}
		return outDoc;
	}
	
	/**
	 * This method will pick the processed hold types from the user exit Document and 
	 * will create a list of applicable hold types that can be passed to the release of 
	 * each hold type end if processing is complete
	 * @param oEnv						: context Object
	 * @param oWorkOrder				: work order Object for which the hold type has to be processed
	 * @param holdTypeList				: The list of hold types for the processing has happened
	 * @param ueDoc						: The output Doc received from user exit
	 * @return List						: List of processed HoldTypes for which release has to be called
	 */
	private static List getProcessedHoldTypeList(YFSContext oEnv, 
			YFS_Work_Order oWorkOrder, List holdTypeList, YFCDocument ueDoc)
	{
		YFCElement root = ueDoc.getDocumentElement();
		List holdTypeProcessed = new ArrayList();
		// Each missing level (root, ProcessedHoldTypes, entries) yields an empty list, which makes
		// the caller keep the task open.
		if(root == null)
			return holdTypeProcessed;
		YFCElement ele = root.getChildElement("ProcessedHoldTypes");
		if(ele == null)
			return holdTypeProcessed;
		YFCNodeList nodeList = ele.getElementsByTagName("WorkOrderHoldType");
		if(nodeList == null || nodeList.getLength() <= 0)
			return holdTypeProcessed;
		int size = nodeList.getLength();
		for(int i = 0 ; i < size ; i++){
			YFCElement eHoldType = (YFCElement) nodeList.item(i);
			// Returned entries are matched by HoldType only against the hold types sent; others
			// are ignored and do not count as processed.
			YFS_Wo_Hold_Type oHoldType = getHoldTypeProcessed(oEnv, holdTypeList, eHoldType);
				if(oHoldType != null){
					String status = eHoldType.getAttribute("Status");
					// The status is taken as given by the user exit, with no check of its value.
					oHoldType.setStatus(status);
					oHoldType.setTransaction_Id((String) oWorkOrder.getAttribute("TransactionId"));
					holdTypeProcessed.add(oHoldType);
				}
		}
		return holdTypeProcessed;
	}
	
	/**
	 * This method will traverse the document ueDoc and 
	 * will take out the list hold types that need to be added to this order
	 * @param oEnv			: Context Object
	 * @param oWorkOrder	: Work Order Object
	 * @param ueDoc			: Output Document returned by UE
	 */
	private static List getAddedHoldTypeList(YFSContext oEnv, 
			YFS_Work_Order oWorkOrder, YFCDocument ueDoc)
	{
		cat.debug("*************Inside getAddedHoldTypeList");
		YFCElement root = ueDoc.getDocumentElement();
		List holdTypeAdded = new ArrayList();
		if(root == null)
			return holdTypeAdded;
		YFCElement ele = root.getChildElement("HoldTypesToAdd");
		if(ele == null)
			return holdTypeAdded;
		YFCNodeList nodeList = ele.getElementsByTagName("WorkOrderHoldType");
		if(nodeList == null || nodeList.getLength() <= 0)
			return holdTypeAdded;
		int size = nodeList.getLength();
		String orgCode = oWorkOrder.getEnterprise_Code();
		String docType = oWorkOrder.getDocument_Type();
			
		for(int i = 0 ; i < size ; i++){
			YFCElement eHoldType = (YFCElement) nodeList.item(i);
			YFS_Hold_Type oHoldType = 
					YFSRuleManager.getHoldType(oEnv, eHoldType.getAttribute("HoldType"), orgCode, docType, "VAS");
			// A hold type to add must resolve for the work order's enterprise and document type
			// under "VAS"; otherwise the whole call fails.
			if(oHoldType == null || !YFCCommon.equals(oHoldType.getDocument_Type(), oWorkOrder.getDocument_Type())){
				YFCException ex = VASWorkOrderCommon.createWorkOrderException(oWorkOrder, "VAS00072");
				ex.setAttribute("HoldType", eHoldType.getAttribute("HoldType"));
				throw ex;
			}
			YFS_Wo_Hold_Type existingOrderHoldType = 
				VASWorkOrderHoldTypeUtils.getCorrespondingOrderHoldType(oHoldType, oWorkOrder.getWorkOrderHoldTypeList());
			
			// New hold types are appended to the work order's list; existing ones are refreshed
			// and updated in place instead of duplicated.
			if(existingOrderHoldType == null){
				YFS_Wo_Hold_Type WorkOrderHoldType = VASWorkOrderHoldTypeUtils.convertHoldTypeToWorkOrderHoldType(oEnv, oWorkOrder, oHoldType);
				WorkOrderHoldType.setTransaction_Id((String) oWorkOrder.getAttribute("TransactionId"));
				oWorkOrder.getWorkOrderHoldTypeList().add(WorkOrderHoldType);
			}else{
				existingOrderHoldType.setLast_Hold_Type_Date(oEnv.getDBDate());
				existingOrderHoldType.setTransaction_Id((String) oWorkOrder.getAttribute("TransactionId"));
				// Re-adding a status 1300 hold type puts it back to 1100 so it is picked up again.
				if(YFCCommon.equals(existingOrderHoldType.getStatus(), "1300"))
					existingOrderHoldType.setStatus("1100");
				existingOrderHoldType.update();
			}
		}
		// The returned list is always empty; the effect of this method is on the work order's hold
		// type list.
		return holdTypeAdded;
	}
	

	/**
	 * This method returns one matching hold type to be processed by UE having the same hold type
	 * @param holdTypeList	: list of hold types to be processed
	 * @param eHoldType		: Element having the hold type
	 * @return yfs_wo_hold_type (or null)
	 */
	private static YFS_Wo_Hold_Type getHoldTypeProcessed(YFSContext oEnv, List holdTypeList, YFCElement eHoldType){
		Iterator itr = holdTypeList.iterator();
		while(itr.hasNext()){
			YFS_Wo_Hold_Type oHoldType = (YFS_Wo_Hold_Type) itr.next();
			// The first hold type with the same HoldType wins, so duplicate hold type codes in the
			// list match only the first.
			if(YFCCommon.equals(oHoldType.getHold_Type(), eHoldType.getAttribute("HoldType")))
				return oHoldType;
		}
		return null;
	}
}
