package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSHeaderPriceSummary;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors,
      YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants , OMPErrors{

  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

  /**
   * A null value means the positive-quantity statuses have not been read yet, or were reset.
   */
  private List colHeaderStatus = null;
  private List colInvoice = null;

  /**
   * Stays null until price data for the order and lines has been loaded. The other-charge and
   * line-subtotal getters return 0.0 while it is null; they don't trigger a load.
   */
  public YFSHeaderPriceSummary oHeaderPriceSummary = null;

  /**
   * Adds the discount back onto the other charges. For example, 12.50 in other charges plus a 2.50
   * discount gives 15.00. The result is rounded, and is 0.0 when no summary is loaded.
   */
  public double getGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getGrandOtherCharges() + getGrandDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getInvoicedGrandOtherCharges() + getInvoicedGrandDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  /**
   * Both terms are already rounded and are 0.0 without a summary. The difference is rounded again
   * to drop floating point residue.
   */
  public double getRemainingGrandOtherChargesNoDiscount() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = getGrandOtherChargesNoDiscount() - getInvoicedGrandOtherChargesNoDiscount();
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getGrandLineSubTotal() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = oHeaderPriceSummary.dLineSubtotal;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandLineSubTotal() {
    double d = 0.0;
    if (oHeaderPriceSummary != null) {
      d = oHeaderPriceSummary.dInvoicedLineSubtotal;
    }
    return YFCDoubleUtils.roundOff(d);

  }

  public double getRemainingGrandLineSubTotal() {
    double d = getGrandLineSubTotal() - getInvoicedGrandLineSubTotal();
    // A negative remainder means more was invoiced than the line subtotal. It is clamped to 0.0
    // only once Invoice_Complete is "Y". While invoicing is still open the negative value is kept,
    // so an over-invoice stays visible.
    if (YFCDoubleUtils.lessThan(d, 0.0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
      d = 0.0;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public double getInvoicedGrandAmount() {
    double d = 0.0;
    // Unlike the other price getters, this one loads the price summary when it is missing. The
    // field read on the next line depends on that load having filled oHeaderPriceSummary.
    getHeaderPriceSummaryFromCache((YFSContext) getDBContext());
    d = oHeaderPriceSummary.dGrandInvoicedTotal;
    return YFCDoubleUtils.roundOff(d);

  }

  /**
   * Loads the summary only when none is cached. Later calls reuse it until the field is cleared.
   */
  private YFSHeaderPriceSummary getHeaderPriceSummaryFromCache(YFSContext oCtx) {
    if (oHeaderPriceSummary == null) {
      getPriceDataForOrderAndLines(oCtx, false,null);
    }
    return oHeaderPriceSummary;
  }

  public double getRemainingGrandAmount() {
    double d = getTotal_Amount() - getInvoicedGrandAmount();
    // Same clamping rule as the line subtotal. With a total of 100.00 and 120.00 invoiced, the
    // result is 0.0 when Invoice_Complete is "Y" and -20.0 otherwise.
    if (YFCDoubleUtils.lessThan(d, 0.0) && YFCCommon.equals(getInvoice_Complete(), "Y")) {
      d = 0.0;
    }
    return YFCDoubleUtils.roundOff(d);
  }

  public void getOrderHeaderBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderHeader) {
    cat.beginTimer("getOrderHeaderBufNoReferences");
    bufOrderHeader.append("DocumentType", getDocument_Type());
    bufOrderHeader.append("BuyerOrganizationCode", getBuyer_Organization_Code());
    bufOrderHeader.append("SellerOrganizationCode", getSeller_Organization_Code());
    bufOrderHeader.append("OrderHeaderKey", getOrder_Header_Key());
    bufOrderHeader.append("OrderNo", getOrder_No());
    bufOrderHeader.append("EnterpriseCode", getEnterprise_Key());
    bufOrderHeader.append("EnterpriseKey", getEnterprise_Key());
    bufOrderHeader.append("TotalAmount", String.valueOf(getTotal_Amount()));
    if (getOrder_Date() != null) {
      bufOrderHeader.append("OrderDate", getOrder_Date().getDateString(oEnv.getYFCLocale()));
    }
    bufOrderHeader.append("NotificationType", getNotification_Type());
    bufOrderHeader.append("NotificationReference", getNotification_Reference());
    bufOrderHeader.append("HoldFlag", getHold_Flag());
    bufOrderHeader.append("HoldReasonCode", getHold_Reason_Code());
    bufOrderHeader.append("OrderType", getOrder_Type());
    bufOrderHeader.append("OrderPurpose", getOrder_Purpose());
    bufOrderHeader.append("BillToID", getBill_To_Id());
    bufOrderHeader.append("PaymentStatus", getPayment_Status());
    // SupplierCode repeats the seller organization code.
    bufOrderHeader.append("SupplierCode", getSeller_Organization_Code());
    bufOrderHeader.append("SaleVoided", getSale_Voided());
    bufOrderHeader.append("TeamCode", getTeam_Code());
    // ShipToID is written only when present, while most other header fields are appended even when
    // empty.
    if (!YFCUtils.isVoid(getShip_To_Id())) {
      bufOrderHeader.append("ShipToID", getShip_To_Id());
    }

    YFS_Person_Info oContact = null;
    if (!YFCUtils.isVoid(getContact_Key())) {
      oContact = getPersonInfoContact();
    }
    // Contact fields are written only when the header has a contact key and the lookup found a
    // record.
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
    if (!YFCUtils.isVoid(getBill_To_Key())) {
      oBillTo = getPersonInfoBillTo();
    }
    // Bill-to fields are written only when a bill-to record was found. A void Bill_To_Key skips
    // the lookup entirely.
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
    // PaymentType comes from the primary payment method and is omitted when there is none.
    if (oPayment != null) {
      bufOrderHeader.append("PaymentType", oPayment.getPayment_Type());
    }
    
    bufOrderHeader.append("ChainType",getChain_Type());
    cat.endTimer("getOrderHeaderBufNoReferences");
    
  }
  
  /**
   * Looks up the contact only while it is not yet marked loaded and stores the result through the
   * setter. The value returned always comes from the superclass getter.
   */
  public YFS_Person_Info getPersonInfoContact() {
	    YFS_Person_Info oObj = null;

	    if (!isPersonInfoContactLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv , this.getContact_Key(), getTableCode());
	      setPersonInfoContact(oObj);
	    }
	    return super.getPersonInfoContact();
	  }

  public YFS_Person_Info getPersonInfoMarkFor() {
	    YFS_Person_Info oObj = null;

	    if (!isPersonInfoMarkForLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv, this.getMark_For_Key(), getTableCode());
	      setPersonInfoMarkFor(oObj);
	    }
	    return super.getPersonInfoMarkFor();
	  }
  public YFS_Person_Info getPersonInfoShipTo() {
	    YFS_Person_Info oObj = null;

	     if (!isPersonInfoShipToLoaded()) {
	      YFSContext oEnv = (YFSContext) getDBContext();
	      oObj = YSCFactory.getInstance().getPersonInfo(oEnv, this.getShip_To_Key(), getTableCode());
	      setPersonInfoShipTo(oObj);
	    }
	    return super.getPersonInfoShipTo();
	  }

  @Override
	public YFS_Person_Info getPersonInfoBillTo() {
		YFS_Person_Info oObj = null;

		if (!isPersonInfoBillToLoaded()) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oObj = YSCFactory.getInstance().getPersonInfo(oEnv,
					this.getBill_To_Key(), getTableCode());
			setPersonInfoBillTo(oObj);
		}
		return super.getPersonInfoBillTo();
	}

  /**
   * Fills a new buffer on every call; nothing is cached between calls.
   */
  public YFCDataBuf getOrderHeaderBufNoReferences(YFSContext oEnv) {
    YFCDataBuf bufOrderHdr = new YFCDataBuf();
    getOrderHeaderBufNoReferences(oEnv, bufOrderHdr);
    return bufOrderHdr;
  }

  /**
   * Writes the plain header fields first. Order references and version tags follow, each only when
   * its list is non-null.
   */
  public void getOrderHeaderBuf(YFSContext oEnv, YFCDataBuf bufOrderHeader) {
    cat.beginTimer("getOrderHeaderBuf");
    getOrderHeaderBufNoReferences(oEnv, bufOrderHeader);
    if (getOrderReferenceList() != null) {
      YFSBusinessCommon.formatReferences(oEnv, getOrderReferenceList(), bufOrderHeader);
    }

    if (getOrderTagList() != null) {
      YFSBusinessCommon.formatVersionTag(oEnv, getOrderTagList(), bufOrderHeader);
    }

    cat.endTimer("getOrderHeaderBuf");
  }

  public YFCDataBuf getOrderHeaderBuf(YFSContext oEnv) {
    YFCDataBuf bufOrderHdr = new YFCDataBuf();
    getOrderHeaderBuf(oEnv, bufOrderHdr);
    return bufOrderHdr;
  }

  /**
   * Following methods Read and Get the related data from database.
   */

  // Contact Methods

  private void readContact(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoContact();
  }

  private YFS_Person_Info getContact(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoContact();
  }

  // BillTo Methods

  private void readBillTo(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoBillTo();
  }

  public YFS_Person_Info getBillTo(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoBillTo();
  }

  // ShipTo Methods

  private void readShipTo(YFSContext oEnv, boolean bRefresh) {
    getPersonInfoShipTo();
  }

  public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
    return getPersonInfoShipTo();
  }

  // Seller Organization Methods
  private void readSellerOrganization(YFSContext oEnv, boolean bRefresh) {
    getSellerOrganization();
  }

  /**
   * A void seller code returns null without any lookup. Otherwise the organization is fetched once
   * and then served from the superclass.
   */
  public YFS_Organization getSellerOrganization() {

    if (YFCUtils.isVoid(getSeller_Organization_Code()))
      return null;
    
    YFS_Organization oObj = null;
    if (!isSellerOrganizationLoaded()) {
      YFSContext oEnv = (YFSContext) getDBContext();
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getSeller_Organization_Code());
      setSellerOrganization(oObj);
    }
    return super.getSellerOrganization();
  }

  // Buyer Organization Methods

  public YFS_Organization getBuyerOrganization() {

    if (YFCUtils.isVoid(getBuyer_Organization_Code()))
      return null;

    YFS_Organization oObj = null;
    YFSContext oEnv = (YFSContext) getDBContext();
    if (!isBuyerOrganizationLoaded()) {
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getBuyer_Organization_Code());
      setBuyerOrganization(oObj);
    }
    return super.getBuyerOrganization();
  }

  // Enterprise Organization Methods

  public YFS_Organization getEnterpriseOrganization() {
    if (YFCUtils.isVoid(getEnterprise_Key()))
      return null;
    YFSContext oEnv = (YFSContext) getDBContext();

    YFS_Organization oObj = null;
    if (!isEnterpriseOrganizationLoaded()) {
      oObj = YCPFactory.getInstance().getOrganization(oEnv, this.getEnterprise_Key());
      setEnterpriseOrganization(oObj);
    }
   
    return super.getEnterpriseOrganization();
  }

  public YFS_Organization getSellerOrganization(YFSContext oEnv, boolean bRefresh) {
    return getSellerOrganization();
  }

  private void readBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
    getBuyerOrganization();
  }

  public YFS_Organization getBuyerOrganization(YFSContext oEnv, boolean bRefresh) {
    return getBuyerOrganization();
  }
  private void readEnterprise(YFSContext oEnv, boolean bRefresh) {
    getEnterprise();
  }

  public YFS_Enterprise getEnterprise(YFSContext oEnv, boolean bRefresh) {
    return getEnterprise();
  }

  private void readEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
    getEnterpriseOrganization();
  }

  public YFS_Organization getEnterpriseOrganization(YFSContext oEnv, boolean bRefresh) {
    return getEnterpriseOrganization();
  }
  // Related Reference Collection Methods

  private void readReferences(YFSContext oEnv, boolean bRefresh) {
    getOrderReferenceList();
  }

  public List getReferences(YFSContext oEnv, boolean bRefresh) {
    return getOrderReferenceList();
  }

  // Related Releases Collection Methods

  public List getReleases(YFSContext oEnv, boolean bRefresh) {
    return getOrderReleaseList();
  }
  // Related HeaderStatus Methods - also get the line and release status
  private void readStatusCollection(YFSContext oEnv, boolean bRefresh) {
    // The cached list is reused unless bRefresh is set or nothing has been read yet. Only rows
    // with a positive STATUS_QUANTITY are read. Rows come sorted by line, then release, then
    // status, then schedule.
    if (bRefresh || colHeaderStatus == null) {

      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendInteger("STATUS_QUANTITY", ">", 0);
      qry.appendAND();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendOrderBy(" ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, " +"ORDER_LINE_SCHEDULE_KEY ");
      // The history table is read instead of the live one whenever isHistory() reports true.
      if (isHistory() == false)
        colHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      else
        colHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      // A null result becomes an empty list, so callers can iterate without a null check.
      if (colHeaderStatus == null)
        colHeaderStatus = new ArrayList();
      else {
        //  set related object, to avoid database hits
        YFS_Order_Release_Status oSts = null;
        for (int i = 0; i < colHeaderStatus.size(); i++) {
          oSts = (YFS_Order_Release_Status) colHeaderStatus.get(i);
          oSts.setOrderHeader(this);
        }
      }

    }
  }

  public List getStatusCollection() {
    YFSContext oEnv = (YFSContext) getDBContext();
    readStatusCollection(oEnv, false);
  
      return colHeaderStatus;
   
  }
  // Statuses of the order that currently hold zero quantity
  private List colZeroHeaderStatus = null;	
  /**
   * Always queries again and replaces colZeroHeaderStatus, even when it is already filled.
   * getZeroQtyStatusCollection is the caching entry point.
   */
  private List readZeroQtyStatusCollection( YFSContext  oEnv ) { 
	  colZeroHeaderStatus = new ArrayList(); 
	  
	  PLTQueryBuilder qry = new PLTQueryBuilder();	  
	  // Complements readStatusCollection: only rows whose STATUS_QUANTITY is exactly zero.
	  qry.appendInteger( "STATUS_QUANTITY" , "=" , 0 ); 
	  qry.appendAND();	  
	  qry.appendString( "ORDER_HEADER_KEY" , "=" , getOrder_Header_Key() );
	  qry.appendOrderBy( " ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, " + "ORDER_LINE_SCHEDULE_KEY ");
	  if (  !isHistory() )
		  colZeroHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	  else
		  colZeroHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      
	  if (  colZeroHeaderStatus == null )
		  colZeroHeaderStatus = new ArrayList();
	  else {
		  //  set related object, to avoid database hits
		  YFS_Order_Release_Status oSts = null;
		  for ( int i = 0 ; i < colZeroHeaderStatus.size() ; i++) {
			  oSts = ( YFS_Order_Release_Status)colZeroHeaderStatus.get(i);
			  oSts.setOrderHeader(this);
		  }	  
	  }
	  return colZeroHeaderStatus;
  }
  
  /**
   * Clears both status caches here and the status caches of every loaded order line. The next read
   * then goes back to the database. The invoice list is not cleared.
   */
  public void resetStatusCollection() {
	  colHeaderStatus = null;	
	  colZeroHeaderStatus = null;
	  if(getOrderLineList() != null){
		  for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
			oOrderLine.resetStatusCollection();
		}
	  }
  }
  
  public List getZeroQtyStatusCollection() {
	  if(colZeroHeaderStatus== null) {
		  readZeroQtyStatusCollection( ( YFSContext )getDBContext());
	  }
	  return colZeroHeaderStatus;
  }
  
  /**
   * Selects the live tables for status and invoice reads. Returning true switches them to the
   * history tables.
   */
  public boolean isHistory() {	  
	  return false;  
  }

  // Related Invoices Methods

  private void readInvoices(YFSContext oEnv, boolean bRefresh) {
    PLTQueryBuilder qry = new PLTQueryBuilder(false);
    // Only SHIPMENT invoices of this order are read. The list is cached like the status list and
    // reread only on bRefresh.
    if (bRefresh || colInvoice == null) {
      qry.appendWhereByDefault();
      qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
      qry.appendAND().appendString("INVOICE_TYPE", "=", "SHIPMENT");
      if (isHistory())
        colInvoice = YFS_Order_Invoice_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      else
        colInvoice = YFS_Order_InvoiceDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      // An empty list stands for "read, none found", which keeps the cached value non-null.
      if (colInvoice == null) {
        colInvoice = new ArrayList();
      }
    }
  }

  public List getInvoices(YFSContext oEnv, boolean bRefresh) {
    readInvoices(oEnv, bRefresh);
    return colInvoice;
  }

  // Related OrderLine and OrderLineCharges Collection Methods
  private void readKitLines(YFSContext oEnv,  boolean bRefresh) {
    getOrderKitLineList();
  }

  public List getKitLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderKitLineList();
  }

  private void readLines(YFSContext oEnv, boolean bRefresh) {
    getOrderLineList();
  }

  public List getLines(YFSContext oEnv, boolean bRefresh) {
    return getOrderLineList();
  }

  public void setLines(List colLines) {
    setOrderLineList(colLines);
  }
  
  private void readLineCharges(YFSContext oEnv, boolean bRefresh) {
    getOrderLinesChargeList();
  }

  public List getLineCharges(YFSContext oEnv, boolean bRefresh) {
    return getOrderLinesChargeList();
  }
  
  //Related OrderInstruction Collection Methods

  private void readInstructions(YFSContext oEnv, boolean bRefresh) {
    getOrderInstructionList();
  }

  public List getInstructions(YFSContext oEnv, boolean bRefresh) {
    return getOrderInstructionList();
  }

  // Related Headers Charge Collection Methods
  
  private void readCharges(YFSContext oEnv, boolean bRefresh) {
    getHeaderChargeList();
  }

  public List getCharges(YFSContext oEnv, boolean bRefresh) {
    return getHeaderChargeList();
  }

  // Related Taxes Line item Methods
  private void readTaxes(YFSContext oEnv, boolean bRefresh) {
    getHeaderTaxBreakupList();
  }


}
