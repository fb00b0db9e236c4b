package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;

/**
 * <h3>Class Description </h3> <br>
 * <br>
 * This class is an inferface class which holds the value of Container.
 * <br>
 *
 */
public class YDMValidateContainerStruct {
	/**
	 * The container starts null and is stored by reference.
	 */
	private YFS_Shipment_Container container;


	/** Retrieve the container.
	 *
	 * @return The container as a YFS_Shipment_Container.
	 */
	public YFS_Shipment_Container getContainer() {
		return container;
	}


	/** Sets the container.
	 *
	 * @param container
	 *            The container.
	 */
	public void setContainer(YFS_Shipment_Container container) {
		this.container = container;
	}

}
