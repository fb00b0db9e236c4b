package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Resource that YFS_ResourceBase makes for each row.
 */
public class YFS_ResourceImpl extends YFS_Resource {
}
