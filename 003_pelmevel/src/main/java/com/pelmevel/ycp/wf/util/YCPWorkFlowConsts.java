/*
 * Holds the string codes that workflow code compares against: document type codes, process type
 * names, transaction identifiers, and modification levels with the modification types grouped
 * under each. Every member is a field, and interface fields are implicitly public, static and
 * final, so any class can read them as YCPWorkFlowConsts.NAME or inherit them by implementing the
 * interface, which also brings in everything declared in PLTWorkFlowConsts. All values are
 * compile-time constant strings, so the compiler copies them into each class that uses them;
 * changing a value means recompiling those classes. Several names share one value, so a value
 * alone does not always tell which constant it came from.
 */
package com.pelmevel.ycp.wf.util;

/**
 * Extending PLTWorkFlowConsts lets a class that implements only this interface see both sets of
 * names without a second implements clause.
 */
public interface YCPWorkFlowConsts extends PLTWorkFlowConsts
{
      /**
       * The document type codes look numeric but must stay strings: Integer.parseInt("0001") gives
       * 1, which prints back as "1" and no longer equals BASE_DOCUMENT_TYPE_ORDER. Compare them as
       * text with equals.
       */
      public final String BASE_DOCUMENT_TYPE_LOAD = "1001";

      public final String BASE_DOCUMENT_TYPE_ORDER = "0001";

      public final String BASE_DOCUMENT_TYPE_CONTAINER = "5001";
      
      /**
       * The four document type values are distinct, so all four can appear as case labels in one
       * switch without a duplicate-label compile error.
       */
      public final String BASE_DOCUMENT_TYPE_WORK_ORDER = "7001";

      /**
       * Process type values are not derived from the field names: BASE_PROCESS_TYPE_SHIPMENT holds
       * "ORDER_DELIVERY". A value read from data therefore has to be matched against these fields,
       * not against text built from a field's name.
       */
      public final String BASE_PROCESS_TYPE_SHIPMENT = "ORDER_DELIVERY";

      public final String BASE_PROCESS_TYPE_LOAD = "LOAD_DELIVERY";

      public final String BASE_PROCESS_TYPE_RECEIPT = "RECEIPT";

      public final String BASE_PROCESS_TYPE_OUTBOUND_PICKING = "OUTBOUND_PICKING";

      public final String BASE_PROCESS_TYPE_VAS = "VAS";

      public final String BASE_PROCESS_TYPE_PACK = "PACK";

      public final String BASE_PROCESS_TYPE_MANIFESTING = "MANIFESTING";

      /**
       * Transaction identifiers start here. Most values are the field name without its BASE_TRAN_
       * prefix, as with "CLOSE_RECEIPT", but a number of them below differ, so code must reference
       * the field rather than spell the string.
       */
      public final String BASE_TRAN_CLOSE_RECEIPT = "CLOSE_RECEIPT";

      public final String BASE_TRAN_RECEIVE_ORDER = "RECEIVE_ORDER";

      public final String BASE_TRAN_INSPECT_ORDER = "INSPECT_ORDER";

      public final String BASE_TRAN_UNRECEIVE_ORDER = "UNRECEIVE_ORDER";

      /**
       * The value is "DISP_COMPLETE", shorter than the field name, so text formed from the name
       * would not match it.
       */
      public final String BASE_TRAN_DISPOSITION_COMPLETE = "DISP_COMPLETE";

      // **** Receipt ****

      public final String BASE_TRAN_START_RECEIPT = "START_RECEIPT";

      public final String BASE_TRAN_RECEIVE_RECEIPT = "RECEIVE_RECEIPT";

      public final String BASE_TRAN_UNRECEIVE_RECEIPT = "UNRECEIVE_RECEIPT";

      public final String BASE_TRAN_INSPECT_RECEIPT = "INSPECT_RECEIPT";

      // **** Change Receipt ****

      public final String BASE_TRAN_CREATE_RECEIPT = "CREATE_RECEIPT";

      public final String BASE_TRAN_CHANGE_RECEIPT = "CHANGE_RECEIPT";

      public final String BASE_TRAN_CHANGE_RECEIPT_STATUS = "CHANGE_RECEIPT_STATUS";

