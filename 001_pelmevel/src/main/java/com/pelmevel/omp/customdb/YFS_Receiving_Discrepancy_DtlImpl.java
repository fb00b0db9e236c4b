/*
 * Receiving discrepancy detail type, inheriting all behaviour unchanged from its base.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Receiving_Discrepancy_Dtl;

public class YFS_Receiving_Discrepancy_DtlImpl
 extends YFS_Receiving_Discrepancy_Dtl
{

}
