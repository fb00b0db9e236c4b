package com.pelmevel.shared.ycm;

/* 
 * Description   Option used as input for capacity calculation.
 * 
 */
public interface YCMCapacityCalcOption {

    public String getItem_Id();

    public String getUom();

    public double getQtyForCapacityCalc();

    /**
     * When this is true, associationCapacity gives the capacity to use instead of the computed
     * one.
     */
    public boolean associationCapacityOverriden();

    public double associationCapacity();

}
