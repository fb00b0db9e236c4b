/*
 * Empty subclass of YFS_Sync_DB_Import; all behavior is inherited unchanged.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Sync_DB_Import;

public class YFS_Sync_DB_ImportImpl extends YFS_Sync_DB_Import {

}
