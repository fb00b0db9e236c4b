/*
 * Holds one candidate assignment of promise lines together with the measures used to compare it
 * with other candidates. summarize walks the required choices of each line, saves product and
 * service choices per line, groups product choices into numbered shipments by shipment key,
 * records multi-stop routes and the soft and hard assigned quantities of every supply, and finally
 * derives the measures from the saved choices. readXML rebuilds the per-line state from an Option
 * element by passing each PromiseLine and this solution to the line's extension, then recomputes
 * the measures. getXML writes the state back out, filtered by an optional template. The promise
 * header must be set, by summarize or setPromiseHeader, before readXML or the route and shipment
 * helpers run.
 */
package com.pelmevel.omp.business.promising;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One complete assignment of the promise lines found by the solver (or read back from a promise
 * output): the saved choices of each line, the shipments they make up and the measures the
 * assignment comparors weigh two solutions by.
 */
public class YFSPromiseSolution
{
	/**
	 * Set by the constructor or by the OptionNo attribute in readXML, and written out as OptionNo.
	 */
	private int solutionSeqNo = 0;
	private YFSPromiseHeader promiseHeader = null;

	/** Saved choices (YFSPromiseSavedProdChoice or YFSPromiseSavedSrvcChoice) by promise line. */
	private Map solutionLineMap = new LinkedHashMap();

	/** Reason why a line got no assignment, by line id. */
	Map emptyAssignmentReason = new HashMap();

	/** Shipments of the solution, by shipment key of the product choices. */
	private Map savedInteractions = new LinkedHashMap();

	/**
	 * Saved routes by transfer key; at most one route is kept per key.
	 */
	private Map multiStopRoutes = new HashMap();
	/**
	 * Pre-incremented when a route is saved, so the first route gets number 1.
	 */
	private long lTransferNo = 0;

	/**
	 * Row is the supply, column is SOFT_QTY or HARD_QTY, value is the quantity assigned on that
	 * supply when summarize ran.
	 */
	private Table<YFSPromiseSupply, String, Double> colSavedSupplies = HashBasedTable.create();

	/**
	 * Turned false in summarize once any line ends with no saved choice at all.
	 */
	private boolean valid = true;
	/**
	 * Sum of the effective costs of the product choices that have a node; choices on the empty
	 * node add nothing.
	 */
	private double solutionCost = 0;
	private double emptyNodeQty = 0;
	/**
	 * Number of distinct shipments counted by computeMeasures, as nodes or as node and ship date
	 * pairs.
	 */
	private int nodeDateCount = 0;
	/**
	 * Number of lines where no product or service choice had a non-void key.
	 */
	private int emptyChoiceCount = 0;
	private double leastPriority = 0;
	private double maxPriority = 0;
	private double maxSrcRuleSeqNo = 0;
	private double minSrcRuleSeqNo = 0;
	private YTimestamp firstWorkingDate = null;
	private YTimestamp lastWorkingDate = null;

	public YFSPromiseSolution()
	{
	}

	public YFSPromiseSolution(int solutionSeqNo)
	{
		this.solutionSeqNo = solutionSeqNo;
	}

	public int getSolutionSeqNo() {
		return solutionSeqNo;
	}

	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	public void setPromiseHeader(YFSPromiseHeader promiseHeader) {
		this.promiseHeader = promiseHeader;
	}

	public Map getSolutionLineMap() {
		return solutionLineMap;
	}

	/**
	 * The list for a line is created on first use, so choices keep the order they were added in.
	 */
	public void addToLineMap(Map lineMap, YFSPromiseLine oLine, Object oSavedChoice) {
		Collection col = (Collection) lineMap.get(oLine);
		if (col == null) {
			col = new ArrayList();
			lineMap.put(oLine, col);
		}
		col.add(oSavedChoice);
	}

	/**
	 * Returns null when the line has no saved choices.
	 */
	public Collection getSavedChoicesForLine(YFSExternalPromiseLineInterface oLine) {
		return (Collection) solutionLineMap.get(oLine);
	}

