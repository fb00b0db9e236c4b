/*
 * Implements a solver constraint that keeps the choices of deliver-together promise lines on one
 * shared delivery date and, when in ratio, on quantities proportional to their parent. push
 * registers the constraint for domain changes and queues it; propogate then groups the lines'
 * choices by delivery date and walks the dates in ascending order. For each date,
 * deliverTogetherSynch checks that every line has a choice there and narrows the shared delivery
 * window and parent quantity. It then either eliminates the date's choices or moves them toward
 * the next date, or it caps quantities and selects choices with computed ship dates. Decisions are
 * written onto the choice objects through eliminate, select and their quantity and timestamp
 * variables, and the promise header caches ship dates per delivery date and address.
 */
package com.pelmevel.omp.business.promising.constraints;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSSystem;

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

/**
 * Constraint over promise line variables; its flags are set through the setters before push, and
 * inRatio decides which extra variables push listens to.
 */
public class YFSPromiseDeliverTogetherConstraint  extends YCPSlvConstraintImpl implements YCPSlvConstraint {

	public YFSPromiseDeliverTogetherConstraint() {
		cat.debug("DeliverTogetherConstraint created");
	}
	
	/** True if a deliver together item cannot be separated from its node */
	private boolean singleNodeDate = false;
	
	/** True if the deliver together lines must be kept in ratio to their parent */
	private boolean inRatio = false;
	
	/** Whether bundles are relaxed */
	private boolean relaxedBundles=false;
	
	/** The minParentQty that has a potential to be all assigned */
	private double minParentQty = -1;
	
	/** The number of runs through the loop. Only used for debugging */
	private int iRunCount = 0;
	
