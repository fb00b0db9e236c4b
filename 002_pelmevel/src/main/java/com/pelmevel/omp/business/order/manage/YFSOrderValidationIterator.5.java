package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.OMPAnswerSetUtil;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.OMP_Internal_Order_Data;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator
   implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants
{
   private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

   /**********************************************************************
    * Method:   doOrderLineRelationshipActions
    * Summary:  This method is used to help determine if the ModType array
    *           should be set to ADD_LINE_RELATIONSHIP or DELETE_LINE_RELATIONSHIP
    *           Note that it cannot be determined whether a <OrderLineRelationship>
    *           is a Bundle or a Container, so to err on the safe side, those
    *           relationships are handled here as well
    *
    *********************************************************************/
   private void doOrderLineRelationshipActions(YFSContext oEnv,
                                               YFS_Order_Header oOrderHeader,
                                               YFS_Order_Line oOrderLine)
   {
      cat.debug("------------  entered doOrderLineRelationshipActions --------------------");

      List oTempList = new ArrayList();
      if (oOrderHeader.getOrderLineRelationshipList() != null
            && oOrderHeader.getOrderLineRelationshipList().size() > 0)
      {
         oTempList.addAll(oOrderHeader.getOrderLineRelationshipList());
      }
      if (oOrderHeader.getDeletedOrderLineRelationshipList() != null
            && oOrderHeader.getDeletedOrderLineRelationshipList().size() > 0)
      {
         oTempList.addAll(oOrderHeader.getDeletedOrderLineRelationshipList());
      }

      Iterator i = oTempList.iterator();

      while (i.hasNext())
      {
         YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship)i.next();
         // The line is matched as either parent or child, so both ends of a relationship record
         // the change.
         if (YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getParent_Order_Line_Key())
               || YFCCommon.equals(oOrderLine.getOrder_Line_Key(), oOrderLineRel.getChild_Order_Line_Key()))
         {
            if (oOrderLineRel.isNewRecord())
            {
               oOrderLine.addModType("ADD_LINE_RELATIONSHIP");
            }

            // A relationship on the deleted list can be both new and deleted, and then both mod
            // types are added.
            if (YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete"))
            {
               oOrderLine.addModType("DELETE_LINE_RELATIONSHIP");
            }
         }
      }
   }

   private boolean hasOptionPriceChanged(YFS_Order_Line oOrderLine)
   {
      boolean bOptionPriceChanged = false;
      // Options that were never loaded cannot have changed, so loading is not forced just for this
      // check.
      if(!oOrderLine.isOrderLineOptionListLoaded()){
    	  return bOptionPriceChanged;
      }
      List colOrderLineOption = oOrderLine.getOrderLineOptionList();
      if (colOrderLineOption != null)
      {
         for (int i1 = 0; i1 < colOrderLineOption.size(); i1++)
         {
            YFS_Order_Line_Option oLineOption = (YFS_Order_Line_Option)colOrderLineOption.get(i1);
            // Removing an option counts as a price change, since its price leaves the line total.
            if (YFCCommon.equals(oLineOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                  || oLineOption.hasAttributeChanged("", "OptionPrice"))
            {
               bOptionPriceChanged = true;
               break;
            }
         }
      }
      return bOptionPriceChanged;
   }

   /**
    *  Evaluate operations after a line has been processed.
    */
   @Override
   protected Object finishOrderLineActions(YFSContext oEnv,
                                           Object oPassThrough,
                                           YFS_Order_Header oOrderHeader,
                                           YFS_Order_Line oOrderLine,
                                           Object parentRetVal,
                                           Object startRetVal,
                                           YFCElement template)
   {
      cat.beginTimer("finishOrderLineActions");

      /*
      * if a line's price is not locked and one of the Price attributes for a line has
      * changed,
      * call the pricing engine if the new pricing engine is not used.
      */
      if(OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, oOrderLine)){
         // Reprices when header or line price attributes change, when quantity is canceled or
         // added, when a draft confirmation needs it, or when the item or unit of measure changes.
         // A locked line price is never recomputed here.
         if(  (oOrderHeader.priceAttrChanged()
               || oOrderLine.priceAttrChanged()
               || oOrderLine.isQuantityCanceled()
               || oOrderLine.isQuantityAdded("")
               || draftConfirmationNeedsReprice(oEnv, oOrderHeader)
               ||
               //if ItemID or UOM changes, the line prices are recomputed
               oOrderLine.hasAttributeChanged("", "ItemID")
               || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
               )
              && !YFCCommon.equals(oOrderLine.getIs_Price_Locked(), "Y"))
          {
            cat.debug("before calling YFSPrice.determinePriceForLine");
            // Lines received as components are not repriced by the deprecated engine.
            if(!YFCCommon.equals(oOrderLine.getReceived_As_Components(), "Y"))
            {
               if(OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)){
            	   YFSPrice.determinePriceForLine(oEnv, oOrderHeader, oOrderLine);
               }
            }
         }
      }
      if (cat.isDebugEnabled())
      {
         cat.debug("oOrderLine.getAction() : " + oOrderLine.getAction());
         cat.debug("oOrderHeader.getAction() : " + oOrderHeader.getAction());
      }
      // Segment defaults apply only to new lines on orders that are not part of a chain.
      if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderHeader.getChain_Type()))
      {
         YFSOrderLineValidator.getInstance().validateAndSetSegmentAndSegmentType(oEnv, oOrderLine, oOrderHeader);

      }

      cat.endTimer("finishOrderLineActions");

      return null;
   }

   /**
    *  Reprices a line and applies its changed charges and taxes.
    */
   public void finishOrderLineRepricingActions(YFSContext oEnv,
         YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, boolean bRevalidateCharges)
   {
      cat.beginTimer("finishOrderLineRepricingActions");
      boolean lineTaxRecomputaionRequiredFlag = false;

      if(oOrderLine.hasShipToKeyChanged())
      {
         if(!oOrderLine.isNewRecord() && oOrderLine
               .hasAttributeChanged("", "ShipToKey"))
         {
            oOrderLine.addModType("SHIPTO");
         }

         // compare the old ship to info with the new ship to info and set
         // lineTaxRecomputaionRequiredFlag to true only if a few fields have changed..
         String sOldShipToKey = (String)oOrderLine.getOldValue("ShipToKey");

         YFS_Person_Info oldPersonInfo = YSCFactory.getInstance().getPersonInfo(oEnv, sOldShipToKey, YFS_Order_Line.getTableCode());
         YFS_Person_Info currentPersonInfo = oOrderLine.getShipTo(oEnv, false); // i.e. even if it is locked,
                                                                                // retrieve a READ only copy
         if (YFCCommon.isVoid(oldPersonInfo)
         || YFCCommon.isVoid(currentPersonInfo))
         {
             // With one side of the address missing, tax is recomputed only when an address
             // appears where there was none. Losing the address, or having neither, leaves the
             // flag false.
             lineTaxRecomputaionRequiredFlag = YFCCommon.isVoid(oldPersonInfo) && !YFCCommon.isVoid(currentPersonInfo);
         }
         else
         {
            // Both addresses exist, so only a change in the address lines, city, state, zip,
            // country or preferred-ship flag forces a tax recomputation.
            lineTaxRecomputaionRequiredFlag = shouldTaxbeRecalculated(oldPersonInfo,currentPersonInfo);
         }
      }

      if(oOrderLine.hasAttributeChanged("", "ItemID")
         || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
         //detect new order lines also here
         || oOrderLine.isNewRecord()
         )
      {
         //when ItemID/UOM changes, we need to use pricing rules to get fees/charges
         YFSOrderLineValidator.getInstance()
            .validatePricingEntitlementDetails(oEnv, oOrderHeader, oOrderLine, false);
      }

      // re-validate the award, charge and tax operations for the line
      if (bRevalidateCharges)
      {
         iteratorLineAwardActions(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
         iteratorLineCharges(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
         iteratorLineTaxes(oEnv, null, oOrderHeader, oOrderLine, null, null, false);
      }

      // Rejects a price, charge, option price or information-only flag change on an existing line
      // that has no remaining quantity and is not cancelled. The check is skipped when the
      // internal app flag is set, when price changes after invoicing are allowed, or when the
      // ordered quantity itself changed in this call.
      if((oOrderLine.priceAttrChanged()
      ||  oOrderLine.chargesChanged()
      ||  hasOptionPriceChanged(oOrderLine)
      || oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")
      )
      && !oOrderHeader.getBooleanInternalAppFlag()
      && !oOrderHeader.isPriceChangePostInvoiceAllowed()
      && oOrderLine.getRemainingQty() <= 0.0
      && !oOrderLine.hasAttributeChanged("", "OrderedQty")
      && !oOrderLine.isNewRecord()
      && !isOrderLineCancelled(oOrderLine))
      {
         YFCException ex = new YFCException("OMP79_0020");
         ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
         ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
         ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
         throw ex;
      }
      // The checkpoint limits this branch to one run per change of the flag. Creating the
      // checkpoint on the line and the header right after the fix keeps a second pass from
      // applying the fix again.
      if (oOrderLine.hasAttributeChanged("Y.IsForInformationOnlyChangeCheckpoint", "IsLinePriceForInformationOnly"))
      {
         oOrderLine.fixPriceInfoFlagChange(oOrderHeader);
         oOrderLine.createCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
         oOrderHeader.createCheckPoint("Y.IsForInformationOnlyChangeCheckpoint");
      }

      /********************************************************************************
       * Line Charges
       *******************************************************************************/
      if((oOrderLine.chargesChanged()
      || (!YFCDoubleUtils.equals(oOrderLine.getChangedQty(""),0.0))
      || oOrderLine.hasAttributeChanged("","ActualPricingQty")
      || hasOptionPriceChanged(oOrderLine)
      || (lineTaxRecomputaionRequiredFlag)
      || (oOrderHeader.hasAttributeChanged("", "TaxExemptFlag"))
      || oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")
      || oOrderLine.getHaveAdditionalLinePricesChanged()
      || oOrderLine.hasAttributeChanged("", "DeliveryMethod"))
      )
      {
         // Taxes are recomputed from the new charges only when the caller did not also send
         // explicit tax changes. When both ActualPricingQty and InvoicedQuantity changed, tax is
         // recomputed anyway. When only InvoicedQuantity changed, tax is not recomputed.
         boolean bRecomputeTax = !oOrderLine.taxesChanged();
         if(oOrderLine.hasAttributeChanged("", "ActualPricingQty")
         && oOrderLine.hasAttributeChanged("","InvoicedQuantity"))
         {
            bRecomputeTax = true;
         }
         else if (oOrderLine.hasAttributeChanged("", "InvoicedQuantity"))
         {
            bRecomputeTax = false;
         }

         oOrderLine.applyNewCharges(oEnv, bRecomputeTax);
      }

      /********************************************************************************
       * Line Taxes
       *******************************************************************************/
      if(oOrderLine.taxesChanged())
      {
         oOrderLine.applyNewTaxes(oEnv);
      }

      // Pre-settlement runs after the new charges and taxes are applied, so it sees the final
      // amounts of the line.
      if (oOrderLine.taxesChanged()
       || oOrderLine.chargesChanged()
       || oOrderLine.priceAttrChanged()
       || oOrderLine.isQuantityCanceled()
       || oOrderLine.isQuantityAdded("")
       || oOrderLine.hasAttributeChanged("","InvoicedQuantity")
       || oOrderLine.hasAttributeChanged("","SettledQuantity"))
      {
         YFSPreSettlementHandler.processLinePreSettlement(oEnv,oOrderHeader,oOrderLine);
      }

      // validate order line changes based on status
      if (!oOrderLine.isNewRecord() &&
          YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(),
                                     0.0))
      {
         YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
      }

      /******************************************
       *  handle the max mod TS for pricing rule.
       * ****************************************/
      if (YFSManageOrderUtils.shouldHandlePricingMaxModTS(oOrderHeader))
      {
         handlePricingMaxModTS(oEnv, oOrderHeader, oOrderLine);
      }

      cat.endTimer("finishOrderLineRepricingActions");
   }

   private void handlePricingMaxModTS(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine)
   {
      // A new line, or an order that is becoming large, refreshes both pricing timestamps no
      // matter what else changed.
      boolean basicRefreshCond = oOrderLine.isNewRecord() || YFSManageOrderUtils.isBecomingLargeOrder(oOrderHeader);
      /** refresh the max mod TS of pricing rule input attributes.*/
      boolean refreshInputMaxModTS = basicRefreshCond || oOrderHeader.triggeredRepricing()
            || oOrderLine.triggeredRepricing() || oOrderLine.postPricingAffectedPricingInput();
      /** refresh the max mod TS of pricing rule output attributes.*/
      boolean refreshOutputMaxModTS = basicRefreshCond || oOrderLine.requiredPostPricing();

      /** fetched the internal data.*/
      if (refreshInputMaxModTS || refreshOutputMaxModTS)
      {
         // The internal data row is created lazily, tied to this header and line, and attached to
         // the line, so later passes reuse it.
         OMP_Internal_Order_Data internalData = oOrderLine.getInternal_Order_Data();
         if (null == internalData)
         {
            internalData = OMP_Internal_Order_Data.newInstance(oEnv);
            internalData.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            internalData.setOrder_Header(oOrderHeader);
            internalData.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
            internalData.setOrder_Line(oOrderLine);
            oOrderLine.setInternal_Order_Data(internalData);
         }

         // Both timestamps take the same database time, so when both are refreshed in one pass
         // they match exactly.
         YTimestamp currentTS = oEnv.getDBDate();
         if (refreshInputMaxModTS)
         {
            internalData.setPricing_Input_Max_Modify_TS(currentTS);
         }
         if (refreshOutputMaxModTS)
         {
            internalData.setPricing_Output_Max_Modify_TS(currentTS);
         }

         /** always reset the flag triggeredRepricing*/
         oOrderLine.setTriggeredRepricing(null);
         /** always set the requiredPostPricing flag to true, and reset the
          *  pricingInputChanged.*/
         oOrderLine.setRequiredPostPricing(true);
         // Once the timestamps are handled, the line is left marked as needing post-pricing and
         // its repricing trigger is cleared. The next pass therefore refreshes only on new
         // changes.
         oOrderLine.setPostPricingAffectedPricingInput(false);
      }
   }

   private boolean isOrderLineCancelled(YFS_Order_Line oOrderLine)
   {
        List colStatus = oOrderLine.getStatusCollection();
        // A line with no statuses, or with positive quantity only in statuses starting with 9000
        // or 1400, counts as cancelled. Any other status holding quantity above 0 means it is not
        // cancelled.
        boolean isCancelled = true;
        Iterator it = colStatus.iterator();
        while(it.hasNext())
        {
            YFS_Order_Release_Status oSt = (YFS_Order_Release_Status) it.next();
            // Qty in 9000/1400 status makes no sense
            if(!oSt.getStatus().startsWith("9000") && !oSt.getStatus().startsWith("1400"))
            {
                if(YFCDoubleUtils.greaterThan(oSt.getQuantity(), 0.0))
                    isCancelled = false;
            }
        }
        return isCancelled;
   }




   /**
    * Returns false only when every compared address field and the preferred-ship flag are equal.
    * Fields not in this list, such as names or phone numbers, never trigger a tax recomputation.
    */
   protected boolean shouldTaxbeRecalculated (YFS_Person_Info old, YFS_Person_Info current)
   {
      if (YFCCommon.equals(old.getAddress_Line1(), current.getAddress_Line1()) &&
          YFCCommon.equals(old.getAddress_Line2(), current.getAddress_Line2()) &&
          YFCCommon.equals(old.getAddress_Line3(), current.getAddress_Line3()) &&
          YFCCommon.equals(old.getAddress_Line4(), current.getAddress_Line4()) &&
          YFCCommon.equals(old.getAddress_Line5(), current.getAddress_Line5()) &&
          YFCCommon.equals(old.getAddress_Line6(), current.getAddress_Line6()) &&
          YFCCommon.equals(old.getCountry(), current.getCountry()) &&
          YFCCommon.equals(old.getZip_Code(), current.getZip_Code()) &&
          YFCCommon.equals(old.getState(), current.getState()) &&
          YFCCommon.equals(old.getCity(), current.getCity()) &&
          YFCCommon.equals(old.getPreferred_Ship_Address(), current.getPreferred_Ship_Address()))
          return false;
      else
          return true;
   }

   /**
    *  Evaluate operations after the lines have been processed.
    */
   @Override
   protected Object endOrderLines(YFSContext oEnv,
                                  Object oPassThrough,
                                  YFS_Order_Header oOrderHeader,
                                  Object parentRetVal,
                                  YFCElement template)
   {
      cat.beginTimer("endOrderLines");
      AnalyzeGraphAndSetLineAttributes(oEnv, oOrderHeader);

       // Holds the transactional line ids seen so far across the modified lines, so a duplicate
       // can be detected in one pass.
       List colTransactionalLineId = new ArrayList();

      for (Iterator i = oOrderHeader.getPotentiallyModifiedLines().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         if (oOrderLine.isNewRecord() || oOrderLine.hasObjectChanged())
         {
            // Status-based validation here also covers an existing line with zero ordered
            // quantity, when its pipeline is changing.
            if (!oOrderLine.isNewRecord()
             && (YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(),
                                            0.0)
              || oOrderLine.getModTypeSet().contains("CHANGE_PIPELINE")))
            {
               YFSManageOrderUtils.validateOrderLineChangesBasedOnStatus(oEnv, oOrderHeader, oOrderLine);
            }
            // a transactional line id may appear on only one line of the order
            if(!YFCCommon.isVoid(oOrderLine.getTransactional_Line_Id()))
            {
                // The second line carrying an id already seen fails the whole call. The error
                // reports that second line's keys and numbers.
                if(colTransactionalLineId.contains(oOrderLine.getTransactional_Line_Id()))
                {
                    YFCException ex = new YFCException("OMP10077");
                    ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    throw ex;
                }
                else
                {
                    colTransactionalLineId.add(oOrderLine.getTransactional_Line_Id());
                }
            }
            handleAnswerSets(oEnv, oOrderHeader, oOrderLine);
         }
      }

      synchFlaggedWorkOrders(oOrderHeader);

      checkIfNodeChangedForScheduledLines(oEnv, oOrderHeader);

      doMaxQuantityStructActions(oEnv, oOrderHeader);

      cat.endTimer("endOrderLines");
      return null;
   }

   protected void doMaxQuantityStructActions(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {
      if(oOrderHeader.performOverrideValidations())
      {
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
            // Every line on the order is checked, not only the modified ones, because a maximum
            // can depend on several lines together.
            for(YFS_Order_Line oOrderLine : oOrderHeader.getOrderLineList())
            {
               YFSOrderLineValidator.getInstance().doMgrOverMaxQtyStructActions(oEnv, oOrderHeader, false, oOrderLine, bValidateDraftOrder);
            }
         }
      }
   }

   private void handleAnswerSets(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
   {
       String sOldShipTo = oLine.getOldShipToKey();
       String sShipTo =
           oLine.getShipToAddress() == null ? null : oLine.getShipToAddress()
               .getPerson_Info_Key();
       if (cat.isDebugEnabled())
       {
           cat.debug("%%%%%%%%%% OLD PERSON INFO SHIP TO KEY: " + sOldShipTo);
           cat.debug("%%%%%%%%%% NEW PERSON INFO SHIP TO KEY: " + sShipTo);
       }
       // Answer sets move from the old ship-to address to the new one only when the line asks to
       // retain them.
       if (oLine.hasAttributeChanged("", "ShipToKey")
           && YFCCommon.equals("Y", oLine.getRetain_Answer_Sets()))
       {
           cat.debug("RETAIN ANSWER SET for orderLine is on && SHIPTO has changed");
           OMPAnswerSetUtil.retainAnswerSets(oEnv, oOrder, sOldShipTo, sShipTo);
       }

       YFS_Customer oCustomer = oLine.getCustomer();
       if (oLine.hasAttributeChanged("", "ShipToID"))
       {
           OMPAnswerSetUtil.copyAnswerSetAddressFromCustomer(
             oEnv,
             oOrder,
             oCustomer,
             sShipTo);
       }
   }

   private void synchFlaggedWorkOrders(YFS_Order_Header oOrderHeader)
   {
      for (Iterator i = oOrderHeader.getOrderLineList().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         // Lines without a current work order are skipped, so the work order fetched below is only
         // read for lines that have a key.
         if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()))
         {
            continue;
         }
         YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();

         if (oOrderLine.isUpdateRequiredForCapacityCalculationDueToAnswersChange())
         {
            oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
         }
      }
   }

   // a scheduled line may not change its ship node when lines ship from a single node
   private void checkIfNodeChangedForScheduledLines(YFSContext oEnv, YFS_Order_Header oOrderHeader)
   {
      // The check applies only when the order requires lines to ship from a single node.
      boolean bSingleNode = oOrderHeader.isLineShipFromSingleNode(oEnv);
      if(!bSingleNode)
         return;

      for (Iterator i = oOrderHeader.getPotentiallyModifiedLines().iterator();
            i.hasNext(); )
      {
         YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
         // A ship node change set by scheduling itself is allowed. Any other ship node change on
         // an existing scheduled line fails.
         if (!oOrderLine.isNewRecord()
               && oOrderLine.hasAttributeChanged("", "ShipNode")
               && oOrderLine.isScheduled(oEnv)
               && YFCCommon.isVoid(oOrderLine.getAttribute("NodeChangedBySchedule")))
         {
            YFCException ex = new YFCException("OMP11039_55SP1");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("ShipLineFromSingleNode", String.valueOf(bSingleNode));
            ex.setAttribute("ShipNode", oOrderLine.getShipnode_Key());
            ex.setAttribute("OldShipNode", (String)oOrderLine.getOldValue("", "ShipNode"));
            throw ex;
         }
      }
   }

}
