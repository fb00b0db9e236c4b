/*
 * Restricts the input XML of several list APIs to records tied to the caller's organization:
 * shipments, shipment containers, manifests, loads, delivery plans and pick lists. addFilter first
 * decides whether filtering applies. It then picks one builder by API name, and that builder
 * changes the input element in place. Each builder reads the filter organization and the user type
 * through YCPDataFilter. Hub, enterprise and node users on shipment, container, load and delivery
 * plan APIs get an Or clause built from their data security enterprise list, while other users are
 * matched directly on owner, buyer, seller, enterprise or carrier attributes. On shipment APIs,
 * node users also get a ShipNode/ReceivingNode clause joined to that Or under an And.
 */
package com.pelmevel.ydm.api;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMAddShipmentFilterForYardStruct;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

/*
 * Class for YDM Data Filter util class
 * generates data filter for YDM api's
 */
public class YDMDataFilter {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMDataFilter.class);

	/**
	 * Adds the data security filter for the given api to the input.
	 * @param ctx
	 * @param input
	 * @param apiName
	 * @return the input element
	 */
	public static YFCElement addFilter(YFSContext ctx, YFCElement input, String apiName)
	{
		// Filtering is skipped in two cases: the context needs no data filter, or the newer data
		// access policy is in use and this API is not marked as overridden for data access. In
		// both cases the input comes back untouched.
		boolean bDataFilterRequired = YCPDataFilter.filterRequired(ctx);
		if(!bDataFilterRequired || 
				(!YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx)
						&& !YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx)))
			return input;

		cat.debug("Adding filter for "+apiName);
		// Names are compared exactly. An unrecognised API name falls through every branch, and the
		// input is returned without a filter.
		if("getShipmentList".equals(apiName))
		{
			addGetShipmentListFilter(ctx, input);
		}
		else if("getShipmentContainerList".equals(apiName))
		{
			// filter only when the search is not in the context of a load; filtering is the same as getShipmentList
			if(YFCCommon.isVoid(input.getAttribute("LoadKey")) && input.getChildElement("Load") == null && !input.getBooleanAttribute("GetLoadAndLoadShipmentContainers"))
			{
				// The shipment filter is attached to the Shipment child, not the root, so
				// getShipmentContainerList reuses the getShipmentList rules on that child.
				addGetShipmentContainerListFilter(ctx, input.getChildElement("Shipment", true));
			}
		}
		else if("getManifestList".equals(apiName))
		{
			addGetManifestListFilter(ctx, input);
		}
		else if("getLoadList".equals(apiName))
		{
			addGetLoadListFilter(ctx, input);
		}
		else if("getDeliveryPlanList".equals(apiName))
		{
			addGetDeliveryPlanListFilter(ctx, input);
		}
		else if("getPickListList".equals(apiName))
		{
			addGetPickListListFilter(ctx, input);
		}
		// The same element is returned, since every builder changes it in place.
		return input;
	}
	
	private static void addGetPickListListFilter(YFSContext ctx,
			YFCElement retVal) {
		cat.debug("Adding data security filter for getPickListList...");
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);

		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Node users are pinned to their own node through the root ShipNode attribute. Every other
		// user is limited through the OwnerKey of the ShipNode child.
		if(oUser.isNodeUser())
		{
			retVal.setAttribute("ShipNode", sOrganization);
		}
		else
		{
			YFCElement oEle = retVal.getChildElement("ShipNode", true);
			oEle.setAttribute("OwnerKey", sOrganization);
		}


	}

	/**
	 * 
	 * @param ctx
	 * @param retVal
	 */
	private static void addGetDeliveryPlanListFilter(YFSContext ctx, YFCElement retVal) {
		cat.debug("Adding data security filter for getDeliveryPlanList Api...");
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);

		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Hub, enterprise and node users go through the enterprise-list filter. Any other user
		// type gets the organization set as both OwnerOrganizationCode and EnterpriseCode on the
		// Intersect child.
		if(oUser.isHubUser() || oUser.isEnterpriseUser() || oUser.isNodeUser())
		{
			addDeliveryPlanFilter(ctx, retVal, sOrganization);
		}
		else
		{
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("OwnerOrganizationCode", sOrganization);
			oEle.setAttribute("EnterpriseCode", sOrganization);
		}

	}

	/**
	 * 
	 * @param ctx
	 * @param retVal
	 */
	private static void addGetLoadListFilter(YFSContext ctx, YFCElement retVal) {
		cat.debug("Adding data security filter for getLoadList Api...");
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);

		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Same split as for delivery plans, except the Intersect child for other users also gets
		// Scac set to the organization.
		if(oUser.isHubUser() || oUser.isEnterpriseUser() || oUser.isNodeUser())
		{
			addLoadFilter(ctx, retVal, sOrganization);
		}
		else
		{
			YFCElement oEle = retVal.getChildElement("Intersect", true);
			oEle.setAttribute("OwnerOrganizationCode", sOrganization);
			oEle.setAttribute("EnterpriseCode", sOrganization);
			oEle.setAttribute("Scac", sOrganization);
		}

	}

	/**
	 * 
	 * @param ctx
	 * @param input
	 */
	private static void addGetManifestListFilter(YFSContext ctx, YFCElement input) {
		cat.debug("Adding data security filter for getManifestList api...");
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);

		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Node users are limited by ShipNode on the root. For other users, a carrier organization
		// (see requiresScacFilter) is matched on Scac under Intersect, and any other organization
		// on the OwnerKey of the ShipNode child.
		if(oUser.isNodeUser())
		{
			input.setAttribute("ShipNode", sOrganization);
		}
		else
		{
			if(requiresScacFilter(ctx))
			{
				YFCElement oEle = input.getChildElement("Intersect", true);
				oEle.setAttribute("Scac", sOrganization);
			}
			else
			{
				YFCElement oEle = input.getChildElement("ShipNode", true);
				oEle.setAttribute("OwnerKey", sOrganization);
			}
		}
	}

	/**
	 * Same as getShipmentList check
	 * @param ctx
	 * @param retVal
	 */
	private static void addGetShipmentContainerListFilter(YFSContext ctx,
			YFCElement retVal) {
		cat.debug("getShipmentContainerList api filter.. Same as getShipmentList api filter...");
		addGetShipmentListFilter(ctx, retVal);
	}

	/**
	 * This method adds filter
	 * @param ctx
	 * @param retVal
	 */
	private static void addGetShipmentListFilter(YFSContext ctx, YFCElement retVal) {
		cat.debug("Adding data security filter for getShipmentList Api...");
		String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// Hub, enterprise and node users get the enterprise-list filter first. The
		// addAdditionalShipmentFilters extension point then receives the same element wrapped in a
		// struct, so extensions can add further conditions to it.
		if (oUser.isHubUser() || oUser.isEnterpriseUser() || oUser.isNodeUser()) {
				cat.debug("Hub/Enterprise/Node user found... Adding orgList filter...");
				addShipmentFilter(ctx, retVal, sOrganization);

				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				YDMAddShipmentFilterForYardStruct oStruct = new YDMAddShipmentFilterForYardStruct();
				oStruct.setRetVal(retVal);
				epr.invokeExtensions(ctx, "com.pelmevel.ydm.ep.addAdditionalShipmentFilters", oStruct);
				retVal = oStruct.getRetVal();
		} else {
			cat.debug("Non hub/enterprise/Node user, default filtering being applied...");
			YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);

			// Other users get a single Or clause. Example: organization C1 yields
			// Or(BuyerOrganizationCode=C1, SellerOrganizationCode=C1, EnterpriseCode=C1, SCAC=C1),
			// so a shipment matches when C1 fills any one of those roles.
			YFCElement orNode = dataSecElm.createChild("Or");
			YCPDataFilter.createExpressionNode(orNode, "BuyerOrganizationCode",
					sOrganization);
			YCPDataFilter.createExpressionNode(orNode,
					"SellerOrganizationCode", sOrganization);
			YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode",
					sOrganization);
			YCPDataFilter.createExpressionNode(orNode, "SCAC", sOrganization);
			if (YFCLogUtil.isVerboseEnabled())
				cat.verbose("Data Security Node is " + dataSecElm.getString());
		}
	}

	/**
	 * For node users, adds an Or clause on ShipNode/ReceivingNode; an existing Or clause
	 * is moved together with it under an And node.
	 * @param ctx
	 * @param retVal
	 * @param sOrganization
	 * @param oUser
	 */
	private static void addShipNodeUserFilter(YFSContext ctx, YFCElement retVal,
			String sOrganization, YFS_User oUser)
	{
		// Non-node users leave the element unchanged, so callers may invoke this for any user.
		if(!oUser.isNodeUser())
			return;

		//if here it is shipnode user. Lets add filter that will make a shipnode based data filter
		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		// Only the first existing Or child is moved. Putting it under an And with the new clause
		// means a shipment must satisfy both. For example, Or(EnterpriseCode=E1,
		// BuyerOrganizationCode=N1) becomes And(Or(...), Or(ShipNode=N1, ReceivingNode=N1)). With
		// no prior Or, the new clause goes directly on the data security element.
		YFCElement firstOr = dataSecElm.getChildElement("Or");
		YFCElement andNode = dataSecElm;
		if(firstOr!=null)
		{
			dataSecElm.removeChild(firstOr);
			andNode = dataSecElm.createChild("And");
			andNode.appendChild(firstOr);
		}

		YFCElement orNode = andNode.createChild("Or");
		// ship node = current user's node
		// or receiving node = current user's node
		String sLoginNode = YCPDataFilter.getFilterOrganizationCode(ctx);

		cat.debug("Adding ShipNode and Receiving Node filter...");
		YCPDataFilter.createExpressionNode(orNode, "ShipNode", sLoginNode);
		YCPDataFilter.createExpressionNode(orNode, "ReceivingNode", sLoginNode);

		if (YFCLogUtil.isVerboseEnabled())
			cat.verbose("Shipment Data Security element for Node User is  "
					+ orNode.getString());
	}

	/**
	 * This method adds a shipment filter for shipment list
	 * @param ctx
	 * @param retVal
	 * @param sOrganization
	 */
	private static void addShipmentFilter(YFSContext ctx, YFCElement retVal,
			String sOrganization)
	{
		// The input's EnterpriseCode decides the shape. When it is set and appears in the user's
		// data security enterprise list, only the node clause is added, since the query is already
		// confined to a permitted enterprise.
		String enterprise = retVal.getAttribute("EnterpriseCode");
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
    	YFS_User oUser = YCPDataFilter.getUser(ctx);
		if(!YFCCommon.isVoid(enterprise) && YCPDataFilter.exists(oList, enterprise))
		{
			cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
			// if ship node user then do shipnode filtering
			cat.debug("If ship node user, add Ship node filters...");
			addShipNodeUserFilter(ctx, retVal, sOrganization, oUser);
			return;
		}
		// Only a null list exempts a hub user from filtering. An empty list still falls through to
		// the Or clause below.
		if(oList == null && oUser.isHubUser())
			return;

		cat.debug("Enterprise level filter being applied...");

		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		// The Or holds entries built from the enterprise list plus buyer or seller equal to the
		// organization. EnterpriseCode equal to the organization is added only when the input
		// names no enterprise. Example: no input enterprise, organization N1 and list [E1] give
		// Or(entries for E1, BuyerOrganizationCode=N1, SellerOrganizationCode=N1,
		// EnterpriseCode=N1), after which node users get the ShipNode/ReceivingNode clause.
		YFCElement orNode = dataSecElm.createChild("Or");	
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);

		YCPDataFilter.createExpressionNode(orNode, "BuyerOrganizationCode", sOrganization);
		YCPDataFilter.createExpressionNode(orNode, "SellerOrganizationCode", sOrganization);
		if(YFCCommon.isVoid(enterprise))
			YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);

		//add shipnode filter
		addShipNodeUserFilter(ctx, retVal, sOrganization, oUser);
		
		if(YFCLogUtil.isVerboseEnabled())cat.verbose("Shipment Data Security element is " + dataSecElm.getString());
	}

	/**
	 * This method adds a filter to Load Filter
	 * @param ctx
	 * @param retVal
	 * @param sOrganization
	 */
	private static void addLoadFilter(YFSContext ctx, YFCElement retVal,
			String sOrganization)
	{
		// Follows addShipmentFilter with three differences. An enterprise already in the user's
		// list returns with no filter at all. No node clause is ever added. The Or matches
		// OwnerOrganizationCode instead of buyer or seller, and it always includes EnterpriseCode
		// equal to the organization.
		String enterprise = retVal.getAttribute("EnterpriseCode");
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
		if(!YFCCommon.isVoid(enterprise))
		{
			if(YCPDataFilter.exists(oList, enterprise))
			{
				cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
				return;
			}
		}
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		// As for shipments, only a null enterprise list lets a hub user through unfiltered.
		if(oList == null && oUser.isHubUser())
			return;

		cat.debug("Enterprise level filter being applied...");

		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		YFCElement orNode = dataSecElm.createChild("Or");	
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);

		YCPDataFilter.createExpressionNode(orNode, "OwnerOrganizationCode", sOrganization);
		YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);
		if(YFCCommon.isVoid(enterprise))
			YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);

		if(YFCLogUtil.isVerboseEnabled())cat.verbose("Load Data Security element is " + dataSecElm.getString());
	}

	/**
	 * addDeliveryPlanFilter
	 * @param ctx
	 * @param retVal
	 * @param sOrganization
	 */
	private static void addDeliveryPlanFilter(YFSContext ctx, YFCElement retVal, String sOrganization)
	{
		// Builds exactly the same clause as addLoadFilter, and only the log text differs.
		String enterprise = retVal.getAttribute("EnterpriseCode");
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());
		if(!YFCCommon.isVoid(enterprise))
		{
			if(YCPDataFilter.exists(oList, enterprise))
			{
				cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
				return;
			}
		}
		YFS_User oUser = YCPDataFilter.getUser(ctx);
		if(oList == null && oUser.isHubUser())
			return;

		cat.debug("Enterprise level filter being applied...");

		YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);
		YFCElement orNode = dataSecElm.createChild("Or");	
		YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);

		YCPDataFilter.createExpressionNode(orNode, "OwnerOrganizationCode", sOrganization);
		YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);
		if(YFCCommon.isVoid(enterprise))
			YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sOrganization);

		if(YFCLogUtil.isVerboseEnabled())cat.verbose("Delivery Plan Data Security element is " + dataSecElm.getString());
	}

	/**
	 * This method returns true only for SCAC user
	 * @param ctx
	 * @return true if the context organization is a carrier
	 */
	public static boolean requiresScacFilter(YFSContext ctx)
	{
		YCPDataFilter.getFilterOrganizationCode(ctx);
		boolean bScacUser = false;
		// The carrier check loads the organization by primary key from ctx.getOrganizationCode(),
		// passed through fixDBString. An organization that is not found, or is not a carrier,
		// yields false.
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, YFSEntityDBHome.fixDBString(ctx.getOrganizationCode()));
		if(oOrg != null && oOrg.isCarrier())
			bScacUser = true;
		return bScacUser;
	}

}
