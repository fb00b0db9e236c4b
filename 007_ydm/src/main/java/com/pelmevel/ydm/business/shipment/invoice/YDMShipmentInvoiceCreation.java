/*
 * Builds and prices invoices for a shipment's order lines, and also supplies pro forma pack-list
 * invoices for shipments with or without orders. The shipment is resolved from a task-queue entry
 * or from input attributes, and every order on it is locked before any invoice work. Shipment
 * lines are merged into one invoice line per order line, and these are grouped into one invoice
 * per order header. The map is then rebuilt level by level for the orders those lines were chained
 * from until no parent remains. After regular invoicing, the shipment is flagged invoice-complete
 * and its status is moved.
 */
package com.pelmevel.ydm.business.shipment.invoice;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMShipmentInvoiceCreation
    implements YFSAPILiterals, YFSErrors, YFSConsts, YFSStatusDefns, OMPConstants
{
	/**
	 * Logger shared by all instances, used for timers, verbose parameter dumps and per-line debug
	 * traces.
	 */
	private static YFCLogCategory cat;
	
	static {
		cat = YFCLogCategory.instance(YDMShipmentInvoiceCreation.class);
	}

	
	/**
	 * Holds no state; every method works only on its arguments and the context, so one instance
	 * can serve repeated calls.
	 */
	public YDMShipmentInvoiceCreation() {
        cat.debug("YDMShipmentInvoiceCreation");
    }

	/**
	 * Parses a fixed local XML file, runs createShipmentInvoice under a new context, prints the
	 * result and commits. On any exception it prints the trace and returns without committing, and
	 * the finally block closes the context in both cases.
	 */
	public static void main(String args[])
        throws Exception
    {
        File x = new File("C:/TestData/createShipmentInvoice.xml");
        FileReader xml = new FileReader(x);
        YFCDocument document = YFCDocument.parse(xml);
        YDMShipmentInvoiceCreation docDetail = new YDMShipmentInvoiceCreation();
        YFSContext ctx = null;
        try
        {
            ctx = new YCPContext("createShipmentInvoice", "createShipmentInvoice");
            YFCDocument outDoc = docDetail.createShipmentInvoice(ctx, document);
            System.out.println(outDoc.getString());
            ctx.commit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return;
        }
        finally
        {
            if(ctx != null)
                ctx.close();
        }
    }

	/**
	 * Returns the created-invoice output document, or null when the shipment already has
	 * non-pro-forma invoices and a task-queue entry drove the call. The transaction id comes from
	 * the task queue when TaskQKey is given, otherwise from the TransactionId attribute, and a
	 * blank id is rejected before any shipment is read. A YFCException is tagged with the API name
	 * and rethrown, and the finally block stops the timer on every path.
	 */
	public YFCDocument createShipmentInvoice(YFSContext oEnv, YFCDocument inDoc)
    {
        cat.beginTimer("createShipmentInvoice");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters :").append(YFCLogUtil.toString(inDoc)).toString());
        YFCDocument outDoc = null;
        YFCElement rootNode = null;
        try
        {
            rootNode = inDoc.getDocumentElement();
            String transactionId = null;
            YFS_Task_Queue oTaskQueue = readTaskQueue(oEnv, rootNode);
            if(oTaskQueue != null)
                transactionId = YFSWorkFlowManager.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);
            else
                transactionId = rootNode.getAttribute("TransactionId");
            if(YFCUtils.isVoid(transactionId))
            {
                YFCException ex = new YFCException("YFS10171");
                throw ex;
            }
            // Reading the shipment also locks all of its orders, so the invoice check below and
            // the invoicing itself run against locked order rows.
            YFS_Shipment oShipment = readShipment(oEnv, rootNode, oTaskQueue);
			if(oShipment.hasNonProFormaInvoices())
            {
                // Without a task queue this is a direct request to invoice an already-invoiced
                // shipment, so it fails with the shipment number attached. With a task queue, the
                // item is only marked complete and no output is built.
                if(oTaskQueue == null)
                {
                    YFCException ex = new YFCException("YDM00035");
                    ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
                    throw ex;
                } else
                {
                	//INVOICE ALREADY EXISTS, NO DELTAS COMING THROUGH
                    YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQueue, false, null, null, null, false);
                }
            } else
            {
                outDoc = processCreateShipmentInvoice(oEnv, transactionId, oShipment, oTaskQueue);
            }
        }
        catch(YFCException ex)
        {
            ex.setAttribute("YFS10000", "createShipmentInvoice");
            throw ex;
        }
        finally
        {
            cat.endTimer("createShipmentInvoice");
        }
        return outDoc;
    }

    /**
     * Returns null when TaskQKey is blank; a non-blank key is looked up by primary key.
     */
    private YFS_Task_Queue readTaskQueue(YFSContext oEnv, YFCElement root)
    {
        YFS_Task_Queue oTaskQueue = null;
		String sTaskQKey = root.getAttribute("TaskQKey");
        if(!YFCObject.isVoid(sTaskQKey))
            oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, sTaskQKey);
        return oTaskQueue;
    }

    /**
     * Resolves the shipment key in priority order: task-queue data key, then the ShipmentKey
     * attribute, then a lookup by ShipmentNo, ShipNode and SellerOrganizationCode. For example,
     * input with only ShipmentNo, ShipNode and SellerOrganizationCode goes through
     * getShipmentWithUniqueKeys, and that shipment's key is then used to load it through the
     * cache. A blank key or a missing shipment throws, and the key is carried in the error.
     */
    private YFS_Shipment readShipment(YFSContext oEnv, YFCElement root, YFS_Task_Queue oTaskQueue)
    {
        YFS_Shipment oShipment = null;
        String sShipmentKey = "";
        YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);
        if(oTaskQueue != null)
            sShipmentKey = oTaskQueue.getData_Key();
        else
        if(root != null)
        {
            sShipmentKey = root.getAttribute("ShipmentKey");
            if(YFCObject.isVoid(sShipmentKey))
            {
                String sShipmentNo = root.getAttribute("ShipmentNo");
                String sNodeKey = root.getAttribute("ShipNode");
                String sSellerOrgCode = root.getAttribute("SellerOrganizationCode");
                oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, sShipmentNo, sNodeKey, sSellerOrgCode);
                if(oShipment == null)
                    throw new YFCException("YFS10112", root.getString());
                sShipmentKey = oShipment.getShipment_Key();
            }
        }
        if(!YFCObject.isVoid(sShipmentKey))
            oShipment = oTranCache.getShipment(oEnv, sShipmentKey, true);
        if(YFCObject.isVoid(sShipmentKey) || oShipment == null)
            throw new YFCException("YFS10112", sShipmentKey);
        // Every order on the shipment is row-locked here, before the caller builds any invoice.
        readWithLockAllOrdersForShipment(oEnv, oShipment);
        return oShipment;
    }

    /**
     * Regular (non pro forma) variant of the pack-list path, used when a shipment has orders.
     */
    public List generatePackListInvoices(YFSContext oEnv, YFS_Shipment oShipment)
    {
        return handlePackListInvoicesForShipmentsWithOrders(oEnv, oShipment, false);
    }

    /**
     * Returns the priced invoices of every level, base orders first and then each chained-parent
     * level. An order's invoices are priced and kept only when that order requires invoice
     * creation for the current mode. Skipped orders still feed the next parent level, because the
     * parent map is built from the whole current map. Order price data is loaded once per kept
     * order before its invoices are priced.
     */
    public List handlePackListInvoicesForShipmentsWithOrders(YFSContext oEnv, YFS_Shipment oShipment, boolean bProFormaMode)
    {
        Map invoiceMap = buildInvoiceMap(oEnv, oShipment, "", bProFormaMode);
        List finalInvoiceList = new ArrayList();
        // Each pass replaces the map with invoices for the orders the current lines were chained
        // from. The loop ends when a level produces no chained lines.
        for(; invoiceMap.size() > 0; invoiceMap = buildInvoiceListForChainedParents(oEnv, invoiceMap, oShipment, "", bProFormaMode))
        {
            Iterator i = invoiceMap.keySet().iterator();
            while(i.hasNext()) 
            {
                List colInvoice = (List)invoiceMap.get((String)i.next());
                YFS_Order_Header oOrder = ((YFS_Order_Invoice)colInvoice.get(0)).getOrderHeader();
                if(!bProFormaMode && oOrder.invoiceCreationRequired() || bProFormaMode && oOrder.invoiceCreationRequiredForProForma())
                {
                    oOrder.getPriceDataForOrderAndLines(oEnv, true, null);
                    for(Iterator j = colInvoice.iterator(); j.hasNext();)
                    {
                        YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)j.next();
                        oInvoice.setShipment_Key(oShipment.getShipment_Key());
                        oInvoice.setShipment(oShipment);
                        OMPFactory.getInstance().getInvoiceManager().calculatePricingForInvoice(oEnv, oInvoice);
                        finalInvoiceList.add(oInvoice);
                    }

                }
            }
        }

        return finalInvoiceList;
    }

    /**
     * Builds pro forma invoices straight from the shipment's OrderInvoiceList element rather than
     * from order lines. With no such element it returns an empty list and leaves the existing
     * invoices untouched. Otherwise every existing invoice on the shipment is marked Delete before
     * the new ones are recorded.
     */
    public List handlePackListInvoicesForShipmentsWithoutOrders(YFSContext oEnv, YFS_Shipment oShipment)
    {
        List colInvoices = new ArrayList();
        YFCElement eOrderInvoiceList = (YFCElement)oShipment.getAttribute("OrderInvoiceList");
        if(eOrderInvoiceList == null)
            return colInvoices;
        for(Iterator itr = oShipment.getOrderInvoiceList().iterator(); itr.hasNext();)
        {
            YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)itr.next();
     
            oInvoice.setAction("Delete");
        }

        // New invoices carry the shipment key, so an unsaved shipment gets a generated key first.
        if(YFCCommon.isVoid(oShipment.getShipment_Key()))
        {
            String sKey = YFS_ShipmentDBHome.getInstance().getUniqueKey(oEnv, "generatePackListInvoicesForShipmentsWithoutOrders");
            oShipment.setShipment_Key(sKey);
        }
        
        for(YFCIterable nl = eOrderInvoiceList.getChildren(); ((Iterator)nl).hasNext();)
        {
            YFCElement eInvoice = (YFCElement)((Iterator)nl).next();
            // Only OrderInvoice children become invoices; other child elements are skipped.
            if(!YFCCommon.equals(eInvoice.getNodeName(), "OrderInvoice"))
                continue;
            
            eInvoice.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            eInvoice.setAttribute("InvoiceType", "PRO_FORMA");
            // An invoice's own Currency attribute wins; the shipment currency is copied only when
            // the invoice has none and the shipment's is not blank.
            if(!eInvoice.hasAttribute("Currency") && !YFCCommon.isVoid(oShipment.getCurrency()))            
            {
            	eInvoice.setAttribute("Currency", oShipment.getCurrency());
            }
            
            YFS_Order_Invoice oInvoice = createProFormaForShipmentWithoutOrder(oEnv, oShipment, eInvoice);
            colInvoices.add(oInvoice);
        }

        return colInvoices;
    }

    /**
     * Creates an empty invoice linked to the shipment and lets the invoice manager fill and record
     * it from the element.
     */
    private YFS_Order_Invoice createProFormaForShipmentWithoutOrder(YFSContext oEnv, YFS_Shipment oShipment, YFCElement eInvoice)
    {
    	YFS_Order_Invoice oNewInvoice = YFS_Order_Invoice.newInstance(oEnv);
        oNewInvoice.setShipment(oShipment);
        OMPFactory.getInstance().getInvoiceManager().recordInvoiceCreation(oEnv, oNewInvoice, eInvoice);

        return oNewInvoice;
    }

    /**
     * Invoices each order group level by level, as in the pack-list path, but every group goes to
     * priceAndCreateInvoices. That call appends the invoices it creates to createdInvoiceList, so
     * the output covers all levels. The shipment status changes only after every level is
     * processed.
     */
    private YFCDocument processCreateShipmentInvoice(YFSContext oEnv, String transactionId, YFS_Shipment oShipment, YFS_Task_Queue oTaskQueue)
    {
		Map invoiceMap = buildInvoiceMap(oEnv, oShipment, transactionId, false);
		List createdInvoiceList = new ArrayList();
        for(; invoiceMap.size() > 0; invoiceMap = buildInvoiceListForChainedParents(oEnv, invoiceMap, oShipment, transactionId, false))
        {
            Iterator i = invoiceMap.keySet().iterator();
            while(i.hasNext()) 
            {
                List colInvoice = (List)invoiceMap.get((String)i.next());
                YFS_Order_Header oOrder = ((YFS_Order_Invoice)colInvoice.get(0)).getOrderHeader();
                // The attribute is set only for the duration of the pricing call and reset to null
                // right after. An exception in between leaves it set on the order object.
                oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", "Y");
                OMPFactory.getInstance().getInvoiceManager().priceAndCreateInvoices(oEnv, oOrder, oShipment, colInvoice, transactionId, createdInvoiceList);
                oOrder.setAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API", null);
            }
        }

        changeShipmentStatus(oEnv, transactionId, oShipment, oTaskQueue);
        YFCDocument outDoc = OMPFactory.getInstance().getInvoiceManager().createOutput(oEnv, createdInvoiceList, "createShipmentInvoice");
        return outDoc;
    }

    /**
     * Sets Invoice_Complete to Y on the shipment before the status move, so the shipment update
     * done by the status manager carries that flag. Events are suppressed, and the database update
     * is not skipped.
     */
    private void changeShipmentStatus(YFSContext oEnv, String transactionId, YFS_Shipment oShipment, YFS_Task_Queue oTaskQueue)
    {
		oShipment.setInvoice_Complete("Y");
        YDMShipmentMoveStatusStruct moveStruct = new YDMShipmentMoveStatusStruct();
        moveStruct.oShipment = oShipment;
        moveStruct.oTaskQueue = oTaskQueue;
        moveStruct.sTransactionId = transactionId;
        moveStruct.sBaseDropStatus = null;
        moveStruct.bDontExecuteShipmentDBUpdate = false;
        moveStruct.bDontRaiseEvents = true;
        moveStruct.bDontValidatePickupStatus = false;
        YDMShipmentStatusManager oStatusMgr = new YDMShipmentStatusManager();
        oStatusMgr.changeShipmentStatus(oEnv, moveStruct, false);
    }

    /**
     * Returns a map keyed by parent order header key for the orders that the current invoice lines
     * were chained from. Lines with no chained-from line key are skipped, as are lines whose own
     * order has chain type PROCURE_TO_SHIP. Child lines pointing at the same parent line are
     * summed. For example, two child lines of quantity 3 and 2 give one parent line of quantity 5,
     * with pricing quantities added the same way. Unit price is copied from the parent line unless
     * it is price-info-only.
     */
    private Map buildInvoiceListForChainedParents(YFSContext oEnv, Map invoiceMap, YFS_Shipment oShipment, String transactionId, boolean bProFormaMode)
    {
        Map parentInvoiceLineMap = new HashMap();
        for(Iterator i = invoiceMap.keySet().iterator(); i.hasNext();)
        {
            List colInvoice = (List)invoiceMap.get((String)i.next());
            for(Iterator j = colInvoice.iterator(); j.hasNext();)
            {
                YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)j.next();
                for(Iterator k = oInvoice.getLines(oEnv, false).iterator(); k.hasNext();)
                {
                    YFS_Order_Invoice_Detail oInvoiceLine = (YFS_Order_Invoice_Detail)k.next();
                    YFS_Order_Line oOrderLine = oInvoiceLine.getOrderLine();
                    if(YFCUtils.isVoid(oOrderLine.getChained_From_Order_Line_Key()) || YFCCommon.equals(oOrderLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP"))
                        continue;
                    YFS_Order_Header oChainedParentOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oOrderLine.getChained_From_Order_Header_Key(), null, null, null, null);
                    YFS_Order_Line oChainedParentOrderLine = oChainedParentOrder.getOrderLine(oEnv, oOrderLine.getChained_From_Order_Line_Key(), 0L, 0L);
                    String parentOrderLineKey = oChainedParentOrderLine.getOrder_Line_Key();
                    if(!parentInvoiceLineMap.containsKey(parentOrderLineKey))
                    {
                        YFS_Order_Invoice_Detail parentInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
                        parentInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped());
                        parentInvoiceLine.setQuantity(oInvoiceLine.getQuantity());
                        parentInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity());
                        OMPFactory.getInstance().getInvoiceManager().fillInvoiceLine(oEnv, parentInvoiceLine, oChainedParentOrderLine);
                        if(!YFCCommon.equals(oChainedParentOrderLine.getIs_Price_Info_Only(), "Y"))
                            parentInvoiceLine.setUnit_Price(oChainedParentOrderLine.getUnit_Price());
                        parentInvoiceLineMap.put(parentOrderLineKey, parentInvoiceLine);
                    } else
                    {
                        YFS_Order_Invoice_Detail parentInvoiceLine = (YFS_Order_Invoice_Detail)parentInvoiceLineMap.get(parentOrderLineKey);
                        parentInvoiceLine.setQuantity_Shipped(oInvoiceLine.getQuantity_Shipped() + parentInvoiceLine.getQuantity_Shipped());
                        parentInvoiceLine.setQuantity(oInvoiceLine.getQuantity() + parentInvoiceLine.getQuantity());
                        parentInvoiceLine.setPricing_Quantity(oInvoiceLine.getPricing_Quantity() + parentInvoiceLine.getPricing_Quantity());
                    }
                    // A parent line that is a bundle component also brings its bundle parent into
                    // the map, so the bundle parent gets an invoice line of its own.
                    if(oChainedParentOrderLine.isBundleComponent())
                        addBundleParent(oEnv, parentInvoiceLineMap, oChainedParentOrderLine);
                }

            }

        }

        // Groups parent lines into one invoice per parent order, using the same rules as the first
        // level.
        Map parentInvoiceMap = new HashMap();
        Set keySet = parentInvoiceLineMap.keySet();
        for(Iterator i = keySet.iterator(); i.hasNext();)
        {
            String orderLineKey = (String)i.next();
            YFS_Order_Invoice_Detail parentInvoiceLine = (YFS_Order_Invoice_Detail)parentInvoiceLineMap.get(orderLineKey);
            addLineToInvoice(oEnv, parentInvoiceMap, oShipment, parentInvoiceLine, transactionId, bProFormaMode);
        }

        return parentInvoiceMap;
    }

    /**
     * Returns the order header keys whose pro forma invoices should be rebuilt. An order qualifies
     * directly when any of its lines changed Quantity and still has a valid quantity. An order in
     * the removed set qualifies only if some line still has valid quantity. A line lands in the
     * removed set when its order has no existing invoice, when its quantity changed to an invalid
     * value, or when it is marked Delete.
     */
    private Set getModifiedOrdersToBeReinvoiced(YFS_Shipment oShipment)
    {
        Set oRemovedSet = new HashSet();
        Set oSet = new HashSet();
        Set oExistingProFormaInvoices = new HashSet();
        for(Iterator itr = oShipment.getOrderInvoiceList().iterator(); itr.hasNext();)
        {
            YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)itr.next();
            oExistingProFormaInvoices.add(oInvoice.getOrder_Header_Key());
        }

        for(Iterator itr = oShipment.getShipmentLineList().iterator(); itr.hasNext();)
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
            if(didShipmentLineQuantityChange(oLine, false))
            {
                oSet.add(oLine.getOrder_Header_Key());
                continue;
            }
            if(!oExistingProFormaInvoices.contains(oLine.getOrder_Header_Key()))
            {
                oRemovedSet.add(oLine.getOrder_Header_Key());
                continue;
            }
            // This is reached only when the non-zero check above was false. So a true result here
            // means the quantity changed but the line is deleted or at or below zero.
            if(didShipmentLineQuantityChange(oLine, true))
                oRemovedSet.add(oLine.getOrder_Header_Key());
            else
            if(YFCCommon.equals(oLine.getAction(), "Delete"))
                oRemovedSet.add(oLine.getOrder_Header_Key());
        }

        // An order whose lines all dropped to zero or were deleted is left out, so it gets no new
        // invoice.
        for(Iterator itr = oRemovedSet.iterator(); itr.hasNext();)
        {
            String sKey = (String)itr.next();
            if(!oSet.contains(sKey) && doesShipmentHaveQuantityForOrderKey(oShipment, sKey))
                oSet.add(sKey);
        }

        return oSet;
    }

    /**
     * True when at least one line of the given order passes doesShipmentLineHaveValidQuantity; an
     * order key with no lines gives false.
     */
    private boolean doesShipmentHaveQuantityForOrderKey(YFS_Shipment oShipment, String sKey)
    {
        for(Iterator itr = oShipment.getShipmentLineList().iterator(); itr.hasNext();)
        {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
            if(YFCCommon.equals(sKey, oLine.getOrder_Header_Key()) && doesShipmentLineHaveValidQuantity(oLine))
                return true;
        }

        return false;
    }

    /**
     * BUNDLE kit lines count as valid even when deleted or at zero quantity. Every other line
     * needs a quantity above zero and an action other than Delete.
     */
    private boolean doesShipmentLineHaveValidQuantity(YFS_Shipment_Line oLine)
    {
        boolean bHasQuantity = true;
        if(YFCCommon.equals(oLine.getAction(), "Delete") || YFCDoubleUtils.lessThanEqualTo(oLine.getQuantity(), 0D))
            bHasQuantity = false;
        if(YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
            return true;
        else
            return bHasQuantity;
    }

    /**
     * Reports a Quantity change on the line. When bConsiderEvenIfZeroQty is false, a change counts
     * only if the line still has valid quantity.
     */
    private boolean didShipmentLineQuantityChange(YFS_Shipment_Line oLine, boolean bConsiderEvenIfZeroQty)
    {
        boolean bHasChanged = false;
        if(oLine.hasAttributeChanged("", "Quantity"))
            if(bConsiderEvenIfZeroQty)
                bHasChanged = true;
            else
            if(doesShipmentLineHaveValidQuantity(oLine))
                bHasChanged = true;
        return bHasChanged;
    }

    /**
     * Returns an empty map unless the shipment's order-available flag is Y. In pro forma mode, on
     * a shipment without non-pro-forma invoices, only lines of reinvoiced orders with valid
     * quantity are used. Otherwise every line is used except component lines. Lines whose order
     * line is not found are also skipped. Shipment lines on the same order line merge into one
     * invoice line before grouping by order.
     */
    private Map buildInvoiceMap(YFSContext oEnv, YFS_Shipment oShipment, String transactionId, boolean bProFormaMode)
    {
        Map invoiceLineMap = new HashMap();
        if(!YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y"))
            return invoiceLineMap;
        Set orderSet = null;
        boolean bHasNoInvoiceOrHasProFormaOnly = !oShipment.hasNonProFormaInvoices();
        if(bProFormaMode && bHasNoInvoiceOrHasProFormaOnly)
            orderSet = getModifiedOrdersToBeReinvoiced(oShipment);
        Iterator i;
        for(i = oShipment.getShipmentLineList().iterator(); i.hasNext();)
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)i.next();
            cat.debug((new StringBuilder("Shipment line:")).append(oShipmentLine.getItem_Id()).toString());
            // Component lines are excluded, so quantities are taken from the non-component lines
            // only.
            if(oShipmentLine.isComponentLine())
            {
                cat.debug((new StringBuilder("Shipment line skipping comp1:")).append(oShipmentLine.getItem_Id()).toString());
                continue;
            }
            if(orderSet != null)
            {
                if(!orderSet.contains(oShipmentLine.getOrder_Header_Key()))
                {
                    cat.debug((new StringBuilder("Shipment line not in orderset:")).append(oShipmentLine.getItem_Id()).toString());
                    continue;
                }
                if(!doesShipmentLineHaveValidQuantity(oShipmentLine))
                {
                    cat.debug((new StringBuilder("Shipment line qty:")).append(oShipmentLine.getItem_Id()).append(":Qty:").append(oShipmentLine.getQuantity())
                        .toString());
                    continue;
                }
            }
            YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, oShipmentLine.getOrder_Header_Key(), null, null, null, null);
            YFS_Order_Line oOrderLine = oOrderHeader.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), 0L, 0L);
            if(!YFCObject.isVoid(oOrderLine))
            {
                fillInvoiceLineForShipmentLine(oEnv, oOrderLine, oShipmentLine, invoiceLineMap);
            }
        }

        Map invoiceMap = new HashMap();
        Set keySet = invoiceLineMap.keySet();
        for(i = keySet.iterator(); i.hasNext();)
        {
            String orderLineKey = (String)i.next();
            YFS_Order_Invoice_Detail tmpInvoiceLine = (YFS_Order_Invoice_Detail)invoiceLineMap.get(orderLineKey);
            addLineToInvoice(oEnv, invoiceMap, oShipment, tmpInvoiceLine, transactionId, bProFormaMode);
        }

        return invoiceMap;
    }

    /**
     * Adds a shipment line's quantity to the invoice line of its order line, capped by the order
     * line's remaining quantity. For example, with remaining 10, a first shipment line of 6
     * invoices 6. A second line of 7 on the same order line invoices min(7, 10 - 6) = 4, giving 10
     * in all. Order lines already marked invoice-complete add nothing.
     */
    private void fillInvoiceLineForShipmentLine(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Shipment_Line oShipmentLine, Map invoiceLineMap)
    {
        String orderLineKey = oOrderLine.getOrder_Line_Key();
        YFS_Order_Invoice_Detail oInvoiceLine = null;
        if(YFCCommon.equals(oOrderLine.getInvoice_Complete(), "Y"))
            return;
        double dInvPricingQty = 0.0D;
        double invoicableQty = YFCDoubleUtils.min(oShipmentLine.getShipmentLineActualQuantity(), oOrderLine.getRemainingQty());
        if(!invoiceLineMap.containsKey(orderLineKey))
        {
            oInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
            cat.debug((new StringBuilder("fillInvoiceLineForShipmentLine Shipment line:")).append(oShipmentLine.getItem_Id()).toString());
            oInvoiceLine.setQuantity_Shipped(invoicableQty);
            oInvoiceLine.setQuantity(invoicableQty);
            OMPFactory.getInstance().getInvoiceManager().fillInvoiceLine(oEnv, oInvoiceLine, oOrderLine);
            if(!YFCCommon.equals(oOrderLine.getIs_Price_Info_Only(), "Y"))
                oInvoiceLine.setUnit_Price(oOrderLine.getUnit_Price());
            invoiceLineMap.put(orderLineKey, oInvoiceLine);
        } else
        {
            oInvoiceLine = (YFS_Order_Invoice_Detail)invoiceLineMap.get(orderLineKey);
            // The cap subtracts what this invoice line already holds, so repeated shipment lines
            // cannot take the total past the remaining quantity.
            invoicableQty = YFCDoubleUtils.min(oShipmentLine.getShipmentLineActualQuantity(), oOrderLine.getRemainingQty() - oInvoiceLine.getQuantity());
            oInvoiceLine.setQuantity_Shipped(invoicableQty + oInvoiceLine.getQuantity_Shipped());
            oInvoiceLine.setQuantity(invoicableQty + oInvoiceLine.getQuantity());
        }
        // Pricing quantity is added per shipment line, so it follows each capped increment rather
        // than the final total.
        dInvPricingQty = computeInvoicedPricingQty(oEnv, oOrderLine, oShipmentLine, invoicableQty);
        double dCurPricingQty = oInvoiceLine.getPricing_Quantity();
        oInvoiceLine.setPricing_Quantity(dCurPricingQty + dInvPricingQty);
    }

    /**
     * Converts an invoiced quantity into pricing units; with matching UOM and pricing UOM the
     * quantity is returned unchanged. For item group PS with differing units, the order line's
     * actual pricing quantity is used whole, whatever the shipped amount. For other groups with
     * differing units, the net weight is used when invoicing on actuals, otherwise the conversion
     * factor. For example, 4 units at a factor of 2.5 give 10.
     */
    private double computeInvoicedPricingQty(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Shipment_Line oShipmentLine, double invoicableQty)
    {
        double dInvPricingQty = invoicableQty;
        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS"))
        {
            if(!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM()))
                dInvPricingQty = oOrderLine.getActual_Pricing_Quantity();
        } else
        if(!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM()))
            if(YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y"))
                dInvPricingQty = getPricingQuantityFromNetWeight(oEnv, oShipmentLine.getNet_Weight(), oShipmentLine.getNet_Weight_Uom(), oOrderLine);
            else
                dInvPricingQty *= oOrderLine.getPricing_Quantity_Conv_Factor();
        return dInvPricingQty;
    }

    /**
     * Returns the net weight in the order line's pricing UOM. Conversion happens only when the
     * weight's UOM is set and differs; a blank UOM leaves the value as is.
     */
    private double getPricingQuantityFromNetWeight(YFSContext oEnv, double dNetWeight, String sNetWeightUom, YFS_Order_Line oOrderLine)
    {
        double dActualNetWeight = dNetWeight;
        if(!YFCCommon.equals(sNetWeightUom, oOrderLine.getPricing_UOM()) && !YFCCommon.isVoid(sNetWeightUom))
        {
            UOMHelper oUomHelper = new UOMHelper();
            dActualNetWeight = oUomHelper.convertUOM(sNetWeightUom, oOrderLine.getPricing_UOM(), dNetWeight, oEnv);
        }
        return dActualNetWeight;
    }

    /**
     * Attaches the line to its order's invoice, creating that invoice on first use. Each list in
     * the map therefore holds exactly one invoice, since only the first call for an order creates
     * one. Pro forma invoices get type PRO_FORMA, status 00 and an invoice number right away, but
     * only when the order's document requires pro forma creation. Every other invoice gets type
     * SHIPMENT.
     */
    private void addLineToInvoice(YFSContext oEnv, Map invoiceMap, YFS_Shipment oShipment, YFS_Order_Invoice_Detail oInvoiceLine, String transactionId, boolean bProFormaMode)
    {
        cat.debug((new StringBuilder("Adding line to invoice:")).append(oInvoiceLine.getOrderLine().getItem_Id()).toString());
        boolean found = false;
        YFS_Order_Header oOrder = oInvoiceLine.getOrderLine().getOrder();
        String orderHeaderKey = oOrder.getOrder_Header_Key();
        if(!invoiceMap.containsKey(orderHeaderKey))
            invoiceMap.put(orderHeaderKey, new ArrayList());
        List colInvoice = (List)invoiceMap.get(orderHeaderKey);
        for(Iterator i = colInvoice.iterator(); i.hasNext();)
        {
            YFS_Order_Invoice oInvoice = (YFS_Order_Invoice)i.next();
            // The list is keyed by this same order header key, so this matches the single invoice
            // already in it.
            if(YFCUtils.equals(oInvoice.getOrder_Header_Key(), oOrder.getOrder_Header_Key()))
            {
                found = true;
                oInvoiceLine.setOrderInvoice(oInvoice);
                oInvoice.addLineDetail(oInvoiceLine);
            }
        }

        if(!found) 
        {
        	YFS_Order_Invoice oInvoice = YFS_Order_Invoice.newInstance(oEnv);
        	oInvoice.setAttribute("TransactionId", transactionId);
            oInvoice.setOrder_Header_Key(oOrder.getOrder_Header_Key());
            oInvoice.setCurrency(oOrder.getCurrency());
            oInvoice.setOrder_No(oOrder.getOrder_No());
            oInvoice.setOrderHeader(oOrder);
            oInvoice.setShipnode_Key(oShipment.getShipnode_Key());
            if(bProFormaMode && oOrder.getDocument().invoiceCreationForProFormaRequired())
            {
            	oInvoice.setInvoice_Type("PRO_FORMA");
            	oInvoice.setStatus("00");
            	oInvoice.setCharged_Actual_Freight(oOrder.getCharge_Actual_Freight());
                String sInvoiceNo = OMPFactory.getInstance().getInvoiceManager().getNextInvoiceNo(oEnv, oOrder, oShipment, oInvoice);
                oInvoice.setInvoice_No(sInvoiceNo);
            } else
            {
            	oInvoice.setInvoice_Type("SHIPMENT");
            }
            oInvoice.addLineDetail(oInvoiceLine);
            oInvoiceLine.setOrderInvoice(oInvoice);
            colInvoice.add(oInvoice);
        }
    }

    /**
     * Finds each distinct order referenced by the shipment's lines and selects its header for
     * update with wait, holding a lock on every such order for the transaction. Keys are trimmed
     * before the lookup. A SQLException is rethrown wrapped in a YFCException.
     */
    private void readWithLockAllOrdersForShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {
        YFS_Order_Header oOrder = null;
        String sShipmentKey = oShipment.getShipment_Key();
        String sWhereClause = getShipmentLinesql(sShipmentKey);
        ResultSet oRS;
        Statement oStmnt;
		try {
			oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Shipment_LineDBHome.getInstance()).createStatement();
            for(oRS = oStmnt.executeQuery(sWhereClause); oRS.next();)
            {
               String orderKey = oRS.getString(1);
               orderKey = orderKey.trim();
               oOrder = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait(oEnv, orderKey);
            }
            oRS.close();
            oStmnt.close();
		} catch (SQLException ex) {
			throw new YFCException(ex);
		}
    }

    /**
     * Builds a DISTINCT query of order header keys for the shipment's lines, filtering on the
     * shipment key and excluding lines with no order.
     */
    String getShipmentLinesql(String sShipmentKey)
    {
        String sWhereClause = " SELECT DISTINCT(ORDER_HEADER_KEY) FROM YFS_SHIPMENT_LINE";
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
        builder.appendAND().append(" ORDER_HEADER_KEY IS NOT NULL");
        sWhereClause = sWhereClause + builder.getReadableWhereClause(true);
        return sWhereClause;
    }

    /**
     * Adds the bundle parent at most once. Its line gets the order line, key, line numbers and
     * unit price, unless the line is price-info-only. Quantities are left unset, so the bundle
     * parent carries no shipped amount of its own.
     */
    private void addBundleParent(YFSContext oEnv, Map parentInvoiceLineMap, YFS_Order_Line oChainedParentOrderLine)
    {
        YFS_Order_Line oBundleParentOrderLine = oChainedParentOrderLine.getBundleParentLine();
        String parentOrderLineKey = oBundleParentOrderLine.getOrder_Line_Key();
        if(!parentInvoiceLineMap.containsKey(parentOrderLineKey))
        {
            YFS_Order_Invoice_Detail parentInvoiceLine = YFS_Order_Invoice_Detail.newInstance(oEnv);
            parentInvoiceLine.setOrderLine(oBundleParentOrderLine);
            parentInvoiceLine.setOrder_Line_Key(parentOrderLineKey);
            parentInvoiceLine.setPrime_Line_No(oBundleParentOrderLine.getPrime_Line_No());
            parentInvoiceLine.setSub_Line_No(oBundleParentOrderLine.getSub_Line_No());
            if(!YFCCommon.equals(oBundleParentOrderLine.getIs_Price_Info_Only(), "Y"))
                parentInvoiceLine.setUnit_Price(oBundleParentOrderLine.getUnit_Price());
            parentInvoiceLineMap.put(parentOrderLineKey, parentInvoiceLine);
        }
    }

}
