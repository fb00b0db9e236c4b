/*
 * Collects the shared constants for catalog and item code: action keywords, query operator codes
 * and their display labels, user-exit property keys, status and type codes, pricing and capacity
 * strategy codes, and search-index settings. Extending YSCConstants lets any implementer use both
 * sets of names unqualified. Many groups reuse short values such as "01" to "04", so a value means
 * something only together with the field it is checked against.
 */
package com.pelmevel.shared.ycm;

import com.pelmevel.shared.ysc.YSCConstants;

/**
 * List of Constants used by the YCM classes
 */
public interface YCMConstants extends YSCConstants{

	/**
	 * Keywords
	 */
	static public final String YCM_YES 				      = "Y";	
	static public final String YCM_NO 				      = "N";
	/**
	 * YCM_MAYBE adds a third answer beside Y and N, so a test that only checks for YCM_YES treats
	 * "M" the same as "N".
	 */
	static public final String YCM_MAYBE				  = "M";
	
	static public final String YCM_ACTION                 = "Action";
	static public final String YCM_DELETE_ACTION          = "Delete";
	static public final String YCM_MODIFY_ACTION          = "Modify";
	static public final String YCM_CREATE_ACTION          = "Create";
	static public final String YCM_REMOVE = "Remove";
	
	/**
	 * Joins the levels of a category path, so a path three levels deep is three names joined by
	 * two slashes.
	 */
	static public final String YCM_CATEGORY_PATH_SEPERATOR = "/";
	
    /**
     * The name speaks of the current organization, but the value is the text EnterpriseCode, so it
     * matches inputs keyed by that name.
     */
    static public final String YCM_CURRENT_ORGANIZATION_CODE = "EnterpriseCode"; 
    
    /**
     * Display labels exist only for EQ, FLIKE and LIKE; the other operator codes below have no
     * label here.
     */
    static public final String YCM_EQ_DESC = "is"; 
    static public final String YCM_FLIKE_DESC = "starts with"; 
    static public final String YCM_LIKE_DESC = "contains"; 
    
    /**
     * Operator codes are compared as exact strings, and NEQ and NE are different texts, so a check
     * for one does not match input carrying the other.
     */
    static public final String YCM_EQ      = "EQ"; 
    static public final String YCM_GE      = "GE";
    static public final String YCM_LE      = "LE";
    static public final String YCM_FLIKE   = "FLIKE"; 
    static public final String YCM_ELIKE   = "ELIKE"; 
    static public final String YCM_LIKE    = "LIKE";
    static public final String YCM_NOTEQ    = "NEQ";
    static public final String YCM_NE    		   = "NE";     
    
    static public final int YCM_DEFAULT_NUMBER_OF_RECORDS_TO_BE_FETCHED = 10;
    
    /**
     * Each user-exit key ends in ".class" and is matched by its full text, so changing any
     * character changes which configuration entry it finds.
     */
    static public final String YCM_UE_GET_ITEM_DETAILS    = "ycm.ue.getItemDetails.class";
    static public final String YCM_UE_GET_ITEM_LIST       = "ycm.ue.getItemList.class";
    static public final String YCM_UE_GET_ITEM_ASSOCIATIONS         = "ycm.ue.getItemAssociations.class";    
    static public final String YCM_UE_VALIDATE_ITEM_CREATION        = "ycm.ue.validateItemCreation.class";
    static public final String YCM_UE_VALIDATE_ITEM_MODIFICATION    = "ycm.ue.validateItemModification.class";
    static public final String YCM_UE_GET_DISPLAY_ITEM_ATTRIBUTES   = "ycm.ue.getDisplayItemAttributes.class";
    static public final String YCM_UE_PARSE_ASSET = "ycm.ue.parseAsset.class";    
 
    static public final String YCM_UNKNOWN_ERROR           = "Unknown Error";
    
    /**
     * Items and categories share the status codes 3000 for published and 2000 for held, so a
     * status string alone does not show which entity it belongs to.
     */
    static public final String YFS_ITEM_STATUS_PUBLISHED = "3000";

    static public final String YFS_ITEM_STATUS_HELD = "2000";

