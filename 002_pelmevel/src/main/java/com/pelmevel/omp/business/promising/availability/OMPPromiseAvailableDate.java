package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Promise availability analysis of a line within a date range
 * 
 */
public class OMPPromiseAvailableDate {

	/**
	 * Default Logger
	 */
	private static YFCLogCategory LOG = YFCLogCategory.instance(OMPPromiseAvailableDate.class);

	/**
	 * Line whose analysis we're doing
	 */
	private YFSPromiseLine oPromiseLine = null;
	/**
	 * Start Date of this availability detail
	 */
	private YFCDate tsStart = null;
	/**
	 * End Date of this availability details
	 */
	private YFCDate tsEnd = null;
	/**
	 * Total available quantity across all nodes
	 */
	private double dAvailQty = 0;
	/**
	 * On hand available qty
	 */
	private double dOnhandQty = 0;
	/**
	 * Future qty available
	 */
	private double dFutureQty = 0;
	/**
	 * Infinite Inventory
	 */
	private boolean bHasInfinite = false;
	/**
	 * The availability detail for all the nodes
	 */
	private List listAvailNodes = null;

	/**
	 * Create availability detail for the given line in the given date range
	 * 
	 * @param line
	 * @param dateStart
	 * @param dateEnd
	 */
	public OMPPromiseAvailableDate(YFSPromiseLine line, YFCDate dateStart, YFCDate dateEnd) {
		// The list starts empty, so getXML works even when no choice is ever added.
		listAvailNodes = new ArrayList();
		oPromiseLine = line;
		setStartDate(dateStart);
		setEndDate(dateEnd);
	}

	/**
	 * Add the choice to the available date.
	 * 
	 * @param choice
	 */
	public void addChoice(YFSPromiseProdLineChoice choice) {

		LOG.beginTimer("addChoice");

		if (LOG.isDebugEnabled()) {
			LOG.debug("Analyzing choice to available date: " + this);
			LOG.debug(choice);
		}

		// Create the node level node availability object to aggregate
		// qtys/ship node
		OMPPromiseAvailableNode oAvailNode = new OMPPromiseAvailableNode(choice);

		// Quantities are added to this date's totals inside processOption, before the bundle check
		// below. So a bundle parent in fulfillment mode 02 still counts in the date totals, even
		// though its node entry is left out of the list.
		processOption(oAvailNode, choice);
		//if the line is a bundle parent with bundle fulfillment mode 02 then don't add the available inventory
		if(!choice.getPromiseLine().isBundleParent() || !YFCCommon.equals(choice.getPromiseLine().getBundleFulfillmentMode(), "02"))
		listAvailNodes.add(oAvailNode);

		LOG.endTimer("addChoice");
	}

	/**
	 * Add the choice to the available date.
	 * 
	 * @param choice
	 */
	public void addChoice(YFSPromiseSavedProdChoice choice) {

		LOG.beginTimer("addChoice");

		if (LOG.isDebugEnabled()) {
			LOG.debug("Analyzing choice to available date: " + this);
			LOG.debug(choice);
		}

		// Create the node level node availability object to aggregate
		// qtys/ship node
		OMPPromiseAvailableNode oAvailNode = new OMPPromiseAvailableNode(choice.getNodeKey());

		// As above, totals are updated even when the node is not listed.
		processOption(oAvailNode, choice);
		//if the line is a bundle parent with bundle fulfillment mode 02 then don't add the available inventory
		if(!choice.getPromiseLine().isBundleParent() || !YFCCommon.equals(choice.getPromiseLine().getBundleFulfillmentMode(), "02"))
		listAvailNodes.add(oAvailNode);

		LOG.endTimer("addChoice");
	}
	
