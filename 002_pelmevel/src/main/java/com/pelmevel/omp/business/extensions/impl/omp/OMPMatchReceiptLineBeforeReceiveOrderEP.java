package com.pelmevel.omp.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OrderQuantityStruct;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptLineMatchStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class OMPMatchReceiptLineBeforeReceiveOrderEP.
 */
public class OMPMatchReceiptLineBeforeReceiveOrderEP implements
		YCPExtension {
	/**
	 * <pre>
	 * 
	 *      Contributes the receipt line matching to the extension point,
	 *      for nodes that are not Sterling WMS nodes.
	 * 
	 *      @param oCtx              
	 *      @param extensionPoint    
	 *      @param context           
	 * </pre>
	 */
	public void contribute(final YFSContext oCtx, final String extensionPoint,
			Object context) {
		OMPReceiptLineMatchStruct oStruct = (OMPReceiptLineMatchStruct) context;
		// Sterling WMS nodes are skipped entirely, and the matched flag in the struct is left as
		// it was.
		if (!oStruct.isSterlingNode()) {
			matchReceiptLineBeforeReceiveOrder(oCtx, oStruct);
		}
	}

	/** The _cat. */
	private static YFCLogCategory _cat = YFCLogCategory.instance(OMPMatchReceiptLineBeforeReceiveOrderEP.class);

	/**
	 * Match receipt line before receive order.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oStruct
	 *            the o struct
	 */
	private void matchReceiptLineBeforeReceiveOrder(final YFSContext oCtx,
			final OMPReceiptLineMatchStruct oStruct) {
		final YFCElement rcptLineElem = oStruct.getRcptLineElem();
		final YFS_Receipt_Line oReceiptLine = oStruct.getReceiptLine();
		final List oNewReceiptLineList = oStruct.getNewReceiptLineList();

		final boolean bIsReceiptLineMatched = isReceiptLineMatched(oCtx,
				rcptLineElem, oReceiptLine, oNewReceiptLineList, oStruct);
		oStruct.setIsReceiptLineMatched(bIsReceiptLineMatched);
	}

	/**
	 * Checks if is receipt line matched.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param rcptLineElem
	 *            the rcpt line elem
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oNewReceiptLineList
	 *            the o new receipt line list
	 * @param oStruct
	 *            the o struct
	 * 
	 * @return true, if is receipt line matched
	 */
	private boolean isReceiptLineMatched(final YFSContext oCtx,
			final YFCElement rcptLineElem,
			final YFS_Receipt_Line oReceiptLine, final List oNewReceiptLineList,
			final OMPReceiptLineMatchStruct oStruct) {

		boolean bShipmentHasLines = oStruct.isShipmentHasLines();
		boolean bManuallyEntered = oStruct.isManuallyEntered();
		boolean bIsOrderInSystem = oStruct.isOrderInSystem();
		boolean bIsSterlingWMSNode = oStruct.isSterlingNode();
		List componentLineList = oStruct.getComponentLineList();
		String sAllowNewItemReceipt = oStruct.getAllowNewItemReceipt();

		List receivableComponentLineList = oStruct
				.getReceivableComponentLineList();
		List receivableLineList = oStruct.getReceivableLineList();
		Map shipmentLineMap = oStruct.getShipmentLineMap();

		// Without an order or shipment lines, a manually entered receipt line is accepted on its
		// own item data, with no receivable line to match.
		if (!bIsOrderInSystem && !bShipmentHasLines && bManuallyEntered) {
			matchFromReceiptLinePassed(oCtx, rcptLineElem, oReceiptLine);
			return true;
		}

		// for components which can be received, will be checked with the below
		// function
		final YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oReceiptLine.getReceipt()
				.getEnterprise_Code());
		oDataBuf.append("DocumentType", oReceiptLine.getReceipt()
				.getDocument_Type());
		// This rule is looked up by the receipt's enterprise and document type. Only the value "Y"
		// enables the passes that ignore the item.
		boolean bAllowReceiptOfUnexpectedLines = YFCCommon.equals(
				YFSRuleManager.getSystemRules(oCtx, oDataBuf, "",
						"ALLOW_RECEIPT_OF_UNEXPECTED_ITEMS"), "Y");

		/*
		 * Matching ignoring the item is only tried when receipt of unexpected
		 * items is allowed.
		 */

		// matching the receipt line with NON KIT lines
		if (isReceiptLineMatched(oCtx, receivableLineList, rcptLineElem,
				oReceiptLine, oNewReceiptLineList, false, bShipmentHasLines,
				componentLineList, shipmentLineMap, bIsSterlingWMSNode))
			return true;
		if (bAllowReceiptOfUnexpectedLines
				&& isReceiptLineMatched(oCtx, receivableLineList, rcptLineElem,
						oReceiptLine, oNewReceiptLineList, true,
						bShipmentHasLines, componentLineList, shipmentLineMap,
						bIsSterlingWMSNode))
			return true;

		// matching the receipt line with NON KIT and KIT component lines
		if (isReceiptLineMatched(oCtx, receivableComponentLineList,
				rcptLineElem, oReceiptLine, oNewReceiptLineList, false,
				bShipmentHasLines, componentLineList, shipmentLineMap,
				bIsSterlingWMSNode))
			return true;
		if (bAllowReceiptOfUnexpectedLines
				&& isReceiptLineMatched(oCtx, receivableComponentLineList,
						rcptLineElem, oReceiptLine, oNewReceiptLineList, true,
						bShipmentHasLines, componentLineList, shipmentLineMap,
						bIsSterlingWMSNode))
			return true;

		// Adding new item for manual shipment entry
		if ((!bIsOrderInSystem && bShipmentHasLines && YFCObject.equals(
				sAllowNewItemReceipt, "SHIPMENT"))) {
			matchFromReceiptLinePassed(oCtx, rcptLineElem, oReceiptLine);
			return true;
		}
		return false;
	}

	/**
	 * Match from ReceiptLine object passed.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param rcptLineElem
	 *            the rcpt line elem
	 * @param oReceiptLine
	 *            the o receipt line
	 */
	private void matchFromReceiptLinePassed(final YFSContext oCtx,
			final YFCElement rcptLineElem, final YFS_Receipt_Line oReceiptLine) {

		_cat.debug("<<<<<----- In matchFromReceiptLinePassed ----->>>>>>");

		YFS_Item oItem;

		// The item ID is required here. An empty item ID fails with the same error code as an item
		// that is not found.
		if (YFCObject.isVoid(oReceiptLine.getItem_Id())) {
			YFCException yex = new YFCException("OMP10008");
			yex.setAttribute("ItemID", "");
			throw yex;
		}

		// A missing enterprise key falls back to the receipt's enterprise code before the item is
		// looked up.
		if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key())) {
			oReceiptLine.setEnterprise_Key(oReceiptLine.getReceipt()
					.getEnterprise_Code());
		}

		oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oCtx,
						oReceiptLine.getReceipt().getEnterprise_Code(),
						oReceiptLine.getItem_Id(), "",
						oReceiptLine.getUom());
		if (YFCObject.isVoid(oItem)) {
			// Item %s/%s/%s not found.
			YFCException yex = new YFCException("OMP10008");
		    yex.setAttribute("EnterpriseCode",oReceiptLine.getReceipt().getEnterprise_Code());
            yex.setAttribute("ItemID", oReceiptLine.getItem_Id());
            yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
			throw yex;
		}

		// We have Item details here, set the quantity.
		if (!YFCObject.isVoid(rcptLineElem)) {
			oReceiptLine.setQuantity(getLineQuantity(oCtx, rcptLineElem,
					oReceiptLine));

			/* Also set the Original Quantity attribute. */
			oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
		}

		validateReceiptLineObjectQuantity(oCtx, oReceiptLine);
		setDispositionCodeForReceiptLine(oCtx, oReceiptLine);

	}

	/**
	 * Checks if is receipt line matched.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oReceivableList
	 *            the o receivable list
	 * @param rcptLineElem
	 *            the rcpt line elem
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oNewReceiptLineList
	 *            the o new receipt line list
	 * @param bIgnoreItemCheck
	 *            the b ignore item check
	 * @param bShipmentHasLines
	 *            the b shipment has lines
	 * @param componentLineList
	 *            the component line list
	 * @param shipmentLineMap
	 *            the shipment line map
	 * @param isSterlingWMSNode
	 *            the is sterling with wms node <<< This is to check whether the
	 *            node is supporting Sterling WM system or external Warehouse
	 *            Management.
	 * 
	 * @return true, if is receipt line matched
	 */
	private boolean isReceiptLineMatched(final YFSContext oCtx,
			final List oReceivableList, final YFCElement rcptLineElem,
			final YFS_Receipt_Line oReceiptLine, final List oNewReceiptLineList,
			boolean bIgnoreItemCheck, boolean bShipmentHasLines,
			List componentLineList, Map shipmentLineMap, boolean isSterlingWMSNode) {

		_cat.debug("<<<<<----- In isReceiptLineMatched From XML ----->>>>>>");

		YFCDocument tempDoc = YFCDocument.createDocument("Debug");
		YFCElement tempElem = tempDoc.getDocumentElement();
		tempElem.setAttribute("EnterpriseCode", "");
		tempElem.setAttribute("OrderHeaderKey", "");
		tempElem.setAttribute("OrderReleaseKey", "");
		tempElem.setAttribute("OrderLineKey", "");
		tempElem.setAttribute("OrderNo", "");
		tempElem.setAttribute("ReleaseNo", "");
		tempElem.setAttribute("PrimeLineNo", "");
		tempElem.setAttribute("SubLineNo", "");
		tempElem.setAttribute("ShipmentLineKey", "");
		tempElem.setAttribute("ShipmentLineNo", "");
		tempElem.setAttribute("ShipmentContainerKey", "");
		tempElem.setAttribute("SerialNo", "");
		tempElem.setAttribute("TagNumber", "");
		tempElem.setAttribute("ItemID", "");
		tempElem.setAttribute("UnitOfMeasure", "");
		tempElem.setAttribute("ProductClass", "");
		tempElem.setAttribute("Quantity", "");
		tempElem.setAttribute("LPNNo", "");
		tempElem.setAttribute("LPNType", "");
		tempElem.setAttribute("LPNType", "");

		if (_cat.isDebugEnabled()) {
			_cat.debug("oReceiptLine: Before Matching - "
					+ oReceiptLine.getXML(tempDoc, tempElem));
		}

		if (oReceivableList == null || oReceivableList.size() == 0) {
			return false;
		}

		boolean bMatched = false;
		boolean bDoBlindMatch = false;
		boolean bSerialNoMatched = false;
		int nMatchCount = 0;
		int nLineNo = 0;
		long nLongAttribute = 0;
		String sAttribute = null;
		List oBlindMatchedList = new ArrayList();

		// Blind matching is possible only when an item ID is given. Several candidate lines may
		// then match, and the quantity is distributed among them.
		if (!YFCObject.isVoid(oReceiptLine.getItem_Id())) {
			bDoBlindMatch = true;
		}

        YFSLineToRecvStruct oLine = null;
		for (int i = 0; i < oReceivableList.size(); i++) {

			_cat.debug(" DoBlindMatch : " + bDoBlindMatch);

			bMatched = false;
			oLine = (YFSLineToRecvStruct) oReceivableList.get(i);
			// Each attribute is compared only when both the receipt line and the receivable line
			// carry a value. An empty or zero value on either side never rules a line out, and any
			// mismatch skips the line.
			if (!YFCObject.isVoid(sAttribute = oReceiptLine.getOrder_No()) && !YFCObject.isVoid(oLine.OrderNo)) {
				if (!YFCObject.equals(sAttribute, oLine.OrderNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" OrderNo Matched : " + bMatched);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine.getEnterprise_Key()) && !YFCObject.isVoid(oLine.EnterpriseCode)) {
				if (!YFCObject .equals(sAttribute, oLine.EnterpriseCode)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" EnterpriseCode Matched : " + bMatched);
			if (!YFCObject.equals(oReceiptLine.getRelease_No(), 0L) && !YFCObject.equals(oLine.ReleaseNo, 0L)) {
				nLongAttribute = oReceiptLine.getRelease_No();
				if (!YFCObject.equals(nLongAttribute, oLine.ReleaseNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ReleaseNo Matched : " + bMatched);
			if (!YFCObject.equals(oReceiptLine.getPrime_Line_No(), 0L) && !YFCObject.equals(oLine.PrimeLineNo, 0L)) {
				nLongAttribute = oReceiptLine.getPrime_Line_No();
				if (!YFCObject.equals(nLongAttribute, oLine.PrimeLineNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" PrimeLineNo Matched : " + bMatched);
			if (!YFCObject.equals(oReceiptLine.getSub_Line_No(), 0L) && !YFCObject.equals(oLine.SubLineNo, 0L)) {
				nLongAttribute = oReceiptLine.getSub_Line_No();
				if (!YFCObject.equals(nLongAttribute, oLine.SubLineNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" SubLineNo Matched : " + bMatched);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine.getOrder_Header_Key()) && !YFCObject.isVoid(oLine.OrderHeaderKey)) {
				if (!YFCObject.equals(sAttribute, oLine.OrderHeaderKey)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" OrderHeaderKey Matched : " + bMatched);
			if (!YFCObject
					.isVoid(sAttribute = oReceiptLine.getOrder_Release_Key())
					&& !YFCObject.isVoid(oLine.OrderReleaseKey)) {
				if (!YFCObject.equals(sAttribute, oLine.OrderReleaseKey)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" OrderReleaseKey Matched : " + bMatched);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine
					.getOrder_Line_Key())
					&& !YFCObject.isVoid(oLine.OrderLineKey)) {
				if (!YFCObject.equals(sAttribute, oLine.OrderLineKey)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" OrderLineKey Matched : " + bMatched);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine
					.getShipment_Line_Key())
					&& !YFCObject.isVoid(oLine.ShipmentLineKey)) {
				if (!YFCObject.equals(sAttribute, oLine.ShipmentLineKey)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ShipmentLineKey Matched : " + bMatched);
			if (!YFCObject.equals(oReceiptLine.getShipment_Line_No(), 0L)
					&& !YFCObject.equals(oLine.ShipmentLineNo, 0L)) {
				nLongAttribute = oReceiptLine.getShipment_Line_No();
				if (!YFCObject.equals(nLongAttribute, oLine.ShipmentLineNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ShipmentLineNo Matched : " + bMatched);
			// Unlike the other checks, this one compares against the receivable line even when its
			// ShipmentSubLineNo is zero. The only condition is that the input element carries the
			// attribute.
			if (!YFCObject.isVoid(rcptLineElem)
					&& !YFCObject
							.isVoid(rcptLineElem
									.getAttribute("ShipmentSubLineNo"))) {
				nLongAttribute = oReceiptLine.getShipment_Sub_Line_No();
				if (!YFCObject.equals(nLongAttribute, oLine.ShipmentSubLineNo)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ShipmentSubLineNo Matched : " + bMatched);
			// The ItemID and UOM checks are skipped in the unexpected-items pass, so that a line
			// can match on order and shipment keys alone.
			if (!bIgnoreItemCheck
					&& !YFCObject
							.isVoid(sAttribute = oReceiptLine.getItem_Id())
					&& !YFCObject.isVoid(oLine.ItemID)) {
				if (!YFCObject.equals(sAttribute, oLine.ItemID)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ItemID Matched : " + bMatched);
			if (!bIgnoreItemCheck
					&& !YFCObject.isVoid(sAttribute = oReceiptLine.getUom())
					&& !YFCObject.isVoid(oLine.UnitOfMeasure)) {
				if (!YFCObject.equals(sAttribute, oLine.UnitOfMeasure)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" UnitOfMeasure Matched : " + bMatched);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine
					.getProduct_Class())
					&& !YFCObject.isVoid(oLine.ProductClass)) {
				if (!YFCObject.equals(sAttribute, oLine.ProductClass)) {
					bMatched = false;
					continue;
				}
				bMatched = true;
			}
            _cat.debug(" ProductClass Matched : " + bMatched);
			_cat.debug(" oReceiptLine.getSerial_No : "
					+ oReceiptLine.getSerial_No());
			_cat.debug(" oLine.RequestedSerialNo : " + oLine.RequestedSerialNo);
			if (!YFCObject.isVoid(sAttribute = oReceiptLine.getSerial_No())) {
				/*
				 * In Sterling embedded warehouse management system, it is
				 * allowed for a serialized item to be received at a node from
				 * another node where it has been shipped or transferred. But if
				 * the node is set up with external warehouse management system,
				 * the serial is validated against the receiving node first.
				 */
				if (!isSterlingWMSNode) {
					// For nodes that are not Sterling WMS nodes, the serial is validated against
					// the receiving node before matching. If it is already at that node, an error
					// is thrown.
					validateSerialInReceiptLine(oCtx, oReceiptLine);
				}
				if (isSerialExpectedOrActual(oCtx, oReceiptLine, oLine)) {
					bMatched = true;
					bSerialNoMatched = true;
					// A serial identifies exactly one line, so once a serial matches, blind
					// matching is dropped and the count is reset before this line is counted.
					if (bDoBlindMatch) {
						bDoBlindMatch = false;
						_cat.debug(" SerialNo Matched, DoBlindMatch changed to : "
								+ bDoBlindMatch);
						nMatchCount = 0;
					}
				}
			}
            _cat.debug(" SerialNo Matched : " + bMatched);
			_cat.debug(" Matched Lines : " + nMatchCount);

			if (bMatched) {

				/*
				 * If we are having more than 1 lines passed as input and out of
				 * these if we are having more than 1 record for which all
				 * attributes given in the input records (input to receiveOrder)
				 * matches, then we cannot put all the qty in input to one line.
				 * So distribute the qty between several lines such that the
				 * total qty received is same as input qty. So create instances
				 * of YFS_Receipt_Line class and distribute total qty to these
				 * records
				 */

				if (bDoBlindMatch) {
					oBlindMatchedList.add(oLine);
				}

				/*
				 * If we have Shipment Line Key or Shipmnet Line No
				 * (Shipmentsub line no for non kit lines)specified in the
				 * receive order call , then do the following checks to determine
				 * if we the correct line has been selected.
				 */
				_cat.debug(" ReceiptLine.getShipment_Line_Key : "
						+ oReceiptLine.getShipment_Line_Key());
				_cat.debug(" ReceiptLine.getShipment_Line_No : "
						+ oReceiptLine.getShipment_Line_No());
				// An explicit shipment line key, or a shipment line number together with a
				// ShipmentSubLineNo, pins the match to this line. The loop then stops without
				// checking for ambiguity.
				if (bShipmentHasLines
                        && (!YFCObject.isVoid(oReceiptLine.getShipment_Line_Key())
                                            || !YFCObject.equals(oReceiptLine.getShipment_Line_No(), 0L) 
                                                                && !YFCObject.isVoid(rcptLineElem) 
                                                                && !YFCObject.isVoid(rcptLineElem.getAttribute("ShipmentSubLineNo")))) {
                  if (!YFCObject.isVoid(rcptLineElem)) {
                      _cat.debug(" RcptLineElem.getAttribute(YFS_Shipment_Line.SHIPMENT_SUB_LINE_NO) : "+  rcptLineElem.getAttribute("ShipmentSubLineNo"));
                  }          
                  nMatchCount = 1;
                  _cat.debug(" Matched Lines before exiting FOR loop : "
                      + nMatchCount);
                  nLineNo = i;
                  break;
                }

                _cat.debug(" Matched Lines before error check : "
						+ nMatchCount);
                _cat.debug(" DoBlindMatch before error check : " + bDoBlindMatch);

				if (nMatchCount == 1 && !bDoBlindMatch) {
					// <errorcode>You must specify Order Number/Prime Line
					// No/Sub Line No if multiple sales orders have items with
					// same ItemID/UOM etc.</errorcode>
					YFCException yex = new YFCException("OMP10008");

					if (!YFCObject.isVoid(rcptLineElem)) {
						yex.setAttributes(rcptLineElem.getAttributes());
					}

					// throw error
					throw yex;
				}

				nMatchCount++;
				nLineNo = i;

				if (bSerialNoMatched) {
					_cat.debug(" SerialNo Matched - Exiting the match check. ");
					break;
				}
			}
            _cat.debug(" Matched Lines after Receivable LineNo = " + i + " : " + nMatchCount); 
		}

        _cat.debug(" Matched Lines - Final : "+ nMatchCount);
		if (nMatchCount == 1) {
			
            _cat.debug("Matched Line's ShipmentLineKey is " + oLine.ShipmentLineKey);
            _cat.debug("Matched Line's OrderLineKey is " + oLine.OrderLineKey);
            // One-to-one match, single receipt line
            setAttributesFromLine(oReceiptLine, (YFSLineToRecvStruct) oReceivableList.get(nLineNo), bIgnoreItemCheck);
            if (!YFCObject.isVoid(rcptLineElem)) {
				oReceiptLine.setQuantity(getLineQuantity(oCtx, rcptLineElem, oReceiptLine));
				oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
			}
            validateReceiptLineObjectQuantity(oCtx, oReceiptLine);
            setDispositionCodeForReceiptLine(oCtx, oReceiptLine);
            addToLineQtyMap((YFSLineToRecvStruct) oReceivableList.get(nLineNo), oReceiptLine, componentLineList, shipmentLineMap);
			return true;
		} else if (oBlindMatchedList.size() > 0) {
			_cat.debug("<<<< ----- Doing Blind Match ----- >>>>>");
			_cat.debug("Record Matched for input given : "
					+ oBlindMatchedList.size());
			/*
			 * Get one object and then add the remaining.
			 */
			setAttributesFromLine(oReceiptLine,
					(YFSLineToRecvStruct) oBlindMatchedList.get(0),
					bIgnoreItemCheck);

			/* Also set the Original Quantity attribute. */
			if (!YFCObject.isVoid(rcptLineElem)) {
				oReceiptLine.setQuantity(getLineQuantity(oCtx, rcptLineElem,
						oReceiptLine));
				oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
			}

			validateReceiptLineObjectQuantity(oCtx, oReceiptLine);

			boolean bAskForDispositionCode = false;

			// The flag records whether the caller left the disposition code empty. Later
			// setDispositionCodeForReceiptLine calls may set the product class, and each split
			// line has its code cleared again so it gets its own evaluation.
			if (YFCObject.isVoid(oReceiptLine.getDisposition_Code())) {
				bAskForDispositionCode = true;
			}
			
			setDispositionCodeForReceiptLine(oCtx, oReceiptLine);

			// With a single blind match, or when the first matched line can take the whole
			// quantity, the receipt line goes to that line unsplit. Otherwise the quantity is
			// split across the matched lines in list order.
			if (oBlindMatchedList.size() == 1
					|| ((YFSLineToRecvStruct) oBlindMatchedList.get(0)).AvailableToReceiveQuantity >= oReceiptLine
							.getQuantity()) {
				setDispositionCodeForReceiptLine(oCtx, oReceiptLine);
				addToLineQtyMap(
						(YFSLineToRecvStruct) oBlindMatchedList.get(0),
						oReceiptLine, componentLineList, shipmentLineMap);
				return true;
			}

			YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
			/*
			 * Since more than one line matches the previous given line, so more
			 * than one line can receive, so now let us find how many lines can
			 * receive all the qty from the previous line, if more than one line
			 * exists
			 */
			YFS_Receipt_Line oPrevReceiptLine = oReceiptLine;
			YFS_Receipt_Line oNewReceiptLine = null;
			if (YFCLogUtil.isVerboseEnabled()) {
				for (int k = 0; k < oBlindMatchedList.size(); k++) {
					YFSLineToRecvStruct oRcvbleLine = (YFSLineToRecvStruct) oBlindMatchedList
							.get(k);
					_cat.debug("<<<< ShipmentLineNo: "
							+ oRcvbleLine.ShipmentLineNo + "<<<<< PrimeLineNo: "
							+ oRcvbleLine.PrimeLineNo + "<<<<< ReleaseNo:"
							+ oRcvbleLine.ReleaseNo);
					_cat.verbose("Index: " + k + "ReceivableLine Qty : "
							+ oRcvbleLine.AvailableToReceiveQuantity);
				}
			}

			YFCUOMUtils oUOMUtils = new YFCUOMUtils();

			for (int i = 1; i < oBlindMatchedList.size(); i++) {
				_cat.debug("<<<< ----- Doing Blind Match in Loop ----- >>>>>");
				YFSLineToRecvStruct oPrevReceivableLine = (YFSLineToRecvStruct) oBlindMatchedList
						.get(i - 1);
				// The receivable line's available quantity is converted into the receipt line's
				// UOM so that both sides of the comparison below are in the same unit.
				double dAvailConvertedQty = oUOMUtils.convertUOM(oCtx,
						oPrevReceivableLine.UnitOfMeasure, oPrevReceiptLine
								.getUom(),
						oPrevReceivableLine.AvailableToReceiveQuantity, oReceipt
								.getEnterprise_Code());
				// A line with nothing left to receive is skipped, and its share passes on to the
				// next index. The previous receipt line then carries its full quantity forward.
				if (oPrevReceivableLine.AvailableToReceiveQuantity > 0.0 &&
				    oPrevReceiptLine.getQuantity() > dAvailConvertedQty) {

					// Worked example, all in one UOM: a receipt of 10 against available quantities
					// of 4 and 8 keeps 4 on the first line, and a new line of 6 goes to the
					// second.
					double dNewQuantity = oPrevReceiptLine.getQuantity()
							- dAvailConvertedQty;
					YFSLineToRecvStruct oNewLineToRcv = (YFSLineToRecvStruct) oBlindMatchedList
							.get(i);
					double dNewConvertedQty = oUOMUtils.convertUOM(oCtx,
							oPrevReceiptLine.getUom(), oNewLineToRcv.UnitOfMeasure,
							dNewQuantity, oReceipt.getEnterprise_Code());

					setAttributesFromLine(oPrevReceiptLine,
							oPrevReceivableLine, bIgnoreItemCheck);

					if (bAskForDispositionCode) {
						oPrevReceiptLine.setDisposition_Code("");
					}

					setDispositionCodeForReceiptLine(oCtx, oPrevReceiptLine);

					_cat.debug("Old Line's qty is set to : "
							+ oPrevReceivableLine.AvailableToReceiveQuantity
							+ "  After uom conv: " + dAvailConvertedQty);
					_cat.debug("New Line's qty is set to : "
							+ dNewQuantity + "  After uom conv: " + dNewConvertedQty);

					// The kept quantity is the receivable line's available quantity in that line's
					// own UOM, not the converted value. The two are equal only when the UOMs
					// match.
					oPrevReceiptLine
							.setQuantity(oPrevReceivableLine.AvailableToReceiveQuantity);
					oPrevReceiptLine
							.setOriginal_Quantity(oPrevReceivableLine.AvailableToReceiveQuantity);

					/*
					 * The previous line keeps what its receivable line can
					 * take; a new line is created with the remaining quantity
					 * for the receivable line at the current index.
					 */
					oNewReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
					// The new line starts as a copy of the previous line. The key and line number
					// are cleared below so that it is treated as a new record, and its quantity is
					// already in the current receivable line's UOM.
					oNewReceiptLine.copyFrom(oPrevReceiptLine);
					oNewReceiptLine.setReceipt(oReceipt);
					oNewReceiptLine.setQuantity(dNewConvertedQty);
					oNewReceiptLine.setOriginal_Quantity(dNewConvertedQty);
					oNewReceiptLine.setReceipt_Line_Key("");
					oNewReceiptLine.setReceipt_Line_No(0L);

					if (YFCObject.isVoid(oNewReceiptLineList)) {
                        _cat.debug("One cannot enter here: ////////////////////////////////////////////");
			        } else {
			            oNewReceiptLineList.add(oNewReceiptLine);
			        }
					oReceipt.addReceiptLine(oNewReceiptLine);

					setAttributesFromLine(oNewReceiptLine,
							(YFSLineToRecvStruct) oBlindMatchedList.get(i),
							bIgnoreItemCheck);

					if (bAskForDispositionCode) {
						oNewReceiptLine.setDisposition_Code("");
					}
					
					setDispositionCodeForReceiptLine(oCtx, oNewReceiptLine);

					addToLineQtyMap(
							((YFSLineToRecvStruct) oBlindMatchedList
									.get(i - 1)), oPrevReceiptLine,
							componentLineList, shipmentLineMap);

					// The new line becomes the previous line for the next pass, so any quantity
					// still left over keeps moving down the list.
					oPrevReceiptLine = oNewReceiptLine;
					oNewReceiptLine = null;

					// The split stops when the last matched line is reached or when the current
					// line can absorb the rest. Either way, the current line is credited and
					// matching succeeds.
					if ((i + 1 == oBlindMatchedList.size())
							|| (oPrevReceiptLine.getQuantity() <= ((YFSLineToRecvStruct) oBlindMatchedList
									.get(i)).AvailableToReceiveQuantity)) {
						addToLineQtyMap(
								((YFSLineToRecvStruct) oBlindMatchedList
										.get(i)), oPrevReceiptLine,
								componentLineList, shipmentLineMap);
						return true;
					}
				}
			}

			/*
			 * The remaining quantity of the previous receipt line goes to the
			 * last matched receivable line.
			 */
			YFSLineToRecvStruct oLineToRcv = (YFSLineToRecvStruct) oBlindMatchedList
					.get(oBlindMatchedList.size() - 1);


			double dNewConvertedQty = oUOMUtils.convertUOM(oCtx,
					oPrevReceiptLine.getUom(), oLineToRcv.UnitOfMeasure,
					oPrevReceiptLine.getQuantity(), oReceipt
							.getEnterprise_Code());

			_cat.debug("The Quantity for last line is: "
					+ oPrevReceiptLine.getQuantity() + "   After uom conv :"
					+ dNewConvertedQty);

			setAttributesFromLine(oPrevReceiptLine, oLineToRcv,
					bIgnoreItemCheck);
			oPrevReceiptLine.setReceipt(oReceipt);
			oPrevReceiptLine.setQuantity(dNewConvertedQty);
			oPrevReceiptLine.setOriginal_Quantity(dNewConvertedQty);

			_cat
					.debug("<<<<---- None of the lines until now had > 0 qty ----->>>>");
			_cat.debug("<<<< ShipmentLineNo: "
					+ oLineToRcv.ShipmentLineNo + "<<<<< PrimeLineNo: "
					+ oLineToRcv.PrimeLineNo + "<<<<< ReleaseNo:"
					+ oLineToRcv.ReleaseNo);

			if (bAskForDispositionCode) {
				oPrevReceiptLine.setDisposition_Code("");
			}
			
			setDispositionCodeForReceiptLine(oCtx, oPrevReceiptLine);

			addToLineQtyMap(oLineToRcv, oPrevReceiptLine, componentLineList,
					shipmentLineMap);

			return true;
		}
		return false;
	}

	/**
	 * Checks if is serial expected or actual.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oLine
	 *            the o line
	 * 
	 * @return true, if is serial expected or actual
	 */
	private boolean isSerialExpectedOrActual(final YFSContext oCtx, final YFS_Receipt_Line oReceiptLine, YFSLineToRecvStruct oLine) {

		// A serial counts when it equals the requested serial. Otherwise it counts when it appears
		// among the tag serials of the line's shipment line.
		boolean bIsSerialExpectedOrActual = !YFCObject.isVoid(oLine.RequestedSerialNo) &&
				YFCObject.equals(oReceiptLine.getSerial_No(), oLine.RequestedSerialNo);

		if (bIsSerialExpectedOrActual) {

			_cat.debug("Expected Serial Being Received : " + oLine.RequestedSerialNo);
			return bIsSerialExpectedOrActual;
		}

		if (!YFCObject.isVoid(oReceiptLine.getSerial_No()) && !YFCObject.isVoid(oLine.ShipmentLineKey)) {

			int i;
			YFS_Shipment_Tag_Serial oTagSerial;
			YFS_Shipment_Line oShipmentLine = YFS_Shipment_LineDBHome
					.getInstance().selectWithPK(oCtx, oLine.ShipmentLineKey);
			if (!YFCObject.isVoid(oShipmentLine)) {
				List oShipmentTagSerialList = oShipmentLine
						.getAllShipmentTagSerialList();
				for (i = 0; i < oShipmentTagSerialList.size(); i++) {
					oTagSerial = (YFS_Shipment_Tag_Serial) oShipmentTagSerialList
							.get(i);
					if (YFCObject.equals(oReceiptLine.getSerial_No(), oTagSerial
							.getSerial_No())) {
						bIsSerialExpectedOrActual = true;
						_cat.debug("Actual Serial Being Received : "
								+ oTagSerial.getSerial_No());
						break;
					}
				}
			}
		}

		_cat.debug("bIsSerialExpectedOrActual:::::: " + bIsSerialExpectedOrActual);

		return bIsSerialExpectedOrActual;
	}

	/**
	 * Validate serial in receipt line.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oReceiptLine
	 *            the o receipt line
	 */
	private void validateSerialInReceiptLine(final YFSContext oCtx, final YFS_Receipt_Line oReceiptLine) {
		// Validation is skipped when any identifying value is missing, so the serial lookup only
		// runs on complete input.
		if (oReceiptLine == null
                || YFCObject.isVoid(oReceiptLine.getReceipt().getEnterprise_Code())
                || YFCObject.isVoid(oReceiptLine.getReceipt().getReceivingNode_Key())
                || YFCObject.isVoid(oReceiptLine.getSerial_No())
                || YFCObject.isVoid(oReceiptLine.getItem_Id())
                || YFCObject.isVoid(oReceiptLine.getUom())) {
			return;
		}

		YFS_Receipt_Header oReceipt = oReceiptLine.getReceipt();
		YFCElement serialElem = YFCDocument.createDocument("SerialDetail")
                                           .getDocumentElement();
		serialElem.setAttribute("OrganizationCode", oReceipt
				.getEnterprise_Code());
		serialElem.setAttribute("SerialNo", oReceiptLine
				.getSerial_No());
		serialElem.setAttribute("ItemID", oReceiptLine.getItem_Id());
		serialElem.setAttribute("UnitOfMeasure", oReceiptLine
				.getUom());
		serialElem.setAttribute("ProductClass", oReceiptLine
                .getProduct_Class());

		// A serial already at the receiving node cannot be received again.
		YFS_Global_Serial_Num oSerial = INVFactory.getInstance()
				.getGlobalSerialManager().getSerialNum(oCtx, serialElem);
		if (oSerial != null
                     && YFCObject.equals(oSerial.getShipnode_Key(), oReceipt.getReceivingNode_Key()) 
                     && YFCObject.equals(oSerial.getAt_Node(), "Y")) {
			YFCException ex = new YFCException("INV80_032");
			ex.setAttribute("Node", oSerial.getShipnode_Key());
			ex.setAttribute("SerialNo", oSerial.getSerial_No());
			throw ex;
		}
	}

	/**
	 * Validate the quantity of the receipt line object and in case of a serial
	 * item, make sure we set it to 1.
	 * 
	 * @param oEnv
	 * @param oRcptLine
	 */
	public static void validateReceiptLineObjectQuantity(final YFSContext oEnv,
			final YFS_Receipt_Line oRcptLine) {
		// A serial line given zero quantity is set to 1 and returns without further checks. Any
		// other quantity must be greater than zero, and exactly 1 when a serial is present.
		if (oRcptLine.getQuantity() == 0 && !YFCObject.isVoid(oRcptLine.getSerial_No())) {
			oRcptLine.setQuantity(1.0);
			return;
		}

		/*
		 * Now check quantity, it cant be zero or negative.
		 */
		if (!YFCDoubleUtils.greaterThan(oRcptLine.getQuantity(), 0.0)) {
			throw new YFCException("YCP0035");
		}
		if (!YFCObject.isVoid(oRcptLine.getSerial_No()) && !YFCDoubleUtils .equals(oRcptLine.getQuantity(), 1.0)) {
			// Quantity for the serial should always be one.
			YFCException yex = new YFCException("YFS10506");
			throw yex;
		}
	}

	/**
	 * Gets the line quantity.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param receiptLineElem
	 *            the receipt line elem
	 * @param oReceiptLine
	 *            the o receipt line
	 * 
	 * @return the line quantity
	 */
	public static double getLineQuantity(final YFSContext oCtx,
			final YFCElement receiptLineElem, final YFS_Receipt_Line oReceiptLine) {
		/*
		 * Also set the quantity if we are having Quantity provided as Attribute
		 * of the ReceiptLine tag. This should be taken into consideration along
		 * with ReceiptLinetranQty
		 */
		double dTotalQuantity = receiptLineElem.getDoubleAttribute("Quantity");

		/*
		 * Get quantity from the receipt line tran quantity element. Add this to
		 * the total quantity value obtained above.
		 */
		YFCElement receiptLineTranQtyElem = receiptLineElem .getChildElement("ReceiptLineTranQuantity");
		if (!YFCObject.isVoid(receiptLineTranQtyElem)) {

			String sTranUOM = receiptLineTranQtyElem .getAttribute("TransactionalUOM");
			if (YFCCommon.isVoid(sTranUOM)) {
				// A blank UOM is replaced by a single space, so that it never equals a real UOM
				// and gives a readable value in the error.
				sTranUOM = " ";
			}
			double dQuantity = receiptLineTranQtyElem .getDoubleAttribute("Quantity");

			/* Quantity must not be negative */
			if (YFCDoubleUtils.lessThan(dQuantity, 0.0)) {
				// Quantity with %s transactional UOM has Quantity %s, which is
				// not greater than 0
				YFCException yex = new YFCException("YFS10510");
				yex.setAttribute("TransactionalUOM", sTranUOM);
				yex.setAttribute("Quantity", receiptLineElem.getAttribute("Quantity"));
				throw yex;
			}

			/*
			 * Look up the item to find its UOM setup.
			 */
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oCtx, oReceiptLine.getEnterprise_Key(), oReceiptLine.getItem_Id(), oReceiptLine.getProduct_Class(), oReceiptLine.getUom());

			/*
			 * If item has the passed in transactional UOM, then no conversions
			 * need to be done. Otherwise get the quantity passed in the Item
			 * UOMList of the matching passed in transactional UOM, and
			 * calculate the quantity in the item UOM.
			 */
			if (!YFCObject.isVoid(oItem) && YFCObject.equals(sTranUOM, oItem.getUom())) {
				// The transactional UOM equals the item UOM, so the quantity is added as given.
				dTotalQuantity += dQuantity;
			} else {
				/* Without an item, an empty one has no UOMs to match. */
				if (YFCObject.isVoid(oItem)) {
					oItem = YFS_Item.newInstance(oCtx);
				}

				List oItemUOMList = oItem.getItem_UOMList();
				YFS_Item_UOM oItemUOM = null;
				YFS_Item_UOM oMatchedItemUOM = null;

				for (int i = 0; i < oItemUOMList.size(); i++) {
					oItemUOM = (YFS_Item_UOM) oItemUOMList.get(i);
					if (YFCObject.equals(sTranUOM, oItemUOM.getUom())) {
						oMatchedItemUOM = oItemUOM;
						break;
					}
				}

				if (YFCObject.isVoid(oMatchedItemUOM)) {
					// Item %s/%s/%s/%s does not have UOM setup for
					// transactional UOM %s.
					YFCException yex = new YFCException("OMP10017");

                    yex.setAttribute("EnterpriseCode",oReceiptLine.getEnterprise_Key());
                    yex.setAttribute("ItemID", oReceiptLine.getItem_Id());
                    yex.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
                    yex.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
                    yex.setAttribute("TransactionalUOM", sTranUOM);
					throw yex;
				}

				/* Convert Quantity accordingly. */
				dTotalQuantity += oMatchedItemUOM.getQuantity() * dQuantity;
			}
		}

		return dTotalQuantity;
	}

	/**
	 * Sets the disposition code for receipt line.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oReceiptLine
	 *            the o receipt line
	 */
	public static void setDispositionCodeForReceiptLine(final YFSContext oCtx, final YFS_Receipt_Line oReceiptLine) {

		/*
		 * Inspection is pending by default.
		 */
		oReceiptLine.setIs_Inspection_Pending("Y");

		/* Validate disposition code */
		if (!YFCObject.isVoid(oReceiptLine.getDisposition_Code())) {
			YFS_Return_Disposition oDisposition = validateDispositionCode(
					oCtx, oReceiptLine);
			if (!YFCObject.isVoid(oDisposition.getProduct_Class())) {
				oReceiptLine.setProduct_Class(oDisposition.getProduct_Class());
			}

			/*
			 * The Disposition is a last disposition Or Disposition has no
			 * Transitions
			 */
			if (YFCObject.equals(oDisposition.getIs_Final_Disposition(),
					"Y")
					|| oDisposition.getDispositionTransitionList().size() == 0) {
				/*
				 * Since final disposition is marked, so set Is Inspection
				 * pending to be No
				 */
				oReceiptLine.setIs_Inspection_Pending("N");
				_cat.debug("Setting Receipt Line inspected");
			}
		}
	}

	/**
	 * Sets the attributes from a YFSLineToRecvStruct into the receipt line.
	 * 
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oLine
	 *            the o line
	 * @param bIgnoreItemCopy
	 *            the b ignore item copy
	 */
	private void setAttributesFromLine(final YFS_Receipt_Line oReceiptLine,
			final YFSLineToRecvStruct oLine, final boolean bIgnoreItemCopy) {
		oReceiptLine.setOrder_No(oLine.OrderNo);
		oReceiptLine.setEnterprise_Key(oLine.EnterpriseCode);
		oReceiptLine.setRelease_No(oLine.ReleaseNo);
		oReceiptLine.setPrime_Line_No(oLine.PrimeLineNo);
		oReceiptLine.setSub_Line_No(oLine.SubLineNo);
		oReceiptLine.setOrder_Header_Key(oLine.OrderHeaderKey);
		oReceiptLine.setOrder_Release_Key(oLine.OrderReleaseKey);
		oReceiptLine.setOrder_Line_Key(oLine.OrderLineKey);
		oReceiptLine.setShipment_Line_Key(oLine.ShipmentLineKey);
		oReceiptLine.setShipment_Line_No(oLine.ShipmentLineNo);

		// ItemID and UOM are kept from the receipt line when the item check
		// was ignored.
		if (!bIgnoreItemCopy) {
			oReceiptLine.setItem_Id(oLine.ItemID);
			oReceiptLine.setUom(oLine.UnitOfMeasure);
		}
		oReceiptLine.setProduct_Class(oLine.ProductClass);
		oReceiptLine.setOriginalProductClass(oLine.ProductClass);
		oReceiptLine.setShipment_Sub_Line_No(oLine.ShipmentSubLineNo);

		/* Set isComponent flag */
		oReceiptLine.setComponentFlag(false);

		if (oLine.isKitComponent()) {
			oReceiptLine.setComponentFlag(true);
		}

		YFCDocument tempDoc = YFCDocument.createDocument("Debug");
		YFCElement tempElem = tempDoc.getDocumentElement();
		tempElem.setAttribute("EnterpriseCode", "");
		tempElem.setAttribute("OrderHeaderKey", "");
		tempElem.setAttribute("OrderReleaseKey", "");
		tempElem.setAttribute("OrderLineKey", "");
		tempElem.setAttribute("OrderNo", "");
		tempElem.setAttribute("ReleaseNo", "");
		tempElem.setAttribute("PrimeLineNo", "");
		tempElem.setAttribute("SubLineNo", "");
		tempElem.setAttribute("ShipmentLineKey", "");
		tempElem.setAttribute("ShipmentContainerKey", "");
		tempElem.setAttribute("SerialNo", "");
		tempElem.setAttribute("TagNumber", "");
		tempElem.setAttribute("ItemID", "");
		tempElem.setAttribute("UnitOfMeasure", "");
		tempElem.setAttribute("ProductClass", "");
		tempElem.setAttribute("Quantity", "");
		tempElem.setAttribute("LPNNo", "");

		if (_cat.isDebugEnabled()) {
			_cat.debug("oReceiptLine: After Matching - "
					+ oReceiptLine.getXML(tempDoc, tempElem));
		}
	}

	/**
	 * Adds the to line qty map.
	 * 
	 * @param oLine
	 *            the o line
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param componentLineList
	 *            the component line list
	 * @param shipmentLineMap
	 *            the shipment line map
	 */
	private void addToLineQtyMap(final YFSLineToRecvStruct oLine,
			final YFS_Receipt_Line oReceiptLine, List componentLineList,
			Map shipmentLineMap) {

		// A kit parent passes the received quantity on to its component lines. A component line
		// also updates its parent line's quantity.
		if (!YFCObject.isVoid(oLine.KitLines) && oLine.KitLines.size() > 0) {
			updateLineMapForComponents(oReceiptLine, oLine, shipmentLineMap);
		}

		if (oLine.isKitComponent()) {
			componentLineList.add(oReceiptLine);
			updateLineMapForParent(oReceiptLine, oLine);
		}

		if (!YFCObject.isVoid(oLine.ShipmentLineKey)) {
			OrderQuantityStruct oStruct = null;
			if (shipmentLineMap.containsKey(oLine.ShipmentLineKey)) {
				oStruct = (OrderQuantityStruct) shipmentLineMap.get(oLine.ShipmentLineKey);
			} else {
				oStruct = getLineQtyStruct(oLine);
				shipmentLineMap.put(oLine.ShipmentLineKey, oStruct);
			}
			oStruct.oMessageLineList.add(oReceiptLine);
		}

		/*
		 * Remove the received qty from the line's available qty.
		 */
		if (oReceiptLine.getQuantity() > 0 && oLine.AvailableToReceiveQuantity > 0) {
			oLine.AvailableToReceiveQuantity -= oReceiptLine.getQuantity();
			/*
			 * Never let the available qty go below zero.
			 */
			if (oLine.AvailableToReceiveQuantity < 0)
				oLine.AvailableToReceiveQuantity = 0;
		}
	}

	/**
	 * Update line map for components.
	 * 
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oLine
	 *            the o line
	 * @param shipmentLineMap
	 *            the shipment line map
	 */
	private void updateLineMapForComponents(
			final YFS_Receipt_Line oReceiptLine,
			final YFSLineToRecvStruct oLine, Map shipmentLineMap) {

		/*
		 * Only the part of the received qty the parent can still take is
		 * passed on to the components.
		 */
		double dAvailableParentQtyRcvd = Math.min(oLine.AvailableToReceiveQuantity, oReceiptLine.getQuantity());

		if (dAvailableParentQtyRcvd > 0) {
			/*
			 * Reduce each component's available qty by its kit qty times the
			 * parent qty received, never below zero.
			 */
			for (int i = 0; i < oLine.KitLines.size(); i++) {
				YFSLineToRecvStruct oCompLineStruct = (YFSLineToRecvStruct) oLine.KitLines.get(i);
				oCompLineStruct.AvailableToReceiveQuantity -= oCompLineStruct.KitQty * dAvailableParentQtyRcvd;
				if (oCompLineStruct.AvailableToReceiveQuantity < 0) {
					oCompLineStruct.AvailableToReceiveQuantity = 0;
				}

				/* Now adjust the qty in the OrderQuantityStruct object as well */
				if (!YFCObject.isVoid(oCompLineStruct.ShipmentLineKey)) {
					if (shipmentLineMap .containsKey(oCompLineStruct.ShipmentLineKey)) {
						OrderQuantityStruct oStruct = (OrderQuantityStruct) shipmentLineMap .get(oCompLineStruct.ShipmentLineKey);
						// The stored moved quantity is overwritten with the component's remaining
						// available quantity, not decreased by the amount received.
						oStruct.dQuantityMoved = oCompLineStruct.AvailableToReceiveQuantity;
					}
				}
			}
		}
	}

	/**
	 * Gets the receiving preference.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oInMap
	 *            the o in map
	 * @param sItemId
	 *            the s item id
	 * @param sUom
	 *            the s uom
	 * @param sProductClass
	 *            the s product class
	 * 
	 * @return the receiving preference
	 */
	public static YFS_Receiving_Preference getReceivingPreference( final YFSContext oCtx,  Map oInMap,  String sItemId,  String sUom,  String sProductClass) {
		/*
		 * Get the classification codes first.
		 */
		oInMap.put("CustomerClassification", getCustomerClassification(oCtx,
				oInMap));
		oInMap.put("VendorClassification", getVendorClassification(oCtx, oInMap));
		oInMap.put("ItemID", sItemId);

		if (!YFCObject.isVoid(sItemId)) {
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oCtx, (String) oInMap.get("EnterpriseCode"), sItemId, sProductClass, sUom);

			YCMClassificationPurposeStruct oStruct = oItemMgr .getClassificationForPurpose(oCtx, (String) oInMap.get("EnterpriseCode"), "RECEIVING_PREFERENCE");

			Object oItemClassification = null;

			if (!YFCObject.isVoid(oStruct) && !YFCObject.isVoid(oItem)) {
				oItemClassification = oItem .getAttrForXMLName(oStruct .sItemXMLAttributeName);
			}

			// An item classification is added only when the enterprise has a receiving-preference
			// classification purpose and the item is found.
			if (!YFCObject.isVoid(oItemClassification)) {
				oInMap.put("ItemClassification", oItemClassification.toString());
			}
		}

		/*
		 * At this point we have all refs, hence call the cache instance for the
		 * rule file.
		 */
		YFS_Receiving_Preference oRcvngPref = OMPFactory
				.getCache(oCtx).getReceivingPreference(oCtx, oInMap);
		return oRcvngPref;
	}

	/**
	 * Gets the vendor classification.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oInMap
	 *            the o in map
	 * 
	 * @return the vendor classification
	 */
	public static String getVendorClassification(final YFSContext oCtx, final Map oInMap) {
		// You can either have the VendorID or the SellerOrg passed in. Based on
		// which you have, you will figure out the vendor classification.
		String sVendorId = (String) oInMap.get("VendorID");
		String sSellerOrgCode = (String) oInMap .get("SellerOrganizationCode");

		// Get the where clause for YFS_Vendor object
		String sOrg = (String) oInMap.get("EnterpriseCode");
		String sDocType = (String) oInMap.get("DocumentType");
		com.pelmevel.ycp.common.YCPConfigurationManager oConfigManager = new com.pelmevel.ycp.common.YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx,
				sOrg, sDocType, YFS_VendorDBHome.getInstance());

		YFCElement queryElem = YFCDocument.createDocument(
				YFS_VendorDBHome.getInstance().getXMLName())
				.getDocumentElement();
		queryElem.setAttribute("OrganizationCode", sActualOrg);

		/*
		 * Set the Vendor ID or SellerOrg in the attribute and get the
		 * YFS_Vendor object for DB, from there we can get the classification
		 * code.
		 */
		if (!YFCObject.isVoid(sVendorId)) {
			queryElem.setAttribute("VendorID", sVendorId);
			PLTQueryBuilder sWhereClause = getWhereClause(queryElem);
			YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);
			if (oVendor != null)
				return oVendor.getVendor_Classification_Code();
		} else if (!YFCObject.isVoid(sSellerOrgCode)) {
			queryElem.setAttribute("SellerOrganizationCode", sSellerOrgCode);
			PLTQueryBuilder sWhereClause = getWhereClause(queryElem);
			YFS_Vendor oVendor = YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, sWhereClause);
			if (oVendor != null) {
				return oVendor.getVendor_Classification_Code();
			}
		}

		// No vendor classification code
		return "";
	}

	static PLTQueryBuilder getWhereClause(final YFCElement queryElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		// The builder is replaced by the vendor home's prepared where clause, and then the default
		// where conditions are appended.
		builder = YFS_VendorDBHome.getInstance().getWhereClausePS(queryElem);
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Gets the customer classification.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oInMap
	 *            the o in map
	 * 
	 * @return the customer classification
	 */
	public static String getCustomerClassification(final YFSContext oCtx,
			final Map oInMap) {
		// The customer is found from the customer ID or the BuyerOrg; without
		// either, the address key is used.
		String sCustomerId = (String) oInMap.get("BillToID"); // Customer
															// ID
															// is
															// the
															// BilltoID
		if (YFCObject.isVoid(sCustomerId))
			sCustomerId = (String) oInMap.get("ShipToID"); // otherwise
														// the
														// ShipToID

		String sBuyerOrgCode = (String) oInMap .get("BuyerOrganizationCode");

		String sToAddrKey = (String) oInMap.get("ToAddressKey");
		if (YFCObject.isVoid(sToAddrKey))
			sToAddrKey = (String) oInMap.get("BillToKey");
		String sCustomerType = "01";

		/*
		 * If none of those two are provided, then the customer type is web
		 */
		if (YFCObject.isVoid(sBuyerOrgCode) && YFCObject.isVoid(sCustomerId))
			sCustomerType = "02";

		// Get the where clause for YFS_Customer object
		String sOrg = (String) oInMap.get("EnterpriseCode");
		String sDocType = (String) oInMap.get("DocumentType");
		com.pelmevel.ycp.common.YCPConfigurationManager oConfigManager = new com.pelmevel.ycp.common.YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx,
				sOrg, sDocType, YFS_CustomerDBHome.getInstance());

		/*
		 * If both are empty, the customer can only be found by address key.
		 */
		if (YFCObject.isVoid(sCustomerId) && YFCObject.isVoid(sBuyerOrgCode)) {
			// With neither a customer ID nor a buyer organization, the customer can only be found
			// by address key and customer type.
			if (YFCObject.isVoid(sToAddrKey) || !"01".equals(sCustomerType)) {
				return "";
			} else {
				PLTQueryBuilder sWhere = getWhereClauseForCustomer(sToAddrKey,
						sCustomerType, sActualOrg);
				YFS_Customer oCustomer = YFS_CustomerDBHome.getInstance()
						.selectWithWhere(oCtx, sWhere);
				if (oCustomer != null)
					return oCustomer.getCustomer_Classification_Code();
				else
					return "";
			}
		} else {
			YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(
					oCtx, sActualOrg, sCustomerId, sBuyerOrgCode);

			/*
			 * Now that we have the customer Id/BuyerOrg, let us figure out the
			 * YFS_Customer.
			 */
			if (oCustomer != null)
				return oCustomer.getCustomer_Classification_Code();
		}

		/* No customer classification code. */
		return "";
	}

	static PLTQueryBuilder getWhereClauseForCustomer(
			final String sToAddrKey,  final String sCustomerType, final String sActualOrg) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sActualOrg);
		builder.appendAND();
		builder.appendString("CUSTOMER_TYPE", "=", sCustomerType);
		builder.appendAND();
		// This line opens an EXISTS subquery on the buyer organization's billing address key. The
		// closing parenthesis is appended last.
		builder
				.append("EXISTS (SELECT 1 FROM YFS_ORGANIZATION WHERE ");
		builder
				.append("ORGANIZATION_CODE=YFS_CUSTOMER.BUYER_ORGANIZATION_CODE");
		builder.appendAND();
		builder.appendString("BILLING_ADDRESS_KEY", "=", sToAddrKey);
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Retrieve the disposition object for the disposition code set in the
	 * receipt line.
	 * 
	 * @param oEnv
	 *            :
	 * @param oRcptLine
	 *            : Receipt line for which we need to validate disposition code
	 * 
	 * @return YFS_Return_Disposition Object
	 */
	public static YFS_Return_Disposition validateDispositionCode( final YFSContext oEnv, final YFS_Receipt_Line oRcptLine) {
		/*
		 * Based on the disposition code, figure out the disposition.
		 */
		YFS_Shipment oShipment = oRcptLine.getReceipt().getShipment();
		// The disposition is resolved using the enterprise, document type and seller organization
		// of the receipt's shipment.
		YFCDataBuf oRuleMap = getShipmentRuleMap(oEnv, oShipment);
		return YFSRuleManager.getDispositionSetup(oEnv, oRuleMap, oRcptLine
				.getDisposition_Code());
	}

	/**
	 * Update line map for parent.
	 * 
	 * @param oReceiptLine
	 *            the o receipt line
	 * @param oLine
	 *            the o line
	 */
	private void updateLineMapForParent(final YFS_Receipt_Line oReceiptLine,
			final YFSLineToRecvStruct oLine) {
		YFSLineToRecvStruct oParentLine = oLine.getParentReceivableLine();

		/*
		 * We need MAX (0, TotalRcvdAsComp - QtyAvailable of child): the qty
		 * already received as components has reduced the child's available
		 * qty, so only the part beyond it is counted again here.
		 */
		double dRcvdAsCompQty = 0;
		// Worked example: with 2 parents received as components, a KitQty of 3 and 4 available on
		// the child, 6 exceeds 4, so 2 are counted again.
		double dTempRcvdAsCompQty = oParentLine.getQtyRcvdAsComponents() * oLine.KitQty;
		if (dTempRcvdAsCompQty > oLine.AvailableToReceiveQuantity) {
			dRcvdAsCompQty = dTempRcvdAsCompQty - oLine.AvailableToReceiveQuantity;
		}

		double dCompQtyAvailableToMove = oLine.AvailableToReceiveQuantity -
					(oParentLine.AvailableToReceiveQuantity*oLine.KitQty) +	dRcvdAsCompQty;

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose(	"Qtys " + oLine.AvailableToReceiveQuantity
							+ " " + oLine.getQtyRcvdAsComponents() + " "
							+ (oParentLine.AvailableToReceiveQuantity*oLine.KitQty)
							+ " "	+ (oParentLine.getQtyRcvdAsComponents()*oLine.KitQty));
			_cat.verbose("dRcvdAsCompQty is: " + dRcvdAsCompQty);
			_cat.verbose("Parent received Qty is "+"dCompQtyAvailableToMove : "	+ dCompQtyAvailableToMove);
			_cat.verbose("Received as components qty is: "+ oLine.getQtyRcvdAsComponents());
		}

		double dExcessCompQty = 0;
		dCompQtyAvailableToMove = dCompQtyAvailableToMove - oReceiptLine.getQuantity();

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Parent received Qty is "+"dCompQtyAvailableToMove after removal: "+ dCompQtyAvailableToMove);
		}

		// A negative result means this receipt takes more than the component can move on its own.
		// The excess, divided by KitQty, is booked against the parent line as received through its
		// components.
		if (dCompQtyAvailableToMove < 0) {
			dExcessCompQty = Math.abs(dCompQtyAvailableToMove);

			oLine.setQtyRcvdAsComponents(oLine.getQtyRcvdAsComponents()
					+ oReceiptLine.getQuantity());

			if (dExcessCompQty > 0) {
				double dExcessParentQtyRcvdAsComp = dExcessCompQty / oLine.KitQty;
				// The parent's earlier component-received quantity is added back before the new
				// total is subtracted, so that only the updated total is taken off once.
				oParentLine.AvailableToReceiveQuantity += oParentLine
						.getQtyRcvdAsComponents();
				oParentLine
						.setQtyRcvdAsComponents(oParentLine
								.getQtyRcvdAsComponents()
								+ dExcessParentQtyRcvdAsComp);
				oParentLine.AvailableToReceiveQuantity -= oParentLine
						.getQtyRcvdAsComponents();

				if (oParentLine.AvailableToReceiveQuantity < 0)
					oParentLine.AvailableToReceiveQuantity = 0;
			}
		}

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose(	"End Qtys "		+ oLine.AvailableToReceiveQuantity
							+ " " + oLine.getQtyRcvdAsComponents() + " "
							+ (oParentLine.AvailableToReceiveQuantity*oLine.KitQty)
							+ " " + (oParentLine.getQtyRcvdAsComponents()*oLine.KitQty));
			_cat.verbose("End "		+ "Parent received Qty is "	+ "dCompQtyAvailableToMove : "	+ dCompQtyAvailableToMove);
			_cat.verbose("End "		+ "Received as components qty is: "	+ oLine.getQtyRcvdAsComponents());
		}
	}

	/**
	 * Builds the quantity struct for a receivable line.
	 * 
	 * @param oLine
	 *            the o line
	 * 
	 * @return the line quantity struct
	 */
	private OrderQuantityStruct getLineQtyStruct(final YFSLineToRecvStruct oLine) {
		OrderQuantityStruct oStruct = new OrderQuantityStruct();
		oStruct.shipmentLineKey = oLine.ShipmentLineKey;
		oStruct.orderLineKey = oLine.OrderLineKey;
		oStruct.orderHeaderKey = oLine.OrderHeaderKey;
		oStruct.orderReleaseKey = oLine.OrderReleaseKey;
		oStruct.dQuantityRcvd = oLine.ReceivedQuantity;
		// The moved quantity starts at the line's available quantity, and the quantity to move
		// starts at zero.
		oStruct.dQuantityMoved = oLine.AvailableToReceiveQuantity;
		oStruct.dQuantityToMove = 0;
		_cat.debug("Rcvd Qty: " + oLine.ReceivedQuantity);
		_cat.debug("Rcvble Qty: " + oLine.AvailableToReceiveQuantity);
		return oStruct;
	}

	/**
	 * Gets the shipment rule map.
	 * 
	 * @param oCtx
	 *            the o ctx
	 * @param oShipment
	 *            the o shipment
	 * 
	 * @return the shipment rule map
	 */
	public static YFCDataBuf getShipmentRuleMap(final YFSContext oCtx,
			final YFS_Shipment oShipment) {
		YFCDataBuf oRuleMap = new YFCDataBuf();
		oRuleMap.append("EnterpriseCode", oShipment
				.getEnterprise_Code());
		oRuleMap.append("DocumentType", oShipment
				.getDocument_Type());
		oRuleMap.append("SellerOrganizationCode", oShipment
				.getSeller_Organization_Code());
		return oRuleMap;
	}
}
