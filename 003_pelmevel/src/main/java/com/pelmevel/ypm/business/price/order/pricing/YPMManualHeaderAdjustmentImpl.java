/*
 * Holds one manual header adjustment as five properties: an amount, an ID, a charge category, a
 * charge name and a reference. The static map links the XML attribute names to these accessors for
 * the base class. The copy constructor builds a separate instance from any other implementation of
 * the interface.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of YPMManualHeaderAdjustment
 *
 */
@SuppressWarnings("unchecked")
    public class YPMManualHeaderAdjustmentImpl extends YPMXMLAwareSupport implements
        YPMManualHeaderAdjustment {
         
 	public YPMManualHeaderAdjustmentImpl() {
 		
 	}

 	/**
 	 * Create an instance of YPMManualHeaderAdjustmentImpl from another header adjustment object
 	 * @param manAdj	Object for header adjustment
 	 */
 	public YPMManualHeaderAdjustmentImpl(YPMManualHeaderAdjustment manAdj)
 	{
 		// Copies each of the five values through the other object's getters; String and Double are
 		// immutable, so a later setter call on either object leaves the other unchanged.
 		this.setAdjustment(manAdj.getAdjustment());
 		this.setAdjustment_Id(manAdj.getAdjustment_Id());
 		this.setCharge_Category(manAdj.getCharge_Category());
 		this.setCharge_Name(manAdj.getCharge_Name());
 		this.setReference(manAdj.getReference());
 		
 	}
 	
    /**
     * Shared by every instance and filled once at class load; values are accessor names, not field
     * names, so AdjustmentID maps to Adjustment_Id while the field is adjustmentID.
     */
    private static Map<String, String> _attrMap;
	static
    {
        _attrMap = new HashMap();
        _attrMap.put("AdjustmentID", "Adjustment_Id");
        _attrMap.put("Adjustment", "Adjustment");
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

    /**
     * A Double rather than a double, so an unset amount stays null instead of reading as zero.
     */
    private Double adjustment = null;

	public Double getAdjustment()
 	{
 		return adjustment;
 	}

 	public void setAdjustment(Double adjustment)
 	{
 		this.adjustment = adjustment;
 	}
    	
 	private String adjustmentID = null;

	public String getAdjustment_Id()
 	{
 		return adjustmentID;
 	}

 	public void setAdjustment_Id(String id)
 	{
 		this.adjustmentID = id;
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
