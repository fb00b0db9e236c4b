/*
 * Splits order lines. In the API path, an input XML document names an order and lines that carry
 * SplitLine children; it is cleaned of blank keys, loaded onto the stored order, checked line by
 * line, and then passed to YFSManageOrder.processManageOrder, whose audit is rendered into the
 * output XML. In the rule-driven path, setSplitLineForEachLine builds the SplitLine elements
 * itself from each PROD line's status records. Both paths mark a line with action SPLIT and lower
 * its ordered quantity by the split quantity. The split lines themselves are then handled by
 * processManageOrder. Every method is static, and the only shared field is the log category.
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
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class YFSSplitLine
		implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes {
	/**
	 * Only used for debug traces of the lines being split.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSSplitLine.class);

	/**
	 * Runs splitLine on an XML request read from a local file inside a new context. Any exception
	 * is printed rather than rethrown, so the commit is skipped after a failure.
	 */
	public static void main(String[] args) {

		try {
			YFSContext oEnv = new YCPContext("YFS", "YFS");
			YFCDocument doc = null;
			File x = new File("D:/denali/splitline.txt");
			FileReader xml = new FileReader(x);
			doc = YFCDocument.parse(xml);

			splitLine(oEnv, doc);
			oEnv.commit();
			System.out.println("committed");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns null when the document has no root element. Otherwise it returns the document filled
	 * by getOutputXML under the API name "splitLine". Every YFCException raised while checking the
	 * lines is thrown before processManageOrder is reached.
	 */
	public static YFCDocument splitLine(YFSContext oEnv, YFCDocument inDoc) throws YFCException {

		/*****************************************************************************
		 * Checks for the null doc and returns null
		 ****************************************************************************/
		YFCElement root = inDoc.getDocumentElement();
		// An empty document gets no order lookup and no output document.
		if (root == null) {
			return null;
		}

		/*****************************************************************************
		 * Remove null attributes and order line elements before readin the order hea
		 * der
		 ****************************************************************************/

		removeNullFields(root);

		/*****************************************************************************
		 * Read the order header
		 ****************************************************************************/

		YFS_Order_Header oOrder = null;

		// removeNullFields has already run, so blank key attributes are absent rather than empty
		// when the order is looked up and when the request is overlaid onto it.
		oOrder = readOrder(oEnv, root);
		oOrder.readXML(root);

		/*****************************************************************************
		 * Validate each line
		 ****************************************************************************/
		List colLines = oOrder.getOrderLineList();

		// Lines for which hasSpliLine returns false are skipped. These have no split element and
		// nothing to split, or a split element without SplitLine children.
		int iNoOfLines = colLines.size();

		for (int i = 0; i < iNoOfLines; i++) {

			YFS_Order_Line oFromLine = (YFS_Order_Line) colLines.get(i);

			/*****************************************************************************
			 * Check if the line has a split line if yes continue otherwise skip the line
			 ****************************************************************************/

			if (hasSpliLine(oEnv, oFromLine)) {

				/*****************************************************************************
				 * Bundle parent lines can't have split lines
				 ****************************************************************************/

				if (oFromLine.isBundleParent()) {
					// The bundle-parent check runs before validateAndMassageFromLine, so a thrown
					// error leaves this line's action and quantity unchanged.
					YFCException ex = new YFCException("OMP80_0014");
					ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
					ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oFromLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oFromLine.getSub_Line_No()));
					throw ex;
				}

				/*****************************************************************************
				 * Call the method that performs the validations on the line to split
				 ****************************************************************************/

				validateAndMassageFromLine(oEnv, oFromLine);

			} // End if
		} // End For

		new YFSManageOrder();

		// The order-validation read and its reset bracket the processManageOrder call; they must
		// stay on either side of it in this order.
		YFSSuperOrderManager.readXMLforOrderValdiation(root, oOrder);

		// The audit returned here is handed to getOutputXML to build the response.
		YFS_Order_Audit audit = YFSManageOrder.processManageOrder(oEnv, oOrder);

		YFSSuperOrderManager.resetforOrderValidation(root, oOrder);

		String sAPIName = "splitLine";
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		// getOutputXML writes into outDoc in place, which is why the document is created and given
		// the context locale beforehand.
		YFSManageOrder.getOutputXML(oEnv, oOrder, audit, null, sAPIName, outDoc);

		/*****************************************************************************
		 * Return the XML
		 ****************************************************************************/

		return outDoc;
	}

	/**
	 * Looks up the order by the root's enterprise code, order number, header key and document
	 * type; any of these that are absent are passed as null. SelectMethod falls back to NO_WAIT
	 * when the attribute is missing.
	 */
	private static YFS_Order_Header readOrder(YFSContext oEnv, YFCElement root) {
		YFS_Order_Header oOrder = null;
		YFS_Order_Line oLine = null;

		String selectMethod = root.getAttribute("SelectMethod");
		if (selectMethod == null) {
			selectMethod = "NO_WAIT";
		}
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"),
				root.getAttribute("OrderHeaderKey"), selectMethod, root.getAttribute("DocumentType"));

		return oOrder;

	}

	/**
	 * Requires a line that is already stored and a split quantity where 0 < QuantityToSplit <=
	 * OrderedQty. It then marks the line SPLIT and subtracts that quantity. For example, with
	 * ordered 10: split 4 leaves 6, split 10 leaves 0, and split 0 or 11 throws YFS10396.
	 */
	private static void validateAndMassageFromLine(YFSContext oEnv, YFS_Order_Line oFromLine) {

		/*****************************************************************************
		 * The line should already exist on the order
		 ****************************************************************************/

		if (oFromLine.isNewRecord()) {
			YFCException ex = new YFCException("YFS10009");
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oFromLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oFromLine.getSub_Line_No()));
			throw ex;
		}

		/*****************************************************************************
		 * The split quantity should be greater than zero and not more than line qty
		 ****************************************************************************/

		double dCancelQty = oFromLine.getQuantityToSplit();

		// Equal quantities pass this test, so the entire ordered quantity may be split off,
		// leaving the source line at zero.
		if ((dCancelQty <= 0) || (YFCDoubleUtils.greaterThan(dCancelQty, oFromLine.getOrdered_Qty()))) {
			YFCException ex = new YFCException("YFS10396");
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("QuantityToSplit", String.valueOf(dCancelQty));
			ex.setAttribute("OrderedQty", String.valueOf(oFromLine.getOrdered_Qty()));
			throw ex;
		}

		/*****************************************************************************
		 * Update the from line action and quantity
		 ****************************************************************************/

		oFromLine.setAction("SPLIT");
		// For example, OrderedQty 8 with QuantityToSplit 3 sets OrderedQty to 5.
		oFromLine.setOrdered_Qty(oFromLine.getOrdered_Qty() - oFromLine.getQuantityToSplit());

		/*****************************************************************************
		 * If the Item_Group_Code is NOT "PROD" then throw error
		 ****************************************************************************/

		if (!YFCCommon.equals(oFromLine.getItem_Group_Code(), "PROD")) {
			YFCException ex = new YFCException("OMP10059");
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("ItemGroupCode", oFromLine.getItem_Group_Code());
			throw ex;
		}

	}

	/**
	 * Strips header key, order number and enterprise code from the root, and line key, header key,
	 * prime and sub line numbers from each OrderLine element, but only when present with a void
	 * value. Non-empty values and all other attributes stay untouched.
	 */
	private static void removeNullFields(YFCElement root) {

		if (root.hasAttribute("OrderHeaderKey")) {
			if (YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))) {
				root.removeAttribute("OrderHeaderKey");
			}
		}

		if (root.hasAttribute("OrderNo")) {
			if (YFCUtils.isVoid(root.getAttribute("OrderNo"))) {
				root.removeAttribute("OrderNo");
			}
		}

		if (root.hasAttribute("EnterpriseCode")) {
			if (YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))) {
				root.removeAttribute("EnterpriseCode");
			}
		}

		YFCNodeList lineList = root.getElementsByTagName("OrderLine");

		// Without an OrderLine list there is nothing more to clean.
		if (lineList == null) {
			return;
		}

		for (int i = 0; i < lineList.getLength(); i++) {

			YFCElement eLine = (YFCElement) lineList.item(i);

			if (eLine.hasAttribute("OrderLineKey")) {
				if (YFCUtils.isVoid(eLine.getAttribute("OrderLineKey"))) {
					eLine.removeAttribute("OrderLineKey");
				}
			}
			if (eLine.hasAttribute("OrderHeaderKey")) {
				if (YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey"))) {
					eLine.removeAttribute("OrderHeaderKey");
				}
			}
			if (eLine.hasAttribute("PrimeLineNo")) {
				if (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo"))) {
					eLine.removeAttribute("PrimeLineNo");
				}
			}
			if (eLine.hasAttribute("SubLineNo")) {
				if (YFCUtils.isVoid(eLine.getAttribute("SubLineNo"))) {
					eLine.removeAttribute("SubLineNo");
				}
			}

		} /* End of for */

	}

	/**
	 * Carries dependency references over to a new split line. If the source line depends on
	 * another line, the new line receives that parent's prime and sub line numbers. If the source
	 * heads a dependent group and its quantity has dropped to zero, each first-level dependent is
	 * repointed to the new line.
	 */
	private static void checkDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oFromLine, YFS_Order_Line oNewLine) {

		/*****************************************************************************
		 * If the from line has a dependent on line then look for the actual parent line
		 * and set the referance of the dependent on parent line
		 ****************************************************************************/

		String sDependendentOnLineKey = oFromLine.getDependent_On_Line_Key();

		if (!YFCUtils.isVoid(sDependendentOnLineKey)) {

			// When no line matches the dependent-on key, the new line's dependency fields are left
			// as they were.
			YFS_Order_Line oOldParentLine = oOrder.getOrderLine(oEnv, sDependendentOnLineKey, 0L, 0L);

			if (oOldParentLine != null) {

				oNewLine.setDependent_On_Prime_Line_No(oOldParentLine.getPrime_Line_No());
				oNewLine.setDependent_On_Sub_Line_No(oOldParentLine.getSub_Line_No());

			}
		}

		// Repointing the children happens only for a group parent whose ordered quantity is now
		// exactly zero. For example, a parent of 5 split by 5 hands its children to the new line,
		// while one split by 3 keeps 2 and keeps its children.
		if (!YFCUtils.equals("Y", oFromLine.getParent_Of_Dependent_Group())) {
			return;
		}

		if (!YFCDoubleUtils.equals(oFromLine.getOrdered_Qty(), 0.0)) {
			return;
		}

		/*****************************************************************************
		 * If the from line qty has become zero get all the first level children
		 * and change their dependent on line to this new line
		 ****************************************************************************/

		List colDependentLines = oFromLine.getDependentLineList();

		Iterator i = colDependentLines.iterator();

		while (i.hasNext()) {
			YFS_Order_Line oDependentLine = (YFS_Order_Line) i.next();

			oDependentLine.setDependent_On_Prime_Line_No(oNewLine.getPrime_Line_No());
			oDependentLine.setDependent_On_Sub_Line_No(oNewLine.getSub_Line_No());
		}

	}

	/**
	 * Returns true only when the split element's first SplitLine child has a non-void OrderedQty.
	 * It returns false when there is no split element and no positive quantity to split, or when
	 * the element has no SplitLine children. It throws YFS10449 when a positive quantity comes
	 * without a split element, or when the first child lacks OrderedQty.
	 */
	private static boolean hasSpliLine(YFSContext oEnv, YFS_Order_Line oFromLine) {

		/*****************************************************************************
		 * If the input xml does not have the split line node and the qty to split is > 0
		 * then throw error
		 ****************************************************************************/

		YFCElement eSplitLine = oFromLine.getSplitLineElement();
		double dCancelQty = oFromLine.getQuantityToSplit();

		// A quantity to split of zero or less without a split element is not an error; the next
		// check then returns false.
		if ((eSplitLine == null) && (YFCDoubleUtils.greaterThan(dCancelQty, 0.0))) {
			YFCException ex = new YFCException("YFS10449");
			ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
			ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
			ex.setAttribute("EnterpriseCode", oFromLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oFromLine.getOrder().getOrder_No());
			throw ex;
		}
		if (eSplitLine == null) {
			return false;
		}
		/*****************************************************************************
		 * Get all the split lines
		 ****************************************************************************/
		YFCNodeList eSplitList = eSplitLine.getElementsByTagName("SplitLine");
		// An empty split element is not treated as an error; the line is skipped even if
		// QuantityToSplit is positive.
		if ((eSplitList == null) || (eSplitList.getLength() <= 0)) {
			return false;
		}

		cat.debug("################ FROM LINE KEY###########" + oFromLine.getOrder_Line_Key() + ":Qty:"
				+ oFromLine.getOrdered_Qty());

		/*****************************************************************************
		 * Only the first split element is checked for an ordered quantity
		 ****************************************************************************/

		for (int j = 0; j < eSplitList.getLength(); j++) {

			/*****************************************************************************
			 * Get each split element from the xml
			 ****************************************************************************/
			YFCElement eSplit = (YFCElement) eSplitList.item(j);

			String sOrderedQty = eSplit.getAttribute("OrderedQty");

			if (YFCUtils.isVoid(sOrderedQty)) {
				YFCException ex = new YFCException("YFS10449");
				ex.setAttribute("OrderHeaderKey", oFromLine.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oFromLine.getOrder_Line_Key());
				throw ex;
			}
			// Returning inside the loop means later SplitLine children are never inspected here.
			return true; // found a split line

		}
		return false; // have split node but no split lines within that
	}

	/**
	 * Runs only when USE_SINGLE_NODE_FOR_LINE_FULFILLMENT is Y. It marks backordered quantities
	 * for splitting and processes the order with the internal-app flag forced to Y. Returns true if
	 * any line was set to split.
	 */
	public static boolean handleSplitLineForOrder(YFSContext oEnv, YFS_Order_Header oOrder) {

		/*
		 * If the rule USE_SINGLE_NODE_FOR_LINE_FULFILLMENT is set to 'Y', then set split
		 * line as the quantities haven't been allocated to the lines
		 */
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		ruleBuf.append("DocumentType", oOrder.getDocument_Type());

		// This rule comes from the factory cache, while setSplitLineForEachLine reads its rules
		// through YFSRuleManager.
		String sShipLineFromSingleNode = YSCFactory.getCache(oEnv).getSystemRules(oEnv, ruleBuf, "ORDER",
				"USE_SINGLE_NODE_FOR_LINE_FULFILLMENT");

		if (!YFCCommon.equals(sShipLineFromSingleNode, "Y")) { // User is not using single node to fulfill lines So don't do
																// anything
			return false;
		}

		// The flag is forced to Y for the duration of the call. It is set back to N only if it was
		// false at the start, so an order that already had it stays Y.
		boolean bOrigInternalApp = oOrder.getBooleanInternalAppFlag();
		oOrder.setInternal_App("Y");

		// Captured before any processing so that a change made during processManageOrder can be
		// undone on the order object afterwards.
		boolean bRaiseEventFlag = oOrder.getRaiseEventFlag();

		boolean bOrderHasSplitLine = setSplitLineForEachLine(oEnv, oOrder);

		// processManageOrder runs only when at least one line was marked; otherwise the order is
		// left to the caller unchanged apart from the flag handling.
		if (bOrderHasSplitLine) {
			// Call manage order as some lines are set to be split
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
	 * Marks PROD lines for splitting off their backordered quantities, when the
	 * split-on-backorder rules apply. Returns true if any line was marked.
	 */
	public static boolean setSplitLineForEachLine(YFSContext oEnv, YFS_Order_Header oOrder) {

		boolean bOrderHasSplitLine = false;

		/*
		 * Read the split-on-backorder and backorder-to-highest-priority-node rules
		 */
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		ruleBuf.append("DocumentType", oOrder.getDocument_Type());

		// All three rules are read once per order and shared by every line in the loop below.
		String sSplitOnBackorderOfLineWithFirmPredefinedNode = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "ORDER",
				"SPLIT_ON_BACKORDER_OF_LINE_WITH_FIRM_PREDEFINED_NODE");

		String sSplitOnBackorderOfLineWithoutFirmPredefinedNode = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "ORDER",
				"SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");

		String sBackorderToHighestPriorityNode = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "ORDER",
				"BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");

		List colLines = oOrder.getOrderLineList();

		for (int i = 0; i < colLines.size(); i++) {

			YFS_Order_Line oFromLine = (YFS_Order_Line) colLines.get(i);

			if (YFCCommon.equals(oFromLine.getItem_Group_Code(), "PROD")) {

				boolean bSplit = false;

				// A line uses exactly one of the two split rules: the firm-node rule when its node
				// is firm, and the other rule when it is not.
				boolean bIsFirmNode = oFromLine.isNodeFirm(oEnv);

				if (bIsFirmNode && YFCCommon.equals(sSplitOnBackorderOfLineWithFirmPredefinedNode, "Y")) {
					bSplit = true;
				}

				if (!bIsFirmNode && YFCCommon.equals(sSplitOnBackorderOfLineWithoutFirmPredefinedNode, "Y")) {
					bSplit = true;
				}

				if (bSplit) {

					boolean bOkToSplit = false;

					List colStatus = oFromLine.getStatusCollection();

					if (colStatus != null) {

						Iterator oIter = colStatus.iterator();

						while (oIter.hasNext()) {

							YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter.next();

							// Statuses are compared as strings. A value at or after "1500" in
							// string order qualifies, so "1500" and "3200" do, but "1100" does
							// not. Any value starting with "9000" is excluded. One qualifying
							// status is enough to allow splitting the line.
							if (((oStatus.getStatus().compareTo("1500")) > -1) && (!oStatus.getStatus().startsWith("9000"))) {
								bOkToSplit = true;
							}
						}

						if (bOkToSplit) {

							YFCDocument oDoc = YFCDocument.createDocument("SplitLines");
							YFCElement eSplitLines = null;

							// Collects the quantity of every status that produces a SplitLine, so
							// several statuses can add to one split.
							double dQtyToSplit = 0;

							Iterator oIter1 = colStatus.iterator();

							while (oIter1.hasNext()) {

								YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) oIter1.next();

								// Only statuses starting with 1300 or 1310 give up quantity, even
								// though the eligibility test above looked at other statuses.
								if ((oStatus.getStatus().startsWith("1300")) || (oStatus.getStatus().startsWith("1310"))) {

									// A status holding the line's whole ordered quantity, or none
									// at all, is skipped. With ordered 10, a 1300 status of 4 is
									// split off, but a 1300 status of 10 is not.
									if ((!YFCDoubleUtils.equals(oStatus.getStatus_Quantity(), oFromLine.getOrdered_Qty()))
											&& (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0))) {

										cat.debug("Spliting >> Line:" + oFromLine.getOrder_Line_Key() + " Qty:"
												+ oStatus.getStatus_Quantity() + " Status:" + oStatus.getStatus());

										dQtyToSplit = dQtyToSplit + oStatus.getStatus_Quantity();
										// The schedule behind the status is given the same
										// quantity as its change, alongside the new SplitLine.
										oStatus.getSchedule().setChange_In_Quantity(oStatus.getStatus_Quantity());

										// The root is fetched lazily, so eSplitLines stays null
										// when no status qualified. That null is the test below
										// that decides whether the line is marked.
										if (eSplitLines == null) {
											eSplitLines = oDoc.getDocumentElement();
										}

										YFCElement eSplitLine = eSplitLines.createChild("SplitLine");
										eSplitLine.setAttribute("OrderedQty", oStatus.getStatus_Quantity());
										eSplitLine.setAttribute("ToStatus", oStatus.getStatus());
										// Each split line takes a prime line number from the order
										// and sub line number 1.
										eSplitLine.setAttribute("PrimeLineNo", oOrder.getNextPrimeLineNo());
										eSplitLine.setAttribute("SubLineNo", 1L);
										// The order-level attribute is set whenever any split line
										// is built for any line.
										oOrder.setAttribute("SPLIT_FROM_SCHEDULE", "Y");

										// The schedule's ship and procure-from nodes are copied
										// onto the split line only when the highest-priority-node
										// rule is Y.
										if (YFCCommon.equals(sBackorderToHighestPriorityNode, "Y")) {
											eSplitLine.setAttribute("ShipNode", oStatus.getSchedule().getShip_Node());
											eSplitLine.setAttribute("ProcureFromNode", oStatus.getSchedule().getProcure_From_Node());
										}

										eSplitLine.setAttribute("ReservationMandatory", "N");
										eSplitLine.setAttribute("IsFirmPredefinedNode", oFromLine.isNodeFirm(oEnv));
									}
								}
							}

							if (eSplitLines != null) {

								oFromLine.setAction("SPLIT");
								// For example, ordered 10 with a 1300 status of 3 and a 1310
								// status of 2 gives dQtyToSplit 5. The line keeps 5 and carries
								// two SplitLine children.
								oFromLine.setOrdered_Qty(oFromLine.getOrdered_Qty() - dQtyToSplit);

								// Setting the quantity and the element here lets the line later
								// pass the checks that hasSpliLine applies to API input.
								oFromLine.setQuantityToSplit(dQtyToSplit);
								oFromLine.setSplitLineElement(eSplitLines);

								bOrderHasSplitLine = true;
							}
						}
					}
				}
			}
		}

		return bOrderHasSplitLine;
	}
}
