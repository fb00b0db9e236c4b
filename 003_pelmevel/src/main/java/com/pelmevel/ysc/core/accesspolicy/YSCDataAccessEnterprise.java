/*
 * Decides whether the data-access user may see an entity record under enterprise, seller, customer
 * and node data-security rules, and builds matching SQL filters on a PLTQueryBuilder for queries.
 * checkEnterpriseAccessRules tests a loaded record. It checks the entity itself first, then its
 * data-security relationships until one parent passes. addEnterpriseFilterToQB follows the same
 * shape for queries: the entity's own filter is ANDed with a parenthesised group of relationship
 * filters. A map from usage type ("ORG", "CUSTOMER", "TEAM", "NODE") to the columns already
 * validated on the entity is passed down to parent checks, which drop those ORG columns from their
 * own. policyUtil records in the context which policy ("UPDATE" or "READ") was applied to each
 * foreign entity.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.ycp.business.common.YCPUserAccesibleShipNodesFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCDataAccessEnterprise {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataAccessEnterprise.class);

	/**
	 * The result equals the entity's own check when ORG, CUSTOMER and TEAM are all validated on
	 * the entity, or when it has no data-security relationships. Otherwise access also needs one
	 * relationship that passes. Example: the own check passes, the first relationship fails and
	 * the second passes, so the result is true and the loop stops at the second. If the own check
	 * fails, the result stays false whatever the relationships return.
	 */
	public static boolean checkEnterpriseAccessRules(YFSContext oEnv, Entity _Entity, YFCEntity oEntityObject, YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) {
		cat.beginTimer("checkEnterpriseAccessRules");
		boolean bEnterpriseDataAccessAccessGranted = false;
		// The own-entity check gets an empty map, so none of the entity's ORG columns are removed
		// before validation.
		boolean bEntEntityAccess = checkEnterpriseAccessRulesForEntity(oEnv, _Entity, oEntityObject, new HashMap<String, List<String>>(), oAccessPolicy, policyUtil);
		// Passed to each parent check so the columns this entity already validates are not
		// required again on the parent.
		Map<String, List<String>> _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(oEnv, oAccessPolicy);

		// NODE validation is not part of this test, so an entity that validates NODE but lacks any
		// of the other three still walks its relationships.
		if (AllDSUsageColumnsValidatedForEntity(oEnv, oAccessPolicy) || oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).size() <= 0) {
			bEnterpriseDataAccessAccessGranted = bEntEntityAccess;
		} else {

			Iterator<RelationShip> iter = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).iterator();
			while (iter.hasNext()) {

				RelationShip _rs = (RelationShip) iter.next();
				// A relationship back to the same entity is skipped, which prevents re-checking
				// the record against itself.
				if (YFCObject.equals(_Entity, oAccessPolicy.getEntityByName(_rs.getForeignEntity()))) {
					continue;
				}
				boolean bEntEntityRelAccess = false;

				// If an UPDATE policy was already applied for this entity in this context and no
				// parent check has failed, the relationship counts as passed and is not checked again.
				if (!oAccessPolicy.getIsConcurrentReadUpdate() && policyUtil.isAccessPolicyAppliedForEntityOrAPI(oEnv, _Entity, oAccessPolicy, (String) "UPDATE"))
					bEntEntityRelAccess = true;

				else {
					// The parent's own policy is used, and the parent record is reached through
					// the relationship name on the loaded record.
					YSCDataAccessPolicyEntityUtil oRelationAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, oAccessPolicy.getEntityByName(_rs.getForeignEntity()));
					bEntEntityRelAccess = checkEnterpriseAccessRulesForEntity(oEnv, oAccessPolicy.getEntityByName(_rs.getForeignEntity()), oEntityObject.getParentDataSecurityEntity(_rs.getName()), _DSUsageTypeColumnsValidated,
							oRelationAccessPolicy, policyUtil);
					// UPDATE is recorded for the foreign entity whether the check passed or
					// failed.
					policyUtil.setAccessPolicyAppliedForEntity(oEnv, oAccessPolicy.getEntityByName(_rs.getForeignEntity()), (String) "UPDATE");

					if (!bEntEntityRelAccess) {
						// Once set, this flag disables the shortcut above for the remaining
						// relationships, so they are evaluated in full.
						oAccessPolicy.setIsConcurrentReadUpdate(true);
					}
				}
				// Access needs both the entity's own check and a passing relationship.
				if (bEntEntityAccess && bEntEntityRelAccess) {
					bEnterpriseDataAccessAccessGranted = true;
				}
				// Only a passing relationship ends the loop; failing ones let the next
				// relationship be tried.
				if (bEntEntityRelAccess) {
					break;
				}
			}
		}
		cat.endTimer("checkEnterpriseAccessRules");
		return bEnterpriseDataAccessAccessGranted;
	}

	/**
	 * Returns true at once when enterprise data security is not overridden for the policy or the
	 * record is void. Otherwise enterprise access is computed by access mode, seller access may
	 * stand in for it, and the result is ANDed with customer access. A mode other than "01" or
	 * "02" leaves enterprise access false, so access is denied.
	 */
	private static boolean checkEnterpriseAccessRulesForEntity(YFSContext oEnv, Entity _Entity, YFCEntity oEntityObject, Map<String, List<String>> _DSUsageTypeColumnsValidated, YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) {
		boolean bEnterpriseAccessGranted = false;
		cat.beginTimer("checkEnterpriseAccessRules For Entity : " + _Entity.getName());
		try {
			if (!oAccessPolicy.isEnterpriseDataSecurityOverriden() || YFCCommon.isVoid(oEntityObject))
				return true;

			YFS_User oUser = policyUtil.getDataAccessUser(oEnv);

			boolean bEntAccess = false;

			// In mode "01" hub users pass. Other users are validated against their own
			// organization key on the ORG columns left after removing those already validated.
			if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "01")) {
				if (oUser.isHubUser())
					bEntAccess = true;
				else {
					List<String> lEnterprises = new ArrayList<String>();
					lEnterprises.add(oUser.getOrganization_Key());
					bEntAccess = policyUtil.validateUserDataAccess(oEnv, _Entity, oEntityObject, getOrgDSColumnsFromEntity(oEnv, oAccessPolicy, _DSUsageTypeColumnsValidated), lEnterprises);
				}
			}

			else if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "02")) {
				bEntAccess = validateUserDataAccessForTeam(oEnv, _Entity, oEntityObject, _DSUsageTypeColumnsValidated, oAccessPolicy, policyUtil);
			}

			// Seller access applies only to non-hub seller users, with seller data security
			// overridden and not bypassed. It is always computed then, but can only turn a denial
			// into a grant.
			if (!oUser.isHubUser() && oUser.isSellerUser() && oAccessPolicy.iSellerDataSecurityOverriden() && !policyUtil.bypassSellerDataAccess(oEnv)) {

				boolean bSellerAccess = YSCDataAccessSeller.checkSellerAccessRulesForEntity(oEnv, _Entity, oEntityObject, new HashMap<String, List<String>>(), oAccessPolicy, policyUtil);

				if (!bEntAccess) {
					bEntAccess = bSellerAccess;
				}
			}

			// Customer rules are skipped (treated as passed) when the policy's customer mode is
			// "01", the user has no data security group, or the group's customer mode is "01".
			boolean bCustAccess = false;
			if (YFCCommon.equals(oAccessPolicy.getCustomerAccessMode(), "01") || YFCCommon.isVoid(YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser))
					|| YFCCommon.equals(YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser).getCustomer_Access_Mode(), "01")) {
				bCustAccess = true;
			} else {
				bCustAccess = checkCustomerAccessRules(oEnv, oAccessPolicy, _Entity, oEntityObject, _DSUsageTypeColumnsValidated, policyUtil);
			}

			if (bEntAccess && bCustAccess) {
				bEnterpriseAccessGranted = true;
			}

		} finally {
			// Runs on the early return as well, so every begun timer is ended.
			cat.endTimer("checkEnterpriseAccessRules For Entity : " + _Entity.getName());
		}
		return bEnterpriseAccessGranted;
	}

	/**
	 * NODE is deliberately absent; only ORG, CUSTOMER and TEAM must all be validated for a true
	 * result.
	 */
	private static boolean AllDSUsageColumnsValidatedForEntity(YFSContext oEnv, YSCDataAccessPolicyEntityUtil oAccessPolicy) {
		if (oAccessPolicy.isDSUsageTypeOrgValidatedForEntity() && oAccessPolicy.isDSUsageTypeCustomerValidatedForEntity() && oAccessPolicy.isDSUsageTypeTeamValidatedForEntity()) {
			return true;
		}
		return false;
	}

	/**
	 * Adds one entry per usage type flagged as validated on the entity. Example: an entity
	 * validating only ORG and NODE yields a two-entry map, and its CUSTOMER and TEAM keys return
	 * null on lookup.
	 */
	private static Map<String, List<String>> getDSColumnsValidatedForEntity(YFSContext oEnv, YSCDataAccessPolicyEntityUtil oAccessPolicy) {
		Map<String, List<String>> _DSUsageTypeColumnsValidated = new HashMap<String, List<String>>();
		if (oAccessPolicy.isDSUsageTypeOrgValidatedForEntity())
			_DSUsageTypeColumnsValidated.put("ORG", oAccessPolicy.getColumnsByOrgDSUsageType());
		if (oAccessPolicy.isDSUsageTypeCustomerValidatedForEntity())
			_DSUsageTypeColumnsValidated.put("CUSTOMER", oAccessPolicy.getColumnsByCustomerDSUsageType());
		if (oAccessPolicy.isDSUsageTypeTeamValidatedForEntity())
			_DSUsageTypeColumnsValidated.put("TEAM", oAccessPolicy.getColumnsByTeamDSUsageType());
		if (oAccessPolicy.isDSUsageTypeNodeValidatedForEntity()) {
			_DSUsageTypeColumnsValidated.put("NODE", oAccessPolicy.getColumnsByNodeDSUsageType());
		}
		return _DSUsageTypeColumnsValidated;
	}

	private static boolean checkCustomerAccessRules(YFSContext oEnv, YSCDataAccessPolicyEntityUtil oAccessPolicy, Entity _Entity, YFCEntity oEntityObject, Map<String, List<String>> _DSUsageTypeColumnsValidated, YSCDataAccessPolicyUtil policyUtil) {
		// A new customer helper is created on each call, so it keeps no state between checks.
		YSCDataAccessCustomer oDataAccessCustomer = new YSCDataAccessCustomer();
		return oDataAccessCustomer.checkCustomerAccessRules(oEnv, oAccessPolicy, _Entity, oEntityObject, _DSUsageTypeColumnsValidated, policyUtil);
	}

	/**
	 * Returns the policy's ORG columns minus those listed under "ORG" in the map. Example: columns
	 * [A, B] with ORG-validated [A] gives [B]. The cast requires the policy to return an
	 * ArrayList. Cloning keeps removeAll from changing the policy's own list.
	 */
	protected static List<String> getOrgDSColumnsFromEntity(YFSContext env, YSCDataAccessPolicyEntityUtil oAccessPolicy, Map<String, List<String>> _DSUsageTypeColumnsValidated) {
		ArrayList<String> _DSOrgUsageList = (ArrayList<String>) oAccessPolicy.getColumnsByOrgDSUsageType();
		List<String> _newDSOrgList = (List<String>) _DSOrgUsageList.clone();
		if (!YFCCommon.isVoid(_DSUsageTypeColumnsValidated.get("ORG"))) {
			_newDSOrgList.removeAll(_DSUsageTypeColumnsValidated.get("ORG"));
		}
		return _newDSOrgList;
	}

	/**
	 * Enterprise access validates the ORG columns against the user's organization code together
	 * with the data-security enterprises. With no such enterprises, only hub users pass. A node
	 * check runs only when NODE is validated on the entity. Both parts must pass.
	 */
	@SuppressWarnings("unchecked")
	private static boolean validateUserDataAccessForTeam(YFSContext oEnv, Entity _Entity, YFCEntity oEntityObject, Map<String, List<String>> _DSUsageTypeColumnsValidated, YSCDataAccessPolicyEntityUtil accessPolicy, YSCDataAccessPolicyUtil policyUtil) {
		boolean bEntAccess = false;
		boolean bNodeAccess = false;

		YFS_User oUser = policyUtil.getDataAccessUser(oEnv);

		List<String> lEnterprises = new ArrayList<String>();
		// Uses the organization code here, while mode "01" uses the organization key.
		lEnterprises.add(oUser.getOrganization().getOrganization_Code());
		List<String> orgs = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());

		if (YFCCommon.isVoid(orgs)) {
			if (oUser.isHubUser())
				bEntAccess = true;
			else
				bEntAccess = false;
		} else {
			policyUtil.setColumnsToList(lEnterprises, orgs);

			bEntAccess = policyUtil.validateUserDataAccess(oEnv, _Entity, oEntityObject, getOrgDSColumnsFromEntity(oEnv, accessPolicy, _DSUsageTypeColumnsValidated), lEnterprises);
		}

		if (!accessPolicy.isDSUsageTypeNodeValidatedForEntity()) {
			bNodeAccess = true;
		} else {
			YCPUserAccesibleShipNodesFilter.getInstance();
			// A void node list counts as passing the node check.
			List<String> validNodeValues = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(oEnv);
			if (!YFCCommon.isVoid(validNodeValues)) {
				// The extra true argument selects the node variant of validateUserDataAccess.
				bNodeAccess = policyUtil.validateUserDataAccess(oEnv, _Entity, oEntityObject, accessPolicy.getColumnsByNodeDSUsageType(), validNodeValues, true);
			} else {
				bNodeAccess = true;
			}
		}

		if (bEntAccess && bNodeAccess) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns false and leaves PLTQry untouched when the entity is not enabled for enterprise data
	 * security. Otherwise the entity and relationship filters are built in private builders. The
	 * combined group is appended to PLTQry in parentheses, with no joining operator of its own.
	 * The incoming bFilterAdded is returned unchanged if nothing is appended.
	 */
	public static boolean addEnterpriseFilterToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry, boolean bFilterAdded, YSCDataAccessPolicyUtil policyUtil) {
		cat.beginTimer("addEnterpriseFilterToQB");
		try {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);

			if (!oAccessPolicy.isEntityEnabledForEnterpriseDataSecurity()) {
				return false;
			}

			PLTQueryBuilder oEntPLTQry = new PLTQueryBuilder(false);
			// An empty map means the entity's own filter uses all of its ORG columns.
			boolean bEntFilterAdded = addEnterpriseFilterforEntityToQB(oEnv, _Entity, oEntPLTQry, new HashMap<String, List<String>>(), policyUtil);
			Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(oEnv, oAccessPolicy);

			if (!AllDSUsageColumnsValidatedForEntity(oEnv, oAccessPolicy)) {
				PLTQueryBuilder oEntRelQry = new PLTQueryBuilder(false);
				boolean bEntRelfilter = false;
				Iterator<RelationShip> iter = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).iterator();
				while (iter.hasNext()) {
					RelationShip _rs = iter.next();
					if (YFCObject.equals(_Entity, oAccessPolicy.getEntityByName(_rs.getForeignEntity())))
						continue;
					// READ is recorded for every foreign entity visited, before its filter is
					// built, even if the filter turns out empty.
					policyUtil.setAccessPolicyAppliedForEntity(oEnv, oAccessPolicy.getEntityByName(_rs.getForeignEntity()), "READ");
					// The flag tells addEntityRelationShipFilter whether an earlier relationship
					// already wrote into oEntRelQry.
					if (addEnterpriseFilterforEntityRelationsToQB(oEnv, oAccessPolicy.getEntityByName(_rs.getForeignEntity()), _Entity, _rs, oEntRelQry, _DSUsageTypeColumnsValidated, bEntRelfilter, policyUtil)) {
						bEntRelfilter = true;
					}
				}
				if (bEntRelfilter) {
					if (bEntFilterAdded) {
						// Produces "entity AND (relationships)", or just the relationship group
						// when the entity added nothing.
						oEntPLTQry.appendAND().appendOpenParenthesis().appendQueryBuilder(oEntRelQry).appendCloseParenthesis();
					} else {
						oEntPLTQry.appendOpenParenthesis().appendQueryBuilder(oEntRelQry).appendCloseParenthesis();
					}
					bEntFilterAdded = true;
				}
			}

			if (bEntFilterAdded) {
				PLTQry.appendOpenParenthesis().appendQueryBuilder(oEntPLTQry).appendCloseParenthesis();
				bFilterAdded = true;
			}
			return bFilterAdded;
		} finally {
			cat.endTimer("addEnterpriseFilterToQB");
		}
	}

	/**
	 * Writes the join clause for the relationship through addEntityRelationShipFilter, then the
	 * foreign entity's own filter. That helper must leave one parenthesis open, which both
	 * branches below close. The return value reflects only the foreign entity's filter; the join
	 * text is written either way.
	 */
	private static boolean addEnterpriseFilterforEntityRelationsToQB(YFSContext oEnv, Entity _ForeignEntity, Entity _Entity, RelationShip _rs, PLTQueryBuilder PLTQry, Map<String, List<String>> _DSUsageTypeColumnsValidated, boolean filterAdded,
			YSCDataAccessPolicyUtil policyUtil) {
		boolean bEntRelationFilterAdded = false;

		String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(_rs, _Entity, _ForeignEntity);

		policyUtil.addEntityRelationShipFilter(oEnv, _ForeignEntity, _Entity, PLTQry, sRelationJoinQry, filterAdded);

		PLTQueryBuilder oEntRelPLTQry = new PLTQueryBuilder(false);
		bEntRelationFilterAdded = addEnterpriseFilterforEntityToQB(oEnv, _ForeignEntity, oEntRelPLTQry, _DSUsageTypeColumnsValidated, policyUtil);

		if (bEntRelationFilterAdded) {
			PLTQry.appendAND().appendOpenParenthesis().appendQueryBuilder(oEntRelPLTQry).appendCloseParenthesis().appendCloseParenthesis();
		} else {
			PLTQry.appendCloseParenthesis();
		}

		return bEntRelationFilterAdded;
	}

	/**
	 * Builds one entity's filter in this order: the enterprise part by mode, optional seller
	 * alternative, customer filter, then for inbox entities the null-or-blank condition. The
	 * return value is true when any enterprise, node, customer or null-blank text was appended.
	 */
	@SuppressWarnings("unchecked")
	private static boolean addEnterpriseFilterforEntityToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry, Map<String, List<String>> _DSUsageTypeColumnsValidated, YSCDataAccessPolicyUtil policyUtil) {
		cat.beginTimer("addEnterpriseFilterToQB: For Entity . " + _Entity.getName());
		boolean bFilterAdded = false;
		boolean bEntFilterAdded = false;

		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);

		List<String> oDataSecurityEnterprises = new ArrayList<String>();
		YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
		oDataSecurityEnterprises.add(oUser.getOrganization_Key());

		// Collects null-or-blank column conditions filled by the helpers; it is appended only for
		// inbox entities.
		PLTQueryBuilder nullBlankQry = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();

		if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "01")) {
			if (!oUser.isHubUser()) {
				bEntFilterAdded = addDataAccessFilterToQB(oEnv, _Entity, PLTQry, getOrgDSColumnsFromEntity(oEnv, oAccessPolicy, _DSUsageTypeColumnsValidated), oDataSecurityEnterprises, policyUtil);
				if (policyUtil.isInbox(_Entity)) {
					policyUtil.appendNullAndBlank(_Entity, oAccessPolicy, nullBlankQry, false);
				}
			}
		} else if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "02")) {
			bEntFilterAdded = addDataAccessFilterForTeamToQB(oEnv, _Entity, PLTQry, oAccessPolicy, _DSUsageTypeColumnsValidated, oUser, policyUtil, nullBlankQry);
		}

		// When no enterprise filter was written, the seller builder is not used.
		if (!oUser.isHubUser() && oUser.isSellerUser() && !policyUtil.bypassSellerDataAccess(oEnv)) {
			PLTQueryBuilder oSellerPLTQuery = new PLTQueryBuilder(false);
			boolean bSellerFilter = YSCDataAccessSeller.addSellerFilterforEntityToQB(oEnv, _Entity, oSellerPLTQuery, new HashMap<String, List<String>>(), policyUtil);
			if (bEntFilterAdded && bSellerFilter) {
				// PLTQry is copied aside and cleared so it can be rewritten as "(enterprise OR
				// seller)".
				PLTQueryBuilder tmpEntPLTQry = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
				tmpEntPLTQry.appendQueryBuilder(PLTQry);
				PLTQry.clear();
				PLTQry.appendOpenParenthesis().appendQueryBuilder(tmpEntPLTQry).appendOR().appendQueryBuilder(oSellerPLTQuery).appendCloseParenthesis();
			}
		}

		cat.debug("Added the enterprise Level Filter to Query Builder" + PLTQry.toString());

		if (bEntFilterAdded) {
			bFilterAdded = true;
		}

		// bEntFilterAdded is passed so the customer helper knows whether text already precedes it.
		boolean bCustomerFilterAdded = addCustomerFilterToQB(oEnv, oAccessPolicy, _Entity, PLTQry, _DSUsageTypeColumnsValidated, bEntFilterAdded, policyUtil);

		// For inbox entities, rows whose columns are null or blank are ORed in, or stand alone
		// when nothing else was written. In mode "01" hub users get no such condition. In mode
		// "02" a hub user gets it only when an earlier filter exists.
		if (policyUtil.isInbox(_Entity)) {
			if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "01")) {
				if (!oUser.isHubUser()) {
					if (!bEntFilterAdded && !bCustomerFilterAdded) {
						PLTQry.appendOpenParenthesis().appendQueryBuilder(nullBlankQry).appendCloseParenthesis();
					} else {
						PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nullBlankQry).appendCloseParenthesis();
					}
					bEntFilterAdded = true;
				}
			} else if (YFCCommon.equals(oAccessPolicy.getEnterpriseAccessMode(), "02")) {
				if (!bEntFilterAdded && !bCustomerFilterAdded) {
					if (!oUser.isHubUser()) {
						PLTQry.appendOpenParenthesis().appendQueryBuilder(nullBlankQry).appendCloseParenthesis();
						bEntFilterAdded = true;
					}
				} else {
					PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nullBlankQry).appendCloseParenthesis();
					bEntFilterAdded = true;
				}
			}
		}

		if (bCustomerFilterAdded || bEntFilterAdded) {
			bFilterAdded = true;
		}
		cat.endTimer("addEnterpriseFilterToQB: For Entity . " + _Entity.getName());
		return bFilterAdded;
	}

	/**
	 * The enterprise filter uses only the data-security enterprises and is skipped when there are
	 * none. A node filter, when NODE is validated, is ANDed to it for normal entities and ORed for
	 * inbox entities. For inbox entities nullBlankQry is filled as a side effect.
	 */
	@SuppressWarnings("unchecked")
	private static boolean addDataAccessFilterForTeamToQB(YFSContext oEnv, Entity entity, PLTQueryBuilder PLTQry, YSCDataAccessPolicyEntityUtil oAccessPolicy, Map<String, List<String>> usageTypeColumnsValidated, YFS_User oUser, YSCDataAccessPolicyUtil policyUtil,
			PLTQueryBuilder nullBlankQry) {

		boolean bEntFilterAdded = false;

		List<String> lEnterprises = new ArrayList<String>();
		List<String> orgsList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());
		if (!YFCCommon.isVoid(orgsList)) {
			policyUtil.setColumnsToList(lEnterprises, orgsList);
			bEntFilterAdded = addDataAccessFilterToQB(oEnv, entity, PLTQry, getOrgDSColumnsFromEntity(oEnv, oAccessPolicy, usageTypeColumnsValidated), lEnterprises, policyUtil);
		}
		// Without NODE validation the method returns here and nullBlankQry stays empty.
		if (!oAccessPolicy.isDSUsageTypeNodeValidatedForEntity()) {
			return bEntFilterAdded;
		}

		boolean bNodeFilter = false;
		boolean bIsInbox = policyUtil.isInbox(entity);
		PLTQueryBuilder nodeQry = new PLTQueryBuilder(false);

		YCPUserAccesibleShipNodesFilter.getInstance();
		List<String> validNodeValues = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(oEnv);
		if (!YFCCommon.isVoid(validNodeValues)) {
			bNodeFilter = addNodeToQB(oEnv, entity, nodeQry, oAccessPolicy.getColumnsByNodeDSUsageType(), validNodeValues, policyUtil);
		}

		if (bNodeFilter) {
			if (bEntFilterAdded) {
				if (!bIsInbox) {
					PLTQry.appendAND().appendOpenParenthesis().appendQueryBuilder(nodeQry).appendCloseParenthesis();
				} else {
					PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nodeQry).appendCloseParenthesis();
				}
			} else {
				PLTQry.appendOpenParenthesis().appendQueryBuilder(nodeQry).appendCloseParenthesis();
			}
			bEntFilterAdded = true;
			// The flag passed to appendNullAndBlank records whether a node filter was written.
			if (bIsInbox) {
				policyUtil.appendNullAndBlank(entity, oAccessPolicy, nullBlankQry, true);
			}
		} else {
			if (bIsInbox) {
				policyUtil.appendNullAndBlank(entity, oAccessPolicy, nullBlankQry, false);
			}
		}
		return bEntFilterAdded;
	}

	/**
	 * Writes the customer filter under the same three conditions that trigger customer checks in
	 * checkEnterpriseAccessRulesForEntity. Otherwise it writes nothing and returns false.
	 */
	private static boolean addCustomerFilterToQB(YFSContext oEnv, YSCDataAccessPolicyEntityUtil oAccessPolicy, Entity _Entity, PLTQueryBuilder PLTQry, Map<String, List<String>> _DSUsageTypeColumnsValidated, boolean bEntFilterAdded, YSCDataAccessPolicyUtil policyUtil) {
		if (!YFCCommon.equals(oAccessPolicy.getCustomerAccessMode(), "01") && !YFCCommon.isVoid(YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, policyUtil.getDataAccessUser(oEnv))) && !YFCCommon.equals(YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, policyUtil.getDataAccessUser(oEnv)).getCustomer_Access_Mode(), "01")) {
			YSCDataAccessCustomer oDataAccessCustomer = new YSCDataAccessCustomer();
			return oDataAccessCustomer.addCustomerFilterToQB(oEnv, oAccessPolicy, _Entity, PLTQry, _DSUsageTypeColumnsValidated, bEntFilterAdded, policyUtil);
		} else {
			return false;
		}

	}

	/**
	 * Writes "table.col IN (values)" for each column, joined by OR, with no enclosing parentheses.
	 * Example: columns [A, B] give "T.A IN (...) OR T.B IN (...)", with T being the table code
	 * plus historyEntity. An empty column list writes nothing and returns false.
	 */
	private static boolean addDataAccessFilterToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry, List<String> dsColumns, List<String> accessData, YSCDataAccessPolicyUtil policyUtil) {
		boolean bFilterAdded = false;
		if (dsColumns.size() == 0) {
			return bFilterAdded;
		}
		Iterator<String> iter = dsColumns.iterator();
		while (iter.hasNext()) {
			String sDSColumnName = (String) iter.next();
			PLTQry.appendStringForIN(_Entity.getTableCode() + policyUtil.historyEntity + "." + sDSColumnName, accessData.toArray(new String[accessData.size()]));
			bFilterAdded = true;
			if (iter.hasNext()) {
				PLTQry.appendOR();
			}
		}
		return bFilterAdded;
	}

	/**
	 * Returns false without writing when the node list is the ALL_NODES instance or there are no
	 * node columns. An empty list writes "(1=2)", matching no rows. Otherwise it writes "(c1 IN
	 * nodes OR c2 IN nodes OR (c1 null/blank AND c2 null/blank))". The null-blank group is left
	 * out for inbox entities.
	 */
	private static boolean addNodeToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry, List<String> _DSColumns, List list, YSCDataAccessPolicyUtil policyUtil) {
		boolean bNodeFilterAdded = false;

		// Compared by reference, so only that exact list instance means no node restriction.
		if (list == YCPUserAccesibleShipNodesFilter.ALL_NODES) {
			return bNodeFilterAdded;
		}

		if (_DSColumns.size() == 0) {
			return bNodeFilterAdded;
		}

		if (list.size() == 0) {
			PLTQry.append(" (1=2) ");
			bNodeFilterAdded = true;
		} else {
			PLTQry.appendOpenParenthesis();
			PLTQueryBuilder nullBlankCondition = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
			Iterator<String> iter = _DSColumns.iterator();
			while (iter.hasNext()) {
				String sDSColumnName = (String) iter.next();
				// appendNullAndBlank returns the builder to keep using, so the result is
				// reassigned each time.
				nullBlankCondition = policyUtil.appendNullAndBlank(_Entity, sDSColumnName, nullBlankCondition);
				PLTQry.appendStringForIN(_Entity.getTableCode() + policyUtil.historyEntity + "." + sDSColumnName, (String[]) list.toArray(new String[list.size()]));
				bNodeFilterAdded = true;
				if (iter.hasNext()) {
					PLTQry.appendOR();
					nullBlankCondition.appendAND();
				}
			}

			if (!policyUtil.isInbox(_Entity)) {
				PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nullBlankCondition).appendCloseParenthesis();
			}
			PLTQry.appendCloseParenthesis();

		}
		return bNodeFilterAdded;
	}

}
