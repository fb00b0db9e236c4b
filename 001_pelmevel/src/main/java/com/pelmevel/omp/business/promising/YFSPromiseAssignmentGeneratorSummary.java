/*
 * Builds the assignment choices of a summary (kit parent) line from the choices of its child
 * lines. The entry method first makes each child generate its own choices and registers a
 * quantity-check constraint for the parent. It then groups the child choices by key through the
 * promise utility and, for each key that every child can serve, creates one parent choice. The
 * parent choice's quantity range is the overlap of the children's ranges. The rest of its data is
 * copied from the first child choice of that group.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stateless singleton: it has no instance fields, so the one instance from getInstance can serve
 * every summary line.
 */
public class YFSPromiseAssignmentGeneratorSummary
        implements YFSPromiseLineAssignmentGenerator {


    private static YFSPromiseAssignmentGeneratorSummary instance = new YFSPromiseAssignmentGeneratorSummary();

    private YFSPromiseAssignmentGeneratorSummary() {
    }

    public static YFSPromiseAssignmentGeneratorSummary getInstance() {
        return instance;
    }


    /**
     * A summary line creates its assignment options based on the child line assignments that are available.
     */
    public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {

        //1. Gather date/node constraints for children lines.
        Map requiredMap = new HashMap();
        // Filled by getProdNodeDateSummary with one collection of child choices per key; the loop
        // below reads only this map.
        Map remainingPossibleMap = new HashMap();

        YFSPromiseLineImpl parentLine = (YFSPromiseLineImpl) oPromiseLine;

        Collection compLineSchedules = parentLine.getSummaryLineChildren();

        // Must run before the summary call, because the summary reads the children's choice lists
        // and would miss any child that has not generated them yet.
        ensureChildHaveChoicesGenerated(oEnv, compLineSchedules);

        // Registers the parent's quantity-check constraint even when no parent choice is created
        // for any key.
        attachQtyConstraint(oPromiseHeader, oPromiseLine);

        YFSPromiseUtil.getProdNodeDateSummary(compLineSchedules, requiredMap, remainingPossibleMap);

        Collection possibleKeySet = remainingPossibleMap.keySet();
        for (Iterator i = possibleKeySet.iterator(); i.hasNext();) {
            int iTotal = 0;
            String key = (String) i.next();
            Collection col = (Collection) remainingPossibleMap.get(key);
            if (col != null)
                iTotal = col.size();
            // A parent choice is made only when a key's collection holds as many entries as there
            // are child lines; with 3 children, a key holding 3 choices yields a parent choice and
            // one holding 2 yields none.
            if (col.size() == compLineSchedules.size()) {
                generateChoiceForKitParent(oEnv, oPromiseHeader, oPromiseLine, col);
            }
        }

    }

    /**
     * Child lines whose extension already reports choices as generated are skipped, so calling
     * this twice does not regenerate them.
     */
    private void ensureChildHaveChoicesGenerated(YFSContext oEnv, Collection childLineSchedules) {
        Iterator i = childLineSchedules.iterator();

        //Generate choices for any child that does not have them yet.

        while (i.hasNext()) {
            YFSPromiseLine line = (YFSPromiseLine) i.next();
            if (!line.getPromiseLineExtension().isChoicesGenerated()) {
                line.generateChoices(oEnv);
            }
        }

    }

    /**
     * Merges one group of child choices into a single parent range: the largest lower bound, the
     * smallest upper bound and the lowest priority value, with -1 marking "not set yet". For
     * example, children with ranges 2..10 and 3..8 give 3..8, and a parent minimum per assignment
     * of 5 raises that to 5..8.
     */
    private void generateChoiceForKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection childAssignments) {
        double dMinQty = -1;
        double dMaxQty = -1;
        double dPriority = -1;

        Iterator i = childAssignments.iterator();
        while (i.hasNext()) {
            YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) i.next();
            //Find out minimum processable qty
            if (dMinQty == -1 || dMinQty < oAssignment.getMinParentValue())
                dMinQty = oAssignment.getMinParentValue();

            //Find the smallest maximum quantity
            if (dMaxQty == -1 || YFCDoubleUtils.greaterThan(dMaxQty, oAssignment.getMaxParentValue()))
                dMaxQty = oAssignment.getMaxParentValue();

            //Use the lowest priority value among the child assignments
            if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority()))
                dPriority = oAssignment.getPriority();

        }
        //Consider minimum qty per assignment for parent line
        if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty))
            dMinQty = oPromiseLine.getMinimumQuantityPerAssignment();

        // The choice is dropped when the bounds cross (for example 9..8) or the upper bound is not
        // above zero.
        if (dMinQty <= dMaxQty && YFCDoubleUtils.greaterThan(dMaxQty, 0)) {
            // The first child choice in the group supplies node, organization, dates and address
            // for the new parent choice.
            YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, (YFSPromiseProdLine) oPromiseLine, (YFSPromiseProdLineChoice) childAssignments.iterator().next(), dMinQty, dMaxQty, dPriority);
            oAssignment.setProblem(oPromiseHeader);
            oPromiseLine.addPossible(oAssignment);
        }
    }

    /**
     * Copies node, organization, first ship date and the ship and delivery time ranges from the
     * template child. Only the quantity bounds and priority come from the merged values.
     */
    private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment, double dMinQty, double dMaxQty, double dPriority) {
        YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
        oAssignment.setNodeKey(oChildAssignment.getNodeKey());
        oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
        // With a node key the quantity and inventory ranges start at the merged minimum; without
        // one they start at 0, so the same group 5..8 becomes 0..8.
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
        } else {
            oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
            oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
        }
        oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate());
        oAssignment.setPromiseLine(oPromiseLine);
        if (!YFCUtils.isVoid(oChildAssignment.getNodeKey())) {
            // Address data is looked up only for a real node key, because a void key has no
            // promise node to ask.
            YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oChildAssignment.getNodeKey());
            oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine));
        }
        oAssignment.setPriority(dPriority);

        // The parent's ship and delivery windows are exactly those of the template child, not an
        // intersection across children.
        oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(), oChildAssignment.getShipTSVar().getMaxValue());
        oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(), oChildAssignment.getDeliveryTSVar().getMaxValue());


        return oAssignment;
    }

    /**
     * Static because it needs no instance state; the constraint is tied to the line and added to
     * the header's list of engine-created constraints.
     */
    private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {

        YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
        oQtyCheckX.setPromiseLine(oPromiseLine);
        oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
    }
}
