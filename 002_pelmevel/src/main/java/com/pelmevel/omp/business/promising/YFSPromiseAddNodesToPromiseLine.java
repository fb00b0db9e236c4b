/*
 * Widens the candidate ship nodes, distribution rules and organizations of a promise line one
 * stage at a time, and signals each gain by raising the options counter on the line's extension.
 * expandChoicesForPromiseLine drives expandChoices, which tries these in order and stops once the
 * counter rises: the line's own node constraints or current sourcing rule detail, then supporting
 * lines (replenishment, merge, segment change, substitution), then the next sourcing rule
 * sequence, then unsegmented or unplanned supply. Supporting lines are expanded by recursive calls
 * to the same entry point. Oversized smart-sourcing node sets are only recorded at first;
 * removeNodesForSmartSourcing later activates the evaluator's choice and postpones the rest.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.sourcing.OMPPromiseSmartSourcingEvaluator;
import com.pelmevel.omp.business.promising.sourcing.OMPPromiseSmartSourcingEvaluatorInput;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateEvaluator;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateManager;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseAddNodesToPromiseLine
{
	/**
	 * Logger used for debug tracing and for the named timers that bracket the costlier expansion
	 * steps.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAddNodesToPromiseLine.class);

	/**
	 * Returns true only when this call raised the options counter above its value on entry, and in
	 * that case also marks the header's node search as expanded. A second call in the same header
	 * solver trial returns false at once unless the line's postponed-expansion flag, the header's
	 * expand-all-sourcing-rules flag or the line's proxy status asks for another pass.
	 * expandChoices does the actual work.
	 */
	public static boolean expandChoicesForPromiseLine(YFSContext oEnv, YFSPromiseLine oPromiseLine)
	{
		YFSPromiseLineExtension plx = oPromiseLine.getPromiseLineExtension();

		// While the header reports postponed smart-sourcing nodes, only lines that still hold
		// postponed nodes are expanded, and addNodes releases those nodes into the active set.
		// Every other line returns false here with its state untouched, including its solver trial
		// number.
		if ((oPromiseLine.getPromiseHeader().hasPostponedSmartShipnodes()) && (plx.getPostponedSmartShipnodeKeySet().isEmpty()) ) {
			if (cat.isDebugEnabled()) {
				cat.debug("Some lines have postponed nodes, but this line (" + oPromiseLine.getLineId() + ") does not. Not expanding.");
			}
			return false;
		}
		
		// Clears the smart-sourcing record from the previous expansion. It is set again only when
		// a sourcing detail produces more nodes than the smart-sourcing node count, and
		// groupLinesForRemoval reads a null value as no nodes added.
		plx.setLatestNodesAddedBySourcing(null);
		
		YFSPromiseHeader promiseHeader = oPromiseLine.getPromiseHeader();
		
		// Skip guard for a line that already ran in this solver trial when nothing forces a rerun.
		// For example, header trial 3 and line trial 3, with postponed expansion off, expand-all
		// off on the header and a non-proxy line, return false without searching.
		if ((plx.getCurrentSolverTrialNo() == promiseHeader.getCurrentSolverTrialNo())
				&& (plx.isPostponedExpansion()==false)
				&&(!promiseHeader.isExpandAllSourcingRules()) && (!oPromiseLine.getPromiseLineExtension().isProxyLine()) ) 
		{
			return false;
		}

		// This pass consumes the postponed flag. addNodes sets it again when a service line has no
		// resource pools, or when a proxy line is itself postponed.
		plx.setPostponedExpansion(false);
		// Counter on entry. The return value is measured against this value, not against the
		// per-pass loopCounter.
		int currentCounter = plx.getOptionsCounter();

		int loopCounter=0;
		
		if(cat.isDebugEnabled()){
			cat.debug("Expand all sourcing rules for line " + oPromiseLine.getLineId() + ": " + oPromiseLine.isExpandAllSourcingRules());
		}
		// With the line's expand-all-sourcing-rules flag set, passes repeat while each one adds
		// options; otherwise exactly one pass runs. Trace: the counter is 2 on entry and the first
		// pass raises it to 4. The second pass starts with loopCounter 4 and leaves the counter at
		// 4, so the loop ends after two passes.
		do
		{
			loopCounter=plx.getOptionsCounter();
			if(cat.isDebugEnabled()){
				cat.debug("Expand all sourcing rules counter: " + loopCounter);
			}
			expandChoices(oEnv,promiseHeader,oPromiseLine,plx);
			if(cat.isDebugEnabled()){
				cat.debug("Expand all sourcing rules final counter: " + plx.getOptionsCounter());
			}
		}
		while((oPromiseLine.isExpandAllSourcingRules())&& (plx.getOptionsCounter()>loopCounter));
		
		// Stamping the header's trial number is what makes the skip guard above fire on a later
		// call in the same trial. moveDownSourcingRule resets this number to 0 on replenishment
		// lines so they get another pass.
		plx.setCurrentSolverTrialNo(promiseHeader.getCurrentSolverTrialNo());
		
		if(cat.isDebugEnabled()){
	        cat.debug("PromiseLineId="+oPromiseLine.getLineId());
	        cat.debug("ActiveShipnodeKeySet("+plx.getActiveShipnodeKeySet().size()+"): "+plx.getActiveShipnodeKeySet());
		}
		
		// True only on a net gain since entry, for example 5 on entry and 6 now. The same gain
		// also marks the header's node search as expanded.
		if (plx.getOptionsCounter() > currentCounter) {
			promiseHeader.setNodeSearchExpanded(true);
			return true;
		}

		return false;
	}

	/**
	 * Expands the choices of a line, moving down the sourcing rule until new options are found.
	 * @param env context
	 * @param promiseHeader header
	 * @param promiseLine promiseline
	 * @param plx extension
	 */
	private static void expandChoices(YFSContext env,
			YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine,
			YFSPromiseLineExtension plx) 
	{
		if (cat.isDebugEnabled()) {
			cat.debug("Expanding choices for LineId=" + promiseLine.getLineId());
		}
		
		// Every stage below is measured against this starting value and returns as soon as the
		// counter exceeds it. The stages therefore run in a fixed order, and later ones are
		// reached only when earlier ones found nothing new.
		int beforeCounter = plx.getOptionsCounter();
		boolean continueSearch=true;
		
		// Each iteration retries node addition and the procurement and merge support lines at the
		// current sourcing sequence. When nothing new appears, it moves one sequence down the
		// sourcing rule and tries again. The loop ends when rule expansion is not allowed for the
		// line or no current sourcing rule detail remains.
		do {
			addNodesToLine(env, promiseHeader, promiseLine, plx);

			// Acts only on merchandise lines that allow procurement and have a procure-from node.
			// New or re-enabled replenishment lines are expanded immediately, so their gains count
			// in this iteration.
			addAndExpandMandatorySupportLines(env, promiseHeader, promiseLine, plx);

			// Acts only when the header allows merging and the line allows procurement without a
			// procure-from node.
			addAndExpandSupportLinesForMerging(env, promiseHeader, promiseLine, plx);

			//First see if we found any options which solved the fact, if so exit the loop
			if ( plx.getOptionsCounter() > beforeCounter)  {
				return;
			}

			// Supporting-line stages apply to merchandise lines that are primary (blank support
			// type) or substitutions. Replenishment and segment-change lines go straight to the
			// sourcing rule step. The line is cast to YFSPromiseProdLine for these calls.
			if ( (promiseLine.isMerchandiseLine()) &&
				 ( (YFCCommon.isVoid(promiseLine.getSupportType())) || (YFCCommon.equals(promiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) )) {

				YFSPromiseProdLine prodLine = (YFSPromiseProdLine) promiseLine;
				// Existing non-substitution supporting lines are expanded first, so lines that
				// already exist get another chance before new ones are made.
				expandExistingSupportingLines(env, promiseHeader, prodLine);
				
				if ( plx.getOptionsCounter() > beforeCounter) {
					return;
				}

				// addSupportingLines adds at most one new kind of supporting line per call and
				// raises the counter when it does.
				addSupportingLines(env, promiseHeader, prodLine);
				
				// When new supporting lines appeared, they get their first expansion before
				// returning instead of on a later call. The counter has already risen, so the
				// result of that expansion does not change the outcome.
				if ( plx.getOptionsCounter() > beforeCounter) {
					// Exiting from this loop, we want to expand the newly added supporting lines
					expandExistingSupportingLines(env, promiseHeader, prodLine);
					return;
				}
				
				// Substitution supporting lines are expanded last, after creating new lines has
				// failed. Any substitution line that gains options raises this line's counter.
				expandSubExistingSupportingLines(env, promiseHeader, prodLine);
				
				
				if ( plx.getOptionsCounter() > beforeCounter) {
					return;
				}
				
			}
			
			// Moving down increments the current node selection sequence number. A proxy used for
			// sourcing is moved one step as well, so its sequence advances together with this
			// line's.
			if ( promiseLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed() ) {
				moveDownSourcingRule(env, promiseHeader, promiseLine, plx);
				if (promiseLine.hasProxyPromiseLineForSourcing()) {
					moveDownSourcingRule(env, promiseHeader, promiseLine.getProxyPromiseLineForSourcing(), promiseLine.getProxyPromiseLineForSourcing().getPromiseLineExtension());
				}
				
			} else {
				continueSearch=false;
			}
			
			// A null current detail ends the loop because there is no further sequence to try; the
			// fallbacks below then run.
			if ( promiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail() == null) {
				continueSearch=false;
			}

		} while (continueSearch);


		// Reached only after the sourcing loop ends without a gain. The rule buffer keys the
		// system rule lookup by the organization's inventory organization code.
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", promiseHeader.getOrganization().getInventory_Organization_Code());

		// Segment-based allocation fallback: if the system rule is Y and the line is not yet
		// considering unsegmented inventory, the flag is set and counted as one new option. The
		// check requires the flag to be false, so this fallback fires at most once per line.
		if ( (promiseLine.isMerchandiseLine()) && (!promiseLine.getPromiseLineExtension().isConsiderUnsegmented()) &&
				(YFCCommon.equals("Y", YFSRuleManager.getSystemRules(env, ruleBuf, "INVENTORY", "ENABLE_SEGMENT_BASED_ALLOCATION"))) ) {
			promiseLine.getPromiseLineExtension().setConsiderUnsegmented(true);
			promiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}

		// Unplanned supply applies to merchandise lines that are primary or have a fixed ship
		// node. The header's use-unplanned-inventory value decides when present, and only Y
		// enables it; when it is blank, the item's own flag must be Y. Example: header blank, item
		// flag Y and blank support type gives true; header N gives false whatever the item says.
		if ((promiseLine.isMerchandiseLine()) &&
			((YFCCommon.isVoid(promiseLine.getSupportType()))||
					(!YFCCommon.isVoid(promiseLine.getShipnode_Key())) ) &&
					(((!YFCCommon.isVoid(promiseHeader.getUseUnplannedInventory())) &&
				(YFCCommon.equals(promiseHeader.getUseUnplannedInventory(), "Y"))) ||
				((YFCCommon.isVoid(promiseHeader.getUseUnplannedInventory())) &&
						(promiseLine.getItemObject() != null) && YFCCommon.equals(promiseLine.getItemObject().getUse_Unplanned_Inv(),"Y")))) {

			addUnplannedSupplyForItem(env, promiseHeader, promiseLine);

			if ( plx.getOptionsCounter() > beforeCounter) {
				return;
			}

		}
	}
	
	/**
	 * Expands only the substitution supporting lines of the given line, each through the full
	 * entry point. Each supporting line whose counter rises adds exactly one to the parent's
	 * counter. So two substitution lines that gain options raise the parent by 2, however many
	 * options each found.
	 */
	private static void expandSubExistingSupportingLines(YFSContext oEnv,
			YFSPromiseHeader promiseHeader, YFSPromiseProdLine line) {
		
		cat.debug("expandSubExistingSupportingLines");
		if ( line.getPromiseLineExtension().getSupportingLines() != null
				&& line.getPromiseLineExtension().getSupportingLines().size() > 0) {
			Iterator i = line.getPromiseLineExtension().getSupportingLines()
					.iterator();
			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine) i
						.next();
				
				if (!YFCCommon.equals(supportingLine.getSupportType(),
						YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
					continue;
				}
				
				int counter = supportingLine.getPromiseLineExtension()
						.getOptionsCounter();
				expandChoicesForPromiseLine(oEnv, supportingLine);
				
				if (supportingLine.getPromiseLineExtension().getOptionsCounter() > counter) {
					line.getPromiseLineExtension().incrementOptionsCounter();
				}
			}
		}
		
	}

	/**
	 * Advances the line one sequence down its sourcing rule and marks the header as having moved
	 * down. For non-proxy lines, the set of nodes already processed by smart sourcing is cleared,
	 * so smart sourcing starts fresh for the new sequence.
	 */
	private static void moveDownSourcingRule(YFSContext env,
			YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine,
			YFSPromiseLineExtension plx) {
		promiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(promiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo() + 1);

		if(!plx.isProxyLine() && plx.getNodesProcessedBySmartSourcing()!= null ){
			plx.getNodesProcessedBySmartSourcing().clear();
			cat.debug("Clearing NodesProcessedBySmartSorucing for change in sourcing sequence");
		}
		promiseHeader.setHasMovedDownTheSrcRule(true);

		// When merging is allowed, replenishment supporting lines get a solver trial number of 0.
		// That value no longer equals the header's current trial (unless that is also 0), so their
		// next expansion is not skipped by the guard in expandChoicesForPromiseLine.
		if(promiseHeader.isMergingAllowed() && promiseLine.getPromiseLineExtension().getSupportingLines() != null
				&& promiseLine.getPromiseLineExtension().getSupportingLines().size() > 0){
			Iterator i = promiseLine.getPromiseLineExtension().getSupportingLines().iterator();

			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();
				if(YFCCommon.equals(supportingLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
					supportingLine.getPromiseLineExtension().setCurrentSolverTrialNo(0);
				}
			}
		}
	}

	/**
	 * Creates and expands replenishment lines only when a procure-from node fixes where
	 * procurement comes from. Without that node it does nothing; merge lines are handled by
	 * addAndExpandSupportLinesForMerging instead.
	 */
	private static void addAndExpandMandatorySupportLines(YFSContext env,
			YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine,
			YFSPromiseLineExtension plx) {

		if (oPromiseLine.isMerchandiseLine()) {
			YFSPromiseProdLine prodLine = (YFSPromiseProdLine) oPromiseLine;
			if(prodLine.isProcurementAllowed() && !YFCUtils.isVoid(prodLine.getProcureFromNode())){
			
				cat.beginTimer("addAndExpandMandatorySupportLines");

				if(addReplenSupportingLines(env, promiseHeader, prodLine))
					expandExistingSupportingLines(env, promiseHeader, prodLine);

				cat.endTimer("addAndExpandMandatorySupportLines");
			}			
		}
	}

	/**
	 * Complement of addAndExpandMandatorySupportLines: with merging allowed and procurement
	 * allowed but no procure-from node, merge replenishment lines are created for eligible active
	 * nodes and then expanded. Also called from removeNodesForSmartSourcing after smart sourcing
	 * has changed the active set.
	 */
	private static void addAndExpandSupportLinesForMerging(YFSContext env, YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine,
			YFSPromiseLineExtension plx) {

		if (oPromiseLine.isMerchandiseLine() && promiseHeader.isMergingAllowed()) {
			if(cat.isDebugEnabled()){
				cat.debug("addAndExpandSupportLinesForMerging_" + oPromiseLine.getLineId());
			}
			YFSPromiseProdLine prodLine = (YFSPromiseProdLine) oPromiseLine;

			if (prodLine.isProcurementAllowed() && YFCUtils.isVoid(prodLine.getProcureFromNode())) {
				cat.beginTimer("addAndExpandSupportLinesForMerging");

				if(addMergeSupportingLines(env, promiseHeader, prodLine))
					expandExistingSupportingLines(env, promiseHeader, prodLine);

				cat.endTimer("addAndExpandSupportLinesForMerging");
			}
			else if(cat.isDebugEnabled()){
				cat.debug("LineProcurementAllowed="+prodLine.isProcurementAllowed()+", lineProcureFromNode="+prodLine.getProcureFromNode());
			}
		}
	}

	/**
	 * Calls addNodes and decides whether it produced a new option. The sizes of the active node,
	 * organization and distribution rule sets are recorded first. The criteria map is copied
	 * because addNodes updates it in place. Growth of any set, or any change in the map, raises
	 * the counter once.
	 */
	private static void addNodesToLine(YFSContext oEnv,
			YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine,
			YFSPromiseLineExtension plx) 
	{
		if(cat.isDebugEnabled()) cat.debug("addNodesToLine_"+oPromiseLine.getLineId());
		cat.beginTimer("addNodesToLine");

		int nodeCount = plx.getActiveShipnodeKeySet().size();
		int orgCount = plx.getActiveOrganizationSet().size();
		int distRuleCount = plx.getActiveDistrRuleIdSet().size();
		
		Map oldSrcCriteriaMap = new HashMap();
		oldSrcCriteriaMap.putAll(plx.getColNodeSourcingCriteria());
		
		addNodes(oEnv, promiseHeader, oPromiseLine, plx);

		if (plx.getActiveShipnodeKeySet().size() > nodeCount
				|| plx.getActiveOrganizationSet().size() > orgCount
				|| plx.getActiveDistrRuleIdSet().size() > distRuleCount
				|| hasSourcingCriteriaChanged(plx, oldSrcCriteriaMap)) {

			plx.incrementOptionsCounter();

			// When a sourcing corrections UE is implemented and the line does not source through a
			// proxy, the line is queued for it once. This requires that its current sequence was
			// expanded and that the UE has not yet run for that sequence.
			if (promiseHeader.isSourcingCorrectionsUEImplemented()
					&& !oPromiseLine.hasProxyPromiseLineForSourcing()) {
				YFS_Sourcing_Rule_Detail oDtl = plx
						.getCurrentSourcingRuleDetail();
				if (oDtl != null
						&& plx.getSourcingSeqsExpanded().contains(
								oDtl.getSeq_No())
						&& !plx.getSourcingSeqsUECalled().contains(
								oDtl.getSeq_No())
						&& !promiseHeader.getLinesForSourcingCorrectionsUE()
								.contains(oPromiseLine))
					promiseHeader.getLinesForSourcingCorrectionsUE().add(
							oPromiseLine);
			}
		} 
		else {
			// Even without new nodes, queuing the line for the sourcing corrections UE counts as
			// an option. expandChoices then returns at this stage instead of moving down the
			// sourcing rule.
			if (promiseHeader.isSourcingCorrectionsUEImplemented()
					&& !oPromiseLine.hasProxyPromiseLineForSourcing()) {
				YFS_Sourcing_Rule_Detail oDtl = plx
						.getCurrentSourcingRuleDetail();
				if (oDtl != null
						&& plx.getSourcingSeqsExpanded().contains(
								oDtl.getSeq_No())
						&& !plx.getSourcingSeqsUECalled().contains(
								oDtl.getSeq_No())
						&& !promiseHeader.getLinesForSourcingCorrectionsUE()
								.contains(oPromiseLine)) {

					promiseHeader.getLinesForSourcingCorrectionsUE().add(
							oPromiseLine);
					plx.incrementOptionsCounter();
				}
			}
		}

		cat.endTimer("addNodesToLine");
	}

	/**
	 * Uses Map.equals, which compares key-value pairs: an added node, a removed node, or a node
	 * mapped to a criteria object that is not equal all count as a change. For example, replacing
	 * one node's criteria with a new object is a change unless YFSPromiseSourcingCriteria.equals
	 * treats the two as equal.
	 */
	private static boolean hasSourcingCriteriaChanged(
			YFSPromiseLineExtension plx, Map oldSrcCriteriaMap) {
		
		boolean flag=false;
		
		if(oldSrcCriteriaMap.equals(plx.getColNodeSourcingCriteria()))
			return flag;
		
		return true;
	}

	/**
	 * The first five sources each return as soon as they apply: postponed smart-sourcing nodes,
	 * the fixed ship node, the ship node key set, the line's distribution rule and the proxy line.
	 * After that, allowed nodes are added without returning. Then merge nodes, parent nodes for
	 * substitution and segment-change lines, and finally the sourcing rule are tried. The finally
	 * block ends the timer on every return.
	 */
	private static void addNodes(YFSContext oEnv,
			YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine,
			YFSPromiseLineExtension plx) {
		cat.beginTimer("addNodes");
		try {
			// Releases nodes that smart sourcing postponed earlier. They become active and join
			// the filtered distribution group for the current detail's rule when that entry
			// exists. They also receive sourcing criteria from the current detail.
			if(!plx.getPostponedSmartShipnodeKeySet().isEmpty())
			{
				if(cat.isDebugEnabled()){
					cat.debug("PostponedShipNodeKeySet("+plx.getPostponedSmartShipnodeKeySet().size()+"): "+plx.getPostponedSmartShipnodeKeySet());
				}
				
				plx.addShipNodeKeyToActiveSet(plx.getPostponedSmartShipnodeKeySet());
				
				/* Add to filtered dist group for current sourcing seq */
				if(plx.getCurrentSourcingRuleDetail() !=null){
					
					if (!YFCCommon.isVoid(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id()) 
							&& plx.getFilteredDistributionGroupMap().get(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id())!= null){
						((Set)plx.getFilteredDistributionGroupMap().get(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id())).addAll(plx.getPostponedSmartShipnodeKeySet());
					}

					/* Initialize sourcing criteria for seq */
					initializeSourcingCriteriaForPromiseLine(oPromiseLine, plx.getPostponedSmartShipnodeKeySet(),plx.getCurrentSourcingRuleDetail());
				}

				// Clearing the postponed set makes the release happen only once. This branch ends
				// here, so no sourcing rule step runs in the same call.
				plx.getPostponedSmartShipnodeKeySet().clear();
				return;
			}

			// A fixed ship node is the only candidate. For primary lines (blank support type)
			// whose node is among the invalid nodes for the SPL service, a NO_SPECIAL_SKILLS_FOUND
			// validation failure is recorded on the line's graph node. The node is still
			// activated.
			if (!YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) {
				plx.addShipNodeKeyToActiveSet(oPromiseLine.getShipnode_Key());
				if(plx.getInvalidNodesForSPLService().contains(oPromiseLine.getShipnode_Key())
						   && YFCCommon.isVoid(oPromiseLine.getSupportType()))
				// Adding validation failures to the line graph node on which validation for SPL has failed.
				oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NO_SPECIAL_SKILLS_FOUND);

				return;
			}

			// An explicit node key set also ends the search; distribution rules and sourcing rules
			// are not consulted.
			if (oPromiseLine.getShipnodeKeySet() != null) {
				plx.addShipNodeKeyToActiveSet(oPromiseLine.getShipnodeKeySet());
				return;
			}

			// A line-level distribution rule replaces the sourcing rule. Passing null as the rule
			// id makes addNodesBasedOnActiveDistRuleSet process every rule in the active set.
			if (!YFCUtils.isVoid(oPromiseLine.getDistributionRuleId())){
				plx.addDistrRuleToActiveSet(oPromiseLine.getDistributionRuleId());
				addNodesBasedOnActiveDistRuleSet(oEnv, promiseHeader,oPromiseLine, plx, null);
				return;
			}
			
			// A line that sources through a proxy expands the proxy first and then copies the
			// proxy's active nodes, distribution rules, organizations and sourcing rule. If the
			// proxy ended up postponed, this line is postponed too and copies nothing.
			if (oPromiseLine.hasProxyPromiseLineForSourcing()) {
				YFSPromiseLine proxyLine = oPromiseLine.getProxyPromiseLineForSourcing();
				expandChoicesForPromiseLine(oEnv, proxyLine);
				if(proxyLine.getPromiseLineExtension().isPostponedExpansion()){
					plx.setPostponedExpansion(true);
					return;
				}
				
				plx.addShipNodeKeyToActiveSet(proxyLine.getPromiseLineExtension().getActiveShipnodeKeySet());
				plx.addDistrRuleToActiveSet(proxyLine.getPromiseLineExtension().getActiveDistrRuleIdSet());
				plx.addOrganizationToActiveSet(proxyLine.getPromiseLineExtension().getActiveOrganizationSet());

				if(proxyLine.getPromiseLineExtension().getSourcingRule() != null){
					plx.setSourcingRule(proxyLine.getPromiseLineExtension().getSourcingRule());
				}
				
				return;
			}

			// Allowed nodes are added but do not end the search, so the steps below can add more.
			if(oPromiseLine.getAllowedNodeCollection() != null)
				oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oPromiseLine.getAllowedNodeCollection());

			// Under merging, replenishment lines first try nodes related by the header's merge
			// relationship type. Only a successful add returns early; otherwise normal sourcing
			// continues.
			if (YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& promiseHeader.isMergingAllowed()) {
				if(addMergableNodes(oEnv, promiseHeader, oPromiseLine))
					return;
			}

			// A substitution line stops when its supported line has no fixed ship node and that
			// line's current sourcing rule detail does not allow substitution, meaning any value
			// other than Y.
			if (YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
				YFS_Sourcing_Rule_Detail srcDtl =  plx.getSupportedLine().getPromiseLineExtension().getCurrentSourcingRuleDetail();
						if ( (srcDtl != null)&& YFCUtils.isVoid(plx.getSupportedLine().getShipnode_Key()) ) {
									if(!"Y".equals(srcDtl.getSubstitution_Allowed()))
									{
										return;
									}
						}
			}	

			if (YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) || 
					YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
				
				// Substitution lines take the supported line's active nodes one by one. A node
				// that allows substitution is kept only when the criteria found for it allows
				// substitution; the criteria comes from the supported line's proxy if it has one,
				// else from the supported line. A node with no criteria found is added anyway.
				// This includes every node whose own substitution flag is not Y.
				if(YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
					Iterator i = plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
					
					while (i.hasNext()) {
						YFSPromiseSourcingCriteria criteria = null;
						String nodeKey = (String) i.next();
						YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);
						
						if ((oNode!=null) && YFCCommon.equals(oNode.getSubstitution_Allowed(),"Y")) {
							/*Setting the criteria for the sourcing attributes from the parent for 
							 * the substitution support lines*/
							if (plx.getSupportedLine().getProxyPromiseLineForSourcing()!=null) {
								criteria = plx.getSupportedLine().getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(nodeKey);
								if (criteria!=null && criteria.isSubstitutionAllowed()) {
									plx.addShipNodeKeyToActiveSet(nodeKey);
								}
							}
							
							else if (criteria == null) {
								criteria = plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(nodeKey);
								if (criteria!=null && criteria.isSubstitutionAllowed()) {
									plx.addShipNodeKeyToActiveSet(nodeKey);
								}
							}
							
						}
						else if(cat.isDebugEnabled()){
							cat.debug("Node does not allow substitutions: "+nodeKey);
						}							
					
						if (criteria == null) {
							/* If no sourcing criteria found then add nodes found on parent */
							plx.addShipNodeKeyToActiveSet(nodeKey);
						}
					}	
			} else {
					// Segment-change lines take all of the supported line's active nodes without
					// filtering.
					plx.addShipNodeKeyToActiveSet(plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet());				
				}
				
				 // Both support types also inherit the supported line's distribution rules and
				 // organizations.
				 plx.addDistrRuleToActiveSet(plx.getSupportedLine().getPromiseLineExtension().getActiveDistrRuleIdSet());
				 plx.addOrganizationToActiveSet(plx.getSupportedLine().getPromiseLineExtension().getActiveOrganizationSet());
				 
				 // Whenever new nodes are added to the supporting lines, copy the corresponding
				 // sourcing criteria from parent to child
				 
				 Iterator itr = plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
				 // Carries criteria over for substitution lines, for each node of the supported
				 // line that has criteria. If the node allows substitution, the line keeps its own
				 // criteria and only records it as previous. Otherwise the old criteria is
				 // recorded as previous and replaced with the supported line's criteria. For
				 // segment-change lines this loop changes nothing.
				 while (itr.hasNext()) {
					 String sNode = (String) itr.next();
					 YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,sNode);
					 
					 cat.debug("Adding sourcing details to supporting lines when support type of line is 'seg change' or 'substitute'");
					 if (plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(sNode) != null 
							 				&& YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
						 	if (oNode!=null  && YFCCommon.equals(oNode.getSubstitution_Allowed(),"Y")) {
							/* If this node was used for determining the sourcing criteria in the parent 
							 * line then for the child line we are retaining the parent's sourcing criteria
							 * as well*/
								YFSPromiseSourcingCriteria oldCriteria = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(sNode);
								if (oldCriteria!=null) {
									oPromiseLine.getPromiseLineExtension().getColNodePreviousSourcingCriteria().put(sNode, oldCriteria);
								}
							} else {
								/* Trying to set the parent's sourcing criteria to the child and retaining the criteria 
								 * already set for that node*/
								YFSPromiseSourcingCriteria oldCriteria = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(sNode);
								if (oldCriteria!=null) {
									oPromiseLine.getPromiseLineExtension().getColNodePreviousSourcingCriteria().put(sNode, oldCriteria);
								}
								oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria().put(sNode, plx.getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(sNode));
							}
						}
				 }
				// Substitution and segment-change lines never reach the sourcing rule step below.
				return;
			}

			// The organization is looked up before the sourcing rule because the default
			// distribution rule fallback below needs it. A SOURCING rule header is attached
			// lazily, and only to primary lines.
			YFS_Organization oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, promiseHeader.getEnterpriseCode());
			if ( (plx.getSourcingRule() == null) && (YFCCommon.isVoid(oPromiseLine.getSupportType())) ){
				YFSPromiseUtil.setSourcingRuleHdr(oEnv,promiseHeader,oPromiseLine,"SOURCING");}

			// Without a sourcing rule, service lines take nodes from resource pools when the
			// header has any, and otherwise mark themselves postponed. Merchandise lines fall back
			// to the enterprise's default distribution rule.
			if (plx.getSourcingRule() == null) {

				if (!oPromiseLine.isMerchandiseLine()) {

					promiseHeader.updateSrvcItem((YFSPromiseSrvcLine)oPromiseLine);

					if ( (promiseHeader.getResourcePools() != null) && (promiseHeader.getResourcePools().size() != 0 ) )
						populateNodesFromResourcePool((YFSPromiseSrvcLine)oPromiseLine);
					else {
						plx.setPostponedExpansion(true);
					}
					
					return;
				}

				boolean bConsiderDefaultDG = true;
				// The property is read per enterprise, as the enterprise code followed by
				// .ConsiderDefaultDGForProcurement. Only a value equal to N ignoring case, such as
				// n, disables the fallback; a missing value keeps it.
				String sConsiderDefaultDGForProcurement = YFSSystem.getProperty(promiseHeader.getEnterpriseCode()+".ConsiderDefaultDGForProcurement");
				if ("N".equalsIgnoreCase(sConsiderDefaultDGForProcurement)) {
					bConsiderDefaultDG = false;
				}

				// This step gives no nodes to replenishment lines, to organizations without a
				// default rule, or to enterprises with the fallback disabled.
				if ( YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) ||
						(YFCCommon.isVoid(oOrganization.getDefault_Distribution_Rule_Id())) || (!bConsiderDefaultDG)){
					return;
				}				

				plx.addDistrRuleToActiveSet(oOrganization.getDefault_Distribution_Rule_Id());
				addNodesBasedOnActiveDistRuleSet(oEnv, promiseHeader, oPromiseLine,
						plx, null);
			}

			// A proxy line follows its supported line's permission to expand the sourcing rule,
			// not its own.
			if (oPromiseLine.getPromiseLineExtension().isProxyLine())
			{
				if (plx.getSupportedLine().getPromiseLineExtension().isSourcingRuleExpansionAllowed()) 
					addNodesBasedOnSourcingRuleDetail(oEnv, promiseHeader, oPromiseLine);
			} 
			else 
			{
				if (oPromiseLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed()) 
					addNodesBasedOnSourcingRuleDetail(oEnv, promiseHeader, oPromiseLine);
			}
		}
		finally {

			cat.endTimer("addNodes");
		}
	}

	/**
	 * Adds supported-line nodes that have a relationship of the header's merge type toward this
	 * line's receiving node. The receiving node itself and nodes already active are skipped before
	 * the database lookup, so each remaining candidate costs one query. Returns true when at least
	 * one node was added.
	 */
	private static boolean addMergableNodes(YFSContext oEnv,
			YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine) {

		YFSPromiseLineExtension plx = oPromiseLine.getPromiseLineExtension();

		String sToNode = oPromiseLine.getReceiving_Node();
		Collection colInvNodes = plx.getSupportedLine().getPromiseLineExtension().getActiveShipnodeKeySet();
		String sMergeRelType = promiseHeader.getRelationshipTypeForMerges();

		boolean added = false;

		if(colInvNodes != null && colInvNodes.size() > 0){
			Iterator itr = colInvNodes.iterator();
			while(itr.hasNext()){
				String sFromNode = (String)itr.next();

				if (YFCCommon.equals(sToNode, sFromNode)
						|| plx.getActiveShipnodeKeySet().contains(sFromNode)) {
					continue;
				}

				PLTQueryBuilder qry = new PLTQueryBuilder();
				qry.appendString("RELATIONSHIP_TYPE_ID", "=", sMergeRelType);
				qry.appendAND().appendString("FROM_ORG_CODE", "=", sFromNode);
				qry.appendAND().appendString("TO_ORG_CODE", "=", sToNode);

				YFS_Org_Relationship oRel = YFS_Org_RelationshipDBHome.getInstance().selectWithWhere(oEnv, qry);

				if (oRel != null) {
					plx.addShipNodeKeyToActiveSet(sFromNode);
					added = true;
				}
			}
		}
		return added;
	}

	/**
	 * Loads the sourcing structure for each active distribution rule, or only for sDistRuleId when
	 * it is given, and activates the nodes it yields. The returned set holds each node that was
	 * already active or for which addShipNodeKeyToActiveSet returned true. The caller passes it to
	 * initializeSourcingCriteriaForPromiseLine.
	 */
	private static Set addNodesBasedOnActiveDistRuleSet(
			YFSContext env,
			YFSPromiseHeader promiseHeader,
			YFSPromiseLine oPromiseLine,
			YFSPromiseLineExtension plx,
			String sDistRuleId
	) {

		Set colNodes = new HashSet();
		YFS_Organization configEnterprise = YFSPromiseUtil
				.getConfigOrganizationForSourcing(env, promiseHeader
						.getEnterprise(), promiseHeader);

		Iterator j = plx.getActiveDistrRuleIdSet().iterator();

		while (j.hasNext()) {
			String sDistributionRuleId = (String) j.next();
			if (YFCCommon.isVoid(sDistRuleId)
					|| YFCCommon.equals(sDistributionRuleId, sDistRuleId)) {
				// The structure is cached per configuration organization, rule, item, unit of
				// measure, product class and item organization. It is loaded even when a current
				// sourcing detail exists, because its external organizations are used at the end
				// of each iteration.
				YFSSourcingStruct oSourcingStruct = INVFactory
						.getInstance()
						.getSourcingStructCache()
						.getSourcingStructForOrganization(
								env,
								configEnterprise
										.getOrganization_Code(),
								sDistributionRuleId,
								oPromiseLine
										.getItem_Id(),
								oPromiseLine
										.getUom(),
								oPromiseLine
										.getProduct_Class(),
										promiseHeader.getItemOrganizationCode());

				YFS_Sourcing_Rule_Detail sourcingDetail = oPromiseLine
				.getPromiseLineExtension()
				.getCurrentSourcingRuleDetail();

				YFSSourcingAuditCacheManagerFactory.getCacheManager()
				.captureDistributionRule(
						oPromiseLine);

				// With a current sourcing detail, the template evaluator decides the nodes. For a
				// primary line, when header and template both allow smart sourcing and the node
				// count exceeds the smart-sourcing node count, the nodes are only stored as latest
				// nodes added and one option is counted. Example: with a limit of 10, 25 nodes are
				// stored without activating any, while 8 nodes are activated directly.
				if (!YFCCommon.isVoid(sourcingDetail)) {

					Collection colShipNodes = YFSPromiseSrcTemplateEvaluator
					.getNodeSet(env, sourcingDetail,
							promiseHeader,
							oPromiseLine);
					if(YFCCommon.isVoid(oPromiseLine.getSupportType())
							&& promiseHeader.isSmartSourcingAllowed()
							&& YFSPromiseSrcTemplateManager
							.getInstance()
							.getSourcingTemplate(
									sourcingDetail)
									.isSmartSourcingAllowed() 
									&& colShipNodes.size() > YFSPromiseRuleManager
									.getSmartSourcingNodeCount(
											env,
											oPromiseLine
											.getPromiseHeader()
											.getEnterpriseCode())) {

						oPromiseLine
						.getPromiseLineExtension()
						.setLatestNodesAddedBySourcing(
								new HashSet(
										colShipNodes));
						oPromiseLine
						.getPromiseLineExtension()
						.incrementOptionsCounter();
					} else {
						Iterator k = colShipNodes.iterator();
						while (k.hasNext()) {

							String shipNode = (String) k
							.next();

							if ((plx
									.getActiveShipnodeKeySet()
									.contains(
											shipNode))
											|| plx
											.addShipNodeKeyToActiveSet(shipNode)) {
								colNodes
								.add(shipNode);
							}
						}
					}
				} else {

					// Without a current detail, the structure's internal sourced item ship nodes
					// are activated first, then its external ones.
					Iterator k = oSourcingStruct
					.getInternalSourcedShipNodeCollection()
					.iterator();

					while (k.hasNext()) {
						YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) k
						.next();

						if ((plx
								.getActiveShipnodeKeySet()
								.contains(
										oItemShipNode
										.getShipnode_Key()))
										|| plx
										.addShipNodeKeyToActiveSet(oItemShipNode
												.getShipnode_Key())) {
							colNodes.add(oItemShipNode
									.getShipnode_Key());
						}

					}

					Iterator k1 = oSourcingStruct
					.getExternalSourcedShipNodeCollection()
					.iterator();
					while (k1.hasNext()) {
						YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) k1
						.next();

						if ((plx
								.getActiveShipnodeKeySet()
								.contains(
										oItemShipNode
										.getShipnode_Key()))
										|| plx
										.addShipNodeKeyToActiveSet(oItemShipNode
												.getShipnode_Key())) 
						{
							colNodes.add(oItemShipNode
									.getShipnode_Key());
						}

					}
				}

				// The eligible locations gathered so far are captured for the sourcing audit.
				YFSSourcingAuditCacheManagerFactory.getCacheManager()
				.capturedEligibleLocations(oPromiseLine,colNodes);

				// Organizations that external sourcing comes from are added whichever path the
				// sourcing detail check took.
				Iterator k=oSourcingStruct.getExternalSourcedOrgCollection().iterator();

				while(k.hasNext()){
					YFS_Item_Ship_Node oItemShipNode = (YFS_Item_Ship_Node) k
					.next();

					plx.addOrganizationToActiveSet(oItemShipNode
							.getSource_From_Organization());
				}

			}
		}
		return colNodes;
	}

	/**
	 * Applies the line's current sourcing rule detail, through its distribution group or its node
	 * template. It then records the sequence as expanded and initializes criteria for the nodes
	 * found. Does nothing when there is no current detail.
	 */
	private static void addNodesBasedOnSourcingRuleDetail(YFSContext env,
			YFSPromiseHeader promiseHeader, YFSPromiseLine oPromiseLine) {

		Set colNodes = null;
		YFS_Sourcing_Rule_Detail sourcingDetail = oPromiseLine
		.getPromiseLineExtension().getCurrentSourcingRuleDetail();

		if(sourcingDetail == null)
			return ;

		YFSSourcingAuditCacheManagerFactory.getCacheManager()
		.captureSourcingRuleDetail(oPromiseLine);

		// A substitution line uses the detail at its supported line's current node selection
		// sequence number, looked up in its own sorted detail list. createSupportingSubsLine gives
		// it the parent's sourcing rule.
		if (YFCCommon.equals(oPromiseLine.getSupportType(),
				YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
			int iCurrentSeqNo = oPromiseLine
			.getPromiseLineExtension().getSupportedLine()
			.getPromiseLineExtension()
			.getCurrentNodeSelectionSeqNo();

			List details = oPromiseLine
			.getPromiseLineExtension()
			.getSourcingRule()
			.getSortedSourcingRuleDetailList();

			sourcingDetail = (YFS_Sourcing_Rule_Detail) details
			.get(iCurrentSeqNo);
		}

		// Lines that require a dynamic work order can only use details whose
		// Work_Order_Creation_Allowed is Y. Other details add nothing, and the sequence is not
		// recorded as expanded.
		if ( oPromiseLine.requiresDynamicWorkOrder() && ( !YFCCommon.equals(sourcingDetail
				.getWork_Order_Creation_Allowed(), "Y")) )
		{
			return;
		}

		boolean bSrcRuleCheckedAlready = false;

		// Once the sourcing corrections UE has run for this sequence, node collection is skipped
		// and colNodes stays null, so the criteria step below does nothing. The sequence is still
		// recorded as expanded.
		if (promiseHeader.isSourcingCorrectionsUEImplemented() && oPromiseLine
				.getPromiseLineExtension()
				.getSourcingSeqsUECalled()
				.contains(sourcingDetail.getSeq_No())) {
			bSrcRuleCheckedAlready = true;
		}

		if (!bSrcRuleCheckedAlready)
		{
			// The distribution group route is taken when the detail names a distribution rule and
			// its template type is Distribution_Group or blank. Every other detail goes through
			// the template evaluator. A blank template type that reaches that branch has no
			// distribution rule, and it is set to Specific_Node on the detail object itself.
			if (!YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id())
					&& (YFCCommon.equals(sourcingDetail.getTemplate_Type(),
							"Distribution_Group") || YFCCommon
							.isVoid(sourcingDetail.getTemplate_Type())))
			{

				oPromiseLine
				.getPromiseLineExtension()
				.addDistrRuleToActiveSet(
						sourcingDetail
						.getDistribution_Rule_Id());					

				colNodes = addNodesBasedOnActiveDistRuleSet(env,
						promiseHeader, oPromiseLine,
						oPromiseLine.getPromiseLineExtension(),
						sourcingDetail.getDistribution_Rule_Id());
			}
			else
			{
				if (YFCCommon.isVoid(sourcingDetail.getTemplate_Type()))
					sourcingDetail
					.setTemplate_Type("Specific_Node");

				colNodes = YFSPromiseSrcTemplateEvaluator
				.getNodeSet(env, sourcingDetail,
						promiseHeader, oPromiseLine);

				// Same smart-sourcing diversion as in addNodesBasedOnActiveDistRuleSet: above the
				// node count, the nodes are held as latest nodes added and one option is counted;
				// otherwise they are activated.
				if (YFCCommon.isVoid(oPromiseLine.getSupportType())
						&& promiseHeader
						.isSmartSourcingAllowed()
						&& YFSPromiseSrcTemplateManager
						.getInstance()
						.getSourcingTemplate(
								sourcingDetail)
								.isSmartSourcingAllowed() && colNodes
								.size() > YFSPromiseRuleManager
								.getSmartSourcingNodeCount(env,
										oPromiseLine
										.getPromiseHeader()
										.getEnterpriseCode())) {

					oPromiseLine
					.getPromiseLineExtension()
					.setLatestNodesAddedBySourcing(
							new HashSet(colNodes));
					oPromiseLine
					.getPromiseLineExtension()
					.incrementOptionsCounter();
				} 
				else 
					if (colNodes != null && colNodes.size() > 0) {
						oPromiseLine
						.getPromiseLineExtension()
						.addShipNodeKeyToActiveSet(
								colNodes);
					}
			}
		}
		// addNodesToLine checks this expanded-sequence record before queuing the line for the
		// sourcing corrections UE.
		oPromiseLine.getPromiseLineExtension().addToSourcingSeqsExpanded(sourcingDetail.getSeq_No());

		// Initialize sourcing criteria for every node if this node happens to use this line first time

		initializeSourcingCriteriaForPromiseLine(oPromiseLine, colNodes, sourcingDetail);

		// A primary line that sources through a proxy applies the same step to its substitution
		// supporting lines recursively, so they advance with it.
		if (oPromiseLine.hasProxyPromiseLineForSourcing()
				&& YFCCommon.isVoid(oPromiseLine.getSupportType())
				&& oPromiseLine.getPromiseLineExtension()
				.getSupportingLines() != null
				&& oPromiseLine.getPromiseLineExtension()
				.getSupportingLines().size() > 0) {
			Iterator i = oPromiseLine.getPromiseLineExtension()
			.getSupportingLines().iterator();

			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine) i
				.next();

				if (YFCCommon.equals(supportingLine
						.getSupportType(),
						YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
					addNodesBasedOnSourcingRuleDetail(env, promiseHeader,
							supportingLine);
				}
			}
		}
	}

	/**
	 * Gives the criteria built from this detail to every node in colNodes that is active on the
	 * line and not blank; one criteria object is shared by all of them. A node already tied to an
	 * earlier sequence has its old criteria and sequence saved as previous. Example: node N at
	 * sequence 10 receiving detail 20 saves its sequence-10 criteria; at sequence 20 or 30 nothing
	 * is saved and the entry is simply overwritten.
	 */
	private static void initializeSourcingCriteriaForPromiseLine(YFSPromiseLine oPromiseLine,
			Collection colNodes, YFS_Sourcing_Rule_Detail sourcingDetail) {
		cat.debug("initializeSourcingCriteriaForPromiseLine");

		if (colNodes == null)
			return;

		YFSPromiseSourcingCriteria criteria = new YFSPromiseSourcingCriteria(
				sourcingDetail);

		Iterator itr = colNodes.iterator();

		while (itr.hasNext()) {
			String sNode = (String) itr.next();
			if ((oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(sNode))&&
					(!YFCCommon.isVoid(sNode))) {

				//Store old criteria  and sequence, and store current criteria and sequence
				Long oldSeq = oPromiseLine.getPromiseLineExtension().getNodeSeqInSourcingRule(sNode);
				if (oldSeq != null && oldSeq < sourcingDetail.getSeq_No()) {
					YFSPromiseSourcingCriteria oldCriteria = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(sNode);
					oPromiseLine.getPromiseLineExtension().getColNodePreviousSourcingCriteria().put(sNode, oldCriteria);
					oPromiseLine.getPromiseLineExtension().getNodePreviousSeqInSourcingRule().put(sNode, oldSeq);
				}

				oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria().remove(sNode);
				oPromiseLine.getPromiseLineExtension().getColNodeSourcingCriteria().put(sNode, criteria);
				oPromiseLine.getPromiseLineExtension().getNodeSeqInSourcingRule().put(sNode, sourcingDetail.getSeq_No());
				
				// The future inventory window is stored per node from the same criteria. With the
				// sourcing corrections UE implemented and expand-all-sourcing-rules on, the node
				// is also recorded under the detail's sequence.
				oPromiseLine.getPromiseLineExtension().getFutureInvWindowMap().put(sNode, criteria.getFutureInventoryWindow());
				if(oPromiseLine.getPromiseHeader().isSourcingCorrectionsUEImplemented() && oPromiseLine.getPromiseHeader().isExpandAllSourcingRules()) {
					oPromiseLine.getPromiseLineExtension().addToNodesFromSourcingDtl(sourcingDetail.getSeq_No(),sNode);
				}
			}
		}

		// Procure-to-ship is granted on the whole colNodes collection, including nodes skipped
		// above because they were not active.
		if ("Y".equalsIgnoreCase(sourcingDetail.getProcure_To_Ship_Allowed()))
			oPromiseLine.getPromiseLineExtension().addNodeToAllowedProcurementNodes(colNodes);
	}

	/**
	 * Expands every non-substitution supporting line (replenishment and segment change) through
	 * the full entry point. Each one whose counter rises adds exactly one to the parent's counter.
	 */
	public static void expandExistingSupportingLines(YFSContext oEnv,
			YFSPromiseHeader promiseHeader, YFSPromiseProdLine line) {
		cat.debug("expandExistingSupportingLines");
		if ( line.getPromiseLineExtension().getSupportingLines() != null
				&& line.getPromiseLineExtension().getSupportingLines().size() > 0) {
			Iterator i = line.getPromiseLineExtension().getSupportingLines()
			.iterator();
			while (i.hasNext()) {
				YFSPromiseProdLine supportingLine = (YFSPromiseProdLine) i
				.next();
				if (YFCCommon.equals(supportingLine.getSupportType(),
						YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
					continue;
				}
				int counter = supportingLine.getPromiseLineExtension()
				.getOptionsCounter();
				expandChoicesForPromiseLine(oEnv, supportingLine);
				if (supportingLine.getPromiseLineExtension().getOptionsCounter() > counter) {
					line.getPromiseLineExtension().incrementOptionsCounter();
				}
			}
		}
	}

	/**
	 * Tries one kind of supporting line per call, in this order: segment change, then
	 * substitution, then replenishment. The first kind that makes the supporting-line list grow
	 * raises the counter once and ends the call. Example: if no segment-change line is added but a
	 * new substitute line is, the counter rises by one and replenishment is not tried.
	 */
	private static void addSupportingLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		cat.debug("addSupportingLines");
		int beforeCount = 0;
		int newCount=0;
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null) {
			beforeCount = oPromiseLine.getPromiseLineExtension()
			.getSupportingLines().size();
		}

		addSegmentChangeWorkOrderLine(oEnv, oPromiseHeader, oPromiseLine);
		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null) {
			newCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();
		}
		if (newCount > beforeCount) {
			oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}
		addSubstituteLines(oEnv, oPromiseHeader, oPromiseLine);

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null) {
			newCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();
		}
		if (newCount > beforeCount) {
			oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
			return;
		}

		// For replenishment, a true result counts as an option when new lines appeared. It also
		// counts when only existing lines were re-enabled and the line has no substitution
		// supporting line.
		if ( addReplenSupportingLines(oEnv, oPromiseHeader, oPromiseLine) ) {
			newCount = oPromiseLine.getPromiseLineExtension().getSupportingLines().size();

			// if we haven't increased count of supporting lines, and we have a substitute line, skip expansion
			if ((newCount > beforeCount) || (!lineHasSupportingSubstituteLine(oPromiseLine))) 
			{
				oPromiseLine.getPromiseLineExtension().incrementOptionsCounter();
				return;
			}
		}

	}

	/**
	 * For each active node that allows procure-to-ship and has no replenishment line receiving at
	 * it yet, creates one. The exception is a node that needs a separate purchasing document while
	 * procurement into a different legal entity is not allowed. New merge lines have sourcing rule
	 * expansion disabled, and addReplenSupportingLines can later re-enable them. Returns true when
	 * at least one line was created.
	 */
	private static boolean addMergeSupportingLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		YFSPromiseProdLine pl;
		boolean bNeedToExpand=false;
		if (oPromiseHeader.isProcurementAllowed() && oPromiseLine.isProcurementAllowed()) {
			Iterator i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
			while (i.hasNext()) {
				String nodeKey = (String) i.next();
				YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);

				if ("Y".equals(node.getProcure_To_Ship_Allowed())
						&& !lineHasReplenSupportFromNode(oPromiseLine, node)) {
					if ((!oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed())
							&& (oPromiseHeader.getCache().requiresSeparatePurchasingDocument(node.getShip_Node())))
					{
						if (cat.isDebugEnabled()) {
							cat.debug("Node("+nodeKey+") doesn't allow procurement to different legal entity by owner ("+node.getOwner_Key()+") requires separate purchasing doc for org ("+oPromiseHeader.getOrganizationCode()+")");
						}
						continue;
					}
					pl = createSupportingReplenLine(oEnv, oPromiseHeader,
							oPromiseLine, node);
					if (pl != null) {
						pl.getPromiseLineExtension().setSourcingRuleExpansionAllowed(false);
						bNeedToExpand=true;
					}

				}
				else
					if(cat.isDebugEnabled()){
						cat.debug("Node("+nodeKey+") ProcurementAllowed="+node.getProcure_To_Ship_Allowed()+" or line aleady has procurement for this node.");
					}
			}
			return bNeedToExpand;
		}
		else {
			if(cat.isDebugEnabled())
				cat.debug("PromiseHeader ProcurementAllowed="+oPromiseHeader.isProcurementAllowed()+", Line="+oPromiseLine.isProcurementAllowed());
		}
		return false;
	}


	/**
	 * Creates or re-enables replenishment supporting lines for the line's active nodes. Gates, in
	 * order: special expansion, header and line procurement flags, the installation rule for
	 * procuring substitutes, and (without merging and without a procure-from node) the current
	 * detail's Procure_To_Ship_Allowed. The returned flag is set when a line is created or
	 * re-enabled, and cleared when a creation returns null.
	 */
	public static boolean addReplenSupportingLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		if(cat.isDebugEnabled()){
			cat.debug("addReplenSupportingLines_"+oPromiseLine.getLineId());
		}
		if(oPromiseLine.getPromiseLineExtension().getIsSpecialExpansion()){
			cat.debug("Procurement not allowed due to special expansion");
			return false;
		}

		if (oPromiseHeader.isProcurementAllowed() && oPromiseLine.isProcurementAllowed()) {

			//If substitution replen, the installation rule needs to be set
			if(YFCCommon.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) && 
					!"Y".equalsIgnoreCase(YSCRuleCacheManager.getInstance().getRuleValue(
							oEnv, new YFCDataBuf(), "INSTALLATION", "IS_PROCUREMENT_OF_SUBSTITUTES_ALLOWED"))) {
				cat.debug("Procurement not allowed, procurement of substitutions not allowed");
				return false;
			}

			//If there is no merging rule, then need to check the sourcing rule
			if (!oPromiseHeader.isMergingAllowed()) {
				YFS_Sourcing_Rule_Detail srcDtl =  oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
				if(cat.isDebugEnabled()){
					cat.debug("PFN from promise line ="+oPromiseLine.getProcureFromNode());
				}
				if ( (srcDtl != null) && (YFCUtils.isVoid(oPromiseLine.getProcureFromNode())) ) {
					if(!"Y".equals(srcDtl.getProcure_To_Ship_Allowed()))
					{
						if(cat.isDebugEnabled()){
							cat.debug("Procurement not allowed, sourcing rule detail not allowing: "+srcDtl.getSourcing_Rule_Detail_Key());
						}
						return false;
					}
				}
			}

			boolean bIsExpansionRequired = false;
			if(cat.isDebugEnabled()){
				cat.debug("Number of shipping nodes being considered for procurement: "+oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().size());
			}
			// Per node, procure-to-ship must be Y and the legal-entity rule must pass. The node
			// must also not be excluded by input, not be excluded by procurement suppression, and
			// not be disallowed for procurement. A node whose replenishment line cannot be created
			// is added to the excluded procurement nodes, so it is skipped on later calls.
			Iterator i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator();
			while (i.hasNext()) {
				String nodeKey = (String) i.next();
				YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);

				if ("Y".equals(node.getProcure_To_Ship_Allowed())) {
					if ((!oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed())
							&& (oPromiseHeader.getCache().requiresSeparatePurchasingDocument(node.getShip_Node())))
					{
						if (cat.isDebugEnabled()) {
							cat.debug("Procurement not allowed, procurement into legal entity not allowed and owner of node is legal entity: "+nodeKey);
						}
						continue;
					}

					if (oPromiseLine.getExcludedShipNodeCollection() != null
							&& oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey)) {
						if (cat.isDebugEnabled()) {
							cat.debug("Procurement not allowed, node excluded for consideration based on input: "+nodeKey);
						}
						continue;
					}



					if (oPromiseLine.getPromiseLineExtension().isNodeExcludedForProcument(nodeKey))
					{
						if (cat.isDebugEnabled()) {
							cat.debug("Procurement not allowed, node excluded for consideration based on procurement suppression: "+nodeKey);
						}
						continue;
					}

					if(!oPromiseLine.getPromiseLineExtension().isNodeAllowedForProcument(nodeKey))
					{
						if (cat.isDebugEnabled()) {
							cat.debug("Procurement not allowed, just not allowed: "+nodeKey);
						}
						continue;
					}

					// getReplenSupportFromNode decides between creating a line and re-enabling the
					// existing one, so this method never gives a node two replenishment lines.
					YFSPromiseProdLine supportLine = getReplenSupportFromNode(oPromiseLine, node);
					if (supportLine == null) {
						YFSPromiseProdLine newProdLine = createSupportingReplenLine(oEnv, oPromiseHeader,
								oPromiseLine, node);

						if(newProdLine == null){
							if(cat.isDebugEnabled()){
								cat.debug("Adding Node to Exclude Procurement Nodes" +nodeKey);
							}
							oPromiseLine.getPromiseLineExtension().addNodeToExcludedProcurementNodes(nodeKey);
							bIsExpansionRequired =false;

						}
						else{
							bIsExpansionRequired = true;
						}
						
					}
					else {
						// An existing line created with expansion disabled, as merge lines are, is
						// re-enabled and counts as needing expansion. An already enabled line
						// counts for nothing.
						if (!supportLine.getPromiseLineExtension().isSourcingRuleExpansionAllowed()) {
							supportLine.getPromiseLineExtension().setSourcingRuleExpansionAllowed(true);
							bIsExpansionRequired = true;
						}
					}
				}
				else
					if (cat.isDebugEnabled()) {
						cat.debug("Procurement not allowed, node not allowed: "+nodeKey);
					}
			}

			return bIsExpansionRequired;
		}
		else
		{
			cat.debug("Procurement not allowed, header or line does not allow");
			return false;
		}
	}

	/** 
	 * 	This operation returns promiseLine object
	 *	@param oEnv YFSContext object
	 *	@param oPromiseHeader  YFSPromiseHeader object
	 *	@param oPromiseLine  YFSPromiseProdLine object
	 *	@param node YFS_Ship_Node object
	 */
	private static YFSPromiseProdLine createSupportingReplenLine(YFSContext oEnv,YFSPromiseHeader oPromiseHeader,YFSPromiseProdLine oPromiseLine,
			YFS_Ship_Node node)
	{

		cat.debug("createSupportingReplenLine");

		// Builds a replenishment line that brings the parent's item to the given node. The node
		// becomes the receiving node, and the open quantity is the parent's total required
		// quantity. The parent's excluded procurement nodes become the new line's excluded ship
		// nodes.
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
		YTimestamp now = oPromiseHeader.getNow();

		newLine.setItem_Id(oPromiseLine.getItem_Id());
		newLine.setUom(oPromiseLine.getUom());
		newLine.setProduct_Class(oPromiseLine.getProduct_Class());
		newLine.setItemObject(oPromiseLine.getItemObject());
		newLine.setReceiving_Node(node.getShipnode_Key());
		newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN);
		newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
		newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedProcureNodeCollection());
		newLine.setZeroInvNodeSet(oPromiseLine.getZeroInvNodeSet());
		newLine.setInfInvNodeSet(oPromiseLine.getInfInvNodeSet());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setPromiseReservations(oPromiseLine.getPromiseReservations());

		// A parent whose ship or delivery end is already in the past gets no line. The partly
		// filled object is dropped before it is attached anywhere, and callers treat null as
		// procurement not possible for this node.
		if ((oPromiseLine.getShipEndTS() != null) && oPromiseLine.getShipEndTS().before(now) )
			return null;

		if ((oPromiseLine.getDeliveryEndTS() != null) && oPromiseLine.getDeliveryEndTS().before(now))
			return null;

		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		// The shipment and delivery windows start now and keep the parent's end times.
		newLine.setShipStartTS(now);
		newLine.setDeliveryStartTS(now);
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());

		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);

		newLine.setSegment(oPromiseLine.getSegment());
		newLine.setSegmentType(oPromiseLine.getSegmentType());
		newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
		// Line ids are the parent id, then -RPL-, then the header's next supporting line number;
		// for example, L1 with number 7 gives L1-RPL-7.
		newLine.setLineId(oPromiseLine.getLineId() + "-RPL-" + oPromiseHeader.getNextSupportingLineNumber());
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);

		newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());

		newLine.setItemFilter(oPromiseLine.getItemFilter());
		// Procurement is switched off on the new line, so addReplenSupportingLines never creates a
		// replenishment line for it.
		newLine.setProcurementAllowed(false);

		newLine.setSummaryLine(oPromiseLine.isSummaryLine());
		newLine.setIsBundleParent(oPromiseLine.isBundleParent());

		// A procure-from node fixes where the line ships from. Without one, a PROCUREMENT sourcing
		// rule header is attached so addNodes can search by rule.
		String shipNode = oPromiseLine.getProcureFromNode();

		newLine.setShipnode_Key(shipNode);

		if (YFCCommon.isVoid(shipNode))
			YFSPromiseUtil.setSourcingRuleHdr(oEnv,oPromiseHeader,newLine,"PROCUREMENT");

		// The line is registered on the parent, where getReplenSupportFromNode finds it, and on
		// the header's supporting line list.
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
		newLine.setAssignmentGenerator(YFSPromiseRepelnAssgnGenerator.getInstance());


		oPromiseHeader.addSupportingPromiseLine(newLine);
		if(cat.isDebugEnabled()){
			cat.debug("A new line for ProimiseLineId="+oPromiseLine.getLineId()+" created as: "+newLine);
		}
		return newLine;
	}

	private static boolean lineHasReplenSupportFromNode(
			YFSPromiseProdLine oPromiseLine, YFS_Ship_Node node) {
		if ((getReplenSupportFromNode(oPromiseLine, node)) == null)
			return false;

		return true;
	}

	/**
	 * Returns the first replenishment supporting line whose receiving node is the given node's
	 * key. Returns null when the line has no supporting lines or none matches.
	 */
	public static YFSPromiseProdLine getReplenSupportFromNode(
			YFSPromiseProdLine oPromiseLine, YFS_Ship_Node node) {

		YFSPromiseProdLine supportLine = null;

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;

		Iterator i = oPromiseLine.getPromiseLineExtension()
		.getSupportingLines().iterator();

		while (i.hasNext()) {
			supportLine = (YFSPromiseProdLine) i.next();

			if (YFCUtils.equals(supportLine.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
					&& YFCUtils.equals(supportLine.getReceiving_Node(), node
							.getShipnode_Key()))
				return supportLine;
		}
		return null;
	}

	/*
	 * Adds or re-enables the replenishment supporting line for a single node
	 * and expands it right away.
	 */
	public static void addReplenSupportingLineForNode(YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine, String nodeKey) {
		
		cat.beginTimer("addReplenSupportingLineForNode");

		// Single-node form of addReplenSupportingLines that expands the affected line right away.
		// The legal-entity test here goes through YFSPromiseUtil, using the node's owner and the
		// header's organization and enterprise codes, instead of the header cache.
		YFSContext oEnv = oPromiseHeader.getContext();

		YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);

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

			if (supportLine == null) {
				YFSPromiseProdLine newProdLine = createSupportingReplenLine(oEnv, oPromiseHeader,
						oPromiseLine, node);

				// A line that cannot be created excludes the node from procurement for later
				// calls. A new or re-enabled line is expanded and raises the parent's counter once
				// if that expansion found options.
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
	 * Single-node form of addMergeSupportingLines. It creates a merge replenishment line with rule
	 * expansion disabled when the node allows procure-to-ship, has no replenishment line yet and
	 * passes the legal-entity rule. It then expands the line and raises the parent's counter once
	 * on a gain.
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

	/**
	 * Adds at most one segment-change line per primary line. The header must try segment-change
	 * work orders, the line must allow segment change, its segment type must be SEG_TYPE_MTC and
	 * it must not be a summary line. The seg-change-added flag, which
	 * createSupportingSegChangeLine sets, must also still be false.
	 */
	private static void addSegmentChangeWorkOrderLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		boolean added = false;

		if (!YFCCommon.isVoid(oPromiseLine.getSupportType())) {
			return;
		}

		if ((oPromiseHeader.isTrySegmentChangeWorkOrderCreation())
				&& (oPromiseLine.isSegmentChangeAllowed())) {
			if (!YFCUtils.equals(oPromiseLine.getSegmentType(),
					YFSPromiseConsts.SEG_TYPE_MTC))
				return;

			if (oPromiseLine.isSummaryLine())
				return;

			if (oPromiseLine.getPromiseLineExtension().isSegChangeLineAdded())
				return;

			createSupportingSegChangeLine(oEnv, oPromiseHeader,
					oPromiseLine);
			return;
		}
	}

	/**
	 * Adds at most one substitution line per call. It acts on primary lines outside special
	 * expansion when header and line both allow substitution; with no fixed ship node, the current
	 * detail must also allow it.
	 */
	private static void addSubstituteLines(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
		cat.debug("addSubstituteLines");
		if(oPromiseLine.getPromiseLineExtension().getIsSpecialExpansion()){
			return;
		}

		if (!YFCCommon.isVoid(oPromiseLine.getSupportType())) {
			return;
		}

		if ((oPromiseHeader.isSubstitutionAllowed())
				&& (oPromiseLine.isSubstitutionAllowed())) {

			YFS_Sourcing_Rule_Detail srcDtl =  oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
			if ( (srcDtl != null) && (YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) ) {
				if(!"Y".equals(srcDtl.getSubstitution_Allowed()))
				{
					if(cat.isDebugEnabled()){
						cat.debug("Sourcing rule detail subtition not allowed. SourcingRuleDetailKey="+srcDtl.getSourcing_Rule_Detail_Key());
					}
					return;
				}


			}

			List substituteItems = oPromiseLine.getAllSubstituteItemAssociations();
			if(cat.isDebugEnabled()){
				cat.debug("Number of substitute items configured: "+(substituteItems==null ? 0 : substituteItems.size()));
			}

			// Associations are sorted with the engine's substitution comparator, and then the
			// first one without a matching line gets one. Example: with sorted A, B, C where A
			// already has a line, a line is created for B and the loop stops; the next call would
			// create C.
			if(substituteItems != null)
				Collections.sort(substituteItems, new YFSPromiseEngine.PromiseItemSubstitutionComparator());

			//Add a supporting line for the first substitute item that doesn't have one yet
			for (int i = 0; ( (substituteItems != null) && (i < substituteItems.size()) ); i++) {
				YFS_Association association = (YFS_Association)substituteItems.get(i);
				YFSPromiseProdLine subsLine = getSupportingSubstituteLine(oEnv, oPromiseLine, association);
				if (subsLine == null) {
					createSupportingSubsLine(oEnv, oPromiseHeader, oPromiseLine, association);
					break;
				}
			}
		}
		else {
			if(cat.isDebugEnabled())
				cat.debug("Header or line substitution not allowed. LineId="+oPromiseLine.getLineId()+",Header="+oPromiseHeader.isSubstitutionAllowed()+",Line="+oPromiseLine.isSubstitutionAllowed());
		}
	}

	private static YFSPromiseProdLine createSupportingSubsLine(YFSContext oEnv,YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine, YFS_Association subsItem)
	{

		// Builds a substitution line for the associated item and unit of measure. The product
		// class comes from the association's ProductClass attribute when set, else from the
		// parent.
		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);

		YTimestamp now = oPromiseHeader.getNow();
		newLine.setItem_Id(subsItem.getAssociatedItemID());
		newLine.setUom(subsItem.getAssociatedUom());
		if (!YFCCommon.isVoid((String)subsItem.getAttribute("ProductClass"))) {
			newLine.setProduct_Class((String)subsItem.getAttribute("ProductClass"));
		}
		else {
			newLine.setProduct_Class(oPromiseLine.getProduct_Class());
		}
		newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
		newLine.setProcureFromNode(oPromiseLine.getProcureFromNode());
		newLine.setShipnode_Key(oPromiseLine.getShipnode_Key());
		newLine.setInfInvNodeSet(oPromiseLine.getInfInvNodeSet());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedShipNodeCollection());
		// Excluded procurement nodes are copied into a new HashSet for this line, and only when
		// the parent has some.
		if ((oPromiseLine.getExcludedProcureNodeCollection() != null)
				&& (oPromiseLine.getExcludedProcureNodeCollection().size() > 0)) {
			newLine.setExcludedProcureNodeCollection(new HashSet(oPromiseLine.getExcludedProcureNodeCollection()));
		}
		newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);

		newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());

		// A parent that has expired gets no line, as in createSupportingReplenLine. Unlike there,
		// the start times are copied from the parent instead of being set to now.
		if ((oPromiseLine.getShipEndTS() != null)
				&& oPromiseLine.getShipEndTS().before(now))
			return null;

		if ((oPromiseLine.getDeliveryEndTS() != null)
				&& oPromiseLine.getDeliveryEndTS().before(now))
			return null;

		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		newLine.setShipStartTS(oPromiseLine.getShipStartTS());
		newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());

		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);

		newLine.setSegment(oPromiseLine.getSegment());
		newLine.setSegmentType(oPromiseLine.getSegmentType());
		newLine.setTagAttributeRequest(oPromiseLine
				.getTagAttributeRequest());
		// The id is built from the parent id, then -SUB-, then the header's next supporting line
		// number.
		newLine.setLineId(oPromiseLine.getLineId() + "-SUB-" + oPromiseHeader.getNextSupportingLineNumber());
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
		newLine.setFulfillmentType(oPromiseLine
				.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
		newLine.setCarrier_Service_Code(oPromiseLine
				.getCarrier_Service_Code());
		newLine.setPromiseReservations(oPromiseLine.getPromiseReservations());
		newLine.setOrderLineReference(oPromiseLine.getOrderLineReference());
		newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
		newLine.setItemFilter(oPromiseLine.getItemFilter());
		newLine.addPromiseLineOptions(oPromiseLine
				.getColPromiseLineOption());
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
		// The line shares the parent's sourcing rule and current node selection sequence number.
		// addNodesBasedOnSourcingRuleDetail uses them to pick the detail for substitution lines.
		newLine.getPromiseLineExtension().setSourcingRule(oPromiseLine.getPromiseLineExtension().getSourcingRule());
		newLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo());

		oPromiseHeader.addSupportingPromiseLine(newLine);

		if (cat.isDebugEnabled()) {
			cat.debug("Created supporting line (Substitution): " + newLine);
		}

		return newLine;
	}

	private static boolean lineHasSupportingSubstituteLine(YFSPromiseProdLine oPromiseLine)
	{
		if (getSupportingSubsLine(oPromiseLine) == null)
			return false;

		return true;
	}

	/**
	 * Returns the first substitution supporting line of any item, or null. addSupportingLines uses
	 * the answer only as a yes/no test.
	 */
	private static YFSPromiseProdLine getSupportingSubsLine(YFSPromiseProdLine oPromiseLine)
	{
		YFSPromiseProdLine supportLine = null;

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;

		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext()) {
			supportLine = (YFSPromiseProdLine)i.next();

			if (YFCUtils.equals(supportLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS))
				return supportLine;
		}
		return null;
	}

	/**
	 * Finds the substitution line for one association by matching both item id and unit of
	 * measure, so the same item in another unit counts as a different substitute.
	 */
	private static YFSPromiseProdLine getSupportingSubstituteLine(YFSContext oEnv,
			YFSPromiseProdLine oPromiseLine, YFS_Association subsAssociation)
	{
		YFSPromiseProdLine supportLine = null;

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;

		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext()) {
			supportLine = (YFSPromiseProdLine)i.next();

			if (YFCUtils.equals(supportLine.getSupportType(),
					YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) && 
					(YFCUtils.equals(subsAssociation.getAssociatedItemID(),supportLine.getItem_Id())) &&
					(YFCUtils.equals(subsAssociation.getAssociatedUom(),supportLine.getUom())))
				return supportLine;
		}
		return null;
	}

	/**
	 * Returns the first segment-change supporting line, or null when there is none.
	 */
	private static YFSPromiseProdLine getSupportingSegChangeLine(YFSContext oEnv,YFSPromiseProdLine oPromiseLine)
	{
		YFSPromiseProdLine supportLine = null;

		if (oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
			return null;

		Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator();

		while (i.hasNext()) {
			supportLine = (YFSPromiseProdLine)i.next();

			if (YFCUtils.equals(supportLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
				return supportLine;
		}
		return null;
	}

	/**
	 * Builds the segment-change line for the same item, unit and product class; the parent's
	 * segment and segment type are not copied. Setting the seg-change-added flag on the parent
	 * keeps addSegmentChangeWorkOrderLine from creating a second one.
	 */
	private static YFSPromiseProdLine createSupportingSegChangeLine(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine)
	{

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
		if ((oPromiseLine.getExcludedProcureNodeCollection() != null)
				&& (oPromiseLine.getExcludedProcureNodeCollection().size() > 0)) {
			newLine.setExcludedProcureNodeCollection(new HashSet(oPromiseLine.getExcludedProcureNodeCollection()));
		}

		if ((oPromiseLine.getShipEndTS() != null)
				&& oPromiseLine.getShipEndTS().before(now))
			return null;

		if ((oPromiseLine.getDeliveryEndTS() != null)
				&& oPromiseLine.getDeliveryEndTS().before(now))
			return null;

		newLine.setShipEndTS(oPromiseLine.getShipEndTS());
		newLine.setShipStartTS(oPromiseLine.getShipStartTS());
		newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());

		newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
		newLine.setPromiseHeader(oPromiseHeader);

		newLine.setSegment("");
		newLine.setSegmentType("");
		newLine.setTagAttributeRequest(oPromiseLine
				.getTagAttributeRequest());
		newLine.setLineId(oPromiseLine.getLineId() + "-SEG-" + oPromiseHeader.getNextSupportingLineNumber());
		newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
		newLine.setFulfillmentType(oPromiseLine
				.getFulfillmentType());
		newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());

		newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
		newLine.setItemFilter(oPromiseLine.getItemFilter());
		newLine.getPromiseLineExtension().setSourcingRule(
		oPromiseLine.getPromiseLineExtension().getSourcingRule());
		oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
		oPromiseLine.getPromiseLineExtension().setSegChangeLineAdded(true);

		oPromiseHeader.addSupportingPromiseLine(newLine);

		return newLine;
	}

	/**
	 * Activates the node of each resource pool of the line's service item, skipping pools whose
	 * item group code is PROD or SS. An item with no pools gets a troubleshooting message and no
	 * nodes; a missing item is ignored silently.
	 */
	private static void populateNodesFromResourcePool(YFSPromiseSrvcLine srvcLine) {

		YFSPromiseSrvcItem item = (YFSPromiseSrvcItem) srvcLine
		.getPromiseLineExtension().getPromiseItem();

		if (item == null)
			return;

		Collection colResourcePool = item.getColResourcePools();

		if ( (colResourcePool == null) || (colResourcePool.size()==0) ) {
			srvcLine.getPromiseHeader().addTroubleShootMessgae(srvcLine,"No Resource Pool found");
			return;
		}

		Iterator j = colResourcePool.iterator();
		while (j.hasNext()) {
			YFSPromiseResourcePool resourcePool = (YFSPromiseResourcePool) j
			.next();
			if (YFCCommon.equals(resourcePool.getResourcePool()
					.getItem_Group_Code(), "PROD")
					|| YFCCommon.equals(resourcePool.getResourcePool()
							.getItem_Group_Code(), "SS"))
				continue;

			srvcLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(resourcePool.getNode_Key());
		}
	}

	/**
	 * The candidate nodes start as a copy of the active set, so the additions below do not change
	 * the line's active nodes. When the line has no active nodes, the item's finished-inventory
	 * read nodes (internal, and per external organization) are used instead.
	 */
	private static void addUnplannedSupplyForItem(YFSContext oEnv,YFSPromiseHeader oPromiseHeader,
			YFSPromiseLine promiseLine) {

		Collection colNodes = new HashSet(promiseLine
				.getPromiseLineExtension().getActiveShipnodeKeySet());

		YFSPromiseProdItem oPromiseProdItem = (YFSPromiseProdItem) promiseLine
		.getPromiseLineExtension().getPromiseItem();

		if (oPromiseProdItem != null) {

			if (colNodes.isEmpty()) {

				if(null != oPromiseProdItem
						.getFinsihedInvReadsFromInternalNodes())
					colNodes.addAll(oPromiseProdItem
							.getFinsihedInvReadsFromInternalNodes());

				if(null != oPromiseProdItem
						.getFinsihedInvReadsFromExternalOrg()) {

					Iterator i = oPromiseProdItem
					.getFinsihedInvReadsFromExternalOrg().keySet()
					.iterator();

					while (i.hasNext()) {
						String sOrganizationCode = (String) i
						.next();
						Collection nodes = (Collection) oPromiseProdItem
						.getFinsihedInvReadsFromExternalOrg().get(
								sOrganizationCode);
						if (nodes != null)
							colNodes.addAll(nodes);
					}
				}
			}

			if (!colNodes.isEmpty()) {

				// Unplanned supply is added unless all of these hold: the header was created from
				// RTAM, and the yfs.rtam.considerUnplannedOnZeroAvailabilityAcrossNodes property
				// is true. The line also does not have exactly one choice, and it is not a bundle
				// component whose parent line has exactly one choice.
				if ((!oPromiseHeader.getCreatedFromRTAM()) ||
						(!YFCConfigurator
								.getInstance()
								.getBooleanProperty("yfs.rtam.considerUnplannedOnZeroAvailabilityAcrossNodes",
										false)) ||
										(promiseLine.getAllChoices().size() == 1) 
										|| (promiseLine.isBundleComponent() && oPromiseHeader.getPromiseLine(((YFSPromiseLineImpl) promiseLine).getBundleParentLineId()).getAllChoices().size()==1 )) {

					cat.debug("Adding unplanned supplies for item : "
							+ oPromiseProdItem.getItem_Id() + "::"
							+ oPromiseProdItem.getUom() + "::"
							+ oPromiseProdItem.getProduct_Class() +
							" for Nodes: " + colNodes);

					List colSupplyList = YFSPromiseEngineInvReads.getUnplannedSupplyListForItem(oEnv,
							oPromiseProdItem, colNodes, promiseLine);

					// Only a non-empty supply list counts as an option. The list is appended to
					// the item, and the item is marked as having unplanned supply.
					if (!colSupplyList.isEmpty()) {
						oPromiseProdItem.addPromiseSupplyList(colSupplyList);
						oPromiseProdItem
						.setUnplannedSupplyAdded(true);
						promiseLine.getPromiseLineExtension().incrementOptionsCounter();
					}
				}
			}
		}

	}

	/**
	 * Runs smart sourcing over the given lines and their supporting lines. If earlier smart
	 * sourcing left postponed nodes, this call only clears the header flag and returns; addNodes
	 * then releases those nodes. Otherwise the lines are grouped, the evaluator fills each input
	 * with chosen node keys and nodes with inventory, and the choice is applied line by line.
	 */
	public static void removeNodesForSmartSourcing(YFSPromiseHeader oPromiseHeader, Collection<YFSPromiseLine> colPromiseLines)
	{
		if(oPromiseHeader.isSmartSourcingAllowed()){

			if (oPromiseHeader.hasPostponedSmartShipnodes()) {
				oPromiseHeader.setHasPostponedSmartShipnodes(false);
				cat.debug("Postponed nodes exist, so not using smart sourcing logic.");
				return;
			}

			cat.beginTimer("removeNodesForSmartSourcing");
			Collection<YFSPromiseLine> colLinesForConsideration=new ArrayList<YFSPromiseLine>();
			Collection<YFSPromiseLine> colLinesNeverForConsideration=new ArrayList<YFSPromiseLine>();
			Collection<YFSPromiseLine> colLinesRequiredForSmarts=new ArrayList<YFSPromiseLine>();
			Collection<OMPPromiseSmartSourcingEvaluatorInput> colInputs=new ArrayList<OMPPromiseSmartSourcingEvaluatorInput>();
			groupLinesForRemoval(oPromiseHeader, colPromiseLines, colLinesForConsideration, colLinesNeverForConsideration, colLinesRequiredForSmarts, colInputs);
			if (cat.isDebugEnabled()) {
				cat.debug("Lines required");
				for (YFSPromiseLine oLine : colLinesRequiredForSmarts) {
					cat.debug(oLine);
				}
			}
			OMPPromiseSmartSourcingEvaluator.getInstance().getNodesForSmartSourcing(oPromiseHeader, colInputs);
			boolean bHasAnyPostponedNodes=false;
			for (OMPPromiseSmartSourcingEvaluatorInput input : colInputs) {

				// Whatever the evaluator decides, the latest nodes are recorded as processed by
				// smart sourcing. moveDownSourcingRule clears that record when the line changes
				// sequence.
				input.getPromiseLine().getPromiseLineExtension().addNodesProcessedBySmartSourcing(
						input.getPromiseLine().getPromiseLineExtension().
						getLatestNodesAddedBySourcing());		


				// The postponed candidates are the latest nodes minus the chosen ones. Example:
				// latest {A,B,C,D,E} and chosen {A,B} give {C,D,E}. A and B become active, and
				// merge lines are pruned and rebuilt for the new active set.
				if (input.getShipNodeKeys() != null) {

					Collection<String> colPostponed = new HashSet<String>(input.getPromiseLine()
							.getPromiseLineExtension().getLatestNodesAddedBySourcing());
					colPostponed.removeAll(input.getShipNodeKeys());

					movePostponedNodesFromActiveSet(input.getPromiseLine()
							.getPromiseLineExtension(), input.getShipNodeKeys(), colPostponed, input.getNodesWithInventory());

					removePostponedNodesFromMergingLines(oPromiseHeader, input.getPromiseLine()
							.getPromiseLineExtension(), input.getShipNodeKeys(), colPostponed, input.getNodesWithInventory());

					addAndExpandSupportLinesForMerging(oPromiseHeader.getContext(), oPromiseHeader, input.getPromiseLine(), input.getPromiseLine().getPromiseLineExtension());

					// The header flag ends up true when any processed line still has postponed
					// nodes, so the next expansion round releases them first.
					bHasAnyPostponedNodes = bHasAnyPostponedNodes || !input.getPromiseLine().getPromiseLineExtension().getPostponedSmartShipnodeKeySet().isEmpty();
				}
			}
			oPromiseHeader.setHasPostponedSmartShipnodes(bHasAnyPostponedNodes);
			movePostponedLinesToActiveSetForCommonNodes(oPromiseHeader, colInputs, colLinesForConsideration);

			cat.endTimer("removeNodesForSmartSourcing");
		}
	}		

	/**
	 * Activates colSmartNodes and moves the postponed candidates into the line's postponed set.
	 * When the current detail allows neither procure-to-ship nor substitution, only candidates in
	 * colPostponableNodes are kept. Example: candidates {C,D,E} with postponable {D} postpone only
	 * D, leaving C and E neither active nor postponed.
	 */
	private static void movePostponedNodesFromActiveSet(
			YFSPromiseLineExtension plx,
			Collection<String> colSmartNodes,
			Collection<String> colInputNodesPostponed,
			Collection<String> colPostponableNodes
	) {

		Collection<String> colNodesToPostpone = new HashSet<String>(colInputNodesPostponed);
		if ((plx.getCurrentSourcingRuleDetail() != null) && (!YFCCommon.equals("Y", plx.getCurrentSourcingRuleDetail().getProcure_To_Ship_Allowed())) &&
				(!YFCCommon.equals("Y", plx.getCurrentSourcingRuleDetail().getSubstitution_Allowed())) ) {
			colNodesToPostpone.retainAll(colPostponableNodes);
		}

		plx.getPostponedSmartShipnodeKeySet().addAll(colNodesToPostpone);
		plx.addShipNodeKeyToActiveSet(colSmartNodes);

		// The filtered distribution group for the current detail's rule is narrowed to the active
		// set, or created from it on first use. Criteria are then initialized for the chosen
		// nodes.
		if(plx.getCurrentSourcingRuleDetail() !=null){

			if (!YFCCommon.isVoid(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id())) {
				Map<String,Set<String>> mFilteredDG = plx.getFilteredDistributionGroupMap();
				if (mFilteredDG.get(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id())!= null) {
					mFilteredDG.get(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id()).retainAll(plx.getActiveShipnodeKeySet());			
				} else {
					mFilteredDG.put(plx.getCurrentSourcingRuleDetail().getDistribution_Rule_Id(), new HashSet<String>(plx.getActiveShipnodeKeySet()));
				}
			}

			initializeSourcingCriteriaForPromiseLine(plx.getPromiseLine(), colSmartNodes,plx.getCurrentSourcingRuleDetail());
		}

		if(cat.isDebugEnabled()){
			cat.debug("PromiseLineID="+plx.getPromiseLine().getLineId());
			cat.debug("ActiveShipNodes("+plx.getActiveShipnodeKeySet().size()+"): "+plx.getActiveShipnodeKeySet());
			cat.debug("PostponedSmartShipNodes("+plx.getPostponedSmartShipnodeKeySet().size()+"): "+plx.getPostponedSmartShipnodeKeySet());
		}
	}

	/**
	 * Walks the supporting lines under merging. A replenishment line whose fixed ship node is a
	 * postponed candidate is removed from the parent list through the iterator, which avoids a
	 * ConcurrentModificationException, and from the header list. Other replenishment lines get the
	 * same activate-and-postpone treatment, and non-replenishment lines are searched recursively.
	 */
	private static void removePostponedNodesFromMergingLines(YFSPromiseHeader oPromiseHeader, YFSPromiseLineExtension plx,
			Collection<String> colSmartNodes, Collection<String> colPostponed, Collection<String> colNodeThatCanBePostponed) 
	{	
		if(oPromiseHeader.isMergingAllowed() &&
				plx.getSupportingLines() != null){

			if (cat.isDebugEnabled()) {
				cat.debug("Removing postponed merging lines for LineID="+plx.getPromiseLine().getLineId());
			}

			Iterator i = plx.getSupportingLines().iterator();
			while (i.hasNext()) {
				YFSPromiseLine oSupportingLine = (YFSPromiseLine)i.next();
				if(YFCCommon.equals(oSupportingLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {

					if ( (!YFCCommon.isVoid(oSupportingLine.getShipnode_Key())) &&
							( colPostponed.contains(oSupportingLine.getShipnode_Key()) ) ) {
						if (cat.isDebugEnabled()) {
							cat.debug("Removed line: "+oSupportingLine.getLineId());
						}
						i.remove();
						oPromiseHeader.getColSupportingPromiseLines().remove(oSupportingLine);

					}
					else {
						movePostponedNodesFromActiveSet(oSupportingLine.getPromiseLineExtension(), colSmartNodes, colPostponed, colNodeThatCanBePostponed);
					}
				}
				else {
					removePostponedNodesFromMergingLines(oPromiseHeader, oSupportingLine.getPromiseLineExtension(), colSmartNodes, colPostponed, colNodeThatCanBePostponed);
				}
			}
		}
	}

	/**
	 * Re-activates postponed nodes that several lines have in common. Skipped when no line went
	 * through the evaluator, or when fewer than two lines are involved in total.
	 */
	private static void movePostponedLinesToActiveSetForCommonNodes(
			YFSPromiseHeader oPromiseHeader,
			Collection<OMPPromiseSmartSourcingEvaluatorInput> colInputs,
			Collection<YFSPromiseLine> colOtherLinesForConsideration) 
	{
		if(colInputs.isEmpty()) {
			cat.debug("No lines were used to determine smartness. Not doing common node logic.");
			return;
		}

		if(((colOtherLinesForConsideration.size()) + (colInputs.size()) )<= 1){
			cat.debug("Requesting one or no lines. Not doing common node logic.");
			return;
		}

		cat.beginTimer("movePostponedLinesToActiveSetForCommonNodes");
		// Counts, per node, how many lines name it. Consideration lines contribute their latest
		// nodes added; evaluated lines contribute their nodes with inventory.
		Map<String,Integer> mapNodeCount=new HashMap<String,Integer>();
		int iMaxItemCount=0;

		//First build a map with node counts
		Iterator <YFSPromiseLine> iter = colOtherLinesForConsideration.iterator();
		while (iter.hasNext()) {
			YFSPromiseLine oPromiseLine = iter.next();

			if(oPromiseLine.getPromiseLineExtension().getLatestNodesAddedBySourcing()!= null){

				for (String sNode: oPromiseLine.getPromiseLineExtension().getLatestNodesAddedBySourcing()) {
					Integer i = mapNodeCount.get(sNode);
					if (i == null) {
						i=new Integer(0);
					}
					i = new Integer(i.intValue() + 1);
					mapNodeCount.put(sNode, i);

					iMaxItemCount = Math.max(iMaxItemCount, i.intValue());
				}
			}
		}
		Collection <YFSPromiseLine> colLinesToAddCommonNodes = new ArrayList <YFSPromiseLine> ();

		Iterator<OMPPromiseSmartSourcingEvaluatorInput> iter1 = colInputs.iterator();
		while (iter1.hasNext()) {
			OMPPromiseSmartSourcingEvaluatorInput input = iter1.next();
			colLinesToAddCommonNodes.add(input.getPromiseLine());
			for (String sNode: input.getNodesWithInventory()) {

				Integer i = mapNodeCount.get(sNode);
				if (i == null) {
					i=new Integer(0);
				}
				i = new Integer(i.intValue() + 1);
				mapNodeCount.put(sNode, i);

				iMaxItemCount = Math.max(iMaxItemCount, i.intValue());
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Node Counts("+mapNodeCount.size()+"): "+mapNodeCount);
		}

		// Find as many nodes possible with max count, but no more than min(5, smart sourcing node count/2 + 1).
		Collection <String> colNodesWithMaxCount = new HashSet<String>();
		// Caps the common nodes at min(5, smart-sourcing node count / 2 + 1), using integer
		// division. Nodes are taken from the highest count downward, and never with a count of 1.
		// Example: a node count of 6 gives a cap of 4; counts A 3, B 3, C 2, D 1 pick A and B,
		// then C, and stop before D. Within one count, HashMap order decides which nodes fill the
		// last slots.
		int iMaxNodeCountToGetCommon = Math.min(5,
				(int) (YFSPromiseRuleManager.getSmartSourcingNodeCount(oPromiseHeader.getContext(), 
						oPromiseHeader.getEnterpriseCode()) / 2) + 1);
		for (int i=iMaxItemCount; (i>1 && colNodesWithMaxCount.size() < iMaxNodeCountToGetCommon); i--) {
			Iterator<Map.Entry<String, Integer>> iter2 = mapNodeCount.entrySet().iterator();
			while (iter2.hasNext() && (colNodesWithMaxCount.size() < iMaxNodeCountToGetCommon)) {
				Map.Entry <String, Integer> entry = iter2.next();
				if (i==entry.getValue().intValue()) {
					colNodesWithMaxCount.add(entry.getKey());
				}
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Max Nodes("+colNodesWithMaxCount.size()+"): "+colNodesWithMaxCount);
		}

		// Only evaluated lines receive common nodes, and only nodes that were among their own
		// latest nodes added. These nodes leave the postponed set and join the filtered
		// distribution group, which is keyed by the current detail's rule id, or by null when
		// there is no detail.
		for (YFSPromiseLine oPromiseLine : colLinesToAddCommonNodes) {
			// For each line, add common nodes that this line postponed previously

			Collection colLineSpecificNodesToAdd = new HashSet(colNodesWithMaxCount);
			colLineSpecificNodesToAdd.retainAll(oPromiseLine.getPromiseLineExtension().getLatestNodesAddedBySourcing());

			oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(colLineSpecificNodesToAdd);
			oPromiseLine.getPromiseLineExtension().getPostponedSmartShipnodeKeySet().removeAll(colLineSpecificNodesToAdd);

			String sDG=(oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail()!=null?oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail().getDistribution_Rule_Id() : null);

			if(!oPromiseLine.getPromiseLineExtension().getFilteredDistributionGroupMap().containsKey(sDG)) {
				oPromiseLine.getPromiseLineExtension().getFilteredDistributionGroupMap().put(sDG, 
						new HashSet(oPromiseLine.getPromiseLineExtension().getLatestNodesAddedBySourcing()));
			}
			((Set)oPromiseLine.getPromiseLineExtension().getFilteredDistributionGroupMap().get(sDG)).addAll(colLineSpecificNodesToAdd);

			// Initialize sourcing criteria for every node if this node happens to use this line first time

			if(oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail()!=null){
				initializeSourcingCriteriaForPromiseLine(oPromiseLine, colLineSpecificNodesToAdd, oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail());
			}

			if (cat.isDebugEnabled()) {
				cat.debug("PromiseLineId="+oPromiseLine.getLineId());
				cat.debug("Final ActiveShipnodeKey("+oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().size()+"): "+oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet());
				cat.debug("Final PostponedSmartNodes("+oPromiseLine.getPromiseLineExtension().getPostponedSmartShipnodeKeySet().size()+"): "+oPromiseLine.getPromiseLineExtension().getPostponedSmartShipnodeKeySet());
			}	
		}
		cat.endTimer("movePostponedLinesToActiveSetForCommonNodes");
	}

	/**
	 * Sorts lines into three groups, recursing into supporting lines. Merchandise,
	 * non-replenishment, non-summary lines become evaluator inputs when their current detail's
	 * template allows smart sourcing and their latest nodes added exceed the node count; otherwise
	 * they are consideration lines. Every other line is never considered. Example: with a node
	 * count of 10, 12 latest nodes give an input and 10 give a consideration line.
	 */
	private static void groupLinesForRemoval(YFSPromiseHeader oPromiseHeader,
			Collection<YFSPromiseLine> colPromiseLines,
			Collection <YFSPromiseLine> colLinesForConsideration,
			Collection <YFSPromiseLine> colLinesNeverForConsideration,
			Collection <YFSPromiseLine> colLinesRequiredForSmarts,
			Collection <OMPPromiseSmartSourcingEvaluatorInput> colInputs)
	{
		for (YFSPromiseLine oLine : colPromiseLines) {

			if (cat.isDebugEnabled()) {
				cat.debug("PromiseLineId="+oLine.getLineId());
			}

			if ((oLine.isMerchandiseLine()) && (!YFCCommon.equals(oLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) && (!oLine.isSummaryLine())) {
				if (oLine.getPromiseLineExtension().getLatestNodesAddedBySourcing() != null) {
					if ( (oLine.getPromiseLineExtension().getCurrentSourcingRuleDetail() != null) && 
							(YFSPromiseSrcTemplateManager.getInstance().getSourcingTemplate(oLine.getPromiseLineExtension().getCurrentSourcingRuleDetail()).isSmartSourcingAllowed()) && 
							(oLine.getPromiseLineExtension().getLatestNodesAddedBySourcing().size() > YFSPromiseRuleManager.getSmartSourcingNodeCount(oPromiseHeader.getContext(), 
									oPromiseHeader.getEnterpriseCode()))) {
						colInputs.add(new OMPPromiseSmartSourcingEvaluatorInput(oPromiseHeader.getContext(), oLine.getPromiseLineExtension().getCurrentSourcingRuleDetail(), 
								oLine, oLine.getPromiseLineExtension().getLatestNodesAddedBySourcing()));
						if (cat.isDebugEnabled()) {
							cat.debug("Required => Number of Nodes is "+oLine.getPromiseLineExtension().getLatestNodesAddedBySourcing().size());
						}
						colLinesRequiredForSmarts.add(oLine);
					}
					else {
						if (cat.isDebugEnabled()) {
							cat.debug("Consideration => Number of nodes is "+oLine.getPromiseLineExtension().getLatestNodesAddedBySourcing().size());
						}
						colLinesForConsideration.add(oLine);
					}
				}
				else {
					cat.debug("Consideration => No nodes added for this line.");
					colLinesForConsideration.add(oLine);
				}				
			}
			else {
				cat.debug("Never Consider => Not a Product Line or used for Replenishment");
				colLinesNeverForConsideration.add(oLine);
			}		

			if (oLine.getPromiseLineExtension().getSupportingLines() != null) {	
				groupLinesForRemoval(oPromiseHeader, oLine.getPromiseLineExtension().getSupportingLines(), 
						colLinesForConsideration, colLinesNeverForConsideration, colLinesRequiredForSmarts, colInputs);
			}
		}
	}
}
