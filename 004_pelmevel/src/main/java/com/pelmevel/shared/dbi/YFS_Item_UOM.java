package com.pelmevel.shared.dbi;

/**
 * Also implements YCMPackage, so one unit-of-measure row can stand in as a package, for example
 * when the largest UOM for an LPN type is chosen.
 */
public abstract class YFS_Item_UOM extends com.pelmevel.shared.dbclasses.YFS_Item_UOMBase implements com.pelmevel.shared.ycm.YCMPackage {
    /**
     * getVolume
     *
     * @return double
     */
    public abstract double getVolume();

    /**
     * getLPN_Type
     *
     * @return String
     */
    public abstract String getLPN_Type();

    /**
     * getVolume_Uom
     *
     * @return String
     */
    public abstract String getVolume_Uom();
}
