package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Calendar_Shift_Eff_Perd that YFS_Calendar_Shift_Eff_PerdBase makes for each row.
 */
public class YFS_Calendar_Shift_Eff_PerdImpl extends YFS_Calendar_Shift_Eff_Perd {
}
