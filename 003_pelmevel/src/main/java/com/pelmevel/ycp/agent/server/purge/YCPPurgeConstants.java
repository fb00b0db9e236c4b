/*
 * Holds compile-time constants for purge processing: two int codes, start and end marker strings,
 * purge-code strings such as "ORDERPRG", table-name strings and key-column name strings. Each
 * group starts with a purge code and lists the table names and key columns near it. Several groups
 * have a history counterpart whose table values end in "_H". Any type that implements or extends
 * this interface sees these names unqualified, along with those inherited from PLTPurgeConstants.
 * The interface declares no methods and keeps no state, so no call order applies.
 */
package com.pelmevel.ycp.agent.server.purge;

public interface YCPPurgeConstants extends PLTPurgeConstants {
	
	/**
	 * Interface fields are implicitly public, static and final, and these are compile-time
	 * constants. Their values are copied into the classes that use them, so changing a value here
	 * needs those classes recompiled. The two int codes, 1 and 2, must stay distinct for any code
	 * that branches on them.
	 */
	public static final int		YCP_PURG_WRITE_TO_RUN_FILE							= 1; 
	public static final int		YCP_PURG_WRITE_TO_ERR_FILE							= 2; 
	
	/**
	 * Both marker strings begin with "#". String equality is exact and case-sensitive, so text
	 * compared against them must match character for character.
	 */
	public static final String 	YCP_PURG_START 										= "#START";
	public static final String 	YCP_PURG_END 										= "#END";
	
	/**
	 * The inbox group pairs the code "INBOXPRG" with two table names and the single key column
	 * "Header_Key".
	 */
	public static final String	YCP_INBOX_PURGE_CODE								= "INBOXPRG";
	public static final String	YCP_PURGE_INBOX_AUDIT								= "YCP_Inbox_Audit";
	public static final String	YCP_PURGE_INBOX_REFERENCES							= "YCP_Inbox_References";
	public static final String	YCP_PURGE_HEADER_KEY								= "Header_Key";

	
	/**
	 * The order group's table names carry no "_H" suffix. Each key-column name sits next to the
	 * tables it keys.
	 */
	public static final String	YCP_ORDER_PURGE_CODE								= "ORDERPRG";

	
	public static final String  YCP_PURGE_ORDER 									= "YCP_Order_Header";
	public static final String  YCP_PURGE_CHARGE_TRANSACTION 						= "YCP_Charge_Transaction";
	public static final String  YCP_PURGE_CREDIT_CARD_TRANS 						= "YCP_Credit_Card_Transaction";
	public static final String  YCP_PURGE_INSTRUCTION_DETAIL 						= "YCP_Instruction_Detail";
	/**
	 * "Reference_key" is also the value of YCP_PURGE_ADDNL_DATE_REFERENCE_KEY, so a lookup by
	 * value cannot tell the two constants apart.
	 */
	public static final String  YCP_PURGE_INSTRUCTION_KEY 							= "Reference_key";
	public static final String  YCP_PURGE_ORDER_INVOICE 							= "YCP_Order_Invoice";
	public static final String  YCP_PURGE_ORDER_INVOICE_DETAIL 						= "YCP_Order_Invoice_Detail";
	public static final String  YCP_PURGE_ORDER_INVOICE_COLLECTION 					= "YCP_Order_Invoice_Collection";	
	public static final String  YCP_PURGE_ORDER_LINE 								= "YCP_Order_Line";
	public static final String  YCP_PURGE_ORDER_RELEASE 							= "YCP_Order_Release";
	public static final String  YCP_PURGE_ORDER_RELEASE_STATUS 						= "YCP_Order_Release_Status";
	/**
	 * "Order_Header_key" and YCP_PURGE_ORDER_PAYMENT_KEY's "Order_Header_Key" differ only in the
	 * case of one letter. String.equals treats them as different, while equalsIgnoreCase treats
	 * them as the same.
	 */
	public static final String  YCP_PURGE_ORDER_KEY 								= "Order_Header_key";
	public static final String  YCP_PURGE_CHARGE_TRANS_KEY 							= "Charge_Transaction_key";
	public static final String  YCP_PURGE_CHARGE_TRANS_RQ_KEY 						= "Charge_Tran_Request_key";
	public static final String  YCP_PURGE_ORDER_INVOICE_KEY 						= "Order_Invoice_key";
	public static final String  YCP_PURGE_ORDER_RELEASE_KEY 						= "Order_Release_key";
	
