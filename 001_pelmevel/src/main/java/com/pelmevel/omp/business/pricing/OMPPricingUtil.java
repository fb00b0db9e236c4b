package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.pricing.impl.OMPPricingLineImpl;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPPricingManager;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;
import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import java.util.HashSet;
import java.util.Set;

public class OMPPricingUtil {

	private static YFCLogCategory cat = 
			YFCLogCategory.instance(OMPPricingUtil.class);

	public OMPPricingUtil() {
	}

	/**
	 * Draft orders use the document's draft-pricing flag, while all other orders use the
	 * actual-order flag. A flag of "y" also counts as draft.
	 */
	public static boolean isPriceCalculationRequired(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		
		// the pricing flags come from the document parameters
		YFS_Document_Params oDocParms=null;
		oDocParms = oOrder.getDocument(oEnv, false);
		
		boolean isDraft ="Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag());
		boolean reprice = false;
			if ( isDraft && oDocParms.draftOrderPricingRequired() ||
				!isDraft &&	oDocParms.actualOrderPricingRequired()	) 
				
			{
				reprice = true;
			} 
		
		if (cat.isDebugEnabled()) {
			cat.debug("DOCUMENT TYPE:" + oOrder.getDocument_Type() + 
					":OrderIsDraft=" + isDraft + 
					" RuleConfirmedOrders:" + 
					oDocParms.actualOrderPricingRequired() +
					": RuleDraftOrders:" + 
					oDocParms.draftOrderPricingRequired());
		}
		return reprice;
	}
	
	public static OMPPricingLineProxy getPricingLineForItem(YFSContext ctx,
			YFS_Item oItem) {
		OMPPricingLineImpl oLine = new OMPPricingLineImpl();
		oLine.setLine_Id(oItem.getPrimaryKey());
		oLine.setItem_Group_Code(oItem.getItem_Group_Code());
		oLine.setItem_Id(oItem.getItem_Id());
		oLine.setProduct_Class(oItem.getDefault_Product_Class());
		oLine.setUom(oItem.getUom());
		oLine.setQuantity(1.0);
		return oLine;
	}
	
	public static boolean isDeprecatedPricingEngineInUse(YFSContext ctx) {
		return YFCCommon.equals("Y", getPricingEngineModeRule(ctx));
	}
	
	/**
	 * The rule is always read for the "DEFAULT" enterprise, never for the enterprise of the order.
	 */
	public static String getPricingEngineModeRule(YFSContext ctx) {
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode","DEFAULT");
        return YFSRuleManager.getSystemRules(ctx, ruleBuf,"","USE_DEPRECATED_PRICING_ENGINE" );
	}
	
	public static String getPricingDateRule(YFSContext ctx, YFS_Order_Header oOrder) 
	{
		return YFSRuleManager.getSystemRules( ctx, oOrder.getRuleMap(),"","DATE_TO_USE_FOR_PRICING" );
	} 

	public static double getLineOptionUnitPrice(YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Item_Option oItemOption, double dQty, String sItemGroupCode) {
		
		YFS_Order_Header oOrder = oLine.getOrder();
		
		// The manager implementation is chosen from the pricing engine mode rule, so option prices
		// follow the same engine as the rest of the order.
		OMPPricingManager mgr = OMPFactory.getInstance().getPricingManager(oEnv,
					OMPPricingUtil.getPricingEngineModeRule(oEnv));
		
		YTimestamp tsPricingDate  =  mgr.getPricingDate(oEnv, oOrder, oLine);
		YFS_Person_Info oPersonInfo = mgr.getPricingAddress(oOrder, oLine);
		
		YFS_Item oOptItem = YCMFactory.getInstance().getItemFactory().
				getItemDetails(oEnv, oOrder.getEnterprise_Key(), 
						oItemOption.getOption_Item_Id(), "", 
						oItemOption.getOption_UOM());
		
		// The option is priced in its pricing UOM when its strategy is "ALT", and otherwise in its
		// own UOM.
		String sUom = mgr.getPricingUOM(oOptItem, oOptItem.getUom());
		
		double dUnitPrice  =  mgr.determinePriceForItem(oEnv,
			oOrder.getEnterprise_Key(),
			oOrder.getPrice_Program_Key(),
			oOrder.getCurrency(),
			tsPricingDate,
			sItemGroupCode,
			oItemOption.getOption_Item_Id(),
			sUom,
			"",
			dQty,
			oPersonInfo,
			oOrder.getSeller_Organization_Code());
		
		
		return dUnitPrice;
		
	}
	
	/**
	 * Business customers are priced at the sold-to address. Every other customer, an order with no
	 * customer, and a business customer without a sold-to all fall back to bill-to, which can
	 * itself be null.
	 */
	public static YFS_Person_Info getEnhancedPricingAddress(YFS_Order_Header order,
			YFS_Order_Line line) 
	{
		YFS_Person_Info oPersonInfo = null;
		YFS_Customer oCustomer = order.getCustomer();
		if (oCustomer != null)
		{
			if (oCustomer.isBusiness())
				oPersonInfo = order.getPersonInfoSoldTo();
		}
		
		if (oPersonInfo == null) {
			oPersonInfo = order.getPersonInfoBillTo();
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("Customer type " + 
					(oCustomer!=null ? oCustomer.getCustomer_Type(): "n/a") + 
					" results in address line 1 = " + 
						(oPersonInfo!=null? oPersonInfo.getAddress_Line1(): "n/a")
					);
		}
		
		return oPersonInfo;
	}

