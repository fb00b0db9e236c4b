/*
 * Per-line breakdown of an adjustment, keyed by order line ID.
 * YPMAdjustment.getAdjustmentOrderLineInfoList returns these, and each repeats the adjustment's
 * amount and exclusivity getters for a single line.
 */
package com.pelmevel.shared.ypm.priced;

public interface YPMAdjustmentOrderLineInfo {
    //Associated YSC_Order_Line
    public String getLine_Id();

    public Double getAdjustment_Available();
    public Double getAdjustment_Applied();
    public Double getAdjustment_Per_Unit();
    public Double getAdjustment_Per_Line();
    public Double getMaximum_Adjustment_Available();
    public Double getMaximum_Adjustment_Per_Unit();
    public String getExclusivityEvaluationState();
}
