package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.List;

/**
 * Structure for holding information of an OrderReleaseLine while processing the
 * order.
 */

public class YFSOrderReleaseLineStruct implements YFSConsts {

	// OrderRelease of this line
	public YFS_Order_Release oOrderRelease;
	// OrderLine of this line
	public YFS_Order_Line orderReleaseLine;
	// List of YFS_Order_Release_Status corresponding to this line
	public List colStatus = null;
	// Released quantity
	public double releaseQty = 0.0;
	// New released quantity
	public double newReleaseQty = 0.0;
	// Difference between old and new quantities
	public double changeQty = 0.0;
	// was there a change in release qty
	public boolean bReleaseQtyChanged = false;
	// Action for this line
	public String action;
	// While logging audit the modification type for this line
	public String sModificationType;
	// Status code for this line
	public String sStatus;

	// First available date
	public YFCDate firstAvailableDate = null;

	/**
	 * *********************** ReserveInv related -start*********************
	 */
	// The part of quantity which was successfully reserved.
	public double dAvailableQty = 0.0;
	// Reference number for inventory reservation
	public String sAvailableReference = "";

	// Flag to indicate an over receipt
	public boolean bOverReceipt = false;

	/**
	 * *********************** ReserveInv related -end*********************
	 */

	// Corresponding YFS_Order_Invoice_Detail
	private YFS_Order_Invoice_Detail oInvoiceLine = null;

	/**
	 * Sets the InvoiceLine
	 * 
	 * @param oInInvoiceLine - the Invoice Line
	 * @exception YFCException
	 *                - indicates a error
	 */
	public void setInvoiceLine(YFS_Order_Invoice_Detail oInInvoiceLine)
			throws YFCException {
		this.oInvoiceLine = oInInvoiceLine;
	}

	/**
	 * Gets the Invoice Details
	 * 
	 * @exception YFCException
	 *                - indicates a error
	 */
	public YFS_Order_Invoice_Detail getPriceInfo() throws YFCException {
		// Returns the invoice line given to setInvoiceLine, or null if none was set.
		return this.oInvoiceLine;
	}

	/** Code for implementing Audit */
	public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct) {
		YFCDocument auditReleaseLineDoc = YFCDocument.createDocument();
		YFCElement auditReleaseLineDetails = getAuditXML(oEnv,
				auditReleaseLineDoc, "OrderReleaseLine");

		// The OrderAuditDetails wrapper is always built, even when empty, so its child count
		// decides whether anything is inserted.
		if (doesAuditDetailExist(auditReleaseLineDetails) == true) {

			// The row is keyed by the header, line and release keys, uses the table name
			// ORDER_RELEASE_LINE, and takes the modification type set on this struct.
			YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct,
					auditReleaseLineDetails, this.oOrderRelease.getOrderHeader()
							.getOrder_Header_Key(), this.orderReleaseLine
							.getOrder_Line_Key(), this.oOrderRelease
							.getOrder_Release_Key(), "ORDER_RELEASE_LINE",
					this.sModificationType);
		}
	}

	/**
	 * Create an auditXML for this objects attributes
	 * 
	 * @param auditDoc -
	 *            Doc to hold audit info.
	 */
	public YFCElement getAuditXML(YFSContext oEnv, YFCDocument auditDoc,
			String sAuditType) {
		// The wrapper is returned even without a child, so callers never get null here.
		YFCElement auditDetails = auditDoc.createElement("OrderAuditDetails");
		YFCElement orderReleaseLineAuditDetail = getMyAuditXML(auditDoc, sAuditType);
		if (orderReleaseLineAuditDetail != null) {
			auditDetails.appendChild(orderReleaseLineAuditDetail);
		}
		return auditDetails;
	}

	private YFCElement getMyAuditXML(YFCDocument auditDoc, String sAuditType) {
		// If there is a change in releasedQty
		if (this.changeQty != 0) {
			YFCElement orderReleaseLineAuditDetail = auditDoc.createElement("OrderAuditDetail");
			// Action is left blank.
			orderReleaseLineAuditDetail.setAttribute("Action", "");
			orderReleaseLineAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement attributes = orderReleaseLineAuditDetail.createChild("Attributes");
			YFCElement attribute = attributes.createChild("Attribute");
			attribute.setAttribute("Name", "Quantity");
			attribute.setAttribute("OldValue", String.valueOf(this.releaseQty));
			attribute.setAttribute("NewValue", String.valueOf(this.newReleaseQty));
			// Class.toString() yields "class java.lang.Double", and that whole string is stored.
			attribute.setAttribute("DataType", Double.class.toString());

			return orderReleaseLineAuditDetail;
		} else {
			return null;
		}
	}

	/**
	 * Checks whether this auditDetails has any OrderAuditDetail elements which
	 * can be passed on for logging audits
	 * 
	 */
	private boolean doesAuditDetailExist(YFCElement auditDetails) {
		YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
		if (orderAuditList.getLength() > 0) {
			return true;
		} else {
			return false;
		}
	}

}
