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

/**
 * Validation pass over an order header, built on the hooks of YFSOrderIterator; the overrides
 * below run validations and defaults and fill mod types on the header.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

  /**
   * Private constructor; use getInstance().
   */
  private YFSOrderValidationIterator() {}

  /**
   * Created eagerly. The class keeps no instance fields, so one shared instance serves all
   * callers.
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

    // On this path the hooks below receive null for oPassThrough and template.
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

    cat.beginTimer("doOrderHeaderActions");
    cat.debug("oOrderHeader.hasAttributeSinceCheckPoint : " + oOrderHeader.hasAttributeSinceCheckPoint(""));
    cat.debug("oOrderHeader.isNewRecord() : " + oOrderHeader.isNewRecord());
    // Filling in header key
    if (oOrderHeader.isNewRecord() && YFS_Order_Header.isVoid(oOrderHeader.getOrder_Header_Key())) {
      // The key is only generated for a new header that has none, and it is set before the other
      // steps so later steps in this pass, such as the work order line lookup, can use it.
      String sKey = YFS_Order_HeaderDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Header.getTableCode());
      oOrderHeader.setOrder_Header_Key(sKey);
    }

    // validating and filling default values for header
    if (oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeSinceCheckPoint("")) {
      YFSOrderValidator.getInstance().validateAndDefaultEnterprise(oEnv, oOrderHeader);

      // validating and defaulting the seller, buyer, customer and vendor values
      YFSOrderValidator.getInstance().validateAndDefaultSellerBuyerCustomerVendorValues(oEnv, oOrderHeader);

      // fill order no on the order header only if it is a new order
      YFSOrderValidator.getInstance().fillOrderNo(oEnv, oOrderHeader);

      YFSOrderValidator.getInstance().fillOrderFlags(oEnv, oOrderHeader);

      YFSOrderValidator.getInstance().validateDocumentType(oEnv, oOrderHeader);

    }

    if (YFCUtils.isVoid(oOrderHeader.getCurrency())
        || oOrderHeader.hasAttributeChanged("", "Currency")) {
      //if the currency attribute is not set or changed then fill the default currency
      YFSOrderValidator.getInstance().fillDefaultCurrency(oEnv, oOrderHeader);
    }

    // Checked again after the default currency step, so a missing enterprise currency, or a
    // currency still empty after defaulting, still triggers fillCurrency.
    if (YFCUtils.isVoid(oOrderHeader.getCurrency())
        || YFCUtils.isVoid(oOrderHeader.getEnterprise_Currency())
        || oOrderHeader.hasAttributeChanged("", "Currency")
        || oOrderHeader.hasAttributeChanged("", "EnterpriseCurrency")) {

      // If the currency is missing or changed then the currencies are
      // filled again and prices are marked as changed.
      YFSOrderValidator.getInstance().fillCurrency(oEnv, oOrderHeader);
      oOrderHeader.setPriceAttrChanged(true);
    }

    YFSOrderValidator.getInstance().fillBillToAddressDefaults(oEnv, oOrderHeader);
    YFSOrderValidator.getInstance().fillShipToAddressDefaults(oEnv, oOrderHeader);
    YFSOrderValidator.getInstance().fillSoldToAddressDefaults(oEnv, oOrderHeader);

    YFSOrderValidator.getInstance().fillPaymentMethodDefaults(oEnv, oOrderHeader);

    YFSOrderValidator.getInstance().fillTaxDefaults(oEnv, oOrderHeader);

    if (oOrderHeader.hasAttributeChanged("", "MarkForKey") && !YFCUtils.isVoid(oOrderHeader.getMark_For_Key())) {

      YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv, oOrderHeader.getMark_For_Key(), YFS_Order_Header.getTableCode());

      if (oPI != null) {
        oOrderHeader.setPersonInfoMarkFor(oPI);
        if (!oOrderHeader.isNewRecord()) {
          //if the key is changed, set modtype
          oOrderHeader.addModType("MARKFOR");
        }
      }
    }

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

    if (oOrderHeader.hasAttributeChanged("", "PriceProgramName")
        || oOrderHeader.hasAttributeChanged("", "SellerOrganizationCode")) {
      YFSOrderValidator.getInstance().fillPriceProgramKey(oEnv, oOrderHeader);
      // Mark the price attributes as changed and load the lines
      // so that they pick up the change.
      oOrderHeader.setPriceAttrChanged(true);
      oOrderHeader.getOrderLineList();
    }

    // Runs after the price program name lookup, and a seller change triggers both blocks, so the
    // key is validated after the name has been resolved.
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
      oOrderHeader.setPrice_Program_Key(oOrderHeader.getSellerOrganization().getDefault_Price_Program_Key());
    }

    // Sync the dates to the lines
    if (oOrderHeader.datesRequireSynch() || oOrderHeader.isNewRecord()) {
      // load the lines so that they get their dates from the header
      oOrderHeader.getOrderLineList();
    }

    if (oOrderHeader.hasAttributeChanged("", "NotifyAfterShipmentFlag") || oOrderHeader.hasAttributeChanged("", "NotificationType")) {
      YFSOrderValidator.getInstance().validateNotification(oEnv, oOrderHeader);
    }

    if (oOrderHeader.hasAttributeChanged("", "PaymentRuleId") || oOrderHeader.isNewRecord()) {
      YFSOrderValidator.getInstance().validatePaymentRule(oEnv, oOrderHeader);
    }
    if (oOrderHeader.hasAttributeChanged("", "PaymentStatus")) {
      YFSOrderValidator.getInstance().validatePaymentStatus(oEnv, oOrderHeader);
    }
    if (oOrderHeader.hasAttributeChanged("", "ShipNode")) {
      YFSOrderValidator.getInstance().validateShipNode(oEnv, oOrderHeader);
      // Called only to load the lines so they see the new ship node; the returned list is not
      // used.
      oOrderHeader.getOrderLineList();
    }
    if (oOrderHeader.hasAttributeChanged("", "AllocationRuleID")) {
      YFSOrderValidator.getInstance().validateAllocationRule(oEnv, oOrderHeader);
    }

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
      YFSOrderValidator.getInstance().setBillToForReturnByGiftRecipient(oEnv, oOrderHeader);
      oOrderHeader.addModType("BILLTO");
    }

    //if draft order, do not do these validations
    if (!"Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) && (oOrderHeader.isNewRecord() || oOrderHeader.draftBeingConfirmed())) {
      YFSOrderValidator.getInstance().validateIfLineExist(oEnv, oOrderHeader);
      //validate if there is a valid bill to address
      YFSOrderValidator.getInstance().validateIfBillToAddressExist(oEnv, oOrderHeader);
    }

    if (oOrderHeader.isNewRecord() && !YFCCommon.isVoid(oOrderHeader.getOrder_Purpose())) {
      YFSOrderValidator.getInstance().validateOrderPurpose(oEnv, oOrderHeader);
      YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
    }

    // A new exchange order can pass both this block and the one above, so these two validations
    // may run twice in one pass.
    if (oOrderHeader.isExchangeOrder() && oOrderHeader.hasAttributeChanged("", "OrderPurpose")) {
      YFSOrderValidator.getInstance().validateOrderPurpose(oEnv, oOrderHeader);
      YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
    }

    if (oOrderHeader.isExchangeOrder() || oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
      YFSOrderValidator.getInstance().validateExchangeType(oEnv, oOrderHeader);
      if (!oOrderHeader.isNewRecord() && oOrderHeader.hasAttributeChanged("", "ExchangeType")) {
        YFSOrderValidator.getInstance().validateExchangeOrder(oEnv, oOrderHeader);
        // EXCHANGE_TYPE is recorded only when an earlier value existed; setting the first exchange
        // type on an existing order adds no mod type.
        if (!YFCCommon.isVoid((Object) oOrderHeader.getOldValue("ExchangeType")))
          oOrderHeader.addModType("EXCHANGE_TYPE");
      }
    }

    if (oOrderHeader.hasAttributeChanged("", "ReturnByGiftRecipient")) {
      YFSOrderValidator.getInstance().validateReturnByGiftFlag(oEnv, oOrderHeader);
      oOrderHeader.addModType("RETURN_BY_GIFT_RECIPIENT");
    }

    if (oOrderHeader.hasAnyHangoffChanged()) {
      oOrderHeader.addModType("OTHERS");
    }

    //check that a new order has no duplicate payment methods
    if (oOrderHeader.isNewRecord() && oOrderHeader.getPaymentMethodList() != null) {
      List paymentList = oOrderHeader.getPaymentMethodList();

      // A duplicate needs at least two payment methods, so empty and single entry lists are not
      // checked.
      if (paymentList.size() > 1) {
        YFSOrderValidator.getInstance().checkPaymentMethodsForDuplicate(oEnv, paymentList);
      }
    }

    // Needs a bill to id and either a buyer user id or a customer contact id, and runs only for
    // new orders or when one of the three has changed.
    if(!YFCCommon.isVoid(oOrderHeader.getBill_To_Id()) &&
      (!YFCCommon.isVoid(oOrderHeader.getBuyer_User_Id()) || !YFCCommon.isVoid(oOrderHeader.getCustomer_Contact_ID())) && 
        ((oOrderHeader.isNewRecord() || oOrderHeader.hasAttributeChanged("", "CustomerContactID") || oOrderHeader.hasAttributeChanged("", "BuyerUserId")
        || oOrderHeader.hasAttributeChanged("", "BillToID")))) {
      YFSOrderValidator.getInstance().validateCustomerContact(oEnv, oOrderHeader);
    }
    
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
      YFSOrderValidator.getInstance().validatePendingChanges(oEnv, oOrderHeader);
    }

    // Set ModType if necessary
    setHeaderModTypes(oEnv, oOrderHeader);
     
      // Reset to 0.0 at the end of every header pass.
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

    cat.beginTimer("doPersonInfoShipToActions-Header");
    try {
      cat.debug(">>>>>>oOrderHeader.isPersonInfoShipToLoaded(): " + oOrderHeader.isPersonInfoShipToLoaded());
      if (oOrderHeader.isPersonInfoShipToLoaded()) {
        //since the object is already loaded, just getting it will be ok.
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoShipTo();

        // An order with no ship to address returns here, so the work order address check further
        // down is skipped as well, not only the header checks.
        if (oPI == null) {
          return null;
        }

        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());

        //this will validate if all mandatory fields
        //are present. On the lines, this is not done.
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoShipTo");

        if (oPI.hasChanged()) {
           oOrderHeader.addModType("SHIPTO");
           // The address is saved before its key is copied, so the header points at the saved
           // record.
           YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
           oOrderHeader.setShip_To_Key(oPI.getPerson_Info_Key());
        
        }

      } //personinfoship to loaded

      // validate the ship to addresses of lines that share a work order
      String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
      // The work order check runs only when the NonAddressFields property is set; its value is not
      // used otherwise.
      if(!YFCCommon.isVoid(nonAddressFields))
      {
        List colWO = oOrderHeader.getColWorkOrder(oEnv);
        if(colWO.size() > 0)
        {
          // Lines of the same work order must have the same ship to address,
          // so check for this condition and validate it.
          for(Iterator iter = colWO.iterator(); iter.hasNext();)
          {
            YFS_Work_Order workOrder = (YFS_Work_Order)iter.next();
            List lineList = workOrder.getWorkOrderLineList(oOrderHeader.getOrder_Header_Key()); // pass order header key
            // A work order with a single line has nothing to compare with, so it is skipped.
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
                  // The first line with a ship to address becomes the reference, and the later
                  // lines are compared with it. Lines without an address are neither the reference
                  // nor checked.
                  if(shipTo == null)
                    shipTo =  oOrderLine.getPersonInfoShipTo();

                  YFS_Person_Info temp = oOrderLine.getPersonInfoShipTo();
                  // Clears change tracking so that after copyFrom, getChangedAttributes lists only
                  // the attributes where this line's address differs from the reference address.
                  temp.reset(); // this will make nothing changed.
                  // copy the compared address over to find the differing attributes
                  temp.copyFrom(shipTo);
                  String[] changedAttrs = temp.getChangedAttributes();

                  if(!YFCCommon.isVoid(changedAttrs) && changedAttrs.length > 0)
                  {
                    for(int i=0; i < changedAttrs.length; i++)
                    {
                      // Audit columns, the lock id and the key always differ between rows, so they
                      // are ignored. Any other difference throws OMP11085 with the key and ship to
                      // key of the first differing line.
                      if(!YFCCommon.equals(changedAttrs[i], "Createts") &&
                         !YFCCommon.equals(changedAttrs[i], "Createprogid") &&
                         !YFCCommon.equals(changedAttrs[i], "Createuserid") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyprogid") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyts") &&
                         !YFCCommon.equals(changedAttrs[i], "Modifyuserid") &&
                         !YFCCommon.equals(changedAttrs[i], "Lockid") &&
                         !YFCCommon.equals(changedAttrs[i], "PersonInfoKey") )
                      {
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

  /**
   * Fills only empty opportunity fields from the order, so values already on the opportunity are
   * kept. The primary quote becomes this order's header key.
   */
  private void updateOpportunityFromOrder(YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity) {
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
      oOpportunity.setDocument_Type("0020");
    }
    if (YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key())) {
      oOpportunity.setPrimary_Quote_Key(oOrderHeader.getOrder_Header_Key());
    }
  }

  private void syncOrderFromOpportunity(YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity) {
    // Copies both values together, and only when the order has an opportunity key and neither a
    // customer contact id nor a bill to id, even if the opportunity leaves one of them empty.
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
    oOpportunity = oOrderHeader.getOpportunity();
    //do validations on opportunity

    YFSOrderValidator.getInstance().validateOpportunity(oEnv, oOrderHeader, oOpportunity);

    // opportunity Management
    OMPOpportunityManager oppMgr = new OMPOpportunityManager();

      processOpportunity(oEnv, oOrderHeader, oOpportunity, oppMgr);

    //sync opportunity with order header

    syncOrderFromOpportunity(oOrderHeader, oOpportunity);

    cat.endTimer("doOpportunityActions");

    return null;

  }

  private boolean opportunityCreationAllowed(YFS_Opportunity oOpportunity) {

    // An empty status always allows creation. Statuses are compared as strings, so a status
    // sorting at or after 1000.010 blocks it.
    if (!YFCObject.isVoid(oOpportunity.getStatus()) && YFCCommon.compareStrings(oOpportunity.getStatus(), "1000.010") >= 0) {
      //opportunities at or past status 1000.010 do not allow creation
      return false;
    }

    return true;
  }

}
