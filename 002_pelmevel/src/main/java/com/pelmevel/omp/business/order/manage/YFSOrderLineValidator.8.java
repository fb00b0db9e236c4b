package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sets pricing UOM and quantity attributes on order lines, and validates actions on line options
 * and source controls. It also checks that product lines associated with a delivery service line
 * agree on their delivery attributes.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants{
     private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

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
    				if( oProductLine.getOrdered_Qty() > 0.0 )
    					Quantity +=oProductLine.getOrdered_Qty(); 
    			}
    		}
    	}
		return Quantity;
	}
    
    
    
	public void setPricingAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
	{
		
		/*Set the Pricing UOM for all types of lines */
		setPricingUOM(oEnv,oOrder,oOrderLine);		
		
		// Any item group other than "PROD", null included, is handled as a service line.
		if(!YFCCommon.equals(oOrderLine.getItem_Group_Code() , "PROD"))
		{
			
			/*Setting the pricing quantity attributes for the SERVICE lines */
			setPricingQuantityAttribs(oEnv,oOrder,oOrderLine) ;			
		}
		else
		{
			// This compares against the pricing UOM set just above, so setPricingUOM must run
			// first.
			if(! YFCCommon.equals(oOrderLine.getPricing_UOM() , oOrderLine.getUom()))
			{
				setPricingQuantityAttribs(oEnv,oOrder,oOrderLine) ;      
			}
			else
			{
				// When a product line prices in its ordering UOM, the IQTY strategy is set and
				// both factors are cleared to 0.
				oOrderLine.setPricing_Quantity_Strategy("IQTY");
				oOrderLine.setPricing_Quantity_Conv_Factor(0.0);
				oOrderLine.setFixed_Pricing_Qty_Per_Line(0.0);				
			}			
		}
	
	}


	/**
	 * Nothing is set when the line has no item or the item ID is void. Only product lines take the
	 * item's conversion factor. The fixed pricing quantity per line is not set here.
	 */
	public void setPricingQuantityAttribs(YFSContext oEnv,	YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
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
        // Pricing quantities are recomputed only for a new line or a change to OrderedQty,
        // UnitOfMeasure or ItemID. Otherwise neither the pricing nor the repricing quantity is
        // touched.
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
        			// A product line priced in a different UOM is invoiced on actuals. A line
        			// priced in its own UOM is not.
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
           		
           		// A service line being removed or cancelled prices at zero. Product lines keep
           		// their computed quantity even when removed.
           		if(YFCCommon.equals(oOrderLine.getAction(), "REMOVE") || YFCCommon.equals(oOrderLine.getAction(), "CANCEL"))
                {
           			quantity = 0.0 ;
                }
    			oOrderLine.setInvoice_Based_On_Actuals("N");
           		   		
    		}
    					    		    	
        	
            
            // The delta is old pricing quantity minus new, read before line 164 overwrites it. For
            // example, old 10 and new 12 give -2, so an actual pricing quantity of 10 becomes 12
            // and the repricing quantity grows by 2.
            double dChangedPricingQty =  oOrderLine.getPricing_Quantity() - quantity;
            if(oOrderLine.isNewRecord())
            	oOrderLine.setActual_Pricing_Quantity(quantity) ;
	    	else
	    		
	    		oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity()-dChangedPricingQty);
			              	
            	
        	// Must stay after the delta is computed, since the delta reads the previous pricing
        	// quantity.
        	oOrderLine.setPricing_Quantity(quantity);             
            
            // An existing line on a non-draft order carries the change into the repricing
            // quantity. New lines and draft orders ("Y" in any case) reset it to the full pricing
            // quantity.
            if( !oOrderLine.isNewRecord() && !"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())   )
			{
				
				// A null repricing quantity counts as 0.
				double dRepricingQty = (oOrderLine.getRepricing_Quantity()== null) ? 0.0: oOrderLine.getRepricing_Quantity().doubleValue();
				
															
				// An increase in quantity is always added to repricing. A decrease is subtracted
				// only when the order's DoRepricing attribute is "Y". For example, repricing 5,
				// old 10 and new 7 give a delta of 3 and repricing 2.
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
    	
    	// Falls back to the ordering UOM, so the pricing UOM is void only when the line's UOM is
    	// void.
    	if( !YFCCommon.isVoid(sPricingUOM) )
    	    oOrderLine.setPricing_UOM(sPricingUOM);
    	else 
    		oOrderLine.setPricing_UOM(oOrderLine.getUom());
    }
	
    public String getPricingUOMForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {    	
    	cat.debug(" ----------------- entered getPricingUOMForLine   ---------------- ");

    	String sUOM = null;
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
    		
    		// Only the INV and ALT strategies yield a UOM. Any other strategy, or a missing item,
    		// returns null, and the caller then uses the ordering UOM.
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
			// Service lines always price in their own ordering UOM.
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
    	YFS_Order_Line oOrderLine = oOrderLineSrcCntrl.getOrderLine();
    	String sOrderLineKey = null;
    	// The source control may have no order line. In that case the CREATE check below never
    	// fires, even when the order itself is being removed or cancelled.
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
    	    	
		// The option is expected to have an order line, since its key and action are read below
		// without a null check.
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
         
		// The helper always puts every key, so these lookups are never null. ShipNode and
		// LevelOfService are not checked here and are only handed on to the sync step.
		Collection colShipToID = (Collection)mDeliveryLineMap.get("ShipToID");
        Collection colPersonInfoShipTo = (Collection)mDeliveryLineMap.get("PersonInfoShipTo");
        Collection colRequestedShipDate =  (Collection)mDeliveryLineMap.get("ReqShipDate"); 
        Collection colRequestedDeliveryDate = (Collection)mDeliveryLineMap.get("ReqDeliveryDate"); 
        Collection colMergeNode = (Collection)mDeliveryLineMap.get("MergeNode");
        Collection colReceivingNode = (Collection)mDeliveryLineMap.get("ReceivingNode");
        Collection colShipNode = (Collection)mDeliveryLineMap.get("ShipNode");       
        
        
        
        // Each rule is the same. If the newly associated product lines hold more than one distinct
        // value and the service line gives none, the transaction is rejected. Zero or one distinct
        // value passes. For example, two product lines with different requested ship dates and no
        // ReqShipDate on the service line raise OMP10046.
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
		
		
		// The association list must be non-null here, unlike in getQuantityForOtherServiceLine,
		// which tolerates null.
		List oProductAssociationsList = oServiceLine.getProductLineAssociationList();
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
			// Only associations created in this transaction are counted. Product lines already
			// associated do not take part in the distinct-value checks.
			if(oAssoc.isNewRecord())
			{
				if(oProductLine.getPersonInfoShipTo() != null)
				{
					/*Update the PersonInfoObject*/
					if(oProductLine.getPersonInfoShipTo().isNewRecord() || oProductLine.getPersonInfoShipTo().hasChanged())
						oProductLine.getPersonInfoShipTo().update();
					sPersonInfoShipTo.add(oProductLine.getPersonInfoShipTo());
				}
				// Void values are skipped, so a product line without a value never counts as a
				// distinct value.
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

	
}
