package com.pelmevel.shared.dbclasses;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc;
import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.shared.dbi.YFS_Cntr_Category_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Item_Exclusion;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Locale;
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Language_Description;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Activity;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dblayer.YFCEntityLocaleUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YFS_ItemBase extends YFCEntity implements java.lang.Cloneable, com.pelmevel.shared.dbbean.IYFS_Item , IObjectSize {

    /**
     * Table name used for this entity. getTableName returns the same value.
     */
    public static String getTableCode() { return "YFS_ITEM"; }
	public String getTableName(){ return getTableCode();}

  /**
   * Only true when the inherited switch is on and the per-table property is not set to false; the
   * property defaults to true, so the inherited switch alone decides unless the property turns it
   * off.
   */
  private static final boolean bUnsetDBHKFieldsForTable = bUnsetDBHKFields && Manager.getBooleanProperty("yfs", "yfs.unset.dbhk.fields.YFS_ITEM", true);
  boolean updateInProgress = false;
  boolean updateHangoffInProgress = false;

public static final String ITEM_XMLNAME = "Item";

  /**
   * Names of the hooks run before and after each operation on this entity.
   */
  public static final String EP_BEFORE_DELETE = "dbclasses.YFS_Item.BEFORE_DELETE";
  public static final String EP_AFTER_DELETE = "dbclasses.YFS_Item.AFTER_DELETE";
  public static final String EP_BEFORE_DELETE_RECURSIVE = "dbclasses.YFS_Item.BEFORE_DELETE_RECURSIVE";
  public static final String EP_AFTER_DELETE_RECURSIVE = "dbclasses.YFS_Item.AFTER_DELETE_RECURSIVE";
  public static final String EP_BEFORE_GET_XML = "dbclasses.YFS_Item.BEFORE_GET_XML";
  public static final String EP_AFTER_GET_XML = "dbclasses.YFS_Item.AFTER_GET_XML";
  public static final String EP_BEFORE_INSERT = "dbclasses.YFS_Item.BEFORE_INSERT";
  public static final String EP_AFTER_INSERT = "dbclasses.YFS_Item.AFTER_INSERT";
  public static final String EP_BEFORE_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item.BEFORE_INSERT_NO_KEY_GEN";
  public static final String EP_AFTER_INSERT_NO_KEY_GEN = "dbclasses.YFS_Item.AFTER_INSERT_NO_KEY_GEN";
  public static final String EP_BEFORE_PURGE = "dbclasses.YFS_Item.BEFORE_PURGE";
  public static final String EP_AFTER_PURGE = "dbclasses.YFS_Item.AFTER_PURGE";
  public static final String EP_BEFORE_READ_XML = "dbclasses.YFS_Item.BEFORE_READ_XML";
  public static final String EP_AFTER_READ_XML = "dbclasses.YFS_Item.AFTER_READ_XML";
  public static final String EP_BEFORE_SET_ATTRIBUTES = "dbclasses.YFS_Item.BEFORE_SET_ATTRIBUTES";
  public static final String EP_AFTER_SET_ATTRIBUTES = "dbclasses.YFS_Item.AFTER_SET_ATTRIBUTES";
  public static final String EP_BEFORE_GET_ATTRIBUTES = "dbclasses.YFS_Item.BEFORE_GET_ATTRIBUTES";
  public static final String EP_AFTER_GET_ATTRIBUTES = "dbclasses.YFS_Item.AFTER_GET_ATTRIBUTES";
  public static final String EP_BEFORE_UPDATE = "dbclasses.YFS_Item.BEFORE_UPDATE";
  public static final String EP_AFTER_UPDATE = "dbclasses.YFS_Item.AFTER_UPDATE";
  public static final String EP_BEFORE_UPDATE_RECURSIVE = "dbclasses.YFS_Item.BEFORE_UPDATE_RECURSIVE";
  public static final String EP_AFTER_UPDATE_RECURSIVE = "dbclasses.YFS_Item.AFTER_UPDATE_RECURSIVE";
  public static final String EP_BEFORE_VALIDATE_DELETE = "dbclasses.YFS_Item.BEFORE_VALIDATE_DELETE";
  public static final String EP_AFTER_VALIDATE_DELETE = "dbclasses.YFS_Item.AFTER_VALIDATE_DELETE";
  public static final String EP_BEFORE_SET_BEAN = "dbclasses.YFS_Item.BEFORE_SET_BEAN";
  public static final String EP_AFTER_SET_BEAN = "dbclasses.YFS_Item.AFTER_SET_BEAN";
  public static final String EP_BEFORE_GET_BEAN = "dbclasses.YFS_Item.BEFORE_GET_BEAN";
  public static final String EP_AFTER_GET_BEAN = "dbclasses.YFS_Item.AFTER_GET_BEAN";

  /**
   * XML attribute names for the item's columns, one constant per column. These are the keys used
   * in the property change events.
   */
  public static final String ITEM_KEY = "ItemKey";

  public static final String ITEM_ID = "ItemID";

  public static final String SHORT_DESCRIPTION = "ShortDescription";

  public static final String DESCRIPTION = "Description";

  public static final String EXTENDED_DESCRIPTION = "ExtendedDescription";

  public static final String EXTENDED_DISPLAY_DESCRIPTION = "ExtendedDisplayDescription";

  public static final String PRODUCT_LINE = "ProductLine";

  public static final String KIT_CODE = "KitCode";

  public static final String LEAD_TIME = "LeadTime";


  public static final String PROCESSING_TIME = "ProcessingTime";


  public static final String UNIT_COST = "UnitCost";


  public static final String COST_CURRENCY = "CostCurrency";


  public static final String MANUFACTURER_NAME = "ManufacturerName";


  public static final String MANUFACTURER_ITEM = "ManufacturerItem";


  public static final String MANUFACTURER_ITEM_DESC = "ManufacturerItemDesc";


  public static final String COUNTRY_OF_ORIGIN = "CountryOfOrigin";


  public static final String HARMONIZED_CODE = "HarmonizedCode";


  public static final String NMFC_CODE = "NMFCCode";


  public static final String NMFC_CLASS = "NMFCClass";


  public static final String TAXABLE_FLAG = "TaxableFlag";


  public static final String VELOCITY_CODE = "VelocityCode";


  public static final String TAX_PRODUCT_CODE = "TaxProductCode";


  public static final String DEFAULT_PRODUCT_CLASS = "DefaultProductClass";


  public static final String IS_RETURNABLE = "IsReturnable";


  public static final String CREDIT_WO_RECEIPT = "CreditWOReceipt";


  public static final String RETURN_WINDOW = "ReturnWindow";


  public static final String ECCN_NO = "ECCNNo";


  public static final String SCHEDULE_B_CODE = "Schedule_B_Code";


  public static final String TAG_CONTROL_FLAG = "TagControlFlag";


  public static final String TAG_REQ_AT_RECEIPT = "TagReqAtReceipt";


  public static final String TAG_REQ_AT_SHIPMENT = "TagReqAtShipment";


  public static final String TIME_SENSITIVE = "TimeSensitive";


  public static final String ATP_RULE = "ATPRule";


  public static final String INVENTORY_MONITOR_RULE = "InventoryMonitorRule";


  public static final String NODE_LEVEL_INV_MONITOR_RULE = "NodeLevelInventoryMonitorRule";


  public static final String DEFAULT_EXPIRATION_DAYS = "DefaultExpirationDays";


  public static final String ORGANIZATION_CODE = "OrganizationCode";


  public static final String ITEM_TYPE = "ItemType";


  public static final String UOM = "UnitOfMeasure";


  public static final String STATUS = "Status";


  public static final String MASTER_CATALOG_ID = "MasterCatalogID";


  public static final String UNIT_WEIGHT = "UnitWeight";


  public static final String UNIT_WEIGHT_UOM = "UnitWeightUOM";


  public static final String UNIT_HEIGHT = "UnitHeight";


  public static final String UNIT_HEIGHT_UOM = "UnitHeightUOM";


  public static final String UNIT_LENGTH = "UnitLength";


  public static final String UNIT_LENGTH_UOM = "UnitLengthUOM";


  public static final String UNIT_WIDTH = "UnitWidth";


  public static final String UNIT_WIDTH_UOM = "UnitWidthUOM";


  public static final String NAICS_CODE = "NAICSCode";


  public static final String UNSPSC = "UNSPSC";


  public static final String HAZMAT_CLASS = "HazmatClass";


  public static final String COMMODITY_CODE = "CommodityCode";


  public static final String MIN_ORDER_QUANTITY = "MinOrderQuantity";


  public static final String MAX_ORDER_QUANTITY = "MaxOrderQuantity";


  public static final String PRIMARY_ENTERPRISE_CODE = "PrimaryEnterpriseCode";


  public static final String ADVANCE_NOTIFICATION_TIME = "AdvanceNotificationTime";


  public static final String MAX_NOTIFICATION_TIME = "MaximumNotificationTime";


  public static final String MIN_NOTIFICATION_TIME = "MinNotificationTime";


  public static final String IS_STANDALONE_SERVICE = "IsStandaloneService";


  public static final String IS_FIFO_TRACKED = "IsFifoTracked";


  public static final String IS_SUB_ON_ORDER_ALLOWED = "IsSubOnOrderAllowed";


  public static final String IS_SERIAL_TRACKED = "IsSerialTracked";


  public static final String SERIALIZED_FLAG = "SerializedFlag";


  public static final String NUM_SECONDARY_SERIALS = "NumSecondarySerials";


  public static final String RETURN_SHIPPING_LABEL_LEVEL = "ReturnShippingLabelLevel";


  public static final String GLOBAL_ITEM_ID = "GlobalItemID";


  public static final String ITEM_GROUP_CODE = "ItemGroupCode";


  public static final String REQUIRES_PROD_ASSOCIATION = "RequiresProdAssociation";


  public static final String IS_RETURN_SERVICE = "IsReturnService";


  public static final String PRICING_UOM_STRATEGY = "PricingUOMStrategy";


  public static final String PRICING_UOM = "PricingUOM";


  public static final String CAPACITY_UOM = "CapacityUOM";


  public static final String SERVICE_TYPE_ID = "ServiceTypeID";


  public static final String PRICING_QUANTITY_STRATEGY = "PricingQuantityStrategy";


  public static final String ORDERING_QUANTITY_STRATEGY = "OrderingQuantityStrategy";


  public static final String FIXED_PRICING_QTY_PER_LINE = "FixedPricingQtyPerLine";


  public static final String PRICING_QUANTITY_CONV_FACTOR = "PricingQuantityConvFactor";


  public static final String CAPACITY_QUANTITY_STRATEGY = "CapacityQuantityStrategy";


  public static final String FIXED_CAPACITY_QTY_PER_LINE = "FixedCapacityQtyPerLine";


  public static final String CAPACITY_PER_ORDERED_QTY = "CapacityPerOrderedQty";


  public static final String MINIMUM_CAPACITY_QUANTITY = "MinimumCapacityQuantity";


  public static final String IS_SHIPPING_ALLOWED = "IsShippingAllowed";


  public static final String IS_DELIVERY_ALLOWED = "IsDeliveryAllowed";


  public static final String IS_PICKUP_ALLOWED = "IsPickupAllowed";


  public static final String STORAGE_TYPE = "StorageType";


  public static final String PICKING_TYPE = "PickingType";


  public static final String OPERATIONAL_CONFIGURATION_COMPLETE = "OperationalConfigurationComplete";


  public static final String IS_PARCEL_SHIPPING_ALLOWED = "IsParcelShippingAllowed";


  public static final String INVOICE_BASED_ON_ACTUALS = "InvoiceBasedOnActuals";


  public static final String IS_SHIPPING_CNTR = "IsShippingCntr";


  public static final String CONTAINER_TYPE = "ContainerType";


  public static final String CONTAINER_SIZE = "ContainerSize";


  public static final String CAPACITY_VOLUME = "CapacityVolume";


  public static final String CAPACITY_VOLUME_UOM = "CapacityVolumeUom";


  public static final String VOLUME_ALLOWANCE = "VolumeAllowance";


  public static final String MAX_CNTR_WEIGHT = "MaxCntrWeight";


  public static final String MAX_CNTR_WEIGHT_UOM = "MaxCntrWeightUom";


  public static final String EMPTYCNTRWEIGHT = "EmptyCntrWeight";


  public static final String RUN_QUANTITY = "RunQuantity";


  public static final String INVOLVES_SEGMENT_CHANGE = "InvolvesSegmentChange";


  public static final String COMPUTED_UNIT_COST = "ComputedUnitCost";


  public static final String PRIMARY_SUPPLIER = "PrimarySupplier";


  public static final String POSTING_CLASSIFICATION = "PostingClassification";


  public static final String ASSUME_INFINITE_INVENTORY = "AssumeInfiniteInventory";


  public static final String ONHAND_SAFETY_FACTOR_QTY = "OnhandSafetyFactorQuantity";


  public static final String ONHAND_SAFETY_FACTOR_PCT = "OnhandSafetyFactorPercentage";


  public static final String FUTURE_SAFETY_FACTOR_PCT = "FutureSafetyFactorPercentage";


  public static final String IS_AIR_SHIPPING_ALLOWED = "IsAirShippingAllowed";


  public static final String IS_HAZMAT = "IsHazmat";


  public static final String IS_FREEZER_REQUIRED = "IsFreezerRequired";


  public static final String IS_FORWARDING_ALLOWED = "IsForwardingAllowed";


  public static final String IS_PROCUREMENT_ALLOWED = "IsProcurementAllowed";


  public static final String IS_SOLD_SEPARATELY = "IsSoldSeparately";


  public static final String EFFECTIVE_START_DATE = "EffectiveStartDate";


  public static final String EFFECTIVE_END_DATE = "EffectiveEndDate";


  public static final String CAN_USE_AS_SERVICE_TOOL = "CanUseAsServiceTool";


  public static final String DEPARTMENT = "Department";


  public static final String ITEM_CLASS = "Class";


  public static final String ITEM_SUB_CLASS = "SubClass";


  public static final String INHERIT_ATTRS_FROM_CLASSIFICATION = "InheritAttributesFromClassification";


  public static final String SIZE_CODE = "SizeCode";


  public static final String COLOR_CODE = "ColorCode";


  public static final String MODEL = "Model";


  public static final String MODEL_ITEM_UOM = "ModelItemUnitOfMeasure";


  public static final String UPC_COMPANY_PREFIX_LENGTH = "UPCCompanyPrefixLength";


  public static final String SHP_CONSOL_WINDOW = "ShipmentConsolidationWindow";


  public static final String IS_IBA_ALLOWED = "IsItemBasedAllocationAllowed";


  public static final String USE_UNPLANNED_INV = "UseUnplannedInventory";


  public static final String BUNDLE_FULFILLMENT_MODE = "BundleFulfillmentMode";


  public static final String IS_MODEL_ITEM = "IsModelItem";


  public static final String ALLOW_GIFT_WRAP = "AllowGiftWrap";


  public static final String IS_CONFIGURABLE = "IsConfigurable";


  public static final String IS_PRE_CONFIGURED = "IsPreConfigured";


  public static final String CONFIGURED_MODEL_KEY = "ConfiguredModelKey";


  public static final String SYNCTS = "SyncTS";


  public static final String MAX_MODIFYTS = "MaxModifyTS";


  public static final String REMOTE_MODIFYTS = "RemoteModifyTS";


  public static final String IMAGE_LOCATION = "ImageLocation";


  public static final String IMAGE_ID = "ImageID";


  public static final String IMAGE_LABEL = "ImageLabel";


  public static final String IS_ELIGIBLE_FOR_SHIPPING_DISCOUNT = "IsEligibleForShippingDiscount";


  public static final String SUB_CAT_ORG_CODE = "SubCatalogOrganizationCode";


  public static final String BUNDLE_PRICING_STRATEGY = "BundlePricingStrategy";


  public static final String KEYWORDS = "Keywords";


  public static final String CONFIGURATION_KEY = "ConfigurationKey";


  public static final String CONFIG_MODEL_NAME = "ConfigurationModelName";


  public static final String REQUIRES_DG_OVERRIDE = "RequiresDGOverride";
  public static final String AGE_VERIFICATION_CODE = "AgeVerificationCode";


  public static final String LOCKID = "Lockid";


  public static final String CREATETS = "Createts";


  public static final String MODIFYTS = "Modifyts";


  public static final String CREATEUSERID = "Createuserid";


  public static final String MODIFYUSERID = "Modifyuserid";


  public static final String CREATEPROGID = "Createprogid";


  public static final String MODIFYPROGID = "Modifyprogid";

  public String getEntityMetaName() { return "Item"; }
  public String getEntityClassName() { return "YFS_Item"; }

  /**
   * Database home used for the item table.
   */
  public YFCEntityDBHome getDBHomeInstance(){
     return YFS_ItemDBHome.getInstance();
     }
	
	
  /**
   * Separate home used for the localized values of the item's columns.
   */
  public YFCEntityDBHome getLocaleDBHomeInstance(){
     return YFS_Item_LocaleDBHome.getInstance();
  }

  /* The loaded flags of the entity, holding one bit per attribute
   */
  BitSet loadedFlags = new BitSet(157);
  /*returns the BitSet*/
  public BitSet getLoadedFlags(){
  	 return loadedFlags;
  }

  /* The flags of the entity, holding one bit per attribute.
   * These track the modified attributes.
   */
  BitSet flags = new BitSet(157);

  /*This method sets all the flags to the value specified */
  public void setFlags(boolean value){
  	// Bit index i stands for one attribute, such as 0 for ItemKey and 1 for ItemID. The bound of
  	// 157 must match the size the flag sets were created with, or the attributes past it are never
  	// set or cleared here.
  	for(int i=0; i<157; i++){
	  	if(value){
	    	flags.set(i);
		}
		else{
			flags.clear(i);
		}
	}
  }

  /*This method sets all the loadedFlags to the value specified */
  public void setLoadedFlags(boolean value){
  	// Same bit layout as flags. Setting every bit marks all attributes as loaded, so no getter or
  	// setter will call loadRest afterwards.
  	for(int i=0; i<157; i++){
		if(value){
				loadedFlags.set(i);
		}
		else{
			loadedFlags.clear(i);
		}
	}
  }

  /*
   * Returns true if any of the flags got modified
   */
  public boolean hasChanged(){
      // Only bits 0 to 156 are checked, so an entity with no modified attribute reports false.
      for(int i=0; i<157; i++){
      	if(flags.get(i)){
    	    return true;
    	}
      }
      return false;
  }

public static com.pelmevel.shared.dbi.YFS_Item newInstance() {
	// A null context is passed through as is. The instance then has no database context until one
	// is set.
	return YFS_ItemBase.newInstance((YFCDBContext)null);
}

  public static com.pelmevel.shared.dbi.YFS_Item newInstance(YFCDBContext ctx) {
    com.pelmevel.shared.dbi.YFS_Item retVal = null;
    try {

      // The concrete class is loaded by name at run time, so it must be on the classpath, have a
      // public no-argument constructor and implement YFS_Item. Any failure, including a failed
      // cast, is rethrown as a YFCException.
      retVal = (com.pelmevel.shared.dbi.YFS_Item)Class.forName("com.pelmevel.ycm.customdb.YFS_ItemImpl").newInstance();
    } catch (Exception ex) {
       throw new YFCException(ex);
    }
    // Marking the instance new makes the getters and setters skip loadRest, since there is no
    // stored row to load from.
    retVal.setNewRecord(true);
    retVal.setDBContext(ctx);
    return retVal;
  }
  	/**
  	 * Static, so the map is shared by every instance. Each value is either a String group name or
  	 * the NULL_XML_GROUP marker, which stands for the default Item group.
  	 */
  	private static Map attributeGroupMap = new HashMap();
  	private static Map auditAttributeGroupMap = new HashMap();
  	private static Object NULL_XML_GROUP = new Object();
	public static Map getAttributeGroupMap(){
		return attributeGroupMap;
	}
	public static Map getExtendAttributeGroupMap(){
		// This entity has no extended attribute map, so callers receive null.
		return null;
	}

	public static Set getXMLAttributeNames(){
		// The key set is a live view of the map, so later changes to the map show through it.
		return attributeGroupMap.keySet();
	}
	
	public static Set getXMLExtendedAttributeNames(){
		return null;
	}
	
	public static Set getAuditXMLAttributeNames(){
		return auditAttributeGroupMap.keySet();
	}

	/**
	 * Attributes mapped to the marker report the Item group. A name that is not in the map returns
	 * null.
	 */
	public String getXMLGroup(String xmlName){
		if(NULL_XML_GROUP.equals(attributeGroupMap.get(xmlName))){
		     return ITEM_XMLNAME;
		}else{
			return (String)attributeGroupMap.get(xmlName);
		}
	}
	/**
	 * A null group returns every attribute, and "Extn" returns the extended names, which are null
	 * for this entity.
	 */
	public static Set getXMLAttributeNames(String xmlGroupName){
		if(xmlGroupName == null){
			return getXMLAttributeNames();
		}
		if(YFCCommon.equals("Extn", xmlGroupName)){
			return getXMLExtendedAttributeNames();
		}
		Set oSet = new HashSet();
		for(Iterator i= attributeGroupMap.keySet().iterator(); i.hasNext();){
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			// Only String values are compared, so entries mapped to the marker never match a named
			// group.
			if(o instanceof String){
					if(YFCCommon.equals(xmlGroupName, (String)o)){
						oSet.add(key);
					}
			}
		}
		// Returns null rather than an empty set when nothing matches, so callers must check for
		// null.
		return (oSet.size() == 0)?null:oSet;
	}
	public static Set getVisibleXMLAttributeNames(){
		Set oSet = new HashSet();
		for(Iterator i= attributeGroupMap.keySet().iterator(); i.hasNext();){
			String key = (String)i.next();
			Object o = attributeGroupMap.get(key);
			if(o instanceof String){
				// Attributes tagged "NOT_SHOWN" are left out, while entries mapped to the marker
				// count as visible.
				if(!YFCCommon.equals("NOT_SHOWN", (String)o)){
					oSet.add(key);
				}
			}else{
				oSet.add(key);
			}
		}
		// Returns null, not an empty set, when no attribute is visible.
		return (oSet.size() == 0)?null:oSet;
	}
	public static Set getVisibleXMLExtendedAttributeNames(){
		return null;
	}
		

	protected String item_Key = null;

	public String getItem_Key() {
		// The value is loaded lazily. An existing record whose bit 0 is not yet loaded pulls in
		// the rest of its columns before the field is returned.
		if (!isNewRecord() && !loadedFlags.get(0))
			loadRest();
		return item_Key;
	}
	
	public void setItem_Key(String aValue) {
		// Loading first makes the comparison and the old value in the change event use the stored
		// value rather than the unloaded null.
		if (!isNewRecord() && !loadedFlags.get(0))
			loadRest();
		// Setting an equal value, null included, marks nothing as modified and fires no event.
		if (!equals(item_Key, aValue)) {
			String oldValue = item_Key;
			item_Key = aValue;
			flags.set(0);
			// The attribute is marked loaded so that a later getter does not call loadRest and
			// overwrite the new value with the stored one.
			loadedFlags.set(0);
			propertySupport.firePropertyChange(ITEM_KEY, oldValue, item_Key);
		}
	}
	
	/**
	 * The primary key is the same field as ItemKey and uses the same lazy-load bit.
	 */
	public String getPrimaryKey() {
		if (!isNewRecord() && !loadedFlags.get(0))
			loadRest();
		return item_Key;
	}
	
	
	 /**
	  * Returns null because the key is the single ItemKey column, not a compound one.
	  */
	 public Object[] getCompoundPrimaryKey() {
			return null;
	}
	
	public String[] getCompoundPrimaryKeyType() {
			return null;
	}
	
	protected String item_Id = null;

	public String getItem_Id() {
		if (!isNewRecord() && !loadedFlags.get(1))
			loadRest();
		return item_Id;
	}
	
	public void setItem_Id(String aValue) {
		// Same pattern as ItemKey, on bit 1: the value is loaded before comparing so that the
		// modified flag and the event reflect a real change.
		if (!isNewRecord() && !loadedFlags.get(1))
			loadRest();
		if (!equals(item_Id, aValue)) {
			String oldValue = item_Id;
			item_Id = aValue;
			flags.set(1);
			loadedFlags.set(1);
			propertySupport.firePropertyChange(ITEM_ID, oldValue, item_Id);
		}
	}

	  private Map localizedFieldsMap = new HashMap();
    /* -----  getters/setters for Short_Description ----- */
    @Override
    public String getShort_Description() {
        // Returns Short_Description in the context's display locale when a locale record supplies
        // one. Otherwise it returns the stored column through getNonLocalizedShort_Description.
        String localizedString = null;
 
        // With no display locale on the context, the locale table is never consulted and the cache
        // stays untouched.
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            // This cache is shared by all four localized getters. Once any one of them has looked
            // up a locale, the others reuse that record without another query.
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getShort_Description();
            } else {
                // The locale row is found by this item's primary key, matched against the ITEM_KEY
                // column, for the context's display locale.
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getShort_Description();
                // The result is cached even when no locale record is found. The next call for this
                // locale then takes the containsKey branch and skips the query. That cached entry
                // gives no localized string, so the base column is returned.
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        // Only null falls back to the base column. An empty localized string is returned as it is.
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedShort_Description();
    }
    
    /**
     * The API ShortDescription
     */
    protected  String short_Description = null;
    /**
     * Base-table value with no locale substitution. On a stored record it calls loadRest if bit 2
     * is not yet loaded.
     */
    public String getNonLocalizedShort_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(2) == false) )
        {
            loadRest();
        }

        return short_Description;	
    }
    @Override
    public void setShort_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(2) == false) )
        {
            // Loading before the compare makes both the comparison and the old value in the event
            // reflect the stored column. Without it, they would use whatever the field held before
            // the read, and an unchanged value could be flagged as modified.
            loadRest();
        }

        // Setting the current value again changes nothing: no modified bit is set and no event
        // fires.
        if( !equals(short_Description, aValue) )
        {
            String oldValue = short_Description;
            short_Description = aValue;

            // set modification flags
            flags.set(2);  // update related flags
            // Marking the column loaded means a later get or set on it does not call loadRest
            // again.
            loadedFlags.set(2);  // changed column is now loaded
            // The event fires only after the field and both bits are updated, so a listener that
            // reads the entity sees the new state. Listeners match on the string
            // "ShortDescription", not on the field name.
            propertySupport.firePropertyChange("ShortDescription", oldValue, short_Description);
        }
    }
    /* ----- getters/setters for Description ----- */
    @Override
    public String getDescription() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedDescription when no localized value is found.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getDescription();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getDescription();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedDescription();
    }
    
    /**
     * The API Description
     */
    protected  String description = null;
    /**
     * Base-table value for Description. It calls loadRest when bit 3 is clear on a stored record.
     */
    public String getNonLocalizedDescription()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(3) == false) )
        {
            loadRest();
        }

        return description;	
    }
    @Override
    public void setDescription(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(3) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored Description.
            loadRest();
        }

        if( !equals(description, aValue) )
        {
            String oldValue = description;
            description = aValue;

            // set modification flags
            flags.set(3);  // update related flags
            loadedFlags.set(3);  // changed column is now loaded
            propertySupport.firePropertyChange("Description", oldValue, description);
        }
    }
    /* ----- getters/setters for Extended_Description ----- */
    @Override
    public String getExtended_Description() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedExtended_Description.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getExtended_Description();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getExtended_Description();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedExtended_Description();
    }
    
    /**
     * The API ExtendedDescription
     */
    protected  String extended_Description = null;
    /**
     * Base-table value for Extended_Description. It calls loadRest when bit 4 is clear on a stored
     * record.
     */
    public String getNonLocalizedExtended_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(4) == false) )
        {
            loadRest();
        }

        return extended_Description;	
    }
    @Override
    public void setExtended_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(4) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored
            // Extended_Description.
            loadRest();
        }

        if( !equals(extended_Description, aValue) )
        {
            String oldValue = extended_Description;
            extended_Description = aValue;

            // set modification flags
            flags.set(4);  // update related flags
            loadedFlags.set(4);  // changed column is now loaded
            propertySupport.firePropertyChange("ExtendedDescription", oldValue, extended_Description);
        }
    }
    /* ----- getters/setters for Extended_Display_Description ----- */
    @Override
    public String getExtended_Display_Description() {
        // Same lookup as getShort_Description, sharing its locale cache. It falls back to
        // getNonLocalizedExtended_Display_Description.
        String localizedString = null;
 
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {            
            if(localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getExtended_Display_Description();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) 
                    YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), 
                            getLocaleDBHomeInstance(), "ITEM_KEY", getPrimaryKey(), 
                            getDBContext().getDisplayLocalizedFieldInLocale());
                if (!YFCCommon.isVoid(oEntity)) 
                    localizedString = oEntity.getExtended_Display_Description();
                localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }
        if (localizedString != null) 
            return localizedString;
        else 
            return getNonLocalizedExtended_Display_Description();
    }
    
    /**
     * The API ExtendedDisplayDescription
     */
    protected  String extended_Display_Description = null;
    /**
     * Base-table value for Extended_Display_Description. It calls loadRest when bit 5 is clear on
     * a stored record.
     */
    public String getNonLocalizedExtended_Display_Description()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(5) == false) )
        {
            loadRest();
        }

        return extended_Display_Description;	
    }
    @Override
    public void setExtended_Display_Description(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(5) == false) )
        {
            loadRest();
        }

        // Compared with equalsForNullable, as in setIs_Returnable, while the other columns here
        // use equals. Whether a change is flagged and an event fires depends on that method's
        // notion of equality.
        if( !equalsForNullable(extended_Display_Description, aValue) )
        {
            String oldValue = extended_Display_Description;
            extended_Display_Description = aValue;

            // set modification flags
            flags.set(5);  // update related flags
            loadedFlags.set(5);  // changed column is now loaded
            propertySupport.firePropertyChange("ExtendedDisplayDescription", oldValue, extended_Display_Description);
        }
    }
    /* ----- getters/setters for Product_Line ----- */
    /**
     * The API ProductLine
     */
    protected  String product_Line = null;
    @Override
    public String getProduct_Line()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(6) == false) )
        {
            loadRest();
        }

        return product_Line;	
    }
    @Override
    public void setProduct_Line(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(6) == false) )
        {
            loadRest();
        }

        if( !equals(product_Line, aValue) )
        {
            String oldValue = product_Line;
            product_Line = aValue;

            // set modification flags
            flags.set(6);  // update related flags
            loadedFlags.set(6);  // changed column is now loaded
            propertySupport.firePropertyChange("ProductLine", oldValue, product_Line);
        }
    }
    /**
     * The API KitCode
     */
    protected  String kit_Code = null;
    @Override
    public String getKit_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(7) == false) )
        {
            loadRest();
        }

        return kit_Code;	
    }
    @Override
    public void setKit_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(7) == false) )
        {
            loadRest();
        }

        if( !equals(kit_Code, aValue) )
        {
            String oldValue = kit_Code;
            kit_Code = aValue;

            // set modification flags
            flags.set(7);  // update related flags
            loadedFlags.set(7);  // changed column is now loaded
            propertySupport.firePropertyChange("KitCode", oldValue, kit_Code);
        }
    }
    /* ----- getters/setters for Lead_Time ----- */
    /**
     * The API LeadTime
     */
    protected  Long lead_Time = null;
    /**
     * lead_Time is a Long that starts null, so unlike processing_Time it can report that no value
     * was set.
     */
    @Override
    public Long getLead_Time()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(8) == false) )
        {
            loadRest();
        }

        return lead_Time;	
    }
    @Override
    public void setLead_Time(Long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(8) == false) )
        {
            loadRest();
        }

        if( !equals(lead_Time, aValue) )
        {
            Long oldValue = lead_Time;
            lead_Time = aValue;

            // set modification flags
            flags.set(8);  // update related flags
            loadedFlags.set(8);  // changed column is now loaded
            propertySupport.firePropertyChange("LeadTime", oldValue, lead_Time);
        }
    }
    // primitive-wrapper setter
    public void setLead_Time(long aValue)
    {
        // Delegates so a primitive argument goes through the same load, compare, flag and event
        // steps. A value set this way is never null.
        setLead_Time(new Long(aValue));
    }
    /* ----- getters/setters for Processing_Time ----- */
    /**
     * The API ProcessingTime
     */
    protected long processing_Time = 0;
    /**
     * processing_Time is a primitive that starts at 0. A new record therefore reports 0 rather
     * than null, and "no value" cannot be told apart from zero.
     */
    @Override
    public long getProcessing_Time()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(9) == false) )
        {
            loadRest();
        }

        return processing_Time;	
    }
    @Override
    public void setProcessing_Time(long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(9) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored
            // Processing_Time.
            loadRest();
        }

        if( !equals(processing_Time, aValue) )
        {
            long oldValue = processing_Time;
            processing_Time = aValue;

            // set modification flags
            flags.set(9);  // update related flags
            loadedFlags.set(9);  // changed column is now loaded
            propertySupport.firePropertyChange("ProcessingTime", oldValue, processing_Time);
        }
    }
    /* ----- getters/setters for Unit_Cost ----- */
    /**
     * The API UnitCost
     */
    protected double unit_Cost = 0;
    /**
     * unit_Cost is a primitive double that starts at 0. A new record reports 0, and an unset cost
     * cannot be told apart from a zero cost.
     */
    @Override
    public double getUnit_Cost()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(10) == false) )
        {
            loadRest();
        }

        return unit_Cost;	
    }
    @Override
    public void setUnit_Cost(double aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(10) == false) )
        {
            // Load first so the compare and the event's old value reflect the stored Unit_Cost.
            loadRest();
        }

        if( !equals(unit_Cost, aValue) )
        {
            double oldValue = unit_Cost;
            unit_Cost = aValue;

            // set modification flags
            flags.set(10);  // update related flags
            loadedFlags.set(10);  // changed column is now loaded
            propertySupport.firePropertyChange("UnitCost", oldValue, unit_Cost);
        }
    }
    /* ----- getters/setters for Cost_Currency ----- */
    /**
     * The API Cost Currency
     */
    protected  String cost_Currency = null;
    @Override
    public String getCost_Currency()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(11) == false) )
        {
            loadRest();
        }

        return cost_Currency;	
    }
    @Override
    public void setCost_Currency(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(11) == false) )
        {
            loadRest();
        }

        if( !equals(cost_Currency, aValue) )
        {
            String oldValue = cost_Currency;
            cost_Currency = aValue;

            // set modification flags
            flags.set(11);  // update related flags
            loadedFlags.set(11);  // changed column is now loaded
            propertySupport.firePropertyChange("CostCurrency", oldValue, cost_Currency);
        }
    }
    /* ----- getters/setters for Manufacturer_Name ----- */
    /**
     * The API ManufacturerName
     */
    protected  String manufacturer_Name = null;
    @Override
    public String getManufacturer_Name()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(12) == false) )
        {
            loadRest();
        }

        return manufacturer_Name;	
    }
    @Override
    public void setManufacturer_Name(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(12) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Name, aValue) )
        {
            String oldValue = manufacturer_Name;
            manufacturer_Name = aValue;

            // set modification flags
            flags.set(12);  // update related flags
            loadedFlags.set(12);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerName", oldValue, manufacturer_Name);
        }
    }
    /* ----- getters/setters for Manufacturer_Item ----- */
    /**
     * The API ManufacturerItem
     */
    protected  String manufacturer_Item = null;
    @Override
    public String getManufacturer_Item()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(13) == false) )
        {
            loadRest();
        }

        return manufacturer_Item;	
    }
    @Override
    public void setManufacturer_Item(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(13) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Item, aValue) )
        {
            String oldValue = manufacturer_Item;
            manufacturer_Item = aValue;

            // set modification flags
            flags.set(13);  // update related flags
            loadedFlags.set(13);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerItem", oldValue, manufacturer_Item);
        }
    }
    /* ----- getters/setters for Manufacturer_Item_Desc ----- */
    /**
     * The API ManufacturerItemDesc
     */
    protected  String manufacturer_Item_Desc = null;
    @Override
    public String getManufacturer_Item_Desc()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(14) == false) )
        {
            loadRest();
        }

        return manufacturer_Item_Desc;	
    }
    @Override
    public void setManufacturer_Item_Desc(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(14) == false) )
        {
            loadRest();
        }

        if( !equals(manufacturer_Item_Desc, aValue) )
        {
            String oldValue = manufacturer_Item_Desc;
            manufacturer_Item_Desc = aValue;

            // set modification flags
            flags.set(14);  // update related flags
            loadedFlags.set(14);  // changed column is now loaded
            propertySupport.firePropertyChange("ManufacturerItemDesc", oldValue, manufacturer_Item_Desc);
        }
    }
    /* ----- getters/setters for Country_Of_Origin ----- */
    /**
     * The API CountryOfOrigin
     */
    protected  String country_Of_Origin = null;
    @Override
    public String getCountry_Of_Origin()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(15) == false) )
        {
            loadRest();
        }

        return country_Of_Origin;	
    }
    @Override
    public void setCountry_Of_Origin(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(15) == false) )
        {
            loadRest();
        }

        if( !equals(country_Of_Origin, aValue) )
        {
            String oldValue = country_Of_Origin;
            country_Of_Origin = aValue;

            // set modification flags
            flags.set(15);  // update related flags
            loadedFlags.set(15);  // changed column is now loaded
            propertySupport.firePropertyChange("CountryOfOrigin", oldValue, country_Of_Origin);
        }
    }
    /* ----- getters/setters for Harmonized_Code ----- */
    /**
     * The API HarmonizedCode
     */
    protected  String harmonized_Code = null;
    @Override
    public String getHarmonized_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(16) == false) )
        {
            loadRest();
        }

        return harmonized_Code;	
    }
    @Override
    public void setHarmonized_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(16) == false) )
        {
            loadRest();
        }

        if( !equals(harmonized_Code, aValue) )
        {
            String oldValue = harmonized_Code;
            harmonized_Code = aValue;

            // set modification flags
            flags.set(16);  // update related flags
            loadedFlags.set(16);  // changed column is now loaded
            propertySupport.firePropertyChange("HarmonizedCode", oldValue, harmonized_Code);
        }
    }
    /* ----- getters/setters for Nmfc_Code ----- */
    /**
     * The API NMFCCode
     */
    protected  String nmfc_Code = null;
    @Override
    public String getNmfc_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(17) == false) )
        {
            loadRest();
        }

        return nmfc_Code;	
    }
    @Override
    public void setNmfc_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(17) == false) )
        {
            loadRest();
        }

        if( !equals(nmfc_Code, aValue) )
        {
            String oldValue = nmfc_Code;
            nmfc_Code = aValue;

            // set modification flags
            flags.set(17);  // update related flags
            loadedFlags.set(17);  // changed column is now loaded
            // The property name "NMFCCode" differs in case from the accessor name. Listeners must
            // use exactly this string.
            propertySupport.firePropertyChange("NMFCCode", oldValue, nmfc_Code);
        }
    }
    /* ----- getters/setters for Nmfc_Class ----- */
    /**
     * The API NMFCClass
     */
    protected  String nmfc_Class = null;
    @Override
    public String getNmfc_Class()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(18) == false) )
        {
            loadRest();
        }

        return nmfc_Class;	
    }
    @Override
    public void setNmfc_Class(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(18) == false) )
        {
            loadRest();
        }

        if( !equals(nmfc_Class, aValue) )
        {
            String oldValue = nmfc_Class;
            nmfc_Class = aValue;

            // set modification flags
            flags.set(18);  // update related flags
            loadedFlags.set(18);  // changed column is now loaded
            propertySupport.firePropertyChange("NMFCClass", oldValue, nmfc_Class);
        }
    }
    /* ----- getters/setters for Taxable_Flag ----- */
    /**
     * The API TaxableFlag
     */
    protected  String taxable_Flag = null;
    @Override
    public String getTaxable_Flag()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(19) == false) )
        {
            loadRest();
        }

        return taxable_Flag;	
    }
    @Override
    public void setTaxable_Flag(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(19) == false) )
        {
            loadRest();
        }

        if( !equals(taxable_Flag, aValue) )
        {
            String oldValue = taxable_Flag;
            taxable_Flag = aValue;

            // set modification flags
            flags.set(19);  // update related flags
            loadedFlags.set(19);  // changed column is now loaded
            propertySupport.firePropertyChange("TaxableFlag", oldValue, taxable_Flag);
        }
    }
    /* ----- getters/setters for Velocity_Code ----- */
    /**
     * The API VelocityCode
     */
    protected  String velocity_Code = null;
    @Override
    public String getVelocity_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(20) == false) )
        {
            loadRest();
        }

        return velocity_Code;	
    }
    @Override
    public void setVelocity_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(20) == false) )
        {
            loadRest();
        }

        if( !equals(velocity_Code, aValue) )
        {
            String oldValue = velocity_Code;
            velocity_Code = aValue;

            // set modification flags
            flags.set(20);  // update related flags
            loadedFlags.set(20);  // changed column is now loaded
            propertySupport.firePropertyChange("VelocityCode", oldValue, velocity_Code);
        }
    }
    /* ----- getters/setters for Tax_Product_Code ----- */
    /**
     * The API TaxProductCode
     */
    protected  String tax_Product_Code = null;
    @Override
    public String getTax_Product_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(21) == false) )
        {
            loadRest();
        }

        return tax_Product_Code;	
    }
    @Override
    public void setTax_Product_Code(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(21) == false) )
        {
            loadRest();
        }

        if( !equals(tax_Product_Code, aValue) )
        {
            String oldValue = tax_Product_Code;
            tax_Product_Code = aValue;

            // set modification flags
            flags.set(21);  // update related flags
            loadedFlags.set(21);  // changed column is now loaded
            propertySupport.firePropertyChange("TaxProductCode", oldValue, tax_Product_Code);
        }
    }
    /* ----- getters/setters for Default_Product_Class ----- */
    /**
     * The API DefaultProductClass
     */
    protected  String default_Product_Class = null;
    @Override
    public String getDefault_Product_Class()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(22) == false) )
        {
            loadRest();
        }

        return default_Product_Class;	
    }
    @Override
    public void setDefault_Product_Class(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(22) == false) )
        {
            loadRest();
        }

        if( !equals(default_Product_Class, aValue) )
        {
            String oldValue = default_Product_Class;
            default_Product_Class = aValue;

            // set modification flags
            flags.set(22);  // update related flags
            loadedFlags.set(22);  // changed column is now loaded
            propertySupport.firePropertyChange("DefaultProductClass", oldValue, default_Product_Class);
        }
    }
    /* ----- getters/setters for Is_Returnable ----- */
    protected  String is_Returnable = null;
    @Override
    public String getIs_Returnable()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(23) == false) )
        {
            loadRest();
        }

        return is_Returnable;	
    }
    @Override
    public void setIs_Returnable(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(23) == false) )
        {
            loadRest();
        }

        // Compared with equalsForNullable, like Extended_Display_Description, rather than equals.
        if( !equalsForNullable(is_Returnable, aValue) )
        {
            String oldValue = is_Returnable;
            is_Returnable = aValue;

            // set modification flags
            flags.set(23);  // update related flags
            loadedFlags.set(23);  // changed column is now loaded
            propertySupport.firePropertyChange("IsReturnable", oldValue, is_Returnable);
        }
    }
    /* ----- getters/setters for Credit_WO_Receipt ----- */
    protected  String credit_WO_Receipt = null;
    @Override
    public String getCredit_WO_Receipt()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(24) == false) )
        {
            loadRest();
        }

        return credit_WO_Receipt;	
    }
    @Override
    public void setCredit_WO_Receipt(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(24) == false) )
        {
            loadRest();
        }

        if( !equals(credit_WO_Receipt, aValue) )
        {
            String oldValue = credit_WO_Receipt;
            credit_WO_Receipt = aValue;

            // set modification flags
            flags.set(24);  // update related flags
            loadedFlags.set(24);  // changed column is now loaded
            propertySupport.firePropertyChange("CreditWOReceipt", oldValue, credit_WO_Receipt);
        }
    }
    /* ----- Max_Return_Window: the return window the item allows, kept equal to Return_Window; not a column ----- */
    protected Long max_Return_Window;
    public Long getMax_Return_Window()
    {
        return max_Return_Window;
    }
    public void setMax_Return_Window(Long aValue)
    {
        max_Return_Window = aValue;
    }
    /* ----- getters/setters for Return_Window ----- */
    protected Long return_Window;
    /**
     * return_Window has no initializer, so it also starts null until it is loaded or set.
     */
    @Override
    public Long getReturn_Window()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(25) == false) )
        {
            loadRest();
        }

        return return_Window;	
    }
    @Override
    public void setReturn_Window(Long aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(25) == false) )
        {
            loadRest();
        }

        if( !equals(return_Window, aValue) )
        {
            Long oldValue = return_Window;
            return_Window = aValue;

            // set modification flags
            flags.set(25);  // update related flags
            loadedFlags.set(25);  // changed column is now loaded
            propertySupport.firePropertyChange("ReturnWindow", oldValue, return_Window);
        }
    }
    // primitive-wrapper setter
    public void setReturn_Window(long aValue)
    {
        // Delegates so a primitive argument goes through the same load, compare, flag and event
        // steps as the Long setter. A value set this way is never null.
        setReturn_Window(new Long(aValue));
    }
    /* ----- getters/setters for Min_Return_Window ----- */
    protected Long min_Return_Window;
    /**
     * The days that must pass after the sale before the item can be returned; null until loaded
     * or set.
     */
    public Long getMin_Return_Window()
    {
        if( !isNewRecord() && (loadedFlags.get(156) == false) )
        {
            loadRest();
        }
        return min_Return_Window;
    }
    public void setMin_Return_Window(Long aValue)
    {
        if( !isNewRecord() && (loadedFlags.get(156) == false) )
        {
            loadRest();
        }
        if( !equals(min_Return_Window, aValue) )
        {
            Long oldValue = min_Return_Window;
            min_Return_Window = aValue;
            flags.set(156);
            loadedFlags.set(156);
            propertySupport.firePropertyChange("MinReturnWindow", oldValue, min_Return_Window);
        }
    }
    /* ----- getters/setters for Eccn_No ----- */
    /**
     * The API ECCNNo
     */
    protected  String eccn_No = null;
    @Override
    public String getEccn_No()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(26) == false) )
        {
            loadRest();
        }

        return eccn_No;	
    }
    @Override
    public void setEccn_No(String aValue)
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(26) == false) )
        {
            loadRest();
        }

        if( !equals(eccn_No, aValue) )
        {
            String oldValue = eccn_No;
            eccn_No = aValue;

            // set modification flags
            flags.set(26);  // update related flags
            loadedFlags.set(26);  // changed column is now loaded
            // Listeners for this column must match "ECCNNo", which differs in case from the
            // accessor name.
            propertySupport.firePropertyChange("ECCNNo", oldValue, eccn_No);
        }
    }
    /* ----- getters/setters for Schedule_B_Code ----- */
    protected  String schedule_B_Code = null;
    /**
     * Bit 27. It follows the same lazy-load rule as the other getters.
     */
    @Override
    public String getSchedule_B_Code()
    {
        // check flags
        if( !isNewRecord() && (loadedFlags.get(27) == false) )
        {
            loadRest();
        }

        return schedule_B_Code;	
    }
	
	/** Setter for Schedule_B_Code **/
	@Override
	public void setSchedule_B_Code(String aValue) {
	
		// Loading must come before the comparison. Otherwise a persisted record would compare
		// against the field default (null or 0) instead of its stored value, and could report the
		// wrong old value or skip a real change. New records never load, so their fields keep the
		// declared defaults until set.
		if (!isNewRecord() && !loadedFlags.get(27)) {
			loadRest();			
		}
		
		// Only a real change is recorded. Setting the same value again leaves both flag sets alone
		// and fires no event.
		if (!equals(schedule_B_Code, aValue)) {
			String oldValue = schedule_B_Code;	
			schedule_B_Code = aValue;
			// The changed bit must match the attribute's fixed index. Reusing another attribute's
			// index would mark the wrong attribute as changed.
			flags.set(27);
			// Setting the loaded bit here means later getters on this attribute skip loadRest().
			loadedFlags.set(27);
			// Listeners are keyed by this property name, which is not always the field name. Here
			// it keeps the underscores, while most attributes below use a camel-case name.
			propertySupport.firePropertyChange("Schedule_B_Code",oldValue,schedule_B_Code);
		}	
	}	
    	
	protected String tag_Control_Flag = null;
	
	/** Getter for Tag_Control_Flag **/
	@Override
	public String getTag_Control_Flag() {
	
		// Each getter checks the same bit that its setter sets. A new attribute needs one unused
		// index, used in both methods and both flag sets.
		if (!isNewRecord() && !loadedFlags.get(28)) {
			loadRest();			
		}	
		return tag_Control_Flag;
	
	}
	
	/** Setter for Tag_Control_Flag **/
	@Override
	public void setTag_Control_Flag(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(28)) {
			loadRest();			
		}
		
		if (!equals(tag_Control_Flag, aValue)) {
			String oldValue = tag_Control_Flag;	
			tag_Control_Flag = aValue;
			flags.set(28);
			loadedFlags.set(28);
			// Listeners receive "TagControlFlag", not the field name, so the property name and the
			// field name cannot be assumed to match.
			propertySupport.firePropertyChange("TagControlFlag",oldValue,tag_Control_Flag);
		}	
	}	
    	
	protected String tag_Req_At_Receipt = null;
	
	/** Getter for Tag_Req_At_Receipt **/
	@Override
	public String getTag_Req_At_Receipt() {
	
		if (!isNewRecord() && !loadedFlags.get(29)) {
			loadRest();			
		}	
		return tag_Req_At_Receipt;
	
	}
	
	/** Setter for Tag_Req_At_Receipt **/
	@Override
	public void setTag_Req_At_Receipt(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(29)) {
			loadRest();			
		}
		
		if (!equals(tag_Req_At_Receipt, aValue)) {
			String oldValue = tag_Req_At_Receipt;	
			tag_Req_At_Receipt = aValue;
			flags.set(29);
			loadedFlags.set(29);
			propertySupport.firePropertyChange("TagReqAtReceipt",oldValue,tag_Req_At_Receipt);
		}	
	}	
    	
	protected String tag_Req_At_Shipment = null;
	
	/** Getter for Tag_Req_At_Shipment **/
	@Override
	public String getTag_Req_At_Shipment() {
	
		if (!isNewRecord() && !loadedFlags.get(30)) {
			loadRest();			
		}	
		return tag_Req_At_Shipment;
	
	}
	
	/** Setter for Tag_Req_At_Shipment **/
	@Override
	public void setTag_Req_At_Shipment(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(30)) {
			loadRest();			
		}
		
		if (!equals(tag_Req_At_Shipment, aValue)) {
			String oldValue = tag_Req_At_Shipment;	
			tag_Req_At_Shipment = aValue;
			flags.set(30);
			loadedFlags.set(30);
			propertySupport.firePropertyChange("TagReqAtShipment",oldValue,tag_Req_At_Shipment);
		}	
	}	
    	
	protected String time_Sensitive = null;
	
	/** Getter for Time_Sensitive **/
	@Override
	public String getTime_Sensitive() {
	
		if (!isNewRecord() && !loadedFlags.get(31)) {
			loadRest();			
		}	
		return time_Sensitive;
	
	}
	
	/** Setter for Time_Sensitive **/
	@Override
	public void setTime_Sensitive(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(31)) {
			loadRest();			
		}
		
		if (!equals(time_Sensitive, aValue)) {
			String oldValue = time_Sensitive;	
			time_Sensitive = aValue;
			flags.set(31);
			loadedFlags.set(31);
			propertySupport.firePropertyChange("TimeSensitive",oldValue,time_Sensitive);
		}	
	}	
    	
	protected String atp_Rule = null;
	
	/** Getter for Atp_Rule **/
	@Override
	public String getAtp_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(32)) {
			loadRest();			
		}	
		return atp_Rule;
	
	}
	
	/** Setter for Atp_Rule **/
	@Override
	public void setAtp_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(32)) {
			loadRest();			
		}
		
		if (!equals(atp_Rule, aValue)) {
			String oldValue = atp_Rule;	
			atp_Rule = aValue;
			flags.set(32);
			loadedFlags.set(32);
			propertySupport.firePropertyChange("ATPRule",oldValue,atp_Rule);
		}	
	}	
    	
	protected String inventory_Monitor_Rule = null;
	
	/** Getter for Inventory_Monitor_Rule **/
	@Override
	public String getInventory_Monitor_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(33)) {
			loadRest();			
		}	
		return inventory_Monitor_Rule;
	
	}
	
	/** Setter for Inventory_Monitor_Rule **/
	@Override
	public void setInventory_Monitor_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(33)) {
			loadRest();			
		}
		
		if (!equals(inventory_Monitor_Rule, aValue)) {
			String oldValue = inventory_Monitor_Rule;	
			inventory_Monitor_Rule = aValue;
			flags.set(33);
			loadedFlags.set(33);
			propertySupport.firePropertyChange("InventoryMonitorRule",oldValue,inventory_Monitor_Rule);
		}	
	}	
    	
	protected String node_Level_Inv_Monitor_Rule = null;
	
	/** Getter for Node_Level_Inv_Monitor_Rule **/
	@Override
	public String getNode_Level_Inv_Monitor_Rule() {
	
		if (!isNewRecord() && !loadedFlags.get(34)) {
			loadRest();			
		}	
		return node_Level_Inv_Monitor_Rule;
	
	}
	
	/** Setter for Node_Level_Inv_Monitor_Rule **/
	@Override
	public void setNode_Level_Inv_Monitor_Rule(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(34)) {
			loadRest();			
		}
		
		if (!equals(node_Level_Inv_Monitor_Rule, aValue)) {
			String oldValue = node_Level_Inv_Monitor_Rule;	
			node_Level_Inv_Monitor_Rule = aValue;
			flags.set(34);
			loadedFlags.set(34);
			propertySupport.firePropertyChange("NodeLevelInventoryMonitorRule",oldValue,node_Level_Inv_Monitor_Rule);
		}	
	}	
    	
	/**
	 * A primitive cannot hold null, so an unset value reads as 0 for a new record. That makes it
	 * indistinguishable from an explicit 0.
	 */
	protected long default_Expiration_Days = 0;
	
	/** Getter for Default_Expiration_Days **/
	@Override
	public long getDefault_Expiration_Days() {
	
		if (!isNewRecord() && !loadedFlags.get(35)) {
			loadRest();			
		}	
		return default_Expiration_Days;
	
	}
	
	/** Setter for Default_Expiration_Days **/
	@Override
	public void setDefault_Expiration_Days(long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(35)) {
			loadRest();			
		}
		
		// The long values are compared through the same equals helper as strings, so setting 0 on
		// a new record counts as no change and is not flagged.
		if (!equals(default_Expiration_Days, aValue)) {
			long oldValue = default_Expiration_Days;	
			default_Expiration_Days = aValue;
			flags.set(35);
			loadedFlags.set(35);
			// The long old and new values are passed to a method that takes objects, so they are
			// boxed before the event fires.
			propertySupport.firePropertyChange("DefaultExpirationDays",oldValue,default_Expiration_Days);
		}	
	}	
    	
	protected String organization_Code = null;
	
	/** Getter for Organization_Code **/
	@Override
	public String getOrganization_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(36)) {
			loadRest();			
		}	
		return organization_Code;
	
	}
	
	/** Setter for Organization_Code **/
	@Override
	public void setOrganization_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(36)) {
			loadRest();			
		}
		
		if (!equals(organization_Code, aValue)) {
			String oldValue = organization_Code;	
			organization_Code = aValue;
			flags.set(36);
			loadedFlags.set(36);
			propertySupport.firePropertyChange("OrganizationCode",oldValue,organization_Code);
		}	
	}	
    	
	protected String item_Type = null;
	
	/** Getter for Item_Type **/
	@Override
	public String getItem_Type() {
	
		if (!isNewRecord() && !loadedFlags.get(37)) {
			loadRest();			
		}	
		return item_Type;
	
	}
	
	/** Setter for Item_Type **/
	@Override
	public void setItem_Type(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(37)) {
			loadRest();			
		}
		
		if (!equals(item_Type, aValue)) {
			String oldValue = item_Type;	
			item_Type = aValue;
			flags.set(37);
			loadedFlags.set(37);
			propertySupport.firePropertyChange("ItemType",oldValue,item_Type);
		}	
	}	
    	
	protected String uom = null;
	
	/** Getter for Uom **/
	@Override
	public String getUom() {
	
		if (!isNewRecord() && !loadedFlags.get(38)) {
			loadRest();			
		}	
		return uom;
	
	}
	
	/** Setter for Uom **/
	@Override
	public void setUom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(38)) {
			loadRest();			
		}
		
		if (!equals(uom, aValue)) {
			String oldValue = uom;	
			uom = aValue;
			flags.set(38);
			loadedFlags.set(38);
			// The field is uom, but the event carries "UnitOfMeasure". Code that listens for a
			// unit of measure change has to use that name.
			propertySupport.firePropertyChange("UnitOfMeasure",oldValue,uom);
		}	
	}	
    	
	protected String status = null;
	
	/** Getter for Status **/
	@Override
	public String getStatus() {
	
		if (!isNewRecord() && !loadedFlags.get(39)) {
			loadRest();			
		}	
		return status;
	
	}
	
	/** Setter for Status **/
	@Override
	public void setStatus(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(39)) {
			loadRest();			
		}
		
		if (!equals(status, aValue)) {
			String oldValue = status;	
			status = aValue;
			flags.set(39);
			loadedFlags.set(39);
			propertySupport.firePropertyChange("Status",oldValue,status);
		}	
	}	
    	
	protected String master_Catalog_Id = null;
	
	/** Getter for Master_Catalog_Id **/
	@Override
	public String getMaster_Catalog_Id() {
	
		if (!isNewRecord() && !loadedFlags.get(40)) {
			loadRest();			
		}	
		return master_Catalog_Id;
	
	}
	
	/** Setter for Master_Catalog_Id **/
	@Override
	public void setMaster_Catalog_Id(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(40)) {
			loadRest();			
		}
		
		if (!equals(master_Catalog_Id, aValue)) {
			String oldValue = master_Catalog_Id;	
			master_Catalog_Id = aValue;
			flags.set(40);
			loadedFlags.set(40);
			propertySupport.firePropertyChange("MasterCatalogID",oldValue,master_Catalog_Id);
		}	
	}	
    	
	/**
	 * Like the other double attributes, this starts at 0.0. On a new record, setting 0.0 matches
	 * the default and records no change.
	 */
	protected double unit_Weight = 0.0;
	
	/** Getter for Unit_Weight **/
	@Override
	public double getUnit_Weight() {
	
		if (!isNewRecord() && !loadedFlags.get(41)) {
			loadRest();			
		}	
		return unit_Weight;
	
	}
	
	/** Setter for Unit_Weight **/
	@Override
	public void setUnit_Weight(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(41)) {
			loadRest();			
		}
		
		if (!equals(unit_Weight, aValue)) {
			double oldValue = unit_Weight;	
			unit_Weight = aValue;
			flags.set(41);
			loadedFlags.set(41);
			// Both doubles are boxed for the event. A listener sees Double values, not primitives.
			propertySupport.firePropertyChange("UnitWeight",oldValue,unit_Weight);
		}	
	}	
    	
	protected String unit_Weight_Uom = null;
	
	/** Getter for Unit_Weight_Uom **/
	@Override
	public String getUnit_Weight_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(42)) {
			loadRest();			
		}	
		return unit_Weight_Uom;
	
	}
	
	/** Setter for Unit_Weight_Uom **/
	@Override
	public void setUnit_Weight_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(42)) {
			loadRest();			
		}
		
		if (!equals(unit_Weight_Uom, aValue)) {
			String oldValue = unit_Weight_Uom;	
			unit_Weight_Uom = aValue;
			flags.set(42);
			loadedFlags.set(42);
			// Weight and its unit of measure are separate attributes with separate bits, so
			// changing one never flags the other.
			propertySupport.firePropertyChange("UnitWeightUOM",oldValue,unit_Weight_Uom);
		}	
	}	
    	
	protected double unit_Height = 0.0;
	
	/** Getter for Unit_Height **/
	@Override
	public double getUnit_Height() {
	
		if (!isNewRecord() && !loadedFlags.get(43)) {
			loadRest();			
		}	
		return unit_Height;
	
	}
	
	/** Setter for Unit_Height **/
	@Override
	public void setUnit_Height(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(43)) {
			loadRest();			
		}
		
		if (!equals(unit_Height, aValue)) {
			double oldValue = unit_Height;	
			unit_Height = aValue;
			flags.set(43);
			loadedFlags.set(43);
			propertySupport.firePropertyChange("UnitHeight",oldValue,unit_Height);
		}	
	}	
    	
	protected String unit_Height_Uom = null;
	
	/** Getter for Unit_Height_Uom **/
	@Override
	public String getUnit_Height_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(44)) {
			loadRest();			
		}	
		return unit_Height_Uom;
	
	}
	
	/** Setter for Unit_Height_Uom **/
	@Override
	public void setUnit_Height_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(44)) {
			loadRest();			
		}
		
		if (!equals(unit_Height_Uom, aValue)) {
			String oldValue = unit_Height_Uom;	
			unit_Height_Uom = aValue;
			flags.set(44);
			loadedFlags.set(44);
			propertySupport.firePropertyChange("UnitHeightUOM",oldValue,unit_Height_Uom);
		}	
	}	
    	
	protected double unit_Length = 0.0;
	
	/** Getter for Unit_Length **/
	@Override
	public double getUnit_Length() {
	
		if (!isNewRecord() && !loadedFlags.get(45)) {
			loadRest();			
		}	
		return unit_Length;
	
	}
	
	/** Setter for Unit_Length **/
	@Override
	public void setUnit_Length(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(45)) {
			loadRest();			
		}
		
		if (!equals(unit_Length, aValue)) {
			double oldValue = unit_Length;	
			unit_Length = aValue;
			flags.set(45);
			loadedFlags.set(45);
			propertySupport.firePropertyChange("UnitLength",oldValue,unit_Length);
		}	
	}	
    	
	protected String unit_Length_Uom = null;
	
	/** Getter for Unit_Length_Uom **/
	@Override
	public String getUnit_Length_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(46)) {
			loadRest();			
		}	
		return unit_Length_Uom;
	
	}
	
	/** Setter for Unit_Length_Uom **/
	@Override
	public void setUnit_Length_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(46)) {
			loadRest();			
		}
		
		if (!equals(unit_Length_Uom, aValue)) {
			String oldValue = unit_Length_Uom;	
			unit_Length_Uom = aValue;
			flags.set(46);
			loadedFlags.set(46);
			propertySupport.firePropertyChange("UnitLengthUOM",oldValue,unit_Length_Uom);
		}	
	}	
    	
	protected double unit_Width = 0.0;
	
	/** Getter for Unit_Width **/
	@Override
	public double getUnit_Width() {
	
		if (!isNewRecord() && !loadedFlags.get(47)) {
			loadRest();			
		}	
		return unit_Width;
	
	}
	
	/** Setter for Unit_Width **/
	@Override
	public void setUnit_Width(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(47)) {
			loadRest();			
		}
		
		if (!equals(unit_Width, aValue)) {
			double oldValue = unit_Width;	
			unit_Width = aValue;
			flags.set(47);
			loadedFlags.set(47);
			propertySupport.firePropertyChange("UnitWidth",oldValue,unit_Width);
		}	
	}	
    	
	protected String unit_Width_Uom = null;
	
	/** Getter for Unit_Width_Uom **/
	@Override
	public String getUnit_Width_Uom() {
	
		if (!isNewRecord() && !loadedFlags.get(48)) {
			loadRest();			
		}	
		return unit_Width_Uom;
	
	}
	
	/** Setter for Unit_Width_Uom **/
	@Override
	public void setUnit_Width_Uom(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(48)) {
			loadRest();			
		}
		
		if (!equals(unit_Width_Uom, aValue)) {
			String oldValue = unit_Width_Uom;	
			unit_Width_Uom = aValue;
			flags.set(48);
			loadedFlags.set(48);
			propertySupport.firePropertyChange("UnitWidthUOM",oldValue,unit_Width_Uom);
		}	
	}	
    	
	protected String naics_Code = null;
	
	/** Getter for Naics_Code **/
	@Override
	public String getNaics_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(49)) {
			loadRest();			
		}	
		return naics_Code;
	
	}
	
	/** Setter for Naics_Code **/
	@Override
	public void setNaics_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(49)) {
			loadRest();			
		}
		
		if (!equals(naics_Code, aValue)) {
			String oldValue = naics_Code;	
			naics_Code = aValue;
			flags.set(49);
			loadedFlags.set(49);
			propertySupport.firePropertyChange("NAICSCode",oldValue,naics_Code);
		}	
	}	
    	
	protected String unspsc = null;
	
	/** Getter for Unspsc **/
	@Override
	public String getUnspsc() {
	
		if (!isNewRecord() && !loadedFlags.get(50)) {
			loadRest();			
		}	
		return unspsc;
	
	}
	
	/** Setter for Unspsc **/
	@Override
	public void setUnspsc(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(50)) {
			loadRest();			
		}
		
		if (!equals(unspsc, aValue)) {
			String oldValue = unspsc;	
			unspsc = aValue;
			flags.set(50);
			loadedFlags.set(50);
			propertySupport.firePropertyChange("UNSPSC",oldValue,unspsc);
		}	
	}	
    	
	protected String hazmat_Class = null;
	
	/** Getter for Hazmat_Class **/
	@Override
	public String getHazmat_Class() {
	
		if (!isNewRecord() && !loadedFlags.get(51)) {
			loadRest();			
		}	
		return hazmat_Class;
	
	}
	
	/** Setter for Hazmat_Class **/
	@Override
	public void setHazmat_Class(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(51)) {
			loadRest();			
		}
		
		if (!equals(hazmat_Class, aValue)) {
			String oldValue = hazmat_Class;	
			hazmat_Class = aValue;
			flags.set(51);
			loadedFlags.set(51);
			propertySupport.firePropertyChange("HazmatClass",oldValue,hazmat_Class);
		}	
	}	
    	
	protected String commodity_Code = null;
	
	/** Getter for Commodity_Code **/
	@Override
	public String getCommodity_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(52)) {
			loadRest();			
		}	
		return commodity_Code;
	
	}
	
	/** Setter for Commodity_Code **/
	@Override
	public void setCommodity_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(52)) {
			loadRest();			
		}
		
		if (!equals(commodity_Code, aValue)) {
			String oldValue = commodity_Code;	
			commodity_Code = aValue;
			flags.set(52);
			loadedFlags.set(52);
			propertySupport.firePropertyChange("CommodityCode",oldValue,commodity_Code);
		}	
	}	
    	
	protected double min_Order_Quantity = 0.0;
	
	/** Getter for Min_Order_Quantity **/
	@Override
	public double getMin_Order_Quantity() {
	
		if (!isNewRecord() && !loadedFlags.get(53)) {
			loadRest();			
		}	
		return min_Order_Quantity;
	
	}
	
	/** Setter for Min_Order_Quantity **/
	@Override
	public void setMin_Order_Quantity(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(53)) {
			loadRest();			
		}
		
		if (!equals(min_Order_Quantity, aValue)) {
			double oldValue = min_Order_Quantity;	
			min_Order_Quantity = aValue;
			flags.set(53);
			loadedFlags.set(53);
			propertySupport.firePropertyChange("MinOrderQuantity",oldValue,min_Order_Quantity);
		}	
	}	
    	
	protected double max_Order_Quantity = 0.0;
	
	/** Getter for Max_Order_Quantity **/
	@Override
	public double getMax_Order_Quantity() {
	
		if (!isNewRecord() && !loadedFlags.get(54)) {
			loadRest();			
		}	
		return max_Order_Quantity;
	
	}
	
	/** Setter for Max_Order_Quantity **/
	@Override
	public void setMax_Order_Quantity(double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(54)) {
			loadRest();			
		}
		
		if (!equals(max_Order_Quantity, aValue)) {
			double oldValue = max_Order_Quantity;	
			max_Order_Quantity = aValue;
			flags.set(54);
			loadedFlags.set(54);
			propertySupport.firePropertyChange("MaxOrderQuantity",oldValue,max_Order_Quantity);
		}	
	}	
    	
	protected String primary_Enterprise_Code = null;
	
	/** Getter for Primary_Enterprise_Code **/
	@Override
	public String getPrimary_Enterprise_Code() {
	
		if (!isNewRecord() && !loadedFlags.get(55)) {
			loadRest();			
		}	
		return primary_Enterprise_Code;
	
	}
	
	/** Setter for Primary_Enterprise_Code **/
	@Override
	public void setPrimary_Enterprise_Code(String aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(55)) {
			loadRest();			
		}
		
		if (!equals(primary_Enterprise_Code, aValue)) {
			String oldValue = primary_Enterprise_Code;	
			primary_Enterprise_Code = aValue;
			flags.set(55);
			loadedFlags.set(55);
			propertySupport.firePropertyChange("PrimaryEnterpriseCode",oldValue,primary_Enterprise_Code);
		}	
	}	
    	
	/**
	 * This attribute is a boxed Long, so null can mean "not set", unlike the primitive long
	 * attributes above. Both the default and a cleared value are null.
	 */
	protected Long advance_Notification_Time = null;
	
	/** Getter for Advance_Notification_Time **/
	@Override
	public Long getAdvance_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(56)) {
			loadRest();			
		}	
		return advance_Notification_Time;
	
	}
	
	/** Setter for Advance_Notification_Time **/
	@Override
	public void setAdvance_Notification_Time(Long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(56)) {
			loadRest();			
		}
		
		// Either side of this comparison may be null, because the boxed setter accepts null.
		if (!equals(advance_Notification_Time, aValue)) {
			Long oldValue = advance_Notification_Time;	
			advance_Notification_Time = aValue;
			flags.set(56);
			loadedFlags.set(56);
			// The old or new value passed to listeners may be null.
			propertySupport.firePropertyChange("AdvanceNotificationTime",oldValue,advance_Notification_Time);
		}	
	}	
	
	/** Setter for Advance_Notification_Time **/
	public void setAdvance_Notification_Time(long aValue) {
		// The primitive overload boxes its argument and delegates, so loading, comparing, flagging
		// and firing all happen in one place. A call through this overload can never clear the
		// value to null; only the boxed overload can.
		setAdvance_Notification_Time(new Long(aValue));
	}    	
    	
	/**
	 * The field is a Double, unlike the Long fields for the advance and minimum notification
	 * times. Callers must pass the matching boxed type.
	 */
	protected Double max_Notification_Time = null;
	
	/** Getter for Max_Notification_Time **/
	@Override
	public Double getMax_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(57)) {
			loadRest();			
		}	
		return max_Notification_Time;
	
	}
	
	/** Setter for Max_Notification_Time **/
	@Override
	public void setMax_Notification_Time(Double aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(57)) {
			loadRest();			
		}
		
		if (!equals(max_Notification_Time, aValue)) {
			Double oldValue = max_Notification_Time;	
			max_Notification_Time = aValue;
			flags.set(57);
			loadedFlags.set(57);
			// The event name is "MaximumNotificationTime" in full, while the field and the
			// accessors use the short form.
			propertySupport.firePropertyChange("MaximumNotificationTime",oldValue,max_Notification_Time);
		}	
	}	
	
	/** Setter for Max_Notification_Time **/
	public void setMax_Notification_Time(double aValue) {
		// The argument is boxed and passed to the Double overload, so a primitive call goes
		// through the same load, compare and flag steps.
		setMax_Notification_Time(new Double(aValue));
	}    	
    	
	protected Long min_Notification_Time = null;
	
	/** Getter for Min_Notification_Time **/
	@Override
	public Long getMin_Notification_Time() {
	
		if (!isNewRecord() && !loadedFlags.get(58)) {
			loadRest();			
		}	
		return min_Notification_Time;
	
	}
	
	/** Setter for Min_Notification_Time **/
	@Override
	public void setMin_Notification_Time(Long aValue) {
	
		if (!isNewRecord() && !loadedFlags.get(58)) {
			loadRest();			
		}
		
		if (!equals(min_Notification_Time, aValue)) {
			Long oldValue = min_Notification_Time;	
			min_Notification_Time = aValue;
			flags.set(58);
			loadedFlags.set(58);
			propertySupport.firePropertyChange("MinNotificationTime",oldValue,min_Notification_Time);
		}	
	}	
	
	/** Setter for Min_Notification_Time **/
	public void setMin_Notification_Time(long aValue) {
		// The argument is boxed and passed to the Long overload. This overload cannot set null.
		setMin_Notification_Time(new Long(aValue));
	}    	
    	
	/**
	 * Only a getter is shown for this attribute. On a persisted record its value comes from
	 * loadRest() through bit 59; on a new record it stays null.
	 */
	protected String is_Standalone_Service = null;
	
	/** Getter for Is_Standalone_Service **/
	@Override
	public String getIs_Standalone_Service() {
	
		// On a persisted record, each getter call with bit 59 still clear calls loadRest() again.
		if (!isNewRecord() && !loadedFlags.get(59)) {
			loadRest();			
		}	
		return is_Standalone_Service;
	
	}

    /**
     * Every setter below follows this pattern. First it loads the stored row if needed. Then it
     * assigns, marks and notifies only when the value actually differs. Bit 59 belongs to this
     * property. On an existing record a set can call loadRest before any assignment, so setting a
     * value can cost the same load as reading one.
     */
    @Override
    public void setIs_Standalone_Service(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(59)) { loadRest(); }

        // This runs after the lazy load, so the comparison is against the stored value rather than
        // the null initializer. Otherwise setting an unchanged value on an existing record would
        // look like a change and mark the property as changed.
        if (!equals(is_Standalone_Service, aValue)) 
        {
            // This is captured before the assignment so listeners receive the previous value, not
            // the new one twice.
            String oldValue = is_Standalone_Service;
            is_Standalone_Service = aValue;
            // This marks the property as changed. An equal value never reaches this line, so a set
            // that changes nothing leaves the bit clear.
            flags.set(59);
            // This also marks the property as loaded, so later gets and sets of this property skip
            // loadRest and keep the assigned value as the known one.
            loadedFlags.set(59);

            // The event name is the property name from the header, not the field name. Listeners
            // match on this string, so it must stay the same if the field is renamed.
            propertySupport.firePropertyChange("IsStandaloneService", oldValue, is_Standalone_Service);
        }

    }

/******************* PROPERTY IsFifoTracked ***********************/

    protected String is_Fifo_Tracked = null;

    /**
     * Every getter below follows this pattern. An existing record whose bit is not yet loaded
     * calls loadRest before returning. A new record returns the field as it is, which is null
     * until a setter assigns it.
     */
    @Override
    public String getIs_Fifo_Tracked()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(60)) { loadRest(); }

        return this.is_Fifo_Tracked;
    }

    @Override
    public void setIs_Fifo_Tracked(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(60)) { loadRest(); }

        // This uses equalsForNullable where most properties here use equals. Keep each property's
        // comparison routine as it is when editing, since the two inherited routines are distinct.
        if (!equalsForNullable(is_Fifo_Tracked, aValue)) 
        {
            String oldValue = is_Fifo_Tracked;
            is_Fifo_Tracked = aValue;
            flags.set(60);
            loadedFlags.set(60);

            propertySupport.firePropertyChange("IsFifoTracked", oldValue, is_Fifo_Tracked);
        }

    }

/******************* PROPERTY IsSubOnOrderAllowed ***********************/

    protected String is_Sub_On_Order_Allowed = null;

    @Override
    public String getIs_Sub_On_Order_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(61)) { loadRest(); }

        return this.is_Sub_On_Order_Allowed;
    }

    @Override
    public void setIs_Sub_On_Order_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(61)) { loadRest(); }

        if (!equals(is_Sub_On_Order_Allowed, aValue)) 
        {
            String oldValue = is_Sub_On_Order_Allowed;
            is_Sub_On_Order_Allowed = aValue;
            flags.set(61);
            loadedFlags.set(61);

            propertySupport.firePropertyChange("IsSubOnOrderAllowed", oldValue, is_Sub_On_Order_Allowed);
        }

    }

/******************* PROPERTY IsSerialTracked ***********************/

    protected String is_Serial_Tracked = null;

    /**
     * Bit 62. This getter and its setter follow the same load-then-return and
     * load-compare-mark-notify steps as the first property.
     */
    @Override
    public String getIs_Serial_Tracked()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(62)) { loadRest(); }

        return this.is_Serial_Tracked;
    }

    @Override
    public void setIs_Serial_Tracked(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(62)) { loadRest(); }

        if (!equals(is_Serial_Tracked, aValue)) 
        {
            String oldValue = is_Serial_Tracked;
            is_Serial_Tracked = aValue;
            flags.set(62);
            loadedFlags.set(62);

            propertySupport.firePropertyChange("IsSerialTracked", oldValue, is_Serial_Tracked);
        }

    }

/******************* PROPERTY SerializedFlag ***********************/

    protected String serialized_Flag = null;

    /**
     * Bit 63. This is the last index below 64; the long property that follows takes bit 64, and
     * nothing here depends on the word boundary.
     */
    @Override
    public String getSerialized_Flag()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(63)) { loadRest(); }

        return this.serialized_Flag;
    }

    @Override
    public void setSerialized_Flag(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(63)) { loadRest(); }

        if (!equals(serialized_Flag, aValue)) 
        {
            String oldValue = serialized_Flag;
            serialized_Flag = aValue;
            flags.set(63);
            loadedFlags.set(63);

            propertySupport.firePropertyChange("SerializedFlag", oldValue, serialized_Flag);
        }

    }

/******************* PROPERTY NumSecondarySerials ***********************/

    protected long num_Secondary_Serials = 0;

    /**
     * This is the only long property in this part. On a new record the getter returns the
     * initializer 0 until a value is set, so 0 cannot be told apart from "never set" without
     * checking the flags.
     */
    @Override
    public long getNum_Secondary_Serials()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(64)) { loadRest(); }

        return this.num_Secondary_Serials;
    }

    /**
     * A long is compared here, so the set is skipped only for an identical number. Bit 64 is
     * marked in both sets on a real change.
     */
    @Override
    public void setNum_Secondary_Serials(long aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(64)) { loadRest(); }

        if (!equals(num_Secondary_Serials, aValue)) 
        {
            long oldValue = num_Secondary_Serials;
            num_Secondary_Serials = aValue;
            flags.set(64);
            loadedFlags.set(64);

            propertySupport.firePropertyChange("NumSecondarySerials", oldValue, num_Secondary_Serials);
        }

    }

/******************* PROPERTY ReturnShippingLabelLevel ***********************/

    protected String return_Shipping_Label_Level = null;

    @Override
    public String getReturn_Shipping_Label_Level()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(65)) { loadRest(); }

        return this.return_Shipping_Label_Level;
    }

    @Override
    public void setReturn_Shipping_Label_Level(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(65)) { loadRest(); }

        // This also uses equalsForNullable rather than equals. Keep it that way so this property's
        // change detection does not shift.
        if (!equalsForNullable(return_Shipping_Label_Level, aValue)) 
        {
            String oldValue = return_Shipping_Label_Level;
            return_Shipping_Label_Level = aValue;
            flags.set(65);
            loadedFlags.set(65);

            propertySupport.firePropertyChange("ReturnShippingLabelLevel", oldValue, return_Shipping_Label_Level);
        }

    }

/******************* PROPERTY GlobalItemID ***********************/

    protected String global_Item_Id = null;

    @Override
    public String getGlobal_Item_Id()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(66)) { loadRest(); }

        return this.global_Item_Id;
    }

    @Override
    public void setGlobal_Item_Id(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(66)) { loadRest(); }

        if (!equals(global_Item_Id, aValue)) 
        {
            String oldValue = global_Item_Id;
            global_Item_Id = aValue;
            flags.set(66);
            loadedFlags.set(66);

            // The event name ends in "ID" while the field ends in "Id". Listeners must use the
            // spelling in this string.
            propertySupport.firePropertyChange("GlobalItemID", oldValue, global_Item_Id);
        }

    }

/******************* PROPERTY ItemGroupCode ***********************/

    protected String item_Group_Code = null;

    @Override
    public String getItem_Group_Code()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(67)) { loadRest(); }

        return this.item_Group_Code;
    }

    @Override
    public void setItem_Group_Code(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(67)) { loadRest(); }

        if (!equals(item_Group_Code, aValue)) 
        {
            String oldValue = item_Group_Code;
            item_Group_Code = aValue;
            flags.set(67);
            loadedFlags.set(67);

            propertySupport.firePropertyChange("ItemGroupCode", oldValue, item_Group_Code);
        }

    }

/******************* PROPERTY RequiresProdAssociation ***********************/

    protected String requires_Prod_Association = null;

    @Override
    public String getRequires_Prod_Association()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(68)) { loadRest(); }

        return this.requires_Prod_Association;
    }

    @Override
    public void setRequires_Prod_Association(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(68)) { loadRest(); }

        if (!equals(requires_Prod_Association, aValue)) 
        {
            String oldValue = requires_Prod_Association;
            requires_Prod_Association = aValue;
            flags.set(68);
            loadedFlags.set(68);

            propertySupport.firePropertyChange("RequiresProdAssociation", oldValue, requires_Prod_Association);
        }

    }

/******************* PROPERTY IsReturnService ***********************/

    protected String is_Return_Service = null;

    @Override
    public String getIs_Return_Service()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(69)) { loadRest(); }

        return this.is_Return_Service;
    }

    @Override
    public void setIs_Return_Service(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(69)) { loadRest(); }

        if (!equals(is_Return_Service, aValue)) 
        {
            String oldValue = is_Return_Service;
            is_Return_Service = aValue;
            flags.set(69);
            loadedFlags.set(69);

            propertySupport.firePropertyChange("IsReturnService", oldValue, is_Return_Service);
        }

    }

/******************* PROPERTY PricingUOMStrategy ***********************/

    protected String pricing_UOM_Strategy = null;

    @Override
    public String getPricing_UOM_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(70)) { loadRest(); }

        return this.pricing_UOM_Strategy;
    }

    @Override
    public void setPricing_UOM_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(70)) { loadRest(); }

        if (!equals(pricing_UOM_Strategy, aValue)) 
        {
            String oldValue = pricing_UOM_Strategy;
            pricing_UOM_Strategy = aValue;
            flags.set(70);
            loadedFlags.set(70);

            propertySupport.firePropertyChange("PricingUOMStrategy", oldValue, pricing_UOM_Strategy);
        }

    }

/******************* PROPERTY PricingUOM ***********************/

    protected String pricing_UOM = null;

    @Override
    public String getPricing_UOM()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(71)) { loadRest(); }

        return this.pricing_UOM;
    }

    @Override
    public void setPricing_UOM(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(71)) { loadRest(); }

        if (!equals(pricing_UOM, aValue)) 
        {
            String oldValue = pricing_UOM;
            pricing_UOM = aValue;
            flags.set(71);
            loadedFlags.set(71);

            propertySupport.firePropertyChange("PricingUOM", oldValue, pricing_UOM);
        }

    }

/******************* PROPERTY CapacityUOM ***********************/

    protected String capacity_UOM = null;

    @Override
    public String getCapacity_UOM()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(72)) { loadRest(); }

        return this.capacity_UOM;
    }

    @Override
    public void setCapacity_UOM(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(72)) { loadRest(); }

        if (!equals(capacity_UOM, aValue)) 
        {
            String oldValue = capacity_UOM;
            capacity_UOM = aValue;
            flags.set(72);
            loadedFlags.set(72);

            propertySupport.firePropertyChange("CapacityUOM", oldValue, capacity_UOM);
        }

    }

/******************* PROPERTY ServiceTypeID ***********************/

    protected String service_Type_Id = null;

    @Override
    public String getService_Type_Id()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(73)) { loadRest(); }

        return this.service_Type_Id;
    }

    @Override
    public void setService_Type_Id(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(73)) { loadRest(); }

        if (!equals(service_Type_Id, aValue)) 
        {
            String oldValue = service_Type_Id;
            service_Type_Id = aValue;
            flags.set(73);
            loadedFlags.set(73);

            // As with GlobalItemID, the event name uses "ID" rather than the field's "Id".
            propertySupport.firePropertyChange("ServiceTypeID", oldValue, service_Type_Id);
        }

    }

/******************* PROPERTY PricingQuantityStrategy ***********************/

    protected String pricing_Quantity_Strategy = null;

    @Override
    public String getPricing_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(74)) { loadRest(); }

        return this.pricing_Quantity_Strategy;
    }

    @Override
    public void setPricing_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(74)) { loadRest(); }

        if (!equals(pricing_Quantity_Strategy, aValue)) 
        {
            String oldValue = pricing_Quantity_Strategy;
            pricing_Quantity_Strategy = aValue;
            flags.set(74);
            loadedFlags.set(74);

            propertySupport.firePropertyChange("PricingQuantityStrategy", oldValue, pricing_Quantity_Strategy);
        }

    }

/******************* PROPERTY OrderingQuantityStrategy ***********************/

    protected String ordering_Quantity_Strategy = null;

    @Override
    public String getOrdering_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(75)) { loadRest(); }

        return this.ordering_Quantity_Strategy;
    }

    @Override
    public void setOrdering_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(75)) { loadRest(); }

        if (!equals(ordering_Quantity_Strategy, aValue)) 
        {
            String oldValue = ordering_Quantity_Strategy;
            ordering_Quantity_Strategy = aValue;
            flags.set(75);
            loadedFlags.set(75);

            propertySupport.firePropertyChange("OrderingQuantityStrategy", oldValue, ordering_Quantity_Strategy);
        }

    }

/******************* PROPERTY FixedPricingQtyPerLine ***********************/

    protected double fixed_Pricing_Qty_Per_Line = 0;

    /**
     * This starts a group of double properties (bits 76, 77, 79, 80, 81). Each starts at 0 on a
     * new record, so a getter result of 0 may mean unset rather than a stored zero.
     */
    @Override
    public double getFixed_Pricing_Qty_Per_Line()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(76)) { loadRest(); }

        return this.fixed_Pricing_Qty_Per_Line;
    }

    /**
     * A double setter follows the same steps as the string setters. Only the inherited equals
     * decides whether the new number counts as a change.
     */
    @Override
    public void setFixed_Pricing_Qty_Per_Line(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(76)) { loadRest(); }

        if (!equals(fixed_Pricing_Qty_Per_Line, aValue)) 
        {
            double oldValue = fixed_Pricing_Qty_Per_Line;
            fixed_Pricing_Qty_Per_Line = aValue;
            flags.set(76);
            loadedFlags.set(76);

            propertySupport.firePropertyChange("FixedPricingQtyPerLine", oldValue, fixed_Pricing_Qty_Per_Line);
        }

    }

/******************* PROPERTY PricingQuantityConvFactor ***********************/

    protected double pricing_Quantity_Conv_Factor = 0;

    /**
     * Bit 77. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getPricing_Quantity_Conv_Factor()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(77)) { loadRest(); }

        return this.pricing_Quantity_Conv_Factor;
    }

    @Override
    public void setPricing_Quantity_Conv_Factor(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(77)) { loadRest(); }

        if (!equals(pricing_Quantity_Conv_Factor, aValue)) 
        {
            double oldValue = pricing_Quantity_Conv_Factor;
            pricing_Quantity_Conv_Factor = aValue;
            flags.set(77);
            loadedFlags.set(77);

            propertySupport.firePropertyChange("PricingQuantityConvFactor", oldValue, pricing_Quantity_Conv_Factor);
        }

    }

/******************* PROPERTY CapacityQuantityStrategy ***********************/

    protected String capacity_Quantity_Strategy = null;

    /**
     * This is a string property sitting between two double groups. Bit 78 keeps the order of the
     * indices contiguous.
     */
    @Override
    public String getCapacity_Quantity_Strategy()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(78)) { loadRest(); }

        return this.capacity_Quantity_Strategy;
    }

    @Override
    public void setCapacity_Quantity_Strategy(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(78)) { loadRest(); }

        if (!equals(capacity_Quantity_Strategy, aValue)) 
        {
            String oldValue = capacity_Quantity_Strategy;
            capacity_Quantity_Strategy = aValue;
            flags.set(78);
            loadedFlags.set(78);

            propertySupport.firePropertyChange("CapacityQuantityStrategy", oldValue, capacity_Quantity_Strategy);
        }

    }

/******************* PROPERTY FixedCapacityQtyPerLine ***********************/

    protected double fixed_Capacity_Qty_Per_Line = 0;

    /**
     * Bit 79. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getFixed_Capacity_Qty_Per_Line()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(79)) { loadRest(); }

        return this.fixed_Capacity_Qty_Per_Line;
    }

    @Override
    public void setFixed_Capacity_Qty_Per_Line(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(79)) { loadRest(); }

        if (!equals(fixed_Capacity_Qty_Per_Line, aValue)) 
        {
            double oldValue = fixed_Capacity_Qty_Per_Line;
            fixed_Capacity_Qty_Per_Line = aValue;
            flags.set(79);
            loadedFlags.set(79);

            propertySupport.firePropertyChange("FixedCapacityQtyPerLine", oldValue, fixed_Capacity_Qty_Per_Line);
        }

    }

/******************* PROPERTY CapacityPerOrderedQty ***********************/

    protected double capacity_Per_Ordered_Qty = 0;

    /**
     * Bit 80. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getCapacity_Per_Ordered_Qty()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(80)) { loadRest(); }

        return this.capacity_Per_Ordered_Qty;
    }

    @Override
    public void setCapacity_Per_Ordered_Qty(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(80)) { loadRest(); }

        if (!equals(capacity_Per_Ordered_Qty, aValue)) 
        {
            double oldValue = capacity_Per_Ordered_Qty;
            capacity_Per_Ordered_Qty = aValue;
            flags.set(80);
            loadedFlags.set(80);

            propertySupport.firePropertyChange("CapacityPerOrderedQty", oldValue, capacity_Per_Ordered_Qty);
        }

    }

/******************* PROPERTY MinimumCapacityQuantity ***********************/

    protected double minimum_Capacity_Quantity = 0;

    /**
     * Bit 81. This is a double that defaults to 0 until it is loaded or set.
     */
    @Override
    public double getMinimum_Capacity_Quantity()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(81)) { loadRest(); }

        return this.minimum_Capacity_Quantity;
    }

    @Override
    public void setMinimum_Capacity_Quantity(double aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(81)) { loadRest(); }

        if (!equals(minimum_Capacity_Quantity, aValue)) 
        {
            double oldValue = minimum_Capacity_Quantity;
            minimum_Capacity_Quantity = aValue;
            flags.set(81);
            loadedFlags.set(81);

            propertySupport.firePropertyChange("MinimumCapacityQuantity", oldValue, minimum_Capacity_Quantity);
        }

    }

/******************* PROPERTY IsShippingAllowed ***********************/

    protected String is_Shipping_Allowed = null;

    @Override
    public String getIs_Shipping_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(82)) { loadRest(); }

        return this.is_Shipping_Allowed;
    }

    @Override
    public void setIs_Shipping_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(82)) { loadRest(); }

        // This is the first of four delivery-method flags (bits 82 to 84 and 88) that all compare
        // with equalsForNullable. Keep them consistent with one another.
        if (!equalsForNullable(is_Shipping_Allowed, aValue)) 
        {
            String oldValue = is_Shipping_Allowed;
            is_Shipping_Allowed = aValue;
            flags.set(82);
            loadedFlags.set(82);

            propertySupport.firePropertyChange("IsShippingAllowed", oldValue, is_Shipping_Allowed);
        }

    }

/******************* PROPERTY IsDeliveryAllowed ***********************/

    protected String is_Delivery_Allowed = null;

    @Override
    public String getIs_Delivery_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(83)) { loadRest(); }

        return this.is_Delivery_Allowed;
    }

    @Override
    public void setIs_Delivery_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(83)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags.
        if (!equalsForNullable(is_Delivery_Allowed, aValue)) 
        {
            String oldValue = is_Delivery_Allowed;
            is_Delivery_Allowed = aValue;
            flags.set(83);
            loadedFlags.set(83);

            propertySupport.firePropertyChange("IsDeliveryAllowed", oldValue, is_Delivery_Allowed);
        }

    }

/******************* PROPERTY IsPickupAllowed ***********************/

    protected String is_Pickup_Allowed = null;

    @Override
    public String getIs_Pickup_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(84)) { loadRest(); }

        return this.is_Pickup_Allowed;
    }

    @Override
    public void setIs_Pickup_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(84)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags.
        if (!equalsForNullable(is_Pickup_Allowed, aValue)) 
        {
            String oldValue = is_Pickup_Allowed;
            is_Pickup_Allowed = aValue;
            flags.set(84);
            loadedFlags.set(84);

            propertySupport.firePropertyChange("IsPickupAllowed", oldValue, is_Pickup_Allowed);
        }

    }

/******************* PROPERTY StorageType ***********************/

    protected String storage_Type = null;

    @Override
    public String getStorage_Type()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(85)) { loadRest(); }

        return this.storage_Type;
    }

    @Override
    public void setStorage_Type(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(85)) { loadRest(); }

        if (!equals(storage_Type, aValue)) 
        {
            String oldValue = storage_Type;
            storage_Type = aValue;
            flags.set(85);
            loadedFlags.set(85);

            propertySupport.firePropertyChange("StorageType", oldValue, storage_Type);
        }

    }

/******************* PROPERTY PickingType ***********************/

    protected String picking_Type = null;

    @Override
    public String getPicking_Type()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(86)) { loadRest(); }

        return this.picking_Type;
    }

    @Override
    public void setPicking_Type(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(86)) { loadRest(); }

        if (!equals(picking_Type, aValue)) 
        {
            String oldValue = picking_Type;
            picking_Type = aValue;
            flags.set(86);
            loadedFlags.set(86);

            propertySupport.firePropertyChange("PickingType", oldValue, picking_Type);
        }

    }

/******************* PROPERTY OperationalConfigurationComplete ***********************/

    protected String operational_Configuration_Complete = null;

    /**
     * Bit 87. This follows the same lazy-load and change-marking steps as the other string
     * properties.
     */
    @Override
    public String getOperational_Configuration_Complete()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(87)) { loadRest(); }

        return this.operational_Configuration_Complete;
    }

    @Override
    public void setOperational_Configuration_Complete(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(87)) { loadRest(); }

        if (!equals(operational_Configuration_Complete, aValue)) 
        {
            String oldValue = operational_Configuration_Complete;
            operational_Configuration_Complete = aValue;
            flags.set(87);
            loadedFlags.set(87);

            propertySupport.firePropertyChange("OperationalConfigurationComplete", oldValue, operational_Configuration_Complete);
        }

    }

/******************* PROPERTY IsParcelShippingAllowed ***********************/

    protected String is_Parcel_Shipping_Allowed = null;

    @Override
    public String getIs_Parcel_Shipping_Allowed()
     {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(88)) { loadRest(); }

        return this.is_Parcel_Shipping_Allowed;
    }

    @Override
    public void setIs_Parcel_Shipping_Allowed(String aValue) 
    {
        // If this is an existing record, read the rest
        if (!isNewRecord() && !loadedFlags.get(88)) { loadRest(); }

        // This uses equalsForNullable, like the other delivery-method flags. Bit 88 is the highest
        // index used in this part.
        if (!equalsForNullable(is_Parcel_Shipping_Allowed, aValue)) 
        {
            String oldValue = is_Parcel_Shipping_Allowed;
            is_Parcel_Shipping_Allowed = aValue;
            flags.set(88);
            loadedFlags.set(88);

            propertySupport.firePropertyChange("IsParcelShippingAllowed", oldValue, is_Parcel_Shipping_Allowed);
        }

    }

    /**
     * For a new record this stays null until set, because the lazy load is skipped. For a stored
     * record it holds no real value until bit 89 is loaded.
     */
    protected String invoice_Based_On_Actuals = null;

    /**
     * Gets invoice_Based_On_Actuals
     * invoice_Based_On_Actuals of Item
     */
    @Override
    public String getInvoice_Based_On_Actuals() {
        // For a stored record whose attribute 89 is not loaded yet, the rest of the record is
        // loaded before the field is read. A new record skips this and returns whatever was
        // assigned, or null if nothing was.
        if (!isNewRecord() && !loadedFlags.get(89)) {
            loadRest();
        }
        return invoice_Based_On_Actuals;
    }

    /**
     * Sets invoice_Based_On_Actuals
     * 
     * @param aValue
     */
    @Override
    public void setInvoice_Based_On_Actuals(String aValue) {
        // The setter loads before comparing so that the equality check and the old value in the
        // change event see the record's stored value, not the initial null. Without this, setting
        // a value equal to the stored one would still count as a change.
        if (!isNewRecord() && !loadedFlags.get(89)) {
            loadRest();
        }
        // If the value is equal, the setter returns without setting any flag or firing an event,
        // so setting the same value again is not recorded as a modification.
        if (!equals(this.invoice_Based_On_Actuals, aValue)) {
            String oldValue = this.invoice_Based_On_Actuals;
            this.invoice_Based_On_Actuals = aValue;
            // The modified bit is set together with the loaded bit, so later getters and setters
            // for this attribute do not call loadRest() again.
            flags.set(89);
            loadedFlags.set(89);
            // Listeners register by this property name, not by the field name. Renaming the field
            // does not change the event name.
            propertySupport.firePropertyChange("InvoiceBasedOnActuals", oldValue, this.invoice_Based_On_Actuals);
        }
    }

    protected String is_Shipping_Cntr = null;

    /**
     * Gets is_Shipping_Cntr
     * is_Shipping_Cntr of Item
     */
    @Override
    public String getIs_Shipping_Cntr() {
        if (!isNewRecord() && !loadedFlags.get(90)) {
            loadRest();
        }
        return is_Shipping_Cntr;
    }

    /**
     * Sets is_Shipping_Cntr
     * 
     * @param aValue
     */
    @Override
    public void setIs_Shipping_Cntr(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(90)) {
            loadRest();
        }
        if (!equals(this.is_Shipping_Cntr, aValue)) {
            String oldValue = this.is_Shipping_Cntr;
            this.is_Shipping_Cntr = aValue;
            flags.set(90);
            loadedFlags.set(90);
            propertySupport.firePropertyChange("IsShippingCntr", oldValue, this.is_Shipping_Cntr);
        }
    }

    protected String container_Type = null;

    /**
     * Gets container_Type
     * container_Type of Item
     */
    @Override
    public String getContainer_Type() {
        if (!isNewRecord() && !loadedFlags.get(91)) {
            loadRest();
        }
        return container_Type;
    }

    /**
     * Sets container_Type
     * 
     * @param aValue
     */
    @Override
    public void setContainer_Type(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(91)) {
            loadRest();
        }
        if (!equals(this.container_Type, aValue)) {
            String oldValue = this.container_Type;
            this.container_Type = aValue;
            flags.set(91);
            loadedFlags.set(91);
            propertySupport.firePropertyChange("ContainerType", oldValue, this.container_Type);
        }
    }

    protected String container_Size = null;

    /**
     * Gets container_Size
     * container_Size of Item
     */
    @Override
    public String getContainer_Size() {
        if (!isNewRecord() && !loadedFlags.get(92)) {
            loadRest();
        }
        return container_Size;
    }

    /**
     * Sets container_Size
     * 
     * @param aValue
     */
    @Override
    public void setContainer_Size(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(92)) {
            loadRest();
        }
        if (!equals(this.container_Size, aValue)) {
            String oldValue = this.container_Size;
            this.container_Size = aValue;
            flags.set(92);
            loadedFlags.set(92);
            propertySupport.firePropertyChange("ContainerSize", oldValue, this.container_Size);
        }
    }

    /**
     * Primitive attributes start at 0.0, so on a new record an unset value and an explicit 0.0
     * read the same. A setter call with 0.0 on a new record is a no-op and sets no flag.
     */
    protected double capacity_Volume = 0.0;

    /**
     * Gets capacity_Volume
     * capacity_Volume of Item
     */
    @Override
    public double getCapacity_Volume() {
        if (!isNewRecord() && !loadedFlags.get(93)) {
            loadRest();
        }
        return capacity_Volume;
    }

    /**
     * Sets capacity_Volume
     * 
     * @param aValue
     */
    @Override
    public void setCapacity_Volume(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(93)) {
            loadRest();
        }
        // Values are compared with the inherited equals(double, double). Only a value that differs
        // under that comparison sets the flags and fires the event.
        if (!equals(this.capacity_Volume, aValue)) {
            double oldValue = this.capacity_Volume;
            this.capacity_Volume = aValue;
            flags.set(93);
            loadedFlags.set(93);
            propertySupport.firePropertyChange("CapacityVolume", oldValue, this.capacity_Volume);
        }
    }

    protected String capacity_Volume_Uom = null;

    /**
     * Gets capacity_Volume_Uom
     * capacity_Volume_Uom of Item
     */
    @Override
    public String getCapacity_Volume_Uom() {
        if (!isNewRecord() && !loadedFlags.get(94)) {
            loadRest();
        }
        return capacity_Volume_Uom;
    }

    /**
     * Sets capacity_Volume_Uom
     * 
     * @param aValue
     */
    @Override
    public void setCapacity_Volume_Uom(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(94)) {
            loadRest();
        }
        if (!equals(this.capacity_Volume_Uom, aValue)) {
            String oldValue = this.capacity_Volume_Uom;
            this.capacity_Volume_Uom = aValue;
            flags.set(94);
            loadedFlags.set(94);
            propertySupport.firePropertyChange("CapacityVolumeUom", oldValue, this.capacity_Volume_Uom);
        }
    }

    protected double volume_Allowance = 0.0;

    /**
     * Gets volume_Allowance
     * volume_Allowance of Item
     */
    @Override
    public double getVolume_Allowance() {
        if (!isNewRecord() && !loadedFlags.get(95)) {
            loadRest();
        }
        return volume_Allowance;
    }

    /**
     * Sets volume_Allowance
     * 
     * @param aValue
     */
    @Override
    public void setVolume_Allowance(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(95)) {
            loadRest();
        }
        if (!equals(this.volume_Allowance, aValue)) {
            double oldValue = this.volume_Allowance;
            this.volume_Allowance = aValue;
            flags.set(95);
            loadedFlags.set(95);
            propertySupport.firePropertyChange("VolumeAllowance", oldValue, this.volume_Allowance);
        }
    }

    protected double max_Cntr_Weight = 0.0;

    /**
     * Gets max_Cntr_Weight
     * max_Cntr_Weight of Item
     */
    @Override
    public double getMax_Cntr_Weight() {
        if (!isNewRecord() && !loadedFlags.get(96)) {
            loadRest();
        }
        return max_Cntr_Weight;
    }

    /**
     * Sets max_Cntr_Weight
     * 
     * @param aValue
     */
    @Override
    public void setMax_Cntr_Weight(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(96)) {
            loadRest();
        }
        if (!equals(this.max_Cntr_Weight, aValue)) {
            double oldValue = this.max_Cntr_Weight;
            this.max_Cntr_Weight = aValue;
            flags.set(96);
            loadedFlags.set(96);
            propertySupport.firePropertyChange("MaxCntrWeight", oldValue, this.max_Cntr_Weight);
        }
    }

    protected String max_Cntr_Weight_Uom = null;

    /**
     * Gets max_Cntr_Weight_Uom
     * max_Cntr_Weight_Uom of Item
     */
    @Override
    public String getMax_Cntr_Weight_Uom() {
        if (!isNewRecord() && !loadedFlags.get(97)) {
            loadRest();
        }
        return max_Cntr_Weight_Uom;
    }

    /**
     * Sets max_Cntr_Weight_Uom
     * 
     * @param aValue
     */
    @Override
    public void setMax_Cntr_Weight_Uom(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(97)) {
            loadRest();
        }
        if (!equals(this.max_Cntr_Weight_Uom, aValue)) {
            String oldValue = this.max_Cntr_Weight_Uom;
            this.max_Cntr_Weight_Uom = aValue;
            flags.set(97);
            loadedFlags.set(97);
            propertySupport.firePropertyChange("MaxCntrWeightUom", oldValue, this.max_Cntr_Weight_Uom);
        }
    }

    protected double emptyCntrWeight = 0.0;

    /**
     * Gets emptyCntrWeight
     * emptyCntrWeight of Item
     */
    @Override
    public double getEmptyCntrWeight() {
        if (!isNewRecord() && !loadedFlags.get(98)) {
            loadRest();
        }
        return emptyCntrWeight;
    }

    /**
     * Sets emptyCntrWeight
     * 
     * @param aValue
     */
    @Override
    public void setEmptyCntrWeight(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(98)) {
            loadRest();
        }
        if (!equals(this.emptyCntrWeight, aValue)) {
            double oldValue = this.emptyCntrWeight;
            this.emptyCntrWeight = aValue;
            flags.set(98);
            loadedFlags.set(98);
            propertySupport.firePropertyChange("EmptyCntrWeight", oldValue, this.emptyCntrWeight);
        }
    }

    protected double run_Quantity = 0.0;

    /**
     * Gets run_Quantity
     * run_Quantity of Item
     */
    @Override
    public double getRun_Quantity() {
        if (!isNewRecord() && !loadedFlags.get(99)) {
            loadRest();
        }
        return run_Quantity;
    }

    /**
     * Sets run_Quantity
     * 
     * @param aValue
     */
    @Override
    public void setRun_Quantity(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(99)) {
            loadRest();
        }
        if (!equals(this.run_Quantity, aValue)) {
            double oldValue = this.run_Quantity;
            this.run_Quantity = aValue;
            flags.set(99);
            loadedFlags.set(99);
            propertySupport.firePropertyChange("RunQuantity", oldValue, this.run_Quantity);
        }
    }

    protected String involves_Segment_Change = null;

    /**
     * Gets involves_Segment_Change
     * involves_Segment_Change of Item
     */
    @Override
    public String getInvolves_Segment_Change() {
        if (!isNewRecord() && !loadedFlags.get(100)) {
            loadRest();
        }
        return involves_Segment_Change;
    }

    /**
     * Sets involves_Segment_Change
     * 
     * @param aValue
     */
    @Override
    public void setInvolves_Segment_Change(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(100)) {
            loadRest();
        }
        if (!equals(this.involves_Segment_Change, aValue)) {
            String oldValue = this.involves_Segment_Change;
            this.involves_Segment_Change = aValue;
            flags.set(100);
            loadedFlags.set(100);
            propertySupport.firePropertyChange("InvolvesSegmentChange", oldValue, this.involves_Segment_Change);
        }
    }

    protected double computed_Unit_Cost = 0.0;

    /**
     * Gets computed_Unit_Cost
     * computed_Unit_Cost of Item
     */
    @Override
    public double getComputed_Unit_Cost() {
        if (!isNewRecord() && !loadedFlags.get(101)) {
            loadRest();
        }
        return computed_Unit_Cost;
    }

    /**
     * Sets computed_Unit_Cost
     * 
     * @param aValue
     */
    @Override
    public void setComputed_Unit_Cost(double aValue) {
        if (!isNewRecord() && !loadedFlags.get(101)) {
            loadRest();
        }
        if (!equals(this.computed_Unit_Cost, aValue)) {
            double oldValue = this.computed_Unit_Cost;
            this.computed_Unit_Cost = aValue;
            flags.set(101);
            loadedFlags.set(101);
            propertySupport.firePropertyChange("ComputedUnitCost", oldValue, this.computed_Unit_Cost);
        }
    }

    protected String primary_Supplier = null;

    /**
     * Gets primary_Supplier
     * primary_Supplier of Item
     */
    @Override
    public String getPrimary_Supplier() {
        if (!isNewRecord() && !loadedFlags.get(102)) {
            loadRest();
        }
        return primary_Supplier;
    }

    /**
     * Sets primary_Supplier
     * 
     * @param aValue
     */
    @Override
    public void setPrimary_Supplier(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(102)) {
            loadRest();
        }
        if (!equals(this.primary_Supplier, aValue)) {
            String oldValue = this.primary_Supplier;
            this.primary_Supplier = aValue;
            flags.set(102);
            loadedFlags.set(102);
            propertySupport.firePropertyChange("PrimarySupplier", oldValue, this.primary_Supplier);
        }
    }

    protected String posting_Classification = null;

    /**
     * Gets posting_Classification
     * posting_Classification of Item
     */
    @Override
    public String getPosting_Classification() {
        if (!isNewRecord() && !loadedFlags.get(103)) {
            loadRest();
        }
        return posting_Classification;
    }

    /**
     * Sets posting_Classification
     * 
     * @param aValue
     */
    @Override
    public void setPosting_Classification(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(103)) {
            loadRest();
        }
        if (!equals(this.posting_Classification, aValue)) {
            String oldValue = this.posting_Classification;
            this.posting_Classification = aValue;
            flags.set(103);
            loadedFlags.set(103);
            propertySupport.firePropertyChange("PostingClassification", oldValue, this.posting_Classification);
        }
    }

    protected String assume_Infinite_Inventory = null;

    /**
     * Gets assume_Infinite_Inventory
     * assume_Infinite_Inventory of Item
     */
    @Override
    public String getAssume_Infinite_Inventory() {
        if (!isNewRecord() && !loadedFlags.get(104)) {
            loadRest();
        }
        return assume_Infinite_Inventory;
    }

    /**
     * Sets assume_Infinite_Inventory
     * 
     * @param aValue
     */
    @Override
    public void setAssume_Infinite_Inventory(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(104)) {
            loadRest();
        }
        // Unlike most String attributes here, this one is compared with equalsForNullable.
        // Switching it to equals, or the reverse, changes which assignments count as changes.
        if (!equalsForNullable(this.assume_Infinite_Inventory, aValue)) {
            String oldValue = this.assume_Infinite_Inventory;
            this.assume_Infinite_Inventory = aValue;
            flags.set(104);
            loadedFlags.set(104);
            propertySupport.firePropertyChange("AssumeInfiniteInventory", oldValue, this.assume_Infinite_Inventory);
        }
    }

    /**
     * This is a Double object rather than a double, so null can stand for "no value" separately
     * from 0. The getter can return null.
     */
    protected Double onhand_Safety_Factor_Qty = null;

    /**
     * Gets onhand_Safety_Factor_Qty
     * onhand_Safety_Factor_Qty of Item
     */
    @Override
    public Double getOnhand_Safety_Factor_Qty() {
        if (!isNewRecord() && !loadedFlags.get(105)) {
            loadRest();
        }
        return onhand_Safety_Factor_Qty;
    }

    /**
     * Sets onhand_Safety_Factor_Qty
     * 
     * @param aValue
     */
    @Override
    public void setOnhand_Safety_Factor_Qty(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(105)) {
            loadRest();
        }
        if (!equals(this.onhand_Safety_Factor_Qty, aValue)) {
            Double oldValue = this.onhand_Safety_Factor_Qty;
            this.onhand_Safety_Factor_Qty = aValue;
            flags.set(105);
            loadedFlags.set(105);
            // The event name spells out "Quantity" in full, unlike the field name. Listeners must
            // use this exact string.
            propertySupport.firePropertyChange("OnhandSafetyFactorQuantity", oldValue, this.onhand_Safety_Factor_Qty);
        }
    }

    /**
     * Sets onhand_Safety_Factor_Qty
     * 
     * @param aValue
     */
    public void setOnhand_Safety_Factor_Qty(double aValue) {
        // This primitive overload always stores a non-null value. Only the Double overload can
        // clear the attribute back to null.
        setOnhand_Safety_Factor_Qty(new Double(aValue));
    }

    protected Double onhand_Safety_Factor_Pct = null;

    /**
     * Gets onhand_Safety_Factor_Pct
     * onhand_Safety_Factor_Pct of Item
     */
    @Override
    public Double getOnhand_Safety_Factor_Pct() {
        if (!isNewRecord() && !loadedFlags.get(106)) {
            loadRest();
        }
        return onhand_Safety_Factor_Pct;
    }

    /**
     * Sets onhand_Safety_Factor_Pct
     * 
     * @param aValue
     */
    @Override
    public void setOnhand_Safety_Factor_Pct(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(106)) {
            loadRest();
        }
        if (!equals(this.onhand_Safety_Factor_Pct, aValue)) {
            Double oldValue = this.onhand_Safety_Factor_Pct;
            this.onhand_Safety_Factor_Pct = aValue;
            flags.set(106);
            loadedFlags.set(106);
            // The event name says "Percentage", while the field name uses "Pct".
            propertySupport.firePropertyChange("OnhandSafetyFactorPercentage", oldValue, this.onhand_Safety_Factor_Pct);
        }
    }

    /**
     * Sets onhand_Safety_Factor_Pct
     * 
     * @param aValue
     */
    public void setOnhand_Safety_Factor_Pct(double aValue) {
        // Like the quantity overload, this boxes the value and can never set null.
        setOnhand_Safety_Factor_Pct(new Double(aValue));
    }

    protected Double future_Safety_Factor_Pct = null;

    /**
     * Gets future_Safety_Factor_Pct
     * future_Safety_Factor_Pct of Item
     */
    @Override
    public Double getFuture_Safety_Factor_Pct() {
        if (!isNewRecord() && !loadedFlags.get(107)) {
            loadRest();
        }
        return future_Safety_Factor_Pct;
    }

    /**
     * Sets future_Safety_Factor_Pct
     * 
     * @param aValue
     */
    @Override
    public void setFuture_Safety_Factor_Pct(Double aValue) {
        if (!isNewRecord() && !loadedFlags.get(107)) {
            loadRest();
        }
        if (!equals(this.future_Safety_Factor_Pct, aValue)) {
            Double oldValue = this.future_Safety_Factor_Pct;
            this.future_Safety_Factor_Pct = aValue;
            flags.set(107);
            loadedFlags.set(107);
            propertySupport.firePropertyChange("FutureSafetyFactorPercentage", oldValue, this.future_Safety_Factor_Pct);
        }
    }

    /**
     * Sets future_Safety_Factor_Pct
     * 
     * @param aValue
     */
    public void setFuture_Safety_Factor_Pct(double aValue) {
        setFuture_Safety_Factor_Pct(new Double(aValue));
    }

    protected String is_Air_Shipping_Allowed = null;

    /**
     * Gets is_Air_Shipping_Allowed
     * is_Air_Shipping_Allowed of Item
     */
    @Override
    public String getIs_Air_Shipping_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(108)) {
            loadRest();
        }
        return is_Air_Shipping_Allowed;
    }

    /**
     * Sets is_Air_Shipping_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Air_Shipping_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(108)) {
            loadRest();
        }
        // This flag attribute is also compared with equalsForNullable, unlike is_Hazmat below,
        // which uses equals.
        if (!equalsForNullable(this.is_Air_Shipping_Allowed, aValue)) {
            String oldValue = this.is_Air_Shipping_Allowed;
            this.is_Air_Shipping_Allowed = aValue;
            flags.set(108);
            loadedFlags.set(108);
            propertySupport.firePropertyChange("IsAirShippingAllowed", oldValue, this.is_Air_Shipping_Allowed);
        }
    }

    protected String is_Hazmat = null;

    /**
     * Gets is_Hazmat
     * is_Hazmat of Item
     */
    @Override
    public String getIs_Hazmat() {
        if (!isNewRecord() && !loadedFlags.get(109)) {
            loadRest();
        }
        return is_Hazmat;
    }

    /**
     * Sets is_Hazmat
     * 
     * @param aValue
     */
    @Override
    public void setIs_Hazmat(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(109)) {
            loadRest();
        }
        if (!equals(this.is_Hazmat, aValue)) {
            String oldValue = this.is_Hazmat;
            this.is_Hazmat = aValue;
            flags.set(109);
            loadedFlags.set(109);
            propertySupport.firePropertyChange("IsHazmat", oldValue, this.is_Hazmat);
        }
    }

    protected String is_Freezer_Required = null;

    /**
     * Gets is_Freezer_Required
     * is_Freezer_Required of Item
     */
    @Override
    public String getIs_Freezer_Required() {
        if (!isNewRecord() && !loadedFlags.get(110)) {
            loadRest();
        }
        return is_Freezer_Required;
    }

    /**
     * Sets is_Freezer_Required
     * 
     * @param aValue
     */
    @Override
    public void setIs_Freezer_Required(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(110)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Freezer_Required, aValue)) {
            String oldValue = this.is_Freezer_Required;
            this.is_Freezer_Required = aValue;
            flags.set(110);
            loadedFlags.set(110);
            propertySupport.firePropertyChange("IsFreezerRequired", oldValue, this.is_Freezer_Required);
        }
    }

    protected String is_Forwarding_Allowed = null;

    /**
     * Gets is_Forwarding_Allowed
     * is_Forwarding_Allowed of Item
     */
    @Override
    public String getIs_Forwarding_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(111)) {
            loadRest();
        }
        return is_Forwarding_Allowed;
    }

    /**
     * Sets is_Forwarding_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Forwarding_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(111)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Forwarding_Allowed, aValue)) {
            String oldValue = this.is_Forwarding_Allowed;
            this.is_Forwarding_Allowed = aValue;
            flags.set(111);
            loadedFlags.set(111);
            propertySupport.firePropertyChange("IsForwardingAllowed", oldValue, this.is_Forwarding_Allowed);
        }
    }

    protected String is_Procurement_Allowed = null;

    /**
     * Gets is_Procurement_Allowed
     * is_Procurement_Allowed of Item
     */
    @Override
    public String getIs_Procurement_Allowed() {
        if (!isNewRecord() && !loadedFlags.get(112)) {
            loadRest();
        }
        return is_Procurement_Allowed;
    }

    /**
     * Sets is_Procurement_Allowed
     * 
     * @param aValue
     */
    @Override
    public void setIs_Procurement_Allowed(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(112)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Procurement_Allowed, aValue)) {
            String oldValue = this.is_Procurement_Allowed;
            this.is_Procurement_Allowed = aValue;
            flags.set(112);
            loadedFlags.set(112);
            propertySupport.firePropertyChange("IsProcurementAllowed", oldValue, this.is_Procurement_Allowed);
        }
    }

    protected String is_Sold_Separately = null;

    /**
     * Gets is_Sold_Separately
     * is_Sold_Separately of Item
     */
    @Override
    public String getIs_Sold_Separately() {
        if (!isNewRecord() && !loadedFlags.get(113)) {
            loadRest();
        }
        return is_Sold_Separately;
    }

    /**
     * Sets is_Sold_Separately
     * 
     * @param aValue
     */
    @Override
    public void setIs_Sold_Separately(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(113)) {
            loadRest();
        }
        if (!equalsForNullable(this.is_Sold_Separately, aValue)) {
            String oldValue = this.is_Sold_Separately;
            this.is_Sold_Separately = aValue;
            flags.set(113);
            loadedFlags.set(113);
            propertySupport.firePropertyChange("IsSoldSeparately", oldValue, this.is_Sold_Separately);
        }
    }

    /**
     * Dates are held as YDate. Callers that pass a YFCDate go through the overload below, which
     * converts it.
     */
    protected YDate effective_Start_Date = null;

    /**
     * Gets effective_Start_Date
     * effective_Start_Date of Item
     */
    @Override
    public YDate getEffective_Start_Date() {
        if (!isNewRecord() && !loadedFlags.get(114)) {
            loadRest();
        }
        return effective_Start_Date;
    }

    /**
     * Sets effective_Start_Date
     * 
     * @param aValue
     */
    @Override
    public void setEffective_Start_Date(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(114)) {
            loadRest();
        }
        if (!equals(this.effective_Start_Date, aValue)) {
            YDate oldValue = this.effective_Start_Date;
            this.effective_Start_Date = aValue;
            flags.set(114);
            loadedFlags.set(114);
            propertySupport.firePropertyChange("EffectiveStartDate", oldValue, this.effective_Start_Date);
        }
    }

    /**
     * Sets effective_Start_Date
     * 
     * @param aValue
     */
    public void setEffective_Start_Date(YFCDate aValue) {
        // The cast makes this call the YDate overload rather than this method, which would
        // otherwise call itself forever. A null YFCDate clears the date through the normal change
        // check.
        if (aValue == null) {
            setEffective_Start_Date((YDate) aValue);
        } else {
            // A non-null value is rebuilt as a YDate from its getTime() millisecond value and then
            // goes through the YDate setter, so flags, loading and the change event work the same
            // as for a YDate argument.
            setEffective_Start_Date(YDate.newDate(aValue.getTime()));
        }
    }

    protected YDate effective_End_Date = null;

    /**
     * Gets effective_End_Date
     * effective_End_Date of Item
     */
    @Override
    public YDate getEffective_End_Date() {
        if (!isNewRecord() && !loadedFlags.get(115)) {
            loadRest();
        }
        return effective_End_Date;
    }

    /**
     * Sets effective_End_Date
     * 
     * @param aValue
     */
    @Override
    public void setEffective_End_Date(YDate aValue) {
        if (!isNewRecord() && !loadedFlags.get(115)) {
            loadRest();
        }
        if (!equals(this.effective_End_Date, aValue)) {
            YDate oldValue = this.effective_End_Date;
            this.effective_End_Date = aValue;
            flags.set(115);
            loadedFlags.set(115);
            propertySupport.firePropertyChange("EffectiveEndDate", oldValue, this.effective_End_Date);
        }
    }

    /**
     * Sets effective_End_Date
     * 
     * @param aValue
     */
    public void setEffective_End_Date(YFCDate aValue) {
        // The YDate cast matters here as well: without it, a null argument would recurse into this
        // overload instead of clearing the end date.
        if (aValue == null) {
            setEffective_End_Date((YDate) aValue);
        } else {
            // The end date is rebuilt from the millisecond value in the same way as the start
            // date.
            setEffective_End_Date(YDate.newDate(aValue.getTime()));
        }
    }

    protected String can_Use_As_Service_Tool = null;

    /**
     * Gets can_Use_As_Service_Tool
     * can_Use_As_Service_Tool of Item
     */
    @Override
    public String getCan_Use_As_Service_Tool() {
        if (!isNewRecord() && !loadedFlags.get(116)) {
            loadRest();
        }
        return can_Use_As_Service_Tool;
    }

    /**
     * Sets can_Use_As_Service_Tool
     * 
     * @param aValue
     */
    @Override
    public void setCan_Use_As_Service_Tool(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(116)) {
            loadRest();
        }
        if (!equals(this.can_Use_As_Service_Tool, aValue)) {
            String oldValue = this.can_Use_As_Service_Tool;
            this.can_Use_As_Service_Tool = aValue;
            flags.set(116);
            loadedFlags.set(116);
            propertySupport.firePropertyChange("CanUseAsServiceTool", oldValue, this.can_Use_As_Service_Tool);
        }
    }

    protected String department = null;

    /**
     * Gets department
     * department of Item
     */
    @Override
    public String getDepartment() {
        if (!isNewRecord() && !loadedFlags.get(117)) {
            loadRest();
        }
        return department;
    }

    /**
     * Sets department
     * 
     * @param aValue
     */
    @Override
    public void setDepartment(String aValue) {
        if (!isNewRecord() && !loadedFlags.get(117)) {
            loadRest();
        }
        // This attribute also uses equalsForNullable for change detection.
        if (!equalsForNullable(this.department, aValue)) {
            String oldValue = this.department;
            this.department = aValue;
            flags.set(117);
            loadedFlags.set(117);
            propertySupport.firePropertyChange("Department", oldValue, this.department);
        }
    }

    protected String item_Class = null;

    /**
     * Gets item_Class
     * item_Class of Item
     */
    @Override
    public String getItem_Class() {
        // Index 118 is used for item_Class, right after department's 117. A new attribute needs an
        // index that no other attribute in either BitSet uses.
        if (!isNewRecord() && !loadedFlags.get(118)) {
            loadRest();
        }
        return item_Class;
    }

    @Override
    public void setItem_Class(String aValue) {
        // A stored record whose later columns (118 and up) are not loaded yet is loaded first. The
        // comparison below then sees the real database value, and a later load cannot overwrite
        // the value set here.
        if (!this.isNewRecord() && !loadedFlags.get(118)) {
            loadRest();
        }
        // Nothing changes and no event fires when the new value matches the current one, so
        // setting the same value twice leaves the column unmarked.
        if (!equalsForNullable(item_Class, aValue)) {
            String oldValue = item_Class;
            item_Class = aValue;
            // Marking the column loaded as well as changed means a later getter never calls
            // loadRest and replaces this value with the stored one.
            flags.set(118);
            loadedFlags.set(118);
            // The event fires only after the field is updated, so listeners reading the entity see
            // the new value.
            propertySupport.firePropertyChange("Class", oldValue, item_Class);
        }
    }

    protected String item_Sub_Class = null;

    @Override
    public String getItem_Sub_Class() {
        // New records skip the lazy load because there is no stored row yet; their unset fields
        // stay null.
        if (!this.isNewRecord() && !loadedFlags.get(119)) {
            loadRest();
        }
        return item_Sub_Class;
    }

    @Override
    public void setItem_Sub_Class(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(119)) {
            loadRest();
        }
        if (!equalsForNullable(item_Sub_Class, aValue)) {
            String oldValue = item_Sub_Class;
            item_Sub_Class = aValue;
            flags.set(119);
            loadedFlags.set(119);
            propertySupport.firePropertyChange("SubClass", oldValue, item_Sub_Class);
        }
    }

    protected String inherit_Attrs_From_Classification = null;

    @Override
    public String getInherit_Attrs_From_Classification() {
        return inherit_Attrs_From_Classification;
    }

    /**
     * Unlike the neighbouring accessors, neither method here consults loadedFlags before reading
     * or comparing, and the setter sets only the loaded bit for column 120.
     */
    @Override
    public void setInherit_Attrs_From_Classification(String aValue) {
        if (!equals(inherit_Attrs_From_Classification, aValue)) {
            String oldValue = inherit_Attrs_From_Classification;
            inherit_Attrs_From_Classification = aValue;
            loadedFlags.set(120);
            propertySupport.firePropertyChange("InheritAttributesFromClassification", oldValue,
                    inherit_Attrs_From_Classification);
        }
    }

    protected String size_Code = null;

    @Override
    public String getSize_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(121)) {
            loadRest();
        }
        return size_Code;
    }

    @Override
    public void setSize_Code(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(121)) {
            loadRest();
        }
        if (!equalsForNullable(size_Code, aValue)) {
            String oldValue = size_Code;
            size_Code = aValue;
            flags.set(121);
            loadedFlags.set(121);
            propertySupport.firePropertyChange("SizeCode", oldValue, size_Code);
        }
    }

    protected String color_Code = null;

    @Override
    public String getColor_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(122)) {
            loadRest();
        }
        return color_Code;
    }

    @Override
    public void setColor_Code(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(122)) {
            loadRest();
        }
        if (!equalsForNullable(color_Code, aValue)) {
            String oldValue = color_Code;
            color_Code = aValue;
            flags.set(122);
            loadedFlags.set(122);
            propertySupport.firePropertyChange("ColorCode", oldValue, color_Code);
        }
    }

    protected String model = null;

    @Override
    public String getModel() {
        if (!this.isNewRecord() && !loadedFlags.get(123)) {
            loadRest();
        }
        return model;
    }

    @Override
    public void setModel(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(123)) {
            loadRest();
        }
        if (!equalsForNullable(model, aValue)) {
            String oldValue = model;
            model = aValue;
            flags.set(123);
            loadedFlags.set(123);
            propertySupport.firePropertyChange("Model", oldValue, model);
        }
    }

    protected String model_Item_UOM = null;

    @Override
    public String getModel_Item_UOM() {
        if (!this.isNewRecord() && !loadedFlags.get(124)) {
            loadRest();
        }
        return model_Item_UOM;
    }

    @Override
    public void setModel_Item_UOM(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(124)) {
            loadRest();
        }
        if (!equalsForNullable(model_Item_UOM, aValue)) {
            String oldValue = model_Item_UOM;
            model_Item_UOM = aValue;
            flags.set(124);
            loadedFlags.set(124);
            propertySupport.firePropertyChange("ModelItemUnitOfMeasure", oldValue, model_Item_UOM);
        }
    }

    protected Long uPC_Company_Prefix_Length = null;

    @Override
    public Long getUPC_Company_Prefix_Length() {
        if (!this.isNewRecord() && !loadedFlags.get(125)) {
            loadRest();
        }
        return uPC_Company_Prefix_Length;
    }

    @Override
    public void setUPC_Company_Prefix_Length(Long aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(125)) {
            loadRest();
        }
        if (!equals(uPC_Company_Prefix_Length, aValue)) {
            Long oldValue = uPC_Company_Prefix_Length;
            uPC_Company_Prefix_Length = aValue;
            flags.set(125);
            loadedFlags.set(125);
            propertySupport.firePropertyChange("UPCCompanyPrefixLength", oldValue,
                    uPC_Company_Prefix_Length);
        }
    }

    /**
     * Boxes the primitive and delegates, so a primitive argument can never store null; passing 0
     * stores 0.
     */
    public void setUPC_Company_Prefix_Length(long aValue) {
        setUPC_Company_Prefix_Length(new Long(aValue));
    }

    protected Long shp_Consol_Window = null;

    @Override
    public Long getShp_Consol_Window() {
        if (!this.isNewRecord() && !loadedFlags.get(126)) {
            loadRest();
        }
        return shp_Consol_Window;
    }

    @Override
    public void setShp_Consol_Window(Long aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(126)) {
            loadRest();
        }
        if (!equals(shp_Consol_Window, aValue)) {
            Long oldValue = shp_Consol_Window;
            shp_Consol_Window = aValue;
            flags.set(126);
            loadedFlags.set(126);
            propertySupport.firePropertyChange("ShipmentConsolidationWindow", oldValue,
                    shp_Consol_Window);
        }
    }

    /**
     * Boxes the primitive and delegates; the field can only become null through the Long overload.
     */
    public void setShp_Consol_Window(long aValue) {
        setShp_Consol_Window(new Long(aValue));
    }

    protected String is_IBA_Allowed = null;

    @Override
    public String getIs_IBA_Allowed() {
        if (!this.isNewRecord() && !loadedFlags.get(127)) {
            loadRest();
        }
        return is_IBA_Allowed;
    }

    @Override
    public void setIs_IBA_Allowed(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(127)) {
            loadRest();
        }
        if (!equalsForNullable(is_IBA_Allowed, aValue)) {
            String oldValue = is_IBA_Allowed;
            is_IBA_Allowed = aValue;
            flags.set(127);
            loadedFlags.set(127);
            propertySupport.firePropertyChange("IsItemBasedAllocationAllowed", oldValue,
                    is_IBA_Allowed);
        }
    }

    protected String use_Unplanned_Inv = null;

    @Override
    public String getUse_Unplanned_Inv() {
        if (!this.isNewRecord() && !loadedFlags.get(128)) {
            loadRest();
        }
        return use_Unplanned_Inv;
    }

    @Override
    public void setUse_Unplanned_Inv(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(128)) {
            loadRest();
        }
        if (!equalsForNullable(use_Unplanned_Inv, aValue)) {
            String oldValue = use_Unplanned_Inv;
            use_Unplanned_Inv = aValue;
            flags.set(128);
            loadedFlags.set(128);
            propertySupport.firePropertyChange("UseUnplannedInventory", oldValue,
                    use_Unplanned_Inv);
        }
    }

    protected String bundle_Fulfillment_Mode = null;

    @Override
    public String getBundle_Fulfillment_Mode() {
        if (!this.isNewRecord() && !loadedFlags.get(129)) {
            loadRest();
        }
        return bundle_Fulfillment_Mode;
    }

    @Override
    public void setBundle_Fulfillment_Mode(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(129)) {
            loadRest();
        }
        if (!equalsForNullable(bundle_Fulfillment_Mode, aValue)) {
            String oldValue = bundle_Fulfillment_Mode;
            bundle_Fulfillment_Mode = aValue;
            flags.set(129);
            loadedFlags.set(129);
            propertySupport.firePropertyChange("BundleFulfillmentMode", oldValue,
                    bundle_Fulfillment_Mode);
        }
    }

    protected String is_Model_Item = null;

    @Override
    public String getIs_Model_Item() {
        if (!this.isNewRecord() && !loadedFlags.get(130)) {
            loadRest();
        }
        return is_Model_Item;
    }

    @Override
    public void setIs_Model_Item(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(130)) {
            loadRest();
        }
        if (!equalsForNullable(is_Model_Item, aValue)) {
            String oldValue = is_Model_Item;
            is_Model_Item = aValue;
            flags.set(130);
            loadedFlags.set(130);
            propertySupport.firePropertyChange("IsModelItem", oldValue, is_Model_Item);
        }
    }

    protected String allow_Gift_Wrap = null;

    @Override
    public String getAllow_Gift_Wrap() {
        if (!this.isNewRecord() && !loadedFlags.get(131)) {
            loadRest();
        }
        return allow_Gift_Wrap;
    }

    @Override
    public void setAllow_Gift_Wrap(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(131)) {
            loadRest();
        }
        if (!equalsForNullable(allow_Gift_Wrap, aValue)) {
            String oldValue = allow_Gift_Wrap;
            allow_Gift_Wrap = aValue;
            flags.set(131);
            loadedFlags.set(131);
            propertySupport.firePropertyChange("AllowGiftWrap", oldValue, allow_Gift_Wrap);
        }
    }

    protected String is_Configurable = null;

    @Override
    public String getIs_Configurable() {
        if (!this.isNewRecord() && !loadedFlags.get(132)) {
            loadRest();
        }
        return is_Configurable;
    }

    @Override
    public void setIs_Configurable(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(132)) {
            loadRest();
        }
        if (!equalsForNullable(is_Configurable, aValue)) {
            String oldValue = is_Configurable;
            is_Configurable = aValue;
            flags.set(132);
            loadedFlags.set(132);
            propertySupport.firePropertyChange("IsConfigurable", oldValue, is_Configurable);
        }
    }

    protected String is_Pre_Configured = null;

    @Override
    public String getIs_Pre_Configured() {
        if (!this.isNewRecord() && !loadedFlags.get(133)) {
            loadRest();
        }
        return is_Pre_Configured;
    }

    @Override
    public void setIs_Pre_Configured(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(133)) {
            loadRest();
        }
        if (!equalsForNullable(is_Pre_Configured, aValue)) {
            String oldValue = is_Pre_Configured;
            is_Pre_Configured = aValue;
            flags.set(133);
            loadedFlags.set(133);
            propertySupport.firePropertyChange("IsPreConfigured", oldValue, is_Pre_Configured);
        }
    }

    protected String configured_Model_Key = null;

    @Override
    public String getConfigured_Model_Key() {
        if (!this.isNewRecord() && !loadedFlags.get(134)) {
            loadRest();
        }
        return configured_Model_Key;
    }

    @Override
    public void setConfigured_Model_Key(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(134)) {
            loadRest();
        }
        if (!equalsForNullable(configured_Model_Key, aValue)) {
            String oldValue = configured_Model_Key;
            configured_Model_Key = aValue;
            flags.set(134);
            loadedFlags.set(134);
            propertySupport.firePropertyChange("ConfiguredModelKey", oldValue,
                    configured_Model_Key);
        }
    }

    protected YTimestamp syncTS = null;

    @Override
    public YTimestamp getSyncTS() {
        if (!this.isNewRecord() && !loadedFlags.get(135)) {
            loadRest();
        }
        return syncTS;
    }

    @Override
    public void setSyncTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(135)) {
            loadRest();
        }
        if (!equals(syncTS, aValue)) {
            YTimestamp oldValue = syncTS;
            syncTS = aValue;
            flags.set(135);
            loadedFlags.set(135);
            propertySupport.firePropertyChange("SyncTS", oldValue, syncTS);
        }
    }

	/**
	 * Converts a YFCDate into a YTimestamp built from its getTime() value and hands it to the
	 * YTimestamp setter, so the lazy load and change tracking happen there.
	 */
	public void setSyncTS(YFCDate aValue) {
		// Null is cast through Object so the call resolves to the YTimestamp overload. Passing
		// aValue with its declared type would call this method again without end.
		if (aValue == null)
			setSyncTS((YTimestamp) (Object) aValue);
		else
			setSyncTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    protected YTimestamp max_ModifyTS = null;

    @Override
    public YTimestamp getMax_ModifyTS() {
        if (!this.isNewRecord() && !loadedFlags.get(136)) {
            loadRest();
        }
        return max_ModifyTS;
    }

    @Override
    public void setMax_ModifyTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(136)) {
            loadRest();
        }
        if (!equals(max_ModifyTS, aValue)) {
            YTimestamp oldValue = max_ModifyTS;
            max_ModifyTS = aValue;
            flags.set(136);
            loadedFlags.set(136);
            propertySupport.firePropertyChange("MaxModifyTS", oldValue, max_ModifyTS);
        }
    }

	/**
	 * Same conversion as setSyncTS(YFCDate): null goes to the YTimestamp overload by the double
	 * cast, and any other value is rebuilt from getTime().
	 */
	public void setMax_ModifyTS(YFCDate aValue) {
		if (aValue == null)
			setMax_ModifyTS((YTimestamp) (Object) aValue);
		else
			setMax_ModifyTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    protected YTimestamp remote_ModifyTS = null;

    @Override
    public YTimestamp getRemote_ModifyTS() {
        if (!this.isNewRecord() && !loadedFlags.get(137)) {
            loadRest();
        }
        return remote_ModifyTS;
    }

    @Override
    public void setRemote_ModifyTS(YTimestamp aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(137)) {
            loadRest();
        }
        if (!equals(remote_ModifyTS, aValue)) {
            YTimestamp oldValue = remote_ModifyTS;
            remote_ModifyTS = aValue;
            flags.set(137);
            loadedFlags.set(137);
            propertySupport.firePropertyChange("RemoteModifyTS", oldValue, remote_ModifyTS);
        }
    }

	/**
	 * Same conversion as setSyncTS(YFCDate): null goes to the YTimestamp overload by the double
	 * cast, and any other value is rebuilt from getTime().
	 */
	public void setRemote_ModifyTS(YFCDate aValue) {
		if (aValue == null)
			setRemote_ModifyTS((YTimestamp) (Object) aValue);
		else
			setRemote_ModifyTS(YTimestamp.newTimestamp(aValue.getTime()));
	}

    /**
     * Returns the image location from the item's locale record for the context's display locale.
     * It falls back to the stored column when no display locale is set, no locale record exists,
     * or the record's value is null. An empty string from the locale record is returned as is;
     * only null triggers the fallback.
     */
    @Override
    public String getImage_Location() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            // Each display locale is looked up at most once per entity. The image ID and label
            // getters share this cache, so whichever runs first fetches the record for the others.
            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Location();
            } else {
                // The locale record is found by this item's primary key under the ITEM_KEY column.
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Location();

                // The result is cached even when no locale record was found. Later calls for the
                // same locale then skip the query and go straight to the non-localized value.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_Location();
    }

    protected String image_Location = null;

    /**
     * Reads the stored column directly, bypassing any locale record. The localized getter falls
     * back to this.
     */
    public String getNonLocalizedImage_Location() {
        if (!this.isNewRecord() && !loadedFlags.get(138)) {
            loadRest();
        }
        return image_Location;
    }

    /**
     * Changes only the stored column. For a display locale with its own record, getImage_Location
     * keeps returning that record's value rather than this one.
     */
    @Override
    public void setImage_Location(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(138)) {
            loadRest();
        }
        if (!equalsForNullable(image_Location, aValue)) {
            String oldValue = image_Location;
            image_Location = aValue;
            flags.set(138);
            loadedFlags.set(138);
            propertySupport.firePropertyChange("ImageLocation", oldValue, image_Location);
        }
    }

    /**
     * Uses the same locale lookup and fallback as getImage_Location. Only null from the locale
     * record falls back to the stored image ID.
     */
    @Override
    public String getImage_ID() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_ID();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_ID();

                // Caching a missing record as well keeps repeated calls for this locale from
                // querying again.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_ID();
    }

    protected String image_ID = null;

    /**
     * Returns the stored image ID without consulting any locale record.
     */
    public String getNonLocalizedImage_ID() {
        if (!this.isNewRecord() && !loadedFlags.get(139)) {
            loadRest();
        }
        return image_ID;
    }

    /**
     * Writes only the stored column. The localized getter may still prefer a locale record's
     * value.
     */
    @Override
    public void setImage_ID(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(139)) {
            loadRest();
        }
        if (!equalsForNullable(image_ID, aValue)) {
            String oldValue = image_ID;
            image_ID = aValue;
            flags.set(139);
            loadedFlags.set(139);
            propertySupport.firePropertyChange("ImageID", oldValue, image_ID);
        }
    }

    /**
     * Uses the same locale lookup and fallback as getImage_Location. The label comes from the
     * cached locale record when one holds a non-null value.
     */
    @Override
    public String getImage_Label() {
        String localizedString = null;
        if (!YFCCommon.isVoid(getDBContext().getDisplayLocalizedFieldInLocale())) {

            if (localizedFieldsMap.containsKey(getDBContext().getDisplayLocalizedFieldInLocale())) {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) this.localizedFieldsMap.get(getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Label();
            } else {
                YFS_Item_Locale oEntity = (YFS_Item_Locale) YFCEntityLocaleUtil.getLocalizedRecord(getDBContext(), getLocaleDBHomeInstance(), "ITEM_KEY", this.getPrimaryKey(), getDBContext().getDisplayLocalizedFieldInLocale());

                if (!YFCCommon.isVoid(oEntity))
                    localizedString = oEntity.getImage_Label();

                // Stores the record, or its absence, under the display locale so the other
                // localized getters reuse it.
                this.localizedFieldsMap.put(getDBContext().getDisplayLocalizedFieldInLocale(), oEntity);
            }
        }

        if (localizedString != null)
            return localizedString;
        else
            return getNonLocalizedImage_Label();
    }

    protected String image_Label = null;

    /**
     * Returns the stored image label without consulting any locale record.
     */
    public String getNonLocalizedImage_Label() {
        if (!this.isNewRecord() && !loadedFlags.get(140)) {
            loadRest();
        }
        return image_Label;
    }

    /**
     * Writes only the stored column. The localized getter may still prefer a locale record's
     * value.
     */
    @Override
    public void setImage_Label(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(140)) {
            loadRest();
        }
        if (!equalsForNullable(image_Label, aValue)) {
            String oldValue = image_Label;
            image_Label = aValue;
            flags.set(140);
            loadedFlags.set(140);
            propertySupport.firePropertyChange("ImageLabel", oldValue, image_Label);
        }
    }

    protected String is_Eligible_For_Shipping_Discount = null;

    @Override
    public String getIs_Eligible_For_Shipping_Discount() {
        if (!this.isNewRecord() && !loadedFlags.get(141)) {
            loadRest();
        }
        return is_Eligible_For_Shipping_Discount;
    }

    @Override
    public void setIs_Eligible_For_Shipping_Discount(String aValue) {
        if (!this.isNewRecord() && !loadedFlags.get(141)) {
            loadRest();
        }
        if (!equalsForNullable(is_Eligible_For_Shipping_Discount, aValue)) {
            String oldValue = is_Eligible_For_Shipping_Discount;
            is_Eligible_For_Shipping_Discount = aValue;
            flags.set(141);
            loadedFlags.set(141);
            propertySupport.firePropertyChange("IsEligibleForShippingDiscount", oldValue,
                    is_Eligible_For_Shipping_Discount);
        }
    }

    protected String sub_Cat_Org_Code = null;

    @Override
    public String getSub_Cat_Org_Code() {
        if (!this.isNewRecord() && !loadedFlags.get(142)) {
            loadRest();
        }
        return sub_Cat_Org_Code;
    }
	
	/* Setter for Sub Catalog Organization Code */
	@Override
	public void setSub_Cat_Org_Code(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(142) )
			loadRest();

		// The loadRest above must run before this comparison on an existing row. Otherwise the new
		// value would be compared against the unread null default: a real change could be missed,
		// or the event would report the wrong old value. Setting an equal value leaves both bits
		// untouched and fires no event.
		if( !equalsForNullable( sub_Cat_Org_Code, aValue ) )
		{
			String oldValue = sub_Cat_Org_Code;
			sub_Cat_Org_Code = aValue;
			// Marking the column dirty is what gets it written on save. Marking it loaded stops a
			// later getter from calling loadRest for this column.
			flags.set(142);
			loadedFlags.set(142);
			propertySupport.firePropertyChange("SubCatalogOrganizationCode" , oldValue , sub_Cat_Org_Code );
		}
	}

	/**
	 * Maintains the data corresponding to the "BUNDLE_PRICING_STRATEGY" field.
	 * "BUNDLE_PRICING_STRATEGY"
	 *
	 */
	protected String bundle_Pricing_Strategy = null;
	
	/* Accessor for Bundle Pricing Strategy */
	@Override
	public String getBundle_Pricing_Strategy()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(143) )
			loadRest();
		return bundle_Pricing_Strategy;
	}

	/* Setter for Bundle Pricing Strategy */
	@Override
	public void setBundle_Pricing_Strategy(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(143) )
			loadRest();

		if( !equalsForNullable( bundle_Pricing_Strategy, aValue ) )
		{
			String oldValue = bundle_Pricing_Strategy;
			bundle_Pricing_Strategy = aValue;
			flags.set(143);
			loadedFlags.set(143);
			propertySupport.firePropertyChange("BundlePricingStrategy" , oldValue , bundle_Pricing_Strategy );
		}
	}

	/**
	 * Maintains the data corresponding to the "KEYWORDS" field. "KEYWORDS"
	 *
	 */
	protected String keywords = null;
	
	/* Accessor for Keywords */
	@Override
	public String getKeywords()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(144) )
			loadRest();
		return keywords;
	}

	/* Setter for Keywords */
	@Override
	public void setKeywords(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(144) )
			loadRest();

		if( !equalsForNullable( keywords, aValue ) )
		{
			String oldValue = keywords;
			keywords = aValue;
			flags.set(144);
			loadedFlags.set(144);
			propertySupport.firePropertyChange("Keywords" , oldValue , keywords );
		}
	}

	/**
	 * Maintains the data corresponding to the "CONFIGURATION_KEY" field. "CONFIGURATION_KEY"
	 *
	 */
	protected String configuration_Key = null;
	
	/* Accessor for Configuration Key / BOM Id*/
	@Override
	public String getConfiguration_Key()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(145) )
			loadRest();
		return configuration_Key;
	}

	/* Setter for Configuration Key / BOM Id*/
	@Override
	public void setConfiguration_Key(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(145) )
			loadRest();

		if( !equalsForNullable( configuration_Key, aValue ) )
		{
			String oldValue = configuration_Key;
			configuration_Key = aValue;
			flags.set(145);
			loadedFlags.set(145);
			propertySupport.firePropertyChange("ConfigurationKey" , oldValue , configuration_Key );
		}
	}

	/**
	 * Maintains the data corresponding to the "CONFIGURATION_MODEL_NAME" field. 
	 * "CONFIGURATION_MODEL_NAME"
	 *
	 */
	protected String config_Model_Name = null;
	
	/* Getter for Configuration Model Name */
	@Override
	public String getConfig_Model_Name()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(146) )
			loadRest();
		return config_Model_Name;
	}

	/* Setter for Configuration Model Name */
	@Override
	public void setConfig_Model_Name(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(146) )
			loadRest();

		if( !equalsForNullable( config_Model_Name, aValue ) )
		{
			String oldValue = config_Model_Name;
			config_Model_Name = aValue;
			flags.set(146);
			loadedFlags.set(146);
			propertySupport.firePropertyChange("ConfigurationModelName" , oldValue , config_Model_Name );
		}
	}

	/**
	 * Maintains the data corresponding to the "REQUIRES_DG_OVERRIDE" field. "REQUIRES_DG_OVERRIDE"
	 *
	 */
	protected String requires_DG_Override = null;
	
	/* Getter for Requires DG Override flag */
	@Override
	public String getRequires_DG_Override()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(147) )
			loadRest();
		return requires_DG_Override;
	}

	/* Setter for Requires DG Override flag */
	@Override
	public void setRequires_DG_Override(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(147) )
			loadRest();

		if( !equalsForNullable( requires_DG_Override, aValue ) )
		{
			String oldValue = requires_DG_Override;
			requires_DG_Override = aValue;
			flags.set(147);
			loadedFlags.set(147);
			propertySupport.firePropertyChange("RequiresDGOverride" , oldValue , requires_DG_Override );
		}
	}

	/**
	 * Maintains the data corresponding to the "AGE_VERIFICATION_CODE" field: the age check the
	 * item needs when it is ordered.
	 */
	protected String age_Verification_Code = null;

	public String getAge_Verification_Code()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(155) )
			loadRest();
		return age_Verification_Code;
	}

	public void setAge_Verification_Code(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(155) )
			loadRest();

		if( !equalsForNullable( age_Verification_Code, aValue ) )
		{
			String oldValue = age_Verification_Code;
			age_Verification_Code = aValue;
			flags.set(155);
			loadedFlags.set(155);
			propertySupport.firePropertyChange("AgeVerificationCode" , oldValue , age_Verification_Code );
		}
	}

	/**
	 * Maintains the data corresponding to the "LOCKID" field. "LOCKID"
	 *
	 */
	protected long lockid = 0;
	
	/* Getter for Lock Id */
	@Override
	public long getLockid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(148) )
			loadRest();
		return lockid;
	}

	/* Setter for Lock Id */
	@Override
	public void setLockid(long aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(148) )
			loadRest();

		// Lockid is a primitive, so it is compared with equals rather than equalsForNullable. Its
		// unread default is 0.
		if( !equals( lockid, aValue ) )
		{
			long oldValue = lockid;
			lockid = aValue;
			flags.set(148);
			loadedFlags.set(148);
			propertySupport.firePropertyChange("Lockid" , oldValue , lockid );
		}
	}
	/**
	 * Only announces a new lock id to listeners. The field and both bit sets stay unchanged, so
	 * the event's old value is the current lockid.
	 */
	void fireLockIdChange(long newValue)
	{
		propertySupport.firePropertyChange("Lockid" , lockid , newValue );
	}

	/**
	 * Maintains the data corresponding to the "CREATETS" field. "CREATETS"
	 *
	 */
	protected YTimestamp createts = null;
	
	/* Accessor for Create Timestamp */
	@Override
	public YTimestamp getCreatets()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(149) )
			loadRest();
		return createts;
	}

	/* Setter for Create Timestamp */
	@Override
	public void setCreatets(YTimestamp aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(149) )
			loadRest();

		if( !equals( createts, aValue ) )
		{
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(149);
			loadedFlags.set(149);
			propertySupport.firePropertyChange("Createts" , oldValue , createts );
		}
	}

	/**
	 * Adapter from YFCDate. A non-null date becomes a new YTimestamp built from its millisecond
	 * time. For example, a date at time 1000 gives newTimestamp(1000).
	 */
	public void setCreatets(YFCDate aValue)
	{
		if( aValue == null )
		{
			// The double cast only picks the YTimestamp overload for a null argument. Passing
			// aValue without it would call this method again and recurse without end.
			setCreatets((YTimestamp)(Object)aValue);
		}
		else
		{
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYTS" field. "MODIFYTS"
	 *
	 */
	protected YTimestamp modifyts = null;
	
	/* Accessor for Modify Timestamp */
	@Override
	public YTimestamp getModifyts()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(150) )
			loadRest();
		return modifyts;
	}

	/* Setter for Modify Timestamp */
	@Override
	public void setModifyts(YTimestamp aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(150) )
			loadRest();

		if( !equals( modifyts, aValue ) )
		{
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(150);
			loadedFlags.set(150);
			propertySupport.firePropertyChange("Modifyts" , oldValue , modifyts );
		}
	}

	/**
	 * Same adapter as setCreatets(YFCDate): null goes through the YTimestamp overload, and any
	 * other date is converted by its millisecond time.
	 */
	public void setModifyts(YFCDate aValue)
	{
		if( aValue == null )
		{
			setModifyts((YTimestamp)(Object)aValue);
		}
		else
		{
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Maintains the data corresponding to the "CREATEUSERID" field. "CREATEUSERID"
	 *
	 */
	protected String createuserid = null;
	
	/* Accessor for Create User Id */
	@Override
	public String getCreateuserid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(151) )
			loadRest();
		return createuserid;
	}

	/* Setter for Create User Id */
	@Override
	public void setCreateuserid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(151) )
			loadRest();

		if( !equals( createuserid, aValue ) )
		{
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(151);
			loadedFlags.set(151);
			propertySupport.firePropertyChange("Createuserid" , oldValue , createuserid );
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYUSERID" field. "MODIFYUSERID"
	 *
	 */
	protected String modifyuserid = null;
	
	/* Accessor for Modify User Id */
	@Override
	public String getModifyuserid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(152) )
			loadRest();
		return modifyuserid;
	}

	/* Setter for Modify User Id */
	@Override
	public void setModifyuserid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(152) )
			loadRest();

		if( !equals( modifyuserid, aValue ) )
		{
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(152);
			loadedFlags.set(152);
			propertySupport.firePropertyChange("Modifyuserid" , oldValue , modifyuserid );
		}
	}

	/**
	 * Maintains the data corresponding to the "CREATEPROGID" field. "CREATEPROGID"
	 *
	 */
	protected String createprogid = null;
	
	/* Accessor for Create Program Id */
	@Override
	public String getCreateprogid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(153) )
			loadRest();
		return createprogid;
	}

	/* Setter for Create Program Id */
	@Override
	public void setCreateprogid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(153) )
			loadRest();

		if( !equals( createprogid, aValue ) )
		{
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(153);
			loadedFlags.set(153);
			propertySupport.firePropertyChange("Createprogid" , oldValue , createprogid );
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYPROGID" field. "MODIFYPROGID"
	 *
	 */
	protected String modifyprogid = null;
	
	/* Accessor for Modify Program Id */
	@Override
	public String getModifyprogid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(154) )
			loadRest();
		return modifyprogid;
	}

	/* Setter for Modify Program Id */
	@Override
	public void setModifyprogid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(154) )
			loadRest();

		if( !equals( modifyprogid, aValue ) )
		{
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(154);
			loadedFlags.set(154);
			propertySupport.firePropertyChange("Modifyprogid" , oldValue , modifyprogid );
		}
	}


	boolean serviceTypeLoaded = false;
	protected YFS_Service_Type serviceType;
	
	public boolean isServiceTypeLoaded()
	{
		return serviceTypeLoaded;
	}
	
	/* Accessor for the 'serviceType' Role. */
	@Override
	public YFS_Service_Type getServiceType()
	{
		// A null result counts as loaded too, because setServiceType sets the flag either way. A
		// missing service type is therefore queried at most once per instance, until the setter is
		// called again.
		if( !serviceTypeLoaded )
		{
			loadserviceType();
		}
		return serviceType;
	}
	
	/* Setter for the 'serviceType' Role. */
	public void setServiceType(YFS_Service_Type aValue)
	{
		serviceType = aValue;
		serviceTypeLoaded = true;
	}
	
	/**
	 * Loads the 'serviceType' role attribute based on the foreign-key
	 * attributes
	 */
	protected void loadserviceType()
	{
		// No query is made only when both key parts are void. If either one has a value, the
		// select runs with both values bound.
		if( YFCCommon.isVoid(getOrganization_Code()) && YFCCommon.isVoid(getService_Type_Id()) )
		{
			setServiceType(null);
		}
		else
		{
			String whereClause = getServiceTypeWhereClausePS() ;
			// These values bind to the two ? placeholders in order: organization code first, then
			// service type id. The order must match getServiceTypeWhereClausePS.
			Object[] arr = new Object[] {
					new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
					new YFCAttrType("ServiceTypeID", YFCEntityDBHome.fixDBStringForPS(getService_Type_Id()), "String"),
				};
			// This also marks the role loaded, so a lookup that finds nothing caches null.
			setServiceType( (YFS_Service_Type) YFS_Service_TypeDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
		}
	}
	
	protected String getServiceTypeWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YFS_SERVICE_TYPE.ORGANIZATION_CODE = ? ") ;
  		sbuf.append("  AND  ") ;
  		sbuf.append("YFS_SERVICE_TYPE.SERVICE_TYPE_ID = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	boolean organizationLoaded = false;
	protected YFS_Organization organization;
	
	public boolean isOrganizationLoaded()
	{
		return organizationLoaded;
	}
	
	/* Accessor for the 'organization' Role. */
	@Override
	public YFS_Organization getOrganization()
	{
		if( !organizationLoaded )
		{
			loadorganization();
		}
		return organization;
	}
	
	/* Setter for the 'organization' Role. */
	public void setOrganization(YFS_Organization aValue)
	{
		organization = aValue;
		organizationLoaded = true;
	}
	
	/**
	 * Loads the 'organization' role attribute based on the foreign-key
	 * attributes
	 */
	protected void loadorganization()
	{
		// A void organization code yields null without touching the database. That null is then
		// cached as loaded.
		if( YFCCommon.isVoid(getOrganization_Code()) )
		{
			setOrganization(null);
		}
		else
		{
			String whereClause = getOrganizationWhereClausePS() ;
			Object[] arr = new Object[] {
					new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
				};
			setOrganization( (YFS_Organization) YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
		}
	}
	
	protected String getOrganizationWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	boolean bOM_HeaderLoaded = false;
	protected YIC_BOM_Header bOM_Header;
	
	public boolean isBOM_HeaderLoaded()
	{
		return bOM_HeaderLoaded;
	}
	
	/* Accessor for the 'bOM_Header' Role. */
	@Override
	public YIC_BOM_Header getBOM_Header()
	{
		if( !bOM_HeaderLoaded )
		{
			loadbOM_Header();
		}
		return bOM_Header;
	}
	
	/* Setter for the 'bOM_Header' Role. */
	public void setBOM_Header(YIC_BOM_Header aValue)
	{
		bOM_Header = aValue;
		bOM_HeaderLoaded = true;
	}
	
	/**
	 * Loads the 'bOM_Header' role attribute based on the foreign-key attributes
	 */
	protected void loadbOM_Header()
	{
		if( YFCCommon.isVoid(getConfiguration_Key()) )
		{
			setBOM_Header(null);
		}
		else
		{
			// The partition pushed for this lookup must be popped in the finally block. If it were
			// not, a failed select would leave it on the pool resolver for later queries on the
			// same context.
			String ___tempPartitionId = getDBContext().getPoolResolver().pushPartition("loadbOM_Header");
			try {
				// The TableName fact is added inside the pushed partition, so it applies only to
				// the select below.
				getDBContext().getPoolResolver().addFact("TableName",getTableName());
				String whereClause = getBOM_HeaderWhereClausePS() ;
				// Configuration_Key is used as the BOM id for the single placeholder in
				// getBOM_HeaderWhereClausePS.
				Object[] arr = new Object[] {
						new YFCAttrType("BOMId", YFCEntityDBHome.fixDBStringForPS(getConfiguration_Key()), "String"),
					};
				setBOM_Header( (YIC_BOM_Header) YIC_BOM_HeaderDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
				} finally {
				getDBContext().getPoolResolver().popPartition(___tempPartitionId);
				}
		}
	}
	
	protected String getBOM_HeaderWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YIC_BOM_HEADER.BOM_ID = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	protected boolean ContainerBuyerAssociationListLoaded = false; //Justification=Cached list attribute
	public boolean isContainerBuyerAssociationListLoaded()
	{
		return ContainerBuyerAssociationListLoaded;
	}

	/**
	 * Passing false makes the next getContainerBuyerAssociationList reload from the database and
	 * replace the in-memory list.
	 */
	public void setContainerBuyerAssociationListLoaded(boolean aBool)
	{
		ContainerBuyerAssociationListLoaded = aBool;
	}

	protected List ContainerBuyerAssociationList = null; //Justification=Cached list attribute
	protected List deletedContainerBuyerAssociationList = null; //Justification=Cached list attribute
	public void setDeletedContainerBuyerAssociationList(List aList) //Justification=Cached list attribute
	{
		deletedContainerBuyerAssociationList = aList;
	}

	/**
	 * Created on first use, so callers always get a list they can add to.
	 */
	public List getDeletedContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		if ( deletedContainerBuyerAssociationList == null )
			deletedContainerBuyerAssociationList = new ArrayList();
		
		return deletedContainerBuyerAssociationList;
	}

	/**
	 * Goes through the getter, so existing rows are loaded first. Otherwise a later lazy load
	 * would replace the list and drop this addition.
	 */
	public void addContainerBuyerAssociation(YFS_Cntr_Buyer_Assoc anObj) //Justification=Cached list attribute
	{
		getContainerBuyerAssociationList().add(anObj);
	}

	@Override
	public List getContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		if ( !ContainerBuyerAssociationListLoaded )
			loadContainerBuyerAssociationList();
		return ContainerBuyerAssociationList;
	}

	/**
	 * Marks the list loaded even when aList is null. In that case the getter returns null instead
	 * of loading.
	 */
	public void setContainerBuyerAssociationList(List aList) //Justification=Cached list attribute
	{
		ContainerBuyerAssociationList = aList;
		ContainerBuyerAssociationListLoaded = true;
	}

	/**
	 * Loads the 'ContainerBuyerAssociationList' role attribute based on the
	 * primary-key attributes.
	 */
	protected void loadContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		// A new record has no stored rows, so no query is made and the list ends up empty.
		if ( !isNewRecord() )
		{
			String whereClause = getContainerBuyerAssociationListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			// Integer.MAX_VALUE puts no cap on the number of rows returned. The single bound value
			// is this item's key.
			ContainerBuyerAssociationList = YFS_Cntr_Buyer_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = ContainerBuyerAssociationList.iterator();
			while( i.hasNext() )
			{
				YFS_Cntr_Buyer_Assoc o = (YFS_Cntr_Buyer_Assoc)i.next();
				// Points each child back at this instance, so this object must be a YFS_Item or
				// the cast fails.
				o.setContainerBuyerAssociation((YFS_Item)this);
			}
		}
		// A null result, or a skipped query for a new record, becomes an empty list. After a load
		// the getter therefore never returns null.
		if(ContainerBuyerAssociationList == null)
		{
			ContainerBuyerAssociationList = new ArrayList();
		}
		ContainerBuyerAssociationListLoaded = true;
	}

	protected String getContainerBuyerAssociationListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		// There is no parenthesis around the condition, unlike the role where clauses. Callers
		// append the text as it is.
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_CNTR_BUYER_ASSOC.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Category_ItemListLoaded = false; //Justification=Cached list attribute
	public boolean isCategory_ItemListLoaded()
	{
		return Category_ItemListLoaded;
	}

	/**
	 * Passing false forces the next getCategory_ItemList to query again and replace the current
	 * list.
	 */
	public void setCategory_ItemListLoaded(boolean aBool)
	{
		Category_ItemListLoaded = aBool;
	}

	protected List Category_ItemList = null; //Justification=Cached list attribute
	protected List deletedCategory_ItemList = null; //Justification=Cached list attribute
	public void setDeletedCategory_ItemList(List aList) //Justification=Cached list attribute
	{
		deletedCategory_ItemList = aList;
	}

	public List getDeletedCategory_ItemList() //Justification=Cached list attribute
	{
		if ( deletedCategory_ItemList == null )
			deletedCategory_ItemList = new ArrayList();
		
		return deletedCategory_ItemList;
	}

	/**
	 * Loads existing rows first through the getter, so the added entry is not lost to a later lazy
	 * load.
	 */
	public void addCategory_Item(YFS_Category_Item anObj) //Justification=Cached list attribute
	{
		getCategory_ItemList().add(anObj);
	}

	@Override
	public List getCategory_ItemList() //Justification=Cached list attribute
	{
		if ( !Category_ItemListLoaded )
			loadCategory_ItemList();
		return Category_ItemList;
	}

	public void setCategory_ItemList(List aList) //Justification=Cached list attribute
	{
		Category_ItemList = aList;
		Category_ItemListLoaded = true;
	}

	/**
	 * Loads the 'Category_ItemList' role attribute based on the primary-key
	 * attributes.
	 */
	protected void loadCategory_ItemList() //Justification=Cached list attribute
	{
		// New records skip the query. Line 820 then supplies an empty list.
		if ( !isNewRecord() )
		{
			String whereClause = getCategory_ItemListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			Category_ItemList = YFS_Category_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = Category_ItemList.iterator();
			while( i.hasNext() )
			{
				YFS_Category_Item o = (YFS_Category_Item)i.next();
				// Each loaded entry is linked back to this item, which must be a YFS_Item for the
				// cast to succeed.
				o.setItem((YFS_Item)this);
			}
		}
		if(Category_ItemList == null)
		{
			Category_ItemList = new ArrayList();
		}
		Category_ItemListLoaded = true;
	}

	protected String getCategory_ItemListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_CATEGORY_ITEM.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Item_Service_AssocListLoaded = false; //Justification=Cached list attribute
	public boolean isItem_Service_AssocListLoaded()
	{
		return Item_Service_AssocListLoaded;
	}

	/**
	 * Passing false discards the cached state, and the next getItem_Service_AssocList reloads.
	 */
	public void setItem_Service_AssocListLoaded(boolean aBool)
	{
		Item_Service_AssocListLoaded = aBool;
	}

	protected List Item_Service_AssocList = null; //Justification=Cached list attribute
	protected List deletedItem_Service_AssocList = null; //Justification=Cached list attribute
	public void setDeletedItem_Service_AssocList(List aList) //Justification=Cached list attribute
	{
		deletedItem_Service_AssocList = aList;
	}

	public List getDeletedItem_Service_AssocList() //Justification=Cached list attribute
	{
		if ( deletedItem_Service_AssocList == null )
			deletedItem_Service_AssocList = new ArrayList();
		
		return deletedItem_Service_AssocList;
	}

	/**
	 * Uses the getter so stored rows are loaded before the addition and cannot overwrite it later.
	 */
	public void addItem_Service_Assoc(YFS_Item_Service_Assoc anObj) //Justification=Cached list attribute
	{
		getItem_Service_AssocList().add(anObj);
	}

	@Override
	public List getItem_Service_AssocList() //Justification=Cached list attribute
	{
		if ( !Item_Service_AssocListLoaded )
			loadItem_Service_AssocList();
		return Item_Service_AssocList;
	}

	public void setItem_Service_AssocList(List aList) //Justification=Cached list attribute
	{
		Item_Service_AssocList = aList;
		Item_Service_AssocListLoaded = true;
	}

	/**
	 * Loads the 'Item_Service_AssocList' role attribute based on the primary-key
	 * attributes.
	 */
	protected void loadItem_Service_AssocList() //Justification=Cached list attribute
	{
		// New records skip the query. Line 901 then supplies an empty list.
		if ( !isNewRecord() )
		{
			String whereClause = getItem_Service_AssocListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			Item_Service_AssocList = YFS_Item_Service_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = Item_Service_AssocList.iterator();
			while( i.hasNext() )
			{
				YFS_Item_Service_Assoc o = (YFS_Item_Service_Assoc)i.next();
				// Each loaded entry is linked back to this item, which must be a YFS_Item for the
				// cast to succeed.
				o.setItem((YFS_Item)this);
			}
		}
		if(Item_Service_AssocList == null)
		{
			Item_Service_AssocList = new ArrayList();
		}
		Item_Service_AssocListLoaded = true;
	}

	protected String getItem_Service_AssocListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_ITEM_SERVICE_ASSOC.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Item_OptionListLoaded = false; //Justification=Cached list attribute
	public boolean isItem_OptionListLoaded()
	{
		return Item_OptionListLoaded;
	}

	/**
	 * Passing false marks the option list as not loaded, so the cached value is treated as stale.
	 */
	public void setItem_OptionListLoaded(boolean aBool)
	{
		Item_OptionListLoaded = aBool;
	}

	protected List Item_OptionList = null; //Justification=Cached list attribute
	protected List deletedItem_OptionList = null; //Justification=Cached list attribute
	public void setDeletedItem_OptionList(List aList) //Justification=Cached list attribute
	{
		deletedItem_OptionList = aList;
	}
	/**
	 * The list is created on first request, so callers always get a non-null list back.
	 */
	public List getDeletedItem_OptionList() {
		if(deletedItem_OptionList == null) {
			deletedItem_OptionList = new ArrayList();
		}
		return deletedItem_OptionList;
	}
	
	/**
	 * Adding goes through the getter so stored rows load first. An object added to the raw field
	 * before loading would be replaced by the later query.
	 */
	public void addItem_Option(YFS_Item_Option anObj) {
		getItem_OptionList().add(anObj);
	}
	/**
	 * The single placeholder is bound to the item key in loadItem_OptionList.
	 */
	protected String getItem_OptionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_OPTION.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_OptionList() {
		if (!isNewRecord()) {
			String whereClause = getItem_OptionListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Integer.MAX_VALUE sets no row limit, so every option row for the item key is read.
			Item_OptionList = YFS_Item_OptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			// Each loaded child is pointed back at this item instance.
			for(Iterator i = Item_OptionList.iterator(); i.hasNext(); ) {
				YFS_Item_Option o = (YFS_Item_Option) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		// This is reached both for new records, which skip the query, and when the query yields
		// null. Either way the getter returns an empty, mutable list instead of null.
		if(Item_OptionList == null) {
			Item_OptionList = new ArrayList();
		}
		// The flag is set even for a new record, so once such a record is saved its options are
		// not queried unless the flag is cleared.
		Item_OptionListLoaded = true;
	}
	@Override
	public List getItem_OptionList() {
		// The getter is gated on the flag, not on null. After the first load, or after
		// setItem_OptionList(null), no query runs again and the stored value, even null, is
		// returned.
		if(!Item_OptionListLoaded) {
			loadItem_OptionList();
		}
		return Item_OptionList;
	}
	/**
	 * The supplied list is marked loaded, so it stands in for the database rows and later getters
	 * never query. Passing null makes the getter return null.
	 */
	public void setItem_OptionList(List aList) {
		Item_OptionList = aList;	
		Item_OptionListLoaded = true;
	}


	//child relation methods for Item_Instruction
	protected boolean Item_InstructionListLoaded = false;
	public boolean isItem_InstructionListLoaded() {
		return Item_InstructionListLoaded;
	}

	/**
	 * Clearing the flag makes the next getItem_InstructionList query again. That replaces the held
	 * list, including children added but not yet saved.
	 */
	public void setItem_InstructionListLoaded(boolean aBool) {
		Item_InstructionListLoaded = aBool;	
	}
	protected List Item_InstructionList = null;
	protected List deletedItem_InstructionList = null;
	/**
	 * A null set here is replaced by a fresh empty list on the next getDeletedItem_InstructionList
	 * call.
	 */
	public void setDeletedItem_InstructionList(List aList) {
		deletedItem_InstructionList = aList;
	}
	public List getDeletedItem_InstructionList() {
		if(deletedItem_InstructionList == null) {
			deletedItem_InstructionList = new ArrayList();
		}
		return deletedItem_InstructionList;
	}
	
	public void addItem_Instruction(YFS_Item_Instruction anObj) {
		getItem_InstructionList().add(anObj);
	}
	protected String getItem_InstructionListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_INSTRUCTION.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_InstructionList() {
		if (!isNewRecord()) {
			String whereClause = getItem_InstructionListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Instructions are fetched by ITEM_KEY only; the one bind comes from getItem_Key().
			Item_InstructionList = YFS_Item_InstructionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_InstructionList.iterator(); i.hasNext(); ) {
				YFS_Item_Instruction o = (YFS_Item_Instruction) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Item_InstructionList == null) {
			Item_InstructionList = new ArrayList();
		}
		Item_InstructionListLoaded = true;
	}
	@Override
	public List getItem_InstructionList() {
		if(!Item_InstructionListLoaded) {
			loadItem_InstructionList();
		}
		return Item_InstructionList;
	}
	public void setItem_InstructionList(List aList) {
		Item_InstructionList = aList;	
		Item_InstructionListLoaded = true;
	}


	//child relation methods for ContainerItemAssociation
	protected boolean ContainerItemAssociationListLoaded = false;

	/**
	 * False until the list is read or set. Setting it true without a list makes
	 * getContainerItemAssociationList return null without querying.
	 */
	public boolean isContainerItemAssociationListLoaded() {
		return ContainerItemAssociationListLoaded;
	}
	public void setContainerItemAssociationListLoaded(boolean aBool) {
		ContainerItemAssociationListLoaded = aBool;	
	}
	protected List ContainerItemAssociationList = null;
	protected List deletedContainerItemAssociationList = null;
	public void setDeletedContainerItemAssociationList(List aList) {
		deletedContainerItemAssociationList = aList;
	}
	public List getDeletedContainerItemAssociationList() {
		if(deletedContainerItemAssociationList == null) {
			deletedContainerItemAssociationList = new ArrayList();
		}
		return deletedContainerItemAssociationList;
	}
	
	public void addContainerItemAssociation(YFS_Cntr_Category_Assoc anObj) {
		getContainerItemAssociationList().add(anObj);
	}
	protected String getContainerItemAssociationListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_CNTR_CATEGORY_ASSOC.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadContainerItemAssociationList() {
		if (!isNewRecord()) {
			String whereClause = getContainerItemAssociationListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			ContainerItemAssociationList = YFS_Cntr_Category_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = ContainerItemAssociationList.iterator(); i.hasNext(); ) {
				YFS_Cntr_Category_Assoc o = (YFS_Cntr_Category_Assoc) i.next();
				// Container associations take their back-reference through
				// setContainerItemAssociation, not setItem.
				o.setContainerItemAssociation( (YFS_Item) this);
			}
		}
		if(ContainerItemAssociationList == null) {
			ContainerItemAssociationList = new ArrayList();
		}
		ContainerItemAssociationListLoaded = true;
	}
	@Override
	public List getContainerItemAssociationList() {
		if(!ContainerItemAssociationListLoaded) {
			loadContainerItemAssociationList();
		}
		return ContainerItemAssociationList;
	}
	public void setContainerItemAssociationList(List aList) {
		ContainerItemAssociationList = aList;	
		ContainerItemAssociationListLoaded = true;
	}
	//child relation methods for Asset
	protected boolean AssetListLoaded = false;

	public boolean isAssetListLoaded() {
		return AssetListLoaded;
	}
	/**
	 * Setting this true before any load stops the asset query, and the partition push with it,
	 * from ever running.
	 */
	public void setAssetListLoaded(boolean aBool) {
		AssetListLoaded = aBool;	
	}
	protected List AssetList = null;
	protected List deletedAssetList = null;
	public void setDeletedAssetList(List aList) {
		deletedAssetList = aList;
	}
	public List getDeletedAssetList() {
		if(deletedAssetList == null) {
			deletedAssetList = new ArrayList();
		}
		return deletedAssetList;
	}
	public void addAsset(YFS_Asset anObj) {
		getAssetList().add(anObj);
	}
	protected String getAssetListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSET.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSET.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected  void loadAssetList() {
		if (!isNewRecord()) {
			// The asset query alone runs inside its own pool-resolver partition, with this
			// entity's table name added as the "TableName" fact. The id returned here is the one
			// popPartition must receive.
			String partitionId = getDBContext().getPoolResolver().pushPartition("loadAssetList");
			try
			{
				getDBContext().getPoolResolver().addFact("TableName",getTableName());
				String whereClause = getAssetListWhereClause();
				// Binds go in the where clause's order: the item key for PARENT_KEY, then the
				// literal "YFS_ITEM" for PARENT_TABLE. Only asset rows owned by an item row match.
				Object[] arr = 
	   		 new Object[] {new YFCAttrType("ParentKey",
	   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
	  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
	   		 
	   		 AssetList = YFS_AssetDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
				for(Iterator i = AssetList.iterator(); i.hasNext(); ) {
					YFS_Asset o = (YFS_Asset) i.next();
					o.setItem( (YFS_Item) this);
				}
			}
			finally
			{
				// This pop sits in finally, so a failing query or back-reference loop cannot leave
				// the partition pushed on the DB context.
				getDBContext().getPoolResolver().popPartition(partitionId);
			}
		}
		if(AssetList == null) {
			AssetList = new ArrayList();
		}
		AssetListLoaded = true;
	}
	@Override
	public List getAssetList() {
		if(!AssetListLoaded) {
			loadAssetList();
		}
		return AssetList;
	}
	public void setAssetList(List aList) {
		AssetList = aList;	
		AssetListLoaded = true;
	}
	//child relation methods for Additional_Attribute
	protected boolean Additional_AttributeListLoaded = false;

	public boolean isAdditional_AttributeListLoaded() {
		return Additional_AttributeListLoaded;
	}
	public void setAdditional_AttributeListLoaded(boolean aBool) {
		Additional_AttributeListLoaded = aBool;	
	}
	protected List Additional_AttributeList = null;
	protected List deletedAdditional_AttributeList = null;
	public void setDeletedAdditional_AttributeList(List aList) {
		deletedAdditional_AttributeList = aList;
	}
	public List getDeletedAdditional_AttributeList() {
		if(deletedAdditional_AttributeList == null) {
			deletedAdditional_AttributeList = new ArrayList();
		}
		return deletedAdditional_AttributeList;
	}
	
	public void addAdditional_Attribute(YFS_Additional_Attribute anObj) {
		getAdditional_AttributeList().add(anObj);
	}
	protected String getAdditional_AttributeListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadAdditional_AttributeList() {
		if (!isNewRecord()) {
			String whereClause = getAdditional_AttributeListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ParentKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
			// Additional attributes use the same PARENT_KEY plus "YFS_ITEM" parent-table filter as
			// assets, but without a pool partition.
			Additional_AttributeList = YFS_Additional_AttributeDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Additional_AttributeList.iterator(); i.hasNext(); ) {
				YFS_Additional_Attribute o = (YFS_Additional_Attribute) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Additional_AttributeList == null) {
			Additional_AttributeList = new ArrayList();
		}
		Additional_AttributeListLoaded = true;
	}
	@Override
	public List getAdditional_AttributeList() {
		if(!Additional_AttributeListLoaded) {
			loadAdditional_AttributeList();
		}
		return Additional_AttributeList;
	}
	public void setAdditional_AttributeList(List aList) {
		Additional_AttributeList = aList;	
		Additional_AttributeListLoaded = true;
	}
	//child relation methods for ParentAssociatedItem
	protected boolean ParentAssociatedItemListLoaded = false;
	public boolean isParentAssociatedItemListLoaded() {
	    return ParentAssociatedItemListLoaded;
	}
	public void setParentAssociatedItemListLoaded(boolean aBool) {
		ParentAssociatedItemListLoaded = aBool;	
	}
	protected List ParentAssociatedItemList = null;
	protected List deletedParentAssociatedItemList = null;
	public void setDeletedParentAssociatedItemList(List aList) {
		deletedParentAssociatedItemList = aList;
	}
	public List getDeletedParentAssociatedItemList() {
		if(deletedParentAssociatedItemList == null) {
			deletedParentAssociatedItemList = new ArrayList();
		}
		return deletedParentAssociatedItemList;
	}
	
	public void addParentAssociatedItem(YFS_Association anObj) {
		getParentAssociatedItemList().add(anObj);
	}
	protected String getParentAssociatedItemListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSOCIATION.PARENT_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSOCIATION.PARENT_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadParentAssociatedItemList() {
		if (!isNewRecord()) {
			String whereClause = getParentAssociatedItemListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ParentKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("ParentTable",
								  "YFS_ITEM",
							   	  "String") };
			// This is the parent side of YFS_ASSOCIATION: rows where this item is PARENT_KEY,
			// marked through setParentItem. loadAssociatedItemList reads the same table by
			// ASSOCIATED_KEY and marks rows with setItem. A row linking item A to item B appears
			// in A's parent list and B's associated list.
			ParentAssociatedItemList = YFS_AssociationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);																								 
			for(Iterator i = ParentAssociatedItemList.iterator(); i.hasNext(); ) {				
				YFS_Association o = (YFS_Association) i.next();
				o.setParentItem( (YFS_Item) this);
			}
		}
		if(ParentAssociatedItemList == null) {
			ParentAssociatedItemList = new ArrayList();
		}
		ParentAssociatedItemListLoaded = true;
	}
	@Override
	public List getParentAssociatedItemList() {
		if(!ParentAssociatedItemListLoaded) {
			loadParentAssociatedItemList();
		}
		return ParentAssociatedItemList;
	}
	public void setParentAssociatedItemList(List aList) {
		ParentAssociatedItemList = aList;	
		ParentAssociatedItemListLoaded = true;
	}
	//child relation methods for AssociatedItem
	protected boolean AssociatedItemListLoaded = false;

	public boolean isAssociatedItemListLoaded() {
		return AssociatedItemListLoaded;
	}
	public void setAssociatedItemListLoaded(boolean aBool) {
		AssociatedItemListLoaded = aBool;	
	}
	protected List AssociatedItemList = null;
	protected List deletedAssociatedItemList = null;
	public void setDeletedAssociatedItemList(List aList) {
		deletedAssociatedItemList = aList;
	}
	public List getDeletedAssociatedItemList() {
		if(deletedAssociatedItemList == null) {
			deletedAssociatedItemList = new ArrayList();
		}
		return deletedAssociatedItemList;
	}
	
	public void addAssociatedItem(YFS_Association anObj) {
		getAssociatedItemList().add(anObj);
	}
	/**
	 * Two binds: the item key for ASSOCIATED_KEY, then "YFS_ITEM" for ASSOCIATED_TABLE. Rows whose
	 * associated table is something else are not returned.
	 */
	protected String getAssociatedItemListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ASSOCIATION.ASSOCIATED_KEY= " );
		sbuf.append(" ? ");
		sbuf.append("  AND  ");
		sbuf.append("YFS_ASSOCIATION.ASSOCIATED_TABLE= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadAssociatedItemList() {
		if (!isNewRecord()) {
			String whereClause = getAssociatedItemListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("AssociatedKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String"), 
						 		new YFCAttrType("AssociatedTable",
								  "YFS_ITEM",
							   	  "String") };
			AssociatedItemList = YFS_AssociationDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = AssociatedItemList.iterator(); i.hasNext(); ) {
				YFS_Association o = (YFS_Association) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(AssociatedItemList == null) {
			AssociatedItemList = new ArrayList();
		}
		AssociatedItemListLoaded = true;
	}
	@Override
	public List getAssociatedItemList() {
		if(!AssociatedItemListLoaded) {
			loadAssociatedItemList();
		}
		return AssociatedItemList;
	}
	public void setAssociatedItemList(List aList) {
		AssociatedItemList = aList;	
		AssociatedItemListLoaded = true;
	}
	//child relation methods for Item_Locale
	protected boolean Item_LocaleListLoaded = false;

	public boolean isItem_LocaleListLoaded() {
		return Item_LocaleListLoaded;
	}
	public void setItem_LocaleListLoaded(boolean aBool) {
		Item_LocaleListLoaded = aBool;	
	}
	protected List Item_LocaleList = null;
	protected List deletedItem_LocaleList = null;
	public void setDeletedItem_LocaleList(List aList) {
		deletedItem_LocaleList = aList;
	}
	public List getDeletedItem_LocaleList() {
		if(deletedItem_LocaleList == null) {
			deletedItem_LocaleList = new ArrayList();
		}
		return deletedItem_LocaleList;
	}
	
	public void addItem_Locale(YFS_Item_Locale anObj) {
		getItem_LocaleList().add(anObj);
	}
	protected String getItem_LocaleListWhereClause() {
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ITEM_LOCALE.ITEM_KEY= " );
		sbuf.append(" ? ");
		return sbuf.toString();
	}
	protected void loadItem_LocaleList() {
		if (!isNewRecord()) {
			String whereClause = getItem_LocaleListWhereClause();
			
			Object[] arr = 
   		 new Object[] {new YFCAttrType("ItemKey",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Key()),
  				    															  	  "String") };
			// Locales are fetched by ITEM_KEY. Each row is linked back through setItem, like
			// options and instructions.
			Item_LocaleList = YFS_Item_LocaleDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_LocaleList.iterator(); i.hasNext(); ) {
				YFS_Item_Locale o = (YFS_Item_Locale) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		if(Item_LocaleList == null) {
			Item_LocaleList = new ArrayList();
		}
		Item_LocaleListLoaded = true;
	}
	@Override
	public List getItem_LocaleList() {
		if(!Item_LocaleListLoaded) {
			loadItem_LocaleList();
		}
		return Item_LocaleList;
	}
	public void setItem_LocaleList(List aList) {
		Item_LocaleList = aList;	
		Item_LocaleListLoaded = true;
	}


	//child relation methods for Item_Node_Defn
	protected boolean Item_Node_DefnListLoaded = false;

	public boolean isItem_Node_DefnListLoaded() {
		return Item_Node_DefnListLoaded;
	}
	public void setItem_Node_DefnListLoaded(boolean aBool) {
		Item_Node_DefnListLoaded = aBool;	
	}
	protected List Item_Node_DefnList = null;
	protected List deletedItem_Node_DefnList = null;
	public void setDeletedItem_Node_DefnList(List aList) {
		deletedItem_Node_DefnList = aList;
	}
	public List getDeletedItem_Node_DefnList() {
		if(deletedItem_Node_DefnList == null) {
			deletedItem_Node_DefnList = new ArrayList();
		}
		return deletedItem_Node_DefnList;
	}
	
	public void addItem_Node_Defn(YFS_Item_Node_Defn anObj) {
		getItem_Node_DefnList().add(anObj);
	}
	/**
	 * The item's definition at the given node, or null when it has none there.
	 */
	public YFS_Item_Node_Defn getItem_Node_Defn(String sNode) {
		for (Object o : getItem_Node_DefnList()) {
			YFS_Item_Node_Defn oDefn = (YFS_Item_Node_Defn) o;
			if (sNode != null && sNode.equals(oDefn.getNode())) {
				return oDefn;
			}
		}
		return null;
	}
	protected void loadItem_Node_DefnList() {
		if (!isNewRecord()) {
			String whereClause = getItem_Node_DefnListWhereClause();
			
			// There are three positional binds: organization code, item id, then unit of measure.
			// The node-definition where clause must place its placeholders in that same order.
			// These children are matched on those fields, not on the item key.
			Object[] arr = 
   		 new Object[] {new YFCAttrType("OrganizationCode",
   				    																 YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()),
  				    															  	  "String"), 
   		 				 new YFCAttrType("ItemID",
   				    																 YFCEntityDBHome.fixDBStringForPS(getItem_Id()),
  				    															  	  "String"), 
   		 				 new YFCAttrType("UnitOfMeasure",
   				    																 YFCEntityDBHome.fixDBStringForPS(getUom()),
  				    															  	  "String") };
			// There is no row limit here either, so every node definition sharing the three bound
			// values is read.
			Item_Node_DefnList = YFS_Item_Node_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
																								 whereClause,
																								 Integer.MAX_VALUE,
																								 null,
																								 arr);
																								 
			for(Iterator i = Item_Node_DefnList.iterator(); i.hasNext(); ) {
				YFS_Item_Node_Defn o = (YFS_Item_Node_Defn) i.next();
				o.setItem( (YFS_Item) this);
			}
		}
		// A new record, or a null result, leaves an empty list instead of null.
		if(Item_Node_DefnList == null) {
			Item_Node_DefnList = new ArrayList();
		}
		Item_Node_DefnListLoaded = true;
	}
	@Override
	public List getItem_Node_DefnList() {
		if(!Item_Node_DefnListLoaded) {
			loadItem_Node_DefnList();
		}
		return Item_Node_DefnList;
	}
	/**
	 * Marks the list loaded, so a replaced list is never merged with the stored node definitions.
	 */
	public void setItem_Node_DefnList(List aList) {
		Item_Node_DefnList = aList;	
		Item_Node_DefnListLoaded = true;
	}

        /**
        * Where clause matching item node definitions by organization, item id and UOM.
        */
        protected String getItem_Node_DefnListWhereClause () {
           // Callers must bind three values in this order: organization code, item id, UOM. Unlike
           // the other clauses in this class, the item key is not used.
           StringBuffer sbuf = new StringBuffer();
           sbuf.append(" WHERE ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE=  ? ");
           
			sbuf.append("  AND  ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.ITEM_ID=  ? ");
           
			sbuf.append("  AND  ");
           
			sbuf.append("YFS_ITEM_NODE_DEFN.UOM=  ? ");
           
           return sbuf.toString();
        }        
     
    /***************************************************************************************
    *   For Relationship : Item_Exclusion, Many Relationship  from Item  to  Item_Exclusion *
    ****************************************************************************************/
        protected boolean Item_ExclusionListLoaded = false;
	    public boolean isItem_ExclusionListLoaded ( ) {
	        return this.Item_ExclusionListLoaded;
	    }
	
	    /**
	     * Setting false makes the next get reload. For a saved record that replaces the current
	     * list and drops anything added but not stored.
	     */
	    public void setItem_ExclusionListLoaded ( boolean aBool ) {
	        this.Item_ExclusionListLoaded = aBool;
	    }
        protected java.util.List Item_ExclusionList = null;
        protected java.util.List deletedItem_ExclusionList = null;
	
	    public void setDeletedItem_ExclusionList( java.util.List aList ) {
            this.deletedItem_ExclusionList = aList;
        }
		/**
		 * Created on first access so callers can add to it directly. After
		 * setDeletedItem_ExclusionList(null), the next call creates a fresh empty list.
		 */
		public java.util.List getDeletedItem_ExclusionList( ) {
            if (this.deletedItem_ExclusionList == null) {
                this.deletedItem_ExclusionList = new ArrayList();
            }
            return this.deletedItem_ExclusionList;
        }
        /**
         * Goes through the getter, so on a saved record the first add loads the stored rows before
         * appending. The added object is not given this item as its parent here.
         */
        public void addItem_Exclusion(YFS_Item_Exclusion anObj) {
          getItem_ExclusionList().add(anObj);
        }
        
        /**
         * Returns the field itself, not a copy, so changes the caller makes to the list are seen
         * by this item.
         */
        @Override
        public java.util.List getItem_ExclusionList () {
            if ( ( this.Item_ExclusionListLoaded == false ) ) {
                loadItem_ExclusionList ( );
            }
            return this.Item_ExclusionList;
        }
        /**
         * Marks the list loaded, so a later get never queries. Passing null makes the getter
         * return null.
         */
        public void setItem_ExclusionList( java.util.List aList ) {
            this.Item_ExclusionList = aList;
            this.Item_ExclusionListLoaded = true;
        }
       /**
        * Lazy loader. For a saved record it replaces the list with every exclusion row for this
        * item key, since Integer.MAX_VALUE sets no row limit. It then points each row back to this
        * item. For a new record no query runs: an existing list is kept and a null one becomes
        * empty. Either way the flag ends true, so later gets do not query again.
        */
       protected void loadItem_ExclusionList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_ExclusionListWhereClause();
               // This value pairs with the single placeholder in getItem_ExclusionListWhereClause.
               // Adding a condition there needs a matching entry here, in the same position.
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_ExclusionList = YFS_Item_ExclusionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_ExclusionList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Exclusion o = (YFS_Item_Exclusion) i.next();
                     // The cast requires the runtime object to be a YFS_Item. An instance of this
                     // base class alone would throw ClassCastException here.
                     o.setItem((YFS_Item)this);
               }
            }
            // Covers both a new record with no list yet and a null result from the list call, so
            // the getter never returns null right after a load.
            if ( this.Item_ExclusionList == null ) {
                this.Item_ExclusionList = new ArrayList();
            }    
            this.Item_ExclusionListLoaded = true;
       }
       /**
       * Where clause used by loadItem_ExclusionList( ).
       */
       protected String getItem_ExclusionListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_EXCLUSION.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_UOM, Many Relationship  from Item  to  Item_UOM         *
    ****************************************************************************************/
        protected boolean Item_UOMListLoaded = false;
	    public boolean isItem_UOMListLoaded ( ) {
	        return this.Item_UOMListLoaded;
	    }
	
	    public void setItem_UOMListLoaded ( boolean aBool ) {
	        this.Item_UOMListLoaded = aBool;
	    }
        protected java.util.List Item_UOMList = null;
        protected java.util.List deletedItem_UOMList = null;
	
	    public void setDeletedItem_UOMList( java.util.List aList ) {
            this.deletedItem_UOMList = aList;
        }
		public java.util.List getDeletedItem_UOMList( ) {
            if (this.deletedItem_UOMList == null) {
                this.deletedItem_UOMList = new ArrayList();
            }
            return this.deletedItem_UOMList;
        }
        /**
         * As with addItem_Exclusion, a saved record loads its stored rows before the append.
         */
        public void addItem_UOM(YFS_Item_UOM anObj) {
          getItem_UOMList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_UOMList () {
            if ( ( this.Item_UOMListLoaded == false ) ) {
                loadItem_UOMList ( );
            }
            return this.Item_UOMList;
        }
        public void setItem_UOMList( java.util.List aList ) {
            this.Item_UOMList = aList;
            this.Item_UOMListLoaded = true;
        }
       /**
        * Same lazy-load rules as loadItem_ExclusionList, for unit-of-measure rows whose ITEM_KEY
        * equals this item's key.
        */
       protected void loadItem_UOMList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_UOMListWhereClause();
               // Must match the single placeholder in getItem_UOMListWhereClause.
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_UOMList = YFS_Item_UOMDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_UOMList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_UOM o = (YFS_Item_UOM) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_UOMList == null ) {
                this.Item_UOMList = new ArrayList();
            }    
            this.Item_UOMListLoaded = true;
       }
       /**
       * Where clause used by loadItem_UOMList( ).
       */
       protected String getItem_UOMListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_UOM.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : InventoryTagAttributes, One to One Relationship       *
    ****************************************************************************************/
        protected boolean InventoryTagAttributesLoaded = false;
        protected YFS_Item_Tag inventoryTagAttributes;
        public boolean isInventoryTagAttributesLoaded ( ) {
	        return this.InventoryTagAttributesLoaded;
	    }
        /**
         * For a saved record this runs at most one query until the value is set again. A null
         * result is still marked loaded and is not retried.
         */
        @Override
        public YFS_Item_Tag getInventoryTagAttributes ( ) {
            if ( this.InventoryTagAttributesLoaded == false ) {
                loadInventoryTagAttributes ( );
            }
            return this.inventoryTagAttributes;
        }
        /**
         * Marks the value loaded even when null, so a null set here stays null without a query.
         */
        public void setInventoryTagAttributes( YFS_Item_Tag aValue ) {
            this.inventoryTagAttributes = aValue;
            this.InventoryTagAttributesLoaded = true;
        }
        /**
         * For a new record the query is skipped and the loaded flag stays false. Every get call
         * then comes back here and returns null until setInventoryTagAttributes is called.
         */
        protected void loadInventoryTagAttributes() {
            if ( isNewRecord() == false ) {
                String whereClause = getInventoryTagAttributesWhereClause();
                Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
                // If no row is found the field stays null. Unlike the list relationships, no empty
                // placeholder is put in its place, so callers must handle null.
                this.inventoryTagAttributes = (YFS_Item_Tag)YFS_Item_TagDBHome.getInstance().selectEntityWithWhereClausePS(getDBContext(),whereClause,false,false,null,arr);
                if ( this.inventoryTagAttributes != null ) {
                    // The link back to this item is set only when a row was found.
                    this.inventoryTagAttributes.setItem((YFS_Item)this);
                }
                this.InventoryTagAttributesLoaded = true;
            }
        }
      /**
       * One placeholder wrapped in parentheses; loadInventoryTagAttributes binds the item key to
       * it.
       */
      protected String getInventoryTagAttributesWhereClause() {
               StringBuffer sbuf = new StringBuffer();
               sbuf.append(" WHERE (");
                     sbuf.append("YFS_ITEM_TAG.ITEM_KEY = ?");
               sbuf.append(')');
               return sbuf.toString();
      }
     
    /***************************************************************************************
    *   For Relationship : ServiceActivityList, One to Many Relationship  from Item  to  Service_Activity    *
    ****************************************************************************************/
        protected boolean ServiceActivityListLoaded = false;
	    public boolean isServiceActivityListLoaded ( ) {
	        return this.ServiceActivityListLoaded;
	    }
	
	    public void setServiceActivityListLoaded ( boolean aBool ) {
	        this.ServiceActivityListLoaded = aBool;
	    }
        protected java.util.List ServiceActivityList = null;
        protected java.util.List deletedServiceActivityList = null;
	
	    public void setDeletedServiceActivityList( java.util.List aList ) {
            this.deletedServiceActivityList = aList;
        }
		public java.util.List getDeletedServiceActivityList( ) {
            if (this.deletedServiceActivityList == null) {
                this.deletedServiceActivityList = new ArrayList();
            }
            return this.deletedServiceActivityList;
        }
        public void addServiceActivity(YFS_Service_Activity anObj) {
          getServiceActivityList().add(anObj);
        }
        
        @Override
        public java.util.List getServiceActivityList () {
            if ( ( this.ServiceActivityListLoaded == false ) ) {
                loadServiceActivityList ( );
            }
            return this.ServiceActivityList;
        }
        public void setServiceActivityList( java.util.List aList ) {
            this.ServiceActivityList = aList;
            this.ServiceActivityListLoaded = true;
        }
       /**
        * Same lazy-load rules. Each activity is linked back through setServiceItem rather than
        * setItem.
        */
       protected void loadServiceActivityList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getServiceActivityListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.ServiceActivityList = YFS_Service_ActivityDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.ServiceActivityList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Service_Activity o = (YFS_Service_Activity) i.next();
                     o.setServiceItem((YFS_Item)this);
               }
            }
            if ( this.ServiceActivityList == null ) {
                this.ServiceActivityList = new ArrayList();
            }    
            this.ServiceActivityListLoaded = true;
       }
       /**
       * Where clause used by loadServiceActivityList( ).
       */
       protected String getServiceActivityListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_SERVICE_ACTIVITY.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_AliasList, Many Relationship  from Item  to  Item_Alias         *
    ****************************************************************************************/
        protected boolean Item_AliasListLoaded = false;
	    public boolean isItem_AliasListLoaded ( ) {
	        return this.Item_AliasListLoaded;
	    }
	
	    public void setItem_AliasListLoaded ( boolean aBool ) {
	        this.Item_AliasListLoaded = aBool;
	    }
        protected java.util.List Item_AliasList = null;
        protected java.util.List deletedItem_AliasList = null;
	
	    public void setDeletedItem_AliasList( java.util.List aList ) {
            this.deletedItem_AliasList = aList;
        }
		public java.util.List getDeletedItem_AliasList( ) {
            if (this.deletedItem_AliasList == null) {
                this.deletedItem_AliasList = new ArrayList();
            }
            return this.deletedItem_AliasList;
        }
        public void addItem_Alias(YFS_Item_Alias anObj) {
          getItem_AliasList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_AliasList () {
            if ( ( this.Item_AliasListLoaded == false ) ) {
                loadItem_AliasList ( );
            }
            return this.Item_AliasList;
        }
        public void setItem_AliasList( java.util.List aList ) {
            this.Item_AliasList = aList;
            this.Item_AliasListLoaded = true;
        }
       /**
        * Same lazy-load rules, for alias rows whose ITEM_KEY equals this item's key.
        */
       protected void loadItem_AliasList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_AliasListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_AliasList = YFS_Item_AliasDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_AliasList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Alias o = (YFS_Item_Alias) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_AliasList == null ) {
                this.Item_AliasList = new ArrayList();
            }    
            this.Item_AliasListLoaded = true;
       }
       /**
       * Where clause used by loadItem_AliasList( ).
       */
       protected String getItem_AliasListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_ALIAS.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Language_DescriptionList, Many Relationship  from Item  to  Language_Description *
    ****************************************************************************************/
        protected boolean Language_DescriptionListLoaded = false;
	    public boolean isLanguage_DescriptionListLoaded ( ) {
	        return this.Language_DescriptionListLoaded;
	    }
	
	    public void setLanguage_DescriptionListLoaded ( boolean aBool ) {
	        this.Language_DescriptionListLoaded = aBool;
	    }
        protected java.util.List Language_DescriptionList = null;
        protected java.util.List deletedLanguage_DescriptionList = null;
	
	    public void setDeletedLanguage_DescriptionList( java.util.List aList ) {
            this.deletedLanguage_DescriptionList = aList;
        }
		public java.util.List getDeletedLanguage_DescriptionList( ) {
            if (this.deletedLanguage_DescriptionList == null) {
                this.deletedLanguage_DescriptionList = new ArrayList();
            }
            return this.deletedLanguage_DescriptionList;
        }
        public void addLanguage_Description(YFS_Language_Description anObj) {
          getLanguage_DescriptionList().add(anObj);
        }
        
        @Override
        public java.util.List getLanguage_DescriptionList () {
            if ( ( this.Language_DescriptionListLoaded == false ) ) {
                loadLanguage_DescriptionList ( );
            }
            return this.Language_DescriptionList;
        }
        public void setLanguage_DescriptionList( java.util.List aList ) {
            this.Language_DescriptionList = aList;
            this.Language_DescriptionListLoaded = true;
        }
       /**
        * Same lazy-load rules, but rows are matched by owner key and owner table name rather than
        * by an item key column.
        */
       protected void loadLanguage_DescriptionList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getLanguage_DescriptionListWhereClause();
               // The two bound values must stay in the same order as the placeholders in
               // getLanguage_DescriptionListWhereClause: the item key first, then the fixed table
               // name YFS_ITEM.
               Object[] arr= { new YFCAttrType("TableKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" ),new YFCAttrType("TableName","YFS_ITEM", "String" )};
               this.Language_DescriptionList = YFS_Language_DescriptionDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Language_DescriptionList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Language_Description o = (YFS_Language_Description) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Language_DescriptionList == null ) {
                this.Language_DescriptionList = new ArrayList();
            }    
            this.Language_DescriptionListLoaded = true;
       }
       /**
       * Where clause used by loadLanguage_DescriptionList( ).
       */
       protected String getLanguage_DescriptionListWhereClause ( ) {
     	 // Rows are matched on both owner key and owner table name. The loader binds YFS_ITEM as
     	 // the name, so only rows whose owner is an item come back.
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_LANGUAGE_DESCRIPTION.TABLE_KEY=  ? ");
     	 
     	sbuf.append("  AND  ");
           
     	 sbuf.append("YFS_LANGUAGE_DESCRIPTION.TABLE_NAME=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Kit_ItemList, One to Many Relationship  from Item  to  Kit_Item    *
    ****************************************************************************************/
        protected boolean Kit_ItemListLoaded = false;
	    public boolean isKit_ItemListLoaded ( ) {
	        return this.Kit_ItemListLoaded;
	    }
	
	    /**
	     * Setting false forces a reload on the next get, replacing unsaved additions for a saved
	     * record.
	     */
	    public void setKit_ItemListLoaded ( boolean aBool ) {
	        this.Kit_ItemListLoaded = aBool;
	    }
        protected java.util.List Kit_ItemList = null;
        protected java.util.List deletedKit_ItemList = null;
	
	    public void setDeletedKit_ItemList( java.util.List aList ) {
            this.deletedKit_ItemList = aList;
        }
		public java.util.List getDeletedKit_ItemList( ) {
            if (this.deletedKit_ItemList == null) {
                this.deletedKit_ItemList = new ArrayList();
            }
            return this.deletedKit_ItemList;
        }
        public void addKit_Item(YFS_Kit_Item anObj) {
          getKit_ItemList().add(anObj);
        }
        
        @Override
        public java.util.List<YFS_Kit_Item> getKit_ItemList () {
            if ( ( this.Kit_ItemListLoaded == false ) ) {
                loadKit_ItemList ( );
            }
            return this.Kit_ItemList;
        }
        public void setKit_ItemList( java.util.List aList ) {
            this.Kit_ItemList = aList;
            this.Kit_ItemListLoaded = true;
        }
       /**
        * Same lazy-load rules. Kit rows are those whose ITEM_KEY equals this item's key, and each
        * is linked back through setParentItem, making this item the kit's parent.
        */
       protected void loadKit_ItemList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getKit_ItemListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Kit_ItemList = YFS_Kit_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Kit_ItemList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Kit_Item o = (YFS_Kit_Item) i.next();
                     o.setParentItem((YFS_Item)this);
               }
            }
            if ( this.Kit_ItemList == null ) {
                this.Kit_ItemList = new ArrayList();
            }    
            this.Kit_ItemListLoaded = true;
       }
       /**
       * Where clause used by loadKit_ItemList( ).
       */
       protected String getKit_ItemListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_KIT_ITEM.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : CntrCapacityDefnList, Many Relationship  from Item  to  Cntr_Capacity_Defn *
    ****************************************************************************************/
        protected boolean CntrCapacityDefnListLoaded = false;
	    public boolean isCntrCapacityDefnListLoaded ( ) {
	        return this.CntrCapacityDefnListLoaded;
	    }
	
	    public void setCntrCapacityDefnListLoaded ( boolean aBool ) {
	        this.CntrCapacityDefnListLoaded = aBool;
	    }
        protected java.util.List CntrCapacityDefnList = null;
        protected java.util.List deletedCntrCapacityDefnList = null;
	
	    public void setDeletedCntrCapacityDefnList( java.util.List aList ) {
            this.deletedCntrCapacityDefnList = aList;
        }
		public java.util.List getDeletedCntrCapacityDefnList( ) {
            if (this.deletedCntrCapacityDefnList == null) {
                this.deletedCntrCapacityDefnList = new ArrayList();
            }
            return this.deletedCntrCapacityDefnList;
        }
        public void addCntrCapacityDefn(YFS_Cntr_Capacity_Defn anObj) {
          getCntrCapacityDefnList().add(anObj);
        }
        
        @Override
        public java.util.List getCntrCapacityDefnList () {
            if ( ( this.CntrCapacityDefnListLoaded == false ) ) {
                loadCntrCapacityDefnList ( );
            }
            return this.CntrCapacityDefnList;
        }
        public void setCntrCapacityDefnList( java.util.List aList ) {
            this.CntrCapacityDefnList = aList;
            this.CntrCapacityDefnListLoaded = true;
        }
       /**
        * Same lazy-load rules, for container capacity rows whose ITEM_KEY equals this item's key.
        */
       protected void loadCntrCapacityDefnList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getCntrCapacityDefnListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.CntrCapacityDefnList = YFS_Cntr_Capacity_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.CntrCapacityDefnList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Cntr_Capacity_Defn o = (YFS_Cntr_Capacity_Defn) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.CntrCapacityDefnList == null ) {
                this.CntrCapacityDefnList = new ArrayList();
            }    
            this.CntrCapacityDefnListLoaded = true;
       }
       /**
       * Where clause used by loadCntrCapacityDefnList( ).
       */
       protected String getCntrCapacityDefnListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_CNTR_CAPACITY_DEFN.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
     
    /***************************************************************************************
    *   For Relationship : Item_Service_SkillList, Many Relationship  from Item  to  Item_Service_Skill *
    ****************************************************************************************/
        protected boolean Item_Service_SkillListLoaded = false;
	    public boolean isItem_Service_SkillListLoaded ( ) {
	        return this.Item_Service_SkillListLoaded;
	    }
	
	    public void setItem_Service_SkillListLoaded ( boolean aBool ) {
	        this.Item_Service_SkillListLoaded = aBool;
	    }
        protected java.util.List Item_Service_SkillList = null;
        protected java.util.List deletedItem_Service_SkillList = null;
	
	    public void setDeletedItem_Service_SkillList( java.util.List aList ) {
            this.deletedItem_Service_SkillList = aList;
        }
		public java.util.List getDeletedItem_Service_SkillList( ) {
            if (this.deletedItem_Service_SkillList == null) {
                this.deletedItem_Service_SkillList = new ArrayList();
            }
            return this.deletedItem_Service_SkillList;
        }
        public void addItem_Service_Skill(YFS_Item_Service_Skill anObj) {
          getItem_Service_SkillList().add(anObj);
        }
        
        @Override
        public java.util.List getItem_Service_SkillList () {
            if ( ( this.Item_Service_SkillListLoaded == false ) ) {
                loadItem_Service_SkillList ( );
            }
            return this.Item_Service_SkillList;
        }
        public void setItem_Service_SkillList( java.util.List aList ) {
            this.Item_Service_SkillList = aList;
            this.Item_Service_SkillListLoaded = true;
        }
       /**
        * Same lazy-load rules, for service skill rows whose ITEM_KEY equals this item's key.
        */
       protected void loadItem_Service_SkillList ( ) {
            if ( isNewRecord() == false ) {
               String whereClause = getItem_Service_SkillListWhereClause();
               Object[] arr= { new YFCAttrType("ItemKey",YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String" )};
               this.Item_Service_SkillList = YFS_Item_Service_SkillDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(), whereClause, Integer.MAX_VALUE, null, arr);
               java.util.Iterator i = this.Item_Service_SkillList.iterator();
			   for ( ; i.hasNext(); ) {
                     YFS_Item_Service_Skill o = (YFS_Item_Service_Skill) i.next();
                     o.setItem((YFS_Item)this);
               }
            }
            if ( this.Item_Service_SkillList == null ) {
                this.Item_Service_SkillList = new ArrayList();
            }    
            this.Item_Service_SkillListLoaded = true;
       }
       /**
       * Where clause used by loadItem_Service_SkillList( ).
       */
       protected String getItem_Service_SkillListWhereClause ( ) {
     	 StringBuffer sbuf = new StringBuffer();
     	 sbuf.append(" WHERE ");
           
     	 sbuf.append("YFS_ITEM_SERVICE_SKILL.ITEM_KEY=  ? ");
     	 return sbuf.toString();
       }
        
   /**
    * Returns null for every relationship name, so this item names no parent entity for data
    * security.
    */
   public YFCEntity getParentDataSecurityEntity (String relName ) {
       return null;
   } // end getParentDataSecurityEntity
   
	/**
	 * The item is its own locking entity; locks are taken on this object, not on a parent.
	 */
	public YFCEntity getLockingEntity() {

		return this;

	}
	private YFCElement aExtnDataElement = null;
    static {
        // Raw HashMaps that are filled only in this static block and are not synchronized. The JVM
        // completes class initialisation before other threads can use the class, so readers see
        // the finished maps as long as nothing puts into them afterwards.
        attributeGroupMap = new HashMap();
        auditAttributeGroupMap = new HashMap();
        // This must be created before the first put below. If it came later, every ungrouped
        // attribute would be stored with a null value and would then look unlisted to a get.
        NULL_XML_GROUP = new Object();
        // Keys are attribute names matched case-sensitively, so "Lockid" is a different key from
        // "LockId". A second put for the same name silently replaces the earlier group, so each
        // name should appear only once per map.
        attributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        attributeGroupMap.put("ItemID", NULL_XML_GROUP);
        // Every value in both maps is one of four group names (PrimaryInformation,
        // InventoryParameters, ClassificationCodes, ContainerInformation) or NULL_XML_GROUP. Any
        // other string would introduce a new group.
        attributeGroupMap.put("ShortDescription",
                "PrimaryInformation");
        attributeGroupMap.put("Description", "PrimaryInformation");
        attributeGroupMap.put("ExtendedDescription",
                "PrimaryInformation");
        attributeGroupMap.put("ExtendedDisplayDescription",
                "PrimaryInformation");
        attributeGroupMap.put("ProductLine", "PrimaryInformation");
        attributeGroupMap.put("KitCode", "PrimaryInformation");
        attributeGroupMap.put("LeadTime", "InventoryParameters");
        attributeGroupMap
                .put("ProcessingTime", "InventoryParameters");
        attributeGroupMap.put("UnitCost", "PrimaryInformation");
        attributeGroupMap.put("CostCurrency", "PrimaryInformation");
        attributeGroupMap.put("ManufacturerName",
                "PrimaryInformation");
        attributeGroupMap.put("ManufacturerItem",
                "PrimaryInformation");
        attributeGroupMap.put("ManufacturerItemDesc",
                "PrimaryInformation");
        attributeGroupMap
                .put("CountryOfOrigin", "PrimaryInformation");
        attributeGroupMap.put("HarmonizedCode",
                "ClassificationCodes");
        attributeGroupMap.put("NMFCCode", "ClassificationCodes");
        attributeGroupMap.put("NMFCClass", "ClassificationCodes");
        attributeGroupMap.put("TaxableFlag", "PrimaryInformation");
        attributeGroupMap
                .put("VelocityCode", "ClassificationCodes");
        attributeGroupMap.put("TaxProductCode",
                "ClassificationCodes");
        attributeGroupMap.put("DefaultProductClass",
                "PrimaryInformation");
        attributeGroupMap
                .put("IsReturnable", "PrimaryInformation");
        attributeGroupMap
                .put("CreditWOReceipt", "PrimaryInformation");
        attributeGroupMap
                .put("ReturnWindow", "PrimaryInformation");
        attributeGroupMap.put("ECCNNo", "ClassificationCodes");
        attributeGroupMap.put("Schedule_B_Code",
                "ClassificationCodes");
        attributeGroupMap
                .put("TagControlFlag", "InventoryParameters");
        attributeGroupMap.put("TagReqAtReceipt",
                "InventoryParameters");
        attributeGroupMap.put("TagReqAtShipment",
                "InventoryParameters");
        attributeGroupMap
                .put("TimeSensitive", "InventoryParameters");
        attributeGroupMap.put("ATPRule", "InventoryParameters");
        attributeGroupMap.put("InventoryMonitorRule",
                "InventoryParameters");
        attributeGroupMap.put("NodeLevelInventoryMonitorRule",
                "InventoryParameters");
        attributeGroupMap.put("DefaultExpirationDays",
                "InventoryParameters");
        attributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
        attributeGroupMap.put("ItemType", "PrimaryInformation");
        attributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
        attributeGroupMap.put("Status", "PrimaryInformation");
        attributeGroupMap.put("MasterCatalogID",
                "PrimaryInformation");
        attributeGroupMap.put("UnitWeight", "PrimaryInformation");
        attributeGroupMap
                .put("UnitWeightUOM", "PrimaryInformation");
        attributeGroupMap.put("UnitHeight", "PrimaryInformation");
        attributeGroupMap.put("UnitHeightUOM",
                "PrimaryInformation");
        attributeGroupMap.put("UnitLength", "PrimaryInformation");
        attributeGroupMap.put("UnitLengthUOM",
                "PrimaryInformation");
        attributeGroupMap.put("UnitWidth", "PrimaryInformation");
        attributeGroupMap
                .put("UnitWidthUOM", "PrimaryInformation");
        attributeGroupMap.put("NAICSCode", "ClassificationCodes");
        attributeGroupMap.put("UNSPSC", "ClassificationCodes");
        attributeGroupMap.put("HazmatClass",
                "ClassificationCodes");
        attributeGroupMap.put("CommodityCode",
                "ClassificationCodes");
        attributeGroupMap.put("MinOrderQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("MaxOrderQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("PrimaryEnterpriseCode",
                "PrimaryInformation");
        attributeGroupMap.put("AdvanceNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("MaximumNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("MinNotificationTime",
                "InventoryParameters");
        attributeGroupMap.put("IsStandaloneService",
                "PrimaryInformation");
        attributeGroupMap
                .put("IsFifoTracked", "InventoryParameters");
        attributeGroupMap.put("IsSubOnOrderAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsSerialTracked",
                "InventoryParameters");
        attributeGroupMap
                .put("SerializedFlag", "PrimaryInformation");
        attributeGroupMap.put("NumSecondarySerials",
                "PrimaryInformation");
        attributeGroupMap.put("ReturnShippingLabelLevel",
                "PrimaryInformation");
        attributeGroupMap.put("GlobalItemID", NULL_XML_GROUP);
        attributeGroupMap.put("ItemGroupCode", NULL_XML_GROUP);
        attributeGroupMap.put("RequiresProdAssociation",
                "PrimaryInformation");
        attributeGroupMap.put("IsReturnService",
                "PrimaryInformation");
        attributeGroupMap.put("PricingUOMStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("PricingUOM", "PrimaryInformation");
        attributeGroupMap.put("CapacityUOM", "PrimaryInformation");
        attributeGroupMap.put("ServiceTypeID",
                "PrimaryInformation");
        attributeGroupMap.put("PricingQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("OrderingQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("FixedPricingQtyPerLine",
                "PrimaryInformation");
        attributeGroupMap.put("PricingQuantityConvFactor",
                "PrimaryInformation");
        attributeGroupMap.put("CapacityQuantityStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("FixedCapacityQtyPerLine",
                "PrimaryInformation");
        attributeGroupMap.put("CapacityPerOrderedQty",
                "PrimaryInformation");
        attributeGroupMap.put("MinimumCapacityQuantity",
                "PrimaryInformation");
        attributeGroupMap.put("IsShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsDeliveryAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsPickupAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("StorageType", "ClassificationCodes");
        attributeGroupMap.put("PickingType", "ClassificationCodes");
        attributeGroupMap.put("OperationalConfigurationComplete",
                "ClassificationCodes");
        attributeGroupMap.put("IsParcelShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("InvoiceBasedOnActuals",
                "PrimaryInformation");
        // The container flag itself has no group, while the container measurements that follow all
        // go under ContainerInformation.
        attributeGroupMap.put("IsShippingCntr", NULL_XML_GROUP);
        attributeGroupMap.put("ContainerType",
                "ContainerInformation");
        attributeGroupMap.put("ContainerSize",
                "ContainerInformation");
        attributeGroupMap.put("CapacityVolume",
                "ContainerInformation");
        attributeGroupMap.put("CapacityVolumeUom",
                "ContainerInformation");
        attributeGroupMap.put("VolumeAllowance",
                "ContainerInformation");
        attributeGroupMap.put("MaxCntrWeight",
                "ContainerInformation");
        attributeGroupMap.put("MaxCntrWeightUom",
                "ContainerInformation");
        attributeGroupMap.put("EmptyCntrWeight",
                "ContainerInformation");
        attributeGroupMap.put("RunQuantity", "PrimaryInformation");
        attributeGroupMap.put("InvolvesSegmentChange",
                "PrimaryInformation");
        attributeGroupMap.put("ComputedUnitCost",
                "PrimaryInformation");
        attributeGroupMap
                .put("PrimarySupplier", "PrimaryInformation");
        attributeGroupMap.put("PostingClassification",
                "ClassificationCodes");
        attributeGroupMap.put("AssumeInfiniteInventory",
                "PrimaryInformation");
        attributeGroupMap.put("OnhandSafetyFactorQuantity",
                "InventoryParameters");
        attributeGroupMap.put("OnhandSafetyFactorPercentage",
                "InventoryParameters");
        attributeGroupMap.put("FutureSafetyFactorPercentage",
                "InventoryParameters");
        attributeGroupMap.put("IsAirShippingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsHazmat", "PrimaryInformation");
        attributeGroupMap.put("IsFreezerRequired",
                "PrimaryInformation");
        attributeGroupMap.put("IsForwardingAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsProcurementAllowed",
                "PrimaryInformation");
        attributeGroupMap.put("IsSoldSeparately",
                "PrimaryInformation");
        attributeGroupMap.put("EffectiveStartDate",
                "PrimaryInformation");
        attributeGroupMap.put("EffectiveEndDate",
                "PrimaryInformation");
        attributeGroupMap.put("CanUseAsServiceTool", NULL_XML_GROUP);
        attributeGroupMap.put("Department", "PrimaryInformation");
        attributeGroupMap.put("Class", "PrimaryInformation");
        attributeGroupMap.put("SubClass", "PrimaryInformation");
        attributeGroupMap.put("InheritAttributesFromClassification",
                NULL_XML_GROUP);
        attributeGroupMap.put("SizeCode", "PrimaryInformation");
        attributeGroupMap.put("ColorCode", "PrimaryInformation");
        attributeGroupMap.put("Model", "ClassificationCodes");
        attributeGroupMap.put("ModelItemUnitOfMeasure",
                "PrimaryInformation");
        attributeGroupMap.put("UPCCompanyPrefixLength",
                NULL_XML_GROUP);
        attributeGroupMap.put("ShipmentConsolidationWindow",
                "PrimaryInformation");
        attributeGroupMap.put("IsItemBasedAllocationAllowed",
                "InventoryParameters");
        attributeGroupMap.put("UseUnplannedInventory",
                "InventoryParameters");
        attributeGroupMap.put("BundleFulfillmentMode",
                "PrimaryInformation");
        attributeGroupMap.put("IsModelItem", "PrimaryInformation");
        attributeGroupMap.put("AllowGiftWrap",
                "PrimaryInformation");
        attributeGroupMap.put("IsConfigurable",
                "PrimaryInformation");
        attributeGroupMap.put("IsPreConfigured",
                "PrimaryInformation");
        attributeGroupMap.put("ConfiguredModelKey",
                "PrimaryInformation");
        // The sync and modify timestamps are kept outside every group, the same way as the
        // record-control columns at the end of each list.
        attributeGroupMap.put("SyncTS", NULL_XML_GROUP);
        attributeGroupMap.put("MaxModifyTS", NULL_XML_GROUP);
        attributeGroupMap.put("RemoteModifyTS", NULL_XML_GROUP);
        attributeGroupMap.put("ImageLocation",
                "PrimaryInformation");
        attributeGroupMap.put("ImageID", "PrimaryInformation");
        attributeGroupMap.put("ImageLabel", "PrimaryInformation");
        attributeGroupMap.put("IsEligibleForShippingDiscount",
                "PrimaryInformation");
        attributeGroupMap.put("SubCatalogOrganizationCode",
                NULL_XML_GROUP);
        attributeGroupMap.put("BundlePricingStrategy",
                "PrimaryInformation");
        attributeGroupMap.put("Keywords", "PrimaryInformation");
        attributeGroupMap.put("ConfigurationKey",
                "PrimaryInformation");
        attributeGroupMap.put("ConfigurationModelName",
                "PrimaryInformation");
        attributeGroupMap.put("RequiresDGOverride",
                "InventoryParameters");
        // Lock id and the create/modify columns are listed with no group, here and in the audit
        // map.
        attributeGroupMap.put("Lockid", NULL_XML_GROUP);
        attributeGroupMap.put("Createts", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        attributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        attributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        attributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
        // From here the audit map is filled in the same order and with the same groups as
        // attributeGroupMap. Keeping the two lists aligned line for line makes a missed edit easy
        // to spot.
        auditAttributeGroupMap.put("ItemKey", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ShortDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Description",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ExtendedDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ExtendedDisplayDescription",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ProductLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("KitCode", "PrimaryInformation");
        auditAttributeGroupMap.put("LeadTime", "InventoryParameters");
        auditAttributeGroupMap.put("ProcessingTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("UnitCost", "PrimaryInformation");
        auditAttributeGroupMap.put("CostCurrency",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerName",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerItem",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ManufacturerItemDesc",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CountryOfOrigin",
                "PrimaryInformation");
        auditAttributeGroupMap.put("HarmonizedCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("NMFCCode",
                "ClassificationCodes");
        auditAttributeGroupMap
                .put("NMFCClass", "ClassificationCodes");
        auditAttributeGroupMap.put("TaxableFlag",
                "PrimaryInformation");
        auditAttributeGroupMap.put("VelocityCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("TaxProductCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("DefaultProductClass",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsReturnable",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CreditWOReceipt",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ReturnWindow",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ECCNNo",
                "ClassificationCodes");
        auditAttributeGroupMap.put("Schedule_B_Code",
                "ClassificationCodes");
        auditAttributeGroupMap.put("TagControlFlag",
                "InventoryParameters");
        auditAttributeGroupMap.put("TagReqAtReceipt",
                "InventoryParameters");
        auditAttributeGroupMap.put("TagReqAtShipment",
                "InventoryParameters");
        auditAttributeGroupMap.put("TimeSensitive",
                "InventoryParameters");
        auditAttributeGroupMap
                .put("ATPRule", "InventoryParameters");
        auditAttributeGroupMap.put("InventoryMonitorRule",
                "InventoryParameters");
        auditAttributeGroupMap.put("NodeLevelInventoryMonitorRule",
                "InventoryParameters");
        auditAttributeGroupMap.put("DefaultExpirationDays",
                "InventoryParameters");
        auditAttributeGroupMap.put("OrganizationCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemType",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitOfMeasure", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Status",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MasterCatalogID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWeight",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWeightUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitHeight",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitHeightUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitLength",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitLengthUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWidth",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UnitWidthUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("NAICSCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("UNSPSC",
                "ClassificationCodes");
        auditAttributeGroupMap.put("HazmatClass",
                "ClassificationCodes");
        auditAttributeGroupMap.put("CommodityCode",
                "ClassificationCodes");
        auditAttributeGroupMap.put("MinOrderQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MaxOrderQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PrimaryEnterpriseCode",
                "PrimaryInformation");
        auditAttributeGroupMap.put("AdvanceNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("MaximumNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("MinNotificationTime",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsStandaloneService",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsFifoTracked",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsSubOnOrderAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsSerialTracked",
                "InventoryParameters");
        auditAttributeGroupMap.put("SerializedFlag",
                "PrimaryInformation");
        auditAttributeGroupMap.put("NumSecondarySerials",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ReturnShippingLabelLevel",
                "PrimaryInformation");
        auditAttributeGroupMap.put("GlobalItemID", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ItemGroupCode", NULL_XML_GROUP);
        auditAttributeGroupMap.put("RequiresProdAssociation",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsReturnService",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingUOMStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityUOM",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ServiceTypeID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("OrderingQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("FixedPricingQtyPerLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PricingQuantityConvFactor",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityQuantityStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("FixedCapacityQtyPerLine",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CapacityPerOrderedQty",
                "PrimaryInformation");
        auditAttributeGroupMap.put("MinimumCapacityQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsDeliveryAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsPickupAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("StorageType",
                "ClassificationCodes");
        auditAttributeGroupMap.put("PickingType",
                "ClassificationCodes");
        auditAttributeGroupMap.put(
                "OperationalConfigurationComplete",
                "ClassificationCodes");
        auditAttributeGroupMap.put("IsParcelShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("InvoiceBasedOnActuals",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsShippingCntr", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ContainerType",
                "ContainerInformation");
        auditAttributeGroupMap.put("ContainerSize",
                "ContainerInformation");
        auditAttributeGroupMap.put("CapacityVolume",
                "ContainerInformation");
        auditAttributeGroupMap.put("CapacityVolumeUom",
                "ContainerInformation");
        auditAttributeGroupMap.put("VolumeAllowance",
                "ContainerInformation");
        auditAttributeGroupMap.put("MaxCntrWeight",
                "ContainerInformation");
        auditAttributeGroupMap.put("MaxCntrWeightUom",
                "ContainerInformation");
        auditAttributeGroupMap.put("EmptyCntrWeight",
                "ContainerInformation");
        auditAttributeGroupMap.put("RunQuantity",
                "PrimaryInformation");
        auditAttributeGroupMap.put("InvolvesSegmentChange",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ComputedUnitCost",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PrimarySupplier",
                "PrimaryInformation");
        auditAttributeGroupMap.put("PostingClassification",
                "ClassificationCodes");
        auditAttributeGroupMap.put("AssumeInfiniteInventory",
                "PrimaryInformation");
        auditAttributeGroupMap.put("OnhandSafetyFactorQuantity",
                "InventoryParameters");
        auditAttributeGroupMap.put("OnhandSafetyFactorPercentage",
                "InventoryParameters");
        auditAttributeGroupMap.put("FutureSafetyFactorPercentage",
                "InventoryParameters");
        auditAttributeGroupMap.put("IsAirShippingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsHazmat", "PrimaryInformation");
        auditAttributeGroupMap.put("IsFreezerRequired",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsForwardingAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsProcurementAllowed",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsSoldSeparately",
                "PrimaryInformation");
        auditAttributeGroupMap.put("EffectiveStartDate",
                "PrimaryInformation");
        auditAttributeGroupMap.put("EffectiveEndDate",
                "PrimaryInformation");
        auditAttributeGroupMap.put("CanUseAsServiceTool",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("Department",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Class", "PrimaryInformation");
        auditAttributeGroupMap.put("SubClass", "PrimaryInformation");
        auditAttributeGroupMap.put(
                "InheritAttributesFromClassification", NULL_XML_GROUP);
        auditAttributeGroupMap.put("SizeCode", "PrimaryInformation");
        auditAttributeGroupMap.put("ColorCode", "PrimaryInformation");
        auditAttributeGroupMap.put("Model", "ClassificationCodes");
        auditAttributeGroupMap.put("ModelItemUnitOfMeasure",
                "PrimaryInformation");
        auditAttributeGroupMap.put("UPCCompanyPrefixLength",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("ShipmentConsolidationWindow",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsItemBasedAllocationAllowed",
                "InventoryParameters");
        auditAttributeGroupMap.put("UseUnplannedInventory",
                "InventoryParameters");
        auditAttributeGroupMap.put("BundleFulfillmentMode",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsModelItem",
                "PrimaryInformation");
        auditAttributeGroupMap.put("AllowGiftWrap",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsConfigurable",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsPreConfigured",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfiguredModelKey",
                "PrimaryInformation");
        auditAttributeGroupMap.put("SyncTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("MaxModifyTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("RemoteModifyTS", NULL_XML_GROUP);
        auditAttributeGroupMap.put("ImageLocation",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ImageID",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ImageLabel",
                "PrimaryInformation");
        auditAttributeGroupMap.put("IsEligibleForShippingDiscount",
                "PrimaryInformation");
        auditAttributeGroupMap.put("SubCatalogOrganizationCode",
                NULL_XML_GROUP);
        auditAttributeGroupMap.put("BundlePricingStrategy",
                "PrimaryInformation");
        auditAttributeGroupMap.put("Keywords",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfigurationKey",
                "PrimaryInformation");
        auditAttributeGroupMap.put("ConfigurationModelName",
                "PrimaryInformation");
        auditAttributeGroupMap.put("RequiresDGOverride",
                "InventoryParameters");
        auditAttributeGroupMap.put("Lockid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyts", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyuserid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Createprogid", NULL_XML_GROUP);
        auditAttributeGroupMap.put("Modifyprogid", NULL_XML_GROUP);
    }

    // Keeps a copy of the ExtnDataElement child, imported into a new document.
    private void readExtnDataElement(YFCElement aElement) {
        // A null element returns early and leaves any previously stored extension element in
        // place.
        if (aElement == null) {
            return;
        }
        // Only the element named ExtnDataElement is taken. Other children of aElement are ignored.
        YFCElement anExtnElement = aElement
                .getChildElement("ExtnDataElement");
        // If the child is absent, the field keeps its earlier value rather than being cleared.
        // Calling this on two inputs in turn can therefore leave data from the first one when the
        // second has no extension element.
        if (anExtnElement != null) {
            // The copy gets its own fresh document, so the stored element does not depend on the
            // document aElement belongs to.
            YFCDocument aDoc = YFCDocument.createDocument();
            // The true flag asks for a deep import, so the element's attributes and descendants
            // come along. A shallow import would keep only the element itself.
            YFCElement aElm = aDoc.importNode(anExtnElement, true);
            aExtnDataElement = aElm;
        }
    }

    /**
     * Returns the stored element itself, not a copy, so any change a caller makes is seen by later
     * callers. Returns null when no ExtnDataElement has been read.
     */
    private YFCElement getExtnDataElement() {
        return aExtnDataElement;
    }
  /**
   * Copies attribute values from an XML element onto the item entity, covering the
   * primary information, inventory parameters, classification codes and container
   * information sections.
   */
  public void setAttributes(YFCElement element) {

    // Extension Point Call
    YFCExtensionPointRegistry.getInstance()
        .invokeExtensions(getDBContext(), "dbclasses.YFS_Item.BEFORE_SET_ATTRIBUTES", this);

    // The BEFORE_SET_ATTRIBUTES hook has already run by this point, and it saw the entity with
    // none of these changes. Every block below is gated by hasAttribute on its own, and nothing
    // here catches an exception. If any block throws, every field set above it stays changed, and
    // the AFTER_SET_ATTRIBUTES hook at the end is never reached.
    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      // This is the space rule: a null from getAttribute is stored as a single space, not as null.
      // An empty string does not match this test and reaches the setter as "". Every string field
      // with the " " fallback below behaves the same way.
      Item_KeyValue = (null == Item_KeyValue) ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    // ItemID uses the space rule. A present but empty attribute is stored as "", not as a space or
    // null.
    if (element.hasAttribute("ItemID")) {
      String Item_IdValue = element.getAttribute("ItemID");
      Item_IdValue = (null == Item_IdValue) ? " " : Item_IdValue;
      setItem_Id(Item_IdValue);
    }
    // OrganizationCode is overwritten whenever it is present, like ItemKey and ItemID. A null
    // value becomes a single space.
    if (element.hasAttribute("OrganizationCode")) {
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = (null == Organization_CodeValue) ? " " : Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("UnitOfMeasure")) {
      String UomValue = element.getAttribute("UnitOfMeasure");
      UomValue = (null == UomValue) ? " " : UomValue;
      setUom(UomValue);
    }
    if (element.hasAttribute("GlobalItemID")) {
      String Global_Item_IdValue = element.getAttribute("GlobalItemID");
      Global_Item_IdValue = (null == Global_Item_IdValue) ? " " : Global_Item_IdValue;
      setGlobal_Item_Id(Global_Item_IdValue);
    }
    if (element.hasAttribute("ItemGroupCode")) {
      String Item_Group_CodeValue = element.getAttribute("ItemGroupCode");
      Item_Group_CodeValue = (null == Item_Group_CodeValue) ? " " : Item_Group_CodeValue;
      setItem_Group_Code(Item_Group_CodeValue);
    }
    if (element.hasAttribute("IsShippingCntr")) {
      String Is_Shipping_CntrValue = element.getAttribute("IsShippingCntr");
      Is_Shipping_CntrValue = (null == Is_Shipping_CntrValue) ? " " : Is_Shipping_CntrValue;
      setIs_Shipping_Cntr(Is_Shipping_CntrValue);
    }
    if (element.hasAttribute("CanUseAsServiceTool")) {
      String Can_Use_As_Service_ToolValue = element.getAttribute("CanUseAsServiceTool");
      Can_Use_As_Service_ToolValue = (null == Can_Use_As_Service_ToolValue) ? " "
          : Can_Use_As_Service_ToolValue;
      setCan_Use_As_Service_Tool(Can_Use_As_Service_ToolValue);
    }
    // The XML name here is longer than the setter name, so search by the attribute string rather
    // than by the setter.
    if (element.hasAttribute("InheritAttributesFromClassification")) {
      String Inherit_Attrs_From_ClassificationValue = element
          .getAttribute("InheritAttributesFromClassification");
      Inherit_Attrs_From_ClassificationValue = (null == Inherit_Attrs_From_ClassificationValue)
          ? " " : Inherit_Attrs_From_ClassificationValue;
      setInherit_Attrs_From_Classification(Inherit_Attrs_From_ClassificationValue);
    }
    // This is the nullable-number pattern, used for every field held as a Long or a Double. Text
    // that isVoid does not flag is parsed. Text exactly equal to "" clears the field to null. Any
    // other text that isVoid flags is rejected with a NumberFormatException whose message is the
    // attribute name followed by the raw text in square brackets. The setter runs only on the
    // first two paths, so a rejected value leaves the previous field value in place.
    if (element.hasAttribute("UPCCompanyPrefixLength")) {
      Long UPC_Company_Prefix_LengthValue = null;
      if (!isVoid(element.getAttribute("UPCCompanyPrefixLength"))) {
        // Anything getLongAttribute raises on unparsable text propagates straight out of
        // setAttributes, because nothing here catches it. For example, UPCCompanyPrefixLength="7"
        // stores 7L, and UPCCompanyPrefixLength="" stores null.
        UPC_Company_Prefix_LengthValue = new Long(
            element.getLongAttribute("UPCCompanyPrefixLength"));
      } else if ("".equals(element.getAttribute("UPCCompanyPrefixLength"))) {
        UPC_Company_Prefix_LengthValue = null;
      } else {
        // This branch is reached only for text that isVoid treats as void but that is not exactly
        // the empty string. The exception leaves every earlier field of this call already applied,
        // and the AFTER hook does not run.
        throw new NumberFormatException("UPCCompanyPrefixLength: ["
            + element.getAttribute("UPCCompanyPrefixLength") + "]");
      }
      setUPC_Company_Prefix_Length(UPC_Company_Prefix_LengthValue);
    }
    // Timestamps are stored exactly as getYTimestampAttribute returns them, with no blank-to-null
    // step of their own. The same applies to MaxModifyTS and RemoteModifyTS below.
    if (element.hasAttribute("SyncTS")) {
      YTimestamp SyncTSValue = element.getYTimestampAttribute("SyncTS");
      setSyncTS(SyncTSValue);
    }
    if (element.hasAttribute("MaxModifyTS")) {
      YTimestamp Max_ModifyTSValue = element.getYTimestampAttribute("MaxModifyTS");
      setMax_ModifyTS(Max_ModifyTSValue);
    }
    if (element.hasAttribute("RemoteModifyTS")) {
      YTimestamp Remote_ModifyTSValue = element.getYTimestampAttribute("RemoteModifyTS");
      setRemote_ModifyTS(Remote_ModifyTSValue);
    }
    // SubCatalogOrganizationCode uses the null-on-blank rule, unlike the item-level strings above
    // it, which store a single space for null.
    if (element.hasAttribute("SubCatalogOrganizationCode")) {
      String Sub_Cat_Org_CodeValue = element.getAttribute("SubCatalogOrganizationCode");
      // This is the null-on-blank rule: both null and "" are stored as null. Most other string
      // fields use the space rule instead, where null becomes a single space and "" is stored
      // unchanged. The two rules leave different values behind for the same blank input, so check
      // which one a neighbouring field uses before copying its block for a new field.
      Sub_Cat_Org_CodeValue = (null == Sub_Cat_Org_CodeValue
          || (Sub_Cat_Org_CodeValue.length() == 0)) ? null : Sub_Cat_Org_CodeValue;
      setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
    }
    // Lockid is a primitive long, so it has no null state, and no "" check comes before
    // getLongAttribute. Whatever value is present is written as given.
    if (element.hasAttribute("Lockid")) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    // The audit columns (create and modify timestamps, user ids and program ids) are copied like
    // any other attribute when present. An incoming element can therefore overwrite them.
    if (element.hasAttribute("Createts")) {
      YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    if (element.hasAttribute("Modifyts")) {
      YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    if (element.hasAttribute("Createuserid")) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = (null == CreateuseridValue) ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }
    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = (null == ModifyuseridValue) ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }
    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = (null == CreateprogidValue) ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }
    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = (null == ModifyprogidValue) ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }

    // Each child section is optional. When getChildElement returns null, the whole section is
    // skipped and every field it covers keeps its value. Attributes inside a section are looked up
    // on the child element only, so an attribute placed on the item element instead is ignored.
    YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
    if (PrimaryInformationNode != null) {
      if (PrimaryInformationNode.hasAttribute("ShortDescription")) {
        String Short_DescriptionValue = PrimaryInformationNode.getAttribute("ShortDescription");
        Short_DescriptionValue = (null == Short_DescriptionValue) ? " "
            : Short_DescriptionValue;
        setShort_Description(Short_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("Description")) {
        String DescriptionValue = PrimaryInformationNode.getAttribute("Description");
        DescriptionValue = (null == DescriptionValue) ? " " : DescriptionValue;
        setDescription(DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ExtendedDescription")) {
        String Extended_DescriptionValue = PrimaryInformationNode
            .getAttribute("ExtendedDescription");
        Extended_DescriptionValue = (null == Extended_DescriptionValue) ? " "
            : Extended_DescriptionValue;
        setExtended_Description(Extended_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ExtendedDisplayDescription")) {
        String Extended_Display_DescriptionValue = PrimaryInformationNode
            .getAttribute("ExtendedDisplayDescription");
        // ExtendedDisplayDescription uses the null-on-blank rule, while the other descriptions
        // above it use the space rule.
        Extended_Display_DescriptionValue = (null == Extended_Display_DescriptionValue
            || (Extended_Display_DescriptionValue.length() == 0)) ? null
                : Extended_Display_DescriptionValue;
        setExtended_Display_Description(Extended_Display_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ProductLine")) {
        String Product_LineValue = PrimaryInformationNode.getAttribute("ProductLine");
        Product_LineValue = (null == Product_LineValue) ? " " : Product_LineValue;
        setProduct_Line(Product_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("KitCode")) {
        String Kit_CodeValue = PrimaryInformationNode.getAttribute("KitCode");
        Kit_CodeValue = (null == Kit_CodeValue) ? " " : Kit_CodeValue;
        setKit_Code(Kit_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitCost")) {
        // Primitive double fields have no null state and no "" check. Whatever getDoubleAttribute
        // yields for a present attribute goes straight to the setter, so such a field cannot be
        // cleared through a blank attribute.
        double Unit_CostValue = PrimaryInformationNode.getDoubleAttribute("UnitCost");
        setUnit_Cost(Unit_CostValue);
      }
      if (PrimaryInformationNode.hasAttribute("CostCurrency")) {
        String Cost_CurrencyValue = PrimaryInformationNode.getAttribute("CostCurrency");
        Cost_CurrencyValue = (null == Cost_CurrencyValue) ? " " : Cost_CurrencyValue;
        setCost_Currency(Cost_CurrencyValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerName")) {
        String Manufacturer_NameValue = PrimaryInformationNode.getAttribute("ManufacturerName");
        Manufacturer_NameValue = (null == Manufacturer_NameValue) ? " "
            : Manufacturer_NameValue;
        setManufacturer_Name(Manufacturer_NameValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerItem")) {
        String Manufacturer_ItemValue = PrimaryInformationNode.getAttribute("ManufacturerItem");
        Manufacturer_ItemValue = (null == Manufacturer_ItemValue) ? " "
            : Manufacturer_ItemValue;
        setManufacturer_Item(Manufacturer_ItemValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerItemDesc")) {
        String Manufacturer_Item_DescValue = PrimaryInformationNode
            .getAttribute("ManufacturerItemDesc");
        Manufacturer_Item_DescValue = (null == Manufacturer_Item_DescValue) ? " "
            : Manufacturer_Item_DescValue;
        setManufacturer_Item_Desc(Manufacturer_Item_DescValue);
      }
      if (PrimaryInformationNode.hasAttribute("CountryOfOrigin")) {
        String Country_Of_OriginValue = PrimaryInformationNode.getAttribute("CountryOfOrigin");
        Country_Of_OriginValue = (null == Country_Of_OriginValue) ? " "
            : Country_Of_OriginValue;
        setCountry_Of_Origin(Country_Of_OriginValue);
      }
      if (PrimaryInformationNode.hasAttribute("TaxableFlag")) {
        String Taxable_FlagValue = PrimaryInformationNode.getAttribute("TaxableFlag");
        Taxable_FlagValue = (null == Taxable_FlagValue) ? " " : Taxable_FlagValue;
        setTaxable_Flag(Taxable_FlagValue);
      }
      if (PrimaryInformationNode.hasAttribute("DefaultProductClass")) {
        String Default_Product_ClassValue = PrimaryInformationNode
            .getAttribute("DefaultProductClass");
        Default_Product_ClassValue = (null == Default_Product_ClassValue) ? " "
            : Default_Product_ClassValue;
        setDefault_Product_Class(Default_Product_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsReturnable")) {
        String Is_ReturnableValue = PrimaryInformationNode.getAttribute("IsReturnable");
        // IsReturnable uses the null-on-blank rule. CreditWOReceipt, just below, uses the space
        // rule.
        Is_ReturnableValue = (null == Is_ReturnableValue || (Is_ReturnableValue.length() == 0))
            ? null : Is_ReturnableValue;
        setIs_Returnable(Is_ReturnableValue);
      }
      if (PrimaryInformationNode.hasAttribute("CreditWOReceipt")) {
        String Credit_WO_ReceiptValue = PrimaryInformationNode.getAttribute("CreditWOReceipt");
        Credit_WO_ReceiptValue = (null == Credit_WO_ReceiptValue) ? " "
            : Credit_WO_ReceiptValue;
        setCredit_WO_Receipt(Credit_WO_ReceiptValue);
      }
      // ReturnWindow follows the nullable Long pattern. For example, ReturnWindow="30" stores 30L,
      // and "" stores null. Text that isVoid flags but that is not "" throws with a message of the
      // form "ReturnWindow: [text]".
      if (PrimaryInformationNode.hasAttribute("ReturnWindow")) {
        Long Return_WindowValue = null;
        if (!isVoid(PrimaryInformationNode.getAttribute("ReturnWindow"))) {
          Return_WindowValue = new Long(PrimaryInformationNode.getLongAttribute("ReturnWindow"));
        } else if ("".equals(PrimaryInformationNode.getAttribute("ReturnWindow"))) {
          Return_WindowValue = null;
        } else {
          throw new NumberFormatException(
              "ReturnWindow: [" + PrimaryInformationNode.getAttribute("ReturnWindow") + "]");
        }
        setReturn_Window(Return_WindowValue);
      }
      if (PrimaryInformationNode.hasAttribute("ItemType")) {
        String Item_TypeValue = PrimaryInformationNode.getAttribute("ItemType");
        Item_TypeValue = (null == Item_TypeValue) ? " " : Item_TypeValue;
        setItem_Type(Item_TypeValue);
      }
      if (PrimaryInformationNode.hasAttribute("Status")) {
        String StatusValue = PrimaryInformationNode.getAttribute("Status");
        StatusValue = (null == StatusValue) ? " " : StatusValue;
        setStatus(StatusValue);
      }
      if (PrimaryInformationNode.hasAttribute("MasterCatalogID")) {
        String Master_Catalog_IdValue = PrimaryInformationNode.getAttribute("MasterCatalogID");
        Master_Catalog_IdValue = (null == Master_Catalog_IdValue) ? " "
            : Master_Catalog_IdValue;
        setMaster_Catalog_Id(Master_Catalog_IdValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWeight")) {
        double Unit_WeightValue = PrimaryInformationNode.getDoubleAttribute("UnitWeight");
        setUnit_Weight(Unit_WeightValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWeightUOM")) {
        String Unit_Weight_UomValue = PrimaryInformationNode.getAttribute("UnitWeightUOM");
        Unit_Weight_UomValue = (null == Unit_Weight_UomValue) ? " " : Unit_Weight_UomValue;
        setUnit_Weight_Uom(Unit_Weight_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitHeight")) {
        double Unit_HeightValue = PrimaryInformationNode.getDoubleAttribute("UnitHeight");
        setUnit_Height(Unit_HeightValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitHeightUOM")) {
        String Unit_Height_UomValue = PrimaryInformationNode.getAttribute("UnitHeightUOM");
        Unit_Height_UomValue = (null == Unit_Height_UomValue) ? " " : Unit_Height_UomValue;
        setUnit_Height_Uom(Unit_Height_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitLength")) {
        double Unit_LengthValue = PrimaryInformationNode.getDoubleAttribute("UnitLength");
        setUnit_Length(Unit_LengthValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitLengthUOM")) {
        String Unit_Length_UomValue = PrimaryInformationNode.getAttribute("UnitLengthUOM");
        Unit_Length_UomValue = (null == Unit_Length_UomValue) ? " " : Unit_Length_UomValue;
        setUnit_Length_Uom(Unit_Length_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWidth")) {
        double Unit_WidthValue = PrimaryInformationNode.getDoubleAttribute("UnitWidth");
        setUnit_Width(Unit_WidthValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWidthUOM")) {
        String Unit_Width_UomValue = PrimaryInformationNode.getAttribute("UnitWidthUOM");
        Unit_Width_UomValue = (null == Unit_Width_UomValue) ? " " : Unit_Width_UomValue;
        setUnit_Width_Uom(Unit_Width_UomValue);
      }
      // Minimum and maximum order quantities are set independently. This method never compares
      // them, so one can be changed without the other.
      if (PrimaryInformationNode.hasAttribute("MinOrderQuantity")) {
        double Min_Order_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MinOrderQuantity");
        setMin_Order_Quantity(Min_Order_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("MaxOrderQuantity")) {
        double Max_Order_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MaxOrderQuantity");
        setMax_Order_Quantity(Max_Order_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("PrimaryEnterpriseCode")) {
        String Primary_Enterprise_CodeValue = PrimaryInformationNode
            .getAttribute("PrimaryEnterpriseCode");
        Primary_Enterprise_CodeValue = (null == Primary_Enterprise_CodeValue) ? " "
            : Primary_Enterprise_CodeValue;
        setPrimary_Enterprise_Code(Primary_Enterprise_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsStandaloneService")) {
        String Is_Standalone_ServiceValue = PrimaryInformationNode
            .getAttribute("IsStandaloneService");
        Is_Standalone_ServiceValue = (null == Is_Standalone_ServiceValue) ? " "
            : Is_Standalone_ServiceValue;
        setIs_Standalone_Service(Is_Standalone_ServiceValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsSubOnOrderAllowed")) {
        String Is_Sub_On_Order_AllowedValue = PrimaryInformationNode
            .getAttribute("IsSubOnOrderAllowed");
        Is_Sub_On_Order_AllowedValue = (null == Is_Sub_On_Order_AllowedValue) ? " "
            : Is_Sub_On_Order_AllowedValue;
        setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("SerializedFlag")) {
        String Serialized_FlagValue = PrimaryInformationNode.getAttribute("SerializedFlag");
        Serialized_FlagValue = (null == Serialized_FlagValue) ? " " : Serialized_FlagValue;
        setSerialized_Flag(Serialized_FlagValue);
      }
      // NumSecondarySerials is a primitive long. Unlike ReturnWindow, it cannot be set to null
      // through a blank attribute.
      if (PrimaryInformationNode.hasAttribute("NumSecondarySerials")) {
        long Num_Secondary_SerialsValue = PrimaryInformationNode
            .getLongAttribute("NumSecondarySerials");
        setNum_Secondary_Serials(Num_Secondary_SerialsValue);
      }
      // ReturnShippingLabelLevel uses the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("ReturnShippingLabelLevel")) {
        String Return_Shipping_Label_LevelValue = PrimaryInformationNode
            .getAttribute("ReturnShippingLabelLevel");
        Return_Shipping_Label_LevelValue = (null == Return_Shipping_Label_LevelValue
            || (Return_Shipping_Label_LevelValue.length() == 0)) ? null
                : Return_Shipping_Label_LevelValue;
        setReturn_Shipping_Label_Level(Return_Shipping_Label_LevelValue);
      }
      if (PrimaryInformationNode.hasAttribute("RequiresProdAssociation")) {
        String Requires_Prod_AssociationValue = PrimaryInformationNode
            .getAttribute("RequiresProdAssociation");
        Requires_Prod_AssociationValue = (null == Requires_Prod_AssociationValue) ? " "
            : Requires_Prod_AssociationValue;
        setRequires_Prod_Association(Requires_Prod_AssociationValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsReturnService")) {
        String Is_Return_ServiceValue = PrimaryInformationNode.getAttribute("IsReturnService");
        Is_Return_ServiceValue = (null == Is_Return_ServiceValue) ? " "
            : Is_Return_ServiceValue;
        setIs_Return_Service(Is_Return_ServiceValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingUOMStrategy")) {
        String Pricing_UOM_StrategyValue = PrimaryInformationNode
            .getAttribute("PricingUOMStrategy");
        Pricing_UOM_StrategyValue = (null == Pricing_UOM_StrategyValue) ? " "
            : Pricing_UOM_StrategyValue;
        setPricing_UOM_Strategy(Pricing_UOM_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingUOM")) {
        String Pricing_UOMValue = PrimaryInformationNode.getAttribute("PricingUOM");
        Pricing_UOMValue = (null == Pricing_UOMValue) ? " " : Pricing_UOMValue;
        setPricing_UOM(Pricing_UOMValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityUOM")) {
        String Capacity_UOMValue = PrimaryInformationNode.getAttribute("CapacityUOM");
        Capacity_UOMValue = (null == Capacity_UOMValue) ? " " : Capacity_UOMValue;
        setCapacity_UOM(Capacity_UOMValue);
      }
      if (PrimaryInformationNode.hasAttribute("ServiceTypeID")) {
        String Service_Type_IdValue = PrimaryInformationNode.getAttribute("ServiceTypeID");
        Service_Type_IdValue = (null == Service_Type_IdValue) ? " " : Service_Type_IdValue;
        setService_Type_Id(Service_Type_IdValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingQuantityStrategy")) {
        String Pricing_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("PricingQuantityStrategy");
        Pricing_Quantity_StrategyValue = (null == Pricing_Quantity_StrategyValue) ? " "
            : Pricing_Quantity_StrategyValue;
        setPricing_Quantity_Strategy(Pricing_Quantity_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("OrderingQuantityStrategy")) {
        String Ordering_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("OrderingQuantityStrategy");
        Ordering_Quantity_StrategyValue = (null == Ordering_Quantity_StrategyValue) ? " "
            : Ordering_Quantity_StrategyValue;
        setOrdering_Quantity_Strategy(Ordering_Quantity_StrategyValue);
      }
      // The pricing and capacity quantities from here to MinimumCapacityQuantity are primitive
      // doubles. They are written as read, with no cross-field checks.
      if (PrimaryInformationNode.hasAttribute("FixedPricingQtyPerLine")) {
        double Fixed_Pricing_Qty_Per_LineValue = PrimaryInformationNode
            .getDoubleAttribute("FixedPricingQtyPerLine");
        setFixed_Pricing_Qty_Per_Line(Fixed_Pricing_Qty_Per_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingQuantityConvFactor")) {
        double Pricing_Quantity_Conv_FactorValue = PrimaryInformationNode
            .getDoubleAttribute("PricingQuantityConvFactor");
        setPricing_Quantity_Conv_Factor(Pricing_Quantity_Conv_FactorValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityQuantityStrategy")) {
        String Capacity_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("CapacityQuantityStrategy");
        Capacity_Quantity_StrategyValue = (null == Capacity_Quantity_StrategyValue) ? " "
            : Capacity_Quantity_StrategyValue;
        setCapacity_Quantity_Strategy(Capacity_Quantity_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("FixedCapacityQtyPerLine")) {
        double Fixed_Capacity_Qty_Per_LineValue = PrimaryInformationNode
            .getDoubleAttribute("FixedCapacityQtyPerLine");
        setFixed_Capacity_Qty_Per_Line(Fixed_Capacity_Qty_Per_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityPerOrderedQty")) {
        double Capacity_Per_Ordered_QtyValue = PrimaryInformationNode
            .getDoubleAttribute("CapacityPerOrderedQty");
        setCapacity_Per_Ordered_Qty(Capacity_Per_Ordered_QtyValue);
      }
      if (PrimaryInformationNode.hasAttribute("MinimumCapacityQuantity")) {
        double Minimum_Capacity_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MinimumCapacityQuantity");
        setMinimum_Capacity_Quantity(Minimum_Capacity_QuantityValue);
      }
      // The shipping, delivery and pickup allowance flags from here through
      // IsParcelShippingAllowed all use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("IsShippingAllowed")) {
        String Is_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsShippingAllowed");
        Is_Shipping_AllowedValue = (null == Is_Shipping_AllowedValue
            || (Is_Shipping_AllowedValue.length() == 0)) ? null : Is_Shipping_AllowedValue;
        setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsDeliveryAllowed")) {
        String Is_Delivery_AllowedValue = PrimaryInformationNode.getAttribute("IsDeliveryAllowed");
        Is_Delivery_AllowedValue = (null == Is_Delivery_AllowedValue
            || (Is_Delivery_AllowedValue.length() == 0)) ? null : Is_Delivery_AllowedValue;
        setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsPickupAllowed")) {
        String Is_Pickup_AllowedValue = PrimaryInformationNode.getAttribute("IsPickupAllowed");
        Is_Pickup_AllowedValue = (null == Is_Pickup_AllowedValue
            || (Is_Pickup_AllowedValue.length() == 0)) ? null : Is_Pickup_AllowedValue;
        setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsParcelShippingAllowed")) {
        String Is_Parcel_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsParcelShippingAllowed");
        Is_Parcel_Shipping_AllowedValue = (null == Is_Parcel_Shipping_AllowedValue
            || (Is_Parcel_Shipping_AllowedValue.length() == 0)) ? null
                : Is_Parcel_Shipping_AllowedValue;
        setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("InvoiceBasedOnActuals")) {
        String Invoice_Based_On_ActualsValue = PrimaryInformationNode
            .getAttribute("InvoiceBasedOnActuals");
        Invoice_Based_On_ActualsValue = (null == Invoice_Based_On_ActualsValue) ? " "
            : Invoice_Based_On_ActualsValue;
        setInvoice_Based_On_Actuals(Invoice_Based_On_ActualsValue);
      }
      if (PrimaryInformationNode.hasAttribute("RunQuantity")) {
        double Run_QuantityValue = PrimaryInformationNode.getDoubleAttribute("RunQuantity");
        setRun_Quantity(Run_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("InvolvesSegmentChange")) {
        String Involves_Segment_ChangeValue = PrimaryInformationNode
            .getAttribute("InvolvesSegmentChange");
        Involves_Segment_ChangeValue = (null == Involves_Segment_ChangeValue) ? " "
            : Involves_Segment_ChangeValue;
        setInvolves_Segment_Change(Involves_Segment_ChangeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ComputedUnitCost")) {
        double Computed_Unit_CostValue = PrimaryInformationNode.getDoubleAttribute("ComputedUnitCost");
        setComputed_Unit_Cost(Computed_Unit_CostValue);
      }
      if (PrimaryInformationNode.hasAttribute("PrimarySupplier")) {
        String Primary_SupplierValue = PrimaryInformationNode.getAttribute("PrimarySupplier");
        Primary_SupplierValue = (null == Primary_SupplierValue) ? " " : Primary_SupplierValue;
        setPrimary_Supplier(Primary_SupplierValue);
      }
      // AssumeInfiniteInventory and IsAirShippingAllowed use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("AssumeInfiniteInventory")) {
        String Assume_Infinite_InventoryValue = PrimaryInformationNode
            .getAttribute("AssumeInfiniteInventory");
        Assume_Infinite_InventoryValue = (null == Assume_Infinite_InventoryValue
            || (Assume_Infinite_InventoryValue.length() == 0)) ? null
                : Assume_Infinite_InventoryValue;
        setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsAirShippingAllowed")) {
        String Is_Air_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsAirShippingAllowed");
        Is_Air_Shipping_AllowedValue = (null == Is_Air_Shipping_AllowedValue
            || (Is_Air_Shipping_AllowedValue.length() == 0)) ? null
                : Is_Air_Shipping_AllowedValue;
        setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
      }
      // IsHazmat uses the space rule, while IsFreezerRequired below it uses the null-on-blank
      // rule.
      if (PrimaryInformationNode.hasAttribute("IsHazmat")) {
        String Is_HazmatValue = PrimaryInformationNode.getAttribute("IsHazmat");
        Is_HazmatValue = (null == Is_HazmatValue) ? " " : Is_HazmatValue;
        setIs_Hazmat(Is_HazmatValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsFreezerRequired")) {
        String Is_Freezer_RequiredValue = PrimaryInformationNode.getAttribute("IsFreezerRequired");
        Is_Freezer_RequiredValue = (null == Is_Freezer_RequiredValue
            || (Is_Freezer_RequiredValue.length() == 0)) ? null : Is_Freezer_RequiredValue;
        setIs_Freezer_Required(Is_Freezer_RequiredValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsForwardingAllowed")) {
        String Is_Forwarding_AllowedValue = PrimaryInformationNode
            .getAttribute("IsForwardingAllowed");
        Is_Forwarding_AllowedValue = (null == Is_Forwarding_AllowedValue
            || (Is_Forwarding_AllowedValue.length() == 0)) ? null
                : Is_Forwarding_AllowedValue;
        setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsProcurementAllowed")) {
        String Is_Procurement_AllowedValue = PrimaryInformationNode
            .getAttribute("IsProcurementAllowed");
        Is_Procurement_AllowedValue = (null == Is_Procurement_AllowedValue
            || (Is_Procurement_AllowedValue.length() == 0)) ? null
                : Is_Procurement_AllowedValue;
        setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsSoldSeparately")) {
        String Is_Sold_SeparatelyValue = PrimaryInformationNode
            .getAttribute("IsSoldSeparately");
        Is_Sold_SeparatelyValue = (null == Is_Sold_SeparatelyValue
            || (Is_Sold_SeparatelyValue.length() == 0)) ? null : Is_Sold_SeparatelyValue;
        setIs_Sold_Separately(Is_Sold_SeparatelyValue);
      }
      // Effective dates are stored as getYDateAttribute returns them. No ordering between
      // EffectiveStartDate and EffectiveEndDate is checked in this method.
      if (PrimaryInformationNode.hasAttribute("EffectiveStartDate")) {
        YDate Effective_Start_DateValue = PrimaryInformationNode
            .getYDateAttribute("EffectiveStartDate");
        setEffective_Start_Date(Effective_Start_DateValue);
      }
      if (PrimaryInformationNode.hasAttribute("EffectiveEndDate")) {
        YDate Effective_End_DateValue = PrimaryInformationNode
            .getYDateAttribute("EffectiveEndDate");
        setEffective_End_Date(Effective_End_DateValue);
      }
      // Department, Class, SubClass, SizeCode, ColorCode and ModelItemUnitOfMeasure all use the
      // null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("Department")) {
        String DepartmentValue = PrimaryInformationNode.getAttribute("Department");
        DepartmentValue = (null == DepartmentValue || (DepartmentValue.length() == 0)) ? null
            : DepartmentValue;
        setDepartment(DepartmentValue);
      }
      // The XML attribute is named "Class", but it feeds setItem_Class. Blank or null text is
      // stored as null.
      if (PrimaryInformationNode.hasAttribute("Class")) {
        String Item_ClassValue = PrimaryInformationNode.getAttribute("Class");
        Item_ClassValue = (null == Item_ClassValue || (Item_ClassValue.length() == 0)) ? null
            : Item_ClassValue;
        setItem_Class(Item_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("SubClass")) {
        String Item_Sub_ClassValue = PrimaryInformationNode.getAttribute("SubClass");
        Item_Sub_ClassValue = (null == Item_Sub_ClassValue || (Item_Sub_ClassValue.length() == 0))
            ? null : Item_Sub_ClassValue;
        setItem_Sub_Class(Item_Sub_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("SizeCode")) {
        String Size_CodeValue = PrimaryInformationNode.getAttribute("SizeCode");
        Size_CodeValue = (null == Size_CodeValue || (Size_CodeValue.length() == 0)) ? null
            : Size_CodeValue;
        setSize_Code(Size_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ColorCode")) {
        String Color_CodeValue = PrimaryInformationNode.getAttribute("ColorCode");
        Color_CodeValue = (null == Color_CodeValue || (Color_CodeValue.length() == 0)) ? null
            : Color_CodeValue;
        setColor_Code(Color_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ModelItemUnitOfMeasure")) {
        String Model_Item_UOMValue = PrimaryInformationNode.getAttribute("ModelItemUnitOfMeasure");
        Model_Item_UOMValue = (null == Model_Item_UOMValue
            || (Model_Item_UOMValue.length() == 0)) ? null : Model_Item_UOMValue;
        setModel_Item_UOM(Model_Item_UOMValue);
      }
      // ShipmentConsolidationWindow follows the nullable Long pattern: "" stores null, and digits
      // store their Long value.
      if (PrimaryInformationNode.hasAttribute("ShipmentConsolidationWindow")) {
        Long Shp_Consol_WindowValue = null;
        if (!isVoid(PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow"))) {
          Shp_Consol_WindowValue = new Long(
              PrimaryInformationNode.getLongAttribute("ShipmentConsolidationWindow"));
        } else if ("".equals(PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow"))) {
          Shp_Consol_WindowValue = null;
        } else {
          throw new NumberFormatException("ShipmentConsolidationWindow: ["
              + PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow") + "]");
        }
        setShp_Consol_Window(Shp_Consol_WindowValue);
      }
      if (PrimaryInformationNode.hasAttribute("BundleFulfillmentMode")) {
        String Bundle_Fulfillment_ModeValue = PrimaryInformationNode
            .getAttribute("BundleFulfillmentMode");
        Bundle_Fulfillment_ModeValue = (null == Bundle_Fulfillment_ModeValue
            || (Bundle_Fulfillment_ModeValue.length() == 0)) ? null
                : Bundle_Fulfillment_ModeValue;
        setBundle_Fulfillment_Mode(Bundle_Fulfillment_ModeValue);
      }
      // The model, gift-wrap and configuration flags from here on use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("IsModelItem")) {
        String Is_Model_ItemValue = PrimaryInformationNode.getAttribute("IsModelItem");
        Is_Model_ItemValue = (null == Is_Model_ItemValue || (Is_Model_ItemValue.length() == 0))
            ? null : Is_Model_ItemValue;
        setIs_Model_Item(Is_Model_ItemValue);
      }
      if (PrimaryInformationNode.hasAttribute("AllowGiftWrap")) {
        String Allow_Gift_WrapValue = PrimaryInformationNode.getAttribute("AllowGiftWrap");
        Allow_Gift_WrapValue = (null == Allow_Gift_WrapValue
            || (Allow_Gift_WrapValue.length() == 0)) ? null : Allow_Gift_WrapValue;
        setAllow_Gift_Wrap(Allow_Gift_WrapValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsConfigurable")) {
        String Is_ConfigurableValue = PrimaryInformationNode.getAttribute("IsConfigurable");
        Is_ConfigurableValue = (null == Is_ConfigurableValue
            || (Is_ConfigurableValue.length() == 0)) ? null : Is_ConfigurableValue;
        setIs_Configurable(Is_ConfigurableValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsPreConfigured")) {
        String Is_Pre_ConfiguredValue = PrimaryInformationNode.getAttribute("IsPreConfigured");
        Is_Pre_ConfiguredValue = (null == Is_Pre_ConfiguredValue
            || (Is_Pre_ConfiguredValue.length() == 0)) ? null : Is_Pre_ConfiguredValue;
        setIs_Pre_Configured(Is_Pre_ConfiguredValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfiguredModelKey")) {
        String Configured_Model_KeyValue = PrimaryInformationNode
            .getAttribute("ConfiguredModelKey");
        Configured_Model_KeyValue = (null == Configured_Model_KeyValue
            || (Configured_Model_KeyValue.length() == 0)) ? null : Configured_Model_KeyValue;
        setConfigured_Model_Key(Configured_Model_KeyValue);
      }
      // The image location, id and label all use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("ImageLocation")) {
        String Image_LocationValue = PrimaryInformationNode.getAttribute("ImageLocation");
        Image_LocationValue = (null == Image_LocationValue
            || (Image_LocationValue.length() == 0)) ? null : Image_LocationValue;
        setImage_Location(Image_LocationValue);
      }
      if (PrimaryInformationNode.hasAttribute("ImageID")) {
        String Image_IDValue = PrimaryInformationNode.getAttribute("ImageID");
        Image_IDValue = (null == Image_IDValue || (Image_IDValue.length() == 0)) ? null
            : Image_IDValue;
        setImage_ID(Image_IDValue);
      }
      if (PrimaryInformationNode.hasAttribute("ImageLabel")) {
        String Image_LabelValue = PrimaryInformationNode.getAttribute("ImageLabel");
        Image_LabelValue = (null == Image_LabelValue || (Image_LabelValue.length() == 0)) ? null
            : Image_LabelValue;
        setImage_Label(Image_LabelValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsEligibleForShippingDiscount")) {
        String Is_Eligible_For_Shipping_DiscountValue = PrimaryInformationNode
            .getAttribute("IsEligibleForShippingDiscount");
        Is_Eligible_For_Shipping_DiscountValue = (null == Is_Eligible_For_Shipping_DiscountValue
            || (Is_Eligible_For_Shipping_DiscountValue.length() == 0)) ? null
                : Is_Eligible_For_Shipping_DiscountValue;
        setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
      }
      if (PrimaryInformationNode.hasAttribute("BundlePricingStrategy")) {
        String Bundle_Pricing_StrategyValue = PrimaryInformationNode
            .getAttribute("BundlePricingStrategy");
        Bundle_Pricing_StrategyValue = (null == Bundle_Pricing_StrategyValue
            || (Bundle_Pricing_StrategyValue.length() == 0)) ? null
                : Bundle_Pricing_StrategyValue;
        setBundle_Pricing_Strategy(Bundle_Pricing_StrategyValue);
      }
      // Keywords and the configuration key and model name use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("Keywords")) {
        String KeywordsValue = PrimaryInformationNode.getAttribute("Keywords");
        KeywordsValue = (null == KeywordsValue || (KeywordsValue.length() == 0)) ? null
            : KeywordsValue;
        setKeywords(KeywordsValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfigurationKey")) {
        String Configuration_KeyValue = PrimaryInformationNode.getAttribute("ConfigurationKey");
        Configuration_KeyValue = (null == Configuration_KeyValue
            || (Configuration_KeyValue.length() == 0)) ? null : Configuration_KeyValue;
        setConfiguration_Key(Configuration_KeyValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfigurationModelName")) {
        String Config_Model_NameValue = PrimaryInformationNode
            .getAttribute("ConfigurationModelName");
        Config_Model_NameValue = (null == Config_Model_NameValue
            || (Config_Model_NameValue.length() == 0)) ? null : Config_Model_NameValue;
        setConfig_Model_Name(Config_Model_NameValue);
      }
    }

    YFCElement InventoryParametersNode = element.getChildElement("InventoryParameters");
    if (InventoryParametersNode != null) {
      // LeadTime is a nullable Long and can be cleared with "". ProcessingTime, just below it, is
      // a primitive long and cannot be cleared.
      if (InventoryParametersNode.hasAttribute("LeadTime")) {
        Long Lead_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("LeadTime"))) {
          Lead_TimeValue = new Long(InventoryParametersNode.getLongAttribute("LeadTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("LeadTime"))) {
          Lead_TimeValue = null;
        } else {
          throw new NumberFormatException(
              "LeadTime: [" + InventoryParametersNode.getAttribute("LeadTime") + "]");
        }
        setLead_Time(Lead_TimeValue);
      }
      // This is a primitive long, with no "" check and no null state.
      if (InventoryParametersNode.hasAttribute("ProcessingTime")) {
        long Processing_TimeValue = InventoryParametersNode.getLongAttribute("ProcessingTime");
        setProcessing_Time(Processing_TimeValue);
      }
      if (InventoryParametersNode.hasAttribute("TagControlFlag")) {
        String Tag_Control_FlagValue = InventoryParametersNode.getAttribute("TagControlFlag");
        Tag_Control_FlagValue = (null == Tag_Control_FlagValue) ? " " : Tag_Control_FlagValue;
        setTag_Control_Flag(Tag_Control_FlagValue);
      }
      if (InventoryParametersNode.hasAttribute("TagReqAtReceipt")) {
        String Tag_Req_At_ReceiptValue = InventoryParametersNode.getAttribute("TagReqAtReceipt");
        Tag_Req_At_ReceiptValue = (null == Tag_Req_At_ReceiptValue) ? " "
            : Tag_Req_At_ReceiptValue;
        setTag_Req_At_Receipt(Tag_Req_At_ReceiptValue);
      }
      if (InventoryParametersNode.hasAttribute("TagReqAtShipment")) {
        String Tag_Req_At_ShipmentValue = InventoryParametersNode
            .getAttribute("TagReqAtShipment");
        Tag_Req_At_ShipmentValue = (null == Tag_Req_At_ShipmentValue) ? " "
            : Tag_Req_At_ShipmentValue;
        setTag_Req_At_Shipment(Tag_Req_At_ShipmentValue);
      }
      if (InventoryParametersNode.hasAttribute("TimeSensitive")) {
        String Time_SensitiveValue = InventoryParametersNode.getAttribute("TimeSensitive");
        Time_SensitiveValue = (null == Time_SensitiveValue) ? " " : Time_SensitiveValue;
        setTime_Sensitive(Time_SensitiveValue);
      }
      if (InventoryParametersNode.hasAttribute("ATPRule")) {
        String Atp_RuleValue = InventoryParametersNode.getAttribute("ATPRule");
        Atp_RuleValue = (null == Atp_RuleValue) ? " " : Atp_RuleValue;
        setAtp_Rule(Atp_RuleValue);
      }
      if (InventoryParametersNode.hasAttribute("InventoryMonitorRule")) {
        String Inventory_Monitor_RuleValue = InventoryParametersNode
            .getAttribute("InventoryMonitorRule");
        Inventory_Monitor_RuleValue = (null == Inventory_Monitor_RuleValue) ? " "
            : Inventory_Monitor_RuleValue;
        setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
      }
      if (InventoryParametersNode.hasAttribute("NodeLevelInventoryMonitorRule")) {
        String Node_Level_Inv_Monitor_RuleValue = InventoryParametersNode
            .getAttribute("NodeLevelInventoryMonitorRule");
        Node_Level_Inv_Monitor_RuleValue = (null == Node_Level_Inv_Monitor_RuleValue) ? " "
            : Node_Level_Inv_Monitor_RuleValue;
        setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
      }
      // DefaultExpirationDays is a primitive long, so a blank attribute cannot set it to null.
      if (InventoryParametersNode.hasAttribute("DefaultExpirationDays")) {
        long Default_Expiration_DaysValue = InventoryParametersNode
            .getLongAttribute("DefaultExpirationDays");
        setDefault_Expiration_Days(Default_Expiration_DaysValue);
      }
      // AdvanceNotificationTime follows the nullable Long pattern.
      if (InventoryParametersNode.hasAttribute("AdvanceNotificationTime")) {
        Long Advance_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("AdvanceNotificationTime"))) {
          Advance_Notification_TimeValue = new Long(
              InventoryParametersNode.getLongAttribute("AdvanceNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("AdvanceNotificationTime"))) {
          Advance_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("AdvanceNotificationTime: ["
              + InventoryParametersNode.getAttribute("AdvanceNotificationTime") + "]");
        }
        setAdvance_Notification_Time(Advance_Notification_TimeValue);
      }
      // Unlike AdvanceNotificationTime and MinNotificationTime around it, this value is read with
      // getDoubleAttribute and held as a Double. Fractional text is therefore kept: "2.5" stores
      // 2.5. The "" clearing and the rejection rule are the same as for the Long fields.
      if (InventoryParametersNode.hasAttribute("MaximumNotificationTime")) {
        Double Max_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("MaximumNotificationTime"))) {
          Max_Notification_TimeValue = new Double(
              InventoryParametersNode.getDoubleAttribute("MaximumNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("MaximumNotificationTime"))) {
          Max_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("MaximumNotificationTime: ["
              + InventoryParametersNode.getAttribute("MaximumNotificationTime") + "]");
        }
        setMax_Notification_Time(Max_Notification_TimeValue);
      }
      // MinNotificationTime is a Long, while the maximum above it is a Double. The two are not
      // compared with each other here.
      if (InventoryParametersNode.hasAttribute("MinNotificationTime")) {
        Long Min_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("MinNotificationTime"))) {
          Min_Notification_TimeValue = new Long(
              InventoryParametersNode.getLongAttribute("MinNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("MinNotificationTime"))) {
          Min_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("MinNotificationTime: ["
              + InventoryParametersNode.getAttribute("MinNotificationTime") + "]");
        }
        setMin_Notification_Time(Min_Notification_TimeValue);
      }
      // IsFifoTracked uses the null-on-blank rule. IsSerialTracked, just below, uses the space
      // rule.
      if (InventoryParametersNode.hasAttribute("IsFifoTracked")) {
        String Is_Fifo_TrackedValue = InventoryParametersNode.getAttribute("IsFifoTracked");
        Is_Fifo_TrackedValue = (null == Is_Fifo_TrackedValue
            || (Is_Fifo_TrackedValue.length() == 0)) ? null : Is_Fifo_TrackedValue;
        setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
      }
      if (InventoryParametersNode.hasAttribute("IsSerialTracked")) {
        String Is_Serial_TrackedValue = InventoryParametersNode.getAttribute("IsSerialTracked");
        Is_Serial_TrackedValue = (null == Is_Serial_TrackedValue) ? " " : Is_Serial_TrackedValue;
        setIs_Serial_Tracked(Is_Serial_TrackedValue);
      }
      // The on-hand safety quantity and the two safety percentages below are Doubles that follow
      // the nullable pattern. For example, "10" stores 10.0, and "" stores null.
      if (InventoryParametersNode.hasAttribute("OnhandSafetyFactorQuantity")) {
        Double Onhand_Safety_Factor_QtyValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity"))) {
          Onhand_Safety_Factor_QtyValue = new Double(
              InventoryParametersNode.getDoubleAttribute("OnhandSafetyFactorQuantity"));
        } else if ("".equals(InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity"))) {
          Onhand_Safety_Factor_QtyValue = null;
        } else {
          throw new NumberFormatException("OnhandSafetyFactorQuantity: ["
              + InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity") + "]");
        }
        setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
      }
      if (InventoryParametersNode.hasAttribute("OnhandSafetyFactorPercentage")) {
        Double Onhand_Safety_Factor_PctValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage"))) {
          Onhand_Safety_Factor_PctValue = new Double(
              InventoryParametersNode.getDoubleAttribute("OnhandSafetyFactorPercentage"));
        } else if ("".equals(InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage"))) {
          Onhand_Safety_Factor_PctValue = null;
        } else {
          throw new NumberFormatException("OnhandSafetyFactorPercentage: ["
              + InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage") + "]");
        }
        setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
      }
      if (InventoryParametersNode.hasAttribute("FutureSafetyFactorPercentage")) {
        Double Future_Safety_Factor_PctValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage"))) {
          Future_Safety_Factor_PctValue = new Double(
              InventoryParametersNode.getDoubleAttribute("FutureSafetyFactorPercentage"));
        } else if ("".equals(InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage"))) {
          Future_Safety_Factor_PctValue = null;
        } else {
          throw new NumberFormatException("FutureSafetyFactorPercentage: ["
              + InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage") + "]");
        }
        setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
      }
      // The allocation, unplanned-inventory and override flags that end this section all use the
      // null-on-blank rule.
      if (InventoryParametersNode.hasAttribute("IsItemBasedAllocationAllowed")) {
        String Is_IBA_AllowedValue = InventoryParametersNode
            .getAttribute("IsItemBasedAllocationAllowed");
        Is_IBA_AllowedValue = (null == Is_IBA_AllowedValue
            || (Is_IBA_AllowedValue.length() == 0)) ? null : Is_IBA_AllowedValue;
        setIs_IBA_Allowed(Is_IBA_AllowedValue);
      }
      if (InventoryParametersNode.hasAttribute("UseUnplannedInventory")) {
        String Use_Unplanned_InvValue = InventoryParametersNode
            .getAttribute("UseUnplannedInventory");
        Use_Unplanned_InvValue = (null == Use_Unplanned_InvValue
            || (Use_Unplanned_InvValue.length() == 0)) ? null : Use_Unplanned_InvValue;
        setUse_Unplanned_Inv(Use_Unplanned_InvValue);
      }
      if (InventoryParametersNode.hasAttribute("RequiresDGOverride")) {
        String Requires_DG_OverrideValue = InventoryParametersNode.getAttribute("RequiresDGOverride");
        Requires_DG_OverrideValue = (null == Requires_DG_OverrideValue
            || (Requires_DG_OverrideValue.length() == 0)) ? null : Requires_DG_OverrideValue;
        setRequires_DG_Override(Requires_DG_OverrideValue);
      }
    }

    YFCElement ClassificationCodesNode = element.getChildElement("ClassificationCodes");
    if (ClassificationCodesNode != null) {
      // The classification codes from here down to PostingClassification all use the space rule.
      if (ClassificationCodesNode.hasAttribute("HarmonizedCode")) {
        String Harmonized_CodeValue = ClassificationCodesNode.getAttribute("HarmonizedCode");
        Harmonized_CodeValue = (null == Harmonized_CodeValue) ? " " : Harmonized_CodeValue;
        setHarmonized_Code(Harmonized_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NMFCCode")) {
        String Nmfc_CodeValue = ClassificationCodesNode.getAttribute("NMFCCode");
        Nmfc_CodeValue = (null == Nmfc_CodeValue) ? " " : Nmfc_CodeValue;
        setNmfc_Code(Nmfc_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NMFCClass")) {
        String Nmfc_ClassValue = ClassificationCodesNode.getAttribute("NMFCClass");
        Nmfc_ClassValue = (null == Nmfc_ClassValue) ? " " : Nmfc_ClassValue;
        setNmfc_Class(Nmfc_ClassValue);
      }
      if (ClassificationCodesNode.hasAttribute("VelocityCode")) {
        String Velocity_CodeValue = ClassificationCodesNode.getAttribute("VelocityCode");
        Velocity_CodeValue = (null == Velocity_CodeValue) ? " " : Velocity_CodeValue;
        setVelocity_Code(Velocity_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("TaxProductCode")) {
        String Tax_Product_CodeValue = ClassificationCodesNode.getAttribute("TaxProductCode");
        Tax_Product_CodeValue = (null == Tax_Product_CodeValue) ? " " : Tax_Product_CodeValue;
        setTax_Product_Code(Tax_Product_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("ECCNNo")) {
        String Eccn_NoValue = ClassificationCodesNode.getAttribute("ECCNNo");
        Eccn_NoValue = (null == Eccn_NoValue) ? " " : Eccn_NoValue;
        setEccn_No(Eccn_NoValue);
      }
      // This XML name keeps its underscores ("Schedule_B_Code"), unlike the camel-case names
      // around it. Lookup is by exact name, so "ScheduleBCode" would be ignored.
      if (ClassificationCodesNode.hasAttribute("Schedule_B_Code")) {
        String Schedule_B_CodeValue = ClassificationCodesNode.getAttribute("Schedule_B_Code");
        Schedule_B_CodeValue = (null == Schedule_B_CodeValue) ? " " : Schedule_B_CodeValue;
        setSchedule_B_Code(Schedule_B_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NAICSCode")) {
        String Naics_CodeValue = ClassificationCodesNode.getAttribute("NAICSCode");
        Naics_CodeValue = (null == Naics_CodeValue) ? " " : Naics_CodeValue;
        setNaics_Code(Naics_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("UNSPSC")) {
        String UnspscValue = ClassificationCodesNode.getAttribute("UNSPSC");
        UnspscValue = (null == UnspscValue) ? " " : UnspscValue;
        setUnspsc(UnspscValue);
      }
      if (ClassificationCodesNode.hasAttribute("HazmatClass")) {
        String Hazmat_ClassValue = ClassificationCodesNode.getAttribute("HazmatClass");
        Hazmat_ClassValue = (null == Hazmat_ClassValue) ? " " : Hazmat_ClassValue;
        setHazmat_Class(Hazmat_ClassValue);
      }
      if (ClassificationCodesNode.hasAttribute("CommodityCode")) {
        String Commodity_CodeValue = ClassificationCodesNode.getAttribute("CommodityCode");
        Commodity_CodeValue = (null == Commodity_CodeValue) ? " " : Commodity_CodeValue;
        setCommodity_Code(Commodity_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("StorageType")) {
        String Storage_TypeValue = ClassificationCodesNode.getAttribute("StorageType");
        Storage_TypeValue = (null == Storage_TypeValue) ? " " : Storage_TypeValue;
        setStorage_Type(Storage_TypeValue);
      }
      if (ClassificationCodesNode.hasAttribute("PickingType")) {
        String Picking_TypeValue = ClassificationCodesNode.getAttribute("PickingType");
        Picking_TypeValue = (null == Picking_TypeValue) ? " " : Picking_TypeValue;
        setPicking_Type(Picking_TypeValue);
      }
      if (ClassificationCodesNode.hasAttribute("OperationalConfigurationComplete")) {
        String Operational_Configuration_CompleteValue = ClassificationCodesNode
            .getAttribute("OperationalConfigurationComplete");
        Operational_Configuration_CompleteValue = (null == Operational_Configuration_CompleteValue)
            ? " " : Operational_Configuration_CompleteValue;
        setOperational_Configuration_Complete(Operational_Configuration_CompleteValue);
      }
      if (ClassificationCodesNode.hasAttribute("PostingClassification")) {
        String Posting_ClassificationValue = ClassificationCodesNode
            .getAttribute("PostingClassification");
        Posting_ClassificationValue = (null == Posting_ClassificationValue) ? " "
            : Posting_ClassificationValue;
        setPosting_Classification(Posting_ClassificationValue);
      }
      // Model is the only field in this section that uses the null-on-blank rule; the other
      // classification codes use the space rule.
      if (ClassificationCodesNode.hasAttribute("Model")) {
        String ModelValue = ClassificationCodesNode.getAttribute("Model");
        ModelValue = (null == ModelValue || (ModelValue.length() == 0)) ? null : ModelValue;
        setModel(ModelValue);
      }
    }

    // The container fields are read only from the ContainerInformation child element, and only
    // when that element exists.
    YFCElement ContainerInformationNode = element.getChildElement("ContainerInformation");
    if (ContainerInformationNode != null) {
      // ContainerType and ContainerSize use the space rule.
      if (ContainerInformationNode.hasAttribute("ContainerType")) {
        String Container_TypeValue = ContainerInformationNode.getAttribute("ContainerType");
        Container_TypeValue = (null == Container_TypeValue) ? " " : Container_TypeValue;
        setContainer_Type(Container_TypeValue);
      }
      if (ContainerInformationNode.hasAttribute("ContainerSize")) {
        String Container_SizeValue = ContainerInformationNode.getAttribute("ContainerSize");
        Container_SizeValue = (null == Container_SizeValue) ? " " : Container_SizeValue;
        setContainer_Size(Container_SizeValue);
      }
      // CapacityVolume, VolumeAllowance, MaxCntrWeight and EmptyCntrWeight are primitive doubles,
      // so none of them can be cleared to null here.
      if (ContainerInformationNode.hasAttribute("CapacityVolume")) {
        double Capacity_VolumeValue = ContainerInformationNode.getDoubleAttribute("CapacityVolume");
        setCapacity_Volume(Capacity_VolumeValue);
      }
      if (ContainerInformationNode.hasAttribute("CapacityVolumeUom")) {
        String Capacity_Volume_UomValue = ContainerInformationNode.getAttribute("CapacityVolumeUom");
        Capacity_Volume_UomValue = (null == Capacity_Volume_UomValue) ? " "
            : Capacity_Volume_UomValue;
        setCapacity_Volume_Uom(Capacity_Volume_UomValue);
      }
      if (ContainerInformationNode.hasAttribute("VolumeAllowance")) {
        double Volume_AllowanceValue = ContainerInformationNode.getDoubleAttribute("VolumeAllowance");
        setVolume_Allowance(Volume_AllowanceValue);
      }
      if (ContainerInformationNode.hasAttribute("MaxCntrWeight")) {
        double Max_Cntr_WeightValue = ContainerInformationNode.getDoubleAttribute("MaxCntrWeight");
        setMax_Cntr_Weight(Max_Cntr_WeightValue);
      }
      if (ContainerInformationNode.hasAttribute("MaxCntrWeightUom")) {
        String Max_Cntr_Weight_UomValue = ContainerInformationNode.getAttribute("MaxCntrWeightUom");
        Max_Cntr_Weight_UomValue = (null == Max_Cntr_Weight_UomValue) ? " "
            : Max_Cntr_Weight_UomValue;
        setMax_Cntr_Weight_Uom(Max_Cntr_Weight_UomValue);
      }
      if (ContainerInformationNode.hasAttribute("EmptyCntrWeight")) {
        double EmptyCntrWeightValue = ContainerInformationNode.getDoubleAttribute("EmptyCntrWeight");
        setEmptyCntrWeight(EmptyCntrWeightValue);
      }
    }

    // The operation is applied only after every field setter has run. It is passed to setDBAction
    // as raw text, with no null or blank handling of its own.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    // The cascade flag is changed only when the attribute is present; otherwise the current
    // setting stands. The AFTER_SET_ATTRIBUTES hook runs after this line, so it sees the fields,
    // the DB action and this flag together.
    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }

    // Extension Point Call
    YFCExtensionPointRegistry.getInstance()
        .invokeExtensions(getDBContext(), "dbclasses.YFS_Item.AFTER_SET_ATTRIBUTES", this);
  }

public void setExtendedAttributes(YFCElement extendedAttrs){

	}

/**
 * Overwrites every column of this entity with the value held by oldEntity, so afterwards the two
 * hold the same data, including the key, lock id and audit columns. A null oldEntity throws
 * NullPointerException on the first call, before anything on this entity has changed. Fields are
 * written one at a time, so an exception from a getter or setter part-way through leaves this
 * entity partly copied. A column added to the entity must also get a line here, or copies will
 * silently keep their old value for it.
 */
public void copyFrom( YFS_ItemBase oldEntity ) {

// The database context is taken first, so every setter below already runs with the source's
// context in place.
YFCDBContext oldDBContext = oldEntity.getDBContext();
// A source with no context leaves this entity's current context untouched rather than clearing it.
// The copy can therefore stay bound to its own context while taking all of the source's field
// values.
if( oldDBContext != null ) {
	setDBContext(oldDBContext);
}

		// The key is copied along with everything else, so the result names the same row as the
		// source, not a new one. A caller that wants a distinct record must set a new key after
		// this call.
		String Item_KeyValue = oldEntity.getItem_Key();
			this.setItem_Key(Item_KeyValue);
		String Item_IdValue = oldEntity.getItem_Id();
			this.setItem_Id(Item_IdValue);
		String Short_DescriptionValue = oldEntity.getShort_Description();
			this.setShort_Description(Short_DescriptionValue);
		String DescriptionValue = oldEntity.getDescription();
			this.setDescription(DescriptionValue);
		String Extended_DescriptionValue = oldEntity.getExtended_Description();
			this.setExtended_Description(Extended_DescriptionValue);
		String Extended_Display_DescriptionValue = oldEntity.getExtended_Display_Description();
			this.setExtended_Display_Description(Extended_Display_DescriptionValue);
		String Product_LineValue = oldEntity.getProduct_Line();
			this.setProduct_Line(Product_LineValue);
		String Kit_CodeValue = oldEntity.getKit_Code();
			this.setKit_Code(Kit_CodeValue);
		// Boxed numbers such as Lead_Time pass through as they are, so a null in the source stays
		// null here. Long and Double wrappers are immutable, so sharing the reference is harmless.
		Long Lead_TimeValue = oldEntity.getLead_Time();
			this.setLead_Time(Lead_TimeValue);
		// Primitive fields such as Processing_Time cannot carry null. The copy always gets the
		// source's plain number, for example 0 when nothing was set there.
		long Processing_TimeValue = oldEntity.getProcessing_Time();
			this.setProcessing_Time(Processing_TimeValue);
		double Unit_CostValue = oldEntity.getUnit_Cost();
			this.setUnit_Cost(Unit_CostValue);
		String Cost_CurrencyValue = oldEntity.getCost_Currency();
			this.setCost_Currency(Cost_CurrencyValue);
		String Manufacturer_NameValue = oldEntity.getManufacturer_Name();
			this.setManufacturer_Name(Manufacturer_NameValue);
		String Manufacturer_ItemValue = oldEntity.getManufacturer_Item();
			this.setManufacturer_Item(Manufacturer_ItemValue);
		String Manufacturer_Item_DescValue = oldEntity.getManufacturer_Item_Desc();
			this.setManufacturer_Item_Desc(Manufacturer_Item_DescValue);
		String Country_Of_OriginValue = oldEntity.getCountry_Of_Origin();
			this.setCountry_Of_Origin(Country_Of_OriginValue);
		String Harmonized_CodeValue = oldEntity.getHarmonized_Code();
			this.setHarmonized_Code(Harmonized_CodeValue);
		String Nmfc_CodeValue = oldEntity.getNmfc_Code();
			this.setNmfc_Code(Nmfc_CodeValue);
		String Nmfc_ClassValue = oldEntity.getNmfc_Class();
			this.setNmfc_Class(Nmfc_ClassValue);
		String Taxable_FlagValue = oldEntity.getTaxable_Flag();
			this.setTaxable_Flag(Taxable_FlagValue);
		String Velocity_CodeValue = oldEntity.getVelocity_Code();
			this.setVelocity_Code(Velocity_CodeValue);
		String Tax_Product_CodeValue = oldEntity.getTax_Product_Code();
			this.setTax_Product_Code(Tax_Product_CodeValue);
		String Default_Product_ClassValue = oldEntity.getDefault_Product_Class();
			this.setDefault_Product_Class(Default_Product_ClassValue);
		String Is_ReturnableValue = oldEntity.getIs_Returnable();
			this.setIs_Returnable(Is_ReturnableValue);
		String Credit_WO_ReceiptValue = oldEntity.getCredit_WO_Receipt();
			this.setCredit_WO_Receipt(Credit_WO_ReceiptValue);
		Long Return_WindowValue = oldEntity.getReturn_Window();
			this.setReturn_Window(Return_WindowValue);
		String Eccn_NoValue = oldEntity.getEccn_No();
			this.setEccn_No(Eccn_NoValue);
		String Schedule_B_CodeValue = oldEntity.getSchedule_B_Code();
			this.setSchedule_B_Code(Schedule_B_CodeValue);
		String Tag_Control_FlagValue = oldEntity.getTag_Control_Flag();
			this.setTag_Control_Flag(Tag_Control_FlagValue);
		String Tag_Req_At_ReceiptValue = oldEntity.getTag_Req_At_Receipt();
			this.setTag_Req_At_Receipt(Tag_Req_At_ReceiptValue);
		String Tag_Req_At_ShipmentValue = oldEntity.getTag_Req_At_Shipment();
			this.setTag_Req_At_Shipment(Tag_Req_At_ShipmentValue);
		String Time_SensitiveValue = oldEntity.getTime_Sensitive();
			this.setTime_Sensitive(Time_SensitiveValue);
		String Atp_RuleValue = oldEntity.getAtp_Rule();
			this.setAtp_Rule(Atp_RuleValue);
		String Inventory_Monitor_RuleValue = oldEntity.getInventory_Monitor_Rule();
			this.setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
		String Node_Level_Inv_Monitor_RuleValue = oldEntity.getNode_Level_Inv_Monitor_Rule();
			this.setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
		long Default_Expiration_DaysValue = oldEntity.getDefault_Expiration_Days();
			this.setDefault_Expiration_Days(Default_Expiration_DaysValue);
		String Organization_CodeValue = oldEntity.getOrganization_Code();
			this.setOrganization_Code(Organization_CodeValue);
		String Item_TypeValue = oldEntity.getItem_Type();
			this.setItem_Type(Item_TypeValue);
		String UomValue = oldEntity.getUom();
			this.setUom(UomValue);
		String StatusValue = oldEntity.getStatus();
			this.setStatus(StatusValue);
		String Master_Catalog_IdValue = oldEntity.getMaster_Catalog_Id();
			this.setMaster_Catalog_Id(Master_Catalog_IdValue);
		// Each measurement travels together with its own unit-of-measure field, so a weight of 2.5
		// keeps whatever unit the source paired it with. Copying one of the pair without the other
		// would leave the number read against the wrong unit.
		double Unit_WeightValue = oldEntity.getUnit_Weight();
			this.setUnit_Weight(Unit_WeightValue);
		String Unit_Weight_UomValue = oldEntity.getUnit_Weight_Uom();
			this.setUnit_Weight_Uom(Unit_Weight_UomValue);
		double Unit_HeightValue = oldEntity.getUnit_Height();
			this.setUnit_Height(Unit_HeightValue);
		String Unit_Height_UomValue = oldEntity.getUnit_Height_Uom();
			this.setUnit_Height_Uom(Unit_Height_UomValue);
		double Unit_LengthValue = oldEntity.getUnit_Length();
			this.setUnit_Length(Unit_LengthValue);
		String Unit_Length_UomValue = oldEntity.getUnit_Length_Uom();
			this.setUnit_Length_Uom(Unit_Length_UomValue);
		double Unit_WidthValue = oldEntity.getUnit_Width();
			this.setUnit_Width(Unit_WidthValue);
		String Unit_Width_UomValue = oldEntity.getUnit_Width_Uom();
			this.setUnit_Width_Uom(Unit_Width_UomValue);
		String Naics_CodeValue = oldEntity.getNaics_Code();
			this.setNaics_Code(Naics_CodeValue);
		String UnspscValue = oldEntity.getUnspsc();
			this.setUnspsc(UnspscValue);
		String Hazmat_ClassValue = oldEntity.getHazmat_Class();
			this.setHazmat_Class(Hazmat_ClassValue);
		String Commodity_CodeValue = oldEntity.getCommodity_Code();
			this.setCommodity_Code(Commodity_CodeValue);
		double Min_Order_QuantityValue = oldEntity.getMin_Order_Quantity();
			this.setMin_Order_Quantity(Min_Order_QuantityValue);
		double Max_Order_QuantityValue = oldEntity.getMax_Order_Quantity();
			this.setMax_Order_Quantity(Max_Order_QuantityValue);
		String Primary_Enterprise_CodeValue = oldEntity.getPrimary_Enterprise_Code();
			this.setPrimary_Enterprise_Code(Primary_Enterprise_CodeValue);
		Long Advance_Notification_TimeValue = oldEntity.getAdvance_Notification_Time();
			this.setAdvance_Notification_Time(Advance_Notification_TimeValue);
		// Max_Notification_Time is held as a Double while the neighbouring minimum and advance
		// times are Longs. Each value is kept in the type its own getter returns.
		Double Max_Notification_TimeValue = oldEntity.getMax_Notification_Time();
			this.setMax_Notification_Time(Max_Notification_TimeValue);
		Long Min_Notification_TimeValue = oldEntity.getMin_Notification_Time();
			this.setMin_Notification_Time(Min_Notification_TimeValue);
		String Is_Standalone_ServiceValue = oldEntity.getIs_Standalone_Service();
			this.setIs_Standalone_Service(Is_Standalone_ServiceValue);
		String Is_Fifo_TrackedValue = oldEntity.getIs_Fifo_Tracked();
			this.setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
		String Is_Sub_On_Order_AllowedValue = oldEntity.getIs_Sub_On_Order_Allowed();
			this.setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
		String Is_Serial_TrackedValue = oldEntity.getIs_Serial_Tracked();
			this.setIs_Serial_Tracked(Is_Serial_TrackedValue);
		String Serialized_FlagValue = oldEntity.getSerialized_Flag();
			this.setSerialized_Flag(Serialized_FlagValue);
		long Num_Secondary_SerialsValue = oldEntity.getNum_Secondary_Serials();
			this.setNum_Secondary_Serials(Num_Secondary_SerialsValue);
		String Return_Shipping_Label_LevelValue = oldEntity.getReturn_Shipping_Label_Level();
			this.setReturn_Shipping_Label_Level(Return_Shipping_Label_LevelValue);
		String Global_Item_IdValue = oldEntity.getGlobal_Item_Id();
			this.setGlobal_Item_Id(Global_Item_IdValue);
		String Item_Group_CodeValue = oldEntity.getItem_Group_Code();
			this.setItem_Group_Code(Item_Group_CodeValue);
		String Requires_Prod_AssociationValue = oldEntity.getRequires_Prod_Association();
			this.setRequires_Prod_Association(Requires_Prod_AssociationValue);
		String Is_Return_ServiceValue = oldEntity.getIs_Return_Service();
			this.setIs_Return_Service(Is_Return_ServiceValue);
		String Pricing_UOM_StrategyValue = oldEntity.getPricing_UOM_Strategy();
			this.setPricing_UOM_Strategy(Pricing_UOM_StrategyValue);
		String Pricing_UOMValue = oldEntity.getPricing_UOM();
			this.setPricing_UOM(Pricing_UOMValue);
		String Capacity_UOMValue = oldEntity.getCapacity_UOM();
			this.setCapacity_UOM(Capacity_UOMValue);
		String Service_Type_IdValue = oldEntity.getService_Type_Id();
			this.setService_Type_Id(Service_Type_IdValue);
		String Pricing_Quantity_StrategyValue = oldEntity.getPricing_Quantity_Strategy();
			this.setPricing_Quantity_Strategy(Pricing_Quantity_StrategyValue);
		String Ordering_Quantity_StrategyValue = oldEntity.getOrdering_Quantity_Strategy();
			this.setOrdering_Quantity_Strategy(Ordering_Quantity_StrategyValue);
		double Fixed_Pricing_Qty_Per_LineValue = oldEntity.getFixed_Pricing_Qty_Per_Line();
			this.setFixed_Pricing_Qty_Per_Line(Fixed_Pricing_Qty_Per_LineValue);
		double Pricing_Quantity_Conv_FactorValue = oldEntity.getPricing_Quantity_Conv_Factor();
			this.setPricing_Quantity_Conv_Factor(Pricing_Quantity_Conv_FactorValue);
		String Capacity_Quantity_StrategyValue = oldEntity.getCapacity_Quantity_Strategy();
			this.setCapacity_Quantity_Strategy(Capacity_Quantity_StrategyValue);
		double Fixed_Capacity_Qty_Per_LineValue = oldEntity.getFixed_Capacity_Qty_Per_Line();
			this.setFixed_Capacity_Qty_Per_Line(Fixed_Capacity_Qty_Per_LineValue);
		double Capacity_Per_Ordered_QtyValue = oldEntity.getCapacity_Per_Ordered_Qty();
			this.setCapacity_Per_Ordered_Qty(Capacity_Per_Ordered_QtyValue);
		double Minimum_Capacity_QuantityValue = oldEntity.getMinimum_Capacity_Quantity();
			this.setMinimum_Capacity_Quantity(Minimum_Capacity_QuantityValue);
		String Is_Shipping_AllowedValue = oldEntity.getIs_Shipping_Allowed();
			this.setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
		String Is_Delivery_AllowedValue = oldEntity.getIs_Delivery_Allowed();
			this.setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
		String Is_Pickup_AllowedValue = oldEntity.getIs_Pickup_Allowed();
			this.setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
		String Storage_TypeValue = oldEntity.getStorage_Type();
			this.setStorage_Type(Storage_TypeValue);
		String Picking_TypeValue = oldEntity.getPicking_Type();
			this.setPicking_Type(Picking_TypeValue);
		String Operational_Configuration_CompleteValue = oldEntity.getOperational_Configuration_Complete();
			this.setOperational_Configuration_Complete(Operational_Configuration_CompleteValue);
		String Is_Parcel_Shipping_AllowedValue = oldEntity.getIs_Parcel_Shipping_Allowed();
			this.setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
		String Invoice_Based_On_ActualsValue = oldEntity.getInvoice_Based_On_Actuals();
			this.setInvoice_Based_On_Actuals(Invoice_Based_On_ActualsValue);
		String Is_Shipping_CntrValue = oldEntity.getIs_Shipping_Cntr();
			this.setIs_Shipping_Cntr(Is_Shipping_CntrValue);
		String Container_TypeValue = oldEntity.getContainer_Type();
			this.setContainer_Type(Container_TypeValue);
		String Container_SizeValue = oldEntity.getContainer_Size();
			this.setContainer_Size(Container_SizeValue);
		double Capacity_VolumeValue = oldEntity.getCapacity_Volume();
			this.setCapacity_Volume(Capacity_VolumeValue);
		String Capacity_Volume_UomValue = oldEntity.getCapacity_Volume_Uom();
			this.setCapacity_Volume_Uom(Capacity_Volume_UomValue);
		double Volume_AllowanceValue = oldEntity.getVolume_Allowance();
			this.setVolume_Allowance(Volume_AllowanceValue);
		double Max_Cntr_WeightValue = oldEntity.getMax_Cntr_Weight();
			this.setMax_Cntr_Weight(Max_Cntr_WeightValue);
		String Max_Cntr_Weight_UomValue = oldEntity.getMax_Cntr_Weight_Uom();
			this.setMax_Cntr_Weight_Uom(Max_Cntr_Weight_UomValue);
		double EmptyCntrWeightValue = oldEntity.getEmptyCntrWeight();
			this.setEmptyCntrWeight(EmptyCntrWeightValue);
		double Run_QuantityValue = oldEntity.getRun_Quantity();
			this.setRun_Quantity(Run_QuantityValue);
		String Involves_Segment_ChangeValue = oldEntity.getInvolves_Segment_Change();
			this.setInvolves_Segment_Change(Involves_Segment_ChangeValue);
		double Computed_Unit_CostValue = oldEntity.getComputed_Unit_Cost();
			this.setComputed_Unit_Cost(Computed_Unit_CostValue);
		String Primary_SupplierValue = oldEntity.getPrimary_Supplier();
			this.setPrimary_Supplier(Primary_SupplierValue);
		String Posting_ClassificationValue = oldEntity.getPosting_Classification();
			this.setPosting_Classification(Posting_ClassificationValue);
		String Assume_Infinite_InventoryValue = oldEntity.getAssume_Infinite_Inventory();
			this.setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
		Double Onhand_Safety_Factor_QtyValue = oldEntity.getOnhand_Safety_Factor_Qty();
			this.setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
		Double Onhand_Safety_Factor_PctValue = oldEntity.getOnhand_Safety_Factor_Pct();
			this.setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
		Double Future_Safety_Factor_PctValue = oldEntity.getFuture_Safety_Factor_Pct();
			this.setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
		String Is_Air_Shipping_AllowedValue = oldEntity.getIs_Air_Shipping_Allowed();
			this.setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
		String Is_HazmatValue = oldEntity.getIs_Hazmat();
			this.setIs_Hazmat(Is_HazmatValue);
		String Is_Freezer_RequiredValue = oldEntity.getIs_Freezer_Required();
			this.setIs_Freezer_Required(Is_Freezer_RequiredValue);
		String Is_Forwarding_AllowedValue = oldEntity.getIs_Forwarding_Allowed();
			this.setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
		String Is_Procurement_AllowedValue = oldEntity.getIs_Procurement_Allowed();
			this.setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
		String Is_Sold_SeparatelyValue = oldEntity.getIs_Sold_Separately();
			this.setIs_Sold_Separately(Is_Sold_SeparatelyValue);
		// YDate values are mutable objects, so each is cloned rather than shared. A later change
		// to this entity's dates then does not alter the source's dates, and the reverse also
		// holds.
		YDate Effective_Start_DateValue = oldEntity.getEffective_Start_Date();
			// The null check comes before clone(), because calling clone() on an absent date would
			// throw. An unset date therefore stays unset in the copy.
			this.setEffective_Start_Date((YDate)(Effective_Start_DateValue==null?null:Effective_Start_DateValue.clone()));
		YDate Effective_End_DateValue = oldEntity.getEffective_End_Date();
			this.setEffective_End_Date((YDate)(Effective_End_DateValue==null?null:Effective_End_DateValue.clone()));
		String Can_Use_As_Service_ToolValue = oldEntity.getCan_Use_As_Service_Tool();
			this.setCan_Use_As_Service_Tool(Can_Use_As_Service_ToolValue);
		String DepartmentValue = oldEntity.getDepartment();
			this.setDepartment(DepartmentValue);
		String Item_ClassValue = oldEntity.getItem_Class();
			this.setItem_Class(Item_ClassValue);
		String Item_Sub_ClassValue = oldEntity.getItem_Sub_Class();
			this.setItem_Sub_Class(Item_Sub_ClassValue);
		String Inherit_Attrs_From_ClassificationValue = oldEntity.getInherit_Attrs_From_Classification();
			this.setInherit_Attrs_From_Classification(Inherit_Attrs_From_ClassificationValue);
		String Size_CodeValue = oldEntity.getSize_Code();
			this.setSize_Code(Size_CodeValue);
		String Color_CodeValue = oldEntity.getColor_Code();
			this.setColor_Code(Color_CodeValue);
		String ModelValue = oldEntity.getModel();
			this.setModel(ModelValue);
		String Model_Item_UOMValue = oldEntity.getModel_Item_UOM();
			this.setModel_Item_UOM(Model_Item_UOMValue);
		Long UPC_Company_Prefix_LengthValue = oldEntity.getUPC_Company_Prefix_Length();
			this.setUPC_Company_Prefix_Length(UPC_Company_Prefix_LengthValue);
		Long Shp_Consol_WindowValue = oldEntity.getShp_Consol_Window();
			this.setShp_Consol_Window(Shp_Consol_WindowValue);
		String Is_IBA_AllowedValue = oldEntity.getIs_IBA_Allowed();
			this.setIs_IBA_Allowed(Is_IBA_AllowedValue);
		String Use_Unplanned_InvValue = oldEntity.getUse_Unplanned_Inv();
			this.setUse_Unplanned_Inv(Use_Unplanned_InvValue);
		String Bundle_Fulfillment_ModeValue = oldEntity.getBundle_Fulfillment_Mode();
			this.setBundle_Fulfillment_Mode(Bundle_Fulfillment_ModeValue);
		String Is_Model_ItemValue = oldEntity.getIs_Model_Item();
			this.setIs_Model_Item(Is_Model_ItemValue);
		String Allow_Gift_WrapValue = oldEntity.getAllow_Gift_Wrap();
			this.setAllow_Gift_Wrap(Allow_Gift_WrapValue);
		String Is_ConfigurableValue = oldEntity.getIs_Configurable();
			this.setIs_Configurable(Is_ConfigurableValue);
		String Is_Pre_ConfiguredValue = oldEntity.getIs_Pre_Configured();
			this.setIs_Pre_Configured(Is_Pre_ConfiguredValue);
		String Configured_Model_KeyValue = oldEntity.getConfigured_Model_Key();
			this.setConfigured_Model_Key(Configured_Model_KeyValue);
		// The timestamps are cloned for the same reason as the dates: a shared YTimestamp changed
		// through one entity would show up in the other. A null timestamp is passed on as null.
		YTimestamp SyncTSValue = oldEntity.getSyncTS();
			this.setSyncTS((YTimestamp)(SyncTSValue==null?null:SyncTSValue.clone()));
		YTimestamp Max_ModifyTSValue = oldEntity.getMax_ModifyTS();
			this.setMax_ModifyTS((YTimestamp)(Max_ModifyTSValue==null?null:Max_ModifyTSValue.clone()));
		YTimestamp Remote_ModifyTSValue = oldEntity.getRemote_ModifyTS();
			this.setRemote_ModifyTS((YTimestamp)(Remote_ModifyTSValue==null?null:Remote_ModifyTSValue.clone()));
		String Image_LocationValue = oldEntity.getImage_Location();
			this.setImage_Location(Image_LocationValue);
		String Image_IDValue = oldEntity.getImage_ID();
			this.setImage_ID(Image_IDValue);
		String Image_LabelValue = oldEntity.getImage_Label();
			this.setImage_Label(Image_LabelValue);
		String Is_Eligible_For_Shipping_DiscountValue = oldEntity.getIs_Eligible_For_Shipping_Discount();
			this.setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
		String Sub_Cat_Org_CodeValue = oldEntity.getSub_Cat_Org_Code();
			this.setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
		String Bundle_Pricing_StrategyValue = oldEntity.getBundle_Pricing_Strategy();
			this.setBundle_Pricing_Strategy(Bundle_Pricing_StrategyValue);
		String KeywordsValue = oldEntity.getKeywords();
			this.setKeywords(KeywordsValue);
		String Configuration_KeyValue = oldEntity.getConfiguration_Key();
			this.setConfiguration_Key(Configuration_KeyValue);
		String Config_Model_NameValue = oldEntity.getConfig_Model_Name();
			this.setConfig_Model_Name(Config_Model_NameValue);
		String Requires_DG_OverrideValue = oldEntity.getRequires_DG_Override();
			this.setRequires_DG_Override(Requires_DG_OverrideValue);
		// The lock id is copied unchanged, so the copy carries the same version value the source
		// held at the moment of copying.
		long LockidValue = oldEntity.getLockid();
			this.setLockid(LockidValue);
		// Creation and modification times are copied, not refreshed. The copy reports when the
		// source row was created and last changed, not when this copy was made.
		YTimestamp CreatetsValue = oldEntity.getCreatets();
			this.setCreatets((YTimestamp)(CreatetsValue==null?null:CreatetsValue.clone()));
		YTimestamp ModifytsValue = oldEntity.getModifyts();
			this.setModifyts((YTimestamp)(ModifytsValue==null?null:ModifytsValue.clone()));
		// User and program ids are also copied as they are, so the audit columns of the copy name
		// whoever last touched the source.
		String CreateuseridValue = oldEntity.getCreateuserid();
			this.setCreateuserid(CreateuseridValue);
		String ModifyuseridValue = oldEntity.getModifyuserid();
			this.setModifyuserid(ModifyuseridValue);
		String CreateprogidValue = oldEntity.getCreateprogid();
			this.setCreateprogid(CreateprogidValue);
		String ModifyprogidValue = oldEntity.getModifyprogid();
			this.setModifyprogid(ModifyprogidValue);
	}

  /**
   * Copies only the identifying attributes that are present on the element, so absent ones leave
   * the current fields untouched. A present attribute whose value comes back null is stored as a
   * single space, never as null.
   */
  public void setUniqueAttributes(YFCElement element) {
    if (element.hasAttribute("ItemKey")){
      String Item_KeyValue = element.getAttribute("ItemKey");
      Item_KeyValue = Item_KeyValue==null?" ":Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    if (element.hasAttribute("ItemID")){
      String Item_IdValue = element.getAttribute("ItemID");
      Item_IdValue = Item_IdValue==null?" ":Item_IdValue;
      setItem_Id(Item_IdValue);
    }
    if (element.hasAttribute("OrganizationCode")){
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = Organization_CodeValue==null?" ":Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("UnitOfMeasure")){
      String UomValue = element.getAttribute("UnitOfMeasure");
      UomValue = UomValue==null?" ":UomValue;
      setUom(UomValue);
    }
  }

  public boolean equals(Object o) 
  {
    if ((o!=null) &&  (o instanceof YFS_ItemBase)) 
    {
      YFS_ItemBase other = (YFS_ItemBase) o;
      // ItemKey decides equality only when both sides carry one; if either lacks it, the
      // comparison falls through to the three natural-key parts.
      if((this.getItem_Key()!=null) && (other.getItem_Key()!=null)) 
      {
        return equals(getItem_Key(), other.getItem_Key());
      }
      else if(((this.getOrganization_Code()==null) &&(this.getItem_Id()==null) && (this.getUom()==null))|| ((other.getOrganization_Code()==null) && (other.getItem_Id()==null) && (other.getUom()==null)))
      {
        // If either side has none of OrganizationCode, ItemID and UnitOfMeasure, the two are never
        // equal, even when both sides are blank in the same way.
        return false;
      }
      else 
      {
        // All three natural-key parts must match, so a record with an ItemKey can still equal one
        // without it when these three agree.
        return false || equals(getOrganization_Code(), other.getOrganization_Code()) && equals(getItem_Id(), other.getItem_Id()) && equals(getUom(), other.getUom());
      }
    }
    else
    {
      return false;
    }
}
  /**
   * Builds a throwaway instance from the element's identifying attributes and reuses
   * equals(Object), so an element with only ItemKey is compared by key and one without it by the
   * natural key.
   */
  public boolean equals(YFCElement element)
  {
    YFS_Item other = YFS_Item.newInstance(getDBContext());
    other.setUniqueAttributes(element);
    return (this.equals(other));
  }

  public int hashCode()
  {
    // Hashes by ItemKey when it is set; otherwise the inherited hash is used.
    if(getItem_Key()!=null) {
      return getItem_Key().hashCode();
    }
    else {
      return super.hashCode();
    }
  }

  public YFCElement getXML(YFCDocument doc, YFCElement template) {
    return getXML(doc, template, "Item");
  }
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    /* BEFORE_GET_XML Extension Point */
    YFCEPGetXMLContent epdata = null;
    // The BEFORE hook runs only when an extension is registered; otherwise epdata stays null until
    // the AFTER hook needs it.
    if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.BEFORE_GET_XML")){
      epdata = new YFCEPGetXMLContent(this, doc, template);
      YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Item.BEFORE_GET_XML",epdata);
    }
    YFCElement retVal = doc.createElement(elementName);
    // Own attributes and sections are written before any child elements, so they precede the lists
    // in the output.
    getMyXML(retVal, template);
    // Step through the template to do shallow getXML
    if(template==null) {
      //Shallow Load for all children
    getServiceTypeXML(retVal, null);
    getOrganizationXML(retVal, null);
    getContainerBuyerAssociationListXML(retVal, null);
    getCategoryItemListXML(retVal, null);
    getItemServiceAssocListXML(retVal, null);
    getItemOptionListXML(retVal, null);
    getItemInstructionListXML(retVal, null);
    getContainerItemAssociationListXML(retVal, null);
    getAssetListXML(retVal, null);
    getAdditionalAttributeListXML(retVal, null);
    getParentAssociatedItemListXML(retVal, null);
    getAssociatedItemListXML(retVal, null);
    getItemLocaleListXML(retVal, null);
    getItemNodeListXML(retVal, null);
    getItemExclusionListXML(retVal, null);
    getAlternateUOMListXML(retVal, null);
    getInventoryTagAttributesXML(retVal, null);
    getServiceActivitiesXML(retVal, null);
    getItemAliasListXML(retVal, null);
    getLanguageDescriptionListXML(retVal, null);
    getComponentsXML(retVal, null);
    getCntrCapacityDefnListXML(retVal, null);
    getItemServiceSkillListXML(retVal, null);
    }else {
      // Child elements are written in the template's order, and template tags not matched below
      // are ignored.
      for(Iterator i = template.getChildren(); i.hasNext();) {
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if("ServiceType".equals(tagName)) {
          getServiceTypeXML(retVal, tmpNode);
        }
        else
        if("Organization".equals(tagName)) {
          getOrganizationXML(retVal, tmpNode);
        }
        else
        if("BOM_Header".equals(tagName)) {
          getBOM_HeaderXML(retVal, tmpNode);
        }
        else
        if("ContainerBuyerAssociationList".equals(tagName)) {
          getContainerBuyerAssociationListXML(retVal, tmpNode);
        }
        else
        if("CategoryItemList".equals(tagName)) {
          getCategoryItemListXML(retVal, tmpNode);
        }
        else
        if("ItemServiceAssocList".equals(tagName)) {
          getItemServiceAssocListXML(retVal, tmpNode);
        }
        else
        if("ItemOptionList".equals(tagName)) {
          getItemOptionListXML(retVal, tmpNode);
        }
        else
        if("ItemInstructionList".equals(tagName)) {
          getItemInstructionListXML(retVal, tmpNode);
        }
        else
        if("ContainerItemAssociationList".equals(tagName)) {
          getContainerItemAssociationListXML(retVal, tmpNode);
        }
        else
        if("AssetList".equals(tagName)) {
          getAssetListXML(retVal, tmpNode);
        }
        else
        if("AdditionalAttributeList".equals(tagName)) {
          getAdditionalAttributeListXML(retVal, tmpNode);
        }
        else
        if("ParentAssociatedItemList".equals(tagName)) {
          getParentAssociatedItemListXML(retVal, tmpNode);
        }
        else
        if("AssociatedItemList".equals(tagName)) {
          getAssociatedItemListXML(retVal, tmpNode);
        }
        else
        if("ItemLocaleList".equals(tagName)) {
          getItemLocaleListXML(retVal, tmpNode);
        }
        else
        if("ItemNodeList".equals(tagName)) {
          getItemNodeListXML(retVal, tmpNode);
        }
        else
        if("ItemExclusionList".equals(tagName)) {
          getItemExclusionListXML(retVal, tmpNode);
        }
        else
        if("AlternateUOMList".equals(tagName)) {
          getAlternateUOMListXML(retVal, tmpNode);
        }
        else
        if("InventoryTagAttributes".equals(tagName)) {
          getInventoryTagAttributesXML(retVal, tmpNode);
        }
        else
        if("ServiceActivities".equals(tagName)) {
          getServiceActivitiesXML(retVal, tmpNode);
        }
        else
        if("ItemAliasList".equals(tagName)) {
          getItemAliasListXML(retVal, tmpNode);
        }
        else
        if("LanguageDescriptionList".equals(tagName)) {
          getLanguageDescriptionListXML(retVal, tmpNode);
        }
        else
        if("Components".equals(tagName)) {
          getComponentsXML(retVal, tmpNode);
        }
        else
        if("CntrCapacityDefnList".equals(tagName)) {
          getCntrCapacityDefnListXML(retVal, tmpNode);
        }
        else
        if("ItemServiceSkillList".equals(tagName)) {
          getItemServiceSkillListXML(retVal, tmpNode);
        }
        else
        if("SafetyFactorDefinitions".equals(tagName)) {
          getSafetyFactorDefinitionsXML(retVal, tmpNode);
        }

      }
    }
    // Extension data is imported when there is no template, or only when the template has an
    // ExtnDataElement child.
    if((getExtnDataElement()!=null) && ((template==null)||(template.getChildElement("ExtnDataElement")!=null))){
      retVal.importNode(getExtnDataElement());
    }
    /* AFTER_GET_XML Extension Point */
    if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.AFTER_GET_XML")){
     // The same content object is shared by both hooks when both run, so data set in BEFORE is
     // visible in AFTER.
     if(epdata == null) epdata = new YFCEPGetXMLContent(this, doc, template);
     epdata.retVal = retVal;
     YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(), "dbclasses.YFS_Item.AFTER_GET_XML",epdata);
     // An AFTER extension may replace the element, and the replacement is what the caller gets.
     retVal = epdata.retVal;
    }
    return retVal;
  }

  public YFCElement basicGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("Item");
    writeXML(retVal, null, null, this);
    writeXML(retVal, "PrimaryInformation", null, this);
    writeXML(retVal, "InventoryParameters", null, this);
    writeXML(retVal, "ClassificationCodes", null, this);
    writeXML(retVal, "ContainerInformation", null, this);
    return retVal;
  }
  /**
   * Same layout as basicGetXML but every section is read from getBaseCopy() instead of this;
   * final, so subclasses cannot change it.
   */
  public final YFCElement basicDBGetXML(YFCDocument doc) {
    YFCElement retVal = doc.createElement("Item");
    writeXML(retVal, null, null, getBaseCopy());
    writeXML(retVal, "PrimaryInformation", null, getBaseCopy());
    writeXML(retVal, "InventoryParameters", null, getBaseCopy());
    writeXML(retVal, "ClassificationCodes", null, getBaseCopy());
    writeXML(retVal, "ContainerInformation", null, getBaseCopy());
    return retVal;
  }
  protected void getMyXML(YFCElement retVal,YFCElement template) {
    // Root attributes are always written, filtered by the template; the four sections follow for a
    // null template, or only for those the template names.
    writeXML(retVal, null, template, this);
    if(template == null) {
      writeXML(retVal, "PrimaryInformation", null, this);
      writeXML(retVal, "InventoryParameters", null, this);
      writeXML(retVal, "ClassificationCodes", null, this);
      writeXML(retVal, "ContainerInformation", null, this);
    }else{
      for(Iterator i = template.getChildren(); i.hasNext();){
        YFCElement tmpNode = (YFCElement)i.next();
        String tagName = tmpNode.getTagName();
        if("PrimaryInformation".equals(tagName)){
          writeXML(retVal, "PrimaryInformation", tmpNode, this);
        }
        else
        if("InventoryParameters".equals(tagName)){
          writeXML(retVal, "InventoryParameters", tmpNode, this);
        }
        else
        if("ClassificationCodes".equals(tagName)){
          writeXML(retVal, "ClassificationCodes", tmpNode, this);
        }
        else
        if("ContainerInformation".equals(tagName)){
          writeXML(retVal, "ContainerInformation", tmpNode, this);
        }
      }
    }
  }
	
  protected void getServiceTypeXML(YFCElement retVal, YFCElement template) {
		
    // A missing related entity adds no element at all, unlike the lists, which are always added.
    if(getServiceType()==null) {
      return;
    }
		
     YFCElement child = getServiceType().getXML(retVal.getOwnerDocument(), template,"ServiceType");
     retVal.appendChild(child);
  }

  protected void getOrganizationXML(YFCElement retVal, YFCElement template) {
		
    if(getOrganization()==null) {
      return;
    }
		
     YFCElement child = getOrganization().getXML(retVal.getOwnerDocument(), template,"Organization");
     retVal.appendChild(child);
  }

  protected void getBOM_HeaderXML(YFCElement retVal, YFCElement template) {
		
    if(getBOM_Header()==null) {
      return;
    }
		
     YFCElement child = getBOM_Header().getXML(retVal.getOwnerDocument(), template,"BOM_Header");
     retVal.appendChild(child);
  }

  protected void getContainerBuyerAssociationListXML(YFCElement retVal, YFCElement template) {
		
     // The list element is appended even when the collection is empty, so callers always find it.
     YFCElement listChild = retVal.getOwnerDocument().createElement("ContainerBuyerAssociationList");
     retVal.appendChild(listChild);
     // Every entry reuses this one child template; with no template each entry is written in full.
     YFCElement ContainerBuyerAssociation = (template==null)?null:template.getChildElement("ContainerBuyerAssociation",true);
     Collection col = getContainerBuyerAssociationList();
     // The count is written for a null template or when the template carries the attribute; three
     // associations give TotalNumberOfRecords="3", an empty collection gives "0".
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Cntr_Buyer_AssocBase anObj = (YFS_Cntr_Buyer_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ContainerBuyerAssociation, "ContainerBuyerAssociation");
         listChild.appendChild(child);
     }
  }

  protected void getCategoryItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("CategoryItemList");
     retVal.appendChild(listChild);
     YFCElement CategoryItem = (template==null)?null:template.getChildElement("CategoryItem",true);
     Collection col = getCategory_ItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Category_ItemBase anObj = (YFS_Category_ItemBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), CategoryItem, "CategoryItem");
         listChild.appendChild(child);
     }
  }

  protected void getItemServiceAssocListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemServiceAssocList");
     retVal.appendChild(listChild);
     YFCElement ItemServiceAssoc = (template==null)?null:template.getChildElement("ItemServiceAssoc",true);
     Collection col = getItem_Service_AssocList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_Service_AssocBase anObj = (YFS_Item_Service_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemServiceAssoc, "ItemServiceAssoc");
         listChild.appendChild(child);
     }
  }

  protected void getItemOptionListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemOptionList");
     retVal.appendChild(listChild);
     YFCElement ItemOption = (template==null)?null:template.getChildElement("ItemOption",true);
     Collection col = getItem_OptionList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_OptionBase anObj = (YFS_Item_OptionBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemOption, "ItemOption");
         listChild.appendChild(child);
     }
  }

  protected void getItemInstructionListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemInstructionList");
     retVal.appendChild(listChild);
     YFCElement ItemInstruction = (template==null)?null:template.getChildElement("ItemInstruction",true);
     Collection col = getItem_InstructionList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_InstructionBase anObj = (YFS_Item_InstructionBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemInstruction, "ItemInstruction");
         listChild.appendChild(child);
     }
  }

  protected void getContainerItemAssociationListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ContainerItemAssociationList");
     retVal.appendChild(listChild);
     YFCElement ContainerItemAssociation = (template==null)?null:template.getChildElement("ContainerItemAssociation",true);
     Collection col = getContainerItemAssociationList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Cntr_Category_AssocBase anObj = (YFS_Cntr_Category_AssocBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ContainerItemAssociation, "ContainerItemAssociation");
         listChild.appendChild(child);
     }
  }

  protected void getAssetListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AssetList");
     retVal.appendChild(listChild);
     YFCElement Asset = (template==null)?null:template.getChildElement("Asset",true);
     Collection col = getAssetList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssetBase anObj = (YFS_AssetBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Asset, "Asset");
         listChild.appendChild(child);
     }
  }

  protected void getAdditionalAttributeListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AdditionalAttributeList");
     retVal.appendChild(listChild);
     YFCElement AdditionalAttribute = (template==null)?null:template.getChildElement("AdditionalAttribute",true);
     Collection col = getAdditional_AttributeList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Additional_AttributeBase anObj = (YFS_Additional_AttributeBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), AdditionalAttribute, "AdditionalAttribute");
         listChild.appendChild(child);
     }
  }

  protected void getParentAssociatedItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ParentAssociatedItemList");
     retVal.appendChild(listChild);
     // Both ParentAssociatedItemList and AssociatedItemList emit entries named Association, so a
     // template must use that name under either list.
     YFCElement Association = (template==null)?null:template.getChildElement("Association",true);
     Collection col = getParentAssociatedItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssociationBase anObj = (YFS_AssociationBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Association, "Association");
         listChild.appendChild(child);
     }
  }

  protected void getAssociatedItemListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("AssociatedItemList");
     retVal.appendChild(listChild);
     YFCElement Association = (template==null)?null:template.getChildElement("Association",true);
     Collection col = getAssociatedItemList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_AssociationBase anObj = (YFS_AssociationBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Association, "Association");
         listChild.appendChild(child);
     }
  }

  protected void getItemLocaleListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemLocaleList");
     retVal.appendChild(listChild);
     YFCElement ItemLocale = (template==null)?null:template.getChildElement("ItemLocale",true);
     Collection col = getItem_LocaleList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_LocaleBase anObj = (YFS_Item_LocaleBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ItemLocale, "ItemLocale");
         listChild.appendChild(child);
     }
  }

  protected void getItemNodeListXML(YFCElement retVal, YFCElement template) {
		
     YFCElement listChild = retVal.getOwnerDocument().createElement("ItemNodeList");
     retVal.appendChild(listChild);
     // Node definitions are written as Item elements inside ItemNodeList, and their template is
     // looked up under the name Item.
     YFCElement Item = (template==null)?null:template.getChildElement("Item",true);
     Collection col = getItem_Node_DefnList();
     if((template == null) || template.hasAttribute("TotalNumberOfRecords")){
       listChild.setAttribute("TotalNumberOfRecords",col.size());
     }
     for(Iterator i = col.iterator(); i.hasNext();) {
         YFS_Item_Node_DefnBase anObj = (YFS_Item_Node_DefnBase)i.next();
         YFCElement child = anObj.getXML(listChild.getOwnerDocument(), Item, "Item");
         listChild.appendChild(child);
     }
  }

	/**
	 * Writes the item's exclusions as ItemExclusionList, one ItemExclusion per entry, in
	 * collection order.
	 */
	protected void getItemExclusionListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemExclusionList");
		// The list element is attached before the loop and even when the collection is empty, so
		// callers always find an ItemExclusionList node.
		retVal.appendChild(listChild);
		// With no template, every child is serialized with a null template too.
		YFCElement ItemExclusion = (template == null) ? null : template
				.getChildElement("ItemExclusion", true);
		Collection col = this.getItem_ExclusionList();
		// The count is the full collection size, written only when no template is given or the
		// template asks for TotalNumberOfRecords; an empty collection still gives "0".
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			// Every element must be a YFS_Item_ExclusionBase, or the cast throws
			// ClassCastException.
			YFS_Item_ExclusionBase anObj = (YFS_Item_ExclusionBase) i.next();
			// Built in retVal's own document so it can be appended without importing.
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemExclusion, "ItemExclusion");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern as getItemExclusionListXML, for the item UOM list as AlternateUOM entries.
	 */
	protected void getAlternateUOMListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"AlternateUOMList");
		retVal.appendChild(listChild);
		YFCElement AlternateUOM = (template == null) ? null : template
				.getChildElement("AlternateUOM", true);
		Collection col = this.getItem_UOMList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_UOMBase anObj = (YFS_Item_UOMBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					AlternateUOM, "AlternateUOM");
			listChild.appendChild(child);
		}
	}

	protected void getInventoryTagAttributesXML(YFCElement retVal,
			YFCElement template) {
		// Unlike the list builders, nothing is appended when there are no tag attributes, and the
		// caller's template is passed as is rather than a child of it.
		if (this.getInventoryTagAttributes() == null)
			return;
		YFCElement Child = this.getInventoryTagAttributes().getXML(
				retVal.getOwnerDocument(), template, "InventoryTagAttributes");
		retVal.appendChild(Child);
	}

	/**
	 * Same pattern, for service activities as ServiceActivity entries.
	 */
	protected void getServiceActivitiesXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ServiceActivities");
		retVal.appendChild(listChild);
		YFCElement ServiceActivity = (template == null) ? null : template
				.getChildElement("ServiceActivity", true);
		Collection col = this.getServiceActivityList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Service_ActivityBase anObj = (YFS_Service_ActivityBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ServiceActivity, "ServiceActivity");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for aliases as ItemAlias entries.
	 */
	protected void getItemAliasListXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemAliasList");
		retVal.appendChild(listChild);
		YFCElement ItemAlias = (template == null) ? null : template
				.getChildElement("ItemAlias", true);
		Collection col = this.getItem_AliasList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_AliasBase anObj = (YFS_Item_AliasBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemAlias, "ItemAlias");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for language descriptions as LanguageDescription entries.
	 */
	protected void getLanguageDescriptionListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"LanguageDescriptionList");
		retVal.appendChild(listChild);
		YFCElement LanguageDescription = (template == null) ? null : template
				.getChildElement("LanguageDescription", true);
		Collection col = this.getLanguage_DescriptionList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Language_DescriptionBase anObj = (YFS_Language_DescriptionBase) i
					.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					LanguageDescription, "LanguageDescription");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for kit items written as Component entries.
	 */
	protected void getComponentsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"Components");
		retVal.appendChild(listChild);
		YFCElement Component = (template == null) ? null : template
				.getChildElement("Component", true);
		Collection col = this.getKit_ItemList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Kit_ItemBase anObj = (YFS_Kit_ItemBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					Component, "Component");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for container capacity definitions as CntrCapacityDefn entries.
	 */
	protected void getCntrCapacityDefnListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"CntrCapacityDefnList");
		retVal.appendChild(listChild);
		YFCElement CntrCapacityDefn = (template == null) ? null : template
				.getChildElement("CntrCapacityDefn", true);
		Collection col = this.getCntrCapacityDefnList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Cntr_Capacity_DefnBase anObj = (YFS_Cntr_Capacity_DefnBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					CntrCapacityDefn, "CntrCapacityDefn");
			listChild.appendChild(child);
		}
	}

	/**
	 * Same pattern, for service skills as ItemServiceSkill entries.
	 */
	protected void getItemServiceSkillListXML(YFCElement retVal,
			YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"ItemServiceSkillList");
		retVal.appendChild(listChild);
		YFCElement ItemServiceSkill = (template == null) ? null : template
				.getChildElement("ItemServiceSkill", true);
		Collection col = this.getItem_Service_SkillList();
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Item_Service_SkillBase anObj = (YFS_Item_Service_SkillBase) i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
					ItemServiceSkill, "ItemServiceSkill");
			listChild.appendChild(child);
		}
	}

	/**
	 * Writes the attributes of the given item to the element. With no group name the
	 * top-level attributes are written, otherwise a child element named after the group
	 * is created and that group's attributes are written to it. An empty or missing
	 * template writes every attribute.
	 */
	private void writeXML(YFCElement aElement, String groupName, YFCElement aTemplate, YFS_ItemBase aOwner) {
		boolean bCopyAll = false;
		Map amap = null;
		YFCElement template = aTemplate;
		YFCElement element = aElement;
		YFS_ItemBase obj = aOwner;
		// A null template gives a null map, so the method falls into copy-all mode instead of
		// failing.
		amap = aTemplate == null ? null : aTemplate.getAttributes();
		// A template with zero attributes also means copy-all, even if it has child elements. So a
		// template like <Item><PrimaryInformation/></Item> writes every top-level attribute.
		if ((amap == null) || (amap.size() == 0)) {
			bCopyAll = true;
		}
		// With no group name, the template's attribute names are matched only against the
		// top-level fields. For example, with template <Item ItemID="" Status=""/> only ItemID is
		// written here, because Status belongs to PrimaryInformation.
		if (groupName == null) {
			// Add attributes
			if (bCopyAll || template.hasAttribute("ItemKey"))
				element.setAttribute("ItemKey", obj.getItem_Key());
			if (bCopyAll || template.hasAttribute("ItemID"))
				element.setAttribute("ItemID", obj.getItem_Id());
			if (bCopyAll || template.hasAttribute("OrganizationCode"))
				element.setAttribute("OrganizationCode", obj.getOrganization_Code());
			if (bCopyAll || template.hasAttribute("UnitOfMeasure"))
				element.setAttribute("UnitOfMeasure", obj.getUom());
			if (bCopyAll || template.hasAttribute("GlobalItemID"))
				element.setAttribute("GlobalItemID", obj.getGlobal_Item_Id());
			if (bCopyAll || template.hasAttribute("ItemGroupCode"))
				element.setAttribute("ItemGroupCode", obj.getItem_Group_Code());
			if (bCopyAll || template.hasAttribute("IsShippingCntr"))
				element.setAttribute("IsShippingCntr", obj.getIs_Shipping_Cntr());
			if (bCopyAll || template.hasAttribute("CanUseAsServiceTool"))
				element.setAttribute("CanUseAsServiceTool", obj.getCan_Use_As_Service_Tool());
			if (bCopyAll || template.hasAttribute("InheritAttributesFromClassification"))
				element.setAttribute("InheritAttributesFromClassification",
						obj.getInherit_Attrs_From_Classification());
			// Fields guarded by a null check are left out when unset, even in copy-all mode. So a
			// copy-all result does not always carry the same attribute set. Fields without a guard
			// are always passed to setAttribute once selected.
			if ((bCopyAll || template.hasAttribute("UPCCompanyPrefixLength"))
					&& null != obj.getUPC_Company_Prefix_Length())
				element.setAttribute("UPCCompanyPrefixLength", obj.getUPC_Company_Prefix_Length());
			if ((bCopyAll || template.hasAttribute("SyncTS")) && null != obj.getSyncTS())
				element.setAttribute("SyncTS", obj.getSyncTS());
			if ((bCopyAll || template.hasAttribute("MaxModifyTS")) && null != obj.getMax_ModifyTS())
				element.setAttribute("MaxModifyTS", obj.getMax_ModifyTS());
			if ((bCopyAll || template.hasAttribute("RemoteModifyTS"))
					&& null != obj.getRemote_ModifyTS())
				element.setAttribute("RemoteModifyTS", obj.getRemote_ModifyTS());
			if ((bCopyAll || template.hasAttribute("SubCatalogOrganizationCode"))
					&& null != obj.getSub_Cat_Org_Code())
				element.setAttribute("SubCatalogOrganizationCode", obj.getSub_Cat_Org_Code());
			// Lockid and the create/modify stamp fields are included under copy-all like any other
			// field. A template must list them by name to get them otherwise.
			if (bCopyAll || template.hasAttribute("Lockid"))
				element.setAttribute("Lockid", obj.getLockid());
			if (bCopyAll || template.hasAttribute("Createts"))
				element.setAttribute("Createts", obj.getCreatets());
			if (bCopyAll || template.hasAttribute("Modifyts"))
				element.setAttribute("Modifyts", obj.getModifyts());
			if (bCopyAll || template.hasAttribute("Createuserid"))
				element.setAttribute("Createuserid", obj.getCreateuserid());
			if (bCopyAll || template.hasAttribute("Modifyuserid"))
				element.setAttribute("Modifyuserid", obj.getModifyuserid());
			if (bCopyAll || template.hasAttribute("Createprogid"))
				element.setAttribute("Createprogid", obj.getCreateprogid());
			if (bCopyAll || template.hasAttribute("Modifyprogid"))
				element.setAttribute("Modifyprogid", obj.getModifyprogid());

		} else {
			// Create a new element
			YFCElement el = element.getOwnerDocument().createElement(groupName);
			// The child is appended before the group name is checked. A name that matches none of
			// the four groups below, or differs only in case, still leaves an empty child under
			// aElement.
			element.appendChild(el);
			// From here on, every setAttribute targets the new group child, not aElement. With the
			// same template <Item ItemID="" Status=""/> and group PrimaryInformation, only Status
			// lands on the child.
			element = el;

			// The group tests are separate ifs compared with case-sensitive equals. The four names
			// are distinct, so at most one block runs. Matching needs the exact spelling, for
			// example "PrimaryInformation".
			if (groupName.equals("PrimaryInformation")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("ShortDescription"))
					element.setAttribute("ShortDescription", obj.getShort_Description());
				if (bCopyAll || template.hasAttribute("Description"))
					element.setAttribute("Description", obj.getDescription());
				if (bCopyAll || template.hasAttribute("ExtendedDescription"))
					element.setAttribute("ExtendedDescription", obj.getExtended_Description());
				// Within this group, only the fields with a null guard are skipped when empty. The
				// descriptions, cost and dimension fields above and below are set whenever they
				// are selected.
				if ((bCopyAll || template.hasAttribute("ExtendedDisplayDescription"))
						&& null != obj.getExtended_Display_Description())
					element.setAttribute("ExtendedDisplayDescription",
							obj.getExtended_Display_Description());
				if (bCopyAll || template.hasAttribute("ProductLine"))
					element.setAttribute("ProductLine", obj.getProduct_Line());
				if (bCopyAll || template.hasAttribute("KitCode"))
					element.setAttribute("KitCode", obj.getKit_Code());
				if (bCopyAll || template.hasAttribute("UnitCost"))
					element.setAttribute("UnitCost", obj.getUnit_Cost());
				if (bCopyAll || template.hasAttribute("CostCurrency"))
					element.setAttribute("CostCurrency", obj.getCost_Currency());
				if (bCopyAll || template.hasAttribute("ManufacturerName"))
					element.setAttribute("ManufacturerName", obj.getManufacturer_Name());
				if (bCopyAll || template.hasAttribute("ManufacturerItem"))
					element.setAttribute("ManufacturerItem", obj.getManufacturer_Item());
				if (bCopyAll || template.hasAttribute("ManufacturerItemDesc"))
					element.setAttribute("ManufacturerItemDesc", obj.getManufacturer_Item_Desc());
				if (bCopyAll || template.hasAttribute("CountryOfOrigin"))
					element.setAttribute("CountryOfOrigin", obj.getCountry_Of_Origin());
				if (bCopyAll || template.hasAttribute("TaxableFlag"))
					element.setAttribute("TaxableFlag", obj.getTaxable_Flag());
				if (bCopyAll || template.hasAttribute("DefaultProductClass"))
					element.setAttribute("DefaultProductClass", obj.getDefault_Product_Class());
				// IsReturnable and ReturnWindow are skipped when null. CreditWOReceipt, between
				// them, is written whenever it is selected.
				if ((bCopyAll || template.hasAttribute("IsReturnable"))
						&& null != obj.getIs_Returnable())
					element.setAttribute("IsReturnable", obj.getIs_Returnable());
				if (bCopyAll || template.hasAttribute("CreditWOReceipt"))
					element.setAttribute("CreditWOReceipt", obj.getCredit_WO_Receipt());
				if ((bCopyAll || template.hasAttribute("ReturnWindow"))
						&& null != obj.getReturn_Window())
					element.setAttribute("ReturnWindow", obj.getReturn_Window());
				if (bCopyAll || template.hasAttribute("ItemType"))
					element.setAttribute("ItemType", obj.getItem_Type());
				if (bCopyAll || template.hasAttribute("Status"))
					element.setAttribute("Status", obj.getStatus());
				if (bCopyAll || template.hasAttribute("MasterCatalogID"))
					element.setAttribute("MasterCatalogID", obj.getMaster_Catalog_Id());
				if (bCopyAll || template.hasAttribute("UnitWeight"))
					element.setAttribute("UnitWeight", obj.getUnit_Weight());
				if (bCopyAll || template.hasAttribute("UnitWeightUOM"))
					element.setAttribute("UnitWeightUOM", obj.getUnit_Weight_Uom());
				if (bCopyAll || template.hasAttribute("UnitHeight"))
					element.setAttribute("UnitHeight", obj.getUnit_Height());
				if (bCopyAll || template.hasAttribute("UnitHeightUOM"))
					element.setAttribute("UnitHeightUOM", obj.getUnit_Height_Uom());
				if (bCopyAll || template.hasAttribute("UnitLength"))
					element.setAttribute("UnitLength", obj.getUnit_Length());
				if (bCopyAll || template.hasAttribute("UnitLengthUOM"))
					element.setAttribute("UnitLengthUOM", obj.getUnit_Length_Uom());
				if (bCopyAll || template.hasAttribute("UnitWidth"))
					element.setAttribute("UnitWidth", obj.getUnit_Width());
				if (bCopyAll || template.hasAttribute("UnitWidthUOM"))
					element.setAttribute("UnitWidthUOM", obj.getUnit_Width_Uom());
				// Quantity fields go through setQtyAttribute. The other numeric-looking fields in
				// this group, such as UnitCost and UnitWeight, use setAttribute. Keep each field
				// on the setter it uses now so its written form stays the same.
				if (bCopyAll || template.hasAttribute("MinOrderQuantity"))
					element.setQtyAttribute("MinOrderQuantity",
							obj.getMin_Order_Quantity());
				if (bCopyAll || template.hasAttribute("MaxOrderQuantity"))
					element.setQtyAttribute("MaxOrderQuantity",
							obj.getMax_Order_Quantity());
				if (bCopyAll || template.hasAttribute("PrimaryEnterpriseCode"))
					element.setAttribute("PrimaryEnterpriseCode",
							obj.getPrimary_Enterprise_Code());
				if (bCopyAll || template.hasAttribute("IsStandaloneService"))
					element.setAttribute("IsStandaloneService",
							obj.getIs_Standalone_Service());
				if (bCopyAll || template.hasAttribute("IsSubOnOrderAllowed"))
					element.setAttribute("IsSubOnOrderAllowed",
							obj.getIs_Sub_On_Order_Allowed());
				if (bCopyAll || template.hasAttribute("SerializedFlag"))
					element.setAttribute("SerializedFlag", obj.getSerialized_Flag());
				if (bCopyAll || template.hasAttribute("NumSecondarySerials"))
					element.setAttribute("NumSecondarySerials", obj.getNum_Secondary_Serials());
				if ((bCopyAll || template.hasAttribute("ReturnShippingLabelLevel"))
						&& null != obj.getReturn_Shipping_Label_Level())
					element.setAttribute("ReturnShippingLabelLevel",
							obj.getReturn_Shipping_Label_Level());
				if (bCopyAll || template.hasAttribute("RequiresProdAssociation"))
					element.setAttribute("RequiresProdAssociation",
							obj.getRequires_Prod_Association());
				if (bCopyAll || template.hasAttribute("IsReturnService"))
					element.setAttribute("IsReturnService", obj.getIs_Return_Service());
				if (bCopyAll || template.hasAttribute("PricingUOMStrategy"))
					element.setAttribute("PricingUOMStrategy", obj.getPricing_UOM_Strategy());
				if (bCopyAll || template.hasAttribute("PricingUOM"))
					element.setAttribute("PricingUOM", obj.getPricing_UOM());
				if (bCopyAll || template.hasAttribute("CapacityUOM"))
					element.setAttribute("CapacityUOM", obj.getCapacity_UOM());
				if (bCopyAll || template.hasAttribute("ServiceTypeID"))
					element.setAttribute("ServiceTypeID", obj.getService_Type_Id());
				if (bCopyAll || template.hasAttribute("PricingQuantityStrategy"))
					element.setAttribute("PricingQuantityStrategy",
							obj.getPricing_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("OrderingQuantityStrategy"))
					element.setAttribute("OrderingQuantityStrategy",
							obj.getOrdering_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("FixedPricingQtyPerLine"))
					element.setQtyAttribute("FixedPricingQtyPerLine",
							obj.getFixed_Pricing_Qty_Per_Line());
				if (bCopyAll || template.hasAttribute("PricingQuantityConvFactor"))
					element.setQtyAttribute("PricingQuantityConvFactor",
							obj.getPricing_Quantity_Conv_Factor());
				if (bCopyAll || template.hasAttribute("CapacityQuantityStrategy"))
					element.setAttribute("CapacityQuantityStrategy",
							obj.getCapacity_Quantity_Strategy());
				if (bCopyAll || template.hasAttribute("FixedCapacityQtyPerLine"))
					element.setQtyAttribute("FixedCapacityQtyPerLine",
							obj.getFixed_Capacity_Qty_Per_Line());
				if (bCopyAll || template.hasAttribute("CapacityPerOrderedQty"))
					element.setQtyAttribute("CapacityPerOrderedQty",
							obj.getCapacity_Per_Ordered_Qty());
				if (bCopyAll || template.hasAttribute("MinimumCapacityQuantity"))
					element.setQtyAttribute("MinimumCapacityQuantity",
							obj.getMinimum_Capacity_Quantity());
				if ((bCopyAll || template.hasAttribute("IsShippingAllowed"))
						&& null != obj.getIs_Shipping_Allowed())
					element.setAttribute("IsShippingAllowed", obj.getIs_Shipping_Allowed());
				if ((bCopyAll || template.hasAttribute("IsDeliveryAllowed"))
						&& null != obj.getIs_Delivery_Allowed())
					element.setAttribute("IsDeliveryAllowed", obj.getIs_Delivery_Allowed());
				if ((bCopyAll || template.hasAttribute("IsPickupAllowed"))
						&& null != obj.getIs_Pickup_Allowed())
					element.setAttribute("IsPickupAllowed", obj.getIs_Pickup_Allowed());
				if ((bCopyAll || template.hasAttribute("IsParcelShippingAllowed"))
						&& null != obj.getIs_Parcel_Shipping_Allowed())
					element.setAttribute("IsParcelShippingAllowed",
							obj.getIs_Parcel_Shipping_Allowed());
				if (bCopyAll || template.hasAttribute("InvoiceBasedOnActuals"))
					element.setAttribute("InvoiceBasedOnActuals",
							obj.getInvoice_Based_On_Actuals());
				if (bCopyAll || template.hasAttribute("RunQuantity"))
					element.setQtyAttribute("RunQuantity", obj.getRun_Quantity());
				if (bCopyAll || template.hasAttribute("InvolvesSegmentChange"))
					element.setAttribute("InvolvesSegmentChange",
							obj.getInvolves_Segment_Change());
				if (bCopyAll || template.hasAttribute("ComputedUnitCost"))
					element.setAttribute("ComputedUnitCost", obj.getComputed_Unit_Cost());
				if (bCopyAll || template.hasAttribute("PrimarySupplier"))
					element.setAttribute("PrimarySupplier", obj.getPrimary_Supplier());
				if ((bCopyAll || template.hasAttribute("AssumeInfiniteInventory"))
						&& null != obj.getAssume_Infinite_Inventory())
					element.setAttribute("AssumeInfiniteInventory",
							obj.getAssume_Infinite_Inventory());
				if ((bCopyAll || template.hasAttribute("IsAirShippingAllowed"))
						&& null != obj.getIs_Air_Shipping_Allowed())
					element.setAttribute("IsAirShippingAllowed",
							obj.getIs_Air_Shipping_Allowed());
				if (bCopyAll || template.hasAttribute("IsHazmat"))
					element.setAttribute("IsHazmat", obj.getIs_Hazmat());
				if ((bCopyAll || template.hasAttribute("IsFreezerRequired"))
						&& null != obj.getIs_Freezer_Required())
					element.setAttribute("IsFreezerRequired", obj.getIs_Freezer_Required());
				if ((bCopyAll || template.hasAttribute("IsForwardingAllowed"))
						&& null != obj.getIs_Forwarding_Allowed())
					element.setAttribute("IsForwardingAllowed",
							obj.getIs_Forwarding_Allowed());
				if ((bCopyAll || template.hasAttribute("IsProcurementAllowed"))
						&& null != obj.getIs_Procurement_Allowed())
					element.setAttribute("IsProcurementAllowed",
							obj.getIs_Procurement_Allowed());
				if ((bCopyAll || template.hasAttribute("IsSoldSeparately"))
						&& null != obj.getIs_Sold_Separately())
					element.setAttribute("IsSoldSeparately", obj.getIs_Sold_Separately());
				// Effective start and end dates are written separately. Either can be present
				// without the other.
				if ((bCopyAll || template.hasAttribute("EffectiveStartDate"))
						&& null != obj.getEffective_Start_Date())
					element.setAttribute("EffectiveStartDate", obj.getEffective_Start_Date());
				if ((bCopyAll || template.hasAttribute("EffectiveEndDate"))
						&& null != obj.getEffective_End_Date())
					element.setAttribute("EffectiveEndDate", obj.getEffective_End_Date());
				if ((bCopyAll || template.hasAttribute("Department"))
						&& null != obj.getDepartment())
					element.setAttribute("Department", obj.getDepartment());
				// The XML names here differ from the getters: Class reads getItem_Class and
				// SubClass reads getItem_Sub_Class. Templates must use the XML name, not the
				// column-style name.
				if ((bCopyAll || template.hasAttribute("Class"))
						&& null != obj.getItem_Class())
					element.setAttribute("Class", obj.getItem_Class());
				if ((bCopyAll || template.hasAttribute("SubClass"))
						&& null != obj.getItem_Sub_Class())
					element.setAttribute("SubClass", obj.getItem_Sub_Class());
				if ((bCopyAll || template.hasAttribute("SizeCode"))
						&& null != obj.getSize_Code())
					element.setAttribute("SizeCode", obj.getSize_Code());
				if ((bCopyAll || template.hasAttribute("ColorCode"))
						&& null != obj.getColor_Code())
					element.setAttribute("ColorCode", obj.getColor_Code());
				// ModelItemUnitOfMeasure is fed from getModel_Item_UOM, and
				// ShipmentConsolidationWindow from getShp_Consol_Window. The template key is the
				// long name.
				if ((bCopyAll || template.hasAttribute("ModelItemUnitOfMeasure"))
						&& null != obj.getModel_Item_UOM())
					element.setAttribute("ModelItemUnitOfMeasure",
							obj.getModel_Item_UOM());
				if ((bCopyAll || template.hasAttribute("ShipmentConsolidationWindow"))
						&& null != obj.getShp_Consol_Window())
					element.setAttribute("ShipmentConsolidationWindow",
							obj.getShp_Consol_Window());
				if ((bCopyAll || template.hasAttribute("BundleFulfillmentMode"))
						&& null != obj.getBundle_Fulfillment_Mode())
					element.setAttribute("BundleFulfillmentMode",
							obj.getBundle_Fulfillment_Mode());
				if ((bCopyAll || template.hasAttribute("IsModelItem"))
						&& null != obj.getIs_Model_Item())
					element.setAttribute("IsModelItem", obj.getIs_Model_Item());
				if ((bCopyAll || template.hasAttribute("AllowGiftWrap"))
						&& null != obj.getAllow_Gift_Wrap())
					element.setAttribute("AllowGiftWrap", obj.getAllow_Gift_Wrap());
				if ((bCopyAll || template.hasAttribute("IsConfigurable"))
						&& null != obj.getIs_Configurable())
					element.setAttribute("IsConfigurable", obj.getIs_Configurable());
				if ((bCopyAll || template.hasAttribute("IsPreConfigured"))
						&& null != obj.getIs_Pre_Configured())
					element.setAttribute("IsPreConfigured", obj.getIs_Pre_Configured());
				if ((bCopyAll || template.hasAttribute("ConfiguredModelKey"))
						&& null != obj.getConfigured_Model_Key())
					element.setAttribute("ConfiguredModelKey",
							obj.getConfigured_Model_Key());
				if ((bCopyAll || template.hasAttribute("ImageLocation"))
						&& null != obj.getImage_Location())
					element.setAttribute("ImageLocation", obj.getImage_Location());
				if ((bCopyAll || template.hasAttribute("ImageID"))
						&& null != obj.getImage_ID())
					element.setAttribute("ImageID", obj.getImage_ID());
				if ((bCopyAll || template.hasAttribute("ImageLabel"))
						&& null != obj.getImage_Label())
					element.setAttribute("ImageLabel", obj.getImage_Label());
				if ((bCopyAll || template.hasAttribute("IsEligibleForShippingDiscount"))
						&& null != obj.getIs_Eligible_For_Shipping_Discount())
					element.setAttribute("IsEligibleForShippingDiscount",
							obj.getIs_Eligible_For_Shipping_Discount());
				if ((bCopyAll || template.hasAttribute("BundlePricingStrategy"))
						&& null != obj.getBundle_Pricing_Strategy())
					element.setAttribute("BundlePricingStrategy",
							obj.getBundle_Pricing_Strategy());
				if ((bCopyAll || template.hasAttribute("Keywords"))
						&& null != obj.getKeywords())
					element.setAttribute("Keywords", obj.getKeywords());
				if ((bCopyAll || template.hasAttribute("ConfigurationKey"))
						&& null != obj.getConfiguration_Key())
					element.setAttribute("ConfigurationKey", obj.getConfiguration_Key());
				if ((bCopyAll || template.hasAttribute("ConfigurationModelName"))
						&& null != obj.getConfig_Model_Name())
					element.setAttribute("ConfigurationModelName",
							obj.getConfig_Model_Name());

			}

			// This group shares the same template lookup, so a template key such as LeadTime
			// selects a field only when this group is being written.
			if (groupName.equals("InventoryParameters")) {
				// Add attributes to this group
				if ((bCopyAll || template.hasAttribute("LeadTime"))
						&& null != obj.getLead_Time())
					element.setAttribute("LeadTime", obj.getLead_Time());
				if (bCopyAll || template.hasAttribute("ProcessingTime"))
					element.setAttribute("ProcessingTime", obj.getProcessing_Time());
				if (bCopyAll || template.hasAttribute("TagControlFlag"))
					element.setAttribute("TagControlFlag", obj.getTag_Control_Flag());
				if (bCopyAll || template.hasAttribute("TagReqAtReceipt"))
					element.setAttribute("TagReqAtReceipt", obj.getTag_Req_At_Receipt());
				if (bCopyAll || template.hasAttribute("TagReqAtShipment"))
					element.setAttribute("TagReqAtShipment", obj.getTag_Req_At_Shipment());
				if (bCopyAll || template.hasAttribute("TimeSensitive"))
					element.setAttribute("TimeSensitive", obj.getTime_Sensitive());
				if (bCopyAll || template.hasAttribute("ATPRule"))
					element.setAttribute("ATPRule", obj.getAtp_Rule());
				if (bCopyAll || template.hasAttribute("InventoryMonitorRule"))
					element.setAttribute("InventoryMonitorRule",
							obj.getInventory_Monitor_Rule());
				if (bCopyAll || template.hasAttribute("NodeLevelInventoryMonitorRule"))
					element.setAttribute("NodeLevelInventoryMonitorRule",
							obj.getNode_Level_Inv_Monitor_Rule());
				if (bCopyAll || template.hasAttribute("DefaultExpirationDays"))
					element.setAttribute("DefaultExpirationDays",
							obj.getDefault_Expiration_Days());
				if ((bCopyAll || template.hasAttribute("AdvanceNotificationTime"))
						&& null != obj.getAdvance_Notification_Time())
					element.setAttribute("AdvanceNotificationTime",
							obj.getAdvance_Notification_Time());
				if ((bCopyAll || template.hasAttribute("MaximumNotificationTime"))
						&& null != obj.getMax_Notification_Time())
					element.setAttribute("MaximumNotificationTime",
							obj.getMax_Notification_Time());
				if ((bCopyAll || template.hasAttribute("MinNotificationTime"))
						&& null != obj.getMin_Notification_Time())
					element.setAttribute("MinNotificationTime",
							obj.getMin_Notification_Time());
				if ((bCopyAll || template.hasAttribute("IsFifoTracked"))
						&& null != obj.getIs_Fifo_Tracked())
					element.setAttribute("IsFifoTracked", obj.getIs_Fifo_Tracked());
				if (bCopyAll || template.hasAttribute("IsSerialTracked"))
					element.setAttribute("IsSerialTracked",
							obj.getIs_Serial_Tracked());
				// OnhandSafetyFactorQuantity is the only quantity in this group and uses
				// setQtyAttribute. The two percentage fields that follow use setAttribute.
				if ((bCopyAll || template.hasAttribute("OnhandSafetyFactorQuantity"))
						&& null != obj.getOnhand_Safety_Factor_Qty())
					element.setQtyAttribute("OnhandSafetyFactorQuantity",
							obj.getOnhand_Safety_Factor_Qty());
				if ((bCopyAll || template.hasAttribute("OnhandSafetyFactorPercentage"))
						&& null != obj.getOnhand_Safety_Factor_Pct())
					element.setAttribute("OnhandSafetyFactorPercentage",
							obj.getOnhand_Safety_Factor_Pct());
				if ((bCopyAll || template.hasAttribute("FutureSafetyFactorPercentage"))
						&& null != obj.getFuture_Safety_Factor_Pct())
					element.setAttribute("FutureSafetyFactorPercentage",
							obj.getFuture_Safety_Factor_Pct());
				// The template key IsItemBasedAllocationAllowed maps to getIs_IBA_Allowed.
				if ((bCopyAll || template.hasAttribute("IsItemBasedAllocationAllowed"))
						&& null != obj.getIs_IBA_Allowed())
					element.setAttribute("IsItemBasedAllocationAllowed",
							obj.getIs_IBA_Allowed());
				if ((bCopyAll || template.hasAttribute("UseUnplannedInventory"))
						&& null != obj.getUse_Unplanned_Inv())
					element.setAttribute("UseUnplannedInventory",
							obj.getUse_Unplanned_Inv());
				if ((bCopyAll || template.hasAttribute("RequiresDGOverride"))
						&& null != obj.getRequires_DG_Override())
					element.setAttribute("RequiresDGOverride",
							obj.getRequires_DG_Override());

			}

			// Most classification codes are written whenever they are selected. Only Model is
			// skipped when null.
			if (groupName.equals("ClassificationCodes")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("HarmonizedCode"))
					element.setAttribute("HarmonizedCode", obj.getHarmonized_Code());
				if (bCopyAll || template.hasAttribute("NMFCCode"))
					element.setAttribute("NMFCCode", obj.getNmfc_Code());
				if (bCopyAll || template.hasAttribute("NMFCClass"))
					element.setAttribute("NMFCClass", obj.getNmfc_Class());
				if (bCopyAll || template.hasAttribute("VelocityCode"))
					element.setAttribute("VelocityCode", obj.getVelocity_Code());
				if (bCopyAll || template.hasAttribute("TaxProductCode"))
					element.setAttribute("TaxProductCode", obj.getTax_Product_Code());
				if (bCopyAll || template.hasAttribute("ECCNNo"))
					element.setAttribute("ECCNNo", obj.getEccn_No());
				// This XML name keeps its underscores, so a template must spell it Schedule_B_Code
				// exactly.
				if (bCopyAll || template.hasAttribute("Schedule_B_Code"))
					element.setAttribute("Schedule_B_Code", obj.getSchedule_B_Code());
				if (bCopyAll || template.hasAttribute("NAICSCode"))
					element.setAttribute("NAICSCode", obj.getNaics_Code());
				if (bCopyAll || template.hasAttribute("UNSPSC"))
					element.setAttribute("UNSPSC", obj.getUnspsc());
				if (bCopyAll || template.hasAttribute("HazmatClass"))
					element.setAttribute("HazmatClass", obj.getHazmat_Class());
				if (bCopyAll || template.hasAttribute("CommodityCode"))
					element.setAttribute("CommodityCode", obj.getCommodity_Code());
				if (bCopyAll || template.hasAttribute("StorageType"))
					element.setAttribute("StorageType", obj.getStorage_Type());
				if (bCopyAll || template.hasAttribute("PickingType"))
					element.setAttribute("PickingType", obj.getPicking_Type());
				if (bCopyAll || template.hasAttribute("OperationalConfigurationComplete"))
					element.setAttribute("OperationalConfigurationComplete",
							obj.getOperational_Configuration_Complete());
				if (bCopyAll || template.hasAttribute("PostingClassification"))
					element.setAttribute("PostingClassification",
							obj.getPosting_Classification());
				if ((bCopyAll || template.hasAttribute("Model"))
						&& null != obj.getModel())
					element.setAttribute("Model", obj.getModel());

			}

			// Container fields have no null guards. Once selected, or in copy-all mode, every one
			// is passed to setAttribute.
			if (groupName.equals("ContainerInformation")) {
				// Add attributes to this group
				if (bCopyAll || template.hasAttribute("ContainerType"))
					element.setAttribute("ContainerType", obj.getContainer_Type());
				if (bCopyAll || template.hasAttribute("ContainerSize"))
					element.setAttribute("ContainerSize", obj.getContainer_Size());
				if (bCopyAll || template.hasAttribute("CapacityVolume"))
					element.setAttribute("CapacityVolume", obj.getCapacity_Volume());
				if (bCopyAll || template.hasAttribute("CapacityVolumeUom"))
					element.setAttribute("CapacityVolumeUom",
							obj.getCapacity_Volume_Uom());
				if (bCopyAll || template.hasAttribute("VolumeAllowance"))
					element.setAttribute("VolumeAllowance", obj.getVolume_Allowance());
				if (bCopyAll || template.hasAttribute("MaxCntrWeight"))
					element.setAttribute("MaxCntrWeight", obj.getMax_Cntr_Weight());
				if (bCopyAll || template.hasAttribute("MaxCntrWeightUom"))
					element.setAttribute("MaxCntrWeightUom",
							obj.getMax_Cntr_Weight_Uom());
				// EmptyCntrWeight has no matching UOM attribute in this group, unlike
				// MaxCntrWeight and CapacityVolume.
				if (bCopyAll || template.hasAttribute("EmptyCntrWeight"))
					element.setAttribute("EmptyCntrWeight", obj.getEmptyCntrWeight());

			}
		}
	}

	/*** Copies the current state, then reads the attributes and children from the XML.
	 * Returns the copy holding the old state. ***/
	@Override
	public final YFS_ItemBase basicReadXML(YFCElement element) {
		String partitionId = null;
		// A partition is pushed only when a DB context exists. The fact and the pop in finally are
		// guarded by the same null check, so push and pop stay paired even if a reader throws.
		if (this.getDBContext() != null) {
			partitionId = this.getDBContext().getPoolResolver()
					.pushPartition("YFS_Item.basicReadXML");
		}
		try {
			if (partitionId != null)
				this.getDBContext().getPoolResolver().addFact(
						"TableType",
						"MASTER");
			// The clone has to be taken before setAttributes and the child readers run. Otherwise
			// the returned copy would already hold the values from the XML instead of the state
			// before this read.
			YFS_ItemBase retVal = (YFS_ItemBase) this.clone();
			setAttributes(element);
			readServiceTypeXML(element, retVal);
			readOrganizationXML(element, retVal);
			readBOM_HeaderXML(element, retVal);
			readContainerBuyerAssociationListXML(element, retVal);
			readCategoryItemListXML(element, retVal);
			readItemServiceAssocListXML(element, retVal);
			readItemOptionListXML(element, retVal);
			readItemInstructionListXML(element, retVal);
			readContainerItemAssociationListXML(element, retVal);
			readAssetListXML(element, retVal);
			readAdditionalAttributeListXML(element, retVal);
			readParentAssociatedItemListXML(element, retVal);
			readAssociatedItemListXML(element, retVal);
			readItemLocaleListXML(element, retVal);
			readItemNodeListXML(element, retVal);
			readItemExclusionListXML(element, retVal);
			readAlternateUOMListXML(element, retVal);
			readInventoryTagAttributesXML(element, retVal);
			readServiceActivitiesXML(element, retVal);
			readItemAliasListXML(element, retVal);
			readLanguageDescriptionListXML(element, retVal);
			readComponentsXML(element, retVal);
			readCntrCapacityDefnListXML(element, retVal);
			readItemServiceSkillListXML(element, retVal);
			readSafetyFactorDefinitionsXML(element, retVal);

			// Extension data is read after all standard children.
			readExtnDataElement(element);// extensibility

			return retVal;
		} finally {
			if (partitionId != null) {
				this.getDBContext().getPoolResolver().popPartition(partitionId);
			}
		}
	}

	/*** Reads the entity from XML, invoking the BEFORE_READ_XML and
	 * AFTER_READ_XML extension points around basicReadXML. ***/
	public YFS_Item readXML(YFCElement element) {
		// Extensions run only when registered. The before hook receives no old value, because the
		// copy is not taken until basicReadXML runs.
		if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.BEFORE_READ_XML")){
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,null);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),"dbclasses.YFS_Item.BEFORE_READ_XML",epdata);
		}
		YFS_Item oldVal = (YFS_Item) basicReadXML(element);
		if(YFCExtensionPointRegistry.getInstance().isImplemented("dbclasses.YFS_Item.AFTER_READ_XML")){
			// The after hook receives the copy holding the state before the read.
			YFCEPReadXMLContent epdata = new YFCEPReadXMLContent(this,element,oldVal);
			YFCExtensionPointRegistry.getInstance().invokeExtensions(this.getDBContext(),"dbclasses.YFS_Item.AFTER_READ_XML",epdata);
		}
		return oldVal;
	}

	/*** Customization hook for the entity; does nothing. ***/
	public final void customReadXML(YFCElement element) {
	}
	
	/**
	 * Reads the child Service Type from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readServiceTypeXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement ServiceTypeElement = element.getChildElement("ServiceType");
		if(ServiceTypeElement != null)
		{
		YFS_Service_Type serviceType = this.getServiceType();
		YFS_Service_Type newServiceType = null;
		if (serviceType == null) {
			newServiceType = YFS_Service_Type.newInstance(this.getDBContext());
			newServiceType.readXML(ServiceTypeElement);
		} else {

			// readXML on an existing child returns that child's state before the read. The copy
			// records it and is flagged as loaded. A new child leaves the copy's field as the
			// clone had it.
			YFS_Service_Type temp = serviceType.readXML(ServiceTypeElement);
			newServiceType = serviceType;
			retVal.serviceTypeLoaded = true;
			retVal.serviceType = temp;
		
		}
		this.setServiceType(newServiceType);
		}
	}
	/**
	 * Reads the child Organization from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readOrganizationXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement OrganizationElement = element
				.getChildElement("Organization");
		if (OrganizationElement != null) {
			YFS_Organization organization = this.getOrganization();
			YFS_Organization newOrganization = null;
			if (organization == null) {
				newOrganization = YFS_Organization.newInstance(this
						.getDBContext());
				newOrganization.readXML(OrganizationElement);
			} else {

				// Same rule as for the service type: the copy gets the organization's prior state,
				// and the live object keeps the updated one.
				YFS_Organization temp = organization
						.readXML(OrganizationElement);
				newOrganization = organization;
				retVal.organizationLoaded = true;
				retVal.organization = temp;

			}
			this.setOrganization(newOrganization);

		}

	}
	/**
	 * Reads the child BOM_Header from the XML.
	 * 
	 * @param element
	 *            XML
	 * @param retVal
	 *            The existing copy of the object.
	 */
	protected void readBOM_HeaderXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement BOM_HeaderElement = element.getChildElement("BOM_Header");
		if (BOM_HeaderElement != null) {
			YIC_BOM_Header bOM_Header = this.getBOM_Header();
			YIC_BOM_Header newBOM_Header = null;
			if (bOM_Header == null) {
				// A new BOM header is created with the same history flag as this item.
				newBOM_Header = YIC_BOM_Header.newInstance(this
						.getDBContext(), this.isHistory());
				newBOM_Header.readXML(BOM_HeaderElement);
			} else {

				// Same rule as for the service type: the copy gets the header's prior state.
				YIC_BOM_Header temp = bOM_Header.readXML(BOM_HeaderElement);
				newBOM_Header = bOM_Header;
				retVal.bOM_HeaderLoaded = true;
				retVal.bOM_Header = temp;

			}
			this.setBOM_Header(newBOM_Header);

		}

	}
	/**
	 * Reads the child ContainerBuyerAssociationList of the class
	 * <code>YFS_Cntr_Buyer_Assoc</code> from the XML.
	 * <p>
	 * Each element that matches an existing record is read into that record
	 * and its old state is kept in the old list; other elements become new
	 * records in the list.
	 * <p>
	 * 1. If reset is on, existing records that are not in the XML are removed
	 * from the list and marked as deleted.
	 * <p>
	 * 2. If reset is off, records whose DB action is "Delete" are removed from
	 * the list and marked as deleted.
	 * 
	 * @param element
	 *            XML
	 * 
	 * @param retVal
	 *            the copy of the entity in the old state.
	 */
	protected void readContainerBuyerAssociationListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement ContainerBuyerAssociationListElement = element
				.getChildElement("ContainerBuyerAssociationList");
		if (ContainerBuyerAssociationListElement != null) {
			boolean resetFlag = ContainerBuyerAssociationListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			// This is the live list from the getter. It is searched and extended in place, so it
			// must not be null.
			List newList = this.getContainerBuyerAssociationList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = ContainerBuyerAssociationListElement.getChildren();
			while (i.hasNext()) {
				YFCElement ContainerBuyerAssociationElement = (YFCElement) i
						.next();
				// Every child element is stamped with this item's key, including elements whose
				// tag is later skipped. This changes the caller's XML. setAttributes has already
				// run, so an ItemKey given on the parent element is the one used.
				ContainerBuyerAssociationElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Cntr_Buyer_Assoc ContainerBuyerAssociation = null;
				

				// Children with any other tag name are ignored, apart from the ItemKey stamp
				// above.
				if (ContainerBuyerAssociationElement.getTagName().equals(
						"ContainerBuyerAssociation")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Cntr_Buyer_Assoc temp = (YFS_Cntr_Buyer_Assoc) j.next();
						// Records not yet saved are never matched. Reading the same XML twice
						// therefore adds a second new record for each element that matched no
						// saved record.
						if (temp.isNewRecord()) {
							continue;
						}
						// Matching relies on the record's equals against the element, and only the
						// first match is used. readXML on a matched record returns its prior
						// state, and that state goes into the old list.
						if (temp.equals(ContainerBuyerAssociationElement)) {
							ContainerBuyerAssociation = temp;
							break;
						}
					}
					if (ContainerBuyerAssociation != null) {

						oldList.add(ContainerBuyerAssociation
								.readXML(ContainerBuyerAssociationElement));
						oldKeySet.add(ContainerBuyerAssociation.getPrimaryKey());
					} else {
						ContainerBuyerAssociation = YFS_Cntr_Buyer_Assoc.newInstance(this
								.getDBContext());
						ContainerBuyerAssociation.setContainerBuyerAssociation((YFS_Item) this);
						ContainerBuyerAssociation
								.readXML(ContainerBuyerAssociationElement);
						newList.add(ContainerBuyerAssociation);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Cntr_Buyer_Assoc temp = (YFS_Cntr_Buyer_Assoc) i1.next();
				// Every record in the list is validated, including records that are removed just
				// below.
				temp.validateYFCEntity("Cntr_Buyer_Assoc");
				if (!temp.isNewRecord()) {
					// A saved record that no element matched goes into the old list either way.
					// With reset on it is also removed and marked deleted; with reset off it stays
					// unchanged.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// The "Delete" action is only honored when reset is off. With reset on, a matched
				// record whose action is "Delete" stays in the list.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			// This is null when reset is off and no record had the "Delete" action, so any deleted
			// list from an earlier read is dropped. With reset on it is a list even when it is
			// empty.
			this.deletedContainerBuyerAssociationList = deletedItems;
			retVal.setContainerBuyerAssociationList(oldList);
			this.setContainerBuyerAssociationList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for CategoryItem elements under
	 * CategoryItemList. New records are linked with setItem.
	 */
	protected void readCategoryItemListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Category_ItemListElement = element
				.getChildElement("CategoryItemList");
		if (Category_ItemListElement != null) {
			boolean resetFlag = Category_ItemListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getCategory_ItemList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Category_ItemListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Category_ItemElement = (YFCElement) i.next();
				Category_ItemElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Category_Item Category_Item = null;
				

				if (Category_ItemElement.getTagName().equals("CategoryItem")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Category_Item temp = (YFS_Category_Item) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Category_ItemElement)) {
							Category_Item = temp;
							break;
						}
					}
					if (Category_Item != null) {

						oldList.add(Category_Item
								.readXML(Category_ItemElement));
						oldKeySet.add(Category_Item.getPrimaryKey());
					} else {
						Category_Item = YFS_Category_Item.newInstance(this
								.getDBContext());
						Category_Item.setItem((YFS_Item) this);
						Category_Item.readXML(Category_ItemElement);
						newList.add(Category_Item);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Category_Item temp = (YFS_Category_Item) i1.next();
				temp.validateYFCEntity("Category_Item");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedCategory_ItemList = deletedItems;
			retVal.setCategory_ItemList(oldList);
			this.setCategory_ItemList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemServiceAssoc elements
	 * under ItemServiceAssocList.
	 */
	protected void readItemServiceAssocListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_Service_AssocListElement = element
				.getChildElement("ItemServiceAssocList");
		if (Item_Service_AssocListElement != null) {
			boolean resetFlag = Item_Service_AssocListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_Service_AssocList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_Service_AssocListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_Service_AssocElement = (YFCElement) i.next();
				Item_Service_AssocElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Item_Service_Assoc Item_Service_Assoc = null;
				

				if (Item_Service_AssocElement.getTagName().equals(
						"ItemServiceAssoc")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_Service_AssocElement)) {
							Item_Service_Assoc = temp;
							break;
						}
					}
					if (Item_Service_Assoc != null) {

						oldList.add(Item_Service_Assoc
								.readXML(Item_Service_AssocElement));
						oldKeySet.add(Item_Service_Assoc.getPrimaryKey());
					} else {
						Item_Service_Assoc = YFS_Item_Service_Assoc.newInstance(this
								.getDBContext());
						Item_Service_Assoc.setItem((YFS_Item) this);
						Item_Service_Assoc.readXML(Item_Service_AssocElement);
						newList.add(Item_Service_Assoc);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Service_Assoc temp = (YFS_Item_Service_Assoc) i1.next();
				temp.validateYFCEntity("Item_Service_Assoc");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_Service_AssocList = deletedItems;
			retVal.setItem_Service_AssocList(oldList);
			this.setItem_Service_AssocList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemOption elements under
	 * ItemOptionList.
	 */
	protected void readItemOptionListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_OptionListElement = element
				.getChildElement("ItemOptionList");
		if (Item_OptionListElement != null) {
			boolean resetFlag = Item_OptionListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_OptionList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_OptionListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_OptionElement = (YFCElement) i.next();
				Item_OptionElement.setAttribute("ItemKey", this.getItem_Key());
				YFS_Item_Option Item_Option = null;

				if (Item_OptionElement.getTagName().equals(
						"ItemOption")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Option temp = (YFS_Item_Option) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_OptionElement)) {
							Item_Option = temp;
							break;
						}
					}
					if (Item_Option != null) {

						oldList.add(Item_Option
								.readXML(Item_OptionElement));
						oldKeySet.add(Item_Option.getPrimaryKey());
					} else {
						Item_Option = YFS_Item_Option.newInstance(this
								.getDBContext());
						Item_Option.setItem((YFS_Item) this);
						Item_Option.readXML(Item_OptionElement);
						newList.add(Item_Option);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Option temp = (YFS_Item_Option) i1.next();
				temp.validateYFCEntity("Item_Option");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_OptionList = deletedItems;
			retVal.setItem_OptionList(oldList);
			this.setItem_OptionList(newList);
		}
		

	}
	/**
	 * Same merge rules as readContainerBuyerAssociationListXML, for ItemInstruction elements under
	 * ItemInstructionList.
	 */
	protected void readItemInstructionListXML(YFCElement element,
			YFS_ItemBase retVal) {
		YFCElement Item_InstructionListElement = element
				.getChildElement("ItemInstructionList");
		if (Item_InstructionListElement != null) {
			boolean resetFlag = Item_InstructionListElement
					.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = this.getItem_InstructionList();
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_InstructionListElement.getChildren();
			while (i.hasNext()) {
				YFCElement Item_InstructionElement = (YFCElement) i.next();
				Item_InstructionElement.setAttribute("ItemKey", this
						.getItem_Key());
				YFS_Item_Instruction Item_Instruction = null;
				

				if (Item_InstructionElement.getTagName().equals(
						"ItemInstruction")) {
					// Look for a matching existing record in the list.
					Iterator j = newList.iterator();
					while (j.hasNext()) {
						YFS_Item_Instruction temp = (YFS_Item_Instruction) j.next();
						if (temp.isNewRecord()) {
							continue;
						}
						if (temp.equals(Item_InstructionElement)) {
							Item_Instruction = temp;
							break;
						}
					}
					if (Item_Instruction != null) {

						oldList.add(Item_Instruction
								.readXML(Item_InstructionElement));
						oldKeySet.add(Item_Instruction.getPrimaryKey());
					} else {
						Item_Instruction = YFS_Item_Instruction.newInstance(this
								.getDBContext());
						Item_Instruction.setItem((YFS_Item) this);
						Item_Instruction.readXML(Item_InstructionElement);
						newList.add(Item_Instruction);
					}
				}
			}
			// Validate the list and collect the deleted records.
			Iterator i1 = newList.iterator();
			while (i1.hasNext()) {
				YFS_Item_Instruction temp = (YFS_Item_Instruction) i1.next();
				temp.validateYFCEntity("Item_Instruction");
				if (!temp.isNewRecord()) {
					// A saved record not named in the XML is kept in the old list. It is removed
					// and marked deleted only when reset is on.
					if (!oldKeySet.contains(temp.getPrimaryKey())) {
						if (resetFlag) {
							i1.remove();
							deletedItems.add(temp);
						}
						oldList.add(temp);
					}
				}
				// "Delete" is honored only when reset is off. Without reset and without any
				// "Delete", the deleted list ends up null.
				if (!resetFlag) {
					if ("Delete".equals(temp.getDBAction())) {
						i1.remove();
						if (deletedItems == null) {
							deletedItems = new ArrayList();
						}
						deletedItems.add(temp);
					}
				}
			}
			
			this.deletedItem_InstructionList = deletedItems;
			retVal.setItem_InstructionList(oldList);
			this.setItem_InstructionList(newList);
		}
		
	}
    /**
     * Merges ContainerItemAssociation children of the input into this item's list. This object
     * keeps the merged list. retVal receives the existing records, whether or not the input
     * matched them. For example, say the existing records are A, B and C, and the input matches A
     * and adds D. Without Reset, this list becomes A, B, C, D, retVal gets A', B, C, and the
     * deleted list is null. With Reset, this list becomes A, D, retVal gets A', B, C, and the
     * deleted list is B, C.
     */
    protected void readContainerItemAssociationListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement ContainerItemAssociationListElement = element.getChildElement("ContainerItemAssociationList");
        // Without a ContainerItemAssociationList element nothing changes, including the deleted
        // list.
        if (ContainerItemAssociationListElement != null) {
            boolean resetFlag = ContainerItemAssociationListElement.getBooleanAttribute("Reset");
            // Under Reset the deleted list is created up front, so it ends up empty rather than
            // null when nothing is removed.
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getContainerItemAssociationList();
            List oldList = new ArrayList();
            // Keys of existing records that some input child matched. The second pass uses them to
            // find the records the input left out.
            Set oldKeySet = new HashSet();
            for (Iterator i = ContainerItemAssociationListElement.getChildren(); i.hasNext(); ) {
                YFCElement ContainerItemAssociationElement = (YFCElement) i.next();
                // The key is stamped before matching so that equals and readXML see this item's
                // key even when the input omits it. Every child is stamped, including those
                // skipped below, and the caller's element is changed.
                ContainerItemAssociationElement.setAttribute("ItemKey", getItem_Key());
                // Children with any other tag name are ignored.
                if (ContainerItemAssociationElement.getTagName().equals("ContainerItemAssociation")) {
                    YFS_Cntr_Category_Assoc ContainerItemAssociation = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Cntr_Category_Assoc temp = (YFS_Cntr_Category_Assoc) j.next();
                        // Records created earlier in this loop are new, so they never match. Two
                        // identical children therefore yield two new records rather than one
                        // updated record.
                        if (!temp.isNewRecord() && (temp.equals(ContainerItemAssociationElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            ContainerItemAssociation = temp;
                            break;
                        }
                    }
                    if (ContainerItemAssociation != null) {
                        // oldList holds whatever readXML returns for the matched record.
                        oldList.add(ContainerItemAssociation.readXML(ContainerItemAssociationElement));
                        oldKeySet.add(ContainerItemAssociation.getPrimaryKey());
                    } else {
                        ContainerItemAssociation = YFS_Cntr_Category_Assoc.newInstance(getDBContext());
                        // This cast throws ClassCastException unless the runtime object is a
                        // YFS_Item.
                        ContainerItemAssociation.setContainerItemAssociation((YFS_Item) this);
                        ContainerItemAssociation.readXML(ContainerItemAssociationElement);
                        newList.add(ContainerItemAssociation);
                    }
                }
            }
            // This pass covers both new and existing records. Validation runs before any removal,
            // so records about to be deleted are validated too. If it throws, the field and setter
            // updates below are not reached.
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Cntr_Category_Assoc temp = (YFS_Cntr_Category_Assoc) i.next();

                temp.validateYFCEntity("Cntr_Category_Assoc");

                // These are existing records that no input child matched. Under Reset they leave
                // the list and are recorded as deleted. Either way they go into oldList, so retVal
                // still carries them.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, removal happens only through DBAction "Delete", which readXML may
                // set on a matched record. Such a record stays in oldList. Under Reset this check
                // is skipped, so a matched record marked Delete stays in the list.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    // Created lazily so that the deleted list stays null when nothing is removed.
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedContainerItemAssociationList = deletedItems;
            // retVal gets the old view before this object takes the merged list.
            retVal.setContainerItemAssociationList(oldList);
            setContainerItemAssociationList(newList);
        }
    }

    /**
     * Same merge as the container association list, applied to Asset children of AssetList. Each
     * child is stamped with ParentKey and ParentTable YFS_ITEM.
     */
    protected void readAssetListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement AssetListElement = element.getChildElement("AssetList");
        if (AssetListElement != null) {
            boolean resetFlag = AssetListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAssetList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = AssetListElement.getChildren(); i.hasNext(); ) {
                YFCElement AssetElement = (YFCElement) i.next();
                // Both attributes are set before matching, since equals compares against the
                // stamped element.
                AssetElement.setAttribute("ParentKey", getItem_Key());
                AssetElement.setAttribute("ParentTable", "YFS_ITEM");
                if (AssetElement.getTagName().equals("Asset")) {
                    YFS_Asset Asset = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Asset temp = (YFS_Asset) j.next();
                        if (!temp.isNewRecord() && (temp.equals(AssetElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Asset = temp;
                            break;
                        }
                    }
                    if (Asset != null) {
                        oldList.add(Asset.readXML(AssetElement));
                        oldKeySet.add(Asset.getPrimaryKey());
                    } else {
                        Asset = YFS_Asset.newInstance(getDBContext());
                        // The cast needs the runtime object to be a YFS_Item.
                        Asset.setItem((YFS_Item) this);
                        Asset.readXML(AssetElement);
                        newList.add(Asset);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Asset temp = (YFS_Asset) i.next();

                temp.validateYFCEntity("Asset");

                // Unmatched existing assets are removed only under Reset, but they always go to
                // retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, only assets whose DBAction is "Delete" are removed.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAssetList = deletedItems;
            retVal.setAssetList(oldList);
            setAssetList(newList);
        }
    }

    /**
     * Same merge for AdditionalAttribute children of AdditionalAttributeList. Each child is
     * stamped with ParentKey and ParentTable YFS_ITEM.
     */
    protected void readAdditionalAttributeListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Additional_AttributeListElement = element.getChildElement("AdditionalAttributeList");
        if (Additional_AttributeListElement != null) {
            boolean resetFlag = Additional_AttributeListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAdditional_AttributeList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Additional_AttributeListElement.getChildren(); i.hasNext(); ) {
                YFCElement Additional_AttributeElement = (YFCElement) i.next();
                Additional_AttributeElement.setAttribute("ParentKey", getItem_Key());
                Additional_AttributeElement.setAttribute("ParentTable", "YFS_ITEM");
                if (Additional_AttributeElement.getTagName().equals("AdditionalAttribute")) {
                    YFS_Additional_Attribute Additional_Attribute = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Additional_Attribute temp = (YFS_Additional_Attribute) j.next();
                        // New attributes appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Additional_AttributeElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Additional_Attribute = temp;
                            break;
                        }
                    }
                    if (Additional_Attribute != null) {
                        oldList.add(Additional_Attribute.readXML(Additional_AttributeElement));
                        oldKeySet.add(Additional_Attribute.getPrimaryKey());
                    } else {
                        Additional_Attribute = YFS_Additional_Attribute.newInstance(getDBContext());
                        Additional_Attribute.setItem((YFS_Item) this);
                        Additional_Attribute.readXML(Additional_AttributeElement);
                        newList.add(Additional_Attribute);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Additional_Attribute temp = (YFS_Additional_Attribute) i.next();

                temp.validateYFCEntity("Additional_Attribute");

                // Unmatched existing attributes are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAdditional_AttributeList = deletedItems;
            retVal.setAdditional_AttributeList(oldList);
            setAdditional_AttributeList(newList);
        }
    }

    /**
     * Same merge for Association children of ParentAssociatedItemList. Each child is stamped with
     * ParentKey and ParentTable, and new records are linked through setParentItem.
     */
    protected void readParentAssociatedItemListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement ParentAssociatedItemListElement = element.getChildElement("ParentAssociatedItemList");
        if (ParentAssociatedItemListElement != null) {
            boolean resetFlag = ParentAssociatedItemListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getParentAssociatedItemList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = ParentAssociatedItemListElement.getChildren(); i.hasNext(); ) {
                YFCElement ParentAssociatedItemElement = (YFCElement) i.next();
                // This list uses the Parent attributes, while readAssociatedItemListXML stamps the
                // Associated attributes. Both lists hold YFS_Association records.
                ParentAssociatedItemElement.setAttribute("ParentKey", getItem_Key());
                ParentAssociatedItemElement.setAttribute("ParentTable", "YFS_ITEM");
                if (ParentAssociatedItemElement.getTagName().equals("Association")) {
                    YFS_Association ParentAssociatedItem = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Association temp = (YFS_Association) j.next();
                        if (!temp.isNewRecord() && (temp.equals(ParentAssociatedItemElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            ParentAssociatedItem = temp;
                            break;
                        }
                    }
                    if (ParentAssociatedItem != null) {
                        oldList.add(ParentAssociatedItem.readXML(ParentAssociatedItemElement));
                        oldKeySet.add(ParentAssociatedItem.getPrimaryKey());
                    } else {
                        ParentAssociatedItem = YFS_Association.newInstance(getDBContext());
                        // New records are linked as the parent side of the association.
                        ParentAssociatedItem.setParentItem((YFS_Item) this);
                        ParentAssociatedItem.readXML(ParentAssociatedItemElement);
                        newList.add(ParentAssociatedItem);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Association temp = (YFS_Association) i.next();

                temp.validateYFCEntity("Association");

                // Unmatched existing associations are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedParentAssociatedItemList = deletedItems;
            retVal.setParentAssociatedItemList(oldList);
            setParentAssociatedItemList(newList);
        }
    }

    /**
     * Same merge for Association children of AssociatedItemList. Each child is stamped with
     * AssociatedKey and AssociatedTable, and new records are linked through setItem.
     */
    protected void readAssociatedItemListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement AssociatedItemListElement = element.getChildElement("AssociatedItemList");
        if (AssociatedItemListElement != null) {
            boolean resetFlag = AssociatedItemListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getAssociatedItemList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = AssociatedItemListElement.getChildren(); i.hasNext(); ) {
                YFCElement AssociatedItemElement = (YFCElement) i.next();
                // Matching and readXML see this item as the associated side, not the parent side.
                AssociatedItemElement.setAttribute("AssociatedKey", getItem_Key());
                AssociatedItemElement.setAttribute("AssociatedTable", "YFS_ITEM");
                if (AssociatedItemElement.getTagName().equals("Association")) {
                    YFS_Association AssociatedItem = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Association temp = (YFS_Association) j.next();
                        if (!temp.isNewRecord() && (temp.equals(AssociatedItemElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            AssociatedItem = temp;
                            break;
                        }
                    }
                    if (AssociatedItem != null) {
                        oldList.add(AssociatedItem.readXML(AssociatedItemElement));
                        oldKeySet.add(AssociatedItem.getPrimaryKey());
                    } else {
                        AssociatedItem = YFS_Association.newInstance(getDBContext());
                        // This differs from the parent association list, which calls
                        // setParentItem.
                        AssociatedItem.setItem((YFS_Item) this);
                        AssociatedItem.readXML(AssociatedItemElement);
                        newList.add(AssociatedItem);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Association temp = (YFS_Association) i.next();

                // Both association lists validate under the same entity name.
                temp.validateYFCEntity("Association");

                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedAssociatedItemList = deletedItems;
            retVal.setAssociatedItemList(oldList);
            setAssociatedItemList(newList);
        }
    }

    /**
     * Same merge for ItemLocale children of ItemLocaleList. Each child is stamped with ItemKey.
     */
    protected void readItemLocaleListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_LocaleListElement = element.getChildElement("ItemLocaleList");
        if (Item_LocaleListElement != null) {
            boolean resetFlag = Item_LocaleListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_LocaleList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_LocaleListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_LocaleElement = (YFCElement) i.next();
                Item_LocaleElement.setAttribute("ItemKey", getItem_Key());
                if (Item_LocaleElement.getTagName().equals("ItemLocale")) {
                    YFS_Item_Locale Item_Locale = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Locale temp = (YFS_Item_Locale) j.next();
                        // New locales appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Item_LocaleElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Locale = temp;
                            break;
                        }
                    }
                    if (Item_Locale != null) {
                        oldList.add(Item_Locale.readXML(Item_LocaleElement));
                        oldKeySet.add(Item_Locale.getPrimaryKey());
                    } else {
                        Item_Locale = YFS_Item_Locale.newInstance(getDBContext());
                        Item_Locale.setItem((YFS_Item) this);
                        Item_Locale.readXML(Item_LocaleElement);
                        newList.add(Item_Locale);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Locale temp = (YFS_Item_Locale) i.next();

                temp.validateYFCEntity("Item_Locale");

                // Unmatched existing locales are removed only under Reset, but they always go to
                // retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedItem_LocaleList = deletedItems;
            retVal.setItem_LocaleList(oldList);
            setItem_LocaleList(newList);
        }
    }

    /**
     * Same merge for ItemNodeList, but its child tag is Item, not a tag derived from the list
     * name.
     */
    protected void readItemNodeListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_Node_DefnListElement = element.getChildElement("ItemNodeList");
        if (Item_Node_DefnListElement != null) {
            boolean resetFlag = Item_Node_DefnListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_Node_DefnList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_Node_DefnListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_Node_DefnElement = (YFCElement) i.next();
                // This list stamps OrganizationCode, ItemID and UnitOfMeasure taken from this item
                // instead of an item key. Matching therefore sees those three values.
                Item_Node_DefnElement.setAttribute("OrganizationCode", getOrganization_Code());
                Item_Node_DefnElement.setAttribute("ItemID", getItem_Id());
                Item_Node_DefnElement.setAttribute("UnitOfMeasure", getUom());

                // Children tagged anything other than Item are ignored, even though they were
                // stamped above.
                if (Item_Node_DefnElement.getTagName().equals("Item")) {
                    YFS_Item_Node_Defn Item_Node_Defn = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Node_Defn temp = (YFS_Item_Node_Defn) j.next();
                        if (!temp.isNewRecord() && (temp.equals(Item_Node_DefnElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Node_Defn = temp;
                            break;
                        }
                    }
                    if (Item_Node_Defn != null) {
                        oldList.add(Item_Node_Defn.readXML(Item_Node_DefnElement));
                        oldKeySet.add(Item_Node_Defn.getPrimaryKey());
                    } else {
                        Item_Node_Defn = YFS_Item_Node_Defn.newInstance(getDBContext());
                        // The cast needs the runtime object to be a YFS_Item.
                        Item_Node_Defn.setItem((YFS_Item) this);
                        Item_Node_Defn.readXML(Item_Node_DefnElement);
                        newList.add(Item_Node_Defn);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Node_Defn temp = (YFS_Item_Node_Defn) i.next();

                temp.validateYFCEntity("Item_Node_Defn");

                // Unmatched existing node records are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, only records whose DBAction is "Delete" are removed.
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            deletedItem_Node_DefnList = deletedItems;
            retVal.setItem_Node_DefnList(oldList);
            setItem_Node_DefnList(newList);
        }
    }

    /**
     * Same merge for ItemExclusion children of ItemExclusionList. Each child is stamped with
     * ItemKey.
     */
    protected void readItemExclusionListXML(YFCElement element, YFS_ItemBase retVal) {
        YFCElement Item_ExclusionListElement = element.getChildElement("ItemExclusionList");
        if (Item_ExclusionListElement != null) {
            boolean resetFlag = Item_ExclusionListElement.getBooleanAttribute("Reset");
            List deletedItems = resetFlag ? new ArrayList() : null;
            // this means we are going to replace list. First keep a reference to old list, so that it can be part of retVal object.
            // and mark remaining entries as delete.
            List newList = getItem_ExclusionList();
            List oldList = new ArrayList();
            Set oldKeySet = new HashSet();
            for (Iterator i = Item_ExclusionListElement.getChildren(); i.hasNext(); ) {
                YFCElement Item_ExclusionElement = (YFCElement) i.next();
                Item_ExclusionElement.setAttribute("ItemKey", getItem_Key());
                if (Item_ExclusionElement.getTagName().equals("ItemExclusion")) {
                    YFS_Item_Exclusion Item_Exclusion = null;
                    for (Iterator j = newList.iterator(); j.hasNext(); ) {
                        YFS_Item_Exclusion temp = (YFS_Item_Exclusion) j.next();
                        // New exclusions appended during this loop are never matched by later
                        // children.
                        if (!temp.isNewRecord() && (temp.equals(Item_ExclusionElement))) {
                            // we have to use equals here. Equals is passed right object type in our case.
                            Item_Exclusion = temp;
                            break;
                        }
                    }
                    if (Item_Exclusion != null) {
                        oldList.add(Item_Exclusion.readXML(Item_ExclusionElement));
                        oldKeySet.add(Item_Exclusion.getPrimaryKey());
                    } else {
                        Item_Exclusion = YFS_Item_Exclusion.newInstance(getDBContext());
                        Item_Exclusion.setItem((YFS_Item) this);
                        Item_Exclusion.readXML(Item_ExclusionElement);
                        newList.add(Item_Exclusion);
                    }
                }
            }
            for (Iterator i = newList.iterator(); i.hasNext(); ) {
                YFS_Item_Exclusion temp = (YFS_Item_Exclusion) i.next();

                temp.validateYFCEntity("Item_Exclusion");

                // Unmatched existing exclusions are removed only under Reset, but they always go
                // to retVal.
                if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())) {
                    if (resetFlag) {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                if (!resetFlag && "Delete".equals(temp.getDBAction())) {
                    i.remove();
                    if (deletedItems == null) {
                        deletedItems = new ArrayList();
                    }
                    deletedItems.add(temp);
                }
            }
            // This is null when Reset is off and nothing was deleted, and an empty list when Reset
            // removed nothing.
            deletedItem_ExclusionList = deletedItems;
            retVal.setItem_ExclusionList(oldList);
            setItem_ExclusionList(newList);
        }
    }    

    /**
     * Merges the AlternateUOMList child into this item's UOM list. Nothing happens when the child
     * is absent, and deletedItem_UOMList keeps its old value. Afterwards this holds the live
     * records, retVal holds what readXML returned for matched records plus the unlisted stored
     * ones, and deletedItem_UOMList holds records to delete.
     */
    protected void readAlternateUOMListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_UOMListElement = element.getChildElement("AlternateUOMList");
        if (Item_UOMListElement != null){
			boolean resetFlag = Item_UOMListElement.getBooleanAttribute("Reset");
			// Under Reset the list must exist up front, because unlisted records are added to it
			// without a null check. Otherwise it is created only when the first Delete shows up.
			List deletedItems = resetFlag ? new ArrayList() : null;
			// This list is changed in place: matches are read from XML, new records are appended
			// and removed ones dropped before it is set back.
			List newList = getItem_UOMList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_UOMListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_UOMElement  = (YFCElement)i.next();
				// Stamped on every child before the tag check, so children with other tag names
				// are changed too and then ignored.
				Item_UOMElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_UOMElement.getTagName().equals("AlternateUOM")){
					YFS_Item_UOM Item_UOM = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_UOM temp = (YFS_Item_UOM)j.next();
						// Only stored records are matched. Records created earlier in this same
						// call are new and skipped, so two identical AlternateUOM children produce
						// two new records.
						if (!temp.isNewRecord() && temp.equals(Item_UOMElement)){
							Item_UOM = temp;
							break;
						}
					}
					if (Item_UOM != null){
						// The value readXML returns, not the matched record, goes to oldList for
						// retVal.
						oldList.add(Item_UOM.readXML(Item_UOMElement));
						oldKeySet.add(Item_UOM.getPrimaryKey());
								
					} else{
						Item_UOM = YFS_Item_UOM.newInstance(this.getDBContext());
						Item_UOM.setItem( (YFS_Item)this);
						Item_UOM.readXML(Item_UOMElement);
						newList.add(Item_UOM);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_UOM temp = (YFS_Item_UOM)i1.next();
				// Every record in the list is validated, including new ones and ones about to be
				// removed.
				temp.validateYFCEntity("Item_UOM");
				// A stored record the XML did not mention leaves the live list under Reset and is
				// queued for deletion. Either way it joins oldList, so retVal still sees every
				// stored record that was not updated.
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				// The Reset guard keeps i1.remove() from running twice on one record. Under Reset,
				// an unlisted stored record was already removed above, and a second remove through
				// the same iterator would throw IllegalStateException. It also means a Delete
				// action removes nothing while Reset is set.
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			// Replaced on every call that finds the list element. It stays null when there is no
			// Reset and no record is marked Delete.
			deletedItem_UOMList = deletedItems; 
				
			// retVal is set before this. When retVal is this, the live list set next is what
			// remains.
			retVal.setItem_UOMList(oldList);
			setItem_UOMList(newList);
		}
	}

    /**
     * This method can also be used in situations when retVal  = this and we don't care
     * about populating orginal value. 
     */
	protected void readInventoryTagAttributesXML(YFCElement element, 
                                                        YFS_ItemBase retVal) {
    
        YFCElement InventoryTagAttributesElement = 
                                    element.getChildElement("InventoryTagAttributes");
        if (InventoryTagAttributesElement != null) {
        
            YFS_Item_Tag inventoryTagAttributes = getInventoryTagAttributes();
            YFS_Item_Tag newInventoryTagAttributes = null;
            
            // With no prior tag a fresh one is read, and retVal's field is left as it was.
            if (inventoryTagAttributes == null) {
                newInventoryTagAttributes = YFS_Item_Tag.newInstance(this.getDBContext());
                newInventoryTagAttributes.readXML(InventoryTagAttributesElement);
            
            } else {
            
                // The existing tag is read in place and kept as the live one. What readXML returns
                // goes straight into retVal's field rather than through the setter.
                YFS_Item_Tag temp = 
                                inventoryTagAttributes.readXML(InventoryTagAttributesElement);                
                
                newInventoryTagAttributes = inventoryTagAttributes;
                retVal.inventoryTagAttributes = temp;
            }

            setInventoryTagAttributes(newInventoryTagAttributes);
        }
    }
    
    /**
     * Same merge as readAlternateUOMListXML, for ServiceActivities with ServiceActivity children,
     * filling deletedServiceActivityList.
     */
    protected void readServiceActivitiesXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement ServiceActivityListElement = element.getChildElement("ServiceActivities");
        if (ServiceActivityListElement != null){
			boolean resetFlag = ServiceActivityListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getServiceActivityList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = ServiceActivityListElement.getChildren();
			while(i.hasNext()){
				YFCElement ServiceActivityElement  = (YFCElement)i.next();
				ServiceActivityElement.setAttribute("ItemKey", this.getItem_Key());
				if (ServiceActivityElement.getTagName().equals("ServiceActivity")){
					YFS_Service_Activity ServiceActivity = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Service_Activity temp = (YFS_Service_Activity)j.next();
						if (!temp.isNewRecord() && temp.equals(ServiceActivityElement)){
							ServiceActivity = temp;
							break;
						}
					}
					if (ServiceActivity != null){
						oldList.add(ServiceActivity.readXML(ServiceActivityElement));
						oldKeySet.add(ServiceActivity.getPrimaryKey());
								
					} else{
						ServiceActivity = YFS_Service_Activity.newInstance(this.getDBContext());
						ServiceActivity.setServiceItem( (YFS_Item)this);
						ServiceActivity.readXML(ServiceActivityElement);
						newList.add(ServiceActivity);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Service_Activity temp = (YFS_Service_Activity)i1.next();
				temp.validateYFCEntity("Service_Activity");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedServiceActivityList = deletedItems; 
				
			retVal.setServiceActivityList(oldList);
			setServiceActivityList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for ItemAliasList with ItemAlias children, filling
     * deletedItem_AliasList.
     */
    protected void readItemAliasListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_AliasListElement = element.getChildElement("ItemAliasList");
        if (Item_AliasListElement != null){
			boolean resetFlag = Item_AliasListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_AliasList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_AliasListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_AliasElement  = (YFCElement)i.next();
				Item_AliasElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_AliasElement.getTagName().equals("ItemAlias")){
					YFS_Item_Alias Item_Alias = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_Alias temp = (YFS_Item_Alias)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_AliasElement)){
							Item_Alias = temp;
							break;
						}
					}
					if (Item_Alias != null){
						oldList.add(Item_Alias.readXML(Item_AliasElement));
						oldKeySet.add(Item_Alias.getPrimaryKey());
								
					} else{
						Item_Alias = YFS_Item_Alias.newInstance(this.getDBContext());
						Item_Alias.setItem( (YFS_Item)this);
						Item_Alias.readXML(Item_AliasElement);
						newList.add(Item_Alias);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_Alias temp = (YFS_Item_Alias)i1.next();
				temp.validateYFCEntity("Item_Alias");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedItem_AliasList = deletedItems; 
				
			retVal.setItem_AliasList(oldList);
			setItem_AliasList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for LanguageDescriptionList with LanguageDescription
     * children, filling deletedLanguage_DescriptionList.
     */
    protected void readLanguageDescriptionListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Language_DescriptionListElement = element.getChildElement("LanguageDescriptionList");
        if (Language_DescriptionListElement != null){
			boolean resetFlag = Language_DescriptionListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getLanguage_DescriptionList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Language_DescriptionListElement.getChildren();
			while(i.hasNext()){
				YFCElement Language_DescriptionElement  = (YFCElement)i.next();
				// Language descriptions are tied to the item by table key and table name instead
				// of ItemKey, so both are stamped on each child.
				Language_DescriptionElement.setAttribute("TableKey", this.getItem_Key());
				Language_DescriptionElement.setAttribute("TableName", "YFS_ITEM");
				if (Language_DescriptionElement.getTagName().equals("LanguageDescription")){
					YFS_Language_Description Language_Description = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Language_Description temp = (YFS_Language_Description)j.next();
						if (!temp.isNewRecord() && temp.equals(Language_DescriptionElement)){
							Language_Description = temp;
							break;
						}
					}
					if (Language_Description != null){
						oldList.add(Language_Description.readXML(Language_DescriptionElement));
						oldKeySet.add(Language_Description.getPrimaryKey());
								
					} else{
						Language_Description = YFS_Language_Description.newInstance(this.getDBContext());
						Language_Description.setItem( (YFS_Item)this);
						Language_Description.readXML(Language_DescriptionElement);
						newList.add(Language_Description);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Language_Description temp = (YFS_Language_Description)i1.next();
				temp.validateYFCEntity("Language_Description");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedLanguage_DescriptionList = deletedItems; 
				
			retVal.setLanguage_DescriptionList(oldList);
			setLanguage_DescriptionList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for Components with Component children, filling
     * deletedKit_ItemList. New components are linked through setParentItem.
     */
    protected void readComponentsXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Kit_ItemListElement = element.getChildElement("Components");
        if (Kit_ItemListElement != null){
			boolean resetFlag = Kit_ItemListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getKit_ItemList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Kit_ItemListElement.getChildren();
			while(i.hasNext()){
				YFCElement Kit_ItemElement  = (YFCElement)i.next();
				Kit_ItemElement.setAttribute("ItemKey", this.getItem_Key());
				if (Kit_ItemElement.getTagName().equals("Component")){
					YFS_Kit_Item Kit_Item = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Kit_Item temp = (YFS_Kit_Item)j.next();
						if (!temp.isNewRecord() && temp.equals(Kit_ItemElement)){
							Kit_Item = temp;
							break;
						}
					}
					if (Kit_Item != null){
						oldList.add(Kit_Item.readXML(Kit_ItemElement));
						oldKeySet.add(Kit_Item.getPrimaryKey());
								
					} else{
						Kit_Item = YFS_Kit_Item.newInstance(this.getDBContext());
						Kit_Item.setParentItem( (YFS_Item)this);
						Kit_Item.readXML(Kit_ItemElement);
						newList.add(Kit_Item);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Kit_Item temp = (YFS_Kit_Item)i1.next();
				temp.validateYFCEntity("Kit_Item");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedKit_ItemList = deletedItems; 
				
			retVal.setKit_ItemList(oldList);
			setKit_ItemList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for CntrCapacityDefnList with CntrCapacityDefn
     * children, filling deletedCntrCapacityDefnList.
     */
    protected void readCntrCapacityDefnListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement CntrCapacityDefnListElement = element.getChildElement("CntrCapacityDefnList");
        if (CntrCapacityDefnListElement != null){
			boolean resetFlag = CntrCapacityDefnListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getCntrCapacityDefnList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = CntrCapacityDefnListElement.getChildren();
			while(i.hasNext()){
				YFCElement CntrCapacityDefnElement  = (YFCElement)i.next();
				CntrCapacityDefnElement.setAttribute("ItemKey", this.getItem_Key());
				if (CntrCapacityDefnElement.getTagName().equals("CntrCapacityDefn")){
					YFS_Cntr_Capacity_Defn CntrCapacityDefn = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Cntr_Capacity_Defn temp = (YFS_Cntr_Capacity_Defn)j.next();
						if (!temp.isNewRecord() && temp.equals(CntrCapacityDefnElement)){
							CntrCapacityDefn = temp;
							break;
						}
					}
					if (CntrCapacityDefn != null){
						oldList.add(CntrCapacityDefn.readXML(CntrCapacityDefnElement));
						oldKeySet.add(CntrCapacityDefn.getPrimaryKey());
								
					} else{
						CntrCapacityDefn = YFS_Cntr_Capacity_Defn.newInstance(this.getDBContext());
						CntrCapacityDefn.setItem((YFS_Item)this);
						CntrCapacityDefn.readXML(CntrCapacityDefnElement);
						newList.add(CntrCapacityDefn);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Cntr_Capacity_Defn temp = (YFS_Cntr_Capacity_Defn)i1.next();
				temp.validateYFCEntity("Cntr_Capacity_Defn");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedCntrCapacityDefnList = deletedItems; 
				
			retVal.setCntrCapacityDefnList(oldList);
			setCntrCapacityDefnList(newList);
		}
	}

    /**
     * Same merge as readAlternateUOMListXML, for ItemServiceSkillList with ItemServiceSkill
     * children, filling deletedItem_Service_SkillList.
     */
    protected void readItemServiceSkillListXML(YFCElement element, YFS_ItemBase retVal){
		YFCElement Item_Service_SkillListElement = element.getChildElement("ItemServiceSkillList");
        if (Item_Service_SkillListElement != null){
			boolean resetFlag = Item_Service_SkillListElement.getBooleanAttribute("Reset");
			List deletedItems = resetFlag ? new ArrayList() : null;
			List newList = getItem_Service_SkillList(); 
			List oldList = new ArrayList();
			Set oldKeySet = new HashSet();
			Iterator i = Item_Service_SkillListElement.getChildren();
			while(i.hasNext()){
				YFCElement Item_Service_SkillElement  = (YFCElement)i.next();
				Item_Service_SkillElement.setAttribute("ItemKey", this.getItem_Key());
				if (Item_Service_SkillElement.getTagName().equals("ItemServiceSkill")){
					YFS_Item_Service_Skill Item_Service_Skill = null;
					Iterator j = newList.iterator();
					while(j.hasNext()){
						YFS_Item_Service_Skill temp = (YFS_Item_Service_Skill)j.next();
						if (!temp.isNewRecord() && temp.equals(Item_Service_SkillElement)){
							Item_Service_Skill = temp;
							break;
						}
					}
					if (Item_Service_Skill != null){
						oldList.add(Item_Service_Skill.readXML(Item_Service_SkillElement));
						oldKeySet.add(Item_Service_Skill.getPrimaryKey());
								
					} else{
						Item_Service_Skill = YFS_Item_Service_Skill.newInstance(this.getDBContext());
						Item_Service_Skill.setItem( (YFS_Item)this);
						Item_Service_Skill.readXML(Item_Service_SkillElement);
						newList.add(Item_Service_Skill);
					}
				}
			}
			Iterator i1 = newList.iterator();
			while(i1.hasNext()){
				YFS_Item_Service_Skill temp = (YFS_Item_Service_Skill)i1.next();
				temp.validateYFCEntity("Item_Service_Skill");
				if (!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey())){
					if(resetFlag) {
						i1.remove();
						deletedItems.add(temp);
					}
					oldList.add(temp);
				}
				if (!resetFlag && "Delete".equals(temp.getDBAction())){
					i1.remove();
					if (deletedItems == null) {
						deletedItems = new ArrayList();
					}
					deletedItems.add(temp);
				}
			}
			deletedItem_Service_SkillList = deletedItems; 
				
			retVal.setItem_Service_SkillList(oldList);
			setItem_Service_SkillList(newList);
		}
	}

    // Returns the value of the column mapped to the given XML attribute name, or null if unknown.
    public Object getAttrForXMLName(String yfsColName)
    {
      // Despite the parameter name, keys are XML attribute names, not column names. They are
      // matched exactly and case-sensitively, and the first equal key wins. A null argument
      // matches no key and falls through to null. Object-valued getters may themselves return
      // null, so a null result does not tell an unknown name apart from an unset value.
      if ("ItemKey".equals(yfsColName))
        return getItem_Key();
      if ("ItemID".equals(yfsColName))
        return getItem_Id();
      if ("ShortDescription".equals(yfsColName))
        return getShort_Description();
      if ("Description".equals(yfsColName))
        return getDescription();
      if ("ExtendedDescription".equals(yfsColName))
        return getExtended_Description();
      if ("ExtendedDisplayDescription".equals(yfsColName))
        return getExtended_Display_Description();
      if ("ProductLine".equals(yfsColName))
        return getProduct_Line();
      if ("KitCode".equals(yfsColName))
        return getKit_Code();
      if ("LeadTime".equals(yfsColName))
        return getLead_Time();
      if ("ProcessingTime".equals(yfsColName))
        return getProcessing_Time();
      if ("UnitCost".equals(yfsColName))
        return getUnit_Cost();
      if ("CostCurrency".equals(yfsColName))
        return getCost_Currency();
      if ("ManufacturerName".equals(yfsColName))
        return getManufacturer_Name();
      if ("ManufacturerItem".equals(yfsColName))
        return getManufacturer_Item();
      if ("ManufacturerItemDesc".equals(yfsColName))
        return getManufacturer_Item_Desc();
      if ("CountryOfOrigin".equals(yfsColName))
        return getCountry_Of_Origin();
      if ("HarmonizedCode".equals(yfsColName))
        return getHarmonized_Code();
      if ("NMFCCode".equals(yfsColName))
        return getNmfc_Code();
      if ("NMFCClass".equals(yfsColName))
        return getNmfc_Class();
      if ("TaxableFlag".equals(yfsColName))
        return getTaxable_Flag();
      if ("VelocityCode".equals(yfsColName))
        return getVelocity_Code();
      if ("TaxProductCode".equals(yfsColName))
        return getTax_Product_Code();
      if ("DefaultProductClass".equals(yfsColName))
        return getDefault_Product_Class();
      if ("IsReturnable".equals(yfsColName))
        return getIs_Returnable();
      if ("CreditWOReceipt".equals(yfsColName))
        return getCredit_WO_Receipt();
      if ("ReturnWindow".equals(yfsColName))
        return getReturn_Window();
      if ("ECCNNo".equals(yfsColName))
        return getEccn_No();
      // This key keeps underscores, unlike the camel-case keys around it. Callers must pass
      // "Schedule_B_Code" exactly as written, or they get null.
      if ("Schedule_B_Code".equals(yfsColName))
        return getSchedule_B_Code();
      if ("TagControlFlag".equals(yfsColName))
        return getTag_Control_Flag();
      if ("TagReqAtReceipt".equals(yfsColName))
        return getTag_Req_At_Receipt();
      if ("TagReqAtShipment".equals(yfsColName))
        return getTag_Req_At_Shipment();
      if ("TimeSensitive".equals(yfsColName))
        return getTime_Sensitive();
      if ("ATPRule".equals(yfsColName))
        return getAtp_Rule();
      if ("InventoryMonitorRule".equals(yfsColName))
        return getInventory_Monitor_Rule();
      if ("NodeLevelInventoryMonitorRule".equals(yfsColName))
        return getNode_Level_Inv_Monitor_Rule();
      if ("DefaultExpirationDays".equals(yfsColName))
        return getDefault_Expiration_Days();
      if ("OrganizationCode".equals(yfsColName))
        return getOrganization_Code();
      if ("ItemType".equals(yfsColName))
        return getItem_Type();
      // The XML key and the getter name differ here ("UnitOfMeasure" reads getUom). Keep this
      // pairing intact when renaming either side.
      if ("UnitOfMeasure".equals(yfsColName))
        return getUom();
      if ("Status".equals(yfsColName))
        return getStatus();
      if ("MasterCatalogID".equals(yfsColName))
        return getMaster_Catalog_Id();
      // Numeric values are wrapped in a new Double, so this branch and the other Double branches
      // never return null. For example, a unit weight of 2.5 comes back as Double 2.5, and an
      // unset numeric column still yields a boxed number rather than null.
      if ("UnitWeight".equals(yfsColName))
        return new Double(getUnit_Weight());
      if ("UnitWeightUOM".equals(yfsColName))
        return getUnit_Weight_Uom();
      if ("UnitHeight".equals(yfsColName))
        return new Double(getUnit_Height());
      if ("UnitHeightUOM".equals(yfsColName))
        return getUnit_Height_Uom();
      if ("UnitLength".equals(yfsColName))
        return new Double(getUnit_Length());
      if ("UnitLengthUOM".equals(yfsColName))
        return getUnit_Length_Uom();
      if ("UnitWidth".equals(yfsColName))
        return new Double(getUnit_Width());
      if ("UnitWidthUOM".equals(yfsColName))
        return getUnit_Width_Uom();
      if ("NAICSCode".equals(yfsColName))
        return getNaics_Code();
      if ("UNSPSC".equals(yfsColName))
        return getUnspsc();
      if ("HazmatClass".equals(yfsColName))
        return getHazmat_Class();
      if ("CommodityCode".equals(yfsColName))
        return getCommodity_Code();
      if ("MinOrderQuantity".equals(yfsColName))
        return new Double(getMin_Order_Quantity());
      if ("MaxOrderQuantity".equals(yfsColName))
        return new Double(getMax_Order_Quantity());
      if ("PrimaryEnterpriseCode".equals(yfsColName))
        return getPrimary_Enterprise_Code();
      if ("AdvanceNotificationTime".equals(yfsColName))
        return getAdvance_Notification_Time();
      // The key spells out "Maximum", but the getter uses the short "Max" form. The Min
      // counterpart below uses the short form in its key as well.
      if ("MaximumNotificationTime".equals(yfsColName))
        return getMax_Notification_Time();
      if ("MinNotificationTime".equals(yfsColName))
        return getMin_Notification_Time();
      if ("IsStandaloneService".equals(yfsColName))
        return getIs_Standalone_Service();
      if ("IsFifoTracked".equals(yfsColName))
        return getIs_Fifo_Tracked();
      if ("IsSubOnOrderAllowed".equals(yfsColName))
        return getIs_Sub_On_Order_Allowed();
      if ("IsSerialTracked".equals(yfsColName))
        return getIs_Serial_Tracked();
      if ("SerializedFlag".equals(yfsColName))
        return getSerialized_Flag();
      // Boxed as Long rather than Double, so callers comparing or casting the result must expect a
      // Long here.
      if ("NumSecondarySerials".equals(yfsColName))
        return new Long(getNum_Secondary_Serials());
      if ("ReturnShippingLabelLevel".equals(yfsColName))
        return getReturn_Shipping_Label_Level();
      if ("GlobalItemID".equals(yfsColName))
        return getGlobal_Item_Id();
      if ("ItemGroupCode".equals(yfsColName))
        return getItem_Group_Code();
      if ("RequiresProdAssociation".equals(yfsColName))
        return getRequires_Prod_Association();
      if ("IsReturnService".equals(yfsColName))
        return getIs_Return_Service();
      if ("PricingUOMStrategy".equals(yfsColName))
        return getPricing_UOM_Strategy();
      if ("PricingUOM".equals(yfsColName))
        return getPricing_UOM();
      if ("CapacityUOM".equals(yfsColName))
        return getCapacity_UOM();
      if ("ServiceTypeID".equals(yfsColName))
        return getService_Type_Id();
      if ("PricingQuantityStrategy".equals(yfsColName))
        return getPricing_Quantity_Strategy();
      if ("OrderingQuantityStrategy".equals(yfsColName))
        return getOrdering_Quantity_Strategy();
      if ("FixedPricingQtyPerLine".equals(yfsColName))
        return new Double(getFixed_Pricing_Qty_Per_Line());
      if ("PricingQuantityConvFactor".equals(yfsColName))
        return new Double(getPricing_Quantity_Conv_Factor());
      if ("CapacityQuantityStrategy".equals(yfsColName))
        return getCapacity_Quantity_Strategy();
      if ("FixedCapacityQtyPerLine".equals(yfsColName))
        return new Double(getFixed_Capacity_Qty_Per_Line());
      if ("CapacityPerOrderedQty".equals(yfsColName))
        return new Double(getCapacity_Per_Ordered_Qty());
      if ("MinimumCapacityQuantity".equals(yfsColName))
        return new Double(getMinimum_Capacity_Quantity());
      if ("IsShippingAllowed".equals(yfsColName))
        return getIs_Shipping_Allowed();
      if ("IsDeliveryAllowed".equals(yfsColName))
        return getIs_Delivery_Allowed();
      if ("IsPickupAllowed".equals(yfsColName))
        return getIs_Pickup_Allowed();
      if ("StorageType".equals(yfsColName))
        return getStorage_Type();
      if ("PickingType".equals(yfsColName))
        return getPicking_Type();
      if ("OperationalConfigurationComplete".equals(yfsColName))
        return getOperational_Configuration_Complete();
      if ("IsParcelShippingAllowed".equals(yfsColName))
        return getIs_Parcel_Shipping_Allowed();
      if ("InvoiceBasedOnActuals".equals(yfsColName))
        return getInvoice_Based_On_Actuals();
      if ("IsShippingCntr".equals(yfsColName))
        return getIs_Shipping_Cntr();
      if ("ContainerType".equals(yfsColName))
        return getContainer_Type();
      if ("ContainerSize".equals(yfsColName))
        return getContainer_Size();
      if ("CapacityVolume".equals(yfsColName))
        return new Double(getCapacity_Volume());
      if ("CapacityVolumeUom".equals(yfsColName))
        return getCapacity_Volume_Uom();
      if ("VolumeAllowance".equals(yfsColName))
        return new Double(getVolume_Allowance());
      if ("MaxCntrWeight".equals(yfsColName))
        return new Double(getMax_Cntr_Weight());
      if ("MaxCntrWeightUom".equals(yfsColName))
        return getMax_Cntr_Weight_Uom();
      if ("EmptyCntrWeight".equals(yfsColName))
        return new Double(getEmptyCntrWeight());
      if ("RunQuantity".equals(yfsColName))
        return new Double(getRun_Quantity());
      if ("InvolvesSegmentChange".equals(yfsColName))
        return getInvolves_Segment_Change();
      if ("ComputedUnitCost".equals(yfsColName))
        return new Double(getComputed_Unit_Cost());
      if ("PrimarySupplier".equals(yfsColName))
        return getPrimary_Supplier();
      if ("PostingClassification".equals(yfsColName))
        return getPosting_Classification();
      if ("AssumeInfiniteInventory".equals(yfsColName))
        return getAssume_Infinite_Inventory();
      if ("OnhandSafetyFactorQuantity".equals(yfsColName))
        return getOnhand_Safety_Factor_Qty();
      if ("OnhandSafetyFactorPercentage".equals(yfsColName))
        return getOnhand_Safety_Factor_Pct();
      if ("FutureSafetyFactorPercentage".equals(yfsColName))
        return getFuture_Safety_Factor_Pct();
      if ("IsAirShippingAllowed".equals(yfsColName))
        return getIs_Air_Shipping_Allowed();
      if ("IsHazmat".equals(yfsColName))
        return getIs_Hazmat();
      if ("IsFreezerRequired".equals(yfsColName))
        return getIs_Freezer_Required();
      if ("IsForwardingAllowed".equals(yfsColName))
        return getIs_Forwarding_Allowed();
      if ("IsProcurementAllowed".equals(yfsColName))
        return getIs_Procurement_Allowed();
      if ("IsSoldSeparately".equals(yfsColName))
        return getIs_Sold_Separately();
      if ("EffectiveStartDate".equals(yfsColName))
        return getEffective_Start_Date();
      if ("EffectiveEndDate".equals(yfsColName))
        return getEffective_End_Date();
      if ("CanUseAsServiceTool".equals(yfsColName))
        return getCan_Use_As_Service_Tool();
      if ("Department".equals(yfsColName))
        return getDepartment();
      // The generic keys "Class" and "SubClass" map to the item-class getters. Keep this mapping
      // if the getter names change.
      if ("Class".equals(yfsColName))
        return getItem_Class();
      if ("SubClass".equals(yfsColName))
        return getItem_Sub_Class();
      if ("InheritAttributesFromClassification".equals(yfsColName))
        return getInherit_Attrs_From_Classification();
      if ("SizeCode".equals(yfsColName))
        return getSize_Code();
      if ("ColorCode".equals(yfsColName))
        return getColor_Code();
      if ("Model".equals(yfsColName))
        return getModel();
      if ("ModelItemUnitOfMeasure".equals(yfsColName))
        return getModel_Item_UOM();
      if ("UPCCompanyPrefixLength".equals(yfsColName))
        return getUPC_Company_Prefix_Length();
      // The abbreviated getter name backs the long XML key "ShipmentConsolidationWindow". The same
      // applies to the item-based-allocation key on the next branch.
      if ("ShipmentConsolidationWindow".equals(yfsColName))
        return getShp_Consol_Window();
      if ("IsItemBasedAllocationAllowed".equals(yfsColName))
        return getIs_IBA_Allowed();
      if ("UseUnplannedInventory".equals(yfsColName))
        return getUse_Unplanned_Inv();
      if ("BundleFulfillmentMode".equals(yfsColName))
        return getBundle_Fulfillment_Mode();
      if ("IsModelItem".equals(yfsColName))
        return getIs_Model_Item();
      if ("AllowGiftWrap".equals(yfsColName))
        return getAllow_Gift_Wrap();
      if ("IsConfigurable".equals(yfsColName))
        return getIs_Configurable();
      if ("IsPreConfigured".equals(yfsColName))
        return getIs_Pre_Configured();
      if ("ConfiguredModelKey".equals(yfsColName))
        return getConfigured_Model_Key();
      if ("SyncTS".equals(yfsColName))
        return getSyncTS();
      if ("MaxModifyTS".equals(yfsColName))
        return getMax_ModifyTS();
      if ("RemoteModifyTS".equals(yfsColName))
        return getRemote_ModifyTS();
      if ("ImageLocation".equals(yfsColName))
        return getImage_Location();
      if ("ImageID".equals(yfsColName))
        return getImage_ID();
      if ("ImageLabel".equals(yfsColName))
        return getImage_Label();
      if ("IsEligibleForShippingDiscount".equals(yfsColName))
        return getIs_Eligible_For_Shipping_Discount();
      if ("SubCatalogOrganizationCode".equals(yfsColName))
        return getSub_Cat_Org_Code();
      if ("BundlePricingStrategy".equals(yfsColName))
        return getBundle_Pricing_Strategy();
      if ("Keywords".equals(yfsColName))
        return getKeywords();
      if ("ConfigurationKey".equals(yfsColName))
        return getConfiguration_Key();
      if ("ConfigurationModelName".equals(yfsColName))
        return getConfig_Model_Name();
      if ("RequiresDGOverride".equals(yfsColName))
        return getRequires_DG_Override();
      // The lock id is boxed as Long, so this branch never returns null, unlike the audit fields
      // that follow.
      if ("Lockid".equals(yfsColName))
        return new Long(getLockid());
      if ("Createts".equals(yfsColName))
        return getCreatets();
      if ("Modifyts".equals(yfsColName))
        return getModifyts();
      if ("Createuserid".equals(yfsColName))
        return getCreateuserid();
      if ("Modifyuserid".equals(yfsColName))
        return getModifyuserid();
      if ("Createprogid".equals(yfsColName))
        return getCreateprogid();
      if ("Modifyprogid".equals(yfsColName)) {
        return getModifyprogid();
      }
      // Reached for null, unknown or differently cased names. Any new attribute needs its own
      // branch above this line, or reads of it silently return null.
      return null;
    }

	/**
	 * Sets one field from its XML attribute name. Names match exactly and are case-sensitive. A
	 * null or unknown name matches no test, so nothing changes and no error is raised. Each
	 * matched name returns right after its setter, so at most one field is set per call. A plain
	 * cast throws ClassCastException when the value has another runtime type. Null passes through
	 * a plain cast and reaches the setter.
	 */
	public void setAttrForXMLName(String name, Object value) {

	if ("ItemKey".equals(name)) {
				setItem_Key((String) value);
				return;
	}
	if ("ItemID".equals(name)) {
				setItem_Id((String) value);
				return;
	}
	if ("ShortDescription".equals(name)) {
				setShort_Description((String) value);
				return;
	}
	if ("Description".equals(name)) {
				setDescription((String) value);
				return;
	}
	if ("ExtendedDescription".equals(name)) {
				setExtended_Description((String) value);
				return;
	}
	if ("ExtendedDisplayDescription".equals(name)) {
				setExtended_Display_Description((String) value);
				return;
	}
	if ("ProductLine".equals(name)) {
				setProduct_Line((String) value);
				return;
	}
	if ("KitCode".equals(name)) {
				setKit_Code((String) value);
				return;
	}
	if ("LeadTime".equals(name)) {
		// Null is applied and clears the field, unlike ProcessingTime, where null is ignored. A
		// non-null value of another type throws ClassCastException.
		if(value==null){
				setLead_Time(null);
		} else {
			setLead_Time((Long) value);
		}
				return;
	}
	if ("ProcessingTime".equals(name)) {
		// Only a Long is applied here. Null or any other type skips this branch, matches no later
		// name, and the call returns without changing the field. Every name guarded by instanceof
		// below behaves the same way.
		if(value instanceof Long) {
				setProcessing_Time((Long) value);
				return;
		}
	}
	if ("UnitCost".equals(name)) {
		if(value instanceof Double) {
				setUnit_Cost((Double) value);
				return;
		}
	}
	if ("CostCurrency".equals(name)) {
				setCost_Currency((String) value);
				return;
	}
	if ("ManufacturerName".equals(name)) {
				setManufacturer_Name((String) value);
				return;
	}
	if ("ManufacturerItem".equals(name)) {
				setManufacturer_Item((String) value);
				return;
	}
	if ("ManufacturerItemDesc".equals(name)) {
				setManufacturer_Item_Desc((String) value);
				return;
	}
	if ("CountryOfOrigin".equals(name)) {
				setCountry_Of_Origin((String) value);
				return;
	}
	if ("HarmonizedCode".equals(name)) {
				setHarmonized_Code((String) value);
				return;
	}
	if ("NMFCCode".equals(name)) {
				setNmfc_Code((String) value);
				return;
	}
	if ("NMFCClass".equals(name)) {
				setNmfc_Class((String) value);
				return;
	}
	if ("TaxableFlag".equals(name)) {
				setTaxable_Flag((String) value);
				return;
	}
	if ("VelocityCode".equals(name)) {
				setVelocity_Code((String) value);
				return;
	}
	if ("TaxProductCode".equals(name)) {
				setTax_Product_Code((String) value);
				return;
	}
	if ("DefaultProductClass".equals(name)) {
				setDefault_Product_Class((String) value);
				return;
	}
	if ("IsReturnable".equals(name)) {
				setIs_Returnable((String) value);
				return;
	}
	if ("CreditWOReceipt".equals(name)) {
				setCredit_WO_Receipt((String) value);
				return;
	}
	if ("ReturnWindow".equals(name)) {		
	if(value==null){
				setReturn_Window(null);
	} else {
			setReturn_Window((Long) value);
	}
				return;
	}
	if ("ECCNNo".equals(name)) {
				setEccn_No((String) value);
				return;
	}
	// This name keeps its underscores, unlike the other names. An attribute spelled ScheduleBCode
	// matches nothing and is dropped.
	if ("Schedule_B_Code".equals(name)) {
				setSchedule_B_Code((String) value);
				return;
	}
	if ("TagControlFlag".equals(name)) {
				setTag_Control_Flag((String) value);
				return;
	}
	if ("TagReqAtReceipt".equals(name)) {
				setTag_Req_At_Receipt((String) value);
				return;
	}
	if ("TagReqAtShipment".equals(name)) {
				setTag_Req_At_Shipment((String) value);
				return;
	}
	
	if ("TimeSensitive".equals(name)) {
				setTime_Sensitive((String) value);
				return;
	}
	if ("ATPRule".equals(name)) {
				setAtp_Rule((String) value);
				return;
	}
	if ("InventoryMonitorRule".equals(name)) {
				setInventory_Monitor_Rule((String) value);
				return;
	}
	if ("NodeLevelInventoryMonitorRule".equals(name)) {
				// The long XML name maps to the shortened setter setNode_Level_Inv_Monitor_Rule.
				setNode_Level_Inv_Monitor_Rule((String) value);
				return;
	}
	if ("DefaultExpirationDays".equals(name)) {
		if(value instanceof Long) {
				setDefault_Expiration_Days((Long) value);
				return;
		}
	}
	if ("OrganizationCode".equals(name)) {
				setOrganization_Code((String) value);
				return;
	}
	if ("ItemType".equals(name)) {
				setItem_Type((String) value);
				return;
	}
	// The XML name UnitOfMeasure maps to setUom, so lookups must use the XML name rather than the
	// field name.
	if ("UnitOfMeasure".equals(name)) {
				setUom((String) value);
				return;
	}
	if ("Status".equals(name)) {
				setStatus((String) value);
				return;
	}
	if ("MasterCatalogID".equals(name)) {
				setMaster_Catalog_Id((String) value);
				return;
	}
	if ("UnitWeight".equals(name)) {
		if(value instanceof Double) {
				setUnit_Weight((Double) value);
				return;
		}
	}
	if ("UnitWeightUOM".equals(name)) {
				setUnit_Weight_Uom((String) value);
				return;
	}
	if ("UnitHeight".equals(name)) {
		if(value instanceof Double) {
				setUnit_Height((Double) value);
				return;
		}
	}
	if ("UnitHeightUOM".equals(name)) {
				setUnit_Height_Uom((String) value);
				return;
	}
	if ("UnitLength".equals(name)) {
		if(value instanceof Double) {
				setUnit_Length((Double) value);
				return;
		}
	}
	if ("UnitLengthUOM".equals(name)) {
				setUnit_Length_Uom((String) value);
				return;
	}
	if ("UnitWidth".equals(name)) {
		if(value instanceof Double) {
				setUnit_Width((Double) value);
				return;
		}
	}
	if ("UnitWidthUOM".equals(name)) {
				setUnit_Width_Uom((String) value);
				return;
	}
	if ("NAICSCode".equals(name)) {
				setNaics_Code((String) value);
				return;
	}
	if ("UNSPSC".equals(name)) {
				setUnspsc((String) value);
				return;
	}
	if ("HazmatClass".equals(name)) {
				setHazmat_Class((String) value);
				return;
	}
	if ("CommodityCode".equals(name)) {
				setCommodity_Code((String) value);
				return;
	}
	// Minimum and maximum order quantities are set independently. Nothing here checks that the
	// minimum does not exceed the maximum.
	if ("MinOrderQuantity".equals(name)) {
		if(value instanceof Double) {
				setMin_Order_Quantity((Double) value);
				return;
		}
	}
	if ("MaxOrderQuantity".equals(name)) {
		if(value instanceof Double) {
				setMax_Order_Quantity((Double) value);
				return;
		}
	}
	if ("PrimaryEnterpriseCode".equals(name)) {
				setPrimary_Enterprise_Code((String) value);
				return;
	}
	if ("AdvanceNotificationTime".equals(name)) {
		if(value==null){
				setAdvance_Notification_Time(null);
		} else {
				setAdvance_Notification_Time((Long) value);
		}
				return;
	}
	
	// The cast is to Double, unlike the Long used for the advance and minimum notification times.
	// A null value still reaches the setter and clears the field.
	if ("MaximumNotificationTime".equals(name)) {
		if(value==null){
			setMax_Notification_Time(null);
		} 
		setMax_Notification_Time((Double) value);
		return;
	}
	
	if ("MinNotificationTime".equals(name)) {
		if(value==null){
				setMin_Notification_Time(null);
		} else {
			setMin_Notification_Time((Long) value);
		}
		return;
	}
	if ("IsStandaloneService".equals(name)) {
				setIs_Standalone_Service((String) value);
				return;
	}
	if ("IsFifoTracked".equals(name)) {
				setIs_Fifo_Tracked((String) value);
				return;
	}
	if ("IsSubOnOrderAllowed".equals(name)) {
				setIs_Sub_On_Order_Allowed((String) value);
				return;
	}
	if ("IsSerialTracked".equals(name)) {
				setIs_Serial_Tracked((String) value);
				return;
	}
	if ("SerializedFlag".equals(name)) {
				setSerialized_Flag((String) value);
				return;
	}
	if ("NumSecondarySerials".equals(name)) {
		if(value instanceof Long) {
				setNum_Secondary_Serials((Long) value);
				return;
		}
	}
	if ("ReturnShippingLabelLevel".equals(name)) {
				setReturn_Shipping_Label_Level((String) value);
				return;
	}
	if ("GlobalItemID".equals(name)) {
				setGlobal_Item_Id((String) value);
				return;
	}
	if ("ItemGroupCode".equals(name)) {
				setItem_Group_Code((String) value);
				return;
	}
	if ("RequiresProdAssociation".equals(name)) {
				setRequires_Prod_Association((String) value);
				return;
	}
	if ("IsReturnService".equals(name)) {
				setIs_Return_Service((String) value);
				return;
	}
	if ("PricingUOMStrategy".equals(name)) {
				setPricing_UOM_Strategy((String) value);
				return;
	}
	if ("PricingUOM".equals(name)) {
				setPricing_UOM((String) value);
				return;
	}
	if ("CapacityUOM".equals(name)) {
				setCapacity_UOM((String) value);
				return;
	}
	if ("ServiceTypeID".equals(name)) {
				setService_Type_Id((String) value);
				return;
	}
	if ("PricingQuantityStrategy".equals(name)) {
				setPricing_Quantity_Strategy((String) value);
				return;
	}
	if ("OrderingQuantityStrategy".equals(name)) {
				setOrdering_Quantity_Strategy((String) value);
				return;
	}
	if ("FixedPricingQtyPerLine".equals(name)) {
		if(value instanceof Double) {
				setFixed_Pricing_Qty_Per_Line((Double) value);
				return;
		}
	}
	if ("PricingQuantityConvFactor".equals(name)) {
		if(value instanceof Double) {
				setPricing_Quantity_Conv_Factor((Double) value);
				return;
		}
	}
	if ("CapacityQuantityStrategy".equals(name)) {
				setCapacity_Quantity_Strategy((String) value);
				return;
	}
	if ("FixedCapacityQtyPerLine".equals(name)) {
		if(value instanceof Double) {
				setFixed_Capacity_Qty_Per_Line((Double) value);
				return;
		}
	}
	if ("CapacityPerOrderedQty".equals(name)) {
		if(value instanceof Double) {
				setCapacity_Per_Ordered_Qty((Double) value);
				return;
		}
	}
	if ("MinimumCapacityQuantity".equals(name)) {
		if(value instanceof Double) {
				setMinimum_Capacity_Quantity((Double) value);
				return;
		}
	}
	if ("IsShippingAllowed".equals(name)) {
				setIs_Shipping_Allowed((String) value);
				return;
	}
	if ("IsDeliveryAllowed".equals(name)) {
				setIs_Delivery_Allowed((String) value);
				return;
	}
	if ("IsPickupAllowed".equals(name)) {
				setIs_Pickup_Allowed((String) value);
				return;
	}
	if ("StorageType".equals(name)) {
				setStorage_Type((String) value);
				return;
	}
	if ("PickingType".equals(name)) {
				setPicking_Type((String) value);
				return;
	}
	if ("OperationalConfigurationComplete".equals(name)) {
				setOperational_Configuration_Complete((String) value);
				return;
	}
	if ("IsParcelShippingAllowed".equals(name)) {
				setIs_Parcel_Shipping_Allowed((String) value);
				return;
	}
	if ("InvoiceBasedOnActuals".equals(name)) {
				setInvoice_Based_On_Actuals((String) value);
				return;
	}
	if ("IsShippingCntr".equals(name)) {
				setIs_Shipping_Cntr((String) value);
				return;
	}
	if ("ContainerType".equals(name)) {
				setContainer_Type((String) value);
				return;
	}
	if ("ContainerSize".equals(name)) {
				setContainer_Size((String) value);
				return;
	}
	if ("CapacityVolume".equals(name)) {
		if(value instanceof Double) {
				setCapacity_Volume((Double) value);
				return;
		}
	}
	if ("CapacityVolumeUom".equals(name)) {
				setCapacity_Volume_Uom((String) value);
				return;
	}
	if ("VolumeAllowance".equals(name)) {
		if(value instanceof Double) {
				setVolume_Allowance((Double) value);
				return;
		}
	}
	if ("MaxCntrWeight".equals(name)) {
		if(value instanceof Double) {
				setMax_Cntr_Weight((Double) value);
				return;
		}
	}
	if ("MaxCntrWeightUom".equals(name)) {
				setMax_Cntr_Weight_Uom((String) value);
				return;
	}
	if ("EmptyCntrWeight".equals(name)) {
		if(value instanceof Double) {
				setEmptyCntrWeight((Double) value);
				return;
		}
	}
	if ("RunQuantity".equals(name)) {
		if(value instanceof Double) {
				setRun_Quantity((Double) value);
				return;
		}
	}
	if ("InvolvesSegmentChange".equals(name)) {
				setInvolves_Segment_Change((String) value);
				return;
	}
	if ("ComputedUnitCost".equals(name)) {
		if(value instanceof Double) {
				setComputed_Unit_Cost((Double) value);
				return;
		}
	}
	if ("PrimarySupplier".equals(name)) {
				setPrimary_Supplier((String) value);
				return;
	}
	if ("PostingClassification".equals(name)) {
				setPosting_Classification((String) value);
				return;
	}
	if ("AssumeInfiniteInventory".equals(name)) {
				setAssume_Infinite_Inventory((String) value);
				return;
	}
	// Null clears the field, and a value that is not a Double throws ClassCastException. This
	// differs from the instanceof-guarded quantities above, which silently ignore such values.
	if ("OnhandSafetyFactorQuantity".equals(name)) {
		if(value == null){
				setOnhand_Safety_Factor_Qty(null);
		}
			setOnhand_Safety_Factor_Qty((Double) value);
			return;
	}
	if ("OnhandSafetyFactorPercentage".equals(name)) {
		if(value == null){
				setOnhand_Safety_Factor_Pct(null);
		}
			setOnhand_Safety_Factor_Pct((Double) value);
			return;
	}
	if ("FutureSafetyFactorPercentage".equals(name)) {
		if(value == null){
				setFuture_Safety_Factor_Pct(null);
		}
			setFuture_Safety_Factor_Pct((Double) value);
			return;
	}
	if ("IsAirShippingAllowed".equals(name)) {
				setIs_Air_Shipping_Allowed((String) value);
				return;
	}
	if ("IsHazmat".equals(name)) {
				setIs_Hazmat((String) value);
				return;
	}
	if ("IsFreezerRequired".equals(name)) {
				setIs_Freezer_Required((String) value);
				return;
	}
	if ("IsForwardingAllowed".equals(name)) {
				setIs_Forwarding_Allowed((String) value);
				return;
	}
	if ("IsProcurementAllowed".equals(name)) {
				setIs_Procurement_Allowed((String) value);
				return;
	}
	if ("IsSoldSeparately".equals(name)) {
				setIs_Sold_Separately((String) value);
				return;
	}
	// The value must be a YDate or null. A value of any other date type throws ClassCastException.
	if ("EffectiveStartDate".equals(name)) {
				setEffective_Start_Date((YDate) value);
				return;
	}
	if ("EffectiveEndDate".equals(name)) {
				setEffective_End_Date((YDate) value);
				return;
	}
	if ("CanUseAsServiceTool".equals(name)) {
				setCan_Use_As_Service_Tool((String) value);
				return;
	}
	if ("Department".equals(name)) {
				setDepartment((String) value);
				return;
	}
	// The XML name Class sets the item class field.
	if ("Class".equals(name)) {
				setItem_Class((String) value);
				return;
	}
	if ("SubClass".equals(name)) {
				setItem_Sub_Class((String) value);
				return;
	}
	if ("InheritAttributesFromClassification".equals(name)) {
				setInherit_Attrs_From_Classification((String) value);
				return;
	}
	if ("SizeCode".equals(name)) {
				setSize_Code((String) value);
				return;
	}
	if ("ColorCode".equals(name)) {
				setColor_Code((String) value);
				return;
	}
	if ("Model".equals(name)) {
				setModel((String) value);
				return;
	}
	if ("ModelItemUnitOfMeasure".equals(name)) {
				setModel_Item_UOM((String) value);
				return;
	}
	if ("UPCCompanyPrefixLength".equals(name)) {
		if(value==null){
			setUPC_Company_Prefix_Length(null);
		} else {
			setUPC_Company_Prefix_Length((Long) value);
		}
		return;
	}
	if ("ShipmentConsolidationWindow".equals(name)) {
		if(value==null){
			setShp_Consol_Window(null);
		} else {
			setShp_Consol_Window((Long) value);
		}
		return;
	}
	if ("IsItemBasedAllocationAllowed".equals(name)) {
		setIs_IBA_Allowed((String) value);
		return;
    }
    if ("UseUnplannedInventory".equals(name)) {
		setUse_Unplanned_Inv((String) value);
		return;
    }
	if ("BundleFulfillmentMode".equals(name)) {
		setBundle_Fulfillment_Mode((String) value);
		return;
	}
	if ("IsModelItem".equals(name)) {
		setIs_Model_Item((String) value);
		return;
	}
	if ("AllowGiftWrap".equals(name)) {
		setAllow_Gift_Wrap((String) value);
		return;
	}
	if ("IsConfigurable".equals(name)) {
		setIs_Configurable((String) value);
		return;
	}
	if ("IsPreConfigured".equals(name)) {
		setIs_Pre_Configured((String) value);
		return;
	}
	if ("ConfiguredModelKey".equals(name)) {
		setConfigured_Model_Key((String) value);
		return;
	}
	// These timestamps and the Createts and Modifyts audit fields require a YTimestamp or null.
	if ("SyncTS".equals(name)) {
		setSyncTS((YTimestamp) value);
		return;
	}
	if ("MaxModifyTS".equals(name)) {
		setMax_ModifyTS((YTimestamp) value);
		return;
	}
	if ("RemoteModifyTS".equals(name)) {
		setRemote_ModifyTS((YTimestamp) value);
		return;
	}
	
	if ("ImageLocation".equals(name)) 
	{
		setImage_Location((String) value);
		return;
	}
	if ("ImageID".equals(name)) 
	{
		setImage_ID((String) value);
		return;
	}
	if ("ImageLabel".equals(name)) 
	{
		setImage_Label((String) value);
		return;
	}
	
	if ("IsEligibleForShippingDiscount".equals(name)) 
	{
		setIs_Eligible_For_Shipping_Discount((String) value);
		return;
	}
	if("SubCatalogOrganizationCode".equals(name)) 
	{
		setSub_Cat_Org_Code((String) value);
		return;
	}
	if("BundlePricingStrategy".equals(name)) 
	{
		setBundle_Pricing_Strategy((String) value);
		return;
	}
	
	if( "Keywords".equals(name) )
	{
		setKeywords((String) value);
		return;
	}
	
	if("ConfigurationKey".equals(name)) 
	{
		setConfiguration_Key((String) value);
		return;
	}
	
	if("ConfigurationModelName".equals(name)) 
	{
		setConfig_Model_Name((String) value);
		return;
	}
	
	if("RequiresDGOverride".equals(name)) 
	{
		setRequires_DG_Override((String) value);
		return;
	}
	
	// A lock id that is not a Long, including null, is ignored, so the stored value stays as it
	// was.
	if ("Lockid".equals(name)) {
		if(value instanceof Long) {
				setLockid((Long) value);
		return;
		}
	}

	if ("Createts".equals(name)) {
		setCreatets((YTimestamp) value);
		return;
	}

	if ("Modifyts".equals(name)) {
		setModifyts((YTimestamp) value);
		return;
	}

	if ("Createuserid".equals(name)) {
		setCreateuserid((String) value);
		return;
	}

	if ("Modifyuserid".equals(name)) {
		setModifyuserid((String) value);
		return;
	}

	if ("Createprogid".equals(name)) {
		setCreateprogid((String) value);
		return;
	}

	if ("Modifyprogid".equals(name)) {
		setModifyprogid((String) value);
		return;
	}
 
	}

    /**
    * Returns the type of the given attribute.
    *
    * @param strAttrName Name of the attribute.
    * @return Type of the attribute. Returns null if the attribute is not found.
    */
    public static Class getAttributeType(String strAttrName) {
        // Names are matched exactly and case-sensitively, with no trimming. A null name matches no
        // branch, because "x".equals(null) is false, and ends in the null return at the bottom.
        // Each name appears once, so the order of the checks does not change the result.
        if ("ItemKey".equals(strAttrName))
            return String.class;

        if ("ItemID".equals(strAttrName))
            return String.class;

        if ("ShortDescription".equals(strAttrName))
            return String.class;

        if ("Description".equals(strAttrName))
            return String.class;

        if ("ExtendedDescription".equals(strAttrName))
            return String.class;

        if ("ExtendedDisplayDescription".equals(strAttrName))
            return String.class;

        if ("ProductLine".equals(strAttrName))
            return String.class;

        if ("KitCode".equals(strAttrName))
            return String.class;

        if ("LeadTime".equals(strAttrName))
            return Long.class;

        if ("ProcessingTime".equals(strAttrName))
            return Long.class;

        if ("UnitCost".equals(strAttrName))
            return Double.class;

        if ("CostCurrency".equals(strAttrName))
            return String.class;

        if ("ManufacturerName".equals(strAttrName))
            return String.class;

        if ("ManufacturerItem".equals(strAttrName))
            return String.class;

        if ("ManufacturerItemDesc".equals(strAttrName))
            return String.class;

        if ("CountryOfOrigin".equals(strAttrName))
            return String.class;

        if ("HarmonizedCode".equals(strAttrName))
            return String.class;

        if ("NMFCCode".equals(strAttrName))
            return String.class;

        if ("NMFCClass".equals(strAttrName))
            return String.class;

        // Yes/no style fields like this flag are typed as String, not Boolean. The same holds for
        // every Is... and Allow... attribute below.
        if ("TaxableFlag".equals(strAttrName))
            return String.class;

        if ("VelocityCode".equals(strAttrName))
            return String.class;

        if ("TaxProductCode".equals(strAttrName))
            return String.class;

        if ("DefaultProductClass".equals(strAttrName))
            return String.class;

        if ("IsReturnable".equals(strAttrName))
            return String.class;

        if ("CreditWOReceipt".equals(strAttrName))
            return String.class;

        if ("ReturnWindow".equals(strAttrName))
            return Long.class;

        if ("ECCNNo".equals(strAttrName))
            return String.class;

        if ("Schedule_B_Code".equals(strAttrName))
            return String.class;

        if ("TagControlFlag".equals(strAttrName))
            return String.class;

        if ("TagReqAtReceipt".equals(strAttrName))
            return String.class;

        if ("TagReqAtShipment".equals(strAttrName))
            return String.class;

        if ("TimeSensitive".equals(strAttrName))
            return String.class;

        if ("ATPRule".equals(strAttrName))
            return String.class;

        if ("InventoryMonitorRule".equals(strAttrName))
            return String.class;

        if ("NodeLevelInventoryMonitorRule".equals(strAttrName))
            return String.class;

        if ("DefaultExpirationDays".equals(strAttrName))
            return Long.class;

        if ("OrganizationCode".equals(strAttrName))
            return String.class;

        if ("ItemType".equals(strAttrName))
            return String.class;

        if ("UnitOfMeasure".equals(strAttrName))
            return String.class;

        if ("Status".equals(strAttrName))
            return String.class;

        if ("MasterCatalogID".equals(strAttrName))
            return String.class;

        if ("UnitWeight".equals(strAttrName))
            return Double.class;

        if ("UnitWeightUOM".equals(strAttrName))
            return String.class;

        if ("UnitHeight".equals(strAttrName))
            return Double.class;

        if ("UnitHeightUOM".equals(strAttrName))
            return String.class;

        if ("UnitLength".equals(strAttrName))
            return Double.class;

        if ("UnitLengthUOM".equals(strAttrName))
            return String.class;

        if ("UnitWidth".equals(strAttrName))
            return Double.class;

        if ("UnitWidthUOM".equals(strAttrName))
            return String.class;

        if ("NAICSCode".equals(strAttrName))
            return String.class;

        if ("UNSPSC".equals(strAttrName))
            return String.class;

        if ("HazmatClass".equals(strAttrName))
            return String.class;

        if ("CommodityCode".equals(strAttrName))
            return String.class;

        if ("MinOrderQuantity".equals(strAttrName))
            return Double.class;

        if ("MaxOrderQuantity".equals(strAttrName))
            return Double.class;

        if ("PrimaryEnterpriseCode".equals(strAttrName))
            return String.class;

        if ("AdvanceNotificationTime".equals(strAttrName))
            return Long.class;

        // This one is Double, while the neighbouring AdvanceNotificationTime and
        // MinNotificationTime are Long. Values read through this lookup therefore differ in
        // numeric type within the same group.
        if ("MaximumNotificationTime".equals(strAttrName))
            return Double.class;

        if ("MinNotificationTime".equals(strAttrName))
            return Long.class;

        if ("IsStandaloneService".equals(strAttrName))
            return String.class;

        if ("IsFifoTracked".equals(strAttrName))
            return String.class;

        if ("IsSubOnOrderAllowed".equals(strAttrName))
            return String.class;

        if ("IsSerialTracked".equals(strAttrName))
            return String.class;

        if ("SerializedFlag".equals(strAttrName))
            return String.class;

        if ("NumSecondarySerials".equals(strAttrName))
            return Long.class;

        if ("ReturnShippingLabelLevel".equals(strAttrName))
            return String.class;

        if ("GlobalItemID".equals(strAttrName))
            return String.class;

        if ("ItemGroupCode".equals(strAttrName))
            return String.class;

        if ("RequiresProdAssociation".equals(strAttrName))
            return String.class;

        if ("IsReturnService".equals(strAttrName))
            return String.class;

        if ("PricingUOMStrategy".equals(strAttrName))
            return String.class;

        if ("PricingUOM".equals(strAttrName))
            return String.class;

        if ("CapacityUOM".equals(strAttrName))
            return String.class;

        if ("ServiceTypeID".equals(strAttrName))
            return String.class;

        if ("PricingQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("OrderingQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("FixedPricingQtyPerLine".equals(strAttrName))
            return Double.class;

        if ("PricingQuantityConvFactor".equals(strAttrName))
            return Double.class;

        if ("CapacityQuantityStrategy".equals(strAttrName))
            return String.class;

        if ("FixedCapacityQtyPerLine".equals(strAttrName))
            return Double.class;

        if ("CapacityPerOrderedQty".equals(strAttrName))
            return Double.class;

        if ("MinimumCapacityQuantity".equals(strAttrName))
            return Double.class;

        if ("IsShippingAllowed".equals(strAttrName))
            return String.class;

        if ("IsDeliveryAllowed".equals(strAttrName))
            return String.class;

        if ("IsPickupAllowed".equals(strAttrName))
            return String.class;

        if ("StorageType".equals(strAttrName))
            return String.class;

        if ("PickingType".equals(strAttrName))
            return String.class;

        if ("OperationalConfigurationComplete".equals(strAttrName))
            return String.class;

        if ("IsParcelShippingAllowed".equals(strAttrName))
            return String.class;

        if ("InvoiceBasedOnActuals".equals(strAttrName))
            return String.class;

        if ("IsShippingCntr".equals(strAttrName))
            return String.class;

        if ("ContainerType".equals(strAttrName))
            return String.class;

        if ("ContainerSize".equals(strAttrName))
            return String.class;

        if ("CapacityVolume".equals(strAttrName))
            return Double.class;

        if ("CapacityVolumeUom".equals(strAttrName))
            return String.class;

        if ("VolumeAllowance".equals(strAttrName))
            return Double.class;

        if ("MaxCntrWeight".equals(strAttrName))
            return Double.class;

        if ("MaxCntrWeightUom".equals(strAttrName))
            return String.class;

        if ("EmptyCntrWeight".equals(strAttrName))
            return Double.class;

        if ("RunQuantity".equals(strAttrName))
            return Double.class;

        if ("InvolvesSegmentChange".equals(strAttrName))
            return String.class;

        if ("ComputedUnitCost".equals(strAttrName))
            return Double.class;

        if ("PrimarySupplier".equals(strAttrName))
            return String.class;

        if ("PostingClassification".equals(strAttrName))
            return String.class;

        if ("AssumeInfiniteInventory".equals(strAttrName))
            return String.class;

        if ("OnhandSafetyFactorQuantity".equals(strAttrName))
            return Double.class;

        if ("OnhandSafetyFactorPercentage".equals(strAttrName))
            return Double.class;

        if ("FutureSafetyFactorPercentage".equals(strAttrName))
            return Double.class;

        if ("IsAirShippingAllowed".equals(strAttrName))
            return String.class;

        if ("IsHazmat".equals(strAttrName))
            return String.class;

        if ("IsFreezerRequired".equals(strAttrName))
            return String.class;

        if ("IsForwardingAllowed".equals(strAttrName))
            return String.class;

        if ("IsProcurementAllowed".equals(strAttrName))
            return String.class;

        if ("IsSoldSeparately".equals(strAttrName))
            return String.class;

        // The effective dates are typed YDate. SyncTS, the modify timestamps and Createts use
        // YTimestamp instead.
        if ("EffectiveStartDate".equals(strAttrName))
            return YDate.class;

        if ("EffectiveEndDate".equals(strAttrName))
            return YDate.class;

        if ("CanUseAsServiceTool".equals(strAttrName))
            return String.class;

        if ("Department".equals(strAttrName))
            return String.class;

        // "Class" here is an attribute name, not java.lang.Class. It maps to String like its
        // neighbours Department and SubClass.
        if ("Class".equals(strAttrName))
            return String.class;

        if ("SubClass".equals(strAttrName))
            return String.class;

        if ("InheritAttributesFromClassification".equals(strAttrName))
            return String.class;

        if ("SizeCode".equals(strAttrName))
            return String.class;

        if ("ColorCode".equals(strAttrName))
            return String.class;

        if ("Model".equals(strAttrName))
            return String.class;

        if ("ModelItemUnitOfMeasure".equals(strAttrName))
            return String.class;

        if ("UPCCompanyPrefixLength".equals(strAttrName))
            return Long.class;

        if ("ShipmentConsolidationWindow".equals(strAttrName))
            return Long.class;

        if ("IsItemBasedAllocationAllowed".equals(strAttrName))
            return String.class;

        if ("UseUnplannedInventory".equals(strAttrName))
            return String.class;

        if ("BundleFulfillmentMode".equals(strAttrName))
            return String.class;

        if ("IsModelItem".equals(strAttrName))
            return String.class;

        if ("AllowGiftWrap".equals(strAttrName))
            return String.class;

        if ("IsConfigurable".equals(strAttrName))
            return String.class;

        if ("IsPreConfigured".equals(strAttrName))
            return String.class;

        if ("ConfiguredModelKey".equals(strAttrName))
            return String.class;

        if ("SyncTS".equals(strAttrName))
            return YTimestamp.class;

        if ("MaxModifyTS".equals(strAttrName))
            return YTimestamp.class;

        if ("RemoteModifyTS".equals(strAttrName))
            return YTimestamp.class;

        if ("ImageLocation".equals(strAttrName))
            return String.class;

        if ("ImageID".equals(strAttrName))
            return String.class;

        if ("ImageLabel".equals(strAttrName))
            return String.class;

        if ("IsEligibleForShippingDiscount".equals(strAttrName))
            return String.class;

        if ("SubCatalogOrganizationCode".equals(strAttrName))
            return String.class;

        if ("BundlePricingStrategy".equals(strAttrName))
            return String.class;

        if ("Keywords".equals(strAttrName))
            return String.class;

        if ("ConfigurationKey".equals(strAttrName))
            return String.class;

        if ("ConfigurationModelName".equals(strAttrName))
            return String.class;

        if ("RequiresDGOverride".equals(strAttrName))
            return String.class;

        // Lockid is the only Long among the audit attributes at the end. Createts and Modifyts are
        // YTimestamp, and the user and program ids are String.
        if ("Lockid".equals(strAttrName))
            return Long.class;

        if ("Createts".equals(strAttrName))
            return YTimestamp.class;

        if ("Modifyts".equals(strAttrName))
            return YTimestamp.class;

        if ("Createuserid".equals(strAttrName))
            return String.class;

        if ("Modifyuserid".equals(strAttrName))
            return String.class;

        if ("Createprogid".equals(strAttrName))
            return String.class;

        if ("Modifyprogid".equals(strAttrName))
            return String.class;

        // Any name without a branch above gets null, including one with a different letter case.
        // An attribute added to the record also needs a branch here, or its type lookup returns
        // null.
        return null;
    }

    /**
     * Returns the given object unchanged and filters nothing at this level. A null argument comes
     * back as null.
     */
    public YFS_Item applyRecordFilter(YFCDBContext dbContext, YFS_Item anObject) {
        return anObject;
    }

    /**
     * Creates a table object with in memory content exactly the same as that of the current object.
     * All the in memory data would be copied into the new table object.
     */
    public Object clone() {
        // The result is declared as Object, so callers must cast it. When super.clone() throws,
        // this returns null and cloneFields is skipped, so callers should check for null before
        // use.
        YFS_ItemBase ret;
        try {
            ret = (YFS_ItemBase) super.clone();
        } catch(CloneNotSupportedException e) {
            ret = null;
        }
        // cloneFields runs only on a copy that super.clone() actually produced.
        if (ret != null)
            cloneFields(ret);
        return ret;
    }

    /**
     * Always builds a plain YFS_ItemBase, even when called on a subclass, so the copy keeps only
     * what cloneFields carries over and none of a subclass's own state. It is final so no subclass
     * can change that result. The copy keeps the new-record flag and points to the same DB context
     * object rather than a copy of it.
     */
    public final YFS_ItemBase getBaseCopy() {
        YFS_ItemBase ret = new YFS_ItemBase();
        ret.setNewRecord(isNewRecord());
        ret.setDBContext(getDBContext());
        cloneFields(ret);
        return ret;
    }

	/**
	 * Fills obj with this entity's state, field by field. The bit sets and every YDate and
	 * YTimestamp are cloned, so changing those on either object does not affect the other. Strings
	 * and boxed numbers are immutable, so sharing the reference is enough. A field added to the
	 * class but not copied here is silently lost on clone.
	 */
	private final void cloneFields(YFS_ItemBase obj) {
		// The flag sets are mutable, so copying the reference would let the two entities share and
		// overwrite each other's flag state.
		obj.flags = (BitSet) this.flags.clone();
		obj.loadedFlags = (BitSet) this.loadedFlags.clone();
		obj.item_Key = this.item_Key;
		obj.item_Id = this.item_Id;
		obj.short_Description = this.short_Description;
		obj.description = this.description;
		obj.extended_Description = this.extended_Description;
		obj.extended_Display_Description = this.extended_Display_Description;
		obj.product_Line = this.product_Line;
		obj.kit_Code = this.kit_Code;
		obj.lead_Time = this.lead_Time;
		obj.processing_Time = this.processing_Time;
		obj.unit_Cost = this.unit_Cost;
		obj.cost_Currency = this.cost_Currency;
		obj.manufacturer_Name = this.manufacturer_Name;
		obj.manufacturer_Item = this.manufacturer_Item;
		obj.manufacturer_Item_Desc = this.manufacturer_Item_Desc;
		obj.country_Of_Origin = this.country_Of_Origin;
		obj.harmonized_Code = this.harmonized_Code;
		obj.nmfc_Code = this.nmfc_Code;
		obj.nmfc_Class = this.nmfc_Class;
		obj.taxable_Flag = this.taxable_Flag;
		obj.velocity_Code = this.velocity_Code;
		obj.tax_Product_Code = this.tax_Product_Code;
		obj.default_Product_Class = this.default_Product_Class;
		obj.is_Returnable = this.is_Returnable;
		obj.credit_WO_Receipt = this.credit_WO_Receipt;
		obj.return_Window = this.return_Window;
		obj.eccn_No = this.eccn_No;
		obj.schedule_B_Code = this.schedule_B_Code;
		obj.tag_Control_Flag = this.tag_Control_Flag;
		obj.tag_Req_At_Receipt = this.tag_Req_At_Receipt;
		obj.tag_Req_At_Shipment = this.tag_Req_At_Shipment;
		obj.time_Sensitive = this.time_Sensitive;
		obj.atp_Rule = this.atp_Rule;
		obj.inventory_Monitor_Rule = this.inventory_Monitor_Rule;
		obj.node_Level_Inv_Monitor_Rule = this.node_Level_Inv_Monitor_Rule;
		obj.default_Expiration_Days = this.default_Expiration_Days;
		obj.organization_Code = this.organization_Code;
		obj.item_Type = this.item_Type;
		obj.uom = this.uom;
		obj.status = this.status;
		obj.master_Catalog_Id = this.master_Catalog_Id;
		obj.unit_Weight = this.unit_Weight;
		obj.unit_Weight_Uom = this.unit_Weight_Uom;
		obj.unit_Height = this.unit_Height;
		obj.unit_Height_Uom = this.unit_Height_Uom;
		obj.unit_Length = this.unit_Length;
		obj.unit_Length_Uom = this.unit_Length_Uom;
		obj.unit_Width = this.unit_Width;
		obj.unit_Width_Uom = this.unit_Width_Uom;
		obj.naics_Code = this.naics_Code;
		obj.unspsc = this.unspsc;
		obj.hazmat_Class = this.hazmat_Class;
		obj.commodity_Code = this.commodity_Code;
		obj.min_Order_Quantity = this.min_Order_Quantity;
		obj.max_Order_Quantity = this.max_Order_Quantity;
		obj.primary_Enterprise_Code = this.primary_Enterprise_Code;
		obj.advance_Notification_Time = this.advance_Notification_Time;
		obj.max_Notification_Time = this.max_Notification_Time;
		obj.min_Notification_Time = this.min_Notification_Time;
		obj.is_Standalone_Service = this.is_Standalone_Service;
		obj.is_Fifo_Tracked = this.is_Fifo_Tracked;
		obj.is_Sub_On_Order_Allowed = this.is_Sub_On_Order_Allowed;
		obj.is_Serial_Tracked = this.is_Serial_Tracked;
		obj.serialized_Flag = this.serialized_Flag;
		obj.num_Secondary_Serials = this.num_Secondary_Serials;
		obj.return_Shipping_Label_Level = this.return_Shipping_Label_Level;
		obj.global_Item_Id = this.global_Item_Id;
		obj.item_Group_Code = this.item_Group_Code;
		obj.requires_Prod_Association = this.requires_Prod_Association;
		obj.is_Return_Service = this.is_Return_Service;
		obj.pricing_UOM_Strategy = this.pricing_UOM_Strategy;
		obj.pricing_UOM = this.pricing_UOM;
		obj.capacity_UOM = this.capacity_UOM;
		obj.service_Type_Id = this.service_Type_Id;
		obj.pricing_Quantity_Strategy = this.pricing_Quantity_Strategy;
		obj.ordering_Quantity_Strategy = this.ordering_Quantity_Strategy;
		obj.fixed_Pricing_Qty_Per_Line = this.fixed_Pricing_Qty_Per_Line;
		obj.pricing_Quantity_Conv_Factor = this.pricing_Quantity_Conv_Factor;
		obj.capacity_Quantity_Strategy = this.capacity_Quantity_Strategy;
		obj.fixed_Capacity_Qty_Per_Line = this.fixed_Capacity_Qty_Per_Line;
		obj.capacity_Per_Ordered_Qty = this.capacity_Per_Ordered_Qty;
		obj.minimum_Capacity_Quantity = this.minimum_Capacity_Quantity;
		obj.is_Shipping_Allowed = this.is_Shipping_Allowed;
		obj.is_Delivery_Allowed = this.is_Delivery_Allowed;
		obj.is_Pickup_Allowed = this.is_Pickup_Allowed;
		obj.storage_Type = this.storage_Type;
		obj.picking_Type = this.picking_Type;
		obj.operational_Configuration_Complete = this.operational_Configuration_Complete;
		obj.is_Parcel_Shipping_Allowed = this.is_Parcel_Shipping_Allowed;
		obj.invoice_Based_On_Actuals = this.invoice_Based_On_Actuals;
		obj.is_Shipping_Cntr = this.is_Shipping_Cntr;
		obj.container_Type = this.container_Type;
		obj.container_Size = this.container_Size;
		obj.capacity_Volume = this.capacity_Volume;
		obj.capacity_Volume_Uom = this.capacity_Volume_Uom;
		obj.volume_Allowance = this.volume_Allowance;
		obj.max_Cntr_Weight = this.max_Cntr_Weight;
		obj.max_Cntr_Weight_Uom = this.max_Cntr_Weight_Uom;
		obj.emptyCntrWeight = this.emptyCntrWeight;
		obj.run_Quantity = this.run_Quantity;
		obj.involves_Segment_Change = this.involves_Segment_Change;
		obj.computed_Unit_Cost = this.computed_Unit_Cost;
		obj.primary_Supplier = this.primary_Supplier;
		obj.posting_Classification = this.posting_Classification;
		obj.assume_Infinite_Inventory = this.assume_Infinite_Inventory;
		obj.onhand_Safety_Factor_Qty = this.onhand_Safety_Factor_Qty;
		obj.onhand_Safety_Factor_Pct = this.onhand_Safety_Factor_Pct;
		obj.future_Safety_Factor_Pct = this.future_Safety_Factor_Pct;
		obj.is_Air_Shipping_Allowed = this.is_Air_Shipping_Allowed;
		obj.is_Hazmat = this.is_Hazmat;
		obj.is_Freezer_Required = this.is_Freezer_Required;
		obj.is_Forwarding_Allowed = this.is_Forwarding_Allowed;
		obj.is_Procurement_Allowed = this.is_Procurement_Allowed;
		obj.is_Sold_Separately = this.is_Sold_Separately;
		// A null date stays null instead of calling clone on it.
		obj.effective_Start_Date = this.effective_Start_Date == null ? null : (YDate) this.effective_Start_Date.clone();
		obj.effective_End_Date = this.effective_End_Date == null ? null : (YDate) this.effective_End_Date.clone();
		obj.can_Use_As_Service_Tool = this.can_Use_As_Service_Tool;
		obj.department = this.department;
		obj.item_Class = this.item_Class;
		obj.item_Sub_Class = this.item_Sub_Class;
		obj.inherit_Attrs_From_Classification = this.inherit_Attrs_From_Classification;
		obj.size_Code = this.size_Code;
		obj.color_Code = this.color_Code;
		obj.model = this.model;
		obj.model_Item_UOM = this.model_Item_UOM;
		obj.uPC_Company_Prefix_Length = this.uPC_Company_Prefix_Length;
		obj.shp_Consol_Window = this.shp_Consol_Window;
		obj.is_IBA_Allowed = this.is_IBA_Allowed;
		obj.use_Unplanned_Inv = this.use_Unplanned_Inv;
		obj.bundle_Fulfillment_Mode = this.bundle_Fulfillment_Mode;
		obj.is_Model_Item = this.is_Model_Item;
		obj.allow_Gift_Wrap = this.allow_Gift_Wrap;
		obj.is_Configurable = this.is_Configurable;
		obj.is_Pre_Configured = this.is_Pre_Configured;
		obj.configured_Model_Key = this.configured_Model_Key;
		// Timestamps follow the same rule as dates: null stays null, otherwise the copy gets its
		// own instance.
		obj.syncTS = this.syncTS == null ? null : (YTimestamp) this.syncTS.clone();
		obj.max_ModifyTS = this.max_ModifyTS == null ? null : (YTimestamp) this.max_ModifyTS.clone();
		obj.remote_ModifyTS = this.remote_ModifyTS == null ? null : (YTimestamp) this.remote_ModifyTS.clone();
		obj.image_Location = this.image_Location;
		obj.image_ID = this.image_ID;
		obj.image_Label = this.image_Label;
		obj.is_Eligible_For_Shipping_Discount = this.is_Eligible_For_Shipping_Discount;
		obj.sub_Cat_Org_Code = this.sub_Cat_Org_Code;
		obj.bundle_Pricing_Strategy = this.bundle_Pricing_Strategy;
		obj.keywords = this.keywords;
		obj.configuration_Key = this.configuration_Key;
		obj.config_Model_Name = this.config_Model_Name;
		obj.requires_DG_Override = this.requires_DG_Override;
		obj.age_Verification_Code = this.age_Verification_Code;
		obj.min_Return_Window = this.min_Return_Window;
		obj.lockid = this.lockid;
		obj.createts = this.createts == null ? null : (YTimestamp) this.createts.clone();
		obj.modifyts = this.modifyts == null ? null : (YTimestamp) this.modifyts.clone();
		obj.createuserid = this.createuserid;
		obj.modifyuserid = this.modifyuserid;
		obj.createprogid = this.createprogid;
		obj.modifyprogid = this.modifyprogid;

	}

	/**
	 * BEFORE_UPDATE listeners run first and can still change this entity. If the database update
	 * throws, AFTER_UPDATE never runs.
	 */
	@Override
	public void update() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_UPDATE", this);

		YFS_ItemDBHome.getInstance().update(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_UPDATE", this);
	}

	public void updateRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_UPDATE_RECURSIVE", this);
		YFS_ItemDBHome.getInstance().updateRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_UPDATE_RECURSIVE", this);
	}

	/**
	 * Fires no extension points, so listeners registered for update are bypassed on this path.
	 */
	public void updateNoCheck() {
		YFS_ItemDBHome.getInstance().updateNoCheck(getDBContext(), this);
	}

	@Override
	public void insert() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_INSERT", this);
		YFS_ItemDBHome.getInstance().insert(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_INSERT", this);

	}

	/**
	 * Runs the same BEFORE/AFTER pattern as insert(), and also runs the beforeInsert data security
	 * extensions. Those run after BEFORE_INSERT_NO_KEY_GEN, so they see any changes that listeners
	 * made.
	 */
	public void insertNoKeyGen() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_INSERT_NO_KEY_GEN", this);
		invokeDataSecurityExtensions(getDBContext(), "beforeInsert");
		YFS_ItemDBHome.getInstance().insertNoKeyGen(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_INSERT_NO_KEY_GEN", this);
	}

	/**
	 * Only this delete path calls validateDelete(). It runs after the BEFORE hook, so a listener
	 * can still affect the entity before the reference checks run. A failed check throws before
	 * anything is deleted.
	 */
	public void deleteRecursive() {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_DELETE_RECURSIVE", this);
		validateDelete();
		YFS_ItemDBHome.getInstance().deleteRecursive(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_DELETE_RECURSIVE", this);
	}

	/**
	 * Fires no extension points and runs no reference checks.
	 */
	public void deleteNoCheck() {
		YFS_ItemDBHome.getInstance().deleteNoCheck(getDBContext(), this);
	}

	/**
	 * Unlike deleteRecursive(), this path does not call validateDelete(), so referencing rows are
	 * not checked here.
	 */
	public void delete() {

		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_DELETE", this);
		YFS_ItemDBHome.getInstance().delete(getDBContext(), this);
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_DELETE", this);
	}

	/**
	 * Refuses the delete while other rows still refer to this item. Checks run in a fixed order,
	 * and the first hit throws a YFCException carrying the table name and this entity's key.
	 * AFTER_VALIDATE_DELETE fires only when every check passes.
	 */
	public void validateDelete() throws YFCDBException {
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.BEFORE_VALIDATE_DELETE", this);
		StringBuffer sbuf = null;
		// Category links block the delete only when the cascade validation switch is on. With that
		// switch off, a non-empty category list is allowed through.
		if (getCategory_ItemList().size() > 0 && isValidateDeleteCascade()) {
			YFCException ex = new YFCException("YDB100168");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf = new StringBuffer();
		// Builds a raw WHERE fragment shaped like " WHERE (YFS_ITEM_SERVICE_ASSOC.SERVICE_ITEM_ID
		// = '<id>'  AND  ...SERVICE_UOM = '<uom>'  AND  ...SERVICE_ORGANIZATION_CODE = '<org>')".
		// Each value goes through fixDBString before it is placed inside the quotes.
		sbuf.append(" WHERE (");
		// Service associations point at this item by its natural key (item id, UOM and
		// organization code), not by item_Key. All three must match.
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_ITEM_ID");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Id()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_UOM");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getUom()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_SERVICE_ASSOC" + "." + "SERVICE_ORGANIZATION_CODE");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
		sbuf.append('\'');
		sbuf.append(')');
		// Any count above zero means at least one service association still names this item as its
		// service item.
		if (YFS_Item_Service_AssocDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB10058");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		// Option rows also refer to the item by item id, UOM and organization code.
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_ITEM_ID");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Id()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_UOM");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getUom()));
		sbuf.append('\'');
		sbuf.append("  AND  ");
		sbuf.append("YFS_ITEM_OPTION" + "." + "OPTION_ORGANIZATION_CODE");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getOrganization_Code()));
		sbuf.append('\'');
		sbuf.append(')');
		if (YFS_Item_OptionDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100104");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		sbuf = new StringBuffer();
		sbuf.append(" WHERE (");
		// Kit components are matched by item_Key alone. A kit that uses this item as a component
		// blocks the delete even when the item id is reused elsewhere.
		sbuf.append("YFS_KIT_ITEM" + "." + "COMPONENT_ITEM_KEY");
		sbuf.append(" = ");
		sbuf.append('\'');
		sbuf.append(YFCEntityDBHome.fixDBString(getItem_Key()));
		sbuf.append('\'');
		sbuf.append(')');
		// This is the last check, so reaching the AFTER hook below means none of the four
		// reference checks found a row.
		if (YFS_Kit_ItemDBHome.getInstance().countWithWhere(getDBContext(), sbuf.toString()) > 0) {
			YFCException ex = new YFCException("YDB100169");
			ex.setAttribute("Table Name", "YFS_ITEM");
			ex.setAttribute("Primary Key", getKey().toString());
			throw ex;
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),
				"dbclasses.YFS_Item.AFTER_VALIDATE_DELETE", this);

	}
	public YFCElement getMyAudit(YFCDocument doc, String sElementName, String sModificationType, boolean bAuditAllAttr)
{

	String Name = "Name";
	String DataType = "DataType";
	String Value = "Value";
	String elementName = sElementName;
	String[] sAuditedAttr = null;
	Set cFullAuditedAttr = getAuditXMLAttributeNames();
	// A partial audit lists only attributes changed since the "AuditCheckpoint" checkpoint.
	if (!bAuditAllAttr) {
		Set cAuditedAttr = getChangedAttributesForAudit("AuditCheckpoint");
		sAuditedAttr = new String[cAuditedAttr.size()];
		cAuditedAttr.toArray(sAuditedAttr);
	}else {
		Set cAuditedAttr = cFullAuditedAttr;
		sAuditedAttr = new String[cAuditedAttr.size()];
		cAuditedAttr.toArray(sAuditedAttr);
	}
	if (YFCCommon.isVoid(elementName))
		elementName = "AuditDetail";
	YFCElement eAuditDetail = doc.createElement(elementName);
	eAuditDetail.setAttribute("AuditType", "Item");

	// With nothing to audit, the element carries only AuditType, with no IDs or Attributes.
	if ((sAuditedAttr == null) || (sAuditedAttr.length == 0))
		return eAuditDetail;
		// The key IDs follow the same order as getAuditReferences: organization, item, unit of
		// measure.
		YFCElement ids = eAuditDetail.createChild("IDs");
		YFCElement id = null;

		id = ids.createChild("ID");
		id.setAttribute(Name, "OrganizationCode");

		id.setAttribute(Value, String.valueOf(getValue("OrganizationCode")));

		id.setAttribute(DataType, getAttributeType("OrganizationCode").toString());
		id = ids.createChild("ID");
		id.setAttribute(Name, "ItemID");

		id.setAttribute(Value, String.valueOf(getValue("ItemID")));

		id.setAttribute(DataType, getAttributeType("ItemID").toString());
		id = ids.createChild("ID");
		id.setAttribute(Name, "UnitOfMeasure");

		id.setAttribute(Value, String.valueOf(getValue("UnitOfMeasure")));

		id.setAttribute(DataType, getAttributeType("UnitOfMeasure").toString());
 		//append the attribute node
		YFCElement attributes = eAuditDetail.createChild("Attributes");
		for (int i = 0; i < sAuditedAttr.length; i++)
		{
			String sAttr = sAuditedAttr[i];
			// A changed attribute is reported only if it is also in the full audited set; others
			// are skipped.
			if (!cFullAuditedAttr.contains(sAttr))
			   continue;
			YFCElement attribute = attributes.createChild("Attribute");

			// OldValue comes from the "AuditCheckpoint" snapshot and is left off when none was
			// recorded.
			Object sOldVal = getOldValue("AuditCheckpoint", sAttr);
			if (sOldVal != null)
				attribute.setAttribute("OldValue",String.valueOf(sOldVal));

			attribute.setAttribute("NewValue",String.valueOf(getValue(sAttr)));

			if (!YFCCommon.isVoid(sModificationType)) {
					
				attribute.setAttribute("ModificationType",sModificationType);
			}
			attribute.setAttribute("DataType", getAttributeType(sAttr).toString());

			if (sAttr.startsWith("Extn")) {

				// Drops the first five characters, one past the four-letter "Extn" prefix, so
				// "ExtnXColor" is named "Color" and flagged as extended.
				sAttr = sAttr.substring(5);

				attribute.setAttribute("Extended", "Y");

			}
			attribute.setAttribute("Name", sAttr);
		}
	return eAuditDetail;
	}
public Set getChangedAttributesForAudit(String sCheckPointId)
{

Set cRet = getChangedAttributes(sCheckPointId);

	return cRet;
}
public boolean getAuditForHangoffTables(YFCElement retVal, String sElementName, boolean bAuditAllAttr)
{
	String elementName = sElementName;
	
	boolean bAuditGenearated = false;
	YFCDocument doc = retVal.getOwnerDocument();
	YFCElement el = doc.createElement("CustomAuditDetails");
	if (YFCCommon.isVoid(elementName))
		elementName = "AuditDetail";

	if (bAuditGenearated)
		retVal.appendChild(el);
	return bAuditGenearated;

}
public boolean isAudited()
{
	return true;
}
public String[] getAuditReferences()
{
	return new String[] { getOrganization_Code(), getItem_Id(), getUom() };

}
public void purge(YFCDocument doc, YFCElement retVal)
{
// Extensions run before and after the purge, around the XML snapshot and the row purge.
YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item.BEFORE_PURGE",this);
YFCElement template = doc.createElement("Item");
// The purge XML is built before the row is purged, so it holds the record's values.
YFCElement ePurge = getXML(doc,template,"Purge");
ePurge.setAttribute("TableName",getTableCode());
YFS_ItemDBHome.getInstance().purge(getDBContext(),this);
retVal.appendChild(ePurge);
YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(),"dbclasses.YFS_Item.AFTER_PURGE",this);
}
public void restore()
{
}
public boolean hasAnyHangoffChanged()
{
		return false;
		}
public boolean isHistory()
{
return false;
}
protected void loadRest() {

YFS_ItemDBHome.getInstance().loadRest(this);

}

/*-------------------------- Memory Optimized Cluster --------------------------------------------------------------------------------------------------------------------*/
    public void internStrings(){
        // Each non-null field is replaced with the JVM-wide canonical copy from String.intern, so
        // equal values across instances end up as one shared object. The text never changes, only
        // which object holds it. equals results stay the same, while == between pooled fields with
        // equal text becomes true. Running the method again is harmless, because interning an
        // already pooled string returns that same object. The null test comes first so that
        // length() and intern() are never called on null. Only strings no longer than
        // internThreshold, which this class inherits rather than declares, are pooled. With a
        // threshold of 20, an 8-character value is pooled. A 20-character value is also pooled
        // because the test is <=. A 21-character value keeps its own copy.
        if ((item_Key != null) && (item_Key.length() <= internThreshold)) {
            item_Key = item_Key.intern();
        }
        if ((item_Id != null) && (item_Id.length() <= internThreshold)) {
            item_Id = item_Id.intern();
        }
        if ((short_Description != null) && (short_Description.length() <= internThreshold)) {
            short_Description = short_Description.intern();
        }
        // Descriptions go through the same length test as short codes. A text longer than
        // internThreshold stays a private copy, which keeps long, mostly distinct text out of the
        // shared pool.
        if ((description != null) && (description.length() <= internThreshold)) {
            description = description.intern();
        }
        if ((extended_Description != null) && (extended_Description.length() <= internThreshold)) {
            extended_Description = extended_Description.intern();
        }
        if ((extended_Display_Description != null) && (extended_Display_Description.length() <= internThreshold)) {
            extended_Display_Description = extended_Display_Description.intern();
        }
        if ((product_Line != null) && (product_Line.length() <= internThreshold)) {
            product_Line = product_Line.intern();
        }
        if ((kit_Code != null) && (kit_Code.length() <= internThreshold)) {
            kit_Code = kit_Code.intern();
        }
        if ((cost_Currency != null) && (cost_Currency.length() <= internThreshold)) {
            cost_Currency = cost_Currency.intern();
        }
        if ((manufacturer_Name != null) && (manufacturer_Name.length() <= internThreshold)) {
            manufacturer_Name = manufacturer_Name.intern();
        }
        if ((manufacturer_Item != null) && (manufacturer_Item.length() <= internThreshold)) {
            manufacturer_Item = manufacturer_Item.intern();
        }
        if ((manufacturer_Item_Desc != null) && (manufacturer_Item_Desc.length() <= internThreshold)) {
            manufacturer_Item_Desc = manufacturer_Item_Desc.intern();
        }
        if ((country_Of_Origin != null) && (country_Of_Origin.length() <= internThreshold)) {
            country_Of_Origin = country_Of_Origin.intern();
        }
        if ((harmonized_Code != null) && (harmonized_Code.length() <= internThreshold)) {
            harmonized_Code = harmonized_Code.intern();
        }
        if ((nmfc_Code != null) && (nmfc_Code.length() <= internThreshold)) {
            nmfc_Code = nmfc_Code.intern();
        }
        if ((nmfc_Class != null) && (nmfc_Class.length() <= internThreshold)) {
            nmfc_Class = nmfc_Class.intern();
        }
        if ((taxable_Flag != null) && (taxable_Flag.length() <= internThreshold)) {
            taxable_Flag = taxable_Flag.intern();
        }
        if ((velocity_Code != null) && (velocity_Code.length() <= internThreshold)) {
            velocity_Code = velocity_Code.intern();
        }
        if ((tax_Product_Code != null) && (tax_Product_Code.length() <= internThreshold)) {
            tax_Product_Code = tax_Product_Code.intern();
        }
        if ((default_Product_Class != null) && (default_Product_Class.length() <= internThreshold)) {
            default_Product_Class = default_Product_Class.intern();
        }
        if ((is_Returnable != null) && (is_Returnable.length() <= internThreshold)) {
            is_Returnable = is_Returnable.intern();
        }
        if ((credit_WO_Receipt != null) && (credit_WO_Receipt.length() <= internThreshold)) {
            credit_WO_Receipt = credit_WO_Receipt.intern();
        }
        if ((eccn_No != null) && (eccn_No.length() <= internThreshold)) {
            eccn_No = eccn_No.intern();
        }
        if ((schedule_B_Code != null) && (schedule_B_Code.length() <= internThreshold)) {
            schedule_B_Code = schedule_B_Code.intern();
        }
        if ((tag_Control_Flag != null) && (tag_Control_Flag.length() <= internThreshold)) {
            tag_Control_Flag = tag_Control_Flag.intern();
        }
        if ((tag_Req_At_Receipt != null) && (tag_Req_At_Receipt.length() <= internThreshold)) {
            tag_Req_At_Receipt = tag_Req_At_Receipt.intern();
        }
        if ((tag_Req_At_Shipment != null) && (tag_Req_At_Shipment.length() <= internThreshold)) {
            tag_Req_At_Shipment = tag_Req_At_Shipment.intern();
        }
        if ((time_Sensitive != null) && (time_Sensitive.length() <= internThreshold)) {
            time_Sensitive = time_Sensitive.intern();
        }
        if ((atp_Rule != null) && (atp_Rule.length() <= internThreshold)) {
            atp_Rule = atp_Rule.intern();
        }
        if ((inventory_Monitor_Rule != null) && (inventory_Monitor_Rule.length() <= internThreshold)) {
            inventory_Monitor_Rule = inventory_Monitor_Rule.intern();
        }
        if ((node_Level_Inv_Monitor_Rule != null) && (node_Level_Inv_Monitor_Rule.length() <= internThreshold)) {
            node_Level_Inv_Monitor_Rule = node_Level_Inv_Monitor_Rule.intern();
        }
        if ((organization_Code != null) && (organization_Code.length() <= internThreshold)) {
            organization_Code = organization_Code.intern();
        }
        if ((item_Type != null) && (item_Type.length() <= internThreshold)) {
            item_Type = item_Type.intern();
        }
        if ((uom != null) && (uom.length() <= internThreshold)) {
            uom = uom.intern();
        }
        if ((status != null) && (status.length() <= internThreshold)) {
            status = status.intern();
        }
        if ((master_Catalog_Id != null) && (master_Catalog_Id.length() <= internThreshold)) {
            master_Catalog_Id = master_Catalog_Id.intern();
        }
        if ((unit_Weight_Uom != null) && (unit_Weight_Uom.length() <= internThreshold)) {
            unit_Weight_Uom = unit_Weight_Uom.intern();
        }
        if ((unit_Height_Uom != null) && (unit_Height_Uom.length() <= internThreshold)) {
            unit_Height_Uom = unit_Height_Uom.intern();
        }
        if ((unit_Length_Uom != null) && (unit_Length_Uom.length() <= internThreshold)) {
            unit_Length_Uom = unit_Length_Uom.intern();
        }
        if ((unit_Width_Uom != null) && (unit_Width_Uom.length() <= internThreshold)) {
            unit_Width_Uom = unit_Width_Uom.intern();
        }
        if ((naics_Code != null) && (naics_Code.length() <= internThreshold)) {
            naics_Code = naics_Code.intern();
        }
        if ((unspsc != null) && (unspsc.length() <= internThreshold)) {
            unspsc = unspsc.intern();
        }
        if ((hazmat_Class != null) && (hazmat_Class.length() <= internThreshold)) {
            hazmat_Class = hazmat_Class.intern();
        }
        if ((commodity_Code != null) && (commodity_Code.length() <= internThreshold)) {
            commodity_Code = commodity_Code.intern();
        }
        if ((primary_Enterprise_Code != null) && (primary_Enterprise_Code.length() <= internThreshold)) {
            primary_Enterprise_Code = primary_Enterprise_Code.intern();
        }
        if ((is_Standalone_Service != null) && (is_Standalone_Service.length() <= internThreshold)) {
            is_Standalone_Service = is_Standalone_Service.intern();
        }
        if ((is_Fifo_Tracked != null) && (is_Fifo_Tracked.length() <= internThreshold)) {
            is_Fifo_Tracked = is_Fifo_Tracked.intern();
        }
        if ((is_Sub_On_Order_Allowed != null) && (is_Sub_On_Order_Allowed.length() <= internThreshold)) {
            is_Sub_On_Order_Allowed = is_Sub_On_Order_Allowed.intern();
        }
        if ((is_Serial_Tracked != null) && (is_Serial_Tracked.length() <= internThreshold)) {
            is_Serial_Tracked = is_Serial_Tracked.intern();
        }
        if ((serialized_Flag != null) && (serialized_Flag.length() <= internThreshold)) {
            serialized_Flag = serialized_Flag.intern();
        }
        if ((return_Shipping_Label_Level != null) && (return_Shipping_Label_Level.length() <= internThreshold)) {
            return_Shipping_Label_Level = return_Shipping_Label_Level.intern();
        }
        if ((global_Item_Id != null) && (global_Item_Id.length() <= internThreshold)) {
            global_Item_Id = global_Item_Id.intern();
        }
        if ((item_Group_Code != null) && (item_Group_Code.length() <= internThreshold)) {
            item_Group_Code = item_Group_Code.intern();
        }
        if ((requires_Prod_Association != null) && (requires_Prod_Association.length() <= internThreshold)) {
            requires_Prod_Association = requires_Prod_Association.intern();
        }
        if ((is_Return_Service != null) && (is_Return_Service.length() <= internThreshold)) {
            is_Return_Service = is_Return_Service.intern();
        }
        if ((pricing_UOM_Strategy != null) && (pricing_UOM_Strategy.length() <= internThreshold)) {
            pricing_UOM_Strategy = pricing_UOM_Strategy.intern();
        }
        if ((pricing_UOM != null) && (pricing_UOM.length() <= internThreshold)) {
            pricing_UOM = pricing_UOM.intern();
        }
        if ((capacity_UOM != null) && (capacity_UOM.length() <= internThreshold)) {
            capacity_UOM = capacity_UOM.intern();
        }
        if ((service_Type_Id != null) && (service_Type_Id.length() <= internThreshold)) {
            service_Type_Id = service_Type_Id.intern();
        }
        if ((pricing_Quantity_Strategy != null) && (pricing_Quantity_Strategy.length() <= internThreshold)) {
            pricing_Quantity_Strategy = pricing_Quantity_Strategy.intern();
        }
        if ((ordering_Quantity_Strategy != null) && (ordering_Quantity_Strategy.length() <= internThreshold)) {
            ordering_Quantity_Strategy = ordering_Quantity_Strategy.intern();
        }
        if ((capacity_Quantity_Strategy != null) && (capacity_Quantity_Strategy.length() <= internThreshold)) {
            capacity_Quantity_Strategy = capacity_Quantity_Strategy.intern();
        }
        if ((is_Shipping_Allowed != null) && (is_Shipping_Allowed.length() <= internThreshold)) {
            is_Shipping_Allowed = is_Shipping_Allowed.intern();
        }
        if ((is_Delivery_Allowed != null) && (is_Delivery_Allowed.length() <= internThreshold)) {
            is_Delivery_Allowed = is_Delivery_Allowed.intern();
        }
        if ((is_Pickup_Allowed != null) && (is_Pickup_Allowed.length() <= internThreshold)) {
            is_Pickup_Allowed = is_Pickup_Allowed.intern();
        }
        if ((storage_Type != null) && (storage_Type.length() <= internThreshold)) {
            storage_Type = storage_Type.intern();
        }
        if ((picking_Type != null) && (picking_Type.length() <= internThreshold)) {
            picking_Type = picking_Type.intern();
        }
        if ((operational_Configuration_Complete != null) && (operational_Configuration_Complete.length() <= internThreshold)) {
            operational_Configuration_Complete = operational_Configuration_Complete.intern();
        }
        if ((is_Parcel_Shipping_Allowed != null) && (is_Parcel_Shipping_Allowed.length() <= internThreshold)) {
            is_Parcel_Shipping_Allowed = is_Parcel_Shipping_Allowed.intern();
        }
        if ((invoice_Based_On_Actuals != null) && (invoice_Based_On_Actuals.length() <= internThreshold)) {
            invoice_Based_On_Actuals = invoice_Based_On_Actuals.intern();
        }
        if ((is_Shipping_Cntr != null) && (is_Shipping_Cntr.length() <= internThreshold)) {
            is_Shipping_Cntr = is_Shipping_Cntr.intern();
        }
        if ((container_Type != null) && (container_Type.length() <= internThreshold)) {
            container_Type = container_Type.intern();
        }
        if ((container_Size != null) && (container_Size.length() <= internThreshold)) {
            container_Size = container_Size.intern();
        }
        if ((capacity_Volume_Uom != null) && (capacity_Volume_Uom.length() <= internThreshold)) {
            capacity_Volume_Uom = capacity_Volume_Uom.intern();
        }
        if ((max_Cntr_Weight_Uom != null) && (max_Cntr_Weight_Uom.length() <= internThreshold)) {
            max_Cntr_Weight_Uom = max_Cntr_Weight_Uom.intern();
        }
        if ((involves_Segment_Change != null) && (involves_Segment_Change.length() <= internThreshold)) {
            involves_Segment_Change = involves_Segment_Change.intern();
        }
        if ((primary_Supplier != null) && (primary_Supplier.length() <= internThreshold)) {
            primary_Supplier = primary_Supplier.intern();
        }
        if ((posting_Classification != null) && (posting_Classification.length() <= internThreshold)) {
            posting_Classification = posting_Classification.intern();
        }
        if ((assume_Infinite_Inventory != null) && (assume_Infinite_Inventory.length() <= internThreshold)) {
            assume_Infinite_Inventory = assume_Infinite_Inventory.intern();
        }
        if ((is_Air_Shipping_Allowed != null) && (is_Air_Shipping_Allowed.length() <= internThreshold)) {
            is_Air_Shipping_Allowed = is_Air_Shipping_Allowed.intern();
        }
        if ((is_Hazmat != null) && (is_Hazmat.length() <= internThreshold)) {
            is_Hazmat = is_Hazmat.intern();
        }
        if ((is_Freezer_Required != null) && (is_Freezer_Required.length() <= internThreshold)) {
            is_Freezer_Required = is_Freezer_Required.intern();
        }
        if ((is_Forwarding_Allowed != null) && (is_Forwarding_Allowed.length() <= internThreshold)) {
            is_Forwarding_Allowed = is_Forwarding_Allowed.intern();
        }
        if ((is_Procurement_Allowed != null) && (is_Procurement_Allowed.length() <= internThreshold)) {
            is_Procurement_Allowed = is_Procurement_Allowed.intern();
        }
        if ((is_Sold_Separately != null) && (is_Sold_Separately.length() <= internThreshold)) {
            is_Sold_Separately = is_Sold_Separately.intern();
        }
        if ((can_Use_As_Service_Tool != null) && (can_Use_As_Service_Tool.length() <= internThreshold)) {
            can_Use_As_Service_Tool = can_Use_As_Service_Tool.intern();
        }
        if ((department != null) && (department.length() <= internThreshold)) {
            department = department.intern();
        }
        if ((item_Class != null) && (item_Class.length() <= internThreshold)) {
            item_Class = item_Class.intern();
        }
        if ((item_Sub_Class != null) && (item_Sub_Class.length() <= internThreshold)) {
            item_Sub_Class = item_Sub_Class.intern();
        }
        if ((inherit_Attrs_From_Classification != null) && (inherit_Attrs_From_Classification.length() <= internThreshold)) {
            inherit_Attrs_From_Classification = inherit_Attrs_From_Classification.intern();
        }
        if ((size_Code != null) && (size_Code.length() <= internThreshold)) {
            size_Code = size_Code.intern();
        }
        if ((color_Code != null) && (color_Code.length() <= internThreshold)) {
            color_Code = color_Code.intern();
        }
        if ((model != null) && (model.length() <= internThreshold)) {
            model = model.intern();
        }
        if ((model_Item_UOM != null) && (model_Item_UOM.length() <= internThreshold)) {
            model_Item_UOM = model_Item_UOM.intern();
        }
        if ((is_IBA_Allowed != null) && (is_IBA_Allowed.length() <= internThreshold)) {
            is_IBA_Allowed = is_IBA_Allowed.intern();
        }
        if ((use_Unplanned_Inv != null) && (use_Unplanned_Inv.length() <= internThreshold)) {
            use_Unplanned_Inv = use_Unplanned_Inv.intern();
        }
        if ((bundle_Fulfillment_Mode != null) && (bundle_Fulfillment_Mode.length() <= internThreshold)) {
            bundle_Fulfillment_Mode = bundle_Fulfillment_Mode.intern();
        }
        if ((is_Model_Item != null) && (is_Model_Item.length() <= internThreshold)) {
            is_Model_Item = is_Model_Item.intern();
        }
        if ((allow_Gift_Wrap != null) && (allow_Gift_Wrap.length() <= internThreshold)) {
            allow_Gift_Wrap = allow_Gift_Wrap.intern();
        }
        if ((is_Configurable != null) && (is_Configurable.length() <= internThreshold)) {
            is_Configurable = is_Configurable.intern();
        }
        if ((is_Pre_Configured != null) && (is_Pre_Configured.length() <= internThreshold)) {
            is_Pre_Configured = is_Pre_Configured.intern();
        }
        if ((configured_Model_Key != null) && (configured_Model_Key.length() <= internThreshold)) {
            configured_Model_Key = configured_Model_Key.intern();
        }
        if ((image_Location != null) && (image_Location.length() <= internThreshold)) {
            image_Location = image_Location.intern();
        }
        if ((image_ID != null) && (image_ID.length() <= internThreshold)) {
            image_ID = image_ID.intern();
        }
        if ((image_Label != null) && (image_Label.length() <= internThreshold)) {
            image_Label = image_Label.intern();
        }
        if ((is_Eligible_For_Shipping_Discount != null) && (is_Eligible_For_Shipping_Discount.length() <= internThreshold)) {
            is_Eligible_For_Shipping_Discount = is_Eligible_For_Shipping_Discount.intern();
        }
        if ((sub_Cat_Org_Code != null) && (sub_Cat_Org_Code.length() <= internThreshold)) {
            sub_Cat_Org_Code = sub_Cat_Org_Code.intern();
        }
        if ((bundle_Pricing_Strategy != null) && (bundle_Pricing_Strategy.length() <= internThreshold)) {
            bundle_Pricing_Strategy = bundle_Pricing_Strategy.intern();
        }
        // keywords gets the same cap, so long keyword lists are left as they are and only short
        // ones are pooled.
        if ((keywords != null) && (keywords.length() <= internThreshold)) {
            keywords = keywords.intern();
        }
        if ((configuration_Key != null) && (configuration_Key.length() <= internThreshold)) {
            configuration_Key = configuration_Key.intern();
        }
        if ((config_Model_Name != null) && (config_Model_Name.length() <= internThreshold)) {
            config_Model_Name = config_Model_Name.intern();
        }
        if ((requires_DG_Override != null) && (requires_DG_Override.length() <= internThreshold)) {
            requires_DG_Override = requires_DG_Override.intern();
        }
        // Unlike every field above, these four audit fields are pooled at any length, so a long
        // user or program id still goes into the shared pool. If either group's rule is changed,
        // the other group does not follow it automatically.
        if (createuserid != null) {
            createuserid = createuserid.intern();
        }
        if (modifyuserid != null) {
            modifyuserid = modifyuserid.intern();
        }
        if (createprogid != null) {
            createprogid = createprogid.intern();
        }
        if (modifyprogid != null) {
            modifyprogid = modifyprogid.intern();
        }
    }

    /**
     * Method to add this object to an existing batch context
     *
     * @param ctx - YFCDBContext
     * @throws YFCDBException
     */
    public void addToBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_ItemDBHome.getInstance().addToBatch(ctx, this);
    }

    /**
     * Method to save all the elements to database in batch mode
     *
     * @param ctx - YFCDBContext
     * @throws YFCDBException
     */
    public void executeBatch(YFCDBContext ctx) throws YFCDBException {
        YFS_ItemDBHome.getInstance().executeBatch(ctx, this);
    }

    public int getObjectSize() {
        // Estimate: two bytes per character of the long text fields plus a fixed base size
        int iServElemList_size = 0 ;
        if ( !YFCCommon.isVoid(extended_Description) ) iServElemList_size += extended_Description.length() * 2;
        if ( !YFCCommon.isVoid(keywords) ) iServElemList_size += keywords.length() * 2;
        // Example: void description and keywords "abc" give 6 + 7301 = 7307.
        iServElemList_size += 7301;

        return iServElemList_size;            
    }
    
	/**
	 * Does nothing unless the table flag is on. Each housekeeping field is nulled and its bit in
	 * loadedFlags (149 to 154) is cleared, so the field and the flag agree on "not loaded".
	 */
	protected void unsetDBHKFields() {
		if (!bUnsetDBHKFieldsForTable) {
			return;
		}
		modifyuserid = null;
		loadedFlags.clear(152);
		modifyprogid = null;
		loadedFlags.clear(154);
		createuserid = null;
		loadedFlags.clear(151);
		createprogid = null;
		loadedFlags.clear(153);
		modifyts = null;
		loadedFlags.clear(150);
		createts = null;
		loadedFlags.clear(149);
	}

	/**
	 * Calls loadRest only when the flag is on, because only then can unsetDBHKFields have cleared
	 * the housekeeping fields.
	 */
	protected void loadRestIfDBHKFieldsNotSet() {
		if (bUnsetDBHKFieldsForTable) {
			loadRest();
		}
	}

	protected boolean SafetyFactorDefinitionListLoaded = false;
	protected List SafetyFactorDefinitionList = null;

	/**
	 * The safety factor definitions of the item (YFS_SKU_SAFETY_FACTOR_DEFN rows with its key
	 * in ITEM_KEY), read on first use; empty for a new record.
	 */
	public List getSafetyFactorDefinitionList() {
		if (!SafetyFactorDefinitionListLoaded) {
			if (!isNewRecord()) {
				Object[] arr = new Object[] {new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String")};
				SafetyFactorDefinitionList = YFS_Sku_Safety_Factor_DefnDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(getDBContext(),
						" WHERE YFS_SKU_SAFETY_FACTOR_DEFN.ITEM_KEY = ? ", Integer.MAX_VALUE, null, arr);
			}
			if (SafetyFactorDefinitionList == null) {
				SafetyFactorDefinitionList = new ArrayList();
			}
			SafetyFactorDefinitionListLoaded = true;
		}
		return SafetyFactorDefinitionList;
	}

	public void setSafetyFactorDefinitionList(List aList) {
		SafetyFactorDefinitionList = aList;
		SafetyFactorDefinitionListLoaded = true;
	}

	public void addSafetyFactorDefinition(YFS_Sku_Safety_Factor_Defn anObj) {
		getSafetyFactorDefinitionList().add(anObj);
	}

	/** The definitions the item had before readXML replaced them, deleted when it is saved. */
	protected List deletedSafetyFactorDefinitionList = null;

	/**
	 * Reads the SafetyFactorDefinitions/SafetyFactorDefinition elements as the definitions of the
	 * item, in place of those it had (deleted on save, as is one marked Operation="Delete");
	 * without that element the definitions stay as they are.
	 */
	public void readSafetyFactorDefinitionsXML(YFCElement element, YFS_ItemBase retVal) {
		YFCElement sfDefnsElement = element.getChildElement("SafetyFactorDefinitions");
		if (sfDefnsElement == null) {
			return;
		}
		deletedSafetyFactorDefinitionList = getSafetyFactorDefinitionList();
		List aList = new ArrayList();
		for (YFCElement sfElement : sfDefnsElement.getChildren("SafetyFactorDefinition")) {
			if ("Delete".equals(sfElement.getAttribute("Operation"))) {
				continue;
			}
			YFS_Sku_Safety_Factor_Defn oDefn = YFS_Sku_Safety_Factor_Defn.newInstance(getDBContext());
			oDefn.readXML(sfElement);
			aList.add(oDefn);
		}
		setSafetyFactorDefinitionList(aList);
	}

	/**
	 * Writes the definitions as SafetyFactorDefinitions/SafetyFactorDefinition, each by the
	 * template's SafetyFactorDefinition (the record's getXML names DeliveryMethod when it asks).
	 */
	protected void getSafetyFactorDefinitionsXML(YFCElement retVal, YFCElement template) {
		YFCElement listChild = retVal.getOwnerDocument().createElement("SafetyFactorDefinitions");
		retVal.appendChild(listChild);
		YFCElement definition = template.getChildElement("SafetyFactorDefinition", true);
		for (Object anObj : getSafetyFactorDefinitionList()) {
			listChild.appendChild(((YFS_Sku_Safety_Factor_Defn) anObj).getXML(retVal.getOwnerDocument(), definition, "SafetyFactorDefinition"));
		}
	}
}