	public Map getEmptyAssignmentReason() {
		return emptyAssignmentReason;
	}

	public String getEmptyAssignmentReason(String sLineId) {
		return (String) emptyAssignmentReason.get(sLineId);
	}

	/**
	 * Values come in insertion order, so interaction numbers ascend.
	 */
	public Collection getSavedInteractions() {
		return savedInteractions.values();
	}

	public Table<YFSPromiseSupply, String, Double> getColSavedSupplies() {
		return colSavedSupplies;
	}

	public YFSPromiseSavedMultiStopTransfer getMultiStopRoute(String sKey) {
		return (YFSPromiseSavedMultiStopTransfer) multiStopRoutes.get(sKey);
	}

	/**
	 * Public and non-final, so a subclass can supply its own saved product choice.
	 */
	public YFSPromiseSavedProdChoice newSavedProdChoiceInstance() {
		return new YFSPromiseSavedProdChoice();
	}

	public boolean isValid() {
		return valid;
	}

	public double getSolutionCost() {
		return solutionCost;
	}

	public double getEmptyNodeQty() {
		return emptyNodeQty;
	}

	public int getNodeDateCount() {
		return nodeDateCount;
	}

	public int getEmptyChoiceCount() {
		return emptyChoiceCount;
	}

	public double getLeastPriority() {
		return leastPriority;
	}

	public double getMaxPriority() {
		return maxPriority;
	}

	public double getMaxSrcRuleSeqNo() {
		return maxSrcRuleSeqNo;
	}

	public double getMinSrcRuleSeqNo() {
		return minSrcRuleSeqNo;
	}

	public YTimestamp getFirstWorkingDate() {
		return firstWorkingDate;
	}

	public YTimestamp getLastWorkingDate() {
		return lastWorkingDate;
	}

	/**
	 * Saves the choices the solver selected on each line, the multi-stop routes and shipments they
	 * use and the quantities assigned on the supplies, then computes the measures. When the
	 * comparor is date optimized, a shipment is a node and ship date; otherwise a node.
	 */
	public void summarize(YFSPromiseHeader oHeader, List colPromiseLine, boolean bDateOptimized) {
		promiseHeader = oHeader;
		// Lets the first line seed both the max and min sequence number; for lines with 3, 1 and 5
		// the result is max 5 and min 1.
		boolean bFirstSeqNo = true;
		for (Iterator itr = colPromiseLine.iterator(); itr.hasNext();) {
			YFSPromiseLine oLine = (YFSPromiseLine) itr.next();
			boolean bAssigned = false;
			// Only the required choices of a line are saved.
			for (Iterator itrChoice = oLine.requiredIterator(); itrChoice.hasNext();) {
				Object oChoice = itrChoice.next();
				if (oChoice instanceof YFSPromiseProdLineChoice) {
					YFSPromiseProdLineChoice oProdChoice = (YFSPromiseProdLineChoice) oChoice;
					saveMultiStopRoute(oProdChoice);
					YFSPromiseSavedProdChoice oSaved = newSavedProdChoiceInstance();
					oSaved.save(this, oProdChoice);
					addToLineMap(solutionLineMap, oLine, oSaved);
					// The saved choice is numbered by the shipment it joins.
					oSaved.setInteractionNo(addToInteractions(oProdChoice));
					// A void node key marks the empty node, which carries no cost.
					if (!YFCUtils.isVoid(oSaved.getNodeKey()))
						solutionCost += oProdChoice.getTotalEffectiveCost(oSaved.getQtyAssigned(), oSaved.getInvQty());
					// A line is assigned when any of its choices, product or service, has a
					// non-void key.
					bAssigned = bAssigned || !YFCUtils.isVoid(oProdChoice.getKey());
				} else if (oChoice instanceof YFSPromiseSrvcLineChoice) {
					YFSPromiseSrvcLineChoice oSrvcChoice = (YFSPromiseSrvcLineChoice) oChoice;
					YFSPromiseSavedSrvcChoice oSaved = new YFSPromiseSavedSrvcChoice();
					oSaved.save(this, oSrvcChoice);
					addToLineMap(solutionLineMap, oLine, oSaved);
					bAssigned = bAssigned || !YFCUtils.isVoid(oSrvcChoice.getKey());
				}
			}
			if (!bAssigned) {
				emptyChoiceCount++;
			}
			// A line with no product or service choice never got a map entry.
			if (solutionLineMap.get(oLine) == null) {
				valid = false;
			}
			double dSeqNo = oLine.getPromiseLineExtension().getCurrentNodeSelectionSeqNo();
			if (bFirstSeqNo || dSeqNo > maxSrcRuleSeqNo)
				maxSrcRuleSeqNo = dSeqNo;
			if (bFirstSeqNo || dSeqNo < minSrcRuleSeqNo)
				minSrcRuleSeqNo = dSeqNo;
			bFirstSeqNo = false;
		}
		// Runs after every line is saved, because computeMeasures reads solutionLineMap.
		saveSupplies(oHeader);
		computeMeasures(bDateOptimized);
	}

