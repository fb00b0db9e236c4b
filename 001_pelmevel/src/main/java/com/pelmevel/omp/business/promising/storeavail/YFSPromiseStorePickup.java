/*
 * Represents one quantity that can be picked up at a store node, built from a saved product choice
 * and the kind of sourcing it came from. The four-argument constructor derives the pickup date,
 * source node and flags from that sourcing kind, using the pickup node's receiving and shipping
 * calendars for the date arithmetic. getXML later writes these values as a Pickup element filtered
 * by a template's attributes. The choice must be set before getXML or getQtyAssigned, since both
 * read its quantity.
 */
package com.pelmevel.omp.business.promising.storeavail;

import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

public class YFSPromiseStorePickup {

	private YTimestamp pickupDate = null;

	/**
	 * Stays empty for in-store stock, because only the procured kinds set a source node.
	 */
	private String procureFromNode = "";

	private boolean expedited = false;

	private boolean backordered = false;

	private boolean specialOrder = false;

	/**
	 * Null after the no-argument constructor until setChoice is called.
	 */
	private YFSPromiseSavedProdChoice oChoice = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseStorePickup.class);

	public YFSPromiseStorePickup() {
	}

	/**
	 * In-store stock starts from the choice's ship date; every other kind starts from its delivery
	 * date and records the choice's node as the procurement source. An unrecognised sProcessingFor
	 * leaves the pickup date null and all flags false.
	 */
	public YFSPromiseStorePickup(YFSContext oEnv,	YFSPromiseSavedProdChoice oChoice, String sNode,String sProcessingFor) {
		setChoice(oChoice);
		if (YFCCommon.equals("IN_STORE", sProcessingFor))
			setPickupDate(getPickupDateAtNode(oEnv, oChoice.getShipDate(),sNode,sProcessingFor));
		else if (YFCCommon.equals("STANDARD_PROCUREMENT", sProcessingFor)) {
			setPickupDate(getPickupDateAtNode(oEnv, oChoice.getDeliveryDate(),sNode,sProcessingFor));
			setProcureFromNode(oChoice.getNodeKey());
		} else if (YFCCommon.equals("EXPEDITED_PROCUREMENT", sProcessingFor)) {
			setPickupDate(getPickupDateAtNode(oEnv, oChoice.getDeliveryDate(),sNode,sProcessingFor));
			setProcureFromNode(oChoice.getNodeKey());
			setExpedited(true);
		} else if (YFCCommon.equals("SPECIAL_ORDER", sProcessingFor)) {
			setPickupDate(getPickupDateAtNode(oEnv, oChoice.getDeliveryDate(),sNode,sProcessingFor));
			setProcureFromNode(oChoice.getNodeKey());
			setSpecialOrder(true);
		} else if (YFCCommon.equals("BACKORDER", sProcessingFor)) {
			setPickupDate(getPickupDateAtNode(oEnv, oChoice.getDeliveryDate(),sNode,sProcessingFor));
			setProcureFromNode(oChoice.getNodeKey());
			setBackordered(true);
		}
	}

	/**
	 * sNode is the pickup node, whose calendars and processing time apply, not the node the stock
	 * comes from.
	 */
	private YTimestamp getPickupDateAtNode(YFSContext oEnv,	YTimestamp tsInDateTime,String sNode,String sProcessingFor) {
		YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,sNode);
		YTimestamp tsPickupDate = YTimestamp.newTimestamp(tsInDateTime);
		// Procured stock must first be received at the pickup node; in-store stock skips this
		// step.
		if (!YFCCommon.equals("IN_STORE", sProcessingFor))
			if (oNode.getReceivingCalendar() != null)
				tsPickupDate = oNode.getReceivingCalendar().getTSAddingBusinessHours(tsPickupDate, (long) oNode.getReceipt_Processing_Time(),false);
			else
				tsPickupDate = YTimestamp.newTimestamp(tsPickupDate,(long) (oNode.getReceipt_Processing_Time() * 3600.0));
		// Whatever the kind, the date then moves to the next working time of the shipping calendar
		// when the node has one.
		if (oNode.getShippingCalendar() != null)
			tsPickupDate = oNode.getShippingCalendar().getNextWorkingTS(tsPickupDate,false);
		return tsPickupDate;
	}

	public void getXML(YFCElement retVal, YFCElement template) {
		// A missing template, or one with no attributes, means every attribute is written.
		boolean includeAll = false;
		Map attrMap = template == null ? null : template.getAttributes();
		if (attrMap == null || attrMap.size() == 0)
			includeAll = true;
		YFCElement ePickup= retVal.getOwnerDocument().createElement("Pickup");

		if (includeAll || template.hasAttribute("Quantity"))
			ePickup.setQtyAttribute("Quantity", oChoice
					.getQtyAssigned());

		if (includeAll || template.hasAttribute("PickupDate"))
			ePickup.setAttribute("PickupDate", getPickupDate());

		if (includeAll || template.hasAttribute("ProcureFromNode"))
			ePickup.setAttribute("ProcureFromNode", getProcureFromNode());

		if (includeAll || template.hasAttribute("Expedited"))
			ePickup.setAttribute("Expedited", isExpedited());

		if (includeAll || template.hasAttribute("Backordered"))
			ePickup.setAttribute("Backordered", isBackordered());

		if (includeAll || template.hasAttribute("SpecialOrder"))
			ePickup.setAttribute("SpecialOrder", isSpecialOrder());
		// Each call appends one Pickup element to retVal, so calling it twice yields two.
		retVal.appendChild(ePickup);
	}

	public boolean isBackordered() {
		return backordered;
	}

	public boolean isExpedited() {
		return expedited;
	}

	public YTimestamp getPickupDate() {
		return pickupDate;
	}

	public String getProcureFromNode() {
		return procureFromNode;
	}

	/**
	 * Delegates to the choice, so it throws NullPointerException if no choice was set.
	 */
	public double getQtyAssigned() {
		return oChoice.getQtyAssigned();
	}

	public boolean isSpecialOrder() {
		return specialOrder;
	}

	public void setBackordered(boolean flag) {
		backordered = flag;
	}

	public void setExpedited(boolean flag) {
		expedited = flag;
	}

	public void setPickupDate(YTimestamp date) {
		pickupDate = date;
	}

	public void setProcureFromNode(String value) {
		procureFromNode = value;
	}

	public void setSpecialOrder(boolean flag) {
		specialOrder = flag;
	}

	public YFSPromiseSavedProdChoice getChoice() {
		return oChoice;
	}

	public void setChoice(YFSPromiseSavedProdChoice choice) {
		oChoice = choice;
	}
}
