/*
 * Decides whether the current data-access user may touch a record of a catalog-secured entity, and
 * builds SQL filters that restrict catalog queries. checkCatalogAccessRules combines the entity's
 * own check with checks on parent records reached through data-security relationships. Each
 * per-entity check tries the purpose rule first, then falls back to comparing the user's
 * organization with the record's catalog, sub-catalog or authorized sub-catalog columns.
 * addCatalogFilterToQB gathers the user's reachable organizations, sorts them into ORG, CATALOG
 * and SUBCATALOG lists in a shared map, and appends a parenthesised group of IN clauses to the
 * caller's query. Every timer started here is ended in a finally block.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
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

/**
 * Class defined to apply catalog data access rules
 */
public class YSCDataAccessCatalog {
	
	/**
	 * Used only for the begin/end timers around the public checks and the private per-entity
	 * check.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(YSCDataAccessEnterprise.class);
	
	/**
	 * Returns true only when the entity's own check passes and at least one relationship check
	 * passes, or the entity check alone when the entity has no data-security relationships. For
	 * example, if the entity check passes and of two relationships the first fails and the second
	 * passes, the result is true. The entity check is computed once up front, so when it is false
	 * the loop still runs, with its side effects on policy state, but can never grant.
	 */
	public static boolean checkCatalogAccessRules(YFSContext oEnv, Entity entity,
			YFCEntity oEntityObject, YSCDataAccessPolicyEntityUtil accessPolicy, 
			YSCDataAccessPolicyUtil policyUtil, String operation){
		try{
			_cat.beginTimer("checkCatalogAccessRules");
			boolean bCatalogDataAccessGranted = false;
			boolean bCatalogEntityAccess = checkCatalogAccessRulesForEntity(oEnv,entity,
					oEntityObject,accessPolicy,policyUtil, operation);
			
			if (accessPolicy.getEntityRelationShipsUsedForDS(policyUtil.isHistory()).size()
					> 0){
				List<RelationShip> l = accessPolicy.getEntityRelationShipsUsedForDS(
						policyUtil.isHistory());
				
				// access is granted as soon as one relationship grants it
				Iterator<RelationShip> iter = l.iterator();
				while (iter.hasNext()){
					RelationShip rel= iter.next();
					boolean bCatalogEntityRelAccess = false;
					
					// When the concurrent read/update flag is off and the UPDATE policy has
					// already been applied for this entity, the relationship is counted as passing
					// without loading or checking the parent record.
					if (!accessPolicy.getIsConcurrentReadUpdate() && 
							policyUtil.isAccessPolicyAppliedForEntityOrAPI(oEnv,entity,accessPolicy,"UPDATE")){
						bCatalogEntityRelAccess = true;
					}else{
						// Otherwise the parent record named by the relationship is checked under
						// the foreign entity's own policy, using the same operation.
						YSCDataAccessPolicyEntityUtil oRelationAccessPolicy =  YSCDataAccessPolicyEntityUtil.getInstance(
								oEnv,accessPolicy.getEntityByName(rel.getForeignEntity()));
						bCatalogEntityRelAccess = checkCatalogAccessRulesForEntity(oEnv,
								accessPolicy.getEntityByName(rel.getForeignEntity()),
								oEntityObject.getParentDataSecurityEntity(rel.getName()),
								oRelationAccessPolicy,policyUtil, operation);
						
						// Records that UPDATE policy has now been applied to the foreign entity,
						// which the shortcut above consults on later calls.
						policyUtil.setAccessPolicyAppliedForEntity(oEnv,
								accessPolicy.getEntityByName(rel.getForeignEntity()),
								"UPDATE");
						
						// A failed parent check turns the concurrent flag on, so the shortcut
						// above no longer applies and later relationships get a real check.
						if (!bCatalogEntityRelAccess)
							accessPolicy.setIsConcurrentReadUpdate(true);
					}
					
					if (bCatalogEntityRelAccess && bCatalogEntityAccess){
						bCatalogDataAccessGranted = true;
						break;
					}
				}
			}else{
				// if there are no relationships
				bCatalogDataAccessGranted = bCatalogEntityAccess; 
			}
				
			return bCatalogDataAccessGranted;
			
		}finally{
			_cat.endTimer("checkCatalogAccessRules");
		}
	}
	private static boolean checkCatalogAccessRulesForEntity(YFSContext oEnv, Entity entity, 
			YFCEntity oEntityObject,YSCDataAccessPolicyEntityUtil oAccessPolicy, 
			YSCDataAccessPolicyUtil oPolicyUtil, String operation){
		try{
			_cat.beginTimer("checkCatalogAccessRulesForEntity");
			
			// Grants straight away when catalog data security is not overridden for this entity,
			// or when there is no record to inspect.
			if (!oAccessPolicy.isCatalogDataSecurityOverriden() || 
					YFCCommon.isVoid(oEntityObject) )
				return true;
			else {
				boolean bCatalogAccessGranted = false;
				if (oAccessPolicy.isDSUsageTypeCatalogPurposeValidatedForEntity()){
					bCatalogAccessGranted = validateForCatalogPurpose
					(oEnv, entity,oEntityObject, oAccessPolicy, oPolicyUtil );
				}
				
				// A passing purpose check is final; a failing one falls through to the
				// organization-column checks instead of denying.
				if (bCatalogAccessGranted) return bCatalogAccessGranted;
				
				// The flag only selects the mode passed on; both branches call the same validator.
				if (oAccessPolicy.isDSUsageTypeAuthSubCatalogValidatedForEntity()){
					bCatalogAccessGranted = validateCatalogAndSubCatalogOrgs (oEnv, entity, 
							oEntityObject, oAccessPolicy, oPolicyUtil, true, operation);
				}else{
					bCatalogAccessGranted = validateCatalogAndSubCatalogOrgs (oEnv, entity, 
							oEntityObject, oAccessPolicy, oPolicyUtil,false, operation);
				}
				
				return bCatalogAccessGranted;
				
			}
		}finally{
			_cat.endTimer("checkCatalogAccessRulesForEntity");
		}
		
	}
	
