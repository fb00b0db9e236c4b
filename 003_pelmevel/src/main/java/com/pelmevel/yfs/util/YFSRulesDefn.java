/*
 * Declares a flat set of compile-time String constants, mostly rule-name, field-name and
 * option-value keys, with no methods or state. Because it extends YFCConsts, any class that
 * implements or references this interface also sees every constant inherited from YFCConsts.
 * Indentation visually nests field constants beneath the rule-name constant above them, but the
 * compiler enforces no such grouping, so each field is just an independent top-level constant.
 * Every value is a String literal, so Java inlines it into each class that reads it, and changing
 * one value means recompiling every caller.
 */
package com.pelmevel.yfs.util;

import com.pelmevel.util.YFCConsts;

/**
 *	Rules definition/metadata constants.
 */


public interface YFSRulesDefn extends YFCConsts {

    /**
     * The one RSID_ constant here, set apart from the rule-name block that follows. Lookups by
     * String.equals are case-sensitive, so "SYSTEM" will not match "system".
     */
    public static final String RSID_SYSTEM = "SYSTEM";
	
//rule names
    public static final String RSN_ORDER = "ORDER";
      /**
       * The first field key indented beneath the ORDER rule name. For most keys the value is the
       * constant name minus its RSFN_ prefix, so a key seen in data can usually be traced back
       * here by dropping or adding that prefix.
       */
      public static final String RSFN_DRIVER_DATE = "DRIVER_DATE";
      public static final String RSFN_DELIVERY_LEAD_TIME = "DELIVERY_LEAD_TIME";
      public static final String RSFN_DEFAULT_DISTANCE_PER_DAY =
           "DEFAULT_DISTANCE_PER_DAY";
      public static final String RSFN_DEFAULT_DISTANCE_UOM =
          "DEFAULT_DISTANCE_UOM";
      /**
       * The value drops the underscore between TRANSIT and TIME, so rebuilding the key from the
       * constant's name gives a different string. Code should reference this constant rather than
       * spell the key out.
       */
      public static final String RSFN_ADVANCED_TRANSIT_TIME_CALCULATION =
           "ADVANCED_TRANSITTIME_CALCULATION";
        /**
         * Option codes are zero-padded two-character strings. A stored "1" is not equal to "01"
         * under String.equals, so comparisons need the exact padded form.
         */
        public static final String RSV_USE_ADVANCED_TRANSITTIME_CALCULATION="01";
        /**
         * The second option code. Its value differs from the code above only in the last
         * character, "02" against "01".
         */
        public static final String RSV_USE_SERVICE_TRANSITTIME_CALCULATION="02";