      public final String BASE_TRAN_RECEIPT_COMPLETE = "RECEIPT_COMPLETE";

      public final String BASE_TRAN_PRE_RECEIVE_RECEIPT = "PRE_RECEIVE_RECEIPT";
      
      public final String BASE_TRAN_VERIFY_RECEIPT = "VERIFY_RECEIPT";

      // **** Outbound *****
      public final String BASE_TRAN_CREATE_DELIVERY_PLAN = "CREATE_DELIVERY_PLAN";

      public final String BASE_TRAN_MODIFY_DELIVERY_PLAN = "MODIFY_DELIVERY_PLAN";

      public final String BASE_TRAN_DELETE_DELIVERY_PLAN = "DELETE_DELIVERY_PLAN";

      public final String BASE_TRAN_DELIVER_ORDER = "DELIVER_ORDER";

      public final String BASE_TRAN_DELIVER_SHIPMENT = "DELIVER_SHIPMENT";

      public final String BASE_TRAN_CONFIRM_SHIPMENT = "CONFIRM_SHIPMENT";

      public final String BASE_TRAN_CREATE_AND_CONFIRM_SHIPMENT = "CREATE_CONFIRM_SHIPMENT";

      /**
       * The value drops LOAD and is singular ("RECEIVE_INTRANSIT_UPDATE"), so it cannot be rebuilt
       * from the field name.
       */
      public final String BASE_TRAN_RECEIVE_LOAD_INTRANSIT_UPDATES = "RECEIVE_INTRANSIT_UPDATE";

      public final String BASE_TRAN_CHANGE_SHIPMENT_STATUS = "CHANGE_SHIPMENT_STATUS";

      public final String BASE_TRAN_CHANGE_LOAD_STATUS = "CHANGE_LOAD_STATUS";

      public final String BASE_TRAN_CREATE_LOAD = "CREATE_LOAD";

      public final String BASE_TRAN_MODIFY_LOAD = "MODIFY_LOAD";

      public final String BASE_TRAN_PACK_SHIPMENT = "PACK_SHIPMENT";

      public final String BASE_TRAN_UNPACK_SHIPMENT = "UNPACK_SHIPMENT";

      public final String BASE_TRAN_CREATE_SHIPMENT = "CREATE_SHIPMENT";

      public final String BASE_TRAN_CHANGE_SHIPMENT = "CHANGE_SHIPMENT";

      /**
       * The value omits the word CHANGE that appears in the field name.
       */
      public final String BASE_TRAN_LOAD_STATUS_CHANGE_LISTENER = "LOAD_STATUS_LISTENER";

      public final String BASE_TRAN_PRINT_PICK_LIST = "PRINT_PICK_LIST";

      public final String BASE_TRAN_CLOSE_DELIVERY_PLAN = "CLOSE_DELIVERY_PLAN";

      // **** Shipment Monitor ****
      public final String BASE_TRAN_SHIPMENT_MONITOR = "SHIPMENT_MONITOR";

      public final String BASE_TRAN_SHIPMENT_MONITOR_CONDITION = "SHIPMENT_MONITOR_CONDITION";

      public final String BASE_TRAN_CLOSE_LOAD = "CLOSE_LOAD";

      public final String BASE_TRAN_CLOSE_SHIPMENT = "CLOSE_SHIPMENT";

      public final String BASE_TRAN_CONSOLIDATE_TO_SHIPMENT = "CONSOLIDATE_TO_SHIPMENT";

      public final String BASE_TRAN_ROUTING = "ROUTING";

      public final String BASE_TRAN_ESP_EVALUATOR = "ESP_EVALUATOR";

      public final String BASE_TRAN_MARK_TRAILER_NOT_LOADED = "MARK_TRAILER_NOT_LOADED";

      public final String BASE_TRAN_PACK_SHIPMENT_COMPLETE = "PACK_SHIPMENT_COMPLETE";

      /**
       * The value is "UNDO_PACK_SHMT_COMPLETE", while
       * YCP_SHIPMENT_MODIFICATION_TYPE_UNDO_PACK_SHIPMENT_COMPLETE holds
       * "UNDO_PACK_SHIPMENT_COMPLETE". equals between the two returns false, so each is matched
       * only by its own field.
       */
      public final String BASE_TRAN_UNDO_PACK_SHIPMENT_COMPLETE = "UNDO_PACK_SHMT_COMPLETE";

