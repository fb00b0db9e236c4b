/*
 * Picks the better of two candidates during promising: two service-line assignments, two
 * product-line choices, or two whole solutions. Each comparison walks an ordered list of criteria,
 * such as dates, requirement counts, available quantity, landed cost, ship consolidation windows
 * and priority, and stops at the first one that separates the candidates. Most helpers return one
 * of their two arguments or null, and null means "undecided", so a caller can move on to its next
 * criterion. Solution comparisons give each solution a vote per promise line (or per node) and
 * return the side with more votes. The only shared state is the static logger.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class YFSPromiseAssignmentComparor {

  /**
   * One logger serves every instance; messages that build strings are wrapped in isDebugEnabled so
   * the concatenation is skipped when debug is off.
   */
  private static YFCLogCategory cat =
          YFCLogCategory.instance(YFSPromiseAssignmentComparor.class);

  /**
   * Subclasses supply the product-line comparison, with each choice paired with its own double
   * weight.
   */
  public abstract YFSPromiseProdLineChoice weighTwoAssignments(
                                            YFSPromiseProdLineChoice oAssign1,
                                            double dWeight1,
                                            YFSPromiseProdLineChoice oAssign2,
                                            double dWeight2,
                                            YFSPromiseHeader oPromiseHeader);

  /**
   * This method will return the best resource pool assignment, given a
   * pair of assignments and the corresponding promise header.
   * If the two assignments are the same in all respects, then assignment
   * returned will be oAssign1.
   */
  public YFSPromiseSrvcLineChoice weighTwoSrvcAssignments(
                                            YFSPromiseSrvcLineChoice oAssign1,
                                            YFSPromiseSrvcLineChoice oAssign2,
                                            YFSPromiseHeader oPromiseHeader) {
    // If oAssign1 has no key, then just return oAssign2
    // and similarly for the reverse
    if ( YFCUtils.isVoid(oAssign1.getKey()) ) {
      // A void key marks an unusable assignment, so the other one wins without further checks;
      // when both keys are void, oAssign2 is returned.
      return oAssign2;
    }
    if ( YFCUtils.isVoid(oAssign2.getKey()) ) {
      return oAssign1;
    }
    // The earlier resource pool date wins outright; the boolean passed to the YFCDateUtils
    // comparisons is handed through unchanged.
    if ( YFCDateUtils.LT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true)  ) {
      return oAssign1;
    }
    if ( YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true)  ) {

      // On the same date the earlier start wins, and on the same start the later end wins; e.g.
      // both start at 09:00, ending 12:00 versus 11:00, so oAssign1 is returned.
      if ( oAssign1.getStartTimeStamp().lt(oAssign2.getStartTimeStamp()) ) {
        return oAssign1;
      }
      if ( oAssign1.getStartTimeStamp().equals(oAssign2.getStartTimeStamp()) ) {
        if ( oAssign1.getEndTimeStamp().gt(oAssign2.getEndTimeStamp()) ) {
          return oAssign1;
        }
      }
    }
    // We now know that oAssign1 is greater than or equal to oAssign2
    // So if the reverse is true, just return oAssign2
    if ( YFCDateUtils.GT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true)  ) {
      return oAssign2;
    }
    if ( YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true)  ) {

      if ( oAssign1.getStartTimeStamp().gt(oAssign2.getStartTimeStamp()) ) {
        return oAssign2;
      }
      if ( oAssign1.getStartTimeStamp().equals(oAssign2.getStartTimeStamp()) ) {
        if ( oAssign1.getEndTimeStamp().lt(oAssign2.getEndTimeStamp()) ) {
          return oAssign2;
        }
      }
    }
    // The cast back is sound because weighBasedOnCurrentState only ever returns one of its two
    // arguments or null.
    YFSPromiseLineChoice oSelection =
        weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
    if ( oSelection != null ) {
      return (YFSPromiseSrvcLineChoice) oSelection;
    }
    // If priority1 < priority2, then oAssign1 is clearly lesser
    if ( oAssign1.getPriority() < oAssign2.getPriority() ) {
      return oAssign1;
    }
    if ( oAssign1.getPriority() > oAssign2.getPriority() ) {
      return oAssign2;
    }
    // Both are now in the same promise date and same priority.
    // If both have a capacity reference, prefer whichever has a lesser available quantity,
    // otherwise prefer the one without a capacity reference
    if ( !YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference())
        && !YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference()) ) {
      if ( oAssign1.getResourcePoolAvail().getAvailableQty() > oAssign2.getResourcePoolAvail().getAvailableQty() ) {
        return oAssign2;
      }
      if ( oAssign2.getResourcePoolAvail().getAvailableQty() > oAssign1.getResourcePoolAvail().getAvailableQty() ) {
        return oAssign1;
      }
    }
    else {
      if (  !YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference())
          && YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference()) ) {
        return oAssign2;
      }
      if (  YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference())
          && !YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference()) ) {
        return oAssign1;
      }
    }
    // Full tie: the first argument is kept, so repeated calls with the same pair are stable.
    return oAssign1;
  }

  /**
   * Subclasses decide between two complete solutions.
   */
  public abstract YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution solution1,
                                                       YFSPromiseSolution solution2);

  /**
   * Base behaviour reports no date optimisation; subclasses can override it.
   */
  public boolean dateOptimized() {
    return false;
  }

  // Returns:
  //    oAssign1 To indicate that oAssign2 is lesser
  //    oAssign2 To indicate that oAssign1 is lesser
  //    null In case lesser can't be determined
  public YFSPromiseLineChoice weighBasedOnCurrentState(
                                          YFSPromiseLineChoice oAssign1,
                                          YFSPromiseLineChoice oAssign2,
                                          YFSPromiseHeader oPromiseHeader) {
    // Works in two passes over the header's promise lines. The first pass totals the quantity
    // already committed per item by required choices. The second pass counts, for each assignment
    // key, how many relevant lines have that key as a required choice, as a remaining-possible
    // choice, and as a choice whose availability covers what the item still needs.
    cat.debug("Entering weighBasedOnCurrentState.");
    // Per-assignment counters. Only lines that pass the filter in the second pass add to them.
    int required1 = 0;
    int remainingPossible1 = 0;
    int fullAvailable1 = 0;
    int required2 = 0;
    int remainingPossible2 = 0;
    int fullAvailable2 = 0;

	// The map holds the sum of minimum quantities of required choices for each item key. The set
	// makes sure the full-availability test runs once per item key, even when several lines share
	// it.
	Map<String, Double> mapItemKeyToQuantitySelected = new HashMap<String, Double>();
	Set<String> setAlreadyProcessedItemKeys = new HashSet<String>();

	Iterator iter = oPromiseHeader.getColPromiseLine().iterator();
    while(iter.hasNext()) {
		YFSPromiseLine oLine = (YFSPromiseLine) iter.next();
		// Lines for the same item id, unit of measure and product class share one key, so their
		// required quantities add up together.
		String sLineKey = oLine.getItem_Id() + "::" + oLine.getUom() + "::" + oLine.getProduct_Class();
		if(oLine.isMerchandiseLine() && oLine.requiredIterator() != null) {
			double dAlreadyRequired = 0.0;
			// The running total carries across lines with the same key; e.g. two lines for one
			// item whose required choices have minimums 3 and 2 give 5.
			if(mapItemKeyToQuantitySelected.containsKey(sLineKey))
				dAlreadyRequired = mapItemKeyToQuantitySelected.get(sLineKey).doubleValue();
			Iterator iterReq = oLine.requiredIterator();
			while(iterReq.hasNext()) {
				YFSPromiseProdLineChoice oReqChoice = (YFSPromiseProdLineChoice) iterReq.next();
				dAlreadyRequired = dAlreadyRequired + oReqChoice.getQuantityVar().getMinValue();
			}
			mapItemKeyToQuantitySelected.put(sLineKey, new Double(dAlreadyRequired));
		}
	}

    // Only non-summary lines are counted, and only those whose merchandise flag and line group
    // match oAssign1's line; oAssign2's line is never checked against these filters.
    for (int i = 0; i < oPromiseHeader.getColPromiseLine().size(); i++) {
      YFSPromiseLine oPromiseLine = (YFSPromiseLine) oPromiseHeader.getColPromiseLine().get(i);
      String sLineKey = oPromiseLine.getItem_Id() + "::" + oPromiseLine.getUom() + "::" + oPromiseLine.getProduct_Class();
      if (!oPromiseLine.isSummaryLine()
          && oPromiseLine.isMerchandiseLine() == oAssign1.getPromiseLine().isMerchandiseLine()
          && YFCUtils.equals(oPromiseLine.getLineGroupId(), oAssign1.getPromiseLine().getLineGroupId())		  	) {

        // A null choice means this line offers nothing for that assignment key, so the line adds
        // nothing to that side.
        YFSPromiseLineChoice oChoice = (YFSPromiseLineChoice) oPromiseLine.getChoiceForKey(oAssign1.getKey());
        if (oChoice != null) {
          if (oChoice.isRequired()) {
            required1++;
          }
          if (oChoice.isRemainingPossible()) {
            remainingPossible1++;
          }
		  // Full availability is tested only on merchandise lines with a promise item, whose key
		  // has not been seen yet and which have no required choices. The test is available ≥
		  // total required − already required; e.g. 10 total, 4 already required and 6 available
		  // counts, while 5 available does not.
		  if (	oPromiseLine.isMerchandiseLine() && !setAlreadyProcessedItemKeys.contains(sLineKey) && oPromiseLine.getPromiseLineExtension().getPromiseItem() != null &&
		      (oPromiseLine.requiredIterator() == null || !oPromiseLine.requiredIterator().hasNext())
		     ) {
			// The cast relies on choices of merchandise lines being product-line choices.
			YFSPromiseProdLineChoice oProdChoice = (YFSPromiseProdLineChoice) oChoice;
			if(oProdChoice.getItemNode() != null) {
		    	double dAlreadyRequired = 0.0;
				if(mapItemKeyToQuantitySelected.containsKey(sLineKey))
					dAlreadyRequired = mapItemKeyToQuantitySelected.get(sLineKey).doubleValue();
		      	if(YFCDoubleUtils.greaterThanEqualTo(getAvailableQuantityForChoice(oProdChoice), (oPromiseLine.getPromiseLineExtension().getPromiseItem().getTotalRequiredQty() - dAlreadyRequired))) {
	    		  fullAvailable1++;
		    	}
			}
		  }
        }

        // The same three counts for oAssign2 on the same line, read before the key is marked as
        // processed, so both assignments are judged against the same remaining need.
        oChoice = (YFSPromiseLineChoice) oPromiseLine.getChoiceForKey(oAssign2.getKey());
        if (oChoice != null) {
          if (oChoice.isRequired()) {
            required2++;
          }
          if (oChoice.isRemainingPossible()) {
            remainingPossible2++;
          }
		  if (	oPromiseLine.isMerchandiseLine() && !setAlreadyProcessedItemKeys.contains(sLineKey) && oPromiseLine.getPromiseLineExtension().getPromiseItem() != null &&
		      (oPromiseLine.requiredIterator() == null || !oPromiseLine.requiredIterator().hasNext())
		    ) {
			YFSPromiseProdLineChoice oProdChoice = (YFSPromiseProdLineChoice) oChoice;
			if(oProdChoice.getItemNode() != null) {
		    	double dAlreadyRequired = 0.0;
				if(mapItemKeyToQuantitySelected.containsKey(sLineKey))
					dAlreadyRequired = mapItemKeyToQuantitySelected.get(sLineKey).doubleValue();
			    if(YFCDoubleUtils.greaterThanEqualTo(getAvailableQuantityForChoice(oProdChoice), (oPromiseLine.getPromiseLineExtension().getPromiseItem().getTotalRequiredQty() - dAlreadyRequired))) {
	    		  fullAvailable2++;
		    	}
			}
		  }
        }
		// The key is marked only after both assignments have been tested, so later lines for the
		// same item skip the full-availability test for both sides equally.
		setAlreadyProcessedItemKeys.add(sLineKey);
      }
    }
    if (cat.isDebugEnabled()) {
      cat.debug("required1: " + required1);
      cat.debug("required2: " + required2);
      cat.debug("remainingPossible1: " + remainingPossible1);
      cat.debug("remainingPossible2: " + remainingPossible2);
  	  cat.debug("fullAvailable1: " + fullAvailable1);
	  cat.debug("fullAvailable2: " + fullAvailable2);
    }
    // Being required beats not being required: if exactly one side has required lines, that side
    // wins. If both have required lines, every check below is skipped and the method returns null.
    if (required1 > 0) {
      if (required2 == 0) {
        return oAssign1;
      }
    }
    else {
      if (required2 > 0) {
        return oAssign2;
      }
    }
    // By this point the required counts are either both positive or both zero, so this condition
    // holds only when neither assignment is required. The one required on fewer... rather, the one
    // remaining possible on more lines then wins; e.g. 3 against 1 returns oAssign1.
    if (required1 == 0 || required2 == 0) {
      // Now neither is required
      if (remainingPossible1 > remainingPossible2) {
        return oAssign1;
      } else if (remainingPossible1 < remainingPossible2) {
        return oAssign2;
      }
    }
	// Still both unrequired with equal remaining-possible counts: the assignment that fully covers
	// more item needs wins. If this is tied too, the result is null.
	if (required1 == 0 || required2 == 0) {
      // Now neither is required and remaining possible are equal
		if (fullAvailable1 > fullAvailable2) {
        	return oAssign1;
		} else if (fullAvailable2 > fullAvailable1) {
	        return oAssign2;
		}
    }
	return null;
  }

  /**
   * Starts from the item node's global availability on the choice's first ship date. It then adds,
   * recursively, the availability of every supporting choice whose line is a substitution or
   * replenishment support, so supports of supports are included too.
   */
  public double getAvailableQuantityForChoice(YFSPromiseProdLineChoice oProdChoice) {
	  double dQty = 0.0;
      if(oProdChoice.getItemNode() != null) {
      	dQty = dQty + oProdChoice.getItemNode().getGlobalAvailableQuantityForDate(oProdChoice.getFirstShipDate());
      }
      // A node that reports Double.MAX_VALUE means unlimited availability; it returns at once
      // rather than adding supporting quantities to it.
      if(dQty >= Double.MAX_VALUE)
    	return Double.MAX_VALUE;
      Collection colSupChoices = oProdChoice.getSupportingChoices();
      if(colSupChoices != null && colSupChoices.size() > 0) {
		Iterator itrSupChoice = colSupChoices.iterator();
		while(itrSupChoice.hasNext()) {
			YFSPromiseProdLineChoice oSupChoice  = (YFSPromiseProdLineChoice) itrSupChoice.next();
			if(YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)
		   	|| YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN))
			{
				dQty = dQty + getAvailableQuantityForChoice(oSupChoice);
			}
        }
	  }
	  return dQty;
  }

  /**
   * Non-merchandise lines cannot be compared by cost, so the result is null. Otherwise both
   * arguments are cast to product choices, the lower approximate landed cost per unit wins, and
   * equal costs return null.
   */
  public YFSPromiseLineChoice weighProdChoiceBasedOnCost(
                                          YFSPromiseLineChoice oAssign1,
                                          YFSPromiseLineChoice oAssign2,
                                          YFSPromiseHeader oPromiseHeader) {
    cat.debug("begin weighProdChoiceBasedOnCost");
    if (!oAssign1.getPromiseLine().isMerchandiseLine()) {
      return null;
    }
    YFSPromiseProdLineChoice choice1 = (YFSPromiseProdLineChoice) oAssign1;
    YFSPromiseProdLineChoice choice2 = (YFSPromiseProdLineChoice) oAssign2;
    double dChoice1Cost = choice1.getApproxLandedCostPerUnit();
    double dChoice2Cost = choice2.getApproxLandedCostPerUnit();
    if (cat.isDebugEnabled()) {
      cat.debug("dChoice1Cost " + dChoice1Cost);
      cat.debug("dChoice2Cost " + dChoice2Cost);
    }
    if (dChoice1Cost < dChoice2Cost) {
      return choice1;
    }
    else if (dChoice1Cost > dChoice2Cost) {
      return choice2;
    }
    else {
      return null;
    }
  }

  public YFSPromiseProdLineChoice weighProdChoiceBasedOnSrcWindow(
                                          YFSPromiseProdLineChoice oAssign1,
                                          YFSPromiseProdLineChoice oAssign2,
                                          YFSPromiseHeader oPromiseHeader) {

    // A promising rule that does not enable the ship consolidation window turns this comparison
    // off entirely.
    if( !"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getUse_Shp_Consol_Window()) )
      return null;

    cat.debug("begin weighProdChoiceBasedOnSrcWindow");

    // Unless the header asks to use the sourcing window for optimisation, only choices from the
    // same node are compared.
    if(!oPromiseHeader.isUseSrcWindowForOpt()
       && !YFCCommon.equals(oAssign1.getNodeKey(),oAssign2.getNodeKey()) )
      return null;

    // When the current shipment may not be delayed and exactly one choice is available on hand,
    // the earlier minimum delivery wins outright. Equal timestamps fall through to the window
    // test.
    if(!"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getDelay_Current_Shipment())) {
      cat.debug("Delay Current Shipment");
      if( (!oAssign1.isAvailableOnhand() && oAssign2.isAvailableOnhand())
          || (oAssign1.isAvailableOnhand() && !oAssign2.isAvailableOnhand()) ) {
	if( oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS()) )
	  return oAssign1;
	if( oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())  )
	  return oAssign2;
      }
    }
    else if(!"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getDelay_Current_Procurements())) {
      cat.debug("Delay Current Procurements ");
      if( oAssign1.isAvailableTransferOnhand() || oAssign2.isAvailableTransferOnhand() ) {
	if( oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS()) )
	  return oAssign1;
	if( oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())  )
	  return oAssign2;
      }
    }

    // Windows are counted from the line's delivery start, or from the header's current time when
    // that is void.
    YTimestamp oFromDate = oAssign1.getPromiseLine().getDeliveryStartTS();
    if(YFCCommon.isVoid(oFromDate))
      oFromDate = oPromiseHeader.getNow();

    if(cat.isDebugEnabled())
      cat.debug("oFromDate "+oFromDate.toString());

    // The rule's window size is replaced by the item's own window whenever the item defines one.
    int srcWindow = oPromiseHeader.getPromisingRule().getShp_Consol_Window().intValue();
    if( oAssign1.getPromiseLine().getItemObject() != null
        && oAssign1.getPromiseLine().getItemObject().getShp_Consol_Window() != null)
      srcWindow = oAssign1.getPromiseLine().getItemObject().getShp_Consol_Window().intValue();

    // A zero or negative window is clamped to 1, which keeps the divisions below from dividing by
    // zero.
    srcWindow = (srcWindow <=0)? 1: srcWindow;

    if(cat.isDebugEnabled())
      cat.debug("srcWindow "+srcWindow);

    // Each day difference is bucketed by integer division; with a window of 3, differences of 7
    // and 5 give buckets 2 and 1, so oAssign2 is returned. Equal buckets return null.
    int windowNum1 = oFromDate.getYDate().diffDays(oAssign1.getMinDeliveryTS())/srcWindow;
    int windowNum2 = oFromDate.getYDate().diffDays(oAssign2.getMinDeliveryTS())/srcWindow;

    if(cat.isDebugEnabled()) {
      cat.debug("window1 "+windowNum1);
      cat.debug("window2 "+windowNum2);
    }

    if( windowNum1 < windowNum2 ) {
      return oAssign1;
    }
    else if( windowNum1 > windowNum2 ) {
      return oAssign2;
    }
    return null;
  }

  public YFSPromiseSolution weighProdChoiceBasedOnSrcWindow(
                                          YFSPromiseSolution solution1,
                                          YFSPromiseSolution solution2) {

    // Same gate as the choice-level overload, read from solution1's header; both solutions are
    // assumed to share that header.
    if( !"Y".equalsIgnoreCase(solution1.getPromiseHeader().getPromisingRule().getUse_Shp_Consol_Window()) )
      return null;

    cat.debug("entering weighProdChoiceBasedOnSrcWindow");

    // Votes: cnt1 counts lines or nodes where solution1 is better, and cnt2 counts those where
    // solution2 is better.
    int cnt1 = 0;
    int cnt2 = 0;

    int srcWindow = -1;

    Iterator itr = solution1.getPromiseHeader().getColPromiseProdLine().iterator();

    while(itr.hasNext()) {

      YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine)itr.next();

      if(cat.isDebugEnabled())
	cat.debug("oPromiseLine: "+oPromiseLine.toString());

      Collection colChoices1 = solution1.getSavedChoicesForLine(oPromiseLine);
      Collection colChoices2 = solution2.getSavedChoicesForLine(oPromiseLine);

      // A line saved in only one solution gives that solution a vote. A line saved in neither
      // gives no vote.
      if(colChoices1 != null && colChoices2 != null) {

	YTimestamp oFromDate = oPromiseLine.getDeliveryStartTS();
	if(YFCCommon.isVoid(oFromDate))
	  oFromDate = solution1.getPromiseHeader().getNow();

	if(cat.isDebugEnabled()) {
	  cat.debug("oFromDate: "+oFromDate.toString());
	}

	// Unlike the choice-level overload, this takes the smaller of the rule window and the item
	// window; e.g. with a rule of 5, an item value of 3 gives 3 and an item value of 7 keeps 5.
	srcWindow = solution1.getPromiseHeader().getPromisingRule().getShp_Consol_Window().intValue();
	if( oPromiseLine.getItemObject() != null
	    && oPromiseLine.getItemObject().getShp_Consol_Window() != null
	    && oPromiseLine.getItemObject().getShp_Consol_Window().intValue() < srcWindow)
	  srcWindow = oPromiseLine.getItemObject().getShp_Consol_Window().intValue();

	srcWindow = (srcWindow <=0)? 1: srcWindow;

	if(cat.isDebugEnabled())
	  cat.debug("srcWindow: "+srcWindow);

	// Without sourcing-window optimisation, each node found in either solution casts its own vote.
	// Otherwise a single comparison over all choices, with a null node, gives one vote for the
	// line.
	if(!solution1.getPromiseHeader().isUseSrcWindowForOpt()) {
	  Set nodes = getNodeSet(colChoices1, colChoices2);
	  Iterator nItr = nodes.iterator();
	  while(nItr.hasNext()) {
	    String node = (String)nItr.next();
	    int res = compareDateForNode(solution1.getPromiseHeader(),
		                         colChoices1, colChoices2, node,
		                         srcWindow, oFromDate.getYDate());
	    if( res < 0 ) {
	      cnt1++;
	    }
	    else if( res > 0 ) {
	      cnt2++;
	    }
	  }
	}
	else {
	  int res = compareDateForNode(solution1.getPromiseHeader(),
		                       colChoices1, colChoices2,
				       null, srcWindow, oFromDate.getYDate());
          if( res < 0 ) {
	    cnt1++;
	  }
	  else if( res > 0 ) {
	    cnt2++;
	  }
	}
      }
      else {
	if(colChoices1 != null && colChoices2 == null) {
	  cnt1++;
	}
	else if(colChoices1 == null && colChoices2 != null) {
	  cnt2++;
	}
      }
    }//end of while

    if(cat.isDebugEnabled()) {
      cat.debug("count1 "+cnt1);
      cat.debug("count2 "+cnt2);
    }

    // The solution with more votes wins, and an equal count returns null.
    if( cnt1 > cnt2 ) {
      return solution1;
    }
    else if( cnt1 < cnt2 ) {
      return solution2;
    }

    return null;
  }

  /**
   * Returns −1 when colChoices1 is better for the node, 1 when colChoices2 is better, and 0 on a
   * tie. A void node matches every choice. The order of tests is an on-hand or transfer shortcut
   * on the earliest dates, then the window bucket, then the quantity delivered inside that bucket.
   */
  public int compareDateForNode(YFSPromiseHeader oHdr, Collection colChoices1, Collection colChoices2,
                                String node, int window, YDate oFromDate) {

    int cnt1 = 0;
    int cnt2 = 0;

    cat.debug("Entering compareDateForNode");

    // A side with no dated choice for the node gets the high timestamp, so it loses any
    // earlier-date test.
    YTimestamp date1 = getEarliestShipDate(colChoices1, node);
    if(cat.isDebugEnabled())
      cat.debug("date1: "+date1.toString());

    YTimestamp date2 = getEarliestShipDate(colChoices2, node);
    if(cat.isDebugEnabled())
      cat.debug("date2: "+date2.toString());


    // These branches mirror weighProdChoiceBasedOnSrcWindow's delay flags. Here the shortcut
    // triggers when either collection has an on-hand (or transfer on-hand) choice at the node.
    if(!"Y".equalsIgnoreCase(oHdr.getPromisingRule().getDelay_Current_Shipment())) {
      cat.debug("Delay Current Shipment");
      if( isAvailableThroughOnhand(colChoices1, node)
          || isAvailableThroughOnhand(colChoices2, node) ) {

	if(date1.before(date2)) {
	  return -1;
        }

	if(date2.before(date1)) {
	  return 1;
        }
      }
    }
    else if(!"Y".equalsIgnoreCase(oHdr.getPromisingRule().getDelay_Current_Procurements())) {

      if( isAvailableProcThroughOnhand(colChoices1, node)
          || isAvailableProcThroughOnhand(colChoices2, node) ) {
        cat.debug("Delay Current Procurements");
        if(date1.before(date2)) {
	  return -1;
	}
	if(date2.before(date1)) {
	  return 1;
        }
      }
    }

    // Both earliest dates are bucketed by window from the same origin; the lower bucket wins.
    int w1 = oFromDate.getYDate().diffDays(date1) / window;
    if(cat.isDebugEnabled())
      cat.debug("window1: "+w1);

    int w2 = oFromDate.getYDate().diffDays(date2) / window;
    if(cat.isDebugEnabled())
      cat.debug("window2: "+w2);

    if( w1 < w2 )
      return -1;

    if( w1 > w2 )
      return 1;

    //figure out the quantities for w1 and w2, pick up the solution with bigger quantity
    double dQty1 = getMaxQtyForDate(colChoices1, node, w1,
                                    oFromDate, window);
    // Both sides sit in the same bucket here, so the side delivering the larger total quantity
    // within that bucket is preferred.
    if(cat.isDebugEnabled())
      cat.debug("quantity1: "+dQty1);

    double dQty2 = getMaxQtyForDate(colChoices2, node, w2,
                                    oFromDate, window);
    if(cat.isDebugEnabled())
      cat.debug("quantity2: "+dQty2);

    // A larger quantity maps to −1, in line with "negative favours colChoices1".
    if( dQty1 > dQty2 )
      return -1;

    if( dQty1 < dQty2 )
      return 1;

    return 0;
  }

  /**
   * Sums the assigned quantity of every choice at the node (or at any node when node is void)
   * whose delivery start falls in bucket currentW, counted from oFromDate with the same window
   * size.
   */
  private double getMaxQtyForDate(Collection choices, String node, int currentW, YDate oFromDate, int window) {
    cat.debug("Entering getMaxQtyForDate");
    YTimestamp date = null;
    double dQty = 0.0;

    Iterator itr = choices.iterator();
    while(itr.hasNext()) {
      YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
      if(cat.isDebugEnabled())
	cat.debug("oChoice: "+oChoice.toString());
      if( YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey()) ) {
	int windowNum1 = oFromDate.getYDate().diffDays(oChoice.getDeliverStartTS()) / window;
	if( windowNum1 == currentW ) {
	  dQty += oChoice.getQtyAssigned();
	}
      }
    }

    cat.debug("Exit getMaxQtyForDate");
    return dQty;
  }

  /**
   * True as soon as any choice at the node is available through transfer on hand; an empty
   * collection gives false.
   */
  private boolean isAvailableProcThroughOnhand(Collection choices, String node) {
    Iterator itr = choices.iterator();
    while(itr.hasNext()) {
      YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
      if( YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey()) ) {
	if( oChoice.isAvailableTransferOnhand() )
	  return true;
      }
    }
    return false;
  }

  /**
   * True as soon as any choice at the node is available on hand; an empty collection gives false.
   */
  private boolean isAvailableThroughOnhand(Collection choices, String node) {
    Iterator itr = choices.iterator();
    while(itr.hasNext()) {
      YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
      if( YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey()) ) {
	if( oChoice.isAvailableOnhand() )
	  return true;
      }
    }
    return false;
  }

  /**
   * Union of the non-void node keys from both collections. Duplicates collapse in the HashSet, and
   * since votes are only counted, iteration order does not matter.
   */
  private Set getNodeSet(Collection colChoices1, Collection colChoices2) {
    Set nodes = new HashSet();
    Iterator itr= colChoices1.iterator();
    while(itr.hasNext()) {
      String sNode = ((YFSPromiseSavedProdChoice)itr.next()).getNodeKey();
      if(!YFCCommon.isVoid(sNode))
	nodes.add(sNode);
    }
    itr= colChoices2.iterator();
    while(itr.hasNext()) {
      String sNode = ((YFSPromiseSavedProdChoice)itr.next()).getNodeKey();
      if(!YFCCommon.isVoid(sNode))
	nodes.add(sNode);
    }
    return nodes;
  }

  /**
   * Earliest delivery start among matching choices, skipping null timestamps.
   */
  private YTimestamp getEarliestShipDate(Collection choices, String node) {
    YTimestamp date = null;
    Iterator itr = choices.iterator();
    while(itr.hasNext()) {
      YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
      if( YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey()) ) {
	if( oChoice.getDeliverStartTS() != null ) {
	  if( date == null || oChoice.getDeliverStartTS().before(date) ) {
	    date = oChoice.getDeliverStartTS();
	  }
	}
      }
    }
    if(date != null)
      return date;
    // No match falls back to the high timestamp, never null, so callers can compare and log
    // without null checks.
    return YTimestamp.getHighTimestamp();
  }

    /**
     * For each product line, the solution whose assigned choices ship earliest gets a point. Equal
     * earliest ship dates give no point, more points wins, and a tie returns null.
     */
    public YFSPromiseSolution
      weighTwoSolutionsBasedOnEarliestShipPerProduct(YFSPromiseHeader oHeader,
                                                     YFSPromiseSolution oSolAlpha,
                                                     YFSPromiseSolution oSolBeta)
    {
        Collection colPromiseLines = oHeader.getColPromiseProdLine();
        int iPointsAlpha = 0;
        int iPointsBeta = 0;
        YFSPromiseLine oLine = null;
        Collection colChoicesAlpha = null;
        Collection colChoicesBeta = null;
        YTimestamp tsEarliestAlpha = null;
        YTimestamp tsEarliestBeta = null;
        Iterator iterLines = colPromiseLines.iterator();
        while(iterLines.hasNext()) {
            oLine = (YFSPromiseLine) iterLines.next();
            colChoicesAlpha = oSolAlpha.getSavedChoicesForLine(oLine);
            colChoicesBeta = oSolBeta.getSavedChoicesForLine(oLine);
            // A missing or empty choice collection yields the high timestamp, so that solution
            // loses the line unless the other side is also empty.
            tsEarliestAlpha = getEarliestShipAcrossNodes(colChoicesAlpha);
            tsEarliestBeta = getEarliestShipAcrossNodes(colChoicesBeta);
            if ( YFCDateUtils.LT(tsEarliestAlpha, tsEarliestBeta, true) ) {
                iPointsAlpha++;
            }
            else if ( YFCDateUtils.LT(tsEarliestBeta, tsEarliestAlpha, true) ) {
                iPointsBeta++;
            }
        }

        if (iPointsBeta > iPointsAlpha) {
            return oSolBeta;
        }

        if (iPointsAlpha > iPointsBeta) {
            return oSolAlpha;
        }

        return null;
    }

    /**
     * Choices with a void assignment key are ignored. A null collection, or one with no assigned
     * choice, returns the high timestamp.
     */
    private YTimestamp getEarliestShipAcrossNodes(Collection colChoices)
    {
        YTimestamp oRet = YTimestamp.getHighTimestamp();
        if ( colChoices == null )
            return oRet;
        Iterator iter = colChoices.iterator();
        while (iter.hasNext()) {
            YFSPromiseSavedChoice oChoice = (YFSPromiseSavedChoice) iter.next();
            if ( YFCCommon.isVoid(oChoice.getAssignmentKey()) )
                continue;
            if ( YFCDateUtils.LT(oChoice.getShipStartTS(), oRet, true) ) {
                oRet = oChoice.getShipStartTS();
            }
        }
        return oRet;
    }


    public YFSPromiseSolution
            weighTwoSolutionsBasedOnLeastPriorityOfEachPromiseLine(
                                        YFSPromiseHeader oHeader,
                                        YFSPromiseSolution oSolAlpha,
                                        YFSPromiseSolution oSolBeta) {
        // The timer wraps only the per-line loop and is closed before any return.
        cat.beginTimer("weighTwoSolutionsBasedOnLeastPriorityOfEachpromiseLine");
        Collection colPromiseLines = oHeader.getColPromiseProdLine();
        int iPointsAlpha = 0;
        int iPointsBeta = 0;
        YFSPromiseLine oLine = null;
        Collection colChoicesAlpha = null;
        Collection colChoicesBeta = null;
        double dMinpriorityAlpha = 0;
        double dMinPriorityBeta = 0;
        Iterator iterLines = colPromiseLines.iterator();
        while(iterLines.hasNext()) {
            oLine = (YFSPromiseLine) iterLines.next();
            colChoicesAlpha = oSolAlpha.getSavedChoicesForLine(oLine);
            colChoicesBeta = oSolBeta.getSavedChoicesForLine(oLine);
            // The solution whose lowest assigned priority on the line is smaller wins the point.
            // When both sides fall back to the sentinel, neither gets a point.
            dMinpriorityAlpha = getLeastPriorityAcrossNodes(colChoicesAlpha);
            dMinPriorityBeta = getLeastPriorityAcrossNodes(colChoicesBeta);
            if ( YFCDoubleUtils.lessThan(dMinpriorityAlpha, dMinPriorityBeta) ) {
                iPointsAlpha++;
            }
            else if ( YFCDoubleUtils.lessThan(dMinPriorityBeta, dMinpriorityAlpha) ) {
                iPointsBeta++;
            }
        }
        cat.endTimer("weighTwoSolutionsBasedOnLeastPriorityOfEachpromiseLine");
        if (iPointsBeta > iPointsAlpha) {
            return oSolBeta;
        }

        if (iPointsAlpha > iPointsBeta) {
            return oSolAlpha;
        }

        return null;
    }

    /**
     * Integer.MAX_VALUE widened to double serves as the "nothing assigned" sentinel, returned for
     * a null collection or when every choice lacks an assignment key.
     */
    private double getLeastPriorityAcrossNodes(Collection colChoices) {
        double oRet = (double) Integer.MAX_VALUE;
        if ( colChoices == null )
            return oRet;
        Iterator iter = colChoices.iterator();
        while (iter.hasNext()) {
            YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) iter.next();
            if ( YFCCommon.isVoid(oChoice.getAssignmentKey()) )
                continue;
            if ( YFCDoubleUtils.lessThan(oChoice.getPriority(), oRet) ) {
                oRet = oChoice.getPriority();
            }
        }
        return oRet;
    }

}