	public static final String  YCP_PURGE_ORDER_KIT_LINE 							= "YCP_Order_Kit_Line";
	public static final String  YCP_PURGE_PO_HEADER 								= "YCP_PO_Header";
	public static final String  YCP_PURGE_PO_LINE 									= "YCP_PO_Line";
	public static final String  YCP_PURGE_ORDER_LINE_SCHEDULE 						= "YCP_Order_Line_Schedule";
	public static final String  YCP_PURGE_ORDER_KIT_LINE_SCHEDULE 					= "YCP_Order_Kit_Line_Schedule";
	public static final String  YCP_PURGE_ORDER_AUDIT_KEY 							= "Order_Audit_Key";
	/**
	 * Unlike its neighbours, this value starts with "YFS_" rather than "YCP_". It cannot be built
	 * by adding "_H" to another constant here.
	 */
	public static final String  YCP_PURGE_ENTITY_ADDRESS_H 							= "YFS_Entity_Address_H";
	public static final String  YCP_PURGE_HEADER_CHARGES 							= "YCP_Header_Charges";
	public static final String  YCP_PURGE_LINE_CHARGES 								= "YCP_Line_Charges";
	public static final String  YCP_PURGE_TAX_BREAKUP 								= "YCP_Tax_Breakup";
	public static final String  YCP_PURGE_ENTITY_ADDRESS_KEY 						= "Entity_Key";
	public static final String  YCP_PURGE_ENTITY_ADDRESS 							= "YCP_Entity_Address";
	public static final String	YCP_PURGE_NOTES										= "YCP_Notes";
	public static final String	YCP_PURGE_NOTES_KEY									= "Table_Key";
	/**
	 * "YCP_Payment" is also the value of YCP_PURGE_PAYMENT in the return group. Each group names a
	 * different key column for it: "Order_Header_Key" here and "Payment_Key" there.
	 */
	public static final String  YCP_PURGE_ORDER_PAYMENT 							= "YCP_Payment";
	public static final String  YCP_PURGE_ORDER_PAYMENT_KEY 						= "Order_Header_Key";
	public static final String  YCP_PURGE_RECEIPT_HEADER_KEY 						= "Receipt_Header_Key";
	
	/**
	 * Most history table names here are the matching order table name plus "_H". The invoice
	 * collection history name, "YCP_Invoice_Collection_H", drops the "Order_" part, so code that
	 * derives history names by appending "_H" would not reach it.
	 */
	public static final String	YCP_ORDER_H_PURGE_CODE								= "ORDERHISTPRG";
	public static final String  YCP_PURGE_ORDER_H 									= "YCP_Order_Header_H";
	public static final String  YCP_PURGE_CHARGE_TRANSACTION_H 						= "YCP_Charge_Transaction_H";
	public static final String  YCP_PURGE_CREDIT_CARD_TRANSACTION_H 				= "YCP_Credit_Card_Transaction_H";
	public static final String  YCP_PURGE_INSTRUCTION_DETAIL_H 						= "YCP_Instruction_Detail_H";
	public static final String  YCP_PURGE_ORDER_INVOICE_H 							= "YCP_Order_Invoice_H";
	public static final String  YCP_PURGE_ORDER_INVOICE_DETAIL_H 					= "YCP_Order_Invoice_Detail_H";
	public static final String  YCP_PURGE_ORDER_INVOICE_COLLECTION_H 				= "YCP_Invoice_Collection_H";
	public static final String  YCP_PURGE_ORDER_LINE_H 								= "YCP_Order_Line_H";
	public static final String  YCP_PURGE_ORDER_RELEASE_H 							= "YCP_Order_Release_H";
	public static final String  YCP_PURGE_ORDER_RELEASE_STATUS_H 					= "YCP_Order_Release_Status_H";
	public static final String  YCP_PURGE_ORDER_KIT_LINE_H 							= "YCP_Order_Kit_Line_H";
	public static final String  YCP_PURGE_PO_HEADER_H 								= "YCP_PO_Header_H";
	public static final String  YCP_PURGE_PO_LINE_H 								= "YCP_PO_Line_H";
	public static final String  YCP_PURGE_HEADER_CHARGES_H 							= "YCP_Header_Charges_H";
	public static final String  YCP_PURGE_LINE_CHARGES_H 							= "YCP_Line_Charges_H";
	public static final String  YCP_PURGE_TAX_BREAKUP_H 							= "YCP_Tax_Breakup_H";
	public static final String  YCP_PURGE_ORDER_LINE_SCHEDULE_H 					= "YCP_Order_Line_Schedule_H";
	public static final String  YCP_PURGE_ORDER_KIT_LINE_SCHEDULE_H 				= "YCP_Order_Kit_Line_Schedule_H";
	public static final String	YCP_PURGE_NOTES_H									= "YCP_Notes_H";
	/**
	 * "YCP_Payment_H" is also the value of YCP_PURGE_PAYMENT_H in the return history group.
	 */
	public static final String  YCP_PURGE_ORDER_PAYMENT_H							= "YCP_Payment_H";
	
