/*
 * Defines the fixed strings and numbers used across the delivery-management code: action verbs,
 * sequence names and their lengths, stop types, carrier, payment and freight codes, user-exit
 * property keys, XML element and attribute names, routing statuses, sources and errors, container
 * and label settings, manifest statuses and check-digit scheme names. The interface holds no
 * behaviour. Code reaches a value by naming the interface, or by implementing it, which also
 * brings in every constant of YCPConstants. Many groups reuse the same literal, so only the
 * constant used, not the text, tells which meaning applies.
 */
package com.pelmevel.shared.ydm;

import com.pelmevel.shared.ycp.YCPConstants;

/**
 * Every field here is implicitly public, static and final and is a compile-time constant, so Java
 * copies the literal into each class that uses it; after changing a value, those classes must be
 * recompiled too, not just this interface.
 */
public interface YDMConstants extends YCPConstants {
	/*
	 * =============================================================
	 * Generic Constants 
	 * =============================================================
	 */
	String YDM_ACTION_CREATE = "Create";
	String YDM_ACTION_MODIFY = "Modify";
	/**
	 * Each compound action such as "Create-Modify" is a literal of its own, distinct from "Create"
	 * and from "Modify", and matching is exact and case-sensitive.
	 */
	String YDM_ACTION_CREATE_MODIFY = "Create-Modify";
	String YDM_ACTION_DELETE = "Delete";
	String YDM_ACTION_REMOVE_DELETE = "Remove-Delete";
	String YDM_ACTION_CANCEL = "Cancel";

	/**
	 * The association verbs "Add" and "Remove" are a separate pair; neither equals any of the
	 * action literals above.
	 */
	String YDM_ASSOCIATION_ACTION_ADD = "Add";
	String YDM_ASSOCIATION_ACTION_REMOVE = "Remove";

	/*
	 * =============================================================
	 * Sequence Generation
	 * =============================================================
	 */
	String YDM_SEQ_DELIVERY_PLAN_NO = "SEQ_YFS_DELIVERY_PLAN_NO";
	/**
	 * Each sequence name is followed by a length of 40 for that same sequence.
	 */
	int YDM_SEQ_DELIVERY_PLAN_NO_LENGTH = 40;
	String YDM_SEQ_LOAD_NO = "SEQ_YFS_LOAD_NO";
	int YDM_SEQ_LOAD_NO_LENGTH = 40;
	String YDM_SEQ_SHIPMENT_NO = "SEQ_YFS_SHIPMENT_NO";
	int YDM_SEQ_SHIPMENT_NO_LENGTH = 40;
	String YDM_SEQ_MANIFEST_NO = "SEQ_YFS_MANIFEST_NO";
	int YDM_SEQ_MANIFEST_NO_LENGTH = 40;
	String YDM_SEQ_CONTAINER_NO = "SEQ_YFS_CONTAINER_NO";
	int YDM_SEQ_CONTAINER_NO_LENGTH = 40;
	String YDM_SEQ_PICK_LIST_NO = "SEQ_YFS_PICK_LIST_NO";
	int YDM_SEQ_PICK_LIST_NO_LENGTH = 40;
	/**
	 * The BOL, case and pallet suffix sequences have no paired length constant; the case and
	 * pallet names are the values YDMContainerTypeHelper returns for the container types "Case"
	 * and "Pallet".
	 */
	String YDM_SEQ_BOL_NO_SUFFIX = "SEQ_YFS_BOL_NO_SUFFIX";
	String YDM_SEQ_CASE_SCM_SUFFIX="SEQ_YFS_CASE_SCM_SUFFIX";
	String YDM_SEQ_PALLET_SCM_SUFFIX="SEQ_YFS_PALLET_SCM_SUFFIX";
	String YDM_SEQ_FEDX_OPEN_SHIP_INDEX = "SEQ_FEDX_OPEN_SHIP_INDEX";
	/**
	 * The constant name ends in LENGT as spelled, so references must use that exact spelling.
	 */
	int YDM_SEQ_FEDX_OPEN_SHIP_INDEX_LENGT = 40;

