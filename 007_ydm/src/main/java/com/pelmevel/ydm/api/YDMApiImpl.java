package com.pelmevel.ydm.api;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPGenericInputStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.business.YDMAddContainerToManifest;
import com.pelmevel.ydm.business.YDMChangeShipmentImpl;
import com.pelmevel.ydm.business.YDMCloseManifest;
import com.pelmevel.ydm.business.YDMConfirmShipment;
import com.pelmevel.ydm.business.YDMConsolidateToShipment;
import com.pelmevel.ydm.business.YDMDeliverShipment;
import com.pelmevel.ydm.business.YDMGetLoadSummary;
import com.pelmevel.ydm.business.YDMGetNodeSCACAccountList;
import com.pelmevel.ydm.business.YDMGetParcelSCACSummary;
import com.pelmevel.ydm.business.YDMGetTrackingNoAndPrintLabel;
import com.pelmevel.ydm.business.YDMLoadStatusManager;
import com.pelmevel.ydm.business.YDMManageDeliveryPlan;
import com.pelmevel.ydm.business.YDMManageFreightTerms;
import com.pelmevel.ydm.business.YDMManageLoad;
import com.pelmevel.ydm.business.YDMOpenManifest;
import com.pelmevel.ydm.business.YDMPackShipment;
import com.pelmevel.ydm.business.YDMPrintPickList;
import com.pelmevel.ydm.business.YDMReceiveLoadIntransitUpdates;
import com.pelmevel.ydm.business.YDMRemoveContainerFromManifest;
import com.pelmevel.ydm.business.YDMReprintCarrierLabel;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.ydm.business.YDMTrailerLoader;
import com.pelmevel.ydm.business.YDMUnconfirmShipment;
import com.pelmevel.ydm.business.YDMUnpackShipment;
import com.pelmevel.ydm.business.YDMVoidTrackingNo;
import com.pelmevel.ydm.business.holdtypes.YDMLoadHoldTypeManager;
import com.pelmevel.ydm.business.holdtypes.YDMShipmentHoldTypeManager;
import com.pelmevel.ydm.business.pack.YDMAddToContainer;
import com.pelmevel.ydm.business.pack.YDMChangeShipmentContainer;
import com.pelmevel.ydm.business.pack.YDMContainerCommon;
import com.pelmevel.ydm.business.pack.YDMRemoveFromContainer;
import com.pelmevel.ydm.business.receipts.discrepancy.YDMGetShipmentReceiptDiscrepancy;
import com.pelmevel.ydm.business.routing.YDMRoutingGuideManager;
import com.pelmevel.ydm.business.shipment.YDMImportShipment;
import com.pelmevel.ydm.business.shipment.YDMShipmentSplitter;
import com.pelmevel.ydm.business.shipment.invoice.YDMShipmentInvoiceCreation;
import com.pelmevel.ydm.business.ups.prints.YDMUPSLabelManager;
import com.pelmevel.ydm.customdb.YFS_ShipmentCustomDBHomeImpl;
import com.pelmevel.ydm.japi.ue.YDMGetShipmentInstructionsUE;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.Iterator;

import org.w3c.dom.Document;

public class YDMApiImpl implements YFSAPILiterals, YCPConstants {

   private static YFCLogCategory cat = YFCLogCategory.instance(YDMApiImpl.class);

   /**
    * Operator values for the ComplexQuery elements built in this class; createComplexQuery passes
    * the literal "AND" rather than these constants.
    */
   private final static String OPERATOR_AND = "AND";
   private final static String OPERATOR_OR = "OR";

   /**
    * Returns null when env is not a YFSContext. Every public API dereferences the result without a
    * check, so callers must pass a YFSContext.
    */
   private YFSContext getContext(YFSEnvironment env) {

      if (env instanceof YFSContext) {
         return ((YFSContext) env);
      } else {
         return null;
      }
   }

   /**
    * API call to get the list of Shipments matching criteria specified in the
    * input parameters. The filter may be as simple as an OR or AND or as
    * complex nested queries using AND and OR.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getShipmentList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         // Adding a filtering element to the input document for the current user

         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getShipmentList");
         } 

         YFS_ShipmentCustomDBHomeImpl oUtil = new YFS_ShipmentCustomDBHomeImpl();
         oUtil.massageInputXMLForShipment(ctx, inpDocElem);

         YFCDocument outDoc = null;

         // When the template asks for TotalNumberOfRecords, the attribute is
         // removed from the template and the count of shipments found is set on
         // the output afterwards.

         YFCElement templateElem = null;
         boolean getTotalRecords = false;
         // The template document is later dereferenced without a null check, so a template must
         // exist for getShipmentList.
         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getShipmentList", null, null);

         YFCDocument oTemplateH = oTemplate;
         if (oTemplate != null) {
            templateElem = oTemplate.getDocumentElement();
         } 

         // The count is computed here only when the template both asks for TotalNumberOfRecords
         // and has a Shipment child. Otherwise the attribute stays in the template for the entity
         // API to handle.
         if (templateElem != null && templateElem.hasAttribute("TotalNumberOfRecords")
               && !YFCCommon.isVoid(templateElem.getChildElement("Shipment"))) {
            getTotalRecords = true;
            templateElem.removeAttribute("TotalNumberOfRecords");
         } 

         int iOldNumMaxRecords;
         int iNumHistoryRecords;

         String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");
         if (!YFCCommon.isVoid(readFromHistory)) {
            readFromHistory = readFromHistory.trim().toUpperCase();
            if (YFCCommon.equals(readFromHistory, "B")) {
               inpDocElem.setAttribute("ReadFromHistory", "N");
               // Re-enters this public API on the same input element, now marked "N", so the
               // current-table query gets the same filtering and massaging as a normal call.
               outDoc = YFCDocument.getDocumentFor(getShipmentList(env, inDoc));
               // MaximumRecords is read after the recursive call has returned. A missing or zero
               // value falls back to 500 through getMaxRecords.
               iOldNumMaxRecords = getMaxRecords(inpDocElem);
               int iNumCurrentRecords = getNumberOfShipmentsFound(outDoc);
               // Update the max rec to reflect remaining num of records to be
               // displayed
               int iMaxHistoryRecords = (iOldNumMaxRecords - iNumCurrentRecords > 0) ? iOldNumMaxRecords
                     - iNumCurrentRecords
                     : 1;
               inpDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);
               inpDocElem.setAttribute("ReadFromHistory", "Y");
               // The same inDoc is passed again. The attribute changes above are on the wrapped
               // input element, so this call reads from history with the reduced limit.
               YFCDocument outHistoryDoc = YFCDocument.getDocumentFor(getShipmentList(env, inDoc));
               iNumHistoryRecords = getNumberOfShipmentsFound(outHistoryDoc);
               // Restores the caller's limit so the merge below and the caller's document see the
               // original MaximumRecords.
               inpDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);
               // When one side is empty, the other document is returned as is and no merge
               // happens.
               if (YFCCommon.equals(0L, iNumCurrentRecords)) {
                  return YFCCommon.isVoid(outHistoryDoc) ? null : outHistoryDoc.getDocument();
               } else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
                  return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
               }
               YFCElement outDocElem = outDoc.getDocumentElement();
               YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName(
                     "Shipment");
               // Copies at most (limit - current) history rows, so the merged list never exceeds
               // the original MaximumRecords. For example, a limit of 500 with 480 current rows
               // and 50 history rows imports 20.
               for (int i = 0; (i < (iOldNumMaxRecords - iNumCurrentRecords)) && (i < iNumHistoryRecords); i++) {
                  outDocElem.importNode((YFCElement) historyRecords.item(i));
               } 
               // The combined total is only set when the current-table output already carries
               // TotalNumberOfRecords. The history document's value is added to it without
               // checking that the history output carries the attribute.
               if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
                  // just add the total records in both docs and set it in the
                  // merged doc.
                  int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords")
                        + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
                  outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
               } 
               return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
            } 
         } 

         // API Call
         String transactionName = "";

         // Only an exact "Y" selects history here. Any other value, including lowercase "y", which
         // is normalized only on the "B" path, queries the current table.
         if (YFCObject.equals(readFromHistory, "Y")) {
            transactionName = "listShipmentH";
            outDoc = getShipmentList(ctx, transactionName, inpDocElem.getOwnerDocument(), oTemplateH.getDocumentElement());
         } else {
            transactionName = "listShipment";
            outDoc = getShipmentList(ctx, transactionName, inpDoc, oTemplate.getDocumentElement());
         } 

         // Restores the TotalNumberOfRecords that was stripped from the template, using the
         // shipments actually returned or TotalShipmentList.
         if (getTotalRecords && !YFCCommon.isVoid(outDoc)) {
            YFCElement outElem = outDoc.getDocumentElement();

            if (outElem != null) {
               outElem.setAttribute("TotalNumberOfRecords", getNumberOfShipmentsFound(outDoc));
            } 
         } 

         return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getShipmentList");

      } 
   } 

   /**
    * Runs the entity list. When the input filters by an order number on a shipment line, it tops
    * up the result with single-order shipments that have no lines, up to the remaining
    * MaximumRecords.
    */
   private YFCDocument getShipmentList(YFSContext ctx, String transactionName, YFCDocument inDoc, YFCElement template) {

      YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, transactionName, inDoc, template);