	private void saveMultiStopRoute(YFSPromiseProdLineChoice oChoice) {
		// Only multi-hop headers with a best path of more than two entries save a route; a path of
		// size 3 saves one, a path of size 2 does not.
		if (!promiseHeader.isMultiHopAllowed() || oChoice.getAddressData() == null
				|| oChoice.getAddressData().getBestPath() == null
				|| oChoice.getAddressData().getBestPath().size() <= 2)
			return;
		String sKey = YFSPromiseMultiStopTransferManager.generateMultiStopTransferKey(
				promiseHeader.getContext(), oChoice.getAddressData(), oChoice.getMinShipTS());
		// A repeated key keeps the first route and its number.
		if (!multiStopRoutes.containsKey(sKey)) {
			multiStopRoutes.put(sKey, new YFSPromiseSavedMultiStopTransfer(promiseHeader.getContext(),
					++lTransferNo, oChoice.getAddressData(), oChoice.getMinShipTS()));
		}
	}

	/**
	 * Numbers shipments 1, 2, ... in the order their keys are first seen; choices with keys A, B,
	 * A get 1, 2, 1. The first choice of a key fixes the node, organization, dates and item group
	 * of the shipment.
	 */
	private int addToInteractions(YFSPromiseProdLineChoice oChoice) {
		String sKey = oChoice.getKeyForShipment();
		YFSPromiseSolutionInteractions oInteraction = (YFSPromiseSolutionInteractions) savedInteractions.get(sKey);
		if (oInteraction == null) {
			oInteraction = new YFSPromiseSolutionInteractions();
			oInteraction.setPromiseHeader(promiseHeader);
			oInteraction.setInteractionNo(savedInteractions.size() + 1);
			oInteraction.setNode(oChoice.getNodeKey());
			oInteraction.setOrganizationCode(oChoice.getOrganization_Code());
			oInteraction.setShipDate(oChoice.getMinShipTS());
			oInteraction.setDeliverDate(oChoice.getMinDeliveryTS());
			oInteraction.setItemGroupCode(oChoice.getPromiseLine().getItemGroupCode());
			savedInteractions.put(sKey, oInteraction);
		}
		oInteraction.addToProdChoices(oChoice);
		return oInteraction.getInteractionNo();
	}

	private void saveSupplies(YFSPromiseHeader oHeader) {
		// Null item maps, items without supplies and null supply entries are skipped.
		if (oHeader.getPromiseProdItemMap() == null)
			return;
		for (Iterator itrItem = oHeader.getPromiseProdItemMap().values().iterator(); itrItem.hasNext();) {
			YFSPromiseProdItem oItem = (YFSPromiseProdItem) itrItem.next();
			if (oItem.getColPromiseSupply() == null)
				continue;
			for (Iterator itrSupply = oItem.getColPromiseSupply().iterator(); itrSupply.hasNext();) {
				YFSPromiseSupply oSupply = (YFSPromiseSupply) itrSupply.next();
				if (oSupply == null)
					continue;
				colSavedSupplies.put(oSupply, YFSPromiseConsts.SOFT_QTY, oSupply.getSoftAssignedQty());
				colSavedSupplies.put(oSupply, YFSPromiseConsts.HARD_QTY, oSupply.getHardAssignedQty());
			}
		}
	}

