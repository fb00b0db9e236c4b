package com.pelmevel.shared.scw.ep;

/**
 * Holds the extension point keys as string constants; the class has no behaviour of its own.
 */
public class SCWExtensionPoints {

	/**
	 * Use this extension point to add any additional xml elements to fields asset for EquipmentDetail
	 */
	public static final String SCW_BEFORE_READ_XML_EQUIPMENT_DETAIL = "dbclasses.YFS_Equipment_Detail.BEFORE_READ_XML";
	
	/**
	 * Use this extension point to add any additional validations/processing before deleting an EquipmentDetail
	 */
	public static final String SCW_BEFORE_VALIDATE_DELETE_EQUIPMENT_DETAIL="dbclasses.YFS_Equipment_Detail.BEFORE_VALIDATE_DELETE";
	
	/**
	 * Use this extension point to apply any additional business logic before create / modify dock appointment
	 */
	public static final String SCW_BEFORE_CREATE_MODIFY_DOCK_APPOINTMENT_EP = "com.pelmevel.wms.ep.beforeCreateModifyDockAppointment";

	/**
	 * Use this extension point to populate the dock type after getting the dock appointment list
	 */
	public static final String SCW_AFTER_GET_DOCK_APPT_LIST_POPULATE_DOCK_TYPE_EP = "com.pelmevel.wms.ep.afterGetDockAppointment.populateDockType";

	/**
	 * This extension point can be used before deleting the node record.
	 */
	public static final String SCW_BEFORE_DELETE_NODE_EP = "com.pelmevel.scw.ep.beforeDeleteNode";

	/**
	 * This extension point can be used before offboarding an enterprise from a node
	 */
	public static final String SCW_BEFORE_OFFBOARDING_ENTERPRISE_FROM_NODE_EP = "com.pelmevel.scw.ep.beforeOffboardingEnterpriseFromNode";
}
