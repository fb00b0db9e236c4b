package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * What an extension point is handed when a parent container is left empty: the parent container
 * and the node it is at.
 */
public class YDMParentContainerNodeStruct {

	private YFS_Shipment_Container parentContainer;

	/**
	 * Null until the caller sets it, like the parent container.
	 */
	private String node;

	public YFS_Shipment_Container getParentContainer() {
		return parentContainer;
	}

	public void setParentContainer(YFS_Shipment_Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}
}
