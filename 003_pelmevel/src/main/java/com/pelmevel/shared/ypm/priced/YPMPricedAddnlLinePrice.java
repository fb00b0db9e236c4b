/*
 * Priced form of one additional line price. It adds the line and order adjustments, the manual
 * rules, the selected pricelist line and child header, and totals for this price type.
 */
package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ypm.price.YPMAddnlLinePrice;

import java.util.List;

public interface YPMPricedAddnlLinePrice extends YPMAddnlLinePrice{
    /**
     * Spelled as it stands. Implementers must use this exact name to satisfy the interface.
     */
    public boolean propogateInfoOnly();
    public List<YPMAdjustment> getLineAdjustmentList();
    public List<YPMAdjustment> getOrderAdjustmentList();
    public List<YPMAdjustment> getApplicableManualRuleList();
    public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList();
    public YPM_Pricelist_Line getSelectedPricelistLine();
    public YPM_Pricelist_Header getChildPricelistHeader();
    /**
     * These two totals cover this one additional price type. YPMPricedItemLine has its own getters
     * for the additional line price across all types.
     */
    public Double getAdditionalLinePriceLineTotal();
    public Double getAdditionalLinePriceLineAdjustmentTotal();

}
