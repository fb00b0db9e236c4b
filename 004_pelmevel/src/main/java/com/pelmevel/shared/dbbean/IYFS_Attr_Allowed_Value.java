package com.pelmevel.shared.dbbean;

/**
 * The YFS_ATTR_ALLOWED_VALUE row as the other bean interfaces return it; YFS_Attr_Allowed_ValueBase implements it.
 */
public interface IYFS_Attr_Allowed_Value {
}
