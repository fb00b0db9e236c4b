package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless singleton that lists the receipt lines for an order, release or line whose quantity is
 * still open for the given TransactionId. Only receipt lines that end up with an available
 * quantity above zero are returned.
 */
public class YFSGetReceiptLinesForTransaction implements
									YFSAPILiterals, YFSErrors, YFSConsts {


   private static YFCLogCategory cat = YFCLogCategory
		.instance(YFSGetReceiptLinesForTransaction.class);


   // Instance of the class.
   private static YFSGetReceiptLinesForTransaction _instance = new YFSGetReceiptLinesForTransaction();

   // Private constructor; the single instance is obtained through getInstance().

   private YFSGetReceiptLinesForTransaction() {
   };

   /**
    * Every caller gets the same instance, which holds no per-call state.
    */
   public static YFSGetReceiptLinesForTransaction getInstance() {
      return _instance;
   };

   public YFCDocument getReceiptLinesForTransaction(YFSContext oCtx,
		YFCDocument inDoc) {
      // Validate the input root element and the TransactionId attribute.
      validateInputXML(oCtx, inDoc,"Receipt");

      YFCElement root = inDoc.getDocumentElement();

      return processGetReceiptLinesForTransaction(oCtx, root);

   }



   /**
	* Retrieve list of lines eligible for receipt and set available for transaction quantity.
	* @param oCtx
	* @param root
	* @return
	*/
   private YFCDocument processGetReceiptLinesForTransaction(YFSContext oCtx,
		YFCElement root) {

      cat.beginTimer("processGetReceiptLinesForTransaction");

      if (YFCLogUtil.isVerboseEnabled()) {
		cat.verbose("Parameters : " + YFCLogUtil.toString(root));
	  }

      try {

         // Retrieve list of receipt line records.
         List oRcptLineList = getRcptLinesFromInput(oCtx,root);

         // create the output.
         YFCDocument outDoc = YFCDocument
			   .createDocument("ReceiptLines");
         // The output carries the caller's locale so that rendered values follow the context.
         outDoc.setLocale(oCtx.getYFCLocale());

         // A null list means no order key could be resolved, so the result is an empty
         // ReceiptLines document rather than an error.
         if (oRcptLineList == null) {
			   return outDoc;
		}

         YFCElement outRoot = outDoc.getDocumentElement();
         // The template can be null when no API template or ReceiptLine element is configured, and
         // getXML then receives null.
         YFCElement template = getReceiptLinesForTransactionTemplate(oCtx, root);
         // loop through the receipt line List to filter out certain qualified lines.
         for (int i = 0; i < oRcptLineList.size(); i++) {
			   YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLineList.get(i);

			   // Only load Receipt lines with available qty > 0.
			   if (YFCDoubleUtils.greaterThan(oRcptLine.getAvailable_For_Tran_Quantity(), 0))
			   {
                  YFCElement rcptLineElm = oRcptLine.getXML(outDoc, template);
                  outRoot.appendChild(rcptLineElm);
               }
         }

         return outDoc;
      } finally {
         // The timer is closed in finally so that the begin and end calls stay paired even when a
         // lookup throws.
         cat.endTimer("processGetReceiptLinesForTransaction");
      }

   }

   /**
	* Retrieve list of lines eligible for receipt and compute available for transaction quantity
	* @param oCtx
	* @param root
	* @return
	*/
   private List getRcptLinesFromInput(YFSContext oCtx, YFCElement root) {
	  cat.beginTimer("getRcptLinesFromInput");
	  try
	  {
         // The header, release and line are each resolved independently from the input, so any one
         // of them can be null.
         YFS_Order_Header oOrder = getOrderHeader(oCtx, root);

         YFS_Order_Release oRelease = getOrderRelease(oCtx, root, oOrder);
         if (oRelease != null)
         {
             // When the input names only a release, the header is taken from it so that the header
             // key still narrows the status and receipt line queries.
             if (oOrder == null)
             {
                 //get the order header details from release object
                 oOrder =  oRelease.getOrderHeader();
             }
         }
         YFS_Order_Line  oOrderLine = getOrderLine(oCtx, root, oOrder);
         if (oOrderLine != null)
         {
             // Same fallback as for the release, used only if neither the input nor the release
             // supplied a header.
             if (oOrder == null)
             {
                 // get the order header details from order line object
                 oOrder = oOrderLine.getOrder();
             }
         }

         // determine the level of information required
         String sLevel = getLevel(oCtx, oOrder, oRelease, oOrderLine);

         // Transaction ID for this receipt call.
         String sTranId = root.getAttribute("TransactionId");

         // Pipelines collection passed to the status lookup.
            List colPipeLines = new ArrayList();

         // Get the pending release status records.
         String sOrderHeaderKey = oOrder != null ? oOrder.getOrder_Header_Key() : null;
         String sOrderLineKey = oOrderLine != null ? oOrderLine.getOrder_Line_Key() : null;
         String sOrderReleaseKey = oRelease != null ? oRelease.getOrder_Release_Key() : null;
         // The pending statuses must be fetched before the receipt lines are adjusted, because
         // their quantities are what raise each line's available quantity.
         List oOrderStsList = YFSOrderStatusManager.getPickupStatus(
				  oCtx,
				  sOrderHeaderKey,
				  sOrderLineKey,
				  sOrderReleaseKey,
				  null,  //ShipNode
				  sLevel,
				  null, //Status
				  sTranId,
				  colPipeLines);

         // find the receipt lines eligible for current receipt transaction.
         List oRcptLineList = getReceiptLines(oCtx, sOrderHeaderKey,
				sOrderReleaseKey, sOrderLineKey);
         // Null here means none of the three keys was present, so no receipt line query ran.
         if (oRcptLineList == null)
         {
             return null;
         }

         // calculate the available for inspection quantity for receipt Lines.
         calculateAvailableForInspectionQuantity(
				  oCtx,
				  oOrderStsList,
				  oRcptLineList);

         return oRcptLineList;
	  }
	  finally
	  {
		cat.endTimer("getRcptLinesFromInput");
      }
   }

   /**
	* Retrieves the order header object from input xml document
	* @param oCtx
	* @param root
	* @return
	*/
   private YFS_Order_Header getOrderHeader(YFSContext oCtx, YFCElement root) {
      String sOrderHeaderKey = root.getAttribute("OrderHeaderKey");
      String sOrderNo = root.getAttribute("OrderNo");
      String sEnterpriseCode = root.getAttribute("EnterpriseCode");

      // Get order header object from the input header attributes.
      YFS_Order_Header oOrder = null;

      oOrder = YFSSuperReceiptManager.getInstance().getOrderHeader(
			oCtx,
			sEnterpriseCode,
			sOrderNo,
			root.getAttribute("DocumentType"),
			sOrderHeaderKey,
			"NONE");

      if (oOrder != null) cat.debug("Found order");

      return oOrder;

   }

   /**
	* Retrieves the order release object from either order header object or with input attributes
	* @param oCtx
	* @param root
	* @param oOrder
	* @return
	*/
   private YFS_Order_Release getOrderRelease(YFSContext oCtx,
		YFCElement root,
		YFS_Order_Header oOrder) {

      String sOrderReleaseKey = root.getAttribute("OrderReleaseKey");
      String sOrderReleaseNo = root.getAttribute("OrderReleaseNo");
      // The release number is read both as a long for the header lookup and as a string for the
      // lookup made without a header.
      long lOrderReleaseNo = root.getLongAttribute("OrderReleaseNo");
      YFS_Order_Release oRelease = null;
      if (oOrder != null) {
		 oRelease = oOrder.getOrderRelease(oCtx,
				sOrderReleaseKey,
				lOrderReleaseNo);
	  }
      else {
		  // With no header resolved, the release is looked up from its own key or number alone.
		  String sOrderHeaderKey = null;
		  oRelease = YFSSuperOrderManager.getOrderRelease(oCtx,
				sOrderHeaderKey,
				sOrderReleaseKey,
				sOrderReleaseNo,
				"NONE");

      }

      if (oRelease != null) cat.debug("Found Release");

      return oRelease;

   }

   /**
	* Retrieves the order line object from either order header object or with input attributes.
	* @param oCtx
	* @param root
	* @param oOrder
	* @return
	*/
   private YFS_Order_Line getOrderLine(YFSContext oCtx,
		YFCElement root,
		YFS_Order_Header oOrder)
   {

      String sOrderLineKey = root.getAttribute("OrderLineKey");
      long lPrimeLine = root.getLongAttribute("PrimeLineNo");
      long lSubLineNo = root.getLongAttribute("SubLineNo");
      YFS_Order_Line oOrderLine = null;
      if (oOrder != null)
	  {
         oOrderLine = oOrder.getOrderLine(oCtx,
		      sOrderLineKey,
			  lPrimeLine,
			  lSubLineNo);
      }
      else
	  {

		  // Without a header, the line is looked up by key or by prime and sub line numbers alone.
		  String sOrderHeaderKey = null;
		  String sPrimeLine = root.getAttribute("PrimeLineNo");
		  String sSubLine = root.getAttribute("SubLineNo");

		  oOrderLine = YFSSuperOrderManager.getOrderLine(oCtx,
				sOrderHeaderKey,
				sPrimeLine,
				sSubLine,
				sOrderLineKey,
				"NONE");


      }

      return oOrderLine;

   }

  /**
	* Compute the available for transaction quantity for each of the receipt line records.
	* @param oCtx
	* @param oOrderStsList
	* @param oRcptLineList
	*/
 private void calculateAvailableForInspectionQuantity(
		YFSContext oCtx,
		List oOrderStsList,
		List oRcptLineList)
  {
	   YFS_Order_Release_Status oOrderReleaseStatus = null;
	   // Statuses are applied in list order, and each one fills matching receipt lines before the
	   // next status is considered.
	   for (int i = 0; i< oOrderStsList.size(); i++)
	   {
		   oOrderReleaseStatus = (YFS_Order_Release_Status) oOrderStsList.get(i);
		   modifyAvailableForInspectionQuantity(oCtx,oRcptLineList,oOrderReleaseStatus);
	   }

  }

    /**
	 * Distribute each pending status record quantity among available for transaction quantity
	 * of all of the eligible receipt line records, in list order.
	 * @param oCtx
	 * @param oRcptLineList
	 * @param oRls
	 */
	private void modifyAvailableForInspectionQuantity(YFSContext oCtx,
					   List oRcptLineList,
					   YFS_Order_Release_Status oRls)
	{

	YFS_Receipt_Line oRcptLine = null;
	// get the pending quantity for this pipeline status record.
	double dPendingStatusTranQuantity = oRls.getStatus_Quantity();

	// loop through the receipt lines and find the receipt line records with same
	// key values; several receipt lines can share a single status.
	for (int i = 0; i< oRcptLineList.size(); i++)
	{
		oRcptLine = (YFS_Receipt_Line) oRcptLineList.get(i);

		// check if this is right record to get the data from.
		if ( isValidReceiptLineRecordForStatus( oCtx, oRcptLine, oRls) ) {

			// determine the available quantity to deduct from.
			double dAvailTranQty = oRcptLine.getQuantity() - oRcptLine.getAvailable_For_Tran_Quantity();
			double dDeltaQty = 0;

			// check if current record available for tran quantity is sufficient
			// to accomodate pending status records quantity.
			if (YFCDoubleUtils.greaterThanEqualTo(dPendingStatusTranQuantity, dAvailTranQty)) {
				dDeltaQty = dAvailTranQty;
			}else{
				dDeltaQty = dPendingStatusTranQuantity;
			}

			// Update the available for transaction quantity.
			oRcptLine.setAvailable_For_Tran_Quantity(oRcptLine.getAvailable_For_Tran_Quantity()+dDeltaQty);

			// subtract the delta quantity from that of the pending status record quantity.
			dPendingStatusTranQuantity -= dDeltaQty;

			// if the pending status tran quantity is sufficiently accomodated, its time to break now.
			if(YFCDoubleUtils.lessThanEqualTo(dPendingStatusTranQuantity, 0))break;
		}
	}


	}

	/**
	 * Validates if the receipt line and order release status records share the same
	 * order keys and schedule attributes.
	 * @param oCtx
	 * @param oRcptLine
	 * @param oRlsStatus
	 * @return
	 */
	private boolean isValidReceiptLineRecordForStatus( YFSContext oCtx, YFS_Receipt_Line oRcptLine, YFS_Order_Release_Status oRlsStatus)
	{
		// Determine whether the pending status quantity can be accomodated for the current line.
		if ( !YFCObject.equals(oRcptLine.getOrder_Header_Key(), oRlsStatus.getOrder_Header_Key()) ) {
			return false;
		}
		if ( !YFCObject.equals(oRcptLine.getOrder_Release_Key(), oRlsStatus.getOrder_Release_Key()) ) {
			return false;
		}
		if ( !YFCObject.equals(oRcptLine.getOrder_Line_Key(), oRlsStatus.getOrder_Line_Key()) ) {
			return false;
		}
		// Besides the three keys, the schedule's ship by date, tag number and disposition code
		// must match. This keeps a status for one tag or date from being credited to a receipt
		// line with another.
		if ( !YFCObject.equals(oRlsStatus.getSchedule().getShip_By_Date() , oRcptLine.getShip_By_Date()) ) {
			return false;
		}
		if ( !YFCObject.equals(oRlsStatus.getSchedule().getTag_Number(), oRcptLine.getTag_Number()) ) {
			return false;
		}
		if ( !YFCObject.equals(oRlsStatus.getSchedule().getDisposition_Code(), oRcptLine.getDisposition_Code())) {
			return false;
		}


		return true;

	}

   /**
	* get the receipt line records as per input header's parameters.
	* @param oCtx
	* @param sOrderHeaderKey
	* @param sOrderReleaseKey
	* @param sOrderLineKey
	* @return
	*/
   private List getReceiptLines(YFSContext oCtx,
			   					String sOrderHeaderKey,
			   					String sOrderReleaseKey,
			   					String sOrderLineKey) {

	  List oList = null;

	  // constructing the where clause with header key and release key and line key.
      PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);

      // Only the keys that are present become conditions, and they are joined with AND.
      if (!YFCObject.isVoid(sOrderHeaderKey))
      {
         sWhereClause.appendString("ORDER_HEADER_KEY", "=",
			sOrderHeaderKey);
      }

      if (!YFCObject.isVoid(sOrderReleaseKey))
      {
		if ( sWhereClause.hasQueryAdded() ) sWhereClause.appendAND();
         sWhereClause.appendString("ORDER_RELEASE_KEY", "=",
			sOrderReleaseKey);
      }

      if (!YFCObject.isVoid(sOrderLineKey))
      {
		if ( sWhereClause.hasQueryAdded() ) sWhereClause.appendAND();
         sWhereClause.appendString("ORDER_LINE_KEY", "=", sOrderLineKey);
      }

      // With no key at all, the query is skipped and null is returned, so the table is never
      // listed without a filter.
      if (!sWhereClause.hasQueryAdded()) return oList;

      // The collected conditions are wrapped in a fresh builder before being passed to the list
      // call.
      PLTQueryBuilder sWhere = (new PLTQueryBuilder()).appendQueryBuilder(sWhereClause);

      // Integer.MAX_VALUE puts no row limit on the query, so every matching receipt line is
      // returned.
      oList = YFS_Receipt_LineDBHome.getInstance()
			.listWithWhere(
			   oCtx,
			   sWhere,
			   Integer.MAX_VALUE);

      return oList;

   }

   /**
    * Determines the level value, one of:
    * ORDER, ORDER_LINE, ORDER_RELEASE or ORDER_RELEASE_LINE,
    * based on presence of the order release and order line objects.
    * @param oCtx
    * @param oOrder
    * @param oRelease
    * @param oOrderLine
    */
   private String getLevel(YFSContext oCtx, YFS_Order_Header oOrder, YFS_Order_Release oRelease, YFS_Order_Line oOrderLine)
   {
	 // The level depends only on whether a release and a line were resolved; the header does not
	 // change it.
	 String sLevel = "ORDER";
     if(oRelease != null)
     {
         if(oOrderLine != null)
		 {
			 sLevel = "ORDER_RELEASE_LINE";
		 }
         else
		 {
			 sLevel = "ORDER_RELEASE";
         }
     }
     else
     {
         if(oOrderLine != null)
         {
			 sLevel = "ORDER_LINE";
         }
         else
         {
			 sLevel = "ORDER";
		 }
     }

     return sLevel;
   }

   private YFCElement getReceiptLinesForTransactionTemplate(YFSContext oCtx, YFCElement root) {
		String apiName = "getReceiptLinesForTransaction";
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, root.getOwnerDocument(), null);
		YFCElement templateRoot = (oTemplate == null) ? null : oTemplate.getDocumentElement();
		YFCNodeList oNd = (templateRoot == null) ? null : templateRoot.getElementsByTagName("ReceiptLine");
		// Only the first ReceiptLine element of the template is used to shape each output line.
		YFCElement template = (oNd == null ? null : (YFCElement) oNd.item(0));
		return template;
   }	
   
   

   private void validateInputXML(YFSContext oCtx, YFCDocument inDoc,String rootNodeName) {

      // A missing document or root element fails with the same code as a wrong root tag, but
      // without the expected and found details.
      if ((inDoc == null) || (inDoc.getDocumentElement() == null)) {
         throw new YFCException("YCP0042");
      }

      if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName))
      {
         YFCException yex = new YFCException("YCP0042");

         yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"),
				rootNodeName);
         yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc
			   .getDocumentElement().getTagName());

         throw yex;

      }

      YFCElement root = inDoc.getDocumentElement();

      // TransactionId is required because the pending status lookup is scoped to it.
      if (YFCObject.isVoid(root.getAttribute("TransactionId"))) { throw new YFCException(
            "YCP0015"); }
   }

}
