/*
 * Describes a pricelist assignment by splitting its XML attribute names into three groups: fixed
 * housekeeping columns, the direct customer attributes, and the rest, which count as dynamic
 * assignment criteria. The two static name lists are filled once when the class loads and are
 * shared by every instance. Each accessor copies them into a fresh set, so callers may change the
 * result without touching the lists. assignedToEveryone tests whether any criterion is set, and
 * getXML adds the assigned customer's own element to the base output.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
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
 * A pricelist assignment to customers, directly or by customer attributes.
 */
public class YPM_Pricelist_AssignmentImpl extends YPM_Pricelist_Assignment implements YPMAssignmentEntity {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPM_Pricelist_AssignmentImpl.class);
	/**
	 * Columns that every row carries but that never act as assignment criteria; they are removed
	 * before any criterion check.
	 */
	private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();
	private static List<String> oCustomerAttrs;

	static {
		oDBHouseKeepingAttrs.add("PricelistAssignmentKey");
		oDBHouseKeepingAttrs.add("PricelistHeaderKey");
		oDBHouseKeepingAttrs.add("PricelistHdrKey");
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

	/**
	 * Dynamic attributes are all XML attributes except the housekeeping and customer ones.
	 */
	public Set<String> getDynamicAssignmentAttributes() {
		// Example: the names {Lockid, CustomerID, CustomerType} give {CustomerType}.
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		oAttrSet.removeAll(oCustomerAttrs);
		return oAttrSet;
	}

	public Set<String> getDynamicAssignmentAttributeSet() {
		return getDynamicAssignmentAttributes();
	}

	public Set<String> getDirectAssignmentAttributes() {
		HashSet<String> oAttrSet = new HashSet<String>();
		oAttrSet.addAll(oCustomerAttrs);
		return oAttrSet;
	}

	/**
	 * True only when every non-housekeeping attribute is void; a customer type of "04" (all
	 * customers) counts as void.
	 */
	public boolean assignedToEveryone() {
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		// Only housekeeping names are removed, so CustomerID and Shareable are still checked; for
		// example, a row with CustomerID "C1" returns false.
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		Iterator<String> iter = oAttrSet.iterator();
		while (iter.hasNext()) {
			String attrName = iter.next();
			if (equals(attrName, "CustomerType")) {
				// CustomerType is read through its own getter rather than the generic lookup, so
				// that the "04" value can be excused.
				if ((!isVoid(getCustomer_Type())) && (!equals(getCustomer_Type(), "04"))) {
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

	public YFCElement getXML(YFCDocument document, YFCElement template, String sElementName) {
		YFCElement element = super.getXML(document, template, sElementName);
		// The customer is looked up only when a customer ID is set and either no template is given
		// or the template asks for a Customer child.
		if (!YFCObject.isVoid(getCustomer_ID()) && (template == null || template.getChildElement("Customer") != null)) {
			// The lookup goes by enterprise code and customer ID; when no customer is found, the
			// element is simply left without the child.
			YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer((YFSContext) getDBContext(), getEnterprise_Code(),
					getCustomer_ID(), null);
			if (oCustomer != null) {
				YFCElement customerElem = oCustomer.getXML(document,
						(template == null) ? null : template.getChildElement("Customer"), "Customer");
				element.appendChild(customerElem);
			}
		}
		return element;
	}
}
