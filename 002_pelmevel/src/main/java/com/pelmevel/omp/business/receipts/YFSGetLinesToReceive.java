/*
 * Builds the list of lines that can still be received against an inbound shipment, either from a
 * request document (where it finds the receipt, checks it and renders the result through a
 * template) or directly from a receipt header. Lines come from the shipment's own lines when the
 * shipment has lines entered, otherwise from the status records of the single order it carries.
 * They can then be extended with lines of other orders named in receipt lines, or with receipt
 * lines recorded without a shipment line. Quantities combine status quantities, sums of existing
 * receipt lines and kit rules: receipts of components roll up to the parent kit line, and parent
 * totals are scaled down to each component. The instance keeps the receipt header and two mode
 * flags in fields between calls, and these fields steer disposition-code lookups and extension
 * calls. Final lines are sorted by descending available-to-receive quantity.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPNewItemReceiptStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptReceivingPreferenceStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogLevel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSGetLinesToReceive
{

    /**
     * Shared logger for the timers, debug, verbose and SQL-debug output used throughout; each
     * timer begun in a method is ended in that method's finally block.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSGetLinesToReceive.class);

    /**
     * Receipt the lines are being gathered for. It is set from the first found receipt in the
     * document path, or from the caller in the receipt-header entry points. It is read by the
     * extension structs, by setSuggDispCode for the receiving-preference key data, and by
     * setLinesFromReceiptLine for the shipment key. It must be set before the shipment-based
     * getLinesToReceive runs.
     */
    private YFS_Receipt_Header _oTempReceipt = null;

    /**
     * Set to true only when the request asks for GetReceiptDiscrepancy="Y"; nothing in this class
     * sets it back to false, so it stays true for later calls on the same instance.
     */
    private boolean bGetReceiptDiscrepancy = false;

    /**
     * Gates setSuggDispCode. Only the document entry point turns it on, and only after at least
     * one receipt was found. The receipt-header entry points leave it as it is.
     */
    private boolean bSetDispositionCode = false;



    /**
     * Document entry point. It validates the root tag and required attributes, rebuilds the input
     * as a Receipt document, and finds receipts under the transaction for RECEIVE_RECEIPT of the
     * document type. When no receipt is found it returns an empty root element; otherwise
     * handleAPICall builds the lines. The timer is ended in finally, so it closes even when
     * validation or lookup throws.
     */
    public YFCDocument getLinesToReceive(YFSContext oEnv, YFCDocument inDoc)
    {
        try
        {
            _cat.beginTimer("getLinesToReceive");

            // Runs first, so a wrong root tag or a missing DocumentType or ReceivingNode throws
            // before any receipt lookup or transaction lookup happens.
            validateInputXML(oEnv, inDoc);

            // The request may carry only a few search attributes such as enterprise, carrier and
            // tracking number. Everything on the root and on the Shipment child is copied so that
            // findReceipt sees the same criteria.
            YFCDocument apiInDoc = getApiInputXML(oEnv, inDoc);

            // inDoc may have only EnterpriseCode, SCACAndService and TrackingNo
            // apiInDoc will have all details for calling YFSFindReceipt.findReceipt()
            YFSFindReceipt oFindReceipt = YFSFindReceipt.getInstance();
            // DocumentType was copied from the request root, which validateInputXML already
            // required to be non-void.
            String sDocumentType = apiInDoc.getDocumentElement().getAttribute("DocumentType");

            // get transaction id for rec receipt
            String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, sDocumentType, "RECEIPT", "RECEIVE_RECEIPT");
            // The result may be null or empty; both cases are handled together below.
            List oReceiptList = oFindReceipt.findReceipt(oEnv, apiInDoc, sTransactionId);
            // The same name is used as the root tag of the empty answer, so the empty answer
            // matches the requested mode.
            String sTemplateName = "GetLinesToReceive";

            // if getting receipt discrepancy
            if ( YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y" ) ){
                // Stored on the instance rather than passed along, because handleAPICall hands the
                // field to the shipment-based getLinesToReceive.
                bGetReceiptDiscrepancy = true;
                sTemplateName = "GetReceiptDiscrepancy";
            }

            /*
             * No receipt found for the criteria
             */
            if(YFCObject.isVoid(oReceiptList) || oReceiptList.size() == 0)
            {
                // For example, a discrepancy request with no matching receipt gets back just
                // <GetReceiptDiscrepancy/> with no lines and no header attributes.
                YFCDocument outDoc = YFCDocument.createDocument(sTemplateName);

                _cat.debug("no receipt found ");

                return outDoc;
            }

            // Turned on only here, after a receipt exists, because setSuggDispCode reads the
            // receipt's key data map from _oTempReceipt.
            bSetDispositionCode = true;

            return handleAPICall(oEnv, oReceiptList, inDoc);
        }
        finally
        {
            _cat.endTimer("getLinesToReceive");
        }
    }

    /**
     * Outside discrepancy mode more than one matching receipt is rejected. In discrepancy mode
     * several receipts are allowed, but getShipmentFromReceipts then requires them all to point at
     * the same shipment.
     */
    private YFCDocument handleAPICall(YFSContext oCtx, List oReceiptList, YFCDocument inDoc)
    {
        if(!YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y") && (oReceiptList.size() > 1))
            throw new YFCException("YFS10482");

        // Also stores the first receipt in _oTempReceipt, which the line-building steps below
        // depend on.
        YFS_Shipment oShipment = getShipmentFromReceipts(oCtx, oReceiptList);

        // Discrepancy mode is passed through to the output struct constructor.
        YFSGetLinesToRecvStruct oOutStruct = this.getLinesToReceive(oCtx, oShipment, bGetReceiptDiscrepancy);

        // The request is passed again so the template is chosen from its GetReceiptDiscrepancy
        // attribute.
        return getOutputDocument(oCtx, oOutStruct, inDoc);
    }

    /**
     * Takes the first receipt's shipment key as the reference and throws as soon as any later
     * receipt names a different key. For keys A, A, B it throws on the third receipt. The shipment
     * is then loaded, and a missing shipment throws with the key attached. Callers pass a
     * non-empty list.
     */
    private YFS_Shipment getShipmentFromReceipts(YFSContext oCtx, List oReceiptList)
    {
        String sShipmentKey = null;
        for(int i = 0; i < oReceiptList.size(); i++)
        {
            YFS_Receipt_Header oTempReceipt = (YFS_Receipt_Header) oReceiptList.get(i);

            if(i == 0)
            {
                sShipmentKey = oTempReceipt.getShipment_Key();
                // Only the first receipt is kept. Disposition-code lookups and the extension call
                // use it even when several receipts were found.
                _oTempReceipt = oTempReceipt;
            }
            else if(!YFCObject.equals(sShipmentKey, oTempReceipt.getShipment_Key()))
            {
                throw new YFCException("YFS10531");
            }
        }
        // Loaded by key rather than from the receipt, because every receipt was just shown to
        // share this key.
        YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oCtx, sShipmentKey);
        if(oShipment == null)
        {
            YFCException ex = new YFCException("YFS10533");
            ex.setAttribute("ShipmentKey", sShipmentKey);
            throw ex;
        }
        return oShipment;
    }


    /**
     * Receipt-header entry point. It records the receipt, uses the receipt's own shipment and
     * never runs in discrepancy mode. It does not set bSetDispositionCode.
     */
    public YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt)
    {
        _oTempReceipt = oReceipt;

        YFS_Shipment oShipment = oReceipt.getShipment();
        return getLinesToReceive(oEnv, oShipment, false);
    }



	/**
	 * Variant for a receive call that carries receipt lines. Those lines let the 4-argument method
	 * narrow a single order to the named lines, or pull in other orders the lines mention.
	 */
	public YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFCElement rcptLinesElem) 
	{
		// Stored on the instance because setSuggDispCode and setLineStruct read the receipt from
		// the field, not from a parameter.
		_oTempReceipt = oReceipt;
		
		return getLinesToReceive(oEnv, oReceipt,false,rcptLinesElem);
}

    /**
     * Chooses the line source from the shipment. Lines entered "Y" uses the shipment lines. A
     * single order that is on the system uses all that order's status lines. Otherwise only the
     * header fields are filled. Receipt lines recorded without a shipment line are then appended
     * when new items are allowed at shipment level, and the result is sorted.
     */
    private YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Shipment oShipment, boolean bGetReceiptDiscrepancy)
    {
        try
        {

            _cat.beginTimer("getLinesToReceive:2");
            // The output struct is created before the extension runs so the discrepancy flag is
            // fixed at construction.
            YFSGetLinesToRecvStruct outStruct = new YFSGetLinesToRecvStruct(bGetReceiptDiscrepancy);
            
            YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
            
            // The extension receives the current receipt and may set AllowNewItemInReceipt, which
            // is read right after the call.
            OMPNewItemReceiptStruct struct = new OMPNewItemReceiptStruct();
            struct.setReceiptHeader(_oTempReceipt);
            
            epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.beforeGetLinesToReceive", struct);

            // A value of "SHIPMENT" here, or on the shipment itself, enables appending the
            // unmatched receipt lines further down.
            String sAllowNewItemsInReceipt = struct.getAllowNewItemInReceipt();

            // Shipment lines take priority. An order-based shipment with lines entered still goes
            // through this branch.
            if(YFCObject.equals("Y", oShipment.getLines_Entered()))
            {
                // Get lines of shipment
                setLinesFromShipment(oEnv, outStruct, oShipment);
                setHeaderStruct(outStruct, oShipment);
            }
            else if(validateShipment(oEnv, oShipment))
            {
                // get lines of order
                setLinesFromOrder(oEnv, outStruct, oShipment, null);
                setHeaderStruct(outStruct, oShipment);
            }
            else
            {
            	// No line source applies, so the answer carries only the header fields.
            	setHeaderStruct(outStruct, oShipment);
            }
            
            // Extra receipt lines are added only when the shipment lines were used or the shipment
            // is not single-order. For example, lines not entered, single order "N" and the
            // extension returning "SHIPMENT" qualifies. Lines not entered with single order "Y"
            // never qualifies, whatever the allow setting.
            if ((YFCObject.equals("Y", oShipment.getLines_Entered() ) || !YFCObject.equals("Y", oShipment.getIs_Single_Order() )) && (
					 YFCObject.equals("SHIPMENT", sAllowNewItemsInReceipt) || YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()) ))
			{				
				// The query goes by the shipment key of _oTempReceipt, and these lines are
				// appended after any shipment or order lines already present.
				setLinesFromReceiptLine(oEnv,outStruct,_oTempReceipt);
			}

            // Sorting is skipped for zero or one line.
            if(!YFCObject.isVoid(outStruct.linesToRecv) && outStruct.linesToRecv.size() > 1)
            	Collections.sort(outStruct.linesToRecv, new ReverseQtyComparator());

            return outStruct;
        }
        finally
        {
            _cat.endTimer("getLinesToReceive:2");
        }
    }

	/**
	 * Receive-time variant. It runs the beforeReceiveOrder extension to learn whether new items
	 * are allowed at shipment level. Lines entered "Y" uses the shipment lines, then adds order
	 * lines of orders named in the receipt lines. Without entered lines but with the order on the
	 * system, a single order is narrowed to the order lines named in rcptLinesElem. A multi-order
	 * shipment instead collects every order named in the receipt lines. When the order is not on
	 * the system no header or lines are set.
	 */
	private YFSGetLinesToRecvStruct getLinesToReceive(YFSContext oEnv, YFS_Receipt_Header oReceipt, boolean bGetReceiptDiscrepancy, YFCElement rcptLinesElem) 
	{
		try
		{

			_cat.beginTimer("getLinesToReceive:3");
			
			YFS_Shipment oShipment = oReceipt.getShipment();
			
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			
			OMPNewItemReceiptStruct structNewItem = new OMPNewItemReceiptStruct();
			structNewItem.setReceiptHeader(oReceipt);
			// A different extension point from the shipment-based variant, but the same struct
			// type and the same AllowNewItemInReceipt result.
			epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.beforeReceiveOrder", structNewItem);
			
			String sAllowNewItemsInReceipt = structNewItem.getAllowNewItemInReceipt();
			
			YFSGetLinesToRecvStruct outStruct = new YFSGetLinesToRecvStruct(bGetReceiptDiscrepancy);

            if(YFCObject.equals("Y", oShipment.getLines_Entered()))
            {
                // Get lines of shipment
                setLinesFromShipment(oEnv, outStruct, oShipment);
                setHeaderStruct(outStruct, oShipment);
                // All three must hold: new items allowed at shipment level, the order present on
                // the system, and receipt lines supplied. Otherwise only the shipment's own lines
                // are returned.
                if ((YFCObject.equals("SHIPMENT", sAllowNewItemsInReceipt) || YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()) ) && 
                		YFCObject.equals("Y", oShipment.getOrder_Available_On_System()) && !YFCObject.isVoid(rcptLinesElem))
				{				
					// Keeps every shipment line and adds order lines that no shipment line already
					// covers.
					setLinesFromOrderBeingReceived(oEnv,outStruct,oReceipt,rcptLinesElem);
				}
              
            }
            else if(YFCObject.equals("Y", oShipment.getOrder_Available_On_System())){
				// Here rcptLinesElem narrows the order to the lines it names. If it is null, or a
				// ReceiptLine carries no line identifiers, the whole order is used.
				if (YFCObject.equals("Y", oShipment.getIs_Single_Order())) {
			        // get lines of order from shipment
	                setLinesFromOrder(oEnv, outStruct, oShipment, rcptLinesElem);
				}else if (!YFCObject.equals("Y", oShipment.getIs_Single_Order()) && !YFCObject.isVoid(rcptLinesElem))
				{
					// Without the shipment-level allow setting a multi-order shipment yields no
					// lines, only the header set below.
					if (YFCObject.equals("SHIPMENT", sAllowNewItemsInReceipt) || YFCObject.equals("SHIPMENT", oShipment.getAllow_New_Item_Receipt()) ){
						// get lines of all orders in the receipt
						outStruct.linesToRecv = new ArrayList();
						setLinesFromOrderBeingReceived(oEnv,outStruct,oReceipt,rcptLinesElem);
					}
				}				
				// Reached for both single- and multi-order shipments on the system, even when
				// neither branch added lines.
				setHeaderStruct(outStruct, oShipment);	
            }

			
			if(!YFCObject.isVoid(outStruct.linesToRecv) && outStruct.linesToRecv.size() > 1)
            	Collections.sort(outStruct.linesToRecv, new ReverseQtyComparator());

            return outStruct;
		}
		finally
		{
			_cat.endTimer("getLinesToReceive:3");
		}
	}
	
    /**
     * Sorts lines by available-to-receive quantity, largest first. The difference is cast to int
     * before negating, so 5 against 3 gives 2, returned as -2, and 5 sorts ahead. Quantities
     * differing by less than one compare as equal.
     */
    static class ReverseQtyComparator implements Comparator {
       
        public int compare(Object o1, Object o2)
        {
            YFSLineToRecvStruct oFirstStruct = ((YFSLineToRecvStruct) o1);
            YFSLineToRecvStruct oSecondStruct = ((YFSLineToRecvStruct) o2);

            int q1 = (int) (oFirstStruct.AvailableToReceiveQuantity - oSecondStruct.AvailableToReceiveQuantity);

            return (-1 * q1);
        }

    }

    /**
     * Picks the getReceiptDiscrepancy or getLinesToReceive template from the request's flag. The
     * output struct then renders itself against the template's root element, or against null when
     * no template document is returned.
     */
    private YFCDocument getOutputDocument(YFSContext oCtx, YFSGetLinesToRecvStruct oOutStruct, YFCDocument inDoc)
    {
        YFCDocument outDoc = YFCDocument.createDocument();

        YFCDocument structTemplDoc = null;
        if(YFCObject.equals(inDoc.getDocumentElement().getAttribute("GetReceiptDiscrepancy"), "Y"))
        {
            structTemplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oCtx, "getReceiptDiscrepancy", inDoc);
        }
        else
        {
            structTemplDoc = YCPTemplateManager.getInstance().getTemplateDocument(oCtx, "getLinesToReceive", inDoc);
        }

        // A void template document yields a null template element rather than an exception.
        YFCElement templateElem = (YFCObject.isVoid(structTemplDoc)) ? null : structTemplDoc.getDocumentElement();
        YFCElement outputElem = oOutStruct.getXML(outDoc, templateElem);
        outDoc.appendChild(outputElem);

        return outDoc;
    }


    /*
    * Input XML: GetLinesToReceive
    *         DocumentType="0001"
    *         EnterpriseCode="ACME_APPAREL"
    *         ShipNode="DC1008"
    *         ReceivingNode="Store32"
    *         SCACAndService="UPS::"
    *         TrackingNo="1234512"
    *         GetReceiptDiscrepancy="N">
    *     <Shipment ShipmentNo="SI1003">
    */
    private void validateInputXML(YFSContext oEnv, YFCDocument inDoc)
    {
        YFCElement inElem = inDoc.getDocumentElement();
        if(YFCObject.equals(inElem.getAttribute("GetReceiptDiscrepancy"), "Y"))
        {
            // A discrepancy flag on a GetLinesToReceive root fails here as well, so the flag and
            // the tag cannot disagree.
            if(!YFCObject.equals(inElem.getTagName(), "GetReceiptDiscrepancy"))
            {
                throw new YFCException("YCP0073");
            }
        }
        else if(!YFCObject.equals(inElem.getTagName(), "GetLinesToReceive"))
        {
            throw new YFCException("YCP0073");
        }

        if(YFCObject.isVoid(inElem.getAttribute("DocumentType")))
        {
            YFCException ex = new YFCException("YCP0046");
            ex.setAttribute("DocumentType", "");
            throw ex;
        }

        // The receiving node is required here even though it is used later only through the
        // shipment that is found.
        if(YFCObject.isVoid(inElem.getAttribute("ReceivingNode")))
        {
            YFCException ex = new YFCException("YCP0046");
            ex.setAttribute("ReceivingNode", "");
            throw ex;
        }
    }

    /*
    * <Receipt  DocumentType="0001">
    *    <Shipment  EnterpriseCode="DEFAULT"
    *               Node="OMPSTORE001"
    *               ReceivingNode="OMPSTORE001"
    *               ShipmentNo="SI1014"
    *               TrackingNo="1234567890"
    *               SCAC="UPS"
    *               SCAC_AND_SERVICE="UPS::">
    *        <ShipmentLines>
    *             <ShipmentLine ItemID="8200725" Quantity="1"/>
    *        </ShipmentLines>
    *    </Shipment>
    *</Receipt>
    */
    private YFCDocument getApiInputXML(YFSContext oEnv, YFCDocument inDoc)
    {
        YFCDocument outDoc = YFCDocument.createDocument("Receipt");
        YFCElement outDocElem = outDoc.getDocumentElement();

        YFCElement inDocElem = inDoc.getDocumentElement();
        outDocElem.setAttributes(inDocElem.getAttributes());

        YFCElement inShipmentElem = inDoc.getDocumentElement().getChildElement("Shipment");

        if(!YFCObject.isVoid(inShipmentElem))
        {
            YFCElement shipmentElem = outDocElem.createChild("Shipment");
            shipmentElem.setAttributes(inShipmentElem.getAttributes());
        }

        return outDoc;
    }

    /**
     * Copies the shipment's identifiers onto the answer header. canAddLines is the inverse of the
     * shipment's manually-entered flag: "Y" gives "N", and anything else, including null, gives
     * "Y".
     */
    private void setHeaderStruct(YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment)
    {
        outStruct.OrderNo = oShipment.getOrder_No();
        outStruct.OrderHeaderKey = oShipment.getOrder_Header_Key();
        outStruct.ShipmentNo = oShipment.getShipment_No();
        outStruct.ShipmentKey = oShipment.getShipment_Key();
        outStruct.EnterpriseCode = oShipment.getEnterprise_Code();
        outStruct.DocumentType = oShipment.getDocument_Type();
        outStruct.canAddLines = YFCObject.equals(oShipment.getManually_Entered(), "Y") ? "N" : "Y";
    }

    /**
     * Loads the shipment's order by header key and resolves which of its lines the receipt lines
     * name, then builds lines from that order's statuses. A null key list, or an empty one, means
     * every line of the order.
     */
    private void setLinesFromOrder(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment, YFCElement rcptLinesElem)
    {
        // Get Lines From Order
        String sOrderHeaderKey = oShipment.getOrder_Header_Key();

        if ( _cat.isDebugEnabled() )
            _cat.debug( "Getting Lines From Order " + sOrderHeaderKey );

        YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, "", "", null, "NONE");
        // The order header carries FromReceiveOrder="Y" from here on, before any of its statuses
        // or lines are read.
        oOrderHeader.setAttribute("FromReceiveOrder",  "Y");
		
		List oLineList = getOrderLineBeingPassed(oEnv,oOrderHeader,rcptLinesElem);
		setLinesFromOrder(oEnv,outStruct,oShipment,oOrderHeader,oLineList);
    }
    
    /**
     * Turns each ReceiptLine under rcptLinesElem into an order line key, looking it up by
     * OrderLineKey or by PrimeLineNo and SubLineNo within this order. Lines that are not found are
     * skipped, so the list can come back empty. A null element gives an empty list. Both empty and
     * null make the caller use the whole order.
     */
    private List getOrderLineBeingPassed(YFSContext ctx,YFS_Order_Header oOrderHeader, YFCElement rcptLinesElem)
    {
    	YFS_Order_Line oLine = null;
		String oOrderLineKey = null;
		String oPrimeLineNo = null;
		String oSubLineNo = null;
    	List oLineList = new ArrayList();

    	if( rcptLinesElem != null ){

    		// Collect all ReceiptLine elements in the input.
    		YFCNodeList LineList = rcptLinesElem.getElementsByTagName("ReceiptLine");

    		if(LineList != null)
    		{

    			// Process each ReceiptLine element to find the order lines.
    			for(int i=0;i<LineList.getLength();i++)
    			{
    				YFCElement LineElement = (YFCElement)LineList.item(i);
    				if(LineElement != null)
    				{
    					oOrderLineKey = LineElement.getAttribute("OrderLineKey");
    					oPrimeLineNo = LineElement.getAttribute("PrimeLineNo");
    					oSubLineNo = LineElement.getAttribute("SubLineNo");

    					//If no keys are present we need to fetch all the lines.
    					if(YFCObject.isVoid(oOrderLineKey) && YFCObject.isVoid(oPrimeLineNo) && YFCObject.isVoid(oSubLineNo))
    					{    		
    						// One ReceiptLine with no identifiers at all discards the keys
    						// gathered so far and signals "use every line" to the caller.
    						return null;
    					}

    					// The same line named twice adds its key twice; duplicate values in the
    					// later IN list do not change which rows match.
    					oLine = YFSSuperOrderManager.getOrderLine(ctx, oOrderHeader.getOrder_Header_Key(), oPrimeLineNo, oSubLineNo, oOrderLineKey, "NONE");
    					if (oLine != null)
    						oLineList.add(oLine.getOrder_Line_Key());
    				}
    			}
    		}
    	}
    	return oLineList;
    }



    /**
     * Gathers release statuses either for the given line keys or for the whole order, including
     * zero-quantity statuses. It sums their quantities per line and release for the shipment's
     * node into a map, fetches the statuses at the pickup point of the order's RECEIVE_ORDER
     * transaction, and turns them into receivable lines. For returns the shipment's receiving node
     * is matched against the ship node instead of the receiving node.
     */
    private void setLinesFromOrder(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment, YFS_Order_Header oOrderHeader, List LineKeyList)
    {
        String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();

        // get lines of order
        boolean bIsForReturns = false;
        if ( oOrderHeader.isReturn() )
            bIsForReturns = true;

        // set initial data
        List oOrderRelStsList = new ArrayList();
        if ( LineKeyList != null && LineKeyList.size() > 0){
        	// Only statuses of the named lines are loaded; every other line of the order is left
        	// out of both the totals map and the result.
        	oOrderRelStsList = getStatusCollectionForLines(oEnv,oOrderHeader,LineKeyList);
        } else
        {
        	// Both ordinary and zero-quantity status collections are added, so lines whose
        	// quantity has moved to zero still count toward totals.
        	oOrderRelStsList.addAll(oOrderHeader.getStatusCollection());
        	oOrderRelStsList.addAll(oOrderHeader.getZeroQtyStatusCollection());
        }

        Map oOrderRelStsMap = new HashMap();
        // The map gives each line its TotalQuantity later in setQtyFields, keyed the same way as
        // the receivable lines.
        this.addStatusListToMap(oEnv, oOrderHeader, oOrderRelStsMap, oOrderRelStsList, oShipment, bIsForReturns);

        String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("RECEIVE_ORDER");

        if ( _cat.isDebugEnabled() )
            _cat.debug("Tran Id = " + sTranId);

        // A shipment tied to one release is read at release level, so only that release's statuses
        // count; otherwise the whole order is read.
        String sLevel = "ORDER";
        String sOrderReleaseKey = oShipment.getOrder_Release_Key();
        if ( !YFCObject.isVoid(sOrderReleaseKey) )
            sLevel = "ORDER_RELEASE";

        // Zero-quantity lines are requested so they can still appear among the lines to receive.
        boolean bGetZeroQtyLines = true;

        // The earlier status list is passed in so the pickup statuses are worked out from the same
        // set used for the totals map.
        List oOrderStsList = YFSOrderStatusManager.getPickupStatus(oEnv, sOrderHeaderKey, null, sOrderReleaseKey, null, sLevel, null, sTranId, bGetZeroQtyLines, oOrderRelStsList);
        this.processStatusList(oEnv, outStruct, oOrderStsList, oOrderRelStsMap, oOrderHeader, oShipment, bIsForReturns);

    }
    
    /**
     * Reads release status rows for one order, limited to the given line keys, from the live or
     * the history table depending on the order. The keys are split into IN lists of at most 1000
     * entries joined with OR: keys 1 to 999 form the first list and each later list holds up to
     * 1000. Three keys a, b, c give "AND ( ORDER_LINE_KEY IN ( 'a', 'b', 'c') )". Each returned
     * status is linked back to the order header.
     */
    private List getStatusCollectionForLines(YFSContext oEnv,  YFS_Order_Header oOrder, List oLineKeyList){
   	 try
     {
     	_cat.beginTimer("getStatusCollectionForLines");
        List colHeaderStatus = null;

        String sWhere = "WHERE ORDER_HEADER_KEY = '"+ oOrder.getOrder_Header_Key() + "' " ;
        if ( oLineKeyList != null && oLineKeyList.size() > 0  ){

        	StringBuffer sOrderlineClause = new StringBuffer();
        	
        	int counter =0;
        	int intMaxNoForInClause = 1000 ;
        	Iterator i = oLineKeyList.iterator();
        	while(i.hasNext()) 
        	{
        		counter++;
        		// split the IN list into chunks
        		if( counter % intMaxNoForInClause == 0 ){
        			sOrderlineClause.append(" ) ");
        			sOrderlineClause.append("OR ");
        			sOrderlineClause.append("ORDER_LINE_KEY").append(" IN (");
        		}

        		String sOrderlineKey = (String) i.next();
        		sOrderlineClause.append(" '"+sOrderlineKey+"'");
        		// No comma follows the 999th key of a list, because the next key starts a new
        		// list.
        		if(i.hasNext())
        			if ( (intMaxNoForInClause - (counter % intMaxNoForInClause)) != 1 )
        				sOrderlineClause.append(", ");
        	}
        	sWhere += " AND ( ORDER_LINE_KEY IN ( " + sOrderlineClause +") )";
        }
       // The ordering keeps rows of one line and release together in a stable sequence for the
       // callers.
       sWhere += " ORDER BY ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, STATUS, ORDER_LINE_SCHEDULE_KEY ";
        if(!oOrder.isHistory())
            colHeaderStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        else
            colHeaderStatus = YFS_Order_Release_Status_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
        
        // A null result becomes an empty list, so callers can iterate without a null check.
        if( colHeaderStatus == null ){
        	colHeaderStatus = new ArrayList();
        } else
        {
            YFS_Order_Release_Status oSts = null;
            for(int i = 0; i < colHeaderStatus.size(); i++)
            {
                oSts = (YFS_Order_Release_Status) colHeaderStatus.get(i);
                // addStatusListToMap reaches the order line through the status's order header, so
                // each status must be linked first.
                oSts.setOrderHeader(oOrder);
            }
        }
        return colHeaderStatus;
     }
	 finally
	 {
		 _cat.endTimer("getStatusCollectionForLines");
	 }
    }

    /**
     * Sums status quantities per line-and-release key, but only for statuses that belong to the
     * shipment's node. First the release is checked (its receiving node, or for returns its ship
     * node). If the release is absent or does not match, the order line is checked the same way.
     * For example, two matching statuses of line L1 in release R1 with quantities 3 and 2 give
     * "L1||R1" = 5.
     */
    private void addStatusListToMap(YFSContext oEnv, YFS_Order_Header oOrder, Map oOrsMap, List oOrderStsCompList, YFS_Shipment oShipment, boolean bIsForReturns)
    {
        Iterator oIter = oOrderStsCompList.iterator();
        while(oIter.hasNext())
        {
            YFS_Order_Release_Status oOrs = (YFS_Order_Release_Status) oIter.next();
            YFS_Order_Release oOrderRelease = oOrs.getOrderRelease();
            // Loaded for every status because the fallback check needs it whenever the release is
            // missing or on another node.
            YFS_Order_Line oOrderLine = oOrs.getOrderHeader().getOrderLine(oEnv, oOrs.getOrder_Line_Key(), 0, 0);

            if( !YFCObject.isVoid(oOrderRelease) &&
            		 ((bIsForReturns &&	YFCObject.equals(oShipment.getReceiving_Node(), oOrderRelease.getShipnode_Key())) ||
						(!bIsForReturns && YFCObject.equals(oOrderRelease.getReceiving_Node(), oShipment.getReceiving_Node()))))
            {
            	
                if ( _cat.isDebugEnabled() )
                    _cat.debug(" in order stat list release no =" + oOrderRelease.getRelease_No());

                // The key ends with "||" when the status has no release, so order-level and
                // release-level totals never mix.
                String sKey = getMapKey(oOrs); //order line/order release

                if ( _cat.isDebugEnabled() )
                    _cat.debug(" map key = " + sKey);
                if(oOrsMap.containsKey(sKey))
                {
                    Double oTotQty = (Double) oOrsMap.get(sKey);
                    double dTotQty = oTotQty.doubleValue();
                    dTotQty += oOrs.getStatus_Quantity();
                    oOrsMap.put(sKey, new Double(dTotQty));
                }
                else
                {
                    oOrsMap.put(sKey, new Double(oOrs.getStatus_Quantity()));
                }
            }
            else if(!YFCObject.isVoid(oOrderLine) && 
                    ((bIsForReturns && YFCObject.equals(oShipment.getReceiving_Node(), oOrderLine.getShipnode_Key())) || 
						( !bIsForReturns && YFCObject.equals(oOrderLine.getReceiving_Node(), oShipment.getReceiving_Node()))))
            {
                if ( _cat.isDebugEnabled() )
                    _cat.debug(" in order stat list order line no (Prime, Sub)= (" + oOrderLine.getPrime_Line_No() + ", " + oOrderLine.getSub_Line_No() + ")");

				// Same accumulation as the release branch, used when only the order line matches
				// the node.
				String sKey = getMapKey(oOrs);

                if ( _cat.isDebugEnabled() )
                    _cat.debug(" map key = " + sKey);
                if(oOrsMap.containsKey(sKey))
                {
                    Double oTotQty = (Double) oOrsMap.get(sKey);
                    double dTotQty = oTotQty.doubleValue();
                    dTotQty += oOrs.getStatus_Quantity();
                    oOrsMap.put(sKey, new Double(dTotQty));
                }
                else
                {
                    oOrsMap.put(sKey, new Double(oOrs.getStatus_Quantity()));
                }
            }
        }
    }

    /**
     * Key format shared with getMapKey for statuses: "lineKey||releaseKey", or "lineKey||" without
     * a release. Because of this, a receivable line finds exactly the total summed from its own
     * statuses.
     */
    private String getLineMapKey(YFSLineToRecvStruct line){
		if( !YFCObject.isVoid(line.OrderReleaseKey) ){
			return line.OrderLineKey + "||" + line.OrderReleaseKey;
		}else {
			return line.OrderLineKey + "||";
		}
    }
    
    private String getMapKey(YFSLineToRecvStruct line){
		return getLineMapKey(line);
    }

    /**
     * Must build the same string as getLineMapKey, or setQtyFields would find no total for a line.
     */
    private String getMapKey(YFS_Order_Release_Status oOrs){
		if( !YFCObject.isVoid(oOrs.getOrder_Release_Key()) ){
			return oOrs.getOrder_Line_Key() + "||" + oOrs.getOrder_Release_Key();
		}else {
			return oOrs.getOrder_Line_Key() + "||";
		}
    }

    /**
     * data available in oOrderStsList - order line key, schedule key, release key, status quantity
     */
    private void processStatusList(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, List oOrderStsList, Map oOrsMap,
                                   YFS_Order_Header oOrder, YFS_Shipment oShipment, boolean bIsForReturns)
    {
        List linesToRecv = new ArrayList();

        Iterator oIter = oOrderStsList.iterator();

        while(oIter.hasNext())
        {
            YFS_Order_Release_Status oOrs = (YFS_Order_Release_Status) oIter.next();

            // Ignore bundle parent lines
            if ( YFCCommon.equals(oOrs.getOrderLine().getKit_Code(), "BUNDLE") )
                continue;

            YFSLineToRecvStruct line = new YFSLineToRecvStruct();
            if ( setLineStruct(oEnv, line, oOrs, oOrder, oShipment, bIsForReturns ) ) {
                linesToRecv.add(line);
            }
        }

        // consolidate multiple lines of the same order into one
        outStruct.linesToRecv = consolidate(linesToRecv);

        // Received quantities come from existing receipt lines, and totals from the
        // status-quantity map.
        setQtyFields(oEnv, oOrsMap, oOrder, outStruct.linesToRecv);

        handleForKits(oEnv,  oOrsMap, oOrder, outStruct.linesToRecv, oShipment );

        removeComponentLines(outStruct);
    }
    
    /**
     * For each receivable line whose order line has kit code "LK", builds the component entries
     * under it. The list itself is not changed here; components go into the parent's KitLines.
     */
    private void handleForKits(YFSContext oEnv, Map oOrderRlsStatusMap, YFS_Order_Header oOrder, List oLinesToRecv, YFS_Shipment oShipment ){
        for(int i=0; i< oLinesToRecv.size(); i++) {

       	 YFSLineToRecvStruct oReceivableLine = (YFSLineToRecvStruct) oLinesToRecv.get(i);

       	 YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, oReceivableLine.OrderLineKey, 0, 0);

       	 if ( YFCObject.equals(oOrderLine.getKit_Code(), "LK") ) {

        	 setComponentsForLine(oEnv,  oOrder ,oOrderLine, oReceivableLine, oLinesToRecv, oShipment);

        }
       }
    }
    
    
    /**
     * Builds one component entry per kit line of the parent order line. Each entry takes the order
     * and release fields from the parent and the item from the kit line. Its received quantity
     * comes from the order line created for that component, then a share of the parent is added.
     * The parent then counts as received the largest "component received / kit quantity", rounded
     * up. With kit quantities 2 and 3 and component receipts 3 and 3, the ratios are 1.5 and 1.0,
     * so 2 is added to the parent.
     */
    private void setComponentsForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFSLineToRecvStruct oReceivableLine, List oLinesToRecv, YFS_Shipment oShipment){
   	 
   	 	List oKitLineList = oOrderLine.getKitLineList();
   	 
   	 	List oComponentList = new ArrayList();
		double dParentQtyRcvdAsComponents = 0;

		for(int i=0;i<oKitLineList.size();i++)
        {
			double dTempQtyRcvdAsComponents = 0;
       	 
			YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line) oKitLineList.get(i);
       	 
			YFSLineToRecvStruct oComponentLineStruct = new YFSLineToRecvStruct();
			// Flagged as a component and linked to the parent so the output can nest it and
			// removeComponentLines treats it as a kit component.
			oComponentLineStruct.setComponentFlag(true);
			oComponentLineStruct.setParentReceivableLine(oReceivableLine);
       	 
			setOrderAttr(oComponentLineStruct,oOrder);
			
			// Components share the parent's release, which setComponentRcvdQty uses to match
			// receipts on the same release.
			oComponentLineStruct.OrderReleaseKey = oReceivableLine.OrderReleaseKey;
			oComponentLineStruct.ReleaseNo = oReceivableLine.ReleaseNo;
       	 		
			setOrderKitLineAttr(oComponentLineStruct, oOrderLine, oOrderKitLine);
       	 
			oComponentList.add(oComponentLineStruct);
       	 
			setReqDetAttrFlag(oEnv, oComponentLineStruct, oShipment);
			setSuggDispCode(oEnv, oComponentLineStruct, oShipment);
			
			// Only receipts made against the component's own order line are counted at this point,
			// before the parent's share is added.
			setComponentRcvdQty(oComponentLineStruct, oOrder, oOrderLine, oOrderKitLine, oLinesToRecv);
			if (oComponentLineStruct.ReceivedQuantity > 0)
			{
				// A kit quantity of zero leaves the ratio at 0 and avoids dividing by zero.
				if ( oOrderKitLine.getKit_Qty() > 0 )
					dTempQtyRcvdAsComponents = oComponentLineStruct.ReceivedQuantity/oOrderKitLine.getKit_Qty();
				if ( dTempQtyRcvdAsComponents > dParentQtyRcvdAsComponents )
	       			dParentQtyRcvdAsComponents = dTempQtyRcvdAsComponents;
			}
			// Runs after the ratio is taken, so the parent share does not feed back into the
			// parent's own received quantity.
			adjustComponentQtyFromParent(oComponentLineStruct, oOrderKitLine, oReceivableLine);
        }
		
		if ( _cat.isVerboseEnabled() )
			_cat.verbose("Rcvd as Components: " + dParentQtyRcvdAsComponents);

		// A partly received set counts as a whole parent unit, for example 1.5 becomes 2.
		dParentQtyRcvdAsComponents = Math.ceil(dParentQtyRcvdAsComponents);
		
		if ( _cat.isVerboseEnabled() )
			_cat.verbose("Rcvd as Components (after rounding up): " + dParentQtyRcvdAsComponents);
		
		oReceivableLine.KitLines = oComponentList;
		// Added on top of what was received against the parent line directly.
		oReceivableLine.ReceivedQuantity += dParentQtyRcvdAsComponents;
    }
    
    /**
     * Finds the order line that stands for this component and sums the received quantity of every
     * receivable line with that line key, the same order header and the component's release. When
     * no such order line exists the component keeps its current received quantity.
     */
    private void setComponentRcvdQty(YFSLineToRecvStruct oComponentLineStruct, YFS_Order_Header oOrder, 
    							YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oOrderKitLine, List oLinesToRecv )
    {
    	YFS_Order_Line oComponentOrderLine = getOrderLineForComponent(oOrder, oOrderLine, oOrderKitLine);
    	if ( YFCObject.isVoid(oComponentOrderLine) )
    		return;

    	for(int i=0;i<oLinesToRecv.size();i++)
        {
			YFSLineToRecvStruct oLineStruct = (YFSLineToRecvStruct) oLinesToRecv.get(i);

			if ( YFCObject.equals(oComponentOrderLine.getOrder_Line_Key(), oLineStruct.OrderLineKey) &&
    			 YFCObject.equals(oComponentOrderLine.getOrder_Header_Key(), oLineStruct.OrderHeaderKey) && 
 				 YFCObject.equals(oComponentLineStruct.OrderReleaseKey, oLineStruct.OrderReleaseKey) )
			{
				oComponentLineStruct.ReceivedQuantity += oLineStruct.ReceivedQuantity;
			}
        }
    }
    
    /**
     * Scales the parent's quantities by the kit quantity. With parent total 4, parent received 1,
     * kit quantity 2 and component received 1, the component ends with received 3, total 8 and
     * available 5. Available is floored at 0 when the component has received more than its total.
     */
    private void adjustComponentQtyFromParent(YFSLineToRecvStruct oComponentLineStruct, YFS_Order_Kit_Line oOrderKitLine, YFSLineToRecvStruct oReceivableLine){

    	oComponentLineStruct.ReceivedQuantity += oReceivableLine.ReceivedQuantity*oOrderKitLine.getKit_Qty();
    	// Expected quantity is overwritten here, replacing the kit line's own total set in
    	// setOrderKitLineAttr.
    	oComponentLineStruct.TotalQuantity = oReceivableLine.TotalQuantity*oOrderKitLine.getKit_Qty();
    	oComponentLineStruct.ExpectedQuantity = oReceivableLine.ExpectedQuantity*oOrderKitLine.getKit_Qty();
    	
    	double oRcvbleQty = oComponentLineStruct.TotalQuantity - oComponentLineStruct.ReceivedQuantity;
    	oComponentLineStruct.AvailableToReceiveQuantity = (oRcvbleQty > 0) ? oRcvbleQty : 0;
    }

    /**
     * Line numbers and line key come from the parent order line, so a component carries its
     * parent's key. Item, unit, product class and kit quantity come from the kit line.
     */
    private void setOrderKitLineAttr( YFSLineToRecvStruct oComponentLineStruct, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oOrderKitLine ){

    	oComponentLineStruct.PrimeLineNo = oOrderLine.getPrime_Line_No();
    	oComponentLineStruct.SubLineNo = oOrderLine.getSub_Line_No();
    	oComponentLineStruct.OrderLineKey = oOrderLine.getOrder_Line_Key();
    	oComponentLineStruct.LineType = oOrderLine.getLine_Type();

    	oComponentLineStruct.ItemID = oOrderKitLine.getItem_Id();
    	oComponentLineStruct.UnitOfMeasure= oOrderKitLine.getUom();
    	oComponentLineStruct.ProductClass = oOrderKitLine.getProduct_Class();
    	oComponentLineStruct.KitQty = oOrderKitLine.getKit_Qty();
    	oComponentLineStruct.ExpectedQuantity = oOrderKitLine.getTotal_Quantity();
    }
    
    /**
     * Returns the first order line whose original line key is the parent and whose item, unit and
     * product class equal the kit line's, or null when none matches.
     */
    private YFS_Order_Line getOrderLineForComponent(YFS_Order_Header oOrder, YFS_Order_Line oOrigOrderLine, YFS_Order_Kit_Line oOrderKitLine)
    {
    	List oOrderLineList = oOrder.getOrderLineList();
    	
		for(int i=0;i<oOrderLineList.size();i++)
		{
			YFS_Order_Line oOrderLine = (YFS_Order_Line) oOrderLineList.get(i);
	
			if (YFCObject.equals(oOrderLine.getOrig_Order_Line_Key(), oOrigOrderLine.getOrder_Line_Key()) && 
					YFCObject.equals(oOrderLine.getItem_Id(), oOrderKitLine.getItem_Id()) &&
					YFCObject.equals(oOrderLine.getUom(), oOrderKitLine.getUom()) &&
					YFCObject.equals(oOrderLine.getProduct_Class(), oOrderKitLine.getProduct_Class())){
				return oOrderLine;
			}
		}
    	return null;
    }
    
    /**
     * Merges lines that share a line-and-release key. The first line seen is kept, and each later
     * one adds only its available quantity; every other field of the later line is dropped.
     * Statuses of L1||R1 with 3 and 2 give one line with 5. The result follows HashMap order, so
     * callers sort it afterwards.
     */
    private List consolidate(List linesToRecv)
    {
        double dQty = 0;

        // LineMap Key - Orderline+orderrel
        Map lineMap = new HashMap();

        Iterator oIter = linesToRecv.iterator();

        // for each line add to maps after consolidation
        while(oIter.hasNext())
        {
            YFSLineToRecvStruct struct = (YFSLineToRecvStruct) oIter.next();

            String sKey = getLineMapKey(struct);
            if(lineMap.containsKey(sKey))
            {
                YFSLineToRecvStruct oldStruct = (YFSLineToRecvStruct) lineMap
                        .get(sKey);

                dQty = oldStruct.AvailableToReceiveQuantity;
                dQty += struct.AvailableToReceiveQuantity;

                ((YFSLineToRecvStruct) oldStruct).AvailableToReceiveQuantity = dQty;

            }
            else
            {
                lineMap.put(sKey, struct);
            }

        }

        List lineList = new ArrayList();

        lineList.addAll(lineMap.values());

        return lineList;
    }

    /*
    * Sets Received Qty & Total Qty.
    */
    private void setQtyFields(YFSContext oEnv, Map oOrsMap, YFS_Order_Header oOrder, List linesToRecv)
    {
        Iterator oIter = linesToRecv.iterator();
        while(oIter.hasNext())
        {
            YFSLineToRecvStruct lineStruct = (YFSLineToRecvStruct) oIter.next();

            YFCElement queryElem = YFCDocument.createDocument("ReceiptLine").getDocumentElement();
            queryElem.setAttribute("OrderLineKey", lineStruct.OrderLineKey);
            queryElem.setAttribute( "OrderHeaderKey", lineStruct.OrderHeaderKey );

            if ( !YFCUtils.isVoid(lineStruct.OrderReleaseKey) )
                queryElem.setAttribute( "OrderReleaseKey", lineStruct.OrderReleaseKey );
            else
                queryElem.setAttribute( "OrderReleaseKeyQryType", "ISNULL" );

            lineStruct.ReceivedQuantity = getQtyFromRecptLine(oEnv, queryElem);

            String sKey = getMapKey(lineStruct);
            Double oTotQty = (Double)oOrsMap.get(sKey);

            // Lines whose key has no summed total keep the TotalQuantity they were created with.
            if ( oTotQty != null ){
                lineStruct.TotalQuantity = oTotQty.doubleValue();
            }

        }
    }

    /**
     * Keeps a status only when it belongs to the shipment's node. The release's receiving node
     * (ship node for returns) must match, or the order line's receiving node (ship node for
     * returns) must match. The release test is tried first, but a mismatching release still passes
     * if the order line matches. On a match it fills the line from order, release and order line,
     * and sets available to the status quantity; otherwise it returns false and the caller drops
     * the line.
     */
    private boolean setLineStruct(YFSContext oEnv, YFSLineToRecvStruct line, YFS_Order_Release_Status oOrs, YFS_Order_Header oOrder, YFS_Shipment oShipment, boolean bIsForReturns) {

        YFS_Order_Release oOrderRelease = oOrs.getOrderRelease();

        String sRecvNode = oShipment.getReceiving_Node();

        YFS_Order_Line oOrderLine = oOrs.getOrderLine();
        if(( !YFCObject.isVoid(oOrderRelease) &&
             ((!bIsForReturns && YFCObject.equals(oOrderRelease.getReceiving_Node(), sRecvNode)) ||
			bIsForReturns && YFCObject.equals(oOrderRelease.getShipnode_Key(), sRecvNode)))
                     || !bIsForReturns && YFCObject.equals(oOrderLine.getReceiving_Node(), sRecvNode) ||
			bIsForReturns && YFCObject.equals(oOrderLine.getShipnode_Key(), sRecvNode))
        {
            _cat.debug("Setting line from order ");

            setOrderAttr(line, oOrder);

            // A status without a release leaves ReleaseNo and OrderReleaseKey empty, which
            // produces the "lineKey||" map key.
            if( !YFCObject.isVoid(oOrderRelease) )
            {
                setOrderReleaseAttr(line, oOrderRelease);
            }

            setOrderLineAttr(oEnv, line, oOrder, oOrderLine);

            setReqDetAttrFlag(oEnv, line, oShipment);
            setSuggDispCode(oEnv, line, oShipment);

            // Per-status quantity. consolidate adds these together for statuses of the same line
            // and release.
            line.AvailableToReceiveQuantity = oOrs.getStatus_Quantity();
            return true;
        }
        return false;

    }

    private void setOrderAttr(YFSLineToRecvStruct struct, YFS_Order_Header oOrder)
    {
        // EnterpriseCode is taken from the order's enterprise key.
        struct.EnterpriseCode = oOrder.getEnterprise_Key();
        struct.OrderNo = oOrder.getOrder_No();
        struct.OrderHeaderKey = oOrder.getOrder_Header_Key();
        struct.DocumentType = oOrder.getDocument_Type();
    }

    private void setOrderReleaseAttr(YFSLineToRecvStruct struct, YFS_Order_Release oOrderRelease)
    {
        struct.ReleaseNo = oOrderRelease.getRelease_No();
        struct.OrderReleaseKey = oOrderRelease.getOrder_Release_Key();
    }

    /**
     * Expected quantity is the line's ordered quantity. A line created from a kit is flagged as a
     * component when its original line has kit lines and kit code "LK". Such lines are removed
     * from the top level later, but setComponentRcvdQty reads their received quantity first.
     */
    private void setOrderLineAttr(YFSContext oEnv, YFSLineToRecvStruct struct, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
    {
        struct.PrimeLineNo = oOrderLine.getPrime_Line_No();
        struct.SubLineNo = oOrderLine.getSub_Line_No();

        struct.ItemID = oOrderLine.getItem_Id();
        struct.UnitOfMeasure = oOrderLine.getUom();
        struct.ProductClass = oOrderLine.getProduct_Class();

        struct.OrderLineKey = oOrderLine.getOrder_Line_Key();

        struct.KitCode = oOrderLine.getKit_Code();

        struct.RequestedSerialNo = oOrderLine.getSerial_No();
        struct.Segment = oOrderLine.getSegment();
        struct.SegmentType = oOrderLine.getSegment_Type();
        struct.LineType = oOrderLine.getLine_Type();
        struct.ExpectedQuantity = oOrderLine.getOrdered_Qty();

        YFS_Order_Line oParentOrderLine = null;
        if ( !YFCObject.isVoid(oOrderLine.getOrig_Order_Line_Key()) )
            oParentOrderLine = oOrder.getOrderLine(oEnv, oOrderLine.getOrig_Order_Line_Key(), 0, 0);

        if ( !YFCObject.isVoid(oParentOrderLine) && 
                oParentOrderLine.getKitLineList().size() > 0 ){
            if ( YFCObject.equals(oParentOrderLine.getKit_Code(), "LK" ) )
                struct.setComponentFlag(true);
        }
    }
	
	/**
	 * Fills SuggestedDispositionCode only when bSetDispositionCode is on and the line has no code
	 * yet. It looks up the receiving preference for the item using the receipt's key data plus the
	 * line type, and hands receipt and preference to an extension point. The code the extension
	 * returns becomes the suggestion.
	 */
	private void setSuggDispCode(YFSContext oEnv,
            YFSLineToRecvStruct struct, YFS_Shipment oShipment )
    {
                try
                {
                	_cat.beginTimer("setSuggDispCode");

                	// The timer was already started, and the finally block still ends it on this
                	// early return.
                	if ( !bSetDispositionCode )
                		return;

					// True when the line has no suggested code yet, meaning a lookup is needed.
					boolean isDispCodeAvailForItem = YFCCommon.isVoid(struct.SuggestedDispositionCode) ?  true :  false;
					if(isDispCodeAvailForItem){
						Map oInMap = _oTempReceipt.getReceiptKeyDataMap();
						if (!YFCCommon.isVoid(struct.LineType)) {
							// LineType is added to the receipt's key data only when the line has
							// one, so the preference lookup can match by line type.
							oInMap.put("LineType", struct.LineType);
						}

                        YFS_Receiving_Preference oRcvngPref = YFSSuperReceiptManager
								.getReceivingPreference(oEnv, oInMap, struct.ItemID,
										struct.UnitOfMeasure, struct.ProductClass);

						YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
						.getInstance();
						
						OMPReceiptReceivingPreferenceStruct inputStruct = new OMPReceiptReceivingPreferenceStruct();
						
						inputStruct.setReceiptHeader(this._oTempReceipt);
						inputStruct.setReceivingPreference(oRcvngPref);
						
						// The extension decides the code; the preference is only input to it, and
						// whatever it leaves on the struct, including null, becomes the
						// suggestion.
						epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.setDispositionCodeOnGetLinesToReceive", inputStruct);
						

						struct.SuggestedDispositionCode = inputStruct
								.getDispositionCode();
					}
            }
            finally
            {
            	_cat.endTimer("setSuggDispCode");
            }
    }

	  

    /**
     * Sets RequiresDetailAttributes to "Y" when the item needs tag capture or serial capture at
     * the receiving node. Serial capture is checked for the operation tied to the shipment's
     * document type and whether it is a transfer. It sets "N" when neither is needed, and leaves
     * the field untouched when the item is not found.
     */
    private void setReqDetAttrFlag(YFSContext oEnv, YFSLineToRecvStruct struct, YFS_Shipment oShipment)
    {
        YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemMgr.getItemDetails(oEnv, struct.EnterpriseCode, struct.ItemID, struct.ProductClass, struct.UnitOfMeasure);

        if(oItem != null)
        {
            if ( _cat.isDebugEnabled() )
                _cat.debug("Item found " + oItem.getItem_Id() + oItem.getItem_Key());

            if (!oItem.isTagCaptureRequired(1, oShipment.getReceiving_Node(), "") &&
                    !oItem.isSerialCaptureRequired(YFSSuperReceiptManager.getOperationForSerialCapture(oEnv, oShipment.getDocument_Type()), oShipment.getReceiving_Node(), "", oShipment.isTransfer()))
            {
                struct.RequiresDetailAttributes = "N";
            }
            else
            {
                struct.RequiresDetailAttributes = "Y";
            }
        }
    }

    /**
     * Call YFS_Receipt_LineDBHome.getWhereClausePS() to get dynamic query using attributes of queryElem.
     *
     * @param oEnv
     * @param queryElem YFCElement containing query params. Will be used by getWhereClausePS() to
     * form where clause
     * @return Total Quantity of Receipt Line entity for given query
     */
    private double getQtyFromRecptLine(YFSContext oEnv, YFCElement queryElem)
    {
        double dTotRecvdQty = 0;

        // form query
        PLTQueryBuilder whereClause = YFS_Receipt_LineDBHome.getInstance().getWhereClausePS(queryElem);

        // The where clause is built only from the attributes present on queryElem.
        whereClause.appendWhereByDefault();

        List oReceiptLineList =
                YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause,
                        Integer.MAX_VALUE);

        Iterator oIter = oReceiptLineList.iterator();
        while(oIter.hasNext())
        {
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();

            // No matching receipt lines leaves the total at 0.
            dTotRecvdQty += oReceiptLine.getQuantity();
        }
        return dTotRecvdQty;
    }


    /**
     * Builds lines from the shipment's own lines in two passes. The first pass handles plain and
     * component lines: received from preloaded sums, receivable capped by the order when the order
     * is on the system, grouped by shipment line number. The second pass handles each "LK" kit
     * parent: it links the components that share its line number, rolls their receipts up to the
     * parent, and sets their receivable from the parent total. Components are then removed from
     * the top level but stay under their parent's KitLines.
     */
    private void setLinesFromShipment(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Shipment oShipment )
    {
        try
        {
                _cat.beginTimer("setLinesFromShipment");

                if ( _cat.isDebugEnabled() )
                        _cat.debug("Getting Lines From Shipment " + oShipment.getShipment_Key());

                List oShipmentLineList = oShipment.getShipmentLineList();
                List oKitParentList = new ArrayList();
                Map oComponentLineMap = new HashMap();

                // Replaced outright, so any lines already in the struct are discarded.
                outStruct.linesToRecv = new ArrayList();

                // Both maps are loaded once before the loop, so each shipment line reads its
                // figures from them instead of issuing its own query.
                Map receivedQuantities = getReceivedQuantitiesForAllShipmentLines(oEnv, oShipment);
                double dTotRecvdQty;
				double dRecvblQty;					
				// Keyed by order line key plus item id. Entries are raised as lines are processed,
				// so later shipment lines of the same order line see what earlier ones took.
				Map receivedQuantitiesInOrder = getReceivedQuantitiesForOrderLine(oEnv, oShipment);

                Iterator oIter = oShipmentLineList.iterator();
                while(oIter.hasNext())
                {
                        YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

                        if ( _cat.isDebugEnabled() )
                                _cat.debug("Got ShipmentLine " + oShipmentLine.getShipment_Line_No());

                        // Kit parents wait for the second pass, after all their components have
                        // been built.
                        if ( YFCObject.equals(oShipmentLine.getKit_Code(), "LK") ) {

                                oKitParentList.add(oShipmentLine);

                        }
                        else if ( YFCObject.equals(oShipmentLine.getKit_Code(), "BUNDLE") ) {

                            // Bundle shipment lines are skipped entirely and produce no line to
                            // receive.
                            continue;
                        }
                        else{

                                //get total received qty
                                YFCElement queryElem =
                                        YFCDocument.createDocument("Query").getDocumentElement();
                                queryElem.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
								dTotRecvdQty = 0.0;
								// A shipment line with no receipts yet has no entry and counts as
								// 0 received.
								Double temp = (Double)receivedQuantities.get(oShipmentLine.getShipment_Line_Key());
								if(temp != null) dTotRecvdQty = temp.doubleValue();

								// Calculate receivable qty
								dRecvblQty = 0.0;
								// Receivable from the shipment is actual quantity minus received,
								// for example 10 − 4 = 6. It may be negative here; it is floored
								// at 0 when stored.
								double dRecvblQtyFromShipment = oShipmentLine.getShipmentLineActualQuantity() - dTotRecvdQty;

								if ( _cat.isVerboseEnabled() )
									_cat.verbose("receivable qty from Shipment Line : " + dRecvblQtyFromShipment);

								// When the order is on the system, the receivable is also limited
								// by what the order line still allows.
								if( YFCObject.equals("Y",oShipment.getLines_Entered()) && oShipmentLine.isOrderAvailableOnSystem() )
								{
									double dTotRecvdQtyInOrder = 0.0;
									String receivedQuantitiesInOrderKey = oShipmentLine.getOrder_Line_Key().concat(oShipmentLine.getItem_Id());
									Double tempOrdQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
									if(tempOrdQty != null) dTotRecvdQtyInOrder = tempOrdQty.doubleValue();
									
									// Without an order line, dRecvblQty stays 0 and the line shows
									// nothing available.
									YFS_Order_Line oOrderLine = oShipmentLine.getOrderLine();
									if ( oOrderLine != null )
									{
										double dRecvblQtyFromOrder = oOrderLine.getOrdered_Qty() - dTotRecvdQtyInOrder;

										if ( _cat.isVerboseEnabled() )
											_cat.verbose("receivable qty from Order Line : " + dRecvblQtyFromOrder);

										// The smaller limit wins. Ordered 8 with 5 received on the
										// order gives 3, which beats 6 from the shipment, so 3 is
										// receivable.
										dRecvblQty = (dRecvblQtyFromOrder<dRecvblQtyFromShipment) ? dRecvblQtyFromOrder : dRecvblQtyFromShipment;
										// Reserves this line's receivable against the order line.
										// In the example the running total becomes 8, and a second
										// shipment line for the same order line and item gets 8 −
										// 8 = 0.
										dTotRecvdQtyInOrder += dRecvblQty;
										receivedQuantitiesInOrder.put(receivedQuantitiesInOrderKey, new Double(dTotRecvdQtyInOrder));
									}
								}
								else
									dRecvblQty = dRecvblQtyFromShipment;
	
								YFSLineToRecvStruct lineToRecvStruct = new YFSLineToRecvStruct();
									
                                if ( _cat.isEnabledFor(YFCLogLevel.VERBOSE ) ){
										if ( _cat.isVerboseEnabled() )
											_cat.verbose("total qty is : " + oShipmentLine.getShipmentLineActualQuantity());
										if ( _cat.isVerboseEnabled() )
											_cat.verbose("received qty is : " + dTotRecvdQty);
										if ( _cat.isVerboseEnabled() )
											_cat.verbose("receivable qty is : " + dRecvblQty);
								}
								// Expected and total are both the shipment line's actual quantity.
								lineToRecvStruct.ExpectedQuantity = oShipmentLine.getShipmentLineActualQuantity();
                                lineToRecvStruct.TotalQuantity = oShipmentLine.getShipmentLineActualQuantity();
                                lineToRecvStruct.ReceivedQuantity = dTotRecvdQty;
                                lineToRecvStruct.AvailableToReceiveQuantity = (dRecvblQty>0)? dRecvblQty: 0;
								// Sets ShipmentLineKey, which the second pass uses to find the
								// shipment line again.
								setLineStruct(oEnv, lineToRecvStruct, oShipmentLine);
                                outStruct.linesToRecv.add(lineToRecvStruct);

                                List oTempList = null;
                                // Components share their parent's shipment line number, so
                                // grouping by number collects a kit's components under the key the
                                // parent looks up.
                                String sShipmentLineNo = Long.toString(oShipmentLine.getShipment_Line_No());

                                if(oComponentLineMap.containsKey(sShipmentLineNo))
                                {
                                        oTempList = (List) oComponentLineMap.get(sShipmentLineNo);
                                }
                                else
                                {
                                        oTempList = new ArrayList();
                                        oComponentLineMap.put(sShipmentLineNo, oTempList);
                                }
                                oTempList.add(lineToRecvStruct);
                        }
                }

                // Second pass, one kit parent at a time, after every component is already in the
                // list.
                for(int i=0;i<oKitParentList.size();i++)
                {
                        YFS_Shipment_Line oParentShipmentLine = (YFS_Shipment_Line) oKitParentList.get(i);

                        YFCElement queryElem =
                                YFCDocument.createDocument("Query").getDocumentElement();

                        queryElem.setAttribute("ShipmentLineKey", oParentShipmentLine.getShipment_Line_Key());

                        // The parent's received quantity is queried per parent rather than taken
                        // from the preloaded map.
                        dTotRecvdQty = getQtyFromRecptLine(oEnv, queryElem);

                        YFSLineToRecvStruct lineToRecvStruct = new YFSLineToRecvStruct();
                        lineToRecvStruct.ExpectedQuantity = oParentShipmentLine.getShipmentLineActualQuantity();
                        lineToRecvStruct.TotalQuantity = oParentShipmentLine.getShipmentLineActualQuantity();
                        lineToRecvStruct.ReceivedQuantity = dTotRecvdQty;

                        List oComponentLineList =
                                (List)oComponentLineMap.get(
                                    Long.toString(oParentShipmentLine.getShipment_Line_No()));

                        double dMaxQtyRcvdAsComponents = 0.0;
                        double dMaxQtyRcvdAsCompInOrder = 0.0;
                        if (!YFCObject.isVoid(oComponentLineList)
                                    && oComponentLineList.size() > 0)
                        {
                                for(int j=0;j<oComponentLineList.size();j++)
                                {
                                        YFSLineToRecvStruct compLineToRecvStruct = (YFSLineToRecvStruct) oComponentLineList.get(j);

                                        // The component's shipment line is fetched again to read
                                        // its kit quantity.
                                        YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(compLineToRecvStruct.ShipmentLineKey);

                                        // Captured before the parent share is added, so the ratio
                                        // below reflects only receipts made against the component
                                        // itself.
                                        double dCompReceivedQty = compLineToRecvStruct.ReceivedQuantity;

                                        compLineToRecvStruct.setParentReceivableLine(lineToRecvStruct);
                                        // Each component also counts the parent's direct receipts
                                        // times its kit quantity, for example 1 parent received ×
                                        // 2 adds 2.
                                        compLineToRecvStruct.ReceivedQuantity +=
                                                oShipmentLine.getKit_Qty()
                                                        * lineToRecvStruct.ReceivedQuantity;


                                        double dKitQty = oShipmentLine.getKit_Qty();
                                        double dParentQtyRcvdAsComp = 0;

                                        // Ratios are taken only for a positive kit quantity and
                                        // positive direct receipts; otherwise they stay 0.
                                        if (dKitQty > 0 && dCompReceivedQty > 0) {
                                            dParentQtyRcvdAsComp = dCompReceivedQty/dKitQty;
                                        }
                                        if ( dParentQtyRcvdAsComp > dMaxQtyRcvdAsComponents )
                                                dMaxQtyRcvdAsComponents = dParentQtyRcvdAsComp;

                                        // Same roll-up on the order side, using the per-order-line
                                        // received sums.
                                        if(oShipmentLine.isOrderAvailableOnSystem())
                                        {
												String receivedQuantitiesInOrderKey = oShipmentLine.getOrder_Line_Key().concat(oShipmentLine.getItem_Id());
                                                Double tmpDoubleQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
                                                double dRecvdQtyAsCompInOrder = tmpDoubleQty.doubleValue();

                                                double dParentQtyRcvdAsCompInOrder = 0;

                                                if (dKitQty > 0 && dRecvdQtyAsCompInOrder > 0) {
                                                    dParentQtyRcvdAsCompInOrder = dRecvdQtyAsCompInOrder/dKitQty;
                                                }
                                                if ( dParentQtyRcvdAsCompInOrder > dMaxQtyRcvdAsCompInOrder )
                                                        dMaxQtyRcvdAsCompInOrder = dParentQtyRcvdAsCompInOrder;                                                       
                                        }

                                }
                        }

						if ( _cat.isVerboseEnabled() )
							_cat.verbose("Parent Received As Components : " + dMaxQtyRcvdAsComponents);

						// A partly received kit set counts as a whole parent, for example 3
						// received at kit quantity 2 gives 1.5, rounded to 2.
						dMaxQtyRcvdAsComponents = Math.ceil(dMaxQtyRcvdAsComponents);

						if ( _cat.isVerboseEnabled() )
							_cat.verbose("Parent Received As Components (after rounding up): " + dMaxQtyRcvdAsComponents);

						lineToRecvStruct.ReceivedQuantity += dMaxQtyRcvdAsComponents;
						
						// Worked out after the roll-up, so units received as components reduce
						// what remains for the parent.
						double dReceivableQty = lineToRecvStruct.TotalQuantity - lineToRecvStruct.ReceivedQuantity;

                        double dTotRecvdQtyInOrder = 0;
                        // The order-side received figure for the kit, including components rounded
                        // up, is worked out here and written to the verbose log as ordered minus
                        // received.
                        if(oParentShipmentLine.isOrderAvailableOnSystem())
                        {
							String receivedQuantitiesInOrderKey = oParentShipmentLine.getOrder_Line_Key().concat(oParentShipmentLine.getItem_Id());
                            Double tmpDoubleQty = (Double)receivedQuantitiesInOrder.get(receivedQuantitiesInOrderKey);
                            if(!YFCObject.isVoid(tmpDoubleQty)) dTotRecvdQtyInOrder = tmpDoubleQty.doubleValue();                                     
                            dMaxQtyRcvdAsCompInOrder = Math.ceil(dMaxQtyRcvdAsCompInOrder);
                            dTotRecvdQtyInOrder += dMaxQtyRcvdAsCompInOrder;

                            YFS_Order_Line oParentOrderLine = oParentShipmentLine.getOrderLine();
                            if ( oParentOrderLine != null )
                            {
                                    double dRecvblQtyFromOrder = oParentOrderLine.getOrdered_Qty() - dTotRecvdQtyInOrder;

                                    if ( _cat.isVerboseEnabled() )
                                            _cat.verbose("receivable kit qty from Order Line : " + dRecvblQtyFromOrder);                                      
                            } 
                        }                        						

						// Parent availability comes from the shipment figures only, floored at 0.
						lineToRecvStruct.AvailableToReceiveQuantity = (dReceivableQty>0)? dReceivableQty: 0;
						setLineStruct(oEnv, lineToRecvStruct, oParentShipmentLine);

                        if (!YFCObject.isVoid(oComponentLineList)
                                  && oComponentLineList.size() > 0)
                        {
                                for(int j=0;j<oComponentLineList.size();j++)
                                {
                                        YFSLineToRecvStruct compLineToRecvStruct = (YFSLineToRecvStruct) oComponentLineList.get(j);
										

										YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(compLineToRecvStruct.ShipmentLineKey);
										

										// Uses the larger of parent total and parent received, so
										// an over-received parent still gives its components room.
										// For total 5, received 2 and kit quantity 2, a component
										// may reach 10 minus its own received.
										double dTotalQty =  ( lineToRecvStruct.TotalQuantity > lineToRecvStruct.ReceivedQuantity ) ? lineToRecvStruct.TotalQuantity : lineToRecvStruct.ReceivedQuantity;
										double dCompReceivableQty = (oShipmentLine.getKit_Qty() * dTotalQty) - compLineToRecvStruct.ReceivedQuantity;
										
										compLineToRecvStruct.AvailableToReceiveQuantity = (dCompReceivableQty>0)? dCompReceivableQty: 0;
                                }
                        }
						// A parent with no components gets a null or empty KitLines.
						lineToRecvStruct.KitLines = oComponentLineList;
                        outStruct.linesToRecv.add(lineToRecvStruct);
                }

                // remove component lines
                removeComponentLines( outStruct );
        }
        finally
        {
                _cat.endTimer("setLinesFromShipment");
        }
    }

	/**
	 * Sums received quantity per shipment line over every receipt of this shipment, fetching only
	 * the shipment line key and quantity columns. Rows come sorted by key and are summed in runs:
	 * A:2, A:3, B:1 give {A=5, B=1}. No rows gives an empty map.
	 */
	private Map getReceivedQuantitiesForAllShipmentLines(YFSContext oEnv, YFS_Shipment oShipment){

		try
		{
			_cat.beginTimer("getReceivedQuantitiesForAllShipmentLines");
			Set<String> columnset;
			PLTQueryBuilder whereClause = new PLTQueryBuilder();

			// Receipt lines stored with a blank shipment line key belong to no shipment line and
			// are left out.
			whereClause.appendString("SHIPMENT_LINE_KEY", "<>", " ");
			whereClause.appendAND();
			whereClause.append(" RECEIPT_HEADER_KEY IN (SELECT RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE SHIPMENT_KEY = '");
			whereClause.append(oShipment.getShipment_Key()).append("')");
			// The run-based summing relies on this order. Without it, one key could appear in
			// separate runs, and the later put would overwrite the earlier partial sum.
			whereClause.appendOrderBy(" ORDER BY SHIPMENT_LINE_KEY");
			columnset = new HashSet<String>();
			columnset.add("ShipmentLineKey");
			columnset.add("Quantity");

			List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause, Integer.MAX_VALUE, columnset);

			Map receivedQuantities = new HashMap();

			String currentShipmentLineKey = null;
			String tempShipmentLineKey;
			double currentReceivedQty = 0.0;

			Iterator oIter = oReceiptLineList.iterator();
			while(oIter.hasNext())
			{
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();
				tempShipmentLineKey = oReceiptLine.getShipment_Line_Key();

				// A change of key closes the previous run, and the final run is stored after the
				// loop.
				if (YFCUtils.equals(currentShipmentLineKey, tempShipmentLineKey)) {
					currentReceivedQty += oReceiptLine.getQuantity();
				}
				else
				{
					if(currentShipmentLineKey != null)
						receivedQuantities.put(currentShipmentLineKey, new Double(currentReceivedQty));
					currentShipmentLineKey = tempShipmentLineKey;
					currentReceivedQty = oReceiptLine.getQuantity();
				}
			}
			if(currentShipmentLineKey != null)
				receivedQuantities.put(currentShipmentLineKey, new Double(currentReceivedQty));
			
			return receivedQuantities;
		}
		finally
		{
			_cat.endTimer("getReceivedQuantitiesForAllShipmentLines");
		}

	}
    /**
     * Removes every line flagged as a kit component from the top-level list. After each removal
     * the index steps back one, so the element that slid into the freed slot is still checked. In
     * [P, C1, C2, Q], C1 and C2 are both removed, leaving [P, Q]. An empty or void list returns at
     * once.
     */
    private void removeComponentLines(YFSGetLinesToRecvStruct outStruct)
    {
        if(YFCObject.isVoid(outStruct.linesToRecv)
                        || outStruct.linesToRecv.size() == 0) {
            return;
        }

        for(int i=0;i<outStruct.linesToRecv.size();i++) {

            YFSLineToRecvStruct oLineStruct =
                (YFSLineToRecvStruct)outStruct.linesToRecv.get(i);

            if ( oLineStruct.isKitComponent() ) {
                outStruct.linesToRecv.remove(i);
                i--;
            }
        }
     }

	/**
	 * Fills a receivable line from a shipment line: order, release, line and shipment identifiers,
	 * item, serial and segment. A line with a shipment sub-line number above 0 is marked as a kit
	 * component. It then sets the detail-attribute flag and the suggested disposition code.
	 */
	private void setLineStruct(YFSContext oEnv,
					YFSLineToRecvStruct line, YFS_Shipment_Line oShipmentLine)
	{
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		line.OrderNo = oShipmentLine.getOrder_No();
		line.EnterpriseCode = oShipment.getEnterprise_Code();
		line.ReleaseNo = oShipmentLine.getRelease_No();
		line.PrimeLineNo = oShipmentLine.getPrime_Line_No();
		line.SubLineNo = oShipmentLine.getSub_Line_No();
		line.OrderHeaderKey = oShipmentLine.getOrder_Header_Key();
		line.OrderReleaseKey = oShipmentLine.getOrder_Release_Key();
		line.OrderLineKey = oShipmentLine.getOrder_Line_Key();
		line.ShipmentLineNo = oShipmentLine.getShipment_Line_No();
		line.ShipmentLineKey = oShipmentLine.getShipment_Line_Key();

		// we set requested tag no as a blank string if no tag has been supplied
		// in the shipment.
		String requested_Tag_No = oShipmentLine.getRequested_Tag_No();
		// A missing tag number becomes a single space rather than null.
		line.RequestedTagNo = (requested_Tag_No == null) ? " "
				: requested_Tag_No;

		line.ItemID = oShipmentLine.getItem_Id();
		line.UnitOfMeasure = oShipmentLine.getUom();
		line.ProductClass = oShipmentLine.getProduct_Class();
		line.ShipmentSubLineNo = oShipmentLine.getShipment_Sub_Line_No();

        // requested serial
        line.RequestedSerialNo = oShipmentLine.getRequested_Serial_No();
        line.Segment = oShipmentLine.getSegment();
        line.SegmentType = oShipmentLine.getSegment_Type();

		// Sub-line numbers above 0 identify kit components, which is what removeComponentLines
		// later filters on.
		if (oShipmentLine.getShipment_Sub_Line_No() > 0) {
			line.setComponentFlag(true);
		}
		line.KitCode = oShipmentLine.getKit_Code();
		line.KitQty = oShipmentLine.getKit_Qty();
                                	
		// The line type comes from the order line when one exists; otherwise it stays unset and
		// the preference lookup in setSuggDispCode runs without LineType.
		if(!YFCCommon.isVoid(oShipmentLine.getOrderLine()))
				line.LineType = oShipmentLine.getOrderLine().getLine_Type();
		setReqDetAttrFlag(oEnv, line, oShipment);
        setSuggDispCode(oEnv, line, oShipment);	

	}

    /**
     * Both flags must be exactly "Y"; null or any other value returns false and sends the caller
     * to the header-only branch.
     */
    private boolean validateShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
        if(!YFCObject.equals("Y", oShipment.getIs_Single_Order()))
        {
            return false;
        }

        if(!YFCObject.equals("Y", oShipment.getOrder_Available_On_System()))
        {
            return false;
        }

        return true;
    }			
    
	
	/**
	 * Keeps the lines already in the struct and collects all lines of each distinct order named by
	 * receipt lines that have no shipment line key. It appends only those order lines that match
	 * no existing line on enterprise, order line key and release key. An order number missing on a
	 * receipt line is resolved from its order line key. Orders are loaded by the receipt's
	 * enterprise and document type.
	 */
	private void setLinesFromOrderBeingReceived(YFSContext oEnv, YFSGetLinesToRecvStruct outStruct, YFS_Receipt_Header oReceipt,
	YFCElement rcptLinesElem )
	{
		try
		{
			_cat.beginTimer("setLinesFromOrderBeingReceived");

			YFS_Shipment oShipment = oReceipt.getShipment();

			String sEnterpriseCode = oReceipt.getEnterprise_Code();
			String sDocumentType = oReceipt.getDocument_Type();
			
			List linesToRecvFromShipment = new ArrayList();
			List linesToRecvFromOrder = new ArrayList();
			Set oRcptLineOrdersSet = new HashSet();
			// Snapshot of the current lines, since the setLinesFromOrder calls below replace
			// outStruct.linesToRecv.
			linesToRecvFromShipment.addAll(outStruct.linesToRecv);
			
			if( !YFCObject.isVoid(rcptLinesElem) ) 
			{
				// Direct children of any tag are read, unlike getOrderLineBeingPassed, which
				// searches for ReceiptLine elements at any depth.
				for (Iterator i = rcptLinesElem.getChildren(); i.hasNext();)
				{
					YFCElement rcptLineElem = (YFCElement) i.next();
					
					// The receipt line entity is filled from the element only so its getters can
					// supply order number, order line key and shipment line key.
					YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oEnv); 
					oReceiptLine.readXML(rcptLineElem);
					oReceiptLine.setReceipt(oReceipt);
					oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
					oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
					
					// Lines are taken from the order only if no shipment line key is sent
					String sOrderNo = oReceiptLine.getOrder_No();
					String sOrderLineKey = oReceiptLine.getOrder_Line_Key();
					String sShipmentLineKey = oReceiptLine.getShipment_Line_Key();
					
					// A receipt line already tied to a shipment line is covered by the shipment
					// lines and does not add its order.
					if (!YFCObject.isVoid(sShipmentLineKey))        // Rec line for shipment line, need not consider "all orders being received"
	                    continue;
					
					// An order number missing on the receipt line is resolved from its order line
					// key; an unknown key leaves it void and the line adds nothing.
					if ((YFCObject.isVoid(sOrderNo)) && (!YFCObject.isVoid(sOrderLineKey))){
	                    YFS_Order_Line oTempOrderLine = YFS_Order_LineDBHome.getInstance().selectWithPK(oEnv, sOrderLineKey);
	                    if (!YFCObject.isVoid(oTempOrderLine)){
	                    	YFS_Order_Header iTempOrder = (YFS_Order_Header) oTempOrderLine.getOrder();
	                        sOrderNo = iTempOrder.getOrder_No();
	                    }
	                }					
					
					// Each order number is loaded once; two receipt lines for order O1 lead to a
					// single load.
					if(!YFCObject.isVoid(sOrderNo) && !oRcptLineOrdersSet.contains(sOrderNo)){
						oRcptLineOrdersSet.add(sOrderNo);						

						if ( _cat.isDebugEnabled() )
							_cat.debug( "Getting Lines From Order being received " + sOrderNo );

						YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, "", sEnterpriseCode, sOrderNo, sDocumentType, "NONE");
						
						if(oOrderHeader != null) {
							if ( _cat.isDebugEnabled() )
								_cat.debug("OrderHeaderKey : " + oOrderHeader.getOrder_Header_Key());
							// A null key list means every line of the order is considered.
							setLinesFromOrder(oEnv, outStruct, oShipment,oOrderHeader,null);
							// setLinesFromOrder replaces linesToRecv on each call, so copying
							// right after each call collects the lines of every order.
							linesToRecvFromOrder.addAll(outStruct.linesToRecv);
						}
					}
				}
				
				// Rebuilt as shipment lines first, then the order lines no shipment line covers.
				outStruct.linesToRecv = new ArrayList();
				outStruct.linesToRecv.addAll(linesToRecvFromShipment);
				Iterator oIter1 = linesToRecvFromOrder.iterator();
				while(oIter1.hasNext()){
					boolean bFoundInShipmentLine = false;
					YFSLineToRecvStruct oOrderLineStruct = (YFSLineToRecvStruct) oIter1.next();
					
					Iterator oIter2 = linesToRecvFromShipment.iterator();
					while(oIter2.hasNext()){
						YFSLineToRecvStruct oShipmentLineStruct = (YFSLineToRecvStruct) oIter2.next();							
                         LineToRecvComparator LineToRecvComp = new LineToRecvComparator();
						// A zero comparison means the order line is already represented, so it is
						// not added a second time.
						if ( LineToRecvComp.compareLineToRecv(oOrderLineStruct,oShipmentLineStruct) == 0 )
						{
							bFoundInShipmentLine = true;
							break;
						}
					}
					if(!bFoundInShipmentLine)
						outStruct.linesToRecv.add(oOrderLineStruct);	
				}					
			}
		}
		finally
		{
			_cat.endTimer("setLinesFromOrderBeingReceived");
		}	
	
	}	
		
	
	/**
	 * Orders two lines by enterprise, then order line key, then release key, stopping at the first
	 * difference. A field is compared only when it is set on the first line; when it is empty on
	 * the first line it counts as equal. An order line with no release key therefore matches a
	 * shipment line with release R when enterprise and line key agree. Two void lines compare as
	 * 0.
	 */
	private class LineToRecvComparator implements Comparator
	{
			public int compare(Object o1, Object o2)
			{
				YFSLineToRecvStruct elem1 = (YFSLineToRecvStruct)o1; 
				YFSLineToRecvStruct elem2 = (YFSLineToRecvStruct)o2;

				return compareLineToRecv(elem1,elem2);		
			}
			
			public int compareLineToRecv(YFSLineToRecvStruct elem1,YFSLineToRecvStruct elem2)
			{
				
				int result = 0;

				if((!YFCObject.isVoid(elem1)) && (!YFCObject.isVoid(elem2)))
				{
					if (result == 0) 
					{
						if ((!YFCObject.isVoid(elem1.EnterpriseCode)))
						{
							result = elem1.EnterpriseCode.compareTo(elem2.EnterpriseCode);
						}
					}
					if (result == 0)
					{
						if ((!YFCObject.isVoid(elem1.OrderLineKey)))
						{
							result = elem1.OrderLineKey.compareTo(elem2.OrderLineKey);
						}
					}					
					if (result == 0)
					{
						if ((!YFCObject.isVoid(elem1.OrderReleaseKey)))
						{
							result = elem1.OrderReleaseKey.compareTo(elem2.OrderReleaseKey);
						}
					}
				}
				return result;
			}
	}
	
	/**
	 * Runs one grouped SQL query over receipt lines that have a blank shipment line key and a
	 * non-blank item, across every receipt of the receipt's shipment. It turns each group into a
	 * line whose received and total quantity is the summed quantity and whose available and
	 * expected quantities are 0. These lines are appended after whatever the struct already holds.
	 * SQL failures are rethrown as YFCException, and the result set and statement are closed in
	 * finally.
	 */
	private void setLinesFromReceiptLine(YFSContext oEnv,YFSGetLinesToRecvStruct outStruct, YFS_Receipt_Header oReceipt)
	{
	            ResultSet oRS = null;
	            
	            try
	            {
	            	_cat.beginTimer("setLinesFromReceiptLine");
	            	
				PLTQueryBuilder qry = new PLTQueryBuilder(false);
				
				qry.append( "SELECT ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, SUM(QUANTITY),ORDER_NO,PRIME_LINE_NO, DISPOSITION_CODE, ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, SHIPMENT_LINE_KEY FROM YFS_RECEIPT_LINE ");
				// The LTRIM test keeps only rows whose item id has non-blank content.
				qry.append("WHERE SHIPMENT_LINE_KEY =' ' AND YFS_RECEIPT_LINE.RECEIPT_HEADER_KEY IN ").append("(SELECT YFS_RECEIPT_HEADER.RECEIPT_HEADER_KEY FROM YFS_RECEIPT_HEADER WHERE YFS_RECEIPT_HEADER.SHIPMENT_KEY='")
				.append(oReceipt.getShipment_Key()).append("' ) AND LTRIM(ITEM_ID) > ' ' ");
				// Grouping on every selected column except the sum yields one row per distinct
				// item, order line, release and disposition code.
				qry.appendGroupBy("ENTERPRISE_KEY, ITEM_ID, PRODUCT_CLASS, UOM, ORDER_NO, PRIME_LINE_NO, DISPOSITION_CODE, ORDER_HEADER_KEY, ORDER_LINE_KEY, ORDER_RELEASE_KEY, SHIPMENT_LINE_KEY ");
				
				Statement Stmnt = null;
					
				try{
					Stmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Receipt_LineDBHome.getInstance()).createStatement();
					oRS = Stmnt.executeQuery(qry.getReadableWhereClause(true));
	
					_cat.sqldebug("Executing sql ["+qry.getReadableWhereClause()+"]");
	
	
					YFSLineToRecvStruct line = null;
					List linesReceived = new ArrayList();
	
					while(oRS.next()){
						line = new YFSLineToRecvStruct();
	
						// Columns by position: 1 enterprise, 2 item, 3 product class, 4 unit, 5
						// summed quantity, 6 order number, 7 prime line number, 8 disposition
						// code, 9 order header key, 10 order line key, 11 release key, 12 shipment
						// line key. Each string is trimmed of surrounding spaces.
						if(!YFCObject.isVoid(oRS.getString(1)))
							line.EnterpriseCode = oRS.getString(1).trim();
	
						if(!YFCObject.isVoid(oRS.getString(2)))
							line.ItemID = oRS.getString(2).trim();
	
						if(!YFCObject.isVoid(oRS.getString(4)))
							line.UnitOfMeasure = oRS.getString(4).trim();
	
						if(!YFCObject.isVoid(oRS.getString(3)))
							line.ProductClass = oRS.getString(3).trim();
	
						if(!YFCObject.isVoid(oRS.getString(6)))
							line.OrderNo = oRS.getString(6).trim();
	
						if(!YFCObject.isVoid(oRS.getString(8)))
							line.SuggestedDispositionCode = oRS.getString(8).trim();

						if(!YFCObject.isVoid(oRS.getString(9)))
							line.OrderHeaderKey = oRS.getString(9).trim();

						if(!YFCObject.isVoid(oRS.getString(10)))
							line.OrderLineKey = oRS.getString(10).trim();
							
						if(!YFCObject.isVoid(oRS.getString(11)))
							line.OrderReleaseKey = oRS.getString(11).trim();	

						if(!YFCObject.isVoid(oRS.getString(12)))
							line.ShipmentLineKey = oRS.getString(12).trim();

						line.ShipmentLineNo = 0;
						line.ShipmentSubLineNo = 0;
						// Parsed from the text form of the prime line number column.
						line.PrimeLineNo = new Long(oRS.getString(7));
						// The sum is parsed as a Float and truncated to a whole number, so a sum
						// of 2.5 becomes 2.
						line.ReceivedQuantity = new Float(oRS.getString(5)).longValue();
						line.TotalQuantity = new Float(oRS.getString(5)).longValue();
						// These rows report receipts already made without a shipment line, with
						// nothing left to receive.
						line.AvailableToReceiveQuantity = 0;
						line.ExpectedQuantity = 0;
	
						linesReceived.add(line);
					}
					// The list can be void when only the header branch ran before this call.
					if ( YFCObject.isVoid(outStruct.linesToRecv) )
						outStruct.linesToRecv = new ArrayList();
					outStruct.linesToRecv.addAll(linesReceived);
				} //try
				catch (SQLException sqlex)
				{
					// SQL errors surface as the framework's exception type rather than a checked
					// SQLException.
					YFCException.throwException(new YFCException(sqlex));
				}
				finally
				{
					try
					{
						if ( oRS != null ) 
			        			{
							oRS.close();
					    	}
						// The statement is closed even when executeQuery or reading the rows
						// threw.
						YFCEntityDBHome.closeStatement(Stmnt);
					}
					catch (SQLException sqe)
					{
						YFCException.throwException(new YFCException(sqe));
					} //try
				} //finally
	            }
	            finally
	            {
	            	_cat.endTimer("setLinesFromReceiptLine");
	            }
	}	
		
	/**
	 * Sums received quantity per order line over all receipt lines on any order line that this
	 * shipment's lines refer to; the query is not limited to this shipment's receipts. Rows come
	 * sorted by order line key and are summed in runs. Each run is stored under order line key +
	 * item id of its first row, so rows L1/I of 2 and 3 give "L1I" = 5. The query is skipped only
	 * when the shipment's order-on-system flag is exactly "N", which returns an empty map.
	 */
	private Map getReceivedQuantitiesForOrderLine(YFSContext oEnv, YFS_Shipment oShipment){

		try
	    	{
        	_cat.beginTimer("getReceivedQuantitiesForOrderLine");
	    		Map receivedQuantities = new HashMap();
	    		
	    		if(!YFCObject.equals("N", oShipment.getOrder_Available_On_System()))
	    		{
		    		PLTQueryBuilder whereClause = new PLTQueryBuilder(false);
		    		
		    		whereClause.append( "WHERE ORDER_LINE_KEY IN (SELECT ORDER_LINE_KEY FROM YFS_SHIPMENT_LINE where SHIPMENT_KEY='");
		    		whereClause.append( oShipment.getShipment_Key() ).append("')");
		    		// The run-based summing needs rows of one order line to be adjacent.
		    		whereClause.appendOrderBy(" ORDER BY ORDER_LINE_KEY");
		    		
			        Set<String> columnset = new HashSet<String>();
			        columnset.add("OrderLineKey");
			        columnset.add("Quantity");
			        columnset.add("ItemID");
		
			        List oReceiptLineList = YFS_Receipt_LineDBHome.getInstance().listWithWhere(oEnv, whereClause, Integer.MAX_VALUE, columnset);
		
	        	String sItemId = "";
	
			String currentOrderLineKey = null;
			String currentOrderLineInsertKey = null;
			String tempOrderLineKey;
			
			double currentReceivedQty = 0.0;

			Iterator oIter = oReceiptLineList.iterator();
			while (oIter.hasNext()) {
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oIter.next();

				tempOrderLineKey = oReceiptLine.getOrder_Line_Key();

				// A change of order line key closes the previous run and stores it under that
				// run's key plus item.
				if (YFCUtils.equals(currentOrderLineKey, tempOrderLineKey)) {
					currentReceivedQty += oReceiptLine.getQuantity();
				} else {
					if (currentOrderLineKey != null){
						currentOrderLineInsertKey = currentOrderLineKey.concat(sItemId);
						receivedQuantities.put(currentOrderLineInsertKey, new Double(
								currentReceivedQty));
					}
					currentOrderLineKey = tempOrderLineKey;
					// item of the order line group now being summed
					sItemId = oReceiptLine.getItem_Id();
					currentReceivedQty = oReceiptLine.getQuantity();
				}
			}
			if (currentOrderLineKey != null){
				currentOrderLineInsertKey = currentOrderLineKey.concat(sItemId);
				receivedQuantities.put(currentOrderLineInsertKey, new Double(
						currentReceivedQty));
				}
	    		}
	    		return receivedQuantities;
	    	}
	    	finally
	    	{
	    		_cat.endTimer("getReceivedQuantitiesForOrderLine");
	    	}

	
	}		
	
}
