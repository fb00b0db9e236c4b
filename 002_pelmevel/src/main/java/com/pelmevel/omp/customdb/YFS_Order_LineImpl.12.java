package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.impl.OMPPricingOrderLineImpl;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.wf.util.YSCWorkFlowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Order line entity that loads most of its child lists from the already loaded order instead of
 * querying per line, and tracks changes across its whole object graph.
 */
public class YFS_Order_LineImpl extends YFS_Order_Line implements
		YCPAttributeModificationSupport, YCPAttrModHelper,
		YCPTransitCalculationInterface, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
	
	private boolean bOrderLineProdServAssocListLoaded = false;

	private YFCDocument docHoldCondition = null;

	private List colOrderLineExceptionList = null;

	private int iDBQueryCount = 0;

	/**
	 * Null until setIsEntitled is called, so callers must tell "not set" apart from false.
	 */
	private Boolean isEntitled = null;

	private Map<String, YFS_Transaction> lstAvailableOLTransactions = null;

	private boolean isAvailableOrderLineTransactionsLoaded = false;

/**
 * Inspects only child lists that are already loaded, so the check never fires a query for an
 * untouched list. The first change found returns true. Items marked REMOVE or DELETE, and entries
 * in a deleted list, count as changes even when their own fields are unchanged.
 */
