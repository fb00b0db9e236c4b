package com.pelmevel.omp.business.promising;

/**
 * Order line view used by product promising; YFSPromiseProdItem reads tags, ship window, min ship
 * by date and item flags from it.
 */
public interface YFSPromiseProdLine extends YFSPromiseLine {

	// Return the scac for this order line.
	public String getScac() ;

	// Return the carrier_service_code for this order line.
	public String getCarrier_Service_Code() ;
	
	// Determines if lot tracking is allowed for this order line.
	public boolean isTagControlled() ;

	//***this method should return null if !isLotControled
	public com.pelmevel.shared.dbi.YFS_Inventory_Tag getTagAttributeRequest() ;  

	// Defines on which day Reservation has to be made
	public com.pelmevel.yfc.date.YDate getReservationDate() ;

	// Returns the ratio to parent.
	public double getRatioToParent() ;

	// Gets the ship start date for the order line.
	public com.pelmevel.yfc.date.YTimestamp getShipStartTS() ;

	// Gets the ship end date for the order line.
	public com.pelmevel.yfc.date.YTimestamp getShipEndTS() ;

	// Determines if procurement is allowed for an order line.
	public boolean isProcurementAllowed() ;

	//checks if segment change is allowed on this order line
	public boolean isSegmentChangeAllowed() ;
	
	// checks if work order creation is allowed for this order line.
	public boolean isWorkOrderCreationAllowed() ;

	//checks if substitution is allowed on this order line
	public boolean isSubstitutionAllowed() ;
	
	//returns whether forwarding is allowed for this line.
	public boolean isForwardingAllowed() ;
	
	//returns the node from which procurement must happen.  this may return null if not applicable.
	public String getProcureFromNode() ;
	
	// Gets the merge node
	public String getMergeNode() ;

	/**
	 * Returns the substitute item associations for this line.
	 */
	public java.util.List getAllSubstituteItemAssociations() ;
	
	// Determines if through assembly can be created for this order line.
	public boolean canCreateThroughassembly() ;

	// Returns the reserved node.
	public String getReservedNode() ;

	// Determines if the order line has a service line associated with it.
	public boolean hasSrvcLineAssociatedForDelivery() ;

	//***if there is a service line, this method has to return that line
	//	alongwith the fixed time for shipment added in it.
	// getSrvcLineUsedForDelivery() - Gets the service line to use for ship.
	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() ;
	
	// setSrvcLineUsedForDelivery() - Sets the service line to use for ship.
	public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine srvcLine) ;

	// Determines if delivery is required for the order line or not.
	public boolean requiresDelivery() ;

	// Gets the delivery method.
	public String getDeliveryMethod() ;

	// Gets the unit weight of the item.
	public double getItemUnitWeight() ;

	//Gets the unit of measure for the item's unit weight.
	public java.lang.String getItemUnitWeightUom() ;

	// Gets the item unit volume
	public double getItemUnitVolume() ;

	//Gets the unit of measure for the item's unit volume.
	public java.lang.String getItemUnitVolumeUom() ;

	// Gets the order line's freight terms
	public String getFreightTerms() ;

	// Gets the department code to which the item belongs
	public String getDepartmentCode() ;

	//Gets the item classification for routing
	public String getItemClassificationForRouting() ;

	/**
	 * For time sensitive items the smallest of these across lines is kept; an empty value stands
	 * for the lowest date.
	 */
	public com.pelmevel.yfc.date.YTimestamp getMinShipByDate() ;

	/**
	 * Returns the reservations attached to this line for promising.
	 */
	public java.util.List getPromiseReservations() ;

	public void setPromiseReservations(java.util.List list) ;

	/**
	 * Quantity already reserved for this line before promising.
	 */
	public double getPrereservedQty() ;

	/**
	 * Reference string identifying this order line.
	 */
	public java.lang.String getOrderLineReference();
	/**
	 * Gift wrap indicator as a string; isGiftWrapRequired gives it as a boolean.
	 */
	public java.lang.String getLineRequiresGiftWrap() ;

	public boolean isGiftWrapRequired() ;

}
