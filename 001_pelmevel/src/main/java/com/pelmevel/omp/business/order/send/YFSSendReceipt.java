/*
 * Builds receipt detail XML from prepared attribute buffers. The buffer-only
 * createReceiptDetailXML lays out the whole tree: a ReceiptDetail root, a ReceiptHeader with
 * address, supplier and line-detail children, and a LineDetails element counting its lines. The
 * context-aware overload calls it first. It then reloads the order header by key and appends each
 * additional address under the ReceiptHeader, through appendEntityAddress. Because of that order,
 * AdditionalAddresses comes after LineDetails.
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.omp.business.YFS_AdditionalAddress_struct;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.util.List;

public class YFSSendReceipt implements YFSConsts, YFSErrors, YFSStatusDefns,
		YFSAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSSendReceipt.class);

	public YFSSendReceipt() {
		cat.debug("YFSSendReceipt");
	}

	/**
	 * Builds the Receipt Detail document and appends the additional
	 * addresses of the order identified by the OrderHeaderKey in bufKeyData.
	 * 
	 * @param XMLDoc
	 * @throws YFCException
	 */
	public static void createReceiptDetailXML(YFSContext oEnv,
			YFCDataBuf bufHeader, YFCDataBuf bufShipTo, YFCDataBuf bufBillTo,
			YFCDataBuf bufShipFrom, YFCDataBuf bufSupplier,
			YFCDataBuf bufSupplierBilling, YFCDataBuf bufSupplierContact,
			YFCDataBuf bufSupplierCorporate, YFCDataBuf bufKeyData,
			List colDetailLines, YFCDocument XMLDoc) throws YFCException {

		createReceiptDetailXML(bufHeader, bufShipTo, bufBillTo, bufShipFrom,
				bufSupplier, bufSupplierBilling, bufSupplierContact,
				bufSupplierCorporate, colDetailLines, XMLDoc);

		// The additional addresses are added after the receipt detail has
		// been built so that the AdditionalAddresses tag follows the
		// LineDetails tag.

		YFCElement root = XMLDoc.getDocumentElement();
		// Takes the first ReceiptHeader; if none is found the method throws YFS10013 instead of
		// adding addresses.
		YFCElement recpHeader = (YFCElement) root
				.getElementsByTagName("ReceiptHeader").item(0);

		if (recpHeader != null) {
			// The header is read by primary key from bufKeyData; a missing row fails with
			// YFS10001, naming the table and the key.
			YFS_Order_Header oOrderHeader = YFS_Order_HeaderDBHome.getInstance().selectWithPK(oEnv, bufKeyData
					.getValue("OrderHeaderKey"));
			if (oOrderHeader == null) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("TABLE_NAME", "YFS_Order_Header");
				ex.setAttribute("OrderHeaderKey", bufKeyData
						.getValue("OrderHeaderKey"));
				throw ex;
			}

			List colAddtnlAddr_struct = oOrderHeader.getAdditionalAddr(oEnv,
					false);
			// When the list is non-null an AdditionalAddresses element is created even if the list
			// is empty; a null list adds nothing.
			if (colAddtnlAddr_struct != null) {
				YFS_AdditionalAddress_struct additionalAddr_st = null;
				YFCElement addtnlAddr = recpHeader
						.createChild("AdditionalAddresses");
				for (int iCnt = 0; iCnt < colAddtnlAddr_struct.size(); iCnt++) {
					additionalAddr_st = (YFS_AdditionalAddress_struct) colAddtnlAddr_struct
							.get(iCnt);
					// Each list entry becomes its own AdditionalAddress child, in list order.
					appendEntityAddress(oEnv,
							additionalAddr_st.sAdditionalAddrType,
							additionalAddr_st.oAdditionalAddr, addtnlAddr);
				}
			}
		} else {
			throw new YFCException("YFS10013");
		}
	}

	/**
	 * Adds one AdditionalAddress element carrying the address type, with a PersonInfo child whose
	 * attributes are copied from the person's info map.
	 */
	private static void appendEntityAddress(YFSContext oEnv,
			String sAddressType, YFS_Person_Info oPI, YFCElement parentNode)
			throws YFCException {
		YFCElement node = parentNode
				.createChild("AdditionalAddress");
		node.setAttribute("AddressType", sAddressType);
		YFCElement eAdditionalPI = node
				.createChild("PersonInfo");
		eAdditionalPI.setAttributes(oPI.getPersonInfoMap());
	}

	/**
	 * Lays out the receipt tree with ShipTo, BillTo, ShipFrom, Supplier and LineDetails as
	 * children of ReceiptHeader, in that order. SupplierBilling, SupplierContact and
	 * SupplierCorporate are nested under Supplier.
	 */
	public static void createReceiptDetailXML(YFCDataBuf bufHeader,
			YFCDataBuf bufShipTo, YFCDataBuf bufBillTo, YFCDataBuf bufShipFrom,
			YFCDataBuf bufSupplier, YFCDataBuf bufSupplierBilling,
			YFCDataBuf bufSupplierContact, YFCDataBuf bufSupplierCorporate,
			List colDetailLines, YFCDocument XMLDoc) throws YFCException {
		cat.beginTimer("createReceiptDetailXML");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(bufHeader) + ":"
					+ YFCLogUtil.toString(bufShipTo) + ":"
					+ YFCLogUtil.toString(bufBillTo));
		}
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(bufShipFrom) + ":"
					+ YFCLogUtil.toString(bufSupplier) + ":"
					+ YFCLogUtil.toString(bufSupplierBilling));
		}
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(bufSupplierContact)
					+ ":" + YFCLogUtil.toString(bufSupplierCorporate) + ":"
					+ YFCLogUtil.toString(colDetailLines));
		}
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters :" + YFCLogUtil.toString(XMLDoc));
		}
		String sFunctionName = "createInvoiceDetailXML";
		// ReceiptDetail is appended directly to XMLDoc as its root element.
		YFCElement root = XMLDoc
				.createElement("ReceiptDetail");
		XMLDoc.appendChild(root);

		YFCElement recpHeader = XMLDoc
				.createElement("ReceiptHeader");
		root.appendChild(recpHeader);
		recpHeader.setAttributes(bufHeader);

		YFCElement shipTo = XMLDoc.createElement("ShipTo");
		recpHeader.appendChild(shipTo);
		shipTo.setAttributes(bufShipTo);
		YFCElement billTo = XMLDoc.createElement("BillTo");
		recpHeader.appendChild(billTo);
		billTo.setAttributes(bufBillTo);

		YFCElement shipFrom = XMLDoc.createElement("ShipFrom");
		recpHeader.appendChild(shipFrom);
		shipFrom.setAttributes(bufShipFrom);
		YFCElement supplier = XMLDoc.createElement("Supplier");
		recpHeader.appendChild(supplier);
		supplier.setAttributes(bufSupplier);
		YFCElement billaddr = XMLDoc.createElement("SupplierBilling");
		supplier.appendChild(billaddr);
		billaddr.setAttributes(bufSupplierBilling);
		YFCElement supplierContact = XMLDoc
				.createElement("SupplierContact");
		supplier.appendChild(supplierContact);
		supplierContact.setAttributes(bufSupplierContact);
		YFCElement SupplierCorporate = XMLDoc
				.createElement("SupplierCorporate");
		supplier.appendChild(SupplierCorporate);
		SupplierCorporate.setAttributes(bufSupplierCorporate);

		// colDetailLines must not be null. For example, three buffers give TotalLines="3" and
		// three LineDetail children in list order, and every element must be a YFCDataBuf or the
		// cast fails.
		int iSize = colDetailLines.size();
		YFCElement recpDetails = XMLDoc
				.createElement("LineDetails");
		recpHeader.appendChild(recpDetails);
		recpDetails.setAttribute("TotalLines", iSize);
		YFCElement lineDetail = null;
		if (0 < iSize) {
			for (int i = 0; i < iSize; i++) {
				lineDetail = XMLDoc
						.createElement("LineDetail");
				recpDetails.appendChild(lineDetail);
				lineDetail.setAttributes((YFCDataBuf) colDetailLines.get(i));
			}
		}
		// This overload ends its timer outside any finally block, so the timer is closed only when
		// no exception is thrown.
		cat.endTimer("createReceiptDetailXML");
	}

	static final String YFS_HEADER_PERSONALIZE_COST = "HeaderPersonalizeCost";
	static final String YFS_HEADER_DISCOUNT_AMOUNT = "HeaderDiscountAmount";

	private static void makePersonInfoBuf(YFS_Person_Info oPI,
			YFCDataBuf oBuf) {
		cat.beginTimer("makePersonInfoBuf");
		try {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters :" + YFCLogUtil.toString(oPI) + ":"
						+ YFCLogUtil.toString(oBuf));
			}
			if (oPI == null)
				return;
			oBuf.append("PersonID", oPI.getPerson_Id());
			oBuf.append("Title", oPI.getTitle());
			oBuf.append("FirstName", oPI.getFirst_Name());
			oBuf.append("MiddleName", oPI.getMiddle_Name());
			oBuf.append("LastName", oPI.getLast_Name());
			oBuf.append("Suffix", oPI.getSuffix());
			oBuf.append("Department", oPI.getDepartment());
			oBuf.append("Company", oPI.getCompany());
			oBuf.append("JobTitle", oPI.getJob_Title());
			oBuf.append("AddressLine1", oPI.getAddress_Line1());
			oBuf.append("AddressLine2", oPI.getAddress_Line2());
			oBuf.append("AddressLine3", oPI.getAddress_Line3());
			oBuf.append("AddressLine4", oPI.getAddress_Line4());
			oBuf.append("AddressLine5", oPI.getAddress_Line5());
			oBuf.append("AddressLine6", oPI.getAddress_Line6());
			oBuf.append("City", oPI.getCity());
			oBuf.append("State", oPI.getState());
			oBuf.append("ZipCode", oPI.getZip_Code());
			oBuf.append("Country", oPI.getCountry());
			oBuf.append("DayPhone", oPI.getDay_Phone());
			oBuf.append("EveningPhone", oPI.getEvening_Phone());
			oBuf.append("MobilePhone", oPI.getMobile_Phone());
			oBuf.append("Beeper", oPI.getBeeper());
			oBuf.append("OtherPhone", oPI.getOther_Phone());
			oBuf.append("DayFaxNo", oPI.getDay_Fax_No());
			oBuf.append("EveningFaxNo", oPI.getEvening_Fax_No());
			oBuf.append("EMailID", oPI.getEmailid());
			oBuf.append("AlternateEmailID", oPI.getAlternate_Emailid());
			oBuf.append("HttpUrl", oPI.getHttp_Url());
		} finally {
			cat.endTimer("makePersonInfoBuf");
		}
	}
}
