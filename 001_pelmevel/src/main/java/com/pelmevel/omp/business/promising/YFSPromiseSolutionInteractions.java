package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Contains availability of the items for one node.
 */
public class YFSPromiseSolutionInteractions {

    private boolean emptyAssignment = false;
    private YFSPromiseHeader promiseHeader = null;
	
	private YDate oInitialDate;
    private boolean usedForProductDelivery = false;

    private YFSPromiseSrvcLine srvcLine;

    /**
     * This is a member variable that represents the interaction. It represents
     * a destination node, we have to calcualt the shipping or delivery date
     */
    private String node = null;

    /**
     * This is a member variable that represents the org code at this node. This is not validated
     */
    private String organizationCode = null;

    /**
     * This is a member variable that is the address to ship to.
     */
    private YFS_Person_Info shipToAddress = null;

	private String carrier = "";
	private String carrierServiceCode = "";

    /**
     * This is a member variable that represents the ordering of interactions.
     */
    private int interactionNo = 0;

    /**
     * This is a member variable. It represents the shipment date.
     */
    private YTimestamp shipDate = null;

    /**
     * This is a member variable. It represents the deliver date.
     */
    private YTimestamp deliverDate = null;

    /**
     * This is a member variable. It represents the earliest appointment date
     * to deliver the service item.
     */
    private YTimestamp apptStartTS = null;
    /**
     * This is a member variable. It represents the latest appointment date
     * to deliver the service item.
     */
    private YTimestamp apptEndTS = null;
    
    /**
     * This is a member variable that is the list of PromiseLineChoices
     * that detail how the destination node is served.
     */
    private List prodChoices = new ArrayList();

    /**
     * This is a member variable that represents the delivery method for the node.
     */
    private String deliveryMethod = null;

    /**
     * This is a member variable. The earliestRelevantDate represents the earliest
     * date that we can ship from the destination node to the ship to destination.
     */
    private YTimestamp earliestRelevantDate = null;

    /**
     * This is a member variable. The lastRelevantDate represents the last
     * date that we can ship from the destination node to the ship to destination.
     */
    private YTimestamp lastRelevantDate = null;

    /**
     * This is a member variable that represents the ItemGroup type of the items in this interaction
     */
    private String itemGroupCode = null;
    
	//By default groupID is empty
    private String groupID = "";

    private String levelOfService = "";
    
    /**
     * This is a member variable that represents if this interaction is schedulable. It allows us to know
     * if we should schedule this interaction
     */
    private boolean schedulable = true;

    /**
     * This method returns the variable initailDate
     * @return YDate
     */
    public YDate getInitialDate() {
        return oInitialDate;
    }

    /**
	 * @return the prodChoices
	 */
	public List getProdChoices() {
		return prodChoices;
	}
    
    /**
	 * @return shipDate
	 */
	public YTimestamp getShipDate() {
		return shipDate;
	}

	/**
	 * @return the shipToAddress
	 */
	public YFS_Person_Info getShipToAddress() {
		return shipToAddress;
	}
	/**
     * Sets the initial date.
     *
     * @param date
     */
    public void setInitialDate( YDate date ){
        oInitialDate = date;
    }

