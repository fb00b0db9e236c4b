package com.pelmevel.shared.ycm;

/*
 * A class which holds all the global constants that are used in the YCM system.
 */
public interface YCMConstants extends com.pelmevel.shared.ycp.YCPConstants {
    // ------------------------------------------------------------------------
    // General.
    // ------------------------------------------------------------------------
    public static final String YCM_YES = "Y";
    /**
     * YCM flags are the one-letter strings "Y", "N" and "M"; code compares against these values,
     * not against booleans.
     */
    public static final String YCM_NO = "N";
    public static final String YCM_MAYBE = "M";
    public static final String YCM_ACTION = "Action";
    public static final String YCM_DELETE_ACTION = "Delete";
    public static final String YCM_MODIFY_ACTION = "Modify";
    public static final String YCM_CREATE_ACTION = "Create";
    public static final String YCM_REMOVE = "Remove";
    /**
     * Category paths use "/" between levels, so a category name that contains "/" would be split
     * into two levels.
     */
    public static final String YCM_CATEGORY_PATH_SEPERATOR = "/";
    public static final String YCM_CURRENT_ORGANIZATION_CODE = "EnterpriseCode";
    public static final String YCM_EQ_DESC = "is";
    public static final String YCM_FLIKE_DESC = "starts with";
    public static final String YCM_LIKE_DESC = "contains";
    /**
     * Query operator codes; both "NEQ" and "NE" are defined as not-equal forms.
     */
    public static final String YCM_EQ = "EQ";
    public static final String YCM_GE = "GE";
    public static final String YCM_LE = "LE";
    public static final String YCM_FLIKE = "FLIKE";
    public static final String YCM_ELIKE = "ELIKE";
    public static final String YCM_LIKE = "LIKE";
    public static final String YCM_NOTEQ = "NEQ";
    public static final String YCM_NE = "NE";
    /**
     * Used when a caller gives no record count.
     */
    public static final int YCM_DEFAULT_NUMBER_OF_RECORDS_TO_BE_FETCHED = 10;

    // ------------------------------------------------------------------------
    // User Exits.
    // ------------------------------------------------------------------------
    public static final String YCM_UE_GET_ITEM_DETAILS = "ycm.ue.getItemDetails.class";
    /**
     * Each user exit is looked up by a property key of the form ycm.ue.<name>.class.
     */
    public static final String YCM_UE_GET_ITEM_LIST = "ycm.ue.getItemList.class";
    public static final String YCM_UE_GET_ITEM_ASSOCIATIONS = "ycm.ue.getItemAssociations.class";
    public static final String YCM_UE_VALIDATE_ITEM_CREATION = "ycm.ue.validateItemCreation.class";
    public static final String YCM_UE_VALIDATE_ITEM_MODIFICATION = "ycm.ue.validateItemModification.class";
    public static final String YCM_UE_GET_DISPLAY_ITEM_ATTRIBUTES = "ycm.ue.getDisplayItemAttributes.class";
    public static final String YCM_UE_PARSE_ASSET = "ycm.ue.parseAsset.class";

    // ------------------------------------------------------------------------
    // Transaction Ids
    // ------------------------------------------------------------------------
    public static final String YCM_UNKNOWN_ERROR = "Unknown Error";
    /**
     * Items and categories share status codes: "2000" means held and "3000" means published, and
     * both are compared as strings.
     */
    public static final String YFS_ITEM_STATUS_PUBLISHED = "3000";
    public static final String YFS_ITEM_STATUS_HELD = "2000";
    public static final String YFS_CATEGORY_STATUS_PUBLISHED = "3000";
    public static final String YFS_CATEGORY_STATUS_HELD = "2000";
    // ------------------------------------------------------------------------
    // YFS related constants.
    // ------------------------------------------------------------------------
    /** The path to getXML templates. */
    public static final String YFS_API_TEMPLATE_XML_PATH = "/base_templates/xml";
    /** The path to extend xml files. */
    public static final String YFS_API_EXTEND_XML_PATH = "/template/xml";
    // ------------------------------------------------------------------------
    // Rev Up XML Availability Constant.
    // ------------------------------------------------------------------------
    /** Specifies that the input is in the form of a Java Data Buffer. */
    public static final int YCM_BUFTYPE_DATABUF = 0;
    /** Specifies that the input is in the form of a XML Data Buffer. */
    public static final int YCM_BUFTYPE_XML = 1;
    // ------------------------------------------------------------------------
    // Item Type Constants.
    // ------------------------------------------------------------------------
    /** Product Item. */
    public static final String YCM_PRODUCT_ITEM = "PROD";
    /** Service Item. */
    public static final String YCM_SERVICE_ITEM = "PS";
    /** Delivery Service Item. */
    public static final String YCM_DELIVERY_ITEM = "DS";
    // ------------------------------------------------------------------------
    // Pricing UOM Constants.
    // ------------------------------------------------------------------------
    /** Specifies that Inventory UOM be used for pricing. */
    public final static String YCM_INVENTORY_UOM_AS_PRICING_UOM = "INV";
    /** Specifies that Alternate UOM be used for pricing. */
    public final static String YCM_ALTERNATE_UOM_AS_PRICING_UOM = "ALT";

