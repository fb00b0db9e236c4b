package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Dock_AppointmentBase;

/**
 * <br>
 * Table Name : YFS_DOCK_APPOINTMENT
 **/
 public abstract class YFS_Dock_Appointment extends YFS_Dock_AppointmentBase
{
	
} //End of YFS_Dock_Appointment class
