package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_ORGANIZATION entity: the columns come from YFS_OrganizationBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Organization extends com.pelmevel.shared.dbclasses.YFS_OrganizationBase {

	/**
	 * Raw Lists, so the element types of colOrgs and of the result are not checked by the
	 * compiler.
	 */
	public abstract java.util.List getOrganizationsInHierarchy(java.util.List colOrgs, String sRole);
	public abstract boolean isBuyer();
	public abstract boolean isCarrier();
	public abstract boolean isCustomerMaintainedExternally();
	public abstract boolean isEnterprise();
	public abstract boolean isHub();
	public abstract boolean isNode();
	/**
	 * Both routing checks take a role, since the answer may differ with the role the organization
	 * plays.
	 */
	public abstract boolean isRoutingDynamic(String sRole);
	public abstract boolean isRoutingGuideMaintained(String sRole);
	public abstract boolean isSeller();
	public abstract boolean isTagCaptureRequiredAtShipping();
	public abstract boolean isTemplate();
}