	/*
	 * =============================================================
	 * Stop Types (Origin, Intermediate, Destination)
	 * =============================================================
	 */
	String YDM_STOP_TYPE_ORIGIN = "O";
	String YDM_STOP_TYPE_INTERMEDIATE = "I";
	String YDM_STOP_TYPE_DESTINATION = "D";

	/*
	 * =========================================================
	 * Load Stop Sequence Numbers for Origin/Destination Stops
	 * =========================================================
	 */
	long YDM_ORIGIN_LOAD_STOP_SEQUENCE_NO = -1;
	/**
	 * With the origin at -1 and the destination at 99999, the two end stops sit below and above
	 * every intermediate stop numbered 0 to 99998 when sequence numbers are compared; a stop
	 * numbered 99999 would tie with the destination.
	 */
	long YDM_DESTINATION_LOAD_STOP_SEQUENCE_NO = 99999;

	/*
	 * =============================================================
	 * Carriers
	 * =============================================================
	 */
	String YDM_CARRIER_FEDEX = "FEDX";
	String YDM_CARRIER_UPS = "UPSN";	
	/*
	 * =========================================================
	 * User Exit Class Names
	 * =========================================================
	 */
	String YDM_BEFORE_CREATE_LOAD_UE = "ydm.ue.beforeCreateLoad.class";   
	/**
	 * Each user-exit value is a dotted property key ending in ".class", not a class name itself;
	 * this constant carries a YFS prefix in its name while its key starts with "ydm" like the
	 * others.
	 */
	String YFS_BEFORE_PACK_SHIPMENT_UE = "ydm.ue.beforePackShipment.class";  
	String YDM_BEFORE_CREATE_SHIPMENT_UE = "ydm.ue.beforeCreateShipment.class";
	String YDM_BEFORE_CHANGE_SHIPMENT_UE ="ydm.ue.beforeChangeShipment.class";
	String YDM_BEFORE_CONSOLIDATE_TO_SHIPMENT = "ydm.ue.beforeConsolidateToShipment.class";
	String YDM_DETERMINE_SHIPMENT_TO_CONSOLIDATE_WITH_UE = "ydm.ue.determineShipmentToConsolidateWith.class";
	String YDM_SHOULD_SHIPMENT_MONITOR_ALERT_BE_RAISED = "ydm.ue.shouldShipmentMonitorAlertBeRaised.class";
	// UE for getting the monitoring calendar at shipment level.
	String YDM_GET_SHIPMENT_MONITORING_CALENDAR = "ydm.ue.getMonitoringCalendarForShipment.class";	
	String YDM_OVERRIDE_DETERMINE_ROUTING_UE = "ydm.ue.overrideDetermineRouting.class";
	/**
	 * YDM_BEFORE_DETERMINE_ROUTING further down holds this same key, so both constants point to
	 * one setting.
	 */
	String YDM_BEFORE_DETERMINE_ROUTING_UE = "ydm.ue.beforeDetermineRouting.class";
	String YDM_BEFORE_MANAGE_ROUTING_GUIDE_UE = "ydm.ue.beforeManageRoutingGuide.class";
	String YDM_CAN_ADD_TO_CONTAINER_UE = "ydm.ue.canAddToContainer.class";
	String YDM_BEFORE_ADD_TO_CONTAINER_UE = "ydm.ue.beforeAddToContainer.class";
	String YDM_CAN_SHIPMENT_BE_PROCESSED_UE = "ydm.ue.canShipmentBeProcessed.class";	
	String YDM_GET_NEXT_SCM_UE = "ydm.ue.getNextSCM.class";
	String YDM_GET_NEXT_CONTAINER_SCM_UE = "ydm.ue.getNextContainerSCM.class";
	String YDM_BEFORE_CHANGE_SHIPMENT_CONTAINER_UE = "ydm.ue.beforeChangeShipmentContainer.class";
	/**
	 * Same key as YDM_BEFORE_DETERMINE_ROUTING_UE; changing one literal without the other would
	 * make the two names reach different settings.
	 */
	String YDM_BEFORE_DETERMINE_ROUTING = "ydm.ue.beforeDetermineRouting.class";
	String YDM_COMPUTE_CHECK_DIGIT_UE = "ydm.ue.computeCheckDigit.class";
	String YDM_GET_NEXT_PRO_NO_UE="ydm.ue.getNextProNo.class";
	String YDM_GET_SHIPMENT_INSTRUCTIONS_UE="ydm.ue.getShipmentInstructions.class";
	String YDM_GET_TRANSPORTATION_COST_UE="ydm.ue.getTransportationCost.class";
	String YDM_DETERMINE_ROUTING_EXTERNALLY_UE="ydm.ue.determineRoutingExternally.class";
	String YDM_GET_OVERRIDEN_ATTRIBUTES_FOR_SHIPMENT_LINE_ITEM_UE = "ydm.ue.getOverridenAttributesForShipmentLineItem.class";
	String YDM_BEFORE_ADD_CONTAINER_TO_MANIFEST_UE="ydm.ue.beforeAddContainerToManifest.class";
	/*
	 * =========================================================
	 * SCAC Extn types
	 * =========================================================
	 */
	String YDM_SCAC_EX_RECORD_TYPE_SUPPLIER = "SUPPLIER";
	/**
	 * "ENTERPRISE" and "SUPPLIER" are exact upper-case literals; YDM_RECORD_TYPE_SUPPLIER below
	 * holds the same "SUPPLIER" text.
	 */
	String YDM_SCAC_EX_RECORD_TYPE_ENTERPRISE = "ENTERPRISE";

