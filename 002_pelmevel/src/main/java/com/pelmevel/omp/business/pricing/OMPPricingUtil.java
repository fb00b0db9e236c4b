package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * OMPPricingUtil provides helper methods for pricing at YCM.
 */
public class OMPPricingUtil 
{
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPPricingUtil.class);
    
	// Common method to decide if pricing should be run or not
	public static boolean isPriceCalculationRequired( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine )
	{
		YFS_Document_Params	oDocParms	= null;
		// The document params are dereferenced below without a null check, so the order's document
		// type must resolve to a configuration record.
		oDocParms = oOrder.getDocument(oEnv , false);

		boolean reprice;
		boolean isDraft = "Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag());
		// Draft and confirmed orders are governed by separate document-type rules, so one can be
		// repriced while the other is not; a draft flag other than "Y" (including null) counts as
		// confirmed.
		if( (isDraft && oDocParms.draftOrderPricingRequired())
				|| (!isDraft && oDocParms.actualOrderPricingRequired())
				)
				reprice	= true;
		else
			reprice = false;
		
		if( cat.isDebugEnabled() )
			cat.debug( "DOCUMENT TYPE:" + oOrder.getDocument_Type() + ":OrderIsDraft=" + isDraft
					+ " RuleConfirmedOrders:" + oDocParms.actualOrderPricingRequired()
					+ ": RuleDraftOrders:" + oDocParms.draftOrderPricingRequired()
					);
		return reprice;
	}

    /**
     * Creates a pricing line for an item.
     */
    public static OMPPricingLineProxy getPricingLineForItem( YFSContext ctx, YFS_Item oItem )
    {
        OMPPricingLineImpl oLine = new OMPPricingLineImpl();
        // The item's primary key stands in as the line id, so pricing results for this synthetic
        // line are matched back by that key.
        oLine.setLine_Id(oItem.getPrimaryKey());
        oLine.setItem_Group_Code(oItem.getItem_Group_Code());
        oLine.setItem_Id(oItem.getItem_Id());
        oLine.setProduct_Class(oItem.getDefault_Product_Class());
        oLine.setUom(oItem.getUom());
        // A single unit is priced, giving the per-unit price for the item's default product class
        // and UOM.
        oLine.setQuantity(1.0);
        return oLine;
    }
    
    /**
     * Determines if the deprecated pricing engine is being used for pricing.  We
     * use the system rule "USE_DEPRECATED_PRICING_ENGINE" to determine the
     * block.  If it is set to Y, we return true.
     * 
     * @param ctx the context in which to check for the system rule
     * @return true if the system rule is set to Y, false if it is anything else,
     *         including being unset
     */
    public static boolean isDeprecatedPricingEngineInUse( YFSContext ctx ) {
        return YFCCommon.equals("Y", getPricingEngineModeRule(ctx));
    }

    /**
     * The rule is read at the DEFAULT enterprise level, so it is system-wide rather than per
     * enterprise; the returned value also selects which pricing manager the factory hands back.
     */
    public static String getPricingEngineModeRule(YFSContext ctx) {
        YFCDataBuf ruleBuf = new YFCDataBuf();
        ruleBuf.append("EnterpriseCode", "DEFAULT");
        return YFSRuleManager.getSystemRules(ctx, ruleBuf, "", "USE_DEPRECATED_PRICING_ENGINE");
    }
    
    public static String getPricingDateRule( YFSContext ctx, YFS_Order_Header oOrder ) {
        return oOrder.getOrderRule(ctx, "DATE_TO_USE_FOR_PRICING");
    }
    
    public static double getLineOptionUnitPrice(YFSContext oEnv, YFS_Order_Line oLine, YFS_Item_Option oItemOption, double dQty, String sItemGroupCode) {
    	YFS_Order_Header oOrder = oLine.getOrder();
    	
    	// The manager is chosen per call from the engine-mode rule, so the option is priced by
    	// whichever engine the system rule currently names.
    	OMPPricingManager mgr = OMPFactory.getInstance().getPricingManager(oEnv, getPricingEngineModeRule(oEnv));
		YTimestamp tsPricingDate=mgr.getPricingDate(oEnv,oOrder,oLine);
		YFS_Person_Info oPersonInfo=mgr.getPricingAddress(oOrder,oLine);
		// The option item is looked up under the order's enterprise with the option's own UOM; an
		// empty product class is passed, and the result is dereferenced without a null check.
		YFS_Item oOptItem=YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv,oOrder.getEnterprise_Key(),oItemOption.getOption_Item_Id(),"",oItemOption.getOption_UOM());
		String sUom=mgr.getPricingUOM(oOptItem,oOptItem.getUom());
		// The option is priced on its own item id but with the parent line's item group code,
		// pricing date, address and the given quantity, against the order's price program,
		// currency and seller.
		double dUnitPrice = mgr.determinePriceForItem(oEnv
                ,oOrder.getEnterprise_Key()
                ,oOrder.getPrice_Program_Key()
                ,oOrder.getCurrency()
                ,tsPricingDate
                ,sItemGroupCode
                ,oItemOption.getOption_Item_Id()
                ,sUom
                ,""
                ,dQty
                ,oPersonInfo
                ,oOrder.getSeller_Organization_Code()
        );
		
		return dUnitPrice;
    }

    /**
     * Enhances the standard method for locating the correct
     * address for pricing. If the customer is of 'business' type then
     * we use the sold-to address rather than the bill-to address. 
     * If the sold-to address is empty, we always default to the bill-to address.
     */
    public static YFS_Person_Info getEnhancedPricingAddress(
        YFS_Order_Header order,
        YFS_Order_Line line )
    {
        // The sold-to address only applies to business customers; everyone else, or a business
        // customer without a sold-to record, gets the bill-to address, which may itself be null.
        YFS_Person_Info oPersonInfo = null;
        YFS_Customer oCustomer = order.getCustomer();

        // For business customers the sold-to address is the pricing address.
        if (oCustomer != null && oCustomer.isBusiness())
            oPersonInfo = order.getPersonInfoSoldTo();

        // No SoldTo address? We give back the BillTo address
        if (oPersonInfo == null)
            oPersonInfo = order.getPersonInfoBillTo();

        if(cat.isDebugEnabled())
        {
            cat.debug("Customer type " +
                (oCustomer!=null?oCustomer.getCustomer_Type():"n/a") +
                " results in address line 1 = " +
                (oPersonInfo!=null?oPersonInfo.getAddress_Line1():"n/a")
            );
        }

        return oPersonInfo;
    }

	/**
	 * Precedence: an explicit PRICING_DATE order date wins; otherwise a confirmed order with an
	 * order date and rule value "01" uses the order date; otherwise the current database date.
	 */
	public static YTimestamp getPricingDate(
		YFSContext ctx,
		YFS_Order_Header order,
		YFS_Order_Line line )
	{
		YFS_Order_Date oDate;
		YTimestamp tsPricingDate = null;
		
		// Use explicitly specified pricing date, if any
		for ( Iterator i = order.getOrderDateList().iterator(); i.hasNext(); ) {
			oDate = (YFS_Order_Date) i.next();
			// Only the first PRICING_DATE entry is used; if its actual date is null, the search
			// has already stopped and the fallbacks below apply.
			if ( YFCCommon.equals(oDate.getDate_Type_Id(), "PRICING_DATE") ) {
				tsPricingDate = oDate.getActual_Date();
				break;
			}
		}

		if ( tsPricingDate == null )
		{
			if (!YFCCommon.equals(order.getDraft_Order_Flag(), "Y")
					&& order.getOrder_Date() != null
					&& YFCCommon.equals( getPricingDateRule(ctx, order), "01" )	)
				tsPricingDate = order.getOrder_Date();
			else
				// else default to the current DB date
				tsPricingDate = ctx.getDBDate().getYTimestamp();
		}

		if(cat.isDebugEnabled())
		{
		    cat.debug("Pricing Date is " + tsPricingDate);
		}
		return tsPricingDate;
	}

    /**
     * This method returns the pricedItemLine from the priced item for the passed in lineId
     * 
     * @param header the priced item to search
     * @param sLineId the line id to look for
     * @return the matching priced item line, or null if none matches
     */
    public static YPMPricedItemLine getPricedItemLineFromPricedItem( YPMPricedItem header, String sLineId )
    {
        for(Iterator i = header.getPricedLineList().iterator(); i.hasNext();)
        {
            YPMPricedItemLine line = (YPMPricedItemLine)i.next();
            if (YFCCommon.equals( line.getLine_Id(), sLineId ) )
                return line;
        }
    
        return null;
    }
    
    /**
     * initializeBundlesForLines walks the bundle tree of the passed  OMPPricingOrderLines and populates the
     * internal bundle components array that enables one to walk the lines based on
     * the actual bundle tree structure.
     * 
     * This method is pre-cursor to repricing working in the context of a given OMPPricingOrderLine
     * 
     * @param linesToInitBundles
     */
    public static void initializeBundlesForLines(OMPPricingHeaderImpl oPricingHeader, YFS_Order_Header order, List<OMPPricingOrderLine> linesToInitBundles )
    {
    	// Only lines that are bundle parents get components attached; lines missing from the order
    	// are skipped, and a null order does nothing but time the call.
    	cat.beginTimer( "initializeBundlesForLines" );
    	
        if ( order != null )
        {
            YFSContext ctx = (YFSContext) order.getDBContext();
            
            for ( OMPPricingOrderLine oPricingLine : linesToInitBundles )
            {
                // The zero arguments are passed as given; the line is looked up by the pricing
                // line's id.
                YFS_Order_Line oLine = order.getOrderLine( ctx, oPricingLine.getLine_Id(), 0L, 0L );
                if ( oLine != null && oLine.isBundleParent() )
                {
                    initializeBundleRecursively( oPricingHeader, oPricingLine, oLine );
                }
            }
        }
        
        cat.endTimer( "initializeBundlesForLines" );
    }
    
    /**
     * Component pricing lines are taken from the header by primary key, so the header must already
     * contain pricing lines for every component, nested ones included; a missing one is added as
     * null.
     */
    private static void initializeBundleRecursively( OMPPricingHeaderImpl oPricingHeader, OMPPricingOrderLine oPricingLine, YFS_Order_Line oLine )
    {
        for ( Iterator iterComps = oLine.getBundleComponentLineList().iterator(); iterComps.hasNext();  )
        {
            YFS_Order_Line oComp = (YFS_Order_Line) iterComps.next();
            
            OMPPricingOrderLine oPricingComp = oPricingHeader.getPricingOrderLine( oComp.getPrimaryKey() );
            oPricingLine.addBundleComponent( oPricingComp );
            
            // Recurse
            if ( oComp.isBundleParent() )
                initializeBundleRecursively( oPricingHeader, oPricingComp, oComp );
        }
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
}
