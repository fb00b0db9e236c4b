package com.pelmevel.ycp.sm.server;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data a user may see: the enterprises of the user's organization and the user's data
 * security group.
 */
public class YCPDataSecurityManager
{
	private static final YCPDataSecurityManager instance = new YCPDataSecurityManager();

	public static YCPDataSecurityManager getInstance()
	{
		return instance;
	}

	/**
	 * The enterprises whose data the user may see; null for a hub user (organization DEFAULT), who
	 * sees them all, or an unknown one.
	 */
	public List getDataSecurityEnterprises(YFSContext oEnv, String sLoginId)
	{
		// A login id with no user behind it gives a null user and so a null result, the same as
		// for a hub user.
		return getDataSecurityEnterprises(oEnv, YCPFactory.getInstance().getUser(oEnv, sLoginId, null));
	}

	public List getDataSecurityEnterprises(YFSContext oEnv, YFS_User oUser)
	{
		// Null means unrestricted, which is not the same as the empty list returned below.
		if (oUser == null || YFCObject.equals(oUser.getOrganization_Key(), "DEFAULT")) {
			return null;
		}
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, oUser.getOrganization_Key());
		// An organization key that finds no organization yields an empty list: the user sees no
		// enterprise.
		return oOrg == null ? new ArrayList() : getDefaultEnterpriseListForOrg(oEnv, oOrg);
	}

	/**
	 * The enterprises the organization takes part in; an enterprise takes part in its own.
	 */
	public List getDefaultEnterpriseListForOrg(YFSContext oEnv, YFS_Organization oOrg)
	{
		List colEnterprises = new ArrayList();
		// An enterprise organization comes first, listed by its organization code.
		if (YFCObject.equals(oOrg.getIs_Enterprise(), "Y")) {
			colEnterprises.add(oOrg.getOrganization_Code());
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORGANIZATION_KEY", "=", oOrg.getOrganization_Key());
		// Integer.MAX_VALUE as the limit lists every link row of the organization. The contains
		// check keeps each enterprise key once, in first-seen order.
		for (Iterator i = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE).iterator(); i
				.hasNext();) {
			String sEnterprise = ((YFS_Org_Enterprise) i.next()).getEnterprise_Organization_Key();
			if (!colEnterprises.contains(sEnterprise)) {
				colEnterprises.add(sEnterprise);
			}
		}
		return colEnterprises;
	}

	/**
	 * The user's data security group, or null when the user has none.
	 */
	public YFS_Data_Security_Group getDataSecurityGroup(YFSContext oEnv, YFS_User oUser)
	{
		// Without a group id no query is made.
		if (oUser == null || YFCObject.isVoid(oUser.getData_Security_Group_Id())) {
			return null;
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("DATA_SECURITY_GROUP_ID", "=", oUser.getData_Security_Group_Id());
		return YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(oEnv, qry);
	}
}
