package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Search_Index_Process;

/**
 * This is a DB class to manage YFS_SEARCH_INDEX_PROCESS table data, this table holds
 * the data related to Search Index process started using YCM SearchIndex UI
 *
 */
public class YFS_Search_Index_ProcessImpl extends YFS_Search_Index_Process {

}
