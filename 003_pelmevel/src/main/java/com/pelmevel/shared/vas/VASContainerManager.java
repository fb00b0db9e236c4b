package com.pelmevel.shared.vas;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * VASContainerManager provides methods for the interaction of Containers with
 * the VAS component.
 * 
 */
public interface VASContainerManager {

	/*
	 * Creates the work order for the given shipment container.
	 */
	public void createContainerWorkOrder(YFSContext context, YFS_Shipment_Container container);
}
