package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedItemLine;
import com.pelmevel.shared.ypm.price.YPMAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;

import java.util.List;

/**
 * Priced line, built on the pricing request line.
 */
public interface YPMPricedItemLine extends YPMPricingItemLine, OMPCommonPricedItemLine {

    public abstract Double getUnit_Price();

    /**
     * Returns the additional price for the named price type.
     */
    public YPMAddnlLinePrice getAddnlPriceForPriceType(String priceTypeName);

    public abstract Double getLine_Price();

    public abstract Double getList_Price();

    public abstract Double getExtended_Price();

    public abstract Double getLine_Adjustment();

    public abstract Double getPercent_Adjustment();

    public abstract Double getAbsolute_Adjustment();

    public abstract List<YPMAdjustment> getLineAdjustmentList();

    /**
     * Optionally groups manual-rule adjustments together and narrows the list to one detail price
     * type.
     */
    public abstract List<YPMAdjustment> getLineAdjustmentList(boolean groupByManualRule, String detailPriceTypeName);

    public abstract YPM_Pricelist_Line getSelected_Pricelist_Line();
    
    /**
     * Child price list header, beside the selected price list line.
     */
    public YPM_Pricelist_Header getChild_Pricelist_Header() ;

    public List<YPMPricedAddnlLinePrice> getAdditionalLinePriceList();
    
    /**
     * Returns the total additional line price of all recurring and non-recurring additional line price types
     */
    public Double getAdditionalLinePrice();
    
    /**
     * Returns the total additional line price adjustment of all recurring and non-recurring additional line price types
     */
    public Double getAdditionalLinePriceAdjustment();
    
    /**
     * Getter for flag indicating if price is user defined
     */
    public boolean isPriceLocked();
}
