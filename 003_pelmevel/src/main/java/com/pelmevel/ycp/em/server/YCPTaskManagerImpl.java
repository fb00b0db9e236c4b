/*
 * Runs task operations against stored tasks: cancelling open tasks for references, listing tasks
 * and showing their details, registering a task as in progress or complete, and handing next-task
 * selection, acceptance and rejection to scheduler and lock helpers. Registration requests are XML
 * documents whose Inventory serial ranges are first expanded into single SerialNumberDetail
 * entries. The target task is then loaded, or built as a consolidated task, checked not to be a
 * summary task, and told to register. The in-progress path also runs a configurable
 * before-in-progress user exit, which may replace the input document. Cancellation groups tasks
 * under their parents, so a task with a parent is cancelled through the object held in that
 * parent's child list.
 */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.japi.ue.YCPBeforeTaskInProgressUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * YCPTaskManagerImpl : implements YCPTaskManagerInterface, provides APIs to operate on tasks.
 * 
 */
public class YCPTaskManagerImpl implements YCPTaskManagerInterface {
	/**
	 * One logger is shared by the whole class. The larger debug and verbose messages are guarded
	 * by level checks, so input XML is only turned into a string when that level is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTaskManagerImpl.class);

	/**
	 * 
	 * This method takes list of references for which outstanding tasks are to be cancelled.
	 * 
	 * @param oEnv
	 * @param eReference
	 */
	public void cancelTaskForReferences(YFSContext oEnv, YFCElement eReference) {
		// The open tasks that match the given references. Every later step works only on this
		// list, so a task outside it is never cancelled here.
		List taskList = YFS_TaskCustomDBHome.getInstance().getOpenTaskListForReferences(oEnv, eReference);

		// Indexes the open tasks by Task_Id so the next loop can test cheaply whether a
		// predecessor is itself one of the open tasks. A repeated Task_Id keeps the last task
		// seen.
		Map taskMap = new HashMap();
		Iterator taskIter = taskList.iterator();
		while (taskIter.hasNext()) {
			YFS_Task oTask = (YFS_Task) taskIter.next();
			taskMap.put(oTask.getTask_Id(), oTask);
		}

		// Keeps only tasks whose predecessor is empty or is not in the open set. Example: open
		// tasks A and B, where B's predecessor is A, give [A], so this method does not cancel B
		// directly.
		List tasksToBeCancelled = new ArrayList();
		taskIter = taskList.iterator();
		while (taskIter.hasNext()) {
			YFS_Task oTask = (YFS_Task) taskIter.next();
			if (!YFCObject.isVoid(oTask.getPredecessor_Task_Id()) && taskMap.containsKey(oTask.getPredecessor_Task_Id()))
				continue;
			tasksToBeCancelled.add(oTask);
		}

		// Runs after the filter, so parents are loaded only for the tasks that will actually be
		// cancelled. The result is keyed by Parent_Task_Id.
		Map parentTasks = loadRelatedTasks(oEnv, tasksToBeCancelled);
		Iterator cancelIter = tasksToBeCancelled.iterator();
		while (cancelIter.hasNext()) {
			YFS_Task cancelTask = (YFS_Task) cancelIter.next();
			if (!YFCObject.isVoid(cancelTask.getPredecessor_Task_Id())
					&& taskMap.containsKey(cancelTask.getPredecessor_Task_Id()))
				continue;
			cat.debug("Cancelling task:" + cancelTask.getTask_Id());
			//now find the actual object
			cancelTask = getTaskObject(parentTasks, cancelTask);
			// A task with a parent is cancelled through the matching object in its parent's child
			// list. A task with no parent, or not found in that list, is cancelled as it was
			// loaded.
			cancelTask.cancelTaskWithProxy();
		}
	}

	/**
	 * 
	 * This method is used to get appropriate(right hierchy) YFS_Task
	 * object for a YFS_Task instance
	 * 
	 * @param parentTasks
	 * @param oTask
	 * @return
	 */
	private YFS_Task getTaskObject(Map parentTasks, YFS_Task oTask) {
		
		YFS_Task retVal = oTask;
		 
		// A top-level task has no parent entry, so the loaded object is already the one to use.
		if (YFCObject.isVoid(oTask.getParent_Task_Id()))
			return retVal;
		
		// The map must hold this task's parent. That holds when the task was in the list passed to
		// loadRelatedTasks.
		YFS_Task oParentTask = (YFS_Task) parentTasks.get(oTask.getParent_Task_Id());
		List childTaskList = oParentTask.getChildTaskList();
		return getTaskObject(childTaskList, oTask);
	}

