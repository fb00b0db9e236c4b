/*
 * Holds adjustment figures for one order line, along with a line identifier and an exclusivity
 * evaluation state, as nullable fields with plain accessors. A static map shared by every instance
 * pairs XML attribute names with the property names behind those accessors, and
 * getRegisteredXMLAttributeMap hands it out. The priceable line passed to the constructor is only
 * stored.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the YPM adjustment information for a single order line.
 */
public class YPMAdjustmentOrderLineInfoImpl extends YPMXMLAwareSupport implements YPMAdjustmentOrderLineInfo {

	IYPMPriceableEntityLine aLine = null;

    public YPMAdjustmentOrderLineInfoImpl(IYPMPriceableEntityLine aLine) {
    	this.aLine = aLine;
    }
    
    /**
     * Filled once by the static block below and shared by all instances. Each value matches a get
     * accessor in this class minus its get prefix; for example, AdjustmentApplied maps to
     * Adjustment_Applied, which is read through getAdjustment_Applied.
     */
    private static Map<String, String> _attrMap = new HashMap<String, String>();
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    }

    static {
        _attrMap.put("AdjustmentApplied", "Adjustment_Applied");
        _attrMap.put("AdjustmentAvailable", "Adjustment_Available");
        _attrMap.put("LineID", "Line_Id");
        _attrMap.put("AdjustmentPerLine", "Adjustment_Per_Line");
        _attrMap.put("AdjustmentPerUnit", "Adjustment_Per_Unit");
        _attrMap.put("MaximumAdjustmentAvailable", "Maximum_Adjustment_Available");
        _attrMap.put("MaximumAdjustmentPerUnit", "Maximum_Adjustment_Per_Unit");
    }
	
    /**
     * Adjustment_Applied 
     */
	private Double adjustment_Applied = null;
	/**
	 * All amount fields start as null, and the setters accept null.
	 */
	public void setAdjustment_Applied(Double adjustment_Applied) { 
		this.adjustment_Applied = adjustment_Applied;
	}
	public Double getAdjustment_Applied() {
		return adjustment_Applied;
	}

    /**
     * Adjustment_Available
     */
	private Double adjustment_Available = null;
	public void setAdjustment_Available(Double adjustment_Available) { 
		this.adjustment_Available = adjustment_Available;
	}
	public Double getAdjustment_Available() {
		return adjustment_Available;
	}

    /**
     * Adjustment_Per_Line
     */
	private Double adjustment_Per_Line = null;
	public void setAdjustment_Per_Line(Double adjustment_Per_Line) { 
		this.adjustment_Per_Line = adjustment_Per_Line;
	}
	public Double getAdjustment_Per_Line() {
		return adjustment_Per_Line;
	}

    /**
     * Adjustment_Per_Unit
     */
	private Double adjustment_Per_Unit = null;
	public void setAdjustment_Per_Unit(Double adjustment_Per_Unit) { 
		this.adjustment_Per_Unit = adjustment_Per_Unit;
	}
	public Double getAdjustment_Per_Unit() {
		return adjustment_Per_Unit;
	}

	/**
	 * Maximum adjustment available for the line
	 */
	private Double maximum_Adjustment_Available=null;
	public Double getMaximum_Adjustment_Available() {
		return maximum_Adjustment_Available;
	}
	public void setMaximum_Adjustment_Available(Double maximumAdjustmentAvailable) {
		maximum_Adjustment_Available = maximumAdjustmentAvailable;
	}

	/**
	 * Maximum adjustment available for each unit of the line
	 */
	private Double maximum_Adjustment_Per_Unit=null;
	public Double getMaximum_Adjustment_Per_Unit() {
		return maximum_Adjustment_Per_Unit;
	}
	public void setMaximum_Adjustment_Per_Unit(Double maximumAdjustmentPerUnit) {
		maximum_Adjustment_Per_Unit = maximumAdjustmentPerUnit;
	}

    /**
     * Line_Id 
     */
	public String line_Id = null;
	/**
	 * The field is public, so it can also be written directly without this setter.
	 */
	public void setLine_Id(String line_Id) { 
		this.line_Id = line_Id;
	}
	public String getLine_Id() {
		return line_Id;
	}

	/**
	 * Exclusivity evaluation state.
	 */
	public String exclusivityEvaluationState = null;
	
	/**
	 * Despite its get name, this one-argument overload stores the state. The no-argument overload
	 * below reads it back.
	 */
	public void getExclusivityEvaluationState(String state) {
		this.exclusivityEvaluationState = state;		
	}
	
	public String getExclusivityEvaluationState() {
		return this.exclusivityEvaluationState;		
	}
}