	private static boolean validateCatalogAndSubCatalogOrgs(YFSContext oEnv, 
			Entity entity, YFCEntity oEntityObject,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil, 
			boolean isAuthSubCatalog, String operation){
		
		// Every comparison below is made against this user's organization key or its
		// admin-by-orgs.
		YFS_User oUser= policyUtil.getDataAccessUser(oEnv);
		boolean isSubCatOrgBlank = true;
		boolean isAuthSubCatOrgBlank = true;
		boolean bCatalogAndSubCatalogAccess = false;
		
		// A sub-catalog column counts as filled when it has a value, or when an existing record
		// has changed it; the && binds tighter than ||, so clearing a value on an update still
		// counts as filled.
		Iterator iter =oAccessPolicy.getColumnsBySubCatalogDSUsageType().iterator();
		
		while (iter.hasNext()){
			String sSubCatalogOrgColumn = (String)iter.next();
			if (!YFCCommon.isVoid((String)oEntityObject.getAttrForXMLName(
					entity.getAttributeByColumnName(sSubCatalogOrgColumn).getXMLName())) || 
					!oEntityObject.isNewRecord() && 
					oEntityObject.hasAttributeChanged("",
							entity.getAttributeByColumnName(sSubCatalogOrgColumn).getXMLName())){
				isSubCatOrgBlank = false;
			}
		}
		
		iter =oAccessPolicy.getColumnsByAuthSubCatalogDSUsageType().iterator();
		
		while (iter.hasNext()){
			String sAuthSubCatColumn = (String)iter.next();
			if (!YFCCommon.isVoid((String)oEntityObject.getAttrForXMLName(
					entity.getAttributeByColumnName(sAuthSubCatColumn).getXMLName())) || 
					!oEntityObject.isNewRecord() && 
					oEntityObject.hasAttributeChanged("",
							entity.getAttributeByColumnName(sAuthSubCatColumn).getXMLName())){
				isAuthSubCatOrgBlank = false;
			}
		}
		
		// Column set chosen: outside auth mode, blank sub-catalog uses catalog columns and
		// otherwise sub-catalog columns. In auth mode, INSERT tries catalog columns then
		// authorized sub-catalog columns; other operations use catalog columns when the authorized
		// sub-catalog columns are blank, otherwise the authorized sub-catalog columns.
		if (isSubCatOrgBlank && !isAuthSubCatalog){
			bCatalogAndSubCatalogAccess = (isAccessGranted(oEnv, entity, oEntityObject,
					oAccessPolicy.getColumnsByCatalogDSUsageType(), policyUtil, oUser, 
					isAuthSubCatalog, operation));
		}else if (isAuthSubCatalog) {
			if (YFCObject.equals(operation, "INSERT")){
				bCatalogAndSubCatalogAccess = isAccessGranted(oEnv, entity, oEntityObject,
						oAccessPolicy.getColumnsByCatalogDSUsageType(), policyUtil, oUser, 
						isAuthSubCatalog, operation);
				
				if (!bCatalogAndSubCatalogAccess){
				bCatalogAndSubCatalogAccess = isAccessGranted(oEnv, entity, oEntityObject,
						oAccessPolicy.getColumnsByAuthSubCatalogDSUsageType(), policyUtil, oUser, 
						isAuthSubCatalog, operation);
				}
			}else if(isAuthSubCatOrgBlank){
				bCatalogAndSubCatalogAccess = (isAccessGranted(oEnv, entity, oEntityObject,
						oAccessPolicy.getColumnsByCatalogDSUsageType(), policyUtil, oUser, 
						isAuthSubCatalog, operation));
			}
			else{
				bCatalogAndSubCatalogAccess =(isAccessGranted(oEnv, entity, oEntityObject,
						oAccessPolicy.getColumnsByAuthSubCatalogDSUsageType(), policyUtil, oUser, 
						isAuthSubCatalog, operation));
			}
		}else{
			bCatalogAndSubCatalogAccess = (isAccessGranted(oEnv, entity, oEntityObject,
					oAccessPolicy.getColumnsBySubCatalogDSUsageType(), policyUtil, oUser, 
					isAuthSubCatalog, operation));
		}
		
		return bCatalogAndSubCatalogAccess;
	}
	
