/*
 * Abstract subclass of YFS_WMS_Item_AttributesBase that declares four boolean queries without
 * bodies, so each concrete subclass must supply all four.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_WMS_Item_Attributes extends com.pelmevel.shared.dbclasses.YFS_WMS_Item_AttributesBase{

    public abstract boolean isDeformable();

    public abstract boolean isStackable();

    public abstract boolean isConstrainedByHeight();

    public abstract boolean dontTrackDimensionsInContainer();

}
