/*
 * Holds the String values shared by the SCW classes for element, attribute and button names.
 * SCWLiterals is an interface extending YSharedAPILiterals, so a class that implements it can use
 * these and the inherited literals without qualifying them. Every field is a compile-time String
 * constant, so its value is copied into the classes that use it at build time; after changing a
 * value, those classes must be rebuilt to pick it up.
 */
package com.pelmevel.shared.scw;

import com.pelmevel.shared.ycp.YSharedAPILiterals;

/**
 * This interface has constants defined for elements names and attribute names related to SCW
 * 
 * This interface is used in the classes of SCW component
 */
public interface SCWLiterals extends YSharedAPILiterals{

	public static final String SCW_NODE_CONTEXT_FOUND = "NodeContextFound";
	public static final String APPLICATION_TREE_ROOT_ELEMENT = "ApplicationTree";
	public static final String SCW_NODE = "Node";

	public static final String SCW_LOCALE_CODE = "Localecode";
	public static final String SCW_FILTER_RULES = "FilterRules";

	public static final String SCW_EQUIPMENT = "Equipment";
	public static final String SCW_SCREEN_MODE = "ScreenMode";
	public static final String SCW_DESCRIPTION = "Description";
	public static final String SCW_EQUIPMENT_TYPES = "EquipmentTypes";
	public static final String SCW_CREATE_NEW_EQUIPMENT_TYPE = "btnCreateNewEquipmentType";

	public static final String SCW_EQUIPMENT_TYPE = "EquipmentType";
	public static final String SCW_EQUIP_TYPE_TASK_TYPE_ASSOC = "btnEquipTypeTaskType";
	public static final String SCW_EQUIP_DEVICE_ASSOC = "btnEquipDeviceAssoc";
	
	/**
	 * These values are the button identifiers above with "ActionPerformed" appended, e.g.
	 * "btnEquipDeviceAssoc" becomes "btnEquipDeviceAssocActionPerformed", so each pair must be
	 * renamed together.
	 */
	public static final String SCW_EQUIP_DEVICE_ASSOC_ACTION_PERFORMED = "btnEquipDeviceAssocActionPerformed";
	public static final String SCW_EQUIP_TYPE_TASK_TYPE_ACTION_PERFORMED = "btnEquipTypeTaskTypeActionPerformed";

	/**
	 * The value is "ContextNodeKey", not "NodeKey"; the plain "NodeKey" value belongs to
	 * SCW_SHIP_NODE_KEY, so the two constants are not interchangeable.
	 */
	public static final String SCW_NODE_KEY = "ContextNodeKey";

	public static final String SCW_CREATE_NEW_EQUIPMENT_TYPE_ACTION_PERFORMED = "btnCreateNewEquipmentTypeActionPerformed";
	public static final String SCW_EQUIPMENT_KEY = "EquipmentKey";
	public static final String SCW_EQUIPMENT_TYPE_KEY = "EquipmentTypeKey";
	public static final String SCW_EQUIPMENT_ID = "EquipmentId";
	public static final String SCW_EQUIPMENT_DETAIL = "EquipmentDetail";
	public static final String SCW_EQUIPMENT_DETAILS = "EquipmentDetails";
	public static final String SCW_LOCATION_COLUMN_NAME = "Location";
	public static final String SCW_ACTIVITY = "Activity";
	public static final String SCW_SHIP_NODE_KEY = "NodeKey";
	public static final String SCW_ACTIVITY_GROUP_ID = "ActivityGroupId";

	public static final String SCW_OWNER_ORGANIZATION_CODE = "OwnerOrganizationCode";
	public static final String SCW_PRIORITY = "Priority";

	public static final String SCW_MASTERDATA = "MasterData";
	public static final String SCW_LOCATIONS = "Locations";
	public static final String SCW_LOCATION_TYPE = "LocationType";

	//getDockAppointmentList
	public static final String SCW_GET_DOCK_APPOINTMENT_LIST_API = "getDockAppointmentList";
	/**
	 * The list element name and the single appointment element name differ only by the "List"
	 * suffix; SCW_NO_OF_MATCHING_APPOINTMENTS below names the count that goes with them.
	 */
	public static final String SCW_DOCK_APPOINTMENT_LIST_ELEMENT = "DockAppointmentList";
	public static final String SCW_DOCK_APPOINTMENT_ELEMENT = "DockAppointment";
	
	public static final String SCW_NO_OF_MATCHING_APPOINTMENTS = "NoOfMatchingAppointments";

}
