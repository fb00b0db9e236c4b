/*
 * Turns a workflow message that carries receipt keys into order message lines for the order
 * workflow. getMessageLines loads each referenced receipt and, unless its shipment marks the order
 * as not on the system, hands it to getOrderMessageMapForReceipt. That method walks the receipt
 * lines, rejects any that point at a bundle parent through validateLineForReceipt, builds a
 * message line per line with fillOrderMessageLineForLine, and adds it to the one result map shared
 * across all receipts. A bundle-parent line throws and aborts the whole call, so no partial map is
 * returned.
 */
package com.pelmevel.omp.business.order.wf;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.receipts.YFSSuperReceiptManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSReceiptToOrderMediator extends YFSOrderMessageMediator {
    private static YFCLogCategory _cat = YFCLogCategory
            .instance(YFSReceiptToOrderMediator.class.getName());
    /**
     * Held in a static field, so setInstance replaces the mediator that getInstance returns on
     * every object of this class, not just the one it is called on.
     */
    private static YFSMessageMediator instance = new YFSReceiptToOrderMediator();

    public YFSMessageMediator getInstance() {
        return instance;
    }

    public void setInstance(YFSMessageMediator oObj) {
        instance = oObj;
    }

    public Map getMessageLines(YFSContext oCtx,
            YFSWorkFlowMessageData oWFMessageData) {

        Map oOrderMap = new HashMap();
        String sReceiptHeaderKey = null;
        YFS_Receipt_Header oReceipt = null;

        // Create Order Message Data's from each Receipt Line
        for (int i = 0; i < oWFMessageData.getMessageLineList().size(); i++) {
            YFSWorkFlowMessageLine oStruct = (YFSWorkFlowMessageLine) oWFMessageData
                    .getMessageLineList().get(i);
            Map oKeyMap = oStruct.getKeyMap();

            // Message lines without a ReceiptHeaderKey entry are skipped; if none have one, or the
            // list is empty, an empty map is returned.
            if (oKeyMap.containsKey("ReceiptHeaderKey")) {
                sReceiptHeaderKey = (String) oKeyMap.get("ReceiptHeaderKey");
                // Only a shipment flag of exactly N excludes the receipt below; any other value,
                // including an unset one, lets its lines through.
                oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx,
                        sReceiptHeaderKey, "", "", "");

                // only fill in for receipts whose shipment's order is available on the system
                if (!YFCObject.equals(oReceipt.getShipment()
                        .getOrder_Available_On_System(), "N"))
                    getOrderMessageMapForReceipt(oCtx, oStruct, oReceipt,
                            oOrderMap);
            }
        }
        return oOrderMap;
    }

    // loop thru' all the receipt lines & add them to the order message
    private void getOrderMessageMapForReceipt(YFSContext oCtx,
            YFSWorkFlowMessageLine oWorkFlowMessageLine,
            YFS_Receipt_Header oReceipt, Map oOrderMap) {
        // Scratch list given to getReceiptLineGroup; it is created anew for each receipt, so
        // whatever it collects never spans two receipts in the same message.
        List oOutList = new ArrayList();
        List oReceiptLineList = oReceipt.getReceiptLineList();

        YFSOrderMessageLine oOrderMessageLine = null;

        for (int i = 0; i < oReceiptLineList.size(); i++) {
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList
                    .get(i);

            _cat.debug(
                    new StringBuilder(" ReceiptLineNo = ").append(
                            oReceiptLine.getReceipt_Line_No()).toString());
            _cat.debug(
                    new StringBuilder(" Drop Status = ").append(
                            oWorkFlowMessageLine.getDropStatus()).toString());
            // Receipt lines whose order is not on the system add nothing, even when the receipt as
            // a whole passed the shipment check.
            if (oReceiptLine.isOrderAvailableOnSystem()) {
                validateLineForReceipt(oCtx,
                        oReceiptLine.getOrder_Header_Key(), oReceiptLine
                                .getOrder_Line_Key());

                oOrderMessageLine = fillOrderMessageLineForLine(oCtx, oOutList,
                        oReceiptLine);
                // Every line built from one receipt takes the drop status and workflow line of the
                // message line that named that receipt.
                oOrderMessageLine.setListenedToStatus(oWorkFlowMessageLine
                        .getDropStatus());
                oOrderMessageLine.setWorkFlowMessageLine(oWorkFlowMessageLine);
                addLineToOrderMessage(oOrderMap, oOrderMessageLine);
            }
        }
    }

    private static void validateLineForReceipt(YFSContext oCtx,
            String sOrderHeaderKey, String sOrderLineKey) {
        YFS_Order_Header oOrderHeader = null;
        YFS_Order_Line oOrderLine = null;

        oOrderHeader = YFSSuperOrderManager.getOrderHeader(oCtx, null, null,
                sOrderHeaderKey, null, null);

        oOrderLine = oOrderHeader.getOrderLine(oCtx, sOrderLineKey, 0L, 0L);

        // The exception carries the line key plus prime and sub line numbers, so the rejected
        // bundle parent can be identified.
        if (oOrderLine.isBundleParent()) {
            YFCException ex = new YFCException("OMP11081");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String
                    .valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String
                    .valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        }

    }

    private YFSOrderMessageLine fillOrderMessageLineForLine(YFSContext oCtx,
            List oOutList, YFS_Receipt_Line oReceiptLine) {

        YFSOrderMessageLine oOrderMessageLine = YFSSuperReceiptManager
                .getReceiptLineGroup(oReceiptLine, oOutList, "");

        // The receipt quantity is added to what the returned line already holds; if
        // getReceiptLineGroup returns a line already at 2 and this receipt line has 3, it ends at
        // 5.
        oOrderMessageLine.setQuantity(oOrderMessageLine.getQuantity()
                + oReceiptLine.getQuantity());
        return oOrderMessageLine;
    }
}
