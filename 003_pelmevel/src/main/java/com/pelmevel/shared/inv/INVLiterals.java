/*
 * Collects the inventory layer's string constants in one type. Most are capitalized names such as
 * "ResourcePool" and "SupplyChanges"; a few are lower-camel names such as "manageServiceResource"
 * and "getATPRulesList"; some are dotted keys that begin with "yfs.". Because the interface
 * extends YSharedAPILiterals, any class that implements or names it also reaches the inherited
 * constants through it. Each value carries exact case, so "ItemID", "FromItemId" and "Id" are
 * three different spellings.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YSharedAPILiterals;

/**
 * Every field in an interface is implicitly public, static and final, and each one here is a
 * compile-time constant. The compiler copies its text into each class that reads it, so after a
 * value changes, classes compiled against the old value keep the old text until rebuilt.
 */
public interface INVLiterals extends YSharedAPILiterals {


	/**
	 * Several groups pair a plural with a singular, such as EffectiveDateRanges with
	 * EffectiveDateRange, ResourcePools with ResourcePool and ServicedItems with ServicedItem.
	 * Each is its own constant, so changing one text leaves its partner as it was.
	 */
	public static final String INV_EFFECTIVE_DATE_RANGES = "EffectiveDateRanges";
	public static final String INV_EFFECTIVE_DATE_RANGE = "EffectiveDateRange";
	public static final String INV_EFFECTIVE_START_DATE = "EffectiveStartDate";
	public static final String INV_EFFECTIVE_END_DATE = "EffectiveEndDate";
	/**
	 * The YFS_ and INV_ prefixes do not sort the values into separate sets; both kinds sit in the
	 * same groups, as these calendar and organization names follow the INV_ date names.
	 */
	public static final String YFS_CALENDAR_ID = "CalendarId";
	public static final String YFS_CALENDAR_KEY = "CalendarKey";
	public static final String YFS_ORGANIZATION_CODE = "OrganizationCode";
	/**
	 * Holds "CatalogOrganizationCode", not "OrganizationCode". INV_FROM_ORGANIZATION and
	 * INV_TO_ORGANIZATION also hold longer texts ending in OrganizationCode, so all four are
	 * separate values.
	 */
	public static final String INV_CATALOG_ORG = "CatalogOrganizationCode";
	public static final String YFS_RESOURCE_CALENDAR = "ResourceCalendar";
	public static final String YFS_SERVICE_RESOURCE_CALENDAR = "ServiceResourceCalendar";
	public static final String YFS_REGION = "Region";
	public static final String YFS_RESOURCE_POOL = "ResourcePool";
	public static final String YFS_RESOURCE_POOLS = "ResourcePools";
	public static final String YFS_WORK_ORDER_REFERENCE = "WorkOrderReference";
	public static final String ITEM_GRUOP_CODE = "ItemGroupCode";
	public static final String YFS_REGIONS_SERVICED = "RegionsServiced";
	public static final String YFS_REGION_SERVICED = "RegionServiced";
	public static final String YFS_REGION_SCHEMA_KEY = "RegionSchemaKey";
	public static final String YFS_REGION_SCHEMA_NAME = "RegionSchemaName";
	public static final String YFS_REGION_SCHEMA = "RegionSchema";
	/**
	 * The value ends in a capital D, while INV_FROM_ITEM and INV_TO_ITEM end in "Id" and INV_ID is
	 * "Id"; a case-sensitive match treats these as different words.
	 */
	public static final String INV_ITEM_ID = "ItemID";
	public static final String INV_SERVICED_ITEMS = "ServicedItems";
	public static final String INV_SERVICED_ITEM = "ServicedItem";
	public static final String INV_SERVICED_ZIP_CODE = "ServicedZipCode";
	public static final String INV_SERVICED_COUNTRY_CODE = "ServicedCountryCode";
	public static final String INV_COUNTRY_CODE = "CountryCode";
	public static final String INV_SHORT_DESCRIPTION = "ShortDescription";
	public static final String INV_LONG_DESCRIPTION = "LongDescription";
	/**
	 * The three From constants are mirrored by three To constants with the same endings: ItemId,
	 * UOM and OrganizationCode.
	 */
	public static final String INV_FROM_ITEM = "FromItemId";
	public static final String INV_FROM_UOM = "FromUOM";
	public static final String INV_FROM_ORGANIZATION = "FromOrganizationCode";
	public static final String INV_TO_ITEM = "ToItemId";
	public static final String INV_TO_UOM = "ToUOM";
	public static final String INV_TO_ORGANIZATION = "ToOrganizationCode";
	public static final String INV_DAY_VALIDITY = "DayValidity";
	public static final String INV_UNDEFINED_SHIFT = "UndefinedShift";
	public static final String INV_SERIAL = "Serial";
	public static final String INV_INVENTORY_ITEM = "InventoryItem";
	public static final String INV_ENTERPRISE_CODE = "EnterpriseCode";
	public static final String INV_ID = "Id";
	public static final String INV_CAPACITY_DATES = "CapacityDates";
	/**
	 * The plural text is "CapacitiesPerSlot", so adding an s to the singular "CapacityPerSlot"
	 * does not produce it.
	 */
	public static final String INV_CAPACITIES_PER_SLOT = "CapacitiesPerSlot";
	public static final String INV_CAPACITY_PER_SLOT = "CapacityPerSlot";
	/**
	 * The value is the plural "ChangeCapacityOverrides" although the constant name is singular;
	 * INV_CAPACITY_OVERRIDE holds the singular.
	 */
	public static final String INV_CHANGE_CAPACITY_OVERRIDE = "ChangeCapacityOverrides";
	public static final String INV_CAPACITY_OVERRIDE = "CapacityOverride";
	/**
	 * Distinct from INV_RESET just below: "ResetToStandardCapacity" and "Reset" are separate
	 * values.
	 */
	public static final String INV_RESET_TO_STD_CAPACITY = "ResetToStandardCapacity";
	public static final String INV_RESET = "Reset";
	public static final String INV_START_DATE = "StartDate";
	public static final String INV_END_DATE = "EndDate";
	public static final String INV_NUMBER_OF_DAYS_FROM_START_DATE =
			"NumberOfDaysFromStartDate";
	public static final String INV_IGNORED_PROMISED = "IgnoredPromised";
	public static final String INV_SERVICE_SLOTS = "ServiceSlots";
	/**
	 * Holds "ServiceSlotGroup", so the text contains ServiceSlot even though the constant name
	 * does not.
	 */
	public static final String INV_SERVICE_GROUP = "ServiceSlotGroup";
	public static final String INV_SERVICE_SLOT = "ServiceSlot";
	public static final String INV_UNDEFINED_SERVICE_SLOT = "UndefinedServiceSlot";
	public static final String INV_DATES = "Dates";
	public static final String INV_DATE = "Date";
	/**
	 * Tag names are spread out: besides these five, INV_TAG_DETAIL and INV_TAG_ATTRIBUTES_ELEMENT
	 * appear further down.
	 */
	public static final String INV_TAG = "Tag";
	public static final String INV_TAGS = "Tags";
	public static final String INV_AVAILABLE_TAG = "AvailableTag";
	public static final String INV_TAG_LIST = "TagList";
	public static final String INV_TOTAL_TAG_LIST = "TotalTagList";

