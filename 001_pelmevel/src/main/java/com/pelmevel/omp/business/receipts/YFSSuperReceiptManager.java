/*
 * Receipt processing for one shared manager. It finds, creates and re-reads receipt headers, and
 * it validates new receipt lines for quantity, disposition, tag, serial and country of origin. It
 * turns receipt lines into grouped order message lines and hands them to the status-change engine.
 * Receiving a kit as components first creates or updates component order lines, repoints each
 * receipt line at its component line, and then groups and moves the lines. Receiving preferences
 * give default dispositions, over-receipt percentages and content-verification flags; they are
 * looked up with the receipt key map after vendor, customer and item classifications are added to
 * it. The serial update entry points record, re-record or remove serial inventory per line, and
 * they do nothing at a receiving node whose real-time integration flag is Y.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Type;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Transaction_Drop_Status;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.struct.OMPGetDefaultDispositionCodeStruct;
import com.pelmevel.shared.omp.struct.OMPReRecordSerialStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptElementStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state besides the logger and the single instance. Every method either is static or only
 * reads its arguments, so any receiving flow can call it without setup.
 */
public class YFSSuperReceiptManager implements YFSAPILiterals, YFSConsts, YFSErrors {
    /**
     * Shared logger. Several methods open a named timer on it and close it in a finally block, so
     * the timer ends even when a validation throws.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSuperReceiptManager.class);

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance. The five-argument getReceiptHeader reaches the four-argument form through it.
     */
    private static YFSSuperReceiptManager _instance = new YFSSuperReceiptManager();

    private YFSSuperReceiptManager() {
    }

    public static YFSSuperReceiptManager getInstance() {
        return _instance;
    }