	/**
	 * This method adds the supplied production promise line choice to the list
     * of production linke choices available for this interaction.
     *
	 * @param prodChoice - YFSPromiseProdLineChoice object
	 *
	 */
	public void addToProdChoices(YFSPromiseProdLineChoice prodChoice) {
	    // The choice is kept in the list even when it ends in an empty assignment, so
	    // getProdChoices and the TotalHandlingUnits output still see it.
	    prodChoices.add(prodChoice);
		
		//This implies that we are not promising for the 
		//serice item. We are just getting the delivery method
		//for the Promise Header and we don't have information
		//about the service item. In that case return
        if(YFCUtils.equals(prodChoice.getKey(),""))
        {
            // Once set this flag is never cleared, and getXML then returns null for the whole
            // interaction.
            emptyAssignment = true;
            return;
        }

        // One non-schedulable line makes the whole interaction non-schedulable; nothing here sets
        // it back to true.
        if(prodChoice.getPromiseLine().isSchedulable() == false)
        	this.setSchedulable(false);
        
        YFSPromiseProdLine prodLine = (YFSPromiseProdLine) prodChoice.getPromiseLine();
        //Get least of earliestRelevantDate, and earliest shipDate of all the production interactions
        if(earliestRelevantDate == null || (prodLine.getShipStartTS() != null && earliestRelevantDate.after(prodLine.getShipStartTS())))
        {
        	// The low timestamp is treated as "no date" and never becomes the earliest date.
        	if(prodLine.getShipStartTS() != null && (!prodLine.getShipStartTS().equals(YTimestamp.getLowTimestamp())))
            earliestRelevantDate = prodLine.getShipStartTS();
        }                
        
        //Get least of earliestRelevantDate and deliveryStartTs of all production interactions
        if (earliestRelevantDate == null || (prodLine.getDeliveryStartTS() != null && earliestRelevantDate.after(prodLine.getDeliveryStartTS())))
        {
        	if(prodLine.getDeliveryStartTS()  != null && (!prodLine.getDeliveryStartTS().equals(YTimestamp.getLowTimestamp())))
            earliestRelevantDate = prodLine.getDeliveryStartTS();
        }

        //Get least of earliestRelevantDate and getAvailabilityTime of individual production line choice
        if(earliestRelevantDate == null || (prodChoice.getProductAvailabilityDate() != null && earliestRelevantDate.after(prodChoice.getProductAvailabilityDate())))
        {
            // The availability date is the only source here with no low-timestamp check.
            if(prodChoice.getProductAvailabilityDate() != null)
            earliestRelevantDate = prodChoice.getProductAvailabilityDate().getYTimestamp();
        }

        //Getting the earliest MinShipTS of all the production line choices
        if(earliestRelevantDate == null || (prodChoice.getMinShipTS() != null && earliestRelevantDate.after(prodChoice.getMinShipTS())))
        {
        	if(prodChoice.getMinShipTS() != null && (!prodChoice.getMinShipTS().equals(YTimestamp.getLowTimestamp())))
            earliestRelevantDate = prodChoice.getMinShipTS();
        }
        

        //Get the maximum of shipEndTs and lastRelevantDate
        if (lastRelevantDate == null ||  (prodLine.getShipEndTS() != null &&  lastRelevantDate.before(prodLine.getShipEndTS())))
        {
            if(prodLine.getShipEndTS() != null && (!prodLine.getShipEndTS().equals(YTimestamp.getHighTimestamp())))
            lastRelevantDate = prodLine.getShipEndTS();
        }

        //Get the maximum of DeliveryEndTS and lasRelevant date
        if (lastRelevantDate == null || (prodLine.getDeliveryEndTS() !=  null && lastRelevantDate.before(prodLine.getDeliveryEndTS())))
        {
            if(prodLine.getDeliveryEndTS() != null && (!prodLine.getDeliveryEndTS().equals(YTimestamp.getHighTimestamp())))
            	 lastRelevantDate = prodLine.getDeliveryEndTS();
        }

        //Get the maximum of minDeliveryTS and lastRelevantDate
        if ((lastRelevantDate == null || (!YFCCommon.isVoid(prodChoice.getMinDeliveryTS())) && lastRelevantDate.before(prodChoice.getMinDeliveryTS())))
        {
            if(prodChoice.getMinDeliveryTS() != null && (!prodChoice.getMinDeliveryTS().equals(YTimestamp.getLowTimestamp())))
            lastRelevantDate = prodChoice.getMinDeliveryTS();
        }

  }



	/**
	 * Sets the shipDate to the supplied YTimestamp value.
	 * @param shipDate - shipDate to set.
	 *
	 */
	public void setShipDate(YTimestamp shipDate) {
		this.shipDate = shipDate;
	}


