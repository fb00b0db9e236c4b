/*
 * Adds organization-based data access conditions to an API input element, changing it in place and
 * returning the same element. addFilter returns the input untouched unless filtering is required
 * and either the old data access mode or an API-level override is in effect, and it adds
 * conditions only for getWorkOrderList when an organization filter is required.
 * addGetWorkOrderListFilter picks the condition by user type: hub and enterprise users get an
 * enterprise-level Or block from addNewOrderHeaderFilter, node users get a DataSecurity block, and
 * any other user gets an Intersect on buyer, seller and enterprise codes.
 */
package com.pelmevel.vas.business;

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

public class VASDataFilter {

	private static YFCLogCategory cat = YFCLogCategory.instance(VASDataFilter.class);

	public static YFCElement addFilter(YFSContext ctx,YFCElement input,String apiName)
	{
		// Both early exits return the input unchanged, so callers can always use the return value.
		if(!YCPDataFilter.filterRequired(ctx))
			return input;

		// Newer data access handling is left to apply its own rules; this class adds conditions
		// only under the old mode or an override.
		if(!(YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx) || YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx)))
		{
			return input;
		}

		cat.debug("Adding filter for " + apiName);

		// Any other API name falls through with no conditions added.
		if("getWorkOrderList".equals(apiName))
		{
			if(YCPDataFilter.requiresOrganizationFilter(ctx))
				addGetWorkOrderListFilter(ctx,input);
		}

		return input;
	}

	private static void addGetWorkOrderListFilter(YFSContext ctx,YFCElement retVal){

		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		YFS_User oUser = YCPDataFilter.getUser(ctx);

		// Hub and enterprise users can be narrowed by enterprise; node users get a nested AND
		// block below, and any other user gets an exact match on buyer, seller and enterprise.
		if( oUser.isHubUser () || oUser.isEnterpriseUser () )
		{
			cat.debug("Hub/Enterprise user found... Adding orgList filter...");

			addNewOrderHeaderFilter(ctx,retVal,sOrganization,false);
		}
		else if (oUser.isNodeUser ())
		{
			cat.debug("Node user...");
			//Check if the user is an owner node user.
			String nodeOrg = YCPDataFilter.getNodeOwnerOrg(ctx,sOrganization);
			if(!YFCCommon.isVoid(nodeOrg))
				sOrganization = nodeOrg;

			List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
			// The DataSecurity and Or children are created if they are missing, and reused if they
			// are present, so conditions attach to any existing block.
			YFCElement oEle = retVal.getChildElement("DataSecurity", true);
			oEle.setAttribute("Operator", "AND");
			YFCElement oOrElem = oEle.getChildElement("Or", true);
			if(oList != null) {
				// Without any data security enterprises, the Or holds only the three organization
				// code expressions below.
				YCPDataFilter.addEnterpriseElements("EnterpriseCode", oOrElem, oList);
			}

			YCPDataFilter.createExpressionNode(oOrElem,"BuyerOrganizationCode", sOrganization);
			YCPDataFilter.createExpressionNode(oOrElem,"SellerOrganizationCode", sOrganization);
			YCPDataFilter.createExpressionNode(oOrElem,"EnterpriseCode", sOrganization);

		}
		else
		{
			cat.debug("Non hub/enterprise user, default filtering being applied...");

			// Intersect carries the same organization on all three codes, so a row must match on
			// each one.
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("BuyerOrganizationCode", sOrganization);
			oEle.setAttribute("SellerOrganizationCode", sOrganization);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}

	}

	private static void addNewOrderHeaderFilter(YFSContext ctx,YFCElement retVal, String sOrganization, boolean forRelease)
	{
		// An enterprise code already present in the input and found among the user's data security
		// enterprises needs no extra condition.
		String enterprise = retVal.getAttribute("EnterpriseCode");

		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());

		if(!YFCCommon.isVoid(enterprise) && YCPDataFilter.exists(oList, enterprise))
		{
			cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");

			return;
		}

		YFS_User oUser = YCPDataFilter.getUser(ctx);

		// A hub user with no data security enterprise list is left unfiltered.
		if( oList == null && oUser.isHubUser ())
		{
			return;
		}

		// The only call in this class passes false, so this exit does not apply to
		// getWorkOrderList.
		if(forRelease && oUser.isNodeUser()){
			return;
		}

		cat.debug("Enterprise level filter being applied...");

		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		YFCElement orNode = dataSecElm.createChild("Or");
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode,oList);

		// The organization stands in for the enterprise only when the input gave none; buyer and
		// seller codes are always checked against it.
		if(YFCCommon.isVoid(enterprise))
			YCPDataFilter.createExpressionNode(orNode,"EnterpriseCode", sOrganization);

		YCPDataFilter.createExpressionNode(orNode,"BuyerOrganizationCode", sOrganization);
		YCPDataFilter.createExpressionNode(orNode,"SellerOrganizationCode", sOrganization);

		if(YFCLogUtil.isVerboseEnabled())
		{
			cat.verbose("Order Header Data Security element is " + dataSecElm.getString());
		}
	}
}
