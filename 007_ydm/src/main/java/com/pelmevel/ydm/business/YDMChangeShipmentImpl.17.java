package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceBase;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Invoice_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMChangeShipmentImpl implements YDMChangeShipment, YSharedConsts,
		YCPConstants {

	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YDMChangeShipmentImpl.class.getName());

	private boolean _bValidateProtectedAttr = true;
	
	private boolean _bOrderAvailableOnSystem = true;
	private boolean _bOrderMayBeOnSystem = true;
	
	private boolean _bWMSNode = false;

	/**
	 * Update TagSerials, if there are updates for TagSerials, and remove the
	 * deleted ones from the list
	 * 
	 */
	private void updateTagSerials(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Container_Details oContainerDetail) {

		List tagSerialList;
		boolean containerizeFlag;

		if (oShipmentLine != null) {
			tagSerialList = oShipmentLine.getShipmentTagSerialList();
			containerizeFlag = false;
		} else {
			tagSerialList = oContainerDetail.getShipmentTagSerialList();
			containerizeFlag = true;
		}

		Iterator oIter = tagSerialList.iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Tag_Serial tagSerial = (YFS_Shipment_Tag_Serial) oIter
					.next();

			// container tag serials may not be changed on a WMS node
			if (_bWMSNode && containerizeFlag && (YFCObject.equals(tagSerial.getAction(), "Delete") || tagSerial.isNewRecord() || tagSerial.hasChanged())) {
				YFCException yex = new YFCException("YDM00218");
				yex.setAttribute("TableName",	YFS_Shipment_Tag_Serial.getTableCode());
				yex.setAttribute("Action",	tagSerial.getAction());
				throw yex;
			}

			// A Delete is handled before the insert check, so a new record marked Delete is
			// deleted and never created. oIter.remove keeps the list in step with the database.
			if (YFCObject.equals(tagSerial.getAction(), "Delete")) {
				deleteShipmentTagSerial(oEnv, tagSerial);
				oIter.remove();
				continue;
			}

			// insert mode
			if (tagSerial.isNewRecord()) {
				// Without a serial number the quantity must be above zero. With one it must be
				// exactly 1.0, so serial S1 with quantity 2 is rejected.
				if (YFCObject.isVoid(tagSerial.getSerial_No())) {
					if (YFCDoubleUtils.lessThanEqualTo(tagSerial.getQuantity(), 0.0)) {
						YFCException yex = new YFCException("YDM00110");
						yex.setAttribute("EntityName",	YFS_Shipment_Tag_Serial.getTableCode());
						yex.setAttribute("Quantity",	Double.toString(tagSerial.getQuantity()));
						throw yex;
					}
				} else {
					if (!YFCDoubleUtils.equals(tagSerial.getQuantity(), 1.0)) {
						YFCException yex = new YFCException("YDM00257");
						yex.setAttribute("SerialNo",	tagSerial.getSerial_No());
						yex.setAttribute("Quantity",	Double.toString(tagSerial.getQuantity()));
						throw yex;
					}
				}

				// The container and shipment line keys are copied from the container detail before
				// validation and creation. This ties the new serial to both.
				if (containerizeFlag) {
					tagSerial.setContainer_Detail_Key(oContainerDetail.getContainer_Details_Key());
					tagSerial.setShipment_Line_Key(oContainerDetail.getShipment_Line_Key());
					validateRequestedSerial(oEnv, oContainerDetail.getShipmentLine(), tagSerial);
					validateTagInfo(oEnv,oContainerDetail.getShipmentLine(),tagSerial);
				} else {
					tagSerial.setShipment_Line_Key(oShipmentLine.getShipment_Line_Key());

					// Validate if requested Serial is same as current Serial.
					validateRequestedSerial(oEnv, oShipmentLine, tagSerial);
					validateTagInfo(oEnv,oShipmentLine,tagSerial);
				}
				
				createShipmentTagSerial(oEnv, tagSerial);
				continue;
			}

			// update mode
			updateShipmentTagSerial(oEnv, tagSerial);
		}

	}
        
        /**
         * Call inventory to validate the tag attributes
         * @param oEnv
         * @param oShipmentLine
         * @param tagSerial
         */
        private void validateTagInfo(
			YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial tagSerial) {
            	YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine, oShipmentLine.getShipment());
                
        		//Inventory Control check for Tag
    			if (YDMItemUtils.doesShipNodeTrackInventory(oEnv, oShipmentLine.getShipment())
    				&& oItem.isTagCaptureRequired(2, oShipmentLine.getShipment().getShipnode_Key(), oShipmentLine.getShipment().getBuyer_Organization_Code())) {
    				// if the item is neither always nor sometimes tag controlled,
    				// use the buyer item details
    				if (!oItem.isItemAlwaysTagControlled()
    						&& !oItem.isItemSometimesTagControlled()) {

    					// An item that is neither always nor sometimes tag controlled is replaced
    					// by the buyer's item for the tag check.
    					oItem = oItem.getBuyerItem(oShipmentLine.getShipment().getBuyer_Organization_Code());
    				}
    				YDMItemUtils.callInvAPIForTagValidation(oEnv,tagSerial,oItem);
    			}
        }

	/**
	 * if ShipmentLine has Requested Serial For Shipment, it should be the only
	 * one being set in TagSerial
	 * 
	 */
	private void validateRequestedSerial(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment_Tag_Serial tagSerial) {
		// With no requested serial, any serial is accepted. Otherwise the tag serial must match it
		// exactly, and a void tag serial is rejected too.
		if (!YFCObject.isVoid(oShipmentLine.getRequested_Serial_No())) {
			if (!YFCObject.equals(tagSerial.getSerial_No(), oShipmentLine
					.getRequested_Serial_No())) {

				YFCException yex = new YFCException("YDM00228");
				yex.setAttribute("RequestedSerialNo", oShipmentLine
						.getRequested_Serial_No());
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());

				throw yex;
			}
		}
	}

	private void updateShipmentTagSerial(YFSContext oEnv,
			YFS_Shipment_Tag_Serial tagSerial) {
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentTagSerialKey", tagSerial
				.getShipment_Tag_Serial_Key());
		validateActionForUpdate(oEnv, tagSerial, "ShipmentTagSerial",
				oErrorDetails);

		if (tagSerial.hasChanged()) {
			// Changed serials are checked again. A quantity of zero or less gives YDM00257 when a
			// serial number is present and YDM00110 when it is not. A serial with a quantity other
			// than 1.0 gives YDM00257.
			if (YFCDoubleUtils.lessThanEqualTo(tagSerial.getQuantity(), 0.0)) {
				String sError = "YDM00110";
				if (!YFCObject.isVoid(tagSerial.getSerial_No()))
					sError = "YDM00257";

				YFCException yex = new YFCException(sError);
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());
				yex.setAttribute("EntityName", YFS_Shipment_Tag_Serial
						.getTableCode());
				yex.setAttribute("Quantity",
						Double.toString(tagSerial.getQuantity()));
				yex.setAttribute("ShipmentTagSerialKey", tagSerial
						.getShipment_Tag_Serial_Key());

				throw yex;
			} else if (!YFCObject.isVoid(tagSerial.getSerial_No())
					&& !YFCDoubleUtils.equals(tagSerial.getQuantity(), 1.0)) {
				YFCException yex = new YFCException("YDM00257");
				yex.setAttribute("SerialNo", tagSerial.getSerial_No());
				yex.setAttribute("EntityName", YFS_Shipment_Tag_Serial
						.getTableCode());
				yex.setAttribute("Quantity",
						Double.toString(tagSerial.getQuantity()));
				yex.setAttribute("ShipmentTagSerialKey", tagSerial
						.getShipment_Tag_Serial_Key());
				throw yex;
			}
			tagSerial.update();
		}
	}

	private void validateUpdateShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		YFS_Shipment oShipment = oShipmentLine.getShipment();
		Map oErrorDetails = new HashMap();
		oErrorDetails.put("ShipmentLineNo",
				Long.toString(oShipmentLine.getShipment_Line_No()));

		validateActionForUpdate(oEnv, oShipmentLine, "ShipmentLine",
				oErrorDetails);
		validateShipmentLineQuantity(oEnv, oShipmentLine);

		// The add or remove modification rules and the serial quantity check run only when
		// Quantity changed since the checkpoint.
		if (oShipmentLine.getOldValue(getCheckPointId(), "Quantity") != null) {
			// A quantity change on a component line is reported with YDM00221 before the add or
			// remove rules are checked.
			if (oShipmentLine.isComponentLine()) {
				oErrorDetails.put("ShipmentSubLineNo", Long
						.toString(oShipmentLine.getShipment_Sub_Line_No()));

				throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00221",
						oErrorDetails);
			}

			// Only a strictly larger quantity counts as an add. Anything else, including an equal
			// value, is validated as a line removal. The cast is reached only when the old
			// quantity is non-null.
			if (oShipmentLine.getQuantity() > (Double) oShipmentLine.getOldValue(getCheckPointId(),
							"Quantity")) {
				_cat.debug("increase in qty");
				// increase in quantity, this is ADD operation
				YDMShipmentStatusModify.validateModification(oEnv,
						"SHIPMENT_ADD_LINE", oShipment,
						getOverrideModificationRulesAttr());

				// go thru an explicit validation before launching yfs
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry
						.getInstance();

				YDMShipmentLineStruct struct = new YDMShipmentLineStruct();
				struct.setShipmentLine(oShipmentLine);
				epr
						.invokeExtensions(
								oEnv,
								"com.pelmevel.ydm.validateShipmentLineUpdatesBeforeUpdateShipment",
								struct);
			} else {
				_cat.debug("decrease in qty");
				// decrease in quantity
				YDMShipmentStatusModify.validateModification(oEnv,
						"SHIPMENT_REMOVE_LINE", oShipment,
						getOverrideModificationRulesAttr());
			}
			validateSerialQty(oEnv, oShipmentLine);
		}

		validateShipmentLineAttrModification(oEnv, oShipmentLine);

		if (hasAttributeChanged(oShipmentLine, "CountryOfOrigin")) {
			validateCOO(oEnv, oShipmentLine, oShipment);
		}
	}

	private void validateCOO(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment) {
		// An empty country of origin is accepted. Otherwise it must equal a COUNTRY common code of
		// the shipment's enterprise.
		if (YFCObject.isVoid(oShipmentLine.getCountry_Of_Origin())) {
			return;
		}

		List oCountryList = YFSRuleManager.getCommonCodeList(oEnv,
				"COUNTRY", oShipment.getEnterprise_Code());
		boolean bFoundCOO = false;

		Iterator oIter = oCountryList.iterator();
		while (oIter.hasNext()) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) oIter
					.next();

			if (YFCObject.equals(oCommonCode.getCode_Value(), oShipmentLine
					.getCountry_Of_Origin())) {
				bFoundCOO = true;
				break;
			}
		}
		if (!bFoundCOO){
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Country", oShipmentLine.getCountry_Of_Origin());
			throwErrorForShipmentLine(oEnv, oShipmentLine, "YCP0129",
					oErrorDetails);
		}
	}

	private void validateShipmentLineAttrModification(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine) {
		Collection colProtectedAttr = oShipmentLine.getColProtectedAttrSet();

		/**
		 * To validate the protected attributes of ShipmentLine.
		 * The set of protected attributes is taken from ShipmentLine DB class.
		 * The protected attributes are removed if equivalent records are found
		 * Example for Order line, first order should be found for that orderNo
		 * and then the orderline. If keys are present, then those keys will
		 * be used to find OrderHeader and OrderLine. If validation succeeds,
		 * then values like OrderNo, PrimeLineNo etc. will be taken from the
		 * found records.
		 */
		Set aChangedAttributes = oShipmentLine
				.getChangedAttributes(getCheckPointId());

		// Protected attributes that resolve to existing order, order-line or item records are
		// taken out first, so the loop below does not flag them.
		removeProtectedAttributesIfRequired(oEnv, oShipmentLine, colProtectedAttr);
		
		Iterator iIter = aChangedAttributes.iterator();
		while (iIter.hasNext()) {
			String sAttr = (String) iIter.next();

			if (!colProtectedAttr.contains(sAttr)) {
				// not a protected attribute, ignore
				continue;
			}

			if (_cat.isDebugEnabled()) {
				_cat.debug("old value  : "
						+ oShipmentLine.getOldValue(getCheckPointId(), sAttr));
				_cat.debug("new value : " + oShipmentLine.getValue(sAttr));
			}

			String sErrorCode = "YFS10415";
			Map oErrorDetails = new HashMap();
			oErrorDetails.put("Name", sAttr);

			throwErrorForShipmentLine(oEnv, oShipmentLine, sErrorCode, oErrorDetails);
		}
	}

	private void removeProtectedAttributesIfRequired(YFSContext oEnv, 
			YFS_Shipment_Line oShipmentLine, Collection colProtectedAttr) 
	{
		YFS_Order_Line oOrderLine = null;
		YFS_Order_Header oOrderHeader = null;
		YCMItemFactory oItemMgr = null;
		YFS_Item oItem = null;

		// While _bValidateProtectedAttr is set (the default), nothing is relaxed and every
		// protected attribute stays enforced.
		if (_bValidateProtectedAttr)
			return;

		if (_bOrderAvailableOnSystem || _bOrderMayBeOnSystem)
		{
			if (!YFCCommon.isVoid(oShipmentLine.getOrder_Header_Key())) {
				// The header is looked up by key when there is one. Otherwise it is looked up by
				// enterprise, order number and document type.
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oShipmentLine.getOrder_Header_Key());
			} else {
				oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, "", oShipmentLine.getShipment().getEnterprise_Code(), oShipmentLine.getOrder_No(), oShipmentLine.getShipment().getDocument_Type());
			}

			if (!YFCCommon.isVoid(oShipmentLine.getOrder_Line_Key())) {
				oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oShipmentLine.getOrder_Line_Key(), null);
			} else {
				// Without an order line key, the line is looked up by prime and sub line number,
				// and only when a header was found.
				if (!YFCCommon.isVoid(oOrderHeader)) {
					oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oOrderHeader
							.getOrder_Header_Key(), String.valueOf(oShipmentLine
							.getPrime_Line_No()), String.valueOf(oShipmentLine
							.getSub_Line_No()));
				}
			}
		}

		if (!YFCCommon.isVoid(oOrderHeader)) {
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid Order found. Removing validation for Order protected attributes OrderNo");
			}
			colProtectedAttr.remove("OrderNo");
			oShipmentLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
			oShipmentLine.setOrder_No(oOrderHeader.getOrder_No());
		}

		if (!YFCCommon.isVoid(oOrderLine)) {
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid OrderLine found. Removing validation for OrderLine protected attributes PrimeLineNo/SubLineNo");
			}
			colProtectedAttr.remove("PrimeLineNo");
			colProtectedAttr.remove("SubLineNo");
			// The shipment line's order fields are overwritten with the values from the found
			// record, which replace what the caller sent.
			oShipmentLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
			oShipmentLine.setOrder_No(oOrderLine.getOrder().getOrder_No());
			oShipmentLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			oShipmentLine.setPrime_Line_No(oOrderLine.getPrime_Line_No());
			oShipmentLine.setSub_Line_No(oOrderLine.getSub_Line_No());
		}

		oItemMgr = YCMFactory.getInstance().getItemFactory();

		// The item lookup runs whatever the order flags are. A found item relaxes both ItemID and
		// UnitOfMeasure.
		oItem = oItemMgr.getItemDetails(oEnv, oShipmentLine.getShipment().getEnterprise_Code(), oShipmentLine.getItem_Id(), oShipmentLine.getProduct_Class(), oShipmentLine.getUom());

		if (!YFCCommon.isVoid(oItem)){
			if (_cat.isDebugEnabled()){
				_cat.debug("Valid Item found. Removing validation for Item protected attributes ItemId/Uom");
			}
			colProtectedAttr.remove("ItemID");
			colProtectedAttr.remove("UnitOfMeasure");
		}
	}

	private void updateOrderInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		Iterator oIter = oShipment.getOrderInvoiceList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Invoice oInvoice = (YFS_Order_Invoice) oIter.next();

			updateOrderInvoiceTaxesAndCharges(oEnv, oInvoice);

			// A null detail list is replaced with an empty one so the loop and a later
			// deleteOrderInvoice can iterate it.
			if (oInvoice.getLineDetailList() == null)
				oInvoice.setLineDetailList(new ArrayList());

			Iterator oDetails = oInvoice.getLineDetailList().iterator();
			while (oDetails.hasNext()) {
				YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) oDetails
						.next();

				prepareOrderInvoiceDetailForUpdateOrDelete(oEnv, oDetail,
						oInvoice);
			}

			// Details are keyed and linked before the delete check, so a deleted invoice still
			// carries its details to deleteOrderInvoice.
			if (YFCObject.equals(oInvoice.getAction(), "Delete")) {
				deleteOrderInvoice(oInvoice);
				oIter.remove();
				continue;
			}

			// The charge links are synced only for invoices that are kept, just before
			// updateRecursive inserts or updates them.
			this.syncInvoiceChargeList(oInvoice);

			// go ahead and insert or update
			YFS_Order_InvoiceDBHome.getInstance().updateRecursive(oEnv,
					oInvoice);
		}
	}

	/*
	 * YFS_Order_Invoice has 2 charge lists, one at header level and one
	 * at line level. Unchanged header charges are unlinked from the order or
	 * the invoice according to their record type.
	 */
	private void syncInvoiceChargeList(YFS_Order_InvoiceBase oInv) {
		for (Iterator i = oInv.getInvoiceChargeList().iterator(); i.hasNext();) {
			YFS_Header_Charges oHdrChrg = (YFS_Header_Charges) i.next();

			if (oHdrChrg.isNewRecord()) {
				continue;
			}

			if (oHdrChrg.hasChanged()) {
				continue;
			}

			// Unchanged existing charges keep only the link that matches their record type. ORD
			// charges lose the invoice link and INV charges lose the order link. New or changed
			// charges keep both links.
			if (!YFCCommon.isVoid(oHdrChrg.getOrderInvoice())
					&& YFCCommon.equals("ORD", oHdrChrg.getRecord_Type())) {
				oHdrChrg.setOrderInvoice(null);
				continue;
			}

			if (!YFCCommon.isVoid(oHdrChrg.getOrderHeader())
					&& YFCCommon.equals("INV", oHdrChrg.getRecord_Type())) {
				oHdrChrg.setOrderHeader(null);
				continue;
			}
		}
	}

	private void updateOrderInvoiceTaxesAndCharges(YFSContext oEnv,
			YFS_Order_Invoice oInvoice) {
		{
			// Both invoice-level lists are rebuilt here, before any details are prepared.
			// prepareOrderInvoiceDetailForUpdateOrDelete appends line charges and line taxes to
			// these lists, so running this reset after it would drop them.
			oInvoice.setInvoiceChargeList(oInvoice.getCharges(oEnv, false));
			for (Iterator itr = oInvoice.getInvoiceChargeList().iterator(); itr
					.hasNext();) {
				YFS_Header_Charges o = (YFS_Header_Charges) itr.next();
				o.setOrderInvoice(oInvoice);
			}
		}

		{
			oInvoice.setInvoiceTaxBreakupList(oInvoice.getTaxes(oEnv, false));
			for (Iterator itr = oInvoice.getInvoiceTaxBreakupList().iterator(); itr
					.hasNext();) {
				YFS_Tax_Breakup o = (YFS_Tax_Breakup) itr.next();
				o.setOrderInvoice(oInvoice);
			}
		}

	}

	private void prepareOrderInvoiceDetailForUpdateOrDelete(YFSContext oEnv,
			YFS_Order_Invoice_Detail oDetail, YFS_Order_Invoice oInvoice) {
		// A key is assigned first because the loops below copy it into each line charge and tax as
		// Line_Key.
		if (YFCCommon.isVoid(oDetail.getOrder_Invoice_Detail_Key()))
			oDetail.setOrder_Invoice_Detail_Key(YFS_Order_Invoice_DetailDBHome
					.getInstance().getKey(oEnv, "updateOrderInvoices"));

		if (oDetail.getInvoiceDetailCharges() == null)
			oDetail.setInvoiceDetailCharges(new ArrayList());

		Iterator itr = oDetail.getInvoiceDetailCharges().iterator();
		while (itr.hasNext()) {
			YFS_Line_Charges oLineCharge = (YFS_Line_Charges) itr.next();

			// DB field LineKey should be assured the same value as parent
			// OrderInvoiceDetail
			oLineCharge.setLine_Key(oDetail.getOrder_Invoice_Detail_Key());

			oInvoice.getInvoiceLinesChargeList().add(oLineCharge);
			oLineCharge.setOrderInvoice(oInvoice);
		}

		itr = oDetail.getTaxes(oEnv, false).iterator();
		while (itr.hasNext()) {
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup) itr.next();

			oTax.setLine_Key(oDetail.getOrder_Invoice_Detail_Key());

			oInvoice.getInvoiceTaxBreakupList().add(oTax);

			oTax.setOrderInvoice(oInvoice);
		}

		oDetail.setOrderInvoice(oInvoice);
	}

	private void deleteOrderInvoices(YFSContext oEnv, YFS_Shipment oShipment) {
		Iterator oIter = oShipment.getOrderInvoiceList().iterator();

		while (oIter.hasNext()) {
			YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) oIter.next();

			deleteOrderInvoice(oOrderInvoice);
			oIter.remove();
		}
		// The shipment is left holding a new empty list once every invoice has been deleted.
		oShipment.setOrderInvoiceList(new ArrayList());

	}

	/**
	 * Deletes the invoice together with its invoice collections. The invoice
	 * details are linked to the invoice so that they are deleted with it.
	 */
	private void deleteOrderInvoice(YFS_Order_Invoice oInvoice) {
		Iterator oIter = oInvoice.getLineDetailList().iterator();
		while (oIter.hasNext()) {
			YFS_Order_Invoice_Detail oDetail = (YFS_Order_Invoice_Detail) oIter
					.next();

			oDetail.setOrderInvoice(oInvoice);
		}

		Iterator j = oInvoice.getInvoiceCollectionList().iterator();
		while (j.hasNext()) {
			YFS_Invoice_Collection oInvoiceCollection = (YFS_Invoice_Collection) j
					.next();

			oInvoiceCollection.setOrderInvoice(oInvoice);
			oInvoiceCollection.delete();
			j.remove();
		}

		// Collections are always deleted. The invoice itself is deleted recursively only when it
		// is not a new record.
		if (!oInvoice.isNewRecord()) {
			oInvoice.deleteRecursive();
		}
	}
}
