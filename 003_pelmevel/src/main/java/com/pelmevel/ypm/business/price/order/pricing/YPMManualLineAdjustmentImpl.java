/*
 * Holds one manual line adjustment: an ID, a per-line amount, a per-unit amount, a charge
 * category, a charge name and a reference. Its static map ties the XML attribute names to these
 * accessors for the base class. The copy constructor builds an independent instance from any other
 * implementation of the interface.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of YPMManualLineAdjustment
 *
 */
@SuppressWarnings("unchecked")
    public class YPMManualLineAdjustmentImpl extends YPMXMLAwareSupport implements
        YPMManualLineAdjustment {
         
 	public YPMManualLineAdjustmentImpl() {
 		
 	}

 	/**
 	 * Create an instance of YPMManualLineAdjustmentImpl from another line adjustment object
 	 * @param manAdj	Object for line adjustment
 	 */
 	public YPMManualLineAdjustmentImpl(YPMManualLineAdjustment manAdj)
 	{
 		// Copies all six values through the other object's getters, including both amounts; String
 		// and Double are immutable, so later setter calls on either object leave the other
 		// unchanged.
 		this.setAdjustment_Id(manAdj.getAdjustment_Id());
 		this.setAdjustment_Per_Line(manAdj.getAdjustment_Per_Line());
 		this.setAdjustment_Per_Unit(manAdj.getAdjustment_Per_Unit());
 		this.setCharge_Category(manAdj.getCharge_Category());
 		this.setCharge_Name(manAdj.getCharge_Name());
 		this.setReference(manAdj.getReference());
 		
 	}
 	
    /**
     * Filled once at class load and shared by every instance; AdjustmentPerLine and
     * AdjustmentPerUnit map to separate properties, so both amounts can be read from one element.
     */
    private static Map<String, String> _attrMap;
	static
    {
        _attrMap = new HashMap();
        _attrMap.put("AdjustmentID", "Adjustment_Id");
        _attrMap.put("AdjustmentPerLine", "Adjustment_Per_Line");
        _attrMap.put("AdjustmentPerUnit", "Adjustment_Per_Unit");
        _attrMap.put("ChargeCategory", "Charge_Category");
        _attrMap.put("ChargeName", "Charge_Name");
        _attrMap.put("Reference", "Reference");
    }

    /**
     * Getter to get the hashmap of attribute mappings from sterling xml attributes to ypm xml
     * attributes
     */
    public Map<String, String> getRegisteredXMLAttributeMap() {
        return _attrMap;
    };

    private String adjustmentID = null;

	public String getAdjustment_Id()
 	{
 		return adjustmentID;
 	}

 	public void setAdjustment_Id(String id)
 	{
 		this.adjustmentID = id;
 	}
    	
 	/**
 	 * Null until set, so an unset amount can be told apart from zero.
 	 */
 	private Double adjPerLine = null;

	public Double getAdjustment_Per_Line()
 	{
 		return adjPerLine;
 	}

 	public void setAdjustment_Per_Line(Double adj)
 	{
 		this.adjPerLine = adj;
 	}

 	/**
 	 * Kept apart from the per-line amount; this class does not derive either amount from the
 	 * other.
 	 */
 	private Double adjPerUnit = null;

	public Double getAdjustment_Per_Unit()
 	{
 		return adjPerUnit;
 	}

 	public void setAdjustment_Per_Unit(Double adj)
 	{
 		this.adjPerUnit = adj;
 	}

 	private String chargeCategory = null;

	public String getCharge_Category()
 	{
 		return chargeCategory;
 	}	

 	public void setCharge_Category(String category)
 	{
 		this.chargeCategory = category;
 	}

	private String chargeName = null;

 	public String getCharge_Name()
 	{
 		return chargeName;
 	}

 	public void setCharge_Name(String name)
 	{
 		this.chargeName = name;
 	}
 	 	
	private String reference = null;

	
	public String getReference()
 	{
 		return reference;
 	}

 	public void setReference(String ref)
 	{
 		this.reference = ref;
 	}
 	
}