	/** The root parent line in the bundle */
	private YFSPromiseLine oBundleParentLine = null;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseDeliverTogetherConstraint.class);
	
	/**
	 * Groups the given lines' choices by delivery date in mapDates, which is passed to the summary
	 * helper for both map arguments, then synchronizes each date in ascending order with its
	 * successor as the fallback date. A null or empty collection returns a new empty set before
	 * any work.
	 */
	private Set fixChoicesForDeliverTogetherLines(YFSPromiseHeader promiseHeader, Collection prodPromiseLines, 
						boolean inRatio, boolean singleNodeDate, boolean relaxedBundle) {
		
		if (prodPromiseLines == null || prodPromiseLines.size() < 1) {
			return new HashSet();
		}
		
		Map mapDates = new HashMap();
		YFSPromiseUtil.getProdDeliveryDateSummary(prodPromiseLines, mapDates, mapDates);
		
		if (cat.isDebugEnabled()) cat.debug("Map of dates before run "+ ++iRunCount +": " + mapDates);
		
		boolean bAnyNewlySelected = false;
		
		// Get the delivery dates
		List listDates = new ArrayList(mapDates.keySet());
		// Sorting puts the earliest delivery date first, so the earliest date where every line can
		// deliver is tried before later ones.
		Collections.sort(listDates);
		
		// Setup the loop
		Iterator i = listDates.iterator();
		YFCDate tsCurrentDate = null;
		// The first date is read ahead so each pass holds a current date and the following one;
		// with a single date the loop body does not run.
		YFCDate tsNextDate = i.hasNext() ? (YFCDate) i.next() : null;
		
		// The walk stops at the first date whose synchronization newly selects a choice.
		while (i.hasNext() && !bAnyNewlySelected) {
			tsCurrentDate = tsNextDate;
			tsNextDate = (YFCDate) i.next();
			
			// The same map goes down so eliminateAll can tell whether a choice is also listed
			// under another date.
			bAnyNewlySelected = deliverTogetherSynch(promiseHeader, mapDates, tsCurrentDate.getYTimestamp(), 
								tsNextDate.getYTimestamp(), prodPromiseLines, inRatio, singleNodeDate, relaxedBundle);
		}

		if (cat.isDebugEnabled()) cat.debug("Map of dates after run " + iRunCount + ": " + mapDates);
		
		return null;
	}
	
	/**
	 * Works on the choices listed for one delivery date. It first scans every line: a line with no
	 * choice at the date marks the date as eliminated; otherwise its possible choices tighten the
	 * shared delivery window and, when in ratio, give a parent quantity. It then fails,
	 * eliminates, caps or selects, and returns true only when synchAndMarkAllAsRequired selected a
	 * choice that was not already required.
	 */
	private boolean deliverTogetherSynch(YFSPromiseHeader promiseHeader, Map mapDates, YFCDate tsDeliveryDate, 
						YFCDate tsNextDeliveryDate, Collection prodPromiseLines, boolean inRatio, boolean singleNodeDate, boolean relaxedBundle) {
		
		cat.beginTimer("deliverTogetherSynch");
		
		List listChoices = (List) mapDates.get(tsDeliveryDate);
		
		// Init flags and tracking variables
		boolean bAnyRequired = false;
		boolean bAnyEliminated = false;
		
		// minDeliveryTS keeps the latest of the choices' earliest delivery timestamps and
		// maxDeliveryTS the earliest of their latest ones, so together they form the window shared
		// by all possible choices at this date.
		YTimestamp minDeliveryTS = null;
		YTimestamp maxDeliveryTS = null;
		
		boolean bUpdateQuantities = false;
		
		// -1 marks that no line has yet given a parent quantity.
		double dMaxParentQty = -1;
		
		// Loop through all the lines to figure out individual decisions
		
		if (cat.isDebugEnabled()) cat.debug("Synching choices for date: " + tsDeliveryDate);
		
		Iterator i = prodPromiseLines.iterator();		
		while (i.hasNext()) {
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
		
			// An empty result means this line cannot be delivered on this date.
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
				
			if (!listChoicesForLine.isEmpty()) {
			
				// Init the parentQty for this line
				
				double dLineParentQty = 0.0;
				
				Iterator iterChoices = listChoicesForLine.iterator();
				while (iterChoices.hasNext()){

					YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
					YFSPromiseProdLine oChoiceLine = (YFSPromiseProdLine) oLine ;
					// Null or impossible choices add nothing to the window or the quantity.
					if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()){
						if (cat.isDebugEnabled()){
							cat.debug("Not possible: " + oChoiceLine.getLineId() +"-"+oPromiseLineChoice.getKey());
						}
						continue;	
					}
					
					// Check for required
					
					if ( oPromiseLineChoice.isRequired() ) {
						bAnyRequired = true;
					}
					
					if (bAnyEliminated) break;
					if(cat.isDebugEnabled()){
							cat.debug("Going over choice: LineID:" + oPromiseLineChoice.getPromiseLine().getLineId() + " key:" + oPromiseLineChoice.getKey() + ":: qty "+ oPromiseLineChoice.getMaxParentValue());
							cat.debug("IsRequired: " + oPromiseLineChoice.isRequired());
					}
					// Synchronize the delivery dates
					
					if (minDeliveryTS == null || minDeliveryTS.before(oPromiseLineChoice.getMinDeliveryTS())) {
						minDeliveryTS = oPromiseLineChoice.getMinDeliveryTS();
					}
					
					if (maxDeliveryTS == null || maxDeliveryTS.after(oPromiseLineChoice.getMaxDeliveryTS())) {
						maxDeliveryTS = oPromiseLineChoice.getMaxDeliveryTS();
					}
					
					// calc the parentqty value of the choice
					dLineParentQty += ((oPromiseLineChoice.getQuantityVar().getMaxValue()) / (oChoiceLine.getRatioToParent()));
				}
				// The line's parent quantity is the sum of each possible choice's maximum quantity
				// divided by the line's ratio; for example maxima 4 and 2 on a line with ratio 2
				// give 3 parent units.
				if (cat.isDebugEnabled()){cat.debug("LineID|LineParentQty = " + oLine.getLineId() + "|" +dLineParentQty );}
				// Synchronize the quantities
				if (inRatio && (dMaxParentQty == -1 || dLineParentQty != dMaxParentQty)) {
					
					// If we've already established an parentQty then there needs to be an update
					
					if (dMaxParentQty != -1) bUpdateQuantities = true;
					
					// Keeps the smallest parent quantity over all lines, and any difference
					// between lines sets bUpdateQuantities. Example: lines giving 3 and then 5
					// leave dMaxParentQty at 3 with an update needed; lines giving 5 then 3 end
					// the same way.
					dMaxParentQty = (dLineParentQty < dMaxParentQty || dMaxParentQty == -1) ? dLineParentQty : dMaxParentQty;
				}
				
				if (bAnyEliminated) break;
			}
			else {
				
				// There are no choices for this line. We must eliminate (fail)
				
				if (cat.isDebugEnabled()) cat.debug("For date "+tsDeliveryDate+", no choices for line: " + oLine.getLineId());
				
				// One line without a choice is enough to drop the whole date, since the lines must
				// arrive together.
				bAnyEliminated = true;
				break;
			}
		}
		
		if (inRatio) {
			
			// In ratio, a parent quantity of zero or less, including -1 when no line was scanned,
			// also drops the date.
			if (YFCDoubleUtils.lessThanEqualTo(dMaxParentQty, 0)) {
				bAnyEliminated = true;
			}
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("MaxParentValue after loop: "+dMaxParentQty );
			
			cat.debug("bAnyEliminated:" + bAnyEliminated +
						" updateQuantities:" + bUpdateQuantities +
						" bAnyRequired:" + bAnyRequired);
		}
		
		// Places where we fail
		
		/** If required selections and bAnyEliminated then fail */
		
		if (bAnyRequired) {
			// A date that must be dropped while some choice at it is already required cannot be
			// resolved here, so failure is reported through the header's manager when one is set.
			if (bAnyEliminated) {
				if (promiseHeader.getManager() != null) {
					promiseHeader.getManager().fail("Conflicting selections in deliver together constraint");
				}
			}
		}
		
		boolean bAnyNewlySelected = false;
		
		if (bAnyEliminated) {
			if (cat.isDebugEnabled()) cat.debug("Eliminating for date: " + tsDeliveryDate);
			// Choices listed only at this date are eliminated; those also listed under another
			// date are moved toward tsNextDeliveryDate.
			eliminateAll(listChoices, mapDates, prodPromiseLines, YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT, tsNextDeliveryDate);
		}
		else {
			
			if (bUpdateQuantities) {
				// The cast to long truncates the parent quantity, for example 2.5 becomes 2, so
				// caps are whole parent units times the ratio.
				ensureQuantitiesAreNotOverMax(promiseHeader, listChoices, prodPromiseLines, minDeliveryTS, maxDeliveryTS, inRatio, (long) dMaxParentQty, relaxedBundle);					
			}
			
			if (bAnyRequired) {
				// Selection happens only when some choice at the date is already required;
				// otherwise the choices are left open for the solver.
				bAnyNewlySelected = synchAndMarkAllAsRequired(promiseHeader, listChoices, prodPromiseLines, minDeliveryTS, maxDeliveryTS, inRatio, (long) dMaxParentQty, relaxedBundle);
			}
		}	
		cat.endTimer("deliverTogetherSynch");
		
		return bAnyNewlySelected;
	}
	
	/**
	 * Selects every choice in the list that has a node key, without any quantity or date checks.
	 */
	@Deprecated
		private void markAllAsRequired(YFSPromiseHeader promiseHeader, List listChoices, Collection prodPromiseLines, 
				boolean inRatio, double dMaxParentQty, boolean singleNodeDate, boolean relaxedBundle) {
		
		// Select all choices that have a node
		Iterator iter = listChoices.iterator();
		while (iter.hasNext()) {
			YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) iter.next();
			if (YFCCommon.isVoid(oChoice.getNodeKey())) continue;
			
			oChoice.select();
		}
		
	}
	
	/**
	 * Returns a new list holding, in their original order, the choices whose promise line equals
	 * the given line; it is empty when none match.
	 */
	private List getChoicesForLine(List listChoices, YFSPromiseLine oLine) {
		
		List<YFSPromiseProdLineChoice> listChoicesForLine = new ArrayList<YFSPromiseProdLineChoice>();
		
			Iterator iterChoices = listChoices.iterator();
			while (iterChoices.hasNext()){
					
					YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) iterChoices.next();
					
					if (oLine.equals(oChoice.getPromiseLine())) {
						listChoicesForLine.add(oChoice);		
					}
			}
		
		return listChoicesForLine;
	}
	
	/**
	 * Orders choices best first by asking the header's assignment comparor to weigh two choices at
	 * their maximum quantities; the one it returns sorts first, and if it returns neither they
	 * compare as equal.
	 */
	private class YFSPromiseProdLineChoiceComparator implements Comparator {

		//	 The promise header
		private YFSPromiseHeader _PromiseHeader = null;
		
	    public YFSPromiseProdLineChoiceComparator(YFSPromiseHeader oPromiseHeader) {
	    	_PromiseHeader = oPromiseHeader;
	    }

	    @Override
	    public int compare(Object arg0, Object arg1) {
	    	YFSPromiseProdLineChoice oAlphaChoice = (YFSPromiseProdLineChoice) arg0;
	    	YFSPromiseProdLineChoice oBetaChoice = (YFSPromiseProdLineChoice) arg1;
		    
	    	YFSPromiseProdLineChoice oBestChoice = _PromiseHeader.getAssignmentComparor().weighTwoAssignments(oAlphaChoice,oAlphaChoice.getQuantityVar().getMaxValue(), oBetaChoice,oBetaChoice.getQuantityVar().getMaxValue(),_PromiseHeader);
		    
		    if (oAlphaChoice == oBestChoice) {
		    	return -1;
		    }
		    else if (oBetaChoice == oBestChoice) {
		    	return 1;
		    }
		    else {
		    	return 0;
		    }
	    }
	}
	
	/**
	 * For each line, spreads the line's share of the parent quantity over its choices in
	 * best-first order. Each choice with quantity left gets the shared earliest delivery date and
	 * a ship date; it is selected when the ship date fits its ship window and eliminated
	 * otherwise. Returns true when a choice not already required gets selected.
	 */
	private boolean synchAndMarkAllAsRequired(YFSPromiseHeader promiseHeader, List listChoices, 
					Collection prodPromiseLines, YTimestamp minDeliveryTS, YTimestamp maxDeliveryTS,
					boolean inRatio, double dMaxParentQty, boolean relaxedBundle) {
		
		cat.beginTimer("synchAndMarkAllAsRequired");
		
		// Select one at a time and reduce the value of the remaining minimum.
		// If any lines fail, then it will be dropped from the list through elimination
		
		boolean bAnyNewlySelected = false;
		
		Iterator i = prodPromiseLines.iterator();
		while (i.hasNext()) {
			
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
			
			// Example: ratio 2 and parent quantity 3 give 6 units to distribute for this line.
			double dQty = ((YFSPromiseProdLine) oLine).getRatioToParent() * dMaxParentQty;
			
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
			
			Collections.sort(listChoicesForLine, new YFSPromiseProdLineChoiceComparator(promiseHeader));
			
			Iterator iterChoices = listChoicesForLine.iterator();
			while (iterChoices.hasNext()){
					
					YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
					boolean bEmptyChoice = YFCCommon.isVoid(oPromiseLineChoice.getNodeKey());
										
					if (relaxedBundle && (oLine.countOfRemainingPossible()+oLine.countOfRequired() == 1) && oPromiseLineChoice == null) continue;
					if ( oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()) continue;
					
					// We first calculate quantity => move items towards the front of the 
					// list push the quantity on to the next one
					
					if (inRatio) {
						// Greedy fill: with 6 units and choices whose maxima are 4 then 5, the
						// first keeps 4 leaving 2, the second is capped at 2 leaving 0, and any
						// later choice is capped at 0 and eliminated below.
						if (YFCDoubleUtils.lessThanEqualTo(oPromiseLineChoice.getQuantityVar().getMaxValue(), dQty)) {
							dQty -= oPromiseLineChoice.getQuantityVar().getMaxValue();
						}
						else {
							oPromiseLineChoice.getQuantityVar().setMaxValue(dQty);
							dQty = 0;
						}
					}
					
					// Check if quantities still left. If yes go ahead else eliminate
					if (YFCDoubleUtils.greaterThan(oPromiseLineChoice.getQuantityVar().getMaxValue(), 0)) {
						
						// Quantities still left go ahead
						
						// Set the DeliveryTS
						if (!bEmptyChoice){
							// Every choice with a node that gets this far receives the same
							// delivery timestamp, the latest earliest date found across lines.
							oPromiseLineChoice.getDeliveryTSVar().setCurrentValue(minDeliveryTS);
						}
						
						// Set the ShipTS
						YTimestamp tsCalcMinShipTS = minDeliveryTS, tsCalcMaxShipTS = maxDeliveryTS;
						
						// Bundle lines and node-less choices keep the delivery timestamp as their
						// ship timestamp; other choices derive it from transit time.
						if (!oLine.isDeliverTogetherBundle() && !bEmptyChoice) {
						
							// Need to get shiptime for deliverytime
							
							YCPAddressData oAddressData =  oPromiseLineChoice.getAddressData();
							// Ship dates are cached on the header per delivery timestamp and
							// address, so choices sharing an address reuse one computation.
							YTimestamp tsStoredShipDate = promiseHeader.getShipTSForAddressData(minDeliveryTS, oAddressData);
							
							if (tsStoredShipDate == null) {
								
								// We need to compute the shipdate
								boolean endOfShiftBased = false;
								 YFS_Calendar calendar= null;
								 // The ship node supplies the end-of-shift flag and, unless the
								 // header ignores calendars for monitoring, its shipping calendar.
								 YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(promiseHeader.getContext(), oPromiseLineChoice.getNodeKey());
								 endOfShiftBased = YFCCommon.equals("Y", oNode.getUse_End_Of_Shift_Time());
								if (!promiseHeader.isIgnoreCalendarForMonitoring()) {
									calendar  = oNode.getShippingCalendar();
								}
								// With the system property yfs.transfer.shipTsAtCutOffTime set to
								// Y, the latest ship time that still delivers on or before the
								// date is used; otherwise the earliest ship time that delivers on
								// or after it.
								if(YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"), "Y")) { 
									tsCalcMinShipTS = YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeDeliveryTS(promiseHeader.getContext(), oPromiseLineChoice.getAddressData(), calendar, null, minDeliveryTS, endOfShiftBased);
								}else {
									tsCalcMinShipTS = YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(promiseHeader.getContext(),
											oPromiseLineChoice.getAddressData(), calendar, null, minDeliveryTS, endOfShiftBased);
								}
								promiseHeader.addDeliveryTSForAddressData(minDeliveryTS, oAddressData, tsCalcMinShipTS);
							}
							else {
								tsCalcMinShipTS = tsStoredShipDate;
							}
						}
						
						if (cat.isDebugEnabled()) cat.debug("ShipDate is "+ tsCalcMinShipTS + " for choice: " + oPromiseLineChoice);
						
						// Eliminate the choice if the ship date falls outside its ship window, else select it
						if (YFCDateUtils.LT(tsCalcMinShipTS, oPromiseLineChoice.getMinShipTS(), true)
								|| YFCDateUtils.GT(tsCalcMinShipTS, oPromiseLineChoice.getMaxShipTS(), true)) {

							// The eliminated choice's quantity goes back to the remaining units so
							// later choices of the line can take it over.
							dQty += oPromiseLineChoice.getQuantityVar().getMaxValue();
							oPromiseLineChoice.eliminate(YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT);
						
						} else {
								
							if (!bEmptyChoice){
								oPromiseLineChoice.getShipTSVar().setCurrentValue(tsCalcMinShipTS);
							}
							
							// If it is not already required, mark as new
							if (!oPromiseLineChoice.isRequired()) {
								bAnyNewlySelected = true;
							}
							
							oPromiseLineChoice.select();
						}
					}
					else {
						// No quantity left for this choice
						oPromiseLineChoice.eliminate(YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT);
					}
				}
			}
		
		
		cat.endTimer("synchAndMarkAllAsRequired");
		
		return bAnyNewlySelected;
	}
	
	
	/**
	 * In ratio, caps each possible choice with a node at the line's share of the parent quantity.
	 * Each choice is capped on its own, not their sum: ratio 1 and parent 3 turn maxima 5 and 2
	 * into 3 and 2. Without inRatio nothing changes.
	 */
	private void ensureQuantitiesAreNotOverMax(YFSPromiseHeader promiseHeader, List listChoices, Collection prodPromiseLines,
			YTimestamp minDeliveryTS, YTimestamp maxDeliveryTS, boolean inRatio, double dMaxParentQty, boolean relaxedBundle) {
		Iterator i = prodPromiseLines.iterator();
		while (i.hasNext()) {
			
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
			
			double dQty = ((YFSPromiseProdLine) oLine).getRatioToParent() * dMaxParentQty;
			
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
				
			Iterator iterChoices = listChoicesForLine.iterator();
			while (iterChoices.hasNext()){
				
				YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
				
				if (oPromiseLineChoice == null || !oPromiseLineChoice.isPossible()) continue;
				if (YFCCommon.isVoid(oPromiseLineChoice.getNodeKey())) continue;
				if (inRatio && YFCDoubleUtils.greaterThan(oPromiseLineChoice.getQuantityVar().getMaxValue(), dQty)) {
					oPromiseLineChoice.getQuantityVar().setMaxValue(dQty);
				}	
			}
		}
	}
	
	
	/**
	 * Handles possible choices with a node at a dropped date. Choices listed under no other date
	 * are eliminated with the given reason; a choice also listed under another date whose latest
	 * delivery is after tsNextDeliveryDate has its earliest delivery moved to that date.
	 */
	private void eliminateAll(List listChoices, Map mapDeliveryDate, Collection prodPromiseLines,
					String reason, YFCDate tsNextDeliveryDate) {
		
		Iterator iterChoices = listChoices.iterator();
		while (iterChoices.hasNext()){
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
			if(oPromiseLineChoice.isPossible() && !YFCCommon.isVoid(oPromiseLineChoice.getNodeKey())){
				
				if(!choiceInOtherDate(mapDeliveryDate, listChoices, oPromiseLineChoice)) {
				
					if (cat.isDebugEnabled()) cat.debug("Eliminating " + oPromiseLineChoice.getPromiseLine().getLineId() +"::"+oPromiseLineChoice.getKey());
					
					oPromiseLineChoice.eliminate(reason);
				
				}
				else {
					
					if (YFCDateUtils.GT(oPromiseLineChoice.getMaxDeliveryTS(), tsNextDeliveryDate, true)) {
						
						if (cat.isDebugEnabled()) cat.debug("Pushing out min " + tsNextDeliveryDate + " for line/choice " + oPromiseLineChoice.getPromiseLine().getLineId() +"::"+oPromiseLineChoice.getKey());
						oPromiseLineChoice.setMinDeliveryTS(tsNextDeliveryDate.getYTimestamp());	
					}
					else if (YFCDateUtils.LT(oPromiseLineChoice.getMinDeliveryTS(), tsNextDeliveryDate, true) && 
							YFCDateUtils.GT(oPromiseLineChoice.getMaxDeliveryTS(), tsNextDeliveryDate, true)) {
						
						if (cat.isDebugEnabled()) cat.debug("Pushing in max " + tsNextDeliveryDate + " for line/choice " + oPromiseLineChoice.getPromiseLine().getLineId() +"::"+oPromiseLineChoice.getKey());
						oPromiseLineChoice.setMaxDeliveryTS(tsNextDeliveryDate.getYTimestamp());
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when a date's list other than listChoices contains the choice. Lists are
	 * compared with equals, so another date whose list holds the same elements in the same order
	 * is treated as this date.
	 */
	private boolean choiceInOtherDate(Map mapDeliveryDate, List listChoices, YFSPromiseProdLineChoice promiseLineChoice) {
		
		// Get the dates
		Iterator i = mapDeliveryDate.keySet().iterator();
		while (i.hasNext()) {
			
			// Get the date
			Object oKey = i.next();
			
			// Get the choices in that date
			List listChoicesInMap = (List) mapDeliveryDate.get(oKey);
			
			// if not equal
			if (!listChoicesInMap.equals(listChoices) && listChoicesInMap.contains(promiseLineChoice)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Takes the header from the first variable, so at least one variable is required and it must
	 * be a promise line. The flags passed are fixed literals: in ratio on, single node date and
	 * relaxed bundles off.
	 */
	private void processPropogate() {
		// All the iterator propogation is inside
		YFSPromiseHeader oHeader = ((YFSPromiseLine)getVariables().get(0)).getPromiseHeader();
		fixChoicesForDeliverTogetherLines(oHeader,getVariables(),true,false,false);
		
	}
	
	/**
	 * Counts the call and flags the constraint as being propagated around the work; a solver
	 * failure clears the flag, counts a failure and is rethrown, and the timer is closed in every
	 * case.
	 */
	public void propogate() {
		
		cat.beginTimer("DeliverTogetherConstraint ~ propogate");
		
		incrementCallCount();
		try {
			setBeingPropogated(true);
		
			processPropogate();
			
			setBeingPropogated(false);
		}
		catch(YCPSlvFailedException ex) {
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		finally {
			cat.endTimer("DeliverTogetherConstraint ~ propogate");
		}
	}
	
	/**
	 * Resets minParentQty, subscribes the constraint to domain changes of every line and, in
	 * ratio, of each choice's quantity and delivery timestamp variables, then queues it once for
	 * propagation. With no variables nothing is registered or queued.
	 */
	public void push() {
		//Set to a default value 
		minParentQty = -1;
		/* Register for domain changes of the lines and, when in ratio,
		 * of the quantity and delivery date of their choices
		 */ 
		List colVar = getVariables();
		if (colVar != null && colVar.size() > 0){
			for(int i=0;i<colVar.size();i++){
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				oVar.whenDomain(this);
				if(inRatio){
					Collection col = ((YFSPromiseLine) oVar).getAllChoices();
					if ( col != null && col.size() > 0){
						Iterator j = col.iterator();
						while (j.hasNext()) {
							YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)j.next();
							oAssignment.getQuantityVar().whenDomain(this);
							oAssignment.getDeliveryTSVar().whenDomain(this);
						}
					}
				}
			}
			
			getManager().addConstraintToPropogationList(this);
			}
	}
	/* This is used to get the availability at each node and check what the max parent of that can be */
	private void updateMinParentQty() {
		// Set the min parent qty per variable to -1
			minParentQty = -1;
		// For each line that is not a bundle parent, in ratio, takes per node the largest maximum
		// quantity among its possible choices, sums those values, divides by the ratio and
		// truncates; minParentQty becomes the smallest result over lines. Example: node maxima 6
		// and 3 on a line with ratio 2 give 9 / 2 = 4.5, stored as 4.
		double tempMax = 0;
		
		
		List colVar = getVariables();
		if(colVar !=null && colVar.size() >0){
			for(int i=0;i<colVar.size();i++){
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				// Skip bundle parents
				if(!((YFSPromiseProdLine)oVar).isBundleParent()){
					tempMax = 0;
					if(inRatio){
						// Get all choices of the line
						Collection col = ((YFSPromiseLine) oVar).getAllChoices();
						if (col != null && col.size() > 0){
							// Use a map to collect all the nodes for which source has been taken
							Map mapStored = new HashMap();
							Iterator j = col.iterator();
							while (j.hasNext()) {
								YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice)j.next();
								if((YFCCommon.isVoid(oAssignment.getNodeKey())) ||(!oAssignment.isPossible())) continue;
								// Only the largest choice per node counts, so two choices drawing
								// from one node are not added twice.
								Double storedMax = (Double)mapStored.get(oAssignment.getNodeKey());
								if(storedMax == null) storedMax = new Double(0); 
								storedMax =new Double( Math.max(storedMax.doubleValue(),oAssignment.getQuantityVar().getMaxValue()));
								mapStored.put((oAssignment.getNodeKey()),storedMax);
							}
							// Now sum the quantity available from each node
							Iterator iterStored = mapStored.keySet().iterator();
							while(iterStored.hasNext()){
								Object oKey =(Object) iterStored.next();
								Double storedForNode=(Double)mapStored.get(oKey);
								tempMax +=storedForNode;
							}
							if(minParentQty == -1)
								minParentQty =(long) (tempMax / (((YFSPromiseProdLine) oVar).getRatioToParent()));
							else
								minParentQty = YFCDoubleUtils.min(minParentQty,(long) (tempMax / (((YFSPromiseProdLine) oVar).getRatioToParent())));
						}
					}
				}
			}
			
			// The constraint is queued whenever there are variables, even when not in ratio.
			getManager().addConstraintToPropogationList(this);
		}
	}
	
	@Deprecated
	private void determineRootBundleParent() {
		
		// Scans only while no parent is cached; the loop keeps going after a match, so the last
		// bundle parent in variable order is kept.
		if (oBundleParentLine == null) {
			
			Iterator i = getVariables().iterator();
			
			while(i.hasNext()) {
					
				YFSPromiseLine oLine = (YFSPromiseLine)i.next();
				
				if (oLine.isBundleParent()) {
					
					oBundleParentLine = oLine;
				}
			}
		}
		
	}

	public boolean isInRatio() {
		return inRatio;
	}

	/**
	 * Set before push, which reads it to decide whether choice quantity and delivery variables are
	 * watched.
	 */
	public void setInRatio(boolean inRatio) {
		this.inRatio = inRatio;
	}

	public boolean isSingleNodeDate() {
		return singleNodeDate;
	}

	public void setSingleNodeDate(boolean singleNodeDate) {
		this.singleNodeDate = singleNodeDate;
	}
	
	public  boolean isRelaxedBundles(){
		return relaxedBundles;
	}
	public void setRelaxedBundles(boolean relaxedBundles){
		this.relaxedBundles=relaxedBundles;
	}

}
