package com.pelmevel.inv.customdb;

/**
 * A row of YFS_SERVICE_RESOURCE_USER.
 */
public class YFS_Service_Resource_UserImpl extends com.pelmevel.shared.dbi.YFS_Service_Resource_User
{
}