	/**
	 * The shipment group mixes table names with key columns. YCP_PURGE_MONITOR_REFERENCE_KEY holds
	 * "Field_1" rather than a name ending in "_key".
	 */
	public static final String	YCP_SHIPMENT_PURGE_CODE								= "SHIPMENTPRG";	
	
	public static final String 	YCP_PURGE_SHIPMENT 									= "YCP_Shipment";
	public static final String 	YCP_PURGE_SHIPMENT_CONTAINER 						= "YCP_Shipment_Container";
	public static final String 	YCP_PURGE_CONTAINER_DETAILS 						= "YCP_Container_Details";	
	public static final String 	YCP_PURGE_SHIPMENT_KEY								= "Shipment_key";
	public static final String	YCP_PURGE_ADDNL_DATE_REFERENCE_KEY					= "Reference_key";
	public static final String	YCP_PURGE_MONITOR_REFERENCE_KEY						= "Field_1";
	public static final String 	YCP_PURGE_SHIPMENT_CONTAINER_KEY					= "Shipment_Container_key";	
	public static final String 	YCP_PURGE_PO_RECEIPT								= "YCP_PO_Receipt";

	/**
	 * The history shipment keys hold the same strings as the non-history shipment keys,
	 * "Shipment_key" and "Shipment_Container_key". Only the table names gain "_H".
	 */
	public static final String	YCP_SHIPMENT_H_PURGE_CODE							= "SHIPMENTHISTPRG";
	public static final String 	YCP_PURGE_SHIPMENT_H 								= "YCP_Shipment_H";
	public static final String 	YCP_PURGE_SHIPMENT_CONTAINER_H 						= "YCP_Shipment_Container_H";
	public static final String 	YCP_PURGE_CONTAINER_DETAILS_H 						= "YCP_Container_Details_H";	
	public static final String 	YCP_PURGE_SHIPMENT_H_KEY							= "Shipment_key";
	public static final String 	YCP_PURGE_SHIPMENT_CONTAINER_H_KEY					= "Shipment_Container_key";	
	public static final String 	YCP_PURGE_PO_RECEIPT_H								= "YCP_PO_Receipt_H";
	
	
	/**
	 * These two key-column names sit outside any purge-code group.
	 */
	public static final String  YCP_PURGE_ANSWER_SET_TRAN_KEY						= "Answer_Set_Tran_Key";
	public static final String  YCP_PURGE_ANSWER_PRIMARY_TABLE_KEY 					= "Primary_Table_Ref_Key";
	
	/**
	 * The person-info and document groups each pair one purge code with one table name.
	 */
	public static final String	YCP_PERSON_INFO_PURGE_CODE							= "PERSONINFOPRG";
	public static final String 	YCP_PURGE_PERSON_INFO								= "YCP_Person_Info";
	
	public static final String	YCP_PERSON_INFO_H_PURGE_CODE						= "PERSONINFOHISTPRG";
	public static final String 	YCP_PURGE_PERSON_INFO_H								= "YCP_Person_Info_H";

