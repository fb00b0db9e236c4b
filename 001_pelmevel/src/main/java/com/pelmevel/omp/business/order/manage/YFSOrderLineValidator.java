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
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfs.common.YFSRuleManager;
import java.util.List;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import java.util.Iterator;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import java.util.ArrayList;
import java.util.Set;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.yfc.date.YTimestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.StringTokenizer;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.shared.ysc.struct.YSCValidationOutputStruct;
import com.pelmevel.shared.ysc.struct.YSCValidationStruct;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.ysc.business.overrides.YSCValidationCheck;
import com.pelmevel.ysc.business.overrides.YSCViolationManager;
import org.w3c.dom.Document;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;

/**
 * Stateless singleton of per-line defaulting and validation steps; every method works only on its
 * arguments, the static logger and the shared instance, so the class holds no per-call state.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		YFSStatusDefns, OMPConstants, OMPErrorCodes ,YCMConstants {

	/**
	 * Shared by static and instance methods; the timed static checks pair beginTimer with endTimer
	 * inside a finally block, so their timers close even when a validation throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderLineValidator.class);
	/**
	 * Created eagerly when the class loads; since the class has no instance fields, this one
	 * object can serve every caller at once.
	 */
	private static YFSOrderLineValidator _instance = new YFSOrderLineValidator();

	/**
	 * Protected, so code outside the package and outside subclasses cannot create its own instance
	 * and goes through getInstance instead.
	 */
	protected YFSOrderLineValidator() {
	}

	/**
	 * Always returns the same eagerly created instance, so there is no lazy creation to guard.
	 */
	public static YFSOrderLineValidator getInstance() {
		return _instance;
	}

	// Set One time attributes of Order Lines
	public void setOneTimeLineAttributes(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// Set the prime line number if not set
		if (oLine.getPrime_Line_No() <= 0) {
			// A prime line number of zero or below means the line is not yet numbered, so the
			// header supplies its next prime line number.
			oLine.setPrime_Line_No(oOrder.getNextPrimeLineNo());
		}

		// Set order class to New
		oLine.setOrder_Class("NEW");

		// Set sub line no if not set
		long subLineNo = oLine.getSub_Line_No();

		// Sub line numbers below 1 become 1, so a line arriving as prime 3, sub 0 leaves numbered
		// 3 / 1 and gets the sequence number "3.1" below.
		if (subLineNo <= 0) {

			oLine.setSub_Line_No(1);
		}

		// Add Sequence No for Lines
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())
				&& !YFCCommon.equals(oLine
						.getAttribute("GenerateLineSeqNo"), "N")) {
			// A sequence number is assigned only to lines without an original order line key, and
			// the caller can suppress it with the line attribute GenerateLineSeqNo=N. Prime and
			// sub numbers are set above first because the sequence number is built from them.
			cat
					.debug(">>>>>>>>>>>>>>>> SETTING LINE SEQ NO>>>>>>>>>>>>>>>>>>");
			String sSeqNo = getLineSeqNo(oEnv, oLine);
			// getLineSeqNo returns null only for lines with an original line key, which the guard
			// above already excludes, so a string reaches the line here.
			oLine.setLine_Seq_No(sSeqNo);
		}
	}

	/**
	 * Fills Original_Ordered_Qty only while it is exactly 0.0, so the first ordered quantity seen
	 * sticks: a line created with 5 keeps 5 even after a later change to 8. A line that really was
	 * ordered with 0 is filled again on the next call.
	 */
	public void setOriginalOrderedQty(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// Set the Original Ordered Qty.
		if (oLine.getOriginal_Ordered_Qty() == 0.0)
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
	}

	/**
	 * Builds the number from the line's current prime and sub numbers, e.g. prime 4 and sub 2 give
	 * "4.2"; for lines that have an original order line key it returns null.
	 */
	private String getLineSeqNo(YFSContext oEnv, YFS_Order_Line oLine) {
		String sLineSeqNo = null;
		YFS_Order_Line oOrderLine = null;
		cat
				.debug("***************** SETTING Line Seq No*****************");
		cat.debug("************ PrimeLineNo:" + oLine.getPrime_Line_No()
				+ ":Orig_Order_Line_Key:" + oLine.getOrig_Order_Line_Key());

		// Line seq no is "<PrimeLineNo>.<SubLineNo>"
		if (YFCUtils.isVoid(oLine.getOrig_Order_Line_Key())) {
			sLineSeqNo = String.valueOf(oLine.getPrime_Line_No()) + "."
					+ String.valueOf(oLine.getSub_Line_No());
		}
		return sLineSeqNo;
	}

	// This method calculates and sets the derived flags for the line
	void fillLineFlags(YFSContext oEnv, YFS_Order_Line oLine) {

		// Set action flag.
		if (oLine.isNewRecord()) {
			// Only new records get the CREATE action here; existing lines keep whatever action the
			// input set.
			oLine.setAction(YFSManageOrderUtils.YFS_ACTION_CREATE);
		}

		// Check if the line is pickable. By default its pickable unless it
		// is passed as N
		if (!"N".equalsIgnoreCase(oLine.getPickable_Flag())) {
			// Any value other than N in either case, including a void one, becomes Y; N and n are
			// left as passed.
			oLine.setPickable_Flag("Y");
		}

		// Set is hold flag
		if (!"Y".equalsIgnoreCase(oLine.getHold_Flag())) {
			// The hold flag is normalised the other way round: anything but Y or y, including a
			// void value, becomes N.
			oLine.setHold_Flag("N");
		}

	}

	public void setPipeline(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {

		// A pipeline already on the line is never determined again, so later changes of the
		// conditions do not move the line to another pipeline.
		if (!YFCCommon.isVoid(oLine.getPipeline_Key()))
			return;

		// Invoke the Pipeline API to get the pipeline
		YFCDataBuf conditionBuf = getConditionData(oEnv, oOrder, oLine);
		// The workflow manager chooses the pipeline from the order's fulfillment process type and
		// a condition buffer that holds header and line attributes.
		String sPipeline = YFSWorkFlowManager
				.determinePipeline(oEnv, oOrder.getFulfillmentProcessType(oEnv), 
						conditionBuf);

		oLine.setPipeline_Key(sPipeline);

	}

	YFCDataBuf getConditionData(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		
		// Starts from the header buffer and lets the line append its own attributes into the same
		// buffer, so one buffer carries both levels for the pipeline conditions.
		YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(oEnv);
		oLine.getOrderLineBuf(oEnv, oBuf);
		return oBuf;
	}

	/**
	 * Fills the line's ship-to key, address and ship-to id in this order: move the address along
	 * with a changed receiving node, take it from the customer or the receiving node when missing,
	 * default the header ship-to from bill-to, and finally derive the ship-to id.
	 */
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
					// Old and new receiving nodes are looked up only when their codes are not
					// void; if either one is missing, the address move below is skipped.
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
						// getUpdatedPersonInfo receives the node address and the line's table
						// name; when it returns an address, that address replaces both the line's
						// ship-to key and its address object, so the two stay in step.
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

		// Only lines without a ship-to key are defaulted here; an address object already attached
		// to the line is kept and only its key is copied.
		if (YFCCommon.isVoid(oLine.getShip_To_Key())) {
			if (oCustomer != null && oLine.getPersonInfoShipTo() == null) {

				// For business customers, ship to the address of the buyer
				// organization's node.
				if (oCustomer.isBusiness()) {
					// For business customers the buyer organization's node supplies the address; a
					// buyer organization without a node leaves the line address empty.
					YFS_Ship_Node oRecvNode = oCustomer
							.getBuyerOrganization().getNode();
					if (oRecvNode != null) {

						YFS_Person_Info piForLine = YSCFactory.getInstance()
								.getUpdatedPersonInfo(oEnv,
										oRecvNode.getShipNodePersonInfo(),
										oLine.getTableName());
						oLine.setPersonInfoShipTo(piForLine);
					}
				} else if (oCustomer.getConsumer() != null)
					oLine.setPersonInfoShipTo(oCustomer.getConsumer()
							.getBillingPersonInfo());
			}
			// The address may come from the input, from the customer branch above, or be missing;
			// only a found address gives the line its key, otherwise the receiving node is tried
			// next.
			YFS_Person_Info oPI = oLine.getPersonInfoShipTo();

			// If there is no ship to address, try getting it from
			// ReceivingNode
			if (oPI != null) {
				oLine.setShip_To_Key(oPI.getPerson_Info_Key());
			}

			else if (!YFCCommon.isVoid(oLine.getReceiving_Node())) {
				// A receiving node code that resolves to no node leaves the line with neither key
				// nor address, which validateLineShipToAddress rejects when the header has no
				// ship-to either.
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
			// Non-draft orders always copy bill-to into ship-to; draft orders do so only for
			// returns by gift recipient, otherwise the header ship-to stays empty.
			if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			} else if (YFCCommon.equals(oOrder.getReturn_By_Gift_Recipient(),
					"Y")) {
				oOrder.setShip_To_Key(oOrder.getBill_To_Key());
				oOrder.setPersonInfoShipTo(oOrder.getPersonInfoBillTo());
			}	
		}

		if (oCustomer != null) {
			// The ship-to id prefers the looked-up customer's id, then the receiving node code,
			// then the address's person id; with none of them it stays at the receiving node
			// value, which may be void.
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

		// Called with validateAPIMode false, so item errors throw instead of being collected; the
		// returned item is never null, and an empty instance whose getters give void values stands
		// in when the lookup fails.
		YFS_Item oItem = getAndValidateItemDetails(oEnv, oOrder, oLine, false);
		// Every attribute below follows one rule: fill it from the item when the line has none, or
		// refresh it when the item ID or unit of measure changed but the attribute itself was not
		// changed in the same input. So switching the item ID while also sending a new description
		// keeps the sent description.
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
			// The taxable flag is normalised from the item: y or Y give Y, n or N give N, and
			// anything else, including void, gives N.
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

		// Unlike the attributes above, invoice-based-on-actuals is always copied from the item,
		// overwriting any value on the line.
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
		// Extended validation depends on a system rule cached on the order and is turned off for
		// the whole order when it carries IgnoreExtItemValidation=Y.
		boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv,
				oOrder, YFCCommon.equals("Y", oLine.getOrder().getAttribute(
						"IgnoreExtItemValidation")));
		try {
			// Only lines that require item validation go through the entitlement lookup; all other
			// lines read the item directly, without entitlement.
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
				// Entitlement is recorded as whether a non-void item came back;
				// validatePricingEntitlementDetails reads this flag later.
				oLine.setIsEntitled(!(YFCCommon.isVoid(oItem)));
			} else {
				// Plain lookup without entitlement; it may throw, which the catch below handles.
				oItem = oLine.getItemDetails(false);
			}
		} catch (YFCException e) {
			// A lookup failure is rethrown for lines that need item validation unless they are
			// link kits (LK), and always for PS and DS items; otherwise it is swallowed, oItem
			// stays null and the missing-item branch below runs.
			if ((oLine.itemValidationRequired())
					&& !YFCUtils.equals("LK", oLine.getKit_Code())) {
				throw e;
			} else if (YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
				// For PS and DS Items Validation is must
				throw e;
			}
		}
		// For a found item, the item group code on the line must match the catalog's, then the
		// model check runs and, for product lines, the extended checks.
		if (oItem != null && !YFCUtils.isVoid(oItem.getItem_Id())) {
			if (!YFCCommon.isVoid(oItem.getItem_Id())
					&& !YFCCommon.equals(oLine.getItem_Group_Code(), oItem
							.getItem_Group_Code())) {
				// Group code mismatch; addValidationToOLMap throws it unless validate-API mode
				// collects it on the line.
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

			validateModelItem(oOrder, oLine, oItem, validateAPIMode);

			// Extended item checks apply only to PROD lines that need item validation, and only
			// while extended validation is on.
			if (YFCCommon.equals(oLine
					.getItem_Group_Code(), "PROD")
					&& oLine.itemValidationRequired()
					&& sDoExtendedValidation) {
				doExtendedItemValidation(oEnv, oOrder, oLine, oItem,
						validateAPIMode);
			}
		} else {
			// Missing item: lines needing validation (other than LK) are reported unless both
			// extended validation and validate-API mode are on; PS and DS lines are reported in
			// every mode. E.g. with extended on and API mode on, a PROD non-kit line gets no error
			// here.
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
			// Missing items and items with a void ID are replaced by an empty instance, so callers
			// never receive null.
			oItem = YFS_Item.newInstance(oEnv);
		}

		cat.endTimer("getAndValidateItemDetails");
		return oItem;

	}

	/**
	 * Fills weight UOM and weight from the item. Java precedence groups the condition as: void
	 * UOM, or (UOM not changed by the input and (item ID or UOM changed)), which matches the
	 * refresh rule of setItemAttributes.
	 */
	private void setWeightUOM(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem) {
		String sWtUom = "";
		if (YFCUtils.isVoid(oLine.getItem_Weight_Uom())
				|| !oLine.hasAttributeChanged("", "ItemWeightUOM")
				&& (oLine.hasAttributeChanged("", "ItemID") || oLine
						.hasAttributeChanged("", "UnitOfMeasure"))) {
			// Fall back to the enterprise's item weight UOM when the item
			// has none.
			if (!YFCUtils.isVoid(oItem.getUnit_Weight_Uom())) {
				// The item's unit weight UOM wins; without one, the enterprise's default item
				// weight UOM is used, which needs the enterprise to be found.
				sWtUom = oItem.getUnit_Weight_Uom();
			} else {
				if (oOrder.getEnterprise(oEnv, false) == null) {
					// An order whose enterprise cannot be loaded fails here with YFS10113,
					// carrying the enterprise key.
					throw new YFCException(
							"YFS10113",
							oOrder.getEnterprise_Key());
				}
				sWtUom = oOrder.getEnterprise(oEnv, false)
						.getEnterpriseItemWeightUom();
			}
			oLine.setItem_Weight_Uom(sWtUom);
			
			// Weight is copied only while it is still 0, so an explicitly passed weight survives
			// an item change.
			if (YFCDoubleUtils.equals(oLine.getItem_Weight(), 0.0))
				oLine.setItem_Weight(oItem.getUnit_Weight());
		}
	} 

	// Any Line should always be associated with an Item ID.
	public void validateItemId(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		// Rejects lines without an item ID; the error carries order number, enterprise and prime
		// and sub line numbers so the caller can point at the line.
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



	//------------------------------YFSOrderLineValidator.validateLineReceivingNode() start--------------------------------

	/**
	 * Validate the receiving node (ReceivingNode) for the input order and line
	 *
	 */
	public void validateLineReceivingNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		cat.debug("<----------------- BEGIN validateLineReceivingNode -----------------> ");
		// check that if ReceivingNode is passed that it is a valid ReceivingNode
		if (!YFCUtils.isVoid(oLine.getReceiving_Node())) {
			// getReceiveShipnode resolves the line's receiving node code; a code that resolves to
			// nothing raises YFS10371 with the buyer organization attached.
			YFS_Ship_Node oShipNode = oLine.getReceiveShipnode();
			cat.debug("################### RECEIVE NODE###########:"+ oLine.getReceiving_Node());
			if (oShipNode == null) {
				YFCException ex = new YFCException("YFS10371");
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ReceivingNode", oLine.getReceiving_Node());
				ex.setAttribute("BuyerOrganizationCode",oOrder.getBuyer_Organization_Code());
				throw ex;
			}
		}
		cat.debug("<----------------- END validateLineReceivingNode -----------------> ");
	}

	//------------------------------YFSOrderLineValidator.validateLineReceivingNode() end--------------------------------

	/**
	 * Sets the unit cost (and cost currency) of the order line, or of its kit lines, from the item
	 * or the inventory node cost, depending on the costing rules of the enterprise.
	 *
	 */
	public void setOrderLineUnitCost(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// A cost overridden on the line is kept, except on link kits (LK), which go on into the
		// costing below.
		if(YFCUtils.equals(oLine.getIs_Cost_Overridden(),"Y") &&
				!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
			return;
		}
		// Draft orders are not costed unless they are quotes.
		if ("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag()) && (!oOrder.isQuote()))
		{
			return;
		}
		cat.debug("Inside setOrderLineUnitCost");
		// Costing rules are read per enterprise, keyed by EnterpriseCode in the rule buffer.
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		// Get Costing method
		String sValue = YSCFactory.getCache(oEnv).getSystemRules(oEnv, ruleBuf,"INVENTORY", "COSTING_METHOD");
		boolean isBaseCostIsAverage = false, bIsBaseCostIsReplacement = false;
		// Only costing method "02" sets any cost; with any other value the method ends without
		// touching the line.
		if (YFCCommon.equals("02", sValue)) {
			cat.debug("Inside setOrderLineUnitCost1");
			
			// Standard Costing Method
			sValue = YFSRuleManager.getSystemRules(oEnv, ruleBuf,"INVENTORY", "STANDARD_COST_CALC");
			// Standard Cost Calculation - Based On Replacement
			bIsBaseCostIsReplacement = YFCCommon.equals("01", sValue);

			sValue = YSCFactory.getCache(oEnv).getSystemRules(oEnv, ruleBuf,"INVENTORY", "COSTING_METHOD");
			// Base Cost For Average Costing
			isBaseCostIsAverage = YFCCommon.equals("02", sValue);

			cat.debug("bIsBaseCostIsReplacement [" + bIsBaseCostIsReplacement);

			cat.debug("isBaseCostIsAverage [" + isBaseCostIsAverage);

			// Non-kit lines get the cost on the line itself; LK and PK lines instead cost each of
			// their kit lines, setting the currency on the parent line.
			if ((!YFCUtils.equals(oLine.getKit_Code(), "LK")) && (!YFCUtils.equals(oLine.getKit_Code(), "PK"))) {
				// Replacement base: the item's unit cost when positive, otherwise its computed
				// unit cost; a failed lookup yields an empty item whose cost getters then supply
				// the values.
				if (bIsBaseCostIsReplacement) {
					YFS_Item oItem = null;

					try {
						oItem = oLine.getItemDetails(false);
					} catch (YFCException e) {
						oItem = YFS_Item.newInstance(oEnv);
					}

					if (oItem.getUnit_Cost() > 0) {
						oLine.setUnit_Cost(oItem.getUnit_Cost());
					} else {
						oLine.setUnit_Cost(oItem.getComputed_Unit_Cost());
					}
					oLine.setCost_Currency(oItem.getCost_Currency());
				} else if ((isBaseCostIsAverage) && (!YFCCommon.isVoid(oLine.getShipnode_Key()))) {
					// Average base needs a ship node: the inventory cost record for item, product
					// class, UOM, node and the seller's inventory organization supplies cost and
					// currency; no record leaves the line unchanged.
					YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oLine.getItem_Id(), 
							oLine.getProduct_Class(),oLine.getUom(), oLine.getShipnode_Key(), oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());
					if (oItemNode != null) {
						oLine.setUnit_Cost(oItemNode.getUnit_Cost());
						oLine.setCost_Currency(oItemNode.getCost_Currency());
					}
				}

				// A zero cost after costing is flagged on the order as ZeroUnitCost=Y; the flag is
				// never cleared here.
				if (YFCDoubleUtils.equals(oLine.getUnit_Cost(), 0.0D)) {
					oOrder.setAttribute("ZeroUnitCost", "Y");
				}

			} else {

				// Kit lines whose UnitCost was set by the input are skipped, so explicit kit costs
				// survive.
				List kitLines = oLine.getKitLineList();
				YFS_Order_Kit_Line oKitLine = null;

				cat.debug("kitLines.size() [" + kitLines.size());

				for (int j = 0; j < kitLines.size(); j++) {
					oKitLine = (YFS_Order_Kit_Line) kitLines.get(j);

					if (!oKitLine.hasAttributeChanged("", "UnitCost")) {
						if (bIsBaseCostIsReplacement) {
							YFS_Item oKitItem = null;

							try {
								YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
								// Kit components are looked up under the order's enterprise with
								// the kit line's own product class and UOM.
								oKitItem = oItemMgr.getItemDetails(oEnv,oLine.getOrder().getEnterprise_Key(),oKitLine.getItem_Id(),
										oKitLine.getProduct_Class(),oKitLine.getUom());
							} catch (YFCException e) {
								oKitItem = YFS_Item.newInstance(oEnv);
							}
							// getItemDetails may return null as well as throw; both cases fall
							// back to an empty item.
							if (oKitItem == null) {
								oKitItem = YFS_Item.newInstance(oEnv);
							}

							cat.debug("oItem.getUnit_Cost() ["+ oKitItem.getUnit_Cost());
							cat.debug("oItem.getComputed_Unit_Cost() ["+ oKitItem.getComputed_Unit_Cost());

							if (oKitItem.getUnit_Cost() > 0) {
								oKitLine.setUnit_Cost(oKitItem.getUnit_Cost());
							} else {
								oKitLine.setUnit_Cost(oKitItem.getComputed_Unit_Cost());
							}
							// The currency is written to the parent line for each kit line in
							// turn, so with mixed currencies the last kit line processed decides
							// it.
							oLine.setCost_Currency(oKitItem.getCost_Currency());
						} else if (!YFCCommon.isVoid(oLine.getShipnode_Key())) {
							// Without replacement base, kit lines are costed from node cost
							// records only when the parent line has a ship node, and the parent's
							// node is used for every kit line.
							YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv,oKitLine.getItem_Id(),oKitLine.getProduct_Class(),oKitLine.getUom(),oLine.getShipnode_Key(), 
									oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());
							if (oItemNode != null) {
								cat.debug("oItemNode.getUnit_Cost() ["+ oItemNode.getUnit_Cost());
								oKitLine.setUnit_Cost(oItemNode.getUnit_Cost());
								oLine.setCost_Currency(oItemNode.getCost_Currency());
							}
						}
					}
				}
			}
		}
	}

	

	/**
	 * Builds an event document for the line: the event template is looked up by transaction,
	 * event, enterprise and document type, and its root element shapes the line XML that becomes
	 * the new document's root; a missing template raises YFS10429.
	 */
	private static YFCDocument getEventDocument(
			YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, String sTranId, String sEventName) {
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName, oBuf);
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", sEventName);
			ex.setAttribute("TransactionId", sTranId);
			throw ex;
		} else {
			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement lineNode = oLine.getXML(outDoc, templateRootNode);
			// When getXML yields nothing, the returned document is empty rather than null.
			if (lineNode != null) {
				outDoc.appendChild(lineNode);					
			}
			return outDoc;
		}
	}
	
	/**
	 * Thin wrapper over the inventory cost manager; the result may be null, which the callers in
	 * this class check.
	 */
	public YFS_Inventory_Item_Node_Cost getInvItemNode(YFSContext oEnv, String sItemId, String sProductClass, String sUom, String sShipNode, String sOrganizationCode) {
		YFS_Inventory_Item_Node_Cost oItemNode = null;
		oItemNode = INVFactory.getInstance().getCostManager().getInvItemNode(oEnv, sItemId, sProductClass,sUom, sShipNode, sOrganizationCode);
		return oItemNode;
	}


	/**
	 * Determines if the input ship node is valid.  If it is not, an exception is thrown.
	 * 
	 */
	public void validateShipNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

		// check that if ShipNode is passed that it is a valid ShipNode
		if (!YFCUtils.isVoid(oLine.getShipnode_Key()) ) {
			// A ship node code on the line is checked by lookup only; existence is all that is
			// validated.
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getShipnode_Key());
			if (oShipNode == null) {
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ShipNode", oLine.getShipnode_Key());
				throw ex;
			}
		}
		// a serial number on an outbound line requires a ship node
		if (!oOrder.isInbound() && !YFCCommon.isVoid(oLine.getSerial_No()) && YFCCommon.isVoid(oLine.getShipnode_Key())) {
			// Outbound lines with a serial number need a ship node; inbound orders are exempt from
			// this rule.
			YFCException ex = new YFCException("OMP11025");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("SerialNo", oLine.getSerial_No());
			ex.setAttribute("ShipNode", oLine.getShipnode_Key());
			throw ex;
		}

		// orders propagated from a work order skip the remaining checks
		if (!YFCCommon.isVoid(oOrder.getPropagatingFromWorkOrderKey()))
			return;

		// Product lines skip the work-order check below; it applies only to lines of other item
		// groups.
		if (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD"))
			return;

		// A line already tied to a work order cannot change its ship node.
		if (oLine.hasAttributeChanged("","ShipNode") && !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
			YFCException ex = new YFCException("OMP11049");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ShipNode", oLine.getShipnode_Key());
			ex.setAttribute("CurrentWorkOrderKey", oLine.getCurrent_Work_Order_Key());
			throw ex;
		}
	}

	/**
	 * Determines whether the MergeNode is a valid Ship Node in the system. Throws an exception if the Merge Node is
	 * invalid.
	 */
	public void validateMergeNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Without a merge node the only error is a parent of a dependent group using dependency
		// shipping rule "02", which needs one; any merge node that is given must exist as a ship
		// node.
		if (YFCUtils.isVoid(oLine.getMerge_Node())) {
			// if dependency shipping rule is "02" on the parent of a dependent group
			// then merge node must be specified
			if (YFCUtils.equals(oLine.getDependency_Shipping_Rule(),"02")&& "Y".equalsIgnoreCase(oLine.getParent_Of_Dependent_Group())) {
				YFCException ex = new YFCException("YFS10443");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("MergeNode", oLine.getMerge_Node());
				throw ex;
			}
		} else {
			YFS_Ship_Node oMergeNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getMerge_Node());
			if (oMergeNode == null) {
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("MergeNode", oLine.getMerge_Node());
				throw ex;
			}
		}
	}

	
	// Current work order shouldn't be changed once the delivery is scheduled
	public void validateCurrentWorkOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// isScheduledButNotDelivered decides the state; any change of the work order key while in
		// that state fails.
		if (oLine.hasAttributeChanged("","CurrentWorkOrderKey") &&
				oLine.isScheduledButNotDelivered(oEnv)) {
			YFCException ex = new YFCException("OMP73_10004");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("CurrentWorkOrderKey", oLine.getCurrent_Work_Order_Key());
			throw ex;
		}
	}

    /**
     * Checks run in a fixed order and the first failing one throws: serial-number quantity,
     * negative quantity, then split, cancel and short actions against the changed quantity, then
     * ordered plus discrepancy against invoiced, and last the whole-number rule for LK and DPK
     * lines.
     */
    public void validateOrderedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	// A serial-numbered line may only carry quantity 0 or 1 once quantity or serial number
	// changes; e.g. a serial number with quantity 2 fails with OMP11024.
	if (!YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0)
	        && (oLine.hasAttributeChanged("", "OrderedQty") || oLine.hasAttributeChanged("",
	                "SerialNo")) && !YFCCommon.isVoid(oLine.getSerial_No())
	        && !YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 1)) {
	    YFCException oYFCException = new YFCException("OMP11024");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    oYFCException.setAttribute("SerialNo", oLine.getSerial_No());
	    throw oYFCException;
	} else if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0)) {
	    YFCException oYFCException = new YFCException("YFS10276");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    throw oYFCException;
	} else {
	    // The changed quantity from getChangedQty drives the next checks: a split must have it
	    // negative, while cancel and short must not have it positive.
	    double dChangedQty = oLine.getChangedQty("");
	    if (YFCDoubleUtils.greaterThanEqualTo(dChangedQty, 0)
		    && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
		YFCException oYFCException = new YFCException("YFS10396");
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("SplitQty", dChangedQty + "");
		oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		throw oYFCException;

	    } else if (YFCDoubleUtils.greaterThan(dChangedQty, 0)
		    && (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL) || YFCUtils.equals(oOrder
		            .getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {

		// The same error code serves cancel and short, and is swapped to YFS85_0020 when the order
		// is flagged as a pending change cancellation.
		String sErrorCode = "YFS10423";
		if ("Y".equalsIgnoreCase((String) oOrder
		        .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		    sErrorCode = "YFS85_0020";
		}

		YFCException oYFCException = new YFCException(sErrorCode);
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("ChangeInOrderedQty", dChangedQty + "");
		oYFCException.setAttribute("OrderAction", oOrder.getAction());
		oYFCException.setAttribute("LineAction", oLine.getAction());
		throw oYFCException;

	    } else if (YFCDoubleUtils.greaterThan(dChangedQty, 0)
		    && (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT) || YFCUtils.equals(oOrder
		            .getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))) {
		String sErrorCode = "YFS10423";
		if ("Y".equalsIgnoreCase((String) oOrder
		        .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		    sErrorCode = "YFS85_0020";
		}
		YFCException oYFCException = new YFCException(sErrorCode);
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("ChangeInOrderedQty", dChangedQty + "");
		oYFCException.setAttribute("OrderAction", oOrder.getAction());
		oYFCException.setAttribute("LineAction", oLine.getAction());
		throw oYFCException;

	    } else if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity(), oLine
	            .getInvoiced_Qty())) {
		// Ordered plus discrepancy fell below invoiced, e.g. ordered 5, discrepancy 0, invoiced 7;
		// a reduction (negative change) gets YFS10492, any other case YFS10493.
		if (YFCDoubleUtils.lessThan(dChangedQty, 0)) {
		    YFCException oYFCException = new YFCException("YFS10492");
		    oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		    oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
		    oYFCException.setAttribute("InvoicedQuantity", oLine.getInvoiced_Qty() + "");
		    throw oYFCException;
		}
		YFCException oYFCException = new YFCException("YFS10493");
		oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
		oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
		oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
		oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
		oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
		oYFCException.setAttribute("InvoicedQuantity", oLine.getInvoiced_Qty() + "");
		throw oYFCException;
	    }
	    // Decimal quantities are not allowed for link kit and dynamic physical kit lines
	    else if (YFCUtils.equals("LK", oLine.getKit_Code())
	            || YFCUtils.equals("DPK", oLine.getKit_Code())) {

		// Casting to int drops the fraction, so 2.5 leaves 0.5 and fails while 3.0 leaves 0 and
		// passes; negative quantities never get this far.
		if (oLine.getOrdered_Qty() - (int) oLine.getOrdered_Qty() > 0) {
		    YFCException oException = new YFCException("YFS10447");
		    oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
		    oException.setAttribute("OrderNo", oOrder.getOrder_No());
		    oException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
		    oException.setAttribute("ItemID", oLine.getItem_Id());
		    oException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
		    oException.setAttribute("KitCode", oLine.getKit_Code());
		    throw oException;
		}

	    }

	}

    }

    public void validateSettledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// Settled plus invoiced may not exceed ordered plus discrepancy; e.g. settled 3 and invoiced 4
	// fail against ordered 6 but pass against ordered 7.
	if (YFCDoubleUtils.greaterThan(oLine.getSettled_Qty() + oLine.getInvoiced_Qty(), oLine.getOrdered_Qty()
	        + oLine.getTran_Discrepancy_Quantity())) {
	    YFCException oYFCException = new YFCException("YFS10494");
	    oYFCException.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderedQty", oLine.getOrdered_Qty() + "");
	    oYFCException.setAttribute("TranDiscrepancyQty", oLine.getTran_Discrepancy_Quantity() + "");
	    oYFCException.setAttribute("SettledQuantity", oLine.getSettled_Qty() + "");
	    throw oYFCException;
	}
    }

    public void validateSettledQtyForDraftOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// Draft order lines must not carry any settled quantity.
	if (!YFCDoubleUtils.equals(oLine.getSettled_Qty(), 0)) {
	    YFCException oYFCException = new YFCException("YFS10508");
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("SettledQuantity", oLine.getSettled_Qty() + "");
	    throw oYFCException;
	}
    }

    public void validateAction(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// A REPLACE_BUNDLE line in a change order for aggregate XML is exempt from the create-action
	// rule for new lines.
	boolean bPendingChangeReplaceBundle = YFCCommon.equals(oLine.getAction(),
	        "REPLACE_BUNDLE")
	        && YFCCommon.equals(oOrder.getAttribute("ChangeOrderForAggregateXML"),
	                "Y");

	// A new line needs CREATE at header or line level; e.g. a new record where neither header nor
	// line action is CREATE fails with YFS10009.
	if (!bPendingChangeReplaceBundle && oLine.isNewRecord()
	        && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && !YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)) {
	    YFCException oYFCException = new YFCException("YFS10009");
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;

	} else if (!oLine.isNewRecord()
	        && (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE) || YFCUtils.equals(oLine
	                .getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))) {
	    // An existing line cannot be sent with CREATE at either level.
	    YFCException oYFCException = new YFCException("YFS10009");
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
	    oYFCException.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
	    throw oYFCException;

	} else if (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)
	        || YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
	        && YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {

	    // Refused header/line action pairs: header CREATE with line CANCEL, REMOVE or SPLIT_LINE,
	    // and header CANCEL with line CREATE or SPLIT_LINE.
	    String sErrorCode = "YFS10423";

	    if ("Y".equalsIgnoreCase((String) oOrder
	            .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		sErrorCode = "YFS85_0020";
	    }

	    YFCException oYFCException = new YFCException(sErrorCode);
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;
	} else if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
	        && YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
	    // Splits are accepted only on product lines; any other item group code, including void, is
	    // refused.
	    String sErrorCode = "YFS10423";

	    if ("Y".equalsIgnoreCase((String) oOrder
	            .getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
		sErrorCode = "YFS85_0020";
	    }

	    YFCException oYFCException = new YFCException(sErrorCode);
	    oYFCException.setAttribute("OrderAction", oOrder.getAction());
	    oYFCException.setAttribute("LineAction", oLine.getAction());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    throw oYFCException;
	}

    }

    public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
	// A held line must carry a hold reason code.
	if (YFCUtils.equals(oLine.getHold_Flag(), "Y") && YFCUtils.isVoid(oLine.getHold_Reason_Code())) {
	    YFCException oYFCException = new YFCException("YFS10038");
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    throw oYFCException;
	}
    }

    public void validateAndDefaultDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	cat.debug("<----------------- BEGIN validateAndDefaultDependency -----------------> ");
	// The debug output is guarded so the getters are evaluated only when debug logging is on.
	if (cat.isDebugEnabled()) {
	    cat.debug("oLine.getDependent_On_Prime_Line_No(): " + oLine.getDependent_On_Prime_Line_No());
	    cat.debug("oLine.getDependent_On_Sub_Line_No(): " + oLine.getDependent_On_Sub_Line_No());
	    cat.debug("oLine.getDependent_On_Transactional_Line_Id(): " + oLine.getDependent_On_Transactional_Line_Id());
	    cat.debug("oLine.isNewRecord(): " + oLine.isNewRecord());
	}

	// First check whether Dependency details are allowed
	validateIfDependencyAllowed(oEnv, oLine);

	// If no dependency details are set, then return
	if (oLine.getDependent_On_Prime_Line_No() == 0 && oLine.getDependent_On_Sub_Line_No() == 0
	        && YFCUtils.isVoid(oLine.getDependent_On_Line_Key())
	        && YFCUtils.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {

	    // (Default dependency ratio = 0 for lines without any dependency set.)
	    oLine.setDependency_Ratio(0);
	    return;
	}

	// Look up the parent line by Dependent_On_Line_Key or prime/sub line numbers
	YFS_Order_Line oParentLine = oOrder.getOrderLine(oEnv, oLine.getDependent_On_Line_Key(), oLine
	        .getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());

	// The lookup falls back from key or prime and sub numbers to the transactional line id,
	// searched among the order's lines.
	if (oParentLine == null) {
	    // Dependent_On_Line_Key was not valid, check Dependent_On_Transactional_Line_Id
	    oParentLine = oOrder.getOrderLineFromTransactionId(oLine
	            .getDependent_On_Transactional_Line_Id(), oOrder.getOrderLineList());
	}

	if (oParentLine == null) {
	    // Dependent_On_Transactional_Line_Id was also not valid, so throw exception
	    YFCException oYFCException = new YFCException("YFS10444");
	    oYFCException.setAttribute("OrderNo", oOrder.getOrder_No());
	    oYFCException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
	    oYFCException.setAttribute("PrimeLineNo", oLine.getPrime_Line_No() + "");
	    oYFCException.setAttribute("SubLineNo", oLine.getSub_Line_No() + "");
	    oYFCException.setAttribute("DependentOnPrimeLineNo", oLine
		    .getDependent_On_Prime_Line_No()
		    + "");
	    oYFCException.setAttribute("DependentOnSubLineNo", oLine
		    .getDependent_On_Sub_Line_No()
		    + "");
	    oYFCException.setAttribute("DependentOnTransactionalLineId", oLine
		    .getDependent_On_Transactional_Line_Id());
	    throw oYFCException;
	}

	// Now that we find a valid parent Line, set the order_line_key for
	// future reference
	oLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());

	// The parent's maintain-ratio flag defaults to N, changing the parent line as a side effect;
	// defaultAttribFromParentLine reads it right after.
	if (YFCUtils.isVoid(oParentLine.getMaintain_Ratio())) {
	    oParentLine.setMaintain_Ratio("N");
	}

	// Copies ratio, shipping rule, dates and, depending on the parent's rule, nodes or ship-to
	// onto this line.
	defaultAttribFromParentLine(oEnv, oOrder, oParentLine, oLine);
    }

    private void validateIfDependencyAllowed(YFSContext oEnv, YFS_Order_Line oLine) {

	// Dependency details count as present when both prime and sub numbers are non-zero, or a key,
	// rule or transactional id is set; a prime number with sub 0 alone does not trigger this
	// check.
	if ((oLine.getDependent_On_Prime_Line_No() != 0 && oLine.getDependent_On_Sub_Line_No() != 0)
	        || !YFCCommon.isVoid(oLine.getDependent_On_Line_Key())
	        || !YFCCommon.isVoid(oLine.getDependency_Shipping_Rule()) || !YFCCommon.isVoid(oLine
	        .getDependent_On_Transactional_Line_Id())) {

	    // Product lines may depend on others only while they have no delivery or service line
	    // associations; lines of any other group may never carry dependency details.
	    if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
		if (oLine.getDeliveryLineAssociationList() != null && oLine.getDeliveryLineAssociationList().size() > 0) {
		    {
			YFCException oException = new YFCException("OMP10041");
			oException.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
			oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
			throw oException;
		    }
		} else if (oLine.getServiceLineAssociationList() != null
		        && oLine.getServiceLineAssociationList().size() > 0) {
		    {
			YFCException oException = new YFCException("OMP10057");
			oException.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
			oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
			throw oException;
		    }
		}
	    } else {
		// Only product lines may carry dependency details
		YFCException oException = new YFCException("OMP10058");
		oException.setAttribute("ServiceLineKey", oLine.getOrder_Line_Key());
		oException.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
		oException.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
		throw oException;
	    }
	}
    }

    /**
     * Set action from Bundle parent, if parent action = CANCEL or REMOVE or OrderedQty = 0 (OrderedQty
     * changed from non-zero to zero)
     * 
     * @param oEnv
     * @param oLine
     */
    public void defaultActionFromBundleParent(YFSContext oEnv, YFS_Order_Line oLine) {
	// Lines outside a bundle are left alone; isVoid and equals here are the helpers inherited from
	// YFCObject.
	if (isVoid(oLine.getBundle_Parent_Order_Line_Key()))
	    return;
	YFS_Order_Line oParent = oLine.getBundleParentLine();
	// Parent REMOVE wins over CANCEL; a parent whose quantity was changed to 0 also cancels the
	// component, while a parent already at 0 without a change does not.
	if (equals(oParent.getAction(), "REMOVE")) {
	    oLine.setAction("REMOVE");
	} else if (equals(oParent.getAction(), "CANCEL")) {
	    oLine.setAction("CANCEL");
	} else if (oParent.hasAttributeChanged("", "OrderedQty")
	        && equals(oParent.getOrdered_Qty(), 0.0)) {
	    oLine.setAction("CANCEL");
	}
    }
	
	public void validateAndDefaultBundleParent(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		
		// Acts only when the bundle parent key changed in this input; the old value identifies the
		// parent the line is leaving.
		if (oLine.hasAttributeChanged("", "BundleParentOrderLineKey")) {
			
			YFS_Order_Line oCurrentBundleParent = null;
			
			String sBundleParentLineKey = (String)oLine.getOldValue("", "BundleParentOrderLineKey");
			
			if (!isVoid(sBundleParentLineKey)) {
				oCurrentBundleParent = oOrder.getOrderLine(oEnv, sBundleParentLineKey, 0L, 0L);
			}
			
			// Clearing the key detaches the line: the old parent, if found, must still be a bundle
			// parent and is marked with REMOVE_COMPONENT.
			if(isVoid(oLine.getBundle_Parent_Order_Line_Key())){
				if (oCurrentBundleParent != null) {
					this.processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);	
				}
			} else {
			
				YFS_Order_Line oNewBundleParent = oOrder.getOrderLine(oEnv, oLine.getBundle_Parent_Order_Line_Key(), 0L, 0L);
											
				// The new parent must be a line of this order and must not be being removed.
				if (oNewBundleParent == null || "REMOVE".equals(oNewBundleParent.getAction())) {
					YFCException oEx = new YFCException("YFS10009");
					oEx.setAttribute("OrderLineKey", oLine.getBundle_Parent_Order_Line_Key());
					throw (oEx);
				}
				
				// An existing parent without BOM XML must already have been a bundle parent, i.e.
				// already have a component pointing at it without change; a plain existing line
				// cannot become a parent this way (OMP11080).
				if(!oNewBundleParent.isNewRecord() && YFCCommon.isVoid(oNewBundleParent.getInputBomXML()) && !checkLineCreatedAsBundle(oEnv, oNewBundleParent, oOrder)) {
					YFCException yfcEx  = new YFCException ("OMP11080");
					yfcEx.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					yfcEx.setAttribute("PrimeLineNo", String.valueOf(oNewBundleParent.getPrime_Line_No()));
					yfcEx.setAttribute("SubLineNo", String.valueOf(oNewBundleParent.getSub_Line_No()));
					yfcEx.setAttribute("TransactionalLineId", oNewBundleParent.getTransactional_Line_Id());
					throw (yfcEx);
				}
				
				// New lines always attach; existing lines only when the parent really differs, in
				// which case the old parent is also marked as losing a component.
				if(oLine.isNewRecord() || !oNewBundleParent.equals(oCurrentBundleParent)) {
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
					oLine.setBundleParentLine(oNewBundleParent);
					
					// The flag marks the parent as a bundle parent for later bundle checks such as
					// processRemoveBundleComponent.
					oNewBundleParent.setIsBundleParent(true);
					
					// Set mod type when the line is not created as a bundle parent line
					if(!oNewBundleParent.isNewRecord() && YFCCommon.isVoid(oNewBundleParent.getInputBomXML())) {
						oNewBundleParent.addModType("ADD_COMPONENT");
					}
					
					if (oCurrentBundleParent != null) {
						this.processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);	
							
					}
				}
			}
		}
	}
	
	// True if some line of the order already had the given line as its bundle parent
	private boolean checkLineCreatedAsBundle(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Header oOrder) {
		// Scans every line of the order and returns true as soon as one points at oLine as its
		// bundle parent without that pointer changing now, meaning oLine was a bundle parent
		// before this input.
		List lineList = oOrder.getOrderLineList();
		YFS_Order_Line obj;
		for(Iterator itr = lineList.iterator(); itr.hasNext();) {
			obj = (YFS_Order_Line)itr.next();
			if(YFCCommon.equals(oLine.getOrder_Line_Key(), obj.getBundle_Parent_Order_Line_Key()) && !obj.hasAttributeChanged("", "BundleParentOrderLineKey") ) {
				return true;
			}
		}
		return false;
	}
	 
	private void processRemoveBundleComponent(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line oOldBundleParent) {
		
		// The old parent must still be flagged as a bundle parent; otherwise OMP11079 names it.
		if (!oOldBundleParent.isBundleParent()) {
			YFCException oEx = new YFCException("OMP11079");
			oEx.setAttribute("OrderLineKey", oOldBundleParent.getOrder_Line_Key());
			oEx.setAttribute("PrimeLineNo", String.valueOf(oOldBundleParent.getPrime_Line_No()));
			oEx.setAttribute("SubLineNo", String.valueOf(oOldBundleParent.getSub_Line_No()));
			
			throw (oEx);
		}	
		// The mod type on the old parent records that a component left it.
		oOldBundleParent.addModType("REMOVE_COMPONENT");
	}
	
	public void ensureBundleComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oParent) {
		YFS_Order_Line oChild = null;
		
		// Every component must already be cancelled down to 0; the first one with a positive
		// quantity stops the check with OMP11074 naming both parent and child.
		for (Iterator itrChildren = oParent.getBundleComponentLineList().iterator(); itrChildren.hasNext(); ) {
			oChild = (YFS_Order_Line)itrChildren.next();
			if (oChild.getOrdered_Qty() > 0.00) {
				YFCException oEx = new YFCException("OMP11074");
				oEx.setAttribute("BundleParentPrimeLineNo", Long.toString(oParent.getPrime_Line_No()));
				oEx.setAttribute("BundleParentSubLineNo", Long.toString(oParent.getSub_Line_No()));

				oEx.setAttribute("BundleParentOrderLineKey", oParent.getOrder_Line_Key());

				oEx.setAttribute("PrimeLineNo", Long.toString(oChild.getPrime_Line_No()));
				oEx.setAttribute("SubLineNo", Long.toString(oChild.getSub_Line_No()));
				oEx.setAttribute("OrderLineKey", oChild.getOrder_Line_Key());

				throw (oEx);
			}
		}
	}
	
	private void defaultAttribFromParentLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oParentLine,YFS_Order_Line oLine) 
	{
		oLine.hasAttributeChanged("", "DependentOnLineKey");
		//Copy Dependency Ratio from Parent Line
		//need to copy only if maintainRatio is Y
		if ("Y".equalsIgnoreCase(oParentLine.getMaintain_Ratio())) {
		// The ratio is child quantity over parent quantity, e.g. child 6 and parent 2 give 3.0;
		// when the parent does not maintain the ratio, the line keeps its current ratio.
		double dDependencyRatio = oLine.getOrdered_Qty()/oParentLine.getOrdered_Qty();
		oLine.setDependency_Ratio(dDependencyRatio);
		cat.debug(">>>>>>>>>>>dDependencyRatio : " + dDependencyRatio);
		}
		// Shipping rule and all four requested and earliest dates always follow the parent,
		// overwriting the line's own values.
		oLine.setDependency_Shipping_Rule(oParentLine.getDependency_Shipping_Rule());
		oLine.setReq_Delivery_Date(oParentLine.getReq_Delivery_Date());
		oLine.setEarliest_Delivery_Date(oParentLine.getEarliest_Delivery_Date());
		oLine.setReq_Ship_Date(oParentLine.getReq_Ship_Date());
		oLine.setEarliest_Ship_Date(oParentLine.getEarliest_Ship_Date());
		// Rule "02" also copies receiving node, merge node and ship-to; rule "01" copies only the
		// ship node; any other rule copies neither.
		if (YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "02"))
		{
			oLine.setReceiving_Node(oParentLine.getReceiving_Node());
			oLine.setMerge_Node(oParentLine.getMerge_Node());
			oLine.setShip_To_Key(oParentLine.getShip_To_Key());
			oLine.setPersonInfoShipTo(oParentLine.getPersonInfoShipTo());

		} else if (YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "01"))
		{
			oLine.setShipnode_Key(oParentLine.getShipnode_Key());
		}
		
	}
	
	public void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {	
		// Only "01", "02" or no rule is accepted; any other value fails with YFS10450.
		if ((!YFCUtils.isVoid(oLine.getDependency_Shipping_Rule())) &&
			(!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "01")) &&
			(!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02"))) {
			
			YFCException oEx = new YFCException("YFS10450");
			oEx.setAttribute("OrderNo", oOrder.getOrder_No());
			oEx.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			oEx.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			oEx.setAttribute("DependentOnLineKey", String.valueOf(oLine.getDependent_On_Line_Key()));
			oEx.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			throw (oEx);
		}
	}

    /**
     * Validates the schedules of a line whose ordered quantity has changed.
     * @param oEnv
     * @param oOrder
     * @param oLine
     */
    public static void validateSchedule(YFSContext oEnv, 
                                 YFS_Order_Header oOrder, YFS_Order_Line oLine) 
        throws YFCException {
        // Only ordered quantity changes are checked; a missing old value, as on a new line, counts
        // as 0.
        if (oLine.hasAttributeChanged("", "OrderedQty")) {
            Double temp = (Double)oLine.getOldValue("", "OrderedQty");
            double dOldQty = 0;
            if (temp!=null)
            {
                dOldQty = (double)temp;
            }
            // E.g. old 5 and new 8 give a change of 3, which is positive and so checked; decreases
            // are not passed on from this entry point.
            double dQtyChange = (double)(oLine.getOrdered_Qty() - dOldQty);
            cat.debug("***********************************************************************************");
            cat.debug("OLD:" + dOldQty + ":New:" + oLine.getOrdered_Qty() +  ":CHANGE:" + dQtyChange);   
            //Only if quantity is increased, check for schedules
            if (YFCDoubleUtils.greaterThan(dQtyChange, 0)) {
                // Delegates to the overload with the positive change.
                validateSchedule(oEnv, oOrder, oLine, (double)dQtyChange);
            }
        }
    }
    
    /**
     * This method does the schedule validations.
     * 
     * @param oEnv
     * @param oOrder
     * @param oLine
     * @param dQtyChange
     */
    public static void validateSchedule(YFSContext oEnv, 
                                  YFS_Order_Header oOrder, YFS_Order_Line oLine, 
                                  double dQtyChange) {
        //Lines with the backorder action are not validated.
        if (!YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)) {
            // Walks the schedules modified in this input, checking that each change has the same
            // sign as the line change while summing them.
            List scheduleList = oLine.getModifiedScheduleList();
            double dScheduledQty = 0;
            
            cat.debug("<-------------------Inside ValidateSchedule--------------------->"+ dQtyChange);
            for (int i=0; i<scheduleList.size(); i++) {
                YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule)scheduleList.get(i);
                cat.debug("<-------------------Inside ValidateSchedule-----------ChangeInQty>"+oSchedule.getChange_In_Quantity());
                //If total order qty is decreased, throw error for all non-negative schedule changes
                //If total order qty is increased, throw error for all non-positive schedule changes
                if ( ( (YFCDoubleUtils.lessThan(dQtyChange, 0)) && (YFCDoubleUtils.greaterThanEqualTo(oSchedule.getChange_In_Quantity(), 0))) ||
                    ( (YFCDoubleUtils.greaterThan(dQtyChange, 0)) && (YFCDoubleUtils.lessThanEqualTo(oSchedule.getChange_In_Quantity(), 0))) ) {
                    YFCException oEx = new YFCException("YFS10377");
                    oEx.setAttribute("OrderNo", oOrder.getOrder_No());
                    oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    oEx.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    oEx.setAttribute("TagNumber", oSchedule.getTag_Number());
                    oEx.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));    
                    throw (oEx);
                }
                
                dScheduledQty += oSchedule.getChange_In_Quantity();                
            } 
            // Signs are flipped for decreases so one comparison serves both directions; e.g.
            // change -4 with schedules -1 and -2 becomes 4 against 3 and passes, while change 3
            // with schedules +2 and +2 gives 4 against 3 and fails with YFS10377.
            if (YFCDoubleUtils.lessThan(dQtyChange, 0)) {
                dQtyChange = -dQtyChange;
                dScheduledQty = -dScheduledQty;
            } 
            //if this order is copied from an existing order then don't validate the scheduled quantity
            if (!YFCCommon.equals((String)oOrder.getAttribute("IsCopiedOrder"), "Y") && YFCDoubleUtils.greaterThan(dScheduledQty, dQtyChange)) {
               
                YFCException oEx = new YFCException("YFS10377");
                oEx.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                oEx.setAttribute("OrderNo", oOrder.getOrder_No());
                oEx.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                oEx.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
                oEx.setAttribute("ScheduleQuantity", String.valueOf(dScheduledQty));
                
                throw (oEx);
            }
        }
    }	


     /**
      * Marks lines whose line type is the header's recommended-line type as price-info-only, and
      * reverts that when a line leaves the type; bundle parents push the flag and the line type
      * down to all their components.
      */
     public void setRecommendedItemsAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine)
     {
         // account for recommended items
         //1. get linetype of recommended line items
         // 1a if line type from header is void, then quit this method
         // 2. for lines of that line type, set IS_PRICE_INFO_ONLY to 'Y'
         String sLineTypeForRecommendedLineItem = ((YFS_Order_Header) oOrderHeader).getLineTypeForRecommendedLines();
         //If line type for recommended lines is not defined leave all the values to default and quit the method
         if (!YFCObject.isVoid(sLineTypeForRecommendedLineItem)) { 
              // Make sure, price attributes do not change if line type does not change
              if( (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LineType")) &&
                  YFCObject.equals( oOrderLine.getLine_Type(),sLineTypeForRecommendedLineItem))	
             {
                 //make changes only if values in lines are changing
                 String isPriceInfoOnly = "Y";
                 
                 // A bundle parent gets the flag, and its components at every nesting level get
                 // both the flag and the parent's line type through their XML attribute names.
                 if(oOrderLine.isBundleParent())
                 {
                     //if parent is recommended line set is_price_info_only flag to Y
                    oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);
                    this.setBundleAttributeRecursively(oOrderLine, isPriceInfoOnly, "IsLinePriceForInformationOnly");
                    this.setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
                 }
                 
                 // Plain lines, neither bundle parent nor component, get the flag directly;
                 // components are only set through their parent.
                 if(!(oOrderLine.isBundleParent() || oOrderLine.isBundleComponent()))
                 {
                     //set the is_price_info_only to Y to make the line to be not priced.
                    oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);               
                 }                                 
             }
         
         else if( oOrderLine.hasAttributeChanged("", "LineType") && (YFCObject.equals( (Object)oOrderLine.getOldValue("LineType"),(Object)sLineTypeForRecommendedLineItem)) )
         {
             // Leaving the recommended type clears the parent's flag; with the flag void,
             // setPriceInfoOnlyForBundleLine recomputes the bundle's flags from the item's bundle
             // pricing strategy.
             if(oOrderLine.isBundleParent())
             {
                //if is changed back from recommended line to any other line type, revert back the is_price_info_only flag
                oOrderLine.setIs_Price_Info_Only(null);
                // recalculate the price info only flag for the bundle line.
                setPriceInfoOnlyForBundleLine(oOrderHeader, oOrderLine);
                // pass the new line type on to the bundle components.
                this.setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
             }
             //set this to N so as to allow the line to be priced
             if(!(oOrderLine.isBundleParent() || oOrderLine.isBundleComponent()))
             {      
                 // Plain lines go back to N, so they are priced again.
                 oOrderLine.setIs_Price_Info_Only("N");         
             }
         }
       }       
    }
     
    /**
     * Sets the attribute on every component of the bundle, descending into nested bundles.
     */
    private void setBundleAttributeRecursively(YFS_Order_Line oOrderLine, Object sValue, String sAttr) {
    // Sets the attribute on each direct component and recurses into components that are bundle
    // parents themselves, so every nesting level is reached.
    Iterator<YFS_Order_Line> i = oOrderLine.getBundleComponentLineList().iterator();
    YFS_Order_Line oComp = null;
    while (i.hasNext()) {
        oComp = i.next();
        oComp.setAttrForXMLName(sAttr, sValue);
        if (oComp.isBundleParent()) {
            setBundleAttributeRecursively( oComp, sValue, sAttr);
        }
    }
}
    
    
    /**
     * Checks that the bundle parent and its components form a valid bundle.
     * @param oEnv
     * @param oParent
     */
    public void validateBundleParent(YFSContext oEnv, YFS_Order_Line oParent) {

        // Each component is checked in turn: link kits (LK), DS items and DPK kits may not sit
        // inside a bundle, and the first offender throws.
        List componentList = oParent.getBundleComponentLineList();   
        Iterator itr = componentList.iterator();
        
        while (itr.hasNext()) {
            YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
            if (YFCCommon.equals(oComp.getKit_Code(), "LK")) {
                YFCException ex = new YFCException("OMP80_0001");
                ex.setAttribute("KitCode", oParent.getKit_Code());
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
            else if (YFCCommon.equals(oComp.getItem_Group_Code(), "DS")) {
                YFCException ex = new YFCException("OMP80_0015");
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
            else if (YFCCommon.equals(oComp.getKit_Code(), "DPK")) {
                YFCException ex = new YFCException("OMP79_0023");
                ex.setAttribute("KitCode", oParent.getKit_Code());
                ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
                ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

                ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));

                ex.setAttribute("ItemID", oComp.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oComp.getUom());

                throw (ex);
            }
        }

        // A bundle parent line may not carry sourcing controls of its own.
        if(oParent.isOrderLineSourcingCntrlListLoaded() && oParent.getOrderLineSourcingCntrlList().size()>0){
            YFCException ex = new YFCException("OMP80_0004");

            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));

            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());

            throw (ex);
        }
        
        // A bundle parent must be a product line; a void item group code is let through.
        if (!YFCCommon.isVoid(oParent.getItem_Group_Code()) && !YFCCommon.equals(oParent.getItem_Group_Code(), "PROD")) {
            YFCException ex = new YFCException("OMP80_0005");

            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());

            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));

            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());
            ex.setAttribute("ItemGroupCode", oParent.getItem_Group_Code());

            throw (ex);
        }
        return;
    }

		public void validateAndDefaultLineKits(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Only new lines get their kit code and kit or bundle lines defaulted; existing lines
		// return at once.
		if (false == oLine.isNewRecord()) {
			return;
		}
		YFS_Item oItem = null;
		if (YFCUtils.isVoid(oLine.getKit_Code())) { // Retrieve kit code from catalog for catalog items if it is a kit
			try {
				// A failed catalog lookup is handled as a non-kit item through an empty item.
				oItem = oLine.getItemDetails(false);
			} catch (YFCException e) {
				oItem = YFS_Item.newInstance(oEnv);
			}
			if (false == YFCUtils.isVoid(oItem.getKit_Code())) {
				oLine.setKit_Code(oItem.getKit_Code());
				// A catalog kit with its own components cannot also take input BOM XML.
				if ((0 < oItem.getKit_ItemList().size()) && (false == YFCCommon.isVoid(oLine.getInputBomXML()))) {
					YFCException ex = new YFCException("OMP90_0019");
					YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex, oOrder, oLine);
					throw ex;
				}
				if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
					defaultBundleLines(oEnv, oOrder, oLine);
				} else {
					defaultLineKits(oEnv, oOrder, oLine); // it is NOT a bundle
				}
			} else {
				// Either user has not sent in kit code or it is NOT a catalog kit
				if (0 < oLine.getKitLineList().size()) {
					// Kit lines sent without any kit code, for an item that is not a catalog kit,
					// fail with YFS10442.
					YFCException ex = new YFCException("YFS10442");
					ex.setAttribute("KitCode", oLine.getKit_Code());
					ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
					ex.setAttribute("OrderNo", oOrder.getOrder_No());
					ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
					ex.setAttribute("ItemID", oLine.getItem_Id());
					ex.setAttribute("UnitOfMeasure", oLine.getUom());
					throw ex;
				}
				// Without a kit code the line becomes a bundle either because component lines were
				// sent, which need no explosion, or because BOM XML was sent, which is exploded.
				if (0 < oLine.getBundleComponentLineList().size()) {
					oLine.setKit_Code("BUNDLE"); //If bundle component lines are sent, set the kit_code as bundle
				} else if(false == YFCCommon.isVoid(oLine.getInputBomXML())) {
					oLine.setKit_Code("BUNDLE"); //If items are added with input bom xml, set the kit_code as bundle
					defaultBundleLines(oEnv, oOrder, oLine);
				}
			}
		}else if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
			// BUNDLE sent by the caller: explode when neither components nor BOM XML came in, hand
			// BOM XML on orders created from another order to the BOM manager, explode other BOM
			// XML, and keep components sent without BOM XML as they are.
			if(0 >= oLine.getBundleComponentLineList().size() && YFCCommon.isVoid(oLine.getInputBomXML())){
				defaultBundleLines(oEnv, oOrder, oLine);
			} else if(false == YFCCommon.isVoid(oLine.getInputBomXML()) && YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
				OMPOrderBOMManager.getInstance().handleNewLinesDueToCopy(oEnv,oOrder,oLine);
			} else if (false == YFCCommon.isVoid(oLine.getInputBomXML())) {
				defaultBundleLines(oEnv, oOrder, oLine);
			}
			else if(false == YFCCommon.isVoid(oLine.getInputBomXML()) && false == YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"),"Y") && 
					false == YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
				defaultBundleLines(oEnv, oOrder, oLine);
			}
		}else {
			// Any other kit code must be LK, PK or DPK; kit lines are defaulted only when none
			// were sent.
			if (false == YFCUtils.equals("LK", oLine.getKit_Code())
					&& false == YFCUtils.equals("PK", oLine.getKit_Code())
					&& false == YFCUtils.equals("DPK", oLine.getKit_Code())) {
				// the kit code is not a supported kit type
				YFCException ex = new YFCException("YFS10442");
				ex.setAttribute("KitCode", oLine.getKit_Code());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				throw ex; 
			}
			if (0 >= oLine.getKitLineList().size()) {
				defaultLineKits(oEnv, oOrder, oLine);
			}
		}
		
		// Link kits are accepted only when the USE_LOGICAL_KITS rule allows them; a failing rule
		// lookup counts as N.
		if(YFCCommon.equals(oLine.getKit_Code(), "LK")){
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode",oOrder.getEnterprise_Code());
			oDataBuf.append("EnterpriseCode",oOrder.getEnterprise_Key());
			String sUseLogicalKit = null;
			try{
				sUseLogicalKit = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "USE_LOGICAL_KITS", "USE_LOGICAL_KITS");
			}
			catch(YFCException ex){
				sUseLogicalKit = "N";
			}
			if(YFCObject.equals(sUseLogicalKit, "N")){
			YFCException e = new YFCException("YDM80_0012");
			e.setAttribute("KitCode", oLine.getKit_Code());
			e.setAttribute("ItemID", oLine.getItem_Id());
			e.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			e.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			throw e;
			}
		}
		

	}
	/**
	 * This method defaults the kit lines of the order line from the catalog kit components.
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	private void defaultLineKits(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		YFS_Item oItem = null;
		try {
			// A failed lookup falls back to an empty item instance.
			oItem = oLine.getItemDetails(false);
		} catch (YFCException e) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		YFS_Kit_Item oKitItem = null;
		YFS_Order_Kit_Line oOrderKitLine = null;
		YFS_Item oComponentItem = null;
		if (0 >= oLine.getKitLineList().size()) {
			// DPK kit lines must come from the input; they are never defaulted from the catalog.
			if (YFCCommon.equals(oLine.getKit_Code(),"DPK")){
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("KitCode", oLine.getKit_Code());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				throw ex;
			}
			// A kit item without catalog components cannot be defaulted either, so YFS10273 is
			// thrown.
			if (0 >= oItem.getKit_ItemList().size()) {
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				throw ex;
			}
			List colCatalogKitLines = oItem.getKit_ItemList();
			List colOrderKitLine = new ArrayList();
			for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();) {
				oKitItem = (YFS_Kit_Item) i.next();
				// Retrieve component item from catalog
				oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,
																				oOrder.getEnterprise_Key(),
																				oKitItem.getItemID(),
																				null,
																				oKitItem.getUom());
				// One kit line per catalog component, carrying the catalog attributes when the
				// component item is found, otherwise only its item ID and UOM.
				oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
				// Copy the catalog attributes of the component when it is found
				if (null != oComponentItem) {
					oOrderKitLine.setAttributes(oComponentItem);
				} else {
					oOrderKitLine.setItem_Id(oKitItem.getItemID());
					oOrderKitLine.setUom(oKitItem.getUom());
				}
				// Product class comes from the parent line and kit quantity from the catalog,
				// whichever branch filled the rest.
				oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
				oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());
				oOrderKitLine.setOrderLine(oLine);
				
				colOrderKitLine.add(oOrderKitLine);
			}
			// The new kit lines replace the line's list in one step.
			oLine.setKitLineList(colOrderKitLine);
		}
		// Items with a configuration key also get their BOM XML processed onto the line, even when
		// kit lines were already sent.
		if(!YFCCommon.isVoid(oItem.getConfiguration_Key())){
			OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv,oOrder,oLine,oItem);
		}
	}
	
	
	/**
	 * This method validates the status of the order line.
	 * @param oEnv
	 * @param sStatus
	 * @param oOrder
	 * @param oLine
	 */
	public void validateStatus(YFSContext oEnv, String sStatus, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// The status must exist for the order's fulfillment process type; otherwise YFS10235 names
		// both.
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("STATUS", "=", sStatus);
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", oOrder.getFulfillmentProcessType(oEnv));
		YFS_Status oStatusRules = YFS_StatusDBHome.getInstance().selectWithWhere(oEnv,qry);
		if(null==oStatusRules) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("Status", sStatus);
			ex.setAttribute("ProcessType", oOrder.getFulfillmentProcessType(oEnv));
			throw ex;
		}
		// A status equal to 9000 is refused even though it exists, with the same error code.
		if (YFSBusinessCommon.bStatusEqualTo(oEnv, sStatus, "9000")) {  
			// status 9000 is not accepted here
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("Status", sStatus);
			throw ex;			
		}
	
	}
	/**
	 * this method validates the ship-to address of the order line.
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateLineShipToAddress(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Fails only when no ship-to exists at any level: no key on the line and no address object
		// on line or header. The dependency details are attached because dependent lines may take
		// their ship-to from the parent.
		if(YFCUtils.isVoid(oLine.getShip_To_Key())
		   	&& null == oOrder.getPersonInfoShipTo()
		   	&& null == oLine.getPersonInfoShipTo()) {
			YFCException ex = new YFCException("YFS10211");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
			ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oLine.getDependent_On_Prime_Line_No()));
			ex.setAttribute("DependentOnSubLineNo", String.valueOf(oLine.getDependent_On_Sub_Line_No()));
			ex.setAttribute("DependentOnTransactionalLineId", oLine.getDependent_On_Transactional_Line_Id());
			throw ex;
		}
	}
	
	/**
	 * This method validates the orderlineTag of the order line.
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateOrderLineInvAttRequest(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine){
		
		// The item may be null or carry no item ID; both count as not tag-controlled below.
		YFS_Item oItem = oLine.getItemDetails(false);
		YFS_Order_Line_Req_Tag oOrderLineTag = null;
		String sTagControlFlag = "N";
		String sAction="";
		boolean bVoid = false;
		
		// The request tag is read only when already loaded on the line; otherwise it stays null
		// and counts as void.
		if (oLine.isOrderLineInvAttRequestLoaded()){
			oOrderLineTag=oLine.getOrderLineInvAttRequest();
		}
		
		// The mod type is added on every call, whatever the outcome.
		oLine.addModType("INVENTORY_ATTRIBUTES");
		
		//Check if this is a request to remove tags
		if(oOrderLineTag != null){
			sAction=oOrderLineTag.getAction();
		}
		
		// REMOVE deletes a stored tag from the database and detaches it from the line; a new,
		// never-stored tag is just ignored.
		if(equals(sAction, "REMOVE")){
			//delete the tags from the polymorphic tables
			if(false == oOrderLineTag.isNewRecord()){
				YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv,oOrderLineTag); 
				//set the order line tag object to null in order line
				oLine.setOrderLineInvAttRequest(null);
			}
		}else{
			if(oItem != null && ! YFCCommon.isVoid(oItem.getItem_Id()))
				sTagControlFlag=oItem.getTag_Control_Flag();
			
			bVoid = isOrderLineTagVoid(oEnv, oOrderLineTag); 
			
			// Tag-controlled means a flag other than N and other than a single space.
			if(! equals(sTagControlFlag, "N") && ! equals(sTagControlFlag, " ")){
				if(! bVoid){
					// For a filled tag, a change in any attribute the item marks as identifying
					// clears and recomputes the tag number; an empty lookup result leaves it null.
					if(hasUniqueIdentifierChanged(oOrderLineTag, oItem)){
						//If an item supports user specified tags and they modify the tag number, clear it out and recompute
						oOrderLineTag.setTag_Number("");
						String sTagNo = getTagNumber(oEnv, oOrderLineTag, oItem);
						oOrderLineTag.setTag_Number(sTagNo);
					}
				}else{
					//remove order line tag for this tag item if applicable
					if(oOrderLineTag != null && false == oOrderLineTag.isNewRecord()){
						// An empty request on a tag-controlled item removes any stored tag.
						YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv,oOrderLineTag); 
						//set the order line tag object to null in order line
						oLine.setOrderLineInvAttRequest(null);
					}
				}
			}else{
				// Items that are not tag-controlled may not receive any tag attribute; OMP11032
				// names the item.
				if(! bVoid){
					// An inv attributes change has been requested for a non-tagged item
					YFCException ex = new YFCException("OMP11032");
					ex.setAttribute("ItemID", oLine.getItem_Id());
					ex.setAttribute("UnitOfMeasure", oLine.getUom());
					ex.setAttribute("ProductClass", oLine.getProduct_Class());
					throw ex;
				}
			}			
		}	
	}
	
	/**
	 * Checks to see if any of the mandatory attributes to uniquely identify get changed
	 */
	private boolean hasUniqueIdentifierChanged(YFCEntity oTagCriteria, YFS_Item oItem){
		
		// No item or no tag attribute definition means nothing identifies the tag, so nothing
		// counts as changed.
		if(oItem == null)
			return false;
		YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
		if(oItemTag == null)
			return false;//No attribute
		
		Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
		for (Iterator i = attrNames.iterator(); i.hasNext();) {
			String sName = (String) i.next();
			// Only attributes whose item tag setting is "02" are checked for a change on the
			// request.
			if (YFCCommon.equals(oItemTag.getAttrForXMLName(sName), "02")) {
				if (oTagCriteria.hasAttributeChanged("", sName))
					return true;
			}
		}
			
		return false;
	}
	
	private String getTagNumber(YFSContext oEnv, YFCEntity oTransactionTag, YFS_Item oItem){
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();
		String sTagNo = null;
		// INV10029 from the inventory update is taken as no tag number and yields null; any other
		// error is rethrown.
		try{
			sTagNo = oInvUpd.getTagNoFromCriteria(oEnv, oTransactionTag,oItem);
		}catch(YFCException ex){
			if(YFCCommon.equals(ex.getAttribute("ErrorCode"), "INV10029")){
				cat.debug( "No Tag Number Found");
			}else{
				throw ex;
			}
		}			
		return sTagNo;
		
	}
	
	/**
	 * Returns true if the attribute name is not in the list excluded for the void checking
	 */
	private boolean attrNotInExcludedList(YFSContext oEnv, String sName){
			// Keys, lock id and audit fields do not count as content, so a tag holding only those
			// is treated as void.
			if(! equals(sName, "OrderLineReqTagKey") &&
					! equals(sName, "OrderHeaderKey") &&
					! equals(sName, "OrderLineKey") &&
					! equals(sName, "Lockid") &&
					! equals(sName, "Createts") &&
					! equals(sName, "Modifyts") &&
					! equals(sName, "Createprogid") &&
					! equals(sName, "Modifyprogid") &&
					! equals(sName, "Createuserid") &&
					! equals(sName, "Modifyuserid")){
				return true;
			}
		return false;
	}
	
	/**
	 * Check if OrderLineTag is void by iterating through the attributes 
	 * in the database
	 */	
	
	private boolean isOrderLineTagVoid(YFSContext oEnv, YFS_Order_Line_Req_Tag oOrderLineTag){
		
		String sName = "";
		
		// A missing tag is void.
		if(oOrderLineTag == null)
			return true;
		
		// Any non-void regular attribute other than keys and audit fields makes the tag non-void;
		// extended attributes are checked without any exclusions.
		Set attrNames = YFS_Order_Line_Req_Tag.getXMLAttributeNames();
		for (Iterator i = attrNames.iterator(); i.hasNext();) {
			sName  = (String) i.next();
			if(attrNotInExcludedList(oEnv, sName)){
				if(! isVoid(oOrderLineTag.getAttrForXMLName(sName))){
					return false;
				}
			}
		}
		
		Set extendedAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();
		if(extendedAttrNames != null && extendedAttrNames.size() > 0){
			for(Iterator j = extendedAttrNames.iterator(); j.hasNext();){
				sName = (String)j.next();
				if(! isVoid(oOrderLineTag.getAttrForXMLName(sName))){
					return false;
				}
			}
		}
		
		return true;		
	}
	
	/**
	 * This method checks for negative line charges. If the line charges contain negative amount,
	 * then error is thrown
	 * @param oLineCharges
	 */
	public void checkNegativeLineCharges(YFS_Line_Charges oLineCharges) {
		// Any of the three amounts below zero fails; zero itself is allowed.
		if(oLineCharges.getChargeperline() < 0.0 || oLineCharges.getChargeamount() < 0.0 || oLineCharges.getChargeperunit() < 0.0) {
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
			ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
			ex.setAttribute("ChargeLevel", "LineCharge");
			throw ex;
		}
	}
	/**
	 * This method checks for duplicate line charges. There can be only single line charge against a particular category
	 * and name combination
	 * @param oLineCharge
	 * @param colMaster
	 */
	public void checkDuplicateLineCharge(YFS_Line_Charges oLineCharge, List colMaster) {
		// A single match, such as the charge itself when it is in colMaster, passes; the second
		// match with the same category and name throws YFS10332.
		YFS_Line_Charges tmpCharge = null;
		int count = 0;
		for(int i = 0; i < colMaster.size(); i++) {
			tmpCharge = (YFS_Line_Charges)colMaster.get(i);
			if(YFCUtils.equals(tmpCharge.getCharge_Category(), oLineCharge.getCharge_Category()) && YFCUtils.equals(tmpCharge.getCharge_Name(), oLineCharge.getCharge_Name())) {
				count++;
				if(count > 1) {
					YFCException ex = new YFCException("YFS10332");
					ex.setAttribute("ChargeCategory", oLineCharge.getCharge_Category());
					ex.setAttribute("ChargeName", oLineCharge.getCharge_Name());
					throw ex;
				}
			}
		}
	}
	/**
	 * Validates an order line kit.
	 * @param oEnv environment
	 * @param oOrder order header object
	 * @param oLine order line object
	 * @param oKit order kit line object to validate
	 */
	public void validateKitLine(YFSContext oEnv,
						   YFS_Order_Header oOrder,
						   YFS_Order_Line oLine,
						   YFS_Order_Kit_Line oKit) {
		// Kit lines need an item ID, a positive kit quantity and a whole-number kit quantity,
		// checked in that order.
		if (YFCUtils.isVoid(oKit.getItem_Id())) {
			YFCException ex = new YFCException("YFS10381");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			throw ex;
			
		}
		if (YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(), 0.0)) {
			YFCException ex = new YFCException("YFS10382");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());   		
			ex.setAttribute("KitItem", oKit.getItem_Id());
			throw ex;
		}
		// E.g. kit quantity 1.5 leaves 0.5 after dropping the integer part and fails with
		// YFS10447.
		double qty = oKit.getKit_Qty();
		double decimal = qty - (int) qty;
		if (decimal > 0.0) {
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());   		
			ex.setAttribute("KitItem", oKit.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oKit.getKit_Qty()));
			throw ex;
		}
	}

    public void fillKitLineAttr(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Kit_Line anObj) {
        // The weight UOM is inherited from the parent line on every call; the descriptions only on
        // new kit lines.
        if (YFCUtils.isVoid(anObj.getItem_Weight_Uom())) {
            anObj.setItem_Weight_Uom(oLine.getItem_Weight_Uom());
        }
        if (!anObj.isNewRecord()) {
            return;
        }
        // The item is fetched at most once and shared by both description fills.
        YFS_Item descriptionBase = null;
        if (YFCUtils.isVoid(anObj.getItem_Description())) {
            descriptionBase = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
            anObj.setItem_Description(descriptionBase.getDescription());
        }
        if (YFCUtils.isVoid(anObj.getItem_Short_Description())) {
            if (YFCCommon.isVoid(descriptionBase)) {
                descriptionBase = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
            }
            anObj.setItem_Short_Description(descriptionBase.getShort_Description());
        }
    }

    public void validateEachLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {}

    public void validateDraftAllowedFields(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
            String sPropname) {
        // Only an item ID change triggers work: the item is looked up, throwing on errors, and the
        // inventory attribute request is checked again.
        if (YFCUtils.equals(sPropname, "ItemID")) {
            getAndValidateItemDetails(oEnv, oOrderHeader, oLine, false);
            if (oLine.hasAttributeChanged("", "ITEM_ID")) {
                validateOrderLineInvAttRequest(oEnv, oOrderHeader, oLine);
            }
        }
    }

    public boolean canModificationTypeBeDetermined(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oLine,
            String sPropname) {
        cat.debug("Propname:" + sPropname);
        // Returns false for these seven property names and true for all others.
        if (YFCUtils.equals(sPropname, "OrderedQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "ShipToKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "BillToKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "MarkForKey")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "OrderedPricingQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "RepricingQty")) {
            return false;
        }
        if (YFCUtils.equals(sPropname, "HoldFlag")) {
            return false;
        }
        return true;
    }

    public void validateDistributionRuleId(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        cat.debug("Inside  validateDistributionRuleId:" + oLine.getDistribution_Rule_Id());
        if (!YFCUtils.isVoid(oLine.getDistribution_Rule_Id())) {
            // The query starts from the configuration where clause built for the enterprise and
            // adds the rule id; no matching row raises YFS10495.
            PLTQueryBuilder sConfigMrgQuery = YCPConfigurationManager.getInstance()
                    .getWhereClauseForConfigTablesPS(oEnv, oOrder.getEnterprise_Key(), null, null, null,
                    YFS_Distribution_RuleDBHome.getInstance());
            sConfigMrgQuery.appendWhereByDefault();
            sConfigMrgQuery.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", oLine.getDistribution_Rule_Id());
            cat.debug("sWhereClause: " + sConfigMrgQuery.getReadableWhereClause());
            YFS_Distribution_Rule oDistributionRule = YFS_Distribution_RuleDBHome.getInstance()
                    .selectWithWhere(oEnv, sConfigMrgQuery);
            if (oDistributionRule == null) {
                YFCException ex = new YFCException("YFS10495");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("DistributionRuleId", oLine.getDistribution_Rule_Id());
                throw ex;
            }
        }
    }

    public void validateFillQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // The valid range is 0 to the ordered quantity, both ends included; e.g. ordered 10 allows
        // fill 10 but fails on 11 or -1.
        if (!YFCDoubleUtils.lessThan(oLine.getFill_Quantity(), 0.0)
                && !YFCDoubleUtils.greaterThan(oLine.getFill_Quantity(), oLine.getOrdered_Qty())) {
            return;
        }
        YFCException ex = new YFCException("YFS10498");
        ex.setAttribute("OrderNo", oOrder.getOrder_No());
        ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
        ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
        ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
        ex.setAttribute("FillQuantity", String.valueOf(oLine.getFill_Quantity()));
        throw ex;
    }

    public void validateItemGroupCode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug("  ------------ entered validateItemGroupCode -------------- ");
        // A void item group code passes; otherwise only PROD, PS or DS.
        if (!YFCUtils.isVoid(oOrderLine.getItem_Group_Code())
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PROD")
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")
                && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS")) {
            YFCException ex = new YFCException("OMP10019");
            ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        }
    }

    public void validateAndSetDeliveryMethod(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug("  ------------ entered validateAndSetDeliveryMethod -------------- ");
        if (!YFCCommon.isVoid(oOrderLine.getDelivery_Method())) {
            // Only SHP, DEL and PICK are accepted.
            if (!YFCCommon.equals(oOrderLine.getDelivery_Method(), "SHP")
                    && !YFCCommon.equals(oOrderLine.getDelivery_Method(), "DEL")
                    && !YFCCommon.equals(oOrderLine.getDelivery_Method(), "PICK")) {
                YFCException ex = new YFCException("OMP10020");
                ex.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                throw ex;
            }
            // An existing line moving away from DEL is blocked while it still has delivery
            // associations or a current work order.
            if (oOrderLine.hasAttributeChanged("", "DeliveryMethod") && !oOrderLine.isNewRecord()
                    && YFCCommon.equals(oOrderLine.getOldValue("", "DeliveryMethod"), "DEL")) {
                List oDeliveryLineAssociationList = oOrderLine.getDeliveryLineAssociationList();
                if (oDeliveryLineAssociationList != null && oDeliveryLineAssociationList.size() > 0
                        || !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
                    YFCException ex = new YFCException("OMP10042");
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("DeliveryMethod", oOrderLine.getDelivery_Method());
                    ex.setAttribute("CurrentWorkOrderKey", oOrderLine.getCurrent_Work_Order_Key());
                    throw ex;
                }
            }
        } else if (YFCCommon.isVoid(oOrderLine.getDelivery_Method())) {
            // With no method given, a line with delivery associations becomes DEL; otherwise the
            // document type decides whether the method is derived from the item.
            List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
            if (lProdDelAssocList != null && lProdDelAssocList.size() > 0) {
                oOrderLine.setDelivery_Method("DEL");
            } else {
                boolean bDefaultDeliveryMethod = oOrder.getDocument().getDefaultDeliveryMethod();
                if (bDefaultDeliveryMethod) {
                    YFS_Item oItem = oOrderLine.getItemDetails(false);
                    if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
                        // Item preference is shipping, then delivery, then pickup; an item
                        // allowing none, an unknown item, or a document without defaulting all get
                        // SHP.
                        if (YFCCommon.equals(oItem.getIs_Shipping_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("SHP");
                        } else if (YFCCommon.equals(oItem.getIs_Delivery_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("DEL");
                        } else if (YFCCommon.equals(oItem.getIs_Pickup_Allowed(), "Y")) {
                            oOrderLine.setDelivery_Method("PICK");
                        } else {
                            oOrderLine.setDelivery_Method("SHP");
                        }
                    } else {
                        oOrderLine.setDelivery_Method("SHP");
                    }
                } else {
                    oOrderLine.setDelivery_Method("SHP");
                }
            }
        }
    }

    public void setCanAddServiceLinesFlag(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------------  entered setCanAddServiceLinesFlag --------");
        // Non-product lines can never take service lines.
        if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
            oOrderLine.setCan_Add_Service_Lines("N");
        } else {
            YFS_Item oItem = oOrderLine.getItemDetails(false);
            if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
                // The flag is Y only if some PS service association of the item suits the
                // document: return documents need a return service, other documents a non-return
                // one; otherwise it stays N.
                List oPossibleServiceAssociations = oItem.getPossibleServiceAssociations(oEnv, "PS");
                if (oPossibleServiceAssociations.size() > 0) {
                    oOrderLine.setCan_Add_Service_Lines("N");
                    for (int j = 0; j < oPossibleServiceAssociations.size(); j++) {
                        YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc) oPossibleServiceAssociations.get(j);
                        YFS_Item oServiceItem = oItemServAssoc.getService_Item();
                        if (oOrderLine.getOrder().getDocument().isReturnDocument()
                                ? YFCCommon.equals(oServiceItem.getIs_Return_Service(), "Y")
                                : !YFCCommon.equals(oServiceItem.getIs_Return_Service(), "Y")) {
                            oOrderLine.setCan_Add_Service_Lines("Y");
                            return;
                        }
                    }
                    return;
                }
                oOrderLine.setCan_Add_Service_Lines("N");
            } else {
                oOrderLine.setCan_Add_Service_Lines("N");
            }
        }
    }

    public void validateProdItemList(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------------  entered validateProdItemList --------");
        List oProdItems = oOrderLine.getProductItemsList();
        if (oProdItems != null && oProdItems.size() > 0) {
            // Product items are allowed only on PS lines; on a PS line that is not standalone, any
            // item not marked REMOVE fails.
            if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                YFCException ex = new YFCException("OMP11048_55SP2");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                throw ex;
            }
            if (!YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y")) {
                List nonRemovedProdItemList = getNonRemovedProductItemsList(oProdItems);
                if (nonRemovedProdItemList.size() > 0) {
                    YFCException ex = new YFCException("OMP11048_55SP2");
                    ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                    throw ex;
                }
            }
        }
    }

    public void setIsStandaloneServiceFlag(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        List lstProdAssocs = oOrderLine.getProductLineAssociationList();
        // A line with product associations is not standalone and one without is; when that flips,
        // a PS-specific or a DS mod type records the association or disassociation.
        if (lstProdAssocs != null && lstProdAssocs.size() != 0) {
            oOrderLine.setIs_Standalone_Service("N");
            if (oOrderLine.hasAttributeChanged("", "IsStandaloneService")) {
                if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                    oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
                } else {
                    oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
                }
            }
        } else {
            oOrderLine.setIs_Standalone_Service("Y");
            if (oOrderLine.hasAttributeChanged("", "IsStandaloneService")) {
                if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
                    oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
                } else {
                    oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");
                }
                // Becoming standalone also marks LineAssociationChanged=Y on the line.
                oOrderLine.setAttribute("LineAssociationChanged", "Y");
            }
        }
    }

    public void setCannotCompleteBeforeAndAfterDates(YFSContext oEnv, YFS_Order_Line oOrderLine,
            YFSOrderGraphNode oNode) {
        // Both dates are taken as computed on the order graph node, overwriting the line's values.
        oOrderLine.setCannot_Complete_Before_Date(oNode.getDontCompleteBeforeDate());
        oOrderLine.setCannot_Complete_After_Date(oNode.getDontCompleteAfterDate());
    }

    public void checkCircularDependency(YFSContext oEnv, YFS_Order_Line oOrderLine, YFSOrderGraph graph) {
        // All nodes on the cycle are listed in one error with numbered attributes, e.g.
        // OrderLineKey1, PrimeLineNo1, OrderLineKey2 and so on, in graph node order.
        if (graph.isCircularDependency()) {
            int j = 1;
            YFCException ex = new YFCException("YFS10446");
            Iterator i = graph.getNodes().iterator();
            while (i.hasNext()) {
                YFSOrderGraphNode oNode = (YFSOrderGraphNode) i.next();
                if (oNode.isPartOfCircularDependency()) {
                    ex.setAttribute("OrderLineKey" + j, oNode.getName());
                    ex.setAttribute("PrimeLineNo" + j, String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
                    ex.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId" + j, oNode.getOrderLine().getTransactional_Line_Id());
                    j++;
                }
            }
            throw ex;
        }
    }

    public void checkOrderRelCircularDependency(YFSContext oEnv, YFS_Order_Line oOrderLine, YFSOrderRelGraph graph) {
        // Same reporting as checkCircularDependency, for the release graph.
        if (graph.isCircularDependency()) {
            int j = 1;
            YFCException ex = new YFCException("YFS10446");
            Iterator i = graph.getNodes().iterator();
            while (i.hasNext()) {
                YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode) i.next();
                if (oNode.isPartOfCircularDependency()) {
                    ex.setAttribute("OrderLineKey" + j, oNode.getName());
                    ex.setAttribute("PrimeLineNo" + j, String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
                    ex.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
                    ex.setAttribute("TransactionalLineId" + j, oNode.getOrderLine().getTransactional_Line_Id());
                    j++;
                }
            }
            throw ex;
        }
    }

    public void setPromisedApptDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ------------------  entered setPromisedApptDates ----------");
        // New lines are checked only when they carry both dates; existing lines always.
        if (oOrderLine.isNewRecord() && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()) || !oOrderLine.isNewRecord()) {
            // The start may not be after the end; e.g. a start on the 5th with an end on the 3rd
            // fails with OMP10056.
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                    && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())
                    && !YFCDateUtils.LTE(oOrderLine.getPromised_Appt_Start_Date(),
                    oOrderLine.getPromised_Appt_End_Date(), true)) {
                YFCException ex = new YFCException("OMP10056");
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
                ex.setAttribute("PromisedApptStartDate", String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
                ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
                throw ex;
            }
            // DS lines push their appointment window to every associated product line.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
                    && oOrderLine.getProductLineAssociationList() != null) {
                Iterator i = oOrderLine.getProductLineAssociationList().iterator();
                while (i.hasNext()) {
                    YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                    YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
                    oProductLine.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
                    oProductLine.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
                }
            }
        }
        // Exactly one of the two dates set is refused for every line; the missing one is reported
        // as an empty string.
        if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())
                || YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())
                && !YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())) {
            YFCException ex = new YFCException("OMP11047_55SP2");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) {
                ex.setAttribute("PromisedApptStartDate", String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
            } else {
                ex.setAttribute("PromisedApptStartDate", "");
            }
            if (!YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())) {
                ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
            } else {
                ex.setAttribute("PromisedApptEndDate", "");
            }
            throw ex;
        }
    }

    public void validateLineOptionItem(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" ----------------- enetred validateLineOptionItem ---------------");
        // The option item must exist, and then it must be one of the options allowed by the parent
        // line's item.
        YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);

        if ((oItem == null) || (YFCCommon.isVoid(oItem.getItem_Id()))) {
            YFCException ex = new YFCException("YFS10437");
            ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
            ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
            ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
            ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
            throw ex;
        }
        validateItemOptionAssoc(oEnv, oOrder, oOrderLineOption, oItem);
    }

    public void validateItemOptionAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption, YFS_Item oItem) {

        cat.debug(" -------------------- entered validateItemOptionAssoc ---------------------");

        boolean bValidAssoc = false;

        YFS_Order_Line oParentOrderLine = oOrderLineOption.getOrderLine();
        YFS_Item oParentLineItem = oParentOrderLine.getItemDetails(false);
        YFS_Item_Option oItemOption;

        // An option matches on item ID and UOM of the looked-up option item; a parent item that
        // cannot be found allows no options.
        if ((oParentLineItem != null) && (!YFCCommon.isVoid(oParentLineItem.getItem_Id()))) {
            List oParentLineItemOptionAssoc = oParentLineItem.getItem_OptionList();

            for (Iterator j = oParentLineItemOptionAssoc.iterator(); j.hasNext();) {
                oItemOption = (YFS_Item_Option) j.next();

                if (YFCUtils.equals(oItemOption.getOption_Item_Id(), oItem.getItem_Id())
                        && YFCUtils.equals(oItemOption.getOption_UOM(), oItem.getUom())) {
                    bValidAssoc = true;
                    break;
                }
            }
        }

        if (bValidAssoc == false) {
            YFCException ex = new YFCException("OMP10021");
            ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
            ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
            ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
            ex.setAttribute("ItemID", oOrderLineOption.getOrderLine().getItem_Id());
            ex.setAttribute("UnitOfMeasure", oOrderLineOption.getOrderLine().getUom());
            throw ex;
        }
    }

    public void validateAndSetLineOptionQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered validateAndSetLineOptionQuantity ---------------------");
        // Existing option records get quantity 0; new ones keep their quantity, defaulting to 1
        // when 0 was sent.
        if (!oOrderLineOption.isNewRecord()) {
            oOrderLineOption.setQuantity(0.0);
        } else if (oOrderLineOption.getQuantity() == 0.0) {
            oOrderLineOption.setQuantity(1.0);
        }
    }

    public void validateAndSetLineOptionUOM(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
        // The option UOM is replaced by the option item's UOM.
        oOrderLineOption.setOption_UOM(oItem.getUom());
    }

    public void validateAndSetOptionDescription(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        // A description sent by the caller is kept; only a void one is taken from the option item.
        if (YFCCommon.isVoid(oOrderLineOption.getOption_Description())) {
            YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
            oOrderLineOption.setOption_Description(oItem.getDescription());
        }
    }

    public void setOptionPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered setOptionPricingQuantity ---------------------");

        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(),
                oOrderLineOption.getOption_Item_Id(), "", oOrderLineOption.getOption_UOM());

        // Existing options get 0; new options whose pricing UOM equals the option UOM price on
        // their quantity, any other UOM on 1.
        if (!oOrderLineOption.isNewRecord()) {
            oOrderLineOption.setPricing_Quantity(0.0);
        } else if (YFCCommon.equals(oOrderLineOption.getPricing_UOM(), oOrderLineOption.getOption_UOM())) {
            oOrderLineOption.setPricing_Quantity(oOrderLineOption.getQuantity());
        } else {
            oOrderLineOption.setPricing_Quantity(1.0);
        }

    }

    public void setOptionPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered setOptionPricingUOM ---------------------");

        // Get details on the option item and set the pricing UOM from there.
        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(),
                oOrderLineOption.getOption_Item_Id(), "", oOrderLineOption.getOption_UOM());

        // Note that we need to populate Pricing UOM based on Pricing UOM
        // Strategy.
        if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV")) {
            // INV prices in the option UOM, ALT in the item's pricing UOM; other strategies leave
            // the pricing UOM as it is.
            oOrderLineOption.setPricing_UOM(oOrderLineOption.getOption_UOM());
        } else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT")) {
            oOrderLineOption.setPricing_UOM(oItem.getPricing_UOM());
        }
    }

    public void validateServiceLineHasProdAssocs(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine) {

        List lProdServAssocList = oOrderLine.getProductLineAssociationList();
        // An empty association list fails with OMP10022, while a null list is let through.
        if (lProdServAssocList != null && lProdServAssocList.size() <= 0) {
            YFCException ex = new YFCException("OMP10022");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
            throw ex;
        }
    }

    public void checkIfProdLineHasMultipleDeliveryAssocs(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine) {

        List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
        // More than one delivery association on a product line fails with OMP10027.
        if (lProdDelAssocList != null && lProdDelAssocList.size() > 1) {
            YFCException ex = new YFCException("OMP10027");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
            throw ex;
        }
    }

    public void setServiceLineAssociationChangedFlag(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered setServiceLineAssociationChangedFlag ---------------------");
        boolean bServiceLineAssociationChanged = false;
        // Standalone PS lines count a new or removed product item as a change; every line counts a
        // new or removed product association.
        if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")
                && "Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {

            boolean bCalculateQuantity = false;
            List oProdItems = oServiceLine.getProductItemsList();
            if (oProdItems != null) {
                for (Iterator i = oProdItems.iterator(); i.hasNext();) {
                    YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                    if (oProdItem != null) {
                        if (oProdItem.isNewRecord()
                                || YFCCommon.equals(oProdItem.getAction(), "REMOVE")) {
                            bServiceLineAssociationChanged = true;
                            break;
                        }
                    }
                }
            }
        }
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (oProdSerAssoc != null) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

                    if (oProdSerAssoc.isNewRecord()
                            || (YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE"))) {
                        bServiceLineAssociationChanged = true;
                    }
                }
            }
        }
        cat.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged [" + bServiceLineAssociationChanged + "]");
        // The flag is only ever set here, never cleared.
        if (bServiceLineAssociationChanged)
            oServiceLine.setAttribute("LineAssociationChanged", "Y");
    }

    public boolean checkIfServiceLineQuantityCalculationIsNeeded(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered checkIfServiceLineQuantityCalculationIsNeeded ---------------------");
        // Standalone PS lines recalculate on changed, new or removed product items and return
        // false otherwise, without looking at associations.
        if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")
                && "Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {

            boolean bCalculateQuantity = false;
            List oProdItems = oServiceLine.getProductItemsList();
            if (oProdItems != null) {
                for (Iterator i = oProdItems.iterator(); i.hasNext();) {
                    YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                    if (oProdItem != null) {
                        if (oProdItem.hasAttributeChanged("", "Quantity")
                                || oProdItem.isNewRecord()
                                || YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
                            return true;
                    }
                }
            }
            return false;
        }
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (oProdSerAssoc != null) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

                    // Other service lines recalculate when an associated product line's quantity
                    // changed or an association is new.
                    if (oProductLine.hasAttributeChanged("", "OrderedQty")
                            || oProdSerAssoc.isNewRecord())
                        return true;
                }
            }
        }
        return false;
    }

    public void setOrderedQtyForServiceLine(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered setOrderedQtyForServiceLine ---------------------");
        double Quantity = 0;
        // Removed lines go to 0, still subject to the shipped-quantity floor below.
        if (YFCCommon.equals(oServiceLine.getAction(), "REMOVE"))
            Quantity = 0.0;
        else {
            YFS_Item oItem = oServiceLine.getItemDetails(false);
            // Items with ordering strategy PROD take their quantity from products: standalone
            // lines sum product items, others sum associated product lines.
            if ((oItem != null) && (YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD"))) {
                if ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {
                    Quantity = getQuantityForStandAloneServiceLine(oServiceLine);
                } else {
                    Quantity = getQuantityForOtherServiceLine(oServiceLine);
                }
            } else {
                // Other strategies keep the line's quantity, or the kit quantity for new bundle
                // components, but drop to 0 when the associated products total 0 or less, e.g. for
                // a line with no associations.
                Quantity = oServiceLine.getOrdered_Qty();
                if (oServiceLine.isNewRecord()
                        && (!YFCCommon.isVoid(oServiceLine.getBundle_Parent_Order_Line_Key()))) {
                    if (oServiceLine.getKit_Qty() != null) {
                        Quantity = oServiceLine.getKit_Qty();
                    }
                }
                double dProdQty = getQuantityForOtherServiceLine(oServiceLine);
                if (YFCDoubleUtils.lessThanEqualTo(dProdQty, 0.0))
                    Quantity = 0.0;
            }

        }
        // The quantity never drops below what has shipped; e.g. computed 3 with 4 shipped becomes
        // 4.
        if ((YFCDoubleUtils.greaterThanEqualTo(oServiceLine.getShipped_Quantity(), Quantity))) {
            Quantity = oServiceLine.getShipped_Quantity();
        }
        oServiceLine.setOrdered_Qty(Quantity);
        // On existing lines a rise adds ADD_QUANTITY, while a fall adds CANCEL and asks the order
        // for a capacity check.
        if (!oServiceLine.isNewRecord() && oServiceLine.hasAttributeChanged("", "OrderedQty")) {
            double oldValue = ((Double) oServiceLine.getOldValue("OrderedQty")).doubleValue();
            if (oldValue < oServiceLine.getOrdered_Qty()) {
                oServiceLine.addModType("ADD_QUANTITY");
            } else if (oldValue > oServiceLine.getOrdered_Qty()) {
                oServiceLine.addModType("CANCEL");
                oServiceLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
            }
        }
    }

    private double getQuantityForStandAloneServiceLine(YFS_Order_Line oServiceLine) {
        List oProdSerItems = oServiceLine.getProductItemsList();
        double Quantity = 0;
        // Sums product items not marked REMOVE; e.g. items of 2, 3 and a removed 5 give 5.
        if (oProdSerItems != null && oProdSerItems.size() > 0) {
            for (Iterator i = oProdSerItems.iterator(); i.hasNext();) {
                YFS_Order_Ser_Prod_Item oSerProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                if (!YFCCommon.equals(oSerProdItem.getAction(), "REMOVE"))
                    Quantity = Quantity + oSerProdItem.getQuantity();
            }
        }
        return Quantity;
    }

    private double getQuantityForOtherServiceLine(YFS_Order_Line oServiceLine) {
        double Quantity = 0;
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        // Sums ordered quantities of associated product lines, skipping removed associations and
        // non-positive quantities.
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (!YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
                    if (oProductLine.getOrdered_Qty() > 0.0)
                        Quantity = Quantity + oProductLine.getOrdered_Qty();
                }
            }
        }
        return Quantity;
    }

    public void setPricingAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Set the pricing UOM for the order line
        setPricingUOM(oEnv, oOrder, oOrderLine);

        // If the line is a service line, invoke the method that calculates
        // pricing quantity
        if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
            setPricingQuantityAttribs(oEnv, oOrder, oOrderLine);

        // For product lines, call the method to set pricing quantity attributes
        // only if default and ordered UOMs are not the same
        else if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom()))
            setPricingQuantityAttribs(oEnv, oOrder, oOrderLine);

        // If default and ordered UOMs are the same, then the strategy will be
        // INVENTORY
        else {
            // Equal pricing and ordering UOMs: strategy IQTY, with conversion factor and fixed
            // pricing quantity reset to 0.
            oOrderLine.setPricing_Quantity_Strategy("IQTY");
            oOrderLine.setPricing_Quantity_Conv_Factor(0.0);
            oOrderLine.setFixed_Pricing_Qty_Per_Line(0.0);
        }
    }

    public void setPricingQuantityAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Get the details of the item for which line is created
        YFS_Item oItem = oOrderLine.getItemDetails(false);

        // Set pricing quantity attributes such as strategy, etc only if the
        // order line item is populated.
        if ((oItem != null) && (!YFCCommon.isVoid(oItem.getItem_Id()))) {
            // The strategy comes from the item for any line, the conversion factor only for
            // product lines; an unknown item leaves both unchanged.
            oOrderLine.setPricing_Quantity_Strategy(oItem.getPricing_Quantity_Strategy());
            // For Product Lines, populate the conversion factor
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
                oOrderLine.setPricing_Quantity_Conv_Factor(oItem.getPricing_Quantity_Conv_Factor());

        }
    }

    public void setPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered setPricingQuantity   ---------------- ");
        // Call the method to set pricing quantity if the line is being created
        // or if the ordered qty or uom have been changed
        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "OrderedQty")
                || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
                || oOrderLine.hasAttributeChanged("", "ItemID")) {
            // Runs only for new lines or when quantity, UOM or item changed; otherwise the pricing
            // quantities stay.
            double quantity = 0.0;

            double dChangedPricingQty = 0.0;
            // If the line is a product line - calculate pricing quantity based
            // upon the conv. factor
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                // Calculate pricing quantity only is PU != DU
                if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
                    // Different pricing and ordering UOMs: the line converts the ordered quantity,
                    // and product lines are then invoiced on actuals.
                    quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv,
                            oOrderLine.getOrdered_Qty());
                    oOrderLine.setInvoice_Based_On_Actuals("Y");
                } else {
                    quantity = oOrderLine.getOrdered_Qty();
                    oOrderLine.setInvoice_Based_On_Actuals("N");
                }
            }

            else {
                // Calculate pricing quantity only is PU != DU
                if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
                    quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv,
                            oOrderLine.getOrdered_Qty());
                } else {
                    quantity = oOrderLine.getOrdered_Qty();
                }

                // Removed or cancelled non-product lines price at 0.
                if (YFCCommon.equals(oOrderLine.getAction(), "REMOVE")
                        || YFCCommon.equals(oOrderLine.getAction(), "CANCEL"))
                    quantity = 0.0;

                oOrderLine.setInvoice_Based_On_Actuals("N");
            }

            // A positive change means the pricing quantity dropped; e.g. old 10 and new 6 give 4,
            // and the actual pricing quantity falls by 4.
            dChangedPricingQty = (oOrderLine.getPricing_Quantity() - quantity);

            if (oOrderLine.isNewRecord()) {
                oOrderLine.setActual_Pricing_Quantity(quantity);
            } else {
                oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity()
                        - dChangedPricingQty);
            }
            // Set the pricing quantity for the line
            oOrderLine.setPricing_Quantity(quantity);
            // New lines and draft orders reprice the whole quantity.
            if (oOrderLine.isNewRecord() || "Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
                oOrderLine.setRepricing_Quantity(new Double(quantity));
            } else {
                double dRepricingQty = (oOrderLine.getRepricing_Quantity() == null) ? 0.0 : oOrderLine
                        .getRepricing_Quantity().doubleValue();

                // Increases always add to the repricing quantity, e.g. 6 to 10 adds 4; decreases
                // only when the order carries DoRepricing=Y.
                if (YFCDoubleUtils.lessThan(dChangedPricingQty, 0.0)) {
                    oOrderLine.setRepricing_Quantity(new Double(dRepricingQty - dChangedPricingQty));
                } else if (YFCCommon.equals(oOrder.getAttribute("DoRepricing"), "Y")) {
                    oOrderLine.setRepricing_Quantity(new Double(dRepricingQty - dChangedPricingQty));
                }
            }

        }
    }

    public void setPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered setPricingUOM   ---------------- ");
        // Falls back to the line UOM when the strategy yields nothing.
        String sPricingUOM = getPricingUOMForLine(oEnv, oOrder, oOrderLine);
        if (!YFCCommon.isVoid(sPricingUOM)) {
            oOrderLine.setPricing_UOM(sPricingUOM);
        } else {
            oOrderLine.setPricing_UOM(oOrderLine.getUom());
        }
    }

    public String getPricingUOMForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered getPricingUOMForLine   ---------------- ");
        String sUOM = null;
        // PROD lines follow the item's pricing UOM strategy; all other lines price in their own
        // UOM.
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
            sUOM = getPricingUOMForProductLine(oEnv, oOrder, oOrderLine);
        else
            sUOM = getPricingUOMForServiceLine(oEnv, oOrder, oOrderLine);
        return sUOM;
    }

	/**
	 * Returns the PricingUOM to be set on the product order line.
	 */
	private String getPricingUOMForProductLine(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line oOrderLine) {
		cat.debug(
				" ----------------- entered getPricingUOMForProductLine   ---------------- ");
		String sUOM = null;
		// INV gives the line UOM and ALT the item's pricing UOM; an unknown item or another
		// strategy returns null.
		final YFS_Item oItem = oOrderLine.getItemDetails(false);
		if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
			if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV")) {
				sUOM = oOrderLine.getUom();
			} else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT")) {
				sUOM = oItem.getPricing_UOM();
			}
		}
		return sUOM;
	} //end - getPricingUOMForProductLine()

	/**
	 * Returns the PricingUOM to be set on the service order line, which is the
	 * UOM of the line itself.
	 */
	private String getPricingUOMForServiceLine(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line oOrderLine) {
		cat.debug(
				" ----------------- entered getPricingUOMForServiceLine   ---------------- ");
		String sUOM = null;
		sUOM = oOrderLine.getUom();
		return sUOM;
	} //end - getPricingUOMForServiceLine()

	/**
	 * Validate and set the order line source control Action.
	 */
	public void validateandSetLineSrcCntrlAction(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl) {
		cat.debug(
				" ----------------- entered validateandSetSrcCntrlAction   ---------------- ");
		// The line key is used only in the error; a control without a line skips the cancel check.
		final YFS_Order_Line oOrderLine = oOrderLineSrcCntrl.getOrderLine();
		String sOrderLineKey = null;
		if (oOrderLine != null) {
			sOrderLineKey = oOrderLine.getOrder_Line_Key();
		}

		//Do not allow source control records to be created on cancelled/removed lines or orders
		if (YFCCommon.equals(oOrderLineSrcCntrl.getAction(), "CREATE") && oOrderLine != null && (YFCCommon
				.equals(oOrderLine.getAction(), "REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL")
				|| YFCCommon.equals(oOrder.getAction(), "REMOVE") || YFCCommon.equals(oOrder.getAction(), "CANCEL"))) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("Action", oOrderLineSrcCntrl.getAction());
			ex.setAttribute("OrderLineKey", sOrderLineKey);
			throw ex;
		}

		//Set the action on the order line source control.
		if (oOrderLineSrcCntrl.isNewRecord()) {
			// CREATE is set after the check, so the check only sees an action that was passed in.
			oOrderLineSrcCntrl.setAction("CREATE");
		}
	}

	/**
	 * Validate and set the action on the order line option.
	 */
	public void validateandSetLineOptionAction(final YFSContext oEnv, final YFS_Order_Header oOrder,
			final YFS_Order_Line_Option oOrderLineOption) {
		cat.debug(
				" ----------------- entered validateandSetLineOptionAction   ---------------- ");
		final YFS_Order_Line oOrderLine = oOrderLineOption.getOrderLine();

		//Make sure the action on the order line option is one of the strings given below.
		if (!YFCCommon.equals(oOrderLineOption.getAction(), "REMOVE")
				&& !YFCCommon.equals(oOrderLineOption.getAction(), "MODIFY")
				&& !YFCCommon.equals(oOrderLineOption.getAction(), "CREATE")
				&& !YFCCommon.isVoid(oOrderLineOption.getAction())) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}

		//Do not allow option records to be created on cancelled/removed lines or orders
		if (YFCCommon.equals(oOrderLineOption.getAction(), "CREATE") && (YFCCommon.equals(oOrderLine.getAction(),
				"REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL")
				|| YFCCommon.equals(oOrder.getAction(), "REMOVE") || YFCCommon.equals(oOrder.getAction(), "CANCEL"))) {
			final YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}
		//Set the action if and only if the order line option is new.
		if (oOrderLineOption.isNewRecord()) {
			// CREATE is set after the checks, so a new record sent without an action passes the
			// cancel check.
			oOrderLineOption.setAction("CREATE");
		}
	}

	/**
	 * Validate the common delivery related parameters on the product and service
	 * lines. Synch up the delivery related attributes between the product and the
	 * service lines.
	 */
	public void validateAndSynchDeliveryLineParameters(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine) {
		cat.debug(
				" ----------------- entered validateAndSynchDeliveryLineParameters   ---------------- ");
		// Collects the distinct delivery values of newly associated product lines; for each value
		// type with several distinct values, the service line must carry its own value or a
		// specific error names it.
		final Map mDeliveryLineMap = getDeliveryAssociationAttributesMap(oEnv, oOrderHeader, oServiceLine);

		final Collection colShipToID = (Collection) mDeliveryLineMap.get("ShipToID");
		final Collection colPersonInfoShipTo = (Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		final Collection colRequestedShipDate = (Collection) mDeliveryLineMap.get("ReqShipDate");
		final Collection colRequestedDeliveryDate = (Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		final Collection colMergeNode = (Collection) mDeliveryLineMap.get("MergeNode");
		final Collection colReceivingNode = (Collection) mDeliveryLineMap.get("ReceivingNode");
		// Ship node values are collected but not checked for ambiguity here; the synchronisation
		// picks one when the service line has none.
		final Collection colShipNode = (Collection) mDeliveryLineMap.get("ShipNode");

		//If there are more than one values (from the product lines associated
		//to this service line) and no value provided on the service line
		//for ship to address, required ship/delivery dates, merge node,
		//receiving node or ship to id, throw exception.
		if (colPersonInfoShipTo.size() > 1 && oServiceLine.getPersonInfoShipTo() == null) {
			final YFCException ex = new YFCException("OMP10044");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ShipToKey", oServiceLine.getShip_To_Key());
			throw ex;
		}

		//If there are multiple values in the list coming from the product line
		//associations, the service line value must be provided, because we cannot
		//decide between the collected values
		if (colRequestedShipDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())) {
			final YFCException ex = new YFCException("OMP10046");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReqShipDate", String.valueOf(oServiceLine.getReq_Ship_Date()));
			throw ex;
		}

		if (colRequestedDeliveryDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date())) {
			final YFCException ex = new YFCException("OMP10047");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReqDeliveryDate", String.valueOf(oServiceLine.getReq_Delivery_Date()));
			throw ex;
		}

		if (colMergeNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getMerge_Node())) {
			final YFCException ex = new YFCException("OMP10048");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("MergeNode", oServiceLine.getMerge_Node());
			throw ex;
		}

		if (colReceivingNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getReceiving_Node())) {
			final YFCException ex = new YFCException("OMP10049");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ReceivingNode", oServiceLine.getReceiving_Node());
			throw ex;
		}

		if (colShipToID.size() > 1 && YFCCommon.isVoid(oServiceLine.getShip_To_Id())) {
			final YFCException ex = new YFCException("OMP73_10003");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
			ex.setAttribute("ShipToID", oServiceLine.getShip_To_Id());
			throw ex;
		}

		//Use the delivery attributes values from product order line associations
		//to synch up the related service order line associations.
		synchAttributesForAssociatedLines(oEnv, oOrderHeader, oServiceLine, mDeliveryLineMap);

	}

	/**
	 * Returns a map with the delivery related attributes collected from all
	 * product order lines associated to the service order line.
	 */
	private Map getDeliveryAssociationAttributesMap(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine) {
		cat.debug(
				" ----------------- entered getDeliveryAssociationAttributesMap   ---------------- ");
		final List oProductAssociationsList = oServiceLine.getProductLineAssociationList();
		// Each value type goes into its own HashSet, so equal values from several products count
		// once; the map keys are the ones read by both callers.
		final Map mDeliveryLineMap = new HashMap();
		final Set sShipToID = new HashSet();
		final Set sPersonInfoShipTo = new HashSet();
		final Set sRequestedShipDate = new HashSet();
		final Set sRequestedDeliveryDate = new HashSet();
		final Set sMergeNode = new HashSet();
		final Set sReceivingNode = new HashSet();
		final Set sShipNode = new HashSet();
		final Set sLevelOfService = new HashSet();

		final Iterator i = oProductAssociationsList.iterator();
		while (i.hasNext()) {
			final YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();

			//Each of the attribute values from the product lines supporting this service line will have to be
			//obtained by going to the product line details
			final YFS_Order_Line oProductLine = oAssoc.getProductLine();

			//If the association record is newly added by the API, then only set the values
			if (oAssoc.isNewRecord()) {
				// A new or changed product address is saved before it is collected.
				if (oProductLine.getPersonInfoShipTo() != null) {
					if (oProductLine.getPersonInfoShipTo().isNewRecord() || oProductLine.getPersonInfoShipTo()
							.hasChanged()) {
						oProductLine.getPersonInfoShipTo().update();
					}
					sPersonInfoShipTo.add(oProductLine.getPersonInfoShipTo());
				}
				if (!YFCCommon.isVoid(oProductLine.getReq_Ship_Date())) {
					sRequestedShipDate.add(oProductLine.getReq_Ship_Date());
				}
				if (!YFCCommon.isVoid(oProductLine.getReq_Delivery_Date())) {
					sRequestedDeliveryDate.add(oProductLine.getReq_Delivery_Date());
				}
				if (!YFCCommon.isVoid(oProductLine.getMerge_Node())) {
					sMergeNode.add(oProductLine.getMerge_Node());
				}
				if (!YFCCommon.isVoid(oProductLine.getReceiving_Node())) {
					sReceivingNode.add(oProductLine.getReceiving_Node());
				}
				if (!YFCCommon.isVoid(oProductLine.getShipnode_Key())) {
					sShipNode.add(oProductLine.getShipnode_Key());
				}
				if (!YFCCommon.isVoid(oProductLine.getShip_To_Id())) {
					sShipToID.add(oProductLine.getShip_To_Id());
				}

				// Level of service is collected as well but used only for synchronisation.
				if (!YFCCommon.isVoid(oProductLine.getLevel_Of_Service())) {
					sLevelOfService.add(oProductLine.getLevel_Of_Service());
				}
			}
		}

		//Put into the map, the delivery related objects as collections
		mDeliveryLineMap.put("PersonInfoShipTo", sPersonInfoShipTo);
		mDeliveryLineMap.put("ReqShipDate", sRequestedShipDate);
		mDeliveryLineMap.put("ReqDeliveryDate", sRequestedDeliveryDate);
		mDeliveryLineMap.put("MergeNode", sMergeNode);
		mDeliveryLineMap.put("ReceivingNode", sReceivingNode);
		mDeliveryLineMap.put("ShipNode", sShipNode);
		mDeliveryLineMap.put("ShipToID", sShipToID);

		mDeliveryLineMap.put("LevelOfService", sLevelOfService);

		return mDeliveryLineMap;
	} //end - getDeliveryAssociationAttributesMap()

	private void synchAttributesForAssociatedLines(final YFSContext oEnv, final YFS_Order_Header oOrderHeader,
			final YFS_Order_Line oServiceLine, final Map mDeliveryLineMap) {
		cat.debug(
				" ----------------- entered synchAttributesForAssociatedLines   ---------------- ");
		final List oProductAssociationsList = oServiceLine.getProductLineAssociationList();

		final Collection colPersonInfoShipTo = (Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		final Collection colRequestedShipDate = (Collection) mDeliveryLineMap.get("ReqShipDate");
		final Collection colRequestedDeliveryDate = (Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		final Collection colMergeNode = (Collection) mDeliveryLineMap.get("MergeNode");
		final Collection colReceivingNode = (Collection) mDeliveryLineMap.get("ReceivingNode");
		final Collection colShipNode = (Collection) mDeliveryLineMap.get("ShipNode");
		final Collection colShipToID = (Collection) mDeliveryLineMap.get("ShipToID");

		final Collection colLevelOfService = (Collection) mDeliveryLineMap.get("LevelOfService");

		//If no ship to address has been set on the service line, take the one of the first
		//associated product line. Without any, only the order header's ship to address is saved.
		if (oServiceLine.getPersonInfoShipTo() == null && !oServiceLine.hasAttributeChanged("", "ShipToKey"))
		//The check on ShipToKey is there because the caller may have changed the ship to key
		//without setting a person info ship to; then the product line's address is not used.
		{
			// With no product address only the header address is saved, and the service line's
			// address stays empty.
			if (colPersonInfoShipTo.size() == 0) {
				if (oOrderHeader.getPersonInfoShipTo() != null) {
					if (oOrderHeader.getPersonInfoShipTo().isNewRecord() || oOrderHeader.getPersonInfoShipTo()
							.hasChanged()) {
						oOrderHeader.getPersonInfoShipTo().update();
					}
				}
			} else {
				// Takes one element of the set; the caller already refused more than one address
				// when the service line has none, so this is the single product address.
				final YFS_Person_Info oPersonInfo = (YFS_Person_Info) colPersonInfoShipTo.iterator().next();
				oServiceLine.setPersonInfoShipTo(oPersonInfo);
			}
		} else {
			if (oServiceLine.getPersonInfoShipTo() != null) {
				if (oServiceLine.getPersonInfoShipTo().isNewRecord()) {
					oServiceLine.getPersonInfoShipTo().update();
				}
			}
		}

		//If an attribute is neither set nor changed on the service line, copy the
		//first value collected from the associated product lines.
		if (YFCCommon.isVoid(oServiceLine.getMerge_Node()) && !oServiceLine.hasAttributeChanged("", "MergeNode")
				&& colMergeNode.size() > 0) {
			// Each fill takes one element of its set; for merge node, receiving node and ship-to
			// id the caller leaves at most one value here, while for ship node and level of
			// service the HashSet's order decides between several.
			oServiceLine.setMerge_Node((String) colMergeNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getShipnode_Key()) && !oServiceLine.hasAttributeChanged("", "ShipNode")
				&& colShipNode.size() > 0) {
			oServiceLine.setShipnode_Key((String) colShipNode.iterator().next());
		}
		if (YFCCommon.isVoid(oServiceLine.getReceiving_Node()) && !oServiceLine.hasAttributeChanged("",
				"ReceivingNode") && colReceivingNode.size() > 0) {
			oServiceLine.setReceiving_Node((String) colReceivingNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getLevel_Of_Service()) && !oServiceLine.hasAttributeChanged("",
				"LevelOfService") && colLevelOfService.size() > 0) {
			oServiceLine.setLevel_Of_Service((String) colLevelOfService.iterator().next());
		}

		// Requested dates are filled from products only when the effective date is void, the
		// service line did not change it, and either the line has its own value or the header date
		// did not change.
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date()) && !oServiceLine.hasAttributeChanged("",
				"ReqShipDate") && ((
				!YFCCommon.isVoid(oServiceLine.getReq_Ship_Date()) || !oOrderHeader.hasAttributeChanged("",
						"ReqShipDate")) && colRequestedShipDate.size() > 0)) {
			oServiceLine.setReq_Ship_Date((YTimestamp) colRequestedShipDate.iterator().next());
		}
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date()) && !oServiceLine.hasAttributeChanged("",
				"ReqDeliveryDate") && ((
				!YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date()) || !oOrderHeader.hasAttributeChanged("",
						"ReqDeliveryDate")) && colRequestedDeliveryDate.size() > 0)) {
			oServiceLine.setReq_Delivery_Date((YTimestamp) colRequestedDeliveryDate.iterator().next());
		}

		//Recompute the earliest ship/delivery dates from the effective requested dates,
		//and fill a missing one from the other, or from the current date if both are missing.
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date()) && (oServiceLine.hasAttributeChanged("",
				"ReqShipDate") || (YFCCommon.isVoid(oServiceLine.getReq_Ship_Date()) && oOrderHeader.hasAttributeChanged(
						"", "ReqShipDate")))) {
			// The earliest ship date is recomputed when the requested ship date changed on the
			// line, or the line has none and the header's changed; the earliest delivery date
			// whenever an effective requested delivery date exists.
			oServiceLine.setEarliestShipDate();
		}
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())) {
			oServiceLine.setEarliestDeliveryDate();
		}

		// A missing earliest date copies the other one; with both missing, both become the
		// database date.
		if (YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && !YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oServiceLine.getEarliest_Delivery_Date());
		} else if (!YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		} else if (YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine
				.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oEnv.getDBDate().getYTimestamp());
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		}

		if (YFCCommon.isVoid(oServiceLine.getShip_To_Id()) && !oServiceLine.hasAttributeChanged("", "ShipToID")
				&& colShipToID.size() > 0) {
			oServiceLine.setShip_To_Id((String) colShipToID.iterator().next());
		}

		//Apply the delivery related values of the service line to all associated product lines
		synchAttributesForAssociatedProductLines(oEnv, oProductAssociationsList, oServiceLine);
	}

	private void synchAttributesForAssociatedProductLines(YFSContext oEnv,
			List oProductAssociationsList, YFS_Order_Line oServiceLine) {
		cat.debug(" --------------- entered synchAttributesForAssociatedProductLines  --------");
		Iterator i = oProductAssociationsList.iterator();
		while (i.hasNext()) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i
					.next();

			YFS_Order_Line oProductLine = oAssoc.getProductLine();
			// if any work order exists on product line, should not allow Ship
			// to change.
			if (YFCCommon.isVoid(oProductLine.getCurrent_Work_Order_Key())) {
				// Products without a work order get their own copy of the service address, or
				// none, plus the service ship-to key.
				if (oServiceLine.getPersonInfoShipTo() != null) {
					oProductLine.setPersonInfoShipTo((YFS_Person_Info) oServiceLine
							.getPersonInfoShipTo().copyObject());
				} else {
					oProductLine.setPersonInfoShipTo(null);
				}
				oProductLine.setShip_To_Key(oServiceLine.getShip_To_Key());
			}

			// Each of the following attributes is copied when the service line changed it or the
			// association is new.
			if (oServiceLine.hasAttributeChanged("", "ReqShipDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Ship_Date(oServiceLine.getReq_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "ReqDeliveryDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Delivery_Date(oServiceLine
						.getReq_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "EarliestShipDate")
					|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Ship_Date(oServiceLine
						.getEarliest_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "EarliestDeliveryDate")
					|| oAssoc.isNewRecord()) {
				oProductLine
						.setEarliest_Delivery_Date(oServiceLine
								.getEarliest_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged("", "MergeNode")
					|| oAssoc.isNewRecord()) {
				oProductLine.setMerge_Node(oServiceLine.getMerge_Node());
			}

			if (oServiceLine.hasAttributeChanged("", "LevelOfService")
					|| oAssoc.isNewRecord()) {
				oProductLine.setLevel_Of_Service(oServiceLine
						.getLevel_Of_Service());
			}

			if (oServiceLine.hasAttributeChanged("", "ShipNode")
					|| oAssoc.isNewRecord()) {
				// Only overwrite the product's ship node if it is empty or
				// still follows the service line's previous ship node.
				if (YFCCommon.isVoid(oProductLine.getShipnode_Key())
						|| YFCCommon.equals(oServiceLine
								.getOldValue("ShipNode"), oProductLine
								.getShipnode_Key())) {

					oProductLine.setShipnode_Key(oServiceLine.getShipnode_Key());
				}
			}

			if (oServiceLine.hasAttributeChanged("", "ReceivingNode")
					|| oAssoc.isNewRecord()) {
				oProductLine.setReceiving_Node(oServiceLine
						.getReceiving_Node());
			}

			if (oServiceLine.hasAttributeChanged("", "ShipToID")
					|| oAssoc.isNewRecord()) {
				oProductLine.setShip_To_Id(oServiceLine.getShip_To_Id());
			}

		}
	}

	public void synchEarliestShipAndDeliveryDates(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {

		cat
				.debug(" --------------- entered synchEarliestShipAndDeliveryDates  --------");
		double iLeadTime = 0;
		long offset = 0;
		YFS_Ship_Node oShipNode = null;
		YFS_Ship_Node oReceivingNode = null;
		YTimestamp oCurrentTimestamp = oEnv.getDBDate().getYTimestamp();

		// Transit data is built from the line cast to the transit calculation interface.
		YCPAddressData oAddressData = YSCFactory.getInstance().getCache(oEnv).getAddressData(
				(YCPTransitCalculationInterface)oOrderLine);

		if (!YFCCommon.isVoid(oOrderLine.getShipnode_Key())) {
		 	YCPFactory.getInstance();
			oShipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,
					oOrderLine.getShipnode_Key());
		}
		if (!YFCCommon.isVoid(oOrderLine.getReceiving_Node())) {
			YCPFactory.getInstance();
			oReceivingNode = YCPFactory.getCache(oEnv).getShipNode(oEnv,
					oOrderLine.getReceiving_Node());
		}
		boolean endOfShiftBased = false;
		YFS_Calendar oShippingCalendar = null, oReceivingCalendar = null;
		// The ship node supplies the shipping calendar and whether end-of-shift time is used, the
		// receiving node only its calendar; missing nodes leave null calendars.
		if (oShipNode != null) {
			oShippingCalendar = oShipNode.getShippingCalendar();
			endOfShiftBased = "Y".equals(oShipNode.getUse_End_Of_Shift_Time());
		}

		if (oReceivingNode != null) {
			oReceivingCalendar = oReceivingNode.getShippingCalendar();
		}

		// At most one branch runs; with both effective dates set none does, and the earliest dates
		// stay as they are.
		if (YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& !YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			// only a delivery date is given: figure out the earliest ship
			// date that gets the order there on or after that delivery date

			YTimestamp tempTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, oOrderLine
									.getEarliest_Delivery_Date(),
							endOfShiftBased);
			// If the computed ship time is not after now, ship at the next possible time and
			// recompute delivery from it; otherwise use the computed time.
			if (YFCDateUtils.LTE(tempTimeStamp, oCurrentTimestamp, true)) {
				YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator
						.getNextPossibleShipTS(oEnv, oAddressData,
								oShippingCalendar, endOfShiftBased);
				oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
				YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
						.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
								oAddressData, oShippingCalendar,
								oReceivingCalendar, newEarliestShipTimeStamp);
				oOrderLine
						.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);

			} else {
				oOrderLine.setEarliest_Ship_Date(tempTimeStamp);
				YTimestamp finalEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
						.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
								oAddressData, oShippingCalendar,
								oReceivingCalendar, tempTimeStamp);
				oOrderLine
						.setEarliest_Delivery_Date(finalEarliestDeliveryTimeStamp);
			}

		} else if (!YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {

			// we need to set the delivery date based on the specified ship date

			if (oShippingCalendar != null) {
				// Without a shipping calendar the earliest ship date is not moved, and delivery is
				// computed from whatever it already holds.
				oOrderLine
						.setEarliest_Ship_Date(oShippingCalendar
								.getNextWorkingTS(oOrderLine
										.getEff_Req_Ship_Date(),
										endOfShiftBased));
			}
			YTimestamp tempTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, oOrderLine
									.getEarliest_Ship_Date());

			oOrderLine.setEarliest_Delivery_Date(tempTimeStamp);
		} else if (YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date())
				&& YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {

			// Nothing specified, so compute the earliest ship date and delivery
			// date based on the from and to addresses

			YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator
					.getNextPossibleShipTS(oEnv, oAddressData,
							oShippingCalendar, endOfShiftBased);
			// Nothing requested: ship at the next possible time and deliver as early as transit
			// allows.
			oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
			YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator
					.getEarliestPossibleDeliveryTSFromShipTS(oEnv,
							oAddressData, oShippingCalendar,
							oReceivingCalendar, newEarliestShipTimeStamp);
			oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
		}
	}

	public void setWaitForSeqLineFlag(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFSOrderGraphNode oNode) {
		// The flag is always rewritten to Y or N, never left as passed.
		if (oNode.isWaitForSeqLine()) {

			// the line takes over the graph node's wait for sequence setting

			oOrderLine.setWait_For_Seq_Line("Y");
		} else {
			oOrderLine.setWait_For_Seq_Line("N");
		}
	}

	public void checkIfQuantityAddedToScheduledPSLine(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		cat
				.debug(" --------------- entered checkIfQuantityAddedToScheduledPSLine  --------");
		// once the line has a status of 1400 or later (other than 9000
		// statuses), its ordered quantity may only be reduced
		boolean bIsScheduled = false;
		// Scheduled means any status string at or after "1400" in string order, except ones
		// starting with 9000; e.g. "1500" counts and "1100" does not.
		List colStatus = oOrderLine.getStatusCollection();
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oOrdLineStat = (YFS_Order_Release_Status) colStatus
					.get(i);
			if ((oOrdLineStat.getStatus().compareTo("1400") > -1)
					&& !(oOrdLineStat.getStatus().startsWith("9000"))) {
				bIsScheduled = true;
			}
		}
		if (bIsScheduled
				&& oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			// The old value is read as a Double; only an increase fails, while decreases and equal
			// values pass.
			Double DoldQuantity = (Double) oOrderLine
					.getOldValue("OrderedQty");
			double oldQty = DoldQuantity.doubleValue();
			// else throw exception
			if (oOrderLine.getOrdered_Qty() > oldQty) {
				YFCException ex = new YFCException("OMP10073");
				ex
						.setAttribute("OrderLineKey", oOrderLine
								.getOrder_Line_Key());
				ex.setAttribute("ItemGroupCode", oOrderLine
						.getItem_Group_Code());
				ex.setAttribute("OrderedQty", String.valueOf(oOrderLine
						.getOrdered_Qty()));
				ex.setAttribute("OldOrderedQty", String.valueOf(oldQty));
				throw ex;
			}
		}
	}

	public void validateProductItems(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) {
		if (!YFCCommon.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
			// only standalone service lines are accepted here

			YFCException ex = new YFCException("OMP11048_55SP2");
			ex
					.setAttribute("OrderLineKey", oServiceLine
							.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine
					.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oServiceLine
					.getTransactional_Line_Id());
			throw ex;
		}
	}

	public void validateProductServiceAssocLines(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oProductLine,
			YFS_Order_Line oServiceLine) {
		if (!YFCUtils.equals(oProductLine.getDelivery_Method(), "DEL")
				&& YFCUtils.equals(oServiceLine.getItem_Group_Code(), "DS")) {
			// the product of a DS service line must have delivery method DEL
			YFCException ex = new YFCException("OMP10020");
			ex
					.setAttribute("ProductLineKey", oProductLine
							.getOrder_Line_Key());
			ex.setAttribute("DeliveryMethod", oProductLine.getDelivery_Method());
			throw ex;
		}
	} 

	public void validateProductLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
			// Internal Call - Ignore validation.
		}
		// Java precedence reads this as: (ship-to key unchanged and address absent or unchanged)
		// or the change is allowed. When true, only appointment date changes are refused; when
		// false, the ship-to change itself is refused with the same OMP11050.
		if(!oOrderLine.hasAttributeChanged("", "ShipToKey")
			&&
			(oOrderLine.getPersonInfoShipTo() == null
				|| !oOrderLine.getPersonInfoShipTo().hasChanged())
			|| isShipToChangeAllowed(oEnv,oOrderLine)){
			
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
				// Dates marked as set internally by ApptDatesSetInternally=Y are not refused.
				if (YFCCommon.equals(oOrderLine
					.getAttribute("ApptDatesSetInternally"), "Y")) {
					return;
				}
				cat.debug("Start Date:"
					+ oOrderLine.getOldValue("", "PromisedApptStartDate")
					+ ":New:"
					+ oOrderLine.getValue("PromisedApptStartDate"));
				cat.debug("End Date:"
					+ oOrderLine.getOldValue("", "PromisedApptEndDate"));
				YFCException ex = new YFCException("OMP11050");
				ex.setAttribute("OrderLineKey", oOrderLine
					.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
		}else{
			YFCException ex = new YFCException("OMP11050");
			ex.setAttribute("OrderLineKey", oOrderLine
					.getOrder_Line_Key());
			ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
			throw ex;
		}
	}
	
	/**
	 * To check if ship to address changes are allowed. Returns false if
	 * ship to address changes are not allowed. Only the fields listed in the
	 * NonAddressFields property and the audit/key fields may change.
	 * @param env
	 * @param oOrderLine
	 */
	private boolean isShipToChangeAllowed(YFSContext env,YFS_Order_Line oOrderLine){
		// Changes are allowed only on lines with a current work order and only when the
		// NonAddressFields system property lists fields.
		if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			return false;
		}
		String nonAddressFields = YFSSystem.getProperty("NonAddressFields");
		if (YFCCommon.isVoid(nonAddressFields)){			
			return false;
		}
				
		List nonAddrFields = new ArrayList();
		// The property is a comma-separated list; blank entries are dropped and names trimmed,
		// e.g. " DayPhone, EMailID" gives DayPhone and EMailID.
		StringTokenizer token = new StringTokenizer(nonAddressFields,",");
		if(!YFCObject.isVoid(token)){
			while(token.hasMoreTokens()){
				String sKey = token.nextToken();
				if(!YFCCommon.isVoid(sKey))
					 nonAddrFields.add(sKey.trim());
			}
		}
		YFS_Person_Info oldObj = null;
		if(!YFCUtils.isVoid(oOrderLine.getOldShipToKey())){
			oldObj = YCPFactory.getInstance().getPersonInfo(env,oOrderLine.getOldShipToKey());
		}	
		// With no stored previous address, the new ship-to counts as an address change.
		if (oldObj == null) {
			return false;
		}
		// Copying the new address onto the stored old one makes its changed-attribute list the
		// difference between the two.
		oldObj.copyFrom(oOrderLine.getPersonInfoShipTo());
		String[] changedAttrs = oldObj.getChangedAttributes();
		// Every changed attribute must be a listed field or an audit or key field; e.g. with
		// DayPhone listed, a phone change is allowed but a city change is not.
		for(int k=0;k<changedAttrs.length;k++){
			if(!nonAddrFields.contains(changedAttrs[k])
				&&!YFCCommon.equals(changedAttrs[k], "Createts") 
				&& !YFCCommon.equals(changedAttrs[k], "Createprogid")
				&& !YFCCommon.equals(changedAttrs[k], "Createuserid") 
				&& !YFCCommon.equals(changedAttrs[k], "Modifyprogid")
				&& !YFCCommon.equals(changedAttrs[k], "Modifyts") 
				&& !YFCCommon.equals(changedAttrs[k], "Modifyuserid")
				&& !YFCCommon.equals(changedAttrs[k], "Lockid")
				&& !YFCCommon.equals(changedAttrs[k], "PersonInfoKey")){
				return false;
			}
		}
		return true;
	}

	public void validateServiceLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
			// Internal Call - Ignore validation.
		}
		// Precondition: the line has a current work order, which is read here without a null
		// check.
		YFS_Work_Order currentWorkOrder = oOrderLine.getCurrentWorkOrder();
		// Restrictions apply only to complex work orders or ones covering more than one service
		// line.
		if (currentWorkOrder.isComplexWO() || 
				currentWorkOrder.getWorkOrderServiceLineList().size() > 1) {
			if (oOrderLine.hasAttributeChanged("", "ShipToKey")
				|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
					.getPersonInfoShipTo().hasChanged())){
				if(!isShipToChangeAllowed(oEnv,oOrderLine)){
					YFCException ex = new YFCException("OMP11051");
				 	ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				 	ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}

			// Appointment dates cannot change at all on such work orders.
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
					|| oOrderLine
							.hasAttributeChanged("", "PromisedApptEndDate")) {

				YFCException ex = new YFCException("OMP11051");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
		}// End dependency on Complex WO
	}

	public void validateProductLineAttributesIfNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		List lDeliveryLineList = oOrderLine.getDeliveryLineAssociationList();
		boolean checkProdLineAttributes = false;
		Iterator i = lDeliveryLineList.iterator();
		while (i.hasNext()) 
		{	
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
			// The checks apply once the line has any stored (not new) delivery association, or a
			// current work order.
			if (! oAssoc.isNewRecord()) 
			{
				checkProdLineAttributes = true;
				break;
			}
		}

		if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) 
		{
			checkProdLineAttributes = true;
		}
		
		if (checkProdLineAttributes) 
		{	
			validateIfProductLineAttributesHaveChanged(oEnv, oOrderLine);
		}
	}

	/**
	 * Does not allow Merge Node or Receiving Node changes, Ship To changes
	 * (unless allowed) or requested ship/delivery date changes on the
	 * product line.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 */
	private void validateIfProductLineAttributesHaveChanged(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		// Merge node validation.
		if (oOrderLine.hasAttributeChanged("", "MergeNode")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
			ex.setAttribute("MergeNode", oOrderLine.getMerge_Node());

			throw ex;
		}

		// Receiving Node validation.
		if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			throw ex;
		}

		// SHIP TO validations
		if (oOrderLine.hasAttributeChanged("", "ShipToKey")
			|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
			.getPersonInfoShipTo()
			.hasChanged()))
			{
			// Changes propagated from a work order skip the ship-to check.
			if (YFCCommon.isVoid(oOrderLine.getOrder().getPropagatingFromWorkOrderKey())) { 
				if(!isShipToChangeAllowed(oEnv,oOrderLine)){
					YFCException ex = new YFCException("OMP10085");
					ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}
		}

		// REQ SHIP DATE VALIDATION

		if (oOrderLine.hasAttributeChanged("", "ReqShipDate")) {
			// Requested dates cannot change at all; a cleared date is reported as an empty string.
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			if (oOrderLine.getReq_Ship_Date() != null) {
				ex
						.setAttribute("ReqShipDate", oOrderLine
								.getReq_Ship_Date().getString());
			} else {
				ex.setAttribute("ReqShipDate", "");
			}
			throw ex;
		}

		// DELIVERY DATE VALIDATION
		if (oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")) {
			YFCException ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			if (oOrderLine.getReq_Delivery_Date() != null) {
				ex.setAttribute("ReqDeliveryDate",
						oOrderLine.getReq_Delivery_Date().getString());
			} else {
				ex.setAttribute("ReqDeliveryDate", "");
			}

			throw ex;
		}
	}
    
    
    public void validateProcureFromNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        YFS_Ship_Node oProcureFromNode = null;
        if(!YFCCommon.isVoid(oLine.getProcure_From_Node())) {

            // Procuring from a node needs a ship node on the line, and the procure-from node must
            // exist.
            if(YFCUtils.isVoid(oLine.getShipnode_Key())) {
                YFCException ex = new YFCException("OMP10086");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ShipNode", oLine.getShipnode_Key());
                ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
                throw ex;           
            }
            
            oProcureFromNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getProcure_From_Node());
            if(oProcureFromNode == null) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
                throw ex;               
            }
        }
        
        // Changing it on an existing line records the PROCURE_FROM_NODE mod type.
        if(!oLine.isNewRecord() && oLine.hasAttributeChanged("", "ProcureFromNode")) {
            oLine.addModType("PROCURE_FROM_NODE");
        }
    }

	public void validateFulfillmentType(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if(!YFCCommon.isVoid(oLine.getFulfillment_Type())) {
            boolean bMatch = false;
            // Accepted values are the FULFILLMENT_TYPE common codes of the enterprise; with none
            // defined, every non-void value fails.
            List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "FULFILLMENT_TYPE", oOrder.getEnterprise_Key());
            if(commonCodeList!= null && commonCodeList.size() > 0) {
                Iterator i = commonCodeList.iterator();
                while(i.hasNext()) {
                    YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
                    if(YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getFulfillment_Type())) {
                        bMatch = true;
                        break;
                    }
                }
            }
            if(!bMatch) {
                YFCException ex = new YFCException("OMP10088");
                ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("FulfillmentType", oLine.getFulfillment_Type());
                throw ex;
            }
        }
    }

    public void validateLevelOfService(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if(!YFCCommon.isVoid(oLine.getLevel_Of_Service())) {
            boolean bMatch = false;
            // Levels of service come from the LEVEL_OF_SERVICE common codes of the DEFAULT
            // organization whatever the enterprise; with none defined, every non-void value fails.
            List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "LEVEL_OF_SERVICE", "DEFAULT");
            if(commonCodeList!= null && commonCodeList.size() > 0) {
                Iterator i = commonCodeList.iterator();
                while(i.hasNext()) {
                    YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
                    if(YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getLevel_Of_Service())) {
                        bMatch = true;
                        break;
                    }
                }
            }
            if(!bMatch) {
                YFCException ex = new YFCException("YSC82_0005");
                ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("LevelOfService", oLine.getLevel_Of_Service());
                throw ex;
            }
        }
        
    }
    
    public void validateAndSetSegmentAndSegmentType(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader)
    {
        // DPK lines are segmented by their own line key as MTO; otherwise made-to-customer lines
        // get the buyer organization as MTC segment, and an MTC type sent for other lines fails
        // with OMP11031.
        if(YFCCommon.equals(oOrderLine.getKit_Code(),"DPK"))
        {
            oOrderLine.setSegment(oOrderLine.getOrder_Line_Key());
            oOrderLine.setSegment_Type("MTO");

        }
        else if(isMadeToCustomerOrder(oEnv,oOrderLine,oOrderHeader))
        {

            oOrderLine.setSegment(oOrderHeader.getBuyer_Organization_Code());
            oOrderLine.setSegment_Type("MTC");
        }
        else if(YFCCommon.equals(oOrderLine.getSegment_Type(),"MTC"))
        {
            YFCException ex = new YFCException("OMP11031");
            ex.setAttribute("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());
            ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());

            throw ex;

        }

        // Kit lines may not end up MTC; since DPK was set to MTO above, this catches PK and LK
        // lines made to customer.
        if((YFCCommon.equals(oOrderLine.getKit_Code(), "DPK"))  ||
           (YFCCommon.equals(oOrderLine.getKit_Code(), "PK"))  ||
           (YFCCommon.equals(oOrderLine.getKit_Code(), "LK")))

        {
            if(YFCCommon.equals(oOrderLine.getSegment_Type(),"MTC")){

                YFCException ex = new YFCException("OMP11030");
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("KitCode", oOrderLine.getKit_Code());
                ex.setAttribute("ItemID", oOrderLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
                ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());
                throw ex;
            }
        }

    }

    private  boolean isMadeToCustomerOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader)
    {
        boolean requiresVAS;
        // True only when the buyer requires VAS compliance and the line's compliance item is found
        // and involves a segment change.
        if(oOrderHeader.getBuyerOrganization()!=null){
            requiresVAS = YFCCommon.equals(oOrderHeader.getBuyerOrganization().getRequires_Vas_Compliance(),"Y");


            if(requiresVAS)
            {
                YFS_Item oComplianceServiceItem = oOrderLine.getBuyerComplianceItem();
                if(oComplianceServiceItem!=null && !YFCCommon.isVoid(oComplianceServiceItem.getItem_Id()))
                {
                    if(YFCCommon.equals(oComplianceServiceItem.getInvolves_Segment_Change(),"Y"))
                        return true;

                    else return false;

                }
                else
                return false;
            }
        }
        return false;
    }
    
    public void setIsFirmNode(YFSContext oEnv, YFS_Order_Line oOrderLine)
    {

        // Lines without a procure-from node that are not DS keep an explicit N; all other cases,
        // including a void flag, become Y.
        if(YFCCommon.isVoid(oOrderLine.getProcure_From_Node()) && !YFCCommon.equals(oOrderLine.getItem_Group_Code(),"DS")){
            if(YFCCommon.equals(oOrderLine.getIs_Firm_Predefined_Node(),"N"))
            {
                return;
            }
            else
            {
                oOrderLine.setIs_Firm_Predefined_Node("Y");
            }

        }
        else
            oOrderLine.setIs_Firm_Predefined_Node("Y");


    }
    
    public void validateDSWithScheduledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Any ship node change on the line fails with OMP11056.
        if (oOrderLine.hasAttributeChanged("", "ShipNode")) {
            YFCException ex = new YFCException("OMP11056");
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());

            throw ex;
        }
    }

    private List getNonRemovedProductItemsList(List oProdItems) {
        // Returns a new list of the product items whose action is not REMOVE; the input list is
        // not changed.
        List newList = new ArrayList();
        Iterator itr = oProdItems.iterator();

        while(itr.hasNext())
        {
            YFS_Order_Ser_Prod_Item obj = (YFS_Order_Ser_Prod_Item)itr.next();
            if(!YFCCommon.equals(obj.getAction(), "REMOVE"))
            {
                newList.add(obj);
            }

        }
        return newList;
    }
    
    
    public void validateMinShipByDate(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
    {
       
        YFS_Order_Release_Status oStatus = null;
        Iterator i = oOrderLine.getStatusCollection().iterator();
        while(i.hasNext())
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            // Any status at or after "1500" by compareStrings, other than ones starting with 9000
            // or 9020, blocks the change.
            if(YFCCommon.compareStrings(oStatus.getStatus(), "1500") >= 0 && !oStatus.getStatus().startsWith("9000") && !oStatus.getStatus().startsWith("9020"))
            {
                YFCException ex = new YFCException("OMP73HF_00002");
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }
    
    public void validateAddLineForQuote(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
    {
        
        YFS_Order_Release_Status oStatus = null;
        Iterator i = oOrder.getStatusCollection().iterator();
        while(i.hasNext())
        {
            oStatus = (YFS_Order_Release_Status) i.next();
            // Lines can be added only while every order status is exactly 1000 or 9000.
            if(!(YFCCommon.equals(oStatus.getStatus(),"1000")) && !(YFCCommon.equals(oStatus.getStatus(), "9000")))
            {
                YFCException ex = new YFCException("OMP90_0022");
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }

    public void setAndValidatePipeline(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        String pipelineId = (String)oOrderLine.getAttribute("PipelineId");

        // Without a PipelineId, only new lines get a pipeline, chosen by conditions; existing
        // lines keep theirs.
        if (YFCCommon.isVoid(pipelineId) && oOrderLine.isNewRecord()) {
            setPipeline(oEnv, oOrder, oOrderLine);

        } else if (!YFCCommon.isVoid(pipelineId)) {
            PLTQueryBuilder qry = new PLTQueryBuilder();
            qry.appendString("PIPELINE_ID", "=", pipelineId);
            // Candidates must match the id and the order's fulfillment process type and be owned
            // by DEFAULT or by the enterprise.
            qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", YCPStatusModification.getProcessType(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));

            String[] arr = new String[] {
                "DEFAULT", oOrder.getEnterprise_Key()
            };
            qry.appendAND().appendStringForIN("OWNER_KEY", arr);

            List pipelineList = YFS_PipelineDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
            if (pipelineList == null || pipelineList.size() <= 0) {
                YFCException ex = new YFCException("OMP11071");
                ex.setAttribute("PipelineId", pipelineId);
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                throw ex;
            }

            YFS_Pipeline obj = null;
            // With one match it is used; with several, the enterprise-owned one is preferred.
            if (pipelineList.size() == 1) {
                obj = (YFS_Pipeline)pipelineList.get(0);

            } else {
                // Prefer the pipeline owned by the enterprise over the default one
                Iterator itr = pipelineList.iterator();
                while (itr.hasNext()) {
                    YFS_Pipeline oPipeline = (YFS_Pipeline)itr.next();
                    if (YFCCommon.equals(oPipeline.getOwner_Key(), oOrder.getEnterprise_Key())) {
                        obj = oPipeline;
                        break;
                    }
                }
            }

            oOrderLine.setPipeline_Key(obj.getPipeline_Key());
            // Only a real change of the pipeline key on the line triggers the status check.
            if (oOrderLine.hasAttributeChanged("", "PipelineKey")) {
                validateLineCanBePickedInPipeline(oEnv, oOrderLine);
            }
        }
    }

    private void validateLineCanBePickedInPipeline(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv, new ArrayList(), oOrderLine.getPipeline_Key());
        boolean bFound = false;
        Collection colPickupTran = oPipeline.getPipeline_Pickup_TranList();
        Iterator itr = oOrderLine.getStatusCollection().iterator();
        // Each status the line holds must be a pickup status of the new pipeline; the first that
        // is not fails with OMP11077.
        while (itr.hasNext()) {
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();
            bFound = false;
            Iterator i = colPickupTran.iterator();
            while (i.hasNext()) {
                YFS_Pipeline_Pickup_Tran oPickupTran = (YFS_Pipeline_Pickup_Tran)i.next();
                if (YFCUtils.equals(oPickupTran.getStatus(),oStatus.getStatus())) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                YFCException ex = new YFCException("OMP11077");
                ex.setAttribute("PipelineId", oPipeline.getPipeline_Id());
                ex.setAttribute("OrderNo", oOrderLine.getOrder().getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderLine.getOrder().getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
                ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
                ex.setAttribute("Status", oStatus.getStatus());
                throw ex;
            }
        }
    }

    public void validateItemIdInChainedLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        // Get the parent chained line
        YFS_Order_Line parentLine =
            YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oOrderLine.getChained_From_Order_Line_Key(),"NO_WAIT");

        parentLine.getOrder();

        // Check that the item in the parent and current line is the same,
        // only when the parent order requires a buyer or seller inventory update
        if (!(YFCCommon.equals(oOrderLine.getItem_Id(), parentLine.getItem_Id())
                && YFCCommon.equals(oOrderLine.getProduct_Class(), parentLine.getProduct_Class()) && YFCCommon.equals(
                oOrderLine.getUom(), parentLine.getUom()))) {
            // Item ID, product class and UOM must all match the chained-from line, but only when
            // that line's order updates buyer or seller inventory.
            if(parentLine.getOrder().buyerInventoryUpdateRequried(oEnv)  
                    || parentLine.getOrder().sellerInventoryUpdateRequried(oEnv))
            {
            
            YFCException ex = new YFCException("OMP11078");
            ex.setAttribute("OrderHeaderKey", parentLine.getOrder_Header_Key());
            ex.setAttribute("ItemID", parentLine.getItem_Id());
            ex.setAttribute("ProductClass", parentLine.getProduct_Class());
            ex.setAttribute("UnitOfMeasure", parentLine.getUom());

            ex.setAttribute("ChainItemId", oOrderLine.getItem_Id());
            ex.setAttribute("ChainProductClass", oOrderLine.getProduct_Class());
            ex.setAttribute("ChainUnitOfMeasure", oOrderLine.getUom());
            throw ex;
            }
        }
    }


     private void defaultBundleLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
         // Lines derived from another line are not exploded.
         if (!YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key())) {
             return;
         }

         // Y.BundleCompExploded=Y marks a line already exploded, so repeated calls do nothing.
         if (YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y")) {
             cat.debug("Skipping from exploding bundles lines for " + oLine.getOrderLineKeyGenerateIfReq()
                     + " as components have already been exploded.");
             return;
         }

         // With no components yet: explode from BOM XML if given, otherwise from the catalog
         // recursively, then set price-info-only flags and apply a configured BOM XML.
         if (oLine.getBundleComponentLineList().size() <= 0) {
             //if BOM XML input is present, components are exploded from it rather than from the item
             if (!YFCCommon.isVoid(oLine.getInputBomXML())) {
                 OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
            } else {
                addBundleComponentRecursively(oEnv, oOrder, oLine, null);
                setPriceInfoOnlyForBundleLine(oOrder, oLine);

                if (!YFCCommon.isVoid(oLine.getItemDetails(false).getConfiguration_Key())) {
                    OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv, oOrder, oLine, oLine.getItemDetails(false));
                }
            }
            // The marker is set only after the explosion finished.
            oLine.setAttribute("Y.BundleCompExploded", "Y");
         } else if (!YFCCommon.isVoid(oLine.getInputBomXML()) && !YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y") && !YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
             // Existing components plus BOM XML on an order not created from another order: the
             // new components are dropped and rebuilt from the BOM XML.
             removeBundleChildListForBOMXMLReplaceAction(oEnv, oOrder, oLine);
             OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
             oLine.setAttribute("Y.BundleCompExploded", "Y");
         }

         // Runs even when nothing was exploded, associating product components with matching
         // service components.
         associateServices(oEnv, oOrder, oLine);
    }

	// Wraps an order line or a pricing order line for setting the price info only flag on bundle lines
	private static class BundlePriceInfoStruct
	{
		/**
		 * Always set for order-line structs; for pricing structs it is the pricing line's order
		 * line.
		 */
		private YFS_Order_Line _OrderLine = null;
		/**
		 * Set only when wrapping a pricing line; its presence decides which line
		 * setIs_Price_Info_Only writes to.
		 */
		private OMPPricingOrderLine _PricingOrderLine = null;
		/**
		 * Filled lazily on the first call of getBundleComponentStructList and kept afterwards.
		 */
		private List _listBundleComponentStructs = null;
		/**
		 * Non-null marks a struct that was created as a component of another struct.
		 */
		private BundlePriceInfoStruct _BundleParent = null;

		/**
		 * Readable form used for debug output.
		 */
		public String toString()
		{
			String sResult = "BundlePriceInfoStruct:";
			if (_OrderLine != null)
				sResult += "ItemID="+_OrderLine.getItem_Id()+":OrderLine="+_OrderLine.getOrder_Line_Key()+":"+_OrderLine.getPrime_Line_No()+":"+_OrderLine.getSub_Line_No();
			else if (_PricingOrderLine != null)
				sResult += "ItemID="+_PricingOrderLine.getItem_Id()+":LineID="+_PricingOrderLine.getLine_Id();
			if (_listBundleComponentStructs != null)
				sResult += ":Comps="+_listBundleComponentStructs.size();
			return sResult;
		}

		public BundlePriceInfoStruct(YFS_Order_Line line)
		{
			_OrderLine=line;
		}

		public BundlePriceInfoStruct(YFS_Order_Line line, BundlePriceInfoStruct parent)
		{
			// Component structs record the struct of their parent.
			this(line); _BundleParent=parent;
		}

		public BundlePriceInfoStruct(OMPPricingOrderLine line, YFS_Order_Line orderLine)
		{
			_PricingOrderLine=line;
			_OrderLine=orderLine;
		}

		public BundlePriceInfoStruct(OMPPricingOrderLine line, YFS_Order_Line orderLine, BundlePriceInfoStruct parent)
		{
			this(line, orderLine);
			_BundleParent=parent;
		}

		/**
		 * Builds the component list as a side effect, then answers from the parent link alone.
		 */
		public boolean isBundleComponent()
		{
			getBundleComponentStructList();
			return _BundleParent != null;
		}

		/**
		 * false writes null on order lines rather than N; true also copies the flag into the
		 * line's LinePriceInfo element when the line has a line element.
		 */
		public void setIs_Price_Info_Only(boolean bValue)
		{
            // If we have a pricing order line, set the info only flag on it
            if (_PricingOrderLine != null)
            {
                _PricingOrderLine.setIsLinePriceForInformationOnly(bValue);
            }
            else
            {
			_OrderLine.setIs_Price_Info_Only(bValue?"Y":null);

                if ( bValue == true )
                {
                        YFCElement eLine = _OrderLine.getLineElement();

                        if ( YFCCommon.isVoid( eLine ) == false )
                        {
                                YFCElement eLinePriceInfo = eLine.getChildElement( "LinePriceInfo", true );

                                eLinePriceInfo.setAttribute( "IsLinePriceForInformationOnly", _OrderLine.getIs_Price_Info_Only() );
                        }
                }
            }
		}


		/**
		 * Returns the order line's item; null only when no order line was given.
		 */
		public YFS_Item getItemDetails()
		{
			if (_OrderLine != null)
				return _OrderLine.getItemDetails( false );
			else return null;
		}

		/**
		 * Structs without an order line are never bundle parents.
		 */
		public boolean isBundleParent()
		{
			if (_OrderLine != null)
				return _OrderLine.isBundleParent();
			else
				return false;
		}

		public List getBundleComponentStructList()
		{
			// Pricing lines wrap their pricing components together with those components' order
			// lines; otherwise the order line's bundle components are wrapped.
			if (_listBundleComponentStructs == null)
			{
				_listBundleComponentStructs = new ArrayList();
				if (_PricingOrderLine != null)
				{
					for(Iterator i = _PricingOrderLine.getBundleComponentList().iterator(); i.hasNext(); )
					{
						OMPPricingOrderLine comp = (OMPPricingOrderLine)i.next();

						_listBundleComponentStructs.add(new BundlePriceInfoStruct(comp, comp.getOrderLine(), BundlePriceInfoStruct.this));
					}
				}
				else
				{
					for(Iterator i = _OrderLine.getBundleComponentLineList().iterator(); i.hasNext(); )
					{
						YFS_Order_Line comp = (YFS_Order_Line)i.next();

						_listBundleComponentStructs.add(new BundlePriceInfoStruct(comp, BundlePriceInfoStruct.this));
					}
				}
			}
			return _listBundleComponentStructs;
		}


	}


	//method to set pricing information for a bundle order line
	public static void setPriceInfoOnlyForBundleLine( YFS_Order_Header oOrder, YFS_Order_Line oLine )
	{
		cat.beginTimer("setPriceInfoOnlyForBundleLine");

		BundlePriceInfoStruct struct = new BundlePriceInfoStruct(oLine);

			// If we have an existing order line for a bundle parent, then if
			// the API caller has not sent a BOMXml then assume the caller knows
			// price info only is set correctly and use passed in value.
		if (!YFCCommon.isVoid(oLine.getIs_Price_Info_Only()) && YFCCommon.isVoid(oLine.getInputBomXML()))
		{
			// A flag already on the line and no BOM XML: Y forces NONE, so every line is info
			// only; N forces ALL, which only the item strategies then refine.
			if (oLine.isLinePriceForInformationOnly())
			{
				cat.debug("Setting lines using overridden strategy: NONE");
				setPriceInfoOnlyRecursivelyInternal( struct, "NONE" );
			}
			else if (!oLine.isLinePriceForInformationOnly())
			{
				cat.debug("Setting lines using overridden strategy: ALL");
				setPriceInfoOnlyRecursivelyInternal( struct, "ALL" );
			}
		}
		else
		{
			if (cat.isDebugEnabled())
				cat.debug("Setting lines using bundle pricing strategy: "+struct.getItemDetails().getBundle_Pricing_Strategy());

			// Otherwise the bundle item's strategy becomes the root strategy for the whole tree.
			setPriceInfoOnlyRecursivelyInternal( struct, struct.getItemDetails().getBundle_Pricing_Strategy() );
		}

		cat.endTimer("setPriceInfoOnlyForBundleLine");
	}