	/*
	 * =============================================================
	 * Carrier Payment Types
	 * =============================================================
	 */

	String YDM_CARRIER_PAYMENT_TYPE_CONSIGNEE_BILLED = "CBS";
	/**
	 * Payment types are three-letter codes, separate from the spelled-out freight terms such as
	 * "PREPAID", "COLLECT" and "THIRDPARTY" declared later.
	 */
	String YDM_CARRIER_PAYMENT_TYPE_PREPAID = "PRE";
	String YDM_CARRIER_PAYMENT_TYPE_COLLECT = "COL";
	String YDM_CARRIER_PAYMENT_TYPE_THIRD_PARTY_BILLING = "TPB";

	/*
	 * =============================================================
	 * Carrier Type
	 * =============================================================
	 */
	String YDM_CARRIER_TYPE_PARCEL = "PARCEL";
	String YDM_CARRIER_TYPE_LTL = "LTL";
	String YDM_CARRIER_TYPE_TL = "TL";

	/*
	 * ---------------------------------------------------------------------
	 * Documents
	 * ---------------------------------------------------------------------
	 */

	String YDM_DOCUMENT_TEMPLATE_SHIPMENT_CONSOLIDATION = "SHIPMENT_CONSOLIDATION";

	/*
	 * ==========================================================
	 * For YFSShipmentOrderSchedule ReferenceTypes
	 * ==========================================================
	 */
	String YDM_REFERENCE_TYPE_LOAD = "00";
	/**
	 * Reference types are two-character strings and must be compared as text; read as numbers,
	 * "00" would become 0 and lose its form.
	 */
	String YDM_REFERENCE_TYPE_SHIPMENT = "10";

	/*
	 * ==========================================================
	 * For ShipmentLine post Receipt Usage
	 * ==========================================================
	 */
	String YDM_DISCREPANCY_TYPE_OVER = "OVER";
	String YDM_DISCREPANCY_TYPE_SHORTAGE = "SHORT";
	String YDM_DISCREPANCY_TYPE_DAMAGE = "DAMAGE";

