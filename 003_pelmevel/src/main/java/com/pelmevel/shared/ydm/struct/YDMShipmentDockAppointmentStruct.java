package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the shipment and dock Appointment string.
 * <br>
 *
 */
public class YDMShipmentDockAppointmentStruct {
	/**
	 * The dock appointment is a plain string, not a parsed time, so no format is checked when it
	 * is set.
	 */
	private YFS_Shipment shipment;
	private String sDockAppointment;

	/** Retrieve the dock appointment.
	 *
	 * @return dock appointment as String
	 */
	public String getDockAppointment() {
		return sDockAppointment;
	}


	/** Sets the dock appointment.
	 *
	 * @param dockAppointment
	 *            dockappointment
	 */
	public void setDockAppointment(String dockAppointment) {
		this.sDockAppointment = dockAppointment;
	}


	/** Retrieve the Shipment.
	 *
	 * @return shipment as YFS_Shipment
	 */
	public YFS_Shipment getShipment() {
		return shipment;
	}

	/** Sets the shipment.
	 *
	 * @param shipment
	 *            shipment
	 */
	public void setShipment(YFS_Shipment shipment) {
		this.shipment = shipment;
	}

}