	// Category Status Published
	static public final String YFS_CATEGORY_STATUS_PUBLISHED = "3000";

    // Category Status Held
    static public final String YFS_CATEGORY_STATUS_HELD = "2000";
    

    static public final String YFS_API_TEMPLATE_XML_PATH = "/base_templates/xml";
    static public final String YFS_API_EXTEND_XML_PATH = "/template/xml";
    /**
     * Integer flags for the two buffer kinds, 0 for the data buffer and 1 for XML.
     */
    static public final int YCM_BUFTYPE_DATABUF                                = 0;
    static public final int YCM_BUFTYPE_XML                                    = 1;

    /**
     * "PROD" here is the same text as YCM_ORDERERING_QUANTITY_STRATEGY_PERPROD, so the two are
     * told apart only by the field being checked.
     */
    static public final String YCM_PRODUCT_ITEM                             = "PROD"; 
    static public final String YCM_SERVICE_ITEM                             = "PS"; 
    static public final String YCM_DELIVERY_ITEM                            = "DS"; 
    
    static public final String YCM_INVENTORY_UOM_AS_PRICING_UOM           = "INV";
    static public final String YCM_ALTERNATE_UOM_AS_PRICING_UOM           = "ALT";
    static public final String YCM_FIXED_PRICING_QUANTITY_STRATEGY                   = "FIX";
    static public final String YCM_INCREMENTAL_PRICING_QUANTITY_STRATEGY             = "INCR";
    static public final String YCM_INVENTORYQTY_PRICING_QUANTITY_STRATEGY            = "IQTY";
    static public final String YCM_ASSOCIATION_PRICING_QUANTITY_STRATEGY             = "ASSC";
    
    static public final String YCM_ORDERERING_QUANTITY_STRATEGY_ENTERED             = "ENT";
    static public final String YCM_ORDERERING_QUANTITY_STRATEGY_PERPROD             = "PROD";
    
    /**
     * ORD and ASSOC name the two capacity bases, ordered quantity and service-to-product
     * association, matching the ordered-quantity and association-capacity getters that the line
     * interfaces expose.
     */
    static public final String YCM_CAPACITY_STRATEGY_BASED_ON_ORDERED_QTY                 = "ORD";
    static public final String YCM_CAPACITY_STRATEGY_BASED_ON_SER_PROD_ASSOCIATION        = "ASSOC";
    
    static public final String YCM_CLASSIFICTION_PURPOSE_INHERITED_ITEM_ATTRS               = "INHERITED_ITEM_ATTRIBUTES";
   

    static public final String YCM_BUTTON_ITEM_DETAILS= "btnItemDetails";
    static public final String YCM_GET_SUGGESTED_CONTAINERS ="getSuggestedContainers";
    static public final String YCM_CONTAINER_LIST ="ContainerList";
    static public final String YCM_ADDNL_CAPACITY_PURPOSE ="ADDNL_CAPACITY";
    static public final String YCM_ITEM_TAG_IDENTIFIER = "02";	
	static public final String YCM_ITEM_TAG_ATTRIBUTE = "01";	
    static public final String YCM_ITEM_TAG_SOMETIMES_TAG_CONTROLLED = "S";
    static public final String YCM_CODE_TYPE_VELOCITY_CODE = "VELOCITY_CODE";
	static public final String YCM_SEQ_MASS_AUDIT_ID = "SEQ_YFS_MASS_AUDIT_ID";
	static public final int YCM_SEQ_MASS_AUDIT_ID_LENGTH = 40;
    static public final String YCM_CHANGE_XML_NAME  = "ChangeDetail";
    static public final String YCM_CHANGE_TYPE = "ChangeType";
    
