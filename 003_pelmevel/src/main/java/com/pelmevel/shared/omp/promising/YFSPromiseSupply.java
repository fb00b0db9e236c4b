package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.beans.PropertyChangeListener;
import java.util.List;

/** Abstracts supply from a DB based inventory to resource slot availabilities and availbilities from a local map. */

public interface YFSPromiseSupply
{
	
	/** @return ShipnodeKey */
	public String getShipnode_Key();
	
	/** @return getOrganization_Code */
	public String getOrganization_Code();
	
	/** @return available qty. */
	public double getAvailableQty();
	
	/** @return available qty. */
	public double getAvailableNoSoftQty();
	
	/** @return FirstShipDate*/
	public YDate getFirstShipDate();
	
	/** @return LastShipDate*/
	public YDate getLastShipDate();
	
	/** @return Ship_By_Date*/
	public YDate getShip_By_Date();
	
	/** @return TagNumber*/
	public String getTag_Number();
	
	/** @return Segment */
	public String getSegment();
	
	/** @return SegmentType */
	public String getSegment_Type();
	
	/** @return boolean flag to indicate if a supply is tracked. */
	public boolean isTrackedSupply();
	
	/** @return the tag for this supply. */
	public YFS_Inventory_Tag getTag();
	
	/** @return the soft assigned qty. */
	public double getSoftAssignedQty();
	
	/** @return the hard assigned qty. */
	public double getHardAssignedQty();
	
	/** Resets the available and assigned qtys. */
	public void resetAllQty();
	
	/** @return boolean flag to indicate if a supply is unplanned. */
	public boolean isUnplannedSupply();
	
	/** @return boolean flag to indicate if a supply is onhand supplu. */
	public boolean isOnhandSupply(YDate promiseDate);
	
	/** Get the order line reference */
	public String getOrderLineReference();
	
	/** Assigns soft qty */
	public void assignSoftQty(double assignedQuantity);
	
	/** Assigns hard qty */
	public void assignHardQty(double assignedQuantity);
	
	/** Move soft to hard qty */
	public void moveSoftQtyToHardQty(double assignedQuantity);
	
	/**
	 * When this is true, the supply is not limited to one tag.
	 */
	public boolean isAcrossAllTag();
	
	/** Adds the propertychange for to listen for changes in the local property change map. */
	public void addPropertyChangeListener(PropertyChangeListener listener);
	
	/** Explicity resets a property value in the local handler and raises notification. */
	public void resetProperty(String propertyName, Object oNewValue);
	
	/** @return element for this PromiseSupply. */
	public YFCElement getPromiseSupplyXML(YFCDocument document, YFCElement element);
	
	/** Method to get the supply xml */
	public YFCElement getPromiseSupplyXML(YFCDocument queryXML, YFCElement supplyElement, String sInvEntityId);
	
	/** Adds the demand to the supply */
	public double addDemand(YFSContext oContext, YFS_Inventory_Demand oInvDemand);
	
	/** removes demand quantity of qty from supply. */
	public double removeDemandQty(YFSContext oContext, YFSInventoryMatchStruct oInvMatchStruct, double p_dblQty);
	
	/**
	 * Returns the demands matched against this supply. The list is a raw type.
	 */
	public List getColMatchedDemand();
	
	/**
	 * When this is true, the supply is not limited to one segment.
	 */
	public boolean isAcrossAllSegments();
	
	/**
	 * Reports whether this supply is a reservation.
	 */
	public boolean isReservation();
	
	/**
	 * Changing this date changes which demands the supply can cover.
	 */
	public void setFirstShipDate(YDate date);
	
	/**
	 * Marks supply that came from a procurement that has been placed.
	 */
	public boolean isProcurementPlacedSupply();
	
	public void setProcurementPlacedSupply(boolean flag);
	
	/** @param String savedOrganizationCode
	 * In some cases the organization code will be overwritten. For eg difference between itemDocument and requestDocument
	 * the managing organization code is separately stored here. */
	
	public void setSavedOrganizationCode(String savedOrganizationCode);

	/** @return String savedOrganizationCode
	 * In some cases the organization code will be overwritten. For eg difference between itemDocument and requestDocument
	 * the managing organization code is separately stored here. */
	
	public String getSavedOrganizationCode();
	
	/** @param boolean isNotPreReserved
	 * For allocation additional plumbing is required to queue supply against
	 * requirements. A flag is set in such supplies that they are not prereserved
	 * so they can be utilized to process against requirements.   */

	public void setIsNotPreReserved(boolean isNotPreReserved);

	/** @return boolean
	 * For allocation additional plumbing is required to queue supply against
	 * requirements. A flag is set in such supplies that they are not prereserved
	 * so they can be utilized to process against requirements. 
	 */
	
	public boolean isNotPreReserved();
	
	/**
	 * Returns the safety qty.
	 */
	public double getSafetyQty();
}
