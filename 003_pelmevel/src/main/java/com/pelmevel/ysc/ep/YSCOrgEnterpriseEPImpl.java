/*
 * Rejects an organization-to-enterprise link when the two organizations sit in different colonies.
 * It runs as an extension with a YFS_Org_Enterprise context. contribute returns early for a self
 * link, when either side is carrier-only, or when the organization side is a seller. Otherwise a
 * colony mismatch throws YSC83_0009 carrying both codes and both colony ids.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class YSCOrgEnterpriseEPImpl implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		YFS_Org_Enterprise oOrgEnterprise = (YFS_Org_Enterprise) context;

		YFS_Organization participantOrg1 = oOrgEnterprise
				.getEnterpriseOrganization();
		YFS_Organization participantOrg2 = oOrgEnterprise.getOrganization();
		// The same key on both sides means the enterprise is linked to itself, so there is no
		// second colony to compare.
		if (YFCObject.equals(participantOrg1.getOrganization_Key(),
				participantOrg2.getOrganization_Key())) {
			// self enterprise. nothing to do
			return;
		}

		if (isCarrierOnly(oEnv, participantOrg1)
				|| isCarrierOnly(oEnv, participantOrg2)) {
			// carrier only organizations are not checked for colony id
			return;
		}

		// The raw colony ids are compared as they stand; only the organization side's seller flag
		// can exempt a mismatch, and a seller on the enterprise side does not.
		if (!YFCObject.equals(participantOrg1.getAssigned_Colony_Id(),
				participantOrg2.getAssigned_Colony_Id())) {
			// a seller may be in a different colony than the enterprise
			if (participantOrg2.isSeller())
				return;
			
			YFCException oErr = new YFCException("YSC83_0009");
			oErr.setAttribute("OrganizationCode_1", participantOrg1
					.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_1", participantOrg1
					.getAssigned_Colony_Id());
			oErr.setAttribute("OrganizationCode_2", participantOrg2
					.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_2", participantOrg2
					.getAssigned_Colony_Id());
			throw oErr;
		}

	}

	/**
	 * True only when carrier is the org's sole role among carrier, buyer, seller and node; for
	 * example, a carrier that is also a node is checked normally.
	 */
	private static boolean isCarrierOnly(YFSContext oEnv,
			YFS_Organization org) {
		if ( org.isCarrier() 
				&& !org.isBuyer() 
				&& !org.isSeller() 
				&& !org.isNode() ) {
			return true;
		}
		
		return false;
	}
}
