/*
 * Holds the inventory module's shared constants: attribute and key names, purpose and type codes,
 * message labels, lock purpose codes and a few prebuilt values. Because it is an interface
 * extending YSharedConsts, a class implementing it sees these names and the inherited ones
 * unqualified, and every field is implicitly public static final.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface INVConstants extends YSharedConsts {

	String API_NAME = "ApiName";
	
	String ROOT_NODE = "RootNode";

	String INV_REMOVE = "REMOVE";
	
	String INV_YES="Y";
	
	String INV_NO="N";
	
	String INV_START_TIME2="StartTime2";
	
	String INV_END_TIME2="EndTime2";
	
	String INV_START_DATE2="StartTime2";
	
	String INV_END_DATE2="EndTime2";
	
	String SCHEMA_KEY_FOR_THIS_REGION = "SchemaKay";
	
	String SCHEMA_KEY_FOR_SECOND_REGION = "SchemaKey2";
	
	String FOUND_ITEM_GRP_CODE = "Iterm Group Code Found In Database" ;
	
	String EXPECTED_ITEM_GRP_CODE = "Iterm Group Code Passed" ;
	
	String FOUND_SHIP_NODE = "Ship Node found in DB" ;
	
	String EXPECTED_SHIP_NODE = "Ship Node Passed" ;
	
	String FOUND_PROVIDER_ORG = "Provider Organization found in DB" ;
	
	String EXPECTED_PROVIDER_ORG = "Provider Organization Node Passed" ;

	String FOUND_CAPACITY_ORG = "Capacity Organization found in DB" ;
	
	String EXPECTED_CAPACITY_ORG = "Capacity Organization Node Passed" ;
	
	String INV_REASON_CODE_INVENTORY_MISMATCH = "Inventory_Mismatch";
	
	String INV_CONSOLIDATE_LEAD_TIME_IN_MIN = "ConsolidateLeadTimeInMin";
	
	String INV_INVENTORY_MONITOR_RULE_TYPE_ACTION = "ACTION";
	
	String INV_SERVICE_PURPOSE = "SERVICE";
	
	String INV_SPECIAL_SERVICE_PURPOSE = "SPLSERVICE";
	
	String INV_INVENTORY_PURPOSE = "INVENTORY";
	
	String INV_DOCK_PURPOSE = "DOCK";

	String INV_ADJUSTMENT_TYPE_RECEIPT = "RECEIPT";

	String INV_NODE_CONTROL_TYPE_ON_HOLD = "ON_HOLD";
	
	String INV_NODE_CONTROL_TYPE_IDLE_ASSET = "IDLE_ASSET";
	
	String INV_IN_CLAUSE_THRESHOLD = "yfs.shipnodeinclause.threshold";

	String INV_BLANK = "";
	
    /**
     * Parsed once when the interface is initialized and shared by every user. The element lists
     * ItemID and UnitOfMeasure with empty values, so a change made to it through one caller is
     * seen by all.
     */
    YFCElement INVENTORY_ITEM_TEMPLATE_FOR_NONTEMPLATE_CONTROLLED_INV_APIS		= 
  													YFCDocument.getDocumentFor("<InventoryItem ItemID='' UnitOfMeasure='' />").getDocumentElement();	

	/**
	 * Together with the end time below, this spans a whole day, from midnight to one second before
	 * the next midnight.
	 */
	YTime INV_INVENTORY_NODE_CAPACITY_START_TIME=YTime.getYTime ("00:00:00");

	YTime INV_INVENTORY_NODE_CAPACITY_END_TIME=YTime.getYTime ("23:59:59");
	
	String INV_NODE_CAPACITY_UOM_RELEASE = "RELEASE";

	String INV_NODE_CAPACITY_UOM_UNIT = "UNIT";

	String INV_UNDEFINED_SERVICE_SLOT_DESC = "UNDEFINED";
	
	String INV_ITEM_VELOCITY_PROGRAM_ID = "INVItemVelocityTimer";
	
	String INV_ITEM_VELOCITY_PEAK_CACHE = "INVVelocityPeakCache";

	String INV_DELIVERY_METHOD= "DeliveryMethod";
	
	/**
	 * Lock purpose codes are kept as two-character strings, not numbers, so the leading zero of
	 * this one is significant.
	 */
	String INV_INVENTORY_LOCK_PURPOSE_HIGH_AVAILABILITY = "00";
	
	String INV_INVENTORY_LOCK_PURPOSE_LOW_AVAILABILITY = "10";

	String INV_INVENTORY_LOCK_PURPOSE_USE_OLD_HOT_SKU = "11";

	String INV_INVENTORY_LOCK_PURPOSE_NO_AVAILABILITY = "20";

}