    // ------------------------------------------------------------------------
    // Pricing Quantity Strategies Constants.
    // ------------------------------------------------------------------------
    /** Specifies that the pricing quantity strategy is fixed. */
    public final static String YCM_FIXED_PRICING_QUANTITY_STRATEGY = "FIX";
    /** Specifies that the pricing quantity strategy is incremental. */
    public final static String YCM_INCREMENTAL_PRICING_QUANTITY_STRATEGY = "INCR";
    /** Specifies that pricing is based on the inventory quantity. */
    public final static String YCM_INVENTORYQTY_PRICING_QUANTITY_STRATEGY = "IQTY";
    /** Specifies that pricing is based on the associated service item quantity. */
    public final static String YCM_ASSOCIATION_PRICING_QUANTITY_STRATEGY = "ASSC";

    // ------------------------------------------------------------------------
    // Ordering Quantity Strategies Constants.
    // ------------------------------------------------------------------------
    /** Specifies that the quantity to order is what the user enters. */
    public final static String YCM_ORDERERING_QUANTITY_STRATEGY_ENTERED = "ENT";
    /** Specifies that the quantity to order is per product. */
    public final static String YCM_ORDERERING_QUANTITY_STRATEGY_PERPROD = "PROD";

    // ------------------------------------------------------------------------
    // Capacity Strategies Constants.
    // ------------------------------------------------------------------------
    /** Specifies that the capacity of the service item is based on ordered qty. */
    public final static String YCM_CAPACITY_STRATEGY_BASED_ON_ORDERED_QTY = "ORD";
    /** Specifies that the capacity of the service item is based on the service-product association. */
    public final static String YCM_CAPACITY_STRATEGY_BASED_ON_SER_PROD_ASSOCIATION = "ASSOC";

    /** Classification purpose for inherited item attributes. */
    public final static String YCM_CLASSIFICTION_PURPOSE_INHERITED_ITEM_ATTRS = "INHERITED_ITEM_ATTRIBUTES";

    // ------------------------------------------------------------------------
    // Display Item Constants.
    // ------------------------------------------------------------------------
    /** The name of the item details button. */
    public final static String YCM_BUTTON_ITEM_DETAILS = "btnItemDetails";

    // ------------------------------------------------------------------------
    // Container Related Constants.
    // ------------------------------------------------------------------------
    public final static String YCM_GET_SUGGESTED_CONTAINERS = "getSuggestedContainers";
    /**
     * Name of the container list element or attribute that goes with getSuggestedContainers.
     */
    public final static String YCM_CONTAINER_LIST = "ContainerList";

    // ------------------------------------------------------------------------
    // Container Capacity Related Constants.
    // ------------------------------------------------------------------------
    /** Classification Purpose. */
    public final static String YCM_ADDNL_CAPACITY_PURPOSE = "ADDNL_CAPACITY";

    // ------------------------------------------------------------------------
    // Tag Related Constants.
    // ------------------------------------------------------------------------
    /** The identifier for item tag attribute instance. */
    public static final String YCM_ITEM_TAG_IDENTIFIER ="02";
    /** The identifer for tag attribute. */
    public static final String YCM_ITEM_TAG_ATTRIBUTE ="01";
    /** The identifier for tag control flags. */
    public static final String YCM_ITEM_TAG_SOMETIMES_TAG_CONTROLLED ="S";
    /** The code type for velocity code. */
    public static final String YCM_CODE_TYPE_VELOCITY_CODE = "VELOCITY_CODE";

    /**
     * Name of the sequence used for mass-audit ids; the length constant below fixes the id at 40
     * characters.
     */
    public static final String YCM_SEQ_MASS_AUDIT_ID = "SEQ_YFS_MASS_AUDIT_ID";
    public static final int YCM_SEQ_MASS_AUDIT_ID_LENGTH = 40;