      public final String BASE_TRAN_SPLIT_SHIPMENT = "SPLIT_SHIPMENT";

      public final String BASE_TRAN_CANCEL_SHIPMENT = "CANCEL_SHIPMENT";

      public final String BASE_TRAN_INCLUDE_IN_RECEIPT = "INCLUDE_IN_RECEIPT";

      public final String BASE_TRAN_UNCONFIRM_SHIPMENT = "UNCONFIRM_SHIPMENT";

      public final String BASE_TRAN_SHIP_ORDER = "SHIP_ORDER";

      public final String BASE_TRAN_SHIP_SHIPMENT = "SHIP_SHIPMENT";

      /**
       * The value reverses the word order of the name ("DERIVED_ORDER_CREATE");
       * BASE_TRAN_CREATE_CHAINED_ORDER follows the same pattern.
       */
      public final String BASE_TRAN_CREATE_DERIVED_ORDER = "DERIVED_ORDER_CREATE";

      public final String BASE_TRAN_SEND_ORDER = "SEND_ORDER";

      public final String BASE_TRAN_ALLOCATION = "ALLOCATION";

      public final String BASE_TRAN_CREATE_CHAINED_ORDER = "CHAINED_ORDER_CREATE";


      // --------------- DRAFT ORDER -------------
      public final String BASE_TRAN_DRAFT_ORDER_CONFIRM = "DRAFT_ORDER_CONFIRM";

      public final String BASE_TRAN_DRAFT_ORDER_CREATE = "DRAFT_ORDER_CREATE";

      /**
       * ORDER_CREATE, ORDER_CHANGE and ORDER_MODIFY are three different values, so a check for one
       * does not match the others.
       */
      public final String BASE_TRAN_ORDER_CREATE = "ORDER_CREATE";

      public final String BASE_TRAN_ORDER_CHANGE = "ORDER_CHANGE";

      public final String BASE_TRAN_ORDER_MODIFY = "ORDER_MODIFY";

      public final String BASE_TRAN_ORDER_MONITOR = "ORDER_MONITOR";

      /**
       * "ORDER_MONITOR_EX" begins with "ORDER_MONITOR", and "ORDER_MONITOR_EX_CONDITION" begins
       * with both. A prefix test such as startsWith("ORDER_MONITOR") would match all three, so
       * only exact equality tells them apart.
       */
      public final String BASE_TRAN_ORDER_MONITOR_EX = "ORDER_MONITOR_EX";

      public final String BASE_TRAN_ORDER_MONITOR_EX_CONDITION = "ORDER_MONITOR_EX_CONDITION";

      public final String BASE_TRAN_PURGE = "PURGE";

      public final String BASE_TRAN_QUICK_SHIPMENT = "QUICK_SHIPMENT";

      public final String BASE_TRAN_RECEIVE_ORD_NEGOTIATION = "RECEIVE_ORD_NEGOTIATION";

      public final String BASE_TRAN_RECEIVE_RLS_NEGOTIATION = "RECEIVE_RLS_NEGOTIATION";

      public final String BASE_TRAN_SHIP_ADVICE = "SHIP_ADVICE";

      public final String BASE_TRAN_SHIP_CONFIRM = "SHIP_CONFIRM";

      public final String BASE_TRAN_START_ORD_NEGOTIATION = "START_ORD_NEGOTIATION";

      public final String BASE_TRAN_START_RLS_NEGOTIATION = "START_RLS_NEGOTIATION";

      public final String BASE_TRAN_YFX_SHIP = "YFX_SHIP";

      public final String BASE_TRAN_PLAN_ORDER_RECEIVE = "PLAN_ORDER_RECEIVE";

      public final String BASE_TRAN_SCHEDULE = "SCHEDULE";

      public final String BASE_TRAN_RELEASE = "RELEASE";
      
      public final String BASE_TRAN_UNSCHEDULE = "UNSCHEDULE";

      public final String BASE_TRAN_PAYMENT_COLLECTION = "PAYMENT_COLLECTION";

      public final String BASE_TRAN_PAYMENT_EXECUTION = "PAYMENT_EXECUTION";

