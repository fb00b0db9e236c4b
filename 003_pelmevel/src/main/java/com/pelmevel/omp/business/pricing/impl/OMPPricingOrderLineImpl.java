/*
 * Wraps an order line, an order line option, or a bare item request into the line view the pricing
 * code reads. The order line constructor copies scalar fields and then runs loaders in a fixed
 * order: manual charges, manual promotions, awards, taxes, and last the additional line prices,
 * which read and rebuild the manual charge list. Mod types, the repricing flag and shipping info
 * are loaded lazily on first request and cached in fields. The getters return the stored lists
 * themselves, not copies, so bundle components added later are seen by every holder.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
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
import com.pelmevel.shared.omp.pricing.OMPManualRuleLineAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricingAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * OMPPricing line details. 
 */

public class OMPPricingOrderLineImpl implements OMPPricingOrderLine {
	/**
	 * Logger category, also used to time the loaders through beginTimer and endTimer.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPPricingOrderLineImpl.class);
	private String sDeliveryMethod = null;
	private Double dUnitPrice = null;
	private boolean bEligibleForShipingDisc = false;
	private boolean bLinePriceForInfoOnly = false;
	private boolean bPriceLocked = false;
	private String sLineId = null;
	private String sItemID = null;
	private String sUom = null;
	private String sProductClass = null;
	/**
	 * Quantity reported by getQuantity; zero for a line being removed or deleted.
	 */
	private Double dPricingQty = null;
	/**
	 * Quantity used for tier lookup: the repricing quantity of an order line, the option quantity,
	 * or 1 for an item-only request.
	 */
	private Double	dQtyForPricingTier = null;
	private Double dListPrice = null;
	private String shipNode = null;
	/**
	 * Null only for the item-request constructor; getPricing_Ship_Info then falls back to
	 * order-level shipping info built from oOrder.
	 */
	private YFS_Order_Line oOrderLine = null;
	private YFS_Order_Header oOrder = null;
	// 1. List of manual adjustments.
	private List<YPMManualLineAdjustment> listManualAdjustments = null;
	// 2. List of manual rules
	private List<YPMManualRuleLineAdjustment> listManualPricingRules = null;
	// 3. List of bundle components
	private final List<OMPPricingOrderLine> listComponents = new ArrayList<OMPPricingOrderLine>();  // items being included in a bundle
	// 4. List of external coupon adjustments
	private final List<YPMExternalCouponAdjustment> awardList = new ArrayList<YPMExternalCouponAdjustment>();
	/**
	 * Built on the first call to getLineModTypeList, not in the constructors.
	 */
	private	List<YPMModificationType> modTypeList = null;

	/**
	 * Null means not yet computed, and repriceLine then fills it from the line's mod types; the
	 * item-request constructor presets it to true.
	 */
	private Boolean bIsRepricingRequired = null;
	private	List<YPMPricedTax>	_listLineTaxes = new ArrayList<YPMPricedTax>();
	private	YPMPricingShipInfo	_PricingShippingInfo = null;
	private	boolean bIsFreeGiftLine = false;
	/**
	 * isLineSplit tells whether the order line was split, i.e. it has an original
	 * order line key or a split quantity.
	 */
	private boolean isLineSplit = false;
	/**
	 * Set only by the order line constructor; it stays null for the other constructors, while an
	 * order line with no additional prices gets an empty list.
	 */
	private	List<YPMPricingAddnlLinePrice> listAddnlLinePrice = null;
	
	public String getShipNode() {
		return shipNode;
	}

