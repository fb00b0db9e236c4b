/*
 * Holds extension point identifiers as interface constants, which Java makes implicitly public,
 * static and final, so any class can use them without an instance. Each value is a distinct string
 * under the common prefix com.pelmevel.ycp.ep. A lookup matches the string, not the constant name,
 * and in several constants the two read differently.
 */
package com.pelmevel.shared.ycp.ep;

/**
 * Extension point identifiers used by the YCP components.
 */
public interface YCPExtensionPoints {
	
	/**
	 * The value names a different step than the constant does, so code that searches by string
	 * must use populateAisleLocationMapBeforeProductivitySummary.
	 */
	String YCP_BEFORE_PROCESS_EXECUTE_MESSAGE_CREATE_PRODUCTIVITY_EP = "com.pelmevel.ycp.ep.populateAisleLocationMapBeforeProductivitySummary";
	
	String YCP_BEFORE_GET_PRODUCTIVITY_SUMMARY_GET_USER_EFFICIENCY_EP = "com.pelmevel.ycp.ep.beforeGetProductivitySummaryGetUserEfficiencyEP";
	
	String YCP_AFTER_READXML_PRODUCTIVITY_EP = "com.pelmevel.ycp.ep.validateProductivityAfterReadXML"; 
	
	String YCP_CACHE_LOCATION_BEFORE_GET_PRODUCTIVITY_SUMMARY_EP = "com.pelmevel.ycp.ep.cacheLocationBeforeGetProductivitySummary";
	
	String YCP_GET_BATCH_BEFORE_CREATE_AND_COMPLETE_TASK_EP = "com.pelmevel.ycp.ep.getBatchBeforeCreateAndCompleteTask";
	
	String YCP_BEFORE_CREATE_AND_COMPLETE_TASK_EP = "com.pelmevel.ycp.ep.fillTaskFromContainer";
	
	/**
	 * Unlike its neighbours, this value is a table-style name followed by beforeDelete, and it
	 * does not end in EP.
	 */
	String YCP_BEFORE_DELETE_TASK_LIST_HISTORY_EP = "com.pelmevel.ycp.ep.YFS_Task_H.beforeDelete";
	
	String YCP_BEFORE_PURGE_TASK_BATCH_EP = "com.pelmevel.ycp.ep.beforePurgeTaskBatchEP";
	
	String YCP_BEFORE_BARCODE_TRANSLATION_EP = "com.pelmevel.ycp.ep.beforeBarcodeTranslationEP";

	String YCP_BEFORE_PROCESS_LABEL_PREFERENCE_INPUT_VALIDATION_EP = "com.pelmevel.ycp.ep.beoreProcessLabelPreferenceEquipmentTypeValidation";

	String YCP_BEFORE_COMPUTE_SAM_EP = "com.pelmevel.ycp.ep.beforeComputeSAMEP";
	
	String YCP_COMPUTE_SAM_EP = "com.pelmevel.ycp.ep.computeSAMEP";
	
	String YCP_BEFORE_GET_NEXT_TASK_LIST_EP = "com.pelmevel.ycp.ep.beforeGetNextTaskListEP";
	/**
	 * This value and the one on the next line differ only in word order,
	 * beforeTaskSchedulerExecuteEP versus beforeExecuteTaskSchedulerEP, so the two are easy to
	 * swap by mistake.
	 */
	String YCP_VALIDATE_INPUT_XML_BEFORE_GET_NEXT_TASK_LIST_EP = "com.pelmevel.ycp.ep.beforeTaskSchedulerExecuteEP";
	String YCP_BEFORE_EXECUTE_TASK_SHEDULER_EP = "com.pelmevel.ycp.ep.beforeExecuteTaskSchedulerEP";

	/**
	 * Although the constant name says before, the string says afterGetConsolidatedTaskEP.
	 */
	String YCP_BEFORE_REGISTER_TASK_GET_CONSOLIDATED_TASK_EP = "com.pelmevel.ycp.ep.afterGetConsolidatedTaskEP";
	
	String YCP_REMOVE_AUTO_USER_CONSTRAINTS_EP = "com.pelmevel.ycp.ep.removeAutoUserConstraintEP";
	
	String YCP_BEFORE_GET_USER_CONSTRAINT_GET_DATA_SECURITY_GRP_EP = "com.pelmevel.ycp.ep.beforeGetUserConstraintGetDataSecurityGrpEP";
	
	String YCP_BEFORE_GET_TASK_LIST_EP = "com.pelmevel.ycp.ep.beforeGetTaskListMassageInputEP";
	String YCP_BEFORE_BATCH_STATUS_UPDATE_EP = "com.pelmevel.ycp.ep.beforeBatchStatusUpdateEP";
	
	String YCP_BEFORE_REGISTER_BATCH_COMPLETION_EP = "com.pelmevel.ycp.ep.beforeRegisterBatchCompletionEP";
	String YCP_AFTER_REGISTER_BATCH_COMPLETION_EP = "com.pelmevel.ycp.ep.afterRegisterBatchCompletionEP";
	
	/**
	 * Extension point before creating and completing a receipt task.
	 */
	String YCP_BEFORE_CREATE_AND_COMPLETE_TASK_RECEIPT_EP = "com.pelmevel.ycp.ep.beforeCreateAndCompleteTaskReceipt";
	/**
	 * Extension point before creating and completing a work order task.
	 */
	String YCP_BEFORE_CREATE_AND_COMPLETE_TASK_WORKORDER_EP = "com.pelmevel.ycp.ep.beforeCreateAndCompleteTaskWorkOrder";
	
	String YCP_BEFORE_CAN_TASK_BE_SUGGESTED_EP   = "com.pelmevel.ycp.ep.beforeCanTaskBeSuggestedEP";
}
