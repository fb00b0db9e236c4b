package com.pelmevel.omp.customdb;


import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.yfc.util.YFCDataBuf;

/**
 * This is the order header entity. It adds invoiced and remaining price amounts, lazy lookups of
 * related records, and cached header data buffers.
 */
public class YFS_Order_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Order_Header implements com.pelmevel.yfs.util.YFSAPILiterals, com.pelmevel.yfs.util.YFSConsts, com.pelmevel.yfs.util.YFSErrors, com.pelmevel.yfs.util.YFSRulesDefn, com.pelmevel.yfs.util.YFSStatusDefns, com.pelmevel.yfs.util.YFSTransactionEvents, com.pelmevel.util.YFCProcessTypes,   com.pelmevel.ycp.wf.server.YCPAttrModHelper, com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface, com.pelmevel.ycp.wf.util.YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	/**
	 * Log entries and timers use the base header class's category.
	 */
	private static com.pelmevel.yfc.log.YFCLogCategory cat = com.pelmevel.yfc.log.YFCLogCategory.instance(com.pelmevel.shared.dbi.YFS_Order_Header.class);

	/**
	 * Null here means the price summary has not been loaded.
	 */
	public com.pelmevel.shared.omp.YFSHeaderPriceSummary oHeaderPriceSummary = null;

	public double getInvoicedGrandDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedDiscount;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandDiscount() {
		double d = getGrandDiscount() - getInvoicedGrandDiscount();
		// A negative remainder means more has been invoiced than is on the order. It is clamped to
		// zero only once Invoice_Complete is "Y"; before that the negative value is returned. For
		// example, grand discount 10.00 with 12.00 invoiced gives -2.00, or 0.00 when invoicing is
		// complete. The other getRemaining methods that use the same test follow this rule.
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandTax() {
		double d = getGrandTax() - getInvoicedGrandTax();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}


	public double getInvoicedTax() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedHeaderTax;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingTax() {
		double d = getTax() - getInvoicedTax();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingOtherCharges() {
		double d = getOther_Charges() - getInvoicedOtherCharges();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This adds the discount back onto other charges and does not round the result. For example,
	 * other charges 10.00 and discount 5.00 give 15.00.
	 */
	public double getOtherChargesNoDiscount() {
		return getOther_Charges() + getDiscount();
	}

	public double getInvoicedOtherChargesNoDiscount() {
		double d = getInvoicedOtherCharges() + getInvoicedDiscount();
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * Unlike the other remaining amounts, this one is never clamped at zero, so it can be negative
	 * even after invoicing completes.
	 */
	public double getRemainingOtherChargesNoDiscount() {
		double d = getOtherChargesNoDiscount() - getInvoicedOtherChargesNoDiscount();
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandOtherCharges() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dGrandInvoicedOtherCharges;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandOtherCharges() {
		double d = getGrandOtherCharges() - getInvoicedGrandOtherCharges();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This returns 0 without loading the summary while it is null.
	 */
	public double getGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getGrandOtherCharges() + getGrandDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getInvoicedGrandOtherCharges() + getInvoicedGrandDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandOtherChargesNoDiscount() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = getGrandOtherChargesNoDiscount() - getInvoicedGrandOtherChargesNoDiscount();
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getGrandLineSubTotal() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dLineSubtotal;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandLineSubTotal() {
		double d = 0.0;
		if (oHeaderPriceSummary != null) {
			d = oHeaderPriceSummary.dInvoicedLineSubtotal;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getRemainingGrandLineSubTotal() {
		double d = getGrandLineSubTotal() - getInvoicedGrandLineSubTotal();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	public double getInvoicedGrandAmount() {
		double d = 0.0;
		// This is the only price getter that loads the summary on demand. The other getters return
		// 0 while oHeaderPriceSummary is null.
		getHeaderPriceSummaryFromCache((YFSContext) getDBContext());
		d = oHeaderPriceSummary.dGrandInvoicedTotal;
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

	/**
	 * This loads the price data only while the field is null, so later calls reuse the first
	 * result. It returns whatever the field holds after the load.
	 */
	private YFSHeaderPriceSummary getHeaderPriceSummaryFromCache(YFSContext oCtx) {
		if (oHeaderPriceSummary == null) {
			getPriceDataForOrderAndLines(oCtx, false, null);
		}
		return oHeaderPriceSummary;
	}

	public double getRemainingGrandAmount() {
		double d = getTotal_Amount() - getInvoicedGrandAmount();
		if (com.pelmevel.yfc.util.YFCDoubleUtils.lessThan(d, 0.0) && com.pelmevel.yfc.util.YFCCommon.equals(getInvoice_Complete(), "Y")) {
			d = 0.0;
		}
		return com.pelmevel.yfc.util.YFCDoubleUtils.roundOff(d);
	}

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoContact() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        // The person record is fetched only while it is not marked loaded; otherwise the stored
        // value is returned. The other person getters work the same way.
        if (isPersonInfoContactLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getContact_Key(),this.getTableCode());
            setPersonInfoContact(oObj);
        }
        return super.getPersonInfoContact();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoMarkFor() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoMarkForLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getMark_For_Key(),this.getTableCode());
            setPersonInfoMarkFor(oObj);
        }
        return super.getPersonInfoMarkFor();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoShipTo() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoShipToLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getShip_To_Key(),this.getTableCode());
            setPersonInfoShipTo(oObj);
        }
        return super.getPersonInfoShipTo();
    }

    public com.pelmevel.shared.dbi.YFS_Person_Info getPersonInfoBillTo() {
        com.pelmevel.shared.dbi.YFS_Person_Info oObj = null;
        if (isPersonInfoBillToLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = com.pelmevel.shared.ysc.YSCFactory.getInstance().getPersonInfo(oEnv, this.getBill_To_Key(),this.getTableCode());
            setPersonInfoBillTo(oObj);
        }
        return super.getPersonInfoBillTo();
    }

	private YFCDataBuf oDataBufNoReferences = null;
	private YFCDataBuf oDataBufWithReferences = null;

	/**
	 * The buffer is built once and kept. Header changes made afterwards do not appear in it.
	 */
	public YFCDataBuf getOrderHeaderBufNoReferences(YFSContext oEnv) {
		if (oDataBufNoReferences == null) {
			oDataBufNoReferences = new YFCDataBuf();
			loadOrderHeaderBufNoReferences(oEnv, oDataBufNoReferences);
		}
		return oDataBufNoReferences;
	}

	public void loadOrderHeaderBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderHeader) {

		cat.beginTimer("loadOrderHeaderBufNoReferences");

		// load Order Header
        bufOrderHeader.append("DocumentType", this.getDocument_Type());
		bufOrderHeader.append("BuyerOrganizationCode", this.getBuyer_Organization_Code());
        bufOrderHeader.append("SellerOrganizationCode", this.getSeller_Organization_Code());

        bufOrderHeader.append("OrderHeaderKey", this.getOrder_Header_Key());
        bufOrderHeader.append("OrderNo", this.getOrder_No());
		bufOrderHeader.append("EnterpriseCode", this.getEnterprise_Key());
		bufOrderHeader.append("EnterpriseKey", this.getEnterprise_Key());

		bufOrderHeader.append("TotalAmount", String.valueOf(this.getTotal_Amount()));

		if (getOrder_Date() != null) {
			bufOrderHeader.append("OrderDate", getOrder_Date().getDateString(oEnv.getYFCLocale()));
		}
		bufOrderHeader.append("NotificationType", this.getNotification_Type());
		bufOrderHeader.append("NotificationReference", this.getNotification_Reference());
		bufOrderHeader.append("HoldFlag", this.getHold_Flag());
		bufOrderHeader.append("HoldReasonCode", this.getHold_Reason_Code());
		bufOrderHeader.append("OrderType", this.getOrder_Type());
		bufOrderHeader.append("OrderPurpose", this.getOrder_Purpose());
		bufOrderHeader.append("BillToID", this.getBill_To_Id());
		bufOrderHeader.append("PaymentStatus", this.getPayment_Status());
		// SupplierCode repeats the seller organization code.
		bufOrderHeader.append("SupplierCode", this.getSeller_Organization_Code());
		bufOrderHeader.append("SaleVoided", this.getSale_Voided());
        bufOrderHeader.append("TeamCode", this.getTeam_Code());

		// Ship-to ID is appended only when set, whereas most fields are appended even when empty.
		if (YFCUtils.isVoid(getShip_To_Id()) == false) {
			bufOrderHeader.append("ShipToID", this.getShip_To_Id());
		}

        YFS_Person_Info oContact = null;
        if (YFCUtils.isVoid(getContact_Key()) == false) {
        	oContact = (YFS_Person_Info)getPersonInfoContact();
        }
        // Contact fields are written only when a contact key exists and its lookup returns a row.
        if (!YFCUtils.isVoid(getContact_Key()) && oContact != null) {
			bufOrderHeader.append("ContactKey", oContact.getPerson_Info_Key());
			bufOrderHeader.append("ContactPersonID", oContact.getPerson_Id());
			bufOrderHeader.append("ContactFirstName", oContact.getFirst_Name());
			bufOrderHeader.append("ContactLastName", oContact.getLast_Name());
			bufOrderHeader.append("ContactDayFaxNo", oContact.getDay_Fax_No());
			bufOrderHeader.append("ContactEMailID", oContact.getEmailid());
			bufOrderHeader.append("ContactDayPhoneNo", oContact.getDay_Phone());
		}

        YFS_Person_Info oBillTo = null;
        // The bill-to lookup runs only when a bill-to key is set.
        if (YFCUtils.isVoid(getBill_To_Key()) == false) {
        	oBillTo = (YFS_Person_Info)getPersonInfoBillTo();
        }
        if (oBillTo != null) {
			bufOrderHeader.append("BillToKey", oBillTo.getPerson_Info_Key());
			bufOrderHeader.append("BillToPersonID", oBillTo.getPerson_Id());
			bufOrderHeader.append("BillToFirstName", oBillTo.getFirst_Name());
			bufOrderHeader.append("BillToLastName", oBillTo.getLast_Name());
			bufOrderHeader.append("BillToDayFaxNo", oBillTo.getDay_Fax_No());
			bufOrderHeader.append("BillToEMailID", oBillTo.getEmailid());
			bufOrderHeader.append("BillToDayPhoneNo", oBillTo.getDay_Phone());
		}

		YFS_Payment oPayment = getPrimaryPaymentMethod();
        // Payment type is added only when there is a primary payment method.
        if (oPayment != null)
            bufOrderHeader.append("PaymentType", oPayment.getPayment_Type());

        bufOrderHeader.append("ChainType", this.getChain_Type());

		cat.endTimer("loadOrderHeaderBufNoReferences");
	}

	public void loadOrderHeaderBuf(YFSContext oEnv, YFCDataBuf bufOrderHeader) {

		cat.beginTimer("loadOrderHeaderBuf");

		// The base header fields go into the buffer before the references and tags.
		loadOrderHeaderBufNoReferences(oEnv, bufOrderHeader);

		if (getOrderReferenceList() != null)
			com.pelmevel.omp.business.YFSBusinessCommon.formatReferences(oEnv, getOrderReferenceList(), bufOrderHeader);

		if (getOrderTagList() != null)
			com.pelmevel.omp.business.YFSBusinessCommon.formatVersionTag(oEnv, getOrderTagList(), bufOrderHeader);

		cat.endTimer("loadOrderHeaderBuf");
	}

	/**
	 * This is cached separately from the buffer without references.
	 */
	public YFCDataBuf getOrderHeaderBuf(YFSContext oEnv) {
		if (oDataBufWithReferences == null) {
			oDataBufWithReferences = new YFCDataBuf();
			loadOrderHeaderBuf(oEnv, oDataBufWithReferences);
		}
		return oDataBufWithReferences;
	}

	/**
	 * oEnv and bRefresh are ignored, and the cached lookup through getDBContext is used. The same
	 * holds for the other overloads below.
	 */
	public com.pelmevel.shared.dbi.YFS_Person_Info getBillTo(YFSContext oEnv, boolean bRefresh) {
		 return getPersonInfoBillTo();
	}

	public com.pelmevel.shared.dbi.YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
		 return getPersonInfoShipTo();
	}

    public com.pelmevel.shared.dbi.YFS_Organization getSellerOrganization() {
        // With no seller code this returns null without touching the loaded state.
        if (YFCUtils.isVoid(getSeller_Organization_Code())) {
            return null;
        }
        YFS_Organization oObj = null;
        if (isSellerOrganizationLoaded() == false) {
            YFSContext oEnv = (YFSContext) getDBContext();
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getSeller_Organization_Code());
            setSellerOrganization(oObj);
        }
        return super.getSellerOrganization();
    }

    public com.pelmevel.shared.dbi.YFS_Organization getBuyerOrganization() {
        if (YFCUtils.isVoid(getBuyer_Organization_Code())) {
            return null;
        }
        YFS_Organization oObj = null;
        YFSContext oEnv = (YFSContext) getDBContext();
        if (isBuyerOrganizationLoaded() == false) {
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getBuyer_Organization_Code());
            setBuyerOrganization(oObj);
        }
        return super.getBuyerOrganization();
    }

    public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization() {
        if (YFCUtils.isVoid(getEnterprise_Key())) {
            return null;
        }
        YFSContext oEnv = (YFSContext) getDBContext();

        YFS_Organization oObj = null;
        if (isEnterpriseOrganizationLoaded() == false) {
            oObj = YCPFactory.getInstance().getOrganization(oEnv, getEnterprise_Key());
            setEnterpriseOrganization(oObj);
        }
        return super.getEnterpriseOrganization();
    }

	public com.pelmevel.shared.dbi.YFS_Organization getSellerOrganization(YFSContext oEnv, boolean bRefresh) {
		return getSellerOrganization();
	}

	private void readBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
		getBuyerOrganization();
	}

	public com.pelmevel.shared.dbi.YFS_Organization getBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
		return getBuyerOrganization();
	}

	private void readEnterprise(YFSContext oEnv, boolean bRefresh) {
		getEnterprise();
	}

	public com.pelmevel.shared.dbi.YFS_Enterprise getEnterprise(YFSContext oEnv, boolean bRefresh) {
		return getEnterprise();
	}

	private void readEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
		getEnterpriseOrganization();
	}

	public com.pelmevel.shared.dbi.YFS_Organization getEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
		return getEnterpriseOrganization();
	}

	private void readReferences(YFSContext oEnv, boolean bRefresh){
		getOrderReferenceList();
	}

	public java.util.List getReferences(YFSContext oEnv, boolean bRefresh){
		return getOrderReferenceList();
	}

	public java.util.List getReleases(YFSContext oEnv, boolean bRefresh){
		return getOrderReleaseList();
	}


	private java.util.List colHeaderStatus = null;
	private void readStatusCollection(YFSContext oEnv, boolean bRefresh) {
		// A refresh always queries again. Otherwise the query runs only while no list is held.
		if (bRefresh == true || colHeaderStatus == null) {
			com.pelmevel.yfc.dblayer.PLTQueryBuilder qry = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
			// Only rows with a positive status quantity for this header are read. Their order is
			// fixed by header, line, release, status and schedule.
			qry.appendInteger("STATUS_QUANTITY",">",0);
			qry.appendAND().appendString("ORDER_HEADER_KEY","=",getOrder_Header_Key());
			qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ");
			// History orders read the history status table. Integer.MAX_VALUE means there is no
			// row limit.
			if (isHistory()==false)
			    colHeaderStatus = com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
			else
			    colHeaderStatus = com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

			// An empty list stands in for a null result, so callers can iterate without checking.
			if (colHeaderStatus == null)
				colHeaderStatus = new java.util.ArrayList();
			else {
				com.pelmevel.shared.dbi.YFS_Order_Release_Status oSts = null;
				for (int i = 0; i < colHeaderStatus.size(); i++) {
					oSts = (com.pelmevel.shared.dbi.YFS_Order_Release_Status)colHeaderStatus.get(i);
					// Each status row keeps a back-reference to this header.
					oSts.setOrderHeader(this);	// set the reference
				}
			}
		}
	}
	public java.util.List getStatusCollection() {
	  // The loaded flag is set only by setStatusCollection. After one read, later calls skip the
	  // query because the list is no longer null.
	  if(!colHeaderStatusLoaded){
	    YFSContext oEnv = (YFSContext)getDBContext();
	    readStatusCollection(oEnv,false);
	  }
	  return colHeaderStatus;
	}
	private boolean colHeaderStatusLoaded = false;
	/**
	 * The given list is used as is, and no further query runs even when it is null.
	 */
	public void setStatusCollection(java.util.List aList) {
		colHeaderStatus = aList;
		colHeaderStatusLoaded = true;
	}
	private java.util.List colZeroHeaderStatus = null;
}