	/**
	 * @param shipNode the shipNode to set
	 */
	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}

	/**
	 * Builds a line from an option of an order line: identity, quantity and unit price come from
	 * the option, the delivery method and info-only flag from its parent line. No charges,
	 * promotions, awards, taxes or additional prices are loaded, shipping discount eligibility is
	 * false, and product class, list price and ship node stay null.
	 */
	public OMPPricingOrderLineImpl(YFS_Order_Line_Option oOption) {

		oOrderLine = oOption.getOrderLine();
       
		sDeliveryMethod = oOption.getOrderLine().getDelivery_Method();
		bEligibleForShipingDisc = false; 

		bLinePriceForInfoOnly = oOption.getOrderLine()
				.isLinePriceForInformationOnly();
		bPriceLocked = YFCCommon.equals(oOption.getIs_Price_Locked(), "Y");
		sLineId = oOption.getPrimaryKey();
		sItemID = oOption.getItem_Id();
		sUom = oOption.getUom();
		dPricingQty = oOption.getQuantity();
		dQtyForPricingTier = oOption.getQuantity();
		dUnitPrice = oOption.getUnit_Price();
		listManualAdjustments = new ArrayList<YPMManualLineAdjustment>();
		listManualPricingRules = new ArrayList<YPMManualRuleLineAdjustment>();
		_listLineTaxes  = new ArrayList<YPMPricedTax>();
	}

	public OMPPricingOrderLineImpl(YFS_Order_Line oLine) {

		oOrderLine = oLine;
		sDeliveryMethod = oLine.getDelivery_Method();
		// Eligible unless the item explicitly says N, so a missing value counts as eligible.
		bEligibleForShipingDisc = !YFCCommon.equals(oLine.getItemDetails(false)
				.getIs_Eligible_For_Shipping_Discount(), "N");
		bLinePriceForInfoOnly = oLine.isLinePriceForInformationOnly();
		bPriceLocked = YFCCommon.equals(oLine.getIs_Price_Locked(), "Y");
		sLineId = oLine.getPrimaryKey();
		sItemID = oLine.getItem_Id();
		sUom = oLine.getUom();
		sProductClass = oLine.getProduct_Class();
		// A line whose action is remove or delete gets zero for both quantities instead of its
		// stored ones.
		if (!YFCCommon.equals(oLine.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE)
			&& !YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
		    dPricingQty =oLine.getActual_Pricing_Quantity();
		    dQtyForPricingTier = oLine.getRepricing_Quantity();
		}
		else {
			dPricingQty = 0.0;
			dQtyForPricingTier = 0.0;
		}
		dUnitPrice = oLine.getUnit_Price();
		dListPrice = oLine.getList_Price();
		shipNode = oLine.getShipnode_Key();
		
		// loadManualAdjustmentList must run before loadAddnlLinePriceList, which reads and then
		// replaces listManualAdjustments.
		loadManualAdjustmentList(oLine);
		loadManualPricingRuleList(oLine);
		loadAwards(oLine);
		loadLineTaxesList(oLine); // loading the line taxes list
		loadAddnlLinePriceList(oLine);
		
		// A line counts as split when it points to an original line or has a positive split
		// quantity; either condition alone is enough.
		if ((!YFCCommon.isVoid(oLine.getOrig_Order_Line_Key()))|| oLine.getSplit_Qty() > 0.0){
			isLineSplit = true;  
		}
		
	}

	/**
	 * Builds a line for an item that is not on an order, from the ItemID and UnitOfMeasure
	 * attributes of the element; blank attributes become null. It always reprices, uses a tier
	 * quantity of 1 and keeps no order line, so the manual adjustment, manual rule and
	 * additional-price lists stay null.
	 */
	public OMPPricingOrderLineImpl(YFS_Order_Header oOrder, YFCElement inElem) {
		if (inElem != null) {
			sItemID = YFCCommon.isVoid(inElem
					.getAttribute("ItemID")) ? null : inElem
					.getAttribute("ItemID");
			sUom = YFCCommon.isVoid(inElem.getAttribute("UnitOfMeasure")) ? null : inElem.getAttribute("UnitOfMeasure");
		}
		dQtyForPricingTier = 1.0;
		bIsRepricingRequired = true;

		bLinePriceForInfoOnly = false;

		this.oOrder = oOrder;
	}

	/**
	 * Collects the line's promotions except those marked for removal. The promotion records
	 * themselves are stored, added through a raw List, so the generic element type is not checked
	 * at compile time.
	 */
	private void loadManualPricingRuleList(YFS_Order_Line line) {
			listManualPricingRules = new ArrayList<YPMManualRuleLineAdjustment>();
			for (Iterator i = line.getPromotionList().iterator(); i
					.hasNext();) {
				YFS_Promotion oPromo = (YFS_Promotion) i.next();
				if(!YFCCommon.equals(oPromo.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE))
					((List) listManualPricingRules).add(oPromo);
			}
			
		}

	/**
	 * Sorts the line's awards two ways: an award with a promotion id is kept as an external
	 * coupon, and any award flagged as a free gift marks the whole line as a free gift line. One
	 * award can do both; here the flag is only ever set, never cleared.
	 */
	private void loadAwards(YFS_Order_Line line) {
	    for (Iterator<YFS_Promotion_Award> iter = line.getAwardList().iterator(); iter.hasNext();) {
		           final YFS_Promotion_Award oAward = (YFS_Promotion_Award) iter
		         .next();
		             //If an award has promotionID in it, then it is considered an external coupon.
		           if (!YFCCommon.isVoid(oAward.getPromotion_Id())) {
		            ((List) awardList).add(oAward);
		        }
		           if(YFCCommon.equals(oAward.getIs_Free_Gift_Award(),"Y")){
		        	   setIsFreeGiftLine(true);
		           }
		       }
		
	}

	public String getDelivery_Method() {
		return sDeliveryMethod;

	}

	/**
	 * Keeps only charges that are both manual adjustments and billable, in the order getCharges
	 * returns them.
	 */
	private void loadManualAdjustmentList(YFS_Order_Line oLine) {
		cat.beginTimer("loadManualAdjustmentList");
		listManualAdjustments = new ArrayList<YPMManualLineAdjustment>();
		for (Iterator i = oLine.getCharges((YFSContext)oLine.getDBContext(),false).iterator(); i
				.hasNext();) {
			YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();
			// Each charge is given its order line before the filter, so skipped charges get the
			// link as well.
			oCharge.setOrderLine(oLine);
			if(oCharge.isManualAdjustment() && oCharge.isBillable())
				((List) listManualAdjustments).add(oCharge);
		}
		cat.endTimer("loadManualAdjustmentList");
	}
	
	/**
	 * Copies every tax breakup of the line into _listLineTaxes, linking each to the line; the
	 * finally block stops the timer even if a cast or lookup throws.
	 */
	private	void loadLineTaxesList(YFS_Order_Line line){
		
		try{
			cat.beginTimer("loadLineTaxesList");
			List<YPMPricedTax> listLineTaxes = line.getOrderLineTaxBreakupList();
			for(Iterator<YPMPricedTax> i = listLineTaxes.iterator(); i.hasNext();)
			{
				YFS_Tax_Breakup oLineTax= (YFS_Tax_Breakup)i.next() ;
				oLineTax.setOrderLine(line);
				((List) _listLineTaxes).add(oLineTax);
			}
		}finally{
			cat.endTimer("loadLineTaxesList");
		}
		
	}
	
	/**
	 * Builds one mod type entry per mod type on the line at ORDER_LINE level. An entry is marked
	 * as impacting pricing (Y) only when a status modification type is found for this document
	 * type under ORDER_FULFILLMENT and its Reprice_Order is Y; an unknown mod type gives N. For
	 * example, mod types {A, B} where only A's definition reprices give [A:Y, B:N].
	 */
	private void loadLineModTypesForOrderLine(YFS_Order_Line oLine ){ 
		
	cat.beginTimer("loadHeaderModTypesForOrder");
	modTypeList   = new ArrayList<YPMModificationType>();
	String modType = null;
	String impactsPricing = null;
	String level = "ORDER_LINE";
	
	YFS_Status_Modification_Type oStatusModificationType = null;
	
	try{
			Set<String> modTypeSet = oLine.getModTypeSet();
			
			String sDocType = oLine.getOrder().getDocument_Type();
			
			for (Iterator<String> iterator = modTypeSet.iterator(); iterator.hasNext();) {
				modType = (String)iterator.next();
				oStatusModificationType = YCPStatusModification.getStatusModificationType((YFSContext)oLine.getDBContext(), 
														modType, level, sDocType, "ORDER_FULFILLMENT");
				if((oStatusModificationType != null) && YFCCommon.equals("Y",oStatusModificationType.getReprice_Order())){
					impactsPricing = "Y";
				} else {
					impactsPricing = "N";
				}
				
				modTypeList.add(new YFSModificationTypeImpl(level, modType, impactsPricing));
				
			}
		} finally{
			cat.endTimer("loadHeaderModTypesForOrder");
		}
	
	}
	
	public List getManualAdjustmentList() {
		return listManualAdjustments;
	}

	public Double getUnit_Price() {
		return dUnitPrice;
	}

	public List<YPMPricedTax> getLineTaxesList() {
		return _listLineTaxes;
	}

	/**
	 * Loads the list lazily from the stored order line when it is not yet set.
	 */
	public List<YPMModificationType> getLineModTypeList() {
		if(YFCCommon.isVoid(modTypeList))
			loadLineModTypesForOrderLine(oOrderLine);
		return modTypeList;
	}
	public boolean isEligibleForShippingDiscount() {
		return bEligibleForShipingDisc;
	}

	public boolean isLinePriceForInformationOnly() {
		return bLinePriceForInfoOnly;
	}

	public void setIsLinePriceForInformationOnly(boolean bLinePriceForInfo) {
		bLinePriceForInfoOnly = bLinePriceForInfo;
	}

	public boolean isPriceLocked() {
		return bPriceLocked;
	}

	public String getItem_Id() {
		return sItemID;
	}

	public String getLine_Id() {
		return sLineId;
	}

	public Double getQuantity() {
		return dPricingQty;
	}

	public String getUom() {
		return sUom;
	}

	public String getProduct_Class() {
		return sProductClass;
	}

	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
		return listManualPricingRules;
	}

	public void addBundleComponent(OMPPricingOrderLine comp) {
		listComponents.add(comp);
	}

	/**
	 * Returns the live component list that addBundleComponent appends to.
	 */
	public List getBundleComponentList() {
		return listComponents;
	}

	public YFS_Order_Line getOrderLine() {
		return oOrderLine;
	}

	public Double getList_Price() {
		return dListPrice;
	}

	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return awardList;
	}

	/**
	 * Computes the flag once and caches it; later calls return the cached value even if the line's
	 * mod types change afterwards.
	 */
	public boolean repriceLine() {
		if (bIsRepricingRequired == null) {
			loadIsRepricingRequired();
		}
		return bIsRepricingRequired;
	}
	public boolean getIsLineSplit(){
		return isLineSplit; 
	}

	/**
	 * Reads awards straight from the order line on each call, unlike
	 * getExternalCouponAdjustmentList, which returns the filtered list built at construction.
	 */
	public List<YFS_Promotion_Award> getPromotionAwardList() {
		return oOrderLine.getAwardList();
	}

	/**
	 * Reprices a new line, or one carrying any of the header's mod types that do not force
	 * repricing of all lines. Otherwise it reprices when any mod type is left after removing
	 * those: a stored line with mod types {A} and none from that set gives true, and a line with
	 * no mod types gives false.
	 */
	private void loadIsRepricingRequired() {
		
	    if (true == (getOrderLine().isNewRecord()) || containsAnyModTypeThatDoNotRequireRepricingOfAllLines() == true) {
			bIsRepricingRequired = true;
		} else {
			Set<String> orderMods = new HashSet<String>(getOrderLine()
					.getModTypeSet());
			orderMods
					.removeAll(OMPPricingHeaderImpl._setModTypesThatDoNotRequireRepricingOfAllLines);
			bIsRepricingRequired = !orderMods.isEmpty();
		}
		
	}

	/**
	 * Returns true at the first mod type of that header set found on the line, and false if none
	 * match or the line has no mod types.
	 */
	private boolean containsAnyModTypeThatDoNotRequireRepricingOfAllLines() {
		Set<String> orderMods = getOrderLine().getModTypeSet();
		for (String sModType : OMPPricingHeaderImpl._setModTypesThatDoNotRequireRepricingOfAllLines) {
			if (orderMods.contains(sModType) == true)
				return true;
		}
		return false;
	}

		public boolean repriceLineFlag() {
		return repriceLine();
	}

		public boolean isFreeGiftLine() {
			return bIsFreeGiftLine;
		}

		public void setIsFreeGiftLine(boolean freeGiftLine) {
			bIsFreeGiftLine = freeGiftLine;
		}
		public void setQuantityForFreeGiftLine(double dQuantity)
		{
		}

		/**
		 * Built on the first call and cached.
		 */
		public YPMPricingShipInfo getPricing_Ship_Info() {
			  
			  if (_PricingShippingInfo == null) {
				loadPricingShippingInfo();
			}
			
			  return _PricingShippingInfo;
		}
		
		/**
		 * Uses a line-level object when an order line exists, otherwise an order-level one built
		 * from oOrder for the item-request case.
		 */
		private void loadPricingShippingInfo() {
			
			_PricingShippingInfo = (oOrderLine != null)? new OMPPricingOrderLineShippingInfoImpl(
					oOrderLine) : new OMPPricingOrderShippingInfoImpl(
					oOrder);
		
		}
		
		public	List<YPMPricingAddnlLinePrice>	getAdditionalLinePriceList(){
			
			return listAddnlLinePrice;
		}
		
		/**
		 * Builds one pricing entry per additional line price, each with its own manual award
		 * adjustments and manual promotion rules, and reduces copies of the line's manual charges
		 * by the manual award amounts. It needs listManualAdjustments already loaded. With no
		 * additional prices the result is an empty list and the manual charges are left as they
		 * were.
		 */
		private	void loadAddnlLinePriceList(YFS_Order_Line oLine){
			
			cat.beginTimer("loadAddnlLinePriceList");
			try{	
				List<YPMPricingAddnlLinePrice> oPricingAddnlLinePriceList = new ArrayList<YPMPricingAddnlLinePrice>();
				List<YFS_Additional_Line_Price> oAddnlLinePriceList = oLine.getAdditional_Line_PriceList();
				if(oAddnlLinePriceList != null){
					// Each manual charge is copied into a fresh YFS_Line_Charges keyed by its
					// trimmed charge name (null taken as empty) and its category, joined by a
					// separator character, so the line's own charge records are not changed. Two
					// charges that share a name and category share one key, and the later one
					// replaces the earlier.
					Map<String,YFS_Line_Charges> chargeNameCatToManAdj = new HashMap(listManualAdjustments.size());
					for(YPMManualLineAdjustment oManualAdj:listManualAdjustments)
					{
						YFS_Line_Charges oNewCharge = YFS_Line_Charges.newInstance();
						oNewCharge.copyFrom((YFS_Line_Charges)(Object)oManualAdj);
						chargeNameCatToManAdj.put(((null==oNewCharge.getCharge_Name())?"":oNewCharge.getCharge_Name().trim())+"\u241f"+oNewCharge.getCharge_Category(),oNewCharge);
					}
					for(YFS_Additional_Line_Price oAddnlLinePrice:oAddnlLinePriceList){
						List<YPMManualLineAdjustment> oALPManAdjList = new ArrayList<YPMManualLineAdjustment>(); 
						List<YFS_Promotion_Award> oAwardList = oAddnlLinePrice.getAwardList();
						for (YFS_Promotion_Award oAward:oAwardList)
						{
							// Only manual awards count; each becomes an adjustment carrying its
							// amount per line, with no per-unit amount or reference.
							if((!YFCCommon.isVoid(oAward)) && (YFCCommon.equals(oAward.getIs_Manual(),"Y"))) {
							
								((List) oALPManAdjList).add(new OMPManualLineAdjustmentImpl(oAward.getAward_Id(), Double.valueOf(oAward.getAward_Amount()),
									null, oAward.getCharge_Category(),oAward.getCharge_Name(), null));
								YFS_Line_Charges oOrderLineAdj = chargeNameCatToManAdj.get(((null==oAward.getCharge_Name())?"":oAward.getCharge_Name().trim())+"\u241f"+oAward.getCharge_Category());
								
								// reduce the manual charge by the award value so that it carries the remaining adjustment
								if(oOrderLineAdj != null) {
								// With an award of 4, a charge of 10 per line becomes 6; for a
								// discount charge the 4 is added instead, giving 14. Charge per
								// line and charge amount move by the same amount.
								double diff = (oOrderLineAdj.isDiscount()?-1*oAward.getAward_Amount():1*oAward.getAward_Amount());
								oOrderLineAdj.setChargeperline(oOrderLineAdj.getChargeperline()-diff);
								oOrderLineAdj.setChargeAmount(oOrderLineAdj.getChargeAmount()-diff);
								}
							}
						}
						
						// The rebuilt list holds the reduced copies in HashMap order, not the
						// original charge order. It is reassigned after each additional price, so
						// the final copies carry the reductions from all of them.
						listManualAdjustments = new ArrayList<YPMManualLineAdjustment>(chargeNameCatToManAdj.values());
						
						List<YPMManualRuleLineAdjustment> oManRuleAdjList = new ArrayList<YPMManualRuleLineAdjustment>(); 
						List<YFS_Promotion> oPromotionList = oAddnlLinePrice.getPromotionList();
						for (YFS_Promotion oPromotion:oPromotionList){
							// Only promotions in the MANUAL group become rule adjustments: the
							// name comes from the promotion id, there is no rule key, and the
							// adjustment is 0 when none is set.
							if((!YFCCommon.isVoid(oPromotion)) && (YFCCommon.equals(oPromotion.getPromotion_Group(),"MANUAL"))){
								String sRuleName = oPromotion.getPromotion_Id();
								double dAdj = 0;
								if (!YFCCommon.isVoid(oPromotion.getAdjustment())){
									dAdj = oPromotion.getAdjustment();								
								}
								OMPManualRuleLineAdjustment oManRuleLineAdjustment = new OMPManualRuleLineAdjustmentImpl(sRuleName,null,dAdj);
								((List) oManRuleAdjList).add(oManRuleLineAdjustment);
							}
						}
						 
						OMPPricingAddnlLinePrice oPricingAddnlLinePrice = new OMPPricingAddnLinePriceImpl(oAddnlLinePrice, oALPManAdjList, oManRuleAdjList);
						((List) oPricingAddnlLinePriceList).add(oPricingAddnlLinePrice);
					}
				}
				// Assigned even when the line has no additional prices, so for lines built from an
				// order line getAdditionalLinePriceList returns an empty list rather than null.
				listAddnlLinePrice = oPricingAddnlLinePriceList;
			}finally{
				cat.endTimer("loadAddnlLinePriceList");
			}
		}
}
