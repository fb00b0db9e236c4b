package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Shipment and SCM required.
 * <br>
 *
 */
public class YDMShipmentIsSCMReqdStruct {
	private YFS_Shipment shipment;

	/**
	 * Defaults to false, so an unset struct reads as not required.
	 */
	private boolean isSCMReqd;

	/** Retrieve the isSCMReqd.
	 *
	 * @return True , if SCM Required; False, otherwise.
	 */
	public boolean isSCMReqd() {
		return isSCMReqd;
	}

	/** Sets the SCM Required.
	 *
	 * @param isSCMReqd
	 *            is SCM required.
	 */
	public void setSCMReqd(boolean isSCMReqd) {
		this.isSCMReqd = isSCMReqd;
	}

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

}
