/*
 * Decides whether data access policy filtering applies to the current call, builds the SQL
 * fragments and query builder pieces that enforce it, and checks a user's access to enterprises,
 * nodes and organizations. One instance is kept per transaction through getInstance. Its
 * historyEntity suffix and query builder mode flag shape every fragment the instance builds
 * afterwards. Policy rules, the resolved data access user, API and entity flags and override data
 * are cached in the per-transaction YSCDataAccessPolicyCacheContainer under fixed string keys.
 * User exit objects go in a static map that is cleared on user exit cache change events.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbclasses.YFS_Data_Access_Policy_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Exit_ImplDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Override;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCAccessPolicyOverrideStruct;
import com.pelmevel.shared.ysc.YSCApplicationDataAccessContainer;
import com.pelmevel.shared.ysc.YSCDataAccessPolicyAware;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.ManyToManyRelationShip;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.ycp.business.common.YCPUserAccesibleShipNodesFilter;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public class YSCDataAccessPolicyUtil implements CacheChangeListener {
	
	private static YFCLogCategory _cat = YFCLogCategory.instance(YSCDataAccessPolicyUtil.class);

	
	private YSCDataAccessPolicyUtil() {
		initialize();
	}
	
	/**
	 * Returns the transaction's single instance, creating and registering it on first use. Because
	 * the instance is shared for the whole transaction, state set through setIsHistory or
	 * setQueryBuilderCall stays in effect for later callers until it is set again.
	 */
	public static YSCDataAccessPolicyUtil getInstance(YFSContext ctx) {
		YSCFactory.getInstance();
		YSCTransactionCache cache = YSCFactory.getCache(ctx);
		YSCDataAccessPolicyUtil instance = (YSCDataAccessPolicyUtil) cache.getTransactionSingleton(YSCDataAccessPolicyUtil.class);
		if (instance == null) {
			instance = new YSCDataAccessPolicyUtil();
			cache.registerTransactionSingleton(YSCDataAccessPolicyUtil.class, instance);
		}
		return instance;
	}
	
	/**
	 * The listener is registered only when the user exit table is cached; otherwise no change
	 * event ever clears mapUE. It is registered once, since mapUE is shared by all instances.
	 */
	private void initialize() {
		// The lock is on the class because listenerRegistered and mapUE are static, and instances
		// for different transactions may be created concurrently.
		synchronized (YSCDataAccessPolicyUtil.class) {
			if (!listenerRegistered && YFS_User_Exit_ImplDBHome.getInstance().isBeingCached()) {

				_cat.verbose("YFS_User_Exit_ImplDBHome is registerd with CacheChangeListener");
				YFS_User_Exit_ImplDBHome.getInstance().registerCacheChangeListener(this);
				listenerRegistered = true;
			}
		}
	}
	
	/**
	 * Static and guarded by the class lock in initialize, so at most one instance in the JVM
	 * becomes the user exit cache listener.
	 */
	private static boolean listenerRegistered = false;
	
	/**
	 * Used as a set of catalog API names checked by isCatalogApi; only key presence matters and
	 * the "Y" values are never read.
	 */
	static Map<String, String> keyApiMap = new HashMap<String, String>();	
	/**
	 * Used as a set of pricing API names checked by isPricingApi; as with keyApiMap, only the keys
	 * are consulted.
	 */
	static Map<String, String> mPricingApi= new HashMap<String, String>();
	/**
	 * User exit objects by user exit name, shared by all instances and threads; every access
	 * synchronizes on the map itself, and cacheChanged empties it.
	 */
	static Map<String, Object> mapUE = new HashMap<String, Object>();
	/**
	 * Maps a classification purpose to the organization check isUserOrgValidForPurpose applies:
	 * "ORG" requires an enterprise user, "CATALOG" requires the user's organization to be its own
	 * catalog organization.
	 */
	static Map<String, String> purposeOrgMap = new HashMap<String, String>();
	
	/**
	 * Either "" or "_H", set by setIsHistory; appended to table codes and table names in every SQL
	 * fragment and cache key this instance builds, so history and live queries get distinct
	 * aliases and distinct cache entries.
	 */
	public String historyEntity = "";
	
	static
	{
		
		keyApiMap.put("manageItem", "Y"); 
		keyApiMap.put("manageCategory", "Y"); 
		keyApiMap.put("createCategory", "Y");
		keyApiMap.put("createCategoryDomain", "Y");
		keyApiMap.put("manageItemAttributeGroupType", "Y");
		keyApiMap.put("modifyCategoryItem", "Y");
		keyApiMap.put("modifyCategoryDomain", "Y");
		keyApiMap.put("manageClassificationPurpose", "Y");
		keyApiMap.put("manageAttributeDomain", "Y");
		keyApiMap.put("manageAttributeGroup", "Y");
		keyApiMap.put("manageAttribute", "Y");
		keyApiMap.put("manageSubCatalogOrganizationAssignment", "Y");
		keyApiMap.put("manageEntitlementRule", "Y");
		keyApiMap.put("manageEntitlementRuleAssignment", "Y");
		keyApiMap.put("getEntitlementAssignmentList", "Y");
		keyApiMap.put("manageEntityAttributeDomain", "Y");
		
		//Following list of API are pricing related
		mPricingApi.put("copyPricelist", "Y");
		mPricingApi.put("getPricelistHeaderDetails", "Y");
		mPricingApi.put("getPricelistHeaderList", "Y");
		mPricingApi.put("getPricelistLineList", "Y");
		mPricingApi.put("getPricelistLineListForItem", "Y");
		mPricingApi.put("managePricelistHeader", "Y");
		mPricingApi.put("managePricelistLine", "Y");
		mPricingApi.put("massManagePricelistLine", "Y");
		mPricingApi.put("getPricingRuleDetails", "Y");
		mPricingApi.put("getPricingRuleList", "Y");
		mPricingApi.put("managePricingRule", "Y");
		mPricingApi.put("copyPricelistAssignment", "Y");
		mPricingApi.put("getPricelistAssignmentList", "Y");
		mPricingApi.put("getPricingRuleAssignmentList", "Y");
		mPricingApi.put("managePricelistAssignment", "Y");
		mPricingApi.put("managePricingRuleAssignment", "Y");
		mPricingApi.put("deletePricelistAssignmentList", "Y");
		mPricingApi.put("deletePricingRuleAssignmentList", "Y");

		purposeOrgMap.put("BUYING", "ORG");
		purposeOrgMap.put("SELLING", "CATALOG");
		purposeOrgMap.put("ENTITY_EXTN", "ORG");
		purposeOrgMap.put("ITEM", "CATALOG");

	}

	// Builds the join clause between the entity and its foreign entity; many-to-many relationships yield an empty clause
	public String getWhereClauseForRelationship(RelationShip _rs
	        , Entity _Entity,Entity _ForeignEntity)
	{
		// Each column map pair becomes child.column=parent.column, and pairs are joined with AND.
		// For example, child code T1 and parent code T2 with a pair ORDER_KEY give
		// "T1.ORDER_KEY=T2.ORDER_KEY", or "T1_H.ORDER_KEY=T2_H.ORDER_KEY" in history mode.
		StringBuffer sbuf = new StringBuffer();
		if (!(_rs instanceof ManyToManyRelationShip)) {
			RelationShip.ColumnMap[] cm = _rs.getColMap();
			for (int i=0; i<cm.length; i++)
			{
				//Given name is name of attributes of Child entity
				Attribute ca = _Entity.getAttribute(cm[i].getName());

				//Parent name is name of attributes of Parent entity
				Attribute pa = _ForeignEntity.getAttribute(cm[i].getParentName());
				
				if (i!=0)
					sbuf.append("  AND  ");

				sbuf.append(_Entity.getTableCode()+ historyEntity + "." + ca.getColumnName() + "=");

				// A null parent attribute means the pair's parent name is a literal value rather
				// than a column. It is compared as a constant, single-quoted when the child column
				// is quoted.
				if (pa != null)
				{
					sbuf.append(_ForeignEntity.getTableCode() + historyEntity + "." + pa.getColumnName());
				}
				else
				{
					if (ca.isQuoted())
					{
						sbuf.append('\'');
					}

					// A void parent name yields a single space as the compared value, so a missing
					// constant still produces syntactically complete SQL.
					if (!YFCObject.isVoid(cm[i].getParentName()))
						sbuf.append(cm[i].getParentName());
					else
						sbuf.append(" ");

					if (ca.isQuoted())
					{
						sbuf.append('\'');
					}
				}
			}
		}		
		return sbuf.toString();
	}
	
	
	
	/**
	 * Appends "EXISTS ( SELECT 'DSG' FROM code code WHERE join", using the table code plus history
	 * suffix both as the table name and as its alias so the join clause from
	 * getWhereClauseForRelationship can reference it. The parenthesis is left open, so the caller
	 * must append any further conditions and the closing parenthesis.
	 */
	public void addEntityRelationShipFilter(YFSContext oEnv, Entity foreignEntity, Entity childEntity, PLTQueryBuilder PLTQry,
			String sRelationJoinQry, boolean filterAdded){
		
	    // Should do an exists now
		if (filterAdded)
			PLTQry.appendOR();
		
		PLTQry.append("EXISTS").appendOpenParenthesis();
		
		   
		PLTQry.append("SELECT 'DSG' FROM " + foreignEntity.getTableCode()+ historyEntity +" "+foreignEntity.getTableCode() + historyEntity).appendWHERE().appendSpace().append(sRelationJoinQry);
	
}

	/**
	 * Returns true as soon as any user group of the data access user matches the user group key of
	 * any override in the DEFAULT policy rules. Every group is compared against every override,
	 * and empty lists on either side give false.
	 */
	public boolean  isBuyerUserAccessOverriden(YFSContext oEnv) {
		YFS_Data_Access_Policy_Rules oDataAccess = getDataAccessPolicyRules(oEnv);
		List  userGroupListList =  getDataAccessUser(oEnv).getUser_Group_ListList();
		Iterator<YFS_Data_Access_Policy_Override>  iter = oDataAccess.getDataAccessPolicyOverrideList().iterator();
		 while(iter.hasNext()){
			 YFS_Data_Access_Policy_Override oDataAccessOverrd  = (YFS_Data_Access_Policy_Override)iter.next();
			 Iterator i =userGroupListList.iterator(); 
			 while(i.hasNext()){
			    YFS_User_Group_List oUserGroupList = (YFS_User_Group_List)i.next();
			   if(  YFCCommon.equals(oUserGroupList.getUsergroup_Key(), oDataAccessOverrd.getUsergroup_Key()))
				   return true;
			 }
		   }
		 
		return false;
	}
	
	/**
	 * Loads the policy rules of the DEFAULT organization once per transaction cache and keeps them
	 * in a map under "DSG_ACCESS_POLICY_RULES". The first row of the query is used, so at least
	 * one DEFAULT row must exist; an empty result makes get(0) throw.
	 */
	public YFS_Data_Access_Policy_Rules  getDataAccessPolicyRules(YFSContext oEnv) {

		Map<String,YFS_Data_Access_Policy_Rules> dsgRulesMap = new HashMap<String, YFS_Data_Access_Policy_Rules>();
		YFS_Data_Access_Policy_Rules dsgRules = null;
		String sKey = "DEFAULT";
		
		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		Object obj = dsCache.get("DSG_ACCESS_POLICY_RULES");
		// Starts from an empty map when nothing is cached yet; that map is then stored after the
		// database load, so later calls hit the cached entry.
		if (!YFCCommon.isVoid(obj)) {
			dsgRulesMap = (Map<String, YFS_Data_Access_Policy_Rules>) obj;
		}
		if (!YFCCommon.isVoid(dsgRulesMap.get(sKey))) {
			dsgRules = dsgRulesMap.get(sKey);
		}else {
		
			PLTQueryBuilder oQry = new PLTQueryBuilder();
			oQry.appendString("ORGANIZATION_CODE", "=", "DEFAULT");
			List <YFS_Data_Access_Policy_Rules> accessPolicyList =  YFS_Data_Access_Policy_RulesDBHome.getInstance().listWithWhere(oEnv, oQry, Integer.MAX_VALUE);
			dsgRules = (YFS_Data_Access_Policy_Rules)accessPolicyList.get(0);
			dsgRulesMap.put(sKey, dsgRules);
			dsCache.put("DSG_ACCESS_POLICY_RULES", dsgRulesMap);
		}
		return dsgRules;
	}
 
	/**
	 * Appends every element of fromList to toList in order; duplicates are kept and fromList is
	 * not changed.
	 */
	public void setColumnsToList(List<String> toList, List<String> fromList) {

		Iterator<String> iter =  fromList.iterator();
		while(iter.hasNext()){
			String sColumn = (String)iter.next();
			toList.add(sColumn);
		}
	}
	/**
	 * Delegates to the context flag; ignoreDataAccessProcessing treats a true result as a reason
	 * to skip all data access filtering.
	 */
	public boolean isAgentOrIntegrationServerCall(YFSContext oEnv){
		return oEnv.isDataSecurityExtensionDisabled();
	}
	public boolean isApplicationToolsCall(){
		
		// Checked on every call rather than cached, so setting the JVM system property to Y (any
		// case) takes effect immediately.
		String disableDSG = System.getProperty("DISABLE_DS_EXTENSIONS");

		if (disableDSG != null && disableDSG.equalsIgnoreCase("Y"))
			return true;
		
		return false;
	}
	
	
	
	/*
	 * This method looks if DSG is enforced
	 *  either for the API or for the entity
	 */
	public boolean  isAccessPolicyAppliedForEntityOrAPI(YFSContext oEnv, Entity _Entity,YSCDataAccessPolicyEntityUtil accessPolicy, String sOperation){
		// The lookup key is "<api>||<table><suffix>||<op>", with the API taken from the top of the
		// current API stack. With no API on the stack the result is always false.
		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		Map mDSGApiEntityMap= new HashMap();
		boolean bDSGAppliedForApiEntity = false;
		
		Stack oApiStack = YFCLogRegistry.getCurrentApiStack();
    	if (!YFCCommon.isVoid(oApiStack) && !oApiStack.isEmpty()){
    		String sApiName = (String)oApiStack.peek();
    		String sKey = sApiName + "||" + _Entity.getTableName() + historyEntity + "||" + sOperation ;

    		Object obj = dsCache.get("DSGApiEntityMap");
    		if (!YFCCommon.isVoid(obj)) {
    			mDSGApiEntityMap = (Map) obj;
    		
    			sKey = sApiName + "||" + _Entity.getTableName() + historyEntity + "||" + sOperation;
    			if (!YFCCommon.isVoid(mDSGApiEntityMap.get(sKey)) && YFCCommon.equals(mDSGApiEntityMap.get(sKey), "Y"))
    				bDSGAppliedForApiEntity = true;
    		
    			// If DSG was not applied for this entity, see if it was applied for
    			// the API. If the entity is dependent, see for the parent
    			if (!bDSGAppliedForApiEntity) {
    			   Iterator iter = accessPolicy.getEntityRelationShipsUsedForDS(isHistory()).iterator();
    		
    			   while(iter.hasNext()){
    				   RelationShip rs = (RelationShip)iter.next();
    				   sKey = sApiName + "||" +accessPolicy.getEntityByName(rs.getForeignEntity()).getTableName() + historyEntity + "||" + sOperation;
       		
    				   if (!YFCCommon.isVoid(mDSGApiEntityMap.get(sKey)) && YFCCommon.equals(mDSGApiEntityMap.get(sKey), "Y"))
    					   bDSGAppliedForApiEntity = true;
    				   }
    			} 
    		}
 
    	} 
		
		return bDSGAppliedForApiEntity;
		
	}
	
	/**
	 * Records in the shared "DSGApiEntityMap" that the filter was applied for this API, entity and
	 * operation, using the same key format that isAccessPolicyAppliedForEntityOrAPI reads. Nothing
	 * is recorded when the API stack is empty.
	 */
	public void setAccessPolicyAppliedForEntity(YFSContext oEnv,  Entity _Entity, String sOperation){
		
		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		 Map mDSGApiEntityMap= new HashMap();
		
		Stack oApiStack = YFCLogRegistry.getCurrentApiStack();
    	if (!YFCCommon.isVoid(oApiStack) && !oApiStack.isEmpty()){
    		String sApiName = (String)oApiStack.peek();
    		String sKey = sApiName + "||" + _Entity.getTableName() + historyEntity + "||" + sOperation ;

    		Object obj = dsCache.get("DSGApiEntityMap");
    		if (!YFCCommon.isVoid(obj)) 
    			mDSGApiEntityMap = (Map) obj;
    		mDSGApiEntityMap.put(sKey, "Y");
    		
    		dsCache.put("DSGApiEntityMap", mDSGApiEntityMap);
    	}
		
	}
	
	/**
	 * Removes the key that setAccessPolicyAppliedForEntity stored, so later checks for this API,
	 * entity and operation see the filter as not applied. Nothing changes when the API stack is
	 * empty.
	 */
	public void resetAccessPolicyAppliedForEntity(YFSContext oEnv,  Entity _Entity, String sOperation){
		
		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		 Map mDSGApiEntityMap= new HashMap();
		
		Stack oApiStack = YFCLogRegistry.getCurrentApiStack();
    	if (!YFCCommon.isVoid(oApiStack) && !oApiStack.isEmpty()){
    		String sApiName = (String)oApiStack.peek();
    		String sKey = sApiName + "||" + _Entity.getTableName() + historyEntity + "||" + sOperation ;

    		Object obj = dsCache.get("DSGApiEntityMap");
    		if (!YFCCommon.isVoid(obj)) 
    			mDSGApiEntityMap = (Map) obj;
    		mDSGApiEntityMap.remove(sKey);
    		
    		dsCache.put("DSGApiEntityMap", mDSGApiEntityMap);
    	}
		
	}
	