	/**
	 * Grants on the first column whose value equals the user's organization key or is allowed
	 * through admin-by-orgs, provided the record is new or that column has not been changed. An
	 * empty column list returns false. Example: user org A, column value A, an existing record
	 * whose column is unchanged grants; if the update changed that column, it does not grant.
	 */
	private static boolean isAccessGranted(YFSContext env, Entity entity, YFCEntity entityObject,
			List columns, YSCDataAccessPolicyUtil policyUtil, YFS_User oUser, 
			boolean isAuthSubCatalog, String operation){
		boolean bAccessGranted = false;
		String dsgColumnValue = "";
		Iterator i = columns.iterator();
		while (i.hasNext()){
			String column = (String)i.next();
			dsgColumnValue = (String) entityObject.getAttrForXMLName(
					entity.getAttributeByColumnName(column).getXMLName());
			/** Also checks, if the user is from a different context, 
			 * whether he has the current context's org in Admin By Orgs. If yes then it is still allowed.
			 */	
			if ((YFCCommon.equals(oUser.getOrganization_Key(),dsgColumnValue) || 
					policyUtil.allowAccessBasedOnAdminByOrgs(env, oUser, null, dsgColumnValue, true)) 
					&& (entityObject.isNewRecord() || (!entityObject.isNewRecord() && 
							!entityObject.hasAttributeChanged("",
									entity.getAttributeByColumnName(column).getXMLName())))){
				bAccessGranted = true;
				break;
			}
		}

		return bAccessGranted;
	}
	
