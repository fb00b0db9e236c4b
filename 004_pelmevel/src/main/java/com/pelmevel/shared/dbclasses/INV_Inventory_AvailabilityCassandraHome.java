package com.pelmevel.shared.dbclasses;

/**
 * The inventory alerts home that INVEntityInitializer installs in place of YFS_Inventory_AlertsDBHome
 * when the wide-column store is enabled (PLTCassandraUtil.isEnabled()).
 */
public class INV_Inventory_AvailabilityCassandraHome extends YFS_Inventory_AlertsDBHome {

	/**
	 * Only the superclass constructor runs, and no state is added.
	 */
	public INV_Inventory_AvailabilityCassandraHome() {
		super();
	}
}