    /**
     * Passes straight through to the order factory. The select method string goes through
     * unchanged; the calls elsewhere in this class pass "NONE".
     */
    public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo,
            String sDocumentType, String sOrderHeaderKey, String sSelectMethod) {
        YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, sEnterprise, sOrderNo,
                sDocumentType, sSelectMethod);
        return oOrder;
    }

    /**
     * Takes the next value of the receipt-number sequence and puts the letter Y in front of it.
     * For example, sequence value 1234 gives "Y1234". The second argument, 40, is passed to the
     * sequence call as it is.
     */
    public String getReceiptNo(YFSContext oEnv) {
        long seqValue = oEnv.getNextDBSeqNo("SEQ_YFS_RECEIPT_NO", 40);
        return "Y" + String.valueOf(seqValue);
    }

    /**
     * Scans every line already on the receipt and keeps the largest line number. For lines
     * numbered 1, 3 and 2 it returns 3, and for a receipt with no lines it returns 0, so one plus
     * the result numbers a new line.
     */
    public long getMaxReceiptLineNo(YFSContext oEnv, YFS_Receipt_Header oRcpt) {
        List oLineList = oRcpt.getReceiptLineList();
        long maxLineNo = 0;
        for (Iterator i = oLineList.iterator(); i.hasNext();) {
            YFS_Receipt_Line oLine = (YFS_Receipt_Line) i.next();
            if (oLine.getReceipt_Line_No() > maxLineNo) {
                maxLineNo = oLine.getReceipt_Line_No();
            }
        }
        return maxLineNo;
    }

    /**
     * Closes the receipt by setting its open flag to "N" and writes the header row at once through
     * the receipt header DB home. No other object is changed here.
     */
    public void updateReceiptToClosed(YFSContext oEnv, YFS_Receipt_Header oRcpt) {
        oRcpt.setOpen_Receipt_Flag("N");
        YFS_Receipt_HeaderDBHome.getInstance().update(oEnv, oRcpt);
    }

    /**
     * @return This function returns a List containing YFSOrderMessageLine objects that represent
     * a summarized list of the Receipt Lines to be moved to the given base drop status. Lines
     * received as components are grouped under the received-as-components status. The list is
     * used to create a YFSOrderMessageData object which goes into the workflow engine.
     */
    public static List getGroupedLineList(YFSContext oEnv, List oRcptLines, String sBaseDropStatus) {
        List outList = new ArrayList();
        String sStatus = null;
        for (int i = 0; i < oRcptLines.size(); i++) {
            YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
            // A line is skipped when its order is not on the system. It is also skipped when it is
            // already saved and the target status is not 3950. So for 3950 both new and saved
            // lines are grouped, and for any other status only lines not yet saved are grouped.
            if (!oRcptLine.isOrderAvailableOnSystem() || 
               (!oRcptLine.isNewRecord() && !YFCObject.equals("3950", sBaseDropStatus))) {
                continue;
            }
            // Only for status 3950, a line with zero quantity is dropped so that it does not open
            // an empty group.
            if ((YFCObject.equals("3950", sBaseDropStatus)) && 
               (YFCDoubleUtils.equals(oRcptLine.getQuantity(), 0.0))) {
                continue;
            }
            // A line received as components is grouped under status 9100 instead of the base drop
            // status. This means lines on the same order line can land in two groups that differ
            // only by status.
            if (oRcptLine.isReceivedAsComponents()) {
                sStatus = "9100";
            } else {
                sStatus = sBaseDropStatus;
            }
            // getReceiptLineGroup finds or creates the matching group, and the line's quantity is
            // added to it. For example, new lines of 2 and 3 with the same order line,
            // disposition, tag and date make one group of 5 at a real-time integrated node.
            // Elsewhere they make two groups of 2 and 3, because each receipt line key then starts
            // its own group.
            YFSOrderMessageLine oGroup = getReceiptLineGroup(oRcptLine, outList, sStatus);
            oGroup.setQuantity(oGroup.getQuantity() + oRcptLine.getQuantity());
        }
        return outList;
    }

    /**
     * Iterate thru current List to see if a Group has already been created for this receipt
     * line; creates and adds a new one if not
     */

    public static YFSOrderMessageLine getReceiptLineGroup(YFS_Receipt_Line oRcptLine, List outList, String status) {
        // Stays empty unless the line was split from an original line that is still on this
        // receipt. In that case it holds the original line's disposition, which becomes the
        // group's from-disposition and part of the match key.
        String fromDispositionCode = "";
        YFS_Receipt_Line origRcptLine = null;
        String origRcptLineKey = oRcptLine.getOrig_Receipt_Line_Key();
        if (!YFCObject.isVoid(origRcptLineKey)) {
            // Looks up the original line on the same receipt. If it is not found, origRcptLine
            // stays null, and the exact-match blocks further down are skipped.
            origRcptLine = oRcptLine.getReceipt().getReceiptLine(origRcptLineKey);
            if (origRcptLine != null) {
                fromDispositionCode = origRcptLine.getDisposition_Code();
            }
        }
        // At a receiving node with real-time integration set to Y, the receipt line key is ignored
        // when matching, so several lines can merge into one group. Elsewhere each receipt line
        // gets its own group.
        boolean ignoreReceiptLineKey = (YFCObject.equals(oRcptLine.getReceipt().getReceivingNode()
                .getDcm_Integration_Real_Time(), "Y"));
        for (int i = 0; i < outList.size(); i++) {
            YFSOrderMessageLine oGroup = (YFSOrderMessageLine) outList.get(i);
            // Match key: order header, release and line; receipt header; to- and from-disposition;
            // tag; ship-by date; expected tag; and status. Each stored value is compared with the
            // value this line would give.
            if (YFCObject.equals(oGroup.getOrderHeaderKey(), oRcptLine.getOrder_Header_Key()) &&
                YFCObject.equals(oGroup.getOrderReleaseKey(), oRcptLine.getOrder_Release_Key()) &&
                YFCObject.equals(oGroup.getOrderLineKey(), oRcptLine.getOrder_Line_Key()) &&
                YFCObject.equals(oGroup.getReceiptHeaderKey(), oRcptLine.getReceipt_Header_Key()) &&
                YFCObject.equals(oGroup.getToDispositionCode(), oRcptLine.getDisposition_Code()) &&
                YFCObject.equals(oGroup.getFromDispositionCode(), fromDispositionCode) &&
                YFCObject.equals(oGroup.getToTagNo(), oRcptLine.getTag_Number()) &&
                YFCObject.equals(oGroup.getToShipByDate(), oRcptLine.getShip_By_Date()) &&
                YFCObject.equals(oGroup.getFromTagNo(), oRcptLine.getExpected_Tag_Number()) &&
                YFCObject.equals(oGroup.getBaseDropStatus(), status)) {
                // In real-time mode the first group that matches is reused. Otherwise the receipt
                // line key must also be equal, and if it is not, the scan goes on to later groups.
                if (ignoreReceiptLineKey) {
                    return oGroup;
                } else {
                    if (YFCObject.equals(oGroup.getReceiptLineKey(), oRcptLine.getReceipt_Line_Key())) {
                        return oGroup;
                    }
                }
            }
        }
        // No group matched, so a new one is built from this line, appended to outList and
        // returned. Its quantity is not set here; the callers add the line's quantity to it.
        YFSOrderMessageLine oGroup = new YFSOrderMessageLine();
        oGroup.setOrderHeaderKey(oRcptLine.getOrder_Header_Key());
        oGroup.setOrderReleaseKey(oRcptLine.getOrder_Release_Key());
        oGroup.setOrderLineKey(oRcptLine.getOrder_Line_Key());
        oGroup.setReceiptHeaderKey(oRcptLine.getReceipt_Header_Key());
        // The receipt line key is left unset in real-time mode, which agrees with the match rule
        // above that ignores it.
        if (!ignoreReceiptLineKey) {
            oGroup.setReceiptLineKey(oRcptLine.getReceipt_Line_Key());
        }
        // To Criteria
        oGroup.setToDispositionCode(oRcptLine.getDisposition_Code());
        // The from-disposition comes from the original line of a split, so the status move takes
        // quantity out of the original disposition and into the line's own.
        oGroup.setFromDispositionCode(fromDispositionCode);
        oGroup.setToTagNo(oRcptLine.getTag_Number());

        oGroup.setToItemId(oRcptLine.getItem_Id());
        oGroup.setToUom(oRcptLine.getUom());

        // For a line not yet saved, the from-item and from-UOM come from its order line, so the
        // move starts at the ordered item. For a saved line, both from and to use the receipt
        // line's own item and UOM.
        if (oRcptLine.isNewRecord()) {
            oGroup.setFromItemId(oRcptLine.getOrderLine().getItem_Id());
            oGroup.setFromUom(oRcptLine.getOrderLine().getUom());
        } else {
            oGroup.setFromItemId(oRcptLine.getItem_Id());
            oGroup.setFromUom(oRcptLine.getUom());
        }
        // A ship-by date sets both the to-date and the from-date and marks the from-date for soft
        // matching. A line without a date leaves all three unset.
        if (!YFCCommon.isVoid(oRcptLine.getShip_By_Date())) {
            oGroup.setToShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
            oGroup.setFromShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
            oGroup.setSoftMatchFromShipByDate("Y");
        }

        // From Criteria
        if (!YFCObject.isVoid(oRcptLine.getExpected_Tag_Number())) {
            // The from-tag is the expected tag when there is one. Otherwise the received tag is
            // used and marked for soft matching. A line with neither tag leaves the from-tag
            // unset.
            oGroup.setFromTagNo(oRcptLine.getExpected_Tag_Number());
        } else if (!YFCObject.isVoid(oRcptLine.getTag_Number())) {
            oGroup.setFromTagNo(oRcptLine.getTag_Number());
            oGroup.setSoftMatchFromTagNo("Y");
        }

        // Tag criteria are copied from the line only when it carries a tag number.
        if (!YFCObject.isVoid(oRcptLine.getTag_Number())) {
            oGroup.setTagCriteria(oRcptLine);
        }

        // For a split line whose original has a tag, the original's tag replaces whichever
        // from-tag was chosen above and is marked exact match. The block below does the same with
        // the original's ship-by date.
        if (!YFCObject.isVoid(origRcptLine) && !YFCObject.isVoid(origRcptLine.getTag_Number())) {
            oGroup.setFromTagNo(origRcptLine.getTag_Number());
            oGroup.setExactMatchFromTagNo("Y");
        }

        if (!YFCObject.isVoid(origRcptLine) && !YFCObject.isVoid(origRcptLine.getShip_By_Date())) {
            oGroup.setFromShipByDate(origRcptLine.getShip_By_Date().getYTimestamp());
            oGroup.setExactMatchFromShipByDate("Y");
        }
        // A void status leaves the group's base drop status unset.
        if (!YFCObject.isVoid(status)) {
            oGroup.setBaseDropStatus(status);
        }
        outList.add(oGroup);
        return oGroup;
    }

    /**
     * Builds a YFSOrderMessageLine for each bundle parent line whose received quantity has
     * changed, with the change as the quantity to move.
     */

    public static List getGroupedLineListForBundleParent(YFSContext oEnv, List colBundleParentLines, String sBaseDropStatus) {
        // This overload is for normal receiving, where the quantity change keeps its sign.
        return getGroupedLineListForBundleParent(oEnv, colBundleParentLines, sBaseDropStatus, false);
    }

    public static List getGroupedLineListForBundleParent(YFSContext oEnv, List colBundleParentLines, String sBaseDropStatus, boolean bUnReceiveTransaction) {
        List outList = new ArrayList();
        String sStatus = null;
        for (int i = 0; i < colBundleParentLines.size(); i++) {
            YFS_Order_Line bundleParentLine = (YFS_Order_Line) colBundleParentLines.get(i);
            YFSOrderMessageLine oGroup = new YFSOrderMessageLine();
            oGroup.setOrderHeaderKey(bundleParentLine.getOrder_Header_Key());
            oGroup.setOrderLineKey(bundleParentLine.getOrder_Line_Key());
            oGroup.setBaseDropStatus(sBaseDropStatus);

            // Only parent lines with a recorded old value for ReceivedQty produce a group; lines
            // without one are skipped. The quantity is the new value minus the old, so going from
            // 5 to 8 gives 3.
            Double oldValue = (Double) bundleParentLine.getOldValue("", "ReceivedQty");
            if (oldValue != null) {
                double delta = bundleParentLine.getReceived_Quantity();
                delta -= oldValue.doubleValue();
                oGroup.setQuantity(delta);
                // With the unreceive flag set, the absolute change is used. For example, 8 down to
                // 5 gives -3, which is stored as 3.
                if (bUnReceiveTransaction) {
                    oGroup.setQuantity(Math.abs(delta));
                }
                outList.add(oGroup);
            }
        }
        return outList;
    }

    /**
     * Calls the workflow engine to move the grouped lines for the given transaction
     */
    public static YFSOrderMessageData invokeMoveStatus(YFSContext oEnv, List oRcptLineGroupList, String sTranId, boolean partialMoveAllowed) {
        // The timer opened here is closed in the finally block below, even when the status change
        // throws.
        cat.beginTimer("invokeMoveStatus");
        if (YFCLogUtil.isVerboseEnabled()){
        	cat.verbose("Transaction Id ["+sTranId+"]");
        }
        try {
			YFSOrderMessageData oMessageData = new YFSOrderMessageData();
			oMessageData.setMessageLineList(oRcptLineGroupList);
			oMessageData.setTransactionId(sTranId);
			oMessageData.setPartialMoveAllowed(partialMoveAllowed);
			// Only the first group's order is read. If it is a return, the whole message is
			// flagged for returns, and that flag covers every group. An empty list skips the
			// lookup and leaves the flag as it was.
			if (oRcptLineGroupList.size() > 0) {
				YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) oRcptLineGroupList
						.get(0);
				YFS_Order_Header oOrder = OMPFactory.getInstance()
						.getOrderHeader(oEnv,
								oOrderMessageLine.getOrderHeaderKey(), null, null,
								null, "NONE");
				if (oOrder.isReturn()) {
					oMessageData.setForReturns(true);
				}
			}
			// The status engine works on all groups in the message, across orders. The
			// partial-move flag reaches it through the message. The method returns the same
			// message object it passed to the engine.
			YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(oEnv,
					oMessageData);

			return oMessageData;
		} finally {
			cat.endTimer("invokeMoveStatus");
		}
		
    }

    /**
     * This function calls the methods to explode all the orderlines that represent if this
     * receipt line was received for some other kit item. For example if the line was received
     * for a 'Bicycle' and the receiving type flag was set to components then a new orderline
     * was 'exploded' that represents 1 tire, 2 wheels and one frame. The receipt lines are then
     * pointed at the exploded order lines and moved in status.
     */
    public static void handleSplitToComponents(YFSContext oEnv, YFS_Receipt_Header oRcpt, String sTranId, List oRcvdAsCompList, List oRcptLines) {
        // Caches each order header by its key, so later receipt lines of the same order reuse the
        // header object fetched for the first one.
        Map oOrderMap = new HashMap();
        YFS_Order_Header oOrder = null;
        YFS_Order_Release oRelease = null;
        cat.debug("Inside handleSplitToComponents...........");
        boolean bSplitLinesExist = false;
        // Component order lines must exist before the loop below. explodeSplitReceiptLine looks
        // each one up on the order and throws YFS10009 when one is missing.
        explodeOrderLines(oEnv, oRcpt, oRcvdAsCompList, sTranId);
        // point each receipt line at its exploded component order line
        for (int i = 0; i < oRcptLines.size(); i++) {
            YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
            // Set inside the loop, so it is true exactly when oRcptLines is not empty.
            bSplitLinesExist = true;
            if (oOrderMap.containsKey(oRcptLine.getOrder_Header_Key())) {
                oOrder = (YFS_Order_Header) oOrderMap.get(oRcptLine.getOrder_Header_Key());
            } else {
                oOrderMap.put(oRcptLine.getOrder_Header_Key(), oRcptLine.getOrderHeader());
                oOrder = oRcptLine.getOrderHeader();
            }
            // The release is fetched only for lines tied to a release; otherwise null is passed
            // on.
            if (!YFCObject.isVoid(oRcptLine.getOrder_Release_Key())) {
                oRelease = OMPFactory.getInstance().getOrderRelease(oEnv, oRcptLine.getOrder_Release_Key(),
                        oRcptLine.getOrder_Header_Key(), 0, null);
            } else {
                oRelease = null;
            }
            explodeSplitReceiptLine(oEnv, oRcptLine, oOrder, oRelease, sTranId);
        }
        // After repointing, the lines are grouped against status 3900 and moved with partial moves
        // allowed. getGroupedLineList puts lines flagged as received as components into the 9100
        // group instead.
        if (bSplitLinesExist) {
            List oRcptLineGroupList = getGroupedLineList(oEnv, oRcptLines, "3900");
            invokeMoveStatus(oEnv, oRcptLineGroupList, sTranId, true);
        }
    }

    /**
     * Creates or updates a component order line for each kit line of the order lines
     * received as components, then saves the changed orders.
     */
    public static void explodeOrderLines(YFSContext oEnv, YFS_Receipt_Header oRcpt, List oRcvdAsCompList, String sTranId) {
        // Holds one header per order key. Each order is saved once through manage order after
        // every receipt line is processed, so several kit receipts on the same order are applied
        // in a single update.
        Map oOrderMap = new HashMap();
        cat.verbose("In explodeOrderLines ..... ");
        for (int i = 0; i < oRcvdAsCompList.size(); i++) {
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oRcvdAsCompList.get(i);
            YFS_Order_Header oOrder = null;
            if (oOrderMap.containsKey(oReceiptLine.getOrder_Header_Key())) {
                oOrder = (YFS_Order_Header) oOrderMap.get(oReceiptLine.getOrder_Header_Key());
            } else {
                oOrder = oReceiptLine.getOrderHeader();
                oOrderMap.put(oReceiptLine.getOrder_Header_Key(), oOrder);
                // Loading the list when the order is first seen means that lines added later by
                // createOrderLineForKitLine join this list. getOrderLineWithOrigKey then finds
                // them on the next receipt line of the same order.
                oOrder.getOrderLineList(); // load orderline list so new lines can be added
                // later
            }

            YFS_Order_Release oRelease = null;
            if (!YFCObject.isVoid(oReceiptLine.getOrder_Release_Key())) {
                oRelease = OMPFactory.getInstance().getOrderRelease(oEnv, oReceiptLine.getOrder_Release_Key(),
                        oReceiptLine.getOrder_Header_Key(), 0, null);
            }
            // The parent is the order line the receipt line points at, which is the kit line being
            // received.
            YFS_Order_Line oParentOrderLine = oOrder.getOrderLine(oEnv, oReceiptLine.getOrder_Line_Key(), 0, 0);
            cat.verbose("Getting From Status from orderline " + oReceiptLine.getOrder_Line_Key());
            // The parent's first status that this transaction can pick up becomes the target
            // status of every component line. getFromStatus throws when the parent has no such
            // status.
            String sFromStatus = getFromStatus(oEnv, sTranId, oParentOrderLine);
            cat.verbose("Got From Status: " + sFromStatus);
            List oKitLineList = oParentOrderLine.getKitLineList();
            for (int j = 0; j < oKitLineList.size(); j++) {
                YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line) oKitLineList.get(j);
                // An existing component line has the kit line's item, product class and UOM, and
                // its original order line key is the parent's key. Receiving the same kit again
                // therefore reuses that line and does not create a second one.
                YFS_Order_Line oOrderLine = getOrderLineWithOrigKey(oEnv, oOrder,
                    oOrderKitLine.getItem_Id(), oOrderKitLine.getProduct_Class(),
                    oOrderKitLine.getUom(), oReceiptLine.getOrder_Line_Key());

                if (oOrderLine == null) {
                    oOrderLine = createOrderLineForKitLine(oEnv, oParentOrderLine, oOrder,
                            oOrderKitLine);
                    // Repeats the lookup only so that the log shows the key of the line just added
                    // to the order.
                    YFS_Order_Line oTempOrderLine = getOrderLineWithOrigKey(oEnv, oOrder,
                        oOrderKitLine.getItem_Id(), oOrderKitLine.getProduct_Class(),
                        oOrderKitLine.getUom(), oReceiptLine.getOrder_Line_Key());
                    cat.verbose("After adding getLinewithorig returns: "
                                + oTempOrderLine.getOrder_Line_Key());
                }
                // Every component line, whether new or reused, gets the parent's pickup status as
                // ToStatus and is flagged as received as components. When the receipt line has a
                // release, the component line is also tied to that release and its ship node.
                oOrderLine.setAttribute("ToStatus", sFromStatus);
                oOrderLine.setReceived_As_Components("Y");
                if (oRelease != null) {
                    oOrderLine.setAdd_To_Order_Release_Key(oRelease.getOrder_Release_Key());
                    oOrderLine.setShipnode_Key(oRelease.getShipnode_Key());
                }
                // Ordered quantity grows by the received quantity times the kit quantity. For
                // example, receiving 2 bicycles whose kit line lists 2 wheels adds 4 to the wheel
                // line, and a later receipt of 1 bicycle adds 2 more.
                oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty() + oReceiptLine.getQuantity()
                                                                        * oOrderKitLine.getKit_Qty());

            }
        }
        for (Iterator iter = oOrderMap.entrySet().iterator(); iter.hasNext();) {
            Map.Entry oEntry = (Map.Entry) iter.next();
            YFS_Order_Header oOrder = (YFS_Order_Header) oEntry.getValue();
            // Each cached order is flagged as internal before manage order runs on it.
            oOrder.setInternal_App("Y");

            cat.verbose("Calling Order updates for creating component order lines");
            doOrderUpdates(oEnv, oOrder);
        }
    }

    /**
     * Creates a new component order line for the kit line under the parent order line
     */
    private static YFS_Order_Line createOrderLineForKitLine(YFSContext oEnv, YFS_Order_Line oParentOrderLine,
            YFS_Order_Header oOrder, YFS_Order_Kit_Line oOrderKitLine) {
        cat.verbose(" In createOrderLineForKitLine..... ");
        String sItemId = oOrderKitLine.getItem_Id();
        String sProductClass = oOrderKitLine.getProduct_Class();
        String sUom = oOrderKitLine.getUom();
        // getNewLine fills the line from the parent through the component template. Item, product
        // class and UOM are set again afterwards so that the kit line's values win over anything
        // readXML wrote. The original order line key ties the line to its parent for later
        // lookups, and getItemDetails(true) loads the item.
        YFS_Order_Line oOrderLine = getNewLine(oEnv, oParentOrderLine, oOrder, sItemId, sProductClass, sUom);
        oOrderLine.setOrig_Order_Line_Key(oParentOrderLine.getOrder_Line_Key());
        cat.verbose("Creating orderline for :" + sItemId + " : " + sUom + " : " + sProductClass);
        oOrderLine.setItem_Id(sItemId);
        oOrderLine.setProduct_Class(sProductClass);
        oOrderLine.setUom(sUom);
        oOrderLine.getItemDetails(true);
        return oOrderLine;
    }

    /**
     * Points the receipt line at the exploded component order line matching its item
     */
    private static void explodeSplitReceiptLine(YFSContext oEnv, YFS_Receipt_Line oRcptLine,
            YFS_Order_Header oOrder, YFS_Order_Release oRelease, String sTranId) {
        cat.verbose("<<<<<----- In explodeSplitReceiptLine ----->>>>>");
        String itemId = oRcptLine.getItem_Id();
        // The lookup uses the line's original product class. Validation can replace the line's
        // current class with the disposition's class.
        String prodClass = oRcptLine.getOriginalProductClass();
        String uom = oRcptLine.getUom();
        cat.verbose("Getting order line with: ItemId "+itemId+" : Uom : "+uom+" : ProductClass : "+
        		prodClass+" : OrigOrderLineKey : "+oRcptLine.getOrder_Line_Key());
        YFS_Order_Line oOrderLine = getOrderLineWithOrigKey(oEnv, oOrder, itemId, prodClass, uom,
                                                            oRcptLine.getOrder_Line_Key());
        // we should be able to find the orderline
        oRcptLine.getOrderLine();
        // No component line matches the item, UOM, original product class and parent key. YFS10009
        // carries these search values.
        if (YFCObject.isVoid(oOrderLine) ) {
            YFCException yex = new YFCException("YFS10009");
            yex.setAttribute("OrigOrderLineKey", oRcptLine.getOrder_Line_Key());
            yex.setAttribute("ItemID", itemId);
            yex.setAttribute("UnitOfMeasure", uom);
            yex.setAttribute("ProductClass", prodClass);
            throw yex;
        }
        // Both the object reference and the key are switched to the component line, so later
        // grouping and status moves act on the component line instead of the kit line.
        oRcptLine.setOrderLine(oOrderLine);
        oRcptLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
    }

    /**
     * Given a valid transaction id, passes back the base status the caller needs to move the
     * orders to.
     */
    public static String getBaseDropStatus(YFSContext oEnv, String sTranId) {
        YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(
                                                                                            oEnv,
                                                                                            sTranId);
        // An unknown transaction id raises YCP0063.
        if (oTransaction == null) {
            throw new YFCException("YCP0063");
        }
        // A transaction whose base transaction is RECEIVE_ORDER always drops to 3900. Any other
        // takes the first drop status, in list order, that is not 9100, and null is returned when
        // every drop status is 9100 or there are none.
        if (YFCObject.equals(oTransaction.getBase_Transaction_Key(), "RECEIVE_ORDER")) {
            return "3900";
        } else {
            List colDropStatus = oTransaction.getTransaction_Drop_StatusList();
            for (int i = 0; i < colDropStatus.size(); i++) {
                YFS_Transaction_Drop_Status oDropSts = (YFS_Transaction_Drop_Status) colDropStatus
                        .get(i);
                if (!YFCObject.equals(oDropSts.getStatus(), "9100")) {
                    return oDropSts.getStatus();
                }
            }
        }
        return null;
    }

    /**
     * Finds the order line with the given item, product class, unit of measure and original
     * order line key
     */
    public static YFS_Order_Line getOrderLineWithOrigKey(YFSContext oEnv, YFS_Order_Header oOrder, String itemId, String prodClass,
            String uom, String origOrderLineKey) {
        // Searches the order's lines one by one and returns the first line where item, product
        // class, UOM and original order line key are all equal, or null when none matches. Lines
        // added to the loaded list in this transaction are included.
        List oOrderLineList = oOrder.getOrderLineList();
        for (int i = 0; i < oOrderLineList.size(); i++) {
            YFS_Order_Line oLine = (YFS_Order_Line) oOrderLineList.get(i);
            if (YFCObject.equals(itemId, oLine.getItem_Id())
                    && YFCObject.equals(prodClass, oLine.getProduct_Class())
                    && YFCObject.equals(uom, oLine.getUom())
                    && YFCObject.equals(origOrderLineKey, oLine.getOrig_Order_Line_Key())) {
                return oLine;
            }
        }
        return null;
    }

    /**
     * This is a common method for calling the manage order logic.
     */
    public static void doOrderUpdates(YFSContext oEnv, YFS_Order_Header oOrder) {
        // The one place in this class that passes an order to manage order.
        cat.debug("Calling manageorder #####################");
        YFSManageOrder.processManageOrder(oEnv, oOrder);
    }

    /**
     * Raises the event for the transaction if raising it is required.
     */
    public static void handleRaiseEvent(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId, YFCElement eventElem,
            String eventName) {
        YFSEventManager oEventManager = new YFSEventManager();
        // The event manager decides whether this transaction and event need raising. If so, the
        // event carries the document that owns eventElem, the receipt key map and the receiving
        // node key.
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventName);
        cat.debug("bEventRequired for : " + bEventRequired);
        if (bEventRequired) {
            YFCDocument outDoc = eventElem.getOwnerDocument();
            oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), outDoc, sTransactionId, eventName,
                                        oReceipt.getReceivingNode_Key());
        }
    }

    /**
     * Called by receiving handler to build up the input document used to raise an event.
     */
    public static YFCDocument getEventDocument(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId,
            String sEventName) {
        // getEventTemplate throws YFS10429 when no template is found. The receipt's XML, cut down
        // by the template's root element, becomes the root of a new document in the context's
        // locale.
        YFCDocument sInTemplateXML = getEventTemplate(oCtx, oReceipt, sTransactionId, sEventName);
        YFCElement template = ((sInTemplateXML == null) ? null : sInTemplateXML.getDocumentElement());
        YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
        YFCElement outDocElem = oReceipt.getXML(outDoc, template);
        outDoc.appendChild(outDocElem);
        return outDoc;
    }

    /**
     * Get the event template for the transaction id and event name passed in
     */
    public static YFCDocument getEventTemplate(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId,
            String sEventName) {
        // The receipt's key data map goes to the template lookup along with the transaction id and
        // event name.
        Map oBuf = oReceipt.getReceiptKeyDataMap();
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId,
                                                                                        sEventName, oBuf);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10429");
            ex.setAttribute("EventName", sEventName);
            ex.setAttribute("TransactionId", sTransactionId);
            throw ex;
        }
        return sInTemplateXML;
    }

    /**
     * Validates only lines not yet saved. Lines already saved pass unchanged, so calling it again
     * after a save checks nothing.
     */
    public static void validateReceiptObject(YFSContext oEnv, YFS_Receipt_Header oRcpt, boolean bDispCodeMandatory) {
        cat.beginTimer("validateReceiptObject");
        try {
	        cat.debug("Validating receipt object");
	        // A null receipt raises YFS10466. A receipt whose line list was never loaded returns
	        // without any check.
	        if (oRcpt == null) {
	            throw new YFCException("YFS10466");
	        }
	        if (!oRcpt.isReceiptLineListLoaded()) {
	            return;
	        }
	        // Read once per receipt and passed to each line for the serial checks on returns.
	        boolean isReturnDocument = YCPFactory.getInstance().getDocument(oEnv,
	                oRcpt.getDocument_Type()).isReturnDocument();
	        // The country code list and shipment rule map are built once per receipt and passed to
	        // each line, instead of being looked up per line. A receipt without a shipment passes no
	        // rule map.
	        List oCountryCodeList = YFSRuleManager.getCommonCodeList(oEnv, "COUNTRY",
	                oRcpt.getEnterprise_Code());
	        YFS_Shipment oShipment = oRcpt.getShipment();
	        // The shipment rule map feeds each line's disposition check. With no shipment, null is
	        // passed, and validateDispositionCode then tries to build the map from the shipment
	        // itself.
	        YFCDataBuf oRuleMap = oShipment == null ? null : getShipmentRuleMap(oEnv, oShipment);
	
	        List oRcptLineList = oRcpt.getReceiptLineList();
	
	        for (int i = 0; i < oRcptLineList.size(); i++) {
	            YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLineList.get(i);
	            if (oRcptLine.isNewRecord()) {
	                // A new line tied to an order line whose ordered quantity is not above zero is
	                // rejected with OMP10008, before any other check on that line.
	                if (!YFCObject.isVoid(oRcptLine.getOrderLine())
	                        && !YFCDoubleUtils.greaterThan(oRcptLine.getOrderLine().getOrdered_Qty(), 0.0)) {
	                    YFCException ex = new YFCException("OMP10008");
	                    ex.setAttribute("ShipmentLineKey", oRcptLine.getShipment_Line_Key());
	                    ex.setAttribute("OrderLineKey", oRcptLine.getOrder_Line_Key());
	                    ex.setAttribute("OrderHeaderKey", oRcptLine.getOrder_Header_Key());
	                    throw ex;
	                }
	                validateReceiptLineObject(oEnv, oRcptLine, bDispCodeMandatory, isReturnDocument, oCountryCodeList, oRuleMap);
	            }
	        }
        } finally {
        	cat.endTimer("validateReceiptObject");
        }
    }

    private static void validateReceiptLineObject(YFSContext oEnv, YFS_Receipt_Line oRcptLine, boolean bDispositionMandatory, boolean isReturnDocument,
    												List countryCodeList, YFCDataBuf ruleMap) {
    	// Line checks run in a fixed order: quantity, disposition, defaults from the shipment or
    	// order line, country of origin, tag number, and serial. The country check comes after the
    	// defaults, which may fill in the country. The tag number is derived after tag attributes
    	// may have been copied from the shipment.
    	cat.beginTimer("validateReceiptLineObject");
        // Quantity must be greater than zero
        validateReceiptLineObjectQuantity(oEnv, oRcptLine);
        // When a disposition is mandatory, a missing code raises YFS10486.
        if (bDispositionMandatory && YFCObject.isVoid(oRcptLine.getDisposition_Code())) {
            throw new YFCException("YFS10486");
        }
        // A disposition that is final, or has no transitions, clears the inspection-pending flag.
        // A disposition that carries a product class overwrites the line's class.
        if (!YFCObject.isVoid(oRcptLine.getDisposition_Code())) {
            YFS_Return_Disposition oDisposition = validateDispositionCode(oEnv, oRcptLine, ruleMap);
            if (YFCObject.equals(oDisposition.getIs_Final_Disposition(), "Y")
                    || oDisposition.getDispositionTransitionList().size() == 0) {
                oRcptLine.setIs_Inspection_Pending("N");
            }
            if (!YFCObject.isVoid(oDisposition.getProduct_Class())) {
                oRcptLine.setProduct_Class(oDisposition.getProduct_Class());
            }
        }
        // validate for tag/Serial information to ensure sufficiency
        if ( !(bDispositionMandatory) && !(YFCObject.isVoid(oRcptLine
                .getShipment_Line_Key())) ) {
        	// Runs only when a disposition is not mandatory and the line is tied to a shipment
        	// line. It fills the FIFO number and country from the shipment line and matches tag
        	// and serial records.
        	validateTagSerialInfo(oEnv, oRcptLine);
        } else if(!(bDispositionMandatory) && !(YFCObject.isVoid(oRcptLine
                .getOrder_Line_Key())) ){
        	// Runs only when a disposition is not mandatory and the line has no shipment line but
        	// does have an order line, which then gives just the country of origin. With a
        	// mandatory disposition neither default runs.
        	setCountryOfOriginFromOrderLine(oEnv, oRcptLine);
        }
        //validate that if country of origin available, then it belongs to known common codes
        validateCountryOfOrigin(oEnv, oRcptLine, countryCodeList);
        // derive the tag number from the tag attributes
        validateTagAttributes(oEnv, oRcptLine);
        // Serial number is required (if the item is serializable)
       
        if (!bDispositionMandatory) {
            // Serial checks are skipped when a disposition is mandatory.
            validateSerialInfo(oEnv, oRcptLine, isReturnDocument);
        }

        cat.endTimer("validateReceiptLineObject");
    }
    

	private static void setCountryOfOriginFromOrderLine(YFSContext oCtx,
			YFS_Receipt_Line oRcptLine) {
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("setCountryOfOriginFromOrderLine");
		}
		// A country already on the receipt line is kept; only an empty one is filled from the
		// order line.
		YFS_Order_Line oOrderLine = oRcptLine.getOrderLine();
		if (YFCObject.isVoid(oRcptLine.getCountry_Of_Origin())) {
			oRcptLine.setCountry_Of_Origin(oOrderLine.getCountry_Of_Origin());
		}
	}

	/**
	 * False when the receipt has no shipment; otherwise the shipment's own transfer flag.
	 */
	private static boolean isTransferShipment(YFS_Receipt_Header oReceipt) {
		boolean bIsTransfer = false;
		YFS_Shipment oShipment = oReceipt.getShipment();
		if (!YFCObject.isVoid(oShipment)) {
			bIsTransfer = oShipment.isTransfer();
		}
		return bIsTransfer;
	}

	private static void validateSerialInfo(YFSContext oCtx,
			YFS_Receipt_Line oReceiptLine, boolean isReturnDocument) {
		cat.beginTimer("validateSerialInfo");
		// When the line has no item, the serialized-item check below is skipped and only the
		// return-serial check can run.
		YFS_Item oItem = oReceiptLine.getReceiptLineItem();
		// if the serial number has not been passed in, for an item that is
		// required to have it, give an error
		if (!YFCObject.isVoid(oItem)) {
			// Capture is checked for the RECEIVING operation at the receiving node, with the
			// transfer flag from the shipment. A missing serial raises OMP10011 only when the item
			// is flagged serialized and capture is required.
			boolean isSerialCaptureRequired = oItem.isSerialCaptureRequired(
					"RECEIVING", oReceiptLine.getReceipt()
							.getReceivingNode_Key(), null,
					isTransferShipment(oReceiptLine.getReceipt()));
			cat.debug("Is Serial Capture Required .... "
					+ isSerialCaptureRequired);
			cat.debug("Is Transfer Shipment .... "
					+ isTransferShipment(oReceiptLine.getReceipt()));

			if ((YFCObject.isVoid(oReceiptLine.getSerial_No()))
					&& (YFCObject.equals(oItem.getSerialized_Flag(),
							"Y"))
					&& isSerialCaptureRequired) {
				throw new YFCException("OMP10011");
			}
		}

		// if its a return document and a serial number was specified, then it
		// has to match the serial number on the order line - ONLY if overage
		// receipt is not allowed and lines were not entered
		if (isReturnDocument
				&& (!YFCObject.isVoid(oReceiptLine.getSerial_No()))) {
			// For a return line with a serial, the serial must equal the order line's serial. This
			// applies only when the shipment neither allows overage nor has lines entered, and the
			// order is on the system with an order line that has a serial. A mismatch raises
			// OMP10005 with line and item details.
			YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
			YFS_Shipment oShipment = oReceipt.getShipment();
			if ((!YFCObject.equals(oShipment.getAllow_Overage(), "Y"))
					&& (!YFCObject.equals(oShipment.getLines_Entered(), "Y"))) {
				if (oReceiptLine.isOrderAvailableOnSystem()
						&& !YFCObject.isVoid(oReceiptLine.getOrder_Line_Key())) {
					YFS_Order_Line oOrderLine = oReceiptLine.getOrderLine();
					if (!YFCObject.isVoid(oOrderLine)) {
						if ((!YFCObject.isVoid(oOrderLine.getSerial_No()))) {
							if (!YFCObject.equals(oReceiptLine.getSerial_No(),
									oOrderLine.getSerial_No())) {
								YFCException yex = new YFCException(
										"OMP10005");
								yex
										.setAttribute("PrimeLineNo",
												Long
														.toString(oReceiptLine
																.getPrime_Line_No()));
								yex
										.setAttribute("SubLineNo",
												Long
														.toString(oReceiptLine
																.getSub_Line_No()));
								yex
										.setAttribute("ItemID", oReceiptLine
												.getItem_Id());
								yex.setAttribute("UnitOfMeasure",
										oReceiptLine.getUom());
								yex.setAttribute("ProductClass",
										oReceiptLine.getProduct_Class());
								yex.setAttribute("SerialNo", oReceiptLine
										.getSerial_No());
								throw yex;
							}
						}
					}
				}
			}
		}
		cat.endTimer("validateSerialInfo");
	}

	private static void validateTagSerialInfo(YFSContext oCtx,
			YFS_Receipt_Line oRcptLine) {
		try {
			cat.beginTimer("validateTagSerialInfo");
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("validateTagSerialInfo");
			}

			// A zero FIFO number on the receipt line is taken from the shipment line; a set one is
			// kept.
			YFS_Shipment_Line oShipmentLine = oRcptLine.getShipmentLine();
			if (YFCObject.equals(oRcptLine.getFifo_No(), 0l)) {
				oRcptLine.setFifo_No(oShipmentLine.getFifo_No());
			}

			// An empty country of origin is taken from the shipment line.
			if (YFCObject.isVoid(oRcptLine.getCountry_Of_Origin())) {
				oRcptLine.setCountry_Of_Origin(oShipmentLine
						.getCountry_Of_Origin());
			}

			List oShipmentTagSerialList = new ArrayList();
			// A line with a serial fetches the expected tag and serial records with the
			// matching-serial option. A line without one fetches all expected records.
			if (!YFCObject.isVoid(oRcptLine.getSerial_No())) {
				cat.beginTimer("getExpectedTagSerialList");
				oShipmentTagSerialList = oRcptLine
						.getExpectedTagSerialList(true);
				cat.endTimer("getExpectedTagSerialList");
				if (cat.isDebugEnabled())
					cat
							.debug("Size of Shipment Tag Serial List With Matching Serials: "
									+ oShipmentTagSerialList.size());
			} else {
				oShipmentTagSerialList = oRcptLine
						.getExpectedTagSerialList();
			}
			// With no expected records there is nothing to match. The method ends with only the
			// FIFO and country defaults applied.
			if (!YFCObject.isVoid(oShipmentTagSerialList)
					&& !(oShipmentTagSerialList.size() == 0)) {
				YFS_Shipment_Tag_Serial oTagSerial = null;
				YFS_Item oItem = oRcptLine.getReceiptLineItem();
				// A line without an item uses a new empty item, so the tag-attribute lookups below
				// still run.
				if (YFCObject.isVoid(oItem)) {
					oItem = YFS_Item.newInstance(oCtx);
				}
				YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
				// Required attributes are the tag attribute names the item marks "02", and known
				// attributes are those it marks "01". The two helpers after this method build
				// these lists.
				List oRequiredTagAttributeList = getRequiredTagAttributes(
						oCtx, oItemTag);
				List oTagAttrList = getItemTagAttributes(oCtx, oItemTag);

				// Serial path: records are scanned in order. The first record with no serial ends
				// validation at once, so later records are not looked at. A record with the same
				// serial is validated, copies its values onto the line, and ends the method.
				if (!YFCObject.isVoid(oRcptLine.getSerial_No())) {
					// match serial number in shipment list
					for (int i = 0; i < oShipmentTagSerialList.size(); i++) {
						oTagSerial = (YFS_Shipment_Tag_Serial) oShipmentTagSerialList
								.get(i);
						if (YFCObject.isVoid(oTagSerial.getSerial_No())) {
							return;// No Serial Number
							// restriction
						} else if (YFCObject.equals(oRcptLine.getSerial_No(),
								oTagSerial.getSerial_No())) {
							// The Serials Match; Validate
							// rest of the criteria
							// If a ship by date has been
							// specified, validate it
							if (!YFCObject.equals(oRcptLine.getShip_By_Date(),
									YFCDate.HIGH_DATE)
									&& !YFCObject.equals(oTagSerial
											.getShip_By_Date(),
											YFCDate.HIGH_DATE)
									&& !YFCObject.equals(oRcptLine
											.getShip_By_Date(), oTagSerial
											.getShip_By_Date())) {
								// Both dates set (not HIGH_DATE) and different raise OMP10052 with
								// the expected and found dates.
								YFCException yex = new YFCException(
										"OMP10052");
								yex
										.setAttribute("Expected ShipByDate",
												oTagSerial.getShip_By_Date()
														.toString());
								yex.setAttribute("Found ShipByDate",
										String.valueOf(oRcptLine
												.getShip_By_Date()));
								throw yex;
							} else if (!YFCObject.equals(oTagSerial
									.getShip_By_Date(), YFCDate.HIGH_DATE)) {
								// A set record date is copied onto the line, so a line without a
								// date takes the record's date.
								oRcptLine.setShip_By_Date(oTagSerial
										.getShip_By_Date());
							}
							// if tag attributes with required
							// values have been passed in, validate
							// with record
							for (int j = 0; j < oRequiredTagAttributeList
									.size(); j++) {
								// For each required attribute, a line value and a record value
								// that are both set and differ raise OMP10012. A set record value
								// is then copied onto the line, so the record's value is used
								// whenever it has one.
								String sTagAttrName = (String) oRequiredTagAttributeList
										.get(j);
								if ((!YFCObject.isVoid(oRcptLine
										.getAttrForXMLName(sTagAttrName)))
										&& (!YFCObject.isVoid(oTagSerial
												.getAttrForXMLName(sTagAttrName)))) {
									if (!YFCObject.equals(oRcptLine
											.getAttrForXMLName(sTagAttrName),
											oTagSerial
													.getAttrForXMLName(sTagAttrName))) {
										YFCException yex = new YFCException(
												"OMP10012");
										yex
												.setAttribute(
														"Expected "
																+ sTagAttrName,
														oTagSerial
																.getAttrForXMLName(
																		sTagAttrName)
																.toString());
										yex
												.setAttribute(
														"Found "
																+ sTagAttrName,
														oRcptLine
																.getAttrForXMLName(
																		sTagAttrName)
																.toString());
										throw yex;
									}
								}
								if (!YFCObject.isVoid(oTagSerial
										.getAttrForXMLName(sTagAttrName))) {
									oRcptLine.setAttrForXMLName(sTagAttrName,
											oTagSerial
													.getAttrForXMLName(sTagAttrName));
								}
							}
							// copy over the empty tag
							// attribute-values from shipment
							for (int k = 0; k < oTagAttrList.size(); k++) {
								String sTagAttrName = (String) oTagAttrList
										.get(k);
								// For the "01" attributes, the record's value is copied when it is
								// set and the line's value is empty or already equal. A line value
								// that differs from a set record value is kept.
								if (((YFCObject.isVoid(oRcptLine
										.getAttrForXMLName(sTagAttrName)))
										|| (YFCObject.isVoid(oTagSerial
												.getAttrForXMLName(sTagAttrName))) || (YFCObject
										.equals(
												oRcptLine
														.getAttrForXMLName(sTagAttrName),
												oTagSerial
														.getAttrForXMLName(sTagAttrName))))
										&& (!YFCObject.isVoid(oTagSerial
												.getAttrForXMLName(sTagAttrName)))) {
									oRcptLine.setAttrForXMLName(sTagAttrName,
											oTagSerial
													.getAttrForXMLName(sTagAttrName));
								}
							}
							// Serial matched and its tag data copied, so nothing else is checked.
							return;// serial number
							// matched-with-serial-number

						}
					}
					// record with serial number has not been found; raise, if it
					// has to be mandatory
					if (isSerialNumRequired(oCtx, oRcptLine)) {
						// No record had this serial. If serial capture is required, OMP10005 is
						// raised; if not, processing goes on to the best-match step, as for a line
						// with no serial.
						YFCException yex = new YFCException(
								"OMP10005");
						yex.setAttribute("SerialNo", oRcptLine.getSerial_No());
						throw yex;
					}
					// serial number change shd be non-issue, as the rest of the
					// characteristics of the tag may matter
				}

				// Best-match step. nPriority counts the criteria built: one per required attribute
				// the line carries, in list order, plus one for ship-by date when the item is time
				// sensitive and the line has a date. nTimeSensitive records whether the date
				// criterion was added.
				int nPriority = 0;
				int nTimeSensitive = 0;

				List oCriteriaList = new ArrayList();

				for (int i = 0; i < oRequiredTagAttributeList.size(); i++) {
					String sTagAttrName = (String) oRequiredTagAttributeList
							.get(i);
					if (!YFCObject.isVoid(oRcptLine
							.getAttrForXMLName(sTagAttrName))) {
						nPriority += 1;
						YCPBestMatchCriteria oTagAttrCriteria = new YCPBestMatchCriteria();
						oTagAttrCriteria.setAttributePriority(nPriority);
						oTagAttrCriteria.setAttributeName(sTagAttrName);
						oTagAttrCriteria.appendPossibleValues(oRcptLine
										.getAttrForXMLName(sTagAttrName)
										.toString());
						cat.debug("Criteria Attribute: " + sTagAttrName
								+ "  Criteria Value: "
								+ oRcptLine.getAttrForXMLName(sTagAttrName));
						oCriteriaList.add(oTagAttrCriteria);
					}
				}
				if (YFCObject.equals(oItem.getTime_Sensitive(), "Y")
						&& !YFCObject.equals(oRcptLine.getShip_By_Date(),
								YFCDate.HIGH_DATE)) {
					nPriority += 1;
					nTimeSensitive = 1;
					YCPBestMatchCriteria oShipByDateCriteria = new YCPBestMatchCriteria();
					oShipByDateCriteria.setAttributePriority(nPriority);
					oShipByDateCriteria
							.setAttributeName("ShipByDate");
					oShipByDateCriteria.appendPossibleValues(oRcptLine
							.getShip_By_Date().toString());
					oCriteriaList.add(oShipByDateCriteria);
				}
				// When the line gives every required attribute, and also the date for a
				// time-sensitive item, nothing is left to fill and the method returns. For
				// example, 2 required attributes both given plus a date gives nPriority 3, which
				// equals 2 + 1. With nothing given, nPriority is 0 and the method goes on.
				if (nPriority > 0
						&& (nPriority == (oRequiredTagAttributeList.size() + nTimeSensitive))) {
					return;
				}
				// Records are ranked against the criteria only when there is at least one;
				// otherwise the list keeps the order in which it was fetched.
				List oSortedList = oShipmentTagSerialList;
				if (nPriority > 0) {
					YCPBestMatch oBestMatch = new YCPBestMatch();
					oSortedList = oBestMatch.getSortedListForBestMatchCriteria(
							oShipmentTagSerialList, oCriteriaList);
				}
				if (!YFCObject.isVoid(oSortedList)
						&& !(oSortedList.size() == 0)) {
					// With no criteria, a record is chosen only when every record agrees on
					// ship-by date and on every required attribute. The first pair of neighbours
					// that differ ends the method without filling anything.
					if (nPriority == 0) {
						if (oSortedList.size() > 1) {
							for (int j = 0; j < oSortedList.size() - 1; j++) {
								YFS_Shipment_Tag_Serial oPrevTagSerial = (YFS_Shipment_Tag_Serial) oSortedList
										.get(j);
								YFS_Shipment_Tag_Serial oNextTagSerial = (YFS_Shipment_Tag_Serial) oSortedList
										.get(j + 1);

								if (!YFCObject
										.equals(oPrevTagSerial
												.getShip_By_Date(),
												oNextTagSerial
														.getShip_By_Date())) {
									return; // No
									// Selection
									// since
									// there are
									// possible
									// no-empty-attributes
								}
								for (int k = 0; k < oRequiredTagAttributeList
										.size(); k++) {
									String sTagAttrName = (String) oRequiredTagAttributeList
											.get(k);
									if (!YFCObject
											.equals(
													oPrevTagSerial
															.getAttrForXMLName(sTagAttrName),
													oNextTagSerial
															.getAttrForXMLName(sTagAttrName))) {
										return; // No Selection
										// since there are
										// possible non-empty
										// attributes
									}
								}
							}
						}
					}
					// The top record is used only if it agrees with the line on the date, for
					// time-sensitive items, and on every required attribute the line gave. Any
					// difference ends the method without filling.
					YFS_Shipment_Tag_Serial oBestMatchedTagSerial = (YFS_Shipment_Tag_Serial) oSortedList
							.get(0);
					if (nTimeSensitive == 1) {
						if (!YFCObject.equals(oBestMatchedTagSerial
								.getShip_By_Date(), oRcptLine.getShip_By_Date())) {
							return; // No Selection since there might
									// be an exact match
						}
					}

					for (int k = 0; k < oRequiredTagAttributeList.size(); k++) {
						String sTagAttrName = (String) oRequiredTagAttributeList
								.get(k);
						if (!YFCObject.isVoid(oRcptLine
								.getAttrForXMLName(sTagAttrName))) {
							if (!YFCObject.equals(oRcptLine
									.getAttrForXMLName(sTagAttrName),
									oBestMatchedTagSerial
											.getAttrForXMLName(sTagAttrName))) {
								return; // No Selection since there
										// might be an exact match
							}
						}
					}
					// Fills the date for time-sensitive items and then every required attribute
					// from the chosen record. Values the line gave were just checked to be equal,
					// so in effect only the attributes the line left empty change.
					if (nTimeSensitive == 1) {
						oRcptLine.setShip_By_Date(oBestMatchedTagSerial
								.getShip_By_Date());
					}
					for (int k = 0; k < oRequiredTagAttributeList.size(); k++) {
						String sTagAttrName = (String) oRequiredTagAttributeList
								.get(k);
						oRcptLine.setAttrForXMLName(sTagAttrName,
								oBestMatchedTagSerial
										.getAttrForXMLName(sTagAttrName));
					}
				}
			}
		} finally {
			cat.endTimer("validateTagSerialInfo");
		}
	}
    /**
     *
     * @param oCtx
     * @param oItemTag
     * @return a list of the tag-attribute-names marked "02" on the item-tag object
     */
    private static List getRequiredTagAttributes(YFSContext oCtx, YFS_Item_Tag oItemTag){
        // A missing item tag gives an empty list. Otherwise every XML attribute name of the item
        // tag type is tested and kept when its value on this tag is "02".
        String sRequiredAttributeValue = "02";
        List oRequiredAttributeList = new ArrayList();
        if(YFCObject.isVoid(oItemTag)){
            return oRequiredAttributeList;
        }
        Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
        for(Iterator i = attrNames.iterator(); i.hasNext();){
            String sName = (String) i.next();
            if(YFCObject.equals(oItemTag.getAttrForXMLName(sName), sRequiredAttributeValue)){
                oRequiredAttributeList.add(sName);
            }
        }
        return oRequiredAttributeList;
    }

    /**
     *
     * @param oCtx
     * @param oItemTag
     * @return a list of the tag-attribute-names marked "01" on the item-tag object
     */
    private static List getItemTagAttributes(YFSContext oCtx, YFS_Item_Tag oItemTag){
        // Same scan as getRequiredTagAttributes, but it keeps names whose value is "01". An empty
        // list makes the copy loop in validateTagSerialInfo do nothing.
        String sRequiredAttributeValue = "01";
        List oTagAttributeList = new ArrayList();
        if(YFCObject.isVoid(oItemTag)){
            return oTagAttributeList;
        }
        Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
        for(Iterator i = attrNames.iterator(); i.hasNext();){
            String sName = (String) i.next();
            if(YFCObject.equals(oItemTag.getAttrForXMLName(sName), sRequiredAttributeValue)){
                oTagAttributeList.add(sName);
            }
        }
        return oTagAttributeList;
    }

    /**
     * Defaults the quantity of a serialized line to one and checks that the quantity is
     * positive and, for serialized lines, exactly one
     */
    public static void validateReceiptLineObjectQuantity(YFSContext oEnv, YFS_Receipt_Line oRcptLine) {
        // A zero quantity with a serial becomes 1 and the other checks are skipped. For example:
        // quantity 0 with a serial becomes 1; quantity 0 or less without a serial fails YCP0035;
        // quantity 2 with a serial fails YFS10506.
        if ((oRcptLine.getQuantity() == 0) && !YFCObject.isVoid(oRcptLine.getSerial_No())) {
            oRcptLine.setQuantity(1);
            return;
        }
        if (!YFCDoubleUtils.greaterThan(oRcptLine.getQuantity(), 0.0)) {
            throw new YFCException("YCP0035");
        }
        if (!YFCObject.isVoid(oRcptLine.getSerial_No())
                && !YFCDoubleUtils.equals(oRcptLine.getQuantity(), 1.0)) {
            YFCException yex = new YFCException("YFS10506");
            throw yex;
        }
    }

    /**
     * This method validates the disposition and returns the disposition object to the
     * caller. Any conditions checking is done to validate the disposition setup.
     */
    public static YFS_Return_Disposition validateDispositionCode(YFSContext oEnv, YFS_Receipt_Line oRcptLine) {
    	// Passing null makes the three-argument form build the rule map from the receipt's
    	// shipment.
    	return validateDispositionCode(oEnv, oRcptLine, null);
    }

    /**
     * This method validates the disposition and returns the disposition object to the
     * caller. Any conditions checking is done to validate the disposition setup.
     */
    public static YFS_Return_Disposition validateDispositionCode(YFSContext oEnv, YFS_Receipt_Line oRcptLine, YFCDataBuf ruleMap) {
    	// Callers that check many lines pass a map built once. Null builds it here from the line's
    	// receipt shipment.
    	if(ruleMap==null){
    		YFS_Shipment oShipment = oRcptLine.getReceipt().getShipment();
    		ruleMap = getShipmentRuleMap(oEnv, oShipment);
    	}
        return YFSRuleManager.getDispositionSetup( oEnv, ruleMap, oRcptLine.getDisposition_Code());
    }

    /**
     * Helper method to return the map used as input for rules manager, pulled off a shipment
     */
    public static YFCDataBuf getShipmentRuleMap(YFSContext oCtx, YFS_Shipment oShipment) {
        // Rule lookup key: the shipment's enterprise, document type and seller organization.
        YFCDataBuf oRuleMap = new YFCDataBuf();
        oRuleMap.append("EnterpriseCode", oShipment.getEnterprise_Code());
        oRuleMap.append("DocumentType", oShipment.getDocument_Type());
        oRuleMap.append("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
        return oRuleMap;
    }

    /**
     * This function uses sBaseDropStatus and returns the status required for the order line
     * (oOrderLine). This status is determined by the workflow from the status of the parent
     * order line and the conditions built for the order line and disposition code.
     */

    public static String getStatus(YFSContext oEnv, String sDispositionCode, YFS_Order_Line oParentOrderLine,
            YFS_Order_Line oOrderLine, YFS_Order_Release oRelease, String sBaseDropStatus, String sTranId) {
        // A void base drop status is resolved from the transaction, which may throw YCP0063.
        if (YFCObject.isVoid(sBaseDropStatus)) {
            sBaseDropStatus = getBaseDropStatus(oEnv, sTranId);
        }
        // The from-status is taken from the parent line, not from the line whose status is being
        // worked out.
        String sFromStatus = getFromStatus(oEnv, sTranId, oParentOrderLine);
        // A new schedule that carries only the disposition code, so the condition buffer built for
        // the line reflects that disposition when the workflow picks the drop status.
        YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_ScheduleBase.newInstance(oEnv);
        oSchedule.setDisposition_Code(sDispositionCode);
        YFCDataBuf oBuf = YFSMoveStatusManager.getConditionBuf(oEnv, oOrderLine.getOrder(), oRelease,
                                                                oOrderLine, oSchedule);
        YFSPipelineStatusStruct oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv,
           sFromStatus, sTranId, sBaseDropStatus, oBuf, oOrderLine.getPipeline_Key(),
           new ArrayList(), null);
        // Returns the drop status chosen by the workflow from the parent's pickup status, the
        // transaction, the base status and the conditions for the line's pipeline.
        return oPipelineStatus.sDropStatus;
    }

    /**
     * Returns the first status of the order line that is a pickup status of the transaction
     */
    public static String getFromStatus(YFSContext oEnv, String sTranId, YFS_Order_Line oOrderLine) {
        List colPipeLineKeys = new ArrayList();
        colPipeLineKeys.add(oOrderLine.getPipeline_Key());
        // Pickup statuses are fetched only for this line's pipeline.
        List oPickUpList = YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, new ArrayList(), sTranId);
        List oZeroQtyList = oOrderLine.getZeroQtyStatusCollection();
        List oNonZeroQtyList = oOrderLine.getStatusCollection();
        // Zero-quantity statuses are searched before the normal ones. Within each list, the first
        // status that is also a pickup status wins. If neither list has one, the method throws.
        if (oZeroQtyList != null) {
            for (int i = 0; i < oZeroQtyList.size(); i++) {
                YFS_Order_Release_Status oRlsSts = (YFS_Order_Release_Status) oZeroQtyList.get(i);
                if (statusExists(oEnv, oRlsSts, oPickUpList)) {
                    return oRlsSts.getStatus();
                }
            }
        }
        if (oNonZeroQtyList != null) {
            for (int i = 0; i < oNonZeroQtyList.size(); i++) {
                YFS_Order_Release_Status oRlsSts = (YFS_Order_Release_Status) oNonZeroQtyList.get(i);
                if (statusExists(oEnv, oRlsSts, oPickUpList)) {
                    return oRlsSts.getStatus();
                }
            }
        }
        throw new YFCException("Status determination could not be done...");
    }

    private static boolean statusExists(YFSContext oEnv, YFS_Order_Release_Status oRlsSts, List oPickUpList) {
        // A null pickup list matches nothing. Otherwise the status is compared with the
        // sDropStatus field of each pickup entry.
        if (oPickUpList == null) {
            return false;
        }
        for (int i = 0; i < oPickUpList.size(); i++) {
            YFSPipelineStatusStruct oPipeStatusStruct = (YFSPipelineStatusStruct) oPickUpList.get(i);
            if (YFCObject.equals(oRlsSts.getStatus(), oPipeStatusStruct.sDropStatus)) {
                return true;
            }
        }
        return false;
    }

    /**
     * creates a new kit line, based on the template for component orderlines
     */
    private static YFS_Order_Line getNewLine(YFSContext oEnv, YFS_Order_Line oParentOrderLine, YFS_Order_Header oOrder, String sItemId, String sUom,
            String sProductClass) {
        // The order's ReceiveKitLineDefaultTemplate decides which parent attributes the new line
        // inherits. Without it, YFS10379 is raised with the template name and document type.
        String sTemplateName = "ReceiveKitLineDefaultTemplate";
        YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
        if ((template == null) || (template.getDocumentElement() == null)) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TemplateType", sTemplateName);
            ex.setAttribute("DocumentType", oOrder.getDocument_Type());
            throw ex;
        }
        YFCDocument outDoc = YFCDocument.createDocument();
        outDoc.setLocale(oEnv.getYFCLocale());
        // The parent line's XML, cut down by the template, is read into the new line further down
        // as its defaults.
        YFCElement newXML = oParentOrderLine.getXML(outDoc, template.getDocumentElement());
        YFS_Order_Line oNewLine = YFS_Order_Line.newInstance(oEnv);
        oNewLine.setOrder(oOrder);
        oNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        oNewLine.setItem_Id(sItemId);
        oNewLine.setUom(sUom);
        oNewLine.setProduct_Class(sProductClass);
        // The key is generated and the line added to the order before readXML, so template values
        // are applied to a line already on the order. The create action is set last, after
        // readXML.
        oNewLine.getOrderLineKeyGenerateIfReq();
        oOrder.addOrderLine(oNewLine);
        oNewLine.readXML(newXML);
        oNewLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);
        return oNewLine;
    }

    /**
     * Returns true if we find any attributes on Receipt line except for Quantity
     */
    public static boolean anyAttributesPassed(YFCElement ele) {
        // Works on a copy, so removing Quantity and the internal YFC_NODE_NUMBER leaves the
        // element alone. For example, Quantity=3 alone gives false, and Quantity=3 plus SerialNo
        // gives true.
        Map oMap = ele.getAttributes(true);
        Map newMap = new HashMap(oMap);
        if (newMap != null) {
            newMap.remove("Quantity");
            newMap.remove("YFC_NODE_NUMBER");
        }
        if ((newMap != null) && (newMap.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Prepare the output XML for the incoming API
     */
    public static YFCDocument getReceiptXML(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFCElement inRoot, String apiName) {
        YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
        YFCDocument tempDoc = null;
        // With an input element, the API template is looked up through its owner document; without
        // one, through the receipt's key data map. A missing template gives a null template
        // element to getXML.
        if (!YFCObject.isVoid(inRoot)) {
            tempDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, inRoot.getOwnerDocument(), null);
        } else {
            tempDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, null,
                    ((YFS_Receipt_Header) oReceipt).getReceiptKeyDataMap());
        }
        YFCElement template = ((tempDoc != null) ? tempDoc.getDocumentElement() : null);
        YFCElement outRoot = oReceipt.getXML(outDoc, template);
        outDoc.appendChild(outRoot);
        return outDoc;
    }

    /**
     * Same as the four-argument form without forcing open receipts.
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId) {
        return getReceiptHeader(oCtx, inDocElem, sTransactionId, false);
    }
    
	public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId,
			boolean bCheckForOpenReceipts) {
		YFS_Receipt_Header oReceipt = null;
		boolean bThrowErrorIfNotInPickup = true;
		List oReceiptList = new ArrayList();
		String sAction = inDocElem.getAttribute("Action");
		// Forcing open receipts writes OpenReceiptFlag=Y onto the caller's element, so both the
		// search below and the caller see it afterwards.
		if (bCheckForOpenReceipts) {
			inDocElem.setAttribute("OpenReceiptFlag", "Y");
		}
		// Only a non-CREATE action searches, with the not-in-pickup error flag set. With action
		// CREATE the list stays empty.
		if (!"CREATE".equals(sAction)) {
			YFSFindReceipt oFindReceipt = YFSFindReceipt.getInstance();
			oReceiptList = oFindReceipt.findReceipt(oCtx, inDocElem.getOwnerDocument(), sTransactionId,
					bThrowErrorIfNotInPickup);
		}

		// More than one match raises OMP10043. Exactly one is used. None with action CREATE
		// creates a receipt, and none otherwise leaves null. Whatever results is re-read through
		// lockReceipt.
		if (oReceiptList.size() > 1) {
			YFCException ex = new YFCException("OMP10043");
			throw ex;
		}
		if (oReceiptList.size() == 1) {
			oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);
		} else if (oReceiptList.size() == 0 && "CREATE".equals(sAction)) {
			oReceipt = YFSManageReceipt.getInstance().createReceipt(oCtx, inDocElem.getOwnerDocument());
		}
		oReceipt = lockReceipt(oCtx, oReceipt);
		return oReceipt;
	}

    public void lockShipmentOrOrderForReceipt(YFSContext oCtx, YFCElement inDocElem) {
        // The shipment is found by key first. Failing that, when the Shipment child has
        // attributes, it is found by shipment number, ship node and seller organization together,
        // or else by a search. The result, possibly null, goes to lockShipmentOrOrder.
        String sShipmentKey = inDocElem.getAttribute("ShipmentKey");
        YFS_Shipment oShipment = null;
        if (!YFCObject.isVoid(sShipmentKey)) {
            oShipment = YDMFactory.getCache(oCtx).getShipment(oCtx, sShipmentKey, false, false, false);
        }
        if (YFCObject.isVoid(oShipment)) {
            YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
            if (!YFCObject.isVoid(shipmentElem) && shipmentElem.getAttributes(true) != null
                    && shipmentElem.getAttributes(true).size() > 0) {
                if (!YFCObject.isVoid(shipmentElem.getAttribute("ShipmentNo"))
                        && !YFCObject.isVoid(shipmentElem.getAttribute("ShipNode"))
                        && !YFCObject.isVoid(shipmentElem
                                .getAttribute("SellerOrganizationCode"))) {
                    oShipment = YDMFactory.getCache(oCtx).getShipmentWithUniqueKeys(oCtx,
                            shipmentElem.getAttribute("ShipmentNo"),
                            shipmentElem.getAttribute("ShipNode"),
                            shipmentElem.getAttribute("SellerOrganizationCode"));
                } else {
                    // The search input is the Shipment child's attributes plus the document type
                    // and, when given, the shipment key from the receipt element.
                    YFCDocument oDoc = YFCDocument.createDocument("Shipment");
                    YFCElement oElem = oDoc.getDocumentElement();
                    if (!YFCObject.isVoid(shipmentElem)) {
                        oElem.setAttributes(shipmentElem.getAttributes());
                    }
                    oElem.setAttribute("DocumentType", inDocElem
                            .getAttribute("DocumentType"));
                    if (!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
                        oElem.setAttribute("ShipmentKey", inDocElem
                                .getAttribute("ShipmentKey"));
                    }
                    cat.debug("Shipment Input : " + oElem);
                    List oShipmentList = YFSFindShipment.getInstance().processFindShipment(oCtx,
                            oDoc, false, true);
                    cat.verbose("Shipment List size is : " + oShipmentList.size());
                    // Zero or several matches leave the shipment null, so lockShipmentOrOrder
                    // falls back to the order attributes.
                    if (oShipmentList.size() == 1) {
                        oShipment = (YFS_Shipment) oShipmentList.get(0);
                    }
                }
            }
        }
        lockShipmentOrOrder(oCtx, oShipment, inDocElem);
    }

    private void lockShipmentOrOrder(YFSContext oCtx, YFS_Shipment oShipment, YFCElement inDocElem) {
        if (!YFCObject.isVoid(oShipment)) {
            // With a shipment, its order header is fetched unless the shipment's order-available
            // flag is N, or is Y with the single-order flag N; in those two cases the shipment is
            // fetched again by key. For example, N/any and Y/N fetch the shipment, while Y/Y or an
            // empty flag fetch the order.
            if (!YFCObject.equals(oShipment.getOrder_Available_On_System(), "N")
                    && (!YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y") || !YFCObject
                            .equals(oShipment.getIs_Single_Order(), "N"))) {
                OMPFactory.getInstance().getOrderHeader(oCtx, oShipment.getOrder_Header_Key(), null,
                        null, null, "NONE");
            } else {
                YDMFactory.getCache(oCtx).getShipment(oCtx, oShipment.getShipment_Key(), true);
            }
        } else {
            // No shipment: the order is fetched when the Shipment child gives an OrderHeaderKey,
            // or gives order number, enterprise and document type together; otherwise nothing is
            // fetched.
            YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
            if (!YFCObject.isVoid(shipmentElem)
                    && (!YFCObject.isVoid(shipmentElem.getAttribute("OrderHeaderKey")) || (!YFCObject
                            .isVoid(shipmentElem.getAttribute("OrderNo"))
                            && !YFCObject.isVoid(shipmentElem.getAttribute("EnterpriseCode")) && !YFCObject
                            .isVoid(shipmentElem.getAttribute("DocumentType"))))) {
                OMPFactory.getInstance().getOrderHeader(oCtx,
                        shipmentElem.getAttribute("OrderHeaderKey"),
                        shipmentElem.getAttribute("EnterpriseCode"),
                        shipmentElem.getAttribute("OrderNo"),
                        shipmentElem.getAttribute("DocumentType"), "NONE");
            }
        }
    }

    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem) {
        YFS_Receipt_Header oReceipt = null;
        // Direct lookup by receipt header key, or by receipt number together with shipment key. A
        // receipt found this way is returned at once, without lockReceipt.
        if (!YFCObject.isVoid(inDocElem.getAttribute("ReceiptHeaderKey"))
                || (!YFCObject.isVoid(inDocElem.getAttribute("ReceiptNo")) && !YFCObject
                        .isVoid(inDocElem.getAttribute("ShipmentKey")))) {
            oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx,
                    inDocElem.getAttribute("ReceiptHeaderKey"),
                    inDocElem.getAttribute("ReceiptNo"),
                    inDocElem.getAttribute("ReceivingNode"),
                    inDocElem.getAttribute("ShipmentKey"));
            if (!YFCObject.isVoid(oReceipt)) {
                return oReceipt;
            }
        }

        // Fallback search on a new Receipt element. Header key and history flag are always copied.
        // Number, node and shipment key are added only when no header key was given, and the
        // Shipment child's attributes only when there is no shipment key either.
        YFCElement tempInElem = YFCDocument.createDocument("Receipt").getDocumentElement();
        tempInElem.setAttribute("ReceiptHeaderKey", inDocElem
                .getAttribute("ReceiptHeaderKey"));
        tempInElem.setAttribute("ReadFromHistory", inDocElem
                .getAttribute("ReadFromHistory"));
        if (YFCObject.isVoid(inDocElem.getAttribute("ReceiptHeaderKey"))) {
            tempInElem.setAttribute("ReceiptNo", inDocElem.getAttribute("ReceiptNo"));
            tempInElem.setAttribute("ReceivingNode", inDocElem
                    .getAttribute("ReceivingNode"));
            tempInElem.setAttribute("ShipmentKey", inDocElem
                    .getAttribute("ShipmentKey"));
            if (YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
                YFCElement tempShipmentElem = tempInElem.createChild("Shipment");
                YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
                if (!YFCObject.isVoid(shipmentElem)) {
                    tempShipmentElem.setAttributes(shipmentElem.getAttributes());
                }
            }
        }
        String readFromHistory = tempInElem.getAttribute("ReadFromHistory");
        // ReadFromHistory=Y searches history. Several matches raise OMP10043, none returns null,
        // and one is re-read through lockReceipt.
        boolean histFlag = (YFCObject.equals(readFromHistory, "Y"));
        List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx,
                tempInElem.getOwnerDocument(), histFlag, true);
        if (oReceiptList.size() > 1) {
            throw new YFCException("OMP10043");
        }
        if (oReceiptList.size() == 0) {
            return null;
        }
        oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);

        return lockReceipt(oCtx, oReceipt);
    }
    
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId,
            boolean bCreateReceiptIfNotFound, boolean bCheckForOpenReceipts) {
        YFS_Receipt_Header oReceipt = null;
        // Copies only the identifying attributes, the first Extn and the first Shipment element
        // found anywhere below the input. The four-argument form, which may set OpenReceiptFlag,
        // then works on this copy and not on the caller's document.
        YFCElement tempInDocElem = YFCDocument.createDocument("Receipt").getDocumentElement();
        tempInDocElem.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));
        tempInDocElem.setAttribute("ReceiptHeaderKey", inDocElem.getAttribute("ReceiptHeaderKey"));
        tempInDocElem.setAttribute("ReceiptNo", inDocElem.getAttribute("ReceiptNo"));
        tempInDocElem.setAttribute("ReceivingNode", inDocElem.getAttribute("ReceivingNode"));
        tempInDocElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));

        YFCNodeList oExtnList = null;
        oExtnList = inDocElem.getElementsByTagName("Extn");
        if (!YFCObject.isVoid(oExtnList) && (oExtnList.getLength() > 0)) {
            YFCElement inExtnElem = (YFCElement) oExtnList.item(0);
            YFCElement extnElem = tempInDocElem.createChild("Extn");
            extnElem.setAttributes(inExtnElem.getAttributes());
        }
        YFCNodeList oNodeList = null;
        oNodeList = inDocElem.getElementsByTagName("Shipment");
        if (!YFCObject.isVoid(oNodeList) && (oNodeList.getLength() > 0)) {
            YFCElement inShipmentElem = (YFCElement) oNodeList.item(0);
            YFCElement shipmentElem = tempInDocElem.createChild("Shipment");
            shipmentElem.setAttributes(inShipmentElem.getAttributes());
        }
        oReceipt = getInstance().getReceiptHeader(oCtx, tempInDocElem, sTransactionId, bCheckForOpenReceipts);
        // Nothing found and creation allowed, so createReceiptImmediate builds a receipt from the
        // original element.
        if (YFCObject.isVoid(oReceipt) && bCreateReceiptIfNotFound) {
            oReceipt = createReceiptImmediate(oCtx, inDocElem);
        }
        // Still no receipt raises YFS10466 with the input's attributes.
        if (YFCObject.isVoid(oReceipt)) {
            YFCException yex = new YFCException("YFS10466");
            yex.setAttributes(inDocElem.getAttributes());
            throw yex;
        } else if (!oReceipt.isOpenReceipt()) {
            // A receipt that is not open raises YFS10469 with its number, node and shipment key.
            YFCException yex = new YFCException("YFS10469");
            yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
            yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
            yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
            throw yex;
        }
        // Loads the lines before returning, so callers get a receipt whose line list is already in
        // memory.
        oReceipt.getReceiptLineList();

        return oReceipt;
    }    

    private YFS_Receipt_Header createReceiptImmediate(YFSContext oCtx, YFCElement inDocElem) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        OMPReceiptElementStruct struct = new OMPReceiptElementStruct();
        struct.setReceiptElement(inDocElem);
        // The extension point before receipt creation gets the caller's element before it is
        // copied below, so any change it makes to that element reaches the copy.
        epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeCreateReceipt", struct);

        YFCDocument aDoc = YFCDocument.createDocument();
        // A shallow import copies the root and its attributes only. Shipment and Extn are then
        // added back with attributes only, so receipt lines and other children are not passed to
        // change receipt.
        YFCElement aDocElem = aDoc.importNode(inDocElem, false);
        aDoc.appendChild(aDocElem);
        YFCElement shipmentElem = inDocElem
                .getChildElement("Shipment");
        if (!YFCObject.isVoid(shipmentElem)) {
            YFCElement aShipmentDocElem = aDocElem.createChild("Shipment");
            aShipmentDocElem.setAttributes(shipmentElem.getAttributes());
        }
        // Action CREATE makes change receipt create the receipt, and the result is re-read through
        // lockReceipt.
        aDocElem.setAttribute("Action", "CREATE");
        YFCElement extnElem = inDocElem.getChildElement("Extn");
        if (!YFCObject.isVoid(extnElem)) {
            YFCElement aExtnElem = aDocElem.createChild("Extn");
            aExtnElem.setAttributes(extnElem.getAttributes());
        }
        YFSChangeReceipt oChangeReceipt = YFSChangeReceipt.getInstance();
        YFS_Receipt_Header oReceipt = oChangeReceipt.handleChangeReceipt(oCtx, aDocElem);
        oReceipt = lockReceipt(oCtx, oReceipt);
        return oReceipt;
    }

    public static void handleAddingShipmentLine(YFSContext oCtx, YFCElement rcptLineElem,
            YFS_Receipt_Line oReceiptLine, YFS_Receipt_Header oReceipt) {
        /*
         * As we do not allow the creation of shipment lines in the Change Receipt API when the
         * shipment is not manually entered, we are calling the Change Shipment API, here, to
         * create the shipment line.
         */ 
        YFS_Shipment oShipment = oReceipt.getShipment();
        // A manually entered shipment raises OMP10013 and is not changed.
        if (YFCObject.equals(oShipment.getManually_Entered(), "Y")) {
            throw new YFCException("OMP10013");
        }
        YFCDocument shipmentDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
        YFCElement shipmentElem = shipmentDoc.getDocumentElement();
        shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
        YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
        YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
        // All receipt line attributes are copied onto the new shipment line, which is then forced
        // to the create action with the shipment's enterprise.
        shipmentLineElem.setAttributes(rcptLineElem.getAttributes());
        shipmentLineElem.setAttribute("Action", "Create");
        shipmentLineElem.setAttribute("EnterpriseCode", oReceipt.getShipment()
                .getEnterprise_Code());
        // When tag number, ship-by date or serial is given, the same attributes also go onto a
        // single tag-serial child of the new shipment line.
        if (!YFCObject.isVoid(rcptLineElem.getAttribute("TagNumber"))
                || !YFCObject.isVoid(rcptLineElem.getAttribute("ShipByDate"))
                || !YFCObject.isVoid(rcptLineElem.getAttribute("SerialNo"))) {
            YFCElement shipmentTagSerialsElem = shipmentLineElem
                    .createChild("ShipmentTagSerials");
            YFCElement shipmentTagSerialElem = shipmentTagSerialsElem
                    .createChild("ShipmentTagSerial");
            shipmentTagSerialElem.setAttributes(rcptLineElem.getAttributes());
        }
        cat.debug("Adding Line to Shipment Doc \n" + shipmentDoc.getDocumentElement() + "\n");
        YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentDoc);
        // The receipt's shipment is replaced by a fresh read, so it includes the line just
        // created.
        oReceipt.setShipment(YDMFactory.getInstance().getShipment(oCtx, oReceipt.getShipment_Key()));
    }

    public static List getGroupedLineList(YFSContext oEnv, List oReceiptLines,
            String sBaseDropStatus, boolean bNegateQty, boolean bRemoveFromReceipt) {
        // Unlike the three-argument form, every line is grouped, whether saved or not and whatever
        // its quantity, and lines received as components get no separate status. bNegateQty flips
        // each line's own quantity in place: 4 becomes -4 on the receipt line too, so a second
        // call flips it back. bRemoveFromReceipt sends every group to status 3780.
        List outList = new ArrayList();
        String sStatus = null;
        for (int i = 0; i < oReceiptLines.size(); i++) {
            YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines.get(i);
            sStatus = sBaseDropStatus;
            if (bNegateQty) {
                oReceiptLine.setQuantity(-1 * oReceiptLine.getQuantity());
            }
            if (bRemoveFromReceipt) {
                sStatus = "3780";
            }
            YFSOrderMessageLine oGroup = getReceiptLineGroup(oReceiptLine, outList, sStatus);
            oGroup.setQuantity(oGroup.getQuantity() + oReceiptLine.getQuantity());
            cat.debug("In getGroupedLineList - Quantity to Move: " + oGroup.getQuantity());
        }
        return outList;
    }

    public static YFS_Shipment_Line getShipmentLine(YFSContext oCtx, YFS_Shipment oShipment, String sShipmentLineKey) {
        YFS_Shipment_Line oShipmentLine = null;
        List oShipmentLineList = oShipment.getShipmentLineList();
        // Scans every line without stopping, so if keys repeat the last match is returned. Null is
        // returned when none matches.
        for (int i = 0; i < oShipmentLineList.size(); i++) {
            YFS_Shipment_Line oTempShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
            if (YFCCommon.equals(oTempShipmentLine.getShipment_Line_Key(), sShipmentLineKey)) {
                oShipmentLine = oTempShipmentLine;
            }
        }
        return oShipmentLine;
    }
    
    /*
     * Removes empty attributes, resolves OrderHeaderKey and OrderReleaseKey on the input
     * element and validates them against the document type
     */
	public static void populateOrderAttributes(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {

        // Void attributes are removed first, so the hasAttribute checks in the helpers see only
        // attributes with values.
        fixXMLFields(inDocElem);
        if (YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey"))) {
            setOrderHeaderKey(oCtx, inDocElem, bHistory);
        }
        // The release lookup runs even when a header key is present, and it may replace both keys
        // with the release's.
        setOrderReleaseKey(oCtx, inDocElem, bHistory);

        // A header key that matches no order, or an order of another document type, raises
        // YFS10126.
        if (!YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey"))) {
            YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oCtx,
                    inDocElem.getAttribute("OrderHeaderKey"), null, null, null, "NONE");
            if (oOrder == null
                    || !YFCObject.equals(oOrder.getDocument_Type(), inDocElem
                            .getAttribute("DocumentType"))) {
                YFCException ex = new YFCException("YFS10126");
                ex.setAttribute("OrderHeaderKey", inDocElem
                        .getAttribute("OrderHeaderKey"));
                throw ex;
            }
        }
        // When neither key could be resolved, YFS10473 is raised.
        if (YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey"))
                && YFCObject.isVoid(inDocElem.getAttribute("OrderReleaseKey"))) {
            throw new YFCException("YFS10473");
        }
    }

    private static void fixXMLFields(YFCElement inDocElem) {
        Map oTemplateMap = inDocElem.getAttributes();
        for (Iterator oIter = oTemplateMap.entrySet().iterator(); oIter.hasNext();) {
            Map.Entry oEntry = (Map.Entry) oIter.next();
            String sKey = (String) oEntry.getKey();
            String sValue = (String) oEntry.getValue();
            // Drops each attribute whose value is void. For example, OrderNo with no value is
            // removed, while OrderNo="A1" stays.
            if (YFCObject.isVoid(sValue)) {
                inDocElem.removeAttribute(sKey);
            }
        }
    }

    private static void setOrderHeaderKey(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {
        // OrderNo must be present; without it the element is left as it is.
        if (!inDocElem.hasAttribute("OrderNo")) {
            return;
        } else if (!inDocElem.hasAttribute("OrderNo")
                && !inDocElem.hasAttribute("EnterpriseCode")
                && !inDocElem.hasAttribute("OrderHeaderKey")) {
            return;
        }
        YFS_Order_Header oOrder = null;
        // Live orders are read by header key, enterprise, number and document type. History is
        // read with a where clause built from the element.
        if (!bHistory) {
            oOrder = OMPFactory.getInstance().getOrderHeader(oCtx,
                    inDocElem.getAttribute("OrderHeaderKey"),
                    inDocElem.getAttribute("EnterpriseCode"),
                    inDocElem.getAttribute("OrderNo"),
                    inDocElem.getAttribute("DocumentType"), "NONE");
        } else {
            PLTQueryBuilder sWhere = YFSSuperOrderManager.getOrderHeaderWhereClauseFromElement(
                    oCtx, inDocElem);
            oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(oCtx, sWhere);
        }
        // The key is written only when the order found has the element's document type; otherwise
        // the element stays unchanged.
        if (oOrder != null
                && YFCObject.equals(oOrder.getDocument_Type(), inDocElem
                        .getAttribute("DocumentType"))) {
            inDocElem.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        }
    }

    private static void setOrderReleaseKey(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {
        // Nothing to resolve unless OrderReleaseKey or ReleaseNo is present.
        if (!inDocElem.hasAttribute("OrderReleaseKey")
                && !inDocElem.hasAttribute("ReleaseNo")) {
            return;
        }
        YFS_Order_Release oRelease = null;
        YFS_Order_Header oOrder = null;
        String sOrderHeaderKey = inDocElem.getAttribute("OrderHeaderKey");
        if (!bHistory) {
            // Without a header key, the release row is read by its primary key to learn its order.
            // The release is then read again from that order by key and release number.
            if (YFCObject.isVoid(sOrderHeaderKey)) {
                oRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oCtx,
                        inDocElem.getAttribute("OrderReleaseKey"));
                if (oRelease != null) {
                    sOrderHeaderKey = oRelease.getOrder_Header_Key();
                }
            }
            if (!YFCObject.isVoid(sOrderHeaderKey)) {
                oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null,
                        null, "NONE");
            }

            if (oOrder != null) {
                oRelease = oOrder.getOrderRelease(oCtx,
                        inDocElem.getAttribute("OrderReleaseKey"),
                        inDocElem.getLongAttribute("ReleaseNo"));
            }

        } else {
            // For history, the release is read directly with a where clause built from the
            // element.
            PLTQueryBuilder sWhereClause = YFSSuperOrderManager.getOrderReleaseWhereClause(oCtx,
                    inDocElem);
            oRelease = YFS_Order_Release_HDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);
        }
        // On a document type match, both header and release keys are written back, overwriting a
        // header key the caller gave.
        if (oRelease != null
                && YFCObject.equals(oRelease.getOrderHeader().getDocument_Type(), inDocElem
                        .getAttribute("DocumentType"))) {
            inDocElem.setAttribute("OrderHeaderKey", oRelease.getOrder_Header_Key());
            inDocElem.setAttribute("OrderReleaseKey", oRelease.getOrder_Release_Key());
        }
    }

    /**
     * Joins five values with "||" and writes nothing for void ones, so each value keeps its
     * position. For example, ("A", null, "C", null, "E") gives "A||||C||||E".
     */
    public static String prepareKey(Object o1, Object o2, Object o3, Object o4, Object o5) {
        StringBuffer sKey = new StringBuffer();
        if (!YFCObject.isVoid(o1)) {
            sKey.append(o1);
        }
        sKey.append("||");
        if (!YFCObject.isVoid(o2)) {
            sKey.append(o2);
        }
        sKey.append("||");
        if (!YFCObject.isVoid(o3)) {
            sKey.append(o3);
        }
        sKey.append("||");
        if (!YFCObject.isVoid(o4)) {
            sKey.append(o4);
        }
        sKey.append("||");
        if (!YFCObject.isVoid(o5)) {
            sKey.append(o5);
        }
        return (sKey.toString());

    }

    /**
     * Returns the line quantity plus the transactional quantity converted to the item's
     * unit of measure
     */
    public static double getLineQuantity(YFSContext oCtx, YFCElement receiptLineElem, YFS_Receipt_Line oReceiptLine) {
    	
    	// The result is the element's Quantity plus the transactional quantity converted into the
    	// line's unit of measure.
    	double dTotalQuantity = receiptLineElem.getDoubleAttribute("Quantity");
        
        YFCElement receiptLineTranQtyElem = receiptLineElem.getChildElement("ReceiptLineTranQuantity");

        if (!YFCObject.isVoid(receiptLineTranQtyElem)) {

            String sTranUOM = receiptLineTranQtyElem.getAttribute("TransactionalUOM");
            // An empty transactional UOM is replaced by a single space before it is matched.
            if(YFCCommon.isVoid(sTranUOM)) {
                sTranUOM = " ";
            }

            double dQuantity = receiptLineTranQtyElem.getDoubleAttribute("Quantity");
            // A negative transactional quantity raises YFS10510.
            if (YFCDoubleUtils.lessThan(dQuantity, 0.0D)) {
                YFCException yex = new YFCException("YFS10510");
                yex.setAttribute("TransactionalUOM", sTranUOM);
                yex.setAttribute("Quantity", receiptLineElem.getAttribute("Quantity"));
                throw yex;
            }
            
        	YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
            YFS_Item oItem = oItemMgr.getItemDetails(oCtx, oReceiptLine.getEnterprise_Key(),
                    oReceiptLine.getItem_Id(), oReceiptLine.getProduct_Class(), 
                    oReceiptLine.getUom() );
            // When the item is found and its UOM equals the transactional UOM, the quantity is
            // added as it is. Otherwise the item's UOM list must hold the transactional UOM, whose
            // quantity is the conversion factor. A missing item gives a new empty item for this
            // lookup.
            if (YFCObject.isVoid(oItem) || !YFCObject.equals(sTranUOM, oItem.getUom())) {                
    
            	if (YFCObject.isVoid(oItem)){
                    oItem = YFS_Item.newInstance(oCtx);
                }
                List oItemUOMList = oItem.getItem_UOMList();
                YFS_Item_UOM oMatchedItemUOM = null;
                for (int i = 0; i < oItemUOMList.size(); i++) {
                    YFS_Item_UOM oItemUOM = (YFS_Item_UOM) oItemUOMList.get(i);
                    if (YFCObject.equals(sTranUOM, oItemUOM.getUom())) {
                        oMatchedItemUOM = oItemUOM;
                        break;
                    }
                }
                
                // An unknown transactional UOM raises OMP10017 with the item and the UOM.
                if(YFCObject.isVoid(oMatchedItemUOM)){
                    YFCException yex = new YFCException("OMP10017");
                    yex.setAttribute("EnterpriseCode", oReceiptLine.getEnterprise_Key());
                    yex.setAttribute("ItemID", oReceiptLine
                            .getItem_Id());
                    yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
                    yex.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
                    yex.setAttribute("TransactionalUOM", sTranUOM);
                    throw yex;
                }
                // For example, Quantity 2 plus 3 in a UOM whose factor is 12 gives 2 + 36 = 38.
                dTotalQuantity +=oMatchedItemUOM.getQuantity() * dQuantity;
                
                return dTotalQuantity;
            } else {
                /*
                 * Since transactionalUOM matches with the item UOM,
                 * we need not find out the UnitRate and compute it.
                 */
                dTotalQuantity += dQuantity;
            }
        }
		return dTotalQuantity;
	}
    
	public static void populateEntityFrom(YFCEntity oToEntity, YFCEntity oFromEntity, Set oAttrSet) {
		// A void set copies nothing.
		if(YFCObject.isVoid(oAttrSet)){
			return;
		}
        for(Iterator i = oAttrSet.iterator(); i.hasNext();){
        	String sAttrName = (String)i.next();
       		// Lock id, create and modify timestamps, user and program ids, and Action are skipped,
       		// so the target keeps its own audit fields and action.
       		if (!YFCObject.equals(sAttrName, "Lockid") 
                && !YFCObject.equals(sAttrName, "Createts") 
                && !YFCObject.equals(sAttrName, "Modifyts") 
                && !YFCObject.equals(sAttrName, "Createuserid") 
                && !YFCObject.equals(sAttrName, "Modifyuserid") 
                && !YFCObject.equals(sAttrName, "Createprogid") 
                && !YFCObject.equals(sAttrName, "Modifyprogid")
                && !YFCObject.equals(sAttrName, "Action")) {
   				oToEntity.setAttrForXMLName(sAttrName, oFromEntity.getAttrForXMLName(sAttrName));
       		}
       	}
	}
	
	public static void validateTagAttributes(YFSContext oCtx, YFS_Receipt_Line oReceiptLine){
		String sTagNo = null;
		YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemMgr.getItemDetails(oCtx, oReceiptLine.getEnterprise_Key(),
                oReceiptLine.getItem_Id(), oReceiptLine.getProduct_Class(), 
                oReceiptLine.getUom() );
        // A new empty item is used when none is found, so the tag-capture check below still runs.
        if (YFCObject.isVoid(oItem)){
        	cat.debug("Creating dumb item");
            oItem = YFS_Item.newInstance(oCtx);
        }
        // derive the tag number from the tag attributes when tag capture is required;
        // a YFSI10004 error leaves the tag number empty
        if(oItem.isTagCaptureRequired(1, oReceiptLine.getReceipt().getReceivingNode(), null)){
            try {
                sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oCtx, oReceiptLine, oItem);
            } catch (YFCException ex) {
                if (!YFCCommon.equals(ex.getAttribute("ErrorCode"), "YFSI10004")) {
                    throw ex;
                }
            }
        }
        // Always overwritten: a line whose item needs no tag capture, or whose lookup failed with
        // YFSI10004, ends with a null tag number.
        oReceiptLine.setTag_Number(sTagNo);
	}  

	/*
	* Looks up the receiving preference, adding the customer, vendor and item classifications
	* to oInMap
	*/
	public static YFS_Receiving_Preference getReceivingPreference(YFSContext oCtx, Map oInMap, String sItemId, String sUom, String sProductClass){
		// Changes the caller's map. Customer and vendor classifications and ItemID are added
		// before the lookup.
		oInMap.put("CustomerClassification",getCustomerClassification(oCtx, oInMap));
		oInMap.put("VendorClassification",getVendorClassification(oCtx, oInMap));
		oInMap.put("ItemID", sItemId);
		// With an item id, ItemClassification is added when the enterprise has a classification
		// for RECEIVING_PREFERENCE and the item carries a value for it.
		if (!YFCObject.isVoid(sItemId)) {
			YCMItemFactory oItemMgr = YCMFactory.getInstance()
					.getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oCtx, (String)oInMap.get("EnterpriseCode"), sItemId, sProductClass, sUom );
	        YCMClassificationPurposeStruct oStruct = oItemMgr.getClassificationForPurpose(oCtx, (String)oInMap.get("EnterpriseCode"), "RECEIVING_PREFERENCE");
	        Object oItemClassification = null;
	        if(!YFCObject.isVoid(oStruct) && !YFCObject.isVoid(oItem)){
	        	oItemClassification = oItem.getAttrForXMLName(oStruct.sItemXMLAttributeName);
	        }
	        if(!YFCObject.isVoid(oItemClassification)){
	        	oInMap.put("ItemClassification",oItemClassification.toString());
	        }
		}
		// The cached lookup receives the enriched map.
		YFS_Receiving_Preference oRcvngPref =
			OMPFactory.getCache(oCtx).getReceivingPreference(oCtx, oInMap);
		return oRcvngPref;
	}
	
	public static String getDefaultDispositionCode(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine,
    		String sItemId, String sUom, String sProductClass){
    	
    	Map oInMap = oReceipt.getReceiptKeyDataMap();
    	// When the line's order is on the system and found, its vendor, bill-to and ship-to ids
    	// are added to the receipt key map before the preference lookup.
    	if( !YFCObject.isVoid( oReceiptLine ) ){
	    	if(oReceiptLine.isOrderAvailableOnSystem()){
	    		YFS_Order_Header oOrder = oReceiptLine.getOrderHeader();
	    		if(!YFCObject.isVoid(oOrder)){
	    			oInMap.put("VendorID", oOrder.getVendor_ID());
	            	oInMap.put("BillToID", oOrder.getBill_To_Id());
	            	oInMap.put("ShipToID", oOrder.getShip_To_Id());
	    		}
	    	}
    	}
    	YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, sItemId, sUom, sProductClass);
		// The code comes only from the default-disposition extension point, which receives the
		// receipt and the preference found.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        OMPGetDefaultDispositionCodeStruct struct = new OMPGetDefaultDispositionCodeStruct();
		struct.setReceipt(oReceipt);
		struct.setReceivingPreference(oRcvngPref);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.getDefaultDispositionCodeEP",
		        struct);
		return struct.getDispositionCode();
	}
    
    public static void setDispositionCodeForReceiptLine(YFSContext oCtx, YFS_Receipt_Line oReceiptLine){
    	
    	// Inspection starts pending. An empty disposition is filled with the default from
    	// getDefaultDispositionCode.
    	oReceiptLine.setIs_Inspection_Pending("Y");
    	if (YFCObject.isVoid(oReceiptLine.getDisposition_Code())) {
    		oReceiptLine.getReceipt().getReceiptKeyDataMap();
			oReceiptLine.setDisposition_Code(getDefaultDispositionCode(oCtx, oReceiptLine.getReceipt(), oReceiptLine,
					oReceiptLine.getItem_Id(), oReceiptLine.getUom(), oReceiptLine.getProduct_Class()));
        }
    	// A disposition with a product class replaces the line's class. One that is final or has
    	// no transitions clears the pending flag.
    	if(!YFCObject.isVoid(oReceiptLine.getDisposition_Code())){
    		YFS_Return_Disposition oDisposition = validateDispositionCode(oCtx, oReceiptLine);
			if (!YFCObject.isVoid(oDisposition.getProduct_Class())) {
				oReceiptLine.setProduct_Class(oDisposition.getProduct_Class());
			}
            if (YFCObject.equals(oDisposition.getIs_Final_Disposition(), "Y")
            || oDisposition.getDispositionTransitionList().size()==0) {
                oReceiptLine.setIs_Inspection_Pending("N");
                cat.debug("Setting Receipt Line inspected");
            }
    	}
    }
    
    public static double getOverReceiptAllowed(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Order_Line oOrderLine){
    	Map oInMap = oReceipt.getReceiptKeyDataMap();
    	// The line type is added when known, followed by the order's vendor, bill-to and ship-to
    	// ids.
    	YFS_Order_Line_Type oLineType = YFSRuleManager.getInstance().getOrderLineType(oCtx, oOrderLine);
    	if (!YFCObject.isVoid(oLineType)) {
			oInMap.put("LineType", oLineType.getLine_Type());
		}
    	oInMap.put("VendorID", oOrderLine.getOrder().getVendor_ID());
    	oInMap.put("BillToID", oOrderLine.getOrder().getBill_To_Id());
    	oInMap.put("ShipToID", oOrderLine.getOrder().getShip_To_Id());
		YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, oOrderLine.getItem_Id(), 
				oOrderLine.getUom(), oOrderLine.getProduct_Class());
    	// Returns the over-receipt percentage from the preference found for the order line's item.
    	return oRcvngPref.getOver_Receipt_Percentage();
    }
    
    //Returns true unless the receiving preference marks content entry as not required for the container type
    public static boolean isContentVerificationRequired(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer, YFS_Shipment_Line oTempLine){
    	Map oInMap = oReceipt.getReceiptKeyDataMap();
    	String sItemId = new String();
    	String sUom = new String();
    	String sProductClass = new String();
    	// Without a shipment line, the item fields stay as new empty strings and no order ids are
    	// added.
    	if (!YFCObject.isVoid(oTempLine)) {
			sItemId = oTempLine.getItem_Id();
			sUom = oTempLine.getUom();
			sProductClass = oTempLine.getProduct_Class();
			if (oTempLine.isOrderAvailableOnSystem() && !YFCObject.isVoid(oTempLine.getOrderHeader())) {
						YFS_Order_Header oOrder = oTempLine.getOrderHeader();
	            		oInMap.put("VendorID", oOrder.getVendor_ID());
	                	oInMap.put("BillToID", oOrder.getBill_To_Id());
	                	oInMap.put("ShipToID", oOrder.getShip_To_Id());
			}
		}
		YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, sItemId, sUom, sProductClass);
		YFCElement tempElem = YFCDocument
				.createDocument(
						YFS_Receiving_PreferenceDBHome.getInstance().getXMLName())
				.getDocumentElement();
		// The flag name is the container type followed by ContentEntryRequired; for container type
		// Case it is CaseContentEntryRequired.
		String sContentEntryFlag = oContainer.getContainer_Type() + "ContentEntryRequired";
		// The preference's XML is built through a template element that names the flag.
		tempElem.setAttribute(sContentEntryFlag, "N");
		tempElem = oRcvngPref.getXML(tempElem.getOwnerDocument(), tempElem);
		// An absent attribute or Y gives true, and any other value gives false.
		if(!tempElem.hasAttribute(sContentEntryFlag)){
			return true;
		} else if(YFCObject.equals(tempElem.getAttribute(sContentEntryFlag), "Y")){
			return true;
		} else {
			return false;
		}
    }

    /**
     * Validates Modification if specified status modification parameters can happen on a
     * receipt.
     */
    public static boolean validateModification(YFSContext oCtx, String sModType, String sModLevel,
            YFS_Receipt_Header oReceipt, String sOverrideFlag) {
        // Throwing form: a modification that is not allowed raises OMP10039.
        return validateModification(oCtx, sModType, sModLevel, oReceipt, sOverrideFlag, true);
    }

    /**
     * Validates Modification if specified status modification parameters can happen on a
     * receipt.
     */
	public static boolean validateModification(YFSContext oCtx,
			String sModType, String sModLevel, YFS_Receipt_Header oReceipt,
			String sOverrideFlag, boolean bThrowIfNotValid) {
		YFS_Shipment oShipment = oReceipt.getShipment();
		boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);

		// Checked at the RECEIPT process level for the receipt's status, with the shipment's
		// enterprise and document type. Override mode applies when the flag is Y.
		boolean bAllowed = YSCStatusModification
				.isModificationValidForStatus(oCtx, sModType, sModLevel,
						oShipment.getEnterprise_Code(),
						oShipment.getDocument_Type(), "RECEIPT", oReceipt
								.getStatus(), bIsOverrideMode);

		// OMP10039 is raised only when throwing is requested. It carries the receipt and
		// modification, the screen names when the modification type is found, and the process
		// type. Otherwise the boolean is returned.
		if (!bAllowed && bThrowIfNotValid) {
			YFCException ex = new YFCException("OMP10039");
			ex.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
			ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
			ex.setAttribute("ModificationType", sModType);
			ex.setAttribute("ModificationLevel", sModLevel);
			YFS_Status_Modification_Type oStatusModType = YSCStatusModification
					.getStatusModificationType(oCtx, sModType, sModLevel,
							oShipment.getDocument_Type(), "RECEIPT");
			if (!YFCObject.isVoid(oStatusModType)) {
				ex.setAttribute("ModificationTypeScreenName", oStatusModType
						.getModification_Type_Screen_Name());
				ex.setAttribute("ModificationLevelScreenName", oStatusModType
						.getModification_Level_Screen_Name());
			}
			String sProcessType = YSCStatusModification.getProcessType(oCtx,
					oShipment.getDocument_Type(), "RECEIPT");
			ex.setAttribute("ProcessType", sProcessType);
			throw ex;
		}
		return bAllowed;
	}

    /**
     * This function throws an error if the input Modification is not allowed on the order
     * line or release line. Also checks for associated hold types that may prevent this
     * modification.
     */
    public static void validateOrderModification(YFSContext oCtx, String sModType, YFS_Order_Header oOrder, YFS_Order_Release oRelease,
            YFS_Order_Line oOrderLine, String sOverrideFlag) {
        List oStatusList = oOrder.getStatusCollection();
        // The level is release line when a release is given and order line otherwise. The statuses
        // are those of the whole order.
        String sModLevel = "ORDER_LINE";
        if (!YFCObject.isVoid(oRelease)) {
            sModLevel = "ORDER_RELEASE_LINE";
        }
        boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);
        boolean bAllowed = YSCStatusModification.isModificationValidForStatusList(oCtx, sModType,
                sModLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
                "ORDER_FULFILLMENT", oStatusList, bIsOverrideMode);
        // Disallowed statuses for this modification type go to throwModCheckFailError along with
        // the order, line and release.
        if (!bAllowed) {
            List colDisAllowedStatus = YSCStatusModification.getDisAllowedStatusList(oStatusList);
            Map colDisAllowedModTypes = new HashMap();
            colDisAllowedModTypes.put(sModType, colDisAllowedStatus);
            YFSManageOrderUtils.throwModCheckFailError(oCtx, oOrder, oOrderLine, oRelease,
                    colDisAllowedModTypes, sModLevel, oOrder.getEnterprise_Key(), oOrder
                            .getDocument_Type(), bIsOverrideMode);
            
        }
        // Hold types are then checked for this single modification type at the same level.
        Collection localSet = new HashSet();
        localSet.add(sModType);
        YFSManageOrderUtils.doHoldTypesCheck(oCtx, oOrder, oOrderLine, oRelease, localSet,
                sModLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
                "ORDER_FULFILLMENT");
    }

    /*
     * Updates the serial inventory for each receipt line that has an item.
     */
    public static void updateSerialFromReceiptLines(YFSContext oCtx,
			List oReceiptLines) {
		cat.beginTimer("1. updateSerialFromReceiptLines");
		try {
			// A null or empty list does nothing. Lines without an item are skipped.
			if (YFCObject.isVoid(oReceiptLines) || oReceiptLines.size() == 0) {
				return;
			}

			for (int i = 0; i < oReceiptLines.size(); i++) {
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines
						.get(i);
				if (!YFCObject.isVoid(oReceiptLine.getItem_Id())) {
					updateSerialInfo(oCtx, oReceiptLine);
				}
			}
		} finally {
			cat.endTimer("1. updateSerialFromReceiptLines");
		}
	}

    /*
     * Re-records the serials for a Map of <From ReceiptLine, List of To Receipt lines>.
     */
    public static void updateSerialFromReceiptLines(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oFromToLineMap) {
    	cat.beginTimer("2. updateSerialFromReceiptLines");
    	try{
	        // Nothing is re-recorded at a receiving node whose real-time integration flag is Y.
	        if (YFCObject.equals(oReceipt.getReceivingNode().getDcm_Integration_Real_Time(), "Y")) {
	            return;
	        }
	        Iterator iter = oFromToLineMap.entrySet().iterator();
	        while (iter.hasNext()) {
	            /*
	             * Get the from line as well, just in case it has a serial number
	             * then we have to update with regard to that as well
	             */
	            Map.Entry oEntry = (Map.Entry) iter.next();
	            YFS_Receipt_Line oFromReceiptLine = (YFS_Receipt_Line)oEntry.getKey();
				YFS_Item oItem = oFromReceiptLine.getReceiptLineItem();
				if (YFCObject.isVoid(oItem)
						|| !oItem.isSerialCaptureRequired(
								getOperationForSerialCapture(oCtx, oReceipt
										.getDocument_Type()), oReceipt
										.getReceivingNode(), null,
								isTransferShipment(oReceipt))) {
					// A from-line whose item needs no serial capture is skipped. The first empty
					// to-line list below returns from the whole method, and the remaining map
					// entries are not processed.
					continue;
				}
				List oReceiptLines = (List)oEntry.getValue();
	            if (YFCObject.isVoid(oReceiptLines) || oReceiptLines.size() == 0) {
	                return;
	            }
	            // Only to-lines with both an item and a serial are re-recorded against their
	            // from-line.
	            for (int i = 0; i < oReceiptLines.size(); i++) {
	                YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines.get(i);
	                if (!YFCObject.isVoid(oReceiptLine.getItem_Id())
	                		&& !YFCObject.isVoid(oReceiptLine.getSerial_No())) {
	                    reRecordSerial(oCtx, oReceipt, oFromReceiptLine, oReceiptLine);
	                }
	            }
	        }
    	}finally{
    		cat.endTimer("2. updateSerialFromReceiptLines");
    	}
	}

	/**
	 * This function is used to re-record the serial number. When a receipt line
	 * is changed to another receipt line (in case of split), there could be
	 * instances when the tag or the secondary serial details are changed. In
	 * all such instances, these details need to be updated on the serial
	 * inventory also.
	 * 
	 * @param oCtx
	 * @param oReceipt
	 * @param oFromReceiptLine
	 * @param oReceiptLine
	 */
	private static void reRecordSerial(YFSContext oCtx,
			YFS_Receipt_Header oReceipt, YFS_Receipt_Line oFromReceiptLine,
			YFS_Receipt_Line oReceiptLine) {
		YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
		YFCElement secondarySerialElem = oReceiptLine.getSerialDetailElement();
		if (!YFCObject.isVoid(secondarySerialElem)) {
			serialElem.setAttributes(secondarySerialElem.getAttributes());
		}
		/* If the change is happening in the source line then we need to update
		 * the serial number properly.
		 */
		String sSerialNo = YFCObject.isVoid(oFromReceiptLine.getSerial_No())? oReceiptLine.getSerial_No(): oFromReceiptLine.getSerial_No();
		serialElem.setAttribute("SerialNo", sSerialNo);
		serialElem.setAttribute("ItemID", oFromReceiptLine.getItem_Id());
		serialElem.setAttribute("UnitOfMeasure", oFromReceiptLine.getUom());
		serialElem.setAttribute("ProductClass", oFromReceiptLine.getProduct_Class());
		serialElem.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("Serial element: " + serialElem);
		}

		// The product class set from the from-line above is replaced here by the to-line's, so the
		// from-line's value appears only in the verbose log.
		serialElem.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
		serialElem.setAttribute("ShipNode", oReceipt.getReceivingNode_Key());
		serialElem.setAttribute("TagNumber", oReceiptLine.getTag_Number());
		serialElem.setAttribute("CountryOfOrigin", oReceiptLine.getCountry_Of_Origin());
		serialElem.setAttribute("FifoNo", oReceiptLine.getFifo_No());
		serialElem.setAttribute("ShipByDate", oReceiptLine.getShip_By_Date());
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPReRecordSerialStruct struct = new OMPReRecordSerialStruct();
		struct.setSerialElement(serialElem);
		struct.setReceiptLine(oReceiptLine);
		// The re-record extension point may change or replace the element, and whatever element it
		// leaves in the struct is recorded.
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.reRecordSerialEP", struct);
		serialElem = struct.getSerialElement();
		// Recorded with true, as in updateSerial; removeSerial passes false.
		INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oCtx, serialElem, true);
	}

    /*
     * Removes the serial of the receipt line from the node's serial inventory.
     */
    public static void removeSerialInfo(YFSContext oCtx, YFS_Receipt_Line oReceiptLine){
    	// Goes through updateSerialNumber, which skips real-time nodes, lines without serial or
    	// item, and items that need no serial capture.
    	updateSerialNumber(oCtx, oReceiptLine, false);
    }
        
    /*
     * Handle Serial Inventory Update.
     */
    public static void updateSerialInfo(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
        // Throws OMP10011 when capture is required and no serial is given. A line with a serial is
        // then recorded.
        isSerialNumRequired(oCtx, oReceiptLine);// throws error if unspecified
        if (!YFCObject.isVoid(oReceiptLine.getSerial_No())) {
            updateSerialNumber(oCtx, oReceiptLine, true);
        }
    }
    
    private static void updateSerialNumber(YFSContext oCtx, YFS_Receipt_Line oReceiptLine, boolean bUpdateSerial) {
    	
    	// Nothing happens at a real-time integrated node. The capture check uses RETURNS for
    	// return documents and RECEIVING otherwise.
    	if(!YFCObject.equals(oReceiptLine.getReceipt().getReceivingNode().getDcm_Integration_Real_Time(), "Y")){
    		YFS_Item oItem = oReceiptLine.getReceiptLineItem();
    		
    		if (YFCObject.isVoid(oReceiptLine.getSerial_No()) || YFCObject.isVoid(oItem)
    				|| !oItem.isSerialCaptureRequired(getOperationForSerialCapture(oCtx, oReceiptLine.getReceipt().getDocument_Type()),
    						oReceiptLine.getReceipt().getReceivingNode(), null,
    						isTransferShipment(oReceiptLine.getReceipt()))) {
    			return;
    		}
    		if(bUpdateSerial) {
    		updateSerial(oCtx, oReceiptLine.getReceipt(), oReceiptLine);
    		} else {
    			removeSerial(oCtx, oReceiptLine.getReceipt(), oReceiptLine);
    		}
    	}
    }

    /**
     * Move serial into this node
     */
	public static void updateSerial(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
		YFS_Global_Serial_Num oSerial = null;

		YFCElement serialElem = YFCDocument
				.createDocument("SerialDetail")
				.getDocumentElement();

		// Secondary serial details are copied first, so the fields set below override any
		// attributes with the same names.
		YFCElement secondarySerialElem = oReceiptLine.getSerialDetailElement();
		if (!YFCObject.isVoid(secondarySerialElem)) {
			serialElem.setAttributes(secondarySerialElem.getAttributes());
		}
		serialElem.setAttribute("SerialNo", oReceiptLine.getSerial_No());
		serialElem.setAttribute("ItemID", oReceiptLine
				.getItem_Id());
		serialElem.setAttribute("UnitOfMeasure", oReceiptLine
				.getUom());
		serialElem.setAttribute("ProductClass", oReceiptLine
				.getProduct_Class());
		serialElem.setAttribute("OrganizationCode", oReceipt
				.getEnterprise_Code());
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("Serial element: " + serialElem);
		}

		oSerial = INVFactory.getInstance().getGlobalSerialManager()
				.getSerialNum(oEnv, serialElem);

		// A serial already recorded at this receiving node with at-node Y cannot be received
		// again, and INV80_032 is raised.
		if (!YFCObject.isVoid(oSerial) && !oSerial.isNewRecord()
				&& YFCObject.equals(oSerial.getShipnode_Key(), oReceipt
						.getReceivingNode_Key())
				&& YFCObject.equals(oSerial.getAt_Node(), "Y")) {
			YFCException yex = new YFCException(
					"INV80_032");
			yex.setAttributes(serialElem.getAttributes());
			yex.setAttribute("ReceivingNode", oReceipt
					.getReceivingNode_Key());
			yex.setAttribute("AtNode", oSerial.getAt_Node());
			throw yex;
		}

		// Location and receipt fields are added after the duplicate check, so the lookup above
		// used identity fields only.
		serialElem.setAttribute("ShipNode", oReceipt
				.getReceivingNode_Key());
		serialElem.setAttribute("TagNumber", oReceiptLine.getTag_Number());
		serialElem.setAttribute("ReceiptHeaderKey", oReceipt
				.getReceipt_Header_Key());
		serialElem.setAttribute("CountryOfOrigin", oReceiptLine.getCountry_Of_Origin());
		serialElem.setAttribute("FifoNo", oReceiptLine.getFifo_No());
		serialElem.setAttribute("ShipByDate", oReceiptLine.getShip_By_Date());

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
				.getInstance();
		OMPReRecordSerialStruct struct = new OMPReRecordSerialStruct();
		struct.setSerialElement(serialElem);
		struct.setReceiptLine(oReceiptLine);
		// The update-serial extension point may change or replace the element before it is
		// recorded.
		epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.updateSerialEP", struct);
		serialElem = struct.getSerialElement();
		
		//populate the Segment and Segment Type values for the serial record
		if(oReceiptLine.isOrderAvailableOnSystem()){
			// Segment and segment type come from the order line when the order is on the system,
			// or else from the shipment line when there is one. They are set after the extension,
			// so the extension's values for them are overwritten.
			serialElem.setAttribute("Segment", oReceiptLine.getOrderLine().getSegment());
			serialElem.setAttribute("SegmentType", oReceiptLine.getOrderLine().getSegment_Type());
		} else if(!YFCObject.isVoid(oReceiptLine.getShipment_Line_Key())){
			serialElem.setAttribute("Segment", oReceiptLine.getShipmentLine().getSegment());
			serialElem.setAttribute("SegmentType", oReceiptLine.getShipmentLine().getSegment_Type());
		}
		INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oEnv, serialElem, true);
	}

    public static void removeSerial(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
        YFS_Global_Serial_Num oSerial = null;

        YFCElement serialElem = YFCDocument.createDocument("SerialDetail")
                .getDocumentElement();
        YFCElement secondarySerialElem = oReceiptLine.getSerialDetailElement();
        if (!YFCObject.isVoid(secondarySerialElem)) {
            serialElem.setAttributes(secondarySerialElem.getAttributes());
        }
        serialElem.setAttribute("SerialNo", oReceiptLine.getSerial_No());
        serialElem.setAttribute("ItemID", oReceiptLine.getItem_Id());
        serialElem.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
        serialElem.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
        serialElem.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
        if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("Serial element: " + serialElem);
        }

        oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElem);
        // Removal needs a saved serial with a key, at this receiving node, with at-node Y;
        // anything else raises INV80_030. No extension point is called on removal.
        if (YFCObject.isVoid(oSerial) || oSerial.isNewRecord()
                || YFCObject.isVoid(oSerial.getGlobal_Serial_Key())
                || !YFCObject.equals(oSerial.getShipnode_Key(), oReceipt.getReceivingNode_Key())
                || !YFCObject.equals(oSerial.getAt_Node(), "Y")) {
            YFCException yex = new YFCException("INV80_030");
            yex.setAttributes(serialElem.getAttributes());
            yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
            throw yex;
        }
        INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oEnv, serialElem,
                                                                                false);
	}

    /**
     * Throws error if serial info needed, just anticipating the same error we get from 'inv'
     * service.
     */
    private static boolean isSerialNumRequired(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
        boolean bRetVal = false;
        // A new empty item is used when the line has none, so the capture check still runs.
        YFS_Item oItem = oReceiptLine.getReceiptLineItem();
        if (YFCObject.isVoid(oItem)) {
            oItem = YFS_Item.newInstance(oCtx);
        }
        // Returns true when capture is required and a serial is present, and false when capture is
        // not required. When capture is required and the serial is missing, it throws OMP10011
        // with line and item details.
        if (oItem.isSerialCaptureRequired(getOperationForSerialCapture(oCtx, oReceiptLine
                                                                            .getReceipt()
                                                                            .getDocument_Type()),
                                        oReceiptLine.getReceipt().getReceivingNode(), null,
                                        isTransferShipment(oReceiptLine.getReceipt()))) {
            bRetVal = true;
            if (YFCObject.isVoid(oReceiptLine.getSerial_No())) {
                YFCException yex = new YFCException("OMP10011");
                yex.setAttribute("ReceiptLineNo", Long.toString(oReceiptLine.getReceipt_Line_No()));
                yex.setAttribute("ReceiptLineKey", oReceiptLine.getReceipt_Line_Key());
                yex.setAttribute("EnterpriseCode", oReceiptLine.getEnterprise_Key());
                yex.setAttribute("ItemID", oReceiptLine.getItem_Id());
                yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
                yex.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
                yex.setAttribute("SerialNo", oReceiptLine.getSerial_No());
                throw yex;
            }
        }
        return bRetVal;
    }

    public static String getOperationForSerialCapture(YFSContext oEnv, String sDocumentType) {
        YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv, sDocumentType);
        // Return documents use the RETURNS operation and every other document uses RECEIVING.
        if (oDocParams.isReturnDocument()) {
            return "RETURNS";
        }
        return "RECEIVING";
    }

    /**
	 * Validates the country-of-origin, if it exists.
	 * To be used only where countryCodeList is not to be passed
	 * @param oCtx
	 * @param oReceiptLine
	 */
	public static void validateCountryOfOrigin(YFSContext oCtx,
			YFS_Receipt_Line oReceiptLine) {
		// Passing null makes the three-argument form load the country list itself.
		validateCountryOfOrigin(oCtx, oReceiptLine, null);
	}
	
	/**
	 * 
	 * @param oCtx
	 * @param oReceiptLine
	 * @param oCountryCodeList - common-code list to validate the country-codes against
	 */
	public static void validateCountryOfOrigin(YFSContext oCtx,
			YFS_Receipt_Line oReceiptLine, List oCountryCodeList) {
		// An empty country is accepted. The code list is loaded here only when the caller passed
		// none.
		if (YFCObject.isVoid(oReceiptLine.getCountry_Of_Origin())) {
			return;
		}
		if(oCountryCodeList==null){
			oCountryCodeList = YFSRuleManager.getCommonCodeList(oCtx, "COUNTRY", oReceiptLine.getReceipt().getEnterprise_Code());
		}
		boolean bFoundCOO = false;
		for (int i = 0; i < oCountryCodeList.size(); i++) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) oCountryCodeList
					.get(i);
			if (YFCObject.equals(oCommonCode.getCode_Value(), oReceiptLine
					.getCountry_Of_Origin())) {
				bFoundCOO = true;
				break;
			}
		}
		// A country that equals no code value raises YCP0129 with the line, order and shipment
		// keys.
		if (!bFoundCOO) {
			YFCException yex = new YFCException("YCP0129");
			yex.setAttribute("CountryOfOrigin", oReceiptLine
					.getCountry_Of_Origin());
			yex.setAttribute("ReceiptLineKey", oReceiptLine
					.getReceipt_Line_Key());
			yex.setAttribute("OrderHeaderKey", oReceiptLine
					.getOrder_Header_Key());
			yex.setAttribute("OrderReleaseKey", oReceiptLine
					.getOrder_Release_Key());
			yex.setAttribute("OrderLineKey", oReceiptLine
					.getOrder_Line_Key());
			yex.setAttribute("ShipmentLineKey", oReceiptLine.getShipment_Line_Key());
			throw yex;
		}
	}

    public static String getVendorClassification(YFSContext oCtx, Map oInMap){
        String sVendorId = (String)oInMap.get("VendorID");
        String sSellerOrgCode = (String)oInMap.get("SellerOrganizationCode");
        String sOrg = (String)oInMap.get("EnterpriseCode");
        String sDocType = (String)oInMap.get("DocumentType");
        YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
        // The organization used for the lookup is resolved from enterprise and document type for
        // the vendor entity.
        String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_VendorDBHome.getInstance());
        YFCElement queryElem = YFCDocument.createDocument(YFS_VendorDBHome.getInstance()
                .getXMLName()).getDocumentElement();
        queryElem.setAttribute("OrganizationCode", sActualOrg);
        // Looks up by VendorID when present and by seller organization otherwise, and returns the
        // vendor's classification code.
        if(!YFCObject.isVoid(sVendorId)){
            queryElem.setAttribute("VendorID", sVendorId);
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendQueryBuilder(YFS_VendorDBHome.getInstance().getWhereClausePS(queryElem));
            YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
            if(oVendor!=null){
                return oVendor.getVendor_Classification_Code();
            }
        } else if(!YFCObject.isVoid(sSellerOrgCode)) {
            queryElem.setAttribute("SellerOrganizationCode", sSellerOrgCode);
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendQueryBuilder(YFS_VendorDBHome.getInstance().getWhereClausePS(queryElem));
            YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
            if(oVendor!=null){
                return oVendor.getVendor_Classification_Code();
            }
        }
        // Neither key given, or no vendor found: a new empty string is returned.
        return new String();
    }

	public static String getCustomerClassification(YFSContext oCtx, Map oInMap) {
		// The customer id is BillToID, or ShipToID when BillToID is void.
		String sCustomerId = (String) oInMap.get("BillToID");
		if (YFCObject.isVoid(sCustomerId)) {
			sCustomerId = (String) oInMap.get("ShipToID");
		}
		String sBuyerOrgCode = (String) oInMap.get("BuyerOrganizationCode");
		String sToAddrKey = (String) oInMap.get("ToAddressKey");
		if(YFCObject.isVoid(sToAddrKey)){
			sToAddrKey = (String) oInMap.get("BillToKey");
		}
		String sCustomerType = "01";
		if (YFCObject.isVoid(sBuyerOrgCode) && YFCObject.isVoid(sCustomerId)) {
			sCustomerType = "02";
		}
		String sOrg = (String) oInMap.get("EnterpriseCode");
		String sDocType = (String) oInMap.get("DocumentType");
		YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx,
				sOrg, sDocType, YFS_CustomerDBHome.getInstance());
		// With a customer id or buyer organization, the customer is fetched under the resolved
		// organization and its classification is returned; otherwise an empty string.
		if (!YFCObject.isVoid(sCustomerId)
				|| !YFCObject.isVoid(sBuyerOrgCode)) {
			YFS_Customer oCustomer = YSCFactory.getInstance()
					.getCustomer(oCtx, sActualOrg, sCustomerId,
							sBuyerOrgCode);
			if (oCustomer != null) {
				return oCustomer.getCustomer_Classification_Code();
			}
		}
		return new String();
	}
	
	private YFS_Receipt_Header lockReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
	    // A null receipt passes through unchanged.
	    if (YFCObject.isVoid(oReceipt)) {
	        return oReceipt;
	    }
	    // Re-reads the receipt through the order factory by header key, number, node and shipment
	    // key, and returns that object in place of the one given.
	    return OMPFactory.getInstance().getReceiptHeader(oCtx,oReceipt.getReceipt_Header_Key(),
	                                                     oReceipt.getReceipt_No(),
	                                                     oReceipt.getReceivingNode_Key(),
	                                                     oReceipt.getShipment_Key());		
	}

}
