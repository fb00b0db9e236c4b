/*
 * Abstract region-detail record that declares a raw ship-node list and an address-containment
 * check on a YFS_Person_Info.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Detail extends com.pelmevel.shared.dbclasses.YFS_Region_DetailBase
{
	public abstract java.util.List getAllShipNodes();
	public abstract boolean doesRegionDetailContainAddress(YFS_Person_Info bto);
}
