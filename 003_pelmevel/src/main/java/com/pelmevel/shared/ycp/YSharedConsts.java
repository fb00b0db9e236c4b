/*
 * Groups the fixed literals that the web layer and the Java layer share: ini and property key
 * names, status, type and modification codes, template paths, class names held as text, sequence
 * names and numeric limits. The interface has no methods, and each field is implicitly public,
 * static and final. It extends PLTSharedConsts, so a class that implements YSharedConsts also sees
 * the inherited constants without qualifying them. Many families reuse the same short strings,
 * such as "01", "Y" or "CANCEL", so a stored value only has a meaning once its family is known.
 * Every initializer is a constant expression, so classes that use these fields keep the old value
 * until they are recompiled.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.plt.PLTSharedConsts;

/**
 * Interface that holds common
 * literals between Web and Java Layers
 */
public interface YSharedConsts
    extends PLTSharedConsts {

    /**
     * The error code is negative and the success code is zero. YFS_CONTINUE_DEFAULT_PROCESSING
     * further down is also 0, so an int result of 0 reads as success or as continue-default only
     * according to the call that returned it.
     */
    public static final int YFSAPI_ERROR                                = -999;
    public static final int YFSAPI_SUCCESS                              =    0;

    // Used for testing purposes to inject current date on the server.
    public static final String YFS_QA_TEST_DATE                         = "QATestCaseDate";

    // The entry in the .ini file that holds the APP_PATH
    // to the yantra middleware directory.
    public static final String YFE_APP_PATH                             = "YFE_APP_PATH";

    /**
     * The value is a dotted property key, not a setting. Changing this text changes which key is
     * looked up, and the match is case-sensitive.
     */
    public static final String YFS_APPLY_SHIPDATE_OPTIMIZATION         = "yfs.install.applyshipdateoptimization";

    // The path where the yfs ini configuration files are stored.
    public static final String YFE_APP_INI_PATH                         = "/setup/";

    // The path where the default email templates are stored.
    public static final String YFE_APP_EMAIL_TEMPLATE_PATH              = "/template/email/";

    // The path where the exception console template is stored.
    public static final String YFE_APP_EXCEPTION_CONSOLE_TEMPLATE_PATH  = "/template/exception_console/";

    // The path where the default fax templates are stored.
    public static final String YFE_APP_FAX_TEMPLATE_PATH                = "/template/fax/";

    /**
     * Holds only the name of an ini entry. Whether card numbers are encrypted depends on the value
     * stored under that entry, and that value is not kept here.
     */
    public static final String YFS_INI_ENCRYPT_CREDIT_CARD_NO           = "ENCRYPT_CREDIT_CARD_NO";
    /**
     * The section name is paired with the entry names that follow. A lookup needs both the section
     * and the entry. DBPASSWD is an entry name, not a password.
     */
    public static final String YFSINI_CONFIG_SECTION                    = "CONFIG";
    public static final String YFSINI_DBUSERID                          = "DBUSERID";
    public static final String YFSINI_DBPASSWD                          = "DBPASSWD";
    public static final String YFSINI_DBCONNSTRING                      = "CONNSTR";

    /**
     * Event channel codes are exact, case-sensitive strings. The inbox code is spelled "INBX", so
     * the text "INBOX" does not match it.
     */
    public static final String YFS_EVENT_MAIL                           = "MAIL";
    public static final String YFS_EVENT_INBOX                          = "INBX";
    public static final String YFS_THRESHOLD_MAX                        = "MAXLEVEL";
    public static final String YFS_THRESHOLD_MIN                        = "MINLEVEL";
    /**
     * This is a char, not a String. String.split needs it as a String. Splitting "a;b;c" gives
     * three parts, but "a;b;" gives two, because split drops trailing empty strings.
     */
    public static final char   YFS_ADDRESS_DELIM                        = ';';
    /**
     * Plain int selectors 1 and 2 with no 0 case, so an int field that was never assigned (default
     * 0) matches neither.
     */
    public static final int    YFS_INV_NET_QTY                          = 1;
    public static final int    YFS_INV_SHIPP_QTY                        = 2;
    /**
     * Three-letter inbox codes. "ORD" has the same text as YFS_CHARGE_RECORD_TYPE_ORDER further
     * down, so a bare "ORD" needs its context to tell the two apart.
     */
    public static final String YFS_INBOX_INVTR_NET                      = "INN";
    public static final String YFS_INBOX_INVTR_SHIPPABLE                = "INS";
    public static final String YFS_INBOX_ORD                            = "ORD";
    /**
     * Several reference values differ from their constant names: YFS_REF_ITEM_ID holds "ITEM_KEY"
     * and YFS_REF_ORDER_HNUM holds "ORDER_NUM". When tracing stored data, search by value.
     */
    public static final String YFS_REF_ITEM_ID                          = "ITEM_KEY";
    public static final String YFS_REF_SHIP_NODE                        = "SHIP_NODE";
    public static final String YFS_REF_ORDER_HNUM                       = "ORDER_NUM";
    public static final String YFS_REF_ORDER_LINE                       = "LINE_NUM";
    /**
     * Zero-padded three-character codes. "001" does not equal "1". As text they sort 001 < 002 <
     * 003 in numeric order, and this holds only while every code keeps three digits.
     */
    public static final String YFS_INVENTORY_MAX                        = "001";
    public static final String YFS_INVENTORY_MIN                        = "002";
    public static final String YFS_ORDER_DESC                           = "003";
    /**
     * A char, so equals against the String "E" is false. Use String.valueOf on the constant, or
     * charAt(0) on the string, to bring both to one type.
     */
    public static final char   YFS_INBOX_CATG_EXCPN                     = 'E';
    /**
     * '2' is a char digit whose int value is 50, not 2. Comparing it with an int severity of 2
     * fails unless it is converted first, for example '2' - '0' = 2.
     */
    public static final char   YFS_INBOX_SEVR_CODE_WR                   = '2';
    public static final String YFS_RELEASE_EMAIL_SUBJECT                = "RELEASE INFORMATION";
    public static final String YFS_INBOX_INV_ALLOC                      = "ALC";
    public static final String YFS_TRACKED                              = "TRACK";
    public static final String YFS_INFINITE                             = "INFINITE";
    /**
     * Charge type values overlap the transaction type values below. "CREATE_ORDER", "CANCEL" and
     * "SHIPMENT" appear with identical text in both groups, so a stored string does not show which
     * group it came from. "ADD_LINE" has no matching spelling among the transaction types.
     */
    public static final String YFS_CHARGE_TYPE_CREATE_ORDER             = "CREATE_ORDER";
    public static final String YFS_CHARGE_TYPE_CANCEL_ORDER             = "CANCEL";
    public static final String YFS_CHARGE_TYPE_ADD_ORDER                = "ADD_LINE";
    public static final String YFS_CHARGE_TYPE_SHIP_ORDER               = "SHIPMENT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_ORDER_CREATE = "CREATE_ORDER";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CANCEL = "CANCEL";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_SHIPMENT = "SHIPMENT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_ADDITION = "ADDITION";
    /**
     * The values drop words from the names: CHANGE_PAYMENT_METHOD holds "CHANGE_PAY_METHOD" and
     * REQUEST_AUTHORIZATION holds "AUTHORIZATION". Matching goes by these exact strings.
     */
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CHANGE_PAYMENT_METHOD = "CHANGE_PAY_METHOD";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_REQUEST_AUTHORIZATION = "AUTHORIZATION";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_REQUEST_CHARGE = "CHARGE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_YFS_CHANGE_PRICE = "CHANGE_PRICE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_RETURN = "RETURN";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CHARGE_ADJUSTMENTS = "ADJUSTMENTS";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CHANGE_PRICE = "CHANGE_PRICE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CHANGE_TAX = "CHANGE_PRICE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_SHIPMENT_ADJUSTMENT = "SHIPMENT_ADJUSTMENT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_SPLIT_LINE = "SPLIT_LINE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_ORDER_INVOICE = "ORDER_INVOICE";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_REQUEST_SETTLEMENT = "REQUEST_SETTLEMENT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_REFUND_SETTLEMENT = "REFUND_SETTLEMENT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_TRANSFER_IN = "TRANSFER_IN";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_TRANSFER_OUT = "TRANSFER_OUT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_DEFERRED_CREDIT = "DEFERRED_CREDIT";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_FUTURE_AUTH = "FUTURE_AUTH";
    public static final String YFS_CHARGE_TRANSACTION_TYPE_CASH_BACK = "CASH_BACK";

    /**
     * Charge statuses are full words. Several families further down use "01"/"02" codes for
     * comparable open and posted states, so values from the two styles never compare equal.
     */
    public static final String YFS_CHARGE_STATUS_OPEN                   = "OPEN";
    public static final String YFS_CHARGE_STATUS_CLOSED                 = "CLOSED";
    public static final String YFS_CHARGE_STATUS_ERROR                  = "ERROR";
    public static final String YFS_CHARGE_STATUS_CHECKED                = "CHECKED";
    public static final String YFS_CHARGE_STATUS_VOIDED                 = "VOIDED";

    public static final String YFS_UE_STATUS_INVOKED                    = "INVOKED";
    public static final String YFS_UE_STATUS_ONLINE                     = "ONLINE";

    public static final String YFS_COLLECT_STATUS_NONE                  = "NONE";
    public static final String YFS_COLLECT_STATUS_CHARGED               = "CHARGED";
    public static final String YFS_COLLECT_STATUS_AUTHORIZED            = "AUTHORIZED";
    /**
     * Shares the text "ONLINE" with YFS_UE_STATUS_ONLINE, so a string test on "ONLINE" succeeds
     * for either constant.
     */
    public static final String YFS_COLLECT_STATUS_PROCESS_ONLINE        = "ONLINE";

    public static final String YFS_PAYMENT_TYPE_CREDIT_CARD             = "CREDIT_CARD";
    public static final String YFS_PAYMENT_TYPE_CUSTOMER_ACCOUNT        = "CUSTOMER_ACCOUNT";
    public static final String YFS_PAYMENT_TYPE_CHECK                   = "CHECK";
    public static final String YFS_PAYMENT_TYPE_OTHER                   = "OTHER";
    
    /**
     * The group values repeat the payment type strings "CREDIT_CARD", "CUSTOMER_ACCOUNT" and
     * "OTHER". Groups add "STORED_VALUE_CARD" and "DEBIT_CARD", while only the types have "CHECK".
     * A bare "CREDIT_CARD" therefore fits both sets.
     */
    public static final String YFS_PAYMENT_TYPE_GROUP_CREDIT_CARD = "CREDIT_CARD";
	public static final String YFS_PAYMENT_TYPE_GROUP_CUSTOMER_ACCOUNT = "CUSTOMER_ACCOUNT";
	public static final String YFS_PAYMENT_TYPE_GROUP_OTHER = "OTHER";
	public static final String YFS_PAYMENT_TYPE_GROUP_STORED_VALUE_CARD = "STORED_VALUE_CARD";
	public static final String YFS_PAYMENT_TYPE_GROUP_DEBIT_CARD = "DEBIT_CARD";

    // Constant for Adjustment Type
    public static final String YFS_ADJUST_INVENTORY_ADJUSTMENT          = "ADJUSTMENT";
    /**
     * "SHIPMENT" and "RETURN" are also charge transaction and invoice type values, so an
     * adjustment type is identified only by the field it is read from.
     */
    public static final String YFS_ADJUST_INVENTORY_RECEIPT             = "RECEIPT";
    public static final String YFS_ADJUST_INVENTORY_SHIPMENT            = "SHIPMENT";
    public static final String YFS_ADJUST_INVENTORY_RETURN              = "RETURN";
    /**
     * The value is the abbreviated "TRNSFROWNERSHIP", not the constant's spelled-out name. It must
     * be reproduced exactly wherever it is matched.
     */
    public static final String YFS_TRANSFER_INVENTORY_OWNERSHIP         = "TRNSFROWNERSHIP";

    // Constant for Inventory Update Nature
    public static final String YFS_ADJUST_INVENTORY_ABSOLUTE            = "ABSOLUTE";
    public static final String YFS_ADJUST_POSITIVE                      = "POSITIVE";
    public static final String YFS_ADJUST_NEGATIVE                      = "NEGATIVE";

    /**
     * Cost Level
     */
    public static final String YFS_INVENTORY_COST_LEVEL_DATE            = "01";
    /**
     * Two-digit, zero-padded codes. The same "01" and "02" strings recur in the unrelated families
     * below (adjustment status, post values, post types, match status), so "01" alone carries no
     * meaning.
     */
    public static final String YFS_INVENTORY_COST_LEVEL_SHIPMENT        = "02";

    /**
     * Status Values of an Adjustment Order
     */
    public static final String YFS_ADJUSTMENT_STATUS_OPEN               = "01";
    public static final String YFS_ADJUSTMENT_STATUS_POSTED             = "02";

    /**
     * Inbound Post Values
     */
    public static final String YFS_POST_INDIVIDUAL                      = "01";
    public static final String YFS_POST_SUMMED_UP                       = "02";

    /**
     * Inventory Post Types
     */
    public static final String YFS_INVENTORY_POST_TYPE_SHIPMENT_MATCH   = "01";
    public static final String YFS_INVENTORY_POST_TYPE_NGATIVE_ADJUSTMENT_MATCH
                                                                        = "02";
    public static final String YFS_INVENTORY_POST_TYPE_RETURN_MATCH     = "03";
    /**
     * Brings the post types to four codes, "01" through "04", and each one is distinct within this
     * family.
     */
    public static final String YFS_INVENTORY_POST_TYPE_MODIFY_RECEIPT     = "04";
      



    /**
     * Inventory Match Status
     */
    public static final String YFS_INVENTORY_MATCH_STATUS_OPEN          = "01";
    /**
     * The name omits STATUS, but this is the "02" partner of YFS_INVENTORY_MATCH_STATUS_OPEN under
     * the same heading.
     */
    public static final String YFS_INVENTORY_MATCH_POSTED               = "02";

    /**
     * Constants to be used in a UE implementation
     *  -- When the user wants to void the no of temp IDs normally generated.
     */
    public static final String YFS_VOID_TEMP                            = "VOID_TEMP";

    //
    // "MANIFEST" - indicates that the user has requested to base print
    //              a manifest.
    // "PICK_LIST"- indicates that the user has requested to base print
    //              a pickList.
    public static final String YFS_DOC_TYPE_MANIFEST                    = "MANIFEST";
    /**
     * The value "PICK_LIST" has an underscore that the constant name PICKLIST lacks.
     */
    public static final String YFS_DOC_TYPE_PICKLIST                    = "PICK_LIST";

    public static final String YFS_WMS_SHIP_NODE                        = "WMS_YANTRA";
    public static final String YFS_YFX_SHIP_NODE                        = "YFX";

    /**
     * This is a node type value, unlike the two ship node identifiers above, so it belongs to a
     * different comparison.
     */
    public static final String YFS_SHIP_NODE_TYPE_DROP_SHIP				= "DROP_SHIP";

    // "EVENTS" - evt_config_queue.in_queue_name that should be pushed to the
    // ship advice queue to invalidate the SA_TXN_CONTROL table.
    public static final String YFS_SHIP_ADVICE_EVENT                    = "EVENTS";

    // Ship Advice Update
    public static final int    YFS_MAX_SA_TO_BE_PROCESSED               = 500;

    /**
     * QUERY Options
     */
    public static final String YFS_SELECT_METHOD_WAIT                   = "WAIT";
    /**
     * "NONE" has the same text as YFS_COLLECT_STATUS_NONE. "NO_LOCK" keeps an underscore that the
     * name YFS_SELECT_METHOD_NOLOCK leaves out.
     */
    public static final String YFS_SELECT_METHOD_NO_WAIT                = "NO_WAIT";
    public static final String YFS_SELECT_METHOD_NONE                   = "NONE";
    public static final String YFS_SELECT_METHOD_NOLOCK                 = "NO_LOCK";

    /**
     * Modify Order Levels
     */
    public static final String YFS_OPERATION_LEVEL_ORDER                = "ORDER";
    /**
     * Most level values add an ORDER_ prefix that the names omit: LINE is "ORDER_LINE" and RELEASE
     * is "ORDER_RELEASE". CONTAINER and NEGOTIATION keep the plain word.
     */
    public static final String YFS_OPERATION_LEVEL_LINE                 = "ORDER_LINE";
    public static final String YFS_OPERATION_LEVEL_RELEASE              = "ORDER_RELEASE";
    public static final String YFS_OPERATION_LEVEL_RELEASE_LINE         = "ORDER_RELEASE_LINE";
    public static final String YFS_OPERATION_LEVEL_CONTAINER            = "CONTAINER";
    public static final String YFS_OPERATION_LEVEL_CONTAINER_LINE       = "CONTAINER_LINE";
    public static final String YFS_OPERATION_LEVEL_NEGOTIATION          = "NEGOTIATION";

    /**
     * A sequence name passed as text. It must match the name of the sequence it refers to exactly.
     */
    public static final String YFS_AUDIT_TXN_ID_SEQ_NAME                = "SEQ_AUDIT_TXN_ID";
    /**
     * Declared long, while YFS_FUNC_XML_DATA_LEN has the same 1500 as an int. Assigning this one
     * to an int needs an explicit cast.
     */
    public static final long   YFS_AUDIT_BUFF_LEN                       = 1500;


    //  Appointment Flags
    public static final String YFS_APPT_STATUS_NOT_TAKEN                = "NOT_TAKEN";
    /**
     * The value matches the constant name word for word and is only wrapped onto two lines.
     */
    public static final String YFS_APPT_STATUS_NOT_TAKEN_WAITING_FOR_SEQ_LINE
                                                                        = "NOT_TAKEN_WAITING_FOR_SEQ_LINE";
    public static final String YFS_APPT_STATUS_CONFIRMED                = "CONFIRMED";
    public static final String YFS_APPT_STATUS_REQUIRES_CONFIRMATION    = "REQUIRES_CONFIRMATION";
    public static final String YFS_APPT_STATUS_OVERRIDDEN               = "OVERRIDDEN";

    //  Modification Types
    public static final String YFS_MODIFICATION_TYPE_ADDITIONAL_ADDRESS = "ADDITIONADDR";
    /**
     * Modification type codes. Many values differ from their names: FOB holds "FREIGHT_TERMS",
     * SHIPDATE holds "REQ_SHIP_DATE" and BILL_TO_ADDRESS holds "BILLTO". Trace stored data by the
     * string, not the name.
     */
    public static final String YFS_MODIFICATION_TYPE_ADD_COMMENT        = "ADD_COMMENT";
    public static final String YFS_MODIFICATION_TYPE_ADD_INSTRUCTION    = "ADD_INSTRUCTION";
    public static final String YFS_MODIFICATION_TYPE_ADD_LINE           = "ADD_LINE";
    public static final String YFS_MODIFICATION_TYPE_ADD_NOTE			= "ADD_NOTE";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_NOTE		= "CHANGE_NOTE";
    public static final String YFS_MODIFICATION_TYPE_REMOVE_NOTE		= "REMOVE_NOTE";
    public static final String YFS_MODIFICATION_TYPE_ADD_QUANTITY       = "ADD_QUANTITY";
    public static final String YFS_MODIFICATION_TYPE_ANSWER_SET         = "ANSWER_SET";
    public static final String YFS_MODIFICATION_TYPE_BACKORDER          = "BACK_ORDER";
    public static final String YFS_MODIFICATION_TYPE_BILL_TO_ADDRESS    = "BILLTO";
    public static final String YFS_MODIFICATION_TYPE_CANCEL             = "CANCEL";
    public static final String YFS_MODIFICATION_TYPE_CARRIER            = "CARRIER";
    /**
     * These values drop the CHANGE_ prefix ("CARRIER_ACCOUNT_NO", "DELIVERY_CODE") that
     * CHANGE_COMMENT and CHANGE_STATUS keep in theirs.
     */
    public static final String YFS_MODIFICATION_TYPE_CHANGE_CARRIER_ACCOUNT_NO  = "CARRIER_ACCOUNT_NO";
    public static final String YFS_MODIFICATION_TYPE_CARRIER_SERVICE_CODE       = "CARRIER_SERVICE_CODE";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_COMMENT     = "CHANGE_COMMENT";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_INSTRUCTION = "CHANGE_INSTRUCTION";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_SCHEDULE    = "CHANGE_SCHEDULE";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_STATUS      = "CHANGE_STATUS";
    public static final String YFS_MODIFICATION_TYPE_CONTACT_INFO       = "CONTACT_INFO";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_DELIVERY_CODE        = "DELIVERY_CODE";
    public static final String YFS_MODIFICATION_TYPE_FOB                = "FREIGHT_TERMS";
    public static final String YFS_MODIFICATION_TYPE_HOLD               = "HOLD";
    public static final String YFS_MODIFICATION_TYPE_MARK_FOR_ADDRESS   = "MARKFOR";
    public static final String YFS_MODIFICATION_TYPE_ORDER_NAME         = "ORDER_NAME";
    public static final String YFS_MODIFICATION_TYPE_PAYMENT_METHOD     = "PAYMENT_METHOD";
    public static final String YFS_MODIFICATION_TYPE_PAYMENT_STATUS     = "PAYMENT_STATUS";
    public static final String YFS_MODIFICATION_TYPE_PRICE              = "PRICE";
    public static final String YFS_MODIFICATION_TYPE_PRICE_PROGRAM      = "PRICE_PROGRAM";
    public static final String YFS_MODIFICATION_TYPE_RECEIVING_NODE     = "RECEIVING_NODE";
    public static final String YFS_MODIFICATION_TYPE_RECURRENCE         = "RECURRENCE";
    public static final String YFS_MODIFICATION_TYPE_REFERENCES         = "REFERENCES";
    public static final String YFS_MODIFICATION_TYPE_RELEASE            = "RELEASE";
    public static final String YFS_MODIFICATION_TYPE_REMOVE             = "REMOVE";
    public static final String YFS_MODIFICATION_TYPE_REMOVE_QUANTITY    = "REMOVE_QUANTITY";
    public static final String YFS_MODIFICATION_TYPE_SHIPDATE           = "REQ_SHIP_DATE";
    public static final String YFS_MODIFICATION_TYPE_RULE_ID            = "RULE_ID";
    public static final String YFS_MODIFICATION_TYPE_SHIP_TO_ADDRESS    = "SHIPTO";
    public static final String YFS_MODIFICATION_TYPE_SOLD_TO_ADDRESS    = "SOLDTO";
    public static final String YFS_MODIFICATION_TYPE_SHIP_NODE          = "SHIP_NODE";
    public static final String YFS_MODIFICATION_TYPE_SPLIT_LINE         = "SPLIT_LINE";
    public static final String YFS_MODIFICATION_TYPE_TAX                = "TAX";
    public static final String YFS_MODIFICATION_TYPE_UNDO_RELEASE       = "UNDO_RELEASE";
    public static final String YFS_MODIFICATION_TYPE_UNSCAN_CONTAINER   = "UNSCAN_CONTAINER";
    public static final String YFS_MODIFICATION_TYPE_UNSCHEDULE         = "UNSCHEDULE";
    public static final String YFS_MODIFICATION_TYPE_UNRECEIVE          = "UNRECEIVE";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_ORDER_DATE    = "CHANGE_ORDER_DATE";
    /**
     * This is a two-character string, not a modification type. If it joins the values "CANCEL" and
     * "HOLD", the result reads "CANCEL||HOLD".
     */
    public static final String YFS_MODIFICATION_TYPE_SEPARATOR          = "||";
    public static final String YFS_MODIFICATION_TYPE_ITEM_DESC          = "ITEM_DESC";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_DISPOSITION = "CHANGE_DISPOSITION";
    public static final String YFS_MODIFICATION_TYPE_ADD_ORDER_LINE_TAG = "ADD_ORDER_LINE_TAG";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_ORDER_LINE_TAG   = "CHANGE_ORDER_LINE_TAG";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_DELIVERY_METHOD  = "CHANGE_DELIVERY_METHOD";
    /**
     * The DS, PS and PROD parts of these values are the same strings as ITEM_GROUP_CODE_DELIVERY,
     * ITEM_GROUP_CODE_SERVICE and ITEM_GROUP_CODE_SHIPPING further down.
     */
    public static final String YFS_MODIFICATION_TYPE_DS_CHECK_FOR_DS_PROD_ASSC = "DS_CHECK_FOR_DS_PROD_ASSC";
    public static final String YFS_MODIFICATION_TYPE_PROD_CHECK_FOR_DS_PROD_ASSC = "PROD_CHECK_FOR_DS_PROD_ASSC";
    public static final String YFS_MODIFICATION_TYPE_PS_CHECK_FOR_PS_PROD_ASSC = "PS_CHECK_FOR_PS_PROD_ASSC";
    public static final String YFS_MODIFICATION_TYPE_PROD_CHECK_FOR_PS_PROD_ASSC = "PROD_CHECK_FOR_PS_PROD_ASSC";
    public static final String YFS_MODIFICATION_TYPE_DS_CHECK_FOR_DS_PROD_DISASSC = "DS_CHECK_FOR_DS_PROD_DISASSC";
    public static final String YFS_MODIFICATION_TYPE_PROD_CHECK_FOR_DS_PROD_DISASSC = "PROD_CHECK_FOR_DS_PROD_DISASSC";
    public static final String YFS_MODIFICATION_TYPE_PS_CHECK_FOR_PS_PROD_DISASSC = "PS_CHECK_FOR_PS_PROD_DISASSC";
    public static final String YFS_MODIFICATION_TYPE_PROD_CHECK_FOR_PS_PROD_DISASSC = "PROD_CHECK_FOR_PS_PROD_DISASSC";
    public static final String YFS_MODIFICATION_TYPE_ADD_LINE_RELATIONSHIP       = "ADD_LINE_RELATIONSHIP";
    public static final String YFS_MODIFICATION_TYPE_DELETE_LINE_RELATIONSHIP    = "DELETE_LINE_RELATIONSHIP";
    public static final String YFS_MODIFICATION_TYPE_ADD_OPTION    		 = "ADD_OPTION";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_OPTION    		 = "CHANGE_OPTION";
    public static final String YFS_MODIFICATION_TYPE_REMOVE_OPTION    		 = "REMOVE_OPTION";
    public static final String YFS_MODIFICATION_TYPE_SHORT                       = "SHORT";
	public static final String YFS_MODIFICATION_TYPE_INVENTORY_ATTRIBUTES = "INVENTORY_ATTRIBUTES";
    public static final String YFS_MODIFICATION_TYPE_PROCURE_FROM_NODE = "PROCURE_FROM_NODE";	
    public static final String YFS_MODIFICATION_TYPE_SPECIAL_SERVICE = "SPECIAL_SERVICE";	
    public static final String YFS_MODIFICATION_TYPE_DELETE = "DELETE";	
    public static final String YFS_MODIFICATION_TYPE_CHANGE_SRC_CNTRL = "SRC_CNTRL";	
    
    public static final String YFS_MODIFICATION_TYPE_CHANGE_SELLER_ORG = "CHANGE_SELLER_ORG";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_BUYER_ORG = "CHANGE_BUYER_ORG";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_CURRENCY = "CHANGE_CURRENCY";
    public static final String YFS_MODIFICATION_TYPE_HOLD_TYPE = "HOLD_TYPE"; 
    public static final String YFS_MODIFICATION_TYPE_EXCHANGE_TYPE = "EXCHANGE_TYPE";
    /**
     * RETURN_BY_GIFT holds the longer "RETURN_BY_GIFT_RECIPIENT". GIFT_FLAG and GIFT_WRAP gain a
     * CHANGE_ prefix in their values.
     */
    public static final String YFS_MODIFICATION_TYPE_RETURN_BY_GIFT = "RETURN_BY_GIFT_RECIPIENT";
    public static final String YFS_MODIFICATION_TYPE_GIFT_FLAG = "CHANGE_GIFT_FLAG";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_PROMOTION = "CHANGE_PROMOTION";
    public static final String YFS_MODIFICATION_TYPE_REMOVE_PROMOTION = "REMOVE_PROMOTION";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_PIPELINE = "CHANGE_PIPELINE";
    public static final String YFS_MODIFICATION_TYPE_GIFT_WRAP = "CHANGE_GIFT_WRAP";
    /**
     * Only the parent change has BUNDLE in its value. "ADD_COMPONENT" and "REMOVE_COMPONENT" do
     * not.
     */
    public static final String YFS_MODIFICATION_TYPE_BUNDLE_CHANGE_PARENT = "CHANGE_BUNDLE_PARENT";
    public static final String YFS_MODIFICATION_TYPE_BUNDLE_ADD_COMPONENT = "ADD_COMPONENT";
    public static final String YFS_MODIFICATION_TYPE_BUNDLE_REMOVE_COMPONENT = "REMOVE_COMPONENT";

    // Order line reservations
    public static final String YFS_MODIFICATION_TYPE_CHANGE_ORDER_LINE_RESERVATIONS 
											= "CHANGE_ORDER_LINE_RESERVATIONS";     
    public static final String YFS_MODIFICATION_TYPE_LEVEL_OF_SERVICE 
    										= "LEVEL_OF_SERVICE";
    public static final String YFS_MODIFICATION_TYPE_CHANGE_ITERATION 
    										= "CHANGE_ITERATION";
	public static final String YFS_MODIFICATION_TYPE_CHANGE_CUSTOM_ATTRIBUTES
											= "CHANGE_CUSTOM_ATTRIBUTES";
	public static final String YFS_MODIFICATION_TYPE_EXPIRATION_DATE
											= "EXPIRATION_DATE";
	
	/**
	 * The value shortens EXPIRATION to EXP ("IS_EXP_DATE_OVERRIDDEN"), so match on the value
	 * rather than the name.
	 */
	public static final String YFS_MODIFICATION_TYPE_IS_EXPIRATION_DATE_OVERRIDDEN
											= "IS_EXP_DATE_OVERRIDDEN";
   public static final String YFS_MODIFICATION_TYPE_CHANGE_OSC 		= "CHANGE_OSC";
   /**
    * Here the name is the shorter form: DEL_OSC holds "DELETE_OSC".
    */
   public static final String YFS_MODIFICATION_TYPE_DEL_OSC 		= "DELETE_OSC";   
   public static final String YFS_MODIFICATION_TYPE_ADDNL_LINE_PRICE_CHANGE 		= "ADDNL_LINE_PRICE_CHANGE";
   
 	//Order Instruction Types
    public static final String YFS_INSTR_GENERAL =   "GENERAL";
    public static final String YFS_INSTR_OTHER =  "OTHER";

    /**
     * Kept as a 14-digit string, not a date object, so it carries no time zone. Each user compares
     * or parses it. Digit strings of equal length compare as text in the same order as their
     * numbers.
     */
    public static final String YFS_HIGH_DATE                            = "25000101000000";
    /**
     * Database kind names in upper case. String comparison is case-sensitive, so a mixed-case
     * configured value would not match.
     */
    public static final String YFS_DBMS_ORACLE                          = "ORACLE";
    public static final String YFS_DBMS_SQL_SERVER                      = "SQLSERVER";
    public static final String YFS_DBMS_DB2						        = "DB2";
    /**
     * The same 1500 as YFS_AUDIT_BUFF_LEN, but typed int, so it can size an array or a substring
     * without a cast.
     */
    public static final int YFS_FUNC_XML_DATA_LEN                       = 1500;
 // Order Status
    public static final String YFS_CS_TYPE_PREOR = "PRE_ORDER";
    public static final String YFS_CS_TYPE_POSTOR = "POST_ORDER";
    /**
     * YFS_RETRY_YES and YFS_RETRY_NO repeat the same "Y" and "N", so any of these four constants
     * can test the same stored flag.
     */
    public static final String YFS_MULTIPLE_REQ_ALLOWED = "Y";
    public static final String YFS_MULTIPLE_REQ_NOT_ALLOWED = "N";
    public static final String YFS_RETRY_YES = "Y";
    public static final String YFS_RETRY_NO = "N";
    public static final String	YFS_TRAN_TYPE_CHARGE	= "CHARGE";
    /**
     * The adjustment and invoice memo types share "CREDIT_MEMO" and "DEBIT_MEMO", so one stored
     * value matches constants from both groups.
     */
    public static final String	YFS_ADJUSTMENT_TYPE_CREDIT_MEMO	= "CREDIT_MEMO";     
    public static final String	YFS_ADJUSTMENT_TYPE_DEBIT_MEMO	= "DEBIT_MEMO";
    public static final String	YFS_INVOICE_TYPE_CREDIT_MEMO	= "CREDIT_MEMO";
    public static final String YFS_INVOICE_TYPE_DEBIT_MEMO = "DEBIT_MEMO";
	public static final String YFS_INVOICE_TYPE_SHIPMENT = "SHIPMENT";
	public static final String YFS_INVOICE_TYPE_RETURN = "RETURN";
	public static final String YFS_INVOICE_TYPE_ORDER = "ORDER";
	public static final String YFS_INVOICE_TYPE_PRO_FORMA = "PRO_FORMA";
    public static final String	YFS_INVOICE_TYPE_IN_STORE	= "IN_STORE";
    public static final String	YFS_INVOICE_TYPE_INFO	= "INFO";
    /**
     * YFS_DELIVERY_CODE_MARKETPLACE further down joins this family. "ENTERPRISE" and "SUPPLIER"
     * also equal the financial org type values.
     */
    public static final String YFS_DELIVERY_CODE_ENTERPRISE             = "ENTERPRISE";
    public static final String YFS_DELIVERY_CODE_SUPPLIER               = "SUPPLIER";
    public static final String YFS_DELIVERY_CODE_AGGREGATE              = "AGGREGATE";
    public static final String YFS_DELIVERY_CODE_CUSTOMER               = "CUSTOMER";
    /**
     * Kit codes are interrupted by the invoice sequence name. DPK and PK follow it, giving five
     * kit codes in all with LK, BUNDLE and CK.
     */
    public static final String YFS_KIT_CODE_LK = "LK";
	public static final String YFS_KIT_CODE_BUNDLE = "BUNDLE";
	public static final String YFS_KIT_CODE_CK = "CK";
	public static final String YFS_INVOICE_NO_SEQ_NAME =    "SEQ_YFS_INVOICE_NO";
	public static final String YFS_KIT_CODE_DPK = "DPK";
    public static final String YFS_KIT_CODE_PK = "PK";
    public static final String YFS_GIV_ORDER = "GIV_ORDER";
    public static final String YFS_DATED_ORDER = "DATED_ORDER";
    


   /**
     * Maximum number of kit component lines.
     */
    public static final int YFS_MAX_KIT_LINES = 15;
	    
    /**
     * FIN Rules
    */	
    	
    	public static final String YFS_RULES_SET_ID = "SYSTEM";
    	/**
    	 * The processed and unprocessed pairs for YFS and GP differ only by suffix. Only GP has an
    	 * error state, so there are five state values.
    	 */
    	public static final String YFS_RULES_SET_NAME_INVENTORY_CHANGE = "INVENTORYCHANGE";
    	public static final String INVENTORY_CHANGE_UNPROCESSED_YFS = "UNPROCESSED_YFS";
    	public static final String INVENTORY_CHANGE_PROCESSED_YFS = "PROCESSED_YFS";
   		public static final String INVENTORY_CHANGE_PROCESSED_GP = "PROCESSED_GP";
   		public static final String INVENTORY_CHANGE_UNPROCESSED_GP = "UNPROCESSED_GP";
   		public static final String INVENTORY_CHANGE_ERROR_GP = "ERROR_GP";
   		
   		public static final String YFS_FINANCIAL_ORG_TYPE_ENTERPRISE = "ENTERPRISE";
   		public static final String YFS_FINANCIAL_ORG_TYPE_SUPPLIER = "SUPPLIER";
   		
   		/**
   		 * Single-letter codes. "B" also equals YFS_BOTH, and "N" equals several no-flags above.
   		 */
   		public static final String YFS_FINANCIAL_HANDLING_AUTHORIZATION = "A";
   		public static final String YFS_FINANCIAL_HANDLING_SETTLEMENT = "S";
   		public static final String YFS_FINANCIAL_HANDLING_BOTH = "B";
   		public static final String YFS_FINANCIAL_HANDLING_NONE = "N";
   		
    /**
     * YFSJ Specific Constants
     */
    public static final String YFSJ_PROP_USEREXIT_CLASS                = "yfs.userexit.class";
    /**
     * The fully qualified class names here are plain text. Renaming or moving those classes does
     * not update these strings, so they must be edited by hand.
     */
    public static final String YFSJ_PROP_DEFAULT_USEREXIT_CLASS        = "com.pelmevel.yfs.japi.YFSDefaultUserExits";
    public static final String YFSJ_LOGIN_ENCRYPTED                    = "yfs.dblogin.encrypted";
    /**
     * A standard MIME type string, written without a charset parameter.
     */
    public static final String YFSJ_CONTENT_TYPE_HTML                  = "text/html";
    public static final String YFSJ_PRINTEXTENSION_CLASS               = "yfs.printextension.class";
    /**
     * The driver class name is held as text, so this interface has no compile-time dependency on
     * the driver library.
     */
    public static final String YFSJ_ORACLE_JDBC_DRIVER                 = "oracle.jdbc.OracleDriver";
    public static final String YFSJ_PROP_DOCUMENT_CLASS                = "yfs.document.class";
    public static final String YFSJ_PROP_DEFAULT_DOCUMENT_CLASS        = "com.pelmevel.omp.business.document.YFSDocumentManagerImpl";
    public static final String YFSJ_PROP_DEFAULT_SINGLESIGNON_CLASS    = "com.pelmevel.util.YFCSingleSignonManagerImpl";
    public static final String YFSJ_PROP_CLOSE_MANIFEST_ONLINE         = "yfs.closemanifest.online";

    // User Exit Constants
    public static final int YFS_CONTINUE_DEFAULT_PROCESSING = 0;  // Proceed with Default Processing.
    /**
     * 0 means continue with default processing and 1 means customized processing succeeded. Any
     * other int matches neither constant.
     */
    public static final int YFS_PROCESSING_CUSTOMIZED       = 1;    // Customized Processing Successful

    /**
     * One ini section name followed by the three entry names read within it.
     */
    public static final String YFS_USER_EXIT_SECTION_NAME    = "YFS_USER_EXIT";
    public static final String YFS_LOG_USER_EXIT             = "LOG_USER_EXIT";
    public static final String YFS_USER_EXIT_READ_PATH       = "USER_EXIT_READ_PATH";
    public static final String YFS_USER_EXIT_WRITE_PATH      = "USER_EXIT_WRITE_PATH";

	// Charge Category Constants
    public static final String YFS_CHARGE_CATEGORY_SHIPPING = "Shipping";
    /**
     * Charge categories are mixed case ("Shipping", "Price"), unlike most codes here. Equality is
     * case-sensitive, so "SHIPPING" would not match.
     */
    public static final String YFS_CHARGE_CATEGORY_DISCOUNT = "Discount";
    public static final String YFS_CHARGE_CATEGORY_CREDIT = "Credit";
    public static final String YFS_CHARGE_CATEGORY_DEBIT = "Debit";
    public static final String YFS_CHARGE_CATEGORY_LINE_PRICE = "Price";

    // Charge Name Constants
    public static final String YFS_CHARGE_NAME_RETURN = "Return";
    public static final String YFS_CHARGE_NAME_MEMO = "Memo";

    // Charge Record Type Constants
    public static final String YFS_CHARGE_RECORD_TYPE_ORDER = "ORD";
    /**
     * "ORD" equals YFS_INBOX_ORD and "PO" equals YFS_SUPPLY_TYPE_PO.
     */
    public static final String YFS_CHARGE_RECORD_TYPE_INVOICE = "INV";
    public static final String YFS_CHARGE_RECORD_TYPE_PO = "PO";

    // Optimization Parameter Constants
    public static final int YFSOP_CANCEL = 0;
    /**
     * The option groups reuse 0, 1 and 2 with different meanings. 0 is cancel, no-complete
     * shipping, no single node and hold-alloc-not-required alike, so the parameter must be known
     * before the int can be read.
     */
    public static final int YFSOP_BACK_ORDER = 1;
    public static final int YFSOP_SHIP_NO_COMPLETE = 0;
    public static final int YFSOP_SHIP_ORDER_COMPLETE = 1;
    public static final int YFSOP_SHIP_LINE_COMPLETE = 2;
    public static final int YFSOP_SHIP_NO_SINGLE_NODE = 0;
    public static final int YFSOP_SHIP_ORDER_SINGLE_NODE = 1;
    public static final int YFSOP_SHIP_LINE_SINGLE_NODE = 2;
    public static final int YFSOP_HOLD_ALLOC_NOT_REQD = 0;
    public static final int YFSOP_HOLD_ALLOC_REQD = 1;
    /**
     * An int of 10000, separate from the word value of YFS_INFINITE above.
     */
    public static final int YFSOP_INFINITE = 10000;


    /** General Agent Argument Names */
    public static final String YFS_ARG_TOTAL_THREADS           = "TotalThreads";
    /**
     * Agent argument names. Lookups use this exact mixed-case text ("TotalRecords" for the
     * TOTAL_RECS constant).
     */
    public static final String YFS_ARG_CURRENT_THREAD          = "CurrentThread";
    public static final String YFS_ARG_TOTAL_RECS_TO_PROCESS   = "TotalRecords";
    
    /**
     * The argument names "OrderFilter" and "ImportsysId" do not echo their constant names.
     * Matching uses this text, including the lowercase "sys".
     */
    public static final String YFS_ARG_ALLOCATION_NATURE   = "OrderFilter";    
    public static final String YFS_ARG_IMPORT_SYSID   = "ImportsysId";
    /**
     * 5000 records per loop is ten times YFS_MAX_SA_TO_BE_PROCESSED (500). The two limits are
     * independent values.
     */
    public static final int YFS_AGENT_RECS_PER_LOOP       = 5000;
    
    //Fulfillment constants
	public static final String YFS_DEMAND_TYPE_RESERVED                 = "RESERVED";
	public static final String YFS_DEMAND_TYPE_OPEN_ORDER               = "OPEN_ORDER";
	public static final String YFS_DEMAND_TYPE_ALLOCATED                = "ALLOCATED";
	/**
	 * The value is "DEMAND_FOR_RELEASE", not the name's ALLOCATED_FOR_RELEASE.
	 */
	public static final String YFS_DEMAND_TYPE_ALLOCATED_FOR_RELEASE    = "DEMAND_FOR_RELEASE";
	public static final String YFS_DEMAND_TYPE_SCHEDULED                = "SCHEDULED";
	public static final String YFS_DEMAND_TYPE_BACKORDER                = "BACKORDER";
	
	public static final String YFS_SUPPLY_TYPE_ONHAND                   = "ONHAND";
	/**
	 * The value is "HELD", not ONHAND_HELD, and "PO" below also equals YFS_CHARGE_RECORD_TYPE_PO.
	 */
	public static final String YFS_SUPPLY_TYPE_ONHAND_HELD              = "HELD";
	public static final String YFS_SUPPLY_TYPE_PO                       = "PO";
	public static final String YFS_SUPPLY_TYPE_INFO                     = "INFO";

	public static final String YFS_DELIVERY_CODE_MARKETPLACE = "MARKETPLACE";
	
	/**
	 * Three-letter freight term codes. YFS_FREIGHT_TERMS_PREPAID further down adds a full-word
	 * value to the same name family.
	 */
	public static final String YFS_FREIGHT_TERMS_CIF = "CIF";
	public static final String YFS_FREIGHT_TERMS_FOB = "FOB";
	public static final String YFS_FREIGHT_TERMS_CFR = "CFR";
    
	//fulfillment type	
	
	public static final String YFS_RESERVE_STATUS_BACKORDER = "RESERVE_STATUS_BACKORDER"; 
	/**
	 * Reserve statuses repeat RESERVE_STATUS_ inside the text, so they never equal the plain
	 * "BACKORDER" demand type or "CANCEL" modification type.
	 */
	public static final String YFS_RESERVE_STATUS_BOOKED = "RESERVE_STATUS_BOOKED"; 
	public static final String YFS_RESERVE_STATUS_NONE = "RESERVE_STATUS_NONE"; 
	public static final String YFS_RESERVE_STATUS_ALLOCATED = "RESERVE_STATUS_ALLOCATED"; 
	public static final String YFS_RESERVE_STATUS_CANCEL = "RESERVE_STATUS_CANCEL"; 
	public static final String YFS_RESERVE_STATUS_SHIPPED = "RESERVE_STATUS_SHIPPED"; 
	
	
	public static final String YFS_EXCEPTION_REASSIGNED = "REASSIGNED";
	
	
	/**
	 * "Others" is mixed case, unlike "TL", "LTL" and "PARCEL", so an upper-case "OTHERS" does not
	 * match.
	 */
	public static final String YFS_CARRIER_TYPE_TL = "TL";
	public static final String YFS_CARRIER_TYPE_LTL = "LTL";
	public static final String YFS_CARRIER_TYPE_OTHERS = "Others";
	public static final String YFS_CARRIER_TYPE_PARCEL = "PARCEL";
	
	// Order processing filters
	  public static final String YFS_PROCESS_NEW_ORDERS_ONLY 	= "N";
	  /**
	   * Single-letter filters "N", "B" and "A". "B" has the same text as YFS_BOTH and
	   * YFS_FINANCIAL_HANDLING_BOTH.
	   */
	  public static final String YFS_PROCESS_BACK_ORDERS_ONLY	= "B";	
	  public static final String YFS_PROCESS_ALL_ORDERS		    = "A";
	  public static final String YFS_RECURRENCE_TRANSACTION_TYPE_ORDER =   "ORDER";
	  
	  /**
	   * These two paths have no trailing slash, unlike the "/setup/" and "/template/..." paths at
	   * the top, so joining them to a file name needs the separator added.
	   */
	  public static final String YFS_QUERY_TEMPLATE_XML_PATH	 = "/template/api";
	  public static final String YFS_QUERY_EXTEND_XML_PATH	 = "/template/xml";
	  public static final String YFS_MAYBE		= "M";
	  /**
	   * A sequence name as text, like the audit and invoice sequence names above.
	   */
	  public static final String YRET_SEQUENCE	= "SEQ_YFS_RETURNS";
	  
	/**
	 * Dependency shipping rules as "01" and "02" codes, another family reusing those strings.
	 */
	public static final String YFS_DEPENDENCY_SHIPPING_RULE_SHIP_TOGETHER = "01";
	public static final String YFS_DEPENDENCY_SHIPPING_RULE_DELIVER_TOGETHER = "02";

	/**
	 * Line item dependency round-off rules.
	 */
	public static final String LINE_ITEM_DEPENDENCY_ROUND_OFF_RULE_FALSE = "00";
	/**
	 * This family starts at "00" for no round-off, so "00" is a valid value here, unlike the
	 * families that begin at "01".
	 */
	public static final String LINE_ITEM_DEPENDENCY_ROUND_OFF_RULE_UP = "01";
	public static final String LINE_ITEM_DEPENDENCY_ROUND_OFF_RULE_DOWN = "02";

	/**
	 * Which date drives the schedule: "01" for ship date and "02" for delivery date.
	 */
	public static final String YFS_DRIVER_SHIP_DATE = "01";
	public static final String YFS_DRIVER_DELIVERY_DATE = "02";

	/**
	 * Template names, not paths. They carry no directory or extension.
	 */
	public static final String YFS_SPLIT_LINE_TEMPLATE = "SplitLineDefaultTemplate";
	public static final String YFS_SPLIT_LINE_ITEM_SUBSTITUTION_TEMPLATE = "SplitLineItemSubstitutionTemplate";
	
	//Delete Relationship actions
	public static final String YFS_CANCEL_FROM_PARENT = "02";
	public static final String YFS_UNSCHEDULE_FROM_PARENT = "01";
		
	/**
	 * The same "SPLIT_LINE" text as YFS_MODIFICATION_TYPE_SPLIT_LINE, so the two cannot be told
	 * apart by value.
	 */
	public static final String YFS_MODIFICATION_TYPE_SPLIT_LINE_NO_ADD = "SPLIT_LINE";
	public static final String YFS_MODIFICATION_TYPE_ADJUSTMENTS = "ADJUSTMENTS";
	public static final String YFS_TEMPLATE_GET_ORDER_LINE_INTERNAL_USE = "getOrderLine_InternalUse"; 
	/**
	 * Four shown characters plus twelve stars make 16 characters in all.
	 * YFS_PAYMENT_DISPLAY_VALUE_LENGTH is also 4.
	 */
	public static final int YFS_DISPLAY_CREDIT_CARD_NO_LENGTH = 4;
	public static final int YFS_DISPLAY_CREDIT_CARD_NO_STARS = 12;
	public static final int YFS_PAYMENT_DISPLAY_VALUE_LENGTH = 4;
	public static final String YFS_RECEIPT_LINE_TEMPLATE = "ReceiveKitLineDefaultTemplate";

/*
 * Project Relevant Constants
 */
	// TASK
	public static final String YCP_TASK_STATUS_DRAFT = "1050";
    /**
     * Task statuses are four-digit strings in rising order from 1050 to 9000. Because all have
     * four digits, comparing them as text gives the same order as comparing the numbers.
     */
    public static final String YCP_TASK_STATUS_SUGGESTED = "1200";
    public static final String YCP_TASK_STATUS_INPROGRESS = "1300";
    public static final String YCP_TASK_STATUS_HELD = "1400";
    public static final String YCP_TASK_STATUS_COMPLETED = "2000";
    public static final String YCP_TASK_STATUS_CANCELED = "9000";
    /**
     * Hold reason letters "Z" and "R". They are single characters stored as Strings, not chars.
     */
    public static final String YCP_HOLD_TASK_DUE_TO_INV_SHORTAGE = "Z";
    public static final String YCP_HOLD_TASK_DUE_TO_LOC_CAPACITY = "R";
	// TASK
    
    public static final String YFS_SOMETIME ="S";
    /**
     * "B" here equals YFS_FINANCIAL_HANDLING_BOTH and YFS_PROCESS_BACK_ORDERS_ONLY, so the letter
     * alone does not identify the family.
     */
    public static final String YFS_BOTH = "B";
		
	/**
	 * Shipping items use "PROD" rather than a two-letter code like the others.
	 */
	public static final String ITEM_GROUP_CODE_DELIVERY = "DS";
	public static final String ITEM_GROUP_CODE_SERVICE = "PS";
	public static final String ITEM_GROUP_CODE_SHIPPING = "PROD";
	public static final String ITEM_GROUP_CODE_SPECIAL_SERVICE = "SS";

	/**
	 * The value contains a dot. Passed to String.split or matches, the dot acts as a regex
	 * wildcard, so it needs escaping there.
	 */
	public static final String SPECIAL_SERVICE_ASSOC_TYPE = "Service.Y";
		
   /**
    * Purpose values. The last three carry a YFS_ prefix in their names but not in their values.
    */
   public static final String SOURCING_PURPOSE      	= "SOURCING";
   public static final String PRICING_PURPOSE 		 	= "PRICING";
   public static final String RESOURCE_POOL_PURPOSE 	= "RESOURCE_POOL";
   public static final String PROCUREMENT_PURPOSE    	= "PROCUREMENT";
   public static final String VAS_PURPOSE               = "VAS";
   public static final String YFS_PURPOSE_RECEIVING_PREF	= "RECEIVING_PREFERENCE";
   public static final String YFS_PURPOSE_SHIPPING_PREF		= "SHIPPING_PREFERENCE";
   public static final String YFS_PURPOSE_ROUTING_GUIDE_CLASS		= "ROUTING_GUIDE_CLASS";
   
   public static final String YFS_APPT_STATUS_INVALID                = "INVALID";
   
   /**
    * The values shorten the names to "ADD_SER_PROD_ITEM" and "REMOVE_SER_PROD_ITEM", without ASSC.
    */
   public static final String YFS_MODIFICATION_TYPE_ADD_SER_PROD_ITEM_ASSC = "ADD_SER_PROD_ITEM";
   public static final String YFS_MODIFICATION_TYPE_REMOVE_SER_PROD_ITEM_ASSC = "REMOVE_SER_PROD_ITEM";
   
   /**
    * "DC" is upper case and "Store" is mixed case. Equality checks must use exactly this casing.
    */
   public static final String YFS_NODE_TYPE_DC="DC";
   public static final String YFS_NODE_TYPE_STORE = "Store"; 

   // Hot SKU Item Constants
   public static final String YFS_USE_HOTSKU_FEATURE = "yfs.hotsku.useHotSKUFeature";
   /**
    * Each hot-SKU entry is a property key under the "yfs.hotsku." prefix, not a setting. The
    * numbers and flags themselves are read from wherever those keys are defined.
    */
   public static final String YFS_USE_TIME_OUT_LOCKING = "yfs.hotsku.useTimeOutLocking";   
   public static final String YFS_NUM_REQUESTS_IN_TRACKING_WINDOW_TO_KEEP_AS_HOT_SKU = "yfs.hotsku.numRequestsInTrackingWindowToKeepAsHotSku";
   public static final String YFS_NUM_ABNORMAL_LOCK_FOR_SWITCH_TO_HOT_SKU = "yfs.hotsku.numberOfAbnormalLocksForSwitchToHotSKU";
   public static final String YFS_QTY_MULTIPLIER = "yfs.hotsku.qtyMultiplier";
   public static final String YFS_SECONDS_TO_CLASSIFY_AS_ABNORMAL_TIME = "yfs.hotsku.secondsToClassifyAsAbnormalTime";
   public static final String YFS_WINDOW_TIME_IN_MINUTES = "yfs.hotsku.windowTimeInMinutes";
   public static final String YFS_HIGH_REQUEST_QTY_MULTIPLIER = "yfs.hotsku.highRequestQuantityMultiplier";
   public static final String YFS_MAX_ITEM_MAP_SIZE_IN_MEMORY = "yfs.hotsku.maxItemMapSizeInMemory";
   public static final String YFS_SHOW_EXTRA_MESSAGES_AS_INFO = "yfs.hotsku.showExtraMessagesAsInfo";
   public static final String YFS_ITEM_MAP_PURGE_LEAD_TIME = "yfs.hotsku.itemMapPurgeLeadTime";   
   /**
    * These keys carry an INV_ name prefix but share the same "yfs.hotsku." key prefix as the
    * entries above.
    */
   public static final String INV_HOT_SKU_USE_AVAILABILITY_ACROSS_NODES = "yfs.hotsku.useAvailabilityAcrossNodes";
   public static final String INV_HOT_SKU_SKIP_LOCK_INVENTORYITEM_LIST = "yfs.hotsku.skipLockInventoryitemList";
   public static final String INV_HOT_SKU_REGISTER_AVAILABILITY_ON_LOCK_TIMEOUT = "yfs.hotsku.registerAvailabilityOnLockTimeout";
   
   
   	/**
   	 * Condition text on a QUANTITY column, written with spaces around the operator. Joining one
   	 * into a larger condition needs separating whitespace or an AND.
   	 */
   	public static final String YFS_QUANTITY_GTE_ZERO = "QUANTITY >= 0";
	public static final String YFS_QUANTITY_GT_ZERO = "QUANTITY > 0";
    public static final String YFS_QUANTITY_LTE_ZERO = "QUANTITY <= 0";
    public static final String YFS_QUANTITY_LT_ZERO = "QUANTITY < 0";   
    public static final String YFS_UOM_TYPE_TIME = "TIME";
    public static final String YFS_OLD_SHIP_TO_KEY = "OLD_SHIP_TO_KEY";
    
    /**
     * Another dotted property key. The setting lives under this key, not in the constant.
     */
    public static final String YFS_CONFIRM_BATCH_ONLINE = "yfs.confirmbatch.online";
    public static final String YFS_ROUTING_TYPE_INBOUND      = "INBOUND";
	public static final String YFS_ROUTING_TYPE_OUTBOUND     = "OUTBOUND";
	
	 // Freight Terms
    public static final String YFS_FREIGHT_TERMS_PREPAID     	= "PREPAID"; 
    
    // Freight Term Is Buyer level
    public static final String YFS_FIRST_BUYER_THEN_ENTERPRISE = "01";
    /**
     * Lookup order for freight terms: "01" checks the buyer first, and "02" checks the enterprise
     * first.
     */
    public static final String YFS_FIRST_ENTERPRISE_THEN_BUYER = "02";
    
    // Routing Guide Maintenance
	public static final String YFS_ROUTING_GUIDE_IS_MAINTAINED  = "01";
	/**
	 * Routing guide maintenance codes "01" to "03". The routing source family below reuses "01" to
	 * "04" with other meanings.
	 */
	public static final String YFS_ROUTING_GUIDE_IS_DYNAMIC = "02";
	public static final String YFS_ROUTING_GUIDE_IS_NOT_MAINTAINED = "03";
	
	public static final String YFS_ROUTING_SOURCE_YANTRA_ASSIGNED = "01";
	public static final String YFS_ROUTING_SOURCE_PRE_ASSIGNED = "02";
	public static final String YFS_ROUTING_SOURCE_ASSIGNED_EXTERNALLY = "03";
	public static final String YFS_ROUTING_SOURCE_USER_ASSIGNED = "04";
	
	// 7 The bit position indicates whether the function is to be tracked or not
	public static final int YFS_NODE_TAG_TRACKING_INVENTORY_BIT = 7;
	// 1 The bit position indicates whether the function is to be tracked or not
	public static final int YFS_NODE_TAG_TRACKING_RECEIVING_BIT = 1;
	/**
	 * These bit positions equal the node operation codes below: inventory is 7 and receiving is 1.
	 * Shipping's 2 matches YFS_BUYER_TAG_TRACKING_SHIP_BIT.
	 */
	public static final int YFS_BUYER_TAG_TRACKING_SHIP_BIT = 2;
	// Node operations
	public static final int YFS_NODE_OPERATION_INVENTORY = 7;
	public static final int YFS_NODE_OPERATION_RECEIVING = 1;
	public static final int YFS_NODE_OPERATION_SHIPPING = 2;
	
	/**
	 * The hour unit is the two-letter "HR", belonging with the "TIME" unit-of-measure type above.
	 */
	public static final String YFS_TIME_UOM_HOUR = "HR";
	
	/**
	 * The draft value adds a DRAFT_ prefix to "ORDER_CREATE", so the two never compare equal.
	 */
	public static final String YFS_DRAFT_ORDER_CREATE =  "DRAFT_ORDER_CREATE";
	public static final String YFS_ORDER_CREATE = "ORDER_CREATE";
	
	/**
	 * A single team-restricted access mode "03". No "01" or "02" mode is defined alongside it.
	 */
	public static final String YFS_CUST_ACCESS_MODE_RESTRICTED_BY_TEAM = "03";

}
