/*
 * Builds pricing selection criteria from a pricing address and a customer: the person info is used
 * for address matching, and a map holds customer attributes keyed by name.
 */
package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YCMSelectionCriteriaImpl implements YPMSelectionCriteria
{
	private YFS_Person_Info _PersonInfo = null;
	private Map _mapSelectionAttributes = null;
	private YCMSelectionCriteriaImpl()
	{
	}
	/**
	 * An explicit pricing address wins, and the customer's pricing address is used only when none
	 * is given; with no customer, the map stays empty and the person info is whatever address was
	 * passed, which may be null.
	 */
	public YCMSelectionCriteriaImpl(YFS_Person_Info oPricingAddress, YFS_Customer oCustomer)
	{
		_PersonInfo = oPricingAddress;
		/*
		 * When pricing Address is passed use that, otherwise make use of the customer's pricing address
		 */
		_mapSelectionAttributes = new HashMap();
		if (oCustomer != null) {
			if(_PersonInfo == null) {
				_PersonInfo = oCustomer.getPricingAddress();
			}
			_mapSelectionAttributes.put("CustomerType", oCustomer.getCustomer_Type());
			_mapSelectionAttributes.put("Vertical", oCustomer.getVertical());
			_mapSelectionAttributes.put("RelationshipType", oCustomer.getRelationship_Type());
			_mapSelectionAttributes.put("CustomerLevel", oCustomer.getCustomer_Level());
			// Extended attribute names are added after the four fixed keys, so an extended name
			// equal to a fixed key overwrites it; HashMap accepts null values from the customer's
			// getters.
			if (YFS_Customer.getXMLExtendedAttributeNames() != null) {
				for (Iterator iter = YFS_Customer.getXMLExtendedAttributeNames().iterator(); iter.hasNext();) {
					String sAttr = (String) iter.next();
					_mapSelectionAttributes.put(sAttr, oCustomer.getAttrForXMLName(sAttr));
				}
			}
		}
	}

	public YFS_Person_Info getPersonInfo()
	{
		return _PersonInfo;
	}

	public Map getSelectionAttributes()
	{
		return _mapSelectionAttributes;
	}
}
