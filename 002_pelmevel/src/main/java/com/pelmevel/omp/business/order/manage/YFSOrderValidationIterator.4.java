package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;

/**
 * Validation Custom Actions class for YFS_Order implements the necessary
 * generic actions required to do validations on an order.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

    /**
     * Runs every per-line validation and defaulting step for one order line and always returns
     * null. The order of steps matters: keys and one-time attributes come first, item details
     * before pricing and ship node checks, and header-to-line node defaulting near the end, so
     * later checks see values set by earlier ones.
     */
    @Override
    protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, Object startRetVal,
            YFCElement template) {
        cat.beginTimer("doOrderLineActions");
        
        // A line with no header key inherits it from the header before any validator runs, so
        // every later step can rely on the line being tied to its order.
        if (YFCCommon.isVoid(oOrderLine.getOrder_Header_Key())){
        	oOrderLine.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        }
        // New lines get a key, one-time attributes and flags before validateAction, and the order
        // incomplete flag is recomputed because a line was added.
        if (oOrderLine.isNewRecord()) {
            if(YFCCommon.isVoid(oOrderLine.getOrder_Line_Key())){ // generate the line key if it is not set yet
        		oOrderLine.getOrderLineKeyGenerateIfReq();
        	}
            YFSOrderLineValidator.getInstance().setOneTimeLineAttributes(oEnv, oOrderHeader, oOrderLine);
            YFSOrderLineValidator.getInstance().fillLineFlags(oEnv, oOrderLine);
            YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
        }

        YFSOrderLineValidator.getInstance().validateAction(oOrderHeader, oOrderLine );
        
        if (oOrderLine.getShipToAddress() != null
                && oOrderLine.getShipToAddress().hasChanged()) {
            // The changed ship-to address is saved first, so its Person_Info key exists before
            // being copied onto the line.
            YFS_Person_InfoDBHome.getInstance().update(oEnv,
                    oOrderLine.getShipToAddress());
            
            // Keep the ship-to key in step with the saved address.
            oOrderLine.setShip_To_Key(oOrderLine.getShipToAddress()
                    .getPerson_Info_Key());
        }

        //get the PersonInfo details for the changed ship-to key
        if(oOrderLine.hasAttributeChanged("", "ShipToKey") && !YFCUtils.isVoid(oOrderLine.getShip_To_Key())){
        	// A key that resolves to no person info leaves the line's ship-to info unchanged.
        	// SHIPTO is recorded as a modification only for existing lines.
        	YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderLine.getShip_To_Key(),YFS_Order_Line.getTableCode());
        	if (oPI != null){
            	oOrderLine.setPersonInfoShipTo(oPI);
            	if (!oOrderLine.isNewRecord()){
            		oOrderLine.addModType("SHIPTO");
            	}
            }
        } 
        //setting personinfo as null if shipToKey is set as null
        if (oOrderLine.hasAttributeChanged("", "ShipToKey") && YFCUtils.isVoid(oOrderLine.getShip_To_Key())){
        	oOrderLine.setPersonInfoShipTo(null);
        }
        // The ship-to is re-derived for new lines, confirmed drafts, a receiving node change, a
        // ShipToID change, or a ShipToKey change when answer sets are retained.
        if ((oOrderLine.isNewRecord() || oOrderHeader.draftBeingConfirmed() 
            || oOrderLine.hasAttributeChanged("", "ReceivingNode") 
            || (oOrderLine.hasAttributeChanged("", "ShipToKey") && YFCCommon.equals("Y", oOrderLine.getRetain_Answer_Sets()))) 
            || oOrderLine.hasAttributeChanged("", "ShipToID")) {
            YFSOrderLineValidator.getInstance().fillLineShipTo(oEnv, oOrderHeader, oOrderLine);
        }
        
        // Item attributes are set and validated only when override validations apply and the item
        // or UOM changed, or the line is new. Otherwise a draft being confirmed still gets its
        // item details fetched and checked.
        if (oOrderHeader.performOverrideValidations()
                && (oOrderLine.hasAttributeChanged("", "ItemID")
                        || oOrderLine.hasAttributeChanged("", "UnitOfMeasure") || oOrderLine
                        .isNewRecord())) {
            YFSOrderLineValidator.getInstance().setItemAttributes(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().validateItemId(oEnv, oOrderHeader, oOrderLine);
			YFSOrderLineValidator.getInstance().copyItemInstructionsWithMatchingTypeToLine(oEnv, oOrderHeader, oOrderLine);
        } else if (oOrderHeader.draftBeingConfirmed() &&
        		!YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(),0.0)) {
            // For a draft being confirmed get and validate item details;
        	// for an empty line there is nothing to validate.

            YFSOrderLineValidator.getInstance().getAndValidateItemDetails(
                    oEnv, oOrderHeader, oOrderLine, false);
        }
        if (oOrderLine.hasAttributeChanged("", "ItemGroupCode")) {
            YFSOrderLineValidator.getInstance().validateItemGroupCode(oEnv, oOrderHeader, oOrderLine);
        }
        // Delivery method checks apply only to PROD lines that are new or whose method changed.
        // The mod type is added before validation runs.
        if ((oOrderLine.hasAttributeChanged("", "DeliveryMethod") || oOrderLine.isNewRecord())
            && YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
        	oOrderLine.addModType("CHANGE_DELIVERY_METHOD");
            YFSOrderLineValidator.getInstance()
                    .validateAndSetDeliveryMethod(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "FulfillmentType")) {
            YFSOrderLineValidator.getInstance().validateFulfillmentType(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "LevelOfService")) {
            YFSOrderLineValidator.getInstance().validateLevelOfService(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.isNewRecord()) {
            YFSOrderLineValidator.getInstance().setCanAddServiceLinesFlag(
                    oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.isProductItemsListLoaded()) {
            YFSOrderLineValidator.getInstance()
                    .validateProdItemList(oEnv, oOrderHeader, oOrderLine);
        }

        if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" )) {
            if (!YFCCommon.isVoid(oOrderLine
                    .getCurrent_Work_Order_Key())) {
                YFSOrderLineValidator.getInstance()
                        .validateProductLineInWorkOrderAttributes(oEnv,
                                oOrderHeader, oOrderLine);
            }
            YFSOrderLineValidator.getInstance()
                    .validateCurrentWorkOrder(oEnv, oOrderHeader, oOrderLine);
        }

        // Setting OrderedQty to exactly 0 on a bundle parent requires its components to be
        // cancelled as well.
        if (oOrderLine.hasAttributeChanged("", "OrderedQty")
                && oOrderLine.getOrdered_Qty() == 0
                && oOrderLine.isBundleParent()) {
            YFSOrderLineValidator.getInstance().ensureBundleComponentsAreCancelled(
                    oEnv, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
            YFSOrderLineValidator.getInstance().validateDependencyShippingRule(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "KitQty")) {
            YFSOrderLineValidator.getInstance().validateKitQty(oEnv, oOrderHeader, oOrderLine);
        }
        // When markFor is changed on the line, load the PersonInfo for the new key
        if (oOrderLine.hasAttributeChanged("", "MarkForKey") && !(YFCUtils.isVoid(oOrderLine.getMark_For_Key()))){
        	YFS_Person_Info oPI = YSCFactory.getInstance().getPersonInfo(oEnv,oOrderLine.getMark_For_Key(),YFS_Order_Line.getTableCode());
        	if (oPI != null){
        	oOrderLine.setPersonInfoMarkFor(oPI);
        	if (!oOrderLine.isNewRecord()){
        		oOrderLine.addModType("MARKFOR");
        		}
        	}
        }
        
       // New PROD lines and PROD lines whose KitCode changed get kits validated and defaulted. An
       // unchanged non-void kit code is only validated, with false passed through.
       if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" )) {
            if (oOrderLine.hasAttributeChanged("", "KitCode") || oOrderLine.isNewRecord()) {
                YFSOrderLineValidator.getInstance().validateAndDefaultLineKits(oEnv, oOrderHeader,
                        oOrderLine);
            } else if (!YFCCommon.isVoid(oOrderLine.getKit_Code())) {
                YFSOrderLineValidator.validateKitCode(oEnv, oOrderLine, false);
            }
        }

        YFSOrderLineValidator.getInstance().validateOrderedQty(oEnv, oOrderHeader, oOrderLine);

        if (YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" ) &&
           (oOrderLine.hasAttributeChanged("", "OrderedQty") || oOrderLine.isNewRecord())) {
            // Only a positive change in quantity marks ADD_QUANTITY and re-evaluates the order
            // incomplete flag. A decrease or no change leaves both untouched.
            double dChangedQty = oOrderLine.getChangedQty("");
            if (YFCDoubleUtils.greaterThan(dChangedQty, 0.0)) {
                oOrderLine.addModType("ADD_QUANTITY");
                YFSOrderValidator.getInstance().setOrderIncompleteFlag(oEnv, oOrderHeader);
                // A new line with a derived-from key marks the header as having a derived parent.
                // An existing derived line instead clears the suppression of the derived-from
                // order update.
                if (oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
                	oOrderHeader.setHas_Derived_Parent("Y");
                }
                if (!oOrderLine.isNewRecord() && !YFCUtils.isVoid(oOrderLine.getDerived_From_Order_Line_Key())) {
                	oOrderHeader.setAttribute("SuppressDerivedFromOrderUpdate", "N");
                }
            }
        }

        if (oOrderLine.hasAttributeChanged("", "SettledQuantity")) {
            if("Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()))
            	YFSOrderLineValidator.getInstance().validateSettledQtyForDraftOrder(oEnv, oOrderHeader, oOrderLine);
            else
            	YFSOrderLineValidator.getInstance().validateSettledQty(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "DistributionRuleId")) {
            YFSOrderLineValidator.getInstance().validateDistributionRuleId(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "FillQuantity")) {
            YFSOrderLineValidator.getInstance().validateFillQuantity(oEnv, oOrderHeader, oOrderLine);
        }

        // A change to either HoldFlag or HoldReasonCode records HOLD when the flag is Y, ignoring
        // case, and RELEASE otherwise.
        if (oOrderLine.hasAttributeChanged("", "HoldFlag") || oOrderLine.hasAttributeChanged("", "HoldReasonCode")) {
            YFSOrderLineValidator.getInstance().validateHold(oEnv, oOrderHeader, oOrderLine);
            if ("Y".equalsIgnoreCase(oOrderLine.getHold_Flag())) {
                oOrderLine.addModType("HOLD");
            }else {
                oOrderLine.addModType("RELEASE");
            }    

        }

        YFSOrderLineValidator.validateSchedule(oEnv, oOrderHeader, oOrderLine);

        // FromStatus and ToStatus are transient attributes. Each one is validated separately, and
        // only when it is present.
        if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("FromStatus"))) {
            YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine
                    .getAttribute("FromStatus"), oOrderHeader, oOrderLine);

        }

        if (!YFCUtils.isVoid((String) oOrderLine.getAttribute("ToStatus"))) {
            YFSOrderLineValidator.getInstance().validateStatus(oEnv, (String) oOrderLine
                    .getAttribute("ToStatus"), oOrderHeader, oOrderLine);
            
        }

        // Pricing attributes are set for a new line with no explicit PricingUOM, or on a draft
        // order when the item or UOM changed. && binds tighter than ||, so the draft test does not
        // apply to the new-line case.
        if ((!oOrderLine.hasAttributeChanged("", "PricingUOM") && oOrderLine.isNewRecord()) ||
            YFCUtils.equals(oOrderHeader.getDraft_Order_Flag(), "Y") &&
            (oOrderLine.hasAttributeChanged("","UnitOfMeasure") ||
             oOrderLine.hasAttributeChanged("","ItemID"))) {
            YFSOrderLineValidator.getInstance().setPricingAttribs(oEnv, oOrderHeader, oOrderLine);
        }

        // Delivery method CARRY forces ship node validation even when nothing changed. SHIP_NODE
        // is recorded only on a real node change.
        if (oOrderLine.hasAttributeChanged("", "ShipNode")
                || oOrderLine.hasAttributeChanged("", "SerialNo")
                || YFCCommon.equals(oOrderLine.getDelivery_Method(), "CARRY")) {
                    
            YFSOrderLineValidator.getInstance().validateShipNode(oEnv, oOrderHeader, oOrderLine);
            if (oOrderLine.hasAttributeChanged("", "ShipNode")){
            oOrderLine.addModType("SHIP_NODE");
            }
            
        }

        if (oOrderLine.hasAttributeChanged("", "ReceivingNode")) {
            YFSOrderLineValidator.getInstance().validateLineReceivingNode(oEnv, oOrderHeader, oOrderLine);
        }

        YFSOrderLineValidator.getInstance().setOrderLineUnitCost(oEnv, oOrderHeader, oOrderLine);

        if (oOrderLine.hasAttributeChanged("", "MergeNode")
                || oOrderLine.hasAttributeChanged("", "DependencyShippingRule")) {
            YFSOrderLineValidator.getInstance().validateMergeNode(oEnv, oOrderHeader, oOrderLine);
        }
        
        if (oOrderLine.hasAttributeChanged("", "ProcureFromNode")
            || oOrderLine.hasAttributeChanged("", "ShipNode")) {
            YFSOrderLineValidator.getInstance().validateProcureFromNode(oEnv, oOrderHeader, oOrderLine);
        }
                
        if (oOrderLine.isNewRecord()
            || oOrderLine.hasAttributeChanged("", "IsFirmPredefinedNode")
            || oOrderLine.hasAttributeChanged("", "ProcureFromNode")) {
            YFSOrderLineValidator.getInstance().setIsFirmNode(oEnv, oOrderLine);
        }

        if (oOrderLine.hasAttributeChanged("", "IsLinePriceForInformationOnly")) {
            YFSOrderLineValidator.getInstance().validateIsPriceInfoFlag(oEnv, oOrderHeader, oOrderLine);
        }

        // BOM validation runs unless the header sets IgnoreExtItemValidation to Y, and only for
        // lines that require it. On non-draft orders the line must be in a configuration container
        // or have its ConfigurationKey changed; on drafts, only when the draft is being confirmed.
        // It is further limited to cases where the header adjustment flag is void or the line's
        // flag is Y.
        if (!YFCCommon.equals("Y", oOrderHeader.getAttribute("IgnoreExtItemValidation"))) {
            if (oOrderLine.isBOMValidationRequired() &&
                (!oOrderHeader.isDraftOrder() && (oOrderLine.getLineItemContainer()!=null ||
                                                  oOrderLine.hasAttributeChanged("", "ConfigurationKey")) ||
                 oOrderHeader.draftBeingConfirmed()) &&
            (YFCCommon.isVoid(oOrderHeader.getIsOrderProcessingRequiredForLineAdjustment())
              || YFCCommon.equals(oOrderLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y"))) {
                // BOM validation is done if the following conditions are both satisfied.
                // 1. If the line is part of configuration or if the configuration is being modified for the line.
                // 2. For draft orders, only if the draft is being confirmed.
                YFSOrderLineValidator.getInstance().validateBOMData(oOrderLine, false);
            }
        }

        // If this is a order line addition to a quote, do the required validations to make sure this line
        // is allowed to be added.
        if (oOrderHeader.isQuote() && oOrderLine.isNewRecord()) {
            YFSOrderLineValidator.getInstance().validateAddLineForQuote(oEnv, oOrderHeader, oOrderLine);
        }

        // If the header shipnode has changed and the line has the same shipnode set it
        // or
        // If line does not have shipnode specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "ShipNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ShipNode"), oOrderLine.getShipnode_Key()) ||
                YFCUtils.isVoid(oOrderLine.getShipnode_Key()) && !YFCUtils.isVoid(oOrderHeader.getShip_Node())) {
            oOrderLine.setShipnode_Key(oOrderHeader.getShip_Node());
        }

        // If the header receiving node has changed and the line has the same receiving node set it
        // or
        // If line does not have receiving node specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "ReceivingNode") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "ReceivingNode"), oOrderLine.getReceiving_Node()) ||
                YFCUtils.isVoid(oOrderLine.getReceiving_Node()) && !YFCUtils.isVoid(oOrderHeader.getReceiving_Node())) {
            oOrderLine.setReceiving_Node(oOrderHeader.getReceiving_Node());
        }

        // If the header buyer receiving node has changed and the line has the same buyer rcv node set it
        // or
        // If line does not have buyer receiving node specify but header has specify

        if (oOrderHeader.hasAttributeChanged("", "BuyerReceivingNodeId") && YFCUtils.equals((String)oOrderHeader.getOldValue("", "BuyerReceivingNodeId"), oOrderLine.getBuyer_Receiving_Node_Id()) ||
                YFCUtils.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()) && !YFCUtils.isVoid(oOrderHeader.getBuyer_Receiving_Node_Id())) {
            oOrderLine.setBuyer_Receiving_Node_Id(oOrderHeader.getBuyer_Receiving_Node_Id());
        }
        
		// If the header shipToID has changed and the line has the same shipToID
		// set it
		// or
		// If line does not have shipToID specify but header has specified
		if (oOrderHeader.hasAttributeChanged("", "ShipToID")
				&& YFCUtils.equals(
						(String) oOrderHeader.getOldValue("", "ShipToID"),
						oOrderLine.getShip_To_Id())
				|| YFCUtils.isVoid(oOrderLine.getShip_To_Id())) {
			// This branch keeps a ShipToID the line already has and only fills a void line value
			// from the header. It is reached when the header ShipToID changed and matched the
			// line's old value, or when the line has none.
			if (!YFCUtils.isVoid(oOrderLine.getShip_To_Id())) {
				oOrderLine.setShip_To_Id(oOrderLine.getShip_To_Id());
			} else if (!YFCUtils.isVoid(oOrderHeader.getShip_To_Id())) {
				oOrderLine.setShip_To_Id(oOrderHeader.getShip_To_Id());
			}
		}

        if (( YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD" ) &&
              !oOrderLine.isNewRecord() &&
              oOrderLine.getDeliveryLineAssociationList() != null &&
                 oOrderLine.getDeliveryLineAssociationList().size() > 0)||
                 
             !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {

            YFSOrderLineValidator.getInstance().validateProductLineAttributesIfNeeded(oEnv, oOrderHeader, oOrderLine);
        }

        // Recompute the earliest dates when the requested ship / delivery dates change.
        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqShipDate")
                || (YFCCommon.isVoid(oOrderLine.getReq_Ship_Date()) 
                        && oOrderLine.getOrder().hasAttributeChanged("", "ReqShipDate"))) {
            oOrderLine.setEarliestShipDate();
        }

        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "ReqDeliveryDate")
                || (YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date()) 
                        && oOrderLine.getOrder().hasAttributeChanged("", "ReqDeliveryDate"))) {
            oOrderLine.setEarliestDeliveryDate();
        }

        // Runs after both earliest dates are recomputed so it sees their new values.
        if(oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "EarliestDeliveryDate")
                || oOrderLine.hasAttributeChanged("", "EarliestShipDate")){
            YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderHeader.isOrderLineRelationshipListLoaded()){
            doOrderLineRelationshipActions(oEnv, oOrderHeader, oOrderLine);
        }

        YFSOrderLineValidator.getInstance().validateAndDefaultBundleParent(oEnv, oOrderHeader, oOrderLine);

        // The false argument is passed through unchanged to the minimal line actions. These run
        // after bundle parent defaulting and before the original and pricing quantities are set,
        // so those quantity steps see the result.
        doMinimalOrderLineActions(oEnv, oPassThrough, oOrderHeader, oOrderLine, parentRetVal, startRetVal, template, false);

        // Set the original ordered qty for a new line with changes since the checkpoint, or for any draft order line.

        if ((oOrderLine.isNewRecord() && oOrderLine.hasAttributeSinceCheckPoint("")) || oOrderHeader.isDraftOrder()) {
            YFSOrderLineValidator.getInstance().setOriginalOrderedQty(oEnv, oOrderHeader, oOrderLine);
        }

        //Set the pricingQty of the line if needed
        YFSOrderLineValidator.getInstance().setPricingQuantity(oEnv, oOrderHeader, oOrderLine);

        // When the USE_DEFAULT_PRODUCT_CLASS rule is Y, a new line with no product class takes the
        // item's default class. If the item has none, the class stays void.
        if(oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getProduct_Class())){
            String sRuleID = oOrderHeader.getOrderRule(oEnv, "USE_DEFAULT_PRODUCT_CLASS");
            if(YFCUtils.equals("Y", sRuleID)){
                YFS_Item oItem = oOrderLine.getItemDetails(false);
                if(!YFCCommon.isVoid(oItem.getDefault_Product_Class())){
                    if (cat.isDebugEnabled()){
                        cat.debug("UseDefaultProductClass rule is on - setting default prod class from item");
                        cat.debug(oItem.getItem_Id() + " " + oItem.getDefault_Product_Class());
                    }
                    oOrderLine.setProduct_Class(oItem.getDefault_Product_Class());
                }
            }
        }
        
        setLineModTypes(oEnv,oOrderHeader,oOrderLine);

        //set the DS Product line's modType
        if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "DS")
                    && oOrderLine.getProductLineAssociationList() != null) {

                for(Iterator i = oOrderLine.getProductLineAssociationList().iterator(); i.hasNext();) {
                    YFS_Order_Prod_Ser_Assoc oProductServiceAssoc = (YFS_Order_Prod_Ser_Assoc)i.next();
                    YFS_Order_Line oProductLine = oProductServiceAssoc.getProductLine();
                    if(!oProductLine.isNewRecord()) {

                        setLineModTypes(oEnv,oOrderHeader,oProductLine);
                        
                    }
                }
        }

        // A new line with no ordering UOM defaults to its stocking UOM.
        if (oOrderLine.isNewRecord() && YFCCommon.isVoid(oOrderLine.getOrdering_UOM())){
            oOrderLine.setOrdering_UOM(oOrderLine.getUom());
        }

        if (oOrderLine.hasAttributeChanged("", "MinShipByDate")
                && !oOrderLine.isNewRecord()) {
            YFSOrderLineValidator.getInstance().validateMinShipByDate(oEnv, oOrderHeader, oOrderLine);
        }

        if (oOrderLine.isOrderLineReservationListLoaded()){
            YFSOrderLineValidator.getInstance().validateOrderLineReservations(oEnv, oOrderHeader, oOrderLine);
        }
        
        if (oOrderLine.hasAttributeChanged("", "FirstIterationSeqNo")
                || oOrderLine.hasAttributeChanged("", "LastIterationSeqNo")) {
            YFSOrderLineValidator.getInstance().validateIterationSequenceChanges(oEnv, oOrderLine);
        }
        
        // If hangoffs changed - at this change level.
        if (oOrderLine.hasAnyHangoffChanged()) { 
        	oOrderLine.addModType("OTHERS");
        }
        
        //Process any line charges, price awards, or price get based on the lines in the additional line price list hangoff 
        if (oOrderLine.isAdditional_Line_PriceListLoaded()) {
            YFSOrderLineValidator.getInstance().processAdditionalLinePriceAwardsForLineCharges(oEnv, oOrderLine);
        }
        
        // A void shipping-discount eligibility flag is copied from the item details.
        if(YFCCommon.isVoid(oOrderLine.getIs_Eligible_For_Shipping_Discount())){
            oOrderLine.setIs_Eligible_For_Shipping_Discount(oOrderLine.getItemDetails(false).getIs_Eligible_For_Shipping_Discount());
        }
        
        cat.endTimer("doOrderLineActions");
        return null;
    }

}