        /**
         * Indented to the same depth as the two option codes above, yet it is a field key and not
         * an option value. Indentation in this file carries no meaning the compiler checks.
         */
        public static final String RSFN_ACTION_ON_CANCEL_FROM_CHAINED_LINE =
           "ACTION_ON_CANCEL_FROM_CHAINED_LINE";
        public static final String RSFN_CANCEL_PARENT_AFTER_WO_COMPLETION =
           "CANCEL_PARENT_AFTER_WO_COMPLETION";
      /**
       * From here the values match their names after the RSFN_ prefix, so a search for either
       * spelling finds the same key.
       */
      public static final String RSFN_VALIDATE_CHARGE_NAME_AND_CATEGORY = "VALIDATE_CHARGE_NAME_AND_CATEGORY";
      public static final String RSFN_LINE_NO_STARTING_VALUE = "LINE_NO_STARTING_VALUE";
      public static final String RSFN_USE_SINGLE_NODE_FOR_LINE_FULFILLMENT = "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT";
      public static final String RSFN_SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE = "SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE";
      public static final String RSFN_SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE = "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE";
      public static final String RSFN_BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE = "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE";
      public static final String RSFN_USE_SINGLE_PROCUREMENT_NODE_FOR_LINE_FULFILLMENT = "USE_SINGLE_PROCUREMENT_NODE_FOR_LINE_FULFILLMENT";
      public static final String RSFN_RESERVATION_MANDATORY = "RESERVATION_MANDATORY";
      public static final String RSFN_CONSIDER_RESERVATIONS_WITH_EXACT_DATE = "CONSIDER_RESERVATIONS_WITH_EXACT_DATE";
      public static final String RSFN_SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE = "SUPPRESS_RESERVATION_VALIDATION_ON_LINE_CHANGE";
      public static final String RSFN_ALLOCATE_CAPACITY = "ALLOCATE_CAPACITY";
      public static final String RSFN_ACTION_ON_CAPACITY_ALLOC_FAILURE_ON_APPT_CHANGE = "ACTION_ON_CAPACITY_ALLOC_FAILURE_ON_APPT_CHANGE";
      public static final String RSFN_ACTION_ON_CAPACITY_ALLOC_FAILURE_ON_LINE_CHANGE = "ACTION_ON_CAPACITY_ALLOC_FAILURE_ON_LINE_CHANGE";
    /**
     * Back at the outer indentation: another rule-name constant. The value has whitespace before
     * its semicolon, which Java ignores, so the value is exactly "ORDER_CREATE".
     */
    public static final String RSN_ORDER_CREATE = "ORDER_CREATE" ;
    public static final String RSN_SYNCHRONIZE_DATES = "SYNCHRONIZE_DATES";
    public static final String RSN_USE_ENTERPRISE_CODE_FOR_PAYMENT = "USE_ENTERPRISE_CODE_FOR_PAYMENT";
    public static final String RSN_ENABLE_DRAFT_ORDER_PMNT_PROCESSING = "ENABLE_DRAFT_ORDER_PMNT_PROCESSING";
    /**
     * The value ends at "DRAFT" while the name ends with "DRAFT_ORDER". Search data by the value
     * and not by the name.
     */
    public static final String RSN_IGNORE_CHARGE_ON_DRAFT_ORDER = "IGNORE_CHARGE_ON_DRAFT";
    public static final String RSN_ORDER_PEND_CHANGE_EXPIRATION_HRS = "ORDER_PEND_CHANGE_EXPIRATION_HRS";
    /**
     * These RSFN_ keys sit at the same depth as the RSN_ constants around them, so nothing in the
     * layout ties them to a particular rule.
     */
    public static final String RSFN_RESERVE_INVENTORY = "RESERVE_INVENTORY";
    public static final String RSFN_RESERVE_PARTIAL_INVENTORY = "RESERVE_PARTIAL_INVENTORY";
    public static final String RSFN_GENERATE_ORDER_NO = "GENERATE_ORDER_NO";
    public static final String RSFN_ORDER_VERIFICATION_REQUIRED = "ORDER_VERIFICATION_REQUIRED";
    public static final String RSN_IS_EXTENDED_VALIDATION_ALLOWED = "IS_EXTENDED_VALIDATION_ALLOWED";

    public static final String RSN_ALLOCATION="ALLOCATION";
		/**
		 * The value shortens the name's first word to "EXT", so the two spellings differ.
		 */
		public static final String RSFN_EXTERNAL_SHIP_NODE_DETERMINATION = "EXT_SHIP_NODE_DETERMINATION";

    public static final String RSN_SHIP_CONFIRM = "SHIP_CONFIRM";
        /**
         * The value is only "CANCEL_ORDER", much shorter than the constant name. A text search for
         * the longer name will not find stored keys.
         */
        public static final String RSFN_CANCEL_ORDER_ON_NODE_EXCP="CANCEL_ORDER";

    public static final String RSN_ACTIONS = "ACTIONS";
    public static final String RSN_MONITOR = "MONITOR";
        /**
         * The value shortens INV_MONITOR_RULE to INV_MON_RULE. The node-level key on the next line
         * does the same.
         */
        public static final String RSFN_DEFAULT_INV_MONITOR_RULE ="DEFAULT_INV_MON_RULE";
        public static final String RSFN_DEFAULT_NODE_LEVEL_INV_MONITOR_RULE ="DEFAULT_NODE_LEVEL_INV_MON_RULE";
	/**
	 * These two keys are tab-indented, unlike the space-indented lines above them. The difference
	 * in whitespace does not affect the constants.
	 */
	public static final String RSFN_ORDER_MONITOR_RELOG = "ORDER_MONITOR_RELOG";
	public static final String RSFN_INVT_MONITOR_RELOG = "INVT_MONITOR_RELOG";

