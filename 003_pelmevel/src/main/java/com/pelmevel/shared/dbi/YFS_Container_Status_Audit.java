package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_Status_AuditBase;

/**
 * YFS_Container_Status_Audit(yfs_container_status_audit table) 
 * DB Class extends YFS_Container_Status_AuditBase where base class is auto generated. 
 */

public abstract class YFS_Container_Status_Audit extends YFS_Container_Status_AuditBase
{
}
