package com.pelmevel.shared.dbbean;

/**
 * The YFS_ATTRIBUTE row as the other bean interfaces return it; YFS_AttributeBase implements it.
 */
public interface IYFS_Attribute {
}