	public static final String	YCP_DOCUMENT_PURGE_CODE								= "DOCUMENTPRG";
	public static final String 	YCP_PURGE_DOCUMENT									= "YCP_Document";

	/**
	 * "EXPORTTBLPRG" is also the value of YCP_EXPORT_PURGE_CODE, so a comparison against either
	 * constant matches the same input.
	 */
	public static final String	YCP_EXPORT_TABLE_PURGE_CODE							= "EXPORTTBLPRG";
	public static final String 	YCP_PURGE_EXP_INTERFACE_SYSTEM						= "YCP_Exp_Interface_System";
	public static final String 	YCP_PURGE_EXP_INTERFACE_DATA						= "YCP_Exp_Interface_Data";
	public static final String 	YCP_DATA_ID											= "Data_ID";

	/**
	 * "Table_key" differs only in letter case from "Table_Key", used by YCP_PURGE_NOTES_KEY and
	 * YCP_PURGE_FILE_ATTACHMENT_KEY, so case-sensitive matching keeps them apart.
	 */
	public static final String	YCP_STATUS_AUDIT_PURGE_CODE							= "STATUSAUDITPRG";
	public static final String 	YCP_PURGE_AUDIT_STATUS								= "YCP_Status_Audit";
	public static final String 	YCP_PURGE_REFERENCE_TABLE							= "YCP_Reference_Table";
	public static final String 	YCP_PURGE_REFERENCE_TABLE_H							= "YCP_Reference_Table_H";
	public static final String 	YCP_PURGE_TABLE_KEY									= "Table_key";

	/**
	 * The order audit table names and the "Order_Line_key" column sit after the status audit group
	 * rather than inside the order groups.
	 */
	public static final String	YCP_PURGE_ORDER_AUDIT								= "YCP_Order_Audit";
	public static final String	YCP_PURGE_ORDER_AUDIT_H								= "YCP_Order_Audit_H";
	public static final String	YCP_PURGE_ORDER_LINE_KEY							= "Order_Line_key";	
	
	/**
	 * The inventory group lists its four table names before its purge code "INVENTORYPRG".
	 */
	public static final String	YCP_PURGE_INVENTORY_SUPPLY							= "YCP_Inventory_Supply";
	public static final String	YCP_PURGE_INVENTORY_RESERVATION						= "YCP_Inventory_Reservation";
	public static final String	YCP_PURGE_INVENTORY_LOT								= "YCP_Inventory_Lot";
	public static final String	YCP_PURGE_INVENTORY_DEMAND							= "YCP_Inventory_Demand";
	public static final String  YCP_INVENTORY_PURGE_CODE							= "INVENTORYPRG";

	/**
	 * These key names are short mixed-case strings with no underscores, unlike the column-style
	 * names elsewhere in this interface.
	 */
	public static final String	YCP_GENERIC_PROC_KEY								= "GenProcKey";
	
	public static final String  YCP_MASTER_PURG_KEY 								= "MastPurgKey";
	public static final String 	YCP_TABLE_KEY 										= "TabKey";

	/**
	 * The plan order codes have no table or key constants paired with them here.
	 */
	public static final String  YCP_PLAN_ORDER_PURGE_CODE 							= "PLANORDERPRG";
	public static final String  YCP_PLAN_ORDER_H_PURGE_CODE 						= "PLANHISTORDERPRG";
	
	/**
	 * The return group lists table names first, then key columns. YCP_PURGE_PAYMENT reuses the
	 * order payment table name "YCP_Payment".
	 */
	public static final String	YCP_RETURN_PURGE_CODE								= "RETURNPRG";
	public static final String  YCP_PURGE_RETURN_RELEASE							= "YCP_Return_Release";
	public static final String  YCP_PURGE_RETURN_RELEASE_LINE 						= "YCP_Return_Release_Line";
	public static final String  YCP_PURGE_RETURN_LINE_STATUS 						= "YCP_Return_Line_Status";
	public static final String  YCP_PURGE_RETURN_CONTAINER 							= "YCP_Return_Container";
	public static final String  YCP_PURGE_RETURN_CONTAINER_ITEMS 					= "YCP_Return_Container_Items";
	public static final String  YCP_PURGE_RETURN_INSPECTION 						= "YCP_Return_Inpection";
	public static final String  YCP_PURGE_PAYMENT							 		= "YCP_Payment";	
	public static final String  YCP_PURGE_RETURN_RELEASE_KEY 						= "Return_Release_Key";
	public static final String  YCP_PURGE_RETURN_RELEASE_LINE_KEY 					= "Return_Release_Line_Key";
	public static final String  YCP_PURGE_RETURN_CONTAINER_KEY 						= "Return_Container_Key";
	public static final String  YCP_PURGE_PAYMENT_KEY							 	= "Payment_Key";
	
