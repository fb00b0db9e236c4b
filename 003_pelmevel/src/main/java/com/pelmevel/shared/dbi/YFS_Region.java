/*
 * Abstract region record that declares raw lists of ship nodes and region details, and an
 * address-containment check on a YFS_Person_Info.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region extends com.pelmevel.shared.dbclasses.YFS_RegionBase
{
	public abstract java.util.List getAllShipNodes();
	public abstract boolean doesRegionContainAddress(com.pelmevel.shared.dbi.YFS_Person_Info bto);
	public abstract java.util.List getAllRegionDetails();
}
