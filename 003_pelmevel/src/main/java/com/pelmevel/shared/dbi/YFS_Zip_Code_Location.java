package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_Zip_Code_LocationBase.
 */
public abstract class YFS_Zip_Code_Location extends com.pelmevel.shared.dbclasses.YFS_Zip_Code_LocationBase {
}