      if (isOrderQueriedFor(inDoc)) {
         if (cat.isVerboseEnabled()) {
            cat.verbose("Shipments which have lines : " + outDoc);
         } 

         int iMaxRecords = getMaxRecords(inDoc.getDocumentElement());

         int iNumCurrentRecords = getNumberOfShipmentsFound(outDoc);

         // The remaining capacity decides whether the second query runs. For example, a limit of
         // 500 with 500 hits skips the query, and 500 with 450 hits asks for 50 more.
         int iRemainingNumRecords = iMaxRecords - iNumCurrentRecords;

         if (iRemainingNumRecords > 0) {
            // Works on a copy so that removing ShipmentLines and setting the single-order
            // attributes does not change the caller's input.
            YFCDocument copyInDoc = copyDocument(inDoc);
            YFCElement copyInElem = (YFCElement) copyInDoc.getDocumentElement();
            cat.debug("Querying for Single Order Shipments which doesn't have lines with MaximumRecords="
                  + iRemainingNumRecords);
            getInputForShipmentWithOutLines(copyInElem);
            copyInElem.setAttribute("MaximumRecords", iRemainingNumRecords);

            YFCDocument outDocForOrder = YCPEntityApi.getInstance().invoke(ctx, transactionName, copyInDoc, template);

            if (cat.isVerboseEnabled()) {
               cat.verbose("Single Order Shipments which doesn't have lines : " + outDocForOrder);
            } 

            int iNumAdditionalRecords = getNumberOfShipmentsFound(outDocForOrder);

            // The primary output is returned unchanged when the second query finds nothing.
            if (YFCCommon.equals(0L, iNumAdditionalRecords)) {
               return outDoc;
            } 

            if (!YFCObject.isVoid(outDocForOrder) && !YFCObject.isVoid(outDocForOrder.getDocumentElement())) {
               for (Iterator children = outDocForOrder.getDocumentElement().getChildren(); children.hasNext();) {
                  YFCElement oElem = (YFCElement) children.next();
                  // Appends every child of the second result, so any non-Shipment children under
                  // the root are merged as well.
                  outDoc.getDocumentElement().importNode(oElem);
               } 
            }
         } 
      } 

