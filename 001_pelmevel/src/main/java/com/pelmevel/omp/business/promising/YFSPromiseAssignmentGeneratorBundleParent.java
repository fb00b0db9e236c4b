package com.pelmevel.omp.business.promising;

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

/**
 *   Generates possible assignment choices for bundle parent lines
 *   from the choices of their component lines.
 */
public class YFSPromiseAssignmentGeneratorBundleParent implements YFSPromiseLineAssignmentGenerator
{

  private static YFSPromiseLineAssignmentGenerator instance = new YFSPromiseAssignmentGeneratorBundleParent();
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAssignmentGeneratorBundleParent.class);

 
  private YFSPromiseAssignmentGeneratorBundleParent()
  {
      ;
  }

  public static YFSPromiseLineAssignmentGenerator getInstance() {
    return instance;
  }

/**
  * Generate possible assignment choices (nodes) for this line
  * from the choices of its component lines.
  */
 @Override
 public void createPromiseLineChoices(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine)
 {
     Map requiredMap = new HashMap(); //Date-quantities being requested.
     Map remainingPossibleMap = new HashMap(); //Date-quantities that are possible.
     
     cat.debug("For bundle parent line " + oPromiseLine.getLineId() + ", considering the following components for choice generation:");
     
     // The child Lines for which to consider the choice generation process are decided based on the constraints associated with the parent and child lines.
     Set setConstraints = new HashSet();
     Iterator i = oPromiseLine.getSummaryLineChildren().iterator();
     while(i.hasNext()){
    	 YFSPromiseLine oCompLine = (YFSPromiseLine) i.next();
    	 // Only components tied to this parent by a stored ship-dependency constraint count. Using
    	 // a set means a constraint shared by several components is processed once.
    	 YCPSlvConstraintImpl oConstraint = (YCPSlvConstraintImpl)oPromiseLine.getGraphNode().getStoredShipDependencyConstraint(oCompLine.getGraphNode().getLineGroupID());
    	 if(oConstraint != null){
    		 setConstraints.add(oConstraint);
    	 }
     }
     
     Collection compLineSchedules = new ArrayList();
     if(setConstraints.size()>0){
	     Iterator iterConsts = setConstraints.iterator();
	     while(iterConsts.hasNext()){
	    	 YCPSlvConstraintImpl oConstraint = (YCPSlvConstraintImpl)iterConsts.next();
	    	 if(oConstraint.getVariables()==null){
	    		 continue;
	    	 }
	    	 Iterator iterVars = oConstraint.getVariables().iterator();
	    	 while(iterVars.hasNext()){
	    		 YFSPromiseLine oVar = (YFSPromiseLine)iterVars.next();
	    		 // A constraint's variables include the parent itself, which is skipped so it is
	    		 // not treated as its own component.
	    		 if(!YFCCommon.equals(oPromiseLine.getLineId(), oVar.getLineId())){
	    			 cat.debug("component line " + oVar.getLineId());
	    			 compLineSchedules.add(oVar);
	    		 }
	    	 }
	     }
     }
     if (compLineSchedules.isEmpty())
     {
    	   cat.debug("Bundle parent line " + oPromiseLine.getLineId() + " doesn't have any components.");
    	   cat.debug("Not generating any choices for the parent");
    	    //Attach an "empty" assignment to serve as rock-bottom.
    	    attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine, "");
     }
     else
     {
	     //Ensure that the relevant choices have been generated for all the
	     //component lines.
	      ensureChildHaveChoicesGenerated(oEnv,compLineSchedules);
	
	     //If the delivery is to be together (dependency shipping rule 02), we generate
	     //choices from the delivery intersection mode.
	     if (oPromiseLine.isBundleParent() && YFCCommon.equals(oPromiseLine.getGraphNode().getDependencyShippingRule(),"02"))
	     {
	    	 generateChoicesForKitParentDeliverTogetherBundle(oEnv,oPromiseHeader,oPromiseLine,compLineSchedules);
	     }
	     else
	     {
	    	 // The quantity-check constraint is added before the choices, once per call to this
	    	 // method.
	    	 attachQtyConstraint(oPromiseHeader,(YFSPromiseProdLine)oPromiseLine);
	
	         YFSPromiseUtil.getProdNodeDateSummary(compLineSchedules,requiredMap,remainingPossibleMap);
	
	         Collection possibleKeySet = remainingPossibleMap.keySet(); //One or more date-line groups which can be followed.
	         Iterator i1 = possibleKeySet.iterator();
	         while(i1.hasNext())
	         {
	           int iTotal = 0;
	           String key = (String)i1.next();
	           Collection col = (Collection)remainingPossibleMap.get(key); //This is collection of line-group-bundles for the key which can be used.
	
	           if ( col != null)
	              iTotal = col.size();
	           //Only generate a choice when every component line is represented.
	           if ( col.size() == compLineSchedules.size() )
	           {
	               generateChoiceForKitParent(oEnv, oPromiseHeader, oPromiseLine, col);
	           }
	         }
	     }
     }
 }


