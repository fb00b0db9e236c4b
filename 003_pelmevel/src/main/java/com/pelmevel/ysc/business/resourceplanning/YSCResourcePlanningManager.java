/*
 * Moves open planned tasks for a node to a new planned date and shifts their resource-pool
 * consumption with them. A request first selects matching uncompleted tasks through a where clause
 * built from task, resource-pool and shipment criteria. The tasks are then grouped into one header
 * per entity, and a solve step marks how many entities or hours move. Marked details then update
 * the cached pool consumption, optionally raise an event per entity, and finally have their rows
 * locked and updated before the cached consumption is persisted.
 */
package com.pelmevel.ysc.business.resourceplanning;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_ShipmentCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YSCResourcePlanningManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCResourcePlanningManager.class);

	//To move demand
	public YFCDocument movePlannedTaskDate(YFSContext ctx, YFCDocument inDoc) {
		YFCDocument outDoc = null;
		validateInputXML(ctx, inDoc);
		
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement criteriaElem = (YFCElement)inElem.getChildElement("Criteria");
		YFCElement actionElem = (YFCElement)inElem.getChildElement("Action");
		YFCDate toPlannedDate = actionElem.getDateAttribute("PlannedDate");
		List plannedTasksToMove = getPlannedTasksForTheCriteria(ctx, criteriaElem, toPlannedDate);
		if(plannedTasksToMove.size() == 0){
			return outDoc;
		}
		// Runs only after the empty check, because loadEntityInfo reads the first task of the
		// list.
		loadEntityInfo(ctx, plannedTasksToMove);
	
		double demandValue = criteriaElem.getDoubleAttribute("DemandValue");
		String demandType = criteriaElem.getAttribute("DemandType");
		boolean canRaiseEvent = true;
		moveDemand(ctx, plannedTasksToMove, demandValue, demandType, toPlannedDate, canRaiseEvent);		
		return outDoc;
	}

	/**
	 * Programmatic variant for one entity and one planned date type: it skips input validation and
	 * request loading, and passes an empty demand type so every matched entity moves, with events
	 * turned off.
	 */
	public void movePlannedTaskDate(YFSContext ctx, String entityName, YFCEntity entityObject, String sPlannedDateType, YFCDate toPlannedDate) {
		YFCDocument inDoc = YFCDocument.createDocument("MovePlannedTaskDate");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement criteriaElem = inElem.createChild("Criteria");
		YFCElement plannedTaskCriteriaElem = criteriaElem.createChild("PlannedTask");
		plannedTaskCriteriaElem.setAttribute("EntityName", entityName);
		plannedTaskCriteriaElem.setAttribute("EntityKey", entityObject.getPrimaryKey());
		plannedTaskCriteriaElem.setAttribute("PlannedDateType", sPlannedDateType);
		List plannedTasksToMove = getPlannedTasksForTheCriteria(ctx, criteriaElem, toPlannedDate);
		if(plannedTasksToMove.size() == 0){
			return;
		}
		boolean canRaiseEvent = false;
		moveDemand(ctx, plannedTasksToMove, 0, "", toPlannedDate, canRaiseEvent);
	}

	/**
	 * An empty demand type means move everything, encoded as Entities with Integer.MAX_VALUE,
	 * which moveEntities clamps to the header count. The node comes from the first task, since the
	 * criteria always name a single Node. Grouping, solving and updating must run in this order,
	 * because the update reads what the solve step marked.
	 */
	private void moveDemand(YFSContext ctx, List plannedTasksToMove, double demandValue, String demandType, YFCDate toPlannedDate, boolean canRaiseEvent) {
		if(YFCObject.isVoid(demandType)){
			demandValue = Integer.MAX_VALUE;
			demandType = "Entities";
		}
		String sNode = ((YFS_Planned_Task)plannedTasksToMove.get(0)).getNode_Key();
		List plannedTaskEntityHeaderList = getPlannedTaskHeaders(ctx, plannedTasksToMove, toPlannedDate);
		solvePlannedTasks(ctx, plannedTaskEntityHeaderList, demandValue, demandType);
		updatePlannedTasksDate(ctx, sNode, plannedTaskEntityHeaderList, toPlannedDate, canRaiseEvent);		
	}

	/**
	 * Walks the solved headers and skips any header or detail that consumed no hours, which are
	 * the ones the solve step left in place. For each moved detail, the cached pool consumption
	 * shifts from the detail's old date to the target date. The tasks are collected for one batch
	 * of database updates at the end.
	 */
	private void updatePlannedTasksDate(YFSContext ctx, String sNode, List plannedTaskEntityHeaderList, YFCDate toPlannedDate, boolean canRaiseEvent){
		YSCPlannedTaskEntityHeader plannedTaskEntityHeader = null;
		YSCPlannedTaskEntityDetail plannedTaskEntityDtl = null;
		List plannedTaskEntityDtlList = null;
		List plannedTasksToMove = new ArrayList();
		String sTranId = "MOVE_PLANNED_TASKS";
		String sEventId = "ON_SUCCESS";
		YFSEventManager oEventManager = new YFSEventManager();
		// Events are raised only when the caller allows it and the MOVE_PLANNED_TASKS ON_SUCCESS
		// event is configured.
		boolean eventRequired = canRaiseEvent && oEventManager.isRaiseEventReqd(ctx, sTranId, sEventId);
		Iterator iter = plannedTaskEntityHeaderList.iterator();
		while(iter.hasNext()){
			plannedTaskEntityHeader = (YSCPlannedTaskEntityHeader)iter.next();
			if(plannedTaskEntityHeader.hoursConsumed() <= 0){
				continue;
			}
			else{
				YFCDocument eventDoc = null;
				// Created fresh per header, so ExpectedDate children are de-duplicated only within
				// one entity's event document.
				Map entityKeyDateTypeMap = new HashMap();
				plannedTaskEntityDtlList = plannedTaskEntityHeader.getPlannedTaskEntityDtlList();
				Iterator jter = plannedTaskEntityDtlList.iterator();
				while(jter.hasNext()){
					plannedTaskEntityDtl = (YSCPlannedTaskEntityDetail)jter.next();
					if(plannedTaskEntityDtl.hoursConsumed() <= 0){
						continue;
					}
					else{
						if (eventRequired) {
							eventDoc = updateEventXML(ctx, eventDoc, plannedTaskEntityHeader, plannedTaskEntityDtl, entityKeyDateTypeMap, toPlannedDate);
						}
						plannedTasksToMove.addAll(plannedTaskEntityDtl.getPlannedTasksToMove());

						YSCResourcePlanningCommon.adjustCachedResPoolConsmptnDtls(ctx, sNode, plannedTaskEntityDtl.getResourcePoolKey(), plannedTaskEntityDtl.getFromPlannedDate(), toPlannedDate, plannedTaskEntityDtl.hoursConsumed());
					}
				}
				if (eventRequired) {
					// One event per entity header, sent after all of its details have added their
					// ExpectedDate children; a null document, when nothing was added, is ignored
					// by raiseEvent.
					raiseEvent(ctx, sNode, sTranId, sEventId, eventDoc);
				}
			}// end of else
		}// end of while
		
		doDbUpdates(ctx, plannedTasksToMove, toPlannedDate);
	}

	/**
	 * Builds the event document lazily: the first moved detail creates the Entity root with name
	 * and key. Each further detail adds an ExpectedDate child only if none was recorded yet in the
	 * map under its computed key. All children carry the same target date.
	 */
	private YFCDocument updateEventXML(YFSContext ctx, YFCDocument eventDoc, YSCPlannedTaskEntityHeader plannedTaskEntityHeader, YSCPlannedTaskEntityDetail plannedTaskEntityDtl, Map entityKeyDateTypeMap, YFCDate toPlannedDate) {
		YFCElement eventElem = null;
		YFCElement entityDateTypeElem = null;
		String entityKey = null;
		String entityDateTypeKey = null;
		if(eventDoc == null){
			eventDoc = YFCDocument.createDocument("Entity");
			eventElem = eventDoc.getDocumentElement();
			eventElem.setAttribute("EntityName", plannedTaskEntityHeader.getEntityName());
			eventElem.setAttribute("EntityKey", plannedTaskEntityHeader.getEntityKey());
		}
		else{
			eventElem = eventDoc.getDocumentElement();
		}
		entityDateTypeKey = entityKey + plannedTaskEntityDtl.getPlannedDateType().toString();
		entityDateTypeElem = (YFCElement)entityKeyDateTypeMap.get(entityDateTypeKey);
		if(entityDateTypeElem == null){
			entityDateTypeElem = eventElem.createChild("ExpectedDate");
			entityDateTypeElem.setAttribute("PlannedDateType", plannedTaskEntityDtl.getPlannedDateType());
			entityDateTypeElem.setAttribute("PlannedDate", toPlannedDate);
			entityKeyDateTypeMap.put(entityDateTypeKey, entityDateTypeElem);
		}
		return eventDoc;
	}

	/**
	 * Sorting by primary key gives concurrent moves over overlapping tasks the same row-lock
	 * sequence, which avoids them waiting on each other in a cycle.
	 */
	private void doDbUpdates(YFSContext ctx, List plannedTasksToMove, YFCDate toPlannedDate) {
		//Sort plannedTasks so that they are always locked in same order 
		Collections.sort(plannedTasksToMove, new Comparator() {
			public int compare(Object o1, Object o2) {
				YFS_Planned_Task t1 = (YFS_Planned_Task)o1;
				YFS_Planned_Task t2 = (YFS_Planned_Task)o2;
         
				return t1.getPlanned_Task_Key().compareTo(t2.getPlanned_Task_Key());
			}
		});	
		YFS_Planned_Task plannedTask = null;
		Iterator iter = plannedTasksToMove.iterator();
		while(iter.hasNext()){
			plannedTask = (YFS_Planned_Task)iter.next();
			// Re-reads each task with a lock for update, so the new date is written to the current
			// locked row and not to the copy returned by the earlier list query.
			plannedTask = YFS_Planned_TaskDBHome.getInstance().selectWithPKForUpd(ctx, plannedTask.getPlanned_Task_Key());
			plannedTask.setPlanned_Date(toPlannedDate);
			plannedTask.update();
		}
		// Runs after all task rows are updated, so the consumption changes made in
		// updatePlannedTasksDate are stored together with the date changes.
		YSCResourcePlanningCommon.persistCachedResPoolConsmptnDtls(ctx);
	}
	
	private void raiseEvent(YFSContext ctx, String sNode, String sTranId, String sEventId, YFCDocument eventXML){
		if(eventXML == null)
			return;
		YFSEventManager oEventManager = new YFSEventManager();
		oEventManager.raiseEvent(ctx, new HashMap(), eventXML, sTranId, sEventId, sNode);
	}
	
	/**
	 * Groups tasks by the concatenation of entity name and key, keeping the headers in first-seen
	 * order. For example, three tasks for one shipment and one task for another give two headers,
	 * holding three tasks and one task. Every header is told the target date.
	 */
	private List getPlannedTaskHeaders(YFSContext ctx, List plannedTasks, YFCDate toPlannedDate) {
		List plannedTaskEntityHeaders = new ArrayList();
		Map keyPlannedTaskHeaderMap = new HashMap();
		String entityName = null;
		String entityKey = null;
		String key = null;
		YFS_Planned_Task plannedTask = null;
		YSCPlannedTaskEntityHeader plannedTaskEntityHeader = null;
			
		Iterator iter = plannedTasks.iterator();
		
		while (iter.hasNext()) {	
			plannedTask = (YFS_Planned_Task)iter.next();
			entityName = plannedTask.getEntity_Name();
			entityKey = plannedTask.getEntity_Key();
			key = entityName + entityKey;

			plannedTaskEntityHeader = (YSCPlannedTaskEntityHeader)keyPlannedTaskHeaderMap.get(key);
			
			if(YFCObject.isNull(plannedTaskEntityHeader) ) { 
				//if not found create an object and add it on to the map
				plannedTaskEntityHeader  = new YSCPlannedTaskEntityHeader(ctx, entityName, entityKey);
				plannedTaskEntityHeader.setMoveToPlannedDate(toPlannedDate);
				keyPlannedTaskHeaderMap.put(key, plannedTaskEntityHeader);
				plannedTaskEntityHeaders.add(plannedTaskEntityHeader);
			}
			plannedTaskEntityHeader.addPlannedTask(plannedTask);
		}
		return plannedTaskEntityHeaders;
	}

	/**
	 * The headers' own ordering decides which entities are moved first. Entities moves a whole
	 * count of headers, Hours moves a budget of hours, and any other type marks nothing.
	 */
	private void solvePlannedTasks(YFSContext ctx, List plannedTaskEntityHeaderList, double demandValue, String demandType) {
		Collections.sort(plannedTaskEntityHeaderList);	
		if (cat.isDebugEnabled()) {
			cat.debug("sorted headers..");
			YSCPlannedTaskEntityHeader oHeader = null;
			for (Iterator i = plannedTaskEntityHeaderList.iterator();i.hasNext();) {
				oHeader = (YSCPlannedTaskEntityHeader)i.next();
				cat.debug("oHeader: "+oHeader.getEntityKey());
			}
		}
		if (YFCObject.equals(demandType,"Entities")) {
			moveEntities(ctx, plannedTaskEntityHeaderList,(int)demandValue);
		}
		else if (YFCObject.equals(demandType,"Hours")) {
			moveHours(ctx, plannedTaskEntityHeaderList, demandValue);
		}
	}
	
	
	/**
	 * Clamps the requested count to the number of headers. For example, 5 requested with 3 headers
	 * moves 3, and the Integer.MAX_VALUE sentinel moves all of them. The first numEntities headers
	 * in sorted order move whole.
	 */
	private void moveEntities(YFSContext ctx, List plannedTaskEntityHeaderList, int numEntities){
		if(numEntities == Integer.MAX_VALUE || numEntities > plannedTaskEntityHeaderList.size()){
			numEntities = plannedTaskEntityHeaderList.size();
		}
		YSCPlannedTaskEntityHeader plannedTaskEntityHeader = null;
		
		for(int i=0; i<numEntities; i++){
			plannedTaskEntityHeader = (YSCPlannedTaskEntityHeader)plannedTaskEntityHeaderList.get(i);			
			plannedTaskEntityHeader.moveEntity();
		}
	}
	
	/**
	 * Spends an hour budget across headers in sorted order, subtracting what each header reports
	 * as consumed. For example, with 10 hours, a first header consuming 6 leaves 4 for the second,
	 * and the loop stops once the budget reaches zero or the headers run out.
	 */
	private void moveHours(YFSContext ctx, List plannedTaskEntityHeaderList, double numHours){
		YSCPlannedTaskEntityHeader plannedTaskEntityHeader = null;
		int numEntities = plannedTaskEntityHeaderList.size();
		int i=0;
		//move hours is requested and we have some entities to move.
		while((i<numEntities) && (numHours > 0)){
			plannedTaskEntityHeader = (YSCPlannedTaskEntityHeader)plannedTaskEntityHeaderList.get(i);
			plannedTaskEntityHeader.moveHours(numHours);
			numHours-=plannedTaskEntityHeader.hoursConsumed();
			i++;
		}	
	}
	
	/**
	 * A null builder means the tasks already sit on the target day, so an empty list is returned
	 * and no query runs.
	 */
	private List getPlannedTasksForTheCriteria(YFSContext ctx, YFCElement criteriaElem, YFCDate toPlannedDate){
		List plannedTasks = new ArrayList();
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		
		YFS_Planned_TaskDBHome oPTDB = YFS_Planned_TaskDBHome.getInstance();

		oPLT = getWhereClauseForPlannedTasks(ctx, criteriaElem, toPlannedDate, oPTDB);

		if(YFCObject.isVoid(oPLT)) {
			return plannedTasks;
		}
		else {
			return oPTDB.listWithWhere(ctx, oPLT, Integer.MAX_VALUE);
		}
	}

	/**
	 * Collects the distinct entity keys in first-seen order and lets the request helper chosen by
	 * the first task's entity name find those requests. This requires a non-empty list and assumes
	 * all tasks share that entity name.
	 */
	private void loadEntityInfo(YFSContext ctx, List plannedTasks) {
		List requestKeys = new ArrayList();
		YFS_Planned_Task plannedTask = null;
		Set requestKeySet = new HashSet();
			
		Iterator iter = plannedTasks.iterator();
		
		while (iter.hasNext()) {	
			plannedTask = (YFS_Planned_Task)iter.next();
			if(!requestKeySet.contains(plannedTask.getEntity_Key())) {
				requestKeySet.add(plannedTask.getEntity_Key());
				requestKeys.add(plannedTask.getEntity_Key());
			}
		}
		
		String sEntityName = ((YFS_Planned_Task)plannedTasks.get(0)).getEntity_Name();
		YSCRPRequestHelper helper = YSCRPHelperFactory.getInstance().getRequestHelper(sEntityName);
		helper.findRequests(ctx, requestKeys);
	}
	
	private PLTQueryBuilder getWhereClauseForPlannedTasks(YFSContext ctx, YFCElement criteriaElem, YFCDate toPlannedDate, YFCEntityDBHome parentDBHome) {
		YFCElement plannedTaskCriteriaElem = criteriaElem.getChildElement("PlannedTask");
		YFCDate fromPlannedDate = plannedTaskCriteriaElem.getDateAttribute("PlannedDate");
		// A source date on the same day as the target means there is nothing to move, so null is
		// returned.
		if((!YFCObject.isNull(fromPlannedDate)) && (YFCDateUtils.diffDays(fromPlannedDate, toPlannedDate) == 0)){
			return null;
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The base clause keeps only uncompleted tasks that are not already on the target date.
		// The planned-task criteria are added in parentheses only when they produced a condition.
		oPLT.appendWHERE().appendString("COMPLETED", "<>", "Y");
		oPLT.appendAND().appendYDate("PLANNED_DATE", "<>", toPlannedDate);
		PLTQueryBuilder oPLTtemp = new PLTQueryBuilder(false);
		oPLTtemp.appendOpenParenthesis().appendQueryBuilder(YFS_Planned_TaskDBHome.getInstance().getWhereClausePS(plannedTaskCriteriaElem)).appendCloseParenthesis();
		cat.debug("getWhereClause(plannedTaskCriteriaElem): " +oPLTtemp.getReadableWhereClause());
		if(oPLTtemp.hasQueryAdded()){
			oPLT.appendAND().appendQueryBuilder(oPLTtemp);
		}
		cat.debug("sWhere : "+oPLT.getReadableWhereClause());
		String sResPoolKey = plannedTaskCriteriaElem.getAttribute("ResourcePoolKey");		
		String sEntityName = plannedTaskCriteriaElem.getAttribute("EntityName");
		String sNode = plannedTaskCriteriaElem.getAttribute("Node");
		// Resource-pool criteria apply only when no pool key is given directly. The task's Node is
		// copied onto the pool and shipment criteria so those sub-filters stay within the same
		// node.
		if(YFCObject.isVoid(sResPoolKey)){
			YFCElement resourcePoolCriteriaElem = plannedTaskCriteriaElem.getChildElement("ResourcePool");
			if(!YFCObject.isNull(resourcePoolCriteriaElem)){
				resourcePoolCriteriaElem.setAttribute("Node", sNode);
				appendResourcePoolCriteria(ctx, oPLT, resourcePoolCriteriaElem, parentDBHome);
			}
		}
		if(YFCObject.equals(sEntityName, "YFS_SHIPMENT")){
			YFCElement shipmentCriteriaElem = plannedTaskCriteriaElem.getChildElement("Shipment");
			if(!YFCObject.isNull(shipmentCriteriaElem)){
				shipmentCriteriaElem.setAttribute("ShipNode", sNode);
				appendShipmentCriteria(ctx, oPLT, shipmentCriteriaElem, toPlannedDate);
			}
		}
		
		cat.debug("sWhere before returning: "+oPLT.getReadableWhereClause());
		return oPLT;
	}


	private void appendResourcePoolCriteria(YFSContext ctx, PLTQueryBuilder oPLT, YFCElement resourcePoolCriteriaElem, YFCEntityDBHome parentDBHome) {
		PLTQueryBuilder oPLTtemp = YFS_Res_PoolDBHome.getInstance().getWhereClausePS(resourcePoolCriteriaElem);
		if(!oPLTtemp.hasQueryAdded()){
			return;
		}
		// When both tables share a schema, the pool filter becomes a subquery. Otherwise the pool
		// keys are fetched first and inlined as an IN list.
		boolean onSameSchema = YSCMultiSchemaHelper.areEntitiesOnInSameSchema(ctx, new YFCEntityDBHome[]{parentDBHome, YFS_Res_PoolDBHome.getInstance()} ) ;
		if(onSameSchema) {
			oPLT.append(" AND " + "RESOURCE_POOL_KEY" + " IN (");
			oPLT.append(" SELECT RESOURCE_POOL_KEY FROM YFS_RES_POOL WHERE ").appendQueryBuilder(oPLTtemp);
			oPLT.append(" )");
		}
		else {
			List<String> resPoolKeys = new ArrayList<String>();
			oPLTtemp.appendWhereByDefault();
			List<YFS_Res_Pool> resPools = (List<YFS_Res_Pool>) YFS_Res_PoolDBHome.getInstance().listWithWhere(ctx, oPLTtemp, Integer.MAX_VALUE, new HashSet()) ;
			for(YFS_Res_Pool resPool : resPools) {
				resPoolKeys.add(resPool.getResource_Pool_Key());
			}
			oPLT.appendAND();
			if(resPoolKeys.size()>0) {
				YFS_Planned_TaskDBHome dbHome = YFS_Planned_TaskDBHome.getInstance() ;
				oPLT.appendStringForIN(dbHome, dbHome.getColumnName("ResourcePoolKey"), (String[])resPoolKeys.toArray(new String[resPoolKeys.size()]));			
			} else {
				// A condition that is always false, so that no pool matching means no task
				// matches, instead of the filter being dropped.
				oPLT.append(" 1 = 2 ");
			}

			
		}
	}

	private void appendShipmentCriteria(YFSContext ctx, PLTQueryBuilder oPLT, YFCElement shipmentCriteriaElem, YFCDate toPlannedDate) {
		YFCDate reqShipDate = shipmentCriteriaElem.getDateAttribute("RequestedShipmentDate");
		// A requested ship date is widened to a range from the start to the end of that day, so
		// shipments at any time that day match.
		if(!YFCObject.isVoid(reqShipDate)){	
			shipmentCriteriaElem.setAttribute("RequestedShipmentDateQryType", "DATERANGE");
			reqShipDate.setBeginOfDay();
			shipmentCriteriaElem.setAttribute("FromRequestedShipmentDate", reqShipDate);
			reqShipDate.setEndOfDay();
			shipmentCriteriaElem.setAttribute("ToRequestedShipmentDate", reqShipDate);
		}
		YFS_ShipmentCustomDBHome.getInstance().modifyShipmentListXML( ctx,  shipmentCriteriaElem);

		String temp = new YFCQueryBuilder().getWhereClause(
				YFS_ShipmentDBHome.getInstance().getWhereClauseNode(ctx,
						shipmentCriteriaElem));
		// The generated clause starts with " WHERE ", which is stripped so the rest can follow the
		// WHERE of the shipment subquery that limits ENTITY_KEY.
		if (temp.length() == 0) // if nothing to append then we're done
			return;

		oPLT.append(" AND ENTITY_KEY IN (");
		oPLT.append(" SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM YFS_SHIPMENT YFS_SHIPMENT WHERE ");
		oPLT.append(temp.substring(" WHERE ".length())).append(")");

	}

	/**
	 * Requires Criteria/PlannedTask with Node and EntityName, and an Action PlannedDate on or
	 * after the database date, compared without time. It also derives the demand written back onto
	 * Criteria.
	 */
	private void validateInputXML(YFSContext ctx, YFCDocument inDoc) {
		YFCObject.assertThat(inDoc!=null, "YCP0073");
		YFCElement inElem = inDoc.getDocumentElement();		
		YFCObject.assertThat(inElem!=null, "YCP0073");
		YFCElement criteriaElem = (YFCElement)inElem.getChildElement("Criteria");
		
		YFCElement plannedTaskCriteriaElem = null;
		String entityName = null;
		String shipNode = null;
		if(!YFCObject.isNull(criteriaElem)){
			plannedTaskCriteriaElem = criteriaElem.getChildElement("PlannedTask");
		}
		if(!YFCObject.isNull(plannedTaskCriteriaElem)){
			entityName = plannedTaskCriteriaElem.getAttribute("EntityName");
			shipNode = plannedTaskCriteriaElem.getAttribute("Node");
		}
		YFCObject.assertThat(!YFCObject.isNull(shipNode), "YCP0362");
		YFCObject.assertThat(!YFCObject.isNull(entityName), "YCP0363");
		
		double numShipments = (double)criteriaElem.getDoubleAttribute("NumberOfShipments");
		double numHours = (double)criteriaElem.getDoubleAttribute("NumberOfHours");
		// NumberOfShipments wins when positive. For example, 3 shipments and 5 hours give 3
		// Entities, 0 shipments and 8 hours give 8 Hours, and both zero give 0 with an empty type,
		// which later means move all.
		double damandValue = numShipments>0? numShipments : numHours; 
		String demantType = numShipments>0? "Entities" : (numHours>0? "Hours" : "");
		criteriaElem.setAttribute("DemandValue", damandValue);
		criteriaElem.setAttribute("DemandType", demantType);
		if(damandValue > 0){
			YFCObject.assertThat(!YFCObject.isVoid(demantType), "YCP0364");
		}
		YFCElement actionElem = (YFCElement)inElem.getChildElement("Action");		
		YFCDate toPlannedDate = null;
		if(!YFCObject.isNull(actionElem)){
			toPlannedDate = actionElem.getDateAttribute("PlannedDate");
		}
		YFCObject.assertThat(!YFCObject.isNull(toPlannedDate), "YCP0367");
		YFCDate currentDate = ctx.getDBDate();
		boolean ignoreTime = true;
		YFCObject.assertThat(toPlannedDate.gte(currentDate, ignoreTime), "YCP0368");		
	}
	
}
