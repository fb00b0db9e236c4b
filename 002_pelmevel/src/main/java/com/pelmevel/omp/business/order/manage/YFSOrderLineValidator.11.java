package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);
    /**
     * Does nothing when the line has no PipelineId and is not new. A given PipelineId must resolve
     * for the order's fulfillment process type, owned either by DEFAULT or by the order's
     * enterprise.
     */
    public void setAndValidatePipeline(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		String pipelineId = (String) oOrderLine.getAttribute("PipelineId");
		
		if ( YFCCommon.isVoid(pipelineId) && oOrderLine.isNewRecord()) {
			setPipeline(oEnv,oOrder, oOrderLine);
		} else if (!YFCCommon.isVoid(pipelineId)){
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("PIPELINE_ID", "=", pipelineId);
			qry.appendAND().appendString("PROCESS_TYPE_KEY", "=", YCPStatusModification.getProcessType(oEnv, oOrder.getDocument_Type(), "ORDER_FULFILLMENT"));
			String[] arr = {"DEFAULT", oOrder.getEnterprise_Key()};
			qry.appendAND().appendStringForIN("OWNER_KEY",arr);
			
			// Integer.MAX_VALUE means no row cap on the lookup.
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
			// A single match is used whatever its owner. With several matches, the one owned by
			// the enterprise is preferred over DEFAULT.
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
			
			// Existing statuses are only rechecked when the resolved key actually changed, so
			// re-sending the same pipeline does not fail.
			if (oOrderLine.hasAttributeChanged("", "PipelineKey")) {
				validateLineCanBePickedInPipeline(oEnv,oOrderLine);
			}
		} 
	}

	/**
	 * Every status on the line must be a pickup status of the pipeline, compared exactly. Statuses
	 * beginning with 1400 are exempt by prefix, so any sub-status sharing that prefix is also
	 * skipped.
	 */
	private void validateLineCanBePickedInPipeline(YFSContext oEnv,YFS_Order_Line oOrderLine){
		YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv,oOrderLine.getPipeline_Key());
		Collection colPickupTran = oPipeline.getPipeline_Pickup_TranList();
		for (Iterator itr = oOrderLine.getStatusCollection().iterator(); itr.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();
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
	
	/**
	 * A chained line may differ from its parent in item, product class or UOM only when neither
	 * the buyer nor the seller of the parent order needs inventory updates.
	 */
	public void validateItemIdInChainedLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine) {
		YFS_Order_Line parentLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, oOrderLine.getChained_From_Order_Line_Key(),"NO_WAIT");
		YFS_Order_Header parentOrder = parentLine.getOrder();
		if(YFCCommon.equals(oOrderLine.getItem_Id(), parentLine.getItem_Id()) && YFCCommon.equals(oOrderLine.getProduct_Class(), parentLine.getProduct_Class()) && YFCCommon.equals(oOrderLine.getUom(), parentLine.getUom())) {
			return;
		}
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
	
    /**
     * Explosion is skipped for derived lines, for lines with DisableBundleLookup set to Y, and for
     * lines already flagged as exploded in this transaction.
     */
    private void defaultBundleLines(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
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
    	
    	// Components are built only when the line has none yet. Otherwise only a BOM XML
    	// replacement is considered.
    	if(oLine.getBundleComponentLineList().size() <= 0){
			// The BOM XML path is taken only when the order-level adjustment flag is void or the
			// line's flag is Y. Otherwise components come from the catalog kit definition.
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
            // Existing children are removed first, so the BOM XML replaces the components instead
            // of adding to them.
            removeBundleChildListForBOMXMLReplaceAction(oEnv, oOrder, oLine);
    		OMPOrderBOMManager.getInstance().addBundleComponentsFromBomXML(oEnv, oOrder, oLine);
    		// The flag makes a later call return early at the exploded check.
    		oLine.setAttribute("Y.BundleCompExploded","Y");
    	}

		// Services are associated on every call that is not returned from early, whether or not
		// components were created.
		associateServices(oEnv,oOrder,oLine);
		
	}

    //Code to set IsLinePriceForInformationOnly on Pricing Line / OrderLine
    private static class BundlePriceInfoStruct {
		private YFS_Order_Line _OrderLine = null;
		private OMPPricingOrderLine _PricingOrderLine = null;
		private List _listBundleComponentStructs = null;
		private BundlePriceInfoStruct _BundleParent = null;
		private YFSContext oCtx = null;
		private String enterpriseCode = null;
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
		
		public BundlePriceInfoStruct(YFSContext oCtx, YFS_Order_Line line, String enterpriseCode) {
			this.oCtx = oCtx;
			this.enterpriseCode = enterpriseCode;
			_OrderLine = line;
		}
		private BundlePriceInfoStruct(YFSContext oCtx, YFS_Order_Line line, BundlePriceInfoStruct parent, String enterpriseCode) {
			this (oCtx, line, enterpriseCode);
			_BundleParent = parent;
		}
		  
		public BundlePriceInfoStruct(YFSContext oCtx, OMPPricingOrderLine line, YFS_Order_Line orderLine, String enterpriseCode) {
			this(oCtx, orderLine, enterpriseCode);
			_PricingOrderLine = line;

		}
		private BundlePriceInfoStruct(YFSContext oCtx, OMPPricingOrderLine line, YFS_Order_Line orderLine, BundlePriceInfoStruct parent, String enterpriseCode) {
			this(oCtx, line, orderLine, enterpriseCode);
			_BundleParent = parent;
		}

		public boolean isBundleComponent() {
            getBundleComponentStructList(); //lazy load
            return _BundleParent != null;
		}

		public void setIs_Price_Info_Only(boolean bValue) {
			if (_PricingOrderLine != null) {
                _PricingOrderLine.setIsLinePriceForInformationOnly(bValue);
			} else {
				// False is stored as null on the order line, not as N.
				_OrderLine.setIs_Price_Info_Only(bValue ? "Y" : null);

				// Only a true value is also copied to the LinePriceInfo element. That element is
				// created if missing, and only when the line has an element.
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
            // The strategy is cached after the first lookup, but a null result is looked up again
            // on every call.
            if (null == itemBundlePricingStrategy) {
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
	            	// Component structs of a pricing line have no order line, so their strategy
	            	// comes from the item factory lookup by item ID and UOM.
	            	for (Iterator i = _PricingOrderLine.getBundleComponentList().iterator(); i.hasNext();) {
	            		OMPPricingOrderLine comp = (OMPPricingOrderLine)i.next();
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
        // The line-level value overrides the item strategy only when it is set and there is no BOM
        // XML. Y maps to NONE, and any other non-void value maps to ALL. ALL adds no flags of its
        // own, so only each item's strategy applies.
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
        setPriceInfoOnlyRecursivelyInternal(struct, struct.getItemBundlePricingStrategy());
        cat.endTimer("setPriceInfoOnlyForBundlePricingLine");
    }
    	
	/**
	 * Decides which lines are information only for pricing. sRootPricingStrategy stays the same
	 * through the whole recursion, while each line's own item strategy is read per level. With a
	 * PARENT root, every line below the root ends up information only. With NONE, every line does,
	 * including the root.
	 */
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
		
		// Sets the current line's own flag. When this line is itself a component, this overwrites
		// the value its parent's loop assigned at the component step. So a nested bundle's own
		// strategy decides whether it is priceable. For example, with a COMP root and a child
		// bundle whose strategy is PARENT, the child is first set priceable by the parent, set
		// priceable again here, and its components become information only.
		oLine.setIs_Price_Info_Only(sBundleParentPriceInfoOnly);

        // Components get the flag computed from this line's strategy. Only components that have
        // components of their own are recursed into, so a leaf keeps the value set here.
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

		// Every line passed here is marked as a bundle parent, even if its item turns out to have
		// no kit components.
		oLine.setIsBundleParent(true);
		oLine.setKit_Code(oItem.getKit_Code());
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
				
				validateComponentModelItem(oLine, oItem, oComponentItem);

				oNewLine = createNewBundleComponentLine(oEnv, oLine, oItem, oKitItem, oComponentItem);
				
				// Only components whose kit code is BUNDLE are expanded further. Other components
				// stay leaf lines.
				if (YFCCommon.equals(oComponentItem.getKit_Code(), "BUNDLE"))
					addBundleComponentRecursively(oEnv,oOrder, oNewLine, sRootLevelStrategy);



			}
		} else {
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
}