/**
 * Generate assignments for a parent line if its children are scheduled
 * deliver-together, one choice per window between consecutive
 * possible delivery dates.
 */
private void generateChoicesForKitParentDeliverTogetherBundle(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection colSummaryLineChildren)
{
  cat.beginTimer("generateChoicesForKitParentDeliverTogetherBundle");

  attachQtyConstraint(oPromiseHeader,(YFSPromiseProdLine)oPromiseLine);

  //Attach an "empty" assignment to serve as rock-bottom.
  attachEmptyNodeAssignment(oPromiseHeader, oPromiseLine, "");

  HashMap requiredMap = new HashMap(); //Date-quantities being requested.
  HashMap remainingPossibleMap = new HashMap(); //Date-quantities that are possible.

  YFSPromiseUtil.getProdDeliveryDateSummary(colSummaryLineChildren,requiredMap,remainingPossibleMap);
  if (cat.isDebugEnabled())
  {
    cat.debug("Required Map: " + requiredMap);
    cat.debug("Possible Map: " + remainingPossibleMap);
  }

  //Create choices from the available date-windows.
  List listPossible = new ArrayList(remainingPossibleMap.keySet()); //One or more date-line groups which can be followed.

  //Sort to consume choices going up the time-spectrum.
  Collections.sort(listPossible);

  Iterator i = listPossible.iterator();
  YFCDate tsFirst = null;
  // Requires at least one possible delivery date: next() throws NoSuchElementException on an empty
  // map. With a single date the loop body never runs and only the empty assignment attached above
  // is left.
  YFCDate tsLast = (YFCDate)i.next();

  // Each window runs from one possible date up to the next; the last date in the sorted list only
  // closes the previous window and never starts one. Dates 1, 4 and 9 give two windows: [1, just
  // before 4] and [4, just before 9].
  for(;i.hasNext();)
  {
    tsFirst = tsLast;
    tsLast = (YFCDate)i.next();

    int iTotal = 0;
    Collection col = (Collection)remainingPossibleMap.get(tsFirst); //This is collection of line-group-bundles for the date which can be used.

    if ( col != null)
       iTotal = col.size();
    //The window ends just before the next possible date.
    generateChoiceForDeliverTogetherKitParent(oEnv, oPromiseHeader, oPromiseLine, col, tsFirst.getYTimestamp(), YTimestamp.newTimestamp(tsLast.getYTimestamp(), -1));
  }

  cat.endTimer("generateChoicesForKitParentDeliverTogetherBundle");
}

/**
 * Builds a zero-to-unbounded fallback choice. The lowest possible priority and the widest ship and
 * delivery ranges let it absorb any shortfall.
 */
private YFSPromiseProdLineChoice attachEmptyNodeAssignment(YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, String node)
{
  //Create the assignment choice.
  YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
  oAssignment.setNodeKey(node);
  oAssignment.setOrganization_Code("");
  oAssignment.getQuantityVar().setInitialRange(0.0,Long.MAX_VALUE);
  oAssignment.getInvQtyVar().setInitialRange(0.0,Long.MAX_VALUE);
  // A high date marks that this fallback has no real ship date.
  oAssignment.setFirstShipDate(YDate.getHighDate());
  oAssignment.getShipTSVar().setInitialRange(YTimestamp.getLowTimestamp(),YTimestamp.getHighTimestamp());
  oAssignment.getDeliveryTSVar().setInitialRange(YTimestamp.getLowTimestamp(),YTimestamp.getHighTimestamp());
  oAssignment.setPriority(Integer.MAX_VALUE);

  //Attach to problem and promise line.
  oAssignment.setProblem(oPromiseHeader);
  oAssignment.setPromiseLine(oPromiseLine);
  oPromiseLine.addPossible(oAssignment);

  return oAssignment;
}

/**
 * Generate the choices for each child line that doesn't have them yet.
 */
