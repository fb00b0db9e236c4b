/*
 * Abstract subtype of YFS_Search_IndexBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Search_Index extends
        com.pelmevel.shared.dbclasses.YFS_Search_IndexBase {
}
