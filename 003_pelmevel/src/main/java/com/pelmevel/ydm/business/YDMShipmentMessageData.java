/*
 * Shipment workflow message that also carries a base drop status, which YDMShipmentMessageConsumer
 * reads.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.ycp.wf.YFSMessageData;

public class YDMShipmentMessageData extends YFSMessageData {
	private String sBaseDropStatus=null;

	public String getBaseDropStatus() {
		return sBaseDropStatus;
	}

	public void setBaseDropStatus(String sBaseDropStatus) {
		this.sBaseDropStatus = sBaseDropStatus;
	}

}
