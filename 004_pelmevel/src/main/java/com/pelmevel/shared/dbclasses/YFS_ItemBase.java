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
  BitSet loadedFlags = new BitSet(155);
  /*returns the BitSet*/
  public BitSet getLoadedFlags(){
  	 return loadedFlags;
  }

  /* The flags of the entity, holding one bit per attribute.
   * These track the modified attributes.
   */
  BitSet flags = new BitSet(155);

  /*This method sets all the flags to the value specified */
  public void setFlags(boolean value){
  	// Bit index i stands for one attribute, such as 0 for ItemKey and 1 for ItemID. The bound of
  	// 155 must match the size the flag sets were created with, or the attributes past it are never
  	// set or cleared here.
  	for(int i=0; i<155; i++){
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
  	for(int i=0; i<155; i++){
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
      // Only bits 0 to 154 are checked, so an entity with no modified attribute reports false.
      for(int i=0; i<155; i++){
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

	}