	public static YTimestamp getPricingDate(YFSContext ctx, YFS_Order_Header order,
			YFS_Order_Line line) {
		// The date is chosen in this order: the first PRICING_DATE order date, then the order
		// date, then the current database date.
		YTimestamp tsPricingDate = null;
		
		for (Iterator i = order.getOrderDateList().iterator(); i.hasNext();)
		{
			YFS_Order_Date oDate = (YFS_Order_Date)i.next();
			if (YFCCommon.equals(oDate.getDate_Type_Id(), "PRICING_DATE"))
			{
				tsPricingDate = oDate.getActual_Date();
				break;
			}
		}
		
		// The order date is used only for non-draft orders that have one and whose rule value is
		// "01". Draft orders always fall back to the database date.
		if ( tsPricingDate == null  && !YFCCommon.equals(order.getDraft_Order_Flag(), "Y")
    		&& order.getOrder_Date() != null
    		// check the rule value. 
			// 01 is for order date.
    		&& YFCCommon.equals(getPricingDateRule(ctx,order), "01")) {
    			tsPricingDate =  order.getOrder_Date();
		} else if (tsPricingDate == null) {
			tsPricingDate = ctx.getDBDate().getYTimestamp();
    	}
		
		if (cat.isDebugEnabled()) {
			cat.debug("Pricing Date is " + tsPricingDate);
		}

		return tsPricingDate;
	}

	/**
	 * Returns the first line whose id matches, or null when none matches.
	 */
	public static YPMPricedItemLine getPricedItemLineFromPricedItem(
			YPMPricedItem header, String sLineId) {
		
		for (Iterator i = header.getPricedLineList().iterator(); i.hasNext();)
		{
			YPMPricedItemLine line = (YPMPricedItemLine)i.next();
			if (YFCCommon.equals(line.getLine_Id(), sLineId))
			{
				return line;
			}
		}
		return null;
	}



    /**
     * Determines if repricing of a single line requires that we must reprice all the lines.
     * @param line the order line that was modified
     * @return true if repricing of all lines is necessary, false if only the line must be repriced
     */
    public static boolean isRepricingRequired(YFS_Order_Line line) {
        // Since the pricing items and lines have not been built, we don't know what
        // changed, so we can't do anything but assume something changed
        // only applies to new lines; ignore concern with the reprice flag
        // because if it was not yet calculated, we must run it now
        if (!line.isNewRecord()) {
            // a line was modified, see if it was explicitly modified
            // requiring a total reprice
            
            Set<String> orderMods = new HashSet<String>(line.getModTypeSet());
            // A copy is made so removing exempt types does not alter the line's own mod type set.
            orderMods.removeAll(OMPPricingHeaderImpl._setModTypesThatDoNotRequireRepricingOfAllLines);
            
            // if all orderMods were in the Set of explicitly modifications
            // then there will be no items left in the orderMods Set, thus isEmpty() returns true
            // and we don't need to reprice all the lines, else we must
            
            return(!orderMods.isEmpty());
        }

        // if it's a new line, we must re-run pricing
        return(true);        
    }

    /**
     * Checks the modification types for the Order Line. If any of them are in the list
     * that do not require re-pricing of all lines, then we return true.
     *
     * @param line the order line to check.
     */
    private static boolean containsAnyModTypeThatDoNotRequireRepricingOfAllLines(YFS_Order_Line line) {
        Set<String> orderMods = line.getModTypeSet();
        for (String sModType : OMPPricingHeaderImpl._setModTypesThatDoNotRequireRepricingOfAllLines) {
            if (orderMods.contains(sModType)) {
                return(true);
            }
        }            
        return(false);
    }

    /**
     * Attaches to each bundle parent among the lines the pricing lines of its components, nested
     * bundles included; lines the order does not hold are skipped.
     */
    public static void initializeBundlesForLines(OMPPricingHeaderImpl oPricingHeader, YFS_Order_Header order, List<OMPPricingOrderLine> linesToInitBundles)
    {
        if (order != null) {
            YFSContext ctx = (YFSContext) order.getDBContext();
            for (OMPPricingOrderLine oPricingLine : linesToInitBundles) {
                YFS_Order_Line oLine = order.getOrderLine(ctx, oPricingLine.getLine_Id(), 0L, 0L);
                if (oLine != null && oLine.isBundleParent()) {
                    initializeBundleRecursively(oPricingHeader, oPricingLine, oLine);
                }
            }
        }
    }

    private static void initializeBundleRecursively(OMPPricingHeaderImpl oPricingHeader, OMPPricingOrderLine oPricingLine, YFS_Order_Line oLine)
    {
        for (Iterator iterComps = oLine.getBundleComponentLineList().iterator(); iterComps.hasNext();) {
            YFS_Order_Line oComp = (YFS_Order_Line) iterComps.next();
            OMPPricingOrderLine oPricingComp = oPricingHeader.getPricingOrderLine(oComp.getPrimaryKey());
            oPricingLine.addBundleComponent(oPricingComp);
            if (oComp.isBundleParent())
                initializeBundleRecursively(oPricingHeader, oPricingComp, oComp);
        }
    }
}