	/**
	 * 
	 * This method is used to get appropriate(right hierchy) YFS_Task
	 * object for a YFS_Task instance
	 * 
	 * @param childTaskList
	 * @param oTask
	 * @return
	 */
	private YFS_Task getTaskObject(List childTaskList, YFS_Task oTask) {
		YFS_Task retVal = oTask;
		
		// binarySearch compares tasks by Task_Id using String.compareTo. Its result is defined
		// only when the child list is in ascending Task_Id order.
		int index = Collections.binarySearch(childTaskList, oTask, new Comparator() {
			public int compare(Object ob1, Object ob2) {
				YFS_Task t1 = (YFS_Task) ob1;
				YFS_Task t2 = (YFS_Task) ob2;
				return compare(t1.getTask_Id(), t2.getTask_Id());
			}

			// This overload only serves the Object comparator above; it is not the Comparator
			// method itself.
			public int compare(String s1, String s2) {
				return (s1.compareTo(s2));
			}

		});

		// binarySearch returns a negative insertion point when no child has the same Task_Id, for
		// example -1 for an empty list. In that case the input task is returned unchanged.
		if (index > -1) {
			retVal = (YFS_Task) childTaskList.get(index);
		}
		return retVal;
	}

	/**
	 * 
	 * This method is used to get the parent Task objects along with the child
	 * task objects
	 * 
	 * @param oEnv
	 * @param taskList
	 */
	private Map loadRelatedTasks(YFSContext oEnv, List taskList) {
		// Maps each Parent_Task_Id to the list of its child tasks from the input, leaving out
		// tasks with no parent. For example, tasks [A (no parent), B (parent P), C (parent P)]
		// give {P: [B, C]}.
		Map parentTasksWithChildren = new HashMap();
		YFS_Task oTask;
		List childTaskList = null;
		Iterator taskIter = taskList.iterator();
		while (taskIter.hasNext()) {
			oTask = (YFS_Task) taskIter.next();
			if (!YFCObject.isVoid(oTask.getParent_Task_Id())) {
				childTaskList = (List) parentTasksWithChildren.get(oTask.getParent_Task_Id());
				if (childTaskList == null) {
					childTaskList = new ArrayList();
					parentTasksWithChildren.put(oTask.getParent_Task_Id(), childTaskList);
				}
				childTaskList.add(oTask);
			}
		}
		// getTaskObject reads the returned map as Parent_Task_Id to parent YFS_Task. The parent's
		// getChildTaskList supplies the objects it searches.
		return YFS_TaskCustomDBHome.getInstance().loadParentTasks(oEnv, parentTasksWithChildren);
	}

	/**
	 * Hands the whole input document to the custom DB home, which builds and runs the task query.
	 */
	public List getTaskList(YFSContext oEnv, YFCDocument inDoc) {
		return YFS_TaskCustomDBHome.getInstance().getTaskList(oEnv, inDoc);
	}

