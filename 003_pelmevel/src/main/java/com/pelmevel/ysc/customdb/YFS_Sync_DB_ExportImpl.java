/*
 * Empty subclass of YFS_Sync_DB_Export; all behavior is inherited unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Sync_DB_Export;

public class YFS_Sync_DB_ExportImpl extends YFS_Sync_DB_Export {
}
