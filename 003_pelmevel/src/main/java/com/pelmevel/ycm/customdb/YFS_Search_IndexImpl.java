package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Search_Index;

/**
 * This is a DB class to manage YFS_SEARCH_INDEX table data, where the search
 * index information configured using YCM SearchIndex UI is maintained.
 * 
 */
public class YFS_Search_IndexImpl extends YFS_Search_Index {

}
