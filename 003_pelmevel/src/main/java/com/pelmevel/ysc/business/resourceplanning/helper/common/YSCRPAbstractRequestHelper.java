/*
 * Turns a resource-planning request into planned-effort records, one per node, task type, planned
 * date type and resource pool, and returns them as XML. For each node that getNodes gives, the
 * request's attributes, and each line's, are matched against that node's planned-task condition
 * sets; each satisfied condition yields Task objects, which are grouped by the task types its
 * results name. Each group is then measured (tasks, pallets, cases, items, units, weight), priced
 * in minutes by the node's productivity type and copied once per resource pool. Subclasses supply
 * getNodes and may narrow filterRequestLines per node.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.common;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_Task_Cond_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Rslt;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Set;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Task_Type_Res_Pool;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPEntity;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.shared.ysc.struct.YSCItemUOMIsPalletStruct;
import com.pelmevel.shared.ysc.struct.YSCNumCasesInRequsetLineStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * The context field oCtx is written by loadEfforts and read by getMetrics, so these calls depend
 * on that order and an instance is not meant to run two requests at once.
 */
public abstract class YSCRPAbstractRequestHelper implements YSCRPRequestHelper {
	protected static final YFCLogCategory cat  = YFCLogCategory.instance(YSCRPAbstractRequestHelper.class);