private void ensureChildHaveChoicesGenerated(YFSContext oEnv, Collection childLineSchedules)
{
  Iterator i = childLineSchedules.iterator();
  while(i.hasNext())
  {
    YFSPromiseLine line = (YFSPromiseLine)i.next();
    // Lines that already have choices are skipped, so choices are never generated twice for a
    // line.
    if (!line.getPromiseLineExtension().isChoicesGenerated()){
    	  line.generateChoices(oEnv);
    }
  }
}

/**
 * From a set of line-group-bundles choices, create a possible
 * assignment choice for this parent.
 */
private void generateChoiceForKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection childAssignments)
{
  double dMinQty = -1;
  double dMaxQty = -1;
  double dPriority = -1;
  String sNode = "";

  Iterator i = childAssignments.iterator(); //This is the collection of line-group-bundles for the date.
  while(i.hasNext())
  {
    YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)i.next();
    // The minimum keeps the largest child minimum and the maximum keeps the
    // smallest child maximum. Priority keeps the smallest child value. The value -1 marks "not yet
    // set".
    if (dMinQty == -1 || dMinQty < oAssignment.getMinParentValue()) dMinQty = oAssignment.getMinParentValue();
    if (dMaxQty == -1 || YFCDoubleUtils.lessThan(oAssignment.getMaxParentValue(), dMaxQty)) dMaxQty = oAssignment.getMaxParentValue();
    if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority())) dPriority = oAssignment.getPriority();
    // The first non-empty child node becomes the parent's node.
    if (YFCCommon.isVoid(sNode) && !YFCCommon.isVoid(oAssignment.getNodeKey()))  sNode = oAssignment.getNodeKey();
  }


  // The line's minimum quantity per assignment raises the lower bound. If it then exceeds the max,
  // no choice is created.
  if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty))
    dMinQty = (oPromiseLine.getMinimumQuantityPerAssignment());

  if (dMinQty <= dMaxQty )
  {
    if ( YFCDoubleUtils.greaterThan(dMaxQty, 0))
    {
      //Create the choice.
      YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine, (YFSPromiseProdLineChoice)childAssignments.iterator().next(), dMinQty, dMaxQty * ((YFSPromiseProdLine)oPromiseLine).getRatioToParent(), dPriority, sNode);
      //Attach to problem/line.
      oAssignment.setProblem(oPromiseHeader);
      oPromiseLine.addPossible(oAssignment);
      //Attach component choices
      oAssignment.setComponentChoices(childAssignments);

      if (cat.isDebugEnabled())
      {
        cat.debug("Assignment generated for bundle parent line ID " + oPromiseLine.getLineId());
        cat.debug(oAssignment);
        cat.debug("Child assignments include: ");
        cat.debug(childAssignments);
      }
    }
  }
}

/**
 * Choice generation based on delivery intersection mode.
 * The parent's possible quantity is limited by the smallest
 * quantity any component line can provide in the window.
 */
