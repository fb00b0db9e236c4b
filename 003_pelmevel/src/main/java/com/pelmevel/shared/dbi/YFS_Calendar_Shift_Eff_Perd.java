package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Calendar_Shift_Eff_PerdBase.
 */
public abstract class YFS_Calendar_Shift_Eff_Perd extends com.pelmevel.shared.dbclasses.YFS_Calendar_Shift_Eff_PerdBase {
}
