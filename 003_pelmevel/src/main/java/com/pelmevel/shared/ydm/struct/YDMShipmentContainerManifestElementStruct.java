/*
 * Mutable holder bundling a node string, a shipment container and a manifest element into one
 * object; getters return whatever the matching setter last stored.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dom.YFCElement;

public class YDMShipmentContainerManifestElementStruct {

	private String node;
	private YFS_Shipment_Container container;
	/**
	 * Stays null until setManifestElement is called; no default is applied.
	 */
	private YFCElement manifestElement;

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	public YFCElement getManifestElement() {
		return manifestElement;
	}

	public void setManifestElement(YFCElement manifestElement) {
		this.manifestElement = manifestElement;
	}

}
