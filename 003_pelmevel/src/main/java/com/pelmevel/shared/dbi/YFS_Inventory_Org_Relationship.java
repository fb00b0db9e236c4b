/*
 * Sets out abstract queries over inventory organisation relationships for an organisation code.
 * One returns a List of relationships and another returns only the direct ones as a struct. Two
 * isVendorOrg overloads test vendor status, the second also taking a vendor buyer organisation.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;

import java.util.List;

public abstract class YFS_Inventory_Org_Relationship extends
		YFS_Inventory_Org_RelationshipBase {
	public abstract List getInventoryOrganizationRelationships(
			YFSContext YFSContext, String strOrganizationCode);

	public abstract YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(
			YFSContext YFSContext, String strOrganizationCode);

	public abstract boolean isVendorOrg(YFSContext oEnvironmentVO,
				                        String strOrganizationCode);

	/**
	 * Overload that narrows the vendor test to a particular buyer organisation given by code.
	 */
	public abstract boolean isVendorOrg(YFSContext oEnvironmentVO,
			                            String strOrganizationCode,
			                            String strVendorBuyerOrg);
}
