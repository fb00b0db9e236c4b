package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCBatchKeyMapStruct;
import com.pelmevel.shared.ysc.struct.YSCEffortCalculationStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Batch entity that adds the derived attributes, a count-sheet print list and extension hooks on
 * top of the generated YFS_Batch.
 */
public class YFS_BatchImpl extends YFS_Batch {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_TaskImpl.class);

	// Builds the batch key map and lets extensions add further attributes to it.
	public Map getKeyBuf() {

		
		Map oMap = new HashMap();
		oMap.put("TaskType", getTask_Type());
		oMap.put("OrganizationCode", getOrganization_Code());
		oMap.put("Status", getStatus());
		oMap.put("ActivityGroupId",getTaskType().getActivity_Group_Id());

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YSCBatchKeyMapStruct oStruct = new YSCBatchKeyMapStruct();
		oStruct.setKeyMap(oMap);
		oStruct.setBatch(this);

		// Extensions receive the map already filled with the four base keys, and the batch itself
		// through setBatch.
		epr.invokeExtensions(getContext(),
			"com.pelmevel.ysc.ep.addAttributeToBatchPkeyMapEP", oStruct);
		return oStruct.getKeyMap();
	}

	/**
	 * 
	 * @param doc YFCDocument object.
	 * @param template YFCElement object having Batch details 
	 * @param elementName
	 * @return XMLElement containing requested attributes.
	 */
	
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {

		boolean printListElementRequired = false;
		boolean currentInvListPassed=false;
		
		YFCElement root = super.getXML(doc, template, elementName);

		if (template.hasAttribute("Node")) {
			root.setAttribute("Node",YFS_Ship_NodeCustomDBHome.getNodeFromOrganization((YFSContext) getDBContext(), getOrganization_Code()));
		}
		
		if (template.hasAttribute("ActivityGroupId")) {
			root.setAttribute("ActivityGroupId",getTaskType().getActivity_Group_Id());
		}

		setBatchStatusDesc(template, root);
		
		// Only batches whose task type belongs to the COUNT activity group have their Task rows
		// reordered, by SourceLocationId, then LPN, then ItemID.
		if (YFCObject.equals(getTaskType().getActivity_Group_Id(),"COUNT"))
		{
			cat.debug("Sorting the count batch:");
			
			/* Pick up the child element, Tasks */
			YFCElement tasksElem = root.getChildElement("Tasks");
			YFCNodeList taskListElem;
			if (tasksElem != null)
			{
			  taskListElem = tasksElem.getElementsByTagName("Task");
			  if (taskListElem != null && taskListElem.getLength() > 0)
			  {
			    // The Task nodes are copied out, detached, sorted and re-appended, so the Tasks
			    // element ends up holding them in sorted order.
			    ArrayList tempNodeList = new ArrayList();
			  	
			  	for (int i = 0;i < taskListElem.getLength();i++)
			  	{
			  		tempNodeList.add(taskListElem.item(i));
			  	}
				
			  	for (int j = 0;j < taskListElem.getLength();j++)
			  	{
			  		tasksElem.removeChild(taskListElem.item(j));
			  	}
				
			  	Collections.sort(tempNodeList,new CountTaskComparator());
				
			  	for (int k = 0;k < tempNodeList.size();k++)
			  	{
			  		tasksElem.appendChild((YFCNode) tempNodeList.get(k));
			  	}
			  }
			}
		}
		
		YFCElement printCountSheetListTemplate = template.getChildElement("PrintCountSheetList");
		if (printCountSheetListTemplate != null)
		{
			printListElementRequired = true;
		}
		
		YFCElement tempTasksElem = template.getChildElement("Tasks");
		if (tempTasksElem != null)
		{
			YFCElement tempTaskElem = tempTasksElem.getChildElement("Task");
			if (tempTaskElem != null)
			{
				if (tempTaskElem.getChildElement("CurrentInventoryList") != null)
				{
					currentInvListPassed = true;
				}
			}
		}
		
		// Both conditions must hold. Without CurrentInventoryList in the template, the per-task
		// inventory chain read below would not be in the output.
		if (currentInvListPassed && printListElementRequired)
		{
		    /*
		     * Do the sorting on batch and create printcountsheetlist.
		     */
	
		    cat.debug("Sorting the count batch and constructing PrintCountSheetList");
		    
		    /* Create a local empty child element, PrintCountSheetList */
			YFCElement printList = root.createChild("PrintCountSheetList");
			
 			/* Pick up the child element, Tasks */
			 YFCElement tasksElem = (YFCElement) root.getElementsByTagName("Tasks").item(0);

			 /* Pick up the childelement's child rows, Task and put them in a NodeList object*/
			 YFCNodeList taskElems = tasksElem.getElementsByTagName("Task");

			 // Each Task must carry CurrentInventoryList/NodeInventory/LocationInventoryList. Each
			 // LocationInventory must carry InventoryItem/Item/PrimaryInformation and
			 // ItemInventoryDetailList. The chain is read without null checks.
			 for (int i=0;i < taskElems.getLength();i++)
			 {
				 /* Pick up the TaskElement, taskElem object from the tasksElem object*/
				 YFCElement taskElem = (YFCElement) taskElems.item(i);
				 /* Pick up the TaskElement, cilElem object from the taskElem object*/
				 YFCElement cilElem = (YFCElement) taskElem.getElementsByTagName("CurrentInventoryList").item(0);
				 /* Pick up the TaskElement, nodeinvElem object from the cilElem object*/
				 YFCElement nodeinvElem = (YFCElement) cilElem.getElementsByTagName("NodeInventory").item(0);
				 /* Pick up the TaskElement, locinvlistElem object from the nodeinvElem object*/
				 YFCElement locinvlistElem = (YFCElement) nodeinvElem.getElementsByTagName("LocationInventoryList").item(0);
				 /* Pick up the TaskElement, locinvElem object from the locinvlistElem object*/
				 YFCNodeList locinvElems = locinvlistElem.getElementsByTagName("LocationInventory");
				 
				 for (int j=0;j < locinvElems.getLength();j++)
				 {
					 /* Pick up the TaskElement, locinvElem object from the locinvElems object*/
					 YFCElement locinvElem = (YFCElement) locinvElems.item(j);
					 /* Pick up the TaskElement, invitemElem object from the locinvElem object*/
					 YFCElement invitemElem = (YFCElement) locinvElem.getElementsByTagName("InventoryItem").item(0);
					 /* Pick up the TaskElement, itemElem object from the invitemElem object*/
					 YFCElement itemElem = (YFCElement) invitemElem.getElementsByTagName("Item").item(0);
					 /* Pick up the TaskElement, itemprininfoElem object from the itemElem object*/
					 YFCElement itemprininfoElem = (YFCElement) itemElem.getElementsByTagName("PrimaryInformation").item(0);
					 /* Pick up the TaskElement, iteminvdetlistElem object from the locinvElem object*/
					 YFCElement iteminvdetlistElem = (YFCElement) locinvElem.getElementsByTagName("ItemInventoryDetailList").item(0);
					 /* Pick up the TaskElement, iteminvdetElems object from the iteminvdetlistElem object*/
					 YFCNodeList iteminvdetElems = iteminvdetlistElem.getElementsByTagName("ItemInventoryDetail");
					 
					 // One PrintItem is written per ItemInventoryDetail, so a location holding
					 // three details yields three print lines for the same task.
					 for (int k=0;k < iteminvdetElems.getLength();k++)
					 {
						 /* Pick up the TaskElement, iteminvdetElem object from the iteminvdetElems object*/
						 YFCElement iteminvdetElem = (YFCElement) iteminvdetElems.item(k);
						 
						 String CaseId = iteminvdetElem.getAttribute("CaseId");
						 String PalletId = iteminvdetElem.getAttribute("PalletId");
						 String LPN = "";
						 
						 // A CaseId takes precedence over a PalletId. With neither, LPN stays
						 // empty.
						 if (CaseId.length() > 0)
						 {
							 LPN = CaseId;
						 }
						 else if (PalletId.length() > 0)
						 {
							 LPN = PalletId;
						 }

						 /* 
						  * Create an itemelem named PrintItem with the attributes of SourceLocationId,SourceSortSequence,TaskId,ItemID,ProductClass,Quantity,ShortDescription,Description,LPN and add it as a child to the printcountsheetlist element.
						  * Create an empty child element, PrintItem in this parent printList object and add the attributes to the child.
						  */
						 YFCElement printItem = printList.createChild("PrintItem");
						 printItem.setAttribute("SourceLocationId",taskElem.getAttribute("SourceLocationId"));
						 printItem.setAttribute("SourceSortSequence",taskElem.getAttribute("SourceSortSequence"));
						 printItem.setAttribute("TaskId",taskElem.getAttribute("TaskId"));
						 printItem.setAttribute("ItemID",invitemElem.getAttribute("ItemID"));
						 printItem.setAttribute("ProductClass",invitemElem.getAttribute("ProductClass"));
						 printItem.setAttribute("Quantity",iteminvdetElem.getAttribute("Quantity"));
						 printItem.setAttribute("ShortDescription",itemprininfoElem.getAttribute("ShortDescription"));
						 printItem.setAttribute("Description",itemprininfoElem.getAttribute("Description"));
						 printItem.setAttribute("LPN",LPN);
					 }
				 }
				 
				 /*
				  * If the task has no location inventory, build the print item from the
				  * child element Inventory:
				   * 
				   * ItemId
				   * ProductClass
				   * 
				   * From Item related to Inventory get attributes:
				   * Description
				   * ShortDescription
				  */
				 if (locinvElems.getLength() == 0)
				 {
					/* Pick up the Inventory element from the taskElem object*/
					YFCElement invElem = (YFCElement) taskElem.getChildElement("Inventory");
					// A task with no LocationInventory still gets exactly one PrintItem, built
					// from its Inventory element. That element must be present. The Item and
					// PrimaryInformation children are optional, and Description and
					// ShortDescription stay empty when they are absent.
					String ItemId = invElem.getAttribute("ItemId");
					String ProductClass = invElem.getAttribute("ProductClass");
					String Description = "";
				 	String ShortDescription = "";
					
				 	if (invElem.getChildElement("Item") != null)
				 	{
				 	 	YFCElement itemElem = (YFCElement) invElem.getChildElement("Item");
				 	 	
				 	 	if (itemElem.getChildElement("PrimaryInformation") != null)
				 	 	{
				 	 		YFCElement priInfoElem = (YFCElement) itemElem.getChildElement("PrimaryInformation");
				 	 		Description = priInfoElem.getAttribute("Description");
				 	 		ShortDescription = priInfoElem.getAttribute("ShortDescription");
				 	 	}
				 	}
				 	/* 
					  * Create an itemelem named PrintItem with the attributes of SourceLocationId,SourceSortSequence,TaskId,ItemID,ProductClass,Quantity,ShortDescription,Description,LPN and add it as a child to the printcountsheetlist element.
					  * Create an empty child element, PrintItem in this parent printList object and add the attributes to the child.
					  */
					 YFCElement printItem = printList.createChild("PrintItem");
					 printItem.setAttribute("SourceLocationId",taskElem.getAttribute("SourceLocationId"));
					 printItem.setAttribute("SourceSortSequence",taskElem.getAttribute("SourceSortSequence"));
					 printItem.setAttribute("TaskId",taskElem.getAttribute("TaskId"));
					 printItem.setAttribute("ItemID",ItemId);
					 printItem.setAttribute("ProductClass",ProductClass);
					 // Quantity and LPN are left blank so the sheet shows an empty line for the
					 // counter to fill in.
					 printItem.setAttribute("Quantity","");
					 printItem.setAttribute("ShortDescription",ShortDescription);
					 printItem.setAttribute("Description",Description);
					 printItem.setAttribute("LPN","");

					 
				 }
			 }
			 
			 /*
			  * Begin Second Sort of data. Pick up the printitemlist and sort it. Remove the remaining item children of the printcountsheetlist and empty it.
			  */

			 if (root != null)
			 {
			  // This second sort orders the PrintItems by SourceLocationId, LPN and ItemID. Print
			  // items with equal keys are not reordered by TaskId or SourceSortSequence.
			  YFCElement printCountSheetElem = (YFCElement) root.getChildElement("PrintCountSheetList");
			  YFCNodeList printItemList = (YFCNodeList) printCountSheetElem.getElementsByTagName("PrintItem");
		
			  if (printItemList != null && printItemList.getLength() > 0)
			  {
				ArrayList tempNodeList = new ArrayList();
				
				for (int i = 0;i < printItemList.getLength();i++)
				{
					tempNodeList.add(printItemList.item(i));
				}
				
				for (int j = 0;j < printItemList.getLength();j++)
				{
					printCountSheetElem.removeChild(printItemList.item(j));
				}
				
				Collections.sort(tempNodeList,new CountTaskComparator());
					
				for (int k = 0;k < tempNodeList.size();k++)
				{
					printCountSheetElem.appendChild((YFCNode) tempNodeList.get(k));
				}
			   }
			}
			
			 // insert blank lines in PrintCountSheetList
			 if (root != null)
			 {
				 // The sorted PrintItems are detached here and handed to insertEmptyLines, which
				 // re-appends them with separators. This must run after the sort, because
				 // separators are placed by comparing neighbours.
				 ArrayList tempNodeList = new ArrayList();
				 YFCElement printCountSheetElem = (YFCElement) root.getChildElement("PrintCountSheetList");
				 YFCNodeList printItemNodeList = printCountSheetElem.getElementsByTagName("PrintItem");
				 
				 if (printItemNodeList != null && printItemNodeList.getLength() > 0)
				 {
					 for (int i = 0;i < printItemNodeList.getLength();i++)
					 {
						 tempNodeList.add(printItemNodeList.item(i));
					 }					 
					 
					 for (int j = 0;j < printItemNodeList.getLength();j++)
					 {
						 printCountSheetElem.removeChild(printItemNodeList.item(j));
					 }
				 }
				 
				 // Runs even when the list is empty. In that case nothing is appended and
				 // PrintCountSheetList stays empty.
				 insertEmptyLines(tempNodeList,printCountSheetElem);
			 }
		}

		return root;
	}
	
	/**
	 * 
	 * @param tempNodeList--ArrayList of PrintItem nodes
	 * @param printCountSheetElem--Element
	 * @return Nothing
	 */
	
	private void insertEmptyLines(ArrayList tempNodeList, YFCElement printCountSheetElem)
	{
		String tempLocation = "";
		
		for (int j = 0;j < tempNodeList.size();j++)
		{
			YFCElement printItemElem = (YFCElement) tempNodeList.get(j);
			
			if (j == 0)
			{
				printCountSheetElem.appendChild((YFCNode) tempNodeList.get(j));
				tempLocation = printItemElem.getAttribute("SourceLocationId");
			}
			else
			{
				if (!tempLocation.equals(printItemElem.getAttribute("SourceLocationId")))
				{
					// create an empty node
					YFCElement emptyPrintItem = printCountSheetElem.createChild("PrintItem");
					
					emptyPrintItem.setAttribute("SourceLocationId","");
					emptyPrintItem.setAttribute("ItemID","");
					emptyPrintItem.setAttribute("ProductClass","");
					emptyPrintItem.setAttribute("Quantity","");
					emptyPrintItem.setAttribute("ShortDescription","");
					emptyPrintItem.setAttribute("Description","");
					emptyPrintItem.setAttribute("LPN","");
				}
				
				tempLocation = printItemElem.getAttribute("SourceLocationId");
				printCountSheetElem.appendChild(printItemElem);
			}
		}
	}
	
	/**
	 * Writes BatchStatusDesc when the template asks for it, or always when the template is null.
	 * The short description of the first BATCH_STATUS common code whose value equals the batch
	 * status is used. With no match, the attribute is not set.
	 */
	private void setBatchStatusDesc(YFCElement template, YFCElement root) {

		if(template==null || template.hasAttribute("BatchStatusDesc")){
		List colCommonCode = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), "BATCH_STATUS", null);
		if (colCommonCode.size() > 0) {
			Iterator i = colCommonCode.iterator();
			while (i.hasNext()) {
				YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
				if (YFCCommon.equals(oCommonCode.getCode_Value(), getStatus())) { // BatchStatusDesc
					root.setAttribute("BatchStatusDesc", oCommonCode.getCode_Short_Description());
					return;
				}
				cat.debug("CodeValue:" + oCommonCode.getCode_Value()+":DBValue:" + getStatus());
			}
		  }
		}
	}

	/*
	* Pick up the TaskObject from the Tasklist related to this Batch.
	* Matches on Task_Key when sTaskKey is given, otherwise on Task_Id.
	*
	* @param sTaskKey: Task Key
	* @param sTaskId : Task Id
	* @return the matching task, or null
	*/

	public YFS_Task getTaskObject(String sTaskKey, String sTaskId) {
		List taskList = getTaskList();
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			YFS_Task o = (YFS_Task) i.next();
			if (!YFCCommon.isVoid(sTaskKey)) {
				if (YFCCommon.equals(o.getTask_Key(), sTaskKey))
					return o;
			} else if (!YFCCommon.isVoid(sTaskId)) {
				if (YFCCommon.equals(o.getTask_Id(), sTaskId))
					return o;
			}
		}
		return null;
	}

	/**
	 * This method gets the TaskList with the transaction isolation level set to
	 * uncommitted, restoring the previous isolation level afterwards.
	 * 
	 */

	public List getTaskListUnCommited() {

		// -1 marks that the current level was never read. In that case the finally block leaves
		// the isolation level untouched, because there is nothing to restore.
		int level = -1;
		YFSContext ctx = (YFSContext) getDBContext();
		try {
			level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
			YFCEntityDBHome.setIsolationLevelUncommited(ctx);
			// The previous isolation level is restored in finally even if loading the task list
			// throws.
			return super.getTaskList();
		} finally {
			if (level != -1) {
				YFCEntityDBHome.resetIsolationLevel(ctx, level);
			}
		}

	}
	 
	/**
	 * Orders PrintItems by SourceSortSequence, then SourceLocationId, TaskId, LPN and ItemID,
	 * comparing one concatenated string per element.
	 */
	class PrintItemComparator implements Comparator {
		public int compare(Object arg1, Object arg2) {

			String sLoc1 = "";
			String sLPN1 = "";
			String sItem1 = "";
			String str1 = "";
			String sSort1 = "";
			String sTaskId1="";
				
			String sLoc2 = "";
			String sLPN2 = "";
			String sItem2 = "";
			String str2 = "";
			String sSort2 = "";
			String sTaskId2="";
				
			YFCElement inputElem1 = (YFCElement) arg1;
			YFCElement inputElem2 = (YFCElement) arg2;
				
			if (inputElem1 != null && inputElem2 != null) {
					
				// Pick up attributes
			    sLoc1 = inputElem1.getAttribute("SourceLocationId");
			    YFCUtils.RPAD(sLoc1,40);
			    sLPN1 = inputElem1.getAttribute("LPN");
			    YFCUtils.RPAD(sLPN1,40);
			    sItem1 = inputElem1.getAttribute("ItemID");
			    YFCUtils.RPAD(sItem1,40);
			    sSort1 = inputElem1.getAttribute("SourceSortSequence");
			    sTaskId1 = inputElem1.getAttribute("TaskId");
			    YFCUtils.RPAD(sTaskId1,40);
					
		        // The fields are joined with no separator, so the fields of differing lengths
		        // shift the later ones. For example, "A1" + "B" and "A" + "1B" produce the same
		        // key.
		        str1 = sSort1 + sLoc1 + sTaskId1 + sLPN1 + sItem1;
					
			    sLoc2 = inputElem2.getAttribute("SourceLocationId");
			    YFCUtils.RPAD(sLoc2,40);
			    sLPN2 = inputElem2.getAttribute("LPN");
			    YFCUtils.RPAD(sLPN2,40);
			    sItem2 = inputElem2.getAttribute("ItemID");
			    YFCUtils.RPAD(sItem2,40);
			    sSort2 = inputElem2.getAttribute("SourceSortSequence");
			    sTaskId2 = inputElem2.getAttribute("TaskId");
			    YFCUtils.RPAD(sTaskId2,40);
					
			    str2 = sSort2 + sLoc2 + sTaskId2 + sLPN2 + sItem2;
					
			    if (YFCUtils.compareStrings(str1,str2) < 0)
			    {
			    	return -1;
			    }
			    else if (YFCUtils.compareStrings(str1,str2) == 0)
			    {
			    	return 0;
			    }
			    else
			    {
			      return 1;
			    }
			}
			// Returns -1 when either element is null.
			return -1;
		}
	} 
	
	/**
	 * Orders elements by the concatenation SourceLocationId + LPN + ItemID, each padded to 40
	 * characters. It is used both for Task rows and for PrintItem rows.
	 */
	class CountTaskComparator implements Comparator {
		public int compare(Object arg1, Object arg2) {

			String sLoc1 = "";
			String sLPN1 = "";
			String sItem1 = "";
			String str1 = "";
				
			String sLoc2 = "";
			String sLPN2 = "";
			String sItem2 = "";
			String str2 = "";
				
			YFCElement inputElem1 = (YFCElement) arg1;
			YFCElement inputElem2 = (YFCElement) arg2;
				
			if (inputElem1 != null && inputElem2 != null) {
					
				// Pick up attributes
			    sLoc1 = inputElem1.getAttribute("SourceLocationId");
			    sLPN1 = inputElem1.getAttribute("LPN");
			    sItem1 = inputElem1.getAttribute("ItemID");
					
		        str1 = YFCUtils.RPAD(sLoc1,40) + YFCUtils.RPAD(sLPN1,40) + YFCUtils.RPAD(sItem1,40);
					
			    sLoc2 = inputElem2.getAttribute("SourceLocationId");
			    sLPN2 = inputElem2.getAttribute("LPN");
			    sItem2 = inputElem2.getAttribute("ItemID");

			    str2 = YFCUtils.RPAD(sLoc2,40) + YFCUtils.RPAD(sLPN2,40) + YFCUtils.RPAD(sItem2,40);
					
			    if (YFCUtils.compareStrings(str1,str2) < 0)
			    {
			    	return -1;
			    }
			    else if (YFCUtils.compareStrings(str1,str2) == 0)
			    {
			    	return 0;
			    }
			    else
			    {
			      return 1;
			    }
			}
			
			// Returns -1 when either element is null.
			return -1;
		}
	} 

	
	
	 
		public YFSContext getContext() {
			return (YFSContext) getDBContext();
		}


		/**
		 * Computes the remaining minutes lazily. Only when the stored value is null, the
		 * effort-calculation extensions run and their effort is stored, so later calls return the
		 * cached value without invoking the extensions again.
		 */
		public Long getRemaining_Minutes() {
			
			if(super.getRemaining_Minutes()==null){
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			
			YSCEffortCalculationStruct oStruct = new YSCEffortCalculationStruct();		
			oStruct.setBatch(this);
			epr.invokeExtensions(this.getContext(),"com.pelmevel.ysc.ep.beforeGetRemainingMinsComputeEffortEP", oStruct);
			
			// The effort is a primitive long, so if no extension sets it, it is stored as whatever
			// default the struct holds rather than null, and the computation is not repeated.
			long effort = oStruct.getEffort();
			super.setRemaining_Minutes(effort);
			}
			return super.getRemaining_Minutes();
			
			
		}
}