	/**
	 * Sets the shipToAddress to the supplied YFS_Person_Info value.
	 * @param shipToAdd - YFS_Person_Info object to set.
	 */
	public void setShipToAddress(YFS_Person_Info shipToAdd) {
		this.shipToAddress = shipToAdd;
	}
    /**
     * This method returns the deliverDate
     * @return Returns the deliverDate.
     */
    public YTimestamp getDeliverDate() {
        return deliverDate;
    }
    /**
     * This method returns the interactionNo
     * @return Returns the interactionNo.
     */
    public int getInteractionNo() {
        return interactionNo;
    }
    /**
     * This method returns the variable node.
     * @return node
     */
    public String getNode() {
        return node;
    }
    /**
     * This method sets the supplied deliver data.
     * @param deliverDate
     */
    public void setDeliverDate(YTimestamp deliverDate) {
        this.deliverDate = deliverDate;
    }
    /**
     * This method sets the interaction Number.
     * @param interactionNo
     */
    public void setInteractionNo(int interactionNo) {
        this.interactionNo = interactionNo;
    }
    /**
     * This method sets the supplied node In the object.
     * @param node
     */
    public void setNode(String node) {
        this.node = node;
    }

    /**
     * This method returns the organizationCode at this node
     * @return organizationCode
     */
    public String getOrganizationCode() {
        return organizationCode;
    }
    /**
     * This method sets the supplied organizationCode In the object.
     * @param organizationCode
     */
    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    /**
     * This method is used to return the delivery indicator.
     * @return true if this interaction is used for product delivery.
     */

    public boolean isUsedForProductDelivery()
    {
        return usedForProductDelivery;
    }

    /**
     * This method returns the service line on which this delivery promise was
     * made.
     * @return the service line on which the promise was made.
     */
    public YFSPromiseSrvcLine getSrvcLine()
    {
        return srvcLine;
    }

    /**
     * This method lets us set the indicator that identifies if this is an
     * interaction used to figure out the delivery date
     *
     * @param b - boolean variable
     */
    public void setUsedForProductDelivery( boolean b )
    {
        usedForProductDelivery = b;
    }

    /**
     * This method lets us set the service line on which this delivery promise
     * was made.
     * @param s - YFSPromiseSrvcLine object
     */
    public void setSrvcLine(YFSPromiseSrvcLine s)
    {
        srvcLine = s;
    }


