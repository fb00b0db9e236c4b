/*
 * Keeps the working state of one promise line while it is sourced and promised. It tracks the
 * active ship nodes, distribution rules and organizations, progress through a sourcing rule, nodes
 * allowed or excluded for procurement, and substitute items. addShipNodeKeyToActiveSet lets a node
 * into the active set only after isShipNodeAllowed accepts it. That check reads exclusions,
 * drop-ship rules, allowed radius and special-service skills from the promise line and its header.
 * Skill sets are cached on the header, and nodes that fail the skill check are cached here.
 * Substitutes are loaded once for every product line of the header through the item-substitutes
 * user exit. getXMLForExternalAvailability writes the line out against a template, and readXML
 * loads saved assignments into a solution. setPromiseLine must run before nearly any other method,
 * because they read the line and its header through promiseLine.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseReservationConstraint;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetItemSubstitutesOverrideUE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseLineExtension {

	/**
	 * Line that this extension supports; it is set and read only through the accessor pair.
	 */
	private YFSPromiseProdLine 					supportedLine = null;
	/**
	 * Created on the first addSupportingLine call, so getSupportingLines returns null until a line
	 * is added.
	 */
	private Set 								supportingLines = null;	
	private YFSPromiseItem 						promiseItem; 
	/**
	 * clearChoices sets this back to false so that choices are produced again.
	 */
	private boolean 							choicesGenerated = false; 
	/**
	 * Filled only through addShipNodeKeyToActiveSet, so each key in it has passed
	 * isShipNodeAllowed.
	 */
	private Set 								activeShipnodeKeySet = new HashSet();	
	/**
	 * Exposed by getPostponedSmartShipnodeKeySet; this class never adds to it.
	 */
	private Set									postponedShipnodeKeySet = new HashSet();
	private Set 								activeDistrRuleIdSet = new HashSet();
	private Set 								activeOrganizationSet = new HashSet();
	private YFS_Sourcing_Rule_Header 			sourcingRule = null;
	/**
	 * Index into the sorted sourcing rule details that getCurrentSourcingRuleDetail reads; 0 picks
	 * the first detail.
	 */
	private int 								currentNodeSelectionSeqNo = 0;
	/**
	 * Built from the promise header on the first call to getReservationConstr.
	 */
	private YFSPromiseReservationConstraint 	reservationConstr;
	private String 								serviceRequestId = "";
	private YFSPromiseLine 						promiseLine = null;
	private YFSPromiseLineAssignmentGenerator 	assignmentGenerator = null;
	/**
	 * Stays null until addValidResourcePool or setValidResourcePools runs, so
	 * getValidResourcePools may return null.
	 */
	private List 								colValidResourcePools = null;
	private int 								currentSolverTrialNo = 0;
	/**
	 * Starts at 0 and only goes up, through incrementOptionsCounter.
	 */
	private int 								optionsCounter = 0;
	private boolean 							segChangeLineAdded = false; // if this is a part of a segment change option the value would be 'true'
	/**
	 * Null means no node has been excluded, and isNodeExcludedForProcument then returns false.
	 */
	private Set 								excludedNodesForProcurement = null;
	/**
	 * Null means no allow list was recorded, and isNodeAllowedForProcument then accepts every
	 * node.
	 */
	private Set									allowedNodesForProcurement = null;	
	private boolean 							isMergeExpanded = false;
	private boolean 							bConsiderUnsegmented = false;
	// variable to identify whether a line is currently being expanded for merge or not
	private boolean 							isBeingExpandedForMerge = false;
	// this variable will be true if any expansion for this line needs to be done after the current expansion is over
	private boolean 							postponedExpansion = false; 
	private YCPAddressData 						lastLegForForwarding = null;
	private	boolean 							sourcingRuleExpansionAllowed = true;

	
	private YCPSlvConstraintImpl 					summaryLineConstraint = null;
	/**
	 * Keyed by node key; the values are read back as YFSPromiseSourcingCriteria.
	 */
	private Map 									colNodeSourcingCriteria = new HashMap(); // has details of the current criteria satisfied for each node
	/**
	 * Returned as a Map from String to Set of String by getFilteredDistributionGroupMap.
	 */
	private Map									mFilteredDGMap = new HashMap();

	//for item substitutes
	private List 								colItemSubs = null;
	/**
	 * Filled by adjustSubstitutesForPrefSub from the first PrefSubs.y association.
	 */
	private String 								prefItemID = "";
	/**
	 * Set to "" rather than null when the preferred association has no UOM.
	 */
	private String 								prefItemUOM = "";	
	/**
	 * Created on the first setSubItemUsed call, bound to the promise header.
	 */
	private YCPSlvString						subItemKeyUsed = null;

	public YFSPromiseItem getPromiseItem() {
		return promiseItem;
	}

	public void setPromiseItem(YFSPromiseItem promiseItem) {
		this.promiseItem = promiseItem;
	}

	public boolean isChoicesGenerated() {
		return choicesGenerated;
	}

	public void setChoicesGenerated(boolean choicesGenerated) {
		this.choicesGenerated = choicesGenerated;
	}

	public Collection getActiveShipnodeKeySet() {
		return activeShipnodeKeySet;
	}

	public Collection<String> getPostponedSmartShipnodeKeySet() {
		return postponedShipnodeKeySet;
	}

	public Collection getActiveDistrRuleIdSet() {
		return activeDistrRuleIdSet;
	}

	public void setSourcingRule(YFS_Sourcing_Rule_Header o) {
		sourcingRule = o;
	}

	public YFS_Sourcing_Rule_Header getSourcingRule() {
		return sourcingRule;
	}

	public void addDistrRuleToActiveSet(String key) {
		activeDistrRuleIdSet.add(key);		
	}	
	

	public void setCurrentNodeSelectionSeqNo(int i) {
		this.currentNodeSelectionSeqNo = i;
	}	

	public int getCurrentNodeSelectionSeqNo() {
		return this.currentNodeSelectionSeqNo;
	}
	
	/**
	 * Clears the choices held by the promise line and lowers the flag, so the next pass must
	 * produce choices again.
	 */
	public void clearChoices(YFSContext oEnv) {
		promiseLine.clearChoices();
		this.choicesGenerated = false;
	}	

	
	public Collection getSupportingLines() {
		return supportingLines;
	}

	/**
	 * The set is created lazily; adding a line that is already present leaves the set unchanged.
	 */
	public void addSupportingLine(YFSPromiseProdLine line) {
		if (supportingLines == null) {
			supportingLines = new HashSet();
		}
		supportingLines.add(line);
	}

	public void clearSupportingLines() {
		if (supportingLines != null) {
			supportingLines.clear();
		}
	}

	/**
	 * Returns true only when the active set grew. A node that isShipNodeAllowed rejects returns
	 * false and changes nothing. When the line already has a ship node, only that key is added;
	 * any other key passes the filter but is skipped. For example, line node "N1" with key "N2"
	 * gives false. Each added key is also recorded in colMostRecentlyAddedNodesBySourcing, even if
	 * the active set already held it.
	 */
	public boolean addShipNodeKeyToActiveSet(String key) {
		// Size snapshot: adding a key that is already present leaves the size unchanged, so the
		// method reports false.
		int initSize = activeShipnodeKeySet.size();
		

		if (!isShipNodeAllowed(key)) {
			return false;
		} 

		
		// Created here because this method can run before setLatestNodesAddedBySourcing supplies a
		// collection.
		if (colMostRecentlyAddedNodesBySourcing == null) {
			colMostRecentlyAddedNodesBySourcing = new HashSet<String>();
		}

		if (!YFCUtils.isVoid(promiseLine.getShipnode_Key()) && YFCUtils.equals(key, promiseLine.getShipnode_Key())){
			activeShipnodeKeySet.add(key);
			colMostRecentlyAddedNodesBySourcing.add(key);
		} else if (YFCCommon.isVoid(promiseLine.getShipnode_Key())) {
			activeShipnodeKeySet.add(key);
			colMostRecentlyAddedNodesBySourcing.add(key);
		}
		
		if (initSize < activeShipnodeKeySet.size()) {
			return true;
		}
		else {
			return false;
		}
	}

	public void addDistrRuleToActiveSet(Collection col) {
		if (col != null) {
			activeDistrRuleIdSet.addAll(col);
		}
	}


	public Collection getActiveOrganizationSet() {
		return activeOrganizationSet;
	}


	public void addOrganizationToActiveSet(String key) {
		activeOrganizationSet.add(key);
	}
	
	public void addOrganizationToActiveSet(Collection col) {
		if (col != null) {
			activeOrganizationSet.addAll(col);
		}		
	}


	public void setSupportedLine(YFSPromiseProdLine line) {
		supportedLine = line;
	}

	public YFSPromiseProdLine getSupportedLine() {
		return supportedLine;
	}

	public String getServiceRequestId() {
		return serviceRequestId;
	}

	public void setServiceRequestId(String string) {
		serviceRequestId = string;
	}

	/**
	 * Lazy creation means the constraint is bound to whichever header the line has at first use.
	 */
	public YFSPromiseReservationConstraint getReservationConstr() {
		if (reservationConstr == null) {
			reservationConstr = new YFSPromiseReservationConstraint(promiseLine.getPromiseHeader());
		}
		return reservationConstr;
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseLineExtension.class);
	/**
	 * Runs the checks in order, and the first failing check returns false.
	 * bRequiresDropShipChaining holds the drop-ship answer: null means the header cache has not
	 * been asked yet, and the ternary and later checks store the answer so the cache is asked at
	 * most once per call. When the header determines the return method, the value is forced to
	 * false, so no drop-ship rule rejects the node.
	 */
	public boolean isShipNodeAllowed(String key) {
		Boolean bRequiresDropShipChaining = null;

		if (getPromiseHeader().isDetermineReturnMethod()) {
			bRequiresDropShipChaining = false;
		}
		
		// Applies to merchandise, non-replenishment lines whose customer has an
		// Is_Drop_Ship_Allowed preference that is set and not "Y". Such lines reject nodes that
		// need a separate purchasing document. If the preference is null, the condition fails and
		// drop ship stays allowed.
		if (promiseLine.isMerchandiseLine() && !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
				&& (getPromiseHeader().getCustomer() !=null 
						&& getPromiseHeader().getCustomer().getCustomerSchedulingPreferences() !=null && getPromiseHeader().getCustomer().getCustomerSchedulingPreferences().getIs_Drop_Ship_Allowed() !=null && !"Y".equalsIgnoreCase(getPromiseHeader().getCustomer().getCustomerSchedulingPreferences().getIs_Drop_Ship_Allowed()))
				&& ((bRequiresDropShipChaining == null) ?  (bRequiresDropShipChaining = promiseLine.getPromiseHeader().getCache().requiresSeparatePurchasingDocument(key)) : bRequiresDropShipChaining)) {
			if (cat.isDebugEnabled()) {
				cat.debug("Drop ship is not allowed for node, "+key);
			}
			return false;
		}

		if(YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) 
				&& YFCCommon.equals(promiseLine.getReceiving_Node(),key)) {
			// This is for case where we are trying to figure out the sources from which 
			// inventory can be transferred to Node x. But what we see is that the sources
			// are not allowed because the sourcing rule says these nodes should serve as 
			// sources for node x. In other words procure from sales or pick from sales is fine
			// but not procurement from x to x. Therefore, we have to make changes to check if the
			// sources are allowed or not.
			if (cat.isDebugEnabled()) {
				cat.debug("Not considering node, "+key+", as cannot procure from this node to the same node.");
			}
			return false;
		}

		// for line to line assignment not every node is allowed to carry out pick/ship/delivery
		String sDeliveryMethod = (promiseLine.isMerchandiseLine() ? ((YFSPromiseProdLine)promiseLine).getDeliveryMethod() : "");
		// Only DEL and SHP consult canNodeBeUSedForFulfillmentOfLine; PICK and any other method
		// skip this check.
		if (!YFCCommon.isVoid(sDeliveryMethod) && (sDeliveryMethod.equals("DEL") || sDeliveryMethod.equals("SHP"))) {
			if (!YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(getPromiseHeader().getContext(),promiseLine,key,"")){
				return false;
			}
		}
		
		// A line that needs a dynamic work order cannot be sourced from a node that needs
		// drop-ship chaining.
		if (promiseLine.isMerchandiseLine() && promiseLine.requiresDynamicWorkOrder()) {
			if (bRequiresDropShipChaining == null) {
				bRequiresDropShipChaining = promiseLine.getPromiseHeader().getCache().requiresSeparatePurchasingDocument(key);
			}

			if (bRequiresDropShipChaining) {
				if (cat.isDebugEnabled()) {
					cat.debug("Drop ship and work order creation not supported. Line requires work order and node,"
							+key+", requires drop ship.");
				}
				return false;
			}
		}

		// For MTC segment lines, a drop-ship node is rejected only when the support type is
		// segment change, work order, replenishment or substitution. Lines with any other support
		// type pass this check.
		if (YFCCommon.equals(promiseLine.getSegmentType(),"MTC")) {
			if (bRequiresDropShipChaining == null) {
				bRequiresDropShipChaining = promiseLine.getPromiseHeader().getCache().requiresSeparatePurchasingDocument(key);
			}

			if (bRequiresDropShipChaining) {
				if ((YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
					||(YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_WO))
					||(YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
					||(YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))){
					cat.debug("Line support type, %s, doesn't support drop ship from node, %s.",promiseLine.getSupportType(), key);
					return false;
				}
			}
		}

		// An excluded node is rejected, with one exception. On a product line, the line's reserved
		// node overrides the exclusion and returns true at once, so the radius and special-service
		// checks below are skipped for it.
		if (promiseLine.getExcludedShipNodeCollection() != null && promiseLine.getExcludedShipNodeCollection().size() > 0) {
			if (promiseLine.getExcludedShipNodeCollection().contains(key)) {
				if ((promiseLine instanceof YFSPromiseProdLine)) {
					if(!YFCCommon.equals(key, ((YFSPromiseProdLine) promiseLine).getReservedNode())) {					
						if (cat.isDebugEnabled()) {
							cat.debug("Node, " + key + ", is in excluded ship node list.");
						}
						return false;
					}
					else {
						return true;
					}
				}
				else {
					if (cat.isDebugEnabled()) {
						cat.debug("Node, " + key + ", is in excluded ship node list.");
					}
					return false;
				}				
			}
		}		
		
		// Runs only for merchandise lines with no support type and an allowed radius of 0 or more;
		// a negative radius turns the check off. The comparison is strict: with a radius of 50, a
		// distance of 50 passes and a distance of 62.5 fails.
		if (promiseLine.isMerchandiseLine() && YFCCommon.isVoid(promiseLine.getSupportType()) && YFCDoubleUtils.greaterThanEqualTo(getPromiseHeader().getAllowedRadius(),0.0)) {
			// Distance comes from the address data of the header's promise node for this key,
			// computed against this product line.
			double distance = getPromiseHeader().getWithCreatingPromiseNode(key).getAddressData(getPromiseHeader().getContext(), getPromiseHeader(), (YFSPromiseProdLine)promiseLine).getDistance();
			
			if (YFCDoubleUtils.greaterThan(distance,getPromiseHeader().getAllowedRadius())) {
				cat.debug("Distance (%s) between Node, %s, and ShipTo is greater than allowed (%s).", Double.valueOf(distance), key, Double.valueOf(getPromiseHeader().getAllowedRadius()));
				return false;
			}
		}

		// if node does not support any of the special services required, don't consider this node 
		if((promiseLine.isMerchandiseLine() && !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) && promiseLine.getColPromiseLineOption().size() >0 && !YFCCommon.equals(((YFSPromiseProdLine)promiseLine).getMergeNode(), key) || !promiseLine.isMerchandiseLine()) 
				&& promiseLine.getSpecialServiceSkillMap()!=null && promiseLine.getSpecialServiceSkillMap().size() > 0){
			// Nodes that failed before are cached in invalidNodesForSPLService, so a repeat call
			// skips the skill lookup.
			if(getInvalidNodesForSPLService().contains(key)){
				if (cat.isDebugEnabled()) {
					cat.debug("Node, " + key + ", doesn't provide the special service requested.");
				}
				return false;
			}else if(!doesResPoolCoverSkillSetForPromiseLine(key)){
				setInvalidNodesForSPLService(key);
				if (cat.isDebugEnabled()) {
					cat.debug("Node, " + key + ", doesn't provide the special service requested.");
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Uses the header's cached skill set for the node when one exists. Otherwise it lists the
	 * node's resource pools for the capacity organization with item group "SS", registers each
	 * pool on the header, gathers their service skill ids and caches the set. Returns true when
	 * every requested skill key is in that set, so an empty request gives true. A node with no
	 * pools caches an empty set and fails any non-empty request.
	 */
	public boolean doesResPoolCoverSkillSetForPromiseLine(String key) {
		Set<String> coSkillSet = new HashSet<String>();
		if(getPromiseHeader().getShipNodeSkillSetMap().containsKey(key)){
			coSkillSet  = (Set) getPromiseHeader().getShipNodeSkillSetMap().get(key);
			return coSkillSet.containsAll(promiseLine.getSpecialServiceSkillMap().keySet());
		}
		List<YFS_Res_Pool> colResPool = new ArrayList<YFS_Res_Pool>();
		List<YFS_Res_Pool_Service_Skill> colResSkillSet = new ArrayList<YFS_Res_Pool_Service_Skill>();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(YFS_Res_PoolDBHome.getInstance());
		queryBuilder.appendString("NODE_KEY", "=", key);
		queryBuilder.appendAND().appendString("CAPACITY_ORGANIZATION_CODE", "=", getPromiseHeader().getOrganization().getCapacity_Organization_Code());
		queryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", "SS");
		// Integer.MAX_VALUE as the row limit reads every matching pool.
		colResPool = YFS_Res_PoolDBHome.getInstance().listWithWhere(getPromiseHeader().getContext(), queryBuilder, Integer.MAX_VALUE);
		
		if(colResPool!=null && colResPool.size()>0){
			for(Iterator k =colResPool.iterator() ; k.hasNext();){
				YFS_Res_Pool oResPool = (YFS_Res_Pool)k.next();
				getPromiseHeader().getAndAddIfReqResourcePool(oResPool);
				colResSkillSet.addAll(oResPool.getServiceSkillList());
			}
		}
		for(Iterator j = colResSkillSet.iterator();j.hasNext();){
			YFS_Res_Pool_Service_Skill oResPoolSkill = (YFS_Res_Pool_Service_Skill) j.next();
			coSkillSet.add(oResPoolSkill.getService_Skill().getService_Skill_Id());
		}
		//Adding to HashMap for future use of the same node in other line.
		getPromiseHeader().getShipNodeSkillSetMap().put(key, coSkillSet);
		return coSkillSet.containsAll(promiseLine.getSpecialServiceSkillMap().keySet());
	}

	/**
	 * Returns false when the line does not check node capacity or the node is excluded from
	 * capacity. For merchandise lines only a void, SHP or PICK delivery method allows the check,
	 * so DEL gives false. Non-merchandise lines always allow it.
	 */
	public boolean isCapacityCheckAllowed(String sKey) {
		if (!promiseLine.isCheckNodeCapacity()) {
			return false;
		}
		
		if (promiseLine.getExcludedCapacityNodeCollection() != null && promiseLine.getExcludedCapacityNodeCollection().size() > 0) {
			if (promiseLine.getExcludedCapacityNodeCollection().contains(sKey)) {
				return false;
			}
		}
		
		if (promiseLine.isMerchandiseLine()) {
			String sDeliveryMethod = (((YFSPromiseProdLine)promiseLine).getDeliveryMethod());
			return (YFCCommon.isVoid(sDeliveryMethod) || 
					(YFCCommon.equals("SHP",sDeliveryMethod)) ||	
					(YFCCommon.equals("PICK",sDeliveryMethod)));
		}
		else {
			return true;
		}
		
	}

	/**
	 * Depends on promiseLine being set; the other methods reach the header through this call.
	 */
	public YFSPromiseHeader getPromiseHeader() { 
		return promiseLine.getPromiseHeader();
	}

	
	
	/**
	 * Sends each key through the single-key overload and returns true if at least one key was
	 * newly added. The call sits before "|| added" so every key is still processed after an
	 * earlier success; swapping the operands would short-circuit and skip the remaining keys.
	 */
	public boolean addShipNodeKeyToActiveSet(Collection col) {
		boolean added = false;
		if (col != null) {
			for(Iterator k = col.iterator(); k.hasNext(); ) {
				String key = (String) k.next();
				added = addShipNodeKeyToActiveSet(key) || added;
			}
		}
		return added;
	}


	public YFSPromiseLine getPromiseLine() {
		return promiseLine;
	}

	public void setPromiseLine(YFSPromiseLine promiseLine) {
		this.promiseLine = promiseLine;
	}

	public List<YFSPromiseResourcePool> getValidResourcePools() {
		return colValidResourcePools;
	}

	public void addValidResourcePool(YFSPromiseResourcePool oResPool) {
		if (colValidResourcePools == null) {
			colValidResourcePools = new ArrayList();
		}
		colValidResourcePools.add(oResPool);
	}

	public void setValidResourcePools(List col) {
		colValidResourcePools = col;
	}

	/**
	 * Requires colValidResourcePools to be non-null; it removes the first element equal to the
	 * argument.
	 */
	public void removeValidResourcePool(YFS_Res_Pool oResPool) {
		colValidResourcePools.remove(oResPool);		
	}


	public int getCurrentSolverTrialNo() {
		return currentSolverTrialNo;
	}


	public void setCurrentSolverTrialNo(int currentSolverTrialNo) {
		this.currentSolverTrialNo = currentSolverTrialNo;
	}

	public int getOptionsCounter() {
		return optionsCounter;
	}

	public void incrementOptionsCounter() {
		optionsCounter++;		
	}

	public boolean isSegChangeLineAdded() {
		return segChangeLineAdded;
	}

	public void setSegChangeLineAdded(boolean segChangeLineAdded) {
		this.segChangeLineAdded = segChangeLineAdded;
	}

	

	/**
	 * Returns null when there is no sourcing rule or the sequence number is past the end. For
	 * example, with 3 sorted details, seq 2 returns the third and seq 3 returns null.
	 */
	public YFS_Sourcing_Rule_Detail getCurrentSourcingRuleDetail() {
		if (sourcingRule == null) {
			return null;
		}
		
		List details = sourcingRule.getSortedSourcingRuleDetailList();
		if (details.size() > this.getCurrentNodeSelectionSeqNo())  {
			return (YFS_Sourcing_Rule_Detail)details.get(this.getCurrentNodeSelectionSeqNo());
		}
		else {
			return null;
		}
	}

	
	/**
	 * The exclusion set is created on the first call; adding the same node twice has no extra
	 * effect.
	 */
	public void addNodeToExcludedProcurementNodes(String node) {
		if (excludedNodesForProcurement == null) {
			excludedNodesForProcurement = new HashSet();
		}
		excludedNodesForProcurement.add(node);
	}

	public boolean isNodeExcludedForProcument(String node) {
		if (excludedNodesForProcurement == null) {
			return false;
		}
		else {
			return excludedNodesForProcurement.contains(node);
		}
	}

	public void addNodeToAllowedProcurementNodes(String node) {
		if (allowedNodesForProcurement == null) {
			allowedNodesForProcurement = new HashSet();
		}
		allowedNodesForProcurement.add(node);
	}

	/**
	 * Accepts every node when no allow list exists or no sourcing rule is set; otherwise the node
	 * must be in the list. For example, with allowed {A} and a rule set, "B" gives false; with the
	 * rule null, "B" gives true.
	 */
	public boolean isNodeAllowedForProcument(String node) {
		if (allowedNodesForProcurement == null) {
			return true;
		}
		else if (sourcingRule == null) {
			return true;
		}
		else {
			return allowedNodesForProcurement.contains(node);
		}
	}

	/**
	 * colNodes must be non-null, because addAll is called on it without a check.
	 */
	public void addNodeToAllowedProcurementNodes(Collection colNodes) {
		if (allowedNodesForProcurement == null) {
			allowedNodesForProcurement = new HashSet();
		}

		allowedNodesForProcurement.addAll(colNodes);
	}

	public boolean isMergeExpanded() {
		return isMergeExpanded;
	}

	public void setMergeExpanded(boolean isMergeExpanded) {
		this.isMergeExpanded = isMergeExpanded;
	}

	public boolean isBeingExpandedForMerge() {
		return isBeingExpandedForMerge;
	}

	public void setBeingExpandedForMerge(boolean b) {
		isBeingExpandedForMerge = b;
	}

	
	

	public boolean isSourcingRuleExpansionAllowed() {
		return sourcingRuleExpansionAllowed;
	}

	public void setSourcingRuleExpansionAllowed(
			boolean sourcingRuleExpansionAllowed) {
		this.sourcingRuleExpansionAllowed = sourcingRuleExpansionAllowed;
	}

	
	public boolean isPostponedExpansion() {
		return postponedExpansion;
	}

	public void setPostponedExpansion(boolean postponedExpansion) {
		this.postponedExpansion = postponedExpansion;
	}

	public YCPAddressData getLastLegForForwarding() {
		return lastLegForForwarding;
	}

	public void setLastLegForForwarding(YCPAddressData lastLegForForwarding) {
		this.lastLegForForwarding = lastLegForForwarding;
	}

	public YCPSlvConstraintImpl getSummaryLineConstraint() {
		return summaryLineConstraint;
	}

	public void setSummaryLineConstraint(YCPSlvConstraintImpl summaryLineConstraint) {
		this.summaryLineConstraint = summaryLineConstraint;
	}

	public YFSPromiseSourcingCriteria getPromiseSourcingCriteria(String sNodeKey) {
		return (YFSPromiseSourcingCriteria) colNodeSourcingCriteria.get(sNodeKey);
	}
	
	public Map getColNodeSourcingCriteria() {
		return colNodeSourcingCriteria;
	}

	//Item Substitute support
	
	public List getAllSubstituteItemAssociations() { //This method is for entitled substitutes
		// Loads substitutes only while colItemSubs is null. The load fills the substitute lists of
		// every product line on the header: it builds an input document, calls the user exit if
		// there is input, and parses the output, adjusting each line for preferred substitutes. If
		// this line still has no list afterwards, an empty new list is returned, and the next call
		// runs the whole load again.
		YFCDocument outDoc = null;
		YFSContext oEnv = getPromiseHeader().getContext();
		
		if (colItemSubs == null) {
			YFCDocument inDoc = null;
			oEnv.setUEParam("EnterpriseCode", getPromiseHeader().getEnterpriseCode());
			// getInputDocForGetItemSubstituteOverrideUE builds a document only when this same exit
			// lookup is non-null, so ue is set whenever inDoc is.
			YFSGetItemSubstitutesOverrideUE ue = (YFSGetItemSubstitutesOverrideUE) oEnv.getUserExit("yfs.ue.getItemSubstitutesOverride.class");
			inDoc = getInputDocForGetItemSubstituteOverrideUE(oEnv);
			if(inDoc!=null){
				try {
					outDoc = YFCDocument.getDocumentFor(ue.getItemSubstitutesOverride(oEnv.getEnvironment(), inDoc.getDocument()));				
				} catch (YFSUserExitException e) {
					// Wraps the user exit failure and tags it with the exit name before
					// rethrowing.
					YFCException ex = new YFCException(e, e.getMessage());
					ex.setAttribute("UserExit", "yfs.ue.getItemSubstitutesOverride.class");
					throw ex;
				}
			}
			// Runs even when outDoc is null, so preferred-substitute handling still happens for
			// every product line.
			addOutDocToItemSubstituteList(oEnv,outDoc);
		}
		if (colItemSubs == null) {
			return new ArrayList();
		} 
		else {
			return colItemSubs;
		}
	}
	
	public void setItemSubs(List colSubs) {
		colItemSubs = colSubs;
	}
	
	public List getItemSubs() {
		return colItemSubs;
	}
	
	/**
	 * Inserts at index 0, so the newest association comes first; the original-item association is
	 * added this way.
	 */
	public void addItemSub(YFS_Association assoc) {
		if (colItemSubs == null) {
			colItemSubs = new ArrayList();
			
		}
		colItemSubs.add(0,assoc);
	}

	/**
	 * Takes the first PrefSubs.y association and records its item and UOM as the preferred item.
	 * It then removes that association from the list. If the original item resolves, it prepends a
	 * Substitutions association for that item with priority -1. For example, [S1, P1(PrefSubs.y)]
	 * becomes prefItemID=P1 and the list [original, S1].
	 */
	private void adjustSubstitutesForPrefSub(YFSPromiseLine oLine) {
		YFS_Association assocOrigItem = null;
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

		if (oLine.getPromiseLineExtension().getItemSubs() == null) {
			return;
		}

		for(Iterator itr = oLine.getPromiseLineExtension().getItemSubs().iterator(); itr.hasNext();) {
			YFS_Association assoc = (YFS_Association) itr.next();
			
			if ("PrefSubs.y".equalsIgnoreCase(assoc.getAssociation_Type())) {
				oLine.getPromiseLineExtension().setPrefItemID(assoc.getAssociatedItemID());
				if (YFCCommon.isVoid(assoc.getAssociatedUom())) {
					oLine.getPromiseLineExtension().setPrefItemUOM("");
				}
				else {
					oLine.getPromiseLineExtension().setPrefItemUOM(assoc.getAssociatedUom());					
				}
				
				// remove this from POLine List
				itr.remove();

				YFS_Item oItem = oItemMgr.getItemDetails(getPromiseHeader().getContext(), getPromiseHeader().getEnterpriseCode(), oLine.getOriginalItemId(), oLine.getOriginalItemPC(), oLine.getOriginalItemUOM());
				if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
					assocOrigItem = YFS_Association.newInstance(getPromiseHeader().getContext());
					assocOrigItem.setAssociated_Key(oItem.getItem_Key());
					assocOrigItem.setAssociation_Type("Substitutions");
					assocOrigItem.setPriority(-1.0);
				}

				break;
			}
		}

		// add assoc to the list provided we know the original item to sub for
		if (assocOrigItem != null) {
			oLine.getPromiseLineExtension().addItemSub(assocOrigItem);
		}
	}


	/**
	 * For each product line, finds the first Item in the exit output that matches its original
	 * item id, UOM and product class. It then replaces the line's substitutes with that Item's
	 * associations, replacing the list set while the input was built. Lines with no match keep
	 * their earlier list. addItemSub prepends, so output order A,B is stored as [B, A].
	 */
	private void addOutDocToItemSubstituteList(YFSContext oEnv,YFCDocument outDoc){
		YFCNodeList nlItems = null;		
		if (outDoc !=null){
			nlItems = outDoc.getDocumentElement().getElementsByTagName("Item");
		}

		for (Iterator itr = getPromiseHeader().getColPromiseProdLine().iterator(); itr.hasNext(); ) {
			YFSPromiseLine oLine = 	(YFSPromiseLine)itr.next();

			if (nlItems != null) {			
				for(int i=0; i<nlItems.getLength(); i++){
					YFCElement eItem = (YFCElement) nlItems.item(i);
					if(	YFCCommon.equals(oLine.getOriginalItemId(),eItem.getAttribute("ItemID"))
							&& YFCCommon.equals(oLine.getOriginalItemUOM(),eItem.getAttribute("UnitOfMeasure"))
							&& YFCCommon.equals(oLine.getOriginalItemPC(),eItem.getAttribute("ProductClass"))
							){					
							YFCNodeList nlAssocs = eItem.getElementsByTagName("Association");
							// An Item with no associations still gets an empty list, so the line
							// counts as loaded with no substitutes.
							if(nlAssocs.getLength() == 0){
								oLine.getPromiseLineExtension().setItemSubs(new ArrayList());
							}
							if(nlAssocs != null && nlAssocs.getLength() > 0){							
								oLine.getPromiseLineExtension().setItemSubs(new ArrayList());
								for(int k=0; k< nlAssocs.getLength(); k++){
									YFCElement eAssocElem = (YFCElement) nlAssocs.item(k);
									YFS_Association oAssoc = YFS_Association.newInstance(oEnv);
									oAssoc.readXML(eAssocElem);
									//Have to set this as the Association Class doesn't have a product class as a direct attribute
									oAssoc.setAttribute("ProductClass", eAssocElem.getChildElement("Item").getAttribute("ProductClass"));
									oLine.getPromiseLineExtension().addItemSub(oAssoc);
								}
							}
							// Only the first matching Item element is applied to the line.
							break;
					}	
				}
			}
			// Runs for every line, matched or not, so preferred substitutes from the earlier item
			// lookup are also handled.
			adjustSubstitutesForPrefSub(oLine);
		}
	}
	
	
	/**
	 * For each product line with an original item id, gets the valid associations, keeps only
	 * substitution types, and stores them on the line. When the exit is configured, it adds one
	 * Item per item, UOM and product class key, with its association list; a repeated key only
	 * adds to LineQuantity. Returns null when there is no exit or no line has substitutes.
	 */
	private YFCDocument getInputDocForGetItemSubstituteOverrideUE(YFSContext oEnv) {
		YFCDocument inDoc = null;
		YFCElement inDocRoot = null;
		Map colItems = new HashMap();
		String sKey = "";
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
		oEnv.setUEParam("EnterpriseCode", getPromiseHeader().getEnterpriseCode());
		YFSGetItemSubstitutesOverrideUE ue = (YFSGetItemSubstitutesOverrideUE) oEnv.getUserExit("yfs.ue.getItemSubstitutesOverride.class");	
		for (Iterator itr = getPromiseHeader().getColPromiseProdLine().iterator(); itr.hasNext(); ) {
			YFSPromiseLine oLine = 	(YFSPromiseLine)itr.next();

			// dont do sub if POLine does not have item id populated
			if (YFCCommon.isVoid(oLine.getOriginalItemId())) {
				continue;
			}
			List colAssoc = oItemMgr.getValidItemAssociations(oEnv, "", getPromiseHeader().getOrganizationCode(), oLine.getOriginalItemId(), oLine.getOriginalItemUOM(), "", null);	
			if(colAssoc != null && colAssoc.size() !=0){
				// Filters colAssoc in place, so the size check that follows sees only the kept
				// associations.
				getOnlySubstitutionsElements(colAssoc); 
				if(colAssoc != null && colAssoc.size() !=0){
					oLine.getPromiseLineExtension().setItemSubs(colAssoc);
					// The document is created on the first line that has substitutes, so a header
					// with none returns null.
					if(inDoc == null && ue != null){
						inDoc = YFCDocument.createDocument("ItemList");
						inDocRoot = inDoc.getDocumentElement();
						inDocRoot.setAttribute("OrderReference", getPromiseHeader().getOrderReference());
						inDocRoot.setAttribute("OrganizationCode", getPromiseHeader().getOrganizationCode());
					}
					// With no exit configured, substitutes are still stored on the line but no
					// input document is built.
					if(inDoc ==null){
						continue;
					}
					sKey = getItemKeyForSub(oLine);
					if(!colItems.containsKey(sKey)){
						YFCElement eItem = inDoc.createElement("Item");
						eItem.setAttribute("ItemID", oLine.getOriginalItemId());
						eItem.setAttribute("UnitOfMeasure", oLine.getOriginalItemUOM());
						eItem.setAttribute("ProductClass", oLine.getOriginalItemPC());
						eItem.setAttribute("LineQuantity", oLine.getTotalRequiredQty());
	
						YFCElement assocListElem = inDocRoot.createChild("AssociationList");
						eItem.appendChild(assocListElem);	
						//Have to get the whole Association as we need the product class for every association.
						//Template can't have attributes at grand child level
						for(Iterator i = colAssoc.iterator(); i.hasNext();) {
							YFS_Association oAssoc = (YFS_Association) i.next();
							// The exit template is read for each association and supplies the
							// attribute set for that association's XML.
							YFCElement eTemplateElem = getTemplateForItemSubstitutesOverride(oEnv);
							YFCElement eAssocTemplateElement = eTemplateElem.getChildElement("AssociationList").getChildElement("Association");
							YFCElement assocElem = oAssoc.getXML(inDoc, eAssocTemplateElement, "Association");
							assocListElem.appendChild(assocElem);
							
						}
						colItems.put(sKey, eItem);
						inDocRoot.appendChild(eItem);
					}
					else{//aggregate the items
						YFCElement eItem = (YFCElement)colItems.get(sKey);	
						// For example, two lines of the same item, UOM and product class with
						// quantities 2 and 3 produce one Item with LineQuantity 5.
						double dQty = eItem.getDoubleAttribute("LineQuantity") + oLine.getTotalRequiredQty();
						eItem.setAttribute("LineQuantity", dQty);
						
					}
				}
			}
		}
		return inDoc;		
	}
	
	private String getItemKeyForSub(YFSPromiseLine oLine) { //The Line level prefsub is considered the same if the base item, UOM and PC are the same
		// For example, item ABC, UOM EA and product class Good give the key "ABC||EA||Good".
		return oLine.getOriginalItemId() + "||" + oLine.getOriginalItemUOM() + "||" + oLine.getOriginalItemPC();
	}
	
	/**
	 * Throws YFS10430 when no template is configured for the item-substitutes exit.
	 */
	private YFCElement getTemplateForItemSubstitutesOverride(YFSContext oEnv){
		oEnv.setUEParam("EnterpriseCode", getPromiseHeader().getEnterpriseCode());
		YFCDocument oTemplateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getItemSubstitutesOverride.class");
		if (oTemplateDoc == null) {
			throw new YFCException("YFS10430", "yfs.ue.getItemSubstitutesOverride.class");
		}
		return oTemplateDoc.getDocumentElement();	
	}
	
	/**
	 * Removes from subs, in place, every association whose type is null or is neither
	 * Substitutions nor PrefSubs.y. The loop walks a copy, so removing from subs does not disturb
	 * it. For example, [Substitutions, Alternates, null-type] becomes [Substitutions].
	 */
	private void getOnlySubstitutionsElements(Collection subs){
		YFS_Association oAssoc = null;
		List colItemSubs = new ArrayList();
		colItemSubs.addAll(subs);

		if (colItemSubs != null && colItemSubs.size() > 0) {
			for (Iterator i = colItemSubs.iterator(); i.hasNext(); ) {
					oAssoc = (YFS_Association) i.next();
					if (oAssoc.getAssociation_Type() != null){
						if (!("Substitutions").equals(oAssoc.getAssociation_Type()) && !("PrefSubs.y").equals(oAssoc.getAssociation_Type())){
							subs.remove(oAssoc);
						}
					}
					else{
						subs.remove(oAssoc);
					}
					
			}
		}
	}
	
	public String getPrefItemID() {
		return prefItemID;
	}
	
	public void setPrefItemID(String prefItemID) {
		this.prefItemID = prefItemID;
	}
	
	public String getPrefItemUOM() {
		return prefItemUOM;
	}
	
	public void setPrefItemUOM(String prefItemUOM) {
		this.prefItemUOM = prefItemUOM;
	}	
	
	
	
	
	
	/**
	 * Returns null for non-merchandise lines. A null template turns on includeAll and is replaced
	 * by a fresh empty PromiseLine element. Its hasAttribute and getChildElement checks then fail,
	 * so includeAll alone decides what is written. Otherwise each attribute or child is written
	 * only when the template names it.
	 */
	public YFCElement getXMLForExternalAvailability(YFCDocument doc, 
			YFCElement lineTemplate) 
	
	{
		YFCElement eLine = null;
		
		if (promiseLine.isMerchandiseLine()) {
			eLine = doc.createElement("PromiseLine");
		} else {
			return null;
		}

		boolean includeAll = (lineTemplate == null)?true:false;
		if (includeAll) {
			lineTemplate = doc.createElement("PromiseLine");
		}
		
		//reqatributes
		if ((lineTemplate.hasAttribute("DistributionRuleId") || includeAll)
				&& (!YFCCommon.isVoid(promiseLine.getDistributionRuleId()))) {
			eLine.setAttribute("DistributionRuleId", promiseLine.getDistributionRuleId());
		}
		if (lineTemplate.hasAttribute("LevelOfService") || includeAll) {
			eLine.setAttribute("LevelOfService", promiseLine.getLevel_Of_Service());
		}
		if (lineTemplate.hasAttribute("FulfillmentType") || includeAll) {
			eLine.setAttribute("FulfillmentType", promiseLine.getFulfillmentType());
		}
		if ((lineTemplate.hasAttribute("KitCode") || includeAll) && promiseLine.getItemObject() != null) {				
			eLine.setAttribute("KitCode", promiseLine.getItemObject().getKit_Code());
		}
		if (lineTemplate.hasAttribute("ItemID") || includeAll) {
			eLine.setAttribute("ItemID", promiseLine.getItem_Id());
		}
		if (lineTemplate.hasAttribute("OriginalItemID") || includeAll) {
			eLine.setAttribute("OriginalItemID", this.getSOriginalItemId());
		}
		if (lineTemplate.hasAttribute("OriginalUOM") || includeAll) {
			eLine.setAttribute("OriginalUOM", this.getSOriginalUOM());
		}
		if (lineTemplate.hasAttribute("OriginalPC") || includeAll) {
			eLine.setAttribute("OriginalPC", this.getSOriginalPC());
		}						
		if (lineTemplate.hasAttribute("GroupID") || includeAll) {
			eLine.setAttribute("GroupID", promiseLine.getLineGroupId());
		}
		if (lineTemplate.hasAttribute("LineId") || includeAll) {
			eLine.setAttribute("LineId", promiseLine.getLineId());
		}
		if (lineTemplate.hasAttribute("ProductClass") || includeAll) {				
			eLine.setAttribute("ProductClass", promiseLine.getProduct_Class());
		}
		if (lineTemplate.hasAttribute("ReceivingNode") || includeAll) {
			eLine.setAttribute("ReceivingNode", promiseLine.getReceiving_Node());
		}
		if (lineTemplate.hasAttribute("Segment") || includeAll) {
			eLine.setAttribute("Segment", promiseLine.getSegment());
		}
		if (lineTemplate.hasAttribute("SegmentType") || includeAll) {
			eLine.setAttribute("SegmentType", promiseLine.getSegmentType());
		}
		if ((lineTemplate.hasAttribute("ShipNode") || includeAll) && !YFCCommon.isVoid(promiseLine.getShipnode_Key())) {				
			eLine.setAttribute("ShipNode", promiseLine.getShipnode_Key());
		}
		
		if (lineTemplate.hasAttribute("RequiredQty") || includeAll) {
			eLine.setAttribute("RequiredQty", promiseLine.getTotalRequiredQty());
		}
		
		if (lineTemplate.hasAttribute("UnitOfMeasure") || includeAll) {
			eLine.setAttribute("UnitOfMeasure", promiseLine.getUom());
		}		
		
		//Set ExcludedShipNodes
		if (lineTemplate.getChildElement("ExcludedShipNodes") != null || includeAll) {
			HashSet excludedProcureNodeCollection = new HashSet();
			HashSet excludedShipNodeSet = new HashSet();
			HashSet zeroInvNodeSet = new HashSet();
			HashSet infInvNodeSet = new HashSet();
			HashSet excludedCapacityNodeCollection = new HashSet();
			YFCElement excludedNodes = null;
			// These casts require the line's getters to return a HashSet or null.
			excludedProcureNodeCollection = (HashSet) promiseLine.getExcludedProcureNodeCollection();
			excludedShipNodeSet = (HashSet)promiseLine.getExcludedShipNodeCollection();
			zeroInvNodeSet = (HashSet)promiseLine.getZeroInvNodeSet();
			infInvNodeSet = (HashSet)promiseLine.getInfInvNodeSet();
			excludedCapacityNodeCollection = (HashSet)promiseLine.getExcludedCapacityNodeCollection();
			Set exceptionNodes = new HashSet();
			if(promiseLine.getExcludedProcureNodeCollection() != null) {
				exceptionNodes.addAll(excludedProcureNodeCollection);
			}
			if (promiseLine.getExcludedCapacityNodeCollection() != null) {
				exceptionNodes.addAll(excludedCapacityNodeCollection);
			}
			if(promiseLine.getExcludedShipNodeCollection() != null) {
				exceptionNodes.addAll(excludedShipNodeSet);
			}
			if(promiseLine.getZeroInvNodeSet() != null) {
				exceptionNodes.addAll(zeroInvNodeSet);
			}
			if(promiseLine.getInfInvNodeSet() != null) {
				exceptionNodes.addAll(infInvNodeSet);
			}
			

			excludedNodes =eLine.createChild("ExcludedShipNodes");
			
			for(Iterator itr=exceptionNodes.iterator();itr.hasNext();){
				YFCElement shipNode = excludedNodes.createChild("ExcludedShipNode");
				String exceptionNode = (String)itr.next();
				shipNode.setAttribute("Node",exceptionNode);

				if (!YFCCommon.isVoid(excludedProcureNodeCollection)
						&& excludedProcureNodeCollection.contains(exceptionNode)){
					shipNode.setAttribute("SupressProcurement","Y");
				}
				if (!YFCCommon.isVoid(excludedCapacityNodeCollection)
						&& excludedCapacityNodeCollection.contains(exceptionNode)){
					shipNode.setAttribute("SuppressNodeCapacity","Y");
				}
				if (!YFCCommon.isVoid(excludedShipNodeSet)
						&& excludedShipNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("SupressSourcing","Y");
				}
				if (!YFCCommon.isVoid(zeroInvNodeSet)
						&& zeroInvNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("InventoryCheckCode","NOINV");
				}
				if (!YFCCommon.isVoid(infInvNodeSet)
						&& infInvNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("InventoryCheckCode","INFINV");
				}
			}
		}
		//Write back the ShipNodes
		if (lineTemplate.getChildElement("ShipNodes") != null || includeAll) {
			YFCElement eShipNodes = eLine.createChild("ShipNodes");
			HashSet shipnodeKeySet = (HashSet)promiseLine.getShipnodeKeySet();
			
			if(!YFCCommon.isVoid(shipnodeKeySet)) {
				for(Iterator itr=shipnodeKeySet.iterator();itr.hasNext();){
	 				eShipNodes.createChild("ShipNode").setAttribute("Node", (String)itr.next());			
				}
			}
		}
		
		//pass shipdata
		if (lineTemplate.getChildElement("ShipToAddress")!= null){
			YFCElement shipTo = null;
			if(promiseLine.getShipToPersonInfo()!=null){
				shipTo = promiseLine.getShipToPersonInfo().getXML(eLine.getOwnerDocument(), lineTemplate.getChildElement("ShipToAddress"), "ShipToAddress");
			}
			eLine.appendChild(shipTo);
		}
		
		//// prodline attributes
		if ((!"DS".equals(promiseLine.getItemGroupCode()) && !"PS".equals(promiseLine.getItemGroupCode()))
				|| promiseLine instanceof YFSPromiseProdLine) { 
				
				if (lineTemplate.hasAttribute("CarrierServiceCode") || includeAll) {
					eLine.setAttribute("CarrierServiceCode", ((YFSPromiseProdLine)promiseLine).getCarrier_Service_Code());
				}
				
				if (lineTemplate.hasAttribute("DepartmentCode") || includeAll) {
					eLine.setAttribute("DepartmentCode", ((YFSPromiseProdLine)promiseLine).getDepartmentCode());
				}
				
				if (lineTemplate.hasAttribute("FreightTerms") || includeAll) {
					eLine.setAttribute("FreightTerms", ((YFSPromiseProdLine)promiseLine).getFreightTerms());
				}
				
				if (lineTemplate.hasAttribute("GiftWrap") || includeAll) {
					eLine.setAttribute("GiftWrap", ((YFSPromiseProdLine)promiseLine).getLineRequiresGiftWrap());
				}
				if (lineTemplate.hasAttribute("DeliveryMethod") || includeAll) {
					eLine.setAttribute("DeliveryMethod", ((YFSPromiseProdLine)promiseLine).getDeliveryMethod());
				}
				
				if (lineTemplate.hasAttribute("MergeNode") || includeAll) {
					eLine.setAttribute("MergeNode", ((YFSPromiseProdLine)promiseLine).getMergeNode());
				}
				
				if (lineTemplate.hasAttribute("MinShipByDate") || includeAll) {
					eLine.setAttribute("MinShipByDate", ((YFSPromiseProdLine)promiseLine).getMinShipByDate());
				}
				
				if (lineTemplate.hasAttribute("ProcureFromNode") || includeAll) {
					eLine.setAttribute("ProcureFromNode", ((YFSPromiseProdLine)promiseLine).getProcureFromNode());
				}
						
				
				if (lineTemplate.hasAttribute("KitQty") || includeAll) {
					eLine.setAttribute("KitQty", ((YFSPromiseProdLine)promiseLine).getRatioToParent());
				}
				
				if (lineTemplate.hasAttribute("SCAC") || includeAll) {
					eLine.setAttribute("SCAC", ((YFSPromiseProdLine)promiseLine).getScac());
				}
				
				
				if (lineTemplate.hasAttribute("IsForwardingAllowed") || includeAll) {
					eLine.setAttribute("IsForwardingAllowed", ((YFSPromiseProdLine)promiseLine).isForwardingAllowed());
				}
				
				if (lineTemplate.hasAttribute("IsProcurementAllowed") || includeAll) {
					eLine.setAttribute("IsProcurementAllowed", ((YFSPromiseProdLine)promiseLine).isProcurementAllowed());
				}
				
				if (lineTemplate.hasAttribute("IsSubstitutionAllowed") || includeAll) {
					boolean isSubsAllowed = ((YFSPromiseProdLine)promiseLine).isSubstitutionAllowed();
					eLine.setAttribute("IsSubstitutionAllowed", isSubsAllowed);
					// When substitution is not allowed, the original item attributes written
					// earlier are taken off the line.
					if(!isSubsAllowed){
						eLine.removeAttribute("OriginalItemID");
						eLine.removeAttribute("OriginalUOM");
						eLine.removeAttribute("OriginalPC");
					}
				}

				if (lineTemplate.hasAttribute("SCAC") || includeAll) {
					eLine.setAttribute("SCAC", ((YFSPromiseProdLine)promiseLine).getScac());
				}
				if (lineTemplate.hasAttribute("OrderLineReference") || includeAll) {
					eLine.setAttribute("OrderLineReference", ((YFSPromiseProdLine)promiseLine).getOrderLineReference());
				}
				// Tag is written only when the template has it and the requested tag has at least
				// one non-empty attribute.
				if (lineTemplate.getChildElement("Tag") != null) {
					YFS_Inventory_Tag tagAttrs = ((YFSPromiseProdLine)promiseLine).getTagAttributeRequest();
					if (null != tagAttrs && !tagAttrs.areAllAttributesEmpty()) {
						YFCElement tag = tagAttrs.getXML(eLine.getOwnerDocument(), lineTemplate.getChildElement("Tag"), "Tag");
						eLine.importNode(tag);
					}
				}
				
								
			// Each reservation writes itself through getMyXML, using the template's Reservation
			// child, which may be null.
			if (lineTemplate.getChildElement("Reservations") != null || includeAll) {
				List promiseReservations = new ArrayList();
				promiseReservations = ((YFSPromiseProdLine)promiseLine).getPromiseReservations(); 
					
				if (promiseReservations != null && promiseReservations.size() > 0) {
					//write Reservatiosn node in response
					YFCElement eReservations = eLine.createChild("Reservations");
				    for (Iterator itr = promiseReservations.iterator(); itr.hasNext(); ) {
				    	YFSPromiseSupplyImpl oPromiseReservation = null;
				    	oPromiseReservation = 	(YFSPromiseSupplyImpl)itr.next();
				    	YFCElement eReservation = eReservations.createChild("Reservation");
						oPromiseReservation.getMyXML(eReservation, lineTemplate.getChildElement("Reservation"));
						
					    //IsNotPreReserved flag lets the client flush the pre-reservation
					    if (oPromiseReservation.isNotPreReserved()){						    					    
					    	eReservation.setAttribute("IsNotPreReserved", "Y");
					    }						
				    }
				  }
			   }
		}
			
		// The demand template child may be null under includeAll; writePreExistingDemand passes
		// that on as a null template.
		if(lineTemplate.getChildElement("CurrentInventoryDemands") != null || includeAll) {
			//Write back the Pre-Existing Demand
			writePreExistingDemand(eLine, lineTemplate.getChildElement("CurrentInventoryDemands"));								
		}
		//Adding PromiseLineOptions only if the element is present in template
		if(lineTemplate.getChildElement("PromiseLineOptions") !=null || includeAll) {
			writePromiseLineOptions(eLine, lineTemplate.getChildElement("PromiseLineOptions"));
		}
			
						
		// Requested dates use the ship window unless the header is delivery-date based, in which
		// case they use the delivery window.
		if (promiseLine instanceof YFSPromiseLineBaseImpl) {
			
			if (includeAll || lineTemplate.hasAttribute("ReqStartDate")) {
    			if (!getPromiseHeader().isDeliveryDateBased()){
    				eLine.setAttribute("ReqStartDate", ((YFSPromiseLineBaseImpl)promiseLine).getShipStartTS());
    			}
    			else {
    				eLine.setAttribute("ReqStartDate", ((YFSPromiseLineBaseImpl)promiseLine).getDeliveryStartTS());
    			}
    		}
    		
    		if (includeAll || lineTemplate.hasAttribute("ReqEndDate")) {
    			if (!getPromiseHeader().isDeliveryDateBased()){
    				eLine.setAttribute("ReqEndDate", ((YFSPromiseLineBaseImpl)promiseLine).getShipEndTS());
    			}
    			else {
    				eLine.setAttribute("ReqEndDate", ((YFSPromiseLineBaseImpl)promiseLine).getDeliveryEndTS());
    			}
    		}

		}
		
		return eLine;
		
	}
	
	/**
	 * This method adds all promiseLine options for a given promise line
	 * @param eLine
	 * @param childElement
	 */

	private void writePromiseLineOptions(YFCElement eLine,
			YFCElement childElement) {
		// Each option is serialized into a new document and then imported under
		// PromiseLineOptions; a null template child passes null to the option's getXML.
		if(promiseLine.isMerchandiseLine()) {
			if(promiseLine.getColPromiseLineOption() != null) {
				YFCElement eOptions = eLine.createChild("PromiseLineOptions");
				List<YFSPromiseLineOption> colPromiseLineOption = promiseLine.getColPromiseLineOption();
				for(YFSPromiseLineOption oOption:colPromiseLineOption){
					YFCElement eOption = oOption.getXML(YFCDocument.createDocument(), childElement == null ? null : childElement.getChildElement("PromiseLineOption"));
					eOptions.importNode(eOption);
				}
			}
		}
	}

	/**
	 * Skipped when the header ignores unpromised demand or intends to update. The element is
	 * created before the list is checked, so no demand leaves an empty CurrentInventoryDemands.
	 * Each demand copies the line's item id, UOM and product class, and its quantity is negated: 4
	 * becomes -4.
	 */
	private void writePreExistingDemand(YFCElement eLine, YFCElement eCurrentInvDemandsTemplate){
	YFSPromiseHeader promiseHdr = promiseLine.getPromiseHeader();

		if (!promiseHdr.isIgnoreUnpromised() && !promiseHdr.isIntendToUpdate()) {			
				YFCElement eCurrentInvDemands = eLine.createChild("CurrentInventoryDemands");							
				List<YFS_Inventory_Demand> oInvDemandList = promiseHdr.getPreExistingDemands(promiseLine.getItem_Id(), promiseLine.getUom(), promiseLine.getProduct_Class());

				if(oInvDemandList == null || oInvDemandList.size() == 0) {
					return;	//if No pre-existing demand, return from here
				}					

				for(YFS_Inventory_Demand oDemand:oInvDemandList){
					YFCElement eInvDemand = oDemand.getXML(YFCDocument.createDocument(), eCurrentInvDemandsTemplate == null ? null : eCurrentInvDemandsTemplate.getChildElement("InventoryDemand"));
					eInvDemand.setAttribute("ItemID", eLine.getAttribute("ItemID"));
					eInvDemand.setAttribute("UnitOfMeasure", eLine.getAttribute("UnitOfMeasure"));
					eInvDemand.setAttribute("ProductClass", eLine.getAttribute("ProductClass"));
					eInvDemand.setDoubleAttribute("Quantity", ((-1)* eInvDemand.getDoubleAttribute("Quantity")));
					eCurrentInvDemands.importNode(eInvDemand);
				}
			}
	}

	/**
	 * For each Assignment element, builds a saved product choice, links it to the line and the
	 * header, reads it, and adds it to the solution's line map. A non-void EmptyAssignmentReason
	 * is stored by line id. Merchandise lines refresh their item through the header before each
	 * assignment is read.
	 */
	public void readXML(YFCElement inputXML, YFSPromiseSolution oSolution) {

		readAttributes(inputXML);
		YFCNodeList oAssignments = inputXML.getElementsByTagName("Assignment");
		
		for (Iterator oAssigmnetItr = oAssignments.iterator(); oAssigmnetItr.hasNext();) {
			YFCElement assignment = (YFCElement) oAssigmnetItr.next();
			
			//promise-choice
			YFSPromiseSavedProdChoice oAssignment = new YFSPromiseSavedProdChoice();
			
			oAssignment.setPromiseLine(promiseLine);
			//if merchandise promise line generate the item object
			if (promiseLine.isMerchandiseLine()) {				
				promiseLine.getPromiseHeader().updateProdItem((YFSPromiseProdLine)promiseLine);					
			}
			
			oAssignment.setPromiseHeader(this.getPromiseHeader());
			oAssignment.readXML(assignment);
			
			oSolution.addToLineMap(oSolution.getSolutionLineMap(), promiseLine,oAssignment);

			if (assignment.hasAttribute("EmptyAssignmentReason") 
					&& !YFCCommon.isVoid(assignment.getAttribute("EmptyAssignmentReason"))) {
					oSolution.getEmptyAssignmentReason().put(promiseLine.getLineId(),assignment.getAttribute("EmptyAssignmentReason"));
			}
		}
	}

	private void readAttributes(YFCElement inputXML) {
		if (inputXML.hasAttribute("NewItemID")) {
		}
		if (inputXML.hasAttribute("AutoReplacedByPreferredSubstitute")) {
		}
	}


	private String sOriginalItemId;
	private String sOriginalUOM;
	private String sOriginalPC;

	public String getSOriginalItemId() {
		return sOriginalItemId;
	}

	public void setSOriginalItemId(String originalItemId) {
		this.sOriginalItemId = originalItemId;
	}

	public String getSOriginalUOM() {
		return sOriginalUOM;
	}

	public String getSOriginalPC() {
		return sOriginalPC;
	}
	
	/**
	 * The value holder is created on first use; getSubItemUsed returns null until this has run.
	 */
	public void setSubItemUsed(String sSubItemKeyUsed) {
		if (subItemKeyUsed == null) {
			subItemKeyUsed = new YCPSlvString(getPromiseHeader());
		}
		subItemKeyUsed.setValue(sSubItemKeyUsed);
	}
	
	public String getSubItemUsed() {
		if (subItemKeyUsed != null) {
			return subItemKeyUsed.getValue();
		}
		else {
			return null;
		}
	}
	
	public void setSOriginalUOM(String originalUOM) {
		this.sOriginalUOM = originalUOM;
	}

	public void setSOriginalPC(String originalPC) {
		this.sOriginalPC = originalPC;
	}

	public Map<String, Set<String>> getFilteredDistributionGroupMap() {
		return mFilteredDGMap;
	}
	
	
	private boolean ProxyLine = false;
	public boolean isProxyLine() {
		return ProxyLine;
	}

	public void setProxyLine(boolean ProxyLine) {
		this.ProxyLine = ProxyLine;
	}

	
	/**
	 * Node key mapped to a Long sequence number; getNodesAddedFromSourcingDtl scans it when not
	 * every sourcing rule is expanded.
	 */
	private Map 				nodeSeqInSourcingRule 					= new HashMap(); /// store the sequence no of the sourcing rule for each node	
	private boolean				isSpecialExpansion 						= false;
	
	/**
	 * Values are read back as Double by getFutureInvWindow, which returns null for unknown keys.
	 */
	private Map 				futureInvWindowMap 						= new HashMap();
	private boolean 			isStampDemandEndDate 					= false;
	/**
	 * Filled by isShipNodeAllowed when a node lacks a requested special-service skill.
	 */
	private Set<String> 		invalidNodesForSPLService 				= new HashSet<String>();
	private Map<String,Boolean> mapMultiLineSourcingChecked 			= new HashMap<String,Boolean>();
	/**
	 * Replaced by setLatestNodesAddedBySourcing, and created and appended to by
	 * addShipNodeKeyToActiveSet.
	 */
	private Collection<String> 	colMostRecentlyAddedNodesBySourcing 	= null;
	private Collection<String> 	colNodesProcessedBySmartSourcing 		= null;
	
	public Map getFutureInvWindowMap() {
		return futureInvWindowMap;
	}
	
	public Double getFutureInvWindow(String key) {
		return (Double)futureInvWindowMap.get(key);
	}
	
	public Set getInvalidNodesForSPLService() {
		return invalidNodesForSPLService;
	}
	
	public void setInvalidNodesForSPLService(String value) {
		invalidNodesForSPLService.add(value);
	}
	
	/**
	 * Tracks the previous sequence number of a node in the sourcing rule.
	 */
	private Map nodePreviousSeqInSourcingRule = new HashMap();
	
	public Long getNodePreviousSeqInSourcingRule(String sNodeKey) {
		return (Long) nodePreviousSeqInSourcingRule.get(sNodeKey);
	}
	
	public Map getNodePreviousSeqInSourcingRule() {
		return nodePreviousSeqInSourcingRule;
	}
	
	private List colSourcingSeqExpanded = new ArrayList();
	
	public List getSourcingSeqsExpanded() {
		return colSourcingSeqExpanded;
	}
	
	/**
	 * The contains check keeps the list free of duplicates; Long values compare by value.
	 */
	public void addToSourcingSeqsExpanded(Long seq) {
	    if (!colSourcingSeqExpanded.contains(seq)) {
		    colSourcingSeqExpanded.add(seq);
	    }
	}
	
	/**
	 * Tracks the sourcing sequences for which the UE has been invoked.
	 */
	private Collection<Long> colSourcingSeqsUECalled = new HashSet<Long>();
	
	public Collection<Long> getSourcingSeqsUECalled() {
		return colSourcingSeqsUECalled;
	}
	
	/**
	 * When every sourcing rule is expanded, returns the set stored for the detail's sequence; that
	 * set is the stored one, not a copy. Otherwise it collects the nodes whose recorded sequence
	 * matches. For example, {A:1, B:2, C:1} with detail seq 1 gives {A, C}. An unknown sequence
	 * gives an empty set.
	 */
	public Set getNodesAddedFromSourcingDtl(YFS_Sourcing_Rule_Detail oSrcDtl) {
	    Set colNodesFromSrcDtl = new HashSet();
	    
		// get the nodes added by this sourcing detail
	    if (this.getPromiseHeader().isExpandAllSourcingRules()) {
	    	if (this.getSrcSeqNodesForExpandAllSrcRules().containsKey(oSrcDtl.getSeq_No())) {
	    		colNodesFromSrcDtl = (Set)this.getSrcSeqNodesForExpandAllSrcRules().get(oSrcDtl.getSeq_No());
	    	}
	    }
	    // otherwise use the node sequence recorded for the sourcing rule
	    else {
	    	for (Iterator i = getNodeSeqInSourcingRule().keySet().iterator(); i.hasNext();) {
	    		String sNode = (String)i.next();
	    		if (getNodeSeqInSourcingRule(sNode).longValue() == oSrcDtl.getSeq_No()) {
	    			colNodesFromSrcDtl.add(sNode);
	    		}
	    	}
	    }
	    
	    return colNodesFromSrcDtl;
	}
	
	private Map mSrcSeqNodesForExpandAllSrcRules = new HashMap();
	
	public Map getSrcSeqNodesForExpandAllSrcRules() {
		return mSrcSeqNodesForExpandAllSrcRules;
	}
	
	/**
	 * Creates the set for a sequence on first use, so nodes gather under each sequence without
	 * duplicates.
	 */
	public void addToNodesFromSourcingDtl(Long seqNo, String sNode) {
		if (!mSrcSeqNodesForExpandAllSrcRules.containsKey(seqNo)) {
			mSrcSeqNodesForExpandAllSrcRules.put(seqNo, new HashSet());
		}
		Set colNodesFromSrcDtl = (Set)mSrcSeqNodesForExpandAllSrcRules.get(seqNo);
		colNodesFromSrcDtl.add(sNode);
	}
	
	/**
	 * Clears the six collections that track sourcing progress; the current criteria map
	 * colNodeSourcingCriteria is not cleared here.
	 */
	public void clearListsForSourcingCorrections() {
		    this.getSourcingSeqsUECalled().clear();
			this.getColNodePreviousSourcingCriteria().clear();
			this.getNodePreviousSeqInSourcingRule().clear();
			this.getSourcingSeqsExpanded().clear();
			this.getSrcSeqNodesForExpandAllSrcRules().clear();
			this.getNodeSeqInSourcingRule().clear();
	}
	
	public boolean getIsSpecialExpansion() {
		return isSpecialExpansion;
	}
	
	public void setIsSpecialExpansion(boolean value) {
		isSpecialExpansion = value;
	}
	
	public boolean getIsStampDemandDate() {
		return isStampDemandEndDate;
	}
	
	public void setIsStampDemandDate(boolean value) {
		isStampDemandEndDate = value;
	}

	public Long getNodeSeqInSourcingRule(String sNodeKey) {
		return (Long)nodeSeqInSourcingRule.get(sNodeKey);
	}
	
	public Map getNodeSeqInSourcingRule() {
		return nodeSeqInSourcingRule;
	}
	
	/**
	 * Stores the given collection itself, and addShipNodeKeyToActiveSet later adds keys to it.
	 */
	public void setLatestNodesAddedBySourcing(Collection colNodes) {
		colMostRecentlyAddedNodesBySourcing = colNodes;
	}
	
	public Collection<String> getLatestNodesAddedBySourcing() {
		return colMostRecentlyAddedNodesBySourcing;
	}
	
	public Collection<String> getNodesProcessedBySmartSourcing() {
		return colNodesProcessedBySmartSourcing;
	}
	
	/**
	 * The set is created on the first call; colNodes must be non-null.
	 */
	public void addNodesProcessedBySmartSourcing(Collection<String> colNodes) {
		if (colNodesProcessedBySmartSourcing == null) {
			colNodesProcessedBySmartSourcing = new HashSet<String>();
		}
		colNodesProcessedBySmartSourcing.addAll(colNodes);
	}
	
	private Map colNodePreviousSourcingCriteria 	= new HashMap(); // has details of the previous criteria satisfied for each node

	public YFSPromiseSourcingCriteria getPromisePreviousSourcingCriteria(String sNodeKey) {
		return (YFSPromiseSourcingCriteria) colNodePreviousSourcingCriteria.get(sNodeKey);
	}
	
	public Map getColNodePreviousSourcingCriteria() {
		return colNodePreviousSourcingCriteria;
	}
	
	public boolean isConsiderUnsegmented() {
		return bConsiderUnsegmented;
	}

	public void setConsiderUnsegmented(boolean bConsiderUnsegmented) {
		this.bConsiderUnsegmented = bConsiderUnsegmented;
	}
	
}
