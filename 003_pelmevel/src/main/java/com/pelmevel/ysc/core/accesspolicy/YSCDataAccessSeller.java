/*
 * Enforces seller data security for one entity in two ways: by checking a loaded record
 * (checkSellerAccessRules) and by adding seller conditions to a query builder
 * (addSellerFilterToQB). Both paths build the organization codes the data-access user may act for:
 * the user's own organization under access mode "01", or its SELLER hierarchy under "02". They
 * then test or filter the entity's seller columns against those codes. When the seller usage type
 * is not validated on the entity itself, the same work is repeated for each parent reached through
 * the entity's data-security relationships. The policy helper's per-entity marks are shared state:
 * the record check reads and sets "UPDATE" marks, and the query path sets "READ" marks.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCDataAccessSeller {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCDataAccessSeller.class);

	/**
	 * Access needs the entity's own columns to pass and, when relationships are consulted, at
	 * least one parent to pass as well. The loop stops at the first parent that passes. Hub users
	 * and entities without an override pass the entity step unconditionally inside
	 * checkSellerAccessRulesForEntity.
	 */
	public static boolean checkSellerAccessRules(YFSContext oEnv,
			Entity _Entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil) {
		cat.beginTimer("checkSellerAccessRules");
		boolean bSellerDataAccessGranted = false;
		// An empty map is passed so that none of the entity's own seller columns are subtracted
		// before validation.
		boolean bSellerEntityAccess = YSCDataAccessSeller
				.checkSellerAccessRulesForEntity(oEnv, _Entity, oEntityObject,
						new HashMap(), oAccessPolicy, oPolicyUtil);
		// The map gets a SELLER entry only when isDSUsageTypeSellerValidatedForEntity() returns
		// true; otherwise it stays empty.
		Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(oEnv, oAccessPolicy);
		if (!oAccessPolicy.isDSUsageTypeSellerValidatedForEntity()
				&& oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).size() > 0) {
			boolean bSellerEntityRelAccess = false;
			List<RelationShip> l = oAccessPolicy.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory());
			Iterator<RelationShip> iter = l.iterator();
			while (iter.hasNext()) {
				RelationShip rel = iter.next();
				// The flag is reset per relationship so that a pass on one parent is never carried
				// over to the next.
				bSellerEntityRelAccess = false;
				// for a concurrent update, if the parent was validated for
				// access
				// from the read/anyupdate from a concurrent update, no need to
				// revalidate
				// Doing this as in a given complex object read or update, it
				// may be possible
				// that the parent is revalidated multiple times.
				if ((!oAccessPolicy
						.getIsConcurrentReadUpdate())
						&& oPolicyUtil.isAccessPolicyAppliedForEntityOrAPI(oEnv,
								oAccessPolicy.getEntityByName(rel.getForeignEntity()),
								oAccessPolicy, "UPDATE"))
					bSellerEntityRelAccess = true;
				else {
					// The slow path loads the parent's own policy and the parent record by
					// relationship name, then validates that parent record against the seller
					// columns.
					YSCDataAccessPolicyEntityUtil oRelationAccessPolicy = YSCDataAccessPolicyEntityUtil
							.getInstance(oEnv, oAccessPolicy
									.getEntityByName(rel.getForeignEntity()));
					bSellerEntityRelAccess = YSCDataAccessSeller
							.checkSellerAccessRulesForEntity(
									oEnv,
									oAccessPolicy
											.getEntityByName(rel.getForeignEntity()),
									oEntityObject
											.getParentDataSecurityEntity(rel
													.getName()),
									_DSUsageTypeColumnsValidated,
									oRelationAccessPolicy, oPolicyUtil);
					// Marking the parent as checked for "UPDATE" lets later checks in the same
					// operation take the shortcut above instead of revalidating it.
					oPolicyUtil.setAccessPolicyAppliedForEntity(
									oEnv,
									oAccessPolicy
											.getEntityByName(rel.getForeignEntity()),
									"UPDATE");
					// After a failed parent check the concurrent flag is set, which turns off the
					// shortcut for every following relationship of this policy.
					if (!bSellerEntityRelAccess)
						oAccessPolicy.setIsConcurrentReadUpdate(true);
				}
				// Example: the entity passes, the first parent fails and the second parent passes,
				// so access is granted. If the entity fails, the loop still breaks at the first
				// passing parent, but the result stays false.
				if (bSellerEntityRelAccess && bSellerEntityAccess)
					bSellerDataAccessGranted = true;
				// getting any parent access from the entity relation ships is
				// good enough
				// no need to check for the remaining relationships.
				if (bSellerEntityRelAccess)
					break;
			}
		} else
			bSellerDataAccessGranted = bSellerEntityAccess;
		cat.endTimer("checkSellerAccessRules");
		return bSellerDataAccessGranted;
	}

	/*
	 * This is a helper method which will return map containing the Seller
	 * DSUsageType columns which are validated through a relationship of a
	 * entity
	 */

	private static Map getDSColumnsValidatedForEntity(YFSContext env,
			YSCDataAccessPolicyEntityUtil oAccessPolicy) {
		Map<String, List<String>> _DSUsageTypeColumnsValidated = new HashMap<String, List<String>>();
		if (oAccessPolicy.isDSUsageTypeSellerValidatedForEntity())
			_DSUsageTypeColumnsValidated.put("SELLER", oAccessPolicy
					.getColumnsBySellerDSUsageType());
		return _DSUsageTypeColumnsValidated;
	}

	/**
	 * Returns true without any check when seller security is not overridden for the entity, the
	 * record is void, or the user is a hub user. Otherwise the result comes from
	 * validateUserDataAccess.
	 */
	protected static boolean checkSellerAccessRulesForEntity(YFSContext oEnv, Entity _Entity,
			YFCEntity oEntityObject, Map _DSSellerUsageTypeColumnsValidated,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean bSellerDataAccessGranted = false;
		if (oAccessPolicy.iSellerDataSecurityOverriden()
				&& !YFCCommon.isVoid(oEntityObject)
				&& (!oPolicyUtil.getDataAccessUser(oEnv).isHubUser())) {
			String timerName = "check Seller Access rules for Entity : "
					+ _Entity.getName() + ":" + oPolicyUtil.historyEntity;
			cat.beginTimer(timerName);
			try {

				// create a list of seller enterprises the logged in seller can
				// access
				List<YFS_Organization> lSellerEnterprises = new ArrayList<YFS_Organization>();
				// Under a mode other than "01" or "02" the organization list stays empty, so
				// validateUserDataAccess receives no enterprise codes.
				if (YFCCommon.equals(oAccessPolicy.getSellerAccessMode(), "01")) {
					lSellerEnterprises.add(oPolicyUtil.getDataAccessUser(oEnv).getOrganization());
				} else if (YFCCommon.equals(oAccessPolicy
						.getSellerAccessMode(), "02")) {
					oPolicyUtil.getDataAccessUser(oEnv).getOrganization()
							.getOrganizationsInHierarchy(lSellerEnterprises,
									"SELLER");
				}
				Iterator<YFS_Organization> iter = lSellerEnterprises.iterator();
				List<String> lEnterprises = new ArrayList<String>();
				while (iter.hasNext()) {
					YFS_Organization oSeller = iter.next();
					lEnterprises.add(oSeller.getOrganization_Code());
				}
				// Columns already validated through a relationship are removed first, so each one
				// is checked only once.
				bSellerDataAccessGranted = oPolicyUtil.validateUserDataAccess(
						oEnv, _Entity, oEntityObject, getSellerDSColumnsFromEntity(oEnv,
								oAccessPolicy, _DSSellerUsageTypeColumnsValidated),
						lEnterprises);
			} finally {
				cat.endTimer(timerName);
			}
		} else
			return true;

		return bSellerDataAccessGranted;
	}

	/**
	 * The policy's column list is cloned so that removeAll never alters the list held by the
	 * policy. The getter must return an ArrayList for the cast to succeed. Example: columns [A, B]
	 * with validated [B] give [A].
	 */
	private static List getSellerDSColumnsFromEntity(YFSContext env,
			YSCDataAccessPolicyEntityUtil oAccessPolicy,
			Map _DSUsageTypeColumnsValidated) {
		ArrayList _DSSellerUsageList = (ArrayList) oAccessPolicy
				.getColumnsBySellerDSUsageType();
		List _newDSSellerList = (List) _DSSellerUsageList.clone();
		if (!YFCObject.isVoid(_DSUsageTypeColumnsValidated
				.get("SELLER"))) {
			_newDSSellerList.removeAll((List) _DSUsageTypeColumnsValidated
					.get("SELLER"));
		}
		return _newDSSellerList;
	}

	/**
	 * Returns whether any seller condition was appended. It appends nothing and returns false when
	 * the entity is not enabled for seller security or the user is a hub user.
	 */
	public static boolean addSellerFilterToQB(YFSContext oEnv, Entity _Entity,
			PLTQueryBuilder PLTQry, boolean filterAdded, YSCDataAccessPolicyUtil oPolicyUtil) {
		cat.beginTimer("addSellerFilterToQB");
		try {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, _Entity);
			boolean bSellerFilterAdded = false;
			if ((!oAccessPolicy.isEntityEnabledForSellerDataSecurity())
					|| oPolicyUtil.getDataAccessUser(oEnv).isHubUser())
				return false;
			// Seller Query
			PLTQueryBuilder oSellerPLTQuery = new PLTQueryBuilder(false);
			// The entity's own conditions are built in a separate builder so that relationship
			// conditions can be ANDed to them before the whole group is handed to appendPLTQuery.
			bSellerFilterAdded = addSellerFilterforEntityToQB(oEnv, _Entity,
					oSellerPLTQuery, new HashMap(), oPolicyUtil);

			Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(
					oEnv, oAccessPolicy);
			// Relationship conditions are added only when the seller usage type is not validated
			// on the entity itself, mirroring the record check.
			if (!oAccessPolicy.isDSUsageTypeSellerValidatedForEntity()) {
				PLTQueryBuilder oSellerRelQry = new PLTQueryBuilder(false);
				boolean bSellerRelfilter = false;
				Iterator<RelationShip> iter = oAccessPolicy
						.getEntityRelationShipsUsedForDS(oPolicyUtil.isHistory()).iterator();
				while (iter.hasNext()) {
					RelationShip rs = iter.next();
					// Removing the entity relation ship from the access policy
					// if there is a
					// cycle in the joins. This is because, if there are cycles,
					// making the joins
					// and exists clause could cause multiple updates for the
					// same record as both
					// the relationships could be apt . The caller is
					// responsible for the multiple updates.
					// it is not trivial to identify which is the most suitable
					// join path.
					if (YFCObject.equals(_Entity, oAccessPolicy
							.getEntityByName(rs.getForeignEntity()))) {
						continue;
					}
					// Indicate that the access is for a read when
					// combined against the relationship entity
					oPolicyUtil.setAccessPolicyAppliedForEntity(oEnv,
									oAccessPolicy.getEntityByName(rs
											.getForeignEntity()), "READ");
					// Each call returns true, so after the first relationship that is not a
					// self-reference the flag is set, and later clauses are told a previous one
					// exists.
					if (addSellerFilterforEntityRelToQB(oEnv,
							oAccessPolicy.getEntityByName(rs
									.getForeignEntity()), _Entity, rs,
							oSellerRelQry, _DSUsageTypeColumnsValidated,
							bSellerRelfilter, oPolicyUtil))
						bSellerRelfilter = true;
				}

				// Example: own conditions "X.A IN (...)" plus relationship clauses yield "X.A IN
				// (...) AND (relationship clauses)". Without own conditions, only the
				// parenthesised relationship group is used.
				if (bSellerRelfilter) {
					if (bSellerFilterAdded) {
						oSellerPLTQuery.appendAND()
								.appendOpenParenthesis()
								.appendQueryBuilder(oSellerRelQry)
								.appendCloseParenthesis();
					} else {
						oSellerPLTQuery.appendOpenParenthesis()
								.appendQueryBuilder(oSellerRelQry)
								.appendCloseParenthesis();
					}
					bSellerFilterAdded = true;
				}
			}

			// append the query built to the base query and qb
			oPolicyUtil.appendPLTQuery(filterAdded, bSellerFilterAdded, true,
					PLTQry, oSellerPLTQuery);
			return bSellerFilterAdded;
		} finally {
			cat.endTimer("addSellerFilterToQB");
		}
	}

	/**
	 * Builds the same organization-code list as the record check, then filters on the entity's
	 * seller columns minus those in the validated map.
	 */
	protected static boolean addSellerFilterforEntityToQB(YFSContext oEnv, Entity _Entity,
			PLTQueryBuilder PLTQry, Map _DSSellerUsageTypeColumnsValidated, YSCDataAccessPolicyUtil policyUtil) {
		YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil
				.getInstance(oEnv, _Entity);

		// Seller Access Organizations
		List<String> lSellerEnterprises = new ArrayList<String>();
		List<YFS_Organization> Orgs = new ArrayList<YFS_Organization>();
		if (YFCCommon.equals(oAccessPolicy.getSellerAccessMode(), "01"))
			Orgs.add(oUser.getOrganization());
		else if (YFCCommon
				.equals(oAccessPolicy.getSellerAccessMode(), "02"))
			oUser.getOrganization().getOrganizationsInHierarchy(Orgs,
					"SELLER");

		Iterator i = Orgs.iterator();
		while (i.hasNext()) {
			YFS_Organization oSellerOrg = (YFS_Organization) i.next();
			lSellerEnterprises.add(oSellerOrg.getOrganization_Code());
		}

		return addSellerToQB(oEnv, _Entity, PLTQry, getSellerDSColumnsFromEntity(
				oEnv, oAccessPolicy, _DSSellerUsageTypeColumnsValidated),
				lSellerEnterprises, policyUtil);
	}

	/**
	 * Each seller column gets an IN test against all enterprise codes, and the tests are ORed.
	 * Example: columns A and B with codes x and y give "T.A IN (x,y) OR T.B IN (x,y)", where T is
	 * the table code plus the history suffix. An empty column list appends nothing and returns
	 * false.
	 */
	private static boolean addSellerToQB(YFSContext oEenv, Entity _Entity,
			PLTQueryBuilder PLTQry, List _DSColumns, List<String> Enterprises, YSCDataAccessPolicyUtil policyUtil) {
		boolean bSellerFilterAdded = false;
		// nothing to validate
		if (_DSColumns.size() == 0)
			return bSellerFilterAdded;
		Iterator iter = _DSColumns.iterator();
		String sDSColumnName = null;

		while (iter.hasNext()) {
			sDSColumnName = (String) iter.next();

			PLTQry.appendStringForIN(_Entity.getTableCode() + policyUtil.historyEntity + "." + sDSColumnName,
					Enterprises
							.toArray(new String[Enterprises.size()]));
			bSellerFilterAdded = true;
			if (iter.hasNext())
				PLTQry.appendOR();

		}
		return bSellerFilterAdded;
	}

	/**
	 * Appends the join clause for one relationship, followed by the parent entity's seller
	 * conditions when it has any. It always returns true, whether or not parent conditions were
	 * added.
	 */
	private static boolean addSellerFilterforEntityRelToQB(YFSContext oEnv,
			Entity _ForeignEntity, Entity _Entity, RelationShip _rs,
			PLTQueryBuilder PLTQry, Map _DSUsageTypeColumnsValidated,
			boolean bSellerfilterAdded, YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean bSellerRelFilter = false;
		// append the entity relationship qry
		String sRelationJoinQry = oPolicyUtil.getWhereClauseForRelationship(_rs,
				_Entity, _ForeignEntity);
		oPolicyUtil.addEntityRelationShipFilter(oEnv, 
				_ForeignEntity, _Entity, PLTQry, sRelationJoinQry,
				bSellerfilterAdded);
		PLTQueryBuilder oSellerPLTQry = new PLTQueryBuilder(false);
		// append the seller filters from the join entity
		bSellerRelFilter = addSellerFilterforEntityToQB(oEnv, _ForeignEntity,
				oSellerPLTQry, _DSUsageTypeColumnsValidated, oPolicyUtil);
		// Both branches append exactly one closing parenthesis, so the builder's nesting is the
		// same whether or not parent seller conditions were added.
		if (bSellerRelFilter) {
			oPolicyUtil.appendPLTQuery(true, bSellerRelFilter, false, PLTQry,
					oSellerPLTQry);
			PLTQry.appendCloseParenthesis();
		} else {
			PLTQry.appendCloseParenthesis();
		}

		return true;
	}

}
