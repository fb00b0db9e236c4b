/*
 * Read-only view of one product line for capacity calculation: item, unit, ordered quantity,
 * association capacity and its override flag, and weight and volume with their units.
 */
package com.pelmevel.shared.ycm;

/* 
 * Description Product line used as input for capacity calculation.
 * 
 */
public interface YCMCapcityCalcProdLine {

    public String getItem_Id();

    public String getUom();

    public double getOrderedQtyForCapacityCalc();

    public boolean isAssociationCapacityOverriden();

    public double associationCapacity();

    public double getItem_Weight();

    public double getItem_Volume();

    public String getItem_Weight_Uom();

    public String getItem_Volume_Uom();

}
