package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCPTaskScheduler extends YCPTaskSchedulerHelper 
 {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPTaskScheduler.class);


	public static void main(String[] args) {
		try {
			// Standalone test entry: reads a fixed input file, runs getNextTask and always commits
			// because sCommit is fixed to 1.
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			File x = new File("c:/TestData/getNextTask.txt");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			YCPTaskScheduler o = new YCPTaskScheduler();
			YFCDocument outDoc = o.getNextTask(oEnv, doc);

			cat.debug("OutDoc:" + outDoc.getString());
			String sCommit = "1";
			if (YFCUtils.equals(sCommit, "1")) {
				oEnv.commit();
				System.out.println("committed");
			} else {
				oEnv.rollback();
				System.out.println("rollback");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public List getNextTaskList(YFSContext oEnv, YFCDocument inDoc) {
		List taskList = new ArrayList();
		YFCElement eRoot = inDoc.getDocumentElement();
		cat.debug("eRoot in getNextTaskList of YCPTaskScheduler is " + eRoot);
		if (eRoot != null) {
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YCPGenericInputStruct struct = new YCPGenericInputStruct();
			struct.setInputElement(eRoot);
			struct.setError(false);
			epr.invokeExtensions(oEnv, "com.pelmevel.ycp.ep.beforeGetNextTaskListEP", struct);
			// Stops early with an empty list when the user has no task availability, skipping the
			// proxy and the scheduler.
			if (!YFS_User_ActivityCustomDBHome.getInstance().getTaskAvailability(oEnv, inDoc)) 
				return taskList;
		}
		
		YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
		cat.debug("application id is: " + getApplicationId(inDoc));
		YCPApplicationProxyInterface o = handler.getApplicationProxyClass(this.getApplicationId(inDoc));
		cat.debug("application id is: " + o);
		if (o != null) {
			taskList = o.getNextTaskList(oEnv, inDoc);
		} else {
			// Fallback to the built-in scheduler when no proxy class is registered for the
			// application id.
			taskList =  getNextTaskList(oEnv, eRoot );					
			if (taskList == null) {
				taskList = new ArrayList();
			}
		}
		
		// An empty result marks the user as having no tasks available, so later calls return at
		// the availability check.
		if (taskList.size() == 0) {
			YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForUser(oEnv, inDoc.getDocumentElement().getAttribute("UserId"), false);  
			if (o != null) {
				o.clearUserPresence(oEnv, eRoot.getAttribute("OrganizationCode"), eRoot.getAttribute("UserId"));
			}
		}
		return taskList;
	}
	
	private String getApplicationId(YFCDocument inDoc) {
		YFCElement root = inDoc.getDocumentElement();
		// An absent or void ApplicationId defaults to WMS.
		String applicationId = root.getAttribute("ApplicationId");
		if (YFCCommon.isVoid(applicationId)) {
			applicationId = "WMS";
		}
		return applicationId;
	}
	
	public List getNextTaskList(YFSContext oEnv, YFCElement eRoot) {
		cat.debug("eRoot in getNextTaskList of YCPTaskScheduler is " + eRoot);
		List taskList = new ArrayList();	
		validateInputXML(oEnv, eRoot);
		boolean bAutoAccept = eRoot.getBooleanAttribute("AutoAccept", false);
		boolean bConsolidateAcrossBatchReference = eRoot.getBooleanAttribute("ConsolidateAcrossBatchReference",false);
		if (cat.isDebugEnabled())
			cat.debug("Auto Accept Mode: " + bAutoAccept);
		String sUserId = eRoot.getAttribute("UserId");
		cat.debug("Calling excute");
		if (YFCObject.equals(eRoot.getAttribute("DoNotConsiderPreSuggestedTasks"), "Y")) {
			cat.debug("Do Not Consider Tasks that are already in Suggested status and Assigned to this User.");
			// Sets state on this scheduler instance, so the flag persists for later calls on the
			// same object.
			setDoNotConsiderPreSuggestedTasks(true);
		}
		if(bConsolidateAcrossBatchReference){
			setConsolidateAcrossBatchReference(true);
		}
		// The returned list is expected to contain YFS_Task objects; the sort below casts each
		// element.
		List oMasterTaskList = (List) execute(oEnv, bAutoAccept, sUserId);
		cat.debug("oMasterTaskList size obtained after execute is "
				+ oMasterTaskList);
		taskList = getSortedTaskList(oMasterTaskList);
		cat.debug("taskList of getNextTaskList in YCPTaskScheduler is "
				+ taskList);
		if (isTaskFound())
			eRoot.setAttribute("TasksFound", "Y");
		else
			eRoot.setAttribute("TasksFound", "N");
		
		return taskList;
	}
	private List getSortedTaskList(List oTaskList) {
		// Returns null for a null or empty input, so callers checking size must handle null.
		if(YFCObject.isVoid(oTaskList)) return null;
		List oRetList = new ArrayList();
		List openTaskList = new ArrayList();		
		Iterator oIter = oTaskList.iterator();
		// Tasks in status 1100 are moved to the end of the list
		while(oIter.hasNext()) {
			YFS_Task oTask = (YFS_Task)oIter.next();
			// Order within each group is kept; only the status 1100 tasks are moved after all
			// others.
			if(!YFCObject.equals("1100", oTask.getTask_Status()))
				oRetList.add(oTask);
			else
				openTaskList.add(oTask);
		}
		oRetList.addAll(openTaskList);				
		return oRetList;
	}

	public YFCDocument getNextTask(YFSContext oEnv, YFCDocument inDoc) {
		List taskList = getNextTaskList(oEnv, inDoc);
		YFCElement eRoot = inDoc.getDocumentElement();
		// Sorting and max-scan removal happen only on request, and the removal mutates the list
		// returned by getNextTaskList.
		if(eRoot.getBooleanAttribute("ForSorting")){
			removeTasksThatReqMaxScans(oEnv,taskList);
			Collections.sort(taskList,new TaskComparator());
		}
		YFCDocument outDoc = getOutputXML(oEnv, eRoot.getAttribute("UserId"), taskList, "getNextTask");
		// TasksFound was set on the input root by the element-based overload; removing it copies
		// it to the output and leaves the input as it was.
		outDoc.getDocumentElement().setAttribute("TasksFound", inDoc.getDocumentElement().removeAttribute("TasksFound"));
		cat.debug(outDoc.getString());
		return outDoc;
	}

	/**
	 * Returns a Map which contains multiple keys.Each unique Target Location
	 * Id is the key and is mapped to a list which contains all the tasks that
	 * have this target location id. Tasks without a target location are skipped.
	 * @param oEnv
	 * @param taskList
	 */
	private Map sortTasksBasedOnTargetLocation(YFSContext oEnv,List taskList){
		Map TargetLoc = new HashMap();

		
		
		Iterator i= taskList.iterator();
		while (i.hasNext()){
			YFS_Task task = (YFS_Task) i.next();
			String sTargetLoc = task.getTarget_Location_Id();
			if(!YFCObject.isVoid(sTargetLoc) ){
				// Appends to the list already stored in the map; the new ArrayList created first
				// is discarded.
				if(TargetLoc.containsKey(sTargetLoc)){
					List L = new ArrayList();
					L=(List)TargetLoc.get(sTargetLoc);
					L.add(task);
				}else{
					List L = new ArrayList();
					L.add(task);
					TargetLoc.put(sTargetLoc,L);
				}
			}
		}
		return TargetLoc;
	}


	/**
	 * Groups the tasks by target location and removes from the list the group
	 * of tasks that needs the most scans (two per unit of quantity).
	 * The list is returned unchanged when there is at most one target location,
	 * when it holds a single task, or when a task has a source LPN but no item.
	 * @param oEnv
	 * @param taskList
	 */
	private List removeTasksThatReqMaxScans(YFSContext oEnv,List taskList){
		double maxScans=0;
		double NumScansRequired;
	    double quantity;
	    String item;
	    String sTargetLoc=null;
		Map TargetLoc = new HashMap();
		TargetLoc = sortTasksBasedOnTargetLocation(oEnv,taskList);
		
		//If at most one target location is found there is nothing to remove
		//Just return the original task list
		if(TargetLoc.size()<= 1) return taskList;
		
		Iterator i=TargetLoc.keySet().iterator();
		while(i.hasNext()){
			NumScansRequired=0;
			String sKey = (String)i.next();
			List tasks =(List)TargetLoc.get(sKey);
			Iterator j=tasks.iterator();
			while(j.hasNext()){
				YFS_Task oTask = (YFS_Task) j.next();
				String sourceLpnNo=oTask.getSource_LPN_No();
				quantity =oTask.getQuantity();
				item = oTask.getItem_Id();
				// Operator precedence groups this as (LPN set and item void) or single task;
				// either case aborts the whole removal and returns the list untouched, even after
				// other groups were counted.
				if((!YFCObject.isVoid(sourceLpnNo))&& YFCObject.isVoid(item) ||taskList.size()== 1)
					return taskList;
				// Each unit of quantity counts as two scans, e.g. two tasks of quantity 3 and 1
				// give 2*3 + 2*1 = 8.
				NumScansRequired=NumScansRequired + (2*quantity);
			}
			// Uses >= so that on equal scan totals the group seen later in the map's key order
			// wins; an all-zero quantity still selects a group because maxScans starts at 0.
			if(NumScansRequired >= maxScans){
				maxScans = NumScansRequired;
				sTargetLoc=sKey;
			}
		}
		List removeTasks =(List)TargetLoc.get(sTargetLoc);
		Iterator k=removeTasks.iterator();
		while(k.hasNext()){
			YFS_Task removeTask= (YFS_Task) k.next();
			// Removes by equals on the task object, so every task of the chosen target location
			// leaves the caller's list in place; tasks with no target location are never removed.
			taskList.remove(removeTask);
			cat.debug("Task that got removed because of maxScans:"+ removeTask.getTask_Id());
		}
		return taskList;
	}

	private class TaskComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compare((YFS_Task)arg0,(YFS_Task)arg1);
		}

		/**
		 * Compares the priority of 2 tasks. If they are both the same
		 * the target location id of the tasks are compared to see which one comes
		 * before the other one.(Similar to alphabetical order)
		 * @param arg0
		 * @param arg1
		 */
		private int compare(YFS_Task arg0,YFS_Task arg1){
			Long p1=new Long(arg0.getTask_Priority());
			Long p2=new Long(arg1.getTask_Priority());
			int ret =0;
			// Ascending priority: the lower numeric priority sorts first, ties fall back to target
			// location order.
			ret = p1.compareTo(p2);
			if(ret == 0){
				String sTargetLoc1= arg0.getTarget_Location_Id();
				String sTargetLoc2= arg1.getTarget_Location_Id();
				// A null target location is treated as a single space so compareTo cannot throw
				// and such tasks sort before most location ids.
				if(YFCObject.isNull(sTargetLoc1)) sTargetLoc1=" ";
				if(YFCObject.isNull(sTargetLoc2)) sTargetLoc2=" ";
				return sTargetLoc1.compareTo(sTargetLoc2);			
			}
			//The bigger priority will occur last, so return the int that results 
			//from the comparison
			return ret;		
		}
	}
}