      public final String BASE_TRAN_CREATE_SHIPMENT_INVOICE = "CREATE_SHIPMENT_INVOICE";

      public final String BASE_TRAN_CREATE_ORDER_INVOICE = "CREATE_ORDER_INVOICE";

      public final String BASE_TRAN_CLOSE_ORDER = "CLOSE_ORDER";

      /**
       * The value "TRANSACTION_DEPENDENCY" shares no words with the field name beyond TRANSACTION.
       */
      public final String BASE_TRAN_ORDER_TRANSACTION_MANAGER = "TRANSACTION_DEPENDENCY";

      public final String BASE_TRAN_UNSHIP_SHIPMENT = "UNSHIP_SHIPMENT";

      public final String BASE_TRAN_TRIGGER_REQ_COL = "TRIGGER_REQ_COLLECTION";

      /**
       * The value is an abbreviated form of the field name and cannot be produced from it
       * mechanically.
       */
      public final String BASE_TRAN_CREATE_ORDER_FROM_MASTER_ORDER = "CREATE_ORD_FRM_MSTR";

      public final String BASE_TRAN_CREATE_ORDER_FROM_QUOTE = "CREATE_ORD_FROM_QUOTE";

      public final String BASE_TRAN_CREATE_NEGOTIATION = "CREATE_ORD_NEGOTIATION";

      public final String BASE_TRAN_CREATE_NEG_RESPONSE = "CREATE_ORD_NEG_RESPONSE";

      public final String BASE_TRAN_CREATE_INI_RESPONSE = "CREATE_ORD_INI_RESPONSE";

      public final String BASE_TRAN_PUBLISH_NEGOTIATION_RESULTS = "PUBLISH_ORD_NEGOTIATION";

      public final String BASE_TRAN_MODIFY_NEGOTIATION = "MODIFY_ORD_NEGOTIATION";
     // Staging Related Transactions

      public final String BASE_TRAN_WAVE_CREATE = "CREATE_WAVE";

      /**
       * "CREATE_WAVE_TASK_Q" begins with "CREATE_WAVE", the value of BASE_TRAN_WAVE_CREATE. Only
       * an exact comparison separates the two.
       */
      public final String BASE_TRAN_WAVE_CREATE_TASK_Q = "CREATE_WAVE_TASK_Q";

      public final String BASE_TRAN_WAVE_ACCEPT = "ACCEPT_WAVE";

      public final String BASE_TRAN_WAVE_MANAGE = "MANAGE_WAVE";

      public final String BASE_TRAN_WAVE_RELEASE = "RELEASE_WAVE";

      public final String BASE_TRAN_CHANGE_WAVE_STATUS = "CHANGE_WAVE_STATUS";

      public final String BASE_TRAN_ASSIGN_LANE = "ASSIGN_LANE";

      public final String BASE_TRAN_COMPLETE_WAVE = "COMPLETE_WAVE";

      public final String BASE_TRAN_CANCEL_WAVE = "CANCEL_WAVE";

      public final String BASE_TRAN_ALLOCATE_TASK_AGENT = "ALLOCATE_TASK";

      public final String BASE_TRAN_CREATE_WORK_ORDER = "CREATE_WORK_ORDER";

      public final String BASE_TRAN_CHANGE_WORK_ORDER_STATUS = "CHANGE_WORK_ORDER_STATUS";

      /**
       * "ALLOCATE_WORK_ORDER" is also the value of YCP_WORK_ORDER_ALLOCATE further down, so the
       * two fields are interchangeable wherever only the string is compared.
       */
      public final String BASE_TRAN_ALLOCATE_WORK_ORDER = "ALLOCATE_WORK_ORDER";

      public final String BASE_TRAN_CONFIRM_WORK_ORDER = "CONFIRM_WORK_ORDER";

      /**
       * "CANCEL_WORK_ORDER" is also the value of YCP_WORK_ORDER_MODIFICATION_TYPE_CANCEL. Putting
       * both fields as case labels in one switch would not compile.
       */
      public final String BASE_TRAN_CANCEL_WORK_ORDER = "CANCEL_WORK_ORDER";

      public final String BASE_TRAN_RELEASE_WORK_ORDER = "RELEASE_WORK_ORDER";