	private static boolean validateForCatalogPurpose (YFSContext oEnv, Entity entity,
			YFCEntity oEntityObject,YSCDataAccessPolicyEntityUtil oAccessPolicy, 
			YSCDataAccessPolicyUtil policyUtil){
		
		// The record's PURPOSE value decides whether the user's organization may act at all; an
		// invalid purpose denies before any column is read.
		String sPurpose = (String) oEntityObject.getAttrForXMLName(
				entity.getAttributeByColumnName("PURPOSE").getXMLName());
		YFS_User oUser= policyUtil.getDataAccessUser(oEnv);
		YSCDataAccessPolicyUtil oPolicyUtil = YSCDataAccessPolicyUtil.getInstance(oEnv);
		if(!oPolicyUtil.isUserOrgValidForPurpose(oUser, sPurpose)) 
			return false;
		
		// Same match rule as isAccessGranted, applied to the purpose columns: the first matching,
		// unchanged or new column grants, and no match denies.
		Iterator iter = oAccessPolicy.getColumnsByCatalogPurposeDSUsageType().iterator();

		while(iter.hasNext()){
			String sDSColumn = (String) iter.next();
			String sDSColumnValue = (String) oEntityObject.getAttrForXMLName(
					entity.getAttributeByColumnName(sDSColumn).getXMLName());
			/** Also checks, if the user is from a different context, 
			 * whether he has the current context's org in Admin By Orgs. If yes then it is still allowed.
			 */	
			if ((YFCCommon.equals(oUser.getOrganization_Key(),sDSColumnValue) || 
					policyUtil.allowAccessBasedOnAdminByOrgs(oEnv, oUser, null, sDSColumnValue, true)) 
					&& (oEntityObject.isNewRecord() || 
							(!oEntityObject.isNewRecord() && 
									!oEntityObject.hasAttributeChanged("",
											entity.getAttributeByColumnName(sDSColumn).getXMLName())))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends a catalog restriction to the caller's query and returns whether anything was
	 * appended. Nothing is added when the entity does not validate catalog purpose, or when the
	 * user is neither an enterprise user nor from an organization that is its own catalog
	 * organization (&& binds before ||).
	 */
	public static  boolean addCatalogFilterToQB (YFSContext oEnv, Entity entity,PLTQueryBuilder oPLTQry, 
			YSCDataAccessPolicyEntityUtil oAccessPolicy, YSCDataAccessPolicyUtil policyUtil){
		
		try{
			
			_cat.beginTimer("addCatalogFilterToQB");
			boolean bCatalogfilterAdded = false;
			YFS_User oUser = policyUtil.getDataAccessUser(oEnv);
			
			if (!oAccessPolicy.isDSUsageTypeCatalogPurposeValidatedForEntity() ||
					!oUser.isEnterpriseUser() && !YFCCommon.equals(oUser.getOrganization_Key(),
							oUser.getOrganization().getCatalog_Organization_Code()))
				return false;
			
			// The filter is built in a separate builder so it can be wrapped in parentheses before
			// joining the caller's query, keeping its OR terms from mixing with existing
			// conditions.
			PLTQueryBuilder oNewPLTQry = new PLTQueryBuilder(false);
			
			// The admin organization is the creator of the user's organization; if it cannot be
			// loaded, no filter is added.
			String sAdminOrgKey = oUser.getOrganization().getCreator_Organization_Key() ;
			YFS_Organization oAdminOrg = YCPFactory.getInstance().getOrganization(oEnv,sAdminOrgKey);
		
			if (YFCCommon.isVoid(oAdminOrg)) return false;
			
			/** Fetches all the Organizations from the current context as well as 
			 * admin by orgs in one place and filters them according to Roles.
			 */
			Map organizationsMap = new HashMap();
			List oAccessOrgs = new ArrayList();
			oAccessOrgs = policyUtil.populateAdminByOrgs(oEnv, oUser, 
					oUser.getOrganization().getCatalog_Organization_Code(), true);
			
			// Fills the map with ORG, CATALOG and SUBCATALOG lists that the purpose filter reads
			// by key.
			filterOrgsBasedOnRoles(oEnv, organizationsMap, oAccessOrgs);
			bCatalogfilterAdded = addCatalogPurposeFilter(oEnv, entity,oNewPLTQry,oAccessPolicy, 
					organizationsMap,oUser,oAdminOrg, policyUtil);
			if (bCatalogfilterAdded){
				oPLTQry.appendOpenParenthesis().appendQueryBuilder(oNewPLTQry).appendCloseParenthesis();
			}
			return bCatalogfilterAdded;
		}finally{
			_cat.endTimer("addCatalogFilterToQB");
		}
	}
	
	/**
	 * Returns false without appending anything when the CATALOG list is empty. bfilterAdded means
	 * earlier terms exist in the builder, so an OR is placed before this group.
	 */
	private static boolean addCatalogSubCatalogFilter(YFSContext oEnv, Entity entity, 
			PLTQueryBuilder oPLTQry,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, Map organizationsMap,
			boolean bfilterAdded, YSCDataAccessPolicyUtil policyUtil){
		boolean bCatalogfilterAdded = false;
		if (((List)organizationsMap.get("CATALOG")).size() <= 0)
			return bCatalogfilterAdded;
		if (bfilterAdded) {
			bCatalogfilterAdded = true;
		}
		if (bfilterAdded && !oAccessPolicy.getColumnsByCatalogDSUsageType().isEmpty()){
			oPLTQry.appendOR();
		}
		Iterator<String> iter = oAccessPolicy.getColumnsByCatalogDSUsageType().iterator();
		while (iter.hasNext()){
			String sCatalogColumn = iter.next();
			// With sub-catalog validation and known sub-catalog orgs, each catalog and sub-catalog
			// column pair yields (T.C IN catalogs AND T.S IS NULL) OR (T.S IN subcatalogs);
			// otherwise each catalog column yields T.C IN catalogs. T is the table name plus the
			// policy's history suffix.
			if (oAccessPolicy.isDSUsageTypeSubCatalogValidatedForEntity() && 
					((List)organizationsMap.get("SUBCATALOG")).size() > 0){
				 Iterator<String> i =  oAccessPolicy.getColumnsBySubCatalogDSUsageType().iterator(); 
				 	while (i.hasNext()){
							String sSubCatalog = i.next();
							oPLTQry.appendOpenParenthesis()
							.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." +
									sCatalogColumn, (String[])((List)organizationsMap.get(
											"CATALOG"))
											.toArray(new String[((List)organizationsMap.get(
													"CATALOG")).size()]))
								.appendAND()
								.append(entity.getTableName()+policyUtil.historyEntity+"." +
										sSubCatalog + " IS NULL")
								.appendCloseParenthesis();
							
							oPLTQry.appendOR()
								.appendOpenParenthesis()
								.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." +
										sSubCatalog, (String[])((List)organizationsMap.get(
												"SUBCATALOG"))
												.toArray(new String[((List)organizationsMap.get(
														"SUBCATALOG")).size()]))
								.appendCloseParenthesis();	
							// Joins the groups for consecutive sub-catalog columns with OR, with
							// no trailing OR after the last one.
							if (i.hasNext()){
								oPLTQry.appendOR();
							}
						}
			}
			else{
				oPLTQry.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." +
						sCatalogColumn, (String[])((List)organizationsMap.get(
								"CATALOG"))
								.toArray(new String[((List)organizationsMap.get(
										"CATALOG")).size()]));
				// Joins consecutive catalog columns with OR.
				if (iter.hasNext()){
					oPLTQry.appendOR();
				}
			}
			bCatalogfilterAdded = true;
			
		}
		return bCatalogfilterAdded;
	}
	