    /**
     * This method returns the XML representation of the objec.
     *
     * @param doc - YFCDocument object.
     * @return returns an YFCElement object that represents the XML.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template )
    {
    	return getXML( doc, template, "Interaction" );
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName )
    {
    	// An interaction built only to carry a delivery method for the header produces no element.
    	if(emptyAssignment)
            return null;

        YFCElement retVal = doc.createElement(elementName);
        getMyXML(retVal, template);
        
        // With no template, every section is written; with a template, only the child sections it
        // names are written.
        if( template == null ){
        	getPersonInfoShipToXML(retVal, null);
        	getNonWorkingDaysXML(retVal, null);
        }
        
        else{
        	if( template.getChildElement("PersonInfoShipTo") != null )
        	getPersonInfoShipToXML(retVal,template.getChildElement("PersonInfoShipTo"));
        	if( template.getChildElement("NonWorkingDays") != null )
        	getNonWorkingDaysXML(retVal,template.getChildElement("NonWorkingDays"));
        }
        return retVal;
    }
    
    protected void getMyXML( YFCElement retVal, YFCElement template )
    {
    	writeXML(retVal,null, template);
    }
    
    protected void getPersonInfoShipToXML(YFCElement retVal, YFCElement template )
    {
    	if(getShipToAddress() == null)
    		return;
    	
    	YFCElement child = getShipToAddress().getXML(retVal.getOwnerDocument(), template,"PersonInfoShipTo");
    	retVal.appendChild(child);
    }
    
    protected void getNonWorkingDaysXML(YFCElement retVal, YFCElement template )
    {
    	// Non-working days are written only for PROD lines, or for other lines when the header
    	// asks for multiple service slots.
    	if( !YFCUtils.equals(getItemGroupCode(),"PROD") && !getPromiseHeader().isReturnMultipleSrvcSlots() ) // Only need to populate for PROD lines or when multiple service slots are returned
    		return;

    	YFSPromiseNode node = getPromiseHeader().getPromiseNode(getNode());
    	if( node == null )
    		return;

    	// Without a shipping calendar on the node, no NonWorkingDays element is written, not even
    	// an empty one.
    	YFS_Calendar calendar = node.getNodeObject().getShippingCalendar();
    	if( calendar == null )
    		return;

    	// The list element is added before the dates are checked, so it can end up empty when
    	// there are no relevant dates or every day is working.
    	YFCElement listChild = retVal.getOwnerDocument().createElement("NonWorkingDays");
    	retVal.appendChild(listChild);
    	YFCElement nonWorkingDayTemplate = null;

    	if( template != null )
	    	nonWorkingDayTemplate = template.getChildElement("NonWorkingDay");
    	
    	//Start populating from the earliest delivery date
    	YDate leastDeliveryDate = getLeastDeliveryStartDate();
    	//if there exists earliest relevant date and last relevant date
    	if( getEarliestRelevantDate() != null && getLastRelevantDate() != null ){
    		// The walk starts at the earlier of the service delivery start and the earliest
    		// relevant date, and ends at the last relevant date as shifted by -1 in
    		// getLastRelevantDate.
    		YDate startDate = leastDeliveryDate.before(getEarliestRelevantDate().getYDate())? leastDeliveryDate : getEarliestRelevantDate().getYDate();
    		
    		YDate endDate = getLastRelevantDate().getYDate();
    		YFCDateCache cache = getPromiseHeader().getDateCache(); 
    		// The loop is inclusive at both ends and steps one day at a time through the header's
    		// date cache.
    		for( ; startDate.lte(endDate); startDate = cache.getDate(startDate,1) ){
        		boolean workingDay = false;
        		
        		// For production Line check against Calendar
    	    	if( YFCUtils.equals(getItemGroupCode(),"PROD") )
    	    		//check if the particular date is a non-working date as per calendar
    	    		 workingDay = calendar.isDayWorking(startDate);
    	    	else // if it is a service line check if any of the resources are working
    	    		 workingDay = this.isAnyResourceWorking(startDate);
    	    		
    	    	// With a template that has no NonWorkingDay child, days are checked but none are
    	    	// written.
    	    	if( !workingDay && (template == null || nonWorkingDayTemplate != null) ){
    	    		YFCElement child = retVal.getOwnerDocument().createElement("NonWorkingDay");
    	    		if( nonWorkingDayTemplate == null || nonWorkingDayTemplate.hasAttribute("Date") )
    	    		child.setAttribute("Date", startDate);
    	    		listChild.appendChild(child);
    	    	}
    	    	
        	}
    	}
    }
   /**
    * This method returns the least of all delivery Start Date from a list of Appoitnments 
    * @return the least delivery start date, or the high date if there is none
    */
    private YDate getLeastDeliveryStartDate(){

 		YDate oLeastDate = YDate.getHighDate();

	 	YDate oTempDate;

	 	// The header's service line collection is copied into a new list before it is walked.
	 	List oPromiseServLineList = new ArrayList(this.getPromiseHeader().getColPromiseSrvcLine());

	 	if (oPromiseServLineList.size() > 0) {
		 	Iterator itr = oPromiseServLineList.iterator();
    
		 	while (itr.hasNext()) {
			 	YFSPromiseLine oPromiseServLine = (YFSPromiseLine) itr.next();
			 	if (!YFCCommon.isVoid(oPromiseServLine.getDeliveryStartTS())) {
			    	oTempDate = oPromiseServLine.getDeliveryStartTS().getYDate();
			    		if (oTempDate.before(oLeastDate)) {
				    	oLeastDate = oTempDate;
			    		}
			 	}
		 	}
	 	}

 		return oLeastDate;
 	}
   	/**
   	 * This method checks if any of the resources in a resource pool are available
   	 * for the given date. 
   	 * 
   	 * @param date
   	 * @return true if any resource pool is working on the date
   	 */
   	private boolean isAnyResourceWorking( YDate date ){
  		// This needs a service line whose extension holds a YFSPromiseSrvcItem, so it can only run
  		// for interactions that have one set.
  		YFSPromiseSrvcItem oItem = (YFSPromiseSrvcItem) this.getSrvcLine().getPromiseLineExtension().getPromiseItem();
		Collection resPool = oItem.getColResourcePools();
		Iterator itr = resPool.iterator();
		YFSPromiseResourcePool res = null;

		while (itr.hasNext())
		{
			res = (YFSPromiseResourcePool) itr.next();

			//	A resource pool without a calendar counts as working

			if ( res.getResourcePool().getResourceCalendar() == null 
				|| res.getResourcePool().getResourceCalendar().isDayWorking( date ) )
			{
				return true;
			}
			
		}

		// With no resource pools at all, every date is a non-working day.
		return false;
  	}

