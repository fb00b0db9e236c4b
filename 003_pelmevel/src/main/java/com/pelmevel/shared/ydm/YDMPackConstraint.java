/*
 * Read-only view of a pack constraint: buyer, ship node, carrier type, enterprise, ship mode,
 * appointment flag and database context.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.yfc.dblayer.YFCDBContext;

public interface YDMPackConstraint
{
	public String getBuyer_Organization_Code();
	public String getShipnode_Key();
	public String getCarrier_Type();
	public boolean isAppointmentRequired();
	public String getEnterprise_Code();
	public String getShip_Mode();
	public YFCDBContext getDBContext();
}
