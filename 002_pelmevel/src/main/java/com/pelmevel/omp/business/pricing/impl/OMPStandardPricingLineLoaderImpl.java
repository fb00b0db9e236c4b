/*
 * Builds the list of pricing lines for an order and is used as a single shared instance returned
 * by getInstance. The loader installs a new empty list on the pricing header first and then fills
 * that same list, so the header sees every line added. Lines and options whose action is remove or
 * delete are left out, and their line is reported to the order. After the loop, bundles are set up
 * for the collected lines.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingLineLoader;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OMPStandardPricingLineLoaderImpl implements OMPPricingLineLoader {

	private static YFCLogCategory cat=YFCLogCategory.instance(OMPStandardPricingLineLoaderImpl.class);

	private static OMPStandardPricingLineLoaderImpl instance =
        new OMPStandardPricingLineLoaderImpl();

    private OMPStandardPricingLineLoaderImpl() {
        super();
    }
    
    public static OMPStandardPricingLineLoaderImpl getInstance() {
        return instance;
    }
    @SuppressWarnings("unchecked")
	public void loadPricingLineListForOrder(OMPPricingHeaderImpl pricingHeader, YFS_Order_Header order) {
		cat.beginTimer("OMPSimplePricingLineLoaderImpl.loadPricingLineListForOrder");
		try {
			List<OMPPricingOrderLine> _listPricingLine=new ArrayList<OMPPricingOrderLine>();
			pricingHeader.setPricingLineList(_listPricingLine);
			
            // With a null order the header keeps an empty list, yet bundle initialization below
            // still runs with a null order.
            if (order!=null) {
                YFSManageOrderUtils.prefetchItemsForLines(order, order.getOrderLineList());

                Iterator<YFS_Order_Line> iterLines = order.getOrderLineList().iterator();
                while (iterLines.hasNext()) {
					YFS_Order_Line oLine=iterLines.next();

                    if (YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                    || YFCCommon.equals(oLine.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                        //No need to include this one in the pricing
                        order.addModifiedLinePotentiallyAbsentFromPricingResults(oLine);
                    }
                    else {
                        // A kept line is added before its options, so each option follows its
                        // parent line in the list.
                        _listPricingLine.add(oLine.getPricingOrderLine());
                        
                        Iterator<YFS_Order_Line_Option> iterOptions = oLine.getOrderLineOptionList().iterator();
                        while (iterOptions.hasNext()) {
                    		YFS_Order_Line_Option oOption=iterOptions.next();
                    		// A removed option reports its parent line, not the option, so one
                    		// line can be reported once per removed option. Example: line A with
                    		// option O1 kept and O2 deleted gives the list [A, O1] and reports A.
                    		if (YFCCommon.equals(oOption.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
                            || YFCCommon.equals(oOption.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE)) {
                    			//No need to include this one in the pricing
                    			order.addModifiedLinePotentiallyAbsentFromPricingResults(oLine);
                    		}
                    		else {
                    			_listPricingLine.add(oOption.getPricingOrderLine());
                    		}
                        }
                    }
				}
			}

            OMPPricingUtil.initializeBundlesForLines(pricingHeader, order,  pricingHeader.getPricingLineList());
			if (cat.isDebugEnabled())
				cat.debug("Total lines for pricing: " + _listPricingLine.size());
		}
		finally {
			// The timer is closed in finally so it ends even when loading throws.
			cat.endTimer("OMPSimplePricingLineLoaderImpl.loadPricingLineListForOrder");
		}
	}
}
