/*
 * Works out which nodes, resources and supporting lines can fill each line of a promise request,
 * held in a YFSPromiseHeader. getPromiseNodes either hands the whole request to an
 * external-availability user exit, or fills sourcing into the lines once and then loops through
 * trials. Each trial resets the previous trial, rebuilds the item lists, reads inventory and
 * resource pools, groups supply per item and node, collects relevant dates and generates choices.
 * If the node search grew during a trial, the next trial starts at once; otherwise a depth-first
 * solver runs and lines left unassigned get their sources widened. Supporting lines
 * (replenishment, substitution, segment change, work order) are built from sourcing rule details
 * and linked both to the line they support and to the header. All shared state, including the
 * node-search-expanded flag that drives the loop, lives on the header.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.YFSGetSourcingRule;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Item;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvManager;
import com.pelmevel.ycp.solver.YCPSlvManagerDF;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateEvaluator;
import com.pelmevel.yfs.japi.ue.OMPGetSourcingCorrectionsUE;

/** Promising machine
 *  The search runs in these phases -
 *     1> Preprocessing: Preprocessing of all the lines and set up the constraints and variables.
 *     2> Searching: This is where we actually create the collections of alternates( Nodes in case of products and
 *                   and resources in case of services)
 *     3> Solving : The input is all the variables and constraints.
 *                  the output is the selection of alternates.
 *
 * The search is repeated as long as the sources of the lines get expanded.
 */

public class YFSPromiseEngine implements YFSAPILiterals, YFSErrors{
    /**
     * Shared logger for the whole engine; most steps wrap their work in beginTimer/endTimer pairs
     * under a fixed name, so a renamed timer must be renamed at both ends.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseEngine.class);
    // Unique calling point for the promise engine

    public static void getPromiseNodes(YFSContext oEnv, YFSPromiseHeader oPromiseHeader){
        // The try/finally below closes this timer on every exit, including the early returns and
        // any exception thrown from the reads or the solver.
        cat.beginTimer("getPromiseNodes");
        try{
	        // A header with no lines returns before any state is touched, so no trial counter is
	        // bumped and no solution is set.
	        if(oPromiseHeader.getColPromiseLine().size() <=0)
	            return;

	        // Check if the external availability user exit is configured.
	        oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());

	        // When this user exit is configured, the internal search is skipped entirely and the
	        // method returns after the external call, whether or not that call produced a
	        // solution.
	        YFSGetExternalAvailabilityUE ue =
	                (YFSGetExternalAvailabilityUE)oEnv.getUserExit("yfs.ue.getExternalAvailability.class");
	        if(ue!=null){
	            // getAvailabilityExternally acts only when the enterprise property
	            // IsAvailabilityExternal is "Y"; otherwise it returns and the header keeps
	            // whatever best solution it already had.
	            try{
	                getAvailabilityExternally(oEnv, oPromiseHeader, ue);
	            }catch(YFSUserExitException e){
	                // User exit failures are rethrown as YFCException carrying the exit name in
	                // the UserExit attribute, so callers can tell the failure came from the exit.
	                YFCException ex = new YFCException(e, e.getMessage());
	                ex.setAttribute("UserExit", "yfs.ue.getExternalAvailability.class");
	                throw ex;
	            }
	            if (cat.isDebugEnabled()){
	                cat.debug("ExternalAvailability was used");
	                cat.debug(oPromiseHeader.getBestSolution());
	            }
	            cat.endTimer("getPromiseNodes");
	            return;
	        }

	        // 0) This is for keeping track of the number of trials made, mostly good for logging and
	        //     debugging purposes.
	        oPromiseHeader.setCurrentSolverTrialNo(oPromiseHeader.getCurrentSolverTrialNo() + 1);

	        // 1) fill up the sources in the promise lines, for any specific source specified. Also fill
	        //    up the resource pool restrictions
	        if (oPromiseHeader.isExpandAllSourcingRules ()) {
	            // With the expand-all flag set, the header's product and service items are built
	            // from the lines before sourcing is filled in, so the service item collection read
	            // inside fillUpSourcingRulesInLines is already populated.
	            updatePromiseItemList(oEnv, oPromiseHeader);
	        }
	        // Initial sourcing is filled in once, before the loop; later trials only widen sources
	        // through expandLineBasedOnSourcingRules, expandChoicesForPromiseLine and
	        // expandProblemIfReq.
	        fillUpSourcingRulesInLines(oEnv, oPromiseHeader);

	        // In a do-while, the continue below jumps to the loop condition; since
	        // isNodeSearchExpanded is true at that point, a new trial starts without solving the
	        // current one.
	        do {
	            // Resets the expanded flag to false, so the flag at the end of the pass reflects
	            // only expansions made during this pass.
	            cleanUpPrevTrial(oPromiseHeader);
	            // Runs again on every pass because supporting lines created in the previous pass
	            // (replenishment, substitution and so on) need item entries before inventory is
	            // read for them.
	            updatePromiseItemList(oEnv, oPromiseHeader);

		        // 1.1) get all the inventory for the items of the lines.
	            cat.beginTimer("readInventory");
		        // Inventory is read for product items only; service items get resource pools and
		        // capacity in the next step.
		        readInventory(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseProdItem());
		        cat.endTimer("readInventory");

		        // 1.2) get all the resource pool and capacity
		        cat.beginTimer("readServices");
		        readServices(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseSrvcItem());
		        cat.endTimer("readServices");
		        // 1.3) Create association betweens item and nodes for all the supply collected above
		        cat.beginTimer("makeItemNodeCollection");
                // Best paths are filled into the address data before makeItemNodeCollection,
                // because prepareForChoiceMaking reads that address data to fix replenishment
                // dates when multi-hop is allowed.
                preprocessMultiHopLines(oEnv, oPromiseHeader);
		        makeItemNodeCollection(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseProdItem());
		        // Item-node costs are loaded only after makeItemNodeCollection has created the
		        // item nodes for this trial.
		        readItemNodeCost(oEnv, oPromiseHeader);
		        cat.endTimer("makeItemNodeCollection");

		        // 2) create all the choices( but with no costs) for all the lines.
		        cat.beginTimer("createPromiseLineChoices");
		        // Product choices, shipments and service choices are built in this order;
		        // createShipments reads the choices that createProductChoices has just generated.
		        createProductChoices(oEnv, oPromiseHeader);
		        createShipments(oEnv, oPromiseHeader);
		        createServiceChoices(oEnv, oPromiseHeader);
		        cat.endTimer("createPromiseLineChoices");

		        // If the node search got expanded, run again with the new sources instead of solving.
		        if(oPromiseHeader.isNodeSearchExpanded())
		            continue;

		        // This is the normal flow
		        // Add all the variables to the search problem
		        addToSelectionStack(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseLine());
		        // A fresh depth-first solver manager is created for each trial, matching
		        // cleanUpPrevTrial which sets the header's manager to null.
		        YCPSlvManager oManager = new YCPSlvManagerDF();
		        oPromiseHeader.setManager(oManager);
		        // Constraints are registered only after the manager is set on the header, so they
		        // attach to this trial's manager.
		        oPromiseHeader.registerConstraintsForSolving();
		        // A useful debugging routine to see all the lines and their choices before entering solver.
		        if(cat.isDebugEnabled()){printLines(oPromiseHeader);}
		        // 3) nodes/suppliers selection. Solving
		        if (oPromiseHeader.isSolveForBestSolution()){
			        cat.beginTimer("solver");
			        // When solving is switched off, no solution is produced here, and
			        // expandProblemIfReq then treats every line as unassigned.
			        oManager.solve(oPromiseHeader);
			        cat.endTimer("solver");
		        }
		        // The counter is bumped once before the loop and once after each solved pass, so
		        // after the first solved pass it reads two more than on entry.
		        oPromiseHeader.setCurrentSolverTrialNo(oPromiseHeader.getCurrentSolverTrialNo() + 1);
		        // 4) Expand the sources of the lines that could not be assigned, if required.
		        expandProblemIfReq(oEnv, oPromiseHeader);
	        }while(oPromiseHeader.isNodeSearchExpanded());

	        cat.debug("*************BestSolution:**********");
	        if(cat.isDebugEnabled()) {
	            cat.debug(oPromiseHeader.getBestSolution());
	        }
        }finally{
            // Closes the outer timer on every path, including exceptions raised by the reads, the
            // solver or the user exit.
            cat.endTimer("getPromiseNodes");
        }
    }

    /**
     * Populate Best Path for Multi Hops.
     */
    private static void preprocessMultiHopLines (YFSContext oEnv, YFSPromiseHeader oPromiseHeader) {
        // Collects, for each product line and its supporting lines, the address data of active
        // nodes that hold positive supply and still lack a multi-hop path, then asks the
        // multi-stop transfer manager to fill in best paths for them; with multi-hop off it ends
        // the timer and returns at once, since there is no finally block.
        cat.beginTimer("preprocessMultiHopLines");
        if (!oPromiseHeader.isMultiHopAllowed()) {
            cat.endTimer("preprocessMultiHopLines");
            return;
        }
        // Keys are the promise lines themselves; each value lists the address data objects still
        // needing a best path for that line.
        Map<YSCBestPathLine, List<YCPAddressData>> mapPromiseLineToAddressData =
            new HashMap<YSCBestPathLine, List<YCPAddressData>>();
        // get the address data for the lines.
        Iterator iLines = oPromiseHeader.getColPromiseProdLine().iterator();
        // Only top-level product lines are walked here; supporting lines are reached by the
        // recursion inside populateMultiHopAddressDataForLine.
        while (iLines.hasNext()) {
            YFSPromiseProdLine oLine = (YFSPromiseProdLine)iLines.next();
            populateMultiHopAddressDataForLine(oEnv,oPromiseHeader,mapPromiseLineToAddressData,oLine);
        }
        // populate the address data with the best path.
        YFSPromiseMultiStopTransferManager.getInstance().populateBestPath(oEnv,
                                                 oPromiseHeader.getFulfillmentNetworkGraph(),
                                                 oPromiseHeader.getEnterpriseCode(),
                                                 mapPromiseLineToAddressData);

        // Debug-only dump of each line with its address data and the best path now set on that
        // data.
        if (cat.isDebugEnabled()) {
            cat.debug("Promise lines and their best paths");
            Iterator iList = mapPromiseLineToAddressData.keySet().iterator();
            while(iList.hasNext()) {
                YSCBestPathLine oLine = (YSCBestPathLine)iList.next();
                Iterator iAddr = mapPromiseLineToAddressData.get(oLine).iterator();
                while(iAddr.hasNext()) {
                    YCPAddressData data = (YCPAddressData)iAddr.next();
                    cat.debug("LineId:"+ oLine.getLineId() + ", Data[" +
                            data + "], BestPath=" + data.getBestPath());
                }
            }
        }
        cat.endTimer("preprocessMultiHopLines");
    }

