/*
 * Records one service-line assignment as a saved promise choice and exposes it through the
 * saved-choice interface. save keeps only the assignment. Every getter reads through that
 * assignment, mostly via its promise line, so save must run before any other method. getXML emits
 * an Assignment element whose attributes are filtered by the template. It also looks up the ship
 * node to decide whether it is external, and it can add an optional ShipNode child.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class YFSPromiseSavedSrvcChoice implements YFSPromiseSavedChoice
{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseSavedSrvcChoice.class);

	private int interactionNo;
	private YFSPromiseSrvcLineChoice promiseLineAssignment;

	/**
	 * The solution argument is not kept; only the assignment is stored, replacing any earlier one.
	 */
	public void save
	(
		YFSPromiseSolution solution,
		YFSPromiseSrvcLineChoice oAssignment
	)
	{
		this.promiseLineAssignment = oAssignment;
		
	}
	
	public YFSPromiseSrvcLineChoice getPromiseLineChoice() {
		return this.promiseLineAssignment;
	}
	public String toString()
	{
		String x = "Assignment was: "+promiseLineAssignment.getKey();
		return x;
	}
	/**
	 * Returns the saved choice as an "Assignment" element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "Assignment");
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement retVal = doc.createElement(elementName);
		getMyXML(retVal, template);
		return retVal;
	}

	public void getMyXML(YFCElement retVal, YFCElement template) {
			writeXML(retVal, null, template);
	}

	private void writeXML(YFCElement element, String groupName,
			YFCElement template) {

		// A null template or one with no attributes selects every attribute below.
		boolean includeAll = false;
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0)
			includeAll = true;

		if (includeAll || template.hasAttribute("ShipNode"))
			element.setAttribute("ShipNode", promiseLineAssignment.getNodeKey());
		// With no assignment key, only ShipNode is written; every later attribute and the ShipNode
		// child are skipped.
		if (YFCUtils.isVoid(promiseLineAssignment.getKey()))
			return;
		
		if (includeAll || template.hasAttribute("ExternalNode"))
		{
			YFSContext oEnv = promiseLineAssignment.getPromiseLine().getPromiseHeader().getContext();
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, promiseLineAssignment.getNodeKey());
			String sOrgCode = promiseLineAssignment.getPromiseLine().getPromiseHeader().getOrganizationCode();
			// ExternalNode is N when the ship node's owner equals the promise header's
			// organization code and Y otherwise; for example, a node owned by another organization
			// gives Y.
			if( YFCUtils.equals(oShipNode.getOwner_Key(),sOrgCode) )
				element.setAttribute("ExternalNode", "N" );
			else
				element.setAttribute("ExternalNode", "Y" );
		}
		
		if (includeAll || template.hasAttribute("ApptStartTimestamp"))
			element.setAttribute("ApptStartTimestamp", promiseLineAssignment.getStartTimeStamp());
		if (includeAll || template.hasAttribute("ApptEndTimestamp"))
			element.setAttribute("ApptEndTimestamp", promiseLineAssignment.getEndTimeStamp());
		
		// ApptDate comes from the resource pool date, while StartTime and EndTime are the
		// assignment's times of day.
		if( includeAll || template.hasAttribute("ApptDate") )
			element.setAttribute("ApptDate", promiseLineAssignment.getResourcePoolDate());
		if( includeAll || template.hasAttribute("StartTime") )
			element.setAttribute("StartTime", getStartTime());
		if( includeAll || template.hasAttribute("EndTime") )
			element.setAttribute("EndTime", getEndTime());
		
		if(includeAll || template.hasAttribute("TimeZone"))
			element.setAttribute("TimeZone", promiseLineAssignment.getResourcePool().getTimezone());	
		// InteractionNo stays 0 unless setInteractionNo has been called.
		if (includeAll || template.hasAttribute("InteractionNo"))
			element.setAttribute("InteractionNo", interactionNo);
		
		// Integer.MAX_VALUE means no priority is set
		if (includeAll || template.hasAttribute("NodePriority"))
			if( promiseLineAssignment.getPriority() != Integer.MAX_VALUE ) 
				element.setAttribute("NodePriority", promiseLineAssignment.getPriority());
			else
				element.setAttribute("NodePriority", "");
				
		// The ShipNode child is added only when a template is given and contains a ShipNode
		// element, so untemplated output never includes node details; a node the factory does not
		// return adds nothing.
		if (template != null) {
			YFSContext oEnv = promiseLineAssignment.getPromiseLine().getPromiseHeader().getContext();
			YFCElement shipNodeTemplate = template.getChildElement("ShipNode");
			YFCDocument doc = element.getOwnerDocument();
			String shipNodeKey = getNodeKey();
			if (shipNodeTemplate != null && shipNodeKey != null && oEnv != null && doc != null) {
				YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);
				if (shipNodeXML != null)
					element.appendChild(shipNodeXML);
			}
		}
	}
	
	public YTimestamp getStartDeliveryTS() { return promiseLineAssignment.getStartTimeStamp(); }
	public YTimestamp getEndDeliveryTS() { return promiseLineAssignment.getEndTimeStamp(); }
	public YTime getStartTime() { return promiseLineAssignment.getStartTime(); }
	public YTime getEndTime() { return promiseLineAssignment.getEndTime(); }
	
	public void setInteractionNo(int i)	{ interactionNo = i; }
	public int getInteractionNo() { return interactionNo; }

	public String getNodeKey() { return promiseLineAssignment.getNodeKey(); }
	public String getOrganizationCode() { return promiseLineAssignment.getOrganization_Code(); }
	/**
	 * The deliver start and ship start both return the appointment start timestamp.
	 */
	public YTimestamp getDeliverStartTS() { return getStartDeliveryTS(); }
	public YTimestamp getShipStartTS() { return getStartDeliveryTS(); }
	public String getAssignmentKey() { return promiseLineAssignment.getKey(); }
	/**
	 * The quantity is the promise line's total required quantity, not a per-assignment figure;
	 * getActualChoiceQty returns this same value.
	 */
	public double getQtyAssigned() { return promiseLineAssignment.getPromiseLine().getTotalRequiredQty(); }


    private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc, YFCElement shipNodeTemplate, String shipNodeKey)
	{
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
		if( oShipNode != null )
			return oShipNode.getXML(doc, shipNodeTemplate);
		else
			return null;
	}
	
	/**
	 * Each call returns a new empty list, so this choice never reports supporting choices.
	 */
	public Collection<YFSPromiseSavedChoiceProxy> getAllSupportingChoicesOfSavedChoice()
	{
		cat.debug("default implementation: returns empty ArrayList");
		return new ArrayList<YFSPromiseSavedChoiceProxy>();
	}
	
	public double getActualChoiceQty()
	{
		return getQtyAssigned();
	}
	
	/**
	 * Item, product class, unit, delivery method, line id and bundle flag are all read straight
	 * from the assignment's promise line.
	 */
	public String getItemID()
	{
		return promiseLineAssignment.getPromiseLine().getItem_Id();
	}
	
	public String getProductClass()
	{
		return promiseLineAssignment.getPromiseLine().getProduct_Class();
	}
	
	public String getUOM()
	{
		return promiseLineAssignment.getPromiseLine().getUom();
	}
	
	public String getPromiseLineDeliveryMethod()
	{
		return promiseLineAssignment.getPromiseLine().getDeliveryMethod();
	}
	
	public String getPromiseLineLineId()
	{
		return promiseLineAssignment.getPromiseLine().getLineId();
	}
	
	public boolean isBundleParent()
	{
		return promiseLineAssignment.getPromiseLine().isBundleParent();
	}
	
}