    /**
     * This is used to write the XML components.
     * @param element - YFCElement to be used to write in the contents.
     * @param groupName - The name for the node.
     * @param template - Template element that selects the attributes to write.
     */
    private void writeXML(YFCElement element, String groupName, YFCElement template){

    	boolean includeAll = false;
    	
    	// A null template or one with no attributes writes every attribute; otherwise only the
    	// attributes the template names are written.
    	Map attributes = (template == null) ? null : template.getAttributes();
    	
    	if(attributes == null || attributes.size() == 0 ){
    		includeAll = true;
    	}

    	if(includeAll || template.hasAttribute("Node"))
        element.setAttribute("Node",node);
        
        if(includeAll || template.hasAttribute("InteractionNo"))
        element.setAttribute("InteractionNo", interactionNo);
        
        if(includeAll || template.hasAttribute("ItemGroupCode"))
        element.setAttribute("ItemGroupCode",itemGroupCode);
        
        if(includeAll || template.hasAttribute("Schedulable"))
        element.setAttribute("Schedulable",schedulable);
        
        if(includeAll || template.hasAttribute("OrganizationCode"))
        element.setAttribute("OrganizationCode",organizationCode);

        // Delivery, ship and carrier attributes belong only to PROD interactions.
        if (YFCUtils.equals(this.getItemGroupCode(), "PROD"))
        {
        	if(includeAll || template.hasAttribute("DeliveryMethod"))
            element.setAttribute("DeliveryMethod", deliveryMethod);
            
            if(includeAll || template.hasAttribute("DeliveryDate"))
            element.setAttribute("DeliveryDate",deliverDate);
            
            if(includeAll || template.hasAttribute("ShipDate"))
            element.setAttribute("ShipDate",shipDate);
            
            if(includeAll || template.hasAttribute("IsDelivery"))
            element.setAttribute("IsDelivery",usedForProductDelivery);

			if (includeAll ||
				//check for specified attributes	
				template.hasAttribute("Carrier"))
			element.setAttribute("Carrier",carrier);

			if (includeAll ||
				//check for specified attributes			
				template.hasAttribute("CarrierServiceCode"))
			element.setAttribute("CarrierServiceCode",carrierServiceCode);

			if (includeAll || 
				//check for specified attributes
				template.hasAttribute("LevelOfService"))
			element.setAttribute("LevelOfService",levelOfService);
        }

        if (includeAll || template.hasAttribute("EarliestDate"))
        element.setAttribute("EarliestDate",earliestRelevantDate);
        
        if (includeAll || template.hasAttribute("LastDate"))
        {
            if(lastRelevantDate != null){
            	// LastDate goes out shifted by -1, the same value getLastRelevantDate returns,
            	// while EarliestDate goes out as stored.
            	element.setAttribute("LastDate",YTimestamp.newTimestamp(lastRelevantDate,-1));
            }else{
            	element.setAttribute("LastDate","");
            }   
        }
        
        // Appointment times are written only when a service line is set.
        if (srvcLine != null)
        {
        	if(includeAll || template.hasAttribute("ApptStartTimestamp"))
            element.setAttribute("ApptStartTimestamp",apptStartTS);
            
            if(includeAll || template.hasAttribute("ApptEndTimestamp"))
            element.setAttribute("ApptEndTimestamp",apptEndTS);
        }

        if (includeAll || template.hasAttribute("TotalHandlingUnits"))
        {
            if (this.getProdChoices().size() == 0)
            {
                element.setQtyAttribute("TotalHandlingUnits", 0d);
            }
            else
            {
                // Only the first choice's shipment gives the handling units; when that shipment is
                // void the attribute is left off.
                YFSPromiseProdLineChoice choice = (YFSPromiseProdLineChoice) this.getProdChoices().get(0);
                YFSPromiseShipment promiseShipment = choice.getPromiseShipment();
                if(!YFCCommon.isVoid(promiseShipment)){
                	element.setAttribute("TotalHandlingUnits", promiseShipment.getHandling_Units());
                }
                   
            }
        }
        
        
    }