	/**
	 * Quantity saved on the empty node counts as empty node quantity; shipments, priorities and
	 * working dates are taken over the saved product choices on a node.
	 */
	private void computeMeasures(boolean bDateOptimized) {
		Set setShipments = new HashSet();
		boolean bFirst = true;
		for (Iterator itr = solutionLineMap.values().iterator(); itr.hasNext();) {
			for (Iterator itrSaved = ((Collection) itr.next()).iterator(); itrSaved.hasNext();) {
				Object oSavedChoice = itrSaved.next();
				// Service choices take no part in the measures.
				if (!(oSavedChoice instanceof YFSPromiseSavedProdChoice))
					continue;
				YFSPromiseSavedProdChoice oSaved = (YFSPromiseSavedProdChoice) oSavedChoice;
				// Quantity on the empty node counts as unavailable and is kept out of shipments,
				// priorities and dates.
				if (YFCUtils.isVoid(oSaved.getNodeKey())) {
					emptyNodeQty += oSaved.getQtyAssigned();
					continue;
				}
				// Node N1 shipping on two dates counts as two shipments when date optimized and as
				// one otherwise.
				setShipments.add(bDateOptimized ? oSaved.getNodeKey() + ":" + oSaved.getShipDate() : oSaved.getNodeKey());
				// bFirst seeds both priorities from the first product choice with a node.
				if (bFirst || oSaved.getPriority() < leastPriority)
					leastPriority = oSaved.getPriority();
				if (bFirst || oSaved.getPriority() > maxPriority)
					maxPriority = oSaved.getPriority();
				YTimestamp tsShip = oSaved.getShipDate();
				// Choices without a ship date do not move the working dates.
				if (tsShip != null) {
					if (firstWorkingDate == null || tsShip.before(firstWorkingDate))
						firstWorkingDate = tsShip;
					if (lastWorkingDate == null || tsShip.after(lastWorkingDate))
						lastWorkingDate = tsShip;
				}
				bFirst = false;
			}
		}
		nodeDateCount = setShipments.size();
	}