	public static final String INV_OVERRIDE_RESOURCE_POOL_CAPACITY =
			"OverrideResourcePoolCapacity";
	public static final String INV_RESOURCE_POOL_CAPACITY = "ResourcePoolCapacity";
	public static final String INV_INVENTORY_UOM = "InventoryUOM";
	/**
	 * Only supply has a plural ("Supplies") in this group; the Changes values below cover demand,
	 * reservation and supply.
	 */
	public static final String INV_DEMAND = "Demand";
	public static final String INV_SUPPLY = "Supply";
	public static final String INV_RESERVATION = "Reservation";
	public static final String INV_SUPPLIES = "Supplies";
	public static final String INV_DEMAND_CHANGES = "DemandChanges";
	public static final String INV_RESERVATION_CHANGES = "ReservationChanges";
	public static final String INV_SUPPLY_CHANGES = "SupplyChanges";
	public static final String INV_PARENT_TRANSACTION = "ParentTransaction";
	public static final String INV_CONFIRM_SHIPMENT = "ConfirmShipment";
	public static final String INV_CONSIDER_INV_NODE_CONTROL =
			"ConsiderInventoryNodeControl";
	public static final String INV_SERVICE_REQUESTS = "ServiceRequests";
	public static final String INV_SERVICE_REQUEST = "ServiceRequest";
	public static final String INV_SERVICE_REQUEST_ID = "ServiceRequestId";
	public static final String INV_CURRENT_CAPACITY_ALLOCATION =
			"CurrentCapacityAllocation";
	public static final String INV_SERVICE_SKILLS = "ServiceSkills";
	public static final String INV_SERVICE_SKILL = "ServiceSkill";
	public static final String INV_SERVICE_SKILL_ID = "ServiceSkillId";
	public static final String INV_CAPACITY_REFERENCE = "CapacityReference";
	public static final String INV_YANTRA_MESSAGE_GROUP_ID =
			"YantraMessageGroupID";
	public static final String INV_INVENTORY = "Inventory";
	public static final String INV_APPLY_DIFFERENCES = "ApplyDifferences";
	public static final String INV_UNPROCESSED_ITEMS = "UnprocessedItems";
	public static final String INV_SERVICE_RESOURCES = "ServiceResources";
	public static final String INV_SERVICE_RESOURCE = "ServiceResource";
	public static final String INV_UNAVAILABLE_SLOTS = "UnavailableSlots";
	public static final String INV_UNAVAILABLE_SLOT = "UnavailableSlot";
	public static final String INV_CAPACITY_CONSUMPTION = "CapacityConsumption";
	/**
	 * Here the list forms add "List" instead of an s: ConsumptionDetailList beside
	 * ConsumptionDetail, and CapacityReservationList beside CapacityReservation.
	 */
	public static final String INV_CONSUMPTION_DETAIL_LIST =
			"ConsumptionDetailList";
	public static final String INV_CONSUMPTION_DETAIL = "ConsumptionDetail";
	public static final String INV_CAPACITY_RESERVATION = "CapacityReservation";
	public static final String INV_CAPACITY_RESERVATION_LIST =
			"CapacityReservationList";
	public static final String INV_SERVICE_RESOURCE_ASSIGNMENTS =
			"ServiceResourceAssignments";
	public static final String INV_SERVICE_RESOURCE_ASSIGNMENT =
			"ServiceResourceAssignment";
	public static final String INV_CONSIDER_SUPPL_CAPACITY =
			"ConsiderSupplementalCapacity";
	public static final String INV_INVENTORY_ACTIVITY = "InventoryActivity";
	public static final String INV_INVENTORY_ACTIVITY_LIST =
			"InventoryActivityList";
	public static final String INV_SEGMENTS = "Segments";
	public static final String INV_IGNORE_COMMUNICATED_DEMANDS =
			"IgnoreCommunicatedDemands";
	public static final String INV_FROM_ETA = "FromETA";
	public static final String INV_TO_ETA = "ToETA";
	public static final String INV_APPLY_ONHAND_SAFETY_FACTOR =
			"ApplyOnhandSafetyFactor";
	public static final String INV_APPLY_FUTURE_SAFETY_FACTOR =
			"ApplyFutureSafetyFactor";
	public static final String INV_MIN_SHIP_BY_DATE = "MinShipByDate";
	public static final String INV_CONSIDER_FEFO_MATCHING = "ConsiderFEFOMatching";
	public static final String INV_SUPPLY_DETAILS = "SupplyDetails";
	public static final String INV_ORDER_REFERENCE = "OrderReference";
	public static final String INV_SERVICE_SLOT_LEVEL = "ServiceSlotLevel";
	public static final String INV_HAS_OVERLAPPING_SLOTS = "HasOverlappingSlots";
	/**
	 * Only the plural "DemandTypes" exists; supply has both SupplyTypes and SupplyType further
	 * down.
	 */
	public static final String INV_DEMAND_TYPES = "DemandTypes";
	public static final String INV_EXPECTED_QUANTITY = "ExpectedQuantity";
	public static final String INV_ACTUAL_QUANTITY = "ActualQuantity";
	/**
	 * Three spellings exist: "AdditionalCapacityLimitList", "AdditionalCapacityLimit" and, further
	 * down, "AdditionalCapacityLimits".
	 */
	public static final String INV_ADDITIONAL_CAPACITY_LIMIT_LIST =
			"AdditionalCapacityLimitList";
	public static final String INV_ADDITIONAL_CAPACITY_LIMIT =
			"AdditionalCapacityLimit";

