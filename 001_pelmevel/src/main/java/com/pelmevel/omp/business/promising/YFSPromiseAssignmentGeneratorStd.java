/*
 * Builds the candidate sourcing choices for one product promise line and registers them, with
 * their constraints, on the shared promise header. The entry point first attaches a quantity-check
 * constraint and a catch-all empty-node choice. Unless procurement is allowed with a procure-from
 * node set, it then walks each sourceable item node and creates one choice for each relevant ship
 * date that has enough quantity. Next it merges the choices of every supporting line into matching
 * parent choices, or into new zero-inventory ones. Every new choice passes through
 * fillUpNewAssignment, which sets address, priority and dates and returns null when the choice
 * fails. At the end the line is marked as having its choices generated.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Holds no state apart from the logger, and all work is done in static methods, so the interface
 * method only delegates with a cast.
 */
public class YFSPromiseAssignmentGeneratorStd implements
      YFSPromiseLineAssignmentGenerator {

   private static YFCLogCategory cat = YFCLogCategory
         .instance(YFSPromiseAssignmentGeneratorStd.class);

   /*
    * (non-Javadoc)
    * 
    * @see com.pelmevel.omp.business.promising.YFSPromiseLineAssignmentGenerator#createPromiseLineChoices(com.pelmevel.shared.ycp.YFSContext,
    *      com.pelmevel.omp.business.promising.YFSPromiseHeader,
    *      com.pelmevel.omp.business.promising.YFSPromiseLine)
    */
   public void createPromiseLineChoices(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
      // The cast makes this generator usable only for product lines; any other YFSPromiseLine type
      // throws ClassCastException here.
      createPromiseLineChoices(oEnv, oPromiseHeader,
            (YFSPromiseProdLine) oPromiseLine);
   }

   /**
    * Choices build up on oPromiseLine through addPossible, and constraints build up on
    * oPromiseHeader. The steps run in a fixed order: base constraint and empty choice, then
    * item-node choices, then supporting-line choices, then checks on the count.
    */
   public static void createPromiseLineChoices(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine) {

      cat.debug("Creating choices for line : " + oPromiseLine.getLineId()
            + " ( item id is " + oPromiseLine.getItem_Id() + " )");

      // The item's node list decides which item nodes are tried for direct sourcing.
      YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine
            .getPromiseLineExtension().getPromiseItem();

      List colItemNode = oPromiseItem.getColPromiseItemNode();

      // These two steps run before any real choice is built, so the empty-node choice is always
      // the first possible on the line.
      attachQtyConstraint(oPromiseHeader, oPromiseLine);
      attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine);
      // When procurement is allowed and a procure-from node is given, no item node is used
      // directly, and only supporting lines can add real choices.
      if (!oPromiseLine.isProcurementAllowed() || YFCUtils.isVoid(oPromiseLine.getProcureFromNode())) {
         for (int i = 0; i < colItemNode.size(); i++) {
            YFSPromiseItemNode oItemNode = (YFSPromiseItemNode) colItemNode
                  .get(i);
            // A node rejected here gets no direct choices, but the same node may still appear
            // through a replenishment supporting line.
            if (!YFSPromiseEngine.canSourceFromNode(oEnv, oPromiseHeader,
                  oPromiseLine, oItemNode)) {
               if (cat.isDebugEnabled()) {
                  String s = "Not considering node as 'can source from node returned false'. Node is "
                        + oItemNode.getShipnode_Key()
                        + " This node could though still be considered for repelenishment";
                  cat.debug(s);
               }
               continue;  // Continue to the next ItemNode
            }
            createAssignmentsForItemNode(oEnv, oPromiseHeader, oPromiseLine,
                  oItemNode);
         }
      }

      YFSPromiseProdLine supportingLine = null;
      // Each supporting line must already hold its possible choices before they are merged, so its
      // choices are generated on demand when the flag is not set yet.
      if (oPromiseLine.getPromiseLineExtension().getSupportingLines() != null) {
         Iterator i = oPromiseLine.getPromiseLineExtension()
               .getSupportingLines().iterator();
         while (i.hasNext()) {
            supportingLine = (YFSPromiseProdLine) i.next();
            cat.debug(" Found supporting line of type "
                  + supportingLine.getSupportType()
                  + " with shipping node as "
                  + supportingLine.getShipnode_Key()
                  + " and item as "
                  + supportingLine.getItem_Id() + ":"
                  + supportingLine.getUom() + ":"
                  + supportingLine.getProduct_Class());
            // Generate the choices of the supporting line if not generated yet
            if (!supportingLine.getPromiseLineExtension().isChoicesGenerated()) {
               supportingLine.generateChoices(oEnv);
            }
            createAssignmentFromSupportingLine(oEnv, oPromiseHeader,
                  oPromiseLine, supportingLine);
         }
      }

      cat
            .debug("Total of " + oPromiseLine.getAllChoices().size()
                  + " generated for the above line");

      // The threshold of two leaves room for the empty-node choice added by
      // attachEmptyNodeAssignment, so a count of one is reported as no choices.
      if (oPromiseLine.getAllChoices().size() < 2) {
         oPromiseHeader.addTroubleShootMessgae(oPromiseLine,
               " No choices generated for the line");
         if (cat.isDebugEnabled()) {
            cat.debug("No choices generated for the line");
         }
      }

      // The graph node is optional, so the validation failure is recorded only when a graph node
      // is attached to the line.
      if (oPromiseLine.countOfRemainingPossible() < 2) {
         if (oPromiseLine.getGraphNode() != null) {
            oPromiseLine.getGraphNode().addValidationFailures(
                  YFSPromiseConsts.NOT_ENOUGH_PRODUCT_CHOICES);
         }
      }
      // The flag is set last, so if another line later uses this one as a supporting line, it
      // skips regeneration and reuses these choices.
      oPromiseLine.getPromiseLineExtension().setChoicesGenerated(true);
   }

   /**
    * Each possible choice of the supporting line is joined to a parent choice on oPromiseLine that
    * has the same node and the same first ship date, or to a new parent choice. For replenishment,
    * supporting choices that cannot reach the parent in time are left unattached.
    */
   private static void createAssignmentFromSupportingLine(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
         YFSPromiseProdLine supportingLine) {
      YFSPromiseProdLineChoice choice = null;
      YFSPromiseProdLineChoice parentChoice = null;
      Iterator i = supportingLine.possibleIterator();
      // possibleIterator may return null, and that case is handled as a line with no supporting
      // choices.
      while (i != null && i.hasNext()) {
         choice = (YFSPromiseProdLineChoice) i.next();
         parentChoice = getParentChoiceFromSupportingChoice(oPromiseLine,
               choice);
         // A newly created parent is added to the line's possibles at once. Later supporting
         // choices with the same node and first ship date then find it and attach to it instead of
         // creating duplicates.
         if (parentChoice == null) {
            parentChoice = createNewAssignmentFromSupport(oEnv, oPromiseHeader,
                  oPromiseLine, choice);
            if (parentChoice != null) {
               // Mark the choice as part of this order problem
               parentChoice.setProblem(oPromiseHeader);
               oPromiseLine.addPossible(parentChoice);
            } else {
               cat.debug("Skipped the supproting choice " + choice.toString());
            }
         }

         if (parentChoice != null) {
            // Example: the parent can ship until day 5, but the supporting choice delivers at the
            // earliest on day 7, so day 5 is before day 7 and the supporting choice is skipped for
            // this parent.
            if (YFCUtils.equals(supportingLine.getSupportType(),
                  YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
               // Skip supporting choices that cannot be shipped in time for the parent choice
               if (parentChoice.getShipTSVar().getMaxValue()
                     .before(choice.getDeliveryTSVar().getMinValue()) || parentChoice
                     .getShipTSVar().getMaxValue()
                     .before(choice.getFinalShipTSVar().getMinValue()))
                  continue;
            }

            parentChoice.addToSupportingChoices(choice);
            // A parent stays on hand only while all its attached supporting choices are on hand;
            // once cleared it is never set back to true here.
            if (parentChoice.isAvailableOnhand() && !choice.isAvailableOnhand()) {
               parentChoice.setAvailableOnhand(false);
            }
         }
      }

   }

   /**
    * This function returns the promise line choice in the oPromiseLine that
    * matches the supporting line choice. Matching means same node and same
    * availability. This function is not meant to return one which satisfies a
    * certain level of QTY requirement
    * 
    * @param oPromiseLine
    *           - The line which we need to match against
    * @param choice
    *           - the choice in the supporting line
    * @return - The new Choice that could be used to replace the supporting line
    */
   protected static YFSPromiseProdLineChoice getParentChoiceFromSupportingChoice(
         YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice choice) {
      String node = null;
      YFSPromiseProdLine supportingLine = (YFSPromiseProdLine) choice
            .getPromiseLine();
      // A replenishment moves stock into the receiving node, so the parent choice is looked up at
      // that node and not at the supporting choice's own node.
      if (YFCUtils.equals(supportingLine.getSupportType(),
            YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
         node = supportingLine.getReceiving_Node();
      } else
         // For UOM and same item support the node will be the same
         node = choice.getNodeKey();

      YDate firstDate = choice.getFirstShipDate();

      // The first match is returned, and a trial with no first ship date never matches.
      Iterator i = oPromiseLine.possibleIterator();
      while (i.hasNext()) {
         YFSPromiseProdLineChoice trial = (YFSPromiseProdLineChoice) i.next();
         if (YFCUtils.equals(trial.getNodeKey(), node)
               && trial.getFirstShipDate() != null
               && trial.getFirstShipDate().equals(firstDate)) {
            return trial;
         }
      }
      return null;
   }

   /**
    * Builds a parent choice that draws no inventory of its own, because its stock comes from the
    * supporting choice. It returns null when fillUpNewAssignment rejects the dates.
    */
   private static YFSPromiseProdLineChoice createNewAssignmentFromSupport(
         YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
         YFSPromiseProdLine oPromiseLine,
         YFSPromiseProdLineChoice supportingChoice) {
      YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
            oPromiseHeader);
      oAssignment.setOrganization_Code("");

      // Set the QTY to zero
      oAssignment.getInvQtyVar().setInitialRange(0.0, 0.0);

      // The first ship date is copied so that getParentChoiceFromSupportingChoice can later match
      // more supporting choices to this parent.
      oAssignment.setFirstShipDate(supportingChoice.getFirstShipDate());

      if (YFCUtils.equals(supportingChoice.getPromiseLine().getSupportType(),
            YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
         // For replenishment the parent ships from the receiving node, starting no earlier than
         // the supporting choice's first ship date.
         oAssignment.setNodeKey(supportingChoice.getPromiseLine()
               .getReceiving_Node());
         oPromiseHeader.getPromiseNode(supportingChoice.getNodeKey())
               .getAddressData(oEnv, oPromiseHeader,
                     (YFSPromiseProdLine) supportingChoice.getPromiseLine());
         // Ship from the first ship date up to the maximum final ship time of the replenishment
         oAssignment.getShipTSVar().setInitialRange(
               supportingChoice.getFirstShipDate().getYTimestamp(),
               supportingChoice.getFinalShipTSVar().getMaxValue());
         // Delivery has to at least be the day of shipment
         oAssignment.getDeliveryTSVar().setInitialRange(
               supportingChoice.getFirstShipDate().getYTimestamp(),
               YTimestamp.getHighTimestamp());
      } else { // Same product support case
         // For same-item or unit-of-measure support, the node and both time windows are copied
         // from the supporting choice unchanged.
         oAssignment.setNodeKey(supportingChoice.getNodeKey());
         oAssignment.getShipTSVar().setInitialRange(
               supportingChoice.getMinShipTS(), supportingChoice.getMaxShipTS());
         oAssignment.getDeliveryTSVar().setInitialRange(
               supportingChoice.getMinDeliveryTS(),
               supportingChoice.getMaxDeliveryTS());
      }

      // The node is resolved from the assignment's key, so for replenishment the address and date
      // checks use the receiving node.
      YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oAssignment
            .getNodeKey());
      cat.debug("Before Dates Change1");
      cat.debug(oAssignment);
      YFSPromiseProdLineChoice oCh = fillUpNewAssignment(oEnv, oPromiseHeader,
            oPromiseLine, promiseNode, oAssignment);
      cat.debug("After Dates Change1");
      cat.debug(oAssignment);
      return oCh;
   }

   /**
    * Walks the node's sorted relevant dates. Each kept date starts a choice whose ship window runs
    * until just before the next date.
    */
   private static void createAssignmentsForItemNode(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
         YFSPromiseItemNode oItemNode) {

      YFSPromiseProdLineChoice oAssignment = null;
      YDate oDate = null;
      YDate shipDate = null;
      YDate lastShipDate = null;

      YFSPromiseNode promiseNode = oItemNode.getPromiseNode();
      List dates = promiseNode.getRelevantDateSortedList();

      for (int i = 0; i < dates.size(); i++) {
         shipDate = (YDate) dates.get(i);
         // The high and low sentinel dates are bounds only and never become ship dates.
         if (shipDate.equals(YDate.getHighDate())
               || shipDate.equals(YDate.getLowDate())) {
            continue;
         }

         // lets ignore this shipping date if the dates are before the min
         // possible shipping date
         if (oItemNode.getMinPossibleShipDate(oPromiseLine
               .getLevel_Of_Service()) != null
               && shipDate.before(oItemNode.getMinPossibleShipDate(
                     oPromiseLine.getLevel_Of_Service()).getYDate())) {
            continue;
         }

         // Lets ignore shipping dates, if they are before the min value of the
         // promised ship time
         if (oPromiseLine.getShipStartTS() != null
               && shipDate.before(oPromiseLine.getShipStartTS().getYDate())) {
            continue;
         }

         // A fresh consumption record is used for each date, so the on-hand flag set on the choice
         // reflects only this date's lookup.
         YFSPromiseInvConsumption oInvCons = new YFSPromiseInvConsumption();

         double dMaxQty = oItemNode.getAvailableQuantityForDate(shipDate,
               oPromiseLine, oInvCons);

         // The dates are sorted, so once one date is past the line's ship end every later date is
         // past it too. The method therefore returns instead of skipping.
         if (oPromiseLine.getShipEndTS() != null
               && YFCDateUtils.GT(shipDate, oPromiseLine.getShipEndTS(), true)) {
            if (dMaxQty > 0.0) {
               oPromiseHeader
                     .addTroubleShootMessgae(oPromiseLine,
                           "Product may be available by increasing the shipping/delivery window");
            }
            return;
         }

         // The window ends at the next relevant date. For the last date it ends at the line's ship
         // end, or, when there is none, at the date the header's date cache gives for the ship
         // date with offset 1.
         if (i + 1 < dates.size()) {
            lastShipDate = (YDate) dates.get(i + 1);
         } else {
            if (oPromiseLine.getShipEndTS() != null) {
               lastShipDate = oPromiseLine.getShipEndTS().getYDate();
            } else {
               lastShipDate = oPromiseHeader.getDateCache().getDate(shipDate,
                     1);
            }
         }

         // Example: with a per-assignment minimum of 2, required quantity 4 and available 10, dQty
         // is 4; with available 1 the date is skipped. Zero availability is always skipped, even
         // when the minimum is 0.
         if (dMaxQty >= oPromiseLine.getMinimumQuantityPerAssignment()) {
            if (dMaxQty > 0.0) {
               double dQty = (dMaxQty > oPromiseLine.getTotalRequiredQty()) ? oPromiseLine
                     .getTotalRequiredQty()
                     : dMaxQty;
               oAssignment = getNewAssignment(oEnv, oPromiseHeader,
                     oPromiseLine, oItemNode, shipDate, lastShipDate, dQty,
                     promiseNode);
               if (oAssignment != null) {
                  // Mark the choice as part of this order problem
                  oAssignment.setProblem(oPromiseHeader);
                  // Unit cost is priced on the capped quantity dQty, not on the full available
                  // amount.
                  oAssignment.setUnitCost(oItemNode.getItemNodeUnitCost(dQty,
                        true));
                  oAssignment.setAvailableOnhand(oInvCons.isAvailableOnhand());
                  oPromiseLine.addPossible(oAssignment);
                  // The constraint links this choice to the item node's available quantity, so
                  // choices on the same node cannot together use more than that node has.
                  createInventoryConstraints(oEnv, oPromiseHeader,
                        oPromiseLine, oItemNode, oAssignment, dMaxQty);
               }
            }
         }
      }
   }

   /**
    * True only when the line has a reservation date, the ship date is on or after it, and the item
    * node is the line's reserved node.
    */
   protected static boolean doesLineHoldReservationForItemNode(YDate shipDate, YFSPromiseItemNode oItemNode, YFSPromiseProdLine oPromiseLine) {
      if( ! YFCCommon.isVoid(oPromiseLine.getReservationDate())  &&
            YFCDateUtils.GTE(shipDate,oPromiseLine.getReservationDate(), true)  && 
            YFCUtils.equals(oItemNode.getShipnode_Key(), oPromiseLine.getReservedNode()) ) {
         return true;
      }
      return false;
   }
   
   private static YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
         YFSPromiseItemNode oItemNode, YDate shipDate, YDate lastShipDate,
         double dQty, YFSPromiseNode promiseNode) {
      YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
            oPromiseHeader);
      oAssignment.setNodeKey(oItemNode.getShipnode_Key());
      oAssignment.setOrganization_Code(oItemNode.getOrganization_Code());
      // Quantity may range from the per-assignment minimum to dQty, while inventory use may range
      // from zero to dQty.
      oAssignment.getQuantityVar().setInitialRange(oPromiseLine.getMinimumQuantityPerAssignment(), dQty);
      oAssignment.getInvQtyVar().setInitialRange(0.0, dQty);
      oAssignment.setFirstShipDate(shipDate);

      YTimestamp shipTS = null;
      // On the node's earliest possible ship day, the window starts at that exact timestamp
      // instead of at the start of the day, so ship times before that point are excluded.
      if (oItemNode.getMinPossibleShipDate(oPromiseLine.getLevel_Of_Service()) != null
            && shipDate.equals(oItemNode.getMinPossibleShipDate(
                  oPromiseLine.getLevel_Of_Service()).getYDate())) {
         shipTS = oItemNode.getMinPossibleShipDate(oPromiseLine
               .getLevel_Of_Service());
      } else {
         shipTS = YTimestamp.newTimestamp(shipDate);
      }

      // The window ends one step before the next date's timestamp, so windows of consecutive dates
      // do not overlap.
      oAssignment.getShipTSVar().setInitialRange(shipTS,
            YTimestamp.newTimestamp(lastShipDate.getYTimestamp(), -1));
      oAssignment.getDeliveryTSVar().setInitialRange(shipTS,
            YTimestamp.getHighTimestamp());
      oAssignment.setItemNode(oItemNode);

      // Call a routine to fill up the rest of the timestamps variables
      // in the assignment. If this failes then the function returns null.
      return fillUpNewAssignment(oEnv, oPromiseHeader, oPromiseLine,
            promiseNode, oAssignment);
   }

   /**
    * Completes a choice built by either path: line link, address data, sourcing priority, and a
    * final date check. Returns null when the check fails, so callers must test the result.
    */
   private static YFSPromiseProdLineChoice fillUpNewAssignment(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
         YFSPromiseNode promiseNode, YFSPromiseProdLineChoice oAssignment) {
      // Set the address data, for geography based priority
      oAssignment.setPromiseLine(oPromiseLine);
      oAssignment.setAddressData(promiseNode.getAddressData(oEnv,
            oPromiseHeader, oPromiseLine));

      // If the sourcing node is NOT set on the line, we need to consider the
      // priority based on the node selection. We save this priority on the
      // promise line choice

      if (YFCUtils.isVoid(oPromiseLine.getShipnode_Key())) {
         double dBasicPriority = YFSPromiseUtil.getSourcingPriority(oEnv,
               oPromiseHeader, oPromiseLine, oAssignment.getNodeKey());
         double dWeightedPriority = dBasicPriority;
         // Weight the priority by distribution and geography
         if (oPromiseHeader.isGeographyBased()) {
            double dDistributionPriorityWeight = oPromiseHeader
                  .getPromisingRule().getWeight_By_Distribution();
            double dGeographicalPriorityWeight = oPromiseHeader
                  .getPromisingRule().getWeight_By_Geography();
            double dGeographicalPriority = dGeographicalPriorityWeight
                  * oAssignment.getDistance();
            double dDistributionPriority = dDistributionPriorityWeight
                  * dBasicPriority;
            // Example: distribution weight 0.4, geography weight 0.6, basic priority 10 and
            // distance 50 give 0.6 × 50 + 0.4 × 10 = 34.
            dWeightedPriority = dGeographicalPriority + dDistributionPriority;
         }
         oAssignment.setPriority(dWeightedPriority);
      }

      // mark the last possible availability date
      oAssignment.setLastAvailabilityDate(YDate.getHighDate());
      // The check runs on the choice's current ship window, so the window must be set before this
      // method is called.
      if (!YFSPromiseUtil.setDatesAndCheckIfItMeetsCriteria(oEnv, oAssignment,
            oAssignment.getMinShipTS(), oAssignment.getMaxShipTS(), promiseNode,
            oPromiseLine)) {
         return null;
      }

      return oAssignment;
   }

   private static void createInventoryConstraints(YFSContext oEnv,
         YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine,
         YFSPromiseItemNode oItemNode, YFSPromiseProdLineChoice oAssignment,
         double dMaxQty) {
      YFSPromiseProdItem oPromiseItem = (YFSPromiseProdItem) oPromiseLine
            .getPromiseLineExtension().getPromiseItem();
      // this is a constraint which checks for quantity present
      YCPSlvConstraint oConst = oItemNode.addAssignmentToConstraint(oAssignment);
      oPromiseHeader.addConstraintCreatedByEngine(oConst);
   }

   private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader,
         YFSPromiseProdLine oPromiseLine) {
      // Adds a quantity-check constraint for the line; each call adds one more.
      YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
      oQtyCheckX.setPromiseLine(oPromiseLine);
      oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
   }

   /**
    * Creates a catch-all choice with no node, unbounded quantity and the full time range, so the
    * line always has at least one possible choice. It gets the largest int priority, the lowest
    * rank for the solver.
    */
   private static void attachEmptyNodeAssignment(
         YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine) {
      YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(
            oPromiseHeader);
      oAssignment.setNodeKey("");
      oAssignment.setOrganization_Code("");
      // Long.MAX_VALUE is widened to double here, so the upper bound is an approximate, very large
      // value.
      oAssignment.getQuantityVar().setInitialRange(0.0, Long.MAX_VALUE);
      oAssignment.getInvQtyVar().setInitialRange(0.0, Long.MAX_VALUE);
      oAssignment.setFirstShipDate(YDate.getHighDate());
      oAssignment.getShipTSVar().setInitialRange(YTimestamp.getLowTimestamp(),
            YTimestamp.getHighTimestamp());
      oAssignment.getDeliveryTSVar().setInitialRange(
            YTimestamp.getLowTimestamp(), YTimestamp.getHighTimestamp());

      // Lowest possible priority for the empty node choice
      oAssignment.setPriority(2147483647);
      oAssignment.setProblem(oPromiseHeader);
      oAssignment.setPromiseLine(oPromiseLine);
      oPromiseLine.addPossible(oAssignment);
   }

}
