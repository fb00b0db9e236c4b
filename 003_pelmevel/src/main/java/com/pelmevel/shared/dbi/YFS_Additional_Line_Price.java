/*
 * Adds abstract members to YFS_Additional_Line_PriceBase: get and set pairs for two typed lists,
 * one of manual line adjustments and one of manual rule line adjustments, plus an invoiced
 * extended price as a double and a promotion lookup.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;

import java.util.List;

public abstract class YFS_Additional_Line_Price extends com.pelmevel.shared.dbclasses.YFS_Additional_Line_PriceBase {

    /**
     * Each list has its own setter and getter, so the two adjustment kinds are stored separately.
     */
    public abstract void setManualLineAdjustmentList(List<YPMManualLineAdjustment> manualLineAdjustmentList);

    public abstract List<YPMManualLineAdjustment> getManualLineAdjustmentList();
    
    public abstract void setManualRuleLineAdjustmentList(List<YPMManualRuleLineAdjustment> manualRuleLineAdjustmentList);
    
    public abstract List<YPMManualRuleLineAdjustment> getManualRuleLineAdjustmentList();
    
    public abstract double getInvoicedAddnlLinePriceExtPrice();
    
    /**
     * Promotion lookup keyed by both an ID and an organization code.
     */
    public abstract YFS_Promotion getPromotion(String promoID, String promoOrg);

}