/*
 * This method looks if we should run old dsg code or new dsg code
 */
	public boolean useOldDataAccessFunctionality(YFSContext oEnv) {

		// The INSTALLATION system rule is read only once per cache container; the
		// getDataAccessRead flag marks it as read, and afterwards the stored boolean is returned
		// without another rule lookup.
		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		if (!dsCache.getDataAccessRead()) {
	
			String sUseOldDataAccessFunc = "N";
			sUseOldDataAccessFunc = YFSRuleManager.getSystemRules(oEnv,
			  			    new YFCDataBuf(), "INSTALLATION", "USE_OLD_DATA_ACCESS_POLICY_FUNCTIONALITY");
			// Only an exact "Y" selects the old functionality; a null, blank or any other value
			// selects the new code.
			if (YFCCommon.equals(sUseOldDataAccessFunc, "Y"))
				dsCache.setUseOldDataAccessFunc(true);
			else
				dsCache.setUseOldDataAccessFunc(false);
		    
			dsCache.setDataAccessRead(true);

		}
		return dsCache.getUseOldDataAccessFunc();
	}
	
/*
 * This method looks if the data access user has customer contacts
 */
	public boolean isValidContact(YFSContext oEnv) {

		// Looks up customer contacts by the login id of the resolved data access user. A missing
		// user or an empty contact list gives false.
		YFS_User oUser = getDataAccessUser(oEnv);
		if (!YFCCommon.isVoid(oUser)) {
		    List custContacts = YSCFactory.getInstance().getCustomerContact(oEnv, oUser.getLoginid());
		    if (!YFCCommon.isVoid(custContacts) && custContacts.size() > 0)
		    	return true;
		}
	
		return false;
		
	}
	
	public boolean isApiOverridenForDataAccess(YFSContext oEnv) {

		boolean bApiOverriden = false;

		// Only the part of the current API name before the first ':' is compared, and each
		// comma-separated entry of yfs.dsg.api.disable is trimmed. For example, the entries
		// "getOrderList, getShipmentList" match a current API "getShipmentList:x".
		String[] sCurrentApi = YFCLogRegistry.getCurrentApi().split(":");
		
		String sOverrideApiList = YFCConfigurator.getInstance().getProperty("yfs.dsg.api.disable", "N");
		
		// The loop does not stop at a match; the flag only ever turns true, so the result is the
		// same.
		StringTokenizer api = new StringTokenizer(sOverrideApiList,",");

		while(api.hasMoreTokens()){
		
			String sApi=api.nextToken();
			if (YFCCommon.equals(sApi.trim(), sCurrentApi[0].trim())) {
				bApiOverriden = true;
			}
		}

		return bApiOverriden;
		
	}
	
	/**
	 * Strips everything after the first ':' of the current API name before looking it up in
	 * keyApiMap.
	 */
	public boolean isCatalogApi() {
		
		String sCurrentApi = YFCLogRegistry.getCurrentApi();
        String[] sApi =sCurrentApi.split(":");

        if(keyApiMap.containsKey(sApi[0]))
			return true;
		else
			return false;
	}

	/**
	 * Anonymous access here means only that the application data access container has a policy
	 * handler. The handler's contents are not inspected.
	 */
	public boolean hasAnonymousDataAccess(YFSContext oEnv)
	{
		boolean hasAnonymousDataAccess = false;
		YSCDataAccessPolicyAware daAware = getDataAccessAwareObject(oEnv);
		
		if (daAware != null)
		{
			hasAnonymousDataAccess = true;
		}		
		return hasAnonymousDataAccess;
	}

	public boolean isValidActAsUser(YFSContext oEnv) {
		boolean validActAsUser = false;

		// 1. See if anonymous access is present
		if (hasAnonymousDataAccess(oEnv))
		{
			// 2. If anonymous access is present, then resolve the user			
			String actAsUserID = getDataAccessAwareObject(oEnv).getActsAsUserID();
			// An anonymous handler without an acts-as user id is not a valid acting user.
			if (YFCCommon.isVoid(actAsUserID)) {
				return validActAsUser; 
			}
			// Uses the same "DSG_CONTEXT_USER" map, keyed by login id, that getDataAccessUser
			// fills, so a user cached by either method is found by the other.
			Map<String, YFS_User> dsgContextUser = new HashMap<String, YFS_User>();
			
			YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
			
			Object obj = dsCache.get("DSG_CONTEXT_USER");
			if (!YFCCommon.isVoid(obj)) {
				dsgContextUser = (Map<String, YFS_User>) obj;
			}

			if(!YFCCommon.isVoid(dsgContextUser.get(actAsUserID))) {				
				validActAsUser = true;
			}
			else {
				// A user that cannot be loaded is not cached, so a later call queries again.
				YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, actAsUserID, false);
				if (!YFCCommon.isVoid(oUser)) {
					// add user to cache.
					dsgContextUser.put(actAsUserID, oUser);
					dsCache.put("DSG_CONTEXT_USER", dsgContextUser);
					validActAsUser = true;
				}
			}

		}

	
		return validActAsUser;
	}
	
	
	// DS for Remember Me
	public boolean isRememberMeEntity(YFSContext oEnv, Entity entity) {
		
	// Expects a policy handler to be present; getDataAccessAwareObject returns whatever the
	// container holds and the result is dereferenced directly. The entity matches when its XML
	// name equals the handler's document search type.
	String rememberMeEntiyXMLName = getDataAccessAwareObject(oEnv).getDocumentSearchType();
		
		String DSEntiyXMLName = entity.getXMLName();
		
		if (!YFCCommon.equals(rememberMeEntiyXMLName, DSEntiyXMLName)) {
			return false;
		}
		
		return true;
	}
	

    /**
     * Same API-name handling as isCatalogApi, but checked against the pricing API names.
     */
    public boolean isPricingApi() {
		
		String sCurrentApi = YFCLogRegistry.getCurrentApi();
        String[] sApi =sCurrentApi.split(":");

        if(mPricingApi.containsKey(sApi[0]))
			return true;
		else
			return false;
	}
		
	public YSCDataAccessPolicyAware getDataAccessAwareObject(YFSContext oEnv)
	{
		YSCApplicationDataAccessContainer dsContainer = YSCApplicationDataAccessContainer.getInstance(oEnv);
		return dsContainer.getDataAccessPolicyHandler();
	}
	
	/**
	 * Returns "" when the context has no user. Otherwise it returns the login id, replaced by the
	 * handler's claims-as user id when a handler exists and that id is not void.
	 */
	public String resolveDataAccessUser(YFSContext oEnv) {
		YFS_User oEnvUser = YCPDataFilter.getUser(oEnv);
		
		if (YFCCommon.isVoid(oEnvUser)) {
			return "";
		}
		String userId = oEnvUser.getLoginid();
		if (hasAnonymousDataAccess(oEnv))
		{
			String claimsAsUserID = getDataAccessAwareObject(oEnv).getClaimsAsUserID();
			if (!YFCCommon.isVoid(claimsAsUserID)) {
				userId = claimsAsUserID;
			}			
		}
		return userId;
	}
	
	public YFS_User getDataAccessUser(YFSContext oEnv) {

		Map<String, YFS_User> dsgContextUser = new HashMap<String, YFS_User>();
		
		String sKey = "DSG_CONTEXT_USER";

		YSCDataAccessPolicyCacheContainer dsCache = YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		
		Object obj = dsCache.get("DSG_CONTEXT_USER");
		if (!YFCCommon.isVoid(obj)) {
			dsgContextUser = (Map<String, YFS_User>) obj;
		}

		// The cache key is the claims-as user id if present, otherwise the context's user id,
		// while the user itself is loaded through resolveDataAccessUser. A failed load returns
		// null and is not cached, so callers that dereference the result need the user to exist.
		String sLoginID = null;
		if (!YFCCommon.isVoid(getDataAccessAwareObject(oEnv)))
		{
			String claimsAsUserID = getDataAccessAwareObject(oEnv).getClaimsAsUserID();
			if (!YFCCommon.isVoid(claimsAsUserID)) {
				sLoginID = claimsAsUserID;
			}			
		}
		if (YFCCommon.isVoid(sLoginID))
			sLoginID = oEnv.getUserID();
		

		if(!YFCCommon.isVoid(dsgContextUser.get(sLoginID))) {
			YFS_User oUser = (YFS_User) dsgContextUser.get(sLoginID);
			return oUser;
		}
		else {

			YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, resolveDataAccessUser(oEnv), false);
			if (!YFCCommon.isVoid(oUser)) {
				// add user to cache.
				dsgContextUser.put(sLoginID, oUser);
				dsCache.put("DSG_CONTEXT_USER", dsgContextUser);
				
			}
			return oUser;
		}
	}
	
	/**
	 * Despite the name, this returns the organization key of the data access user, and it
	 * dereferences that user without a null check.
	 */
	public String getDataAccessOrganizationCode(YFSContext oEnv) {
		return getDataAccessUser(oEnv).getOrganization_Key();
	}
	
	/**
	 * Seller-side filtering is bypassed when the handler's application view is "BUYER";
	 * bypassBuyerDataAccess does the reverse with "SELLER".
	 */
	public boolean bypassSellerDataAccess(YFSContext oEnv) {
		return bypassDataAccess(oEnv, "BUYER");
		
	}
	
	public boolean bypassBuyerDataAccess(YFSContext oEnv) {
		return bypassDataAccess(oEnv, "SELLER");
	}

	/**
	 * Returns false when there is no policy handler, and true only when its application view
	 * equals the given role exactly.
	 */
	public boolean bypassDataAccess(YFSContext oEnv, String role) {
		boolean bypassDataAccess = false;
		YSCDataAccessPolicyAware daAware = getDataAccessAwareObject(oEnv);
		
		if (daAware != null)
		{
			if (YFCCommon.equals(daAware.getApplicationView(), role)) {
				bypassDataAccess = true;
			}
		}
		
		return bypassDataAccess;
	}	
	
	public void appendPLTQuery(boolean filterAdded, boolean entityFilterAdded, boolean isUnionOperator, PLTQueryBuilder toBuilder
			, PLTQueryBuilder otherBuilder) {

		// Nothing is appended unless the entity filter was built. The connector is added only when
		// an earlier filter exists: OR for a union, AND otherwise. The other builder's clause is
		// then wrapped in parentheses.
		if (entityFilterAdded) {
			if (filterAdded) {
				if (isUnionOperator) {
					toBuilder = toBuilder.appendOR();
				}
				else {
					toBuilder = toBuilder.appendAND();
				}
			}
			toBuilder.appendOpenParenthesis().appendQueryBuilder(otherBuilder).appendCloseParenthesis();
		}	
	}

	public boolean ignoreDataAccessProcessing(YFSContext oCtx) {
		boolean ignoreDataAccess = false;
		// The inner catch handles the YFS10001 error code by leaving filtering on. Any other
		// YFCException is rethrown and, like any other Throwable, is caught by the outer block.
		try {
			try {
				// The checks run in order and stop at the first true one, so the system rule
				// behind useOldDataAccessFunctionality is read only when the two cheaper checks
				// are false.
				if(isApplicationToolsCall() || isAgentOrIntegrationServerCall(oCtx)
						      	|| useOldDataAccessFunctionality(oCtx))
					ignoreDataAccess = true;

			} catch (YFCException e) {
				String lastErrorCode = e.getLastErrorCode();
				if (!YFCObject.equals(lastErrorCode, "YFS10001")) {
					throw e;
				}
				ignoreDataAccess = false;
			}
		} catch (Throwable e) {
			// Any failure here leaves data access processing enabled
			return ignoreDataAccess;
		}
		return ignoreDataAccess;
	}
	
	
	/**
	 * Delegates with isUnionOperator false, so an existing clause is joined with AND.
	 */
	public void appendDSGQueryBuilder(PLTQueryBuilder dsgBuilder, PLTQueryBuilder pltBuilder, boolean filterAdded) {
		appendDSGQueryBuilder(dsgBuilder, pltBuilder, filterAdded, false);

	}
	
	/**
	 * True by default. setQueryBuilderCall switches it; it decides whether appendDSGQueryBuilder
	 * may start the WHERE clause itself.
	 */
	private boolean isQuerybuilderCall = true;
	
	/**
	 * For example, "ABC_H" sets the suffix to "_H" and "ABC" clears it. The suffix stays on this
	 * transaction-wide instance until the next call.
	 */
	public void setIsHistory(String tableName)
	{
		if (tableName.endsWith("_H"))
			historyEntity  = "_H";
		else
			historyEntity  = "";
		
	}
	
	
	/**
	 * Nothing is appended unless a filter was actually built. In query builder mode the connector
	 * goes onto pltBuilder itself: WHERE if its clause has none yet, else OR or AND. Otherwise the
	 * connector is appended to pltBuilder before dsgBuilder is appended.
	 */
	public void appendDSGQueryBuilder(PLTQueryBuilder dsgBuilder, PLTQueryBuilder pltBuilder, boolean filterAdded, boolean isUnionOperator) {
		if (!filterAdded) {
			return;
		}
		if (isQuerybuilderCall) {
			// The test is a case-insensitive substring search of the whole clause text, so any
			// occurrence of WHERE, including one inside a subquery, counts as an existing WHERE.
			if((pltBuilder.getWhereClause().trim()).toUpperCase().indexOf("WHERE") == -1)
			{
				pltBuilder.appendWhereByDefault();
			} else if (isUnionOperator){
				pltBuilder.appendOR();
			} else {
				pltBuilder.appendAND();
			}
		}
		else {
			if (isUnionOperator){
				pltBuilder.appendOR();
			} else {
				pltBuilder.appendAND();
			}
		}

		pltBuilder.appendQueryBuilder(dsgBuilder);

	}
	
	
	protected boolean validateUserDataAccess(YFSContext oEnv, Entity _Entity, YFCEntity  oEntityObject, List dsColumns, List<String> accessData) {
		return validateUserDataAccess(oEnv, _Entity, oEntityObject, dsColumns, accessData, false);
	}

	protected boolean validateUserDataAccess(YFSContext oEnv, Entity _Entity
		, YFCEntity  oEntityObject, List dsColumns, List<String> accessData, boolean bAllowAllBlanks) {

		// An entity with no data access columns is not restricted.
		if(dsColumns.size() == 0)
			return true;

		// Ends false as soon as a non-blank column value is missing from accessData, and returns
		// true at once on the first value found there. For example, columns A and B with values
		// "X" and "" and accessData ["Y"] give false; with accessData ["X"] they give true.
		boolean accessGranted = true;
		Iterator iter =  dsColumns.iterator();
		while(iter.hasNext()){
			String  sDSColumnName = (String)iter.next();
			String sDSColumnValue   = (String)oEntityObject.getAttrForXMLName(
					_Entity.getAttributeByColumnName(sDSColumnName).getXMLName());
	
			if(!YFCObject.isVoid(sDSColumnValue))
			{
				if (accessData.contains(sDSColumnValue)) {
					return true;	
				} else
					accessGranted = false;
			} 
			
		}
		// Still true here only if every column was blank; all-blank rows are denied unless
		// bAllowAllBlanks is set.
		if (accessGranted && !bAllowAllBlanks) {
			return false;
		}
		return accessGranted;
	}

	/**
	 * Identifies the inbox entity by comparing table codes, not table names.
	 */
	protected boolean isInbox(Entity entity) {
		
		if(entity.getTableCode().equals(YFS_Inbox.getTableCode()))
			return true;
		else
			return false;
		
	}
	
	/*
	 * Appends a condition that the column of the entity is blank or null
	 */
	
	protected PLTQueryBuilder appendNullAndBlank(Entity entity, String columnName, PLTQueryBuilder nullBlankQry){
		
		// Produces "( code.col = ' ' OR code.col IS NULL )" in substance, with the history suffix
		// on the table code, so both single-space blanks and database nulls match.
		nullBlankQry.appendOpenParenthesis();
				    
	    nullBlankQry.appendString(entity.getTableCode() + historyEntity + "." + columnName, "=", " ");
	    nullBlankQry.appendOR().append(entity.getTableCode() + historyEntity + "." + columnName + " IS NULL ");

	    nullBlankQry.appendCloseParenthesis();
	
	    return nullBlankQry;
        
	}

	protected PLTQueryBuilder appendNullAndBlank(Entity _Entity, YSCDataAccessPolicyEntityUtil accessPolicy, PLTQueryBuilder nullBlankQry
			, boolean considerNode) {

		// Every organization data access column must be blank or null: the per-column groups are
		// joined with AND.
		Iterator iter = accessPolicy.getColumnsByOrgDSUsageType().iterator();
		while(iter.hasNext()){
			String  sDSColumnName = (String)iter.next();
				appendNullAndBlank(_Entity, sDSColumnName, nullBlankQry);

			if(iter.hasNext())
        		nullBlankQry.appendAND();
			
		}
		// When requested and the entity is validated by node, an AND-ed parenthesized group
		// requires every node column to be blank or null as well.
		if(considerNode && accessPolicy.isDSUsageTypeNodeValidatedForEntity()) {
			nullBlankQry.appendAND().appendOpenParenthesis();
		
			Iterator iter1 = accessPolicy.getColumnsByNodeDSUsageType().iterator();
			while(iter1.hasNext()){
				String  sDSColumnName = (String)iter1.next();
					appendNullAndBlank(_Entity, sDSColumnName, nullBlankQry);

				if(iter1.hasNext())
		    		nullBlankQry.appendAND();
				
			}
			
			nullBlankQry.appendCloseParenthesis();

		}
		return nullBlankQry;
	}
	
	
	public PLTQueryBuilder getDSGCriteriaClauseForExecQuery(YFSContext oEnv, String sTableName) { 
	
		// Starts without a WHERE keyword so the returned criteria can be embedded in a caller's
		// existing statement. When processing is ignored, or the user is neither a node nor an
		// enterprise user, the builder comes back empty.
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		EntityRepository repository =  (EntityRepository)YFCEntityRepositoryImpl.getInstance();
		Entity _Entity = repository.getEntityFromTableName(sTableName);
		
		if (!ignoreDataAccessProcessing(oEnv)){
		    YFS_User oUser = getDataAccessUser(oEnv);
        	// The node user check comes first, so a user flagged as both node and enterprise gets
        	// only the node filter.
        	if (oUser.isNodeUser())
        		YSCDataAccessNode.addNodeFilterToQB(oEnv, _Entity,  builder, false, getInstance(oEnv));
        	else if (oUser.isEnterpriseUser())
        		YSCDataAccessEnterprise.addEnterpriseFilterToQB(oEnv, _Entity,  builder, false,  getInstance(oEnv));
         }

		return builder;
	}
	
	/*
	 * Getting the enterprises visible to admin user and only which is tagged to admin org
	 */
	public List populateAdminByOrgs(YFSContext oEnv, YFS_User oUser, String altOrgCode, boolean isCatalog) {
		
		List oAccessOrgs = new ArrayList();
	    String userOrg = oUser.getOrganization_Key();
	    // The admin organization is the creator of the user's organization; if it cannot be
	    // loaded, an empty list is returned without querying.
	    String sAdminOrgKey = oUser.getOrganization().getCreator_Organization_Key();
	    YFS_Organization oAdminOrg = YCPFactory.getInstance().getOrganization(oEnv, sAdminOrgKey);
	    if (YFCCommon.isVoid(oAdminOrg))
	    	return oAccessOrgs;
		
		PLTQueryBuilder oQry = new PLTQueryBuilder();
		
		// A user belonging to the admin organization sees every organization the admin
		// organization created. Any other user sees the alternate organization, its own
		// organization and the organizations its organization created. For example, user org U and
		// alternate order org O give "(ORGANIZATION_KEY IN (O, U) OR CREATOR_ORGANIZATION_KEY =
		// U)".
		if (YFCCommon.equals(userOrg, oAdminOrg.getOrganization_Key())) 
			oQry.appendString("YFS_ORGANIZATION.CREATOR_ORGANIZATION_KEY", "=", oAdminOrg.getOrganization_Key());
		else {
			List<String> oOrgs = new ArrayList();
			if (!YFCCommon.isVoid(altOrgCode))
			    oOrgs.add(altOrgCode);   // for order or any transactional document
			oOrgs.add(userOrg); 	
			oQry.appendOpenParenthesis();
			oQry.appendStringForIN("YFS_ORGANIZATION.ORGANIZATION_KEY",(String[]) ((String[]) oOrgs.toArray(new String[oOrgs.size()])));
			// The user (enterprise or buyer) can be superuser or not. Get all the orgs that are accesible to Catalog/pricing of user and
			// everthing that is within Creator Org of Adminuser (Superuser)
			oQry.appendOR();
			oQry.appendString("YFS_ORGANIZATION.CREATOR_ORGANIZATION_KEY", "=", userOrg);		
			oQry.appendCloseParenthesis();
		}

		// Either way, the result is limited to enterprises or to organizations that are their own
		// catalog organization (when isCatalog is set) or their own pricing organization
		// (otherwise).
		oQry.appendAND().appendOpenParenthesis();

		oQry.appendString("YFS_ORGANIZATION.IS_ENTERPRISE", "=", "Y");
		oQry.appendOR();

		if (isCatalog)
			oQry.append("YFS_ORGANIZATION.ORGANIZATION_CODE = YFS_ORGANIZATION.CATALOG_ORGANIZATION_CODE");
		else
			oQry.append("YFS_ORGANIZATION.ORGANIZATION_CODE = YFS_ORGANIZATION.PRICING_ORGANIZATION_CODE");

		oQry.appendCloseParenthesis();	
		
		oAccessOrgs =  YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, oQry,  Integer.MAX_VALUE);

		return oAccessOrgs;
		
	}
	
	/**
	 * Runs the organization query from populateAdminByOrgs on every call and returns true as soon
	 * as one returned organization key equals orgValue; an empty result gives false.
	 */
	public boolean allowAccessBasedOnAdminByOrgs(YFSContext oEnv, YFS_User oUser, String altOrgCode, String orgValue, boolean isCatalog) {

		boolean ballowAccess = false;
			
		List oAccessOrgs = new ArrayList();	
		oAccessOrgs = populateAdminByOrgs(oEnv, oUser, altOrgCode, isCatalog);
		
		Iterator iter = oAccessOrgs.iterator(); 
 	    while(iter.hasNext()){
 			YFS_Organization oOrganization = (YFS_Organization)iter.next();
 			if (YFCCommon.equals(oOrganization.getOrganization_Key(), orgValue))
 				return true;
 			
 	    }	
				
		return ballowAccess;
		
	}
	
	
	public boolean validateNodeAndEnterpriseAccess(YFSContext oEnv, String sEnterpriseCode, String sNode){
		
		// When data access processing is ignored, every node and enterprise is accepted.
		if(!ignoreDataAccessProcessing(oEnv)){
			
			
			YFS_Data_Access_Policy_Rules oAccessPolicy = getDataAccessPolicyRules(oEnv);
			
			//Check Node access
			if(!YFCObject.isVoid(sNode)){
				// A null node list means no node restriction; otherwise the node must be in the
				// list before the enterprise is checked.
				List lstAccessibleNodes = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(oEnv, oAccessPolicy.getNode_Access_Mode());
				
				if ( lstAccessibleNodes != null && !lstAccessibleNodes.contains(sNode)){
					_cat.debug("Node is inaccessible to the user ");
					return false;
				}
			}
			
			//Node Access succeeded. Check Enterprise Access
			if(!YFCObject.isVoid(sEnterpriseCode)){
				YFS_User oUser = getDataAccessUser(oEnv);
				String sUserOrgKey = oUser.getOrganization_Key();
				YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sUserOrgKey);
				
				// Users that are neither enterprise nor node users, and access modes other than
				// "01" and "02", reach the final return and are accepted.
				if(oUser.isEnterpriseUser()){
					_cat.debug("User is an Enterprise User");
					if(YFCObject.equals(oAccessPolicy.getEnterprise_Access_Mode(), "01")){
						
						String sUserInvOrgKey = "";
						if(!YFCObject.isNull(oOrg))
							sUserInvOrgKey = oOrg.getInventory_Organization_Code();
						
						// In mode "01", hub users pass. Other enterprise users pass only if the
						// enterprise equals their organization key or their organization's
						// inventory organization code.
						if(!oUser.isHubUser() && !YFCObject.equals(sUserOrgKey, sEnterpriseCode) && !YFCObject.equals(sUserInvOrgKey, sEnterpriseCode)){
							_cat.debug("User's Org : "+sUserOrgKey+" User's InvOrg : " + sUserInvOrgKey);
							_cat.debug("Enterprise "+sEnterpriseCode+" is inaccessible to the user.");
							return false;
						}
					}
					else if(YFCObject.equals(oAccessPolicy.getEnterprise_Access_Mode(), "02")){
						List<String> orgs = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());
						// A null enterprise list from the data security manager places no
						// restriction.
						if( !YFCObject.isNull(orgs) && !orgs.contains(sEnterpriseCode) ) {
							_cat.debug("Team Access : Enterprise "+sEnterpriseCode+" is inaccessible to the user.");
							return false;
						}						
					}
				}
				else if(oUser.isNodeUser()){
					_cat.debug("User is a Node User");
					//Node user is allowed for Node/NodeEnterprise only in the enterprises declared in default node for user
					if(YFCObject.equals(oAccessPolicy.getNode_Access_Mode(), "01")){
						// In node mode "01", the allowed enterprises come from the default
						// enterprise list of the user's organization; a null list places no
						// restriction.
						List<String> orgs = YCPDataSecurityManager.getInstance().getDefaultEnterpriseListForOrg(oEnv, oOrg);
						if( !YFCObject.isNull(orgs) && !orgs.contains(sEnterpriseCode) ) {
							_cat.debug("Enterprise "+sEnterpriseCode+" is inaccessible to the user.");
							return false;
						}
					}
					else if (YFCObject.equals(oAccessPolicy.getNode_Access_Mode(), "02")){
						List<String> orgs = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());
						if( !YFCObject.isNull(orgs) && !orgs.contains(sEnterpriseCode) ) {
							_cat.debug("Team Access : Enterprise "+sEnterpriseCode+" is inaccessible to the user.");
							return false;
						}						
					}
				}			
			}
		}
		return true;
	}
	
	/**
	 * A null result places no restriction on enterprises. That is the case when processing is
	 * ignored, for hub enterprise users in mode "01", for other access modes and for users that
	 * are neither enterprise nor node users.
	 */
	public List getUserAccessibleEnterprises(YFSContext oEnv){
		
		List<String> userAccessibleOrgs = null;
		
		if(!ignoreDataAccessProcessing(oEnv)){
			
			YFS_Data_Access_Policy_Rules oAccessPolicy = getDataAccessPolicyRules(oEnv);
			YFS_User oUser = getDataAccessUser(oEnv);
			String sUserOrgKey = oUser.getOrganization_Key();
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sUserOrgKey);
			if(oUser.isEnterpriseUser()){
				_cat.debug("User is an Enterprise User");
				if(YFCObject.equals(oAccessPolicy.getEnterprise_Access_Mode(), "01")){
					
					String sUserInvOrgKey = "";
					if(!YFCObject.isNull(oOrg))
						sUserInvOrgKey = oOrg.getInventory_Organization_Code();
					
					// For a non-hub enterprise user in mode "01", the list holds the user's
					// organization code and the inventory organization code, which is "" when the
					// organization was not loaded.
					if(!oUser.isHubUser()){
						userAccessibleOrgs = new ArrayList<String>();
						userAccessibleOrgs.add(oOrg.getOrganization_Code());
						userAccessibleOrgs.add(sUserInvOrgKey);
					}
				}
				else if(YFCObject.equals(oAccessPolicy.getEnterprise_Access_Mode(), "02")){
					userAccessibleOrgs = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());
				}
			}
			else if(oUser.isNodeUser()){
				_cat.debug("User is a Node User");
				if(YFCObject.equals(oAccessPolicy.getNode_Access_Mode(), "01")){
					userAccessibleOrgs = YCPDataSecurityManager.getInstance().getDefaultEnterpriseListForOrg(oEnv, oOrg);
				}
				else if(YFCObject.equals(oAccessPolicy.getNode_Access_Mode(), "02")){
					userAccessibleOrgs = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv, oEnv.getUserId());
				}
			}
		}
		return userAccessibleOrgs;
	}
	
