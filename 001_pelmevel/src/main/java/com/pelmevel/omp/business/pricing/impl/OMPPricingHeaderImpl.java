package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.date.YTimestamp;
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
 * Pricing header built from a persisted order or from explicit codes; hands lines, coupons, manual
 * adjustments and selection criteria to the pricing engine.
 */
public class OMPPricingHeaderImpl implements OMPPricingHeaderProxy {

	static private YFCLogCategory LOG = YFCLogCategory
	.instance(OMPPricingHeaderImpl.class);



	public OMPPricingHeaderImpl() {
        // Default constructor
    }



    /**
     * Builds the header from a stored order. The load order matters: pricing lines must exist
     * before bundles are linked, because bundle linking looks lines up by id.
     */
    public OMPPricingHeaderImpl(YFS_Order_Header oOrder) {
        _Currency = oOrder.getCurrency();
        _Customer = oOrder.getCustomer();
        _sEnterpriseCode = oOrder.getEnterprise_Code();
        // if an existing db order is being priced, then rules are executed
        _bIsRuleExecutionSuppressed = false;
        _sOrgCode = oOrder.getSeller_Organization_Code();
        loadPricingDate(oOrder);
        _sOrderReference = oOrder.getOrder_Header_Key();
        _PricingShippingInfo = new OMPPricingOrderShippingInfoImpl(oOrder);
        _sPriceProgramKey = oOrder.getPrice_Program_Key();

        loadPromotionPricingDataForOrder(oOrder);
        loadPricingLineListForOrder(oOrder);
        // Must follow loadPricingLineListForOrder; it reads _listPricingLine and builds the id map
        // from it.
        initializeBundles(oOrder);
        loadManualAdjustmentListForOrder(oOrder);

        loadPricingSelectionCriteriaForOrder(oOrder);
    }



    /**
     * Walks the top-level pricing lines and attaches components to each bundle parent; lines whose
     * id has no order line are skipped.
     */
    private void initializeBundles(YFS_Order_Header order) {
    	
    	YFSContext ctx = (YFSContext) order.getDBContext();
    	//for every bundle parent, attach its components; nested bundles are handled recursively
    	Iterator i = _listPricingLine.iterator();
    	while(i.hasNext()){
    		OMPPricingOrderLine oPricingLine = (OMPPricingOrderLine)i.next();
    		// Option lines also sit in the list; a null result skips them.
    		YFS_Order_Line oLine = order.getOrderLine(ctx, oPricingLine.getLine_Id(), 0L, 0L);
    		
    		if(oLine!=null)
    		{
    		if(oLine.isBundleParent())
    		{
    			initializeBundleRecursively(oPricingLine, oLine);
    		}
    		}
    		
    	}
		
	}
    /**
     * Nested bundles recurse, so a component that is itself a parent gets its own components. A
     * cyclic bundle structure would not terminate.
     */
    private void initializeBundleRecursively(OMPPricingOrderLine oPricingLine, YFS_Order_Line oLine)
    {
    	Iterator iterComps = oLine.getBundleComponentLineList().iterator();
    	while(iterComps.hasNext())
    	{
    		YFS_Order_Line oComp = (YFS_Order_Line)iterComps.next();
    		// Null when the component was removed or deleted and so never became a pricing line;
    		// the null is still added to the parent.
    		OMPPricingOrderLine oPricingComp = getPricingOrderLine(oComp.getPrimaryKey());
    		oPricingLine.addBundleComponent(oPricingComp);
    		if(oComp.isBundleParent())
    		{
    			initializeBundleRecursively(oPricingComp, oComp);
    		}
    	}
    	
    }


	private void loadPricingDate(YFS_Order_Header oOrder) {
        _tsPricingDate =  OMPPricingUtil
          .getPricingDate((YFSContext) oOrder.getDBContext(), oOrder, null);

    }

    /**
     * Builds a header with no order. Rule execution stays suppressed, and the coupon, manual
     * adjustment and manual rule lists stay null.
     */
    public OMPPricingHeaderImpl(String sEnterpriseCode,
            String sOrganizationCode,
            YTimestamp tsPricingDate,
            String sCurrency) {
        setEnterprise_Code(sEnterpriseCode);
        setOrganization_Code(sOrganizationCode);
        setPricing_Date(tsPricingDate);
        setCurrency(sCurrency);
    }


    /**
     * Replaces any existing criteria with one holding the order customer and the enhanced pricing
     * address.
     */
    private void loadPricingSelectionCriteriaForOrder(YFS_Order_Header oOrder) {
        // create a complete selection criteria from the order
        _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(null);
        // set customer attributes
        _oSelectionCrit.setCustomerAttributes(oOrder.getCustomer());
        // get person info for pricing

        YFS_Person_Info orderAddress = OMPPricingUtil
        .getEnhancedPricingAddress(oOrder, null);
        _oSelectionCrit.setPersonInfo(orderAddress);

    }

