package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment,  Wave released and shipment to be monitored.
 * <br>
 *
 */

public class YDMShipmentWaveStruct {

	private YFS_Shipment shipment;

	/**
	 * Both flags default to false, so an unset struct reports no wave release and no monitoring.
	 */
	private boolean waveRelease;

	private boolean bShipBeMonitored;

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
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

	/** Retrieve the release wave flag.
	 *
	 * @return True , if wave has been released; False, otherwise.
	 */
	public boolean isWaveReleased() {
		return waveRelease;
	}

	/** Sets the release wave flag.
	 *
	 * @param waveRelease
	 *            Wave released.
	 */
	public void setWaveRelease(boolean waveRelease) {
		this.waveRelease = waveRelease;
	}

	/**
	 * Retrieve the shipment to be monitored. 
	 * @return True , if shipment has to be monitored; False, otherwise.
	 */
	public boolean isBShipBeMonitored() {
		return bShipBeMonitored;
	}

	/**
	 * Sets the shipment to be monitored.
	 * @param bShipBeMonitored the bShipBeMonitored to set
	 */
	public void setBShipBeMonitored(boolean bShipBeMonitored) {
		this.bShipBeMonitored = bShipBeMonitored;
	}



}