	/**
	 * Sorts the organizations into lists by role: enterprises go under ORG, and organizations
	 * whose code equals their catalog organization code go under CATALOG. One organization can
	 * appear in both lists.
	 */
	private static void filterOrgsBasedOnRoles(YFSContext oEnv, 
			Map<String, List<String>> organizationsMap, List<YFS_Organization> orgs){
		
		List<String> lEnterprises = new ArrayList<String>();
		List<String> lCatalogOrgs = new ArrayList<String>();
		List<String> lSubCatalogOrgs = new ArrayList<String>();

		Iterator<YFS_Organization> iter = orgs.iterator();
		YFS_Organization oOrganization = null;
	
		while(iter.hasNext()) {
			oOrganization = iter.next();
			
			if (oOrganization.isEnterprise()){
				lEnterprises.add(oOrganization.getOrganization_Code());
			}
			if (YFCCommon.equals(oOrganization.getOrganization_Code(), 
					oOrganization.getCatalog_Organization_Code())) {
				lCatalogOrgs.add(oOrganization.getOrganization_Code());
			} 
		}

		organizationsMap.put("ORG", lEnterprises);
		organizationsMap.put("CATALOG", lCatalogOrgs);
		// SUBCATALOG is stored as a list that is never filled here.
		organizationsMap.put("SUBCATALOG", lSubCatalogOrgs);
	}
	
