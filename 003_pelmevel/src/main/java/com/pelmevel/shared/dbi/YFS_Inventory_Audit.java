/*
 * Declares an abstract audit type that adds no members to its generated base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_AuditBase;

public abstract class YFS_Inventory_Audit extends YFS_Inventory_AuditBase {
}
