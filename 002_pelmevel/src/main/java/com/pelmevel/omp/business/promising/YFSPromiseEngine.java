/*
 * Computes promise assignments for a promise request held in a YFSPromiseHeader. getPromiseNodes
 * either fills the result through external availability or runs a repeated build-and-solve loop
 * over the header's lines. Each pass clears the previous one, rebuilds the item list, and reads
 * inventory, service resource pools and capacity. It then groups supply into item nodes and
 * collects each node's relevant ship dates from replenishment, capacity, carrier pickups and
 * deliver-together bundles. Next it creates line choices, lets an external cost user exit adjust
 * or override them, and hands the lines to a constraint solver. After a pass, expandProblemIfReq
 * widens sourcing for lines the best solution left unassigned, and the loop repeats while the
 * header reports the node search as expanded; all state lives on the header and its lines, items
 * and nodes, so later steps read what earlier steps stored there.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplate;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateEvaluator;
import com.pelmevel.omp.business.promising.sourcing.YFSPromiseSrcTemplateManager;
import com.pelmevel.omp.business.promising.sourcingaudit.YFSSourcingAuditCacheManagerFactory;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Item;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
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
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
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
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPGetExternalCostForOptionsUE;
import com.pelmevel.yfs.japi.ue.OMPGetSourcingCorrectionsUE;
import com.pelmevel.yfs.japi.ue.YFSGetExternalAvailabilityUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Contains only static methods, and the logger is the only static field, so all per-request state
 * travels on the YFSPromiseHeader argument and on the lines, items and nodes it owns. Between
 * passes, cleanUpPrevTrial is what clears that header state before it is built up again.
 */
public class YFSPromiseEngine implements YFSAPILiterals, YFSErrors
{
    /**
     * Shared logger. Its beginTimer calls are paired with endTimer calls of the same name string,
     * often inside finally blocks, so a renamed timer has to be renamed in both places.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFSPromiseEngine.class);

    /**
     * Gathers the data for the promise lines, builds the choices and solves
     * for the best solution, expanding the problem while required.
     */
    public static void getPromiseNodes(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader)
    {
        // The timer opened here is closed in the finally block, so the early returns below still
        // end it.
        cat.beginTimer("getPromiseNodes");
        try
        {
            // A header with no lines returns at once, before any user exit lookup, sourcing work
            // or audit capture takes place.
            if (oPromiseHeader.getColPromiseLine().size() <= 0)
                return;
            
            // The enterprise code is placed in the user exit parameters before the exit is looked
            // up. callOMPGetExternalCostForOptionsUE and callOMPGetSourcingCorrectionsUE repeat
            // the same step before their own lookups.
            oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
            YFSGetExternalAvailabilityUE ue = 
                (YFSGetExternalAvailabilityUE)oEnv.getUserExit("yfs.ue.getExternalAvailability.class");
            
            // External availability is on when either the enterprise rule returns Y or the system
            // property named after the enterprise says Y; for enterprise code E1 the property read
            // is E1.IsAvailabilityExternal. Any other value, including a missing property, keeps
            // the normal solving path.
            boolean bAvailaExternal = YFCCommon.equals(YFSRuleManager
                    .isAvailabilityMaintainedExternally(oEnv, oPromiseHeader
                            .getEnterpriseCode()), "Y")
                    || YFCCommon.equals(YFSSystem.getProperty(oPromiseHeader
                            .getEnterpriseCode()
                            + "." + "IsAvailabilityExternal"), "Y");

            if (bAvailaExternal)
            {
                // Call External Availability UE
                try
                {
                    // With external availability on, the result comes from one of two calls. A
                    // dummy availability is used when no promising server call is required;
                    // otherwise the real external call is made, and only when the user exit was
                    // found. When the exit is missing and a call is required, neither runs and the
                    // header keeps what it had.
                    if (!oPromiseHeader.isPromisingServerCallRequired(oEnv))
                        YFSPromiseExternalAvailabilityManager
                            .getDummyExternalAvailability(oEnv, oPromiseHeader);
                    else
                        if (ue != null)
                            YFSPromiseExternalAvailabilityManager
                                    .getAvailabilityExternally(oEnv, oPromiseHeader, ue);
                }
                catch (YFSUserExitException e)
                {
                    // A user exit exception is printed and not rethrown, so control still reaches
                    // the return below.
                    e.printStackTrace();
                }
                if (cat.isDebugEnabled())
                {
                    cat.debug("ExternalAvailability was used");
                    cat.debug(oPromiseHeader.getBestSolution());
                }
                // The external path never enters the solving loop. The trial counter, sourcing
                // audit capture, expansion and after-final-solution extension points are therefore
                // all skipped.
                return; // Return from here.
            }

            // The trial number advances once before the first pass and once more after each
            // completed pass further down.
            oPromiseHeader.setCurrentSolverTrialNo(oPromiseHeader.getCurrentSolverTrialNo() + 1);
            // Because && binds tighter than ||, the item list is built early in three cases: when
            // all sourcing rules are expanded, when product resource pools are considered together
            // with the capacity check, or when smart sourcing is allowed.
            // fillUpSourcingRulesInLines reads resource pools only when the service item
            // collection is not empty, so it sees the items built here.
            if (oPromiseHeader.isExpandAllSourcingRules()
                    || oPromiseHeader.isConsiderProductResourcePools() && oPromiseHeader.isCheckCapacity() || oPromiseHeader.isSmartSourcingAllowed())
            {
                // If we are expanding all sourcing rules for all the lines them let's
                // update the promiseItemList over here so that
                // we can proceed from there.
                updatePromiseItemList(oEnv, oPromiseHeader);
            }
            // Audit capture starts before sourcing rules are filled, so the later capture calls in
            // this method and in cleanUpPrevTrial are recorded against this request.
            YFSSourcingAuditCacheManagerFactory.getCacheManager().startCapture(oPromiseHeader);
            // Sourcing rules are filled once for the request. Later widening of sourcing happens
            // inside the loop through expandProblemIfReq.
            fillUpSourcingRulesInLines(oEnv, oPromiseHeader);
            // Every pass rebuilds the problem from the current lines. cleanUpPrevTrial sets the
            // node-search-expanded flag to false, so another pass happens only when something
            // during the pass sets it again.
            do
            {
                // Clear all the results from the previous run.
                cleanUpPrevTrial(oPromiseHeader); 
                // The item lists are rebuilt from the header's lines and supporting lines on every
                // pass, not only on the first.
                updatePromiseItemList(oEnv, oPromiseHeader);

                // The reads run in a fixed order: inventory supplies first, then service pools and
                // capacity, then multi-hop paths, item nodes with their relevant dates, and item
                // and enterprise node costs. Choice creation afterwards depends on all of them.
                readInventory(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseProdItem());
                cat.beginTimer("readServices");
                readServices(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseSrvcItem());
                cat.endTimer("readServices");
                cat.beginTimer("makeItemNodeCollection");
                // Best paths for multi-hop lines are set before makeItemNodeCollection, because
                // its replenishment handling asks for node address data right away when multi-hop
                // is allowed.
                preprocessMultiHopLines(oEnv, oPromiseHeader);
                makeItemNodeCollection(oEnv, oPromiseHeader, oPromiseHeader
                        .getColPromiseProdItem());
                readItemNodeCost(oEnv, oPromiseHeader);
                cat.endTimer("makeItemNodeCollection");
                readEnterpriseNodeCost(oEnv, oPromiseHeader);
                
                createProductChoices(oEnv, oPromiseHeader);
                // OMPGetExternalCostForOptionsUE implementation
                boolean bSolve = callOMPGetExternalCostForOptionsUE(oEnv, oPromiseHeader);
                if (bSolve) 
                {
                	createShipments(oEnv, oPromiseHeader);
                	createServiceChoices(oEnv, oPromiseHeader);
                	// Create and solve problem
                	if(oPromiseHeader.isNodeSearchExpanded()){		
                    	continue;
                	}
                	solve(oEnv, oPromiseHeader);
                }
                //- Audit TimeShot for Capture Solver Options
                YFSSourcingAuditCacheManagerFactory.getCacheManager().captureSolverOptions(oPromiseHeader);
                // The trial number is raised before expansion, so expandProblemIfReq runs with the
                // number of the next pass.
                oPromiseHeader.setCurrentSolverTrialNo(oPromiseHeader.getCurrentSolverTrialNo() + 1);
                // expandProblemIfReq widens sourcing for lines the best solution left empty.
                // Whether the loop repeats depends on the node-search flag after it.
                expandProblemIfReq(oEnv, oPromiseHeader);
            } while (oPromiseHeader.isNodeSearchExpanded());
            // These two steps run once, after the last pass, with the header holding the final
            // best solution.
            invokeAfterFinalSolutionExtensionPoints(oPromiseHeader);
            YFSSourcingAuditCacheManagerFactory.getCacheManager().captureFinalOption(oPromiseHeader);
            
            if (cat.isDebugEnabled())
            {
                cat.debug("*************BestSolution:**********");
                cat.debug(oPromiseHeader.getBestSolution());
            }
        }
        finally
        {
            cat.endTimer("getPromiseNodes");
        }
    }

	/**
	 * Adds the lines that need solving to the selection stack, builds a fresh YCPSlvManagerDF,
	 * stores it on the header and registers the header's constraints before any search. The search
	 * itself runs only when the header asks for the best solution; otherwise the manager and the
	 * registered constraints stay on the header unsolved. It is called from the main loop and once
	 * more from callOMPGetExternalCostForOptionsUE.
	 */
	private static void solve(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader) {
		addToSelectionStack(oEnv, oPromiseHeader,
		        oPromiseHeader.getColPromiseLine());
		// The above method adds the lines that need solving to the
		// selection stack.
		YCPSlvManager oManager = new YCPSlvManagerDF();
		oManager.isUpdateMode(oPromiseHeader.isIntendToUpdate());
		oPromiseHeader.setManager(oManager);
		// Constraints are registered only after the manager is on the header and the variables are
		// on the selection stack.
		oPromiseHeader.registerConstraintsForSolving();
		//- Audit TimeShot to Capture Evaluated Assignments
		YFSSourcingAuditCacheManagerFactory.getCacheManager().captureEvaluatedAssignments(oPromiseHeader);
		// Solver is ready to begin holding all constraints
		if (cat.isDebugEnabled()) printLines(oPromiseHeader);
		if (oPromiseHeader.isSolveForBestSolution())
		{

		    cat.beginTimer("solve");

		    oManager.solve(oPromiseHeader);

		    cat.endTimer("solve");
		}
	}

    /**
     * Runs every extension registered under the afterFinalSolutionFoundEP id, with the header as
     * argument and using the header's own context.
     */
    private static void invokeAfterFinalSolutionExtensionPoints(
            YFSPromiseHeader oPromiseHeader) {
        YCPExtensionPointRegistry.getInstance().invokeExtensions(oPromiseHeader.getContext(),
                "com.pelmevel.omp.ep.afterFinalSolutionFoundEP", oPromiseHeader);
    }

    /**
     * Lets the getExternalCostForOptions user exit see the possible assignments, and returns
     * whether the caller should still build shipments and solve. It returns true at once when no
     * exit is configured or no line has a possible choice with a node key. When
     * solveForExtCostOptionsUE allows it and the exit template asks for SuggestedOption/Option, it
     * backs the header up, solves once and sends the best solution along. The exit's answer is
     * then either read into the choices (true) or, after that solver run, ends the work (false).
     */
    private static boolean callOMPGetExternalCostForOptionsUE(
            YFSContext oEnv, YFSPromiseHeader oPromiseHeader)
    {
    	cat.beginTimer("callOMPGetExternalCostForOptionsUE");
    	
        oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
        OMPGetExternalCostForOptionsUE oUe = (OMPGetExternalCostForOptionsUE)
            oEnv.getUserExit("yfs.ue.getExternalCostForOptions.class");
        
        // No exit configured means the normal solve goes ahead unchanged.
        if (oUe == null) return true;
        
        YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(
        		oEnv, "yfs.ue.getExternalCostForOptions.class");
        YFCDocument inDoc = getPossibleAssignmentsInxml(oPromiseHeader, template);
        
        // A null document means no line has a possible choice with a node key, so the exit is not
        // called at all.
        if (inDoc == null) return true;
        
        boolean solverInvoked = false;
        
        if (solveForExtCostOptionsUE(oPromiseHeader) && 
        		template != null &&
        		template.getDocumentElement().getChildElement("SuggestedOption") != null){
        	
        	// The Option element under SuggestedOption in the template shapes how the best
        	// solution is written into the exit input. Without it, no extra solve happens.
        	YFCElement templateOption = template.getDocumentElement().getChildElement("SuggestedOption").getChildElement("Option");
        	
        	if (templateOption != null){
        		
        		//Backup the old values of varaibles before reseting
        		oPromiseHeader.backup();
        		
        		// The header is backed up just before this, so reset can be called if the exit
        		// later reports Overridden=Y. Shipments and service choices are created here
        		// because the main loop skips them when this method returns false.
        		createShipments(oEnv, oPromiseHeader);
        		createServiceChoices(oEnv, oPromiseHeader);
        		
        		// Create and solve problem
        		cat.beginTimer("solveForUE");
        		solve(oEnv, oPromiseHeader);
        		cat.endTimer("solveForUE");
        		
        		solverInvoked = true;

        		if(cat.isDebugEnabled()){
        			cat.debug("solver invoked for GetExternalCostForOptionsUE, best solution :" + ((oPromiseHeader.getBestSolution() == null) ? "" : oPromiseHeader.getBestSolution()));
        		}
        		
        		//Add the best solution in the xml
        		YFCElement input = inDoc.getDocumentElement();
        		// The suggested option element is always added once the solver ran. It holds a
        		// solution element only when a best solution exists and its XML is not null.
        		YFCElement eSuggOption = input.createChild("SuggestedOption");
                input.appendChild(eSuggOption);
                if(oPromiseHeader.getBestSolution() != null ){
        			YFCElement solution = oPromiseHeader.getBestSolution().getXML(eSuggOption.getOwnerDocument(), templateOption);
        			if(solution != null){
        				eSuggOption.appendChild(solution);
        			}
        		}
        	}
        }
        
        try
        {
        	// The exit receives the DOM of the built input, and its answer is wrapped back into a
        	// YFCDocument.
        	YFCDocument outDoc = YFCDocument.getDocumentFor(oUe.getExternalCostForOptions(
        			oEnv.getEnvironment(), inDoc.getDocument()));
				
			// The implemented flag is set only after the exit returns without throwing.
			oPromiseHeader.setExternalCostForOptionsUEImplemented(true);

            boolean runSolver = true;
            
            // Outcomes by case. An empty answer after a solver run gives false, and an empty
            // answer without one gives true with nothing read. An answer after a solver run with
            // Overridden=Y resets the header, reads the answer and gives true; any other
            // Overridden value gives false and the answer is ignored. An answer without a solver
            // run is read and gives true.
            if (!YFCCommon.isVoid(outDoc)) {
            	
            	if (solverInvoked){
	            	//Reject the solver choices, if choices are overridden from UE
	            	if ("Y".equalsIgnoreCase(outDoc.getDocumentElement().getAttribute("Overridden"))){
	            		if (cat.isDebugEnabled()) {
	            			cat.debug("Choices overridden from UE");
	            		}
	                	oPromiseHeader.reset();
	            	}else{
	            		if (cat.isDebugEnabled()) {
	                        cat.debug("Choices not overridden from UE, solver run not needed");
	                    }
	            		runSolver = false;
	            	}
            	}
            	
            	if (runSolver)
            		readGetExternalCostForOptionsOutput(outDoc, oPromiseHeader);
            }else if (solverInvoked){
            	runSolver = false;
            }
            
			return runSolver;
        }
        catch (YFSUserExitException e)
        {
            // The user exit failure is rethrown as a YFCException carrying the exit name in its
            // UserExit attribute; the finally block still ends the timer.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.getExternalCostForOptions.class");
            throw ex;
        }
        finally
        {
        	cat.endTimer("callOMPGetExternalCostForOptionsUE");
        }
    }

	/**
	 * Applies the exit's answer to the existing choices. Each PromiseLine is matched by LineId and
	 * each Assignment under it by AssignmentKey; unknown ids are ignored. A Quantity attribute
	 * becomes the new maximum of the choice's quantity variable, and
	 * rejectOrReadUnitCostCarrSrvcFromUE then reads the rest of the assignment. Finally, lines
	 * left with fewer than two possible choices get a validation failure on their graph node.
	 */
	private static void readGetExternalCostForOptionsOutput(
            YFCDocument outDoc, YFSPromiseHeader oPromiseHeader)
    {
    	cat.beginTimer("readGetExternalCostForOptionsOutput");
    	
        YFCNodeList<YFCElement> nList = outDoc.getElementsByTagName("PromiseLine");
        
        for (Iterator<YFCElement> nListIter = nList.iterator();nListIter.hasNext();) {
            YFCElement promiseLineOutElm = nListIter.next();
            YFSPromiseLine oPromiseLine = oPromiseHeader.getPromiseLine(
                promiseLineOutElm.getAttribute("LineId"));
            if(YFCCommon.isVoid(oPromiseLine))
            {
                continue;
            }
            // Assignments are searched under this line's element only.
            YFCNodeList<YFCElement> nChoiceList = promiseLineOutElm.getElementsByTagName("Assignment");
            
            for (Iterator<YFCElement> nChoiceIter = nChoiceList.iterator(); nChoiceIter.hasNext();) {
                YFCElement choiceOutElm = nChoiceIter.next();
                YFSPromiseProdLineChoice oChoice =  (YFSPromiseProdLineChoice)oPromiseLine.getChoiceForKey(
                    choiceOutElm.getAttribute("AssignmentKey"));
                if(!YFCCommon.isVoid(oChoice))
                {
                	if (choiceOutElm.hasAttribute("Quantity")) {
                		if (cat.isDebugEnabled()) {
		                	// These checks only log, and only when debug is on; the quantity is
		                	// applied below either way.
		                	if (choiceOutElm.getDoubleAttribute("Quantity") > oChoice.getQuantityVar().getMaxValue()){
		                		cat.debug("AssignmentKey: " + choiceOutElm.getAttribute("AssignmentKey")+": " +
		                			"The new quantity is greater than the current maximum value.");
		                	}else if (choiceOutElm.getDoubleAttribute("Quantity") < oChoice.getQuantityVar().getMinValue()){
								cat.debug("AssignmentKey: " + choiceOutElm.getAttribute("AssignmentKey")+": " +
		                			"The new quantity is less than the current minimum value.");
		                	}
                		}
	                	
	                	// Only the upper bound changes. A Quantity of 3 on a variable ranging 1 to
	                	// 5 leaves the range 1 to 3, and a Quantity of 7 raises the upper bound to
	                	// 7.
	                	oChoice.getQuantityVar().setMaxValue(choiceOutElm.getDoubleAttribute("Quantity"));
                	}
                    oChoice.rejectOrReadUnitCostCarrSrvcFromUE(
                            oPromiseLine, choiceOutElm);
                	
                }
            }
            
            //- If there are not enough choices possible for a promise line, mark it as
            // NOT_ENOUGH_PRODUCT_CHOICES
            if (oPromiseLine.countOfRemainingPossible()<2 && oPromiseLine.getGraphNode()!= null)
            	oPromiseLine.getGraphNode().addValidationFailures(YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);
        }
        
        cat.endTimer("readGetExternalCostForOptionsOutput");
    }

