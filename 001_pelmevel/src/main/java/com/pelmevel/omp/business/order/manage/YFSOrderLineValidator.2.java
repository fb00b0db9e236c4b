package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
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
import java.util.List;

// Order line validation and costing methods: receiving node checks, unit cost derivation
// from item or inventory node data, ship node and merge node checks, and current work order checks.
@SuppressWarnings("unchecked")
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals,YFSConsts,YFSErrors,YFSTransactionEvents,YFSRulesDefn,YFSStatusDefns,OMPConstants,OMPErrorCodes,YCMConstants  {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

	//------------------------------YFSOrderLineValidator.validateLineReceivingNode() start--------------------------------

	/**
	 * Validate the receiving node (ReceivingNode) for the input order and line
	 *
	 */
	public void validateLineReceivingNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		cat.debug("<----------------- BEGIN validateLineReceivingNode -----------------> ");
		// check that if ReceivingNode is passed that it is a valid ReceivingNode
		if (!YFCUtils.isVoid(oLine.getReceiving_Node())) {
			// A receiving node code that resolves to no ship node is rejected with YFS10371.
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

		// A manually overridden cost is kept, except on LK lines, whose kit line costs are still
		// derived below.
		if(YFCUtils.equals(oLine.getIs_Cost_Overridden(),"Y") &&
				!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
			return;
		}
		// Draft orders get no cost until they are quotes.
		if ("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag()) && (!oOrder.isQuote()))
		{
			return;
		}
		cat.debug("Inside setOrderLineUnitCost");
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		// Get Costing method
		String sValue = YSCFactory.getCache(oEnv).getSystemRules(oEnv, ruleBuf,"INVENTORY", "COSTING_METHOD");
		boolean isBaseCostIsAverage = false, bIsBaseCostIsReplacement = false;
		// Only costing method "02" derives a cost. Under any other method this method changes
		// nothing.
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

			// Logical (LK) and physical (PK) kits are costed per kit line, and every other line is
			// costed on the line itself.
			if ((!YFCUtils.equals(oLine.getKit_Code(), "LK")) && (!YFCUtils.equals(oLine.getKit_Code(), "PK"))) {
				if (bIsBaseCostIsReplacement) {
					YFS_Item oItem = null;

					// If item lookup fails, an empty item is used instead, so costing continues
					// rather than aborting the order.
					try {
						oItem = oLine.getItemDetails(false);
					} catch (YFCException e) {
						oItem = YFS_Item.newInstance(oEnv);
					}

					// A positive item unit cost wins. Otherwise the computed cost is used, e.g.
					// UnitCost 0 and ComputedUnitCost 12.5 give 12.5.
					if (oItem.getUnit_Cost() > 0) {
						oLine.setUnit_Cost(oItem.getUnit_Cost());
					} else {
						oLine.setUnit_Cost(oItem.getComputed_Unit_Cost());
					}
					oLine.setCost_Currency(oItem.getCost_Currency());
				} else if ((isBaseCostIsAverage) && (!YFCCommon.isVoid(oLine.getShipnode_Key()))) {
					YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oLine.getItem_Id(), 
							oLine.getProduct_Class(),oLine.getUom(), oLine.getShipnode_Key(), oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());
					// With no node cost record, the existing unit cost and currency stay
					// unchanged.
					if (oItemNode != null) {
						oLine.setUnit_Cost(oItemNode.getUnit_Cost());
						oLine.setCost_Currency(oItemNode.getCost_Currency());
					}
				}

				// This sets the header flag whenever the line ends at 0, even when no rule
				// assigned a cost. It is never set back to "N" here.
				if (YFCDoubleUtils.equals(oLine.getUnit_Cost(), 0.0D)) {
					oOrder.setAttribute("ZeroUnitCost", "Y");
				}

			} else {

				List kitLines = oLine.getKitLineList();
				YFS_Order_Kit_Line oKitLine = null;

				cat.debug("kitLines.size() [" + kitLines.size());

				for (int j = 0; j < kitLines.size(); j++) {
					oKitLine = (YFS_Order_Kit_Line) kitLines.get(j);

					// Kit lines whose UnitCost was changed in this input are kept as given.
					if (!oKitLine.hasAttributeChanged("", "UnitCost")) {
						if (bIsBaseCostIsReplacement) {
							YFS_Item oKitItem = null;

							try {
								YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
								oKitItem = oItemMgr.getItemDetails(oEnv,oLine.getOrder().getEnterprise_Key(),oKitLine.getItem_Id(),
										oKitLine.getProduct_Class(),oKitLine.getUom());
							} catch (YFCException e) {
								oKitItem = YFS_Item.newInstance(oEnv);
							}
							// getItemDetails can also return null without throwing, so both
							// failure paths fall back to an empty item.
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
							// Currency is written to the parent line, so the last kit line costed
							// decides it.
							oLine.setCost_Currency(oKitItem.getCost_Currency());
						} else if (!YFCCommon.isVoid(oLine.getShipnode_Key())) {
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
	 * Builds a document holding the line's XML shaped by the event template for this enterprise
	 * and document type. Throws YFS10429 when no template exists.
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
			// If the template yields no line element, an empty document is returned.
			if (lineNode != null) {
				outDoc.appendChild(lineNode);					
			}
			return outDoc;
		}
	}
	
	/**
	 * Callers treat a null result as no node cost record for the item at that node.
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
			// Any ship node key on the line must resolve to an existing ship node.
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

		// Lines in item group "PROD" skip the work order check below.
		if (YFCCommon.equals(oLine.getItem_Group_Code(),"PROD"))
			return;

		// The ship node may not change on this request while the line is tied to a current work
		// order.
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
		// A merge node is mandatory only on the parent of a dependent group whose dependency
		// shipping rule is "02".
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
				// This reuses the invalid-ship-node code YFS10048. The MergeNode attribute tells
				// the two cases apart.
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
		// Both conditions must hold: changing the work order is allowed before scheduling and
		// after delivery.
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
}
