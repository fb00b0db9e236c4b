package com.pelmevel.ycp.core;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;

/**
 * Builds the data security conditions the list APIs add to their input for the user of the
 * context: a DataSecurity element (And/Or groups of Exp elements with Name, Value and QryType)
 * that is ANDed with the rest of the input.
 */
public class YCPDataFilter
{
	/**
	 * The organization of the hub, whose users see the data of every organization.
	 */
	private static final String HUB_ORGANIZATION = "DEFAULT";

	/**
	 * Whether the call is filtered: it is made for a known user and is not a system call.
	 */
	public static boolean filterRequired(YFSContext oEnv)
	{
		// System calls, and users the factory does not find, are never filtered.
		return !oEnv.isSystemCall() && getUser(oEnv) != null;
	}

	/**
	 * Whether the user's data is limited to organizations: every user but the hub's.
	 */
	public static boolean requiresOrganizationFilter(YFSContext oEnv)
	{
		// Hub users still pass filterRequired but are not limited to organizations.
		return filterRequired(oEnv) && !YFCObject.equals(getUser(oEnv).getOrganization_Key(), HUB_ORGANIZATION);
	}

	public static YFS_User getUser(YFSContext oEnv)
	{
		return YCPFactory.getInstance().getUser(oEnv, oEnv.getUserId(), null);
	}

	/**
	 * The organization the data is filtered for: the calling organization when one is set, else
	 * the user's.
	 */
	public static String getFilterOrganizationCode(YFSContext oEnv)
	{
		// A calling organization set on the context wins over the user's own organization.
		if (!YFCObject.isVoid(oEnv.getCallingOrganizationCode())) {
			return oEnv.getCallingOrganizationCode();
		}
		YFS_User oUser = getUser(oEnv);
		// Null when no calling organization is set and the user is not found.
		return oUser == null ? null : oUser.getOrganization_Key();
	}

	/**
	 * The organization that owns the node, or null when the organization is not a node.
	 */
	public static String getNodeOwnerOrg(YFSContext oEnv, String sOrganizationCode)
	{
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sOrganizationCode);
		return oNode == null ? null : oNode.getOwner_Key();
	}

	/**
	 * The DataSecurity element of the input, made when it has none.
	 */
	public static YFCElement getDataSecurityElement(YFCElement input)
	{
		// Made when absent. An Operator already set, such as OR, is kept; otherwise it becomes
		// AND.
		YFCElement eDataSecurity = input.getChildElement("DataSecurity", true);
		if (!eDataSecurity.hasAttribute("Operator")) {
			eDataSecurity.setAttribute("Operator", "AND");
		}
		return eDataSecurity;
	}

	public static YFCElement createExpressionNode(YFCElement parent, String sName, String sValue)
	{
		YFCElement eExp = parent.createChild("Exp");
		eExp.setAttribute("Name", sName);
		eExp.setAttribute("Value", sValue);
		return eExp;
	}

	/**
	 * An expression that holds when the attribute is void.
	 */
	public static YFCElement createVoidQryTypeExpressionNode(YFCElement parent, String sName, String sValue)
	{
		YFCElement eExp = createExpressionNode(parent, sName, sValue);
		// QryType VOID makes the expression match where the attribute is void, not where it equals
		// the value.
		eExp.setAttribute("QryType", "VOID");
		return eExp;
	}

	/**
	 * An expression for each organization code of the list.
	 */
	public static void addEnterpriseElements(String sName, YFCElement parent, List colOrganizations)
	{
		// A null list adds nothing. Each code becomes its own Exp directly under the parent, so
		// the parent's operator joins them.
		if (colOrganizations == null) {
			return;
		}
		for (Iterator i = colOrganizations.iterator(); i.hasNext();) {
			createExpressionNode(parent, sName, (String) i.next());
		}
	}

	public static boolean exists(List colOrganizations, String sOrganizationCode)
	{
		// A null list contains no organization.
		return colOrganizations != null && colOrganizations.contains(sOrganizationCode);
	}
}
