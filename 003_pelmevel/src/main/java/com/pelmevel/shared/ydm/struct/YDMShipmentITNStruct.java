package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment, the ITN captured flag, the ship from and ship to countries and the enterprise code.
 * <br>
 *
 */
public class YDMShipmentITNStruct {

	/**
	 * Defaults to false, so a struct built without calling setITNCaptured reports the ITN as not
	 * captured.
	 */
	private boolean isITNCaptured;

	/**
	 * Country and enterprise values are stored exactly as given, with no case change, trimming or
	 * null check.
	 */
	private String shipFromCountry ;

    private String shipToCountry ;

    private String enterpriseCode ;

	private YFS_Shipment shipment;

	/** Retrieve the shipment.
	 *
	 * @return The shipment as a YFS_Shipment.
	 */
	public YFS_Shipment getShipment() {
        return shipment;
    }

	/** Sets the shipment.
	 *
	 * @param shipment
	 *            The shipment.
	 */
    public void setShipment(final YFS_Shipment shipment) {
        this.shipment = shipment;
    }

	/** Retrieve the Captured Inventory Transaction Number.
	 *
	 * @return True , if Captured Inventory Transaction Number has been set; False , otherwise.
	 */
    public boolean isITNCaptured() {
		return isITNCaptured;
	}
	/** Sets the ITN captured attribute.
	 *
	 * @param isITNCaptured
	 *            ITN captured.
	 */
	public void setITNCaptured(boolean isITNCaptured) {
		this.isITNCaptured = isITNCaptured;
	}


	/** Retrieve the ship from country.
	 *
	 * @return ship from country as String.
	 */
	public String getShipFromCountry() {
		return shipFromCountry;
	}


	/** Sets the ship from country.
	 *
	 * @param shipFromCountry
	 *            ship from country.
	 */
	public void setShipFromCountry(String shipFromCountry) {
		this.shipFromCountry = shipFromCountry;
	}


	/** Retrieve the ship to country.
	 *
	 * @return ship to country as String.
	 */
	public String getShipToCountry() {
		return shipToCountry;
	}


	/** Sets the ship to country.
	 *
	 * @param shipToCountry
	 *            ship to country.
	 */
	public void setShipToCountry(String shipToCountry) {
		this.shipToCountry = shipToCountry;
	}


	/** Retrieve the enterprise code.
	 *
	 * @return enterprise code as a String.
	 */
	public String getEnterpriseCode() {
		return enterpriseCode;
	}


	/** Sets the enterprise code.
	 *
	 * @param enterpriseCode
	 *            The enterprise code.
	 */
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

}