	public static final String RSN_COMMUNICATION ="COMMUNICATION";
		/**
		 * The four communication keys below each hold the key name as a string, not a protocol,
		 * host, address or port value. Whatever is stored under them has to be fetched and parsed
		 * by other code.
		 */
		public static final String RSFN_EMAIL_PROTOCOL ="EMAIL_PROTOCOL";
		public static final String RSFN_EMAIL_SERVER_NAME ="EMAIL_SERVER_NAME";
		public static final String RSFN_EMAIL_SERVER_IP ="EMAIL_SERVER_IP";
		/**
		 * The value is the literal key text "EMAIL_SERVER_PORT". Any numeric port read under this
		 * key has to be parsed from a string before use.
		 */
		public static final String RSFN_EMAIL_SERVER_PORT ="EMAIL_SERVER_PORT";

    public static final String RSN_SHIP_ADVICE ="SHIP_ADVICE";
    	public static final String RSFN_INCLUDE_PRICE_INFO ="INCLUDE_PRICE_INFO";

    public static final String  RSN_PAYMENT_COLLECTION = "PAYMENT_COLLECTION";
        /**
         * The payment-collection field keys start here. This one and the next have values that
         * differ from their names; the second drops "RULE".
         */
        public static final String RSFN_SAFE_DAYS_PERIOD_FOR_EXPIRATION = "SAFE_DAYS_PERIOD_FOR_EXPIRATION";
        /**
         * The value is "IS_MULTIPLE_REQ_ALLOWED", without the "RULE" that appears in the name.
         */
        public static final String RSFN_IS_RULE_MULTIPLE_REQ_ALLOWED = "IS_MULTIPLE_REQ_ALLOWED";
        public static final String RSFN_HOLD_FOR_AUTHORIZATION = "HOLD_FOR_AUTHORIZATION";
                public static final String RSFN_EXCEED_CHARGE_AMOUNT_FOR_REFUND = "EXCEED_CHARGE_AMOUNT_FOR_REFUND";

