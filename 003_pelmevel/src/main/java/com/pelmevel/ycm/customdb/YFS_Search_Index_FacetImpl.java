package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Search_Index_Facet;

/** 
 * This is a DB class to manage YFS_SEARCH_INDEX_FACET table data, where 
 * Facet attributes configured during Search Index creation is maintained.
 *
 */
public class YFS_Search_Index_FacetImpl extends YFS_Search_Index_Facet {

}
