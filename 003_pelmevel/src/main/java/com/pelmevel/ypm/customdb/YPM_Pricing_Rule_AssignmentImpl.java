/*
 * Adds assignment queries to a pricing rule assignment. Its attributes fall into three groups:
 * fixed bookkeeping columns, the two direct customer attributes CustomerID and Shareable, and the
 * dynamic attributes, which are whatever remains of getXMLAttributeNames. assignedToEveryone
 * decides whether any attribute narrows the assignment. getXML adds a nested Customer element
 * looked up by the stored customer ID.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.extensions.impl.common.YPMAssignmentEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 *Class created to define a few methods implemented as a part of the YPMAssignmentEntity interface.
 */

public class YPM_Pricing_Rule_AssignmentImpl extends YPM_Pricing_Rule_Assignment implements YPMAssignmentEntity{
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPM_Pricelist_AssignmentImpl.class);
	private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();
	private static List<String> oCustomerAttrs;

	static {
		oDBHouseKeepingAttrs.add("AssignmentID");
		oDBHouseKeepingAttrs.add("PricingRuleAssignmentKey");
		oDBHouseKeepingAttrs.add("PricingRuleKey");
		oDBHouseKeepingAttrs.add("EnterpriseCode");
		oDBHouseKeepingAttrs.add("Lockid");
		oDBHouseKeepingAttrs.add("Createts");
		oDBHouseKeepingAttrs.add("Modifyts");
		oDBHouseKeepingAttrs.add("Createprogid");
		oDBHouseKeepingAttrs.add("Modifyprogid");
		oDBHouseKeepingAttrs.add("Createuserid");
		oDBHouseKeepingAttrs.add("Modifyuserid");

		oCustomerAttrs = new ArrayList<String>();
		oCustomerAttrs.add("CustomerID");
		oCustomerAttrs.add("Shareable");
	}
	
	public Set<String> getDynamicAssignmentAttributes() {
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		oAttrSet.removeAll(oCustomerAttrs);
		return oAttrSet;
	}

	/**
	 * Returns a new copy on each call, so callers can modify it without touching the shared list.
	 */
	public Set<String> getDirectAssignmentAttributes() {
		HashSet<String> oAttrSet = new HashSet<String>();
		oAttrSet.addAll(oCustomerAttrs);
		return oAttrSet;
	}

	/**
	 * Unlike getDynamicAssignmentAttributes, this keeps CustomerID and Shareable in the checked
	 * set, so a set customer ID also makes the result false.
	 */
	public boolean assignedToEveryone() {
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		Iterator<String> iter = oAttrSet.iterator();
		while (iter.hasNext()) {
			String attrName = iter.next();
			
			// CustomerType narrows the assignment only when it holds something other than 04. For
			// example, a void value or 04 passes, while any other code returns false. Every other
			// attribute narrows it as soon as it is non-void.
			if(equals(attrName,"CustomerType")){
				// "04" is the customer type that covers all customers
				if((!isVoid(getCustomer_Type())) &&
						(!equals(getCustomer_Type(),"04"))){
					_cat.verbose("Attribute didn't say all is " + attrName);
					return false;
				}
			} else if (!YFCObject.isVoid(getAttrForXMLName(attrName))) {
				_cat.verbose("Attribute didn't say all is " + attrName);
				return false;
			}
		}
		return true;
	}
	
	public YFCElement  getXML(YFCDocument document, YFCElement template, String sElementName) {
		
		YFCElement element = super.getXML(document, template, sElementName) ;
		
		// The customer is looked up only when a customer ID is set and the template is null or
		// asks for a Customer child. If the lookup returns null, no child is added.
		if (!YFCObject.isVoid(getCustomer_ID()) && (template == null || template.getChildElement("Customer") != null) )
        {
            YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer ((YFSContext) getDBContext(), getEnterprise_Code(), getCustomer_ID(), null);

            if (oCustomer != null)
            {
				YFCElement customerElem = oCustomer.getXML(document, (template == null)?null:template.getChildElement("Customer"), "Customer");
				element.appendChild(customerElem) ;
            }
        }

		return element ;
	}
}