	/**
	 * The return history table names add "_H" to the matching return table names.
	 */
	public static final String	YCP_RETURN_H_PURGE_CODE								= "RETURNHISTPRG";
	public static final String  YCP_PURGE_RETURN_RELEASE_H							= "YCP_Return_Release_H";
	public static final String  YCP_PURGE_RETURN_RELEASE_LINE_H 					= "YCP_Return_Release_Line_H";
	public static final String  YCP_PURGE_RETURN_LINE_STATUS_H 						= "YCP_Return_Line_Status_H";
	public static final String  YCP_PURGE_RETURN_CONTAINER_H 						= "YCP_Return_Container_H";
	public static final String  YCP_PURGE_RETURN_CONTAINER_ITEMS_H 					= "YCP_Return_Container_Items_H";
	public static final String  YCP_PURGE_RETURN_INSPECTION_H 						= "YCP_Return_Inpection_H";
	public static final String  YCP_PURGE_PAYMENT_H							 		= "YCP_Payment_H";	
	/**
	 * The value is the String "2000", not an int, so comparisons against it need String equality;
	 * a numeric comparison would not match it.
	 */
	public static final String  YCP_PURGE_RETURN_RELEASE_STATUS_CLOSED 				= "2000";
	/**
	 * YCP_PURGE_TEMPLATE_ORDER has the same value as YCP_PURGE_ORDER, "YCP_Order_Header". Only the
	 * purge code, "TEMPLATEORDERPRG" versus "ORDERPRG", separates the two cases. The recurrence
	 * constants that follow name two tables and four key columns.
	 */
	public static final String  YCP_TEMPLATE_ORDER_PURGE_CODE 						= "TEMPLATEORDERPRG";
	public static final String  YCP_PURGE_TEMPLATE_ORDER 							= "YCP_Order_Header";
	public static final String 	YCP_PURGE_RECURRED_TRAN_KEY 						= "Recurred_Tran_Key";
	public static final String 	YCP_PURGE_RECURRENCE_TRAN_KEY 						= "Tran_Key";
	public static final String 	YCP_PURGE_RECURRENCE_TRAN_TYPE 						= "Tran_Type";
	public static final String 	YCP_PURGE_RECURRENCE_KEY	 						= "Recurrence_Key";
	public static final String 	YCP_PURGE_RECURRENCE_LIST	 						= "YCP_Recurrence_List";
	public static final String 	YCP_PURGE_RECURRENCE		 						= "YCP_Recurrence";
	
	/**
	 * The template history group likewise shares "YCP_Order_Header_H" with YCP_PURGE_ORDER_H.
	 */
	public static final String	YCP_TEMPLATE_ORDER_H_PURGE_CODE						= "TEMPLATEORDERHISTPRG";	
	public static final String  YCP_PURGE_TEMPLATE_ORDER_H 						= "YCP_Order_Header_H";
	public static final String 	YCP_PURGE_RECURRENCE_LIST_H	 						= "YCP_Recurrence_List_H";
	public static final String 	YCP_PURGE_RECURRENCE_H		 						= "YCP_Recurrence_H";
	
	/**
	 * These five codes have no table constants of their own. YCP_EXPORT_PURGE_CODE repeats
	 * "EXPORTTBLPRG".
	 */
	public static final String YCP_NON_REPROCESS_PURGE_CODE								= "NONREPROCESSPRG";
	public static final String YCP_REPROCESS_PURGE_CODE									= "REPROCESSPRG";
	public static final String YCP_IMPORT_PURGE_CODE									= "IMPORTTBLPRG";
	public static final String YCP_EXPORT_PURGE_CODE									= "EXPORTTBLPRG";
	public static final String YCP_NEGOTIATION_PURGE_CODE 								= "NEGOTIATIONPRG";
	