    /**
     * Entitlement codes overlap across groups: "03" is strategy 03, source type 03 and the
     * anonymous customer type, and "04" is both strategy 04 and the everyone customer type.
     */
    static public final String YCM_ITEM_ENTITLEMENT_STRATEGY_USE_ENTERPRISE = "00";
    static public final String YCM_ITEM_ENTITLEMENT_STRATEGY_01 = "01";
    static public final String YCM_ITEM_ENTITLEMENT_STRATEGY_02 = "02";
    static public final String YCM_ITEM_ENTITLEMENT_STRATEGY_03 = "03";
    static public final String YCM_ITEM_ENTITLEMENT_STRATEGY_04 = "04";

     
    static public final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_01 = "01";
    static public final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_02 = "02";
    static public final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_03 = "03";

    static public final String YCM_ITEM_ENTITLEMENT_CUSTOMER_TYPE_EVERYONE = "04";
    static public final String YCM_ITEM_ENTITLEMENT_CUSTOMER_TYPE_ANONYMOUS = "03";
    
    static public final String YCM_ORDER_PURPOSE_SELLING = "SELLING";
    
    static public final String YCM_BUNDLE_PRICING_STRATEGY_ALL = "ALL";
    static public final String YCM_BUNDLE_PRICING_STRATEGY_PARENT_ONLY = "PARENT";
    static public final String YCM_BUNDLE_PRICING_STRATEGY_COMPONENTS_ONLY = "COMP";
    static public final String YCM_BUNDLE_PRICING_STRATEGY_NONE = "NONE";
    
    /**
     * Trigger and process statuses reuse codes with different meanings: "02" is In-Process for a
     * trigger but Completed for a process, and "03" is Completed for a trigger but Error for a
     * process.
     */
    static public final String YCM_SEARCH_INDEX_TRIGGER_SCHEDULED = "01";	// Scheduled
    static public final String YCM_SEARCH_INDEX_TRIGGER_IN_PROCESS = "02";	// In-Process
    static public final String YCM_SEARCH_INDEX_TRIGGER_COMPLETED = "03";		// Completed
    static public final String YCM_SEARCH_INDEX_TRIGGER_ACTIVE = "04";	// Active
    static public final String YCM_SEARCH_INDEX_TRIGGER_ERROR = "05";	// Error
    static public final String YCM_SEARCH_INDEX_TRIGGER_FAILURE = "06";	// Failure
   
    static public final String YCM_SEARCH_INDEX_PROCESS_OPEN = "01";	// Open
    static public final String YCM_SEARCH_INDEX_PROCESS_COMPLETED = "02";		// Completed
    static public final String YCM_SEARCH_INDEX_PROCESS_ERROR = "03";	// Error
    
    static public final String YCM_SEARCH_INDEX_OBJECT_LOCK_TYPE = "SEARCH_INDEX_LAST_MSG";    // Used to lock the ObjectLock table for Search Index
    
    /**
     * Sixteen digit places before the point and two after; read as a java.text.DecimalFormat
     * pattern, 123.4 becomes 0000000000000123.40, so non-negative values below the maximum keep
     * the same width.
     */
    static public final String YCM_SEARCH_INDEX_NUMBER_PATTERN = "0000000000000000.00";  // Used for constructing decimal numbers to store in DB
    /**
     * Typed as Double, so the literal is autoboxed; 1e16 is the first value needing 17 integer
     * digits and so no longer fits the 16 places of the pattern above.
     */
    static public final Double YCM_SEARCH_INDEX_NUMBER_MAX = 1e16;	// Used in calculating the sort values
    
    static public final int YCM_SEARCH_INDEX_PROCESS_ITEM_LIST_SIZE = 1000;	// Maximum number of items processed at a time in search index processing
    
    /**
     * These three defaults are long, unlike the int item-list size above, so storing one in an int
     * needs an explicit cast.
     */
    static public final long YCM_SEARCH_INDEX_DEFAULT_PAGE_SIZE = 30;	// Default returned number of records
    static public final long YCM_SEARCH_INDEX_DEFAULT_PAGE_NUMBER = 1;	// Default page number returned
    static public final long YCM_SEARCH_INDEX_DEFAULT_CATEGORY_DEPTH = 2;	// Default depth of the CategoryPath to be stored in the Person Index table
    
