package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

/**
 * Stateless validator shared through a single instance; it fills in and checks order line fields,
 * and the implemented interfaces only bring their constants into scope.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, OMPErrorCodes ,YCMConstants {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineValidator.class);
	/**
	 * Created eagerly once per class load; the constructor is protected, so a subclass can still
	 * be built.
	 */
	private static YFSOrderLineValidator _instance = new YFSOrderLineValidator();

	protected YFSOrderLineValidator() {
	}

	public static YFSOrderLineValidator getInstance() {
		return _instance;
	}

	// Set One time attributes of Order Lines
	public void setOneTimeLineAttributes(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// Set the prime line number if not set
		if (oLine.getPrime_Line_No() <= 0) {
			// Only a prime line number of zero or below is replaced; a positive number passed in
			// is kept.
			oLine.setPrime_Line_No(oOrder.getNextPrimeLineNo());
		}

		// Set order class to New
		oLine.setOrder_Class("NEW");

		// Set sub line no if not set
		long subLineNo = oLine.getSub_Line_No();

		if (subLineNo <= 0) {

			// A sub line number of zero or below becomes 1.
			oLine.setSub_Line_No(1);
		}

		// Add Sequence No for Lines
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())
				&& !YFCCommon.equals(oLine
						.getAttribute("GenerateLineSeqNo"), "N")) {
			cat
					.debug(">>>>>>>>>>>>>>>> SETTING LINE SEQ NO>>>>>>>>>>>>>>>>>>");
			// Runs after the prime and sub line numbers are defaulted above, so the sequence reads
			// like "3.1" rather than "0.0".
			String sSeqNo = getLineSeqNo(oEnv, oLine);
			oLine.setLine_Seq_No(sSeqNo);
		}
	}

	/**
	 * A zero original quantity is treated as unset, so a line still at 0.0 takes the current
	 * ordered quantity on every call; once non-zero it never changes here.
	 */
	public void setOriginalOrderedQty(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// Set the Original Ordered Qty.
		if (oLine.getOriginal_Ordered_Qty() == 0.0)
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
	}

	private String getLineSeqNo(YFSContext oEnv, YFS_Order_Line oLine) {
		String sLineSeqNo = null;
		YFS_Order_Line oOrderLine = null;
		cat
				.debug("***************** SETTING Line Seq No*****************");
		cat.debug("************ PrimeLineNo:" + oLine.getPrime_Line_No()
				+ ":Orig_Order_Line_Key:" + oLine.getOrig_Order_Line_Key());

		// Line seq no is "<PrimeLineNo>.<SubLineNo>"
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())) {
			// For example prime line 3 and sub line 1 give "3.1"; when Orig_Order_Line_Key is set
			// the result is null.
			sLineSeqNo = String.valueOf(oLine.getPrime_Line_No()) + "."
					+ String.valueOf(oLine.getSub_Line_No());
		}
		return sLineSeqNo;
	}

	// This method calculates and sets the derived flags for the line
	void fillLineFlags(YFSContext oEnv, YFS_Order_Line oLine) {

		// Set action flag.
		if (oLine.isNewRecord()) {
			// Only new records get the create action; existing lines keep whatever action they
			// already carry.
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		// Check if the line is pickable. By default its pickable unless it
		// is passed as N
		if (!"N".equalsIgnoreCase(oLine.getPickable_Flag())) {
			// Anything other than "N" in any case, including null, becomes "Y"; "n" is left as
			// given rather than uppercased.
			oLine.setPickable_Flag("Y");
		}

		// Set is hold flag
		if (!"Y".equalsIgnoreCase(oLine.getHold_Flag())) {
			// Anything other than "Y" in any case, including null, becomes "N"; "y" is left as
			// given.
			oLine.setHold_Flag("N");
		}

	}

	public void setPipeline(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		// A pipeline is chosen only once; a line that already has a key keeps it even if the
		// condition data has since changed.
		if (!YFCCommon.isVoid(oLine.getPipeline_Key()))
			return;

		// Invoke the Pipeline API to get the pipeline
		YFCDataBuf conditionBuf = getConditionData(oEnv, oOrder, oLine);
		String sPipeline = YFSWorkFlowManager
				.determinePipeline(oEnv, oOrder.getFulfillmentProcessType(oEnv), 
						conditionBuf);

		oLine.setPipeline_Key(sPipeline);

	}

	YFCDataBuf getConditionData(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		
		// The line's fields are added into the header buffer, so pipeline conditions can see both
		// header and line values in one buffer.
		YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(oEnv);
		oLine.getOrderLineBuf(oEnv, oBuf);
		return oBuf;
	}

	public void fillLineShipTo(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		{
			// If the receiving node has changed and the line already has a
			// ship to key, move the ship to key to the new receiving node's
			// address when the line still ships to the old node's address.
			if (!YFCUtils.isVoid(oLine.getShip_To_Key()))
				if (oLine.hasAttributeChanged("", "ReceivingNode")) {
					// get the old receiving node
					String sReceivingNode = (String) oLine.getOldValue("",
							"ReceivingNode");
					// Both the old and the new node must resolve; if either is missing the ship to
					// key is left alone.
					YFS_Ship_Node oOldReceivingNode = null;

					YFS_Ship_Node oNewReceivingNode = null;

					if (!YFCCommon.isVoid(sReceivingNode))
						oOldReceivingNode = YCPFactory.getInstance()
								.getShipNode(oEnv, sReceivingNode);

					if (!YFCCommon.isVoid(oLine.getReceiving_Node()))
						oNewReceivingNode = YCPFactory.getInstance()
								.getShipNode(oEnv, oLine.getReceiving_Node());

					// only when the line address matches the old node's address
					if (oOldReceivingNode != null && oNewReceivingNode != null
							&& YSCMultiSchemaHelper.equals(oLine.getShipToAddress(),
									oOldReceivingNode.getShipNodePersonInfo()))
					{
						YFS_Person_Info piForLine = YSCFactory.getInstance()
								.getUpdatedPersonInfo(oEnv,
										oNewReceivingNode
												.getShipNodePersonInfo(),
										oLine.getTableName());

						if (piForLine != null) {
							oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
							cat.debug("#############SET SHIP TO KEY:"
									+ oLine.getShip_To_Key());
							oLine.setPersonInfoShipTo(piForLine);
						}
					}
				}

		}

		// Look up the ship to customer of the line
		YFS_Customer oCustomer = YFSOrderValidator.getCustomer(oEnv, oOrder
				.getEnterprise_Key(), oLine.getShip_To_Id(), oLine
				.getReceiving_Node());

		// From here on the line has no ship to key; an address from the customer is tried first,
		// then the receiving node's address.
		if (YFCCommon.isVoid(oLine.getShip_To_Key())) {
			if (oCustomer != null && oLine.getPersonInfoShipTo() == null) {

				// For business customers, ship to the address of the buyer
				// organization's node.
				if (oCustomer.isBusiness()) {
					YFS_Ship_Node oRecvNode = oCustomer
							.getBuyerOrganization().getNode();
					if (oRecvNode != null) {

						YFS_Person_Info piForLine = YSCFactory.getInstance()
								.getUpdatedPersonInfo(oEnv,
										oRecvNode.getShipNodePersonInfo(),
										oLine.getTableName());
						// piForLine may be null here, which leaves no address and lets the
						// receiving node branch below try instead.
						oLine.setPersonInfoShipTo(piForLine);
					}
				} else if (oCustomer.getConsumer() != null)
					oLine.setPersonInfoShipTo(oCustomer.getConsumer()
							.getBillingPersonInfo());
			}
			YFS_Person_Info oPI = oLine.getPersonInfoShipTo();

			// If there is no ship to address, try getting it from
			// ReceivingNode
			if (oPI != null) {
				oLine.setShip_To_Key(oPI.getPerson_Info_Key());
			}

			else if (!YFCCommon.isVoid(oLine.getReceiving_Node())) {
				YFS_Ship_Node oRecvNode = YCPFactory.getInstance().getShipNode(
						oEnv, oLine.getReceiving_Node());
				if (oRecvNode != null) {

					YFS_Person_Info piForLine = YSCFactory.getInstance()
							.getUpdatedPersonInfo(oEnv,
									oRecvNode.getShipNodePersonInfo(),
									oLine.getTableName());
					if (piForLine != null) {
						oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
						oLine.setPersonInfoShipTo(piForLine);

					}
				}
			}
		}

		// If neither the order nor the line has a ship to address, default the
		// order ship to from its bill to (non-draft orders, or returns by gift
		// recipient).
		if (oOrder.getPersonInfoShipTo() == null
				&& oLine.getPersonInfoShipTo() == null) {
			// Drafts get the bill to address as ship to only when they are returns by gift
			// recipient; non-draft orders always get it.
			if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			} else if (YFCCommon.equals(oOrder.getReturn_By_Gift_Recipient(),
					"Y")) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			}	
		}

		// Ship to ID comes from the customer, else the receiving node, else the person ID on the
		// line's ship to address; without a customer, any ID passed in is overwritten.
		if (oCustomer != null) {
			oLine.setShip_To_Id(oCustomer.getCustomer_ID());
		} else {

			oLine.setShip_To_Id(oLine.getReceiving_Node());
			if (YFCCommon.isVoid(oLine.getShip_To_Id())) {
				YFS_Person_Info oPI = oLine.getPersonInfoShipTo();
				if (oPI != null
						&& !YFCCommon.isVoid(oPI.getPerson_Id())) {
					oLine.setShip_To_Id(oPI.getPerson_Id());
				}
			}
		}
	}

	// Copies item attributes onto the line when they are not set on the line,
	// or when the item or its unit of measure changed without the attribute
	// itself being changed.
	public void setItemAttributes(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		// Always returns an item, never null, so the reads below need no null check; for a missing
		// item all values come from an empty item.
		YFS_Item oItem = getAndValidateItemDetails(oEnv, oOrder, oLine, false);
		if (YFCUtils.isVoid(oLine.getItem_Description())) {
			oLine.setItem_Description(oItem.getDescription());
		} else if (!oLine.hasAttributeChanged("", "ItemDesc")
				&& (oLine.hasAttributeChanged("", "ItemID") || 
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setItem_Description(oItem.getDescription());
		}

		if (YFCUtils.isVoid(oLine.getItem_Short_Description())) {
			oLine.setItem_Short_Description(oItem.getShort_Description());
		} else if (!oLine.hasAttributeChanged("", "ItemShortDesc")
				&& (oLine.hasAttributeChanged("", "ItemID") || 
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setItem_Short_Description(oItem.getShort_Description());
		}

		if (YFCUtils.isVoid(oLine.getHarmonized_Code())) {
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		} else if (!oLine.hasAttributeChanged("", "HarmonizedCode")
				&& (oLine.hasAttributeChanged("", "ItemID") || 
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		}

		if (YFCUtils.isVoid(oLine.getManufacturer_Item())) {
			oLine.setManufacturer_Item(oItem.getManufacturer_Item());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerItem")
				&& (oLine.hasAttributeChanged("", "ItemID") || 
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Item(oItem.getManufacturer_Item());
		}

		if (YFCUtils.isVoid(oLine.getManufacturer_Item_Desc())) {
			oLine.setManufacturer_Item_Desc(oItem.getManufacturer_Item_Desc());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerItemDesc")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Item_Desc(oItem.getManufacturer_Item_Desc());
		}

		if (YFCUtils.isVoid(oLine.getManufacturer_Name())) {
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerName")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		}

		if (YFCUtils.isVoid(oLine.getProduct_Line())) {
			oLine.setProduct_Line(oItem.getProduct_Line());
		} else if (!oLine.hasAttributeChanged("", "ProductLine")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setProduct_Line(oItem.getProduct_Line());
		}

		if (YFCUtils.isVoid(oLine.getNmfc_Code())) {
			oLine.setNmfc_Code(oItem.getNmfc_Code());
		} else if (!oLine.hasAttributeChanged("", "NMFCCode")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setNmfc_Code(oItem.getNmfc_Code());
		}

		if (YFCUtils.isVoid(oLine.getNmfc_Class())) {
			oLine.setNmfc_Class(oItem.getNmfc_Class());
		} else if (!oLine.hasAttributeChanged("", "NMFCClass")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setNmfc_Class(oItem.getNmfc_Class());
		}

		if (YFCUtils.isVoid(oLine.getEccn_No())) {
			oLine.setEccn_No(oItem.getEccn_No());
		} else if (!oLine.hasAttributeChanged("", "ECCNNo")
				&& (oLine.hasAttributeChanged("", "ItemID") || 
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setEccn_No(oItem.getEccn_No());
		}

		if (YFCUtils.isVoid(oLine.getSchedule_B_Code())) {
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		} else if (!oLine.hasAttributeChanged("", "ScheduleBCode")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		}

		if (YFCUtils.isVoid(oLine.getTax_Product_Code())) {
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		} else if (!oLine.hasAttributeChanged("", "TaxProductCode")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		}

		// Taxable flag is normalized to Y or N
		if (YFCUtils.isVoid(oLine.getTaxable_Flag())) {
			// The taxable flag becomes "Y" or "N": "y" gives "Y", while null or any other value
			// such as "X" gives "N".
			String temp = oItem.getTaxable_Flag(); 
			if(!YFCUtils.equals(temp, "Y") && !YFCUtils.equals(temp, "y") && 
					!YFCUtils.equals(temp, "N") && !YFCUtils.equals(temp, "n"))
			{
				oLine.setTaxable_Flag("N");
			}
			else 
			{
				oLine.setTaxable_Flag(temp.toUpperCase());
			}
		} else if (!oLine.hasAttributeChanged("", "TaxableFlag")
				&& (oLine.hasAttributeChanged("", "ItemID") ||
				oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			String temp = oItem.getTaxable_Flag(); 
			if(!YFCUtils.equals(temp, "Y") && !YFCUtils.equals(temp, "y") && 
					!YFCUtils.equals(temp, "N") && !YFCUtils.equals(temp, "n"))
			{
				oLine.setTaxable_Flag("N");
			}
			else 
			{
				oLine.setTaxable_Flag(temp.toUpperCase());
			}
		}

		// Copied from the item on every call, with no check for a value already on the line.
		oLine.setInvoice_Based_On_Actuals(oItem
				.getInvoice_Based_On_Actuals());

		// Set Weight UOM
		setWeightUOM(oEnv, oOrder, oLine, oItem);
	}

	public YFS_Item getAndValidateItemDetails(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine,
			boolean validateAPIMode) {
		cat.beginTimer("getAndValidateItemDetails");
		YFS_Item oItem = null;
		// The order attribute IgnoreExtItemValidation set to "Y" is passed in as a flag for this
		// decision.
		boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv,
				oOrder, YFCCommon.equals("Y", oLine.getOrder().getAttribute(
						"IgnoreExtItemValidation")));
		try {
			if (sDoExtendedValidation && oLine.itemValidationRequired()) {
				// Get the item with entitlement checks

				YFCDocument inpDoc = YFCDocument.createDocument("Item");
				YFCElement elm = inpDoc.getDocumentElement();
				elm.setAttribute("GetUnpublishedItems", "Y");
				// ignore the Is Sold Separately check
				elm.setAttribute("IgnoreIsSoldSeparately", "Y");
				// If extended validation is enabled then we have to get the
				// item details to validate other attributes.
				elm.setAttribute("IgnoreInvalidItems", "N");

				oItem = YFSItemListForOrdering.getItemWithEntitlement(oEnv,
						oOrder, oLine, inpDoc);
				// The line counts as entitled exactly when the entitlement lookup returned an
				// item.
				oLine.setIsEntitled(!(YFCCommon.isVoid(oItem)));
			} else {
				oItem = oLine.getItemDetails(false);
			}
		} catch (YFCException e) {
			// The lookup error is swallowed only when validation is not required or the kit code
			// is "LK", and the item group is neither "PS" nor "DS"; oItem then stays null and is
			// handled as a missing item below.
			if ((oLine.itemValidationRequired())
					&& !YFCUtils.equals("LK", oLine.getKit_Code())) {
				throw e;
			} else if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
				// For PS and DS Items Validation is must
				throw e;
			}
		}
		if (oItem != null && !YFCUtils.isVoid(oItem.getItem_Id())) {
			if (!YFCCommon.isVoid(oItem.getItem_Id())
					&& !YFCCommon.equals(oLine.getItem_Group_Code(), oItem
							.getItem_Group_Code())) {
				// The item group code on the line must match the item's group code.
				YFCException ex = new YFCException(
						"OMP10019");
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
				addValidationToOLMap(ex, oLine, validateAPIMode);
			}

			// Model item and extended checks run only for an item that was found with a non-empty
			// ID.
			validateModelItem(oOrder, oLine, oItem, validateAPIMode);

			if (YFCCommon.equals(oLine
					.getItem_Group_Code(), "PROD")
					&& oLine.itemValidationRequired()
					&& sDoExtendedValidation) {
				doExtendedItemValidation(oEnv, oOrder, oLine, oItem,
						validateAPIMode);
			}
		} else {
			// For a missing item YFS10437 is recorded when validation is required, the kit code is
			// not "LK" and either extended validation is off or this is not API mode; "PS" and
			// "DS" items get it regardless.
			if (((!sDoExtendedValidation) || (!validateAPIMode))
					&& (oLine.itemValidationRequired())
					&& !YFCUtils.equals("LK", oLine.getKit_Code()))
			{
				YFCException ex = new YFCException(
						"YFS10437");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				addValidationToOLMap(ex, oLine, validateAPIMode);
			} else if (YFCCommon.equals(oLine
					.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(oLine
							.getItem_Group_Code(), "DS")) {
				// For PS and DS Items Validation is must
				YFCException ex = new YFCException(
						"YFS10437");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				addValidationToOLMap(ex, oLine, validateAPIMode);
			}
			// Replaces a null or ID-less item with an empty one, keeping the never-null return.
			oItem = YFS_Item.newInstance(oEnv);
		}

		cat.endTimer("getAndValidateItemDetails");
		return oItem;

	}

	private void setWeightUOM(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem) {
		String sWtUom = "";
		// Because && binds tighter than ||, this means: the UOM is empty, or it was not changed
		// itself while the item ID or unit of measure was.
		if (YFCUtils.isVoid(oLine.getItem_Weight_Uom())
				|| !oLine.hasAttributeChanged("", "ItemWeightUOM")
				&& (oLine.hasAttributeChanged("", "ItemID") || oLine
						.hasAttributeChanged("", "UnitOfMeasure"))) {
			// Fall back to the enterprise's item weight UOM when the item
			// has none.
			if (!YFCUtils.isVoid(oItem.getUnit_Weight_Uom())) {
				sWtUom = oItem.getUnit_Weight_Uom();
			} else {
				// The enterprise must exist to supply the fallback UOM, otherwise YFS10113 is
				// thrown with the enterprise key.
				if (oOrder.getEnterprise(oEnv, false) == null) {
					throw new YFCException(
							"YFS10113",
							oOrder.getEnterprise_Key());
				}
				sWtUom = oOrder.getEnterprise(oEnv, false)
						.getEnterpriseItemWeightUom();
			}
			oLine.setItem_Weight_Uom(sWtUom);
			
			// Only a zero line weight is replaced by the item's unit weight; a non-zero weight
			// passed in is kept.
			if (YFCDoubleUtils.equals(oLine.getItem_Weight(), 0.0))
				oLine.setItem_Weight(oItem.getUnit_Weight());
		}
	} 

	// Any Line should always be associated with an Item ID.
	public void validateItemId(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		// An empty item ID throws YFS10050, carrying the order, enterprise and both line numbers.
		if (YFCUtils.isVoid(oLine.getItem_Id())) {
			YFCException ex = new YFCException("YFS10050");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			throw ex;
		}
	}

}
