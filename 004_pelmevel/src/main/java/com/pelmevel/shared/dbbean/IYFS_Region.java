package com.pelmevel.shared.dbbean;

/**
 * The YFS_REGION row as the other bean interfaces return it; YFS_RegionBase implements it.
 */
public interface IYFS_Region {
}