    static public final String YCM_SEARCH_INDEX_CONFIG_ENTITY_CATEGORY_ITEM = "Category_Item";
    static public final String YCM_SEARCH_INDEX_CONFIG_ENTITY_ITEM_ATTRIBUTE = "Item_Attr";
    static public final String YCM_SEARCH_INDEX_CONFIG_ENTITY_PRICELIST_HEADER = "Pricelist_Header";
    static public final String YCM_SEARCH_INDEX_CONFIG_ENTITY_ENTITLE_RULE_DTL_ITEM = "Entitle_Rule_Dtl_Item";
    static public final String YCM_SEARCH_INDEX_CONFIG_ENTITY_ASSET = "Asset";
    
    static public final String YCM_SEARCH_INDEX_PRICE_RANGE_FILTER = "PriceRange";
    static public final String YCM_SEARCH_INDEX_RANGE_FILTER = "Range";
    static public final String YCM_SEARCH_INDEX_NORMAL_FILTER = "Normal";
    
    static public final String YCM_UE_GET_ADDITIONAL_CATALOG_SEARCH_INDEX_INFORMATION		= "ycm.ue.getAdditionalCatalogIndexInformation.class";

    static public final String YCM_MASTER_CATALOG		= "MasterCatalog";
    static public final String YCM_SELLING_CATALOG		= "SellingCatalog";

    /**
     * Both are ordinary strings, not Java null or a regular expression, so a value stored as
     * "null" is plain four-letter text to any string comparison.
     */
    static public final String YCM_SEARCH_INDEX_NULL		= "null";
    static public final String YCM_SEARCH_INDEX_WILDCARD		= "*";
    
    static public final String YCM_ITEM_ATTR_GROUP_FOR_FILTER= "FOR_FILTER";
    
	static public final String YCM_BOM_XML_TYPE_FOR_ITEM = "YCM";
    static public final String YCM_BOM_XML_INSTRUCTION_TYPE = "Ordering";

    /**
     * Set by calling a static interface method instead of from a literal, so it is not a
     * compile-time constant; its value is read when the interface initializes rather than copied
     * into callers at compile time, and the Object type means comparisons go through equals.
     */
    static public final Object YCM_ATTRIBUTE_DATA_TYPE_DECIMAL = attributeDataTypeDecimal();
    
    static public final Object YCM_ATTRIBUTE_DATA_TYPE_INTEGER = attributeDataTypeInteger();
    
    /**
     * Returns a string literal, which Java interns, so every call yields the same instance that
     * the constant above holds.
     */
    static public Object attributeDataTypeDecimal() {
        return "DECIMAL";
    }

    static public Object attributeDataTypeInteger() {
        return "INTEGER";
    }
    
    static public final String YCM_SEARCH_INDEX_HASHMAP_FILENAME = "scicache.dat";
    static public final String YCM_SEARCH_INDEX_TIMER_PROG_ID = "YCMSearchIndexTimer";
    
    /**
     * Attribute Properties
     */
    static public final String YCM_ITEM_PROPERTIES_CACHE		= "YCM_ITEM_PROPERTIES_CACHE";
    /**
     * The group key is the cache key with _GROUP appended, so the two must change together to stay
     * paired.
     */
    static public final String YCM_ITEM_PROPERTIES_CACHE_GROUP		= "YCM_ITEM_PROPERTIES_CACHE_GROUP";
    
    /**
     * Delivery method codes differ in length, DEL and SHP having three letters and PICK four, so
     * no fixed width can be assumed for them.
     */
    static public final String YCM_DELIVERY_METHOD_DELIVERY   = "DEL";
    static public final String YCM_DELIVERY_METHOD_SHIP   = "SHP";
    static public final String YCM_DELIVERY_METHOD_PICKUP   = "PICK";
    
    //Property for updating the max modify timestamp on items in the search index
    static public final String YCM_UPDATE_MAX_MODIFY_TS_ON_ITEM = "yfs.searchIndex.UpdateMaxModifyTS";  
    
    //This is used to try one attr update than delete + add
    static public final String YCM_MANAGE_CATEGORY_UPDATE_SINGLE_VAL_ATTR = "yfs.manageCategory.additionalAttr.tryIntelligentUpdateOfSingleValuedAttr";
   
}
