/*
 * Wraps an order line, an order line option, or an item named in an input element as one pricing
 * order line. The order-line constructor copies the line's values and loads its billable manual
 * charges and non-removed promotions at once. The option constructor takes values from the option
 * and its parent line, with empty adjustment and rule lists and no shipping-discount eligibility.
 * The element constructor sets only the item and unit of measure and marks the line for repricing.
 * Mod types, the repricing flag and shipping info are computed on first request and kept, and the
 * header attaches bundle components after construction.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.customdb.YFSModificationTypeImpl;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import java.util.Set;

public class OMPPricingOrderLineImpl implements OMPPricingOrderLine {

    /**
     * Mod types, the repricing flag and shipping info are not loaded here; they wait for their
     * getters.
     */
    public OMPPricingOrderLineImpl(YFS_Order_Line oLine) {
        oOrderLine = oLine;
        sDeliveryMethod = oLine.getDelivery_Method();
        // Eligible unless the item explicitly says N, so a missing flag counts as eligible.
        bEligibleForShipingDisc = !YFCCommon.equals(
        		oLine.getItemDetails(false).getIs_Eligible_For_Shipping_Discount(), "N");
        bLinePriceForInfoOnly = oLine.isLinePriceForInformationOnly();
        bPriceLocked = YFCCommon.equals(oLine.getIs_Price_Locked(), "Y");
        // The header uses this primary key as the line id, both to find the line and to link
        // bundle components.
        sLineId = oLine.getPrimaryKey();
        sItemID = oLine.getItem_Id();
        sUom = oLine.getUom();
        sProductClass = oLine.getProduct_Class();
        dPricingQty = oLine.getOrdered_Qty();
        // Kept apart from the ordered quantity that getQuantity returns.
        dQtyForPricingTier =  oLine.getRepricing_Quantity();
        dUnitPrice =  oLine.getUnit_Price();

        loadManualAdjustmentList(oLine);
        loadManualPricingRuleList(oLine);

    }

    /**
     * Keeps every promotion on the line except those with a remove action; unlike the header,
     * coupons are not split out.
     */
    private void loadManualPricingRuleList(YFS_Order_Line line) {
        listManualPricingRules = new ArrayList();

        Iterator i = line.getPromotionList().iterator();
        while (i.hasNext()) {
            YFS_Promotion oPromo = (YFS_Promotion) i.next();
            if (!YFCCommon.equals(oPromo.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
                ((List) listManualPricingRules).add(oPromo);
            }
        }
    }

    /**
     * A line for an item named in an input element (ItemID, UnitOfMeasure), with no order line
     * behind it; it is always repriced.
     */
    public OMPPricingOrderLineImpl(YFS_Order_Header oOrder, YFCElement inElem) {
        // No order line is held, so getLine_Id is null, awards and mod types come back empty, and
        // the manual adjustment and rule lists stay null.
        if (inElem != null) {
            sItemID = YFCCommon.isVoid(inElem.getAttribute("ItemID")) ? null : inElem.getAttribute("ItemID");
            sUom = YFCCommon.isVoid(inElem.getAttribute("UnitOfMeasure")) ? null : inElem.getAttribute("UnitOfMeasure");
        }
        // Preset so that repriceLine never asks OMPPricingUtil about a line with no order line.
        bIsRepricingRequired = true;
        bLinePriceForInfoOnly = false;
    }

    public OMPPricingOrderLineImpl(YFS_Order_Line_Option oOption) {
        // Values come from the option and its parent line, and the option's own key becomes the
        // line id. With no order line held, awards and mod types are empty, and because shipping
        // discount is off, getPricing_Ship_Info returns null.
        sDeliveryMethod = oOption.getOrderLine().getDelivery_Method();
        bEligibleForShipingDisc = false;
        bLinePriceForInfoOnly = oOption.getOrderLine().isLinePriceForInformationOnly();
        bPriceLocked = YFCCommon.equals(oOption.getOrderLine().getIs_Price_Locked(), "Y");
        sLineId = oOption.getPrimaryKey();
        sItemID = oOption.getItem_Id();
        sUom = oOption.getUom();
        dPricingQty = oOption.getQuantity();
        dQtyForPricingTier =  oOption.getQuantity();
        dUnitPrice =  oOption.getUnit_Price();
        listManualAdjustments = new ArrayList();
        listManualPricingRules = new ArrayList();

    }


    public String getDelivery_Method() {
        return sDeliveryMethod;
    }

    static final private YFCLogCategory cat =
            YFCLogCategory.instance(OMPPricingOrderLineImpl.class);



    /**
     * Unlike the header's list, shipping charges are kept too: any charge that is a manual
     * adjustment and billable is added, after its order line reference is set.
     */
    private void loadManualAdjustmentList(YFS_Order_Line oLine) {
        cat.beginTimer("loadManualAdjustmentList");
        listManualAdjustments = new ArrayList<>();
        Iterator i = oLine.getCharges((YFSContext) oLine.getDBContext(), false).iterator();
        while (i.hasNext()) {
            YFS_Line_Charges oCharge = (YFS_Line_Charges) i.next();
            // set the order reference to get proper context for charges
            oCharge.setOrderLine(oLine);

            // check to see if this is a manual adjustment
            if (oCharge.isManualAdjustment() && oCharge.isBillable()) {
                // add the adjustment object to the list
            	((List) listManualAdjustments).add(oCharge);
            }
        }
        cat.endTimer("loadManualAdjustmentList");

    }

    public List getManualAdjustmentList(){
        return listManualAdjustments;
    }

    public Double getUnit_Price(){
        return dUnitPrice;
    }

    public boolean isEligibleForShippingDiscount() {
        return bEligibleForShipingDisc;
    }

    public boolean isLinePriceForInformationOnly() {
        return bLinePriceForInfoOnly;
    }

     public void setIsLinePriceForInformationOnly(boolean b) {
         bLinePriceForInfoOnly = b;
    }

     public boolean isPriceLocked() {
         return bPriceLocked;
     }

    // added services to implement OMPPricingOrderLine

    public String getItem_Id() {
        return sItemID;
    }

    public String getLine_Id() {
        return sLineId;
    }

    public Double getQuantity() {
        return dPricingQty;
    }

    public String getUom(){
        return sUom;
    }

    public String getProduct_Class() {
        return sProductClass;
    }

	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
		
		return listManualPricingRules;
	}
	
	/**
	 * Filled by the header when this line is a bundle parent; an entry is null when the header
	 * held no pricing line for a component.
	 */
	private List<OMPPricingOrderLine> listComponents = new ArrayList<>();
	public void addBundleComponent(OMPPricingOrderLine comp) {
		listComponents.add(comp);
		
	}

	
	public List getBundleComponentList() {
		return listComponents;
	}

	public YFS_Order_Line getOrderLine() {
		return oOrderLine;
	}

    // attributes
    private String sDeliveryMethod = null;
    private List<YPMManualLineAdjustment>listManualAdjustments = null;
    private List<YPMManualRuleLineAdjustment>listManualPricingRules = null;
    private Double dUnitPrice = null;
    private boolean bEligibleForShipingDisc = false;
    private boolean bLinePriceForInfoOnly = false;
    private boolean bPriceLocked = false;

    // added attributes to support OMPPricingOrderLine interface
    private String sLineId = null;
    private String sItemID = null;
    private String sUom = null;
    private String sProductClass = null;
    private Double dPricingQty = null;
    private Double dQtyForPricingTier =  null;



    private YFS_Order_Line oOrderLine = null;


	public String getShipNode() {
		return shipNode;
	}

	public List<YPMPricedTax> getLineTaxesList() {
		return _listLineTaxes;
	}

	public List<YFS_Promotion_Award> getPromotionAwardList() {
		// Lines without an order line get an empty list.
		return oOrderLine == null ? new ArrayList<YFS_Promotion_Award>() : oOrderLine.getAwardList();
	}

	/**
	 * Loads on the first call, while the list is void; a line without an order line gets a new
	 * empty list on each call and nothing is kept.
	 */
	public List<YPMModificationType> getLineModTypeList() {
		// Mod types are loaded lazily on first request
		if(YFCCommon.isVoid(this.modTypeList)){
			if (this.oOrderLine == null) {
				return new ArrayList<YPMModificationType>();
			}
			loadLineModTypesForOrderLine(this.oOrderLine);
		}
		return modTypeList;
	}

	public Double getList_Price() {
		return dListPrice;
	}

	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return extCouponList;
	}

	/**
	 * Kept after the first call. The input-element constructor presets it to true; otherwise
	 * OMPPricingUtil decides from the order line.
	 */
	public boolean repriceLine() {
		if(bIsRepricingRequired == null) {
			loadIsRepricingRequired();
		}
		return bIsRepricingRequired;
	}

	public boolean repriceLineFlag(){
		return repriceLine();
	}

	public boolean isFreeGiftLine() {
		return bIsFreeGiftLine;
	}

	public void setQuantityForFreeGiftLine(double quantity) {
		// Intentionally empty
	}

	/**
	 * A separate flag records the load, so a null result for an ineligible line is kept instead of
	 * being rebuilt on each call.
	 */
	public YPMPricingShipInfo getPricing_Ship_Info() {
		if (!isPricingShippingInfoLoaded) {
			loadPricingShippingInfo();
		}
		return this._PricingShippingInfo;
	}

	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList() {
	    return this.listAddnlLinePrice;
	  }

	public boolean getIsLineSplit() {
		return isLineSplit;
	}

	private Double dListPrice = null;

	private String shipNode = null;

	private final List<YPMExternalCouponAdjustment> extCouponList = new ArrayList<YPMExternalCouponAdjustment>();

	private List<YPMModificationType> modTypeList = null;

	private Boolean bIsRepricingRequired = null;

	private List<YPMPricedTax> _listLineTaxes = new ArrayList<YPMPricedTax>();

	private boolean bIsFreeGiftLine = false;

	private boolean isLineSplit = false;

	/**
	 * Uses the same rule as the header's mod types but at ORDER_LINE level, with the document type
	 * taken from the line's order: Y only when a configured status modification has Reprice_Order
	 * Y, otherwise N.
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

	private void loadIsRepricingRequired() {
	    bIsRepricingRequired = OMPPricingUtil.isRepricingRequired(oOrderLine);
	}

	boolean isPricingShippingInfoLoaded = false;

	private void loadPricingShippingInfo() {
	    // Built only for lines that are eligible for shipping discount and have an order line.
	    this._PricingShippingInfo = (isEligibleForShippingDiscount()) && oOrderLine != null ? new OMPPricingOrderLineShippingInfoImpl(oOrderLine) : null;
		isPricingShippingInfoLoaded = true;
	}

	private YPMPricingShipInfo _PricingShippingInfo = null;

	private List<YPMPricingAddnlLinePrice> listAddnlLinePrice = null;
}
