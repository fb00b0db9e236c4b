package com.pelmevel.shared.dbbean;

/**
 * The YFS_ORGANIZATION row as the other bean interfaces return it; YFS_OrganizationBase implements it.
 */
public interface IYFS_Organization {
}
