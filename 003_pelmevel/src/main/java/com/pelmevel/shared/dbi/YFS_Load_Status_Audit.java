/*
 * Abstract entity type that adds no members to YFS_Load_Status_AuditBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_Status_AuditBase;

@SuppressWarnings("unchecked")
public abstract class YFS_Load_Status_Audit extends YFS_Load_Status_AuditBase {

}