	/**
	 * Reads an Option element of a promise output: the saved choices of each PromiseLine and the
	 * unavailable reasons of its assignments.
	 */
	public void readXML(YFCElement eOption) {
		// Without OptionNo the current sequence number stays.
		if (eOption.hasAttribute("OptionNo"))
			solutionSeqNo = eOption.getIntAttribute("OptionNo");
		YFCElement ePromiseLines = eOption.getChildElement("PromiseLines");
		if (ePromiseLines == null)
			return;
		YFCNodeList lines = ePromiseLines.getElementsByTagName("PromiseLine");
		for (Iterator itr = lines.iterator(); itr.hasNext();) {
			YFCElement eLine = (YFCElement) itr.next();
			YFSPromiseLine oLine = promiseHeader.getPromiseLine(eLine.getAttribute("LineId"));
			// Lines the header does not know are skipped.
			if (oLine == null)
				continue;
			oLine.getPromiseLineExtension().readXML(eLine, this);
		}
		// Date optimization is off here, so nodeDateCount counts nodes only.
		computeMeasures(false);
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "Option");
	}

	/**
	 * Writes the option with its PromiseLines, each with its Assignments, and its Interactions.
	 * A null template writes everything; otherwise only the children the template names.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		Map amap = (template == null) ? null : template.getAttributes();
		// Attributes are all written when there is no template or the template has no attributes;
		// PromiseLines and Interactions are decided apart: always for a null template, otherwise
		// only when the template has that child.
		boolean includeAll = (amap == null) || (amap.size() == 0);
		if (includeAll || template.hasAttribute("OptionNo"))
			retVal.setAttribute("OptionNo", solutionSeqNo);
		if (includeAll || template.hasAttribute("HasAnyUnavailableQty"))
			retVal.setAttribute("HasAnyUnavailableQty", YFCDoubleUtils.greaterThan(emptyNodeQty, 0.0));
		if (firstWorkingDate != null && (includeAll || template.hasAttribute("FirstDate")))
			retVal.setAttribute("FirstDate", firstWorkingDate);
		if (lastWorkingDate != null && (includeAll || template.hasAttribute("LastDate")))
			retVal.setAttribute("LastDate", lastWorkingDate);
		if (includeAll || template.hasAttribute("TotalShipments"))
			retVal.setAttribute("TotalShipments", savedInteractions.size());

		YFCElement templateLines = (template == null) ? null : template.getChildElement("PromiseLines");
		if (template == null || templateLines != null)
			getPromiseLinesXML(retVal, templateLines);
		YFCElement templateInteractions = (template == null) ? null : template.getChildElement("Interactions");
		if (template == null || templateInteractions != null) {
			YFCElement eInteractions = retVal.createChild("Interactions");
			YFCElement templateInteraction = (templateInteractions == null) ? null : templateInteractions.getChildElement("Interaction");
			for (Iterator itr = savedInteractions.values().iterator(); itr.hasNext();) {
				YFSPromiseSolutionInteractions oInteraction = (YFSPromiseSolutionInteractions) itr.next();
				YFCElement eInteraction = oInteraction.getXML(doc, templateInteraction, "Interaction");
				// An interaction that yields no element is left out.
				if (eInteraction != null)
					eInteractions.appendChild(eInteraction);
			}
		}
		return retVal;
	}

	private void getPromiseLinesXML(YFCElement retVal, YFCElement templateLines) {
		YFCElement ePromiseLines = retVal.createChild("PromiseLines");
		YFCElement templateLine = (templateLines == null) ? null : templateLines.getChildElement("PromiseLine");
		YFCElement templateAssignments = (templateLine == null) ? null : templateLine.getChildElement("Assignments");
		YFCElement templateAssignment = (templateAssignments == null) ? null : templateAssignments.getChildElement("Assignment");
		for (Iterator itr = solutionLineMap.entrySet().iterator(); itr.hasNext();) {
			Map.Entry entry = (Map.Entry) itr.next();
			YFSPromiseLine oLine = (YFSPromiseLine) entry.getKey();
			YFCElement eLine = ePromiseLines.createChild("PromiseLine");
			eLine.setAttribute("LineId", oLine.getLineId());
			// A template naming PromiseLine without Assignments gets only the LineId of each line.
			if (templateLine != null && templateAssignments == null)
				continue;
			YFCElement eAssignments = eLine.createChild("Assignments");
			// A line's empty-assignment reason is copied onto each of its assignments that lacks
			// one.
			String sReason = getEmptyAssignmentReason(oLine.getLineId());
			for (Iterator itrSaved = ((Collection) entry.getValue()).iterator(); itrSaved.hasNext();) {
				Object oSaved = itrSaved.next();
				// Anything not a product choice is written as a service choice.
				YFCElement eAssignment = (oSaved instanceof YFSPromiseSavedProdChoice)
						? ((YFSPromiseSavedProdChoice) oSaved).getXML(retVal.getOwnerDocument(), templateAssignment, "Assignment")
						: ((YFSPromiseSavedSrvcChoice) oSaved).getXML(retVal.getOwnerDocument(), templateAssignment, "Assignment");
				if (!YFCCommon.isVoid(sReason) && !eAssignment.hasAttribute("EmptyAssignmentReason"))
					eAssignment.setAttribute("EmptyAssignmentReason", sReason);
				eAssignments.appendChild(eAssignment);
			}
		}
	}

	public String toString() {
		return "Solution " + solutionSeqNo + ": lines=" + solutionLineMap.size() + " emptyNodeQty=" + emptyNodeQty
				+ " nodeDateCount=" + nodeDateCount + " cost=" + solutionCost + " firstDate=" + firstWorkingDate
				+ " lastDate=" + lastWorkingDate;
	}
}