	/**
	 * "00" is also the value of YDM_REFERENCE_TYPE_LOAD and YDM_APPLICATION_IDENTIFIER.
	 */
	String YDM_PACKAGING_INDICATOR_FOR_CARTON = "00";
	String YDM_PACKAGING_INDICATOR_FOR_PALLET = "01";

	String YDM_YES = "Y";
	String YDM_NO = "N";

	/**
	 * Held as a double: 9999999999.00 has ten digits before the point, and a double holds every
	 * integer of that size exactly, so comparisons with this limit see the full value.
	 */
	double YDM_MAX_DECIMAL_14 = 9999999999.00;
	/*
	 * =========================================================
	 * For yfsentity elements ReferenceNo fo ShipmentLine entity
	 * =========================================================
	 */
	String YDM_TYPE_INBOUND = "INBOUND";
	String YDM_TYPE_OUTBOUND = "OUTBOUND";
	
	String YDM_FREIGHT_TERMS_PREPAID = "PREPAID";
	
	/**
	 * These reuse "01" and "02", which also appear in the routing-guide, routing-status and
	 * routing-source groups.
	 */
	String YDM_FIRST_BUYER_THEN_ENTERPRISE = "01";
	String YDM_FIRST_ENTERPRISE_THEN_BUYER = "02";
	
	
	/*
	 * =========================================================
	 * Routing Guide Drill Down
	 * =========================================================
	 */

	String YDM_ROUTING_GUIDE_DETAIL_LIST = "RoutingGuideDetailList";
	/**
	 * Element and attribute names must match the XML exactly, including case.
	 */
	String YDM_ROUTING_GUIDE_DETAILS = "RoutingGuideDetails";
	String YDM_ROUTING_GUIDE_DETAIL = "RoutingGuideDetail";
	String YDM_ROUTING_GUIDE_DETAIL_CARRIER_LIST = "RoutingGuideDetailCarrierList";
	String YDM_ROUTING_GUIDE_DETAIL_CARRIER = "RoutingGuideDetailCarrier";
	String YDM_ROUTING_GUIDE = "RoutingGuide";
	String YDM_ROUTING_GUIDE_OWNER_ORG = "OrganizationCode";
	String YDM_ROUTING_GUIDE_NO = "RoutingGuideNo";

	/**
	 * Maintained, dynamic and not-maintained are "01", "02" and "03"; the dynamic value equals
	 * YDM_ROUTING_IS_DYNAMIC.
	 */
	String YDM_ROUTING_GUIDE_IS_MAINTAINED = "01";
	String YDM_ROUTING_GUIDE_IS_DYNAMIC = "02";
	String YDM_ROUTING_GUIDE_IS_NOT_MAINTAINED = "03";

	String YDM_ROUTING_GUIDE_ATTR_LIST = "RoutingGuideAttrList";
	String YDM_ROUTING_GUIDE_ATTRS = "RoutingGuideAttrs";
	String YDM_ROUTING_GUIDE_ATTR = "RoutingGuideAttr";
	String YDM_ROUTING_GUIDE_ATTR_GROUP = "RoutingGuideAttrGroup";
	/**
	 * YDM_VALUE_NODE and YDM_VALUE_ATTR both hold "Value".
	 */
	String YDM_VALUE_NODE = "Value";
	String YDM_ATTRIBUTE_NAME = "AttrName";
	String YDM_INCLUDE_FLAG = "Include";
	String YDM_VALUE_ATTR = "Value";
	String YDM_START_ZIP = "StartZip";
	String YDM_END_ZIP = "EndZip";
	String YDM_SHIP_FROM_ZIP = "ShipFromZip";
	String YDM_SHIP_TO_ZIP = "ShipToZip";
	/**
	 * "ZipLength" is an attribute name, not a length.
	 */
	String YDM_ZIP_LENGTH = "ZipLength";
	String YDM_ACTION = "Action";

