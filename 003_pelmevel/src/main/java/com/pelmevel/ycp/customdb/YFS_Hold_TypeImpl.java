package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbi.YFS_Hold_Type;

/**
 * The concrete YFS_Hold_Type that YFS_Hold_TypeBase makes for each row.
 */
public class YFS_Hold_TypeImpl extends YFS_Hold_Type {
}
