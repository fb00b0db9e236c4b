package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Common code for data access rules common for web and remember me
 * channels 
 */
public class YSCDataAccessWebChannelRememberMePolicy {

	private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataAccessWebChannelRememberMePolicy.class);
	

	/**
	 * Enforces restricted data access rules
	 * on data access aware objects for
	 * finds which take filters.
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param PLTQry
	 * @param filterAdded
	 * @return true, if restricted filter added; false, otherwise
	 */
	public static boolean addRestrictedFilterToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry
			,boolean filterAdded, YSCDataAccessPolicyUtil policyUtil) {
		
		// The policy is looked up per call for this environment and entity; nothing is cached on
		// the class.
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);

		boolean bRestrictedFilterAdded = false;
		
		// Restricted filtering applies only to entities enabled for restricted data security; for
		// others the query is left untouched and false is returned.
		if ( oAccessPolicy.isEntityEnabledForRestrictedDataSecurity() ) {
			// users who cannot act as a valid user get a filter that matches no rows
			if (! ( oAccessPolicy.isEntityEnabledForRestrictedDataSecurity() && policyUtil.isValidActAsUser(oEnv) ) ) {
				
				// The flag is set before appendPLTQuery so that the call sees a restricted filter
				// as being added and joins it to the existing filter accordingly.
				bRestrictedFilterAdded = true;
				// always-false condition
				PLTQueryBuilder oRestrictedPLTQuery = new PLTQueryBuilder(false);
				// "1=2" is never true, so once this is appended the find returns no rows for a
				// user who fails the act-as check.
				oRestrictedPLTQuery.append("1=2");
				
				// append restricted PLT filter to the original PLT query
				policyUtil.appendPLTQuery(filterAdded, bRestrictedFilterAdded, false, PLTQry, oRestrictedPLTQuery);
				
			}
			
		}
		
		// True only when the no-rows filter was appended; callers use it together with filterAdded
		// to decide how later filters are joined.
		return bRestrictedFilterAdded;
		
	}

	/**
	 * Enforces restricted data access rules
	 * on data obtained using finds thru entity objects
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param oEntityObject
	 * @return true, if access to the entity is allowed; false, otherwise
	 */
	public static boolean checkRestrictedAccessRules(YFSContext oEnv, Entity _Entity, YFCEntity oEntityObject
			,YSCDataAccessPolicyEntityUtil oAccessPolicy) {
				
		// Only charge transaction distribution, charge transaction and credit card transaction
		// rows are allowed; every other table is denied for the restricted user.
		if ( YFCObject.equals(YFS_Charge_Tran_Dist.getTableCode(), oEntityObject.getTableName())
				|| YFCObject.equals(YFS_Charge_Transaction.getTableCode(), oEntityObject.getTableName())
				|| YFCObject.equals(YFS_Credit_Card_Transaction.getTableCode(), oEntityObject.getTableName())) {
			// allow the chargetransdist, chargetrans, credit card trans to pass through
		} else {
			// A denial is only logged at debug level; the caller decides what to do with the false
			// result.
			cat.debug("Restricted Data Access: User does not have access to " + _Entity.getXMLName() + " entity");
			return false;
		}

		return true;

	}

	/**
	 * Enforces override data access rules defined by the Overridden
	 * and Overriding DS usage type on data access aware objects for
	 * finds which take filters.
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param PLTQry
	 * @param filterAdded
	 * @return true, if override filter added; false, otherwise
	 */
	public static boolean addOverrideFilterToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry
			,boolean filterAdded, YSCDataAccessPolicyUtil policyUtil) {
		
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);
		boolean bOverrideFilterAdded = false;

		if ( oAccessPolicy.isEntityEnabledForOverrideDataSecurity() ) {
			// A fresh empty map is passed, so no override columns are treated as already validated
			// and every override column is considered.
			bOverrideFilterAdded = addOverrideFilterforEntityToQB(oEnv, _Entity, PLTQry, new HashMap(), policyUtil);
			return bOverrideFilterAdded;
		}
		
		return bOverrideFilterAdded;
		
	}

	
	/**
	 * Adds entity columns defined by the Override Aware
	 * DS usage type, joined with OR.
	 * 
	 * @param oEnv
	 * @param _Entity
	 * @param PLTQry
	 * @param _DSOverrideUsageTypeColumnsValidated
	 * @return true if filter added; false, otherwise
	 */
	private static boolean addOverrideFilterforEntityToQB(YFSContext oEnv, Entity _Entity, PLTQueryBuilder PLTQry
			,Map _DSOverrideUsageTypeColumnsValidated, YSCDataAccessPolicyUtil policyUtil) {
		
		YSCDataAccessPolicyEntityUtil oAccessPolicy = YSCDataAccessPolicyEntityUtil.getInstance(oEnv, _Entity);
		boolean bOverrideFilterAdded = false;
		
		
		List _DSColumns = getOverrideDSColumnsFromEntity(oEnv, oAccessPolicy, _DSOverrideUsageTypeColumnsValidated,policyUtil);
		
		// When the entity has no override columns, nothing is appended and false is returned, so
		// the caller's query keeps its existing shape.
		if ( _DSColumns.size() == 0 ) {
			return bOverrideFilterAdded; 
		}
		
		Iterator iter = _DSColumns.iterator();

		while ( iter.hasNext() ) {
			
			String sDSColumnName = (String)iter.next();
			
			// Each override column is compared with the document search key of the data access
			// aware object, qualified by table code plus the history suffix so that history tables
			// resolve to the right alias.
			PLTQry.appendString(_Entity.getTableCode() + policyUtil.historyEntity + "." + sDSColumnName, "=", policyUtil.getDataAccessAwareObject(oEnv).getDocumentSearchKey());
			bOverrideFilterAdded = true;
			// OR goes only between conditions, never after the last one; with columns A and B the
			// result is "A = key OR B = key".
			if (iter.hasNext()) PLTQry.appendOR();
			
		}

		return bOverrideFilterAdded; 

	}
	
	/**
	 * Obtains a list of all columns in the passed entity
	 * which are marked with Override DS Usage type,
	 * excluding those already validated.
	 * 
	 * @param env
	 * @param oAccessPolicy
	 * @return list of DS override columns
	 */
	private static List getOverrideDSColumnsFromEntity(YFSContext env, YSCDataAccessPolicyEntityUtil oAccessPolicy,Map _DSUsageTypeColumnsValidated,YSCDataAccessPolicyUtil policyUtil) {
		
		List _OverrideDSColumns = new ArrayList();
		
		List _DSOverrideUsageList = oAccessPolicy.getColumnsByOverrideDSUsageType();
		
		if ( !YFCObject.isVoid(_DSUsageTypeColumnsValidated.get ("ACCESS_OVERRIDE")) ) {
			
			// This removes entries from the list returned by the policy itself rather than from a
			// copy, so already validated columns also disappear from that list.
			_DSOverrideUsageList.removeAll((List)_DSUsageTypeColumnsValidated.get("ACCESS_OVERRIDE"));			
		
		}
		
		// The surviving column entries are copied into a new list through the utility, and that
		// new list is what callers iterate over.
		policyUtil.setColumnsToList(_OverrideDSColumns, _DSOverrideUsageList);
		
		return _OverrideDSColumns;
		
	}

}
