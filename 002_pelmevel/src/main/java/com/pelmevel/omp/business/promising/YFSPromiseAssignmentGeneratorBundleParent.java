/*
 * Builds promise choices for a bundle parent line out of the choices already made for its
 * component lines. createPromiseLineChoices finds the components through the ship-dependency
 * constraints stored on the parent's graph node and makes them generate their own choices first.
 * It then takes one of two paths. Under dependency shipping rule "02" it builds one parent choice
 * per window between consecutive delivery dates. Otherwise it builds one choice per summary key
 * that every component can cover. Each parent choice takes the tightest quantity range and the
 * lowest priority value among its component choices, and keeps them as its component choices. A
 * quantity-check constraint is registered on the header for the parent on every path except the
 * one with no components.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseQtyCheckConstraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSPromiseAssignmentGeneratorBundleParent implements
        YFSPromiseLineAssignmentGenerator {

    /**
     * Eager singleton; the class has no instance fields, so the shared instance keeps no state
     * between calls.
     */
    private static YFSPromiseLineAssignmentGenerator instance = new YFSPromiseAssignmentGeneratorBundleParent();
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAssignmentGeneratorBundleParent.class);
    
    private YFSPromiseAssignmentGeneratorBundleParent(){
        
    }
    
    /**
     * Method getInstance.
     * @return YFSPromiseLineAssignmentGenerator
     */
    public static YFSPromiseLineAssignmentGenerator getInstance(){
        return instance;
    }

    /**
     * Order matters: constraints are gathered, component lines are read from their variables,
     * child choices are generated, and only then are parent choices derived from them.
     */
    public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
               
        Map requiredMap = new HashMap();
        Map remainingPossibleMap = new HashMap();
        
        if (cat.isDebugEnabled()) {
            cat.debug("For bundle parent line " + oPromiseLine.getLineId() + ", considering the following components for " +
                    "choice generation:");
        }
        
                
        // Gather all the constraints linked to the child lines
        
        Set setConstraints = new HashSet();
        
        // A deliver-together bundle needs one constraint, keyed by the parent's own line group.
        // Otherwise one lookup is made per summary child's line group. The set drops a constraint
        // that several children share.
        if (oPromiseLine.isDeliverTogetherBundle()) {
            YCPSlvConstraintImpl oConstraint;
            // The constraint is looked up in the parent's own graph node under its line group
            oConstraint = (YCPSlvConstraintImpl) oPromiseLine.getGraphNode().getStoredShipDependencyConstraint(oPromiseLine.getGraphNode().getLineGroupID());        
            if (oConstraint != null) {
                setConstraints.add(oConstraint);
            }        
        }
        else {
            for (Iterator i = oPromiseLine.getSummaryLineChildren().iterator(); i.hasNext();) {
                YFSPromiseLine oCompLine = (YFSPromiseLine) i.next();
                YCPSlvConstraintImpl oConstraint;
                oConstraint = (YCPSlvConstraintImpl) oPromiseLine.getGraphNode().getStoredShipDependencyConstraint(oCompLine.getGraphNode().getLineGroupID());                    
                if (oConstraint != null) {
                    setConstraints.add(oConstraint);
                }        

            }
        }

        Collection compLineSchedules = new ArrayList();
        if (setConstraints.size() > 0) {
            for (Iterator iterConsts = setConstraints.iterator(); iterConsts.hasNext();) {
                YCPSlvConstraintImpl oConstraint = (YCPSlvConstraintImpl) iterConsts.next();
                // A constraint without a variable list adds no component.
                if (oConstraint.getVariables() == null) {    
                    continue;
                }
                for (Iterator iterVars = oConstraint.getVariables().iterator(); iterVars.hasNext();) {
                    YFSPromiseLine oVar = (YFSPromiseLine) iterVars.next();
                    // The parent line can itself be a variable of the constraint, so it is
                    // filtered out by line ID.
                    if (!YFCCommon.equals(oPromiseLine.getLineId(), oVar.getLineId())) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("component line "+oVar.getLineId());
                        }
                        compLineSchedules.add(oVar);
                    }
                }
             } 
        }
        
        // With no components, the parent still gets one possible: the empty placeholder
        // assignment.
        if (compLineSchedules.isEmpty()) {
            if (cat.isDebugEnabled()) {
                cat.debug("Bundle parent line " + oPromiseLine.getLineId() + " doesn't have any components.");
            }
            // Generate an Empty Line Assignment
            cat.debug("Not generating any choices for the parent");
            attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine, "");
            return;
        }
        // Ensure that choices are generated for the children. 
        ensureChildHaveChoicesGenerated(oEnv, compLineSchedules);

        // The "02" rule is read from the parent's graph node, which is a separate test from the
        // isDeliverTogetherBundle check above.
        if (oPromiseLine.isBundleParent() && YFCCommon.equals(oPromiseLine.getGraphNode().getDependencyShippingRule(), "02")) { 
            // Deliver Together Bundle.
            generateChoicesForKitParentDeliverTogetherBundle(oEnv, oPromiseHeader, oPromiseLine, compLineSchedules);
        }
        else {
            
            // Start the Quantity Checking Constraint.
            attachQtyConstraint(oPromiseHeader, (YFSPromiseProdLine) oPromiseLine);

            // first get a summary of all the prod dates and nodes in terms of quantities
            // also provide a summary as to what schedules these qty can be provided by
            YFSPromiseUtil.getProdNodeDateSummary(compLineSchedules, requiredMap, remainingPossibleMap);
            int iTotal;
            // Each key in remainingPossibleMap maps to the child choices that can supply it. A
            // parent choice is made only when the count equals the number of component lines; for
            // example, three components and a key with three choices yield one choice.
            for (Iterator i = remainingPossibleMap.keySet().iterator(); i.hasNext();) {
                iTotal = 0;
                String key = (String) i.next();
                Collection col = (Collection) remainingPossibleMap.get(key);
                if (col != null) {
                    iTotal = col.size();
                }
                // if the possible choices can satisfy the entire requirement of
                // the components
                if (col.size() == compLineSchedules.size()) {
                    generateChoiceForKitParent(oEnv, oPromiseHeader, oPromiseLine, col);
                }
            }

        }
    }

    /**
     * @param oPromiseHeader
     * @param oPromiseLine
     * @param colSummaryLineChildren
     */
    private void generateChoicesForKitParentDeliverTogetherBundle(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection colSummaryLineChildren) {
        cat.beginTimer("generateChoicesForKitParentDeliverTogetherBundle");
        // Start constraint checking.
        attachQtyConstraint(oPromiseHeader, (YFSPromiseProdLine) oPromiseLine);
        // The empty placeholder is always added before any windowed choice, so the parent keeps a
        // possible even when no window qualifies.
        attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine, "");
        HashMap requiredMap = new HashMap();
        HashMap remainingPossibleMap = new HashMap();
        int iTotal = 0;
        // The keys here are delivery dates, each mapped to the child choices deliverable then.
        YFSPromiseUtil.getProdDeliveryDateSummary(colSummaryLineChildren, requiredMap, remainingPossibleMap);
        if (cat.isDebugEnabled()) {
            cat.debug("Required Map: "+requiredMap);
            cat.debug("Possible Map: "+remainingPossibleMap);
        }
        List listPossible = new ArrayList(remainingPossibleMap.keySet());
        // Sorting orders the dates ascending. The next() call that follows needs at least one key.
        Collections.sort(listPossible);
        Iterator i = listPossible.iterator();
        YFCDate tsLast;
        YFCDate tsFirst;
        tsFirst = null;
        tsLast = (YFCDate) i.next();
        // Each pair of consecutive delivery dates bounds the window of one choice
        while(i.hasNext()) {
            tsFirst  = tsLast;
            tsLast  = (YFCDate) i.next();
            iTotal = 0;
            
            Collection col = (Collection) remainingPossibleMap.get(tsFirst);
            if (col != null) {
                iTotal = col.size();
            }
            
            // The window end is the next date passed through newTimestamp with -1, so it stops
            // short of that date.
            generateChoiceForDeliverTogetherKitParent(oEnv, oPromiseHeader, oPromiseLine, col, tsFirst.getYTimestamp(), YTimestamp.newTimestamp(tsLast.getYTimestamp(), -1));
        }
        cat.endTimer("generateChoicesForKitParentDeliverTogetherBundle");
    }

    /**
     * Method attachEmptyNodeAssignment.
     * @param oPromiseHeader
     * @param oPromiseLine
     * @param node The Node. This is normally "".
     */
    private YFSPromiseProdLineChoice attachEmptyNodeAssignment(YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, String node) {
        // Builds a placeholder with the given node key (callers here pass "") and an empty
        // organization.
        YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
        oAssignment.setNodeKey(node); // = 0 = "" = null etc
        oAssignment.setOrganization_Code("");
        // Both quantity variables open from 0 up to 2^63 as a double, so the placeholder places no
        // quantity bound.
        oAssignment.getQuantityVar().setInitialRange(0.0, 9.223372036854776E18);
        oAssignment.getInvQtyVar().setInitialRange(0.0, 9.223372036854776E18);
        // The high first ship date and the full low-to-high ship and delivery ranges leave time
        // unconstrained.
        oAssignment.setFirstShipDate(YDate.getHighDate());        
        oAssignment.getShipTSVar().setInitialRange(YTimestamp.getLowTimestamp(), YTimestamp.getHighTimestamp());
        oAssignment.getDeliveryTSVar().setInitialRange(YTimestamp.getLowTimestamp(), YTimestamp.getHighTimestamp());
        // The priority is the largest int value; the merging code here keeps the lowest priority
        // value among children.
        oAssignment.setPriority(2.147483647E09);
        oAssignment.setProblem(oPromiseHeader);
        oAssignment.setPromiseLine(oPromiseLine);
        // Registering it as a possible is what makes the placeholder count; callers here ignore
        // the return value.
        oPromiseLine.addPossible(oAssignment);
        return oAssignment;
    }

    /**
     * @param oEnv
     * @param childLineSchedules
     */
    private void ensureChildHaveChoicesGenerated(YFSContext oEnv, Collection childLineSchedules) {
        for (Iterator i = childLineSchedules.iterator(); i.hasNext();) {
            YFSPromiseLine line = (YFSPromiseLine) i.next();
            // The flag prevents choices from being generated twice, and the parent logic below
            // reads each child's possibles.
            if (!line.getPromiseLineExtension().isChoicesGenerated()) {
                line.generateChoices(oEnv);
            }
        }
        
    }

    /**
     * This method creates an assignment for the kit parent, and assigns the choice array for the children.
     * @param oEnv 
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private void generateChoiceForKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection childAssignments) {
        // The -1 values mean "not yet set". Min takes the largest child min-parent value, max the
        // smallest max-parent value, priority the smallest value, and the node the first non-empty
        // key. Example: children with min/max 2/10 and 4/6 give the range 4..6.
        double dMinQty = -1;
        double dMaxQty = -1;
        double dPriority = -1;
        String sNode = "";

        for (Iterator i = childAssignments.iterator(); i.hasNext();) {
            YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
            if (dMinQty == -1 || YFCDoubleUtils.greaterThan(oAssignment.getMinParentValue(), dMinQty)) {
                dMinQty = oAssignment.getMinParentValue();
            }
            if (dMaxQty == -1 || YFCDoubleUtils.lessThan(oAssignment.getMaxParentValue(), dMaxQty)) {
                dMaxQty = oAssignment.getMaxParentValue();
            }
            if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority())) {
                dPriority = oAssignment.getPriority();
            }
            if (YFCCommon.isVoid(sNode) && !YFCCommon.isVoid(oAssignment.getNodeKey()))  {
                sNode = oAssignment.getNodeKey();
            }
        }
        // The line's minimum quantity per assignment can raise min above the children's floor.
        if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty)) {
            dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();
        }
        // An empty child collection leaves max at -1, which fails the positive-max test, so no
        // choice is made.
        if ((dMinQty > dMaxQty) || !YFCDoubleUtils.greaterThan(dMaxQty, 0)) {
            // Min Quantity is more than max. There is something wrong here !!!
            // Or the Max Quantity could be negative !!!
            return;
        }
        else {
            // The first child choice supplies the organization, first ship date, ship and delivery
            // ranges and onhand flag. Only max is multiplied by the parent line's ratio to parent.
            YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine, (YFSPromiseProdLineChoice) childAssignments.iterator().next(), dMinQty, dMaxQty * ((YFSPromiseProdLine) oPromiseLine).getRatioToParent(), dPriority, sNode);
            oAssignment.setProblem(oPromiseHeader);
            oPromiseLine.addPossible(oAssignment);
            // Linking the child choices lets the parent choice reach its component choices.
            oAssignment.setComponentChoices(childAssignments);
            if (cat.isDebugEnabled()) {
                cat.debug("Assignment generated for bundle parent line ID "+oPromiseLine.getLineId());
                cat.debug(oAssignment);
                cat.debug("Child assignments include: "); 
                cat.debug(childAssignments);
            }
        }
       
    }

    /**
     * Method generateChoiceForDeliverTogetherKitParent. 
     * Generate Possible Choices for the Deliver Together Kit Combination.
     * @param childAssignments
     * @param tsFirstDelivery
     * @param tsLastDelivery
     */
    private void generateChoiceForDeliverTogetherKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection childAssignments, YTimestamp tsFirstDelivery, YTimestamp tsLastDelivery) {
        cat.beginTimer("generateChoiceForDeliverTogetherKitParent");
        double dMinQty = -1;
        double dMaxQty = -1;
        double dPriority = -1;
        String sNode = "";
        Map mapLineMin = new HashMap();
        Map mapLineMax = new HashMap();
        Double dMinParentQtyLine;
        Double dMaxParentQtyLine;
        Set<String> setSupportingChoicesAnalyzed = new HashSet<String>();

        // Sums availability per child line in parent units. For example, ratio 2 with two choices
        // of max 10 and 6 gives max parent 8.
        for (Iterator i = childAssignments.iterator(); i.hasNext();) {
            YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
            // Choices with a void node key, such as empty placeholders, add nothing to the sums.
            if (YFCCommon.isVoid(oAssignment.getNodeKey())) {
                continue;
            }
            YFSPromiseProdLine oPromiseChildLine = (YFSPromiseProdLine) oAssignment.getPromiseLine();
            double dAssignMinParent = 0;
            double dAssignMaxParent = 0;
            if (mapLineMin.containsKey(oPromiseChildLine.getLineId())) {
                dAssignMinParent = ((Double) mapLineMin.get(oPromiseChildLine.getLineId())).doubleValue();
                dAssignMaxParent = ((Double) mapLineMax.get(oPromiseChildLine.getLineId())).doubleValue();
            }

            if (cat.isDebugEnabled()) cat.debug("DelTogether: Max Qty From Choice "+oAssignment.getKey()+ " is "+ (oAssignment.getInvQtyVar().getMaxValue() / oPromiseChildLine.getRatioToParent()));
        
            dAssignMinParent += oAssignment.getInvQtyVar().getMinValue() / oPromiseChildLine.getRatioToParent();
            dAssignMaxParent += oAssignment.getInvQtyVar().getMaxValue() / oPromiseChildLine.getRatioToParent();

            // For choices that can possibly meet the requirement from supply in own chain as well as alternates
            // the supply from the other chains should be counted 
            if (oAssignment.getSupportingChoices() != null && oAssignment.getSupportingChoices().size() > 0) {
                // Supporting choices add their max quantity in parent units. Each one is counted
                // once per call through the shared analyzed set, even if several choices list it.
                double dSupported = getMaxParentQtyFromSupportingChoices(oAssignment.getSupportingChoices(), setSupportingChoicesAnalyzed) / oPromiseChildLine.getRatioToParent();
                if (cat.isDebugEnabled()) cat.debug("DelTogether: Max Qty From Support choices found to be "+dSupported+" for line choice "+oAssignment.getKey());
                dAssignMaxParent += dSupported;
            }
           
            mapLineMin.put(oPromiseChildLine.getLineId(), new Double(dAssignMinParent));
            mapLineMax.put(oPromiseChildLine.getLineId(), new Double(dAssignMaxParent));
            
            if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority())) {
                dPriority = oAssignment.getPriority();
            }
            if (YFCCommon.isVoid(sNode) && !YFCCommon.isVoid(oAssignment.getNodeKey()))  {
                sNode = oAssignment.getNodeKey();
            }
        }
        // Now we have all the child availabilities with us.
        for (Iterator i = oPromiseLine.getSummaryLineChildren().iterator(); i.hasNext();) {
            
            // Now for each line - we summarize and find the maximum set we can promise.
            YFSPromiseLine oChildLine = (YFSPromiseLine) i.next();
            String oKey = oChildLine.getLineId();
            dMinParentQtyLine = (Double) mapLineMin.get(oKey);
            dMaxParentQtyLine = (Double) mapLineMax.get(oKey);
            if (dMinParentQtyLine == null) {
                dMinParentQtyLine = new Double(0);
            }
            if (dMaxParentQtyLine == null) {
                dMaxParentQtyLine = new Double(0);
            }
            if (dMinQty == -1 || YFCDoubleUtils.greaterThan(dMinParentQtyLine.doubleValue(), dMinQty)) {
                // longValue truncates; a line minimum of 7.5 becomes 7, and a maximum of 7.5
                // likewise becomes 7.
                dMinQty = dMinParentQtyLine.longValue();
            }
            if (dMaxQty == -1 || YFCDoubleUtils.lessThan(dMaxParentQtyLine.doubleValue(), dMaxQty)) {
                dMaxQty = dMaxParentQtyLine.longValue();
            }            
        }
        if (cat.isDebugEnabled()) cat.debug("DelTogether: Max Line Quantities: "+mapLineMax);
        
        if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty)) {
            dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();
        }
        // A choice is generated only when min does not exceed max and max is positive
        if ((dMinQty <= dMaxQty) && YFCDoubleUtils.greaterThan(dMaxQty, 0)) {
            // Max is capped at the parent's total required quantity before it is multiplied by the
            // ratio.
            if (dMaxQty > oPromiseLine.getTotalRequiredQty()) {
                dMaxQty = oPromiseLine.getTotalRequiredQty(); 
            }
            // Both the ship range and the delivery range are set to the date window, and the first
            // ship date comes from the window start.
            YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine, tsFirstDelivery, tsLastDelivery, tsFirstDelivery, tsLastDelivery, (YFSPromiseProdLineChoice) childAssignments.iterator().next(), dMinQty, dMaxQty * ((YFSPromiseProdLine) oPromiseLine).getRatioToParent(), dPriority, sNode);
            oAssignment.setProblem(oPromiseHeader);
            oPromiseLine.addPossible(oAssignment);
            oAssignment.setComponentChoices(childAssignments);
            if (cat.isDebugEnabled()) cat.debug("Assignment Generated for Delivery Bundle Parent "+oAssignment);
        }  
        cat.endTimer("generateChoiceForDeliverTogetherKitParent");
    }

    /**
     * @param supportingChoices
     * @param setSupportingChoicesAnalyzed
     */
    private double getMaxParentQtyFromSupportingChoices(Collection supportingChoices, Set<String> setSupportingChoicesAnalyzed) {
        // Adds the inventory maximum of each supporting choice not yet seen. It records the
        // line-ID::choice-key pair of each one in the caller's set, so the set is mutated.
        double dQty = 0;
        for (Iterator iter = supportingChoices.iterator(); iter.hasNext();) {
            YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice) iter.next();
            String sAnalyzedKey = oSupportChoice.getPromiseLine().getLineId() + "::" + oSupportChoice.getKey();
            if (setSupportingChoicesAnalyzed.contains(sAnalyzedKey)) {
                continue;
            }
            dQty += oSupportChoice.getInvQtyVar().getMaxValue(); 
            setSupportingChoicesAnalyzed.add(sAnalyzedKey);
        }
        return dQty;
    }

    /**
     * Method getNewAssignment.
     * @param oPromiseHeader
     * @param oPromiseLine
     * @param oChildAssignment
     */
    private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment, double dMinQty, double dMaxQty, double dPriority, String sNode) {
        // Builds a parent choice from the given quantities and template. When the template child
        // has no node key, min is relaxed to 0, and no address data is attached.
        YFSPromiseProdLineChoice oAssignment= new YFSPromiseProdLineChoice(oPromiseHeader);
        oAssignment.setNodeKey(sNode);
        oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
        }
        else {
            oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
        }
        oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate());
        oAssignment.setPromiseLine(oPromiseLine);
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oChildAssignment.getNodeKey());
            // Address data comes from the template child's node, looked up on the header, and is
            // computed for the parent line.
            oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine));
        }
        oAssignment.setPriority(dPriority);
        // Ship and delivery ranges are copied from the template child, not recomputed from all
        // children.
        oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(), oChildAssignment.getShipTSVar().getMaxValue()); 
        oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(), oChildAssignment.getDeliveryTSVar().getMaxValue());
        oAssignment.setLastAvailabilityDate(YDate.getHighDate());
        oAssignment.setAvailableOnhand(oChildAssignment.isAvailableOnhand());
        
        return oAssignment;
    }

    /**
     * Same build as above, but the ship and delivery ranges and the first ship date come from the
     * window passed in.
     */
    private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YTimestamp tsStartShip, YTimestamp tsEndShip, YTimestamp tsStartDelivery, YTimestamp tsEndDelivery, YFSPromiseProdLineChoice oChildAssignment, double dMinQty, double dMaxQty, double dPriority, String sNode) {
        YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
        oAssignment.setNodeKey(sNode);
        oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
        }
        else {
            oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
        }
        oAssignment.setFirstShipDate(tsStartShip.getYDate());
        oAssignment.setPromiseLine(oPromiseLine);
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oChildAssignment.getNodeKey());
            oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine));
        }
        oAssignment.setPriority(dPriority);
        oAssignment.getShipTSVar().setInitialRange(tsStartShip, tsEndShip); 
        oAssignment.getDeliveryTSVar().setInitialRange(tsStartDelivery, tsEndDelivery);
        oAssignment.setLastAvailabilityDate(YDate.getHighDate());
        oAssignment.setAvailableOnhand(oChildAssignment.isAvailableOnhand());
        
        return oAssignment;
    }

    /**
     * Method attachQtyConstraint.
     * @param oPromiseHeader
     * @param oPromiseLine
     */
    private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {
        // Each call creates a new constraint bound to the parent line and adds it to the header's
        // engine-created constraints.
        YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
        oQtyCheckX.setPromiseLine(oPromiseLine);
        oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
    }
}
