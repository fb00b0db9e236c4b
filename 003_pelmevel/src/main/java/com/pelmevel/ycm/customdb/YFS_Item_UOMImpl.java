package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.util.YCMUtils;

/**
 * Unit of measure of an item as a package: its volume is the product of its dimensions, kept in
 * the volume unit of its length unit.
 */
public class YFS_Item_UOMImpl extends com.pelmevel.shared.dbi.YFS_Item_UOM
{

    public double getVolume()
    {
        // Width and height are taken in the length unit, so 2 x 3 x 4 gives 24 in the volume unit
        // of that length unit.
        return getLength() * getWidth() * getHeight();
    }

    /**
     * The LPN type the unit of measure packs as: the unit of measure itself (CASE, PALLET ...).
     */
    public String getLPN_Type()
    {
        return getUom();
    }

    public String getVolume_Uom()
    {
        return YCMUtils.getVolumeUOM((YFSContext) getDBContext(), getDimension_Uom());
    }

    public String getDimension_Uom()
    {
        // The length unit stands for all three dimensions.
        return getLength_Uom();
    }
}