      public final String BASE_TRAN_MODIFY_WORK_ORDER = "MODIFY_WORK_ORDER";


      /**
       * "WORK_ORDER_PURGE", "WORK_ORDER_MONITOR" and "WORK_ORDER_MONITOR_CONDITION" are distinct
       * values, though the last begins with the second.
       */
      public final String BASE_TRAN_WORK_ORDER_PURGE = "WORK_ORDER_PURGE";

      public final String BASE_TRAN_WORK_ORDER_MONITOR = "WORK_ORDER_MONITOR";

      public final String BASE_TRAN_WORK_ORDER_MONITOR_CONDITION = "WORK_ORDER_MONITOR_CONDITION";

      public final String BASE_TRAN_CREATE_CONTAINER = "CREATE_CONTAINER";

      public final String BASE_TRAN_CHANGE_CONTAINER = "CHANGE_CONTAINER";

      public final String BASE_TRAN_ADD_TO_CONTAINER = "ADD_TO_CONTAINER";

      public final String BASE_TRAN_CHANGE_CONTAINER_STATUS = "CHANGE_CONTAINER_STATUS";

      public final String BASE_TRAN_REMOVE_FROM_CONTAINER = "REMOVE_FROM_CONTAINER";

      public final String BASE_TRAN_CONTAINERIZE_WAVE = "CONTAINERIZE_WAVE";

      public final String BASE_TRAN_POST_PICK_CNTR = "POST_PICK_CNTR";

      /**
       * The value is a shortened form unrelated in spelling to the field name, so it must be
       * referenced through this field.
       */
      public final String BASE_TRAN_WORK_ORDER_TO_CONTAINER_LISTENER = "WO_CNTNR_STS_LISTENER";

      public final String BASE_TRAN_DELETE_CONTAINER = "DELETE_CONTAINER";

      public final String BASE_TRAN_ADD_CONTAINER_TO_TRAILER = "ADD_CONTAINER_TO_TRAILER";

      /**
       * The value "REMOVE_CNTNR_FRM_TRAILER" differs from
       * YCP_LOAD_MODIFICATION_TYPE_REMOVE_CONTAINER_FROM_TRAILER
       * ("REMOVE_CONTAINER_FROM_TRAILER"), so a transaction check and a load modification check
       * never match the same string.
       */
      public final String BASE_TRAN_REMOVE_CONTAINER_FROM_TRAILER = "REMOVE_CNTNR_FRM_TRAILER";

      public final String BASE_TRAN_OPEN_MANIFEST = "OPEN_MANIFEST";

      public final String BASE_TRAN_ADD_TO_MANIFEST = "ADD_TO_MANIFEST";

      public final String BASE_TRAN_REMOVE_FROM_MANIFEST = "REMOVE_FROM_MANIFEST";

      public final String BASE_TRAN_CLOSE_MANIFEST = "CLOSE_MANIFEST";

      public final String BASE_TRAN_GET_TRACKING_NO = "GET_TRACKING_NO";

      public final String BASE_TRAN_VOID_TRACKING_NO = "VOID_TRACKING_NO";

      public final String BASE_TRAN_REPRINT_CARRIER = "REPRINT_CARRIER";

      /**
       * The modification level values here and below (LOAD, SHIPMENT, RECEIPT, RECEIPT_LINE,
       * ACTIVITY, SHIPMENT_CONTAINER and the work order level) are all different from one another.
       * Pairing a level with a type value separates types whose strings repeat across groups.
       */
      public final String YCP_MODIFICATION_LEVEL_LOAD = "LOAD";

      public final String YCP_MODIFICATION_LEVEL_SHIPMENT = "SHIPMENT";

      /**
       * Load modification types from here through the additional-date type carry a "LOAD_" prefix
       * in their values; the ones after that do not.
       */
      public final String YCP_LOAD_MODIFICATION_TYPE_ADD_STOP = "LOAD_ADD_STOP";

      public final String YCP_LOAD_MODIFICATION_TYPE_ADD_SHIPMENT = "LOAD_ADD_SHIPMENT";

      public final String YCP_LOAD_MODIFICATION_TYPE_RESEQUENCE_STOP = "LOAD_RESEQUENCE_STOP";