    /**
     * Builds the exit input: a Promise element filled from the header, then the PromiseLines, both
     * shaped by the template root when a template exists. The lines are written only when there is
     * no template or the template has a PromiseLines child. It returns null when no line has a
     * possible choice with a node key, which the caller takes as a reason not to call the exit.
     */
    private static YFCDocument getPossibleAssignmentsInxml(
			YFSPromiseHeader promiseHeader, YFCDocument template) {
    	
    	cat.beginTimer("getPossibleAssignmentsInxml");
    	
		YFCElement templateRootNode = 
			(template != null) ? template.getDocumentElement() : null;
		
        YFCDocument inDoc = YFCDocument.createDocument();
        YFCElement promiseElem = (YFCElement)inDoc.createElement("Promise");
        inDoc.appendChild(promiseElem);
        
		// getMyXML works from the header's element, so an empty Promise element is attached first
		// when the header has none.
		if(YFCCommon.isVoid(promiseHeader.getElementHeader())) {
			promiseHeader.setElementHeader(YFCDocument.createDocument(
					"Promise").getDocumentElement());
		}
        
		promiseHeader.getMyXML(promiseElem, templateRootNode);
        
        YFCElement templatePromiseLines = (templateRootNode != null) ?
        		templateRootNode.getChildElement("PromiseLines") : null;
        
        boolean bExistChoices = false;
        
        if (templateRootNode == null ||
        		templateRootNode.getChildElement("PromiseLines") != null)
          bExistChoices = getPromiseLinesXML(promiseHeader, promiseElem, 
                  templatePromiseLines);
        
        cat.endTimer("getPossibleAssignmentsInxml");
        
        if (bExistChoices)
        	return inDoc;
        else return null;
    }
    /**
     * Appends a PromiseLines element to the given root and fills it with product lines when there
     * is no template or the template has a PromiseLine child. Summary lines and lines without a
     * LineId are left out. The return value is true once any written line has a possible choice
     * with a non-void node key; after that, the remaining lines are still written but their
     * choices are no longer scanned.
     */
    private static boolean getPromiseLinesXML(YFSPromiseHeader oPromiseHdr, YFCElement retVal, YFCElement template) {
        YFCElement ePromiseLines = (YFCElement)retVal.createChild("PromiseLines");
        boolean bExistChoices = false;
        retVal.appendChild(ePromiseLines);
        if (template == null || template.getChildElement("PromiseLine") != null) {
            YFCElement ePromiseLineTemplate = (template != null) ?
            		template.getChildElement("PromiseLine") : null;
            for (Iterator i = oPromiseHdr.getColPromiseProdLine().iterator(); i.hasNext();) 
            {
                YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
                if(!oPromiseLine.isSummaryLine() && !YFCCommon.isVoid(oPromiseLine.getLineId()))
                {
	                YFCElement ePromLine = oPromiseLine.getXML(ePromiseLines.getOwnerDocument(), ePromiseLineTemplate, "PromiseLine");
	                ePromiseLines.appendChild(ePromLine);
	                
	                if (!bExistChoices)
	                {
	                	for (Iterator j=oPromiseLine.possibleIterator();j.hasNext();)
	                	{
		                	YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) j.next();
		                	
		                	if (!YFCCommon.isVoid(oChoice.getNodeKey())){
		                		bExistChoices = true;
		                		break;
		                	}
	                	} 
	                } 
                }
            }
            
        }
		return bExistChoices;
	}
	/**
	 * Runs only when multi-hop is allowed. For each product line and its supporting lines, it
	 * gathers the address data of every node that can supply the line. It then passes them to the
	 * multi-stop transfer manager, which fills in their best paths across the fulfillment network
	 * graph; the map holds one list of address data per line.
	 */
	private static void preprocessMultiHopLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader) {
        cat.beginTimer("preprocessMultiHopLines");
        // Preprocess Lines that may need multi hops
        if (oPromiseHeader.isMultiHopAllowed())
        {
            Map<YSCBestPathLine, List<YCPAddressData>> mapPromiseLineToAddressData = new HashMap<YSCBestPathLine, List<YCPAddressData>>();
            
            // Populate currentBestPath to the lines
            for (Iterator iLines = oPromiseHeader.getColPromiseProdLine().iterator(); iLines.hasNext();) {
                YFSPromiseProdLine oLine = (YFSPromiseProdLine) iLines.next();
                populateMultiHopAddressDataForLine(oEnv,
                        oPromiseHeader, mapPromiseLineToAddressData, oLine);
            }
            YFSPromiseMultiStopTransferManager.getInstance().populateBestPath(oEnv,
                    oPromiseHeader.getFulfillmentNetworkGraph(), oPromiseHeader
                            .getEnterpriseCode(), mapPromiseLineToAddressData);
            if (cat.isDebugEnabled())
            {
                cat.debug("Promise lines and their best paths");
                for (Iterator iList = mapPromiseLineToAddressData.keySet().iterator(); iList.hasNext();) {
                    YSCBestPathLine oLine = (YSCBestPathLine)iList.next();
                    for (Iterator iAddr = mapPromiseLineToAddressData.get(oLine).iterator(); iAddr.hasNext();) {
                        YCPAddressData data = (YCPAddressData)iAddr.next();
                        cat.debug("LineId:" + oLine.getLineId() + ", Data[" + data + "], BestPath=" + data.getBestPath());
                    }
                }
            }
        }
        cat.endTimer("preprocessMultiHopLines");
    }

    /**
     * Looks up the line's product item by item id, unit of measure and product class. It then
     * collects the address data of each node that has positive available supply and is in the
     * line's active ship node set, skipping nodes whose address data already has multi-hop loaded.
     * The same is done recursively for the line's supporting lines, but only when the line itself
     * has a matching item.
     */
    private static void populateMultiHopAddressDataForLine(
            YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
            Map<YSCBestPathLine, List<YCPAddressData>> mapPromiseLineToAddressData, YFSPromiseProdLine oLine) {
        cat.beginTimer("populateMultiHopAddressDataForLine~" + oLine.getLineId());
        Map<String, YFSPromiseProdItem> mapLineToPromiseItem = oPromiseHeader
                .getPromiseProdItemMap();
        String sKey = oPromiseHeader.getPromiseItemKey(oLine.getItem_Id(),
                oLine.getUom(), oLine.getProduct_Class());
        YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) mapLineToPromiseItem.get(sKey);
        if (oPromiseItem != null)
        {
            Set<String> setNodesConsidered = new HashSet<String>();
            // get all relevant nodees.
            for (Iterator<YFSPromiseSupply> iSupplies = oPromiseItem.getColPromiseSupply().iterator(); iSupplies.hasNext();) {
                YFSPromiseSupply oSupply = iSupplies.next();
                // Supply of zero or less is passed over, so its node is not considered for this
                // supply record.
                if (oSupply.getAvailableQty() <= 0.0)
                    continue;
                String sNodeKey = oSupply.getShipnode_Key();
                // The set keeps one entry per node even when a node has several supply records;
                // for example, two supplies at node N1 give one address data.
                if (!setNodesConsidered.contains(sNodeKey))
                {
                    if (oLine.getPromiseLineExtension().getActiveShipnodeKeySet()
                            .contains(sNodeKey))
                    {
                        setNodesConsidered.add(sNodeKey);
                        YFSPromiseNode oNode = oPromiseHeader
                                .getWithCreatingPromiseNode(sNodeKey);
                        YCPAddressData oAddr = oNode.getAddressData(oEnv,
                                oPromiseHeader, oLine);
                        // A node whose address data was already loaded stays in the considered set
                        // but adds nothing to the map.
                        if (oAddr.isMultiHopLoaded())
                            continue;
                        List listAddressData = (List) mapPromiseLineToAddressData
                                .get(oLine);
                        // The list for a line is created on first use, so a line with no
                        // qualifying node never appears in the map.
                        if (listAddressData == null)
                        {
                            listAddressData = new ArrayList();
                            mapPromiseLineToAddressData.put(oLine, listAddressData);
                        }
                        listAddressData.add(oAddr);
                        if (cat.isDebugEnabled())
                        {
                            cat.debug("Line's address data added");
                            cat.debug("Line: " + oLine);
                            cat.debug("Address Data: " + oAddr);
                        }
                    }
                }
            }
            if (oLine.getPromiseLineExtension().getSupportingLines() != null)
            {
                for (Iterator iSupport = oLine.getPromiseLineExtension()
                        .getSupportingLines().iterator(); iSupport.hasNext();) {
                    populateMultiHopAddressDataForLine(oEnv, oPromiseHeader,
                            mapPromiseLineToAddressData, (YFSPromiseProdLine) iSupport.next());
                }
            }
        }
        cat.endTimer("populateMultiHopAddressDataForLine~" + oLine.getLineId());
    }

    /**
     * Item node costs are loaded only when both item cost and landed cost are in use; either flag
     * off returns without loading.
     */
    private static void readItemNodeCost(YFSContext env, YFSPromiseHeader promiseHeader)
    {
        if (!promiseHeader.isItemCostUsed() || !promiseHeader.isLandedCostUsed())
        {
            return;
        }
        else
        {
            YFSPromiseItemCost.loadItemNodeCost(promiseHeader, null, -1);
        }
    }

    /**
     * Loads node costs for the header's enterprise code; this runs on every pass of the main loop.
     */
    private static void readEnterpriseNodeCost(YFSContext env, YFSPromiseHeader promiseHeader)
    {
        promiseHeader.getPromiseEnterpriseNodeCost();
        YFSPromiseEnterpriseNodeCost.loadNodeCost(env, promiseHeader.getEnterpriseCode());
    }

    /**
     * Debug dump of each line whose choices were generated in this pass; lines without generated
     * choices are skipped.
     */
    private static void printLines(YFSPromiseHeader oPromiseHeader)
    {
        cat.debug("Summary of all lines and choices before entering solver :");
        for (Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i
                .hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();

            if (!oPromiseLine.getPromiseLineExtension().isChoicesGenerated())
                continue;
            cat.debug(oPromiseLine.toString());
        }
    }

    /**
     * Fills up service sourcing rules.
     * 
     * @param oEnv
     * @param oPromiseHeader
     */
    private static void fillUpSourcingRulesInLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader)
    {

        // Expands sourcing for every non-summary line, numbers service lines, fills their skill
        // sets and reads service resource pools. It then expands once more the lines that report
        // postponed expansion once the pools exist. Smart sourcing node removal and the sourcing
        // corrections exit follow, and the UseSrcWindowForOptimization setting is stored on the
        // header.
        cat.beginTimer("fillUpSourcingRulesInLines");
        
        // A copy is taken so that lines used only to find a node can be added without changing the
        // header's own line collection.
        List promiseLines = new ArrayList(oPromiseHeader.getColPromiseLine());
        // Sets for lines that need to be expanded for finding validservice
        // pools.
        
        if (oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode() != null && 
                oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode().size() > 0)
        
        {
            promiseLines.addAll(oPromiseHeader.getPromiseLinesUsedOnlyForFindingNode());
        }

        // Clear the sourcing correction lists of the supporting lines so that
        // the UE gets all the input.
        if (oPromiseHeader.isSourcingCorrectionsUEImplemented())
        {
            // Only the supporting lines' lists are cleared here; the main lines are cleared one by
            // one in the loop below.
            List colSupportLines = oPromiseHeader.getColSupportingPromiseLines();
            if(!YFCCommon.isVoid(colSupportLines))
            {
                for (Iterator i = colSupportLines.iterator(); i.hasNext();)
                {
                    YFSPromiseLine oLine = (YFSPromiseLine)i.next();
                    oLine.getPromiseLineExtension().clearListsForSourcingCorrections();
                }
            }
        }
        // Request ids are given in list order, to non-summary non-merchandise lines only. For
        // lines merchandise, service, service they are 1 and 2, and the merchandise line gets
        // none.
        int serviceRequestId = 1; // Starting the number from 1.
        for (Iterator i = promiseLines.iterator(); i.hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            // for bundles this is set to true.
            if (oPromiseLine.isSummaryLine())
                continue;
        	
        	// clear all the sets so that UE gets all the input
        	if (oPromiseHeader.isSourcingCorrectionsUEImplemented())
            {
                oPromiseLine.getPromiseLineExtension().clearListsForSourcingCorrections();
            }
        	// Every non-summary line, merchandise or service, is expanded here before any pools
        	// are known; lines that report isPostponedExpansion afterwards are expanded once more
        	// below.
        	YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, oPromiseLine);
            if (!oPromiseLine.isMerchandiseLine())
            {
                // Skill sets must be filled before readResourcePools, because its skill checks use
                // each service line's skill set list.
                fillUpSkillSetsInPromiseLine(oEnv, oPromiseHeader, oPromiseLine);
                oPromiseLine.getPromiseLineExtension().setServiceRequestId(String.valueOf(serviceRequestId));
                serviceRequestId++;

            }
        }
        // Pools are read here only when service items exist; product resource pools are read later
        // through readInventory.
        if (oPromiseHeader.getColPromiseSrvcItem().size() > 0)
            readResourcePools(oEnv, oPromiseHeader, oPromiseHeader
                    .getColPromiseSrvcItem());
        YCPFactory.getCache(oEnv).getOrganization(oEnv, oPromiseHeader.getEnterpriseCode());

        // Expand the lines whose expansion was postponed.
        for (Iterator i = promiseLines.iterator(); i.hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            // This loop runs over the same copied list, including any node-finding lines, and does
            // not skip summary lines.
            if (oPromiseLine.getPromiseLineExtension().isPostponedExpansion())
            {
                YFSPromiseAddNodesToPromiseLine.expandChoicesForPromiseLine(oEnv, oPromiseLine);
            }
        }
        
        // Smart sourcing node removal uses the header's own lines, not the copied list with
        // node-finding lines.
        YFSPromiseAddNodesToPromiseLine.removeNodesForSmartSourcing(oPromiseHeader
                , oPromiseHeader.getColPromiseLine());

        // The exit receives the lines the header has collected for sourcing corrections. It does
        // nothing when the exit is not implemented or that list is empty.
        callOMPGetSourcingCorrectionsUE(oEnv, oPromiseHeader, oPromiseHeader.getLinesForSourcingCorrectionsUE());

        // For enterprise E1 the property read is E1.UseSrcWindowForOptimization. Only an exact Y
        // enables it, and the value is recomputed each time this method runs.
        String sUseSrcWindowForOpt = YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode()
                + "." + "UseSrcWindowForOptimization");
        boolean bUseSrcWindowForOpt = YFCCommon.equals("Y", sUseSrcWindowForOpt);
        oPromiseHeader.setUseSrcWindowForOpt(bUseSrcWindowForOpt);

        cat.endTimer("fillUpSourcingRulesInLines");
    }
    /**
     * Adds the skill set of a service line's item to the line. It casts to YFSPromiseSrvcLine, so
     * it suits only non-merchandise lines, which is how fillUpSourcingRulesInLines calls it.
     * Aggregate service lines are left untouched. For other lines, the item is looked up by
     * enterprise, item id, product class and unit of measure, and its skills for the line's item
     * object list become one skill set.
     */
    private static void fillUpSkillSetsInPromiseLine(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine)
    {

        // Service Lines can have multiple skill sets if they have aggregate item
        YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine) oPromiseLine;
        if (!oSrvcLine.isAggregateServiceLine())
        {
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            YFS_Item oSrvcItem = oItemMgr.getItemDetails(oEnv, oPromiseLine.getPromiseHeader().getEnterpriseCode(),
                    oPromiseLine.getItem_Id(), oPromiseLine.getProduct_Class(),
                    oPromiseLine.getUom());
            Set colSkills = null;
            colSkills = oSrvcItem.getSkills(oEnv, oSrvcLine.getItemObjectList());
            oSrvcLine.addSkillSetList(colSkills);
        }
    }
    
    /**
     * Returns the line's own fulfillment type when set. Otherwise it returns the default
     * fulfillment type of the organization that holds the sourcing configuration for the header's
     * enterprise.
     */
    protected static String getFulfillmentType(YFSContext oEnv, YFSPromiseLine oPromiseLine, String purpose)
    {
        if(!YFCUtils.isVoid(oPromiseLine.getFulfillmentType()))
            return oPromiseLine.getFulfillmentType();
            YFS_Organization oRuleOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, 
                    oPromiseLine.getPromiseHeader().getEnterprise(), oPromiseLine.getPromiseHeader());
            return oRuleOrg.getDefault_Fulfillment_Type();
    }

    /**
     * Returns a string, not a boolean. It is the ORDER/EXPAND_ALL_LINES system rule for the
     * enterprise, or the property <enterprise>.expandAllLines when the rule is empty or reading it
     * throws. The caller treats only Y as on.
     */
    private static String isExpandAllLines(YFSPromiseHeader oPromiseHeader)
    {
    	String expandAllLines = "";
        YFCDataBuf ruleBuf = new YFCDataBuf();
        ruleBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
        String sValue = "";
        try
        {
            sValue = YFSRuleManager.getSystemRules(oPromiseHeader.getContext(),ruleBuf, 
                                "ORDER", "EXPAND_ALL_LINES");
        }
        catch (Exception e)
        {
            // Any failure reading the rule is treated like an empty rule, so the property fallback
            // below is used.
            sValue = "";
        }
        if (!YFCCommon.isVoid(sValue))
            expandAllLines = sValue;
        else
            expandAllLines = YFSSystem.getProperty(oPromiseHeader.getEnterpriseCode()
                    + "." + "expandAllLines");
        return expandAllLines;
    }
    
    /**
     * Decides, from the best solution of the pass just solved, which lines get their sourcing
     * expanded for the next pass. Lines with an empty-assignment reason count as failed, and so do
     * all lines when there is no solution. How failed and related lines are expanded depends on
     * the optimization type, the expand-all-lines setting and whether the header has moved down
     * the sourcing rule. The moved-down flag is cleared on every exit.
     */
    private static void expandProblemIfReq(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader)
    {
        cat.beginTimer("expandProblemIfReq");
        YFSPromiseSolution bestSolution = oPromiseHeader.getBestSolution();
        // With no best solution while solving for one, the method ends here and nothing is
        // expanded. Without a solution and without solving for one, it goes on and treats every
        // line as failed.
        if (bestSolution == null && oPromiseHeader.isSolveForBestSolution())
        {
            oPromiseHeader.setHasMovedDownTheSrcRule(false);
            return;
        }
        Set<String> unavailableLineGroupIds = new HashSet<String>();
        String expandAllLines = isExpandAllLines(oPromiseHeader); 

        boolean expandReqd = false;


        boolean bAnyLinesExpanded = false;
        for (Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i
                .hasNext();)
        {
            YFSPromiseLine promiseLine = (YFSPromiseLine) i.next();
            String reason = bestSolution != null ? bestSolution
                    .getEmptyAssignmentReason(promiseLine.getLineId()) : null;
            // A line counts as failed when the solution gives it an empty-assignment reason or
            // there is no solution at all. Its line group id is collected so related lines can be
            // expanded with it.
            if (!YFCUtils.isVoid(reason) || bestSolution == null)
            {
                expandReqd = true;
                unavailableLineGroupIds.add(promiseLine.getLineGroupId());
            }
            // A merchandise line that was assigned has its highest priority node cleared.
            // cleanUpPrevTrial later reads this when deciding whether highest priority nodes must
            // be determined again.
            if (YFCUtils.isVoid(reason) && bestSolution != null
                    && promiseLine.isMerchandiseLine())
                ((YFSPromiseProdLine) promiseLine).setHighestPriorityNode(null);
        }
        Collection<YFSPromiseLine> colPromiseLinesExpanded = new ArrayList<YFSPromiseLine>();
        // Clear the list that is kept for callingUE.
        oPromiseHeader.getLinesForSourcingCorrectionsUE().clear();
        
        if (cat.isDebugEnabled())
            cat.debug(" expandReqd = " + expandReqd);
        if (expandReqd)
        {
            // Only optimization type 03 takes this branch, which treats bundle parents and lines
            // related to failed ones differently from the other types.
            if (YFCCommon.equals(oPromiseHeader.getOptimizationType(), "03"))
            {
                for (Iterator i1 = oPromiseHeader.getColPromiseLine().iterator(); i1
                        .hasNext();)
                {
                    YFSPromiseLine promiseLine = (YFSPromiseLine) i1.next();
                    String reason = bestSolution != null ? bestSolution
                            .getEmptyAssignmentReason(promiseLine.getLineId())
                            : null;
                    if (!YFCUtils.isVoid(reason))
                    {
                        // Bundle parents are not expanded in this branch, and failed lines expand
                        // with the special expansion flag off.
                        if (!promiseLine.isBundleParent())
                        {
                            promiseLine.getPromiseLineExtension().setIsSpecialExpansion(false);
                            // The expansion call stands on the left of ||, so it runs for every
                            // line even after bAnyLinesExpanded is already true; the reverse order
                            // would short-circuit and skip it.
                            bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
                                    .expandChoicesForPromiseLine(oEnv, promiseLine) ||
                                    bAnyLinesExpanded;
                            colPromiseLinesExpanded.add(promiseLine);
                        }    
                    }
                }
                // With expand-all-lines Y and the header moved down the sourcing rule, lines that
                // were assigned but share a line group with a failed line are expanded too, with
                // the special flag on. For example, with failed A in group G1, assigned B in G1
                // and assigned C in G2, B is expanded and C is not.
                if (YFCCommon.equals(expandAllLines, "Y"))
                {
                	oPromiseHeader.setExpandAllLines(true);
                	if (oPromiseHeader.getHasMovedDownTheSrcRule())
                	{
	                	// if expandAllLines is true then we have to go and re-expand the lines
	                    // that had lot of availability as well. Actually we will expand all
	                    // lines which have atleast one line from
	                    // unavailableLineGroupIds.
	                    for (Iterator i2 = oPromiseHeader.getColPromiseLine().iterator(); i2
	                            .hasNext();)
	                    {
	                        YFSPromiseLine promiseLine = (YFSPromiseLine) i2.next();
	                        String reason = bestSolution == null ? null
	                                : bestSolution.getEmptyAssignmentReason(promiseLine.getLineId());
	                        if (YFCUtils.isVoid(reason)
	                                && unavailableLineGroupIds
	                                        .contains(promiseLine.getLineGroupId()))
	                        {
	                            cat.debug("expanding down the sourcing rule as expandAllLines is Y");
	                            promiseLine.getPromiseLineExtension().setIsSpecialExpansion(true);
	                            bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
	                                    .expandChoicesForPromiseLine(oEnv, promiseLine) ||
	                                    bAnyLinesExpanded;
	                            colPromiseLinesExpanded.add(promiseLine);
	                        }
	                    }
                	}
                }
                else
                {
                	// Without expand-all-lines, an assigned line in a failed group is expanded
                	// only in one case. Its current sourcing rule detail must have a template
                	// whose ExpandToMinimizeNumOfShipments attribute is Y.
                	if (oPromiseHeader.getHasMovedDownTheSrcRule())
                	{
		                for (Iterator i2 = oPromiseHeader.getColPromiseLine().iterator(); i2
		                        .hasNext();)
		                {
		                    YFSPromiseLine promiseLine = (YFSPromiseLine) i2.next();
		                    String reason = bestSolution != null ? bestSolution
		                            .getEmptyAssignmentReason(promiseLine.getLineId())
		                            : null;
		                    if (YFCUtils.isVoid(reason)
		                            && unavailableLineGroupIds.contains(promiseLine.getLineGroupId()))
		                    {
		                    	boolean bExpandFurther = false;
		
		                    	YFS_Sourcing_Rule_Detail oCurrentSrcDtl = promiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail();
		                    	
		                    	if(!YFCObject.isVoid(oCurrentSrcDtl))
		                    	{
		                    		YFSPromiseSrcTemplateManager oSrcTemplateManager = YFSPromiseSrcTemplateManager.getInstance();
		                            YFSPromiseSrcTemplate oTemplate = oSrcTemplateManager.getSourcingTemplate(oCurrentSrcDtl);
		                            if(!YFCObject.isVoid(oTemplate))
		                            {
		                                String sExpandFurther = oTemplate.getAddtlAttribute("ExpandToMinimizeNumOfShipments");
		                                if(YFCCommon.equals(sExpandFurther, "Y"))
		                                {
		                                	cat.debug(" expanding sourcing rule as Sourcing Rule has ExpandToMinimizeNumOfShipments=Y ");
		                                	bExpandFurther = true;
		                                }
		                                
		                                if(bExpandFurther)
		                                {
		                                    if (cat.isDebugEnabled())
		                                        cat.debug("Expanding sourcing rule further for line " + promiseLine.getLineId());
		                                    cat.debug(" Is special expansion ");
		                                    promiseLine.getPromiseLineExtension().setIsSpecialExpansion(true);
		                                    
		                                    bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
		                                    .expandChoicesForPromiseLine(oEnv,
		                                            promiseLine) || bAnyLinesExpanded;
		                                    colPromiseLinesExpanded.add(promiseLine);
		                                }
		                            }
		                    	}
		                    }
		                }
                	}
                }
            }
            else
            {
                // Other optimization types expand every failed line, including bundle parents,
                // with no group handling; without a solution every line is expanded.
                for (Iterator i1 = oPromiseHeader.getColPromiseLine().iterator(); i1
                        .hasNext();)
                {
                    YFSPromiseLine promiseLine = (YFSPromiseLine) i1.next();
                    String reason = bestSolution != null ? bestSolution
                            .getEmptyAssignmentReason(promiseLine.getLineId())
                            : null;
                    if (!YFCUtils.isVoid(reason) || bestSolution == null)
                    {
                        bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
                                .expandChoicesForPromiseLine(oEnv, promiseLine) ||
                                bAnyLinesExpanded;
                        colPromiseLinesExpanded.add(promiseLine);
                    }
                }
            }
        }
        else
        {
            for (Iterator i1 = oPromiseHeader.getColPromiseLine().iterator(); i1
                    .hasNext();)
            {
                YFSPromiseLine promiseLine = (YFSPromiseLine) i1.next();
                String reason = bestSolution != null ? bestSolution
                        .getEmptyAssignmentReason(promiseLine.getLineId()) : null;
                if (!YFCUtils.isVoid(reason) || bestSolution == null)
                {
                    bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
                            .expandChoicesForPromiseLine(oEnv, promiseLine) ||
                            bAnyLinesExpanded;
                    colPromiseLinesExpanded.add(promiseLine);
                }
            }
        }

        // This covers lines that were picked when no expansion widened any of them and smart ship
        // nodes were postponed. The postponement flag is cleared first, then the same lines are
        // expanded once more.
        if ( !colPromiseLinesExpanded.isEmpty() && !bAnyLinesExpanded &&
                oPromiseHeader.hasPostponedSmartShipnodes() )
        {
            oPromiseHeader.setHasPostponedSmartShipnodes(false);
            for (YFSPromiseLine oLine : colPromiseLinesExpanded)
            {
                bAnyLinesExpanded = YFSPromiseAddNodesToPromiseLine
                        .expandChoicesForPromiseLine(oEnv, oLine) ||
                        bAnyLinesExpanded;
            }
        }

        // Smart sourcing removal is limited to the lines picked in this call.
        YFSPromiseAddNodesToPromiseLine.removeNodesForSmartSourcing(oPromiseHeader
                , colPromiseLinesExpanded);
        callOMPGetSourcingCorrectionsUE(oEnv, oPromiseHeader, oPromiseHeader.getLinesForSourcingCorrectionsUE());
        
    	oPromiseHeader.setHasMovedDownTheSrcRule(false);
        cat.endTimer("expandProblemIfReq");
    }

    
    /**
     * Returns the organization whose sourcing configuration applies. With a header, the header
     * decides. Without one, the configuration manager is asked for the organizations holding
     * YFS_SOURCING_RULE_HDR entities for this organization. The first of them is used, or the
     * organization itself when the list is empty.
     */
    public static YFS_Organization getConfigOrganizationForSourcing(YFSContext oEnv, YFS_Organization oOrganization, 
            YFSPromiseHeader oPromiseHeader)
    {
        if (oPromiseHeader != null)
            return oPromiseHeader.getOrgForSourcing(oOrganization);
        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance()
                .getOrganizationListWithEntity(
                        oEnv, oOrganization.getOrganization_Code(), "", "", "",
                        "YFS_SOURCING_RULE_HDR", "", "");
        YFS_Organization configOrg = oOrganization;        
        if (orgConfig.getOrgList().size() > 0)
            configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
        return configOrg;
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
        // Nothing happens unless the exit is implemented and at least one line is passed; a null
        // list also counts as empty.
        if (!oPromiseHeader.isSourcingCorrectionsUEImplemented())
            return;
        if (YFCCommon.isVoid(colLinesForSourcingCorrection) || colLinesForSourcingCorrection.size() == 0)
            return;
        cat.beginTimer("callOMPGetSourcingCorrectionsUE");
        YFCDocument outDoc = null;
        try
        {
            oEnv.setUEParam("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
            OMPGetSourcingCorrectionsUE oUe = (OMPGetSourcingCorrectionsUE)
                oEnv.getUserExit("yfs.ue.getSourcingCorrections.class");
            if (oUe != null)
            {
                // The input holds one Promise element built from the header, plus one line element
                // per given line formed from that line's current sourcing rule detail. Both follow
                // the exit's template when there is one.
                YFCDocument inDoc = YFCDocument.createDocument();
                YFCElement promiseElem = inDoc.createElement("Promise");
                inDoc.appendChild(promiseElem);
                
                YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(
                		oEnv, "yfs.ue.getSourcingCorrections.class");
    			YFCElement templateRootNode = 
    				(template != null) ? template.getDocumentElement() : null;
    			
    			YFSPromiseSrcTemplateEvaluator.formPromiseElement(oEnv,promiseElem , templateRootNode, oPromiseHeader);
                for (Iterator i = colLinesForSourcingCorrection.iterator(); i.hasNext();)
                {
                    YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
                    YFSPromiseSrcTemplateEvaluator.formLinesElement(oPromiseLine, oPromiseLine.getPromiseLineExtension().getCurrentSourcingRuleDetail(), 
                    		promiseElem, templateRootNode, true);
                }
             	outDoc = YFCDocument.getDocumentFor(
             			oUe.getSourcingCorrections(oEnv.getEnvironment(), inDoc.getDocument()));
             	// Overridden nodes are applied only to the lines that were sent, and only when the
             	// exit answered with a document.
             	if(!YFCCommon.isVoid(outDoc))
             	{
             		YFSPromiseSrcTemplateEvaluator.getOveriddenNodesFromUE(
             				oEnv, outDoc, oPromiseHeader, colLinesForSourcingCorrection, true);
             	}
            }
        }
        catch (YFSUserExitException e)
        {
            // Failures are rethrown as a YFCException naming the exit in its UserExit attribute;
            // the finally block still ends the timer.
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit", "yfs.ue.getSourcingCorrections.class");
            throw ex;
        }
        finally
        {
            cat.endTimer("callOMPGetSourcingCorrectionsUE");
        }
        
    }


    
    /**
     * Returns the header to a clean state before a pass. Flags and the solution count are reset,
     * capacity consumption and shipments cleared, and item nodes and promise nodes reset. Choices
     * and solver constraints are removed from every line and supporting line, and engine
     * constraints are detached and dropped. Item nodes themselves are kept, so the next
     * makeItemNodeCollection finds them again through getPromiseItemNodeForSupply.
     */
    private static void cleanUpPrevTrial(YFSPromiseHeader oPromiseHeader)
    {
        cat.debug("cleanUpPrevTrial");
        
        // getPromiseNodes loops while this flag is true, so it starts each pass false.
        oPromiseHeader.setNodeSearchExpanded(false);

        oPromiseHeader.setManager(null);
        oPromiseHeader.setLookForMore(true);
        oPromiseHeader.setSolutionNo(0);
        oPromiseHeader.getColInventoryCapacityConsumption().clear();
        oPromiseHeader.getPromiseTreeSelectionHelper().resetMinShipments();
        

        String strChoiceFailures = YFSSystem.getProperty("yfs.solver.MaxChoiceFailures");
        if (!YFCCommon.isVoid(strChoiceFailures) && !YFCObject.isVoid(oPromiseHeader.getManager()))
        {
            oPromiseHeader.setInitialCountOfChoices(oPromiseHeader.getManager().getCountOfChoicesMade());
            cat.debug(new StringBuilder("setting InitialCountOfChoices to ").append(oPromiseHeader.getManager().getCountOfChoicesMade()).toString());
        }



        // Item nodes are reset rather than removed; makeItemNodeCollection looks them up again by
        // supply before it creates new ones.
        for (Iterator i = oPromiseHeader.getColPromiseProdItem().iterator(); i
                .hasNext();)
        {
            YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i.next();
            Iterator oIter = oPromiseItem.getColPromiseItemNode().iterator();
            while (oIter.hasNext())
                ((YFSPromiseItemNode) oIter.next()).reset();
        }
        // The header flag is recomputed. It stays true only if it was true and some merchandise
        // line still has no highest priority node; with the flag false on entry it always ends
        // false.
        boolean bDetermineHighestPriorityNodeForUnavailableLines = false;
        for (Iterator i = oPromiseHeader.getColPromiseLine().iterator(); i
                .hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            oPromiseLine.clearChoices();
            oPromiseLine.getPromiseLineExtension().setChoicesGenerated(false);
            // Lines are also solver variables; their value and domain constraints from the last
            // pass are cleared when present.
            Collection x= ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
            if(x!=null)
            	x.clear();
            x= ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
            if(x!=null)
            	x.clear();
            
            // Setting the new variable to true if it is a merch line and there is no highest priority node.
            if(oPromiseLine.isMerchandiseLine() && oPromiseHeader.getDetermineHighestPriorityNodeForUnavailableLines() 
                && YFCCommon.isVoid(((YFSPromiseProdLine)oPromiseLine).getHighestPriorityNode())
                )
                    bDetermineHighestPriorityNodeForUnavailableLines = true;
        } 
        oPromiseHeader.setDetermineHighestPriorityNodeForUnavailableLines(bDetermineHighestPriorityNodeForUnavailableLines);
        
        
        // Supporting lines get the same clearing but take no part in the highest priority node
        // check.
        for (Iterator i = oPromiseHeader.getColSupportingPromiseLines().iterator(); i
                .hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            oPromiseLine.clearChoices();
            oPromiseLine.getPromiseLineExtension().setChoicesGenerated(false);
            Collection x= ((YCPSlvVariable) oPromiseLine).getWhenValueConstraint();
            if(x!=null)
            	x.clear();
            x= ((YCPSlvVariable) oPromiseLine).getWhenDomainConstraint();
            if(x!=null)
            	x.clear();
        }
        // Each engine-created constraint has clearAllVariables called on it before the list itself
        // is emptied.
        for (Iterator i = oPromiseHeader.getEngineCreatedConstraints().iterator(); i
                .hasNext();)
        {
            YCPSlvConstraint constr = (YCPSlvConstraint) i.next();
            constr.clearAllVariables();
        }
        oPromiseHeader.getEngineCreatedConstraints().clear();
        // The variables to solve start over; addToSelectionStack in solve and createServiceChoices
        // fill them again.
        oPromiseHeader.initializeVariablesToSolve();
        for (Iterator i = oPromiseHeader.getPromiseNodes().iterator(); i
                .hasNext();)
        {
       	 	YFSPromiseNode node= (YFSPromiseNode) i.next();
       	 	node.getReadyForNextRun();
        } 
        
        // Shipments are cleared here; createShipments registers options again later in the pass.
        oPromiseHeader.clearPromiseShipments();
        
        // Audit capture of the sourcing rule detail happens once per pass, after the reset.
        YFSSourcingAuditCacheManagerFactory.getCacheManager().captureSourcingRuleDetail(oPromiseHeader);
    }

    
    /**
     * Pools come first because readCapacity reads availability for the pools that are then on the
     * header.
     */
    private static void readServices(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colSrvcItems)
    {
        readResourcePools(oEnv, oPromiseHeader, colSrvcItems);
        readCapacity(oEnv, oPromiseHeader, colSrvcItems);
    }
    
    /**
     * Attaches product resource pools to promise nodes when capacity is checked and product pools
     * are considered. For each item whose capacity is not suppressed, pools are read for its ship
     * nodes, minus the nodes excluded by every line that lists exclusions. Each pool is turned
     * into the header's effective pool, and the qualifying lines record it as valid. The pool's
     * date window is stretched to cover their ship windows.
     */
    private static void readResourcePoolsForProdItems(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colProdItems) 
    {
        cat.beginTimer("readResourcePoolsForProdItems");
        try
        {
            if (!oPromiseHeader.isCheckCapacity())
                return;
            if (!oPromiseHeader.isConsiderProductResourcePools())
                return;
            for (Iterator i = colProdItems.iterator(); i.hasNext();)
            {
                YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i
                        .next();
                if (YFSPromiseUtil.isSuppressNodeCapacityForPromiseItem(oPromiseItem))
                    continue;
                HashSet<String> setNodesForResourcePools = new HashSet<String>(oPromiseItem.getShipNodeKeySet());
                Collection<String> colSuppressedNodes = null;
                // Compute resource pools for all nodes that the item can ship from.
                // Remove all those nodes for which resource pools should be ignored. 
                for (YFSPromiseLine oPromiseProductLine : (Collection<YFSPromiseLine>)oPromiseItem.getColPromiseLines())
                {
                    if (oPromiseProductLine.getExcludedCapacityNodeCollection() != null)
                    {
                        if (colSuppressedNodes == null)
                            colSuppressedNodes = new HashSet<String>(oPromiseProductLine.getExcludedCapacityNodeCollection());
                        else
                            colSuppressedNodes.retainAll(oPromiseProductLine.getExcludedCapacityNodeCollection());
                    }
                }
                if (colSuppressedNodes != null)
                    setNodesForResourcePools.removeAll(colSuppressedNodes);
                // With every node excluded, no pools are read for this item.
                if (setNodesForResourcePools.isEmpty())
                    continue;
                Collection c = YFSPromiseEngineInvReads.findResourcePools(oEnv,
                        oPromiseHeader, oPromiseItem, setNodesForResourcePools);
                if (c == null || c.size() == 0)
                    continue;
                for (Iterator j = c.iterator(); j.hasNext();)
                {
                    YFS_Res_Pool oResourcePool = (YFS_Res_Pool) j.next();
                    // Node-level suppression for this item is checked per pool, after the read.
                    if (YFSPromiseUtil.isSuppressNodeCapacityForPromiseItemNode(oPromiseItem, oResourcePool.getNode_Key()))
                        continue;
                    YFSPromiseNode promiseNode = oPromiseHeader
                            .getWithCreatingPromiseNode(oResourcePool.getNode_Key());                    
                    // The header's effective pool, not the read record, is what gets the service
                    // lines and date window below and what the node receives.
                    YFSPromiseResourcePool effectiveResourcePool = oPromiseHeader.getAndAddIfReqResourcePool(oResourcePool);
                    if (effectiveResourcePool.getColServiceLines() == null)
                        effectiveResourcePool.setColServiceLines(new ArrayList());
                    for (Iterator k = oPromiseItem.getColPromiseLines().iterator(); k.hasNext();)
                    {
                        YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine)k.next();
                        // A line is skipped for this pool when the pool does not apply to its
                        // delivery method or the line disallows capacity checks at this node.
                        if (YFSPromiseUtil.skipResourcePoolForDeliveryMethod(oResourcePool,
                                        oPromiseLine) || !oPromiseLine.getPromiseLineExtension().isCapacityCheckAllowed(promiseNode.getNode()))
                                    continue;
                        oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
                                "Ensure inventory capacity for node is available - "
                                        + oResourcePool.getNode_Key());
                        oPromiseLine.getPromiseLineExtension().addValidResourcePool(effectiveResourcePool);
                        
                        // The start date moves earlier to the earliest ship start among the
                        // qualifying lines; a start on the 10th and a line starting on the 8th
                        // gives the 8th. In node-locale mode the date set is the line's ship start
                        // converted to the pool's time zone.
                        if(! oPromiseHeader.bUseNodeLocaleTimeForCapacity)
                        {
                            if ( YFCCommon.isVoid(effectiveResourcePool
                                    .getStartDate()))
                                effectiveResourcePool.adjustStartDate(oPromiseLine
                                    .getShipStartTS().getYDate());
                            else
                                if (YFCDateUtils.GT(effectiveResourcePool
                                        .getStartDate(), oPromiseLine.getShipStartTS()
                                        .getYDate(), false))
                                    effectiveResourcePool.adjustStartDate(oPromiseLine
                                        .getShipStartTS().getYDate());
                        }
                        else
                        {
                            if ( YFCCommon.isVoid(effectiveResourcePool
                                    .getStartDate()))
                                effectiveResourcePool.adjustStartDate(
                                    YFCTimeZone.getTimeZoneTimestamp(
                                            oPromiseLine.getShipStartTS(),
                                            effectiveResourcePool.getResourcePool().getTimezone())
                                            .getYDate());
                            else
                                if (YFCDateUtils.GT(effectiveResourcePool
                                        .getStartDate(), oPromiseLine.getShipStartTS()
                                        .getYDate(), false))
                                    effectiveResourcePool.adjustStartDate(
                                    YFCTimeZone.getTimeZoneTimestamp(
                                            oPromiseLine.getShipStartTS(),
                                            effectiveResourcePool.getResourcePool().getTimezone())
                                            .getYDate());
                        }

                        // The end date moves later to the latest ship end among the qualifying
                        // lines, with no time zone conversion.
                        if (YFCCommon.isVoid(effectiveResourcePool.getEndDate()))
                            effectiveResourcePool.adjustEndDate(oPromiseLine
                                    .getShipEndTS().getYDate());
                        else
                            if (YFCDateUtils.LT(effectiveResourcePool.getEndDate(),
                                oPromiseLine.getShipEndTS().getYDate(),false))
                                effectiveResourcePool.adjustEndDate(oPromiseLine
                                    .getShipEndTS().getYDate());
                    }
                    // The pool is attached to the node even when every line was skipped above.
                    promiseNode.addInventoryResourcePool(effectiveResourcePool);
                    cat.debug("Adding inventory resource pool: "
                            + oResourcePool.getResource_Pool_Id()
                            + ", for node: "
                            + promiseNode.getNodeObject().getShipnode_Key()
                            );
                }
            }
        }
        finally
        {
         cat.endTimer("readResourcePoolsForProdItems"); 
        }
    }
    
    /**
     * Reads service resource pools for each service item. A pool is kept when at least one service
     * line of any item in the collection has a skill set the pool covers. A kept pool is turned
     * into the header's effective pool, marked valid for the lines of this item that it both
     * covers and services, and added to the item. A null result adds a troubleshooting message; an
     * empty one adds nothing.
     */
    private static void readResourcePools(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colSrvcItems)
    {
        cat.beginTimer("readResourcePools");
        try
        {
            for (Iterator i = colSrvcItems.iterator(); i.hasNext();)
            {
                YFSPromiseSrvcItem oPromiseItem = (YFSPromiseSrvcItem) i.next();
                Collection c = YFSPromiseEngineSrvcReads.findResourcePools(oEnv,
                        oPromiseHeader, oPromiseItem);
                if (c == null)
                {
                    oPromiseHeader.addTroubleShootMessgae(null,
                            "No resource pool found for item - "
                                    + oPromiseItem.getItem_Id());
                    continue;
                }
                for (Iterator j = c.iterator(); j.hasNext();)
                {
                    YFS_Res_Pool oResourcePool = (YFS_Res_Pool) j.next();
                    // Let's first validate for skill and stuff.

                    boolean bIsValidResourcePool = checkIfResourcePoolCanServiceLines(
                            oEnv, oPromiseHeader, colSrvcItems, oResourcePool);

                    if (bIsValidResourcePool)
                    {
                        // The pool's node is created on the header if absent; the returned node is
                        // not needed here.
                        oPromiseHeader.getWithCreatingPromiseNode(oResourcePool.getNode_Key());
                        YFSPromiseResourcePool effectiveResourcePool = oPromiseHeader
                                .getAndAddIfReqResourcePool(oResourcePool);
                        populateValidResourcePoolCollection(oEnv, oPromiseHeader, oPromiseItem, effectiveResourcePool);
                        oPromiseItem.addResourcePool(effectiveResourcePool); 
                        cat.debug("Adding resource pool: "
                                + oResourcePool.getResource_Pool_Id()
                                + ", for item: "
                                + oPromiseItem.getItem_Id());
                    }
                }
            }
        }
        finally
        {
            cat.endTimer("readResourcePools");
        }
    }

    /**
     * Marks the pool valid for each of the item's service lines that it covers by skill and
     * services by item, and records those lines on the pool. Lines failing either test get
     * nothing.
     */
    private static void populateValidResourcePoolCollection(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
            YFSPromiseSrvcItem oSrvcItem, YFSPromiseResourcePool effectiveResourcePool)
    {
        Collection colSrvcLines = oSrvcItem.getColPromiseLines();
        for (Iterator j = colSrvcLines.iterator(); j.hasNext();)
        {
            YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine) j.next();
            boolean bValidResPool = doesResourcePoolHaveSkillSetNeeded(oEnv, oSrvcLine, effectiveResourcePool.getResourcePool());
            if (bValidResPool && doesResourcePoolServiceItem(oEnv, effectiveResourcePool.getResourcePool(),oSrvcLine))
            {
                oSrvcLine.getPromiseLineExtension().addValidResourcePool(effectiveResourcePool);
                effectiveResourcePool.addToColServiceLine(oSrvcLine);
            }
        }
    }
    
    /**
     * Reads capacity availability for each header pool whose item group code is not PROD, for the
     * service lines recorded on it. Capacity for a node's inventory pools is read during the
     * capacity date fixing of makeItemNodeCollection instead. With no service lines on the header,
     * it returns before reading anything.
     */
    private static void readCapacity(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colSrvcItems)
    {
        cat.beginTimer("readCapacity");
        try
        {
            Collection c = oPromiseHeader.getResourcePools();
            if(oPromiseHeader.getColPromiseSrvcLine().size() == 0)
                return;
            for (Iterator i = c.iterator(); i.hasNext();)
            {
                YFSPromiseResourcePool oResourcePool = (YFSPromiseResourcePool) i
                        .next();
                if (YFCCommon.equals(oResourcePool.getResourcePool().getItem_Group_Code(), "PROD"))
                    continue;
                
                YFSPromiseEngineSrvcReads.readCapacityAvailability(oEnv,
                        oPromiseHeader, oResourcePool, 
                        oResourcePool.getColServiceLines());
            }
        }
        finally
        {
            cat.endTimer("readCapacity");
        }
    }
    
    /**
     * Returns true as soon as one service line of any item has its skill sets met by the pool;
     * with no service lines at all it returns false.
     */
    private static boolean checkIfResourcePoolCanServiceLines(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colSrvcItems,
            YFS_Res_Pool oResPool)
    {
        for (Iterator i = colSrvcItems.iterator(); i.hasNext();)
        {
            YFSPromiseSrvcItem oSrvcItem = (YFSPromiseSrvcItem) i.next();
            Collection colSrvcLines = oSrvcItem.getColPromiseLines();
            for (Iterator j = colSrvcLines.iterator(); j.hasNext();)
            {
                YFSPromiseSrvcLine oSrvcLine = (YFSPromiseSrvcLine) j.next();
                if(doesResourcePoolHaveSkillSetNeeded(oEnv, oSrvcLine, oResPool))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * A line without skill sets passes, and so does a line whose pre-assigned pool key equals this
     * pool's key. A pool without a skill list also passes. Otherwise every skill of the line must
     * be among the pool's skill keys, so line skills S1,S2 against pool keys S1 fail. The second
     * branch casts to YFSPromiseSrvcLine.
     */
    private static boolean doesResourcePoolHaveSkillSetNeeded(YFSContext oEnv,
            YFSPromiseLine oSrvcLine, YFS_Res_Pool oResPool)
    {
        if (oSrvcLine.getSkillSetList() == null || oSrvcLine.getSkillSetList().size()<1)
            return true;
        else
        {
            // If its already predetermined then its true.
            if(YFCCommon.equals(((YFSPromiseSrvcLine)oSrvcLine).getPreAssignedResourcePool(), oResPool
                    .getResource_Pool_Key()))
                return true;
            else 
            {
                if (oResPool.getServiceSkillList() != null)
                {
                    for (Iterator i = oSrvcLine.getSkillSetList().iterator(); i
                            .hasNext();)
                    {
                        YFS_Service_Skill oSkill = (YFS_Service_Skill) i.next();
                        if (!oResPool.getCollectionOfSkillKeys().contains(
                                oSkill.getService_Skill_Key()))
                            return false;
                    }
                }
                return true;    
            }
        }
    }

    /**
     * Updates the promise item list from the promise lines and the
     * supporting promise lines.
     * 
     * @param oEnv
     * @param oPromiseHeader
     */
    public static void updatePromiseItemList(YFSContext oEnv, YFSPromiseHeader oPromiseHeader)
    {
        // Main lines are processed before supporting lines, both through the private overload
        // below.
        cat.beginTimer("updatePromiseItemList");
        updatePromiseItemList(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseLine());
        updatePromiseItemList(oEnv, oPromiseHeader, oPromiseHeader.getColSupportingPromiseLines());
        cat.endTimer("updatePromiseItemList");
    }

	/**
	 * Adds each non-summary line to its product or service item on the header, depending on
	 * whether it is merchandise. A bundle parent with no support type and no summary children
	 * fails with YFS10273, carrying the line id, item id and unit of measure. That check also runs
	 * for summary lines.
	 */
	private static void updatePromiseItemList(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, List colPromiseLine) {
		for (int i = 0; i < colPromiseLine.size(); i++) {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine)colPromiseLine.get(i);
            
            if(oPromiseLine.isSummaryLine()==false)
            {
                if(oPromiseLine.isMerchandiseLine()==true)
                    oPromiseHeader.updateProdItem((YFSPromiseProdLine)oPromiseLine);
                else
                    oPromiseHeader.updateSrvcItem((YFSPromiseSrvcLine)oPromiseLine);
            }

            // A bundle parent without support type must have children.
            if (oPromiseLine.isBundleParent()
                    && YFCCommon.isVoid(oPromiseLine.getSupportType()))
            {
                if(oPromiseLine.getSummaryLineChildren() == null || 
                        oPromiseLine.getSummaryLineChildren().size() == 0)
                {
                    YFCException ex = new YFCException("YFS10273");
                    ex.setAttribute("LineId", oPromiseLine.getLineId());
                    ex.setAttribute("ItemID", oPromiseLine.getItem_Id());
                    ex.setAttribute("UnitOfMeasure", oPromiseLine.getUom());
                    throw ex;
                }
            }

        }
	}

    private static void createProductChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader)
    {
        cat.beginTimer("createPromiseProdLineChoices");
        Collection colPromiseLines = oPromiseHeader.getColPromiseProdLine();
        createPromiseLineChoices(oEnv, oPromiseHeader, colPromiseLines);
        cat.endTimer("createPromiseProdLineChoices");
    }
    
    /**
     * Registers each possible choice of each non-summary product line as an option on the header,
     * along with its supporting choices. For a supporting choice whose line has the
     * YFS_SUPPORT_TYPE_SUBS support type, its own supporting choices of YFS_SUPPORT_TYPE_REPLEN
     * type are registered too; deeper levels are not walked. Choices that are not possible are
     * skipped together with their supporting choices.
     */
    private static void createShipments(YFSContext oEnv, YFSPromiseHeader oPromiseHeader)
    {
        cat.beginTimer("createShipments");
        Collection colPromiseLines = oPromiseHeader.getColPromiseProdLine();
        if (colPromiseLines == null || colPromiseLines.size()<=0)
        {
        	// The timer is ended by hand here because the method has no finally block.
        	cat.endTimer("createShipments");
        	return;
        }
        for(Iterator itr=colPromiseLines.iterator(); itr.hasNext();)
        {
        	YFSPromiseProdLine oLine = 
    			(YFSPromiseProdLine) itr.next();
        	if(oLine.isSummaryLine())
        		continue;
        	Collection colChoices = oLine.getAllChoices();
        	if (colChoices == null || colChoices.size() <= 0)
        		continue;
        	for (Iterator itrChoice=colChoices.iterator(); itrChoice.hasNext();)
        	{
        		YFSPromiseProdLineChoice oChoice = 
        			(YFSPromiseProdLineChoice) itrChoice.next();
        		
        		if(!oChoice.isPossible())
        			continue;
        		
        		oPromiseHeader.registerOption(oChoice);
        		
        		Collection colSupChoices = oChoice.getSupportingChoices();
        		if (colSupChoices == null || colSupChoices.size() <= 0)
					continue;
        		for (Iterator itrSupChoice=colSupChoices.iterator(); itrSupChoice.hasNext();)
        		{
        			YFSPromiseProdLineChoice oSupChoice = 
            			(YFSPromiseProdLineChoice) itrSupChoice.next();
        			
        			oPromiseHeader.registerOption(oSupChoice);
        			
        			//If support type is S, add choices of the supporting line
        			if (YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(),
        					YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) &&
        						oSupChoice.getSupportingChoices() != null &&
        							oSupChoice.getSupportingChoices().size() > 0){
        				
        				for(Iterator itrSup2=oSupChoice.getSupportingChoices().iterator();itrSup2.hasNext();){
        					
        					YFSPromiseProdLineChoice oSupport2 = (YFSPromiseProdLineChoice) itrSup2.next();
        					
        					if (YFCCommon.equals(oSupport2.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
                				oPromiseHeader.registerOption(oSupport2);
        				}
        			}
        		}
        	}
        }
        cat.endTimer("createShipments");
    }
    
    /**
     * When one service is tried at a time, only unsolved service lines get choices and are added
     * to the variables to solve. setSrvcLineBeingSolved is called for each of them in turn.
     * Otherwise every service line goes through createPromiseLineChoices.
     */
    private static void createServiceChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader)
    {
        cat.beginTimer("createPromiseSrvcLineChoices");

        if (oPromiseHeader.isTryOneServiceAtTime())
        {
            for (Iterator i = oPromiseHeader.getColPromiseSrvcLine().iterator(); i
                    .hasNext();)
            {
                YFSPromiseSrvcLine srvcLine = (YFSPromiseSrvcLine) i.next();
                if (oPromiseHeader.isServiceSolved(srvcLine))
                    continue;
                srvcLine.generateChoices(oEnv);
                if (srvcLine.requiresAdditionToSelectionStack())
                    oPromiseHeader.addVariablesToSolve((YCPSlvVariable) srvcLine);
                oPromiseHeader.setSrvcLineBeingSolved(srvcLine);
            }
        }
        else
            createPromiseLineChoices(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseSrvcLine());
        cat.endTimer("createPromiseSrvcLineChoices");
    }

    /**
     * Choices are generated for lines that need the selection stack, and also for summary lines
     * even when they do not; every other line is skipped. Each processed line gets the header as
     * its problem first.
     */
    private static void createPromiseLineChoices(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colPromiseLines)
    {
        for (Iterator i = colPromiseLines.iterator(); i.hasNext();)
        {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            if (!oPromiseLine.requiresAdditionToSelectionStack()
                    && !oPromiseLine.isSummaryLine())
                continue;
            ((YCPSlvVariable) oPromiseLine).setProblem(oPromiseHeader);
            // NOTE: DO NOT CHANGE THE ORDER ABOVE. SETPROBLEM SHOULD HAPPEN
            // BEFORE THE CHOICES ARE GENERATED.
            oPromiseLine.generateChoices(oEnv);
        }
    }

    /**
     * Only lines that report requiresAdditionToSelectionStack become solver variables. Summary
     * lines that got choices are not added unless they report it too.
     */
    private static void addToSelectionStack(YFSContext oEnv,
			YFSPromiseHeader oPromiseHeader, Collection colPromiseLines) {
        for (Iterator i = colPromiseLines.iterator(); i.hasNext();)
        {
        	YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
        	if (oPromiseLine.requiresAdditionToSelectionStack())
        		oPromiseHeader.addVariablesToSolve((YCPSlvVariable) oPromiseLine);
        }
	}

    /**
     * Builds the item nodes of every product item and the sorted relevant dates of every promise
     * node. Per item, it groups supply into item nodes, adds line dates and records replenishment
     * pairs. Then it adds capacity dates, replenishment dates for all pairs and carrier pickup
     * dates. Last come the dates deliver-together bundles need so all components can reach the
     * same delivery dates.
     */
    private static void makeItemNodeCollection(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, Collection colPromiseItem)
    {
        
        if (cat.isDebugEnabled() && oPromiseHeader.isConsiderMinProcessingTime())
            cat.debug("Considering Min Processing time");
        
        // Maps receiving node to shipping node to the replenishment lines between them.
        // prepareForChoiceMaking fills it when multi-hop is not allowed.
        Map<String, Map<String, Collection<YFSPromiseLine>>> mapNodeToNodeReplenishment = 
            new HashMap<String, Map<String, Collection<YFSPromiseLine>>>();
        for (Iterator i = colPromiseItem.iterator(); i.hasNext();)
        {
            YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) i.next();
            YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            YFS_Item oItem = oItemMgr.getItemDetails(oEnv, oPromiseHeader
                    .getEnterpriseCode(), oPromiseItem.getItem_Id(),
                    oPromiseItem.getProduct_Class(), oPromiseItem.getUom());    
            makeItemNodeCollection(oEnv, oPromiseHeader, oPromiseItem, oItem);
            prepareForChoiceMaking(oEnv, oPromiseHeader, oPromiseItem, mapNodeToNodeReplenishment);
        }
        
        if (oPromiseHeader.isCheckCapacity() && oPromiseHeader.isConsiderProductResourcePools())
        {
            // A null node filter makes the capacity date fixing consider every node.
            fixDatesForInventoryNodeCapacitySourcingRules(oPromiseHeader, colPromiseItem, null, mapNodeToNodeReplenishment);
        }
        // Replenishment dates are fixed after capacity dates, so dates added for capacity on
        // shipping nodes are also carried to receiving nodes.
        fixDatesForReplenishmentForAllNodes(oPromiseHeader, mapNodeToNodeReplenishment);
        
        // Due to the above inventory supply+capacity dates might be added resulting in a new possibility set
        // of CarrierServices. So we check here once again for these.
        fixDatesForPossibleCarrierService(oPromiseHeader);
      
      cat.debug("Deliver Together Bundles: Add Relevant Dates");
      cat.beginTimer("addMoreRelevantDatesForDelTogether");

        // Only top-level deliver-together bundle parents are handled, and their components are
        // reached through recursion. The union of delivery dates reachable by all components is
        // computed first, then turned back into ship dates on each component's nodes.
        for (Iterator i = oPromiseHeader.getColPromiseProdLine().iterator(); i.hasNext();)
        {
                YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine) i.next();
                // Need to look once again here for delivertogether bundles and add dates according to it.
                if (oPromiseLine.isBundleParent() && !oPromiseLine.isBundleComponent() && 
                        oPromiseLine.isDeliverTogetherBundle())
                {
                    cat.beginTimer("getUniqueDatesForChild");
                    Set setUniqueDeliveryDatesAcrossComponents = getUniqueDatesForChild(oEnv, oPromiseHeader, oPromiseLine, new ArrayList());
                    cat.endTimer("getUniqueDatesForChild");
                    
                    if (cat.isDebugEnabled())
                    {
                        cat.debug("Set of Delivery Dates: " + setUniqueDeliveryDatesAcrossComponents);
                    }
                    cat.beginTimer("addDatesToDeliverTogetherChildren");
                    addDatesToDeliverTogetherChildren(oEnv, oPromiseHeader, oPromiseLine, setUniqueDeliveryDatesAcrossComponents, new ArrayList());
                    cat.endTimer("addDatesToDeliverTogetherChildren");
                }
        }
        cat.endTimer("addMoreRelevantDatesForDelTogether");
    }

    /**
     * Adds capacity-driven relevant dates to nodes of product items. For each positive item node
     * and each line that checks node capacity, it records per node the latest ship end and the
     * latest date allowed by sourcing criteria. It then walks the node's dates in
     * fixDatesLoopForInvNodeCapSrcRules. When carrier service is determined, capacity is also read
     * for each node's pools up to that ship end, and a given node filter limits the work to those
     * nodes.
     */
    private static void fixDatesForInventoryNodeCapacitySourcingRules(YFSPromiseHeader oPromiseHeader, Collection<YFSPromiseProdItem> colPromiseItem,
            Set colNodesForCpctyCheckDueToNewdates, Map<String, Map<String, Collection<YFSPromiseLine>>> mapNodeToNodeReplenishment)
    {
        cat.beginTimer("fixDatesForInventoryNodeCapacitySourcingRules");
        // Required quantities are summed per delivery method across items: item A with SHP 2 and
        // PICK 1 plus item B with SHP 3 gives SHP 5 and PICK 1.
        Map<String, Double> mapTotalQtyDistBasedOnDeliveryMethod = new HashMap<String, Double> ();
        Map<String, YDate> nodeShipEndDateMap = new HashMap<String, YDate>();
        
        Map<String, YDate> mapNodeToMaxSourcingCriteria = new HashMap<String, YDate>();
        Collection<String> colNodesToConsider = new HashSet<String>();
        Map<String, Double> mapNodeToMaxValueOfMinCapacityPercentage = new HashMap<String, Double>();
        for(YFSPromiseProdItem oPromiseItem : colPromiseItem)
        {
            Map<String, Double> temp = oPromiseItem.getTotalQtyDistBasedOnDeliveryMethod();
            for (String sDeliveryMethod : temp.keySet())
            {
                if (mapTotalQtyDistBasedOnDeliveryMethod.containsKey(sDeliveryMethod))
                    mapTotalQtyDistBasedOnDeliveryMethod.put(sDeliveryMethod, mapTotalQtyDistBasedOnDeliveryMethod.get(sDeliveryMethod) + temp.get(sDeliveryMethod));
                else
                    mapTotalQtyDistBasedOnDeliveryMethod.put(sDeliveryMethod, temp.get(sDeliveryMethod));
            }
            
            for(YFSPromiseItemNode oPromiseItemNode : (List<YFSPromiseItemNode>) oPromiseItem.getColPromiseItemNode())
            {
                String sShipNode = oPromiseItemNode.getShipnode_Key();
                // Item nodes with zero or negative quantity add no capacity dates.
                if(YFCDoubleUtils.lessThanEqualTo(oPromiseItemNode.getQuantity(), 0.0))
                {
                    continue;
                }
                for(YFSPromiseProdLine oPromiseLine : (Collection<YFSPromiseProdLine>)oPromiseItem.getColPromiseLines())
                {
                    if (!oPromiseLine.isCheckNodeCapacity())
                        continue;
                    
                    YFSPromiseNode oPromiseNode = oPromiseItemNode.getPromiseNode();
                    
                    // With carrier service determination on and a node filter given, nodes outside
                    // the filter are skipped. The filter comes from
                    // fixDatesForPossibleCarrierService, which passes the nodes that gained pickup
                    // dates.
                    if(oPromiseHeader.determineCarrierService() && !YFCCommon.isVoid(colNodesForCpctyCheckDueToNewdates) && 
                            !colNodesForCpctyCheckDueToNewdates.contains(oPromiseNode.getNode()))
                        continue;
                    colNodesToConsider.add(oPromiseItemNode.getShipnode_Key());
                    
                    // Per node, the latest ship end among qualifying lines is kept; it bounds both
                    // the date walk and the later capacity read.
                    YDate oShipEndDate = oPromiseLine.getShipEndTS().getYDate();
                    if(!nodeShipEndDateMap.containsKey(sShipNode) || 
                            YFCDateUtils.GT(oShipEndDate, nodeShipEndDateMap.get(sShipNode), false))
                        nodeShipEndDateMap.put(sShipNode, oShipEndDate);
                    
                    YFSPromiseSourcingCriteria oCriteria= oPromiseLine.getPromiseLineExtension().
                        getPromiseSourcingCriteria(sShipNode);
                    // When a sourcing criterion sets a capacity percentage, its day count gives
                    // the last date checked; 3 days from today means today plus 2. Per node, the
                    // latest such date and the highest percentage are kept.
                    if(oCriteria!=null && !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(),
                            YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET))
                    {
                    YDate dateLineCapacity = 
                        oPromiseHeader.getDateCache().getDate(oPromiseHeader.getNow().getYDate(), (oCriteria.getDaysForAvailableCapacityPercentage().intValue()-1));
                    
                    if (!mapNodeToMaxSourcingCriteria.containsKey(sShipNode) || 
                            YFCDateUtils.GT(dateLineCapacity, mapNodeToMaxSourcingCriteria.get(sShipNode), false))
                            mapNodeToMaxSourcingCriteria.put(sShipNode, dateLineCapacity);
                    
                    if (!mapNodeToMaxValueOfMinCapacityPercentage.containsKey(sShipNode) || 
                            YFCDoubleUtils.greaterThan(oCriteria.getAvailableCapacityPercentage(),mapNodeToMaxValueOfMinCapacityPercentage.get(sShipNode)))
                        mapNodeToMaxValueOfMinCapacityPercentage.put(sShipNode, oCriteria.getAvailableCapacityPercentage());
                    
                    }
                    YDate minShipDate = null;
                    YTimestamp minShipTs = oPromiseItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service());
                    if(!YFCCommon.isVoid(minShipTs))
                    {                        
                        minShipDate = minShipTs.getYDate();
                    }
                    
                    boolean replenNode = false;
                    Map<String, Double> newMapForRepl = new HashMap<String,Double>();
                    // For replenishment lines, required quantities come instead from the lines
                    // recorded as shipping from this node to any receiving node, summed per
                    // delivery method. When there are none, the overall totals are used. The map
                    // is null when called from carrier service handling, which skips this.
                    if(YFCUtils.equals(oPromiseLine.getSupportType(), 
                                    YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN) && !YFCCommon.isVoid(mapNodeToNodeReplenishment))
                    {
                        if (mapNodeToNodeReplenishment.size() != 0)
                        {
                            for(Map<String, Collection<YFSPromiseLine>> entryFrom : mapNodeToNodeReplenishment.values())
                            {
                                if(!entryFrom.containsKey(sShipNode))
                                    continue;
                                Collection<YFSPromiseLine> promiseLineList = entryFrom.get(sShipNode);
                                if(promiseLineList.size() > 0)
                                {
                                    for(Iterator i = promiseLineList.iterator(); i.hasNext();)
                                    {
                                        YFSPromiseProdLine oPLine = 
                                            (YFSPromiseProdLine) i.next();
                                        String sDeliveryMethod= oPLine.getDeliveryMethod();
                                        if(newMapForRepl.containsKey(sDeliveryMethod))
                                        {
                                            newMapForRepl.put(sDeliveryMethod, newMapForRepl.get(sDeliveryMethod) + oPLine.getTotalRequiredQty());
                                        }
                                        else
                                        {
                                            newMapForRepl.put(sDeliveryMethod, oPLine.getTotalRequiredQty());
                                        }
                                        
                                    }
                                }  
                            }
                            if(newMapForRepl.size() > 0)
                                {
                                cat.debug("fixDatesForInventoryNodeCapacitySourcingRules Rep line : " + newMapForRepl);
                                replenNode = true;
                                }
                        }
                    }
                    // The percentage stays 0.0 when no criterion gave this node one.
                    double dMinCapacityPercentage = 0.0;
                    if(mapNodeToMaxValueOfMinCapacityPercentage.containsKey(sShipNode))
                    {
                        dMinCapacityPercentage = mapNodeToMaxValueOfMinCapacityPercentage.get(sShipNode);
                    }
                    
                    // The walk starts over the node's current relevant date list, bounded by this
                    // line's ship end and the item node's earliest ship date.
                    fixDatesLoopForInvNodeCapSrcRules(oPromiseHeader, oPromiseNode, mapNodeToMaxSourcingCriteria.get(sShipNode), 
                            dMinCapacityPercentage, replenNode ? newMapForRepl : mapTotalQtyDistBasedOnDeliveryMethod, 
                            oPromiseNode.getRelevantDateSortedList().listIterator(), oShipEndDate, minShipTs == null?null: minShipTs.getYDate());
                }
            }
            
        }
        // Second phase, only with carrier service determination. Capacity is read for every pool
        // on each considered node, starting from now (or now in the pool's time zone in
        // node-locale mode). It runs to the node's latest ship end, falling back to its latest
        // sourcing criteria date.
        for(String sShipNode: colNodesToConsider)
        {
              YDate oShipEndDate = nodeShipEndDateMap.get(sShipNode);
            
            double dMinCapacityPercentage = 0.0;
            if(mapNodeToMaxValueOfMinCapacityPercentage.containsKey(sShipNode))
            {
                dMinCapacityPercentage = mapNodeToMaxValueOfMinCapacityPercentage.get(sShipNode);
            }
            
            YFSPromiseNode oPromiseNode = oPromiseHeader.getWithCreatingPromiseNode(sShipNode);
            if(oPromiseHeader.determineCarrierService())
            {
                YDate oLastDateForCapacityRead = oShipEndDate;
                if(oShipEndDate ==  null )
                    oLastDateForCapacityRead = mapNodeToMaxSourcingCriteria.get(sShipNode);
                if(oPromiseHeader.determineCarrierService())
              {   
                  for (YFSPromiseResourcePool oResPool : oPromiseNode.getInventoryResourcePools())
                  {
                      YDate rpstartDate = (!oPromiseHeader.bUseNodeLocaleTimeForCapacity)?oPromiseHeader.getNow().getYDate():
                          YFCTimeZone.getTimeZoneTimestamp(
                                  oPromiseHeader.getNow(),
                                  oResPool.getResourcePool().getTimezone())
                                  .getYDate();
                      YFSPromiseEngineSrvcReads.readCapacityAvailability(oPromiseHeader.getContext(),
                              oPromiseHeader,
                              oResPool,
                              new ArrayList(), rpstartDate ,oLastDateForCapacityRead);
                  }
              }
            }   
            
        }
        cat.endTimer("fixDatesForInventoryNodeCapacitySourcingRules");
    }

     /**
      * Walks the given dates of a node in order and adds a following date wherever capacity on a
      * date cannot meet demand, then walks the added dates the same way. Dates before now are
      * skipped, except in node-locale mode, where a date two days on may be added. Dates before
      * the earliest ship date are skipped too.
      */
     private static void fixDatesLoopForInvNodeCapSrcRules(YFSPromiseHeader oPromiseHeader, YFSPromiseNode oPromiseNode,
                     YDate dateMax,double dMinCapacityPercentage,Map<String, Double> mapTotalQtyDistBasedOnDeliveryMethod, 
                     ListIterator<YDate> promNodeDateSortList, YDate oShipEndDate, YDate minShipDate)
    {
        String rpTimeZone =
                YFCLocale.getYFCLocale(
                        oPromiseNode.getNodeObject().getLocalecode())
                        .getTimezone();
      ListIterator<YDate> iterDates = promNodeDateSortList;
      while(iterDates.hasNext())
      {
          List aDate = new ArrayList();
          YDate oDate= iterDates.next();
          // Return, not continue: once one date passes the ship end or dateMax, all remaining
          // dates of this list are left unchecked.
          if (!YFCCommon.isVoid(oShipEndDate)
                  && YFCDateUtils.GT(oDate, oShipEndDate, false))
              return;
          if(!YFCCommon.isVoid(dateMax) && YFCDateUtils.GT(oDate, dateMax, false))
              return;
         
          // Past dates are ignored unless node-locale time is used. In that mode, when the next
          // day rendered in the node's time zone falls before the next day itself, the day after
          // that is added and queued for checking.
          if( YFCDateUtils.LT(oDate, oPromiseHeader.getNow(), false))
          {
             if(!oPromiseHeader.bUseNodeLocaleTimeForCapacity)
                 continue;
              
              YDate nextDate = oPromiseHeader.getDateCache().getDate(oDate,1);
              YDate nodeNextDate = YFCTimeZone.getTimeZoneTimestamp(nextDate.getYTimestamp(),
                      YFCLocale.getYFCLocale(
                              oPromiseNode.getNodeObject().getLocalecode())
                              .getTimezone()).getYDate();
              if(YFCDateUtils.LT(nodeNextDate, nextDate, false))
              {
                  nextDate = oPromiseHeader.getDateCache().getDate(nextDate,1);
                  if(!oPromiseNode.getRelevantDateSortedList().contains(nextDate))
                  {
                      oPromiseNode.addRelevantDate(nextDate);
                      if(!aDate.contains(nextDate))
                          aDate.add(nextDate);
                  }
              }
              continue;
          }
          
          if(YFCDateUtils.LT(oDate, minShipDate, false))
              continue;
          
          // Percentage check, only up to dateMax: for each delivery method, an availability factor
          // below the percentage adds the next day. For example, a factor of 0.15 against 20
          // percent gives 15 < 20, so the next day is added.
          if(dateMax != null && YFCDateUtils.LTE(oDate, dateMax, false))
          {
              
              for(String sDeliveryMethod : mapTotalQtyDistBasedOnDeliveryMethod.keySet())
              {
                  
                  double dMinAvailability = oPromiseHeader.getAvailNodeCapacityFactor(oPromiseNode.getNode(),oDate,true, sDeliveryMethod);
                  // Availability below the minimum capacity percentage: consider the next date as well.
                  if(YFCDoubleUtils.lessThan(dMinAvailability*100, dMinCapacityPercentage))
                  {
                      YDate nextDate = oPromiseHeader.getDateCache().getDate(oDate,1);
                      if(!oPromiseNode.getRelevantDateSortedList().contains(nextDate))
                      {
                          oPromiseNode.addRelevantDate(nextDate);
                          if(!aDate.contains(nextDate))
                              aDate.add(nextDate);
                      }
                  }
                  
              }
              
          }
          // Required quantity per pool: a pool with exactly one DeliveryMethod value takes that
          // method's total, and a pool with none or several takes the sum of all methods. With SHP
          // 5 and PICK 1, a pool for SHP needs 5, one without a value needs 6, and a pool for
          // another method needs 0 and is skipped.
          for (YFSPromiseResourcePool oResPool : oPromiseNode.getInventoryResourcePools())
          {
              double dRequiredQty = 0;
              List<String> colDeliveryMethod = oResPool.getResourcePool().getResourcePoolAttributeValuesList("DeliveryMethod");
              if (colDeliveryMethod.size() == 0 || colDeliveryMethod.size() > 1)
              {
                  for(Double val: mapTotalQtyDistBasedOnDeliveryMethod.values())
                  {
                      dRequiredQty = dRequiredQty + val;
                  }
              }
              else
              {
                  dRequiredQty = mapTotalQtyDistBasedOnDeliveryMethod.get(colDeliveryMethod.get(0)) == null? 0.00 : mapTotalQtyDistBasedOnDeliveryMethod.get(colDeliveryMethod.get(0));
              }
              
              if (YFCDoubleUtils.equal(dRequiredQty, 0.0))
                continue;
              // When getCreatedFromRTAM is true or the pool's capacity unit is RELEASE, one unit
              // of capacity is enough, whatever the quantity.
              if (oPromiseHeader.getCreatedFromRTAM() || YFCCommon.equals(oResPool.getResourcePool()
                      .getCapacity_Uom(), "RELEASE"))
                  dRequiredQty = 1;
              YDate rpstartDate = (!oPromiseHeader.bUseNodeLocaleTimeForCapacity)?oPromiseHeader.getNow()
                      .getYDate():
                      YFCTimeZone.getTimeZoneTimestamp(
                      oPromiseHeader.getNow(),
                      oResPool.getResourcePool().getTimezone()).getYDate();
              // Availability for the pool is read from now up to this date, then looked up in the
              // pool's map under the date's string form.
              YFSPromiseEngineSrvcReads.readCapacityAvailability(oPromiseHeader.getContext(),
                      oPromiseHeader,
                      oResPool,
                      new ArrayList(), rpstartDate ,oDate);
              if(oResPool.getResourcePoolAvailMap() != null &&
                      oResPool.getResourcePoolAvailMap().containsKey(oDate.toString()))
              {
                  Collection<YFSPromiseResourcePoolAvail> colAvail = ((Map)oResPool.getResourcePoolAvailMap().get(oDate.toString())).values();
                  // An empty availability list for the date adds the next day when that day is
                  // before dateMax, or before the ship end when dateMax is null.
                  if (colAvail.isEmpty())
                  {
                      YDate nextDate = oPromiseHeader.getDateCache()
                              .getDate(oDate, 1);
                      if (YFCDateUtils.LT(nextDate, dateMax == null ? oShipEndDate : dateMax, false) &&
                              !oPromiseNode.getRelevantDateSortedList().contains(nextDate))
                      {
                          if (cat.isDebugEnabled())
                              cat.debug("Capacity list is empty. Considering next date " + nextDate);
                          oPromiseNode.addRelevantDate(nextDate);
                          if(!aDate.contains(nextDate))
                              aDate.add(nextDate);
                      }
                  }
                  boolean bAvailabilityFound = false;
                  // Records count only on later dates, or on today while now is before the
                  // record's end. Each short record lowers the need: a need of 6 with records 4
                  // then 3 leaves 2 after the first, and the second covers it.
                  for(YFSPromiseResourcePoolAvail avail: colAvail)
                  {
                      double dAvailQty = avail
                      .getAvailableQty();
                      if ((YFCDateUtils.EQ(oDate, oPromiseHeader
                              .getNow(), false) && 
                              oPromiseHeader.getNow().lt(avail.getEndTimestamp())) || 
                              YFCDateUtils.GT(oDate, oPromiseHeader
                                      .getNow(), false)
                              )
                      {
                          if (cat.isDebugEnabled())
                              cat.debug("AvailableCapacity = " + dAvailQty + " at node "+oPromiseNode.getNode()+" on " + oDate);
                          if (YFCDoubleUtils.lessThan(dAvailQty, dRequiredQty))
                          {
                          dRequiredQty = dRequiredQty - dAvailQty;
                          }
                          else
                          {
                              bAvailabilityFound = true;
                              // In node-locale mode, a date that meets demand and is not yet a
                              // capacity ship date may add the next day to both the relevant dates
                              // and the capacity ship dates. This happens when the node's zone
                              // renders that day earlier and the day is within the limit.
                              if(oPromiseHeader.bUseNodeLocaleTimeForCapacity && 
                                      !oPromiseNode.getrelevantCapacityShipDateList().contains(oDate))
                              {
                                  YDate nextDate = oPromiseHeader.getDateCache().getDate(oDate, 1);
                                  // if node is in different timezone
                                  if(YFCDateUtils.LT(YFCTimeZone.getTimeZoneTimestamp(nextDate.getYTimestamp(), rpTimeZone).getYDate(),nextDate, false)
                                          && YFCDateUtils.LT(nextDate, dateMax == null ? oShipEndDate : dateMax, false) &&
                                          !oPromiseNode.getRelevantDateSortedList().contains(nextDate))
                                      {
                                          if (cat.isDebugEnabled())
                                              cat.debug("Considering next date in Relevent Date set as node is in different timezone " + nextDate);
                                          oPromiseNode.addRelevantDate(nextDate);
                                          oPromiseNode.addrelevantCapacityShipDateSet(nextDate);
                                      }
                                  
                                  
                              }
                              break;
                          }
                      }
                  }
                  // When no record covers the need, the next day is added if within the limit and
                  // the pool loop stops, so the node's remaining pools are not checked for this
                  // date.
                  if(!bAvailabilityFound)
                  {
                      YDate nextDate = oPromiseHeader.getDateCache()
                      .getDate(oDate, 1);
                      if (YFCDateUtils.LT(nextDate, dateMax == null ? oShipEndDate : dateMax, false) &&
                              !oPromiseNode.getRelevantDateSortedList().contains(nextDate))
                      {
                          if (cat.isDebugEnabled())
                              cat.debug("Capacity not as much as required. Considering next date " + nextDate);
                          oPromiseNode.addRelevantDate(nextDate);
                          if(!aDate.contains(nextDate))
                              aDate.add(nextDate);
                      }
                      break;
                  }   
              }
          }
          // The recursive call walks only the dates added in this step, each with the same checks.
          if(!aDate.isEmpty())
          {
              if (cat.isDebugEnabled())
                  cat.debug("Dates added: " + aDate);
              fixDatesLoopForInvNodeCapSrcRules(oPromiseHeader, oPromiseNode, dateMax, dMinCapacityPercentage,
                      mapTotalQtyDistBasedOnDeliveryMethod, aDate.listIterator(), oShipEndDate, minShipDate);
          }
      }
    }

    /**
     * Turns delivery dates into ship dates on each component's nodes. Deliver-together bundles
     * recurse into their merchandise children. Plain lines compute, for every delivery date, the
     * ship date from each item node, taken from the header cache by delivery time and address data
     * or computed and cached. The node collection is shared through the whole bundle, so a node
     * handled for one component is skipped for the others; bundle parents that are not
     * deliver-together get nothing.
     */
    private static void addDatesToDeliverTogetherChildren(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
            Set setDates, Collection colNodesAdded) 
    {
        if (oPromiseLine.isDeliverTogetherBundle())
        {
            Iterator iterChildren = oPromiseLine.getSummaryLineChildren().iterator();
            while(iterChildren.hasNext())
            {
                YFSPromiseLine oChildLine = (YFSPromiseLine)iterChildren.next();
                if(!oChildLine.isMerchandiseLine())
                    continue;
                addDatesToDeliverTogetherChildren(oEnv, oPromiseHeader, 
                        (YFSPromiseProdLine)oChildLine, setDates, colNodesAdded);
            }
        }
        else if(!oPromiseLine.isBundleParent())
        {
            YFSPromiseProdItem oItem = (YFSPromiseProdItem)oPromiseLine.getPromiseLineExtension().getPromiseItem();
            if(oItem!= null && oItem.getColPromiseItemNode()!=null)
            {
                Iterator iterNodes = oItem.getColPromiseItemNode().iterator();
                while(iterNodes.hasNext())
                {
                    YFSPromiseItemNode oItemNode = (YFSPromiseItemNode)iterNodes.next();
                    if(colNodesAdded.contains(oItemNode.getShipnode_Key()))
                        continue;
                    Iterator iterDates = setDates.iterator();
                    while(iterDates.hasNext())
                    {
                        YDate oDate = (YDate)iterDates.next();
                        YCPAddressData oAddressData = oItemNode.getPromiseNode().getAddressData(
                                oEnv, oPromiseHeader, oPromiseLine);
                        YTimestamp tsShipDate =  oPromiseHeader.getShipTSForAddressData(oDate.getYTimestamp(),oAddressData);
                        YFS_Calendar shipCal = null;
                        // With no cached ship time, the node's shipping calendar is used unless
                        // calendars are ignored for monitoring. When
                        // yfs.transfer.shipTsAtCutOffTime is Y (in any case), the latest ship time
                        // arriving on or before the delivery time is taken; otherwise the earliest
                        // for on or after it. End-of-shift timing follows the node's
                        // Use_End_Of_Shift_Time.
                        if(tsShipDate == null)
                        {
                            // Compute the ship date from this node needed for this delivery date.
                            if(!oPromiseHeader.isIgnoreCalendarForMonitoring())
                                shipCal = oItemNode.getPromiseNode().getNodeObject().getShippingCalendar();
                            if (YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"),"Y"))
                            {
                                tsShipDate = YFSTransitTimeAndDateCalculator
                                        .getLatestShipTSForOnOrBeforeDeliveryTS(
                                                oEnv, oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, oPromiseLine),
                                                shipCal, null, oDate.getYTimestamp(), YFCCommon.equals("Y",
                                                        oItemNode.getPromiseNode().getNodeObject().getUse_End_Of_Shift_Time()));
                                        }
                            else
                            {
                                tsShipDate = YFSTransitTimeAndDateCalculator
                                        .getEarliestShipTSForOnOrAfterDeliveryTS(
                                                oEnv, oItemNode.getPromiseNode().getAddressData(oEnv, oPromiseHeader, oPromiseLine),
                                                shipCal, null, oDate.getYTimestamp(), YFCCommon.equals("Y",
                                                        oItemNode.getPromiseNode().getNodeObject().getUse_End_Of_Shift_Time()));
                            }
                            oPromiseHeader.addDeliveryTSForAddressData(oDate.getYTimestamp(), oAddressData, tsShipDate);
                        }    
                        oItemNode.getPromiseNode().addRelevantDate(tsShipDate.getYDate());
                        if (cat.isDebugEnabled())
                            cat.debug("DelTogether: " + oItemNode.getShipnode_Key() + " will ship on " + tsShipDate + " to get to arrive at " + oDate);
                    }
                    colNodesAdded.add(oItemNode.getShipnode_Key());
                }                
            }
        }
        
    }

    /**
     * Groups an item's supply records into one item node per ship node and organization. After
     * sorting by node, organization and first ship date, each run of records with the same node
     * and organization becomes, or reuses, one item node. For example, N1/O1 day 3, N1/O1 day 5
     * and N2/O1 day 2 give two runs, indexes 0 to 1 and 2. Each supply adds its first ship date
     * and the day after its last ship date to the node's relevant dates.
     */
    private static void makeItemNodeCollection(YFSContext oEnv,
            YFSPromiseHeader oPromiseHeader, YFSPromiseProdItem oPromiseItem,
            YFS_Item oItem)
    {
    	cat.beginTimer("makeItemNodeCollectionForItem");


            
            // The code below gets all the supply and forms a list of all nodes
            // that
            // can supply this item and the corresponding date when the nodes
            // can ship this item.
            
            List colPromiseSupply = oPromiseItem.getColPromiseSupply();
            Collections.sort(colPromiseSupply, new PromiseSupplyComparator());
            int iStart = 0;
            int iEnd = 0;

            if (cat.isDebugEnabled())
            {
            	cat.debug(" Making supply collection for item: "+oPromiseItem.getItem_Id());
            	if (colPromiseSupply.size()==0)
            		cat.debug(" No supply records found for the item "+oPromiseItem.getItem_Id());
            	else cat.debug(" A total of "+colPromiseSupply.size()+" records found for the above item");
            }
            
            // Whether supplies are matched based on the earliest ETA.
            YFCDataBuf oDataBuf = new YFCDataBuf();
            // The rule is read with the header's organization code as EnterpriseCode. Only Y turns
            // earliest-ETA matching on, and the result is set on every item node.
            oDataBuf.append("EnterpriseCode", oPromiseHeader.getOrganizationCode());
            String rule = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "INVENTORY", "OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA");
            boolean bUseEarliestETASupply = YFCCommon.equals("Y", rule);

            // i jumps to iEnd + 1, so the inner loop, which extends iEnd over the run, decides
            // where the next group starts.
            for (int i = 0; i < colPromiseSupply.size(); i = iEnd+1)
            {
            	iStart = i;
            	iEnd = i;
                YFSPromiseSupply oSupply = (YFSPromiseSupply) colPromiseSupply.get(i);

                                
                YFSPromiseNode promiseNode = oPromiseHeader.getWithCreatingPromiseNode(oSupply.getShipnode_Key());
                YFSPromiseItemNode oPromiseItemNode = oPromiseItem.getPromiseItemNodeForSupply(oSupply);

                // An existing item node for the supply is reused, such as one kept and reset from
                // a previous pass. Only a supply without one creates a new item node, which is
                // added to the item.
                if (oPromiseItemNode == null)
                {
                    oPromiseItemNode = new YFSPromiseItemNode();
                    oPromiseItemNode.setPromiseNode(promiseNode);
                    oPromiseItemNode.setShipnode_Key(oSupply.getShipnode_Key());
                    oPromiseItemNode.setOrganization_Code(oSupply.getOrganization_Code());
                    oPromiseItemNode.setPromiseItem(oPromiseItem);
                    oPromiseItem.getColPromiseItemNode().add(oPromiseItemNode);
                }
                // Minimum ship dates are computed before the supplies are added. First and last
                // ship dates come from the first supply of the run.
                setMinPossibleShipDates(oEnv, oPromiseItemNode, oPromiseHeader, oPromiseItem, oItem, promiseNode, oPromiseHeader.getNow());
                oPromiseItemNode.setFirstShipDate(oSupply.getFirstShipDate());
                oPromiseItemNode.setLastShipDate(oSupply.getLastShipDate());
                // If this node is among the inventory node control nodes for idle assets for this
                // item in the inventory organization, the item node is marked as an idle asset.
                List colIdleNodes = INVFactory.getCache(oEnv).getInventoryNodeControlNodesForIdleAsset(oEnv, oPromiseHeader
                        .getOrganization().getInventory_Organization_Code(), oPromiseItem
                        .getItem_Id(), oPromiseItem.getUom(), oPromiseItem
                        .getProduct_Class());
                if (colIdleNodes.contains(oSupply.getShipnode_Key()))
                	oPromiseItemNode.setIsIdleAsset(true);
                oPromiseItemNode.addSupply(oSupply);
                promiseNode.addRelevantDate(oSupply.getFirstShipDate());
                promiseNode.addRelevantDate(oPromiseHeader.getDateCache().getDate(oSupply.
                        getLastShipDate(),1));
                oPromiseItemNode.setMatchedBasedOnFirstETA(bUseEarliestETASupply);

                for(int j=iStart+1; j<colPromiseSupply.size(); j++)
                {
                	YFSPromiseSupply oNextSupply = (YFSPromiseSupply) colPromiseSupply.get(j);
                	if(YFCUtils.equals(oNextSupply.getShipnode_Key(), oSupply.getShipnode_Key())==true
	                		&& YFCUtils.equals(oNextSupply.getOrganization_Code(), oSupply.getOrganization_Code())==true)
	                {
	                	iEnd = j;
	                	oPromiseItemNode.addSupply(oNextSupply);
                        promiseNode.addRelevantDate(oNextSupply.getFirstShipDate());
                        promiseNode.addRelevantDate(oPromiseHeader.getDateCache().getDate(oNextSupply.
                                getLastShipDate(),1));
	                }
	                else
	                	break;
                }
            }
        cat.endTimer("makeItemNodeCollectionForItem");
    }

    /**
     * Sets the earliest ship time of an item node at a promise node for each level of service its
     * lines use, with now as the default entry. A level counts only when the node has a minimum
     * notification time for it; otherwise the line falls under the empty level. Each level starts
     * at now and moves to the next notification time when that is considered and a period exists.
     * It then adds minimum processing hours when they are considered for PROD.
     */
    private static void setMinPossibleShipDates(YFSContext oEnv,
            YFSPromiseItemNode oPromiseItemNode, YFSPromiseHeader oPromiseHeader, 
            YFSPromiseProdItem oPromiseItem, YFS_Item oItem, YFSPromiseNode promiseNode, 
            YTimestamp tsNow)
    {
        oPromiseItemNode.setMinPossibleShipDate("", tsNow);
        promiseNode.addRelevantDate(tsNow.getYDate());
        // Find the possible shipDates that could be arrived at preNotification
        // Time.   
        YFS_Node_Notification_Period oPeriod  =
            promiseNode.getNodeObject().getNodeNotificationPeriod(oEnv, tsNow.getYDate());
        Collection oPromiseLines = oPromiseItem.getColPromiseLines();
        HashSet<String> setOfServiceLevels = new HashSet<String>();
        for (Iterator i = oPromiseLines.iterator(); i.hasNext();) {
            YFSPromiseLine oPromiseLine = (YFSPromiseLine) i.next();
            if(promiseNode.getMinNotificationTimeMap(oEnv).keySet().contains(oPromiseLine.getLevel_Of_Service()))
                setOfServiceLevels.add(oPromiseLine.getLevel_Of_Service());
            else
                setOfServiceLevels.add("");
        }
        for (Iterator iter = setOfServiceLevels.iterator(); iter.hasNext();) {
            String sServiceLevel = (String) iter.next();
            if (YFCCommon.isVoid(sServiceLevel))
                sServiceLevel = "";
            YTimestamp minShipDate = tsNow;
            if (oPromiseHeader.isConsiderNextNotificationTime())
            {
                if (oPeriod != null)
                    minShipDate = YSCEffectivePeriodHelper.getNextTS(oPeriod,
                            sServiceLevel, tsNow, true);
                    
            }
            if (oPromiseHeader.isConsiderMinProcessingTime(
                    "PROD"))
            {
                long minProcessingHours = 0;
                // For the empty level, processing hours are the larger of the item's minimum
                // notification time (0 when null) and the node's value for the empty level; an
                // item at 2 and a node at 4 give 4.
                if(YFCCommon.equals(sServiceLevel, "") && oItem != null)
                {
                    long lItemMinNotificationTime = (oItem
                            .getMin_Notification_Time() == null) ? 0 : oItem
                            .getMin_Notification_Time().longValue();
                    minProcessingHours = Math.max(lItemMinNotificationTime,
                            promiseNode.getMinNotificationTime(oEnv,"").longValue());
                }
                else
                    minProcessingHours = promiseNode.getMinNotificationTime(oEnv,
                        sServiceLevel);
                // With a shipping calendar, hours are added as business hours and the result is
                // moved to the next working time. Without one they are plain hours, so 4 hours
                // from 10:00 gives 14:00.
                if (promiseNode.getNodeObject().getShippingCalendar() != null)
                {
                    minShipDate = promiseNode.getNodeObject().getShippingCalendar()
                            .getTSAddingBusinessHours(minShipDate,
                                    minProcessingHours, false);
                    minShipDate = promiseNode.getNodeObject().getShippingCalendar()
                            .getNextWorkingTS(minShipDate, false);
                }
                else
                {
                    minShipDate = YTimestamp.newTimestamp(minShipDate,
                            minProcessingHours * 3600);
                }
            }
            if (cat.isDebugEnabled())
            {
                cat.debug(" Min ship date for node ("+promiseNode.getNodeObject().getShip_Node()+"), Level of Service ("
                        +sServiceLevel+"), and Item ("+oPromiseItem.getItem_Id()+") is :"+minShipDate);
            }
            // The same time is stored on the item node, added as a relevant date, and stored on
            // the promise node for the item and level.
            oPromiseItemNode.setMinPossibleShipDate(sServiceLevel,
                    minShipDate);
            promiseNode.addRelevantDate(minShipDate.getYDate());
            promiseNode.setMinPossibleShipDate(oItem, sServiceLevel, minShipDate);
        }
    }
    
    /**
     * For every line of the item and every item node it may source from, adds relevant dates from
     * the line to the node: ship start (or today's database date), delivery start and the day
     * before it, and the reservation date. Replenishment lines also add their supported line's
     * delivery and ship starts. Their transfer dates are fixed at once under multi-hop; otherwise
     * the receiving and shipping pair is recorded for fixDatesForReplenishmentForAllNodes.
     */
    private static void prepareForChoiceMaking(YFSContext oEnv, YFSPromiseHeader oPromiseHeader
            , YFSPromiseProdItem oPromiseItem, Map<String, Map<String, Collection<YFSPromiseLine>>> map)
    {
        cat.beginTimer("prepareForChoiceMaking");
        try
        {
            Collection colAssociatedLines = oPromiseItem.getColPromiseLines();
            YDate today = oEnv.getDBDate().getYDate(); 
            for (Iterator i = colAssociatedLines.iterator(); i.hasNext();)
            {
                YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine) i
                        .next();
                for (int j = 0; j < oPromiseItem.getColPromiseItemNode()
                        .size(); j++)
                {
                    YFSPromiseItemNode oPromiseItemNode = (YFSPromiseItemNode) oPromiseItem
                            .getColPromiseItemNode().get(j);
                    if (canSourceFromNode(oEnv, oPromiseHeader, oPromiseLine, oPromiseItemNode
                            .getShipnode_Key(), oPromiseItemNode
                            .getOrganization_Code()))
                    {
                        if (oPromiseLine.getShipStartTS() != null)
                        	oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getShipStartTS().getYDate());
                        else
                        	oPromiseItemNode.getPromiseNode().addRelevantDate(today);
                        if (oPromiseLine.getDeliveryStartTS() != null){
                        	oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine
                        			.getDeliveryStartTS().getYDate());
                        	
                        	// A delivery start on the 12th adds both the 12th and the 11th.
                        	oPromiseItemNode.getPromiseNode().addRelevantDate(YDate.newDate(
                        			oPromiseLine.getDeliveryStartTS().getYDate(), -1));
                        }
                        

                        if (oPromiseLine.getReservationDate() != null)
                            oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getReservationDate().getYDate());
                        
                        if (YFCUtils.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
                        {
                        	if(oPromiseLine.getPromiseLineExtension().getSupportedLine() != null
                        	        )
                        	{
                        	    if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getDeliveryStartTS()!= null)
                        	        oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getPromiseLineExtension()
                            			.getSupportedLine().getDeliveryStartTS().getYDate());
                            	if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getShipStartTS()!= null)
                        	        oPromiseItemNode.getPromiseNode().addRelevantDate(oPromiseLine.getPromiseLineExtension()
                            			.getSupportedLine().getShipStartTS().getYDate());	                        	
                        	}
                        	// Replenishment dates are fixed for all nodes at once later, unless
                        	// multihop is used.
                        	if(oPromiseHeader.isMultiHopAllowed())
		                    {
		                        cat.debug("Fixing replenishment dates immediately as multihop is used.");
		                    	YCPAddressData data= oPromiseItemNode.getPromiseNode().getAddressData(
                                        oEnv, oPromiseHeader, oPromiseLine);
		                    	fixDatesForReplen(oEnv, oPromiseHeader, oPromiseItemNode.getPromiseNode() , oPromiseHeader.getPromiseNode(
		                    			oPromiseLine.getReceiving_Node()), data , oPromiseLine);
		                    }
		                    else
		                    {
		                         addToNodeReplenPairMap(map, oPromiseLine.getReceiving_Node(), 
		                                oPromiseItemNode.getShipnode_Key(), oPromiseLine);
		                    }
                        }
                    }
                }
		    }
            // Under multi-hop, the relevant dates are synchronized here after all lines of this
            // item; otherwise fixDatesForReplenishmentForAllNodes does it once at the end.
            if(oPromiseHeader.isMultiHopAllowed())
            {
                cat.debug(" Sync Dates syncReleventDateForPromiseNode for replenishment ");
            	oPromiseHeader.syncReleventDateForPromiseNode();
            }
        }
        finally
        {
        	cat.endTimer("prepareForChoiceMaking");
        }
    }
    
    /**
     * For each receiving and shipping node pair, builds the transfer address data and fixes
     * replenishment dates for every line recorded between them, then synchronizes relevant dates
     * once. Without a transfer schedule between the nodes, the header's default carrier service is
     * used; with one, an empty carrier service is passed. An empty map returns before any work.
     */
    private static void fixDatesForReplenishmentForAllNodes(YFSPromiseHeader oPromiseHeader, Map<String, Map<String, Collection<YFSPromiseLine>>> map)
    {
        if (map.size() == 0)
            return;
    	cat.beginTimer("fixDatesForReplenishmentForAllNodes");
    	YFSContext oEnv = oPromiseHeader.getContext();
    	YFSPromiseNode fromPromiseNode = null;
    	YFSPromiseNode toPromiseNode = null;
        for(Map.Entry<String, Map<String, Collection<YFSPromiseLine>>> entryTo: map.entrySet())
        {
    		String toNode = entryTo.getKey();
    		Map<String, Collection<YFSPromiseLine>> mapFromNode = entryTo.getValue();
    		toPromiseNode =  oPromiseHeader.getWithCreatingPromiseNode(toNode);
    		
    		for(Map.Entry<String, Collection<YFSPromiseLine>> entryFrom: mapFromNode.entrySet())
    		{
        		String fromNode = entryFrom.getKey();
        		Collection<YFSPromiseLine> colPromiseLine = entryFrom.getValue();
        	
        		fromPromiseNode =  oPromiseHeader.getWithCreatingPromiseNode(fromNode);
        		
        		boolean bUseTransferSchedule = true;
        		
        		YFS_Node_Transfer_Schedule transfer=fromPromiseNode.getTransferSchedule(oEnv, toNode);
        		String sCarrierService = "";
        		if (transfer== null)
        		{
        		    sCarrierService = oPromiseHeader.getDefaultCarrierService();
        		}
        		
        		// The address data always asks to use the transfer schedule and carries the seller
        		// organization code.
        		YCPAddressData data = YSCFactory.getCache(oEnv).getAddressData(
                        oEnv, oPromiseHeader.getEnterpriseCode(),
                        fromPromiseNode.getNode(), toNode, "", sCarrierService,
                        bUseTransferSchedule, oPromiseHeader.getSellerOrganizationCode());
        		
        		for (YFSPromiseLine oPromiseLine : colPromiseLine)
        		{
        			fixDatesForReplen(oEnv, oPromiseHeader, fromPromiseNode, toPromiseNode, data,oPromiseLine);
        		}
        		cat.debug("Possible replen situation from node "+fromPromiseNode.getNode()+" to node "+toNode);
    		}
        }
        oPromiseHeader.syncReleventDateForPromiseNode();
    	cat.endTimer("fixDatesForReplenishmentForAllNodes");
    }
         
     /**
      * Collects the delivery dates reachable from every node of every merchandise component of a
      * deliver-together bundle, recursing through nested bundles. Each relevant ship date of a
      * node is turned into a delivery date through the header cache. The cache key is ship time,
      * ship and receiving nodes, ship-to person info key, carrier service and the standard
      * transfer flag. On a miss, the date is computed from the node's shipping calendar and
      * cached.
      */
     private static Set getUniqueDatesForChild(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine,
             Collection colNodesLookedAt)
     {
         Set setDates = new HashSet();
         if (oPromiseLine.isDeliverTogetherBundle())
         {
             Iterator iterChildren = oPromiseLine.getSummaryLineChildren()
                     .iterator();
             while (iterChildren.hasNext())
             {
                 YFSPromiseLine oLine = (YFSPromiseLine) iterChildren.next();
                 if (!oLine.isMerchandiseLine())
                     continue;
                 setDates.addAll(getUniqueDatesForChild(oEnv, oPromiseHeader, oLine, colNodesLookedAt));
             }
         }
         else if(oPromiseLine.isMerchandiseLine())
         {
             YFSPromiseProdItem oItem = (YFSPromiseProdItem) oPromiseLine
                     .getPromiseLineExtension().getPromiseItem();
             if(oItem!= null && oItem.getColPromiseItemNode()!=null)
             {
                 Iterator iterNodes = oItem.getColPromiseItemNode().iterator();
                 while (iterNodes.hasNext())
                 {
                     YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) iterNodes
                             .next();
                     // Lets also add delivery dates for the ones that are already available
                     Iterator iterDates = oItemNode.getPromiseNode().getRelevantDateSortedList().iterator();
                     while (iterDates.hasNext())
                     {
                         YDate oDate = (YDate) iterDates.next();
                         YCPAddressData oAddressData = oItemNode.getPromiseNode().getAddressData
                         (oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine);
                         YTimestamp oDeliveryDate = oPromiseHeader.getDelTSFromShipFromAndToNode(oDate.getYTimestamp(), 
                                 oAddressData.getShipNode(), oAddressData.getRecvNode(),
                                 oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(), 
                                 oAddressData.isUseStdTransferSch());
                         if(oDeliveryDate == null)
                         {
                             oDeliveryDate = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, 
                                     oItemNode.getPromiseNode().getAddressData(
                                        oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine),
                                        oItemNode.getPromiseNode().getNodeObject().getShippingCalendar(), null,
                                        oDate.getYTimestamp());
                             oPromiseHeader.addShipFromAndToNodeDelDate(oDate.getYTimestamp(), oAddressData.getShipNode(), oAddressData.getRecvNode(),
                                         oAddressData.getShipToPersonInfoKey(), oAddressData.getCarrier_Service_Code(), oAddressData.isUseStdTransferSch(),
                                         		 oDeliveryDate );
                         }
                         setDates.add(oDeliveryDate.getYDate());
                     }
                 }
             }
         }  
         return setDates;
     }
     
     /**
      * Adds a line under its receiving node, then under its shipping node, creating the inner map
      * and list on first use. The same line can be added more than once.
      */
     private static void addToNodeReplenPairMap(Map<String, Map<String, Collection<YFSPromiseLine>>> map, String toNode
         , String fromNode, YFSPromiseLine oPromiseLine)
     {
         Map<String, Collection<YFSPromiseLine>> mapFromItems = map.get(toNode);
         if (mapFromItems == null)
         {
             mapFromItems = new HashMap<String, Collection<YFSPromiseLine>>();
             map.put(toNode, mapFromItems);
         }
         Collection<YFSPromiseLine> colItems = mapFromItems.get(fromNode);
         if (colItems == null)
         {
             colItems = new ArrayList<YFSPromiseLine>();
             mapFromItems.put(fromNode, colItems);
         }
         colItems.add(oPromiseLine);
     }

     /**
      * Adds procurement dates to the receiving node for one replenishment line. Each relevant date
      * of the shipping node is raised to that node's earliest ship time for the line's item and
      * level of service. It is then carried through the transfer to the earliest ship time from
      * the receiving node on the supported line's final leg.
      */
     private static void fixDatesForReplen(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, 
             YFSPromiseNode fromNode , YFSPromiseNode toNode,  YCPAddressData data 
             , YFSPromiseLine oPromiseLine)
     {
     	cat.beginTimer("fixDatesForReplen");
     	if (cat.isDebugEnabled()) 
    	 	cat.debug("Fixing dates for replenishment from "+ fromNode.getNode()+" to "+toNode.getNode()+" for line "+oPromiseLine.getLineId());

         YTimestamp nextDate = null;
         YTimestamp deliverDate = null;
         fromNode.getNodeObject().getShippingCalendar();
         toNode.getNodeObject().getShippingCalendar();
         
         for (Iterator i = fromNode.getRelevantDateSortedList().iterator(); i.hasNext();)
         {
         	nextDate = ((YDate) i.next()).getYTimestamp();
            // A date before the earliest ship time is replaced by that time, so all early dates
            // map to the same transfer.
            if(YFCDateUtils.LT(nextDate, fromNode.getMinPossibleShipDate(
                     oPromiseLine.getItemObject(), oPromiseLine.getLevel_Of_Service()),true))
                nextDate = fromNode.getMinPossibleShipDate(
                        oPromiseLine.getItemObject(), oPromiseLine.getLevel_Of_Service());
            if (cat.isDebugEnabled()) cat.debug("Analyzing date: "+nextDate.getString());

            
            YCPAddressData dateFinalLeg = toNode.getAddressData(
                    oEnv, oPromiseHeader, oPromiseLine.getPromiseLineExtension().getSupportedLine());
            YTimestamp shipTS = oPromiseHeader.getTransitTimeCache().getEarliestShipTSForFinalNodeGivenTransferShipTS(data, nextDate, false, dateFinalLeg);
            
            toNode.addRelevantDateForProcurement(shipTS.getYDate());
                
                // When the resulting time is not equal to the timestamp of its own date, the
                // following date is added as well.
                if(!YFCCommon.equals(shipTS.getYDate().getYTimestamp(), shipTS))
                {
                    YDate oDate = oPromiseHeader.getDateCache().getDate(shipTS.getYDate(),1);
                    toNode.addRelevantDateForProcurement(oDate);
                }
          }
         cat.endTimer("fixDatesForReplen");
     }
        
        /**
         * Runs only when carrier services are determined, adding the next pickup date of each
         * valid carrier service to each node's relevant dates. Ship times per node are the lines'
         * earliest ship times plus the node's relevant dates moved to working time, all up to the
         * latest ship end. New pickup dates within that end are added. If any node got new dates
         * and product capacity is checked, capacity dates are fixed again for those nodes only.
         */
        public static void fixDatesForPossibleCarrierService(YFSPromiseHeader oPromiseHeader)
        {
            if (!oPromiseHeader.determineCarrierService()) return;
            cat.beginTimer("fixDatesForPossibleCarrierService");
            
            Set colNodesNewDatesAddedFromCSPickup = new HashSet();
            
            // For each node find out what shipping services are eligible here and what are the relevant pickups from these nodes.
            Map<String, List<Set>> nodeValidCarrSrvcAndMinPossShipTsMap = new HashMap<String, List<Set>>();
            
            YDate shipEndDate =  getValidCarrSrvcsAndShipEndDate(oPromiseHeader, nodeValidCarrSrvcAndMinPossShipTsMap);
            
            for(String sNode: nodeValidCarrSrvcAndMinPossShipTsMap.keySet())
            {
                YFSPromiseNode oPromiseNode = oPromiseHeader.getPromiseNode(sNode);
                List colValidCarrSrvcAndDates = nodeValidCarrSrvcAndMinPossShipTsMap.get(sNode);
                // Nodes without services are skipped. The list holds carrier services at index 0
                // and ship times at index 1.
                if(YFCCommon.isVoid(colValidCarrSrvcAndDates))
                {
                    if (cat.isDebugEnabled())
                        cat.debug("No valid carrier srvc at node "+sNode);
                    continue;
                }
                Set colPossibleCarrierServiceAtNode = (Set)colValidCarrSrvcAndDates.get(0);
                
                if(colPossibleCarrierServiceAtNode.size() == 0)
                {
                    if (cat.isDebugEnabled())
                        cat.debug("No possible carrier srvc at node "+sNode);
                    continue;
                }
                cat.beginTimer("PromiseNodeLoop");
                
                boolean endOfShiftBased = YFCUtils.equals("Y", oPromiseNode.getNodeObject().getUse_End_Of_Shift_Time());
                YFS_Calendar calendar = null;
                if (!oPromiseHeader.isIgnoreCalendarForMonitoring())
                        calendar=oPromiseNode.getNodeObject().getShippingCalendar();
                List dates = oPromiseNode.getRelevantDateSortedList();
                
                // This set is the one stored in the map, so ship times added here stay in it
                // alongside the earliest ship times.
                Set colShipts = (Set)colValidCarrSrvcAndDates.get(1);
                
                
                cat.beginTimer("datesLoop");
                
                for(Iterator k = dates.listIterator(); k.hasNext();)
                {
                    YDate shipDate =  (YDate)k.next();

                    // Dates at or beyond the high date and dates equal to the low date are
                    // skipped. A date past the ship end stops the walk over the sorted list.
                    if(YFCDateUtils.GTE(shipDate,YDate.getHighDate(),false) || 
                            YFCDateUtils.EQ(shipDate, YDate.getLowDate(), false))
                        continue;
                    if(shipEndDate != null && YFCDateUtils.GT(shipDate,shipEndDate,false))
                        break;
                    
                    YTimestamp shipTS = YTimestamp.newTimestamp(shipDate);
                    if(calendar != null)
                        shipTS =  calendar.getNextWorkingTS(shipTS, endOfShiftBased);
                    // A ship time is kept when there is no ship end or the working time still
                    // falls on or before it. With the end on the 10th, a date moved by the
                    // calendar to the 11th is dropped.
                    if(!(shipEndDate != null && !YFCDateUtils.LTE(shipTS.getYDate(),shipEndDate,false)))
                        colShipts.add(shipTS);
                }    
                cat.endTimer("datesLoop");
                
                Set colNewDates = new HashSet();
                cat.beginTimer("PossibleCarrierSrvcLoop");

                for(String sCarrierSrvc: (Set<String>)colPossibleCarrierServiceAtNode)
                {
                    for(YTimestamp shipTS: (Set<YTimestamp>)colShipts)
                    {
                            
                        YFS_Node_Service_Pickup_Dow oPickup = oPromiseNode.getNodeObject().getPickupScheduleForCarrierService(sCarrierSrvc, shipTS.getYDate());
                        
                        if(oPickup != null)
                        {
                            YTimestamp pickupTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", shipTS, true);
                            if (cat.isDebugEnabled())
                                cat.debug("Next PickupTs of "+sCarrierSrvc+" for shipTS "+shipTS+" = "+pickupTS+" at node "+sNode);
                            
                            // A pickup date is new only if the node does not already list it and
                            // it is within the ship end.
                            if(!dates.contains(pickupTS.getYDate()) && (shipEndDate==null ||
                                    YFCDateUtils.LTE(pickupTS.getYDate(), shipEndDate,false)))
                            {
                                    colNewDates.add(pickupTS.getYDate());
                                    cat.debug("New date got from %s pickup at node %s is %s.",
                                                sCarrierSrvc, sNode, pickupTS);
                                    colNodesNewDatesAddedFromCSPickup.add(sNode);
                            }
                        } 
                    }
                }
                cat.endTimer("PossibleCarrierSrvcLoop");
                
                for(YDate oDate: (Set<YDate>)colNewDates)
                    oPromiseNode.addRelevantDate(oDate); 
                cat.endTimer("PromiseNodeLoop");
            }
            
            // Capacity is rechecked only for the nodes that gained pickup dates, with a null
            // replenishment map.
            if(colNodesNewDatesAddedFromCSPickup.size() > 0 && oPromiseHeader.isCheckCapacity() && 
                    oPromiseHeader.isConsiderProductResourcePools())
            {
                cat.debug("New dates added from carrier pickup for the node, so checking capacity again");
                fixDatesForInventoryNodeCapacitySourcingRules(oPromiseHeader, 
                        oPromiseHeader.getColPromiseProdItem(), 
                        colNodesNewDatesAddedFromCSPickup, null);
            }
            cat.endTimer("fixDatesForPossibleCarrierService");
        }

     /**
      * Returns the latest ship end among the lines that may get a carrier service chosen, and
      * fills, per ship node, a list of two sets: valid carrier services and earliest ship times.
      * Skipped lines are summary lines, lines requiring delivery, replenishment lines, and lines
      * without a support type that already have a carrier service. Supporting lines are also
      * skipped when their supported line has a carrier service, is a summary line or requires
      * delivery.
      */
     private static YDate getValidCarrSrvcsAndShipEndDate(YFSPromiseHeader oPromiseHeader, Map<String, List<Set>> nodeValidCarrSrvcsAndMinPossibleShipTsMap)
     {
         cat.beginTimer("getValidCarrSrvcsAndShipEndDate");
         YDate shipEndDate = null;
         for (YFSPromiseProdItem oItem : (Collection<YFSPromiseProdItem>)oPromiseHeader.getColPromiseProdItem())
         {
             for (YFSPromiseProdLine oLine : (Collection<YFSPromiseProdLine>)oItem.getColPromiseLines())
             {
                 // && binds before ||, so the carrier service test applies only to lines with a
                 // void support type.
                 if(oLine.isSummaryLine() || oLine.requiresDelivery() 
                         || YFCCommon.isVoid(oLine.getSupportType()) 
                         && !YFCCommon.isVoid(oLine.getCarrier_Service_Code()) 
                         || YFCCommon.equals(oLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
                     continue;
                 YFSPromiseProdLine oSupportedLine = oLine.getPromiseLineExtension().getSupportedLine();
                 if(!YFCCommon.isVoid(oSupportedLine) 
                         && (!YFCCommon.isVoid(oSupportedLine.getCarrier_Service_Code())
                         || oSupportedLine.isSummaryLine() || oSupportedLine.requiresDelivery()))
                     continue;
                 
                 YTimestamp shipEndTs = oLine.getShipEndTS();
                 if (!YFCCommon.isVoid(shipEndTs))
                 {
                    YDate oLineShipEndDate = shipEndTs.getYDate();
                    if(YFCCommon.isVoid(shipEndDate) || 
                             YFCDateUtils.GT(oLineShipEndDate, shipEndDate,false))
                         shipEndDate = oLineShipEndDate;
                 }
                 for (YFSPromiseItemNode oItemNode : (List<YFSPromiseItemNode>)oItem.getColPromiseItemNode())
                 {
                     // An item node counts when it has positive quantity, or when procurement is
                     // allowed on both header and line, and the line may source from it.
                     if ((oPromiseHeader.isProcurementAllowed() &&
                             oLine.isProcurementAllowed())||
                             !YFCDoubleUtils.lessThanEqualTo(oItemNode.getQuantity(), 0.0) )
                     {
                         if (canSourceFromNode(oPromiseHeader.getContext(), oPromiseHeader, oLine, oItemNode))
                         {
                             cat.beginTimer("ItemNodeLoop");
                             YFSPromiseNode oPromiseNode = oItemNode.getPromiseNode();
                             
                             String sKey = oPromiseNode.getNode();
                             if(!nodeValidCarrSrvcsAndMinPossibleShipTsMap.containsKey(sKey))
                             {
                                 // First element Set of valid carrier services for this node, Second Set of min Possible ship Timestamps for this node
                                 List colValidCarrSrvcsAndDates = new ArrayList();
                                 nodeValidCarrSrvcsAndMinPossibleShipTsMap.put(sKey, colValidCarrSrvcsAndDates);
                                 Set colValidCarrSrvc = new HashSet();
                                 colValidCarrSrvcsAndDates.add(colValidCarrSrvc);
                                 Set colMinPossibleShipTs = new HashSet();
                                 colValidCarrSrvcsAndDates.add(colMinPossibleShipTs);
                             }
                             List colValidCarrSrvcsAndDates = nodeValidCarrSrvcsAndMinPossibleShipTsMap.get(sKey);
                             Set colValidCarrSrvc = (Set)colValidCarrSrvcsAndDates.get(0);
                             Set colMinPossibleShipTs = (Set)colValidCarrSrvcsAndDates.get(1);
                             YTimestamp minPossibleShipTs = oItemNode.getMinPossibleShipDate(oLine.getLevel_Of_Service());
                             if(minPossibleShipTs != null)
                             {
                            	    YFS_Calendar calendar  = null;
                            	    if (!oPromiseHeader.isIgnoreCalendarForMonitoring())
                            	            calendar=oPromiseNode.getNodeObject().getShippingCalendar();
                                   if(calendar != null)
                                   {
                                       boolean endOfShiftBased = YFCUtils.equals("Y", oPromiseNode.getNodeObject().getUse_End_Of_Shift_Time());
                                       // Earliest ship times are moved to the next working time of
                                       // the node's shipping calendar, unless calendars are
                                       // ignored for monitoring.
                                       minPossibleShipTs = calendar.getNextWorkingTS(minPossibleShipTs, endOfShiftBased);
                                   }
                                 colMinPossibleShipTs.add(minPossibleShipTs);
                             }
                             YCPAddressData oData = oPromiseNode.getFromStoredAddress(oLine);
                             boolean bHasValidDate = false;
                             // Scanning stops at the first date with a positive quantity (valid)
                             // or a negative one (not valid), and zero moves on. Quantities 0, 0,
                             // 3 give valid; 0, -1, 5 do not.
                             if(oData == null) // If the address data is not set, create it only when a date with available quantity exists
                             {
                                 for (Iterator k = oPromiseNode.getRelevantDateSortedList().listIterator(); k.hasNext();)
                                 {
                                     YDate shipDate =  (YDate)k.next();
                                     YFSPromiseInvConsumption oInvCons = new YFSPromiseInvConsumption();
                                     double dQty = YFSPromiseUtil.getQtyForNodeDate(oPromiseHeader, oLine, oItemNode, shipDate, oInvCons, false);
                                     if(YFCDoubleUtils.greaterThan(dQty, 0.0))
                                     {
                                         bHasValidDate = true;
                                         break;
                                     }
                                         else if(YFCDoubleUtils.lessThan(dQty, 0.0))
                                         break;
                                 }
                                 if (bHasValidDate)
                                 {
                                     cat.beginTimer("AddressDataForNodeAndLine");
                                    oData = oPromiseNode.createDataForLine(oPromiseHeader.getContext(), oPromiseHeader,
                                            oLine);
                                     cat.endTimer("AddressDataForNodeAndLine");
                                 }
                                    
                             }
                             // Carrier services from stored or newly created address data are
                             // added to the node's set. A node left without address data keeps
                             // whatever other lines added.
                             if(oData != null && !YFCCommon.isVoid(oData.getPossibleCarrSrvc())
                                     && oData.getPossibleCarrSrvc().size() > 0)
                                 colValidCarrSrvc.addAll(oData.getPossibleCarrSrvc());
                                 cat.endTimer("ItemNodeLoop");
                         }
                     }
                 }
             }
         }
             cat.endTimer("getValidCarrSrvcsAndShipEndDate");
             return shipEndDate;
     }

     /**
      * Returns, in the given order, the product lines that are not summary lines, need no
      * delivery, have no carrier service and are not replenishment lines.
      */
     private static List getPromiseLinesForCarrierServices(Collection colPromiseLines)
     {
         cat.beginTimer("getPromiseLinesForCarrierServices");
         List colPromiseLinesWithoutCarrierService = new ArrayList();
         for (YFSPromiseProdLine oPromLine : (Collection<YFSPromiseProdLine>)colPromiseLines)
         {
             if (oPromLine.isSummaryLine() || oPromLine.requiresDelivery()
                     || !YFCCommon.isVoid(oPromLine.getCarrier_Service_Code())||YFCCommon.equals(oPromLine.getSupportType(),
                                YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
                 continue;
             colPromiseLinesWithoutCarrierService.add(oPromLine);
         }
         cat.endTimer("getPromiseLinesForCarrierServices");
         return colPromiseLinesWithoutCarrierService;
     }

     /**
      * Starts reading the inventory collection.
      * 
      * @param oEnv
      * @param oPromiseHeader
      */
     public static void readInventory(YFSContext oEnv,
             YFSPromiseHeader oPromiseHeader, Collection colPromiseItems)
     {
         // Reads inventory for each product item, adds reservation supplies, lets the availability
         // corrections exit adjust them and reads product resource pools. Reading across multiple
         // items stays allowed only while no item has a non-empty segment. For findInventory calls
         // that do not intend to update, it also requires that no item has a tag with attributes.
         cat.beginTimer("readInventory");
         try
         {
         	 boolean isFindInventory = YFCCommon.equals(oPromiseHeader.getCallingApi(), "findInventory");
        	 // Inventory is not read across multiple items when a segment or a tag is present
         	 List sortedItemList = new ArrayList(colPromiseItems);
         	 
              boolean bSegmentExistsForItem = false;
             
             // The outer loop stops after the item where a segment was found; earlier items may
             // already have been checked for tags.
             for(int i=0;i<sortedItemList.size()&& !bSegmentExistsForItem;i++){
                 YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) sortedItemList.get(i);

                 if(oPromiseItem.getSegmentMap() != null) {
                 Iterator segmentTypeItr = oPromiseItem.getSegmentMap().keySet().iterator();

                 while(segmentTypeItr.hasNext()) {
                     String sSegmentType = (String)segmentTypeItr.next();
                      Collection segments = (Collection) oPromiseItem
                     .getSegmentMap().get(sSegmentType);
                     if(segments != null) {
                             Iterator segmentItr = segments.iterator();
                             while(segmentItr.hasNext()) {
                                     String sSegment = (String) segmentItr.next();
                                     if (!YFCUtils.isVoid(sSegment))
                                     {
                                           oPromiseHeader.setReadAcrossMultipleItems(false);
                                         bSegmentExistsForItem=true;

                                            // break leaves only the segment loop. The remaining
                                            // segment types of this item are still walked, but
                                            // reading across items is already off.
                                            break;
                                     }
                             }
                     }
                 }

                             
                 }
                 if(oPromiseHeader.isReadAcrossMultipleItems()) {
                    if(isFindInventory && !oPromiseHeader.isIntendToUpdate()) {
                        for (Iterator j = oPromiseItem
                                  .getTagAttributeList().iterator(); j
                                          .hasNext();) {
                              YFS_Inventory_Tag a = (YFS_Inventory_Tag) j.next();
                              if (!a.areAllAttributesEmpty())
                              {
                                  oPromiseHeader.setReadAcrossMultipleItems(false);
                                  cat.debug("tag item found so not loading across items %s", a
                                          .getTag_Number());
                                       break;
                              }
                        }
                    }
                 }
             
             }
        	 // Items are sorted before the shared multi-item load and the per-item reads, so both
        	 // see the same order.
        	 Collections.sort(sortedItemList, new OMPPromiseItemComparator());
        	if(oPromiseHeader.isReadAcrossMultipleItems())
        		YFSPromiseEngineInvReads.loadInventoryDataForMultiRead(oEnv, oPromiseHeader, sortedItemList);
        	for (int i=0; i< sortedItemList.size();i++) {
        		YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) sortedItemList.get(i);
        		YFSPromiseEngineInvReads.readInventoryForItem(oEnv, oPromiseHeader, oPromiseItem);
        		addSuppliesFromReservation(oPromiseHeader, oPromiseItem);
            }
            //Calling UE to take care of any possible availability changes.
            YFSPromiseUtil.callGetAvailabilityCorrections2UE(
                    oEnv, oPromiseHeader, new ArrayList(colPromiseItems));
            
            // Product resource pools are read only after all supplies are in place, and only when
            // capacity is checked and product pools are considered.
            if (oPromiseHeader.isCheckCapacity() && oPromiseHeader.isConsiderProductResourcePools())
            {
                readResourcePoolsForProdItems(oEnv, oPromiseHeader, oPromiseHeader.getColPromiseProdItem());
            }
		
            YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromInventoryRead(oEnv, oPromiseHeader);
         }
         finally
         {
             cat.endTimer("readInventory");
         }
     }

    /**
     * Adds as supplies the reservations of the header's product lines that match this item by item
     * id, unit of measure and product class, once per OrderLineResKey. Each is stamped with the
     * segment of the first line that had it, and negative reservations are netted first. The
     * finished flag is set only when something was added, so an item with no reservations is
     * scanned again on the next pass.
     */
    private static void addSuppliesFromReservation(
            YFSPromiseHeader promiseHeader, YFSPromiseProdItem promiseItem)
    {
        Map colSupplies = new HashMap();
        if (promiseItem.getFinishedReadingReservations()){
        	return;
        }
        if (promiseHeader.getColPromiseProdLine() != null
                && promiseHeader.getColPromiseProdLine()
                        .size() > 0)
        {
            for (Iterator itr = promiseHeader.getColPromiseProdLine()
                    .iterator(); itr.hasNext();)
            {
                YFSPromiseProdLine promiseLine = (YFSPromiseProdLine) itr
                        .next();
                for (Iterator itrRes = promiseLine.getPromiseReservations()
                        .iterator(); itrRes.hasNext();)
                {
                    YFSPromiseSupplyImpl oSupply = (YFSPromiseSupplyImpl) itrRes
                            .next();
                    if (YFCCommon.equals(oSupply.getItemID(), promiseItem
                            .getItem_Id())
                            && YFCCommon.equals(oSupply.getUom(),
                                    promiseItem.getUom())
                            && YFCCommon.equals(oSupply.getProduct_Class(),
                                    promiseItem.getProduct_Class())
                            && !colSupplies.containsKey(oSupply.getOrderLineResKey()))
                    {
                        oSupply.setSegment(promiseLine.getSegment());
                        oSupply.setSegment_Type(promiseLine.getSegmentType());
                        colSupplies.put(oSupply.getOrderLineResKey(), oSupply);
                    }
                }
            }

        }
        consolidateNegativeSupplies(colSupplies);
        if (colSupplies.values() != null
                && colSupplies.values().size() > 0){
          promiseItem
                .addPromiseSupplyList(new ArrayList(colSupplies
                        .values()));
          promiseItem.setFinishedReadingReservations(true);
        }
    }

    /**
     * Merges parts of supplies with negative quantities from reservation that
     * might have been fulfilled by supplies with positive quantities from
     * reservation
     * 
     * @param mapSupplies
     */
    private static void consolidateNegativeSupplies(Map mapSupplies)
    {
        cat.debug("Inside consolidateNegativeSupplies");
        YFSPromiseSupplyImpl oCurSupply = null;
        YFSPromiseSupplyImpl oMatchSupply = null;
        List listSuppliesToRemove = new ArrayList();
        double dSupplyQty = 0.0;
        Iterator iterSupplies = mapSupplies.values().iterator();

        while (iterSupplies.hasNext())
        {
            oCurSupply = (YFSPromiseSupplyImpl) iterSupplies.next();
            dSupplyQty = oCurSupply.getQuantity();

            if (oCurSupply.isReservation()
                    && YFCDoubleUtils.lessThan(dSupplyQty, 0.0))
            {
                // negative adjustment
                {
                    Iterator iterMatching = mapSupplies.values().iterator();
                    while (iterMatching.hasNext())
                    {
                        oMatchSupply = (YFSPromiseSupplyImpl) iterMatching
                                .next();
                        if (!listSuppliesToRemove.contains(oMatchSupply)
                                && oCurSupply.canBeCombined(oMatchSupply, true))
                        {
                            double dQtyDiff = oMatchSupply.getQuantity()
                                    + dSupplyQty;
                            if (cat.isDebugEnabled())
                            {
                                cat.debug("Negative Supply ["
                                        + oCurSupply.toString() + "]");
                            }
                            // Positive difference: the match keeps the rest and the negative is
                            // gone.
                            if (YFCDoubleUtils.greaterThan(dQtyDiff, 0.0))
                            {
                                // negative adjustment matches all
                                if(cat.isDebugEnabled())
                                    cat.debug("matches all to Supply ["
                                            + oMatchSupply.toString() + "]");
                                oMatchSupply.setQuantity(dQtyDiff);
                                listSuppliesToRemove.add(oCurSupply);
                                dSupplyQty = 0.0;
                                break;
                            }
                            else if (!YFCDoubleUtils.equals(dQtyDiff, 0.0))
                            {
                                // negative adjustment matches partially
                                if (cat.isDebugEnabled())
                                    cat.debug("partially matches Supply ["
                                            + oMatchSupply.toString() + "]");
                                // Negative difference: the match is used up and the negative keeps
                                // the remainder for the next match.
                                dSupplyQty = dQtyDiff;
                                oCurSupply.setQuantity(dSupplyQty);
                                listSuppliesToRemove.add(oMatchSupply);
                            }
                            else
                            {
                                // negative adjustment matches exactly
                                if (cat.isDebugEnabled())
                                    cat.debug("matches exactly Supply ["
                                            + oMatchSupply.toString() + "]");
                                // Zero difference: both supplies are removed.
                                listSuppliesToRemove.add(oCurSupply);
                                listSuppliesToRemove.add(oMatchSupply);
                                dSupplyQty = 0.0;

                                break;
                            }
                        }
                    }
                    // A negative quantity still left after all matches is removed as well.
                    if (YFCDoubleUtils.lessThan(dSupplyQty, 0.0))
                    {
                        // negative adjustment can't be matched. Lets remove it
                        listSuppliesToRemove.add(oCurSupply);
                    }
                }
            }
        }

        for (int i = 0; i < listSuppliesToRemove.size(); i++)
        {
            mapSupplies.remove(((YFSPromiseSupplyImpl) listSuppliesToRemove
                    .get(i)).getOrderLineResKey());
        }
    }

    /**
     * Shortcut that passes the item node's ship node key and organization code.
     */
    protected static boolean canSourceFromNode(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, YFSPromiseItemNode oPromiseItemNode)
    {
        return canSourceFromNode(oEnv, oPromiseHeader, oPromiseLine, oPromiseItemNode
            .getShipnode_Key(), oPromiseItemNode
            .getOrganization_Code());
    }

    /**
     * This method returns true if the order line can be sourced from the passed
     * in ship node or organization.
     * 
     * @return true if a line can be assigned even if it was read earlier.
     */
    protected static boolean canSourceFromNode(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, String shipNodeKey, String organizationCode)
    {

        

        // Rejection checks come first, in order: a fixed line ship node must match, the receiving
        // node is never a source, an explicit ship node set decides alone, a source-from
        // organization must own or match, and nodes must allow work orders when the line needs a
        // dynamic one. Then the fixed ship node, an externally kept source organization or the
        // active ship node set accept. Finally the distribution rules decide, and most rejections
        // are recorded in the sourcing audit with a reason.
        if (!YFCUtils.isVoid(oPromiseLine.getShipnode_Key())
                && !YFCUtils.equals(shipNodeKey, oPromiseLine.getShipnode_Key()))
        {
        	YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), "SHIPNODE_DOESNOT_MATCH_WITH_ORDERLINE_SHIPNODE");

            return false;
        }

        if (YFCCommon.equals(oPromiseLine.getReceiving_Node(), shipNodeKey))
        {
            // Inventory cannot be moved from the same node to itself.
            YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), "SHIPNODE_SAME_AS_RECEIVING_NODE");
            return false;
        }


        // When the line carries a ship node key set, membership alone decides; later checks,
        // including the audit on rejection, do not run.
        if (oPromiseLine.getShipnodeKeySet() != null)
        {
            for (Iterator i = oPromiseLine.getShipnodeKeySet().iterator(); i
                    .hasNext();)
            {
                String sShipNodeKey = (String) i.next();
                if (YFCCommon.equals(sShipNodeKey, shipNodeKey))
                    return true;
            }
            return false;
        }

        if (!YFCUtils.isVoid(oPromiseLine.getSource_From_Organization()))
        {
            // With an organization code given, it must equal the line's source-from organization;
            // without one, the node's owner key is compared instead.
            if (!YFCUtils.isVoid(organizationCode))
            {
                if (!YFCUtils.equals(organizationCode, oPromiseLine
                        .getSource_From_Organization()))
                {   
                	YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), 
                			"SOURCE_FROM_ORGANIZATION");
                    return false;
                }
            }
            else
            {
                YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
                        shipNodeKey);
                if (!YFCUtils.equals(oNode.getOwner_Key(), oPromiseLine
                        .getSource_From_Organization()))
                {
                	YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), "SOURCE_FROM_ORGANIZATION");
                    return false;
                }
            }
        }
        
        if(oPromiseLine.isMerchandiseLine() && oPromiseLine.requiresDynamicWorkOrder())
        {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
                    shipNodeKey);
            // A node that cannot be found is not rejected by this check.
            if ( oNode != null &&  !YFCCommon.equals(oNode.getWork_Order_Creation_Allowed(), "Y"))
            {
            	YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), "NODE_DOES_NOT_ALLOW_WORKORDER_CREATION");
                return false;
            }
        }

        // Reaching here with a fixed ship node means it matched the check at the top.
        if (!YFCUtils.isVoid(oPromiseLine.getShipnode_Key()))
            return true;
        if (!YFCUtils.isVoid(oPromiseLine.getSource_From_Organization()))
        {
            YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
                    oPromiseLine.getSource_From_Organization());
            // A source-from organization that keeps inventory externally accepts the node.
            if (YFCUtils.equals("Y", oOrg.getInventory_Kept_Externally()))
                return true;
        }

        if (oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().contains(shipNodeKey))
            return true;

        // With a distribution rule id on the line, only that rule is tried; otherwise each active
        // rule id is tried until one accepts. A rule accepts when its sourcing structure allows
        // the node and organization, the node is valid in that group for the line, and the node
        // can fulfill the line.
        if (!YFCUtils.isVoid(oPromiseLine.getDistributionRuleId()))
        {
            YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv,
                    oPromiseHeader, oPromiseLine,
                    oPromiseLine.getDistributionRuleId());
            if (oSourcingStruct.canSourceFromNode(shipNodeKey, organizationCode)
                    && isNodeValidInDGForLine(oPromiseLine, shipNodeKey, oPromiseLine.getDistributionRuleId())
                    && YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(oEnv, oPromiseLine, shipNodeKey, organizationCode))
                return true;
        }
        else
        {
            for (Iterator i = oPromiseLine.getPromiseLineExtension()
                    .getActiveDistrRuleIdSet().iterator(); i.hasNext();)
            {
                String rule = (String) i.next();
                YFSSourcingStruct oSourcingStruct = getSourcingStruct(oEnv,
                        oPromiseHeader, oPromiseLine, rule);
                if (oSourcingStruct.canSourceFromNode(shipNodeKey,
                        organizationCode) && isNodeValidInDGForLine(oPromiseLine, shipNodeKey, rule)
                        && YFSPromiseUtil.canNodeBeUSedForFulfillmentOfLine(oEnv, oPromiseLine, shipNodeKey, organizationCode))
                    return true;
            }
        }
        YFSSourcingAuditCacheManagerFactory.getCacheManager().captureExcludedShipNodesFromItemNodeCollection(oPromiseLine, Arrays.asList(new String[]{shipNodeKey}), "CANNOT_SOURCE_FROM_SHIPNODE");
       
        return false;
    }
    
    // This method is needed separately as merch line may not have this list populated for line that is a supporting line.
    public static  boolean isNodeValidInDGForLine(YFSPromiseLine oPromiseLine, String sNodeKey, String sDG)
    {
        // The group must be active on the given line, but the remaining checks use an effective
        // line. That is the proxy sourcing line when its item group code is DS, then its supported
        // line when its support type is S.
        if (cat.isDebugEnabled())
            cat.debug("checking Is node valid for DG node,DG "+sNodeKey+"  "+sDG);
        if (!oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().contains(sDG)) 
            return false;
        YFSPromiseLine oLine = oPromiseLine;
        if (!YFCCommon.isVoid(oPromiseLine.getProxyPromiseLineForSourcing()) &&
                YFCCommon.equals(oPromiseLine.getProxyPromiseLineForSourcing().getItemGroupCode(), 
                        "DS"))
        {
            oLine = oPromiseLine.getProxyPromiseLineForSourcing();            
        } 
        if(YFCCommon.equals(oLine.getSupportType(), "S"))
            oLine = oLine.getPromiseLineExtension().getSupportedLine();
        
        // A filtered node set for the group limits the nodes; with no entry for the group, any
        // node passes this check.
        if(oLine.getPromiseLineExtension().getFilteredDistributionGroupMap().containsKey(sDG))
        {
            Set validNodes = (Set) oLine.getPromiseLineExtension().getFilteredDistributionGroupMap().get(sDG);
            if (!validNodes.contains(sNodeKey))
            {
                return false;
            }
        }
        
        // For merchandise lines remove the nodes where SPL service is not be serviced by resource pools
        if (oLine.isMerchandiseLine() && !YFCCommon.equals(oLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
                && oLine.getColPromiseLineOption().size() > 0)
        {
            // Failed skill coverage is cached on the line, so a later call for the same node is
            // rejected at the first check.
            if(oLine.getPromiseLineExtension().getInvalidNodesForSPLService().contains(sNodeKey))
                return false;
            if (!oLine.getPromiseLineExtension().doesResPoolCoverSkillSetForPromiseLine(sNodeKey))
            {
                oLine.getPromiseLineExtension().setInvalidNodesForSPLService(sNodeKey);
                return false;
            }
        }
        
        // Nodes that are not allowed within the allowed radius are not valid
        if(YFCDoubleUtils.greaterThan(oLine.getPromiseHeader().getAllowedRadius(),0.0) &&
                !oLine.getPromiseLineExtension().isShipNodeAllowed(sNodeKey))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Returns the sourcing structure for the line's item, unit of measure and product class under
     * the given distribution rule. It is looked up for the organization holding the sourcing
     * configuration and the header's item organization.
     */
    public static YFSSourcingStruct getSourcingStruct(YFSContext oEnv, YFSPromiseHeader oPromiseHeader
            , YFSPromiseLine oPromiseLine, String sDistributionRuleId)
    {
        YFS_Organization configEnterprise = YFSPromiseUtil.getConfigOrganizationForSourcing(
                oEnv, oPromiseHeader.getEnterprise(), oPromiseHeader);
        YFSSourcingStruct oSourcingStruct = INVFactory.getInstance()
                .getSourcingStructCache().getSourcingStructForOrganization(
                        oEnv, configEnterprise.getOrganization_Code(), sDistributionRuleId, oPromiseLine.getItem_Id(),
                        oPromiseLine.getUom(), oPromiseLine.getProduct_Class(),
                        oPromiseHeader.getItemOrganizationCode());
        return oSourcingStruct;
    }

    /**
     * Comparator to get the Supply from different nodes and the corresponding
     * shipDates. The oject supply contains the ShipnodeKey and the
     * ShipdateTimeStamp.
     * 
     */

    static class PromiseSupplyComparator implements Comparator
    {     
        /**
         * Sorts by ship node key, then organization code, then first ship date with the earlier
         * first, so records of one node and organization sit next to each other for
         * makeItemNodeCollection.
         */
        public int compare(Object o1, Object o2)
        {
            YFSPromiseSupply oPromiseSupply1 = (YFSPromiseSupply)(YFSPromiseSupply)o1;
            YFSPromiseSupply oPromiseSupply2 = (YFSPromiseSupply)(YFSPromiseSupply)o2;
            int result = YFCUtils.compareStrings(oPromiseSupply1.getShipnode_Key(), oPromiseSupply2.getShipnode_Key());
            if (result != 0)
            {
                return result;
            }
            else
            {
                result = YFCUtils.compareStrings(
                        oPromiseSupply1.getOrganization_Code(), oPromiseSupply2
                                .getOrganization_Code());
                if (result != 0)
                {
                    return result;
                }
                if (oPromiseSupply2.getFirstShipDate().after(
                        oPromiseSupply1.getFirstShipDate()))
                {
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
        }
    }

    /**
     * Returns true if Sourcing is kept for the distribution group.
     *
     * @param oEnv
     * @param oOrganization
     * @param itemGroupCode
     * @return
     */
    protected static boolean areSourcingRulesDefined(YFSContext oEnv, YFS_Organization oOrganization, String itemGroupCode
            , YFSPromiseHeader oPromiseHeader)
    {
        // Item group DS uses the delivery sourcing flag, PROD the sourcing flag and PS the service
        // sourcing flag, each compared to Y ignoring case; any other group returns false.
        YFS_Organization configOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(
                oEnv, oOrganization, oPromiseHeader);
        if (itemGroupCode.equals("DS")
                && configOrg.getIs_Del_Sourcing_Kept().equalsIgnoreCase(
                        "Y"))
        {
            return true;
        }
        if (itemGroupCode.equals("PROD")
                && configOrg.getIs_Sourcing_Kept().equalsIgnoreCase(
                        "Y"))
        {
            return true;
        }
        if (itemGroupCode.equals("PS")
                && configOrg.getIs_Srvc_Sourcing_Kept().equalsIgnoreCase(
                        "Y"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Orders associations by priority, with lower priority values first.
     */
    static class PromiseItemSubstitutionComparator implements Comparator
    {     
        public int compare(Object o1, Object o2)
        {
            YFS_Association oItemSubs1 = (YFS_Association)(YFS_Association)o1;
            YFS_Association oItemSubs2 = (YFS_Association)(YFS_Association)o2;
            if (YFCDoubleUtils.greaterThanEqualTo(oItemSubs1.getPriority(),oItemSubs2.getPriority()))
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
    }
    
    /**
     * A pool services the line when it provides all services or its serviced item list contains
     * the line's item id. Only the item id is compared, and a null or empty list means not
     * serviced.
     */
    private static boolean doesResourcePoolServiceItem(YFSContext oEnv,
            YFS_Res_Pool oResPool, YFSPromiseLine oSrvcLine)
    {
        boolean bItemServiced = false;
        if (YFCCommon.equals(oResPool.getProvides_All_Services(), "Y"))
            bItemServiced = true;
        else
        {
            List colItemList = oResPool.getServicedItemList();
            if (colItemList != null && colItemList.size()>0)
            {
                for(Iterator i = colItemList.iterator(); i.hasNext();)
                {
                    YFS_Res_Pool_Item oItem = (YFS_Res_Pool_Item)i.next();
                    if (YFCCommon.equals(oItem.getItem_Id(), oSrvcLine.getItem_Id()))
                    {
                        bItemServiced = true;
                        break;
                    }
                }
            }
        }
        return bItemServiced;
    }
    
    /**
     * Checks if second solver run is required
     * So the case is while checking for line cost, 
     * override of any assignment needs to be considered
     * 
     * In such case, use this method to check if additional solver
     * run is required. 
     * 
     * @param promiseHeader
     * @return boolean
     */
    private static boolean solveForExtCostOptionsUE(YFSPromiseHeader promiseHeader){
    	
    	// Only callOMPGetExternalCostForOptionsUE calls this, and it also needs the exit
    	// template's SuggestedOption/Option element before running the solver.
    	boolean required = false;
    	
    	// Required when solving for the best solution, the node search is not
    	// expanded and the rule asks for a solver run for the UE
    	if (promiseHeader.isSolveForBestSolution() && 
    			!promiseHeader.isNodeSearchExpanded()&&
    			YFCCommon.equals(YFSRuleManager.
    					requiresSolverRunForUE(promiseHeader.getContext(), 
    							promiseHeader.getEnterpriseCode()), "Y")){
    		
    		required = true;
    	}
    	
    	if (cat.isDebugEnabled())
    		cat.debug("AdditionalSolverRunRequired= " + required);
    	
    	return required;
    }
}
