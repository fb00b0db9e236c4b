/*
 * Computes fulfillment options for a set of promise lines without changing stored data. The entry
 * point validates the input XML, loads it into a header object and then runs one promising pass
 * per evaluate option on that header. Each pass clones the applicable original lines with the
 * option's overrides applied, asks the promise engine for nodes, records the results back on the
 * original lines, then clears the working lines before the next pass. The header is the shared
 * state across all passes. Its original-line list stays fixed, while its working line collections
 * are rebuilt on each pass.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPromiseFulfillmentOption {

   private static YFCLogCategory cat = YFCLogCategory
         .instance(YFSPromiseFulfillmentOption.class);

   /**
    * Validates the request, runs every evaluate option against the lines and renders the header
    * through the API output template. Validation runs before readXML, so bad input is rejected
    * before any header state exists. The header is switched to read-only mode before any
    * promising, and bundle parents are linked to their children first, because the applicability
    * checks walk those links. An exception is thrown if no output template is configured for this
    * API name.
    */
   public static YFCDocument getFulfillmentOptionsForLines(YFSContext oEnv,
         YFCDocument inDoc) throws YFCException {
      if (YFCLogUtil.isVerboseEnabled()) {
         cat.verbose(inDoc.toString());
      }

      String sApiName = "getFulfillmentOptionsForLines";
      YFCElement root = inDoc.getDocumentElement();
      YFSPromiseHeaderFulfillmentOption promiseHeader = new YFSPromiseHeaderFulfillmentOption();
      promiseHeader.setContext(oEnv);
      promiseHeader.setCallingApi(sApiName);

      validateMandatoryAttrInRoot(oEnv, root);
      validateRequiredQty(oEnv, root);

      promiseHeader.readXML(root);

      promiseHeader.setReadOnlyMode(true);

      OMPPromiseFulfillmentOptionUtil.updateBundleParentsWithChildren(
            promiseHeader, promiseHeader.getColOriginalPromiseLineList());

      processEvaluateOptions(oEnv, promiseHeader);

      YFCDocument outDoc = YFCDocument.createDocument();
      outDoc.setLocale(oEnv.getYFCLocale());
      YFCDocument templateDoc = YCPTemplateManager.getInstance()
            .getAPITemplate(oEnv, sApiName, null, null);
      if (templateDoc == null) {
         throw new YFCException("YFS10379", sApiName);
      }
      YFCElement templateRootNode = templateDoc.getDocumentElement();
      YFCElement element = promiseHeader.getXML(outDoc, templateRootNode);
      outDoc.appendChild(element);

      return outDoc;
   }

   /**
    * Rejects the request when the root has no non-void OrganizationCode.
    */
   private static void validateMandatoryAttrInRoot(YFSContext oEnv,
         YFCElement root) {
      // Check attributes at the root level
      if (YFCCommon.isVoid(root.getAttribute("OrganizationCode"))) {
         throw new YFCException("YFS10513");
      }
   }

   /**
    * Checks the quantity of each PromiseLine that has no OrderLine child. Lines with an OrderLine
    * child are skipped here. A line fails if RequiredQty is missing or at most 0. A line with a
    * BundleParentLineId is instead judged only by KitQty, which counts as 0 when it is absent. For
    * example, RequiredQty absent with BundleParentLineId "P1" and KitQty 2 passes, while KitQty
    * absent fails. The first failing line stops the check with an exception that carries its
    * LineId and quantities.
    */
   private static void validateRequiredQty(YFSContext oEnv, YFCElement root) {
      YFCElement ePromiseLineList = root.getChildElement("PromiseLines");
      if (ePromiseLineList != null) {
         Iterator i = ePromiseLineList.getChildren();
         while (i.hasNext()) {
            YFCElement ePromiseLineElement = (YFCElement) i.next();
            if (ePromiseLineElement != null) {
               // Check KitQty/RequiredQty only for lines without an OrderLine
               if (ePromiseLineElement.getChildElement("OrderLine") == null) {
                  // The initial false is always overwritten on the next statement.
                  boolean bRequiredQtyValidationFailed = false;

                  bRequiredQtyValidationFailed = !ePromiseLineElement
                        .hasAttribute("RequiredQty")
                        || (ePromiseLineElement.hasAttribute("RequiredQty") && YFCDoubleUtils
                              .lessThanEqualTo(ePromiseLineElement
                                    .getDoubleAttribute("RequiredQty"), 0.0));

                  // A bundle component may omit RequiredQty, so its failure is re-evaluated from
                  // KitQty alone, replacing the earlier result.
                  if (bRequiredQtyValidationFailed
                        && !YFCCommon.isVoid(ePromiseLineElement
                              .getAttribute("BundleParentLineId"))) {
                     bRequiredQtyValidationFailed = YFCDoubleUtils
                           .lessThanEqualTo(ePromiseLineElement
                                 .getDoubleAttribute("KitQty", 0.0), 0.0);
                  }

                  if (bRequiredQtyValidationFailed) {
                     YFCException ex = new YFCException("OMP10092");
                     ex.setAttribute("LineId", ePromiseLineElement
                           .getAttribute("LineId"));
                     ex.setAttribute("RequiredQty", String
                           .valueOf(ePromiseLineElement
                                 .getDoubleAttribute("RequiredQty")));
                     ex.setAttribute("KitQty", String
                           .valueOf(ePromiseLineElement
                                 .getDoubleAttribute("KitQty")));
                     throw ex;
                  }
               }
            }
         }
      }
   }

   /**
    * Runs one promising pass per evaluate option. A pass runs only if at least one line took part
    * in it. applyChoices must read the engine's best solution and working lines before
    * prepareForNextRun discards them.
    */
   private static void processEvaluateOptions(YFSContext oEnv,
         YFSPromiseHeaderFulfillmentOption oPromiseHeader) {
      if (oPromiseHeader.getColEvaluateOptionList() == null) {
         return;
      }

      // The list size is re-read on every iteration, so any option appended to the list while the
      // loop runs is also processed in a later iteration.
      for (int i = 0; i < oPromiseHeader.getColEvaluateOptionList().size(); i++) {
         YFSPromiseFulfillmentOptionEvalOption oEvalOption = (YFSPromiseFulfillmentOptionEvalOption) oPromiseHeader
               .getColEvaluateOptionList().get(i);

         if (cat.isDebugEnabled()) {
            cat.debug("Processing EvaluateOption: "
                  + oEvalOption.toString());
         }

         boolean bPromissingCallReq = preparePromiseLinesForEvalOption(
               oEnv, oPromiseHeader, oEvalOption);

         if (bPromissingCallReq) {
            YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

            applyChoices(oEnv, oPromiseHeader, oEvalOption);

            prepareForNextRun(oEnv, oPromiseHeader);
         }

      }
   }

   /**
    * Builds the working promise lines for one option and returns whether any non-parent line was
    * added. Bundle parents are never cloned in the main loop. They get lines afterwards only when
    * at least one of their components was added. The promise graph is rebuilt even when nothing
    * was added.
    */
   private static boolean preparePromiseLinesForEvalOption(YFSContext oEnv,
         YFSPromiseHeaderFulfillmentOption oPromiseHeader,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      boolean bPromissingCallReq = false;
      Set<String> setBundleParentLineIdsToConsider = new HashSet<String>();
      Set<String> setBundleParentLineIdsToMakeLinesFor = new HashSet<String>();
      // First pass: collect the applicable bundle parents, so that components of rejected parents
      // can be skipped below.
      for (YFSPromiseLineFulfillmentOptionImpl oOriginalLine : (List<YFSPromiseLineFulfillmentOptionImpl>) oPromiseHeader
            .getColOriginalPromiseLineList()) {
         if (oOriginalLine.isBundleParent()) {
            if (isLineApplicableForOption(oPromiseHeader, oOriginalLine,
                  oEvalOption)) {
               setBundleParentLineIdsToConsider.add(oOriginalLine.getLineId());
            }
         }
      }

      for (Iterator i = oPromiseHeader.getColOriginalPromiseLineList()
            .iterator(); i.hasNext();) {
         YFSPromiseLineFulfillmentOptionImpl oOriLine = (YFSPromiseLineFulfillmentOptionImpl) i
               .next();

         if (oOriLine.isBundleParent()) {
            continue;
         }

         if (oOriLine.isBundleComponent()) {
            if (!setBundleParentLineIdsToConsider.contains(oOriLine
                  .getBundleParentLineId())) {
               if (cat.isDebugEnabled()) {
                  cat.debug("Line: " + oOriLine.getLineId()
                        + " is a component whose parent is not applicable.");
               }
               continue;
            }
         }

         if (!isLineApplicableForOption(oPromiseHeader, oOriLine, oEvalOption)) {
            continue;
         }

         // Remembers the parent of each added line, so that the parent's own working line is
         // created afterwards by createNewBundleLinesRecursively.
         if (!YFCCommon.isVoid(oOriLine.getBundleParentLineId())) {
            setBundleParentLineIdsToMakeLinesFor.add(oOriLine
                  .getBundleParentLineId());
         }

         if (cat.isDebugEnabled()) {
            cat.debug("Line: " + oOriLine.getLineId()
                  + " is applicable.");
         }

         YFSPromiseLine newLine = createNewPromiseLineForEvalOption(
               oPromiseHeader, oOriLine, oEvalOption);
         oPromiseHeader.addPromiseLine(newLine);

         // Marks the original line as evaluated for this option. applyChoices later looks up this
         // option on the original line by its option number.
         oOriLine.addOptionToLine(oEvalOption);
         bPromissingCallReq = true;
      }

      createNewBundleLinesRecursively(oEnv, oPromiseHeader,
            setBundleParentLineIdsToMakeLinesFor, oEvalOption);

      YFSPromiseFindInventory.buildPromiseGraphAndConstraints(oEnv,
            oPromiseHeader, true);

      if (cat.isDebugEnabled()) {
         cat.debug("Promissing call required = "
               + bPromissingCallReq);
      }
      return bPromissingCallReq;
   }

   /**
    * Creates working lines for bundle parents that do not have one yet, then climbs one level at a
    * time. A parent that is itself a component of another bundle queues its own parent for the
    * next call. Recursion stops when a level adds no nested parent. Parents that already have a
    * working line are skipped, so a shared parent is cloned only once.
    */
   private static void createNewBundleLinesRecursively(YFSContext oEnv,
         YFSPromiseHeaderFulfillmentOption oPromiseHeader,
         Set<String> setBundleParentLineIdsToMakeLinesFor,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      cat
            .debug("enter createNewBundleLinesRecursively");
      Set<String> sBundleParentsIdsrecurive = new HashSet<String>();
      for (String sBundleParentIds : setBundleParentLineIdsToMakeLinesFor) {

         if (cat.isDebugEnabled()) {
            cat.debug("Processing lineid: " + sBundleParentIds);
         }
         YFSPromiseLine oExisitingLine = oPromiseHeader
               .getPromiseLine(sBundleParentIds);
         // The null check against the working lines keeps a parent from being added twice when
         // several components, or several levels, point to it.
         if (oExisitingLine == null) {

            YFSPromiseLineFulfillmentOptionImpl oOriLine = (YFSPromiseLineFulfillmentOptionImpl) oPromiseHeader
                  .getPromiseLineWithLineId(sBundleParentIds);

            YFSPromiseLine newLine = createNewPromiseLineForEvalOption(
                  oPromiseHeader, oOriLine, oEvalOption);
            oPromiseHeader.addPromiseLine(newLine);
            if (cat.isDebugEnabled()) {
               cat.debug("Adding promiseline:"
                     + newLine.toString());
            }
            oOriLine.addOptionToLine(oEvalOption);

            if (oOriLine.isBundleComponent() && oOriLine.isBundleParent()) {
               sBundleParentsIdsrecurive.add(oOriLine
                     .getBundleParentLineId());
            }
         }
      }

      if (sBundleParentsIdsrecurive.size() > 0) {
         createNewBundleLinesRecursively(oEnv, oPromiseHeader,
               sBundleParentsIdsrecurive, oEvalOption);
      }
      cat
            .debug("end createNewBundleLinesRecursively");
   }

   /**
    * Decides whether an original line takes part in an option. The checks run in this order: the
    * option's line restriction, the delivery-method permission, every bundle component (checked
    * recursively), a "CARRY" order line, a missing item for a non-"SHP" option, and the "M"
    * delivery rule. The first failing check returns false.
    */
   private static boolean isLineApplicableForOption(
         YFSPromiseHeaderFulfillmentOption oPromiseHeader,
         YFSPromiseLineFulfillmentOptionImpl oOriLine,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      if (cat.isDebugEnabled()) {
         cat.debug("Checking if line is applicable LineId: "
               + oOriLine.getLineId());
      }

      // A null added-for-lines collection means the option is open to every line. Otherwise only
      // the listed LineIds qualify. applyChoices extends this list for "SHP" options.
      if ((oEvalOption.getColAddedForLines() != null)
            && (!oEvalOption.getColAddedForLines().contains(
                  oOriLine.getLineId()))) {
         if (cat.isDebugEnabled()) {
            cat.debug("Line: " + oOriLine.getLineId()
                  + " is not applicable - EvaluateOption was not added for line.");
         }
         return false;
      }
      cat.debug("Checking if delivery method of evaluate option is applicable to line");
      // delivery method check
      if (!isValidEvalOption(oOriLine, oEvalOption)) {
         return false;
      }

      // A bundle parent is applicable only if all its components are
      if (oOriLine.isBundleParent() && (oOriLine.getSummaryLineChildren() != null)) {
         for (YFSPromiseLineFulfillmentOptionImpl oComponent : (Collection<YFSPromiseLineFulfillmentOptionImpl>) oOriLine
               .getSummaryLineChildren()) {
            if (!isLineApplicableForOption(oPromiseHeader, oComponent,
                  oEvalOption)) {
               return false;
            }
         }
      }

      if (!YFCCommon.isVoid(oOriLine.getOrderLine())) {
         if (YFCCommon.equals(oOriLine.getOrderLine().getDelivery_Method(), "CARRY")) {
            if (cat.isDebugEnabled()) {
               cat.debug("Line: " + oOriLine.getLineId()
                     + " is not applicable - DeliveryMethod is Cash And Carry.");
            }
            return false;
         }
      }

      // A line without an item object can only be evaluated for "SHP".
      if (oOriLine.getItemObject() == null
            && !YFCCommon.equals(oEvalOption.getDeliveryMethod(), "SHP")) {
         if (cat.isDebugEnabled()) {
            cat
                  .debug("Line: "
                        + oOriLine.getLineId()
                        + " is not applicable - Item doesn't exist and DeliveryMethod is not SHP.");
         }
         return false;
      }

      // IsDeliveryAllowed comes from the override attributes, else from the item
      String isDelAllowed = null;
      if ((oOriLine.getOverrideAttr() != null)
            && (!YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(
                  "IsDeliveryAllowed")))) {
         isDelAllowed = oOriLine.getOverrideAttr().getAttribute(
               "IsDeliveryAllowed");
      } else if (oOriLine.getItemObject() != null) {
         isDelAllowed = oOriLine.getItemObject().getIs_Delivery_Allowed();
      }

      // With IsDeliveryAllowed "M", a "DEL" option is allowed only when the order has a qualifying
      // delivery line, as checked by hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY. When
      // no eval order is set, the check is skipped and the line stays applicable.
      if (YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL") &&
            YFCCommon.equals("M", isDelAllowed)) {
         if ((oPromiseHeader.getEvalOrder() != null) &&
               !(hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(oEvalOption, oPromiseHeader.getEvalOrder(),
                     oPromiseHeader.getColOriginalPromiseLineList()))) {
            if (cat.isDebugEnabled()) {
               cat
                     .debug("Line: "
                           + oOriLine.getLineId()
                           + " is not applicable - Item's IsDeliveryAllowed=M but there is no line on the order with DeliveryMethod=DEL and item's IsDeliveryMethod=Y.");
            }
            return false;
         }
      }

      return true;
   }
   
   /*
    * This method is used to find out if the order has atleast one line with DeliveryMethod=DEL
    * and item's IsDeliveryAllowed=Y
    */
   private static boolean hasProdLineWithDeliveryMethodDELAndIsDeliveryAllowedIsY(YFSPromiseFulfillmentOptionEvalOption oEvalOption, YFS_Order_Header oOrder, Collection colPromiseLines) {

      // Order lines qualify only if their item group is "PROD", their delivery method is "DEL" and
      // their item has Is_Delivery_Allowed "Y". When the option has a ship-to, the two person-info
      // maps must also be equal.
      List colOrderLine = oOrder.getOrderLineList();

      for (Iterator i = colOrderLine.iterator(); i.hasNext();) {
         YFS_Order_Line oLine = (YFS_Order_Line) i.next();
         if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
            if (YFCCommon.equals("DEL", oLine.getDelivery_Method()) && 
                  YFCCommon.equals("Y", oLine.getItemDetails(false).getIs_Delivery_Allowed())) {
               if(oEvalOption.getShipToPersonInfo() == null || (oEvalOption.getShipToPersonInfo() != null && oLine.getShipToAddress() != null &&
                        oEvalOption.getShipToPersonInfo().getPersonInfoMap().equals(oLine.getShipToAddress().getPersonInfoMap()))){
                  return true;
               }
            }
         }
      }
      
      // check promise lines as well
      for (Iterator iterPromiseLines = colPromiseLines.iterator(); iterPromiseLines.hasNext();) {
         YFSPromiseLineFulfillmentOptionImpl oPromiseLine = (YFSPromiseLineFulfillmentOptionImpl)iterPromiseLines.next();
         String isDelAllowed = null;
         if ((oPromiseLine.getOverrideAttr() != null)
               && (!YFCCommon.isVoid(oPromiseLine.getOverrideAttr().getAttribute(
                     "IsDeliveryAllowed")))) {
            isDelAllowed = oPromiseLine.getOverrideAttr().getAttribute(
                  "IsDeliveryAllowed");
         } else if (oPromiseLine.getItemObject() != null) {
            isDelAllowed = oPromiseLine.getItemObject().getIs_Delivery_Allowed();
         }
         
         if (oPromiseLine.isMerchandiseLine()) {
            if (YFCCommon.equals("Y", isDelAllowed)) {
               if(oEvalOption.getShipToPersonInfo() == null || 
                        (oEvalOption.getShipToPersonInfo() != null && oPromiseLine.getShipToPersonInfo() != null &&
                                 oEvalOption.getShipToPersonInfo().getPersonInfoMap().equals(oPromiseLine.getShipToPersonInfo().getPersonInfoMap()))){
                  return true;
               }
              
            }
         }
      }
      
      return false;
   }

   /**
    * Clones an original line and applies the option's overrides to the clone. A bundle component
    * is attached to its parent. A "DEL" line also gets a proxy delivery service line, which is
    * linked both ways and registered only for node finding, so the engine can source the delivery
    * alongside the product.
    */
   private static YFSPromiseLine createNewPromiseLineForEvalOption(
         YFSPromiseHeaderFulfillmentOption promiseHeader,
         YFSPromiseLineFulfillmentOptionImpl oOriginalLine,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      YFSPromiseLineImpl oNewLine = (YFSPromiseLineImpl) oOriginalLine
            .getNewPromiseLine();
      overrideAttrWithEvalOption(promiseHeader, oNewLine, oEvalOption);

      if (cat.isDebugEnabled()) {
         cat.debug("Added a new line to be solved: "
               + oNewLine.getLineId());
      }

      if (oNewLine.isBundleComponent()) {
         promiseHeader.addBundleComponentToBundleParent(oNewLine);
      }

      if (YFCCommon.equals(oNewLine.getDeliveryMethod(), "DEL")) {

         YFSPromiseLine oFakeLine = getFakeDeliveryServiceLine(promiseHeader,
               oNewLine);

         oFakeLine.getPromiseLineExtension().setSupportedLine(oNewLine);
         ((YFSPromiseLineImpl) oNewLine)
               .setSrvcLineUsedForDelivery((YFSPromiseSrvcLine) oFakeLine);
         ((YFSPromiseLineImpl) oNewLine).setProxyPromiseLineForSourcing(oFakeLine);

         promiseHeader.addToPromiseLinesUsedOnlyForFindingNode(oFakeLine);

         if (cat.isDebugEnabled()) {
            cat
                  .debug("Added a fake DS line for Line: "
                        + oNewLine.getLineId());
         }
      }

      return oNewLine;
   }

   /**
    * Builds the proxy service line for a "DEL" product line. It copies the product line's
    * fulfillment type, level of service, receiving node and ship-to, and uses a delivery window
    * from the database date up to the highest timestamp. Sourcing rule expansion is turned off,
    * and the line is marked as a proxy and an aggregate service line.
    */
   private static YFSPromiseSrvcLine getFakeDeliveryServiceLine(
         YFSPromiseHeader promiseHeader, YFSPromiseLine promiseLine) {
      YFSPromiseLineImpl line = new YFSPromiseLineImpl(promiseHeader);

      line.setItem_Id("FAKE_DS_ITEM");
      line.setUom("");
      line.setItemGroupCode("DS");
      line.setFulfillmentType(promiseLine.getFulfillmentType());
      line.setLevel_Of_Service(promiseLine.getLevel_Of_Service());
      line.setReceiving_Node(promiseLine.getReceiving_Node());
      line.setShipToPersonInfo(promiseLine.getShipToPersonInfo());
      line.setDeliveryStartTS(promiseHeader.getContext().getDBDate());
      line.setDeliveryEndTS(YTimestamp.getHighTimestamp());
      line.setAggregateServiceLine(true);
      line.getPromiseLineExtension().setSourcingRuleExpansionAllowed(false);
      line.getPromiseLineExtension().setProxyLine(true);
      line.setIsConsolidationAllowedForServiceLine(true);
      return line;
   }

   /**
    * Copies each non-void option value over the line's value and then repeats the same overrides
    * on every summary-line child. The delivery method is set before the "PICK" check, so that
    * check sees the option's method when the option supplies one.
    */
   private static void overrideAttrWithEvalOption(
         YFSPromiseHeaderFulfillmentOption promiseHeader,
         YFSPromiseLineImpl oNewLine,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      if (!YFCCommon.isVoid(oEvalOption.getFulfillmentType())) {
         oNewLine.setFulfillmentType(oEvalOption.getFulfillmentType());
      }

      if (oEvalOption.getLevel_Of_Service() != null) {
         oNewLine.setLevel_Of_Service(oEvalOption.getLevel_Of_Service());
      }

      if (!YFCCommon.isVoid(oEvalOption.getDeliveryMethod())) {
         oNewLine.setDeliveryMethod(oEvalOption.getDeliveryMethod());
      }

      if (!YFCCommon.isVoid(oEvalOption.getCarrierServiceCode())) {
         oNewLine.setCarrier_Service_Code(oEvalOption
               .getCarrierServiceCode());
      }

      if (!YFCCommon.isVoid(oEvalOption.getShipToPersonInfo())) {
         oNewLine.setShipToPersonInfo(oEvalOption.getShipToPersonInfo());
      }

      // For pickup, procurement is turned off unless the header allows it, and a node named by the
      // option is stamped on the line.
      if (YFCCommon.equals(oNewLine.getDeliveryMethod(), "PICK")) {
         if (!promiseHeader.isProcurementAllowedForPickupOption()) {
            oNewLine.setProcurementAllowed(false);
            oNewLine.setProcureFromNode("");
         }
         if (!YFCCommon.isVoid(oEvalOption.getNode())) {
            oNewLine.setShipnode_Key(oEvalOption.getNode());
         }

      }
      // ResetStampedNodeOnOrderLine "Y" on an "SHP" option clears the node, so the engine is free
      // to choose any node for the line.
      if (!YFCCommon.isVoid(oEvalOption.getResetStampedNodeOnOrderLine())) {
         if (oEvalOption.getResetStampedNodeOnOrderLine()
               .equalsIgnoreCase("Y")
               && oEvalOption.getDeliveryMethod().equalsIgnoreCase("SHP")) {
            oNewLine.setShipnode_Key("");
         }
      }

      if (oNewLine.isSummaryLine()
            && (oNewLine.getSummaryLineChildren() != null)) {
         for (Iterator i = oNewLine.getSummaryLineChildren().iterator(); i
               .hasNext();) {
            YFSPromiseLineImpl oCompLine = (YFSPromiseLineImpl) i.next();
            overrideAttrWithEvalOption(promiseHeader, oCompLine,
                  oEvalOption);
         }
      }
   }

   /**
    * Copies each working line's result back to its original line, which is found by the working
    * line's name. It then saves the best solution's choices into that line's result for the
    * current option. Lines without a matching original line or option result are left untouched.
    */
   private static void applyChoices(YFSContext oEnv,
         YFSPromiseHeaderFulfillmentOption oPromiseHeader,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      for (int i = 0; i < oPromiseHeader.getColPromiseLine().size(); i++) {
         YFSPromiseLineImpl oLine = (YFSPromiseLineImpl) oPromiseHeader
               .getColPromiseLine().get(i);
         YFSPromiseLineFulfillmentOptionImpl oOriginalLine = oPromiseHeader
               .getOriginalLine(oLine.getName());

         if (oOriginalLine != null) {
            oOriginalLine.setPromiseLineExtension(oLine
                  .getPromiseLineExtension());

            YFSPromiseFulfillmentOptionResult oOption = oOriginalLine
                  .getOption(oEvalOption.getOptionNo());
            if (oOption != null) {
               if (oPromiseHeader.getBestSolution() != null) {
                  oOption.saveAssignmentsInList(oPromiseHeader
                        .getContext(), oPromiseHeader,
                        oPromiseHeader.getBestSolution()
                              .getSavedChoicesForLine(oLine));
               }

               String isShpAllowed = null;
               if ((oLine.getOverrideAttr() != null)
                     && (!YFCCommon.isVoid(oLine.getOverrideAttr()
                           .getAttribute("IsShippingAllowed")))) {
                  isShpAllowed = oLine.getOverrideAttr().getAttribute(
                        "IsShippingAllowed");
               } else if (oLine.getItemObject() != null) {
                  isShpAllowed = oLine.getItemObject()
                        .getIs_Shipping_Allowed();
               }

               // A line whose "DEL" result is unavailable and whose IsShippingAllowed is "M" is
               // added to the matching "SHP" option's line list. This makes the line applicable
               // there, as long as that option has a line list and is evaluated after this one.
               if (YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL")
                     && oOption.isUnavailable()
                     && YFCCommon.equals("M", isShpAllowed)) {
                  cat
                        .debug("DEL EvaluateOption is unavailable and item's IsShippingAllowed=M.");
                  YFSPromiseFulfillmentOptionEvalOption oSHPEvalOption = oPromiseHeader
                        .getEvaluateOptionForSHP(oEvalOption
                              .getShipToPersonInfo(), oEvalOption
                              .getCarrierServiceCode(), oEvalOption
                              .getLevel_Of_Service());
                  oSHPEvalOption.addLineToColAddedForLines(oOriginalLine
                        .getLineId());
                  if (cat.isDebugEnabled()) {
                     cat
                           .debug("Added line to EvaluateOption for SHP."
                                 + oEvalOption);
                  }
               }
            }
         }
      }
   }

   /**
    * Clears the best solution, the working line collections, the product item map and the
    * supporting lines, and resets the bundle components on the original lines. This lets the next
    * option start again from the original lines alone.
    */
   private static void prepareForNextRun(YFSContext oEnv,
         YFSPromiseHeaderFulfillmentOption promiseHeader) {
      cat.debug("prepareForNextRun");
      promiseHeader.setBestSolution(null);
      promiseHeader.getSetPromiseLines().clear();
      promiseHeader.getColPromiseLine().clear();
      promiseHeader.getColPromiseProdLine().clear();
      promiseHeader.getColPromiseSrvcLine().clear();
      promiseHeader.resetAllBundleComponentsFromOriLines();
      promiseHeader.getPromiseProdItemMap().clear();

      promiseHeader.getColSupportingPromiseLines().clear();
   }

   /**
    * Resets the quantities on every supply record held by each product item in the header's item
    * map. Items with no supply, or an empty supply list, are skipped.
    */
   private static void resetSupply(YFSContext env,
         YFSPromiseHeaderFulfillmentOption promiseHeader) {
      for (Iterator itrItem = promiseHeader.getPromiseProdItemMap().values().iterator(); itrItem
            .hasNext();) {
         YFSPromiseProdItem oItem = (YFSPromiseProdItem) itrItem.next();
         if ((oItem.getColPromiseSupply() != null)
               && (oItem.getColPromiseSupply().size() > 0)) {
            for (Iterator itrSupply = oItem.getColPromiseSupply().iterator(); itrSupply
                  .hasNext();) {
               YFSPromiseSupply oSupply = (YFSPromiseSupply) itrSupply
                     .next();
               oSupply.resetAllQty();
            }
         }
      }
   }

   /**
    * Maps the option's delivery method ("SHP", "DEL" or "PICK") to the matching permission
    * attribute. A non-void override value other than "Y" or "M", such as "N", rejects the line.
    * When no override value is present and the line has an item, the item's own
    * isDeliveryMethodAllowed decides. In every other case the line passes.
    */
   private static boolean isValidEvalOption(
         YFSPromiseLineFulfillmentOptionImpl oOriLine,
         YFSPromiseFulfillmentOptionEvalOption oEvalOption) {
      String sDeliveryAttribute = "";

      if (YFCCommon.equals(oEvalOption.getDeliveryMethod(), "SHP")) {
         sDeliveryAttribute = "IsShippingAllowed";
      } else if (YFCCommon.equals(oEvalOption.getDeliveryMethod(), "DEL")) {
         sDeliveryAttribute = "IsDeliveryAllowed";
      } else if (YFCCommon.equals(oEvalOption.getDeliveryMethod(), "PICK")) {
         sDeliveryAttribute = "IsPickupAllowed";
      }

      if ((oOriLine.getOverrideAttr() != null)
            && (!YFCCommon.isVoid(oOriLine.getOverrideAttr().getAttribute(
                  sDeliveryAttribute)))
            && (!YFCCommon.equals("Y", oOriLine.getOverrideAttr()
                  .getAttribute(sDeliveryAttribute)))
            && (!YFCCommon.equals("M", oOriLine.getOverrideAttr()
                  .getAttribute(sDeliveryAttribute)))) {
         if (cat.isDebugEnabled()) {
            cat
                  .debug("Line: "
                        + oOriLine.getLineId()
                        + " is not applicable - Item is overridden to not allow DeliveryMethod="
                        + oEvalOption.getDeliveryMethod());
         }
         return false;
      } else if ((oOriLine.getItemObject() != null)
            && ((oOriLine.getOverrideAttr() == null) || ((oOriLine
                  .getOverrideAttr() != null) && (YFCCommon
                  .isVoid(oOriLine.getOverrideAttr().getAttribute(
                        sDeliveryAttribute)))))
            && (!oOriLine.getItemObject().isDeliveryMethodAllowed(
                  oEvalOption.getDeliveryMethod()))) {
         if (cat.isDebugEnabled()) {
            cat.debug("Line: " + oOriLine.getLineId()
                  + " is not applicable - Item does not allow DeliveryMethod="
                  + oEvalOption.getDeliveryMethod());
         }
         return false;
      }
      return true;
   }
}
