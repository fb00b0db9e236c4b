/*
 * Holds one coupon line used in pricing: coupon, customer and contact IDs, category, exclusivity
 * settings, priority, override amounts, two flags and a list of references. The static map links
 * XML attribute names to the accessor names below. getNewObjectForElementName supplies the object
 * type for Reference child elements. Two attribute names, OverrideMaxAdjustment and
 * OverrideMaxAbsoluteAdjustment, lead to the same stored value.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of YPMPricingCouponLine
 *
 */
@SuppressWarnings("unchecked")
    public class YPMPricingCouponLineImpl extends YPMXMLAwareSupport implements
        YPMPricingCouponLine {
         
    private static Map<String, String> _attrMap;
     
 	/**
 	 * Getter to get the hashmap of attribute mappings from sterling xml attributes to ypm xml
 	 * attributes
 	 */
     public Map<String,String> getRegisteredXMLAttributeMap() {
 		return _attrMap;
 	}
     
     /**
      * Returns a new reference object for a Reference element name, and null for any other name.
      */
     public Object getNewObjectForElementName(String sElementName) 
     {
     	if( "Reference".equals( sElementName ) )
     	{
     		return new YPMPricingCouponLineReferenceImpl();	
     	}
     	else
     	{
     		return null;
     	}
     	
     }
     
    private String couponID = null;

  	public String getCoupon_Id() {
  		return this.couponID;
  	}

  	public void setCoupon_Id(String id)	{
  		this.couponID = id;
  	}

    private String customerID = null;
    public String getCustomer_Id()
    {
    	return this.customerID;
    }
    
    public void setCustomer_Id( String id ) 
    {
    	this.customerID = id;
    }
    
    private String couponCategory = null;
    public void setCoupon_Category( String couponCategory )
    {
    	this.couponCategory = couponCategory;
    }
    
    public String getCoupon_Category()
    {
    	return this.couponCategory;
    }

    private String exclusivityID = null;
    public void setExclusivity_Id( String exclusivityID )
    {
    	this.exclusivityID = exclusivityID;
    }
    
    public String getExclusivity_Id()
    {
    	return this.exclusivityID;
    }

    private String exclusivityType = null;
    public void setExclusivity_Type( String exclusivityType )
    {
    	this.exclusivityType = exclusivityType;
    }
    
    public String getExclusivity_Type()
    {
    	return this.exclusivityType;
    }
    
    
    /**
     * Primitive, so it reads false unless set; the map routes IsExternal to Is_External_Coupon.
     */
    private boolean isExternal = false;
    
    public void setIs_External_Coupon( boolean isExternal )
    {
    	this.isExternal = isExternal;
    }

    public boolean getIs_External_Coupon()
    {
    	return this.isExternal;
    }

    /**
     * A Long rather than a long, so an unset priority stays null.
     */
    private Long priority = null;
    public void setPriority( Long priority )
    {
    	this.priority = priority;
    }

    public Long getPriority()
    {
    	return this.priority;
    }

    /**
     * Null until set, so an absent override can be told apart from an override of zero.
     */
    private Double overrideAdjustment = null;
    
    public Double getOverride_Adjustment() 
    {
    	return overrideAdjustment;
    }

    
    public void setOverride_Adjustment( Double overrideAdjustment ) 
    {
    	this.overrideAdjustment = overrideAdjustment;
    }
    
    /**
     * Starts as an empty list, so getReferenceList returns a list rather than null unless
     * setReferenceList is given null; the setter keeps the caller's list, not a copy.
     */
    private List<YPMPricingCouponLineReference> referenceList = new ArrayList();
    
    public void setReferenceList(List<YPMPricingCouponLineReference> referenceList) {
 		this.referenceList = referenceList;
 	}

 	public List<YPMPricingCouponLineReference> getReferenceList() {
 		return referenceList;
 	}

    
 	/**
 	 * Acts as an alias that writes overrideMaxAbsoluteAdjustment, so a value set through either
 	 * setter is returned by both getters.
 	 */
 	public void setOverride_Max_Adjustment(Double overrideMaxAdjustment) {
 		setOverride_Max_Absolute_Adjustment(overrideMaxAdjustment);
 	}
 	
 	public Double getOverride_Max_Adjustment() {
 		return getOverride_Max_Absolute_Adjustment();
 	}
 	
 	 private Double overrideMaxAbsoluteAdjustment = null;
 	
 	 public void setOverride_Max_Absolute_Adjustment(Double overrideMaxAdjustment) {
 			overrideMaxAbsoluteAdjustment = overrideMaxAdjustment;
 		}
 	 
 	 public Double getOverride_Max_Absolute_Adjustment()
 	 {
 		 return overrideMaxAbsoluteAdjustment;
 	 }
     
 	 /**
 	  * Primitive, so it reads false unless set.
 	  */
 	 private boolean validateReferences  = false;

 	 public void setValidate_References(boolean validateReferences) {
 		 this.validateReferences = validateReferences;
 	 }

 	 public boolean getValidate_References() {
 		 return this.validateReferences;
 	 }
 	 
 	 
    /**
     * Runs once at class load even though it sits below the fields; CustomerContactID maps to the
     * accessors declared after this block.
     */
    static
    {
    	_attrMap = new HashMap();
    	_attrMap.put("CouponID", "Coupon_Id");
    	_attrMap.put("CustomerID", "Customer_Id");
    	_attrMap.put("CustomerContactID", "Customer_Contact_Id");
    	_attrMap.put("CouponCategory", "Coupon_Category");
    	_attrMap.put("IsExternal", "Is_External_Coupon");
    	_attrMap.put("ExclusivityID", "Exclusivity_Id");
    	_attrMap.put("ExclusivityType", "Exclusivity_Type");
    	_attrMap.put("Priority", "Priority");
    	_attrMap.put("OverrideAdjustment", "Override_Adjustment");
		_attrMap.put("OverrideMaxAbsoluteAdjustment", "Override_Max_Absolute_Adjustment");
		// Writes the same field as the line above, so when an element carries both attributes only
		// one of the two values is kept.
		_attrMap.put("OverrideMaxAdjustment", "Override_Max_Adjustment");
    	_attrMap.put("References", "ReferenceList");
    	_attrMap.put("ValidateReferences", "Validate_References");

    }
    
    /**
     * Null until set; read and written through the Customer_Contact_Id accessors.
     */
    private String customerContactId = null;

	public void setCustomer_Contact_Id(String contactId) {
		this.customerContactId = contactId;
		
	}

	public String getCustomer_Contact_Id() {
		return this.customerContactId;
	}

}
