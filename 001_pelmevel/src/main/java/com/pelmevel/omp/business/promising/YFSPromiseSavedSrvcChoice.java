/*
 * Keeps the service-line choice that a promise run saved for one line and writes it out as an XML
 * element. save stores the choice, and nearly every getter reads through that stored choice, so
 * save must run first. getXML creates an element named by the caller, "Assignment" by default, and
 * fills it through writeXML. writeXML writes each attribute when the template is null or has no
 * attributes, or otherwise only when the template names that attribute. The interaction number is
 * separate state that the caller sets and that is only echoed into the XML.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class YFSPromiseSavedSrvcChoice implements com.pelmevel.omp.business.promising.YFSPromiseSavedChoice
{
	// The assignment
	private YFSPromiseSrvcLineChoice promiseLineAssignment;
	
	/**
	 * Stays 0 until setInteractionNo is called; it is read only by getInteractionNo and the
	 * InteractionNo attribute.
	 */
	private int interactionNo;
	
	public YFSPromiseSavedSrvcChoice() {}

	/**
	 * Only the assignment is kept, replacing any earlier one; the solution argument is not stored.
	 */
	public void save(YFSPromiseSolution oProductSolution, YFSPromiseSrvcLineChoice oAssignment)
	{
		 promiseLineAssignment = oAssignment;
	}
	
	public YFSPromiseSrvcLineChoice getPromiseLineChoice()
	{
		return promiseLineAssignment;
	}

	
	public String toString() 
	{

		String x = "Assignment was: " + promiseLineAssignment.getKey() ;
			
			return x;
	}
	
	
	public YFCElement getXML(YFCDocument oDoc, YFCElement sTemplate)
	{
	   return getXML(oDoc, sTemplate, "Assignment");
	}

   /**
    * The new element is made from oDoc with the caller's name; the caller decides where to place
    * the returned element.
    */
   public YFCElement getXML(YFCDocument oDoc, YFCElement sTemplate, String sAEName)
   {
	   YFCElement retVal = oDoc.createElement(sAEName);
      getMyXML(retVal, sTemplate );
      return retVal;
   }
	
   public void getMyXML(YFCElement retVal, YFCElement sTemplate)
   {
	   writeXML(retVal, null, sTemplate);
   }
   
   	private void writeXML(YFCElement element, String sGroupName, YFCElement sTemplate)
    {
	   boolean bFullKitOnly = false;
	   
	   // An absent or empty template turns on full output, so every attribute below is written.
	   // With a template such as ShipNode="" ApptDate="", only ShipNode is written, plus ApptDate
	   // when the key is non-void.
	   Map amap = sTemplate == null ? null : sTemplate.getAttributes();
	   if (amap == null || amap.size() == 0)
		   bFullKitOnly = true;

	   
	   // ShipNode is written before the key check, so a choice with a void key yields an element
	   // holding only the node key.
	   if (bFullKitOnly || (sTemplate.hasAttribute("ShipNode") == true))
                element.setAttribute("ShipNode", promiseLineAssignment.getNodeKey());
		if (YFCUtils.isVoid(promiseLineAssignment.getKey()))
			return;

		// Determine whether the node is external
		if (bFullKitOnly || (sTemplate.hasAttribute("ExternalNode") == true)) {
			// The context and organization come from the header of the promise line that owns this
			// choice; the factory loads the ship node record by the choice's node key.
			YFSContext oEnv = promiseLineAssignment.getPromiseLine().getPromiseHeader().getContext();
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, promiseLineAssignment.getNodeKey());
			String sOrgCode = promiseLineAssignment.getPromiseLine().getPromiseHeader().getOrganizationCode();
			// A node is internal only when its owner key equals the header's organization code;
			// any other owner marks it external.
			if (YFCUtils.equals(oShipNode.getOwner_Key(), sOrgCode))
				element.setAttribute("ExternalNode", "N");	// Internal node
			else
				element.setAttribute("ExternalNode", "Y");	// External node
		}
		
        if (bFullKitOnly || (sTemplate.hasAttribute("ApptStartTimestamp") == true))
                element.setAttribute("ApptStartTimestamp", promiseLineAssignment.getStartTimeStamp());
        if (bFullKitOnly || (sTemplate.hasAttribute("ApptEndTimestamp") == true))
                element.setAttribute("ApptEndTimestamp", promiseLineAssignment.getEndTimeStamp());
        if (bFullKitOnly || (sTemplate.hasAttribute("ApptDate") == true))
                element.setAttribute("ApptDate", promiseLineAssignment.getResourcePoolDate()); 
        if (bFullKitOnly || ((bFullKitOnly || sTemplate.hasAttribute("StartTime") == true)))
                element.setAttribute("StartTime", getStartTime());
        if (bFullKitOnly || (sTemplate.hasAttribute("EndTime") == true))
                element.setAttribute("EndTime", getEndTime());
        if (bFullKitOnly || (sTemplate.hasAttribute("TimeZone") == true))
                element.setAttribute("TimeZone", promiseLineAssignment.getResourcePool().getTimezone());
        if (bFullKitOnly || (sTemplate.hasAttribute("InteractionNo") == true))
                element.setAttribute("InteractionNo", interactionNo);
        
        // an unset priority (Integer.MAX_VALUE) is written as empty
		if ((bFullKitOnly || sTemplate.hasAttribute("NodePriority"))) {
			if (promiseLineAssignment.getPriority() != 2.147483647E09)
				element.setAttribute("NodePriority", promiseLineAssignment.getPriority());
			else
				element.setAttribute("NodePriority", "");
		}
    }
	/**
	 * The delivery start and end are the choice's own start and end timestamps; getDeliverStartTS
	 * and getShipStartTS both return this same start value.
	 */
	public YTimestamp getStartDeliveryTS()
	{
		return this.promiseLineAssignment.getStartTimeStamp();
	}
	public YTimestamp getEndDeliveryTS()
	{
		return this.promiseLineAssignment.getEndTimeStamp();
	}

	public YTime getStartTime()
	{
		return promiseLineAssignment.getStartTime();
	}
	public YTime getEndTime()
	{
		return promiseLineAssignment.getEndTime();
	}
	public void setInteractionNo(int interactionNumber)
	{
		interactionNo = interactionNumber;
	}
	public int getInteractionNo()
	{
		return interactionNo;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.promising.YFSPromiseSavedChoice#getNodeKey()
	 */
	public String getNodeKey()
	{
		return this.promiseLineAssignment.getNodeKey();
	}
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.promising.YFSPromiseSavedChoice#getOrganizationCode()
	 */
	public String getOrganizationCode()
	{
		return this.promiseLineAssignment.getOrganization_Code();
	}

	public YTimestamp getDeliverStartTS() {
		return this.getStartDeliveryTS();
	}

	public YTimestamp getShipStartTS() {
		return this.getStartDeliveryTS();
	}

	public String getAssignmentKey() {
		return this.promiseLineAssignment.getKey();
	}

	/**
	 * The quantity is the promise line's total required quantity, not an amount held on the
	 * choice.
	 */
	public double getQtyAssigned() {
		return this.promiseLineAssignment.getPromiseLine().getTotalRequiredQty();
	}
}
