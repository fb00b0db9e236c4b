/*
 * Splits order lines on two paths that both end in YFSManageOrder.processManageOrder. splitLine
 * serves an XML request: it blanks out empty keys, loads the order, overlays the input onto it and
 * checks every line that carries SplitLine children. It then runs order processing and returns the
 * output document. handleSplitLineForOrder works from order rules instead. It builds SplitLine
 * elements from each product line's status quantities, then processes the order while Internal_App
 * is forced to "Y", and restores that flag and the raise-event flag afterwards.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Iterator;
import java.util.List;

public class YFSSplitLine
implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSplitLine.class);

	/**
	 * Returns null for a document with no root element; otherwise returns a new document built by
	 * YFSManageOrder.getOutputXML under the API name "splitLine".
	 */
	public static YFCDocument splitLine(YFSContext oEnv, YFCDocument inDoc)
	throws YFCException {  

		YFCElement root = inDoc.getDocumentElement();
		if (root == null) {
			return null;
		}

		// Runs before the order lookup so that blank key attributes are removed rather than passed
		// to getOrderHeader as empty values.
		removeNullFields(root);
		YFS_Order_Header oOrder = readOrder(oEnv, root);
		// Overlays the request XML onto the loaded order, which is what gives each line its split
		// element and quantity to split.
		oOrder.readXML(root);
		List colLines = oOrder.getOrderLineList();
		for (int i = 0; i < colLines.size(); i++) {
			YFS_Order_Line oFromLine = (YFS_Order_Line) colLines.get(i);
			// Only lines that carry SplitLine children are validated; a bundle parent among them
			// is rejected with OMP80_0014 before any line quantity is reduced.
			if (hasSpliLine(oEnv, oFromLine)) {
				if (oFromLine.isBundleParent()) {
					YFCException ex = new YFCException("OMP80_0014");
					ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oFromLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oFromLine.getSub_Line_No()));
					throw ex;
				}
				validateAndMassageFromLine(oEnv, oFromLine);
			}
		}
		new YFSManageOrder();
		// The order-validation read and reset bracket processManageOrder, so the reset runs only
		// if processing did not throw.
		YFSSuperOrderManager.readXMLforOrderValdiation(oEnv, root, oOrder);
		YFS_Order_Audit audit = YFSManageOrder.processManageOrder(oEnv, oOrder);
		YFSSuperOrderManager.resetforOrderValidation(oEnv, root, oOrder);
		String sAPIName = "splitLine";
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFSManageOrder.getOutputXML(oEnv, oOrder, audit, null, sAPIName, outDoc);
		return outDoc;
	}

	/**
	 * SelectMethod falls back to "NO_WAIT" only when the attribute is absent; an attribute present
	 * with an empty value is passed through unchanged.
	 */
	private static YFS_Order_Header readOrder(YFSContext oEnv, YFCElement root)  {

		YFS_Order_Header oOrder = null;
		YFS_Order_Line oLine = null;

		String selectMethod = root.getAttribute("SelectMethod");
		if (selectMethod == null) selectMethod = "NO_WAIT";
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), 
				root.getAttribute("OrderHeaderKey"), selectMethod, root.getAttribute("DocumentType"));

		return oOrder;

	}

	/**
	 * Rejects a line that is a new record (YFS10009) and a split quantity outside (0, ordered qty]
	 * (YFS10396). It then marks the line SPLIT and lowers its ordered quantity. A line whose item
	 * group code is not "PROD" is rejected with OMP10059 after that reduction.
	 */
	private static void validateAndMassageFromLine(YFSContext oEnv,
			YFS_Order_Line oFromLine) {
		if (oFromLine.isNewRecord()) {
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oFromLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oFromLine.getSub_Line_No()));
			throw ex;
		}
		double dCancelQty = oFromLine.getQuantityToSplit();
		// For a line ordered at 10, a split of 4 passes and leaves 6, while a split of 0 or 12
		// throws; a split of exactly 10 passes and leaves 0.
		if (dCancelQty <= 0 || YFCDoubleUtils.greaterThan(dCancelQty, oFromLine.getOrdered_Qty())) {
			YFCException ex = new YFCException("YFS10396");
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("QuantityToSplit", String.valueOf(dCancelQty));
			ex.setAttribute("OrderedQty", String.valueOf(oFromLine.getOrdered_Qty()));
			throw ex;
		}
		oFromLine.setAction("SPLIT");
		oFromLine.setOrdered_Qty(oFromLine.getOrdered_Qty() - oFromLine.getQuantityToSplit());
		if(!YFCCommon.equals(oFromLine.getItem_Group_Code(), "PROD")){
			YFCException ex = new YFCException("OMP10059");
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("ItemGroupCode", oFromLine.getItem_Group_Code());
			throw ex;
		}
	}

	/**
	 * Drops each listed attribute that is present but void, on the root and on every element
	 * getElementsByTagName returns for "OrderLine"; attributes holding a value are left as they
	 * are.
	 */
	private static void removeNullFields(YFCElement root) {

		if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))) {
			root.removeAttribute("OrderHeaderKey");
		}
		if (root.hasAttribute("OrderNo") && YFCUtils.isVoid(root.getAttribute("OrderNo"))) {
			root.removeAttribute("OrderNo");
		}
		if (root.hasAttribute("EnterpriseCode") && YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
			root.removeAttribute("EnterpriseCode");
		}

		YFCNodeList lineList = root.getElementsByTagName("OrderLine");
		if (lineList == null) {
			return;
		}

		for (int i = 0; i < lineList.getLength(); ++i) {
			YFCElement eLine = (YFCElement) lineList.item(i);

			if (eLine.hasAttribute("OrderLineKey") && YFCUtils.isVoid(eLine.getAttribute("OrderLineKey"))) {
				eLine.removeAttribute("OrderLineKey");
			}
			if (eLine.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey"))) {
				eLine.removeAttribute("OrderHeaderKey");
			}
			if (eLine.hasAttribute("PrimeLineNo") && YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
				eLine.removeAttribute("PrimeLineNo");
			}
			if (eLine.hasAttribute("SubLineNo") && YFCUtils.isVoid(eLine.getAttribute("SubLineNo"))) {
				eLine.removeAttribute("SubLineNo");
			}
		}
	}


	private static void checkDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oFromLine, YFS_Order_Line oNewLine) {

		String sDependendentOnLineKey = oFromLine.getDependent_On_Line_Key();
		if (!YFCUtils.isVoid(sDependendentOnLineKey)) {
			YFS_Order_Line oOldParentLine = oOrder.getOrderLine(oEnv, sDependendentOnLineKey, 0L, 0L);
			if (oOldParentLine != null) {
				oNewLine.setDependent_On_Prime_Line_No(oOldParentLine.getPrime_Line_No());
				oNewLine.setDependent_On_Sub_Line_No(oOldParentLine.getSub_Line_No());
			}
		}
		if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
			return;
		}

		if (!YFCDoubleUtils.equals(oFromLine.getOrdered_Qty(), 0)) {
			return;
		}

		List colDependentLines = oFromLine.getDependentLineList();
		for (Iterator i = colDependentLines.iterator(); i.hasNext();) {
			YFS_Order_Line oDependentLine = (YFS_Order_Line) i.next();
			oDependentLine.setDependent_On_Prime_Line_No(oNewLine.getPrime_Line_No());
			oDependentLine.setDependent_On_Sub_Line_No(oNewLine.getSub_Line_No());
		}

	}

	/**
	 * Throws YFS10449 when the line has a positive quantity to split but no split element. Returns
	 * false when there is neither. Otherwise returns true at the first SplitLine child, provided
	 * its OrderedQty is not void; a void OrderedQty throws YFS10449.
	 */
	private static boolean hasSpliLine(YFSContext oEnv, YFS_Order_Line oFromLine){

		YFCElement eSplitLine = oFromLine.getSplitLineElement();
		double dCancelQty = oFromLine.getQuantityToSplit();
		if(null == eSplitLine && YFCDoubleUtils.greaterThan(dCancelQty, 0)){
			YFCException ex = new YFCException("YFS10449");
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("EnterpriseCode", oFromLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oFromLine.getOrder().getOrder_No());
			throw ex;
		}
		if (null == eSplitLine) {
			return false;
		}
		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");

		if(null != eSplitList && eSplitList.getLength() > 0){

			if(cat.isDebugEnabled()){
				cat.debug("################ FROM LINE KEY###########"+oFromLine.getOrder_Line_Key()+":Qty:"+oFromLine.getOrdered_Qty());
			}
			for(int j=0;j < eSplitList.getLength();j++){
				YFCElement eSplit = (YFCElement) eSplitList.item(j);
				String sOrderedQty = eSplit.getAttribute("OrderedQty");
				if(YFCUtils.isVoid(sOrderedQty)){
					YFCException ex = new YFCException("YFS10449");
					ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
					throw ex;
				}
				return true;
			}
		}
		// Reached when the split element has no SplitLine children, so a present but empty element
		// counts as no split.
		return false;
	}


	/**
	 * Splits the lines of the order where the single-node fulfillment rules require it.
	 */
	public static boolean handleSplitLineForOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Any rule value other than "Y", including null, returns false with the order untouched.
		String sShipLineFromSingleNode = oOrder.getOrderRule(oEnv, "USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");
		if (!YFCCommon.equals(sShipLineFromSingleNode, "Y")) {
			return false;
		}
		// Internal_App is forced to "Y" while lines are split and processed, and is set back to
		// "N" afterwards only if it was not already set.
		boolean bOrigInternalApp = oOrder.getBooleanInternalAppFlag();
		oOrder.setInternal_App("Y");
		
		// Processing may change the raise-event flag, so the captured value is put back
		// afterwards.
		boolean bRaiseEventFlag = oOrder.getRaiseEventFlag();
		boolean bOrderHasSplitLine = setSplitLineForEachLine(oEnv, oOrder);
		if (bOrderHasSplitLine) {
			YFSManageOrder.processManageOrder(oEnv, oOrder);
		}
		
		if (bRaiseEventFlag != oOrder.getRaiseEventFlag()) {
			oOrder.setRaiseEventFlag(bRaiseEventFlag);
		}
		if (!bOrigInternalApp) {
			oOrder.setInternal_App("N");
		}
		return bOrderHasSplitLine;
	}

	/**
	 * Reads the three split and backorder rules once, then walks the lines in order. For each
	 * "PROD" line that qualifies it adds SplitLine children to a fresh SplitLines document.
	 * Returns true if any line got at least one SplitLine.
	 */
	public static boolean setSplitLineForEachLine(YFSContext oEnv, YFS_Order_Header oOrder) {

		boolean bOrderHasSplitLine = false;
		
		String sSplitOnBackorderOfLineWithFirmPredefinedNode = oOrder.getOrderRule(oEnv, 
				"SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE");
		String sSplitOnBackorderOfLineWithoutFirmPredefinedNode = oOrder.getOrderRule(oEnv, 
				"SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");
		String sBackorderToHighestPriorityNode = oOrder.getOrderRule(oEnv, 
				"BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");
		
		List colLines = oOrder.getOrderLineList();
		for (int i = 0; i < colLines.size(); i++) {
			
			YFS_Order_Line oFromLine = (YFS_Order_Line) colLines.get(i);
			if (YFCCommon.equals(oFromLine.getItem_Group_Code(), "PROD") == false) {
				continue;
			}
			boolean bSplit = false;
			// A firm-node line needs the firm-node rule at "Y" and any other line needs the
			// non-firm rule at "Y"; with neither, the line is skipped.
			boolean bIsFirmNode = oFromLine.isNodeFirm(oEnv);
			if (bIsFirmNode && YFCCommon.equals(sSplitOnBackorderOfLineWithFirmPredefinedNode, "Y")) {
				bSplit = true;
			}
			if (bIsFirmNode == false && YFCCommon.equals(sSplitOnBackorderOfLineWithoutFirmPredefinedNode, "Y")) {
				bSplit = true;
			}
			if (!bSplit) {
				continue;
			}
			boolean bOkToSplit = false;
			List colStatus = oFromLine.getStatusCollection();
			if (colStatus == null) {
				continue;
			}
			for (Iterator oIter = colStatus.iterator(); oIter.hasNext(); ) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter.next();
				// Status codes are compared as strings: "1500" gives 0 and "2000" gives 1, so both
				// qualify, while "1400" gives -1 and does not. Any code starting with "9000" is
				// excluded.
				if (oStatus.getStatus().compareTo("1500") > -1 && !oStatus.getStatus().startsWith("9000")) {
					bOkToSplit = true;
				}
			}
			if (!bOkToSplit) {
				continue;
			}
			// A new SplitLines document is made for each candidate line, but it is attached to the
			// line only if some status contributed a quantity.
			YFCDocument oDoc = YFCDocument.createDocument("SplitLines");
			YFCElement eSplitLines = null;

			double dQtyToSplit = 0.0;

			for (Iterator oIter = colStatus.iterator(); oIter.hasNext(); ) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter.next();
				// Only "1300" and "1310" statuses whose quantity differs from the whole ordered
				// quantity are split. For a line ordered at 10 with 4 in "1300" and 6 in "1500",
				// one SplitLine of 4 is built and the line keeps 6. A "1300" holding all 10 is
				// skipped.
				if ((oStatus.getStatus().startsWith("1300") || 
						oStatus.getStatus().startsWith("1310")) &&
						!YFCDoubleUtils.equals(oStatus.getStatus_Quantity(), oFromLine.getOrdered_Qty())) {

					if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0)) {
						if(cat.isDebugEnabled()){
							cat.debug("Spliting >> Line:"+oFromLine.getOrder_Line_Key()+" Qty:"+oStatus.getStatus_Quantity()+" Status:"+oStatus.getStatus());
						}
						dQtyToSplit += oStatus.getStatus_Quantity();
						// The schedule's change-in-quantity is set to the full status quantity
						// being moved off this line.
						oStatus.getSchedule().setChange_In_Quantity(oStatus.getStatus_Quantity());
						if (eSplitLines == null) {
							eSplitLines = oDoc.getDocumentElement();
						}
						YFCElement eSplitLine = eSplitLines.createChild("SplitLine");
						eSplitLine.setAttribute("OrderedQty", oStatus.getStatus_Quantity());
						eSplitLine.setAttribute("ToStatus", oStatus.getStatus());
						eSplitLine.setAttribute("PrimeLineNo", oOrder.getNextPrimeLineNo());
						eSplitLine.setAttribute("SubLineNo", 1L);
						// The order is flagged SPLIT_FROM_SCHEDULE as soon as any status
						// contributes a quantity.
						oOrder.setAttribute("SPLIT_FROM_SCHEDULE", "Y");
						// The status's schedule ship node and procure-from node are copied only
						// when the highest-priority-node backorder rule is "Y".
						if (YFCCommon.equals(sBackorderToHighestPriorityNode, "Y")) {
							eSplitLine.setAttribute("ShipNode", oStatus.getSchedule().getShip_Node());
							eSplitLine.setAttribute("ProcureFromNode", oStatus.getSchedule().getProcure_From_Node());
						}
						// Every SplitLine built here is marked as not needing a reservation and
						// carries the source line's firm-node flag.
						eSplitLine.setAttribute("ReservationMandatory", "N");
						eSplitLine.setAttribute("IsFirmPredefinedNode", oFromLine.isNodeFirm(oEnv));
					}

				}
			}

			// Sets the same SPLIT action, reduced ordered quantity, quantity to split and split
			// element that the request path sets, so processManageOrder handles both paths the
			// same way.
			if (eSplitLines != null) {
				oFromLine.setAction("SPLIT");
				oFromLine.setOrdered_Qty(oFromLine.getOrdered_Qty() - dQtyToSplit);
				oFromLine.setQuantityToSplit(dQtyToSplit);
				oFromLine.setSplitLineElement(eSplitLines);
				bOrderHasSplitLine = true;
			}
		}

		return bOrderHasSplitLine;
	}

}