	/**
	 * @return Returns the deliveryMethod.
	 */
	public String getDeliveryMethod() {
		return deliveryMethod;
	}

	/**
	 * @return Returns the earliestRelevantDate.
	 */
	public YTimestamp getEarliestRelevantDate() {
		return earliestRelevantDate;
	}

	/**
	 * @return Returns the itemGroupCode.
	 */
	public String getItemGroupCode() {
		return itemGroupCode;
	}

	/**
	 * @return Returns the lastRelevantDate, shifted by -1.
	 */
	public YTimestamp getLastRelevantDate() {
		// The stored value is kept as set and only the returned copy is shifted, so setting it and
		// then getting it does not return the same value.
		if(lastRelevantDate!=null)
			return YTimestamp.newTimestamp(lastRelevantDate,-1);
		else
			return lastRelevantDate;
	}

	/**
	 * @return Returns the schedulable. This variable tells us if
	    the interaction/logical node is a schedulable one.
	 *
	 */
	public boolean isSchedulable() {
		return schedulable;
	}

	/**
	 * @param deliveryMethod The deliveryMethod to set.
	 */
	public void setDeliveryMethod(String deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	/**
	 * @param earliestRelevantDate The earliestRelevantDate to set.
	 */
	public void setEarliestRelevantDate(YTimestamp earliestRelevantDate) {
		this.earliestRelevantDate = earliestRelevantDate;
	}

	/**
	 * @param itemGroupCode The itemGroupCode to set.
	 */
	public void setItemGroupCode(String itemGroupCode) {
		this.itemGroupCode = itemGroupCode;
	}

	/**
	 * @param lastRelevantDate The lastRelevantDate to set.
	 */
	public void setLastRelevantDate(YTimestamp lastRelevantDate) {
		this.lastRelevantDate = lastRelevantDate;
	}

	/**
	 * @param schedulable The schedulable to set.
	 * This tells us whether the interaction/logical node is schedulable.
	 * All service items belonging to that logical node need to be schedulable
	 */
	public void setSchedulable(boolean schedulable) {
		this.schedulable = schedulable;
	}

	/**
	 * @return Returns the apptEndTS.
	 */
	public YTimestamp getApptEndTS() {
		return apptEndTS;
	}
	/**
	 * @return Returns the apptStartTS.
	 */
	public YTimestamp getApptStartTS() {
		return apptStartTS;
	}
	/**
	 * @param apptEndTS The apptEndTS to set.
	 */
	public void setApptEndTS(YTimestamp apptEndTS) {
		this.apptEndTS = apptEndTS;
	}
	/**
	 * @param apptStartTS The apptStartTS to set.
	 */
	public void setApptStartTS(YTimestamp apptStartTS) {
		this.apptStartTS = apptStartTS;
	}
	
	/**
	 * @return Returns the promiseHeader.
	 */
	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}
	/**
	 * @param promiseHeader The promiseHeader to set.
	 */
	public void setPromiseHeader(YFSPromiseHeader promiseHeader) {
		this.promiseHeader = promiseHeader;
	}

	/**
	 * @return Returns the emptyAssignment.
	 */
	public boolean isEmptyAssignment() {
		return emptyAssignment;
	}

	public String getCarrier() { return carrier; }
	public String getCarrierServiceCode() { return carrierServiceCode; }

	public void setCarrier(String carrier2) { carrier = carrier2;	}
	public void setCarrierServiceCode(String serviceCode) { carrierServiceCode = serviceCode; }

	public void setLevelOfService(String serviceLevel) { levelOfService = serviceLevel; }
	public String getLevelOfService() { return levelOfService; }

	public String getGroupID() { return groupID; }
	public void setGroupID(String groupID) { this.groupID = groupID; }
}