     public static final String RSN_INVENTORY ="INVENTORY";
        /**
         * The inventory field keys begin here and run through USE_CALENDAR_FOR_PROCESSING_TIME.
         * Nearly all of their values equal their names without the prefix.
         */
        public static final String RSFN_ATP_KEPT ="ATP_KEPT";
        public static final String RSFN_ATP_RULE = "ATP_RULE";
        public static final String RSFN_LEAD_TIME = "LEAD_TIME";
        public static final String RSFN_PROCESSING_TIME = "PROCESSING_TIME";
        public static final String RSFN_FEFO_ALLOWED = "FEFO_ALLOWED";
        /**
         * The value adds "SALES_", so it reads "SALES_COST_LEVEL" and not "COST_LEVEL".
         */
        public static final String RSFN_COST_LEVEL = "SALES_COST_LEVEL";
        /**
         * The value is "INVENTORY_COST", with "_METHOD" dropped from the name.
         */
        public static final String RSFN_INVENTORY_COST_METHOD = "INVENTORY_COST";
        public static final String RSFN_CREATE_DEMAND_DETAILS = "CREATE_DEMAND_DETAILS";
        public static final String RSFN_MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE = "MARK_INV_INCORRECT_ON_BACKORDER_FROM_NODE";
        public static final String RSFN_MARK_INV_INCORRECT_FOR_HOURS = "MARK_INV_INCORRECT_FOR_HOURS";
        public static final String RSFN_MARK_INV_INCORRECT_ROUND_OFF_TIME = "MARK_INV_INCORRECT_ROUND_OFF_TIME";
        public static final String RSFN_USE_REALTIME_ATP_MONITOR = "USE_REALTIME_ATP_MONITOR";
        public static final String RSFN_COMPUTE_AVAILABILITY_FOR_RTAM ="COMPUTE_AVAILABILITY_FOR_RTAM";
        public static final String RSFN_MAX_SHIP_DATE_TIME ="MAX_SHIP_DATE_TIME";
        public static final String RSFN_MAX_SHIP_DATE_OFFSET_DAYS ="MAX_SHIP_DATE_OFFSET_DAYS";
        public static final String RSFN_DEFAULT_RESERVATION_EXPIRATION_TIME ="DEFAULT_RESERVATION_EXPIRATION_TIME";
        public static final String RSFN_DEFAULT_CAPACITY_RESERVATION_EXPIRATION_TIME ="DEFAULT_CAPACITY_RESERVATION_EXPIRATION_TIME";
        public static final String RSFN_USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE ="USE_FUTURE_SUPPLY_OF_INVENTORY_CONTROL_NODE";
        public static final String RSFN_READ_AVAIL_ACROSS_ITEM_XML_ATTR ="READ_AVAIL_ACROSS_ITEM_XML_ATTR";
        public static final String RSFN_USE_NODE_LEVEL_REALTIME_ATP_MONITOR ="USE_NODE_LEVEL_REALTIME_ATP_MONITOR";
        public static final String RSFN_DISTR_RULE_FOR_NODE_MONITOR ="DISTR_RULE_FOR_NODE_MONITOR";
        public static final String RSFN_VALIDATE_ITEM_DURING_ADJUST_INVENTORY ="VALIDATE_ITEM_DURING_ADJUST_INVENTORY";
        public static final String RSFN_MATCH_SUPPLY_DEMAND_IN_FEFO_ORDER ="MATCH_SUPPLY_DEMAND_IN_FEFO_ORDER";
        public static final String RSFN_USE_IBA = "USE_IBA";
        public static final String RSFN_DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA = "DEMAND_TYPE_TO_LOOK_FOR_AVAIL_FOR_IBA";
        public static final String RSFN_SYNCH_EXPIRATION_DATE_FOR_RESERVATION_ID = "SYNCH_EXPIRATION_DATE_FOR_RESERVATION_ID";
        public static final String RSFN_USE_CALENDAR_FOR_PROCESSING_TIME = "USE_CALENDAR_FOR_PROCESSING_TIME";

    /**
     * Name and value share no words: the constant is called OPTIMIZATION but holds "INSTALLATION".
     * Search for the value when tracing this rule in data.
     */
    public static final String RSN_OPTIMIZATION ="INSTALLATION";
       public static final String RSFN_INSTALLED_WITH_YFS ="INSTALLED_WITH_YFS";

    public static final String RSFN_ENCRYPT_CREDIT_CARD_NO="ENCRYPT_CREDIT_CARD_NO";
	public static final String RSFN_ENCRYPT_PRIMARY_PAYMENT_ATTRIBUTES="ENCRYPT_PRIMARY_PAYMENT_ATTRIBUTES";
	public static final String RSFN_ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP="ENCRYPT_CREDIT_CARD_PAYMENT_TYPE_GROUP";
	public static final String RSFN_ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP="ENCRYPT_CUSTOMER_ACCOUNT_PAYMENT_TYPE_GROUP";
	public static final String RSFN_ENCRYPT_OTHER_PAYMENT_TYPE_GROUP="ENCRYPT_OTHER_PAYMENT_TYPE_GROUP";
	public static final String RSFN_ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP="ENCRYPT_STORED_VALUE_CARD_PAYMENT_TYPE_GROUP";	
	public static final String RSFN_ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP="ENCRYPT_ADDNL_ATTRIBUTES_CREDIT_CARD_PAYMENT_TYPE_GROUP";

    /**
     * These four keys are back at the outer indentation. As with the other keys in this file, each
     * value is the constant name without its prefix.
     */
    public static final String RSFN_USE_NUMERIC_SHIP_ADVICE_NO = "USE_NUMERIC_SHIP_ADVICE_NO";
    public static final String RSFN_MAX_SHIP_ADVICE_NO_SEQ_LENGTH = "MAX_SHIP_ADVICE_NO_SEQ_LENGTH";
    public static final String RSFN_SUM_AND_MAINTAIN_TOTAL_SUPPLY_DEMAND_FOR_TAG ="SUM_AND_MAINTAIN_TOTAL_SUPPLY_DEMAND_FOR_TAG";
    public static final String RSFN_IBA_AGENT_EXEC_INTERVAL = "IBA_AGENT_EXEC_INTERVAL";