      public final String YCP_LOAD_MODIFICATION_TYPE_MODIFY_STOP = "LOAD_MODIFY_STOP";

      public final String YCP_LOAD_MODIFICATION_TYPE_DELETE_LOAD = "LOAD_DELETE";

      public final String YCP_LOAD_MODIFICATION_TYPE_DELETE_STOP = "LOAD_DELETE_STOP";

      public final String YCP_LOAD_MODIFICATION_TYPE_REMOVE_SHIPMENT = "LOAD_REMOVE_SHIPMENT";

      public final String YCP_LOAD_MODIFICATION_TYPE_MODIFY_CHARGE = "LOAD_MODIFY_CHARGE";

      public final String YCP_LOAD_MODIFICATION_TYPE_MODIFY_ADDITIONAL_DATE = "LOAD_MODIFY_ADDITIONAL_DATE";

     public final String YCP_LOAD_MODIFICATION_TYPE_REMOVE_CONTAINER_FROM_TRAILER = "REMOVE_CONTAINER_FROM_TRAILER";
      
    /**
     * "HOLD_TYPE" is also the value of the shipment and work order hold type fields. All three
     * compare equal, so a level value is needed to know which group a "HOLD_TYPE" belongs to.
     */
    public final String YCP_LOAD_MODIFICATION_TYPE_HOLD_TYPE = "HOLD_TYPE";
    
    public final String YCP_LOAD_MODIFICATION_TYPE_ADD_CONTAINER_TO_LOAD = "ADD_CONTAINER_TO_LOAD";
    
    public final String YCP_LOAD_MODIFICATION_TYPE_CHANGE_BOL = "CHANGE_BOL";
    
    /**
     * This value and CHANGE_ITNNO on the next field repeat exactly in the shipment modification
     * group, so they cannot share one switch with those fields.
     */
    public final String YCP_LOAD_MODIFICATION_TYPE_ADD_CONTAINER_TO_MANIFEST = "ADD_CONTAINER_TO_MANIFEST";
    
    public final String YCP_LOAD_MODIFICATION_TYPE_CHANGE_ITNNO = "CHANGE_ITNNO";
    
      /**
       * Shipment modification types through the remove-from-delivery-plan type carry a "SHIPMENT_"
       * prefix in their values; from the undo-pack type on they do not.
       */
      public final String YCP_SHIPMENT_MODIFICATION_TYPE_INCLUDE_IN_DELIVERY_PLAN = "SHIPMENT_INCLUDE_IN_DELIVERY_PLAN";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_INCLUDE_IN_LOAD = "SHIPMENT_INCLUDE_IN_LOAD";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_DELETE_SHIPMENT = "SHIPMENT_DELETE";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_ADD_LINE = "SHIPMENT_ADD_LINE";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_REMOVE_LINE = "SHIPMENT_REMOVE_LINE";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_PACK = "SHIPMENT_PACK";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_UNPACK = "SHIPMENT_UNPACK";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_MODIFY_CONTAINER = "SHIPMENT_MODIFY_CONTAINER";

      public final String YCP_SHIPMENT_MODIFICATION_TYPE_MODIFY_CHARGE = "SHIPMENT_MODIFY_CHARGE";

     public final String YCP_SHIPMENT_MODIFICATION_TYPE_MODIFY_ADDITIONAL_DATE = "SHIPMENT_MODIFY_ADDITIONAL_DATE";

     public final String YCP_SHIPMENT_MODIFICATION_TYPE_REMOVE_FROM_DELIVERY_PLAN = "SHIPMENT_REMOVE_FROM_DELIVERY_PLAN";

    /**
     * This value is the full "UNDO_PACK_SHIPMENT_COMPLETE", not the shortened form held by
     * BASE_TRAN_UNDO_PACK_SHIPMENT_COMPLETE.
     */
    public final String YCP_SHIPMENT_MODIFICATION_TYPE_UNDO_PACK_SHIPMENT_COMPLETE = "UNDO_PACK_SHIPMENT_COMPLETE";

    public final String YCP_SHIPMENT_MODIFICATION_TYPE_HOLD_TYPE = "HOLD_TYPE";