	// gets the planned effort for the given request against each planned node.
	public final YFCDocument getPlannedEffort(
			YFSContext oEnv, YSCRPRequest request) {
		//  Prepare the return doc to contain list of planned tasks
		YFCDocument outDoc = YFCDocument.createDocument( YFS_Planned_TaskDBHome.getInstance().getListXMLName() ) ;
		YFCElement outRoot = outDoc.getDocumentElement();
 
	
		// get the list of all plannedTasks based on YFS_PLANNED_TASK_COND_SET table
		List plannedTasks = computePlannedTaskList( oEnv, request);
		
		//Get template from user context
		Object apiContextUserObjectKey=oEnv.getUserObject("getPlannedEffortApiName");
		// When the caller has left no API name in the context under "getPlannedEffortApiName", the
		// template registered for "getPlannedEffort" shapes the output.
		String apiName = apiContextUserObjectKey==null? "getPlannedEffort": apiContextUserObjectKey.toString(); 
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, apiName, null, null);
		// A missing template ends the call with error code YCP0048 before any planned task is
		// written to the output.
		if( template == null)
		{
			throw new YFCException("YCP0048");
		}
		YFCElement templateRoot = template.getDocumentElement();
		// A template root with no attributes at all means every root attribute is wanted;
		// otherwise each of EntityName, EntityKey and Reset is written only when the template
		// names it.
		if( templateRoot.getAttributes().size() == 0 || templateRoot.hasAttribute("EntityName") )
			outRoot.setAttribute("EntityName", request.getTableName() );
		if( templateRoot.getAttributes().size() == 0 || templateRoot.hasAttribute("EntityKey") )
			outRoot.setAttribute("EntityKey", request.getPrimaryKey() );
		if( templateRoot.getAttributes().size() == 0 || templateRoot.hasAttribute("Reset") )
			outRoot.setAttribute("Reset", "Y" );
		// The first child element of the template root serves as the template for each
		// planned-task element appended below.
		YFCElement tempPlannedTask = templateRoot.getFirstChildElement();
		if(cat.isDebugEnabled())
		{
			cat.debug("Template Obtained: " + tempPlannedTask);
		}
		Iterator i = plannedTasks.iterator();
		while( i.hasNext() )
		{
			// for each line in return list.
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
			// append <plannedtask> using YFS_Planned_Task.getXML()  
			outRoot.appendChild( oPlannedTask.getXML(outDoc,tempPlannedTask) );
		}
		// return the doc.
		return outDoc ;
	}
	
	// returns a list of planned tasks (YFS_PLANNED_TASK) for the given request based on YFS_PLANNED_TASK_COND_SET table.
	public final List computePlannedTaskList(YFSContext oEnv, YSCRPRequest request  ) 
	{
		// map to hold list tasks (List of TaskHolder objects) against tasktype .
		Map tasks = new HashMap();  
		// map to hold attributes for the given resource planning request
		Map attributeMap= new HashMap();
		// list of effort lines  
		List effortList = new ArrayList();
		
		// get the defined resource planning nodes for the given request
		String[] plannedNode= getNodes(request);
		// A null or empty node array skips all attribute loading and database work, so an empty
		// list comes back.
		if( plannedNode !=null && plannedNode.length !=0)
		{
			// compute the request line attributes required for resource planning condition computation
			loadAttributes(attributeMap,request);
			for( int i = 0 ; i < plannedNode.length; i++)
			{
				// compute the list of all tasks based on YFS_Planned_Task_Cond,YFS_Planned_Task_Cond_Set
				tasks.clear();
				// The request's own attributes are loaded once above and shared by all nodes,
				// while the task-type map is emptied for each node so efforts of one node never
				// include another node's tasks.
				loadTasks(oEnv,plannedNode[i],request,  attributeMap,tasks);
				// The tasks map is created once per request and is cleared at the start of each node.
				Iterator keyIterator = tasks.keySet().iterator();
				while( keyIterator.hasNext()) 
				{
					String taskType = (String) keyIterator.next();
					// compute efforts for all the planned tasks for the given request line 
					loadEfforts(oEnv,effortList,plannedNode[i],taskType,(List)tasks.get(taskType));
				}				
			}
			return effortList;
		}
		// The list is empty when getNodes gives no nodes.
		return effortList;
	}

	// computes the Planned_Task_Cond_Set satisfied for a given request by the attribute map.
	// computes the planned_task_cond for each task satisfied in the above set.
	// appends the task to the list of tasks that the  planned_task_cond results in
	protected final void loadTasks(YFSContext oEnv,String nodeKey,YSCRPRequest request, Map attributeMap,Map tasks)
	{
		// The base method returns every request line; a subclass may return only the lines that
		// concern this node.
		List requestLines= filterRequestLines( oEnv, nodeKey, request);
		
		// A request without lines is still evaluated once, using the request attributes alone and
		// a null line.
		if( requestLines.size()>0)
		{
			Iterator i = requestLines.iterator();
			while( i.hasNext())
			{
				YSCRPRequestLine line = (YSCRPRequestLine)  i.next();
				// Each line gets its own copy of the request attributes, overwritten by the keys
				// the line has.
				Map lineAttributeMap = new HashMap(attributeMap);
				// Line values replace request values under the same key, for example a line
				// Quantity overriding a request Quantity, only in this line's copy.
				loadAttributes(lineAttributeMap, line);
				loadTasks(oEnv, nodeKey,request, line,lineAttributeMap, tasks);
			}
		}
		else
		{
			loadTasks(oEnv, nodeKey,request, null,attributeMap, tasks);
		}
	}
	
	protected final void loadTasks(YFSContext oEnv,String nodeKey,YSCRPRequest request,YSCRPRequestLine line,
						     Map attributeMap,Map tasks)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// Every condition set of the node is read with no row limit, and each is evaluated on its
		// own, so one line can produce tasks from several sets.
		oPLT.appendWHERE().appendString("NODE_KEY", "=", nodeKey);				
		List condSetList = YFS_Planned_Task_Cond_SetDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);		
		Iterator iterConditionSet = condSetList.iterator();
		while(iterConditionSet.hasNext())
		{
			YFS_Planned_Task_Cond_Set plannedTaskCondSet= (YFS_Planned_Task_Cond_Set) iterConditionSet.next();
			loadTasksForConditionSet( oEnv,plannedTaskCondSet,request, line,attributeMap, tasks);
		}
	}
	
	protected final void loadTasksForConditionSet(YFSContext oEnv,YFS_Planned_Task_Cond_Set plannedTaskCondSet,
			YSCRPRequest request,YSCRPRequestLine line,Map attributeMap,Map tasks)
	{
		// With a line, quantityToPlan is what remains to be covered by this set's conditions;
		// without a line, quantity plays no part and stays zero.
		double quantityToPlan = 0;
		
		if(line != null) {
			quantityToPlan = line.getQuantity();
		}
		
		Iterator iterCond = plannedTaskCondSet.getPlanned_Task_CondList().iterator();
		// Conditions are tried in list order; for a line the loop stops once the whole quantity
		// has been covered, so later conditions only see what earlier ones left.
		while(iterCond.hasNext() && (line == null || YFCDoubleUtils.greaterThan(quantityToPlan, 0.0))) 
		{
			YFS_Planned_Task_Cond condition = (YFS_Planned_Task_Cond) iterCond.next();

			if(line != null) {
				if(quantityToPlan > 0) {
					if(cat.isDebugEnabled())
					{
						cat.debug("Quantity to plan: " + quantityToPlan);
					}
					//generate breakup into packages
					
					SortedMap packageOrder = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv, line.getItem_Id(), 
							line.getUom(), line.getProduct_Class(), request.getEnterprise_Code(), plannedTaskCondSet.getNode_Key(), quantityToPlan);
					
					if(cat.isDebugEnabled())
					{
						cat.debug("Size of package breakup: " + packageOrder.size());
					}

					// The package breakup is recomputed for each condition from the quantity still
					// to plan, and its keys are copied into a list so the index below can look
					// ahead to later package types.
					List packageList = new ArrayList(packageOrder.keySet());
					int numPackageTypes = packageList.size();

					for( int i = 0; i < numPackageTypes && YFCDoubleUtils.greaterThan(quantityToPlan, 0.0); i++ ) {
						YFS_Item_UOM uom = (YFS_Item_UOM) packageList.get(i);
						Number numPackages = (Number) packageOrder.get(uom);
						// A package type with a zero count yields no task and moves nothing
						// forward.
						if(numPackages.intValue() == 0) {
							continue;
						}

						double taskQuantity = uom.getQuantity();
						int numTasks = numPackages.intValue();

						// One Task stands for a single package of this UOM; numTasks records how
						// many identical packages it covers, instead of creating one Task per
						// package.
						Task task = new Task(oEnv, plannedTaskCondSet.getNode_Key(), this, request, line,taskQuantity, uom,attributeMap, condition) ;
						// A satisfied condition adds one TaskHolder to the list of every task type
						// named in its results, so one package group can count toward several task
						// types.
						if(task.isPlannable())
						{
							if(cat.isDebugEnabled())
							{
								cat.debug("Condition Satisfied is : "+ condition.getPlanned_Task_Cond_Key());
							}
							Iterator conditionResultIterator = condition.getPlanned_Task_Cond_RsltList().iterator();

							while( conditionResultIterator.hasNext() )
							{
								YFS_Planned_Task_Cond_Rslt oConditionResult = (YFS_Planned_Task_Cond_Rslt)conditionResultIterator.next();
								if( !tasks.containsKey(oConditionResult.getTask_Type() ))
									tasks.put(oConditionResult.getTask_Type(), new ArrayList());
								List taskList = (List)tasks.get(oConditionResult.getTask_Type());
								// append the task holder to the task
								taskList.add( new TaskHolder(task, oConditionResult.getPlanned_Date_Type(), numTasks) );
							}
							// Example: 3 packages of 12 lower the remaining quantity by 36; if it
							// was 40, the next package type, or the next condition, plans the
							// remaining 4.
							quantityToPlan = quantityToPlan - taskQuantity * numTasks;
						}
						else {
							// A failed last package type has nowhere to pass its quantity, so that
							// quantity stays in quantityToPlan for the next condition.
							if(i < numPackageTypes - 1) {
								//satisfy less stringent uoms
								if(cat.isDebugEnabled())
								{
									cat.debug("Condition UnSatisfied is : "+ condition.getPlanned_Task_Cond_Key());
								}
								// The unmatched quantity is pushed into later package types as
								// whole packages. Example: 2 packages of 12 give 24; a later UOM
								// of 5 gains 4 packages and 4 units are left for the next UOM,
								// while the UOMs' counts in packageOrder are raised before the
								// loop reaches them.
								double qtyToDistribute = taskQuantity * numTasks;
								for( int forwardIndex = i + 1; forwardIndex < numPackageTypes && qtyToDistribute > 0; forwardIndex++ ) {
									uom = (YFS_Item_UOM) packageList.get(forwardIndex);
									numPackages = (Number) packageOrder.get(uom);
									// The cast truncates, so only whole packages are added; a
									// remainder that no later UOM divides is not moved.
									int numAddnlPackages = (int) (qtyToDistribute / uom.getQuantity());
									if(numAddnlPackages > 0) {
										packageOrder.put(uom, new Integer(numPackages.intValue() + numAddnlPackages));
										qtyToDistribute = qtyToDistribute - numAddnlPackages * uom.getQuantity();
									}
								}
							}
						}				
					}
				}
			} 
			else {
				//normal line
				Task task = new Task(oEnv, plannedTaskCondSet.getNode_Key(), this, request, null, 0.0, null, attributeMap, condition) ;
				// Without a line the first plannable condition wins: its results are recorded with
				// a count of 1 and the break skips the rest of this set.
				if(task.isPlannable())
				{
					Iterator conditionResultIterator = condition.getPlanned_Task_Cond_RsltList().iterator();

					while( conditionResultIterator.hasNext() )
					{
						YFS_Planned_Task_Cond_Rslt oConditionResult = (YFS_Planned_Task_Cond_Rslt)conditionResultIterator.next();
						if( !tasks.containsKey(oConditionResult.getTask_Type() ))
							tasks.put(oConditionResult.getTask_Type(), new ArrayList());
						List taskList = (List)tasks.get(oConditionResult.getTask_Type());
						// append the task holder to the task
						taskList.add( new TaskHolder(task, oConditionResult.getPlanned_Date_Type(), 1) );
					}
					break;
				}
			} //end of else
		}
	}
	
	// gets the metrics for the given planned tasks
	// the metrics include number of tasks, number of cases , number of items, number of pallets etc.
	public final Map getMetrics( List tasks)
	{
		// create a map to hold all the metrics
		Map sam = new HashMap();
		// Each counter starts at zero and is increased once per holder, so an empty list yields
		// all-zero metrics with the keys still present.
		YFCCounter numTasks = new YFCCounter(0.0);
		YFCCounter numCases = new YFCCounter(0.0);
		YFCCounter numItems = new YFCCounter(0.0);
		YFCCounter numPallets = new YFCCounter(0.0);
		YFCCounter numUnits = new YFCCounter(0.0);
		YFCCounter totalWeight = new YFCCounter(0.0);
		
		// Fill in the metrics map
		sam.put("NoOfTasks",numTasks);
		sam.put("NoOfPallets",numPallets);
		// The key "NofOfCases" is read back under the same spelling in computeEffort; changing one
		// without the other loses the per-case effort.
		sam.put("NofOfCases",numCases);
		sam.put("NoOfItems",numItems);
		sam.put("NoOfUnits",numUnits);
		sam.put("TotalWeight",totalWeight);
		
		// Items are counted as distinct identifiers, so several holders for the same item, UOM and
		// product class count as one item.
		Set items = new HashSet();
		// for each plannedtask in the list compute the required metrics.
		Iterator i = tasks.iterator();
		while( i.hasNext() )
		{
			TaskHolder taskholder = (TaskHolder)i.next();
			Task task = taskholder.task;
			String sItemIdentifier = task.getItemIdentifier();
			//determine if pallet or not
			//computed here by firing the appropriate extension point
			YFS_Item_UOM taskUOM = task.getTaskUOM();
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YSCItemUOMIsPalletStruct oStruct = new YSCItemUOMIsPalletStruct();
			oStruct.setItemUOM(taskUOM);
			// The extension receives the task's UOM and decides whether it is a pallet; it runs
			// with oCtx, the context that loadEfforts stored before calling here.
			epr.invokeExtensions(oCtx, "com.pelmevel.ysc.ep.beforeGetMetricsConfirmIsPalletEP", oStruct);
			if( !YFCObject.isVoid(sItemIdentifier) )
				items.add( sItemIdentifier );
			if( oStruct.isPallet() )
				numPallets.increment( taskholder.numTasks );
			// Rounding up is done per holder: 3 tasks at 0.5 cases each count 2 cases, not 1.5.
			numCases.increment( Math.ceil( taskholder.numTasks*task.getNumCases()));
			numUnits.increment( task.taskQuantity*taskholder.numTasks);
			if(task.taskUOM!=null){
				totalWeight.increment( task.taskUOM.getWeight()*taskholder.numTasks);
			}
			numTasks.increment( taskholder.numTasks);		
		}
		// Tasks built without a line have an empty identifier and are left out of the item count.
		numItems.increment(items.size());
		
		return sam;
	}
	
	private YFS_Task_Type getTask_Type(YFSContext oEnv, String nodeKey, String taskType)
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The node key is matched against the organization code column, so task types are looked
		// up per node.
		oPLT.appendWHERE().appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", nodeKey);				
		oPLT.appendAND().appendString(YFS_Task_TypeDBHome.getInstance().getColumnName("TaskType"), "=", taskType);			

		return YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT);
	}
	
	private YFS_Productivity_Type getProductivity_Type(YFSContext oEnv, String nodeKey, String sTaskType)
	{
		YFS_Task_Type taskType = getTask_Type(oEnv, nodeKey, sTaskType);
		
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString(YFS_Productivity_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", nodeKey);				
		oPLT.appendAND().appendString(YFS_Productivity_TypeDBHome.getInstance().getColumnName("ProductivityType"), "=", taskType.getProductivity_Type());			
		// Rows for the task type's primary equipment type and rows with a blank equipment type are
		// both candidates.
		oPLT.appendAND().appendStringForIN(YFS_Productivity_TypeDBHome.getInstance().getColumnName("EquipmentType"), new String[] {" ", taskType.getPrimary_Equipment_Type()});	
		// Sorting equipment type descending ranks a row for a named equipment type ahead of the
		// blank one.
		oPLT.appendOrderBy(YFS_Productivity_TypeDBHome.getInstance().getColumnName("EquipmentType") + " DESC"); 	
		
		return YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(oEnv, oPLT); 
	}
	
	/**
	 * Sums the planned minutes of every measure the productivity type marks "Y"; counts are
	 * truncated to whole numbers and only weight keeps its fraction. Example: 10 minutes per batch
	 * plus 2 per case with 7 cases gives 24 minutes.
	 */
	private double computeEffort(YFS_Productivity_Type oProductivityType, Map metrics)
	{
		double effort = 0;
		
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Batch_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Batch();
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Pallet_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Pallet() * (((YFCCounter) metrics.get("NoOfPallets")).intValue());
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Case_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Case() * (((YFCCounter) metrics.get("NofOfCases")).intValue());
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Item_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Item() * (((YFCCounter) metrics.get("NoOfItems")).intValue());
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Unit_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Unit() * (((YFCCounter) metrics.get("NoOfUnits")).intValue());
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Unit_Wt_Appl())) {
			effort += oProductivityType.getPlanned_Mins_Per_Unit_Wt() * (((YFCCounter) metrics.get("TotalWeight")).doubleValue());
		}
		if(YFCObject.equals("Y", oProductivityType.getIs_Planned_Per_Task_Appl())) {	
			effort += oProductivityType.getPlanned_Mins_Per_Task() * (((YFCCounter) metrics.get("NoOfTasks")).intValue());
		}
		
		return effort ;
	}
	   
	/**
	 * The productivity type is looked up once per task type, and an effort is then computed for
	 * each planned date type among that type's holders.
	 */
	private void loadEfforts(YFSContext oEnv,List colEfforts,String nodeKey,String taskType,List tasks)
	{
		// getMetrics needs this context for its pallet extension point, so it must be set before
		// getMetrics is called below.
		oCtx = oEnv;
		YFS_Productivity_Type oProductivityType = getProductivity_Type(oEnv, nodeKey,taskType);
		// Holders with different planned date types become separate planned tasks, each with its
		// own metrics and date.
		Map tasksByPlannedDateType = getTasksByPlannedDateType(tasks);
		for(Iterator keyIterator = tasksByPlannedDateType.keySet().iterator(); keyIterator.hasNext();) {
			String sPlannedDateType = (String) keyIterator.next();
			List taskList = (List) tasksByPlannedDateType.get(sPlannedDateType);
			Map metrics = getMetrics( taskList);	
			double effort = computeEffort(oProductivityType, metrics);
			// Every holder in the group shares the same date type, and the first holder's task
			// supplies the request, line and helper used to fill the planned task.
			TaskHolder taskHolder = (TaskHolder) taskList.get(0);
			Task task = taskHolder.task;
			// create a new YFS_Planned_Task with with all the information from the task context. 
			YFS_Planned_Task oPlannedTask = YFS_Planned_Task.newInstance(oEnv);
			oPlannedTask.setNode_Key(nodeKey);
			oPlannedTask.setPlanned_Date_Type(taskHolder.dateType);
			// Tasks built from a request line take their planned date from that line, and tasks
			// built without one take it from the request.
			if( YFCObject.isVoid(task.line) )
			{
				oPlannedTask.setPlanned_Date( task.helper.getDate(oEnv,taskHolder.dateType,task.request) );
			}
			else
			{
				oPlannedTask.setPlanned_Date( task.helper.getDate(oEnv,taskHolder.dateType,task.line) );
			}
			oPlannedTask.setEntity_Name(task.request.getTableName());
			oPlannedTask.setEntity_Key(task.request.getPrimaryKey());
			oPlannedTask.setTask_Type(taskType);
			// Effort is in minutes and the required capacity is stored divided by 60, so 24
			// minutes becomes 0.4.
			oPlannedTask.setRequired_Capacity(effort/60);

			// A task type with no resource pools produces no planned task for this date type.
			YFS_Task_Type oTaskType = getTask_Type(oEnv, nodeKey, taskType);

			loadEfforts(colEfforts,oTaskType.getTask_Type_Resource_PoolList(), oPlannedTask);		
		}
	}
	
	/**
	 * Groups holders by planned date type, keeping within each group the order in which holders
	 * were added; the order of the groups themselves follows the HashMap.
	 */
	private Map getTasksByPlannedDateType(List tasks) {
		Map map = new HashMap();
		for(Iterator i = tasks.iterator(); i.hasNext();) {
			TaskHolder taskholder = (TaskHolder)i.next();
			if(!map.containsKey(taskholder.dateType)) {
				map.put(taskholder.dateType, new ArrayList());
			}
			List list = (List) map.get(taskholder.dateType);
			list.add(taskholder);
		}
		return map;
	}
	
	/**
	 * Each resource pool gets its own clone carrying that pool's key, so one computed effort
	 * appears once per pool with the same required capacity.
	 */
	private void loadEfforts(List colEfforts,List colResourcePools,YFS_Planned_Task oPlannedTask)
	{
		for(Iterator i = colResourcePools.iterator(); i.hasNext();) {
			YFS_Task_Type_Res_Pool ttrp = (YFS_Task_Type_Res_Pool)i.next();
			YFS_Planned_Task clone = (YFS_Planned_Task)oPlannedTask.clone();
			clone.setResource_Pool_Key(ttrp.getResource_Pool_Key());
			colEfforts.add(clone);
		}
	}
	
	/**
	 * Holds one candidate task: the request and optional line it came from, the package size and
	 * UOM it covers, and the attribute buffer against which its condition is checked.
	 */
	private static class Task implements Cloneable {
		// tasks needs context info. like node_key, line number. it may or may not involve a request line.
		private String nodeKey ;
		private YSCRPRequest request;
		private YSCRPRequestHelper helper;
		private YSCRPRequestLine line ;
		private double taskQuantity ;
		// UOM representing required quantity //might be different from that in the request line
		private YFS_Item_UOM taskUOM;
		/**
		 * Request and line attributes plus UnitOfMeasure, Quantity and the item's classification
		 * attributes; this is the data the condition is evaluated against.
		 */
		private YFCDataBuf allAttributes ;
		// condition which needs to be satisfied
		private YFS_Planned_Task_Cond condition;
		private YFSContext oEnv;
		// classification attributes of the line's item
		Map classAttrMap;
		
		/**
		 * Builds enterprise, item, UOM and product class separated by "|", or an empty string for
		 * a task with no line.
		 */
		public String getItemIdentifier() {
			StringBuffer buff = new StringBuffer("");
			if( !YFCObject.isVoid(line) )
			{
			  buff.append( request.getEnterprise_Code() ).append("|");				
			  buff.append( line.getItem_Id() ).append("|");				
			  buff.append( line.getUom() ).append("|");	
			  buff.append( line.getProduct_Class() );	
			}
			
			return buff.toString();
		}
		
		// tasks are never treated as case based
		public boolean isCase()
		{
			// Always false, whatever the task's UOM or line.
			return false;
		}
		
		/**
		 * The number of cases comes entirely from the extension point, which receives the line,
		 * node, request, package quantity and UOM; getMetrics multiplies it by the holder's count.
		 */
		public double getNumCases()
		{
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			YSCNumCasesInRequsetLineStruct oStruct = new YSCNumCasesInRequsetLineStruct();
			oStruct.setLine(line);
			oStruct.setNodeKey(nodeKey);
			oStruct.setRequest(request);
			oStruct.setTaskQuantity(taskQuantity);
			oStruct.setTaskUOM(taskUOM);
			epr.invokeExtensions(oEnv, "com.pelmevel.ysc.ep.beforeGetMetricsGetNumCasesEP", oStruct);
			return oStruct.getNumCases();
		}
		
		/**
		 * The attribute map passed in is only read here; further values go into this task's own
		 * buffer.
		 */
		public Task(YFSContext oEnv,String nodeKey,YSCRPRequestHelper helper, YSCRPRequest request, 
			YSCRPRequestLine line,double taskQuantity,YFS_Item_UOM taskUOM, Map attributeMap, YFS_Planned_Task_Cond condition)
		{
			this.line = line;
			this.request = request;
			this.nodeKey = nodeKey;
			this.taskQuantity = taskQuantity;
			this.condition = condition;
			this.helper = helper;
			this.taskUOM = taskUOM;
			allAttributes = new YFCDataBuf(attributeMap);
			// The UOM is only added for package tasks; Quantity is always written, as "0.0" for
			// tasks built without a line.
			if(!YFCObject.isVoid(taskUOM))  allAttributes.append("UnitOfMeasure",taskUOM.getUom());
			allAttributes.append("Quantity",String.valueOf(taskQuantity));
			
			// oEnv must be stored before appendItemClassAttributes runs, because the
			// classification lookup uses it.
			this.oEnv = oEnv;
			appendItemClassAttributes();
		}
		
		/**
		 * Adds the item's classification attributes so conditions can test them; tasks without a
		 * line leave classAttrMap null.
		 */
		private void appendItemClassAttributes()
		{
			if( YFCObject.isVoid(line) )
				return;
			
			classAttrMap = YCMFactory.getInstance().getItemFactory().getAllClassificationAttributes(oEnv, request.getEnterprise_Code(), line.getItem_Id(),
					line.getProduct_Class(), line.getUom());
			
			if(cat.isDebugEnabled())
			{				
				for(Iterator i = classAttrMap.keySet().iterator(); i.hasNext();) {
					String key = (String) i.next();
					String sVal = (String) classAttrMap.get(key);
					cat.debug("class atttr" + key + " : " + sVal);
				}				
			}
			
			allAttributes.append( classAttrMap );
			
		}
		
		/**
		 * Evaluates the condition against the task's attributes; if that fails and the item has
		 * classification attributes, it retries with each classification's ancestor categories
		 * until one matches.
		 */
		public boolean isPlannable() {
			
			boolean bIsPlannable = false;
			bIsPlannable = conditionEvaluator.checkMatch(oEnv, allAttributes, 0, allAttributes.toString(), condition.getCondition_Key());
			cat.debug("checked basic condition. bIsPlannable - " + bIsPlannable);
			
		// retry the condition with the parent categories of the item's classifications
		if( !bIsPlannable && !YFCObject.isVoid(classAttrMap) && classAttrMap.size() > 0 )
		{
			// Collects the enterprise's categories whose id is one of the item's classification
			// values and that have a parent, since only these can be walked upward.
			Map childCategoryMap = new HashMap();
			List oCategoryList = YCMFactory.getInstance().getItemFactory().getCategoryList(oEnv, request.getEnterprise_Code());
			
			Iterator i = oCategoryList.iterator();
			while(i.hasNext()) {
				YFS_Category oCategory = (YFS_Category) i.next();
				cat.debug("iterating category list oCategory: " + oCategory.getCategory_Id());
					if(classAttrMap.containsValue(oCategory.getCategory_Id()) && !YFCObject.isVoid(oCategory.getParent_Category_Key()) )
					{
						childCategoryMap.put(oCategory.getCategory_Id(), oCategory);
					}					
			}
			// Classification attributes are tried one at a time, and the first one whose ancestor
			// chain satisfies the condition ends the search.
			for(Iterator iter = classAttrMap.keySet().iterator(); iter.hasNext();) {
				String sClassAttrName = (String)iter.next();
				String sCalssAttrValue = (String)classAttrMap.get(sClassAttrName);
				if( childCategoryMap.containsKey(sCalssAttrValue) )
				{
					YFS_Category oCategory = (YFS_Category) childCategoryMap.get(sCalssAttrValue);
					bIsPlannable = checkIfPlannableInClassificationHeirarchy(sClassAttrName, oCategory);
					if(bIsPlannable)
						break;
				}
			}			
		}
		
		cat.debug("returning from isPlannable - " + bIsPlannable);
		return bIsPlannable;
	}
	
		/**
		 * Replaces the classification value with the parent category's id and re-evaluates, then
		 * climbs one level further until a match or a category with no parent key.
		 */
		private boolean checkIfPlannableInClassificationHeirarchy(String sClassAttrName, YFS_Category oCategory)
		{
			boolean bIsPlannable = false;
			
			YFS_Category oParentCategory = oCategory.getParentCategory();
			// The parent id is written into this task's own buffer, not a copy, so later
			// evaluations of this task see the substituted value.
			allAttributes.append(sClassAttrName, oParentCategory.getCategory_Id() );
			bIsPlannable = conditionEvaluator.checkMatch(oEnv, allAttributes, 0, allAttributes.toString(), condition.getCondition_Key());
			cat.debug("checking plannable for:" + sClassAttrName + " | " + oParentCategory.getCategory_Id() + " --> " + bIsPlannable);
				
			if(!bIsPlannable && !YFCObject.isVoid(oParentCategory.getParent_Category_Key()) )
			{				
				
				bIsPlannable = checkIfPlannableInClassificationHeirarchy(sClassAttrName, oParentCategory );
			}
			return bIsPlannable;
		}
		
		public YFS_Item_UOM getTaskUOM()
		{
			return taskUOM;
		}
	}
	// static attribute for containing the condition Evaluator which would evaluate different 
	// tasks against attributes to determine whether they need to be created or not.
	private static YFSCondition conditionEvaluator = new YFSCondition();
	/**
	 * The evaluator is a single static instance shared by every helper and task of this class.
	 */
	private static YFSCondition getConditionEvaluator()
	{
		return conditionEvaluator;
	}
	
	// puts the non-null attribute values of the entity, including the Extn ones, into the map
	private void loadAttributes(Map attributes,YSCRPEntity entity)
	{
		// The entity's plain XML attributes and then its "Extn" attributes are copied as strings;
		// null values are skipped and later puts overwrite earlier ones with the same key.
		Set attrSet= entity.getXMLAttributes();
		if( attrSet!=null)
		{
			Iterator i = attrSet.iterator();
			while( i.hasNext() )
			{
				String key = (String) i.next();
				// The value is read twice; only non-null values reach the map, so a missing value
				// cannot overwrite one already loaded from the request.
				if( entity.getAttrForXMLName( key )!=null)
				{
					attributes.put(key,String.valueOf( (Object) entity.getAttrForXMLName(key)));
				}
			}
		}
		Set extnAttr= entity.getXMLAttributes("Extn");
		if( extnAttr!=null)
		{
			Iterator i = extnAttr.iterator();
			while( i.hasNext() )
			{
				String key = (String) i.next();
				if( entity.getAttrForXMLName( key )!=null)
				{
					attributes.put(key,String.valueOf( (Object) entity.getAttrForXMLName(key)));
				}
			}
		}
	}

	// methods to be provided or overridden by implementing classes.
	protected abstract String[] getNodes(YSCRPRequest request);
	/**
	 * Gives every line of the request regardless of node; an override can return a subset, and an
	 * empty result switches loadTasks to request-level evaluation.
	 */
	protected List filterRequestLines(YFSContext oEnv,String nodeKey,YSCRPRequest request)
	{
		return request.getRequestLines();
	}
	/**
	 * Example: "SHIP" gives "ExpectedShipDate".
	 */
	protected String getXMLDateAttribute(final String dateType)
	{
		return "Expected" + titleCase(dateType) +"Date";
	}
	/**
	 * Upper-cases the first character and lower-cases the rest; an empty string makes substring
	 * throw StringIndexOutOfBoundsException.
	 */
	protected String titleCase(final String dateType)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(dateType.substring(0,1).toUpperCase());
		buff.append(dateType.toLowerCase().substring(1));
		return buff.toString();
	}
	
	/**
	 * Accepts any date type here; subclasses can override it to reject ones they do not support.
	 */
	public void validatePlannedDateType(String dateType)
	{
	}	
	
	/**
	 * Pairs a task with the planned date type from a condition result and the number of identical
	 * packages it stands for; metrics multiply by this count.
	 */
	private static class TaskHolder {
		Task task;
		String dateType;
		int numTasks;
		TaskHolder(Task task, String dateType, int numTasks) {
			this.task = task;
			this.dateType = dateType;
			this.numTasks = numTasks;
		}
	}
	/**
	 * Set on each loadEfforts call and used by getMetrics for its extension point; it is null
	 * until loadEfforts first runs.
	 */
	YFSContext oCtx;
}