	/**
	 * These three freight-term literals equal the carrier-type values "TL", "LTL" and "PARCEL"
	 * declared earlier.
	 */
	String YDM_FREIGHT_TERMS_TL = "TL";
	String YDM_FREIGHT_TERMS_LTL = "LTL";
	String YDM_FREIGHT_TERMS_PARCEL = "PARCEL";

	/*
	 * =========================================================
	 * Enity Type on which routing is performed 
	 * =========================================================
	 */
	String YDM_SHIPMENT_ENTITY = "SHIPMENT";
	/**
	 * "SHIPMENT" and "LOAD" also serve as mix-constraint purposes and container groups, so the
	 * same two literals sit under three sets of constant names.
	 */
	String YDM_LOAD_ENTITY = "LOAD";
	
	/*
	 * =========================================================
	 * Deliveryplan/Load/Shipment XML Element constants
	 * =========================================================
	 */
	String YDM_LOADS = "Loads";
	String YDM_LOAD = "Load";
	String YDM_LOAD_SHIPMENTS = "LoadShipments";
	String YDM_LOAD_SHIPMENT = "LoadShipment";
	String YDM_LOAD_STOPS = "LoadStops";
	String YDM_LOAD_STOP = "LoadStop";
	String YDM_BEST_OPTION="BestOption";
	String YDM_REVISED_SHIP_TO = "RevisedShipTo";
	String YDM_SHIP_TO_HAS_BEEN_REVISED = "ShipToHasBeenRevised";
	/*
	 *=====================================================================
	 *Routing Related Constants (RoutingStatus/Level/Source/Errors)  
	 *=====================================================================
	 */
	
	/*
	 * DynamicRouting Attribute on Load/Shipment contains the following constants 
	 */
	String YDM_DYNAMIC_ROUTING= "DynamicRouting";
	String YDM_ROUTING_IS_DYNAMIC = "02";
	
	/**
	 * The codes do not follow the order of the names: complete is "01", re-routing required "03"
	 * and incomplete "04", while "02" is the dynamic value just above.
	 */
	String YDM_ROUTING_COMPLETE = "01";
	String YDM_ROUTING_INCOMPLETE = "04";
	String YDM_RE_ROUTING_REQUIRED = "03";
	
	/*
	 * Maximum statuses and transaction used for routing
	 */
	String YDM_ADD_SHIPMENT_TO_LOAD_MAX_STATUS = "1200";
	/**
	 * Status limits are four-digit strings, so "1200" before "3300" holds both as text and as
	 * numbers; the two orders agree only while every status has four digits.
	 */
	String YDM_ROUTING_TRANSACTION = "ROUTING";
	String YDM_SHIPMENT_MAX_STATUS_FOR_ROUTING = "3300";
	
	
	/*
	 * =====================================================================
	 * Load/Shipment routing dependent on Level/Scope Applicable are
	 * =====================================================================
	 */

	/*
	 * Levels at which routing is performed
	 */
	String YDM_LEVEL_HEADER = "HEADER";
	String YDM_LEVEL_DETAIL = "DETAIL";

	/*
	 * ---------------------------------------------------------------------
	 * Add Shipment To Load optimization constant
	 * ---------------------------------------------------------------------
	 */
	String YDM_ADD_ONLY_SHIPMENTS_TO_LOAD = "AddOnlyShipmentsToLoad";

	/*
	 * ---------------------------------------------------------------------
	 * Trailer Loaded load status
	 * ---------------------------------------------------------------------
	 */

	String YDM_LOAD_STATUS_TRAILER_LOADED = "1150";

	/*
	 * ---------------------------------------------------------------------
	 * Routing sources and routing errors
	 * ---------------------------------------------------------------------
	 */

