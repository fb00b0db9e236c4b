package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Dock_Appointment that YFS_Dock_AppointmentBase makes for each row.
 */
public class YFS_Dock_AppointmentImpl extends YFS_Dock_Appointment {
}
