package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Checks inventory organization relationships on read and builds the consuming-to-consumable
 * groupings that VMI lookups walk.
 */
public class YFS_Inventory_Org_RelationshipImpl extends YFS_Inventory_Org_Relationship {

	private YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Inventory_Org_RelationshipImpl.class);

	/**
	 * in the read XML method we add extra business logic checks to the
	 * parent.readXML method
	 * 
	 */
	@Override
	public YFS_Inventory_Org_Relationship readXML(final YFCElement element) {
		/*
		 * the input is validated before calling parent.readXML
		 */

		validateOrganizationType(element);

		/* now let us validate for acyclic behavior */
		validateAcyclicRelationshipBetweenOrganizations(element);

		if (cat.isDebugEnabled())
			cat.debug("Before Read XML of YFS_Inv_Org_Relationship, input Element is : "
					+ element);
		YFS_Inventory_Org_Relationship oInventoryOrgRelationship = super
				.readXML(element);
		return oInventoryOrgRelationship;
	}

	/**
	 * This method takes the XML element which has the primary and secondary
	 * relationship org key and does appropriate business validations.
	 * 
	 * @param element
	 *            XML element containing the input data
	 */
	private void validateAcyclicRelationshipBetweenOrganizations(
			final YFCElement element) {

		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		List oList = null;

		String sPrimaryOrganization = element
				.getAttribute("InventoryOrganization");
		String sConsumableInventoryOrg = element
				.getAttribute("ConsumableInventoryOrg");
		// An org that is already consuming cannot become consumable, so chains stay one level
		// deep.
		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION", "=",
				sConsumableInventoryOrg);
		// A fetch limit of 1 is enough because only whether any row exists matters.
		oList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(getDBContext(), oPLT, 1);
		if (oList != null && oList.size() > 0) {
			YFCException ex = new YFCException("YCP0369");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;
		}

		oPLT = new PLTQueryBuilder(false);
		// The reverse case: an org that is already consumable cannot become consuming.
		oPLT.appendWHERE().appendString("CONSUMABLE_INVENTORY_ORG", "=",
				sPrimaryOrganization);
		oList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(getDBContext(), oPLT, 1);
		if (oList != null && oList.size() > 0) {
			YFCException ex = new YFCException("YCP0369");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;
		}

		// An exact duplicate pair is reported with its own code, YCP0051, apart from the chain
		// errors.
		oPLT = new PLTQueryBuilder(false);
		oPLT.appendWHERE().appendString("CONSUMABLE_INVENTORY_ORG", "=",
				sConsumableInventoryOrg);
		oPLT.appendAND().appendString("INVENTORY_ORGANIZATION", "=",
				sPrimaryOrganization);
		oList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(getDBContext(), oPLT, 1);

		if (!YFCCommon.isVoid(oList) && oList.size() > 0) {
			YFCException ex = new YFCException("YCP0051");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;

		}
	} 

	/**
	 * Rejects a void org on either side and an org paired with itself, and requires both codes to
	 * exist as an inventory organization code on the organization table.
	 */
	private void validateOrganizationType(final YFCElement element) {
		List oList = null;

		String sPrimaryOrganization = element
				.getAttribute("InventoryOrganization");
		if (YFCObject.isVoid(sPrimaryOrganization)) {
			YFCException ex = new YFCException("YCP0370");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			throw ex;
		}

		String sConsumableInventoryOrg = element
				.getAttribute("ConsumableInventoryOrg");
		if (YFCObject.isVoid(sConsumableInventoryOrg)) {
			YFCException ex = new YFCException("YCP0371");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;
		}
		// This runs after both void checks, so two empty values never get as far as this
		// comparison.
		if (YFCUtils
				.equals(sPrimaryOrganization, sConsumableInventoryOrg)) {
			YFCException ex = new YFCException("YSC80_0011");
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;
		}

		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION_CODE", "=",
				sPrimaryOrganization);
		oList = YFS_OrganizationDBHome.getInstance().listWithWhere(
				getDBContext(), oPLT, 1);
		if (oList.isEmpty()) {
			YFCException ex = new YFCException("YCP0372");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("InventoryOrganization", sPrimaryOrganization);
			throw ex;
		}

		oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION_CODE", "=",
				sConsumableInventoryOrg);
		oList = YFS_OrganizationDBHome.getInstance().listWithWhere(
				getDBContext(), oPLT, 1);
		if (oList.isEmpty()) {
			YFCException ex = new YFCException("YCP0373");
			ex.setAttribute("TableName", YFS_Inventory_Org_RelationshipDBHome
					.getInstance().getTableCode());
			ex.setAttribute("ConsumableInventoryOrg", sConsumableInventoryOrg);
			throw ex;
		}
	}

	/**
	 * This method takes an organization code and checks whether the
	 * organization appears as a consumable organization in any of the
	 * inventory organization relationships it participates in
	 * 
	 * @param oEnv
	 *            YFSContext environment
	 * @param invOrg
	 *            String for the organization code
	 * @return true if the organization is a consumable organization in one of
	 *         its relationships else false
	 */
	public boolean isVendorOrg(YFSContext oEnv, String invOrg) {
		// Walks the whole related graph, so a match can come from a relationship that does not
		// name invOrg directly.
		List structList = getInventoryOrganizationRelationships(oEnv, invOrg);
		if (structList == null || structList.size() == 0)
			return false;
		else {
			String sInvOrg = YCPFactory.getInstance().getOrganization(oEnv,
					invOrg).getInventory_Organization_Code();
			YSCInventoryOrgRelationshipStruct oStruct;
			for (int i = 0; i < structList.size(); i++) {
				oStruct = (YSCInventoryOrgRelationshipStruct) structList.get(i);
				List orgList = oStruct.consumableOrgList;
				if (orgList != null && orgList.size() > 0) {
					if (orgList.contains(sInvOrg))
						return true;
				}
			}
			return false;
		}
	}

	/**
	 * This method takes the enterprise and an organization code and checks
	 * whether the organization is a vendor node to the enterprise or not if
	 * this relationship exists, then true is returned else false is returned
	 * 
	 * @param oEnv
	 *            YFSContext environment
	 * @param invOrg
	 *            String for the organization code
	 * @param enterprise
	 *            String for the enterprise code
	 * @return true if a relationship exists between the organization and
	 *         enterprise else false
	 */
	public boolean isVendorOrg(YFSContext oEnv, String invOrg, String enterprise) {
		// Looks only at the direct pair in which the enterprise is consuming and invOrg is
		// consumable.
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION", "=",
				enterprise);
		oPLT.appendAND().appendString("CONSUMABLE_INVENTORY_ORG", "=", invOrg);
		List orgList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(oEnv, oPLT, 1);
		if (orgList.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * This method returns the consuming organization of the given organization
	 * along with all of its directly related consumable organizations
	 * 
	 * 
	 * @param oEnv
	 *            YFS environment
	 * @param orgCode
	 *            String organization code
	 * @return the relationship struct, or null if no relationship exists
	 */
	public YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(
			YFSContext oEnv, String orgCode) 
	{
		YSCInventoryOrgRelationshipStruct oStruct = null;
		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		// Returns null when orgCode appears on neither side of any relationship.
		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION", "=", orgCode);
		List orgList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		List consumableOrgCodeList = new ArrayList();

		if (orgList.size() > 0) {
			 
			oStruct = new YSCInventoryOrgRelationshipStruct();
			oStruct.sConsumingInventoryOrg = orgCode;

			for (int i = 0; i < orgList.size(); i++) {
				YFS_Inventory_Org_Relationship temp = (YFS_Inventory_Org_Relationship) orgList
						.get(i);
				consumableOrgCodeList.add(temp.getConsumable_Inventory_Org());
			}
			oStruct.consumableOrgList = consumableOrgCodeList;
		} else {
			// orgCode is not consuming, so its consuming org is found and that org's full
			// consumable list is returned, which includes orgCode.
			oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("CONSUMABLE_INVENTORY_ORG", "=",
					orgCode);
			// selectWithWhere yields one row; if orgCode is consumable under several orgs, only
			// one of them is used.
			YFS_Inventory_Org_Relationship  invOrgRel = YFS_Inventory_Org_RelationshipDBHome
					.getInstance().selectWithWhere(oEnv, oPLT);

			if (invOrgRel != null) {
				oStruct = new YSCInventoryOrgRelationshipStruct();
				String inventoryOrgCode = invOrgRel.getInventory_Organization();
				oStruct.sConsumingInventoryOrg = inventoryOrgCode; 
				oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION", "=",
						inventoryOrgCode);
				List consorgList = YFS_Inventory_Org_RelationshipDBHome
						.getInstance().listWithWhere(oEnv, oPLT,
								Integer.MAX_VALUE);
				for (int i = 0; i < consorgList.size(); i++) {
					YFS_Inventory_Org_Relationship temp = (YFS_Inventory_Org_Relationship) consorgList
							.get(i);
					consumableOrgCodeList
							.add(temp.getConsumable_Inventory_Org());
				}
				oStruct.consumableOrgList = consumableOrgCodeList;
			}
		}

		return oStruct;
	}

	/**
	 * This function takes an organization code and fetches all the
	 * organization to organization combinations of VMI
	 * 
	 * @param oEnv
	 *            YFS environment
	 * @param orgCode
	 *            String organization code
	 * @return list of YSCInventoryOrgRelationshipStruct
	 */
	public List getInventoryOrganizationRelationships(YFSContext oEnv,
			String orgCode) 
	{
		cat
				.beginTimer("YFS_Inventory_Org_RelationshipImpl:getInventoryOrganizationRelationships:1");

		List listOfMaps = new ArrayList();

		Set listConsumables = new HashSet();

		Set listConsuming = new HashSet();
		// Resolves orgCode to its inventory organization code first, so callers may pass any
		// organization code.
		String sInvOrg = YCPFactory.getInstance().getOrganization(oEnv,
				orgCode).getInventory_Organization_Code();
		getInventoryOrganizationRelationships(oEnv, sInvOrg, listOfMaps,
				listConsumables, listConsuming);

		cat.debug("Paticipating consumable oranizations are " + listConsumables);
		cat.debug("Paticipating consuming oranizations are " + listConsuming);

		Iterator iter = listOfMaps.iterator();

		List enterpriseRelationShipStructList = new ArrayList();

		while (iter.hasNext()) {
			Map invOrgRelationMap = (HashMap) iter.next();
			YSCInventoryOrgRelationshipStruct oStruct = new YSCInventoryOrgRelationshipStruct();
			oStruct.sConsumingInventoryOrg = (String) invOrgRelationMap
					.get("CONSUMING_INVENTOTY_ORGANIZATION");
			List consumableOrgList = (List) invOrgRelationMap
					.get("CONSUMABLE_INVENTORY_ORGANIZATION_LIST");

			// Copies into a fresh list so the returned struct does not share the map's list.
			Iterator i = consumableOrgList.iterator();

			List listConsumableOrgs = new ArrayList();

			while (i.hasNext()) {
				listConsumableOrgs.add((String) i.next());
			}
			oStruct.consumableOrgList = listConsumableOrgs;

			cat.debug("************VMI Struct*******");
			cat.debug("Consuming Org is" + oStruct.sConsumingInventoryOrg);
			cat.debug("List of consumables is" + oStruct.consumableOrgList);

			enterpriseRelationShipStructList.add(oStruct);
		}
		cat.debug("No. of vmi structs "
				+ enterpriseRelationShipStructList.size());

		cat
				.endTimer("YFS_Inventory_Org_RelationshipImpl:getInventoryOrganizationRelationships:1");

		return enterpriseRelationShipStructList;
	}

	/**
	 * Depth-first walk that appends one map per consuming org to listOfMaps; the two sets are the
	 * visited markers that stop the recursion.
	 */
	public void getInventoryOrganizationRelationships(YFSContext oEnv,
			String orgCode, List listOfMaps, Set listConsumables,
			Set listConsuming) {
		cat
				.beginTimer("YFS_Inventory_Org_RelationshipImpl:getInventoryOrganizationRelationships:2");
		Map orgMap = new HashMap();

		PLTQueryBuilder oPLT = new PLTQueryBuilder();

		oPLT.appendWHERE().appendString("INVENTORY_ORGANIZATION", "=", orgCode);

		List orgList = YFS_Inventory_Org_RelationshipDBHome.getInstance()
				.listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		List consumableOrgCodeList = new ArrayList();

		if (orgList.size() > 0) {

			cat.debug("Enterprise is" + orgList);
			// The org is recorded as consuming before its consumables are visited, so the else
			// branch will not recurse back to it.
			listConsuming.add(orgCode);
			orgMap.put("CONSUMING_INVENTOTY_ORGANIZATION", orgCode);

			for (int i = 0; i < orgList.size(); i++) {
				YFS_Inventory_Org_Relationship temp = (YFS_Inventory_Org_Relationship) orgList
						.get(i);
				consumableOrgCodeList.add(temp.getConsumable_Inventory_Org());
			}

			orgMap.put("CONSUMABLE_INVENTORY_ORGANIZATION_LIST",
					consumableOrgCodeList);

			listOfMaps.add(orgMap);

			Iterator i = consumableOrgCodeList.iterator();
			while (i.hasNext()) {
				String sConsumableOrg = (String) i.next();
				// This check will avoid infinite loop in case of a cycle
				if (!listConsumables.contains(sConsumableOrg)) {
					getInventoryOrganizationRelationships(oEnv,
							sConsumableOrg, listOfMaps, listConsumables,
							listConsuming);
				}
			}
		} else {
			// fetch all relationships where this organization is the
			// consumable organization
			oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("CONSUMABLE_INVENTORY_ORG", "=",
					orgCode);

			List manyConsumingOneConsumableList = YFS_Inventory_Org_RelationshipDBHome
					.getInstance()
					.listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);

			// from the above list pick each element and see its relationship as
			// a consumable
			Iterator iter = manyConsumingOneConsumableList.iterator();

			while (iter.hasNext()) {
				YFS_Inventory_Org_Relationship relation = (YFS_Inventory_Org_Relationship) iter
						.next();

				// The same consuming org is never expanded twice, which keeps it from appearing
				// twice in listOfMaps.
				if (!listConsuming.contains(relation.getInventory_Organization())) {
					 
					// Marked before the recursion, so the callee's check at the consumable loop
					// does not re-enter this org.
					listConsumables.add(orgCode);
					getInventoryOrganizationRelationships(oEnv,
							relation.getInventory_Organization(), listOfMaps,
							listConsumables, listConsuming);
				}
			}
		}
		cat
				.endTimer("YFS_Inventory_Org_RelationshipImpl:getInventoryOrganizationRelationships:2");
	}
}