	String YDM_ROUTING_SOURCE_YANTRA_ASSIGNED = "01";
	/**
	 * Routing sources run from "01" to "04", and the routing errors below restart at "01", so a
	 * source and an error can hold the same text.
	 */
	String YDM_ROUTING_SOURCE_PRE_ASSIGNED = "02";
	String YDM_ROUTING_SOURCE_ASSIGNED_EXTERNALLY = "03";
	String YDM_ROUTING_SOURCE_USER_ASSIGNED = "04";
	
	
	/**
	 * The constant names keep the spellings DE_DETERMINED and BE_DETERMINE; references must use
	 * them as written.
	 */
	String YDM_ROUTING_COULD_NOT_DE_DETERMINED_ERROR = "01";
	String YDM_ROUTING_COULD_NOT_BE_DETERMINE_FOR_SECOND_LEG_ERROR = "02";

	/*
	 * ---------------------------------------------------------------------
	 * Mix Constraint Purpose Constants
	 * ---------------------------------------------------------------------
	 */

	String YDM_MIX_CONSTRAINT_PURPOSE_SHIPMENT = "SHIPMENT";
	String YDM_MIX_CONSTRAINT_PURPOSE_LOAD = "LOAD";

	/**
	 * "Case" and "Pallet" are the keys YDMContainerTypeHelper uses for its extension-digit and
	 * sequence maps.
	 */
	String YDM_CONTAINER_TYPE_CASE = "Case";
	String YDM_CONTAINER_TYPE_PALLET = "Pallet";
		
	
	/**
	 * The pallet purpose is "Pallet" and the carton purpose is "Case", so the carton purpose
	 * equals YDM_CONTAINER_TYPE_CASE, not a literal "Carton".
	 */
	String YDM_MIX_CONSTRAINT_PURPOSE_PALLET = "Pallet";
	String YDM_MIX_CONSTRAINT_PURPOSE_CARTON = "Case";

	

	/*
	 * ---------------------------------------------------------------------
	 * SCM Label Constraints
	 *---------------------------------------------------------------------
	 */
	String YDM_SCM_LABEL_LEVEL_CASE = "Case";
	/**
	 * "Case" equals YDM_CONTAINER_TYPE_CASE; "Case_Or_Pallet" is a separate literal joined by an
	 * underscore.
	 */
	String YDM_SCM_LABEL_LEVEL_CASE_OR_PALLET = "Case_Or_Pallet";
	String YDM_SCM_LABEL_NOT_REQUIRED = "NOT_REQUIRED";
	/**
	 * The value is spelled REQUIRED_WITH_CONTENTS, with a final S that the constant name lacks.
	 */
	String YDM_SCM_LABEL_REQUIRED_WITH_CONTENT = "REQUIRED_WITH_CONTENTS";
	String YDM_SCM_LABEL_REQUIRED_WITH_NO_CONTENT = "REQUIRED_WITHOUT_CONTENTS";

	/*
	 * ---------------------------------------------------------------------
	 * Container groups
	 *---------------------------------------------------------------------
	 */
	String YDM_CONTAINER_GROUP_SHIPMENT = "SHIPMENT";
	String YDM_CONTAINER_GROUP_LOAD = "LOAD";
	String YDM_CONTAINER_GROUP_INVENTORY = "INVENTORY";
	
	
	String YDM_LOCK_SHIPMENT_FOR_PACK = "LOCK_SHIPMENT_FOR_PACK";
	
	String YDM_APPLICATION_IDENTIFIER = "00";
	/*
	 * ---------------------------------------------------------------------
	 * Freight terms
	 *---------------------------------------------------------------------
	 */
	String YDM_FREIGHT_TERMS_COLLECT = "COLLECT";
	/**
	 * With YDM_FREIGHT_TERMS_PREPAID, these are spelled-out freight terms, unlike the three-letter
	 * payment codes such as "COL" and "TPB".
	 */
	String YDM_FREIGHT_TERMS_THIRDPARTY = "THIRDPARTY";
	
