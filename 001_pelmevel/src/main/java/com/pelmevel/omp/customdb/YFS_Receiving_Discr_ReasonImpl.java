/*
 * Receiving discrepancy reason record with no additions to the generated base class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Receiving_Discr_Reason;

public class YFS_Receiving_Discr_ReasonImpl extends YFS_Receiving_Discr_Reason {
}