	/**
	 * The negotiation group lists its header, line and response tables. "PurgeNegotiation" and the
	 * upper-case "PARENT_KEY" follow a different naming style from the table and column values.
	 */
	public static final String YCP_PURGE_NEGOTIATION									= "YCP_Negotiation_Hdr";
	public static final String YCP_PURGE_NEGOTIATION_KEY								= "Negotiation_Hdr_key";
	public static final String YCP_PURGE_RESPONSE_LINE_DTL								= "YCP_Response_Line_Dtl";
	public static final String YCP_PURGE_RESPONSE_LINE									= "YCP_Response_Line";
	public static final String YCP_PURGE_RESPONSE_HDR									= "YCP_Response_Hdr";
	public static final String YCP_PURGE_RESPONSE										= "YCP_Response";
	public static final String YCP_PURGE_NEGOTIATION_LINE								= "YCP_Negotiation_Line";
	public static final String YCP_NEGOTIATION_PURGE_TRAN								= "PurgeNegotiation";
	public static final String YCP_PARENT_KEY											= "PARENT_KEY";
	
	/**
	 * The WMS constants carry the "WMS_" prefix. WMS_COUNT_PROGRAM holds the bare word "COUNT"
	 * rather than a table-style name.
	 */
	public static final String  YCP_PURGE_RECEIVING_DISCREPANCY_KEY		 				= "Receiving_Discrepancy_Key";
	public static final String	WMS_SYSTEM												= "WMS_System";
	public static final String  WMS_MOVE_REQUEST										= "WMS_Move_Request";
	public static final String  WMS_TASK												= "WMS_Task";
	public static final String  WMS_WAVE												= "WMS_Wave";
	public static final String  WMS_INVENTORY											= "WMS_Inventory";
	public static final String  WMS_PRODUCTIVITY										= "WMS_Productivity";
	public static final String  WMS_COUNT_PROGRAM										= "COUNT";
	public static final String  WMS_ACTIVITY_DEMAND										= "WMS_Activity_Demand";
	public static final String  WMS_DOCK_APPOINTMENT									= "WMS_Dock_Appointment";

	/**
	 * The two draft-order-without-lines codes are a history/non-history pair, the history one
	 * carrying "HIST".
	 */
	public static final String  YCP_DRAFT_ORDER_NO_LINES_HISTORY									= "DRAFTORDERNOLINEHISTPRG";
	public static final String  YCP_DRAFT_ORDER_NO_LINES											= "DRAFTORDERNOLINEPRG";
	
	/**
	 * The audit key value is entirely upper case, while "TableName" is mixed case with no
	 * underscore.
	 */
	public static final String YCP_PURGE_AUDIT_KEY = "AUDIT_TRAN_KEY";
	public static final String YCP_AUDIT_TABLE_NAME = "TableName";


	/**
	 * YCP_AGENT_NUM_RECS_PER_PURGE is the int 10000, while the next constant is a String name. The
	 * two have different types and cannot stand in for each other.
	 */
	public static final int 		YCP_AGENT_NUM_RECS_PER_PURGE 					= 10000;
	public static final String 		YCP_AGENT_NUM_RECORDS_TO_PURGE 					= "NumberOfRecordsToPurge";
 
	/**
	 * The draft-order and quote codes are also history/non-history pairs, the history member of
	 * each carrying "HIST".
	 */
	public static final String	YCP_DRAFT_ORDER_HISTORY								= "DRAFTORDERHISTPRG";
	public static final String  YCP_DRAFT_ORDER										= "DRAFTORDERPRG";
	
	public static final String	YCP_QUOTE											= "QUOTEPRG";
	public static final String	YCP_QUOTE_HISTORY									= "QUOTEHISTPRG";
	
	/**
	 * "Table_Key" is also the value of YCP_PURGE_NOTES_KEY, so the two are equal under
	 * String.equals.
	 */
	public static final String YCP_PURGE_FILE_ATTACHMENT_KEY = "Table_Key";
	public static final String YCP_PURGE_FILE_DATA_KEY = "File_Data_Key";
	
	
}
