/*
 * Keeps organizations and the organizations they refer to in matching colonies, and fixes up
 * organization XML before it is read into an entity. On BEFORE_READ_XML, contribute fills in or
 * checks the ColonyMap colony id. It then rejects an ENTERPRISE role on an org whose primary
 * enterprise is another org, and makes sure the EnterpriseOrgList holds the primary enterprise. On
 * BEFORE_INSERT and BEFORE_UPDATE it runs validateColonyId when multi-schema is on, which feeds
 * each related org code through validateOrgTypeRelationship into validateColonyIdOfOtherOrg, and
 * then checks any sync target id. Other extension points only start and stop the timer.
 */
package com.pelmevel.ysc.ep;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.PLT_DbColonyDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;

public class YSCOrganizationEPImpl implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCOrganizationEPImpl.class);

	/**
	 * Evaluated once when the class loads and reused for every call; it gates colony handling on
	 * read and colony validation on save.
	 */
	private static boolean _bIsMultiSchemaEnabled = ColonyUtil.isEnabled();

	public void contribute(YFSContext env, String extensionPoint, Object context) {
		try {
			// The timer is closed in the finally block, so it ends even when a validation throws.
			cat.beginTimer("YSCOrganizationEPImpl.contribute");

			if (YFCObject.equals(
					"dbclasses.YFS_Organization.BEFORE_READ_XML", extensionPoint)) {
				YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
				// The cast through Object lets the entity field be narrowed to YFS_Organization
				// whatever its declared type.
				YFS_Organization entity = (YFS_Organization) (Object) content.entity;
				YFCElement element = content.element;
				// Order matters: the colony step may throw or write ColonyMap, the role check may
				// throw, and the list fix-up only adds, so a rejected element is never given a new
				// OrgEnterprise entry.
				handleColonyId(env, entity, element);
				validatePrimaryEnterpriseRole(element);
				
				// make sure the primary enterprise is in the enterprise org list
				handleEnterpriseOrgList(element);
			}else if ( YFCObject.equals(
					"dbclasses.YFS_Organization.BEFORE_INSERT", extensionPoint) 
					|| YFCObject.equals(
					"dbclasses.YFS_Organization.BEFORE_UPDATE", extensionPoint) ) {
				
				// validate multi-tenancy related attributes.
				if (_bIsMultiSchemaEnabled) {
					// On save the context is the entity itself, not a read-XML wrapper.
					YFS_Organization org = (YFS_Organization) context;
					validateColonyId(env, org);
				}
				
				// Sync target checks run whether or not multi-schema is enabled.
				YFS_Organization org = (YFS_Organization) context;
				String sTargetID = org.getSync_Target_ID();
				String sTargetOrg = org.getPrimary_Enterprise_Key();
				cat.debug("PrimaryEnterpriseKey::" + sTargetOrg + "::");
				cat.debug("TargetID::" + sTargetID + "::");
				// Only a non-void sync target id is validated, and the primary enterprise key is
				// passed as the target org.
				if(!YFCObject.isVoid(sTargetID)) {
					validateSyncTargetKey(env, sTargetID, sTargetOrg);	
				}
			}
		} finally {
			cat.endTimer("YSCOrganizationEPImpl.contribute");
		}
	}

	/**
	 * Save-time colony check. For a stored org whose incoming entity carries a colony id, it
	 * blocks changing that id. It also blocks an IsSeller change on a stored seller whose colony
	 * differs from its primary enterprise's. After that, depending on the org's roles, it compares
	 * colony ids with the related orgs.
	 */
	private void validateColonyId(YFSContext env, YFS_Organization org) {
		YFS_Organization otherOrg = null;
		YFS_Organization oOldEntity = YSCFactory.getInstance().getOrganization(env, org.getOrganization_Code(), false);
		
		// A stored, non-new oOldEntity means an update; on insert the lookup finds nothing or a
		// new record, so only the role-based checks below apply.
		if (org != null && oOldEntity != null && !YFCObject.isVoid(org
				.getAssigned_Colony_Id())) // only for update operation, old
		// entity will present
		{
			String sColonyIdToCompare1 = oOldEntity.getAssigned_Colony_Id();
			String sColonyIdToCompare2 = org.getAssigned_Colony_Id();

			if (!oOldEntity.isNewRecord()) {
				
				// entry exists
				if (!YFCObject.equals(sColonyIdToCompare2,
						sColonyIdToCompare1)) {
					
					// throw exception, colony id can't be updated
					YFCException oErr = new YFCException("YSC83_0010");
					oErr
							.setAttribute("OrganizationCode", org
									.getOrganization_Code());
					oErr.setAttribute("New Value", sColonyIdToCompare2);
					oErr.setAttribute("Old Value", sColonyIdToCompare1);
					throw oErr;
				}
				
				// The primary enterprise is fetched only for the IsSeller rule; its colony is
				// compared with the org's colony id, which has just passed the unchanged-id check.
				YFS_Organization primaryEnterpriseOrg = YCPFactory.getInstance()
				.getOrganization(env, org.getPrimary_Enterprise_Key());
				// Example: org in colony C2, primary enterprise in C1, stored IsSeller Y, IsSeller
				// now changed: YSC921_0012 is thrown, because outside its enterprise's colony the
				// org may stay only as a seller.
				if (!YFCObject.equals(org.getAssigned_Colony_Id(), primaryEnterpriseOrg.getAssigned_Colony_Id())
						&& YFCObject.equals("Y", oOldEntity.getIs_Seller())
						&& org.hasAttributeChanged(" ", "IsSeller")) {

					// user is trying to update isSeller which is already
					// true for this org.
					// we can't allow that, as the colony id won't match.
					YFCException oErr = new YFCException("YSC921_0012");
					oErr.setAttribute("OrganizationCode", org
							.getOrganization_Code());
					oErr.setAttribute("IsSeller", org.getIs_Seller());
					throw oErr;
				}
				
			}
		}
		
		// Plain orgs, with no seller, enterprise or buyer role, must share a colony with their
		// primary enterprise and with the parent, catalog, customer master, inventory and pricing
		// orgs they name. Void codes and self references are skipped inside
		// validateOrgTypeRelationship.
		if ( !org.isSeller() && !org.isEnterprise() && !org.isBuyer() ) {
			// if the organization being saved is not a seller, enterprise and buyer,
			// the related organizations have to be in the same schema as the organization being saved.
			// except the case where the parent organization is seller.

			validateOrgTypeRelationship(env, org,  org.getPrimary_Enterprise_Key(), "PrimaryEnterpriseKey");

			// The parent is checked only when its code resolves to an organization.
			otherOrg = YCPFactory.getInstance().getOrganization(env, org.getParent_Organization_Code());
			if ( otherOrg != null && !( org.isEnterprise() && otherOrg.isEnterprise() ) ) {
				validateOrgTypeRelationship(env, org,  org.getParent_Organization_Code(), "ParentOrganizationCode");
			}
			
			validateOrgTypeRelationship(env, org,  org.getCatalog_Organization_Code(), "CatalogOrganizationCode");
			
			validateOrgTypeRelationship(env, org,  org.getCustomer_Master_Org_Code(), "CustomerMasterOrganizationCode");
			
			validateOrgTypeRelationship(env, org,  org.getInventory_Organization_Code(), "InventoryOrganizationCode");
			
			validateOrgTypeRelationship(env, org,  org.getPricing_Organization_Code(), "PricingOrganizationCode");
			
		} 
		
		// Enterprises reach this check too, so an enterprise that is neither seller nor buyer must
		// share a colony with its capacity org.
		if ( !org.isSeller() && !org.isBuyer() ) {
			// if the organization being saved is not a seller, nor a buyer,
			// the capacity organization has to be in the same schema as the organization being saved.
			validateOrgTypeRelationship(env, org,  org.getCapacity_Organization_Code(), "CapacityOrganizationCode");
		}
	}
	
	/**
	 * Resolves one related org code and hands it on for the colony comparison; a void code or the
	 * org's own code stops here.
	 */
	private void validateOrgTypeRelationship(YFSContext env, YFS_Organization org, String sTargetOrgCode, String sTargetOrgType) {
		
		if ( !YFCUtils.isVoid(sTargetOrgCode) ) {
			
			if ( !YFCObject.equals(org.getOrganization_Code(), sTargetOrgCode) ) {
				// if we make it here, then the target org is not the same as the org being created/updated
				
				YFS_Organization otherOrg = YCPFactory.getInstance().getOrganization(env, sTargetOrgCode);
				
				// Only the parent relation carries the seller exemption; a seller named as catalog
				// or pricing org still has to match.
				if ( YFCObject.equals(sTargetOrgType, "ParentOrganizationCode") && otherOrg.isSeller() ) {
					// a parent org can be a seller.  So, if we have a seller parent,
					// I wouldn't expect the parent to be in the same schema as this 
					// org. 
					return;
				}
				validateColonyIdOfOtherOrg(env, org, otherOrg , sTargetOrgType);
			} 
		}
	}

	/**
	 * Throws YSC83_0009 with both codes, both colony ids and the relation name when the ids differ
	 * after void ids are read as DEFAULT.
	 */
	private void validateColonyIdOfOtherOrg(YFSContext env, YFS_Organization org,
			YFS_Organization otherOrg, String sRelation) {

		if (cat.isDebugEnabled()) {
			cat.debug("Validating For: " + sRelation);
			cat
					.debug("Organization: " + org.getOrganization_Code()
							+ " ColonyId: " + org.getAssigned_Colony_Id());
			cat.debug(sRelation + ": " + otherOrg.getOrganization_Code() + " "
					+ sRelation + " ColonyId: "
					+ otherOrg.getAssigned_Colony_Id());
		}

		// Example: an org with no colony id against a related org in DEFAULT compares DEFAULT with
		// DEFAULT and passes; the same org against a related org in C2 fails.
		String sColonyIdToCompare1 = "";
		if (YFCObject.isVoid(org.getAssigned_Colony_Id()))
			sColonyIdToCompare1 = "DEFAULT";
		else
			sColonyIdToCompare1 = org.getAssigned_Colony_Id();

		String sColonyIdToCompare2 = "";
		if (YFCObject.isVoid(otherOrg.getAssigned_Colony_Id()))
			sColonyIdToCompare2 = "DEFAULT";
		else
			sColonyIdToCompare2 = otherOrg.getAssigned_Colony_Id();

		if (!YFCObject.equals(sColonyIdToCompare1,
				sColonyIdToCompare2)) {
			YFCException oErr = new YFCException("YSC83_0009");
			oErr.setAttribute("OrganizationCode_1", org
					.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_1", sColonyIdToCompare1);
			oErr.setAttribute("OrganizationCode_2", otherOrg
					.getOrganization_Code());
			oErr.setAttribute("AssignedColonyId_2",
					sColonyIdToCompare2);
			oErr.setAttribute("Relation", sRelation);
			throw oErr;
		}
	}

	/**
	 * Read-time colony handling, run only with multi-schema on. When no row matches the element's
	 * key, the org is new. A new enterprise gets DEFAULT if no ColonyId is given; a non-DEFAULT id
	 * must exist. A new non-enterprise with a primary enterprise inherits that enterprise's
	 * colony, or must match it unless it lists a SELLER role. For a stored org whose entity has a
	 * void colony id, the stored id is copied onto the entity.
	 */
	private void handleColonyId(YFSContext env, YFS_Organization entity, YFCElement element) {

		if (_bIsMultiSchemaEnabled) {

			YFS_Organization orgObj = YFS_OrganizationDBHome.getInstance()
					.selectWithKey(env, element);

			if (YFCObject.isVoid(orgObj)) {
				// Here an org counts as an enterprise when its code equals its primary enterprise
				// key.
				boolean isEnterprise = YFCObject.equals(element
						.getAttribute("OrganizationCode"), element
						.getAttribute("PrimaryEnterpriseKey"));
				YFCElement colonyMapElem = element.getChildElement("ColonyMap",
						true);
				String sColonyId = YFCObject.isVoid(colonyMapElem) ? null
						: colonyMapElem.getAttribute("ColonyId");
				String sPrimaryEntKey = element
						.getAttribute("PrimaryEnterpriseKey");

				if (isEnterprise) {
					if (YFCObject.isVoid(sColonyId))
						colonyMapElem.setAttribute("ColonyId", "DEFAULT");
					else if(!YFCObject.equals(sColonyId, "DEFAULT"))
						//If it is default, no need to check the existance
						validateColonyExistance(env, sColonyId);
				} else if (!YFCObject.isVoid(sPrimaryEntKey)) {

					YFS_Organization primaryEnterpriseOrg = YCPFactory
							.getInstance().getOrganization(env,
									sPrimaryEntKey);
					
					// With no ColonyId given, the org inherits its enterprise's colony; with a
					// different one given, only an org listing a SELLER role may keep it.
					if (YFCObject.isVoid(sColonyId)) {
						colonyMapElem.setAttribute("ColonyId",
								primaryEnterpriseOrg.getAssigned_Colony_Id());
					} else if (!YFCObject.equals(primaryEnterpriseOrg
							.getAssigned_Colony_Id(), sColonyId) && !isSeller( element )) {
						// Throw error
						YFCException oErr = new YFCException("YSC83_0009");
						oErr.setAttribute("OrganizationCode", element
								.getAttribute("OrganizationCode"));
						oErr.setAttribute("AssignedColonyId", sColonyId);
						oErr.setAttribute("PrimaryEnterpriseKey",
								primaryEnterpriseOrg.getOrganization_Code());
						oErr.setAttribute("AssignedColonyId_2",
								primaryEnterpriseOrg
										.getAssigned_Colony_Id());
						throw oErr;
					}
				}
			} else if (YFCObject.isVoid(entity.getAssigned_Colony_Id())) { // update
				// scenario
				YFS_Organization org = YCPFactory.getInstance()
						.getOrganization(env,
								entity.getOrganization_Code());
				if (!YFCObject.isVoid(org)) {
					entity.setAssigned_Colony_Id(org
							.getAssigned_Colony_Id());
				}
			}// update scenario
		}
	}

	/**
	 * True when any OrgRole under OrgRoleList has RoleKey SELLER; a missing OrgRoleList or an
	 * empty role list gives false.
	 */
	private boolean isSeller(YFCElement orgElement) {
		YFCElement eOrgRoleListElem = orgElement
				.getChildElement("OrgRoleList");
		if (eOrgRoleListElem != null) {
			YFCNodeList nlOrgRoles = eOrgRoleListElem
					.getElementsByTagName("OrgRole");
			if (nlOrgRoles != null) {
				for (int i = 0; i < nlOrgRoles.getLength(); i++) {
					YFCElement eOrgRoleElem = (YFCElement) nlOrgRoles
							.item(i);
					String sRole = eOrgRoleElem
							.getAttribute("RoleKey");
					if (YFCCommon.equals(sRole,
							"SELLER"))
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * adds an OrgEnterprise entry for the primary enterprise to the
	 * EnterpriseOrgList, unless one is already present.
	 */
	private void handleEnterpriseOrgList(YFCElement element) {
		
		// Nothing is added when the primary enterprise key is void, and a matching
		// EnterpriseOrganizationKey stops the method early, so repeated reads add no duplicate
		// entry.
		String sPrimaryEntKey = element
			.getAttribute("PrimaryEnterpriseKey");
		YFCElement enterpriseOrgListElement = element.getChildElement("EnterpriseOrgList", true);
		if (!YFCObject.isVoid(sPrimaryEntKey)) {
			for( YFCElement orgEnterpriseElement : enterpriseOrgListElement.getChildren() ) {
				if ( YFCObject.equals(orgEnterpriseElement.getAttribute("EnterpriseOrganizationKey"), sPrimaryEntKey) ) {
					return;
				}
			}
			// The new entry links the org's own code to its primary enterprise key.
			YFCElement orgEnterpriseElement = enterpriseOrgListElement.createChild("OrgEnterprise");
			orgEnterpriseElement.setAttribute("EnterpriseOrganizationKey", sPrimaryEntKey);
			orgEnterpriseElement.setAttribute("OrganizationKey", element.getAttribute("OrganizationCode"));
		}
	}

	/**
	 * Counts colony rows with this id at the current colony version; zero rows throws YSC83_0011
	 * carrying both values.
	 */
	private void validateColonyExistance(YFSContext env, String sColonyId) {
		PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
		pltQueryBuilder.appendString("COLONY_ID", "=", sColonyId);
		pltQueryBuilder.appendAND();
		pltQueryBuilder.appendString("COLONY_VERSION", "=", ColonyUtil
				.getVersion());
		int i = PLT_DbColonyDBHome.getInstance().countWithWhere(env,
				pltQueryBuilder);
		if (i == 0) {
			YFCException oErr = new YFCException("YSC83_0011");
			oErr.setAttribute("ColonyId", sColonyId);
			oErr.setAttribute("ColonyVersion", ColonyUtil.getVersion());
			throw oErr;
		}
	}

	/**
	 * Throws YSC85_0003 when an org whose primary enterprise is another org lists ENTERPRISE among
	 * its roles; an org that is its own primary enterprise may hold that role.
	 */
	private void validatePrimaryEnterpriseRole(YFCElement element) {
		String sPrimaryEntKey = element.getAttribute("PrimaryEnterpriseKey");
		String sOrgCode = element.getAttribute("OrganizationCode");

		if (!YFCCommon.equals(sPrimaryEntKey, sOrgCode)) {
			YFCElement eOrgRoleListElem = element
					.getChildElement("OrgRoleList");
			if (eOrgRoleListElem != null) {

				YFCNodeList nlOrgRoles = eOrgRoleListElem
						.getElementsByTagName("OrgRole");
				if (nlOrgRoles != null) {
					for (int i = 0; i < nlOrgRoles.getLength(); i++) {
						YFCElement eOrgRoleElem = (YFCElement) nlOrgRoles
								.item(i);
						String sRole = eOrgRoleElem.getAttribute("RoleKey");
						if ((YFCCommon.equals(sRole,
								"ENTERPRISE"))) {
							YFCException oErr = new YFCException("YSC85_0003");
							oErr.setAttribute("OrganizationCode", sOrgCode);
							oErr.setAttribute("PrimaryEnterpriseKey",
									sPrimaryEntKey);
							oErr.setAttribute("RoleKey", sRole);
							throw oErr;
						}
					}
				}
			}

		}
	}
	
	/**
	 * Delegates to the data sync manager with the primary enterprise key as the target org and
	 * null as the last argument.
	 */
	private void validateSyncTargetKey(YFSContext ctx, String sTargetID, String sTargetOrg) {
		YSCDataSyncManager.validateTargets(ctx, sTargetOrg, sTargetID, null);
	}

}