	/**
	 * Process the substitute / replenishment processing to come up with quantities
	 * for the given node availability
	 * 
	 * @param oAvailNode
	 * @param choice
	 */
	private void processOption(OMPPromiseAvailableNode oAvailNode, YFSPromiseSavedProdChoice choice) {
		double dChoiceOnhandQty = 0;
		double dChoiceFutureQty = 0;
		double dChoiceAvailQty = 0;
		boolean bChoiceHasInfinite = false;
		
		bChoiceHasInfinite = choice.isAvailableFromUnplannedInventory();
		
		// If the product availability date is on or before the header's "now", the quantity counts
		// as on hand; otherwise it counts as future. Quantity taken from unplanned inventory is
		// excluded. For example, 10 assigned with 3 unplanned adds 7.
		if (YFCDateUtils.LTE(choice.getProductAvailibilityDate(), choice.getPromiseHeader().getNow(), false)) {
			dChoiceOnhandQty = choice.getQtyAssigned() - choice.getQuantityFromUnplannedInventory();
		} else {
			dChoiceFutureQty = choice.getQtyAssigned() - choice.getQuantityFromUnplannedInventory();
		}
		
		dChoiceAvailQty = dChoiceFutureQty + dChoiceOnhandQty;
		
		dAvailQty += dChoiceAvailQty;
		oAvailNode.addAvailableQuantity(dChoiceAvailQty);
		dFutureQty += dChoiceFutureQty;
		oAvailNode.addFutureQuantity(dChoiceFutureQty);
		dOnhandQty += dChoiceOnhandQty;
		oAvailNode.addOnhandQuantity(dChoiceOnhandQty);
		
		// The infinite flag is only ever set to true, never cleared. Once any choice or supporting
		// choice has unplanned inventory, the date and the node stay flagged.
		if (bChoiceHasInfinite) {
			bHasInfinite = bChoiceHasInfinite;
			oAvailNode.setHasInfiniteInventory(bChoiceHasInfinite);
		}

		// Replenishment and substitute choices recurse into the same node object, so their
		// quantities add to this node and to the date totals.
		if (choice.getReplenChoices() != null) {
			Iterator iterSupportChoice = choice.getReplenChoices().iterator();
			while (iterSupportChoice.hasNext()) {
				YFSPromiseSavedProdChoice supportChoice = (YFSPromiseSavedProdChoice) iterSupportChoice.next();
				processOption(oAvailNode, supportChoice);
			}// end of looping through replenishment choices
		}

		if (choice.getSubstituteChoices() != null) {
			Iterator iterSupportChoice = choice.getSubstituteChoices().iterator();
			while (iterSupportChoice.hasNext()) {
				YFSPromiseSavedProdChoice supportChoice = (YFSPromiseSavedProdChoice) iterSupportChoice.next();
				processOption(oAvailNode, supportChoice);
			}// end of looping through substitute choices
		}

	}

	/**
	 * Process the substitute / replenishment processing to come up with quantities
	 * for the given node availability
	 * 
	 * @param oAvailNode
	 * @param choice
	 */
	private void processOption(OMPPromiseAvailableNode oAvailNode, YFSPromiseProdLineChoice choice) {
		double dChoiceOnhandQty = 0;
		double dChoiceFutureQty = 0;
		double dChoiceAvailQty = 0;
		boolean bChoiceHasInfinite = false;

		if (choice.getItemNode() != null) {
			Iterator iterSupplies = choice.getItemNode().getColSupply().iterator();
			while (iterSupplies.hasNext()) {
				YFSPromiseSupply supply = (YFSPromiseSupply) iterSupplies.next();
				// A supply counts only if its ship window covers the whole range: first ship date
				// on or before start, and last ship date on or after end. For example, a supply
				// shippable from day 5 to day 20 counts for the range 6 to 10, but not for 3 to
				// 10.
				if (YFCDateUtils.GTE(this.tsStart, supply.getFirstShipDate(), true) && YFCDateUtils.LTE(this.tsEnd, supply.getLastShipDate(), true)) {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Adding supply for date range " + supply);
					}
					// Untracked or unplanned supply counts as infinite inventory
					if (supply.isTrackedSupply() && !supply.isUnplannedSupply()) {
						// On hand versus future is decided against the header's current date, not
						// against this range.
						if (supply.isOnhandSupply(oPromiseLine.getPromiseHeader().getNow().getYDate())) {
							dChoiceOnhandQty += supply.getAvailableQty();
						} else {
							dChoiceFutureQty += supply.getAvailableQty();
						}
					} else {
						bChoiceHasInfinite = true;
					}

				} else {
					if (LOG.isDebugEnabled()) {
						if (LOG.isDebugEnabled()) {
							LOG.debug("Supply not valid for date range " + supply);
						}
					}
				}
			}
			// Without partial substitution the quantities are capped by the choice's maximum
			if(!choice.getPromiseLine().getPromiseHeader().isPartialSubstitutionAllowed()){
    			// On hand and future are each capped separately at the choice's maximum, so their
    			// sum can exceed it. For example, max 5, on hand 4 and future 3 gives 7 available.
    			dChoiceOnhandQty = Math.min(choice.getInvQtyVar().getMaxValue(), dChoiceOnhandQty);
    			dChoiceFutureQty = Math.min(choice.getInvQtyVar().getMaxValue(), dChoiceFutureQty);
			}
			
			dChoiceAvailQty = dChoiceFutureQty + dChoiceOnhandQty;

			dAvailQty += dChoiceAvailQty;
			oAvailNode.addAvailableQuantity(dChoiceAvailQty);
			dFutureQty += dChoiceFutureQty;
			oAvailNode.addFutureQuantity(dChoiceFutureQty);
			dOnhandQty += dChoiceOnhandQty;
			oAvailNode.addOnhandQuantity(dChoiceOnhandQty);
			if (bChoiceHasInfinite) {
				bHasInfinite = bChoiceHasInfinite;
				oAvailNode.setHasInfiniteInventory(bChoiceHasInfinite);
			}
		} else {
			// Since there is no item node, this is a supporting choice node, we add
			// the constrained quantity as available. In this manner, the supporting
			// node graph can be used to determine maximum quantity based on
			// the supporting node choices...
			double dTotal = choice.getInvQtyVar().getMaxValue();
			// Only the available total grows here. On hand and future are untouched, so the
			// available quantity can exceed on hand plus future.
			dAvailQty += dTotal;
			oAvailNode.addAvailableQuantity(dTotal);
		}

