/*
 * Each method builds a one-condition WHERE with PLTQueryBuilder and returns the single row that
 * selectWithWhere gives back. The class keeps no state, so one instance can serve any caller.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_OrganizationCustomDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Reads organizations for YFS_OrganizationCustomDBHome: the hub by its IS_HUB_ORGANIZATION flag,
 * any other by its code.
 */
public class YFS_OrganizationCustomDBHomeImpl implements YFS_OrganizationCustomDBHome {

	public YFS_Organization getHubOrg(YFSContext ctx) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("IS_HUB_ORGANIZATION", "=", "Y");
		return YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
	}

	public YFS_Organization getOrganization(YFSContext ctx, String sOrganizationCode) {
		// A null or void code returns null without a query, which callers cannot tell apart from a
		// code that matches no row.
		if (YFCCommon.isVoid(sOrganizationCode)) {
			return null;
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
		return YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, oPLT);
	}
}