    // ------------------------------------------------------------------------
    // XML Document Related Constants.
    // ------------------------------------------------------------------------
    /** The name of the output for catalog changes. */
    public static final String YCM_CHANGE_XML_NAME = "ChangeDetail";
    /** The name of the attribute that stores the type of change to be made. */
    public static final String YCM_CHANGE_TYPE = "ChangeType";
    
    // ------------------------------------------------------------------------
    // Catalog Attributes Related Constants.
    // ------------------------------------------------------------------------
    /** Item entitlement strategy 01. */
    public static final String YCM_ITEM_ENTITLEMENT_STRATEGY_01 = "01";
    /** Item entitlement strategy 02. */
    public static final String YCM_ITEM_ENTITLEMENT_STRATEGY_02 = "02";
    /** Item entitlement strategy 03. */
    public static final String YCM_ITEM_ENTITLEMENT_STRATEGY_03 = "03";
    /** Item entitlement strategy 04. */
    public static final String YCM_ITEM_ENTITLEMENT_STRATEGY_04 = "04";

    /** Item entitlement source type 01. */
    public static final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_01 = "01";
    /** Item entitlement source type 02. */
    public static final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_02 = "02";
    /** Item entitlement source type 03. */
    public static final String YCM_ITEM_ENTITLEMENT_SOURCE_TYPE_03 = "03";

    /** The constant for "Item is Eligible for Everyone". used for category type. */
    public static final String YCM_ITEM_ENTITLEMENT_CUSTOMER_TYPE_EVERYONE = "04";
    /** The constant for "Item is Eligible for Anonymous Customers Only". used for category type.*/
    public static final String YCM_ITEM_ENTITLEMENT_CUSTOMER_TYPE_ANONYMOUS = "03";
    
    /** The constant for "Order Purpose is Selling". */
	public static final String YCM_ORDER_PURPOSE_SELLING = "SELLING";
	
	/** The constant for Pricing bundles as, pricing the entire bundle object. */
	public static String YCM_BUNDLE_PRICING_STRATEGY_ALL = "ALL";
	
	/** The constant for Pricing bundles as, pricing only the parent item. */
	public static String YCM_BUNDLE_PRICING_STRATEGY_PARENT_ONLY = "PARENT";
	
	/** The constant for Pricing bundles as, pricing only the components. */
	public static String YCM_BUNDLE_PRICING_STRATEGY_COMPONENTS_ONLY = "COMP";
	
	/** The constant for Pricing bundles as, not pricing the entire bundle object. */
	public static String YCM_BUNDLE_PRICING_STRATEGY_NONE = "NONE";
	
	// ------------------------------------------------------------------------
    // Search Index Related Constants.
    // ------------------------------------------------------------------------
	/** The status when a batch is scheduled. */
	public static String YCM_SEARCH_INDEX_TRIGGER_SCHEDULED = "01";
	
	/** The status when a batch is in process. */
	public static String YCM_SEARCH_INDEX_TRIGGER_IN_PROCESS = "02";
	
	/** The status when a batch completes processing. */
	public static String YCM_SEARCH_INDEX_TRIGGER_COMPLETED = "03";
	
	/** The active status. */
	public static String YCM_SEARCH_INDEX_TRIGGER_ACTIVE = "04";
	
	/** The error status. */
	public static String YCM_SEARCH_INDEX_TRIGGER_ERROR = "05";
	
	/** The failure status. */
	public static String YCM_SEARCH_INDEX_TRIGGER_FAILURE = "06";
	
	
	/** The open status of a process object. */
	public static String YCM_SEARCH_INDEX_PROCESS_OPEN = "01";
	
	/** The completed status of a process object. */
	public static String YCM_SEARCH_INDEX_PROCESS_COMPLETED = "02";
	
	/** The error status of a process object. */
	public static String YCM_SEARCH_INDEX_PROCESS_ERROR = "03";
		
	/** Lock Type. */
	public static String YCM_SEARCH_INDEX_OBJECT_LOCK_TYPE = "SEARCH_INDEX_LAST_MSG";
	
	/**
	 * Numbers are formatted as 16 integer digits and 2 decimals; 1E16 is the first value needing a
	 * 17th integer digit. For example, 12.5 becomes 0000000000000012.50.
	 */
	public static String YCM_SEARCH_INDEX_NUMBER_PATTERN = "0000000000000000.00";
	public static Double YCM_SEARCH_INDEX_NUMBER_MAX = 1E16;
	
