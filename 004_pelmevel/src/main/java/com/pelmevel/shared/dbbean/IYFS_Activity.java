package com.pelmevel.shared.dbbean;

/**
 * The YFS_ACTIVITY row as the other bean interfaces return it; YFS_ActivityBase implements it.
 */
public interface IYFS_Activity {
}