  public static final String RSN_ORDER_ENTRY = "ORDER_ENTRY";
    /**
     * The value prepends "DEFAULT_", so the stored key is "DEFAULT_PRICE_PROGRAM".
     */
    public static final String RSFN_PRICE_PROGRAM ="DEFAULT_PRICE_PROGRAM";

  public static final String RSN_CURRENCY = "CURRENCY" ;
    public static final String RSFN_EURO_CURRENCY = "EURO_CURRENCY";
    /**
     * The value spells "DEFAULT_CURRENCY_CONVERSION", which is longer than the constant's name.
     */
    public static final String RSFN_DEFAULT_CONVERSION = "DEFAULT_CURRENCY_CONVERSION";


  public static final String RSN_TEMPLATE = "TEMPLATE";
  		/**
  		 * Mixed space and tab indentation under TEMPLATE. Both lines are plain constants of the
  		 * interface.
  		 */
  		public static final String RSFN_RESERVE_INVENTORY_FOR_RECURRED_ORDER ="RESERVE_INVENTORY_FOR_RECURRED_ORDER";
		public static final String RSFN_RECUR_NUMBER_OF_DAYS_BEFORE_SHIPDATE = "RECUR_NUMBER_OF_DAYS_BEFORE_SHIPDATE";

  public static final String RSN_LINE_ITEM_DEPENDENCY="LINE_ITEM_DEPENDENCY";
        public static final String RSFN_LINE_ITEM_DEPENDENCY_ROUND_OFF="LINE_ITEM_DEPENDENCY_ROUND_OFF";

  /**
   * The value appends "_TO_NEAREST_DAY", which the constant name omits.
   */
  public static final String RSFN_ROUND_UP_TRANSIT_TIME = "ROUND_UP_TRANSIT_TIME_TO_NEAREST_DAY";

  public static final String RSFN_CREATE_PS_WORK_ORDER = "CREATE_PS_WORK_ORDER";
	public static final String RSFN_IS_PROCUREMENT_OF_SUB_ALLOWED = "IS_PROCUREMENT_OF_SUBSTITUTES_ALLOWED";
	public static final String RSFN_ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD = "ALLOW_ADDITION_OF_SHIPMENT_NA_YANTRA_TO_LOAD";

