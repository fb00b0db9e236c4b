package com.pelmevel.omp.business.order.charges;

import com.pelmevel.shared.omp.OMPCharge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class will be used to keep overall charge totals for display.
 */
public class OMPChargeOverallTotals {
    
    /**
     * This class is used to keep charge and attribute information
     * for an overall charge.
     */
    private class OverallChargeTotal {
        public String sChargeCategory = null;
        public String sChargeName = null;
        public double dTotalCharges = 0;
        public double dTotalDiscounts = 0;
        /**
         * These are the attributes common to every charge added under this key with equal values.
         * The set can only shrink as more charges arrive.
         */
        public Map mapAttributes = null;
        
        public OverallChargeTotal(String chargeCategory, String chargeName) {
            this.sChargeCategory = chargeCategory;
            this.sChargeName = chargeName;
        }
        
        public boolean equals(OverallChargeTotal oOther) {
            return YFCCommon.equals(oOther.sChargeCategory, this.sChargeCategory) &&
                    YFCCommon.equals(oOther.sChargeName, this.sChargeName);
        }
    }
    
    // Map will be of charge key to current totals    
    private Map<String, OverallChargeTotal> mapChargeTotals = 
            new HashMap<String, OverallChargeTotal>();
            
    /**
     * This method adds a charge object to total.
     * @param charge
     */
    public void addCharge(OMPCharge charge) {
        // Charges with the same category, name and reference share one total.
        OverallChargeTotal total = mapChargeTotals.get(this.getKey(charge));
        
        // get attributes that this charge needs to have to be included in the totaling
        Map mapAttributesForCharge = charge.getAttributesForOverallTotals();
        
        if (total == null) {
            total = new OverallChargeTotal(charge.getCharge_Category(), charge.getCharge_Name());
            // if charge does not exist, save off set of attributes, if one need exist
            total.mapAttributes = mapAttributesForCharge;
            // The first charge's attribute map is stored as is, not copied. The narrowing below
            // changes that same map.
            mapChargeTotals.put(this.getKey(charge), total);
        }
        else
        {
            // if charge does exist, remove from the map any keys not in the new charges map,
            // and make sure all keys in common have the same value
            
            // keep only keys in both maps
            total.mapAttributes.keySet().retainAll(mapAttributesForCharge.keySet());
            
            // iterate over list and only keeps those with same value
            Iterator i = total.mapAttributes.keySet().iterator();
            while (i.hasNext()) {
                String attr = (String) i.next();
                if (!YFCCommon.equals(total.mapAttributes.get(attr), mapAttributesForCharge.get(attr)))
                    i.remove();
            }
        }
        
        // Non-billable charges still narrow the attributes but add no amount.
        if (charge.isBillable())
        {
            if(charge.isDiscount())
            {
                total.dTotalDiscounts+= charge.getChargeAmount();
            }
            else
            {
                // total up charges and discounts
                total.dTotalCharges += charge.getChargeAmount();
            }
        }
    }
    
    /**
     * This method will be used to get a unique key to identify the 
     * type of charge
     * @param charge
     * @return key
     */
    private String getKey(OMPCharge charge) {
        if (YFCObject.isVoid(charge.getReference())) {
            return charge.getCharge_Category().trim() + ":" +
                    charge.getCharge_Name().trim() + ":";
        } else {
            return charge.getCharge_Category().trim() + ":" +
                    charge.getCharge_Name().trim() + ":"+
                    charge.getReference().trim();
        }
    }
    
    /**
     * This method will be used to get the overall totals of charges as charges xml
     * @return Charges xml element
     */
    public YFCElement getXML(YFCDocument doc, YFCElement listTemplate, String elemName) {
        YFCElement elemReturn = doc.createElement("OverallChargeTotals");
        if (mapChargeTotals!=null){
            Iterator i = mapChargeTotals.keySet().iterator();
            while (i.hasNext()) {
                YFCElement elemTotal = elemReturn.createChild(elemName);
                String sKey = (String)i.next();
                OverallChargeTotal total = mapChargeTotals.get(sKey);
                
                // The shared attributes are set first, so the fixed ChargeCategory, ChargeName and
                // total attributes written after them take precedence on a name clash.
                elemTotal.setAttributes(total.mapAttributes);
                elemTotal.setAttribute("ChargeCategory", total.sChargeCategory);
                elemTotal.setAttribute("ChargeName", total.sChargeName);
                // Totals are rounded only when written out. The sums themselves keep full double
                // precision.
                elemTotal.setAttribute("GrandCharges", YFCDoubleUtils.roundOff(total.dTotalCharges));
                elemTotal.setAttribute("GrandDiscount", YFCDoubleUtils.roundOff(total.dTotalDiscounts));
            }       
        }
        return elemReturn;
    }
}
