/*
 * Resolves organization records and derives values from them: a routing guide code from the
 * seller, buyer and hub organizations, an organization's inventory organization, and the
 * enterprises published to an inventory organization. Lookups go through the shared organization
 * data home or the YCPFactory. getInventoryOrganization builds on getInventoryOrganizationCode, so
 * an unknown code fails there before the second lookup is made.
 */
package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YSCOrganizationUtils
{
	/**
	 * Selects the organization flagged with IS_HUB_ORGANIZATION = Y; a null result is handled by
	 * getRoutingGuideMaintainedValue as neither dynamic nor maintained.
	 */
	private YFS_Organization getHubOrg(YFSContext oEnv )
	{
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("IS_HUB_ORGANIZATION", "=", "Y");
		return YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv,oPLT);
	}

	private YFS_Organization getOrganization(YFSContext oEnv , String sOrgCode)
	{
		YCPFactory oYCPFactory = YCPFactory.getInstance();
		return oYCPFactory.getOrganization(oEnv,sOrgCode);
	}

	/**
	 * Returns "02" if routing is dynamic for the seller, buyer or hub, otherwise
	 * "01" if a routing guide is maintained for any of them, otherwise "03".
	 */
	public String getRoutingGuideMaintainedValue(YFSContext oEnv , 
												 String sSellerOrgCode , 
												 String sBuyerOrgCode, 
												 String sEnterpriseCode)
	{
		boolean bIsRoutingMaintained = false;
		boolean bIsRoutingDynamic = false;

		// The seller is looked up by sSellerOrgCode.
		YFS_Organization oSellerOrg = getOrganization(oEnv,sSellerOrgCode);
		YFS_Organization oBuyerOrg  = getOrganization(oEnv,sBuyerOrgCode);
		YFS_Organization oHubOrg    = getHubOrg(oEnv);

		// Seller and hub are tested for the OUTBOUND direction and the buyer for INBOUND; an
		// organization that was not found leaves its flag false.
		boolean bSellerRoutingDynamic = false, bBuyerRoutingDynamic = false, bHubRoutingDynamic = false;

		if (oSellerOrg != null)
			bSellerRoutingDynamic = oSellerOrg.isRoutingDynamic("OUTBOUND");

		if (oBuyerOrg != null)
			bBuyerRoutingDynamic  = oBuyerOrg.isRoutingDynamic("INBOUND");

		if (oHubOrg  != null)
			bHubRoutingDynamic    = oHubOrg.isRoutingDynamic("OUTBOUND");

		bIsRoutingDynamic    = (bBuyerRoutingDynamic 	||
				                bSellerRoutingDynamic 	||
				                bHubRoutingDynamic);

		// Dynamic routing takes priority over a maintained guide: a seller with a maintained guide
		// and a dynamic buyer gives "02", and the maintained flags are never read.
		if ( bIsRoutingDynamic )
			return "02"; //Dynamic

		boolean bSellerRoutingMaintained = false;
		boolean bBuyerRoutingMaintained  = false;
		boolean bHubRoutingMaintained    = false;

		if (oSellerOrg != null)
			bSellerRoutingMaintained = oSellerOrg.isRoutingGuideMaintained("OUTBOUND");

		if (oBuyerOrg != null)			
			bBuyerRoutingMaintained  = oBuyerOrg.isRoutingGuideMaintained("INBOUND");

		if (oHubOrg != null)
			bHubRoutingMaintained    = oHubOrg.isRoutingGuideMaintained("OUTBOUND");


		bIsRoutingMaintained = false;

		bIsRoutingMaintained = (bSellerRoutingMaintained	|| 
				               bBuyerRoutingMaintained		||
				               bHubRoutingMaintained);

		if ( bIsRoutingMaintained )
			return "01";//Maintained

		// Reached only when none of the three is dynamic or maintained, which includes the case
		// where all three lookups return null.
		return "03";//UnSpecified
	}

	public YFS_Organization getInventoryOrganization(YFSContext oEnv, String sOrgCode)
	{
		return YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,getInventoryOrganizationCode(oEnv,sOrgCode));
	}

	/**
	 * Throws YFCException YCP0011 when no organization has this primary key, carrying the code
	 * under the EnterpriseCode attribute.
	 */
	public String getInventoryOrganizationCode(YFSContext oEnv, String sOrgCode)
	{
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv,sOrgCode);
		if (YFCObject.isVoid(org))
		{
			YFCException ye= new YFCException("YCP0011");
			ye.setAttribute("EnterpriseCode", sOrgCode);
			throw ye;
		}
		return org.getInventory_Organization_Code();
	}


	
    /**
     * Lists organizations whose inventory organization code equals sInvOrgCode and whose
     * InventoryPublished flag is Y, with no row limit. Column names are resolved from attribute
     * names and qualified with the table code.
     */
    public List getEnterpriseListForInventoryOrg(YFSContext ctx, String sInvOrgCode)
    {

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString(YFS_Organization.getTableCode() +"."+ YFS_OrganizationDBHome.getInstance().getColumnName("InventoryOrganizationCode"),"=", sInvOrgCode);
		oPLT.appendAND().appendString(YFS_Organization.getTableCode() +"."+ YFS_OrganizationDBHome.getInstance().getColumnName("InventoryPublished"),"=", "Y");
		return YFS_OrganizationDBHome.getInstance().listWithWhere(ctx,oPLT,Integer.MAX_VALUE);

	}

}