	public YFCDocument getTaskDetails(YFSContext oEnv, YFCElement eInput, String sAPIName) {
		// Loads the task named by the input element and renders its details under the given API
		// name.
		YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, eInput);
		return oTask.getTaskDetails(sAPIName);
	}

	public YFCDocument registerTaskInProgress(YFSContext oEnv, YFCDocument inpDoc) {
		YFCElement inElem = inpDoc.getDocumentElement();
		   if (cat.isDebugEnabled()) {
				cat.debug("API registerTaskInProgress input element " + inElem.toString());
		   }  
	
        YFS_Task oTask = null;
        // TaskId from the input is the key used to look up the task in the serial-range expansion
        // below.
        String sTaskId = inElem.getAttribute("TaskId");
        if (YFCObject.isVoid(sTaskId)) {
            PLTQueryBuilder oPLT =  new PLTQueryBuilder();
            oPLT.appendString("TASK_ID", "=", sTaskId);        
            oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);        
     
        }
        // Expansion needs Inventory/SerialNumberDetails/SerialRangeList with child ranges. A range
        // with neither FromSerialNo nor ToSerialNo is skipped.
        if (!YFCObject.isVoid(inElem.getChildElement("Inventory"))) {
            YFCElement serialElem = inElem.getChildElement("Inventory").getChildElement("SerialNumberDetails");
            if (!YFCObject.isVoid(serialElem)) {
                YFCElement serialRangeList = serialElem.getChildElement("SerialRangeList");
                if (!YFCObject.isVoid(serialRangeList)) {
                    if (serialRangeList.hasChildNodes()) {
                        Iterator rangeIter = serialRangeList.getChildren();
                        while (rangeIter.hasNext()) {
                            YFCElement serialRange = (YFCElement) rangeIter.next();
                            if (!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))) {
                                cat.debug(
                                    "API registerTaskInProgress calling getSerialNumbers : FromSerialNo"
                                        + serialRange.getAttribute("FromSerialNo") + " ToSerialNo"
                                        + serialRange.getAttribute("ToSerialNo"));
                                // The ship node key comes from the request's Node attribute. It
                                // feeds both the node item lookup and the serial-number calls for
                                // this range.
                                String sShipNode =
                                    INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(
                                        oEnv,
                                        inElem.getAttribute("Node"));
                                String sItemId =
                                    inElem.getChildElement("Inventory").getAttribute("ItemId");
                                String sProductClass =
                                    inElem.getChildElement("Inventory").getAttribute(
                                        "ProductClass");
                                String sUOM =
                                    inElem.getChildElement("Inventory").getAttribute(
                                        "UnitOfMeasure");
                                PLTQueryBuilder oPLT =  new PLTQueryBuilder();
                                oPLT.appendString("TASK_ID", "=", sTaskId);        
                                // The task is reloaded for each range by TaskId. Its enterprise
                                // key gives the inventory organization that owns the item.
                                oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);
                                String sInventoryOrg =
                                    YCPFactory.getInstance().getOrganization(oEnv,
                                        oTask.getEnterprise_Key()).getInventory_Organization_Code();

                                String sOrgCode = sInventoryOrg;           
                                PLTQueryBuilder oPLT2 =  new PLTQueryBuilder();
                                oPLT2.appendString("ORGANIZATION_CODE", "=", sOrgCode);
                                // The catalog organization belongs to the organization whose code
                                // equals the inventory organization code. If no such organization
                                // is found, it stays empty, and generateSerialNumbers receives the
                                // empty value.
                                YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, oPLT2);
                                String sCatOrg = "";
                                if(!YFCObject.isVoid(oOrg)){
                                    sCatOrg = oOrg.getCatalog_Organization_Code();                 
                                }
                                // The inventory item is resolved through the cache from item id,
                                // unit of measure, product class and inventory organization. Its
                                // key identifies the item for getSerialNumbers.
                                YFS_Inventory_Item oInvItem =
                                    INVFactory
                                        .getCache(oEnv)
                                        .getInventoryItem(
                                            oEnv,
                                            sItemId,
                                            sUOM,
                                            sProductClass,
                                            sInventoryOrg);

                                String sInventoryItemKey = oInvItem.getInventory_Item_Key();
                                //check for Serial capture required							
                                YFS_Item oItem =
                                    YCMFactory.getInstance().getItemFactory().getNodeItemDetails(
                                        oEnv,
                                        sShipNode,
                                        sInventoryOrg,
                                        sItemId,
                                        sUOM,
                                        "",
                                        "");
                                // Whether the item needs serial capture for INVENTORY at this node
                                // decides where the serials come from. If it does, existing
                                // serials are fetched with getSerialNumbers; if not, a serial
                                // sequence is generated.
                                boolean isSerialCapture =
                                    oItem.isSerialCaptureRequired(
                                        "INVENTORY",
                                        sShipNode,
                                        sInventoryOrg);

                                YFCElement serialListElem = null;
                                if (isSerialCapture) {
                                    // getSerialNumbers receives the request element, so LocationId
                                    // is set on it first from the task's source location. The
                                    // attribute stays on the input that is passed on later.
                                    inElem.setAttribute("LocationId", oTask.getSource_Location_Id());
                                    serialListElem =INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(oEnv, inElem, serialRange, sShipNode, sInventoryItemKey);

                                    // An empty result for a capture-required range raises
                                    // INV80_030. The error carries the task's key, id and type,
                                    // plus the range bounds, so the caller can tell which range
                                    // produced nothing.
                                    if (YFCObject.isVoid(serialListElem)) {
                                        //throw error
                                        YFCException ex =
                                            new YFCException("INV80_030");
                                        if (!YFCObject.isVoid(oTask)) {
                                            ex.setAttribute("TaskKey", oTask.getTask_Key());
                                            ex.setAttribute("TaskId", oTask.getTask_Id());
                                            ex.setAttribute("TaskType", oTask.getTask_Type());
                                        }
                                        ex.setAttribute("FromSerialNo", serialRange.getAttribute("FromSerialNo"));
                                        ex.setAttribute("ToSerialNo", serialRange.getAttribute("ToSerialNo"));
                                        throw ex;
                                    }
                                } else {
                                        YFCElement eSerialSequence = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv, inElem, serialRange, sCatOrg, sItemId, sUOM);
                                        // If nothing is generated for a range, that range is
                                        // skipped: no SerialNumberDetail is added for it, and
                                        // processing moves to the next range.
                                        if (YFCObject.isVoid(eSerialSequence)) {
                                            continue;
                                        }
                                        serialListElem = eSerialSequence;

                                }
                                // Each returned child's SerialNo becomes a new SerialNumberDetail
                                // under SerialNumberDetails, alongside any details the request
                                // already had.
                                Iterator serialIter = serialListElem.getChildren();
                                while (serialIter.hasNext()) {
                                    YFCElement eSerial = (YFCElement) serialIter.next();
                                    String sSerialNo = eSerial.getAttribute("SerialNo");
                                    YFCElement serialDetailElem =
                                        serialElem.createChild("SerialNumberDetail");
                                    serialDetailElem.setAttribute("SerialNo", sSerialNo);
                                }
                            }
                        }
                    }
                    // The range list is removed after the ranges are handled, so later steps see
                    // only single serial details.
                    serialElem.removeChild(serialRangeList);
                    // Quantity is overwritten with the number of child nodes left under
                    // SerialNumberDetails. For example, one detail already in the request plus a
                    // range yielding three serials gives 4.
                    inElem.getChildElement("Inventory").setAttribute(
                        "Quantity",
                        serialElem.getChildNodes().getLength());
                }

            }
        }
        if (cat.isVerboseEnabled()) {
			cat.verbose("massaged input to registerTaskInProgress API :" + inElem.toString());
		} 

		// The enterprise key is empty when no task was loaded above.
		String eCode = YFCObject.isVoid(oTask)?"" :oTask.getEnterprise_Key();		
		//call BeforeTaskInProgress UserEXit		
		inpDoc = callBeforeTaskInProgressUE(oEnv,inpDoc,eCode);
		YFCElement root = inpDoc.getDocumentElement();
		// When no assignee is given, the task is assigned to the calling user.
		if (YFCObject.isVoid(root.getAttribute("AssignedToUserId"))) {
			root.setAttribute("AssignedToUserId", oEnv.getUserId());
		}

		// IsConsolidatedTask counts as false when the attribute is absent.
		boolean isDummyTask = root.getBooleanAttribute("IsConsolidatedTask", false);
		if (cat.isDebugEnabled()) {
			cat.debug("isDummyTask: " + isDummyTask);
		}

		// The task loaded for serial expansion is dropped. The task to register is resolved afresh
		// from the root, which the user exit may have changed.
		oTask = null;
		if (!isDummyTask) {
			// Asks the lookup to use the WAIT select method when it loads the stored task.
			root.setAttribute("SelectMethod", "WAIT");
			oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, root);
		} else {
			// A consolidated task is not loaded by key. It is built from the request XML and then
			// asked for its consolidated task object.
			oTask = YFS_Task.newInstance(oEnv);
			oTask.readXML(root);
			oTask = oTask.getConsolidatedTaskObject();
		}

		// Summary tasks cannot be registered. YCP0213 is raised with the task's key, id and type.
		if (YFCUtils.equals(oTask.getIs_Summary_Task(), "Y")) {
			YFCException ex = new YFCException("YCP0213");
			ex.setAttribute("TaskKey", oTask.getTask_Key());
			ex.setAttribute("TaskId", oTask.getTask_Id());
			ex.setAttribute("TaskType", oTask.getTask_Type());
			throw ex;
		}

		// Registration and the returned details both use the resolved task, and the details are
		// rendered for registerTaskInProgress.
		oTask.registerTaskInProgress(root);
		return oTask.getTaskDetails("registerTaskInProgress");		
	}	

	private YFCDocument callBeforeTaskInProgressUE(YFSContext oEnv,
			  YFCDocument inpDoc,String eCode) {
				   // The enterprise key chooses the user exit implementation. It stays empty when
				   // the input matches no stored task.
				   String taskECode ="";
		    cat.debug("YCPBeforeTaskInProgressUE: Input Document" +inpDoc);		
			try {	
				YFCElement rootElement = inpDoc.getDocumentElement();
				// The task is looked up by the key attributes of the input root, separately from
				// the enterprise key passed in by the caller.
				YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithKey(oEnv,rootElement);
				if(!YFCObject.isVoid(oTask))
				{
					taskECode = oTask.getEnterprise_Key();
				}
				cat.debug("YCPBeforeTaskInProgressUE: Enterprise Key" +taskECode);
				// Finds the implementation configured under ycp.ue.beforeTaskInProgress.class for
				// that enterprise. A null result means the input document is returned unchanged.
				YCPBeforeTaskInProgressUE ue = (YCPBeforeTaskInProgressUE) YFSUserExitHelper.getUserExit(oEnv,taskECode,"ycp.ue.beforeTaskInProgress.class");		
			  		
				if (ue != null) {
					YSCUserExitProxy proxy = (YSCUserExitProxy) ue;
					// The returned implementation is cast to YSCUserExitProxy, and YCP0053 is set
					// as its default error code before the call.
					proxy.setDefaultErrorCode("YCP0053");
					Document temp = ue.beforeRegisterTaskInProgress(oEnv.getEnvironment(),
							inpDoc.getDocument());
					// The user exit works on a plain DOM document. Its result is wrapped again so
					// callers still receive a YFCDocument.
					inpDoc = YFCDocument.getDocumentFor(temp);
				}
				return inpDoc;
			} catch (YFSUserExitException e) {
				// A user exit failure is rethrown as a YFCException, with a YCP0053 error detail
				// naming the user exit property.
				YFCException ex = new YFCException(e);
				YFCErrorDetails oError =new YFCErrorDetails("YCP0053", "ycp.ue.beforeTaskInProgress.class");
				throw ex.addError(oError);
			}

		}
		
	
		private void massageInputForSerialRange(YFSContext oEnv, YFCElement root)
		     {  
				// getElementsByTagName finds Inventory elements at any depth under the root, so
				// each one's ranges are expanded separately.
				YFCNodeList<YFCElement> invNodeList = root.getElementsByTagName("Inventory");        
		        Iterator<YFCElement> invIte = invNodeList.iterator();
		        while (invIte.hasNext()) {
		        	YFCElement invElem = invIte.next();        	
		    		if (!YFCObject.isVoid(invElem)) {
		    	        YFCElement serialElem = invElem.getChildElement("SerialNumberDetails");
		    	        if (!YFCObject.isVoid(serialElem)) {
		    	            YFCElement serialRangeList = serialElem.getChildElement("SerialRangeList");
		    	            if (!YFCObject.isVoid(serialRangeList)) {
		    	                if (serialRangeList.hasChildNodes()) {
		    	                    Iterator rangeIter = serialRangeList.getChildren();
		    	                    while (rangeIter.hasNext()) {
		    	                        YFCElement serialRange = (YFCElement) rangeIter.next();
		    	                        if (!YFCObject.isVoid(serialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(serialRange.getAttribute("ToSerialNo"))) {
		    	                            cat.debug(
		    	                                "API registerTaskInProgress calling getSerialNumbers : FromSerialNo"
		    	                                    + serialRange.getAttribute("FromSerialNo") + " ToSerialNo"
		    	                                    + serialRange.getAttribute("ToSerialNo"));
		    	                            // The ship node key comes from OrganizationCode, or
		    	                            // from Node when OrganizationCode is missing. It stays
		    	                            // null when neither is set.
		    	                            String sShipNode = null;
		    	                            if(!YFCObject.isVoid(root.getAttribute("OrganizationCode"))){
		    	                            	sShipNode =
		    	                                    INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(
		    	                                        oEnv,
		    	                                        root.getAttribute("OrganizationCode"));
		    	                            }
		    	                            else if(!YFCObject.isVoid(root.getAttribute("Node"))){
		    	                            	sShipNode =
		    	                                    INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(
		    	                                        oEnv,
		    	                                        root.getAttribute("Node"));
		    	                            }
		    	                            String sItemId =invElem.getAttribute("ItemId");
		    	                            String sProductClass =invElem.getAttribute("ProductClass");
		    	                            String sUOM =invElem.getAttribute("UnitOfMeasure");
		    	                            // The task is looked up by TaskId, or by TaskKey when
		    	                            // TaskId is missing. It supplies the enterprise key
		    	                            // and the default product class.
		    	                            YFS_Task oTask = null;
		    	                            PLTQueryBuilder oPLT=  new PLTQueryBuilder();
		    	                            if(!YFCObject.isVoid(root.getAttribute("TaskId"))){
		    		    	                    oPLT.appendString("TASK_ID", "=", root.getAttribute("TaskId"));        
		    		    	                    oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		    	                            }
		    	                            else if(!YFCObject.isVoid(root.getAttribute("TaskKey"))){
		    	                            	oPLT.appendString("TASK_KEY", "=", root.getAttribute("TaskKey"));        
		    		    	                    oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		    	                           }
		    	                            String sInventoryOrg =YCPFactory.getInstance().getOrganization(oEnv,oTask.getEnterprise_Key()).getInventory_Organization_Code();
		    	                          
		    	                            // When the Inventory element has no ProductClass, the
		    	                            // task's product class is used.
		    	                            if(YFCObject.isVoid(sProductClass)){
		    	                            	sProductClass = oTask.getProduct_Class();
		    	                            }

		    	                            
		    	                            YFS_Inventory_Item oInvItem =
		    	                                INVFactory
		    	                                    .getCache(oEnv)
		    	                                    .getInventoryItem(
		    	                                        oEnv,
		    	                                        sItemId,
		    	                                        sUOM,
		    	                                        sProductClass,
		    	                                        sInventoryOrg);

		    	                            String sInventoryItemKey = oInvItem.getInventory_Item_Key();
		    	                            // Unlike the in-progress path, there is no
		    	                            // serial-capture check here and no generation branch:
		    	                            // every range is resolved through getSerialNumbers.
		    	                            YFCElement serialListElem =
		    	                                INVFactory.getInstance().getINVSerialSequenceManager().
		    	                                    getSerialNumbers(oEnv,
		    	                                        root,
		    	                                        serialRange,
		    	                                        sShipNode,
		    	                                        sInventoryItemKey);
		    	                            Iterator eSerialIter = serialListElem.getChildren();
		    	                            while (eSerialIter.hasNext()) {
		    	                                YFCElement eSerial = (YFCElement) eSerialIter.next();
		    	                                String sSerialNo = eSerial.getAttribute("SerialNo");
		    	                                // Each detail is built in its own small document and
		    	                                // then imported under SerialNumberDetails.
		    	                                YFCElement serialDetailElem = YFCDocument.createDocument("SerialNumberDetail").getDocumentElement();
		    	                                serialDetailElem.setAttribute("SerialNo", sSerialNo);
		    	                                serialElem.importNode(serialDetailElem);	    	                                    	
		    	                            }
		    	                        }
		    	                    }
		    	                }
		    	                // The processed range list is removed. Quantity is not recomputed
		    	                // on this path.
		    	                serialElem.removeChild(serialRangeList);
		    	            }
		    	            // SerialNumberDetail children with no SerialNo are then dropped,
		    	            // whether they came from the request or from expansion.
		    	            Iterator serialDetailIter = serialElem.getChildren();
		                    while(serialDetailIter.hasNext()){
		                        YFCElement eSerialNumberDetail = (YFCElement)serialDetailIter.next();
		                        if(YFCObject.isVoid(eSerialNumberDetail.getAttribute("SerialNo"))){
		                            serialElem.removeChild(eSerialNumberDetail);
		                        }
		                    }
		    	        }
		    		}
		        }	
		     }

	public YFCDocument registerTaskCompletion(YFSContext oEnv, YFCDocument inpDoc) {
		   YFCElement root = inpDoc.getDocumentElement();
		   if (cat.isDebugEnabled()) {
				cat.debug("API registerTaskCompletion input element " + root.toString());
		   }
		   // Serial ranges are expanded before the task is resolved, so both completion calls
		   // below see only single serial details.
		   massageInputForSerialRange(oEnv, root);
		   if (cat.isVerboseEnabled()) {
				cat.verbose("massaged input to registerTaskCompletion ::" + root.toString());
		     } 

			if (YFCObject.isVoid(root.getAttribute("AssignedToUserId"))) {
				root.setAttribute("AssignedToUserId", oEnv.getUserId());
			}

			boolean isDummyTask = root.getBooleanAttribute("IsConsolidatedTask", false);
			// TaskCompletionOffline counts as false when absent. When true, the summary-task check
			// is skipped and a different completion call is used.
			boolean isOfflineTaskCompletion = root.getBooleanAttribute("TaskCompletionOffline", false);
			YFS_Task oTask = null;

			if (!isDummyTask) {
				root.setAttribute("SelectMethod", "WAIT");
				oTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(oEnv, root);
			} else {
				oTask = YFS_Task.newInstance(oEnv);
				oTask.readXML(root);
				oTask = oTask.getConsolidatedTaskObject();
			}

			//Skip the "Is Summary Task" check for offline task completion
			if (!isOfflineTaskCompletion && YFCUtils.equals(oTask.getIs_Summary_Task(), "Y")) {
				YFCException ex = new YFCException("YCP0213");
				ex.setAttribute("TaskKey", oTask.getTask_Key());
				ex.setAttribute("TaskId", oTask.getTask_Id());
				ex.setAttribute("TaskType", oTask.getTask_Type());
				throw ex;
			}

			// Offline completion calls registerTaskCompletionWithProxy, which takes no argument,
			// so the expanded root is not passed to it. Online completion hands the root to the
			// task.
			if (isOfflineTaskCompletion) {
				oTask.registerTaskCompletionWithProxy();
			} else {
				oTask.registerTaskCompletion(root);
			}
			// The response is the task's details rendered for registerTaskCompletion.
			return oTask.getTaskDetails("registerTaskCompletion");
	}	

	private String getApplicationId(YFCDocument inpDoc) {
		YFCElement root = inpDoc.getDocumentElement();
		// Reads ApplicationId from the request's root element.
		String applicationId = root.getAttribute("ApplicationId");
		
		// default to WMS when no application id is passed
		if (YFCObject.isVoid(applicationId)) {
			applicationId = "WMS";
		}

		return applicationId;
	}

	public List getNextTaskList (YFSContext oEnv, YFCDocument inXML)
	{			
		// A new scheduler is created for each call, so no scheduler state carries over between
		// calls.
		YCPTaskScheduler scheduler  = new YCPTaskScheduler ();
		return scheduler.getNextTaskList(oEnv, inXML.getDocumentElement());
	}

	
	
	public List rejectTasks(YFSContext oEnv, List taskList)
	{
		// A new lock helper is created for each call, and its rejection result is returned as is.
		YCPLockTask lockTask = new YCPLockTask ();
		return lockTask.rejectTasks(oEnv, taskList);
	}

	
	public List acceptTasks (YFSContext oEnv, List taskList, String sUserId, String sApplicationId)
	{
		YCPLockTask lockTask = new YCPLockTask ();
		// Acceptance goes to a new lock helper with the given user and application id, and the
		// fifth argument is passed as null.
		return lockTask.acceptTasks(oEnv, taskList, sUserId, sApplicationId, null);	}
}
