/*
 * Abstract subclass of YFS_Work_Order_Prod_DelBase that declares a service line lookup needing a
 * YFSContext, item id, capacity quantity and association capacity queries.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;

public abstract class YFS_Work_Order_Prod_Del extends com.pelmevel.shared.dbclasses.YFS_Work_Order_Prod_DelBase{
    
    public abstract YFS_Work_Order_Service_Line getServiceLineForDelivery(YFSContext ycpContext);

    public abstract String getItem_Id();
    
    public abstract double getOrderedQtyForCapacityCalc();
    
    /**
     * Declared beside associationCapacity, which returns a double.
     */
    public abstract boolean isAssociationCapacityOverriden();
    
    public abstract double associationCapacity();

    public abstract void setGeneratedLineNo();

    public abstract boolean isOrderHeaderKeyVoid();
}