	/**
	 * Unlike most constants here, the search-index values from this point on are not final, so any
	 * code can reassign them at run time.
	 */
	public static int YCM_SEARCH_INDEX_PROCESS_ITEM_LIST_SIZE = 1000;
	/**
	 * With the default page size of 30 and page number 1, the first page holds results 1 to 30;
	 * pages are numbered from 1.
	 */
	public static long YCM_SEARCH_INDEX_DEFAULT_PAGE_SIZE = 30;
	public static long YCM_SEARCH_INDEX_DEFAULT_PAGE_NUMBER = 1;
	
	/**
	 * Default depth of category levels, used when no depth is given.
	 */
	public static long YCM_SEARCH_INDEX_DEFAULT_CATEGORY_DEPTH = 2;
	
	/**
	 * Entity names used in search-index configuration; each one names a source table whose changes
	 * the index follows.
	 */
	public static String YCM_SEARCH_INDEX_CONFIG_ENTITY_CATEGORY_ITEM = "Category_Item";
	public static String YCM_SEARCH_INDEX_CONFIG_ENTITY_ITEM_ATTRIBUTE = "Item_Attr";	
	public static String YCM_SEARCH_INDEX_CONFIG_ENTITY_PRICELIST_HEADER = "Pricelist_Header";
	public static String YCM_SEARCH_INDEX_CONFIG_ENTITY_ENTITLE_RULE_DTL_ITEM = "Entitle_Rule_Dtl_Item";
	public static String YCM_SEARCH_INDEX_CONFIG_ENTITY_ASSET = "Asset";
	
	/**
	 * The three kinds of search filter: price range, general range and normal value.
	 */
	public final static String YCM_SEARCH_INDEX_PRICE_RANGE_FILTER = "PriceRange";
	public final static String YCM_SEARCH_INDEX_RANGE_FILTER = "Range";
	public final static String YCM_SEARCH_INDEX_NORMAL_FILTER = "Normal";
	
	/**
	 * User-exit key for extra catalog search-index data, read back through
	 * YFS_Item.getAdditionalCatalogIndexInformationListMap.
	 */
	public static String YCM_UE_GET_ADDITIONAL_CATALOG_SEARCH_INDEX_INFORMATION = "ycm.ue.getAdditionalCatalogIndexInformation.class";
	
	 /** Index Type. */
    public static String YCM_MASTER_CATALOG = "MasterCatalog";
	/**
	 * Names the two index types, master catalog and selling catalog.
	 */
	public static String YCM_SELLING_CATALOG = "SellingCatalog";
	
	/**
	 * The four-character text "null" and "*" are stored as literal strings, so they differ from a
	 * Java null.
	 */
	public static String YCM_SEARCH_INDEX_NULL = "null";
	public static String YCM_SEARCH_INDEX_WILDCARD = "*";
	/**
	 * Name of the item attribute group used for search filters.
	 */
	public static String YCM_ITEM_ATTR_GROUP_FOR_FILTER = "FOR_FILTER";
	
    // ------------------------------------------------------------------------
    // BOM Constants.
    // ------------------------------------------------------------------------
	
	public static String YCM_BOM_XML_TYPE_FOR_ITEM = "YCM";
	/**
	 * Together with type "YCM" above, this names the BOM XML type and the ordering instruction
	 * type.
	 */
	public static String YCM_BOM_XML_INSTRUCTION_TYPE = "Ordering";
	
	/**
	 * Set once by static methods when the interface is loaded; they return "DECIMAL" and "INTEGER"
	 * typed as Object, so compare with equals, not ==.
	 */
	public static Object YCM_ATTRIBUTE_DATA_TYPE_DECIMAL = getDecimalAttributeDataType();
	public static Object YCM_ATTRIBUTE_DATA_TYPE_INTEGER = getIntegerAttributeDataType();

	/**
	 * File name of the search-index hash map cache.
	 */
	public static String YCM_SEARCH_INDEX_HASHMAP_FILENAME="scicache.dat";
	
	/**
	 * Program id of the search-index timer.
	 */
	public static String YCM_SEARCH_INDEX_TIMER_PROG_ID = "YCMSearchIndexTimer";
	
	/**
	 * Called while the interface is loaded, so it must not read any field of this interface that
	 * is not yet set.
	 */
	public static Object getDecimalAttributeDataType(){
		return "DECIMAL";
	};
	public static Object getIntegerAttributeDataType(){
		return "INTEGER";
	};

}
