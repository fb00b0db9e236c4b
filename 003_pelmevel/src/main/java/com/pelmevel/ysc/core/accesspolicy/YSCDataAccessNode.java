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
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class supports Common node level data accessevaluations across
 * ALL the YSC Services.
 * 
 *
 */
public class YSCDataAccessNode {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataAccessNode.class);
	
	/**
	 * This method adds the additional node level criteria based on the
	 * data access rules defined for the input entity.
	 * @param oEnv
	 * @param _Entity The entity for which node  access  filters need to be added
	 * @param qb Complete criteria built so far
	 * @param filterAdded indicates if a filter was already applied to this NODE_ID resulting fromt he query
	 * @param policyUtil 
	 * @return Returns if ths method created an entry for Node_ID in the select cluse of the query qb which is passed to this method
	 */
	protected static boolean addNodeFilterToQB(YFSContext oEnv, Entity _Entity,  PLTQueryBuilder qb, boolean filterAdded, YSCDataAccessPolicyUtil policyUtil){
	    cat.beginTimer("addNodeFilterToQB");
	    try {
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv,_Entity);
		boolean bNodeFilterAdded = false;
		if (!oAccessPolicy.isEntityEnabledForNodeDataSecurity()){
			return bNodeFilterAdded;
		}
		PLTQueryBuilder oNodePLTQuery = new PLTQueryBuilder(false);
		// A fresh empty map means none of the entity's own node columns count as validated here,
		// so all of them are filtered.
		bNodeFilterAdded= addNodeFilterforEntityToQB(oEnv, _Entity, oNodePLTQuery, new HashMap(), policyUtil);		
		Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(oEnv,oAccessPolicy);
		// When the node columns are already validated for this entity, the parent relationships
		// are not consulted.
		if(!oAccessPolicy.isDSUsageTypeNodeValidatedForEntity()){
			PLTQueryBuilder oNodeRelQry = new PLTQueryBuilder(false);
			boolean bNodeRelfilter = false;
			Iterator iter= oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).iterator();
			while (iter.hasNext()){			
				RelationShip rs = (RelationShip) iter.next();
				// A relationship that points back to the entity itself is skipped, which keeps the
				// filter from joining the entity to itself.
				if( YFCObject.equals(_Entity,oAccessPolicy.getEntityByName(rs.getForeignEntity())) )
					continue;

				// The entity is marked READ-applied before each relationship filter is built.
				policyUtil.setAccessPolicyAppliedForEntity(oEnv,  _Entity, "READ");
				if (addNodeFilterforEntityRelToQB(oEnv, oAccessPolicy.getEntityByName(rs.getForeignEntity()), _Entity, rs, oNodeRelQry,_DSUsageTypeColumnsValidated, bNodeRelfilter,policyUtil)){			
					bNodeRelfilter=true;
				}
			}
			// The relationship predicates are wrapped in parentheses so that their internal ORs
			// cannot bind to the entity's own node predicate; they are ANDed only when that
			// predicate exists.
			if(bNodeRelfilter ){
				if (bNodeFilterAdded) {
					oNodePLTQuery.appendAND()
					.appendOpenParenthesis()
					.appendQueryBuilder(oNodeRelQry)
					.appendCloseParenthesis();
				} else{

					oNodePLTQuery.appendOpenParenthesis().appendQueryBuilder(oNodeRelQry).appendCloseParenthesis();
				}
				bNodeFilterAdded=true;
			}
		}
		// The node predicate is built in its own builder and merged into qb only here, together
		// with whether qb already carries a NODE_ID filter.
		policyUtil.appendPLTQuery(filterAdded, bNodeFilterAdded, true, qb, oNodePLTQuery);
		return bNodeFilterAdded;
	    }finally {
		cat.endTimer("addNodeFilterToQB");
	    }
	}
	
	/**
	 * This method adds the additional node level criteria based on the
	 *  data access rules defined for the input entity.
	 * @param env
	 * @param _Entity
	 * @param PLTQry
	 * @param _DSNodeUsageTypeColumnsValidated
	 * @return
	 */
	private static boolean addNodeFilterforEntityToQB(YFSContext env, Entity _Entity, PLTQueryBuilder PLTQry, Map _DSNodeUsageTypeColumnsValidated,YSCDataAccessPolicyUtil policyUtil ){
		
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(env, _Entity);
		// STEP 1. Get the user accessible Organizations and Node
		String sNodeAccessMode = oAccessPolicy.getNodeAccessMode();
		List lstEnterprises=null;
		// Enterprises are only gathered in access mode "02"; in every other mode lstEnterprises
		// stays null and addEnterpriseToQB adds nothing.
		if( YFCObject.equals(sNodeAccessMode, "02") ) {
			YFS_User oUser = policyUtil.getDataAccessUser(env);
			if(!YFCCommon.isVoid(oUser)){
				lstEnterprises = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(env, oUser.getLoginid());
			} else {
				// With no data access user, the empty login id is passed on and the manager
				// decides what it returns.
				lstEnterprises = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(env, "");
			}
				
		}	
		List<String> validNodes = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(env,sNodeAccessMode);
		boolean bNodeFilterApplied=false;
		bNodeFilterApplied = addNodeToQB(env, _Entity, PLTQry, getNodeDSColumnsFromEntity(env, oAccessPolicy, _DSNodeUsageTypeColumnsValidated),validNodes,policyUtil);
		boolean bEnterpriseFilterApplied=false;
		// The node filter result is passed in so the enterprise predicate is joined with AND only
		// when node text exists.
		bEnterpriseFilterApplied = addEnterpriseToQB(env, _Entity, PLTQry,oAccessPolicy,lstEnterprises, bNodeFilterApplied,policyUtil);
		
		
		return bNodeFilterApplied || bEnterpriseFilterApplied;

	}
	/**
	 * This method adds the additional Enterprise level criteria based on the
	 *  data access rules defined for the input entity. The logic for criteria remains same as 
	 *  for the NODE i.e FILTER OR NULL OR BLANK
	 * @param env
	 * @param _Entity
	 * @param PLTQry
	 * @param oAccessPolicy
	 * @param list
	 * @param bNodeFilterApplied Flag to indicate if any filter was applied on the NODE_ID
	 * @param policyUtil 
	 * @return
	 */
	private static boolean addEnterpriseToQB(YFSContext env, Entity _Entity,
			PLTQueryBuilder PLTQry, YSCDataAccessPolicyEntityUtil oAccessPolicy, List list, boolean bNodeFilterApplied,YSCDataAccessPolicyUtil policyUtil) {
		// A null list means enterprise security does not apply (access mode other than "02"),
		// unlike an empty list, which denies all.
		if (list == null){
			return false;
		}
		List _DSOrgUsageList = oAccessPolicy.getColumnsByOrgDSUsageType();
		if (_DSOrgUsageList.size() == 0){
			return false;
		}
		// AND is only emitted when the node predicate already wrote text, so the enterprise
		// predicate never starts with a dangling connector.
		if (bNodeFilterApplied){
			PLTQry.appendAND();	
		}
		// An empty enterprise list denies every row with " 1=2 ", and true is still returned so
		// callers know a predicate was written.
		if (list.size() == 0){
			PLTQry.append(" 1=2 ");
		} else {
			PLTQry.appendOpenParenthesis();			
			PLTQueryBuilder nullBlankQry=PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
			for (Iterator iter = _DSOrgUsageList.iterator(); iter.hasNext();) {
				String sDSColumnName = (String) iter.next();
				policyUtil.appendNullAndBlank( _Entity,  sDSColumnName, nullBlankQry);
				PLTQry.appendStringForIN(_Entity.getTableCode() + policyUtil.historyEntity + "." + sDSColumnName,  (String[])list.toArray(new String[list.size()]));
				if (iter.hasNext()){
					PLTQry.appendOR();
					nullBlankQry.appendAND();
			    }
			}
			PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nullBlankQry).appendCloseParenthesis();
			PLTQry.appendCloseParenthesis();
		}
		return true;
	}

	/**
	 * This method takes the queryBuilder and appends the DS columns
	 * with criteria of "valid NODE" OR "NULL" OR "BLANK".
	 * @param env
	 * @param _Entity
	 * @param PLTQry
	 * @param _DSColumns
	 * @param list
	 * @param policyUtil 
	 * @return
	 */
	private static boolean addNodeToQB(YFSContext env, Entity _Entity,
    PLTQueryBuilder PLTQry, List _DSColumns, List list, YSCDataAccessPolicyUtil policyUtil) {
	boolean bNodeFilterAdded = false;
	// The identity check against ALL_NODES means the user has no node restriction, so no predicate
	// is added; an empty list is a different case and must not be confused with it.
	if (list== YCPUserAccesibleShipNodesFilter.ALL_NODES){
		return bNodeFilterAdded;
	} else if(_DSColumns.size() == 0){
		return bNodeFilterAdded;
	} else if (list.size() == 0){
		PLTQry.append(" (1=2) ");
		bNodeFilterAdded=true;
	} else {
		// For columns A and B the result has the shape (A IN (...) OR B IN (...) OR ((A=' ' OR A
		// IS NULL) AND (B=' ' OR B IS NULL))), so a row passes on any matching column or when
		// every column is blank or null.
		PLTQry.appendOpenParenthesis();
		PLTQueryBuilder nullBlankCondition=PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		for (Iterator iter = _DSColumns.iterator(); iter.hasNext();) {
		    String sDSColumnName = (String) iter.next();
		    nullBlankCondition.appendOpenParenthesis();
		    nullBlankCondition.appendString(_Entity.getTableCode() + policyUtil.historyEntity +"."+ sDSColumnName,"=", " ");	
		    nullBlankCondition.appendOR().append(_Entity.getTableCode() + policyUtil.historyEntity +"."+ sDSColumnName + " IS NULL ");
		    nullBlankCondition.appendCloseParenthesis();
		    PLTQry.appendStringForIN(_Entity.getTableCode()+ policyUtil.historyEntity   +"."+ sDSColumnName,(String[])list.toArray(new String[list.size()]));
		    bNodeFilterAdded=true;
		    if (iter.hasNext()){
			PLTQry.appendOR();
			nullBlankCondition.appendAND();
		    }
		}
		PLTQry.appendOR().appendOpenParenthesis().appendQueryBuilder(nullBlankCondition).appendCloseParenthesis();
		PLTQry.appendCloseParenthesis();
	}
	return bNodeFilterAdded;
}

	/**
	 * This method adds the additional node level criteria based on the
	 * data access rules defined for the Entity referred-by the
	 * realtionship. We will use the relation ship and
	 * the current Master Entity to also place the join criteria to
	 * make a valid query.
	 * @param env The Context
	 * @param _ForeignEntity The Referred Entity
	 * @param _Entity The current Master Entity
	 * @param _rs The relationship which exists between the _ForeignEntity and the _Entity
	 * @param PLTQry The query that needs additional "NODE filtering
	 * @param _DSUsageTypeColumnsValidated
	 * @param bNodefilterAdded Flag to indicate if a filter has been applied on the Node_ID in the select clause
	 * @return
	 */
	private static	boolean addNodeFilterforEntityRelToQB(YFSContext env, Entity _ForeignEntity,	Entity _Entity, RelationShip _rs, PLTQueryBuilder PLTQry, Map _DSUsageTypeColumnsValidated, boolean bNodefilterAdded,YSCDataAccessPolicyUtil policyUtil){
		boolean bNodeRelFilter = false;
		String sRelationJoinQry = policyUtil.getWhereClauseForRelationship(_rs, _Entity, _ForeignEntity);		
		// The relationship filter opens a bracket which both branches below must close; otherwise
		// the query is left unbalanced.
		policyUtil.addEntityRelationShipFilter(env,_ForeignEntity,_Entity,PLTQry,sRelationJoinQry,bNodefilterAdded);		
		PLTQueryBuilder oNodePLTQry = new PLTQueryBuilder(false);
		bNodeRelFilter = addNodeFilterforEntityToQB(env, _ForeignEntity,  oNodePLTQry, _DSUsageTypeColumnsValidated,policyUtil);		
		if (bNodeRelFilter){
			policyUtil.appendPLTQuery(true, bNodeRelFilter , false,PLTQry,oNodePLTQry);
			PLTQry.appendCloseParenthesis();
		}else {
			PLTQry.appendCloseParenthesis();
		}	
		return bNodeRelFilter;
	}
	

	/**
	 * This method will check whether the node access controls have been baked into 
	 * the query or not. If yes it will forcefully check the output
	 * based on the incoming DSContext.
	 * @param env
	 * @param entity
	 * @param entityObject YFCEntity object for the entity for which the access is to be validated.
	 * @param oAccessPolicy 
	 * @param policyUtil 
	 * @return Returns boolean value indicating whether the Entity is accesible to the user or not.
	 * @throws YFCException
	 */
	public static boolean checkNodeAccessRules(YFSContext env,Entity entity, YFCEntity entityObject, YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil) throws YFCException{
	    cat.beginTimer("checkNodeAccessRules");
	    boolean bNodeDataAccessGranted = false;
	    // first lets do the current entity level transaction checking
	    boolean bNodeEntityAccess = checkNodeAccessRulesForEntity(env, entity, entityObject, new HashMap(),oAccessPolicy,policyUtil);
	    Map _DSUsageTypeColumnsValidated = getDSColumnsValidatedForEntity(env,oAccessPolicy);
	    // Relationships are only checked when node columns are not already validated and at least
	    // one relationship is used for data security.
	    if(!oAccessPolicy.isDSUsageTypeNodeValidatedForEntity() && oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).size()>0){
	    	List<RelationShip> l = oAccessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory());
	    	Iterator<RelationShip> iter = l.iterator();
	    	// stop at the first relationship that grants access
	    	while (iter.hasNext()) {
	    		RelationShip rel = iter.next();
	    		boolean bNodeEntityRelAccess = false;
	    		// When an UPDATE policy has already been applied for this entity or API and no parent
	    		// check has failed, the relationship counts as granting access without being checked.
	    		if (!oAccessPolicy.getIsConcurrentReadUpdate() && policyUtil.isAccessPolicyAppliedForEntityOrAPI(env, entity, oAccessPolicy, "UPDATE")) {
	    			bNodeEntityRelAccess = true;
	    		} else {
		    		YSCDataAccessPolicyEntityUtil oRelationAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(env, oAccessPolicy.getEntityByName(rel.getForeignEntity()));
		    		bNodeEntityRelAccess = checkNodeAccessRulesForEntity(env, oAccessPolicy.getEntityByName(rel.getForeignEntity()), entityObject.getParentDataSecurityEntity(rel.getName()), _DSUsageTypeColumnsValidated,oRelationAccessPolicy,policyUtil);
		    		policyUtil.setAccessPolicyAppliedForEntity(env,  oAccessPolicy.getEntityByName(rel.getForeignEntity()),  "READ");
	    		}
	    		// Access needs both the entity check and one passing relationship; if no
	    		// relationship passes, access stays false.
	    		if (bNodeEntityRelAccess && bNodeEntityAccess) {
	    			bNodeDataAccessGranted = true;
	    		}
	    		// Checking stops at the first relationship that passes, even when the entity check
	    		// itself failed.
	    		if (bNodeEntityRelAccess) {
	    			break;
	    		}
	    	}
	    } else {
	    	bNodeDataAccessGranted = bNodeEntityAccess;
	    }
	    cat.endTimer("checkNodeAccessRules");
	    return bNodeDataAccessGranted;
	}
	/**
	 * This method validates the current YfcObject against the
	 * DS needs of the current Entity.
	 * @param env
	 * @param _Entity
	 * @param oEntityObject
	 * @param _DSNodeUsageTypeColumnsValidated
	 * @param oAccessPolicy
	 * @return
	 */
	private static boolean checkNodeAccessRulesForEntity(YFSContext env, Entity _Entity, YFCEntity oEntityObject, Map _DSNodeUsageTypeColumnsValidated,YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil){
	    cat.beginTimer("check node Access rules for Entity : " + _Entity.getName());
	    try {
		boolean bDataAccessGranted = true;
		// Entities whose node data security is not overridden, and missing objects, are granted
		// access without any check.
		if (!oAccessPolicy.isNodeDataSecurityOverriden()){
			return bDataAccessGranted;
		}
		if(YFCCommon.isVoid(oEntityObject)){
			return bDataAccessGranted;
		}
		String sNodeAccessMode = oAccessPolicy.getNodeAccessMode();	
		List shipNodeList = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(env, sNodeAccessMode);
		List lstEnterprises = null;
		if (YFCObject.equals(sNodeAccessMode, "02")) {
			YFS_User oUser = policyUtil.getDataAccessUser(env);
			if(!YFCCommon.isVoid(oUser)){
				lstEnterprises = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(env, oUser.getLoginid());
			} else {
				lstEnterprises = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(env, "");
			}
		}
		// Node and enterprise checks only run when at least one of them restricts; a side that
		// does not apply counts as passed.
		if ((shipNodeList != YCPUserAccesibleShipNodesFilter.ALL_NODES) || (lstEnterprises != null)) {
			boolean bNodeAccess;
			boolean bEntAccess;
			bNodeAccess = false;
			if (shipNodeList == YCPUserAccesibleShipNodesFilter.ALL_NODES){
				bNodeAccess = true;
			} else {
				List lstNodeDsgCols = getNodeDSColumnsFromEntity(env,oAccessPolicy,_DSNodeUsageTypeColumnsValidated);
				bNodeAccess =  policyUtil.validateUserDataAccess(env, _Entity, oEntityObject, lstNodeDsgCols, shipNodeList, true);
			}   
			bEntAccess = false;
			if (lstEnterprises == null){
				bEntAccess = true;
			} else {
				bEntAccess =  policyUtil.validateUserDataAccess(env, _Entity, oEntityObject, oAccessPolicy.getColumnsByOrgDSUsageType(), lstEnterprises, true);
			}
			bDataAccessGranted = bNodeAccess && bEntAccess;
		}	
		return bDataAccessGranted;
	    }finally {
		cat.endTimer("check node Access rules for Entity : " + _Entity.getName());
	    }
	}	
	/**
	 * Returns list of DS Node columns on the Entity which have not been 
	 * validated at the query building point in time. 
	 * @param env
	 * @param oAccessPolicy
	 * @param _DSUsageTypeColumnsValidated
	 * @return
	 */
	private static List getNodeDSColumnsFromEntity(YFSContext env,YSCDataAccessPolicyEntityUtil oAccessPolicy,Map _DSUsageTypeColumnsValidated){
		ArrayList<String> _DSNodeUsageList = (ArrayList<String>) oAccessPolicy.getColumnsByNodeDSUsageType();
        // The list is cloned so that removeAll does not change the list held by the access policy.
        List<String> _newDSNodeList = (List<String>) _DSNodeUsageList.clone();
        // Columns already validated under "NODE" are dropped, so when all of them are validated
        // the result is empty.
        if (!YFCObject.isVoid(_DSUsageTypeColumnsValidated.get("NODE")))
        	_newDSNodeList.removeAll((List) _DSUsageTypeColumnsValidated.get("NODE"));
        return _newDSNodeList;
	}

	/**
	 * This method adds a marker in the usage type map that a particular DS is not needed to
	 * be evaluted because data access rule is already baked into the query.
	 * @param env
	 * @param oAccessPolicy
	 * @return
	 */
	private static Map getDSColumnsValidatedForEntity(YFSContext env,YSCDataAccessPolicyEntityUtil oAccessPolicy){
			Map _DSUsageTypeColumnsValidated = new HashMap();
	    	if (oAccessPolicy.isDSUsageTypeNodeValidatedForEntity())
	    		_DSUsageTypeColumnsValidated.put("NODE", oAccessPolicy.getColumnsByNodeDSUsageType());
	    	return _DSUsageTypeColumnsValidated;	    	
	}
	
}
