package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.util.Collection;

/* 
 * Description   Service line used as input for capacity calculation.
 * 
 */
public interface YCMCapcityCalcSrvcLine {

    public String getItem_Id();

    public String getUom();

    public String getItem_Group_Code();

    public double getOrderedQtyForCapacityCalc();

    // Collection of options of this line
    public Collection getOptions();

    // Collection of product lines associated with this line
    public Collection getAssociatedProductLines();

    /**
     * The no-argument pair covers the whole line; the pair that takes a resource id answers for
     * one resource only.
     */
    public boolean isCapacityOverriden();

    public double overridenCapacity();

    /**
     * Paired with overridenCapacity(resourceId) for the same resource.
     */
    public boolean isCapacityOverriden(String resourceId);

    public double overridenCapacity(String resourceId);

    public YFS_Person_Info getPersonInfo();

}