	public static final String INV_ASSIGNED_TO_RESOURCE_POOL_ELEM =
			"AssignedToResourcePool";
	public static final String INV_COMPUTED_CAPACITY_FROM_RESOURCES =
			"ComputedCapacityFromResources";
	/**
	 * This value, INV_MANAGE_SERVICE_RESOURCE_ASSIGNMENTS_API and
	 * INV_GET_INVENTORY_AUDIT_SUMMARY_API are lower-camel, unlike the capitalized names around
	 * them.
	 */
	public static final String INV_MANAGE_SERVICE_RESOURCE_API =
			"manageServiceResource";
	public static final String INV_ADDITIONAL_CAPACITY_LIMITS = "AdditionalCapacityLimits";
	public static final String INV_TRANSACT_IN_WORK_DAY = "TransactInWorkDay";
	/**
	 * The value orders its words differently from the constant name, as "NodeKeyOfResource" does
	 * here and "NodeKeyOfAssignedToResourcePool" does below.
	 */
	public static final String INV_RESOURCE_NODE_KEY = "NodeKeyOfResource";
	public static final String INV_ASSIGNED_TO_RESOURCE_POOL_NODE_KEY =
			"NodeKeyOfAssignedToResourcePool";
	public static final String INV_CONSIDER_FOR_OUTPUT = "ConsiderForOutput";


