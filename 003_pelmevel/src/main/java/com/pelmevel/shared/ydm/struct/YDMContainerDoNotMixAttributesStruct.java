/*
 * Pairs one shipment container with a String array of do-not-mix attribute names so both travel as
 * one value.
 */
package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

public class YDMContainerDoNotMixAttributesStruct {
	
	private YFS_Shipment_Container container;
	private String []  doNotMixAttrs;

	public YFS_Shipment_Container getContainer() {
		return container;
	}

	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

	

	public String[] getDoNotMixAttrs() {
		return doNotMixAttrs;
	}

	/**
	 * Stores the caller's array reference as given, so later changes to that array show through
	 * getDoNotMixAttrs.
	 */
	public void setDoNotMixAttrs(String[] strDoNotMixAttributes) {
		this.doNotMixAttrs = strDoNotMixAttributes;
	}

	

}
