/*
 * Message data that also carries a base drop status. The container message consumer casts incoming
 * data to this type to read it.
 */
package com.pelmevel.ydm.business.pack;

import com.pelmevel.shared.ycp.wf.YFSMessageData;

public class YDMContainerMessageData extends YFSMessageData {

	private String sBaseDropStatus = null;
	
	public String getBaseDropStatus() {
		return sBaseDropStatus;
	}

	public void setBaseDropStatus(String sBaseDropStatus) {
		this.sBaseDropStatus = sBaseDropStatus;
	}

}
