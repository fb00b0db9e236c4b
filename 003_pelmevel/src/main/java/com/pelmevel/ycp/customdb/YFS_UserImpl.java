/*
 * Answers questions about a user. Its enterprise, hub and node kinds are read from the flags of
 * its organization. Other kinds and override rights come from one shared YSCUserCustomDBUtilImpl.
 * Permission and login state come from direct SQL. Both SQL checks go through exists, which binds
 * one or two string values and reports whether any row comes back.
 */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Resource;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.ysc.customutil.YSCUserCustomDBUtilImpl;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A user. Its kind follows its organization; its permissions are the resources granted to its
 * user groups (YFS_RESOURCE_PERMISSION); it is logged in while it has a YFS_USER_ACTIVITY row.
 */
public class YFS_UserImpl extends YFS_User {

	/**
	 * What the extensions of a login check are handed: the user, and whether it may log in.
	 */
	public static class AllowLoginContext {
		public YFS_User user;
		/**
		 * Starts true, so a login stays allowed unless an extension sets it to false.
		 */
		public boolean allowLogin = true;

		public AllowLoginContext(YFS_User user) {
			this.user = user;
		}
	}

	/**
	 * Static, so every user object and every thread share this one util.
	 */
	private static final YSCUserCustomDBUtilImpl util = new YSCUserCustomDBUtilImpl();

	/**
	 * Puts the user in the user group; saved with the user.
	 */
	public void addToGroup(String sUsergroupKey) {
		YFS_User_Group_List oGroup = YFS_User_Group_List.newInstance(getDBContext());
		oGroup.setUsergroup_Key(sUsergroupKey);
		oGroup.setUser_Key(getUser_Key());
		oGroup.setUser(this);
		// The new group row only joins the user's in-memory list and nothing is written here. A
		// key already in the list is added a second time.
		getUser_Group_ListList().add(oGroup);
	}

	public boolean hasPermission(YFS_Resource oResource) {
		// A null resource is refused without touching the database.
		if (oResource == null) {
			return false;
		}
		// Joins the user's group list to the resource's permissions, so one granting group is
		// enough. The connection used is the one for YFS_RESOURCE_PERMISSION.
		return exists(getDBContext(), "YFS_RESOURCE_PERMISSION",
				"SELECT 1 FROM YFS_RESOURCE_PERMISSION, YFS_USER_GROUP_LIST"
						+ " WHERE YFS_RESOURCE_PERMISSION.USERGROUP_KEY = YFS_USER_GROUP_LIST.USERGROUP_KEY"
						+ " AND YFS_USER_GROUP_LIST.USER_KEY = ? AND YFS_RESOURCE_PERMISSION.RESOURCE_KEY = ?",
				getUser_Key(), oResource.getResource_Key());
	}

	public boolean isLoggedIn() {
		// The second value is null, so exists binds only the login id to the single placeholder.
		return exists(getDBContext(), "YFS_USER_ACTIVITY", "SELECT 1 FROM YFS_USER_ACTIVITY WHERE USER_ID = ?",
				getLoginid(), null);
	}

	public boolean isEnterpriseUser() {
		YFS_Organization oOrg = getOrganization();
		// A user with no organization is never an enterprise user, and the hub and node checks
		// below guard null the same way.
		return oOrg != null && oOrg.isEnterprise();
	}

	public boolean isHubUser() {
		YFS_Organization oOrg = getOrganization();
		return oOrg != null && oOrg.isHub();
	}

	public boolean isNodeUser() {
		YFS_Organization oOrg = getOrganization();
		return oOrg != null && oOrg.isNode();
	}

	public boolean isBuyerUser() {
		return util.isBuyerUser(this);
	}

	public boolean isSellerUser() {
		return util.isSellerUser(this);
	}

	public boolean isSupervisor() {
		return util.isSupervisor(this);
	}

	public boolean isConsumer(YFSContext ctx) {
		return util.isConsumer(this, ctx);
	}

	public boolean isAnonymousUser(YFSContext ctx) {
		return util.isAnonymousUser(this, ctx);
	}

	public boolean hasOverridePermissions(YFSContext ctx) {
		return util.hasOverridePermissions(this, ctx);
	}

	private static boolean exists(YFCDBContext ctx, String sTable, String sSql, String sValue1, String sValue2) {
		try {
			PreparedStatement ps = ctx.getConnectionForTable(sTable).prepareStatement(sSql);
			try {
				ps.setString(1, sValue1);
				// Skipped for null, which lets the one-placeholder login query share this method
				// with the two-placeholder permission query.
				if (sValue2 != null) {
					ps.setString(2, sValue2);
				}
				// True as soon as a first row exists; the row's contents are not read.
				return ps.executeQuery().next();
			} finally {
				// Runs whether the query returns or throws, so the statement is closed either way.
				YFCEntityDBHome.closeStatement(ps);
			}
		} catch (SQLException ex) {
			// Converts SQLException into the platform's exception, built from the context and its
			// database type, so callers of exists never see SQLException itself.
			throw YFCEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(), null);
		}
	}
}