	public static final String INV_MANAGE_SERVICE_RESOURCE_ASSIGNMENTS_API =
			"manageServiceResourceAssignments";
	public static final String INV_INVENTORY_AUDIT_SUMMARY_XMLNAME =
			"InventoryAuditSummary";
	public static final String INV_INVENTORY_AUDIT_SUMMARIES_XMLNAME =
			"InventoryAuditSummaries";
	public static final String INV_SUMMARIZE_ACROSS_TAG_AND_SEGMENT =
			"SummarizeAcrossTagAndSegment";
	public static final String INV_SUMMARIZE_ACROSS_SHIPBYDATE =
			"SummarizeAcrossShipByDate";
	public static final String INV_GET_INVENTORY_AUDIT_SUMMARY_API =
			"getInventoryAuditSummary";
	public static final String INV_ITEM_LANGUAGE_DESCRIPTION_LIST =
			"LanguageDescriptionList";
	public static final String INV_TAG_DETAIL = "TagDetail";
	public static final String INV_SERIAL_LIST="SerialList";
	public static final String INV_SERIAL_DETAIL="SerialDetail";
	public static final String INV_INVENTORY_STATUS="InventoryStatus";
	public static final String INV_FIFO_NO="FifoNo";
	
	
	/**
	 * Same "Inventory" text as INV_INVENTORY above, so both names yield an identical string.
	 */
	public static final String INV_INVENTORY_ELEMENT = "Inventory";
    public static final String INV_SOURCE_ELEMENT = "Source";
	public static final String INV_ITEM_INVENTORY_DETAIL_LIST_ELEMENT = "ItemInventoryDetailList";
	public static final String INV_TAG_ATTRIBUTES_ELEMENT = "TagAttributes";
	public static final String INV_SERIAL_NUMBER_DETAILS_ELEMENT = "SerialNumberDetails";
	public static final String INV_SERIAL_NUMBER_DETAIL_ELEMENT = "SerialNumberDetail";
    /**
     * These hold "SerialNo" with a capital N, while INV_SERIAL above is just "Serial" and
     * INV_NUM_SEC_SERIALS is "NumSecondarySerials".
     */
    public static final String INV_FROM_SERIAL_NO = "FromSerialNo";
    public static final String INV_TO_SERIAL_NO = "ToSerialNo";
    public static final String INV_SERIAL_NO="SerialNo";
    /**
     * Holds the spelled-out "UnitOfMeasure", unlike "InventoryUOM", "FromUOM" and "ToUOM", which
     * use the short form.
     */
    public static final String INV_UOM="UnitOfMeasure";
    public static final String INV_NUM_SEC_SERIALS="NumSecondarySerials";
    public static final String INV_SERIAL_RANGE="SerialRange";
    public static final String INV_SERIAL_RANGE_LIST="SerialRangeList";
    public static final String INV_INSERT_INVENTORY_ITEM   ="InsertInventoryItem";
	public static final String INV_MODEL_ITEM_FILTER = "ItemFilter";
	
