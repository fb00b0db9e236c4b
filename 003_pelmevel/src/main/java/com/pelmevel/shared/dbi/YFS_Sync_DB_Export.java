/*
 * An abstract subclass of YFS_Sync_DB_ExportBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sync_DB_ExportBase;

public abstract class YFS_Sync_DB_Export extends YFS_Sync_DB_ExportBase {

}
