package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_USER entity: the columns come from YFS_UserBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_User extends com.pelmevel.shared.dbclasses.YFS_UserBase {

	public abstract void addToGroup(String sUsergroupKey);
	/**
	 * Only the checks that take a context can consult it; the rest get nothing beyond the user
	 * itself.
	 */
	public abstract boolean hasOverridePermissions(com.pelmevel.shared.ycp.YFSContext ctx);
	public abstract boolean hasPermission(com.pelmevel.shared.dbi.YFS_Resource oResource);
	public abstract boolean isAnonymousUser(com.pelmevel.shared.ycp.YFSContext ctx);
	public abstract boolean isBuyerUser();
	public abstract boolean isConsumer(com.pelmevel.shared.ycp.YFSContext ctx);
	public abstract boolean isEnterpriseUser();
	public abstract boolean isHubUser();
	public abstract boolean isLoggedIn();
	public abstract boolean isNodeUser();
	public abstract boolean isSellerUser();
	public abstract boolean isSupervisor();
}
