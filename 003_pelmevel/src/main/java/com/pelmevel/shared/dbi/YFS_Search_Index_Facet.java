/*
 * Abstract subtype of YFS_Search_Index_FacetBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Search_Index_Facet extends
        com.pelmevel.shared.dbclasses.YFS_Search_Index_FacetBase {
}