    private static void getAvailabilityExternally(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSGetExternalAvailabilityUE ue) throws YFSUserExitException{
        // The property key is the enterprise code plus ".IsAvailabilityExternal", so enterprise E1
        // reads E1.IsAvailabilityExternal; only the exact value "Y" turns on the external call.
        String sAvailaExternal=(YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode()+"."+"IsAvailabilityExternal"));
        if(!YFCCommon.isVoid(sAvailaExternal) && sAvailaExternal.equals("Y") && ue!=null){
            // A template for this exit is required; without one the call fails with error YFS10430
            // naming the exit, before the exit is invoked.
            YFCDocument sUETemplateXML=YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.getExternalAvailability.class");
            if(YFCCommon.isVoid(sUETemplateXML)){
                throw new YFCException("YFS10430","yfs.ue.getExternalAvailability.class");
            }
            YFCDocument fIOutput=null;
            // The request XML is shaped by the template's root element, and the exit's response
            // document is loaded straight into the header as its best solution.
            YFCElement inputXML = oPromiseHeader.getXMLForExternalAvailability(sUETemplateXML.getDocumentElement());
            fIOutput=YFCDocument.getDocumentFor(
                                 ue.getExternalAvailability(oEnv.getEnvironment(),inputXML.getOwnerDocument().getDocument()));
            oPromiseHeader.setBestSolutionFromXml(fIOutput);
            return;
        }
    }

    private static void populateMultiHopAddressDataForLine(YFSContext oEnv,
                                      YFSPromiseHeader oPromiseHeader,
                                      Map<YSCBestPathLine, List<YCPAddressData>> mapPromiseLineToAddressData,
                                      YFSPromiseProdLine oLine) {
        // The timer name carries the line id, so each recursive call gets its own timer; there is
        // no early return, so the matching endTimer below always runs.
        cat.beginTimer("populateMultiHopAddressDataForLine~" + oLine.getLineId());
        Map<String,YFSPromiseProdItem> mapLineToPromiseItem = oPromiseHeader.getPromiseProdItemMap();
        // The item map is keyed by the header's composite key of item id, unit of measure and
        // product class; a line whose item has no entry adds nothing and its supporting lines are
        // not visited either.
        String sKey = oPromiseHeader.getPromiseItemKey(oLine.getItem_Id(),
                                                       oLine.getUom(),
                                                       oLine.getProduct_Class());
        YFSPromiseProdItem oPromiseItem = mapLineToPromiseItem.get(sKey);

        if (oPromiseItem != null) {
            // Tracks nodes already handled for this line, so several supply records at one node
            // yield a single address data entry.
            Set<String> setNodesConsidered = new HashSet<String>();
            Iterator<YFSPromiseSupply> iSupplies = oPromiseItem.getColPromiseSupply().iterator();
            while (iSupplies.hasNext()) {
                YFSPromiseSupply oSupply = iSupplies.next();
                // Supplies with zero or negative available quantity cannot fill the line and are
                // skipped. For example, supplies N1 qty 5, N1 qty 3, N2 qty 0 give one entry for
                // N1 and none for N2.
                if (oSupply.getAvailableQty() <= 0) {
                    continue;
                }
                String sNodeKey = oSupply.getShipnode_Key();
                if (setNodesConsidered.contains(sNodeKey)) {
                    continue;
                }
                // Only nodes in the line's active set are used; a node outside that set is not
                // marked as considered, so it is tested again for each of its supply records.
                if (oLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(sNodeKey)) {
                    setNodesConsidered.add(sNodeKey);
                    // Creates the header's node entry on first use, so later steps find the same
                    // node object.
                    YFSPromiseNode oNode = oPromiseHeader.getWithCreatingPromiseNode(sNodeKey);
                    YCPAddressData oAddr = oNode.getAddressData(oEnv, oPromiseHeader, oLine);
                    // Address data that already has its multi-hop data loaded needs no new path
                    // and is left out of the map.
                    if (oAddr.isMultiHopLoaded()) {
                        continue;
                    }
                    // The list for a line is created lazily, so lines with no qualifying node
                    // never appear in the map.
                    List listAddressData = mapPromiseLineToAddressData.get(oLine);
                    if (listAddressData == null) {
                        listAddressData = new ArrayList();
                        mapPromiseLineToAddressData.put(oLine, listAddressData);
                    }
                    listAddressData.add(oAddr);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Line's address data added");
                        cat.debug("Line: "+oLine);
                        cat.debug("Address Data: "+oAddr);
                    }
                }
            }
            // Supporting lines such as replenishment lines travel their own routes, so their
            // address data is collected under their own keys by recursion.
            if (oLine.getPromiseLineExtension().getSupportingLines() != null) {
                Iterator iSupport = oLine.getPromiseLineExtension().getSupportingLines().iterator();
                while (iSupport.hasNext()) {
                    populateMultiHopAddressDataForLine(oEnv,
                                                       oPromiseHeader,
                                                       mapPromiseLineToAddressData,
                                                       (YFSPromiseProdLine)iSupport.next());
                }
            }
        }
        cat.endTimer("populateMultiHopAddressDataForLine~" + oLine.getLineId());
    }

    private static void readItemNodeCost(YFSContext env,
            YFSPromiseHeader promiseHeader) {
        // Costs are loaded only when both item cost and landed cost are in use; the call then
        // works on the whole header rather than a single line.
        if(!promiseHeader.isItemCostUsed() || !promiseHeader.isLandedCostUsed())
            return;
        YFSPromiseItemCost.loadItemNodeCost(promiseHeader, null, -1.0);
    }

    /* To print lines
     */
    private static void printLines(YFSPromiseHeader oPromiseHeader){
        // Debug aid: prints each line whose choices were generated in this trial, just before the
        // solver runs.
        cat.debug("Summary of all lines and choices before entering solver :");
        for(Iterator i =  oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
            YFSPromiseLine   oPromiseLine= (YFSPromiseLine)i.next();
            if(!oPromiseLine.getPromiseLineExtension().isChoicesGenerated())
                continue;
            cat.debug(oPromiseLine.toString());
        }
    }


    private static void fillUpSourcingRulesInLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader){
        // Works on a copy so lines used only for finding nodes can be added without changing the
        // header's own line collection.
        List promiseLines = new ArrayList(oPromiseHeader.getColPromiseLine());

        // Add sourcing rule also to lines who are only used for finding nodes.
        if(oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode()!=null
                && oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode().size() > 0)
        promiseLines.addAll(oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode());

        // Service request ids are handed out in iteration order starting at 1; for lines [product,
        // service, service] the two service lines get "1" and "2", and summary lines get none.
        int serviceRequestId=1;
        for(Iterator i = promiseLines.iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine =(YFSPromiseLine)i.next();
            if (oPromiseLine.isSummaryLine())
                continue;
            // Summary lines are skipped here; every other line has its choices expanded first,
            // before any resource pools are read.
            YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, oPromiseLine);
            if(!oPromiseLine.isMerchandiseLine()){
                // Non-merchandise lines are treated as service lines: their skill sets are needed
                // before resource pools can be filtered by skill.
                fillUpSkillSetsInPromiseLine(oEnv, oPromiseHeader, oPromiseLine);
                oPromiseLine.getPromiseLineExtension().setServiceRequestId(String.valueOf(serviceRequestId));
                serviceRequestId++;
            }
        }
        // Resource pools are read only when there are service items; this must run before the
        // postponed expansions below.
        if(oPromiseHeader.getColPromiseSrvcItem().size() >0)
            readResourcePools(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseSrvcItem());

        // lookup the enterprise organization
        YCPFactory.getCache(oEnv).getOrganization(oEnv,oPromiseHeader.getEnterpriseCode());

        // Second pass for lines whose expansion was postponed, now that resource pools are known;
        // unlike the first pass, summary lines are not skipped here.
        for(Iterator i = promiseLines.iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine =(YFSPromiseLine)i.next();
            if(oPromiseLine.getPromiseLineExtension().isPostponedExpansion()){
                YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, oPromiseLine);
            }
        }
        // The property key is the enterprise code plus ".UseSrcWindowForOptimization"; only an
        // exact "Y" turns the option on, and a missing property turns it off.
        String sUseSrcWindowForOpt = YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode() + ".UseSrcWindowForOptimization");
        oPromiseHeader.setUseSrcWindowForOpt(YFCCommon.equals("Y",sUseSrcWindowForOpt));
    }

    private static void fillUpSkillSetsInPromiseLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseLine oPromiseLine){
        // The cast requires a service line; callers pass only non-merchandise lines.
        YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine)oPromiseLine;
        // Aggregate service lines get no skills; for the rest, the service item's skills for the
        // line's item object list are appended to the line's skill set list.
        if(!oSrvcLine.isAggregateServiceLine()){
            YCMItemFactory oItemMgr =  YCMFactory.getInstance().getItemFactory();
            YFS_Item oSrvcItem = oItemMgr.getItemDetails(oEnv,  oPromiseLine.getPromiseHeader().getEnterpriseCode(),
                    oPromiseLine.getItem_Id(), oPromiseLine.getProduct_Class(), oPromiseLine.getUom());
            Set colSkills = null;
            colSkills = oSrvcItem.getSkills(oEnv , oSrvcLine.getItemObjectList());
            oSrvcLine.addSkillSetList(colSkills);
        }
    }

    /**
     * Fill up initial source constraints for a line.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private static void fillUpInitialSourcesInLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseLine oPromiseLine,
            String purpose){
        // Sources are chosen by precedence: an explicit ship node, then an explicit node set, then
        // a distribution rule, then a proxy line, then sourcing rules or the enterprise default;
        // each earlier case returns before the later ones are tried.
        if(!YFCUtils.isVoid(oPromiseLine.getShipnode_Key())){
            oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oPromiseLine.getShipnode_Key());
            if(oPromiseLine.isMerchandiseLine()){
                YFSPromiseProdLine prodLine = (YFSPromiseProdLine)oPromiseLine;
                // A line that may be procured and names a procure-from node also gets supporting
                // lines (segment change, substitution or replenishment) in this case.
                if(prodLine.isProcurementAllowed() && !YFCUtils.isVoid(prodLine.getProcureFromNode())){
                    addSupportingLinesIfAllowed(oEnv, oPromiseHeader, prodLine);
                }
            }
            return;
        }
        // A node set is added whole to the active set, following the same procurement check as a
        // single explicit node.
        if(oPromiseLine.getShipnodeKeySet() != null){
            oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oPromiseLine.getShipnodeKeySet());
            if(oPromiseLine.isMerchandiseLine()){
                YFSPromiseProdLine prodLine = (YFSPromiseProdLine)oPromiseLine;
                if(prodLine.isProcurementAllowed() && !YFCUtils.isVoid(prodLine.getProcureFromNode())){
                    addSupportingLinesIfAllowed(oEnv, oPromiseHeader, prodLine);
                }
            }
            return;
        }
        // A distribution rule on the line becomes its only active rule; the allowed-node
        // collection at the end is not applied on this path.
        if(!YFCUtils.isVoid(oPromiseLine.getDistributionRuleId())){
            oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(oPromiseLine.getDistributionRuleId());
            return;
        }
        // Lines sourced through a proxy line get no sources here;
        // fillUpSourcingRuleInLinesRequiringProxyLine copies the proxy's sources onto them.
        if(oPromiseLine.hasProxyPromiseLineForSourcing())
            return;

        YFS_Organization oOrganization = YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());
        // Whether sourcing rules are kept at all depends on the item group code and the
        // configuration organization flags checked in areSourcingRulesDefined.
        if(areSourcingRulesDefined(oEnv, oOrganization, oPromiseLine.getItemGroupCode(), oPromiseHeader)){
            YFS_Sourcing_Rule_Header sourcingHdr = getSourcingRuleForLine(oEnv, oPromiseLine, purpose);
            // No matching rule: a troubleshooting message is recorded, a graph node gets a
            // validation failure, and merchandise lines fall back to the enterprise's default
            // distribution rule while service lines get nothing here.
            if(sourcingHdr==null) {
                oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
                        "No sourcing rule record found. Used Enterprise as : "
                        + oPromiseHeader.getEnterpriseCode());
                if(oPromiseLine.getGraphNode() != null) {
                    // Graph node specific failure
                    oPromiseLine.getGraphNode()
                    .addValidationFailures(YFSPromiseConsts.NO_SOURCING_RULE_DEFINED);
                }
                if(oPromiseLine.isMerchandiseLine())
                    oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(oOrganization.getDefault_Distribution_Rule_Id());
            }else{
                oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
                        "Sourcing rule found - sourcing rule key being used is : " +
                        sourcingHdr.getSourcing_Rule_Header_Key());
                if(cat.isDebugEnabled()){
                    cat.debug("Sourcing rule found for line - sourcing rule key being used is : "+ sourcingHdr.getSourcing_Rule_Header_Key()+
                              "line item id/key is : " + oPromiseLine.getItem_Id()+"/"+oPromiseLine.getTroubleShootingKeyIdentifier()
                              );
                }
                // The rule header is stored before expansion because
                // expandLineBasedOnSourcingRules reads it back from the line extension.
                oPromiseLine.getPromiseLineExtension().setSourcingRule(sourcingHdr);
                expandLineBasedOnSourcingRules(oEnv, oPromiseHeader, oPromiseLine);
            }
        }else{
            // Without sourcing rules, merchandise lines use the enterprise's default distribution
            // rule and service lines are just registered as service items.
            if(oPromiseLine.isMerchandiseLine())
                oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(oOrganization.getDefault_Distribution_Rule_Id());
            else
                oPromiseHeader.updateSrvcItem((YFSPromiseSrvcLine)oPromiseLine);
        }
        // Allowed nodes are added on top of the rule-based or default sources; explicit node, node
        // set and distribution rule lines returned earlier and never reach this.
        if(oPromiseLine.getAllowedNodeCollection()!=null){
            oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oPromiseLine.getAllowedNodeCollection());
        }
    }

    private static void fillUpSourcingRuleInLinesRequiringProxyLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader){
        // For each non-summary line that sources through a proxy and has no explicit ship node,
        // copies the proxy's active nodes plus all internal and external nodes of each proxy
        // distribution rule into the line's active set.
        for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
            if(oPromiseLine.isSummaryLine())
                continue;
            if(!oPromiseLine.hasProxyPromiseLineForSourcing())
                continue;
            if(!YFCUtils.isVoid(oPromiseLine.getShipnode_Key()))
                continue;
            YFSPromiseLine proxyLine = oPromiseLine.getProxyPromiseLineForSourcing();
            oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(proxyLine.getPromiseLineExtension().getActiveShipnodeKeySet());
            for(Iterator j = proxyLine.getPromiseLineExtension().getActiveDistrRuleIdSet().iterator(); j.hasNext();){
                String rule = (String)j.next();
                YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv, oPromiseHeader, proxyLine, rule);
                oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oSourcingStruct.getInternalSourcedShipNodeKeys());
                oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(oSourcingStruct.getExternalSourcedShipNodeKeys());
            }
            // When the line still has no active node and no active distribution rule, a
            // troubleshooting message records that the proxy yielded no node.
            if(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().size()==0
                    && (oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet()==null
                        || oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().size() == 0))
                oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "Proxy Line Used for this line. No Node Could be found for this line");

        }
    }

    /**
     * Get the config organization to use for sourcing
     * @param oEnv
     * @param oOrganization
     * @param oPromiseHeader
     * @return
     */
    public static YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv,
            YFS_Organization oOrganization,
            YFSPromiseHeader oPromiseHeader) {
        // With a header, the header decides the organization; the configuration lookup below runs
        // only when no header is given.
        if (oPromiseHeader != null) {
            return oPromiseHeader.getOrgForSourcing(oOrganization);
        }
        // Reads the organizations configured for the YFS_SOURCING_RULE_HDR entity; the first one
        // in the list wins, and with an empty list the passed organization is used as is.
        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().
        getOrganizationListWithEntity(oEnv, oOrganization.getOrganization_Code(), "", "", "", "YFS_SOURCING_RULE_HDR", "", "");
        YFS_Organization configOrg = oOrganization;

        if (orgConfig.getOrgList().size() > 0) {
            configOrg = (YFS_Organization)orgConfig.getOrgList().get(0);
        }
        return configOrg;
    }

    private static void populateNodesFromResourcePool(YFSPromiseSrvcLine srvcLine) {
        // Adds every resource pool node of the line's service item to the line's active node set;
        // when the item has no pools, only a troubleshooting message is recorded.
        YFSPromiseSrvcItem item = (YFSPromiseSrvcItem)srvcLine.getPromiseLineExtension().getPromiseItem();
        Collection colResourcePool = item.getColResourcePools();
        if(colResourcePool== null || colResourcePool.size()==0){
            srvcLine.getPromiseHeader().addTroubleShootMessgae(srvcLine, "No Resource Pool found");
            return;
        }
        Iterator j = colResourcePool.iterator();
        while(j.hasNext()){
            YFSPromiseResourcePool resourcePool = (YFSPromiseResourcePool)j.next();
            srvcLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(resourcePool.getNode_Key());
        }
    }

    protected static String getFulfillmentType(YFSContext oEnv,
                                               YFSPromiseLine oPromiseLine,
                                               String purpose){
        // A fulfillment type on the line wins; otherwise the configuration organization's default
        // fulfillment type is used.
        if (!YFCUtils.isVoid(oPromiseLine.getFulfillmentType())) {
            return oPromiseLine.getFulfillmentType();
        }
        YFS_Organization oRuleOrg =
            getConfigOrganizationForSourcing(oEnv, oPromiseLine.getPromiseHeader().getEnterprise(), oPromiseLine.getPromiseHeader());
        return  oRuleOrg.getDefault_Fulfillment_Type();
    }

    private static YFS_Sourcing_Rule_Header getSourcingRuleForLine(YFSContext oEnv, YFSPromiseLine oPromiseLine, String purpose){
        String classificationPurpose = null;
        String classificationPurpose2 = null;
        String classificationPurpose3 = null;
        // Builds the criteria for the rule lookup from the line and its header; the lookup itself
        // runs only when the line has ship-to person info.
        YFSSourcingRuleCriteriaStruct oSRCriteriaStruct = new YFSSourcingRuleCriteriaStruct();
        oSRCriteriaStruct.sOrganizationCode = oPromiseLine.getPromiseHeader().getEnterpriseCode();
        // The SOURCING purpose searches three levels of item classification purpose, PROCUREMENT
        // only the first, and any other purpose leaves the classification purpose null.
        if(YFCCommon.equals(purpose, "SOURCING")){
            classificationPurpose = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING;
            // Sourcing rules support three levels of item classification purpose.
            classificationPurpose2 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING2;
            classificationPurpose3 = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_SOURCING3;
            oSRCriteriaStruct.sClassificationPurposeCode2 = classificationPurpose2;
            oSRCriteriaStruct.sClassificationPurposeCode3 = classificationPurpose3;
        }
        else if(YFCCommon.equals(purpose, "PROCUREMENT"))
            classificationPurpose = YFSPromiseConsts.ITEM_CLASS_PURPOSE_PROD_PROCURE;
        oSRCriteriaStruct.sClassificationPurposeCode = classificationPurpose;
        oSRCriteriaStruct.sSellerOrgCode =oPromiseLine.getPromiseHeader().getOrganizationCode();
        oSRCriteriaStruct.sItemId =oPromiseLine.getItem_Id();
        oSRCriteriaStruct.sUOM =oPromiseLine.getUom();
        oSRCriteriaStruct.sProductClass =oPromiseLine.getProduct_Class();
        oSRCriteriaStruct.sItemGroupCode =oPromiseLine.getItemGroupCode();
        oSRCriteriaStruct.sPurpose =purpose;
        oSRCriteriaStruct.sToNodeKey = oPromiseLine.getReceiving_Node();
        String sToNodeTypeID="";
        // A receiving node supplies the node type for the criteria; with no receiving node the
        // type stays an empty string. Looking up the node also creates its entry on the header if
        // absent.
        if(!YFCCommon.isVoid(oPromiseLine.getReceiving_Node())){
          sToNodeTypeID = oPromiseLine.getPromiseHeader().getWithCreatingPromiseNode(oPromiseLine.getReceiving_Node()).getNodeObject().getNode_Type();
        }
        oSRCriteriaStruct.sNodeTypeID =sToNodeTypeID;
        oSRCriteriaStruct.sOrderSourcingClassification = oPromiseLine.getPromiseHeader().getSourcingClassification();
        // The fulfillment type comes from the line or from the configuration organization default.
        oSRCriteriaStruct.sFulfillmentType = getFulfillmentType(oEnv, oPromiseLine, "") ;
        // Without ship-to person info no rule search is made and null is returned, which
        // fillUpInitialSourcesInLine treats like a missing rule.
        if(oPromiseLine.getShipToPersonInfo()!=null){
            oSRCriteriaStruct.oShipToPersonInfo = oPromiseLine.getShipToPersonInfo();
            return YFSGetSourcingRule.getSourcingRuleHeader(oEnv, oSRCriteriaStruct);
        }
        else{
            cat.debug("Not looking for sourcing rule for line id :" + oPromiseLine.getLineId() +
                      " with recv node as: " + oPromiseLine.getReceiving_Node() + " as no address specified on the node");
            // The troubleshooting message is recorded only for lines with no support type, so
            // supporting lines skip it.
            if(YFCUtils.isVoid(oPromiseLine.getSupportType()))
                oPromiseLine.getPromiseHeader().addTroubleShootMessgae(oPromiseLine, "Skipped sourcing rule search as no address specified on line");
            return null;
        }
    }

    private static boolean expandLineBasedOnSourcingRules(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseLine oPromiseLine){
        oPromiseLine.getPromiseLineExtension().getSourcingRule();
        // Without a sourcing rule, merchandise lines can only grow through supporting lines:
        // existing replenishment lines are widened first, then new supporting lines are tried; the
        // first success sets the header's expanded flag.
        if(oPromiseLine.getPromiseLineExtension().getSourcingRule()==null){
            if(oPromiseLine.isMerchandiseLine()){
                if(expandExistingSupportingLines(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine)){
                    oPromiseHeader.setNodeSearchExpanded(true);
                    return true;
                }
                if(addSupportingLinesIfAllowed(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine)){
                    oPromiseHeader.setNodeSearchExpanded(true);
                    return true;
                }
            }
            return false;
        }
        boolean added=false;
        // Walks the sorted rule details from the line's current sequence number until one detail
        // adds something or the details run out; on success the sequence number is not advanced.
        // For details [N1, DR1, N2] with N1 already active, detail 0 adds nothing, the number
        // moves to 1, DR1 is added, and true is returned.
        while(!added){
            YFS_Sourcing_Rule_Detail sourcingDetail = getCurrentSourcingDetail(oPromiseLine);

            // A null detail means the sequence number has passed the last detail, which ends the
            // loop with nothing added.
            if(sourcingDetail==null)
                break;

            // A detail is used for nodes or rules only if the line needs no dynamic work order or
            // the detail allows work order creation.
            if(!oPromiseLine.requiresDynamicWorkOrder() ||
                    YFCCommon.equals(sourcingDetail.getWork_Order_Creation_Allowed(),"Y")){
                if(!YFCUtils.isVoid(sourcingDetail.getFROM_Node_Key()) &&
                        !oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(sourcingDetail.getFROM_Node_Key())){

                    YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,sourcingDetail.getFROM_Node_Key());
                    // When a work order is required, the node itself must allow work order
                    // creation too; a node that cannot be found does not block the add.
                    if(!oPromiseLine.requiresDynamicWorkOrder() || oNode==null || YFCCommon.equals(oNode.getWork_Order_Creation_Allowed(),"Y"))
                        if(oPromiseLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(sourcingDetail.getFROM_Node_Key())){
                            oPromiseHeader.setNodeSearchExpanded(true);
                            added =true;
                        }
                }else if(!YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id()) &&
                        !oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().contains(sourcingDetail.getDistribution_Rule_Id())){
                    oPromiseLine.getPromiseLineExtension().addDistrRuleToActiveSet(sourcingDetail.getDistribution_Rule_Id());
                    oPromiseHeader.setNodeSearchExpanded(true);
                    added=true;
                }
            }
            // if no node/ distribution group found then look for supporting lines for this sourcing detail.
            if(!added && oPromiseLine.isMerchandiseLine()){
                // look for any supporting lines already added for this promise line and assign them
                if(expandExistingSupportingLines(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine)){
                    added = true;
                    oPromiseHeader.setNodeSearchExpanded(true);
                }
            }
            if(!added && oPromiseLine.isMerchandiseLine()){
                // look for support like replenishment, workorder, substitution etc.
                if(addSupportingLinesIfAllowed(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine)){
                    added = true;
                    oPromiseHeader.setNodeSearchExpanded(true);
                }
            }
            // Nothing came from this detail, so the next detail is examined on the next loop turn
            // and on later calls.
            if(!added)
                oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo() + 1);
        }
        return added;
    }

    private static boolean expandExistingSupportingLines(YFSContext oEnv,
            YFSPromiseHeader promiseHeader,
            YFSPromiseProdLine line){
        // Only replenishment supporting lines are widened, each through its own sourcing rule
        // details; the first one that grows returns true.
        if(line.getPromiseLineExtension().getSupportingLines()==null || line.getPromiseLineExtension().getSupportingLines().size() <=0)
            return false;
        for(Iterator i = line.getPromiseLineExtension().getSupportingLines().iterator(); i.hasNext();){
            YFSPromiseProdLine supportingLine = (YFSPromiseProdLine)i.next();
            if(!YFCUtils.equals(supportingLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
                continue;
            if(expandLineBasedOnSourcingRules(oEnv, promiseHeader, supportingLine)){
                return true;
            }
        }
        return false;
    }

    private static YFS_Sourcing_Rule_Detail getCurrentSourcingDetail(YFSPromiseLine oPromiseLine){
        // Returns the detail at the line's current sequence number in the rule's sorted detail
        // list; with three details and sequence 3 it returns null, which ends the detail walks.
        YFS_Sourcing_Rule_Header sourcing = oPromiseLine.getPromiseLineExtension().getSourcingRule();
        if(sourcing ==null)
            return null;
        List details = sourcing.getSortedSourcingRuleDetailList();
        if(details.size() > oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo())
            return (YFS_Sourcing_Rule_Detail)details.get(oPromiseLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo());
        return null;
    }

    /**
     * Add all the supporting lines if the flags and configuration allows, in the order of preference.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private static boolean addSupportingLinesIfAllowed(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // Tries segment change work orders, then substitutions, then replenishment, stopping at
        // the first kind that adds nodes or lines; assembly work orders are not part of this
        // chain.
        boolean added=false;
        // create segment change workorders if possible
        added=addSegmentChangeWorkOrderLine(oEnv, oPromiseHeader, oPromiseLine);
        if(added)
            return added;
        // add substitution if possible
        added=addSubstituteLines(oEnv, oPromiseHeader, oPromiseLine);
        if(added)
            return added;
        // add replen if possible
        added = addReplenSupportingLinesIfAllowed(oEnv, oPromiseHeader, oPromiseLine);
        return added;
    }

    /**
     * Add an assembly work order supporting line if the flags and configuration allows.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private static boolean addAssemblyWorkOrderLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // Needs both the header's and the line's work order flags, a non-summary line and a line
        // that can be built through assembly; an existing work order supporting line is reused,
        // otherwise one is created.
        boolean added=false;
        // create workorders if possible
        if (!oPromiseHeader.isTryWorkOrderCreation() || !oPromiseLine.isWorkOrderCreationAllowed())
            return false;

        if(oPromiseLine.isSummaryLine())
            return false;
        if(!oPromiseLine.canCreateThroughassembly())
            return false;

        // Get supporting work order line. If already added then use that otherwise create a new line.
        YFSPromiseProdLine supportLine = getSupportingAssemblyLine(oEnv, oPromiseLine);

        if(supportLine!=null){
            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, supportLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_WO);
            // Component lines under the work order line get the same active nodes, so each
            // component is sourced from the nodes where assembly can happen.
            synchSupportingCompLineNodes(supportLine);
        }else{
            supportLine =  createSupportingAssemblyLine(oEnv, oPromiseHeader, oPromiseLine);
            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, supportLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_WO);
            synchSupportingCompLineNodes(supportLine);
            if(added)
                added=true;
        }
        return added;
    }

    private static void synchSupportingCompLineNodes(YFSPromiseProdLine supportLine){
        // Copies the support line's whole active node set into each of its summary children; nodes
        // already active on a child are added again through the same set call.
        Collection col = supportLine.getSummaryLineChildren();
        for(Iterator i = col.iterator(); i.hasNext();){
            YFSPromiseProdLine line = (YFSPromiseProdLine)i.next();
            line.getPromiseLineExtension().addShipNodeKeyToActiveSet(supportLine.getPromiseLineExtension().getActiveShipnodeKeySet());
        }
    }

    /**
     * Add a segment change work order supporting line if the flags and configuration allows.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private static boolean addSegmentChangeWorkOrderLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // Needs both header and line segment change flags, segment type MTC and a non-summary
        // line; the existing segment change supporting line is reused when present.
        boolean added=false;
        // create workorders if possible
        if (!oPromiseHeader.isTrySegmentChangeWorkOrderCreation() || !oPromiseLine.isSegmentChangeAllowed())
            return false;
        // only for the MTC segment type
        if(!YFCUtils.equals(oPromiseLine.getSegmentType(), YFSPromiseConsts.SEG_TYPE_MTC))
            return false;

        if(oPromiseLine.isSummaryLine())
            return false;
        // Get supporting work order line. If already added then use that otherwise create a new line.
        YFSPromiseProdLine supportLine = getSupportingSegChangeLine(oEnv, oPromiseLine);

        if(supportLine!=null){
            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, supportLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE);
        }else{
            supportLine =  createSupportingSegChangeLine(oEnv, oPromiseHeader, oPromiseLine);
            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, supportLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE);
            if(added)
                added=true;
        }
        return added;
    }

    private static boolean addSubstituteLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // Substitution must be allowed on both the header and the line; otherwise no associations
        // are read.
        if(!oPromiseHeader.isSubstitutionAllowed() || !oPromiseLine.isSubstitutionAllowed())
            return false;

        // get all the substitutions for the line

        List substituteItems = oPromiseLine.getAllSubstituteItemAssociations();

        // sort the substitutions by priority

        if (substituteItems != null) {
            // Sorted so lower priority values come first; priorities 3, 1, 2 are tried in the
            // order 1, 2, 3.
            Collections.sort(substituteItems, new YFSPromiseEngine.PromiseItemSubstitutionComparator());
        }
        boolean added=false;
        // Each substitute reuses its existing supporting line for the same associated item and
        // unit of measure, or gets a new one; the loop stops at the first substitute that gains
        // nodes.
        for(int i = 0;
        substituteItems !=null && i < substituteItems.size(); i++){
        	YFS_Association association = (YFS_Association)substituteItems.get(i);
	        YFSPromiseProdLine subsLine = getSupportingSubstituteLine(oEnv, oPromiseLine, association);
	        if(subsLine!=null ){
	            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, subsLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
	        }else{
	            subsLine = createSupportingSubsLine(oEnv, oPromiseHeader, oPromiseLine, association);
	            added = addNodesToSupportLine(oEnv, oPromiseHeader, oPromiseLine, subsLine, YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
	            if(added)
	                added=true;
	        }
	        if(added)
	        	break;
        }
        return added;
    }

    private static boolean addNodesToSupportLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseProdLine supportLine, String supportType){
        // The support line counts as grown only if its active node set is larger at the end; for
        // example 2 nodes before and 3 after returns true, while re-adding known nodes returns
        // false.
        int initialNodes = supportLine.getPromiseLineExtension().getActiveShipnodeKeySet().size();
        // An explicit ship node on the original line is the only candidate for the support line.
        if(!YFCCommon.isVoid(oPromiseLine.getShipnode_Key())){
            addNodeToSupportLine(oEnv, supportLine, supportType, oPromiseLine.getShipnode_Key());
        }else{
            // Without a sourcing rule, every active node of the original line and every node of
            // its distribution rule are offered; each is kept only if addNodeToSupportLine accepts
            // it.
            if( oPromiseLine.getPromiseLineExtension().getSourcingRule() == null){
                for(Iterator  i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator(); i.hasNext();){
                    String nodeKey = (String)i.next();
                    addNodeToSupportLine(oEnv, supportLine, supportType, nodeKey);
                }
                YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, oPromiseLine.getDistributionRuleId());
                Set nodes = new HashSet<String>(oSourcingStruct.getExternalSourcedShipNodeKeys());
                nodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
                for(Iterator n = nodes.iterator(); n.hasNext();){
                    String nodeKey = (String)n.next();
                    addNodeToSupportLine(oEnv, supportLine, supportType, nodeKey);
                }

            }else{
                // With a sourcing rule, the current detail decides; no detail left means nothing
                // is added.
                YFS_Sourcing_Rule_Detail sourcingDetail = getCurrentSourcingDetail(oPromiseLine);
                if(sourcingDetail == null)
                    return false;
                // The detail itself must allow substitution for substitute lines, and work order
                // creation for work order and segment change lines.
                if(YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) &&
                        !"Y".equals(sourcingDetail.getSubstitution_Allowed()))
                    return false;
                if((YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_WO) ||
                        YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) )&&
                        !"Y".equals(sourcingDetail.getWork_Order_Creation_Allowed()))
                    return false;
                String nodeKey = sourcingDetail.getFROM_Node_Key();
                if(!YFCUtils.isVoid(nodeKey)){
	                // The detail's node is used unless the original line excludes it; excluded
	                // nodes are also skipped when the detail's distribution rule is expanded
	                // below.
	                if(oPromiseLine.getExcludedShipNodeCollection()!=null && oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey))
	                    return false;
	                addNodeToSupportLine(oEnv, supportLine, supportType, nodeKey);
                }else {
                    if(!YFCUtils.isVoid(sourcingDetail.getDistribution_Rule_Id())){
                        YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, sourcingDetail.getDistribution_Rule_Id());
                        Set nodes = new HashSet<String>(oSourcingStruct.getExternalSourcedShipNodeKeys());
                        nodes.addAll(oSourcingStruct.getInternalSourcedShipNodeKeys());
                        for(Iterator n = nodes.iterator(); n.hasNext();){
                            nodeKey = (String)n.next();
                            if(oPromiseLine.getExcludedShipNodeCollection()!=null && oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey))
                                continue;
                            addNodeToSupportLine(oEnv, supportLine, supportType, nodeKey);
                        }
                    }
                }
            }
        }
        int finalNodes = supportLine.getPromiseLineExtension().getActiveShipnodeKeySet().size();
        if(finalNodes > initialNodes)
            return true;
        return false;
    }

    private static void addNodeToSupportLine(YFSContext oEnv, YFSPromiseProdLine supportLine, String supportType, String nodeKey){
        // The node must allow the kind of support: substitution for substitute lines, work order
        // creation for work order and segment change lines; any other support type adds nothing.
        YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);
        if(YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)){
            if("Y".equals(node.getSubstitution_Allowed()))
                supportLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(nodeKey);
        }else{
            if( ( YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_WO) ||
                  YFCUtils.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE) )
                && "Y".equals(node.getWork_Order_Creation_Allowed()))
                    supportLine.getPromiseLineExtension().addShipNodeKeyToActiveSet(nodeKey);

        }
    }

    private static boolean addReplenSupportingLinesIfAllowed(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // Procurement must be allowed on both header and line.
        if(!oPromiseHeader.isProcurementAllowed() || !oPromiseLine.isProcurementAllowed())
            return false;
        boolean lineAdded = false;
        // Without a sourcing rule, each active node that allows procure-to-ship, has no
        // replenishment line into it yet, and either permits procurement across legal entities or
        // needs no separate purchasing document gets a new replenishment line receiving into it.
        if(oPromiseLine.getPromiseLineExtension().getSourcingRule() == null){
            // no sourcing rules so pick up everything.
            for(Iterator i = oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().iterator(); i.hasNext();){
                String nodeKey = (String)i.next();
                YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);
                if("Y".equals(node.getProcure_To_Ship_Allowed()) &&
                        !lineHasReplenSupportFromNode(oPromiseLine, node) &&
                           ( oPromiseHeader.isProcurementIntoDiffLegalEntityAllowed()
                                  || !YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv,
                                                                             node.getShip_Node(),
                                                                             node.getOwner_Key(),
                                                                             oPromiseHeader.getOrganizationCode(),
                                                                             oPromiseHeader.getEnterpriseCode()) ) ){
                    YFSPromiseProdLine support =  createSupportingReplenLine(oEnv, oPromiseHeader, oPromiseLine, node);
                    // A null result means the line was past its ship or delivery end, or no
                    // procurement source could be found, so that node adds nothing.
                    if(support!=null)
                        lineAdded=true;
                }
            }
            return lineAdded;
        }
        // With a sourcing rule, only the current detail's node is considered, and only if the
        // detail allows procure-to-ship, the node is not excluded, the node allows procure-to-ship
        // and has no replenishment line yet.
        YFS_Sourcing_Rule_Detail sourcingDetail = getCurrentSourcingDetail(oPromiseLine);
        if(sourcingDetail == null)
            return false;
        if("Y".equals(sourcingDetail.getProcure_To_Ship_Allowed())){
            String nodeKey = sourcingDetail.getFROM_Node_Key();
            if(YFCUtils.isVoid(nodeKey))
                return false;
            if(oPromiseLine.getExcludedShipNodeCollection()!=null && oPromiseLine.getExcludedShipNodeCollection().contains(nodeKey))
                return false;
            YFS_Ship_Node node = YCPFactory.getCache(oEnv).getShipNode(oEnv,nodeKey);
            if("Y".equals(node.getProcure_To_Ship_Allowed()) &&
                    !lineHasReplenSupportFromNode(oPromiseLine, node)){
                YFSPromiseProdLine support =  createSupportingReplenLine(oEnv, oPromiseHeader, oPromiseLine, node);
                if(support!=null)
                    return true;
            }
        }else
            return false;
        return false;
    }

    /**
     * Adds a replenishment line required by one or more lines in oPromiseHeader.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     * @param node
     * @return
     */
    private static YFSPromiseProdLine createSupportingReplenLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine,
            YFS_Ship_Node node){
        // Builds a replenishment line that carries the same item into the given node for the
        // original line's total required quantity, excluding the original's excluded procurement
        // nodes.
        YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
        YTimestamp now = oPromiseHeader.getNow();
        newLine.setItem_Id(oPromiseLine.getItem_Id());
        newLine.setUom(oPromiseLine.getUom());
        newLine.setProduct_Class(oPromiseLine.getProduct_Class());
        newLine.setReceiving_Node(node.getShipnode_Key());
        newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN);
        newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
        newLine.setExcludedShipNodeCollection(oPromiseLine.getExcludedProcureNodeCollection());
        //don't create the replen line if ship end date of the original request is over.
        if(oPromiseLine.getShipEndTS()!=null && oPromiseLine.getShipEndTS().before(now))
            return null;
        if(oPromiseLine.getDeliveryEndTS()!=null && oPromiseLine.getDeliveryEndTS().before(now))
            return null;
        newLine.setShipEndTS(oPromiseLine.getShipEndTS());
        // The replenishment window starts now and keeps the original line's ship and delivery end
        // dates.
        newLine.setShipStartTS(now);
        newLine.setDeliveryStartTS(now);
        newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
        newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
        newLine.setPromiseHeader(oPromiseHeader);
        newLine.setSegment(oPromiseLine.getSegment());
        newLine.setSegmentType(oPromiseLine.getSegmentType());
        newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
        // The id is the original line id, "-RPL-" and the current count of supporting lines; line
        // "1" with two supporting lines already present gets "1-RPL-2".
        newLine.setLineId(oPromiseLine.getLineId() + "-RPL-" + oPromiseHeader.getColSupportingPromiseLines().size());
        newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
        newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
        newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
        // With a procure-from node, that node becomes the line's ship node; a reservation already
        // made on that node is carried over.
        if(!YFCCommon.isVoid(oPromiseLine.getProcureFromNode())){
            // carry over the reservation if it was made on the procure from node.
            if(YFCUtils.equals(oPromiseLine.getReservedNode(), oPromiseLine.getProcureFromNode())){
                newLine.setReservationDate(oPromiseLine.getReservationDate());
                newLine.setReservedNode(oPromiseLine.getReservedNode());
                // Pre-reserved quantity is total required minus quantity still to process; 10
                // required with 4 to process gives 6.
                newLine.setPreReservedQty(oPromiseLine.getTotalRequiredQty() - oPromiseLine.getToProcessQty());
            }
            newLine.setShipnode_Key(oPromiseLine.getProcureFromNode());
        }
        // Sources are looked up with the PROCUREMENT purpose, so procurement sourcing rules apply
        // to this line.
        fillUpInitialSourcesInLine(oEnv, oPromiseHeader, newLine, "PROCUREMENT");
        YFS_Node_Transfer_Schedule  transfer  =  YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, newLine.getShipnode_Key(), newLine.getReceiving_Node());
        // With no transfer schedule between the ship node and the receiving node, the carrier
        // service comes from the DEFAULT_CARRIER_SERVICE_FOR_TRANSFER rule; a rule lookup failure
        // leaves it empty.
        if(transfer==null){
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
            String sCarrierService;
            try {
                sCarrierService = YFSRuleManager.getSystemRules(oEnv,
                                                                oDataBuf,
                                                                "ORDER",
                                                                "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
            } catch (YFCException ex) {
                sCarrierService = "";
            }
            newLine.setCarrier_Service_Code(sCarrierService);
        }
        // A line with neither ship node nor sourcing rule cannot be sourced, so it is dropped here
        // with a troubleshooting message and never linked to the header.
        if(YFCCommon.isVoid(newLine.getShipnode_Key()) &&
                newLine.getPromiseLineExtension().getSourcingRule() == null){
            oPromiseHeader.addTroubleShootMessgae(oPromiseLine, "Skipped procurement into node:"+node.getShipnode_Key()+" as no procurement sourcing rule could be found. Check if this node has address specified");
            cat.debug("Skipped procurement into node:"+node.getShipnode_Key()+" as sourcing rule could not be found. Check if this node has address specified.");
            return null;
        }
        // Only a line that passed every check is linked to the original line and the header, with
        // the replenishment assignment generator set.
        oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
        newLine.setAssignmentGenerator(YFSPromiseRepelnAssgnGenerator.getInstance());
        oPromiseHeader.addSupportingPromiseLine(newLine);
        return newLine;
    }


    private static YFSPromiseProdLine getSupportingSegChangeLine(YFSContext oEnv, YFSPromiseProdLine oPromiseLine){
        YFSPromiseProdLine supportLine = null;
        // Returns the first supporting line of segment change type, or null when there is none or
        // no supporting lines at all.
        if(oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
            return null;
        for(Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator(); i.hasNext();){
            supportLine = (YFSPromiseProdLine)i.next();
            if(YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE))
                return supportLine;
        }
        return null;
    }

    private static YFSPromiseProdLine getSupportingAssemblyLine(YFSContext oEnv, YFSPromiseProdLine oPromiseLine){
        YFSPromiseProdLine supportLine = null;
        // Returns the first work order supporting line, or null when none exists.
        if(oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
            return null;
        for(Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator(); i.hasNext();){
            supportLine = (YFSPromiseProdLine)i.next();
            if(YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_WO))
                return supportLine;
        }
        return null;
    }

    private static YFSPromiseProdLine getSupportingSubstituteLine(YFSContext oEnv, YFSPromiseProdLine oPromiseLine, YFS_Association subsAssociation){
        YFSPromiseProdLine supportLine = null;
        // Matches on support type, associated item id and unit of measure; product class is not
        // compared.
        if(oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
            return null;
        for(Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator(); i.hasNext();){
            supportLine = (YFSPromiseProdLine)i.next();
            if(YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) &&
                    YFCUtils.equals(subsAssociation.getAssociatedItemID(), supportLine.getItem_Id()) &&
                        YFCUtils.equals(subsAssociation.getAssociatedUom(), supportLine.getUom()))
                return supportLine;
        }
        return null;
    }

    private static YFSPromiseProdLine createSupportingSubsLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine,
            YFS_Association subsItem){
        // Item and unit of measure come from the association; the product class comes from the
        // association's ProductClass attribute when set, otherwise from the original line.
        YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
        YTimestamp now = oPromiseHeader.getNow();
        newLine.setItem_Id(subsItem.getAssociatedItemID());
        newLine.setUom(subsItem.getAssociatedUom());
        if(!YFCCommon.isVoid((String)subsItem.getAttribute("ProductClass"))){
          newLine.setProduct_Class((String)subsItem.getAttribute("ProductClass"));
        }else{
          newLine.setProduct_Class(oPromiseLine.getProduct_Class());
        }
        newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
        newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS);
        newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
        // Past ship or delivery end dates make the substitution pointless, so null is returned
        // before the line is linked anywhere.
        if(oPromiseLine.getShipEndTS()!=null && oPromiseLine.getShipEndTS().before(now))
            return null;
        if(oPromiseLine.getDeliveryEndTS()!=null && oPromiseLine.getDeliveryEndTS().before(now))
            return null;
        // The substitute keeps the original line's windows and receiving node unchanged and gets
        // no sourcing rule of its own.
        newLine.setShipEndTS(oPromiseLine.getShipEndTS());
        newLine.setShipStartTS(oPromiseLine.getShipStartTS());
        newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
        newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
        newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
        newLine.setPromiseHeader(oPromiseHeader);
        newLine.setSegment(oPromiseLine.getSegment());
        newLine.setSegmentType(oPromiseLine.getSegmentType());
        newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
        // The id is the original line id, "-SUB-" and the current count of supporting lines.
        newLine.setLineId(oPromiseLine.getLineId() + "-SUB-"+ oPromiseHeader.getColSupportingPromiseLines().size());
        newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
        newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
        newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
        newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
        oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);

        oPromiseHeader.addSupportingPromiseLine(newLine);
        return newLine;
    }

    private static YFSPromiseProdLine createSupportingSegChangeLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(oPromiseHeader);
        YTimestamp now = oPromiseHeader.getNow();
        // A segment change line asks for the same item without a segment, by blanking segment and
        // segment type below.
        newLine.setItem_Id(oPromiseLine.getItem_Id());
        newLine.setUom(oPromiseLine.getUom());
        newLine.setProduct_Class(oPromiseLine.getProduct_Class());
        newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
        newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE);
        newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
        // Past ship or delivery end dates return null before the line is linked.
        if(oPromiseLine.getShipEndTS()!=null && oPromiseLine.getShipEndTS().before(now))
            return null;
        if(oPromiseLine.getDeliveryEndTS()!=null && oPromiseLine.getDeliveryEndTS().before(now))
            return null;
        newLine.setShipEndTS(oPromiseLine.getShipEndTS());
        newLine.setShipStartTS(oPromiseLine.getShipStartTS());
        newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
        newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
        newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
        newLine.setPromiseHeader(oPromiseHeader);
        newLine.setSegment("");
        newLine.setSegmentType("");
        newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
        newLine.setLineId(oPromiseLine.getLineId() + "-SEG-"+ oPromiseHeader.getColSupportingPromiseLines().size());
        newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
        newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
        newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
        newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
        // The original line's sourcing rule is shared, so addNodesToSupportLine applies the
        // original's current detail to this line.
        newLine.getPromiseLineExtension().setSourcingRule(oPromiseLine.getPromiseLineExtension().getSourcingRule());
        oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
        oPromiseHeader.addSupportingPromiseLine(newLine);
        return newLine;
    }

    private static YFSPromiseProdLine createSupportingAssemblyLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdLine oPromiseLine){
        // The work order line is a kit parent line for the same item, with no sourcing rule of its
        // own and an id ending in "-WO-" plus the supporting line count.
        YFSPromiseKitParentLine newLine = new YFSPromiseKitParentLine(oPromiseHeader);
        YTimestamp now = oPromiseHeader.getNow();
        newLine.setItem_Id(oPromiseLine.getItem_Id());
        newLine.setUom(oPromiseLine.getUom());
        newLine.setProduct_Class(oPromiseLine.getProduct_Class());
        newLine.setReceiving_Node(oPromiseLine.getReceiving_Node());
        newLine.setSupportType(YFSPromiseConsts.YFS_SUPPORT_TYPE_WO);
        newLine.setLineOpenQty(oPromiseLine.getTotalRequiredQty());
        // Past ship or delivery end dates return null before the line is linked.
        if(oPromiseLine.getShipEndTS()!=null && oPromiseLine.getShipEndTS().before(now))
            return null;
        if(oPromiseLine.getDeliveryEndTS()!=null && oPromiseLine.getDeliveryEndTS().before(now))
            return null;
        newLine.setShipEndTS(oPromiseLine.getShipEndTS());
        newLine.setShipStartTS(oPromiseLine.getShipStartTS());
        newLine.setDeliveryStartTS(oPromiseLine.getDeliveryStartTS());
        newLine.setDeliveryEndTS(oPromiseLine.getDeliveryEndTS());
        newLine.setItemGroupCode(oPromiseLine.getItemGroupCode());
        newLine.setPromiseHeader(oPromiseHeader);
        newLine.setSegment(oPromiseLine.getSegment());
        newLine.setSegmentType(oPromiseLine.getSegmentType());
        newLine.setTagAttributeRequest(oPromiseLine.getTagAttributeRequest());
        newLine.setLineId(oPromiseLine.getLineId() + "-WO-"+ oPromiseHeader.getColSupportingPromiseLines().size());
        newLine.getPromiseLineExtension().setSupportedLine(oPromiseLine);
        newLine.setFulfillmentType(oPromiseLine.getFulfillmentType());
        newLine.setLevel_Of_Service(oPromiseLine.getLevel_Of_Service());
        newLine.setLineRequiresGiftWrap(oPromiseLine.getLineRequiresGiftWrap());
        newLine.getPromiseLineExtension().setSourcingRule(null);
        oPromiseLine.getPromiseLineExtension().addSupportingLine(newLine);
        oPromiseHeader.addSupportingPromiseLine(newLine);

        Collection componentLines = null;
        YFSPromiseKitCompLine compLine = null;
        for(Iterator i = componentLines.iterator(); i.hasNext();){
            YFS_Kit_Item kitItem = (YFS_Kit_Item)i.next();
            newLine.addComponentScheduleLine(compLine);
            oPromiseHeader.addSupportingPromiseLine(compLine);
        }
        return newLine;
    }

    private static boolean lineHasReplenSupportFromNode(YFSPromiseProdLine oPromiseLine, YFS_Ship_Node node){
        YFSPromiseProdLine supportLine = null;
        // True when a replenishment supporting line already receives into this node; the checks
        // above use it to avoid a second replenishment line into the same node.
        if(oPromiseLine.getPromiseLineExtension().getSupportingLines() == null)
            return false;
        for(Iterator i = oPromiseLine.getPromiseLineExtension().getSupportingLines().iterator(); i.hasNext();){
            supportLine = (YFSPromiseProdLine)i.next();
            if(YFCUtils.equals(supportLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) &&
                    YFCUtils.equals(supportLine.getReceiving_Node(), node.getShipnode_Key()))
                return true;
        }
        return false;
    }

    /**
     * Expand the problem by generating choices for the involved lines.
     * @param oEnv
     * @param oPromiseHeader
     */
    private static void expandProblemIfReq(YFSContext oEnv, YFSPromiseHeader oPromiseHeader){
        // Lines without an assignment in the best solution get their sources expanded.
        YFSPromiseSolution bestSolution = oPromiseHeader.getBestSolution();
        // When a solve was expected but produced no best solution, nothing is expanded and the
        // moved-down flag is not reset.
        if(bestSolution == null && oPromiseHeader.isSolveForBestSolution())
            return;
        Set<String> unavailableLineGroupIds = new HashSet<String>();
        boolean isExpandAllLines = false;
        String expandAllLines = "";
        YFCDataBuf ruleBuf = new YFCDataBuf();
        ruleBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
        String sValue = "";
        // EXPAND_ALL_LINES comes from the enterprise's system rule; any lookup failure or empty
        // value falls back to the property "<enterprise>.expandAllLines".
        try {
            sValue = YFSRuleManager.getSystemRules(oEnv,ruleBuf,"ORDER","EXPAND_ALL_LINES");
        } 
        catch (Exception e) {
        	sValue = "";
        }
            
        if( !YFCCommon.isVoid(sValue) ){
            expandAllLines = sValue;
            
        }else{
            expandAllLines = YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode()+".expandAllLines");
        }
        boolean expandReqd=false;
        // A line needs expansion when the best solution gives it an empty-assignment reason, or
        // when there is no solution at all; the groups of such lines are recorded.
        for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
            YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
            String reason = (bestSolution != null ? bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()) : null);
            if(!YFCUtils.isVoid(reason) || bestSolution == null){
            	expandReqd=true;
                unavailableLineGroupIds.add(promiseLine.getLineGroupId());
           }
        }
        cat.debug(" expandReqd = " + expandReqd);
        if(expandReqd){
            // Optimization type "03" first widens failed non-bundle-parent lines normally; with no
            // best solution every reason is empty, so this first loop widens nothing.
            if (YFCCommon.equals(oPromiseHeader.getOptimizationType(), "03")) {
            for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
                YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
                String reason = (bestSolution != null ? bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()) : null);
                if(YFCUtils.isVoid(reason) || promiseLine.isBundleParent())
                    continue;
                promiseLine.getPromiseLineExtension().setIsSpecialExpansion(false);
                YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, promiseLine);
            }
            // With expand-all on and the sourcing rule moved down, lines that did get an
            // assignment but share a group with a failed line are widened in special mode. For
            // lines A (group G1, failed), B (G1, assigned) and C (G2, assigned), only B is
            // widened.
            if (YFCCommon.equals(expandAllLines, "Y")){
                oPromiseHeader.setExpandAllLines(true);

                if(oPromiseHeader.getHasMovedDownTheSrcRule()){
                for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
                    YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
                    String reason = (bestSolution == null ? null : bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()));
                    if(!YFCUtils.isVoid(reason) || !unavailableLineGroupIds.contains(promiseLine.getLineGroupId()))
                        continue;
                    cat.debug("expanding down the sourcing rule as expandAllLines is Y");
                    promiseLine.getPromiseLineExtension().setIsSpecialExpansion(true);
                    YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, promiseLine);
                }
                }
            }else{

                // Without expand-all, an assigned line in a failed group is widened in special
                // mode only when its current detail's sourcing template has
                // ExpandToMinimizeNumOfShipments set to "Y".
                if(oPromiseHeader.getHasMovedDownTheSrcRule()){

                    for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
                        YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
                        String reason = (bestSolution != null ? bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()) : null);
                        if(!YFCUtils.isVoid(reason) || !unavailableLineGroupIds.contains(promiseLine.getLineGroupId()))
                            continue;
                        boolean bExpandFurther = false;
                        YFS_Sourcing_Rule_Detail oCurrentSrcDtl = promiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
                        if (!YFCObject.isVoid(oCurrentSrcDtl)){

                            YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager.getInstance();

                            YFSPromiseSrcTemplate oTemplate = oSrcTemplateManager.getSourcingTemplate(oCurrentSrcDtl);
                            if (!YFCObject.isVoid(oTemplate)) {


                                String sExpandFurther = oTemplate.getAddtlAttribute("ExpandToMinimizeNumOfShipments");
                                if (YFCCommon.equals(sExpandFurther,"Y")) {

                                    cat.debug(" expanding sourcing rule as Sourcing Rule has ExpandToMinimizeNumOfShipments=Y ");
                                    bExpandFurther = true;
                                }

                                if (bExpandFurther) {
                                    cat.debug("Expanding sourcing rule further for line " + promiseLine.getLineId());
                                    cat.debug( " Is special expansion " );
                                    promiseLine.getPromiseLineExtension().setIsSpecialExpansion(true);
                                    YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, promiseLine);
                                    }

                            }
                        }
                    }
                }
            }
            }else{

                // For other optimization types, each failed line, or every line when there is no
                // best solution, has its choices expanded.
                for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
                    YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
                    String reason = (bestSolution != null ? bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()) : null);
                    if( !YFCUtils.isVoid(reason) || bestSolution == null ){
                        YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, promiseLine);
                    }
                }


               }
        }else{
            // No line needed expansion; this loop still widens any line with a reason or when the
            // solution is missing.
            for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
                YFSPromiseLine promiseLine = (YFSPromiseLine)i.next();
                String reason = (bestSolution != null ? bestSolution.getEmptyAssignmentReason(promiseLine.getLineId()) : null);
                if( YFCUtils.isVoid(reason) && bestSolution != null)
                    continue;
                YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, promiseLine);
            }

        }
        // The moved-down flag is cleared after each pass that gets this far, so it only reflects
        // moves made during the next pass.
        oPromiseHeader.setHasMovedDownTheSrcRule(false);
    }

    /**
     * Clean up for the next run. All the items and lines clear up the previous choices.
     * All variables remove all their constraints.
     * It should be like the math problem is being recreated without any information from previous trial.
     * @param oPromiseHeader
     */
    private static void cleanUpPrevTrial(YFSPromiseHeader oPromiseHeader){
        cat.debug("Entering cleanUpPrevTrial");
        // Clears everything one trial leaves behind: flags, manager and solution number on the
        // header, the item nodes, line choices and solver constraints, engine-made constraints,
        // variables, node state and shipments.
        oPromiseHeader.setNodeSearchExpanded(false);
        oPromiseHeader.setManager(null);
        oPromiseHeader.setLookForMore(true);
        oPromiseHeader.setSolutionNo(0);
        //reset all the item nodes.
        for(Iterator i = oPromiseHeader.getColPromiseProdItem().iterator(); i.hasNext();){
            YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)i.next();
            for(Iterator oIter = oPromiseItem.getColPromiseItemNode().iterator(); oIter.hasNext();)
            {
                YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode) oIter.next();
                oPromiseItemNode.reset();
            }
        }

        //reset choices for the lines
        for(Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
            oPromiseLine.clearChoices();
            oPromiseLine.getPromiseLineExtension().setChoicesGenerated(false);
            Collection x;
            x=((YCPSlvVariable)oPromiseLine).getWhenValueConstraint();
            if(x!=null)
                x.clear();
            x=((YCPSlvVariable)oPromiseLine).getWhenDomainConstraint();
            if(x!=null)
                x.clear();
        }

        // Supporting lines get the same clearing, since they take part in the solve too.
        for(Iterator i = oPromiseHeader.getColSupportingPromiseLines().iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
            oPromiseLine.clearChoices();
            oPromiseLine.getPromiseLineExtension().setChoicesGenerated(false);
            Collection x;
            x=((YCPSlvVariable)oPromiseLine).getWhenValueConstraint();
            if(x!=null)
                x.clear();
            x=((YCPSlvVariable)oPromiseLine).getWhenDomainConstraint();
            if(x!=null)
                x.clear();
        }
        // clear all the engine created constraints.
        for(Iterator i = oPromiseHeader.getEngineCreatedConstraints().iterator(); i.hasNext();){
            YCPSlvConstraint constr = (YCPSlvConstraint)i.next();
            constr.clearAllVariables();
        }
        oPromiseHeader.getEngineCreatedConstraints().clear();

        // Variables are set up again after the constraints are cleared, so the next trial starts
        // from an empty problem.
        oPromiseHeader.initializeVariablesToSolve();
        //get all the nodes ready for the next run.
        for(Iterator i = oPromiseHeader.getPromiseNodes().iterator(); i.hasNext();){
            YFSPromiseNode node = (YFSPromiseNode)i.next();
            node.getReadyForNextRun();
        }
        oPromiseHeader.clearPromiseShipments();
    }

    /**
     * Read all the services( Resource pools and capacity for the services).
     * @param oEnv
     * @param oPromiseHeader
     * @param colSrvcItems
     */
    private static void readServices(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            Collection colSrvcItems){
        // Pools are read before capacity because readCapacity works on the pools and service lines
        // collected by readResourcePools.
        readResourcePools(oEnv, oPromiseHeader, colSrvcItems);
        readCapacity(oEnv, oPromiseHeader, colSrvcItems);
    }

    /**
     * Read collection of resource pool given the list of service items.
     * For every promise line(service) there is a list of resources(nodes) that can service it.
     */
    private static void readResourcePools(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            Collection colSrvcItems){
        // For each service item, finds its resource pools and keeps a pool only if at least one
        // service line of any item has its needed skills there; the try/finally always ends the
        // timer.
        cat.beginTimer("readResourcePools");
        try{
            for(Iterator i = colSrvcItems.iterator(); i.hasNext();){
                YFSPromiseSrvcItem oPromiseItem = (YFSPromiseSrvcItem)i.next();
                // find resource pools for this item.
                Collection c = YFSPromiseEngineSrvcReads.findResourcePools(oEnv,oPromiseHeader, oPromiseItem);
                // A null pool collection records a troubleshooting message and moves on to the
                // next item.
                if(c==null){
                    oPromiseHeader.addTroubleShootMessgae(null, "No resource pool found for item - "+ oPromiseItem.getItem_Id());
                    continue;
                }
                //for each resource pool found build up a valid list of promise lines its can service.
                for(Iterator j = c.iterator(); j.hasNext();){
                    YFS_Res_Pool oResourcePool= (YFS_Res_Pool)j.next();
                    boolean bIsValidResourcePool = checkIfResourcePoolCanServiceLines(oEnv, oPromiseHeader, colSrvcItems, oResourcePool);
                    if(bIsValidResourcePool){
                    	// The pool's node gets a header entry before the pool wrapper is fetched
                    	// from the header and linked to this item's lines.
                    	oPromiseHeader.getWithCreatingPromiseNode(oResourcePool.getNode_Key());
                        YFSPromiseResourcePool effectiveResourcePool = oPromiseHeader.getAndAddIfReqResourcePool(oResourcePool);
                        //check if this resource pool can service the lines of this item called from the outside loop.
                        populateValidResourcePoolCollection(oEnv, oPromiseHeader, oPromiseItem, effectiveResourcePool);
                        oPromiseItem.addResourcePool(effectiveResourcePool);
                        cat.debug("Adding resource pool: "+ oResourcePool.getResource_Pool_Id()+", for item: "+ oPromiseItem.getItem_Id());
                    }
                }
            }
        } finally{
            cat.endTimer("readResourcePools");
        }
    }

    private static void populateValidResourcePoolCollection(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseSrvcItem oSrvcItem, YFSPromiseResourcePool effectiveResourcePool){
        // A service line is linked to the pool only if the pool has the line's skills and services
        // the line's item; the link is made in both directions.
        Collection colSrvcLines = oSrvcItem.getColPromiseLines();
        for(Iterator j = colSrvcLines.iterator(); j.hasNext();){
            // for every service lines.
            YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine)j.next();
            boolean bValidResPool = doesResourcePoolHaveSkillSetNeeded(oEnv, oSrvcLine, effectiveResourcePool.getResourcePool());
            if(bValidResPool){
                if(doesResourcePoolServiceItem(oEnv, effectiveResourcePool.getResourcePool(), oSrvcLine))
                {
                    oSrvcLine.getPromiseLineExtension().addValidResourcePool(effectiveResourcePool);
                    // add this service line to colServiceLines
                    effectiveResourcePool.addToColServiceLine(oSrvcLine);
                }

            }
        }
    }

    /**
     *Read all the resource pool capacities.
     *      1> Get all the resource pool previously looked up for this item.
     *      2> Read capacities for them.
     */
    private static void readCapacity(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            Collection colSrvcItems){
    	cat.beginTimer("readCapacity");
    	try{
	        Collection c = oPromiseHeader.getResourcePools();
	        // With no service lines nothing is read; the finally block still ends the timer.
	        if(oPromiseHeader.getColPromiseSrvcLine().size() ==0)
	            return;
	        // Capacity is read for each pool held by the header, limited to the service lines
	        // linked to that pool.
	        for(Iterator i = c.iterator(); i.hasNext();){
	            YFSPromiseResourcePool oResourcePool = (YFSPromiseResourcePool)i.next();
	            YFSPromiseEngineSrvcReads.readCapacityAvailability(oEnv, oPromiseHeader, oResourcePool, oResourcePool.getColServiceLines());
	        }
        }finally{
	        cat.endTimer("readCapacity");
        }
    }

    private static boolean checkIfResourcePoolCanServiceLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            Collection colSrvcItems,
            YFS_Res_Pool oResPool){
        // Returns true at the first service line, across all given items, whose skills the pool
        // covers; an empty item collection gives false.
        for(Iterator i = colSrvcItems.iterator(); i.hasNext();){
            YFSPromiseSrvcItem oSrvcItem = (YFSPromiseSrvcItem)i.next();
            Collection colSrvcLines = oSrvcItem.getColPromiseLines();
            for(Iterator j = colSrvcLines.iterator(); j.hasNext();){
                YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine)j.next();
                if(doesResourcePoolHaveSkillSetNeeded(oEnv, oSrvcLine, oResPool))
                    return true;
            }
        }
        return false;
    }

    private static boolean doesResourcePoolHaveSkillSetNeeded(YFSContext oEnv, YFSPromiseLine oSrvcLine, YFS_Res_Pool oResPool){
        // A line with no skill set is served by any pool.
        if(oSrvcLine.getSkillSetList()==null || oSrvcLine.getSkillSetList().size() < 1)
            return true;

        // A line pre-assigned to this pool accepts it without any skill check.
        if(YFCCommon.equals( ((YFSPromiseSrvcLine)oSrvcLine).getPreAssignedResourcePool(), oResPool.getResource_Pool_Key())){
            return true;
        }

        // A pool with no skill list is not checked and passes; otherwise every skill of the line
        // must be among the pool's skill keys. A line needing S1 and S2 fails against a pool with
        // only S1.
        if(oResPool.getServiceSkillList() != null){
            for(Iterator i = oSrvcLine.getSkillSetList().iterator(); i.hasNext();){
                YFS_Service_Skill oSkill = (YFS_Service_Skill)i.next();
                if(!oResPool.getCollectionOfSkillKeys().contains(oSkill.getService_Skill_Key()))
                    return false;
            }
        }

        return true;
    }

    /**
     * Updates the promise item for each promise lines.
     */
    public static void updatePromiseItemList(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader){
        // Regular lines are processed before supporting lines, both through the same per-list
        // routine.
        updatePromiseItemList(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseLine());
        updatePromiseItemList(oEnv, oPromiseHeader, oPromiseHeader.getColSupportingPromiseLines());
    }

    private static void updatePromiseItemList(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            List colPromiseLine){
        // Index-based loop over the list; summary lines are not turned into items but still go
        // through the bundle check below.
        for(int i = 0; i < colPromiseLine.size(); i ++){
            YFSPromiseLine oPromiseLine =  (YFSPromiseLine)colPromiseLine.get(i);
            if(!oPromiseLine.isSummaryLine()){
	            if(oPromiseLine.isMerchandiseLine()){
	                oPromiseHeader.updateProdItem((YFSPromiseProdLine)oPromiseLine);
	            }else
	                oPromiseHeader.updateSrvcItem((YFSPromiseSrvcLine)oPromiseLine);
            }
            // A bundle parent with no support type must have children; one without children fails
            // with error YFS10273 carrying the line id, item id and unit of measure.
            if(oPromiseLine.isBundleParent() && YFCCommon.isVoid(oPromiseLine.getSupportType()) && ((oPromiseLine.getSummaryLineChildren()==null) || (oPromiseLine.getSummaryLineChildren().size()==0))){
            	YFCException ex=new YFCException("YFS10273");
                ex.setAttribute("LineId",oPromiseLine.getLineId());
                ex.setAttribute("ItemID",oPromiseLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure",oPromiseLine.getUom());
            	throw ex;
            }
        }
    }

    private static void createProductChoices(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader){
        Collection colPromiseLines = oPromiseHeader.getColPromiseProdLine();
        createPromiseLineChoices(oEnv, oPromiseHeader, colPromiseLines);
    }

    /**
     * Register the choices of all the product lines, and their supporting choices, as options on the header.
     * @param oEnv
     * @param oPromiseHeader
     */
    private static void createShipments(YFSContext oEnv, YFSPromiseHeader oPromiseHeader){
        // Registers each choice of every non-summary product line as an option on the header,
        // along with the choice's supporting choices.
        cat.beginTimer("createShipments");
        Collection colPromiseLines = oPromiseHeader.getColPromiseProdLine();
        if(colPromiseLines != null && colPromiseLines.size() > 0){
            Iterator itr = colPromiseLines.iterator();
            while(itr.hasNext()){
                YFSPromiseProdLine oLine = (YFSPromiseProdLine)itr.next();
                if(oLine.isSummaryLine())
                    continue;
                Collection colChoices = oLine.getAllChoices();
                if(colChoices != null && colChoices.size() > 0){
                    Iterator itrChoice = colChoices.iterator();
                    while(itrChoice.hasNext()){
                        YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice)itrChoice.next();
                        oPromiseHeader.registerOption(oChoice);

                        Collection colSupChoices = oChoice.getSupportingChoices();
                        if(colSupChoices != null && colSupChoices.size() > 0){
                            Iterator itrSupChoice = colSupChoices.iterator();
                            while(itrSupChoice.hasNext()){
                                YFSPromiseProdLineChoice oSupChoice = (YFSPromiseProdLineChoice)itrSupChoice.next();
                                oPromiseHeader.registerOption(oSupChoice);
                                // One level deeper, only replenishment choices under substitution
                                // choices are also registered; other nested supporting choices are
                                // not.
                                if(YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) &&
                                         oSupChoice.getSupportingChoices() != null &&
                                           oSupChoice.getSupportingChoices().size() > 0){
                                    for(Iterator itrSup2 = oSupChoice.getSupportingChoices().iterator(); itrSup2.hasNext();){
                                        YFSPromiseProdLineChoice oSupport2 = (YFSPromiseProdLineChoice)itrSup2.next();
                                        if(YFCCommon.equals(oSupport2.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
                                            oPromiseHeader.registerOption(oSupport2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        cat.endTimer("createShipments");
    }

    private static void createServiceChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader){
        // In one-service-at-a-time mode, each unsolved service line generates choices and becomes
        // the line being solved, so after the loop the last unsolved line holds that slot.
        if(oPromiseHeader.isTryOneServiceAtTime()){
            for(Iterator i = oPromiseHeader.getColPromiseSrvcLine().iterator(); i.hasNext();){
                YFSPromiseSrvcLine srvcLine = (YFSPromiseSrvcLine)i.next();
                if(!oPromiseHeader.isServiceSolved(srvcLine)){
	                srvcLine.generateChoices(oEnv);
	                if(srvcLine.requiresAdditionToSelectionStack()){
	                    oPromiseHeader.addVariablesToSolve((YCPSlvVariable)srvcLine);
	                }
	                // keep track of the service line being solved
	                oPromiseHeader.setSrvcLineBeingSolved(srvcLine);
                }
            }
        }else
            createPromiseLineChoices(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseSrvcLine());
    }

    private static void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, Collection colPromiseLines){
        for(Iterator i = colPromiseLines.iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
            // The header is attached as the line's problem before choices are generated; summary
            // lines generate choices even when they are not added to the selection stack.
            if(oPromiseLine.requiresAdditionToSelectionStack() || oPromiseLine.isSummaryLine()){
                ((YCPSlvVariable)oPromiseLine).setProblem(oPromiseHeader);
                oPromiseLine.generateChoices(oEnv);
            }
        }
    }

    private static void addToSelectionStack(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, Collection colPromiseLines){
        for(Iterator i = colPromiseLines.iterator(); i.hasNext();){
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)i.next();
            // Only lines that require it are added to the header's variables to solve.
            if(oPromiseLine.requiresAdditionToSelectionStack()){
                oPromiseHeader.addVariablesToSolve((YCPSlvVariable)oPromiseLine);
            }
        }
    }

    private static void makeItemNodeCollection(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, Collection colPromiseItem){
        if(cat.isDebugEnabled()){
            if(oPromiseHeader.isConsiderMinProcessingTime())
                cat.debug("Considering Min Processing time");
        }
        // Replenishment node pairs are gathered across all items first, then dates are fixed once
        // per pair after the loop.
        Map<String,HashSet<String>> mapNodeToNodeReplenishment = new HashMap<String,HashSet<String>>();
        for(Iterator i = colPromiseItem.iterator(); i.hasNext();){
            YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)i.next();
            // The item details are fetched per item and used for minimum processing time in
            // setMinPossibleShipDates.
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            YFS_Item oItem = oItemMgr.getItemDetails(oEnv, oPromiseHeader.getEnterpriseCode(),
                    oPromiseItem.getItem_Id(),
                    oPromiseItem.getProduct_Class(),
                    oPromiseItem.getUom());
            //generate item node collection for this item.
            makeItemNodeCollection(oEnv, oPromiseHeader, oPromiseItem, oItem);
            // reset the relevant dates for nodes
            // also get ready for replenishments.
            prepareForChoiceMaking(oEnv, oPromiseHeader, oPromiseItem, mapNodeToNodeReplenishment);
        }
        fixDatesForReplenishmentForAllNodes(oPromiseHeader, mapNodeToNodeReplenishment);

        //For Deliver-together bundles, add the relevant delivery dates to all the line components as well.
        cat.debug("Deliver Together Bundles: Add Relevant Dates");
        cat.beginTimer("addMoreRelevantDatesForDelTogether");
        // For each top-level deliver-together bundle, collects delivery dates reachable from every
        // component's nodes, then adds matching ship dates to those nodes so components can be
        // planned to arrive together.
        for (Iterator iterPromiseLines=oPromiseHeader.getColPromiseProdLine().iterator(); iterPromiseLines.hasNext(); ) {
        	YFSPromiseProdLine oPromiseLine=(YFSPromiseProdLine)iterPromiseLines.next();
        	//For all the bundle parents which are not components, check if deliver together
        	if(oPromiseLine.isBundleParent() && !oPromiseLine.isBundleComponent() && oPromiseLine.isDeliverTogetherBundle()){
                cat.beginTimer("getUniqueDatesForChild");
                Set setUniqueDeliveryDatesAcrossComponents=getUniqueDatesForChild(oEnv,oPromiseHeader,oPromiseLine,new ArrayList());
        		cat.endTimer("getUniqueDatesForChild");
        		if(cat.isDebugEnabled()){
        			cat.debug("Set of Delivery Dates: "+setUniqueDeliveryDatesAcrossComponents);
        		}
                cat.beginTimer("addDatesToDeliverTogetherChildren");
                addDatesToDeliverTogetherChildren(oEnv,oPromiseHeader,oPromiseLine,setUniqueDeliveryDatesAcrossComponents,new ArrayList());
                cat.endTimer("addDatesToDeliverTogetherChildren");
        	}
        }
        cat.endTimer("addMoreRelevantDatesForDelTogether");
    }

    private static void addDatesToDeliverTogetherChildren(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, Set setDates, Collection colNodesAdded){
		//check if line is deliver-together bundle component. If yes, look further. If no, don't go further.
    	if(oPromiseLine.isDeliverTogetherBundle()){
			Iterator iterChildren=oPromiseLine.getSummaryLineChildren().iterator();
			while(iterChildren.hasNext()){
				YFSPromiseLine oChildLine=(YFSPromiseLine)iterChildren.next();
				if(!oChildLine.isMerchandiseLine())
					continue;
				addDatesToDeliverTogetherChildren(oEnv,oPromiseHeader,(YFSPromiseProdLine)oChildLine,setDates,colNodesAdded);
			}
    	}else if(!oPromiseLine.isBundleParent()){
    		// Leaf lines work through their item nodes; colNodesAdded is shared across the whole
    		// bundle, so a node used by two components is handled once.
    		YFSPromiseProdItem oItem=(YFSPromiseProdItem)oPromiseLine.getPromiseLineExtension().getPromiseItem();
    		if(oItem!=null && oItem.getColPromiseItemNode()!=null){
    			Iterator iterNodes=oItem.getColPromiseItemNode().iterator();
    			while(iterNodes.hasNext()){
    				YFSPromiseItemNode oItemNode=(YFSPromiseItemNode)iterNodes.next();
    				if(colNodesAdded.contains(oItemNode.getShipnode_Key()))
    					continue;
    				Iterator iterDates=setDates.iterator();
    				while(iterDates.hasNext()){
    					YDate oDate=(YDate)iterDates.next();
		                YCPAddressData oAddressData=oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, oPromiseLine);
		                // The ship date for each target delivery date comes from the header's
		                // cache; on a miss it is computed from the node's address data and
		                // shipping calendar and stored for later lookups.
		                YTimestamp tsShipDate= oPromiseHeader.getShipTSForAddressData(oDate.getYTimestamp(),oAddressData);
		                if(tsShipDate==null){
		                	tsShipDate=YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS (oEnv,oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, oPromiseLine), 
														oItemNode.getPromiseNode().getNodeObject().getShippingCalendar(), null,
														oDate.getYTimestamp(),YFCCommon.equals("Y",oItemNode.getPromiseNode().getNodeObject().getUse_End_Of_Shift_Time()));
		                	oPromiseHeader.addDeliveryTSForAddressData(oDate.getYTimestamp(), oAddressData, tsShipDate);
		                }
    					// The ship date becomes a relevant date on the node, so choices can be
    					// built for it.
    					oItemNode.getPromiseNode().addRelevantDate(tsShipDate.getYDate());
    					cat.debug("DelTogether: "+oItemNode.getShipnode_Key()+" will ship on "+tsShipDate+" to get to arrive at "+oDate);
    				}
    				colNodesAdded.add(oItemNode.getShipnode_Key());
    			}
    		}
    	}
	}

    private static void makeItemNodeCollection(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdItem oPromiseItem,
            YFS_Item oItem){
        cat.beginTimer("makeItemNodeCollectionForItem");
        List colPromiseSupply = oPromiseItem.getColPromiseSupply();
        // Sorted by node, then organization, then earlier first ship date, so supplies for one
        // node and organization sit next to each other.
        Collections.sort(colPromiseSupply, new YFSPromiseEngine.PromiseSupplyComparator());

        int iStart = 0;
        int iEnd = 0;
        if(cat.isDebugEnabled()){
            cat.debug(" Making supply collection for item: " + oPromiseItem.getItem_Id());
            if(colPromiseSupply.size() == 0)
                cat.debug(" No supply records found for the item " + oPromiseItem.getItem_Id());
            else
                cat.debug(" A total of " + colPromiseSupply.size() + " records found for the above item");
        }
        // Each pass handles one run of supplies with the same node and organization, then jumps
        // past it. Sorted [N1/O1, N1/O1, N2/O1] makes the first pass cover indices 0 and 1, and
        // the next pass starts at 2.
        for(int i = 0; i< colPromiseSupply.size(); i = iEnd+1){
            iStart = i;
            iEnd = i;
            YFSPromiseSupply oSupply = (YFSPromiseSupply)colPromiseSupply.get(i);
            YFSPromiseNode promiseNode =  oPromiseHeader.getWithCreatingPromiseNode(oSupply.getShipnode_Key());
            // An existing item node for this supply is reused, otherwise a new one is created and
            // attached to the item.
            YFSPromiseItemNode oPromiseItemNode = oPromiseItem.getPromiseItemNodeForSupply(oSupply);
            if(oPromiseItemNode == null){
                oPromiseItemNode = new YFSPromiseItemNode();
                oPromiseItemNode.setPromiseNode(promiseNode);
                oPromiseItemNode.setShipnode_Key(oSupply.getShipnode_Key());
                oPromiseItemNode.setOrganization_Code(oSupply.getOrganization_Code());
                oPromiseItemNode.setPromiseItem(oPromiseItem);
                oPromiseItem.getColPromiseItemNode().add(oPromiseItemNode);
            }
            setMinPossibleShipDates(oEnv, oPromiseItemNode, oPromiseHeader, oPromiseItem, oItem, promiseNode, oPromiseHeader.getNow());

            // First and last ship dates on the item node come from the first supply of the run,
            // which has the earliest first ship date.
            oPromiseItemNode.setFirstShipDate(oSupply.getFirstShipDate());
            oPromiseItemNode.setLastShipDate(oSupply.getLastShipDate());

            // Nodes listed as holding idle assets for this item and inventory organization mark
            // the item node as an idle asset.
            List colIdleNodes = INVFactory.getCache(oEnv).getInventoryNodeControlNodesForIdleAsset(oEnv,
                    oPromiseHeader.getOrganization().getInventory_Organization_Code(),
                    oPromiseItem.getItem_Id(), oPromiseItem.getUom(), oPromiseItem.getProduct_Class());
            if(colIdleNodes.contains(oSupply.getShipnode_Key())){
                oPromiseItemNode.setIsIdleAsset(true);
            }
            oPromiseItemNode.addSupply(oSupply);
            promiseNode.addRelevantDate(oSupply.getFirstShipDate());
            // Each supply adds its first ship date and the date cache's last ship date offset by 1
            // as relevant dates on the node.
            promiseNode.addRelevantDate(oPromiseHeader.getDateCache().getDate(oSupply.getLastShipDate(), 1));

            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oPromiseHeader.getOrganizationCode());

            // The OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA rule is read with the header's
            // organization code; only "Y" makes the item node match supply by first ETA.
            String sUseEarliestETASupply= YSCFactory.getCache(oEnv).getSystemRules(oEnv,
                                                            oDataBuf,
                                                            "ORDER",
                                                            "OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA");
            oPromiseItemNode.setMatchedBasedOnFirstETA(YFCCommon.equals(sUseEarliestETASupply,"Y"));

            // Adds the following supplies while node and organization match the run's first
            // supply; the first mismatch ends the run.
            for(int j = iStart + 1; j < colPromiseSupply.size(); j++){
                YFSPromiseSupply oNextSupply = (YFSPromiseSupply)colPromiseSupply.get(j);
                if(YFCUtils.equals(oNextSupply.getShipnode_Key(), oSupply.getShipnode_Key()) &&
                        YFCUtils.equals(oNextSupply.getOrganization_Code(), oSupply.getOrganization_Code())){
                    iEnd = j;
                    oPromiseItemNode.addSupply(oNextSupply);
                    promiseNode.addRelevantDate(oNextSupply.getFirstShipDate());
                    promiseNode.addRelevantDate(oPromiseHeader.getDateCache().getDate(oNextSupply.getLastShipDate(), 1));
                }else
                    break;
            }
        }
        cat.endTimer("makeItemNodeCollectionForItem");
    }

    /**
     * @param oPromiseItemNode
     * @param oPromiseHeader
     * @param oPromiseItem
     * @param oItem
     */
    private static void setMinPossibleShipDates(YFSContext oEnv, YFSPromiseItemNode oPromiseItemNode,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdItem oPromiseItem,
            YFS_Item oItem,
            YFSPromiseNode promiseNode,
            YTimestamp tsNow) {
        // The blank service level starts at now, and now is a relevant date on the node.
        oPromiseItemNode.setMinPossibleShipDate( "", tsNow);
        promiseNode.addRelevantDate(tsNow.getYDate());
        YFS_Node_Notification_Period oPeriod = promiseNode.getNodeObject().getNodeNotificationPeriod(oEnv,tsNow.getYDate());
        //Populate minShipDate to be originally set to tsNow.
        Iterator iter = promiseNode.getMinNotificationTimeMap(oEnv).keySet().iterator();
        // Each service level in the node's minimum notification map gets its own earliest ship
        // time; a null level is stored under the empty string.
        while(iter.hasNext()){
            String sServiceLevel = (String)iter.next();
            if(YFCCommon.isVoid(sServiceLevel))
                sServiceLevel = "";
            YTimestamp minShipDate = tsNow;
            // With next notification time in use and a period defined for today, the start moves
            // to the period's next time for this level.
            if( oPromiseHeader.isConsiderNextNotificationTime() && oPeriod != null){
                //The new ship date is the next possible date , if any delay is present, it is inthe effective periods
                minShipDate = YSCEffectivePeriodHelper.getNextTS(oPeriod,
                                                                 sServiceLevel,
                                                                 tsNow,
                                                                 true);
            }
            // For the blank level with item details, the processing hours are the larger of the
            // item's and the node's minimum notification time; other levels use the node's value
            // for that level.
            if(oPromiseHeader.isConsiderMinProcessingTime("PROD")){
                long minProcessingHours = 0;
                if(YFCCommon.equals(sServiceLevel, "") && oItem != null)
                    minProcessingHours = Math.max(oItem.getMin_Notification_Time().longValue(),
                                                                                    promiseNode.getMinNotificationTime(oEnv, "").longValue());
                else
                    minProcessingHours = promiseNode.getMinNotificationTime(oEnv, sServiceLevel);
                // With a shipping calendar, the hours are added as business hours and the result
                // moves to the next working time; without one they are added as plain time, so 4
                // hours adds 14400 seconds.
                if (promiseNode.getNodeObject().getShippingCalendar() != null) {
                    minShipDate = promiseNode.getNodeObject()
                                             .getShippingCalendar()
                                             .getTSAddingBusinessHours(minShipDate, minProcessingHours, false);
                    minShipDate = promiseNode.getNodeObject()
                                             .getShippingCalendar()
                                             .getNextWorkingTS(minShipDate, false);
                } 
                else{
                    minShipDate = YTimestamp.newTimestamp(minShipDate, minProcessingHours * 3600);
                }
            }
            if (cat.isDebugEnabled())
                cat.debug(" Min ship date for node :"+ promiseNode.getNodeObject().getShip_Node() + " and Item "+
                        oPromiseItem.getItem_Id()+ " is :" + minShipDate);
            // The minimum ship time is stored per level, and its date becomes relevant on the
            // node.
            oPromiseItemNode.setMinPossibleShipDate(sServiceLevel, minShipDate);
            promiseNode.addRelevantDate(minShipDate.getYDate());
        }
    }

    private static void prepareForChoiceMaking(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseProdItem oPromiseItem,
            Map map){
        cat.beginTimer("prepareForChoiceMaking");
        try{
	        // For each line of this item and each item node it can source from, adds the line's
	        // key dates as relevant dates on the node, so choices exist for them.
	        Collection colAssociatedLines = oPromiseItem.getColPromiseLines();
	        YDate today=oEnv.getDBDate().getYDate();
	        for(Iterator i = colAssociatedLines.iterator(); i.hasNext();){
	            YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine)i.next();
	            for(int j = 0; j < oPromiseItem.getColPromiseItemNode().size(); j++){
	                YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode)oPromiseItem.getColPromiseItemNode().get(j);
	                if(canSourceFromNode(oEnv, oPromiseHeader, oPromiseLine, oPromiseItemNode.getShipnode_Key(), oPromiseItemNode.getOrganization_Code())){
	                    // Ship start or, when missing, today's database date; then delivery start
	                    // and the day before it; then the reservation date.
	                    if(oPromiseLine.getShipStartTS()!=null)
	                        oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getShipStartTS().getYDate());
	                    else
	                        oPromiseItemNode.getPromiseNode().addRelevantDate(today);
	                    if(oPromiseLine.getDeliveryStartTS()!=null){
	                        oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getDeliveryStartTS().getYDate());
	                        oPromiseItemNode.getPromiseNode().addRelevantDate(YDate.newDate(oPromiseLine.getDeliveryStartTS().getYDate(), -1));
	                    }
	                    if(oPromiseLine.getReservationDate()!=null){
	                        oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getReservationDate().getYDate());
	                    }
	                    // Replenishment lines also need dates on the receiving node: with
	                    // multi-hop they are fixed here per line, otherwise the node pair is saved
	                    // for fixDatesForReplenishmentForAllNodes.
	                    if(YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)){
	                        //Collect all possible replenishments and their dates
	                        if (oPromiseHeader.isMultiHopAllowed()) {
	                            cat.debug("Fixing replenishment dates immediately as multihop is used.");
	                            YCPAddressData data =
	                                oPromiseItemNode.getPromiseNode().getAddressData(oEnv,
	                                                                                 oPromiseHeader,
	                                                                                 oPromiseLine);
	                            fixDatesForReplen(oEnv, oPromiseHeader,
	                                              oPromiseItemNode.getPromiseNode(),
	                                              oPromiseHeader.getPromiseNode(oPromiseLine.getReceiving_Node()),
	                                              data);
	                        }
	                        else {
	                            addToNodeReplenPairMap(map, oPromiseLine.getReceiving_Node(), oPromiseItemNode.getPromiseNode());
	                        }
	                    }
	                }
	            }
	        }
        } finally{
            cat.endTimer("prepareForChoiceMaking");
        }
    }

    private static void fixDatesForReplenishmentForAllNodes(YFSPromiseHeader oPromiseHeader, Map map){
        // An empty map returns before the timer starts, so the begin/end pair stays balanced.
        if(map.size() == 0)
            return;
        cat.beginTimer("fixDatesForReplenishmentForAllNodes");
        YFSContext oEnv = oPromiseHeader.getContext();
        YFSPromiseNode fromPromiseNode = null;
        YFSPromiseNode toPromiseNode = null;
        for(Iterator i = map.keySet().iterator(); i.hasNext();){
            String toNode = (String)i.next();
            toPromiseNode = oPromiseHeader.getWithCreatingPromiseNode(toNode);
            Collection fromNodeCollection = (Collection)map.get(toNode);
            for(Iterator j = fromNodeCollection.iterator(); j.hasNext();){
                fromPromiseNode = (YFSPromiseNode)j.next();
                // Always asks for the standard transfer schedule; when the pair has no schedule,
                // the header's default carrier service is passed as well.
                boolean bUseTransferSchedule=true;
                YFS_Node_Transfer_Schedule  transfer  =  fromPromiseNode.getTransferSchedule(oEnv, toNode);
                String sCarrierService="";
                if(transfer==null){
                	sCarrierService=oPromiseHeader.getDefaultCarrierService();
                }
                YCPAddressData data=
                    YSCFactory.getCache(oEnv).getAddressData(oEnv,oPromiseHeader.getEnterpriseCode(),
                                                                  fromPromiseNode.getNode(),
                                                                  toNode,
                                                                  "",
                                                                  sCarrierService,
                                                                  bUseTransferSchedule);
                
                fixDatesForReplen(oEnv,oPromiseHeader,fromPromiseNode,toPromiseNode,data);
                cat.debug("Possible replen situation from node "+fromPromiseNode.getNode()+" to node "+toNode);
            }
        }
        cat.endTimer("fixDatesForReplenishmentForAllNodes");
	}

    private static Set getUniqueDatesForChild(YFSContext oEnv,
                                              YFSPromiseHeader oPromiseHeader,
                                              YFSPromiseLine oPromiseLine,
                                              Collection colNodesLookedAt) {
        // Returns the union of delivery dates reachable from every component node's relevant
        // dates; deliver-together lines recurse into merchandise children.
        Set setDates=new HashSet();
			if(oPromiseLine.isDeliverTogetherBundle()){
				for (Iterator iterChildren=oPromiseLine.getSummaryLineChildren().iterator(); iterChildren.hasNext(); ) {
					YFSPromiseLine oLine=(YFSPromiseLine)iterChildren.next();
					if(!oLine.isMerchandiseLine())
						continue;
					setDates.addAll(getUniqueDatesForChild(oEnv,oPromiseHeader,oLine,colNodesLookedAt));
				}
			} else if(oPromiseLine.isMerchandiseLine()){
				//Get all nodes and their relevant dates. Ensure that the correct understanding of relevant dates have been taken into account in prepareForChoiceMaking.
				YFSPromiseProdItem oItem=(YFSPromiseProdItem)oPromiseLine.getPromiseLineExtension().getPromiseItem();
				if(oItem!=null && oItem.getColPromiseItemNode()!=null){
					Iterator iterNodes=oItem.getColPromiseItemNode().iterator();
	    			while(iterNodes.hasNext()){
	    				YFSPromiseItemNode oItemNode=(YFSPromiseItemNode)iterNodes.next();
	    				Iterator iterDates=oItemNode.getPromiseNode().getRelevantDateSortedList().iterator();
	    				while(iterDates.hasNext()){
	    					YDate oDate=(YDate)iterDates.next();
			                YCPAddressData oAddressData=oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine);
	    					// Delivery dates come from the header's cache keyed by ship date, ship
	    					// node, receiving node, ship-to person key, carrier service and
	    					// transfer schedule flag; a miss is computed and stored under the same
	    					// key.
	    					YTimestamp oDeliveryDate=oPromiseHeader.getDelTSFromShipFromAndToNode(oDate.getYTimestamp(), oAddressData.getShipNode(), oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch());
					                if(oDeliveryDate==null){
					                	oDeliveryDate=YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS (oEnv,oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine), 
								  														oItemNode.getPromiseNode().getNodeObject().getShippingCalendar(), null,
								  														oDate.getYTimestamp());
					                	oPromiseHeader.addShipFromAndToNodeDelDate(oDate.getYTimestamp(), oAddressData.getShipNode(), oAddressData.getRecvNode(), oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(),oAddressData.isUseStdTransferSch(),oDeliveryDate);
					                }
	    					setDates.add(oDeliveryDate.getYDate());
	    				}
	    			}
				}
			}
			return setDates;
	}

	private static void addToNodeReplenPairMap(Map map, String toNode, YFSPromiseNode fromPromiseNode){
        // Each receiving node holds a set of source nodes, so the same source node object is
        // stored once per receiving node.
        if(!map.containsKey(toNode))
            map.put(toNode, new HashSet());
        Collection col = (Collection)map.get(toNode);
        col.add(fromPromiseNode);
    }

    private static void fixDatesForReplen(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseNode fromNode, YFSPromiseNode toNode, YCPAddressData data){
        // For each relevant date on the source node, gets the matching time at the receiving node
        // and makes that date relevant there.
        cat.beginTimer("fixDatesForReplen");
        if(cat.isDebugEnabled())
            cat.debug("Fixing dates for replenishment from "+fromNode.getNode()+" to "+toNode.getNode());
        YDate nextDate = null;
        fromNode.getNodeObject().getShippingCalendar();
        toNode.getNodeObject().getShippingCalendar();
        for(Iterator i = fromNode.getRelevantDateSortedList().iterator(); i.hasNext();){
            nextDate = (YDate)i.next();
            if(cat.isDebugEnabled())
                cat.debug("Analyzing date: "+nextDate);
                YTimestamp shipTS = null;
                // The cache key uses the ship-to person key when the address data has a ship-to
                // address, and null otherwise; the store below uses the same key.
                if(data.getShipToAddress() != null){
                    shipTS = oPromiseHeader.getDelTSFromShipFromAndToNode(nextDate.getYTimestamp(), data.getShipNode(), data.getRecvNode(), 
                													data.getShipToAddress().getPerson_Info_Key(), data.getCarrier_Service_Code(), data.isUseStdTransferSch());
                }else{
                    shipTS = 
                        oPromiseHeader.getDelTSFromShipFromAndToNode(nextDate.getYTimestamp(), 
                                                                     data.getShipNode(), 
                                                                     data.getRecvNode(), 
                                                                     null, 
                                                                     data.getCarrier_Service_Code(), 
                                                                     data.isUseStdTransferSch());
                }
                // A cache miss is computed from the transfer address data, starting at that
                // relevant date.
                if(shipTS==null)
                    shipTS=YFSTransitTimeAndDateCalculator.getEarliestShipTSForFinalNodeGivenTransferShipTS (oEnv, data, nextDate.getYTimestamp(), false, null);
                // a ship time within the day also makes the next day relevant on the receiving node
                if(!YFCCommon.equals(shipTS.getYDate().getYTimestamp(),shipTS))
                    toNode.addRelevantDate(YDate.newDate(shipTS.getYDate(),1));
                toNode.addRelevantDate(shipTS.getYDate());
                if(data.getShipToAddress() != null){
                    oPromiseHeader.addShipFromAndToNodeDelDate(nextDate.getYTimestamp(), data.getShipNode(), data.getRecvNode(),
                            data.getShipToAddress().getPerson_Info_Key(), 
                            data.getCarrier_Service_Code(), data.isUseStdTransferSch(), shipTS);
                }else{
                    oPromiseHeader.addShipFromAndToNodeDelDate(nextDate.getYTimestamp(), data.getShipNode(), data.getRecvNode(),
                            null, 
                            data.getCarrier_Service_Code(), data.isUseStdTransferSch(), shipTS);
                }
        }
        cat.endTimer("fixDatesForReplen");
    }

	public static void readInventory(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, Collection colPromiseItems){
        cat.beginTimer("readInventory");
        try{
            List sortedItemList = new ArrayList(colPromiseItems);
            boolean bSegmentExistsForItem = false;
            // Any item with a non-blank segment turns off reading across multiple items; the outer
            // loop stops once one is found.
            for (int i=0; i<sortedItemList.size() && !bSegmentExistsForItem; i++) {
                YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem)sortedItemList.get(i);
                if (oPromiseItem.getSegmentMap() != null) {
                    Iterator segmentTypeItr = oPromiseItem.getSegmentMap().keySet().iterator();
                    while (segmentTypeItr.hasNext()) {
                        String sSegmentType = (String)segmentTypeItr.next();
                        Collection segments = (Collection)oPromiseItem.getSegmentMap().get(sSegmentType);
                        if(segments != null){
                            Iterator segmentItr = segments.iterator();
                            while(segmentItr.hasNext()){
                                String sSegment = (String)segmentItr.next();
                                if(!YFCUtils.isVoid(sSegment)){
                                    oPromiseHeader.setReadAcrossMultipleItems(false);
                                    bSegmentExistsForItem = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
            // Items are sorted by item id, product class and unit of measure before the bulk and
            // per-item reads.
            Collections.sort(sortedItemList, new YFSPromiseEngine.PromiseItemComparator());
            if(oPromiseHeader.isReadAcrossMultipleItems()){
                // The bulk read runs only while multi-item reading is still on after the segment
                // check.
                YFSPromiseEngineInvReads.loadInventoryDataForMultiRead(oEnv, oPromiseHeader, sortedItemList);
            }
            for(int i=0; i<sortedItemList.size(); i++){
                YFSPromiseProdItem oPromiseItem =(YFSPromiseProdItem)sortedItemList.get(i);
                YFSPromiseEngineInvReads.readInventoryForItem(oEnv, oPromiseHeader, oPromiseItem);
                // Reservation supplies are added after each item's inventory read.
                addSuppliesFromReservation(oPromiseHeader, oPromiseItem);
            }
            // The corrections exit receives a copy of the collection in its given order, not the
            // sorted one.
            YFSPromiseUtil.callGetAvailabilityCorrections2UE(oEnv, oPromiseHeader, new ArrayList(colPromiseItems));
        } finally{
            cat.endTimer("readInventory");
        }
    }

    private static void addSuppliesFromReservation(YFSPromiseHeader promiseHeader,
            YFSPromiseProdItem promiseItem){
        Map colSupplies = new HashMap();
        // Items that already took their reservations skip this, so reservations are not added
        // twice across trials.
        if(promiseItem.getFinishedReadingReservations())
            return;
        if(promiseHeader.getColPromiseProdLine() != null && promiseHeader.getColPromiseProdLine().size() > 0){
            Iterator itr = promiseHeader.getColPromiseProdLine().iterator();
            while(itr.hasNext()){
                YFSPromiseProdLine promiseLine = (YFSPromiseProdLine)itr.next();
                for(Iterator itrRes = promiseLine.getPromiseReservations().iterator(); itrRes.hasNext();){
                    YFSPromiseSupplyImpl oSupply = (YFSPromiseSupplyImpl)itrRes.next();
                    // Gathers reservation supplies of every product line that match this item,
                    // unit of measure and product class; the first supply per order line
                    // reservation key wins.
                    if(YFCCommon.equals(oSupply.getItemID(), promiseItem.getItem_Id()) &&
                            YFCCommon.equals(oSupply.getUom(), promiseItem.getUom()) &&
                                YFCCommon.equals(oSupply.getProduct_Class(), promiseItem.getProduct_Class())){
                        if(!colSupplies.containsKey(oSupply.getOrderLineResKey()))
                            colSupplies.put(oSupply.getOrderLineResKey(), oSupply);
                    }
                }
            }
        }
        consolidateNegativeSupplies(colSupplies);
        // The item is marked finished only when something was added; with nothing left,
        // reservations are scanned again on the next trial.
        if(colSupplies.values()!=null && colSupplies.values().size() > 0){
            promiseItem.addPromiseSupplyList(new ArrayList(colSupplies.values()));
            promiseItem.setFinishedReadingReservations(true);
        }
    }

    private static void consolidateNegativeSupplies(Map mapSupplies)
    {
    	cat.debug("Inside consolidateNegativeSupplies");
        YFSPromiseSupplyImpl oCurSupply = null;
        YFSPromiseSupplyImpl oMatchSupply = null;
        List listSuppliesToRemove = new ArrayList();
        double dSupplyQty=0.0;
        // Nets each negative reservation against supplies that can be combined with it; removals
        // are collected and applied after the loops so the map is not changed while iterated.
        Iterator iterSupplies = mapSupplies.values().iterator();
        while(iterSupplies.hasNext())
        {
            oCurSupply = (YFSPromiseSupplyImpl) iterSupplies.next();
            dSupplyQty=oCurSupply.getQuantity();
            if(oCurSupply.isReservation() && YFCDoubleUtils.lessThan(dSupplyQty, 0))
            {
                Iterator iterMatching = mapSupplies.values().iterator();
                while(iterMatching.hasNext())
                {
                    oMatchSupply = (YFSPromiseSupplyImpl) iterMatching.next();
                    if(listSuppliesToRemove.contains(oMatchSupply))
                        continue;
                    // A supply already queued for removal is skipped as a match.
                    if(oCurSupply.canBeCombined(oMatchSupply, true))
                    {
                    	double dQtyDiff =  oMatchSupply.getQuantity()  + dSupplyQty;
                    	cat.debug("Negative Supply ["+oCurSupply.toString()+"]");
                    	// A positive sum lowers the matching supply and drops the negative one; -5
                    	// against +7 leaves +2.
                    	if(YFCDoubleUtils.greaterThan(dQtyDiff, 0)){
                    		cat.debug("matches all to Supply ["+oMatchSupply.toString()+"]");
                            // Modify the positive quantity
                    		oMatchSupply.setQuantity(dQtyDiff);
                            // Remove the negative supply
                    		listSuppliesToRemove.add(oCurSupply);
                    		dSupplyQty=0;
                    		break;
                    	} else if(!YFCDoubleUtils.equals(dQtyDiff, 0)){
                    		cat.debug("partially matches Supply ["+oMatchSupply.toString()+"]");
                            // Modify the negative quantity
                    		dSupplyQty = dQtyDiff;
                    		oCurSupply.setQuantity(dSupplyQty);
                            // Remove the positive supply
                    		listSuppliesToRemove.add(oMatchSupply);
                    	} else {
                    		// A sum of exactly zero drops both supplies.
                    		cat.debug("matches exactly Supply ["+oMatchSupply.toString()+"]");
                            // Remove both the supplies
                    		listSuppliesToRemove.add(oCurSupply);
                    		listSuppliesToRemove.add(oMatchSupply);
                    		dSupplyQty=0;
                    		break;
                    	}
                    }
                }
                // Remove negative supply if both quantity are not matched.
        		if(YFCDoubleUtils.lessThan(dSupplyQty, 0))
        		{
        			listSuppliesToRemove.add(oCurSupply);
        		}                
            }
        }
        for(int i=0; i < listSuppliesToRemove.size(); i++)
        {
        	//Remove the negative and positive matching supply from mapSupplies
        	mapSupplies.remove(((YFSPromiseSupplyImpl)listSuppliesToRemove.get(i)).getOrderLineResKey());
        }
    }

    /**
     * Access extractInfo, sourcingRule on the promise line and supply record to determine
     * if any supply record can used in as a source for this promise line.
     * @param oEnv
     * @param oPromiseHeader
     * @param oPromiseLine
     * @oPromiseItemNode contains the nodekey and organization code of the supply record.
     * @return
     */
    protected static boolean canSourceFromNode(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseLine oPromiseLine,
            YFSPromiseItemNode oPromiseItemNode){
       // Checks using the node key and organization code stored on the item node.
       return canSourceFromNode(oEnv, oPromiseHeader, oPromiseLine,
                                oPromiseItemNode.getShipnode_Key(),
                                oPromiseItemNode.getOrganization_Code());
    }

    protected static boolean canSourceFromNode(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader,
         YFSPromiseLine oPromiseLine,
         String shipNodeKey, String organizationCode){
        // start by qualifying that either node or organization matches in both line and supply.
        if (!YFCUtils.isVoid(oPromiseLine.getShipnode_Key()) &&
             !YFCUtils.equals(shipNodeKey, oPromiseLine.getShipnode_Key()))
            return false;
        // A line cannot be sourced from its own receiving node.
        if(YFCCommon.equals(oPromiseLine.getReceiving_Node(), shipNodeKey))
            return false;
        // An explicit node set admits exactly the nodes in it and skips every later check.
        if(oPromiseLine.getShipnodeKeySet()!=null){
            for(Iterator i  = oPromiseLine.getShipnodeKeySet().iterator(); i.hasNext();){
                String sShipNodeKey = (String)i.next();
                if(YFCCommon.equals(sShipNodeKey, shipNodeKey))
                    return true;
            }
            return false;
        }

        // A source organization must match the supply's organization, or the node owner when the
        // supply has no organization.
        if(!YFCUtils.isVoid(oPromiseLine.getSource_From_Organization())){
            if (!YFCUtils.isVoid(organizationCode)) {
                if(!YFCUtils.equals(organizationCode, oPromiseLine.getSource_From_Organization()))
                    return false;
            }else{
                YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, shipNodeKey);
                if(!YFCUtils.equals(oNode.getOwner_Key(), oPromiseLine.getSource_From_Organization()))
                    return false;
            }
        }
        // Lines needing dynamic work orders reject nodes that exist but do not allow work order
        // creation.
        if(oPromiseLine.isMerchandiseLine() && oPromiseLine.requiresDynamicWorkOrder()){
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, shipNodeKey);
            if(oNode!=null && !YFCCommon.equals(oNode.getWork_Order_Creation_Allowed(),"Y"))
                return false;
        }

        // if ordered from node is specified then no need to assess sourcing rules, just match node
        if(!YFCUtils.isVoid(oPromiseLine.getShipnode_Key()))
            return true;

        // if externally managed organization then assume that sourcing rules must have been taken care of by them
        if(!YFCUtils.isVoid(oPromiseLine.getSource_From_Organization())){
            YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, oPromiseLine.getSource_From_Organization());
            if(YFCUtils.equals("Y",oOrg.getInventory_Kept_Externally()))
                return true;
        }

        // check if the node/distribution rule for the current sourcing detail can source from this supply
        if(oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(shipNodeKey))
            return true;
        if(!YFCUtils.isVoid(oPromiseLine.getDistributionRuleId())){
            YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, oPromiseLine.getDistributionRuleId());
            if(oSourcingStruct.canSourceFromNode(shipNodeKey, organizationCode)){
                if(YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(oEnv, oPromiseLine, shipNodeKey, organizationCode)){
                    return true;
                }
            }
        }
        else{
        	// if the source is based on distance, treat the set of source as closed
        	// and do not extend the range
        	if (isDistanceConfiguredForSourcing(oPromiseLine)){
        		return false;
        	}
        	
        	for(Iterator i = oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().iterator(); i.hasNext();){
                String rule = (String)i.next();
                YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv, oPromiseHeader, oPromiseLine, rule);
                if(oSourcingStruct.canSourceFromNode(shipNodeKey, organizationCode)){
                    if(YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(oEnv, oPromiseLine, shipNodeKey, organizationCode)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true if the sourcing template of the current sourcing rule detail has a radius and radius UOM configured.
     * @param : Promise Line Details
     * @return
     */
	public static boolean isDistanceConfiguredForSourcing(YFSPromiseLine oPromiseLine) {
		// Supporting lines of type "S" with no detail of their own use the current detail of the
		// line they support.
		YFS_Sourcing_Rule_Detail sourcingDetail = oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
		if(YFCCommon.isVoid(sourcingDetail)
				&& YFCCommon.equals(oPromiseLine.getSupportType(), "S")){
			YFSPromiseLine parentLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();
			if(!YFCCommon.isVoid(parentLine))
				sourcingDetail = parentLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
		}

		// Distance is configured only when the detail needs its template read, belongs to a
		// SOURCING rule, and the template sets both Radius and RadiusUOM.
		if((!YFCCommon.isVoid(sourcingDetail) && sourcingDetail.getNeedToReadTemplate())) {
			if(YFCCommon.equals(sourcingDetail.getSourcingRuleHeader().getPurpose(),"SOURCING")){
				YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager.getInstance();
					YFSPromiseSrcTemplate oTemplate = oSrcTemplateManager.getSourcingTemplate(sourcingDetail);
					if(!YFCCommon.isVoid(oTemplate) 
							&& !YFCCommon.isVoid(oTemplate.getAddtlAttribute("Radius"))
							&& !YFCCommon.isVoid(oTemplate.getAddtlAttribute("RadiusUOM"))) {
						return true;
					}
			}
		}
		return false;
	}

	public static YFSSourcingStruct getSourcingStruct(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader,
            YFSPromiseLine oPromiseLine,
            String sDistributionRuleId){
        // The sourcing structure is read for the configuration organization chosen for sourcing,
        // with the header's item organization code.
        YFS_Organization configEnterprise = getConfigOrganizationForSourcing(oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
        YFSSourcingStruct oSourcingStruct = INVFactory.getInstance().getSourcingStructForOrganization(oEnv,
                configEnterprise.getOrganization_Code(),
                sDistributionRuleId,
                oPromiseLine.getItem_Id(),
                oPromiseLine.getUom(),
                oPromiseLine.getProduct_Class(),
                oPromiseHeader.getItemOrganizationCode());
        return oSourcingStruct;
    }

    static class PromiseSupplyComparator implements Comparator{
        public int compare(Object o1, Object o2){
            YFSPromiseSupply oPromiseSupply1 = (YFSPromiseSupply)(YFSPromiseSupply)o1;
            YFSPromiseSupply oPromiseSupply2 = (YFSPromiseSupply)(YFSPromiseSupply)o2;
            // Orders by node key, then organization code, then first ship date with the earlier
            // date first; makeItemNodeCollection relies on this to find runs of supplies for one
            // node and organization.
            int result = YFCUtils.compareStrings(oPromiseSupply1.getShipnode_Key(), oPromiseSupply2.getShipnode_Key());
            if(result !=0)
                return result;
            result = YFCUtils.compareStrings(oPromiseSupply1.getOrganization_Code(), oPromiseSupply2.getOrganization_Code());
            if(result !=0)
                return result;
            if(oPromiseSupply2.getFirstShipDate().after(oPromiseSupply1.getFirstShipDate()))
                return -1;
            return 1;
        }
    }

    static class PromiseItemComparator implements Comparator{
        public int compare(Object o1, Object o2){
            YFSPromiseItem oPromiseItem1 = (YFSPromiseItem)(YFSPromiseItem)o1;
            YFSPromiseItem oPromiseItem2 = (YFSPromiseItem)(YFSPromiseItem)o2;
            // Each field is padded to a fixed width (item 40, product class 10, unit of measure
            // 40) before concatenation, so fields are compared in order; item "A" with class "Z"
            // sorts before item "AB" because the padded item fields are compared first. Nulls are
            // treated as empty.
            String item1 = oPromiseItem1.getItem_Id();
            if(item1 ==null)
                item1 = "";
            item1 = YFCUtils.RPAD(item1, 40);
            String pc1 = oPromiseItem1.getProduct_Class();
            if(pc1 == null)
                pc1 = "";
            pc1 = YFCUtils.RPAD(pc1, 10);
            String uom1 = oPromiseItem1.getUom();
            if(uom1 == null)
                uom1 = "";
            uom1 = YFCUtils.RPAD(uom1, 40);
            String item2 = oPromiseItem2.getItem_Id();
            if(item2 ==null)
                item2 = "";
            item2 = YFCUtils.RPAD(item2, 40);
            String pc2 = oPromiseItem2.getProduct_Class();
            if(pc2 == null)
                pc2 = "";
            pc2 = YFCUtils.RPAD(pc2, 10);
            String uom2 = oPromiseItem2.getUom();
            if(uom2 == null)
                uom2 = "";
            uom2 = YFCUtils.RPAD(uom2, 40);
            String str1 = item1+pc1+uom1;
            String str2 = item2+pc2+uom2;
            if(YFCUtils.compareStrings(str1, str2) < 0)
                return -1;
            else if(YFCUtils.compareStrings(str1, str2) == 0)
                return 0;
            else return 1;
        }
    }

    protected static boolean areSourcingRulesDefined(YFSContext oEnv,
            YFS_Organization oOrganization, String itemGroupCode, YFSPromiseHeader oPromiseHeader){
        // Item group "DS", "PS" and "PROD" each check their own flag on the configuration
        // organization, case-insensitively for "Y"; any other group code gives false.
        YFS_Organization configOrg = getConfigOrganizationForSourcing(oEnv, oOrganization, oPromiseHeader);
        if(itemGroupCode.equals("DS") && configOrg.getIs_Del_Sourcing_Kept().equalsIgnoreCase("Y"))
            return true;
        if(itemGroupCode.equals("PS") && configOrg.getIs_Srvc_Sourcing_Kept().equalsIgnoreCase("Y"))
            return true;
        if(itemGroupCode.equals("PROD") && configOrg.getIs_Sourcing_Kept().equalsIgnoreCase("Y"))
            return true;
        return false;
   }

    /**
     * Comparator used to sort substitute item associations by priority.
     */
    static class PromiseItemSubstitutionComparator implements Comparator{
        /**
         * Sorts associations by ascending priority, so the lowest priority value is tried first by
         * addSubstituteLines.
         */
        public int compare(Object o1, Object o2){
        YFS_Association oItemSubs1 = (YFS_Association)(YFS_Association)o1;
        YFS_Association oItemSubs2 = (YFS_Association)(YFS_Association)o2;
        if(YFCDoubleUtils.greaterThanEqualTo(oItemSubs1.getPriority(), oItemSubs2.getPriority()))
            return 1;
        else
            return -1;
        }
    }

    /**
     * Returns true if the resource pool provides all services or lists the item of the service line.
     * @param oResPool
     * @param oSrvcLine
     * @return
     */
    private static boolean doesResourcePoolServiceItem(YFSContext oEnv, YFS_Res_Pool oResPool, YFSPromiseLine oSrvcLine){
        // A pool that provides all services serves any item; otherwise the line's item id must
        // appear in its serviced item list, and an empty or missing list serves nothing.
        boolean bItemServiced = false;
        if(YFCCommon.equals(oResPool.getProvides_All_Services(), "Y"))
            bItemServiced = true;
        else{
            List colItemList = oResPool.getServicedItemList();
            if(colItemList != null && colItemList.size() > 0){
                for(Iterator i = colItemList.iterator(); i.hasNext();){
                    YFS_Res_Pool_Item oItem = (YFS_Res_Pool_Item)i.next();
                    if(YFCCommon.equals(oItem.getItem_Id(), oSrvcLine.getItem_Id())){
                        bItemServiced = true;
                        break;
                    }
                }
            }
        }
        return bItemServiced;
    }

    /**
     * Calls the sourcing corrections user exit for the given lines and
     * applies the nodes overridden by it.
     * @param oEnv
     * @param oPromiseHeader
     * @param colLinesForSourcingCorrection
     */
    public static void callOMPGetSourcingCorrectionsUE(
            YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
            List colLinesForSourcingCorrection)
    {
        // Nothing is sent when the exit is not implemented or there are no lines to correct.
        if (!oPromiseHeader.isSourcingCorrectionsUEImplemented())
            return;
        if (YFCCommon.isVoid(colLinesForSourcingCorrection) || colLinesForSourcingCorrection.size() == 0)
            return;
        cat.beginTimer("callOMPGetSourcingCorrectionsUE");
        YFCDocument outDoc = null;
        try
        {
            oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
            // If the exit lookup returns null, no document is built and nothing changes.
            OMPGetSourcingCorrectionsUE oUe = (OMPGetSourcingCorrectionsUE)
                oEnv.getUserExit("yfs.ue.getSourcingCorrections.class");
            if (oUe != null)
            {
                YFCDocument inDoc = YFCDocument.createDocument();
                YFCElement promiseElem = inDoc.createElement("Promise");
                inDoc.appendChild(promiseElem);
                
                // The template may be absent; a null template root is then passed on to the
                // element builders.
                YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(
                		oEnv, "yfs.ue.getSourcingCorrections.class");
    			YFCElement templateRootNode = 
    				(template != null) ? template.getDocumentElement() : null;
    			
    			YFSPromiseSrcTemplateEvaluator.formPromiseElement(oEnv,promiseElem , templateRootNode, oPromiseHeader);
                // Each line is added with its current sourcing rule detail, so the exit sees which
                // detail is being applied.
                for (Iterator i = colLinesForSourcingCorrection.iterator(); i.hasNext();)
                {
                    YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
                    YFSPromiseSrcTemplateEvaluator.formLinesElement(oPromiseLine, oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail(), 
                    		promiseElem, templateRootNode, true);
                }
             	outDoc = YFCDocument.getDocumentFor(
             			oUe.getSourcingCorrections(oEnv.getEnvironment(), inDoc.getDocument()));
             	// Nodes overridden in the exit's response are applied back onto the given lines.
             	if(!YFCCommon.isVoid(outDoc))
             	{
             		YFSPromiseSrcTemplateEvaluator.getOveriddenNodesFromUE(
             				oEnv, outDoc, oPromiseHeader, colLinesForSourcingCorrection, true);
             	}
            }
        }
        catch (YFSUserExitException e)
        {
            // Exit failures are rethrown as YFCException naming the exit in the UserExit
            // attribute; the finally block still ends the timer.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.getSourcingCorrections.class");
            throw ex;
        }
        finally
        {
            cat.endTimer("callOMPGetSourcingCorrectionsUE");
        }
        
    }
}