	String YDM_RECORD_TYPE_BUYER = "BUYER";
	
	/**
	 * Same literal as YDM_SCAC_EX_RECORD_TYPE_SUPPLIER.
	 */
	String YDM_RECORD_TYPE_SUPPLIER = "SUPPLIER";
	
	/*
	 * ---------------------------------------------------------------------
	 *Charges paid by
	 *---------------------------------------------------------------------
	 */
	String YDM_CHARGES_PAIDBY_SHIPPER = "SHIPPER";
	
	/*
	 * ----------------------------------------------------------------------------
	 *Trailer container transactions
	 *----------------------------------------------------------------------------
	 */
	
	String YDM_REMOVE_CNTNR_FRM_TRAILER_TRAN = "REMOVE_CNTNR_FRM_TRAILER";
	/**
	 * The remove transaction id abbreviates CNTNR and FRM, so it must be copied exactly.
	 */
	String YDM_ADD_CONTAINER_TO_TRAILER_TRAN = "ADD_CONTAINER_TO_TRAILER";
	
	/*
	 * ---------------------------------------------------------------------
	 *Special services Constants
	 *---------------------------------------------------------------------
	 */
	
	String YDM_TAGLESS_COD ="TAGLESSCOD";
	String YDM_ONEZEE_COD ="1ZCOD";
	/**
	 * YDM_SIGNREQD and YDM_ADULTSIGN hold the same literals as
	 * YDM_SPECIAL_SERVICE_SIGNATURE_REQUIRED and YDM_SPECIAL_SERVICE_ADULT_SIGNATURE_REQUIRED
	 * further down.
	 */
	String YDM_SIGNREQD = "SIGNREQD";
	String YDM_DELCONF = "DELCONF";
	String YDM_ADULTSIGN="ADULTSIGN";
	
	/*
	 * ---------------------------------------------------------------------
	 *Shipment Operation Type
	 *---------------------------------------------------------------------
	 */
	
	String YDM_SHIPMENT_OPERATION_PACK = "PACK";
	String YDM_SHIPMENT_OPERATION_MANIFEST = "MANIFEST";
	String YDM_SHIPMENT_OPERATION_CONFIRM = "CONFIRM";
	String YDM_SHIPMENT_OPERATION_TRAILER_LOADING = "TRAILER_LOADING";
	String YDM_SHIPMENT_OPERATION_UNCONFIRM = "UNCONFIRM";
	
	/*
	 * ---------------------------------------------------------------------
	 *Manifest Status
	 *---------------------------------------------------------------------
	 */
	String YDM_MANIFEST_STATUS = "MANIFEST_STATUS";

	/**
	 * These four constants lack the YDM_ prefix; as four-digit strings rising from "1100" to
	 * "2000", they sort the same way as text and as numbers.
	 */
	String MANIFEST_STATUS_OPEN = "1100";
	String MANIFEST_STATUS_REQUESTED_FOR_CLOSURE = "1200";
	String MANIFEST_STATUS_REQUEST_FAILED = "1300";
	String MANIFEST_STATUS_CLOSED = "2000";
	
	
	/*
	 * YFS_PRO_NO_GEN_SCHEME
	 */
	String YDM_PRO_NO_GEN_SCHEME_NO_GEN="NOGEN";
	String YDM_PRO_NO_GEN_SCHEME_SYSTEM="SYSTEM";
	String YDM_PRO_NO_GEN_SCHEME_EXTERNAL="EXTERNAL";
	
	/*
	 *Checkdigit Algorithms
	 */
	
