/*
 * Decides whether an insert or update of a database entity passes data access rules, returning
 * true to let it proceed. applyDSBeforeDBUpdate returns true early for ignored processing, history
 * tables, ship node inserts and inbox inserts or updates. It then loads the entity's metadata and
 * policy and hands the record to the first matching rule set: restricted, catalog, pricing, user
 * override, or generic. isGenericDataAccessGranted tries external, enterprise, buyer, seller and
 * node rules in that order, stopping at the first grant.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCDataAccessBeforeDBUpdateImpl {

	/**
	 * Shared logger used both for the method timer and for the debug trace of each decision.
	 */
	private static YFCLogCategory	_cat	= YFCLogCategory.instance(
														YSCDataAccessBeforeDBUpdateImpl.class);

	public boolean applyDSBeforeDBUpdate(YFSContext oEnv, YFCEntity oEntityObject,
			String sOperation) {

		// if DS ignore flag is set, then don't process
		if (YSCDataAccessPolicyUtil.getInstance(oEnv).ignoreDataAccessProcessing(oEnv)) {

			return true;
		}
		YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil.getInstance(oEnv);
		oPolicyUtil.setIsHistory(oEntityObject.getTableName());
		// After setIsHistory reads the table name, a historyEntity of "_H" returns true before the
		// timer starts, so history writes are never checked.
		if (YFCCommon.equals(oPolicyUtil.historyEntity, "_H")) {
			return true;
		}

		// Started inside the guard so that every return below, including the early ones inside the
		// try, passes through the finally that stops this timer.
		_cat.beginTimer("applyDSBeforeDBUpdate");
		// Stays false unless a check grants access, so a void user is refused rather than allowed.
		boolean bAccessResult = false;
		try {

			YFS_User oUser = oPolicyUtil.getDataAccessUser(oEnv);
			if (YFCCommon.isVoid(oUser)) {
				return bAccessResult;
			}

			if (!YFCCommon.isVoid(oUser)) {

				// Ship node inserts and inbox inserts/updates skip the Data Access check

				if (YFCObject.equals(YFS_Ship_Node.getTableCode(),
						oEntityObject.getTableName())
						&& YFCObject.equals(sOperation, "INSERT")) {
					return true;
				}
				if (YFCObject.equals(YFS_Inbox.getTableCode(),
						oEntityObject.getTableName())
						&& (YFCObject.equals(sOperation, "INSERT")
								|| YFCObject.equals(sOperation, "UPDATE"))) {
					return true;
				}
				EntityRepository repository = (EntityRepository) YFCEntityRepositoryImpl
						.getInstance();
				Entity _Entity = repository.getEntityFromTableName(
						oEntityObject.getTableName());
				// Policy flags for this one entity; each branch below reads a different flag from
				// it.
				YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil
						.getInstance(oEnv, _Entity);

				// for anonymous user, check the restricted security
				if ((oPolicyUtil.hasAnonymousDataAccess(oEnv)
						|| oUser.isAnonymousUser(oEnv))
						&& oAccessPolicy.isEntityEnabledForRestrictedDataSecurity()) {
					if (oPolicyUtil.isValidActAsUser(oEnv)) {
						return true;
					}
					return YSCDataAccessWebChannelRememberMePolicy
							.checkRestrictedAccessRules(oEnv, _Entity, oEntityObject,
									oAccessPolicy);
				}

				else if (!oAccessPolicy.isEntityEnabledForDataSecurity()
						|| oPolicyUtil.isApiOverridenForDataAccess(oEnv)) {
					_cat.debug("Access Policy will not be applied for Entity "
							+ _Entity.getTableName() + oPolicyUtil.historyEntity);
					return true;
				} else if (oAccessPolicy.isEntityEnabledForCatalogDataSecurity()) {
					// catalog rules only restrict catalog APIs
					if (YFCCommon.isVoid(YFCLogRegistry.getCurrentApi().split(":"))
							|| !oPolicyUtil.isCatalogApi()) {
						return true;
					}
					return YSCDataAccessCatalog.checkCatalogAccessRules(oEnv,
							_Entity, oEntityObject, oAccessPolicy, oPolicyUtil,
							sOperation);
				} else if (oAccessPolicy.isEntityEnabledForPricingDataSecurity()) {
					// pricing rules only restrict pricing APIs
					if (oPolicyUtil.isPricingApi()) {
						if (YSCDataAccessPricing.isPricingDataAccessGranted(oEnv, _Entity,
								oEntityObject, oAccessPolicy, oUser, oPolicyUtil)) {
							bAccessResult = true;
						}
						return bAccessResult;
					}
					return true;

				} else if (oPolicyUtil.isAccessPolicyOverridenForEntity(oEnv,
						_Entity.getTableName(), oAccessPolicy)) {
					return YSCDataAccessUserOverride.checkUserOverrideAccessRules(
							oEnv, _Entity, oEntityObject, oAccessPolicy, oPolicyUtil);
				} else {
					bAccessResult = isGenericDataAccessGranted(oEnv, oUser, _Entity,
							oEntityObject, oAccessPolicy, oPolicyUtil);
				}
			}
			// Only the generic branch can reach here, and only when it returned false.
			if (!bAccessResult) {
				_cat.debug("Can't complete the operation as no User found");
			}
		} finally {
			_cat.endTimer("applyDSBeforeDBUpdate");
		}
		return bAccessResult;
	}

	/**
	 * Grants access if any one user role's rules allow it. Later roles are only tried after
	 * earlier ones refuse, and a user matching no enabled role gets false.
	 */
	public boolean isGenericDataAccessGranted(YFSContext oEnv, YFS_User oUser,
			Entity _Entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil oPolicyUtil) {
		boolean bDataSecurityAccessGranted = false;

		// An external policy that grants access ends the check before any role rules run.
		if (YSCDataAccessExtnSys.applyExternalDataAccessPolicy(oEnv, null, oUser, _Entity,
				oAccessPolicy, oPolicyUtil, true)) {
			return true;
		}

		if (oUser.isEnterpriseUser()
				&& oAccessPolicy.isEntityEnabledForEnterpriseDataSecurity()) {

			// Enterprise users who are also consumers or anonymous skip enterprise rules and may
			// still match the buyer rules below.
			if (!oUser.isConsumer(oEnv) && !oUser.isAnonymousUser(oEnv)) {
				bDataSecurityAccessGranted = YSCDataAccessEnterprise
						.checkEnterpriseAccessRules(oEnv, _Entity, oEntityObject,
								oAccessPolicy, oPolicyUtil);
			}
		}

		_cat.debug("Data Access granted is " + bDataSecurityAccessGranted
				+ " after enterprise validations");

		if (bDataSecurityAccessGranted) {
			return bDataSecurityAccessGranted;
		}
		if ((oUser.isBuyerUser() || oUser.isConsumer(oEnv) || oUser.isAnonymousUser(oEnv))
				&& oAccessPolicy.isEntityEnabledForBuyerDataSecurity()
				&& !oPolicyUtil.bypassBuyerDataAccess(oEnv)) {
			bDataSecurityAccessGranted = YSCDataAccessBuyer.checkBuyerAccessRules(oEnv,
					_Entity, oEntityObject, oAccessPolicy, oPolicyUtil);
		}

		_cat.debug(
				"Data Access granted is " + bDataSecurityAccessGranted + " after Buyer validations");

		if (bDataSecurityAccessGranted) {
			return bDataSecurityAccessGranted;
		}
		if (oUser.isSellerUser() && oAccessPolicy.isEntityEnabledForSellerDataSecurity()
				&& !oPolicyUtil.bypassSellerDataAccess(oEnv)
				&& !oUser.isEnterpriseUser()) {
			bDataSecurityAccessGranted = YSCDataAccessSeller
					.checkSellerAccessRules(oEnv, _Entity, oEntityObject, oAccessPolicy,
							oPolicyUtil);
		}
		_cat.debug(
				"Data Access granted is " + bDataSecurityAccessGranted + " after Seller validations");

		if (bDataSecurityAccessGranted) {
			return bDataSecurityAccessGranted;
		}
		// Node rules are the last chance; their result is returned as it is, even when false.
		if (oUser.isNodeUser() && oAccessPolicy.isEntityEnabledForNodeDataSecurity()) {
			bDataSecurityAccessGranted = YSCDataAccessNode.checkNodeAccessRules(oEnv,
					_Entity, oEntityObject, oAccessPolicy, oPolicyUtil);
		}
		_cat.debug(
				"Data Access granted is " + bDataSecurityAccessGranted + " after Node validations");

		return bDataSecurityAccessGranted;
	}
}
