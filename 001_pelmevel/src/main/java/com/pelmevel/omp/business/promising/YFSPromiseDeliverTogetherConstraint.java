/*
 * Enforces a deliver-together rule on a group of product promise lines inside a constraint solver.
 * push registers the constraint as a domain listener on every line variable, and in ratio mode
 * also on each choice's quantity and delivery variables, then queues the constraint. propogate
 * builds a map from delivery date to choices and walks the dates in ascending order, checking each
 * date against its successor. At a date where some line has no choice, or the common parent
 * quantity drops to zero, choices are eliminated or narrowed toward the next date. Otherwise
 * quantities are capped to the smallest parent quantity any line can cover, and if a choice is
 * already required, every choice at that date is given one delivery and ship timestamp and
 * selected.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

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

public class YFSPromiseDeliverTogetherConstraint extends YCPSlvConstraintImpl implements YCPSlvConstraint
{
	/**
	 * Set through the setters below; push and updateMinParentQty read inRatio, while the
	 * propagation path passes its own literal flags instead of these fields.
	 */
	private boolean singleNodeDate = false;
	private boolean inRatio = false;
	private boolean relaxedBundles = false;

	/**
	 * -1 means not yet computed; otherwise the smallest whole number of parent units any
	 * non-parent line can cover, rebuilt by updateMinParentQty.
	 */
	private double minParentQty = -1;
	/**
	 * Incremented only when debug logging is on, to pair each before-run and after-run date map in
	 * the log.
	 */
	private int iRunCount = 0;
	/**
	 * Cached by determineRootBundleParent; with several bundle parents it holds the last one in
	 * variable order.
	 */
	private YFSPromiseLine oBundleParentLine = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseDeliverTogetherConstraint.class);

	private Set fixChoicesForDeliverTogetherLines(YFSPromiseHeader promiseHeader, Collection prodPromiseLines, boolean inRatio, boolean singleNodeDate, boolean relaxedBundle)
	{
		// Null or empty input returns a fresh empty set before any date summary is built.
		if (prodPromiseLines == null || prodPromiseLines.size() < 1)
		{
			return new HashSet();
		}
		Map mapDates = new HashMap();
		// The same map is passed for both map arguments, so one date-to-choices map is filled.
		YFSPromiseUtil.getProdDeliveryDateSummary(prodPromiseLines, mapDates, mapDates);
		if (cat.isDebugEnabled())
		{
			cat.debug("Map of dates before run " + ++iRunCount + ": " + mapDates);
		}
		boolean bAnyNewlySelected = false;
		List listDates = new ArrayList(mapDates.keySet());
		// Sorting lets each step see a date and the next later one: for dates D1 < D2 < D3 the
		// pairs are (D1,D2) and (D2,D3). With a single date the loop body never runs, and the last
		// date is never the current date.
		Collections.sort(listDates);
		Iterator i = listDates.iterator();
		YFCDate tsCurrentDate = null;
		YFCDate tsNextDate = i.hasNext() ? (YFCDate) i.next() : null;
		// The walk stops after the first pair that newly selects a choice, so later dates are
		// handled only on a later propagation.
		while (i.hasNext() && !bAnyNewlySelected)
		{
			tsCurrentDate = tsNextDate;
			tsNextDate = (YFCDate) i.next();
			bAnyNewlySelected = deliverTogetherSynch(promiseHeader, mapDates, tsCurrentDate.getYTimestamp(),
					tsNextDate.getYTimestamp(), prodPromiseLines, inRatio, singleNodeDate, relaxedBundle);
		}
		if (cat.isDebugEnabled())
		{
			cat.debug("Map of dates after run " + iRunCount + ": " + mapDates);
		}
		return null;
	}

	/**
	 * Checks one delivery date: all lines must have a choice there, the delivery windows are
	 * intersected, and in ratio mode the smallest parent quantity across lines is found. The
	 * result then drives elimination, quantity capping or synchronised selection. Returns true
	 * only when synchAndMarkAllAsRequired selects a choice that was not already required.
	 */
	private boolean deliverTogetherSynch(YFSPromiseHeader promiseHeader, Map mapDates, YFCDate tsDeliveryDate,
			YFCDate tsNextDeliveryDate, Collection prodPromiseLines, boolean inRatio, boolean singleNodeDate, boolean relaxedBundle)
	{
		cat.beginTimer("deliverTogetherSynch");
		List listChoices = (List) mapDates.get(tsDeliveryDate);
		boolean bAnyRequired = false;
		boolean bAnyEliminated = false;
		YTimestamp minDeliveryTS = null;
		YTimestamp maxDeliveryTS = null;
		boolean bUpdateQuantities = false;
		double dMaxParentQty = -1;
		for (Iterator i = prodPromiseLines.iterator(); i.hasNext();)
		{
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
			// A line with no choice at this date cannot deliver with the others on it, so the
			// whole date is marked eliminated.
			if (listChoicesForLine.isEmpty())
			{
				cat.debug("For date " + tsDeliveryDate + ", no choices for line: " + oLine.getLineId());
				bAnyEliminated = true;
				break;
			}
			double dLineParentQty = 0;
			for (Iterator iterChoices = listChoicesForLine.iterator(); iterChoices.hasNext();)
			{
				YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
				YFSPromiseProdLine oChoiceLine = (YFSPromiseProdLine) oLine;
				if ((oPromiseLineChoice == null) || (oPromiseLineChoice.isPossible() == false))
				{
					cat.debug("Not possible: " + oChoiceLine.getLineId() + "-" + oPromiseLineChoice.getKey());
					continue;
				}
				if (oPromiseLineChoice.isRequired())
				{
					bAnyRequired = true;
				}
				if (bAnyEliminated == true)
				{
					break;
				}
				cat.debug("Going over choice: " + "LineID:" + oPromiseLineChoice.getPromiseLine().getLineId() + " key:"
						+ oPromiseLineChoice.getKey() + ":: qty " + oPromiseLineChoice.getMaxParentValue());
				cat.debug("IsRequired: " + oPromiseLineChoice.isRequired());
				// Keeping the latest minimum and the earliest maximum yields the intersection of
				// all windows: choices spanning Mon–Fri and Wed–Thu give Wed–Thu.
				if (minDeliveryTS == null || minDeliveryTS.before(oPromiseLineChoice.getMinDeliveryTS()))
				{
					minDeliveryTS = oPromiseLineChoice.getMinDeliveryTS();
				}
				if (maxDeliveryTS == null || maxDeliveryTS.after(oPromiseLineChoice.getMaxDeliveryTS()))
				{
					maxDeliveryTS = oPromiseLineChoice.getMaxDeliveryTS();
				}
				// Converts the line's available quantity into parent units: with ratio 2 and
				// choices of 4 and 6, the line covers 5 parent units.
				dLineParentQty += (oPromiseLineChoice.getQuantityVar().getMaxValue() / oChoiceLine.getRatioToParent());
			}
			cat.debug("LineID|LineParentQty = " + oLine.getLineId() + "|" + dLineParentQty);
			// dMaxParentQty keeps the smallest line value, and any later line that differs sets
			// bUpdateQuantities. Lines covering 5 then 3 give 3 with an update; lines covering 3
			// then 5 keep 3 but still flag an update.
			if (inRatio && (dMaxParentQty == -1 || dLineParentQty != dMaxParentQty))
			{
				if (dMaxParentQty != -1)
				{
					bUpdateQuantities = true;
				}
				dMaxParentQty = ((dLineParentQty < dMaxParentQty) || (dMaxParentQty == -1)) ? dLineParentQty
						: dMaxParentQty;
			}
			if (bAnyEliminated == true)
			{
				break;
			}
		}
		// In ratio mode a date where some line covers no parent unit cannot be used.
		if (inRatio && YFCDoubleUtils.lessThanEqualTo(dMaxParentQty, 0))
		{
			bAnyEliminated = true;
		}
		cat.debug("MaxParentValue after loop: " + dMaxParentQty);
		cat.debug("bAnyEliminated:" + bAnyEliminated + " updateQuantities:" + bUpdateQuantities + " bAnyRequired:"
				+ bAnyRequired);
		// A required choice at a date that must be eliminated is a contradiction, so the solver
		// manager is told to fail.
		if (bAnyRequired && bAnyEliminated)
		{
			if (promiseHeader.getManager() != null)
			{
				promiseHeader.getManager().fail("Conflicting selections in deliver together constraint");
			}
		}
		boolean bAnyNewlySelected = false;
		if (bAnyEliminated)
		{
			cat.debug("Eliminating for date: " + tsDeliveryDate);
			// The next date is passed so choices that also appear under later dates can be
			// narrowed rather than removed.
			eliminateAll(listChoices, mapDates, prodPromiseLines, YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT,
					tsNextDeliveryDate);
		}
		else
		{
			if (bUpdateQuantities)
			{
				// The parent quantity is truncated to a whole number here: 3.5 becomes 3.
				ensureQuantitiesAreNotOverMax(promiseHeader, listChoices, prodPromiseLines, minDeliveryTS,
						maxDeliveryTS, inRatio, (long) dMaxParentQty, relaxedBundle);
			}
			if (bAnyRequired)
			{
				bAnyNewlySelected = synchAndMarkAllAsRequired(promiseHeader, listChoices, prodPromiseLines,
						minDeliveryTS, maxDeliveryTS, inRatio, (long) dMaxParentQty, relaxedBundle);
			}
		}
		cat.endTimer("deliverTogetherSynch");
		return bAnyNewlySelected;
	}

	@Deprecated
	private void markAllAsRequired(YFSPromiseHeader promiseHeader, List listChoices, Collection prodPromiseLines, boolean inRatio,
			double dMaxParentQty, boolean singleNodeDate, boolean relaxedBundle)
	{
		for (Iterator iter = listChoices.iterator(); iter.hasNext();)
		{
			YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) iter.next();
			// Choices without a node key are skipped; each other choice in the list is selected.
			if ( YFCCommon.isVoid(oChoice.getNodeKey()))
			{
				continue;
			}
			oChoice.select();
		}
	}

	/**
	 * Filters by equality with the choice's promise line and keeps list order. A new list is
	 * returned, so callers may sort it without reordering the shared date list.
	 */
	private List getChoicesForLine(List listChoices, YFSPromiseLine oLine)
	{
		List<YFSPromiseProdLineChoice> listChoicesForLine = new ArrayList();
		for (Iterator iterChoices = listChoices.iterator(); iterChoices.hasNext();)
		{
			YFSPromiseProdLineChoice oChoice = (YFSPromiseProdLineChoice) iterChoices.next();
			if (oLine.equals(oChoice.getPromiseLine()))
			{
				listChoicesForLine.add(oChoice);
			}
		}
		return listChoicesForLine;
	}

	/**
	 * For each line, hands out the target quantity (ratio times parent quantity) to its choices,
	 * best first, then pins each kept choice to the shared delivery timestamp and a ship timestamp
	 * within its bounds and selects it. Returns true when a choice that was not required gets
	 * selected.
	 */
	private boolean synchAndMarkAllAsRequired(YFSPromiseHeader promiseHeader, List listChoices, Collection prodPromiseLines,
			YTimestamp minDeliveryTS, YTimestamp maxDeliveryTS, boolean inRatio, double dMaxParentQty, boolean relaxedBundle)
	{
		cat.beginTimer("synchAndMarkAllAsRequired");
		boolean bAnyNewlySelected = false;
		for (Iterator i = prodPromiseLines.iterator(); i.hasNext();)
		{
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
			double dQty = ((YFSPromiseProdLine) oLine).getRatioToParent() * dMaxParentQty;
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
			// Sorting best-first means the preferred choices use up the target quantity before the
			// others.
			Collections.sort(listChoicesForLine, new YFSPromiseProdLineChoiceComparator(promiseHeader));
			for (Iterator iterChoices = listChoicesForLine.iterator(); iterChoices.hasNext();)
			{
				YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
				boolean bEmptyChoice = YFCCommon.isVoid(oPromiseLineChoice.getNodeKey());
				if ((relaxedBundle && oLine.countOfRemainingPossible() + oLine.countOfRequired() == 1 && oPromiseLineChoice == null)
						|| (oPromiseLineChoice == null) || (oPromiseLineChoice.isPossible() == false))
				{
					continue;
				}
				// With ratio 2 and parent quantity 3, dQty is 6. Choices with max 4 and 5 become 4
				// and 2, and any further choice is capped to 0 and eliminated below.
				if (inRatio)
				{
					if (YFCDoubleUtils.lessThanEqualTo(oPromiseLineChoice.getQuantityVar().getMaxValue(), dQty))
					{
						dQty -= oPromiseLineChoice.getQuantityVar().getMaxValue();
					}
					else
					{
						oPromiseLineChoice.getQuantityVar().setMaxValue(dQty);
						dQty = 0;
					}
				}
				if (YFCDoubleUtils.greaterThan(oPromiseLineChoice.getQuantityVar().getMaxValue(), 0))
				{
					if (!bEmptyChoice)
					{
						// Choices without a node key keep their quantity but get no delivery or
						// ship timestamp.
						oPromiseLineChoice.getDeliveryTSVar().setCurrentValue(minDeliveryTS);
					}
					// Bundle lines and empty choices use the window start as their ship timestamp
					// without a calendar lookup.
					YTimestamp tsCalcMinShipTS = minDeliveryTS;
					YTimestamp tsCalcMaxShipTS = maxDeliveryTS;
					if ( !oLine.isDeliverTogetherBundle() && ! bEmptyChoice)
					{
						YCPAddressData oAddressData = oPromiseLineChoice.getAddressData();
						// Ship timestamps are cached on the header per delivery timestamp and
						// address, so each pair needs only one calculation.
						YTimestamp tsStoredShipDate = promiseHeader.getShipTSForAddressData(minDeliveryTS, oAddressData);
						if ( tsStoredShipDate == null )
						{
							boolean endOfShiftBased = false;
							YFS_Calendar calendar = null;
							YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(
									promiseHeader.getContext(), oPromiseLineChoice.getNodeKey());
							// The node's end-of-shift flag and shipping calendar feed the earliest
							// ship time that still delivers on or after the window start.
							endOfShiftBased = YFCCommon.equals("Y", oNode.getUse_End_Of_Shift_Time());
							calendar = oNode.getShippingCalendar();
							tsCalcMinShipTS = YFSTransitTimeAndDateCalculator
									.getEarliestShipTSForOnOrAfterDeliveryTS(promiseHeader.getContext(),
											oPromiseLineChoice.getAddressData(), calendar, null, minDeliveryTS,
											endOfShiftBased);
							promiseHeader.addDeliveryTSForAddressData(minDeliveryTS, oAddressData, tsCalcMinShipTS);
						}
						else
						{
							tsCalcMinShipTS = tsStoredShipDate;
						}
					}
					if (cat.isDebugEnabled())
					{
						cat.debug("ShipDate is " + tsCalcMinShipTS + " for choice: " + oPromiseLineChoice);
					}
					// The derived ship time is kept only when it is neither before the choice's
					// minimum ship time nor after its maximum.
					if (!YFCDateUtils.LT(tsCalcMinShipTS,oPromiseLineChoice.getMinShipTS(), true) && !(YFCDateUtils.GT(tsCalcMinShipTS,oPromiseLineChoice.getMaxShipTS(), true) ))
					{
						if (!bEmptyChoice)
						{
							oPromiseLineChoice.getShipTSVar().setCurrentValue(tsCalcMinShipTS);
						}
					}
					else
					{
						// A choice that cannot ship in time returns its quantity to dQty, so later
						// choices in the sorted list can take it up.
						dQty += oPromiseLineChoice.getQuantityVar().getMaxValue();
						oPromiseLineChoice.eliminate(YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT);
						continue;
					}
					if (oPromiseLineChoice.isRequired() == false)
					{
						bAnyNewlySelected = true;
					}
					oPromiseLineChoice.select();
				}
				else
				{
					oPromiseLineChoice.eliminate(YFSPromiseConsts.DELIVER_TOGETHER_CONSTRAINT);
				}
			}
		}
		cat.endTimer("synchAndMarkAllAsRequired");
		return bAnyNewlySelected;
	}

	/**
	 * Orders choices by asking the header's assignment comparor which of two choices, each weighed
	 * with its max quantity, is better; the winner sorts first and 0 is returned when neither is
	 * picked.
	 */
	private class YFSPromiseProdLineChoiceComparator implements Comparator
	{
		private YFSPromiseHeader _PromiseHeader = null;

		public YFSPromiseProdLineChoiceComparator(YFSPromiseHeader oPromiseHeader)
		{
			_PromiseHeader = oPromiseHeader;
		}

		public int compare(Object arg0, Object arg1)
		{
			YFSPromiseProdLineChoice oAlphaChoice = (YFSPromiseProdLineChoice) arg0;
			YFSPromiseProdLineChoice oBetaChoice = (YFSPromiseProdLineChoice) arg1;
			YFSPromiseProdLineChoice oBestChoice = _PromiseHeader.getAssignmentComparor().weighTwoAssignments(
					oAlphaChoice, oAlphaChoice.getQuantityVar().getMaxValue(), oBetaChoice,
					oBetaChoice.getQuantityVar().getMaxValue(), _PromiseHeader);
			if (oAlphaChoice == oBestChoice)
				return -1;
			else if (oBetaChoice == oBestChoice)
				return 1;
			else
				return 0;
		}

	}

	/**
	 * Caps each possible node-backed choice individually at ratio times parent quantity when in
	 * ratio mode. Unlike synchAndMarkAllAsRequired, the choices do not share the quantity between
	 * them.
	 */
	private void ensureQuantitiesAreNotOverMax(YFSPromiseHeader promiseHeader, List listChoices, Collection prodPromiseLines,
			YTimestamp minDeliveryTS, YTimestamp maxDeliveryTS, boolean inRatio, double dMaxParentQty, boolean relaxedBundle)
	{
		for (Iterator i = prodPromiseLines.iterator(); i.hasNext();)
		{
			YFSPromiseLine oLine = (YFSPromiseLine) i.next();
			double dQty = ((YFSPromiseProdLine) oLine).getRatioToParent() * dMaxParentQty;
			List listChoicesForLine = getChoicesForLine(listChoices, oLine);
			for (Iterator iterChoices = listChoicesForLine.iterator(); iterChoices.hasNext();)
			{
				YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
				if ((oPromiseLineChoice == null) || (oPromiseLineChoice.isPossible() == false) || (YFCCommon.isVoid(oPromiseLineChoice.getNodeKey())))
				{
					continue;
				}
				if (inRatio && YFCDoubleUtils.greaterThan(oPromiseLineChoice.getQuantityVar().getMaxValue(), dQty))
				{
					oPromiseLineChoice.getQuantityVar().setMaxValue(dQty);
				}
			}
		}
	}

	/**
	 * Clears a date the group cannot use. Possible node-backed choices that appear under no other
	 * date are eliminated, while those that do are narrowed toward the next date. Choices without
	 * a node key are left unchanged.
	 */
	private void eliminateAll(List listChoices, Map mapDeliveryDate, Collection prodPromiseLines, String reason,
			YFCDate tsNextDeliveryDate)
	{
		for (Iterator iterChoices = listChoices.iterator(); iterChoices.hasNext();)
		{
			YFSPromiseProdLineChoice oPromiseLineChoice = (YFSPromiseProdLineChoice) iterChoices.next();
			if (oPromiseLineChoice.isPossible() && !YFCCommon.isVoid(oPromiseLineChoice.getNodeKey()))
			{
				if (!choiceInOtherDate(mapDeliveryDate, listChoices, oPromiseLineChoice))
				{
					oPromiseLineChoice.eliminate(reason);
				}
				else
				{
					// A choice whose window reaches past the next date has its minimum delivery
					// raised to that date, so it no longer matches the date just cleared.
					if (YFCDateUtils.GT(oPromiseLineChoice.getMaxDeliveryTS(), tsNextDeliveryDate, true))
					{
						oPromiseLineChoice.setMinDeliveryTS(tsNextDeliveryDate.getYTimestamp());
					}
					else if (YFCDateUtils.LT(oPromiseLineChoice.getMinDeliveryTS(), tsNextDeliveryDate, true)
							&& YFCDateUtils.GT(oPromiseLineChoice.getMaxDeliveryTS(), tsNextDeliveryDate, true))
					{
						oPromiseLineChoice.setMaxDeliveryTS(tsNextDeliveryDate.getYTimestamp());
					}
				}
			}
		}
	}

	/**
	 * Looks through every other date's list, found by list equality rather than by key, and
	 * returns true if any of them holds the choice.
	 */
	private boolean choiceInOtherDate(Map mapDeliveryDate, List listChoices, YFSPromiseProdLineChoice promiseLineChoice)
	{
		for (Iterator i = mapDeliveryDate.keySet().iterator(); i.hasNext();)
		{
			Object oKey = i.next();
			List listChoicesInMap = (List) mapDeliveryDate.get(oKey);
			if (!listChoicesInMap.equals(listChoices) && listChoicesInMap.contains(promiseLineChoice))
			{
				return true;
			}
		}
		return false;
	}

	private void processPropogate()
	{
		// The header comes from the first variable, so at least one variable is needed.
		YFSPromiseHeader oHeader = ((YFSPromiseLine) (getVariables().get(0))).getPromiseHeader();
		// Ratio mode is forced on here, and the single-node-date and relaxed-bundle flags are
		// forced off.
		fixChoicesForDeliverTogetherLines(oHeader, getVariables(), true, false, false);
	}

	@Deprecated
	private void simpleDeliverTogether()
	{
		// Two passes over the lines. The first gathers required quantities and the latest minimum
		// ship, delivery and availability dates from non-parent lines. The second applies these to
		// an unbound bundle parent, or limits the other lines' remaining choices to what the bound
		// lines allow.
		updateMinParentQty();
		List colVar = getVariables();
		double qtyForBundleParent = -1;
		double selectedMaxNonEmptyParentQty = -1;
		double selectedEmptyParentQty = -1;
		YTimestamp maxMinShipDateForBundleParent = null;
		YTimestamp maxMinDeliveryDateForBundleParent = null;
		YDate maxMinProdAvailDateForBundleParent = null;
		double alreadySelectedQtyForBoundLine = -1;
		boolean areAllBound = true;
		for (Iterator itr = colVar.iterator(); itr.hasNext();)
		{
			YFSPromiseProdLine oLine = (YFSPromiseProdLine) itr.next();
			if (oLine.isBundleParent())
			{
				continue;
			}
			if (oLine.requiredIterator() != null && oLine.requiredIterator().hasNext())
			{
				double tempMax = 0;
				YFSPromiseProdLineChoice oReqChoice = null;
				for (Iterator reqItr = oLine.requiredIterator(); reqItr.hasNext();)
				{
					oReqChoice = (YFSPromiseProdLineChoice) reqItr.next();
					if (!YFCCommon.isVoid(oReqChoice.getNodeKey()))
					{
						tempMax += oReqChoice.getQuantityVar().getMaxValue();
					}
					else
					{
						// Required choices without a node key add only their parent value to the
						// largest empty-parent quantity.
						selectedEmptyParentQty = YFCDoubleUtils.max(selectedEmptyParentQty, oReqChoice
								.getMaxParentValue());
					}
					maxMinShipDateForBundleParent = YFCDateUtils.GT(oReqChoice.getMinShipTS(), maxMinShipDateForBundleParent, true) ? oReqChoice.getMinShipTS()
					: maxMinShipDateForBundleParent;
					maxMinDeliveryDateForBundleParent = YFCDateUtils.GT(oReqChoice.getDeliveryTSVar().getMinValue(), maxMinDeliveryDateForBundleParent, true) ? oReqChoice
							.getDeliveryTSVar().getMinValue()
							: maxMinDeliveryDateForBundleParent;
					maxMinProdAvailDateForBundleParent = YFCDateUtils.GT(oReqChoice
					.getProductAvailabilityDate(), maxMinProdAvailDateForBundleParent, true) ? oReqChoice
					.getProductAvailabilityDate() : maxMinProdAvailDateForBundleParent;
				}
				if (oLine.isBound())
				{
					// For bound lines, the whole number of parent units covered is kept as the
					// minimum across lines.
					if (selectedMaxNonEmptyParentQty == -1)
						selectedMaxNonEmptyParentQty = (long) (tempMax / oLine.getRatioToParent());
					else
						selectedMaxNonEmptyParentQty = YFCDoubleUtils.min(selectedMaxNonEmptyParentQty, (long) (tempMax / oLine
								.getRatioToParent()));
				}
			}
			if (oLine.isBound())
			{
				alreadySelectedQtyForBoundLine = selectedMaxNonEmptyParentQty;
				// qtyForBundleParent ends up holding the value seen at the last bound line in
				// variable order.
				qtyForBundleParent = selectedMaxNonEmptyParentQty;
			}
			else
			{
				areAllBound = false;
				if (!YFCDoubleUtils.equals(minParentQty, -1))
					alreadySelectedQtyForBoundLine = minParentQty;
			}
		}
		for (Iterator itr = colVar.iterator(); itr.hasNext();)
		{
			YFSPromiseProdLine oLine = (YFSPromiseProdLine) itr.next();
			if (oLine.isBundleParent() && !oLine.isBound())
			{
				if (!YFCDoubleUtils.equals(qtyForBundleParent, -1))
				{
					YFSPromiseProdLineChoice oAvailableChoice;
					YFSPromiseProdLineChoice oEmptyChoice;
					Iterator itrBundle = oLine.remainingPossibleIterator();
					// At least one remaining possible choice is needed; the first two are taken,
					// and the swap below makes oAvailableChoice the node-backed one.
					oAvailableChoice = (YFSPromiseProdLineChoice) itrBundle.next();
					if (oLine.countOfRemainingPossible() > 1)
						oEmptyChoice = (YFSPromiseProdLineChoice) itrBundle.next();
					else
						oEmptyChoice = oAvailableChoice;
					if (YFCCommon.isVoid(oAvailableChoice.getNodeKey()))
					{
						YFSPromiseProdLineChoice tmp = oAvailableChoice;
						oAvailableChoice = oEmptyChoice;
						oEmptyChoice = tmp;
					}
					if (qtyForBundleParent > 0 && !YFCCommon.isVoid(oAvailableChoice.getNodeKey()))
					{
						oLine.selectKeyWithSpecifiedQty(oAvailableChoice.getKey(), qtyForBundleParent
								* oLine.getRatioToParent());
					}
					oAvailableChoice.setMinShipTS(maxMinShipDateForBundleParent);
					oAvailableChoice.setMinDeliveryTS(maxMinDeliveryDateForBundleParent);
					// When the node-backed selection already covers the parent's total required
					// quantity, the set is complete. Otherwise, if every line is bound, the empty
					// choice takes the rest.
					if (YFCDoubleUtils.equals(oLine.getTotalRequiredQty(),qtyForBundleParent
							* oLine.getRatioToParent()) )
					{
						oLine.markSetSelectionComplete();
					}
					else
					{
						if (areAllBound)
							oLine.selectKeyWithSpecifiedQty(oEmptyChoice.getKey(), oLine.getTotalRequiredQty()
									- qtyForBundleParent * oLine.getRatioToParent());
					}
				}
			}
			else
			{
				double selectedQty = 0;
				double tempMaxEmpty = 0;
				if (oLine.requiredIterator() != null && oLine.requiredIterator().hasNext())
				{
					for (Iterator reqItr = oLine.requiredIterator(); reqItr.hasNext();)
					{
						YFSPromiseProdLineChoice oReqChoice = (YFSPromiseProdLineChoice) reqItr.next();
						if (!YFCCommon.isVoid(oReqChoice.getNodeKey()))
						{
							selectedQty += oReqChoice.getQuantityVar().getMaxValue();
							if (oLine.isBundleParent())
							{
								if (maxMinShipDateForBundleParent != null)
									oReqChoice.setMinShipTS(maxMinShipDateForBundleParent);
								if (maxMinDeliveryDateForBundleParent != null)
									oReqChoice.setMinDeliveryTS(maxMinDeliveryDateForBundleParent);
								if (maxMinProdAvailDateForBundleParent != null)
									oReqChoice.setProductAvailabilityDate(maxMinProdAvailDateForBundleParent);
							}
						}
						else
							tempMaxEmpty += oReqChoice.getMaxParentValue();
					}
				}
				double remainingQty = 0;
				if (oLine.remainingPossibleIterator() != null && oLine.remainingPossibleIterator().hasNext())
				{
					for (Iterator itrRemain = oLine.remainingPossibleIterator(); itrRemain.hasNext();)
					{
						YFSPromiseProdLineChoice oRemainingChoice = (YFSPromiseProdLineChoice) itrRemain.next();
						if (!YFCCommon.isVoid(oRemainingChoice.getNodeKey()))
						{
							remainingQty += oRemainingChoice.getQuantityVar().getMaxValue();
							// Room left is the bound parent quantity times ratio, minus what is
							// already selected. For example, 3 × 2 − 4 = 2, so a remaining choice
							// of 5 is capped to 2, and with no room left the choice is eliminated.
							if (alreadySelectedQtyForBoundLine > 0
									&& (alreadySelectedQtyForBoundLine * oLine.getRatioToParent() - selectedQty) < oRemainingChoice
											.getQuantityVar().getMaxValue())
							{
								if (alreadySelectedQtyForBoundLine * oLine.getRatioToParent() - selectedQty == 0)
								{
									oRemainingChoice.eliminate("Not Enough Inventory");
								}
								else
									oRemainingChoice.getQuantityVar().setMaxValue(alreadySelectedQtyForBoundLine
											* oLine.getRatioToParent() - selectedQty);
							}
						}
					}
				}
				if (cat.isDebugEnabled())
				{
					cat.debug("MaxNonEmptyParent QTY after loop: " + selectedMaxNonEmptyParentQty);
					cat.debug("MaxEmptyParent QTY after loop: " + selectedEmptyParentQty);
				}
				// check if maximum qty. selectable for each line is more than
				// what we need.
				if ((long) (selectedQty + remainingQty) / oLine.getRatioToParent() < selectedMaxNonEmptyParentQty)
				{
					getProblem().getManager().fail("Cannnot support deliver together quantity.");
				}
				// An empty-parent quantity can only be met if the line has a choice under the
				// empty key.
				if (selectedEmptyParentQty > 0 && oLine.getChoiceForKey("") == null)
				{
					getProblem().getManager().fail("Cannnot support deliver together quantity.");
				}
			}
		}
	}

	/**
	 * Called when propogate is called on the constraint
	 */
	public void propogate()
	{
		cat.beginTimer("DeliverTogetherConstraint ~ propogate");
		incrementCallCount();
		try
		{
			// The being-propagated flag brackets the work. On a solver failure it is cleared, the
			// fail count is raised and the exception is rethrown, while the timer always ends in
			// finally.
			setBeingPropogated(true);
			processPropogate();
			setBeingPropogated(false);
		}
		catch (YCPSlvFailedException ex)
		{
			setBeingPropogated(false);
			incrementFailCount();
			throw ex;
		}
		finally
		{
			cat.endTimer("DeliverTogetherConstraint ~ propogate");
		}
	}

	/**
	 * Called when push is called on the constraint
	 */
	public void push()
	{
		// The cached parent quantity is reset because the domains it was derived from may change
		// after this point.
		minParentQty = -1;
		List colVar = getVariables();
		if (colVar != null && colVar.size() > 0)
		{
			for (int i = 0; i < colVar.size(); i++)
			{
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				oVar.whenDomain(this);
				// In ratio mode, changes to any choice's quantity or delivery timestamp also wake
				// this constraint, not just changes to the line domains.
				if (inRatio)
				{
					Collection col = ((YFSPromiseLine) oVar).getAllChoices();
					if (col != null && col.size() > 0)
					{
						for (Iterator j = col.iterator(); j.hasNext();)
						{
							YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) j.next();
							oAssignment.getQuantityVar().whenDomain(this);
							oAssignment.getDeliveryTSVar().whenDomain(this);
						}
					}
				}
			}
			// The constraint is queued once after registration; with no variables nothing is
			// registered or queued.
			getManager().addConstraintToPropogationList(this);
		}
	}

	/**
	 * In ratio mode, for each non-parent line, takes the largest quantity per node among possible
	 * node-backed choices and sums these per-node maxima. It then converts the sum to whole parent
	 * units and keeps the minimum across lines. For example, node N1 choices of 4 and 6 plus node
	 * N2 at 3 give 9, which with ratio 2 is 4 units. Outside ratio mode minParentQty stays -1.
	 */
	private void updateMinParentQty()
	{
		minParentQty = -1;
		List colVar = getVariables();
		if (colVar != null && colVar.size() > 0)
		{
			for (int i = 0; i < colVar.size(); i++)
			{
				YCPSlvVariable oVar = (YCPSlvVariable) colVar.get(i);
				if (!((YFSPromiseProdLine) oVar).isBundleParent())
				{
					double tempMax = 0;
					if (inRatio)
					{
						Collection col = ((YFSPromiseLine) oVar).getAllChoices();
						if (col != null && col.size() > 0)
						{
							Map mapStored = new HashMap();
							for (Iterator j = col.iterator(); j.hasNext();)
							{
								YFSPromiseProdLineChoice oAssignment = (YFSPromiseProdLineChoice) j.next();
								if (!YFCCommon.isVoid(oAssignment.getNodeKey()) && oAssignment.isPossible())
								{
									Double storedMax = (Double) mapStored.get(oAssignment.getNodeKey());
									if (storedMax == null)
									{
										storedMax = new Double(0);
									}
									storedMax = new Double(Math.max(storedMax.doubleValue(), oAssignment
											.getQuantityVar().getMaxValue()));
									mapStored.put(oAssignment.getNodeKey(), storedMax);
								}
							}
							for (Iterator iterStored = mapStored.keySet().iterator(); iterStored.hasNext();)
							{
								Object oKey = iterStored.next();
								Double storedForNode = (Double) mapStored.get(oKey);
								tempMax += storedForNode.doubleValue();
							}
							if (minParentQty == -1)
								minParentQty = (long) (tempMax / ((YFSPromiseProdLine) oVar).getRatioToParent());
							else
								minParentQty = YFCDoubleUtils.min(minParentQty, (long) (tempMax / ((YFSPromiseProdLine) oVar)
										.getRatioToParent()));
						}
					}
				}
			}
			getManager().addConstraintToPropogationList(this);
		}

	}

	@Deprecated
	private void determineRootBundleParent()
	{
		// The variables are scanned only while nothing is cached, so later calls return without
		// work.
		if (oBundleParentLine == null)
		{
			for (Iterator i = getVariables().iterator(); i.hasNext();)
			{
				YFSPromiseLine oLine = (YFSPromiseLine) i.next();
				if (oLine.isBundleParent())
				{
					oBundleParentLine = oLine;
				}
			}
		}
	}

	public boolean isInRatio()
	{
		return inRatio;
	}

	/**
	 * Affects listener registration in push and the computation in updateMinParentQty.
	 */
	public void setInRatio(boolean inRatio)
	{
		this.inRatio = inRatio;
	}

	public boolean isSingleNodeDate()
	{
		return singleNodeDate;
	}

	public void setSingleNodeDate(boolean singleNodeDate)
	{
		this.singleNodeDate = singleNodeDate;
	}

	public boolean isRelaxedBundles()
	{
		return relaxedBundles;
	}

	public void setRelaxedBundles(boolean relaxedBundles)
	{
		this.relaxedBundles = relaxedBundles;
	}
}
