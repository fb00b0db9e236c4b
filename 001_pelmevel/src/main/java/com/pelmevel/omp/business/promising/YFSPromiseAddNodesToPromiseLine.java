/*
 * Widens, one step per call, the set of ship nodes, distribution rules, organizations, supporting
 * lines and unplanned supplies that a promise line may be fulfilled from.
 * expandChoicesForPromiseLine is the entry point. Through expandChoices it first adds nodes to the
 * line's extension, then creates or re-expands supporting lines (segment change, substitute,
 * replen), and then moves down the sourcing rule before trying again. Progress is measured by the
 * options counter in the line extension: every step that grows the choices increments it, and
 * callers compare it before and after a call to decide whether to stop or escalate. Supporting
 * lines are expanded by calling back into expandChoicesForPromiseLine, and each new one is
 * registered on both its supported line and the promise header. The header's current solver trial
 * number keeps a line from being expanded twice in one trial unless expansion was postponed or the
 * header asks for all sourcing rules.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods; its one field is the logger, so all expansion state lives in the
 * promise lines, their extensions and the header passed in.
 */
public class YFSPromiseAddNodesToPromiseLine 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAddNodesToPromiseLine.class);

	/**
	 * Returns true only when the line's options counter rose during this call, and in that case
	 * also flags the header's node search as expanded. Supporting lines are expanded through this
	 * same method, so the trial-number guard below also applies to them.
	 */
	public static boolean expandChoicesForPromiseLine(YFSContext oEnv, 
												 	  YFSPromiseLine oPromiseLine)
	{
		YFSPromiseLineExtension plx = oPromiseLine.getPromiseLineExtension();
		YFSPromiseHeader promiseHeader = oPromiseLine.getPromiseHeader();
		
		// Skips the work when the line was already expanded in the header's current solver trial,
		// nothing was postponed and the header does not ask to expand all sourcing rules. For
		// example, line trial 3 and header trial 3 return false at once; header trial 4 goes on
		// and then stamps the line with 4.
		if(plx.getCurrentSolverTrialNo() == promiseHeader.getCurrentSolverTrialNo()
				&&!plx.isPostponedExpansion()
				&&!promiseHeader.isExpandAllSourcingRules())
			return false;
		
		// This line is being exploded again, Reset the line so that we can 
		// explode it again to the full
		plx.setPostponedExpansion(false);
		
		// Snapshot taken before the loop, so growth in any pass, not just the last, makes the
		// method return true.
		int currentCounter = plx.getOptionsCounter();
		int loopCounter = 0;

		cat.debug("Expand all sourcing rules for line "+ oPromiseLine.getLineId() +": "+ oPromiseLine.isExpandAllSourcingRules());
		// Runs expandChoices at least once. It repeats only while the line's expand-all flag is
		// set and the last pass raised the counter. With the flag set, counters 2, then 3, then 3
		// give three passes, and the loop ends on the pass that added nothing.
		do {
			loopCounter = plx.getOptionsCounter();
			
			cat.debug("Expand all sourcing rules counter: "+ loopCounter);
			expandChoices(oEnv, promiseHeader, oPromiseLine, plx);
			cat.debug("Expand all sourcing rules final counter: "+  plx.getOptionsCounter());
			
		} while(oPromiseLine.isExpandAllSourcingRules() && plx.getOptionsCounter() > loopCounter);
		// expand all sourcing rules if flag set
		
		plx.setCurrentSolverTrialNo(promiseHeader.getCurrentSolverTrialNo());
		
		// The counter only ever goes up through incrementOptionsCounter in the shown code, so a
		// greater value means at least one step added choices.
		if (plx.getOptionsCounter() > currentCounter)
		{
			promiseHeader.setNodeSearchExpanded(true);
			return true;
		}

		return false;
	}
	

	/**
	 * Tries sources of new choices in escalating order and returns as soon as one raises the
	 * counter above beforeCounter. The order is nodes plus mandatory and merge supporting lines;
	 * then, for primary or substitute merchandise lines, existing supporting lines, new supporting
	 * lines and substitute lines; then the next sourcing rule sequence. Unplanned supply is tried
	 * only after the whole loop finds nothing.
	 */
	private static void expandChoices(YFSContext env, YFSPromiseHeader promiseHeader,
					YFSPromiseLine promiseLine, YFSPromiseLineExtension plx ) {

		int beforeCounter = plx.getOptionsCounter();

		boolean continueSearch = true; 
			
		// Each pass works at the line's current node selection sequence; moveDownSourcingRule
		// advances it so the next pass can pick up nodes from the next sourcing rule detail.
		do{
			addNodesToLine(env, promiseHeader, promiseLine,	plx );
		
			addAndExpandMandatorySupportLines(env, promiseHeader, promiseLine, plx);
			
			addAndExpandSupportLinesForMerging(env, promiseHeader, promiseLine, plx);
	
			// Returning here keeps expansion incremental: the caller gets one step's worth of new
			// choices to try before anything wider, such as a supporting line or a lower sourcing
			// sequence, is opened up.
			if (plx.getOptionsCounter() > beforeCounter){
				return;
			}
	
			// Only merchandise lines with no support type, or substitute lines, get supporting
			// lines of their own. The cast assumes merchandise lines are product lines.
			if (promiseLine.isMerchandiseLine()
					&& (YFCCommon.isVoid(promiseLine.getSupportType()) || YFCCommon
							.equals(promiseLine.getSupportType(),
									YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))) {
				
				YFSPromiseProdLine prodLine = (YFSPromiseProdLine) promiseLine;
					
						// Re-expands the replen and segment change lines this line already has, so
						// their own sourcing can widen before new supporting lines are created.
						expandExistingSupportingLines(env, promiseHeader, prodLine);
	
						if (plx.getOptionsCounter() > beforeCounter){
							return;
						}
	
						// addSupportingLines adds at most one kind of supporting line per call.
						// When it adds one, the existing lines are expanded at once so the new
						// line's nodes are ready before returning.
						addSupportingLines(env, promiseHeader, prodLine);
	
						if (plx.getOptionsCounter() > beforeCounter) {
							expandExistingSupportingLines(env, promiseHeader, prodLine);
							return;
						}
					
							// Substitute lines are skipped by expandExistingSupportingLines, so
							// they are expanded here, only after every other supporting option for
							// this pass has added nothing.
							expandSubExistingSupportingLines(env, promiseHeader, prodLine);
	
							if (plx.getOptionsCounter() > beforeCounter){
								return;
							}
						}
			
			
			// When sourcing rule expansion is turned off for the line, this is the last pass;
			// otherwise the sequence moves down and the loop retries at the next detail.
			if (promiseLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed()){
				moveDownSourcingRule(env, promiseHeader, promiseLine, plx);
			}else
				continueSearch = false;
			
			// Ends the loop once the line has no current sourcing rule detail after the move,
			// which is how running past the last detail stops the search.
			if(promiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail() == null){
				continueSearch = false;
			}
			
		}while(continueSearch);
		
		// Precedence groups the last clause as (header flag set and "Y") or (header flag void,
		// item present and item flag "Y"). The line must also be merchandise with no support type
		// or a fixed ship node. For example, a header flag of "N" blocks unplanned supply even if
		// the item allows it.
		if (promiseLine.isMerchandiseLine()
				&& (YFCCommon.isVoid(promiseLine.getSupportType()) || 
				!(YFCCommon.isVoid(promiseLine.getShipnode_Key())))
				&&(!YFCCommon.isVoid(promiseHeader.getUseUnplannedInventory())
						&&(YFCCommon.equals(promiseHeader.getUseUnplannedInventory(),"Y")) 		
					|| YFCCommon.isVoid(promiseHeader.getUseUnplannedInventory()) 
					&& promiseLine.getItemObject() != null 
					&& YFCCommon.equals(promiseLine.getItemObject().getUse_Unplanned_Inv(), "Y") )) 
			{
			addUnplannedSupplyForItem(env, promiseHeader, promiseLine);
			
			if (plx.getOptionsCounter() > beforeCounter){
				return;
			}
		}
	}

	/**
	 * Expands only the substitute supporting lines, through the same recursive entry point. It
	 * adds one to the parent's counter for each substitute that grew; for example, two substitutes
	 * of which one grew raise the parent by 1.
	 */
	private static void expandSubExistingSupportingLines(YFSContext oEnv, 
							YFSPromiseHeader promiseHeader, YFSPromiseProdLine line) {
		
		boolean anyExpanded = false; 
		
		if(line.getPromiseLineExtension().getSupportingLines() != null &&
			line.getPromiseLineExtension().getSupportingLines().size() > 0){
			
			Iterator i = line.getPromiseLineExtension().getSupportingLines().iterator();
			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();
				
				// Non-substitute supporting lines are handled by expandExistingSupportingLines, so
				// each supporting line is expanded by exactly one of the two methods.
				if (!YFCCommon.equals(supportingLine.getSupportType(), 
									  YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
					continue;
				
				int counter = supportingLine.getPromiseLineExtension().getOptionsCounter();
				expandChoicesForPromiseLine(oEnv, supportingLine); 
				
				if(supportingLine.getPromiseLineExtension().getOptionsCounter() > counter)
					line.getPromiseLineExtension().incrementOptionsCounter();
				
			}
		}

	}

	/**
	 * Advances the line's node selection sequence by one and records on the header that a sourcing
	 * rule was moved down. With merging allowed, every replen supporting line has its trial number
	 * reset to 0. Unless the header's trial number is also 0, the first guard in
	 * expandChoicesForPromiseLine then no longer matches, so those lines are expanded again in
	 * this trial.
	 */
	private static void moveDownSourcingRule(YFSContext env, YFSPromiseHeader promiseHeader,
					YFSPromiseLine promiseLine, YFSPromiseLineExtension plx ) {

		promiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(
						promiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo() + 1);
		
		promiseHeader.setHasMovedDownTheSrcRule(true);
		
		if(promiseHeader.isMergingAllowed()){
			if(promiseLine.getPromiseLineExtension().getSupportingLines() != null &&
					promiseLine.getPromiseLineExtension().getSupportingLines().size() > 0){
					
					Iterator i = promiseLine.getPromiseLineExtension().getSupportingLines().iterator();
			
					while(i.hasNext()){
						YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();
					// Only replen supporting lines are reset; substitute and segment change lines
					// keep their trial stamp.
					if(YFCCommon.equals(supportingLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
						supportingLine.getPromiseLineExtension().setCurrentSolverTrialNo(0);
					}
				}
			}// end of if
		}// end of if
	}

	/**
	 * Applies to merchandise lines that allow procurement and already name a procure-from node. It
	 * adds or re-enables replen supporting lines, and expands the existing supporting lines only
	 * when addReplenSupportingLines reports that one was created or re-enabled.
	 */
	private static void addAndExpandMandatorySupportLines(YFSContext env, YFSPromiseHeader promiseHeader,
			YFSPromiseLine oPromiseLine, 
			YFSPromiseLineExtension plx) {

			if (oPromiseLine.isMerchandiseLine())
			{
				YFSPromiseProdLine prodLine = (YFSPromiseProdLine)oPromiseLine;
				
				// if proc node is set, then add mandatory supporting line
				// and expand exisitng supporting lines
				if ( prodLine.isProcurementAllowed() && !YFCUtils.isVoid(prodLine.getProcureFromNode())){

					if(addReplenSupportingLines(env, promiseHeader, prodLine)){
						expandExistingSupportingLines(env, promiseHeader, prodLine);
					}
				}
			}
			
	}  

	/**
	 * Merging counterpart of the mandatory step. It runs only when the header allows merging and
	 * the line allows procurement but has no procure-from node, so for a given line at most one of
	 * the two methods does any work.
	 */
	private static void addAndExpandSupportLinesForMerging(YFSContext env, YFSPromiseHeader promiseHeader,
			YFSPromiseLine oPromiseLine, YFSPromiseLineExtension plx) {
		
		// if proc node is not set, then add supporting lines for merging
		// and expand existing supporting lines
		if (oPromiseLine.isMerchandiseLine() && promiseHeader.isMergingAllowed()){

			YFSPromiseProdLine prodLine = (YFSPromiseProdLine)oPromiseLine;
			if ( prodLine.isProcurementAllowed() && YFCUtils.isVoid(prodLine.getProcureFromNode())) {

				if (addMergeSupportingLines(env, promiseHeader, prodLine)){
					expandExistingSupportingLines(env, promiseHeader, prodLine);
				}
			}
		}
	}  
	
	
	// Adds nodes to the line and increments the options counter if the choices grew
	private static void addNodesToLine(YFSContext oEnv,
		YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine, YFSPromiseLineExtension plx){

		
		// Sizes are snapshotted because the active sets only grow here; any increase after
		// addNodes means new choices.
		int nodeCount = plx.getActiveShipnodeKeySet().size();
		int orgCount = plx.getActiveOrganizationSet().size();
		int distRuleCount = plx.getActiveDistrRuleIdSet().size();
		
		// The criteria are copied into a new map because addNodes changes the line's live map in
		// place; comparing against the live map itself would always find it unchanged.
		Map  oldSrcCriteriaMap = new HashMap();
		
		oldSrcCriteriaMap.putAll(plx.getColNodeSourcingCriteria());
		
		addNodes(oEnv, promiseHeader, oPromiseLine,	plx);
		
		// The counter goes up at most once per call, however many of the three sets or the
		// criteria map changed.
		if ((plx.getActiveShipnodeKeySet().size() > nodeCount) || 
				(plx.getActiveOrganizationSet().size() > orgCount) ||
				(plx.getActiveDistrRuleIdSet().size() > distRuleCount)	||
				hasSourcingCriteriaChanged(plx, oldSrcCriteriaMap) )
		{
			plx.incrementOptionsCounter();
		}

		
	}
	
	/**
	 * Uses Map.equals, so an added or removed node entry counts as a change, and so does a
	 * replaced criteria object for an existing node if its equals differs.
	 */
	private static boolean hasSourcingCriteriaChanged(YFSPromiseLineExtension plx,
			Map oldSrcCriteriaMap) {
		
		if(oldSrcCriteriaMap.equals(plx.getColNodeSourcingCriteria()))
			return false;
		
		return true;
	}

	// Adds the candidate nodes, distribution rules and organizations to the line extension
	private static void addNodes(YFSContext oEnv, YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine, YFSPromiseLineExtension plx){
			
	
		// Sources are tried in a fixed order: the line's own ship node, its fixed node set, its
		// distribution rule and a proxy line. Each of these returns at once, so a line with a
		// fixed ship node never looks at sourcing rules, and after the first call such a line adds
		// nothing new.
		if(!YFCUtils.isVoid(oPromiseLine.getShipnode_Key())){
			plx.addShipNodeKeyToActiveSet(oPromiseLine.getShipnode_Key());
			return;
		}
		
		// See if fixed ship node keys are available
		// then use those
        if (oPromiseLine.getShipnodeKeySet() != null){
        	
        	plx.addShipNodeKeyToActiveSet(oPromiseLine.getShipnodeKeySet());
        	return;
		}
        
        if (! YFCUtils.isVoid(oPromiseLine.getDistributionRuleId())){
        	
        	plx.addDistrRuleToActiveSet(oPromiseLine.getDistributionRuleId());
        	// Passes null as the rule filter so that nodes are gathered for every rule in the
        	// active set, not only the one just added.
        	addNodesBasedOnActiveDistRuleSet(oEnv, promiseHeader, oPromiseLine, plx, null);
        	return;
		}
    	
    	// The line borrows the proxy's choices. The proxy is expanded first through the recursive
    	// entry point so its sets are current; if the proxy postponed its expansion, this line is
    	// marked postponed too and adds nothing.
    	if(oPromiseLine.hasProxyPromiseLineForSourcing())
    	{
    		YFSPromiseLine proxyLine = oPromiseLine.getProxyPromiseLineForSourcing();
    		
    		expandChoicesForPromiseLine(oEnv, proxyLine);
    		
    		if(proxyLine.getPromiseLineExtension().isPostponedExpansion())
    		{
    			plx.setPostponedExpansion(true);
    			return;
    		}
    		
    		plx.addShipNodeKeyToActiveSet(proxyLine.getPromiseLineExtension().getActiveShipnodeKeySet());
    		plx.addDistrRuleToActiveSet(proxyLine.getPromiseLineExtension().
    									getActiveDistrRuleIdSet());
    		plx.addOrganizationToActiveSet(proxyLine.getPromiseLineExtension().getActiveOrganizationSet());
    		
    		return;
    	}

        // Allowed nodes are added without returning, so the support-type and sourcing-rule logic
        // below still runs.
        if (oPromiseLine.getAllowedNodeCollection() != null)
        	oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(
        										  oPromiseLine.getAllowedNodeCollection());
				
		// for replen supporting lines with merging, only add nodes which can merge into the receiving node
		if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) 				 
					&& promiseHeader.isMergingAllowed() && addMergableNodes(oEnv, promiseHeader, oPromiseLine))
			return;
		
		// A substitute line gets no further nodes when its supported line has a current sourcing
		// detail, no fixed ship node, and a detail that does not allow substitution.
		if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
			YFS_Sourcing_Rule_Detail srcDtl = plx.getSupportedLine().getPromiseLineExtension().getCurrentSourcingRuleDetail();
			
			if((srcDtl != null) && (YFCUtils.isVoid(plx.getSupportedLine().getShipnode_Key()) 
				&& !"Y".equals(srcDtl.getSubstitution_Allowed())))
			{
				return;
			}
		}
		
		// Segment change and substitute lines inherit nodes, distribution rules and organizations
		// from their supported line. For substitutes, only nodes whose cached ship node record
		// allows substitution are kept, and nodes missing from the cache are skipped.
		if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) ||
			YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
		{
			// add nodes from supported line itself if seg change 
		
				if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
				{
					Iterator i = plx.getSupportedLine().getPromiseLineExtension().
									getActiveShipnodeKeySet().iterator();

					while (i.hasNext()){

						String nodeKey = (String)i.next();
						YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey);

					if (oNode != null && YFCCommon.equals(oNode.getSubstitution_Allowed(), "Y") )
						plx.addShipNodeKeyToActiveSet(nodeKey);
				}
			}
			else
			{
				plx.addShipNodeKeyToActiveSet(plx.getSupportedLine().
						getPromiseLineExtension().getActiveShipnodeKeySet());
			}
			
			plx.addDistrRuleToActiveSet(plx.getSupportedLine().
										getPromiseLineExtension().
										getActiveDistrRuleIdSet());
			
			plx.addOrganizationToActiveSet(plx.getSupportedLine().
															getPromiseLineExtension().
																getActiveOrganizationSet());
			
			// Copies each inherited node's sourcing criteria from the supported line, so both
			// lines record the same sourcing detail for a shared node; substitutes apply the same
			// substitution filter here.
			Iterator itr = plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
		
			while (itr.hasNext())
			{
				String sNode = (String)itr.next();
				YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, sNode);
				
				/*
				 * Add the sourcing details from the supported line.
				 */
				 
				cat.debug("Adding sourcing details to supporting lines when support type of line is 'seg change'" +
						" or 'substitute'");
				if(plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(sNode) != null)
				{
					if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
					{
						if (oNode != null && YFCCommon.equals(oNode.getSubstitution_Allowed(), "Y") )
						{
							oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria()
							.put(sNode, plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(sNode));
						}
					}
					else
					{
						oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria()
						.put(sNode, plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(sNode));
					}
				}
			}
		
			// Segment change and substitute lines end here, so they never use the enterprise
			// default rule or a sourcing rule lookup of their own in this method.
			return;
		}
		
		// The enterprise organization is read for its default distribution rule, which is used
		// only when no sourcing rule is found below.
		YFS_Organization oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, 
										promiseHeader.getEnterpriseCode());
		
		// Only lines without a support type look up a sourcing rule header here. Replen lines get
		// theirs in createSupportingReplenLine, while substitute and segment change lines share
		// their parent's rule.
		if(plx.getSourcingRule() == null
				&& YFCCommon.isVoid(oPromiseLine.getSupportType())){
			YFSPromiseUtil.setSourcingRuleHdr(oEnv, promiseHeader, oPromiseLine,
					"SOURCING");
		}

		
		// With no sourcing rule, service lines take nodes from resource pools. Merchandise lines
		// fall back to the enterprise default distribution rule, except for replen lines or when
		// the enterprise has none.
		if(plx.getSourcingRule() == null){
			if (!oPromiseLine.isMerchandiseLine()){
					
			    // for service items, add nodes from resource pool
    		
    				promiseHeader.updateSrvcItem((YFSPromiseSrvcLine)oPromiseLine);
    		
    				// populate resource pools on the item
    				if(promiseHeader.getResourcePools() == null
    								|| promiseHeader.getResourcePools().size() == 0)
    				{
    					// With no resource pools on the header yet, the line is marked postponed.
    					// That lets the first guard in expandChoicesForPromiseLine pass on a later
    					// call in the same trial.
    					plx.setPostponedExpansion(true);
    				}else{
    					populateNodesFromResourcePool((YFSPromiseSrvcLine) oPromiseLine);
    	            }
    				
				return;
			}
			
			 // Add the default distribution rule of the enterprise to the line
    		if (YFCUtils.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
    						   || YFCCommon.isVoid(oOrganization.getDefault_Distribution_Rule_Id()))
	    	    	    	return;
	    	    				// get nodes  from distribution rule
    		
    				plx.addDistrRuleToActiveSet(oOrganization.getDefault_Distribution_Rule_Id());
    				// No return follows, so a merchandise line using the default rule still
    				// reaches the sourcing rule step below.
    				addNodesBasedOnActiveDistRuleSet(oEnv, promiseHeader, oPromiseLine, plx, null);
		}
	
		// check to see if we need to explode sourcing rule at all
		if (! oPromiseLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed())
			return; // Sourcing can no longer expand on this line, returning
		
		// add nodes and distribution rules from sourcing rule detail 
		// for appropriate sequence
		addNodesBasedOnSourcingRuleDetail(oEnv, promiseHeader, oPromiseLine);
	}
	
	/**
	 * If line has merging allowed, then find the list of possible from nodes
	 * which can supply items to the from node on this line (support line)
	 * If valid nodes are found, add them as possible choices for available inventory
	 * @param oEnv
	 * @param promiseHeader
	 * @param oPromiseLine
	 * @return true if any node was added
	 */
	private static boolean addMergableNodes(YFSContext oEnv, 
										YFSPromiseHeader promiseHeader,
										YFSPromiseLine oPromiseLine)
	{
		// Candidates are the supported line's active nodes; a candidate becomes active only if a
		// relationship of the header's merge type runs from it to this line's receiving node.
		YFSPromiseLineExtension plx = oPromiseLine.getPromiseLineExtension();
		
		String sToNode = oPromiseLine.getReceiving_Node();
		Collection colInvNodes =plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet();
		String sMergeRelType = promiseHeader.getRelationshipTypeForMerges();
		
		boolean added = false;
		
		// A supported line with no active nodes yields false, so addNodes falls through to the
		// general path.
		if (colInvNodes == null || colInvNodes.size() <= 0)
			return false;
		
		// loop for possible nodes, select only this node for for valid merges relationships
		Iterator itr = colInvNodes.iterator();
		while (itr.hasNext())
		{
			String sFromNode = (String)itr.next();
			// The receiving node is never its own source, and nodes already active are skipped to
			// save a database select.
			if (YFCCommon.equals(sToNode, sFromNode))
				continue;

			if(plx.getActiveShipnodeKeySet().contains(sFromNode))
				continue;

			// Builds a where clause of relationship type, from code and to code joined by AND.
			// Node keys are used as organization codes, and one select is issued per remaining
			// candidate.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("RELATIONSHIP_TYPE_ID", "=", sMergeRelType);
			qry.appendAND().appendString("FROM_ORG_CODE", "=", sFromNode);
			qry.appendAND().appendString("TO_ORG_CODE", "=", sToNode);
			
			YFS_Org_Relationship oRel = 
					YFS_Org_RelationshipDBHome.getInstance().selectWithWhere(oEnv, qry);
			
			if (oRel != null)
			{
				plx.addShipNodeKeyToActiveSet(sFromNode);
				added = true;
			}
		}
		
		// A true result makes addNodes return at once, so a replen line with merging limits itself
		// to mergeable nodes and skips its sourcing rule.
		return added;
	}
	
	/**
	 * @param env
	 * @param promiseHeader
	 * @param oPromiseLine
	 * 
	 * For each active distribution rule find nodes from which the rule ships and add to the plx
	 */
	private static Set addNodesBasedOnActiveDistRuleSet(YFSContext env,YFSPromiseHeader promiseHeader,
			YFSPromiseLine oPromiseLine, YFSPromiseLineExtension plx, String sDistRuleId)
	{
		
		// Collects every node reached from the processed rules, including ones that were already
		// active, so the caller can attach sourcing criteria to all of them.
		Set colNodes = new HashSet();
		
		// Sourcing structures are looked up under the header's configured sourcing organization,
		// not necessarily the enterprise itself.
		YFS_Organization configEnterprise = YFSPromiseEngine.getConfigOrganizationForSourcing(env, 
				promiseHeader.getEnterprise(), promiseHeader);
		
		Iterator j = plx.getActiveDistrRuleIdSet().iterator();
		
		while(j.hasNext())
		{
			String sDistributionRuleId = (String)j.next();
			
			// A void sDistRuleId processes every active rule; otherwise only the matching one. For
			// example, with rules R1 and R2 active and R2 passed in, only R2 is read.
			if (! YFCCommon.isVoid(sDistRuleId)
						&& ! YFCCommon.equals(sDistributionRuleId, sDistRuleId))
				continue;

			// The current sourcing detail is the same for every rule in the loop; when present, it
			// decides the node set instead of the rule's sourced nodes.
			YFS_Sourcing_Rule_Detail sourcingDetail =oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
			
	 		// The structure is fetched for every rule, even when the detail path is taken, because
	 		// its external organizations are read below in both cases.
	 		YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().
					 getSourcingStructForOrganization(env, 
					 configEnterprise.getOrganization_Code(),
					 sDistributionRuleId,
					 oPromiseLine.getItem_Id(), 
					 oPromiseLine.getUom(),
					 oPromiseLine.getProduct_Class(),
					 promiseHeader.getItemOrganizationCode());
			 		
			 		// With a current sourcing detail, nodes come from the template evaluator;
			 		// otherwise they come from the structure's internally and externally sourced
			 		// ship nodes.
			 		if(!YFCCommon.isVoid(sourcingDetail))
			 		{
			 			Collection colShipNodes = YFSPromiseSrcTemplateEvaluator.
			 						getNodeSet(env, sourcingDetail, promiseHeader, oPromiseLine);
			 					
			 					Iterator k = colShipNodes.iterator();
			 			
			 			while (k.hasNext())
				 		{
					 		String shipNode = (String)k.next();

					 		// Short-circuit: the add is attempted only for nodes not yet active,
					 		// and a node is collected if it was already active or the add reported
					 		// success.
					 		if(plx.getActiveShipnodeKeySet().contains(shipNode) 
					 			|| plx.addShipNodeKeyToActiveSet(shipNode)){
						 		colNodes.add(shipNode);
					 		}
				 		}
			 		}else{
			 			Iterator k = oSourcingStruct.getInternalSourcedShipNodeCollection().iterator();
			 		
				 		while (k.hasNext())
				 		{
				 			YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node)k.next();
				 			if(plx.getActiveShipnodeKeySet().contains(oItemShipNode.getShipnode_Key())
					 			|| plx.addShipNodeKeyToActiveSet(oItemShipNode.getShipnode_Key())){
					 		
				 			colNodes.add(oItemShipNode.getShipnode_Key());
				 		}
				 	}
			 		
			 			Iterator k1 = oSourcingStruct.getExternalSourcedShipNodeCollection().iterator();
			 		
				 		while (k1.hasNext())
				 		{
				 			YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node)k1.next();
				 			if(plx.getActiveShipnodeKeySet().contains(oItemShipNode.getShipnode_Key())
					 			|| plx.addShipNodeKeyToActiveSet(oItemShipNode.getShipnode_Key())){
				 			colNodes.add(oItemShipNode.getShipnode_Key());
				 		}
				 	}
			 	}
			 		
			 		// External source organizations are added to the active organization set for
			 		// each processed rule, whichever branch supplied the nodes.
			 		Iterator k = oSourcingStruct.getExternalSourcedOrgCollection().iterator();
			 		
			 		while (k.hasNext())
			 		{
			 			YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node)k.next();
			 			plx.addOrganizationToActiveSet(
			 								oItemShipNode.getSource_From_Organization());
			 		}
		}
		
		// The caller uses this set to record sourcing criteria and procurement allowances per
		// node.
		return colNodes;
	}
	
	
	/** 
	 * Find nodes based on current Sourcing Rule Seqno
	 * @param oEnv
	 * @param promiseHeader
	 * @param oPromiseLine
	 */
	private static void addNodesBasedOnSourcingRuleDetail(
						YFSContext oEnv,
						YFSPromiseHeader promiseHeader,
						YFSPromiseLine oPromiseLine)
	{
		Set colNodes=null;
			
		// The current detail is tied to the line's node selection sequence, which
		// moveDownSourcingRule advances between passes.
		YFS_Sourcing_Rule_Detail sourcingDetail = oPromiseLine.getPromiseLineExtension()
				.getCurrentSourcingRuleDetail();
		
		// No current detail means the rule is exhausted or absent, so no nodes or criteria are
		// added.
		if (sourcingDetail == null)
			return;
		
		/* If supporting line is a substitution line then read the sourcing rule detail
		 * at the supported line's current sequence
		 */
		if(YFCCommon.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
		{
			// A substitute line takes the detail at its supported line's sequence from the sorted
			// detail list of the rule it shares with that line. The sequence is used directly as a
			// zero-based index, so sequence 2 reads the third detail.
			int iCurrentSeqNo = oPromiseLine.getPromiseLineExtension().getSupportedLine()
			.getPromiseLineExtension().getCurrentNodeSelectionSeqNo();
			
			List details = oPromiseLine.getPromiseLineExtension().getSourcingRule()
										.getSortedSourcingRuleDetailList();
			
			sourcingDetail = (YFS_Sourcing_Rule_Detail)details.get(iCurrentSeqNo);
		}
		
		/* If work order is dynamic and if work order creation is not allowed at node then don't add
		 * this node to active node list, so just return.
		 */
		
		if(oPromiseLine.requiresDynamicWorkOrder()
				&&  !YFCCommon.equals(sourcingDetail.getWork_Order_Creation_Allowed(), "Y"))
		{
			
			// Returning here skips the detail entirely: no nodes are added and no criteria are
			// recorded for it.
			return;
		}
			
		// The distribution rule path applies when the detail names a rule and its template type is
		// "Distribution_Group" or void; any other template goes to the evaluator.
		if (!YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id()) 
				&& (YFCCommon.equals(sourcingDetail.getTemplate_Type(),"Distribution_Group") 
				|| 	YFCCommon.isVoid(sourcingDetail.getTemplate_Type()))){
		
			//if DR exists in sorucing rule, then add it to active district rule set
				oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(
											sourcingDetail.getDistribution_Rule_Id());
				
					// Passes the detail's own rule id so only that rule is expanded, not every
					// rule collected earlier on the line.
					colNodes = addNodesBasedOnActiveDistRuleSet(oEnv, promiseHeader, oPromiseLine,
						oPromiseLine.getPromiseLineExtension(),
							sourcingDetail.getDistribution_Rule_Id());

			// The procure-to-ship flag is compared case-insensitively here, unlike the exact "Y"
			// checks elsewhere.
			if("Y".equalsIgnoreCase(sourcingDetail.getProcure_To_Ship_Allowed())){
				oPromiseLine.getPromiseLineExtension().addNodeToAllowedProcurementNodes(colNodes);
			}
		}else{
			if(YFCCommon.isVoid(sourcingDetail.getTemplate_Type())){
				// Sets the type on the detail object itself, so later reads of this detail see
				// "Specific_Node" too.
				sourcingDetail.setTemplate_Type("Specific_Node");
			}
			
			colNodes = YFSPromiseSrcTemplateEvaluator.
  						   getNodeSet(oEnv, sourcingDetail, promiseHeader, oPromiseLine);
			
			// An empty or null evaluator result adds no nodes and grants no procurement allowance.
			if(colNodes != null && colNodes.size() > 0){
				oPromiseLine.getPromiseLineExtension()
						.addShipNodeKeyToActiveSet(colNodes);
				
				if("Y".equalsIgnoreCase(sourcingDetail.getProcure_To_Ship_Allowed())){
					oPromiseLine.getPromiseLineExtension().addNodeToAllowedProcurementNodes(colNodes);
				}
			}
		}
	
		// store sourcing criteria so that we known which sourcing detail element was used to
		// select the node
		YFSPromiseSourcingCriteria criteria = new YFSPromiseSourcingCriteria(sourcingDetail);
		
		// loop for possible nodes, put the sourcing criteria in the plx for use later on
		Iterator itr = colNodes.iterator();
		// One criteria object is shared by all nodes from this detail. A node found again at a
		// later sequence gets the newer criteria, sequence number and future inventory window, and
		// that change in the map is what hasSourcingCriteriaChanged detects.
		while (itr.hasNext())
		{
			String sNode = (String)itr.next();
			
			// Nodes that did not make it into the active set, and void keys, get no criteria.
			if(!oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(sNode)
										|| YFCCommon.isVoid(sNode))
				continue;
			
			oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria().remove(sNode);
			oPromiseLine.getPromiseLineExtension()
						.getColNodeSourcingCriteria().put(sNode, criteria);
			
			oPromiseLine.getPromiseLineExtension()
						.getNodeSeqInSourcingRule().put(sNode, sourcingDetail.getSeq_No());
			
			oPromiseLine.getPromiseLineExtension().getFutureInvWindowMap()
							.put(sNode, criteria.getFutureInventoryWindow());
		}
	
			// For a primary line, each substitute supporting line picks up nodes from the same
			// detail through the recursive call, which reads the detail at this line's sequence
			// via the substitute branch above.
			if(YFCCommon.isVoid(oPromiseLine.getSupportType()) 
				 && oPromiseLine.getPromiseLineExtension().getSupportingLines() != null
				 && oPromiseLine.getPromiseLineExtension().getSupportingLines().size() > 0)
			{
				// for substitution lines, add the nodes of the same sourcing rule detail
				Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();
				
				while(i.hasNext()){
					YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();
					if(YFCCommon.equals(supportingLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
						addNodesBasedOnSourcingRuleDetail(oEnv, promiseHeader, supportingLine);
					}
				}
			}
		
	}
	
	/**
	 * Expands each supporting line except substitutes through the recursive entry point and adds
	 * one to the parent's counter per supporting line that grew. For example, three replen lines
	 * of which two grew raise the parent by 2.
	 */
	public static void expandExistingSupportingLines(YFSContext oEnv, 
			YFSPromiseHeader promiseHeader, YFSPromiseProdLine line) {
		
		boolean anyExpanded = false; 
		
		if(line.getPromiseLineExtension().getSupportingLines() != null &&
				line.getPromiseLineExtension().getSupportingLines().size() > 0){
			
			Iterator i = line.getPromiseLineExtension().getSupportingLines().iterator();
			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();

				if (YFCCommon.equals(supportingLine.getSupportType(),
								YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
					continue;

				int counter = supportingLine.getPromiseLineExtension().getOptionsCounter();
				expandChoicesForPromiseLine(oEnv, supportingLine);

				if (supportingLine.getPromiseLineExtension().getOptionsCounter() > counter)
					line.getPromiseLineExtension().incrementOptionsCounter();
			}
		}
	}
	
	// Tries segment change, substitute and replen supporting lines in that order, stopping at the first one added
	private static void addSupportingLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, 
			YFSPromiseProdLine oPromiseLine) 
	{
		// Supporting line counts are compared before and after each attempt; a null list leaves
		// the count at 0, so the first line added gives 1 > 0.
		int beforeCount=0;
		int newCount=0;
			
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null)
			beforeCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();

		// This method will add a segment change child line to the line if required
		addSegmentChangeWorkOrderLine(oEnv, oPromiseHeader, oPromiseLine);
		

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null)
			newCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();

		// A new segment change line counts as one option, and substitutes and replen lines are not
		// tried in the same call.
		if (newCount > beforeCount){
			oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}
		
		// Compared against the same starting count, so only a substitute actually added here stops
		// the method; a substitute that could not be created lets replen lines be tried.
		addSubstituteLines(oEnv, oPromiseHeader, oPromiseLine);
		

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null)
			newCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();
		
		if (newCount > beforeCount){
			oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}
			
		// Replen lines count both when created and when an existing one is re-enabled.
		if (addReplenSupportingLines(oEnv, oPromiseHeader, oPromiseLine)){
			oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}
	}

	private static boolean addMergeSupportingLines(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		
		// Turns true only when at least one new replen line was created below; nodes that already
		// have a replen line are left untouched.
		boolean bNeedToExpand = false;
		
		if (oPromiseHeader.isProcurementAllowed() && oPromiseLine.isProcurementAllowed())
			{
			// add procurement replen lines for the active nodes
			Iterator i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
			
			while (i.hasNext())
			{
				String nodeKey = (String)i.next();
				YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey);
				
				// The node comes from the cache by key, and only nodes that allow procure-to-ship
				// are considered.
				if (! "Y".equals(node.getProcure_To_Ship_Allowed()))
					continue;
				
				if(! lineHasReplenSupportFromNode(oPromiseLine, node)){

					// Skips the node when procurement across legal entities is not allowed and
					// buying into it would need a separate purchasing document.
					if(!oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed() 
							&& YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, 
								node.getShip_Node(), node.getOwner_Key(),
								oPromiseHeader.getOrganizationCode(),
								oPromiseHeader.getEnterpriseCode()))
						continue;
		
					YFSPromiseProdLine pl = createSupportingReplenLine(oEnv, oPromiseHeader, 
										oPromiseLine, node);
					
					if(pl != null){
						// Merge replen lines are created with sourcing rule expansion off, so
						// addNodes gives them only mergeable nodes; addReplenSupportingLines may
						// switch it on later.
						pl.getPromiseLineExtension().setSourcingRuleExpansionAllowed(false);
						bNeedToExpand = true;
					}
				}
			}
			
			return bNeedToExpand;
		}

		return false;
	}
	
	
	// Adds or re-enables replen supporting lines for the active nodes that allow procurement
	public static boolean addReplenSupportingLines(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
										YFSPromiseProdLine oPromiseLine)
	{
		// Special expansion lines never get replen lines from this method.
		if (oPromiseLine.getPromiseLineExtension().getIsSpecialExpansion())
			return false;
		
		if (oPromiseHeader.isProcurementAllowed() && oPromiseLine.isProcurementAllowed())
		{
			// Substitute lines get replen lines only when the installation rule for procuring
			// substitutes is "Y".
			if (YFCCommon.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)
				&& !"Y".equalsIgnoreCase(YFSRuleManager.getSystemRules(oEnv,new YFCDataBuf(),"INSTALLATION",
						"IS_PROCUREMENT_OF_SUBSTITUTES_ALLOWED")))
				return false;
			
			// Without merging, a line with no procure-from node gets no replen lines while its
			// current sourcing detail does not allow procure-to-ship.
			if (!oPromiseHeader.isMergingAllowed()){
					
					YFS_Sourcing_Rule_Detail srcDtl = oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
					if ((srcDtl != null) && YFCUtils.isVoid(oPromiseLine.getProcureFromNode()) &&
							!"Y".equals(srcDtl.getProcure_To_Ship_Allowed())){
						// if we are having a sourcing rule check procurement is not allowed at this node
						return false;
			
					}
			}
			
			// add replen lines for the active nodes
			
			boolean bIsExpansionRequired = false;
			
			Iterator i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
			while (i.hasNext())
			{
				String nodeKey = (String)i.next();
				YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv, nodeKey);
				
				if (! "Y".equals(node.getProcure_To_Ship_Allowed()))
					continue;
				
				// The node must either allow procurement into a different legal entity or not need
				// a separate purchasing document, and must pass the line's three exclusion checks
				// below.
				if(oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed() || 
						!YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, 
								node.getShip_Node(), node.getOwner_Key(),
								oPromiseHeader.getOrganizationCode(),
								oPromiseHeader.getEnterpriseCode()))
				{

						if((oPromiseLine.getExcludedShipNodeCollection() != null
				 					&& oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey)))
						 					continue;
						
						if(oPromiseLine.getPromiseLineExtension().isNodeExcludedForProcument(nodeKey))
							continue;
						
						if(!oPromiseLine.getPromiseLineExtension().isNodeAllowedForProcument(nodeKey))
							continue;
						
						// An existing replen line receiving at this node is reused instead of
						// creating a second one.
						YFSPromiseProdLine supportLine = getReplenSupportFromNode(oPromiseLine, node);
	
							if (supportLine == null){
								
								if(createSupportingReplenLine(oEnv, oPromiseHeader, 
										                      oPromiseLine, node) == null){
									
									// createSupportingReplenLine returns null only when the
									// parent's ship or delivery end time is already before the
									// header's now, so the node is recorded as excluded for
									// procurement instead.
									oPromiseLine.getPromiseLineExtension().
																addNodeToExcludedProcurementNodes(nodeKey);
									
									bIsExpansionRequired = false;
								}else{
									bIsExpansionRequired = true;
								}
									
							}
							else{
								
								// An existing replen line with sourcing rule expansion off, such
								// as one made by the merge path, is switched on and reported as
								// needing expansion.
								if(!supportLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed()){
									supportLine.getPromiseLineExtension().setSourcingRuleExpansionAllowed(true);
									bIsExpansionRequired = true;
								}
							}
				}
			}
			
			return bIsExpansionRequired;
		}
		
		return false;
	}

	/**
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oPromiseLine
	 * @param node
	 */
	private static YFSPromiseProdLine createSupportingReplenLine(YFSContext oEnv,
													YFSPromiseHeader oPromiseHeader, 
													YFSPromiseProdLine oPromiseLine, 
													YFS_Ship_Node node)
	{
		// Builds a replen line for the same item that receives at the given node and needs the
		// parent's total required quantity. It returns null, without registering anything, when a
		// deadline has passed; otherwise it attaches the line to the parent and the header.
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
		YTimestamp now = oPromiseHeader.getNow();
		
		newLine.setItem_Id(oPromiseLine.getItem_Id());
		newLine.setUom(oPromiseLine.getUom());
		newLine.setProduct_Class(oPromiseLine.getProduct_Class());
		newLine.setReceiving_Node(node.getShipnode_Key());
		newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN);
		newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
		newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedProcureNodeCollection());
		newLine.setZeroInvNodeSet(oPromiseLine.getZeroInvNodeSet());
		newLine.setInfInvNodeSet(oPromiseLine.getInfInvNodeSet());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setPromiseReservations(oPromiseLine.getPromiseReservations());
		
		// These date checks come after the fields are copied but before the line is registered, so
		// a rejected line leaves no trace on the parent or header.
		if (oPromiseLine.getShipEndTS() != null && oPromiseLine.getShipEndTS().before(now))
			return null;
		
		if (oPromiseLine.getDeliveryEndTS() != null && oPromiseLine.getDeliveryEndTS().before(now))
			return null;
		
		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		// The new line's ship and delivery windows start now, not at the parent's start times, and
		// keep the parent's end times.
		newLine.setShipStartTS(now);
		newLine.setDeliveryStartTS(now);
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);
		newLine.setSegment(oPromiseLine.getSegment());
		newLine.setSegmentType(oPromiseLine.getSegmentType());
		newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
		// The id is the parent id, "-RPL-" and the header's current count of supporting lines; a
		// parent "7" with three supporting lines already gives "7-RPL-3".
		newLine.setLineId(oPromiseLine.getLineId()+"-RPL-" + 
				oPromiseHeader.getColSupportingPromiseLines().size());
					
		// Set the reference of current line to populate the data which 
		// doesn't require sourcing
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
		
		// Initialize fulfillment type and LOS for the support line
		newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
		newLine.setItemFilter(oPromiseLine.getItemFilter());
		// Procurement is turned off on the new line, so addReplenSupportingLines and the merge
		// path never create replen lines under it.
		newLine.setProcurementAllowed(false);
		newLine.setSummaryLine(oPromiseLine.isSummaryLine());
		newLine.setIsBundleParent(oPromiseLine.isBundleParent());
	
		// A non-void procure-from node becomes the line's fixed ship node, which addNodes then
		// uses alone; a void value leaves the line to its procurement sourcing rule.
		newLine.setShipnode_Key(oPromiseLine.getProcureFromNode());
		
		YFSPromiseUtil.setSourcingRuleHdr(oEnv, oPromiseHeader, newLine,
				"PROCUREMENT");
		
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
						
		newLine.setAssignmentGenerator(YFSPromiseRepelnAssgnGenerator.getInstance());
		oPromiseHeader.addSupportingPromiseLine(newLine);
		return newLine;
	}

	/**
	 * @param oPromiseLine
	 * @param node
	 * @return true if the line has a replen supporting line receiving at the node
	 */
	private static boolean lineHasReplenSupportFromNode(YFSPromiseProdLine oPromiseLine, YFS_Ship_Node node)
	{
		// True when getReplenSupportFromNode finds a replen supporting line receiving at the node.
		if (getReplenSupportFromNode(oPromiseLine, node) == null)
			return false;
		
		return true;
	}

	/**
	 * @param oPromiseLine
	 * @param node
	 * @return the replen supporting line receiving at the node, or null
	 */
	private static YFSPromiseProdLine getReplenSupportFromNode(YFSPromiseProdLine oPromiseLine, YFS_Ship_Node node)
	{
		// Returns the first supporting line that is a replen line receiving at the node's key; a
		// null supporting line list gives null.
		YFSPromiseProdLine supportLine = null;
		
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;
		
		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext())
		{
			supportLine = (YFSPromiseProdLine)i.next();
			
			if (YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
							&& YFCUtils.equals(supportLine.getReceiving_Node(), node.getShipnode_Key()))
				return supportLine;		
		}
		return null;
	}

	/**
	 * Creates at most one segment change line per product line. It requires a line with no support
	 * type, a header that tries segment change work orders, a line allowing segment change,
	 * segment type MTC, a non-summary line, and no segment change line added before.
	 */
	private static void addSegmentChangeWorkOrderLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, 
			YFSPromiseProdLine oPromiseLine) {
		
		boolean added = false;
		
		// if we have support type defined from parent, we are not interested in segment change
		if (! YFCCommon.isVoid(oPromiseLine.getSupportType()))
			return;
			
		if (oPromiseHeader.isTrySegmentChangeWorkOrderCreation()
				&& oPromiseLine.isSegmentChangeAllowed()) {

			if (!YFCUtils.equals(oPromiseLine.getSegmentType(),YFSPromiseConsts.SEG_TYPE_MTC))
				return;

			if (oPromiseLine.isSummaryLine())
				return;

			if (oPromiseLine.getPromiseLineExtension().isSegChangeLineAdded())
				return;

			createSupportingSegChangeLine(oEnv, oPromiseHeader, oPromiseLine);
			return;

		}
	}


	private static void addSubstituteLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, 
			YFSPromiseProdLine oPromiseLine) 
	{
		
		// Special expansion lines never get substitutes from this method.
		if (oPromiseLine.getPromiseLineExtension().getIsSpecialExpansion())
			return;
		
		// if we have support type defined from parent, we are not interested in substitution
		if (! YFCCommon.isVoid(oPromiseLine.getSupportType()))
			return;
			
		if (oPromiseHeader.isSubstitutionAllowed() && oPromiseLine.isSubstitutionAllowed())
		{
			YFS_Sourcing_Rule_Detail srcDtl = oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
			// The substitution flag on the current detail blocks substitutes only when the line
			// has no fixed ship node; a line with a fixed node keeps adding substitutes.
			if ((srcDtl != null) && YFCUtils.isVoid(oPromiseLine.getShipnode_Key()) && !"Y".equals(srcDtl.getSubstitution_Allowed()))
				//if we are having a sourcing rule check substitution is not allowed at this node
				// and if the line does not have ship node key and if 
				// if line is having ship node key continue to add substitution lines
				return;
		
			// we need to add substitution lines based on what is configured
			YFS_Association associaton = null;
			// Associations are sorted with the engine's substitution comparator, so substitutes
			// are tried in that order across calls.
			List substituteItems = oPromiseLine.getAllSubstituteItemAssociations();
			if (substituteItems != null)
				Collections.sort(substituteItems, new YFSPromiseEngine.PromiseItemSubstitutionComparator());
			
			// Stops after the first association without an existing substitute line, so each call
			// adds at most one substitute, the next in sorted order. The loop also stops when
			// creation returns null.
			for(int i=0; substituteItems != null && i < substituteItems.size(); i++)
			{
				associaton = (YFS_Association)substituteItems.get(i);
				YFSPromiseProdLine subsLine = getSupportingSubstituteLine(oEnv, oPromiseLine, associaton);
				if (subsLine == null)
				{
					createSupportingSubsLine(oEnv, oPromiseHeader, oPromiseLine, associaton);
					//only one substitute line is added per call
					break;
				}
			}
		}
	}
	
	private static YFSPromiseProdLine createSupportingSubsLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, 
			YFSPromiseProdLine oPromiseLine,
			YFS_Association subsItem) 
	{
		// Builds a substitute line for the associated item and unit of measure, receiving where
		// the parent receives and sharing its procure-from node, ship node and sourcing rule. It
		// returns null, unregistered, when the parent's ship or delivery end time has passed.
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
		YTimestamp now = oPromiseHeader.getNow();
		
		newLine.setItem_Id(subsItem.getAssociatedItemID());
		newLine.setUom(subsItem.getAssociatedUom());
		// The association's ProductClass attribute wins when present; otherwise the parent's
		// product class is used.
		if (! YFCCommon.isVoid((String)subsItem.getAttribute("ProductClass")))
			newLine.setProduct_Class((String)subsItem.getAttribute("ProductClass"));
		else
			newLine.setProduct_Class(oPromiseLine.getProduct_Class());
		newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
		newLine.setProcureFromNode(oPromiseLine.getProcureFromNode());
		newLine.setShipnode_Key(oPromiseLine.getShipnode_Key());
		newLine.setInfInvNodeSet(oPromiseLine.getInfInvNodeSet());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedShipNodeCollection());
		
		if(oPromiseLine.getExcludedProcureNodeCollection() != null &&
				oPromiseLine.getExcludedProcureNodeCollection().size() > 0){
			
			// The excluded procurement nodes go into a new HashSet, so later exclusions on the
			// substitute do not change the parent's set.
			newLine.setExcludedProcureNodeCollection(new HashSet(oPromiseLine.getExcludedProcureNodeCollection()));
		}
		
		newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
		newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
		
		if (oPromiseLine.getShipEndTS() != null && oPromiseLine.getShipEndTS().before(now))
			return null;
		
		if (oPromiseLine.getDeliveryEndTS() != null && oPromiseLine.getDeliveryEndTS().before(now))
			return null;
		
		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		// Unlike replen lines, substitute lines keep the parent's start times as well as its end
		// times.
		newLine.setShipStartTS(oPromiseLine.getShipStartTS());
		newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);
		newLine.setSegment(oPromiseLine.getSegment());
		newLine.setSegmentType(oPromiseLine.getSegmentType());
		newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
		newLine.setLineId(oPromiseLine.getLineId()+"-SUB-" +
						oPromiseHeader.getColSupportingPromiseLines().size());
					
		// Set the reference of current line to populate the data which 
		// doesn't require sourcing
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
		
		// Initialize fulfillment type and LOS for the support line
		newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
		
		newLine.setPromiseReservations(oPromiseLine.getPromiseReservations());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
		
		newLine.setItemFilter(oPromiseLine.getItemFilter());
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
		
		// Sharing the parent's sourcing rule lets addNodesBasedOnSourcingRuleDetail read the
		// detail at the parent's sequence from the same sorted list.
		newLine.getPromiseLineExtension().setSourcingRule(oPromiseLine.getPromiseLineExtension().getSourcingRule());
		oPromiseHeader.addSupportingPromiseLine(newLine);
		
		return newLine;
		
	}
	
	private static YFSPromiseProdLine getSupportingSubstituteLine(YFSContext oEnv, 
									 YFSPromiseProdLine oPromiseLine, 
									 YFS_Association subsAssociation)
	{
		// Matches a substitute supporting line by associated item id and unit of measure and
		// returns the first match, or null if the list is null or nothing matches.
		YFSPromiseProdLine supportLine = null;
		
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;
		
		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext())
		{
			supportLine = (YFSPromiseProdLine)i.next();
			
			if (YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)
							&& YFCUtils.equals(subsAssociation.getAssociatedItemID(), supportLine.getItem_Id())
							&& YFCUtils.equals(subsAssociation.getAssociatedUom(), supportLine.getUom()))
				return supportLine;		
		}
		return null;
	}
	
	private static YFSPromiseProdLine getSupportingSegChangeLine(YFSContext oEnv, 
									 YFSPromiseProdLine oPromiseLine)
	{
		// Returns the first segment change supporting line, or null when the supporting line list
		// is null or holds none.
		YFSPromiseProdLine supportLine = null;
		
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;
		
		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext())
		{
			supportLine = (YFSPromiseProdLine)i.next();
			
			if (YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
				return supportLine;		
		}
		return null;
	}
	

	private static YFSPromiseProdLine createSupportingSegChangeLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, 
			YFSPromiseProdLine oPromiseLine) {
		// Builds a segment change line for the same item and quantity with the parent's full time
		// windows. It returns null, unregistered, when a deadline has passed.
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
		YTimestamp now = oPromiseHeader.getNow();
		
		newLine.setItem_Id(oPromiseLine.getItem_Id());
		newLine.setUom(oPromiseLine.getUom());
		newLine.setProduct_Class(oPromiseLine.getProduct_Class());
		newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
		newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE);
		newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setPromiseReservations(oPromiseLine.getPromiseReservations());
		newLine.setInfInvNodeSet(oPromiseLine.getInfInvNodeSet());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		
		newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedShipNodeCollection());
		
		if(oPromiseLine.getExcludedProcureNodeCollection() != null &&
				oPromiseLine.getExcludedProcureNodeCollection().size() > 0){
			
			newLine.setExcludedProcureNodeCollection(new HashSet(oPromiseLine.getExcludedProcureNodeCollection()));
		}
		
		if (oPromiseLine.getShipEndTS() != null && oPromiseLine.getShipEndTS().before(now))
			return null;
		
		if (oPromiseLine.getDeliveryEndTS() != null && oPromiseLine.getDeliveryEndTS().before(now))
			return null;
		
		
		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		newLine.setShipStartTS(oPromiseLine.getShipStartTS());
		newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);
		// Segment and segment type are cleared to "" on the new line, while the parent keeps its
		// MTC segment.
		newLine.setSegment("");
		newLine.setSegmentType("");
		newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
		newLine.setLineId(oPromiseLine.getLineId()+"-SEG-" + oPromiseHeader.getColSupportingPromiseLines().size());
					
		// Set the reference of current line to populate the data which doesn't 
		// require sourcing
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
		
		// Initialize fulfillment type and LOS for the support line
		newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
		
		newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
		newLine.setItemFilter(oPromiseLine.getItemFilter());
		
		newLine.getPromiseLineExtension().setSourcingRule(oPromiseLine.getPromiseLineExtension().getSourcingRule());
		
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
		// The flag set here is what addSegmentChangeWorkOrderLine checks, so only one segment
		// change line is made per parent.
		oPromiseLine.getPromiseLineExtension().setSegChangeLineAdded(true);
		oPromiseHeader.addSupportingPromiseLine(newLine);
		
		return newLine;
	}

	
	
	/**
	 * Adds the node key of every resource pool on the line's service item to the active set. A
	 * null item does nothing, and an item with no pools gets a troubleshooting message instead.
	 */
	private static void populateNodesFromResourcePool(YFSPromiseSrvcLine srvcLine) 
	{
		YFSPromiseSrvcItem item = (YFSPromiseSrvcItem) 
										srvcLine.getPromiseLineExtension().getPromiseItem();
		
		if(item == null)
			return;
		
		Collection colResourcePool = item.getColResourcePools();
	
		if(colResourcePool == null
				|| colResourcePool.size() == 0){
		
			srvcLine.getPromiseHeader().addTroubleShootMessgae(srvcLine, "No Resource Pool found");
			return;
		}
		
		Iterator j = colResourcePool.iterator();
		YFSPromiseResourcePool resourcePool = null;
		
		while(j.hasNext()){
			resourcePool = (YFSPromiseResourcePool) j.next();
			srvcLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(resourcePool.getNode_Key());
		}
	}
	
	private static void addUnplannedSupplyForItem(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseLine promiseLine) {
		
		// Copied into a new HashSet so the fallback nodes added below do not change the line's
		// active node set.
		Collection colNodes = 
			new HashSet(promiseLine.getPromiseLineExtension().getActiveShipnodeKeySet());
		
		YFSPromiseProdItem oPromiseProdItem = 
						(YFSPromiseProdItem)promiseLine.
										getPromiseLineExtension().getPromiseItem();
		
		if(oPromiseProdItem != null)
		{
			// With no active nodes, falls back to the item's internal finished inventory nodes
			// plus the nodes of every external organization in its map; null node lists are
			// skipped.
			if(colNodes.isEmpty())
			{
				colNodes.addAll(oPromiseProdItem.getFinsihedInvReadsFromInternalNodes());
				
				Iterator i = oPromiseProdItem.getFinsihedInvReadsFromExternalOrg().keySet().iterator();

				while(i.hasNext())
				{
					String sOrganizationCode = (String)i.next();
					Collection nodes = (Collection)oPromiseProdItem.getFinsihedInvReadsFromExternalOrg().get(sOrganizationCode);
					if (nodes != null)
						colNodes.addAll(nodes);
				}
			}
			
			if(!colNodes.isEmpty())
			{
				cat.debug("Adding unplanned supplies for item : " + oPromiseProdItem.getItem_Id() + "::" + oPromiseProdItem.getUom() + "::" + oPromiseProdItem.getProduct_Class() + " for Nodes: " + colNodes);
				
				List colSupplyList = 
					YFSPromiseEngineInvReads.
						getUnplannedSupplyListForItem(oEnv, 
													  oPromiseProdItem,
													  colNodes, 
													  promiseLine);
				
				// Supplies are added to the item and counted as one new option only when the
				// fetched list is non-empty.
				if (!colSupplyList.isEmpty())
				{
					oPromiseProdItem.addPromiseSupplyList(colSupplyList);
					oPromiseProdItem.setUnplannedSupplyAdded(true);
					promiseLine.getPromiseLineExtension().incrementOptionsCounter();
				}
			}
		}
	}

	/*
	 * Adds or re-enables the replenishment supporting line for a single node
	 * and expands it right away.
	 */
	public static void addReplenSupportingLineForNode(YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine, String nodeKey) {
		
		// Differs from addReplenSupportingLines in handling one node, skipping the special
		// expansion, substitute and sourcing detail checks, and expanding the new or re-enabled
		// line immediately.
		cat.beginTimer("addReplenSupportingLineForNode");

		YFSContext oEnv = oPromiseHeader.getContext();

		YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);

		// Nodes that do not allow procure-to-ship are ignored without any change.
		if ("Y".equals(node.getProcure_To_Ship_Allowed())) {
			if ((!oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed())
					&& (YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv,
							node.getShip_Node(), node.getOwner_Key(),
							oPromiseHeader.getOrganizationCode(), oPromiseHeader
							.getEnterpriseCode()))) {
				cat.debug("Requires Separat ePurchasing Document : Continue");
				return;
			}
			if (oPromiseLine.getExcludedShipNodeCollection() != null
					&& oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey)) {
				cat.debug("Excluded ShipNode Collection : Continue");
				return;
			}


			if (oPromiseLine.getPromiseLineExtension().isNodeExcludedForProcument(nodeKey))
			{
				return;
			}

			if(!oPromiseLine.getPromiseLineExtension().isNodeAllowedForProcument(nodeKey))
			{
				return;
			}
			
			int counter;
			
			YFSPromiseProdLine supportLine = getReplenSupportFromNode(oPromiseLine, node);

			// A failed creation, which happens when a deadline has passed, puts the node on the
			// excluded procurement list; a created line is expanded at once and raises the
			// parent's counter by one if it grew.
			if (supportLine == null) {
				YFSPromiseProdLine newProdLine = createSupportingReplenLine(oEnv, oPromiseHeader,
						oPromiseLine, node);

				if(newProdLine == null){
					if(cat.isDebugEnabled()){
						cat.debug("Adding Node to Exclude Procurement Nodes" +nodeKey);
					}
					oPromiseLine.getPromiseLineExtension().addNodeToExcludedProcurementNodes(nodeKey);

				}
				else{
					counter = newProdLine.getPromiseLineExtension().getOptionsCounter();
					expandChoicesForPromiseLine(oEnv, newProdLine);
					if (newProdLine.getPromiseLineExtension().getOptionsCounter() > counter) {
						oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
					}
				}
			}
			else {
				// An existing replen line is re-expanded only if its sourcing rule expansion was
				// off; if it was already on, nothing happens and the counter is unchanged.
				if (!supportLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed()) {
					supportLine.getPromiseLineExtension().setSourcingRuleExpansionAllowed(true);
					counter = supportLine.getPromiseLineExtension().getOptionsCounter();
					expandChoicesForPromiseLine(oEnv, supportLine);
					if (supportLine.getPromiseLineExtension().getOptionsCounter() > counter) {
						oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
					}
				}
			}
		}

		cat.endTimer("addReplenSupportingLineForNode");
	}

	/**
	 * Single-node variant of addMergeSupportingLines. It creates a replen line at the node only if
	 * none exists, turns its sourcing rule expansion off so it uses mergeable nodes, and expands
	 * it at once.
	 */
	public static void addMergeSupportingLinesForNode(YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, String nodeKey){
		cat.beginTimer("addMergeSupportingLinesForNode");

		YFSContext oEnv = oPromiseHeader.getContext();
		int counter;
		YFSPromiseProdLine pl;
		YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);

		if ("Y".equals(node.getProcure_To_Ship_Allowed())
				&& !lineHasReplenSupportFromNode(oPromiseLine, node)) {
			if ((!oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed())
					&& (YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv,
							node.getShip_Node(), node.getOwner_Key(),
							oPromiseHeader.getOrganizationCode(), oPromiseHeader
							.getEnterpriseCode())))
				return;

			pl = createSupportingReplenLine(oEnv, oPromiseHeader,
					oPromiseLine, node);
			// A null line, meaning a deadline has passed, leaves the node without a replen line
			// and is not recorded as excluded, unlike addReplenSupportingLineForNode.
			if (pl != null) {
				pl.getPromiseLineExtension().setSourcingRuleExpansionAllowed(false);
				counter = pl.getPromiseLineExtension().getOptionsCounter();
				expandChoicesForPromiseLine(oEnv, pl);
				if (pl.getPromiseLineExtension().getOptionsCounter() > counter) {
					oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
				}
			}
		}

		cat.endTimer("addMergeSupportingLinesForNode");
	}
}
