/*
 * Abstract subclass of YFS_Work_Order_Service_LineBase that declares item id, capacity quantity
 * and unit of measure, an override check and raw collections of options and associated product
 * lines.
 */
package com.pelmevel.shared.dbi;

import java.util.Collection;

public abstract class YFS_Work_Order_Service_Line extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Service_LineBase{
    
    public abstract String getItem_Id();
    
    public abstract double getOrderedQtyForCapacityCalc();
    
    /**
     * Both collection getters return raw Collections, so callers must cast their elements.
     */
    public abstract Collection getOptions();
    
    public abstract Collection getAssociatedProductLines();

    public abstract boolean isCapacityOverriden();
    
    public abstract double overridenCapacity();

    public abstract String getCapacityUom();

    public abstract void setGeneratedLineNo();
    
    public abstract boolean isOrderHeaderKeyVoid();
}
