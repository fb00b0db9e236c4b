/*
 * Picks the better of two promise candidates. A candidate is either two line choices for a line or
 * two whole solutions. Each weigh method returns one of its arguments, or null when its rule
 * cannot separate them. weighTwoSrvcAssignments uses that null to fall through from
 * weighBasedOnCurrentState to its own later checks. The solution-level source-window comparison
 * scores each product line through compareDateForNode and its private helpers over the saved
 * product choices. The class keeps no state between calls except the static logger.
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

/*****************************************************************************************************************
 * The class <code>YFSPromiseAssignmentComparor</code> is the abstract class which defines the contract of 
 * assignment comparor.
 * 
 * It compares two line choices or two solutions. Each weigh method returns the more desirable of the two, 
 * or null when it is not possible to determine which one is better.
 */
public abstract  class YFSPromiseAssignmentComparor {

	/**
	 * Subclasses decide how product choices are ranked, with the quantity dQty1 or dQty2 passed
	 * next to each choice; nothing else in this class calls it.
	 */
	abstract public YFSPromiseProdLineChoice weighTwoAssignments(YFSPromiseProdLineChoice oAssign1, double dQty1, YFSPromiseProdLineChoice oAssign2, double dQty2, YFSPromiseHeader header);
	

	/*****************************************************************************************************************
	 * Compares two service assignments and returns the assignment which is more desirable. The assignment with the
	 * earlier resource pool date is returned. On the same resource pool date, the earlier start time wins, and for
	 * the same start time the later end time wins. After that the current state, the priority and finally the
	 * capacity (less available quantity, or no capacity reference) are considered.
	 */