    public final String YCP_SHIPMENT_MODIFICATION_TYPE_INCLUDE_IN_WAVE = "INCLUDE_IN_WAVE";

    public final String YCP_SHIPMENT_MODIFICATION_TYPE_ADD_CONTAINER_TO_MANIFEST = "ADD_CONTAINER_TO_MANIFEST";

    public final String YCP_SHIPMENT_MODIFICATION_TYPE_CHANGE_ITNNO = "CHANGE_ITNNO";

    /**
     * These modification types name no level, and "ADD_INSTRUCTION" and "CHANGE_INSTRUCTION" are
     * also the values of the work order activity add and change instruction types, so equal
     * strings come from both groups.
     */
    public final String YCP_MODIFICATION_TYPE_ADD_INSTRUCTION = "ADD_INSTRUCTION";

    public final String YCP_MODIFICATION_TYPE_CHANGE_INSTRUCTION = "CHANGE_INSTRUCTION";

    public final String YCP_MODIFICATION_TYPE_ADD_SPECIAL_SERVICE = "ADD_SPECIAL_SERVICE";

    public final String YCP_MODIFICATION_TYPE_REMOVE_SPECIAL_SERVICE = "REMOVE_SPECIAL_SERVICE";

      /**
       * "RECEIPT_LINE" begins with "RECEIPT"; an exact comparison is needed to keep the receipt
       * and receipt line levels apart.
       */
      public final String YCP_MODIFICATION_LEVEL_RECEIPT = "RECEIPT";

      public final String YCP_MODIFICATION_LEVEL_RECEIPT_LINE = "RECEIPT_LINE";

      /**
       * The receipt modification type values carry no receipt prefix and are plain words, as with
       * "INSPECT" and "UNRECEIVE".
       */
      public final String YCP_RECEIPT_MODIFICATION_TYPE_ATTRIBUTE_MODIFICATION = "ATTRIBUTE_MODIFICATION";

      public final String YCP_RECEIPT_MODIFICATION_TYPE_INSPECT = "INSPECT";

      public final String YCP_RECEIPT_MODIFICATION_TYPE_UNRECEIVE = "UNRECEIVE";

  // Work Order Modification

     public final String YCP_MODIFICATION_LEVEL_WORK_ORDER = "WORK_ORDER";

     /**
      * The value is just "ACTIVITY", without any work order prefix, although the field name groups
      * it with the work order level.
      */
     public final String YCP_MODIFICATION_LEVEL_WORK_ORDER_ACTIVITY = "ACTIVITY";

     /**
      * Priority changes come as two separate type values, one for each direction, rather than one
      * type with a signed amount.
      */
     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_INCREASE_PRIORITY = "INCREASE_PRIORITY";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_DECREASE_PRIORITY = "DECREASE_PRIORITY";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_CHANGE_START_DATE = "CHANGE_START_DATE";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_CHANGE_FINISH_DATE = "CHANGE_FINISH_DATE";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_ADD_OPTION = "ADD_OPTION";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_REMOVE_OPTION = "REMOVE_OPTION";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_ADD_ACTIVITY= "ADD_ACTIVITY";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_REMOVE_ACTIVITY = "REMOVE_ACTIVITY";

    // Work Order Activity Modification
     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_RESEQ_ACT = "RESEQUENCE_ACTIVITY";

     /**
      * The value "CHANGE_STATION_ASSIGNMENTS" spells out the words the field name abbreviates, so
      * it cannot be formed from the name.
      */
     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_CHANGE_STN_ASSGN = "CHANGE_STATION_ASSIGNMENTS";

     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_ADD_INSTR = "ADD_INSTRUCTION";

     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_REMOVE_INSTR= "REMOVE_INSTRUCTION";

     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_CHANGE_INSTR = "CHANGE_INSTRUCTION";

     /**
      * The value "WORK_ORDER_OTHERS" does not share the field's ACTIVITY_MOD_TYPE wording.
      */
     public final String YCP_WORK_ORDER_ACTIVITY_MOD_TYPE_OTHERS = "WORK_ORDER_OTHERS";

     /**
      * Same string as BASE_TRAN_CANCEL_WORK_ORDER; equals between the two returns true.
      */
     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_CANCEL = "CANCEL_WORK_ORDER";

