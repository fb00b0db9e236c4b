/*
 * Extends YFS_Charge_Tran_Dist with an empty body, inheriting all parent behaviour unchanged.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;

public class YFS_Charge_Tran_DistImpl extends YFS_Charge_Tran_Dist
{
}
