/*
 * Collects the inputs for pricing rule selection: an address and a map of named customer
 * attributes. setCustomerAttributes fills the map from a customer and replaces the address.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OMPPricingSelectionCriteriaImpl implements YPMSelectionCriteria {
    private HashMap _mapSelectionAttributes = new HashMap();

    public OMPPricingSelectionCriteriaImpl(YFS_Person_Info address) {
        setPersonInfo(address);
    }
    
    private YFS_Person_Info _oAddress = null;
    public YFS_Person_Info getPersonInfo() {
        return _oAddress;
    }

    public void setPersonInfo(YFS_Person_Info address) {
        _oAddress = address;
    }
    
    /**
     * Returns the live map field itself, so entries a caller adds or removes change this object's
     * criteria.
     */
    public Map getSelectionAttributes() {
        return _mapSelectionAttributes;
    }
    
    /**
     * A null customer changes nothing. Otherwise the constructor's address is replaced, even when
     * the pricing address is null. Extended attribute names are put after the four fixed keys, so
     * an extended name equal to one of them overwrites that value.
     */
    @SuppressWarnings("unchecked")
	public void setCustomerAttributes(YFS_Customer oCustomer) {
        if (oCustomer != null) {
            _oAddress = oCustomer.getPricingAddress();
            _mapSelectionAttributes.put("CustomerType", oCustomer.getCustomer_Type());
            _mapSelectionAttributes.put("Vertical", oCustomer.getVertical());
            _mapSelectionAttributes.put("RelationshipType", oCustomer.getRelationship_Type());
            _mapSelectionAttributes.put("CustomerLevel", oCustomer.getCustomer_Level());

            if (YFS_Customer.getXMLExtendedAttributeNames() != null) {
                for (Iterator iter = YFS_Customer.getXMLExtendedAttributeNames().iterator(); iter.hasNext();) {
                    String sAttr = (String) iter.next();
                    _mapSelectionAttributes.put(sAttr, oCustomer.getAttrForXMLName(sAttr));
                }
            }
        }
    }
}
