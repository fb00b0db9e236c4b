/*
 * Abstract entity type that adds no members to YFS_Order_AuditBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_AuditBase;

public abstract class YFS_Order_Audit extends YFS_Order_AuditBase {
}
