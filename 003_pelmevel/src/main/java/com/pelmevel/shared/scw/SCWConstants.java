package com.pelmevel.shared.scw;

import com.pelmevel.shared.ycp.YSharedConsts;

/**
 * This interface has constants defined for SCW component.
 *  
 * This interface is used in the classes related to SCW
 */
public interface SCWConstants extends YSharedConsts {

	//default value used at aplication tree operations	
	public static final String SCW_DEFAULT = "DEFAULT";
	
	// servlet path
	public static final String SCW_RULES_SERVLET_PATH = "com.pelmevel.scw.ui.backend.";
	
	//LPN literals
	public static final String SCW_LPN_CASE = "Case";

	// appointment literals
	public static final String DATE_TYPE_ID_APPOINTMENT = "APPOINTMENT";
	/**
	 * Appointment type values; the value stored or compared is the literal text, so renaming a
	 * constant is safe but changing the string is not.
	 */
	public static final String APPOINTMENT_TYPE_INBOUND = "INBOUND";
	public static final String APPOINTMENT_TYPE_OUTBOUND = "OUTBOUND";

	public static final String SCW_SEQ_YFS_DOCK_APPOINTMENT_NO = "SEQ_YFS_DOCK_APPOINTMENT_NO";
	/**
	 * Sequence name and the maximum length of a generated appointment number built from it; both
	 * are kept together here.
	 */
	public static final int SCW_SEQ_YFS_DOCK_APPOINTMENT_NO_LENGTH = 40;
	
	/**
	 * Property key naming the user exit class; the value is a lookup key, not a class name.
	 */
	public static final String SCW_BEFORE_MANAGE_DOCK_APPOINTMENT = "scw.ue.beforeManageDockAppointment.class";

}
