package com.pelmevel.shared.scw;

import com.pelmevel.shared.ycp.YSharedErrors;

/**
 * This interface has constants defined for error codes related to SCW component.
 * 
 * This interface is used in the classes of SCW component
 * 
 */
public interface SCWErrorCodes extends YSharedErrors {
	
	/**
	 * Error codes share the SCW83 prefix for appointment and equipment checks, and the SCW85
	 * prefix for node and parameter checks.
	 */
	public static final String SCW_EQUIPMENT_NOT_MODELLED_AS_LOCATION = "SCW83_0001";

	public static final String SCW_APPOINTMENT_DATE_MUST_BE_PASSED = "SCW83_0002";
	
	/**
	 * Raised when the appointment date lies further ahead than the allowed number of appointment
	 * days.
	 */
	public static final String SCW_APPOINTMENT_DATE_EXCEEDS_MAX_APPOINTMENT_DAYS = "SCW83_0003";	
	public static final String SCW_APPOINTMENT_START_TIME_AND_END_TIME_MUST_BE_PASSED = "SCW83_0004";		
	public static final String SCW_START_TIME_MUST_BE_BEFORE_END_TIME = "SCW83_0005";
	
	public static final String SCW_APPOINTMENT_MUST_BE_CREATED_FOR_WORKING_DAY = "SCW83_0006";
	
	/**
	 * Node level errors use a separate SCW85 series, apart from the appointment codes above.
	 */
	public static final String SCW_INVALID_NODE = "SCW85_0001";
	public static final String SCW_MANDATORY_PARAMETER_NOT_PASSED = "SCW85_0002";
}