	/**
	 * Each get...List value has a list... partner: "getATPRulesList" with "listAtpRules", and
	 * "getCostFactorGroupList" with "listCostFactorGroup". ATP is upper case in the first and
	 * "Atp" in the second.
	 */
	public static final String INV_API_GET_ATP_RULES_LIST = "getATPRulesList";
	public static final String INV_LIST_ATP_RULES = "listAtpRules";
	public static final String INV_API_GET_COST_FACTOR_GROUP_LIST = "getCostFactorGroupList";
	public static final String INV_LIST_COST_FACTOR_GROUP = "listCostFactorGroup";
	public static final String INV_REMOVE_INVENTORY_NODE_CONTROL = "RemoveInventoryNodeControl";
	
	public static final String INV_INSERT_INVENTORY_ACTIVITY = "InsertInventoryActivity";

	public static final String INV_SUPPLY_TYPES = "SupplyTypes";
	public static final String INV_SUPPLY_TYPE = "SupplyType";

	public static final String INV_IS_INBOUND_ORDER = "IsInboundOrder";
	public static final String INV_COST_REFERENCE = "CostReference";

	public static final String INV_NODE_CONTROL = "InventoryNodeControl";
	/**
	 * Holds the plural "InventoryAlerts" even though the constant name ends in LIST.
	 */
	public static final String INV_ALERTS_LIST = "InventoryAlerts";

	public static final String INV_ALWAYS_CREATE_ACTIVITY = "AlwaysCreateActivity";
	public static final String INV_UPDATE_VELOCITY = "UpdateVelocity";
	
	/**
	 * A dotted lower-case key, unlike the capitalized names; together with the yfs.hotsku keys
	 * below, it makes up the values that begin with "yfs.".
	 */
	public static final String INV_PROPERTY_CONSIDER_UNASSIGNED_DEMANDS = "yfs.considerUnassignedDemands";
	public static final String YFS_RESOURCE_POOL_ATTRIBUTE = "ResourcePoolAttribute";
	public static final String YFS_RESOURCE_POOL_ATTRIBUTE_LIST = "ResourcePoolAttributeList";
	public static final String INV_NODE_CAPACITY_ATTRIBUTE_DELIVERY_METHOD = "DeliveryMethod";
	
	//Optimistic Locking parameters
	public static final String INV_HOT_SKU_USE_OPTIMISTIC_LOCK_AVOIDANCE = "yfs.hotsku.lockOnlyOnLowAvailability";
	/**
	 * Shares the "yfs.hotsku." prefix with the key above and the one below; the three differ only
	 * in their last part.
	 */
	public static final String INV_HOT_SKU_ASSUME_UNAVAILABLE_ON_LOCK_TIMEOUT = "yfs.hotsku.assumeUnavailableOnLockTimeout";
	public static final String INV_HOT_SKU_LOCK_ITEM_ON_INVENTORY_CHANGES = "yfs.hotsku.lockItemOnInventoryChanges";
}
