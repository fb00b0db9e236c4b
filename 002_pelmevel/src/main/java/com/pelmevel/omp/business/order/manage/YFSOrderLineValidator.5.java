package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Checks order lines and fills in their kit and bundle data.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts,
		YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,
		OMPConstants, OMPErrorCodes, YCMConstants {

	private static YFCLogCategory cat;
	
	static{
		cat = YFCLogCategory.instance(YFSOrderLineValidator.class); 
	}
	/**
	 * Works only on new lines, and only once per line object. The marker attribute is set before
	 * any kit work, so a later call on the same line returns at once even if the earlier call
	 * threw.
	 */
	public void validateAndDefaultLineKits(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Won't do anything for existing lines
		if (!oLine.isNewRecord())
			return;
		// Return if already processed
		if (null == oLine.getAttribute("ValidateAndDefaultLineKitsCompleted")) {
			cat.beginTimer("validateAndDefaultLineKits");
		} else {
			return;
		}
		// Set this flag to true so that the logic will not be executed again.
		// This will avoid executing this logic for each of the sublines.
		oLine.setAttribute("ValidateAndDefaultLineKitsCompleted", Boolean.TRUE);
		if (YFCUtils.isVoid(oLine.getKit_Code())) {
			YFS_Item oItem = oLine.getItemDetails(false);
			if (!YFCUtils.isVoid(oItem.getKit_Code())) {
				oLine.setKit_Code(oItem.getKit_Code());
				// An item that has catalog kit components cannot also take a BOM from the input.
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
					// Kit lines were supplied, but neither the line nor the item carries a kit
					// code.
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
				// Supplied bundle components are kept as they are. An input BOM alone marks the
				// line as a bundle and explodes it.
				if (oLine.getBundleComponentLineList().size() > 0) {
					oLine.setKit_Code("BUNDLE");
				} else if (!YFCCommon.isVoid(oLine.getInputBomXML())) {
					oLine.setKit_Code("BUNDLE");
					defaultBundleLines(oEnv, oOrder, oLine);
				}
			}
		} else if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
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
				// A bundle line with neither component lines nor an input BOM is defaulted from
				// the item.
				defaultBundleLines(oEnv, oOrder, oLine);
			}
		} else if (!YFCUtils.equals("LK", oLine.getKit_Code())
				&& !YFCUtils.equals("PK", oLine.getKit_Code())
				&& !YFCUtils.equals("DPK", oLine
						.getKit_Code())) {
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
			// Kit lines supplied on the input are kept, and catalog defaults are used only when
			// there are none.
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
				sUseLogicalKit = oOrder.getOrderRule(oEnv,
						"USE_LOGICAL_KITS");
			} catch (YFCException ex) {
				sUseLogicalKit = "N";
			}
			// Only an explicit "N" rejects the logical kit. A null or any other rule value lets it
			// through, and a rule lookup that throws counts as "N".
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

	/**
	 * Builds kit lines from the item's catalog kit list only when the line has none. A DPK line,
	 * or an item without catalog components, must come with its kit lines or YFS10273 is thrown.
	 */
	private void defaultLineKits(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		YFS_Item oItem = oLine.getItemDetails(false);
		YFS_Kit_Item oKitItem = null;
		YFS_Item oComponentItem = null;
		if (oLine.getKitLineList().size() <= 0) {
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
				oComponentItem = YCMFactory
									.getInstance()
									.getItemFactory()
									.getItemDetails(oEnv,
													oOrder.getEnterprise_Key(), 
													oKitItem.getItemID(),
													null, 
													oKitItem.getUom());
				
				YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
				// A component that is not found for the enterprise keeps only the item ID and UOM
				// from the kit definition.
				if (oComponentItem != null) {
					oOrderKitLine.setAttributes(oComponentItem);
				} else {
					oOrderKitLine.setItem_Id(oKitItem.getItemID());
					oOrderKitLine.setUom(oKitItem.getUom());
				}
				// Product class always comes from the parent line, even when component item
				// details were found.
				oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
				oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());
				oOrderKitLine.setOrderLine(oLine);
				colOrderKitLine.add(oOrderKitLine);
			}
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
			OMPOrderBOMManager.getInstance().processItemBomXMLToOrderLine(oEnv,
					oOrder, oLine, oItem);
		}
	}

	/**
	 * The status must exist for the order's fulfillment process type. Status 9000 is rejected even
	 * when it exists.
	 */
	public void validateStatus(YFSContext oEnv, String sStatus, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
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
	
	/**
	 * Only CARRY lines on orders that allow cash and carry skip the check. Any other line needs a
	 * ship-to key, or person info on the order or on the line.
	 */
	public void validateLineShipToAddress(YFSContext oEnv, YFS_Order_Header oOrder,
			YFS_Order_Line oLine) {
		// Cash and carry lines need no ship to address
		if (oOrder.allowCashAndCarryLines()) {
			if(YFCCommon.equals(oLine.getDelivery_Method(), "CARRY")){
				if(cat.isDebugEnabled()){
					cat.debug("Order Entry Type :  "+oOrder.getEntry_Type());
				}
				cat.debug("Not validating Order line Ship To Address");
				return;
			}
		}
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
	
	/**
	 * The INVENTORY_ATTRIBUTES mod type is added on every call, including REMOVE and calls with no
	 * tag request.
	 */
	public void validateOrderLineInvAttRequest(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		YFS_Item oItem = oLine.getItemDetails(false);

		YFS_Order_Line_Req_Tag oOrderLineTag = null;

		String sTagControlFlag = "N";
		String sAction = "";
		boolean bVoid = false;

		if (oLine.isOrderLineInvAttRequestLoaded())
			oOrderLineTag = oLine.getOrderLineInvAttRequest();
		
		oLine.addModType("INVENTORY_ATTRIBUTES");
		
		if (oOrderLineTag != null) {
			sAction = oOrderLineTag.getAction();
		}

		if (equals(sAction, "REMOVE")) {
			// A REMOVE on a tag that was never saved is left on the line untouched.
			if (!oOrderLineTag.isNewRecord())  {
				YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv, oOrderLineTag);
				oLine.setOrderLineInvAttRequest(null);
			}
		} else {

			if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id()))
				sTagControlFlag = oItem.getTag_Control_Flag();

			bVoid = isOrderLineTagVoid(oEnv, oOrderLineTag);
			
			// An item that is not tag controlled may carry no requested attributes at all. A
			// non-empty request throws OMP11032.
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

	/**
	 * Only attributes whose item tag setting is "02" are compared. If the item or its tag setup is
	 * absent, the result is false.
	 */
	private boolean hasUniqueIdentifierChanged(YFCEntity oTagCriteria, YFS_Item oItem) {
		if (oItem != null) {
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
			sTagNo = oInvUpd.getTagNoFromCriteria(oEnv, oTransactionTag, oItem);
		} catch (YFCException ex) {
			// INV10029 means no tag matched, and the method then returns null. Any other error is
			// rethrown.
			if (YFCCommon.equals(ex.getAttribute("ErrorCode"),"INV10029"))
				cat.debug("No Tag Number Found");
			else
				throw ex;
		}
		return sTagNo;
	}

	/**
	 * Key and audit columns are ignored when deciding whether a tag request carries data.
	 */
	private boolean attrNotInExcludedList(YFSContext oEnv, String sName) {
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

	/**
	 * A null tag counts as void. A tag is void only when every non-key, non-audit attribute and
	 * every extended attribute is empty. Extended attributes are not filtered through the excluded
	 * list.
	 */
	private boolean isOrderLineTagVoid(YFSContext oEnv,
			YFS_Order_Line_Req_Tag oOrderLineTag) {
		String sName = "";
		if (oOrderLineTag == null) 
			return true;
		Set attrNames = YFS_Order_Line_Req_Tag.getXMLAttributeNames();
		Iterator i = attrNames.iterator();
		while (i.hasNext()) {
			sName = (String) i.next();
			if (attrNotInExcludedList(oEnv, sName) ) {
				if (!isVoid(oOrderLineTag.getAttrForXMLName(sName)))
					return false;
			}
		}
		
		// Check the extended attributes also
		Set extendedAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();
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
		// Zero is allowed for each amount. Any single negative amount rejects the charge.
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

	/**
	 * One matching entry is allowed, so colMaster may hold oLineCharge itself. A second entry with
	 * the same category and name throws YFS10332. For example, a list where two charges both have
	 * the same category and name fails when the second of them is counted.
	 */
	public void checkDuplicateLineCharge(YFS_Line_Charges oLineCharge,
			List colMaster) {
		YFS_Line_Charges tmpCharge = null;
		int count = 0;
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

}
