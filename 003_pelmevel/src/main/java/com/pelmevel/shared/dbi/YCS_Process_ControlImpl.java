package com.pelmevel.shared.dbi;

/**
 * The concrete YCS_Process_Control that YCS_Process_ControlBase makes for each row.
 */
public class YCS_Process_ControlImpl extends YCS_Process_Control {
}
