package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Attribute;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.tools.entityguru.generator.RelationShip;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.dbi.IAttribute;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class decides whether Data Security ( aka Data Access Policy) is
 * applicable for an Entity. Class hold marker to represent
 * whether or not an entity/Table is enabled for Data Security i.e
 * bDSRequiredForEntity marker holds this value.
 * 
 * This class is also responsible for holding the attributes in an Entity which
 * are holding the Data Security by type of org listing and its usage. The list
 * of enterprise specific DS attributes can be retrieved using
 * getColumnsByOrgDSUsageType()
 * 
 * 
 * One instance is cached per table (and history suffix).
 * 
 * 
 */

public class YSCDataAccessPolicyEntityUtil implements Cloneable {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataAccessPolicyEntityUtil.class);

	private YFS_Data_Access_Policy_Rules _DefaultPolicyRules = null;

	// This Map will hold an entity/Table all attribute types which can be used
	// for Data Security. This means a check
	// on the value of this attributes will decide if it can be read or updated
	private Map<String, List<String>> _DataSecurityUsageTypeColumn = new HashMap<String, List<String>>();

	// This Map will hold an entity/Table all RelationShips which can be used for
	// DS
	private List<RelationShip> _DataSecurityEntityRelationShips = new ArrayList<RelationShip>();
	private List<RelationShip> _DSEntityHistRelationShips = new ArrayList<RelationShip>();

	EntityRepository _repository = (EntityRepository) YFCEntityRepositoryImpl.getInstance();

	// Whether or not data security is applied on a particular Entity, either
	// through its own columns or through its relations
	private boolean bDSRequiredForEntity = false;
	private boolean bEntDSRequiredForEntity = false;
	private boolean bEntDSOverrideForEntity = false;

	private boolean bBuyerDSRequiredForEntity = false;
	private boolean bBuyerDSOverrideForEntity = false;

	private boolean bSellerDSRequiredForEntity = false;
	private boolean bSellerDSOverrideForEntity = false;

	private boolean bCatalogDSRequiredForEntity = false;
	private boolean bCatalogDSOverrideForEntity = false;

	private boolean bNodeDSRequiredForEntity = false;
	private boolean bNodeDSOverrideForEntity = false;

	private boolean bOverrideDSRequiredForEntity = false;
	private boolean bOverrideDSOverrideForEntity = false;

	private boolean bRestrictedDSRequiredForEntity = false;
	private boolean bRestrictedDSOverrideForEntity = false;
	
	private boolean bPricingDSRequiredForEntity = false;
	private boolean bPricingDSOverrideForEntity = false;

	private YSCDataAccessPolicyEntityUtil() {
	}

	// Shallow copy sharing the immutable metadata of the cached instance
	private YSCDataAccessPolicyEntityUtil copy() {
		try {
			return (YSCDataAccessPolicyEntityUtil) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean bConcurrentReadUpdate = false;

	/**
	 * Cache keyed by table name plus the current history suffix, so a table and its history
	 * variant get separate instances. Reads are unsynchronized; only put() is synchronized.
	 */
	private static Map<String, YSCDataAccessPolicyEntityUtil> mMap = new HashMap<String, YSCDataAccessPolicyEntityUtil>(
			720);

	// Returns a copy of the cached instance for the entity's table, initializing a new
	// instance if it doesnt exists
	public static YSCDataAccessPolicyEntityUtil getInstance(YFSContext oEnv, Entity _Entity) {

		// The same key (table name + historyEntity) is used for the cache and for the transaction
		// object below, so both stay aligned per table/history pair.
		YSCDataAccessPolicyEntityUtil oAccessPolicy = (YSCDataAccessPolicyEntityUtil) mMap.get(_Entity.getTableName()
				+ YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity);

		if (oAccessPolicy == null) {
			// Construction walks data security columns and relationships, and may build policies
			// for related entities, so it runs outside the lock.
			oAccessPolicy = new YSCDataAccessPolicyEntityUtil(oEnv, _Entity);

			// put() keeps whichever instance was stored first. If another thread already stored
			// one, this call still returns its own newly built instance, and later calls get the
			// stored one.
			put(_Entity.getTableName() + YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity, oAccessPolicy);
			cat.debug("Access policy was initialized for " + _Entity.getTableName()
					+ YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity);
		} else
			cat.debug("Access policy was already initialized for: " + _Entity.getTableName()
					+ YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity);

		oAccessPolicy = oAccessPolicy.copy();

		// Policy rules are cached per transaction under the same key, so the rules are fetched at
		// most once per table/history pair in a transaction.
		YFS_Data_Access_Policy_Rules _DefaultPolicyRules = (YFS_Data_Access_Policy_Rules) oEnv
				.getTxnObject(_Entity.getTableName() + YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity);
		if (!YFCCommon.isVoid(_DefaultPolicyRules)) {
			// Each caller gets its own copy of the cached instance, so this field holds the rules
			// of this caller's transaction.
			oAccessPolicy._DefaultPolicyRules = _DefaultPolicyRules;
		} else {
			oAccessPolicy._DefaultPolicyRules = YSCDataAccessPolicyUtil.getInstance(oEnv)
					.getDataAccessPolicyRules(oEnv);
			// Stores the fetched rules so later lookups for this key in the same transaction take
			// the branch above.
			oEnv.setTxnObject(_Entity.getTableName() + YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity,
					oAccessPolicy._DefaultPolicyRules);
		}

		// Reset on every lookup, so a concurrent read/update flag set by an earlier caller does
		// not carry over to this one.
		oAccessPolicy.setIsConcurrentReadUpdate(false);

		return oAccessPolicy;
	}

	/**
	 * Adds an entry only if the key is absent, so the first instance stored for a key stays cached
	 * for the life of the class.
	 */
	private static synchronized void put(String tableName, YSCDataAccessPolicyEntityUtil oAccessPolicy) {
		YSCDataAccessPolicyEntityUtil oOldAccessPolicy = mMap.get(tableName);
		if (oOldAccessPolicy != null)
			return;
		else
			mMap.put(tableName, oAccessPolicy);
	}

	/**
	 * This method will populate the _DataSecurityUsageTypeColumn and
	 * _DataSecurityEntityRelationShips for an Entity which will be used
	 * extensively within whole of a transactions
	 * 
	 * @param oEnv
	 * @param _Entity
	 */
	private YSCDataAccessPolicyEntityUtil(YFSContext oEnv, Entity _Entity) {
		// Order matters. The column lists must be filled and the relationships collected before
		// the flag checks below, because those checks read both.
		filterDataSecurityUsageAttributesForEntity(oEnv, _Entity);
		filterDataSecurityRelationShipsForEntity(oEnv, _Entity);
		isDSGRequiredForEntity(oEnv, _Entity);
		// Restricted access is evaluated separately and is not folded into bDSRequiredForEntity.
		isRestrictedDSGRequired(oEnv);
	}

	// This List will hold all attribute for an instance which holds Enterprise
	// Security
	List<String> DSOrgUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Buyer
	// Security
	List<String> DSBuyerUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Seller
	// Security
	List<String> DSSellerUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Customer
	// Security
	List<String> DSCustomerUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Team
	// Security
	List<String> DSTeamUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Contact
	// Security
	List<String> DSContactUsageList = new ArrayList<String>();

	List<String> DSCatalogOrgList = new ArrayList<String>();
	
	List<String> DSCatalogPurposeList = new ArrayList<String>();

	List<String> DSSubCatalogOrgList = new ArrayList<String>();

	List<String> DSAuthSubCatalogOrgList = new ArrayList<String>();
	
	// This List will hold all attribute for an instance which holds Node
	// Security
	List<String> DSNodeUsageList = new ArrayList<String>();

	// This List will hold all attribute for an instance which holds Access
	// Override Security
	List<String> DSOverrideUsageList = new ArrayList<String>();
	
	// This List will hold all attribute for an instance which holds Restricted
	// Access Security
	List<String> DSRestrictedUsageList = new ArrayList<String>();

	List<String> DSPriceOrgUsageList = new ArrayList<String>();
	
	List<String> DSPriceSellerUsageList = new ArrayList<String>();
	
	List<String> DSPriceEnterpriseUsageList = new ArrayList<String>();
	
	List<String> DSPriceBuyerUsageList = new ArrayList<String>();

	/**
	 * Every usage type is registered in the map even when its list is empty. The getColumnsBy*
	 * getters therefore return an empty list rather than null, and the size checks in
	 * isDSUsageType*ValidatedForEntity cannot hit a null.
	 */
	private void filterDataSecurityUsageAttributesForEntity(YFSContext oEnv, Entity entity) {
		@SuppressWarnings("unchecked")
		List<IAttribute> attrs = entity.getDataSecurityColumns();
		Iterator<IAttribute> iter = attrs.iterator();
		while (iter.hasNext()) {
			Attribute attr = (Attribute) iter.next();

			String datasecurityusage = attr.getDataSecurityUsageType();
			// A column may carry several comma-separated usage types and is added to each matching
			// list.
			populateDataSecurityUsageAttributesMap(datasecurityusage, attr.getColumnName());
			cat.debug("The column " + attr.getColumnName() + " on Entity " + entity.getTableName()
					+ YSCDataAccessPolicyUtil.getInstance(oEnv).historyEntity + " is used for datasecurity "
					+ attr.getDataSecurityUsageType());
		}

		_DataSecurityUsageTypeColumn.put("ORG", DSOrgUsageList);
		_DataSecurityUsageTypeColumn.put("BUYER", DSBuyerUsageList);
		_DataSecurityUsageTypeColumn.put("SELLER", DSSellerUsageList);
		_DataSecurityUsageTypeColumn.put("CUSTOMER", DSCustomerUsageList);
		_DataSecurityUsageTypeColumn.put("TEAM", DSTeamUsageList);
		_DataSecurityUsageTypeColumn.put("CONTACTID", DSContactUsageList);
		_DataSecurityUsageTypeColumn.put("CATALOG", DSCatalogOrgList);
		_DataSecurityUsageTypeColumn.put("CATALOG-PURPOSE", DSCatalogPurposeList);
		_DataSecurityUsageTypeColumn.put("SUBCATALOG", DSSubCatalogOrgList);
		_DataSecurityUsageTypeColumn.put("AUTHSUBCATALOG", DSAuthSubCatalogOrgList);
		_DataSecurityUsageTypeColumn.put("NODE", DSNodeUsageList);
		_DataSecurityUsageTypeColumn.put("ACCESS_OVERRIDE", DSOverrideUsageList);
		_DataSecurityUsageTypeColumn.put("RESTRICTED_ACCESS", DSRestrictedUsageList);
		_DataSecurityUsageTypeColumn.put("PRICINGORG", DSPriceOrgUsageList);
		_DataSecurityUsageTypeColumn.put("PRICING_SELLER", DSPriceSellerUsageList);
		_DataSecurityUsageTypeColumn.put("PRICING_ENTERPRISE", DSPriceEnterpriseUsageList);
		_DataSecurityUsageTypeColumn.put("PRICING_BUYER", DSPriceBuyerUsageList);
	}

	/**
	 * This method will check for DS usage type of a column Attribute. This
	 * attribute can be used for multiple types of datasecurity. Hence this method
	 * will scan through all such type separated by comma and insert the column
	 * name for all possible security types
	 * 
	 * @param dataSecurityUsageType
	 * @param columnName
	 */

	private void populateDataSecurityUsageAttributesMap(String dataSecurityUsageType, String columnName) {

		// Tokens are compared exactly, with no trimming and case-sensitive matching. For example,
		// "ORG, BUYER" adds the column to ORG only, because " BUYER" has a leading space. Unknown
		// tokens are ignored.
		StringTokenizer token = new StringTokenizer(dataSecurityUsageType, ",");

		while (token.hasMoreTokens()) {
			String tokenValue = (String) token.nextToken();
			if (YFCCommon.equals(tokenValue, "ORG")) {
				// A column listed twice under the same type is added twice.
				DSOrgUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "BUYER")) {
				DSBuyerUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "SELLER")) {
				DSSellerUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "CUSTOMER")) {
				DSCustomerUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "TEAM")) {
				DSTeamUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "CONTACTID")) {
				DSContactUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "CATALOG")) {
				DSCatalogOrgList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "CATALOG-PURPOSE")) {
				DSCatalogPurposeList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "SUBCATALOG")) {
				DSSubCatalogOrgList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "AUTHSUBCATALOG")) {
				DSAuthSubCatalogOrgList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "NODE")) {
				DSNodeUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "ACCESS_OVERRIDE")) {
				DSOverrideUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "RESTRICTED_ACCESS")) {
				DSRestrictedUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "PRICINGORG")) {
				DSPriceOrgUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "PRICING_SELLER")) {
				DSPriceSellerUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "PRICING_ENTERPRISE")) {
				DSPriceEnterpriseUsageList.add(columnName);
			} else if (YFCCommon.equals(tokenValue, "PRICING_BUYER")) {
				DSPriceBuyerUsageList.add(columnName);
			}
		}
	}

	/**
	 * This method will populate all the entity RelationShips to
	 * _DataSecurityEntityRelationShips list. Relations whose Foreign Entity is
	 * the Entity itself are skipped. Relations where both entities have history
	 * are also added to _DSEntityHistRelationShips
	 * 
	 * @param oEnv
	 * @param _Entity
	 */

	private void filterDataSecurityRelationShipsForEntity(YFSContext oEnv, Entity _Entity) {
		@SuppressWarnings("unchecked")
		Iterator iter = _Entity.getDataSecurityRelationships().iterator();
		while (iter.hasNext()) {
			RelationShip _rs = (RelationShip) iter.next();

			// Self-referencing relations are skipped. This keeps getRelAccessPolicy from building
			// a policy for the same entity again.
			if (YFCObject.equals(_Entity, getEntityByName(_rs.getForeignEntity()))) {
				continue;
			} else {
				_DataSecurityEntityRelationShips.add(_rs);
				// The history list is a subset of the main list, holding only relations where both
				// ends have history.
				if (_Entity.isHasHistory() && getEntityByName(_rs.getForeignEntity()).isHasHistory())
					_DSEntityHistRelationShips.add(_rs);
			}
		}
	}

	/**
	 * This method will return an entity metadata from its name
	 * 
	 * @param sEntityName
	 * @return
	 */
	public Entity getEntityByName(String sEntityName) {
		return _repository.getEntity(sEntityName);
	}

	/**
	 * This method will fetch the default policy rule
	 * 
	 * @param oEnv
	 */
	private void setDefaultAccessPolicyRule(YFSContext oEnv) {
		_DefaultPolicyRules = YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessPolicyRules(oEnv);
	}

	/**
	 * This method will return Enterprise Access Mode to be used for a
	 * YFS_Data_Access_Policy_Rules
	 * 
	 * @return
	 */
	public String getEnterpriseAccessMode() {
		return _DefaultPolicyRules.getEnterprise_Access_Mode();
	}

	/**
	 * This method will return Customer Access mode to be used for a
	 * YFS_Data_Access_Policy_Rules
	 * 
	 * @return
	 */

	public String getCustomerAccessMode() {
		return _DefaultPolicyRules.getCustomer_Access_Mode();
	}

	/**
	 * This method will return Buyer Access Mode to be used for a
	 * YFS_Data_Access_Policy_Rules
	 * 
	 * @return
	 */

	public String getBuyerAccessMode() {
		return _DefaultPolicyRules.getBuyer_Access_Mode();
	}
	
	// Falls back to "01" when no assigned buyer access mode is set
	public String getAssignedBuyerAccessMode() {
	    // An empty or null assigned buyer access mode is treated as "01".
	    if(YFCCommon.isVoid(_DefaultPolicyRules.getAssigned_Buyer_Access_Mode())) {
	        return "01";
	    }
		return _DefaultPolicyRules.getAssigned_Buyer_Access_Mode();
	}

	/**
	 * This method will return Seller Access Mode to be used for a
	 * YFS_Data_Access_Policy_Rules
	 * 
	 * @return
	 */
	public String getSellerAccessMode() {
		return _DefaultPolicyRules.getSeller_Acess_Mode();
	}

	public String getNodeAccessMode() {
		return _DefaultPolicyRules.getNode_Access_Mode();
	}

	public boolean isChildCustomerAccessRequired() {
		// Only the exact value "Y" enables child customer access. Null, empty or lowercase values
		// give false.
		if (YFCCommon.equals(_DefaultPolicyRules.getChild_Customer_Access(), "Y"))
			return true;
		else
			return false;
	}

	/**
	 * The list comes from the current transaction's policy rules, as set by the last getInstance
	 * call.
	 */
	public List getDataAccessPolicyOverride() {
		return _DefaultPolicyRules.getDataAccessPolicyOverrideList();
	}

	/**
	 * This method will return the list of attributes which hold Enterprise Code
	 * Data Security
	 * 
	 * @return
	 */

	public List<String> getColumnsByOrgDSUsageType() {
		// The returned lists are the live lists held by the cached instance. Changing them changes
		// the result for every later caller of this table.
		return _DataSecurityUsageTypeColumn.get("ORG");
	}

	/**
	 * This method will return the list of attributes which hold Seller Code
	 * Data Security
	 * 
	 * @return
	 */
	public List<String> getColumnsBySellerDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("SELLER");
	}

	/**
	 * This method will return the list of attributes which hold Buyer Code Data
	 * Security
	 * 
	 * @return
	 */

	public List<String> getColumnsByBuyerDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("BUYER");
	}

	public List<String> getColumnsByCustomerDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("CUSTOMER");
	}

	public List<String> getColumnsByTeamDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("TEAM");
	}
	
	public List<String> getColumnsByContactDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("CONTACTID");
	}
	
	public List<String> getColumnsByCatalogDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("CATALOG");
	}
	
	public List<String> getColumnsBySubCatalogDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("SUBCATALOG");
	}
	
	public List<String> getColumnsByAuthSubCatalogDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("AUTHSUBCATALOG");
	}
	
	public List<String> getColumnsByCatalogPurposeDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("CATALOG-PURPOSE");
	}
	
	public List<String> getColumnsByNodeDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("NODE");
	}
	
	
	public List<String> getColumnsByOverrideDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("ACCESS_OVERRIDE");
	}
	
	public List<String> getColumnsByPricingOrgDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("PRICINGORG");
	}
	
	public List<String> getColumnsByRestrictedDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("RESTRICTED_ACCESS");
	}
	
	public List<String> getColumnsByPricingSellerDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("PRICING_SELLER");
	}
	
	public List<String> getColumnsByPricingEnterpriseDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("PRICING_ENTERPRISE");
	}
	
	public List<String> getColumnsByPricingBuyerDSUsageType() {
		return _DataSecurityUsageTypeColumn.get("PRICING_BUYER");
	}

	/**
	 * When history is true, only relations where both entities have history are returned.
	 */
	public List<RelationShip> getEntityRelationShipsUsedForDS(boolean history) {
		if (history)
			return _DSEntityHistRelationShips;
		else
			return _DataSecurityEntityRelationShips;
	}

	/**
	 * This method will return true if an entity is enabled for Data Security
	 * based on this type
	 * 
	 * @return
	 */
	public boolean isDSUsageTypeOrgValidatedForEntity() {
		List OrgList = _DataSecurityUsageTypeColumn.get("ORG");

		if (OrgList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDSUsageTypeSellerValidatedForEntity() {
		List SellerOrgList = _DataSecurityUsageTypeColumn.get("SELLER");
		if (SellerOrgList.size() > 0)
			return true;
		else
			return false;
	}

	public boolean isDSUsageTypeBuyerValidatedForEntity() {
		List BuyerOrgList = _DataSecurityUsageTypeColumn.get("BUYER");
		if (BuyerOrgList.size() > 0)
			return true;
		else
			return false;
	}

	public boolean isDSUsageTypeCustomerValidatedForEntity() {
		List CustomerColumnList = _DataSecurityUsageTypeColumn.get("CUSTOMER");
		if (CustomerColumnList.size() > 0)
			return true;
		else
			return false;
	}

	public boolean isDSUsageTypeTeamValidatedForEntity() {
		List TeamList = _DataSecurityUsageTypeColumn.get("TEAM");
		if (TeamList.size() > 0)
			return true;
		else
			return false;
	}

	public boolean isDSUsageTypeContactValidatedForEntity() {
		List ContactIDList = _DataSecurityUsageTypeColumn.get("CONTACTID");
		if (ContactIDList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypeCatalogValidatedForEntity() {
		List ContactIDList = _DataSecurityUsageTypeColumn.get("CATALOG");
		if (ContactIDList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypeCatalogPurposeValidatedForEntity() {
		List ContactIDList = _DataSecurityUsageTypeColumn.get("CATALOG-PURPOSE");
		if (ContactIDList.size() > 0)
			return true;
		else
			return false;
	}
	
	
	public boolean isDSUsageTypeSubCatalogValidatedForEntity() {
		List ContactIDList = _DataSecurityUsageTypeColumn.get("SUBCATALOG");
		if (ContactIDList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypeAuthSubCatalogValidatedForEntity() {
		List ContactIDList = _DataSecurityUsageTypeColumn.get("AUTHSUBCATALOG");
		if (ContactIDList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypeNodeValidatedForEntity() {
		List NodeOrgList = _DataSecurityUsageTypeColumn.get("NODE");
		if (NodeOrgList.size() > 0)
			return true;
		else
			return false;
	}
	

	public boolean isDSUsageTypeOverrideValidatedForEntity() {
		List OverrideList = _DataSecurityUsageTypeColumn.get("ACCESS_OVERRIDE");
		if (OverrideList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypePricingOrgValidatedForEntity() {
		List PricingOrgList = _DataSecurityUsageTypeColumn.get("PRICINGORG");
		if (PricingOrgList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypeRestrictedValidatedForEntity() {
		List RestrictedList = _DataSecurityUsageTypeColumn.get("RESTRICTED_ACCESS");
		if (RestrictedList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypePricingSellerValidatedForEntity() {
		List PricingSellerList = _DataSecurityUsageTypeColumn.get("PRICING_SELLER");
		if (PricingSellerList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypePricingEnterpriseValidatedForEntity() {
		List PricingEnterpriseList = _DataSecurityUsageTypeColumn.get("PRICING_ENTERPRISE");
		if (PricingEnterpriseList.size() > 0)
			return true;
		else
			return false;
	}
	
	public boolean isDSUsageTypePricingBuyerValidatedForEntity() {
		List PricingBuyerList = _DataSecurityUsageTypeColumn.get("PRICING_BUYER");
		if (PricingBuyerList.size() > 0)
			return true;
		else
			return false;
	}
	

	/**
	 * This method will set bDSRequiredForEntity based on its column type or
	 * Relation
	 * 
	 * @param oEnv
	 */
	private void isDSGRequiredForEntity(YFSContext oEnv, Entity entity) {
		// Each category check reads the column lists and may build policies for the first related
		// entity. Each check that falls back to relations builds its own fresh related instance.
		isEnterpriseDSGRequired(oEnv);
		isBuyerDSGRequired(oEnv);
		isSellerDSGRequired(oEnv);
		isCatalogDSGRequired(oEnv);
		isNodeDSGRequired(oEnv);
		isPricingDSGRequired(oEnv);
		isOverrideDSGRequired(oEnv);

		// Restricted access is deliberately left out of this aggregate. It is reported only
		// through isEntityEnabledForRestrictedDataSecurity.
		if (bEntDSRequiredForEntity || bBuyerDSRequiredForEntity || bSellerDSRequiredForEntity
				|| bCatalogDSRequiredForEntity || bPricingDSRequiredForEntity
				|| bNodeDSRequiredForEntity || bOverrideDSRequiredForEntity)
			bDSRequiredForEntity = true;
	}

	private void isCatalogDSGRequired(YFSContext env) {
	    // Any of the four catalog column kinds enables catalog security directly. The override
	    // flag is set only in that case, never through a relation.
	    if (isDSUsageTypeCatalogValidatedForEntity() || isDSUsageTypeCatalogPurposeValidatedForEntity() 
				|| isDSUsageTypeSubCatalogValidatedForEntity() || isDSUsageTypeAuthSubCatalogValidatedForEntity()) {
			bCatalogDSRequiredForEntity = true;
			setEntityOverrideForCatalogDS();
		}

		// Falls back to the first relation's foreign entity only when the entity's own columns did
		// not enable catalog security.
		if (!bCatalogDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bCatalogDSRequiredForEntity = isEntityRelEnabledForCatalogDS(env);
		}
	}

	private void setEntityOverrideForCatalogDS() {
		bCatalogDSOverrideForEntity = true;
	}

	private boolean isEntityRelEnabledForCatalogDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bCatalogDSRequiredForEntity;
		return false;
	}

	/**
	 * Returns the same aggregate flag as isEntityEnabledForDataSecurity.
	 */
	public boolean isEntityOverrideForInsertsUpdateDelete() {
		return bDSRequiredForEntity;
	}

	private void isEnterpriseDSGRequired(YFSContext oEnv) {
		// NODE and CUSTOMER columns also enable enterprise security, so a single column can switch
		// on several categories.
		if (isDSUsageTypeOrgValidatedForEntity() || isDSUsageTypeCustomerValidatedForEntity()
				|| isDSUsageTypeTeamValidatedForEntity() || isDSUsageTypeNodeValidatedForEntity()) {
			bEntDSRequiredForEntity = true;
			setEntityOverrideForEntDS();
		}

		// A relation-derived result sets the required flag only. bEntDSOverrideForEntity stays
		// false, which lets callers tell own-column security from inherited security.
		if (!bEntDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bEntDSRequiredForEntity = isEntityRelEnabledForEnterpriseDS(oEnv);
		}
	}

	private void setEntityOverrideForEntDS() {
		bEntDSOverrideForEntity = true;
	}

	private boolean isEntityRelEnabledForEnterpriseDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bEntDSRequiredForEntity;
		return false;
	}

	private void isBuyerDSGRequired(YFSContext oEnv) {

		// CUSTOMER columns count for both enterprise and buyer security.
		if (isDSUsageTypeContactValidatedForEntity() || isDSUsageTypeCustomerValidatedForEntity()
				|| isDSUsageTypeBuyerValidatedForEntity()) {
			bBuyerDSRequiredForEntity = true;
			setEntityOverrideForBuyerDS();
		}

		if (!bBuyerDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bBuyerDSRequiredForEntity = isEntityRelEnabledForBuyerDS(oEnv);
		}

	}

	private void setEntityOverrideForBuyerDS() {
		bBuyerDSOverrideForEntity = true;
	}

	private boolean isEntityRelEnabledForBuyerDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bBuyerDSRequiredForEntity;
		return false;
	}

	private void isSellerDSGRequired(YFSContext oEnv) {
		if (isDSUsageTypeSellerValidatedForEntity()) {
			bSellerDSRequiredForEntity = true;
			setEntityOverrideForSellerDS();
		}

		if (!bSellerDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bSellerDSRequiredForEntity = isEntityRelEnabledForSellerDS(oEnv);
		}
	}

	private void setEntityOverrideForSellerDS() {
		bSellerDSOverrideForEntity = true;
	}

	private boolean isEntityRelEnabledForSellerDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bSellerDSRequiredForEntity;
		return false;
	}

	private void isNodeDSGRequired(YFSContext oEnv) {
		// ORG columns also enable node security, mirroring NODE enabling enterprise security.
		if (isDSUsageTypeNodeValidatedForEntity() || isDSUsageTypeOrgValidatedForEntity()) {
			bNodeDSRequiredForEntity = true;
			setEntityOverrideForNodeDS();
		}

		if (!bNodeDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bNodeDSRequiredForEntity = isEntityRelEnabledForNodeDS(oEnv);
		}
	}

	private void setEntityOverrideForNodeDS() {
		bNodeDSOverrideForEntity = true;
	}

	private boolean isEntityRelEnabledForNodeDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bNodeDSRequiredForEntity;
		return false;
	}

	private void isOverrideDSGRequired(YFSContext oEnv) {
		// Override security has no relation fallback. Only the entity's own ACCESS_OVERRIDE
		// columns enable it.
		if (isDSUsageTypeOverrideValidatedForEntity()) {
			bOverrideDSRequiredForEntity = true;
			setEntityOverrideForOverrideDS();
		}

	}

	private void setEntityOverrideForOverrideDS() {
		bOverrideDSOverrideForEntity = true;
	}
	
	private void isPricingDSGRequired(YFSContext oEnv) {
		// Any of the four pricing column kinds enables pricing security.
		if (isDSUsageTypePricingOrgValidatedForEntity() || isDSUsageTypePricingSellerValidatedForEntity() ||
			isDSUsageTypePricingEnterpriseValidatedForEntity() || isDSUsageTypePricingBuyerValidatedForEntity()) {
			bPricingDSRequiredForEntity = true;
			setEntityOverrideForPricingDS();
		}

		if (!bPricingDSRequiredForEntity && _DataSecurityEntityRelationShips.size() > 0) {
			bPricingDSRequiredForEntity = isEntityRelEnabledForPricingDS(oEnv);
		}
	}

	private void setEntityOverrideForPricingDS() {
		bPricingDSOverrideForEntity = true;
	}
	
	private void isRestrictedDSGRequired(YFSContext oEnv) {
		// Restricted security likewise comes only from the entity's own columns.
		if (isDSUsageTypeRestrictedValidatedForEntity()) {
			bRestrictedDSRequiredForEntity = true;
			setEntityOverrideForRestrictedDS();
		}
	}

	private void setEntityOverrideForRestrictedDS() {
		bRestrictedDSOverrideForEntity = true;
	}
	
	private boolean isEntityRelEnabledForPricingDS(YFSContext oEnv) {
		YSCDataAccessPolicyEntityUtil oRelAccessPolicy = getRelAccessPolicy(oEnv);
		if (oRelAccessPolicy != null)
			return oRelAccessPolicy.bPricingDSRequiredForEntity;
		return false;
	}

	// Builds a new policy for the foreign entity of the first data security
	// relation, if any
	private YSCDataAccessPolicyEntityUtil getRelAccessPolicy(YFSContext oEnv) {
		Iterator<RelationShip> iter = _DataSecurityEntityRelationShips.iterator();

		if (iter.hasNext()) {
			RelationShip _rs = (RelationShip) iter.next();
			Entity ParentEntity = getEntityByName(_rs.getForeignEntity());
			// The related policy is built directly and is not taken from or added to the cache.
			// Its constructor repeats this inspection for the parent entity's own first relation.
			// Its policy rules are never set; only its flags are read.
			YSCDataAccessPolicyEntityUtil oRelAccessPolicy = new YSCDataAccessPolicyEntityUtil(oEnv, ParentEntity);
			return oRelAccessPolicy;
		}

		// With no relations the caller treats the category as not enabled.
		return null;

	}

	/**
	 * True when any category other than restricted is enabled, through own columns or through the
	 * first relation.
	 */
	public boolean isEntityEnabledForDataSecurity() {
		return bDSRequiredForEntity;
	}

	public boolean isEntityEnabledForEnterpriseDataSecurity() {
		return bEntDSRequiredForEntity;
	}

	public boolean isEntityEnabledForBuyerDataSecurity() {
		return bBuyerDSRequiredForEntity;
	}

	public boolean isEntityEnabledForSellerDataSecurity() {
		return bSellerDSRequiredForEntity;
	}

	public boolean isEntityEnabledForCatalogDataSecurity() {
		return bCatalogDSRequiredForEntity;
	}

	public boolean isEntityEnabledForNodeDataSecurity() {
		return bNodeDSRequiredForEntity;
	}

	public boolean isEntityEnabledForOverrideDataSecurity() {
		return bOverrideDSRequiredForEntity;
	}
	
	public boolean isEntityEnabledForRestrictedDataSecurity() {
		return bRestrictedDSRequiredForEntity;
	}
	
	public boolean isEntityEnabledForPricingDataSecurity() {
		return bPricingDSRequiredForEntity;
	}

	/**
	 * The *Overriden flags are true only when the entity's own columns carry the usage type, never
	 * when the category is inherited through a relation.
	 */
	public boolean isEnterpriseDataSecurityOverriden() {
		return bEntDSOverrideForEntity;
	}

	public boolean isBuyerDataSecurityOverriden() {
		return bBuyerDSOverrideForEntity;
	}

	public boolean iSellerDataSecurityOverriden() {
		return bSellerDSOverrideForEntity;
	}

	public boolean isNodeDataSecurityOverriden() {
		return bNodeDSOverrideForEntity;
	}

	public boolean isOverrideDataSecurityOverriden() {
		return bOverrideDSOverrideForEntity;
	}

	public boolean isRestrictedDataSecurityOverriden() {
		return bRestrictedDSOverrideForEntity;
	}
	
	public boolean isPricingDataSecurityOverriden() {
		return bPricingDSOverrideForEntity;
	}
	
	public boolean isCatalogDataSecurityOverriden() {
		return bCatalogDSOverrideForEntity;
	}

	/**
	 * getInstance resets this to false on every lookup. Each lookup returns its own copy, so a
	 * value set here is not visible to other holders.
	 */
	public void setIsConcurrentReadUpdate(boolean bConcurrent) {
		bConcurrentReadUpdate = bConcurrent;
	}

	public boolean getIsConcurrentReadUpdate() {
		return bConcurrentReadUpdate;
	}

}
