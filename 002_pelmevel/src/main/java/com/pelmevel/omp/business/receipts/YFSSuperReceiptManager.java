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
import com.pelmevel.shared.dbi.YFS_Ship_Node;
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
import com.pelmevel.shared.ycp.sim.YCPSIMApiManager;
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
 * Singleton whose only fields are the logger and the eager instance. Many methods are static,
 * while receipt numbering, receipt-header lookup and the locking helpers are instance methods
 * reached through getInstance.
 */
public class YFSSuperReceiptManager implements YFSAPILiterals, YFSConsts, YFSErrors {
    /**
     * Logger shared across the class. Timed sections call beginTimer and endTimer with the same
     * label, and most put endTimer in a finally block so the timer closes even when a YFCException
     * escapes.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSuperReceiptManager.class);
    /**
     * Created when the class loads and handed out by getInstance. The class holds no per-call
     * fields, so one instance serves every caller.
     */
    private static YFSSuperReceiptManager _instance = new YFSSuperReceiptManager();

    /**
     * Private so that getInstance is the way to obtain an instance.
     */
    private YFSSuperReceiptManager() {
    }

    public static YFSSuperReceiptManager getInstance() {
        return _instance;
    }

    /**
     * Passes the lookup straight to OMPFactory. The factory takes the order header key first, then
     * enterprise, order number and document type, so a caller can name the order either by key or
     * by the number triple.
     */
    public static YFS_Order_Header getOrderHeader(YFSContext oEnv, String sEnterprise, String sOrderNo, String sDocumentType, String sOrderHeaderKey,
	    String sSelectMethod) {
	YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, sEnterprise, sOrderNo, sDocumentType, sSelectMethod);
	return oOrder;
    }

    /**
     * Draws the next value of the SEQ_YFS_RECEIPT_NO database sequence and prefixes it with Y, so
     * sequence value 1234 yields receipt number Y1234. Every call consumes a sequence value, even
     * if the number is never stored.
     */
    public String getReceiptNo(YFSContext oEnv) {
	long seqValue = oEnv.getNextDBSeqNo("SEQ_YFS_RECEIPT_NO", 40);
	return "Y" + String.valueOf(seqValue);
    }

    /**
     * Scans the lines already attached to the receipt and keeps the largest line number. Lines
     * numbered 1, 3 and 2 give 3, and a receipt with no lines gives 0.
     */
    public long getMaxReceiptLineNo(YFSContext oEnv, YFS_Receipt_Header oRcpt) {
	List oLineList = oRcpt.getReceiptLineList();
	long maxLineNo = 0;
	Iterator i = oLineList.iterator();
	while (i.hasNext()) {
	    YFS_Receipt_Line oLine = (YFS_Receipt_Line) i.next();
	    if (oLine.getReceipt_Line_No() > maxLineNo)
		maxLineNo = oLine.getReceipt_Line_No();
	}
	return maxLineNo;
    }

    /**
     * Marks the receipt closed on the object and writes it through the receipt header DB home at
     * once, rather than leaving the change for a later save of the header.
     */
    public void updateReceiptToClosed(YFSContext oEnv, YFS_Receipt_Header oRcpt) {
	oRcpt.setOpen_Receipt_Flag("N");
	YFS_Receipt_HeaderDBHome.getInstance().update(oEnv, oRcpt);
    }

    /**
     * Filters receipt lines and sums their quantities into YFSOrderMessageLine groups through
     * getReceiptLineGroup, returning the groups in first-seen order for invokeMoveStatus. A line
     * must have its order on the system. With base status 3950, saved lines are included too but
     * zero-quantity lines are dropped; with any other base status, only new lines count. For
     * example, with base 3900 a saved line is skipped, and with base 3950 a saved line of quantity
     * 0 is skipped while one of quantity 5 is grouped.
     */
    public static List getGroupedLineList(YFSContext oEnv, List oRcptLines, String sBaseDropStatus) {
	try {
	    cat.beginTimer("getGroupedLineList");
	    List outList = new ArrayList();
	    String sStatus = null;
	    for (int i = 0; i < oRcptLines.size(); i++) {
		YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
		if (oRcptLine.isOrderAvailableOnSystem() && (oRcptLine.isNewRecord() || YFCObject.equals("3950", sBaseDropStatus))
			&& (!YFCObject.equals("3950", sBaseDropStatus) || !YFCDoubleUtils.equals((oRcptLine.getQuantity()), 0.0))) {
		    // Lines received as components group under status 9100 instead of the caller's base
		    // status, so they do not merge with ordinary lines unless the base status is itself
		    // 9100.
		    if (oRcptLine.isReceivedAsComponents()) {
			sStatus = "9100";
		    } else {
			sStatus = sBaseDropStatus;
		    }

		    // Finds or appends the group in outList and adds the line's quantity to what the group
		    // already holds. Two lines of quantity 2 and 3 that map to one group raise its
		    // quantity by 5.
		    YFSOrderMessageLine oGroup = getReceiptLineGroup(oRcptLine, outList, sStatus);
		    oGroup.setQuantity(oGroup.getQuantity() + oRcptLine.getQuantity());
		}

	    }
	    return outList;
	} finally {
	    cat.endTimer("getGroupedLineList");
	}

    }

    /**
     * Returns the group in outList that matches the receipt line on order header, release and line
     * keys, receipt header key, to and from dispositions, to tag, to ship-by date, from tag and
     * base status. If none matches, it builds, appends and returns a new group. The caller's list
     * is changed in place, which is how getGroupedLineList accumulates groups across calls.
     */
    public static YFSOrderMessageLine getReceiptLineGroup(YFS_Receipt_Line oRcptLine, List outList, String status) {
	String fromDispositionCode = "";

	YFS_Receipt_Line origRcptLine = null;
	String origRcptLineKey = oRcptLine.getOrig_Receipt_Line_Key();
	
	// When the line was split from an original receipt line, that line is looked up on the same
	// receipt and its disposition code becomes the from disposition. A key that does not resolve
	// leaves the from disposition at its initial value.
	if(!YFCObject.isVoid(origRcptLineKey))
	{
		origRcptLine = oRcptLine.getReceipt().getReceiptLine(origRcptLineKey);
		if(origRcptLine != null)
		{
			fromDispositionCode = origRcptLine.getDisposition_Code();
		}
	}

	// Receipt line keys are not used for grouping on real-time integrated or SIM enabled nodes
	boolean ignoreReceiptLineKey = YFCObject.equals(oRcptLine.getReceipt().getReceivingNode().getDcm_Integration_Real_Time(), "Y");
	YFS_Ship_Node node = oRcptLine.getReceipt().getReceivingNode();
	// A SIM-enabled receiving node also turns off receipt-line-key matching. The SIM check is
	// skipped when the node is void.
	if (!YFCCommon.isVoid(node)) {
	    ignoreReceiptLineKey |= YCPSIMApiManager.getInstance().isSIMEnabled(node);
	}
	// Linear search, in which the first group that matches every listed attribute wins, so the
	// cost grows with lines times groups.
	for (int i = 0; i < outList.size(); i++) {
	    YFSOrderMessageLine oGroup = (YFSOrderMessageLine) outList.get(i);
	    if (YFCObject.equals(oGroup.getOrderHeaderKey(), oRcptLine.getOrder_Header_Key()) && YFCObject.equals(oGroup.getOrderReleaseKey(), oRcptLine.getOrder_Release_Key())
		    && YFCObject.equals(oGroup.getOrderLineKey(), oRcptLine.getOrder_Line_Key()) && YFCObject.equals(oGroup.getReceiptHeaderKey(), oRcptLine.getReceipt_Header_Key())
		    && YFCObject.equals(oGroup.getToDispositionCode(), oRcptLine.getDisposition_Code()) && YFCObject.equals(oGroup.getFromDispositionCode(), fromDispositionCode)
		    && YFCObject.equals(oGroup.getToTagNo(), oRcptLine.getTag_Number())
		    && YFCObject.equals(oGroup.getToShipByDate(), oRcptLine.getShip_By_Date())
		    && YFCObject.equals(oGroup.getFromTagNo(), oRcptLine.getExpected_Tag_Number())
		    && YFCObject.equals(oGroup.getBaseDropStatus(), status)) {
		// With receipt line keys ignored, several receipt lines that share order line,
		// disposition, tag and date fall into one group. Otherwise the receipt line key must also
		// match, so each receipt line keeps its own group even when every other attribute is
		// equal.
		if (ignoreReceiptLineKey) {
		    return oGroup;
		} else {
		    if (YFCObject.equals(oGroup.getReceiptLineKey(), oRcptLine.getReceipt_Line_Key())) {
			return oGroup;
		    }
		}
	    }
	}

	YFSOrderMessageLine oGroup = new YFSOrderMessageLine();
	oGroup.setOrderHeaderKey(oRcptLine.getOrder_Header_Key());
	oGroup.setOrderReleaseKey(oRcptLine.getOrder_Release_Key());
	oGroup.setOrderLineKey(oRcptLine.getOrder_Line_Key());
	oGroup.setReceiptHeaderKey(oRcptLine.getReceipt_Header_Key());
	// The receipt line key is stored only when it takes part in matching, which keeps it off
	// groups that merge several lines.
	if (!ignoreReceiptLineKey) {
	    oGroup.setReceiptLineKey(oRcptLine.getReceipt_Line_Key());
	}
	oGroup.setToDispositionCode(oRcptLine.getDisposition_Code());
	oGroup.setFromDispositionCode(fromDispositionCode);
	oGroup.setToTagNo(oRcptLine.getTag_Number());
	oGroup.setToItemId(oRcptLine.getItem_Id());
	oGroup.setToUom(oRcptLine.getUom());
	// A new receipt line reports its order line's item and UOM as the from values, so an item
	// changed on receipt shows as a move from the order-line item to the receipt-line item. A
	// saved line uses its own item and UOM for both sides.
	if (oRcptLine.isNewRecord()) {
	    oGroup.setFromItemId(oRcptLine.getOrderLine().getItem_Id());
	    oGroup.setFromUom(oRcptLine.getOrderLine().getUom());
	}
	// Its not a new line item
	else {
	    oGroup.setFromItemId(oRcptLine.getItem_Id());
	    oGroup.setFromUom(oRcptLine.getUom());

	}
	// The to and from ship-by dates both start as the line's date, and the from side is flagged
	// only as a soft match.
	if (!YFCCommon.isVoid(oRcptLine.getShip_By_Date())) {
	    oGroup.setToShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
	    oGroup.setFromShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
	    oGroup.setSoftMatchFromShipByDate("Y");

	}

	// The from tag prefers the expected tag number. Failing that, the received tag is used and
	// flagged soft; with neither, the from tag stays unset.
	if (!YFCObject.isVoid(oRcptLine.getExpected_Tag_Number())) {
	    oGroup.setFromTagNo(oRcptLine.getExpected_Tag_Number());
	} 
	else if(!YFCObject.isVoid(oRcptLine.getTag_Number()))
	{
		oGroup.setFromTagNo(oRcptLine.getTag_Number());
		oGroup.setSoftMatchFromTagNo("Y");
	}
	
	// Tag criteria are taken from the whole receipt line whenever it carries a tag number.
	if (!YFCObject.isVoid(oRcptLine.getTag_Number())) {
	    oGroup.setTagCriteria(oRcptLine);
	}

	// Try to get Exact Tag Match from the original receipt line if possible
	if (!YFCObject.isVoid(origRcptLine) && !YFCObject.isVoid(origRcptLine.getTag_Number())) {
	    // An original receipt line's tag overrides the from tag chosen above and is flagged exact.
	    // The soft-match flag set earlier is not cleared, so both flags can be Y.
	    oGroup.setFromTagNo(origRcptLine.getTag_Number());
	    oGroup.setExactMatchFromTagNo("Y");
	}
	
	// Try to get Exact Ship By Date data
	if (!YFCObject.isVoid(origRcptLine) && !YFCObject.isVoid(origRcptLine.getShip_By_Date())) {
	    // Likewise, an original line's ship-by date replaces the from date and is flagged exact.
	    oGroup.setFromShipByDate(origRcptLine.getShip_By_Date().getYTimestamp());
	    oGroup.setExactMatchFromShipByDate("Y");

	}
	// A void status leaves the group's base status unset rather than storing the void value.
	if (!YFCObject.isVoid(status)) {
	    oGroup.setBaseDropStatus(status);
	}
	outList.add(oGroup);
	return oGroup;

    }

    /**
     * Same as the four-argument form with bUnReceiveTransaction false, so the quantity changes
     * keep their sign.
     */
    public static List getGroupedLineListForBundleParent(YFSContext oEnv, List colBundleParentLines, String sBaseDropStatus) {
	return getGroupedLineListForBundleParent(oEnv, colBundleParentLines, sBaseDropStatus, false);
    }

    /**
     * Builds one group per bundle parent line whose ReceivedQty has a recorded old value, with the
     * group quantity set to the change in received quantity. For example, old 2 and current 5 give
     * 3. In an unreceive, old 5 and current 2 give -3, which bUnReceiveTransaction turns into 3.
     * Lines with no old value are skipped and produce no group.
     */
    public static List getGroupedLineListForBundleParent(YFSContext oEnv, List colBundleParentLines, String sBaseDropStatus, boolean bUnReceiveTransaction) {
	try {
	    cat.beginTimer("getGroupedLineListForBundleParent");
	    List outList = new ArrayList();
	    String sStatus = null;
	    for (int i = 0; i < colBundleParentLines.size(); i++) {
		YFS_Order_Line bundleParentLine = (YFS_Order_Line) colBundleParentLines.get(i);
		YFSOrderMessageLine oGroup = new YFSOrderMessageLine();
		oGroup.setOrderHeaderKey(bundleParentLine.getOrder_Header_Key());
		oGroup.setOrderLineKey(bundleParentLine.getOrder_Line_Key());
		oGroup.setBaseDropStatus(sBaseDropStatus);
		Double oldValue = (Double) bundleParentLine.getOldValue("", "ReceivedQty");
		if (oldValue != null) {

		    double delta = bundleParentLine.getReceived_Quantity();
		    delta -= oldValue;
		    oGroup.setQuantity(delta);
		    if (bUnReceiveTransaction) {
			oGroup.setQuantity(Math.abs(delta));
		    }
		    outList.add(oGroup);
		}
	    }
	    return outList;
	} finally {
	    cat.endTimer("getGroupedLineListForBundleParent");
	}

    }

    /**
     * Wraps the groups in a YFSOrderMessageData with the transaction id and the partial-move flag,
     * and hands it to YFSChangeStatus to move quantities across orders. The same message data
     * object is returned after the move.
     */
    public static YFSOrderMessageData invokeMoveStatus(YFSContext oEnv, List oRcptLineGroupList, String sTranId, boolean partialMoveAllowed) {
	cat.beginTimer("invokeMoveStatus");
	if (YFCLogUtil.isVerboseEnabled()) {
	    cat.verbose("Transaction Id [" + sTranId + "]");
	}
	try {
	    YFSOrderMessageData oMessageData = new YFSOrderMessageData();
	    oMessageData.setMessageLineList(oRcptLineGroupList);
	    oMessageData.setTransactionId(sTranId);
	    oMessageData.setPartialMoveAllowed(partialMoveAllowed);
	    // Only the first group's order is loaded to decide the returns flag, so a list is treated
	    // as returns according to its first entry. An empty list skips this check and still calls
	    // the status change.
	    if (oRcptLineGroupList.size() > 0) {
		YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) oRcptLineGroupList.get(0);
		YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oOrderMessageLine.getOrderHeaderKey(), null, null, null, "NONE");
		if (oOrder.isReturn()) {
		    oMessageData.setForReturns(true);
		}
	    }
	    YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(oEnv, oMessageData);
	    return oMessageData;
	} finally {
	    cat.endTimer("invokeMoveStatus");
	}
    }

    /**
     * Handles receipt lines of bundle items received as components, in a required order.
     * explodeOrderLines first creates or grows the component order lines. Each receipt line is
     * then repointed from its parent order line to its component line. Only after that are the
     * lines grouped under base status 3900 and moved with partial moves allowed. Repointing before
     * the component lines exist would end in YFS10009.
     */
    public static void handleSplitToComponents(YFSContext oEnv, YFS_Receipt_Header oRcpt, String sTranId, List oRcvdAsCompList, List oRcptLines) {
	try {
	    cat.beginTimer("handleSplitToComponents");

	    // Caches order headers by key within this call, so receipt lines of the same order reuse
	    // one header object.
	    Map oOrderMap = new HashMap();
	    YFS_Order_Header oOrder = null;
	    YFS_Order_Release oRelease = null;
	    boolean bSplitLinesExist = false;

	    explodeOrderLines(oEnv, oRcpt, oRcvdAsCompList, sTranId);

	    // Now change the order line key references in the receipt lines
	    // from parent lines to component lines in the system
	    for (int i = 0; i < oRcptLines.size(); i++) {
		YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
		// bSplitLinesExist ends true exactly when oRcptLines is not empty, so an empty list skips
		// both the grouping and the status move.
		bSplitLinesExist = true;
		if (oOrderMap.containsKey(oRcptLine.getOrder_Header_Key()))
		    oOrder = (YFS_Order_Header) oOrderMap.get(oRcptLine.getOrder_Header_Key());
		else {
		    oOrderMap.put(oRcptLine.getOrder_Header_Key(), oRcptLine.getOrderHeader());
		    oOrder = oRcptLine.getOrderHeader();
		}

		// The release is reset to null for lines without a release key, so one line's release is
		// not carried into the next.
		if (!YFCObject.isVoid(oRcptLine.getOrder_Release_Key())) {
		    oRelease = OMPFactory.getInstance().getOrderRelease(oEnv, oRcptLine.getOrder_Release_Key(), oRcptLine.getOrder_Header_Key(), 0, null);
		} else
		    oRelease = null;
		explodeSplitReceiptLine(oEnv, oRcptLine, oOrder, oRelease, sTranId);
	    }

	    if (bSplitLinesExist) {
		List oRcptLineGroupList = getGroupedLineList(oEnv, oRcptLines, "3900");
		invokeMoveStatus(oEnv, oRcptLineGroupList, sTranId, true);
	    }
	} finally {
	    cat.endTimer("handleSplitToComponents");
	}
    }

    /**
     * For every receipt line received as components, finds the parent order line and its current
     * from status. For every kit line of the parent, it then finds or creates a component order
     * line linked back to the parent by original order line key. Each component line gets the from
     * status as ToStatus, the received-as-components flag, the receipt's release and ship node
     * when there is a release, and its ordered quantity raised by receipt quantity times kit
     * quantity. Each order is saved once, after all lines are processed.
     */
    public static void explodeOrderLines(YFSContext oEnv, YFS_Receipt_Header oRcpt, List oRcvdAsCompList, String sTranId) {
	try {
	    cat.beginTimer("explodeOrderLines");

	    Map oOrderMap = new HashMap();

	    for (int i = 0; i < oRcvdAsCompList.size(); i++) {
		YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oRcvdAsCompList.get(i);
		YFS_Order_Header oOrder = null;
		if (oOrderMap.containsKey(oReceiptLine.getOrder_Header_Key()))
		    oOrder = (YFS_Order_Header) oOrderMap.get(oReceiptLine.getOrder_Header_Key());
		else {
		    oOrder = oReceiptLine.getOrderHeader();

		    oOrderMap.put(oReceiptLine.getOrder_Header_Key(), oOrder);
		    // Loads the order's line list when the order is first seen, so that
		    // getOrderLineWithOrigKey has the lines to search.
		    oOrder.getOrderLineList();
		}

		YFS_Order_Release oRelease = null;
		if (!YFCObject.isVoid(oReceiptLine.getOrder_Release_Key())) {
		    oRelease = OMPFactory.getInstance().getOrderRelease(oEnv, oReceiptLine.getOrder_Release_Key(), oReceiptLine.getOrder_Header_Key(), 0, null);
		}

		// Get the Order Line of the line ordered by customer
		YFS_Order_Line oParentOrderLine = oOrder.getOrderLine(oEnv, oReceiptLine.getOrder_Line_Key(), 0, 0);
		if (cat.isVerboseEnabled())
		    cat.verbose("Getting From Status from orderline " + oReceiptLine.getOrder_Line_Key());
		// get from status
		String sFromStatus = getFromStatus(oEnv, sTranId, oParentOrderLine);

		if (cat.isVerboseEnabled())
		    cat.verbose("Got From Status: " + sFromStatus);

		List oKitLineList = oParentOrderLine.getKitLineList();

		for (int j = 0; j < oKitLineList.size(); j++) {
		    YFS_Order_Kit_Line oOrderKitLine = (YFS_Order_Kit_Line) oKitLineList.get(j);
		    // A component line already present for this parent, whether from an earlier receipt
		    // line or already on the order, is reused. Receiving the same parent twice therefore
		    // adds to one component line instead of creating a second.
		    YFS_Order_Line oOrderLine = getOrderLineWithOrigKey(oEnv, oOrder, oOrderKitLine.getItem_Id(), oOrderKitLine.getProduct_Class(), oOrderKitLine.getUom(),
			    oReceiptLine.getOrder_Line_Key());
		    // Lets add a line corresponding to the kit line here
		    if (oOrderLine == null) {
			oOrderLine = createOrderLineForKitLine(oEnv, oParentOrderLine, oOrder, oOrderKitLine);
			// This second lookup feeds only the verbose log. It expects to find the new line
			// because getNewLine adds it to the order.
			YFS_Order_Line oTempOrderLine = getOrderLineWithOrigKey(oEnv, oOrder, oOrderKitLine.getItem_Id(), oOrderKitLine.getProduct_Class(), oOrderKitLine.getUom(),
				oReceiptLine.getOrder_Line_Key());
			if (cat.isVerboseEnabled())
			    cat.verbose("After adding getLinewithorig returns: " + oTempOrderLine.getOrder_Line_Key());
		    }

		    // This line needs to move to this status;
		    oOrderLine.setAttribute("ToStatus", sFromStatus);
		    oOrderLine.setReceived_As_Components("Y");

		    // With a release, the component line is attached to that release and takes its ship
		    // node; without one, these fields are left as they are.
		    if (oRelease != null) {
			oOrderLine.setAdd_To_Order_Release_Key(oRelease.getOrder_Release_Key());
			oOrderLine.setShipnode_Key(oRelease.getShipnode_Key());
		    }

		    // Ordered quantity grows by receipt quantity times kit quantity. Receiving 2 bundles
		    // with a kit quantity of 3, on a component line ordered at 0, gives 6.
		    oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty() + (oReceiptLine.getQuantity() * oOrderKitLine.getKit_Qty()));
		}
	    }

	    // Loop through the ordermap and make a order update call for each
	    // order

	    Iterator iter = oOrderMap.entrySet().iterator();
	    // Each distinct order is flagged as an internal application change and saved once, after
	    // all its component lines have been built.
	    while (iter.hasNext()) {
		Map.Entry oEntry = (Map.Entry) iter.next();
		YFS_Order_Header oOrder = (YFS_Order_Header) oEntry.getValue();
		oOrder.setInternal_App("Y");

		cat.verbose("Calling Order updates for creating component order lines");

		doOrderUpdates(oEnv, oOrder);
	    }
	} finally {
	    cat.endTimer("explodeOrderLines");
	}
    }

    /**
     * Builds a component order line for one kit line of a parent order line using getNewLine. It
     * then links the new line to the parent through the original order line key, which is what
     * getOrderLineWithOrigKey later matches on.
     */
    private static YFS_Order_Line createOrderLineForKitLine(YFSContext oEnv, YFS_Order_Line oParentOrderLine, YFS_Order_Header oOrder, YFS_Order_Kit_Line oOrderKitLine) {
	try {
	    cat.beginTimer("createOrderLineForKitLine");

	    String sItemId = oOrderKitLine.getItem_Id();
	    String sProductClass = oOrderKitLine.getProduct_Class(); // Kit
	    // Line
	    // Product
	    // Class
	    String sUom = oOrderKitLine.getUom();

	    YFS_Order_Line oOrderLine = getNewLine(oEnv, oParentOrderLine, oOrder, sItemId, sProductClass, sUom);
	    oOrderLine.setOrig_Order_Line_Key(oParentOrderLine.getOrder_Line_Key());

	    if (cat.isVerboseEnabled())
		cat.verbose("Creating orderline for :" + sItemId + " : " + sUom + " : " + sProductClass);

	    // Item, product class and UOM are set again here, after getNewLine has read the template
	    // XML, so the kit line's values are the ones the new line ends up with.
	    oOrderLine.setItem_Id(sItemId);
	    oOrderLine.setProduct_Class(sProductClass);
	    oOrderLine.setUom(sUom);

	    // Populate pricing info etc
	    oOrderLine.getItemDetails(true);

	    return oOrderLine;
	} finally {
	    cat.endTimer("createOrderLineForKitLine");
	}
    }

    /**
     * Repoints a receipt line from a bundle parent order line to the component order line created
     * for it. The component is found by the receipt line's item, original product class and UOM,
     * with the current order line key as its original key. If none exists, YFS10009 is raised with
     * those four values; otherwise both the order line object and the key are replaced.
     */
    private static void explodeSplitReceiptLine(YFSContext oEnv, YFS_Receipt_Line oRcptLine, YFS_Order_Header oOrder, YFS_Order_Release oRelease, String sTranId) {
	cat.verbose("<<<<<----- In explodeSplitReceiptLine ----->>>>>");
	// First thing, if the order line item ( which is a bundle) is really a
	// regular item
	// then we should be able to fetch the lines here.
	String itemId = oRcptLine.getItem_Id();
	// Matching uses the original product class, not the line's current one.
	String prodClass = oRcptLine.getOriginalProductClass();
	String uom = oRcptLine.getUom();
	if (cat.isVerboseEnabled())
	    cat.verbose("Getting order line with: ItemId " + itemId + " : Uom : " + uom + " : ProductClass : " + prodClass + " : OrigOrderLineKey : " + oRcptLine.getOrder_Line_Key());
	YFS_Order_Line oOrderLine = getOrderLineWithOrigKey(oEnv, oOrder, itemId, prodClass, uom, oRcptLine.getOrder_Line_Key());
	oRcptLine.getOrderLine();

	if (YFCObject.isVoid(oOrderLine)) {
	    YFCException yex = new YFCException("YFS10009");
	    yex.setAttribute("OrigOrderLineKey", oRcptLine.getOrder_Line_Key());
	    yex.setAttribute("ItemID", itemId);
	    yex.setAttribute("UnitOfMeasure", uom);
	    yex.setAttribute("ProductClass", prodClass);
	    throw yex;
	} else {
	    oRcptLine.setOrderLine(oOrderLine);
	    oRcptLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
	}
    }

    /**
     * Resolves the status a transaction drops quantities into. A missing transaction raises
     * YCP0063, and a transaction based on RECEIVE_ORDER gives 3900. Otherwise the first configured
     * drop status other than 9100 is returned, so drop statuses 9100 then 3950 give 3950, and a
     * list holding only 9100, or nothing, gives null.
     */
    public static String getBaseDropStatus(YFSContext oEnv, String sTranId) {
	YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTranId);
	if (oTransaction == null)
	    throw new YFCException("YCP0063");

	if (YFCObject.equals(oTransaction.getBase_Transaction_Key(), "RECEIVE_ORDER")) {
	    return "3900";
	}

	List colDropStatus = oTransaction.getTransaction_Drop_StatusList();
	for (int i = 0; i < colDropStatus.size(); i++) {
	    YFS_Transaction_Drop_Status oDropSts = (YFS_Transaction_Drop_Status) colDropStatus.get(i);
	    if (!YFCObject.equals(oDropSts.getStatus(), "9100")) {
		return oDropSts.getStatus();
	    }
	}
	return null;
    }

    /**
     * Returns the first line of the order whose item, product class, UOM and original order line
     * key all equal the given values, or null. Component lines carry their parent's key as
     * original key, so this finds the component of a given parent.
     */
    public static YFS_Order_Line getOrderLineWithOrigKey(YFSContext oEnv, YFS_Order_Header oOrder, String itemId, String prodClass, String uom, String origOrderLineKey) {
	List oOrderLineList = oOrder.getOrderLineList();
	for (int i = 0; i < oOrderLineList.size(); i++) {
	    YFS_Order_Line oLine = (YFS_Order_Line) oOrderLineList.get(i);
	    if (YFCObject.equals(itemId, oLine.getItem_Id()) && YFCObject.equals(prodClass, oLine.getProduct_Class()) &&
		    YFCObject.equals(uom, oLine.getUom()) &&
		    YFCObject.equals(origOrderLineKey, oLine.getOrig_Order_Line_Key()))
		return oLine;
	}
	return null;
    }

    /**
     * Saves the accumulated order changes through YFSManageOrder, timed as doOrderUpdates.
     */
    public static void doOrderUpdates(YFSContext oEnv, YFS_Order_Header oOrder) {
	try {
	    cat.beginTimer("doOrderUpdates");
	    YFSManageOrder.processManageOrder(oEnv, oOrder);
	} finally {
	    cat.endTimer("doOrderUpdates");
	}
    }

    /**
     * Raises the event only when the event manager reports it is needed for this transaction. The
     * payload is the whole document that owns eventElem, not just the element, and the receipt key
     * data map and receiving node key are sent with it.
     */
    public static void handleRaiseEvent(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId, YFCElement eventElem, String eventName) {

	YFSEventManager oEventManager = new YFSEventManager();

	boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventName);

	if (cat.isDebugEnabled()) {
	    cat.debug("bEventRequired for : " + bEventRequired);
	}

	if (bEventRequired) {

	    YFCDocument outDoc = eventElem.getOwnerDocument();

	    oEventManager.raiseEvent(oCtx, oReceipt.getReceiptKeyDataMap(), outDoc, sTransactionId, eventName, oReceipt.getReceivingNode_Key());
	}
    }

    /**
     * Builds the event payload: the receipt's XML, shaped by the configured event template,
     * becomes the root of a new document in the context locale. getEventTemplate raises YFS10429
     * when no template is set up.
     */
    public static YFCDocument getEventDocument(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId, String sEventName) {

	YFCDocument sInTemplateXML = getEventTemplate(oCtx, oReceipt, sTransactionId, sEventName);
	YFCElement template = sInTemplateXML == null ? null : sInTemplateXML.getDocumentElement();

	YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
	YFCElement outDocElem = oReceipt.getXML(outDoc, template);

	outDoc.appendChild(outDocElem);
	return outDoc;
    }

    /**
     * Looks up the event template for the transaction and event using the receipt key data map.
     * When none is configured it raises YFS10429 with the event name and transaction id, so
     * callers get either a template or an exception.
     */
    public static YFCDocument getEventTemplate(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId, String sEventName) {
	Map oBuf = oReceipt.getReceiptKeyDataMap();
	YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oCtx, sTransactionId, sEventName, oBuf);

	if (sInTemplateXML == null) {
	    YFCException ex = new YFCException("YFS10429");
	    ex.setAttribute("EventName", sEventName);
	    ex.setAttribute("TransactionId", sTransactionId);
	    throw ex;
	}
	return sInTemplateXML;
    }

    /**
     * The return-document flag, country list and shipment rule map are looked up once per receipt
     * and passed to each new line. Without a shipment no rule map is built here.
     */
    public static void validateReceiptObject(YFSContext oEnv, YFS_Receipt_Header oRcpt, boolean bDispCodeMandatory) {
	// The timer starts before the try block, and the finally block closes it on every exit,
	// including the early return.
	cat.beginTimer("validateReceiptObject");

	try {
	    cat.debug("Validating receipt object");
	    // A null receipt raises YFS10466 before anything else is read.
	    if (oRcpt == null) {
		throw new YFCException("YFS10466");
	    }

	    // If the lines were never loaded, nothing is validated and the lines are not loaded here
	    // either.
	    if (!oRcpt.isReceiptLineListLoaded()) {
		return;
	    }

	    // Looked up once per receipt instead of once per line
	    boolean isReturnDocument = YCPFactory.getInstance().getDocument(oEnv, oRcpt.getDocument_Type()).isReturnDocument();
	    List oCountryCodeList = YFSRuleManager.getCommonCodeList(oEnv, "COUNTRY", oRcpt.getEnterprise_Code());
	    YFS_Shipment oShipment = oRcpt.getShipment();
	    YFCDataBuf oRuleMap = oShipment == null ? null : getShipmentRuleMap(oEnv, oShipment);

	    List oRcptLineList = oRcpt.getReceiptLineList();
	    for (int i = 0; i < oRcptLineList.size(); i++) {
		YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLineList.get(i);
		// Only lines not yet saved are validated.
		if (oRcptLine.isNewRecord()) {
		    // Lines without a matching order line in the system are let through
		    if ((!YFCObject.isVoid(oRcptLine.getOrderLine())) && (!YFCDoubleUtils.greaterThan((oRcptLine.getOrderLine().getOrdered_Qty()), 0.0))) {
			// A new line tied to an order line whose ordered quantity is 0 or less raises OMP10008
			// with its shipment line, order line and order header keys.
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

    /**
     * Runs the line checks in order. The quantity check comes first and may default a serialized
     * line to 1. Next come the mandatory-disposition check and the disposition lookup, which can
     * change the product class. Then shipment or order defaults are applied for fifo number,
     * country of origin and tag attributes, followed by the country, tag and serial checks. The
     * defaults come before the country-of-origin check so defaulted values are validated too, and
     * the product class is settled before validateTagAttributes uses it to look up the item.
     */
    private static void validateReceiptLineObject(YFSContext oEnv, YFS_Receipt_Line oRcptLine, boolean bDispositionMandatory, boolean isReturnDocument, List countryCodeList,
	    YFCDataBuf ruleMap) {
	cat.beginTimer("validateReceiptLineObject");
	validateReceiptLineObjectQuantity(oEnv, oRcptLine);

	// When a disposition is mandatory, a line without one raises YFS10486.
	if (bDispositionMandatory) {
	    if (YFCObject.isVoid(oRcptLine.getDisposition_Code())) {
		throw new YFCException("YFS10486");
	    }
	}

	if (!YFCObject.isVoid(oRcptLine.getDisposition_Code())) {
	    YFS_Return_Disposition oDisposition = validateDispositionCode(oEnv, oRcptLine, ruleMap);
	    // A disposition that is final, or that has no transitions to move to, leaves no inspection
	    // to do, so Is_Inspection_Pending becomes N.
	    if (YFCObject.equals(oDisposition.getIs_Final_Disposition(), "Y") || oDisposition.getDispositionTransitionList().size() == 0) {
		oRcptLine.setIs_Inspection_Pending("N");
	    }
	    // A disposition that carries a product class replaces the line's product class.
	    if (!YFCObject.isVoid(oDisposition.getProduct_Class())) {
		oRcptLine.setProduct_Class(oDisposition.getProduct_Class());
	    }// if
	}// if

	// These defaults, and the later serial check, run only when a disposition is not mandatory. A
	// line from a shipment line takes fifo number, country of origin and tag or serial attributes
	// from it. A line with only an order line takes that order line's country of origin.
	if (!bDispositionMandatory) {
	    if (!YFCObject.isVoid(oRcptLine.getShipment_Line_Key())) {
		validateTagSerialInfo(oEnv, oRcptLine);
	    } else {
		if (!(YFCObject.isVoid(oRcptLine.getOrder_Line_Key()))) {
		    setCountryOfOriginFromOrderLine(oEnv, oRcptLine);
		}
	    }
	}

	// Uses the cached country code list for validating COO
	validateCountryOfOrigin(oEnv, oRcptLine, countryCodeList);
	validateTagAttributes(oEnv, oRcptLine);

	if (!bDispositionMandatory) {
	    validateSerialInfo(oEnv, oRcptLine, isReturnDocument);
	}
	cat.endTimer("validateReceiptLineObject");
    }

    // Set country of origin from order line if required
    private static void setCountryOfOriginFromOrderLine(YFSContext oCtx, YFS_Receipt_Line oRcptLine) {
	if (YFCLogUtil.isVerboseEnabled()) {
	    cat.verbose("setCountryOfOriginFromOrderLine");
	}

	YFS_Order_Line oOrderLine = oRcptLine.getOrderLine();

	// An existing country of origin on the receipt line is kept; only a blank one is filled from
	// the order line.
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

    /**
     * Performs two checks. First, a serialized item that needs serial capture for RECEIVING at the
     * receiving node must have a serial number, else OMP10011. Second, on a return document, a
     * line with a serial number whose shipment neither allows overage nor has lines entered must
     * carry the same serial as its order line when that order line has one, else OMP10005 with the
     * line's identifying details.
     */
    private static void validateSerialInfo(YFSContext oCtx, YFS_Receipt_Line oReceiptLine, boolean isReturnDocument) {
	cat.beginTimer("validateSerialInfo");

	YFS_Item oItem = oReceiptLine.getReceiptLineItem();
	if (!YFCObject.isVoid(oItem)) {
	    // The operation is fixed to RECEIVING here, unlike isSerialNumRequired, which picks
	    // RETURNS for return documents.
	    boolean isSerialCaptureRequired = oItem.isSerialCaptureRequired("RECEIVING", oReceiptLine.getReceipt().getReceivingNode_Key(), null,
		    isTransferShipment(oReceiptLine.getReceipt()));

	    if (cat.isDebugEnabled()) {
		cat.debug("Is Serial Capture Required .... " + isSerialCaptureRequired);
		cat.debug("Is Transfer Shipment .... " + isTransferShipment(oReceiptLine.getReceipt()));
	    }

	    if (YFCObject.isVoid(oReceiptLine.getSerial_No())) {
		if (YFCObject.equals(oItem.getSerialized_Flag(), "Y") && isSerialCaptureRequired) {
		    throw new YFCException("OMP10011");
		}
	    }
	}

	if (isReturnDocument && !(YFCObject.isVoid(oReceiptLine.getSerial_No()))) {
	    YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
	    YFS_Shipment oShipment = oReceipt.getShipment();
	    if (!YFCObject.equals(oShipment.getAllow_Overage(), "Y") && !YFCObject.equals(oShipment.getLines_Entered(), "Y")) {
		if (oReceiptLine.isOrderAvailableOnSystem()) {
		    if (!(YFCObject.isVoid(oReceiptLine.getOrder_Line_Key()))) {
			YFS_Order_Line oOrderLine = oReceiptLine.getOrderLine();
			if (!YFCObject.isVoid(oOrderLine) && !YFCObject.isVoid(oOrderLine.getSerial_No())) {
			    if (!YFCObject.equals(oReceiptLine.getSerial_No(), oOrderLine.getSerial_No())) {
				YFCException yex = new YFCException("OMP10005");
				yex.setAttribute("PrimeLineNo", Long.toString(oReceiptLine.getPrime_Line_No()));
				yex.setAttribute("SubLineNo", Long.toString(oReceiptLine.getSub_Line_No()));
				yex.setAttribute("ItemID", oReceiptLine.getItem_Id());
				yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
				yex.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
				yex.setAttribute("SerialNo", oReceiptLine.getSerial_No());
				throw yex;
			    }
			}// if
		    }// if
		}// if
	    }// if
	} // for return document
	cat.endTimer("validateSerialInfo");
    }

    /**
     * Fills in and checks a shipment-backed receipt line's tag and serial attributes against the
     * expected tag/serial records of its shipment line. A line whose serial matches a record takes
     * that record's ship-by date and tag attributes, and conflicts raise errors. Otherwise, when
     * no serial is required, the line is matched against the records by best-match criteria, and
     * if one record fits without ambiguity the line takes its ship-by date and required tag
     * attributes.
     */
    private static void validateTagSerialInfo(YFSContext oCtx, YFS_Receipt_Line oRcptLine) {
	try {
	    cat.beginTimer("validateTagSerialInfo");
	    
	    YFS_Shipment_Line oShipmentLine = oRcptLine.getShipmentLine();
	    // A fifo number of 0 is treated as not given and replaced by the shipment line's. A blank
	    // country of origin is taken from the shipment line as well.
	    if(YFCObject.equals(oRcptLine.getFifo_No(),0L)){
		oRcptLine.setFifo_No(oShipmentLine.getFifo_No());
	    }
	    if(YFCObject.isVoid(oRcptLine.getCountry_Of_Origin())){
		oRcptLine.setCountry_Of_Origin(oShipmentLine.getCountry_Of_Origin());
	    }

	    List oShipmentTagSerialList = new ArrayList();

	    // With a serial number, the expected records are fetched with the true flag, the variant
	    // the debug message reports as matching serials. Without one, all expected records of the
	    // line are used.
	    if (!YFCObject.isVoid(oRcptLine.getSerial_No())) {
		cat.beginTimer("getExpectedTagSerialList");
		oShipmentTagSerialList = oRcptLine.getExpectedTagSerialList(true);
		cat.endTimer("getExpectedTagSerialList");

		if (cat.isDebugEnabled()) {
		    cat.debug("Size of Shipment Tag Serial List With Matching Serials: " + oShipmentTagSerialList.size());
		}
	    } else {
		oShipmentTagSerialList = oRcptLine.getExpectedTagSerialList();
	    }

	    // With no expected records there is nothing to match against, and the line keeps the
	    // defaults set above.
	    if (!YFCObject.isVoid(oShipmentTagSerialList) && oShipmentTagSerialList.size() != 0) {

		YFS_Item oItem = oRcptLine.getReceiptLineItem();
		// A blank item stands in when the line's item cannot be found, so the tag lookups below
		// still run against that blank item.
		if (YFCObject.isVoid(oItem)) {
		    oItem = YFS_Item.newInstance(oCtx);
		}

		YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();

		// Required attributes are the item-tag attributes set to 02, and the others are those set
		// to 01. The order of the required list sets the best-match priority below.
		List oRequiredTagAttributeList = getRequiredTagAttributes(oCtx, oItemTag);
		List oTagAttrList = getItemTagAttributes(oCtx, oItemTag);

		// first check whether there is an equal object for the serial
		// passed in. If there is a matching serial number then ignore
		// ship by date and fall in line with the passed in tag attribute

		if (!YFCObject.isVoid(oRcptLine.getSerial_No())) {

		    // Scans the expected records for one with the line's serial number. A record with no
		    // serial number ends validation at once, leaving the line with only the defaults
		    // above.
		    for (int i = 0; i < oShipmentTagSerialList.size(); i++) {
			YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oShipmentTagSerialList.get(i);

			if (YFCObject.isVoid(oTagSerial.getSerial_No())) {
			    return;
			}

			if (YFCObject.equals(oRcptLine.getSerial_No(), oTagSerial.getSerial_No())) {

			    // Ship-by dates conflict only when both are real dates, neither being HIGH_DATE,
			    // and they differ. OMP10052 then reports the expected and found dates.
			    if (!(YFCObject.equals(oRcptLine.getShip_By_Date(), YFCDate.HIGH_DATE)) && !(YFCObject.equals(oTagSerial.getShip_By_Date(), YFCDate.HIGH_DATE))
				    && !YFCObject.equals(oRcptLine.getShip_By_Date(), oTagSerial.getShip_By_Date())) {
				YFCException yex = new YFCException("OMP10052");
				yex.setAttribute("Expected ShipByDate", oTagSerial.getShip_By_Date().toString());
				yex.setAttribute("Found ShipByDate", String.valueOf(oRcptLine.getShip_By_Date()));
				throw yex;
			    }

			    // A real ship-by date on the record is copied to the line; HIGH_DATE on the record
			    // leaves the line's date alone.
			    if (!YFCObject.equals(oTagSerial.getShip_By_Date(), YFCDate.HIGH_DATE)) {
				oRcptLine.setShip_By_Date(oTagSerial.getShip_By_Date());
			    }

			    for (int j = 0; j < oRequiredTagAttributeList.size(); j++) {
				String sTagAttrName = (String) oRequiredTagAttributeList.get(j);
				// A required attribute given on both sides with different values raises OMP10012.
				// Otherwise the record's value, when present, is copied onto the line.
				if (!YFCObject.isVoid(oRcptLine.getAttrForXMLName(sTagAttrName)) && !YFCObject.isVoid(oTagSerial.getAttrForXMLName(sTagAttrName))
					&& !YFCObject.equals((Object) oRcptLine.getAttrForXMLName(sTagAttrName), (Object) oTagSerial.getAttrForXMLName(sTagAttrName))) {
				    YFCException yex = new YFCException("OMP10012");
				    yex.setAttribute("Expected " + sTagAttrName, oTagSerial.getAttrForXMLName(sTagAttrName).toString());
				    yex.setAttribute("Found " + sTagAttrName, oRcptLine.getAttrForXMLName(sTagAttrName).toString());
				    throw yex;
				}

				if (!YFCObject.isVoid(oTagSerial.getAttrForXMLName(sTagAttrName))) {
				    oRcptLine.setAttrForXMLName(sTagAttrName, oTagSerial.getAttrForXMLName(sTagAttrName));
				}

			    }

			    for (int k = 0; k < oTagAttrList.size(); k++) {
				String sTagAttrName = (String) oTagAttrList.get(k);

				// Optional attributes are copied from the record when the record has a value and
				// the line's value is blank or already equal. A differing line value is kept
				// without error.
				if ((YFCObject.isVoid(oRcptLine.getAttrForXMLName(sTagAttrName)) || YFCObject.isVoid(oTagSerial.getAttrForXMLName(sTagAttrName)) || YFCObject
					.equals((Object) oRcptLine.getAttrForXMLName(sTagAttrName), (Object) oTagSerial.getAttrForXMLName(sTagAttrName)))
					&& !YFCObject.isVoid(oTagSerial.getAttrForXMLName(sTagAttrName))) {
				    oRcptLine.setAttrForXMLName(sTagAttrName, oTagSerial.getAttrForXMLName(sTagAttrName));
				}

			    }

			    // A matching serial completes the check, so the best-match logic below applies
			    // only to lines whose serial, if any, is not among the records.
			    return;
			}
		    }
		}

		// Reaching this point with serial capture required raises an error: OMP10011 from
		// isSerialNumRequired when the line has no serial, or OMP10005 when its serial matched no
		// expected record.
		if (isSerialNumRequired(oCtx, oRcptLine)) {
		    YFCException yex = new YFCException("OMP10005");
		    yex.setAttribute("SerialNo", oRcptLine.getSerial_No());
		    throw yex;
		}

		// Builds best-match criteria from the required attributes the line supplies, with
		// priorities 1, 2 and so on in list order. For a time-sensitive item whose line date is
		// real, ship-by date is added as the last criterion.
		int nPriority = 0;
		int nTimeSensitive = 0;
		List oCriteriaList = new ArrayList();

		for (int i = 0; i < oRequiredTagAttributeList.size(); i++) {
		    String sTagAttrName = (String) oRequiredTagAttributeList.get(i);

		    if (!YFCObject.isVoid(oRcptLine.getAttrForXMLName(sTagAttrName))) {
			nPriority++;
			YCPBestMatchCriteria oTagAttrCriteria = new YCPBestMatchCriteria();
			oTagAttrCriteria.setAttributePriority(nPriority);
			oTagAttrCriteria.setAttributeName(sTagAttrName);
			oTagAttrCriteria.appendPossibleValues(oRcptLine.getAttrForXMLName(sTagAttrName).toString());

			if (cat.isDebugEnabled()) {
			    cat.debug("Criteria Attribute: " + sTagAttrName + "  Criteria Value: " + oRcptLine.getAttrForXMLName(sTagAttrName));
			}

			oCriteriaList.add(oTagAttrCriteria);
		    }
		}

		if (YFCObject.equals(oItem.getTime_Sensitive(), "Y") && !(YFCObject.equals(oRcptLine.getShip_By_Date(), YFCDate.HIGH_DATE))) {
		    nPriority++;
		    nTimeSensitive = 1;
		    YCPBestMatchCriteria oShipByDateCriteria = new YCPBestMatchCriteria();
		    oShipByDateCriteria.setAttributePriority(nPriority);
		    oShipByDateCriteria.setAttributeName("ShipByDate");
		    oShipByDateCriteria.appendPossibleValues((oRcptLine.getShip_By_Date()).toString());
		    oCriteriaList.add(oShipByDateCriteria);
		}

		// If the line already supplies every required attribute, plus its date for a
		// time-sensitive item, there is nothing to infer. For example, two required attributes
		// both given on a non-time-sensitive item give nPriority 2, equal to 2 plus 0, so the
		// method returns.
		if (nPriority > 0 && nPriority == (oRequiredTagAttributeList.size() + nTimeSensitive)) {
		    return;
		}

		List oSortedList = new ArrayList();
		// With criteria, the records are sorted by YCPBestMatch; with none, they keep their
		// original order.
		if (nPriority > 0) {
		    YCPBestMatch oBestMatch = new YCPBestMatch();
		    oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oShipmentTagSerialList, oCriteriaList);
		} else {
		    oSortedList = oShipmentTagSerialList;
		}

		if (!YFCObject.isVoid(oSortedList) && oSortedList.size() != 0) {

		    // Without criteria, several records are usable only if they all agree on ship-by date
		    // and on every required attribute, checked pairwise along the list. Any difference
		    // makes the choice ambiguous, and the line is left alone.
		    if (nPriority == 0 && (oSortedList.size()) > 1) {
			for (int j = 0; j < oSortedList.size() - 1; j++) {
			    YFS_Shipment_Tag_Serial oPrevTagSerial = (YFS_Shipment_Tag_Serial) oSortedList.get(j);
			    YFS_Shipment_Tag_Serial oNextTagSerial = (YFS_Shipment_Tag_Serial) oSortedList.get((j + 1));

			    if (!YFCObject.equals(oPrevTagSerial.getShip_By_Date(), oNextTagSerial.getShip_By_Date())) {
				return;
			    }

			    for (int k = 0; k < oRequiredTagAttributeList.size(); k++) {
				String sTagAttrName = (String) oRequiredTagAttributeList.get(k);

				if (!YFCObject.equals((Object) oPrevTagSerial.getAttrForXMLName(sTagAttrName), (Object) oNextTagSerial.getAttrForXMLName(sTagAttrName))) {
				    return;
				}
			    }
			}
		    }

		    // The first record is the chosen match, and for a time-sensitive item its ship-by date
		    // must equal the line's.
		    YFS_Shipment_Tag_Serial oBestMatchedTagSerial = (YFS_Shipment_Tag_Serial) oSortedList.get(0);

		    if (!(nTimeSensitive == 1) || YFCObject.equals(oBestMatchedTagSerial.getShip_By_Date(), oRcptLine.getShip_By_Date())) {
			boolean bBestMatchEqual = true;

			for (int k = 0; k < oRequiredTagAttributeList.size(); k++) {
			    String sTagAttrName = (String) oRequiredTagAttributeList.get(k);

			    // Every required attribute the line supplies must equal the chosen record's value;
			    // a single difference cancels the copy.
			    if (!YFCObject.isVoid(oRcptLine.getAttrForXMLName(sTagAttrName)) && !(YFCObject.equals((Object) oRcptLine.getAttrForXMLName(sTagAttrName),
				    (Object) oBestMatchedTagSerial.getAttrForXMLName(sTagAttrName)))) {
				bBestMatchEqual = false;
				break;
			    }
			}// end of for

			// On a full match the line takes the record's ship-by date, for time-sensitive items
			// only, and all required attributes, overwriting equal values the line already had.
			if (bBestMatchEqual) {
			    if (nTimeSensitive == 1) {
				oRcptLine.setShip_By_Date(oBestMatchedTagSerial.getShip_By_Date());
			    }
			    for (int k = 0; k < oRequiredTagAttributeList.size(); k++) {
				String sTagAttrName = (String) oRequiredTagAttributeList.get(k);
				oRcptLine.setAttrForXMLName(sTagAttrName, oBestMatchedTagSerial.getAttrForXMLName(sTagAttrName));
			    }
			}// end of if
		    }// end of if
		}// end of if
	    }// end of if
	} finally {
	    cat.endTimer("validateTagSerialInfo");
	}
    }

    /**
     * Lists every YFS_Item_Tag XML attribute name whose value on this item's tag record equals 02,
     * in the iteration order of the name set. A void item tag gives an empty list, so no attribute
     * is required.
     */
    private static List getRequiredTagAttributes(YFSContext oCtx, YFS_Item_Tag oItemTag) {
	String sRequiredAttributeValue = "02";
	List oRequiredAttributeList = new ArrayList();

	if (YFCObject.isVoid(oItemTag)) {
	    return oRequiredAttributeList;
	}
	Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
	Iterator i = attrNames.iterator();
	while (i.hasNext()) {
	    String sName = (String) i.next();
	    if (YFCObject.equals((Object) oItemTag.getAttrForXMLName(sName), (Object) sRequiredAttributeValue)) {
		oRequiredAttributeList.add(sName);
	    }
	}

	return oRequiredAttributeList;
    }

    /**
     * Same scan as getRequiredTagAttributes, but it selects attributes whose value equals 01. A
     * void item tag gives an empty list.
     */
    private static List getItemTagAttributes(YFSContext oCtx, YFS_Item_Tag oItemTag) {
	String sRequiredAttributeValue = "01";
	List oTagAttributeList = new ArrayList();

	if (YFCObject.isVoid(oItemTag)) {
	    return oTagAttributeList;
	}
	Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
	Iterator i = attrNames.iterator();
	while (i.hasNext()) {
	    String sName = (String) i.next();
	    if (YFCObject.equals((Object) oItemTag.getAttrForXMLName(sName), (Object) sRequiredAttributeValue)) {
		oTagAttributeList.add(sName);
	    }
	}

	return oTagAttributeList;
    }

    /**
     * Applies the quantity rules for a receipt line. A quantity of exactly 0 with a serial number
     * is changed to 1 and accepted. Otherwise the quantity must be greater than 0, else YCP0035,
     * and a serialized line must have exactly 1, else YFS10506. So quantity 0 with no serial
     * fails, and quantity 2 with a serial fails.
     */
    public static void validateReceiptLineObjectQuantity(YFSContext oEnv, YFS_Receipt_Line oRcptLine) {
	// Quantity check
	if ((oRcptLine.getQuantity()) == 0 && !YFCObject.isVoid(oRcptLine.getSerial_No())) {
	    oRcptLine.setQuantity(1.0);
	    return;
	}
	if (!YFCDoubleUtils.greaterThan((oRcptLine.getQuantity()), 0.0)) {
	    throw new YFCException("YCP0035");
	}
	if (!YFCObject.isVoid(oRcptLine.getSerial_No()) && !YFCDoubleUtils.equals((oRcptLine.getQuantity()), 1.0)) {
	    YFCException yex = new YFCException("YFS10506");
	    throw yex;
	}
    }

    /**
     * Passes no rule map, so one is built from the receipt's shipment.
     */
    public static YFS_Return_Disposition validateDispositionCode(YFSContext oEnv, YFS_Receipt_Line oRcptLine) {
	return validateDispositionCode(oEnv, oRcptLine, null);
    }

    /**
     * Looks up the disposition setup for the line's code under a rule map of enterprise, document
     * type and seller organization. validateReceiptObject passes one map per receipt, so the map
     * is not rebuilt for every line.
     */
    public static YFS_Return_Disposition validateDispositionCode(YFSContext oEnv, YFS_Receipt_Line oRcptLine, YFCDataBuf ruleMap) {
	if (ruleMap == null) {
	    YFS_Shipment oShipment = oRcptLine.getReceipt().getShipment();
	    ruleMap = getShipmentRuleMap(oEnv, oShipment);
	}

	return YFSRuleManager.getDispositionSetup(oEnv, ruleMap, oRcptLine.getDisposition_Code());
    }

    /**
     * Builds a rule map keyed by EnterpriseCode, DocumentType and SellerOrganizationCode, all
     * taken from the shipment.
     */
    public static YFCDataBuf getShipmentRuleMap(YFSContext oCtx, YFS_Shipment oShipment) {
	YFCDataBuf oRuleMap = new YFCDataBuf();
	oRuleMap.append("EnterpriseCode", oShipment.getEnterprise_Code());
	oRuleMap.append("DocumentType", oShipment.getDocument_Type());
	oRuleMap.append("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
	return oRuleMap;
    }

    /**
     * Works out which status a line would drop into for a given disposition. The base drop status
     * comes from the transaction when it is not given, and the from status is read from the parent
     * line's status records. A schedule carrying only the disposition code goes into the condition
     * buffer, so the workflow's drop-status rules can depend on disposition. The result is the
     * drop status the workflow manager returns for the line's pipeline.
     */
    public static String getStatus(YFSContext oEnv, String sDispositionCode, YFS_Order_Line oParentOrderLine, YFS_Order_Line oOrderLine, YFS_Order_Release oRelease,
	    String sBaseDropStatus, String sTranId) {
	if (YFCObject.isVoid(sBaseDropStatus)) {
	    sBaseDropStatus = getBaseDropStatus(oEnv, sTranId);
	}

	String sFromStatus = getFromStatus(oEnv, sTranId, oParentOrderLine);
	YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_ScheduleBase.newInstance(oEnv);
	oSchedule.setDisposition_Code(sDispositionCode);
	YFCDataBuf oBuf = YFSMoveStatusManager.getConditionBuf(oEnv, oOrderLine.getOrder(), oRelease, oOrderLine, oSchedule);

	YFSPipelineStatusStruct oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, sFromStatus, sTranId, sBaseDropStatus, oBuf, oOrderLine.getPipeline_Key(), new ArrayList());
	return oPipelineStatus.sDropStatus;
    }

    /**
     * Returns the first of the line's status records whose status is a pickup status of the
     * transaction in the line's pipeline, checking zero-quantity records before non-zero ones. For
     * example, pickup status 3900, a zero-quantity record 1100 and a non-zero record 3900 give
     * 3900. If nothing matches, a YFCException with a plain message is thrown.
     */
    public static String getFromStatus(YFSContext oEnv, String sTranId, YFS_Order_Line oOrderLine) {
	List colPipeLineKeys = new ArrayList();
	colPipeLineKeys.add(oOrderLine.getPipeline_Key());
	List oPickUpList = YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, sTranId);
	List oZeroQtyList = oOrderLine.getZeroQtyStatusCollection();
	List oNonZeroQtyList = oOrderLine.getStatusCollection();
	if (oZeroQtyList != null) {
	    for (int i = 0; i < oZeroQtyList.size(); i++) {
		YFS_Order_Release_Status oRlsSts = (YFS_Order_Release_Status) oZeroQtyList.get(i);
		if (statusExists(oEnv, oRlsSts, oPickUpList))
		    return oRlsSts.getStatus();
	    }
	}
	if (oNonZeroQtyList != null) {
	    for (int i = 0; i < oNonZeroQtyList.size(); i++) {
		YFS_Order_Release_Status oRlsSts = (YFS_Order_Release_Status) oNonZeroQtyList.get(i);
		if (statusExists(oEnv, oRlsSts, oPickUpList))
		    return oRlsSts.getStatus();
	    }
	}
	throw new YFCException("Status determination could not be done...");
    }

    /**
     * True when the record's status equals the drop status of any pickup entry. A null pickup list
     * matches nothing.
     */
    private static boolean statusExists(YFSContext oEnv, YFS_Order_Release_Status oRlsSts, List oPickUpList) {
	if (oPickUpList == null)
	    return false;
	for (int i = 0; i < oPickUpList.size(); i++) {
	    YFSPipelineStatusStruct oPipeStatusStruct = (YFSPipelineStatusStruct) oPickUpList.get(i);
	    if (YFCObject.equals(oRlsSts.getStatus(), oPipeStatusStruct.sDropStatus)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Creates a new order line from the parent line through the document's
     * ReceiveKitLineDefaultTemplate, raising YFS10379 when that template is missing or has no root
     * element. The new line gets its key generated and is added to the order, the parent is
     * registered as potentially modified, and then the parent's XML shaped by the template is read
     * into the new line. The new line is marked with the create action.
     */
    private static YFS_Order_Line getNewLine(YFSContext oEnv, YFS_Order_Line oParentOrderLine, YFS_Order_Header oOrder, String sItemId, String sUom, String sProductClass) {
	String sTemplateName = "ReceiveKitLineDefaultTemplate";
	YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);

	if (template == null || template.getDocumentElement() == null) {
	    YFCException ex = new YFCException("YFS10379");
	    ex.setAttribute("TemplateType", sTemplateName);
	    ex.setAttribute("DocumentType", oOrder.getDocument_Type());
	    throw ex;
	}

	YFCDocument outDoc = YFCDocument.createDocument();
	outDoc.setLocale(oEnv.getYFCLocale());
	YFCElement newXML = oParentOrderLine.getXML(outDoc, template.getDocumentElement());
	YFS_Order_Line oNewLine = YFS_Order_Line.newInstance(oEnv);
	oNewLine.setOrder(oOrder);
	oNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());
	oNewLine.setItem_Id(sItemId);
	oNewLine.setUom(sUom);
	oNewLine.setProduct_Class(sProductClass);
	oNewLine.getOrderLineKeyGenerateIfReq();

	oOrder.addOrderLine(oNewLine);
	oOrder.addPotentiallyModifiedLine(oParentOrderLine);
	// readXML runs after item, UOM and product class are set. createOrderLineForKitLine sets those
	// three again once this method returns.
	oNewLine.readXML(newXML);
	oNewLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);

	return oNewLine;
    }

    /**
     * True when the element carries any attribute other than Quantity and YFC_NODE_NUMBER. The
     * check works on a copy, so the element's own map is untouched. An element with only
     * Quantity=5 gives false; one with Quantity and SerialNo gives true.
     */
    public static boolean anyAttributesPassed(YFCElement ele) {
	Map oMap = ele.getAttributes(true);
	Map newMap = new HashMap(oMap);
	if (newMap != null) {
	    newMap.remove("Quantity");
	    newMap.remove("YFC_NODE_NUMBER");
	}
	if (newMap != null && newMap.size() > 0) {
	    return true;
	}
	return false;
    }

    /**
     * Returns the receipt's XML under the API template for apiName. The template is picked from
     * the input document when one is given and from the receipt key data map otherwise. When no
     * template is found, getXML is called with a null template.
     */
    public static YFCDocument getReceiptXML(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFCElement inRoot, String apiName) {
	YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
	YFCDocument tempDoc = null;

	if (!YFCObject.isVoid(inRoot))
	    tempDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, inRoot.getOwnerDocument(), null);
	else
	    tempDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName, null, oReceipt.getReceiptKeyDataMap());

	YFCElement template = tempDoc != null ? tempDoc.getDocumentElement() : null;

	YFCElement outRoot = oReceipt.getXML(outDoc, template);
	outDoc.appendChild(outRoot);

	return outDoc;
    }

    /**
     * Same lookup without requiring an open receipt.
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId) {
	return getReceiptHeader(oCtx, inDocElem, sTransactionId, false);
    }

    /**
     * Finds the receipt described by inDocElem. Unless Action is CREATE, YFSFindReceipt searches
     * with bThrowErrorIfNotInPickup set to true. More than one match raises OMP10043 and one match
     * is used. No match with CREATE creates a receipt; since CREATE skips the search, that action
     * creates a new receipt every time. Whatever is found is re-read through lockReceipt, and with
     * nothing found null is returned.
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId, boolean bCheckForOpenReceipts) {
	try {
	    cat.beginTimer("getReceiptHeader:1");
	    YFS_Receipt_Header oReceipt = null;
	    boolean bThrowErrorIfNotInPickup = true;
	    List oReceiptList = new ArrayList();

	    String sAction = inDocElem.getAttribute("Action");

	    // Setting OpenReceiptFlag changes the caller's element, so the flag stays on it after this
	    // call.
	    if (bCheckForOpenReceipts) {
		inDocElem.setAttribute("OpenReceiptFlag", "Y");
	    }

	    if (!"CREATE".equals(sAction)) {
		YFSFindReceipt oFindReceipt = YFSFindReceipt.getInstance();
		oReceiptList = oFindReceipt.findReceipt(oCtx, inDocElem.getOwnerDocument(), sTransactionId, bThrowErrorIfNotInPickup);
	    }
	    if (oReceiptList.size() > 1) {
		YFCException ex = new YFCException("OMP10043");
		throw ex;
	    } else if (oReceiptList.size() == 1) {
		oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);
	    } else if (oReceiptList.size() == 0 && "CREATE".equals(sAction)) {

		oReceipt = YFSManageReceipt.getInstance().createReceipt(oCtx, inDocElem.getOwnerDocument());
	    }

	    oReceipt = lockReceipt(oCtx, oReceipt);

	    return oReceipt;
	} finally {
	    cat.endTimer("getReceiptHeader:1");
	}
    }

    /**
     * Resolves the shipment the receipt input refers to. It tries ShipmentKey through the cache
     * first. Failing that, it uses the Shipment child, either by ShipmentNo, ShipNode and
     * SellerOrganizationCode together or by a find-shipment search on the child's attributes.
     * lockShipmentOrOrder then acts on that shipment or, without one, on the order named in the
     * Shipment child.
     */
    public void lockShipmentOrOrderForReceipt(YFSContext oCtx, YFCElement inDocElem) {
	try {
	    cat.beginTimer("lockShipmentOrOrderForReceipt");

	    String sShipmentKey = inDocElem.getAttribute("ShipmentKey");
	    YFS_Shipment oShipment = null;
	    if (!YFCObject.isVoid(sShipmentKey)) {
		oShipment = YDMFactory.getCache(oCtx).getShipment(oCtx, sShipmentKey, false, false, false);
	    }
	    if (YFCObject.isVoid(oShipment)) {
		YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
		// The Shipment child is used only when it has attributes; an empty or missing child leaves
		// the shipment unresolved.
		if (!YFCObject.isVoid(shipmentElem) && shipmentElem.getAttributes(true) != null && shipmentElem.getAttributes(true).size() > 0) {
		    // try getting the shipment with the Unique Keys
		    if (!YFCObject.isVoid(shipmentElem.getAttribute("ShipmentNo")) && !YFCObject.isVoid(shipmentElem.getAttribute("ShipNode"))
			    && !YFCObject.isVoid(shipmentElem.getAttribute("SellerOrganizationCode"))) {
			oShipment = YDMFactory.getCache(oCtx).getShipmentWithUniqueKeys(oCtx, shipmentElem.getAttribute("ShipmentNo"), shipmentElem.getAttribute("ShipNode"),
				shipmentElem.getAttribute("SellerOrganizationCode"));
		    } else {
			// call find shipment to find the matching shipment.
			YFCDocument oDoc = YFCDocument.createDocument("Shipment");
			YFCElement oElem = oDoc.getDocumentElement();
			if (!YFCObject.isVoid(shipmentElem)) {
			    oElem.setAttributes(shipmentElem.getAttributes());
			}
			oElem.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));
			if (!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
			    oElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));
			}
			if (cat.isDebugEnabled()) {
			    cat.debug("Shipment Input : " + oElem);
			}

			List oShipmentList = YFSFindShipment.getInstance().processFindShipment(oCtx, oDoc, false, true);
			if (cat.isVerboseEnabled()) {
			    cat.verbose("Shipment List size is : " + oShipmentList.size());
			}

			// Only a single search result is accepted. Zero or several results leave the shipment
			// null, which sends lockShipmentOrOrder to its order-based branch.
			if (oShipmentList.size() == 1) {

			    oShipment = (YFS_Shipment) oShipmentList.get(0);

			}
		    }
		}
	    }
	    lockShipmentOrOrder(oCtx, oShipment, inDocElem);
	} finally {
	    cat.endTimer("lockShipmentOrOrderForReceipt");
	}
    }

    /**
     * The factory calls here discard their results; only the calls themselves matter. They act on
     * the shipment when it is not tied to one order on the system, and on that order otherwise.
     * Without a shipment, the order is fetched from the Shipment child when it has OrderHeaderKey,
     * or OrderNo with EnterpriseCode and DocumentType; otherwise nothing is done.
     */
    private void lockShipmentOrOrder(YFSContext oCtx, YFS_Shipment oShipment, YFCElement inDocElem) {
	if (!YFCObject.isVoid(oShipment)) {

	    if (YFCObject.equals(oShipment.getOrder_Available_On_System(), "N") || (YFCObject.equals(oShipment.getOrder_Available_On_System(), "Y") && YFCObject.equals(oShipment.getIs_Single_Order(), "N"))) {
		// shipment is not tied to a single order in the system, so lock the shipment
		YDMFactory.getCache(oCtx).getShipment(oCtx, oShipment.getShipment_Key(), true);
	    } else {
		OMPFactory.getInstance().getOrderHeader(oCtx, oShipment.getOrder_Header_Key(), null, null, null, "NONE");
	    }
	} else {
	    YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
	    if (!YFCObject.isVoid(shipmentElem)) {
		if (!YFCObject.isVoid(shipmentElem.getAttribute("OrderHeaderKey"))
			|| (!YFCObject.isVoid(shipmentElem.getAttribute("OrderNo")) && !YFCObject.isVoid(shipmentElem.getAttribute("EnterpriseCode")) && !YFCObject.isVoid(shipmentElem
				.getAttribute("DocumentType")))) {
		    OMPFactory.getInstance().getOrderHeader(oCtx, shipmentElem.getAttribute("OrderHeaderKey"), shipmentElem.getAttribute("EnterpriseCode"),
			    shipmentElem.getAttribute("OrderNo"), shipmentElem.getAttribute("DocumentType"), "NONE");
		}

	    }
	}
    }

    /**
     * Finds a receipt without creating one. A ReceiptHeaderKey, or ReceiptNo with ShipmentKey, is
     * tried directly through OMPFactory, and a hit is returned as is. Otherwise, or on a miss, a
     * search input is built and YFSFindReceipt is run, reading history when ReadFromHistory is Y.
     * Several matches raise OMP10043, no match returns null, and a single match is re-read through
     * lockReceipt.
     */
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem) {
	try {
	    cat.beginTimer("getReceiptHeader:2");
	    YFS_Receipt_Header oReceipt = null;

	    if (!YFCObject.isVoid(inDocElem.getAttribute("ReceiptHeaderKey"))
		    || (!YFCObject.isVoid(inDocElem.getAttribute("ReceiptNo")) && !YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey")))) {
		oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx, inDocElem.getAttribute("ReceiptHeaderKey"), inDocElem.getAttribute("ReceiptNo"),
			inDocElem.getAttribute("ReceivingNode"), inDocElem.getAttribute("ShipmentKey"));
		if (!YFCObject.isVoid(oReceipt)) {
		    cat.verbose("getReceiptHeader: Got a receipt. Returning");
		    return oReceipt;
		}
	    }
	    // Check based on Shipment attributes if the receipt could not be found by key
	    YFCElement tempInElem = YFCDocument.createDocument("Receipt").getDocumentElement();
	    // Add key or unique criteria
	    tempInElem.setAttribute("ReceiptHeaderKey", inDocElem.getAttribute("ReceiptHeaderKey"));
	    tempInElem.setAttribute("ReadFromHistory", inDocElem.getAttribute("ReadFromHistory"));
	    // Without a header key, the search uses receipt number, receiving node and shipment key,
	    // and with no shipment key it also uses the Shipment child's attributes.
	    if (YFCObject.isVoid(inDocElem.getAttribute("ReceiptHeaderKey"))) {
		tempInElem.setAttribute("ReceiptNo", inDocElem.getAttribute("ReceiptNo"));
		tempInElem.setAttribute("ReceivingNode", inDocElem.getAttribute("ReceivingNode"));
		tempInElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));
		if (YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
		    YFCElement tempShipmentElem = tempInElem.createChild("Shipment");
		    YFCElement shipmentElem = inDocElem.getChildElement("Shipment");

		    if (!YFCObject.isVoid(shipmentElem)) {
			tempShipmentElem.setAttributes(shipmentElem.getAttributes());
		    }
		}
	    }
	    if (cat.isVerboseEnabled()) {
		cat.verbose("getReceiptHeader: i/p to findReceipt is " + tempInElem);
	    }

	    String readFromHistory = tempInElem.getAttribute("ReadFromHistory");
	    boolean histFlag = YFCObject.equals(readFromHistory, "Y");

	    List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx, tempInElem.getOwnerDocument(), histFlag, true);
	    if (oReceiptList.size() > 1) {
		throw new YFCException("OMP10043");
	    } else if (oReceiptList.size() == 0) {
		return null;
	    } else {
		oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);
		oReceipt = lockReceipt(oCtx, oReceipt);
	    }
	    return oReceipt;
	} finally {
	    cat.endTimer("getReceiptHeader:2");
	}

    }

    // Throws an exception if no receipt header is found and none is created
    public YFS_Receipt_Header getReceiptHeader(YFSContext oCtx, YFCElement inDocElem, String sTransactionId, boolean bCreateReceiptIfNotFound, boolean bCheckForOpenReceipts) {
	try {
	    cat.beginTimer("getReceiptHeader:3");
	    YFS_Receipt_Header oReceipt = null;

	    // The search input copies only document type, the key fields, and the first Extn and first
	    // Shipment elements returned by getElementsByTagName. Action is not copied, so the
	    // four-argument lookup searches rather than creating.
	    YFCElement tempInDocElem = YFCDocument.createDocument("Receipt").getDocumentElement();

	    tempInDocElem.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));
	    tempInDocElem.setAttribute("ReceiptHeaderKey", inDocElem.getAttribute("ReceiptHeaderKey"));
	    tempInDocElem.setAttribute("ReceiptNo", inDocElem.getAttribute("ReceiptNo"));
	    tempInDocElem.setAttribute("ReceivingNode", inDocElem.getAttribute("ReceivingNode"));
	    tempInDocElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));
	    YFCNodeList oExtnList = null;
	    oExtnList = inDocElem.getElementsByTagName("Extn");
	    if (!YFCObject.isVoid(oExtnList) && oExtnList.getLength() > 0) {
		YFCElement inExtnElem = (YFCElement) oExtnList.item(0);
		YFCElement extnElem = tempInDocElem.createChild("Extn");
		extnElem.setAttributes(inExtnElem.getAttributes());
	    }

	    YFCNodeList oNodeList = null;
	    oNodeList = inDocElem.getElementsByTagName("Shipment");
	    if (!YFCObject.isVoid(oNodeList) && oNodeList.getLength() > 0) {
		YFCElement inShipmentElem = (YFCElement) oNodeList.item(0);
		YFCElement shipmentElem = tempInDocElem.createChild("Shipment");
		shipmentElem.setAttributes(inShipmentElem.getAttributes());
	    }
	    // Because the search carries no Action, a missing receipt comes back null here, which the
	    // next step may turn into an immediate creation.
	    oReceipt = getInstance().getReceiptHeader(oCtx, tempInDocElem, sTransactionId, bCheckForOpenReceipts);
	    if (YFCObject.isVoid(oReceipt) && bCreateReceiptIfNotFound) {
		oReceipt = createReceiptImmediate(oCtx, inDocElem);
	    }
	    // If no receipt found, throw exception
	    if (YFCObject.isVoid(oReceipt)) {
		YFCException yex = new YFCException("YFS10466");
		yex.setAttributes(inDocElem.getAttributes());
		throw yex;
	    }
	    // A found receipt that is no longer open raises YFS10469 with its number, receiving node
	    // and shipment key.
	    if (!oReceipt.isOpenReceipt()) {
		YFCException yex = new YFCException("YFS10469");
		yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
		yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
		yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
		throw yex;
	    }
	    // Loads the receipt lines before returning; validateReceiptObject skips its checks for a
	    // receipt whose lines are not loaded.
	    oReceipt.getReceiptLineList();
	    return oReceipt;
	} finally {
	    cat.endTimer("getReceiptHeader:3");
	}
    }

    /**
     * Creates a receipt straight away from the input. The beforeCreateReceipt extension point gets
     * the caller's element first. A copy of the root, with only the Shipment element, its Extn and
     * the root Extn added back, is then sent as a CREATE to YFSChangeReceipt, and the result is
     * re-read through lockReceipt.
     */
    private YFS_Receipt_Header createReceiptImmediate(YFSContext oCtx, YFCElement inDocElem) {
	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	OMPReceiptElementStruct struct = new OMPReceiptElementStruct();
	struct.setReceiptElement(inDocElem);
	epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeCreateReceipt", struct);
	YFCDocument aDoc = YFCDocument.createDocument();
	// The root is imported with the false flag, and only Shipment, its Extn and the root Extn are
	// added back explicitly below.
	YFCElement aDocElem = aDoc.importNode(inDocElem, false);
	aDoc.appendChild(aDocElem);
	YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
	if (!YFCObject.isVoid(shipmentElem)) {
	    aDocElem.createChild("Shipment").setAttributes(shipmentElem.getAttributes());
	    YFCElement shipmentExtnElem = shipmentElem.getChildElement("Extn");
	    if (!YFCObject.isVoid(shipmentExtnElem)) {
		aDocElem.getChildElement("Shipment").createChild("Extn").setAttributes(shipmentExtnElem.getAttributes());
	    }
	}
	aDocElem.setAttribute("Action", "CREATE");

	// Copy the Extension Element
	YFCElement extnElem = inDocElem.getChildElement("Extn");
	if (!YFCObject.isVoid(extnElem)) {
	    aDocElem.createChild("Extn").setAttributes(extnElem.getAttributes());
	}

	YFSChangeReceipt oChangeReceipt = YFSChangeReceipt.getInstance();
	YFS_Receipt_Header oReceipt = oChangeReceipt.handleChangeReceipt(oCtx, aDocElem);

	oReceipt = lockReceipt(oCtx, oReceipt);

	return oReceipt;
    }

    /**
     * Adds the receipt line to the receipt's shipment as a new shipment line, refusing manually
     * entered shipments with OMP10013. Every receipt line attribute is copied onto the shipment
     * line, and also onto a tag/serial child when the line has a tag number, ship-by date or
     * serial. After changeShipment, the shipment is fetched again and set on the receipt so the
     * receipt sees the added line.
     */
    public static void handleAddingShipmentLine(YFSContext oCtx, YFCElement rcptLineElem, YFS_Receipt_Line oReceiptLine, YFS_Receipt_Header oReceipt) {
	YFS_Shipment oShipment = oReceipt.getShipment();
	if (YFCObject.equals(oShipment.getManually_Entered(), "Y")) {
	    throw new YFCException("OMP10013");
	}
	YFCDocument shipmentDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
	YFCElement shipmentElem = shipmentDoc.getDocumentElement();

	shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
	YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
	YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
	shipmentLineElem.setAttributes(rcptLineElem.getAttributes());
	shipmentLineElem.setAttribute("Action", "Create");
	shipmentLineElem.setAttribute("EnterpriseCode", oReceipt.getShipment().getEnterprise_Code());

	if (!YFCObject.isVoid(rcptLineElem.getAttribute("TagNumber"))
		|| !YFCObject.isVoid(rcptLineElem.getAttribute("ShipByDate"))
		|| !YFCObject.isVoid(rcptLineElem.getAttribute("SerialNo"))) {
	    YFCElement shipmentTagSerialsElem = shipmentLineElem.createChild("ShipmentTagSerials");
	    YFCElement shipmentTagSerialElem = shipmentTagSerialsElem.createChild("ShipmentTagSerial");
	    shipmentTagSerialElem.setAttributes(rcptLineElem.getAttributes());
	}

	if (cat.isDebugEnabled())
	    cat.debug("Adding Line to Shipment Doc \n" + shipmentDoc.getDocumentElement() + "\n");

	YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentDoc);
	oReceipt.setShipment(YDMFactory.getInstance().getShipment(oCtx, oReceipt.getShipment_Key()));
    }

    /**
     * Groups every given line without the filters of the three-argument form. bNegateQty flips the
     * sign of each line's stored quantity in place before grouping, so 4 becomes -4 on the line
     * itself and a second call flips it back. bRemoveFromReceipt groups all lines under status
     * 3780 instead of the base status. Lines received as components get no special status here.
     */
    public static List getGroupedLineList(YFSContext oEnv, List oReceiptLines, String sBaseDropStatus, boolean bNegateQty, boolean bRemoveFromReceipt) {
	List outList = new ArrayList();
	String sStatus = null;
	for (int i = 0; i < oReceiptLines.size(); i++) {
	    YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines.get(i);
	    sStatus = sBaseDropStatus;
	    if (bNegateQty) {
		oReceiptLine.setQuantity(-1 * (oReceiptLine.getQuantity()));
	    }
	    if (bRemoveFromReceipt) {
		sStatus = "3780";
	    }

	    YFSOrderMessageLine oGroup = getReceiptLineGroup(oReceiptLine, outList, sStatus);
	    oGroup.setQuantity(oGroup.getQuantity() + oReceiptLine.getQuantity());
	    if (cat.isDebugEnabled()) {
		cat.debug("In getGroupedLineList - Quantity to Move: " + oGroup.getQuantity());
	    }

	}
	return outList;

    }

    /**
     * Scans all shipment lines and returns the last one whose key equals sShipmentLineKey, or null
     * when none does.
     */
    public static YFS_Shipment_Line getShipmentLine(YFSContext oCtx, YFS_Shipment oShipment, String sShipmentLineKey) {
	YFS_Shipment_Line oShipmentLine = null;

	List oShipmentLineList = oShipment.getShipmentLineList();

	for (int i = 0; i < oShipmentLineList.size(); i++) {
	    YFS_Shipment_Line oTempShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
	    if (YFCCommon.equals(oTempShipmentLine.getShipment_Line_Key(), sShipmentLineKey)) {
		oShipmentLine = oTempShipmentLine;
	    }
	}
	return oShipmentLine;
    }

    /**
     * Normalises the order references on receipt input. Void attributes are removed first, so the
     * hasAttribute checks in the helpers see only real values. The order header key is derived
     * from the order number when missing, and the release and header keys from release data. A
     * header key whose order has a different document type raises YFS10126, and input left with
     * neither a header key nor a release key raises YFS10473.
     */
    public static void populateOrderAttributes(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {
	fixXMLFields(inDocElem);

	// if Order is null, try and get it for the release that is
	// being passed in
	if (YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey"))) {
	    setOrderHeaderKey(oCtx, inDocElem, bHistory);
	}

	setOrderReleaseKey(oCtx, inDocElem, bHistory);

	if (!YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey"))) {
	    YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, inDocElem.getAttribute("OrderHeaderKey"), null, null, null, "NONE");

	    if (oOrder == null || !YFCObject.equals(oOrder.getDocument_Type(), inDocElem.getAttribute("DocumentType"))) {
		YFCException ex = new YFCException("YFS10126");
		ex.setAttribute("OrderHeaderKey", inDocElem.getAttribute("OrderHeaderKey"));
		throw ex;
	    }
	}

	if (YFCObject.isVoid(inDocElem.getAttribute("OrderHeaderKey")) && YFCObject.isVoid(inDocElem.getAttribute("OrderReleaseKey"))) {
	    throw new YFCException("YFS10473");
	}
    }

    /**
     * Removes every attribute whose value is void.
     */
    private static void fixXMLFields(YFCElement inDocElem) {
	Map oTemplateMap = inDocElem.getAttributes();
	Iterator oIter = oTemplateMap.entrySet().iterator();
	while (oIter.hasNext()) {
	    Map.Entry oEntry = (Map.Entry) oIter.next();
	    String sKey = (String) oEntry.getKey();
	    String sValue = (String) oEntry.getValue();

	    if (YFCObject.isVoid(sValue)) {
		inDocElem.removeAttribute(sKey);
	    }
	}
    }

    /**
     * Sets OrderHeaderKey from OrderNo, EnterpriseCode and DocumentType, reading history tables
     * when bHistory is set. It does nothing without OrderNo, and it sets the key only when the
     * found order's document type matches the input.
     */
    private static void setOrderHeaderKey(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {

	if (!inDocElem.hasAttribute("OrderNo")) {
	    return;
	}
	if (!(inDocElem.hasAttribute("OrderNo") || inDocElem.hasAttribute("EnterpriseCode") || inDocElem.hasAttribute("OrderHeaderKey"))) {
	    return;
	}

	YFS_Order_Header oOrder = null;
	if (!bHistory) {
	    oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, inDocElem.getAttribute("OrderHeaderKey"), inDocElem.getAttribute("EnterpriseCode"), inDocElem.getAttribute("OrderNo"),
		    inDocElem.getAttribute("DocumentType"), "NONE");
	} else {
	    PLTQueryBuilder sWhere = YFSSuperOrderManager.getOrderHeaderWhereClauseFromElement(oCtx, inDocElem);
	    oOrder = YFS_Order_Header_HDBHome.getInstance().selectWithWhere(oCtx, sWhere);
	}
	if (oOrder != null && YFCObject.equals(oOrder.getDocument_Type(), inDocElem.getAttribute("DocumentType"))) {
	    inDocElem.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
	}
    }

    /**
     * Sets OrderHeaderKey and OrderReleaseKey from a release key or release number. On live data,
     * a missing header key is first taken from the release found by primary key, the order is
     * loaded, and the release is looked up on that order. With bHistory, the release is read from
     * history through a where clause. The keys are written only when the release's order has the
     * input's document type.
     */
    private static void setOrderReleaseKey(YFSContext oCtx, YFCElement inDocElem, boolean bHistory) {
	if (!inDocElem.hasAttribute("OrderReleaseKey") && !inDocElem.hasAttribute("ReleaseNo")) {
	    return;
	}
	YFS_Order_Release oRelease = null;
	YFS_Order_Header oOrder = null;

	String sOrderHeaderKey = inDocElem.getAttribute("OrderHeaderKey");

	if (!bHistory) {
	    if (YFCObject.isVoid(sOrderHeaderKey)) {
		oRelease = YFS_Order_ReleaseDBHome.getInstance().selectWithPK(oCtx, inDocElem.getAttribute("OrderReleaseKey"));
		if (oRelease != null) {
		    sOrderHeaderKey = oRelease.getOrder_Header_Key();
		}
	    }
	    if (!YFCObject.isVoid(sOrderHeaderKey)) {
		oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null, null, "NONE");
	    }

	    if (oOrder != null) {
		oRelease = oOrder.getOrderRelease(oCtx, inDocElem.getAttribute("OrderReleaseKey"), inDocElem.getLongAttribute("ReleaseNo"));
	    }
	} else {
	    PLTQueryBuilder sWhereClause = YFSSuperOrderManager.getOrderReleaseWhereClause(oCtx, inDocElem);
	    oRelease = YFS_Order_Release_HDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);
	}
	if (oRelease != null && YFCObject.equals(oRelease.getOrderHeader().getDocument_Type(), inDocElem.getAttribute("DocumentType"))) {
	    inDocElem.setAttribute("OrderHeaderKey", oRelease.getOrder_Header_Key());
	    inDocElem.setAttribute("OrderReleaseKey", oRelease.getOrder_Release_Key());
	}

    }

    /**
     * Joins five values with || separators and writes void values as nothing, so each value keeps
     * its position. For example, A, null, C, null and 5 give A||||C||||5.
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
	return sKey.toString();

    }

    /**
     * Total quantity is the line's Quantity plus any ReceiptLineTranQuantity converted to the
     * item's UOM. A negative transactional quantity raises YFS10510. If the transactional UOM
     * equals the item's UOM, the quantity is added as is; otherwise the item UOM entry with that
     * UOM supplies a factor, and a missing entry raises OMP10017. For example, Quantity 2 plus 3
     * in a UOM whose entry quantity is 12 gives 2 + 36 = 38, and the same 3 in the item's own UOM
     * gives 5.
     */
    public static double getLineQuantity(YFSContext oCtx, YFCElement receiptLineElem, YFS_Receipt_Line oReceiptLine) {
	double dTotalQuantity = receiptLineElem.getDoubleAttribute("Quantity");
	YFCElement receiptLineTranQtyElem = (YFCElement) receiptLineElem.getChildElement("ReceiptLineTranQuantity");

	if (!YFCObject.isVoid(receiptLineTranQtyElem)) {
	    String sTranUOM = receiptLineTranQtyElem.getAttribute("TransactionalUOM");
	    // A void transactional UOM is replaced by a single space before any comparison.
	    if (YFCCommon.isVoid(sTranUOM)) {
		sTranUOM = " ";
	    }

	    double dQuantity = receiptLineTranQtyElem.getDoubleAttribute("Quantity");
	    if (YFCDoubleUtils.lessThan(dQuantity, 0.0)) {
		YFCException yex = new YFCException("YFS10510");
		yex.setAttribute("TransactionalUOM", sTranUOM);
		yex.setAttribute("Quantity", receiptLineElem.getAttribute("Quantity"));
		throw yex;
	    }

	    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
	    YFS_Item oItem = oItemMgr.getItemDetails(oCtx, oReceiptLine.getEnterprise_Key(), oReceiptLine.getItem_Id(), oReceiptLine.getProduct_Class(), oReceiptLine.getUom());

	    if (YFCObject.isVoid(oItem) || !YFCObject.equals(sTranUOM, oItem.getUom())) {
		if (YFCObject.isVoid(oItem)) {
		    // Without item details a blank item stands in, and its UOM list then decides whether
		    // OMP10017 is raised.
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

		if (YFCObject.isVoid(oMatchedItemUOM)) {
		    YFCException yex = new YFCException("OMP10017");
		    yex.setAttribute("EnterpriseCode", oReceiptLine.getEnterprise_Key());
		    yex.setAttribute("ItemID", oReceiptLine.getItem_Id());
		    yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
		    yex.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
		    yex.setAttribute("TransactionalUOM", sTranUOM);
		    throw yex;
		} else {
		    dTotalQuantity += (oMatchedItemUOM.getQuantity()) * dQuantity;
		}
	    } else {
		dTotalQuantity += dQuantity;
	    }
	}
	return dTotalQuantity;
    }

    /**
     * Copies each named attribute from one entity to the other, skipping Lockid, the create and
     * modify audit fields, and Action. A void set copies nothing.
     */
    public static void populateEntityFrom(YFCEntity oToEntity, YFCEntity oFromEntity, Set oAttrSet) {
	if (YFCObject.isVoid(oAttrSet)) {
	    return;
	}

	Iterator i = oAttrSet.iterator();
	while (i.hasNext()) {
	    String sAttrName = (String) i.next();
	    if (!YFCObject.equals(sAttrName, "Lockid") && !YFCObject.equals(sAttrName, "Createts") && !YFCObject.equals(sAttrName, "Modifyts") &&
		    !YFCObject.equals(sAttrName, "Createuserid") && !YFCObject.equals(sAttrName, "Modifyuserid") && !YFCObject.equals(sAttrName, "Createprogid")
		    && !YFCObject.equals(sAttrName, "Modifyprogid") && !YFCObject.equals(sAttrName, "Action")) {
		oToEntity.setAttrForXMLName(sAttrName, oFromEntity.getAttrForXMLName(sAttrName));
	    }
	}
    }

    /**
     * Derives the line's tag number from its tag criteria when tag capture is required at the
     * receiving node. An error with code YFSI10004 is ignored and leaves no tag, while other
     * errors propagate. The line's tag number is set in every case, so it becomes null when
     * capture is not required or the lookup fails with YFSI10004.
     */
    public static void validateTagAttributes(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	// Make the following call only if Capture Tag is on.
	String sTagNo = null;

	YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
	YFS_Item oItem = oItemMgr.getItemDetails(oCtx, oReceiptLine.getEnterprise_Key(), oReceiptLine.getItem_Id(), oReceiptLine.getProduct_Class(), oReceiptLine.getUom());

	if (YFCObject.isVoid(oItem)) {
	    cat.debug("Creating dumb item");
	    oItem = YFS_Item.newInstance(oCtx);
	}

	if (oItem.isTagCaptureRequired(1, oReceiptLine.getReceipt().getReceivingNode(), null)) {
	    try {
		sTagNo = INVFactory.getInstance().getInventoryUpdate(oCtx, oItem.getOrganization_Code()).getTagNoFromCriteria(oCtx, oReceiptLine, oItem);
	    } catch (YFCException ex)
	    {
		if (!YFCCommon.equals(ex.getAttribute("ErrorCode"), "YFSI10004"))
		    throw ex;
	    }
	}

	oReceiptLine.setTag_Number(sTagNo);
    }

    // Adds customer, vendor and item classifications to the map and looks up the receiving preference
    public static YFS_Receiving_Preference getReceivingPreference(YFSContext oCtx, Map oInMap, String sItemId, String sUom, String sProductClass) {
	// Changes the map passed in: the classifications and the item id are added to it before the
	// cached preference lookup.
	oInMap.put("CustomerClassification", getCustomerClassification(oCtx, oInMap));
	oInMap.put("VendorClassification", getVendorClassification(oCtx, oInMap));
	oInMap.put("ItemID", sItemId);

	// The item classification is added only when the item and a RECEIVING_PREFERENCE
	// classification purpose are both found and the item's value for the purpose's attribute is
	// non-void.
	if (!YFCObject.isVoid(sItemId)) {
	    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
	    YFS_Item oItem = oItemMgr.getItemDetails(oCtx, (String) oInMap.get("EnterpriseCode"), sItemId, sProductClass, sUom);
	    YCMClassificationPurposeStruct oStruct = oItemMgr.getClassificationForPurpose(oCtx, (String) oInMap.get("EnterpriseCode"), "RECEIVING_PREFERENCE");
	    Object oItemClassification = null;

	    if (!YFCObject.isVoid(oStruct) && !YFCObject.isVoid(oItem)) {
		oItemClassification = oItem.getAttrForXMLName(oStruct.sItemXMLAttributeName);
	    }

	    if (!YFCObject.isVoid(oItemClassification)) {
		oInMap.put("ItemClassification", oItemClassification.toString());
	    }
	}

	YFS_Receiving_Preference oRcvngPref = OMPFactory.getCache(oCtx).getReceivingPreference(oCtx, oInMap);
	return oRcvngPref;
    }

    /**
     * Builds the preference criteria from the receipt key data map, plus the order's vendor,
     * bill-to and ship-to ids and the line type when the line's order is on the system. The
     * receiving preference found is passed with the receipt to the getDefaultDispositionCodeEP
     * extension point, and whatever code the struct holds afterwards is returned.
     */
    public static String getDefaultDispositionCode(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine, String sItemId, String sUom, String sProductClass) {
	Map oInMap = oReceipt.getReceiptKeyDataMap();

	if (!YFCObject.isVoid(oReceiptLine) && oReceiptLine.isOrderAvailableOnSystem())
	{
	    YFS_Order_Header oOrder = oReceiptLine.getOrderHeader();
	    if (!YFCObject.isVoid(oOrder)) {
		oInMap.put("VendorID", oOrder.getVendor_ID());
		oInMap.put("BillToID", oOrder.getBill_To_Id());
		oInMap.put("ShipToID", oOrder.getShip_To_Id());

		YFS_Order_Line oLine = oReceiptLine.getOrderLine();
		if (!YFCObject.isVoid(oLine)) {
		    YFS_Order_Line_Type oLineType = YFSRuleManager.getInstance().getOrderLineType(oCtx, oLine);

		    if (!YFCObject.isVoid(oLineType)) {
			oInMap.put("LineType", oLineType.getLine_Type());
		    }
		}
	    }
	}

	YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, sItemId, sUom, sProductClass);

	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

	OMPGetDefaultDispositionCodeStruct struct = new OMPGetDefaultDispositionCodeStruct();
	struct.setReceipt(oReceipt);
	struct.setReceivingPreference(oRcvngPref);
	epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.getDefaultDispositionCodeEP", struct);
	return struct.getDispositionCode();
    }

    /**
     * Marks the line as pending inspection, fills a missing disposition code from the default, and
     * then validates the code. A disposition's product class replaces the line's, and a final
     * disposition, or one without transitions, clears the pending flag. A line left without a code
     * stays pending.
     */
    public static void setDispositionCodeForReceiptLine(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	// Take this from receiving preferences
	oReceiptLine.setIs_Inspection_Pending("Y");

	if (YFCObject.isVoid(oReceiptLine.getDisposition_Code())) {
	    oReceiptLine.getReceipt().getReceiptKeyDataMap();
	    oReceiptLine.setDisposition_Code(getDefaultDispositionCode(oCtx, oReceiptLine.getReceipt(), oReceiptLine, oReceiptLine.getItem_Id(), oReceiptLine.getUom(),
		    oReceiptLine.getProduct_Class()));
	}
	if (!YFCObject.isVoid(oReceiptLine.getDisposition_Code())) {
	    YFS_Return_Disposition oDisposition = validateDispositionCode(oCtx, oReceiptLine);
	    if (!YFCObject.isVoid(oDisposition.getProduct_Class())) {
		oReceiptLine.setProduct_Class(oDisposition.getProduct_Class());
	    }
	    if (YFCObject.equals(oDisposition.getIs_Final_Disposition(), "Y") || oDisposition.getDispositionTransitionList().size() == 0) {
		oReceiptLine.setIs_Inspection_Pending("N");
		cat.debug("Setting Receipt Line inspected");
	    }
	}
    }

    /**
     * Returns the over-receipt percentage from the receiving preference found for the order line's
     * item, line type, vendor, bill-to and ship-to, added on top of the receipt key data map.
     */
    public static double getOverReceiptAllowed(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Order_Line oOrderLine) {
	Map oInMap = oReceipt.getReceiptKeyDataMap();

	YFS_Order_Line_Type oLineType = YFSRuleManager.getInstance().getOrderLineType(oCtx, oOrderLine);

	if (!YFCObject.isVoid(oLineType)) {
	    oInMap.put("LineType", oLineType.getLine_Type());
	}

	oInMap.put("VendorID", oOrderLine.getOrder().getVendor_ID());
	oInMap.put("BillToID", oOrderLine.getOrder().getBill_To_Id());
	oInMap.put("ShipToID", oOrderLine.getOrder().getShip_To_Id());

	YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, oOrderLine.getItem_Id(), oOrderLine.getUom(), oOrderLine.getProduct_Class());

	return oRcvngPref.getOver_Receipt_Percentage();
    }

    /**
     * Decides whether a container's contents must be entered, using the receiving preference flag
     * named after the container type; a container type X reads XContentEntryRequired. The flag is
     * pre-set to N on a template element, and the preference's XML is produced through that
     * element. An absent flag or Y means entry is required; any other value means it is not.
     */
    public static boolean isContentVerificationRequired(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer, YFS_Shipment_Line oTempLine) {
	try {
	    cat.beginTimer("isContentVerificationRequired");
	    Map oInMap = oReceipt.getReceiptKeyDataMap();

	    String sItemId = new String();
	    String sUom = new String();
	    String sProductClass = new String();
	    if (!YFCObject.isVoid(oTempLine)) {
		sItemId = oTempLine.getItem_Id();
		sUom = oTempLine.getUom();
		sProductClass = oTempLine.getProduct_Class();
		if (oTempLine.isOrderAvailableOnSystem() && !YFCObject.isVoid(oTempLine.getOrderHeader())) {
		    YFS_Order_Header oOrder = oTempLine.getOrderHeader();

		    oInMap.put("VendorID", oOrder.getVendor_ID());
		    oInMap.put("BillToID", oOrder.getBill_To_Id());
		    oInMap.put("ShipToID", oOrder.getShip_To_Id());

		    if (!YFCCommon.isVoid(oTempLine.getOrderLine()) && !YFCCommon.isVoid(oTempLine.getOrderLine().getLine_Type())) {
			oInMap.put("LineType", oTempLine.getOrderLine().getLine_Type());
		    }
		}
	    }

	    YFS_Receiving_Preference oRcvngPref = getReceivingPreference(oCtx, oInMap, sItemId, sUom, sProductClass);

	    YFCElement tempElem = YFCDocument.createDocument(YFS_Receiving_PreferenceDBHome.getInstance().getXMLName()).getDocumentElement();
	    String sContentEntryFlag = oContainer.getContainer_Type() + "ContentEntryRequired";
	    // Test First for this flag
	    tempElem.setAttribute(sContentEntryFlag, "N");

	    tempElem = oRcvngPref.getXML(tempElem.getOwnerDocument(), tempElem);

	    if (!tempElem.hasAttribute(sContentEntryFlag)) {
		return true;
	    } else {
		if (!YFCObject.equals(tempElem.getAttribute(sContentEntryFlag), "Y")) {
		    return false;
		} else {
		    return true;
		}
	    }
	} finally {
	    cat.endTimer("isContentVerificationRequired");
	}
    }

    /**
     * Throwing form: a disallowed modification raises OMP10039.
     */
    public static boolean validateModification(YFSContext oCtx, String sModType, String sModLevel, YFS_Receipt_Header oReceipt, String sOverrideFlag) {
	return validateModification(oCtx, sModType, sModLevel, oReceipt, sOverrideFlag, true);
    }

    /**
     * Checks the modification type and level against the receipt's status under the RECEIPT
     * process of the shipment's enterprise and document type, in override mode when sOverrideFlag
     * is Y. When the change is disallowed and bThrowIfNotValid is set, OMP10039 carries the
     * receipt, type, level, the screen names if the modification type is configured, and the
     * process type. Otherwise the result is returned.
     */
    public static boolean validateModification(YFSContext oCtx, String sModType, String sModLevel, YFS_Receipt_Header oReceipt, String sOverrideFlag, boolean bThrowIfNotValid) {
	YFS_Shipment oShipment = oReceipt.getShipment();
	boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);
	boolean bAllowed = YSCStatusModification.isModificationValidForStatus(oCtx, sModType, sModLevel, oShipment.getEnterprise_Code(), oShipment.getDocument_Type(), "RECEIPT",
		oReceipt.getStatus(), bIsOverrideMode, oReceipt);

	if (!bAllowed && bThrowIfNotValid) {
	    YFCException ex = new YFCException("OMP10039");
	    ex.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
	    ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
	    ex.setAttribute("ModificationType", sModType);
	    ex.setAttribute("ModificationLevel", sModLevel);
	    YFS_Status_Modification_Type oStatusModType = YSCStatusModification.getStatusModificationType(oCtx, sModType, sModLevel, oShipment.getDocument_Type(), "RECEIPT");
	    if (!YFCObject.isVoid(oStatusModType)) {
		ex.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
		ex.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
	    }
	    String sProcessType = YSCStatusModification.getProcessType(oCtx, oShipment.getDocument_Type(), "RECEIPT");
	    ex.setAttribute("ProcessType", sProcessType);
	    throw ex;
	}
	return bAllowed;
    }

    /**
     * Checks a modification against all statuses of the order under ORDER_FULFILLMENT, at
     * ORDER_RELEASE_LINE level when a release is given and ORDER_LINE otherwise. A failure is
     * reported through throwModCheckFailError, with the disallowed statuses keyed by modification
     * type. The hold-type check then runs for the same single modification type.
     */
    public static void validateOrderModification(YFSContext oCtx, String sModType, YFS_Order_Header oOrder, YFS_Order_Release oRelease, YFS_Order_Line oOrderLine,
	    String sOverrideFlag) {
	List oStatusList = oOrder.getStatusCollection();
	String sModLevel = "ORDER_LINE";

	if (!YFCObject.isVoid(oRelease)) {
	    sModLevel = "ORDER_RELEASE_LINE";
	}

	boolean bIsOverrideMode = YFCObject.equals("Y", sOverrideFlag);

	boolean bAllowed = YSCStatusModification.isModificationValidForStatusList(oCtx, sModType, sModLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT",
		oStatusList, bIsOverrideMode, oOrder.getStatusModificationConditionXML(oCtx).getDocumentElement());
	if (!bAllowed) {
	    List colDisAllowedStatus = YSCStatusModification.getDisAllowedStatusList(oStatusList);
	    Map colDisAllowedModTypes = new HashMap();
	    colDisAllowedModTypes.put(sModType, colDisAllowedStatus);
	    YFSManageOrderUtils.throwModCheckFailError(oCtx, oOrder, oOrderLine, oRelease, colDisAllowedModTypes, sModLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(),
		    bIsOverrideMode);
	}
	Collection localSet = new HashSet();
	localSet.add(sModType);
	YFSManageOrderUtils.doHoldTypesCheck(oCtx, oOrder, oOrderLine, oRelease, localSet, sModLevel, oOrder.getEnterprise_Key(), oOrder.getDocument_Type(), "ORDER_FULFILLMENT");

    }

    /**
     * Records serials for each line that has an item id; a null or empty list does nothing.
     */
    public static void updateSerialFromReceiptLines(YFSContext oCtx, List oReceiptLines) {
	cat.beginTimer("1. updateSerialFromReceiptLines");

	try {
	    if (YFCObject.isVoid(oReceiptLines) || oReceiptLines.size() == 0) {
		return;
	    }
	    for (int i = 0; i < oReceiptLines.size(); i++) {
		YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines.get(i);
		if (!YFCObject.isVoid(oReceiptLine.getItem_Id())) {
		    updateSerialInfo(oCtx, oReceiptLine);
		}
	    }
	} finally {
	    cat.endTimer("1. updateSerialFromReceiptLines");
	}

    }

    /**
     * Real-time integrated nodes skip this. A from line whose item needs no serial capture is
     * skipped. The first from line that has no lines ends the whole loop, so later map entries are
     * not processed.
     */
    public static void updateSerialFromReceiptLines(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oFromToLineMap) {
	cat.beginTimer("2. updateSerialFromReceiptLines");
	try {

	    if (YFCObject.equals(oReceipt.getReceivingNode().getDcm_Integration_Real_Time(), "Y")) {
		return;
	    }
	    Iterator iter = oFromToLineMap.entrySet().iterator();
	    while (iter.hasNext()) {
		Map.Entry oEntry = (Map.Entry) iter.next();
		YFS_Receipt_Line oFromReceiptLine = (YFS_Receipt_Line) oEntry.getKey();
		YFS_Item oItem = oFromReceiptLine.getReceiptLineItem();

		// The serial-capture operation follows the receipt's document type: RETURNS for return
		// documents and RECEIVING otherwise.
		if (YFCObject.isVoid(oItem) || !oItem.isSerialCaptureRequired(getOperationForSerialCapture(oCtx, oReceipt.getDocument_Type()),
			    oReceipt.getReceivingNode(), null, isTransferShipment(oReceipt))) {
		    continue;
		}

		List oReceiptLines = (List) oEntry.getValue();
		if (YFCObject.isVoid(oReceiptLines) || oReceiptLines.size() == 0) {
		    return;
		}

		for (int i = 0; i < oReceiptLines.size(); i++) {
		    YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLines.get(i);
		    // Only target lines with both an item id and a serial number are re-recorded.
		    if (!(YFCObject.isVoid(oReceiptLine.getItem_Id())) && !YFCObject.isVoid(oReceiptLine.getSerial_No())) {
			reRecordSerial(oCtx, oReceipt, oFromReceiptLine, oReceiptLine);
		    }
		}
	    }

	} finally {
	    cat.endTimer("2. updateSerialFromReceiptLines");
	}
    }

    /**
     * Records the serial of a line moved from oFromReceiptLine. The serial number is the from
     * line's when it has one, else the target line's, and item, UOM and organization come from the
     * from line. Receiving node, tag, country of origin, fifo number, ship-by date and product
     * class come from the target line. The reRecordSerialEP extension point may replace the
     * element before recordSerialInventory is called with true.
     */
    private static void reRecordSerial(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oFromReceiptLine, YFS_Receipt_Line oReceiptLine) {
	YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
	YFCElement secondarySerialElem = oReceiptLine.getSerialDetailElement();

	if (!YFCObject.isVoid(secondarySerialElem)) {
	    serialElem.setAttributes(secondarySerialElem.getAttributes());
	}

	String sSerialNo = (YFCObject.isVoid(oFromReceiptLine.getSerial_No()) ? oReceiptLine.getSerial_No() : oFromReceiptLine.getSerial_No());

	serialElem.setAttribute("SerialNo", sSerialNo);
	serialElem.setAttribute("ItemID", oFromReceiptLine.getItem_Id());
	serialElem.setAttribute("UnitOfMeasure", oFromReceiptLine.getUom());
	serialElem.setAttribute("ProductClass", oFromReceiptLine.getProduct_Class());
	serialElem.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());

	if (YFCLogUtil.isVerboseEnabled()) {
	    if (cat.isVerboseEnabled()) {
		cat.verbose("Serial element: " + serialElem);
	    }
	}

	// Product class is overwritten with the target line's value after the verbose log, so the
	// logged element shows the from line's product class.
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
	epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.reRecordSerialEP", struct);
	serialElem = struct.getSerialElement();

	INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oCtx, serialElem, true);

    }

    /**
     * Removes the line's serial through updateSerialNumber, which applies the same receiving node,
     * serial and capture conditions as an update.
     */
    public static void removeSerialInfo(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	updateSerialNumber(oCtx, oReceiptLine, false);
    }

    /**
     * isSerialNumRequired is called here for its check alone: it raises OMP10011 when capture is
     * required and the line has no serial. A line that has a serial is then recorded.
     */
    public static void updateSerialInfo(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	isSerialNumRequired(oCtx, oReceiptLine);
	if (!YFCObject.isVoid(oReceiptLine.getSerial_No())) {
	    updateSerialNumber(oCtx, oReceiptLine, true);
	}
    }

    /**
     * Skips real-time integrated receiving nodes, lines without a serial or an item, and items
     * that need no serial capture for the document's operation. Otherwise it records or removes
     * the serial, depending on bUpdateSerial.
     */
    private static void updateSerialNumber(YFSContext oCtx, YFS_Receipt_Line oReceiptLine, boolean bUpdateSerial) {

	// Its possible that no serial is passed in the input. So if there is no
	// serial no then we should not do anything.
	if (!YFCObject.equals(oReceiptLine.getReceipt().getReceivingNode().getDcm_Integration_Real_Time(), "Y")) {
	    YFS_Item oItem = oReceiptLine.getReceiptLineItem();

	    if (YFCObject.isVoid(oReceiptLine.getSerial_No()) || YFCObject.isVoid(oItem)
		    || !oItem.isSerialCaptureRequired(getOperationForSerialCapture(oCtx, oReceiptLine.getReceipt().getDocument_Type()), oReceiptLine.getReceipt().getReceivingNode(), null,
			    isTransferShipment(oReceiptLine.getReceipt()))) {
		return;
	    }

	    if (bUpdateSerial) {
		updateSerial(oCtx, oReceiptLine.getReceipt(), oReceiptLine);
	    } else {
		removeSerial(oCtx, oReceiptLine.getReceipt(), oReceiptLine);
	    }
	}// if
    }

    /**
     * Records a received serial at the receiving node. The element starts from the line's serial
     * detail and is identified by serial, item, UOM, product class and enterprise. An existing
     * stored serial at this receiving node with AtNode Y raises INV80_032. Receiving node, tag,
     * receipt header key, country of origin, fifo number and ship-by date are then added, and the
     * updateSerialEP extension point may replace the element. Segment fields are set after the
     * extension point, from the order line or else the shipment line, so on those paths they
     * override an extension's values.
     */
    public static void updateSerial(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
	YFS_Global_Serial_Num oSerial = null;
	YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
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
	    if (cat.isVerboseEnabled()) {
		cat.verbose("Serial element: " + serialElem);
	    }
	}
	oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElem);
	if (!YFCObject.isVoid(oSerial) && !oSerial.isNewRecord() && YFCObject.equals(oSerial.getShipnode_Key(), oReceipt.getReceivingNode_Key())
		&& YFCObject.equals(oSerial.getAt_Node(), "Y")) {
	    YFCException yex = new YFCException("INV80_032");
	    yex.setAttributes(serialElem.getAttributes());
	    yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
	    yex.setAttribute("AtNode", oSerial.getAt_Node());
	    throw yex;
	}
	serialElem.setAttribute("ShipNode", oReceipt.getReceivingNode_Key());

	serialElem.setAttribute("TagNumber", oReceiptLine.getTag_Number());
	serialElem.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
	serialElem.setAttribute("CountryOfOrigin", oReceiptLine.getCountry_Of_Origin());
	serialElem.setAttribute("FifoNo", oReceiptLine.getFifo_No());
	serialElem.setAttribute("ShipByDate", oReceiptLine.getShip_By_Date());

	YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
	OMPReRecordSerialStruct struct = new OMPReRecordSerialStruct();
	struct.setSerialElement(serialElem);
	struct.setReceiptLine(oReceiptLine);
	epr.invokeExtensions(oEnv, "com.pelmevel.omp.ep.updateSerialEP", struct);
	serialElem = struct.getSerialElement();

	if (oReceiptLine.isOrderAvailableOnSystem()) {
	    serialElem.setAttribute("Segment", oReceiptLine.getOrderLine().getSegment());
	    serialElem.setAttribute("SegmentType", oReceiptLine.getOrderLine().getSegment_Type());
	} else if (!YFCObject.isVoid(oReceiptLine.getShipment_Line_Key())) {
	    serialElem.setAttribute("Segment", oReceiptLine.getShipmentLine().getSegment());
	    serialElem.setAttribute("SegmentType", oReceiptLine.getShipmentLine().getSegment_Type());
	}

	INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oEnv, serialElem, true);

    }

    /**
     * Removes a serial. Only a stored record with a key, at the receiving node and flagged AtNode
     * Y, is recorded with false; any other state raises INV80_030 with the serial element's
     * attributes.
     */
    public static void removeSerial(YFSContext oEnv, YFS_Receipt_Header oReceipt, YFS_Receipt_Line oReceiptLine) {
	YFS_Global_Serial_Num oSerial = null;
	YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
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
	    if (cat.isVerboseEnabled()) {
		cat.verbose("Serial element: " + serialElem);
	    }
	}
	oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, serialElem);
	if (!YFCObject.isVoid(oSerial) && !oSerial.isNewRecord() && !YFCObject.isVoid(oSerial.getGlobal_Serial_Key()) && YFCObject.equals(oSerial.getShipnode_Key(), oReceipt.getReceivingNode_Key())
		&& YFCObject.equals(oSerial.getAt_Node(), "Y")) {
	    INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(oEnv, serialElem, false);
	} else {
	    YFCException yex = new YFCException("INV80_030");
	    yex.setAttributes(serialElem.getAttributes());
	    yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
	    throw yex;
	}
    }

    /**
     * Returns whether the item needs serial capture for the document's operation at the receiving
     * node, using a blank item when none is found. When capture is needed and the line has no
     * serial, OMP10011 is raised with the line's details instead of returning.
     */
    private static boolean isSerialNumRequired(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	boolean bRetVal = false;

	YFS_Item oItem = oReceiptLine.getReceiptLineItem();

	if (YFCObject.isVoid(oItem)) {
	    oItem = YFS_Item.newInstance(oCtx);
	}

	if (oItem.isSerialCaptureRequired(getOperationForSerialCapture(oCtx, oReceiptLine.getReceipt().getDocument_Type()), oReceiptLine.getReceipt().getReceivingNode(), null,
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

    /**
     * RETURNS for return document types and RECEIVING for all others.
     */
    public static String getOperationForSerialCapture(YFSContext oEnv, String sDocumentType) {
	YFS_Document_Params oDocParams = YCPFactory.getInstance().getDocument(oEnv, sDocumentType);

	if (oDocParams.isReturnDocument()) {
	    return "RETURNS";
	} else {
	    return "RECEIVING";
	}
    }

    /**
     * Passes no cached list, so the COUNTRY codes are loaded for this call.
     */
    public static void validateCountryOfOrigin(YFSContext oCtx, YFS_Receipt_Line oReceiptLine) {
	validateCountryOfOrigin(oCtx, oReceiptLine, null);
    }

    /**
     * A blank country of origin passes. Otherwise it must equal the code value of a COUNTRY common
     * code of the receipt's enterprise, using the given list when present; if it matches none,
     * YCP0129 lists the line's keys.
     */
    public static void validateCountryOfOrigin(YFSContext oCtx, YFS_Receipt_Line oReceiptLine, List oCountryCodeList) {
	if (YFCObject.isVoid(oReceiptLine.getCountry_Of_Origin())) {
	    return;
	}
	if (oCountryCodeList == null) {
	    oCountryCodeList = YFSRuleManager.getCommonCodeList(oCtx, "COUNTRY", oReceiptLine.getReceipt().getEnterprise_Code());
	}
	boolean bFoundCOO = false;
	for (int i = 0; i < oCountryCodeList.size(); i++) {
	    YFS_Common_Code oCommonCode = (YFS_Common_Code) oCountryCodeList.get(i);

	    if (YFCObject.equals(oCommonCode.getCode_Value(), oReceiptLine.getCountry_Of_Origin())) {
		bFoundCOO = true;
		break;
	    }
	}

	if (!bFoundCOO) {
	    YFCException yex = new YFCException("YCP0129");
	    yex.setAttribute("CountryOfOrigin", oReceiptLine.getCountry_Of_Origin());
	    yex.setAttribute("ReceiptLineKey", oReceiptLine.getReceipt_Line_Key());
	    yex.setAttribute("OrderHeaderKey", oReceiptLine.getOrder_Header_Key());
	    yex.setAttribute("OrderReleaseKey", oReceiptLine.getOrder_Release_Key());
	    yex.setAttribute("OrderLineKey", oReceiptLine.getOrder_Line_Key());
	    yex.setAttribute("ShipmentLineKey", oReceiptLine.getShipment_Line_Key());
	    throw yex;
	}
    }

    /**
     * Returns the vendor classification code under the calling organization resolved for the
     * vendor entity. The vendor is looked up by VendorID when present, else by
     * SellerOrganizationCode. An empty string is returned when neither is given or no vendor is
     * found.
     */
    public static String getVendorClassification(YFSContext oCtx, Map oInMap) {
	String sVendorId = (String) oInMap.get("VendorID");
	String sSellerOrgCode = (String) oInMap.get("SellerOrganizationCode");
	String sOrg = (String) oInMap.get("EnterpriseCode");
	String sDocType = (String) oInMap.get("DocumentType");
	YCPConfigurationManager oConfigManager = new YCPConfigurationManager();

	String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_VendorDBHome.getInstance());

	YFCElement queryElem = YFCDocument.createDocument(YFS_VendorDBHome.getInstance().getXMLName()).getDocumentElement();
	queryElem.setAttribute("OrganizationCode", sActualOrg);

	if (!YFCObject.isVoid(sVendorId)) {
	    queryElem.setAttribute("VendorID", sVendorId);
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	    qry.appendQueryBuilder(YFS_VendorDBHome.getInstance().getWhereClausePS(queryElem));

	    YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
	    if (oVendor != null) {
		return oVendor.getVendor_Classification_Code();
	    }
	} else if (!YFCObject.isVoid(sSellerOrgCode)) {
	    queryElem.setAttribute("SellerOrganizationCode", sSellerOrgCode);
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	    qry.appendQueryBuilder(YFS_VendorDBHome.getInstance().getWhereClausePS(queryElem));
	    YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
	    if (oVendor != null) {
		return oVendor.getVendor_Classification_Code();
	    }
	}
	return "";
    }

    /**
     * Returns the customer classification code under the calling organization resolved for the
     * customer entity. The customer id is BillToID, or ShipToID when that is void, and
     * BuyerOrganizationCode is passed as well. An empty string is returned when neither an id nor
     * a buyer organization is given, or no customer is found.
     */
    public static String getCustomerClassification(YFSContext oCtx, Map oInMap) {
	String sCustomerId = (String) oInMap.get("BillToID");
	if (YFCObject.isVoid(sCustomerId)) {
	    sCustomerId = (String) oInMap.get("ShipToID");
	}
	String sBuyerOrgCode = (String) oInMap.get("BuyerOrganizationCode");
	String sToAddrKey = (String) oInMap.get("ToAddressKey");
	if (YFCObject.isVoid(sToAddrKey)) {
	    sToAddrKey = (String) oInMap.get("BillToKey");
	}
	String sCustomerType = "01";

	if (YFCObject.isVoid(sBuyerOrgCode) && YFCObject.isVoid(sCustomerId)) {
	    sCustomerType = "02";
	}

	String sOrg = (String) oInMap.get("EnterpriseCode");
	String sDocType = (String) oInMap.get("DocumentType");
	YCPConfigurationManager oConfigManager = new YCPConfigurationManager();

	String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_CustomerDBHome.getInstance());

	if (!YFCObject.isVoid(sCustomerId) || !YFCObject.isVoid(sBuyerOrgCode)) {
	    YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oCtx, sActualOrg, sCustomerId, sBuyerOrgCode);

	    if (oCustomer != null) {
		return oCustomer.getCustomer_Classification_Code();
	    }
	}
	return "";
    }

    // Locks the receipt header by re-reading it through the factory
    private YFS_Receipt_Header lockReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
	// A void receipt is returned unchanged. Otherwise the header is read again by key, number,
	// receiving node and shipment key, and that new object replaces the one passed in.
	if (YFCObject.isVoid(oReceipt)) {
	    return oReceipt;
	}
	return OMPFactory.getInstance().getReceiptHeader(oCtx, oReceipt.getReceipt_Header_Key(), oReceipt.getReceipt_No(), oReceipt.getReceivingNode_Key(), oReceipt.getShipment_Key());
    }

}
