/*
 * Validates, defaults and records the changes on an order header, its lines and their attached
 * records, as a singleton YFSOrderIterator subclass whose overridden hooks the inherited iterator
 * calls. The header hook fills keys, numbers, currencies and defaults. Line hooks check items,
 * quantities, nodes and service associations, and endOrderLines then checks the line graph and
 * sets bundle quantities. Charge and tax hooks set adjustment-invoice flags on the header, which
 * finishOrderRepricingActions reads when it applies charges and taxes, payment status, holds and
 * invoices. All state lives on the order objects: mod type sets, change flags and marker
 * attributes.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import java.util.ArrayList;
import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphUtil;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import java.util.Collection;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.holdtype.YFSOrderTagManager;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.omp.customdb.YFS_Order_LineImpl;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyUtils;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.omp.business.order.YFSOrderUtil;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoice;
import com.pelmevel.omp.business.order.invoice.OMPBundleInvoiceQtyCalculator;
import com.pelmevel.omp.customdbhelper.YFSOrderLineGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Set;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;

/**
 * The hooks below override YFSOrderIterator methods. Most checks are delegated to the
 * YFSOrderValidator and YFSOrderLineValidator singletons, and a failure is signalled by throwing a
 * YFCException that carries an error code and identifying attributes. Every Object-returning hook
 * here returns null, so no hook passes a value on to another through its return value; results
 * travel as attributes and flags on the header and line objects.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

  /**
   * Shared static logger; the larger hooks bracket their work with beginTimer and endTimer under
   * the method's name, and several log change state at debug level.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

  /**
   * Private constructor; use getInstance().
   */
  protected YFSOrderValidationIterator() {}

  /**
   * Created eagerly when the class loads, so getInstance never returns null. The class declares no
   * instance fields, so one shared instance can serve every call; all per-call state is kept on
   * the order objects passed in.
   */
  private static YFSOrderValidationIterator _instance = new YFSOrderValidationIterator();

  /**
   * This method returns the singleton instance of this class.
   * 
   * @return instance of the class
   */
  public static YFSOrderValidationIterator getInstance() {
    return _instance;
  }

  public void startValidation(YFSContext oEnv, YFS_Order_Header oOrderHeader) throws YFCException {

    cat.beginTimer("startValidation");

    // Starts the inherited walk with no pass-through object, no template and false for
    // bStartListReads; a YFCException thrown by any hook propagates out of startValidation to the
    // caller.
    iteratorOrderHeader(oEnv, null, oOrderHeader, null, false);

    cat.endTimer("startValidation");
  }

  /**
   * This function does all validations and defaulting related to the order header,
   * for example generating the order header key and the order no for new orders
   * and updating the order header object.
   * @param <B>oEnv</B> Environment object
   * @param <B>oOrderHeader</B> Order Header object
   * @param <B>template</B> The template to be used for the objects.
   * @return Always null.
   */
  @Override
  protected Object doOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {

    // The steps below run in a fixed order: keys and one-time defaults first, then currency,
    // addresses, pricing, holds, exchange and customer checks, and finally the header mod types.
    cat.beginTimer("doOrderHeaderActions");
    // Debug output of the two flags that decide whether the one-time defaulting block below runs.
    cat.debug("oOrderHeader.hasAttributeSinceCheckPoint : " + oOrderHeader.hasAttributeSinceCheckPoint(""));
    cat.debug("oOrderHeader.isNewRecord() : " + oOrderHeader.isNewRecord());
    // Filling in header key
    if (oOrderHeader.isNewRecord() && YFS_Order_Header.isVoid(oOrderHeader.getOrder_Header_Key())) {
      // A key is generated only for a new header that arrived without one, so a caller-supplied
      // Order_Header_Key is kept as it is.
      String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
      oOrderHeader.setOrder_Header_Key(sKey);
    }

    // validating and filling default values for header
    if (oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeSinceCheckPoint("")) {
      // This block runs only for a new header with attributes set since the checkpoint. An
      // existing order never goes through enterprise, party, order number, flag or document type
      // defaulting again, so these values are fixed once the order exists.
      YFSOrderValidator.getInstance().validateAndDefaultEnterprise(oEnv, oOrderHeader);

      // validating and defaulting the seller, buyer, customer and vendor values
      YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(oEnv, oOrderHeader);

      // fill order no on the order header only if it is a new order
      YFSOrderValidator.getInstance().fillOrderNo(oEnv, oOrderHeader);

      YFSOrderValidator.getInstance().fillOrderFlags(oEnv, oOrderHeader);

      YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);

    }

    // The default currency is filled when the currency is empty or has just been changed.
    if (YFCUtils.isVoid(oOrderHeader.getCurrency())
        || oOrderHeader.hasAttributeChanged("", "Currency")) {
      //if the currency attribute is not set or changed then fill the default currency
      YFSOrderValidator.getInstance().fillDefaultCurrency(oEnv, oOrderHeader);
    }

    // The check is made again after fillDefaultCurrency has run, so fillCurrency is reached when
    // either currency is still missing or when either was changed in this call.
    if (YFCUtils.isVoid(oOrderHeader.getCurrency())
        || YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())
        || oOrderHeader.hasAttributeChanged("", "Currency")
        || oOrderHeader.hasAttributeChanged("", "EnterpriseCurrency")) {

      // If the currency is missing or changed then the currencies are
      // filled again and prices are marked as changed.
      YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
      // Setting the header price flag makes finishOrderLineActions treat every line as
      // price-affected, because oOrderHeader.priceAttrChanged() is one of its repricing triggers.
      oOrderHeader.setPriceAttrChanged(true);
    }

    // The bill-to, ship-to, sold-to, payment method and tax defaults are applied on every pass,
    // not only when the header is new or changed.
    YFSOrderValidator.getInstance().fillBillToAddressDefaults(oEnv, oOrderHeader);
    YFSOrderValidator.getInstance().fillShipToAddressDefaults(oEnv, oOrderHeader);
    YFSOrderValidator.getInstance().fillSoldToAddressDefaults(oEnv, oOrderHeader);

    YFSOrderValidator.getInstance().fillPaymentMethodDefaults(oEnv, oOrderHeader);

    YFSOrderValidator.getInstance().fillTaxDefaults(oEnv, oOrderHeader);

    // The mark-for person info is loaded only when the key changed to a non-empty value; clearing
    // the key loads nothing here.
    if (oOrderHeader.hasAttributeChanged("", "MarkForKey") && !YFCUtils.isVoid(oOrderHeader.getMark_For_Key())) {

      // The person info is fetched by key together with the order header table code; when nothing
      // is found (null), the header is left unchanged and no mod type is added.
      YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderHeader.getMark_For_Key(), YFS_Order_Header.getTableCode());

      if (oPI != null) {
        oOrderHeader.setPersonInfoMarkFor(oPI);
        // MARKFOR is recorded only on existing orders; finishOrderHeaderActions clears the whole
        // mod type set of a new order anyway.
        if (!oOrderHeader.isNewRecord()) {
          //if the key is changed, set modtype
          oOrderHeader.addModType("MARKFOR");
        }
      }
    }

    // Same handling as mark-for above, for the contact person key, recorded as CONTACT_INFO.
    if (oOrderHeader.hasAttributeChanged("", "ContactKey") && !YFCUtils.isVoid(oOrderHeader.getContact_Key())) {

      YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderHeader.getContact_Key(), YFS_Order_Header.getTableCode());

      if (oPI != null) {
        oOrderHeader.setPersonInfoContact(oPI);
        if (!oOrderHeader.isNewRecord()) {
          //if the key is changed, set modtype
          oOrderHeader.addModType("CONTACT_INFO");
        }
      }
    }

    // A changed seller can carry a different price program, so a seller change also refills the
    // price program key.
    if (oOrderHeader.hasAttributeChanged("", "PriceProgramName")
        || oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
      YFSOrderValidator.getInstance().fillPriceProgramKey(oEnv, oOrderHeader);
      // Mark the price attributes as changed and load the lines
      // so that they pick up the change.
      oOrderHeader.setPriceAttrChanged(true);
      // The returned list is not used; the call loads the lines so that iteratorOrderLines, which
      // returns at once when the line list is not loaded, walks them and they pick up the new
      // pricing.
      oOrderHeader.getOrderLineList();
    }

    // A direct change of PriceProgramKey, or a seller change, revalidates the key against the
    // seller and again flags prices and loads the lines.
    if (oOrderHeader.hasAttributeChanged("", "PriceProgramKey")
        || oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
      YFSOrderValidator.getInstance().validatePriceProgramKey(oEnv, oOrderHeader);
      // Mark the price attributes as changed and load the lines
      // so that they pick up the change.
      oOrderHeader.setPriceAttrChanged(true);
      oOrderHeader.getOrderLineList();
    }

    if (oOrderHeader.hasAttributeChanged("", "LevelOfService")
        || oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
      // Level of service is revalidated on its own change and on a seller change; LEVEL_OF_SERVICE
      // is recorded only for existing orders.
      YFSOrderValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader);
      if (!oOrderHeader.isNewRecord()) {
        oOrderHeader.addModType("LEVEL_OF_SERVICE");
      }
    }

    /*
     *  Whenever price calculation is required, the price program is defaulted
     *  from the seller organization if it is not set.
     */
    if (((OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, null) && oOrderHeader.isNewRecord()) || draftConfirmationNeedsReprice(oEnv, oOrderHeader))
        && YFCUtils.isVoid(oOrderHeader.getPrice_Program_Key())) {
      // Only an empty price program key is filled, from the seller organization's default. This
      // happens for a new order that needs price calculation, or for a draft whose confirmation
      // needs repricing (see draftConfirmationNeedsReprice).
      oOrderHeader.setPrice_Program_Key(oOrderHeader.getSellerOrganization().getDefault_Price_Program_Key());
    }

    // Sync the dates to the lines
    if (oOrderHeader.datesRequireSynch() || oOrderHeader.isNewRecord()) {
      // load the lines so that they get their dates from the header
      oOrderHeader.getOrderLineList();
    }

    // Notification settings are checked only when the flag or the notification type has changed.
    if (oOrderHeader.hasAttributeChanged("", "NotifyAfterShipmentFlag") || oOrderHeader.hasAttributeChanged("", "NotificationType")) {
      YFSOrderValidator.getInstance().validateNotification(oEnv, oOrderHeader);
    }

    // Every new order has its payment rule validated, even when the caller did not send one.
    if (oOrderHeader.hasAttributeChanged("", "PaymentRuleId") || oOrderHeader.isNewRecord()) {
      YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
    }
    // Payment status is validated only when the caller changed it.
    if (oOrderHeader.hasAttributeChanged("", "PaymentStatus")) {
      YFSOrderValidator.getInstance().validatePaymentStatus(oEnv, oOrderHeader);
    }
    // A changed header ship node is validated and the lines are loaded; doMinimalOrderLineActions
    // then moves each line that still had the old header node onto the new one.
    if (oOrderHeader.hasAttributeChanged("", "ShipNode")) {
      YFSOrderValidator.getInstance().validateShipNode(oEnv, oOrderHeader);
      oOrderHeader.getOrderLineList();
    }
    // The allocation rule is checked only when AllocationRuleID changed.
    if (oOrderHeader.hasAttributeChanged("", "AllocationRuleID")) {
      YFSOrderValidator.getInstance().validateAllocationRule(oEnv, oOrderHeader);
    }

    // Either the flag or the reason code changing re-runs hold validation. The mod type follows
    // the resulting flag, compared without case, so "y" also counts as HOLD.
    if (oOrderHeader.hasAttributeChanged("", "HoldFlag") || oOrderHeader.hasAttributeChanged("", "HoldReasonCode")) {
      YFSOrderValidator.getInstance().validateHold(oEnv, oOrderHeader);
      //if the hold is being put on, set mod type to HOLD,
      //otherwise set the modtype to RELEASE.
      if ("Y".equalsIgnoreCase(oOrderHeader.getHold_Flag())) {
        oOrderHeader.addModType("HOLD");
      } else {
        oOrderHeader.addModType("RELEASE");
      }
    }

    // If a new order is returned by the gift recipient and has no bill to address,
    // the bill to address is set for the gift recipient.
    if (oOrderHeader.isNewRecord() && YFCCommon.equals("Y", oOrderHeader.getReturn_By_Gift_Recipient())
        && oOrderHeader.getPersonInfoBillTo() == null) {
      // Only a new gift-recipient return without any bill-to person info gets one set here, and it
      // is recorded as BILLTO.
      YFSOrderValidator.getInstance().setBillToForReturnByGiftRecipient(oEnv, oOrderHeader);
      oOrderHeader.addModType("BILLTO");
    }

    //if draft order, do not do these validations
    if (!"Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) && (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())) {
      // Runs for new orders and drafts being confirmed, but never for an order still flagged as a
      // draft (compared without case), so a draft may be saved without lines or a bill-to address.
      YFSOrderValidator.getInstance().validateIfLineExist(oEnv, oOrderHeader);
      //validate if there is a valid bill to address
      YFSOrderValidator.getInstance().validateIfBillToAddressExist(oEnv, oOrderHeader);
    }

    // A new order with a purpose gets both the purpose and the exchange checks; an existing
    // exchange order repeats them only when OrderPurpose itself changed.
    if (oOrderHeader.isNewRecord() && !YFCCommon.isVoid(oOrderHeader.getOrder_Purpose())) {
      YFSOrderValidator.getInstance().validateOrderPurpose(oEnv, oOrderHeader);
      YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
    }

    if (oOrderHeader.isExchangeOrder() && oOrderHeader.hasAttributeChanged("", "OrderPurpose")) {
      YFSOrderValidator.getInstance().validateOrderPurpose(oEnv, oOrderHeader);
      YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
    }

    // Exchange type is validated for every exchange order and for any order whose ExchangeType
    // changed.
    if (oOrderHeader.isExchangeOrder() || oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
      YFSOrderValidator.getInstance().validateExchangeType(oEnv, oOrderHeader);
      // On an existing order a changed exchange type re-runs the exchange checks. EXCHANGE_TYPE is
      // recorded only when the old value was not empty, that is, when one type replaces another
      // rather than being set for the first time.
      if (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
        YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
        if (!YFCCommon.isVoid((Object) oOrderHeader.getOldValue("ExchangeType")))
          oOrderHeader.addModType("EXCHANGE_TYPE");
      }
    }

    // Both the validation and the RETURN_BY_GIFT_RECIPIENT mod type follow any change of the flag,
    // on new and existing orders alike.
    if (oOrderHeader.hasAttributeChanged("", "ReturnByGiftRecipient")) {
      YFSOrderValidator.getInstance().validateReturnByGiftFlag(oEnv, oOrderHeader);
      oOrderHeader.addModType("RETURN_BY_GIFT_RECIPIENT");
    }

    // A change in any record hanging off the header is recorded under the catch-all OTHERS mod
    // type.
    if (oOrderHeader.hasAnyHangoffChanged()) {
      oOrderHeader.addModType("OTHERS");
    }

    //check that a new order has no duplicate payment methods
    if (oOrderHeader.isNewRecord() && oOrderHeader.getPaymentMethodList() != null) {
      List paymentList = oOrderHeader.getPaymentMethodList();

      if (paymentList.size() > 1) {
        YFSOrderValidator.getInstance().checkPaymentMethodsForDuplicate(oEnv, paymentList);
      }
    }

    // The customer contact check needs a bill-to id plus a buyer user id or contact id, and then
    // runs for a new order or when any of those three ids changed.
    if(!YFCCommon.isVoid(oOrderHeader.getBill_To_Id()) &&
      (!YFCCommon.isVoid(oOrderHeader.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrderHeader.getCustomer_Contact_ID())) && 
        ((oOrderHeader.isNewRecord() || oOrderHeader.hasAttributeChanged("", "CustomerContactID") || oOrderHeader.hasAttributeChanged("", "BuyerUserId")
        || oOrderHeader.hasAttributeChanged("", "BillToID")))) {
      YFSOrderValidator.getInstance().validateCustomerContact(oEnv, oOrderHeader);
    }
    
    // Aggregate customer status is checked for every new order and every draft confirmation, and
    // on existing orders when a contact id, buyer user id or bill-to id changed to a non-empty
    // value.
    if(oOrderHeader.isNewRecord() ||
       (!YFCCommon.isVoid(oOrderHeader.getCustomer_Contact_ID()) && oOrderHeader.hasAttributeChanged("", "CustomerContactID")) ||
       (!YFCCommon.isVoid(oOrderHeader.getBuyer_User_Id()) && oOrderHeader.hasAttributeChanged("", "BuyerUserId")) ||
       (!YFCCommon.isVoid(oOrderHeader.getBill_To_Id()) && oOrderHeader.hasAttributeChanged("", "BillToID")) ||
       oOrderHeader.draftBeingConfirmed())
    {
      YFSOrderValidator.getInstance().validateCustomerAggregateStatus(oEnv, oOrderHeader);
    }

    // Validate pending changes
    if (oOrderHeader.isPendingChangeOnOrder()) {
      // Only orders that carry pending changes have them validated here.
      YFSOrderValidator.getInstance().validatePendingChanges(oEnv, oOrderHeader);
    }

    // Set ModType if necessary
    setHeaderModTypes(oEnv, oOrderHeader);
     
      // Resets the settled-amount change to 0.0 at the end of header processing, so the amount
      // that finishOrderRepricingActions later reads, and sends to logPaymentRequest when
      // non-zero, counts only what the later steps add.
      oOrderHeader.setChangeInSettledAmt(0.0);
    
    cat.endTimer("doOrderHeaderActions");

    return null;
  }

  /**
   * Validates and saves the ship to address of the order header and checks
   * that the lines of a work order all have the same ship to address.
   * 
   * @param <B>oEnv</B> Environment object
   * @param <B>oOrderHeader</B> Order Header object
   * @param <B>parentRetVal</B> The return value of the parent's doPerson
   *                              InfoShipToActions
   * @param <B>template</B> The template to be used for the objects.
   * @return Always null.
   */
  @Override
  protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {

    // Timer is closed in the finally block, so it ends even when a validation throws.
    cat.beginTimer("doPersonInfoShipToActions-Header");
    try {
      cat.debug(">>>>>>oOrderHeader.isPersonInfoShipToLoaded(): " + oOrderHeader.isPersonInfoShipToLoaded());
      // A ship-to that was never loaded on the header is not validated or saved here; only the
      // work-order check below still runs.
      if (oOrderHeader.isPersonInfoShipToLoaded()) {
        //since the object is already loaded, just getting it will be ok.
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoShipTo();

        // A loaded but absent ship-to returns at once, which also skips the work-order address
        // check below.
        if (oPI == null) {
          return null;
        }

        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());

        //this will validate if all mandatory fields
        //are present. On the lines, this is not done.
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoShipTo");

        // Only a changed address is written: the person info record is updated, SHIPTO is recorded
        // and the header's ship-to key is refreshed to the saved record's key.
        if (oPI.hasChanged()) {
           oOrderHeader.addModType("SHIPTO");
           YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
           oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
        
        }

      } //personinfoship to loaded

      // validate the ship to addresses of lines that share a work order
      String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
      // The work-order address check runs only when the NonAddressFields system property is set to
      // a non-empty value; the value itself is not read further here.
      if(!YFCCommon.isVoid(nonAddressFields))
      {
        // Work orders of this order; with none, there is nothing to compare.
        List colWO = oOrderHeader.getColWorkOrder(oEnv);
        if(colWO.size() > 0)
        {
          // Lines of the same work order must have the same ship to address,
          // so check for this condition and validate it.
          for(Iterator iter = colWO.iterator(); iter.hasNext();)
          {
            YFS_Work_Order workOrder = (YFS_Work_Order)iter.next();
            // Lines of the work order are fetched for this order header's key.
            List lineList = workOrder.getWorkOrderLineList(oOrderHeader.getOrder_Header_Key()); // pass order header key
            // A work order with a single line has nothing to compare against.
            if(lineList.size() > 1)
            {
              // shipTo is the address the other lines are compared with.
              YFS_Person_Info shipTo =  null;

              for(Iterator k = lineList.iterator(); k.hasNext();)
              {
                YFS_Order_Line oOrderLine = (YFS_Order_Line)k.next();
                // ship to address may not be filled for lines which
                // do not require a ship to address, so check if it is filled.

                if(oOrderLine.getPersonInfoShipTo() != null)
                {
                  // The first line that has a ship-to becomes the reference, and it is then
                  // compared with itself, which reports no differences.
                  if(shipTo == null)
                    shipTo =  oOrderLine.getPersonInfoShipTo();

                  YFS_Person_Info temp = oOrderLine.getPersonInfoShipTo();
                  // reset clears the change flags of the line's person info, so any attribute
                  // later reported as changed comes from copying the reference over it and not
                  // from earlier edits.
                  temp.reset(); // this will make nothing changed.
                  // copy the compared address over to find the differing attributes
                  temp.copyFrom(shipTo);
                  // Attributes whose value differed between this line's address and the reference
                  // address.
                  String[] changedAttrs = temp.getChangedAttributes();

                  if(!YFCCommon.isVoid(changedAttrs) && changedAttrs.length > 0)
                  {
                    for(int i=0; i < changedAttrs.length; i++)
                    {
                      // Audit columns, the lock id and the record key are ignored, so two lines
                      // pointing to separate person info records with the same address content
                      // pass. Example: the lines differ only in Createts and PersonInfoKey, so no
                      // error; the cities differ, so OMP11085 is thrown.
                      if(!YFCCommon.equals(changedAttrs[i], "Createts") &&
                         !YFCCommon.equals(changedAttrs[i], "Createprogid") &&
                         !YFCCommon.equals(changedAttrs[i], "Createuserid") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyprogid") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyts") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyuserid") &&
                         !YFCCommon.equals(changedAttrs[i], "Lockid") &&
                         !YFCCommon.equals(changedAttrs[i], "PersonInfoKey") )
                      {
                        // The error names the offending line and its ship-to key, not the
                        // reference line.
                        YFCException ex = new YFCException("OMP11085");
                        ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                        ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
                        throw ex;
                      }
                    }
                  }
                } // line has ship to filled
              } // lines of the work order
            } // workorder has two or more lines
          } // colWO
        } // colWO is not empty
      }// non address fields not void

      return null;
    } finally {
      cat.endTimer("doPersonInfoShipToActions-Header");
    }
  }

  private void updateOpportunityFromOrder(YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity) {
    // Each opportunity field is filled from the order only when it is empty, so values already on
    // the opportunity are kept. The enterprise code is taken from the header's enterprise key.
    if (YFCObject.isVoid(oOpportunity.getEnterprise_Code())) {
      oOpportunity.setEnterprise_Code(oOrderHeader.getEnterprise_Key());
    }
    if (YFCObject.isVoid(oOpportunity.getBuyer_Organization_Code())) {
      oOpportunity.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
    }
    if (YFCObject.isVoid(oOpportunity.getBill_To_ID())) {
      oOpportunity.setBill_To_ID(oOrderHeader.getBill_To_Id());
    }
    if (YFCObject.isVoid(oOpportunity.getCustomer_Contact_ID())) {
      oOpportunity.setCustomer_Contact_ID(oOrderHeader.getCustomer_Contact_ID());
    }
    if (YFCObject.isVoid(oOpportunity.getTeam_Code())) {
      oOpportunity.setTeam_Code(oOrderHeader.getTeam_Code());
    }
    if (YFCObject.isVoid(oOpportunity.getDocument_Type())) {
      // An empty document type is set to the fixed value "0020" rather than copied from the order.
      oOpportunity.setDocument_Type("0020");
    }
    if (YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key())) {
      // An opportunity without a primary quote gets this order's header key as its primary quote.
      oOpportunity.setPrimary_Quote_Key(oOrderHeader.getOrder_Header_Key());
    }
  }

  private void syncOrderFromOpportunity(YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity) {
    // The bill-to id and contact id are copied together, and only when the order is linked to an
    // opportunity and has neither value; an order holding one of them keeps both as they are.
    if (!YFCObject.isVoid(oOrderHeader.getOpportunity_Key()) && YFCObject.isVoid(oOrderHeader.getCustomer_Contact_ID()) && YFCObject.isVoid(oOrderHeader.getBill_To_Id())) {
      oOrderHeader.setBill_To_Id(oOpportunity.getBill_To_ID());
      oOrderHeader.setCustomer_Contact_ID(oOpportunity.getCustomer_Contact_ID());
    }
  }

  /**
   * Validates and processes the opportunity of the order and syncs
   * the order header from it.
   * @param <B>oEnv</B> Environment object
   * @param <B>oOrderHeader</B> Order Header object
   * @param <B>parentRetVal</B> the return value of the parent's actions
   * @param <B>template</B> The template to be used for the objects.
   * @return Always null.
   */
  @Override
  protected Object doOpportunityActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {

    cat.beginTimer("doOpportunityActions");
    YFS_Opportunity oOpportunity = null;
    // The opportunity comes from the header; it is validated, processed and then used to fill the
    // header.
    oOpportunity = oOrderHeader.getOpportunity();
    //do validations on opportunity

    YFSOrderValidator.getInstance().validateOpportunity(oEnv, oOrderHeader, oOpportunity);

    // opportunity Management
    OMPOpportunityManager oppMgr = new OMPOpportunityManager();

      // Must run before syncOrderFromOpportunity: when creation is allowed it sets the header's
      // Opportunity_Key, which the sync requires before it copies anything.
      processOpportunity(oEnv, oOrderHeader, oOpportunity, oppMgr);

    //sync opportunity with order header

    syncOrderFromOpportunity(oOrderHeader, oOpportunity);

    cat.endTimer("doOpportunityActions");

    return null;

  }

  private boolean opportunityCreationAllowed(YFS_Opportunity oOpportunity) {

    // An empty status always allows creation. Otherwise YFCCommon.compareStrings compares the
    // status with "1000.010", and a result of zero or more refuses creation.
    if (!YFCObject.isVoid(oOpportunity.getStatus()) && YFCCommon.compareStrings(oOpportunity.getStatus(), "1000.010") >= 0) {
      //opportunities at or past status 1000.010 do not allow creation
      return false;
    }

    // Status missing or lower than "1000.010" by that comparison.
    return true;
  }



	private void processOpportunity(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity, OMPOpportunityManager oppMgr)
	{
		// Both conditions are read before updateOpportunityFromOrder fills the primary quote key,
		// so they reflect the opportunity as it came in.
		boolean opportunityCreationAllowed = opportunityCreationAllowed(oOpportunity);
		boolean updatePrimaryQuoteOnOpportunity = YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key());
		if(opportunityCreationAllowed || updatePrimaryQuoteOnOpportunity)
		{
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();
			// The opportunity's empty fields are filled from the order before the opportunity
			// manager processes it.
			updateOpportunityFromOrder(oOrderHeader, oOpportunity);
			oppMgr.processOpportunity(oEnv, oOpportunity);
			// When only the primary quote was missing (creation not allowed), the opportunity is
			// updated and processed, but the order is not linked and the status is not moved.
			if(opportunityCreationAllowed)
			{
				oOrderHeader.setOpportunity_Key(oOpportunity.getOpportunity_Key());
				// The status is moved to "1000.010"; opportunityCreationAllowed then returns false
				// on later passes, so linking and the status change happen once per opportunity.
				oppStatusMgr.changeOpportunityStatus(oEnv, "PROCESS_OPPORTUNITY", "1000.010", oOpportunity);
			}
		}
	}

	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.beginTimer("doPersonInfoSoldToActions-Header");
        try{
        // A sold-to that was never loaded is neither validated nor saved.
        if (!oOrderHeader.isPersonInfoSoldToLoaded())
            return null;
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoSoldTo();
        if (oPI != null)
        { 
        	cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        	cat.debug("oPI.hasChanged()" + oPI.hasChanged());
            // Mandatory sold-to fields are checked even when nothing in the address changed.
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoSoldTo");
            // Only a changed sold-to is written: the record is updated, SOLDTO is recorded and the
            // header's sold-to key is refreshed.
            if(oPI.hasChanged())
            {
            	oOrderHeader.addModType("SOLDTO");
                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
                oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
            }
            return null;
        } else
        {
            return null;
        } }finally{
        	cat.endTimer("doPersonInfoSoldToActions-Header");
        }
    }

    @Override
    protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.beginTimer("doPersonInfoBillToActions");
        try{
        cat.debug(">>>>>>oOrderHeader.isPersonInfoBillToLoaded(): " + oOrderHeader.isPersonInfoBillToLoaded());
        // A bill-to that was never loaded is left untouched.
        if (!oOrderHeader.isPersonInfoBillToLoaded())
            return null;
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoBillTo();
        if (oPI != null)
        {
        	cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        	cat.debug("oPI.hasChanged()" + oPI.hasChanged());
            // Mandatory bill-to fields are checked for every loaded bill-to, changed or not.
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoBillTo");
            if(oPI.hasChanged())
            {
	            boolean bChanged = true;
	            if(bChanged)
	            {
	            	// A changed bill-to is recorded as BILLTO, the person info record is updated
	            	// and the header's Bill_To_Key is set to the saved record's key.
	            	oOrderHeader.addModType("BILLTO");
	                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	                oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
	            }
            }
            return null;
        } else
        {
            return null;
        }
        } finally{
        	cat.endTimer("doPersonInfoBillToActions");
        }
    }

    @Override
    protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        // Same pattern as the other header addresses, without a timer: a loaded, non-null mark-for
        // is validated, and saved only when changed.
        if (oOrderHeader.isPersonInfoMarkForLoaded())
        {
            YFS_Person_Info oPI = oOrderHeader.getPersonInfoMarkFor();
            if (oPI == null)
                return null;
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoMarkFor");
            if(oPI.hasChanged())
            {
	            boolean bModified = true;
	            // The change is recorded as MARKFOR before the record is written and the header's
	            // Mark_For_Key refreshed.
	            oOrderHeader.addModType("MARKFOR");
	            YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	            oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
            }
        }
        return null;
    }

    @Override
    protected Object doPersonInfoContactActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        // Loaded contact person info is validated and, when changed, saved with CONTACT_INFO
        // recorded and the contact key refreshed.
        if (oOrderHeader.isPersonInfoContactLoaded())
        {
            YFS_Person_Info oPI = oOrderHeader.getPersonInfoContact();
            if (oPI == null)
                return null;
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoContact");
            if(oPI.hasChanged())
            {
	            oOrderHeader.addModType("CONTACT_INFO");
	            YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	            oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
            }
        }
        return null;
    }
    
    @Override
    protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	cat.beginTimer("doPaymentMethodActions");
    	cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
    	cat.debug("oInstance.getPayment_Key(): " + oInstance.getPayment_Key());
        oInstance.getPaymentType();
        // Each display value is blanked when its underlying number is empty, so no display value
        // remains without the value behind it.
        if(YFCUtils.isVoid(oInstance.getCredit_Card_No()))
        	oInstance.setDisplay_Credit_Card_No("");
        if(YFCUtils.isVoid(oInstance.getCustomer_Account_No()))
        	oInstance.setDisplay_Customer_Account_No("");
        if(YFCUtils.isVoid(oInstance.getSvc_No()))
        	oInstance.setDisplay_Svc_No("");
        if(YFCUtils.isVoid(oInstance.getPayment_Reference1()))
        	oInstance.setDisplay_Payment_Reference1("");
        // A new payment method without a key gets a generated one; a key supplied by the caller is
        // kept.
        if(oInstance.isNewRecord() && YFS_Payment.isVoid(oInstance.getPayment_Key()))
        {
            String sKey = YFS_PaymentDBHome.getInstance().getUniqueKey(oEnv, YFS_Payment.getTableCode());
            oInstance.setPayment_Key(sKey);
            // The authorization expiration is set to the high timestamp when the order needs no
            // payment update, and to the current database date when it does.
            if(!oOrderHeader.paymentUpdateRequired(oEnv))
            	oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
            else
            	oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
        }
        // Every changed payment method, and every one being removed, must pass the payment-change
        // check even when isPymtStatusChkRqd would skip the status check.
        if(oInstance.hasChanged() || YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE))
          YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(oEnv, oOrderHeader, oInstance);
        if(isPymtStatusChkRqd(oInstance, oOrderHeader) && oInstance.hasChanged())
        {
        	cat.debug("Payment status check is required.");
        	// Incomplete payment details mark the method with "Y" and ask for the
        	// incomplete-payment event to be raised on the header.
        	if (!YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oInstance))
			{
				oInstance.setIncomplete_Payment_Type("Y");
				oOrderHeader.setIncompletePaymentInfoRaiseEventFlag(true);
			}
        	else
        	{
        		// Complete details reset the flag to a single space, not an empty string. The
        		// order moves to AWAIT_AUTH only when it is not on HOLD and no payment status was
        		// set earlier in this call.
        		oInstance.setIncomplete_Payment_Type(" ");
        		if(!YFCUtils.equals("HOLD", oOrderHeader.getPayment_Status()) && !oOrderHeader.isPaymentStatusSet())
        			oOrderHeader.setPayment_Status("AWAIT_AUTH");
        	}
        	// PAYMENT_METHOD is recorded whenever the status check ran, whichever branch was
        	// taken.
        	oOrderHeader.addModType("PAYMENT_METHOD");
        }
        
        YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);
        
        /*
         * Record external charges for each PaymentDetails element of the collection details list,
         * or for the single collection details element.
         */
        if(oInstance.getCollectionDetailsListElement()!=null)
        {
            // When a collection details list is present, each PaymentDetails child is recorded;
            // the single collection details element is then ignored, as it is used only when there
            // is no list.
            YFCNodeList eDetailList = oInstance.getCollectionDetailsListElement().getElementsByTagName("PaymentDetails");
            if( eDetailList == null )
            	cat.debug("PaymentDetailsList has no child element");
            else if( eDetailList.getLength() > 0 )
			{
            	cat.debug("Iterating through PaymentDetails elements");
				for( int i = 0; i < eDetailList.getLength(); i++ )
				{
					YFCElement eDetail = (YFCElement)eDetailList.item(i);
			        // Each details element is recorded with the environment's program id and the
			        // header's audit transaction id.
			        YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, eDetail, oEnv.getProgID(), oOrderHeader.getAuditTxnId());
				}
			}
        }
        else if(oInstance.getCollectionDetailsElement()!=null)
        {
	        // Used only when there is no collection details list.
	        YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, oInstance.getCollectionDetailsElement(), oEnv.getProgID(), oOrderHeader.getAuditTxnId());
        }        		        
        /*
         * Default the bill-to address for the payment method.
         */
        YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv,oOrderHeader,oInstance);
        cat.endTimer("doPaymentMethodActions");
        return null;
    }
    
    @Override
    protected Object doAnswerSetActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSAnswerSet oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	// ANSWER_SET is recorded only when the answer set has changed; an unchanged one adds
    	// nothing.
    	if(YCPAnswerSetUtil.hasAnswerSetChanged(oInstance))
    		oOrderHeader.addModType("ANSWER_SET");
    		
    	return null;
    }
    
    protected boolean isPymtStatusChkRqd(YFS_Payment oPaymentBase, YFS_Order_Header oOrderHeader)
	{
		// Starts as true, so a payment method with no changed attributes (null or empty array)
		// still needs the status check.
		boolean retVal = true;
		String[] changedAttrs = oPaymentBase.getChangedAttributes();
		for (int i = 0; changedAttrs != null && i < changedAttrs.length; i++)
		{
			String attr = changedAttrs[i];
			// Only these nine attributes can be changed without a status check; any other changed
			// attribute returns true at once.
			if ("DisplayCreditCardNo".equals(attr)
					|| "CreditCardNo".equals(attr)
					|| "SvcNo".equals(attr)
					|| "DisplaySvcNo".equals(attr)
					|| "CustomerAccountNo".equals(attr)
					|| "DisplayCustomerAccountNo"
							.equals(attr)
					|| "PaymentReference1".equals(attr)
					|| "DisplayPaymentReference1"
							.equals(attr)
					|| "AllowPaymentMethodInfoOverride".equals(attr))
			{
				// An allowed attribute skips the check only when AllowPaymentMethodInfoOverride is
				// "Y" and the order is PAID. Example: only CreditCardNo changed, override "Y",
				// order PAID gives false; the same change with the order not PAID gives true and
				// stops the loop.
				if ("Y"
						.equalsIgnoreCase((String) oPaymentBase
								.getAttribute("AllowPaymentMethodInfoOverride"))
						&& "PAID".equals(oOrderHeader
								.getPayment_Status()))
					retVal = false;
				else
				/*
				 * One among the fields allowed for modification has been
				 * changed, hence do the status check
				 */
				{
					retVal = true;
					break;
				}
			}
			else
				return true; // one among the changed attribute is not allowed
								// for modification, hence no need to look
								// further. Return called and payment status
								// check is required.
		}
		// false only when every changed attribute was in the list and the override-on-paid
		// condition held for each of them.
		return retVal;

	}
	
	 @Override
	 protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	// REFERENCES is recorded for new or changed references; unchanged ones are ignored.
    	if (oInstance.isNewRecord() || oInstance.hasChanged())
    		oOrderHeader.addModType("REFERENCES");
    	return null;
    }	
	
	    @Override
	    protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
		cat.beginTimer("doHeaderChargeActions");
		cat.debug("<----------------- begin oInstance.hasAttributeSinceCheckPoint(): " + oInstance.hasAttributeSinceCheckPoint(""));
    	// Charges that are neither new nor changed since the checkpoint are skipped entirely.
    	if(oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord())
    	{
    		// PRICE is recorded only on an existing order: for a new charge of record type "ORD",
    		// or for an existing charge whose change does not include InvoicedChargeAmount, so
    		// updates to the invoiced amount alone do not count as a price change.
    		if( !oOrderHeader.isNewRecord() && 
    			((oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ) || 
    				(!oInstance.isNewRecord() && !oInstance.hasAttributeChanged("", "InvoicedChargeAmount"))) )
    		{
				oOrderHeader.addModType("PRICE");
    		}

    		// Raises the header's charge-changed flag, which finishOrderRepricingActions checks
    		// through chargesChanged before applying new charges.
    		oOrderHeader.setChargeAttrChanged(true);

    		if(oInstance.isNewRecord())
    		{
		        if(YFS_Header_Charges.isVoid(oInstance.getHeader_Charges_Key()))
        		{
        			// A key is generated only for a new charge that came without one.
        			String sKey = YFS_Header_ChargesDBHome.getInstance().getUniqueKey(oEnv, YFS_Header_Charges.getTableCode());
        			oInstance.setHeader_Charges_Key(sKey);
        		}
		        // A new charge must have a valid category and name pair for the order's rules, a
		        // non-empty category, and no duplicate among the header's charges.
		        YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, null);
		        YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance.getCharge_Category());
		        YFSOrderValidator.getInstance().checkDuplicateHeaderCharge(oInstance, oOrderHeader.getHeaderChargeList());

                // A new header charge above zero asks for an adjustment invoice;
                // HeaderChargeConsideredForAdjInv is later read in doHeaderTaxActions to force the
                // same for changed header taxes.
                if(YFCDoubleUtils.greaterThan(oInstance.getCharge(), 0.0))
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
                }
    		}
    		else //for existing charges
    		{
    			// The charge definition is looked up by category, name, the order's document type
    			// and enterprise; an unknown definition (null) skips the comparison below.
    			YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getDocument_Type(), oOrderHeader.getEnterprise_Key());
    			if(oChargeName != null)
    			{
	    			// For a discount, the adjustment is needed when less than the new amount has
	    			// been invoiced. Example: invoiced discount 5, new discount 8, so an
	    			// adjustment is asked for.
	    			if( YFCCommon.equals( oChargeName.getIs_Discount(), "Y" ) )
	    			{
	    				if( YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()) )
	    				{
	    					oOrderHeader.setConsiderAdjustInvoice(true);
                            oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    				}
	    			}
	    			else if(YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
	    			{
	    				oOrderHeader.setConsiderAdjustInvoice(true);
	    				oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    			}
    			}
	    		// On a fully invoiced order, any change of ChargeAmount asks for an adjustment,
	    		// whichever direction it went.
	    		if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(),"Y") && oInstance.hasAttributeChanged("", "ChargeAmount"))
	    		{
					oOrderHeader.setConsiderAdjustInvoice(true);
	    			oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    		}
    		}
    	}
		cat.endTimer("doHeaderChargeActions");
		return null;
    }

    @Override
    protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oTax, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	cat.beginTimer("doHeaderTaxActions");
    	// Taxes that are neither new nor changed since the checkpoint are skipped.
    	if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord())
    	{
    		// TAX is recorded on existing orders for a new tax of record type "ORD" or an existing
    		// tax whose change does not include InvoicedTax.
    		if( !oOrderHeader.isNewRecord() && 
    			((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ) || 
    				(!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) )
    		{             
    			oOrderHeader.addModType("TAX");
    		}

    		// Raises the header's tax-changed flag, which finishOrderRepricingActions checks
    		// through taxesChanged before applying new taxes.
    		oOrderHeader.setTaxAttrChanged(true);

    		// The zero-tax check runs for both new and changed taxes.
    		YFSOrderValidator.getInstance().checkZeroTax(oTax);

    		if(oTax.isNewRecord())
    		{
                // A new tax with a positive amount or a positive percentage asks for an adjustment
                // invoice.
                if(YFCDoubleUtils.greaterThan(oTax.getTax(), 0.0) ||
                    YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0.0) )
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setTaxAttrChangedForAdjInv(true);
                }
                //for tax category name pair check
                if( ( !YFCCommon.isVoid( oTax.getCharge_Category() ) || 
                        !YFCCommon.isVoid( oTax.getCharge_Name() ) ) &&
                        !YFCUtils.equals(oTax.getCharge_Category(), "Price") )
                    YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, null);
                // The tax category, tax name and duplicates are checked at header level; true
                // marks the category check as header level.
                YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, oOrderHeader);
                YFSOrderValidator.getInstance().checkTaxName(oTax, oOrderHeader, null);
                YFSOrderValidator.getInstance().checkDuplicateTax(oTax, oOrderHeader.getHeaderTaxBreakupList());
    		}
            else if(oTax.hasChanged())
            {
                // On a fully invoiced order any tax change asks for an adjustment.
                if( YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y") )
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setTaxAttrChangedForAdjInv(true);
                }
                else
                {
                    double dInvoicedTax = oTax.getInvoiced_Tax();
                    if (cat.isDebugEnabled())
                    	cat.debug("======== dInvoicedTAx : " + dInvoicedTax);
                    // New tax = invoiced header charge base × percentage ÷ 100, rounded. Example:
                    // base 200 at 5% gives 10.0; an invoiced tax of 12 is above that, so an
                    // adjustment is asked for.
                    double dNewTax  = 
                        YFCDoubleUtils.roundOff(
                                YFSPrice.getInvoicedHeaderChargeForTax(
                                       oEnv, oTax, oOrderHeader) * oTax.getTax_Percentage()/100.0);
                    if (cat.isDebugEnabled())
                    	cat.debug("======== dNewTax : " + dNewTax);
                    // A header charge already marked for adjustment also forces one;
                    // finishOrderRepricingActions calls iteratorHeaderCharges before
                    // iteratorHeaderTaxes, so that flag is set by the time taxes are checked.
                    if(dInvoicedTax > dNewTax || oOrderHeader.getHeaderChargeConsideredForAdjInv() ) 
                    {
                        oOrderHeader.setConsiderAdjustInvoice(true);
                        oOrderHeader.setTaxAttrChangedForAdjInv(true);
                    }
                }
            }
        }
		cat.endTimer("doHeaderTaxActions");
		return null;
    }

    @Override
    protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	// A new instruction records ADD_INSTRUCTION and a changed one CHANGE_INSTRUCTION, on new
    	// and existing orders alike; both are validated in the "Order" context, while unchanged
    	// instructions are not validated.
    	if(oInstance.isNewRecord())
    	{
    		oOrderHeader.addModType("ADD_INSTRUCTION");
    		YFSOrderValidator.getInstance().validateInstruction(oEnv,oInstance,"Order");
    	}
    	else if (oInstance.hasChanged())
    	{
    		oOrderHeader.addModType("CHANGE_INSTRUCTION");
    		YFSOrderValidator.getInstance().validateInstruction(oEnv,oInstance,"Order");
    	}
        return null;
    }

	@Override
	protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Every promotion is validated, whether or not it changed.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrderHeader, null, oInstance);
		// A removed promotion that also has changed attributes records both CHANGE_PROMOTION and
		// REMOVE_PROMOTION.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oOrderHeader.addModType("CHANGE_PROMOTION");
		if(YFCUtils.equals(oInstance.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			oOrderHeader.addModType("REMOVE_PROMOTION");
		return null;
	}

	@Override
	protected Object doOrderLinePromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Same rules as the header promotion, with the mod types recorded on the line.
		YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, oLine, oInstance);
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oLine.addModType("CHANGE_PROMOTION");
		if(YFCUtils.equals(oInstance.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
			oLine.addModType("REMOVE_PROMOTION");
		return null;
	}

	@Override
	protected Object doPromotionAwardActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Header-level awards are validated against the header only.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		return null;
	}

	@Override
	protected Object doLineAwardActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Promotion_Award oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Line awards use the same header-level validation; the line itself is not passed on.
		YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrderHeader, oInstance);
		return null;
	}

	@Override
	protected Object doOrderDateActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Date oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Any new or changed order date records CHANGE_ORDER_DATE on the header.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
			oOrderHeader.addModType("CHANGE_ORDER_DATE");
		return null;
	}

	@Override
	protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Notes oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// Only new notes are handled; edits to existing notes record nothing and are not
		// validated.
		if(oInstance.isNewRecord())
		{
			oOrderHeader.addModType("ADD_NOTE");
			// The note takes the transaction id derived for this order before it is validated in
			// the "Order" context.
			oInstance.setTranid(YFSManageOrderUtils.getTransactionId(oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "Order");
		}
		return null;
	}

	@Override
	protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Entity_Address oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
	{
		// New or changed additional addresses record ADDITIONADDR and are validated in the "Order"
		// context.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
		{
			oOrderHeader.addModType("ADDITIONADDR");
			YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "Order");
		}
		return null;
	}

	@Override
	public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads)
	{
		cat.beginTimer("iteratorOrderLines");
		try{
			// Without a loaded line list, no line hook and no endOrderLines runs, so graph
			// analysis, bundle quantities and the transactional line id check are skipped. This is
			// why the header hook calls getOrderLineList whenever the lines must be revisited.
			if(!oOrderHeader.isOrderLineListLoaded())
				return;
			// The OrderLine child of the template is used for the lines, or null when there is no
			// template.
			YFCElement orderLineTemplate = template != null ? template.getChildElement("OrderLine", true) : null;
			YFSOrderLineTreeNode oRoot = new YFSOrderLineTreeNode();
			// Builds the line tree under an empty root node; the walk below follows this tree
			// instead of the flat line list.
			YFSManageOrderUtils.makeOrderLineNodeTree(oEnv, oOrderHeader, oRoot);
			// Recommended-item attributes are set on every line before any line hook runs.
			recursiveIterateBundleLines(oEnv, oOrderHeader);
			// Product lines first, then provided services, then delivery services
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "PROD");
			// Each pass walks the whole tree but visits only the lines whose Item_Group_Code
			// equals the pass code, so a service line nested under a product line is still reached
			// in its own pass, and a line with any other code is visited by none of the three.
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "PS");
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oRoot, parentRetVal, null, orderLineTemplate, bStartListReads, "DS");
			// Called once, after all three passes, so it sees every line already processed.
			endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
		}finally{
			cat.endTimer("iteratorOrderLines");
		}
	}

	private void recursiveIterateBundleLines(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
		// A single loop over the header's line list, calling setRecommendedItemsAttributes on each
		// line in list order.
		for(Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); )
			YFSOrderLineValidator.getInstance().setRecommendedItemsAttributes(oEnv, oOrderHeader, (YFS_Order_Line) i.next());
	}

	private void recursiveIterateOrderLine(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSOrderLineTreeNode oNode, Object parentRetVal, Object startRetVal, YFCElement template, boolean bStartListReads, String sItemGroupCode)
	{
		// The root has no order line and is never visited; a parent is visited before its
		// children, and the node's child list is handed to iteratorOrderLine.
		if(!oNode.isRoot() && YFCCommon.equals(oNode.getOrderLine().getItem_Group_Code(), sItemGroupCode))
			iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, oNode.getOrderLine(), parentRetVal, oNode.getChildrenList(), template, bStartListReads);
		// Recursion continues into the children whether or not this node matched the pass code.
		List col = oNode.getChildrenList();
		for(int i = 0; i < col.size(); i++)
		{
			YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
			recursiveIterateOrderLine(oEnv, oPassThrough, oOrderHeader, oChildNode, parentRetVal, null, template, bStartListReads, sItemGroupCode);
		}
	}

	@Override
	protected void doMinimalOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template, boolean setLineModTypes)
	{
		// Pipeline handling runs for new lines, and for existing lines only when a PipelineId
		// attribute is present.
		if(oOrderLine.isNewRecord() || !YFCCommon.isVoid(oOrderLine.getAttribute("PipelineId")))
			YFSOrderLineValidator.getInstance().setAndValidatePipeline(oEnv, oOrderHeader, oOrderLine);

		// The header ship node is pushed to a line either when the header's node changed and the
		// line held the old header value, or when the line has none and the header has one.
		// Example: the header moves from N1 to N2, so lines on N1 move to N2 and a line on N3
		// stays.
		if((oOrderHeader.hasAttributeChanged("", "ShipNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipNode"), oOrderLine.getShipnode_Key())) || YFCUtils.isVoid(oOrderLine.getShipnode_Key()) && !YFCUtils.isVoid(oOrderHeader.getShip_Node()))
			oOrderLine.setShipnode_Key(oOrderHeader.getShip_Node());

		// Same rule for the receiving node.
		if((oOrderHeader.hasAttributeChanged("", "ReceivingNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ReceivingNode"), oOrderLine.getReceiving_Node())) || YFCUtils.isVoid(oOrderLine.getReceiving_Node()) && !YFCUtils.isVoid(oOrderHeader.getReceiving_Node()))
			oOrderLine.setReceiving_Node(oOrderHeader.getReceiving_Node());

		// Same rule for the buyer receiving node id.
		if((oOrderHeader.hasAttributeChanged("", "BuyerReceivingNodeId") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "BuyerReceivingNodeId"), oOrderLine.getBuyer_Receiving_Node_Id())) || YFCUtils.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()) && !YFCUtils.isVoid(oOrderHeader.getBuyer_Receiving_Node_Id()))
			oOrderLine.setBuyer_Receiving_Node_Id(oOrderHeader.getBuyer_Receiving_Node_Id());

		// For ShipToID, a line that followed the old header value takes the new one even when it
		// is empty; a line with no value takes the header's only when the header has one.
		if((oOrderHeader.hasAttributeChanged("", "ShipToID") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipToID"), oOrderLine.getShip_To_Id())) || YFCUtils.isVoid(oOrderLine.getShip_To_Id()))
			if(!YFCUtils.isVoid(oOrderLine.getShip_To_Id()))
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());
			else
			if(!YFCUtils.isVoid(oOrderHeader.getShip_To_Id()))
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());

		// Only provided (PS) and delivery (DS) service lines get the standalone flag set.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			YFSOrderLineValidator.getInstance().setIsStandaloneServiceFlag(oEnv, oOrderLine);

		// Runs for existing PROD lines with delivery associations, and for any line with a current
		// work order key, whatever its group.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && !oOrderLine.isNewRecord() && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0 || !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
			YFSOrderLineValidator.getInstance().validateProductLineAttributesIfNeeded(oEnv, oOrderHeader, oOrderLine);

		// Delivery service lines always have promised appointment dates set; other lines only when
		// new or when either promised date changed.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") || oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") || oOrderLine.hasAttributeChanged("", "PromisedApptEndDate"))
			YFSOrderLineValidator.getInstance().setPromisedApptDates(oEnv, oOrderHeader, oOrderLine);

		// The earliest ship date is set for new lines, for a changed line ReqShipDate, or when the
		// line has no ReqShipDate of its own and the order's changed.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqShipDate") || YFCCommon.isVoid(oOrderLine.getReq_Ship_Date()) && oOrderLine.getOrder().hasAttributeChanged("", "ReqShipDate"))
			oOrderLine.setEarliestShipDate();

		// Same rule for the earliest delivery date.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqDeliveryDate") || YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date()) && oOrderLine.getOrder().hasAttributeChanged("", "ReqDeliveryDate"))
			oOrderLine.setEarliestDeliveryDate();

		// The two earliest dates are kept in step whenever either was set or changed.
		if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate") || oOrderLine.hasAttributeChanged("", "EarliestShipDate"))
			YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oOrderLine);

		// Only product lines with delivery associations are checked for several delivery
		// associations.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0)
			YFSOrderLineValidator.getInstance().checkIfProdLineHasMultipleDeliveryAssocs(oEnv, oOrderHeader, oOrderLine);

		// Service lines go through association, product item, quantity and work order handling.
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") || YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
			doServiceLineActions(oEnv, oOrderHeader, oOrderLine);

		// Relationship mod types are set only when the header's relationship list is loaded.
		if(oOrderHeader.isOrderLineRelationshipListLoaded())
			doOrderLineRelationshipActions(oEnv, oOrderHeader, oOrderLine);

		// The line is a dependent-group parent when any child line is not being removed
		if(startRetVal != null && ((List)startRetVal).size() != 0)
		{
			boolean bFlag = false;
			List col = (List) startRetVal;
			for(int i = 0; i < col.size(); i++)
			{
				YFSOrderLineTreeNode oChildNode = (YFSOrderLineTreeNode) col.get(i);
				YFS_Order_Line oLine = oChildNode.getOrderLine();
				cat.debug("orin hehe: oLine.getAction() " + oLine.getAction());
				if(!YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
				{
					oOrderLine.setParent_Of_Dependent_Group("Y");
					bFlag = true;
					break;
				}
			}

			// Example: children whose actions are all REMOVE give "N"; no children (null or empty
			// list) also gives "N".
			if(!bFlag)
				oOrderLine.setParent_Of_Dependent_Group("N");
		}
		else
			oOrderLine.setParent_Of_Dependent_Group("N");

		// Every line is passed through bundle-parent and dependency defaulting, not only lines
		// that changed.
		YFSOrderLineValidator.getInstance().validateAndDefaultBundleParent(oEnv, oOrderHeader, oOrderLine);
		YFSOrderLineValidator.getInstance().validateAndDefaultDependency(oEnv, oOrderHeader, oOrderLine);

		// The bundle-parent check applies to every bundle parent, nested or not.
		if(oOrderLine.isBundleParent())
			YFSOrderLineValidator.getInstance().validateBundleParent(oEnv, oOrderLine);

		// Component parameters are synchronised only from a top bundle parent, one that is not
		// itself a bundle component.
		if(oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent())
			YFSOrderLineValidator.getInstance().validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, oOrderLine);

		// The original ordered quantity is recorded only for new lines with attributes set since
		// the checkpoint.
		if(oOrderLine.isNewRecord() && oOrderLine.hasAttributeSinceCheckPoint(""))
			YFSOrderLineValidator.getInstance().setOriginalOrderedQty(oEnv, oOrderHeader, oOrderLine);

		// The pricing quantity is recomputed on every pass.
		YFSOrderLineValidator.getInstance().setPricingQuantity(oEnv, oOrderHeader, oOrderLine);

		// doOrderLineActions passes false here and calls setLineModTypes itself afterwards, so mod
		// types are set once per line.
		if(setLineModTypes)
			setLineModTypes(oEnv, oOrderHeader, oOrderLine);

		// Reservations are validated only when the line's reservation list is loaded.
		if(setLineModTypes && oOrderLine.isOrderLineReservationListLoaded())
			YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
	}

	/**
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator#doOrderLineActions(com.pelmevel.shared.ycp.YFSContext,
	 *      java.lang.Object, com.pelmevel.shared.dbi.YFS_Order_Header,
	 *      com.pelmevel.shared.dbi.YFS_Order_Line, java.lang.Object, java.lang.Object,
	 *      com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template) {
		cat.beginTimer("doOrderLineActions");
		// The key is generated only for a new line that came without one.
		if (oOrderLine.isNewRecord() && oOrderLine.isVoid(oOrderLine.getOrder_Line_Key())) {
			oOrderLine.getOrderLineKeyGenerateIfReq();
		}
		// A line without a header key takes the key of the header being processed.
		if (oOrderLine.isVoid(oOrderLine.getOrder_Header_Key())) {
			oOrderLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		}
		if (oOrderLine.isNewRecord() && (oOrderLine.hasAttributeSinceCheckPoint(""))) {
			// One-time defaults for a new line, then the line flags; the order is then re-marked
			// for incompleteness because a line was added.
			YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oOrderLine);
			YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
		}
		// The line action is validated on every line, changed or not.
		YFSOrderLineValidator.getInstance().validateAction(oOrderHeader, oOrderLine);
		// A changed ship-to address object is saved first, so the ShipToKey checks below see the
		// key of the saved record.
		if (oOrderLine.getShipToAddress() != null && oOrderLine.getShipToAddress().hasChanged()) {
			YFS_Person_InfoDBHome.getInstance().update(oEnv, oOrderLine.getShipToAddress());
			oOrderLine.setShip_To_Key(oOrderLine.getShipToAddress().getPerson_Info_Key());
		}
		// A new non-empty ShipToKey loads its person info; a key that matches nothing (null)
		// leaves the line as it is, and SHIPTO is recorded only for existing lines.
		if (oOrderLine.hasAttributeChanged("", "ShipToKey") && (!YFCUtils.isVoid(oOrderLine.getShip_To_Key()))) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderLine.getShip_To_Key(), YFS_Order_Line.getTableCode());
			if (oPI != null) {
				oOrderLine.setPersonInfoShipTo(oPI);
				if (!oOrderLine.isNewRecord()) {
					oOrderLine.addModType("SHIPTO");
				}
			}
		}
		// A cleared ShipToKey also clears the person info held on the line.
		if (oOrderLine.hasAttributeChanged("", "ShipToKey") && (YFCUtils.isVoid(oOrderLine.getShip_To_Key()))) {
			oOrderLine.setPersonInfoShipTo(null);
		}
		// is this a new order line? recompute ShipTo info?
		if (oOrderLine.isNewRecord() //
				|| oOrderHeader.draftBeingConfirmed() //
				|| oOrderLine.hasAttributeChanged("", "ReceivingNode") //
				|| (oOrderLine.hasAttributeChanged("", "ShipToKey") && (YFCCommon.equals("Y", oOrderLine.getRetain_Answer_Sets()))) //
				|| (oOrderLine.hasAttributeChanged("", "ShipToID"))) {
			// The line ship-to is recomputed for new lines, draft confirmation, a changed
			// receiving node, a changed ShipToKey on a line that retains answer sets, and a
			// changed ShipToID.
			YFSOrderLineValidator.getInstance().fillLineShipTo(oEnv, oOrderHeader, oOrderLine);
		}

		// @formatter:off
		if ( 
				oOrderLine.hasAttributeChanged("", "ItemID") //
				|| oOrderLine.hasAttributeChanged("", "UnitOfMeasure") //
				|| oOrderLine.isNewRecord() 
		) {
		// @formatter:on
			YFSOrderLineValidator.getInstance().setItemAttributes(oEnv, oOrderHeader, oOrderLine);
			// Item attributes are set before the item id is validated, and the item's matching
			// instructions are copied onto the line afterwards.
			YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().copyItemInstructionsWithMatchingTypeToLine(oEnv, oOrderHeader, oOrderLine);
		}
		// Confirming a draft revalidates item details for each line with a non-zero ordered
		// quantity; the false flag is passed through.
		if (oOrderHeader.draftBeingConfirmed() && !YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0.0)) {
			YFSOrderLineValidator.getInstance().getAndValidateItemDetails(oEnv, oOrderHeader, oOrderLine, false);
		}

		// A serial number change is recorded as INVENTORY_ATTRIBUTES.
		if (oOrderLine.hasAttributeChanged("", "SerialNo")) {
			oOrderLine.addModType("INVENTORY_ATTRIBUTES");
		}

		if (oOrderLine.isNewRecord()) {
			// The item group code is validated once, when the line is created.
			YFSOrderLineValidator.getInstance().validateItemGroupCode(oEnv, oOrderHeader, oOrderLine);
		}

		// Only product lines get a delivery method. CHANGE_DELIVERY_METHOD added to a new line is
		// discarded when setLineModTypes later resets the mod types of new lines.
		if ((oOrderLine.hasAttributeChanged("", "DeliveryMethod") || oOrderLine.isNewRecord()) && YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			oOrderLine.addModType("CHANGE_DELIVERY_METHOD");
			YFSOrderLineValidator.getInstance().validateAndSetDeliveryMethod(oEnv, oOrderHeader, oOrderLine);
		}

		// fulfillment type flags.
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "FulfillmentType"))) {
			// Fulfillment type is validated on creation and on change.
			YFSOrderLineValidator.getInstance().validateFulfillmentType(oEnv, oOrderHeader, oOrderLine);
		}

		// service line flags
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LevelOfService"))) {
			// Line level of service is validated on creation and on change.
			YFSOrderLineValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader, oOrderLine);
		}

		if ((oOrderLine.isNewRecord())) {
			// The can-add-service-lines flag is set once, at creation.
			YFSOrderLineValidator.getInstance().setCanAddServiceLinesFlag(oEnv, oOrderHeader, oOrderLine);
		}

		// The product item list is validated for every line on every pass.
		YFSOrderLineValidator.getInstance().validateProdItemList(oEnv, oOrderHeader, oOrderLine);

		// Product lines tied to a work order have their work-order attributes validated.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))) {
			YFSOrderLineValidator.getInstance().validateProductLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
		}

		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			// Every product line has its current work order validated, whether or not it has one.
			YFSOrderLineValidator.getInstance().validateCurrentWorkOrder(oEnv, oOrderHeader, oOrderLine);
		}

		// a bundle parent whose quantity drops to zero needs its components cancelled
		if (oOrderLine.hasAttributeChanged("", "OrderedQty") && (oOrderLine.getOrdered_Qty() == 0.0) && (oOrderLine.isBundleParent())) {
			YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(oEnv, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "OrderedQty") && (oOrderLine.getOrdered_Qty() == 0.0) && (oOrderLine.isBundleParent())) {
			YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(oEnv, oOrderLine);
		}

		// The dependency shipping rule is validated only when it changed.
		if (oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
			YFSOrderLineValidator.getInstance().validateDependencyShippingRule(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.isNewRecord()) {
			// Kit quantity is validated once, at creation.
			YFSOrderLineValidator.getInstance().validateKitQty(oEnv, oOrderHeader, oOrderLine);
		}

		// Line mark-for follows the same rule as the header: load on a non-empty key change,
		// MARKFOR only for existing lines.
		if (oOrderLine.hasAttributeChanged("", "MarkForKey") && (!YFCUtils.isVoid(oOrderLine.getMark_For_Key()))) {
			YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderLine.getMark_For_Key(), YFS_Order_Line.getTableCode());
			if (oPI != null) {
				oOrderLine.setPersonInfoMarkFor(oPI);
				if (!oOrderLine.isNewRecord()) {
					oOrderLine.addModType("MARKFOR");
				}
			}
		}

		/************************************************************************
		 * Validate kit code and compute kit details.
		 *****************************************************************************/
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
			// A new kit code, or a new line, gets full kit validation and defaulting; otherwise a
			// non-empty kit code is revalidated with false passed as the flag.
			if (oOrderLine.hasAttributeChanged("", "KitCode") || oOrderLine.isNewRecord()) {
				YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader, oOrderLine);
			} else {
				if (!YFCCommon.isVoid(oOrderLine.getKit_Code())) {
					YFSOrderLineValidator.getInstance().validateKitCode(oEnv, oOrderLine, false);
				}
			}
		}

		// Order Quantity
		YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrderHeader, oOrderLine);

		// an added quantity marks the line and the order as changed
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && (oOrderLine.hasAttributeChanged("", "OrderedQty") || oOrderLine.isNewRecord())) {
			// The changed quantity is the increase in ordered quantity. Example: 5 raised to 8
			// gives 3, so ADD_QUANTITY is recorded and the order is re-marked for incompleteness.
			double dChangedQty = oOrderLine.getChangedQty("");
			if (YFCDoubleUtils.greaterThan(dChangedQty, 0.0)) {
				oOrderLine.addModType("ADD_QUANTITY");
				YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
				// A new line derived from another order line marks the header as having a derived
				// parent; an existing derived line sets SuppressDerivedFromOrderUpdate to "N" on
				// the header.
				if (oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
					oOrderHeader.setHas_Derived_Parent("Y");
				}
				if (!oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
					oOrderHeader.setAttribute("SuppressDerivedFromOrderUpdate", "N");
				}
			}
		}
		// Draft orders have their own settled quantity validation
		if (oOrderLine.hasAttributeChanged("", "SettledQuantity") || oOrderLine.isNewRecord()) {
			// Draft orders, with the flag compared without case, use the draft settled-quantity
			// rule; all other orders use the regular one.
			if ("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())) {
				YFSOrderLineValidator.getInstance().validateSettledQtyForDraftOrder(oEnv, oOrderHeader, oOrderLine);
			}
			else{
				YFSOrderLineValidator.getInstance().validateSettledQty(oEnv, oOrderHeader, oOrderLine);
			}
		}

		if (oOrderLine.hasAttributeChanged("", "DistributionRuleId") || oOrderLine.isNewRecord()) {
			// The distribution rule is validated on creation and on change.
			YFSOrderLineValidator.getInstance().validateDistributionRuleId(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "FillQuantity") || oOrderLine.isNewRecord()) {
			// The fill quantity is validated on creation and on change.
			YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oOrderLine);
		}

		if ((oOrderLine.hasAttributeChanged("", "HoldFlag")) || (oOrderLine.hasAttributeChanged("", "HoldReasonCode"))) {

			// try to apply or release hold
			YFSOrderLineValidator.getInstance().validateHold(oEnv, oOrderHeader, oOrderLine);

			// set the order line to modified
			if ("Y".equalsIgnoreCase(oOrderLine.getHold_Flag())) {
				// The line mod type follows the resulting hold flag, compared without case: "Y"
				// gives HOLD, anything else gives RELEASE.
				oOrderLine.addModType("HOLD");
			} else {
				oOrderLine.addModType("RELEASE");
			}
		}

		// Scheduling is validated for every line on every pass.
		YFSOrderLineValidator.getInstance().validateSchedule(oEnv, oOrderHeader, oOrderLine);

		if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("FromStatus"))) {
			// A FromStatus attribute sent with the line is validated with the same method as
			// ToStatus below.
			YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine.getAttribute("FromStatus"), oOrderHeader, oOrderLine);
		}

		if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("ToStatus"))) {
			YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine.getAttribute("ToStatus"), oOrderHeader, oOrderLine);
		}

		// Pricing Related
		if ((!oOrderLine.hasAttributeChanged("", "PricingUOM") && oOrderLine.isNewRecord())

		/* Restage if the item or its UOM is changed on the draft order */
		|| (YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y") && (oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine.hasAttributeChanged("", "ItemID")))) {

			// New lines get pricing attributes unless they arrived with their own PricingUOM
			// change; draft lines are restaged when their item or unit of measure changes.
			YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oOrderLine);

		}

		/*
		 * Ship node specified? Set Ship node flags
		 */
		if (oOrderLine.hasAttributeChanged("", "ShipNode") || oOrderLine.hasAttributeChanged("", "SerialNo")) {
			// A serial number change also revalidates the ship node, but only an actual ship node
			// change records SHIP_NODE.
			YFSOrderLineValidator.getInstance().validateShipNode(oEnv, oOrderHeader, oOrderLine);

			if (oOrderLine.hasAttributeChanged("", "ShipNode")) {
				oOrderLine.addModType("SHIP_NODE");
			}
		}

		/*
		 * Receiving node specified? Validate receiving node.
		 */

		if (oOrderLine.hasAttributeChanged("", "ReceivingNode") || oOrderLine.isNewRecord()) {
			// The receiving node is validated on creation and on change.
			YFSOrderLineValidator.getInstance().validateLineReceivingNode(oEnv, oOrderHeader, oOrderLine);
		}
		// set cost if it is sent in
		YFSOrderLineValidator.getInstance().setOrderLineUnitCost(oEnv, oOrderHeader, oOrderLine);

		/*
		 * Merge node specified? Validate merge node.
		 */
		if (oOrderLine.hasAttributeChanged("", "MergeNode") || oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
			// The merge node is validated on creation, on change, and when the dependency shipping
			// rule changes.
			YFSOrderLineValidator.getInstance().validateMergeNode(oEnv, oOrderHeader, oOrderLine);
		}

		/*
		 * procureFrom node specified? SET procureFrom node flags
		 */
		if ((oOrderLine.hasAttributeChanged("", "ProcureFromNode")) || (oOrderLine.isNewRecord()) || (YFCCommon.isVoid("ShipNode"))) {
			YFSOrderLineValidator.getInstance().validateProcureFromNode(oEnv, oOrderHeader, oOrderLine);
		}

		// sets whether the predefined node is a firm preference or not.
		if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "IsFirmPredefinedNode") || oOrderLine.hasAttributeChanged("", "ProcureFromNode")) {
			// The firm-node setting is recomputed on creation, on an IsFirmPredefinedNode change
			// and on a ProcureFromNode change.
			YFSOrderLineValidator.getInstance().setIsFirmNode(oEnv, oOrderLine);
		}

		/*
		 * Set the line flag if this line is used only for pricing and is not a regular order line.
		 */
		if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
			// The price-for-information flag is validated only when it changed.
			YFSOrderLineValidator.getInstance().validateIsPriceInfoFlag(oEnv, oOrderHeader, oOrderLine);
		}

		// BOM validation is bypassed when IgnoreExtItemValidation=Y
		if (!YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation"))) {
			// On non-draft orders BOM data is validated when the line has an item container or a
			// changed ConfigurationKey; a draft being confirmed is validated whenever the line
			// requires BOM validation.
			if ((oOrderLine.isBOMValidationRequired())
					&& ((!oOrderHeader.isDraftOrder() && (oOrderLine.getLineItemContainer() != null || oOrderLine.hasAttributeChanged("", "ConfigurationKey"))) ||
					// a draft being confirmed is always validated.
					oOrderHeader.draftBeingConfirmed())) {
				YFSOrderLineValidator.getInstance().validateBOMData(oOrderLine, false);
			}
		}
		if (oOrderLine.isNewRecord() && oOrderHeader.isQuote()) {
			// New lines on quotes get the quote-specific add-line check.
			YFSOrderLineValidator.getInstance().validateAddLineForQuote(oEnv, oOrderHeader, oOrderLine);
		}

		// The shared minimal actions run with false, so they neither set mod types nor validate
		// reservations; both are done below instead.
		doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, template, false);

		// Set the modification types
		setLineModTypes(oEnv, oOrderHeader, oOrderLine);
		// for a service line, also set the mod types of its associated product lines
		if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
		&& oOrderLine.getProductLineAssociationList() != null) {
			// Each associated product line is passed through setLineModTypes again, so changes on
			// the delivery line are reflected on the products it serves.
			Iterator i =oOrderLine.getProductLineAssociationList().iterator(); 
			while(i.hasNext()){
				YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
				YFS_Order_Line oProductLine = (YFS_Order_Line)oProductServiceAssoc.getProductLine();
				setLineModTypes(oEnv, oOrderHeader, oProductLine);
			}
		}

		// defaulting order UOM to item UOM if not populated by user
		if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getOrdering_UOM())) {
			oOrderLine.setOrdering_UOM(oOrderLine.getUom());
		}
		
		if(!oOrderLine.isNewRecord() && oOrderLine.hasAttributeChanged("", "MinShipByDate")){
			// Only existing lines have a changed MinShipByDate validated.
			YFSOrderLineValidator.getInstance().validateMinShipByDate(oEnv, oOrderHeader, oOrderLine);
		}	

		if (oOrderLine.isOrderLineReservationListLoaded()) {
			// Reservations are validated only when the line's reservation list is loaded.
			YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
		}

		if (oOrderLine.hasAttributeChanged("", "FirstIterationSeqNo") || oOrderLine.hasAttributeChanged("", "LastIterationSeqNo")) {
			// A change to either iteration sequence number triggers the iteration check.
			YFSOrderLineValidator.getInstance().validateIterationSequenceChanges(oEnv, oOrderLine);
		}

		if (oOrderLine.hasAnyHangoffChanged()) {
			// A change in any record hanging off the line is recorded as OTHERS.
			oOrderLine.addModType("OTHERS");
		}
		cat.endTimer("doOrderLineActions");
		return null;
	}

	private void doOrderLineRelationshipActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		cat.debug("------------  entered doOrderLineRelationshipActions --------------------");

		// Live and deleted relationships are gathered into one list so that deleted relationships,
		// held in a separate list, are still seen.
		List oTempList = new ArrayList();
		if (oOrderHeader.getOrderLineRelationshipList() != null && oOrderHeader.getOrderLineRelationshipList().size() > 0) {
			oTempList.addAll(oOrderHeader.getOrderLineRelationshipList());
		}
		if (oOrderHeader.getDeletedOrderLineRelationshipList() != null && oOrderHeader.getDeletedOrderLineRelationshipList().size() > 0) {

			oTempList.addAll(oOrderHeader.getDeletedOrderLineRelationshipList());
		}

		Iterator i = oTempList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) i.next();

			// A relationship matches when the line is either its parent or its child, so both ends
			// get the mod type.
			if ((YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getParent_Order_Line_Key()))
					|| (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getChild_Order_Line_Key()))) {
				// A relationship that is new and also marked for deletion records both mod types.
				if (oOrderLineRel.isNewRecord()) {
					oOrderLine.addModType("ADD_LINE_RELATIONSHIP");
				}

				if ((YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete"))) {
					oOrderLine.addModType("DELETE_LINE_RELATIONSHIP");
				}
			}
		}

	}

	private boolean hasOptionPriceChanged(YFS_Order_Line oOrderLine) {
		boolean bOptionPriceChanged = false;
		// An option list that was never loaded counts as unchanged.
		if (!oOrderLine.isOrderLineOptionListLoaded()) {
			return false;
		}
		List colOrderLineOption = oOrderLine.getOrderLineOptionList();
		if (colOrderLineOption != null) {
			for (int i1 = 0; i1 < colOrderLineOption.size(); i1++) {
				YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option) colOrderLineOption.get(i1);
				// The first option that is being removed or has a changed OptionPrice ends the
				// search with true.
				if (YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) || oLineOption.hasAttributeChanged("", "OptionPrice")) {
					bOptionPriceChanged = true;
					break;
				}
			}
		}
		return bOptionPriceChanged;
	}

    /**
     * Iterator method: reprices the line when a price-relevant attribute changed and sets the
     * segment details on new lines
     *
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     * @param parentRetVal
     * @return
     */
    @Override
    protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal, YFCElement template)
    {
        cat.debug("<----------------- begin finishOrderLineActions -------------------------->");
        boolean bIsPriceLockedActive; // default is false

        // Repricing is considered only when price calculation is required for the line and some
        // price-relevant event happened: a header or line price attribute, a cancelled or added
        // quantity, a draft confirmation needing a reprice, or a new item or unit of measure.
        if ((OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, oOrderLine)) && (
        (oOrderHeader.priceAttrChanged()) || //sent in a price attribute change
                (oOrderLine.priceAttrChanged()) || //sent in price attribute change for price
                (oOrderLine.isQuantityCanceled()) ||
                (oOrderLine.isQuantityAdded("")) ||
                (draftConfirmationNeedsReprice(oEnv, oOrderHeader)) || //call function to see if draft order is being confirmed and needs to be re-priced
                (oOrderLine.hasAttributeChanged("", "ItemID")) ||
                (oOrderLine.hasAttributeChanged("", "UnitOfMeasure"))
        )) {

            cat.debug("<-------------- before calling YFSPrice.determinePriceForLine ------------->");
            /**
             * A line with Is_Price_Locked set is not repriced
             */

            bIsPriceLockedActive = false;

            // Example: Is_Price_Locked "Y" keeps the line's current price whatever else changed.
            if (YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y")) {
                bIsPriceLockedActive = true;
            }

            if (bIsPriceLockedActive == false) {
                cat.debug("<-------------- before calling YFSPrice.determinePriceForLine ------------->");
                // lines received as components are not repriced

                if (!YFCCommon.equals(oOrderLine.getReceived_As_Components(), "Y")) {
                    // only repriced here when the deprecated pricing engine is in use
                    if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
                        YFSPrice.determinePriceForLine(oEnv, oOrderHeader, oOrderLine);
                    }
                }
            }
        }

        cat.debug("morgan@@@ oOrderLine.getAction() : " + oOrderLine.getAction());
        cat.debug("morgan@@@ oOrderHeader.getAction() : " + oOrderHeader.getAction());

        // New lines on orders without a chain type get their segment and segment type set.
        if (oOrderLine.isNewRecord()) {
            if (YFCCommon.isVoid(oOrderHeader.getChain_Type())) {
                YFSOrderLineValidator.getInstance().validateAndSetSegmentAndSegmentType(oEnv, oOrderLine, oOrderHeader);
            }
        }

        cat.debug("<----------------- end finishOrderLineActions -------------------------->");
        return null;
    }

    /**
     * Revalidates the order line charges and taxes and applies the changed charges and taxes
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     * @param bRevalidateCharges whether line awards, charges and taxes are revalidated
     */
    public void finishOrderLineRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, boolean bRevalidateCharges)
    {
        cat.debug("<----------------- begin finishOrderLineRepricingActions -------------------------->");
        boolean lineTaxRecomputaionRequiredFlag = false;
        // When the ship-to key changed, SHIPTO is recorded for existing lines and the old and new
        // addresses decide whether line taxes need recomputing.
        if (oOrderLine.hasShipToKeyChanged()) {
            if ((!oOrderLine.isNewRecord()) && oOrderLine.hasAttributeChanged("", "ShipToKey")) {
                oOrderLine.addModType("SHIPTO");
            }
            String sOldShipToKey = (String) oOrderLine.getOldValue("ShipToKey");
            YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey, YFS_Order_Line.getTableCode());
            YFS_Person_Info currentPersonInfo = oOrderLine.getShipTo(oEnv, false);
            // Both addresses known: tax is recomputed only if a tax-relevant field differs. Old
            // address missing but new present: always recomputed. New address missing: the flag
            // stays false.
            if ((!YFCCommon.isVoid(oldPersonInfo)) && (!YFCCommon.isVoid(currentPersonInfo))) {
                lineTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo, currentPersonInfo);
            } else if (YFCCommon.isVoid(oldPersonInfo) && (!YFCCommon.isVoid(currentPersonInfo))) {
                lineTaxRecomputaionRequiredFlag = true;
            }
        }

        /*
       * need to recalculate entitlement details considering item/UOM change
       */
        if (oOrderLine.hasAttributeChanged("", "ItemID") || oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine.isNewRecord()) {
            // Pricing entitlement details depend on the item and unit of measure, so they are
            // recomputed for new lines or when either changed.
            YFSOrderLineValidator.getInstance().validatePricingEntitlementDetails(oEnv, oOrderHeader, oOrderLine, false);

        }

        if (bRevalidateCharges) {
            // With revalidation, the line's awards, charges and taxes are walked again through the
            // inherited iterators, charges before taxes, with no pass-through or template.
            iteratorLineAwardActions(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
            iteratorLineCharges(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
            iteratorLineTaxes(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
        }

        /* Price changes on an existing, not cancelled line with no remaining quantity are rejected
       * unless the internal app flag is set or price changes after invoicing are allowed
       */

        if (((oOrderLine.priceAttrChanged())
                || (oOrderLine.chargesChanged())
                || hasOptionPriceChanged(oOrderLine)
                || (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly"))
        ) && (!oOrderHeader.getBooleanInternalAppFlag()) && (!oOrderHeader.isPriceChangePostInvoiceAllowed()) && (oOrderLine.getRemainingQty() <= 0.0d) && (!oOrderLine.hasAttributeChanged("", "OrderedQty"))
                && !oOrderLine.isNewRecord() && !isOrderLineCancelled(oOrderLine)) {
            // Thrown for an existing, not fully cancelled line whose ordered quantity did not
            // change, has no remaining quantity, and had a price, charge, option price or
            // info-only flag change, unless the internal app flag is set or post-invoice price
            // changes are allowed.
            YFCException ex = new YFCException("OMP79_0020");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        } else {
            if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
                // The price-info flag change is applied to the line in the context of the header.
                oOrderLine.fixPriceInfoFlagChange(oOrderHeader);
            }
            // New charges are applied when charges, quantity, actual pricing quantity, option
            // prices, the tax-relevant ship-to or the header's tax exempt flag changed.
            if ((oOrderLine.chargesChanged())
                    || (!YFCDoubleUtils.equals(oOrderLine.getChangedQty(""), 0.0d))
                    || (oOrderLine.hasAttributeChanged("", "ActualPricingQty"))
                    || hasOptionPriceChanged(oOrderLine)
                    || lineTaxRecomputaionRequiredFlag
                    || (oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))) {
                // Tax is recomputed by default unless taxes were changed directly. Example:
                // ActualPricingQty and InvoicedQuantity both changed gives true; InvoicedQuantity
                // alone gives false.
                boolean bRecomputeTax = !oOrderLine.taxesChanged();

                if (oOrderLine.hasAttributeChanged("", "ActualPricingQty") && oOrderLine.hasAttributeChanged("", "InvoicedQuantity")) {
                    // if invoiced_qty changed as well as actual_pricing_qty, recompute the tax as well
                    bRecomputeTax = true;
                } else if (oOrderLine.hasAttributeChanged("", "InvoicedQuantity")) {
                    bRecomputeTax = false;
                }
                oOrderLine.applyNewCharges(oEnv, bRecomputeTax);
            }

            if (oOrderLine.taxesChanged()) {
                // Directly changed taxes are applied after the charges, so they are not
                // overwritten by the charge step above.
                oOrderLine.applyNewTaxes(oEnv);
            }

            if (oOrderLine.taxesChanged() || oOrderLine.chargesChanged() || oOrderLine.priceAttrChanged() || oOrderLine.isQuantityCanceled() || oOrderLine.isQuantityAdded("") || oOrderLine.hasAttributeChanged("", "InvoicedQuantity")
                    || oOrderLine.hasAttributeChanged("", "SettledQuantity")) {
                // Pre-settlement runs for any tax, charge, price or quantity change and for
                // invoiced or settled quantity changes.
                YFSPreSettlementHandler.processLinePreSettlement(oEnv, oOrderHeader, oOrderLine);
            }

            if ((!oOrderLine.isNewRecord()) && (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0d))) {
                // Existing lines that still have a positive ordered quantity are checked against
                // what their status allows.
                YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
            }
            cat.debug("<----------------- end finishOrderLineRepricingActions -------------------------->");
        }
    }

    /**
     * Returns true if no line status other than 9000 or 1400 holds a positive quantity
     *
     * @param oOrderLine
     * @return
     */
    private boolean isOrderLineCancelled(YFS_Order_Line oOrderLine) {
        List colStatus = oOrderLine.getStatusCollection();
        // Starts as cancelled, so a line with an empty status collection counts as cancelled.
        boolean isCancelled = true;
        for (Iterator it = colStatus.iterator(); it.hasNext(); ) {
            YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
            // Statuses starting with "9000" or "1400" are ignored, and so are zero quantities.
            // Example: 9000 qty 5 plus 1100 qty 0 is cancelled; 1100 qty 2 is not.
            if (!(oSt.getStatus().startsWith("9000") || oSt.getStatus().startsWith("1400")) && YFCDoubleUtils.greaterThan(oSt.getQuantity(), 0d)) {
                isCancelled = false;
            }

        }
        return isCancelled;
    }

    /**
     * Method to check whether tax should be recomputed i.e. any address fields that impact tax is changed
     *
     * @param old
     * @param current
     * @return
     */
    protected boolean shouldTaxbeRecalculated(YFS_Person_Info old, YFS_Person_Info current) {
        // Eleven fields are compared: six address lines, country, zip, state, city and the
        // preferred ship address. Any difference returns true; attributes not listed, changed
        // alone, never trigger a tax recomputation.
        if ((YFCCommon.equals(old.getAddress_Line1(), current.getAddress_Line1()))
                && (YFCCommon.equals(old.getAddress_Line2(), current.getAddress_Line2()))
                && (YFCCommon.equals(old.getAddress_Line3(), current.getAddress_Line3()))
                && (YFCCommon.equals(old.getAddress_Line4(), current.getAddress_Line4()))
                && (YFCCommon.equals(old.getAddress_Line5(), current.getAddress_Line5()))
                && (YFCCommon.equals(old.getAddress_Line6(), current.getAddress_Line6())) && (YFCCommon.equals(old.getCountry(), current.getCountry())) && (YFCCommon.equals(old.getZip_Code(), current.getZip_Code()))
                && (YFCCommon.equals(old.getState(), current.getState())) && (YFCCommon.equals(old.getCity(), current.getCity()))
                && (YFCCommon.equals(old.getPreferred_Ship_Address(), current.getPreferred_Ship_Address()))) {
            // No change in addresses
            return false;
        } else {
            return true;
        }
    }

    /**
     * Iterator method: Logic that applies after processing the order lines in the extension order object
     *
     * @param oEnv
     * @param oOrderHeader
     * @param parentRetVal
     * @return
     */
    @Override
    protected Object endOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.debug("<----------------- begin endOrderLines -------------------------->");
        /* Analyze the entire order graph and set some attributes on the
       * participating lines
       */
        AnalyzeGraphAndSetLineAttributes(oEnv, oOrderHeader);

        // List to keep track of Transactional Line Ids
        List colTransactionalLineId = new ArrayList();

        // Only new lines and lines with changes are checked; unchanged lines are skipped.
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            if (oOrderLine.isNewRecord() || oOrderLine.hasObjectChanged()) {
                if (!(oOrderLine.isNewRecord())) {

                    // Existing lines are checked against their status when they still have ordered
                    // quantity or carry a pipeline change.
                    if (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0d) || oOrderLine.getModTypeSet().contains("CHANGE_PIPELINE")) {
                        YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
                    }
                }

                // the allocate date is set for new lines and when the earliest
                // ship date or earliest delivery date changes

                if ((oOrderLine.isNewRecord()) || (oOrderLine.hasAttributeChanged("", "EarliestShipDate")) || (oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate"))) {
                    // The allocate date is recomputed only for new lines or when an earliest date
                    // changed, which doMinimalOrderLineActions may have done in this pass.
                    oOrderLine.setAllocateDate();
                }

                if (!YFCCommon.isVoid(oOrderLine.getTransactional_Line_Id())) {
                    // Transactional line ids must be unique among the lines checked in this loop;
                    // unchanged lines are not added. Example: two new lines with the same id make
                    // the second throw OMP10077.
                    if (colTransactionalLineId.contains(oOrderLine.getTransactional_Line_Id())) {
                        YFCException ex = new YFCException("OMP10077");
                        ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                        ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                        ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                        throw ex;
                    } else {
                        colTransactionalLineId.add(oOrderLine.getTransactional_Line_Id());
                    }
                }
                // Answer set handling runs after the id check, for the same new or changed lines.
                handleAnswerSets(oEnv, oOrderHeader, oOrderLine);
            }
        }

        // Work orders are flagged after every line was processed.
        synchFlaggedWorkOrders(oOrderHeader);

        //checks if line.Ship_Node and Scheduled status have not been set at the same time for single node order
        checkIfNodeChangedForScheduledLines(oEnv, oOrderHeader);

        // Debug markers for the end of line processing.
        cat.debug("{{{{{{{{{{{{{{{before validateCircularDependency }}}}}}}}}}}}}}}}}}}}}");
        cat.debug("<----------------- end endOrderLines -------------------------->");
        return null;
    }

    /**
     * Retains the answer sets when the ship to key changes and the line retains answer sets,
     * and copies the answer set address from the customer when the ship to id changes
     *
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    private void handleAnswerSets(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Old and new ship-to person info keys; the new key is null when the line has no ship-to
        // address.
        String sOldShipTo = oLine.getOldShipToKey();
        String sShipTo = (oLine.getShipToAddress() == null) ? null : oLine.getShipToAddress().getPerson_Info_Key();

        cat.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: " + sOldShipTo);
        cat.debug("%%%%%%%%%% NEW PERSON INFO SHIP TO KEY: " + sShipTo);

        // Answer sets move from the old to the new address only when ShipToKey changed and the
        // line retains answer sets.
        if (oLine.hasAttributeChanged("", "ShipToKey") && YFCCommon.equals("Y", oLine.getRetain_Answer_Sets())) {
            cat.debug("RETAIN ANSWER SET for orderLine is on && SHIPTO has changed");
            OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, sShipTo);
        }

        YFS_Customer oCustomer = oLine.getCustomer();
        if (oLine.hasAttributeChanged("", "ShipToID")) {
            // A changed ShipToID copies the answer set address from the line's customer onto the
            // new ship-to key.
            OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(oEnv, oOrder, oCustomer, sShipTo);
        }
    }

    private void synchFlaggedWorkOrders(YFS_Order_Header oOrderHeader) {
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            // Lines without a current work order are skipped.
            if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
                continue;
            }
            YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();
            /* Flag the work order when an answers change requires a capacity update
           */

            if (oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
                // Only the answer-change capacity condition is checked here; flagWorkOrderIfNeeded
                // covers the other reasons for flagging a work order.
                oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            }

        }
    }

    /**
     * Verifies if line ship node and scheduled status not changed at order order line level
     * @param oEnv
     * @param oOrderHeader
     */
    private void checkIfNodeChangedForScheduledLines(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // Applies only to orders whose lines ship from a single node.
        boolean bSingleNode = oOrderHeader.isLineShipFromSingleNode(oEnv);
        if (!bSingleNode) return;
        for (Iterator i = oOrderHeader.getOrderLineList().iterator(); i.hasNext(); ) {
            YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
            // An existing scheduled line may not change its ship node unless NodeChangedBySchedule
            // is present on the line; otherwise OMP11039_55SP1 is raised with the old and new
            // nodes.
            if ((!oOrderLine.isNewRecord()) && oOrderLine.hasAttributeChanged("", "ShipNode") && oOrderLine.isScheduled(oEnv) && YFCCommon.isVoid((Object) oOrderLine.getAttribute("NodeChangedBySchedule"))) {
                YFCException ex = new YFCException("OMP11039_55SP1");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("ShipLineFromSingleNode", String.valueOf(bSingleNode));
                ex.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
                ex.setAttribute("OldShipNode", (String) oOrderLine.getOldValue("", "ShipNode"));
                throw ex;
            }
        }
    }

    /**
     * Analyzes the order graphs, checks for circular dependencies and sets the
     * completion dates, wait flags and bundle quantities on the lines
     *
     * @param oEnv
     * @param oOrderHeader
     */
    private void AnalyzeGraphAndSetLineAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        cat.debug("  ---------- entered AnalyzeGraphAndSetLineAttributes method -----------");
        YFSOrderGraph graph;
        // The relationship graph is built and checked for cycles only when line relationships
        // changed.
        if (oOrderHeader.isOrderLineRelationshipChanged()) {
            YFSOrderRelGraph oGraph = YFSOrderGraphUtil.getOrderRelGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderRelGraph());
            Collection oRelNodeList = oGraph.getNodes();
            for (Iterator i = oRelNodeList.iterator(); i.hasNext(); ) {
                YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
                YFS_Order_Line oLine = oNode.getOrderLine();
                YFSOrderLineValidator.getInstance().checkOrderRelCircularDependency(oEnv, oLine, oGraph);
            }
        }
        // The order graph is always rebuilt from the current lines and is then reused by
        // setBundleQuantities.
        graph = YFSOrderGraphUtil.getOrderGraph(oEnv, oOrderHeader.getOrderLineList(), oOrderHeader, new YFSOrderGraph(), null, true);
        Collection oNodeList = graph.getNodes();
        for (Iterator i = oNodeList.iterator(); i.hasNext(); ) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            // For every node the completion date limits and the wait-for-sequence flag are set
            // before the circular dependency check.
            YFSOrderLineValidator.getInstance().setCannotCompleteBeforeAndAfterDates(oEnv, oLine, oNode);
            YFSOrderLineValidator.getInstance().setWaitForSeqLineFlag(oEnv, oLine, oNode);
            YFSOrderLineValidator.getInstance().checkCircularDependency(oEnv, oLine, graph);
        }
        // Bundle quantities are set only after every line in the graph has had its dates and flags
        // set.
        setBundleQuantities(oEnv, oOrderHeader, graph);
        cat.debug(" ---------- end AnalyzeGraphAndSetLineAttributes method ------------");
    }

    /**
     * Verifies the order level integrity rules
     *
     * @param oEnv
     * @param oOrderHeader
     * @param template
     * @return
     */
    @Override
    protected Object finishOrderHeaderActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFCElement template) {
        // Runs after the line walk: quantity limits, conversion rate, gift return ship-to, status
        // rules, and resets for new orders.
        cat.debug("<----------------- begin finishOrderHeaderActions -------------------------->");
        //check if number of items in an order exceeds the configured limit
        validateOrderQuantityLimit(oOrderHeader, false);
        /*retrieve and save currency conversion rate*/
        if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
            // New orders and confirmed drafts get the currency conversion rate.
            YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);
        }

        cat.debug("Doing checks for ReturnByGiftRecipient");
        // Returns made by the gift recipient must pass the gift-return ship-to check.
        if (oOrderHeader.isReturn() && YFCCommon.equals("Y", oOrderHeader.getReturn_By_Gift_Recipient())) {
            cat.debug("Doing ship to check");
            YFSOrderValidator.getInstance().validateShipToForReturnByGiftRecipient(oEnv, oOrderHeader);
        }

        if (!oOrderHeader.isNewRecord()) {
            // Existing orders are checked against what their status allows to change.
            YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);
        }

        if (oOrderHeader.isNewRecord()) {
            // New orders start with no mod types, so any recorded during this pass are dropped,
            // and with no adjustment invoice pending.
            oOrderHeader.setModTypeSet(null);
            oOrderHeader.setAdjustment_Invoice_Pending("N");
        }

        // Date changes on existing orders may register transaction dependency updates.
        analyzeDependencyOnDateChange(oEnv, oOrderHeader);
        cat.debug("<----------------- end finishOrderHeaderActions -------------------------->");

        return null;
    }

	public void finishOrderRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bRevalidateCharges) {
		cat.debug("<----------------- begin finishOrderRepricingActions -------------------------->");
		// the special attribute on the header tells whether a header taxes
		// element was passed; a new order without it needs tax recomputation
		boolean headerTaxRecomputaionRequiredFlag = false;
		Object attrHeaderTaxesPassed = oOrderHeader.getAttribute("isHeaderTaxesElemPassed");
		// The attribute is compared by reference with Boolean.FALSE, so only that exact instance
		// marks a new order that arrived without header taxes; a missing attribute leaves the flag
		// false.
		if (oOrderHeader.isNewRecord() && attrHeaderTaxesPassed != null && Boolean.FALSE == attrHeaderTaxesPassed) {
			headerTaxRecomputaionRequiredFlag = true;
		}

		// Check if recomputation of taxes is required due to ship to change
		if (!headerTaxRecomputaionRequiredFlag && oOrderHeader.hasAttributeChanged("", "ShipToKey")) {
			String sOldShipToKey = (String) oOrderHeader.getOldValue("ShipToKey");
			YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey,
					YFS_Order_Header.getTableCode());
			YFS_Person_Info currentPersonInfo = oOrderHeader.getShipTo(oEnv, false);

			if (!YFCCommon.isVoid(oldPersonInfo) && !YFCCommon.isVoid(currentPersonInfo))
				headerTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo, currentPersonInfo);
		}

		// revalidate all charges on all order lines with
		// respect to the final state of the
		// document
		List col = oOrderHeader.getOrderLineList();
		// This variant revisits every line on the order, not only the potentially modified ones.
		for (int i = 0; i < col.size(); i++)
			finishOrderLineRepricingActions(oEnv, oOrderHeader, (YFS_Order_Line) col.get(i), bRevalidateCharges);

		if (bRevalidateCharges) {
			// With revalidation, header awards, charges and taxes are walked again, charges before
			// taxes.
			iteratorPromotionAwards(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderCharges(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderTaxes(oEnv, null, oOrderHeader, null, null, false);
		}

		if (oOrderHeader.chargesChanged() || headerTaxRecomputaionRequiredFlag
				|| (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))) {
			boolean recalculateTax = false;
			// Tax is recalculated when header taxes were never loaded; with revalidation this is
			// replaced by whether taxes were not changed directly.
			if (!oOrderHeader.isHeaderTaxBreakupListLoaded())
				recalculateTax = true;

			if (bRevalidateCharges)
				recalculateTax = !oOrderHeader.taxesChanged();

			// Charges are applied when they changed, when header taxes must be recomputed, or when
			// an existing order's tax exempt flag changed.
			oOrderHeader.applyNewCharges(oEnv, recalculateTax);
		}

		if (oOrderHeader.taxesChanged())
			oOrderHeader.applyNewTaxes(oEnv);

		// if there's a difference between settled amount at start and now then request
		// settlement
		if (oOrderHeader.getChangeInSettledAmt() != 0.0D)
			YFSPreSettlementHandler.logPaymentRequest(oEnv, oOrderHeader, oOrderHeader.getChangeInSettledAmt());

		// Payment status is derived only when nothing earlier in this call set it.
		if (!oOrderHeader.isPaymentStatusSet())
			YFSManageOrderUtils.setPaymentStatusOfOrder(oEnv, oOrderHeader);

		// With pending changes on the order, payment exceptions and transfer amounts are left as
		// they are.
		if (!oOrderHeader.isPendingChangeOnOrder()) {
			YFSManageOrderUtils.resolvePaymentExceptionIfReqd(oEnv, oOrderHeader);
			cat.debug("oOrderHeader.getPayment_Status(): " + oOrderHeader.getPayment_Status());

			if (oOrderHeader.isExchangeOrder()) {
				String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, oOrderHeader);
				if (oOrderHeader.isNewRecord()) {
					// A new exchange order expects the part of its return not yet invoiced.
					// Example: return total 100, invoiced 30, so the pending transfer in is 70;
					// not set for an advanced exchange whose payments are disassociated.
					if (!oOrderHeader.isExchangeOrderAdvancedPP() || !YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))
						oOrderHeader.setPending_Transfer_In(oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount());
				} else if (YFCCommon.equals(sDisassociateReturnAndExchange, "Y") && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
					// With disassociation, switching to ADVANCED_PP sets the pending transfer in
					// to 0, and switching away from it restores the uninvoiced return amount.
					if (YFCCommon.equals(oOrderHeader.getExchange_Type(), "ADVANCED_PP"))
						oOrderHeader.setPending_Transfer_In(0.0D);
					else 
						if (YFCCommon.equals(oOrderHeader.getOldValue("ExchangeType"), "ADVANCED_PP"))
							oOrderHeader.setPending_Transfer_In(oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount());
				}
			}
			// A return whose total changed passes the difference to its exchange order.
			if (oOrderHeader.isReturn() && oOrderHeader.hasAttributeChanged("", "TotalAmount"))
				changePendingTransferIn(oEnv, oOrderHeader);

		}
		// Pending changes get their own hold types; otherwise the system hold types are applied.
		if (oOrderHeader.isPendingChangeOnOrder())
			YFSOrderHoldTypeUtils.setHoldTypeForPendingChanges(oEnv, oOrderHeader);

		else
			YFSOrderHoldTypeManager.setSystemHoldTypeListOnOrder(oEnv, oOrderHeader);

		YFSOrderTagManager.setTagsOnOrder(oEnv, oOrderHeader);
		// The system rule decides whether the hold flags are derived from the effective hold
		// types; when it is "Y" the flags are not touched here.
		String sUseOldHold = YSCFactory.getCache(oEnv).getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "USE_OLD_HOLD_FUNCTIONALITY");
		if (!YFCCommon.equals(sUseOldHold, "Y")) {
			List list = YFSOrderHoldTypeUtils.getEffectiveOrderHoldTypeList(oEnv, oOrderHeader);
			// Any effective hold type puts the order on hold with reason SYSTEM; none releases it
			// with reason set to a single space.
			if (list.size() > 0) {
				oOrderHeader.setHold_Flag("Y");
				oOrderHeader.setHold_Reason_Code("SYSTEM");
			} else {
				oOrderHeader.setHold_Flag("N");
				oOrderHeader.setHold_Reason_Code(" ");
			}

			// The lines get the same rule, each using its own effective hold types.
			setHoldFlagOnOrderLines(oEnv, oOrderHeader);
		} 

		if (!oOrderHeader.isPendingChangeOnOrder()) {
			// An adjustment invoice is considered only for existing non-draft orders with the
			// adjustment flag set, and only without pending changes.
			if (!YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y"))
				if (!oOrderHeader.isNewRecord() && oOrderHeader.getConsiderAdjustInvoice())
					createAdjustmentInvoiceIfRequired(oEnv, oOrderHeader);


			// Bundle parent invoicing is attempted whenever there are no pending changes.
			createInvoiceForBundleParentIfRequired(oEnv, oOrderHeader);
		} 

		if (!oOrderHeader.isNewRecord())
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv, oOrderHeader);

		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())
			YFSOrderValidator.getInstance().setConversionRate(oEnv, oOrderHeader);

		Double dOldManualPercentage = (Double) oOrderHeader.getOldValue("ManualDiscountPercentage");
		cat.debug("Old ManualDiscountPercentage = " + dOldManualPercentage);
		// On quotes needing special recommended-line handling, prices are recomputed, and the
		// manual discount may not rise above its old value. Example: old 10, new 12 throws
		// OMP90_0013 with both values.
		if (oOrderHeader.isQuote() && YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrderHeader) && dOldManualPercentage != null) {
			oOrderHeader.getPriceDataForOrderAndLines(oEnv, true, null);
			if (YFCDoubleUtils.greaterThan(oOrderHeader.getManual_Discount_Percentage(), dOldManualPercentage)) {
				YFCException ex = new YFCException("OMP90_0013");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Code());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("Attribute", "ManualDiscountPercentage");
				ex.setAttribute("OldValue", dOldManualPercentage.toString());
				ex.setAttribute("NewValue", String.valueOf(oOrderHeader.getManual_Discount_Percentage()));
				throw ex;
			}
		}
		cat.debug("<----------------- end finishOrderRepricingActions -------------------------->");
	}

	// Used when the USE_OLD_HOLD_FUNCTIONALITY rule is not "Y"
	public static void setHoldFlagOnOrderLines(YFSContext oEnv, YFS_Order_Header orderHeader) {
		// Each line's hold flag follows its own effective hold type list: any entry gives "Y" with
		// reason SYSTEM, none gives "N" with a single-space reason.
		for (Iterator iter = orderHeader.getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			List list = YFSOrderHoldTypeUtils.getEffectiveHoldTypeList(oLine);
			if (list.size() > 0) {
				oLine.setHold_Flag("Y");
				oLine.setHold_Reason_Code("SYSTEM");
			} else {
				oLine.setHold_Flag("N");
				oLine.setHold_Reason_Code(" ");
			}
		}
	}

	private void setKitLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit) {

		// don't care if order line is a new one
		if (oOrderLine.isNewRecord() || oOrderHeader.getBooleanInternalAppFlag())
			return;

		// An existing line may not gain a new kit line; YFS10436 names the line.
		if (oKit.isNewRecord()) {
			YFCException ex = new YFCException("YFS10436");
			ex.setAttribute("OrderLineKey", oKit.getOrder_Line_Key());
			throw ex;
		}

		// Any changed prevented field on an existing kit line throws YFS10415 at ORDER_LINE level.
		if (oKit.getChangedAttributes().length > 0) {
			String[] changedAttrs = oKit.getChangedAttributes();
			for (int j = 0; j < changedAttrs.length; j++) {
				String name = changedAttrs[j];
				// certain attributes are prevented from change
				// on the order line
				if (oKit.isPreventedField(name)) {
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name", name);
					ex.setAttribute("ModificationLevel", "ORDER_LINE");
					throw ex;
				}
			}
		}
	}

	protected void setLineModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.debug("<--&&&&&--------- INSIDE setLineModTypes*********** ------------->");
		// Existing lines map each changed attribute to a mod type; new lines only record ADD_LINE
		// on the header.
		if (!oOrderLine.isNewRecord()) {
			String[] changedAttrs = oOrderLine.getChangedAttributes();
			String modTypeName = "";
			for (int i = 0; i < changedAttrs.length; i++) {
				String name = changedAttrs[i];
				cat.debug("changed Attributes:" + name + ":LineKey:" + oOrderLine.getOrder_Line_Key());
				// Each attribute reported as changed is checked again with hasAttributeChanged
				// before it is mapped.
				if (oOrderLine.hasAttributeChanged("", name)) {
					// Quantity bookkeeping attributes, and PricingUOM on drafts, never produce a
					// mod type.
					if (YFCUtils.equals(name, "TranDiscrepancyQty") || YFCUtils.equals(name, "SplitQty") || YFCUtils.equals(name, "ActualPricingQty")
							|| ((YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) && (YFCUtils.equals(name, "PricingUOM")))) {
						continue;
					} else if (oOrderLine.getOldValue(name) != null && YFCCommon.equals(oOrderLine.getOldValue(name), oOrderLine.getValue(name))) {
						cat.debug("%%%% PROPERTY:" + name + ":OLD:" + oOrderLine.getOldValue(name) + ":new:" + oOrderLine.getValue(name));
						continue;
					} else if (YFS_Order_LineImpl.isVirtual(name)) {
						continue;
					} else if (YFSOrderLineValidator.getInstance().canModificationTypeBeDetermined(oEnv, oOrderHeader, oOrderLine, name)) {
						// these attributes add no modification type
						if (YFCUtils.equals(name, "ApptStatus") || YFCUtils.equals(name, "WaitForSeqLine") || YFCUtils.equals(name, "ReservationID") || YFCUtils.equals(name, "IsStandaloneService")
								|| YFCUtils.equals(name, "CannotCompleteBeforeDate") || YFCUtils.equals(name, "CannotCompleteAfterDate"))
							continue;

						// an attribute without a mod type adds nothing on the line
						modTypeName = oOrderLine.getModTypeName(name);
						cat.debug("<--&&&&&--------- CALLING ADDMOD TYPE*********** ------------->:" + modTypeName + ":ATTR:" + name);
						if (!YFCCommon.isVoid(modTypeName))
							oOrderLine.addModType(modTypeName);
					}
				}
			}
		} else {
			// add the top level add modification
			oOrderHeader.addModType("ADD_LINE");
			// A new line's mod type set is cleared, so mod types added to it earlier in the pass
			// are dropped.
			oOrderLine.setModTypeSet(null);
		}

		// a cancel action on the header is carried to the line
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))
			oOrderLine.setAction("CANCEL");
	}

	private void setHeaderModTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		// don't care if header is a new one or a draft being confirmed
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())
			return;

		String[] changedAttrs = oOrderHeader.getChangedAttributes();
		String modTypeName = "";
		for (int i = 0; i < changedAttrs.length; i++) {
			String name = changedAttrs[i];
			// Seller and buyer changes are restricted only on non-draft orders.
			if (!YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) {
				
				if (YFCUtils.equals(name, "SellerOrganizationCode")) {
					// The seller restriction applies only when the order's document requires
					// seller inventory updates.
					boolean bSellerInventoryUpdateRequired = oOrderHeader.getDocument().sellerInventoryUpdateRequried();
					cat.debug("DocumentType : " + oOrderHeader.getDocument_Type() + " bSellerInventoryUpdateRequired : " + bSellerInventoryUpdateRequired);
					if (bSellerInventoryUpdateRequired) {
						// Both the old and the new seller must not publish or keep inventory
						// externally, and the new seller must not be empty; otherwise YFS10369.
						boolean bUpdatesRequiredForOldSeller = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
						if (bUpdatesRequiredForOldSeller) {
							YFCException ex = new YFCException("YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
							throw ex;
						}
	
						String sNewSellerOrg = (String)oOrderHeader.getValue(name);
						boolean bUpdatesRequiredForNewSeller = inventoryUpdatesRequired(oEnv, sNewSellerOrg);
						if (bUpdatesRequiredForNewSeller || YFCUtils.isVoid(sNewSellerOrg)) {
							YFCException ex = new YFCException("YFS10369");
							ex.setAttribute("More Info", "Seller organization should not require inventory updates.");
							ex.setAttribute("Name", name);
							ex.setAttribute("ModificationLevel", "ORDER");
							ex.setAttribute(name, sNewSellerOrg);
							throw ex;
						}
					}
					
					// A seller change clears the default template flag.
					oOrderHeader.setDefault_Template("N");
				}
	
				if (YFCUtils.equals(name, "BuyerOrganizationCode")) {
					// The buyer restriction applies on every non-draft order: old and new buyers
					// must not require inventory updates, and an empty new buyer is refused, with
					// YFS10368.
					boolean bUpdatesRequiredForOldBuyer = inventoryUpdatesRequired(oEnv, (String)oOrderHeader.getOldValue(name));
					if (bUpdatesRequiredForOldBuyer) {
						YFCException ex = new YFCException("YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates.");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, (String)oOrderHeader.getOldValue(name));
						throw ex;
					}
	
					String sNewBuyerOrg = (String)oOrderHeader.getValue(name);
					boolean bUpdatesRequiredForNewBuyer = inventoryUpdatesRequired(oEnv, sNewBuyerOrg);
					if (bUpdatesRequiredForNewBuyer || YFCUtils.isVoid(sNewBuyerOrg)) {
						YFCException ex = new YFCException("YFS10368");
						ex.setAttribute("More Info", "Buyer organization should not require inventory updates.");
						ex.setAttribute("Name", name);
						ex.setAttribute("ModificationLevel", "ORDER");
						ex.setAttribute(name, sNewBuyerOrg);
						throw ex;
					}
					
					// A buyer change also clears the default template flag.
					oOrderHeader.setDefault_Template("N");
				}
			}

			// Virtual attributes are ignored, and others are mapped only when a mod type can be
			// determined for them.
			if (YFS_Order_HeaderImpl.isVirtual(name))
				continue;

			else if (YFSOrderValidator.getInstance().canModificationTypeBeDetermined(oEnv, oOrderHeader, name)) {

				modTypeName = oOrderHeader.getModTypeName(name);
				// an attribute without a mod type adds nothing on the header
				if (!YFCCommon.isVoid(modTypeName))
					oOrderHeader.addModType(modTypeName);
			}
		}

		// for these actions the order line list is loaded
		if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
			// For REMOVE, CANCEL and SHORT actions the lines are loaded so the line hooks run for
			// them.
			oOrderHeader.getOrderLineList();
		} else if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
			oOrderHeader.getOrderLineList();
		} else if (YFCUtils.equals(oOrderHeader.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)) {
			oOrderHeader.getOrderLineList();
		}
	}
	
	@Override
	protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKit, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		// all kit line specific actions are in here
		if (oKit.isNewRecord() && YFCUtils.isVoid(oKit.getOrder_Kit_Line_Key())) {
			// A new kit line without a key gets one and is tied to its order line and header; a
			// kit line sent with its own key keeps its line and header keys.
			String sKey = YFS_Order_Kit_LineDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Kit_Line.getTableCode());
			oKit.setOrder_Kit_Line_Key(sKey);
			oKit.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			oKit.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
		}
		// Every kit line is validated and filled, then its changes are checked.
		YFSOrderLineValidator.getInstance().validateKitLine(oEnv, oOrderHeader, oOrderLine, oKit);
		YFSOrderLineValidator.getInstance().fillKitLineAttr(oEnv, oOrderLine, oKit);
		setKitLineModTypes(oEnv, oOrderHeader, oOrderLine, oKit);
		return null;
	}

	@Override
	protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		// Line instructions record mod types only on existing lines and are validated in the
		// "OrderLine" context.
		if (oInstance.isNewRecord()) {
			if (!oOrderLine.isNewRecord()) {
				oOrderLine.addModType("ADD_INSTRUCTION");
			}
			YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		} else if (oInstance.hasChanged()) {
			if (!oOrderLine.isNewRecord()) {
				oOrderLine.addModType("CHANGE_INSTRUCTION");
			}
			YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
		}
		return null;
	}

	/**
	 * doNoteActions()
	 * 
	 * <br> When a new note is added, set its tran_id to that of the order and validate it.
	 * <br> A new note on an existing line flags the line with ADD_NOTE.
	 */
	protected Object doNoteActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		// Only new notes are handled; ADD_NOTE is recorded only on existing lines.
		if(oInstance.isNewRecord())	{
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "ADD_NOTE");
			}
			// New line notes take the order's transaction id before validation in the "OrderLine"
			// context.
			oInstance.setTranid( YFSManageOrderUtils.getTransactionId( oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote( oEnv, oInstance,"OrderLine");
		}
		return null;
	}

	protected Object doSpecialServiceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Special_Service_Ref oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod ){
		// A new special service is validated and, on an existing order, recorded as
		// SPECIAL_SERVICE.
		if(oInstance.isNewRecord()){
			if (!oOrderHeader.isNewRecord() )
			{
				oOrderHeader.addModType( "SPECIAL_SERVICE");
			}
			YFSOrderValidator.getInstance().validateSpecialService( oEnv, oOrderHeader, oInstance);
		}else{
			// An existing special service sent with a REMOVE action also records SPECIAL_SERVICE.
			if(YFCCommon.equals(oInstance.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_REMOVE)){
				oOrderHeader.addModType( "SPECIAL_SERVICE");
			}
		}
		return null;
	}

	/**
	 * doOrderDateActions()
	 * <br> If a date is added or changed, add CHANGE_ORDER_DATE to the order line
	 */
	protected Object doOrderDateActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Date oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		// Any new or changed line date records CHANGE_ORDER_DATE, on new lines as well.
		if(oInstance.isNewRecord() || oInstance.hasChanged()){
			oOrderLine.addModType( "CHANGE_ORDER_DATE" );
		}
		return null;
	}
	protected Object doAdditionalAddressActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		// New or changed line addresses are validated in the "OrderLine" context; ADDITIONADDR
		// only on existing lines.
		if(oInstance.isNewRecord() || oInstance.hasChanged()){
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "ADDITIONADDR");
			}
			YFSOrderValidator.getInstance().validateAdditionalAddress( oEnv, oInstance,"OrderLine");
		}
		return null;
	}

	protected Object doReferenceActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		// REFERENCES is recorded only for new or changed references on existing lines.
		if(oInstance.isNewRecord() || oInstance.hasChanged())
		{
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "REFERENCES" );
			}
		}
		return null;
	}

	/**
	 *  startInstructions()
	 *  <br> We need the instruction id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startInstructions 
	 */
	protected Object startInstructions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Sequence numbers are filled only for a loaded line instruction list.
		if( oOrderLine.isOrderLineInstructionListLoaded() ) {
			List colInstr = oOrderLine.getOrderLineInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo( oEnv, colInstr );
		}
		return null;
	}

	/**
	 *  startInstructions()
	 *  <br> We need the instruction id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startInstructions 
	 */
	protected Object startInstructions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Sequence numbers are filled only for a loaded header instruction list.
		if( oOrderHeader.isOrderInstructionListLoaded() ) {
			List colInstr = oOrderHeader.getOrderInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo( oEnv, colInstr );
		}
		return null;
	}
	/**
	 *  startNoteList()
	 *  <br> We need the Note id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startNoteList 
	 */
	protected Object startNoteList( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Note sequence numbers are filled only for a loaded line note list.
		if( oOrderLine.isNoteListLoaded() ) {
			List colInstr = oOrderLine.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo( oEnv, colInstr );
		}
		return null;
	}

	/**
	 *  startNoteList()
	 *  <br> We need the Note id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startNoteList 
	 */
	protected Object startNoteList( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Note sequence numbers are filled only for a loaded header note list.
		if( oOrderHeader.isNoteListLoaded() ) {
			List colInstr = oOrderHeader.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo( oEnv, colInstr );
		}
		return null;
	}
	/**
	 * doPersonInfoShipToActions()
	 * <br> Skipped for draft orders.
	 * <br> Validates the line ship-to address; if the ship-to person info changed, saves it,
	 * sets Ship_To_Key and, for existing lines, the ship-to id.
	 */
	protected Object doPersonInfoShipToActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		// Draft orders, compared without case, skip line ship-to handling.
		if( "Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())){
			return null;
		}

		// The line ship-to address is validated even when the person info object is not loaded.
		YFSOrderLineValidator.getInstance().validateLineShipToAddress(oEnv, oOrderHeader, oOrderLine);
		if(oOrderLine.isPersonInfoShipToLoaded()) {

			YFS_Person_Info oPI = oOrderLine.getPersonInfoShipTo();
			if(oPI == null){
				return null;
			}
			// Check if blank ShipTo
			YFSOrderValidator.getInstance().validateIfBlankPersonInfo( oEnv, oOrderHeader, oOrderLine, oPI , "PersonInfoShipTo");
			// Changes since the checkpoint trigger a save, SHIPTO, and a refreshed key.
			if( oPI.hasAttributeSinceCheckPoint("") ) {
				oOrderLine.addModType( "SHIPTO" );
				YFS_Person_InfoDBHome.getInstance().update( oEnv, oPI );
				oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
				// An existing line missing a receiving node or ship-to id has its ship-to id set.
				if( !oOrderLine.isNewRecord() && 
						( YFCCommon.isVoid( oOrderLine.getReceiving_Node() ) || YFCCommon.isVoid( oOrderLine.getShip_To_Id() ) ) ) {
					oOrderLine.setShip_To_Id();
				}
			}
		}
		return null;
	}
	
	protected Object doOrderLineInvAttRequestActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		
		// No validation is done for inventory attribute requests; the hook returns null.
		return null;
	}
	/**
	 * doPersonInfoMarkForActions()
	 * <br> Validates the line mark-for person info; on an existing line with changes, saves it and sets Mark_For_Key
	 */
	protected Object doPersonInfoMarkForActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		/*
		 * Start with Line MarkFor
		 */
		if(oOrderLine.isPersonInfoMarkForLoaded()) {

			YFS_Person_Info oPI = oOrderLine.getPersonInfoMarkFor();
			if(oPI == null){
				return null;
			}
			YFSOrderValidator.getInstance().validateIfBlankPersonInfo( oEnv, oOrderHeader, oOrderLine, oPI , "PersonInfoMarkFor");
			/*
			 * Only have to handle updates here
			 */
			if( oPI.hasAttributeSinceCheckPoint("") && !oOrderLine.isNewRecord()) {
				oOrderLine.addModType( "MARKFOR" );
				YFS_Person_InfoDBHome.getInstance().update( oEnv, oPI );
				oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}
		return null;
	}

	/**
	 * startLineCharges()
	 * <br> If the ordered qty is zero, load the line charges and taxes
	 * from the database so it is known what to delete.
	 */
	protected Object startLineCharges( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Zero quantity loads the charges and taxes from the database so they can be deleted.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 )) {
			oOrderLine.getLineChargeList();
			oOrderLine.getOrderLineTaxBreakupList();
		}
		return null;
	}

	/**
	 * doLineChargeActions()
	 * <br> When a line charge is new or changed
	 *         <li> flag PRICE on existing lines and mark the line charges as changed
	 *         <li> check for negative charges
	 * <br> When line charge is new
	 *         <li> check the charge name and category pair, a void category and duplicates
	 *         <li> request an invoice adjustment if the product line is already invoiced
	 * <br> When line charge is modified
	 *         <li> request an invoice adjustment depending on discount and changed charge values
	 * <br> If the ordered qty was changed to zero, the charge is zeroed.
	 */
	protected Object doLineChargeActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		cat.debug("<----------------- begin doLineChargeActions -------------------------->");
		
		// Charges that are neither new nor changed since the checkpoint are not validated, but the
		// zero-quantity reset at the end still applies.
		if( oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()) {
			/*
			 * Flag the line charge change.
			 */
			if(!oOrderLine.isNewRecord() && 

					( (oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ) || 

							(!oInstance.isNewRecord() && !oInstance.hasAttributeChanged( "", "InvoicedExtendedCharge") &&

									!oInstance.hasAttributeChanged( "", "InvoicedChargePerLine")) 
					)) {

				// PRICE is recorded on existing lines unless only the invoiced charge columns
				// changed.
				oOrderLine.addModType( "PRICE");
			}
			// Raises the line's charge-changed flag, which finishOrderLineRepricingActions reads
			// through chargesChanged.
			oOrderLine.setChargeAttrChanged( true );
			// Every new or changed line charge is checked for negative amounts.
			YFSOrderLineValidator.getInstance().checkNegativeLineCharges( oInstance );
			if(oInstance.isNewRecord()) 
			{
			   
				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv,  oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, oOrderLine);
				/*
				 * Make sure it is not a void category/name pair
				 */
				YFSOrderValidator.getInstance().checkVoidChargeCategory( oInstance.getCharge_Category()  );
				
				YFSOrderLineValidator.getInstance().checkDuplicateLineCharge( oInstance, oOrderLine.getLineChargeList());
				/*
				 * If there is some Qty already invoiced for this product and, some charge is added then make a call for adjustInvoice
				 */ 
                if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") &&
                 YFCDoubleUtils.greaterThan( oOrderLine.getInvoiced_Qty(),0.0)&&	
                (YFCDoubleUtils.greaterThan(oInstance.getChargeperunit(), 0.0) ||
                YFCDoubleUtils.greaterThan(oInstance.getChargeperline(), 0.0)))

                {
                  oOrderHeader.setConsiderAdjustInvoice(true);
                  oOrderHeader.setLineChargeConsideredForAdjInv(true);
                }
			}
			else//Update
			{
				/*
				 * For a discount, adjustInvoice is needed if the invoiced charge is less than the charge per line;
				 * otherwise if the invoiced charge is more than the charge per line
				 */
				YFS_Charge_Name oChargeName= YFSCharge.getCharge_Name(oEnv,oInstance.getCharge_Category(),
		    			oInstance.getCharge_Name(),oOrderHeader.getDocument_Type(),
		    			oOrderHeader.getEnterprise_Key());
				if(oChargeName!=null)
				{
					if(YFCCommon.equals(oChargeName.getIs_Discount(),"Y"))
					{
						// For a discount, invoiced per line less than the new per-line charge asks
						// for an adjustment. Example: 3 invoiced against a discount of 5.
						if(YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge_Per_Line(), oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}
					}
					else
					{
						// For a regular charge, invoiced per line above the new per-line charge
						// asks for an adjustment.
						if(YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge_Per_Line(), oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}
					}
				}
				/*
				 * If the entire Qty for this product has been invoiced and the charge per line changed then make a call for adjustInvoice .
				 */
				if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && 
                  YFCDoubleUtils.equals( oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) &&
                  oInstance.hasAttributeChanged( "", "ChargePerLine"))
                 {
					// A fully invoiced product line with a changed per-line charge asks for an
					// adjustment.
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}
				
				if(oInstance.hasAttributeChanged( "", "ChargePerUnit")){
						// Any change to the per-unit charge asks for an adjustment, whatever the
						// invoiced state.
						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}
			}
		}
		
		// When a product is dropped from the order (ordered qty changed to 0), its charges are zeroed.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 )&&(oOrderLine.hasAttributeChanged("", "OrderedQty"))){
			// A quantity changed to zero zeroes both charge amounts and marks the charges changed.
			oInstance.setChargeperline(0.0);
			oInstance.setChargeperunit(0.0);
			oOrderLine.setChargeAttrChanged( true );
		}
		
		cat.debug("<----------------- end doLineChargeActions -------------------------->");
		return null;
	}
	/**
	 * doLineTaxActions()
	 * <br> When a tax is new or changed
	 *         <li> flag TAX on existing lines and mark the line taxes as changed
	 *         <li> check for zero tax
	 * <br> When tax is new
	 *         <li> request an invoice adjustment if the line is already invoiced
	 *         <li> check the charge name and category pair, the tax category, the tax name and duplicates
	 * <br> When tax is modified
	 *         <li> request an invoice adjustment if the line is fully invoiced or the invoiced tax exceeds the new tax
	 * <br> If the ordered qty is zero and the pricing qty changed, the tax is zeroed.
	 */
	
	protected Object doLineTaxActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Tax_Breakup oTax, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		cat.debug("<----------------- begin doLineTaxActions -------------------------->");
		cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
		// Taxes that are neither new nor changed since the checkpoint are not validated, but the
		// zero-quantity reset at the end still applies.
		if( oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
			/*
			 * Flag the line tax change.
			 */
			if(!oOrderLine.isNewRecord() &&	
					( (oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ) || 
							(!oTax.isNewRecord() && !oTax.hasAttributeChanged( "", "InvoicedTax"))) )
			{
				// TAX is recorded on existing lines unless only InvoicedTax changed.
				oOrderLine.addModType( "TAX");
			}		
			oOrderLine.setTaxAttrChanged( true );
			// Every new or changed line tax goes through the zero-tax check.
			YFSOrderValidator.getInstance().checkZeroTax( oTax );
			if( oTax.isNewRecord()) {

				/*
				 * If there is some Qty already invoiced for this product and, tax is added then make a call for adjustInvoice
				 */ 
				if( (YFCDoubleUtils.greaterThan( oTax.getTax(), 0.0) ||

						YFCDoubleUtils.greaterThan( oTax.getTax_Percentage(), 0.0) ) && 
						YFCDoubleUtils.greaterThan( oOrderLine.getInvoiced_Qty(), 0.0))
				{
					// A new positive tax on a line with invoiced quantity asks for an adjustment.
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setTaxAttrChangedForAdjInv(true);
				}
				
				// The category and name pair is checked only when one is set, and never for the
				// "Price" category.
				if((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))&& !(YFCUtils.equals(oTax.getCharge_Category(), "Price") ))
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), oOrderHeader.getRuleMap() ,oOrderHeader,oOrderLine);

				/*
				 * Check for valid category
				 */
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, oOrderHeader );
				/*
				 * Check TAX name
				 */
				YFSOrderValidator.getInstance().checkTaxName( oTax, oOrderHeader, oOrderLine );
				// Line taxes are checked for duplicates within the line's own tax list.
				YFSOrderValidator.getInstance().checkDuplicateTax( oTax, oOrderLine.getOrderLineTaxBreakupList() );
			}
			else//Update
			{	
				if(oTax.hasChanged())
				{
					
					// A fully invoiced line asks for an adjustment on any tax change.
					if(YFCDoubleUtils.equals( oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) )
					{
						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setTaxAttrChangedForAdjInv(true);
					}
					else
					{
						// New tax for line should be greater than the tax invoiced for that line
						double dInvoicedTax = oTax.getInvoiced_Tax();
						if( cat.isDebugEnabled() )
						{
							cat.debug( "======== dInvoicedTAx : " + dInvoicedTax );
						}
						// New tax = invoiced line charge base × percentage ÷ 100, rounded.
						// Example: base 50 at 8% gives 4.0; invoiced tax 5 is above that, so an
						// adjustment is asked for.
						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax( oEnv, oTax, oOrderLine) * oTax.getTax_Percentage()/100);
						if( cat.isDebugEnabled() )
						{
							cat.debug( "======== dNewTax : " + dNewTax );
						}
						// A line charge already marked for adjustment also forces one for the tax.
						if( dInvoicedTax > dNewTax || oOrderHeader.getLineChargeConsideredForAdjInv())
						{
                          	oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setTaxAttrChangedForAdjInv(true);
						}
					}
				}
			}
		}
		// When a product is dropped from the order (ordered qty 0 and pricing qty changed), its taxes are zeroed.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 ) &&(oOrderLine.hasAttributeChanged("", "ActualPricingQty")))
		{
			cat.debug("setting tax to ZERO");
			// Zero ordered quantity with a changed actual pricing quantity zeroes the tax amount
			// and percentage.
			oTax.setTax(0.0);
			oTax.setTax_Percentage(0.0);
			oOrderLine.setTaxAttrChanged( true );
		}
		cat.debug("<----------------- end doLineTaxActions -------------------------->");
		return null;
	}

	protected boolean draftConfirmationNeedsReprice( YFSContext oEnv, YFS_Order_Header oOrder )
	{
		// Only drafts being confirmed can need a reprice.
		if(!oOrder.draftBeingConfirmed())
		{
			return false;
		}
		//Check if document requires pricing for the actual order but not for the draft
		YFS_Document_Params oDocParms = oOrder.getDocument( oEnv, false);
		// True when the document prices actual orders but not drafts.
		if( oOrder.draftBeingConfirmed()  && !oDocParms.draftOrderPricingRequired() && oDocParms.actualOrderPricingRequired())
		{
			return true;
		}
		return false;
	}



	private void doProductServiceAssocActions( YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Prod_Ser_Assoc oProdServAssoc )
	{
		cat.debug("------------  entered doProductServiceAssocActions --------------------");
		YFS_Order_Line oProductLine = oProdServAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdServAssoc.getServiceLine();

		// Only new associations are handled; existing ones are left unchanged.
		if( oProdServAssoc.isNewRecord() )
		{
			// Association attributes come from the product item's possible service associations; a
			// missing match throws.
			setAssociationAttributes( oEnv, oProdServAssoc, oProductLine, oServiceLine);
			// DS associations record DS-specific mod types on the product and service lines; other
			// associations record PS ones, each only on existing lines.
			if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")) 
			{
				// Validate for DS Product Assoc
				if(!oProductLine.isNewRecord())
				{
					oProductLine.addModType("PROD_CHECK_FOR_DS_PROD_ASSC");
				}
				if(!oServiceLine.isNewRecord())
				{
					oServiceLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
				}
			}else{
				if(!oProductLine.isNewRecord())
				{
					oProductLine.addModType("PROD_CHECK_FOR_PS_PROD_ASSC");
				}
				if(!oServiceLine.isNewRecord())
				{
					oServiceLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
				}
			}

		}	
	}

	private void  doProductItemActions(YFSContext oEnv, YFS_Order_Header oOrderHeader,YFS_Order_Line oServiceLine,YFS_Order_Ser_Prod_Item oProdItem)
	{
		String sModType = "";
		// CREATE and REMOVE actions record their mod types; any change since the checkpoint also
		// records OTHERS, so one item may add two mod types.
		if(YFCCommon.equals(oProdItem.getAction(), "CREATE"))
		{
           oServiceLine.addModType("ADD_SER_PROD_ITEM");	
           cat.debug("sModType [ADD_SER_PROD_ITEM]");
		}
		if(YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
		{
          oServiceLine.addModType("REMOVE_SER_PROD_ITEM");	
          cat.debug("sModType [REMOVE_SER_PROD_ITEM]");
		}
		if(oProdItem.hasAttributeSinceCheckPoint(""))
		{
          oServiceLine.addModType("OTHERS");	
          cat.debug("sModType [OTHERS]");
		}
	}
        		
	/**
	 * Method called when a Product-Service Association is created by the user.
	 * The product service association takes some attributes from the ItemServiceAssociation 
	 * that defines the possible service line values for an item
	 * @param oEnv
	 * @param oProdServAssoc
	 * @param oProductLine
	 * @param oServiceLine
	 */
	public void  setAssociationAttributes(YFSContext oEnv, 
	        								YFS_Order_Prod_Ser_Assoc oProdServAssoc,
											YFS_Order_Line oProductLine,
											YFS_Order_Line oServiceLine ) {
		cat.debug("---------- entered setAssociationAttributes  ----------------");
		// The item details of both lines are read with false passed.
		YFS_Item oProductItem = (YFS_Item) oProductLine.getItemDetails(false);
		YFS_Item oServiceItem = (YFS_Item) oServiceLine.getItemDetails(false);
		
		boolean isAssociationValid = false;
		List oItemServiceAssocList = null;
		
		// A product item without an organization code is not searched, so the association is
		// refused.
		if(!YFCCommon.isVoid(oProductItem.getOrganization_Code())) {
		    //the list of possible delivery and pickup service associations for this item
			oItemServiceAssocList = oProductItem.getPossibleServiceAssociations(oEnv, "DS");
			oItemServiceAssocList.addAll(oProductItem.getPossibleServiceAssociations(oEnv, "PS"));
			
			for (Iterator i = oItemServiceAssocList.iterator(); i.hasNext(); ) {
			   YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc) i.next();
			   // The first possibility matching the service item id and unit of measure supplies
			   // the time offset and the schedule hold flag.
			   if( YFCUtils.equals(oItemServiceAssoc.getService_Item_Id(), oServiceItem.getItem_Id()) &&
			       YFCUtils.equals(oItemServiceAssoc.getService_UOM(), oServiceItem.getUom()) ) {
				   oProdServAssoc.setService_Time_Offset(oItemServiceAssoc.getService_Time_Offset());
				   oProdServAssoc.setHold_Sched_Till_Completion(oItemServiceAssoc.getHold_Sched_Till_Completion());
				   isAssociationValid = true;
				   break;
				} 
			}
		} 
		
		if(!isAssociationValid) {
		    // OMP10028 names both items and units when no possibility matched.
		    YFCException ex = new YFCException("OMP10028");
		    ex.setAttribute("ItemID", oProductItem.getItem_Id());
		    ex.setAttribute("UnitOfMeasure", oProductItem.getUom());
		    ex.setAttribute("ServiceItemId", oServiceItem.getItem_Id());
		    ex.setAttribute("ServiceUOM", oServiceItem.getUom());
		    throw ex;
		}
		
		cat.debug("------ end setAssociationAttributes ----------- ");
	}
   
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doOrderLineOptionActions(	com.pelmevel.shared.ycp.YFSContext, 
	 * 								java.lang.Object, 
	 * 								com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * 								com.pelmevel.shared.dbi.YFS_Order_Line_Option, 
	 * 								java.lang.Object, 
	 * 								java.lang.Object, 
	 * 								com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, 
											YFS_Order_Line oOrderLine, YFS_Order_Line_Option oOrderLineOption,
											Object parentRetVal, Object startRetVal, YFCElement eOrderLineOptionTemplate) {
	    
	    // The header is taken from the option's line.
	    YFS_Order_Header oOrderHeader = (YFS_Order_Header)oOrderLine.getOrder();
		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");
		
		//Order Options not allowed on product lines.
        if(YFCCommon.equals(oOrderLineOption.getOrderLine().getItem_Group_Code(), "PROD")){
            // Options on product lines are refused; the error reports this line's group, line
            // numbers and key.
            YFCException ex = new YFCException("OMP10029");
            ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            throw ex;
        }
        		
		//default and validate the LineOption action
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader, oOrderLineOption);
		
	    //REMOVE: Use this when deleting an existing item option.
	    if (YFCCommon.equals(oOrderLineOption.getAction() , "REMOVE" ) ) {
	        // REMOVE sets the option quantity to zero.
	        oOrderLineOption.setQuantity(0.0); 
	    }

	    //new item option
	    if (oOrderLineOption.isNewRecord()) {	    
	        
	        //default the item details: Validate and set the ItemID
	        YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, 
                    									oOrderHeader, 
                    									oOrderLineOption);
	        
	        //default the UOM:  Validate and set the Unit of Measure 
	        YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);
	        oOrderLineOption.getOrderLine().addModType("ADD_OPTION");
	    }

	    //default or validate quantity
	    if (oOrderLineOption.isNewRecord() || YFCCommon.equals(oOrderLine.getOrdered_Qty(), 0.0) ) {
	        // The quantity is validated for new options, and for every option while the line's
	        // ordered quantity is 0.0.
	        YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity(oEnv, oOrderHeader, oOrderLineOption);
	    }
	    
	    //validate/set order line option description
        if (oOrderLineOption.isNewRecord() || 
                oOrderLineOption.hasAttributeChanged("","OptionDescription")) {
            // The description is validated for new options and on change.
            YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(oEnv, oOrderHeader, oOrderLineOption);
        }
	    
        if (oOrderLineOption.isNewRecord()) {		
            // New options get a pricing unit of measure.
            YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv, oOrderHeader, oOrderLineOption);
        }
        //set pricing qty, used Option qty
        if (oOrderLineOption.isNewRecord() || 			
            oOrderLineOption.hasAttributeChanged("","Quantity") ) 
        {
            // The pricing quantity follows the option quantity on creation and change.
            YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, 
            										oOrderHeader,
            										oOrderLineOption);
        }

	    //set up price related data when deprecated pricing engine is in use
        if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
            // With the deprecated engine, a zero unit price is computed when the order needs price
            // calculation.
            if(YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0.0)) {
                //The UnitPrice will be calculated only if this order is an actual priced order. 
                boolean bActualPriceOrder = OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, null);
                if(bActualPriceOrder) {
                    YFSPrice.determinePriceForLineOption( oEnv, oOrderHeader, oOrderLineOption );
                }		
    		}
    	    if(oOrderLineOption.isNewRecord() || 
    	            oOrderLineOption.hasAttributeChanged("","Quantity") ||
    	            YFCCommon.equals(oOrderLineOption.getAction() , "CREATE") ||
    	            oOrderLineOption.hasAttributeChanged("","UnitPrice")) {
                double dUnitPrice = oOrderLineOption.getUnit_Price();
                // Option price = pricing quantity × unit price. Example: 3 × 4.5 gives 13.5.
                double dNewPrice = oOrderLineOption.getPricing_Quantity() * dUnitPrice;
                oOrderLineOption .setOption_Price(dNewPrice);
            }  
        }
		
		cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * 				#doOrderLineSrcCntrlActions(	com.pelmevel.shared.ycp.YFSContext, 
	 * 												java.lang.Object, 
	 * 												com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * 												com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl, 
	 * 												java.lang.Object, 
	 * 												java.lang.Object, 
	 * 												com.pelmevel.yfc.dom.YFCElement)
	 * 
	 */
	@Override
	protected void doOrderLineSrcCntrlActions(YFSContext oEnv, Object oPassThrough, 
											YFS_Order_Line oOrderLine, YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl,
											Object parentRetVal, Object startRetVal, YFCElement eOrderLineSrcCntrlTemplate){
	    
	    YFS_Order_Header oOrderHeader = (YFS_Order_Header)oOrderLine.getOrder();
		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineSrcCntrlActions &&&&&&&&&&&&&&&&&&&&& ");

		
		// The source control action is defaulted and validated first.
		YFSOrderLineValidator.getInstance().validateandSetLineSrcCntrlAction(oEnv, oOrderHeader, oOrderLineSrcCntrl);
		
		if (oOrderLineSrcCntrl.hasChanged()) {
		    cat.debug("*** oOrderLineSrcCntrl Action ***" + oOrderLineSrcCntrl.getAction());
		    cat.debug("*** oOrderLineSrcCntrl hasChanged ***" + oOrderLineSrcCntrl.hasChanged());
			// A changed source control records SRC_CNTRL on the line.
			oOrderLine.addModType("SRC_CNTRL");
		}
		
		cat.debug(" &&&&&&&&&&&&& end doOrderLineSrcCntrlActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}

    /**
     * Do DBI actions for Service lines
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    private void doServiceLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine){

        cat.debug("&&&&&&&&&&&&&&& entered doServiceLineActions  &&&&&&&&&&&&&&&& ");

        //process the product service associations
        List oAssociationList = oOrderLine.getProductLineAssociationList();
        // Each product association is processed: new ones validate their product line, and all are
        // checked for their action.
        for (Iterator i = oAssociationList.iterator(); i.hasNext(); ) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
            YFS_Order_Line oProductLine = oAssoc.getProductLine();
            
            if(oAssoc.isNewRecord()) {
                //validate the Product line creating or updating the association
                YFSOrderLineValidator.getInstance().validateProductServiceAssocLines(oEnv, oOrderHeader, oProductLine, oOrderLine);
            }

            //validate the Product-Service Association action
            YFSOrderValidator.getInstance().validateProductServiceAssocAction(oEnv, oOrderHeader, oAssoc);
            // Association mod types follow the action check.
            doProductServiceAssocActions(oEnv, oOrderHeader, oAssoc);
            
        }
        
        //process the product items
        List oProdItemList = oOrderLine.getProductItemsList();
        for (Iterator i = oProdItemList.iterator(); i.hasNext(); ) {
            YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
            
            // Each new product item validates the whole line's product items.
            if(oProdItem.isNewRecord()) {
                //validate the product items of the service line
                YFSOrderLineValidator.getInstance().validateProductItems(oEnv, oOrderHeader, oOrderLine);
            }
            
            //validate the Service Product Items action
            YFSOrderValidator.getInstance().validateServiceProductItemsAction(oEnv, oOrderHeader, oProdItem);
            // Product item mod types follow the action check.
            doProductItemActions(oEnv, oOrderHeader, oOrderLine, oProdItem);
        }
        
        //check if the Order is a Procurement Order
        YFSOrderValidator.getInstance().checkIfOrderIsAProcurementOrder(oEnv, oOrderHeader);  
        YFSOrderValidator.getInstance().checkForReturnOrder(oEnv, oOrderHeader, oOrderLine);
        
        //check if the Service Line qty or UOM has been modified
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),"DS")){
            // Delivery lines keep their parameters in step with their product lines.
            YFSOrderLineValidator.getInstance().validateAndSynchDeliveryLineParameters(oEnv, oOrderHeader, oOrderLine);
        }
        
        //check if the associated product lines have been modified
        YFSOrderLineValidator.getInstance().setServiceLineAssociationChangedFlag(oEnv, oOrderHeader, oOrderLine);
       
        //Check if Service Line qty needs to be calculated
        boolean bCalculateQuantity = YFSOrderLineValidator.getInstance().checkIfServiceLineQuantityCalculationIsNeeded(oEnv, oOrderHeader, oOrderLine);
        // When the quantity is computed, the computation sets it; otherwise a change on an
        // existing line is mapped to a mod type.
        if (bCalculateQuantity) {
            YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(oEnv, oOrderHeader, oOrderLine);
        } else {
            //for an existing order line, check for quantity change & set the modification type
            if(!oOrderLine.isNewRecord()) {
                if(oOrderLine.hasAttributeChanged("","OrderedQty")) {
                    double oldValue = (Double)oOrderLine.getOldValue("OrderedQty");
                    // Example: 2 raised to 4 records ADD_QUANTITY; 4 lowered to 2 records CANCEL
                    // and asks the order for a capacity check.
                    if(oldValue < oOrderLine.getOrdered_Qty()){
                        oOrderLine.addModType("ADD_QUANTITY");
                    } else if(oldValue > oOrderLine.getOrdered_Qty()){
                        oOrderLine.addModType("CANCEL");
                        oOrderLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
                    }
                }
            }
        }
        
        //re check if ordered qty is calculated correctly for delivery & pickup lines
        if((YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS") ||
            YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")) && !"Y".equals(oOrderLine.getIs_Standalone_Service())) {		
        	// A non-standalone service line with positive quantity must have product associations.
        	if(YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0)){
        		YFSOrderLineValidator.getInstance().validateServiceLineHasProdAssocs(oEnv, oOrderHeader, oOrderLine);
        	}
        }        
        
        //Check if Service Line is part of a Work Order
        if(!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            // Service lines in a work order have their work-order attributes validated.
            YFSOrderLineValidator.getInstance().validateServiceLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
        }
       
    }

    /**
	 * Determines if any price related adjustment actions need to 
	 * be performed for the price adjustment invoice to be created.
	 * @param oEnv
	 * @param oOrderHeader
	 */
	private static void createAdjustmentInvoiceIfRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
	    boolean bCalledFromInvoice = false;
	    boolean bIsOrderInvoiced = false;
	    
	    // An invoice-complete order counts as invoiced.
	    if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y")) {
	        bIsOrderInvoiced = true;
	    }
	    
	    double invoicableQty = 0.0;
	    boolean bHasOrderQtyChanged = false;
	    for(Iterator itr = oOrderHeader.getOrderLineList().iterator() ; itr.hasNext(); ) {
	        YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
	        // Remaining quantities are summed across lines to tell whether anything can still be
	        // invoiced.
	        invoicableQty += oLine.getRemainingQty();
	        if(!oLine.isNewRecord()) {
	            // A changed InvoicedQuantity on any existing line means invoicing itself made the
	            // change, so no adjustment is made.
	            if(oLine.hasAttributeChanged("","InvoicedQuantity")) {
	                bCalledFromInvoice = true;
	                break;
	            }
	            // Any existing line with invoiced quantity marks the order as invoiced.
	            if(YFCDoubleUtils.greaterThan(oLine.getInvoiced_Qty(), 0.0)) {
	                bIsOrderInvoiced = true;
	            }
	        }
	    }
	    // If this method is called from invoice then we should not go forward.
	    if(bCalledFromInvoice) {
	        return;
	    }
	    // Check whether the quantity of any line was canceled or added
	    for(Iterator itr = oOrderHeader.getOrderLineList().iterator() ; itr.hasNext(); ) {
	        YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
	        // The loop stops at the first line with a cancelled or added quantity.
	        bHasOrderQtyChanged = oLine.isQuantityCanceled() || oLine.isQuantityAdded("");
	        if(bHasOrderQtyChanged) {
	            break;
	        }
	    }
	    // The flag set by the charge and tax hooks matters only on an invoiced order.
	    if(oOrderHeader.getConsiderAdjustInvoice() && bIsOrderInvoiced) {
	        if(oOrderHeader.isPriceChangePostInvoiceAllowed()) {
	            // With post-invoice price changes allowed, the adjustment invoice is created and
	            // derived return orders updated.
	            YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv, oOrderHeader, false);
	            handleReturnOrders(oEnv, oOrderHeader);
	        } else {
	            // Otherwise an order with nothing left to invoice and no quantity change is
	            // refused with OMP79_0020; if quantity remains, nothing is done here.
	            if( invoicableQty <= 0 && (!bHasOrderQtyChanged)) {
		            YFCException ex = new YFCException("OMP79_0020");
		            ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		            throw ex;
	            }
	           
	        }
	    }
	}
	
	/*
	 * Determines if any charges on the order lines has changed.  If the charges have changed, then the price of the return order to take negative adjustment
	 * needs to be changed.
	 * */
	private static void handleReturnOrders(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
	    cat.debug("Inside handleReturnOrders");
   		
   		// Without loaded lines or derived lines there is nothing to propagate.
   		if(!oOrderHeader.isOrderLineListLoaded()) {
   		    return;
   		}
   		List derivedOrderLineList = oOrderHeader.getDerivedOrderLineList();
   		if(derivedOrderLineList.size() <= 0) {
            return;
        } 
   		List lineList = oOrderHeader.getOrderLineList();
   		for(Iterator itr = lineList.iterator(); itr.hasNext(); ) {
   		    YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
   		    // Only product lines with invoiced quantity and changed charges are propagated to
   		    // their returns.
   		    if(oOrderLine.chargesChanged()){ // Implies that new charge records have been added or existing ones modified
   		   	    if(YFCDoubleUtils.lessThanEqualTo(oOrderLine.getInvoiced_Qty(), 0.0)) {
   		   	        continue;
   		   	    }
   		   	    if(!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
   		   	        continue;
   		   	    }
   		   	    callChangeOrderForReturnOrder(oEnv, oOrderLine, derivedOrderLineList);
   		    }
   		}
   	}
	
	private static void callChangeOrderForReturnOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, List derivedOrderLineList) { 
	    for(Iterator itr = derivedOrderLineList.iterator();itr.hasNext(); ) {
 		    YFS_Order_Line tempLine = (YFS_Order_Line) itr.next();
 		    // Each derived line is loaded fresh by key with "NO_WAIT".
 		    YFS_Order_Line derivedLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), "NO_WAIT");
 		    // Only return order lines derived from this line, and not fully invoiced, are changed.
 		    if(derivedLine.getOrder().isReturn()) {
 		        if(YFCCommon.equals(derivedLine.getDerived_From_Order_Line_Key(), oOrderLine.getOrder_Line_Key())) {
 		            if(!YFCDoubleUtils.equals(derivedLine.getOrdered_Qty(), derivedLine.getInvoiced_Qty()) ) {
 		            	YFCDocument doc = getXMLForChangeOrder(oEnv, derivedLine, oOrderLine);
 		            	if(doc != null) {
	 		                cat.debug("Calling changeOrder");
	 		                // changeOrder runs only when the generated document has something to
	 		                // change.
	 		                YFSManageOrder.changeOrder(oEnv, doc, YFCDocument.createDocument());
 		            	}
 		            }
 		        }
 		    }
 		} 		
	} 
	
	/*
	 * Generate the input XML  for changeOrder API to modify the charges in a return order
	 * */
	private static YFCDocument getXMLForChangeOrder(YFSContext oEnv, YFS_Order_Line derivedLine, YFS_Order_Line oOrderLine) {
	    YFCDocument outDoc = YFCDocument.createDocument("Order");
		YFCElement root = outDoc.getDocumentElement();
		// The document targets the return order's header and line keys.
		root.setAttribute("OrderHeaderKey", derivedLine.getOrder_Header_Key());
		boolean bHasAnythingChanged = false;
		
		YFCElement lines  = root.createChild("OrderLines");
		YFCElement eLine =lines.createChild("OrderLine");
		eLine.setAttribute("OrderLineKey", derivedLine.getOrder_Line_Key());
		
		// The new unit price is sent only when the return line still has the original line's old
		// price. Example: original 10 raised to 12 and return at 10 sends 12; return at 8 is left
		// alone.
		if(oOrderLine.hasAttributeChanged("","UnitPrice")) {
		    Double temp = (Double) oOrderLine.getOldValue("","UnitPrice");
		    if(temp != null) {
			    double dOldValue = temp.doubleValue();	    
			    if(YFCDoubleUtils.equals(dOldValue, derivedLine.getUnit_Price())) {
					bHasAnythingChanged = true;
					YFCElement ePrice = eLine.createChild("LinePriceInfo");
					ePrice.setAttribute("UnitPrice", oOrderLine.getUnit_Price());
			    }
		    }
		}

		if(oOrderLine.isLineChargeListLoaded()) {
		    boolean chargesAdded = false;
		    YFCElement eCharges = null;
		    for(Iterator itr = oOrderLine.getCharges(oEnv, false).iterator(); itr.hasNext(); ) { 
		        YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();
		        // New charges have no old value to compare, so they are skipped.
		        if(lineCharge.isNewRecord()) {
		            continue;
		        }
				// Charges are matched by category and name; unmatched charges are skipped.
				YFS_Line_Charges returnLineCharge = getReturnLineCharge(oEnv, lineCharge, derivedLine);
				if(returnLineCharge == null) {
				    continue;
				}
		        if(!chargesAdded) {
				    eCharges = eLine.createChild("LineCharges");
				    chargesAdded = true;
				}
		        YFCElement eCharge = eCharges.createChild("LineCharge");
		        eCharge.setAttribute("ChargeCategory", returnLineCharge.getCharge_Category());
		        eCharge.setAttribute("ChargeName", returnLineCharge.getCharge_Name());
		        
		 
			    // A charge amount is sent only when the return still carries the original's old
			    // amount, for per-line and per-unit alike.
			    if(lineCharge.hasAttributeChanged("","ChargePerLine")) {
			        Double temp = (Double) lineCharge.getOldValue("","ChargePerLine");
			        if(temp != null) {
				        double dOldValue = temp.doubleValue();
				        if(YFCDoubleUtils.equals(dOldValue,returnLineCharge.getChargeperline()) ) {
						    bHasAnythingChanged = true;
						    eCharge.setAttribute("ChargePerLine", lineCharge.getChargeperline());
				        }
			        }
			    }
			    if(lineCharge.hasAttributeChanged("","ChargePerUnit")) {
			        Double temp = (Double) lineCharge.getOldValue("","ChargePerUnit");
			        if(temp != null) {
				        double dOldValue = temp.doubleValue();
				        if(YFCDoubleUtils.equals(dOldValue,returnLineCharge.getChargeperunit()) ) {
						    bHasAnythingChanged = true;
						    eCharge.setAttribute("ChargePerUnit", lineCharge.getChargeperunit());
				        }
			        }
			    }
			    
		    }
		}

		
		// Null means nothing matched, and any elements built are discarded.
		if(!bHasAnythingChanged) {
		    return null;
		}
		return outDoc;
	}

    private static YFS_Line_Charges getReturnLineCharge(YFSContext oEnv, YFS_Line_Charges lineCharge, YFS_Order_Line derivedLine) {
        Iterator itr = derivedLine.getCharges(oEnv, false).iterator();
        while(itr.hasNext()) {
            YFS_Line_Charges returnCharge = (YFS_Line_Charges) itr.next();
            // The first return charge with the same category and name is returned, or null when
            // none matches.
            if(YFCCommon.equals(returnCharge.getCharge_Category(), lineCharge.getCharge_Category()) &&
                            YFCCommon.equals(returnCharge.getCharge_Name(), lineCharge.getCharge_Name())){
                    return returnCharge;
            }
        }
        return null;
    }

    /**
     * The purpose of this method is to make sure that order line level changes are pushed to the work order only when
     * it is required.
     */
    public static void flagWorkOrderIfNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        // Lines without a work order, or whose work order is the one propagating into the order,
        // are left alone.
        if(YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            return;
        }
        //in case of triggered tasks do not update for this order line
        if(YFCCommon.equals(oOrderLine.getOrder().getPropagatingFromWorkOrderKey(), oOrderLine.getCurrent_Work_Order_Key())) {
            return;
        }
        YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();

        // Each condition below independently flags the work order with ModInitiatedByOrder.
        if(oOrderLine.hasAttributeChanged("", "LineTotal")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        double changedQty = oOrderLine.getChangedQty("");
        if(!YFCDoubleUtils.equals(changedQty, 0.0)) {
            // A quantity change also adjusts the matching work-order line's required quantity.
            adjustQuantityInWorkOrderLine(oEnv, oWorkOrder, oOrderLine);
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(YFCCommon.equals(oOrderLine.getAttribute("LineAssociationChanged"), "Y")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.hasOptionsChanged()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.isUpdateRequiredDueToAssociatedProdQtyChange()) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }

        if(oOrderLine.hasAttributeChanged("", "PromisedApptStartDate") ||
                        oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
            List apptList = oWorkOrder.getWorkOrderAppointmentList();
            //only the first appointment is updated
            if(apptList.size() > 0) {
                YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) apptList.get(0);
                // A promised start date copies both dates to the first appointment; without one
                // the appointment is cancelled.
                if(oOrderLine.getPromised_Appt_Start_Date() != null) {
                    oAppt.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
                    oAppt.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
                }
                else {
                    oAppt.setAction("Cancel");
                }
                oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            }
        }

        // The service location follows the line's ship-to, falling back to the header's when the
        // line key is empty.
        if(oOrderLine.hasAttributeChanged("", "ShipToKey")) {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            if(YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
                oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
            }
            else {
                oWorkOrder.setService_Location_Address_Key(oOrderLine.getShip_To_Key());
            }
        } else if(oOrderLine.getOrder().hasAttributeChanged("", "ShipToKey") && YFCCommon.isVoid(oOrderLine.getShip_To_Key())) {
            //in case header attribute was changed, we need to process it only for order lines without their own address
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
            oWorkOrder.setService_Location_Address_Key(oOrderLine.getOrder().getShip_To_Key());
        }

        // Fulfillment type and level of service changes flag the work order without further
        // updates.
        if(oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
            //the order line fulfillment type has changed.. push it to work order
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }
        if(oOrderLine.hasAttributeChanged("", "LevelOfService")) {
            //the order line LOS has changed.. push it to work order
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
        }
    }

    private static void adjustQuantityInWorkOrderLine(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {

        // Product lines adjust the product delivery entries; other lines adjust service entries.
        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
            List prodLineList = oWorkOrder.getWorkOrderProdDelList();

            YFS_Work_Order_Prod_Del oProdDel = null;
            Iterator itr = prodLineList.iterator();
            while(itr.hasNext()) {
                oProdDel = (YFS_Work_Order_Prod_Del) itr.next();
                // Only the first entry for this line is adjusted.
                if(YFCCommon.equals(oProdDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {

                    //if order line was removed, we remove it from the work order line too
                    if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ||
                                    YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                        //load the order line before the record is moved to the deleted list
                        oProdDel.getOrderLine();
                        // A removed or deleted line moves its entry to the deleted list and
                        // removes it from the live one.
                        oWorkOrder.getDeletedWorkOrderProdDelList().add(oProdDel);
                        itr.remove();
                        return;
                    } else {
                        //Adjust the quantity
                        oProdDel.setQuantity_Required(oProdDel.getQuantity_Required() + oOrderLine.getChangedQty(""));
                        return;
                    }
                }
            }
        } else {
            List serviceLineList = oWorkOrder.getWorkOrderServiceLineList();

            YFS_Work_Order_Service_Line oServiceDel = null;
            Iterator itr = serviceLineList.iterator();
            while(itr.hasNext()) {
                oServiceDel = (YFS_Work_Order_Service_Line) itr.next();
                if(YFCCommon.equals(oServiceDel.getOrder_Line_Key(), oOrderLine.getOrder_Line_Key())) {
                    //if order line was removed, we remove it from the work order line too
                    if(YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ||
                                    YFCUtils.equals(oOrderLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE) ||
                                    YFCUtils.equals((String) oOrderLine.getAttribute("IsDelete"), "Y")) {
                        oServiceDel.getOrderLine();
                        oWorkOrder.getDeletedWorkOrderServiceLineList().add(oServiceDel);
                        oServiceDel.setAttribute("ModInitiatedByOrder","Y");
                        itr.remove();
                        break;
                    } else {
                        //Adjust the quantity
                        oServiceDel.setQuantity_Required(oServiceDel.getQuantity_Required() + oOrderLine.getChangedQty(""));
                        break;
                    }
                }
            }
        }
    }

    private boolean inventoryUpdatesRequired(YFSContext oEnv, String sOrgCode) {
        boolean bInventoryUpdatesRequired = false;
        // An empty organization code requires no updates.
        if(YFCCommon.isVoid(sOrgCode)) {
            return bInventoryUpdatesRequired;
        }

        YFS_Organization oObj = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOrgCode);
        // An unknown organization code throws YCP0040.
        if(oObj == null) {
            YFCException ex = new YFCException("YCP0040");
            ex.setAttribute("OrganizationCode", sOrgCode);
            throw ex;
        }

        // Inventory published, or kept externally, counts as requiring updates.
        if(YFCCommon.equals(oObj.getInventory_Published(), "Y") || YFCCommon.equals(oObj.getInventory_Kept_Externally(), "Y")) {
            bInventoryUpdatesRequired = true;
        }

        cat.debug("Organization : " + sOrgCode + " InventoryUpdatesRequired : " + bInventoryUpdatesRequired);
        return bInventoryUpdatesRequired;
    }

    private void analyzeDependencyOnDateChange(YFSContext oEnv, YFS_Order_Header oOrder) {
        //check if we need to process this order
        if(!YFSOrderTransactionDependencyUtils.needToProcessOrderForTranCompletion(oEnv, oOrder)) {
            return;
        }
        //If this is a new order, then don't bother evaluating this
        if(oOrder.isNewRecord()) {
            return;
        }

        boolean bTaskQDateToBePushed = false;
        // A changed order date alone registers date changes.
        if(oOrder.hasAttributeChanged("", "OrderDate")) {
            bTaskQDateToBePushed = true;
        }

        if(!bTaskQDateToBePushed && oOrder.isOrderLineListLoaded()) {
            Iterator itr = oOrder.getOrderLineList().iterator();
            while(itr.hasNext() && !bTaskQDateToBePushed) {
                YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
                // A changed requested ship or delivery date on any loaded line also registers
                // them.
                if(oLine.hasAttributeChanged("", "ReqShipDate") || oLine.hasAttributeChanged("", "ReqDeliveryDate")) {
                    bTaskQDateToBePushed = true;
                    break;
                }
                if(!bTaskQDateToBePushed && oLine.isOrderDateListLoaded()) {
                    Iterator itr1 = oLine.getOrderDateList().iterator();
                    while(itr1.hasNext()) {
                        YFS_Order_Date oDate = (YFS_Order_Date) itr1.next();
                        //just look for any recent changes
                        if(oDate.hasAttributeSinceCheckPoint("")) {
                            bTaskQDateToBePushed = true;
                            break;
                        }
                    }
                }
            }
        }

        if(bTaskQDateToBePushed) {
            YFSOrderTransactionDependencyEvaluator.registerDateChangesForOrder(oEnv, oOrder);
        }
    }

    public static void setBundleQuantities(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
        //to avoid doing this more than once in series of update operations
        if(YFCCommon.equals(oOrderHeader.getAttribute("BundleQuantityComputed"), "Y")) {
            return;
        }
        if(!quantityComputationNeeded(oEnv, oOrderHeader)) {
            return;
        }

        // The marker is set before the work, so later calls on this header return at once.
        oOrderHeader.setAttribute("BundleQuantityComputed", "Y");

        Collection oNodeList = graph.getNodes();
        Iterator i = oNodeList.iterator();

        //push the quantity of each top level bundle parent down to its components
        while(i.hasNext()) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            // Only top-level BUNDLE lines start the downward push; new and existing parents use
            // different rules.
            if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")) {
                //only top level bundle lines
                if(YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                    if(oLine.isNewRecord()) {
                        propagateBundleParentQtyDownForNewLine(oEnv, oLine);
                    } else {
                        propagateBundleParentQtyDown(oEnv, oLine);
                    }
                }
            }
        }

        // After pushing quantities down, parent quantities are recomputed from components.
        propagateComponentQtyToBundleParent(oEnv, oOrderHeader, graph);
    }

    /**
     * The method recomputes the quantity of each top level BUNDLE line from its component lines.
     */
    public static void propagateComponentQtyToBundleParent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderGraph graph) {
        Collection oNodeList = graph.getNodes();
        Iterator i = oNodeList.iterator();

        while(i.hasNext()) {
            YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
            YFS_Order_Line oLine = oNode.getOrderLine();
            if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE")) {
                //only top level bundle lines
                if(YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
                    if(!oLine.isNewRecord()) {
                        propagateComponentQtyUp(oEnv, oNode);
                    }
                    else if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
                        propagateComponentQtyUp(oEnv, oNode);
                    }
                }
            }
        }
    }
    /**
     * Description: Sets Quantity of Each Component lines => Orderd_qty * Qty_of_component = Ordered_qty of each component lines.
     *              Situations:
     *              1. When the ordered quantity of the bundle item is zero, we set the quantity of all the component items to zero.
     *              2. When a component item is out of ratio and its quantity is greater than ( quantity * qty_of_component )
     *                 of the Bundle item, an exception is thrown.
     */
    private static void propagateBundleParentQtyDownForNewLine(YFSContext oEnv, YFS_Order_Line oLine) {
        // New bundle lines on drop-ship orders are not pushed down.
        if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            return;
        }
        List componentList = oLine.getBundleComponentLineList();
        Iterator itr = componentList.iterator();
        while(itr.hasNext()) {
            YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();
            if(YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && oCompLine.getKit_Qty() != null) {
                if(!oCompLine.isBundleComponentOutOfRatio()) {
                    // Example: parent 3 with kit quantity 2 gives the component 6; negative
                    // results become 0.
                    oCompLine.setOrdered_Qty(oLine.getOrdered_Qty() * oCompLine.getKit_Qty().doubleValue());
                    if(oCompLine.getOrdered_Qty() <= 0) {
                        oCompLine.setOrdered_Qty(0);
                    }
                }
                else {
                   //component is out of ratio: the bundle quantity must still cover it
                   if(oLine.getOrdered_Qty()<=0) oCompLine.setOrdered_Qty(0);
                   else if(oLine.getOrdered_Qty() * oCompLine.getKit_Qty().doubleValue() < oCompLine.getOrdered_Qty())
                  {
                   YFCException ex = new YFCException("OMP79_0024");
                   ex.setAttribute("TransactionalLineId", oLine.getTransactional_Line_Id());
                   ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                   ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                   ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                   ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                   throw ex;
                  }
                }
            }
            // Nested bundle components are pushed down from their own new quantity.
            if(YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
            }
        }
    }

    /**
     * This method pushes a change in the ordered quantity of the bundle parent down to its component lines,
     * scaled by each component's kit quantity.
     */
    public static void propagateBundleParentQtyDown(YFSContext oEnv, YFS_Order_Line oLine) {
        Double oldValue = (Double) oLine.getOldValue("", "OrderedQty");
        double dChangeInQty = 0;
        double dOldQty = 0;
        // Without an old value the change is 0, so components keep their quantities but nested
        // bundles are still visited.
        if(oldValue != null) {
            dOldQty = ((Double) oldValue).doubleValue();
            dChangeInQty = oLine.getOrdered_Qty() - dOldQty;
        }
        if(oLine.isNewRecord() && YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            return;
        }
        List componentList = oLine.getBundleComponentLineList();
        Iterator itr = componentList.iterator();
        while(itr.hasNext()) {
            YFS_Order_Line oCompLine = (YFS_Order_Line) itr.next();
            if(dChangeInQty != 0) {
                // A parent set to zero zeroes every component.
                if(YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0)) {
                    oCompLine.setOrdered_Qty(0);
                }
                else {
                    if(YFCCommon.equals(oCompLine.getItem_Group_Code(), "PROD") && oCompLine.getKit_Qty() != null
                                    && !oCompLine.hasAttributeChanged("", "OrderedQty")) {
                        //component lines derived from an original order line are left alone
                        if(!YFCCommon.isVoid(oCompLine.getOrig_Order_Line_Key())) {
                            continue;
                        }
                        else if(dChangeInQty > 0) {
                            // Example: parent 2 raised to 5 with kit 3 adds 9 to the component.
                            oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty() + (dChangeInQty * oCompLine.getKit_Qty()));
                        }
                        else {
                            // A decrease cancels what each component allows, then split lines; a
                            // shortfall throws YFS10131 unless the parent and its splits are all
                            // cancelled.
                            double dRemaining = setReducedQty(oEnv, oLine, oCompLine, dChangeInQty * oCompLine.getKit_Qty().doubleValue());
                            if(dRemaining > 0 && !isEverythingCancelled(oEnv, oLine)) {
                                YFCException ex = new YFCException("YFS10131");
                                ex.setAttribute("OrderHeaderKey", oCompLine.getOrder().getOrder_Header_Key());
                                ex.setAttribute("OrderLineKey", oCompLine.getOrder_Line_Key());
                                ex.setAttribute("ItemID", oCompLine.getItem_Id());
                                ex.setAttribute("QtyToBeChanged", String.valueOf(-1 * dChangeInQty * oCompLine.getKit_Qty().doubleValue()));
                                ex.setAttribute("QtyNotAvailable", String.valueOf(dRemaining));
                                throw ex;
                            }
                        }
                    }
                }
            }
            // Nested bundles are pushed down recursively by whether they are new.
            if(YFCCommon.equals(oCompLine.getKit_Code(), "BUNDLE")) {
                if(oCompLine.isNewRecord()) {
                    propagateBundleParentQtyDownForNewLine(oEnv, oCompLine);
                } else {
                    propagateBundleParentQtyDown(oEnv, oCompLine);
                }
            }
        }
    }

    private static void propagateComponentQtyUp(YFSContext oEnv, YFSOrderGraphNode oNode) {
        YFS_Order_Line oLine = oNode.getOrderLine();
        // Runs when the parent's quantity was not changed directly, or always on drop-ship orders.
        if(!oLine.hasAttributeChanged("", "OrderedQty") || YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
            double qty = -1;
            double minQty = Integer.MAX_VALUE;
            boolean bAllComponentMaintainsKitQty = true;

            Collection edges= oNode.getChildEdges();
            Iterator itr = edges.iterator();
            while(itr.hasNext()) {
               YFSOrderGraphEdge graphEdge = (YFSOrderGraphEdge)itr.next();
               //component line edges only
               if(YFCCommon.equals(graphEdge.getEdgeType(), 5L)) {
                   YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge.getChildNode();
                   YFS_Order_Line childLine = childNode.getOrderLine();
                   cat.debug("+++++++++++++++++++" + childLine.getItem_Id() + ":" + oLine.getItem_Id() + ":" + ((YFSOrderGraphNode)graphEdge.getParentNode()).getOrderLine().getItem_Id());

                   // Components derived from an original line are skipped.
                   if(!YFCCommon.isVoid(childLine.getOrig_Order_Line_Key())) {
                       continue;
                   }

                   // Each component yields the parent quantity it implies, or null when unknown.
                   Double edgeQty = getQtyFromEdge(oEnv, graphEdge);
                   cat.debug("+++++++++++++++++++" + oLine.getItem_Id() + ":" + edgeQty);

                   if(edgeQty != null) {
                        if(edgeQty.doubleValue() > qty) {
                            qty = edgeQty.doubleValue();
                        }
                        if(edgeQty < minQty) {
                            minQty = edgeQty.doubleValue();
                        }
                   } else {
                        bAllComponentMaintainsKitQty = false;
                   }

               }
           }

            if(qty != -1 ) {
                // Example: components implying 4 and 3 with the parent at 3 disagree and exceed
                // it, so OMP79_0019 is thrown; 4 and 4 raise the parent to 4.
                if(qty > oLine.getOrdered_Qty() && minQty < qty && !YFCCommon.equals(oLine.getOrder().getChain_Type(), "DROP_SHIP")) {
                    //components disagree and some of them need more than the current bundle quantity
                    YFCException ex = new YFCException("OMP79_0019");
                    ex.setAttribute("TransactionalLineId", oLine.getTransactional_Line_Id());
                    ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                    throw ex;
                }
                else  if(qty == 0 && bAllComponentMaintainsKitQty || qty != 0 ) {
                    oLine.setOrdered_Qty(qty);
                }
            }

            cat.debug("************************" + oLine.getItem_Id() + ":" + oLine.getOrdered_Qty());
        }
    }

	private static Double getQtyFromEdge(YFSContext oEnv,
			YFSOrderGraphEdge graphEdge) {
		YFSOrderGraphNode childNode = (YFSOrderGraphNode) graphEdge
				.getChildNode();
		YFS_Order_Line childLine = childNode.getOrderLine();
		// A nested bundle child first gets its own quantity from its components by the same rule.
		if (YFCCommon.equals(childLine.getKit_Code(), "BUNDLE")) {
			Collection edges = childNode.getChildEdges();
			double qty = -1;
			double minQty = Integer.MAX_VALUE;
			cat.debug("XXXXXXXXXXXXXXXXX" + childLine.getItem_Id());
			boolean bAllComponentMaintainsKitQty = true;
			for (Iterator itr = edges.iterator(); itr.hasNext();) {
				YFSOrderGraphEdge childEdge = (YFSOrderGraphEdge) itr.next();
				if (YFCCommon.equals(childEdge.getEdgeType(), 5L)) {
					Double edgeQty = getQtyFromEdge(oEnv, childEdge);
					if (edgeQty != null) {
						if (edgeQty.doubleValue() > qty) {
							qty = edgeQty.doubleValue();
						}
						if (edgeQty.doubleValue() < minQty) {
							minQty = edgeQty.doubleValue();
						}
					} else {
						bAllComponentMaintainsKitQty = false;
					}
				}

			}

			cat.debug("XXXXXX" + childLine.getItem_Id() + ":"
					+ childLine.getOrdered_Qty() + ":" + childLine.getAction());

			if (qty != -1) {
				if (qty > childLine.getOrdered_Qty()
						&& minQty < qty
						&& !YFCCommon.equals(childLine.getOrder()
								.getChain_Type(), "DROP_SHIP")) {
					YFCException ex = new YFCException("OMP79_0019");
					ex.setAttribute("TransactionalLineId", childLine
							.getTransactional_Line_Id());
					ex.setAttribute("OrderLineKey", childLine
							.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(childLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(childLine
							.getSub_Line_No()));
					ex.setAttribute("OrderedQty", String.valueOf(childLine
							.getOrdered_Qty()));
					throw ex;
				}
				if ((qty == 0) && bAllComponentMaintainsKitQty
						|| (qty != 0)) {
					childLine.setOrdered_Qty(qty);
				}

			}
		}

		// Implied parent quantity = ceiling(child quantity ÷ kit quantity). Example: 7 ÷ 2 gives
		// 4.
		if (childLine.getKit_Qty() != null) {
			// Split lines at any depth each add their own ceiling. Example: 4 ÷ 2 plus 3 ÷ 2 gives
			// 2 + 2 = 4.
			if (childLine.getSplit_Qty() > 0) {
				double dParentQty = Math.ceil(childLine.getOrdered_Qty()
						/ childLine.getKit_Qty().doubleValue());
				List splitLines = getSplitLinesNLevel(oEnv, childLine, false);
				for (Iterator itr2 = splitLines.iterator(); itr2.hasNext();) {
					YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
					if (splitLine.getKit_Qty() == null) {
						continue;
					}
					dParentQty += Math.ceil(splitLine.getOrdered_Qty()
							/ splitLine.getKit_Qty().doubleValue());
				}
				return new Double(dParentQty);
			} else {
				return new Double(Math.ceil(childLine.getOrdered_Qty()
						/ childLine.getKit_Qty().doubleValue()));
			}
		} else if (childLine.getOrdered_Qty() == 0.0) {
			return new Double(0);
		}
		return null;
	}

	private static boolean quantityComputationNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return false;
		}
		for (Iterator itr = oOrderHeader.getOrderLineList().iterator(); itr
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// True on the first bundle parent or component where
			// hasAttributeSinceCheckPoint("OrderedQty") holds.
			if ((oLine.isBundleComponent() || oLine.isBundleParent())) {
				if (oLine.hasAttributeSinceCheckPoint("OrderedQty")) {
					return true;
				}
			}
		}
		return false;
	}

	public static void createInvoiceForBundleParentIfRequired(
			YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if (!oOrderHeader.isOrderLineListLoaded()) {
			return;
		}
		// Bundle invoicing runs only when the calculator says so and returns a non-empty line
		// quantity map.
		final boolean bCreateInvoice = OMPBundleInvoiceQtyCalculator
				.shouldInvoiceQtyBeComputed(oEnv, oOrderHeader);

		if (!bCreateInvoice) {
			return;
		}
		final Map lineQtyMap = OMPBundleInvoiceQtyCalculator
				.getAddnlInvoicedQtyForBundleLines(oEnv, oOrderHeader);

		if (lineQtyMap == null || lineQtyMap.size() <= 0) {
			return;
		}

		OMPBundleInvoice.createInvoiceForBundleLine(oEnv, oOrderHeader,
				lineQtyMap);
	}

	private static boolean isEverythingCancelled(YFSContext oEnv,
			YFS_Order_Line oLine) {
		// Is parent line cancelled?
		if (oLine.getOrdered_Qty() > 0)
			return false;

		// Are all split lines, if any, cancelled?
		List splitLines = getSplitLines(oEnv, oLine, true);
		// Split lines with matching kit quantity must also have no ordered quantity.
		for (Iterator itr = splitLines.iterator(); itr.hasNext();) {
			YFS_Order_Line splitLine = (YFS_Order_Line) itr.next();
			if (splitLine.getOrdered_Qty() > 0)
				return false;
		}
		return true;
	}

	private static double setReducedQty(YFSContext oEnv,
			YFS_Order_Line bundleParent, YFS_Order_Line oCompLine,
			double dChangeInQty) {
		double dCancellableQty = howMuchCanBeCancelled(oEnv, oCompLine);
		// Example: a change of −6 with 4 cancellable leaves the component 4 lower and 2 remaining.
		double dQtyToBeCancelled = -1.0 * dChangeInQty;
		if (dCancellableQty > dQtyToBeCancelled) {
			dCancellableQty = dQtyToBeCancelled;
		}
		oCompLine.setOrdered_Qty(oCompLine.getOrdered_Qty()
				- dCancellableQty);
		double dRemainingQty = dQtyToBeCancelled - dCancellableQty;
		if (dRemainingQty <= 0) {
			return 0;
		}
		if (oCompLine.getSplit_Qty() > 0) {
			// The remainder is cancelled from split lines with matching kit quantity until nothing
			// remains.
			List splitLines = getSplitLines(oEnv, oCompLine, true);
			for (Iterator itr2 = splitLines.iterator(); itr2.hasNext()
					&& dRemainingQty > 0;) {
				YFS_Order_Line splitLine = (YFS_Order_Line) itr2.next();
				dRemainingQty = setReducedQty(oEnv, bundleParent, splitLine,
						-dRemainingQty);
			}
		}
		return dRemainingQty;
	}

	private static double howMuchCanBeCancelled(YFSContext oEnv,
			YFS_Order_Line oCompLine) {

		// Cancellable quantity is the CANCEL modification quantity at ORDER_LINE level.
		final double dOpenQty = YFSOrderLineGetXMLHelper
				.getModificationQuantity(oEnv, oCompLine, "CANCEL",
						"ORDER_LINE", oCompLine.getStatusCollection());
		return dOpenQty;
	}

	private static List getSplitLines(YFSContext oEnv,
			YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		List splitLineList = new ArrayList();
		final List lineList = oCompLine.getOrder().getOrderLineList();
		for (Iterator itr = lineList.iterator(); itr.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// Split lines are lines of the same order whose original line key is this line's key.
			if (YFCCommon.equals(oLine.getOrig_Order_Line_Key(), oCompLine
					.getOrder_Line_Key())) {
				if (bCompareKitQty) {
					// With kit comparison, only splits whose kit quantity exactly equals this
					// line's are kept.
					if (oCompLine.getKit_Qty() != null
							&& oLine.getKit_Qty() != null
							&& oCompLine.getKit_Qty().doubleValue() == oLine
									.getKit_Qty().doubleValue()) {
						splitLineList.add(oLine);
					}
				} else {
					splitLineList.add(oLine);
				}
			}
		}
		return splitLineList;
	}

	// This is a recursive function to get splits at N level
	public static List getSplitLinesNLevel(YFSContext oEnv,
			YFS_Order_Line oCompLine, boolean bCompareKitQty) {

		List splitLineList = getSplitLines(oEnv, oCompLine, bCompareKitQty);
		List splitNLevelList = new ArrayList();
		splitNLevelList.addAll(splitLineList);
		for (Iterator itr = splitLineList.iterator(); itr.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
			// Only splits that were split again are searched deeper; direct splits come first.
			if (oLine.getSplit_Qty() > 0) {
				List temp = getSplitLinesNLevel(oEnv, oLine, bCompareKitQty);
				splitNLevelList.addAll(temp);
			}
		}

		return splitNLevelList;
	}

	@Override
	protected Object doHoldTypeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Order_Hold_Type oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		cat.beginTimer("doHoldTypeActions");
		cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());

		YFS_Hold_Type oHT = oInstance.getHoldType();
		// A hold without a hold type definition throws OMP11035.
		if (oHT == null) {
			YFCException ex = new YFCException("OMP11035");
			ex.setAttribute("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
			ex.setAttribute("DocumentType", oOrderHeader
					.getDocument_Type());
			ex.setAttribute("HoldType", oInstance.getHold_Type());
			throw ex;
		}

		if (oInstance.isNewRecord() || oInstance.hasChanged()
				|| YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
			// HOLD_TYPE goes on the line, or on the header for header-level holds.
			if (oOrderLine != null) {
				oOrderLine.addModType("HOLD_TYPE");
			} else {
				oOrderHeader.addModType("HOLD_TYPE");
			}
		}
		if (!oInstance.isNewRecord() && oInstance.hasChanged()
				&& oInstance.getChangedAttributes().length > 0) {
			final String[] changedAttrs = oInstance.getChangedAttributes();
			for (int j = 0; j < changedAttrs.length; j++) {
				final String name = changedAttrs[j];
				// A changed prevented field on an existing hold throws YFS10415.
				if (oInstance.isPreventedField(name)) {
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name", name);
					ex.setAttribute("ModificationLevel", "ORDER_LINE");
					throw ex;
				}
			}
		}

		// Changed holds take the order's transaction id.
		if (oInstance.hasAttributeSinceCheckPoint("")) {
			oInstance.setTransaction_Id(YFSManageOrderUtils
					.getTransactionId(oEnv, oOrderHeader));
		}
		// An empty status becomes "1100" for new or CREATE holds, and "1300" for REMOVE, which
		// wins when both apply.
		if (YFCCommon.isVoid(oInstance.getStatus())) {
			if (oInstance.isNewRecord()
					|| YFCCommon.equals(oInstance.getAction(), "CREATE")) {
				oInstance.setStatus("1100");
			}
			if (YFCCommon.equals(oInstance.getAction(), "REMOVE")) {
				oInstance.setStatus("1300");
			}

		}
		// The hold type's level must match where the hold is applied
		if (YFCCommon.equals(oInstance.getHoldType().getHold_Level(),
				"ORDER")
				&& oOrderLine != null
				|| YFCCommon.equals(oInstance.getHoldType().getHold_Level(),
						"ORDER_LINE")
				&& oOrderLine == null) {

			// A hold level that does not match where it is applied throws OMP80_0020. Example: an
			// ORDER hold on a line.
			YFCException ex = new YFCException("OMP80_0020");
			ex.setAttribute("HoldType", oInstance.getHoldType().getHold_Type());
			ex.setAttribute("HoldLevel", oInstance.getHoldType().getHold_Level());
			if (oOrderLine != null) {
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(
						oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(
						oOrderLine.getSub_Line_No()));
			}
			throw ex;
		}
		cat.endTimer("doHoldTypeActions");
		return null;

	}

	public static boolean validateOrderQuantityLimit(
			YFS_Order_Header oOrderHeader, boolean validateAPIMode) {

		cat.beginTimer("validateOrderQuantityLimit");
		boolean isSuccessful = true;
		// Validate new non-draft orders, drafts being confirmed, or when
		// validation is requested explicitly
		if ((oOrderHeader.isNewRecord() && !YFCCommon.equals(oOrderHeader
				.getDraft_Order_Flag(), "Y"))
				|| oOrderHeader.draftBeingConfirmed()
				|| validateAPIMode) {

			// Without a min/max structure there is nothing to check.
			if (YFCCommon.isVoid(oOrderHeader.getOrderQtyMinMaxStructMap())
					|| oOrderHeader.getOrderQtyMinMaxStructMap().isEmpty()) {
				// If min/max structure does not exist, return true
				return true;
			}

			// For each item within the structure map, perform minimum and
			// maximum order quantity validation
			final Map<String, YFSOrderUtil.YFSOrderQtyMinMaxStruct> mOrdQtyMinMaxStruct = oOrderHeader
					.getOrderQtyMinMaxStructMap();
			final Set<String> itemKeySet = mOrdQtyMinMaxStruct.keySet();
			for (Iterator<String> i = itemKeySet.iterator(); i.hasNext();) {
				final String sKey = (String) i.next();
				final YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct = 
					(YFSOrderUtil.YFSOrderQtyMinMaxStruct) mOrdQtyMinMaxStruct
						.get(sKey);

				// If at least one order line has "Quantity Limit Overridden"
				// set to "Y", bypass validation. Allow the order to be placed.
				if (!isItemQtyLimitOverridden(oStruct.getOrderLineList())) {
					// Perform minimum order quantity validation
					if (!performMinOrdQtyValidation(oStruct, validateAPIMode)) {
						isSuccessful = false;
					}

					// Perform maximum order quantity validation
					if (!performMaxOrdQtyValidation(oStruct, validateAPIMode)) {
						isSuccessful = false;
					}
				}
			}
		}

		// Reset order quantity min/max structure map before proceeding
		oOrderHeader.resetOrderQtyMinMaxStructMap();

		cat.endTimer("validateOrderQuantityLimit");
		return isSuccessful;
	}

	private static boolean performMinOrdQtyValidation(
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
			boolean validateAPIMode) {

		// If the value of "Min Order Qty" of this item is zero, it is assumed
		// that the minimum order has not been set up. Therefore, do not perform
		// validation.
		final YFS_Item oItem = oStruct.getItem();
		// A minimum of zero or less means none is set. Example: minimum 10, total 6 fails with
		// OMP85_0056.
		if (YFCDoubleUtils.lessThanEqualTo(oItem.getMin_Order_Quantity(), 0.00)) {
			return true;
		}

		if (YFCDoubleUtils.lessThan(oStruct.getTotalOrderedQty(), oItem
				.getMin_Order_Quantity())) {
			handleQtyLimitException(oStruct.getOrderLineList(),
					"OMP85_0056", "MinOrderQuantity",
					oItem.getMin_Order_Quantity(), oStruct.getTotalOrderedQty(),
					validateAPIMode);
			return false;
		} else {
			// Validation is successful
			return true;
		}
	}

	private static boolean performMaxOrdQtyValidation(
			YFSOrderUtil.YFSOrderQtyMinMaxStruct oStruct,
			boolean validateAPIMode) {

		// If the value of "Max Order Qty" of this item is zero, it is assumed
		// that the maximum order has not been set up. Therefore, do not perform
		// validation.
		final YFS_Item oItem = oStruct.getItem();
		// A maximum of zero or less means none is set. Example: maximum 20, total 25 fails with
		// OMP85_0057.
		if (YFCDoubleUtils.lessThanEqualTo(oItem.getMax_Order_Quantity(), 0.00)) {
			return true;
		}

		if (YFCDoubleUtils.greaterThan(oStruct.getTotalOrderedQty(), oItem
				.getMax_Order_Quantity())) {
			handleQtyLimitException(oStruct.getOrderLineList(),
					"OMP85_0057", "MaxOrderQuantity",
					oItem.getMax_Order_Quantity(), oStruct.getTotalOrderedQty(),
					validateAPIMode);
			return false;
		} else {
			// Validation is successful
			return true;
		}
	}

	private static void handleQtyLimitException(List<YFS_Order_Line> orderLineList,
			String errorCode, String allowedLimit, double orderQtyLimit,
			double totalQty, boolean validateAPIMode) {

		YFCException ex = null;
		Iterator<YFS_Order_Line> i = orderLineList.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			// Limits are formatted with four decimals. Example: 6 becomes "6.0000".
			DecimalFormat oDF = new DecimalFormat("0.0000");

			ex = new YFCException(errorCode);
			ex.setAttribute("EnterpriseCode", oLine.getOrder()
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
			ex.setAttribute(allowedLimit, oDF.format(orderQtyLimit));
			ex.setAttribute("TotalOrderedQty", oDF.format(totalQty));
			// One error per line of the item is passed to addValidationToOLMap; nothing is thrown
			// here.
			YFSOrderLineValidator.addValidationToOLMap(ex, oLine,
					validateAPIMode);
		}
	}

	private static boolean isItemQtyLimitOverridden(List<YFS_Order_Line> oLineList) {
		Iterator<YFS_Order_Line> i = oLineList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			// Any line with Quantity_Limit_Overridden "Y" overrides the whole item.
			if (!YFCCommon.isVoid(oLine.getOrderOverride())
					&& YFCCommon.equals(oLine.getOrderOverride()
							.getQuantity_Limit_Overridden(), "Y")) {
				return true;
			}
		}
		return false;
	}

	public void changePendingTransferIn(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		double newValue = oOrderHeader.getTotal_Amount();
		Double temp = (Double) oOrderHeader.getOldValue("", "TotalAmount");
		double oldValue = 0;
		// Without an old value the whole total counts as the change.
		if (temp != null)
			oldValue = temp.doubleValue();
		YFS_Order_Header exchangeOrder = oOrderHeader.getExchangeOrder();
		if (!YFCCommon.isVoid(exchangeOrder)) {
			String sDisassociateReturnAndExchange = YFSPaymentCommon
					.shouldDisassociatePaymentOfReturnAndExchange(oEnv,
							exchangeOrder);

			// Advanced exchanges with disassociated payments are left alone.
			if (!exchangeOrder.isExchangeOrderAdvancedPP()
					|| !YFCCommon.equals(sDisassociateReturnAndExchange, "Y")) {

				if (exchangeOrder.paymentUpdateRequired(oEnv))
					exchangeOrder.setAuthorization_Expiration_Date(oEnv
							.getDBDate());

				// The exchange's pending transfer in moves by the return total change, floored at
				// zero. Example: 50 with −20 gives 30; 10 with −20 gives 0.
				exchangeOrder.setPending_Transfer_In(YFCDoubleUtils.max(0.0,
						exchangeOrder.getPending_Transfer_In()
								+ (newValue - oldValue)));
				exchangeOrder.update();
			}
		}

	}

	public void finishOrderRepricingActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bRevalidateCharges,boolean bIsOrderRepricingReqd, boolean bInquiryMode) {
		cat.beginTimer("finishOrderRepricingActions");		
		boolean headerTaxRecomputaionRequiredFlag=false;
		Object attrHeaderTaxesPassed=oOrderHeader.getAttribute("isHeaderTaxesElemPassed");
		//If its a new order and "HeaderTaxes" elems is not passed, taxes shud be re-calculated.
		if((oOrderHeader.isNewRecord())&& attrHeaderTaxesPassed!=null && Boolean.FALSE==attrHeaderTaxesPassed){
			headerTaxRecomputaionRequiredFlag=true;
		}
		//Check if ShipToKey is changed and if ShipTo is changed, check if taxes should be recalculated. 
		if((!headerTaxRecomputaionRequiredFlag) && oOrderHeader.hasAttributeChanged("","ShipToKey")){
			String sOldShipToKey=(String)oOrderHeader.getOldValue("ShipToKey");
			YFS_Person_Info oldPersonInfo=YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey,YFS_Order_Header.getTableCode());
			YFS_Person_Info currentPersonInfo=oOrderHeader.getShipTo(oEnv, false);
			// Both addresses must exist for a ship-to change to trigger header tax recomputation.
			if(!(YFCCommon.isVoid(oldPersonInfo)||YFCCommon.isVoid(currentPersonInfo))){				
				headerTaxRecomputaionRequiredFlag=shouldTaxbeRecalculated(oldPersonInfo,currentPersonInfo);
			}
		}
		boolean recalculateTax = false;
		// Computed before charges are applied, from whether header taxes were loaded.
		if (!oOrderHeader.isHeaderTaxBreakupListLoaded()) {
		    recalculateTax = true;
		}
		// Only potentially modified lines are revisited in this variant.
		Collection<YFS_Order_Line> col = oOrderHeader.getPotentiallyModifiedLines();
		for (YFS_Order_Line oOrderLine : col) {
			finishOrderLineRepricingActions(oEnv, oOrderHeader, oOrderLine, bRevalidateCharges);
		}
		// The triggered repricing flag is cleared once the lines are repriced.
		oOrderHeader.setTriggeredRepricing(false);
		if (bRevalidateCharges) {
			iteratorPromotionAwards(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderCharges(oEnv, null, oOrderHeader, null, null, false);
			iteratorHeaderTaxes(oEnv, null, oOrderHeader, null, null, false);
		}
		if (oOrderHeader.chargesChanged() || headerTaxRecomputaionRequiredFlag || (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("","TaxExemptFlag"))) {
			// With revalidation, tax is recalculated only when taxes were not changed directly.
			if (bRevalidateCharges) {
				recalculateTax = !oOrderHeader.taxesChanged();
			}
			oOrderHeader.applyNewCharges(oEnv, recalculateTax);
		}
		if (oOrderHeader.taxesChanged()) {
			oOrderHeader.applyNewTaxes(oEnv);
		}
		// A non-zero settled amount change requests payment.
		if (oOrderHeader.getChangeInSettledAmt(null) != 0) {
			YFSPreSettlementHandler.logPaymentRequest(oEnv, oOrderHeader, oOrderHeader.getChangeInSettledAmt(null));
		}
		if (!oOrderHeader.isPaymentStatusSet()) {
			// Payment status is derived using the repricing flag.
			YFSManageOrderUtils.setPaymentStatusOfOrder(oEnv, oOrderHeader,bIsOrderRepricingReqd);
		}
		// Inquiry mode skips payment exceptions and transfer amounts.
		if (!bInquiryMode && !oOrderHeader.isPendingChangeOnOrder()) {
			YFSManageOrderUtils.resolvePaymentExceptionIfReqd(oEnv, oOrderHeader);
            cat.debug("oOrderHeader.getPayment_Status(): %s", oOrderHeader.getPayment_Status());
            if (oOrderHeader.isExchangeOrder()) {
				String sDisassociateReturnAndExchange = YFSPaymentCommon.shouldDisassociatePaymentOfReturnAndExchange(oEnv, oOrderHeader);
				// Pending transfer in is set from the not yet invoiced amount of the return order.
				if (oOrderHeader.isNewRecord()) {
					// New exchange orders expect their return's uninvoiced amount.
					if ( !oOrderHeader.isExchangeOrderAdvancedPP() || (!YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))) {
						oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					}
				} else if (YFCCommon.equals(sDisassociateReturnAndExchange, "Y") && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
						if (YFCCommon.equals(oOrderHeader.getExchange_Type(), "ADVANCED_PP")) {
							oOrderHeader.setPending_Transfer_In(0d);
						} else if (YFCCommon.equals(oOrderHeader.getOldValue("ExchangeType"), "ADVANCED_PP")) {
					        oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
					         }
				}                  
				 else if(oOrderHeader.hasAttributeChanged("", "ExchangeType") && YFCCommon.equals("ADVANCED_PP", oOrderHeader.getOldValue("", "ExchangeType"))){
				    oOrderHeader.setPending_Transfer_In((oOrderHeader.getReturnOrderForExchange().getTotal_Amount() - oOrderHeader.getReturnOrderForExchange().getInvoicedGrandAmount()));
				}                          
			}
			// The TotalAmount change is measured against a named checkpoint, recreated afterwards
			// so repeated calls do not apply the same difference twice.
			if (oOrderHeader.isReturn() && oOrderHeader.hasAttributeChanged("Y.OrderHeaderTotalMountCheckpoint", "TotalAmount")) {
					// change in pending transfer in based on TotalAmount
					changePendingTransferIn(oEnv, oOrderHeader);
					oOrderHeader.createCheckPoint("Y.OrderHeaderTotalMountCheckpoint");
			}
		}
		// Inquiry mode or pending changes use the pending-change hold types.
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			YFSOrderHoldTypeManager.setSystemHoldTypeListOnOrder(oEnv, oOrderHeader);
		}else{
			YFSOrderHoldTypeUtils.setHoldTypeForPendingChanges(oEnv, oOrderHeader);
		}
		YFSOrderTagManager.setTagsOnOrder(oEnv, oOrderHeader);
		// Hold flags are updated from the hold types without the system rule check of the other
		// variant.
		YFSOrderHoldTypeUtils.updateOrderHoldFlag(oEnv, oOrderHeader);
		// Invoices are considered only outside inquiry mode and without pending changes.
		if (!oOrderHeader.isPendingChangeOnOrder() && !bInquiryMode) {
			if (!YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y") && !oOrderHeader.isNewRecord() && oOrderHeader.getConsiderAdjustInvoice()) {
				createAdjustmentInvoiceIfRequired(oEnv, oOrderHeader);
			}
			createInvoiceForBundleParentIfRequired(oEnv, oOrderHeader);
		}
		// Header has changed, so check for validation.
		if (!oOrderHeader.isNewRecord()) {
			YFSManageOrderUtils.validateOrderHeaderChangesBasedOnStatus(oEnv,oOrderHeader);
		}
		// If the order is new or if the order is being confirmed, we have to
		// set the currency conversion factor
		if (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.getInstance().setConversionRate(oEnv,oOrderHeader);
		}

		// Process the override at order header level.
		Double dOldManualPercentage =(Double) oOrderHeader.getOldValue("ManualDiscountPercentage");
		if (cat.isDebugEnabled()) {
			cat.debug("Old ManualDiscountPercentage = " + dOldManualPercentage);
		}
		if (oOrderHeader.isQuote()
				&& YFSManageOrderUtils.requiresRecommendedLineSpecialProcessing(oOrderHeader)
				&& dOldManualPercentage != null) {
			oOrderHeader.getPriceDataForOrderAndLines(oEnv, true, null);
			// The manual discount on a quote may not rise after repricing.
			if (YFCDoubleUtils.greaterThan(oOrderHeader.getManual_Discount_Percentage(), dOldManualPercentage)) {
				YFCException ex = new YFCException("OMP90_0013");
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
				ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Code());
				ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
				ex.setAttribute("Attribute", "ManualDiscountPercentage");
				ex.setAttribute("OldValue", dOldManualPercentage.toString());
				ex.setAttribute("NewValue", String.valueOf(oOrderHeader.getManual_Discount_Percentage()));
				throw ex;
			}
		}
		// Check for discount percentage, tax exempt at order level
		doManagerOverridesLineActions(oEnv, oOrderHeader);
		// Non-draft changes are checked for a negative order total.
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		// check order total
		if (oOrderHeader.performOverrideValidations() && oOrderHeader.hasChanged() && !oOrderHeader.draftBeingConfirmed()) {
			YFSOrderValidator.validateNegativeOrderTotal(oEnv, oOrderHeader);
		}
		
		// Resolve payment methods waiting on a call for authorization
		YFSPaymentCommon.processCallForAuthToResolve(oEnv, oOrderHeader);
		
		// Validate payment limits when required or when the order is repriced
		if (YFSPaymentCommon.isPaymentValidationRequired(oEnv, oOrderHeader, oOrderHeader.getPaymentMethodList()) || bIsOrderRepricingReqd)
		{
			// Payment validations run when required or when the order is repriced.
			YFSPaymentCommon.processPaymentValidations(oEnv, oOrderHeader);
		}
		
		// Validates Planned Refund amount
		YFSPaymentUtils.validatePlannedRefundAmount(oEnv, oOrderHeader);
		
		// End of repricing; planned refunds were validated last.
		cat.endTimer("finishOrderRepricingActions");
	}


	private void doManagerOverridesLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		//managerial override validations
		if (oOrderHeader.performOverrideValidations()) {
			// Header changes decide whether all lines or only changed lines are validated.
			boolean headerHasChanged = oOrderHeader.hasChanged();
			boolean checkHeaderWithTemplate = headerHasChanged && 
			oOrderHeader.isTrackingPotentiallyModifiedLines();
			boolean bValidateDraftOrder = 
				"Y".equals(oOrderHeader.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
			// Draft conditions: a draft saved with the validate rule, a confirmation without it,
			// or any non-draft order.
			boolean draftConditionsMet = (oOrderHeader.isDraftOrder() && bValidateDraftOrder
					&& !oOrderHeader.draftBeingConfirmed())
					|| (!bValidateDraftOrder && oOrderHeader.draftBeingConfirmed())
					|| !oOrderHeader.isDraftOrder();
			// A confirmation with the validate rule skips these overrides.
			if (!draftConditionsMet && oOrderHeader.draftBeingConfirmed()) {
				return;
			}
			
			//true means validate all lines, false means validate only the changed lines
			boolean validateAllLinesAgeVer = true;
			boolean validateAllLinesItemNotOnFile = true;
			boolean validateAllLinesNegLineTot = true;
			boolean validateAllLinesMaxDiscPerc = true;

			if (draftConditionsMet) {
				// Example: an unchanged header validates only changed lines; changes in a
				// template's fields validate all lines.
				validateAllLinesItemNotOnFile = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getItemNotOnFileValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}
			if (!oOrderHeader.draftBeingConfirmed()) {
				// Age, negative total and discount checks do not apply to confirmations.
				validateAllLinesAgeVer = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getAgeVerValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null) 
					: headerHasChanged;

				validateAllLinesNegLineTot = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getNegLineTotValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
							
				validateAllLinesMaxDiscPerc = checkHeaderWithTemplate ?
					oOrderHeader.hasChanged(
							oOrderHeader.getOrderMgrOverridesData().getManPrcOverValidation().
							getInputTemplateDocument(oOrderHeader.getEnterprise_Code()).
							getDocumentElement().getChildElement("Order"), null)
					: headerHasChanged;
			}

			if ((draftConditionsMet&& validateAllLinesItemNotOnFile) || !oOrderHeader.draftBeingConfirmed()&& 
			(validateAllLinesAgeVer || validateAllLinesNegLineTot || validateAllLinesMaxDiscPerc) ){
				// All lines get each check whose flag is true.
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getOrderLineList()) {
					if (draftConditionsMet&&  validateAllLinesItemNotOnFile){
						YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
					}
					if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
						if (validateAllLinesAgeVer) {
							YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
						}					
						if (validateAllLinesNegLineTot) {
							YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
						}
						if (validateAllLinesMaxDiscPerc) {
							YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
						}
					}
				}
			}
			
			//now we check the potentially modified lines
			if ((draftConditionsMet&& !validateAllLinesItemNotOnFile)
					|| !oOrderHeader.draftBeingConfirmed()&& 
			(!validateAllLinesAgeVer || !validateAllLinesNegLineTot || !validateAllLinesMaxDiscPerc) ){
				// Otherwise only potentially modified lines that changed get the checks whose flag
				// is false.
				for (YFS_Order_Line oOrderLine: 
							oOrderHeader.getPotentiallyModifiedLines()) {
					if (oOrderLine.hasOrderLineChanged()) {
						if (draftConditionsMet && !validateAllLinesItemNotOnFile){
							YFSOrderLineValidator.validateItemNotOnFile(oEnv, oOrderHeader, oOrderLine);
						}
						if (!oOrderHeader.draftBeingConfirmed()){//these overrides are not applicable if draft order is being confirmed
							if (!validateAllLinesAgeVer) {
								YFSOrderLineValidator.validateItemForAgeVerification(oEnv, oOrderHeader, oOrderLine);
							}					
							if (!validateAllLinesNegLineTot) {
								YFSOrderLineValidator.validateNegativeLineTotal(oEnv, oOrderHeader, oOrderLine);
							}
							if (!validateAllLinesMaxDiscPerc) {
								YFSOrderLineValidator.validateMaxDiscountPercentage(oEnv, oOrderHeader, oOrderLine);
							}
						}
					}
				}
			}
		}		
	}


   protected void doMaxQuantityStructActions(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {
      if(oOrderHeader.performOverrideValidations())
      {
         // Same draft conditions as the override validations.
         boolean bValidateDraftOrder = "Y".equals(oOrderHeader.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
         /**
          * Max qty validations are allowed on Draft order if the rule is used.
          */
         boolean bExecuteNormalValidations = (oOrderHeader.isDraftOrder() && bValidateDraftOrder && !oOrderHeader.draftBeingConfirmed() //While saving a draft order, normal behaviour must be retained
                                             || (!bValidateDraftOrder && oOrderHeader.draftBeingConfirmed())//Normal Confirmation flow
                                             || (!oOrderHeader.isDraftOrder()) //Normal manage flow
               );

         if(bExecuteNormalValidations)
         {
            for(YFS_Order_Line oOrderLine : oOrderHeader.getOrderLineList())
            {
               // Every line gets the maximum quantity structure actions, with false passed.
               YFSOrderLineValidator.getInstance().doMgrOverMaxQtyStructActions(oEnv, oOrderHeader, false, oOrderLine, bValidateDraftOrder);
            }
         }
      }
   }
}
