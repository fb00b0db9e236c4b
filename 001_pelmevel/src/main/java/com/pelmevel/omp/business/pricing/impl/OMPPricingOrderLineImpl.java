package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pricing view of an order line or a line option; every value is captured at construction and is
 * not refreshed from the source.
 */
public class OMPPricingOrderLineImpl implements OMPPricingOrderLine {

    public OMPPricingOrderLineImpl(YFS_Order_Line oLine) {
        oOrderLine = oLine;
        sDeliveryMethod = oLine.getDelivery_Method();
        // Only an explicit "N" makes the line ineligible; a null flag counts as eligible.
        bEligibleForShipingDisc = !YFCCommon.equals(
        		oLine.getItemDetails(false).getIs_Eligible_For_Shipping_Discount(), "N");
        bLinePriceForInfoOnly = oLine.isLinePriceForInformationOnly();
        // Only "Y" locks the price; null or any other value leaves it unlocked.
        bPriceLocked = YFCCommon.equals(oLine.getIs_Price_Locked(), "Y");
        sLineId = oLine.getPrimaryKey();
        sItemID = oLine.getItem_Id();
        sUom = oLine.getUom();
        sProductClass = oLine.getProduct_Class();
        dPricingQty = oLine.getOrdered_Qty();
        // Tier quantity comes from repricing quantity, while the priced quantity is the ordered
        // quantity.
        dQtyForPricingTier =  oLine.getRepricing_Quantity();
        dUnitPrice =  oLine.getUnit_Price();

        loadManualAdjustmentList(oLine);
        loadManualPricingRuleList(oLine);

    }

    /**
     * Keeps line promotions not marked for removal. Unlike the header, there is no coupon split.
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
     * Options take delivery method, info-only and lock flags from the parent line. They are never
     * eligible for shipping discount, have no manual adjustments or rules, and no order line
     * reference, so getOrderLine returns null.
     */
    public OMPPricingOrderLineImpl(YFS_Order_Line_Option oOption) {
        sDeliveryMethod = oOption.getOrderLine().getDelivery_Method();
        bEligibleForShipingDisc = false;
        bLinePriceForInfoOnly = oOption.getOrderLine().isLinePriceForInformationOnly();
        bPriceLocked = YFCCommon.equals(oOption.getOrderLine().getIs_Price_Locked(), "Y");
        sLineId = oOption.getPrimaryKey();
        sItemID = oOption.getItem_Id();
        sUom = oOption.getUom();
        dPricingQty = oOption.getQuantity();
        // For options, tier quantity equals pricing quantity.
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
     * Only billable manual charges count; shipping charges are kept here, unlike the header
     * filter.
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
	 * Filled by the header's bundle setup and may hold null entries for components that were not
	 * priced.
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

}