private void generateChoiceForDeliverTogetherKitParent(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseLine oPromiseLine, Collection childAssignments, YTimestamp tsFirstDelivery, YTimestamp tsLastDelivery)
{
  cat.beginTimer("generateChoiceForDeliverTogetherKitParent");
  double dMinQty = -1;
  double dMaxQty = -1;
  double dPriority = -1;
  String sNode = "";

  Map mapLineMin = new HashMap(); //Used to compute the summary line quantities that can be guaranteed.
  Map mapLineMax = new HashMap(); //Used to compute the summary line quantities, considering all supports.

  //A set that keeps track of which supporting choices have been counted,
  //so that none is counted twice.
  Set<String> setSupportingChoicesAnalyzed = new HashSet<String>();

  Iterator i = childAssignments.iterator(); //This is the collection of line-group-bundles for the date.
  while(i.hasNext())
  {
    YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)i.next();
    //Only choices at a real node are considered.
    if (YFCCommon.isVoid(oAssignment.getNodeKey()))
      continue;

    YFSPromiseProdLine oPromiseChildLine = (YFSPromiseProdLine)oAssignment.getPromiseLine();

    //Check to see if we have processed previous line assignments.
    double dAssignMinParent = 0;
    double dAssignMaxParent = 0;
    // Several choices of the same child line in one window add up, so the running totals for that
    // line are read back before the current choice is added.
    if (mapLineMin.containsKey(oPromiseChildLine.getLineId()))
    {
      dAssignMinParent = (Double)mapLineMin.get(oPromiseChildLine.getLineId());
      dAssignMaxParent = (Double)mapLineMax.get(oPromiseChildLine.getLineId());
    }

    if (cat.isDebugEnabled())
    {
      cat.debug("DelTogether: Max Qty From Choice " + oAssignment.getKey() + " is " + oAssignment.getInvQtyVar().getMaxValue() / oPromiseChildLine.getRatioToParent());
    }

    //Accumulate assignment values.
    dAssignMinParent += (oAssignment.getInvQtyVar().getMinValue() / oPromiseChildLine.getRatioToParent());
    dAssignMaxParent += (oAssignment.getInvQtyVar().getMaxValue() / oPromiseChildLine.getRatioToParent());

    if ( oAssignment.getSupportingChoices() !=null && oAssignment.getSupportingChoices().size() > 0 )
    {
      //Compute how much can be supported by supporting choices.
      double dSupported = getMaxParentQtyFromSupportingChoices(oAssignment.getSupportingChoices(), setSupportingChoicesAnalyzed) / oPromiseChildLine.getRatioToParent();
      if (cat.isDebugEnabled())
      {
        cat.debug("DelTogether: Max Qty From Support choices found to be " + dSupported + " for line choice " + oAssignment.getKey());
      }
      dAssignMaxParent += dSupported;
    }

    mapLineMin.put(oPromiseChildLine.getLineId(), new Double(dAssignMinParent));
    mapLineMax.put(oPromiseChildLine.getLineId(), new Double(dAssignMaxParent));

    if (dPriority == -1 || YFCDoubleUtils.greaterThan(dPriority, oAssignment.getPriority())) dPriority = oAssignment.getPriority();
    if (YFCCommon.isVoid(sNode) && !YFCCommon.isVoid(oAssignment.getNodeKey()))  sNode = oAssignment.getNodeKey();
  }

  //Now loop again across the template line children to ensure that ALL child-lines
  //are in the record. Their non-entry will indicate a shortage and this must be reflected in the ultimate choice.
  for(i=oPromiseLine.getSummaryLineChildren().iterator();i.hasNext();)
  {
    YFSPromiseLine oChildLine = (YFSPromiseLine)i.next();
    String oKey = oChildLine.getLineId();
    Double dMinParentQtyLine = (Double)mapLineMin.get(oKey);
    Double dMaxParentQtyLine = (Double)mapLineMax.get(oKey);
    if (dMinParentQtyLine==null) dMinParentQtyLine = new Double(0);
    if (dMaxParentQtyLine==null) dMaxParentQtyLine = new Double(0);

    //Min calculation takes the largest line min value.
    if (dMinQty == -1 || YFCDoubleUtils.greaterThan(dMinParentQtyLine, dMinQty)) dMinQty = dMinParentQtyLine.longValue();

    //Max calculation takes the smallest line max value.
    if (dMaxQty == -1 || YFCDoubleUtils.lessThan(dMaxParentQtyLine, dMaxQty)) dMaxQty = dMaxParentQtyLine.longValue();
  }

  if(cat.isDebugEnabled())
  {
    cat.debug("DelTogether: Max Line Quantities: " + mapLineMax);
  }

  if (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), dMinQty))
    dMinQty = (oPromiseLine.getMinimumQuantityPerAssignment());

  if (dMinQty <= dMaxQty )
  {
    if ( YFCDoubleUtils.greaterThan(dMaxQty, 0))
    {
      // The max is capped at the line's total required quantity, in parent units, before it is
      // scaled by the ratio.
      if (dMaxQty > oPromiseLine.getTotalRequiredQty())
        dMaxQty = oPromiseLine.getTotalRequiredQty();

      //Create the choice.
      YFSPromiseProdLineChoice oAssignment = getNewAssignment(oEnv, oPromiseHeader, (YFSPromiseProdLine)oPromiseLine, tsFirstDelivery, tsLastDelivery, tsFirstDelivery, tsLastDelivery, (YFSPromiseProdLineChoice)childAssignments.iterator().next(), dMinQty, dMaxQty * ((YFSPromiseProdLine)oPromiseLine).getRatioToParent(), dPriority, sNode);

      //Attach to problem/line.
      oAssignment.setProblem(oPromiseHeader);
      oPromiseLine.addPossible(oAssignment);

      //Attach component choices.
      oAssignment.setComponentChoices(childAssignments);

      cat.debug("Assignment Generated for Delivery Bundle Parent " + oAssignment);
    }
  }

  cat.endTimer("generateChoiceForDeliverTogetherKitParent");
}

/**
 * Compute the total maximum quantity of the supporting choices,
 * skipping choices already recorded in the given set and
 * recording the ones counted here.
 */
