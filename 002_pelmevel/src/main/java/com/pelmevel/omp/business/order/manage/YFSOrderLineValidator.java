/*
 * Validates and defaults the attributes of one order line while an order is created or changed,
 * along with its kit lines, line options, source controls and bundle components. Callers get the
 * shared instance from getInstance and call the per-line methods. Each method reads the line, its
 * order header and catalog data, then either sets defaults on the line or throws a YFCException
 * that carries order and line identifiers. Several checks send their error through
 * addValidationToOLMap, which throws unless validate-API mode is on; in that mode the exception is
 * attached to the line instead. Bundle handling turns catalog components into new order lines,
 * links product and service components, sets pricing-only flags and keeps components in step with
 * their parent. The manager-override checks build an XML input document and record violations
 * instead of throwing.
 */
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
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.util.YFCDoubleUtils;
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
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.StringTokenizer;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item_Instruction;
import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.omp.business.order.overrides.OMPOrderOverrideUtils;
import com.pelmevel.omp.business.overrides.OMPOverridesSelectionCriteriaImpl;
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
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.pricing.OMPEnhancedPricingManagerImpl;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.omp.OMPCharge;

/**
 * All working state lives in the order and line objects passed to each method. The class itself
 * holds only a logger and one shared instance, so the same instance serves every line.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
	/**
	 * Used both for debug output and for the beginTimer/endTimer pairs that bracket the longer
	 * validations.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);
	/**
	 * Created eagerly when the class loads; getInstance always returns this object.
	 */
	private static YFSOrderLineValidator _instance = new YFSOrderLineValidator();

	/**
	 * This is a purposeful writing to override the default public constructor
	 */
	protected YFSOrderLineValidator() {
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
			// A line with no positive prime line number takes the order's next one. A positive
			// value that arrived with the input is kept unchanged.
			oLine.setPrime_Line_No(oOrder.getNextPrimeLineNo());
		}

		// Order class is overwritten with NEW on every call, whatever the input carried.
		oLine.setOrder_Class("NEW");

		// The sub line number must be defaulted before the line sequence number is built below,
		// because that number embeds it.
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
			// The enclosing condition already ensures there is no original line key, so
			// getLineSeqNo returns a value here. For example, prime 3 with a sub line number that
			// was 0 (now defaulted to 1) gives "3.1".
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
		// The value is copied only while it is still 0, or on every call for draft orders. A
		// confirmed line keeps its first nonzero value: a line created with 5 and later changed to
		// 7 still reports 5. A draft line changed from 5 to 7 reports 7.
		if (oLine.getOriginal_Ordered_Qty() == 0 || oOrder.isDraftOrder()) {
			oLine.setOriginal_Ordered_Qty(oLine.getOrdered_Qty());
		}
	}

	/**
	 * Returns "prime.sub" for lines without an original line key and null otherwise. The only
	 * caller already excludes lines that have an original key.
	 */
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
			// String concatenation of the two numbers. For example, prime 12 and sub 2 give
			// "12.2".
			sLineSeqNo = String.valueOf(oLine.getPrime_Line_No()) + "."
					+ String.valueOf(oLine.getSub_Line_No());
		}

		// Null when the line carries an original line key.
		return sLineSeqNo;
	}
	// end getLineSeqNo


	void fillLineFlags(YFSContext oEnv, YFS_Order_Line oLine) {

		// New records are marked CREATE. validateAction rejects a new line whose line and order
		// actions are both something other than CREATE, so running this first lets new lines pass.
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
		// An explicitly supplied pipeline key is never recomputed.
		if (!YFCCommon.isVoid(oLine.getPipeline_Key())) {
			return;
		}
		// The header buffer and then the line buffer are combined, so the workflow manager can
		// match on both order-level and line-level values.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append(oOrder.getOrderHeaderBuf(oEnv));
		oBuf.append(oLine.getOrderLineBuf(oEnv));
		// The pipeline is chosen within the order's fulfillment process type.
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
		// Runs only for a line that already has a ship-to key and whose ReceivingNode changed in
		// this call. The previous node is read from the line's old value.
		if (!YFCUtils.isVoid(oLine.getShip_To_Key()) && oLine.hasAttributeChanged("", "ReceivingNode")) {
			// In the case of modified order, we need to reset shipto information.
			// If shipto and receiving node is changed, then enterprise is expecting that the shipto
			// should point to new receiving node's shipto address.

			// get old receiving node, wrt ship to key and get shipnode object for it.
			String sReceivingNode = (String) oLine.getOldValue("", "ReceivingNode");
			// Both nodes stay null when their codes are void, which skips the re-pointing below.
			YFS_Ship_Node oOldReceivingNode = null;
			YFS_Ship_Node oNewReceivingNode = null;
			if (!YFCCommon.isVoid(sReceivingNode))
				oOldReceivingNode = YCPFactory.getInstance().getShipNode(oEnv, sReceivingNode);

			// get new receiving node, and get shipnode object for the ReceivingNode.
			if (!YFCCommon.isVoid(oLine.getReceiving_Node()))
				oNewReceivingNode = YCPFactory.getInstance().getShipNode(oEnv,
						oLine.getReceiving_Node());
			// If either node cannot be resolved, the existing ship-to is left alone.
			if (oOldReceivingNode != null && oNewReceivingNode != null) {
				// check if ShipTo and old ReceivingNode's ShipTo are same?
				if (YSCMultiSchemaHelper.equals(oLine.getShipToAddress(), oOldReceivingNode
						.getShipNodePersonInfo())) {
					// if they are same then get person info for "new" receving node, modify
					// the line and set the person info reference.
					YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv,
							oNewReceivingNode.getShipNodePersonInfo(), oLine.getTableName());

					// If no person info comes back, the key and reference both stay as they were.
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

		// The customer found by ship-to id, receiving node and rewards number is used below to
		// fill the address only when the line still has no ship-to key.
		if (YFCCommon.isVoid(oLine.getShip_To_Key())) {
			// The customer's address fills only an empty in-memory ship-to. A person info object
			// already attached from the input is kept.
			if (oCustomer != null && oLine.getPersonInfoShipTo() == null) {
				// Retrieve reference from customer
				// if business, then get info from the buyer organization's node
				if (oCustomer.isBusiness()) {
					// Business customers take the address of their buyer organization's node.
					// Consumers take their billing address further down.
					YFS_Ship_Node oRecvNode = oCustomer.getBuyerOrganization().getNode();
					if (oRecvNode != null) {
						YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(
								oEnv, oRecvNode.getShipNodePersonInfo(), oLine.getTableName());

						// Assigned even when getUpdatedPersonInfo returns null; in that case the
						// receiving-node fallback below is tried next.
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

			// The key is copied from whatever person info now hangs on the line. With none, the
			// receiving node's address is the last line-level fallback.
			if (oPI != null)
				oLine.setShip_To_Key(oPI.getPerson_Info_Key());
			else if (!YFCCommon.isVoid(oLine.getReceiving_Node())) {
				// This node lookup repeats the customer-independent fallback for lines that have a
				// receiving node but got no address from the customer.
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
			// When neither the order nor the line has a ship-to, the order's bill-to becomes the
			// order's ship-to. Non-draft orders always get this; drafts get it only when
			// ReturnByGiftRecipient is Y. A draft without that flag keeps no ship-to.
			if (!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
				// Both the key and the object are set so that later checks that look at either one
				// agree.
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
			// The ship-to id falls back in order: the customer's id, then the receiving node code,
			// then the person id on the line's ship-to. Each step runs only if the previous one
			// left the id void.
			if (YFCCommon.isVoid(oLine.getShip_To_Id())) {
				// Get id from ship to reference if it is set up
				YFS_Person_Info oPI = oLine.getPersonInfoShipTo();

				// A person info object without a person id leaves Ship_To_Id void.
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
			// Every numbered block below follows one rule. An empty value is filled from the
			// catalog item. A non-empty value is refreshed from the catalog only when ItemID or
			// UnitOfMeasure changed in this call and the field itself did not, so a value the
			// caller sent explicitly wins. For example, if ItemID changes from A to B and the
			// description is untouched, B's description replaces A's.
			oLine.setItem_Description(oItem.getDescription());
		} else if (!oLine.hasAttributeChanged("", "ItemDesc")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			// Refresh branch: the item or UOM changed and the caller did not supply this field.
			oLine.setItem_Description(oItem.getDescription());
		}

		// 2
		if (YFCUtils.isVoid(oLine.getItem_Short_Description())) {
			// Short description follows the same fill-or-refresh rule as the description.
			oLine.setItem_Short_Description(oItem.getShort_Description());
		} else if (!oLine.hasAttributeChanged("", "ItemShortDesc")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setItem_Short_Description(oItem.getShort_Description());
		}

		// 3
		if (YFCUtils.isVoid(oLine.getHarmonized_Code())) {
			// Harmonized code: same fill-or-refresh rule.
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		} else if (!oLine.hasAttributeChanged("", "HarmonizedCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setHarmonized_Code(oItem.getHarmonized_Code());
		}

		// 4
		if (YFCUtils.isVoid(oLine.getManufacturer_Item())) {
			// Manufacturer item: same rule. Each field checks its own XML name, so changing one
			// field does not stop the others from refreshing.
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
			// Manufacturer name: same rule.
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		} else if (!oLine.hasAttributeChanged("", "ManufacturerName")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setManufacturer_Name(oItem.getManufacturer_Name());
		}

		// 7
		if (YFCUtils.isVoid(oLine.getProduct_Line())) {
			// Product line: same rule.
			oLine.setProduct_Line(oItem.getProduct_Line());
		} else if (!oLine.hasAttributeChanged("", "ProductLine")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setProduct_Line(oItem.getProduct_Line());
		}

		// 8
		if (YFCUtils.isVoid(oLine.getNmfc_Code())) {
			// NMFC code and, in the next block, NMFC class each test their own changed flag.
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
			// ECCN number: same rule.
			oLine.setEccn_No(oItem.getEccn_No());
		} else if (!oLine.hasAttributeChanged("", "ECCNNo")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setEccn_No(oItem.getEccn_No());
		}

		// 11
		if (YFCUtils.isVoid(oLine.getSchedule_B_Code())) {
			// Schedule B code: same rule.
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		} else if (!oLine.hasAttributeChanged("", "ScheduleBCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setSchedule_B_Code(oItem.getSchedule_B_Code());
		}

		// 12
		if (YFCUtils.isVoid(oLine.getTax_Product_Code())) {
			// Tax product code: same rule.
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		} else if (!oLine.hasAttributeChanged("", "TaxProductCode")
				&& (oLine.hasAttributeChanged("", "ItemID")
						|| oLine.hasAttributeChanged("", "UnitOfMeasure"))) {
			oLine.setTax_Product_Code(oItem.getTax_Product_Code());
		}

		// 13
		if (YFCUtils.isVoid(oLine.getTaxable_Flag())) {
			// The catalog flag is normalised. "y" and "n" become "Y" and "N"; any other value,
			// including null, becomes "N". For example, catalog "y" gives "Y" and catalog "X"
			// gives "N".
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
			// The refresh branch applies the same normalisation, so the line never holds a
			// lowercase or unknown taxable flag after this method.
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

		// Reuses the item already fetched, so the catalog is not read again. The earlier call used
		// validateAPIMode false, so any item error in this method has already been thrown instead
		// of attached to the line.
		setWeightUOM(oEnv, oOrder, oLine, oItem);

	} // end setItemAttributes

	/**
	 * This method retrieves the item details for the order line. It does validations including
	 * checking that the item exists, its item group, its model and maximum quantity overrides
	 */
	public YFS_Item getAndValidateItemDetails(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine, boolean validateAPIMode) {

		// Timer for this method; it is ended just before the normal return.
		cat.beginTimer("getAndValidateItemDetails");
		YFS_Item oItem = null;
		// Check whether extended item validation applies, given the order's IgnoreExtItemValidation
		boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv, oOrder,
				YFCCommon.equals("Y", oLine.getOrder().getAttribute(
				"IgnoreExtItemValidation")));
		// The try covers only the item lookup. A lookup failure is handled in the catch, and a
		// missing item is handled after it.
		try {
			// With extended validation the item is looked up with entitlement, once per line

			if (sDoExtendedValidation && oLine.itemValidationRequired()) {
				// getIsEntitled works as a three-state cache. Null means not looked up yet, so the
				// entitlement lookup runs at most once per line. True reuses the plain item
				// details. False leaves oItem null, which leads to the not-found handling below.
				if (oLine.getIsEntitled() == null) {
					YFCDocument inpDoc = YFCDocument.createDocument("Item");
					YFCElement elm = inpDoc.getDocumentElement();
					// Unpublished items, items not sold separately and invalid items are all
					// requested, so later checks such as doExtendedItemValidation can report those
					// conditions instead of the lookup hiding them.
					elm.setAttribute("GetUnpublishedItems", "Y");
					elm.setAttribute("IgnoreIsSoldSeparately", "Y");
					elm.setAttribute("IgnoreInvalidItems", "N");
					oItem = YFSItemListForOrdering.getItemWithEntitlement(oEnv, oOrder, oLine, inpDoc);
					// Records whether an entitled item was found, so later calls and
					// validatePricingEntitlementDetails can skip the lookup.
					oLine.setIsEntitled(null != oItem);

				} else if (oLine.getIsEntitled()) {
					oItem = oLine.getItemDetails(false);

				}

			} else {
				// Without extended validation, or when the line does not require item validation,
				// the plain catalog details are used.
				oItem = oLine.getItemDetails(false);
			}

		} catch (YFCException e) {
			// A lookup failure is rethrown when the line requires item validation and is not an LK
			// kit, or when its item group is PS or DS. Otherwise it is swallowed and the line goes
			// on with the blank item created below.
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
				// The condition groups as (A and B) or C. A is "extended validation off or not API
				// mode", B is "validation required and not LK", and C is "PS or DS line". For
				// example, a DS line whose item is missing is always reported. In API mode that
				// report is attached to the line, not thrown.
				YFCException ex = new YFCException("YFS10437");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("ProductClass", oLine.getProduct_Class());
				ex.setAttribute("UOM", oLine.getUom());
				// Outside API mode this throws. In API mode the error is stored on the line and
				// processing continues.
				addValidationToOLMap(ex, oLine, validateAPIMode);
			}
			// A new item object is returned instead of null, so callers such as setItemAttributes
			// can copy its attributes without null checks.
			oItem = YFS_Item.newInstance(oEnv);
		}

		else {
			// The line's item group code must equal the catalog item's. For example, a line sent
			// as PS for an item cataloged as PROD is reported.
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
				// Extended checks run only for PROD lines that require item validation while
				// extended validation is on.
				doExtendedItemValidation(oEnv, oOrder, oLine, oItem, validateAPIMode);
			}

			// The VALIDATE_DRAFT_ORDER order rule decides whether draft orders take part in
			// min/max quantity tracking.
			boolean bValidateDraftOrderMaxQty = "Y".equals(oOrder.getOrderRule(oEnv, "VALIDATE_DRAFT_ORDER"));
			// check for manager overrides on max quantity
			doMgrOverMaxQtyStructActions(oEnv, oOrder, validateAPIMode, oLine, bValidateDraftOrderMaxQty);
		}
		cat.endTimer("getAndValidateItemDetails");
		// Either the catalog item or the blank item from above; never null.
		return oItem;
	} // getAndValidateItemDetails



    /**
     * Adds the line to the order's min/max quantity structure when the order's draft state calls
     * for it. checkItem tells the order whether this line's totals must be re-summed.
     */
    protected void doMgrOverMaxQtyStructActions(YFSContext oEnv, YFS_Order_Header oOrder, boolean validateAPIMode,
            YFS_Order_Line oLine, boolean bValidateDraftOrderMaxQty) {

        // If the item-UOM, group or quantity changes, the quantity totals
        // need to be re-summed.
        boolean checkItem = validateAPIMode || oOrder.hasChanged() || oLine.hasAttributeChanged("", "ItemID")
                || oLine.hasAttributeChanged("", "UnitOfMeasure") || oLine.hasAttributeChanged("", "ItemGroupCode")
                || oLine.hasAttributeChanged("", "OrderedQty");

        // Lines are added for drafts being validated under the rule and not being confirmed, for
        // drafts being confirmed while the rule is off, for every non-draft order, and always in
        // API mode. A draft being confirmed with the rule on is left out, as is a plain draft with
        // the rule off.
        if ((oOrder.isDraftOrder() && bValidateDraftOrderMaxQty && !oOrder.draftBeingConfirmed())
                || (!bValidateDraftOrderMaxQty && oOrder.draftBeingConfirmed()) || !oOrder.isDraftOrder()
                || validateAPIMode) {
            // The last argument is false here and true when doExtendedItemValidation adds the
            // line, so the two callers can be told apart.
            oOrder.appendOrderLineToMinMaxStructMap(oLine, checkItem, false);
        }
    }

    /**
     * Fills the weight UOM and, when it is zero, the unit weight, using the same fill-or-refresh
     * rule as setItemAttributes.
     */
    private void setWeightUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Item oItem)

    {
        String sWtUom = "";

        // Runs when the UOM is empty, or when the item or UOM changed without the weight UOM
        // itself changing.
        if ((YFCUtils.isVoid(oLine.getItem_Weight_Uom()))
                || (!oLine.hasAttributeChanged("", "ItemWeightUOM") && (oLine.hasAttributeChanged("", "ItemID")
                        || oLine.hasAttributeChanged("", "UnitOfMeasure")))) {
            // The item's weight UOM is preferred. If it is empty, the enterprise's default item
            // weight UOM is used.
            if (!YFCUtils.isVoid(oItem.getUnit_Weight_Uom())) {
                sWtUom = oItem.getUnit_Weight_Uom();
            } else {
                // An enterprise that cannot be loaded is an error, not a silent blank UOM.
                if (oOrder.getEnterprise(oEnv, false) == null)
                    throw new YFCException("YFS10113", oOrder.getEnterprise_Key());
                sWtUom = oOrder.getEnterprise(oEnv, false).getEnterpriseItemWeightUom();
            }
            oLine.setItem_Weight_Uom(sWtUom);
            // Only a zero weight is replaced. A weight the caller sent is kept even when the UOM
            // is refreshed.
            if (YFCDoubleUtils.equals(oLine.getItem_Weight(), 0.0)) {
                oLine.setItem_Weight(oItem.getUnit_Weight());
            }
        }
        return;
    }

    public void validateItemId(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // A void item id is always rejected; the exception names the prime and sub line so the
        // caller can find the line.
        if (YFCUtils.isVoid(oLine.getItem_Id())) {
            YFCException ex = new YFCException("YFS10050");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            throw ex;
        }
    }

    public void validateLineReceivingNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        cat.debug("<----------------- BEGIN validateLineReceivingNode -----------------> ");
        // No receiving node means nothing to check. A non-void node must resolve to a ship node
        // record.
        if (!YFCUtils.isVoid(oLine.getReceiving_Node())) {
            YFS_Ship_Node oShipNode = oLine.getReceiveShipnode();

            if (cat.isDebugEnabled())
                cat.debug("################### RECEIVE NODE###########:" + oLine.getReceiving_Node());

            // getReceiveShipnode returning null means the node code does not exist.
            if (oShipNode == null) {
                YFCException ex = new YFCException("YFS10371");
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ReceivingNode", oLine.getReceiving_Node());
                ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
                throw ex;
            }
        }
        cat.debug("<----------------- END validateLineReceivingNode -----------------> ");
    }

    /**
     * Runs when the cost is not overridden, or the line is an LK kit, and the order is either not
     * a draft or is a quote. For example, a draft quote still gets a computed cost, while a draft
     * that is not a quote does not.
     */
    public void setOrderLineUnitCost(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if ((!YFCUtils.equals(oLine.getIs_Cost_Overridden(), "Y")
                || (YFCUtils.equals(oLine.getKit_Code(), "LK")))
                && (!("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) || oOrder.isQuote())) {
            cat.debug("Inside setOrderLineUnitCost");
            // Only a COSTING_METHOD of "02" computes a cost. Any other value leaves the line's
            // unit cost untouched.
            String sValue = oOrder.getOrderRule(oEnv, "COSTING_METHOD");

            if (YFCCommon.equals("02", sValue)) {
                cat.debug("Inside setOrderLineUnitCost1");
                sValue = oOrder.getOrderRule(oEnv, "STANDARD_COST_CALC");
                // A STANDARD_COST_CALC of "01" selects the catalog-cost path below; otherwise the
                // node-level cost path is used.
                boolean bIsBaseCostIsReplacement = YFCCommon.equals("01", sValue);

                sValue = oOrder.getOrderRule(oEnv, "COSTING_METHOD");
                boolean isBaseCostIsAverage = YFCCommon.equals("02", sValue);

                if (cat.isDebugEnabled()) {
                    cat.debug("bIsBaseCostIsReplacement [" + bIsBaseCostIsReplacement);
                    cat.debug("isBaseCostIsAverage [" + isBaseCostIsAverage);
                }

                // LK and PK kits are costed per kit line. All other lines are costed on the line
                // itself.
                if (YFCUtils.equals(oLine.getKit_Code(), "LK")
                        || YFCUtils.equals(oLine.getKit_Code(), "PK")) {
                    List kitLines = oLine.getKitLineList();
                    YFS_Order_Kit_Line oKitLine = null;

                    if (cat.isDebugEnabled())
                        cat.debug("kitLines.size() [" + kitLines.size());

                    for (int j = 0; j < kitLines.size(); j++) {
                        oKitLine = (YFS_Order_Kit_Line) kitLines.get(j);

                        // A unit cost passed in for the kit line is kept
                        // instead of being calculated.
                        if (oKitLine.hasAttributeChanged("", "UnitCost")) {
                            // A unit cost passed in on the kit line is kept, so only kit lines
                            // without input cost are computed.
                            continue;
                        }

                        if (bIsBaseCostIsReplacement) {
                            YFS_Item oKitItem = null;
                            try {
                                YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
                                // The component is looked up under the order's enterprise. Any
                                // lookup failure falls back to an empty item, so the cost becomes
                                // whatever that empty item reports.
                                oKitItem = oItemMgr.getItemDetails(oEnv, oLine.getOrder().getEnterprise_Key(),
                                        oKitLine.getItem_Id(), oKitLine.getProduct_Class(), oKitLine.getUom());
                            } catch (YFCException e) {
                                // fall back to an empty item
                                oKitItem = YFS_Item.newInstance(oEnv);
                            }

                            if (oKitItem == null) {
                                oKitItem = YFS_Item.newInstance(oEnv);
                            }

                            if (cat.isDebugEnabled()) {
                                cat.debug("oItem.getUnit_Cost() [" + oKitItem.getUnit_Cost());
                                cat.debug("oItem.getComputed_Unit_Cost() [" + oKitItem.getComputed_Unit_Cost());
                            }

                            // The item's unit cost wins when it is positive; otherwise the
                            // computed cost is used. For example, a unit cost of 0 with a computed
                            // cost of 12.5 gives 12.5.
                            if (oKitItem.getUnit_Cost() > 0.0) {
                                oKitLine.setUnit_Cost(oKitItem.getUnit_Cost());
                            } else {
                                oKitLine.setUnit_Cost(oKitItem.getComputed_Unit_Cost());
                            }

                            // The line's currency is overwritten for each kit line, so with
                            // several kit lines it ends up as the last one's currency.
                            oLine.setCost_Currency(oKitItem.getCost_Currency());
                        } else if (!YFCCommon.isVoid(oLine.getShipnode_Key())) {
                            // average costing
                            YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oKitLine.getItem_Id(),
                                    oKitLine.getProduct_Class(), oKitLine.getUom(), oLine.getShipnode_Key(),
                                    oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());

                            // If no node cost record is found, the kit line keeps its previous
                            // cost.
                            if (oItemNode != null) {
                                if (cat.isDebugEnabled())
                                    cat.debug("oItemNode.getUnit_Cost() [" + oItemNode.getUnit_Cost());

                                oKitLine.setUnit_Cost(oItemNode.getUnit_Cost());

                                oLine.setCost_Currency(oItemNode.getCost_Currency());
                            }
                        }
                    }
                }

                else {
                    if (bIsBaseCostIsReplacement) {
                        YFS_Item oItem = null;
                        try {
                            // A failed lookup of the line's own item falls back to an empty item
                            // rather than aborting costing.
                            oItem = oLine.getItemDetails(false);
                        } catch (YFCException e) {
                            // fall back to an empty item
                            oItem = YFS_Item.newInstance(oEnv);
                        }

                        // Same rule as for kit lines: a positive unit cost wins, otherwise the
                        // computed cost.
                        if (oItem.getUnit_Cost() > 0.0) {
                            oLine.setUnit_Cost(oItem.getUnit_Cost());
                        } else {
                            oLine.setUnit_Cost(oItem.getComputed_Unit_Cost());
                        }

                        oLine.setCost_Currency(oItem.getCost_Currency());
                    } else if (isBaseCostIsAverage && !YFCCommon.isVoid(oLine.getShipnode_Key())) {
                        // average costing
                        YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oLine.getItem_Id(),
                                oLine.getProduct_Class(), oLine.getUom(), oLine.getShipnode_Key(),
                                oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());

                        if (oItemNode != null) {
                            oLine.setUnit_Cost(oItemNode.getUnit_Cost());

                            oLine.setCost_Currency(oItemNode.getCost_Currency());
                        }
                    }

                    // A zero cost is signalled on the order through the ZeroUnitCost attribute.
                    // This happens only on the non-kit path.
                    if (YFCDoubleUtils.equals(oLine.getUnit_Cost(), 0.0)) {
                        oOrder.setAttribute("ZeroUnitCost", "Y");
                    }
                }
            }
        }
    }

    /**
     * Builds a document holding the line's XML shaped by the event template of the given
     * transaction and event. Throws if no template is configured.
     */
    private static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            String sTranId, String sEventName) {
        YFCDataBuf oBuf = new com.pelmevel.yfc.util.YFCDataBuf();

        // Enterprise and document type are the keys the template manager uses to pick the
        // template.
        oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        oBuf.append("DocumentType", oOrder.getDocument_Type());

        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
                oBuf);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10429");
            ex.setAttribute("EventName", sEventName);
            ex.setAttribute("TransactionId", sTranId);
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        YFCDocument outDoc = YFCDocument.createDocument();

        // getXML renders the line through the template. If it returns null, the returned document
        // has no root element.
        YFCElement lineNode = oLine.getXML(outDoc, templateRootNode);
        if (lineNode != null)
            outDoc.appendChild(lineNode);
        return outDoc;
    }

    /**
     * Delegates to the inventory cost manager. Callers treat a null result as "no cost known" and
     * keep the existing cost.
     */
    public YFS_Inventory_Item_Node_Cost getInvItemNode(YFSContext oEnv, String sItemId, String sProductClass,
            String sUom, String sShipNode, String sOrganizationCode) {
        YFS_Inventory_Item_Node_Cost oItemNode = null;
        oItemNode = INVFactory.getInstance().getCostManager().getInvItemNode(oEnv, sItemId, sProductClass, sUom,
                sShipNode, sOrganizationCode);

        return oItemNode;
    }

    public void validateShipNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Lines with delivery method CARRY and no ship node on either the order or the line
        // default to the seller organization's own node. This requires the seller to be a node.
        if (YFCCommon.equals(oLine.getDelivery_Method(), "CARRY")
                && YFCUtils.isVoid(oOrder.getShip_Node()) && YFCUtils.isVoid(oLine.getShipnode_Key())) {
            if (!oOrder.getSellerOrganization().isNode()) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ShipNode", oLine.getShipnode_Key());
                throw ex;
            }
            // From here on, a CARRY line always has a ship node, so the existence check below
            // applies to it as well.
            oLine.setShipnode_Key(oOrder.getSellerOrganization().getNode().getShip_Node());
        }

        if (!YFCUtils.isVoid(oLine.getShipnode_Key())) {
            // Any ship node on the line must resolve to a ship node record.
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

        // Outbound lines that carry a serial number must name a ship node. Inbound orders are
        // exempt.
        if (!oOrder.isInbound() && !YFCCommon.isVoid(oLine.getSerial_No())
                && YFCCommon.isVoid(oLine.getShipnode_Key())) {
            YFCException ex = new YFCException("OMP11025");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("SerialNo", oLine.getSerial_No());
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            throw ex;
        }

        /*
         * The ship node may not be changed on a line that has a current work
         * order associated to it.
         */
        if (!YFCCommon.isVoid(oOrder.getPropagatingFromWorkOrderKey()))
            return;

        // PROD lines skip the work-order check below. The check applies only when the change is
        // not being propagated from a work order, because the early return above already covers
        // that case.
        if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD"))
            return;

        // A service line with a current work order may not change its ship node in this call.
        if (oLine.hasAttributeChanged("", "ShipNode") && !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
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

    public void validateMergeNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // An empty merge node is an error only for a parent of a dependent group whose dependency
        // shipping rule is "02". A non-empty merge node must exist as a ship node.
        if (YFCUtils.isVoid(oLine.getMerge_Node())) {
            if (YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02")
                    && "Y".equalsIgnoreCase(oLine.getParent_Of_Dependent_Group())) {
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

    public void validateCurrentWorkOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Changing the current work order key is rejected while the line is scheduled but not yet
        // delivered.
        if (oLine.hasAttributeChanged("", "CurrentWorkOrderKey") && oLine.isScheduledButNotDelivered(oEnv)) {
            YFCException ex = new YFCException("OMP73_10004");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("CurrentWorkOrderKey", oLine.getCurrent_Work_Order_Key());
            throw ex;
        }
    }

	public void validateOrderedQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Serial-numbered lines may hold only quantity 0 or 1, and the check runs only when the
		// quantity or serial number changed. For example, ordering 2 of a serialised item fails,
		// while setting it to 0 passes.
		if (!YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0D)
				&& (oLine.hasAttributeChanged("", "OrderedQty") || oLine.hasAttributeChanged("", "SerialNo"))
				&& !YFCCommon.isVoid(oLine.getSerial_No()) && !YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 1D)) {
			// a line with a serial number may only have a quantity of 0 or 1
			YFCException ex = new YFCException("OMP11024");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("SerialNo", oLine.getSerial_No());
			throw ex;
		}

		// Negative quantities are rejected in every case.
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty(), 0d)) {
			// negative quantity on order line not allowed
			YFCException ex = new YFCException("YFS10276");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}
		// Positive means the ordered quantity was increased in this call and negative means it was
		// reduced; the checks below rely on this sign.
		double dChangedQty = oLine.getChangedQty("");

		// A split must reduce the line. For example, 10 to 6 (change -4) passes, while an
		// unchanged or increased quantity is rejected.
		if (YFCDoubleUtils.greaterThanEqualTo(dChangedQty, 0d)
				&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
			YFCException ex = new YFCException("YFS10396");
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("SplitQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			throw ex;
		}

		if (YFCDoubleUtils.greaterThan(dChangedQty, 0d)
				&& (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
						|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))) {
			// When the order carries YFS_PEND_CHANGE_CANCELLATION=Y, a different error code is
			// raised for the same condition; the cancel, short and action checks below use the
			// same switch.
			String sErrorCode = "YFS10423";
			if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
				sErrorCode = "YFS85_0020";
			}
			// CANCEL not allowed when the ordered quantity is increased
			YFCException ex = new YFCException(sErrorCode);
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("ChangeInOrderedQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderAction", oOrder.getAction());
			ex.setAttribute("LineAction", oLine.getAction());
			throw ex;
		}
		// The same rule as for CANCEL, applied to a SHORT action on either the line or the order.
		if (YFCDoubleUtils.greaterThan(dChangedQty, 0d)
				&& (YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT)
						|| YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_SHORT))) {
			String sErrorCode = "YFS10423";
			if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
				sErrorCode = "YFS85_0020";
			}
			// SHORT not allowed when the ordered quantity is increased
			YFCException ex = new YFCException(sErrorCode);
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("ChangeInOrderedQty", String.valueOf(dChangedQty));
			ex.setAttribute("OrderAction", oOrder.getAction());
			ex.setAttribute("LineAction", oLine.getAction());
			throw ex;
		}
		// Ordered plus discrepancy quantity may never fall below the invoiced quantity. For
		// example, ordered 5, discrepancy 0 and invoiced 6 fail. YFS10492 is used when this call
		// lowered the quantity and YFS10493 otherwise.
		if (YFCDoubleUtils.lessThan(oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity(),
				oLine.getInvoiced_Qty())) {
			if (YFCDoubleUtils.lessThan(dChangedQty, 0D)) {
				// ordered quantity plus discrepancy reduced below the invoiced quantity
				YFCException ex = new YFCException("YFS10492");
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
				ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
				ex.setAttribute("InvoicedQuantity", String.valueOf(oLine.getInvoiced_Qty()));
				throw ex;
			} else {
				// ordered quantity plus discrepancy is below the invoiced quantity
				YFCException ex = new YFCException("YFS10493");
				ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
				ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
				ex.setAttribute("InvoicedQuantity", String.valueOf(oLine.getInvoiced_Qty()));
				throw ex;

			}
		}

		// for LK and DPK kits the ordered quantity has to be a whole number
		if ((YFCUtils.equals("LK", oLine.getKit_Code()) || YFCUtils.equals("DPK", oLine.getKit_Code()))
				&& (oLine.getOrdered_Qty() - (int) (oLine.getOrdered_Qty()) > 0d)) {
			// Whole-number test by truncation. For example, 2.5 - 2 = 0.5 > 0 fails, while 3.0
			// passes.
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("KitCode", oLine.getKit_Code());
			throw ex;
		}
	}

	public void validateSettledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// For example, settled 3 plus invoiced 4 is 7, which exceeds ordered 6 plus discrepancy 0,
		// so the call fails. Equal totals pass.
		if (YFCDoubleUtils.greaterThan(oLine.getSettled_Qty() + oLine.getInvoiced_Qty(),
				oLine.getOrdered_Qty() + oLine.getTran_Discrepancy_Quantity())) {
			// settled and invoiced quantity together exceed the ordered quantity plus discrepancy
			YFCException ex = new YFCException("YFS10494");
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
			ex.setAttribute("TranDiscrepancyQty", String.valueOf(oLine.getTran_Discrepancy_Quantity()));
			ex.setAttribute("SettledQuantity", String.valueOf(oLine.getSettled_Qty()));
			throw ex;
		}
	}

	public void validateSettledQtyForDraftOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Zero settled quantity needs no check. Any other value requires the draft's payment to be
		// processable.
		if (!YFCDoubleUtils.equals(oLine.getSettled_Qty(), 0d)) {
			// a non zero settled quantity needs a draft order whose payment can be processed
			if (!oOrder.isDraftOrderPaymentProcessible(oEnv)) {
				YFCException ex = new YFCException("YFS10508");
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("SettledQuantity", String.valueOf(oLine.getSettled_Qty()));
				throw ex;
			}

		}
	}

	public void validateAction(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A new line needs CREATE on either the order or the line. The only exception is a
		// REPLACE_BUNDLE line on an order flagged ChangeOrderForAggregateXML=Y.
		if (oLine.isNewRecord() && !YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
				&& !YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
				&& !(YFCCommon.equals(oLine.getAction(), "REPLACE_BUNDLE")
						&& YFCCommon.equals(oOrder.getAttribute("ChangeOrderForAggregateXML"), "Y"))) {
					// new lines need the CREATE action, unless a bundle is replaced through an aggregate change
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderAction", oOrder.getAction());
					ex.setAttribute("LineAction", oLine.getAction());
					ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
					throw ex;
				}

			else if (!oLine.isNewRecord() && (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
					|| YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))) {
				// The action cannot be CREATE for existing lines

				YFCException ex = new YFCException("YFS10009");
				// Existing lines reject CREATE on either the order or the line. This error carries
				// more order identifiers than the new-line case.
				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				throw ex;
			} else if ((YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
					&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CREATE)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE))
					|| (YFCUtils.equals(oOrder.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)
							&& YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE))) {
				// order and line actions that cannot be combined
				String sErrorCode = "YFS10423";
				// These pairings of order action and line action are rejected: CREATE/CANCEL,
				// CANCEL/CREATE, CREATE/REMOVE, CREATE/SPLIT_LINE and CANCEL/SPLIT_LINE. The
				// branches are exclusive, so only the first matching rule reports.
				if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
					sErrorCode = "YFS85_0020";
				}
				YFCException ex = new YFCException(sErrorCode);

				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			} else if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")
					&& YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_SPLIT_LINE)) {
				// only product lines may be split
				String sErrorCode = "YFS10423";
				// Only lines with item group PROD may be split. The branch is reached only when
				// none of the earlier rules matched.
				if ("Y".equalsIgnoreCase((String) oOrder.getAttribute("YFS_PEND_CHANGE_CANCELLATION"))) {
					sErrorCode = "YFS85_0020";
				}
				YFCException ex = new YFCException(sErrorCode);

				ex.setAttribute("OrderAction", oOrder.getAction());
				ex.setAttribute("LineAction", oLine.getAction());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				throw ex;
			}

	}

	public void validateHold(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// a line on hold needs a hold reason code
		if (YFCUtils.equals(oLine.getHold_Flag(), "Y") && YFCUtils.isVoid(oLine.getHold_Reason_Code())) {
			// The flag is compared case-sensitively, so only "Y" requires a reason code.
			YFCException ex = new YFCException("YFS10038");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			throw ex;
		}
	}

	public void validateAndDefaultDependency(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		cat.beginTimer("validateAndDefaultDependency");

		if (cat.isDebugEnabled()) {
			cat.debug("oLine.getDependent_On_Prime_Line_No(): " + oLine.getDependent_On_Prime_Line_No());
			cat.debug("oLine.getDependent_On_Sub_Line_No(): " + oLine.getDependent_On_Sub_Line_No());
			cat.debug("oLine.getDependent_On_Transactional_Line_Id(): " + oLine.getDependent_On_Transactional_Line_Id());
			cat.debug("oLine.isNewRecord(): " + oLine.isNewRecord());
		}

		// Runs before the no-dependency early return, so a non-PROD line that carries only a
		// DependencyShippingRule is still rejected.
		validateIfDependencyAllowed(oEnv, oLine);

		// With no dependency reference of any kind, the ratio is reset to 0 and the line is not
		// linked to a parent.
		if (oLine.getDependent_On_Prime_Line_No() == 0 && oLine.getDependent_On_Sub_Line_No() == 0
				&& YFCUtils.isVoid(oLine.getDependent_On_Line_Key())
				&& YFCUtils.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {
			oLine.setDependency_Ratio(0d);
			cat.endTimer("validateAndDefaultDependency");
			return;
		}
		// The parent is looked up by key or by prime/sub line number first, then by transactional
		// line id among the order's lines.
		YFS_Order_Line oParentLine = oOrder.getOrderLine(oEnv, oLine.getDependent_On_Line_Key(),
				oLine.getDependent_On_Prime_Line_No(), oLine.getDependent_On_Sub_Line_No());

		if (oParentLine == null) {
			oParentLine = oOrder.getOrderLineFromTransactionId(oLine.getDependent_On_Transactional_Line_Id(),
					oOrder.getOrderLineList());
		}

		if (oParentLine == null) {
			// the line this line depends on does not exist

			YFCException ex = new YFCException("YFS10444");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());

			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));

			ex.setAttribute("DependentOnPrimeLineNo", String.valueOf(oLine.getDependent_On_Prime_Line_No()));
			ex.setAttribute("DependentOnSubLineNo", String.valueOf(oLine.getDependent_On_Sub_Line_No()));

			ex.setAttribute("DependentOnTransactionalLineId",
					oLine.getDependent_On_Transactional_Line_Id());

			throw ex;
		}

		// A new parent gets its key generated here, so the child can reference it before either
		// line is saved.
		oLine.setDependent_On_Line_Key(oParentLine.getOrderLineKeyGenerateIfReq());

		// Defaulting maintain ratio to N means defaultAttribFromParentLine sets a ratio only when
		// the parent explicitly asks for one.
		if (YFCUtils.isVoid(oParentLine.getMaintain_Ratio())) {
			oParentLine.setMaintain_Ratio("N");
		}

		defaultAttribFromParentLine(oEnv, oOrder, oParentLine, oLine);
		cat.endTimer("validateAndDefaultDependency");
	}

	/**
	 * Any dependency reference, including a shipping rule alone, is allowed only on a PROD line
	 * that has no delivery or service line associations.
	 */
	private void validateIfDependencyAllowed(YFSContext oEnv, YFS_Order_Line oLine) {
		if ((oLine.getDependent_On_Prime_Line_No() != 0 && oLine.getDependent_On_Sub_Line_No() != 0)
				|| !YFCCommon.isVoid(oLine.getDependent_On_Line_Key())
				|| !YFCCommon.isVoid(oLine.getDependency_Shipping_Rule())
				|| !YFCCommon.isVoid(oLine.getDependent_On_Transactional_Line_Id())) {
			if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
				// Service line cannot be marked as dependent on any other line
				YFCException ex = new YFCException("OMP10058");
				ex.setAttribute("ServiceLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			} else if (oLine.getDeliveryLineAssociationList() != null
					&& oLine.getDeliveryLineAssociationList().size() > 0) {
				// a product line with delivery line associations cannot be dependent
				YFCException ex = new YFCException("OMP10041");
				ex.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			} else if (oLine.getServiceLineAssociationList() != null
					&& oLine.getServiceLineAssociationList().size() > 0) {
				// a product line with service line associations cannot be dependent
				YFCException ex = new YFCException("OMP10057");
				ex.setAttribute("ProductLineKey", oLine.getOrder_Line_Key());
				ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
				ex.setAttribute("DependentOnLineKey", oLine.getDependent_On_Line_Key());
				throw ex;
			}
		}
	}

	/**
	 * Defaults the action of a bundle component from its bundle parent:
	 * a removed parent removes the line, a cancelled parent or a parent
	 * whose ordered quantity changed to zero cancels it.
	 */
	public void defaultActionFromBundleParent (YFSContext oEnv, YFS_Order_Line oLine)
	{
		// Lines outside a bundle keep their own action.
		if (isVoid (oLine.getBundle_Parent_Order_Line_Key())) return;
		YFS_Order_Line oParent = oLine.getBundleParentLine();
		// Checked in order of precedence: REMOVE, then CANCEL, then a parent quantity changed to
		// 0. For example, a parent changed from 4 to 0 cancels the component, while 4 to 2 leaves
		// the component's action untouched.
		if(equals(oParent.getAction(), "REMOVE")){
			oLine.setAction("REMOVE");
		}
		else if(equals(oParent.getAction(), "CANCEL")){
			oLine.setAction("CANCEL");
		}else if(oParent.hasAttributeChanged("", "OrderedQty")){
			if(equals(oParent.getOrdered_Qty(), 0.0)){
				oLine.setAction("CANCEL");
			}
		}
	}

	public void validateAndDefaultBundleParent(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Nothing happens unless BundleParentOrderLineKey changed in this call.
		if (oLine.hasAttributeChanged("", "BundleParentOrderLineKey")) {
			YFS_Order_Line oCurrentBundleParent = null;
			String sBundleParentLineKey = (String) oLine.getOldValue("", "BundleParentOrderLineKey");
			// The previous parent is resolved from the old key value. An old key that no longer
			// resolves leaves it null.
			if (!isVoid(sBundleParentLineKey)) oCurrentBundleParent = oOrder.getOrderLine(oEnv, sBundleParentLineKey, 0L, 0L);
			// Clearing the key detaches the line. The old parent must be a bundle parent, and it
			// records REMOVE_COMPONENT.
			if (isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
				// Unsetting BundleParent - remove bundle component
				if (oCurrentBundleParent != null) {
					processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);
				}
			}
			else{
				// A new parent must exist, must not be REMOVE, and, if already saved without a
				// BOM, must already have components created with it. For example, an existing
				// plain line cannot become a bundle parent through this call.
				YFS_Order_Line oNewBundleParent = oOrder.getOrderLine(oEnv, oLine.getBundle_Parent_Order_Line_Key(), 0L, 0L);
				if (	oNewBundleParent == null ||
						"REMOVE".equals(oNewBundleParent.getAction()) ) {
					// parent line not found or is being
					// removed
					YFCException ex = new YFCException("YFS10009");
					ex.setAttribute("OrderLineKey", oLine.getBundle_Parent_Order_Line_Key());
					throw ex;
				}
				else if (	!oNewBundleParent.isNewRecord() && 
						YFCCommon.isVoid(oNewBundleParent.getInputBomXML()) && !checkLineCreatedAsBundle(oEnv, oNewBundleParent, oOrder)) {
					// pre-existing non-bundle parent cannot have bundle
					// components
					YFCException ex = new YFCException("OMP11080");
					ex.setAttribute("OrderLineKey", oNewBundleParent.getOrder_Line_Key());
					ex.setAttribute("PrimeLineNo", String.valueOf(oNewBundleParent.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oNewBundleParent.getSub_Line_No()));
					ex.setAttribute("TransactionalLineId", oNewBundleParent.getTransactional_Line_Id());
					throw ex;
				}
				else if (oLine.isNewRecord() || !oNewBundleParent.equals(oCurrentBundleParent)) {
					// Updating the order with a new non-null BundleParent
					oLine.setBundle_Parent_Order_Line_Key(oNewBundleParent.getOrder_Line_Key());
					// Links both directions and marks the parent, so later bundle validation and
					// synchronisation see the new component.
					oLine.setBundleParentLine(oNewBundleParent);
					oNewBundleParent.setIsBundleParent(true);
					if (!oNewBundleParent.isNewRecord() && 
							YFCCommon.isVoid(oNewBundleParent.getInputBomXML())) {
						// An existing parent without a BOM XML records ADD_COMPONENT; new parents
						// and BOM-driven parents do not.
						oNewBundleParent.addModType("ADD_COMPONENT");
					} 
					if (oCurrentBundleParent != null) {
						// Moving a component from one parent to another also records the removal
						// on the old parent.
						processRemoveBundleComponent(oEnv, oLine, oCurrentBundleParent);
					}
				}
			}
		}	
	}
	
	private boolean checkLineCreatedAsBundle(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Order_Header oOrder) {
		// Returns true when some order line points to this line as its bundle parent and that
		// pointer did not change in this call. That means the line was already a bundle before
		// this request.
		List lineList = oOrder.getOrderLineList();
		Iterator itr = lineList.iterator();
		while(itr.hasNext()){
			YFS_Order_Line obj = (YFS_Order_Line) itr.next();
			if(YFCCommon.equals(oLine.getOrder_Line_Key(), obj.getBundle_Parent_Order_Line_Key()) && !obj.hasAttributeChanged("", "BundleParentOrderLineKey")){
				return true;
			}
		}
		return false;
	}

	private void processRemoveBundleComponent(YFSContext oEnv, YFS_Order_Line oLine, YFS_Order_Line oOldBundleParent) {
		// Detaching a component from a line that is not a bundle parent is rejected.
		if (!oOldBundleParent.isBundleParent())
		{
			YFCException ex = new YFCException("OMP11079");
			ex.setAttribute("OrderLineKey", oOldBundleParent.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOldBundleParent.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOldBundleParent.getSub_Line_No()));
			throw ex;
		}
		oOldBundleParent.addModType("REMOVE_COMPONENT");
	}

	public void ensureBundleComponentsAreCancelled(YFSContext oEnv, YFS_Order_Line oParent) {
		// Every component must have quantity 0 or less. The first one with a positive quantity is
		// reported. An empty component list passes.
		Iterator itrChildren = oParent.getBundleComponentLineList().iterator();
		while(itrChildren.hasNext()){
			YFS_Order_Line oChild = (YFS_Order_Line) itrChildren.next();
			if (oChild.getOrdered_Qty() > 0) {
				YFCException ex = new YFCException("OMP11074");
				ex.setAttribute("BundleParentPrimeLineNo", Long.toString(oParent.getPrime_Line_No()));
				ex.setAttribute("BundleParentSubLineNo", Long.toString(oParent.getSub_Line_No()));
				
				ex.setAttribute("BundleParentOrderLineKey", oParent.getOrder_Line_Key());
				
				ex.setAttribute("PrimeLineNo", Long.toString(oChild.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", Long.toString(oChild.getSub_Line_No()));
				ex.setAttribute("OrderLineKey", oChild.getOrder_Line_Key());
				throw ex;
			}
		}
	}	

	public void setRecommendedItemsAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// A recommended line is priced for information only;
		// when a line stops being recommended, the flag is reset.
		String sLineTypeForRecommendedLineItem = oOrderHeader.getLineTypeForRecommendedLines();
		// Without a configured line type for recommended lines, recommendations are ignored and
		// the flag is left untouched.
		if (isVoid(sLineTypeForRecommendedLineItem)) {
			return;
		}
		String isPriceInfoOnly = "";
		// A line newly created with, or changed to, the recommended line type becomes
		// price-for-information-only.
		if ((oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "LineType")) && equals(oOrderLine.getLine_Type(), sLineTypeForRecommendedLineItem)) {
			isPriceInfoOnly = "Y";
			// A bundle parent passes both the flag and its line type down through every level of
			// components.
			if (oOrderLine.isBundleParent()) {
				oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);			
				setBundleAttributeRecursively(oOrderLine, isPriceInfoOnly, "IsLinePriceForInformationOnly");
				setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
			}
			// A component is never set directly here; it gets its value only through its parent.
			if (!oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent()) {
				oOrderLine.setIs_Price_Info_Only(isPriceInfoOnly);
			}
		}
		else if (oOrderLine.hasAttributeChanged("", "LineType") && equals((Object)oOrderLine.getOldValue("LineType"), (Object)sLineTypeForRecommendedLineItem)) {
			// A parent leaving the recommended type has its flag cleared and then recomputed from
			// the bundle pricing rules. Plain lines are set back to N.
			if (oOrderLine.isBundleParent()) {
				oOrderLine.setIs_Price_Info_Only(null);
				setPriceInfoOnlyForBundleLine(oOrderHeader, oOrderLine);
				setBundleAttributeRecursively(oOrderLine, oOrderLine.getLine_Type(), "LineType");
			}
			if (!oOrderLine.isBundleParent() && !oOrderLine.isBundleComponent()) {
				oOrderLine.setIs_Price_Info_Only("N");
			}
		}
	}
	
	/**
	 * Depth first: each component is set, and any component that is itself a bundle parent passes
	 * the same value down.
	 */
	private void setBundleAttributeRecursively(YFS_Order_Line oOrderLine, Object sValue, String sAttr) {
		YFS_Order_Line oComp = null;
		Iterator<YFS_Order_Line> i = oOrderLine.getBundleComponentLineList().iterator();
		while (i.hasNext()) {
			oComp = i.next();
			oComp.setAttrForXMLName(sAttr, sValue);
			if (oComp.isBundleParent()) setBundleAttributeRecursively(oComp, sValue, sAttr);
		}
	}

	public void validateBundleParent(YFSContext oEnv,
			YFS_Order_Line oParent) {
		// Components may not be LK kits, DS lines or DPK kits. The first offending component is
		// reported.
		List componentList = oParent.getBundleComponentLineList();
		Iterator itr = componentList.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oComp = (YFS_Order_Line) itr.next();
			// logical kit components are not allowed
			if (YFCCommon.equals(oComp.getKit_Code(), "LK")) {
		            YFCException ex = new YFCException("OMP80_0001");
		            ex.setAttribute("KitCode", oParent.getKit_Code());
		            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
		            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
		            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
		            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
		            ex.setAttribute("ItemID", oComp.getItem_Id());
		            ex.setAttribute("UnitOfMeasure", oComp.getUom());
		            throw ex;
			}
			// drop ship components are not allowed
			if (YFCCommon.equals(oComp.getItem_Group_Code(), "DS")) {
		            YFCException ex = new YFCException("OMP80_0015");
		            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
		            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
		            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
		            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
		            ex.setAttribute("ItemID", oComp.getItem_Id());
		            ex.setAttribute("UnitOfMeasure", oComp.getUom());
		            throw ex;
			}
			// if DynamicKit component.
			if (YFCCommon.equals(oComp.getKit_Code(), "DPK")) {
	            YFCException ex = new YFCException("OMP79_0023");
	            ex.setAttribute("KitCode", oParent.getKit_Code());
	            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
	            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
	            ex.setAttribute("PrimeLineNo", String.valueOf(oComp.getPrime_Line_No()));
	            ex.setAttribute("SubLineNo", String.valueOf(oComp.getSub_Line_No()));
	            ex.setAttribute("ItemID", oComp.getItem_Id());
	            ex.setAttribute("UnitOfMeasure", oComp.getUom());
	            throw ex;
			}
		}
		// a bundle parent cannot carry sourcing controls
		if (oParent.isOrderLineSourcingCntrlListLoaded() && oParent.getOrderLineSourcingCntrlList().size() > 0) {
            // Sourcing controls are checked only if already loaded, so this check never causes
            // them to be read.
            YFCException ex = new YFCException("OMP80_0004");
            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));
            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());
            throw ex;
		}
		// ItemGroupCode must be either void or PROD
		if (!YFCCommon.isVoid(oParent.getItem_Group_Code()) && !YFCCommon.equals(oParent.getItem_Group_Code(), "PROD")) {
            // A void item group is accepted for a bundle parent, as is PROD; anything else is
            // rejected.
            YFCException ex = new YFCException("OMP80_0005");
            ex.setAttribute("KitCode", oParent.getKit_Code());
            ex.setAttribute("EnterpriseCode", oParent.getOrder().getEnterprise_Key());
            ex.setAttribute("OrderNo", oParent.getOrder().getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oParent.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oParent.getSub_Line_No()));
            ex.setAttribute("ItemID", oParent.getItem_Id());
            ex.setAttribute("UnitOfMeasure", oParent.getUom());
            ex.setAttribute("ItemGroupCode", oParent.getItem_Group_Code());
            throw ex;
        }
	}
	
	public void validateDependencyShippingRule(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// A void rule is accepted; otherwise only "01" and "02" are.
		if (!YFCUtils.isVoid(oLine.getDependency_Shipping_Rule()) &&
				!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "01") &&
				!YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02")) {
			YFCException e2 = new YFCException("YFS10450");
			e2.setAttribute("OrderNo", oOrder.getOrder_No());
			e2.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			e2.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			e2.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			e2.setAttribute("DependentOnLineKey", String.valueOf(oLine.getDependent_On_Line_Key()));
			e2.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
			throw e2;
		}

	}
	
	public static void validateSchedule(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine) throws YFCException {
	 // Validate Quantity across all Schedules vs. Ordered Qty
		if (oLine.hasAttributeChanged("", "OrderedQty")) {
			// A missing old value counts as 0, so a line whose quantity is set for the first time
			// is treated as increased by its full quantity.
			Double temp = (Double) oLine.getOldValue("", "OrderedQty");
			double dOldQty = 0.0;
			if(temp != null){
				dOldQty = temp.doubleValue();
			}
			
			// For example, changing from 4 to 10 gives a change of 6.
			double dQtyChange = oLine.getOrdered_Qty() - dOldQty;  
			cat.debug("***********************************************************************************");
			cat.debug("OLD:%s:New:%s:CHANGE:%s", dOldQty, oLine.getOrdered_Qty(), dQtyChange);
			
			// This entry point checks increases only. The overload below also handles decreases
			// for callers that pass a negative change.
			if ( YFCDoubleUtils.greaterThan(dQtyChange, 0.0) ) {
				validateSchedule(oEnv,oOrder,oLine,dQtyChange);
			}
		}
	}

	public static void validateSchedule(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine,double dQtyChange) {
	  	// BACKORDER lines skip schedule validation entirely.
	  	if(!YFCUtils.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_BACKORDER)){ 		
	 	// Only schedules changed in this call are summed; unchanged schedules do not count against
	 	// the quantity change.
	 	List scheduleList = oLine.getModifiedScheduleList();
		double dScheduledQty = 0.0;
		if(cat.isDebugEnabled()){	
		   cat.debug("<-------------------Inside ValidateSchedule--------------------->"+dQtyChange);
		}
		
         	for (int i = 0; i < scheduleList.size(); i++) {
         		YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) scheduleList.get(i);
         		if(cat.isDebugEnabled()){
         			cat.debug("<-------------------Inside ValidateSchedule-----------ChangeInQty>"+oSchedule.getChange_In_Quantity());
         	    }
     			// Each changed schedule must move in the same direction as the quantity. A
     			// decrease with a non-negative schedule change fails, as does an increase with a
     			// non-positive one.
     			if (YFCDoubleUtils.lessThan(dQtyChange, 0.0) && YFCDoubleUtils.greaterThanEqualTo(oSchedule.getChange_In_Quantity() , 0.0)) {
     	            YFCException ex = new YFCException("YFS10377");
     	            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("TagNumber", oSchedule.getTag_Number());
                    ex.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));
     	            throw ex;
     	        } else if (YFCDoubleUtils.greaterThan(dQtyChange, 0.0) && YFCDoubleUtils.lessThanEqualTo(oSchedule.getChange_In_Quantity() , 0.0)) {
     	            YFCException ex = new YFCException("YFS10377");
     	            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                    ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                    ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                    ex.setAttribute("TagNumber", oSchedule.getTag_Number());
                    ex.setAttribute("ScheduleQuantity", String.valueOf(oSchedule.getChange_In_Quantity()));
     	            throw ex;
     	        }
     			// Accumulates signed schedule changes, which are compared with the quantity change
     			// below.
     			dScheduledQty += oSchedule.getChange_In_Quantity();
     		}
         	
            // Validate Schedule Qty vs. Ordered Qty
        	if ( YFCDoubleUtils.lessThan(dQtyChange, 0.0) ) {
        		// Both values are negated so the comparison works on magnitudes. For example, a
        		// change of -5 with schedules -2 and -4 gives 6 > 5 and fails, while an increase
        		// of 6 with schedules 2 and 3 gives 5 and passes.
        		dQtyChange = - dQtyChange;
        		dScheduledQty = - dScheduledQty;
     		}
        	// Copied orders are exempt from the total check but not from the per-schedule sign
        	// checks above.
        	if (!YFCCommon.equals(oOrder.getAttribute("IsCopiedOrder"), "Y") && YFCDoubleUtils.greaterThan(dScheduledQty, dQtyChange)) {
     			YFCException ex = new YFCException("YFS10377");
     			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
     			ex.setAttribute("OrderNo", oOrder.getOrder_No());
     			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
     			ex.setAttribute("OrderedQty", String.valueOf(oLine.getOrdered_Qty()));
     			ex.setAttribute("ScheduleQuantity", String.valueOf(dScheduledQty));
         		throw ex;
         	}
       
	} 	 
	}

	private void defaultAttribFromParentLine(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oParentLine,
			YFS_Order_Line oLine) {
		oLine.hasAttributeChanged("", "DependentOnLineKey");
		// The ratio is this line's quantity divided by the parent's. For example, 6 ordered
		// against a parent of 3 gives 2.0.
		if ("Y".equalsIgnoreCase(oParentLine.getMaintain_Ratio())) {
			// dependency ratio = this line's ordered qty / parent line's ordered qty
			double dDependencyRatio = oLine.getOrdered_Qty() / oParentLine.getOrdered_Qty();
			oLine.setDependency_Ratio(dDependencyRatio);
			if(cat.isDebugEnabled()){
				cat.debug(">>>>>>>>>>>dDependencyRatio : " + dDependencyRatio);
			}	
		}
		// The shipping rule and the requested and earliest ship and delivery dates always follow
		// the parent, overwriting the line's own values.
		oLine.setDependency_Shipping_Rule(oParentLine.getDependency_Shipping_Rule());
		oLine.setReq_Delivery_Date(oParentLine.getReq_Delivery_Date());
		oLine.setEarliest_Delivery_Date(oParentLine.getEarliest_Delivery_Date());

		oLine.setReq_Ship_Date(oParentLine.getReq_Ship_Date());
		oLine.setEarliest_Ship_Date(oParentLine.getEarliest_Ship_Date());
		
		// Rule "02" also copies the receiving node, merge node and ship-to. Rule "01" copies only
		// the ship node. Any other rule copies neither.
		if(YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "02")){
			oLine.setReceiving_Node(oParentLine.getReceiving_Node());
			oLine.setMerge_Node(oParentLine.getMerge_Node());
			oLine.setShip_To_Key(oParentLine.getShip_To_Key());
			oLine.setPersonInfoShipTo( oParentLine.getPersonInfoShipTo());
		}
		else if(YFCUtils.equals(oParentLine.getDependency_Shipping_Rule(), "01")){				
			oLine.setShipnode_Key(oParentLine.getShipnode_Key());
		}
	}
	public void validateAndDefaultLineKits(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Won't do anything for existing lines
		if (!oLine.isNewRecord())
			return;
		// Return if already processed
		if (null == oLine.getAttribute("ValidateAndDefaultLineKitsCompleted")) {
			// The timer starts only on the first pass; later passes return before starting it.
			cat.beginTimer("validateAndDefaultLineKits");
		} else {
			return;
		}
		// Set this flag to true so that the logic will not be executed again.
		// This will avoid executing this logic for each of the sublines.
		oLine.setAttribute("ValidateAndDefaultLineKitsCompleted", Boolean.TRUE);
		// With no kit code on the line, the item master decides. An item kit code of BUNDLE
		// explodes bundle lines, and any other code defaults kit lines.
		if (YFCUtils.isVoid(oLine.getKit_Code())) {
			YFS_Item oItem = oLine.getItemDetails(false);
			if (!YFCUtils.isVoid(oItem.getKit_Code())) {
				oLine.setKit_Code(oItem.getKit_Code());
				// An item with catalog kit components cannot also receive an input BOM XML.
				if (oItem.getKit_ItemList().size() > 0
						&& !YFCCommon.isVoid(oLine.getInputBomXML())) {
					YFCException ex = new YFCException("OMP90_0019");
					setUniqueOrderAttributesOnException(ex, oOrder, oLine);
					throw ex;
				}
				if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
					defaultBundleLines(oEnv, oOrder, oLine);
				} else {
					defaultLineKits(oEnv, oOrder, oLine);
				}
			} else {
				// if code not setup in item master
				if (oLine.getKitLineList().size() > 0) {
					// If the item master has no kit code, input kit lines are rejected.
					YFCException ex = new YFCException("YFS10442");
					ex.setAttribute(
							"KitCode",
							oLine
									.getKit_Code());
					ex.setAttribute("EnterpriseCode", oOrder
							.getEnterprise_Key());
					ex.setAttribute("OrderNo", oOrder.getOrder_No());
					ex.setAttribute("PrimeLineNo", String.valueOf(oLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oLine
							.getSub_Line_No()));
					ex.setAttribute("ItemID", oLine.getItem_Id());
					ex.setAttribute("UnitOfMeasure", oLine.getUom());
					throw ex;
				}
				// Components from the input, or an input BOM, turn the line into a bundle. Only
				// the BOM case explodes components here.
				if (oLine.getBundleComponentLineList().size() > 0) {
					oLine.setKit_Code("BUNDLE");
				} else if (!YFCCommon.isVoid(oLine.getInputBomXML())) {
					oLine.setKit_Code("BUNDLE");
					defaultBundleLines(oEnv, oOrder, oLine);
				}
			}
		} else if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
			// A line sent with kit code BUNDLE has its components rebuilt from the BOM or the
			// catalog, unless components already came with the input.
			if (oLine.getBundleComponentLineList().size() > 0
					|| !YFCCommon.isVoid(oLine.getInputBomXML())) {
				// Reload inputbom and bundlecomponents
				if (!YFCCommon.isVoid(oLine.getInputBomXML())
						&& YFCCommon.equals(oOrder
								.getAttribute("IsOrderCreatedFromAnotherOrder"),"Y")
						&& (YFCCommon.isVoid(oOrder
								.getIsOrderProcessingRequiredForLineAdjustment()) || YFCCommon
								.equals(
										oLine
												.getIsOrderProcessingRequiredForLineAdjustment(),
										"Y"))) {
					// Lines of an order created from another order are rebuilt by the BOM manager
					// when line adjustment processing applies.
					OMPOrderBOMManager.getInstance().handleNewLinesDueToCopy(
							oEnv, oOrder, oLine);
				} else if (!YFCCommon.isVoid(oLine.getInputBomXML())) {
					defaultBundleLines(oEnv, oOrder, oLine);
				} else if (!YFCCommon.isVoid(oLine.getInputBomXML())
						&& !YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"),"Y")
						&& !YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"),"Y")) {
					defaultBundleLines(oEnv, oOrder, oLine);
				}
			} else {
				// A BUNDLE line with neither components nor BOM is exploded from the catalog.
				defaultBundleLines(oEnv, oOrder, oLine);
			}
		} else if (!YFCUtils.equals("LK", oLine.getKit_Code())
				&& !YFCUtils.equals("PK", oLine.getKit_Code())
				&& !YFCUtils.equals("DPK", oLine
						.getKit_Code())) {
			// Only LK, PK and DPK remain valid explicit kit codes besides BUNDLE.
			YFCException ex = new YFCException("YFS10442");
			ex.setAttribute("KitCode", oLine.getKit_Code());
			ex
					.setAttribute("EnterpriseCode", oOrder
							.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine
					.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oLine.getUom());
			throw ex;
		} else {
			// LK, PK and DPK lines without kit lines get them defaulted. A DPK line ends up
			// rejected there, because its kit lines must come from the input.
			if (oLine.getKitLineList().size() <= 0) {
				defaultLineKits(oEnv, oOrder, oLine);
			}
		}
		if (YFCCommon.equals(oLine.getKit_Code(), "LK")) {
			// Make sure 'Use Logical Kits' order rule is set to 'Y' if trying
			// to use a Logical Kit
			String sUseLogicalKit = null;
			// getOrderRule may throw an exception
			try {
				// A failure reading the rule counts as "N", so LK lines are then rejected.
				sUseLogicalKit = oOrder.getOrderRule(oEnv,
						"USE_LOGICAL_KITS");
			} catch (YFCException ex) {
				sUseLogicalKit = "N";
			}
			if (YFCObject.equals(sUseLogicalKit, "N")) {
				YFCException e = new YFCException("YDM80_0012");
				e.setAttribute("KitCode", oLine
						.getKit_Code());
				e.setAttribute("ItemID", oLine.getItem_Id());
				e.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				e.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
				throw e;
			}
		}
		cat.endTimer("validateAndDefaultLineKits");
	} 

	private void defaultLineKits(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		YFS_Item oItem = oLine.getItemDetails(false);
		YFS_Kit_Item oKitItem = null;
		YFS_Item oComponentItem = null;
		// Kit lines supplied on the input are kept; defaults are built only for an empty list.
		if (oLine.getKitLineList().size() <= 0) {
			// DPK kit lines cannot be defaulted from the catalog, so their absence is an error.
			if (YFCCommon.equals(oLine.getKit_Code(),"DPK")) {
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("KitCode", oLine.getKit_Code());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				throw ex;
			} else if (oItem.getKit_ItemList().size() <= 0) {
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
			Iterator i = colCatalogKitLines.iterator();
			while (i.hasNext()) {
				oKitItem = (YFS_Kit_Item) i.next();
				// Components are looked up without a product class and with the catalog
				// component's UOM.
				oComponentItem = YCMFactory
									.getInstance()
									.getItemFactory()
									.getItemDetails(oEnv,
													oOrder.getEnterprise_Key(), 
													oKitItem.getItemID(),
													null, 
													oKitItem.getUom());
				
				YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
				// An unknown component still yields a kit line with just the id and UOM from the
				// catalog entry.
				if (oComponentItem != null) {
					oOrderKitLine.setAttributes(oComponentItem);
				} else {
					oOrderKitLine.setItem_Id(oKitItem.getItemID());
					oOrderKitLine.setUom(oKitItem.getUom());
				}
				// Kit lines take the parent line's product class and the catalog kit quantity.
				oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
				oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());
				oOrderKitLine.setOrderLine(oLine);
				colOrderKitLine.add(oOrderKitLine);
			}
			// The whole list is replaced; the earlier empty list is discarded.
			oLine.setKitLineList(colOrderKitLine);
		}
		// if the item is a configurable item, its configuration bom is
		// defaulted to the line.
		if (!YFCCommon.isVoid(oItem.getConfiguration_Key())
				&& (YFCCommon.isVoid(oOrder
						.getIsOrderProcessingRequiredForLineAdjustment()) || YFCCommon
						.equals(oLine
								.getIsOrderProcessingRequiredForLineAdjustment(),
								"Y"))) {
			// A configurable item's BOM is applied when line adjustment processing applies to the
			// order, whether or not kit lines were defaulted above.
			OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv,
					oOrder, oLine, oItem);
		}
	}

	public void validateStatus(YFSContext oEnv, String sStatus, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// The status must exist within the order's fulfillment process type.
		qry.appendString("STATUS", "=", sStatus);
		qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", oOrder.getFulfillmentProcessType(oEnv));
		
		YFS_Status oStatusRules = YFS_StatusDBHome.getInstance().selectWithWhere(oEnv, qry);
		if (oStatusRules == null) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("Status", sStatus);
			ex.setAttribute("ProcessType", oOrder.getFulfillmentProcessType(oEnv));
			throw ex;
		} 
		// Status 9000 is never accepted here.
		if (YFSBusinessCommon.bStatusEqualTo(oEnv, sStatus, "9000")) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("Status", sStatus);
			throw ex;
		}
	}
	
	public void validateLineShipToAddress(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		// Cash and carry lines need no ship to address
		if (oOrder.allowCashAndCarryLines()) {
			// On orders that allow cash and carry, CARRY lines need no ship-to address.
			if(YFCCommon.equals(oLine.getDelivery_Method(), "CARRY")){
				if(cat.isDebugEnabled()){
					cat.debug("Order Entry Type :  "+oOrder.getEntry_Type());
				}
				cat.debug("Not validating Order line Ship To Address");
				return;
			}
		}
			// An address is missing only when there is no line key and no address object on either
			// the line or the order. The error includes the dependency fields, since a dependent
			// line may expect its address from its parent.
			if (YFCUtils.isVoid(oLine.getShip_To_Key())
					&& oOrder.getPersonInfoShipTo() == null
					&& oLine.getPersonInfoShipTo() == null) {
					YFCException ex = new YFCException("YFS10211");
					ex
							.setAttribute("EnterpriseCode", oOrder
									.getEnterprise_Key());
					ex.setAttribute("OrderNo", oOrder.getOrder_No());
					ex.setAttribute("PrimeLineNo", String.valueOf(oLine
							.getPrime_Line_No()));
					ex.setAttribute("SubLineNo", String.valueOf(oLine
							.getSub_Line_No()));
					// include all dependency details
					ex.setAttribute("DependencyShippingRule", oLine
							.getDependency_Shipping_Rule());
					ex.setAttribute("DependentOnLineKey", oLine
							.getDependent_On_Line_Key());
					ex.setAttribute("DependentOnPrimeLineNo",
							String.valueOf(oLine
									.getDependent_On_Prime_Line_No()));
					ex.setAttribute("DependentOnSubLineNo",
							String.valueOf(oLine
									.getDependent_On_Sub_Line_No()));
					ex.setAttribute("DependentOnTransactionalLineId", oLine
							.getDependent_On_Transactional_Line_Id());
					throw ex;
				}
	}
	
	public void validateOrderLineInvAttRequest(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		YFS_Item oItem = oLine.getItemDetails(false);

		YFS_Order_Line_Req_Tag oOrderLineTag = null;

		String sTagControlFlag = "N";
		String sAction = "";
		boolean bVoid = false;

		// Reads the request only if already loaded, so this never triggers a load.
		if (oLine.isOrderLineInvAttRequestLoaded())
			oOrderLineTag = oLine.getOrderLineInvAttRequest();
		
		// The INVENTORY_ATTRIBUTES modification type is recorded on every call, even when nothing
		// changes.
		oLine.addModType("INVENTORY_ATTRIBUTES");
		
		if (oOrderLineTag != null) {
			sAction = oOrderLineTag.getAction();
		}

		// REMOVE deletes a saved request and detaches it. A new request marked REMOVE is left as
		// it is.
		if (equals(sAction, "REMOVE")) {
			if (!oOrderLineTag.isNewRecord())  {
				YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv, oOrderLineTag);
				oLine.setOrderLineInvAttRequest(null);
			}
		} else {

			// Without a real item the flag stays "N", so any supplied attributes are rejected.
			if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id()))
				sTagControlFlag = oItem.getTag_Control_Flag();

			// A request counts as void when every non-key, non-audit attribute and every extended
			// attribute is empty.
			bVoid = isOrderLineTagVoid(oEnv, oOrderLineTag);
			
			// Items whose tag control flag is "N" or a single space accept no attribute values at
			// all.
			if (equals(sTagControlFlag, "N")  || 
					equals(sTagControlFlag, " ") ) {
				// If there is no inventory attribute requested, We can not record any.
				// Only a remove would do
				if (!bVoid) {
					YFCException ex = new YFCException("OMP11032");
					ex.setAttribute("ItemID", oLine.getItem_Id());
					ex.setAttribute("UnitOfMeasure", oLine.getUom());
					ex.setAttribute("ProductClass", oLine.getProduct_Class());
					throw ex;
				}

			} else {
				// Inventory attributes have been requested
				if (!bVoid) {
					// Inventory attribute details are provided
					if (hasUniqueIdentifierChanged(oOrderLineTag, oItem)) {
						oOrderLineTag.setTag_Number("");
						String sTagNo = getTagNumber(oEnv, oOrderLineTag, oItem);
						oOrderLineTag.setTag_Number(sTagNo);
					}
				} else {
					// Inventory attribute details keyed in are not enough to
					// identify a tag
					if (oOrderLineTag != null  && !oOrderLineTag.isNewRecord()) {
						YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv,oOrderLineTag);
						oLine.setOrderLineInvAttRequest(null);
					}
				}
			}
		}
	}

	private boolean hasUniqueIdentifierChanged(YFCEntity oTagCriteria, YFS_Item oItem) {
		if (oItem != null) {
			// Only attributes whose item tag setting is "02" count as identifying. A change to any
			// other attribute does not trigger a new tag number.
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag != null) {
				Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
				Iterator i = attrNames.iterator();
				while (i.hasNext()) {
					String sName = (String) i.next();

					if (YFCCommon.equals(oItemTag.getAttrForXMLName(sName),"02") ) {
						if (oTagCriteria.hasAttributeChanged("",sName)) return true;
					}
				}
			}
		}
		return false;
	}

	private String getTagNumber(YFSContext oEnv, YFCEntity oTransactionTag, YFS_Item oItem) {
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code());
		String sTagNo = null;
		try {
			// The error code INV10029 is treated as "no tag" and yields null; every other
			// inventory error propagates.
			sTagNo = oInvUpd.getTagNoFromCriteria(oEnv, oTransactionTag, oItem);
		} catch (YFCException ex) {
			if (YFCCommon.equals(ex.getAttribute("ErrorCode"),"INV10029"))
				cat.debug("No Tag Number Found");
			else
				throw ex;
		}
		return sTagNo;
	}

	private boolean attrNotInExcludedList(YFSContext oEnv, String sName) {
		// Keys and audit columns are ignored when deciding whether a request carries real data.
		if (!equals(sName, "OrderLineReqTagKey")
				&& !equals(sName, "OrderHeaderKey")
				&& !equals(sName, "OrderLineKey")
				&& !equals(sName, "Lockid")
				&& !equals(sName, "Createts")
				&& !equals(sName, "Modifyts")
				&& !equals(sName, "Createprogid")
				&& !equals(sName, "Modifyprogid")
				&& !equals(sName, "Createuserid")
				&& !equals(sName, "Modifyuserid"))
			return true;
		else
			return false;
	}

	private boolean isOrderLineTagVoid(YFSContext oEnv,
			YFS_Order_Line_Req_Tag oOrderLineTag) {
		String sName = "";
		// A null request counts as void.
		if (oOrderLineTag == null) 
			return true;
		Set attrNames = YFS_Order_Line_Req_Tag.getXMLAttributeNames();
		Iterator i = attrNames.iterator();
		while (i.hasNext()) {
			sName = (String) i.next();
			if (attrNotInExcludedList(oEnv, sName) ) {
				// The first non-empty meaningful attribute makes the request non-void.
				if (!isVoid(oOrderLineTag.getAttrForXMLName(sName)))
					return false;
			}
		}
		
		// Check the extended attributes also
		Set extendedAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();
		// Extended attributes count as well; none of them is excluded.
		if (extendedAttrNames != null && extendedAttrNames.size() > 0) {
			Iterator j = extendedAttrNames.iterator();
			while((j.hasNext())){
				sName = (String)j.next();
				if(!isVoid(oOrderLineTag.getAttrForXMLName(sName)))
					return false;
			}
		}
		
		return true;
	}
	
	public void checkNegativeLineCharges(YFS_Line_Charges oLineCharges) {
		// Charge per line, charge amount and charge per unit must each be zero or positive.
		if ((oLineCharges.getChargeperline() < 0)
				|| (oLineCharges.getChargeamount() < 0)
				|| (oLineCharges.getChargeperunit() < 0)) {
			YFCException ex = new YFCException("YFS10419");
			ex.setAttribute("ChargeCategory", oLineCharges.getCharge_Category());
			ex.setAttribute("ChargeName", oLineCharges.getCharge_Name());
			ex.setAttribute("ChargeLevel", "LineCharge");
			throw ex;
		}
	}

	public void checkDuplicateLineCharge(YFS_Line_Charges oLineCharge,
			List colMaster) {
		YFS_Line_Charges tmpCharge = null;
		int count = 0;
		// The charge itself counts if it is in the list, so a second match raises the error. For
		// example, a list holding this charge and another with the same category and name gives a
		// count of 2 and fails.
		for (int i = 0; i < colMaster.size(); i++) {
			tmpCharge = (YFS_Line_Charges) colMaster.get(i);
			if (YFCUtils.equals(tmpCharge.getCharge_Category(), oLineCharge
					.getCharge_Category())
					&& YFCUtils.equals(tmpCharge.getCharge_Name(), oLineCharge
							.getCharge_Name())) {
				count += 1;
				if (count > 1) {
					YFCException ex = new YFCException(
							"YFS10332");
					ex.setAttribute("ChargeCategory", oLineCharge
							.getCharge_Category());
					ex.setAttribute("ChargeName", oLineCharge
							.getCharge_Name());
					throw ex;
				}
			}
		}

	}



  public void validateKitLine(YFSContext oEnv,
      YFS_Order_Header oOrder,
      YFS_Order_Line   oLine,
      YFS_Order_Kit_Line oKit) {

    
    // A kit line needs an item id.
    if( YFCUtils.isVoid(oKit.getItem_Id())){
        YFCException ex = new YFCException("YFS10381");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo", String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "SubLineNo", String.valueOf( oLine.getSub_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        throw ex;            
      }
    // Kit quantity must be positive; 0 and negative values fail.
    if ((YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(),0.00))) {    	
        YFCException ex = new YFCException("YFS10382");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo",
            String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "SubLineNo", String.valueOf( oLine.getSub_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        ex.setAttribute( "KitItem", oKit.getItem_Id() );
        throw ex;
      }
    
    // kit quantity must be a whole number
    if (oKit.getKit_Qty() - (int) (oKit.getKit_Qty()) > 0.0) {
        // Fractional kit quantities fail by truncation. For example, 1.5 - 1 = 0.5 > 0.
        YFCException ex = new YFCException("YFS10447");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo",
            String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        ex.setAttribute( "KitItem", oKit.getItem_Id() );
        ex.setAttribute( "KitQty",
            String.valueOf( oKit.getKit_Qty()) );
        throw ex;
      }
  }

  public void fillKitLineAttr(YFSContext oEnv,
      YFS_Order_Line  oLine,
      YFS_Order_Kit_Line anObj) {

    // The weight UOM comes from the parent line when empty, even for saved kit lines.
    if (YFCUtils.isVoid(anObj.getItem_Weight_Uom())) {
      anObj.setItem_Weight_Uom(oLine.getItem_Weight_Uom());
    }

    // Descriptions are filled only on new kit lines.
    if (!anObj.isNewRecord()){
        return;
    }
    
    YFS_Item oItem = null;

    // The item is fetched at most once, and only if a description is missing.
    if (YFCUtils.isVoid(anObj.getItem_Description())) {
      oItem = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
      anObj.setItem_Description(oItem.getDescription());
    }

    if (YFCUtils.isVoid(anObj.getItem_Short_Description())) {
      // Reuses the item from the previous block when it was fetched there.
      if (YFCCommon.isVoid(oItem)) {
        oItem = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
      }
      anObj.setItem_Short_Description(oItem.getShort_Description());
    }
  }

  

  public void validateEachLine(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {

  }



  public void validateDraftAllowedFields(YFSContext oEnv,YFS_Order_Header oOrderHeader,
      YFS_Order_Line oLine, String sPropname) {

    // Only ItemID changes are validated for drafts here; other property names do nothing.
    if (YFCUtils.equals(sPropname, "ItemID")) {

      // validateAPIMode false means any item problem throws immediately.
      getAndValidateItemDetails(oEnv, oOrderHeader, oLine, false);

      // validate inv att for this item. Call this method only when item id
      // has changed.
      if (oLine.hasAttributeChanged("", "ITEM_ID")) {
        // Inventory attribute requests are revalidated only when the item id itself changed.
        validateOrderLineInvAttRequest(oEnv,oOrderHeader,oLine);
      }

    }
    
  }



  /**
   * Returns false for the properties (quantities, ship to/bill to/mark for
   * keys, hold flag) for which the modification type is determined here,
   * true for all others.
   * 
   * @return boolean
   */
  public boolean canModificationTypeBeDetermined(YFSContext oEnv,YFS_Order_Header oOrderHeader,
      YFS_Order_Line oLine,  String sPropname) {
    if (cat.isDebugEnabled()) {
      cat.debug("Propname:" + sPropname+"");
    }

    // Each listed property returns false; any other name returns true.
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

  
  public void validateDistributionRuleId(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oLine) {

    if (cat.isDebugEnabled()) {
      cat.debug("Inside  validateDistributionRuleId:" + oLine.getDistribution_Rule_Id()+"");
    }
    // Lines without a distribution rule id need no check.
    if (YFCUtils.isVoid(oLine.getDistribution_Rule_Id())) return;
  	    
	// Builds the configuration query for the order's enterprise, scoped through the distribution
	// rule table.
	PLTQueryBuilder sConfigMrgQuery =YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,oOrder.getEnterprise_Key(),null,null,null,YFS_Distribution_RuleDBHome.getInstance());
	sConfigMrgQuery.appendWhereByDefault();
  // Narrows to the given rule id. No matching row raises YFS10495.
  sConfigMrgQuery.appendAND().appendString("DISTRIBUTION_RULE_ID","=",oLine.getDistribution_Rule_Id());

      if (cat.isDebugEnabled()) {
        cat.debug("sWhereClause: "+ sConfigMrgQuery.getReadableWhereClause());
      }
      YFS_Distribution_Rule oDistributionRule = YFS_Distribution_RuleDBHome.getInstance(). selectWithWhere(oEnv,sConfigMrgQuery );
      if (oDistributionRule==null){
        YFCException oException = new YFCException("YFS10495");
        oException.setAttribute("OrderNo", oOrder.getOrder_No());
        oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
        oException.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
        oException.setAttribute("SubLineNo",  String.valueOf(oLine.getSub_Line_No()));
        oException.setAttribute("DistributionRuleId", oLine.getDistribution_Rule_Id());
        throw oException;	   
      }
  }
  
  public void validateFillQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oLine){
    // The fill quantity must lie between 0 and the ordered quantity inclusive. For example,
    // ordered 10 and fill 12 fail, while fill 10 passes.
    if(YFCDoubleUtils.lessThan(oLine.getFill_Quantity(), 0.0) 
        || YFCDoubleUtils.greaterThan(oLine.getFill_Quantity(), oLine.getOrdered_Qty())){
      YFCException oException = new YFCException("YFS10498");
      oException.setAttribute("OrderNo", oOrder.getOrder_No());
      oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
      oException.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
      oException.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
      oException.setAttribute("SubLineNo",  String.valueOf(oLine.getSub_Line_No()));
      oException.setAttribute("FillQuantity", String.valueOf(oLine.getFill_Quantity()));
      throw oException;      
    }
  }

  public void validateItemGroupCode(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
  {
    cat.debug("  ------------ entered validateItemGroupCode -------------- ");
    // Void is accepted here. Otherwise only PROD, PS and DS pass.
    if (YFCUtils.isVoid(oOrderLine.getItem_Group_Code()))
    {
      return;
    }
    else if(!YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PROD") 
            && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")
            && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS"))
    {
      YFCException oException = new YFCException("OMP10019");
      oException.setAttribute( "ItemGroupCode", oOrderLine.getItem_Group_Code());
      oException.setAttribute( "OrderLineKey", oOrderLine.getOrder_Line_Key());
      oException.setAttribute( "PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
      oException.setAttribute( "SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
      throw oException;
    }
  }

  public void validateAndSetDeliveryMethod(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oOrderLine)
  {
    cat.debug("  ------------ entered validateAndSetDeliveryMethod -------------- ");
    if (!YFCCommon.isVoid(oOrderLine.getDelivery_Method()))
    {
      // An explicit method must be SHP, DEL or PICK, or CARRY when the order allows cash and
      // carry.
      if ( !YFCCommon.equals(oOrderLine.getDelivery_Method(),"SHP") &&
             !YFCCommon.equals(oOrderLine.getDelivery_Method(),"DEL") &&
             !YFCCommon.equals(oOrderLine.getDelivery_Method(), "PICK") &&
             !(oOrder.allowCashAndCarryLines() && YFCCommon.equals(oOrderLine.getDelivery_Method(), "CARRY")) )
       {
         YFCException oException = new YFCException("OMP10020");
         oException.setAttribute( "DeliveryMethod", oOrderLine.getDelivery_Method());
         oException.setAttribute( "OrderLineKey", oOrderLine.getOrder_Line_Key());
         oException.setAttribute( "PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
         oException.setAttribute( "SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
         throw oException;
       }
       else if ( oOrderLine.hasAttributeChanged("", "DeliveryMethod") &&
                 !oOrderLine.isNewRecord() &&
                  YFCCommon.equals(oOrderLine.getOldValue("","DeliveryMethod"),"DEL") )
       {
         List oDeliveryLineAssociationList = oOrderLine.getDeliveryLineAssociationList();
         if ( (oDeliveryLineAssociationList != null && oDeliveryLineAssociationList.size() > 0 ) ||
              ( !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()) ) )
         {
           YFCException oException = new YFCException("OMP10042");
           oException.setAttribute( "PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
           oException.setAttribute( "PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
           oException.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
           oException.setAttribute("DeliveryMethod",oOrderLine.getDelivery_Method());
           oException.setAttribute("CurrentWorkOrderKey",oOrderLine.getCurrent_Work_Order_Key());
           throw oException;
         }
       }
    }
    else
    {
	  // With no method given, a product that has delivery associations becomes DEL.
	  List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
      if ( lProdDelAssocList != null && lProdDelAssocList.size() > 0 )
      {
        oOrderLine.setDelivery_Method("DEL");
      }
      else 
      {
    	// If defaultDeliveryMethod is set, set the delivery method to SHP/DEL/PICK depending on the value set in Item definition
        boolean bDefaultDeliveryMethod = oOrder.getDocument().getDefaultDeliveryMethod();
        // When the document enables delivery-method defaulting, the item flags are tried in order
        // SHP, DEL, PICK. An unknown item or an item allowing none gets SHP. Without the setting,
        // SHP is always used.
        if(bDefaultDeliveryMethod)
        {
        	YFS_Item oItem = oOrderLine.getItemDetails(false);
        	if ( oItem == null || YFCCommon.isVoid(oItem.getItem_Id()) )
	        {
		      oOrderLine.setDelivery_Method("SHP");
	        }
	        else if ( YFCCommon.equals(oItem.getIs_Shipping_Allowed(),"Y") )
	        {
		      oOrderLine.setDelivery_Method("SHP");
	        }
	        else if ( YFCCommon.equals(oItem.getIs_Delivery_Allowed(),"Y") )
	        {
		      oOrderLine.setDelivery_Method("DEL");
	        }
        	else if ( YFCCommon.equals(oItem.getIs_Pickup_Allowed(),"Y") )
        	{
        		oOrderLine.setDelivery_Method("PICK");
        	}
        	else
        	{							
	          oOrderLine.setDelivery_Method("SHP");  // SHP when the item definition allows none of them
        	}
        }
        else
        {
        	oOrderLine.setDelivery_Method("SHP");
        }                
      }
    }
  }

  public void setCanAddServiceLinesFlag(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
  {
    cat.debug(" ------------------------  entered setCanAddServiceLinesFlag --------");
    // Only PROD lines with a known item can get Y.
    if ( !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") )
    {
      oOrderLine.setCan_Add_Service_Lines("N");
    }
    else
    {
      YFS_Item oItem  = oOrderLine.getItemDetails(false);
      if(oItem == null || YFCCommon.isVoid(oItem.getItem_Id()))
      {
        oOrderLine.setCan_Add_Service_Lines("N");
      }
      else
      {
        //Get possible PS list.
        List oPossibleServiceAssociations = oItem.getPossibleServiceAssociations(oEnv,"PS");
        // Starts at N and flips to Y on the first suitable PS association. Return documents need a
        // return service; other documents need a non-return service.
        if ( oPossibleServiceAssociations.size() > 0 )
        {
          oOrderLine.setCan_Add_Service_Lines("N");
          for( int j = 0;  j < oPossibleServiceAssociations.size(); j++ )
          {
            YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc)oPossibleServiceAssociations.get(j);
            YFS_Item oServiceItem = oItemServAssoc.getService_Item();
            if(oOrderLine.getOrder().getDocument().isReturnDocument()) {
            	if( YFCCommon.equals(oServiceItem.getIs_Return_Service(),"Y") ) {
            		// Found an association to a return service
            		oOrderLine.setCan_Add_Service_Lines("Y");
            		break;
            	}
            }
            else {
            	if ( !YFCCommon.equals(oServiceItem.getIs_Return_Service(),"Y") )
            	{
                // Found an association to a non-return service 
            		oOrderLine.setCan_Add_Service_Lines("Y");
            		break;
            	}
            }                
          }
        }
        else
        {
          oOrderLine.setCan_Add_Service_Lines("N");
        }
      }
    }
  }


  public void validateProdItemList(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine )
  {
    cat.debug(" ------------------------  entered validateProdItemList --------");
    List oProdItems = oOrderLine.getProductItemsList();
    // Product items are allowed only on PS lines. On a PS line that is not standalone, every
    // product item must be marked REMOVE.
    if ( oProdItems != null && oProdItems.size() > 0 )
    {
      if ( !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") )
      {       
        YFCException oException = new YFCException("OMP11048_55SP2");
        oException.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
        oException.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
        oException.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
        oException.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
        throw oException;        
      }
      else if ( !YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y") )
      { 
        // An associated PS line may carry product items only while all of them are being removed.
        List nonRemovedProdItemList = getNonRemovedProductItemsList(oProdItems);
        if ( nonRemovedProdItemList.size() > 0)
        {       
          YFCException oException = new YFCException("OMP11048_55SP2");
          oException.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
          oException.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
          oException.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
          oException.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
          throw oException;        
        }
      }
    }
  }

  public void setIsStandaloneServiceFlag(YFSContext oEnv, YFS_Order_Line oOrderLine)
  {
    List lstProdAssocs = oOrderLine.getProductLineAssociationList();
    // A line with no product associations is standalone, whether the list is null or empty.
    if (!(lstProdAssocs != null && lstProdAssocs.size() != 0))
    {
      oOrderLine.setIs_Standalone_Service("Y");
      // Flag changes record PS- or DS-specific modification types. Only a switch to standalone
      // also marks LineAssociationChanged.
      if ( oOrderLine.hasAttributeChanged("", "IsStandaloneService") )
      {
        if ( YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PS") )
        {
          oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
        }
        else
        {
          oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");        
        }
        oOrderLine.setAttribute("LineAssociationChanged", "Y");
      }
    }
    else
    {
      oOrderLine.setIs_Standalone_Service("N");
      if ( oOrderLine.hasAttributeChanged("", "IsStandaloneService") )
      {
        if ( YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PS") )
        {
          oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
        }
        else
        {
          oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");        
        }            
      }
    }
  }

  public void setCannotCompleteBeforeAndAfterDates(YFSContext oEnv, YFS_Order_Line oOrderLine,YFSOrderGraphNode oNode)
  {
    // Both dates come straight from the dependency graph node.
    oOrderLine.setCannot_Complete_Before_Date(oNode.getDontCompleteBeforeDate());
    oOrderLine.setCannot_Complete_After_Date(oNode.getDontCompleteAfterDate());
  }

  public void checkCircularDependency(YFSContext oEnv,YFS_Order_Line oOrderLine,YFSOrderGraph graph)
  {
    // Each line in the cycle gets its own numbered attributes. For example, two lines produce
    // OrderLineKey1/PrimeLineNo1 and OrderLineKey2/PrimeLineNo2.
    if ( graph.isCircularDependency() )
    {
      int j = 1;
      YFCException oException = new YFCException("YFS10446");
      Iterator i = graph.getNodes().iterator();
      while ( i.hasNext() )
      {
        YFSOrderGraphNode oNode = (YFSOrderGraphNode)i.next();
        if ( oNode.isPartOfCircularDependency() )
        {
          oException.setAttribute("OrderLineKey" + j, oNode.getName());
          oException.setAttribute("PrimeLineNo" + j,String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
          oException.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
          oException.setAttribute("TransactionalLineId" + j,oNode.getOrderLine().getTransactional_Line_Id());
          
          j++;
        }
      }
      throw oException;
    }
  }

  public void checkOrderRelCircularDependency(YFSContext oEnv,YFS_Order_Line oOrderLine,YFSOrderRelGraph graph)
  {
    // Same reporting as checkCircularDependency, for the release dependency graph.
    if ( graph.isCircularDependency() )
    {
      int j = 1;
      YFCException oException = new YFCException("YFS10446");
      Iterator i = graph.getNodes().iterator();
      while ( i.hasNext() )
      {
        YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode)i.next();
        if ( oNode.isPartOfCircularDependency() )
        {
          oException.setAttribute("OrderLineKey" + j, oNode.getName());
          oException.setAttribute("PrimeLineNo" + j,String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
          oException.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
          oException.setAttribute("TransactionalLineId" + j,oNode.getOrderLine().getTransactional_Line_Id());
          
          j++;
        }
      }
      throw oException;
    }
  }

	/**
	 *  VALIDATION & Basic updates for ORDERLINE
	 */
	
	/**
	 * Validates promised appointment start date and promised appointment end date
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLine	Order line object
	 */
	public void setPromisedApptDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) 
	{
		cat.beginTimer("setPromisedApptDates");
	
		// New lines are checked only when both dates are given. Existing lines always enter the
		// block.
		if((oOrderLine.isNewRecord() && (!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) && !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))))||!oOrderLine.isNewRecord())
		{
			// With both dates present, the start must not be after the end.
			if((!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())) && !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())))&&
				(!((YFCDateUtils.LTE(oOrderLine.getPromised_Appt_Start_Date(), oOrderLine.getPromised_Appt_End_Date(), true)))))
			{
				YFCException ex = new YFCException("OMP10056");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo",  String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
				ex.setAttribute("PromisedApptStartDate",  String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
				ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));				
				throw ex;
			}
			
			//For a "DS" line, copy the appointment dates to its associated product lines
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS") && oOrderLine.getProductLineAssociationList() != null) {
				// A DS line pushes its appointment window onto each associated product line.
				for (Iterator i = oOrderLine.getProductLineAssociationList().iterator(); i.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
					oProductLine.setPromised_Appt_Start_Date(oOrderLine.getPromised_Appt_Start_Date());
					oProductLine.setPromised_Appt_End_Date(oOrderLine.getPromised_Appt_End_Date());
				}
			}
				
		}		
				

		
		// Having exactly one of the two dates is rejected for new and existing lines alike. A
		// missing side is reported as an empty string.
		if((!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date()))&& YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))||((YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date()))&& !(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date()))))
		{
			YFCException ex = new YFCException("OMP11047_55SP2");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",  String.valueOf(oOrderLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
			if(!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_Start_Date())))
				ex.setAttribute("PromisedApptStartDate",  String.valueOf(oOrderLine.getPromised_Appt_Start_Date()));
			else
				ex.setAttribute("PromisedApptStartDate",  "");
			if(!(YFCCommon.isVoid(oOrderLine.getPromised_Appt_End_Date())))
				ex.setAttribute("PromisedApptEndDate", String.valueOf(oOrderLine.getPromised_Appt_End_Date()));
			else
				ex.setAttribute("PromisedApptEndDate",  "");	
	
			throw ex;
		}
	
		cat.endTimer("setPromisedApptDates");
	}

	/**
	 * Validates Line Option Item for a parent order line of parent item
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateLineOptionItem(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		cat.debug(" ----------------- enetred validateLineOptionItem ---------------");
		
		// The option's item must exist before anything else is checked.
		YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
		
		//if option is not passed throw error
		if(oItem == null || YFCCommon.isVoid(oItem.getItem_Id())) 
		{	
			YFCException ex = new YFCException("YFS10437");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
			ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
			ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
			throw ex;
		}
		
		//Do not validate Line Options for Special Service Items here.
		if(YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS"))
		{
			// Options whose item group is SS skip the association check here. Their quantity is
			// derived from product associations in validateAndSetLineOptionQuantity.
			cat.debug("Don't need to validate Special Service Line Options.");
			return;
		}
		
		//call to validate item option assoc.
		validateItemOptionAssoc(oEnv, oOrder, oOrderLineOption, oItem);
	}
	
	/**
	 * Validates Item Option Association exists or not for a parent order line of parent item
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateItemOptionAssoc(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption, YFS_Item oItem) 
	{
		cat.debug(" -------------------- entered validateItemOptionAssoc ---------------------");
		boolean bValidAssoc = false;
		
		YFS_Order_Line oParentOrderLine = oOrderLineOption.getOrderLine();
		// A parent line without a real item finds no associations, so its options are rejected.
		YFS_Item oParentLineItem = oParentOrderLine.getItemDetails(false);
		
		if(oParentLineItem != null && !(YFCCommon.isVoid(oParentLineItem.getItem_Id()))) 
		{
			List oParentLineItemOptionAssoc = oParentLineItem.getItem_OptionList();
			
			Iterator j = oParentLineItemOptionAssoc.iterator();
			while(j.hasNext())
			{
				YFS_Item_Option oItemOption = (YFS_Item_Option)j.next();
				// Both the option item id and the UOM must match one of the parent item's
				// configured options.
				if(YFCUtils.equals(oItemOption.getOption_Item_Id(), oItem.getItem_Id()) &&
				   YFCUtils.equals(oItemOption.getOption_UOM(), oItem.getUom()))
				{
					bValidAssoc = true;
					break;
				}
			}
		}
		
		//throw error if association is not found
		if(bValidAssoc == false)
		{
			YFCException ex = new YFCException("OMP10021");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
			ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
			ex.setAttribute("ItemID", oOrderLineOption.getOrderLine().getItem_Id());
			ex.setAttribute("UnitOfMeasure", oOrderLineOption.getOrderLine().getUom());	
	
			throw ex;
		}
	}
	
	
	/**
	 * Check if Line Option is associated with a Product
	 * @param oOrderLineOption	Option Line object 
     * @param colAssoc          List of associations to search
	 */
	private YFS_Association specialServiceAssociated(YFS_Order_Line_Option oOrderLineOption,List colAssoc)
    {
        //Check this List for a matching Line Option Item ID and UOM
        Iterator i = colAssoc.iterator();
        while (i.hasNext()) 
        {
            YFS_Association oAssoc = (YFS_Association) i.next();
            //Check if they Line Option Item ID and UOM match
            if (YFCCommon.equals(oAssoc.getAssociatedItemID(), oOrderLineOption.getItem_Id()) &&
                YFCCommon.equals(oAssoc.getAssociatedUom(), oOrderLineOption.getOption_UOM())) 
            {
                return oAssoc;
            }
        }
        //Line Option is not associated
        return null;
    }
	
	/**
	 * Sets the quantity on the Option Line
	 * @param oEnv			Environment variables
	 * @param oOrder		Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetLineOptionQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		cat.debug(" -------------------- entered validateAndSetLineOptionQuantity ---------------------");
			
		//For an existing option whose parent ordered qty is zero, the option quantity is zero as well
		if ((!oOrderLineOption.isNewRecord()) && (YFCCommon.equals(oOrderLineOption.getOrderLine().getOrdered_Qty(), 0.0))) 
		{
			oOrderLineOption.setQuantity(0.0);
		}
		//For Special Service Lines, the Line Options Quantity will be multiplied with the Product Quantity associated to it 
		else if(YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS")) 
		{
			// SS options must match one of the line's SS-to-PROD associations. The quantity is the
			// parent's ordered quantity times the associated quantity; for example, 3 ordered with
			// associated 2 gives 6.
			List colAssoc = oOrderLineOption.getOrderLine().getSpecialServicePRODAssociationList();
			YFS_Association found = colAssoc == null ? null : specialServiceAssociated(oOrderLineOption,colAssoc);
					
			if ((colAssoc == null) || (found == null)) 
			{
				YFCException ex = new YFCException("OMP921_021");
				ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
				ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());	
				ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
				ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
				throw ex;	
			}
			double dAssociatedQty = found.getAssociated_Quantity();
			oOrderLineOption.setQuantity(oOrderLineOption.getOrderLine().getOrdered_Qty() * dAssociatedQty);
		
		}		
		//option quantity is zero then set it to one
		else if (oOrderLineOption.getQuantity() == 0.0) 
		{
			oOrderLineOption.setQuantity(1.0);
		}
	}
	
	/**
	 * Sets the UOM to the Item UOM on the option line
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetLineOptionUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		//set the option UOM to item UOM
		YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
		// The option UOM is always replaced with the item's UOM.
		oOrderLineOption.setOption_UOM(oItem.getUom());
	}
	
	
	/**
	 * Sets the Description for the Option Line from the Item
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void validateAndSetOptionDescription(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
		//Check if Option description is empty and then set from Item
		if(YFCCommon.isVoid(oOrderLineOption.getOption_Description())) 
		{
			// The item's description is used only when the option has none.
			YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
			oOrderLineOption.setOption_Description(oItem.getDescription());
		}
	}
	
	
	/**
	 * Sets the Option Pricing Quantity 
	 * @param oEnv				Environment variables
	 * @param oOrder			Order object
	 * @param oOrderLineOption	Option Line object
	 */
	public void setOptionPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
			cat.debug(" -------------------- entered setOptionPricingQuantity ---------------------");
			
			YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
	
			//invoke the getItemDetails of the item factory
			oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(), oOrderLineOption.getOption_Item_Id(), "",oOrderLineOption.getOption_UOM());
			
			// New options and SS options get a pricing quantity equal to the option quantity when
			// the pricing UOM matches the option UOM, and 1 otherwise. Other existing options are
			// reset to 0.
			if (oOrderLineOption.isNewRecord() || YFCCommon.equals(oOrderLineOption.getItemOptionDetails(false).getItem_Group_Code(), "SS"))
			{
					//if the Pricing UOM is same as the Option UOM then set pricing quantity to option quantity
					if(YFCCommon.equals(oOrderLineOption.getPricing_UOM(), oOrderLineOption.getOption_UOM()))
					{
						oOrderLineOption.setPricing_Quantity(oOrderLineOption.getQuantity());
					}
					else //pricing UOM is different from option UOM
					{
						oOrderLineOption.setPricing_Quantity(1.0);
					}
			}
			else
				oOrderLineOption.setPricing_Quantity(0.0);
	}
	
	
	public void setOptionPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption) 
	{
			cat.debug(" -------------------- entered setOptionPricingUOM ---------------------");
			
			YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
	
			//invoke the getItemDetails of the item factory
			YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(), oOrderLineOption.getOption_Item_Id(), "",oOrderLineOption.getOption_UOM());

			// INV pricing uses the option's own UOM and ALT uses the item's pricing UOM. Any other
			// strategy leaves the pricing UOM as it is.
			if((YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV"))) 
			{
					oOrderLineOption.setPricing_UOM(oOrderLineOption.getOption_UOM());
			}
			else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT"))
			{
				oOrderLineOption.setPricing_UOM(oItem.getPricing_UOM());
			}
	}	
	
	
	/**
	 * VALIDATIONS & Transformations for product service
	 */	
	
	/**
	 * Validates whether Service Line has an entry in Maintain Product Service
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */
	public void validateServiceLineHasProdAssocs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
	{
		// A null list means the check does not apply. An empty list on a service line is rejected.
		List	lProdServAssocList = oOrderLine.getProductLineAssociationList();
		//Nothing to check when there is no association list.
		if(lProdServAssocList != null) 
		{
			//Check if the List is empty... make sure a Service Line has some association in Maintain Product Service
			if(lProdServAssocList.size() <= 0) 
			{	
				YFCException ex = new YFCException("OMP10022");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
				throw ex;
			}
		}	
	}
	
	
	public void checkIfProdLineHasMultipleDeliveryAssocs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) 
	{
		//get the delivery line associations of the product line
		List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
		//Check if the List has more than one delivery line assignments
		if(lProdDelAssocList != null) {
			// A product line may belong to at most one delivery line.
			if(lProdDelAssocList.size() > 1) {
				YFCException ex = new YFCException("OMP10027");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
				throw ex;
			}
		}
	}	

	public void setServiceLineAssociationChangedFlag(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered setServiceLineAssociationChangedFlag ---------------------");		
		boolean bServiceLineAssociationChanged = false;
		
		//check if the service line is a stand alone service line
		//if yes then compute differently than other
		if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS") && ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service()))) 
		{
			boolean bCalculateQuantity = false;
			
			//check for the products for this service in Product Items list
			List oProdItems = oServiceLine.getProductItemsList();
			
			if(oProdItems != null) 
			{
			Iterator i = oProdItems.iterator();
			
				while(i.hasNext())
				{
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
	
					if(oProdItem != null) 
					{			
						if(oProdItem.isNewRecord() || YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
						{
							bServiceLineAssociationChanged = true;
							break;
						}
					}
				}
			}
		}

		//check whether there is any change in the maintain product service tab
		List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
			
		// For every service line, a new association or one marked REMOVE also counts.
		if(oProdLineAssociations != null) 
		{		
			Iterator i = oProdLineAssociations.iterator();
			while(i.hasNext()) 
			{
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
					
				if(oProdSerAssoc != null) 
				{
					oProdSerAssoc.getProductLine();
					if( oProdSerAssoc.isNewRecord()||YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE") )
					{
						bServiceLineAssociationChanged = true;
					}
				}
			}
		}
		
		if(cat.isDebugEnabled())
		{
			cat.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged ["+bServiceLineAssociationChanged+"]");
		}
		
		//set the service line association change flag
		if(bServiceLineAssociationChanged)
		{
			// The attribute is only ever set to Y here, never reset.
			oServiceLine.setAttribute("LineAssociationChanged", "Y");
		}
	}
	
	public boolean checkIfServiceLineQuantityCalculationIsNeeded(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered checkIfServiceLineQuantityCalculationIsNeeded ---------------------");		
			
		//check if the service line is a stand alone service line
		//if yes then compute differently than other
		if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS") && ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service()))) 
		{
			boolean bCalculateQuantity = false;
			
			//check for the products for this service in Product Items list
			List oProdItems = oServiceLine.getProductItemsList();
			
			if(oProdItems != null) 
			{
				Iterator i = oProdItems.iterator();
				
				while(i.hasNext())
				{
					YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item)i.next();
			
					if(oProdItem != null) 
					{			
						if((oProdItem.hasAttributeChanged("", "Quantity")) || (oProdItem.isNewRecord()) || (YFCCommon.equals(oProdItem.getAction(), "REMOVE")))
						{
							return true;
						}
					}
				}
			}
			return false;
		}
		
		//not a stand alone service line, so check the product line associations
	 
		List oProdLineAssociations = oServiceLine.getProductLineAssociationList(); 
		
		// For other service lines, a recalculation is needed when an associated product's quantity
		// changed or the association is new.
		if(oProdLineAssociations != null) 
		{
			Iterator i = oProdLineAssociations.iterator();
			
			while(i.hasNext()) 
			{	
				YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next(); 
		
				if(oProdSerAssoc != null) 
				{
					YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine(); 
					
					if((oProductLine.hasAttributeChanged("", "OrderedQty"))  || (oProdSerAssoc.isNewRecord()))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setOrderedQtyForServiceLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oServiceLine) 
	{
		cat.debug(" -------------------- entered setOrderedQtyForServiceLine ---------------------");		
		
		double Quantity = 0.0;	
		
		// A REMOVE service line goes to 0, subject to the shipped-quantity floor below.
		if(YFCCommon.equals(oServiceLine.getAction(), "REMOVE"))	
			Quantity = 0.0;		
		else	
		{
			YFS_Item oItem = oServiceLine.getItemDetails(false);
			
			// Items whose ordering quantity strategy is PROD take their quantity from their
			// products. Standalone lines sum product items; associated lines sum product line
			// quantities.
			if ((oItem != null) && (YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD"))) 
			{
				if ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) 
				{	
					//if this is a stand alone service line then the quantity
					//is the sum of the quantities of its product items
					Quantity = getQuantityForStandAloneServiceLine(oServiceLine);	 
				}
				else
				{	
					//this is not a stand alone service line
					//i.e it is an associated line to another product service
					Quantity = getQuantityForOtherServiceLine(oServiceLine);	
				}
			}
			else	
			{
				// Other items keep their ordered quantity. A new bundle component uses its kit
				// quantity when one is given.
				Quantity= oServiceLine.getOrdered_Qty();	
				
				//For a new line in a bundle, use the kit quantity when one is given
				if(oServiceLine.isNewRecord() && !(YFCCommon.isVoid(oServiceLine.getBundle_Parent_Order_Line_Key()))) 
				{
					if(oServiceLine.getKit_Qty() != null)
						Quantity = oServiceLine.getKit_Qty();	
				}
				
				// The line still drops to 0 when its associated product quantity totals 0 or less.
				// For example, a service line with no associations ends at 0.
				if(YFCDoubleUtils.lessThanEqualTo(getQuantityForOtherServiceLine(oServiceLine), 0.0))
				{
					Quantity=0;
				}
			}	
		}	
		
		//ordered quantity is never less than the shipped quantity
		if (YFCDoubleUtils.greaterThanEqualTo(oServiceLine.getShipped_Quantity(), Quantity) )
			Quantity = oServiceLine.getShipped_Quantity();	
		
		// The quantity never falls below what has shipped. For example, a computed 2 with 3
		// shipped gives 3.
		oServiceLine.setOrdered_Qty(Quantity);
		 
		// Saved lines record ADD_QUANTITY on an increase. On a decrease they record CANCEL and
		// flag the order for a capacity check.
		if (!oServiceLine.isNewRecord() && oServiceLine.hasAttributeChanged("", "OrderedQty"))	
		{		
			Double temp = (Double)oServiceLine.getOldValue("OrderedQty");		
			double oldValue = temp.doubleValue();	
 
			if (oldValue < oServiceLine.getOrdered_Qty()) 
			{			
				//ordered quantity was increased
				oServiceLine.addModType("ADD_QUANTITY");		
			}		
			
			else if (oldValue > oServiceLine.getOrdered_Qty())		
			{			
				//ordered quantity was decreased
				oServiceLine.addModType("CANCEL");		
				oServiceLine.getOrder().setAttribute("RequiresCapacityCheck","Y");		
			} 
		}
	}
	
	private double getQuantityForStandAloneServiceLine(YFS_Order_Line oServiceLine) 
	{
		double Quantity = 0.0;
			
		List oProdSerItems = oServiceLine.getProductItemsList();
			
		// Product items marked REMOVE are skipped. For example, items of 2 and 3 plus a removed 4
		// sum to 5.
		if (oProdSerItems != null && oProdSerItems.size() > 0) 	{	
			Iterator i = oProdSerItems.iterator();
			
			while (i.hasNext()) {		
				YFS_Order_Ser_Prod_Item oSerProdItem = (YFS_Order_Ser_Prod_Item)i.next();
					
				//product items that are being removed are not counted
				if (!(YFCCommon.equals(oSerProdItem.getAction(), "REMOVE"))) {		
					Quantity += oSerProdItem.getQuantity();			
				} 	
			}
		}
		return Quantity;
	}

    /* Sums the positive ordered quantities of the product lines associated with the service line, skipping removed associations */
    private double getQuantityForOtherServiceLine(YFS_Order_Line oServiceLine) {
		double Quantity = 0.0;
    	List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
    	if(oProdLineAssociations != null) {
    		Iterator i = oProdLineAssociations.iterator();
    		while( i.hasNext() ){
    			YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
    			if(!YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")){
    				YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
    				// Zero and negative product quantities add nothing. For example, 4, 0 and 3
    				// give 7.
    				if( oProductLine.getOrdered_Qty() > 0.0 )
    					Quantity +=oProductLine.getOrdered_Qty(); 
    			}
    		}
    	}
		return Quantity;
	}
    
    
    
	/**
	 * The pricing UOM is set first, because the PROD branch below compares it with the ordering
	 * UOM.
	 */
	public void setPricingAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
	{
		
		/*Set the Pricing UOM for all types of lines */
		setPricingUOM(oEnv,oOrder,oOrderLine);		
		
		// Service lines always take the item's pricing quantity strategy.
		if(!YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD"))
		{
			
			/*Setting the pricing quantity attributes for the SERVICE lines */
			setPricingQuantityAttribs(oEnv,oOrder,oOrderLine) ;			
		}
		else
		{
			// A PROD line priced in its own UOM gets strategy IQTY with zero conversion factor and
			// zero fixed quantity.
			if(! YFCCommon.equals(oOrderLine.getPricing_UOM() , oOrderLine.getUom()))
			{
				setPricingQuantityAttribs(oEnv,oOrder,oOrderLine) ;      
			}
			else
			{
				oOrderLine.setPricing_Quantity_Strategy("IQTY");
				oOrderLine.setPricing_Quantity_Conv_Factor(0.0);
				oOrderLine.setFixed_Pricing_Qty_Per_Line(0.0);				
			}			
		}
	
	}


	public void setPricingQuantityAttribs(YFSContext oEnv,	YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		// Lines without a real item keep their current attributes. The conversion factor is copied
		// only for PROD lines.
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		if(oItem != null && !YFCCommon.isVoid(oItem.getItem_Id()) )
        {
			oOrderLine.setPricing_Quantity_Strategy(oItem.getPricing_Quantity_Strategy());
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PROD"))
			{
				oOrderLine.setPricing_Quantity_Conv_Factor(oItem.getPricing_Quantity_Conv_Factor());
			}	
			
		}
	}
	
	 /**
     * 
     * This method is used to set the Pricing Quantity on Order Line
     * 
     * @param oEnv
     * @param oOrder
     * @param oOrderLine
     */
    public void setPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
    	
    	cat.beginTimer("setPricingQuantity");
        // Recomputed only for new lines or when quantity, UOM or item changed; otherwise all
        // pricing quantities stay as they are.
        if( oOrderLine.isNewRecord()	|| 	oOrderLine.hasAttributeChanged("", "OrderedQty") ||
        									oOrderLine.hasAttributeChanged("", "UnitOfMeasure")        				      ||
        									oOrderLine.hasAttributeChanged("", "ItemID")
				)
        {
        	double quantity = 0.0;
            
        	/* PRODUCT LINE */
            if(YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PROD"))
    		{
            	/* Check if OrderingUOM = PricingUOM */
            	if(! YFCCommon.equals(oOrderLine.getPricing_UOM() , oOrderLine.getUom()))
        		{   
            		/*Pricing UOM differs from UOM, so the ordered qty is converted into pricing uom*/
        			quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, oOrderLine.getOrdered_Qty())  ;  
        			// A PROD line priced in a different UOM is invoiced on actuals. When the UOMs
        			// match, it is not.
        			oOrderLine.setInvoice_Based_On_Actuals("Y");
        		}
        		else
        		{                			
        			/*Pricing UOM is same as UOM, so we'll look at Qty = Ordered */  
        			quantity = oOrderLine.getOrdered_Qty();  
        			oOrderLine.setInvoice_Based_On_Actuals("N");
        		}
    		}
    		else
    		{
    			/*SERVICE LINE*/
    			if(! YFCCommon.equals(oOrderLine.getPricing_UOM() , oOrderLine.getUom()))
        		{
    				/*Pricing UOM differs from UOM, so the ordered qty is converted into pricing uom*/
    				quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, oOrderLine.getOrdered_Qty());    				    				
        		}
           		else
        		{                			
        			/*Pricing UOM is same as UOM, so we'll look at Qty = Ordered */  
           			quantity = oOrderLine.getOrdered_Qty();        				
        		}
           		
           		// Removed and cancelled service lines price at 0.
           		if(YFCCommon.equals(oOrderLine.getAction(), "REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL"))
                {
           			quantity = 0.0 ;
                }
    			oOrderLine.setInvoice_Based_On_Actuals("N");
           		   		
    		}
    					    		    	
        	
            
            // Old minus new pricing quantity. For example, 10 to 6 gives 4, and the actual pricing
            // quantity of a saved line drops by those 4.
            double dChangedPricingQty =  oOrderLine.getPricing_Quantity() - quantity;
            if(oOrderLine.isNewRecord())
            	oOrderLine.setActual_Pricing_Quantity(quantity) ;
	    	else
	    		
	    		oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity()-dChangedPricingQty);
			              	
            	
        	oOrderLine.setPricing_Quantity(quantity);             
            
            // For saved non-draft lines, an increase always adds to the repricing quantity. A
            // decrease subtracts only when the order sets DoRepricing=Y. For example, 6 to 10 adds
            // 4 to repricing.
            if( !oOrderLine.isNewRecord() && !"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())   )
			{
				
				double dRepricingQty = (oOrderLine.getRepricing_Quantity()== null) ? 0.0: oOrderLine.getRepricing_Quantity().doubleValue();
				
															
				if(YFCDoubleUtils.lessThan(dChangedPricingQty,0.0))
				{
					oOrderLine.setRepricing_Quantity(new Double(dRepricingQty-dChangedPricingQty));				
				}
				else if(YFCCommon.equals(oOrder.getAttribute("DoRepricing"), "Y"))
				{
					oOrderLine.setRepricing_Quantity(new Double(dRepricingQty-dChangedPricingQty));					
				}
			}
            else
            {
            	// New lines and draft orders reprice their full quantity.
            	oOrderLine.setRepricing_Quantity(new Double(quantity));
            }
        } 
        cat.endTimer("setPricingQuantity");
    }   
    
	/**
     * 
     * This method computes the pricing UOM for a given line.
     * 
     * @param oEnv
     * @param oOrder
     * @param oOrderLine
     */
    public void setPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
    	cat.debug(" ----------------- entered setPricingUOM   ---------------- ");
    	
    	String sPricingUOM = getPricingUOMForLine(oEnv, oOrder, oOrderLine);    	
    	
    	// When no pricing UOM can be derived, the ordering UOM is used.
    	if( !YFCCommon.isVoid(sPricingUOM) )
    	    oOrderLine.setPricing_UOM(sPricingUOM);
    	else 
    		oOrderLine.setPricing_UOM(oOrderLine.getUom());
    }
	
    public String getPricingUOMForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {    	
    	cat.debug(" ----------------- entered getPricingUOMForLine   ---------------- ");

    	String sUOM = null;
    	// PROD lines derive it from the item's strategy; all other lines use their own UOM.
    	if( YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PROD" ) ) {
    		sUOM = getPricingUOMForProductLine(oEnv, oOrder, oOrderLine);
    	} else {
    		sUOM = getPricingUOMForServiceLine(oEnv, oOrder, oOrderLine);
    	}
    	
    	return sUOM;
    }
    
    private String getPricingUOMForProductLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {    	
    	cat.debug(" ----------------- entered getPricingUOMForProductLine   ---------------- ");
    	
    	String sUOM = null;
    	YFS_Item oItem = oOrderLine.getItemDetails(false);
    	if( oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())) {
    		
    		// INV uses the line UOM and ALT uses the item pricing UOM. Any other value returns
    		// null, and setPricingUOM then falls back to the line UOM.
    		if( YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV") ) {
    			
    				sUOM = oOrderLine.getUom();
    			
    		} else if( YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT") ) {    			    			    			
    				sUOM = oItem.getPricing_UOM();    			
    		}
    	}    	
    	
    	return sUOM;
    }
    
    private String getPricingUOMForServiceLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {    	
    	cat.debug(" ----------------- entered getPricingUOMForServiceLine   ---------------- ");
    	
    	String sUOM = null;
			sUOM = oOrderLine.getUom();
    	
    	return sUOM;
    }
    
    
	
	/**
     * 
     * Method to validate and set the action for LineSrcControl
     * 
     * @param oEnv
     * @param oOrder
     * @param oOrderLineSrcCntrl
     */
    public void validateandSetLineSrcCntrlAction(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl)
	{
    	cat.debug(" ----------------- entered validateandSetSrcCntrlAction   ---------------- ");    	
    	// A source control without an order line still passes, since the checks below need the
    	// line.
    	YFS_Order_Line oOrderLine = oOrderLineSrcCntrl.getOrderLine();
    	String sOrderLineKey = null;
    	if(oOrderLine != null)	{
    		sOrderLineKey = oOrderLine.getOrder_Line_Key(); 
    	}
    		
		/*
		 * If the caller supplies an action of CREATE on the line src ctrl while the order line
		 * or the order has action REMOVE or CANCEL, we'll throw an error!  
		 */		 	   	
    	if(  YFCCommon.equals(oOrderLineSrcCntrl.getAction(),"CREATE") && 
    			oOrderLine != null &&    			
    			(YFCCommon.equals(oOrderLine.getAction(), "REMOVE" ) || YFCCommon.equals(oOrderLine.getAction(), "CANCEL") 
    					|| YFCCommon.equals(oOrder.getAction(), "REMOVE" ) || YFCCommon.equals(oOrder.getAction(), "CANCEL"))	)    	
    	{
    		YFCException ex = new YFCException("YFS10423");    				
			ex.setAttribute("Action", oOrderLineSrcCntrl.getAction());
			ex.setAttribute("OrderLineKey", sOrderLineKey);
    		throw ex ;
    	}
    	
    	/* A NEW src ctrl object always gets the CREATE action value */
		if(oOrderLineSrcCntrl.isNewRecord())
		{								
				// New records are set to CREATE after the check. A new record without an action
				// therefore passes, even under a cancelled line.
				oOrderLineSrcCntrl.setAction("CREATE");								
		}
			
	}
		
	/**
	 * 
	 * Method to validate and set the action for a line option
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLineOption
	 */
	public void validateandSetLineOptionAction(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Option oOrderLineOption)
	{
		cat.debug(" ----------------- entered validateandSetLineOptionAction   ---------------- ");
    	    	
		YFS_Order_Line oOrderLine = oOrderLineOption.getOrderLine();
    	
  		/* The Action value on Line option can supply only either "REMOVE" or "MODIFY", "CREATE"  or no value at all */
		if(!YFCCommon.equals(oOrderLineOption.getAction(),"REMOVE")  && !YFCCommon.equals(oOrderLineOption.getAction(),"MODIFY") &&
				!YFCCommon.equals(oOrderLineOption.getAction(),"CREATE") && !YFCCommon.isVoid(oOrderLineOption.getAction()))
		{
			YFCException ex = new YFCException("YFS10423");
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex ;
		}

		/*
		 * If the caller is attempting to create a new Option by supplying an action of CREATE
		 * while the order line or the order has action REMOVE or CANCEL, we'll throw an error!  
		 */		 	   	
    	if(  YFCCommon.equals(oOrderLineOption.getAction(),"CREATE") && 
    			(YFCCommon.equals(oOrderLine.getAction(), "REMOVE" ) || YFCCommon.equals(oOrderLine.getAction(), "CANCEL") 
    					|| YFCCommon.equals(oOrder.getAction(), "REMOVE" ) || YFCCommon.equals(oOrder.getAction(), "CANCEL"))	)    	
    	{
    		YFCException ex = new YFCException("YFS10423");    				
			ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
			ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
			ex.setAttribute("Action", oOrderLineOption.getAction());
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
    		throw ex ;
    	}
    	
		/* A NEW option object always gets the CREATE action value */
		if(oOrderLineOption.isNewRecord())
		{								
				// New options always end up with CREATE, replacing a void or MODIFY action.
				oOrderLineOption.setAction("CREATE");								
		}
		
		
	}
 
	/**
	 * 
	 * This method is used to validate the delivery association parameters specified by the caller and also to propagate them
	 * to the associated delivery products
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oServiceLine
	 */
	public void validateAndSynchDeliveryLineParameters(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oServiceLine) {
		cat.debug(" ----------------- entered validateAndSynchDeliveryLineParameters   ---------------- ");
		
		/* We will collect all the distinct values of attributes which act as delivery line parameters. If we find that
		 * delivery products do not agree on a single value for them, and the caller has not specified the value of the
		 * attribute on the service line, then the transaction is rejected 
		 */
				
				
		Map mDeliveryLineMap = getDeliveryAssociationAttributesMap(oEnv, oOrderHeader, oServiceLine);
         
		Collection colShipToID = (Collection)mDeliveryLineMap.get("ShipToID");
        Collection colPersonInfoShipTo = (Collection)mDeliveryLineMap.get("PersonInfoShipTo");
        Collection colRequestedShipDate =  (Collection)mDeliveryLineMap.get("ReqShipDate"); 
        Collection colRequestedDeliveryDate = (Collection)mDeliveryLineMap.get("ReqDeliveryDate"); 
        Collection colMergeNode = (Collection)mDeliveryLineMap.get("MergeNode");
        Collection colReceivingNode = (Collection)mDeliveryLineMap.get("ReceivingNode");
        Collection colShipNode = (Collection)mDeliveryLineMap.get("ShipNode");       
        
        
        
        // Each check below fails when new products disagree (more than one distinct value) and the
        // service line gives no value of its own. For example, two products with different
        // requested ship dates and no ship date on the service line raise OMP10046. The ship node
        // and level-of-service sets only feed the defaulting below.
        if(colPersonInfoShipTo.size() > 1 && oServiceLine.getPersonInfoShipTo() == null)
        {
        	
        	
        	YFCException ex = new YFCException("OMP10044"    						
												      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("ShipToKey",oServiceLine.getShip_To_Key());
        	throw ex;
        }
        
        if(colRequestedShipDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Ship_Date()))
        {
        	YFCException ex = new YFCException("OMP10046"    						
				      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("ReqShipDate",String.valueOf(oServiceLine.getReq_Ship_Date()));
        	throw ex;
        }
        if(colRequestedDeliveryDate.size() > 1 && YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date()))
        {
        	YFCException ex = new YFCException("OMP10047"    						
				      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("ReqDeliveryDate",String.valueOf(oServiceLine.getReq_Delivery_Date()));
        	throw ex;
        }
        if(colMergeNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getMerge_Node()))
        {
        	YFCException ex = new YFCException("OMP10048"    						
				      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("MergeNode",oServiceLine.getMerge_Node());
        	throw ex;        	
        }
        if(colReceivingNode.size() > 1 && YFCCommon.isVoid(oServiceLine.getReceiving_Node()))
        {
        	YFCException ex = new YFCException("OMP10049"    						
				      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("ReceivingNode",oServiceLine.getReceiving_Node());
        	throw ex;        	
        }
        
        if(colShipToID.size() > 1 && YFCCommon.isVoid(oServiceLine.getShip_To_Id()))
        {
        	
        	
        	YFCException ex = new YFCException("OMP73_10003"    						
												      );
        	ex.setAttribute("ServiceLineKey",oServiceLine.getOrder_Line_Key());
        	ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
        	ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
        	ex.setAttribute("TransactionalLineId", oServiceLine.getTransactional_Line_Id());
        	ex.setAttribute("ShipToID",oServiceLine.getShip_To_Id());
        	throw ex;
        }
         
        
        /*Propagate the delivery parameter attributes to the associated lines*/
        synchAttributesForAssociatedLines(oEnv,oOrderHeader,oServiceLine,mDeliveryLineMap);
	}
	
	/**
	 * 
	 * This method collects the distinct delivery attribute values of the newly associated product lines of a given service line
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oServiceLine
	 * @return map of attribute name to the set of its distinct values
	 */
	private Map getDeliveryAssociationAttributesMap(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oServiceLine)
	{
		cat.debug(" ----------------- entered getDeliveryAssociationAttributesMap   ---------------- ");
		
		
		List oProductAssociationsList = oServiceLine.getProductLineAssociationList();
		// Only associations created in this call contribute values.
		Map mDeliveryLineMap = new HashMap();
		
		Set sShipToID =new HashSet();
		Set sPersonInfoShipTo = new HashSet();
		Set sRequestedShipDate = new HashSet();
		Set sRequestedDeliveryDate =  new HashSet();
		Set sMergeNode = new HashSet();
		Set	sReceivingNode =  new HashSet();		
		Set sShipNode = new HashSet();
		Set sLevelOfService  = new HashSet();
		
		
		for(Iterator i = oProductAssociationsList.iterator(); i.hasNext(); )
		{
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
			YFS_Order_Line oProductLine = oAssoc.getProductLine();
			if(oAssoc.isNewRecord())
			{
				// A product's address object is updated first when it is new or changed, before it
				// is collected and possibly shared.
				if(oProductLine.getPersonInfoShipTo() != null)
				{
					/*Update the PersonInfoObject*/
					if(oProductLine.getPersonInfoShipTo().isNewRecord() || oProductLine.getPersonInfoShipTo().hasChanged())
						oProductLine.getPersonInfoShipTo().update();
					sPersonInfoShipTo.add(oProductLine.getPersonInfoShipTo());
				}
				// Void values are not collected, so a product without a merge node neither
				// conflicts nor defaults.
				if(!YFCCommon.isVoid(oProductLine.getReq_Ship_Date()))
					sRequestedShipDate.add(oProductLine.getReq_Ship_Date());
				if(!YFCCommon.isVoid(oProductLine.getReq_Delivery_Date()))
					sRequestedDeliveryDate.add(oProductLine.getReq_Delivery_Date());				
				if(!YFCCommon.isVoid(oProductLine.getMerge_Node()))
					sMergeNode.add(oProductLine.getMerge_Node());				
				if(!YFCCommon.isVoid(oProductLine.getReceiving_Node()))
					sReceivingNode.add(oProductLine.getReceiving_Node());				
				if(!YFCCommon.isVoid(oProductLine.getShipnode_Key()))
					sShipNode.add(oProductLine.getShipnode_Key());
				if(!YFCCommon.isVoid(oProductLine.getShip_To_Id()))
					sShipToID.add(oProductLine.getShip_To_Id());
				if(!YFCCommon.isVoid(oProductLine.getLevel_Of_Service()))
					sLevelOfService.add(oProductLine.getLevel_Of_Service());
			}
		}
		mDeliveryLineMap.put("PersonInfoShipTo",sPersonInfoShipTo);
		mDeliveryLineMap.put("ReqShipDate",sRequestedShipDate);
		mDeliveryLineMap.put("ReqDeliveryDate",sRequestedDeliveryDate);
		mDeliveryLineMap.put("MergeNode",sMergeNode);
		mDeliveryLineMap.put("ReceivingNode",sReceivingNode);
		mDeliveryLineMap.put("ShipNode",sShipNode);
		mDeliveryLineMap.put("ShipToID",sShipToID);
		mDeliveryLineMap.put("LevelOfService",sLevelOfService);
		
		return mDeliveryLineMap;
		
	}

	private void synchAttributesForAssociatedLines(
		YFSContext oEnv,
		YFS_Order_Header oOrderHeader,
		YFS_Order_Line oServiceLine,
		Map mDeliveryLineMap) {
		cat.debug(" ----------------- entered synchAttributesForAssociatedLines   ---------------- ");
		List oProductAssociationsList =
			oServiceLine.getProductLineAssociationList();

		Collection colPersonInfoShipTo =
			(Collection) mDeliveryLineMap.get("PersonInfoShipTo");
		Collection colRequestedShipDate =
			(Collection) mDeliveryLineMap.get("ReqShipDate");
		Collection colRequestedDeliveryDate =
			(Collection) mDeliveryLineMap.get("ReqDeliveryDate");
		Collection colMergeNode =
			(Collection) mDeliveryLineMap.get("MergeNode");
		Collection colReceivingNode =
			(Collection) mDeliveryLineMap.get("ReceivingNode");
		Collection colShipNode =
			(Collection) mDeliveryLineMap.get("ShipNode");
		Collection colShipToID =
			(Collection) mDeliveryLineMap.get("ShipToID");
		Collection colLevelOfService =
			(Collection) mDeliveryLineMap.get("LevelOfService");

		// A service line with no address and an unchanged key takes the single product address.
		// The validation above allows at most one when the service line has none. With no product
		// address, only the order's address is updated.
		if ((oServiceLine.getPersonInfoShipTo() == null)
			&& !oServiceLine.hasAttributeChanged("", "ShipToKey")) {
			if (0 == colPersonInfoShipTo.size()) {
				if (oOrderHeader.getPersonInfoShipTo() != null
					&& (oOrderHeader.getPersonInfoShipTo().isNewRecord()
						|| oOrderHeader.getPersonInfoShipTo().hasChanged())) {
					oOrderHeader.getPersonInfoShipTo().update();
				}
			} else {
				YFS_Person_Info oPersonInfo =
					(YFS_Person_Info) colPersonInfoShipTo.iterator().next();
				oServiceLine.setPersonInfoShipTo(oPersonInfo);
			}
		} else {
			if (oServiceLine.getPersonInfoShipTo() != null
				&& oServiceLine.getPersonInfoShipTo().isNewRecord()) {
				oServiceLine.getPersonInfoShipTo().update();
			}
		}

		// Merge, receiving and ShipToID values default only when the service line is void and
		// unchanged; the validation above guarantees a single candidate. Ship node and level of
		// service are not checked there, so their value follows HashSet iteration order.
		if (YFCCommon.isVoid(oServiceLine.getMerge_Node())
			&& !oServiceLine.hasAttributeChanged("", "MergeNode")
			&& colMergeNode.size() > 0) {
			oServiceLine.setMerge_Node((String) colMergeNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getShipnode_Key())
			&& !oServiceLine.hasAttributeChanged("", "ShipNode")
			&& colShipNode.size() > 0) {
			oServiceLine.setShipnode_Key(
				(String) colShipNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getReceiving_Node())
			&& !oServiceLine.hasAttributeChanged("", "ReceivingNode")
			&& colReceivingNode.size() > 0) {
			oServiceLine.setReceiving_Node(
				(String) colReceivingNode.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getLevel_Of_Service())
			&& !oServiceLine.hasAttributeChanged("", "LevelOfService")
			&& colLevelOfService.size() > 0) {
			oServiceLine.setLevel_Of_Service(
				(String) colLevelOfService.iterator().next());
		}

		// The requested dates default only when the effective date is void, the line did not
		// change it, and either the line has its own value or the header date did not change.
		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date())
			&& !oServiceLine.hasAttributeChanged("", "ReqShipDate")
			&& (!YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())
				|| !oOrderHeader.hasAttributeChanged(
					"",
					"ReqShipDate"))
			&& colRequestedShipDate.size() > 0) {
			oServiceLine.setReq_Ship_Date(
				(YTimestamp) colRequestedShipDate.iterator().next());
		}

		if (YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())
			&& !oServiceLine.hasAttributeChanged("", "ReqDeliveryDate")
			&& (!YFCCommon.isVoid(oServiceLine.getReq_Delivery_Date())
				|| !oOrderHeader.hasAttributeChanged(
					"",
					"ReqDeliveryDate"))
			&& colRequestedDeliveryDate.size() > 0) {
			oServiceLine.setReq_Delivery_Date(
				(YTimestamp) colRequestedDeliveryDate.iterator().next());
		}
		// Grouped as: effective date present and (line date changed, or line date void while the
		// header date changed).
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Ship_Date())
			&& (oServiceLine.hasAttributeChanged("","ReqShipDate") || YFCCommon.isVoid(oServiceLine.getReq_Ship_Date())
				&& oOrderHeader.hasAttributeChanged(
					"",
					"ReqShipDate"))) {
			oServiceLine.setEarliestShipDate();
		}
		if (!YFCCommon.isVoid(oServiceLine.getEff_Req_Delivery_Date())) {
			oServiceLine.setEarliestDeliveryDate();
		}
		
		// The two earliest dates mirror each other when only one is set. When both are empty, both
		// become the current database time.
		if(YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && !YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())) {
			oServiceLine.setEarliest_Ship_Date(oServiceLine.getEarliest_Delivery_Date());
		} else if(!YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())){
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		} else if(YFCCommon.isVoid(oServiceLine.getEarliest_Ship_Date()) && YFCCommon.isVoid(oServiceLine.getEarliest_Delivery_Date())){
			oServiceLine.setEarliest_Ship_Date(oEnv.getDBDate().getYTimestamp());
			oServiceLine.setEarliest_Delivery_Date(oServiceLine.getEarliest_Ship_Date());
		}

		if (YFCCommon.isVoid(oServiceLine.getShip_To_Id())
			&& !oServiceLine.hasAttributeChanged("", "ShipToID")
			&& colShipToID.size() > 0) {
			oServiceLine.setShip_To_Id((String) colShipToID.iterator().next());
		}
		
		// The product lines are synchronised last, after the service line has its final values.
		synchAttributesForAssociatedProductLines(
			oEnv,
			oProductAssociationsList,
			oServiceLine);
	}

	private void synchAttributesForAssociatedProductLines(
		YFSContext oEnv,
		List oProductAssociationsList,
		YFS_Order_Line oServiceLine) {
		cat.debug(" --------------- entered synchAttributesForAssociatedProductLines  --------");
		for (Iterator i = oProductAssociationsList.iterator();
			i.hasNext();
			) {
			YFS_Order_Prod_Ser_Assoc oAssoc =
				(YFS_Order_Prod_Ser_Assoc) i.next();
			YFS_Order_Line oProductLine = oAssoc.getProductLine();

			// Ship-to is pushed only to product lines without a current work order. A service line
			// with no address clears the product's address too.
			if (YFCCommon.isVoid(oProductLine.getCurrent_Work_Order_Key())) {
				if (oServiceLine.getPersonInfoShipTo() != null) {
					oProductLine.setPersonInfoShipTo(
						oServiceLine.getPersonInfoShipTo().copyObject());
				} else {
					oProductLine.setPersonInfoShipTo(null);
				}
				oProductLine.setShip_To_Key(oServiceLine.getShip_To_Key());
			}
			// Dates, merge node, level of service, receiving node and ShipToID are pushed when
			// they changed on the service line or the association is new.
			if (oServiceLine.hasAttributeChanged("", "ReqShipDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Ship_Date(
					oServiceLine.getReq_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"",
				"ReqDeliveryDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReq_Delivery_Date(
					oServiceLine.getReq_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"","EarliestShipDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Ship_Date(
					oServiceLine.getEarliest_Ship_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"","EarliestDeliveryDate")
				|| oAssoc.isNewRecord()) {
				oProductLine.setEarliest_Delivery_Date(
					oServiceLine.getEarliest_Delivery_Date());
			}

			if (oServiceLine.hasAttributeChanged(
				"",
				"MergeNode")
				|| oAssoc.isNewRecord()) {
				oProductLine.setMerge_Node(oServiceLine.getMerge_Node());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"LevelOfService")
				|| oAssoc.isNewRecord()) {
				oProductLine.setLevel_Of_Service(
					oServiceLine.getLevel_Of_Service());
			}
			// The ship node is pushed only when the product has none or still holds the service
			// line's old node. For example, if the service moves from A to B, a product at A moves
			// to B while a product at C stays.
			if ((oServiceLine.hasAttributeChanged(
				"",
				"ShipNode")
				|| oAssoc.isNewRecord())
				&& (YFCCommon.isVoid(oProductLine.getShipnode_Key())
					|| YFCCommon.equals(
						oServiceLine.getOldValue("ShipNode"),
						oProductLine.getShipnode_Key()))) {
				oProductLine.setShipnode_Key(oServiceLine.getShipnode_Key());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"ReceivingNode")
				|| oAssoc.isNewRecord()) {
				oProductLine.setReceiving_Node(
					oServiceLine.getReceiving_Node());
			}
			if (oServiceLine.hasAttributeChanged(
				"",
				"ShipToID")
				|| oAssoc.isNewRecord()) {
				oProductLine.setShip_To_Id(oServiceLine.getShip_To_Id());
			}
		}

	}
	
	public void synchEarliestShipAndDeliveryDates(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		cat.debug(" --------------- entered synchEarliestShipAndDeliveryDates  --------");
		double iLeadTime = 0;
		long offset =0L;
		YFS_Ship_Node oShipNode = null;
		YFS_Ship_Node oReceivingNode = null;
		YTimestamp oCurrentTimestamp = oEnv.getDBDate().getYTimestamp();
		// The line itself serves as the transit calculation input that gives the address data.
		YCPAddressData oAddressData = YSCFactory.getInstance().getCache(oEnv).getAddressData((YCPTransitCalculationInterface) oOrderLine);

		if(!YFCCommon.isVoid(oOrderLine.getShipnode_Key())){
			oShipNode = YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, oOrderLine.getShipnode_Key());
		}
		if(!YFCCommon.isVoid(oOrderLine.getReceiving_Node())){
			oReceivingNode = YCPFactory.getInstance().getCache(oEnv).getShipNode(oEnv, oOrderLine.getReceiving_Node());
		}
		
		boolean endOfShiftBased=false;
		YFS_Calendar oShippingCalendar = null;
		YFS_Calendar oReceivingCalendar = null;
			
		if(oShipNode != null){
			oShippingCalendar = oShipNode.getShippingCalendar();
			// Only Y on the ship node enables end-of-shift based timing.
			endOfShiftBased = "Y".equals(oShipNode.getUse_End_Of_Shift_Time());
		}
		
		if(oReceivingNode != null){
			oReceivingCalendar = oReceivingNode.getShippingCalendar();
		}
		
		// With only a delivery date requested, the ship time is worked back from the earliest
		// delivery. If that time is already past, the next possible ship time is used and delivery
		// is recomputed from it.
		if(YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && !YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			YTimestamp tempTimeStamp =YFSTransitTimeAndDateCalculator.getEarliestShipTSForOnOrAfterDeliveryTS(
											oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, oOrderLine.getEarliest_Delivery_Date(), endOfShiftBased);
			
			// a ship date that is already past is replaced by the next possible one
			if(YFCDateUtils.LTE(tempTimeStamp, oCurrentTimestamp, true)) {
				YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(
						oEnv, oAddressData, oShippingCalendar, endOfShiftBased);
				
				oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
				
				
				YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
						oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, newEarliestShipTimeStamp);
				oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
			} else {
				oOrderLine.setEarliest_Ship_Date(tempTimeStamp);
				YTimestamp finalEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(
						oEnv, oAddressData, oShippingCalendar, oReceivingCalendar, tempTimeStamp);
				oOrderLine.setEarliest_Delivery_Date(finalEarliestDeliveryTimeStamp);
			}
		} else if(!YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			// With only a ship date requested, the ship date moves to the next working time when a
			// shipping calendar exists, and delivery is computed from it.
			if(oShippingCalendar != null){
				oOrderLine.setEarliest_Ship_Date(oShippingCalendar.getNextWorkingTS(oOrderLine.getEff_Req_Ship_Date(), endOfShiftBased));
			}
			
			YTimestamp tempTimeStamp =  YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, 
										oShippingCalendar, oReceivingCalendar, oOrderLine.getEarliest_Ship_Date());
			oOrderLine.setEarliest_Delivery_Date(tempTimeStamp);
		} else if(YFCCommon.isVoid(oOrderLine.getEff_Req_Ship_Date()) && YFCCommon.isVoid(oOrderLine.getEff_Req_Delivery_Date())) {
			
			// With neither date requested, both come from the next possible ship time. When both
			// are requested, neither date changes here.
			YTimestamp newEarliestShipTimeStamp = YFSTransitTimeAndDateCalculator.getNextPossibleShipTS(oEnv, oAddressData, oShippingCalendar, endOfShiftBased);
			oOrderLine.setEarliest_Ship_Date(newEarliestShipTimeStamp);
			
			YTimestamp newEarliestDeliveryTimeStamp = YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, 
					oShippingCalendar, oReceivingCalendar, newEarliestShipTimeStamp);
			oOrderLine.setEarliest_Delivery_Date(newEarliestDeliveryTimeStamp);
		}
	}
 	
	public void setWaitForSeqLineFlag(
		YFSContext oEnv,
		YFS_Order_Line oOrderLine,
		YFSOrderGraphNode oNode) {

		// A plain copy of the graph node's flag.
		if(oNode.isWaitForSeqLine()) {
			oOrderLine.setWait_For_Seq_Line("Y");
		} else {			
			oOrderLine.setWait_For_Seq_Line("N");
		}
	}

	public void checkIfQuantityAddedToScheduledPSLine(
		YFSContext oEnv,
		YFS_Order_Line oOrderLine) {
		
		cat.debug(
			" --------------- entered checkIfQuantityAddedToScheduledPSLine  --------");
		boolean bIsScheduled = false;
		List colStatus = oOrderLine.getStatusCollection();
		// any status from 1400 on, other than the 9000 group, counts as scheduled
		for (int i = 0; i < colStatus.size(); i++) {
			YFS_Order_Release_Status oOrdLineStat =
				(YFS_Order_Release_Status) colStatus.get(i);
			// A string comparison. For example, "1500" counts as scheduled and "1100" does not;
			// any status beginning with "9000" is excluded.
			if (oOrdLineStat
				.getStatus()
				.compareTo("1400")
				> -1
				&& !oOrdLineStat.getStatus().startsWith("9000")) {
				bIsScheduled = true;
			}
		}

		// On a scheduled line, the quantity may be lowered but not raised.
		if (bIsScheduled && oOrderLine.hasAttributeChanged("", "OrderedQty")) {
			Double DoldQuantity = (Double)oOrderLine.getOldValue("OrderedQty");
			double oldQty = (double)DoldQuantity;
			if (oOrderLine.getOrdered_Qty() > oldQty) {
				YFCException ex = new YFCException("OMP10073");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());						
				ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());			
				ex.setAttribute("OrderedQty",String.valueOf(oOrderLine.getOrdered_Qty()));
				ex.setAttribute("OldOrderedQty",String.valueOf(oldQty));
				throw ex;
			}
		}
	}
	
	public void validateProductItems(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oServiceLine) {
		// Product items are allowed only on standalone service lines.
		if(!YFCCommon.equals(oServiceLine.getIs_Standalone_Service(), "Y")) {
			YFCException ex = new YFCException("OMP11048_55SP2");
			ex.setAttribute("OrderLineKey",oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo",String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo",String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("TransactionalLineId",oServiceLine.getTransactional_Line_Id());
			throw ex;
		}
	}

	public void validateProductServiceAssocLines(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Line oProductLine,
		YFS_Order_Line oServiceLine) {
		// A DS service line can only attach to a product whose delivery method is DEL.
		if (!YFCUtils.equals(
			oProductLine.getDelivery_Method(),
			"DEL") && YFCUtils.equals(
				oServiceLine.getItem_Group_Code(),
				"DS")) {
			YFCException ex = new YFCException("OMP10020");
			ex.setAttribute(
				"ProductLineKey",
				oProductLine.getOrder_Line_Key());
			ex.setAttribute(
				"DeliveryMethod",
				oProductLine.getDelivery_Method());
			throw ex;
		}
	}
	
	public void validateProductLineInWorkOrderAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		// Changes propagated from the work order itself are not checked.
		if (!YFCCommon.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			return;
		}
		// Grouped as (ship-to key unchanged and address unchanged) or the change is allowed.
		// Either way, a changed appointment window is still rejected unless
		// ApptDatesSetInternally=Y.
		if (!oOrderLine.hasAttributeChanged("", "ShipToKey")
			&& (oOrderLine.getPersonInfoShipTo() == null
				|| !oOrderLine.getPersonInfoShipTo().hasChanged())
			|| isShipToChangeAllowed(oEnv, oOrderLine)) {
			if (oOrderLine.hasAttributeChanged("", "PromisedApptStartDate")
				|| oOrderLine.hasAttributeChanged("", "PromisedApptEndDate")) {
				if (YFCCommon.equals(oOrderLine.getAttribute("ApptDatesSetInternally"),"Y")) {
					return;
				}
				if(cat.isDebugEnabled())
				{
				cat.debug(
					"Start Date:" + oOrderLine.getOldValue("", "PromisedApptStartDate") + ":New:"+ oOrderLine.getValue("PromisedApptStartDate"));
				cat.debug(
					"End Date:" + oOrderLine.getOldValue("", "PromisedApptEndDate"));
				}
				YFCException ex =
					new YFCException("OMP11050");
				ex.setAttribute(
					"OrderLineKey",
					oOrderLine.getOrder_Line_Key());
				ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
				throw ex;
			}
			return;
		}
		// Reached when the ship-to changed and isShipToChangeAllowed returned false.
		YFCException ex =
			new YFCException("OMP11050");
		ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
		ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
		throw ex;
	}

	/**
	 * Validate if an update to Ship-to on a line that has workorders is causing
	 * it to go into an Invalid Region.
	 * 
	 * @param env
	 * @param oOrderLine
	 * @return false if the line has no current work order or the new ship-to
	 *         is outside the region of the old one
	 */
	private boolean isShipToChangeAllowed(YFSContext env,
			YFS_Order_Line oOrderLine) {
		// For a non-DS item line there may or may not be a work order present
		if (YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			// Without a work order, any ship-to change counts as not allowed.
			return false;
		}
		List nonAddrFields = new ArrayList();
		// The NonAddressFields system property holds comma-separated attribute names whose changes
		// do not count as an address change.
		String nonAddressFields = YFSSystem
				.getProperty("NonAddressFields");
		if (!YFCCommon.isVoid(nonAddressFields)) {
			StringTokenizer token = new StringTokenizer(nonAddressFields, ",");
			if (!YFCObject.isVoid(token)) {
				while (token.hasMoreTokens()) {
					String sKey = token.nextToken();
					if (!YFCCommon.isVoid(sKey)) {
						nonAddrFields.add(sKey.trim());
					}
				}
			}
		}
		boolean bAddressChange = false;
		YFS_Person_Info oldShipTo = getOldPIShipto(env, oOrderLine);
		YFS_Person_Info newShipTo = oOrderLine
				.getPersonInfoShipTo();
		if (cat.isDebugEnabled())
			cat.debug("Inside isShipToChangeAllowed --> old person info object is "
					+ (YFCCommon.isVoid(oldShipTo) ? "null" : "not null"));
		if (!YFCCommon.isVoid(oldShipTo)) {
			// The new values are copied onto the old object, so getChangedAttributes lists exactly
			// what differs. Key, audit and configured non-address fields are ignored.
			oldShipTo.copyFrom(newShipTo);
			String changedAttrs[] = oldShipTo.getChangedAttributes();
			for (int k = 0; k < changedAttrs.length; k++) {
				if (nonAddrFields.contains(changedAttrs[k])
						|| YFCCommon.equals(changedAttrs[k], "Createts")
						|| YFCCommon.equals(changedAttrs[k], "Createprogid")
						|| YFCCommon.equals(changedAttrs[k], "Createuserid")
						|| YFCCommon.equals(changedAttrs[k], "Modifyprogid")
						|| YFCCommon.equals(changedAttrs[k], "Modifyts")
						|| YFCCommon.equals(changedAttrs[k], "Modifyuserid")
						|| YFCCommon.equals(changedAttrs[k], "Lockid")
						|| YFCCommon.equals(changedAttrs[k], "PersonInfoKey")) {
					continue;
				} else {
					bAddressChange = true;
					break;
				}
			}
		}
		if (bAddressChange) {
			// Fetched again because copyFrom overwrote the first copy with the new values.
			oldShipTo = getOldPIShipto(env, oOrderLine);
			YFS_Work_Order oWo = oOrderLine
					.getCurrentWorkOrder();
			YFS_Ship_Node node = YCPFactory.getInstance().getShipNode(
					env,
					oWo.getNode_Key());
			// The change is allowed only when both addresses fall in the same regions of the work
			// order node owner's RESOURCE_POOL region schema.
			if (!sameRegion(env, oldShipTo, newShipTo,
					node.getOwner_Key(), "RESOURCE_POOL",
					oWo.getService_Item_Group_Code()))
				return false;
		}
		return true;
	}

	private YFS_Person_Info getOldPIShipto(YFSContext env, YFS_Order_Line oOrderLine) {
		YFS_Person_Info oldShipTo = null;
		// The line's previous ship-to key is preferred; otherwise the order's previous key is
		// used. With neither, null is returned.
		String oldShipToKey = oOrderLine.getOldShipToKey();
		if (!YFCUtils.isVoid(oldShipToKey)) {
			oldShipTo = YCPFactory.getInstance()
					.getPersonInfo(env, oOrderLine, oldShipToKey);
		} else {
			oldShipToKey = (String) oOrderLine.getOrder()
					.getOldValue("ShipToKey");
			if (!YFCUtils.isVoid(oldShipToKey)) {
				oldShipTo = YCPFactory.getInstance()
						.getPersonInfo(env, oOrderLine, oldShipToKey);
			}
		}
		return oldShipTo;
	}
	
	public void validateServiceLineInWorkOrderAttributes(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		if (YFCCommon
				.isVoid(oOrderHeader.getPropagatingFromWorkOrderKey())) {
			YFS_Work_Order currentWorkOrder = oOrderLine
					.getCurrentWorkOrder();

			// Only work orders that are complex or have several service lines restrict these
			// changes.
			if (currentWorkOrder.isComplexWO()
					|| currentWorkOrder.getWorkOrderServiceLineList()
							.size() > 1) {

				if (oOrderLine
						.hasAttributeChanged("", "ShipToKey")
						|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
								.getPersonInfoShipTo().hasChanged())) {
					if (!isShipToChangeAllowed(oEnv,
							oOrderLine)) {

						YFCException ex = new YFCException(
								"OMP11051");
						ex.setAttribute("OrderLineKey",
								oOrderLine.getOrder_Line_Key());
						ex.setAttribute("ShipToKey",
								oOrderLine.getShip_To_Key());
						throw ex;
					}

				}

				// Under such a work order the appointment window cannot change at all.
				if (oOrderLine
						.hasAttributeChanged("", "PromisedApptStartDate")
						|| oOrderLine.hasAttributeChanged("",
								"PromisedApptEndDate")) {

					YFCException ex = new YFCException(
							"OMP11051");
					ex.setAttribute("OrderLineKey",
							oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey",
							oOrderLine.getShip_To_Key());
					throw ex;

				}
			}
		}

	}

	public void validateProductLineAttributesIfNeeded(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		List lDeliveryLineList = oOrderLine
				.getDeliveryLineAssociationList();

		boolean checkProdLineAttributes = false;
		// Existing delivery associations or a current work order lock the product line's delivery
		// attributes.
		for (Iterator i = lDeliveryLineList.iterator(); i.hasNext();) {
			YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i
					.next();
			if (!oAssoc.isNewRecord()) {
				checkProdLineAttributes = true;
				break;

			}
		}

		if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
			checkProdLineAttributes = true;
		}

		if (checkProdLineAttributes) {
			validateIfProductLineAttributesHaveChanged(oEnv,
					oOrderLine);
		}
	}

	private void validateIfProductLineAttributesHaveChanged(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {
		YFCException ex = null;

		// Merge node, receiving node and requested dates can never change while locked. The
		// ship-to may change only if isShipToChangeAllowed agrees, or the change is propagated
		// from a work order.
		if (oOrderLine.hasAttributeChanged("", "MergeNode")) {
			ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
			ex.setAttribute("MergeNode", oOrderLine.getMerge_Node());
			throw ex;
		}

		if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {

			ex = new YFCException("OMP10085");
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			ex.setAttribute("ReceivingNode", oOrderLine.getReceiving_Node());
			throw ex;
		}

		if (oOrderLine
				.hasAttributeChanged("", "ShipToKey")
				|| (oOrderLine.getPersonInfoShipTo() != null && oOrderLine
						.getPersonInfoShipTo().hasChanged())) {
			// Ship To Key
			if (YFCCommon.isVoid(oOrderLine
					.getOrder().getPropagatingFromWorkOrderKey())) {
				if (!isShipToChangeAllowed(oEnv, oOrderLine)) {

					ex = new YFCException("OMP10085");
					ex.setAttribute("OrderLineKey",
							oOrderLine.getOrder_Line_Key());
					ex.setAttribute("ShipToKey", oOrderLine.getShip_To_Key());
					throw ex;
				}
			}
		} 
			// This and the delivery date check run whatever the ship-to outcome was.
			if (oOrderLine.hasAttributeChanged("", "ReqShipDate")) {
				ex = new YFCException("OMP10085");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				if (oOrderLine.getReq_Ship_Date()!=null)
					ex.setAttribute("ReqShipDate", oOrderLine.getReq_Ship_Date()
							.getString());
				else {
					ex.setAttribute("ReqShipDate", "");
				}
				throw ex;
			}

			if (oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")) {
				ex = new YFCException("OMP10085");
				ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
				if (oOrderLine.getReq_Delivery_Date()!=null)
					ex.setAttribute("ReqDeliveryDate", oOrderLine
							.getReq_Delivery_Date().getString());
				else {
					ex.setAttribute("ReqDeliveryDate", "");
				}
				throw ex;

			}
	}

	/**
	 * Validates that a line with a Procure From Node also has a ship node and
	 * that the Procure From Node exists, and records a modification type when
	 * the Procure From Node of an existing line changes.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateProcureFromNode(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getProcure_From_Node())) {
			// A procure-from node requires a ship node on the line.
			if (YFCUtils.isVoid(oLine.getShipnode_Key())) {
				YFCException ex = new YFCException("OMP10086");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
				ex.setAttribute("ShipNode", oLine.getShipnode_Key());
				ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
				throw ex;
			}

			// The procure-from node must exist.
			YFS_Ship_Node oProcureFromNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getProcure_From_Node());
			if (oProcureFromNode == null) {
				
				YFCException ex = new YFCException("YFS10048");
				ex.setAttribute("OrderNo", oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine
						.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine
						.getSub_Line_No()));
				ex.setAttribute("ProcureFromNode", oLine.getProcure_From_Node());
				throw ex;
			}

		}
		
		if (oLine.isNewRecord() == false) {
			// addModType for PROCURE_FROM_NODE
			if (oLine.hasAttributeChanged("", "ProcureFromNode")) {

				// Saved lines record PROCURE_FROM_NODE when the node changed, including when it
				// was cleared.
				oLine.addModType("PROCURE_FROM_NODE");
				
			}
		}
	}

	/**
	 * Validates the line's fulfillment type against the FULFILLMENT_TYPE
	 * common codes of the order's enterprise.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateFulfillmentType(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getFulfillment_Type())) {
			boolean bMatch = false;
			// Codes are read for the order's enterprise. With none configured, any given value is
			// rejected.
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "FULFILLMENT_TYPE", oOrder.getEnterprise_Key()); 
			if (commonCodeList != null && commonCodeList.size() > 0) {
				for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
					YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
					if (YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getFulfillment_Type())) {
						bMatch = true;
						break;
					}
				}
			}
			if (!bMatch) {
				YFCException ex = new YFCException("OMP10088");
				ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("FulfillmentType", oLine.getFulfillment_Type());
				throw ex;
			}
		}
	}

	/**
	 * Validates the line's level of service against the default
	 * LEVEL_OF_SERVICE common codes.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 */
	public void validateLevelOfService(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getLevel_Of_Service())) {
			boolean bMatch = false;
			// Codes are read from the DEFAULT organization, not the enterprise.
			List commonCodeList = YFSRuleManager.getCommonCodeList(oEnv, "LEVEL_OF_SERVICE", "DEFAULT");
			if (commonCodeList != null && commonCodeList.size() > 0) {
				for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
					YFS_Common_Code oCommonCodeValue = (YFS_Common_Code) i.next();
					if (YFCCommon.equals(oCommonCodeValue.getCode_Value(), oLine.getLevel_Of_Service())) {
						bMatch = true;
						break;
					}
				}
			}
			if (!bMatch) {
				YFCException ex = new YFCException("YSC82_0005");
				ex.setAttribute("OrderLine", oLine.getOrder_Line_Key());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("LevelOfService", oLine.getLevel_Of_Service());
				throw ex;
			}
		}
	}
	
	/**
	 * Sets the segment and segment type of the line and rejects a
	 * made-to-customer segment type where it is not allowed.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 * @param oOrderHeader
	 */
	public void validateAndSetSegmentAndSegmentType(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader){
		// A DPK line becomes its own segment, using its line key with type MTO.
		if(YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")){
			oOrderLine.setSegment(oOrderLine.getOrder_Line_Key());
			oOrderLine.setSegment_Type("MTO");
		}else if(isMadeToCustomerOrder(oEnv,oOrderLine, oOrderHeader)){
			oOrderLine.setSegment(oOrderHeader.getBuyer_Organization_Code());
			oOrderLine.setSegment_Type("MTC");
		}else if(YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")){
			YFCException ex = new YFCException("OMP11031");
			ex.setAttribute("BuyerOrganizationCode", oOrderHeader.getBuyer_Organization_Code());
			ex.setAttribute("SegmentType", oOrderLine.getSegment_Type());
			throw ex;
		}
		// Kit lines may not be MTC. This applies to PK and LK lines that qualified above; DPK
		// lines were already set to MTO.
		if((YFCCommon.equals(oOrderLine.getKit_Code(), "DPK") || YFCCommon.equals(oOrderLine.getKit_Code(), "PK") || YFCCommon.equals(oOrderLine.getKit_Code(), "LK")) 
				&& YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")){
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
	
	private boolean isMadeToCustomerOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Header oOrderHeader){
		// Needs a buyer organization requiring VAS compliance and a compliance item marked as
		// involving a segment change.
		if(oOrderHeader.getBuyerOrganization() != null){
			if(!YFCCommon.equals(oOrderHeader.getBuyerOrganization().getRequires_Vas_Compliance(),"Y"))
		    	return false;
		}else
			return false;
	    YFS_Item oComplianceServiceItem = oOrderLine.getBuyerComplianceItem();
	    if(oComplianceServiceItem != null && !YFCCommon.isVoid(oComplianceServiceItem.getItem_Id())) {
	    	if(YFCCommon.equals(oComplianceServiceItem.getInvolves_Segment_Change(), "Y"))
	    		return true;
	    	else
	    		return false;
	    }
	    else
	    	return false;
		
	}
	
	/**
	 * Marks the line's predefined node as firm unless it was explicitly set
	 * to "N" on a line without a Procure From Node that is not a DS line.
	 * 
	 * @param oEnv
	 * @param oOrderLine
	 */
	public void setIsFirmNode(YFSContext oEnv, YFS_Order_Line oOrderLine){
        // Without a procure-from node and outside DS lines, the line keeps an explicit N and
        // otherwise gets Y. All other lines are forced to Y.
        if(YFCCommon.isVoid(oOrderLine.getProcure_From_Node()) && !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS"))
        { 
        	if(!YFCCommon.equals(oOrderLine.getIs_Firm_Predefined_Node(), "N"))
        		oOrderLine.setIs_Firm_Predefined_Node("Y");
        }
        else
        {
        	oOrderLine.setIs_Firm_Predefined_Node("Y");
        } 	
	}
	
	/**
	 * Rejects a change of the line's ship node.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */
	public void validateDSWithScheduledQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){		
		// Any ship node change on the line is rejected; the caller decides when this check
		// applies.
		if(oOrderLine.hasAttributeChanged("","ShipNode")) {
			YFCException ex = new YFCException("OMP11056");
			ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
			ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
			throw ex;
		}
	}
	
	/**
	 * Remove all items marked as "REMOVE" in action attribute.
	 * @param oProdItems a List of workorder product line items
	 * @return list containing all item line attached to the parent line which need not be removed
	 */
	private List getNonRemovedProductItemsList( List oProdItems){
		List newList=new ArrayList();
		Iterator itr=  oProdItems.iterator();
		while(itr.hasNext())
		{
			YFS_Order_Ser_Prod_Item obj = (YFS_Order_Ser_Prod_Item) itr.next();
			// Keeps every product item not marked REMOVE, in the original order.
			if(!YFCCommon.equals(obj.getAction(), "REMOVE"))
			{
				newList.add(obj);
			}
		}
		return newList;
		
	}
	
	/**
	 * To prevent a change in Minimum shipBy date if a line is scheduled
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */

	public void validateMinShipByDate(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){

			YFS_Order_Release_Status oStatus = null;
			for(Iterator i = oOrderLine.getStatusCollection().iterator(); i.hasNext();)
			{				
				oStatus = (YFS_Order_Release_Status)i.next();
				// The first status at or after "1500" that does not start with "9000" or "9020" is
				// reported.
				if(YFCCommon.compareStrings(oStatus.getStatus(), "1500") >= 0 && !oStatus.getStatus().startsWith("9000") &&  !oStatus.getStatus().startsWith("9020"))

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

	/**
	 * To prevent Addition of new order line in quote if the status of order is beyond Created.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oOrderLine
	 */

	public void validateAddLineForQuote(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine){

			YFS_Order_Release_Status oStatus = null;
			for(Iterator i = oOrder.getStatusCollection().iterator(); i.hasNext();)
			{				
				oStatus = (YFS_Order_Release_Status)i.next();
				// Any order status other than exactly "1000" or "9000" blocks adding lines.
				if(!YFCCommon.equals(oStatus.getStatus(), "1000") && !YFCCommon.equals(oStatus.getStatus(), "9000"))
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
		String pipelineId = (String) oOrderLine.getAttribute("PipelineId");
		
		// Without a PipelineId, only new lines get a pipeline determined. Existing lines keep
		// theirs.
		if ( YFCCommon.isVoid(pipelineId) && oOrderLine.isNewRecord()) {
			setPipeline(oEnv,oOrder, oOrderLine);
		} else if (!YFCCommon.isVoid(pipelineId)){
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", pipelineId);
			// A pipeline id is searched among DEFAULT and enterprise-owned pipelines of the
			// document's ORDER_FULFILLMENT process type.
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", YCPStatusModification.getProcessType(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));
			String[] arr = {"DEFAULT", oOrder.getEnterprise_Key()};
			qry.appendAND().appendStringForIN("OWNER_KEY",arr);
			
			List pipelineList = YFS_PipelineDBHome.getInstance().listWithWhere(oEnv, qry,Integer.MAX_VALUE);
			if ( pipelineList == null || pipelineList.size() <= 0){
				YFCException ex = new YFCException("OMP11071");
				ex.setAttribute("PipelineId",pipelineId);
				ex.setAttribute("OrderNo",oOrder.getOrder_No());
				ex.setAttribute("EnterpriseCode",oOrder.getEnterprise_Key());
				ex.setAttribute("PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo",String.valueOf(oOrderLine.getSub_Line_No()));
				ex.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
				throw ex;
			}
			
			YFS_Pipeline obj = null;
			// With several matches, the enterprise-owned pipeline is preferred.
			if  (pipelineList.size() == 1) {
			    obj = (YFS_Pipeline) pipelineList.get(0);
			} else {
				for (Iterator itr = pipelineList.iterator(); itr.hasNext();) {
	                YFS_Pipeline oPipeline = (YFS_Pipeline) itr.next();
	                if(YFCCommon.equals(oPipeline.getOwner_Key(), oOrder.getEnterprise_Key())){
	                	obj = oPipeline;
	                    break;
	                }
	            }
			}
			oOrderLine.setPipeline_Key(obj.getPipeline_Key());
			
			// Existing statuses are checked against the pipeline only when the key actually
			// changed.
			if (oOrderLine.hasAttributeChanged("", "PipelineKey")) {
				validateLineCanBePickedInPipeline(oEnv,oOrderLine);
			}
		} 
	}

	private void validateLineCanBePickedInPipeline(YFSContext oEnv,YFS_Order_Line oOrderLine){
		YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv,oOrderLine.getPipeline_Key());
		Collection colPickupTran = oPipeline.getPipeline_Pickup_TranList();
		for (Iterator itr = oOrderLine.getStatusCollection().iterator(); itr.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();
			// Statuses starting with "1400" are exempt. Every other status must be a pickup status
			// of the pipeline.
			if (oStatus.getStatus().startsWith("1400")){
				continue;
			}
			boolean bFound = false;
			for(Iterator i = colPickupTran.iterator(); i.hasNext();){
				YFS_Pipeline_Pickup_Tran oPickupTran = (YFS_Pipeline_Pickup_Tran) i.next();
				if (YFCUtils.equals(oPickupTran.getStatus(), oStatus.getStatus())) {
					bFound = true;
					break;
				}
			}
			if (!bFound) {
             YFCException ex = new YFCException("OMP11077");
             ex.setAttribute("PipelineId", oPipeline.getPipeline_Id());
 			 ex.setAttribute("OrderNo",oOrderLine.getOrder().getOrder_No());
 			 ex.setAttribute("EnterpriseCode",oOrderLine.getOrder().getEnterprise_Key());
 			 ex.setAttribute("PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
 			 ex.setAttribute("SubLineNo",String.valueOf(oOrderLine.getSub_Line_No()));
 			 ex.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
 			 ex.setAttribute("Status",oStatus.getStatus());
 			 throw ex;
			}
		}
	}
	
	public void validateItemIdInChainedLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		YFS_Order_Line parentLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oOrderLine.getChained_From_Order_Line_Key(),"NO_WAIT");
		YFS_Order_Header parentOrder = parentLine.getOrder();
		// The same item, product class and UOM as the chain parent is always allowed.
		if(YFCCommon.equals(oOrderLine.getItem_Id(), parentLine.getItem_Id()) && YFCCommon.equals(oOrderLine.getProduct_Class(), parentLine.getProduct_Class()) && YFCCommon.equals(oOrderLine.getUom(), parentLine.getUom())) {
			return;
		}
		// A different item is rejected when the parent order updates inventory for its buyer or
		// its seller.
		if (YFSInventoryManager.buyerInventoryUpdateRequried(oEnv, parentOrder.getBuyer_Organization_Code(), parentOrder.getDocument_Type()) || YFSInventoryManager.sellerInventoryUpdateRequried(oEnv, parentOrder.getSeller_Organization_Code() , parentOrder.getDocument_Type())) {
			YFCException ex = new YFCException("OMP11078");
			ex.setAttribute("OrderHeaderKey",parentLine.getOrder_Header_Key());
			ex.setAttribute("ItemID",parentLine.getItem_Id());
			ex.setAttribute("ProductClass",parentLine.getProduct_Class());
			ex.setAttribute("UnitOfMeasure",parentLine.getUom());
			ex.setAttribute("ChainItemId",oOrderLine.getItem_Id());
			ex.setAttribute("ChainProductClass",oOrderLine.getProduct_Class());
			ex.setAttribute("ChainUnitOfMeasure",oOrderLine.getUom());
			throw ex;
		}
	}
	
    private void defaultBundleLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
    	// Derived lines, lines marked DisableBundleLookup=Y and lines already exploded get no
    	// components here.
    	if (!YFCCommon.isVoid(oLine.getDerived_From_Order_Line_Key())) {
    		return; //don't explode
    	} else if (!YFCCommon.isVoid(oLine.getAttribute("DisableBundleLookup")) && oLine.getAttribute("DisableBundleLookup").equals("Y")) {
    		return; //don't explode
    	}
    	//Check if component lines are already exploded
    	if(YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y")) {
    		if (cat.isDebugEnabled()) cat.debug("Skipping from exploding bundles lines for " + oLine.getOrderLineKeyGenerateIfReq() + " as components have already been exploded."); 
    		return; //skip the exploding of components
    	}
    	
    	// Components come from the BOM XML when line adjustment processing applies, otherwise from
    	// the catalog. The catalog path also sets pricing-only flags and applies the configuration
    	// BOM.
    	if(oLine.getBundleComponentLineList().size() <= 0){
			if (!YFCCommon.isVoid(oLine.getInputBomXML()) && 
					(YFCCommon.isVoid(oOrder.getIsOrderProcessingRequiredForLineAdjustment()) || YFCCommon.equals(oLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y"))){ 	
				OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine); 		    		
			} else {
				addBundleComponentRecursively(oEnv, oOrder, oLine, null);
				//Setting IsLinePriceForInformationOnly on Line Level
				setPriceInfoOnlyForBundleLine(oOrder, oLine);

				if(!YFCCommon.isVoid(oLine.getItemDetails(false).getConfiguration_Key())
						&& (YFCCommon.isVoid(oOrder.getIsOrderProcessingRequiredForLineAdjustment()) || YFCCommon.equals(oLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y")))
					OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv, oOrder, oLine, oLine.getItemDetails(false));
			}
			//Set Y.BundleCompExploded to Y after explosion of components
			oLine.setAttribute("Y.BundleCompExploded","Y");			
		}
    	else if (!YFCCommon.isVoid(oLine.getInputBomXML()) && !YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"), "Y") && !YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
            // When components exist but a new BOM XML arrives, unsaved components are removed and
            // then rebuilt from the BOM.
            removeBundleChildListForBOMXMLReplaceAction(oEnv, oOrder, oLine);
    		OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
    		oLine.setAttribute("Y.BundleCompExploded","Y");
    	}

		// Services are linked on every path that did not return early, including bundles exploded
		// in an earlier call.
		associateServices(oEnv,oOrder,oLine);
		
	}

    //Code to set IsLinePriceForInformationOnly on Pricing Line / OrderLine
    private static class BundlePriceInfoStruct {
		/**
		 * Either an order line or, for pricing, a pricing line. Pricing components carry a null
		 * order line.
		 */
		private YFS_Order_Line _OrderLine = null;
		private OMPPricingOrderLine _PricingOrderLine = null;
		/**
		 * Built on first use from the wrapped line's components.
		 */
		private List _listBundleComponentStructs = null;
		/**
		 * Null for the root of the walk.
		 */
		private BundlePriceInfoStruct _BundleParent = null;
		private YFSContext oCtx = null;
		private String enterpriseCode = null;
		/**
		 * Cached after the first item lookup.
		 */
		private String itemBundlePricingStrategy = null;
		
		public String toString() {
			String sResult = "BundlePriceInfoStruct:";
			if (_OrderLine != null) {
			    sResult += "ItemID=" + _OrderLine.getItem_Id() +
			        ":OrderLine=" + _OrderLine.getOrder_Line_Key() + 
			        ":" + _OrderLine.getPrime_Line_No() +
			        ":" + _OrderLine.getSub_Line_No();
			} else if (_PricingOrderLine != null) {
			    sResult += "ItemID=" + _PricingOrderLine.getItem_Id() +
			            ":LineID=" + _PricingOrderLine.getLine_Id();
			}
			if (_listBundleComponentStructs != null) {
                sResult += ":Comps=" + _listBundleComponentStructs.size();
			}
			return sResult;
		}
		
		/**
		 * Root wrapper for an order line.
		 */
		public BundlePriceInfoStruct(YFSContext oCtx, YFS_Order_Line line, String enterpriseCode) {
			this.oCtx = oCtx;
			this.enterpriseCode = enterpriseCode;
			_OrderLine = line;
		}
		/**
		 * Child wrapper, linking back to the wrapping parent.
		 */
		private BundlePriceInfoStruct(YFSContext oCtx, YFS_Order_Line line, BundlePriceInfoStruct parent, String enterpriseCode) {
			this (oCtx, line, enterpriseCode);
			_BundleParent = parent;
		}
		  
		/**
		 * Root wrapper for a pricing line. The order line supplies the context and is used for the
		 * item lookup.
		 */
		public BundlePriceInfoStruct(YFSContext oCtx, OMPPricingOrderLine line, YFS_Order_Line orderLine, String enterpriseCode) {
			this(oCtx, orderLine, enterpriseCode);
			_PricingOrderLine = line;

		}
		private BundlePriceInfoStruct(YFSContext oCtx, OMPPricingOrderLine line, YFS_Order_Line orderLine, BundlePriceInfoStruct parent, String enterpriseCode) {
			this(oCtx, line, orderLine, enterpriseCode);
			_BundleParent = parent;
		}

		/**
		 * The lazy load has no effect on the answer, which depends only on the parent set at
		 * construction.
		 */
		public boolean isBundleComponent() {
            getBundleComponentStructList(); //lazy load
            return _BundleParent != null;
		}

		/**
		 * Pricing lines take a boolean. Order lines store Y or null. A true value is also mirrored
		 * onto the line's LinePriceInfo element.
		 */
		public void setIs_Price_Info_Only(boolean bValue) {
			if (_PricingOrderLine != null) {
                _PricingOrderLine.setIsLinePriceForInformationOnly(bValue);
			} else {
				_OrderLine.setIs_Price_Info_Only(bValue ? "Y" : null);

				if(bValue == true) {
					YFCElement eLine = _OrderLine.getLineElement();
					//also set it on the LinePriceInfo element of the line
					if(!YFCCommon.isVoid(eLine)) {
						YFCElement eLinePriceInfo = eLine.getChildElement("LinePriceInfo", true);
						YFS_Order_Line line = _OrderLine;
						eLinePriceInfo.setAttribute("IsLinePriceForInformationOnly", _OrderLine.getIs_Price_Info_Only());
					}
				}
			}
		}
		
		public String getItemBundlePricingStrategy() {
            if (null == itemBundlePricingStrategy) {
                // Order lines use their cached item. Pricing components are looked up by item and
                // UOM without a product class.
                itemBundlePricingStrategy = _OrderLine != null ?
                        _OrderLine.getItemDetails(false).getBundle_Pricing_Strategy() :
                        YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,enterpriseCode,_PricingOrderLine.getItem_Id(),null,_PricingOrderLine.getUom()).getBundle_Pricing_Strategy();
            }
            return itemBundlePricingStrategy;
		}
		public boolean isBundleParent() {
            return !getBundleComponentStructList().isEmpty();
		}
		
		public List getBundleComponentStructList() {
            if (_listBundleComponentStructs == null) {
            	_listBundleComponentStructs = new ArrayList();
                
            	if (_PricingOrderLine != null) {
	            	for (Iterator i = _PricingOrderLine.getBundleComponentList().iterator(); i.hasNext();) {
	            		OMPPricingOrderLine comp = (OMPPricingOrderLine)i.next();
	            		// Pricing components wrap with no order line, so their strategy comes from
	            		// the item lookup.
	            		_listBundleComponentStructs.add(new BundlePriceInfoStruct(oCtx, comp, null, this, enterpriseCode));
	            	}
            	} else {
                    for (Iterator i = _OrderLine.getBundleComponentLineList().iterator(); i.hasNext();) {
                        YFS_Order_Line comp = (YFS_Order_Line)i.next();
                        _listBundleComponentStructs.add(new BundlePriceInfoStruct(oCtx, comp, this,enterpriseCode));
                    }
            	}
            }
            return _listBundleComponentStructs;
		}
	}
	
	public static void setPriceInfoOnlyForBundleLine(YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        cat.beginTimer("setPriceInfoOnlyForBundleLine");
        BundlePriceInfoStruct struct = new BundlePriceInfoStruct((YFSContext)oOrder.getDBContext(), oLine,oLine.getOrder().getEnterprise_Code());
        // An explicit flag without a BOM XML wins: Y applies NONE, and any other value applies
        // ALL, which matches no rule below, so only per-item strategies act. Otherwise the root
        // item's strategy is used.
        if (!YFCCommon.isVoid(oLine.getIs_Price_Info_Only()) && YFCCommon.isVoid(oLine.getInputBomXML())) {
            // use override at line level if set (and no BOM XML)
            if (oLine.isLinePriceForInformationOnly()) {
                if (cat.isDebugEnabled()) cat.debug("Setting lines using overridden strategy: NONE");
                setPriceInfoOnlyRecursivelyInternal(struct, "NONE"); //set all to non-priceable
            } else if (!oLine.isLinePriceForInformationOnly()) {
                if (cat.isDebugEnabled()) cat.debug("Setting lines using overridden strategy: ALL");
                setPriceInfoOnlyRecursivelyInternal(struct, "ALL");
            }
        } else {
            if (cat.isDebugEnabled()) cat.debug("Setting lines using bundle pricing strategy: " + struct.getItemBundlePricingStrategy());
            setPriceInfoOnlyRecursivelyInternal(struct, struct.getItemBundlePricingStrategy());
        }
        cat.endTimer("setPriceInfoOnlyForBundleLine");
	}
	
	public static void setPriceInfoOnlyForBundlePricingLine(OMPPricingOrderLine line, YFS_Order_Line orderLine) {
        cat.beginTimer("setPriceInfoOnlyForBundlePricingLine");
        BundlePriceInfoStruct struct = new BundlePriceInfoStruct((YFSContext)orderLine.getDBContext(), line, orderLine,orderLine.getOrder().getEnterprise_Code());
        // Always uses the root item's strategy; no line-level override applies here.
        setPriceInfoOnlyRecursivelyInternal(struct, struct.getItemBundlePricingStrategy());
        cat.endTimer("setPriceInfoOnlyForBundlePricingLine");
    }
    	
	private static void setPriceInfoOnlyRecursivelyInternal(BundlePriceInfoStruct oLine, String sRootPricingStrategy) {
        boolean sComponentPriceInfoOnly = false;
        boolean sBundleParentPriceInfoOnly = false;

		//exceptional conditions first!
		if (YFCCommon.equals(sRootPricingStrategy, "PARENT")) {
			// if we are applying parent strategy only components of the root level line should be non-priceable
			sComponentPriceInfoOnly = true;
			// but if the current line is a bundle component set it non-priceable
			if (oLine.isBundleComponent()) {
				sBundleParentPriceInfoOnly = true;
			}
		}

		// COMP makes this line itself information-only while its components stay priceable, unless
		// another rule applies.
		if (YFCCommon.equals(oLine.getItemBundlePricingStrategy(), "COMP")) {
			// in case of COMP strategy set the item itself to be non-priceable
			sBundleParentPriceInfoOnly = true;		
		} 
		if (YFCCommon.equals(oLine.getItemBundlePricingStrategy(), "PARENT")) {
			// in case of PARENT strategy set the components to be non-priceable
			sComponentPriceInfoOnly = true;
		} 
		if (YFCCommon.equals(sRootPricingStrategy, "NONE")) {
			// components of the items should not be counted in pricing
			sComponentPriceInfoOnly = true;
			// also the item itself should be non-priceable
			sBundleParentPriceInfoOnly = true;		
		} 
		
		// A nested parent's flag is first set by its parent's loop and then overwritten here, so
		// its own rules have the final word.
		oLine.setIs_Price_Info_Only(sBundleParentPriceInfoOnly);

        // Nested bundles pass down the root strategy unchanged.
        for (Iterator i = oLine.getBundleComponentStructList().iterator(); i.hasNext();) {
            BundlePriceInfoStruct oComp = (BundlePriceInfoStruct)i.next();
            oComp.setIs_Price_Info_Only(sComponentPriceInfoOnly);
            if (oComp.isBundleParent()) {
                setPriceInfoOnlyRecursivelyInternal(oComp, sRootPricingStrategy);
            }
        }
	}
	
	private static void addBundleComponentRecursively(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, String sRootLevelStrategy) {
		YFS_Item oItem = oLine.getItemDetails(false);

		// The line is marked as a bundle parent and takes its item's kit code.
		oLine.setIsBundleParent(true);
		oLine.setKit_Code(oItem.getKit_Code());
		// The root strategy is fixed at the top level and passed to nested bundles.
		if (YFCCommon.isVoid(sRootLevelStrategy)) sRootLevelStrategy = oItem.getBundle_Pricing_Strategy();
				
		if (oItem.getKit_ItemList().size() > 0) {
			YFS_Order_Line oNewLine = null;
			YFS_Kit_Item oKitItem = null;
			YFS_Item oComponentItem = null;
			oLine.getBundleComponentLineList();
			List colCatalogKitLines = oItem.getKit_ItemList();

			
			for (Iterator i = colCatalogKitLines.iterator(); i.hasNext();) {
				oKitItem = (YFS_Kit_Item) i.next();
				oComponentItem = oKitItem.getItem();
				
				// Model items cannot be components.
				validateComponentModelItem(oLine, oItem, oComponentItem);

				oNewLine = createNewBundleComponentLine(oEnv, oLine, oItem, oKitItem, oComponentItem);
				
				// Nested bundle components are exploded recursively.
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE"))
					addBundleComponentRecursively(oEnv,oOrder, oNewLine, sRootLevelStrategy);



			}
		} else {
		    // A bundle item without catalog components is accepted only on pending changes or
		    // unconfirmed drafts.
		    if (!oOrder.isPendingChangeOnOrder() && (!oOrder.isDraftOrder() || oOrder.draftBeingConfirmed())) {
                // a bundle item without kit components is only accepted for pending changes or unconfirmed drafts
                YFCException ex = new YFCException("YFS10273");
                ex.setAttribute("EnterpriseCode",oOrder.getEnterprise_Key());
                ex.setAttribute("OrderNo",oOrder.getOrder_No());
                ex.setAttribute("PrimeLineNo",String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo",String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ItemID",oLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure",oLine.getUom());
                throw ex;
		    }
		}
	}

	/**
	 * Validates component model item on an order line. If component model item
	 * is set then throws exception.
	 * 
	 * @param oLine
	 * @param oItem
	 * @param oComponentItem
	 * @throws YFCException
	 */
	protected static void validateComponentModelItem(YFS_Order_Line oLine,
			YFS_Item oItem, YFS_Item oComponentItem) {
		// The error lists both the parent and the component item.
		if (YFCCommon.equals(oComponentItem.getIs_Model_Item(), "Y")) {
			// Model Item couldn't be used as a Component.
			YFCException e = new YFCException("OMP80_0040");
			e.setAttribute("PrimeLineNo", String.valueOf(oLine
					.getPrime_Line_No()));
			e.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			e.setAttribute("ItemID", oItem.getItem_Id());
			e.setAttribute("OrganizationCode", oItem.getOrganization_Code());
			e.setAttribute("UnitOfMeasure", oItem.getUom());
			e.setAttribute("ComponentItemID", oComponentItem.getItem_Id());
			e.setAttribute("ComponentOrganizationCode", oComponentItem
					.getOrganization_Code());
			e.setAttribute("ComponentUnitOfMeasure", oComponentItem.getUom());
			e.setAttribute("ComponentModel", oComponentItem.getModel());
			throw e;
		}
	}

	/**
	 * If item marked as model item then records a validation exception for
	 * the line.
	 * 
	 * @param oOrder
	 * @param oLine
	 * @param oItem
	 */
	protected static void validateModelItem(YFS_Order_Header oOrder,
			YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode) {
		// The error goes through addValidationToOLMap, so it is attached to the line in API mode
		// and thrown otherwise.
		if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
			// attach a validator to the oLine
			YFCException ex = new YFCException("OMP90_0023");
			ex.setAttribute("EnterpriseCode", oLine.getOrder()
					.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String
					.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("IsModelItem", oItem.getIs_Model_Item());
			addValidationToOLMap(ex,oLine,validateAPIMode);
		}
	}

	// creates a component line for the bundle
	protected static YFS_Order_Line createNewBundleComponentLine(
			YFSContext oEnv, YFS_Order_Line oLine, YFS_Item oItem,
			YFS_Kit_Item KitItem, YFS_Item oComponentItem) {
		// Delegates using the catalog kit quantity.
		return createNewBundleComponentLine(oEnv, oLine, oItem, oComponentItem,
				KitItem.getKit_Quantity());
	}

	/*
	 * Creates a bundle component line from the parent line's initial
	 * component XML, with a new line key, and attaches it to the parent line
	 * and to the order.
	 */
	public static YFS_Order_Line createNewBundleComponentLine(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Item oItem, YFS_Item oComponentItem,
			double dKitQty) {
		cat.beginTimer("createNewBundleComponentLine");

		// Starts from the parent's initial component XML, then adds the item details.
		YFCElement newXML = oLine.getInitialBundleComponentLineXML();

		cat.debug("Adding component %s for item %s",
				oComponentItem.getItem_Id(), oItem.getItem_Id());

		YFCElement elemItem = newXML.createChild("Item");

		elemItem.setAttribute("ItemID", oComponentItem.getItem_Id());
		elemItem.setAttribute("UnitOfMeasure", oComponentItem.getUom());
		elemItem.setAttribute("ItemGroupCode", oComponentItem
				.getItem_Group_Code());

		YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance(oEnv);
		oBaseNewLine.setOrder_Header_Key(oLine.getOrder().getOrder_Header_Key());
		oBaseNewLine.setOrder(oLine.getOrder());
		// The key is generated before the XML is read, so associations can reference the new line.
		oBaseNewLine.getOrderLineKeyGenerateIfReq(); // sets a new line key
														// here

		oLine.setIsBundleParent(true);

		elemItem.setAttribute("KitCode", oComponentItem.getKit_Code());
		elemItem
				.setAttribute("ProductClass", oLine.getProduct_Class());
		// A kit quantity of 0 leaves the quantities to whatever the XML carries.
		if (dKitQty != 0) {
			if (YFCCommon.equals(oComponentItem.getItem_Group_Code(),
					"PROD")) {
				// PROD components scale with the parent. For example, parent 3 times kit quantity
				// 2 gives 6, and the settled quantity scales the same way.
				oBaseNewLine.setOrdered_Qty(oLine.getOrdered_Qty() * dKitQty);

				oBaseNewLine.setKit_Qty(dKitQty);
				newXML.setAttribute("KitQty", oBaseNewLine.getKit_Qty());

				oBaseNewLine.setSettled_Qty(oLine.getSettled_Qty() * dKitQty);
			} else {
				// Non-PROD components get the kit quantity itself, whatever the parent's quantity.
				// Their settled quantity is set only when the parent's is nonzero.
				oBaseNewLine.setOrdered_Qty(dKitQty);
				if (oLine.getSettled_Qty() != 0)
					oBaseNewLine.setSettled_Qty(dKitQty);
				newXML
						.setAttribute("OrderedQty", oBaseNewLine.getOrdered_Qty());
			}
		}

		if (cat.isVerboseEnabled())
			cat.verbose("XML that will be used to create new line: " + newXML);

		if (cat.isDebugEnabled())
			cat.debug("Size of bundle parent's coponents befor read XML: "
					+ oLine.getBundleComponentLineList().size());
		// The KitQty or OrderedQty written onto the XML above are read back here.
		oBaseNewLine.readXML(newXML);

		// The parent's fulfillment mode wins; the component item's mode is used when the parent
		// has none.
		oBaseNewLine.setBundle_Fulfillment_Mode(oLine
				.getBundle_Fulfillment_Mode());

		if (YFCCommon.isVoid(oBaseNewLine.getBundle_Fulfillment_Mode()))
			oBaseNewLine.setBundle_Fulfillment_Mode(oComponentItem
					.getBundle_Fulfillment_Mode());
		// record the parent line key in the component XML
		newXML.createChild("BundleParentLine").setAttribute("OrderLineKey",
				oLine.getOrderLineKeyGenerateIfReq());

		// Without a BOM XML, the component XML is appended next to the parent line's element in
		// the input document.
		if (YFCCommon.isVoid(oLine.getInputBomXML())
				&& (oLine.getLineElement() != null)
				&& (oLine.getLineElement().getParentElement() != null))
			oLine.getLineElement().getParentElement().appendChild(newXML);

		// Split quantity and line total start at 0.
		oBaseNewLine.setSplit_Qty(0.0);
		oBaseNewLine.setLine_Total(0.0);
		oBaseNewLine.setBundle_Parent_Order_Line_Key(oLine
				.getOrder_Line_Key());

		oBaseNewLine.setOrder(oLine.getOrder());
		oBaseNewLine.setAction("CREATE");

		oBaseNewLine.setKit_Code(oComponentItem.getKit_Code());
		// The parent is forced to kit code BUNDLE, whatever code its item had.
		oLine.setKit_Code("BUNDLE");
		// Registered with the parent's component list, the order, and the order's modified lines.
		oLine.getBundleComponentLineList().add(oBaseNewLine);
		oLine.getOrder().addOrderLine(oBaseNewLine);
		oLine.getOrder().addPotentiallyModifiedLine(oLine);
		oBaseNewLine.setBundleParentLine(oLine);
		// The component inherits the parent's ValidateItem setting.
		oBaseNewLine.setAttribute("ValidateItem", oLine
				.getAttribute("ValidateItem"));

		if (cat.isDebugEnabled())
			cat.debug("Size of bundle parent's coponents after adding comp: "
					+ oLine.getBundleComponentLineList().size());
		cat.endTimer("createNewBundleComponentLine");
		return oBaseNewLine;
	}

	/*
	 * Returns the root element of the order's bundle component line template,
	 * after verifying that the root is an OrderLine element.
	 */
	public static YFCElement getBundleLineTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		String sTemplateName = "BundleComponentLineTemplate";
		YFCDocument template = oOrder.getDocumentTemplate(sTemplateName);
		// A missing template or root element raises YFS10379.
		if ((template == null) || (template.getDocumentElement() == null)) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TemplateType", sTemplateName);
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			throw ex;
		} else {
			YFCElement root = template.getDocumentElement();
			// node type 1 is an element node
			if ((root.getNodeType() != 1)
					|| !(YFCUtils.equals(YFSBusinessCommon.getNodeName(root),
							"OrderLine"))) {
				// A root that is not an OrderLine element raises YFS10013.
				YFCException ex = new YFCException("YFS10013");
				ex.setAttribute("TemplateType", sTemplateName);
				ex.setAttribute("DocumentType", oOrder.getDocument_Type());
				ex.setAttribute("Expected Root YFCNode", "OrderLine");
				ex.setAttribute("Actually received YFCNode",
						YFSBusinessCommon.getNodeName(root));
				throw ex;
			}
			return root;
		}
	}

	// builds product to service association objects among the bundle's
	// component lines, based on the item's service associations;
	// recurses into nested bundles
	private static void associateServices(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		List componentLineList = oLine.getBundleComponentLineList();
		Iterator itr = componentLineList.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line componentLine = (YFS_Order_Line) itr.next();
			if (cat.isDebugEnabled())
				cat.debug("Trying to build for :" + componentLine.getItem_Id());

			// Each PROD component is matched against PS lines within the same bundle level.
			if (YFCCommon.equals(componentLine.getItem_Group_Code(),
					"PROD")) {
				YFS_Item oProductItem = componentLine.getItemDetails(false);
				// Items that are new records have no associations to read, so they are skipped.
				if (oProductItem.isNewRecord())
					continue;
				List oItemServiceAssocList = oProductItem
						.getPossibleServiceAssociations(oEnv,
								"PS");

				// associate the product with those service lines of the
				// bundle that match its possible service associations
				List serviceLineList = getServicesExistInBundle(
						oItemServiceAssocList, componentLineList,
						componentLine);
				if (serviceLineList != null && serviceLineList.size() > 0)
					buildAssoc(oEnv, oOrder, componentLine, serviceLineList);

			}
			// Nested bundles link their own components.
			if (YFCCommon.equals(componentLine.getKit_Code(), "BUNDLE")) {
				// recurse into the nested bundle
				associateServices(oEnv, oOrder, componentLine);
			}
		}
	}

	// collects the service lines of the bundle that match the item's service
	// associations
	private static List getServicesExistInBundle(List oItemServiceAssocList,
			List servicesInBundleList, YFS_Order_Line componentLine) {
		List serviceLineList = new ArrayList();
		Iterator itr = oItemServiceAssocList.iterator();

		// A service line appears once for each association it matches.
		while (itr.hasNext()) {
			YFS_Item_Service_Assoc oItemAssoc = (YFS_Item_Service_Assoc) itr
					.next();
			YFS_Order_Line oServiceLine = getServiceLine(oItemAssoc,
					servicesInBundleList, componentLine);
			if (oServiceLine != null)
				serviceLineList.add(oServiceLine);
		}

		return serviceLineList;
	}

	// sees if the service line exists for the item service association for the
	// given bundle.
	private static YFS_Order_Line getServiceLine(
			YFS_Item_Service_Assoc oItemAssoc, List linesToLookIn,
			YFS_Order_Line componentLine) {
		Iterator itr = linesToLookIn.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line serviceLine = (YFS_Order_Line) itr.next();
			// Matches PS lines by item id and UOM. The first match is returned.
			if (YFCCommon.equals(serviceLine.getItem_Group_Code(),
					"PS")
					&& YFCCommon.equals(serviceLine.getItem_Id(),
							oItemAssoc.getService_Item_Id())
					&& YFCCommon.equals(serviceLine.getUom(), oItemAssoc
							.getService_UOM())) {
				return serviceLine;
			}
		}
		return null;
	}

	// builds an association between the product line and each service line
	private static void buildAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oProductLine, List oServiceLineList) {
		Iterator itr = oServiceLineList.iterator();

		while (itr.hasNext()) {
			YFS_Order_Line serviceLine = (YFS_Order_Line) itr.next();
			// One association per service line.
			buildAssoc(oEnv, oOrder, oProductLine, serviceLine);
		}
	}

	// build assoc object for the product and dependent service under the same
	// parent line
	private static YFS_Order_Prod_Ser_Assoc buildAssoc(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oProductLine,
			YFS_Order_Line oServiceLine) {
		// New associations are marked CREATE, given a key and added to the order header.
		YFS_Order_Prod_Ser_Assoc oAssoc = YFS_Order_Prod_Ser_Assoc
				.newInstance(oEnv);
		oAssoc.setOrder_Header_Key(oOrder.getOrder_Header_Key());
		oAssoc.setOrder(oOrder);

		oAssoc.setProduct_Line_Key(oProductLine.getOrder_Line_Key());
		oAssoc.setProductLine(oProductLine);
		oAssoc.setService_Line_Key(oServiceLine.getOrder_Line_Key());
		oAssoc.setServiceLine(oServiceLine);
		oAssoc.setAction("CREATE");
		oAssoc.getOrderProdSerAssocKeyGenerateIfReq(); // generates a new
														// assoc key here

		// add this new object to the header's collection
		oOrder.addProductServiceAssoc(oAssoc);

		if (cat.isDebugEnabled())
			cat
					.debug("Associating line "
							+ oProductLine.getPrime_Line_No() + " "
							+ oProductLine.getItem_Id() + " ("
							+ oProductLine.getOrder_Line_Key()
							+ ") with delivery line "
							+ oServiceLine.getPrime_Line_No() + " "
							+ oServiceLine.getItem_Id() + " ("
							+ oServiceLine.getOrder_Line_Key() + ").");
		return oAssoc;
	}

	/**
	 * Synchronises the Bundle Line Parameters with the bundle component lines.
	 * If the parameters have been changed, a change propagation to child
	 * entities is done at field level. For example, if the BundleParentLine's
	 * Ship-To Address has changed, then Person Info Ship-To of the
	 * BundleComponentLines is also updated. Nested bundles are handled
	 * recursively.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oBundleParentLine
	 */
	public void validateAndSynchBundleComponentParameters(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oBundleParentLine) {
		cat.debug("validateAndSynchDeliveryLineParameters");

		List bundleCompList = oBundleParentLine.getBundleComponentLineList();

		// The parent's address is updated before being shared with its components.
		if (oBundleParentLine.getPersonInfoShipTo() != null
				&& (oBundleParentLine.getPersonInfoShipTo().isNewRecord() || oBundleParentLine
						.getPersonInfoShipTo().hasChanged()))
			oBundleParentLine.getPersonInfoShipTo().update();

		// Handle synch here
		for (Iterator compIterator = bundleCompList.iterator(); compIterator
				.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) compIterator.next();
			// A new parent or a new component fills only void values.
			boolean isNewLine = oBundleParentLine.isNewRecord()
					|| compLine.isNewRecord();
			synchBundleComponentParameters(oEnv, oBundleParentLine, compLine,
					isNewLine);

			// Recursion runs after the component is synchronised, so values flow down each level.
			if (compLine.isBundleParent())
				validateAndSynchBundleComponentParameters(oEnv, oOrderHeader,
						compLine);
		}
	}

	private boolean isBundleParentAttributeSynchRequired(
			YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine,
			String sCompAttributeName, Object oCompAttributeValue,
			boolean isNewLine) {
		// For new lines, only void component values are filled.
		if (isNewLine) {
			/** If it is a new line then only void attributes need to be set. */
			return (YFCCommon.isVoid(oCompAttributeValue));
		}
		/**
		 * Otherwise synch only if the parent's attribute changed, the
		 * component's attribute was not changed explicitly and the component
		 * still holds the parent's old value.
		 */
		return (((oBundleParentLine
				.hasAttributeChanged("", sCompAttributeName) && (!compLine
				.hasAttributeChanged("", sCompAttributeName))) && YFCCommon
				.equals(oBundleParentLine.getOldValue(sCompAttributeName),
						oCompAttributeValue)));
	}

	private void synchBundleComponentParameters(YFSContext oEnv,
			YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine,
			boolean isNewLine) {
		/* Synch all bundle parameters */
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"FulfillmentType", compLine.getFulfillment_Type(), isNewLine))
			compLine
					.setFulfillment_Type(oBundleParentLine.getFulfillment_Type());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"LevelOfService", compLine.getLevel_Of_Service(), isNewLine))
			compLine.setLevel_Of_Service(oBundleParentLine.getLevel_Of_Service());
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"MergeNode", compLine.getMerge_Node(), isNewLine))
			compLine.setMerge_Node(oBundleParentLine.getMerge_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReceivingNode", compLine.getReceiving_Node(), isNewLine))
			compLine.setReceiving_Node(oBundleParentLine.getReceiving_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ShipToID", compLine.getShip_To_Id(), isNewLine))
			compLine.setShip_To_Id(oBundleParentLine.getShip_To_Id());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"IsProcurementAllowed", compLine.getIs_Procurement_Allowed(),
				isNewLine))
			compLine.setIs_Procurement_Allowed(oBundleParentLine
					.getIs_Procurement_Allowed());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"DeliveryMethod", compLine.getDelivery_Method(), isNewLine))
			compLine.setDelivery_Method(oBundleParentLine.getDelivery_Method());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ShipNode", compLine.getShipnode_Key(), isNewLine)) {
			compLine.setShipnode_Key(oBundleParentLine.getShipnode_Key());
		}

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ProcureFromNode", compLine.getProcure_From_Node(), isNewLine))
			compLine.setProcure_From_Node(oBundleParentLine.getProcure_From_Node());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"PromisedApptStartDate", compLine
						.getPromised_Appt_Start_Date(), isNewLine))
			compLine.setPromised_Appt_Start_Date(oBundleParentLine
					.getPromised_Appt_Start_Date());

		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"PromisedApptEndDate", compLine.getPromised_Appt_End_Date(),
				isNewLine))
			compLine.setPromised_Appt_End_Date(oBundleParentLine
					.getPromised_Appt_End_Date());

		// A synchronised requested date also recomputes the earliest date.
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReqShipDate", compLine.getReq_Ship_Date(), isNewLine)) {
			compLine.setReq_Ship_Date(oBundleParentLine.getReq_Ship_Date());
			compLine.setEarliestShipDate();
		}
		if (isBundleParentAttributeSynchRequired(oBundleParentLine, compLine,
				"ReqDeliveryDate", compLine.getReq_Delivery_Date(), isNewLine)) {
			compLine.setReq_Delivery_Date(oBundleParentLine
					.getReq_Delivery_Date());
			compLine.setEarliestDeliveryDate();
		}

		// New components get the parent's address when they have none, and skip the rest.
		if (isNewLine) {
			/** If it is a new line then only void address need to be set. */
			if (YFCCommon.isVoid(compLine.getPersonInfoShipTo()))
				compLine.setPersonInfoShipTo(oBundleParentLine
						.getPersonInfoShipTo());
			return;
		}
		synchBundleComponentAttrsAndHangOffs(oEnv, oBundleParentLine, compLine);

		// A parent without an address leaves components as they are.
		if (YFCCommon.isVoid(oBundleParentLine.getPersonInfoShipTo()))
			return;
		/*
		 * If no Ship-To address present for the Bundle Component Line. Then it
		 * takes the Ship-To address of its parent bundle line.
		 */
		if (YFCCommon.isVoid(compLine.getPersonInfoShipTo())) {
			compLine.setPersonInfoShipTo(oBundleParentLine.getPersonInfoShipTo());
			compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
		} else {
			// Components follow a changed parent address only if they did not change their own and
			// still hold the parent's old key.
			if ((oBundleParentLine.getPersonInfoShipTo().hasChanged())
					&& (!(compLine.getPersonInfoShipTo().hasChanged())
							&& YFCCommon.equals(oBundleParentLine
									.getOldValue("ShipToKey"), compLine
									.getShip_To_Key()))) {
				compLine.setPersonInfoShipTo(oBundleParentLine
						.getPersonInfoShipTo());
				compLine.setShip_To_Key(oBundleParentLine.getShip_To_Key());
			}
		}
	}


	private void synchBundleComponentAttrsAndHangOffs(YFSContext oEnv, YFS_Order_Line oBundleParentLine, YFS_Order_Line compLine){
		// Skipped when the parent is unchanged or the order sets EnableBundleHangoffPropagation=N.
		if(!hasBundleParentChanged(oBundleParentLine) || YFCCommon.equals("N", oBundleParentLine.getOrder().getAttribute("EnableBundleHangoffPropagation")))
			return;

		String sCompLineAction = compLine.getAction();

		// Components being deleted or removed are left alone.
		if(YFCCommon.equals(YFSManageOrderUtils.YFS_ACTION_DELETE, sCompLineAction) ||
				YFCCommon.equals(YFSManageOrderUtils.YFS_ACTION_REMOVE, sCompLineAction)){
			return;
		}

		/* Get output from read xml for the bundle line */
		YFCElement elmBundleTemplate = getBundleLineTemplate(oEnv, oBundleParentLine.getOrder());
		elmBundleTemplate.removeAttribute("PrimeLineNo");
		elmBundleTemplate.removeAttribute("SubLineNo");

		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCElement elmBundleParentXML = oBundleParentLine.getXML(outDoc, elmBundleTemplate);

		// For order line where we added the bomXMl to Instruction block, won't use them during component update
		if (elmBundleParentXML.getChildElement("Instructions") != null && !YFCCommon.isVoid(oBundleParentLine.getInputBomXML())){
			// A BOM XML held in the parent's Instructions is not pushed to components.
			elmBundleParentXML.removeChild(elmBundleParentXML.getChildElement("Instructions"));
		}

		// Update component specific attributes
		elmBundleParentXML.setAttribute("PrimeLineNo", compLine.getPrime_Line_No());
		// Component identity, quantity and item are restored on the parent's XML before it is read
		// into the component.
		elmBundleParentXML.setAttribute("SubLineNo", compLine.getSub_Line_No());

		// PROD components keep their kit quantity; other components keep their ordered quantity.
		if(YFCCommon.equals(compLine.getItem_Group_Code(), "PROD")){
			elmBundleParentXML.setAttribute("KitQty", compLine.getKit_Qty());
		} else{
			elmBundleParentXML.setAttribute("OrderedQty", compLine.getOrdered_Qty());
		}

		elmBundleParentXML.setAttribute("BundleFulfillmentMode", compLine.getBundle_Fulfillment_Mode());

		YFCElement elemItem = elmBundleParentXML.createChild("Item");
		elemItem.setAttribute("ItemID", compLine.getItem_Id());
		elemItem.setAttribute("UnitOfMeasure", compLine.getUom());
		elemItem.setAttribute("ItemGroupCode", compLine.getItem_Group_Code());
		elemItem.setAttribute("KitCode", compLine.getKit_Code());
		elemItem.setAttribute("ProductClass", compLine.getProduct_Class());

		YFCElement elmCompLineInput = compLine.getLineElement();
		// A DepartmentCode from the component's own input wins.
		if(!YFCCommon.isVoid(elmCompLineInput) && elmCompLineInput.hasAttribute("DepartmentCode")){
			elmBundleParentXML.setAttribute("DepartmentCode", elmCompLineInput.getAttribute("DepartmentCode"));
		}

		//Updating extn attributes
		YFCNodeList<YFCElement> orderLineOptionList = 
				elmBundleParentXML.getElementsByTagName("OrderLineOption");
		// Custom attributes on the options are adjusted before being read back.
		for(int j=0; j < orderLineOptionList.getLength(); j++){
			YFCElement orderLineOptionElement = orderLineOptionList.item(j);
			YFSGetXMLHelper.massageXMLForCustomAttributes(orderLineOptionElement);
		}
		//update input model
		compLine.readXML(elmBundleParentXML);
		// Restores the component's action saved before readXML.
		compLine.setAction(sCompLineAction);
	}
	
	
	private boolean hasBundleParentChanged(YFS_Order_Line oBundleParent){
		// Changes count on the line itself and on loaded instructions and additional addresses.
		// Unloaded lists are not read.
		if (oBundleParent.hasChanged())
			return true;

		if (oBundleParent.isOrderLineInstructionListLoaded()) {
			for (Object oObj : oBundleParent.getOrderLineInstructionList()) {
				YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) oObj;
				if (oInsDts.hasChanged())
					return true;
			}
		}
		
		if (oBundleParent.isOrderLineAdditionalAddressListLoaded()) {
			for (Object oObj : oBundleParent.getOrderLineAdditionalAddressList()) {
				YFS_Entity_Address oEntAddr = (YFS_Entity_Address) oObj;
				if (oEntAddr.hasChanged())
					return true;
			}
		}
		return false;
	}

	
	private static List buildListOfServicesInBundle(YFSContext oEnv, YFS_Order_Line oLine){
		List serviceList = new ArrayList();
		// Collects PS and DS components at every level.
		buildListOfServicesInBundleRecursively(oEnv,oLine,serviceList);
		return serviceList;
	}

	private static void buildListOfServicesInBundleRecursively(YFSContext oEnv, YFS_Order_Line oLine, List serviceList){

		if(!oLine.isBundleParent())
			return;

		List compList = oLine.getBundleComponentLineList();

		Iterator itr = compList.iterator();
		while(itr.hasNext()){
			YFS_Order_Line comp = (YFS_Order_Line)itr.next();

			// Nested components are collected before their parent is tested.
			if(comp.isBundleParent()){
				buildListOfServicesInBundleRecursively(oEnv,comp,serviceList);
			}
			if(YFCCommon.equals(comp.getItem_Group_Code(), "PS") || YFCCommon.equals(comp.getItem_Group_Code(), "DS")){
				serviceList.add(comp);
			}
		}
	}

	public void validateKitQty(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
		/*
		 * if the line is not a kit or bundle, then don't worry about validations
		 */

		if(oLine.getKit_Qty() == null)
			return;

		// The quantity must be positive and whole. A null value skips the check.
		if(oLine.getKit_Qty().doubleValue() <= 0){
			YFCException ex = new YFCException("OMP80_0017");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}else if(oLine.getKit_Qty().doubleValue() - (int)oLine.getKit_Qty().doubleValue() > 0)		{
			YFCException ex = new YFCException("YFS10447");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("KitQty", String.valueOf(oLine.getKit_Qty().doubleValue()));
			throw ex;
		}
	}

	public void validateOrderLineReservations(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
		Iterator i = oLine.getOrderLineReservationList().iterator();

		while(i.hasNext()){
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
			// Each new or changed reservation adds the modification type.
			if ((oRsv.isNewRecord()) || (oRsv.hasChanged()))
				oLine.addModType("CHANGE_ORDER_LINE_RESERVATIONS");
		}
	}

	public void validateIsPriceInfoFlag(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine){
		// Any invoiced quantity rejects the change; the caller decides when this applies.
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


	public void copyItemInstructionsWithMatchingTypeToLine(YFSContext oEnv,YFS_Order_Header oOrderHeader,YFS_Order_Line oOrderLine){

		cat.debug("Copy Item Instructions To Line: PrimeLineNo=%s:: SubLineNo=%s", Long.valueOf(oOrderLine.getPrime_Line_No()), Long.valueOf(oOrderLine.getSub_Line_No()));
		//get all item instructions for line
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		// Lines without a real item copy nothing.
		if (YFCCommon.isVoid(oItem.getItem_Id()))
			return;

		List colCommonCodeList = getAllApplicableOrderInstructionTypes(oEnv, oOrderHeader, oOrderLine);

		Iterator i = colCommonCodeList.iterator();
		while (i.hasNext()) {
			YFS_Common_Code oOrderInstCommonCode = (YFS_Common_Code) i.next();
			YFS_Common_Code oItemInstCommonCode = oOrderInstCommonCode;
			// Types come from the list built below, so a null entry is skipped.
			if (oItemInstCommonCode == null)
				continue;

			List colNewLineInstDtsList = new ArrayList(colCommonCodeList.size());

			cat.debug("Copying item instruction with instruction type = %s to order line", oOrderInstCommonCode.getCode_Value());
			Iterator j = oItem.getItem_InstructionList().iterator();

			while(j.hasNext()) {
				YFS_Item_Instruction oItemInst = (YFS_Item_Instruction)j.next();
				if (!YFCCommon.equals(oOrderInstCommonCode.getCode_Value(),oItemInst.getIntruction_Type()))
					continue;

				//get instruction text from instruction code if instruction text is blank
				String sInstTxt = oItemInst.getInstruction_Text();
				// Empty text falls back to the text of the instruction code.
				if (YFCCommon.isVoid(sInstTxt) && !YFCCommon.isVoid(oItemInst.getInstruction_Code())){
					YFS_Item_Instruction_Code oItemInstCode = ((YCMTransactionCache)oEnv.getTransactionCache("YCM")).getItemInstructionCode(oEnv,oItem.getOrganization_Code(),oItemInst.getIntruction_Type(),oItemInst.getInstruction_Code());
					if (oItemInstCode != null)
						sInstTxt = oItemInstCode.getInstruction_Text();
				}   
				cat.debug("InstructionText = %s", sInstTxt);

				//build a new line instruction from the item instruction
				YFS_Instruction_Detail oInsDts = YFS_Instruction_Detail.newInstance(oEnv);
				oInsDts.setInstruction_Type(oItemInst.getIntruction_Type());
				oInsDts.setInstruction_Text(sInstTxt);
				colNewLineInstDtsList.add(oInsDts);
			}

			//existing line instructions of this instruction type are removed
			if (!oOrderLine.isNewRecord()) {
				Iterator j1 = oOrderLine.getOrderLineInstructionList().iterator();
				while (j1.hasNext()) {
					YFS_Instruction_Detail oInsDts = (YFS_Instruction_Detail) j1.next();
					if (YFCCommon.equals(oOrderInstCommonCode.getCode_Value(), oInsDts.getInstruction_Type())) {
						cat.debug("Removing order instructions with instruction type = %s from order line", oOrderInstCommonCode.getCode_Value());
						oInsDts.setAction(YFSManageOrderUtils.YFS_ACTION_REMOVE);
					}
				}
			}

			// The list is never null. New instructions are appended and sequence numbers refilled.
			if (colNewLineInstDtsList != null) {
				oOrderLine.getOrderLineInstructionList().addAll(colNewLineInstDtsList);
				YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv,oOrderLine.getOrderLineInstructionList());
			}

		}
	}

	private List getAllApplicableOrderInstructionTypes(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

		List colRetList = new ArrayList();

		List colCommonCodeList = YFSRuleManager.getCommonCodeList(oEnv,"INSTRUCTION_TYPE", oOrderHeader.getEnterprise_Key(), oOrderHeader.getDocument_Type());
		Iterator i = colCommonCodeList.iterator();
		while (i.hasNext()) {
			YFS_Common_Code oCommonCode = (YFS_Common_Code) i.next();
			// Only instruction types whose CopyMatchingItemInstruction attribute is Y apply.
			YFS_Common_Code_Attribute oCodeAttr = oCommonCode.getCommonCodeAttribute("CopyMatchingItemInstruction"); //is instruction type configured for copying item instructions
			if (oCodeAttr != null && YFCCommon.equals(oCodeAttr.getValue(), "Y")) {
				colRetList.add(oCommonCode);
			}
		}

		return colRetList;
	}

	public static void validateKitCode(YFSContext oEnv, YFS_Order_Line oLine, boolean validateAPIMode){
		cat.beginTimer("validateKitCode");
		// The finally ensures the timer stops on every return.
		try{
			/*
			 * if the line has zero/negative qty then don't worry about validations
			 */
			if(oLine.getOrdered_Qty() <= 0)
				return;

			/*
			 * if the line not a bundle then don't worry about validations
			 */

			if(!YFCCommon.equals(oLine.getKit_Code(), "BUNDLE"))
				return;

			// Drafts are checked only in API mode.
			if (oLine.getOrder().isDraftOrder() && !validateAPIMode)
				return;

			// A bundle needs at least one component, and at least one with a positive quantity.
			if(oLine.getBundleComponentLineList().size() <= 0)
			{
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
				addValidationToOLMap(ex, oLine, validateAPIMode);
				return;
			}

			boolean bNonZeroExist = false;
			Iterator itr = oLine.getBundleComponentLineList().iterator();

			while(itr.hasNext()){
				YFS_Order_Line comp = (YFS_Order_Line)itr.next();
				if(comp.getOrdered_Qty() > 0){
					bNonZeroExist = true;
					break;
				}
			}

			if(!bNonZeroExist)
			{
				YFCException ex = new YFCException("YFS10273");
				ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
				ex.setAttribute("OrderNo", oLine.getOrder().getOrder_No());
				ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
				ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
				ex.setAttribute("ItemID", oLine.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oLine.getUom());
			    addValidationToOLMap(ex, oLine, validateAPIMode);
				return;
			}
		}finally{
			cat.endTimer("validateKitCode");
		}
	}

	public void validateIterationSequenceChanges(YFSContext ctx,YFS_Order_Line oLine)
	{

		if (oLine.getFirst_Iter_Seq_No() != null && oLine.getLast_Iter_Seq_No() != null)
		{
			// The first iteration number may not exceed the last. Either being null skips the
			// check.
			if (oLine.getFirst_Iter_Seq_No() > oLine.getLast_Iter_Seq_No()) {
				YFCException ex = new YFCException("OMP80_0054");
				setUniqueOrderAttributesOnException(ex, oLine.getOrder(), oLine);
				ex.setAttribute("FirstIterationSeqNo", String.valueOf(oLine.getFirst_Iter_Seq_No()));
				ex.setAttribute("LastIterationSeqNo", String.valueOf(oLine.getLast_Iter_Seq_No()));
				throw ex;
			}
		}
	}
		
	
	public static void doExtendedItemValidation(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Item oItem, boolean validateAPIMode)
	{
		YFCException ex = null;
		// Items not sold separately are allowed only as bundle components.
		if(YFCUtils.equals(oItem.getIs_Sold_Separately(), "N") && YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()))
		{
			ex = new YFCException("OMP85_0054");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());		
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		// The item status must be exactly "3000".
		if(!YFCUtils.equals(oItem.getStatus(), "3000"))
		{
			ex = new YFCException("OMP85_0055");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("Status", oItem.getStatus());
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		YDate tStartDate = oItem.getEffective_Start_Date();
		YDate tEndDate = oItem.getEffective_End_Date();
		YDate tNow = oEnv.getDBDate().getYDate();
		// Effective dates matter only when substitution on order is not allowed.
		if(!YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(), "Y") && !isItemEffectiveDateValid(tNow, tStartDate, tEndDate))
		{
			ex = new YFCException("OMP85_0053");
			ex.setAttribute("EnterpriseCode", oLine.getOrder().getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			ex.setAttribute("UOM", oLine.getUom());
			ex.setAttribute("EffectiveStartDate", !YFCCommon.isVoid(tStartDate) ? tStartDate.getString() : "Undefined Date");
			ex.setAttribute("EffectiveEndDate", !YFCCommon.isVoid(tEndDate) ? tEndDate.getString() : "Undefined Date");
			if(YFCCommon.equals(oItem.getIs_Sub_On_Order_Allowed(), "Y"))
				ex.setAttribute("SupersessionEnabled", "Y");
			else
				ex.setAttribute("SupersessionEnabled", "N");
			addValidationToOLMap(ex, oLine, validateAPIMode);
		}
		boolean checkItem = validateAPIMode || oOrder.hasChanged() || oLine.hasAttributeChanged("", "ItemID") || oLine.hasAttributeChanged("", "UnitOfMeasure") || oLine.hasAttributeChanged("", "ItemGroupCode") || oLine.hasAttributeChanged("", "OrderedQty");
		// Grouped as (new non-draft order) or draft being confirmed or API mode. True marks this
		// as the extended call.
		if(oOrder.isNewRecord() && !YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y") || oOrder.draftBeingConfirmed() || validateAPIMode)
			oOrder.appendOrderLineToMinMaxStructMap(oLine, checkItem, true);
	}

	public static boolean isItemEffectiveDateValid(YDate tNow,
			YDate tStartDate, YDate tEndDate) 
	{
		// Bounds are inclusive, and a missing bound is open. For example, a window from day 1 to
		// day 10 accepts day 10 but not day 11.
		if ((YFCCommon.isVoid(tStartDate)) && (YFCCommon.isVoid(tEndDate)) )
			return true;
		else if (YFCCommon.isVoid(tStartDate) && tNow.lte(tEndDate) )
			return true;
		else if (YFCCommon.isVoid(tEndDate) && tNow.gte(tStartDate) )
			return true;
		else if (!YFCCommon.isVoid(tStartDate) && !YFCCommon.isVoid(tEndDate)
				&& (tNow.gte(tStartDate) && tNow.lte(tEndDate) ))
			return true;
		return false;
	}

    public static void addValidationToOLMap(YFCException ex, YFS_Order_Line oLine, boolean validateAPIMode) {
        // Outside API mode the error is thrown; in API mode it is attached to the line.
        if(!validateAPIMode){
            throw ex;
        }
        oLine.appendExceptionToOrderLine(ex);
    }

    public void validatePricingEntitlementDetails(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            boolean validateAPIMode) {

        cat.beginTimer("validatePricingEntitlementDetails");
        // Runs only when validation is required and the call is in API mode, the order is new or
        // the line changed.
        if (oLine.itemValidationRequired() && (validateAPIMode || oOrder.isNewRecord() || oLine.hasChanged())) {
            boolean sDoExtendedValidation = isExtendedValidationEnabled(oEnv, oOrder,
                    (YFCCommon.equals("Y", oLine.getOrder().getAttribute("IgnoreExtItemValidation"))));
            if (sDoExtendedValidation && (oLine.getIsEntitled() != null && oLine.getIsEntitled())) {

                YFS_Item oItem = oLine.getItemDetails(false);
                // A void item or a failed pricing check raises YFS10437 on every branch below; the
                // branches differ only in path.
                if (YFCUtils.isVoid(oItem.getItem_Id()) || !YFSItemListForOrdering.checkItemForPricing(oEnv, oItem,
                        oLine, oOrder.getSeller_Organization_Code(), oOrder.getEnterprise_Code())) {
                    if ((!validateAPIMode && !oLine.itemValidationRequired()) || YFCUtils.equals("LK", oLine.getKit_Code())) {
                        if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PS")
                                && !YFCCommon.equals(oLine.getItem_Group_Code(), "DS")) {
                            YFCException ex = new YFCException("YFS10437");
                            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                            ex.setAttribute("ItemID", oLine.getItem_Id());
                            ex.setAttribute("ProductClass", oLine.getProduct_Class());
                            ex.setAttribute("UOM", oLine.getUom());

                            addValidationToOLMap(ex, oLine, validateAPIMode);
                        } else {
                            YFCException ex = new YFCException("YFS10437");
                            ex.setAttribute("OrderNo", oOrder.getOrder_No());
                            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                            ex.setAttribute("ItemID", oLine.getItem_Id());
                            ex.setAttribute("ProductClass", oLine.getProduct_Class());
                            ex.setAttribute("UOM", oLine.getUom());

                            addValidationToOLMap(ex, oLine, validateAPIMode);
                        }
                    } else {

                        YFCException ex = new YFCException("YFS10437");
                        ex.setAttribute("OrderNo", oOrder.getOrder_No());
                        ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                        ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                        ex.setAttribute("ItemID", oLine.getItem_Id());
                        ex.setAttribute("ProductClass", oLine.getProduct_Class());
                        ex.setAttribute("UOM", oLine.getUom());

                        addValidationToOLMap(ex, oLine, validateAPIMode);
                    }
                }
            }
        }
        cat.endTimer("validatePricingEntitlementDetails");
    }
        
	public static void setUniqueOrderAttributesOnException(YFCException ex,
			YFS_Order_Header order, YFS_Order_Line line) {
		// Either argument may be null, in which case its attributes are skipped.
		if (order != null) {
			ex.setAttribute("OrderHeaderKey", order.getOrder_Header_Key());
			ex.setAttribute("DocumentType", order.getDocument_Type());
			ex.setAttribute("EnterpriseCode", order.getEnterprise_Code());
			ex.setAttribute("OrderNo", order.getOrder_No());
		}
		
		if (line != null) {
			ex.setAttribute("OrderLineKey", line.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(line.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(line.getSub_Line_No()));
		}		
	}
	
	public void validateBOMData(YFS_Order_Line oLine, boolean bValidateAPIMode)
    {    	
    	validateBOMData(oLine, bValidateAPIMode, false);
    }

    public void validateBOMData(YFS_Order_Line oLine, boolean bValidateAPIMode, boolean ignoreCustomerEntitlements)
    {
        cat.beginTimer("validateBOMData");
        try {
            // The BOM manager receives the inverted flag; errors go to addValidationToOLMap.
            OMPOrderBOMManager.getInstance().validateLineBOMData(oLine, !bValidateAPIMode);
        } catch (YFCException ex) {
            addValidationToOLMap(ex, oLine, bValidateAPIMode);
        }
        cat.endTimer("validateBOMData");
    }

	//Extended validation is enabled only when the IS_EXTENDED_VALIDATION_ALLOWED order rule is "Y"; the rule value is cached on the order
    public static boolean isExtendedValidationEnabled(YFSContext oEnv,
            YFS_Order_Header oOrder, boolean isIgnoreExtItemValidation) {
		
		// The ignore flag is checked before the cache. A void rule value is read again on each
		// call.
		if (isIgnoreExtItemValidation) {
			return false;
		}

        String sDoExtendedValidation = (String) oOrder.getAttribute("IS_EXTENDED_VALIDATION_ALLOWED");
        if (YFCCommon.isVoid(sDoExtendedValidation)) {
            sDoExtendedValidation = oOrder.getOrderRule(oEnv, "IS_EXTENDED_VALIDATION_ALLOWED");
            oOrder.setAttribute("IS_EXTENDED_VALIDATION_ALLOWED", sDoExtendedValidation);
        }
        return YFCCommon.equals(sDoExtendedValidation, "Y");
    }

    private static void removeBundleChildListForBOMXMLReplaceAction(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Only unsaved children are removed, from both lists, using the iterator to remove safely.
        for(Iterator<YFS_Order_Line> k = oLine.getBundleComponentLineList().iterator(); k.hasNext(); ) {
            YFS_Order_Line oChildLine = k.next();
            if(oChildLine.isNewRecord()) {
                oOrder.getOrderLineList().remove(oChildLine);
                k.remove();
            }
        }
    }

    public static void validateMaxDiscountPercentage(YFSContext oCtx,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {

        cat.beginTimer("validateMaxDiscountPercentage");
        try {
            if (OMPOrderOverrideUtils.shouldValidateBasedOnAction(oOrderLine)) {
                // Without an enabled validation domain there is nothing to check.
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
                // With no discount or override, the check continues only if earlier violations for
                // the line exist, so they can be re-evaluated.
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
                // Validation data is keyed by the line's pricing date.
                YSCValidationStruct oValidationStruct = YSCFactory.getCache(oCtx).getValidationStruct(oCtx,
                        oValidation, oValidationDomain, oPersonInfo, null, oOrderHeader.getSeller_Organization_Code(),
                        oOrderHeader.getEnterprise_Code(), oOrderHeader.getDocument_Type(),
                        oOrderLine.getPricing_Date());

                if (skipHasRules || YSCValidationCheck.hasValidationAndOverrideRules(oCtx, oValidationStruct)) {
                    boolean allowTransaction = true;
                    Document oGreexIn = null;

                    //Violations are only evaluated when there is a discount/override
                    if (!YFCDoubleUtils.equals(oOrderLine.getManualOverrideAndDiscPercentage(), 0.0)) {
                        // Violations are evaluated only when a discount or override is present.
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getMaxDiscountPercentageGreex(oCtx, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                        YSCValidationOutputStruct oOutputStruct = YSCValidationCheck.checkViolations(oCtx,
                                oValidationStruct, oGreexIn);
                        allowTransaction = oOutputStruct.getAllowTransaction();
                    }

                    if (cat.isDebugEnabled() && !allowTransaction)
                        cat.debug("CheckViolations found validation violation(s) for override/discount of "
                                + oOrderLine.getManualOverrideAndDiscPercentage() + "%.");

                    // Five references identify the transaction.
                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = getMaxDiscountPercentageReferences(
                            oCtx, oOrderLine);
                    Map<String, String> oTransInfoMap = new HashMap<>();
                    oTransInfoMap.put("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    YSCViolationStruct oViolationStruct = YSCValidationCheck.checkOverrides(oCtx, oValidationStruct,
                            oGreexIn, oTransactionRefList, oTransInfoMap, allowTransaction, null);

                    // Violations are recorded, with the pending-change flag passed along.
                    YSCViolationManager.recordViolations(oCtx, oViolationStruct,
                            oOrderHeader.isPendingChangeOnOrder());
                }
            }
        } finally {
            cat.endTimer("validateMaxDiscountPercentage");
        }
    }

    private static List<YFS_Transaction_Violation_Reference> getMaxDiscountPercentageReferences(
            YFSContext oCtx, YFS_Order_Line oOrderLine) {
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
	        if(oTemplateDoc != null && oTemplateDoc.getDocumentElement() != null) {
	            YFCElement oOrderTemp = oTemplateDoc.getDocumentElement().getChildElement("Order");
	            if(oOrderTemp != null) {
	                oOrderOut = oOrderHeader.setValidationOrderXML(sValidationKey, oOrderTemp, ret);
	                // The Order template is removed so the line XML does not render it again. This
	                // changes the template document.
	                oTemplateDoc.getDocumentElement().removeChild(oOrderTemp);
	            } else if(oOrderHeader.hasValidationOrderXML(sValidationKey)) {
	                oOrderOut = oOrderHeader.getValidationOrderXML(sValidationKey);
	            }
	        }
	        YFCElement oOrderLineOut = oOrderLine.getXML(ret, oTemplateDoc.getDocumentElement());
	        OMPOverridesSelectionCriteriaImpl oSelectionCrit = new OMPOverridesSelectionCriteriaImpl(
	                oOrderHeader.getCustomer());
	        YFCElement oSelectionCriteriaOut = ret.createElement("SelectionCriteria");
	        oSelectionCriteriaOut.setAttributes(oSelectionCrit.getSelectionAttributes());
	        oOrderLineOut.appendChild(oSelectionCriteriaOut);
	        if(oOrderOut != null) {
	            // The order element is adopted because it may belong to another document.
	            oOrderLineOut.getOwnerDocument().getDocument().adoptNode(oOrderOut.getDOMNode());
	            oOrderLineOut.appendChild(oOrderOut);
	        }
	        ret.appendChild(oOrderLineOut);
	        return ret;
        } finally {
            cat.endTimer("getMaxDiscountPercentageGreex");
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
                // A line whose item exists continues only if earlier violations need
                // re-evaluating.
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

                // Override rules alone suffice here; violations are not checked.
                if (skipHasRules || YSCValidationCheck.hasOverrideRules(oEnv, oValidationStruct)) {
                    Document oGreexIn = null;
                    // The input document is built only when the item is missing.
                    if (!bAllowTransaction) {
                        YFCDocument oTemplateDoc = oValidation.getInputTemplateDocument(oOrderHeader.getEnterprise_Code());
                        oGreexIn = getDocForGreex(oEnv, oValidation.getValidation_Key(), oOrderHeader, oOrderLine, oTemplateDoc).getDocument();
                    }

                    List<YFS_Transaction_Violation_Reference> oTransactionRefList = new ArrayList<>();
                    YFS_Transaction_Violation_Reference oTranRef = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef.setReference_Name("ItemNotOnFile");
                    oTranRef.setReference_Value(oOrderLine.getItem_Id());
                    oTransactionRefList.add(oTranRef);
                    YFS_Transaction_Violation_Reference oTranRef2 = YFS_Transaction_Violation_Reference.newInstance(oEnv);
                    oTranRef2.setReference_Name("OrderLineKey");
                    oTranRef2.setReference_Value(oOrderLine.getOrder_Line_Key());
                    oTransactionRefList.add(oTranRef2);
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
			// A non-negative total continues only if earlier violations need re-evaluating.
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

				// Violations are checked only for a negative total.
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
				// The value is the rounded line total.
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

	/*
	 * Build the validation input document: the order line XML with the
	 * selection criteria and, if available, the order XML appended.
	 */
	private static YFCDocument getDocForGreex(YFSContext oEnv,
			String sValidationKey, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCDocument oTemplateDoc) {
		cat.beginTimer("getDocForGreex");
		try {
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			// The order part of the document comes from the template or from a cached validation
			// order XML.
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
			cat.endTimer("getDocForGreex");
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

			// Items without an age code skip the check unless the item or UOM changed.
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
			// Without an age code, the check continues only if earlier violations need
			// re-evaluating.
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
				// The input document is built only for items that carry an age code.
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

		oTranRef1.setReference_Name("CustomerAge");
		// A missing customer age is sent as "0.0".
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
			YFCDocument ret = YFCDocument.createDocument();
			YFCElement oOrderOut = null;

			// Same document construction as getDocForGreex.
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

	public static Double calculateAge(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		YDate dob = oOrderHeader.getCustomer_DOB();
		YDate todayDate = oEnv.getDBDate().getYDate();

		// A missing or future date of birth gives 0.
		if (YFCCommon.isVoid(dob) || dob.after(todayDate))
			return new Double(0);

		int yearDiff = (todayDate.getYear() - dob.getYear());

		// Subtracts a year if the birthday has not yet come this year. For example, born in month
		// 5 on day 20, checked 30 years later on month 5, day 19, gives 29.
		if ((todayDate.getMonth() < dob.getMonth())
				|| ((todayDate.getMonth() == dob.getMonth()) && (todayDate
						.getDayOfMonth() < dob.getDayOfMonth())))
			yearDiff--;

		return new Double(yearDiff * 1.0);
	}

	public void processAdditionalLinePriceAwardsForLineCharges(YFSContext oEnv,
			YFS_Order_Line oOrderLine) {

		try {
			cat.beginTimer("processAdditionalLinePriceAwardForLineCharges");
			List<OMPCharge> oNewChargeList = new ArrayList();
			List<YFS_Additional_Line_Price> oALPList = oOrderLine
					.getAdditional_Line_PriceList();

			List<YFS_Promotion_Award> oOrderLineALPAwardList = new ArrayList<YFS_Promotion_Award>();
			// Awards on price types marked for information only are skipped.
			for (YFS_Additional_Line_Price oALP : oALPList) {
				/*
				 * Do not apply Awards with Price type for Information Only.
				 */
				if (!YFCCommon.equals(oALP.getIs_Price_Type_For_Information_Only(),
						"Y")) {
					oOrderLineALPAwardList.addAll(oALP.getAwardList());
				}
			}

			for (YFS_Promotion_Award oAward : oOrderLineALPAwardList) {
				// Only manual awards that are new, changed or marked REMOVE are applied.
				if (((!oAward.isNewRecord() && !oAward.hasChanged()) && !YFCCommon
						.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
						|| !YFCCommon.equals(oAward.getIs_Manual(), "Y"))
					continue;

				// A missing old amount counts as 0.
				Double oldValue = (Double) oAward.getOldValue("AwardAmount");
				if (oldValue == null) {
					oldValue = 0.0;
				}

				// Amount to apply: the negated award for a removal, otherwise
				// the change from the previous award amount
				double diff = YFCCommon.equals(oAward.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE) ? -oAward
						.getAward_Amount()
						: oAward.getAward_Amount() - oldValue.doubleValue();

				YFS_Line_Charges oNewLineCharge;
				oNewLineCharge = YFS_Line_Charges.newInstance(oEnv);

				oNewLineCharge.setCharge_Category(oAward.getCharge_Category());
				oNewLineCharge.setCharge_Name(oAward.getCharge_Name());
				oNewLineCharge.setRecord_Type("ORD");
				oNewLineCharge.setIs_Manual(oAward.getIs_Manual());
				oNewLineCharge.setOrderLine(oAward.getOrderLine());
				oNewLineCharge.setOrderHeader(oAward.getOrderHeader());

				// The award is marked applied. Discount charges take the opposite sign.
				oAward.setAward_Applied("Y");
				// Discount charges carry the amount with the opposite sign
				oNewLineCharge
						.setChargeperline(oNewLineCharge.isDiscount() ? -diff : diff);
				oNewLineCharge.setChargeAmount(oNewLineCharge.isDiscount() ? -diff
						: diff);
				// For example, an award raised from 10 to 15 adds 5, and removing an award of 15
				// adds -15.
				oNewChargeList.add(oNewLineCharge);
			}

			// Now create the merged charge list. Merge the new ones with the
			// existing ones.
			oNewChargeList.addAll(oOrderLine.getCharges(oEnv, false));
			// New charges are merged with the existing ones before matching.
			OMPEnhancedPricingManagerImpl.mergeCharges(oNewChargeList);
			YFSCharge
					.matchAndUpdateLineCharges(oEnv, oOrderLine
							.getOrder_Header_Key(), oOrderLine
							.getOrder_Line_Key(), "ORD", oOrderLine.getCharges(
							oEnv, false), oNewChargeList, oOrderLine, false);
		} finally {
			cat.endTimer("processAdditionalLinePriceAwardForLineCharges");
		}

	}

	public boolean sameRegion(YFSContext env, YFS_Person_Info oOldShipTo,
			YFS_Person_Info oNewShipTo, String sOrg, String sPurpose,
			String sItemGroupCode) {

		String sRegionSchemaKey = YFSRuleManager.getRegionSchemaKey(env, sOrg,
				sPurpose, sItemGroupCode);

		// Without a region schema, any ship-to counts as the same region.
		if (sRegionSchemaKey != null) {
			List colRegionSchema = new ArrayList();
			colRegionSchema.add(sRegionSchemaKey);
			Map mRegionOldMap = YSCFactory.getCache(env).getRegionMap(env,
					oOldShipTo, colRegionSchema);
			List colOldShipToRegion = (List) mRegionOldMap.get(sRegionSchemaKey);

			Map mRegionMap = YSCFactory.getCache(env).getRegionMap(env, oNewShipTo,
					colRegionSchema);
			List colNewShipToRegion = (List) mRegionMap.get(sRegionSchemaKey);

			// Exactly one side having regions is a mismatch; both empty match.
			if (YFCCommon.isVoid(colOldShipToRegion)
					|| YFCCommon.isVoid(colNewShipToRegion)) {
				if ((YFCCommon.isVoid(colOldShipToRegion)
						&& !YFCCommon.isVoid(colNewShipToRegion) && colNewShipToRegion
						.size() > 0)
						|| (YFCCommon.isVoid(colNewShipToRegion)
								&& !YFCCommon.isVoid(colOldShipToRegion) && colOldShipToRegion
								.size() > 0))
					return false;
			} else {
				List colOldRegionKeys = new ArrayList();
				Iterator i = colOldShipToRegion.iterator();
				while (i.hasNext()) {
					YFS_Region oRegion = (YFS_Region) i.next();
					colOldRegionKeys.add(oRegion.getRegion_Key());
				}
				List colNewRegionKeys = new ArrayList();
				i = colNewShipToRegion.iterator();
				while (i.hasNext()) {
					YFS_Region oRegion = (YFS_Region) i.next();
					colNewRegionKeys.add(oRegion.getRegion_Key());
				}
				// Both must hold the same region keys. For example, {R1,R2} against {R2,R1}
				// matches, while {R1} against {R1,R2} does not.
				if (colOldRegionKeys.size() != colNewRegionKeys.size()
						|| !colOldRegionKeys.containsAll(colNewRegionKeys))
					return false;
			}
		}
		return true;
	}
}
