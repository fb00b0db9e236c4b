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
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

/**
 * Validates order lines and fills in their defaults: line numbers, flags, pipeline, ship-to and
 * catalog item attributes.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);
	/**
	 * The single shared instance is created when the class loads. Callers reach it through
	 * getInstance.
	 */
	private static YFSOrderLineValidator _instance = new YFSOrderLineValidator();

	/**
	 * This is a purposeful writing to override the default public constructor
	 */
	protected YFSOrderLineValidator() {
		// The constructor is protected, so other classes outside this package and its subclasses
		// cannot create extra instances.
		super();
	}

	/**
	 * Singleton access to obtain an instance of this class.
	 */
	public static YFSOrderLineValidator getInstance() {
		return _instance;
	}

	/*
	 * This sets the Prime Line No, Sub Line No, order class and Line Seq No
	 */
	public void setOneTimeLineAttributes(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		/* PrimeLineNo is the primary ID, thus is unique to a line. */
		if (oLine.getPrime_Line_No() <= 0) {
			// A prime line number is drawn from the order only when the line has none above 0. A
			// positive value sent in is kept as is.
			oLine.setPrime_Line_No(oOrder.getNextPrimeLineNo());
		}

		// The order class is always overwritten with NEW, whatever the line carried.
		oLine.setOrder_Class("NEW");

		long subLineNo = oLine.getSub_Line_No();
		// SubLineNo defaults to 1 when not set
		if (subLineNo <= 0) {
			oLine.setSub_Line_No(1);
		}

		//Unless the line is copied from an original line or asks not to, set the Line Seq No
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key()) &&
				!YFCCommon.equals(oLine.getAttribute("GenerateLineSeqNo"), "N"))
		{
			cat.debug(">>>>>>>>>>>>>>>> SETTING LINE SEQ NO>>>>>>>>>>>>>>>>>>");
			// Prime and sub line numbers must already be set above, because the sequence number is
			// built from them.
			String sSeqNo = getLineSeqNo(oEnv, oLine);
			oLine.setLine_Seq_No(sSeqNo);
		}
	} // End setOneTimeLIneAttributes

	/**
	 * This method sets original ordered quantity in order line.
	 *
	 *
	 */
	public void setOriginalOrderedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Draft orders keep copying the current ordered quantity. Other orders copy it only while
		// the original quantity is still 0.
		if (oLine.getOriginal_Ordered_Qty() == 0 || oOrder.isDraftOrder()) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}
	}

	private String getLineSeqNo(YFSContext oEnv, YFS_Order_Line oLine) {
		String sLineSeqNo = null;
		YFS_Order_Line oOrderLine = null;

		cat.debug("***************** SETTING Line Seq No*****************");
		if (cat.isDebugEnabled())
			cat.debug("************ PrimeLineNo:" + oLine.getPrime_Line_No() + ":Orig_Order_Line_Key:"
					+ oLine.getOrig_Order_Line_Key());

		/*
		 * Line Seq No is "PrimeLineNo.SubLineNo" for lines without an original line
		 */
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())) {
			// For example, PrimeLineNo 3 and SubLineNo 1 give "3.1". The caller only gets here
			// when the original line key is blank, so the result is never null there.
			sLineSeqNo = String.valueOf(oLine.getPrime_Line_No()) + "."
					+ String.valueOf(oLine.getSub_Line_No());
		}

		return sLineSeqNo;
	}
	// end getLineSeqNo


	void fillLineFlags(YFSContext oEnv, YFS_Order_Line oLine) {

		// Only new records get the create action. The action of existing lines is not touched
		// here.
		if (oLine.isNewRecord())
			// new lines are marked for creation
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);

		// pickable flag will be defaulted to 'Y'
		if (!"N".equalsIgnoreCase(oLine.getPickable_Flag()))
			oLine.setPickable_Flag("Y");

		// hold flag will be defaulted to 'N'
		if (!"Y".equalsIgnoreCase(oLine.getHold_Flag()))
			oLine.setHold_Flag("N");
	}

	/**
	 * Sets the pipeline key on the orderline, unless already set. It is determined by the workflow
	 * manager from the order header and order line data
	 *
	 *
	 */
	public void setPipeline(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A pipeline key already on the line is never recalculated, so later changes to the order
		// or line do not move it.
		if (!YFCCommon.isVoid(oLine.getPipeline_Key())) {
			return;
		}
		YFCDataBuf oBuf = new YFCDataBuf();
		// Header data comes first, then line data. The pipeline is chosen from both together.
		oBuf.append(oOrder.getOrderHeaderBuf(oEnv));
		oBuf.append(oLine.getOrderLineBuf(oEnv));
		String sPipeline = YFSWorkFlowManager.determinePipeline(oEnv, oOrder
				.getFulfillmentProcessType(oEnv), oBuf);

		oLine.setPipeline_Key(sPipeline);
	}

	/**
	 * This method will fill Ship To data in the following order
	 * 1. Ship To in XML
	 * 2. Retrieve PersonInfoShipTo from customer object using ship to id, receiving node
	 * 3. Retrieve from receiving node if null
	 * 4. PersonInfoBillTo of the order when neither order nor line has a ship to, for non-draft
	 *    orders or orders returned by the gift recipient
	 *
	 * @param oEnv
	 *            YFSContext
	 * @param oOrder
	 *            YFS_Order_Header object
	 * @param oLine
	 *            YFS_Order_Line object
	 */
	public void fillLineShipTo(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// This only applies to an existing ship-to that is kept while the receiving node changed.
		// The ship-to follows the node only when it still equals the old node's address.
		if (!YFCUtils.isVoid(oLine.getShip_To_Key()) && oLine.hasAttributeChanged("", "ReceivingNode")) {
			// In the case of modified order, we need to reset shipto information.
			// If shipto and receiving node is changed, then enterprise is expecting that the shipto
			// should point to new receiving node's shipto address.

			// get old receiving node, wrt ship to key and get shipnode object for it.
			String sReceivingNode = (String) oLine.getOldValue("", "ReceivingNode");
			YFS_Ship_Node oOldReceivingNode = null;
			YFS_Ship_Node oNewReceivingNode = null;
			if (!YFCCommon.isVoid(sReceivingNode))
				oOldReceivingNode = YCPFactory.getInstance().getShipNode(oEnv, sReceivingNode);

			// get new receiving node, and get shipnode object for the ReceivingNode.
			if (!YFCCommon.isVoid(oLine.getReceiving_Node()))
				oNewReceivingNode = YCPFactory.getInstance().getShipNode(oEnv,
						oLine.getReceiving_Node());
			// If either node cannot be resolved, the line keeps its current ship-to.
			if (oOldReceivingNode != null && oNewReceivingNode != null) {
				// check if ShipTo and old ReceivingNode's ShipTo are same?
				if (YSCMultiSchemaHelper.equals(oLine.getShipToAddress(), oOldReceivingNode
						.getShipNodePersonInfo())) {
					// if they are same then get person info for "new" receving node, modify
					// the line and set the person info reference.
					YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
							oNewReceivingNode.getShipNodePersonInfo(), oLine.getTableName());

					// A null person info leaves both the key and the reference unchanged.
					if (piForLine != null) {
						oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
						if (cat.isDebugEnabled())
							cat.debug("#############SET SHIP TO KEY:" + oLine.getShip_To_Key());
						oLine.setPersonInfoShipTo(piForLine);
					}
				}
			}
		}

		// Retrieve Customer based on ship to id, receiving node and customer rewards no
		YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oEnv,
				oOrder.getEnterprise_Key(), oLine.getShip_To_Id(), oLine.getReceiving_Node(),
				oOrder.getCustomer_Rewards_No(),
				true);

		// The customer lookup runs even when the line already has a ship-to key. Its result also
		// decides Ship_To_Id below.
		if (YFCCommon.isVoid(oLine.getShip_To_Key())) {
			// An address object already on the line takes precedence over the customer's address.
			if (oCustomer != null && oLine.getPersonInfoShipTo() == null) {
				// Retrieve reference from customer
				// if business, then get info from the buyer organization's node
				if (oCustomer.isBusiness()) {
					YFS_Ship_Node oRecvNode = oCustomer.getBuyerOrganization().getNode();
					if (oRecvNode != null) {
						YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(
								oEnv, oRecvNode.getShipNodePersonInfo(), oLine.getTableName());

						oLine.setPersonInfoShipTo(piForLine);
					}
				} else {
					// if customer is consumer, then get info from consumer
					if (oCustomer.getConsumer() != null) {
						YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(
								oEnv, oCustomer.getConsumer().getBillingPersonInfo(),
								oLine.getTableName());

						oLine.setPersonInfoShipTo(piForLine);
					}
				}
			}

			// Use the line's ship to, else the receiving node's address
			YFS_Person_Info oPI = oLine.getPersonInfoShipTo();

			if (oPI != null)
				oLine.setShip_To_Key(oPI.getPerson_Info_Key());
			else if (!YFCCommon.isVoid(oLine.getReceiving_Node())) {
				YFS_Ship_Node oRecvNode = YCPFactory.getInstance().getShipNode(oEnv,
						oLine.getReceiving_Node());

				if (oRecvNode != null) {
					YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
							oRecvNode.getShipNodePersonInfo(), oLine.getTableName());

					if (piForLine != null) {
						oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
						oLine.setPersonInfoShipTo(piForLine);
					}
				}
			}
		} // if (YFCCommon.isVoid(oLine.getShip_To_Key()))

		/*
		 * If the order has ReturnByGiftRecipient flagged as true, the ship to
		 * information should be the gift recipient (bill to) information.
		 */
		if (oOrder.getPersonInfoShipTo() == null && oLine.getPersonInfoShipTo() == null) {
			// This writes to the order, not the line. Non-draft orders always fall back to
			// bill-to. Draft orders fall back only when Return_By_Gift_Recipient is "Y".
			if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			} else if ((YFCCommon.equals(oOrder.getReturn_By_Gift_Recipient(), "Y"))) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			}
		}

		// Update Ship_To_Id for Order Line element
		if (oCustomer != null) {
			// if customer is retrieved then set Ship_To_Id from customer customer_id
			oLine.setShip_To_Id(oCustomer.getCustomer_ID());
		} else {
			// Get id from receiving node
			oLine.setShip_To_Id(oLine.getReceiving_Node());
			// Ship_To_Id is overwritten every time. Without a customer it becomes the receiving
			// node, and only if that is blank does it become the ship-to person id.
			if (YFCCommon.isVoid(oLine.getShip_To_Id())) {
				// Get id from ship to reference if it is set up
				YFS_Person_Info oPI = oLine.getPersonInfoShipTo();

				if (oPI != null && !YFCCommon.isVoid(oPI.getPerson_Id())) {
					oLine.setShip_To_Id(oPI.getPerson_Id());
				}
			} // if (YFCCommon.isVoid(oLine.getShip_To_Id()))
		} // else - if (oCustomer != null)
	}

	/**
	 * This method sets the item attributes and performs item level validation. These include
	 * pre-existence of item, model code validation and structure validation
	 *
	 *
	 */
	public void setItemAttributes(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// If this call errors out due to the absence of item an exception is thrown
		// ************************ ************************ *************
		// THIS SECTION DOES THE FOLLOWING
		// 1) IF m_Item_Description is blank then this method defaults it with the value in the catalog
		// 2) IF m_Item_Short_Description is blank then this method defaults it with the value in the
		// catalog
		// 3) IF m_Harmonized_Code is blank then this method defaults it with the value in the catalog
		// 4) IF m_Manufacturer_Item is blank then this method defaults it with the value in the
		// catalog
		// 5) IF m_Manufacturer_Item_Desc is blank then this method defaults it with the value in the
		// catalog
		// 6) IF m_Manufacturer_Name is blank then this method defaults it with the value in the
		// catalog
		// 7) IF m_Product_Line is blank then this method defaults it with the value in the catalog
		// 8) IF m_Nmfc_Code is blank then this method defaults it with the value in the catalog
		// 9) IF m_Nmfc_Class is blank then this method defaults it with the value in the catalog
		// 10) IF m_Eccn_No is blank then this method defaults it with the value in the catalog
		// 11) IF m_Schedule_B_Code is blank then this method defaults it with the value in the
		// catalog
		// 12) IF m_Tax_Product_Code is blank then this method defaults it with the value in the
		// catalog
		// 13) IF m_Taxable_Flag is blank then this method defaults it with the value in the catalog,
		// as Y or N
		// 14) Invoice based on actuals is always taken from the catalog
		// Each value is also refreshed from the catalog when the item or unit of measure changed
		// and the value itself did not.
		// ************************ ************************ *************
		YFS_Item oItem = getAndValidateItemDetails(oEnv, oOrder, oLine, false);

		// 1

		if (YFCUtils.isVoid(oLine.getItem_Description())) {
			oLine.setItem_Description(oItem.getDescription());
		} else if (!oLine.hasAttributeChanged("", "ItemDesc")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			// The catalog value replaces a non-blank description only when the caller changed the
			// item or unit of measure but not the description. A value sent in the same request
			// therefore wins. Fields 2 to 13 follow the same rule.
			oLine.setItem_Description(oItem.getDescription());
		}

		// 2
		if (YFCUtils.isVoid(oLine.getItem_Short_Description())) {
			oLine.setItem_Short_Description(oItem.getShort_Description());
		} else if (!oLine.hasAttributeChanged("", "ItemShortDesc")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setItem_Short_Description(oItem.getShort_Description());
		}

		// 3
		if (YFCUtils.isVoid(oLine.getHarmonized_Code())) {
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		} else if (!oLine.hasAttributeChanged("", "HarmonizedCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		}

		// 4
		if (YFCUtils.isVoid(oLine.getManufacturer_Item())) {
			oLine.setManufacturer_Item(oItem.getManufacturer_Item());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerItem")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Item(oItem.getManufacturer_Item());
		}

		// 5
		if (YFCUtils.isVoid(oLine.getManufacturer_Item_Desc())) {
			oLine.setManufacturer_Item_Desc(oItem.getManufacturer_Item_Desc());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerItemDesc")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Item_Desc(oItem.getManufacturer_Item_Desc());
		}

		// 6
		if (YFCUtils.isVoid(oLine.getManufacturer_Name())) {
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerName")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		}

		// 7
		if (YFCUtils.isVoid(oLine.getProduct_Line())) {
			oLine.setProduct_Line(oItem.getProduct_Line());
		} else if (!oLine.hasAttributeChanged("", "ProductLine")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setProduct_Line(oItem.getProduct_Line());
		}

		// 8
		if (YFCUtils.isVoid(oLine.getNmfc_Code())) {
			oLine.setNmfc_Code(oItem.getNmfc_Code());
		} else if (!oLine.hasAttributeChanged("", "NMFCCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setNmfc_Code(oItem.getNmfc_Code());
		}

		// 9
		if (YFCUtils.isVoid(oLine.getNmfc_Class())) {
			oLine.setNmfc_Class(oItem.getNmfc_Class());
		} else if (!oLine.hasAttributeChanged("", "NMFCClass")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setNmfc_Class(oItem.getNmfc_Class());
		}

		// 10
		if (YFCUtils.isVoid(oLine.getEccn_No())) {
			oLine.setEccn_No(oItem.getEccn_No());
		} else if (!oLine.hasAttributeChanged("", "ECCNNo")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setEccn_No(oItem.getEccn_No());
		}

		// 11
		if (YFCUtils.isVoid(oLine.getSchedule_B_Code())) {
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		} else if (!oLine.hasAttributeChanged("", "ScheduleBCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		}

		// 12
		if (YFCUtils.isVoid(oLine.getTax_Product_Code())) {
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		} else if (!oLine.hasAttributeChanged("", "TaxProductCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		}

		// 13
		if (YFCUtils.isVoid(oLine.getTaxable_Flag())) {
			// Only Y, y, N or n are copied, upper-cased. Any other catalog value, including null,
			// gives "N", so the line flag is always Y or N. toUpperCase is only reached after a
			// non-null match.
			String temp = oItem.getTaxable_Flag();
			if (YFCUtils.equals(temp, "Y")
					|| YFCUtils.equals(temp, "y")
					|| YFCUtils.equals(temp, "N")
					|| YFCUtils.equals(temp, "n")) {
				oLine.setTaxable_Flag(temp.toUpperCase());
			} else {
				oLine.setTaxable_Flag("N");
			}
		} else if (!oLine.hasAttributeChanged("", "TaxableFlag")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			String temp = oItem.getTaxable_Flag();
			if (YFCUtils.equals(temp, "Y")
					|| YFCUtils.equals(temp, "y")
					|| YFCUtils.equals(temp, "N")
					|| YFCUtils.equals(temp, "n")) {
				oLine.setTaxable_Flag(temp.toUpperCase());
			} else {
				oLine.setTaxable_Flag("N");
			}
		}
		// 14
		oLine.setInvoice_Based_On_Actuals(oItem.getInvoice_Based_On_Actuals());

		// This runs after the catalog fields, using the same item lookup.
		setWeightUOM(oEnv, oOrder, oLine, oItem);

	} // end setItemAttributes

	/**
	 * This method retrieves the item details for the order line. It does validations including
	 * checking that the item exists, its item group, its model and maximum quantity overrides
	 */
	public YFS_Item getAndValidateItemDetails(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine, boolean validateAPIMode) {

		cat.beginTimer("getAndValidateItemDetails");
		YFS_Item oItem = null;
		// Check whether extended item validation applies, given the order's IgnoreExtItemValidation
		boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv, oOrder,
				YFCCommon.equals("Y", oLine.getOrder().getAttribute(
				"IgnoreExtItemValidation")));
		// Extended validation looks the item up with entitlement. Otherwise, or when the line
		// needs no item validation, the line's own item details are used.
		try {
			// With extended validation the item is looked up with entitlement, once per line

			if (sDoExtendedValidation && oLine.itemValidationRequired()) {
				// A null entitlement means this line has not been checked yet. The entitlement
				// lookup runs once and its result is cached on the line. When the cached value is
				// false, the item stays null and is treated as not found.
				if (oLine.getIsEntitled() == null) {
					YFCDocument inpDoc = YFCDocument.createDocument("Item");
					YFCElement elm = inpDoc.getDocumentElement();
					elm.setAttribute("GetUnpublishedItems", "Y");
					elm.setAttribute("IgnoreIsSoldSeparately", "Y");
					elm.setAttribute("IgnoreInvalidItems", "N");
					oItem = YFSItemListForOrdering.getItemWithEntitlement(oEnv, oOrder, oLine, inpDoc);
					// The line counts as entitled exactly when the entitlement lookup returned an
					// item.
					oLine.setIsEntitled(null != oItem);

				} else if (oLine.getIsEntitled()) {
					oItem = oLine.getItemDetails(false);

				}

			} else {
				oItem = oLine.getItemDetails(false);
			}

		} catch (YFCException e) {
			// A failed item lookup is swallowed only when item validation is not required or the
			// kit code is LK, and the item group is neither PS nor DS. The item then stays null
			// and is handled as not found below.
			if (oLine.itemValidationRequired() && !YFCUtils.equals("LK", oLine.getKit_Code()))
				throw e;
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(oLine.getItem_Group_Code(), "DS"))
				throw e;
		}

		// Item not found: report it where required and use a blank item
		if (oItem == null
				|| (oItem != null && (YFCUtils.isVoid(oItem.getItem_Id())))) {
			// Return a blank Item object instead of null
			if ((!sDoExtendedValidation || !validateAPIMode)
					&& (oLine.itemValidationRequired() && !YFCUtils.equals("LK", oLine.getKit_Code()))
					|| (YFCCommon.equals(oLine.getItem_Group_Code(), "PS") || YFCCommon
							.equals(oLine.getItem_Group_Code(), "DS"))) {
				// The conditions group as (A and B) or C. An item group code of PS or DS is always
				// reported, whatever the extended validation and API mode. Other lines are
				// reported only when item validation is required, the kit code is not LK, and
				// either extended validation is off or the call is not in API mode.
				YFCException ex = new YFCException("YFS10437");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				addValidationToOLMap(ex, oLine, validateAPIMode);
			}
			// A blank item is returned instead of null. setItemAttributes reads catalog values
			// from the result without a null check.
			oItem = YFS_Item.newInstance(oEnv);
		}

		else {
			// The item id is already known to be non-blank here. The check only compares the
			// line's item group with the catalog's, so a line saying PS for a PROD item is
			// reported.
			if (!YFCCommon.isVoid(oItem.getItem_Id())
					&& !YFCCommon.equals(oLine.getItem_Group_Code(), oItem.getItem_Group_Code())) {
				YFCException ex = new YFCException("OMP10019");
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				ex.setAttribute("ItemGroupCode", oLine.getItem_Group_Code());
				addValidationToOLMap(ex, oLine, validateAPIMode);
			}

			// Now validate the item model.
			validateModelItem(oOrder, oLine, oItem, validateAPIMode);
			// Now validate item details at extended level.
			if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
					&& oLine.itemValidationRequired()&& sDoExtendedValidation)
			{
				doExtendedItemValidation(oEnv, oOrder, oLine, oItem, validateAPIMode);
			}

			// Draft orders pass this flag only when the VALIDATE_DRAFT_ORDER order rule is exactly
			// "Y".
			boolean bValidateDraftOrderMaxQty = "Y".equals(oOrder.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
			// check for manager overrides on max quantity
			doMgrOverMaxQtyStructActions(oEnv, oOrder, validateAPIMode, oLine, bValidateDraftOrderMaxQty);
		}
		// This is not reached when an exception is rethrown above.
		cat.endTimer("getAndValidateItemDetails");
		return oItem;
	} // getAndValidateItemDetails

}
