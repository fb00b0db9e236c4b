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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants { 
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

		public void validateAndDefaultLineKits(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		// Only new lines are defaulted and checked. Existing lines return at once, so they also
		// skip the logical kit rule check below.
		if (false == oLine.isNewRecord()) {
			return;
		}
		YFS_Item oItem = null;
		if (YFCUtils.isVoid(oLine.getKit_Code())) { // Retrieve kit code from catalog for catalog items if it is a kit
			try {
				// If the item lookup fails, an empty item is used. Its kit code is void, so the
				// line is handled below as a non-catalog kit.
				oItem = oLine.getItemDetails(false);
			} catch (YFCException e) {
				oItem = YFS_Item.newInstance(oEnv);
			}
			if (false == YFCUtils.isVoid(oItem.getKit_Code())) {
				oLine.setKit_Code(oItem.getKit_Code());
				// A catalog kit that has components cannot also take an input BOM XML.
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
				// Sent bundle component lines are kept as given and only the kit code is set. An
				// input BOM XML with no components makes the lines get defaulted instead.
				if (0 < oLine.getBundleComponentLineList().size()) {
					oLine.setKit_Code("BUNDLE"); //If bundle component lines are sent, set the kit_code as bundle
				} else if(false == YFCCommon.isVoid(oLine.getInputBomXML())) {
					oLine.setKit_Code("BUNDLE"); //If items are added with input bom xml, set the kit_code as bundle
					defaultBundleLines(oEnv, oOrder, oLine);
				}
			}
		}else if (YFCCommon.equals("BUNDLE", oLine.getKit_Code())) {
			// A bundle with neither components nor BOM XML is defaulted. A bundle with components
			// and no BOM XML is left unchanged.
			if(0 >= oLine.getBundleComponentLineList().size() && YFCCommon.isVoid(oLine.getInputBomXML())){
				defaultBundleLines(oEnv, oOrder, oLine);
			} else if(false == YFCCommon.isVoid(oLine.getInputBomXML()) && YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
				// For an order made from another order, the input BOM goes to the copy handling
				// instead of being defaulted again.
				OMPOrderBOMManager.getInstance().handleNewLinesDueToCopy(oEnv,oOrder,oLine);
			} else if (false == YFCCommon.isVoid(oLine.getInputBomXML())) {
				defaultBundleLines(oEnv, oOrder, oLine);
			}
			else if(false == YFCCommon.isVoid(oLine.getInputBomXML()) && false == YFCCommon.equals(oLine.getAttribute("Y.BundleCompExploded"),"Y") && 
					false == YFCCommon.equals(oOrder.getAttribute("IsOrderCreatedFromAnotherOrder"), "Y")) {
				defaultBundleLines(oEnv, oOrder, oLine);
			}
		}else {
			// Apart from BUNDLE, only LK, PK and DPK are accepted as kit codes.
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
			// Kit lines sent by the caller are kept. Defaulting from the catalog happens only when
			// the list is empty.
			if (0 >= oLine.getKitLineList().size()) {
				defaultLineKits(oEnv, oOrder, oLine);
			}
		}
		
		// This check runs after the kit branches above, so it covers both a sent LK code and an LK
		// code copied from the catalog. If the rule cannot be read, it is treated as "N" and the
		// LK line is rejected.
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
			oItem = oLine.getItemDetails(false);
		} catch (YFCException e) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		YFS_Kit_Item oKitItem = null;
		YFS_Order_Kit_Line oOrderKitLine = null;
		YFS_Item oComponentItem = null;
		if (0 >= oLine.getKitLineList().size()) {
			// A DPK line must bring its own kit lines; it is never defaulted from the catalog.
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
			// The item has no catalog components to copy, either because it has none or because
			// the lookup failed and an empty item was used.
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
				oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
				// Copy the catalog attributes of the component when it is found
				if (null != oComponentItem) {
					oOrderKitLine.setAttributes(oComponentItem);
				} else {
					oOrderKitLine.setItem_Id(oKitItem.getItemID());
					oOrderKitLine.setUom(oKitItem.getUom());
				}
				// The product class always comes from the parent line, and the quantity comes from
				// the catalog kit, even when catalog attributes were copied above.
				oOrderKitLine.setProduct_Class(oLine.getProduct_Class());
				oOrderKitLine.setKit_Qty(oKitItem.getKit_Quantity());
				oOrderKitLine.setOrderLine(oLine);
				
				colOrderKitLine.add(oOrderKitLine);
			}
			oLine.setKitLineList(colOrderKitLine);
		}
		// This runs whether or not kit lines were defaulted above, for any item that has a
		// configuration key.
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
		// The status must exist for the order's fulfillment process type, not just in general.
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
		// An error is raised only when all three sources are missing. Any one of a ship-to key, an
		// order ship-to or a line ship-to is enough.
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
		
		YFS_Item oItem = oLine.getItemDetails(false);
		YFS_Order_Line_Req_Tag oOrderLineTag = null;
		String sTagControlFlag = "N";
		String sAction="";
		boolean bVoid = false;
		
		if (oLine.isOrderLineInvAttRequestLoaded()){
			oOrderLineTag=oLine.getOrderLineInvAttRequest();
		}
		
		// The mod type is recorded before any check, so it is added even on the remove and error
		// paths.
		oLine.addModType("INVENTORY_ATTRIBUTES");
		
		//Check if this is a request to remove tags
		if(oOrderLineTag != null){
			sAction=oOrderLineTag.getAction();
		}
		
		// sAction stays empty when there is no tag request, so this branch is only entered with a
		// non-null tag. Removing a tag that is still new does nothing.
		if(equals(sAction, "REMOVE")){
			//delete the tags from the polymorphic tables
			if(false == oOrderLineTag.isNewRecord()){
				YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv,oOrderLineTag); 
				//set the order line tag object to null in order line
				oLine.setOrderLineInvAttRequest(null);
			}
		}else{
			// With no item ID, the flag stays "N" and the item is treated as not tag controlled.
			if(oItem != null && ! YFCCommon.isVoid(oItem.getItem_Id()))
				sTagControlFlag=oItem.getTag_Control_Flag();
			
			bVoid = isOrderLineTagVoid(oEnv, oOrderLineTag); 
			
			// Only "N" and a single blank mean the item is not tag controlled.
			if(! equals(sTagControlFlag, "N") && ! equals(sTagControlFlag, " ")){
				if(! bVoid){
					if(hasUniqueIdentifierChanged(oOrderLineTag, oItem)){
						//If an item supports user specified tags and they modify the tag number, clear it out and recompute
						oOrderLineTag.setTag_Number("");
						// getTagNumber returns null when no tag is found, so the tag number can
						// end up null.
						String sTagNo = getTagNumber(oEnv, oOrderLineTag, oItem);
						oOrderLineTag.setTag_Number(sTagNo);
					}
				}else{
					//remove order line tag for this tag item if applicable
					if(oOrderLineTag != null && false == oOrderLineTag.isNewRecord()){
						YFS_Order_Line_Req_TagDBHome.getInstance().delete(oEnv,oOrderLineTag); 
						//set the order line tag object to null in order line
						oLine.setOrderLineInvAttRequest(null);
					}
				}
			}else{
				// A non-tagged item accepts only an empty tag request; any filled attribute is an
				// error.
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
		
		// A missing item or missing tag settings never counts as a change.
		if(oItem == null)
			return false;
		YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
		if(oItemTag == null)
			return false;//No attribute
		
		Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
		for (Iterator i = attrNames.iterator(); i.hasNext();) {
			String sName = (String) i.next();
			// Only attributes whose item tag setting equals "02" are compared.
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
		try{
			sTagNo = oInvUpd.getTagNoFromCriteria(oEnv, oTransactionTag,oItem);
		}catch(YFCException ex){
			// Only INV10029 is absorbed, and it yields null. Every other error is rethrown.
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
			// Keys, lock and audit columns are ignored, so a tag holding only these still counts
			// as void.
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
		
		// A missing tag is treated as void.
		if(oOrderLineTag == null)
			return true;
		
		Set attrNames = YFS_Order_Line_Req_Tag.getXMLAttributeNames();
		for (Iterator i = attrNames.iterator(); i.hasNext();) {
			sName  = (String) i.next();
			if(attrNotInExcludedList(oEnv, sName)){
				if(! isVoid(oOrderLineTag.getAttrForXMLName(sName))){
					return false;
				}
			}
		}
		
		// Extended attributes are checked without the exclusion list, so any filled one makes the
		// tag non-void.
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
		// A zero amount is accepted; a negative value in any one of the three fields is rejected.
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
		YFS_Line_Charges tmpCharge = null;
		int count = 0;
		// Matches are counted across the whole list, so the error is raised on the second entry
		// with the same category and name. If oLineCharge is itself in colMaster, it counts as the
		// first match.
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
		// The checks run in this order, so only the first failure is reported.
		if (YFCUtils.isVoid(oKit.getItem_Id())) {
			YFCException ex = new YFCException("YFS10381");
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
			ex.setAttribute("ItemID", oLine.getItem_Id());
			throw ex;
			
		}
		// Zero is rejected along with negative quantities.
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
		double qty = oKit.getKit_Qty();
		// The integer part is subtracted to find any fraction. For example, 2.5 - 2 = 0.5 is
		// rejected and 3.0 - 3 = 0 passes. Negative and zero quantities never get here because the
		// check above rejects them first.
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
}
