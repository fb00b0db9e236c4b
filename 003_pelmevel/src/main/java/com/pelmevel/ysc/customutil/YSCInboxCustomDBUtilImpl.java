/*
 * Resolves the bill-to customer of an inbox record and renders it as XML. The customer master
 * organization code comes from the enterprise of the inbox's order when the inbox has one, and
 * otherwise from the inbox's own enterprise. That code and the bill-to ID are then used to look up
 * the customer, and the XML method builds on that lookup.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCInboxCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YSCInboxCustomDBUtilImpl
                                        implements YFSAPILiterals, YFSErrors, YFSConsts, YSCInboxCustomDBUtil {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCInboxCustomDBUtilImpl.class);

	public String getCustomerMasterOrganizationCode(final YFS_Inbox inbox, final YFSContext ctx) {
		String customerMasterOrgCode = null;
		// An order header key takes precedence over the inbox's own enterprise key. When both are
		// void, the result stays null.
		if ((!YFSObject.isVoid(inbox.getOrder_Header_Key()))) {
			final String enterpriseKey = inbox.getOrderHeader().getEnterprise_Key();
			customerMasterOrgCode = getCustomerOrgForEntperprise(ctx, enterpriseKey);
		} else if (!YFSObject.isVoid(inbox.getEnterprise_Key())) {
			customerMasterOrgCode = getCustomerOrgForEntperprise(ctx, inbox.getEnterprise_Key());
		}

		return (customerMasterOrgCode);

	}

    private String getCustomerOrgForEntperprise(final YFSContext ctx,String enterprise_Key) {
        // Reads the customer master organization code from the organization found for the given
        // enterprise key.
        return YCPFactory.getInstance().getOrganization(ctx, enterprise_Key).getCustomer_Master_Org_Code();
    }

    public YFS_Customer getBillToCustomer(final YFS_Inbox inbox, final YFSContext ctx) {
        YFS_Customer customer = null;
        final String customerId = inbox.getBill_To_Id();
        // Returns null without any lookup when the bill-to ID is void or when no customer master
        // organization can be resolved.
        if (!YFSObject.isVoid(customerId)) {
            final String customerMasterOrgCode = getCustomerMasterOrganizationCode(inbox, ctx);
            if (!YFSObject.isVoid(customerMasterOrgCode)) {
                cat.verbose("Fetching detals for CustomerID " + inbox.getBill_To_Id() + " defined under Organization " + customerMasterOrgCode);
                customer = YSCFactory.getInstance().getCustomer(ctx, customerMasterOrgCode, inbox.getBill_To_Id(), "");
            }
        }
        return customer;
    }

	public YFCElement getBillToCustomerXML(final YFS_Inbox inbox, final YFSContext ctx, final YFCDocument doc, final YFCElement template) {
		YFCElement retVal = null;
		final YFS_Customer customer = getBillToCustomer(inbox, ctx);
		// A void customer yields null rather than an empty element, so callers must check the
		// result.
		if (!YFSObject.isVoid(customer)) {
			cat.verbose("Invoking getXML");
			retVal = customer.getXML(doc, template);
		}
		return retVal;
	}
}
