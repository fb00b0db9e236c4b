/*
 * Abstract productivity record that declares a computation of credited minutes from a productivity
 * type and a raw metric HashMap.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Productivity extends com.pelmevel.shared.dbclasses.YFS_ProductivityBase
{
	public abstract double computeCreditedMins(com.pelmevel.shared.dbi.YFS_Productivity_Type type);
	public abstract java.util.HashMap getMetricMap();
}
