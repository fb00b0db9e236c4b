/*
 * Extends the coupon record with checks on its CouponID when it is read from XML and with extra
 * output when it is written back to XML. getXML adds IsExternal, taken from the coupon's pricing
 * rule, and CouponCategory, taken from a value held only in memory. The class also carries a list
 * of coupon line references and a flag for validating them. This code only stores that list and
 * flag, for other code to set and read.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YPM_CouponImpl extends YPM_Coupon
{

    public boolean isExclusive()
    {
        return equals(getIs_Exclusive(), "Y");
    }

    /**
     * Overriding this method to validate primary key attribute "CouponID"
     * 
     * @param element
     * @return YPM_Coupon
     */
    public YPM_Coupon readXML(YFCElement element)
    {
        YPM_Coupon oldVal = super.readXML(element);

        // A new record must arrive with a CouponID (YPM10000). An existing record may omit
        // CouponID, but if the element changes it to a void value, YPM10002 is thrown.
        if (isNewRecord() && YFCObject.isVoid(getCoupon_ID()))
        {
            YFCException yex = new YFCException("YPM10000");
            yex.setAttribute("CouponID", "");
            throw yex;
        }
        else if (!isNewRecord() && hasAttributeChanged("", "CouponID") && isVoid(getCoupon_ID()))
        {
            YFCException yex = new YFCException("YPM10002");
            yex.setAttribute("CouponID", "");
            throw yex;
        }

        return oldVal;
    }
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
    	YFCElement retVal = super.getXML(doc, template, elementName);
        boolean includeAll = false;
        // A null template, or one with no attributes, means every extra attribute is written.
        // Otherwise each one is written only if the template names it.
        Map<String, String> amap = template==null ? null:template.getAttributes();
        if(amap==null || amap.size()==0){
            includeAll = true;
        }
        if(includeAll || template.hasAttribute("IsExternal")){
            // IsExternal is always written as Y or N, read through getPricingRule. That means a
            // pricing rule must be reachable whenever this attribute is requested.
            if(getPricingRule().getIs_External_Coupon()){
                retVal.setAttribute("IsExternal","Y");
            }else{
                retVal.setAttribute("IsExternal","N");
            }
        }
        // When the template lists attributes, CouponCategory is also skipped if its value is void.
        // In the include-all case it is written even when void.
        if(includeAll || (template.hasAttribute("CouponCategory") && !YFCCommon.isVoid(getCoupon_Category()))){
                retVal.setAttribute("CouponCategory",getCoupon_Category());
        }

        return retVal;
    }

    /* Transient attributes */
    String coupon_category = null;
    /**
     * Nothing in readXML fills this category, so it holds only what a caller sets before getXML
     * runs.
     */
    public void setCoupon_Category(String coupon_category){
    	this.coupon_category = coupon_category;
    }
    public String getCoupon_Category(){
    	return this.coupon_category;
    }

    /**
     * Starts as an empty list. The setter replaces the list reference instead of copying its
     * entries.
     */
    List<YPMPricingCouponLineReference> oReferenceList = new ArrayList<YPMPricingCouponLineReference>();
    
    public List<YPMPricingCouponLineReference> getReferenceList()
    {
        return oReferenceList;
    }

    public void setReferenceList(List<YPMPricingCouponLineReference> oReferenceList)
    {
        this.oReferenceList = oReferenceList;
    }

    /**
     * Defaults to false. This class only stores the flag and does not read it itself.
     */
    private boolean validateReferences = false;

    public void setValidateReferences(boolean validate)
    {
        validateReferences = validate;
    }

    public boolean getValidateReferences()
    {
        return validateReferences;
    }

}
