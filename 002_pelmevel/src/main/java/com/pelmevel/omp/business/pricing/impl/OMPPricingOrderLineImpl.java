/*
 * Adapts an order line, an option of an order line, or a bare item element into the pricing
 * engine's view of a line. The constructor that takes a line copies its scalar fields and then
 * loads, in order, manual charges, manual promotions, awards, taxes and additional line prices.
 * Additional line prices must load last because that step reads and then replaces the
 * manual-charge list. Modification types, the repricing flag and shipping info are computed on
 * first request and cached in fields. Bundle components start empty and are appended by callers.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.impl.simple.OMPSimpleManualLineAdjustmentImpl;
import com.pelmevel.omp.customdb.YFSModificationTypeImpl;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.pricing.OMPPricingAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPPricingOrderLineImpl implements OMPPricingOrderLine {
	
    	private String sDeliveryMethod = null;
	private Double dUnitPrice = null;
	private boolean bEligibleForShipingDisc = false;
	private boolean bLinePriceForInfoOnly  = false;
	private boolean bPriceLocked = false;
	private String sLineId = null;
	private String sItemID = null;
	private String sUom = null;
	private String sProductClass = null;
	private Double dPricingQty = null;
	private Double dListPrice = null;
	private String shipNode = null;
	private YFS_Order_Line oOrderLine = null;
	
	/**
	 * Holds manual, billable line charges. When the line has at least one additional line price,
	 * these are replaced by adjusted instances built in loadAddnlLinePriceList.
	 */
	private List<YPMManualLineAdjustment> listManualAdjustments = null;
	private List<YPMManualRuleLineAdjustment> listManualPricingRules = null;
	
	private final List<OMPPricingOrderLine> listComponents = new ArrayList<OMPPricingOrderLine>(); 
	private final List<YPMExternalCouponAdjustment> extCouponList = new ArrayList<YPMExternalCouponAdjustment>();
	/**
	 * Holds every award on the line; extCouponList holds the subset that carry a promotion id, so
	 * one award can sit in both lists.
	 */
	private final List<YPMExternalCouponAdjustment> awardList = new ArrayList<YPMExternalCouponAdjustment>();
	
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPricingOrderLineImpl.class);

	private List<YPMModificationType> modTypeList = null;
	/**
	 * Null means the flag is not yet computed; repriceLine fills it once and reuses it afterwards.
	 */
	private Boolean bIsRepricingRequired = null;
	private List<OMPCommonPricedTax> _listLineTaxes = new ArrayList<OMPCommonPricedTax>();
	private YPMPricingShipInfo _PricingShippingInfo = null;
	private boolean bIsFreeGiftLine = false;
	private boolean isLineSplit = false;
	private List<YPMPricingAddnlLinePrice> listAddnlLinePrice = null;
	
	/**
	 * Builds the line from one of its options. Quantity, price, item, unit and lock flag come from
	 * the option, while delivery method and the info-only flag come from the owning line.
	 * Shipping-discount eligibility is fixed at false, so getPricing_Ship_Info returns null. No
	 * charges, promotions, awards, taxes or additional prices are loaded, so the additional-price
	 * list stays null.
	 */
	public OMPPricingOrderLineImpl(YFS_Order_Line_Option oOption) {
	    
	    oOrderLine = oOption.getOrderLine();
	    
	    this.sDeliveryMethod = oOption.getOrderLine().getDelivery_Method();
	    this.bEligibleForShipingDisc = false;
	    this.bLinePriceForInfoOnly  = oOption.getOrderLine().isLinePriceForInformationOnly();
	    // Only the exact value "Y" locks the price; null or any other value leaves it unlocked.
	    this.bPriceLocked = YFCCommon.equals(oOption.getIs_Price_Locked(), "Y") ? true : false;
	    this.sLineId = oOption.getPrimaryKey();
	    this.sItemID = oOption.getItem_Id();
	    this.sUom = oOption.getUom();
	    this.dPricingQty = oOption.getQuantity();
	    this.dUnitPrice = oOption.getUnit_Price();
	    this.listManualAdjustments = new ArrayList<YPMManualLineAdjustment>();
	    this.listManualPricingRules = new ArrayList<YPMManualRuleLineAdjustment>();
	    this._listLineTaxes = new ArrayList<OMPCommonPricedTax>();
	    
	}
	
	public OMPPricingOrderLineImpl(YFS_Order_Line oLine) {
		
		oOrderLine = oLine;
		this.sDeliveryMethod = oLine.getDelivery_Method();
		// Eligibility defaults to true: only an exact "N" turns it off, so a null flag still
		// counts as eligible.
		this.bEligibleForShipingDisc = YFCCommon.equals(oLine.getIs_Eligible_For_Shipping_Discount(), "N") ? false : true;
		this.bLinePriceForInfoOnly  = oLine.isLinePriceForInformationOnly();
		this.bPriceLocked = YFCCommon.equals(oLine.getIs_Price_Locked(), "Y") ? true : false;
		this.sLineId = oLine.getPrimaryKey();
		this.sItemID = oLine.getItem_Id();
		this.sUom = oLine.getUom();
		this.sProductClass = oLine.getProduct_Class();
		this.dPricingQty = oLine.getActual_Pricing_Quantity();
		this.dUnitPrice = oLine.getUnit_Price();
		this.dListPrice = oLine.getList_Price();
		this.shipNode = oLine.getShipnode_Key();
		
		// Order matters here: loadAddnlLinePriceList reads listManualAdjustments and may replace
		// it, so it must run after loadManualAdjustmentList. loadAwards may also set the free-gift
		// flag.
		loadManualAdjustmentList(oLine);
		loadManualPricingRuleList(oLine);
		loadAwards(oLine);
		loadLineTaxesList(oLine);
		loadAddnlLinePriceList(oLine);
		
		// A line counts as split when it comes from another line (its original line key is set) or
		// has a positive split quantity. For example, split quantity 2 with no original key makes
		// it split.
		if (!YFCCommon.isVoid(oLine.getOrig_Order_Line_Key()) || oLine.getSplit_Qty() > 0) {
			isLineSplit = true;
		}
		
	}

	/**
	 * Builds a line from the ItemID and UnitOfMeasure attributes alone. Void attributes, or a null
	 * element, leave item and unit null. With no backing order line, mod types come back empty,
	 * shipping info is null, and the manual-adjustment, manual-rule and additional-price lists
	 * stay null.
	 */
	public OMPPricingOrderLineImpl(YFS_Order_Header oOrder, YFCElement inElem) {
		
	    if (inElem != null) {
		this.sItemID = YFCCommon.isVoid(inElem
				.getAttribute("ItemID")) ? null : inElem
				.getAttribute("ItemID");

		this.sUom = YFCCommon.isVoid(inElem
				.getAttribute("UnitOfMeasure")) ? null : inElem
				.getAttribute("UnitOfMeasure");
	    }

		// Always ensure that this returns true
		this.bIsRepricingRequired = true;

		// Presetting the flag keeps repriceLine from calling loadIsRepricingRequired, which works
		// from the order line this constructor never sets.
		this.bLinePriceForInfoOnly = false;
	}

	public String getShipNode() {
		return shipNode;
	}

	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}

	/**
	 * Collects the line's promotions as manual rule adjustments and skips only those whose action
	 * is remove. Any other action, including none, is kept.
	 */
	private void loadManualPricingRuleList(YFS_Order_Line line) {
		Iterator i;
		listManualPricingRules = new ArrayList<YPMManualRuleLineAdjustment>();
		
		for(i = line.getPromotionList().iterator(); i.hasNext(); ) {
			YFS_Promotion oPromo = (YFS_Promotion) i.next();
			if(YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
				continue;
			}
			listManualPricingRules.add(oPromo);
		}
	}
	/**
	 * One free-gift award is enough to flag the whole line, and nothing here clears the flag
	 * again.
	 */
	private void loadAwards(YFS_Order_Line line) {

		Iterator<YFS_Promotion_Award> iter = line.getAwardList().iterator();
		while (iter.hasNext()) {
			YFS_Promotion_Award oAward = iter.next();

			awardList.add(oAward);

			// For External Coupons
			if (!YFCCommon.isVoid(oAward.getPromotion_Id()))
				extCouponList.add(oAward);
			
			if(YFCCommon.equals(oAward.getIs_Free_Gift_Award(), "Y")) {
				setIsFreeGiftLine(true);
			}
		}
	}

	
	public String getDelivery_Method() {
		return this.sDeliveryMethod;
	}

	/**
	 * Keeps only charges that are both manual adjustments and billable. Each fetched charge, kept
	 * or not, is linked back to this line first.
	 */
	private void loadManualAdjustmentList(YFS_Order_Line oLine) {

		cat.beginTimer("loadManualAdjustmentList");
		
		Iterator i;
		listManualAdjustments = new ArrayList<YPMManualLineAdjustment>();

		for(i = oLine.getCharges((YFSContext)(oLine.getDBContext()),false).iterator(); i.hasNext(); ) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();
			oCharge.setOrderLine(oLine);
			if((oCharge.isManualAdjustment()) && (oCharge.isBillable())) {
				listManualAdjustments.add(oCharge);
			}
		}
		
		cat.endTimer("loadManualAdjustmentList");
	}

	// Loads the line's tax breakups, linking each back to the line
	private void loadLineTaxesList(YFS_Order_Line line) {
		// The timer is closed in finally so it ends even if reading or casting a breakup throws.
		// Every breakup is cast to YFS_Tax_Breakup.
		try {
			cat.beginTimer("loadLineTaxesList");
			
		Iterator<YPMPricedTax> i = line.getOrderLineTaxBreakupList().iterator();
		while(i.hasNext()) {
		    YFS_Tax_Breakup oLineTax = (YFS_Tax_Breakup)i.next();
		    oLineTax.setOrderLine(line);
		    this._listLineTaxes.add(oLineTax);
		    
		}
		} finally {
			cat.endTimer("loadLineTaxesList");
		}
		
		
		
	}
	
	/**
	 * Creates one entry per code in the line's mod-type set, at ORDER_LINE level, looked up for
	 * the order's document type under the ORDER_FULFILLMENT process. A code impacts pricing ("Y")
	 * only when a definition is found and its Reprice_Order is "Y". A missing definition yields
	 * "N".
	 */
	private void loadLineModTypesForOrderLine(YFS_Order_Line oLine) {
		cat.beginTimer("loadHeaderModTypesForOrder");
		modTypeList = new ArrayList<YPMModificationType>();
	    	
		String modType = null;
		String impactsPricing = null;
		String level = "ORDER_LINE";
		
		YFS_Status_Modification_Type oStatusModificationType = null;
		try {
		Set<String> modTypeSet = oLine.getModTypeSet();
		String sDocType = oLine.getOrder().getDocument_Type();
	    	Iterator<String> iterator  = modTypeSet.iterator();
	    	while (iterator.hasNext()) {
	    		modType = iterator.next();
	    		oStatusModificationType = YCPStatusModification.getStatusModificationType((YFSContext) oLine.getDBContext(),modType,level,sDocType,"ORDER_FULFILLMENT");
	    		if ((oStatusModificationType == null) || (!(YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y")))) {
	    			impactsPricing = "N";
	    		} else {
	    			impactsPricing = "Y";
	    		}
	    		modTypeList.add(new YFSModificationTypeImpl(level, modType, impactsPricing));
	    	}
	    } finally {
	    	cat.endTimer("loadHeaderModTypesForOrder");
	    }
		
	}
	
	/**
	 * Returns the live list. When additional line prices exist, it holds the adjusted instances
	 * rather than the charges read from the line.
	 */
	public List getManualAdjustmentList() {
		return this.listManualAdjustments;
	}

	public Double getUnit_Price() {
		return this.dUnitPrice;
	}
	
	public List<OMPCommonPricedTax> getLineTaxesList() {
		return _listLineTaxes;
	}
	
	public List<YPMModificationType> getLineModTypeList() {
		// Mod types are loaded lazily on first request
		if(YFCCommon.isVoid(this.modTypeList)){
			// Lines built from an element have no order line, so they get an empty list instead of
			// a database lookup.
			if (this.oOrderLine == null) {
				modTypeList = new ArrayList<YPMModificationType>();
			} else {
				loadLineModTypesForOrderLine(this.oOrderLine);
			}
		}
		return modTypeList;
	}

	public boolean isEligibleForShippingDiscount() {
		return this.bEligibleForShipingDisc;
	}

	public boolean isLinePriceForInformationOnly() {
		return this.bLinePriceForInfoOnly;
	}

	public void setIsLinePriceForInformationOnly(boolean b) {
		this.bLinePriceForInfoOnly = b;
	}
	
	public boolean isPriceLocked() {
		return this.bPriceLocked;
	}

	public String getItem_Id() {
		return this.sItemID;
	}

	public String getLine_Id() {
		return this.sLineId;
	}

	public Double getQuantity() {
		return this.dPricingQty;
	}

	public String getUom() {
		return this.sUom;
	}
	
	public String getProduct_Class() {
		return this.sProductClass;
	}
	
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
		return listManualPricingRules; 
	}
	
	/**
	 * Appends without checking for duplicates; every constructor leaves the component list empty.
	 */
	public void addBundleComponent(OMPPricingOrderLine comp) {
		listComponents.add(comp);
	}

	public List getBundleComponentList() {
		return listComponents;
	}

	public Double getList_Price() {
		return dListPrice;
	}

	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return extCouponList;
	}
	public List<YPMExternalCouponAdjustment> getAwardAdjustmentList() {
		return awardList;
	}

	/**
	 * Computed once and cached. The element constructor presets true; the other constructors defer
	 * to OMPPricingUtil.isRepricingRequired on the order line.
	 */
	public boolean repriceLine() {
		if(bIsRepricingRequired == null) {
			loadIsRepricingRequired();
		}
		return bIsRepricingRequired;
	}

	private void loadIsRepricingRequired() {
	    bIsRepricingRequired = OMPPricingUtil.isRepricingRequired(oOrderLine);
	}
	
	public boolean repriceLineFlag(){
		return repriceLine();
	}

	public boolean isFreeGiftLine() {
		return bIsFreeGiftLine;
	}
	
	public void setIsFreeGiftLine(boolean freeGiftLine) {
		bIsFreeGiftLine = freeGiftLine;
	}
	
	public void setQuantityForFreeGiftLine(double quantity) {
		// Intentionally empty
	}

	/**
	 * A separate flag is needed because null is a valid cached result here; testing the field for
	 * null would reload it on every call.
	 */
	boolean isPricingShippingInfoLoaded = false;
	public YPMPricingShipInfo getPricing_Ship_Info() {
		if (!isPricingShippingInfoLoaded) {
			loadPricingShippingInfo();
		}
		return this._PricingShippingInfo;
	}
	
	private void loadPricingShippingInfo() {
	    // Ship info exists only for lines that are eligible for the shipping discount and have an
	    // order line; otherwise it stays null.
	    this._PricingShippingInfo = (isEligibleForShippingDiscount()) && oOrderLine != null ? new OMPPricingOrderLineShippingInfoImpl(oOrderLine) : null;
		isPricingShippingInfoLoaded = true;
	}
	
	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList() {
	    return this.listAddnlLinePrice;
	  }
	
	// Load manual awards from each Additional_Line_Price as manual adjustments and its manual promotions as manual pricing rules
	
	private void loadAddnlLinePriceList(YFS_Order_Line oLine) {
	    
	  cat.beginTimer("loadAddnlLinePriceList");
	  
	  try {
	    
	   // Wraps each additional line price with its own manual awards and manual promotions. The
	   // result is an empty list, never null, when the source list is null or empty.
	   List<YPMPricingAddnlLinePrice> oPricingAddnlLinePriceList = new ArrayList<YPMPricingAddnlLinePrice>();
	   List<YFS_Additional_Line_Price> oAddnlLinePriceList = oLine.getAdditional_Line_PriceList();
	   if(oAddnlLinePriceList != null) {
	    
	      // Create a map of YFS_Line_Charges indexed by chargeName and chargeCategory
	      Map<String, YFS_Line_Charges> chargeNameCatToManAdj = new HashMap<String, YFS_Line_Charges>(listManualAdjustments.size());
	      // For OrderLine, create a copy of all the charges from listManualAdj.
	      for (YPMManualLineAdjustment oManualAdj : listManualAdjustments) {
	       
	       // Fresh instances are filled by copyFrom, so the award subtractions below change these
	       // instances and not the charges loaded from the line. The key joins the trimmed charge
	       // name (empty when null) and the category with a separator character. Two charges with
	       // the same key leave only the last one in the map.
	       YFS_Line_Charges oNewCharge = YFS_Line_Charges.newInstance();
	       oNewCharge.copyFrom((YFS_Line_Charges) oManualAdj);
	       // A null charge name is keyed as an empty string
	       chargeNameCatToManAdj.put((null == oNewCharge.getCharge_Name()	? "" : oNewCharge.getCharge_Name().trim()) + '\u241F' + oNewCharge.getCharge_Category(), oNewCharge);
	      
	      }
	           
	      for (YFS_Additional_Line_Price oAddnlLinePrice:oAddnlLinePriceList) {
	       
	       // Each manual award of this additional line price becomes one of its adjustments, keyed
	       // by award id, with the award amount as the per-line charge and no per-unit charge.
	       List<YPMManualLineAdjustment> oALPManAdjList = new ArrayList<YPMManualLineAdjustment>();
	       List<YFS_Promotion_Award> oAwardList =  oAddnlLinePrice.getAwardList(); 
	       
	       // adding awards to manual adjustment that are part of additional line price
	       for (YFS_Promotion_Award oAward:oAwardList) {
	        
	        // Consider only Manual Awards according to the Flag IS_MANUAL, NOT the promotion_ID
	        if (!YFCCommon.isVoid(oAward) && YFCCommon.equals(oAward.getIs_Manual(), "Y")) {
	          
	         oALPManAdjList.add((YPMManualLineAdjustment) new OMPSimpleManualLineAdjustmentImpl(
	             oAward.getAward_Id(),	// chargeNameKey
	             oAward.getAward_Amount(),	// chargePerLine
	             null,	// chargePerUnit
	             oAward.getCharge_Category(),	// chargeCategory
	             oAward.getCharge_Name(),	// chargeName
	             null	// instance
	         ));
	         // Using global line manual charges map to process award
	         // adjustment for additional line price.
	         // If matching charge found then adjust the charge amount.
	         YFS_Line_Charges oOrderLineAdj = chargeNameCatToManAdj.get(
	             (null == oAward.getCharge_Name()	? "" : oAward.getCharge_Name().trim()) + '\u241F' + oAward.getCharge_Category());
	         
	         // A matching line charge has the award amount taken off its per-line and total
	         // amounts, signed by whether the charge is a discount. Example: a discount charge of
	         // 10 per line with an award of 5 gives diff -5, so it becomes 15; a non-discount
	         // charge of 10 becomes 5. Awards on the same key from several additional line prices
	         // all adjust the same instance.
	         if (null != oOrderLineAdj) {
	          double diff = (oOrderLineAdj.isDiscount() ? -1 : 1)	* oAward.getAward_Amount();
	          
	          oOrderLineAdj.setChargeperline(oOrderLineAdj.getChargeperline() - diff);
	          oOrderLineAdj.setChargeAmount(oOrderLineAdj.getChargeAmount() - diff);
	               
	         }
	        }
	       }
	       
	       // The list is rebuilt from the map on each pass, so after the loop it holds every
	       // charge instance with all awards applied. HashMap order, not the line's charge order,
	       // decides the sequence.
	       listManualAdjustments = new ArrayList<YPMManualLineAdjustment>(
	           chargeNameCatToManAdj.values());
	       
	       List<YPMManualRuleLineAdjustment> oManRuleAdjList = new ArrayList<YPMManualRuleLineAdjustment>();
	       List<YFS_Promotion> oPromotionList = oAddnlLinePrice.getPromotionList();
	       for(YFS_Promotion oPromotion :oPromotionList) {
	        // Only promotions in the MANUAL group become manual rules for this additional line
	        // price.
	        if (!YFCCommon.isVoid(oPromotion) && YFCCommon.equals(oPromotion.getPromotion_Group(), "MANUAL")) {
	         oManRuleAdjList.add(oPromotion);
	        }
	       }
	       
	       // create standalone Additional Line price.
	        OMPPricingAddnlLinePrice oPricingAddnlLinePrice = new OMPPricingAddnLinePriceImpl(oAddnlLinePrice, oALPManAdjList, oManRuleAdjList);
	        oPricingAddnlLinePriceList.add((YPMPricingAddnlLinePrice) oPricingAddnlLinePrice);
	        
	      }
	   
	   }
	   
	   this.listAddnlLinePrice = oPricingAddnlLinePriceList;
	   
	  } finally {
	   cat.endTimer("loadAddnlLinePriceList");
	  }
	  
	}
	
	public boolean getIsLineSplit() {
		return isLineSplit;
	}

}
