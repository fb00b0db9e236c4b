/*
 * Reads a Vendor XML element into this record after validating and normalizing it. For a new
 * record it checks the root tag and the organization codes, and makes sure a SellerOrganization
 * child carries the seller's organization code. On every read it range-checks two time attributes
 * and checks three Y/N flags before the superclass parses the element. After parsing, a new record
 * with no vendor ID takes the seller organization code as its ID. Each validation failure throws a
 * YFCException with an error code and the offending attribute.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_VendorImpl extends YFS_Vendor {

	@Override
	public YFS_Vendor readXML(YFCElement eRoot) {

		// Tag and organization checks run only for new records; updates skip them but still get
		// the range and flag checks below.
		if (isNewRecord()) {
			validateInput(getDBContext(), eRoot);
			defaultInput(eRoot);
		}
		validateRangeAndFlag(eRoot);
		// The superclass result is returned unchanged to the caller.
		YFS_Vendor oOldVendor = super.readXML(eRoot);

		// This runs after super.readXML so the parsed fields are set; for example, a new vendor
		// with seller "S1" and no Vendor_ID gets Vendor_ID "S1".
		if (isNewRecord() && YFCCommon.isVoid(getVendor_ID()))
			setVendor_ID(this.getSeller_Organization_Code());

		return oOldVendor;
	}

	private static void validateInput(YFCDBContext oCtx, YFCElement eRoot) {

		if ((eRoot == null) || !YFCCommon.equals(eRoot.getTagName(), "Vendor")) {
			YFCException ex = new YFCException("YCP0073");
			ex.setAttribute("Vendor", eRoot.getTagName());
			throw ex;
		}

		if (YFCCommon.isVoid(eRoot.getAttribute("OrganizationCode"))) {
			YFCException ex = new YFCException("YFS10460");
			ex.setAttribute("OrganizationCode", null);
			throw ex;
		}

		// With SellerOrganizationCode given, the organization cache's code is written onto the
		// SellerOrganization child, which is created if absent; otherwise that child must exist
		// and carry its own OrganizationCode.
		if (!YFCCommon.isVoid(eRoot.getAttribute("SellerOrganizationCode"))) {
	        YFS_Organization oOrg =  YCPFactory.getCache((YFSContext) oCtx).getOrganization((YFSContext) oCtx,eRoot.getAttribute("SellerOrganizationCode"));
	        YFCElement eSellerOrgElem = eRoot.getChildElement("SellerOrganization");
	        if(eSellerOrgElem != null) {
	        	eSellerOrgElem.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
	        }
	        else {
	        	YFCElement eNewSellerOrgElem = eRoot.createChild("SellerOrganization");
	        	eNewSellerOrgElem.setAttribute("OrganizationCode", oOrg.getOrganization_Code());
	        }
		}
		else {
			YFCElement eSellerOrgElem = eRoot.getChildElement("SellerOrganization");
			if(eSellerOrgElem == null) {
				YFCException ex = new YFCException("YFS10507");
				ex.setAttribute("Element", "SellerOrganization");
				throw ex;
			}
	        if (YFCCommon.isVoid(eSellerOrgElem.getAttribute("OrganizationCode"))) {
				YFCException ex = new YFCException("YFS10460");
				ex.setAttribute("Element", "SellerOrganization");
				ex.setAttribute("OrganizationCode", null);
				throw ex;
	        }
		}
		
	}

    /**
     * Each attribute is checked only when present and non-void, so omitted attributes pass.
     */
    private static void validateRangeAndFlag(YFCElement eRoot) {
    	if (!YFCCommon.isVoid(eRoot.getAttribute("FuncAckTime")))
    		validateRange(eRoot, "FuncAckTime");
    	if (!YFCCommon.isVoid(eRoot.getAttribute("CommitmentTime")))
    		validateRange(eRoot, "CommitmentTime");
    	
		if (!YFCCommon.isVoid(eRoot.getAttribute("SendsAsn")))
			validateFlag(eRoot, "SendsAsn");
		if (!YFCCommon.isVoid(eRoot.getAttribute("SendsCommitment")))
			validateFlag(eRoot, "SendsCommitment");
		if (!YFCCommon.isVoid(eRoot.getAttribute("SendsFuncAck")))
			validateFlag(eRoot, "SendsFuncAck");
	}

    /**
     * Accepts values from 0 to 99999 inclusive; for example, -1 or 100000 throws YCP0268 carrying
     * the raw attribute text.
     */
    private static void validateRange(YFCElement el, String attrStr) {
		Double doubleNumber = null;
		doubleNumber = new Double(el.getDoubleAttribute(attrStr));

		if (! YFCCommon.isVoid(doubleNumber) && (doubleNumber < 0.0 || doubleNumber > 99999.00) ) {
			YFCException ex = new YFCException("YCP0268");
			ex.setAttribute(attrStr, el.getAttribute(attrStr));
			throw ex;
		}
	}
    
    /**
     * The comparison is exact and case-sensitive, so "y" or "Yes" throws YCP0070.
     */
    private static void validateFlag(YFCElement el, String attrStr) {
		if (!el.getAttribute(attrStr).equals("Y") && !el.getAttribute(attrStr).equals("N")) {
			YFCException ex = new YFCException("YCP0070");
			ex.setAttribute(attrStr, el.getAttribute(attrStr));
			throw ex;
		}
	}

    private static void defaultInput(YFCElement eRoot) {

    	eRoot.getChildElement("SellerOrganization");
    }

}
