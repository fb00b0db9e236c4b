package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Transaction_Info that YFS_Transaction_InfoBase makes for each row.
 */
public class YFS_Transaction_InfoImpl extends YFS_Transaction_Info {
}
