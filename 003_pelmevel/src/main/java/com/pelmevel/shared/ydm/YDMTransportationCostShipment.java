package com.pelmevel.shared.ydm;

import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.util.List;

/**
 * This interface is to be used in user exits for Transportation Cost Engine
 *
 *
 */
public interface YDMTransportationCostShipment {

	/**
	 * @return the total weight of the shipment
	 */
	public double getTotalWeight();

	/**
	 * @return the unit of measure for the total weight of the shipment
	 */
	public String getTotalWeightUOM();

	/**
	 * @return number of total cartons of the shipment
	 */
	public long getNumberOfCartons();

	/**
	 * @return the total volume of the shipment
	 */
	public double getTotalVolume();

	/**
	 * @return the unit of measure for the total volume of the shipment
	 */
	public String getTotalVolumeUOM();

	/**
	 * @return the enterprise code present on shipment object
	 */
	public String getEnterpriseCode();

	/**
	 * @return the buyer organization code on the shipment object
	 */
	public String getBuyerOrganizationCode();

	/**
	 * @return the seller organization code on the shipment object
	 */
	public String getSellerOrganizationCode();

	/**
	 * @return the corresponding order reference code on the shipment object
	 */
	public String getOrderReference();


	/**
	 * @return the ship node of the shipment
	 */
	public String getShipNode();

	/**
	 * @return the destination node of the shipment
	 */
	public String getReceivingNode();

	/**
	 * @return the distance to travel for the shipment
	 */
	public double getDistance();

	/**
	 * @return the unit of measure for the distance to travel for this shipment
	 */
	public String getDistanceUOM();

	/**
	 * @return the shipment id for a particular shipment
	 */
	public int getShipmentID();

	/**
	 * each element in the list is a hash map with key and value in the form Carrier=SCAC
	 */
	public List getSCACAndCarriers();

	/**
	 * @return the person information which denotes the from address of the shipment
	 */
	public YFS_Person_Info getFromAddress();

	/**
	 * @return the person information which denotes the to address of the shipment
	 */
	public YFS_Person_Info getToAddress();

	/**
	 * The setters below are filled in by a cost user exit; the matching getters read them back.
	 */
	public void setTotalTransportationCost(double totalTransportationCost);

	public void setCurrency(String currency);

	public void setOptimalCarrier(String optimalCarrier);

	public void setOptimalCarrierService(String optimalCarrierService);

	/**
	 * The merge node can be set and read here, though no getter for it is listed on the input side
	 * above.
	 */
	public void setMergeNode(String mergeNode);
	 
	/**
	 * Lets the exit reassign the id returned by getShipmentID.
	 */
	public void setShipmentID(int ShipmentID);

	public double getTotalTransportationCost();

	public String getCurrency();

	public String getOptimalCarrier();

	public String getOptimalCarrierService();

	public String getMergeNode();

}