private double getMaxParentQtyFromSupportingChoices(Collection supportingChoices, Set<String> setSupportingChoicesAnalyzed)
{
  double dQty = 0;
  for(Iterator iter = supportingChoices.iterator(); iter.hasNext();)
  {
    YFSPromiseProdLineChoice oSupportChoice = (YFSPromiseProdLineChoice)iter.next();
    // The key joins the line id and the choice key, so equal choice keys on different lines stay
    // distinct.
    String sAnalyzedKey = oSupportChoice.getPromiseLine().getLineId() + "::" + oSupportChoice.getKey();
    if (setSupportingChoicesAnalyzed.contains(sAnalyzedKey))
      continue;

    //Accumulate the max capable in each supporting choice.
    dQty += oSupportChoice.getInvQtyVar().getMaxValue();

    //Keep track of what choices have been added.
    setSupportingChoicesAnalyzed.add(sAnalyzedKey);
  }

  return dQty;
}

/**
 * Allocate and populate a new choice for this parent line with the input data.
 */
private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YFSPromiseProdLineChoice oChildAssignment, double dMinQty, double dMaxQty, double dPriority, String sNode)
{
  //Create the assignment choice.
  YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
  oAssignment.setNodeKey(sNode);
  oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
  // A child without a node gives the parent a lower bound of 0, so the minimum is not enforced.
  if(!YFCUtils.isVoid(oChildAssignment.getNodeKey())){
	  oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
	  oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
  }else {
	  oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
	  oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
  }
  oAssignment.setFirstShipDate(oChildAssignment.getFirstShipDate());
  oAssignment.setPromiseLine(oPromiseLine);
  if(!YFCUtils.isVoid(oChildAssignment.getNodeKey())){
	 // Address data is only looked up when the child has a real node.
	 YFSPromiseNode promiseNode = oPromiseHeader.getPromiseNode(oChildAssignment.getNodeKey());
	 oAssignment.setAddressData(promiseNode.getAddressData(oEnv, oPromiseHeader, oPromiseLine));
  }
  oAssignment.setPriority(dPriority);
  
  //Take the child choice's variable bounds as the parent choice bound.
  oAssignment.getShipTSVar().setInitialRange(oChildAssignment.getShipTSVar().getMinValue(),oChildAssignment.getShipTSVar().getMaxValue());
  oAssignment.getDeliveryTSVar().setInitialRange(oChildAssignment.getDeliveryTSVar().getMinValue(),oChildAssignment.getDeliveryTSVar().getMaxValue());
  
  oAssignment.setLastAvailabilityDate(YDate.getHighDate());
  oAssignment.setAvailableOnhand(oChildAssignment.isAvailableOnhand());
  return oAssignment;
}

private YFSPromiseProdLineChoice getNewAssignment(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YTimestamp tsStartShip, YTimestamp tsEndShip, YTimestamp tsStartDelivery, YTimestamp tsEndDelivery, YFSPromiseProdLineChoice oChildAssignment, double dMinQty, double dMaxQty, double dPriority, String sNode)
{
  //Create the assignment choice.
  YFSPromiseProdLineChoice oAssignment = new YFSPromiseProdLineChoice(oPromiseHeader);
  oAssignment.setNodeKey(sNode);
  oAssignment.setOrganization_Code(oChildAssignment.getOrganization_Code());
  if(!YFCUtils.isVoid(oChildAssignment.getNodeKey())){
	  oAssignment.getQuantityVar().setInitialRange(dMinQty, dMaxQty);
	  oAssignment.getInvQtyVar().setInitialRange(dMinQty, dMaxQty);
  }else {
	  oAssignment.getQuantityVar().setInitialRange(0, dMaxQty);
	  oAssignment.getInvQtyVar().setInitialRange(0, dMaxQty);
  }

  //Take the start of the ship window as the first ship date.
  oAssignment.setFirstShipDate(tsStartShip.getYDate());
  oAssignment.setPromiseLine(oPromiseLine);
  if(!YFCUtils.isVoid(oChildAssignment.getNodeKey())){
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


private static void attachQtyConstraint(YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine){
    // The quantity-check constraint is registered directly on the promise header as an
    // engine-created constraint.
    YFSPromiseQtyCheckConstraint oQtyCheckX = new YFSPromiseQtyCheckConstraint();
    oQtyCheckX.setPromiseLine(oPromiseLine);
    //Add the constraint directly to the problem.
    oPromiseHeader.addConstraintCreatedByEngine(oQtyCheckX);
}


} // end class YFSPromiseAssignmentGeneratorBundleParent