     /**
      * "CONFIRM_WORK_ORDER_ACTIVITY" begins with "CONFIRM_WORK_ORDER", the value of
      * BASE_TRAN_CONFIRM_WORK_ORDER. A prefix test would match both.
      */
     public final String YCP_WORK_ORDER_CONFIRM_ACTIVITY = "CONFIRM_WORK_ORDER_ACTIVITY";

     public final String YCP_WORK_ORDER_ALLOCATE = "ALLOCATE_WORK_ORDER";

      public final String YCP_WORK_ORDER_MODIFICATION_TYPE_CHANGE_APPOINTMENT = "CHANGE_APPOINTMENT";

      public final String YCP_WORK_ORDER_MODIFICATION_TYPE_CHANGE_SHIP_TO = "CHANGE_SHIP_TO";

      public final String YCP_WORK_ORDER_MODIFICATION_TYPE_PROD_LINE_CHANGE = "PRODUCT_LINE_CHANGE";

     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_SRVC_LINE_CHANGE = "SERVICE_LINE_CHANGE";
     
     /**
      * Third field holding "HOLD_TYPE", after the load and shipment hold types.
      */
     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_HOLD_TYPE = "HOLD_TYPE";
     
     /**
      * The value shortens the wording of the field name ("CHANGE_APPT_USER" for the appointment
      * user type).
      */
     public final String YCP_WORK_ORDER_MODIFICATION_TYPE_APPT_USER = "CHANGE_APPT_USER";

     // --------- Shipment Container Modification ----------------------

     public final String YCP_MODIFICATION_LEVEL_SHIPMENT_CONTAINER = "SHIPMENT_CONTAINER";

    /**
     * Shipment container types carry a "CONTAINER_" prefix in their values, but the field names
     * use SHIPMENT_CONTAINER_MODIFICATION_TYPE, so values and names differ in more than the
     * prefix.
     */
    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_MODIFY_CONTAINER = "CONTAINER_MODIFY";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_DELETE_CONTAINER = "CONTAINER_DELETE";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_MODIFY_CONTAINER_ACTUAL_WEIGHT = "CONTAINER_MODIFY_ACTUAL_WEIGHT";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_ADD_CONTAINER_DTL = "CONTAINER_ADD_CONTAINER_DETAIL";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_REMOVE_CONTAINER_DTL = "CONTAINER_REMOVE_CONTAINER_DETAIL";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_ADD_TO_CONTAINER_DTL = "CONTAINER_ADD_TO_CONTAINER_DETAIL";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_REMOVE_FROM_CONTAINER_DTL = "CONTAINER_REMOVE_FROM_CONTAINER_DETAIL";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_ADD_ADDITIONAL_ATTR = "CONTAINER_ADD_ADDITIONAL_ATTRIBUTE";

    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_ADD_NOTE = "CONTAINER_ADD_NOTE";

    /**
     * Unlike the other shipment container types, this value has no "CONTAINER_" prefix.
     */
    public final String YCP_SHIPMENT_CONTAINER_MODIFICATION_TYPE_INCLUDE_IN_PARENT_CONTAINER = "INCLUDE_IN_PARENT_CONTAINER";

    // ++++++++++++++++++  Opportunity ++++++++++++++++++++++++
      public final String BASE_TRAN_CREATE_OPPORTUNITY_STATUS = "CREATE_OPPORTUNITY";

      /**
       * The value shortens OPPORTUNITY to "OPPOR". The create field just above holds
       * "CREATE_OPPORTUNITY", without the STATUS in its name.
       */
      public final String BASE_TRAN_CHANGE_OPPORTUNITY_STATUS = "CHANGE_OPPOR_STATUS";

      public final String BASE_TRAN_CHANGE_OPPORTUNITY = "CHANGE_OPPORTUNITY";

      public final String BASE_TRAN_OPPORTUNITY_WON = "OPPORTUNITY_WON";

      public final String BASE_TRAN_OPPORTUNITY_LOST = "OPPORTUNITY_LOST";

      /**
       * Each opportunity transaction value is distinct from the others and from all values above.
       */
      public final String BASE_TRAN_PROCESS_OPPORTUNITY = "PROCESS_OPPORTUNITY";
}
