/*
 * Abstract record for receiving-discrepancy reasons that extends its base class and adds no
 * members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receiving_Discr_Reason extends com.pelmevel.shared.dbclasses.YFS_Receiving_Discr_ReasonBase
{
}
