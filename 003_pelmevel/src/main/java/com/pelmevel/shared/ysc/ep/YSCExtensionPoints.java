/*
 * Defines string keys that name extension points in the YSC layer, one constant per hook. The
 * value of each constant, not the field name, is the text that is matched, so renaming a field is
 * harmless but changing a value alters the key. Because interface fields are implicitly public,
 * static and final, implementing classes can use these names unqualified. Most values share the
 * com.pelmevel.ysc.ep. prefix. The entries further down use other naming forms:
 * dbclasses.<Name>.AFTER_READ_XML, bare names, a class-and-constant form, and a method-style name.
 */
package com.pelmevel.shared.ysc.ep;

/**
 * A collection of extensions points for the YSC layer.
 */
public interface YSCExtensionPoints
{
  /**
   * Hooks around reading or getting a task's XML; the before-read and type-impl variants appear
   * further down.
   */
  public static final String YSC_AFTER_READ_XML_TASK_EP
  = "com.pelmevel.ysc.ep.afterReadXmlTask";

  public static final String YSC_AFTER_GET_XML_TASK_EP
    = "com.pelmevel.ysc.ep.afterGetXmlTask";
  public static final String YSC_BEFORE_READ_XML_TASK_EP
  = "com.pelmevel.ysc.ep.beforeReadXMLTaskEP";
  /**
   * Two separate hooks for task-list retrieval: one for the where clause and one for reshaping the
   * input.
   */
  public static final String YSC_BEFORE_GET_TASK_LIST_GET_WHERE_CLAUSE_EP
  = "com.pelmevel.ysc.ep.beforeGetTaskListGetWhereClause";
  public static final String YSC_BEFORE_GET_TASK_LIST_MASSAGE_EP
    = "com.pelmevel.ysc.ep.beforeGetTaskListMassageInputEP";
  /**
   * Batch lifecycle hooks; the LPN-map field name and its value use different words, so callers
   * must use the value as it stands.
   */
  public static final String YSC_BEFORE_FILL_BATCH_LOCATION_EP
  = "com.pelmevel.ysc.ep.beforeFillBatchLocationEP";
  public static final String YSC_AFTER_BATCH_COMPLETION_EP
  = "com.pelmevel.ysc.ep.afterBatchCompletionEP";
  public static final String YSC_BEFORE_REGISTER_BATCH_COMPLETION_UPDATE_LPN_MAP_EP
  = "com.pelmevel.ysc.ep.afterBatchCompletionUpdateLPNMapEP";
  public static final String YSC_BEFORE_CHANGE_BATCH_UPDATE_TASK_LIST_EP
  = "com.pelmevel.ysc.ep.beforeChangeBatchUpdateTaskListEP";
  /**
   * Metrics hooks, one for the case count and one for the pallet check.
   */
  public static final String YSC_BEFORE_GET_METRICS_GET_NUM_CASES_EP
  = "com.pelmevel.ysc.ep.beforeGetMetricsGetNumCasesEP";
  public static final String YSC_BEFORE_GET_METRICS_CONFIRM_IS_PALLET_EP
  = "com.pelmevel.ysc.ep.beforeGetMetricsConfirmIsPalletEP";

  public static final String YSC_BEFORE_READ_XML_TASK_TYPE_IMPL_EP
  = "com.pelmevel.ysc.ep.beforeReadXmlTaskTypeImplEP";
  /**
   * Hook points for effort computation, recursive activity deletion and building the batch
   * primary-key map.
   */
  public static final String YSC_BEFORE_GET_REMAINING_MINS_COMPUTE_EFFORT_EP
  = "com.pelmevel.ysc.ep.beforeGetRemainingMinsComputeEffortEP";
  public static final String YSC_BEFORE_DELETE_RECURSIVE_ACTIVITY_EP
  = "com.pelmevel.ysc.ep.beforeDeleteRecursiveActivityEP";
  public static final String YSC_ADD_ATTRIBUTE_TO_BATCH_PKEY_MAP_EP
  = "com.pelmevel.ysc.ep.addAttributeToBatchPkeyMapEP";
  /**
   * Task acceptance and progress registration hooks; the in-document validation hook for
   * acceptance is defined separately below.
   */
  public static final String YSC_BEFORE_ACCEPT_TASKS_EP
  = "com.pelmevel.ysc.ep.beforeAcceptTasksEP";
  public static final String YSC_BEFORE_REGISTER_TASK_IN_PROGRESS_EP
  = "com.pelmevel.ysc.ep.beforeRegisterTaskInProgressEP";
  public static final String YSC_BEFORE_REGISTER_TASK_COMPLETION_EP
  = "com.pelmevel.ysc.ep.beforeRegisterTaskCompletionEP";

  /**
   * Unlike the entries above, these three values follow a dbclasses.<Name>.AFTER_READ_XML pattern
   * with no com.pelmevel.ysc.ep prefix.
   */
  public static final String YSC_AFTER_READ_XML_HOLD_TYPE
  = "dbclasses.YFS_Hold_Type.AFTER_READ_XML";

  public static final String YSC_AFTER_READ_XML_HOLD_TYPE_TRAN
  = "dbclasses.YFS_Hold_Type_Tran.AFTER_READ_XML";


  public static final String YSC_AFTER_READ_XML_ENTERPRISE
  = "dbclasses.YFS_Enterprise.AFTER_READ_XML";

  /**
   * Value is a bare name with no package prefix; YSC_MASSAGE_API_INPUT_EP further down uses the
   * same form for the input side.
   */
  public static final String YSC_MASSAGE_API_OUTPUT_EP
    = "YCP_HANDLE_API_OUTPUT_EP";

  public static final String YSC_BEFOE_CREATE_BATCH_EP
    = "com.pelmevel.ysc.ep.beforeCreateBatchEP";

  public static final String YSC_VALIDATE_INDOC_BEFORE_ACCEPT_TASKS_EP
    = "com.pelmevel.ysc.ep.validateInDocBeforeAcceptTasksEP";

  public static final String YSC_AFTER_REJECT_TASKS_EP
    = "com.pelmevel.ysc.ep.afterRejectTasksEP";

  /**
   * Value uses a class-name-dot-constant form.
   */
  public static final String YSC_USER_ALLOW_LOGIN_EP
          = "YFS_UserImpl.EP_USER_ALLOW_LOGIN";


	/**
	 * Value is written like a fully qualified class name under ycp rather than ysc.
	 */
	public static final String YSC_LOGIN_INPUT_EP
		= "com.pelmevel.ycp.sm.server.PLTLoginExtensionRegistry";
    
    public static final String YSC_VALIDATE_INPUT_BEFORE_BATCH
    = "com.pelmevel.ysc.ep.validateInputBeforeBatchEP";
    public static final String YSC_MASSAGE_API_INPUT_EP
    = "YCP_HANDLE_API_INPUT_EP";
    
    /**
     * Value is a method-style name rather than a package-prefixed key.
     */
    public static final String YSC_GET_COLONIES_FOR_ENTERPRISE_EP = "enterpriseColonyUtils.getColoniesForEnterprise";

}