/**
 * Affects only appendDSGQueryBuilder: false makes it always add AND or OR and never start a WHERE
 * clause.
 */
public void setQueryBuilderCall(boolean queryBuidlerCall) {
	isQuerybuilderCall = queryBuidlerCall;

}

/**
 * True only while setIsHistory last saw a table name ending in "_H".
 */
protected boolean isHistory()
{
	if(YFCCommon.equals(historyEntity, "_H")){
		return true;
	}
	return false;
}
/**
 * Returns the user exit object for the given name. The object is cached and the
 * cache is cleared whenever a cache change event occurs.
 * @param oEnv 
 * @param sUserExitName the name of the user exit.
 * @return the object from cache corresponding to this user exit.
 */
	public Object getUserExitObj(YFSContext oEnv,String sUserExitName){

		// The map lock is not held while the user exit is fetched, so two threads can both miss
		// and both fetch; the later put wins. A null user exit is cached as well, because presence
		// is tested with containsKey.
		Object ueObj = null;
		boolean cached;
		synchronized (mapUE) {
			cached = mapUE.containsKey(sUserExitName);
			if (cached)
				ueObj = mapUE.get(sUserExitName);
		}
		if(!cached){

			ueObj = oEnv.getUserExit(sUserExitName);
			synchronized (mapUE) {
				mapUE.put(sUserExitName,ueObj);
			}
		}

		return ueObj;

	}
	/**
	 * Every change event empties the whole map, not just the entry that changed; the next
	 * getUserExitObj for each name refetches from the context.
	 */
	public void cacheChanged(CacheChangeEvent oEvent)
	{
		synchronized (mapUE) {
			mapUE.clear();
		}
	}

	/**
	 * This method validates user's Enterprise/Catalog organization for the Purpose passed.
	 * For SELLING and ITEM purposes the user's organization must be its own catalog organization.
	 * For BUYING/ENTITY_EXTN purposes the user must be an enterprise user.
	 * Any other purpose is allowed.
	 * @param oUser the user whose organization is validated.
	 * @param sPurpose the purpose to validate for.
	 * @return true if the user's organization is valid for the purpose.
	 */
	
	public boolean isUserOrgValidForPurpose(YFS_User oUser,String sPurpose){
		
		// Purposes without an entry give a null type and fall through to true.
		String sOrgType = purposeOrgMap.get(sPurpose);
		if(YFCCommon.equals(sOrgType,"ORG")){
			if(!oUser.isEnterpriseUser())
				return false;
		}else if(YFCCommon.equals(sOrgType,"CATALOG")){
			// Compares the user's organization key with its catalog organization code; for
			// example, an organization with key E1 and catalog organization code E1 passes.
			if(!YFCCommon.equals(oUser.getOrganization().getCatalog_Organization_Code(), oUser.getOrganization_Key())){
				return false;
			}
		}

		return true;
	}
	
	/**
	 * This method finds out whether access policy is overriden for the
	 * passed entity. Also, if the entity is dependent and its parents
	 * override policies then flag will return true
	 * @param oEnv 
	 * @param tableName the tableName of the entity for which policy has to be checked.
	 * @param accessPolicy the accessPolicy object for the entity.
	 * @return true or false based on whether policy is overriden or not
	 */
	protected boolean  isAccessPolicyOverridenForEntity(YFSContext oEnv,String tableName, YSCDataAccessPolicyEntityUtil accessPolicy) {

		YSCDataAccessPolicyCacheContainer dsCache =  YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		 // The "UserOverrideInfo" map is keyed by table name; a missing or empty map means nothing
		 // is overridden.
		 Map<String, YSCAccessPolicyOverrideStruct> accessPolicyOverrideEntityMap = (Map<String, YSCAccessPolicyOverrideStruct>) dsCache.get("UserOverrideInfo");
		 
		 if(!YFCCommon.isVoid(accessPolicyOverrideEntityMap) && accessPolicyOverrideEntityMap.size() > 0){
			 if(!YFCCommon.isVoid(accessPolicyOverrideEntityMap.get(tableName)))
				 return true;
			 
			 // As in isAccessPolicyAppliedForEntityOrAPI, the parent entities reached through the
			 // data access relationships are checked too, so an override on any parent counts for
			 // this entity.
			 Iterator<RelationShip>iter = accessPolicy.getEntityRelationShipsUsedForDS(isHistory()).iterator();

			 while(iter.hasNext()){
				 RelationShip rs = (RelationShip)iter.next();
				 if(!YFCCommon.isVoid(accessPolicyOverrideEntityMap.get(
						 accessPolicy.getEntityByName(rs.getForeignEntity()).getTableName())))
					 return true;
			 }
		 }
		 return false;
	}
	
	/**
	 * This method returns the object having information for the overridden entity
	 * @param oEnv 
	 * @param tableName the tableName of the entity for which policy has to be checked.
	 * 
	 * @return the override information for the entity, or null if it is not overridden
	 */
	
	protected YSCAccessPolicyOverrideStruct getAccessPolicyOverrideStructForEntity(YFSContext oEnv,String tableName){

		YSCDataAccessPolicyCacheContainer dsCache =  YSCDataAccessPolicyCacheContainer.getInstance(oEnv);
		Map<String, YSCAccessPolicyOverrideStruct> accessPolicyOverrideEntityMap = (Map<String, YSCAccessPolicyOverrideStruct>) dsCache.get("UserOverrideInfo");
		// The map is dereferenced directly, so this relies on "UserOverrideInfo" being cached, as
		// it is whenever isAccessPolicyOverridenForEntity has returned true; a table name without
		// an entry gives null.
		return accessPolicyOverrideEntityMap.get(tableName);
		
		
	}
	
	

}
