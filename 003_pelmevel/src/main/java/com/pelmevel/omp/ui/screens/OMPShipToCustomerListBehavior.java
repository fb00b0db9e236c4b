/*
 * Lists a buyer's ship-to customers. getData takes the owning buyer code from the first Node
 * element. That code is stamped as ParentOrganizationCode on rows that an action marks as
 * modified. It also keeps the buyer's own row from counting as owned. getData has to run before
 * setModifyFlagOnAction, or the empty default is written.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListExtensionBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPShipToCustomerListBehavior extends YCPGenericListExtensionBehavior{

	/**
	 * Stays empty until getData finds a Node element.
	 */
	String buyerOrgCode="";
	public OMPShipToCustomerListBehavior() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListExtensionBehavior#getData(com.pelmevel.yfc.dom.YFCDocument)
	 */
	public void getData(YFCDocument doc) {
		// Only the first Node under the root is read. The null check covers a document with none,
		// and leaves buyerOrgCode as it was.
		YFCElement elem = (YFCElement)doc.getDocumentElement().getElementsByTagName("Node").item(0);
		if (elem != null)
			buyerOrgCode = elem.getAttribute("OwnerKey");
		super.getData(doc);
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPGenericListExtensionBehavior#setModifyFlagOnAction(com.pelmevel.yfc.dom.YFCElement)
	 */
	public void setModifyFlagOnAction(YFCElement elem) {
		super.setModifyFlagOnAction(elem);
		YFCElement buyerElem = elem.getChildElement("BuyerOrganization", true);
		// Runs after the base call, on the BuyerOrganization child that this line fetches with
		// true.
		buyerElem.setAttribute("ParentOrganizationCode", buyerOrgCode);
	}


	public boolean isOwner(YFCElement rowElem) {
		/**The Delete opearation is not allowed for the header. i.e Other than the CallingOrganizationCode, cannot delete any shipTo*/
		if(YFCCommon.equals(buyerOrgCode, rowElem.getAttribute("BuyerOrganizationCode")))  
			return false;
		return true;
	}


	public String[] getReadOnlyTableRowSelectedActions() {
		String [] actions = {"btnCreateNew"};
		return actions;
	}
	

}