		// Supporting choices recurse whether or not this choice has an item node, and all of them
		// accumulate into the same node.
		if (choice.getSupportingChoices() != null) {
			Iterator iterSupportChoice = choice.getSupportingChoices().iterator();
			while (iterSupportChoice.hasNext()) {
				YFSPromiseProdLineChoice supportChoice = (YFSPromiseProdLineChoice) iterSupportChoice.next();
				processOption(oAvailNode, supportChoice);
			}// end of looping through supporting child choices
		}

	}

	/**
	 * Set the end date of the analysis
	 * 
	 * @param date
	 */
	public void setEndDate(YFCDate date) {
		// Both range ends go through the same conversion as the header, so the supply window
		// comparisons use one date form.
		tsEnd = OMPPromiseAvailableHeader.convertDateToUse(date);
	}

	/**
	 * Set the start date of the analysis
	 * 
	 * @param date
	 */
	public void setStartDate(YFCDate date) {
		tsStart = OMPPromiseAvailableHeader.convertDateToUse(date);
	}

	/**
	 * Getter for the end date
	 * 
	 * @return YFCDate
	 */
	public YFCDate getEndDate() {
		return tsEnd;
	}

	/**
	 * Getter for the start date
	 * 
	 * @return start date
	 */
	public YFCDate getStartDate() {
		return tsStart;
	}

	/**
	 * Get the XML representation for this available date
	 * 
	 * @param doc
	 * @param template
	 * @param sElementName
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElementName) {
		YFCElement elemOut = doc.createElement(sElementName);

		setAttributes(elemOut, template);

		// Loop thru template to include children nodes of availability collection
		// if specified
		if (template != null) {
			// Only ShipNodeAvailableInventory children of the template are expanded; other child
			// elements are ignored.
			Iterator iterNodes = template.getChildren();
			while (iterNodes.hasNext()) {
				YFCElement templateNode = (YFCElement) iterNodes.next();
				if (YFCCommon.equals(templateNode.getTagName(), "ShipNodeAvailableInventory")) {
					appendAvailableShipNodesXML(doc, elemOut, templateNode);
				}
			}
		}

		return elemOut;
	}

	/**
	 * Format the available inventory based on ship node to elemOut
	 * 
	 * @param doc
	 * @param elemOut
	 * @param templateNode
	 */
	private void appendAvailableShipNodesXML(YFCDocument doc, YFCElement elemOut, YFCElement templateNode) {
		// The container element is always written. It stays empty when the template has no
		// Inventory child or when no nodes were listed.
		YFCElement elemOutShipNodes = elemOut.createChild("ShipNodeAvailableInventory");

		YFCElement tmplAvailableShipNode = templateNode.getChildElement("Inventory");
		if (tmplAvailableShipNode != null) {
			Iterator iterAvailNodes = listAvailNodes.iterator();
			while (iterAvailNodes.hasNext()) {
				OMPPromiseAvailableNode oAvailNode = (OMPPromiseAvailableNode) iterAvailNodes.next();
				YFCElement elemAvailNode = oAvailNode.getXML(doc, tmplAvailableShipNode, "Inventory");

				elemOutShipNodes.appendChild(elemAvailNode);
			}
		}

	}

	/**
	 * Set the required attributes from the template
	 * 
	 * @param elemOut
	 * @param template
	 */
	private void setAttributes(YFCElement elemOut, YFCElement template) {
		// A missing template, or one with no attributes, means every attribute is written.
		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0);
		if (bIncludeAll || template.hasAttribute("StartDate")) {
			elemOut.setAttribute("StartDate", tsStart);
		}
		if (bIncludeAll || template.hasAttribute("EndDate")) {
			elemOut.setAttribute("EndDate", tsEnd);
		}
		if (bIncludeAll || template.hasAttribute("AvailableQuantity")) {
			elemOut.setQtyAttribute("AvailableQuantity", dAvailQty);
		}
		if (bIncludeAll || template.hasAttribute("AvailableOnhandQuantity")) {
			elemOut.setQtyAttribute("AvailableOnhandQuantity", dOnhandQty);
		}
		if (bIncludeAll || template.hasAttribute("AvailableFutureQuantity")) {
			elemOut.setQtyAttribute("AvailableFutureQuantity", dFutureQty);
		}
		if (bIncludeAll || template.hasAttribute("AvailableFromUnplannedInventory")) {
			elemOut.setAttribute("AvailableFromUnplannedInventory", bHasInfinite);
		}
	}

	/**
	 * @return the oPromiseLine
	 */
	public YFSPromiseLine getPromiseLine() {
		return oPromiseLine;
	}

	/**
	 * String Representation of this object
	 * 
	 * @see java.lang.Object#toString()
	 * @return String
	 */
	@Override
	public String toString() {
		// Shows only the total available quantity. On hand, future and the infinite flag are not
		// included.
		return "AvailDate[" + tsStart + "-" + tsEnd + ": " + dAvailQty + "]";
	}

}
