package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCAccessPolicyOverrideStruct;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Applies per-user access policy overrides: fixed enterprise and customer column values, checked
 * on the entity and, through relationships, on its parents.
 */
public class YSCDataAccessUserOverride {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YSCDataAccessUserOverride.class);
	/**
	 * Works like the seller check. Entity access plus the first parent that grants access decides.
	 * Without data-security relationships, the entity result stands alone.
	 */
	public static boolean checkUserOverrideAccessRules(YFSContext oEnv,
			Entity entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) {
		_cat.beginTimer("checkUserOverrideAccessRules");
		boolean bOverrideDataAccess = false;
		boolean bEntityAccess = YSCDataAccessUserOverride
				.checkOverrideAccessRulesForEntity(oEnv, entity, oEntityObject,
						oAccessPolicy, policyUtil);
		if (oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()) != null
				&& oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).size() > 0) {
			Iterator<RelationShip> iter = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory())
					.iterator();
			while (iter.hasNext()) {
				RelationShip _rs = iter.next();
				if (YFCObject.equals(entity, oAccessPolicy.getEntityByName(_rs
						.getForeignEntity()))) {
					// Removing the entity relation ship from the access policy
					// if  there is a cycle in the joins. This is because, if there are cycles, making the joins 
					// and exists clause could cause multiple updates for the same record as both the relationships could be apt
					// The caller is responsible for the multiple updates.
					continue;
				}
				boolean bEntityRelAccess = false;
				// As in the seller check, the shortcut is not taken once a parent check has failed.
				if (!oAccessPolicy.getIsConcurrentReadUpdate() && policyUtil.isAccessPolicyAppliedForEntityOrAPI(oEnv,
						oAccessPolicy.getEntityByName(_rs.getForeignEntity()), oAccessPolicy, "UPDATE"))
					bEntityRelAccess = true;
				else {
					YSCDataAccessPolicyEntityUtil oRelationAccessPolicy = YSCDataAccessPolicyEntityUtil
							.getInstance(oEnv, oAccessPolicy
									.getEntityByName(_rs.getForeignEntity()));
					bEntityRelAccess = YSCDataAccessUserOverride
							.checkOverrideAccessRulesForEntity(
									oEnv,
									oAccessPolicy
											.getEntityByName(_rs.getForeignEntity()),
									oEntityObject
											.getParentDataSecurityEntity(_rs
													.getName()),
									oRelationAccessPolicy, policyUtil);
					policyUtil.setAccessPolicyAppliedForEntity(
									oEnv,
									oAccessPolicy
											.getEntityByName(_rs.getForeignEntity()),
									"UPDATE");
					// A failed parent check sets the concurrent read/update flag on the policy.
					// The seller check reads that flag to decide whether it may skip revalidating
					// a parent.
					if (!bEntityRelAccess)
						oAccessPolicy.setIsConcurrentReadUpdate(true);
				}
				if (bEntityAccess && bEntityRelAccess)
					bOverrideDataAccess = true;

				// getting any parent access from the entity relation ships is good enough 
				// no need to check for the remaining relationships.
				if (bEntityRelAccess)
					break;
			}
		} else
			bOverrideDataAccess = bEntityAccess;
		_cat.endTimer("checkUserOverrideAccessRules");
		return bOverrideDataAccess;
	}

	private static boolean checkOverrideAccessRulesForEntity(YFSContext oEnv,
			Entity entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) {

		// An entity with no override struct, or a void object, is not restricted by overrides.
		if(YFCCommon.isVoid(policyUtil.getAccessPolicyOverrideStructForEntity(oEnv, entity.getTableName())) || YFCCommon.isVoid(oEntityObject))
			return true;
		
		boolean overideAccess=true;
		
		YSCAccessPolicyOverrideStruct apStruct = policyUtil.getAccessPolicyOverrideStructForEntity(oEnv, entity.getTableName());
		
		// validate enterprise and customer columns
		boolean enterpriseAccess = validateEntityColumns(oEnv,entity, oEntityObject, apStruct.entityEnterpriseColumns, policyUtil);
		boolean customerAccess = validateEntityColumns(oEnv,entity,oEntityObject,apStruct.entityCustomerColumns, policyUtil);
		// both must grant access
		if(!customerAccess || !enterpriseAccess){
			overideAccess = false;
		}
		return overideAccess;
	}

	/**
	 * Each column is validated on its own against its single configured value. Every column must
	 * match, and an empty map grants access.
	 */
	private static boolean validateEntityColumns(YFSContext oEnv, Entity entity,
			YFCEntity oEntityObject, Map<String,String> entityColumns, YSCDataAccessPolicyUtil policyUtil) {
		boolean ovverideAccess= true;
		Iterator<String> iter = entityColumns.keySet().iterator();
		while (iter.hasNext()) {
			String sDSColumnName = iter.next();
			List<String> dsColumns = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			dsColumns.add(sDSColumnName);
			values.add(entityColumns.get(sDSColumnName));
			if(!policyUtil.validateUserDataAccess(oEnv,entity,oEntityObject,dsColumns,values))
					ovverideAccess = false;
		}
		return ovverideAccess;
	}

	public static boolean addUserOverrideFilterToQB(YFSContext oEnv,
			Entity entity, PLTQueryBuilder PLTQry, YSCDataAccessPolicyUtil policyUtil) {
		_cat.beginTimer("addUserOverrideFilterToQB");
		try{
			boolean filterAdded=false;
			YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil
			.getInstance(oEnv, entity);
			PLTQueryBuilder oOverrideQry = new PLTQueryBuilder(false);
			boolean qryAdded = YSCDataAccessUserOverride.addUserOverrideFilterforEntityToQB(oEnv,entity,oOverrideQry,policyUtil);
			
			if (oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()) != null
					&& oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).size() > 0) {
				PLTQueryBuilder relQry = new PLTQueryBuilder(false);
				boolean relFilter = false;
				Iterator<RelationShip> iter = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory())
						.iterator();
				while (iter.hasNext()) {
					RelationShip _rs = iter.next();
					if (YFCObject.equals(entity, oAccessPolicy.getEntityByName(_rs
							.getForeignEntity()))) {
						// Removing the entity relation ship from the access policy
						// if  there is a cycle in the joins. This is because, if there are cycles, making the joins 
						// and exists clause could cause multiple updates for the same record as both the relationships could be apt
						// The caller is responsible for the multiple updates.
						continue;
					}
					// Indicate that the access is for a read when
					// combined against the relationship entity
					policyUtil.setAccessPolicyAppliedForEntity(oEnv,oAccessPolicy.getEntityByName(_rs.getForeignEntity()), "READ");
					if(YSCDataAccessUserOverride.addUserOverrideFilterforEntityRelationsToQB(oEnv,
							oAccessPolicy.getEntityByName(_rs.getForeignEntity()), entity, _rs, relQry, relFilter,policyUtil))
						relFilter = true;
				}				
				if (relFilter) {
					if(qryAdded)
						oOverrideQry.appendAND()
							.appendOpenParenthesis()
							.appendQueryBuilder(relQry)
							.appendCloseParenthesis();
					else
						oOverrideQry.appendOpenParenthesis()
						.appendQueryBuilder(relQry)
						.appendCloseParenthesis();
					qryAdded=true;
				}			
			}
			// The whole override filter is wrapped in parentheses before it is appended. It is
			// appended to PLTQry without a leading AND, so any combining with earlier criteria
			// depends on the state PLTQry is already in.
			if(qryAdded){
				PLTQry.appendOpenParenthesis()
				.appendQueryBuilder(oOverrideQry)
				.appendCloseParenthesis();
				
				filterAdded=true;
			}
			return filterAdded;
		}finally{
			_cat.endTimer("addUserOverrideFilterToQB");
		}
	}

	private static boolean addUserOverrideFilterforEntityRelationsToQB(YFSContext oEnv,
			Entity foreignEntity, Entity entity, RelationShip _rs,
			PLTQueryBuilder relQry, boolean filterAdded, YSCDataAccessPolicyUtil policyUtil) {
		boolean bRelFilterAdded = false;
		String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(_rs, entity,
				foreignEntity);
		
		policyUtil.addEntityRelationShipFilter(oEnv, foreignEntity, entity, relQry, sRelationJoinQry, filterAdded);
		
		PLTQueryBuilder oRelPLTQry = new PLTQueryBuilder(false);
		bRelFilterAdded = YSCDataAccessUserOverride
				.addUserOverrideFilterforEntityToQB(oEnv, foreignEntity,
						oRelPLTQry,policyUtil);
		if (bRelFilterAdded) {
			// The second close parenthesis ends the clause opened by addEntityRelationShipFilter.
			// The else branch closes it too, so the parentheses always balance.
			relQry
			.appendAND()
			.appendOpenParenthesis()
			.appendQueryBuilder(oRelPLTQry)
			.appendCloseParenthesis()
			.appendCloseParenthesis();
		} else
			relQry.appendCloseParenthesis();
		return true;
	}

	/**
	 * Enterprise columns must equal their values exactly, joined by AND. Each customer column
	 * instead also matches a blank or NULL value, so rows with no customer set stay visible.
	 */
	private static boolean addUserOverrideFilterforEntityToQB(YFSContext oEnv,
			Entity entity, PLTQueryBuilder oOverrideQry, YSCDataAccessPolicyUtil policyUtil) {
		
		boolean filterAdded=false;
		if(YFCCommon.isVoid(policyUtil.getAccessPolicyOverrideStructForEntity(oEnv, entity.getTableName())))
			return filterAdded;
		
		YSCAccessPolicyOverrideStruct apStruct = policyUtil.getAccessPolicyOverrideStructForEntity(oEnv, entity.getTableName());
		Iterator<String> iter = apStruct.entityEnterpriseColumns.keySet().iterator();
		while (iter.hasNext()) {
			String sDSColumnName = iter.next();
			
			oOverrideQry.appendString(entity.getTableCode()+policyUtil.historyEntity+"."+ sDSColumnName, "=",(String) apStruct.entityEnterpriseColumns.get(sDSColumnName));
			filterAdded=true;
			if(iter.hasNext()){
				//combine with AND
				oOverrideQry.appendAND();
			}
		}
		
		// The AND joining the enterprise and customer parts is written only when both parts have
		// columns, so no dangling AND is left.
		if(filterAdded && apStruct.entityCustomerColumns.size() > 0){
			oOverrideQry.appendAND();
		}
		
		Iterator<String> iter1 = apStruct.entityCustomerColumns.keySet().iterator();
		while (iter1.hasNext()) {
			String sDSColumnName = iter1.next();
			oOverrideQry.appendOpenParenthesis()
				.appendString(entity.getTableCode()+policyUtil.historyEntity+"."+ sDSColumnName, "=",(String) apStruct.entityCustomerColumns.get(sDSColumnName));
			
			// The blank and NULL tests qualify the column with the table code, like the value
			// test.
			oOverrideQry.appendOR()
				.appendString(entity.getTableCode()+policyUtil.historyEntity+"."+ sDSColumnName, "="," ");
			
			oOverrideQry.appendOR()
				.append(entity.getTableCode()+policyUtil.historyEntity+"."+ sDSColumnName + " IS NULL")
				.appendCloseParenthesis();
			
			filterAdded=true;
			if(iter1.hasNext()){
				//combine with AND
				oOverrideQry.appendAND();
			}
		}
				
		return filterAdded;
		
	}

}