public boolean hasOrderLineChanged(){

        // Check if object itself has changed
        if(hasObjectChanged()){
              return true;
        }
        
        // Check if subobjects anywhere through objectgraph has changed
      
        if(isOrderLineReferenceListLoaded()){
        	Iterator i = getOrderLineReferenceList().iterator();
        	while(i.hasNext()){

                    YFS_Reference_Table rtObj =   (YFS_Reference_Table)i.next();
                    if(rtObj.hasChanged()){
                          return true;
                    }
              }
        }
        if(isLineChargeListLoaded()){
              Iterator i = getLineChargeList().iterator();
              while(i.hasNext()){

                    YFS_Line_Charges lcObj =   (YFS_Line_Charges)i.next();
                    if(lcObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderLineTaxBreakupListLoaded()){
              Iterator i = getOrderLineTaxBreakupList().iterator();
              while(i.hasNext()){

                    YFS_Tax_Breakup tbkpObj =   (YFS_Tax_Breakup)i.next();
                    if(tbkpObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderDateListLoaded()){
              Iterator i = getOrderDateList().iterator();
              while(i.hasNext()){

                    YFS_Order_Date odObj =   (YFS_Order_Date)i.next();
                    if(odObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isOrderLineSourcingCntrlListLoaded()){
              Iterator i = getOrderLineSourcingCntrlList().iterator();
              while(i.hasNext()){

                    YFS_Order_Line_Src_Cntrl srcObj =   (YFS_Order_Line_Src_Cntrl)i.next();
                    if(srcObj.hasChanged()){
                          return true;
                    }
              }
        }

        if(isPromotionListLoaded()){
              Iterator i = getPromotionList().iterator();
              while(i.hasNext()){

                    YFS_Promotion oPromo =   (YFS_Promotion)i.next();
                    if(oPromo.hasChanged()
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
						|| YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
                          return true;
                    }
              }
              // Cancellation of other promotions
              if(this.getDeletedPromotionList().size()>0)
					return true;
        }

        if(isAwardListLoaded()){
              Iterator i = getAwardList().iterator();
              while(i.hasNext()){

                    YFS_Promotion_Award awdObj =   (YFS_Promotion_Award)i.next();
                    if(awdObj.hasChanged()){
                          return true;
                    }
              }
        }
        
        if(isOrderHoldTypeListLoaded()){
        	
            Iterator i = getOrderHoldTypeList().iterator();
            while(i.hasNext()){
              YFS_Order_Hold_Type awdObj =   (YFS_Order_Hold_Type)i.next();
              if(awdObj.hasChanged()){
                    return true;
              }
            }
	      }
      	
        if(isOrderLineOptionListLoaded()){
        	
	        Iterator i = getOrderLineOptionList().iterator();
	        while(i.hasNext()){
	          YFS_Order_Line_Option awdObj =   (YFS_Order_Line_Option)i.next();
	          if(awdObj.hasChanged()
	          || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
	          || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)){
	                return true;
	          }
	        }
	        
	        // Cancellation of OrderLineOption
	        if(getDeletedOrderLineOptionList().size()>0)
				return true;
      	}
        
        // Check the bundle component lines
        if(isBundleComponentLineListLoaded()) {
        	Iterator i = getBundleComponentLineList().iterator();
        	while(i.hasNext()) {
        		YFS_Order_Line oComponentLine = (YFS_Order_Line)i.next();
        		if(oComponentLine.hasChanged()) {
        			return true;
        		}
        	}
        }
        
        // Check the schedules
        if(isScheduleListLoaded()) {
        	Iterator i = getScheduleList().iterator();
        	while(i.hasNext()) {
        		YFS_Order_Line_Schedule o = (YFS_Order_Line_Schedule)i.next();
        		if(o.hasChanged()) {
        			return true;
        		}
        	}
        }
        
        // All three association lists are gated by the same flag, which is only read in this
        // class.
        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getProductLineAssociationList().iterator();
        	while(i.hasNext()){
        		YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
        		if(oAssoc.hasChanged()){
              	return true;
        		}
        	}
      	}

        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getDeliveryLineAssociationList().iterator();
        	while(i.hasNext()){
	   				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
	   				if(oAssoc.hasChanged()){
	   				return true;
	   				}
       			}
        }

        if (this.bOrderLineProdServAssocListLoaded) {
        	Iterator i = getServiceLineAssociationList().iterator();
        	while(i.hasNext()){
	   				YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
	   				if(oAssoc.hasChanged()){
	   				return true;
	   				}
       			}
        }        
        
	  if (this.isOrderLineReservationListLoaded()) {
		Iterator i = getOrderLineReservationList().iterator();
		while(i.hasNext()){
			YFS_Order_Line_Reservation o = (YFS_Order_Line_Reservation) i.next();
			if(o.hasChanged()){
				return true;
			}
		}
	    }        
	  
	  // Custom attributes count only when they are loaded and not null.
	  if(this.isCustomAttributesLoaded()){
			if(getCustomAttributes() != null && getCustomAttributes().hasChanged())
				return true;
	  }

	 // Need to check for ALPs created, cancelled, Awards created/cancelled etc.
        
	if(isAdditional_Line_PriceListLoaded()){
            Iterator i = getAdditional_Line_PriceList().iterator();
            while(i.hasNext()){

                YFS_Additional_Line_Price alpObj =   (YFS_Additional_Line_Price)i.next();
                
                // Check if it has been created
                if(alpObj.isNewRecord())
                {
                    return true;
                }
                if(alpObj.hasChanged()
                       || YFCCommon.equals(alpObj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                       || YFCCommon.equals(alpObj.getDBAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                )
                {
                    return true;
                }
                else
                {
                    // Check if any awards of the ALP have been modified
                    if(alpObj.isAwardListLoaded())
                    {
                         Iterator j = alpObj.getAwardList().iterator();
                         while(j.hasNext()){

                             YFS_Promotion_Award awdObj =   (YFS_Promotion_Award)j.next();
                             if(awdObj.isNewRecord())
                             {
                                return true;
                             }
                             if(awdObj.hasChanged()
                                    || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                                    || YFCCommon.equals(awdObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                             )
                             {
                                return true;
                             }
                         }
                         
                         // Check if Award has been cancelled for ALP
                         if(alpObj.getDeletedAwardList().size()>0)
                            return true;
                    } 
                    
                    if(alpObj.isPromotionListLoaded())
                    {
                        Iterator j = alpObj.getPromotionList().iterator();
                        while(j.hasNext()){

                            YFS_Promotion promoObj =   (YFS_Promotion)j.next();
                            if(promoObj.isNewRecord())
                            {
                               return true;
                            }
                            if(promoObj.hasChanged()
                                    || YFCCommon.equals(promoObj.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                                    || YFCCommon.equals(promoObj.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)
                            )
                            {
                               return true;
                            }
                        }
                        
                        // Check if Promotion has been cancelled for ALP
                        if(alpObj.getDeletedPromotionList().size()>0)
                           return true;
                    } 
                        
                } // else not changed
            }

            // Check if ALP has been cancelled
            if(this.getDeletedAdditional_Line_PriceList().size()>0)
            	return true;            
            
        }

	  
        return false;

  }

/**
 * Only a stored line takes overrides from its order; a new line keeps its own values.
 */
protected void loadOrderOverride()
{
   if(!isNewRecord()){
      // Push the order overrides to the lines
     getOrder().pushOrderOverrideToLines();
   }

}

/**
 * Awards are taken from the order's list, indexed by OrderLineKey, rather than by a query of their
 * own. A new line has no stored awards, so it gets an empty list.
 */
protected void loadAwardList()
{
    // Load Awards only for the Lines that are in the order

    cat.beginTimer("loadAwardList");

	if(!isNewRecord())
	{
		// NOTE: always get the award list from order rather than doing a separate DB query
		SCIndexedEntityList<YFS_Promotion_Award> listAllAward = (SCIndexedEntityList)getOrder().getAllAwardList();

		List<YFS_Promotion_Award> colMyAward = new ArrayList<YFS_Promotion_Award>();
		List<YFS_Promotion_Award> listIndexedAwards = listAllAward.getList("OrderLineKey", getOrder_Line_Key());

		if(listIndexedAwards!=null)
		{
			for(YFS_Promotion_Award oAward : listIndexedAwards)
			{
				// Awards carrying an additional line price key belong to that price and are
				// reached through it, not through the line.
				if(YFCCommon.isVoid(oAward.getAdditional_Line_Price_Key())){
					oAward.setOrderLine(this);
					colMyAward.add(oAward);
				}

			}
		}

		setAwardList(colMyAward);

	}else{
		setAwardList(new ArrayList<YFS_Promotion_Award>());
	}
	
	cat.endTimer("loadAwardList");

}
/**
 * A stored line gets the requested tag from its order; a new line falls back to the base load.
 */
protected void loadOrderLineInvAttRequest() {
	if (isNewRecord()) {
		super.loadOrderLineInvAttRequest();
	} else {
	    getOrder().pushInvAttRequestedTagToOrderLine((YFSContext)getDBContext());
	}
	
}
protected void loadAdditional_Line_PriceList() {

	if(!isNewRecord()) {
		// NOTE: always get the ALP list from order rather than doing a separate DB query
		SCIndexedEntityList<YFS_Additional_Line_Price> listOrderALP = (SCIndexedEntityList)getOrder().getAdditional_Line_PriceList();
		List<YFS_Additional_Line_Price> colMyALP = new ArrayList<YFS_Additional_Line_Price>();
		// Copied into a new list so the line does not hold the order's indexed list itself. A null
		// lookup leaves the line with an empty list.
		List<YFS_Additional_Line_Price> listIndexedALPs = listOrderALP.getList("OrderLineKey", getOrder_Line_Key());
		if(listIndexedALPs!=null)
			colMyALP.addAll(listIndexedALPs);
		for(YFS_Additional_Line_Price oALP : colMyALP)
		{
			oALP.setOrder_Line(this);
		}

		setAdditional_Line_PriceList(colMyALP);

	}else{
		setAdditional_Line_PriceList(new ArrayList<YFS_Additional_Line_Price>());
	}
}

   /**
    * Get Awards of the Additional Line Prices of this line
    */
   public List<YFS_Promotion_Award> getAwardsForAddnlLinePrices() {
		List<YFS_Promotion_Award> oLineAwardList = new ArrayList<YFS_Promotion_Award>();
		
	  	if(getAdditional_Line_PriceList()!=null)
	  	{
	  		List<YFS_Additional_Line_Price> oALPList = getAdditional_Line_PriceList();
	  		for(YFS_Additional_Line_Price oALP : oALPList) {
	  			oLineAwardList.addAll(oALP.getAwardList());
	  		}
		}
	  	
		return oLineAwardList;
}
   /**
    * The helper is handed the whole order rather than this line. A new line starts with an empty
    * list.
    */
   protected void loadPromotionList()
   {
      if(!isNewRecord()){
          YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(getOrder());
   }else{
    setPromotionList(new ArrayList<YFS_Promotion>());
    	}
   }

  /**
  * Loads the OrderLinePriceMatch object of this line from the order's indexed list rather than
  * executing a separate SQL.
  */
protected void loadOrder_Line_Price_Match() {
	 if (!YFCCommon.isVoid(this.getOrder())) {
	        SCIndexedEntityList indexedList = (SCIndexedEntityList)(this.getOrder().getOrder_Line_Price_MatchList());
	        List<YFS_Order_Line_Price_Match> olpms = (List<YFS_Order_Line_Price_Match>)indexedList.getList("OrderLineKey", this.getOrder_Line_Key());
	        if(!olpms.isEmpty()){
		        YFS_Order_Line_Price_Match olpm = olpms.get(0);
		        this.setOrder_Line_Price_Match(olpm);
		        olpm.setPriceMatchOrderLine(this);
		        olpm.setPriceMatchOrderHeader(this.getOrder());
	        }
	    } else {
	        super.loadOrder_Line_Price_Match();
	    }

	}


public OMPPricingOrderLine getPricingOrderLine() {
  return new OMPPricingOrderLineImpl(this);
}


/**
 * Only an exact "Y" is true; null or any other value is false.
 */
public boolean isLinePriceForInformationOnly()
{
  return YFCCommon.equals(this.getIs_Price_Info_Only(), "Y");
}



/**
 * Only an exact "Y" is true; null or any other value is false.
 */
public boolean isPriceLocked()
{
  return YFCCommon.equals(this.getIs_Price_Locked(), "Y");
}


/**
 * True until the first exception is appended; nothing shown here clears the list again.
 */
public boolean hasValidationSuceeded()
{
  if(colOrderLineExceptionList == null)
  {
    return true;
  }

  return false;
}

/**
 * Records a problem with this order line.
 */
public void appendExceptionToOrderLine(YFCException ex)
{
  if(colOrderLineExceptionList == null)
  {
    colOrderLineExceptionList = new ArrayList();
  }

  colOrderLineExceptionList.add(ex);
}

private Map mapBundleTotals = null;
/**
 * Stores the caller's map itself, so later changes by the caller show through.
 */
public void setBundleOverallTotalsMap(Map bundleTotals)
{
  mapBundleTotals = bundleTotals;
}

public Map getBundleOverallTotalsMap()
{
  return mapBundleTotals;
}

/**
 * @deprecated
 */
public YFCDocument getHoldConditionXML()
{
  return docHoldCondition;
}

public void setHoldConditionXML(YFCDocument xml)
{
  docHoldCondition = xml;
}

/**
 * Counts each extra select on the order line table for this instance; the count is read through
 * getDBLoadCount.
 */
protected void loadRest()
{
  iDBQueryCount++;
  if(cat.isDebugEnabled()) {
    cat.debug("PERF: No of extra Select fired from Order Line Table: " + iDBQueryCount);
  }
  super.loadRest();
}


public int getDBLoadCount()
{
  return iDBQueryCount;
}


public void setIsEntitled(Boolean isEntitled)
{
  this.isEntitled = isEntitled;
}


public Boolean getIsEntitled()
{
  return isEntitled;
}

public boolean isBOMValidationRequired() {
	// A value on the line overrides the order: "N" means validations are required, and any other
	// non-empty value means they are skipped.
	if (!YFCCommon.isVoid((Object) this.getAttribute("SkipBOMValidations"))) {
		return YFCCommon.equals("N", this.getAttribute("SkipBOMValidations"));
	} else {
		return this.getOrder().isBOMValidationRequired();
	}
}

/**
 * When a key is given only keys are compared and the id is ignored. Returns the first match, or
 * null when nothing matches or the list is empty.
 */
public YFS_Promotion getPromotion(String sPromotionKey, String sPromotionId){
	// If Promotion_Key is not void then compare with Promotion_Key (Priority to Promotion_Key compare)
	// Else compare with Promotion_Id
	boolean bCompareKey = !YFCCommon.isVoid(sPromotionKey);
	List listPromotion = this.getPromotionList();
	if (!YFCObject.isVoid(listPromotion)) {
		for(Iterator i=listPromotion.iterator();i.hasNext();) {
			YFS_Promotion oPromotion = (YFS_Promotion)i.next();
			if (bCompareKey) {
				if (YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key()))
					return oPromotion;	
			} else {
				if (YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id()))
					return oPromotion;	
			}
		}
	}
	return null;
}

public boolean isRecommendedLine(){
	String sLineType = this.getOrder().getLineTypeForRecommendedLines();
	// False whenever the order names no recommended line type.
	if (!YFCCommon.isVoid(sLineType)){
		return YFCCommon.equals(sLineType,this.getLine_Type());		
	} else {
		return false;
	}
}

/**
 * Adds to the existing map instead of replacing it; an entry with the same transaction key
 * overwrites the earlier one.
 */
public void setAvailableOrderLineTransactions(List<YFS_Transaction> transList) {
	if(lstAvailableOLTransactions == null) {
		lstAvailableOLTransactions = new HashMap<String, YFS_Transaction>();
	}
	YFS_Transaction oTran;
	for(Iterator<YFS_Transaction> i=transList.iterator();i.hasNext();) {
		oTran = i.next();
		lstAvailableOLTransactions.put(oTran.getTransaction_Key(),oTran);	
	}
}

/**
 * Loads only on the first call. If the line has no status the map is never created and null is
 * returned.
 */
public Map<String, YFS_Transaction> getAvailableOrderLineTransactions() {
	
	if(isAvailableOrderLineTransactionsLoaded == false) {
		loadAvailOLTrans();
		isAvailableOrderLineTransactionsLoaded = true;
	}
	return lstAvailableOLTransactions;
}

/**
 * Collects the pickable transactions of every status the line is in. A transaction reachable from
 * several statuses is stored once, under its transaction key.
 */
private void loadAvailOLTrans() {
	if(this.getLineStatus() == null)  {
		this.getStatusCollection();
	}
	if(this.getLineStatus().size()>0) {
		YFS_Order_Release_Status oStatus;
		String sPickupStatus, sProcessType;
		YFSContext oCtx = (YFSContext) this.getDBContext();
		List<YFS_Transaction> lstTran;
		// The process type is read from the order on each pass but does not depend on the status.
		for(Iterator<YFS_Order_Release_Status> i=this.getLineStatus().iterator();i.hasNext();) {
			oStatus = (YFS_Order_Release_Status)i.next();
			sPickupStatus = oStatus.getStatus();
			sProcessType = this.getOrder().getFulfillmentProcessType(oCtx);
			lstTran = YSCWorkFlowManager.getPickableTransactions(oCtx,this.getPipeline_Key(), sPickupStatus, sProcessType);
			this.setAvailableOrderLineTransactions(lstTran);
		}
	}
}

Double dOldManualDiscountPercentage = null;

/**
 * Returns the summed manual charge amount, not the percentage; the percentage is kept for
 * getOldValue. Example: line total 90 with manual charges of 10 gives 10 / (90 + 10) * 100 = 10. A
 * total of zero or less stores 0 rather than dividing.
 */
public double calculateOldManualDiscountPercentage() {
	 double dManualDiscounts = 0;
    Iterator i = this.getCharges((YFSContext)this.getDBContext(), false).iterator();
    while(i.hasNext()) {
        YFS_Line_Charges oCharge = (YFS_Line_Charges)i.next();
        
        // Skip charges that are not manual
        if(!YFCCommon.equals(oCharge.getIs_Manual(), "N"))
        	dManualDiscounts += oCharge.getChargeamount();
    }
    double dTotal = this.getLine_Total() + dManualDiscounts;
    if(YFCDoubleUtils.greaterThan(dTotal, 0)) {
        dOldManualDiscountPercentage = new Double(YFCDoubleUtils.roundOff((dManualDiscounts/dTotal)*100));
    }
    else {
        dOldManualDiscountPercentage = new Double(0);
    }
	return dManualDiscounts;
}

/**
 * ManualDiscountPercentage is answered from the value stored by
 * calculateOldManualDiscountPercentage and stays null until that has run; every other property
 * goes to the base class.
 */
public Object getOldValue(String propName) {
	if(YFCCommon.equals(propName, "ManualDiscountPercentage")) {
		return dOldManualDiscountPercentage;
	}	
	return super.getOldValue(propName);
}

protected void readPromotionsXML(YFCElement element, YFS_Order_LineBase retVal)
{
	super.readPromotionsXML(element,retVal);
	handlePromotionActions();
}

protected void readAwardsXML(YFCElement element, YFS_Order_LineBase retVal)
{
	super.readAwardsXML(element,retVal);
	handleAwardActions();
}

/**
 * Runs after the promotions are read from XML. Each promotion gets its order and line set, and
 * those marked REMOVE are taken off the active list. Only stored ones go to the deleted list,
 * since a new record has no row to delete.
 */
private void handlePromotionActions()
{
	
	if(isPromotionListLoaded()) {
	        Iterator i = getPromotionList().iterator();
	        while(i.hasNext()){
	        	YFS_Promotion oPromotion = (YFS_Promotion) i.next();
				oPromotion.setOrder(getOrder());
				oPromotion.setOrderLine(this);
	        	if(YFCCommon.equals(oPromotion.getAction(),"REMOVE")) {
	        		// Do not attempt delete new record
	        		if(!oPromotion.isNewRecord())
	        			getDeletedPromotionList().add(oPromotion);
	        		i.remove();
				}
			}
	        
	        
	        // Set action to remove
	        Iterator i1 = getDeletedPromotionList().iterator();
	        while(i1.hasNext()){
	        	YFS_Promotion oPromotion = (YFS_Promotion) i1.next();
	        	oPromotion.setAction("REMOVE");
	        }
	        
		}
	 
}

/**
 * Same rules as handlePromotionActions, except the award's order and line references are left as
 * they are.
 */
public void handleAwardActions()
{
	if(isAwardListLoaded()) {
	        Iterator i = getAwardList().iterator();
	        while(i.hasNext()){
	        	YFS_Promotion_Award oAward = (YFS_Promotion_Award) i.next();
	        	
	        	if(YFCCommon.equals(oAward.getAction(),"REMOVE")) {
	        		// Do not attempt delete new record
	        		if(!oAward.isNewRecord())
	        			getDeletedAwardList().add(oAward);
	        		i.remove();
				}
			}
	        
	        
	        // Set action to remove
	        Iterator i1 = getDeletedAwardList().iterator();
	        while(i1.hasNext()){
	        	YFS_Promotion_Award oAward = (YFS_Promotion_Award) i1.next();
	        	oAward.setAction("REMOVE");
	        }
	        
		}
}

}
