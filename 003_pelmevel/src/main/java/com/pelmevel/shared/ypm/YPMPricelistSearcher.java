/*
 * Contract that returns the pricelist headers assigned for a search header.
 * YPMFactory.getPricelistSearcher supplies the one shared implementation.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.plsearch.YPMSearchPricelistHeader;

import java.util.List;

public abstract interface YPMPricelistSearcher {

    public abstract List<YPM_Pricelist_Header> getAssignedPricelistHeaderList(YFSContext env, YPMSearchPricelistHeader searchHeader);

}