    /**
     * Promotions marked for removal are dropped. Group "COUPON" goes to coupon lines; every other
     * group becomes a manual pricing rule.
     */
    private void loadPromotionPricingDataForOrder(YFS_Order_Header oOrder) {
        _listCouponLines = new ArrayList();
        _listManualPricingRules = new ArrayList();
        // iterate over promotions and split into coupon codes vs others
        Iterator i = oOrder.getPromotionList().iterator();
        while (i.hasNext()) {
            YFS_Promotion oPromo = (YFS_Promotion) i.next();
            if (!YFCCommon.equals(oPromo.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
                if (YFCCommon.equals(oPromo.getPromotion_Group(), "COUPON")) {
                    _listCouponLines.add(oPromo);
                } else {
                    _listManualPricingRules.add(oPromo);
                }
            }
        }

    }



    /**
     * loads the billable manual header adjustments that are not shipping charges
     */
    public void loadManualAdjustmentListForOrder(YFS_Order_Header oOrder) {
        LOG.beginTimer("loadManualAdjustmentListForOrder");
        _listManualAdjustments = new ArrayList<>();

        Iterator i = oOrder.getCharges((YFSContext) oOrder.getDBContext(), false).iterator();
        while (i.hasNext()) {
            YFS_Header_Charges oCharge = (YFS_Header_Charges) i.next();
            // set the order reference to get proper context for charges
            oCharge.setOrderHeader(oOrder);
            // check to see if this is a manual adjustment
            if (oCharge.isManualAdjustment() && !oCharge.isShippingCharge() &&
            		oCharge.isBillable()) {
                // add the adjustment object to the list
            	((List) _listManualAdjustments).add(oCharge);
            }
        }
        LOG.endTimer("loadManualAdjustmentListForOrder");

    }

    /**
     * Skips removed or deleted lines, then adds options only when their parent line was kept;
     * options of dropped lines would otherwise be priced alone.
     */
    private void loadPricingLineListForOrder(YFS_Order_Header oOrder) {
        LOG.beginTimer("loadPricingLineListForOrder");
        _listPricingLine = new ArrayList<>();
        Set setOrderLineKeys = new HashSet();

        // iterate over order lines and add as pricing lines - need to keep reference
        Iterator<YFS_Order_Line> iterLines = oOrder.getOrderLineList().iterator();
        while (iterLines.hasNext()) {
        	YFS_Order_Line oLine = iterLines.next();
            if (YFCCommon.equals(oLine.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)
                    || YFCCommon.equals(oLine.getAction(),
                            YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                // line has been removed
                continue;
            } // else
            _listPricingLine.add(oLine.getPricingOrderLine());
            // Keys feed the option filter below, so this must run before options are read.
            setOrderLineKeys.add(oLine.getOrder_Line_Key());
        }
        // add options where the parent line was priced
        Iterator<YFS_Order_Line_Option> iterOptions = oOrder.getOrderLineOptionListAcrossOrder().iterator();
        while (iterOptions.hasNext()) {
        	YFS_Order_Line_Option oOption = iterOptions.next();
            if (YFCCommon.equals(oOption.getAction(),
                    YFSManageOrderUtils.YFS_ACTION_REMOVE)
                    || YFCCommon.equals(oOption.getAction(),
                            YFSManageOrderUtils.YFS_ACTION_DELETE)
                            || !setOrderLineKeys.contains(oOption.getOrder_Line_Key()))
                    // deleted, removed or not active lines are not included
                    continue;
            _listPricingLine.add(oOption.getPricingOrderLine());
        }
        LOG.debug("Total lines for pricing: " + _listPricingLine.size());
        LOG.endTimer("loadPricingLineListForOrder");

    }

    /**
     * The id map would still point at the old lines; clearing it makes getPricingOrderLine rebuild
     * from the new list.
     */
    public void setPricingLineList(List listNewLines) {
        _listPricingLine = listNewLines;
        // clear the map, to ensure that it will be loaded in the getter
        _mapPricingOrderLines = null;
    }


    // services to implement the OMPPricingHeaderProxy interface

    public String getCurrency() {
        return _Currency;
    }

    public void setCurrency(String currency) {
        _Currency = currency;
    }

    public String getCustomer_Id() {
        return (_Customer != null)?_Customer.getCustomer_ID():null;
    }

    /**
     * Null leaves the selection criteria as they were. A new criteria object uses the customer's
     * pricing address.
     */
    public void setCustomer(YFS_Customer customer) {
        _Customer = customer;
        // set the selection critera
        if (_Customer != null) {
            // if there is no selection criteria, then set it
            if (getSelection_Criteria() == null) {
                _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(_Customer.getPricingAddress());
            }
            ((OMPPricingSelectionCriteriaImpl) getSelection_Criteria()).setCustomerAttributes(_Customer);
        }
    }

    public String getEnterprise_Code() {
        return _sEnterpriseCode;
    }

    public void setEnterprise_Code(String enterpriseCode) {
        _sEnterpriseCode = enterpriseCode;
    }

    public boolean isRuleExecutionSuppressed() {
        return _bIsRuleExecutionSuppressed;
    }

    public String getOrganization_Code() {
        return _sOrgCode;
    }

    public void setOrganization_Code(String orgCode) {
        _sOrgCode = orgCode;
    }

    /**
     * Lazily creates an empty list, so callers never get null.
     */
    public List getPricingLineList() {
        if (_listPricingLine == null) {
            // initialize to empty list
        	_listPricingLine = new ArrayList<>();
        }
        return _listPricingLine;
    }

    /**
     * Does not clear _mapPricingOrderLines, so a line added after the first id lookup is not found
     * by getPricingOrderLine.
     */
    public void addPricingLine(OMPPricingLineProxy line) {
        getPricingLineList().add(line);
    }

    public YTimestamp getPricing_Date() {
        return _tsPricingDate;
    }

    public void setPricing_Date(YTimestamp pricingDate) {
        _tsPricingDate = pricingDate;
    }

    /**
     * Lazily creates empty criteria, so the null checks in the callers never succeed.
     */
    public YPMSelectionCriteria getSelection_Criteria() {
        if (_oSelectionCrit == null) {
            _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(null);
        }
        return _oSelectionCrit;
    }

    public void setSelection_Criteria(OMPPricingSelectionCriteriaImpl selectionCriteria) {
       _oSelectionCrit = selectionCriteria;
    }

    // convenience methods to avoid extra references the the YPMSelectionCriteria object
    public void setPricingAddress(YFS_Person_Info pricingAddress) {
        // The else branch is the one that runs, since getSelection_Criteria never returns null.
        if (getSelection_Criteria() == null) {
            _oSelectionCrit = new OMPPricingSelectionCriteriaImpl(pricingAddress);
        } else {
            _oSelectionCrit.setPersonInfo(pricingAddress);
        }
    }

    public YFS_Person_Info getPricingAddress() {
        if (getSelection_Criteria() == null) {
            return null;
        }
        return getSelection_Criteria().getPersonInfo();
    }

    public String getPrice_Program_Key() {
        return _sPriceProgramKey;
    }

    public void setPrice_Program_Key(String priceProgramKey) {
        _sPriceProgramKey = priceProgramKey;
    }

    // end OMPPricingHeaderProxy



    // OMP implementation specific methods
    public List<YPMPricingCouponLine> getCouponLineList() {
        return _listCouponLines;
    }

    public  boolean isShippingRuleExecutionSuppressed() {
        // this implementation runs shipping rules.
        return false;
    }


    public List<YPMManualHeaderAdjustment>getManualAdjustmentList() {
        return _listManualAdjustments;
    }

    public String getOrder_Reference() {
        return _sOrderReference;
    }

    public YPMPricingShipInfo getPricing_Ship_Info() {
        return _PricingShippingInfo;
    }

    // OMP implementation manual pricing rules
    public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
        return _listManualPricingRules;
    }

    public boolean suggestManualRuleAdjustments() {
        return _bSuggestedManualRules;
    }

    public boolean runCatalogOnlyRules() {
        return _bRunCatalogOnlyRules;
    }

    public void setRunCatalogOnlyRules(boolean b) {
        _bRunCatalogOnlyRules = b;
    }

    /**
     * Builds the id-to-line map on first use from the current list. With duplicate ids the later
     * line wins.
     */
    public  OMPPricingOrderLine getPricingOrderLine(String sId) {
        if (_mapPricingOrderLines == null) {
            _mapPricingOrderLines = new HashMap();
            Iterator i = getPricingLineList().iterator();
            while (i.hasNext()) {
                OMPPricingOrderLine oLine = (OMPPricingOrderLine) i.next();
                _mapPricingOrderLines.put(oLine.getLine_Id(), oLine);
            }
        }
        return _mapPricingOrderLines.get(sId);
    }


    // attributes
    private List<YPMManualHeaderAdjustment> _listManualAdjustments = null;
    private String _sOrderReference = null;
    private YPMPricingShipInfo _PricingShippingInfo = null;
    // manual pricing rules
    private List _listManualPricingRules = null;
    private List _listCouponLines = null;
    // OMPPricingHeader attributes
    private String _Currency = null;
    private YFS_Customer _Customer = null;
    private String _sEnterpriseCode = null;
    private boolean _bIsRuleExecutionSuppressed = true;
    private String _sOrgCode = null;
    private List<OMPPricingOrderLine> _listPricingLine = null;
    private Map<String, OMPPricingOrderLine> _mapPricingOrderLines = null;
    private YTimestamp _tsPricingDate = null;
    private OMPPricingSelectionCriteriaImpl _oSelectionCrit = null;
    private String _sPriceProgramKey = null;

    // default value for this class.
    private boolean _bSuggestedManualRules = false;
    private boolean _bRunCatalogOnlyRules = false;
}
