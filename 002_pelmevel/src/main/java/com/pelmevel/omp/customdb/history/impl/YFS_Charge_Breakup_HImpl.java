/*
 * Empty subclass whose behaviour comes entirely from its inherited base.
 */
package com.pelmevel.omp.customdb.history.impl;

import com.pelmevel.omp.customdb.history.base.YFS_Charge_Breakup_HBase;

public class YFS_Charge_Breakup_HImpl extends YFS_Charge_Breakup_HBase {
}