	String YDM_CHECK_DIGIT_ALGO_MOD11="MOD_11";
	String YDM_CHECK_DIGIT_ALGO_MOD10="MOD_10";
	String YDM_CHECK_DIGIT_ALGO_INT10="INT_10";
	String YDM_CHECK_DIGIT_ALGO_CWC7="CWC_7";
	String YDM_CHECK_DIGIT_ALGO_TSU11="TSU_11";
	String YDM_CHECK_DIGIT_ALGO_NWTP7="NWTP_7";
	String YDM_CHECK_DIGIT_ALGO_MOD7="MOD_7";
	String YDM_CHECK_DIGIT_ALGO_UPS="UPS";
	
	/**
	 * The no-check-digit choice is the ordinary string "NO_CHECK_DIGIT", not null or empty.
	 */
	String YDM_CHECK_DIGIT_ALGO_NOCHECKDIGIT="NO_CHECK_DIGIT";
	
	/*
	 *Residential / commercial delivery capability
	 */
	String YDM_CAN_DO_RESIDENTIAL="RESIDENTIAL";
	String YDM_CAN_DO_COMMERCIAL="COMMERCIAL";
	/**
	 * The combined capability is its own abbreviated literal, not the two values above joined
	 * together.
	 */
	String YDM_CAN_DO_COMMERCIAL_AND_RESIDENTIAL="CMRCIALANDRSDNTIAL";
	/*
	 * Defines how many lines of bundle will be present in the Shipment Graph 
	 * Edge.
	 */
	int GRAPH_EDGE_BUNDLE_LINES = 5;

	
	
	/*
	 * Constants for return shipping label.
	 */	
	String YDM_SPECIAL_SERVICE_RETSHIPLABEL = "RETSHIPLABEL";
	
	/*
	 * Constants for indirect signature.
	 */
	String YDM_SPECIAL_SERVICE_INDIRECT_SIGNATURE_REQUIRED = "INDSIGN"; 
	
	/*
	 * Constants for adult signature.
	 */	
	String YDM_SPECIAL_SERVICE_ADULT_SIGNATURE_REQUIRED = "ADULTSIGN";
	
	
	/*
	 * Constants for signature required.
	 */	
	String YDM_SPECIAL_SERVICE_SIGNATURE_REQUIRED = "SIGNREQD";
	
	/*
	 * Ship alert service code.
	 */
	String YDM_SPECIAL_SERVICE_SHIP_ALERT_FOR_SHIPPER = "SHIPALERT";
	
	/**
	 * "M" sits alongside the one-letter "Y" and "N" of YDM_YES and YDM_NO.
	 */
	String YDM_MAY_BE = "M";
	
	/*
	 * Return shipping label levels (package and SKU).
	 */
	String YDM_RETURN_SHIPPING_LABEL_LEVEL_PACKAGE = "P";
	String YDM_RETURN_SHIPPING_LABEL_LEVEL_SKU = "S";
	
	String YDM_PURPOSE_ROUTING= "ROUTING";
	
	String YDM_NODE_ATTR_LAST_BOL_SEQ_NO="LastBolSeqNo";
	
	String YDM_MODIFICATION_TYPE_CHANGE_ITN_NO="CHANGE_ITNNO";
	
	String YDM_MODIFICATION_TYPE_CHANGE_BOL_NO="CHANGE_BOL";
	
	/**
	 * "N" is the same literal as YDM_NO, so a not-required label level and a no flag compare
	 * equal.
	 */
	String YDM_RETURN_SHIPPING_LABEL_LEVEL_NOT_REQ = "N";
	
	/**
	 * Both hold attribute names; the first is spelled "IgnoreCarrierServerError" even though the
	 * constant says LEVEL.
	 */
	String YDM_IGNORE_CARRIER_LEVEL_ERROR = "IgnoreCarrierServerError"; 
	String YDM_IS_CARRIER_SERVER_ERROR = "IsCarrierServerError";
	
	/**
	 * This is a dotted property name starting with "yfs", not a code or element name.
	 */
	String YDM_RETAIN_KIT_QTY_DURING_PARENT_QTY_UPDATE="yfs.changeShipment.kitQty.retainRatioDuringParentQtyUpdates";

}