  /**
   * The value names both REQ and EXPECTED dates, while the constant name just says DATES.
   */
  public static final String RSFN_KEEP_DATES_IN_SYNC_FOR_PICKUP_LINES = "KEEP_REQ_AND_EXPECTED_DATES_IN_SYNC_FOR_PICKUP_LINES";
  public static final String RSFN_PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE = "PRE_CALL_PENDING_IF_APPT_X_UNITS_IN_FUTURE" ;
  public static final String RSFN_PRE_CALL_REQIRED_FOR_SERVICE = "PRE_CALL_REQUIRED_FOR_SERVICE" ;
  public static final String RSFN_CONSOLIDATE_TO_WO_LEAD_TIME =  "CONSOLIDATE_TO_WO_LEAD_TIME" ;
  public static final String RSFN_USE_INSTALLER_NODE = "USE_INSTALLERS_NODE" ;
  /**
   * No RSN_ or RSFN_ prefix. It is still a public static final String like every other member
   * here.
   */
  public static final String DEFAULT_CARRIER_SERVICE_FOR_TRANSFER = "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER" ;
  public static final String RSFN_AUTO_CANCEL_SERVICE_INVOCATION_REQD="AUTO_CANCEL_SERVICE_INVOCATION_REQD" ;
  public static final String RSFN_AUTO_CANCELLATION_SERVICE="AUTO_CANCELLATION_SERVICE" ;
  public static final String RSFN_POST_VOID_SALE_CANCELLATION_WINDOW="POST_VOID_SALE_CANCELLATION_WINDOW" ;
  public static final String RSFN_COSTING_METHOD="COSTING_METHOD" ;
  public static final String RSFN_STANDARD_COST_CALC="STANDARD_COST_CALC" ;
  /**
   * The value spells out "FUNCTIONALITY" where the name ends in "FUNC".
   */
  public static final String RSFN_USE_OLD_HOLD_FUNC="USE_OLD_HOLD_FUNCTIONALITY";
  public static final String RSFN_USE_LOGICAL_KITS = "USE_LOGICAL_KITS";
  public static final String RSFN_APPLY_PRICE_CHANGES_TO_INVOICED_QTY = "APPLY_PRICE_CHANGE_TO_INVOICED_QTY";
  public static final String RSFN_SCHEDULE_WITHOUT_APPT="SCHEDULE_WITHOUT_APPT";
  public static final String RSFN_MINIMUM_RESHIP_WINDOW= "MINIMUM_RESHIP_WINDOW";
  public static final String RSFN_TRAN_DEP_DEFAULT_GROUP ="TRAN_DEPENDENCY_DEFAULT_GROUP";
  public static final String RSFN_INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE ="INVOICE_PARENT_ON_LAST_COMP_IN_KIT_INVOICE";
  public static final String RSFN_PREVENT_INVOICES_PAYING_FOR_EACH_OTHER ="PREVENT_INVOICES_PAYING_FOR_EACH_OTHER";
  public static final String RSFN_PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING ="PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING";
  public static final String RSFN_PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST ="PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST";
  public static final String RSFN_ALLOW_WORK_ORDER_SERVICE_ITEM_GROUP_SWITCH="ALLOW_WORK_ORDER_SERVICE_ITEM_GROUP_SWITCH";
  public static final String RSFN_USE_HOLD_TYPE_CUST_ACCOUNT="USE_HOLD_TYPE_CUSTOMER_ACCOUNT";
  /**
   * RSN_ constants are interleaved with RSFN_ keys from here on. The prefix, not the position in
   * the list, tells the two kinds apart.
   */
  public static final String RSN_MANUAL_USER_ASSIGNMENT_TO_CUSTOMERS_IS_REQUIRED = "MANUAL_USER_ASSIGNMENT_TO_CUSTOMERS_REQUIRED";
  public static final String RSFN_ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP="ENCRYPT_PAYMENT_REFERENCE1_CREDIT_CARD_PAYMENT_TYPE_GROUP";
  public static final String RSN_MIN_TIME_REQD_FOR_TRANSFER_PREPARATION ="MIN_TIME_REQUIRED_FOR_TRANSFER_PREPARATION";
  public static final String RSN_ORDER_HOLD_DUE_CUSTOMER_STATUS="ORDER_HOLD_DUE_CUSTOMER_STATUS";
  public static final String RSN_ORDER_HOLD_DUE_PENDING_CHANGES="ORDER_HOLD_DUE_PENDING_CHANGES";
  public static final String RSFN_CAUSE_APPT_CHANGE_MAINTAINED_EXTERNALLY="CAUSE_APPT_CHANGE_MAINTAINED_EXTERNALLY";
  /**
   * The value shortens the name to "REMOVE_ASSOCIATION_PROD_SERVICE".
   */
  public static final String RSFN_REMOVE_ASSOCIATION_BETWEEN_PRODUCT_AND_DELIVERY_SERVICE="REMOVE_ASSOCIATION_PROD_SERVICE";
  /**
   * The value places "AFTER" where the name has "POST".
   */
  public static final String RSFN_CHANGE_APPT_POST_SCHEDULE="CHANGE_APPT_AFTER_SCHEDULE";
  /**
   * Name and value are spelled differently. Match stored data against the value.
   */
  public static final String RSFN_IGNORE_PRESERVED_CAPACITY="IGNORE_PRERESERVED_CAPACITY";
  public static final String RSFN_INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE ="INVOICE_OPEN_HDR_CHG_TAX_ON_INV_COMPLETE";
  public static final String RSFN_USE_DEPRECATED_PRICING_ENGINE="USE_DEPRECATED_PRICING_ENGINE";
  /**
   * The value reorders the words to "DATE_TO_USE_FOR_PRICING".
   */
  public static final String RSFN_PRICING_DATE="DATE_TO_USE_FOR_PRICING";
  /**
   * The value reads "CHARGE_NAME_FOR_SHIPPING".
   */
  public static final String RSFN_SHIPPING_CHARGE="CHARGE_NAME_FOR_SHIPPING";
  public static final String RSN_DEFAULT_FROM_PARENT_CUST_DTLS="DEFAULT_FROM_PARENT_CUST_DTLS";
  public static final String RSN_GLOBAL_USER="GLOBAL_USER" ;
  /**
   * A field key placed directly under the rule name GLOBAL_USER, and the only pair in this tail
   * section laid out that way.
   */
  public static final String RSFN_IS_GLOBAL_USER="IS_GLOBAL_USER" ;
  public static final String RSFN_USE_OLD_DATA_ACCESS_FUNC="USE_OLD_DATA_ACCESS_POLICY_FUNCTIONALITY";
  public static final String RSFN_AUTO_RESOLVE_ORDER_APPROVAL_HOLD="AUTO_RESOLVE_APPROVAL_HOLD";
  public static final String DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE="DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE";
  public static final String OPTIMIZE_SUPPLY_SELECT_TO_MAXIMIZE_AVAIL="OPTIMIZE_SUPPLY_SELECT_TO_MAXIMIZE_AVAIL";
  /**
   * Uses the prefix RFSN_ as written. Its value ends in "SYNCH", while the name ends in "SYNC".
   */
  public static final String RFSN_ALLOW_AVG_COST_INV_VALUE_SYNC="ALLOW_AVG_COST_INV_VALUE_SYNCH";
  public static final String RSFN_UPDATE_ORDER_DATE_ON_CONFIRM="UPDATE_ORDER_DATE_ON_CONFIRM";
  public static final String RSFN_ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS="ORDER_LINE_TYPE_FOR_RECOMMENDED_ITEMS";
  public static final String RSFN_RECOMPUTE_EXPIRATION_DATE="RECOMPUTE_EXPIRATION_DATE";
  public static final String RSFN_EXPIRATION_PERIOD="EXPIRATION_PERIOD";
  public static final String RSFN_GET_CUSTOMER_GRADE_FROM_SBI="GET_CUSTOMER_GRADE_FROM_SBI";
  /**
   * The value abbreviates the name to "MULTIHOP_TRANS_REL_TYPE".
   */
  public static final String RSFN_RELATIONSHIP_TYPE_FOR_MULTIHOP_TRANSFER="MULTIHOP_TRANS_REL_TYPE";
  public static final String RSFN_DEFAULT_USER_FROM_CUSTOMER_ORG="DEFAULT_USER_FROM_CUSTOMER_ORG";
  public static final String RSFN_USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE="USE_INVENTORY_ITEM_CHAINED_ORDER_CREATE";
  /**
   * Unprefixed, with a value that equals its name.
   */
  public static final String OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA="OPTIMIZE_SUPPLY_BASED_ON_EARLIEST_ETA";
  public static final String RSFN_OVERSHIP_FROM_STATUS="OVERSHIP_FROM_STATUS";
  public static final String RSFN_DO_NOT_CONSOL_DEBITS_OR_CREDITS="DO_NOT_CONSOL_DEBITS_OR_CREDITS";
  public static final String RSFN_USE_PMNT_CARD_TYPE_CONF_LEVEL="USE_PMNT_CARD_TYPE_CONF_LEVEL";
  public static final String RSFN_USER_GROUP_FOR_CUSTOMER_USERS="USER_GROUP_FOR_CUSOMER_USERS";
  public static final String RSFN_ASSIGN_GROUP_SEQUENCE_NUMBER="ASSIGN_GROUP_SEQUENCE_NUMBER";
  /**
   * The final constant. A new key can be appended anywhere in this interface, but a name already
   * used in YFCConsts would hide the inherited field for code that reaches it through this
   * interface.
   */
  public static final String RSFN_USE_EXACT_ZIP_CODE_MATCH="USE_EXACT_ZIP_CODE_MATCH";

}
