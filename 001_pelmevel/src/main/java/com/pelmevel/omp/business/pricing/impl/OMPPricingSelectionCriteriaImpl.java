/*
 * Keeps a pricing address and a map of named selection attributes used to choose a pricing
 * program. The map is created on first use and shared by every later put and get, so attributes
 * added one by one and those copied by setCustomerAttributes end up in the same map.
 * setCustomerAttributes swaps the address for the customer's pricing address and copies four fixed
 * customer fields plus each extended attribute into the map, storing values as returned with no
 * check.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * OMPPricingSelectionCriteriaImpl provides a quick and easy implementation of 
 * YPMSelectionCriteria
 *
 */
public class OMPPricingSelectionCriteriaImpl implements YPMSelectionCriteria {
    /**
     * Being private, this constructor leaves the address constructor as the only way for other
     * classes to create an instance.
     */
    private OMPPricingSelectionCriteriaImpl() { }
    public OMPPricingSelectionCriteriaImpl(
	YFS_Person_Info oAddress)
    {
	setPersonInfo(oAddress);
    }
    private YFS_Person_Info _oAddress = null;
    public YFS_Person_Info getPersonInfo() { 
	return _oAddress; 
    }
    
    public void setPersonInfo(YFS_Person_Info oAddress) {
	_oAddress = oAddress;
    }

    /**
     * Return: Map of attribute search values for use in pricing program 
     * selection. Examples: CustomerType, Vertical, CustomerLevel.
     * 
     * Method cannot return null.
     * 
     */
    private Map _mapSelectionAttributes = null;
    /**
     * Creating the map lazily means callers always get a non-null map, even before any attribute
     * is put.
     */
    public Map getSelectionAttributes() {
        if (_mapSelectionAttributes == null) {
	    _mapSelectionAttributes = new HashMap();
	}
	return _mapSelectionAttributes;
    }
    /**
     * A key that is already present has its earlier value replaced, as HashMap.put does.
     */
    public void putSelectionAttribute(Object oKey, Object oValue) {
        getSelectionAttributes().put(oKey, oValue);
    }

    /**
     * Populate the attributes based on standard OMP fields.
     */
    public void setCustomerAttributes(YFS_Customer oCustomer) {
	 // A null customer leaves both the address and the map unchanged.
	 if (oCustomer != null) {
	     // This replaces whatever address the constructor or setPersonInfo stored.
	     _oAddress = oCustomer.getPricingAddress();
	     putSelectionAttribute("CustomerType", oCustomer.getCustomer_Type());
	     putSelectionAttribute("Vertical", oCustomer.getVertical());
	     putSelectionAttribute("RelationshipType", oCustomer.getRelationship_Type());
	     putSelectionAttribute("CustomerLevel", oCustomer.getCustomer_Level());
		// Each extended attribute name is used both as the map key and to fetch the value, so a
		// name equal to one of the four fixed keys overwrites that entry.
		if (YFS_Customer.getXMLExtendedAttributeNames() != null) {
			Iterator iter = YFS_Customer.getXMLExtendedAttributeNames().iterator();
			while (iter.hasNext()) {
				String sAttr = (String)iter.next();
				putSelectionAttribute(sAttr, oCustomer.getAttrForXMLName(sAttr));
			}
		}
	 }
    }
}
