package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * What a container extension point is handed: the container and the node it is at.
 */
public class YDMContainerNodeStruct {

	private YFS_Shipment_Container container;

	/**
	 * Null until the caller sets it.
	 */
	private String node;

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}
}
