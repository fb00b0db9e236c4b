/*
 * Extends the payment transaction error record without adding or changing any behavior.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;

public class YFS_PMNT_Trans_ErrorImpl extends YFS_PMNT_Trans_Error
{
}
