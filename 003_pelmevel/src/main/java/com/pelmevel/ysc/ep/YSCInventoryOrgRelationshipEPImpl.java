/*
 * Rejects an inventory organization relationship whose two organizations are distinct but have
 * different assigned colony IDs. An organization related to itself, matched by code or by resolved
 * key, passes without any colony comparison.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class YSCInventoryOrgRelationshipEPImpl implements YCPExtension {

	/*
	 * This class checks if the two organizations have the same assigned_colony_id
	 * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
	 */
	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The context is cast straight to the relationship entity, so this extension must be bound
		// to a point that passes that entity.
		YFS_Inventory_Org_Relationship invOrgReln = (YFS_Inventory_Org_Relationship) context;
		String sInventoryOrg = invOrgReln.getInventory_Organization();
		String sConsumableInventoryOrg = invOrgReln.getConsumable_Inventory_Org();
		if(YFCObject.equals(sInventoryOrg, sConsumableInventoryOrg))
		{
			return;
		}
		YFS_Organization org1 = YCPFactory.getInstance().getOrganization(oEnv, sInventoryOrg);
		YFS_Organization org2 = YCPFactory.getInstance().getOrganization(oEnv, sConsumableInventoryOrg);
		// Codes that differ can still resolve to the same organization record, and comparing keys
		// lets that case through before the colony check.
		if(YFCObject.equals(org1.getOrganization_Key(), org2.getOrganization_Key()))
		{
			return;
		}
		if(!YFCObject.equals(org1.getAssigned_Colony_Id(),org2.getAssigned_Colony_Id()))
		{
			YFCException oErr = new YFCException("YSC83_0009");
			oErr.setAttribute("InventoryOrganization", org1.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_1", org1.getAssigned_Colony_Id());
			oErr.setAttribute("ConsumableInventoryOrg", org2.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_2", org2.getAssigned_Colony_Id());
			throw oErr;
		}
	}

}
