/*
 * Defines the product line a promising run works on, combining the general promise line contract
 * with the external product line interface. It exposes the line's request data: carrier, ship
 * start and end timestamps, the inventory tag request, which fulfillment options are allowed,
 * delivery and service line links, unit weight and volume, reservations and gift wrap.
 * YFSPromiseProdItem reads the ship window, tag request, minimum ship-by date and delivery method
 * from it when it merges lines into an item.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.omp.promising.YFSExternalProdPromiseLineInterface;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;
import java.util.Map;

/**
 *
 * This interface class is a wrapper interface class for the
 * business classes
 */

public interface YFSPromiseProdLine extends YFSPromiseLine, YFSExternalProdPromiseLineInterface {


	public String getScac();
	public String getCarrier_Service_Code();
	public boolean isTagControlled();
	public YFS_Inventory_Tag getTagAttributeRequest();
	public YDate getReservationDate();
	public double getRatioToParent();
	public YTimestamp getShipStartTS();
	public YTimestamp getShipEndTS();

	public boolean isProcurementAllowed();
	public boolean isSegmentChangeAllowed();
	public boolean isWorkOrderCreationAllowed();
	public boolean isSubstitutionAllowed();
	public boolean isForwardingAllowed();
	public String  getProcureFromNode();
	public String  getMergeNode();
	public List    getAllSubstituteItemAssociations();
	public boolean canCreateThroughassembly();
	public String  getReservedNode();
	
		public boolean  hasSrvcLineAssociatedForDelivery();
		/**
		 * Paired with the setter below, so a service line chosen for delivery can be recorded on
		 * the line and read back later.
		 */
		public YFSPromiseSrvcLine getSrvcLineUsedForDelivery();
		public void setSrvcLineUsedForDelivery(YFSPromiseSrvcLine oSrvcLine);

	public boolean requiresDelivery();
	public String getDeliveryMethod();
	public double getItemUnitWeight();
	public String getItemUnitWeightUom();
	public double getItemUnitVolume();
	public String getItemUnitVolumeUom();
	
	public String getFreightTerms();
	public String getDepartmentCode();
	public String getItemClassificationForRouting();
	
	public YTimestamp getMinShipByDate();
	
	public List getPromiseReservations();
	/**
	 * The reservations list can be replaced through this setter as well as read through the getter
	 * above.
	 */
	public void setPromiseReservations(List promiseReservationList);
	public double getPrereservedQty();
	public String getOrderLineReference();
	
	public String getLineRequiresGiftWrap();
	public boolean isGiftWrapRequired();
	
	public String getHighestPriorityNode();
	/**
	 * Takes a quantity per node map rather than a node, unlike its getter, which returns a single
	 * node string.
	 */
	public void setHighestPriorityNode(Map<String, Double> mapQtyPerNode);

}
