/*
 * Defines string constants naming extension points, grouped by comments into common, inbound work
 * order, outbound, screen and mobile sections. Each value begins with the same dotted prefix. It
 * then ends either in an operation name or in a record name followed by a hook such as
 * beforeDelete, beforeInsert, beforeReadXml or afterGetXml. The interface declares no methods, so
 * code refers to the constants directly or implements the interface to inherit them. Each constant
 * is a static final String set from a literal, so Java inlines the value into every class that
 * uses it, and changing a value means recompiling those classes too.
 */
package com.pelmevel.shared.vas.ep;

/**
 *         This interface has the constant fields which denote the extension point names.
 *         If there are any common extension points within the same group
 *         they will be included here
 * 
 */
public interface VASExtensionPoints {

	/* OMS Extension Points */
	//Common Extension Points
	public static final String	VAS_BEFORE_DELETE_ACTIVITY_DEMAND_EP = "com.pelmevel.vas.ep.YFS_Activity_Demand.beforeDelete";
	
	/* Inbound Group */
	/* Work Order */
	public static final String	VAS_PROCESS_WORK_ORDER_TRANSLATIONS_EP = "com.pelmevel.vas.ep.processWorkOrderTranslations";
	/**
	 * Differs from the preceding translations value only by the inserted Activity segment; the two
	 * are separate keys.
	 */
	public static final String	VAS_PROCESS_WORK_ORDER_ACTIVITY_TRANSLATIONS_EP = "com.pelmevel.vas.ep.processWorkOrderActivityTranslations";
	/**
	 * Paired with the next constant: this key names the step before a cancel, and the next names
	 * the cancel itself.
	 */
	public static final String	VAS_BEFORE_CANCEL_WORKORDER_EP = "com.pelmevel.vas.ep.beforeCancelWorkOrder";
	/**
	 * Here the segment after the prefix starts with an upper-case letter, unlike most of its
	 * neighbours, so any exact string comparison against this value must keep that case.
	 */
	public static final String	VAS_ON_CANCEL_WORKORDER_EP = "com.pelmevel.vas.ep.OnCancelWorkOrder";
	public static final String	VAS_PROCESS_WORKORDER_CANCELLATIONS_EP = "com.pelmevel.vas.ep.processWorkOrderCancellations";
	public static final String	VAS_BEFORE_CONFIRM_WORKORDER_ACTIVITY_EP = "com.pelmevel.vas.ep.beforeConfirmWorkOrderActivity";
	public static final String	VAS_ADJUST_LPN_INVENTORY_DURING_CONFIRM_WORKORDER_ACTIVITY_EP = "com.pelmevel.vas.ep.adjustLpnInventoryDuringConfirmWorkOrderActivity";
	/**
	 * Uses the record-plus-hook form, like the activity demand constant at the top, rather than an
	 * operation name.
	 */
	public static final String	VAS_BEFORE_INSERT_WORKORDER_ACTIVITY_DETAIL_EP = "com.pelmevel.vas.ep.YFS_Work_Order_Acty_Dtl.beforeInsert";
	/**
	 * Ends in the plural WorkOrders; the singular beforeReleaseWorkOrder key is a separate
	 * constant further down.
	 */
	public static final String	VAS_BEFORE_RELEASE_WORKORDERS_EP = "com.pelmevel.vas.ep.beforeReleaseWorkOrders";
	/* Outbound */
	public static final String	VAS_VALIDATE_CONTAINER_WORKORDER_BEFORE_CREATE_WORKORDER_EP = "com.pelmevel.vas.ep.validateContainerWorkOrderBeforeCreateWorkOrder";
	public static final String	VAS_VALIDATE_ACTIVITY_DETAIL_BEFORE_CREATEMODIFY_WORKORDER_EP = "com.pelmevel.vas.ep.validateActivityDetailBeforeCreateModifyWorkOrder";
	public static final String	VAS_BEFORE_CONFIRM_WORKORDER_EP = "com.pelmevel.vas.ep.beforeConfirmWorkOrder";
	public static final String	VAS_AFTER_CONFIRM_WORKORDER_ACTIVITY_EP = "com.pelmevel.vas.ep.afterConfirmWorkOrderActivity";
	public static final String	VAS_RAISE_EVENT_ON_CONFIRM_WORKORDER_ACTIVITY_EP = "com.pelmevel.vas.ep.raiseEventOnConfirmWorkOrderActivity";
	public static final String	VAS_VALIDATE_WORKORDER_BEFORE_CREATE_WORKORDER_EP = "com.pelmevel.vas.ep.validateWorkOrderBeforeCreateWorkOrder";
	/**
	 * This value and the next two hang read and get XML hooks off the same work order record name,
	 * so they share everything up to the final segment.
	 */
	public static final String	VAS_BEFORE_READXML_WORKORDER_EP = "com.pelmevel.vas.ep.YFS_Work_Order.beforeReadXml";
	public static final String	VAS_BEFORE_GETXML_WORKORDER_EP = "com.pelmevel.vas.ep.YFS_Work_Order.beforeGetXml";
	public static final String	VAS_AFTER_GETXML_WORKORDER_EP = "com.pelmevel.vas.ep.YFS_Work_Order.afterGetXml";
	/**
	 * The value keeps a lower-case 'before' inside its segment, so reference it through this
	 * constant rather than retyping it with different case.
	 */
	public static final String	VAS_VALIDATE_WORKORDER_BEFORE_RELEASE_WORKORDER_EP = "com.pelmevel.vas.ep.validateWorkOrderbeforeReleaseWorkOrder";
	public static final String	VAS_ON_RELEASE_WORKORDER_EP = "com.pelmevel.vas.ep.onReleaseWorkOrder";
	public static final String  VAS_ON_RELEASE_WORKORDERS_BEFORE_RELEASEWAVE_EP = "com.pelmevel.vas.ep.onReleaseWorkOrdersbeforeReleaseWave";
	public static final String	VAS_BEFORE_RAISEEVENT_WORKORDER_EP = "com.pelmevel.vas.ep.beforeRaiseEventWorkOrder";
	public static final String	VAS_VALIDATE_WORKORDERACTIVITY_BEFORE_MODIFY_WORKORDER_EP = "com.pelmevel.vas.ep.validateWorkOrderActivitybeforeModifyWorkOrder";
	/* CSM Screen */
	public static final String	VAS_BEFORE_GET_WORKORDER_LIST_EP = "com.pelmevel.vas.ep.beforeGetWorkOrderList";
	public static final String	VAS_BEFORE_GET_WORKORDER_APPOINTMENT_LIST_EP = "com.pelmevel.vas.ep.beforeGetWorkOrderAppointmentList";
	public static final String	VAS_BEFORE_GET_WORKORDER_ALLOCATION_CONSIDERATION_LIST_EP = "com.pelmevel.vas.ep.beforeGetWorkOrderAllocationConsiderationList";
	public static final String	VAS_BEFORE_GET_WORKORDER_STATUS_AUDIT_LIST_EP = "com.pelmevel.vas.ep.beforeGetWorkOrderStatusAuditList";
	public static final String	VAS_BEFORE_GET_WORKORDER_APPOINTMENT_OPTIONS_EP = "com.pelmevel.vas.ep.beforeGetWorkOrderAppointmentOptions";
	public static final String	VAS_BEFORE_ALLOCATE_WORKORDER_EP = "com.pelmevel.vas.ep.beforeAllocateWorkOrder";
	/**
	 * Singular counterpart of the plural release key declared in the inbound group.
	 */
	public static final String	VAS_BEFORE_RELEASE_WORKORDER_EP = "com.pelmevel.vas.ep.beforeReleaseWorkOrder";
	// CSM Extension Point
	public static final String	VAS_BEFORE_CONFIRM_WORK_ORDER_ACTIVITY_EP = "com.pelmevel.vas.ep.validateForPhysicalCountBeforeConfirmWorkOrderActivity";
	
	// MobileApps Extension Point
	public static final String  VAS_AFTER_WORKORDER_TRANSLATE_BARCODE_EP = "com.pelmevel.vas.ep.vasworkordertranslator";
}