//method to set pricing information for a bundle pricing order line
	public static void setPriceInfoOnlyForBundlePricingLine(OMPPricingOrderLine line)
	{
		cat.beginTimer("setPriceInfoOnlyForBundlePricingLine");
		// Same walk for pricing lines, starting from the pricing line's own item strategy.
		BundlePriceInfoStruct struct = new BundlePriceInfoStruct( line, line.getOrderLine() );
		setPriceInfoOnlyRecursivelyInternal( struct, struct.getItemDetails().getBundle_Pricing_Strategy() );

		cat.endTimer("setPriceInfoOnlyForBundlePricingLine");
	}


	// Sets the price info only flag on a bundle line and its components according to the pricing strategies
	private static void setPriceInfoOnlyRecursivelyInternal( BundlePriceInfoStruct oLine, String sRootPricingStrategy)
	{
		// Flags start false and the root strategy and this line's item strategy can only turn them
		// on. E.g. root PARENT at top level: the top line stays priced and all components become
		// info only, while a nested bundle below it is info only too, because it is a component.
		YFS_Item oItem = oLine.getItemDetails();

		boolean sComponentPriceInfoOnly = false;
		boolean sBundleParentPriceInfoOnly = false;

		if (YFCCommon.equals(sRootPricingStrategy, "PARENT"))
		{
			// Root strategy is parent: components are information price only lines
			sComponentPriceInfoOnly = true;
			if (oLine.isBundleComponent())
				sBundleParentPriceInfoOnly = true;
		}

		// COMP makes this bundle's own price info only, so its components carry the price.
		if ( YFCCommon.equals( oItem.getBundle_Pricing_Strategy(), "COMP" ) )
		{
			// Mark this line as information price only
			sBundleParentPriceInfoOnly = true;
		}

		if ( YFCCommon.equals( oItem.getBundle_Pricing_Strategy(), "PARENT" ) )
		{
			sComponentPriceInfoOnly = true;
		}

		// NONE overrides everything: the line and all its components are info only.
		if ( YFCCommon.equals( sRootPricingStrategy, "NONE" ) )
		{
			// Nobody gets rolled up in pricing
			sComponentPriceInfoOnly = true;
			sBundleParentPriceInfoOnly = true;
		}

		// Set for this line
		oLine.setIs_Price_Info_Only(sBundleParentPriceInfoOnly);

		// Traverse the component lines and set bundle parents to proper value
		for ( Iterator i = oLine.getBundleComponentStructList().iterator(); i.hasNext(); )
		{
			BundlePriceInfoStruct oComp = (BundlePriceInfoStruct)i.next();

			// A component that is a bundle parent itself gets this value first and then its own
			// value from the recursive call.
			oComp.setIs_Price_Info_Only(sComponentPriceInfoOnly);

			// If this was a group component (kit, bundle, combo, etc.), then continue down recursively
		    	if (oComp.isBundleParent())
		    		setPriceInfoOnlyRecursivelyInternal( oComp, sRootPricingStrategy );
		}
	} // End setPriceInfoOnlyRecursively

	

	private static void addBundleComponentRecursively(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, String sRootLevelStrategy)
	{
		YFS_Item oItem = null;
		try
		{
			oItem = oLine.getItemDetails( false );
		}
		catch( YFCException e )
		{
			// fall back to an empty item when the item details cannot be read
			oItem = YFS_Item.newInstance( oEnv );
		}

		// The line becomes a bundle parent with the catalog item's kit code before any component
		// is created.
		oLine.setIsBundleParent(true);
		oLine.setKit_Code(oItem.getKit_Code());


		// Top level of the recursion needs to save off the pricing strategy or other info applies to all the down recursive calls
		if (YFCCommon.isVoid(sRootLevelStrategy))
			sRootLevelStrategy = oItem.getBundle_Pricing_Strategy(); // Set at top level recursion

		YFS_Kit_Item oKitItem = null;
		YFS_Item oComponentItem = null;
		// Each catalog component becomes a new order line; components that are bundles themselves
		// are exploded in turn, with the root strategy passed down.
		if (oItem.getKit_ItemList().size() > 0)
		{
			List colCatalogKitLines = oItem.getKit_ItemList();
			for(Iterator i = colCatalogKitLines.iterator(); i.hasNext(); )
			{
				oKitItem = (YFS_Kit_Item)i.next();
				// Component details are read with no product class and the kit item's UOM.
				oComponentItem = YCMFactory.getInstance().
						getItemFactory().
						getItemDetails( oEnv, oOrder.getEnterprise_Key(), oKitItem.getItemID(), null, oKitItem.getUom() );
        		
        		// model items cannot be ordered.
        		validateComponentModelItem (oLine, oItem, oComponentItem);
				YFS_Order_Line oNewLine = createNewBundleComponentLine( oEnv, oLine, oItem, oKitItem, oComponentItem );
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE"))
					addBundleComponentRecursively(oEnv, oOrder, oNewLine, sRootLevelStrategy );
			}
		}
// throw exception only for non draft order and draft order only when it is being confirmed
		else if(!oOrder.isPendingChangeOnOrder() && (!oOrder.isDraftOrder() || oOrder.draftBeingConfirmed())){
		YFCException ex = new YFCException( "YFS10273" );
		ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
		ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
		ex.setAttribute( "PrimeLineNo", "" + oLine.getPrime_Line_No() );
		ex.setAttribute( "SubLineNo", "" + oLine.getSub_Line_No() );
		ex.setAttribute( "ItemID", oLine.getItem_Id() );
		ex.setAttribute( "UnitOfMeasure", oLine.getUom() );
		throw ex;
		}
	}

	/**
	 * Method to throw an exception if the component item is flagged as a model.
	 */
	protected static void validateComponentModelItem(YFS_Order_Line oLine, YFS_Item oItem,
			YFS_Item oComponentItem) {
		// Model components are refused outright, without the validate-API collection used for
		// top-level model items.
		if (YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y"))
		{
			YFCException e = new YFCException("OMP80_0040");
			e.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			e.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			e.setAttribute("ItemID", oItem.getItem_Id());
			e.setAttribute("OrganizationCode", oItem.getOrganization_Code());
			e.setAttribute("UnitOfMeasure", oItem.getUom());
			e.setAttribute("ComponentItemID", oComponentItem.getItem_Id());
			e.setAttribute("ComponentOrganizationCode", oComponentItem.getOrganization_Code());
			e.setAttribute("ComponentUnitOfMeasure", oComponentItem.getUom());
			e.setAttribute("ComponentModel", oComponentItem.getModel());
			throw e;
		}
	}

	/**
	 * Method to record a validation error if the item is flagged as a model.
	 */
	protected static void validateModelItem(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode) {
		// Model items are reported through addValidationToOLMap, so validate-API mode collects
		// instead of throwing.
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y"))
		{
			YFCException ex = new YFCException("OMP90_0023");

			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("IsModelItem", oItem.getIs_Model_Item());

			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
	}

	protected static YFS_Order_Line createNewBundleComponentLine( YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem, YFS_Kit_Item KitItem, YFS_Item oComponentItem )
	{
		// Adapter that takes the quantity from the catalog kit item.
		return createNewBundleComponentLine( oEnv, oLine, oItem, oComponentItem, KitItem.getKit_Quantity() );

	}

	/**
	 * Creates a component line for the given bundle parent line, using the parent line's XML
	 * extracted through the bundle component line template.
	 */
	public static YFS_Order_Line createNewBundleComponentLine( YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem, YFS_Item oComponentItem, double dKitQty )
	{
		// Builds the component as XML copied from the parent through the bundle template, then
		// reads it into a new line; steps before readXML shape the XML, steps after adjust the
		// line object.
		YFCElement template = null;
		/**
		 * Look up the template defined for the order of this line. It specifies the
		 * attributes that are extracted from the parent line.
		 */
		
        template = getBundleLineTemplate( oEnv, oLine.getOrder() );

        if ( cat.isDebugEnabled() )
        {
        	cat.debug( "Adding component " + oComponentItem.getItem_Id() + " for item " + oItem.getItem_Id() );
        	cat.verbose( "Template that will be used to extract XML from old line line: " + template );
        }

        // new line gets new keys.
        template.removeAttribute( "PrimeLineNo" );
        // Dropping the line numbers from the template keeps the component from inheriting the
        // parent's prime and sub numbers.
        template.removeAttribute( "SubLineNo" );

       	// get the output document from the parent line
        YFCDocument outDoc = oLine.getLineElement().getOwnerDocument();

        // create the new line using the old line as a template
        outDoc.setLocale(oEnv.getYFCLocale());
        // The parent's XML is built in the parent's own document, with the context's locale.
        YFCElement newXML = oLine.getXML( outDoc, template );


		// With BOM XML, the parent's instructions are not copied to the component.
		if(newXML.getChildElement("Instructions")!=null && !YFCCommon.isVoid(oLine.getInputBomXML())){
			newXML.removeChild(newXML.getChildElement("Instructions"));
		}

		// The Item child carries the component's item ID, UOM and group code, and further down its
		// kit code and the parent's product class.
		YFCElement elemItem = newXML.createChild( "Item" );
		elemItem.setAttribute( "ItemID", oComponentItem.getItem_Id() );
		elemItem.setAttribute( "UnitOfMeasure", oComponentItem.getUom() );
		elemItem.setAttribute( "ItemGroupCode", oComponentItem.getItem_Group_Code() );

        YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance( oEnv );
        // this is required for order_line method setOrder.
        oBaseNewLine.setOrder(oLine.getOrder());
        // The component's key is generated right away, before it joins the order's line list.
        oBaseNewLine.getOrderLineKeyGenerateIfReq();

        oLine.getOrder().addOrderLine(oBaseNewLine);

        oLine.setIsBundleParent( true );
        elemItem.setAttribute( "KitCode", oComponentItem.getKit_Code() );
        elemItem.setAttribute( "ProductClass", oLine.getProduct_Class() );

        // If a product component, then multiply by kit qty
        // If a kit, then just copy kit quantity.
        if (dKitQty != 0)
		{
			// Non-zero kit quantity: product components get parent quantity times kit quantity,
			// e.g. parent 2 and kit 3 give 6, and keep the kit quantity; other components take the
			// kit quantity as ordered quantity. Zero leaves the quantities from the template.
			if ((YFCCommon.equals(oComponentItem.getItem_Group_Code(), "PROD" )))
			{
				oBaseNewLine.setOrdered_Qty( oLine.getOrdered_Qty() * dKitQty );
				oBaseNewLine.setKit_Qty( dKitQty );
				newXML.setAttribute("KitQty", oBaseNewLine.getKit_Qty());
			}
			else
			{
				oBaseNewLine.setOrdered_Qty( dKitQty );
				newXML.setAttribute("OrderedQty", oBaseNewLine.getOrdered_Qty());
			}
		}

		if ( cat.isDebugEnabled() )
        {
			cat.verbose( "XML that will be used to create new line: " + newXML );
        }



      	/*
      	 * BundleParent line can have different BundleFulFillmentMode than its components, which will be defaulted to what is specified in items that might be related to components lines.
      	 * And this defaulted value should not be overwritten.
      	 */
		cat.debug("Size of bundle parent's coponents befor read XML: "+oLine.getBundleComponentLineList().size());
		// readXML loads the line from the prepared XML; the bundle fulfillment mode is then forced
		// to the parent's, falling back to the component item's when the parent has none.
		oBaseNewLine.readXML( newXML );

		oBaseNewLine.setBundle_Fulfillment_Mode(oLine.getBundle_Fulfillment_Mode());


		if ((YFCCommon.isVoid(oBaseNewLine.getBundle_Fulfillment_Mode())))
				oBaseNewLine.setBundle_Fulfillment_Mode(oComponentItem.getBundle_Fulfillment_Mode());


 		// Reference the bundle parent line in the new line's XML.
 		newXML.createChild( "BundleParentLine" ).setAttribute( "OrderLineKey", oLine.getOrderLineKeyGenerateIfReq() );

 		/*
		 * Only when no BOM XML was passed is the newly created line added to the document
		 * below the parent line.
    	 */
    	
 		if (YFCCommon.isVoid(oLine.getInputBomXML()) && oLine.getLineElement()!=null && oLine.getLineElement().getParentElement()!=null) {
 			// Without BOM XML the new XML is also appended beside the parent's element in the
 			// input document.
 			oLine.getLineElement().getParentElement().appendChild(newXML);
 		}
		// Split quantity and line total start at 0; key, order, CREATE action and kit code are set
		// on the object after readXML so XML values cannot replace them.
		oBaseNewLine.setSplit_Qty( 0 );
		oBaseNewLine.setLine_Total( 0 );

		oBaseNewLine.setBundle_Parent_Order_Line_Key( oLine.getOrder_Line_Key() );

        oBaseNewLine.setOrder( oLine.getOrder() );
        oBaseNewLine.setAction( "CREATE" );
        oBaseNewLine.setKit_Code( oComponentItem.getKit_Code() );

        // The parent is marked BUNDLE, and the component joins its list and points back at it.
        oLine.setKit_Code( "BUNDLE" );

        oLine.getBundleComponentLineList().add( oBaseNewLine );
     	oBaseNewLine.setBundleParentLine(oLine);

     	// Copy the ValidateItem flag from the parent line.
    	oBaseNewLine.setAttribute("ValidateItem",oLine.getAttribute("ValidateItem"));

 		cat.debug("Size of bundle parent's coponents after adding comp: "+oLine.getBundleComponentLineList().size());

     	return oBaseNewLine;
	}



	private static YFCElement getBundleLineTemplate( YFSContext oEnv, YFS_Order_Header oOrder )
	{
        String sTemplateName      = "BundleComponentLineTemplate";
        // The template comes from the order's document templates; a missing or empty one fails
        // with YFS10379, and a root that is not an OrderLine element fails with YFS10013.
        YFCDocument template      = oOrder.getDocumentTemplate(sTemplateName);

        if ( ( template == null ) || ( template.getDocumentElement() == null ) )
        {
			YFCException ex = new YFCException( "YFS10379" );
			ex.setAttribute( "TemplateType", sTemplateName );
			ex.setAttribute( "DocumentType", oOrder.getDocument_Type() );
			throw ex;
        }
        else
        {
        	YFCElement root = template.getDocumentElement();
        	// node type 1 is an element node
        	if ( root.getNodeType() == 1 && YFCUtils.equals( YFSBusinessCommon.getNodeName(root), "OrderLine" ) )
        		return root;

			YFCException ex = new YFCException( "YFS10013" );
			ex.setAttribute( "TemplateType", "SplitLineDefaultTemplate" );
			ex.setAttribute( "DocumentType", oOrder.getDocument_Type() );
			ex.setAttribute( "Expected Root YFCNode", "OrderLine" );
			ex.setAttribute( "Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
			throw ex;
        }
	}

	
    private static void associateServices( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine )
    {
    
    	List componentLineList = oLine.getBundleComponentLineList();
	    for (Iterator itr = componentLineList.iterator(); itr.hasNext(); ) 
	    {
	    	YFS_Order_Line componentLine = (YFS_Order_Line) itr.next();
	    	
	    	cat.debug("Trying to build for :"+componentLine.getItem_Id());
		    // Only product components are associated, matched against service components of the
		    // same bundle.
		    if (YFCCommon.equals(componentLine.getItem_Group_Code(),"PROD"))
		    {
	    		YFS_Item oProductItem = componentLine.getItemDetails( false );
	    		// Items returned as new, unsaved records are skipped.
	    		if  ( oProductItem.isNewRecord() ) 
	    			continue;

			    // Possible PS services of the item are matched only against the components at this
			    // bundle level.
			    List oItemServiceAssocList = oProductItem.getPossibleServiceAssociations( oEnv, "PS" );
				//now compare oServiceAssocList -  with ones in bundle - - we only build when both exists on tree level
		    	List serviceLineList = getServicesExistInBundle(oItemServiceAssocList,componentLineList, componentLine);
		    	if (serviceLineList!=null&&serviceLineList.size()>0)
			    	buildAssoc( oEnv, oOrder, componentLine, serviceLineList );
		    	
		    }
		    // Nested bundles are handled by recursion, matching within their own level.
		    if (YFCCommon.equals(componentLine.getKit_Code(), "BUNDLE"))
		    	associateServices(oEnv, oOrder, componentLine);
	    }
    }
   
   
    private static List getServicesExistInBundle(List oItemServiceAssocList,
			List servicesInBundleList, YFS_Order_Line componentLine) {
    	
    	// Keeps the order of the item's associations; each contributes at most one service line,
    	// the first match.
    	List serviceLineList = new ArrayList();
    	YFS_Item_Service_Assoc oItemAssoc;
		for (Iterator itr = oItemServiceAssocList.iterator(); itr.hasNext(); ) 
		{
		 oItemAssoc = (YFS_Item_Service_Assoc) itr.next();
		 YFS_Order_Line oServiceLine = getServiceLine(oItemAssoc, servicesInBundleList, componentLine);
		// if the service related to product is present in the bundle then we can associate.. 
		 if(oServiceLine!=null)
		 	serviceLineList.add(oServiceLine);
		}
		return serviceLineList;
	}


	private static YFS_Order_Line getServiceLine(YFS_Item_Service_Assoc oItemAssoc, List linesToLookIn, YFS_Order_Line componentLine) {
	 	// Matches PS lines by item ID and UOM and returns the first one found, or null.
	 	YFS_Order_Line serviceLine;
		for (Iterator itr = linesToLookIn.iterator(); itr.hasNext();) 
		{
			serviceLine = (YFS_Order_Line) itr.next();
			if(YFCCommon.equals(serviceLine.getItem_Group_Code(),"PS")&&
					YFCCommon.equals(serviceLine.getItem_Id(),oItemAssoc.getService_Item_Id()) && 
					YFCCommon.equals(serviceLine.getUom(), oItemAssoc.getService_UOM()))
						return serviceLine;
		}
		return serviceLine=null;
	}
 


	private static void buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, List oServiceLineList) 
	{
		// Creates one association per matched service line.
		YFS_Order_Line serviceLine;
		Iterator itr = oServiceLineList.iterator(); 
		while (itr.hasNext()) {
			serviceLine= (YFS_Order_Line) itr.next();
			buildAssoc(oEnv,oOrder,oProductLine,serviceLine);
		}
		
	}

	// Creates an association between a product line and a delivery service line and adds it to the order.
	private static YFS_Order_Prod_Ser_Assoc buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine) {
		// The new association gets the CREATE action and a generated key and is added to the
		// order; product and service are set both as keys and as objects.
		YFS_Order_Prod_Ser_Assoc oAssoc = YFS_Order_Prod_Ser_Assoc.newInstance(oEnv);
		oAssoc.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oAssoc.setOrder(oOrder);
		oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
		oAssoc.setProductLine(oProductLine);
		oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
		oAssoc.setServiceLine(oServiceLine);
		oAssoc.setAction("CREATE");
		oAssoc.getOrderProdSerAssocKeyGenerateIfReq();
		oOrder.addProductServiceAssoc(oAssoc);
		if (cat.isDebugEnabled()) {
			cat.debug("Associating line " + oProductLine.getPrime_Line_No() + " " + oProductLine.getItem_Id() + " ("
					+ oProductLine.getOrder_Line_Key() + ") with delivery line " + oServiceLine.getPrime_Line_No() + " "
					+ oServiceLine.getItem_Id() + " (" + oServiceLine.getOrder_Line_Key() + ").");
		}
		return oAssoc;
	}

	public void validateAndSynchBundleComponentParameters(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oBundleParentLine) {
		cat.debug(" ----------------- entered validateAndSynchDeliveryLineParameters   ---------------- ");
		List bundleCompList = oBundleParentLine.getBundleComponentLineList();

		// On edit of bundle parent, if ship to is new or changed, save it.
		if (oBundleParentLine.getPersonInfoShipTo() != null
				&& (oBundleParentLine.getPersonInfoShipTo().isNewRecord() || oBundleParentLine.getPersonInfoShipTo().hasChanged())) {
			// A new or changed parent ship-to is saved first, so components that share it point at
			// a stored address.
			oBundleParentLine.getPersonInfoShipTo().update();
		}
		for (Iterator compIterator = bundleCompList.iterator(); compIterator.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) compIterator.next();

			// New parent or new component: fill the component's void values from the parent;
			// otherwise propagate only the parent's changes.
			if (oBundleParentLine.isNewRecord() || compLine.isNewRecord()) {

				synchBundleComponentParametersForNewLine(oBundleParentLine, compLine);

			} else {
				synchBundleComponentParametersForExistingLine(oBundleParentLine, compLine);
			}
			// Nested bundle parents then synchronise their own components with the values they
			// just received.
			if (compLine.isBundleParent()) {
				validateAndSynchBundleComponentParameters(oEnv, oOrderHeader, compLine);
			}
		}
	}

	private void synchBundleComponentParametersForExistingLine(YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine) {
		// Rule for each attribute: the parent changed it, the component did not, and the component
		// still equals the parent's old value; e.g. parent ship node A to B moves a component on A
		// to B but leaves one on C.
		if (oBundleParentLine.hasAttributeChanged("", "FulfillmentType")) {
			if (!compLine.hasAttributeChanged("", "FulfillmentType") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("FulfillmentType"), compLine.getFulfillment_Type())) {
				compLine.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "LevelOfService")) {
			if (!compLine.hasAttributeChanged("", "LevelOfService") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("LevelOfService"), compLine.getLevel_Of_Service())) {
				compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "MergeNode")) {
			if (!compLine.hasAttributeChanged("", "MergeNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("MergeNode"), compLine.getMerge_Node())) {
				compLine.setMerge_Node(oBundleParentLine.getMerge_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ReceivingNode")) {
			if (!compLine.hasAttributeChanged("", "ReceivingNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReceivingNode"), compLine.getReceiving_Node())) {
				compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ShipToID")) {
			if (!compLine.hasAttributeChanged("", "ShipToID") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ShipToID"), compLine.getShip_To_Id())) {
				compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "IsProcurementAllowed")) {
			if (!compLine.hasAttributeChanged("", "IsProcurementAllowed") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("IsProcurementAllowed"), compLine.getIs_Procurement_Allowed())) {
				compLine.setIs_Procurement_Allowed(oBundleParentLine.getIs_Procurement_Allowed());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "DeliveryMethod")) {
			if (!compLine.hasAttributeChanged("", "DeliveryMethod") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("DeliveryMethod"), compLine.getDelivery_Method())) {
				compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ShipNode")) {
			if (!compLine.hasAttributeChanged("", "ShipNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ShipNode"), compLine.getShipnode_Key())) {
				compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ProcureFromNode")) {
			if (!compLine.hasAttributeChanged("", "ProcureFromNode") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ProcureFromNode"), compLine.getProcure_From_Node())) {
				compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "PromisedApptStartDate")) {
			if (!compLine.hasAttributeChanged("", "PromisedApptStartDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("PromisedApptStartDate"), compLine.getPromised_Appt_Start_Date())) {
				compLine.setPromised_Appt_Start_Date(oBundleParentLine.getPromised_Appt_Start_Date());
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "PromisedApptEndDate")) {
			if (!compLine.hasAttributeChanged("", "PromisedApptEndDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("PromisedApptEndDate"), compLine.getPromised_Appt_End_Date())) {
				compLine.setPromised_Appt_End_Date(oBundleParentLine.getPromised_Appt_End_Date());
			}
		}

		if (oBundleParentLine.hasAttributeChanged("", "ReqShipDate")) {
			if (!compLine.hasAttributeChanged("", "ReqShipDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReqShipDate"), compLine.getReq_Ship_Date())) {
				compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
				// Changed requested dates also recompute the component's earliest dates.
				compLine.setEarliestShipDate();
			}
		}
		if (oBundleParentLine.hasAttributeChanged("", "ReqDeliveryDate")) {
			if (!compLine.hasAttributeChanged("", "ReqDeliveryDate") &&
					YFCCommon.equals(oBundleParentLine.getOldValue("ReqDeliveryDate"), compLine.getReq_Delivery_Date())) {
				compLine.setReq_Delivery_Date(oBundleParentLine.getReq_Delivery_Date());
				compLine.setEarliestDeliveryDate();
			}
		}
		if (oBundleParentLine.getPersonInfoShipTo() == null) {
			return;
		}
		// A component without ship-to shares the parent's address object and key.
		if (compLine.getPersonInfoShipTo() == null) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		} else if (oBundleParentLine.getPersonInfoShipTo().hasChanged() && !compLine.getPersonInfoShipTo().hasChanged() &&
				YFCCommon.equals(oBundleParentLine.getOldValue("ShipToKey"), compLine.getShip_To_Key())) {
			// Make the component line reference the ship-to of the Bundle Parent.
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		}
	}

	private void synchBundleComponentParametersForNewLine(YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine) {
		// Fills every void attribute of the component from the parent; requested dates also
		// recompute the earliest dates.
		if (YFCCommon.isVoid(compLine.getFulfillment_Type())) {
			compLine.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());
		}
		if (YFCCommon.isVoid(compLine.getLevel_Of_Service())) {
			compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
		}
		if (YFCCommon.isVoid(compLine.getMerge_Node())) {
			compLine.setMerge_Node(oBundleParentLine.getMerge_Node());
		}
		if (YFCCommon.isVoid(compLine.getReceiving_Node())) {
			compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());
		}
		if (YFCCommon.isVoid(compLine.getShip_To_Id())) {
			compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());
		}
		if (YFCCommon.isVoid(compLine.getIs_Procurement_Allowed())) {
			compLine.setIs_Procurement_Allowed(oBundleParentLine.getIs_Procurement_Allowed());
		}
		if (YFCCommon.isVoid(compLine.getDelivery_Method())) {
			compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());
		}
		if (YFCCommon.isVoid(compLine.getShipnode_Key())) {
			compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
		}
		if (YFCCommon.isVoid(compLine.getProcure_From_Node())) {
			compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());
		}
		if (YFCCommon.isVoid(compLine.getPromised_Appt_Start_Date())) {
			compLine.setPromised_Appt_Start_Date(oBundleParentLine.getPromised_Appt_Start_Date());
		}
		if (YFCCommon.isVoid(compLine.getPromised_Appt_End_Date())) {
			compLine.setPromised_Appt_End_Date(oBundleParentLine.getPromised_Appt_End_Date());
		}
		if (YFCCommon.isVoid(compLine.getReq_Ship_Date())) {
			compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
			compLine.setEarliestShipDate();
		}
		if (YFCCommon.isVoid(compLine.getReq_Delivery_Date())) {
			compLine.setReq_Delivery_Date(oBundleParentLine.getReq_Delivery_Date());
			compLine.setEarliestDeliveryDate();
		}
		// The address object is shared, not copied, and no ship-to key is set here.
		if (compLine.getPersonInfoShipTo() == null) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
		}
	}

	// Collects the service component lines (item group PS or DS) of a bundle, including nested bundles.
	private static List buildListOfServicesInBundle(YFSContext oEnv, YFS_Order_Line oLine) {
		// Collects PS and DS lines at every nesting level, depth first.
		List serviceList = new ArrayList();
		buildListOfServicesInBundleRecursively(oEnv, oLine, serviceList);
		return serviceList;
	}

	private static void buildListOfServicesInBundleRecursively(YFSContext oEnv, YFS_Order_Line oLine, List serviceList) {
		if (!oLine.isBundleParent()) {
			return;
		}
		List compList = oLine.getBundleComponentLineList();
		for (Iterator itr = compList.iterator(); itr.hasNext();) {
			YFS_Order_Line comp = (YFS_Order_Line) itr.next();
			// A nested parent is searched before being checked itself, so its components come
			// before it in the list.
			if (comp.isBundleParent()) {
				buildListOfServicesInBundleRecursively(oEnv, comp, serviceList);
			}
			if (YFCCommon.equals(comp.getItem_Group_Code(), "PS")
					|| YFCCommon.equals(comp.getItem_Group_Code(), "DS")) {
				serviceList.add(comp);
			}
		}
	}

	public void validateKitQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// No kit quantity means nothing to check.
		if (oLine.getKit_Qty() == null) {
			return;
		}

		if (oLine.getKit_Qty().doubleValue() <= 0) {
			YFCException ex = new YFCException("OMP80_0017");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}

		// E.g. 2.5 fails with YFS10447 while 3.0 passes.
		if (oLine.getKit_Qty().doubleValue() - (int) oLine.getKit_Qty().doubleValue() > 0) {
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}
	}

	public void validateOrderLineReservations(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		Iterator i = oLine.getOrderLineReservationList().iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			// Any new or changed reservation records CHANGE_ORDER_LINE_RESERVATIONS, once per such
			// reservation.
			if (oRsv.isNewRecord() || oRsv.hasChanged()) {
				oLine.addModType("CHANGE_ORDER_LINE_RESERVATIONS");
			}
		}
	}
	
	/**
     * Makes sure that the invoiced quantity on the line is 0.
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    public void validateIsPriceInfoFlag(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        // Fails as soon as anything on the line has been invoiced.
        if (YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(), 0.0)) {
            YFCException ex = new YFCException("OMP79_0022");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("OrderedQty", String.valueOf(oOrderLine.getOrdered_Qty()));
            ex.setAttribute("IsLinePriceForInformationOnly", oOrderLine.getIs_Price_Info_Only());
            ex.setAttribute("InvoicedQuantity", String.valueOf(oOrderLine.getInvoiced_Qty()));
            throw ex;
        }
    }
    
    /**
     * If the item instruction is of a type that matches order instruction type,
     * then copy it down. 
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    public void copyItemInstructionsWithMatchingTypeToLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
    	
    	cat.debug("Copy Item Instructions To Line: PrimeLineNo=" +
    			String.valueOf(oOrderLine.getPrime_Line_No())+":: SubLineNo="+
    			String.valueOf(oOrderLine.getSub_Line_No()));
   
    	YFS_Item oItem = oOrderLine.getItemDetails(false);
        // Only order instruction types flagged CopyMatchingItemInstruction=Y take part.
        List colCommonCodeList = getAllApplicableOrderInstructionTypes(oEnv, oOrderHeader, oOrderLine);
        for (Iterator i=colCommonCodeList.iterator();i.hasNext();) {
            YFS_Common_Code oOrderInstCommonCode = (YFS_Common_Code) i.next();
            /*
             * Get the corresponding common code in the INSTRUCTION_TYPE list.
             */
            YFS_Common_Code oItemInstCommonCode = YFSRuleManager.getCommonCode(oEnv,
                    "INSTRUCTION_TYPE", oOrderInstCommonCode.getCode_Value(),
                    oOrderHeader.getDocument_Type(),
                    oOrderHeader.getEnterprise_Key());
            // A type is used only when a code with the same value exists in INSTRUCTION_TYPE for
            // the document type and enterprise.
            if (oItemInstCommonCode != null) {
                List colNewLineInstDtsList = null;
                /*
                 * Search instructions of matching type on the item and add.
                 */
                if (!YFCCommon.isVoid(oItem.getItem_Id()) ) {
                    cat.debug("Copying item instruction with instruction type = " +
                            oOrderInstCommonCode.getCode_Value() + " to order line");
                    for (Iterator j=oItem.getItem_InstructionList().iterator(); j.hasNext();) {
                        YFS_Item_Instruction oItemInst = (YFS_Item_Instruction) j.next();
                        // Only item instructions of the current type are copied.
                        if (!YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oItemInst.getIntruction_Type())) {
                        	continue;
                        }
                        /*
                         * If the item instruction has no text, look the text up from its
                         * instruction code, using the item's organization code.
                         */
                        String sInstTxt = oItemInst.getInstruction_Text();
                        // An instruction without text takes the text of its instruction code,
                        // looked up under the item's organization.
                        if (YFCCommon.isVoid(sInstTxt) && !YFCCommon.isVoid(oItemInst.getInstruction_Code())) {
                            YFS_Item_Instruction_Code oItemInstCode = ((YCMTransactionCache)oEnv.getTransactionCache(
                                "YCM")).getItemInstructionCode(oEnv, oItem.getOrganization_Code(),
                                        oItemInst.getIntruction_Type(), oItemInst.getInstruction_Code());
                            if (oItemInstCode != null) {
                                sInstTxt = oItemInstCode.getInstruction_Text();
                            }
                        }
                        cat.debug("InstructionText = " + sInstTxt);
                        YFS_Instruction_Detail oInsDts = YFS_Instruction_Detail.newInstance(oEnv);
                        oInsDts.setInstruction_Type(oItemInst.getIntruction_Type());
                        oInsDts.setInstruction_Text(sInstTxt);
                        if (colNewLineInstDtsList == null) {
                            colNewLineInstDtsList = new ArrayList();
                        }
                        colNewLineInstDtsList.add(oInsDts);
                    }
                }
                /*
                 * The line may have instructions of the matching type already. If so, remove them.
                 */
                if (!oOrderLine.isNewRecord()) {
                    // Existing lines first mark their current instructions of this type REMOVE, so
                    // copying replaces rather than duplicates them.
                    for (Iterator j=oOrderLine.getOrderLineInstructionList().iterator();j.hasNext();) {
                        YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) j.next();
                        if (YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oInsDts.getInstruction_Type())) {
                            cat.debug("Removing order instructions with instruction type = " +
                                    oOrderInstCommonCode.getCode_Value() + " from order line");
                            oInsDts.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
                        }
                    }
                }
                /*
                 * Now stick in the new instructions for this type.
                 */
                if (colNewLineInstDtsList != null) {
                    // Sequence numbers are filled in again over the whole list after the new
                    // instructions are added.
                    oOrderLine.getOrderLineInstructionList().addAll(colNewLineInstDtsList);
                    /*
                     * Fill in the Instruction Seq No.
                     */
                    YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,
                            oOrderLine.getOrderLineInstructionList());
                }
            }
        }
    }
    
    private List getAllApplicableOrderInstructionTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
        List colRetList = new ArrayList();
        List colCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "INSTRUCTION_TYPE", oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type());
        for (Iterator i=colCommonCodeList.iterator();i.hasNext();) {
            YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
            // Only codes whose attribute value is exactly Y count.
            YFS_Common_Code_Attribute oCodeAttr = oCommonCode.getCommonCodeAttribute("CopyMatchingItemInstruction");
            /*
             * If the common code attribute exists and is equal to Y
             */
            if (oCodeAttr != null && YFCCommon.equals(oCodeAttr.getValue(), "Y")) {
                colRetList.add(oCommonCode);
            }
        }
        return colRetList;
    }

	// A bundle parent line needs at least one component line with a positive quantity.
	public static void validateKitCode(YFSContext oEnv, YFS_Order_Line oLine, boolean validateAPIMode) {
		cat.beginTimer("validateKitCode");
		try {
			// Lines with quantity 0 or less, non-bundle lines and drafts outside validate-API mode
			// are not checked.
			if (oLine.getOrdered_Qty() <= 0.0) {
				// no check for lines without a positive quantity
				return;
			}

			//for bundle parent, kit code will be 'BUNDLE'
			if (!YFCCommon.equals(oLine.getKit_Code(),"BUNDLE")) {
				return;
			}
			
			//Ignore Bundle kit for draft-orders outside validate API mode.
			if ((oLine.getOrder().isDraftOrder() && !validateAPIMode)) {
				return;
			}

			// Missing components and components all at 0 both report YFS10273; in validate-API
			// mode the error is collected and the method returns.
			if (oLine.getBundleComponentLineList().size() <= 0) {
				YFCException ex = new YFCException( "YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex,oLine,validateAPIMode);
				return;
			}

			boolean bNonZeroExist = false;
			Iterator itr = oLine.getBundleComponentLineList().iterator();
			while (itr.hasNext()) {
				YFS_Order_Line comp = (YFS_Order_Line) itr.next();
				if (comp.getOrdered_Qty() > 0.0) {
					bNonZeroExist = true;
					break;
				}
			}

			// even if one non-zero qty is there, it is fine.
			if (!bNonZeroExist) {
				YFCException ex = new YFCException( "YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex,oLine,validateAPIMode);
				return;
			}
		} finally {
			// The timer closes on every return path, including the early ones.
			cat.endTimer("validateKitCode");
		}
	}

	public void validateIterationSequenceChanges(
		YFSContext ctx,
		YFS_Order_Line oLine) {

		if (oLine.getFirst_Iter_Seq_No() != null
			&& oLine.getLast_Iter_Seq_No() != null) {
			// Both numbers must be set for the check; e.g. first 5 and last 3 fail with
			// OMP80_0054.
			if (oLine.getFirst_Iter_Seq_No().intValue()
				> oLine.getLast_Iter_Seq_No().intValue()) {
				YFCException ex = new YFCException( "OMP80_0054");
				setUniqueOrderAttributesOnException(ex,oLine.getOrder(),oLine);
				ex.setAttribute("FirstIterationSeqNo", String.valueOf(oLine.getFirst_Iter_Seq_No()));
				ex.setAttribute("LastIterationSeqNo", String.valueOf(oLine.getLast_Iter_Seq_No()));
				throw ex;
			}
		}
	}

	/**
	 * Outside validate-API mode the first failing check throws; in that mode every failing check
	 * is appended to the line and the method continues.
	 */
	public static void doExtendedItemValidation( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,YFS_Item oItem, boolean validateAPIMode) {

		// Checks whether the item may be ordered on this line.
		YFCException ex = null;

		// Items not sold separately may only be ordered as bundle components.
		if (YFCUtils.equals(oItem.getIs_Sold_Separately(), "N") 	&& YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
			ex= new YFCException( "OMP85_0054");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			addValidationToOLMap(ex,oLine, validateAPIMode);		
		}
		
		// Any item status other than 3000 is reported.
		if(!YFCUtils.equals(oItem.getStatus(),"3000")){
			ex= new YFCException( "OMP85_0055");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
			ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("Status", oItem.getStatus());
			addValidationToOLMap(ex,oLine, validateAPIMode);		
		}

		YDate tStartDate = oItem.getEffective_Start_Date();
		YDate tEndDate = oItem.getEffective_End_Date();
		YDate tNow = oEnv.getDBDate().getYDate();
		// Effective dates are checked only for items that do not allow substitution on order.
		if(!YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(),"Y")){
			if(!isItemEffectiveDateValid(tNow, tStartDate, tEndDate)){			
				ex= new YFCException( "OMP85_0053");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", "" + oLine.getPrime_Line_No());
				ex.setAttribute("SubLineNo", "" + oLine.getSub_Line_No());
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UOM", oLine.getUom());		
				ex.setAttribute("EffectiveStartDate", (!YFCCommon.isVoid(tStartDate)) ? tStartDate.getString() : "Undefined Date");
				ex.setAttribute("EffectiveEndDate", (!YFCCommon.isVoid(tEndDate)) ? tEndDate.getString() : "Undefined Date");
								
				if(YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(),"Y"))
					ex.setAttribute("SupersessionEnabled", "Y");
				else
					ex.setAttribute("SupersessionEnabled", "N");
								
				addValidationToOLMap(ex,oLine, validateAPIMode);
			}
			
		}

		// New non-draft orders, drafts being confirmed and validate-API mode register the line for
		// min and max quantity checks.
		if (((oOrder.isNewRecord()
			&& !YFCCommon.equals(oOrder.getDraft_Order_Flag(),"Y"))
			|| oOrder.draftBeingConfirmed()
			||validateAPIMode))
		{
			oOrder.appendOrderLineToMinMaxStructMap(oLine, oItem);
		}
	}

	public static boolean isItemEffectiveDateValid(
		YDate tNow,
		YDate tStartDate,
		YDate tEndDate) {

		// Undefined bounds are open: no dates means valid, only an end date needs now at or before
		// it, only a start date needs now at or after it; e.g. start the 1st and end the 10th
		// accept the 10th but not the 11th.
		if (YFCCommon.isVoid(tStartDate) && YFCCommon.isVoid(tEndDate))
			return true;

		// if dates are undefined then assume that the item is effective
		// Validate only start Date or only end date
		if (YFCCommon.isVoid(tStartDate) && tNow.lte(tEndDate))
			return true;
		else if (YFCCommon.isVoid(tEndDate) && tNow.gte(tStartDate))
			return true;
		else if ((!YFCCommon.isVoid(tStartDate) && !YFCCommon.isVoid(tEndDate)) 
					&& (tNow.gte(tStartDate) && tNow.lte(tEndDate)))
			return true;
		else
			return false;
	}
					
	// Throws the exception, or in validate API mode records it on the line.
	public static void addValidationToOLMap(YFCException ex, YFS_Order_Line oLine,boolean validateAPIMode) {
		// Outside validate-API mode the error is thrown; in that mode it is appended to the line
		// and the caller goes on with its next check.
		if (!validateAPIMode)
			throw ex;
		oLine.appendExceptionToOrderLine(ex);
		
	}



	public void validatePricingEntitlementDetails(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,boolean validateAPIMode) {
		cat.beginTimer("validatePricingEntitlementDetails");
		// Runs for lines needing item validation, and only in validate-API mode, on new orders or
		// for changed lines.
		if (oLine.itemValidationRequired() && (validateAPIMode || 
				oOrder.isNewRecord() || oLine.hasChanged())) {

			boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv,oOrder,
 				YFCCommon.equals("Y",oLine.getOrder().getAttribute("IgnoreExtItemValidation")));

			// If extended validation is enabled then validate if the entitled 
			// Item is a sellable item or not
			if (sDoExtendedValidation){
					// If the line is entitled then check that the item
					// qualifies for pricing.
					if (oLine.getIsEntitled()){
						YFS_Item oItem = oLine.getItemDetails(false);
						boolean isItemPricingValid = false;
						if(!YFCCommon.isVoid(oItem))
						{
							// The item must pass the pricing check under the order's enterprise
							// code. Java groups the error condition as: item missing or not
							// priceable, and either a non-LK line needing validation or a PS or DS
							// line.
							isItemPricingValid = YFSItemListForOrdering.checkItemForPricing(oEnv, oItem, oLine,oOrder.getEnterprise_Code());
						}
						
						// Lines with item group code PS or DS are validated
						// regardless of the kit code.
						if((oItem == null || (oItem!=null && YFCUtils.isVoid(oItem.getItem_Id())||!isItemPricingValid)) && ((validateAPIMode ||
							oLine.itemValidationRequired()) && !YFCUtils.equals("LK",oLine.getKit_Code())
							||
							YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
							|| YFCCommon.equals(oLine.getItem_Group_Code(), "DS")))
						{
							// Throw an exception
							YFCException ex = new YFCException("YFS10437");
							ex.setAttribute("OrderNo", oOrder.getOrder_No());
							ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
							ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
							ex.setAttribute("ItemID", oLine.getItem_Id());
							ex.setAttribute("ProductClass",oLine.getProduct_Class());
							ex.setAttribute("UOM", oLine.getUom());
							addValidationToOLMap(ex,oLine, validateAPIMode);
						}
					}else{
						// A line that is not entitled fails the validation.
						YFCException ex = new YFCException("YFS10437");
						ex.setAttribute("OrderNo", oOrder.getOrder_No());
						ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
						ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
						ex.setAttribute("ItemID", oLine.getItem_Id());
						ex.setAttribute("ProductClass",oLine.getProduct_Class());
						ex.setAttribute("UOM", oLine.getUom());
						addValidationToOLMap(ex,oLine, validateAPIMode);
					}


			}
		}


		cat.endTimer("validatePricingEntitlementDetails");
	}

	public static void setUniqueOrderAttributesOnException(YFCException ex,YFS_Order_Header order, YFS_Order_Line line) {
		
		//order attribs
		if(order != null){
			// Either argument may be null; only the given level's keys are added.
			ex.setAttribute("OrderHeaderKey",order.getOrder_Header_Key());
			ex.setAttribute("DocumentType",order.getDocument_Type());
			ex.setAttribute("EnterpriseCode",order.getEnterprise_Code());
			ex.setAttribute("OrderNo",order.getOrder_No());
		}
		// line attribs
		if(line != null){
			ex.setAttribute("OrderLineKey",line.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(line.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",String.valueOf(line.getSub_Line_No()));
		}
	}

	public void validateBOMData(YFS_Order_Line oLine,boolean bValidateAPIMode) {

		cat.beginTimer("validateBOMData");

		try {
			// The flag passed is the inverse of validate-API mode; any YFCException raised goes
			// through addValidationToOLMap, which rethrows it outside that mode.
			OMPOrderBOMManager.getInstance().validateLineBOMData(oLine, !bValidateAPIMode);
		} catch (YFCException ex) {
			addValidationToOLMap(ex, oLine, bValidateAPIMode);
		}
		
		cat.endTimer("validateBOMData");
	}
	
	// The system rule is read once and cached as an attribute on the order.
	public static boolean isExtendedValidationEnabled(YFSContext oEnv, YFS_Order_Header oOrder, boolean isIgnoreExtItemValidation) {
	    // The ignore flag wins without reading or caching the rule.
	    if (isIgnoreExtItemValidation)
	        return false;

	    // The rule, read for DEFAULT, is cached on the order under IS_EXTENDED_VALIDATION_ALLOWED;
	    // a void rule value is read again on the next call.
	    String sDoExtendedValidation = (String) oOrder.getAttribute("IS_EXTENDED_VALIDATION_ALLOWED");
	    if (YFCCommon.isVoid(sDoExtendedValidation)) {
	        YFCDataBuf ruleBuf = new YFCDataBuf();
	        ruleBuf.append("EnterpriseCode", "DEFAULT");

	        sDoExtendedValidation = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "ORDER", "IS_EXTENDED_VALIDATION_ALLOWED");
	        oOrder.setAttribute("IS_EXTENDED_VALIDATION_ALLOWED", sDoExtendedValidation);
	    }

	    return YFCCommon.equals(sDoExtendedValidation, "Y");
	}
	
	// Drops the new bundle component lines from the order and from the parent line.
	private static void removeBundleChildListForBOMXMLReplaceAction(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {

	    // Only new components are removed, from both the order and the parent's list; stored
	    // components stay. Removing through the iterator avoids a ConcurrentModificationException
	    // on the list being walked.
	    Iterator<YFS_Order_Line> childIterator = oLine.getBundleComponentLineList().iterator();
	    while (childIterator.hasNext()) {
	        YFS_Order_Line oChildLine = childIterator.next();
	        if (oChildLine.isNewRecord()) {
	            oOrder.getOrderLineList().remove(oChildLine);
	            childIterator.remove();
	        }
	    }

	}


    public static void validateMaxDiscountPercentage(YFSContext oCtx,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

        cat.beginTimer("validateMaxDiscountPercentage");
        try {
            // Runs only for line actions the override utilities accept, and only with an enabled
            // order validation domain.
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (null == oValidationDomain
                        || YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N"))
                    return;

                YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getManPrcOverValidation();
                Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
                //Set when existing violations were already found, so the rule check can be skipped
                boolean skipHasRules = false;

                //With no discount/override, only existing violations for this line need to be checked
                oOrderLine.getLinePriceData(oCtx, false);
                // Price data is loaded first so the override-and-discount percentage is current;
                // with 0% only an earlier violation tied to this line keeps the check going, and
                // the rule lookup is then skipped.
                if (YFCDoubleUtils.equals(oOrderLine.getManualOverrideAndDiscPercentage(), 0.0)) {
                    YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
                    oPrimaryVioRefMap.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oCtx,
                            oValidation.getValidation_Key(), oValidation.getViolation_Entity(), oProperTransInfoMap,
                            oPrimaryVioRefMap)) {
                        return;
                    }
                    skipHasRules = true;
                }

                YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
                // Validation metadata comes from the cache for seller, enterprise, document type
                // and the line's pricing date.
                YSCValidationStruct oValidationStruct = YSCFactory.getCache(oCtx).getValidationStruct(oCtx,
                        oValidation, oValidationDomain, oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(),
                        oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(),
                        oOrderLine.getPricing_Date());

                if (skipHasRules || YSCValidationCheck.hasValidationAndOverrideRules(oCtx, oValidationStruct)) {
                    boolean allowTransaction = true;
                    Document oGreexIn = null;

                    //Violations are only evaluated when there is a discount/override
                    if (!YFCDoubleUtils.equals(oOrderLine.getManualOverrideAndDiscPercentage(), 0.0)) {
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getMaxDiscountPercentageGreex(oCtx, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                        YSCValidationOutputStruct oOutputStruct = YSCValidationCheck.checkViolations(oCtx,
                                oValidationStruct, oGreexIn);
                        allowTransaction = oOutputStruct.getAllowTransaction();
                    }

                    if (cat.isDebugEnabled() && !allowTransaction)
                        cat.debug("CheckViolations found validation violation(s) for override/discount of "
                                + oOrderLine.getManualOverrideAndDiscPercentage() + "%.");

                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = getMaxDiscountPercentageReferences(
                            oCtx, oOrderLine);
                    // Unlike the other checks, overrides here get a map that holds only the order
                    // header key.
                    Map<String, String> oTransInfoMap = new HashMap<>();
                    oTransInfoMap.put("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    YSCViolationStruct oViolationStruct = YSCValidationCheck.checkOverrides(oCtx, oValidationStruct,
                            oGreexIn, oTransactionRefList, oTransInfoMap, allowTransaction, null);

                    // The order's pending-change state is passed on when the violations are
                    // recorded.
                    YSCViolationManager.recordViolations(oCtx, oViolationStruct,
                            oOrderHeader.isPendingChangeOnOrder());
                }
            }
        } finally {
            cat.endTimer("validateMaxDiscountPercentage");
        }
    }
    
    public static void validateItemNotOnFile(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

        cat.beginTimer("validateItemNotOnFile");
        try {
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
                YFS_Validation_Domain oValidationDomain = oOrderHeader.getOrderMgrOverridesData().getOrderValidationDomain();
                if (null == oValidationDomain
                        || YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N"))
                    return;

                YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData().getItemNotOnFileValidation();
                Map<String, String> oProperTransInfoMap = oOrderHeader.getProperTransInfoMap();
                //Set when existing violations were already found, so the rule check can be skipped
                boolean skipHasRules = false;

                //When the item exists, only existing violations for this line need to be checked
                boolean bAllowTransaction = !YFCCommon.equals(oOrderLine.getItem_Not_Exist(), "Y");
                // An existing item matters only when an earlier violation for this line exists;
                // the rule lookup is then skipped.
                if (bAllowTransaction) {
                    YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
                    oPrimaryVioRefMap.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
                    if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
                            oValidation.getValidation_Key(), oValidation.getViolation_Entity(), oProperTransInfoMap,
                            oPrimaryVioRefMap)) {
                        return;
                    }
                    skipHasRules = true;
                }

                YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData().getValidationAddress();
                YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv).getValidationStruct(oEnv,
                        oValidation, oValidationDomain, oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(),
                        oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(),
                        oOrderLine.getPricing_Date());

                // Only override rules are looked for, and the input document is built only when
                // the item does not exist.
                if (skipHasRules || YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {
                    Document oGreexIn = null;
                    if (!bAllowTransaction) {
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getDocForGreex(oEnv, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                    }

                    // The references name the missing item ID and the line.
                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<>();
                    YFS_Transaction_Violation_Reference oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef.setReference_Name("ItemNotOnFile");
                    oTranRef.setReference_Value(oOrderLine.getItem_Id());
                    oTransactionRefList.add(oTranRef);
                    YFS_Transaction_Violation_Reference oTranRef2 = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef2.setReference_Name("OrderLineKey");
                    oTranRef2.setReference_Value(oOrderLine.getOrder_Line_Key());
                    oTransactionRefList.add(oTranRef2);
                    // The allow flag passed is true when the item exists and false when it does
                    // not.
                    YSCViolationStruct oViolationStruct = YSCValidationCheck.checkOverrides(oEnv, oValidationStruct,
                            oGreexIn, oTransactionRefList, oProperTransInfoMap, bAllowTransaction, null);

                    YSCViolationManager.recordViolations(oEnv, oViolationStruct, oOrderHeader.isPendingChangeOnOrder());
                }
            } } finally {
            cat.endTimer("validateItemNotOnFile");
        }
    }

	public static void validateNegativeLineTotal(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("validateNegativeLineTotal");
		try {

			if (!OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
				return;
			}
			// Get validation domain from cache
			YFS_Validation_Domain oValidationDomain = oOrderHeader
					.getOrderMgrOverridesData().getOrderValidationDomain();

			// Nothing to validate without an enabled validation domain
			if (oValidationDomain == null
					|| YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
				return;
			}

			YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData()
					.getNegLineTotValidation();

			Map<String, String> oProperTransInfoMap = oOrderHeader
					.getProperTransInfoMap();
			boolean skipHasRules = false;
			// A total of 0 or more continues only when a previous violation is tied to this line.
			if (oOrderLine.getLine_Total() >= 0) {

				// Check if previous GREEX from invocation has a
				// transaction/validation/violation tied to this line
				YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
				oPrimaryVioRefMap.put("OrderLineKey", oOrderLine
						.getOrder_Line_Key());
				if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
						oValidation.getValidation_Key(), oValidation
								.getViolation_Entity(), oProperTransInfoMap,
						oPrimaryVioRefMap))
					return;
				skipHasRules = true;
			}
			// Get validation metadata from cache
			YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData()
					.getValidationAddress();
			YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
					.getValidationStruct(oEnv, oValidation, oValidationDomain,
							oPersonInfo, null,
							oOrderHeader.getSeller_Organization_Code(),
							oOrderHeader.getEnterprise_Code(),
							oOrderHeader.getDocument_Type(),
							oOrderLine.getPricing_Date());

			if (skipHasRules
					|| YSCValidationCheck.hasValidationAndOverrideRules(oEnv,
							oValidationStruct)) {

				YFCDocument oTemplateDoc = oValidation
						.getInputTemplateDocument(oOrderHeader
								.getEnterprise_Code());
				Document oGreexIn = null;
				boolean bAllowTransaction;

				// Only negative totals build the input document and evaluate violations; otherwise
				// the transaction is allowed.
				if (oOrderLine.getLine_Total() < 0) {

					// Build greex for SC APIs containing order and order line
					// info
					oGreexIn = getDocForGreex(oEnv,
							oValidation.getValidation_Key(), oOrderHeader,
							oOrderLine, oTemplateDoc).getDocument();
					// Call checkViolations
					YSCValidationOutputStruct oOutputStruct = YSCValidationCheck
							.checkViolations(oEnv, // env
									oValidationStruct, // Parent Validation Struct
									oGreexIn // Greex
									);

					// Get allow transaction flag back
					bAllowTransaction = oOutputStruct.getAllowTransaction();
				} else {
					bAllowTransaction = true;
				}
				if (cat.isDebugEnabled() && !bAllowTransaction) {
					cat
							.debug("CheckViolations found validation violation(s) for NegativeLineTotal ");
				}

				// Create fully populated transaction struct
				YFS_Transaction_Violation_Reference oTranRef;
				List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<YFS_Transaction_Violation_Reference>();

				oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
				oTranRef.setReference_Name("NegativeLineTotal");
				// The line total is rounded by YFCDoubleUtils.roundOff before being stored as
				// text.
				oTranRef.setReference_Value(Double.toString(YFCDoubleUtils
						.roundOff(oOrderLine.getLine_Total())));
				oTransactionRefList.add(oTranRef);

				oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
				oTranRef.setReference_Name("OrderLineKey");
				oTranRef.setReference_Value(oOrderLine.getOrder_Line_Key());
				oTransactionRefList.add(oTranRef);

				YSCViolationStruct oViolationStruct = YSCValidationCheck
						.checkOverrides(oEnv, // env
								oValidationStruct, // Validation Struct
								oGreexIn, // Screen Data
								oTransactionRefList, // Transaction Struct
								oProperTransInfoMap, // Proper Trans
														// InfoMap
								bAllowTransaction, // allow transaction
								null // Override Acknowledgements (Optional)
								);
				YSCViolationManager.recordViolations(oEnv, oViolationStruct,
						oOrderHeader.isPendingChangeOnOrder());
			}
		} finally {
			cat.endTimer("validateNegativeLineTotal");
		}
	}

	public static void validateItemForAgeVerification(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		cat.beginTimer("validateItemForAgeVerification");
		try {

			if (!OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
				return;
			}
			// Get validation domain from cache
			YFS_Validation_Domain oValidationDomain = oOrderHeader
					.getOrderMgrOverridesData().getOrderValidationDomain();

			// Nothing to validate without an enabled validation domain
			if (oValidationDomain == null
					|| YFCCommon.equals(oValidationDomain.getIs_Enabled(), "N")) {
				return;
			}

			YFS_Item oItem = oOrderLine.getItemDetails(false);
			boolean bNoAgeVerify = YFCCommon.isVoid(oItem
					.getAge_Verification_Code());

			// Items without an age verification code are skipped unless item ID or UOM changed,
			// since that change may affect an earlier violation.
			if (bNoAgeVerify
					&& !oOrderLine.hasAttributeChanged("", "ItemID")
					&& !oOrderLine.hasAttributeChanged("",
							"UnitOfMeasure"))
				return;

			YFS_Validation oValidation = oOrderHeader.getOrderMgrOverridesData()
					.getAgeVerValidation();

			Map<String, String> oProperTransInfoMap = oOrderHeader
					.getProperTransInfoMap();
			boolean skipHasRules = false;
			// Such items continue only when a previous violation for this line exists.
			if (bNoAgeVerify) {

				// Check if previous GREEX from invocation has a
				// transaction/validation/violation tied to this line
				YSCPrimaryVioRefMap oPrimaryVioRefMap = new YSCPrimaryVioRefMap();
				oPrimaryVioRefMap.put("OrderLineKey", oOrderLine
						.getOrder_Line_Key());
				if (!OMPOrderOverrideUtils.validViolationsExistForInvocationUnit(oEnv,
						oValidation.getValidation_Key(), oValidation
								.getViolation_Entity(), oProperTransInfoMap,
						oPrimaryVioRefMap))
					return;
				skipHasRules = true;
			}
			// Get validation metadata from cache
			YFS_Person_Info oPersonInfo = oOrderHeader.getOrderMgrOverridesData()
					.getValidationAddress();
			YSCValidationStruct oValidationStruct = YSCFactory.getCache(oEnv)
					.getValidationStruct(oEnv, oValidation, oValidationDomain,
							oPersonInfo, null,
							oOrderHeader.getSeller_Organization_Code(),
							oOrderHeader.getEnterprise_Code(),
							oOrderHeader.getDocument_Type(),
							oOrderLine.getPricing_Date());

			if (skipHasRules
					|| YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {

				if (cat.isDebugEnabled()) {
					cat
							.debug("CheckViolations found validation violation(s) for Age Verification ");
				}
				// Create fully populated transaction struct
				List<YFS_Transaction_Violation_Reference> oTransactionRefList = getAgeVerificationReferences(
						oEnv, oOrderHeader, oOrderLine);

				Document oGreexIn = null;
				// Only items with a code build the input document; the allow flag is true exactly
				// when the item has no code.
				if (!bNoAgeVerify) {
					YFCDocument oTemplateDoc = oValidation
							.getInputTemplateDocument(oOrderHeader
									.getEnterprise_Code());
					oGreexIn = getAgeVerificationGreex(oEnv,
							oValidation.getValidation_Key(), oOrderHeader,
							oOrderLine, oTemplateDoc).getDocument();
				}

				YSCViolationStruct oViolationStruct = YSCValidationCheck
						.checkOverrides(oEnv, // env
								oValidationStruct, // Validation Struct
								oGreexIn, // Screen Data
								oTransactionRefList, // Transaction Struct
								oProperTransInfoMap, // Proper Trans
														// InfoMap
								bNoAgeVerify, // allow transaction
								null // Override Acknowledgements (Optional)
								);
				YSCViolationManager.recordViolations(oEnv, oViolationStruct,
						oOrderHeader.isPendingChangeOnOrder());
			}
		} finally {
			cat.endTimer("validateItemForAgeVerification");
		}
	}


    private static List<YFS_Transaction_Violation_Reference> getMaxDiscountPercentageReferences(
            YFSContext oCtx, YFS_Order_Line oOrderLine) {
        // Five references, all as text: override percentage, list price, item ID, line key and
        // UOM.
        List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<>();
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ManualOverridePercentage",
                Double.toString(oOrderLine.getManualOverrideAndDiscPercentage())));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ListPrice",
                Double.toString(oOrderLine.getList_Price())));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "ItemID",
                oOrderLine.getItem_Id()));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "OrderLineKey",
                oOrderLine.getOrder_Line_Key()));
        oTransactionRefList.add(OMPOrderOverrideUtils.createTransactionReference(oCtx, "UnitOfMeasure",
                oOrderLine.getUom()));
        return oTransactionRefList;
    }
    
    private static YFCDocument getMaxDiscountPercentageGreex(YFSContext oEnv,
            String sValidationKey, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
        cat.beginTimer("getMaxDiscountPercentageGreex");
        try {
        	
	        YFCDocument ret = YFCDocument.createDocument();
	        YFCElement oOrderOut = null;
	        // An Order element in the template is used to build and cache the order XML for this
	        // validation key and is then removed from the template, so the line XML below leaves
	        // it out; later calls reuse the cached order XML.
	        if(oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
	            YFCElement oOrderTemp = oTemplateDoc.getDocumentElement().getChildElement("Order");
	            if(oOrderTemp != null) {
	                oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey, oOrderTemp, ret);
	                oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
	            } else if(oOrderHeader.hasValidationOrderXML(sValidationKey)) {
	                oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
	            }
	        }
	        // Precondition: the template document is non-null here, and its root shapes the line
	        // XML.
	        YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc.getDocumentElement());
	        // Selection criteria built from the order's customer are appended under the line.
	        OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
	                oOrderHeader.getCustomer());
	        YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
	        oSelectionCriteriaOut.setAttributes(oSelectionCrit.getSelectionAttributes());
	        oOrderLineOut.appendChild(oSelectionCriteriaOut);
	        if(oOrderOut != null) {
	            // The order XML belongs to another document and is adopted before being appended.
	            oOrderLineOut.getOwnerDocument().getDocument().adoptNode(oOrderOut.getDOMNode());
	            oOrderLineOut.appendChild(oOrderOut);
	        }
	        ret.appendChild(oOrderLineOut);
	        return ret;
        } finally {
            cat.endTimer("getMaxDiscountPercentageGreex");
        }
    }

	/*
	 * Build the validation input document: the order line XML with the
	 * selection criteria and, if available, the order XML appended.
	 */
	private static YFCDocument getDocForGreex(YFSContext oEnv,
			String sValidationKey, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
		cat.beginTimer("getDocForGreex");
		try {
			// Builds the same shape as getMaxDiscountPercentageGreex: line XML, selection
			// criteria, then the order XML when there is one.
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			if (oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
				YFCElement oOrderTemp = oTemplateDoc.getDocumentElement()
						.getChildElement("Order");
				if (oOrderTemp != null) {
					oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey,
							oOrderTemp, ret);
					// The template is changed in place by removing its Order element.
					oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
				} else if (oOrderHeader.hasValidationOrderXML(sValidationKey))
					oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
			}

			YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc
					.getDocumentElement());

			OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
					oOrderHeader.getCustomer());
			YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
			oSelectionCriteriaOut.setAttributes(oSelectionCrit
					.getSelectionAttributes());
			oOrderLineOut.appendChild(oSelectionCriteriaOut);
			if (oOrderOut != null) {
				oOrderLineOut.getOwnerDocument().getDocument().adoptNode(
						oOrderOut.getDOMNode());
				oOrderLineOut.appendChild(oOrderOut);
			}
			ret.appendChild(oOrderLineOut);

			return ret;
		} finally {
			cat.endTimer("getDocForGreex");
		}
	}

	private static List<YFS_Transaction_Violation_Reference> getAgeVerificationReferences(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine) {
		// Create fully populated transaction struct
		List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList();
		YFS_Transaction_Violation_Reference oTranRef1 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef2 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);
		YFS_Transaction_Violation_Reference oTranRef3 = YFS_Transaction_Violation_Reference
				.newInstance(oEnv);

		// A missing customer age is sent as "0.0"; the age verification code comes from the line's
		// item.
		oTranRef1.setReference_Name("CustomerAge");
		oTranRef1
				.setReference_Value(YFCCommon
						.isVoid(oOrderHeader.getCustomer_Age()) ? "0.0" : Double
						.toString(oOrderHeader.getCustomer_Age().doubleValue()));
		oTransactionRefList.add(oTranRef1);
		oTranRef2.setReference_Name("AgeVerificationCode");
		oTranRef2.setReference_Value(oOrderLine.getItemDetails(false)
				.getAge_Verification_Code());
		oTransactionRefList.add(oTranRef2);
		oTranRef3.setReference_Name("OrderLineKey");
		oTranRef3.setReference_Value(oOrderLine.getOrder_Line_Key());
		oTransactionRefList.add(oTranRef3);
		return oTransactionRefList;
	}

	/*
	 * Build the age verification input document: the order line XML with the
	 * selection criteria and, if available, the order XML appended.
	 */
	private static YFCDocument getAgeVerificationGreex(YFSContext oEnv,
			String sValidationKey, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
		cat.beginTimer("getAgeVerificationGreex");
		try {
			// Same document shape as getDocForGreex: line XML, selection criteria and, when
			// present, the adopted order XML.
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			if (oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
				YFCElement oOrderTemp = oTemplateDoc.getDocumentElement()
						.getChildElement("Order");
				if (oOrderTemp != null) {
					oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey,
							oOrderTemp, ret);
					oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
				} else if (oOrderHeader.hasValidationOrderXML(sValidationKey))
					oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
			}

			YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc
					.getDocumentElement());

			OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
					oOrderHeader.getCustomer());
			YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
			oSelectionCriteriaOut.setAttributes(oSelectionCrit
					.getSelectionAttributes());
			oOrderLineOut.appendChild(oSelectionCriteriaOut);
			if (oOrderOut != null) {
				oOrderLineOut.getOwnerDocument().getDocument().adoptNode(
						oOrderOut.getDOMNode());
				oOrderLineOut.appendChild(oOrderOut);
			}
			ret.appendChild(oOrderLineOut);

			return ret;
		} finally {
			cat.endTimer("getAgeVerificationGreex");
		}
	}



    protected void doMgrOverMaxQtyStructActions(YFSContext oEnv, YFS_Order_Header oOrder, boolean validateAPIMode,
            YFS_Order_Line oLine, boolean bValidateDraftOrderMaxQty) {

        // If the item-UOM, group or quantity changes, the quantity totals
        // need to be re-summed.
        boolean checkItem = validateAPIMode || oOrder.hasChanged() || oLine.hasAttributeChanged("", "ItemID")
                || oLine.hasAttributeChanged("", "UnitOfMeasure") || oLine.hasAttributeChanged("", "ItemGroupCode")
                || oLine.hasAttributeChanged("", "OrderedQty");

        // Registration happens for non-draft orders, in validate-API mode, for drafts not being
        // confirmed when draft max checks are requested, and for drafts being confirmed when they
        // are not.
        if ((oOrder.isDraftOrder() && bValidateDraftOrderMaxQty && !oOrder.draftBeingConfirmed())
                || (!bValidateDraftOrderMaxQty && oOrder.draftBeingConfirmed()) || !oOrder.isDraftOrder()
                || validateAPIMode) {
            // checkItem tells the order whether the quantity totals must be summed again; the last
            // argument is passed as false.
            oOrder.appendOrderLineToMinMaxStructMap(oLine, checkItem, false);
        }
    }
}
