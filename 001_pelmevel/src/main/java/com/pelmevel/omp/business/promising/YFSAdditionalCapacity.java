package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.uom.UOMHelper;

/**
 * 
 * YFSAdditionalCapacity denotes an additional capacity required,
 * expressed as a quantity in a capacity unit of measure.
 *
 */
public class YFSAdditionalCapacity {

	private String sCapacityUom = "";
	private double dCapacityRequired = 0.0;
	private YFSContext oCtx = null;
    /**
     * constructor.
     * 
     * @param oCtx the ycpcontext
     * @param sCapUom the capacity unit of measure
     * @param dQty the required capacity
     */
    public YFSAdditionalCapacity(YFSContext oCtx, String sCapUom, double dQty) {
        this.sCapacityUom = sCapUom;
        this.dCapacityRequired = dQty;
        this.oCtx = oCtx;
    }
    
	public void setRequiredCapacity(double dCapRequired) {
	    dCapacityRequired = dCapRequired;
	}
	
	/**
	 * The stored quantity is converted from the capacity UOM into the requested UOM on each call,
	 * using the context given at construction.
	 */
	public double getRequiredCapacity(String sUOM) {
	    UOMHelper oUomHelper = new UOMHelper();
	    return oUomHelper.convertUOM(sCapacityUom, sUOM, dCapacityRequired, oCtx);
	}
	
	public String getCapacityUOM() {
	    return this.sCapacityUom;
	}

}
