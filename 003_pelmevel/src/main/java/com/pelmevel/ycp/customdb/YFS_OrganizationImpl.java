package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An organization. Its roles are its Is* flags; the rules that depend on the modules come from the
 * organization rules of YCMFactory, and the modules add what they know of an organization's
 * hierarchy through the extenders they register.
 */
public class YFS_OrganizationImpl extends YFS_Organization {

	/**
	 * What a module adds to organizations.
	 */
	public interface OrganizationExtender {

		/**
		 * Adds the organization to the list when it plays the role.
		 */
		public void addOrgToList(YFS_Organization oOrg, List colListToBeAdded, String sRole);

		/**
		 * Whether the organization may have child organizations.
		 */
		public boolean supportsChildren(YFS_Organization oOrg);
	}

	/**
	 * Shared by every organization and consulted in the order added.
	 */
	private static final List<OrganizationExtender> extenders = new ArrayList<OrganizationExtender>();
	/**
	 * Maps a role to its flag attribute; registering a role again replaces its flag.
	 */
	private static final Map<String, String> orgRoles = new ConcurrentHashMap<String, String>();

	public static synchronized void addOrganizationExtender(OrganizationExtender oExtender) {
		extenders.add(oExtender);
	}

	/**
	 * Makes a role known with the flag attribute that marks an organization as playing it.
	 */
	public static void registerOrgRole(String sRole, String sFlagAttribute) {
		orgRoles.put(sRole, sFlagAttribute);
	}

	/**
	 * Adds this organization and the organizations below it (by parent organization code) that
	 * play the role to the list, which it returns; a new list when none is given. An organization
	 * that an extender says may have no children is not descended into.
	 */
	public List getOrganizationsInHierarchy(List colOrgs, String sRole) {
		// The same list is handed down the recursion, so every level adds to one result.
		List colResult = colOrgs == null ? new ArrayList() : colOrgs;
		for (Iterator i = extenders.iterator(); i.hasNext();) {
			((OrganizationExtender) i.next()).addOrgToList(this, colResult, sRole);
		}
		// A single extender refusing children stops the descent; with no extenders registered the
		// children are always read.
		for (Iterator i = extenders.iterator(); i.hasNext();) {
			if (!((OrganizationExtender) i.next()).supportsChildren(this)) {
				return colResult;
			}
		}
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("PARENT_ORGANIZATION_CODE", "=", getOrganization_Code());
		// Reads all direct children in one query, with no row limit.
		List colChildren = YFS_OrganizationDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);
		for (Iterator i = colChildren.iterator(); i.hasNext();) {
			YFS_Organization oChild = (YFS_Organization) i.next();
			// An organization naming itself as its own parent is skipped here, otherwise it would
			// recurse into itself forever.
			if (!YFCCommon.equals(oChild.getOrganization_Code(), getOrganization_Code())) {
				oChild.getOrganizationsInHierarchy(colResult, sRole);
			}
		}
		return colResult;
	}

	public boolean isEnterprise() {
		return YFCCommon.equals(getIs_Enterprise(), "Y");
	}

	public boolean isHub() {
		return YFCCommon.equals(getIs_Hub_Organization(), "Y");
	}

	/**
	 * An organization counts as a node whenever it has a ship node key.
	 */
	public boolean isNode() {
		return !YFCCommon.isVoid(getShipnode_Key());
	}

	/**
	 * Buyer, seller and the later roles come from the organization rules of YCMFactory, looked up
	 * on each call.
	 */
	public boolean isBuyer() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isBuyer(this);
	}

	public boolean isSeller() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isSeller(this);
	}

	public boolean isCarrier() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isCarrier(this);
	}

	public boolean isTemplate() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isTemplate(this);
	}

	public boolean isCustomerMaintainedExternally() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isCustomerMaintainedExternally(this);
	}

	public boolean isRoutingDynamic(String sRole) {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isRoutingDynamic(this, sRole);
	}

	public boolean isRoutingGuideMaintained(String sRole) {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isRoutingGuideMaintained(this, sRole);
	}

	public boolean isTagCaptureRequiredAtShipping() {
		return YCMFactory.getInstance().getOrganizationCustomDBUtil().isTagCaptureRequiredAtShipping(this);
	}
}
