package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Zip_Code_Location that YFS_Zip_Code_LocationBase makes for each row.
 */
public class YFS_Zip_Code_LocationImpl extends YFS_Zip_Code_Location {
}