      return outDoc;
   } 

   /**
    * Deep-copies the root element into a new document. Changes to the copy do not affect inDoc.
    */
   private YFCDocument copyDocument(YFCDocument inDoc) {
      YFCDocument outDoc = YFCDocument.createDocument();
      YFCElement outElem = (YFCElement) outDoc.importNode(inDoc.getDocumentElement(), true);
      outDoc.appendChild(outElem);
      return outDoc;
   } 

   /**
    * True only when the first ShipmentLine under ShipmentLines has a non-void OrderNo. Later
    * ShipmentLine elements are not examined.
    */
   private boolean isOrderQueriedFor(YFCDocument inDoc) {
      YFCElement inpDocElem = inDoc.getDocumentElement();
      YFCElement elemShipLines = (YFCElement) inpDocElem.getChildElement("ShipmentLines");

      if (!YFCObject.isVoid(elemShipLines)) {
         YFCElement elemShipLine = (YFCElement) elemShipLines.getChildElement("ShipmentLine");
         if (!YFCObject.isVoid(elemShipLine)) {
            return (elemShipLine.hasAttribute("OrderNo") && !YFCObject.isVoid(elemShipLine.getAttribute("OrderNo")));
         } 
      } 

      return false;
   } 

   /**
    * Moves the OrderNo and OrderNoQryType from the first ShipmentLine onto the root, marks the
    * query as single order with no lines entered, and drops the ShipmentLines child. Empty strings
    * are set when no line or order number is present.
    */
   private void getInputForShipmentWithOutLines(YFCElement inpDocElem) {
      String orderNo = "";
      String orderNoQryType = "";

      YFCElement elemShipLines = (YFCElement) inpDocElem.getChildElement("ShipmentLines");

      if (!YFCObject.isVoid(elemShipLines)) {
         YFCElement elemShipLine = (YFCElement) elemShipLines.getChildElement("ShipmentLine");
         if ((!YFCObject.isVoid(elemShipLine) && elemShipLine.hasAttribute("OrderNo"))) {
            orderNo = elemShipLine.getAttribute("OrderNo");
            // OrderNoQryType is carried over only together with a non-void OrderNo.
            if (!YFCObject.isVoid(orderNo) && elemShipLine.hasAttribute("OrderNoQryType")) {
               orderNoQryType = elemShipLine.getAttribute("OrderNoQryType");
            } 
         } 
      } 

      inpDocElem.setAttribute("OrderNo", orderNo);
      inpDocElem.setAttribute("OrderNoQryType", orderNoQryType);
      inpDocElem.setAttribute("IsSingleOrder", "Y");
      inpDocElem.setAttribute("LinesEntered", "N");
      YFCNode nodeShipLines = inpDocElem.getChildElement("ShipmentLines");
      // When ShipmentLines is absent, null is passed to removeChild.
      inpDocElem.removeChild(nodeShipLines);
   } 

   /**
    * Prefers the TotalShipmentList attribute over counting Shipment elements. A null document or
    * root counts as 0.
    */
   private int getNumberOfShipmentsFound(YFCDocument aDoc) {

      if (YFCCommon.isVoid(aDoc)) {
         return 0;
      } 

      YFCElement aDocElem = aDoc.getDocumentElement();

      if (YFCCommon.isVoid(aDocElem)) {
         return 0;
      } 

      // getElementsByTagName counts Shipment elements at any depth below the root, not only direct
      // children.
      return (aDocElem.hasAttribute("TotalShipmentList") ? aDocElem.getIntAttribute("TotalShipmentList") : aDocElem
            .getElementsByTagName("Shipment").getLength());
   } 

   /**
    * Same as getNumberOfShipmentsFound but keyed on TotalNumberOfRecords and on a caller-chosen
    * element name.
    */
   private int getNumberOfRecordsFound(YFCDocument aDoc, String sEntityXMLName) {

      if (YFCCommon.isVoid(aDoc)) {
         return 0;
      } 

      YFCElement aDocElem = aDoc.getDocumentElement();

      if (YFCCommon.isVoid(aDocElem)) {
         return 0;
      } 

      return (aDocElem.hasAttribute("TotalNumberOfRecords") ? aDocElem.getIntAttribute("TotalNumberOfRecords") : aDocElem
            .getElementsByTagName(sEntityXMLName).getLength());
   } 

   /**
    * A missing element or a MaximumRecords of 0 or absent yields the default of 500. Negative
    * values are returned as given.
    */
   private int getMaxRecords(YFCElement oElem) {
      if (YFCCommon.isVoid(oElem)) {
         return 500;
      } 

      int iMax = oElem.getIntAttribute("MaximumRecords");

      if (YFCCommon.equals(iMax, 0L)) {
         return 500;
      } else {
         return iMax;
      } 
   } 

   // This method is invoked before the getLoadList call.
   private void massageInputXMLForLoad(YFSContext env, YFCElement inpDocElem) {

      // If "IsRoutingPending" Flag is turned on, additional conditions are
      // added.
      if (inpDocElem.getBooleanAttribute("IsRoutingPending")) {

         YFCElement complexqry = createComplexQuery(inpDocElem);

         // To search for loads which have
         // 1. a routing error code that allows re-routing OR
         // 2. no Scac OR no CarrierServiceCode

         YFCElement orElem = createORElement(complexqry);

         String[] routingErrorCodes = YFS_Load.getRoutingErrorCodesForReRouting();

         for (int i = 0; i < routingErrorCodes.length; i++) {
            createExpElement(orElem, "RoutingErrorCode", routingErrorCodes[i]);
         } 

         createExpElement(orElem, "Scac", "", "VOID");

         createExpElement(orElem, "CarrierServiceCode", "", "VOID");

      } 

      // Replaces the ScacAndService element with Scac and CarrierServiceCode attributes
      YFCElement oSCACAndServiceElem = inpDocElem.getChildElement("ScacAndService");

      if (oSCACAndServiceElem != null) {
         YFS_SCAC_And_Service oSCACAndService = (YFS_SCAC_And_Service) YFS_SCAC_And_ServiceDBHome.getInstance()
               .selectWithKey(env, oSCACAndServiceElem);

         if (oSCACAndService != null) {
            YFS_Carrier_Service oCarrierService = (YFS_Carrier_Service) YFS_Carrier_ServiceDBHome.getInstance()
                  .selectWithPK(env, oSCACAndService.getCarrier_Service_Key());

            if (oCarrierService != null) {
               inpDocElem.setAttribute("Scac", oSCACAndService.getScac_Key());
               inpDocElem.setAttribute("CarrierServiceCode", oCarrierService.getCarrier_Service_Code());
            } 
         } 

         inpDocElem.removeChild(oSCACAndServiceElem);
      } 

      // calling the ep for containers passed in the input.
      // serveral values can be possibly set by the extensions

      YFCElement oContainersElem = inpDocElem.getChildElement("Containers");

      if (oContainersElem != null) {
         for (Iterator children = oContainersElem.getChildren(); children.hasNext();) {
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            YCPGenericInputStruct struct = new YCPGenericInputStruct();
            struct.setInputElement((YFCElement) children.next());
            struct.setError(false);
            epr.invokeExtensions(env, "com.pelmevel.ydm.ep.beforeGetLoadList", struct);
         } 
      } 
   } 

   /**
    * Same replacement as in massageInputXMLForLoad but sets "SCAC" in upper case, the name used on
    * the Shipment element of a container query.
    */
   private void modifyXMLForScacAndServiceElem(YFSContext env, YFCElement inpDocElem) {

      // Replaces the ScacAndService element with SCAC and CarrierServiceCode attributes
      YFCElement oSCACAndServiceElem = (YFCElement) inpDocElem.getChildElement("ScacAndService");
      if (oSCACAndServiceElem != null) {
         YFS_SCAC_And_Service oSCACAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithKey(env,
               oSCACAndServiceElem);
         if (oSCACAndService != null) {
            YFS_Carrier_Service oCarrierService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(env,
                  oSCACAndService.getCarrier_Service_Key());
            if (oCarrierService != null) {
               inpDocElem.setAttribute("SCAC", oSCACAndService.getScac_Key());
               inpDocElem.setAttribute("CarrierServiceCode", oCarrierService.getCarrier_Service_Code());
            } 
         } 
         inpDocElem.removeChild(oSCACAndServiceElem);
      } 
   } 

   /**
    * API call to get the details of the shipment specified in the input
    * parameter in the XML.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getShipmentDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         // At least one of ShipmentKey, ShipmentNo, SellerOrganizationCode or ShipNode must be
         // present.
         if (YFCObject.isVoid(inpDocElem.getAttribute("ShipmentKey"))
               && YFCObject.isVoid(inpDocElem.getAttribute("ShipmentNo"))
               && YFCObject.isVoid(inpDocElem.getAttribute("SellerOrganizationCode"))
               && YFCObject.isVoid(inpDocElem.getAttribute("ShipNode"))) {
            throw new YFCException("YDM00065");
         } 

         YFCDocument outDoc = null;
         String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getShipmentDetails", null, null);
         YFCDocument oTemplateH = oTemplate;

         // The template is dereferenced without a null check, so a getShipmentDetails template
         // must exist.
         YFCElement eTempElem = (YFCElement) oTemplate.getDocumentElement();

         // "Y" reads history only, "N" reads current only, and any other value tries current first
         // and falls back to history when nothing is found.
         if (YFCObject.equals(readFromHistory, "Y")) {
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "getShipmentH", inpDoc, oTemplateH.getDocumentElement());
         } else if (YFCObject.equals(readFromHistory, "N")) {
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "getShipment", inpDoc, oTemplate.getDocumentElement());
         } else {
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "getShipment", inpDoc, oTemplate.getDocumentElement());

            if (outDoc == null) {
               outDoc = YCPEntityApi.getInstance().invoke(ctx, "getShipmentH", inpDoc, oTemplateH.getDocumentElement());
            } 
         } 

         // The instructions user exit runs only when the template asks for Instructions and a
         // shipment was found.
         if (outDoc != null && !YFCObject.isNull(eTempElem.getChildElement("Instructions"))) {

            YFCElement outElem = outDoc.getDocumentElement();

            // Forming the input
            YFCDocument ueInDoc = getInputForShipmentInstructionsUserExit(outElem);

            // Creates the Instructions element on the output when it is missing, so user-exit
            // results always have a parent.
            YFCElement outInstructionsElem = outElem.getChildElement("Instructions", true);

            YFCDocument ueOutDoc = callGetShipmentInstructionsUserExit(ctx, ueInDoc);

            if (ueOutDoc != null) {
               YFCElement ueOutElem = ueOutDoc.getDocumentElement();

               YFCElement oInstructionsElem = ueOutElem.getChildElement("Instructions");
               if (oInstructionsElem != null) {
                  if (oInstructionsElem.getChildNodes().getLength() >= 1) {
                     YFCIterable children = oInstructionsElem.getChildren();

                     // Importing the user exit instructions into the output

                     while (children.hasNext()) {
                        YFCElement oInstructionElem = (YFCElement) children.next();
                        outInstructionsElem.importNode(oInstructionElem);
                     } 
                  } 
               } 
            } 
         } 

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getShipmentDetails");

      } 
   } 

   /**
    * Builds the user-exit input from the found shipment's keys, not from the caller's input, so
    * the exit sees a fully identified shipment.
    */
   private YFCDocument getInputForShipmentInstructionsUserExit(YFCElement outElem) {
      YFCDocument oInpDoc = YFCDocument.createDocument("Shipment");
      YFCElement oInpElem = (YFCElement) oInpDoc.getDocumentElement();
      oInpElem.setAttribute("ShipmentKey", outElem.getAttribute("ShipmentKey"));
      oInpElem.setAttribute("ShipmentNo", outElem.getAttribute("ShipmentNo"));
      oInpElem.setAttribute("SellerOrganizationCode", outElem
            .getAttribute("SellerOrganizationCode"));
      oInpElem.setAttribute("ShipNode", outElem.getAttribute("ShipNode"));
      return oInpDoc;
   } 

   /**
    * The enterprise code stays "" when ShipmentKey is absent or the shipment is not found. The
    * user exit is then resolved with that empty code. Returns null when no user exit is
    * configured.
    */
   private YFCDocument callGetShipmentInstructionsUserExit(YFSContext oEnv, YFCDocument outDoc) {
      try {
         YFCDocument oExtDoc = null;
         String eCode = "";
         YFCElement shipmentElem = outDoc.getDocumentElement();
         cat.debug("YDMGetShipmentInstructionsUE: ShipmentElement " + shipmentElem);
         if (shipmentElem.hasAttribute("ShipmentKey")
               && !YFCObject.isNull(shipmentElem.getAttribute("ShipmentKey"))) {
            YFS_Shipment oShipment = (YFS_Shipment) YFS_ShipmentDBHome.getInstance().selectWithPK(oEnv,
                  shipmentElem.getAttribute("ShipmentKey"));
            eCode = (YFCObject.isNull(oShipment) ? "" : oShipment.getEnterprise_Code());
         } 

         cat.debug("YDMGetShipmentInstructionsUE: Enterprise Code -> " + eCode);
         YDMGetShipmentInstructionsUE oUe = (YDMGetShipmentInstructionsUE) YFSUserExitHelper.getUserExit(oEnv, eCode,
               "ydm.ue.getShipmentInstructions.class");

         if (oUe != null) {
            // The user exit instance is assumed to be a YDMUserExitProxy. Any other implementation
            // fails this cast.
            YDMUserExitProxy proxy = (YDMUserExitProxy) oUe;
            proxy.setDefaultErrorCode("YDM00261");
            oExtDoc = YFCDocument.getDocumentFor(oUe.getShipmentInstructions(oEnv.getEnvironment(), outDoc
                  .getDocument()));
         } 

         return oExtDoc;
      } catch (YFSUserExitException e) {
         // Wraps the user-exit failure and tags it with the exit's property name so the failure
         // can be traced to its source.
         YFCException ex = new YFCException(e, e.getMessage());
         ex.setAttribute("UserExit", "ydm.ue.getShipmentInstructions.class");
         throw ex;
      } 
   } 

   /**
    * API call to get the details of the shipment container specified in the
    * input parameter in the XML.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getShipmentContainerDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentContainerDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         // At least one of ShipmentContainerKey, ContainerNo or ShipmentKey must be present.
         if (YFCObject.isVoid(inpDocElem.getAttribute("ShipmentContainerKey"))
               && YFCObject.isVoid(inpDocElem.getAttribute("ContainerNo"))
               && YFCObject.isVoid(inpDocElem.getAttribute("ShipmentKey"))) {
            throw new YFCException("YDM00066");
         } 

         String sReadHistory = inpDoc.getDocumentElement().getAttribute("ReadFromHistory");

         YFCElement templateElem;
         YFCDocument outDoc = null;
         String apiName = "getShipmentContainerDetails";
         String entApiName = "getContainer";
         String entApiNameHist = "getContainerH";

         // History handling matches getShipmentDetails: "N" and "Y" pick one table, and anything
         // else falls back to history only when the current read returns null.
         if (YFCUtils.equals(sReadHistory, "N")) {
            templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, apiName, inpDoc, entApiName);
            outDoc = YCPEntityApi.getInstance().invoke(ctx, entApiName, inpDoc, templateElem);
         } else if (YFCUtils.equals(sReadHistory, "Y")) {
            templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, apiName, inpDoc, entApiNameHist);
            outDoc = YCPEntityApi.getInstance().invoke(ctx, entApiNameHist, inpDoc, templateElem);
         } else {
            templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, apiName, inpDoc, entApiName);
            outDoc = YCPEntityApi.getInstance().invoke(ctx, entApiName, inpDoc, templateElem);
            if (outDoc == null) {
               templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, apiName, inpDoc, entApiNameHist);
               outDoc = YCPEntityApi.getInstance().invoke(ctx, entApiNameHist, inpDoc, templateElem);
            } 
         } 

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getShipmentContainerDetails");

      } 
   } 

   /**
    * Calls the Shipment Status Manager which changes the status for the input
    * shipment.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document changeShipmentStatus(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("changeShipmentStatus");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         // Calling the Shipment Status Manager here

         YFSContext oEnv = getContext(env);

         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         // inpDoc is dereferenced before the null check below, so a null inDoc ends in a
         // NullPointerException rather than YDM00007.
         YFCElement inpDocElem = (YFCElement) inpDoc.getDocumentElement();
         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         // isVoid is given the literal "TaskQKey", which is never void, so this check never
         // throws.
         if (YFCObject.isVoid("TaskQKey") && inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMShipmentStatusManager()).changeShipmentStatus(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("changeShipmentStatus");
      } 

   } 

   /**
    * Returns the list of loads that match the criteria specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing list of loads.
    */
   public Document getLoadList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getLoadList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = (YFCElement) inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         // The data-access filter is added before massaging, so the generated ComplexQuery and the
         // filter both apply.
         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getLoadList");
         } 

         massageInputXMLForLoad(getContext(env), inpDocElem);

         YFCDocument outDoc;
         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getLoadList", null, null);

         String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");
         int iOldNumMaxRecords;
         int iNumHistoryRecords;
         outDoc = null;
         // "B" (any case, trimmed) merges current and history loads under one MaximumRecords
         // budget, the same way getShipmentList merges shipments.
         if (!YFCCommon.isVoid(readFromHistory) && YFCCommon.equals(readFromHistory.trim().toUpperCase(), "B")) {
            inpDocElem.setAttribute("ReadFromHistory", "N");

            outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLoad", inpDocElem.getOwnerDocument(),
                  oTemplate.getDocumentElement());

            iOldNumMaxRecords = getMaxRecords(inpDocElem);
            int iNumCurrentRecords = getNumberOfRecordsFound(outDoc, "Load");
            // Update the max rec to reflect remaining num of records to be
            // displayed
            int iMaxHistoryRecords = (iOldNumMaxRecords - iNumCurrentRecords > 0) ? iOldNumMaxRecords
                  - iNumCurrentRecords
                  : 1;
            inpDocElem.setAttribute("MaximumRecords", iMaxHistoryRecords);

            inpDocElem.setAttribute("ReadFromHistory", "Y");
            YFCDocument outHistoryDoc = YCPEntityApi.getInstance().invoke(ctx, "listLoadH",
                  inpDocElem.getOwnerDocument(), oTemplate.getDocumentElement());
            iNumHistoryRecords = getNumberOfRecordsFound(outHistoryDoc, "Load");
            // Restores the caller's limit after the history query.
            inpDocElem.setAttribute("MaximumRecords", iOldNumMaxRecords);

            if (YFCCommon.equals(0L, iNumCurrentRecords)) {
               return YFCCommon.isVoid(outHistoryDoc) ? null : outHistoryDoc.getDocument();
            } else if (YFCCommon.equals(0L, iNumHistoryRecords)) {
               return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
            } 
            YFCElement outDocElem = outDoc.getDocumentElement();

            YFCNodeList historyRecords = outHistoryDoc.getDocumentElement().getElementsByTagName("Load");

            // Keeps the merged list within the original limit: at most (limit - current) history
            // loads are imported.
            for (int i = 0; (i < (iOldNumMaxRecords - iNumCurrentRecords)) && (i < iNumHistoryRecords); i++) {
               outDocElem.importNode((YFCElement) historyRecords.item(i));
            } 
            if (outDocElem.hasAttribute("TotalNumberOfRecords")) {
               // just add the total records from both docs and set it in the
               // merged doc.
               int iNumberOfMatchingRecords = outDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords")
                     + outHistoryDoc.getDocumentElement().getIntAttribute("TotalNumberOfRecords");
               outDocElem.setAttribute("TotalNumberOfRecords", iNumberOfMatchingRecords);
            } 
            return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
         } 

         // Only an exact "Y" reads history; lowercase values fall through to the current table.
         if (YFCObject.equals(readFromHistory, "Y")) {
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLoadH", inpDocElem.getOwnerDocument(),
                  oTemplate.getDocumentElement());
         } else {
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "listLoad", inpDoc, oTemplate.getDocumentElement());
         } 
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getLoadList");
      } 
   } 

   /**
    * This API call returns the details of load specified in the input
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getLoadDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getLoadDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = (YFCElement) inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         if (YFCObject.isVoid(inpDocElem.getAttribute("LoadNo"))
               && YFCObject.isVoid(inpDocElem.getAttribute("LoadKey"))) {
            throw new YFCException("YDM00064");
         } 

         // Entity call to get the record
         YFS_Load oLoad = null;
         // LoadKey takes precedence over LoadNo when both are given. Both lookups go through the
         // YDMFactory cache.
         if (!YFCObject.isVoid(inpDocElem.getAttribute("LoadKey"))) {
            oLoad = YDMFactory.getCache(ctx).getLoad(ctx, inpDocElem.getAttribute("LoadKey"));
         } else {
            oLoad = YDMFactory.getCache(ctx).getLoadWithUniqueKeys(ctx, inpDocElem.getAttribute("LoadNo"));
         } 

         // A missing template yields a null template element, which is passed on to getXML.
         YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getLoadDetails", inpDoc, null);
         YFCElement templateElem = (templateDoc == null) ? null : templateDoc.getDocumentElement();

         YFCDocument outDoc = null;
         if (oLoad != null) {
            outDoc = YFCDocument.createDocument(ctx.getYFCLocale());
            YFCElement outDocElem = oLoad.getXML(outDoc, templateElem);
            outDoc.appendChild(outDocElem);
         } 

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getLoadDetails");
      } 
   } 

   /**
    * This API retrieves details about Delivery Plan specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getDeliveryPlanDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getDeliveryPlanDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("DeliveryPlan")) {
            throw new YFCException("YDM00007");
         } 

         if (YFCObject.isVoid(inpDocElem.getAttribute("DeliveryPlanNo"))
               && YFCObject.isVoid(inpDocElem.getAttribute("DeliveryPlanKey"))) {
            throw new YFCException("YDM00008");
         } 

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getDeliveryPlanDetails", null,
               null);
         // API Call
         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getDeliveryPlan", inpDoc,
               oTemplate.getDocumentElement());

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getDeliveryPlanDetails");
      } 
   } 

   /**
    * Creates or updates a delivery plan.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document manageDeliveryPlan(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("manageDeliveryPlan");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("DeliveryPlan")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMManageDeliveryPlan()).manageDeliveryPlan(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("manageDeliveryPlan");
      } 
   } 

   /**
    * API to change status of loads
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document changeLoadStatus(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("changeLoadStatus");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = (YFCElement) inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         // isVoid is given the literal "TaskQKey", so this check never throws.
         if (YFCObject.isVoid("TaskQKey") && inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMLoadStatusManager()).changeLoadStatus(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("changeLoadStatus");
      } 
   } 

   /**
    * Receives in-transit updates for a load.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document receiveIntransitUpdates(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("receiveIntransitUpdates");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMReceiveLoadIntransitUpdates()).receiveIntransitUpdates(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("receiveIntransitUpdates");
      } 
   } 

   /**
    * Delivers the shipment specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document deliverShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("deliverShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMDeliverShipment()).deliverShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("deliverShipment");
      } 
   } 

   /**
    * To get the list of Delivery Plans as per criteria specified in the input
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getDeliveryPlanList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getDeliveryPlanList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);

         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("DeliveryPlan")) {
            throw new YFCException("YDM00007");
         } 

         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getDeliveryPlanList");
         } 

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getDeliveryPlanList", null, null);

         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listDeliveryPlan", inpDocElem.getOwnerDocument(),
               oTemplate.getDocumentElement());
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getDeliveryPlanList");
      } 
   } 

   /**
    * Creates or updates loads.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document manageLoad(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("manageLoad");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMManageLoad()).manageLoads(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("manageLoad");
      } 
   } 

   /**
    * API to create Shipments
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document createShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("createShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 
      // Saves the audit flag before turning it off, and the finally block restores it even when
      // shipment creation fails.
      boolean isTranAudit = getContext(env).isTranAuditRequired();
      try {
         YFSContext oEnv = getContext(env);
         oEnv.setTranAuditRequired(false);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMChangeShipmentImpl()).createShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         // Restores the audit flag on every exit path. Without this the context would keep
         // auditing disabled for later calls.
         getContext(env).setTranAuditRequired(isTranAudit);
         cat.endTimer("createShipment");
      } 
   } 

   /**
    * API to change a Shipment
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document changeShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("changeShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMChangeShipmentImpl()).changeShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("changeShipment");
      } 
   } 

   /**
    * This API is used to print a pick list.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document printPickList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("printPickList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");

         } 

         YFCDocument outDoc = (new YDMPrintPickList()).printPickList(oEnv, inpDoc);

         if (outDoc == null) {
            cat.debug(" Output document is Null ");
            return null;
         } else {
            return outDoc.getDocument();
         } 
      } finally {
         cat.endTimer("printPickList");
      } 
   } 

   /**
    * This API is used to get the list of pick lists.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getPickListList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getPickListList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("PickList")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = null;

         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getPickListList");
         } 

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getPickListList", null, null);

         outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPickList", inpDocElem.getOwnerDocument(),
               oTemplate.getDocumentElement());
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getPickListList");
      } 
   } 

   /**
    * This API returns the details of a pick list.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getPickListDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getPickListDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("PickList")) {
            throw new YFCException("YDM00007");
         } 

         if (YFCObject.isVoid(inpDocElem.getAttribute("PickListKey"))
               && YFCObject.isVoid(inpDocElem.getAttribute("PickListNo"))) {
            throw new YFCException("YDM00058");
         } 

         YFCDocument outDoc = null;

         // Entity call to get the record

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getPickListDetails", null, null);
         outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPickList", inpDoc, oTemplate.getDocumentElement());
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getPickListDetails");
      } 
   } 

   /**
    * Packs the shipment specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document packShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("packShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");

         } 

         // Process call

         YFCDocument outDoc = (new YDMPackShipment()).packShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("packShipment");
      } 
   } 

   /**
    * This API unpacks the shipment.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document unpackShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("unpackShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMUnpackShipment()).unpackShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("unpackShipment");
      } 
   } 

   /**
    * Returns the list of manifests matching the input criteria.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getManifestList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getManifestList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Manifest")) {
            throw new YFCException("YDM00007");
         } 

         // Converts the manifest dates to the ship node's time zone
         if (!YFCObject.isVoid(inpDocElem.getAttribute("ShipNode"))) {

            String sNode = inpDocElem.getAttribute("ShipNode");
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode((YFSContext) env, sNode);
            YFCLocale oLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
            inpDocElem.setAttribute("FromManifestDate", getNodeLocaleTimeStamp(inpDocElem
                  .getYTimestampAttribute("FromManifestDate"), oLocale));
            inpDocElem.setAttribute("ToManifestDate", getNodeLocaleTimeStamp(inpDocElem
                  .getYTimestampAttribute("ToManifestDate"), oLocale));
         } 

         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getManifestList");
         } 

         // Entity call to get the list of records

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getManifestList", null, null);
         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listManifest", inpDocElem.getOwnerDocument(),
               oTemplate.getDocumentElement());
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getManifestList");
      } 
   } 

   // Converts the timestamp to the time zone of the given locale
   private YTimestamp getNodeLocaleTimeStamp(YTimestamp ts, YFCLocale oLocale) {
      return YFCTimeZone.getTimeZoneTimestamp(ts, oLocale.getTimezone());
   } 

   /**
    * Returns the details of the manifest specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getManifestDetails(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getManifestDetails");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Manifest")) {
            throw new YFCException("YDM00007");
         } 

         // Needs either ManifestKey or all three of ManifestNo, ShipNode and Scac.
         if (YFCObject.isVoid(inpDocElem.getAttribute("ManifestKey"))
               && (YFCObject.isVoid(inpDocElem.getAttribute("ManifestNo"))
                     || YFCObject.isVoid(inpDocElem.getAttribute("ShipNode")) || YFCObject
                     .isVoid(inpDocElem.getAttribute("Scac")))) {
            throw new YFCException("YDM00059");
         } 
         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getManifestDetails", null, null);
         // API Call
         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getManifest", inpDoc, oTemplate.getDocumentElement());
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getManifestDetails");
      } 
   } 

   /**
    * View the set of SCACs associated with a node.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getNodeSCACAccountList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getNodeSCACAccountList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("NodeSCACAccount")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMGetNodeSCACAccountList()).getNodeSCACAccountList(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getNodeSCACAccountList");
      } 
   } 

   /**
    * Opens a manifest.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document openManifest(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("openManifest");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Manifest")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMOpenManifest()).openManifest(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("openManifest");
      } 
   } 

   /**
    * Add a container to a manifest.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document addContainerToManifest(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("addContainerToManifest");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMAddContainerToManifest()).addContainerToManifest(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("addContainerToManifest");
      } 
   } 

   /**
    * Remove a container from the containers associated with the manifest.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document removeContainerFromManifest(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("removeContainerFromManifest");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMRemoveContainerFromManifest()).removeContainerFromManifest(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("removeContainerFromManifest");
      } 
   } 

   /**
    * Gets a tracking number and prints the label for a container.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getTrackingNoAndPrintLabel(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getTrackingNoAndPrintLabel");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMGetTrackingNoAndPrintLabel()).getTrackingNoAndPrintLabel(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getTrackingNoAndPrintLabel");
      } 
   } 

   /**
    * Voids the tracking no associated with the shipment container
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document voidTrackingNo(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("voidTrackingNo");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMVoidTrackingNo()).voidTrackingNo(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("voidTrackingNo");
      } 
   } 

   /**
    * Closes a manifest.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document closeManifest(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("closeManifest");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Manifest")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMCloseManifest()).closeManifest(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("closeManifest");
      } 
   } 

   /**
    * Confirms the shipment specified in the input.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document confirmShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("confirmShipment");
      // Only restores the audit flag, which may be changed inside confirmShipment; this method
      // does not change it itself.
      boolean bAuditRequired = getContext(env).isTranAuditRequired();
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         // Process call

         YFCDocument outDoc = (new YDMConfirmShipment()).confirmShipment(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         getContext(env).setTranAuditRequired(bAuditRequired);
         cat.endTimer("confirmShipment");
      } 
   } 

   /**
    * API call to get the list of Shipment Lines matching criteria specified in
    * the input parameters. The filter may be as simple as an OR or AND.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getShipmentLineList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentLineList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = (YFCElement) inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("ShipmentLine")) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = null;
         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getShipmentLineList", null, null);

         YFCDocument oTemplateH = oTemplate;
         String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");
         if (YFCObject.equals(readFromHistory, "Y")) {
            // api call
            outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listShipmentLineH", inpDoc, oTemplateH.getDocumentElement());
         } else {
            // api call
            outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listShipmentLine", inpDoc, oTemplate.getDocumentElement());
         } 

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getShipmentLineList");

      } 
   } 

   private YFCElement createComplexQuery(YFCElement inpDocElem) {
      return createComplexQuery(inpDocElem, "AND");
   } 

   /**
    * Adds a ComplexQuery child joined by the given operator; the caller then nests Or or And
    * elements under it.
    */
   private YFCElement createComplexQuery(YFCElement inpDocElem, String outerjoin) {
      YFCElement complexqry = inpDocElem.createChild("ComplexQuery");
      complexqry.setAttribute("Operator", outerjoin);
      return complexqry;
   } 

   private YFCElement createORElement(YFCElement complexqry) {
      return complexqry.createChild("Or");
   } 

   private YFCElement createAndElement(YFCElement complexqry) {
      return complexqry.createChild("And");
   } 

   private YFCElement createExpElement(YFCElement expparent, String name, String value) {
      return createExpElement(expparent, name, value, null);
   } 

   // Creates an Exp element. Attributes Name, value and QryType are created.
   private YFCElement createExpElement(YFCElement expparent, String name, String value, String qryType) {
      String QRYTYPE = "QryType";
      YFCElement exprElemt = expparent.createChild("Exp");
      exprElemt.setAttribute("Name", name);
      exprElemt.setAttribute("Value", value);
      if (!YFCObject.isVoid(qryType)) {
         exprElemt.setAttribute(QRYTYPE, qryType);
      } 
      return exprElemt;
   } 

   // handle GetLoadAndLoadShipmentContainers
   private void handleLoadAndLoadShipmentContainers(YFSContext oEnv, YFCElement inpDocElem, YFCDocument finalOutDoc) {
      if (inpDocElem.getBooleanAttribute("GetLoadAndLoadShipmentContainers")) {
         String sLoadKey = inpDocElem.getAttribute("LoadKey");
         if (YFCObject.isVoid(sLoadKey)) {
            // check if the load is passed
            YFCElement loadElem = inpDocElem.getChildElement(YFS_LoadDBHome.getInstance().getXMLName());
            if (loadElem != null) {
               YFS_Load oLoad = (YFS_Load) YFS_LoadDBHome.getInstance().selectWithKey(oEnv, loadElem);
               if (oLoad != null) {
                  sLoadKey = oLoad.getLoad_Key();
                  inpDocElem.setAttribute("LoadKey", sLoadKey);
               } 
               // The Load child is removed even when no load matches, and the LoadKey stays unset
               // in that case.
               inpDocElem.removeChild(loadElem);
            } 
         } 
         // build XML to re-use the code of ShipmentContainerList API
         if (!YFCObject.isVoid(inpDocElem.getAttribute("LoadKey"))) {
            // LoadKey moves from the container root into Shipment/LoadShipments/LoadShipment so
            // the container list query filters by the shipment's load.
            inpDocElem.removeAttribute("LoadKey");

            YFCElement shipElem = inpDocElem.getChildElement("Shipment");
            if (shipElem == null) {
               shipElem = inpDocElem.createChild("Shipment");
            } 

            YFCElement loadShipElems = shipElem.getChildElement("LoadShipments");
            if (loadShipElems == null) {
               loadShipElems = shipElem.createChild("LoadShipments");
            } 

            YFCElement loadShip = loadShipElems.getChildElement("LoadShipment");
            if (loadShip == null) {
               loadShip = loadShipElems.createChild("LoadShipment");
            } 

            loadShip.setAttribute("LoadKey", sLoadKey);

            YFCDocument outDoc = callShipmentContainerListEntityAPI(oEnv, inpDocElem);

            // merge the containers of the load into the final output
            if (outDoc != null) {
               // finalOutDoc is dereferenced here; a null first result with a successful load
               // query would fail.
               YFCElement outElem = outDoc.getDocumentElement();
               YFCElement oFinalOutDocElem = finalOutDoc.getDocumentElement();
               YFCIterable children = outElem.getChildren();
               while (children.hasNext()) {
                  YFCElement containerElem = (YFCElement) children.next();
                  oFinalOutDocElem.importNode(containerElem);
               } 
               // Sums TotalNumberOfRecords only when the first result already carries it. A
               // missing value in the load result counts as 0.
               addTotalNumOfRecords(oEnv, oFinalOutDocElem, outElem);
            } 
         } 
      } 
   } 

   private void addTotalNumOfRecords(YFSContext oEnv, YFCElement oFinalOutDocElem, YFCElement outElem) {
      if (oFinalOutDocElem.hasAttribute("TotalNumberOfRecords")) {
         long lTotalTotNumOfRecords = oFinalOutDocElem.getIntAttribute("TotalNumberOfRecords", 0);
         long lTotNumOfRecords = outElem.getIntAttribute("TotalNumberOfRecords", 0);
         lTotalTotNumOfRecords += lTotNumOfRecords;
         oFinalOutDocElem.setAttribute("TotalNumberOfRecords", lTotalTotNumOfRecords);
      } 
   } 

   /**
    * Limits results to containers with no parent or in the INVENTORY group. The LOAD group is
    * added only when a ShipmentKey or a Shipment/ShipmentNo is given.
    */
   private void handleOutermostContainersOnly(YFSContext oEnv, YFCElement inpDocElem) {
      if (inpDocElem.getBooleanAttribute("OutermostContainersOnly")) {
         YFCElement complexqry = createComplexQuery(inpDocElem);
         YFCElement orElem = createORElement(complexqry);
         // container without a parent is container at the outer most level
         createExpElement(orElem, "ParentContainerKey", "", "VOID");
         // containers in the INVENTORY parent container group are also
         // treated as outermost.
         createExpElement(orElem, "ParentContainerGroup", "INVENTORY");
         // Containers in the LOAD parent container group are added only when
         // ShipmentKey or ShipmentNo is passed.

         boolean bShipmentDataIsPassed = false;

         if (YFCObject.isVoid(inpDocElem.getAttribute("ShipmentKey"))) {
            YFCElement oShipmentElem = inpDocElem.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName());
            if (oShipmentElem != null && !YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentNo"))) {
               bShipmentDataIsPassed = true;
            } 
         } else {
            bShipmentDataIsPassed = true;
         } 
         if (bShipmentDataIsPassed) {
            createExpElement(orElem, "ParentContainerGroup", "LOAD");
         } 
      } 
   } 

   private void handleUnmanifestedContainers(YFSContext oEnv, YFCElement inpDocElem) {
      String sManifestKeyQryType = inpDocElem.getAttribute("ManifestKeyQryType");
      // A ManifestKeyQryType of "VOID" is replaced by an Or of VOID and ISNULL so that both empty
      // and null manifest keys match.
      if (YFCObject.equals(sManifestKeyQryType, "VOID")) {
         inpDocElem.removeAttribute("ManifestKeyQryType");
         YFCElement complexqry = createComplexQuery(inpDocElem);
         YFCElement orElem = createORElement(complexqry);
         // containers which have not be added to the manifest
         // any of the two conditions below should be satisfied.
         createExpElement(orElem, "ManifestKey", "", "VOID");
         createExpElement(orElem, "ManifestKey", "", "ISNULL");
      } 
   } 

   /**
    * This API returns a list of containers and container qty details that match
    * with the input criteria.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getShipmentContainerList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentContainerList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         if (YSCDataAccessPolicyUtil.getInstance((YFSContext)env).useOldDataAccessFunctionality((YFSContext)env)) {
            inpDocElem = YDMDataFilter.addFilter(getContext(env), inpDocElem, "getShipmentContainerList");
         } 

         // Extension point invocation
         // com.pelmevel.ydm.ep.beforeGetShipmentContainerList
         YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
         YCPGenericInputStruct struct = new YCPGenericInputStruct();
         struct.setInputElement(inpDocElem);
         struct.setError(false);
         // The extension point runs before the query rewrites below, so it sees the caller's raw
         // attributes.
         epr.invokeExtensions(getContext(env), "com.pelmevel.ydm.ep.beforeGetShipmentContainerList", struct);

         handleUnmanifestedContainers(oEnv, inpDocElem);
         handleOutermostContainersOnly(oEnv, inpDocElem);
         handleScacAndServiceElem(oEnv, inpDocElem);

         // API Call
         YFCDocument outDoc = callShipmentContainerListEntityAPI(oEnv, inpDocElem);
         // The load query reuses the same input element after the rewrites above, including the
         // ComplexQuery conditions.
         handleLoadAndLoadShipmentContainers(oEnv, inpDocElem, outDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getShipmentContainerList");
      } 
   } 

   private void handleScacAndServiceElem(YFSContext oEnv, YFCElement inpDocElem) {
      YFCElement oShipmentElem = inpDocElem.getChildElement("Shipment");
      if (oShipmentElem != null) {
         modifyXMLForScacAndServiceElem(oEnv, oShipmentElem);
      } 
   } 

   /**
    * This API returns a list of container inner packs that match the input
    * criteria.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getContainerInnerPackList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getContainerInnerPackList");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         YFCDocument outDoc = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("ContainerInnerPack")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
               "getContainerInnerPackList", null, null);

         YFCDocument oTemplateH = oTemplate;

         String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");

         if (YFCObject.equals(readFromHistory, "Y")) {
            // api call
            outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listContainerInnerPackH", inpDocElem.getOwnerDocument(),
                  oTemplateH.getDocumentElement());
         } else {
            // api call
            outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listContainerInnerPack", inpDocElem.getOwnerDocument(),
                  oTemplate.getDocumentElement());
         } 
         // Unlike the other list APIs, a null entity result is not checked for null here.
         return outDoc.getDocument();
      } finally {

         cat.endTimer("getContainerInnerPackList");

      } 

   } 

   /**
    * Calls the container list entity API (current or history) for the input
    * element.
    * 
    * @param oEnv
    *            The YFSContext object
    * @param inpDocElem
    *            The element representing the API input.
    * @return the list of containers.
    */
   public YFCDocument callShipmentContainerListEntityAPI(YFSContext oEnv, YFCElement inpDocElem) {
      YFCDocument outDoc = null;
      YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getShipmentContainerList", null,
            null);

      String readFromHistory = inpDocElem.getAttribute("ReadFromHistory");

      // Only an exact "Y" selects the history container list; any other value reads current
      // containers.
      if (YFCObject.equals(readFromHistory, "Y")) {
         YFCDocument oTemplateH = oTemplate;
         // api call
         outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listContainerH", inpDocElem.getOwnerDocument(),
               oTemplateH.getDocumentElement());
      } else {
         // api call
         outDoc = YCPEntityApi.getInstance().invoke(oEnv, "listContainer", inpDocElem.getOwnerDocument(),
               oTemplate.getDocumentElement());
      } 
      return outDoc;
   } 

   /**
    * This API is used to create invoices.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * 
    * @return the Document object representing the output in XML format
    */

   public Document createShipmentInvoice(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("createShipmentInvoice");
      YFCDocument inYFCDoc;

      YFCDocument outDoc = null;

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         inYFCDoc = YFCDocument.getDocumentFor(inDoc);
         YDMShipmentInvoiceCreation oInvoiceCreation = new YDMShipmentInvoiceCreation();
         outDoc = oInvoiceCreation.createShipmentInvoice(getContext(env), inYFCDoc);
      } finally {
         cat.endTimer("createShipmentInvoice");
      } 
      return (outDoc == null) ? null : outDoc.getDocument();
   } 

   /**
    * This API is used to get the receipt discrepancies of a shipment.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * 
    * @return the Document object representing the output in XML format.
    */

   public Document getShipmentReceiptDiscrepancy(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getShipmentReceiptDiscrepancy");
      YFCDocument inYFCDoc;

      YFCDocument outDoc = null;

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         inYFCDoc = YFCDocument.getDocumentFor(inDoc);
         outDoc = YDMGetShipmentReceiptDiscrepancy.getShipmentReceiptDiscrepancy(getContext(env), inYFCDoc);

      } finally {
         cat.endTimer("getShipmentReceiptDiscrepancy");
      } 

      return (outDoc == null) ? null : outDoc.getDocument();

   } 

   /**
    * API to import shipment data.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document importShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("importShipment");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YDMImportShipment oImportShipment = new YDMImportShipment();
         YFCDocument outDoc = oImportShipment.importShipment(getContext(env), YFCDocument.getDocumentFor(inDoc));
         return outDoc.getDocument();
      } finally {
         cat.endTimer("importShipment");
      } 
   } 

   /**
    * API to determine routing for a shipment.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document determineRouting(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("determineRouting");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YDMRoutingGuideManager oDetermineRouting = new YDMRoutingGuideManager();
         YFCDocument outDoc = oDetermineRouting.determineRouting(getContext(env), YFCDocument.getDocumentFor(inDoc));
         return outDoc.getDocument();
      } finally {
         cat.endTimer("determineRouting");
      } 
   } 

   /**
    * Adds, updates and deletes routing guides.
    * 
    * @param env
    *            The YFSEnvironment object.
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document manageRoutingGuide(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("manageRoutingGuide");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YDMRoutingGuideManager oRoutingGuideManager = new YDMRoutingGuideManager();
         YFCDocument outDoc = oRoutingGuideManager.manageRoutingGuide(getContext(env), YFCDocument.getDocumentFor(inDoc));
         return outDoc.getDocument();
      } finally {
         cat.endTimer("manageRoutingGuide");
      } 
   } 

   /**
    * Creates a shipment container.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */

   public Document createShipmentContainer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("createShipmentContainer");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 
      boolean bAuditRequired = getContext(env).isTranAuditRequired();

      try {
         YFSContext oEnv = getContext(env);
         oEnv.setTranAuditRequired(false);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         // API call
         YFCDocument outDoc = YDMChangeShipmentContainer.getInstance().createShipmentContainer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         getContext(env).setTranAuditRequired(bAuditRequired);
         cat.endTimer("createShipmentContainer");
      } 
   } 

   /**
    * This API is used to change existing containers.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document changeShipmentContainer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("changeShipmentContainer");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         // API call
         YFCDocument outDoc = YDMChangeShipmentContainer.getInstance().changeShipmentContainer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("changeShipmentContainer");
      } 
   } 

   /**
    * This API is used to pack items into a container.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document addToContainer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("addToContainer");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         // API call
         YFCDocument outDoc = (new YDMAddToContainer()).addToContainer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("addToContainer");
      } 
   } 

   /**
    * This method is used to remove items from containers.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document removeFromContainer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("removeFromContainer");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = (new YDMRemoveFromContainer()).removeFromContainer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("removeFromContainer");
      } 
   } 

   public Document getParcelSCACSummary(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getParcelSCACSummary");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();
         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Scac")) {
            throw new YFCException("YDM00007");
         } 

         // Process call
         YFCDocument outDoc = (new YDMGetParcelSCACSummary()).getParcelSCACSummary(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getParcelSCACSummary");

      } 
   } 

   /**
    * API call to add containers to a trailer load.
    * 
    * @param env
    * @param inDoc
    * @return
    */
   public Document addContainerToTrailer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("addContainerToTrailer");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = YDMTrailerLoader.getInstance().addContainerToTrailer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("addContainerToTrailer");
      } 
   } 

   /**
    * API call to remove one or more containers from a trailer load.
    * 
    * @param env
    * @param inDoc
    * @return
    */
   public Document removeContainerFromTrailer(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("removeContainerFromTrailer");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = YDMTrailerLoader.getInstance().removeContainerFromTrailer(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("removeContainerFromTrailer");
      } 
   } 

   /**
    * This API is used to summarize a load.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getLoadSummary(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getLoadSummary");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         // Process call
         YFCDocument outDoc = (new YDMGetLoadSummary()).getLoadSummary(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("getLoadSummary");
      } 
   } 

   /**
    * This API is used to split a shipment.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document splitShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("splitShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 
         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = YDMShipmentSplitter.getInstance().splitShipment(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("splitShipment");
      } 
   } 

   /**
    * This API is used to get the UPS label data for a container.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getUPSLabelData(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getUPSLabelData");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         YDMUPSLabelManager upsLabelMgr = new YDMUPSLabelManager();
         YFCDocument outDoc = upsLabelMgr.getUPSLabelData(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("getUPSLabelData");
      } 
   } 

   /**
    * This API is used to get the UPS check digit for a container.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getUPSCheckDigit(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getUPSCheckDigit");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 

         YDMUPSLabelManager upsLabelMgr = new YDMUPSLabelManager();

         YFCDocument outDoc = upsLabelMgr.getUPSCheckDigit(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("getUPSCheckDigit");
      } 
   } 

   /**
    * API call to get the list of FreightTerms matching criteria specified in the
    * input parameters. The API calls the Entity API listFreightTerms.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getFreightTermsList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getFreightTermsList");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

         // The template is registered for listFreightTerms and picked up by the two-argument
         // invoke that follows; it is not passed explicitly.
         YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getFreightTermsList", inpDoc,
               "listFreightTerms");

         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
               "listFreightTerms", inpDoc);

         return outDoc.getDocument();

      } finally {
         cat.endTimer("getFreightTermsList");
      } 

   } 

   /**
    * API call to consolidate to a shipment.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document consolidateToShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("consolidateToShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 
      // Auditing is off for the consolidation and restored in the finally block on every exit
      // path.
      boolean bAuditRequired = getContext(env).isTranAuditRequired();
      try {
         YFSContext oEnv = getContext(env);
         oEnv.setTranAuditRequired(false);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = (new YDMConsolidateToShipment()).consolidateToShipment(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         getContext(env).setTranAuditRequired(bAuditRequired);
         cat.endTimer("consolidateToShipment");
      } 
   } 

   /**
    * This API is used to generate the container shipment control message.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document generateSCM(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("generateSCM");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = YDMContainerCommon.getInstance().generateSCM(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("generateSCM");
      } 

   } 

   /**
    * API call to get the list of RoutingGuides matching criteria specified in the
    * input parameters. The API calls the Entity API listRoutingGuide.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */

   public Document getRoutingGuideList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getRoutingGuideList");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

         YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getRoutingGuideList", inpDoc,
               "listRoutingGuide");

         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
               "listRoutingGuide", inpDoc);

         return outDoc.getDocument();

      } finally {
         cat.endTimer("getRoutingGuideList");
      } 

   } 

   /**
    * This API is used to retrieve the routing guide detail list.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getRoutingGuideDetailList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getRoutingGuideDetailList");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

         YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getRoutingGuideDetailList", inpDoc,
               "listRoutingGuideDetail");

         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
               "listRoutingGuideDetail", inpDoc);

         return outDoc.getDocument();

      } finally {
         cat.endTimer("getRoutingGuideDetailList");
      } 

   } 

   /**
    * This API is used to retrieve the special services.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document getSpecialServicesList(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("getSpecialServicesList");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext ctx = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

         // The template is registered under the API name listSpecialServices rather than
         // getSpecialServicesList.
         YCPTemplateManager.getInstance().setEntityTemplate(ctx, "listSpecialServices", inpDoc,
               "listSpecialServices");

         YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
               "listSpecialServices", inpDoc);

         return outDoc.getDocument();

      } finally {
         cat.endTimer("getSpecialServicesList");
      } 

   } 

   /**
    * Records an activity for a container.
    * 
    * @param env
    * @param inDoc
    * @return
    */
   public Document recordContainerActivity(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("recordContainerActivity");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         if (inpDoc != null) {
            inpDocElem = inpDoc.getDocumentElement();
         } 

         if (inpDoc == null || inpDocElem == null) {
            throw new YFCException("YDM00007");
         } 
         YFCDocument outDoc = YDMChangeShipmentContainer.getInstance().recordContainerActivity(oEnv, inpDoc);
         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("recordContainerActivity");
      } 
   } 

   /**
    * This API is used to unconfirm a shipment.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document unconfirmShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("unconfirmShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {
         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = new YDMUnconfirmShipment().unconfirmShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("unconfirmShipment");

      } 
   } 

   public Document checkHoldTypesForShipment(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("checkHoldTypesForShipment");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Shipment")) {
            throw new YFCException("YDM00007");
         } 

         YDMShipmentHoldTypeManager oShipHoldTypeMngr = new YDMShipmentHoldTypeManager();

         YFCDocument outDoc = oShipHoldTypeMngr.checkHoldTypesForShipment(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("checkHoldTypesForShipment");

      } 

   } 

   public Document checkHoldTypesForLoad(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("checkHoldTypesForLoad");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Load")) {
            throw new YFCException("YDM00007");
         } 

         YDMLoadHoldTypeManager oLoadHoldTypeMngr = new YDMLoadHoldTypeManager();

         YFCDocument outDoc = oLoadHoldTypeMngr.checkHoldTypesForLoad(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();

      } finally {
         cat.endTimer("checkHoldTypesForLoad");

      } 

   } 

   /**
    * This method is used to create/update freight terms.
    * 
    * @param env
    *            The YFSEnvironment object
    * @param inDoc
    *            The Document object representing the API input in XML format.
    * @return the Document object representing the output in XML format.
    */
   public Document manageFreightTerms(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("manageFreightTerms");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("FreightTerms")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = new YDMManageFreightTerms().manageFreightTerms(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("manageFreightTerms");

      } 
   } 

   public Document reprintCarrierLabel(YFSEnvironment env, Document inDoc) {
      cat.beginTimer("reprintCarrierLabel");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
      } 

      try {

         YFSContext oEnv = getContext(env);
         YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
         YFCElement inpDocElem = null;
         inpDocElem = inpDoc.getDocumentElement();

         if (inpDoc == null || inpDocElem == null || !inpDocElem.getTagName().equals("Container")) {
            throw new YFCException("YDM00007");
         } 

         YFCDocument outDoc = new YDMReprintCarrierLabel().reprintCarrierLabel(oEnv, inpDoc);

         return (outDoc == null) ? null : outDoc.getDocument();
      } finally {
         cat.endTimer("reprintCarrierLabel");

      } 
   } 

}
