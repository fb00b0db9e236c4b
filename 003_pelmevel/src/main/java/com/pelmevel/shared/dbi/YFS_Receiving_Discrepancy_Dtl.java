/*
 * Abstract record for receiving-discrepancy details that extends its base class and adds no
 * members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receiving_Discrepancy_Dtl extends com.pelmevel.shared.dbclasses.YFS_Receiving_Discrepancy_DtlBase
{
}