	public YFSPromiseSrvcLineChoice weighTwoSrvcAssignments(YFSPromiseSrvcLineChoice oAssign1, YFSPromiseSrvcLineChoice oAssign2, YFSPromiseHeader oPromiseHeader)
	{
		// A void key counts as no assignment, so the other choice is returned without further
		// checks; if both keys are void, oAssign2 comes back.
		if (YFCUtils.isVoid(oAssign1.getKey())) {
			return oAssign2;
		}
		if (YFCUtils.isVoid(oAssign2.getKey())) {
			return oAssign1;
		}
		
		// At each level the win for oAssign1 is tested before the matching win for oAssign2. For
		// example, with equal pool dates, both starts at 9:00 and ends of 17:00 and 12:00,
		// oAssign1 wins because its slot ends later.
		if (YFCDateUtils.LT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true )) {
			return oAssign1;
		}
		if (YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true )) {
			if(oAssign1.getStartTimeStamp().lt(oAssign2.getStartTimeStamp())) {
				return oAssign1;
			}
			else if(oAssign1.getStartTimeStamp().equals(oAssign2.getStartTimeStamp()) && oAssign1.getEndTimeStamp().gt(oAssign2.getEndTimeStamp())) {
				return oAssign1;
			}
		}		
		if (YFCDateUtils.GT(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true )) {
			return oAssign2;
		}
		if (YFCDateUtils.EQ(oAssign1.getResourcePoolDate(), oAssign2.getResourcePoolDate(), true )) {
			if(oAssign1.getStartTimeStamp().gt(oAssign2.getStartTimeStamp())) {
				return oAssign2;
			}
			else if(oAssign1.getStartTimeStamp().equals(oAssign2.getStartTimeStamp()) && oAssign1.getEndTimeStamp().lt(oAssign2.getEndTimeStamp())) {
				return oAssign2;
			}
		}
		
		// The line-group state decides only when pool date, start and end all tie; a non-null
		// result is one of the two arguments, so the cast back to the service type holds.
		YFSPromiseLineChoice oSelection = weighBasedOnCurrentState(oAssign1, oAssign2, oPromiseHeader);
		if (oSelection != null) return (YFSPromiseSrvcLineChoice)oSelection;
		
		// The lower priority number wins.
		if (oAssign1.getPriority() < oAssign2.getPriority()) {
			return oAssign1;
		} 
		if (oAssign1.getPriority() > oAssign2.getPriority()) {
			return oAssign2;
		}		
		
		// With both capacity references set, the smaller available quantity wins, so 3 beats 5.
		// When only one choice has a reference, the one without it is chosen.
		if (!YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference()) && !YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference())) {
			if (oAssign1.getResourcePoolAvail().getAvailableQty() > oAssign2.getResourcePoolAvail().getAvailableQty()) {
				return oAssign2;
			}
			if (oAssign2.getResourcePoolAvail().getAvailableQty() > oAssign1.getResourcePoolAvail().getAvailableQty()) {
				return oAssign1;
			}
		} else if (!YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference()) && YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference())) {
				return oAssign2;
		} else if (YFCUtils.isVoid(oAssign1.getResourcePoolAvail().getCapacityReference()) && !YFCUtils.isVoid(oAssign2.getResourcePoolAvail().getCapacityReference())) {
			return oAssign1;
		}
		// A full tie on every criterion keeps oAssign1.
		return oAssign1;
	}
	
	
	/*****************************************************************************************************************
	 * Compares two solutions(assignments) and returns the solution which is more desirable.
	 */	
	abstract public YFSPromiseSolution weighTwoSolutions(YFSPromiseSolution oSol1, YFSPromiseSolution oSol2);

	
	/**
	 * Default answer of the base comparor; subclasses can override it.
	 */
	public boolean dateOptimized(){
		return false;
	}

	/**
	 * Single logger shared by all instances; it is the only state this class holds.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseAssignmentComparor.class);
	
	/**
	 * This method returns the better choice based on already met constraint 
	 */
	public YFSPromiseLineChoice weighBasedOnCurrentState(YFSPromiseLineChoice oAssign1, YFSPromiseLineChoice oAssign2, YFSPromiseHeader oPromiseHeader) {
		// Works in two passes over the header's lines. The first totals, per item key, the
		// quantity already held by required choices. The second counts, for each candidate key,
		// the lines where that key's choice is required or remaining possible, or where
		// availability covers the quantity still outstanding.
		cat.debug("Entering weighBasedOnCurrentState.");
		
		int required1 = 0;
		int remainingPossible1 = 0;
		int fullAvailable1 = 0;
		int required2 = 0;
		int remainingPossible2 = 0;
		int fullAvailable2 = 0;
		
		String sLineKey = "";
		Map<String, Double> mapItemKeyToQuantitySelected = new HashMap<String, Double>();
		Set<String> setAlreadyProcessedItemKeys = new HashSet<String>();
		
		//first figure out per item key the quantity already required by the required choices of the lines,
		//so that it can be deducted from the total required quantity when checking the availability of each node
		Iterator iter = oPromiseHeader.getColPromiseLine().iterator();
		while(iter.hasNext()) {
			YFSPromiseLine oLine = (YFSPromiseLine) iter.next();
			// The item key joins item id, unit of measure and product class, so lines for the same
			// product share one running total.
			sLineKey = oLine.getItem_Id() + "::" + oLine.getUom() + "::" + oLine.getProduct_Class();
			if(oLine.isMerchandiseLine() && oLine.requiredIterator() != null) { 
				double dAlreadyRequired = 0.0;
				if(mapItemKeyToQuantitySelected.containsKey(sLineKey)) {
					dAlreadyRequired = ((Double)mapItemKeyToQuantitySelected.get(sLineKey)).doubleValue();
				}
				Iterator iterReq = oLine.requiredIterator();
				while(iterReq.hasNext()) {
					YFSPromiseProdLineChoice oReqChoice = (YFSPromiseProdLineChoice) iterReq.next();
					// Adds the minimum of each required choice's quantity variable; an iterator
					// with no elements adds nothing but still stores an entry of 0.
					dAlreadyRequired += oReqChoice.getQuantityVar().getMinValue();
				}
				mapItemKeyToQuantitySelected.put(sLineKey, new Double(dAlreadyRequired));
				
			}
			
		}
		
		for(int i=0; i<oPromiseHeader.getColPromiseLine().size(); i++) {
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)oPromiseHeader.getColPromiseLine().get(i);
			sLineKey =oPromiseLine.getItem_Id() + "::" + oPromiseLine.getUom() + "::" + oPromiseLine.getProduct_Class();
			// Only non-summary lines whose merchandise flag and line group match oAssign1's line
			// are counted; oAssign2's line group is not checked.
			if(!oPromiseLine.isSummaryLine() && oPromiseLine.isMerchandiseLine() == oAssign1.getPromiseLine().isMerchandiseLine() && 
					YFCUtils.equals(oPromiseLine.getLineGroupId(), oAssign1.getPromiseLine().getLineGroupId())) 
			{
				// A line with no choice for the candidate key adds nothing to that candidate's
				// counts.
				YFSPromiseLineChoice oChoice = (YFSPromiseLineChoice)oPromiseLine.getChoiceForKey(oAssign1.getKey());
				if(oChoice != null) {
					if(oChoice.isRequired())  {
						required1++;
					}
					if(oChoice.isRemainingPossible()) {
						remainingPossible1++;
					}
					
					//along with counting the required and remaining possible lines, also count the number of lines which can be fulfilled completely with what is available into the node
					if(oPromiseLine.isMerchandiseLine() && !setAlreadyProcessedItemKeys.contains(sLineKey)) { //ignore this for later lines if product lines with same item keys already proceseed
						// Full availability is judged only on the first line of each item key that
						// passes the group filter, and only when it has a promise item and no
						// pending required choices.
						if (oPromiseLine.getPromiseLineExtension().getPromiseItem() != null && (oPromiseLine.requiredIterator() == null || !oPromiseLine.requiredIterator().hasNext())) { //only lines with a promise item and no required choices count towards this
							YFSPromiseProdLineChoice oProdChoice = (YFSPromiseProdLineChoice)oChoice;
							if (oProdChoice.getItemNode() != null) {
								double dAlreadyRequired = 0.0;
								if(mapItemKeyToQuantitySelected.containsKey(sLineKey)) {
									dAlreadyRequired = ((Double)mapItemKeyToQuantitySelected.get(sLineKey)).doubleValue();
								}
								//if available inventory is greater than or equal to total quantity required for item key - already quantity being selected for the item
								if (YFCDoubleUtils.greaterThanEqualTo(getAvailableQuantityForChoice(oProdChoice),oPromiseLine.getPromiseLineExtension().getPromiseItem().getTotalRequiredQty() - dAlreadyRequired)) {
									fullAvailable1++;									
								}
							}
						}						
					}
				}
				
				
				// oAssign2 is counted against the same line before the item key is marked, so both
				// candidates are judged on the same first line of each item key.
				oChoice = (YFSPromiseLineChoice)oPromiseLine.getChoiceForKey(oAssign2.getKey());
				if(oChoice != null) {
					if(oChoice.isRequired())  {
						required2++;
					}
					if(oChoice.isRemainingPossible()) {
						remainingPossible2++;
					}
					if(oPromiseLine.isMerchandiseLine() && !setAlreadyProcessedItemKeys.contains(sLineKey)) {
						if (oPromiseLine.getPromiseLineExtension().getPromiseItem() != null && (oPromiseLine.requiredIterator() == null || !oPromiseLine.requiredIterator().hasNext())) {
							YFSPromiseProdLineChoice oProdChoice = (YFSPromiseProdLineChoice)oChoice;
							if (oProdChoice.getItemNode() != null) {
								double dAlreadyRequired = 0.0;
								if(mapItemKeyToQuantitySelected.containsKey(sLineKey)) {
									dAlreadyRequired = ((Double)mapItemKeyToQuantitySelected.get(sLineKey)).doubleValue();
								}
								if (YFCDoubleUtils.greaterThanEqualTo(getAvailableQuantityForChoice(oProdChoice),oPromiseLine.getPromiseLineExtension().getPromiseItem().getTotalRequiredQty() - dAlreadyRequired)) {
									fullAvailable2++;									
								}
							}
						}						
					}
					
				}
				// The key is marked even when neither candidate had a choice, so later lines with
				// this item key never add to either full-availability count.
				setAlreadyProcessedItemKeys.add(sLineKey);
			}			
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("required1: " +required1);
			cat.debug("required2: " +required2);
			cat.debug("remainingPossible1: " +remainingPossible1);
			cat.debug("remainingPossible2: " +remainingPossible2);
			cat.debug("fullAvailable1: " +fullAvailable1);
			cat.debug("fullAvailable2: " +fullAvailable2);
		}
		
		/**
		 * Required choices have the highest precedence
		 */
		if (required1 > 0 && required2 == 0) {
			return oAssign1;
		}			
		if (required2 > 0 && required1 == 0) {
			return oAssign2;
		}		
		/**
		 * Unless both have required choices, the remaining possible count is compared first,
		 * then the count of lines which can be fulfilled completely
		 */
		if (required1 == 0 || required2 == 0) {
			if (remainingPossible1 > remainingPossible2) {
				return oAssign1;
			}
			if (remainingPossible1 < remainingPossible2) {
				return oAssign2;
			}
			
		}
		
		if (required1 == 0 || required2 == 0) {
			if (fullAvailable1 > fullAvailable2) {
				return oAssign1;
			}
			if (fullAvailable2 > fullAvailable1) {
				return oAssign2;
			}
			
		}		
		
		// Null tells the caller that the line-group state gives no preference.
		return null;
	}
	
	/**
	 * Recursive method to get available quantity 
	 */
	public double getAvailableQuantityForChoice(YFSPromiseProdLineChoice oProdChoice) {
		// Availability is the node's global quantity on the choice's first ship date, plus,
		// recursively, the quantity of each supporting choice whose line has support type
		// YFS_SUPPORT_TYPE_SUBS or YFS_SUPPORT_TYPE_REPLEN. Other supporting choices are skipped.
		double dQty = 0.0;
		if (oProdChoice.getItemNode() != null) {
			dQty += oProdChoice.getItemNode().getGlobalAvailableQuantityForDate(oProdChoice.getFirstShipDate());
		}
		// A node quantity at Double.MAX_VALUE is returned at once, without adding supporting
		// quantities.
		if (dQty >= Double.MAX_VALUE) return Double.MAX_VALUE;
		
		Collection colSupChoices = oProdChoice.getSupportingChoices();
		if (colSupChoices != null && colSupChoices.size() > 0) {
			Iterator itrSupChoice = colSupChoices.iterator();
			while (itrSupChoice.hasNext()) {
				YFSPromiseProdLineChoice oSupChoice = (YFSPromiseProdLineChoice)itrSupChoice.next();
				if (YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS) ||
					YFCCommon.equals(oSupChoice.getPromiseLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
					// Example: a node with 5, one qualifying supporting choice with 3, and that
					// choice's own qualifying support with 2 gives 10.
					dQty += getAvailableQuantityForChoice(oSupChoice);
				}
			}
		}
				
		return dQty;
	}

	
	public YFSPromiseLineChoice weighProdChoiceBasedOnCost(YFSPromiseLineChoice oAssign1, YFSPromiseLineChoice oAssign2, YFSPromiseHeader oPromiseHeader) {
		
		cat.debug("begin weighProdChoiceBasedOnCost");
		
		// Non-merchandise lines return null before the casts to the product choice type, so cost
		// never decides for them.
		if(oAssign1.getPromiseLine().isMerchandiseLine() != true) {
			return null;
		}

		YFSPromiseProdLineChoice choice1 = (YFSPromiseProdLineChoice)oAssign1;
		YFSPromiseProdLineChoice choice2 = (YFSPromiseProdLineChoice)oAssign2;
		
		double dChoice1Cost = choice1.getApproxLandedCostPerUnit();
		double dChoice2Cost = choice2.getApproxLandedCostPerUnit();
		
		cat.debug("dChoice1Cost " + dChoice1Cost);
		cat.debug("dChoice2Cost " + dChoice2Cost);
		// The lower approximate landed cost per unit wins; equal costs give null.
		if (dChoice1Cost < dChoice2Cost) {
			return choice1;
		} else 	if (dChoice1Cost > dChoice2Cost) {
			return choice2;
		} else {
			return null;
		}
		
	}

	
	public YFSPromiseProdLineChoice weighProdChoiceBasedOnSrcWindow(YFSPromiseProdLineChoice oAssign1, YFSPromiseProdLineChoice oAssign2, YFSPromiseHeader oPromiseHeader) {
		// Unless the promising rule sets the consolidation window flag to Y, this gives no
		// preference.
		if (!"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getUse_Shp_Consol_Window()))
			return null;
		
		cat.debug("begin weighProdChoiceBasedOnSrcWindow");
		
		// When the header does not use the source window for optimization, only choices from the
		// same node are compared.
		if(!oPromiseHeader.isUseSrcWindowForOpt() && !YFCCommon.equals(oAssign1.getNodeKey(), oAssign2.getNodeKey())) {
			return null;
		}
		
		// If current shipments are not delayed and exactly one choice is available on hand, the
		// earlier minimum delivery time decides. Otherwise, if procurements are not delayed and
		// either choice is available through transfer on hand, the same date test applies. Equal
		// times fall through to the window check.
		if(!"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getDelay_Current_Shipment())) {
			cat.debug("Delay Current Shipment");
			if( (oAssign1.isAvailableOnhand() && !oAssign2.isAvailableOnhand()) ||
					  (!oAssign1.isAvailableOnhand() && oAssign2.isAvailableOnhand())) {
				
				if(oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
					return oAssign1;
				} else if(oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
					return oAssign2;
				}
			}
		} else if (!"Y".equalsIgnoreCase(oPromiseHeader.getPromisingRule().getDelay_Current_Procurements())) {
			cat.debug("Delay Current Procurements ");
			if(oAssign1.isAvailableTransferOnhand() || oAssign2.isAvailableTransferOnhand() ) {
				
				if(oAssign1.getMinDeliveryTS().before(oAssign2.getMinDeliveryTS())) {
					return oAssign1;
				} else if(oAssign2.getMinDeliveryTS().before(oAssign1.getMinDeliveryTS())) {
					return oAssign2;
				}
			}
		}
		
		
		
		// Windows are counted from the line's delivery start, or from the header's current time
		// when that is void.
		YTimestamp oFromDate = oAssign1.getPromiseLine().getDeliveryStartTS();
		if(YFCCommon.isVoid(oFromDate)) {
			oFromDate = oPromiseHeader.getNow();
		}
		
		cat.debug("oFromDate "+oFromDate.toString());
		
		// The item's window replaces the rule's whenever the item sets one. Zero or negative
		// becomes 1, which keeps the division below defined.
		int srcWindow = oPromiseHeader.getPromisingRule().getShp_Consol_Window().intValue();
		if(oAssign1.getPromiseLine().getItemObject() != null && oAssign1.getPromiseLine().getItemObject().getShp_Consol_Window() != null) {
			srcWindow = oAssign1.getPromiseLine().getItemObject().getShp_Consol_Window().intValue();
		}
		srcWindow = srcWindow <= 0 ? 1 : srcWindow;

		cat.debug("srcWindow " + srcWindow);
		
		// The window number is the day count between the from date and the day before the minimum
		// delivery time, divided by the window with integer division. With a 3-day window, counts
		// 0 to 2 share window 0 and 3 to 5 fall in window 1. The lower number wins, and the same
		// number gives null.
		int windowNum1 = oFromDate.getYDate().diffDays(YTimestamp.newTimestamp(oAssign1.getMinDeliveryTS(), -1).getYDate())/srcWindow;
		int windowNum2 = oFromDate.getYDate().diffDays(YTimestamp.newTimestamp(oAssign2.getMinDeliveryTS(), -1).getYDate())/srcWindow;
		
		cat.debug("window1 " +windowNum1);
		cat.debug("window2 " + windowNum2);
		
		if(windowNum1 < windowNum2) {
			return oAssign1;
		} else if(windowNum1 > windowNum2) {
			return oAssign2;
		} else {
			return null;
		}
		
	}

	/**
	 * Compare the two solutions based on the shipping window.
	 * For each product line (or each node of the line, when the source window is not used for optimization)
	 * a point goes to the solution which ships earlier (by date, shipping window or quantity within the window),
	 * or which has choices for the line while the other has none. The solution with more points is returned.
	 */
	public YFSPromiseSolution weighProdChoiceBasedOnSrcWindow(YFSPromiseSolution solution1, YFSPromiseSolution solution2) {
		// Only solution1's header is read for the rule, the product lines and the current time.
		if (!"Y".equalsIgnoreCase(solution1.getPromiseHeader().getPromisingRule().getUse_Shp_Consol_Window()))
			return null;
		cat.debug("entering weighProdChoiceBasedOnSrcWindow");
		int cnt1=0, cnt2=0;
		int srcWindow = -1;		
		
		Iterator itr = solution1.getPromiseHeader().getColPromiseProdLine().iterator();
		
		while (itr.hasNext()) {			
			 YFSPromiseProdLine oPromiseLine = (YFSPromiseProdLine)itr.next();
			 cat.debug("oPromiseLine: " +oPromiseLine.toString());
			 // A null collection means the solution saved no choice for the line; a line with
			 // choices in just one solution gives that solution a point.
			 Collection colChoices1 = solution1.getSavedChoicesForLine(oPromiseLine);
			 Collection colChoices2 = solution2.getSavedChoicesForLine(oPromiseLine);
			 if(colChoices1 != null && colChoices2 != null) {
				 YTimestamp oFromDate = oPromiseLine.getDeliveryStartTS();
				 if(YFCCommon.isVoid(oFromDate)) {
					 oFromDate = solution1.getPromiseHeader().getNow();				 
				 }
				 cat.debug("oFromDate: "+ oFromDate.toString());
				 // Here the item's window is used only when it is smaller than the rule's, and the
				 // result is then raised to at least 1.
				 srcWindow = solution1.getPromiseHeader().getPromisingRule().getShp_Consol_Window().intValue();
				 if(oPromiseLine.getItemObject() != null && oPromiseLine.getItemObject().getShp_Consol_Window() != null
						 && oPromiseLine.getItemObject().getShp_Consol_Window().intValue() < srcWindow) {
					 srcWindow = oPromiseLine.getItemObject().getShp_Consol_Window().intValue();
				 }
				 srcWindow = srcWindow <= 0 ? 1 : srcWindow;
				 cat.debug("srcWindow: " +srcWindow);
				 // Without source-window optimization, each node found in either solution is
				 // compared on its own and can score a point. Otherwise all choices of the line
				 // are compared as one group with a null node.
				 if(!solution1.getPromiseHeader().isUseSrcWindowForOpt()) {
					 Set nodes = getNodeSet(colChoices1,colChoices2);
					 Iterator nItr = nodes.iterator();
					 while (nItr.hasNext()) {
						 String node = (String) nItr.next();
						 int res = compareDateForNode(solution1.getPromiseHeader(),colChoices1,colChoices2,node,srcWindow,oFromDate.getYDate());
						 if(res < 0) {
							 cnt1++;
						 } else if(res > 0) {
							 cnt2++;
						 }
					 }
				 } else {
					 int res = compareDateForNode(solution1.getPromiseHeader(),colChoices1,colChoices2,null,srcWindow,oFromDate.getYDate());
					 if(res < 0) {
						 cnt1++;
					 } else if(res > 0) {
						 cnt2++;
					 }
				 }
			 } else if(colChoices1 != null && colChoices2 == null) {
				 cnt1++;
			 }  else if(colChoices1 == null && colChoices2 != null) {
				 cnt2++;
			 }
		}	
		 cat.debug("count1 "+ cnt1);
			cat.debug("count2 " + cnt2);
			// More points wins; a tie, including a header with no product lines, gives null.
			if (cnt1 > cnt2)
				return solution1;
			else if (cnt1 < cnt2)
				return solution2;
			else
				return null;	
	}
	
	/**
	 * Returns -1 when colChoices1 is better for the node, 1 when colChoices2 is, and 0 on a tie; a
	 * void node matches every choice.
	 */
	public int compareDateForNode(YFSPromiseHeader oHdr,Collection colChoices1,Collection colChoices2, String node,int window, YDate oFromDate ) {
		int cnt1=0, cnt2=0;
		cat.debug("Entering compareDateForNode");
		// A side with no dated choice at the node gets the high timestamp, so it loses any date
		// test against a side that has one.
		YTimestamp date1 = getEarliestShipDate(colChoices1,node);
		cat.debug("date1: " +date1.toString());
		YTimestamp date2 = getEarliestShipDate(colChoices2,node);
		cat.debug("date2: " +date2.toString());
		// Unlike the per-choice comparison, which needs exactly one side on hand, this direct date
		// test runs when either side has an on-hand choice at the node.
		if(!"Y".equalsIgnoreCase(oHdr.getPromisingRule().getDelay_Current_Shipment())) {
			cat.debug("Delay Current Shipment");
			if(isAvailableThroughOnhand(colChoices1,node) || isAvailableThroughOnhand(colChoices2,node)) {
				if(date1.before(date2)) {
					return -1;
				} else if(date2.before(date1)) {
					return 1;
				}
			}
		} else if (!"Y".equalsIgnoreCase(oHdr.getPromisingRule().getDelay_Current_Procurements())) {
			if (isAvailableProcThroughOnhand(colChoices1,node) || isAvailableProcThroughOnhand(colChoices2,node)) {
				cat.debug("Delay Current Procurements");
				if(date1.before(date2)) {
					return -1;
				} else if(date2.before(date1)) {
					return 1;
				}		
			}
		}
		// Same window numbering as the per-choice comparison. On equal windows, the side with more
		// quantity delivered inside that window wins.
		int w1 = oFromDate.getYDate().diffDays(YTimestamp.newTimestamp(date1, -1).getYDate())/window;
		cat.debug("window1: " +w1);
		int w2 = oFromDate.getYDate().diffDays(YTimestamp.newTimestamp(date2, -1).getYDate())/window;
		cat.debug("window2: " +w2);
		if (w1 < w2)
			return -1;
		else if (w1 > w2)
			return 1;
		else {
			double dQty1 = getMaxQtyForDate(colChoices1, node, w1, oFromDate, window);
			cat.debug("quantity1: " +dQty1);
			double dQty2 =getMaxQtyForDate(colChoices2, node, w2, oFromDate, window);
			cat.debug("quantity2: "+dQty2);
			if (dQty1 > dQty2)
				return -1;
			else if (dQty1 < dQty2)
				return 1;
			else
				return 0;
		}
	
	}
	/**
	 * Sums the assigned quantity of choices at the node whose delivery start falls in window
	 * currentW; choices in other windows add nothing.
	 */
	private double getMaxQtyForDate(Collection choices, String node, int currentW, YDate oFromDate, int window) {
		cat.debug("Entering getMaxQtyForDate");
		YTimestamp date = null;
		double dQty =0.0;
		Iterator itr = choices.iterator();
		while (itr.hasNext()) {
			 YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
			 cat.debug("oChoice: "+ oChoice.toString());
			 if(!YFCCommon.isVoid(node) && !YFCCommon.equals(node,oChoice.getNodeKey())) {
				 continue;
			 }
			 int windowNum1 = oFromDate.getYDate().diffDays(YTimestamp.newTimestamp(oChoice.getDeliverStartTS(), -1).getYDate())/window;
			 if(windowNum1 == currentW) {
				 dQty += oChoice.getQtyAssigned();
			 }
		}
		cat.debug("Exit getMaxQtyForDate");
		return dQty;
	}

	/**
	 * True as soon as one choice at the node, or any choice when the node is void, is available
	 * through transfer on hand.
	 */
	private boolean isAvailableProcThroughOnhand(Collection choices, String node) {
		Iterator itr = choices.iterator();
		while (itr.hasNext()) {
			 YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
			 if((YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey())) && oChoice.isAvailableTransferOnhand()){
				 return true;
			 }
		}
		return false;
	}

	/**
	 * True as soon as one choice at the node, or any choice when the node is void, is available on
	 * hand.
	 */
	private boolean isAvailableThroughOnhand(Collection choices, String node) {
		Iterator itr = choices.iterator();
		while (itr.hasNext()) {
			 YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
			 if((YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey())) && oChoice.isAvailableOnhand() ){
				 return true;
			 }
		}
		return false;
	}

	/**
	 * Union of the non-void node keys from both collections; the set drops duplicates, so each
	 * node is compared once.
	 */
	private Set getNodeSet(Collection colChoices1, Collection colChoices2) {
		Set nodes = new HashSet();
		Iterator itr = colChoices1.iterator();
		while (itr.hasNext()) {
			 String sNode = ((YFSPromiseSavedProdChoice)itr.next()).getNodeKey();
			 if(!YFCCommon.isVoid(sNode)) {
				 nodes.add(sNode);
			 }
		}
		itr = colChoices2.iterator();
		while (itr.hasNext()) {
			 String sNode = ((YFSPromiseSavedProdChoice)itr.next()).getNodeKey();
			 if(!YFCCommon.isVoid(sNode)) {
				 nodes.add(sNode);
			 }
		}
		return nodes;
	}

	/**
	 * Earliest delivery start among choices at the node, skipping choices without one; the high
	 * timestamp stands in when none match.
	 */
	private YTimestamp getEarliestShipDate(Collection choices, String node) {
		YTimestamp date = null;
		Iterator itr = choices.iterator();
		while (itr.hasNext()) {
			 YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice)itr.next();
			 if((YFCCommon.isVoid(node) || YFCCommon.equals(node, oChoice.getNodeKey())) && oChoice.getDeliverStartTS() != null){
				 if(date == null || oChoice.getDeliverStartTS().before(date)) {
					 date = oChoice.getDeliverStartTS();
				 }
			 }
		}
		if(date != null) {
			return date;
		} else {
			return YTimestamp.getHighTimestamp();
		}
	}
	
	
	/**
	 * Gives one point per product line to the solution whose earliest ship start across all nodes
	 * is earlier. Equal times give no point, the side with more points wins, and a tie returns
	 * null.
	 */
	public YFSPromiseSolution weighTwoSolutionsBasedOnEarliestShipPerProduct(YFSPromiseHeader oHeader, YFSPromiseSolution oSolAlpha, YFSPromiseSolution oSolBeta) {
		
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
			
			// A line with no saved choices, or with only void assignment keys, gets the high
			// timestamp, so any real ship start beats it.
			tsEarliestAlpha = getEarliestShipAcrossNodes(colChoicesAlpha);
			tsEarliestBeta = getEarliestShipAcrossNodes(colChoicesBeta);
			
			if(YFCDateUtils.LT(tsEarliestAlpha, tsEarliestBeta, true)) {
				iPointsAlpha++;
			} else if(YFCDateUtils.LT(tsEarliestBeta, tsEarliestAlpha, true)) {
				iPointsBeta++;
			} //else the same so no point either way
		}
		
		if(iPointsBeta > iPointsAlpha) {
			return oSolBeta;
		} else if(iPointsAlpha > iPointsBeta) {
			return oSolAlpha;
		} else {
			return null;
		}
	}

	private YTimestamp getEarliestShipAcrossNodes(Collection colChoices) {
		YTimestamp oRet = YTimestamp.getHighTimestamp();
		if(colChoices == null) return oRet;
		
		Iterator iter = colChoices.iterator();
		while(iter.hasNext()) {
			YFSPromiseSavedChoice oChoice = (YFSPromiseSavedChoice) iter.next();
			if(!YFCCommon.isVoid(oChoice.getAssignmentKey())) {
				if(YFCDateUtils.LT(oChoice.getShipStartTS(), oRet, true)) {
					oRet = oChoice.getShipStartTS();
				}
			}
		}
		return oRet;
	}

}
