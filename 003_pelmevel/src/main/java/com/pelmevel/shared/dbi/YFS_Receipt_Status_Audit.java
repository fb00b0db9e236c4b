/*
 * Abstract receipt status audit record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Receipt_Status_Audit extends com.pelmevel.shared.dbclasses.YFS_Receipt_Status_AuditBase
{
}
