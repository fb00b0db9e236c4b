package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class YSCDataAccessPricing {
	private static YFCLogCategory	_cat	= YFCLogCategory
			.instance(YSCDataAccessPricing.class);
	
	/**
	 * This function will inspect if data access filter required or not
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param qPricingPLTQry
	 * @param policyUtil
	 * @return
	 */
	public static boolean isPricingAccessRequired(YFSContext oEnv,
			Entity _Entity, PLTQueryBuilder qPricingPLTQry,
			YSCDataAccessPolicyUtil policyUtil) {
		if (!doPricingDataAccessFilterForRead(oEnv, _Entity, qPricingPLTQry,
				policyUtil)) {
			return false;
		}
		return true;
	}
	
	/**
	 * This function will append pricing org filter to the query builder which
	 * would be added to the PLT query formation.
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param qPricingPLTQry
	 * @param policyUtil
	 * @return
	 */
	public static boolean doPricingDataAccessFilterForRead(YFSContext oEnv,
			Entity _Entity, PLTQueryBuilder qPricingPLTQry,
			YSCDataAccessPolicyUtil policyUtil) {
		// Return value tells the caller whether a pricing clause was written into the query. A
		// true result can still mean "match nothing" when the clause is 1=2.
		_cat.beginTimer("doPricingDataAccessFilterForRead");
		try {
			
			// Define variables related to implementation.
			boolean isFilterAdded = false;
			
			// Entity Access Policy
			YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, _Entity);
			
			// Context user.
			YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
			
			// child access policy
			List<YSCDataAccessPolicyEntityUtil> childAccessPolLst = new ArrayList<YSCDataAccessPolicyEntityUtil>();
			List<Entity> childEntityLst = new ArrayList<Entity>();
			List<String> childEntityNameList = new ArrayList<String>();
			boolean isEntityValidationReqForChild = isPricingEntityRelValidationReq(
					oAccessPolicy, policyUtil);
			List<YFS_Organization> colAdminOrg = new ArrayList<YFS_Organization>();
			boolean isWhereClauseAppended = false;
			
			// Buyer users pass this check because buyers are considered here. Node users pass only
			// when they are also seller, enterprise or own-pricing-org users. Any user who fails
			// gets a 1=2 clause, so the query returns no rows at all.
			if (!isValidUserForDSG(oUser, true)) {
				qPricingPLTQry.appendOpenParenthesis();
				qPricingPLTQry.append("1=2");
				qPricingPLTQry.appendCloseParenthesis();
				return true;
			} else if (!oAccessPolicy.isEntityEnabledForPricingDataSecurity()
					&& !isEntityValidationReqForChild) {
				return false;
			}

			// prepare child data access policies
			if (isEntityValidationReqForChild) {
				// Fills three parallel lists that share one index per relationship. The ForChild
				// validators walk them in lockstep, so the lists must stay the same length.
				populateChildAccessPolicyMap(oEnv, oAccessPolicy,
						oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()),
						childAccessPolLst, childEntityLst, childEntityNameList);
			}

			// check if context user is other than seller, buyers and org admin of
			// seller/buyer etc.
			if (oUser.isBuyerUser() && !isMandateUsersForPricingDSG(oUser)) {
				if (!oAccessPolicy.getColumnsByPricingBuyerDSUsageType()
						.isEmpty()
						&& (!isEntityValidationReqForChild || isChildAccessPolicyPricingBuyerEnabled(childAccessPolLst))) {
					return false;
				}
				qPricingPLTQry.appendOpenParenthesis().append("1=2")
						.appendCloseParenthesis();
				return true;
			} else if (isAdminUser(oUser)) {
				// Only admin users (org equal to creator org) widen the key lists with the
				// organizations they administer. For everyone else colAdminOrg stays empty.
				colAdminOrg = policyUtil.populateAdminByOrgs(oEnv, oUser,
						oUser.getOrganization().getPricing_Organization_Code(), false);
			}

			// Adding filter to prevent other user to see data rather
			// applicable.
			qPricingPLTQry.appendOpenParenthesis();

			// If user's org is its own pricing org or user is an enterprise
			// user, filter data by pricing org
			if ((YFCCommon.equals(oUser.getOrganization_Key(), oUser
					.getOrganization().getPricing_Organization_Code()) || oUser
					.isEnterpriseUser())
					&& (!oAccessPolicy.getColumnsByPricingOrgDSUsageType().isEmpty() || (isEntityValidationReqForChild && isChildAccessPolicyPricingOrgEnabled(childAccessPolLst)))) {
				boolean bSubFilterAdded = false;
				// prepare a filter to select record against self entity attribute.
				if (isEntityValidationReqForChild) {
					// Groups the self-column filter with the child EXISTS filters so that AND
					// binds tighter than the OR joining the branches.
					qPricingPLTQry.appendOpenParenthesis();
				}

				// Select data against self entity attribute
				if (!oAccessPolicy.getColumnsByPricingOrgDSUsageType().isEmpty()) {
					addFilterForPricingOrg(oEnv, qPricingPLTQry, oUser,
							_Entity, oAccessPolicy, colAdminOrg, policyUtil);
					bSubFilterAdded = true;
				}

				// Filter record against child
				if (isEntityValidationReqForChild) {
					if (bSubFilterAdded) {
						// AND is written only when a self filter precedes it, so the group never
						// starts with a bare operator.
						qPricingPLTQry.appendAND();
					}
					addFilterForPricingOrgExistQry(oEnv, qPricingPLTQry,
							_Entity, oAccessPolicy, oUser, colAdminOrg,
							policyUtil);
					qPricingPLTQry.appendCloseParenthesis();
				}
				isFilterAdded = true;
				isWhereClauseAppended = true;
			}
			
			// If user's org belongs to enterprise and has enterprise org
			// defined, filter data
			if (oUser.isEnterpriseUser()
					&& (!oAccessPolicy.getColumnsByPricingEnterpriseDSUsageType().isEmpty() || (isEntityValidationReqForChild && isChildAccessPolicyPricingEnterpriseEnabled(childAccessPolLst)))) {
				boolean bSubFilterAdded = false;
				// Joins this branch to an earlier one. OR is written only after some branch has
				// already added a filter.
				if (isFilterAdded) {
					qPricingPLTQry.appendOR();
				}
				
				// prepare a filter to select record against self entity
				// attribute.
				if (isEntityValidationReqForChild) {
					qPricingPLTQry.appendOpenParenthesis();
				}

				// Select data against self entity attribute
				if (!oAccessPolicy.getColumnsByPricingEnterpriseDSUsageType()
						.isEmpty()) {
					addfilterForPricingEnterprise(oEnv, qPricingPLTQry, oUser,
							_Entity, oAccessPolicy, colAdminOrg, policyUtil);
					bSubFilterAdded = true;
				}				

				// Filter record against child
				if (isEntityValidationReqForChild) {
					if (bSubFilterAdded) {
						qPricingPLTQry.appendAND();
					}
					addFilterForPricingEnterpriseExistQry(oEnv,
							qPricingPLTQry, _Entity, oAccessPolicy, oUser,
							colAdminOrg, policyUtil);
					qPricingPLTQry.appendCloseParenthesis();
				}
				isFilterAdded = true;
				isWhereClauseAppended = true;
			}

			// If user's org is a seller, filter data for seller org columns
			// of self entity (when pricing org columns also exist) or of
			// child entities
			if (oUser.isSellerUser()
					&& ((!oAccessPolicy
							.getColumnsByPricingSellerDSUsageType().isEmpty() && !oAccessPolicy
							.getColumnsByPricingOrgDSUsageType().isEmpty()) || (isEntityValidationReqForChild && isChildAccessPolicyPricingSellerEnabled(childAccessPolLst)))) {
				boolean bSubFilterAdded = false;
				if (isFilterAdded) {
					qPricingPLTQry.appendOR();
				}
				if (isEntityValidationReqForChild) {
					qPricingPLTQry.appendOpenParenthesis();
				}
				
				// prepare a filter to select record against self entity attribute.
				// Select data against self entity attribute
				if (!oAccessPolicy.getColumnsByPricingSellerDSUsageType()
						.isEmpty()
						&& !oAccessPolicy.getColumnsByPricingOrgDSUsageType()
								.isEmpty()) {
					addFilterForPricingSeller(oEnv, qPricingPLTQry, oUser,
							_Entity, oAccessPolicy, colAdminOrg, policyUtil);
					bSubFilterAdded = true;
				}
				
				// Filter record against child
				if (isEntityValidationReqForChild) {
					if (bSubFilterAdded) {
						qPricingPLTQry.appendAND();
					}
					addFilterForPricingSellerExistQry(oEnv, qPricingPLTQry,
							_Entity, oAccessPolicy, oUser, colAdminOrg,
							policyUtil);
					qPricingPLTQry.appendCloseParenthesis();
				}
				isFilterAdded = true;
				isWhereClauseAppended = true;
			}

			// if seller entity specific values does not exist and organization
			// specific values exists
			if (oUser.isSellerUser()
					&& !isFilterAdded
					&& oAccessPolicy.getColumnsByPricingSellerDSUsageType()
							.isEmpty()
					&& !oAccessPolicy.getColumnsByPricingOrgDSUsageType()
							.isEmpty()) {
				return false;
			}
			
			// if no entity level data access filter was added, match no record
			if (!isWhereClauseAppended) {
				qPricingPLTQry.append("1=2");
				qPricingPLTQry.appendCloseParenthesis();
				return true;
			}
			
			// Closing parenthesis
			qPricingPLTQry.appendCloseParenthesis();
		} finally {
			_cat.endTimer("doPricingDataAccessFilterForRead");
		}
		return true;
	}

	/**
	 * This function will inspect the data security for pricing desired or not
	 * in case of update or save.
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param oEntityObject
	 * @param oAccessPolicy
	 * @param oUser
	 * @param policyUtil
	 * @return
	 */
	public static boolean isPricingDataAccessGranted(YFSContext oEnv,
			Entity _Entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		// Check order matters: an invalid user is rejected first. Next, an unsecured entity is
		// allowed. Then an entity already validated for UPDATE is allowed unless pricing security
		// is overridden. Only then are the org, seller and enterprise matches tried, in that
		// order.
		_cat.beginTimer("isPricingDataAccessGranted");
		try {
			// Buyers are not considered for updates, so a plain buyer or node user is refused
			// here.
			if (!isValidUserForDSG(oUser, false)) {
				return false;
			}
			boolean iseEntityValidated = policyUtil
					.isAccessPolicyAppliedForEntityOrAPI(oEnv, _Entity,
							oAccessPolicy, "UPDATE");
			boolean isEntityValidationReqForChild = isPricingEntityRelValidationReq(
					oAccessPolicy, policyUtil);
			List<YSCDataAccessPolicyEntityUtil> childAccessList = new ArrayList<YSCDataAccessPolicyEntityUtil>();
			List<Entity> childEntityList = new ArrayList<Entity>();
			List<String> childEntityNameList = new ArrayList<String>();
			if (!oAccessPolicy.isEntityEnabledForPricingDataSecurity()
					&& !isEntityValidationReqForChild) {
				return true;
			} else if (!oAccessPolicy.isPricingDataSecurityOverriden()
					&& iseEntityValidated) {
				return true;
			}
			
			// prepare child data access policies
			if (isEntityValidationReqForChild) {
				populateChildAccessPolicyMap(oEnv, oAccessPolicy,
						oAccessPolicy
								.getEntityRelationShipsUsedForDS(policyUtil.isHistory()),
						childAccessList, childEntityList, childEntityNameList);
			}
			// Own-pricing-org users may update a record whose pricing org columns all match them.
			// They may also update one where some child record's columns all match them.
			if (YFCCommon.equals(oUser.getOrganization_Key(), oUser
					.getOrganization().getPricing_Organization_Code())) {
				if (!oAccessPolicy.getColumnsByPricingOrgDSUsageType()
						.isEmpty()
						&& isValidPricingOrgCode(oEnv, oEntityObject, _Entity,
								oAccessPolicy, oUser)) {
					return true;
				} else if (isEntityValidationReqForChild
						&& isChildAccessPolicyPricingOrgEnabled(childAccessList)
						&& isValidPricingOrgCodeForChild(oEnv, oEntityObject,
								childEntityList, childEntityNameList,
								childAccessList, oUser, policyUtil)) {
					return true;
				}
			}

			if (oUser.isSellerUser()) {
				if (!oAccessPolicy.getColumnsByPricingSellerDSUsageType()
						.isEmpty()
						&& !oAccessPolicy.getColumnsByPricingOrgDSUsageType()
								.isEmpty()
						&& isValidPricingSellerOrgCode(oEnv, oEntityObject,
								_Entity, oAccessPolicy, oUser)) {
					return true;
				} else if (isEntityValidationReqForChild
						&& isChildAccessPolicyPricingSellerEnabled(childAccessList)
						&& isValidPricingSellerOrgCodeForChild(oEnv,
								oEntityObject, childEntityList,
								childEntityNameList, childAccessList, oUser,
								policyUtil)) {
					return true;
				}
			}

			// Any user who is not an enterprise user and reached this point has matched nothing,
			// so access is refused.
			if (!oUser.isEnterpriseUser()) {
				return false;
			}
			// The enterprise check runs when either pricing org or enterprise columns exist,
			// because it inspects both column sets.
			if ((!oAccessPolicy.getColumnsByPricingOrgDSUsageType()
					.isEmpty()
					|| !oAccessPolicy
							.getColumnsByPricingEnterpriseDSUsageType()
							.isEmpty())
					&& isValidPricingEnterpriseOrgCode(oEnv, oEntityObject,
							_Entity, oAccessPolicy, oUser, policyUtil)) {
				return true;
			}
			if (isEntityValidationReqForChild
					&& (isChildAccessPolicyPricingEnterpriseEnabled(childAccessList) || isChildAccessPolicyPricingOrgEnabled(childAccessList))
					&& isValidPricingEnterpriseOrgCodeForChild(oEnv,
							oEntityObject, childEntityList,
							childEntityNameList, childAccessList, oUser,
							policyUtil)) {
				return true;
			}
			return false;
		} finally {
			_cat.endTimer("isPricingDataAccessGranted");
		}
	}
	
	/**
	 * Check if self entity relation validation required or not
	 * 
	 * @param oAccessPolicy
	 * @param policyUtil
	 * @return
	 */
	private static boolean isPricingEntityRelValidationReq(
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) {
		// Relationships are read from the history or live set, depending on policyUtil.
		if (!oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Add filter for pricing organization
	 * 
	 * @param oEnv
	 * @param qPricingPltQry
	 * @param oUser
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param colAdminOrg
	 * @param policyUtil
	 */
	private static void addFilterForPricingOrg(YFSContext oEnv,
			PLTQueryBuilder qPricingPltQry, YFS_User oUser, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		// Prepare the set of Organization key & pricing org code
		List<String> keyList = new ArrayList<String>();
		
		// Add seller or buyer organization key itself
		keyList.add(oUser.getOrganization().getPricing_Organization_Code());
		keyList.add(oUser.getOrganization_Key());
		
		// Add all pricing organization key and based on admin user
		if (!colAdminOrg.isEmpty()) {
			HashSet<String> mPricingOrgKey = new HashSet<String>();
			for (Iterator<YFS_Organization> i = colAdminOrg.iterator(); i
					.hasNext();) {
				YFS_Organization oTmpOrg = i.next();
				if (!YFCCommon.isVoid(oTmpOrg.getPricing_Organization_Code())) {
					keyList.add(oTmpOrg.getOrganization_Key());
					mPricingOrgKey.add(oTmpOrg.getPricing_Organization_Code());
				}
			}
			keyList.addAll(mPricingOrgKey);
		}

		addFilterForGenericOrg(oEnv, qPricingPltQry, _Entity, oAccessPolicy,
				keyList, oAccessPolicy.getColumnsByPricingOrgDSUsageType(), policyUtil);
	}

	/**
	 * This function will add filter to limit record for seller
	 * 
	 * @param oEnv
	 * @param qPricingPltQry
	 * @param oUser
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param colAdminOrg
	 */
	private static void addFilterForPricingSeller(YFSContext oEnv,
			PLTQueryBuilder qPricingPltQry, YFS_User oUser, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		// Create a seller organization key set 
		List<String> keyList = new ArrayList<String>();
		keyList.add(oUser.getOrganization_Key());
		if (!colAdminOrg.isEmpty()) {
			for (Iterator<YFS_Organization> i = colAdminOrg.iterator(); i
					.hasNext();) {
				YFS_Organization oTmpOrg = i.next();
				if (oTmpOrg.isSeller()) {
					keyList.add(oTmpOrg.getOrganization_Key());
				}
			}
		}
		addFilterForGenericOrg(oEnv, qPricingPltQry, _Entity, oAccessPolicy,
				keyList, oAccessPolicy.getColumnsByPricingSellerDSUsageType(), policyUtil);
	}
	
	/**
	 * Add the filter to select enterprise specific data
	 * 
	 * @param oEnv
	 * @param qPricingPltQry
	 * @param oUser
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param colAdminOrg
	 */
	private static void addfilterForPricingEnterprise(YFSContext oEnv,
			PLTQueryBuilder qPricingPltQry, YFS_User oUser, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		// Create enterprise key list
		List<String> keyList = new ArrayList<String>();
		keyList.add(oUser.getEnterprise_Code());
		
		// Add all enterprise user under admin user
		if (!colAdminOrg.isEmpty()) {
			for (Iterator<YFS_Organization> i = colAdminOrg.iterator(); i
					.hasNext();) {
				YFS_Organization oTmpOrg = i.next();
				if (oTmpOrg.isEnterprise()) {
					keyList.add(oTmpOrg.getOrganization_Key());
				}
			}
		}
		addFilterForGenericOrg(oEnv, qPricingPltQry, _Entity, oAccessPolicy,
				keyList,
				oAccessPolicy.getColumnsByPricingEnterpriseDSUsageType(), policyUtil);

	}
	
	/**
	 * Define generic filter
	 * 
	 * @param oEnv
	 * @param qPltQry
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param keyData
	 * @param colDS
	 */
	private static void addFilterForGenericOrg(YFSContext oEnv,
			PLTQueryBuilder qPltQry, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, List<String> keyData,
			List<String> colDS, YSCDataAccessPolicyUtil policyUtil) {
		// Each column becomes an IN test on the same key list, and the tests are OR-ed. For
		// example, columns [A, B] give (T.A IN (k...) OR T.B IN (k...)). The table name carries
		// the history suffix so that history tables are filtered the same way. Callers pass colDS
		// only when it is non-empty.
		qPltQry.appendOpenParenthesis();
		for (Iterator<String> i = colDS.iterator(); i.hasNext();) {
			String sPricingColumn = i.next();
			qPltQry
					.appendStringForIN(
							_Entity.getTableName() + policyUtil.historyEntity + "." + sPricingColumn,
							keyData.toArray(new String[keyData
									.size()]));
			if (i.hasNext()) {
				qPltQry.appendOR();
			}
		}
		qPltQry.appendCloseParenthesis();
	}
	
	/**
	 * check the selection of data in case of child entity exists for org
	 * @param oEnv
	 * @param qPltQry
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @param colAdminOrg
	 */
	private static void addFilterForPricingOrgExistQry(YFSContext oEnv,
			PLTQueryBuilder qPltQry, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		// A self-referencing relationship is skipped so the entity is not tested against itself.
		List<RelationShip> lRel = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory());
		boolean bRelFilterAdded = false;
		for (Iterator<RelationShip> i = lRel.iterator(); i.hasNext();) {
			RelationShip oRel = i.next();
			if (YFCCommon.equals(_Entity, oAccessPolicy.getEntityByName(oRel.getForeignEntity()))) {
				continue;
			}
			if (bRelFilterAdded) {
				qPltQry.appendOR();
			}
			bRelFilterAdded = true;
			Entity _ChildEntity=oAccessPolicy.getEntityByName(oRel.getForeignEntity());
			String sRelationJoinQry=policyUtil.getWhereClauseForRelationship(oRel, _Entity, _ChildEntity);
			// Writes the join between child and parent for this relationship. The child's own
			// pricing org test is AND-ed after it only when the child has such columns.
			policyUtil.addEntityRelationShipFilter(oEnv, _ChildEntity, _Entity, qPltQry, sRelationJoinQry, false);
			YSCDataAccessPolicyEntityUtil oChildAccessPol=YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _ChildEntity);
			if (!oChildAccessPol.getColumnsByPricingOrgDSUsageType().isEmpty()) {
				qPltQry.appendAND();
				addFilterForPricingOrg(oEnv, qPltQry, oUser, _ChildEntity, oChildAccessPol, colAdminOrg, policyUtil);
			}
			// Ends this relationship's clause. Successive relationships are OR-ed, so any
			// qualifying child is enough.
			qPltQry.appendCloseParenthesis();
		}
	}
	
	/**
	 * check the selection of data in case of existing child selling org/
	 * pricing org
	 * 
	 * @param oEnv
	 * @param qPltQry
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @param colAdminOrg
	 * @param policyUtil
	 */
	private static void addFilterForPricingSellerExistQry(YFSContext oEnv,
			PLTQueryBuilder qPltQry, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		List<RelationShip> lRel = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory());
		boolean bRelFilterAdded = false;
		for (Iterator<RelationShip> i = lRel.iterator(); i.hasNext();) {
			RelationShip oRel = i.next();
			if (YFCCommon.equals(_Entity,
					oAccessPolicy.getEntityByName(oRel.getForeignEntity()))) {
				continue;
			}
			if (bRelFilterAdded) {
				qPltQry.appendOR();
			}
			bRelFilterAdded = true;
			Entity _ChildEntity = oAccessPolicy.getEntityByName(oRel
					.getForeignEntity());
			String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(oRel, _Entity,
					_ChildEntity);
			policyUtil.addEntityRelationShipFilter(oEnv, _ChildEntity, _Entity,
					qPltQry, sRelationJoinQry, false);
			YSCDataAccessPolicyEntityUtil oChildAccessPol = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, _ChildEntity);
			// Same shape as the pricing org variant, using the child's seller columns and the
			// seller key list.
			if (!oChildAccessPol.getColumnsByPricingSellerDSUsageType()
					.isEmpty()) {
				qPltQry.appendAND();
				addFilterForPricingSeller(oEnv, qPltQry, oUser, _ChildEntity,
						oChildAccessPol, colAdminOrg, policyUtil);
			}
			qPltQry.appendCloseParenthesis();
		}
	}
	
	/**
	 * check the selection of data in case of existing enterprise
	 * 
	 * @param oEnv
	 * @param qPltQry
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @param colAdminOrg
	 */
	private static void addFilterForPricingEnterpriseExistQry(YFSContext oEnv,
			PLTQueryBuilder qPltQry, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser,
			List<YFS_Organization> colAdminOrg, YSCDataAccessPolicyUtil policyUtil) {
		List<RelationShip> lRel = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory());
		boolean bRelFilterAdded = false;
		for (Iterator<RelationShip> i = lRel.iterator(); i.hasNext();) {
			RelationShip oRel = i.next();
			if (YFCCommon.equals(_Entity,
					oAccessPolicy.getEntityByName(oRel.getForeignEntity()))) {
				continue;
			}
			if (bRelFilterAdded) {
				qPltQry.appendOR();
			}
			bRelFilterAdded = true;
			Entity _ChildEntity = oAccessPolicy.getEntityByName(oRel
					.getForeignEntity());
			String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(oRel, _Entity,
					_ChildEntity);
			policyUtil.addEntityRelationShipFilter(oEnv, _ChildEntity, _Entity,
					qPltQry, sRelationJoinQry, false);
			YSCDataAccessPolicyEntityUtil oChildAccessPol = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, _ChildEntity);
			// Same shape as the pricing org variant, using the child's enterprise columns and the
			// enterprise key list.
			if (!oChildAccessPol.getColumnsByPricingEnterpriseDSUsageType()
					.isEmpty()) {
				qPltQry.appendAND();
				addfilterForPricingEnterprise(oEnv, qPltQry, oUser,
						_ChildEntity, oChildAccessPol, colAdminOrg, policyUtil);
			}
			qPltQry.appendCloseParenthesis();
		}
	}
	
	/**
	 * Collect the data access policy, entity and relationship name for each
	 * child entity
	 * 
	 * @param oEnv
	 * @param oAccessPolicy
	 * @param relList
	 * @param childAccessPolList
	 * @param childEntityList
	 * @param childEntityNameList
	 */
	private static void populateChildAccessPolicyMap(YFSContext oEnv,
			YSCDataAccessPolicyEntityUtil oAccessPolicy,
			List<RelationShip> relList,
			List<YSCDataAccessPolicyEntityUtil> childAccessPolList,
			List<Entity> childEntityList, List<String> childEntityNameList) {
		for (Iterator<RelationShip> i = relList.iterator(); i.hasNext();) {
			RelationShip oRel = i.next();
			Entity oEntity = oAccessPolicy.getEntityByName(oRel
					.getForeignEntity());
			YSCDataAccessPolicyEntityUtil oAssPol = YSCDataAccessPolicyEntityUtil
					.getInstance(oEnv, oEntity);
			// All three lists get exactly one entry per relationship, including self-referencing
			// ones, which keeps their indexes aligned.
			childAccessPolList.add(oAssPol);
			childEntityList.add(oEntity);
			childEntityNameList.add(oRel.getName());
		}
	}
	
	/**
	 * This function will evaluate if any of the child entity has organization
	 * security attribute defined or not. In case of yes it will return true
	 * otherwise false.
	 * 
	 * @param childAccessPolLst
	 * @return
	 */
	private static boolean isChildAccessPolicyPricingOrgEnabled(
			List<YSCDataAccessPolicyEntityUtil> childAccessPolLst) {
		// True as soon as one child has pricing org columns. An empty list gives false.
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessPolLst
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = i.next();
			if (!oAccessPolicy.getColumnsByPricingOrgDSUsageType().isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This function will evaluate if any of the child entity has selling
	 * organization security attribute defined or not. In case of yes it will
	 * return true otherwise false.
	 * 
	 * @param childAccessPolLst
	 * @return
	 */
	private static boolean isChildAccessPolicyPricingSellerEnabled(
			List<YSCDataAccessPolicyEntityUtil> childAccessPolLst) {
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessPolLst
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = i.next();
			if (!oAccessPolicy.getColumnsByPricingSellerDSUsageType()
					.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This function will evaluate if any of the child entity has enterprise
	 * organization security attribute defined or not. In case of yes it will
	 * return true otherwise false.
	 * 
	 * @param childAccessPolLst
	 * @return
	 */
	private static boolean isChildAccessPolicyPricingEnterpriseEnabled(
			List<YSCDataAccessPolicyEntityUtil> childAccessPolLst) {
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessPolLst
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = i.next();
			if (!oAccessPolicy.getColumnsByPricingEnterpriseDSUsageType()
					.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This function will evaluate if any of the child entity has buyer
	 * organization security attribute defined or not. In case of yes it will
	 * return true otherwise false.
	 * 
	 * @param childAccessPolLst
	 * @return
	 */
	private static boolean isChildAccessPolicyPricingBuyerEnabled(
			List<YSCDataAccessPolicyEntityUtil> childAccessPolLst) {
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessPolLst
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oAccessPolicy = i.next();
			if (!oAccessPolicy.getColumnsByPricingBuyerDSUsageType()
					.isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This function will check whether the user belongs to its creator
	 * organization, i.e. is an admin user
	 * 
	 * @param oUser
	 * @return
	 */
	private static boolean isAdminUser(YFS_User oUser) {
		// A user counts as admin when its organization is also its creator organization.
		return (YFCCommon.equals(oUser.getOrganization_Key(),
				oUser.getCreator_Organization_Key()));
	}
	
	/**
	 * This function will collect all descendant organizations of the user's
	 * organization.
	 * 
	 * @param oUser
	 * @param colOrg
	 */
	private static void populateOrgListBelongToAdmin(YFS_User oUser,
			List<YFS_Organization> colOrg) {
		YFS_Organization oCurOrg = oUser.getOrganization();
		getChildOrgListRecursive(oCurOrg.getChildren(), colOrg);
	}
	
	/**
	 * This function will return the child org list recursively.
	 * 
	 * @param childOrgList
	 * @param colOrg
	 */
	private static void getChildOrgListRecursive(
			List<YFS_Organization> childOrgList, List<YFS_Organization> colOrg) {
		// Void and empty child lists both end the recursion.
		if (YFCCommon.isVoid(childOrgList) || childOrgList.isEmpty()) {
			return;
		}
		for (Iterator<YFS_Organization> i = childOrgList.iterator(); i
				.hasNext();) {
			YFS_Organization oOrg = i.next();
			// Adds orgs depth-first: each org is followed by all of its descendants before its
			// next sibling.
			colOrg.add(oOrg);
			getChildOrgListRecursive(oOrg.getChildren(), colOrg);
		}
	}
	
	/**
	 * This function will compare the pricing org code defined for self entity
	 * with its one from context user. It will return true if both code
	 * matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param oEntityObject
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @return
	 */
	private static boolean isValidPricingOrgCode(YFSContext oEnv,
			YFCEntity oEntityObject, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser) {
		// Every pricing org column must be filled and must equal either the user's org key or the
		// user's pricing org code. One empty or foreign value refuses access. With no columns at
		// all the result is true.
		for (Iterator<String> i = oAccessPolicy
				.getColumnsByPricingOrgDSUsageType().iterator(); i.hasNext();) {
			String sEntityName = i.next();
			String sPOrgCode = (String) oEntityObject
					.getAttrForXMLName(_Entity.getAttributeByColumnName(
							sEntityName).getXMLName());
			if (YFCCommon.isVoid(sPOrgCode)) {
				return false;
			}
			if (!YFCCommon.equals(oUser.getOrganization_Key(), sPOrgCode)
					&& !YFCCommon.equals(oUser.getOrganization()
							.getPricing_Organization_Code(), sPOrgCode)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This function will compare the pricing org code defined for child entity
	 * with its one from context user. It will return true if both code
	 * matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param childEntityList
	 * @param childEntityNameList
	 * @param childAccessList
	 * @param oUser
	 * @return
	 */
	private static boolean isValidPricingOrgCodeForChild(YFSContext oEnv,
			YFCEntity oEntityObject, List<Entity> childEntityList,
			List<String> childEntityNameList,
			List<YSCDataAccessPolicyEntityUtil> childAccessList, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		Iterator<Entity> j = childEntityList.iterator();
		Iterator<String> k = childEntityNameList.iterator();
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessList
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oForeignAccess = i.next();
			Entity oForeignEntity = j.next();
			String sForeignEntityName = k.next();
			// Marks the child entity as checked for UPDATE before its values are compared.
			policyUtil.setAccessPolicyAppliedForEntity(oEnv, oForeignEntity, "UPDATE");
			// Compares against the parent data-security record reached through this relationship
			// name. The first child that fully matches grants access.
			if (isValidPricingOrgCode(oEnv, oEntityObject
					.getParentDataSecurityEntity(sForeignEntityName),
					oForeignEntity, oForeignAccess, oUser)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This function will compare the seller organization code defined for self
	 * entity with its one from context user. It will return true if both code
	 * matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param oEntityObject
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @return
	 */
	private static boolean isValidPricingSellerOrgCode(YFSContext oEnv,
			YFCEntity oEntityObject, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser) {
		for (Iterator<String> i = oAccessPolicy
				.getColumnsByPricingSellerDSUsageType().iterator(); i.hasNext();) {
			String sEntityName = i.next();
			String sPSOrgCode = (String) oEntityObject
					.getAttrForXMLName(_Entity.getAttributeByColumnName(
							sEntityName).getXMLName());
			// Sellers match only their own org key. Admin orgs are not considered for updates, and
			// any empty column refuses access.
			if (YFCCommon.isVoid(sPSOrgCode)
					|| !YFCCommon.equals(oUser.getOrganization_Key(), sPSOrgCode)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * This function will compare the seller organization code defined for self
	 * child entity with its one from context user. It will return true if both
	 * code matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param oEntityObject
	 * @param childEntityList
	 * @param childEntityNameList
	 * @param childAccessList
	 * @param oUser
	 * @param policyUtil
	 * @return
	 */
	private static boolean isValidPricingSellerOrgCodeForChild(YFSContext oEnv,
			YFCEntity oEntityObject, List<Entity> childEntityList,
			List<String> childEntityNameList,
			List<YSCDataAccessPolicyEntityUtil> childAccessList, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		Iterator<Entity> j = childEntityList.iterator();
		Iterator<String> k = childEntityNameList.iterator();
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessList
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oAccess = i.next();
			Entity oForeignEntity = j.next();
			String sForeignEntityName = k.next();
			policyUtil.setAccessPolicyAppliedForEntity(oEnv, oForeignEntity, "UPDATE");
			if (isValidPricingSellerOrgCode(oEnv, oEntityObject.getParentDataSecurityEntity(sForeignEntityName),
					oForeignEntity, oAccess, oUser)) {
				return true;
			}
		}
		return false;
	}
		
	/**
	 * This function will compare the enterprise organization code defined for
	 * self entity with its one from context user. It will return true if both
	 * code matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param oEntityObject
	 * @param _Entity
	 * @param oAccessPolicy
	 * @param oUser
	 * @param policyUtil
	 * @return
	 */
	private static boolean isValidPricingEnterpriseOrgCode(YFSContext oEnv,
			YFCEntity oEntityObject, Entity _Entity,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YFS_User oUser,
			YSCDataAccessPolicyUtil policyUtil) {
		// Unlike the org and seller checks, a single matching column grants access. A match is
		// either the user's org key or an org the user administers for its pricing org. Empty or
		// non-matching columns only clear the flag, so the loops keep looking for a match.
		boolean accessAllowed = true;
		String sPricingOrgCode = oUser.getOrganization()
				.getPricing_Organization_Code();
		for (Iterator<String> i = oAccessPolicy
				.getColumnsByPricingEnterpriseDSUsageType().iterator(); i
				.hasNext();) {
			String sEntityName = i.next();
			String sPEOrgCode = (String) oEntityObject
					.getAttrForXMLName(_Entity.getAttributeByColumnName(
							sEntityName).getXMLName());
			if (YFCCommon.isVoid(sPEOrgCode)) {
				accessAllowed = false;
				continue;
			}
			if (YFCCommon.equals(oUser.getOrganization_Key(), sPEOrgCode)
					|| policyUtil.allowAccessBasedOnAdminByOrgs(oEnv, oUser,
							sPricingOrgCode, sPEOrgCode, false)) {
				return true;
			}
			accessAllowed = false;
		}

		// Pricing org columns are tried as well, so enterprise users can also match through them.
		for (Iterator<String> iPricingOrg = oAccessPolicy
				.getColumnsByPricingOrgDSUsageType().iterator(); iPricingOrg
				.hasNext();) {
			String sEntityName = iPricingOrg.next();
			String sPOrgCode = (String) oEntityObject
					.getAttrForXMLName(_Entity.getAttributeByColumnName(
							sEntityName).getXMLName());
			if (YFCCommon.isVoid(sPOrgCode)) {
				accessAllowed = false;
				continue;
			}
			if (YFCCommon.equals(oUser.getOrganization_Key(), sPOrgCode)
					|| policyUtil.allowAccessBasedOnAdminByOrgs(oEnv, oUser,
							sPricingOrgCode, sPOrgCode, false)) {
				return true;
			}
			accessAllowed = false;
		}
		// If no enterprise or pricing org columns exist, the flag is never cleared and access is
		// allowed.
		return accessAllowed;
	}
		
	/**
	 * This function will compare the enterprise organization code defined for
	 * self child entity with its one from context user. It will return true if
	 * both code matches/equals each other otherwise false.
	 * 
	 * @param oEnv
	 * @param childEntityList
	 * @param childEntityNameList
	 * @param childAccessList
	 * @param oUser
	 * @return
	 */
	private static boolean isValidPricingEnterpriseOrgCodeForChild(
			YFSContext oEnv, YFCEntity oEntityObject,
			List<Entity> childEntityList, List<String> childEntityNameList,
			List<YSCDataAccessPolicyEntityUtil> childAccessList,
			YFS_User oUser, YSCDataAccessPolicyUtil policyUtil) {
		Iterator<Entity> j = childEntityList.iterator();
		Iterator<String> k = childEntityNameList.iterator();
		for (Iterator<YSCDataAccessPolicyEntityUtil> i = childAccessList
				.iterator(); i.hasNext();) {
			YSCDataAccessPolicyEntityUtil oForeignAccess = i.next();
			Entity oForeignEntity = j.next();
			String sForeignEntityName = k.next();
			policyUtil.setAccessPolicyAppliedForEntity(oEnv, oForeignEntity, "UPDATE");
			if (isValidPricingEnterpriseOrgCode(oEnv, oEntityObject
					.getParentDataSecurityEntity(sForeignEntityName),
					oForeignEntity, oForeignAccess, oUser, policyUtil)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This function will filter user & return true/false if user like
	 * buyer/node for dsg
	 * 
	 * @param oUser
	 * @param considerBuyerForDSG
	 * @return
	 */
	private static boolean isValidUserForDSG(YFS_User oUser,
			boolean considerBuyerForDSG) {		

		// The flag decides whether buyer users are screened. Node users are always screened. A
		// screened user passes only when isMandateUsersForPricingDSG holds.
		if ((oUser.isBuyerUser() && !considerBuyerForDSG)
				|| oUser.isNodeUser()) {
			if (!isMandateUsersForPricingDSG(oUser)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Certain users needs to be validated for pricing data security
	 * 
	 * @param oUser
	 * @return
	 */
	private static boolean isMandateUsersForPricingDSG(YFS_User oUser) {
		// True for users whose org is its own pricing org, for enterprise users, and for seller
		// users.
		return (YFCCommon.equals(oUser.getOrganization_Key(), oUser
				.getOrganization().getPricing_Organization_Code())
				|| oUser.isEnterpriseUser() || oUser.isSellerUser());
	}
	
}