	/**
	 * Adds one term set per purpose column, chosen by who the user is. If the admin organization
	 * code equals the user's organization key, the column must be in ORG or in CATALOG; otherwise
	 * an enterprise user gets ORG, and a user whose organization is its own catalog organization
	 * gets CATALOG.
	 */
	private static boolean addCatalogPurposeFilter(YFSContext oEnv, Entity entity, 
			PLTQueryBuilder oPLTQry,
			YSCDataAccessPolicyEntityUtil oAccessPolicy, Map organizationsMap, YFS_User oUser, 
			YFS_Organization adminOrg,
			YSCDataAccessPolicyUtil policyUtil){
		
		boolean bCatalogPurposeFilterAdded = false;
		Iterator<String> iter = oAccessPolicy.getColumnsByCatalogPurposeDSUsageType().iterator();
		while (iter.hasNext()){
			String sColumn = iter.next();
			if(YFCCommon.equals(adminOrg.getOrganization_Code(), 
					oUser.getOrganization_Key())){
				oPLTQry.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." + sColumn, 
						(String[])((List)organizationsMap.get("ORG"))
						.toArray(new String[((List)organizationsMap.get(
								"ORG")).size()]));
				oPLTQry.appendOR();
				oPLTQry.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." + sColumn, 
						(String[])((List)organizationsMap.get("CATALOG"))
						.toArray(new String[((List)organizationsMap.get(
								"CATALOG")).size()]));
				bCatalogPurposeFilterAdded = true;
				bCatalogPurposeFilterAdded = true;
			}
			else if (oUser.isEnterpriseUser()) {
				oPLTQry.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." + sColumn, 
						(String[])((List)organizationsMap.get("ORG"))
						.toArray(new String[((List)organizationsMap.get(
								"ORG")).size()]));
				bCatalogPurposeFilterAdded = true;
			}
			else if(YFCCommon.equals(oUser.getOrganization_Key(), 
					oUser.getOrganization().getCatalog_Organization_Code())) {
				oPLTQry.appendStringForIN(entity.getTableName()+policyUtil.historyEntity+"." + sColumn, 
						(String[])((List)organizationsMap.get("CATALOG"))
						.toArray(new String[((List)organizationsMap.get(
								"CATALOG")).size()]));
				bCatalogPurposeFilterAdded = true;
			}
			// Separates each column's terms from the next column's with OR.
			if (iter.hasNext()){
				oPLTQry.appendOR();
			}
		}
		return bCatalogPurposeFilterAdded;
	}
}
