package com.pelmevel.ysc.core.initializer;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

/**
 * This is registered as YCP_VALIDATE_PARENT_ORGANIZATION and checks the ParentOrganizationCode of
 * the input organization.
 */
public class YSCNodeValidationEx implements YCPExtension 
{
	/**
	 * Validates the parent organization: organizations without a
	 * ParentOrganizationCode are accepted, and a parent that is a node
	 * must also be a seller or a buyer.
	 */
	public void contribute(YFSContext ctx, String extensionPoint, Object context) 
	{
		//// capture input
		YCPGenericInputStruct struct = (YCPGenericInputStruct) context;
		YFCElement orgElem = struct.getInputElement();
		String parentOrgCode = orgElem.getAttribute("ParentOrganizationCode");
		// An organization without a parent needs no validation.
		if (YFCCommon.isVoid(parentOrgCode))
			return;

		// The code calls methods on the returned parent directly, so a parent code that cannot be
		// resolved to an organization is not handled here.
		YFS_Organization parentOrg = YCPFactory.getInstance().getOrganization(ctx, parentOrgCode);
		if ( !parentOrg.isNode() ) 
			return;

		else if ( !parentOrg.isSeller() && !parentOrg.isBuyer())
		{
            // A parent that is a node but neither a seller nor a buyer is rejected with error
            // YCP0167, and the offending code is attached to the error.
            YFCException oEx = new YFCException("YCP0167");
            oEx.setAttribute("ParentOrganizationCode",parentOrgCode);
            throw oEx;
		}

		return;
	}

}
