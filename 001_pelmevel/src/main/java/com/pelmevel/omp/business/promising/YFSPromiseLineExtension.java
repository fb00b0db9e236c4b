/*
 * Keeps the promising state that belongs to one promise line: the ship nodes, distribution rules
 * and organizations it may use, its position in a sourcing rule, its procurement node sets, its
 * substitute items and a number of solver flags. Nearly every method goes through the wrapped
 * promise line and its header, so setPromiseLine must be called before any of them. Ship node keys
 * go into the active set only after isShipNodeAllowed has checked them against drop-ship,
 * replenishment, work-order, exclusion, radius and gift-wrap rules.
 * getAllSubstituteItemAssociations resolves substitutes for every product line of the header in
 * one pass: it builds an ItemList document, calls the substitutes user exit and hands the result
 * back to each line's extension. getXMLForExternalAvailability writes the line as a PromiseLine
 * element, limited by an optional template.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvString;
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
   
    private YFSPromiseProdLine supportedLine = null;
    /**
     * Starts as null and is created only on the first addSupportingLine, so getSupportingLines
     * returns null for a line that has never been given a supporting line.
     */
    private Set supportingLines = null;
    private YFSPromiseItem promiseItem;
    /**
     * Reset to false by clearChoices, together with the choices held on the promise line, so that
     * choices are generated again.
     */
    private boolean choicesGenerated = false;
    /**
     * Filled only through addShipNodeKeyToActiveSet, which screens each key; the getter returns
     * this live set, so anything a caller adds to it directly skips that screening.
     */
    private Set activeShipnodeKeySet = new HashSet();
    private Set activeDistrRuleIdSet = new HashSet();
    private Set activeOrganizationSet = new HashSet();
    private YFS_Sourcing_Rule_Header sourcingRule = null;
    /**
     * A zero-based position in the sorted sourcing rule detail list, not a detail's Seq_No;
     * getCurrentSourcingRuleDetail uses it as a list index, so 0 selects the first sorted detail.
     */
    private int currentNodeSelectionSeqNo = 0;
   
    /**
     * Created on demand by getReservationConstr and bound to the line's header at that moment.
     */
    private YFSPromiseReservationConstraint reservationConstr;
    private String serviceRequestId = "";
    private YFSPromiseLine promiseLine = null;
    private YFSPromiseLineAssignmentGenerator assignmentGenerator = null;
    
    /**
     * Stays null until addValidResourcePool or setValidResourcePools runs, so
     * getValidResourcePools can return null and removeValidResourcePool needs the list to exist
     * already.
     */
    private List colValidResourcePools = null;
    
    private int currentSolverTrialNo = 0;
    /**
     * Changed only by incrementOptionsCounter, and nothing here resets it.
     */
    private int optionsCounter = 0;
    private boolean segChangeLineAdded = false;


    /**
     * This Collection should contain the list of Nodes from which this line
     * needs to be procured. The Nodes in this list cannot be part of any of the
     * assignments Sourcing for this line.
     */

    private Set excludedNodesForProcurement = null;
    
    
    /**
     * This Collection should contain the list of Procurement Nodes that should be used to source/procure this line.
     */
    private Set allowedNodesForProcurement = null;

    
    /**
     * This attribute is used to identify if node merge is expanded for the line.
     */
    private boolean isMergeExpanded = false;
    
    /**
     * This attribute is used to identify if this line is being expanded for node merge.
     */
    private boolean isBeingExpandedForMerge = false;
    
    /**
     * This attribute is used to identify if this line has been expanded in last check cycle, but has to be expanded
     * in the current check cycle.
     */
    private boolean postponedExpansion = false;
    
    /**
     * This attribute is used during supply forwarding to identify the last shipping leg for which the supply
     * for this line has been identified.
     */
    private YCPAddressData lastLegForForwarding = null;
    
    
    /**
     * Defaults to true, so a line may expand its sourcing rule unless a caller turns this off.
     */
    private boolean sourcingRuleExpansionAllowed = true;
    
    private YCPSlvConstraintImpl summaryLineConstraint = null;
    
    /**
     * Maps a node key to its YFSPromiseSourcingCriteria; callers fill it through
     * getColNodeSourcingCriteria, and getPromiseSourcingCriteria returns null for a node that has
     * no entry.
     */
    private Map colNodeSourcingCriteria = new HashMap();
    
    /**
     * Null means substitutes have not been looked up yet, and getAllSubstituteItemAssociations
     * relies on that; an empty list means they were looked up and none apply. addItemSub always
     * inserts at index 0.
     */
    private List colItemSubs = null;
    
    /**
     * Set by adjustSubstitutesForPrefSub from the first preferred-substitute association found; an
     * empty string means none has been recorded.
     */
    private String prefItemID = "";
    private String prefItemUOM = "";
    
    /**
     * Created on the first setSubItemUsed as a solver string bound to the header; getSubItemUsed
     * returns null until then.
     */
    private YCPSlvString subItemKeyUsed = null;
    
    /**
     * Written only by its setter and read by getXMLForExternalAvailability; kept apart from the
     * promise line's own getOriginalItemId, which the substitute lookup uses instead.
     */
    private String sOriginalItemId;

    private String sOriginalUOM;

    private String sOriginalPC;

    /**
     * Maps a node key to the Long Seq_No of the sourcing rule detail that brought the node in;
     * getNodesAddedFromSourcingDtl scans it when the header does not expand all sourcing rules.
     */
    private Map nodeSeqInSourcingRule = new HashMap();
    
    private boolean isSpecialExpansion = false;
   
    /**
     * Holds Double values under string keys; getFutureInvWindow casts whatever is stored under the
     * key, so only Double values may be put into it.
     */
    private Map futureInvWindowMap = new HashMap();
    
    public Map getFutureInvWindowMap(){
    	return futureInvWindowMap;
    }
    
    /**
     * Returns null when nothing is stored under the key, so callers must check before unboxing.
     */
    public Double getFutureInvWindow(String key){
    	return (Double) futureInvWindowMap.get(key);
    }
    
    /**
     * This flag is used to indicate whether the line was suppose to be considered as a special central case during the latest solver run.
     */
    public boolean getIsSpecialExpansion() {
		return isSpecialExpansion;
	}

	public void setIsSpecialExpansion(boolean value) {
		isSpecialExpansion = value;
	}


	/** Gets Node sequence No from the sourcing rule
	 * This returns the Sequence No of the Node provided in the sourcing Rule by getting the value from nodeSeqInSourcingRule. 
	 */
    public Long getNodeSeqInSourcingRule(String sNodeKey) {
    	// Returns null for a node that was never recorded; the Long must be checked before calling
    	// longValue.
    	return (Long) nodeSeqInSourcingRule.get(sNodeKey);
    }

    
    public Map getNodeSeqInSourcingRule(){
    	return nodeSeqInSourcingRule;
    }
    
	
    /**
     * Used only by the radius check in isShipNodeAllowed to log rejected nodes at debug level.
     */
    final static private YFCLogCategory cat = YFCLogCategory
            .instance(YFSPromiseLineExtension.class);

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
        currentNodeSelectionSeqNo = i;
    }
    
    public int getCurrentNodeSelectionSeqNo() {
        return currentNodeSelectionSeqNo;
    }
    
    /**
     * Clears the choices on the wrapped line and lowers the flag together, so the flag never
     * claims choices exist after they have been dropped.
     */
    public void clearChoices(YFSContext oEnv) {
        promiseLine.clearChoices();
        choicesGenerated = false;

    }

    /**
     * @return Returns the supportingLines.
     */
    public Collection getSupportingLines() {
        return supportingLines;
    }

    
    /**
     * @param line
     *            The supporting line to add.
     */
    public void addSupportingLine(YFSPromiseProdLine line) {
        // Lazy creation; since the set is a HashSet, adding the same line twice keeps one entry.
        if (supportingLines == null){
            supportingLines = new HashSet();
        }
        
        supportingLines.add(line);
    }
    
    /**
     * Leaves the field null if no supporting line was ever added, so getSupportingLines can still
     * return null afterwards.
     */
    public void clearSupportingLines() {
        if (supportingLines != null)
            supportingLines.clear();
    }

    /**
     * add ship node Key to the list of allowed shipnode keys.
     * @param key
     * @return <code>true</code> if the shipnode's activeShipnodeKeySet got updated and <code>false</code> if there was no change
     */
    public boolean addShipNodeKeyToActiveSet(String key) {
    	// The size before the insert is recorded so the return value can show whether the set
    	// actually grew.
    	int initSize = activeShipnodeKeySet.size();
    	
    	// Every key passes the full node eligibility check first; a rejected key leaves the set
    	// unchanged.
    	if(!isShipNodeAllowed(key))
    		return false;
    	
    	// If key and the promiseline's shipnode are different i.e. they are an intermediate node. Then check if node chaining is allowed or not.
    	if(!YFCUtils.isVoid(promiseLine.getShipnode_Key()) && YFCUtils.equals(key, promiseLine.getShipnode_Key()))
    		activeShipnodeKeySet.add(key);
    	else if(!YFCUtils.isVoid(key)){
    		// Reached only when the key is non-void and differs from the line's ship node (or the
    		// line has none); then the node must also pass canNodeBeUSedForFulfillmentOfLine.
    		// Example: with line ship node "N1", key "N1" is added directly, "N2" needs that
    		// check, and a void key goes straight into the set through the last else.
    		if(YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(this.promiseLine.getPromiseHeader().getContext(), ((YFSPromiseLine)this.promiseLine), key, ""))
    			activeShipnodeKeySet.add(key);
    	}
    	else
	        activeShipnodeKeySet.add(key);
    	
    	// A key that is already present does not grow the HashSet, so adding it again returns
    	// false even though it passed every check.
    	if(initSize < activeShipnodeKeySet.size())
    		return true;
    	else
    		return false;
    }


    /**
     * A null collection is ignored; otherwise every element is added with no screening, unlike
     * ship node keys.
     */
    public void addDistrRuleToActiveSet(Collection col) {

        if (col != null)
            activeDistrRuleIdSet.addAll(col);
    }

    
    public Collection getActiveOrganizationSet() {
        return activeOrganizationSet;
    }
    
    public void addOrganizationToActiveSet(String key){
        activeOrganizationSet.add(key);
    }
    
    public void addOrganizationToActiveSet(Collection col) {

        if (col != null)
            activeOrganizationSet.addAll(col);

    }

    /**
     * @param line The supportedLine to set.
     */
    public void setSupportedLine(YFSPromiseProdLine line) {
        supportedLine = line;
    }

    /**
     * @return Returns the supportedLine.
     */
    public YFSPromiseProdLine getSupportedLine() {

        return supportedLine;
    }


    /**
     * @return Returns the serviceRequestId.
     */
    public String getServiceRequestId() {
        return serviceRequestId;
    }
    
    /**
     * @param string
     *            The serviceRequestId to set.
     */
    public void setServiceRequestId(String string) {
        serviceRequestId = string;
    }
    
    public YFSPromiseReservationConstraint getReservationConstr() {

        // Created on first use and bound to the line's header; later calls return the same
        // instance.
        if (reservationConstr == null)
            reservationConstr = new YFSPromiseReservationConstraint(promiseLine.getPromiseHeader());
            
        return reservationConstr;
    }
    
    /**
     * @return as a boolean value depending upon whether or not the passed node is allowed to be used to fulfill the line.
     */
    public boolean isShipNodeAllowed(String key) {
    	// Worked out once per call for this node and reused by the drop-ship, work-order and MTC
    	// checks below.
    	boolean bRequiresDropShipChaining = YFSPromiseUtil.requiresSeparatePurchasingDocument(promiseLine.getPromiseHeader().getContext(), key, "", promiseLine.getPromiseHeader().getOrganizationCode(),promiseLine.getPromiseHeader().getEnterpriseCode());
    	// Rejects a node for a merchandise line that is not a replenishment line when the node
    	// needs a separate purchasing document and the customer's scheduling preferences carry a
    	// drop-ship flag other than "Y" (compared ignoring case). If the customer, the preferences
    	// or the flag is null, this check lets the node through.
    	if (promiseLine.isMerchandiseLine() && !YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) &&
		bRequiresDropShipChaining &&
		getPromiseHeader().getCustomer() != null && getPromiseHeader().getCustomer().getCustomerSchedulingPreferences() != null &&
		getPromiseHeader().getCustomer().getCustomerSchedulingPreferences().getIs_Drop_Ship_Allowed() != null&&
		!"Y".equalsIgnoreCase(getPromiseHeader().getCustomer().getCustomerSchedulingPreferences().getIs_Drop_Ship_Allowed())) {
    		return false;
    	}
    	
		// A replenishment line may not be sourced from its own receiving node.
		if (YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) &&
					YFCCommon.equals(promiseLine.getReceiving_Node(), key))
			return false;
    	
    	// The node record is needed for the work-order flag and the gift-wrap flag checked further
    	// down.
    	YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(promiseLine.getPromiseHeader().getContext(), key);
    	// A merchandise line that needs a dynamic work order may only use a node whose
    	// Work_Order_Creation_Allowed is "Y" and which does not need drop-ship chaining.
    	if (promiseLine.isMerchandiseLine() && promiseLine.requiresDynamicWorkOrder()) {
    		if(!YFCCommon.equals("Y", oNode.getWork_Order_Creation_Allowed()))
    			return false;
    		
    		if(bRequiresDropShipChaining)
    			return false;
    	}
    	
        // Supporting lines of an MTC segment can't use a node that requires dropship chaining
        if (YFCCommon.equals(promiseLine.getSegmentType(), "MTC") && bRequiresDropShipChaining &&
        		(YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) ||
        			YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_WO) ||
        			YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) ||
        			YFCCommon.equals(promiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)))
        			return false;

    	//check excluded node; the reserved node of a product line stays allowed
    	if( promiseLine.getExcludedShipNodeCollection() != null &&
    		promiseLine.getExcludedShipNodeCollection().size() >0 &&
    		promiseLine.getExcludedShipNodeCollection().contains(key)) {
    		// An excluded node is rejected, except that a product line may still use its own
    		// reserved node. That case returns true at once and skips the radius and gift-wrap
    		// checks. Example: excluded set {N1}, product line reserved at N1, key N1 gives true;
    		// the same key on a line that is not a product line gives false.
    		if (promiseLine instanceof YFSPromiseProdLine && !YFCCommon.equals(key, ((YFSPromiseProdLine) promiseLine).getReservedNode()))
    			return false;
    		else if (!(promiseLine instanceof YFSPromiseProdLine))
    			return false;
    		else
    			return true;
    	}
     
      //check if node is outside the allowed radius
				if(promiseLine.isMerchandiseLine()){
            	// The radius check runs only for merchandise lines with no support type, and only
            	// when the header's allowed radius is 0 or more, so a negative radius turns it
            	// off. It reads the distance through the line cast to YFSPromiseProdLine. Example:
            	// radius 50 and distance 62.5 reject the node, while a distance of exactly 50
            	// passes because the comparison is strict.
            	if(YFCCommon.isVoid(promiseLine.getSupportType()) && YFCDoubleUtils.greaterThanEqualTo(getPromiseHeader().getAllowedRadius(),0d)) {
					double distance;
					distance =getPromiseHeader().getWithCreatingPromiseNode(key).getAddressData(getPromiseHeader().getContext(), getPromiseHeader(), ((YFSPromiseProdLine) promiseLine)).getDistance();
						if(YFCDoubleUtils.greaterThan(distance, getPromiseHeader().getAllowedRadius())){
							cat.debug("Distance between Node and ShipTo is greater than allowed.");
							cat.debug("SN: " + key +  " Allowed Distance:" + getPromiseHeader().getAllowedRadius() + " Actual Distance: " + distance);
							return false;
						}
				}
			}
     
        // Gift wrap needs the node, and the line's item object, each to have Allow_Gift_Wrap "Y";
        // a missing item object also rejects the node.
        if(promiseLine.isGiftWrapRequired() && (!YFCCommon.equals("Y", oNode.getAllow_Gift_Wrap()) ||
			        	YFCCommon.isVoid(promiseLine.getItemObject()) ||
			        	!YFCCommon.equals(promiseLine.getItemObject().getAllow_Gift_Wrap(), "Y")))
        	return false;
                 
        // Reached only when no earlier rule has rejected the node.
        return true;
    }

    public YFSPromiseHeader getPromiseHeader() {
        return promiseLine.getPromiseHeader();

    }

    /**
     * 
     * @param col
     * @return true if the shipnode's activeShipnodeKeySet got updated and false otherwise.
     */
    public boolean addShipNodeKeyToActiveSet(Collection col) {
    	// The single-key call is placed before the || so it runs for every key. Written the other
    	// way round, short-circuiting would skip the remaining keys once added became true.
    	boolean added = false;
        if (col != null) {
            for (Iterator k = col.iterator(); k.hasNext();) {
                String key = (String) k.next();
                added = addShipNodeKeyToActiveSet(key) || added;
            }
        }
        return added;
    }

    /**
     * @return Returns the promiseLine.
     */
    public YFSPromiseLine getPromiseLine() {
        return promiseLine;
    }
    
    /**
     * @param promiseLine The promiseLine to set.
     */
    public void setPromiseLine(YFSPromiseLine promiseLine) {
        this.promiseLine = promiseLine;
    }

    /**
     * @return Returns the validResourcePools.
     */
    public List getValidResourcePools() {

        return colValidResourcePools;
    }
    
    /**
     * Creates the list on first use; duplicates are kept because it is an ArrayList.
     */
    public void addValidResourcePool(YFSPromiseResourcePool oResPool) {
        
        if (colValidResourcePools == null){
            colValidResourcePools = new ArrayList();
        }
        
        colValidResourcePools.add(oResPool);
        
    }

    public void setValidResourcePools(List col) {
        colValidResourcePools = col;
    }

    /**
     * Needs the list to have been created by an earlier add or set.
     */
    public void removeValidResourcePool(YFS_Res_Pool oResPool) {
        colValidResourcePools.remove(oResPool);
    }

    /**
     * @return Returns the currentSolverTrialNo.
     */
    public int getCurrentSolverTrialNo() {
        return currentSolverTrialNo;
    }
    
    /**
     * @param currentSolverTrialNo The currentSolverTrialNo to set.
     */
    public void setCurrentSolverTrialNo(int currentSolverTrialNo) {
        this.currentSolverTrialNo = currentSolverTrialNo;
    }

    /**
     * @return Returns the optionsCounter.
     */
    public int getOptionsCounter() {
        return optionsCounter;
    }
    
    public void incrementOptionsCounter(){
        optionsCounter++;
    }

    /**
     * @param segChangeLineAdded The segChangeLineAdded to set.
     */
    public void setSegChangeLineAdded(boolean segChangeLineAdded) {
        this.segChangeLineAdded = segChangeLineAdded;
    }

    /**
     * @return Returns the segChangeLineAdded.
     */
    public boolean isSegChangeLineAdded() {
        return segChangeLineAdded;
    }

    /**
     * @return current sourcing rule detail - otherwise NULL
     */
    public YFS_Sourcing_Rule_Detail getCurrentSourcingRuleDetail() {
        // With no sourcing rule there is no current detail.
        if(sourcingRule == null)
            return null;
        
        List details = sourcingRule.getSortedSourcingRuleDetailList();
        
        // Bounds guard on the sorted detail list: with 3 details, positions 0 to 2 return a detail
        // and position 3 returns null. The position is expected to be non-negative.
        if(details.size() > getCurrentNodeSelectionSeqNo())
            return (YFS_Sourcing_Rule_Detail) details.get(getCurrentNodeSelectionSeqNo());        
        
        return null;
    }
    

    /**
     * Lazy creation; a node is stored only once.
     */
    public void addNodeToExcludedProcurementNodes(String node) {
        if(excludedNodesForProcurement == null)
            excludedNodesForProcurement = new HashSet();
            
        excludedNodesForProcurement.add(node);
    }

    /**
     * @param node
     * @return true, if node is already excluded
     * 
     */
    public boolean isNodeExcludedForProcument(String node) {
        // A set that was never created means no node has been excluded.
        if(excludedNodesForProcurement == null)
            return false;
        else 
            return excludedNodesForProcurement.contains(node);
    }

    /**
     * @param node The node to add to the allowed procurement nodes.
     */
    public void addNodeToAllowedProcurementNodes(String node) {
        if(allowedNodesForProcurement == null)
            allowedNodesForProcurement = new HashSet();
        
        allowedNodesForProcurement.add(node);
    }

    /**
     * @return true, if the node may be used for procurement.
     */
    public boolean isNodeAllowedForProcument(String node) {
        //If there is no allowed node for procurement, then all the nodes are acceptable for procurement.  
        if(allowedNodesForProcurement == null)
            return true;
        
        //If there is no sourcing rule, then all the nodes are acceptable for purchase order.
        if(sourcingRule == null)
            return true;
        
        // The allowed set restricts procurement only when both the set exists and a sourcing rule
        // is assigned. Example: allowed {P1} with a sourcing rule allows P1 and refuses P2;
        // without a sourcing rule both are allowed.
        return allowedNodesForProcurement.contains(node);
        
    }

    /**
     * The collection must not be null, because addAll throws NullPointerException on null.
     */
    public void addNodeToAllowedProcurementNodes(Set colNodes) {
        if(allowedNodesForProcurement == null)
            allowedNodesForProcurement = new HashSet();
        
        allowedNodesForProcurement.addAll(colNodes);
    }

    /**
     * @return Returns the isMergeExpanded.
     */
    public boolean isMergeExpanded() {

        return isMergeExpanded;
    }
    
    /**
     * @param isMergeExpanded The isMergeExpanded to set.
     */
    public void setMergeExpanded(boolean isMergeExpanded) {
        this.isMergeExpanded = isMergeExpanded;
    }

    /**
     * @return Returns the isBeingExpandedForMerge.
     */
    public boolean isBeingExpandedForMerge() {
        return isBeingExpandedForMerge;
    }
    
    public void setBeingExpandedForMerge(boolean b) {
        this.isBeingExpandedForMerge = b;
    }

    /**
     * @return Returns the sourcingRuleExpansionAllowed.
     */
    public boolean isSourcingRuleExpansionAllowed() {
        return sourcingRuleExpansionAllowed;
    }
    /**
     * @param sourcingRuleExpansionAllowed The sourcingRuleExpansionAllowed to set.
     */
    public void setSourcingRuleExpansionAllowed(boolean sourcingRuleExpansionAllowed) {
        this.sourcingRuleExpansionAllowed = sourcingRuleExpansionAllowed;
    }

    /**
     * @return Returns the postponedExpansion.
     */
    public boolean isPostponedExpansion() {
        return postponedExpansion;
    }
    
    
    /**
     * @param postponedExpansion The postponedExpansion to set.
     */
    public void setPostponedExpansion(boolean postponedExpansion) {
        this.postponedExpansion = postponedExpansion;
    }
    

    
    /**
     * @return Returns the lastLegForForwarding.
     */
    public YCPAddressData getLastLegForForwarding() {
        return lastLegForForwarding;
    }
    /**
     * @param lastLegForForwarding The lastLegForForwarding to set.
     */
    public void setLastLegForForwarding(YCPAddressData lastLegForForwarding) {
        this.lastLegForForwarding = lastLegForForwarding;
    }

    /**
     * @return Returns the summaryLineConstraint.
     */
    public YCPSlvConstraintImpl getSummaryLineConstraint() {

        return summaryLineConstraint;
    }

    /**
     * @param summaryLineConstraint The summaryLineConstraint to set.
     */
    public void setSummaryLineConstraint(YCPSlvConstraintImpl summaryLineConstraint) {
        this.summaryLineConstraint = summaryLineConstraint;
    }

    public YFSPromiseSourcingCriteria getPromiseSourcingCriteria(String sNodeKey) {
        return (YFSPromiseSourcingCriteria) colNodeSourcingCriteria.get(sNodeKey); 
    }

    /**
     * @return Returns the colNodeSourcingCriteria.
     */
    public Map getColNodeSourcingCriteria() {
        return colNodeSourcingCriteria;
    }

    
    public List getAllSubstituteItemAssociations(){
        // Substitutes are worked out for every product line of the header in one pass, not only
        // for this line. This extension's non-null colItemSubs then stops the lookup from running
        // again.
        YFSContext oEnv = getPromiseHeader().getContext();
        if (colItemSubs == null) {        
            oEnv.setUEParam("EnterpriseCode", this.getPromiseHeader().getEnterpriseCode());
            // The user exit is looked up here, but the input document is only built when a user
            // exit is found, so a non-null inDoc means ue is present for the call below.
            YFSGetItemSubstitutesOverrideUE ue = (YFSGetItemSubstitutesOverrideUE) oEnv
                                                                                    .getUserExit("yfs.ue.getItemSubstitutesOverride.class");
            YFCDocument inDoc = getInputDocForGetItemSubstituteOverrideUE(oEnv);
            YFCDocument outDoc = null;
    
            if (inDoc != null) {
                // A user exit failure is rethrown as a YFCException that names the user exit.
                try {
                    outDoc = YFCDocument.getDocumentFor(ue.getItemSubstitutesOverride(oEnv.getEnvironment(),inDoc.getDocument()));
                    
                } catch (YFSUserExitException e) {
                    YFCException ex = new YFCException(e, e.getMessage());
                    ex.setAttribute("UserExit", "yfs.ue.getItemSubstitutesOverride.class");
                    throw ex;
                }
            }
            // Runs even when outDoc is null; then no line's list is replaced, and only the
            // preferred-substitute adjustment applies to the lists stored while the input was
            // built.
            this.addOutDocToItemSubstituteList(oEnv, outDoc);
        }
        
        // When this line ended up with no substitutes, a new empty list is returned and not
        // stored, so colItemSubs stays null and the next call repeats the whole lookup.
        if(colItemSubs == null)
            return new ArrayList();
        else
            return colItemSubs;
        
    }
      
    
   /**
    * @param colSubs
    */
   public void setItemSubs(List colSubs) {
        colItemSubs = colSubs;
    }
    
    
   /**
    * @return Returns the colItemSubs.
    */
   public List getItemSubs() {
       return colItemSubs;
   }
   
   /**
    * @param assoc added at the front of the substitutes.
    */
   public void addItemSub(YFS_Association assoc) {
       if(colItemSubs == null){
           colItemSubs = new ArrayList();
       }
       colItemSubs.add(0, assoc);
   }
   
   /**
    * Only the first association of type "PrefSubs.y" (compared ignoring case) is used. Its item
    * and UOM become the preferred item and it is taken out of the list. An association that points
    * back to the line's original item, with type "Substitutions" and priority -1.0, is then placed
    * at the front. That back-pointer is added only when the original item's details are found with
    * a non-void item ID.
    */
   private void adjustSubstitutesForPrefSub(YFSPromiseLine oLine) {
       YFS_Association assoc;
       YFS_Association assocOrigItem = null;
       YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
       if(oLine.getPromiseLineExtension().getItemSubs() == null)
           return;
       // The explicit iterator is needed so that itr.remove can drop the preferred association
       // while the loop is running.
       Iterator itr = oLine.getPromiseLineExtension().getItemSubs().iterator();
       while (itr.hasNext()) {
           assoc = (YFS_Association) itr.next();
           if("PrefSubs.y".equalsIgnoreCase(assoc.getAssociation_Type())){
               oLine.getPromiseLineExtension().setPrefItemID(assoc.getAssociatedItemID());
               if(YFCCommon.isVoid(assoc.getAssociatedUom()))
                   oLine.getPromiseLineExtension().setPrefItemUOM("");
               else
                   oLine.getPromiseLineExtension().setPrefItemUOM(assoc.getAssociatedUom());
               itr.remove();
               YFS_Item oItem = oItemMgr.getItemDetails(getPromiseHeader().getContext(), getPromiseHeader().getEnterpriseCode(), oLine.getOriginalItemId(), oLine.getOriginalItemPC(), oLine.getOriginalItemUOM());
               if(oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())){
                   assocOrigItem = YFS_Association.newInstance(getPromiseHeader().getContext());
                   assocOrigItem.setAssociated_Key((oItem.getItem_Key()));
                   assocOrigItem.setAssociation_Type("Substitutions");
                   assocOrigItem.setPriority(-1.0);
               }
               break;
           }
       }
       
       if(assocOrigItem != null)
           oLine.getPromiseLineExtension().addItemSub(assocOrigItem);
   }    
    
   
    /**
     * Each product line of the header is matched to an output Item element by original item ID,
     * UOM and product class together. A match replaces the line's substitutes with that element's
     * associations, and a match with no Association children gets an empty list. A line with no
     * match keeps the list stored while the input was built.
     */
    private void addOutDocToItemSubstituteList(YFSContext oEnv, YFCDocument outDoc) {
        YFCNodeList nlAssocs;
        YFCNodeList nlItems = null;
        if (outDoc != null) {
            nlItems = outDoc.getDocumentElement().getElementsByTagName("Item");
        }
       Iterator itr = getPromiseHeader().getColPromiseProdLine().iterator();
       while (itr.hasNext()) {
           YFSPromiseLine oLine = (YFSPromiseLine) itr.next();

           if (nlItems != null) {
               for (int i = 0; i < nlItems.getLength(); i++) {
                   YFCElement eItem = (YFCElement) nlItems.item(i);
                   
                   if (YFCCommon.equals(oLine.getOriginalItemId(), eItem.getAttribute("ItemID")) &&
                       YFCCommon.equals(oLine.getOriginalItemUOM(), eItem.getAttribute("UnitOfMeasure")) && 
                       YFCCommon.equals(oLine.getOriginalItemPC(), eItem.getAttribute("ProductClass"))) {
                           
                        nlAssocs = eItem.getElementsByTagName("Association");
                        // An Item with no associations still overwrites the list with an empty
                        // one, which records that the lookup ran and found nothing.
                        if(nlAssocs.getLength() == 0)
                            oLine.getPromiseLineExtension().setItemSubs(new ArrayList());
                        if (nlAssocs != null && nlAssocs.getLength() > 0) {
                        	// The list is rebuilt from scratch, so the associations returned by
                        	// the user exit replace the ones found during input building rather
                        	// than adding to them.
                        	oLine.getPromiseLineExtension().setItemSubs(new ArrayList());
                            for (int k = 0; k < nlAssocs.getLength(); k++) {
                                YFCElement eAssocElem = (YFCElement) nlAssocs.item(k);
                                YFS_Association oAssoc = YFS_Association.newInstance(oEnv);
                                oAssoc.readXML(eAssocElem);
                                // The product class is copied from the association's nested Item
                                // child onto the association object.
                                oAssoc.setAttribute("ProductClass", eAssocElem.getChildElement("Item").getAttribute("ProductClass"));
                                // addItemSub inserts at the front, so the order ends up reversed:
                                // associations A, B, C in the output become C, B, A on the line.
                                oLine.getPromiseLineExtension().addItemSub(oAssoc);
                            }
                        }
                        // We should always have unique itemIds in itemList, so let's break out of the loop when we find the first equal
                        break; 
                   }
               }
           }
           // Runs for every product line, matched or not, so a preferred substitute found during
           // input building is handled even without user exit output.
           adjustSubstitutesForPrefSub(oLine);
       }
    }
    
    
   /**
    * @param oEnv
    * @return inDoc of the Item List
    */
   private YFCDocument getInputDocForGetItemSubstituteOverrideUE(YFSContext oEnv) {
       // For each product line with an original item ID, the valid item associations are fetched,
       // cut down to substitutes and stored on that line. The ItemList document is created only
       // when the user exit exists, so without one the lists are still stored and null is
       // returned. Item elements are de-duplicated by item, UOM and product class; a repeated item
       // adds its quantity.
       String sKey = "";
        YFCDocument inDoc = null;
        YFCElement inDocRoot = null;
        YFCElement eItem;
        YFCElement eTemplateElem;
        YFCElement eAssocTemplateElement;
        YFCElement assocListElem;
        YFCElement assocElem;
        Map colItems = new HashMap();
        Iterator i;
        YFSGetItemSubstitutesOverrideUE ue;
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        oEnv.setUEParam("EnterpriseCode", getPromiseHeader().getEnterpriseCode());
        
        ue = (YFSGetItemSubstitutesOverrideUE) oEnv.getUserExit("yfs.ue.getItemSubstitutesOverride.class");
        
       Iterator itr = getPromiseHeader().getColPromiseProdLine().iterator();
       while (itr.hasNext()) {
           YFSPromiseLine oLine = (YFSPromiseLine) itr.next();
           if(YFCCommon.isVoid(oLine.getOriginalItemId()))
               continue;
           List colAssoc = oItemMgr.getValidItemAssociations(oEnv, "", getPromiseHeader().getOrganizationCode(), oLine
                    .getOriginalItemId(), oLine.getOriginalItemUOM(), "", null);
           // Lines whose item has no valid associations are skipped, and their substitute list is
           // left unset.
           if(colAssoc != null && colAssoc.size() != 0){
               getOnlySubstitutionsElements(colAssoc);
               // Filtering can empty the list; in that case nothing is stored for the line and no
               // Item element is written.
               if(colAssoc != null && colAssoc.size() != 0){
                   oLine.getPromiseLineExtension().setItemSubs(colAssoc);
                   if(inDoc == null && ue != null){
                       inDoc = YFCDocument.createDocument("ItemList");
                       inDocRoot = inDoc.getDocumentElement();
                       inDocRoot.setAttribute("OrderReference", getPromiseHeader().getOrderReference());
                       inDocRoot.setAttribute("OrganizationCode", getPromiseHeader().getOrganizationCode());
                   }
                   // Without a user exit no document exists, so after storing the substitutes the
                   // loop moves on to the next line.
                   if(inDoc == null)
                       continue;
                   
                   sKey = getItemKeyForSub(oLine);
                   if(!colItems.containsKey(sKey) ){
                       
                       eItem = inDoc.createElement("Item");
                       
                       eItem.setAttribute("ItemID", oLine.getOriginalItemId());
                       eItem.setAttribute("UnitOfMeasure", oLine.getOriginalItemUOM());
                       eItem.setAttribute("ProductClass", oLine.getOriginalItemPC());
                       eItem.setAttribute("LineQuantity", oLine.getTotalRequiredQty());
                       assocListElem = inDocRoot.createChild("AssociationList");
                       eItem.appendChild(assocListElem);
                       
                       for (i= colAssoc.iterator(); i.hasNext();) {
                           YFS_Association oAssoc = (YFS_Association) i.next();
                           // The user exit template is fetched for each association and must
                           // define AssociationList/Association; if no template exists,
                           // getTemplateForItemSubstitutesOverride throws.
                           eTemplateElem = getTemplateForItemSubstitutesOverride(oEnv);
                           eAssocTemplateElement= eTemplateElem.getChildElement("AssociationList").getChildElement("Association");
                           assocElem = oAssoc.getXML(inDoc, eAssocTemplateElement, "Association");
                           assocListElem.appendChild(assocElem);
                       }
                       colItems.put(sKey, eItem);
                       inDocRoot.appendChild(eItem);
                   } else {
                       eItem = (YFCElement) colItems.get(sKey);
                       // Lines that share an item key add their quantities into one Item: lines
                       // needing 2 and 3 of the same item give LineQuantity 5.
                       double dQty = eItem.getDoubleAttribute("LineQuantity") + oLine.getTotalRequiredQty();
                       eItem.setAttribute("LineQuantity", dQty);
                   }
               }
           }
       }
       
        return inDoc;
        
   }

   private String getItemKeyForSub(YFSPromiseLine oLine) { 
       // The "||" separator keeps the three parts apart. Example: item "I1", UOM "EA", product
       // class "" gives "I1||EA||", and a null part becomes the text "null" through string
       // concatenation.
       return oLine.getOriginalItemId() + "||" + oLine.getOriginalItemUOM() + "||" + oLine.getOriginalItemPC(); 
   }  



   private YFCElement getTemplateForItemSubstitutesOverride(YFSContext oEnv) {
       YFCDocument oTemplateDoc;

       oEnv.setUEParam("EnterpriseCode", getPromiseHeader().getEnterpriseCode());
       oTemplateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getItemSubstitutesOverride.class");
       // A missing user exit template is a hard error, YFS10430, naming the user exit.
       if(oTemplateDoc == null)
           throw new YFCException("YFS10430", "yfs.ue.getItemSubstitutesOverride.class");
       
       return oTemplateDoc.getDocumentElement();
    }
	
    /**
     * Keeps only substitution and preferred substitution associations in the given collection.
     */
    private void getOnlySubstitutionsElements(Collection subs) {
        // Works on a copy so that removing from the caller's collection does not disturb the
        // iteration. The argument itself is filtered in place, keeping only "Substitutions" and
        // "PrefSubs.y" (case-sensitive here), and associations with a null type are dropped.
        List colItemSubs = new ArrayList();
        colItemSubs.addAll(subs);
        YFS_Association oAssoc=null;
        if(colItemSubs != null && colItemSubs.size() >0){
            for(Iterator iterator = colItemSubs.iterator(); iterator.hasNext();){
                oAssoc = (YFS_Association)iterator.next();
                
                if(oAssoc.getAssociation_Type() != null){
                    if(!"Substitutions".equals(oAssoc.getAssociation_Type()) &&
                    		!"PrefSubs.y".equals(oAssoc.getAssociation_Type())){
                        subs.remove(oAssoc);
                    }
                }
                else
                    subs.remove(oAssoc);
               }
            
         }
    }
 
    /**
     * @return Returns the prefItemID.
     */
    public String getPrefItemID() {
        return prefItemID;
    }
    /**
     * @param prefItemID The prefItemID to set.
     */
    public void setPrefItemID(String prefItemID) {
        this.prefItemID = prefItemID;
    }
    /**
     * @return Returns the prefItemUOM.
     */
    public String getPrefItemUOM() {
        return prefItemUOM;
    }
    /**
     * @param prefItemUOM The prefItemUOM to set.
     */
    public void setPrefItemUOM(String prefItemUOM) {
        this.prefItemUOM = prefItemUOM;
    }
    

  /**
   * Returns null for lines that are not merchandise lines. A null template means every attribute
   * and most child elements are written; otherwise an attribute or child appears only if the
   * template has it.
   */
  public YFCElement getXMLForExternalAvailability(YFCDocument doc, YFCElement lineTemplate) {
		
		YFCElement eLine = null;
		
		if(promiseLine.isMerchandiseLine())
			eLine = doc.createElement("PromiseLine");
		else
			return null;
		
			
		// With no template, an empty PromiseLine element stands in so the child-element lookups
		// below have something to query. ShipToAddress and Tag do not check includeAll, so those
		// two are written only when a real template asks for them.
		boolean includeAll = lineTemplate == null;
		if(includeAll)
			lineTemplate = doc.createElement("PromiseLine");
		if(lineTemplate.hasAttribute("DistributionRuleId") || includeAll){
			eLine.setAttribute("DistributionRuleId", promiseLine.getDistributionRuleId());
		}

		if(lineTemplate.hasAttribute("FulfillmentType") || includeAll){
			eLine.setAttribute("FulfillmentType", promiseLine.getFulfillmentType());
		}

		if(lineTemplate.hasAttribute("ItemID") || includeAll){
			eLine.setAttribute("ItemID", promiseLine.getItem_Id());
		}	

		if(lineTemplate.hasAttribute("OriginalItemID") || includeAll){
			eLine.setAttribute("OriginalItemID", getSOriginalItemId());
		}	

		if(lineTemplate.hasAttribute("OriginalUOM") || includeAll){
			eLine.setAttribute("OriginalUOM", getSOriginalUOM());
		}	

		if(lineTemplate.hasAttribute("OriginalPC") || includeAll){
			eLine.setAttribute("OriginalPC", getSOriginalPC());
		}	

		if(lineTemplate.hasAttribute("GroupID") || includeAll){
			eLine.setAttribute("GroupID", promiseLine.getLineGroupId());
		}

		if(lineTemplate.hasAttribute("LineId") || includeAll){
			eLine.setAttribute("LineId", promiseLine.getLineId());
		}

		if(lineTemplate.hasAttribute("ProductClass") || includeAll){
			eLine.setAttribute("ProductClass", promiseLine.getProduct_Class());
		}
		
		if(lineTemplate.hasAttribute("ReceivingNode") || includeAll){
			eLine.setAttribute("ReceivingNode", promiseLine.getReceiving_Node());
		}

		if(lineTemplate.hasAttribute("Segment") || includeAll){
			eLine.setAttribute("Segment", promiseLine.getSegment());
		}

		if(lineTemplate.hasAttribute("SegmentType") || includeAll){
			eLine.setAttribute("SegmentType", promiseLine.getSegmentType());
		}

		if(lineTemplate.hasAttribute("ShipNode") || includeAll){
			eLine.setAttribute("ShipNode", promiseLine.getShipnode_Key());
		}

		if(lineTemplate.hasAttribute("RequiredQty") || includeAll){
			eLine.setAttribute("RequiredQty", promiseLine.getTotalRequiredQty());
		}	

		if(lineTemplate.hasAttribute("UnitOfMeasure") || includeAll){
			eLine.setAttribute("UnitOfMeasure", promiseLine.getUom());
		}

		// Writes one ExcludedShipNode for each node in the union of the procurement-excluded,
		// sourcing-excluded, zero-inventory and infinite-inventory sets, with flags showing which
		// sets hold it. A node in both inventory sets ends with InventoryCheckCode "INFINV"
		// because that value is written last.
		if(lineTemplate.getChildElement("ExcludedShipNodes") != null || includeAll){
			
			HashSet excludedProcureNodeCollection = new HashSet();
			HashSet excludedShipNodeSet = new HashSet();
			HashSet zeroInvNodeSet = new HashSet();
			HashSet infInvNodeSet= new HashSet();
			
			YFCElement excludedNodes = null;		
			
			// The line's collections are cast to HashSet, so the line must supply HashSet
			// instances or null.
			excludedProcureNodeCollection = (HashSet) promiseLine.getExcludedProcureNodeCollection();
			excludedShipNodeSet = (HashSet) promiseLine.getExcludedShipNodeCollection();
			zeroInvNodeSet = (HashSet) promiseLine.getZeroInvNodeSet();
			infInvNodeSet = (HashSet) promiseLine.getInfInvNodeSet();
			
			
			Set exceptionNodes = new HashSet();
			if(promiseLine.getExcludedProcureNodeCollection()!=null)
				exceptionNodes.addAll(excludedProcureNodeCollection);
			
			if(promiseLine.getExcludedShipNodeCollection() != null)
				exceptionNodes.addAll(excludedShipNodeSet);
			 
			if(promiseLine.getZeroInvNodeSet() != null)
		    	exceptionNodes.addAll(zeroInvNodeSet);
			
			if(promiseLine.getInfInvNodeSet() != null)
				exceptionNodes.addAll(infInvNodeSet);
			
			
			excludedNodes = eLine.createChild("ExcludedShipNodes");
			for (Iterator itr = exceptionNodes.iterator();itr.hasNext();){
				YFCElement shipNode =excludedNodes.createChild("ExcludedShipNode");
				String exceptionNode = (String) itr.next();
				shipNode.setAttribute("Node", exceptionNode);
				// Each membership test first checks that the set is not void, since any of the
				// four may be null.
				if(!YFCCommon.isVoid(excludedProcureNodeCollection) && excludedProcureNodeCollection.contains(exceptionNode)){
					shipNode.setAttribute("SupressProcurement", "Y");
				}
				if(!YFCCommon.isVoid(excludedShipNodeSet) && excludedShipNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("SupressSourcing", "Y");
				}
				if(!YFCCommon.isVoid(zeroInvNodeSet) && zeroInvNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("InventoryCheckCode", "NOINV");
				}
				if(!YFCCommon.isVoid(infInvNodeSet) && infInvNodeSet.contains(exceptionNode)){
					shipNode.setAttribute("InventoryCheckCode", "INFINV");
				}
				
				
			}
		}
		// Lists the line's ship node keys, one ShipNode child each; a void key set leaves an empty
		// ShipNodes element.
		if(lineTemplate.getChildElement("ShipNodes") != null || includeAll){
			YFCElement eShipNodes = eLine.createChild("ShipNodes");
			HashSet shipnodeKeySet = (HashSet) promiseLine.getShipnodeKeySet();
			
			if(!YFCCommon.isVoid(shipnodeKeySet)){
				for(Iterator itr = shipnodeKeySet.iterator();itr.hasNext();){
						eShipNodes.createChild("ShipNode").setAttribute("Node", (String) itr.next());
				}
			}
		}
		// The ship-to address is written with the template's ShipToAddress element as its
		// template, and only when the line has person info.
		if(lineTemplate.getChildElement("ShipToAddress") != null){
			YFCElement shipTo = null;
			if(promiseLine.getShipToPersonInfo() != null)
				shipTo = promiseLine.getShipToPersonInfo().getXML(eLine.getOwnerDocument(), lineTemplate.getChildElement("ShipToAddress"), "ShipToAddress");
			eLine.appendChild(shipTo);
		}
			// Runs for product lines and for lines whose item group code is neither "DS" nor "PS";
			// every attribute inside is read through the line cast to YFSPromiseProdLine.
			if(!("DS".equals(promiseLine.getItemGroupCode()) || "PS".equals(promiseLine.getItemGroupCode())) ||
					promiseLine instanceof YFSPromiseProdLine){
				if(lineTemplate.hasAttribute("CarrierServiceCode") || includeAll){
					eLine.setAttribute("CarrierServiceCode", ((YFSPromiseProdLine) promiseLine).getCarrier_Service_Code());
				}
				
				if(lineTemplate.hasAttribute("DepartmentCode") || includeAll){
					eLine.setAttribute("DepartmentCode", ((YFSPromiseProdLine) promiseLine).getDepartmentCode());
				}
				
				if(lineTemplate.hasAttribute("FreightTerms") || includeAll){
					eLine.setAttribute("FreightTerms", ((YFSPromiseProdLine) promiseLine).getFreightTerms());
				}
				
				if(lineTemplate.hasAttribute("DeliveryMethod") || includeAll){
					eLine.setAttribute("DeliveryMethod", ((YFSPromiseProdLine) promiseLine).getDeliveryMethod());
				}
				
				if(lineTemplate.hasAttribute("MergeNode") || includeAll){
					eLine.setAttribute("MergeNode", ((YFSPromiseProdLine) promiseLine).getMergeNode());
				}
				
				if(lineTemplate.hasAttribute("MinShipByDate") || includeAll){
					eLine.setAttribute("MinShipByDate", ((YFSPromiseProdLine) promiseLine).getMinShipByDate());
				}
				
				if(lineTemplate.hasAttribute("ProcureFromNode") || includeAll){
					eLine.setAttribute("ProcureFromNode", ((YFSPromiseProdLine) promiseLine).getProcureFromNode());
				}
				// KitQty is filled from the line's ratio to its parent, not from a quantity field.
				if(lineTemplate.hasAttribute("KitQty") || includeAll){
					//Setting the parent ratio as the quantity.
					eLine.setAttribute("KitQty", ((YFSPromiseProdLine) promiseLine).getRatioToParent());
					
				}
				if(lineTemplate.hasAttribute("SCAC") || includeAll){
					eLine.setAttribute("SCAC", ((YFSPromiseProdLine) promiseLine).getScac());
				}
				if(lineTemplate.hasAttribute("IsForwardingAllowed") || includeAll){
					eLine.setAttribute("IsForwardingAllowed", ((YFSPromiseProdLine) promiseLine).isForwardingAllowed());
				}
				if(lineTemplate.hasAttribute("IsProcurementAllowed") || includeAll){
					eLine.setAttribute("IsProcurementAllowed", ((YFSPromiseProdLine) promiseLine).isProcurementAllowed());
				}
                // Has to come after the OriginalItemID, OriginalUOM and OriginalPC writes: when
                // substitution is not allowed, it removes those three attributes again.
                if(lineTemplate.hasAttribute("IsSubstitutionAllowed") || includeAll){
                	boolean isSubsAllowed = ((YFSPromiseProdLine) promiseLine).isSubstitutionAllowed();
                	eLine.setAttribute("IsSubstitutionAllowed", isSubsAllowed);
                	//Drop the original item attributes when substitution is not allowed
                	if (!isSubsAllowed){
                		eLine.removeAttribute("OriginalItemID");
                		eLine.removeAttribute("OriginalUOM");
                		eLine.removeAttribute("OriginalPC");
                	}                	
				}
                
				if(lineTemplate.hasAttribute("SCAC") || includeAll){
					eLine.setAttribute("SCAC", ((YFSPromiseProdLine) promiseLine).getScac());
				}
				
				if(lineTemplate.hasAttribute("OrderLineReference") || includeAll){
					eLine.setAttribute("OrderLineReference", ((YFSPromiseProdLine) promiseLine).getOrderLineReference());
					
				}
				
				// Tag is written only when the template has a Tag child and the line carries
				// non-void tag attributes; the element is imported into the line's document.
				if(lineTemplate.getChildElement("Tag") != null){
					YFS_Inventory_Tag tagAttrs = ((YFSPromiseProdLine) promiseLine).getTagAttributeRequest();
					if (!YFCCommon.isVoid(tagAttrs)) {
						YFCElement tag = tagAttrs.getXML(eLine.getOwnerDocument(), lineTemplate.getChildElement("Tag"), "Tag");
						eLine.importNode(tag);
					}
				}
				// A Reservations element is created only when the line has at least one
				// reservation. Each entry is written through its own getMyXML with the template's
				// Reservation child, which is null when there is no template.
				if(lineTemplate.getChildElement("Reservations") != null || includeAll){
					List promiseReservations = new ArrayList();
					promiseReservations = ((YFSPromiseProdLine) promiseLine).getPromiseReservations();
					
					
					if(promiseReservations != null && promiseReservations.size() > 0){
						YFCElement eReservations = eLine.createChild("Reservations");
						
						
							for (Iterator itr = promiseReservations.iterator();itr.hasNext();){
								
								YFSPromiseSupplyImpl oPromiseReservation = null;
								oPromiseReservation = (YFSPromiseSupplyImpl) itr.next();
								YFCElement eReservation = eReservations.createChild("Reservation");
								
								oPromiseReservation.getMyXML(eReservation,lineTemplate.getChildElement("Reservation"));
								
							}
						
						
						
					}
				}
			}
			
			// The requested window uses delivery timestamps when the header is delivery-date based
			// and ship timestamps otherwise.
			if(promiseLine instanceof YFSPromiseLineBaseImpl){
				if(includeAll || lineTemplate.hasAttribute("ReqStartDate")){
					if(!getPromiseHeader().isDeliveryDateBased()) {
						eLine.setAttribute("ReqStartDate", ((YFSPromiseLineBaseImpl) promiseLine).getShipStartTS());
					}
						else {
						eLine.setAttribute("ReqStartDate", ((YFSPromiseLineBaseImpl) promiseLine).getDeliveryStartTS());
						}
				}
				
				if(includeAll || lineTemplate.hasAttribute("ReqEndDate")){
					if(!getPromiseHeader().isDeliveryDateBased()) {
					eLine.setAttribute("ReqEndDate", ((YFSPromiseLineBaseImpl) promiseLine).getShipEndTS());
				}
					else {
					eLine.setAttribute("ReqEndDate", ((YFSPromiseLineBaseImpl) promiseLine).getDeliveryEndTS());
					}
				}
			}
		
		
		return eLine;
  }
	
    /**
     * Each Assignment element becomes a saved product choice bound to this line and header, and is
     * recorded in the solution's line map. A non-empty EmptyAssignmentReason is stored under the
     * line ID, so with several assignments the last such reason is the one kept.
     */
    public void readXML(YFCElement inputXML,YFSPromiseSolution oSolution){
    	readAttributes(inputXML);
    	YFCNodeList oAssignments = inputXML.getElementsByTagName("Assignment");
    	for (Iterator oAssigmnetItr = oAssignments.iterator(); oAssigmnetItr.hasNext();)
    	{
    		YFCElement assignment = (YFCElement) oAssigmnetItr.next();
    		
    		 YFSPromiseSavedProdChoice oAssignment = new YFSPromiseSavedProdChoice();
    		 oAssignment.setPromiseLine(promiseLine);
    		 oAssignment.setPromiseHeader(this.getPromiseHeader());
    		 oAssignment.readXML(assignment);
    		 oSolution.addToLineMap(oSolution.getSolutionLineMap(),promiseLine,oAssignment);
    		 if (assignment.hasAttribute("EmptyAssignmentReason") && !YFCCommon.isVoid(assignment.getAttribute("EmptyAssignmentReason"))) {
    			 oSolution.getEmptyAssignmentReason().put(promiseLine.getLineId(), assignment.getAttribute("EmptyAssignmentReason"));
    			}
    		
    		 
    		

    }
    	
    }
    
    private void readAttributes(YFCElement inputXML){
    	
    	if(inputXML.hasAttribute("NewItemID")){

    	}
    	if(inputXML.hasAttribute("AutoReplacedByPreferredSubstitute")){

    	}
    	
    	
    }
	/**
	 * @return the sOriginalItemId
	 */
	public String getSOriginalItemId() {
		return sOriginalItemId;
	}

	/**
	 * @param originalItemId the sOriginalItemId to set
	 */
	public void setSOriginalItemId(String originalItemId) {
		sOriginalItemId = originalItemId;
	}

	/**
	 * @return the sOriginalUOM
	 */
	public String getSOriginalUOM() {
		return sOriginalUOM;
	}

	/**
	 * @return the sOriginalPC
	 */
	public String getSOriginalPC() {
		return sOriginalPC;
	}
	
	/**
	 * Creates the solver string, bound to the header, on first use; later calls only replace its
	 * value.
	 */
	public void setSubItemUsed(String sSubItemKeyUsed) {
		if(subItemKeyUsed == null)
			subItemKeyUsed = new YCPSlvString(getPromiseHeader());
		subItemKeyUsed.setValue(sSubItemKeyUsed);
	}
	
	/**
	 * Returns null when no substitute item has been recorded.
	 */
	public String getSubItemUsed() {
		if(subItemKeyUsed != null)
			return subItemKeyUsed.getValue();
		else 
			return null;
	}

	/**
	 * @param originalUOM the sOriginalUOM to set
	 */
	public void setSOriginalUOM(String originalUOM) {
		sOriginalUOM = originalUOM;
	}

	/**
	 * @param originalPC the sOriginalPC to set
	 */
	public void setSOriginalPC(String originalPC) {
		sOriginalPC = originalPC;
	}
	

	/**
	 * Capacity is checked only when the line asks for it and the node is not in the line's
	 * excluded-capacity set. For merchandise lines the delivery method must also be void, "SHP" or
	 * "PICK"; lines that are not merchandise lines always pass once the first two tests pass.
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

	public Map<String, Set<String>> getFilteredDistributionGroupMap() {
		return mFilteredDGMap;
	}

	public Long getNodePreviousSeqInSourcingRule(String sNodeKey) {
		return (Long) nodePreviousSeqInSourcingRule.get(sNodeKey);
	}

	public Map getNodePreviousSeqInSourcingRule() {
		return nodePreviousSeqInSourcingRule;
	}

	public List getSourcingSeqsExpanded() {
		return colSourcingSeqExpanded;
	}

	public Collection<Long> getSourcingSeqsUECalled() {
		return colSourcingSeqsUECalled;
	}

	/**
	 * Returns the nodes brought in by one sourcing detail. When the header expands all sourcing
	 * rules, it returns the set stored under the detail's Seq_No in
	 * mSrcSeqNodesForExpandAllSrcRules, and that is the stored set itself. Otherwise it collects
	 * every node whose recorded sequence equals Seq_No: with {N1→10, N2→20, N3→10} and Seq_No 10
	 * the result is {N1, N3}. An unknown Seq_No gives an empty new set.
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

	public Map getSrcSeqNodesForExpandAllSrcRules() {
		return mSrcSeqNodesForExpandAllSrcRules;
	}

	/**
	 * Sets isStampDemandEndDate; the method and field names differ, and both refer to this one
	 * flag.
	 */
	public void setIsStampDemandDate(boolean value) {
		isStampDemandEndDate = value;
	}

	public Collection<String> getNodesProcessedBySmartSourcing() {
		return colNodesProcessedBySmartSourcing;
	}

	public YFSPromiseSourcingCriteria getPromisePreviousSourcingCriteria(String sNodeKey) {
		return (YFSPromiseSourcingCriteria) colNodePreviousSourcingCriteria.get(sNodeKey);
	}

	public Map getColNodePreviousSourcingCriteria() {
		return colNodePreviousSourcingCriteria;
	}

	/**
	 * Distribution group filters by key; getFilteredDistributionGroupMap returns this live map for
	 * callers to fill.
	 */
	private Map									mFilteredDGMap = new HashMap();

	private boolean 			isStampDemandEndDate 					= false;

	private Collection<String> 	colNodesProcessedBySmartSourcing 		= null;

	/**
	 * Tracks the previous sequence number of a node in the sourcing rule.
	 */
	private Map nodePreviousSeqInSourcingRule = new HashMap();

	private List colSourcingSeqExpanded = new ArrayList();

	/**
	 * Tracks the sourcing sequences for which the UE has been invoked.
	 */
	private Collection<Long> colSourcingSeqsUECalled = new HashSet<Long>();

	/**
	 * Maps a sourcing detail Seq_No to the set of nodes it added; read by
	 * getNodesAddedFromSourcingDtl only when the header expands all sourcing rules.
	 */
	private Map mSrcSeqNodesForExpandAllSrcRules = new HashMap();

	/**
	 * Node key to the earlier YFSPromiseSourcingCriteria, kept beside colNodeSourcingCriteria;
	 * getPromisePreviousSourcingCriteria returns null when a node has no entry.
	 */
	private Map colNodePreviousSourcingCriteria 	= new HashMap();
}
