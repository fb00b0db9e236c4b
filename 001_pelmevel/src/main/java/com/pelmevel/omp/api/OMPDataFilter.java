package com.pelmevel.omp.api;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

/**
 * Data filtering class for OMP specific APIs 
 */
public class OMPDataFilter {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPDataFilter.class);

	/**
	 * Returns the same element it was given, with any filter nodes added in place; callers may use
	 * either reference.
	 */
	public static YFCElement addFilter(YFSContext ctx, YFCElement input, String apiName) {
		// don't filter input
		if ( !YCPDataFilter.filterRequired(ctx) ) return input;

		// filter only if old data security policy is to be used or the API is overridden for data access
		if ( !YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) &&
			 !YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx) ) 
		{
			return input;
		}

		cat.debug("Adding filter for " + apiName);
		// Only getReceiptList gets a filter here, and only when an organization filter is
		// required; for every other API name the input comes back unchanged.
		if ("getReceiptList".equals(apiName)
				&& YCPDataFilter.requiresOrganizationFilter(ctx)) {
			addgetReceiptListFilter(ctx, input);
		}

		return input;
	}

	private static void addgetReceiptListFilter(YFSContext ctx, YFCElement retVal) {
		String sOrganization = YCPDataFilter.getFilterOrganizationCode( ctx );
		YFS_User oUser = YCPDataFilter.getUser( ctx );
		// Hub users get no filter and can see receipts for any enterprise.
		if ( oUser.isHubUser() ) 
		{
			cat.debug( "Hub user found..." );
		}
		else if ( oUser.isEnterpriseUser() ) 
		{
			cat.debug("Enterprise user found...");
			YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
			// Enterprise users are limited to their own organization key, set as an EnterpriseCode
			// expression under a new Or node.
			YFCElement orNode = dataSecElm.createChild("Or");
			String sEnterpriseKey = oUser.getOrganization_Key();
			YCPDataFilter.createExpressionNode( orNode, "EnterpriseCode", sEnterpriseKey );		
		}
		else if ( oUser.isNodeUser() ) 
		{
			cat.debug("Node user found...");
			addEnterpriseFilter( ctx, retVal );
		}
		else
		{
			cat.debug("Non hub/enterprise/node user, default filtering being applied...");
			// Any other user gets an Intersect child, created if absent, holding the filter
			// organization code as EnterpriseCode.
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}	
		return;
	}

	private static void addEnterpriseFilter( YFSContext ctx, YFCElement retVal ) {
		String enterprise = retVal.getAttribute( "EnterpriseCode" );
		// Get a list of enterprises the user is allowed access to 
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises( ctx, ctx.getUserId() );
		// if there is an enterprise specified and that enterprise exists in the given enterprises, no 
		// additional filtering is required 
		if ( !YFCCommon.isVoid(enterprise) && YCPDataFilter.exists( oList, enterprise )) 
		{ 
			cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
			//The enterprise in specified in the input exists in the given enterprises
			return;
		}
		//if the user is a hub user then the returned List above would be null 
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		
		// When the list is null and the user is a hub user, no filter is added and access is not
		// limited.
		if ( oList == null && oUser.isHubUser() ) 
		{ 
			return;
		}
		cat.debug("Enterprise level filter being applied...");	
		
		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement( retVal );
		YFCElement orNode = dataSecElm.createChild( "Or" );
		// Adds one EnterpriseCode element under the Or node for each allowed enterprise, so a
		// receipt matching any of them passes.
		YCPDataFilter.addEnterpriseElements( "EnterpriseCode", orNode, oList );
		if ( YFCLogUtil.isVerboseEnabled() )
			cat.verbose("getReceiptList Data Security element is " + dataSecElm.getString());
	}

}
